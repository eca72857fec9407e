package com.lordaren.push.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.player.http.HttpResult;

import com.lordaren.push.http2.Cancelable;
import com.lordaren.push.http2.Session;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The song download of both sessions: the HttpURLConnection one (HttpSession's path when the OkHttp
 * session is switched off) and the OkHttp one, against a file server stand-in on 127.0.0.1 that
 * ignores Range and answers 200 with the whole song.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpSessionDownloadTest {
    private final byte[] song = new byte[40_000];
    private HttpServer server;
    private File part;
    private String url;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void serveTheSongAndKeepAPart() throws Exception {
        for (int i = 0; i < song.length; i++) {
            song[i] = (byte) (i * 7);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, song.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(song);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/song.mp3";
        part = File.createTempFile("song", ".part");
        Files.write(part.toPath(), Arrays.copyOf(song, 10_000));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** A resume against a server that ignores Range gets the whole body, which replaces the file from byte 0. */
    @Test
    public void resumeAnsweredWithTheWholeFileRewritesItFromTheStart() throws Exception {
        new LegacyHttpSession().download(url, 10_000, 0, part.getPath(), new HttpCallback() {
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
    }

    /** The OkHttp session writes the whole-body answer to a resume from byte 0 too. */
    @Test
    public void okHttpResumeAnsweredWithTheWholeFileRewritesItFromTheStart() throws Exception {
        new Session().downloadFile(url, part.getPath(), 10_000, 0, new HttpCallback() {
            @Override
            public void IHttpNotifyFinish(Cancelable task, HttpResult httpResult) {
                events.add("finish");
            }
        });
        for (int i = 0; i < 500 && !events.contains("finish"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Collections.singletonList("finish"), events);
        assertArrayEquals(song, Files.readAllBytes(part.toPath()));
    }
}
