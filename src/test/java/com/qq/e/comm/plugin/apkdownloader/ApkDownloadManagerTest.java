package com.qq.e.comm.plugin.apkdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.integration.web.TMEWebAD;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.apkdownloader.core.download.store.TaskStore;
import com.qq.e.comm.plugin.apkdownloader.core.task.db.DownloadTaskDao;
import com.qq.e.comm.plugin.apkdownloader.inject.ApkFilePreparer;
import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.base.ad.model.DownloadOptions;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo;
import com.qq.e.tg.tangram.TangramAdManager;
import com.qq.e.tg.tangram.TangramManagerListener;
import com.sun.net.httpserver.HttpServer;

import io.flutter.plugins.webviewflutter.ads.AdsWebViewBridgeImpl;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * APK downloads of the ad SDK, asked for through its router (DownloadManagerApi, the way the
 * click chain, JS and Hippy downloaders ask) after the SDK started, against an APK server
 * stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadManagerTest {
    private final byte[] apk = new byte[5000];
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private final List<String> stats = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;
    private PublicApi.DownloadManagerApi api;

    @Before
    public void start() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 13);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/stat/report")) {
                stats.add(new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(exchange.getRequestURI().getPath() + " " + range);
            if (!exchange.getRequestURI().getPath().endsWith(".apk")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            byte[] part = Arrays.copyOfRange(apk, from, apk.length);
            exchange.sendResponseHeaders(range == null ? 200 : 206, part.length);
            exchange.getResponseBody().write(part);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The host starts the ad SDK; another test may have started it already.
        TangramAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "1101152570",
                new TangramManagerListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code) {
                    }
                });
        api = PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class);
        assertNotNull(api);
    }

    @After
    public void stop() {
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject());
        server.stop(0);
    }

    private static DownloadTask task(String pkg, String url) {
        return new DownloadTask("ad1", "src1", "trace1", null, url, "Demo " + pkg, pkg, "1.0", 0, null);
    }

    /** Listens to one package until it reaches the state. */
    private CountDownLatch awaitState(String pkg, int state, List<Integer> seen) {
        CountDownLatch latch = new CountDownLatch(1);
        api.addStatusListener(pkg, new ApkStatusListener() {
            @Override
            public void onAPKStatusUpdate(String packageName, int status, int progress, long totalSize) {
                seen.add(status);
                if (status == state) {
                    latch.countDown();
                }
            }
        });
        return latch;
    }

    @Test
    public void startDownloadsTheApkAndStoresTheTask() throws Exception {
        String pkg = "com.demo.start" + System.nanoTime();
        List<Integer> seen = new CopyOnWriteArrayList<>();
        CountDownLatch done = awaitState(pkg, TaskStore.STATE_DONE, seen);
        DownloadTask task = task(pkg, base + "/app.apk");
        api.start(task);
        assertTrue("download ends", done.await(10, TimeUnit.SECONDS));

        File file = ApkFilePreparer.prepareApkFile(task);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertTrue(seen.contains(TaskStore.STATE_DOWNLOADING));
        assertEquals(100, api.getProgress(pkg));
        assertTrue((api.getStatus(pkg) & 8) != 0);
        // the host (a web ad's page asking for the app) hears the downloaded APK through the action trigger
        MediaCustomDownloaderCallBackInfo info = TangramAdManager.getInstance().getAdActionTrigger().getApkInfo(pkg);
        assertTrue((info.status & 8) != 0);
        assertEquals(100, info.progress);
        // the store wrote the task to the database with its id, state and size
        DownloadTask stored = DownloadTaskDao.getInstance().queryById(task.getTaskId());
        assertEquals(TaskStore.STATE_DONE, stored.getState());
        assertEquals(apk.length, stored.getLong("totalSize"));
        assertEquals(pkg, api.getTaskById(task.getTaskId()).getPackageName());
    }

    @Test
    public void pausedTaskResumesFromTheBytesItHas() throws Exception {
        String pkg = "com.demo.resume" + System.nanoTime();
        DownloadTask task = task(pkg, base + "/resume.apk");
        task.setState(TaskStore.STATE_PAUSED);
        TaskStore.getInstance().addTask(task);
        File file = ApkFilePreparer.prepareApkFile(task);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk, 0, 1200);
        }
        assertTrue(api.getDownloadingOrPausedTasks().contains(task));

        CountDownLatch done = awaitState(pkg, TaskStore.STATE_DONE, new CopyOnWriteArrayList<>());
        assertTrue(api.resumeTask(pkg, new DownloadOptions()));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(ranges.contains("/resume.apk bytes=1200-"));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // a finished task is not running, so there is nothing to pause
        assertFalse(api.pauseTask(pkg, new DownloadOptions()));
    }

    @Test
    public void failedDownloadIsMarkedAndCancelKeepsTheSize() throws Exception {
        String pkg = "com.demo.fail" + System.nanoTime();
        CountDownLatch failed = awaitState(pkg, TaskStore.STATE_FAILED, new CopyOnWriteArrayList<>());
        DownloadTask task = task(pkg, base + "/missing.bin");
        task.put("totalSize", 777L);
        api.start(task);
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        assertTrue(task.getString("failReason").contains("404"));
        assertTrue(api.getDownloadingOrPausedTasks().contains(task));

        File file = ApkFilePreparer.prepareApkFile(task);
        assertTrue(file.createNewFile() || file.exists());
        assertTrue(api.rmTask(task.getTaskId(), "tag", 1));
        // the file is gone, the task is cancelled with progress 0 and its known size kept
        assertFalse(file.exists());
        assertEquals(TaskStore.STATE_CANCELLED, task.getState());
        assertEquals(0, task.getInt("progress"));
        assertEquals(777L, DownloadTaskDao.getInstance().queryById(task.getTaskId()).getLong("totalSize"));
    }

    @Test
    public void pausedTaskOfAnInstalledAppIsDoneWithoutDownloading() {
        String pkg = "com.demo.installed" + System.nanoTime();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 3;
        Shadows.shadowOf(GDTADManager.getInstance().getAppContext().getPackageManager()).installPackage(info);
        DownloadTask task = task(pkg, base + "/installed.apk");
        task.setState(TaskStore.STATE_PAUSED);
        TaskStore.getInstance().addTask(task);

        assertEquals(1, api.getStatus(pkg));
        assertTrue(api.resumeTask(task.getTaskId(), new DownloadOptions()));
        assertEquals(TaskStore.STATE_DONE, task.getState());
        assertFalse(ranges.contains("/installed.apk null"));
    }

    /** The install's stat event (4001012) is flushed at once to the SDK's stat url on the ad server. */
    @Test
    public void installWatchReportsTheInstallWhenThePackageShowsUp() throws Exception {
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject().put("adServerBaseUrl", base));
        String pkg = "com.demo.watch" + System.nanoTime();
        DownloadTask task = task(pkg, base + "/watch.apk");
        task.setState(TaskStore.STATE_DONE);
        TaskStore.getInstance().addTask(task);
        api.startInstallChecker(task);
        // the installer finishes after the watch started: the first poll (after 2 s) sees it
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        Shadows.shadowOf(GDTADManager.getInstance().getAppContext().getPackageManager()).installPackage(info);
        boolean installed = false;
        for (int i = 0; i < 80 && !installed; i++) {
            Thread.sleep(50);
            installed = statIds(pkg).contains(4001012);
        }
        assertTrue("install reported (4001012) at the server: " + stats, installed);
        assertEquals(TaskStore.STATE_DONE, DownloadTaskDao.getInstance().queryById(task.getTaskId()).getState());
    }


    /** Stat event ids the ad server received for the package. */
    private List<Integer> statIds(String pkg) throws Exception {
        List<Integer> ids = new java.util.ArrayList<>();
        for (String body : stats) {
            org.json.JSONArray events = new JSONObject(body).getJSONArray("events");
            for (int j = 0; j < events.length(); j++) {
                JSONObject e = events.getJSONObject(j);
                if (pkg.equals(e.getJSONObject("params").optString("downloader_pkg_name"))) {
                    ids.add(e.getInt("id"));
                }
            }
        }
        return ids;
    }

    /** A resume reports 4001013 (not the failure 4001005), a cancel 4001010 (not the pause 1320009). */
    @Test
    public void resumeAndCancelReportTheirOwnStatEvents() throws Exception {
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject().put("adServerBaseUrl", base));
        String pkg = "com.demo.stat" + System.nanoTime();
        DownloadTask task = task(pkg, base + "/stat.apk");
        task.setState(TaskStore.STATE_PAUSED);
        TaskStore.getInstance().addTask(task);
        CountDownLatch done = awaitState(pkg, TaskStore.STATE_DONE, new CopyOnWriteArrayList<>());
        assertTrue(api.resumeTask(pkg, new DownloadOptions()));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(api.rmTask(task.getTaskId(), "tag", 1));
        AdServerStandIn.waitFor(() -> {
            try {
                return statIds(pkg).contains(4001010);
            } catch (Exception e) {
                return false;
            }
        });
        List<Integer> ids = statIds(pkg);
        assertTrue(ids.toString(), ids.contains(4001013) && ids.contains(4001010));
        assertFalse(ids.toString(), ids.contains(4001005) || ids.contains(1320009));
    }

    /** The statuses of pkg that the page heard (TMEAdApkDownloadEvent) in the bridge's scripts. */
    private static List<Integer> apkEvents(List<String> scripts, String pkg) {
        List<Integer> heard = new java.util.ArrayList<>();
        try {
            for (String script : scripts) {
                String arg = script.substring(script.indexOf("_handleMessageFromNative(") + 25, script.length() - 1);
                JSONObject message = new JSONObject(new JSONTokener(arg).nextValue().toString());
                if ("TMEAdApkDownloadEvent".equals(message.optString("handlerName"))) {
                    JSONObject event = new JSONObject(message.optString("data"));
                    if (pkg.equals(event.optString("pkgName"))) {
                        heard.add(event.optInt("status"));
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return heard;
    }

    /**
     * A web ad's page that asked for APK events ("registerAPKDownloadListener" on its TMEAdJSBridge)
     * hears the SDK's download of a package through TMEAdApkDownloadEvent, up to its end (status 8).
     */
    @Test
    public void pageRegisteredForApkEventsHearsTheDownload() throws Exception {
        List<String> scripts = new CopyOnWriteArrayList<>();
        WebView webView = new WebView(RuntimeEnvironment.getApplication()) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                scripts.add(script);
                super.evaluateJavascript(script, callback);
            }
        };
        TMEWebAD webAD = new TMEWebAD(RuntimeEnvironment.getApplication(), new AdsWebViewBridgeImpl(webView),
                LoadAdParams.newBuilder().build());
        webAD.initWebBridge();
        Object js = Shadows.shadowOf(webView).getJavascriptInterface("TMEAdJSBridge");
        js.getClass().getMethod("postMessage", String.class).invoke(js,
                "{\"handlerName\":\"registerAPKDownloadListener\",\"callbackId\":\"cb_a1\",\"data\":{}}");
        AdServerStandIn.waitFor(() -> scripts.stream().anyMatch(script -> script.contains("cb_a1")));
        try {
            String pkg = "com.demo.page" + System.nanoTime();
            api.start(task(pkg, base + "/page.apk"));
            AdServerStandIn.waitFor(() -> apkEvents(scripts, pkg).contains(TaskStore.STATE_DONE));
            List<Integer> heard = apkEvents(scripts, pkg);
            assertTrue(heard.toString(), heard.contains(TaskStore.STATE_DOWNLOADING) && heard.contains(TaskStore.STATE_DONE));
        } finally {
            webAD.release();
            GlobalSetting.unregisterTangramAPKDownloadListener();
        }
    }
}
