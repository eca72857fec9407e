package com.norratra.ad.integration.operationsplash.operationSplash;

import static com.norratra.ad.AdServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.ad2.AdSdkBridge;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.image2.ScrollMode;
import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.integration.operationsplash.operationSplash.controller.TMEOperSplashAdListener;
import com.norratra.ad.operation.internal.splash.view.SplashAdView;
import com.norratra.ad.widget.ShakeScrollView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.tg.splash.SplashOrder;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The splash display: Dart's "preloadSplashAd" preloads the operation splash of the splash slot from
 * the ad server (stand-in on 127.0.0.1) and downloads its material; the splash screen then fetches
 * (local choice of the MAD child adapter) and shows it in its container, as SplashPresenter/SplashView
 * do (the same slot ids).
 */
@RunWith(RobolectricTestRunner.class)
public class TMEOperationSplashADTest {
    private static final String CH = "tmeAd/param";
    /** The slots SplashPreloader preloads: AMS app, AMS placement, TME splash slot. */
    private static final String AMS_APP = "1112003867";
    private static final String AMS_POS = "2092919987871875";
    private static final String SLOT = "3484069778592501947";

    /** Each test preloads the slot's ad anew (see AdServerStandIn.forgetStoredSplashAds). */
    @Before
    @After
    public void forgetStoredAds() {
        AdServerStandIn.forgetStoredSplashAds(SLOT);
    }

    /** Preloads the slot's splash as Dart does ("preloadSplashAd") and waits for its material; Dart's executor. */
    private static DartExecutor preload(AdServerStandIn server) throws Exception {
        server.adSlots.add(SLOT);
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
        AdServerStandIn.initTmeAd(dart, "splash2");
        Map<String, Object> args = new HashMap<>();
        args.put("isHotStart", false);
        // an earlier test's preload was cached too: wait for this one's
        long cached = dart.callsToDart(CH).stream().filter(c -> c.method.equals("preload_splash_onCached")).count();
        assertEquals(true, dart.invokeFromDart(CH, "preloadSplashAd", args).value);
        waitFor(() -> dart.callsToDart(CH).stream().filter(c -> c.method.equals("preload_splash_onCached")).count() > cached);
        waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/material/")));
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("/material/")));
        return dart;
    }

    /** Preloads the slot's splash (Dart's "preloadSplashAd"), then fetches and shows it in container; the events heard. */
    private static List<String> fetchAndShow(AdServerStandIn server, Activity activity, FrameLayout container) throws Exception {
        preload(server);
        List<String> events = new CopyOnWriteArrayList<>();
        activity.setContentView(container);
        TMEOperationSplashAD[] splash = new TMEOperationSplashAD[1];
        TMEOperSplashAdListener listener = new TMEOperSplashAdListener() {
            @Override public void onADFetch(@NonNull TMEOperSplashAdAsset asset) {
                events.add("fetch " + asset.getSplashType());
                events.add("tag " + asset.getTagText() + " k " + asset.getCustomParam().replaceAll(".*\"k\":(\\d+).*", "$1"));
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
        return events;
    }

    @Test
    public void preloadedSplashIsFetchedAndShownInTheSplashContainer() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adUi.put(SLOT, "\"iconText\":\"Ad\",\"pad\":0},\"custom_param\":\"{\\\"k\\\":7}\",\"pad\":{\"pad\":0");
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            FrameLayout container = new FrameLayout(activity);
            List<String> events = fetchAndShow(server, activity, container);

            // The server's ad has no priority 0, so it is a MAD_OTHER splash; shown as the native splash view.
            assertEquals("fetch MAD_OTHER", events.get(0));
            // The fetched asset carries the server ad's badge text and custom param.
            assertEquals("tag Ad k 7", events.get(1));
            assertTrue(events.toString(), events.contains("present"));
            assertTrue(container.getChildAt(0) instanceof SplashAdView);
        }
    }

    /**
     * The app's own splash: after the preload, Dart's splash platform view ("flutterTmeAd/showTmeAdPage",
     * type 1) is shown; its presenter fetches the preloaded ad of the same slots and presents it over all
     * of the view, as a splash fills the screen.
     */
    @Test
    public void dartsSplashViewPresentsThePreloadedSplash() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            DartExecutor dart = preload(server);
            long before = dart.callsToDart(CH).size();
            Map<String, Object> params = new HashMap<>();
            params.put("type", 1);
            params.put("isHotStart", false);
            Map<String, Object> create = new HashMap<>();
            create.put("id", 4901);
            create.put("viewType", "flutterTmeAd/showTmeAdPage");
            create.put("params", params);
            dart.invokeFromDart("flutter/platform_views", "create", create);
            View splash = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getPlatformViewsController()
                    .getPlatformViewById(4901).getView();
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(splash);

            List<String> heard = new ArrayList<>();
            waitFor(() -> {
                heard.clear();
                dart.callsToDart(CH).stream().skip(before).forEach(c -> heard.add(c.method));
                return heard.contains("splash_onADPresent") || heard.contains("splash_onNoAD");
            });
            System.out.println("dart splash: " + heard);
            assertTrue(heard.toString(), heard.contains("splash_onADFetch"));
            assertTrue(heard.toString(), heard.contains("splash_onADPresent"));
            assertFalse(heard.toString(), heard.contains("splash_onNoAD"));
            ViewGroup container = splash.findViewById(cn.valnodex.R.id.splash_container);
            waitFor(() -> container.getChildCount() > 0 && !container.isLayoutRequested());
            assertEquals(splash.getWidth() + "x" + splash.getHeight(),
                    container.getChildAt(0).getWidth() + "x" + container.getChildAt(0).getHeight());
            dart.invokeFromDart("flutter/platform_views", "dispose", 4901);
        }
    }

    /**
     * The same preload reaches the second ad SDK for the AMS placement (OperationPreloadAdapter ->
     * AMSSplashPreloadAdapter -> TGSplashPreloader), whose server is its "adServerBaseUrl" setting (this
     * stand-in): the splash picture, its twist widget's vinyl picture and icon zip are fetched and stored
     * (the zip unpacked) where the splash and its widgets read them.
     */
    @Test
    public void preloadStoresTheAmsSplashMaterialWhereTheSplashReadsIt() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            String picture = server.url("material/" + AMS_POS + ".png");
            String vinyl = server.url("material/v.png");
            String zip = server.url("material/i.zip");
            server.amsSlots.add(AMS_POS);
            server.amsAd.put(AMS_POS, "\"interactive\":{\"interactive_type\":" + InteractiveState.TYPE_TWIST
                    + ",\"vinyl_image_url\":\"" + vinyl + "\",\"icon_zip_url\":\"" + zip + "\"}");
            Robolectric.buildActivity(MainActivity.class).setup();
            GDTADManager.getInstance().initWith(RuntimeEnvironment.getApplication(), AMS_APP);
            GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject()
                    .put(NetworkClientImpl.SERVER_SETTING, server.url("").replaceAll("/$", "")));
            preload(server);
            File frame = new File(DynamicImageFileUtil.getUnzipDir(AMS_POS, zip), "1.png");
            File image = DynamicImageFileUtil.getImageFile(1, AMS_POS, picture);
            File vinylImage = DynamicImageFileUtil.getImageFile(1, AMS_POS, vinyl);
            waitFor(() -> frame.isFile() && !DynamicImageFileUtil.getStatusFile(3, AMS_POS, zip).exists()
                    && image.isFile() && vinylImage.isFile());

            assertTrue(server.requests.toString(), server.requests.contains("/ad/load") && server.requests.containsAll(
                    List.of("/material/" + AMS_POS + ".png", "/material/v.png", "/material/i.zip")));
            assertTrue(image.isFile());
            assertTrue(vinylImage.isFile());
            assertTrue(frame.isFile());
            assertFalse(DynamicImageFileUtil.getStatusFile(3, AMS_POS, zip).exists());
        } finally {
            GDTADManager.getInstance().getSM().updateCloudSetting(null);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A scroll splash (ui.scrollSplashEnable 1) shows the shake-scroll widget, which listens to the
     * orientation sensor while shown: twisting the phone right past degreeA (60) for four readings
     * rolls its ball rightwards; the listener goes when the splash ends.
     */
    @Test
    public void scrollSplashRollsItsBallRightWhenThePhoneTwistsRight() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adUi.put(SLOT, "\"scrollSplashEnable\":1");
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            FrameLayout container = new FrameLayout(activity);
            fetchAndShow(server, activity, container);
            shadowOf(Looper.getMainLooper()).idle();
            ShakeScrollView ball = find(container, ShakeScrollView.class);
            assertTrue(shadowOf(sensors).hasListener((SensorEventListener) ball.scroller, orientation));
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(ball).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(ball.getHolder());
            }

            // Orientation values are azimuth, pitch, roll: pitch -60 with roll -10 is 10 degrees, roll -80 is 80.
            float[] rolls = {-10f, -80f, -81f, -82f, -83f};
            for (float roll : rolls) {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                        .setValues(new float[] {0f, -60f, roll}).build());
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ScrollMode.MOVE_RIGHT, ball.state);
            ((ViewGroup) ball.getParent()).removeView(ball);
            assertFalse(shadowOf(sensors).hasListener((SensorEventListener) ball.scroller));
        } finally {
            shadowOf(sensors).removeSensor(orientation);
        }
    }
}
