package com.norratra.ad.integration.operationsplash.operationSplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.ad2.AdSdkBridge;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.integration.operationsplash.operationSplash.controller.TMEOperSplashAdListener;
import com.norratra.ad.operation.internal.splash.view.SplashAdView;

import com.qq.e.tg.splash.SplashOrder;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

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
 * The splash display: Dart's "preloadSplashAd" preloads the operation splash of the splash slot from
 * the ad server (stand-in on 127.0.0.1) and downloads its material; the splash screen then fetches
 * (local choice of the MAD child adapter) and shows it in its container, as SplashPresenter/SplashView
 * do (here on the preload's slot ids).
 */
@RunWith(RobolectricTestRunner.class)
public class TMEOperationSplashADTest {
    private static final String CH = "tmeAd/param";
    /** The slots SplashPreloader preloads: AMS app, AMS placement, TME splash slot. */
    private static final String AMS_APP = "1112003867";
    private static final String AMS_POS = "2092919987871875";
    private static final String SLOT = "3484069778592501947";

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void preloadedSplashIsFetchedAndShownInTheSplashContainer() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(SLOT);
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            Map<String, Object> init = new HashMap<>();
            init.put("userId", "splash2");
            init.put("memberLevel", 0);
            init.put("useTestEnv", true);
            dart.invokeFromDart(CH, "initTmeAd", init);
            Map<String, Object> args = new HashMap<>();
            args.put("isHotStart", false);
            assertEquals(true, dart.invokeFromDart(CH, "preloadSplashAd", args).value);
            waitFor(() -> dart.callsToDart(CH).stream().anyMatch(c -> c.method.equals("preload_splash_onCached")));
            assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("/material/")));

            List<String> events = new CopyOnWriteArrayList<>();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            TMEOperationSplashAD[] splash = new TMEOperationSplashAD[1];
            TMEOperSplashAdListener listener = new TMEOperSplashAdListener() {
                @Override public void onADFetch(@NonNull TMEOperSplashAdAsset asset) {
                    events.add("fetch " + asset.getSplashType());
                    splash[0].showAd(container, null);
                }
                @Override public void onNoAD(@NonNull AdError error) { events.add("noAd " + error.getErrorMsg()); }
                @Override public void onADFetchWithResult(SplashOrder order) { }
                @Override public void onADPresent() { events.add("present"); }
                @Override public void onADDismissed() { events.add("dismissed"); }
                @Override public void onADSkip() { events.add("skip"); }
                @Override public void onADClicked() { events.add("click"); }
                @Override public void onADClicked(int type) { }
                @Override public void onADTick(long tick) { }
                @Override public void onADExposure() { events.add("exposure"); }
            };
            splash[0] = new TMEOperationSplashAD(activity, AMS_APP, AMS_POS, SLOT, listener, 3000,
                    AdSdkBridge.getLoadParamsBuilder().isHotStart(false).extra("splash_reward_switch", false).build());
            splash[0].fetchAdOnly();
            waitFor(() -> events.contains("present"));
            System.out.println("splash: " + events + ", container children " + container.getChildCount());

            // The server's ad has no priority 0, so it is a MAD_OTHER splash; shown as the native splash view.
            assertEquals("fetch MAD_OTHER", events.get(0));
            assertTrue(events.toString(), events.contains("present"));
            assertTrue(container.getChildAt(0) instanceof SplashAdView);
        }
    }
}
