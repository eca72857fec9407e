package com.tencent.ams.pcad.landingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.tencent.ams.pcad.landingpage.module.XJDownloader;
import com.tencent.ams.pcad.landingpage.module.XJRouter;
import com.tencent.ams.pcad.landingpage.performance.PerformanceEntry;
import com.tencent.ams.pcad.landingpage.provider.DynamicAdAPIProvider;
import com.tencent.ams.pcad.landingpage.provider.DynamicAdDownloader;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Hippy landing page: without a Hippy runtime the page downgrades once (503, no later timeout),
 * and the native modules the SDK registers (DynamicAdAPIProvider) answer the page's JS calls.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicAdLandingPageTest {

    @After
    public void noHostDownloader() {
        DynamicAdConfig.getInstance().setDownloader(null);
    }

    @Test
    public void pageWithoutHippyRuntimeDowngradesOnceAndKeepsItsTimings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        DynamicAdData data = new DynamicAdData();
        data.adId = "ad-1";
        data.moduleId = "xj-landing";
        DynamicAd ad = new DynamicAd();

        ad.createDynamicAdView(activity, data, listener(heard));
        assertEquals(Arrays.asList("downgrade:503"), heard);
        // the init timeout was cancelled by the downgrade: no second (502) report
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DynamicAdConfig.getInstance().getTimeout() * 2));
        assertEquals(Arrays.asList("downgrade:503"), heard);
        assertNull(ad.getDynamicAdView());

        Set<String> marks = new HashSet<>();
        for (PerformanceEntry entry : ad.getPerformanceInstance().getEntries().values()) {
            marks.add(entry.name);
        }
        assertTrue(marks.toString(), marks.containsAll(Arrays.asList(
                "navigationStart", "navigationEnd", "engineCreateInit", "engineInitStart", "engineInitEnd")));
        ad.clear();
    }

    @Test
    public void pageDrivesTheHostDownloaderAndBadCallsAreRefused() throws Exception {
        HostDownloader host = new HostDownloader();
        DynamicAdConfig.getInstance().setDownloader(host);
        Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> modules =
                new DynamicAdAPIProvider().getNativeModules(() -> 4242);
        assertEquals(5, modules.size());
        HippyNativeModuleBase downloader = modules.get(XJDownloader.class).get();
        assertNotSame(downloader, modules.get(XJDownloader.class).get());

        Answer answer = new Answer();
        call(downloader, "download", appRequest("com.example.game", "https://apps.invalid/game.apk"), answer);
        assertEquals(Arrays.asList("register:com.example.game", "download:com.example.game", "check:com.example.game"),
                host.actions);
        HippyMap status = (HippyMap) answer.resolved.get(0);
        assertEquals("com.example.game", status.getString("packageName"));
        assertEquals(40, status.getInt("progress"));

        // no apk url: refused before the host hears of it
        host.actions.clear();
        Answer refused = new Answer();
        call(downloader, "download", appRequest("com.example.game", ""), refused);
        assertTrue(host.actions.isEmpty());
        assertEquals(400, ((HippyMap) refused.rejected.get(0)).getInt("errorCode"));
        assertEquals("Bad Request: Params Error", ((HippyMap) refused.rejected.get(0)).getString("errorMessage"));

        // an engine with no page of its own cannot open urls
        HippyMap url = new HippyMap();
        url.pushString("url", "https://example.invalid/page");
        Answer router = new Answer();
        call(modules.get(XJRouter.class).get(), "openUrl", url, router);
        assertTrue(router.resolved.isEmpty());
        assertEquals("Bad Request: Instance Error", ((HippyMap) router.rejected.get(0)).getString("errorMessage"));
    }

    /** What the Hippy engine does for a JS call: the module method registered under that name. */
    private static void call(HippyNativeModuleBase module, String name, HippyMap args, Promise promise) throws Exception {
        for (Method method : module.getClass().getMethods()) {
            HippyMethod hippyMethod = method.getAnnotation(HippyMethod.class);
            if (hippyMethod != null && hippyMethod.name().equals(name)) {
                method.invoke(module, args, promise);
                return;
            }
        }
        fail("no Hippy method " + name);
    }

    private static HippyMap appRequest(String packageName, String apkUrl) {
        HippyMap app = new HippyMap();
        app.pushString("packageName", packageName);
        app.pushString("apkUrl", apkUrl);
        HippyMap request = new HippyMap();
        request.pushMap("appData", app);
        return request;
    }

    private static DynamicAdListener listener(List<String> heard) {
        return new DynamicAdListener() {
            @Override
            public void onDynamicAdCreated(View view) {
                heard.add("created");
            }

            @Override
            public void onDynamicAdLoadComplete() {
                heard.add("loaded");
            }

            @Override
            public void onDynamicAdFailed(int errorCode) {
                heard.add("failed:" + errorCode);
            }

            @Override
            public void onDynamicAdDowngrade(int errorCode) {
                heard.add("downgrade:" + errorCode);
            }

            @Override
            public void onDynamicAdTimeout() {
                heard.add("timeout");
            }

            @Override
            public void onDynamicAdTitleChanged(String title) {
                heard.add("title:" + title);
            }
        };
    }

    private static final class Answer implements Promise {
        final List<Object> resolved = new ArrayList<>();
        final List<Object> rejected = new ArrayList<>();

        @Override
        public void resolve(Object value) {
            resolved.add(value);
        }

        @Override
        public void reject(Object error) {
            rejected.add(error);
        }
    }

    /** The host app's downloader: records what the page asks, the app is 40% downloaded. */
    private static final class HostDownloader implements DynamicAdDownloader {
        final List<String> actions = new ArrayList<>();

        private void record(String action, DownloadInfo info) {
            actions.add(action + ":" + info.getAppData().getString("packageName"));
        }

        @Override
        public void registerDownloadListener(DownloadInfo downloadInfo, DownloadListener listener) {
            record("register", downloadInfo);
        }

        @Override
        public void unRegisterDownloadListener() {
        }

        @Override
        public ProgressInfo check(DownloadInfo downloadInfo) {
            record("check", downloadInfo);
            final String packageName = downloadInfo.getAppData().getString("packageName");
            return new ProgressInfo() {
                @Override
                public String getPackageName() {
                    return packageName;
                }

                @Override
                public int getStatus() {
                    return 1;
                }

                @Override
                public int getProgress() {
                    return 40;
                }
            };
        }

        @Override
        public void download(DownloadInfo downloadInfo) {
            record("download", downloadInfo);
        }

        @Override
        public void pause(DownloadInfo downloadInfo) {
            record("pause", downloadInfo);
        }

        @Override
        public void install(DownloadInfo downloadInfo) {
            record("install", downloadInfo);
        }

        @Override
        public void launch(DownloadInfo downloadInfo) {
            record("launch", downloadInfo);
        }
    }
}
