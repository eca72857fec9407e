package com.qq.e.tg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import cn.obretor.bodian.App;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.constants.LoginType;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.net.NetworkClientImpl;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Personalised-ad opt-out: set and read the status against a stand-in privacy server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class TADPrivacyCGITest {
    private HttpServer server;
    /** The stand-in keeps the last status set per user info, and refuses requests without one. */
    private final Map<String, String> statusByUser = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/optout/", exchange -> {
            Uri uri = Uri.parse("http://x" + exchange.getRequestURI().toString());
            String info = uri.getQueryParameter("info");
            JSONObject body = new JSONObject();
            try {
                if (info == null || !"enable_interaction".equals(uri.getQueryParameter("action_type"))) {
                    body.put("code", 40001);
                } else if (uri.getPath().endsWith("/set_status")) {
                    statusByUser.put(info, uri.getQueryParameter("stat"));
                    body.put("code", 20000);
                } else {
                    body.put("code", 20000);
                    body.put("stat", statusByUser.containsKey(info) ? statusByUser.get(info) : "OPEN");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject()
                .put(NetworkClientImpl.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort()));
    }

    @After
    public void stopServer() throws Exception {
        server.stop(0);
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject());
    }

    private static LoadAdParams params(LoginType type, String openId) {
        LoadAdParams p = new LoadAdParams();
        p.setLoginType(type);
        p.setLoginAppId("wx123");
        p.setLoginOpenid(openId);
        p.setMediaSource("music");
        return p;
    }

    private static Object[] call(boolean set, LoadAdParams p, boolean enable) throws Exception {
        final Object[] result = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        TADPrivacyCGI.Callback cb = new TADPrivacyCGI.Callback() {
            @Override
            public void onSuccess(String r) {
                result[0] = r;
                done.countDown();
            }

            @Override
            public void onFailed(int code) {
                result[1] = code;
                done.countDown();
            }
        };
        if (set) {
            TADPrivacyCGI.set(p, enable, cb);
        } else {
            TADPrivacyCGI.get(p, cb);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void optOutIsSetReadBackAndCached() throws Exception {
        LoadAdParams user = params(LoginType.WeiXin, "openid-1");
        assertEquals("OPEN", call(false, user, false)[0]);
        assertEquals("", call(true, user, false)[0]);
        // the cache is written right after onSuccess, on the network thread
        for (int i = 0; i < 50 && !"CLOSE".equals(TADPrivacyCGI.getCacheResult("wx123", "openid-1")); i++) {
            Thread.sleep(100);
        }
        assertEquals("CLOSE", TADPrivacyCGI.getCacheResult("wx123", "openid-1"));
        assertEquals("CLOSE", call(false, user, false)[0]);
        assertEquals("OPEN", call(false, params(LoginType.QQ, "openid-2"), false)[0]);
    }

    @Test
    public void invalidUsersAndTheSwitchAreRefusedBeforeAnyRequest() throws Exception {
        assertEquals(TADPrivacyCGI.ErrorCode.USER_INFO_INVALID, call(false, params(LoginType.Unknow, "o"), false)[1]);
        assertEquals(TADPrivacyCGI.ErrorCode.USER_INFO_INVALID, call(true, params(LoginType.QQ, ""), true)[1]);
        assertEquals(TADPrivacyCGI.ErrorCode.PARAMS_INVALID, call(false, null, false)[1]);

        TADPrivacyCGI.saveCacheResult("wx123", "openid-3", "OPEN");
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject()
                .put(NetworkClientImpl.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort())
                .put("enableGetPrivacyCgi", 0));
        assertEquals(TADPrivacyCGI.ErrorCode.SWITCH_DISABLED, call(false, params(LoginType.WeiXin, "openid-3"), false)[1]);
        assertEquals("", TADPrivacyCGI.getCacheResult("wx123", "openid-3"));
        assertEquals(0, statusByUser.size());
    }

    @Test
    public void theSetSwitchStopsOnlySet() throws Exception {
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject()
                .put(NetworkClientImpl.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort())
                .put("enableSetPrivacyCgi", 0));
        LoadAdParams user = params(LoginType.WeiXin, "openid-4");
        assertEquals(TADPrivacyCGI.ErrorCode.SWITCH_DISABLED, call(true, user, false)[1]);
        assertEquals(0, statusByUser.size());
        assertEquals("OPEN", call(false, user, false)[0]);
    }
}
