package com.qq.e.comm.plugin.apkdownloader.inject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.apkdownloader.external.custom.model.CustomDownloadInfo;
import com.qq.e.comm.plugin.util.DynamicVideoFileUtil;
import com.qq.e.comm.util.Md5Util;
import com.qq.e.tg.tangram.TangramAdManager;
import com.qq.e.tg.tangram.TangramManagerListener;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Click id injection into a downloaded APK (media downloader path): the region offset comes from
 * the APK server's header (stand-in on 127.0.0.1), the id is written 10264 bytes before it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickIdInjectorTest {
    private HttpServer server;
    private String url;
    private JSONObject oldSetting;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("X-Cos-Meta-Edgepack-Offset", "12264");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game" + System.nanoTime() + ".apk";
        TangramAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "1101152570",
                new TangramManagerListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code) {
                    }
                });
        oldSetting = GDTADManager.getInstance().getSM().getCloudSetting();
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject().put("allowInjectClickIdIntoApk", 1));
    }

    @After
    public void stop() {
        GDTADManager.getInstance().getSM().updateCloudSetting(oldSetting);
        server.stop(0);
    }

    /** Injection refuses the main thread: run it off it. */
    private static int inject(String url, File apk) throws Exception {
        ExecutorService ex = Executors.newSingleThreadExecutor();
        try {
            return ex.submit((Callable<Integer>) () -> ClickIdInjector.injectCachedClickId(url, apk)).get();
        } finally {
            ex.shutdown();
        }
    }

    private static byte[] region(File apk) throws Exception {
        byte[] b = new byte[10240];
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            f.seek(2000);
            f.readFully(b);
        }
        return b;
    }

    @Test
    public void cachedClickIdIsWrittenAtTheServerOffsetOnce() throws Exception {
        File apk = File.createTempFile("inject", ".apk");
        byte[] content = new byte[20000];
        Arrays.fill(content, (byte) 7);
        java.nio.file.Files.write(apk.toPath(), content);
        File cache = new File(DynamicVideoFileUtil.getClickIdInfoDir(), Md5Util.encode(url));

        ClickIdInjector.fetchOffsetAndCache(new CustomDownloadInfo(url, "click-long-id-1"));
        for (int i = 0; i < 100 && !cache.exists(); i++) {
            Thread.sleep(50);
        }
        assertEquals("12264#click-long-id-1", DynamicVideoFileUtil.readFileContent(cache));

        assertEquals(Integer.MIN_VALUE, inject(url, apk));
        byte[] expected = new byte[10240];
        System.arraycopy("click-long-id-1".getBytes(), 0, expected, 0, 15);
        assertArrayEquals(expected, region(apk));
        // the bytes before the region are untouched
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            f.seek(1999);
            assertEquals(7, f.read());
        }
        // the same id again is not rewritten
        assertEquals(6, inject(url, apk));

        // a shorter new id keeps the offset and fully replaces the old one
        ClickIdInjector.updateOffsetAndClickId(url, "id2");
        for (int i = 0; i < 100 && !DynamicVideoFileUtil.readFileContent(cache).endsWith("#id2"); i++) {
            Thread.sleep(50);
        }
        assertEquals(Integer.MIN_VALUE, inject(url, apk));
        expected = new byte[10240];
        System.arraycopy("id2".getBytes(), 0, expected, 0, 3);
        assertArrayEquals(expected, region(apk));

        // once the install cleaned up, there is nothing to inject
        ClickIdInjector.deleteClickIdInfoFile(url);
        assertEquals(4, inject(url, apk));
        assertTrue(apk.delete());
    }
}
