package com.norratra.ad.integration.apptask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import cn.obretor.bodian.App;

import com.google.protobuf.CodedOutputStream;
import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.proto.SessionInfo;
import com.norratra.ad.tmead.core.madmodel.GetUserPullActiveTaskRsp;
import com.norratra.ad.tmead.core.madmodel.TaskInfo;
import com.norratra.ad.url.UrlBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The open-app task pull as the plugin's open-app task handler runs it (TMEAppActiveTaskAD.loadAd)
 * after the SDK start, against a stand-in task server on 127.0.0.1 (the "norratra.ad.server"
 * setting): the server reads the user from the request and answers two tasks for that user, one
 * inside its time window and one that has ended; only the current one reaches the caller, stamped
 * with the slot id.
 */
@RunWith(RobolectricTestRunner.class)
public class TMEAppActiveTaskADTest {

    @Before
    public void start() {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
    }

    private static byte[] task(String pkg, long start, long end) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream o = CodedOutputStream.newInstance(out);
        o.writeUInt32(1, 30);        // reward time
        o.writeString(6, pkg);       // package
        o.writeInt64(9, end);        // end of the window
        o.writeInt64(12, start);     // start of the window
        o.flush();
        return out.toByteArray();
    }

    /** Answers the tasks of the request's user (uin of the session's user info). */
    private static byte[] answer(InputStream body) throws Exception {
        SessionInfo request = SessionInfo.getDefaultInstance().getParserForType().parseFrom(new GZIPInputStream(body));
        String user = request.deviceInfo_.title_;
        long now = System.currentTimeMillis() / 1000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream o = CodedOutputStream.newInstance(out);
        o.writeByteArray(1, task("com.example.now" + user, now - 100, now + 100));
        o.writeByteArray(1, task("com.example.old" + user, now - 300, now - 200));
        o.flush();
        return out.toByteArray();
    }

    @Test
    public void loadHandsOnTheCurrentTasksOfTheUser() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            byte[] bytes;
            try {
                bytes = answer(exchange.getRequestBody());
            } catch (Exception e) {
                bytes = new byte[0];
            }
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(UrlBuilder.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            AtomicReference<GetUserPullActiveTaskRsp> result = new AtomicReference<>();
            LoadAdParams params = new LoadAdParams.Builder().uin("42").loginType("qq")
                    .extra("app_open_task_not_judge_installed", 1).build();
            new TMEAppActiveTaskAD("3001").loadAd(params, result::set);

            long end = System.currentTimeMillis() + 10_000;
            while (result.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            assertEquals("/madownload/GetUserPullActiveTaskPbCompress", paths.get(0));
            assertNotNull(result.get());
            List<TaskInfo> tasks = result.get().getTaskList();
            assertEquals(1, tasks.size());
            assertEquals("com.example.now42", tasks.get(0).getPkgName());
            assertEquals("3001", tasks.get(0).getPosId());
        } finally {
            System.clearProperty(UrlBuilder.SERVER_SETTING);
            server.stop(0);
        }
    }

    /** A pull the task server fails still answers the caller, with no tasks. */
    @Test
    public void failedLoadAnswersWithNoTasks() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(UrlBuilder.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            AtomicReference<Object> result = new AtomicReference<>();
            LoadAdParams params = new LoadAdParams.Builder().uin("42").loginType("qq").build();
            new TMEAppActiveTaskAD("3001").loadAd(params, rsp -> result.set(rsp == null ? "none" : rsp));

            long end = System.currentTimeMillis() + 10_000;
            while (result.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("none", result.get());
        } finally {
            System.clearProperty(UrlBuilder.SERVER_SETTING);
            server.stop(0);
        }
    }
}
