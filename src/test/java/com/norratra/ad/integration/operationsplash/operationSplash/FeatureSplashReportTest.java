package com.norratra.ad.integration.operationsplash.operationSplash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.annotation.NonNull;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.ad2.AdSdkBridge;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.integration.operationsplash.operationSplash.controller.TMEOperSplashAdListener;

import com.qq.e.tg.splash.SplashOrder;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The feature (welcome) splash record: once the host records the welcome splash of this app version
 * as shown, a splash fetch that offers one (extra "has_feature_splash" 1) reports the select event
 * "featureShown" to the report server (the ad server stand-in on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureSplashReportTest {
    private static final String CH = "tmeAd/param";
    private static final String AMS_APP = "1112003867";
    private static final String AMS_POS = "2092919987871875";
    private static final String SLOT = "3484069778592501947";

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 20_000);
    }

    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
    }

    @Test
    public void recordedFeatureSplashIsReportedOnFetch() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(SLOT);
            // the app's engine (and so the plugins' application) is made anew for this test
            FlutterEngineCache.getInstance().clear();
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            AdServerStandIn.initTmeAd(dart, "feature1");
            Map<String, Object> preload = new HashMap<>();
            preload.put("isHotStart", false);
            dart.invokeFromDart(CH, "preloadSplashAd", preload);
            waitFor(() -> dart.callsToDart(CH).stream().anyMatch(c -> c.method.equals("preload_splash_onCached")));

            TMEOperationSplashAD.Companion.recordFeatureSplashShowed();
            List<String> events = new CopyOnWriteArrayList<>();
            TMEOperSplashAdListener listener = new TMEOperSplashAdListener() {
                @Override public void onADFetch(@NonNull TMEOperSplashAdAsset asset) { events.add("fetch"); }
                @Override public void onNoAD(@NonNull AdError error) { events.add("noAd " + error.getErrorMsg()); }
                @Override public void onADFetchWithResult(SplashOrder order) { }
                @Override public void onADPresent() { }
                @Override public void onADDismissed() { }
                @Override public void onADSkip() { }
                @Override public void onADClicked() { }
                @Override public void onADClicked(int type) { }
                @Override public void onADTick(long tick) { }
                @Override public void onADExposure() { }
            };
            // A batch goes out every 10 s or at 10 lines; when an earlier test of this JVM started the
            // SDK, its poll is gone with that test's threads, and further fetches fill the batch.
            for (int i = 0; i < 12 && server.bodies.stream().noneMatch(b -> b.contains("|featureShown|")); i++) {
                int fetched = events.size();
                new TMEOperationSplashAD(activity, AMS_APP, AMS_POS, SLOT, listener, 3000,
                        AdSdkBridge.getLoadParamsBuilder().isHotStart(false).extra("has_feature_splash", 1).build())
                        .fetchAdOnly();
                waitFor(() -> events.size() > fetched
                        && server.bodies.stream().anyMatch(b -> b.contains("|featureShown|")), 2_000);
            }
            System.out.println("feature splash: " + events);
            assertTrue(server.bodies.toString(), server.bodies.stream().anyMatch(b -> b.contains("ReportSimpleBatch")
                    && b.matches("(?s).*\"select\\|[^\"]*\\|featureShown\\|.*")));
        }
    }
}
