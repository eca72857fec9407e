package com.lordaren.push.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.player.http.HttpResult;

import com.lordaren.push.http2.Cancelable;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The song download of the HttpURLConnection session (HttpSession's path when the OkHttp session
 * is switched off), against a file server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyHttpSessionTest {

    /** A resume against a server that ignores Range gets the whole body, which replaces the file from byte 0. */
    @Test
    public void resumeAnsweredWithTheWholeFileRewritesItFromTheStart() throws Exception {
        byte[] song = new byte[40_000];
        for (int i = 0; i < song.length; i++) {
            song[i] = (byte) (i * 7);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, song.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(song);
            }
        });
        server.start();
        try {
            File part = File.createTempFile("song", ".part");
            Files.write(part.toPath(), Arrays.copyOf(song, 10_000));
            List<String> events = new CopyOnWriteArrayList<>();
            new LegacyHttpSession().download("http://127.0.0.1:" + server.getAddress().getPort() + "/song.mp3",
                    10_000, 0, part.getPath(), new HttpCallback() {
                        @Override
                        public void IHttpNotifyStart(Cancelable task, int totalLen, HttpResult httpResult) {
                            events.add("start " + totalLen);
                        }

                        @Override
                        public void IHttpNotifyProgress(Cancelable task, int total, int done, byte[] result, int count) {
                            events.add("progress " + total + " " + done);
                        }

                        @Override
                        public void IHttpNotifyFinish(Cancelable task, HttpResult httpResult) {
                            events.add("finish");
                        }
                    }, false);
            assertEquals(events.toString(), "finish", events.get(events.size() - 1));
            assertEquals("start 40000", events.get(0));
            // the song's downloader reads the progress as (total, bytes done)
            assertTrue(events.toString(), events.get(1).startsWith("progress 40000 "));
            assertArrayEquals(song, Files.readAllBytes(part.toPath()));
        } finally {
            server.stop(0);
        }
    }
}
