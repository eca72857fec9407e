package com.norratra.ad.integration.oneshot.scratchglass;

import static com.norratra.ad.AdServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset;
import com.norratra.ad.integration.operationsplash.operationSplash.controller.TMEOperSplashAdListener;
import com.norratra.ad.tmead.core.widget.scratch.ScratchTextureView;
import com.norratra.ad.util.FileUtils;
import com.norratra.adsdk.R;
import com.qq.e.tg.splash.SplashOrder;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The scratch-glass one-shot card: the operation splash preload of the splash slot gets an ad whose
 * custom_param carries a oneshot of type 8 (ad server stand-in on 127.0.0.1) and downloads its mask,
 * guide and texture pictures; the host builds the card from the preloaded asset and shows it. Shown, it
 * is present; a scratch as long as slide_required_distance is the ad's click, and the card closes
 * (dismissed) three seconds later.
 */
@RunWith(RobolectricTestRunner.class)
public class TMEAdScratchGlassCardTest {
    private static final String AMS_APP = "1112003867";
    private static final String AMS_POS = "2092919987871875";
    private static final String SLOT = "3484069778592501947";

    private static ScratchTextureView find(View view) {
        if (view instanceof ScratchTextureView) return (ScratchTextureView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ScratchTextureView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Each test preloads the slot's ad anew (see AdServerStandIn.forgetStoredSplashAds). */
    @Before
    @After
    public void forgetStoredAds() {
        AdServerStandIn.forgetStoredSplashAds(SLOT);
    }

    @Test
    public void scratchingTheShownCardClicksTheAdAndClosesIt() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            String mask = server.url("material/mask.png");
            String guide = server.url("material/guide.png");
            String texture = server.url("material/texture.png");
            JSONObject oneshot = new JSONObject().put("type", TMEAdScratchGlassCard.TYPE_SCRATCH_GLASS)
                    .put("phonemax_img", mask).put("interactive_guide_img", guide).put("interactive_texture_img", texture)
                    .put("interactive_text", "Scratch me").put("slide_required_distance", 100)
                    .put("ocean_ball", new org.json.JSONArray());
            server.adSlots.add(SLOT);
            server.putOneShot(SLOT, oneshot);
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            AdServerStandIn.initTmeAd(dart, "scratch");

            List<TMEOperSplashAdAsset> assets = AdServerStandIn.preloadSplash(activity, AMS_APP, AMS_POS, SLOT);
            BooleanSupplier cached = () -> FileUtils.INSTANCE.fileExists(FileUtils.INSTANCE.getOperationFilePath(mask))
                    && FileUtils.INSTANCE.fileExists(FileUtils.INSTANCE.getOperationFilePath(guide))
                    && FileUtils.INSTANCE.fileExists(FileUtils.INSTANCE.getOperationFilePath(texture));
            waitFor(() -> !assets.isEmpty() && cached.getAsBoolean());
            assertTrue(server.requests.toString(), cached.getAsBoolean());

            List<String> events = new CopyOnWriteArrayList<>();
            TMEAdScratchGlassCard card = new TMEAdScratchGlassCard(activity, null, "Later");
            card.setTMESplashAdListener(new TMEOperSplashAdListener() {
                @Override public void onADFetchWithResult(SplashOrder order) { }
                @Override public void onADFetch(@NonNull TMEOperSplashAdAsset asset) { }
                @Override public void onNoAD(@NonNull AdError error) { events.add("noAd"); }
                @Override public void onADPresent() { events.add("present"); }
                @Override public void onADDismissed() { events.add("dismissed"); }
                @Override public void onADSkip() { events.add("skip"); }
                @Override public void onADClicked() { events.add("click"); }
                @Override public void onADClicked(int type) { }
                @Override public void onADTick(long tick) { }
                @Override public void onADExposure() { }
            });
            View view = card.createView(assets.get(0));
            assertNotNull("no card for " + assets.get(0).getCustomParam(), view);
            TextView close = view.findViewById(R.id.tme_ad_scratch_card_close_txt);
            waitFor(() -> "Later".contentEquals(close.getText()));
            Thread.sleep(100);
            ScratchTextureView scratch = find(view);
            assertNotNull(scratch);
            assertEquals("Scratch me", ((TextView) view.findViewById(R.id.tme_ad_scratch_card_main_txt)).getText().toString());

            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            container.addView(view, new FrameLayout.LayoutParams(-1, -1));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("present"), events);

            long t = SystemClock.uptimeMillis();
            scratch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
            scratch.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 20, 80, 0));
            scratch.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 20, 160, 0));
            scratch.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 20, 160, 0));
            assertEquals(List.of("present", "click"), events);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
            assertEquals(List.of("present", "click", "dismissed"), events);
        }
    }
}
