package com.qq.e.comm.plugin.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Rules of the SDK's file downloads against a file server stand-in on 127.0.0.1: resuming from
 * what the file holds, answers that are errors, and a rate that caches nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private final byte[] body = new byte[3000];
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 7);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            if (exchange.getRequestURI().getPath().equals("/missing")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            byte[] part = Arrays.copyOfRange(body, from, body.length);
            exchange.sendResponseHeaders(range == null ? 200 : 206, part.length);
            exchange.getResponseBody().write(part);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static final class Result extends DownloadListenerBase {
        final CountDownLatch done = new CountDownLatch(1);
        volatile String outcome;

        @Override
        public void onCompleted(boolean hasRespBody) {
            outcome = "completed " + hasRespBody;
            done.countDown();
        }

        @Override
        public void onFailed(DownloadError error, boolean isFirstByte) {
            outcome = "failed " + error.getErrorCode() + " " + isFirstByte;
            done.countDown();
        }
    }

    private Result run(String path, String name, double rate) throws Exception {
        Result r = new Result();
        DownloadRequest request = new DownloadRequest.Builder().setUrl(base + path).setFileName(name)
                .setDir(tmp.getRoot()).setDownloadRate(rate).build();
        DownloadManager.INSTANCE.download(request, base + path + name, r);
        assertTrue(r.done.await(10, TimeUnit.SECONDS));
        return r;
    }

    @Test
    public void resumesFromWhatTheFileHolds() throws Exception {
        File file = new File(tmp.getRoot(), "a.mp4");
        Files.write(file.toPath(), Arrays.copyOf(body, 1200));
        assertEquals("completed true", run("/a.mp4", "a.mp4", 0).outcome);
        assertEquals(Arrays.asList("bytes=1200-"), ranges);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void errorAnswerFailsBeforeTheFirstByte() throws Exception {
        assertEquals("failed 404 true", run("/missing", "m.mp4", 0).outcome);
        assertTrue(!new File(tmp.getRoot(), "m.mp4").exists() || new File(tmp.getRoot(), "m.mp4").length() == 0);
    }

    @Test
    public void rateOfOneCachesNothing() throws Exception {
        assertEquals("completed false", run("/b.mp4", "b.mp4", 1).outcome);
        assertTrue(ranges.isEmpty());
    }
}
