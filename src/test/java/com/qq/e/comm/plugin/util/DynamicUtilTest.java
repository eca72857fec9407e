package com.qq.e.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.dynamic.BundleEventReporter;
import com.qq.e.comm.plugin.base.dynamic.CustomAbilityProvider;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ams.dsdk.cache.ModuleConfigCache;
import com.tencent.ams.dsdk.core.DKBundleManager;
import com.tencent.ams.dsdk.core.DKConfiguration;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.download.DKDownloadManager;
import com.tencent.ams.dsdk.download.DownloadRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The dynamic SDK's bundle update: after the SDK starts, the host's bundle config url is set, the
 * config is requested from the server (a stand-in on 127.0.0.1) and the JS bundles it names are
 * downloaded into the bundle folders; a bundle that fails its md5 is not kept.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicUtilTest {

    private static void answer(HttpServer server, String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @Test
    public void bundleConfigIsRequestedAndBundlesDownloaded() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject("{\"hippyInitDelayTime\":0}"));
        if (DKEngine.getGlobalParams() != null) {
            // another test of this process set them up on its own app
            DKBundleManager.getInstance().init(app);
        }

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        answer(server, "/good/a.js", "var a = 1;");
        answer(server, "/bad/b.js", "var b = 2;");
        // md5("var a = 1;") is given for the good module, a wrong one for the bad module.
        String goodMd5 = String.format("%032x", new java.math.BigInteger(1,
                java.security.MessageDigest.getInstance("MD5").digest("var a = 1;".getBytes(StandardCharsets.UTF_8))));
        answer(server, "/config", "{\"modules\":["
                + "{\"id\":\"bad\",\"version\":\"2\",\"md5\":\"00\",\"url\":\"" + base + "/bad/b.js\"},"
                + "{\"id\":\"good\",\"version\":\"1.0\",\"md5\":\"" + goodMd5 + "\",\"url\":\"" + base + "/good/a.js\"}]}");
        server.start();
        try {
            DynamicUtil.requestBundleConfig(base + "/config");
            assertEquals(base + "/config", DKConfiguration.getBundleConfigUrl());
            assertTrue(DKConfiguration.getBundleEventListener() instanceof BundleEventReporter);

            long deadline = System.currentTimeMillis() + 10000;
            while (DKEngine.getBundlePath("good") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            String path = DKEngine.getBundlePath("good");
            assertNotNull(path);
            assertEquals("1.0", DKBundleManager.getModuleVersion("good"));
            assertEquals("var a = 1;", new String(Files.readAllBytes(new File(path, "a.js").toPath()),
                    StandardCharsets.UTF_8));
            // The bad module is known from the config but has no bundle on disk.
            assertEquals("2", ModuleConfigCache.getModuleInfo("bad").getVersion());
            assertNull(DKEngine.getBundlePath("bad"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void dynamicPagesDownloadPlainFilesWithTheDefaultDownloader() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer(server, "/f.json", "{\"k\":1}");
        server.start();
        try {
            DKDownloadManager manager = new CustomAbilityProvider(new AdModel()).getDownloadManager(app);
            File target = new File(app.getCacheDir(), "dl/f.json");
            final List<String> heard = new CopyOnWriteArrayList<>();
            DKDownloadManager.Callback callback = new DKDownloadManager.Callback() {
                @Override public void onDownloadStart() { heard.add("start"); }
                @Override public void onDownloadUpdate(long total, long current) { heard.add("update " + current + "/" + total); }
                @Override public void onDownloadPause() { heard.add("pause"); }
                @Override public void onDownloadResume() { heard.add("resume"); }
                @Override public void onDownloadComplete() { heard.add("complete"); }
                @Override public void onDownloadFailed(int errorCode) { heard.add("failed " + errorCode); }
            };
            // A file (fileType 1), not an app: the default downloader takes it.
            DKDownloadManager.IDownloader downloader = manager.download(new DownloadRequest(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/f.json", target.getPath(),
                    "{\"fileType\":1}"), callback);
            assertTrue(downloader.start());
            long deadline = System.currentTimeMillis() + 10000;
            while (!heard.contains("complete") && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            assertEquals(List.of("start", "update 7/7", "complete"), heard);
            assertEquals(DKDownloadManager.IDownloader.STATUS_COMPLETE, downloader.getDownloadStatus());
            assertEquals(1f, downloader.getDownloadedProgress(), 0f);
            assertEquals("{\"k\":1}", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

            // A missing file on the server fails; a request without a url gives no downloader.
            heard.clear();
            DKDownloadManager.IDownloader missing = manager.download(new DownloadRequest(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/none", new File(app.getCacheDir(), "dl/n").getPath(),
                    null), callback);
            missing.start();
            deadline = System.currentTimeMillis() + 10000;
            while (missing.isRunning() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            assertEquals(List.of("start", "failed 2"), heard);
            assertNull(manager.download(new DownloadRequest(null, target.getPath(), null), callback));
        } finally {
            server.stop(0);
        }
    }
}
