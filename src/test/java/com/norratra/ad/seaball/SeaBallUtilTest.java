package com.norratra.ad.seaball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.integration.oneshot.seaball.TMEPhysicsAnimationPlayer;
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset;
import com.norratra.ad.util.FileUtils;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationItem;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayerView;
import com.tencent.ams.fusion.widget.animatorplayer.physics.PhysicsAnimationPlayer;
import com.tencent.ams.fusion.widget.easteregg.IEasterEggView;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;

/**
 * The sea-ball one-shot: the operation splash preload of the splash slot gets an ad whose custom_param
 * carries an ocean_ball list (ad server stand-in on 127.0.0.1) and downloads the ball picture; the host
 * hands the preloaded asset to SeaBallUtil.createSeaBallView, shows the view and starts it. The balls
 * fall into the view, and a tap on one reaches the interact listener as a click on an item and a jump.
 */
@RunWith(RobolectricTestRunner.class)
public class SeaBallUtilTest {
    private static final String AMS_APP = "1112003867";
    private static final String AMS_POS = "2092919987871875";
    private static final String SLOT = "3484069778592501947";

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
    }

    /** Each test preloads the slot's ad anew (see AdServerStandIn.forgetStoredSplashAds). */
    @Before
    @After
    public void forgetStoredAds() {
        AdServerStandIn.forgetStoredSplashAds(SLOT);
    }

    @Test
    public void preloadedOceanBallsShowAndATapOnOneClicksAndJumps() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (AdServerStandIn server = new AdServerStandIn()) {
            String ball = server.url("material/ball.png");
            JSONObject oneshot = new JSONObject().put("type", 3).put("factor_g", 150).put("ocean_ball",
                    new org.json.JSONArray().put(new JSONObject().put("img", ball).put("type", 1).put("sizes",
                            new org.json.JSONArray().put(new JSONObject().put("width", 60).put("height", 60).put("count", 3)))));
            server.adSlots.add(SLOT);
            server.putOneShot(SLOT, oneshot);
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            AdServerStandIn.initTmeAd(dart, "seaball");

            List<TMEOperSplashAdAsset> assets = AdServerStandIn.preloadSplash(activity, AMS_APP, AMS_POS, SLOT);
            waitFor(() -> !assets.isEmpty() && FileUtils.INSTANCE.fileExists(FileUtils.INSTANCE.getOperationFilePath(ball)));
            assertTrue(server.requests.toString(), FileUtils.INSTANCE.fileExists(FileUtils.INSTANCE.getOperationFilePath(ball)));

            Object[] made = new Object[1];
            SeaBallUtil.createSeaBallView(activity, assets.get(0), value -> made[0] = value);
            waitFor(() -> made[0] != null);
            SeaBallView seaBall = (SeaBallView) made[0];
            List<String> events = new CopyOnWriteArrayList<>();
            seaBall.setOnInteractListener(new IEasterEggView.IOnInteractListener() {
                @Override public void onClick(int type, float x, float y) { events.add("click " + type); }
                @Override public void onJump(int type) { events.add("jump " + type); }
                @Override public void onAnimatorStart() { }
                @Override public void onAnimatorFinish(boolean hasShowAnimator) { }
            });
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            View view = seaBall.getEasterEggView();
            container.addView(view, new FrameLayout.LayoutParams(-1, -1));
            // the phone's rotation sensor, which lets the tilt steer gravity
            shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE))
                    .addSensor(ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR));
            seaBall.start();
            PhysicsAnimationPlayer[] player = new PhysicsAnimationPlayer[1];
            waitFor(() -> {
                player[0] = (PhysicsAnimationPlayer) ((AnimationPlayerView) view).getAnimationPlayer();
                return player[0] != null && player[0].getPhysicsEngine() != null && items(player[0]).size() == 3;
            });
            assertTrue("not the one-shot player: " + player[0], player[0] instanceof TMEPhysicsAnimationPlayer);
            List<AnimationItem> shown = items(player[0]);
            assertEquals(3, shown.size());
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            AnimationItem.AnimationBody body = items(player[0]).get(0).getBody();
            float x = body.getElementX();
            float y = body.getElementY();
            assertTrue("item outside the view: " + x + "," + y, x >= 0 && x <= view.getWidth() && y >= 0 && y <= view.getHeight());

            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            assertEquals(List.of("click 1", "jump 1"), events);
            seaBall.stop();
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    private static List<AnimationItem> items(PhysicsAnimationPlayer player) {
        List<AnimationItem> list = new ArrayList<>();
        if (player.getPhysicsEngine() != null) {
            Iterator<AnimationItem> it = player.getPhysicsEngine().getDrawItemIterator();
            while (it.hasNext()) list.add(it.next());
        }
        return list;
    }
}
