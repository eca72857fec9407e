package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Click CGI retry: clicks whose report failed are stored; the started SDK's factory call
 * clickCGIRetry resends them (with redo_report=1) to the click server (a stand-in on 127.0.0.1);
 * an answered one is dropped, a failed one is kept with its retry count raised.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickCgiRetryUtilTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Test
    public void factoryRetryResendsStoredClicks() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject().put("enable_click_cgi_retry", 1));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            long now = System.currentTimeMillis();
            ClickCgiRetryUtil.saveClickInfo(base + "/ok?a=1", "trace-ok", "11", now, 1, 412, 0);
            ClickCgiRetryUtil.saveClickInfo(base + "/fail", "trace-fail", "12", now, 1, 412, 0);
            assertEquals(2, ClickCgiRetryUtil.loadRetryInfos().size());

            GDTADManager.getInstance().getPM().getPOFactory().clickCGIRetry();

            long deadline = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < deadline && (requests.size() < 2 || pending(1) == null)) {
                Thread.sleep(20);
            }
            assertTrue(requests.contains("/ok?a=1&redo_report=1"));
            assertTrue(requests.contains("/fail?redo_report=1"));
            RetryInfo left = pending(1);
            assertEquals("trace-fail", left.getTraceId());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreadableRetryFileIsDeletedOnLoad() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        // the SDK keeps the context it was first started with
        File dir = GDTADManager.getInstance().getAppContext().getDir("cgi_retry", Context.MODE_PRIVATE);
        File file = new File(dir, "broken");
        Files.write(file.toPath(), "not a click".getBytes());
        ClickCgiRetryUtil.loadRetryInfos();
        assertFalse(file.exists());
    }

    /** The only stored click once the pass is done, when it has retryCount. */
    private static RetryInfo pending(int retryCount) {
        List<RetryInfo> infos = ClickCgiRetryUtil.loadRetryInfos();
        return infos != null && infos.size() == 1 && infos.get(0).getRetryCount() == retryCount ? infos.get(0) : null;
    }
}
