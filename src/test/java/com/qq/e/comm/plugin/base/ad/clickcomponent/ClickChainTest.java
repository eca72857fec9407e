package com.qq.e.comm.plugin.base.ad.clickcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.apkdownloader.ApkInstallWorker;
import com.qq.e.comm.plugin.apkdownloader.core.download.store.TaskStore;
import com.qq.e.comm.plugin.apkdownloader.core.task.db.DownloadTaskDao;
import com.qq.e.comm.plugin.base.ad.clickcomponent.api.ClickCase;
import com.qq.e.comm.plugin.base.ad.clickcomponent.api.ClickListener;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.interceptor.InvalidParamsInterceptor;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.DirectLauncherNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.LinkReportStartNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.VideoFormNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.WXNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.WebPageNode;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.tg.tangram.action.TangramAdActionParams;
import com.qq.e.tg.tangram.action.TangramClickResult;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Rules of the click chain: canceling, passing on, which chain a click takes, single use. */
@RunWith(RobolectricTestRunner.class)
public class ClickChainTest {

    @Before
    public void setUp() {
        assertTrue(GDTADManager.getInstance().initWith(RuntimeEnvironment.getApplication(), "1101152570"));
    }

    private static ClickInfo click(JSONObject ad, int chainType) {
        AdModel model = new AdModel();
        model.initFromJson(ad);
        View view = new View(RuntimeEnvironment.getApplication());
        return new ClickInfo.Builder().setAdModel(model).setActionType(new ClickInfo.ActionType(chainType))
                .setAdIdentity(new ClickInfo.AdIdentity("app", "1", "pos-1"))
                .setTargetHolder(new ClickTargetHolder<View>(new WeakReference<>(view))).build();
    }

    /** Runs the click the way the launcher does; answers (success?, result). */
    private static Object[] launch(ClickInfo info) throws Exception {
        final Object[] out = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        ClickLauncher.startClickWithCallback(info, new TangramAdActionParams.ClickCallback() {
            @Override
            public void onSuccess(TangramClickResult result) {
                out[0] = true;
                out[1] = result;
                done.countDown();
            }

            @Override
            public void onFail(TangramClickResult result) {
                out[0] = false;
                out[1] = result;
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return out;
    }

    @Test
    public void adLeadingNowhereIsCanceledAndOpensNothing() throws Exception {
        Object[] r = launch(click(new JSONObject().put("cl", "c"), 0));
        assertEquals(false, r[0]);
        assertEquals(ClickResult.STATUS_CANCELED, ((TangramClickResult) r[1]).getStatus());
        assertEquals(-1001, ((TangramClickResult) r[1]).getErrorCode());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * An app ad's click starts its APK as a task of the SDK's APK download manager (the router's
     * DownloadManagerApi: task store, then download and install); a second click while it runs
     * is stopped. The APK comes from a stand-in on 127.0.0.1 that holds it back until released.
     */
    @Test
    public void appAdDownloadsItsApkAsADownloadManagerTaskAndASecondClickIsStopped() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                // answer at once
            }
            exchange.sendResponseHeaders(200, 3000);
            exchange.getResponseBody().write(new byte[3000]);
            exchange.close();
        });
        server.start();
        String pkg = "com.example.game" + System.nanoTime();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        try {
            JSONObject app = new JSONObject().put("cl", "c").put("producttype", 12).put("rl", "http://127.0.0.1:1/c")
                    .put("ext", new JSONObject().put("pkg_name", pkg)).put("download_url", url);
            // The SDK and its installer (process singletons) start again on this test's app, whose
            // package manager knows the system's package installer for the APK's view intent.
            java.lang.reflect.Field initialized = GDTADManager.class.getDeclaredField("initialized");
            initialized.setAccessible(true);
            initialized.setBoolean(GDTADManager.getInstance(), false);
            assertTrue(GDTADManager.getInstance().initWith(RuntimeEnvironment.getApplication(), "1101152570"));
            java.lang.reflect.Field worker = ApkInstallWorker.class.getDeclaredField("instance");
            worker.setAccessible(true);
            worker.set(null, null);
            android.content.ComponentName installer = new android.content.ComponentName("com.android.packageinstaller",
                    "com.android.packageinstaller.InstallStart");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(installer);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(installer,
                    new android.content.IntentFilter(android.content.Intent.ACTION_VIEW, "application/vnd.android.package-archive"));
            CountDownLatch done = new CountDownLatch(1);
            PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).addStatusListener(pkg,
                    (p, status, progress, size) -> {
                        if (status == TaskStore.STATE_DONE) {
                            done.countDown();
                        }
                    });
            Object[] first = launch(click(app, 0));
            assertEquals(true, first[0]);
            DownloadTask task = TaskStore.getInstance().getTaskByPkg(pkg);
            assertEquals(url, task.getTargetUrl());
            Object[] second = launch(click(app, 0));
            assertEquals(false, second[0]);
            assertEquals(-2002, ((TangramClickResult) second[1]).getErrorCode());
            release.countDown();
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(TaskStore.STATE_DONE, DownloadTaskDao.getInstance().queryById(task.getTaskId()).getState());
            // Then the install step (autoInstall): the downloaded APK goes to the installer.
            android.content.Intent install = null;
            for (int i = 0; i < 100 && install == null; i++) {
                Thread.sleep(50);
                install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertEquals(androidx.core.content.FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                    "cn.obretor.bodian.fileprovider", new java.io.File(task.getString("filePath"))),
                    install == null ? null : install.getData());
        } finally {
            release.countDown();
            server.stop(0);
        }
    }

    /** A node answering its code; records that it ran. */
    private static AbsJumpNode node(final ClickInfo info, final List<String> ran, final String name,
            final boolean can, final int code) {
        return new AbsJumpNode(info) {
            @Override
            public boolean canHandle() {
                ran.add(name);
                return can;
            }

            @Override
            public int openLandingPage(ChainCallback chainCallback) {
                return code;
            }
        };
    }

    @Test
    public void nodesPassTheClickOnUntilOneHandlesIt() throws Exception {
        ClickInfo info = click(new JSONObject().put("cl", "c").put("rl", "http://127.0.0.1:1/c"), 0);
        List<String> ran = new ArrayList<>();
        ClickCaseConfig config = new ClickCaseConfig.ClickCaseBuilder().clickInfo(info)
                .addJumpNode(node(info, ran, "skip", false, 1))
                .addJumpNode(node(info, ran, "continue", true, AbsJumpNode.CODE_CONTINUE))
                .addJumpNode(node(info, ran, "handle", true, 4))
                .addJumpNode(node(info, ran, "never", true, 1)).build();
        final AtomicReference<ClickResult> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        ClickCase clickCase = config.newClickCase();
        clickCase.enqueue(new ClickListener() {
            @Override
            public void onSuccess(ClickCase click, ClickResult r) {
                result.set(r);
                done.countDown();
            }

            @Override
            public void onFailure(ClickCase click, ClickResult r, Exception e) {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(ClickResult.STATUS_HANDLED, result.get().getStatus());
        assertEquals(3, result.get().getClickChainNode());
        assertEquals(4, result.get().getResultCode());
        assertEquals("[skip, continue, handle]", ran.toString());
        assertTrue(info.isHandled());
        try {
            clickCase.enqueue(null);
            fail("a click case runs once");
        } catch (IllegalStateException expected) {
            // single use
        }
    }

    @Test
    public void chainTypeAndLiteSwitchPickTheNodes() throws Exception {
        JSONObject ad = new JSONObject().put("cl", "c").put("rl", "http://127.0.0.1:1/c");
        List<AbsJumpNode> webOnly = JumpNodeFactory.createJumpNodes(click(ad, 6));
        assertEquals(3, webOnly.size());
        assertTrue(webOnly.get(0) instanceof InvalidParamsInterceptor);
        assertTrue(webOnly.get(1) instanceof LinkReportStartNode);
        assertTrue(webOnly.get(2) instanceof WebPageNode);

        // full default chain ends with the web page
        List<AbsJumpNode> full = JumpNodeFactory.createJumpNodes(click(ad, 0));
        assertEquals(13, full.size());
        assertTrue(full.get(12) instanceof WebPageNode);

        // lite chain (type 7: no APK interceptor): web page before the direct launch, WeChat last
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject().put("clickLiteChain", 1));
        List<AbsJumpNode> lite = JumpNodeFactory.createJumpNodes(click(ad, 7));
        List<String> names = new ArrayList<>();
        for (AbsJumpNode n : lite) {
            names.add(n.getClass().getSimpleName());
        }
        assertEquals("[InvalidParamsInterceptor, LinkReportStartNode, AppInstallationStateReport, VideoFormNode, "
                + "WebPageNode, DirectLauncherNode, WXNode]", names.toString());
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject().put("clickLiteChain", 0));
        assertTrue(lite.get(3) instanceof VideoFormNode && lite.get(5) instanceof DirectLauncherNode
                && lite.get(6) instanceof WXNode);
    }

    @Test
    public void multiLinkAdOpensTheWebPageAndGoesOnDownTheChain() throws Exception {
        ClickInfo info = click(new JSONObject().put("cl", "c").put("link_count", 2)
                .put("rl", "http://127.0.0.1:1/c").put("dest_url", "http://127.0.0.1:1/lp"), 6);
        final AtomicReference<ClickResult> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        new ClickCaseConfig.ClickCaseBuilder().clickInfo(info).build().newClickCase().enqueue(new ClickListener() {
            @Override
            public void onSuccess(ClickCase click, ClickResult r) {
                result.set(r);
                done.countDown();
            }

            @Override
            public void onFailure(ClickCase click, ClickResult r, Exception e) {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // the web page opened, but a multi-link click is left to the nodes after it (none here)
        assertEquals(ClickResult.STATUS_UNHANDLED, result.get().getStatus());
        android.content.Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1:1/lp", page.getStringExtra("url"));
        assertTrue(!info.isHandled());
    }
}
