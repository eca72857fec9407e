package cn.obretor.bodian;

import static com.norratra.ad.AdServerStandIn.map;
import static com.norratra.ad.AdServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valnodex.R;
import cn.zenrevik.player.lockscreen.AllinLockScreenActivity;
import cn.zenrevik.player.lockscreen.LockScreenReceiver;
import cn.zenrevik.service.remote.PlayerProcess;

import com.lordaren.push.ad2.NativeAdLoader;
import com.lordaren.push.desklyric.DeskLyricManager;
import com.lordaren.push.plugin.NativeChannelPlugin;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.tmead.core.activity.TMECoreActivity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

/**
 * The walk from the start on a 360 x 740 dp phone: each screen within three touches of the first shows every control,
 * text and picture of the app's ids that it shows with a size, on the screen, and each control takes a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private static final String AD = "tmeAd/param", SPLASH = "3484069778592501947";
    private final List<String> faults = new ArrayList<>();

    @After
    public void reset() {
        AdServerStandIn.forgetStoredSplashAds(SPLASH);
        NativeAdLoader.clearCache();
        LockScreenReceiver.unregisterScreenReceiver(RuntimeEnvironment.getApplication());
        PlayerProcess.forgetSong();
    }

    @Test
    public void screensWithinThreeTouchesOfTheStartShowTheirControlsOnTheScreen() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        Intent splash = shadowOf(entry).getNextStartedActivity(), main = shadowOf(entry).getNextStartedActivity();
        check("splash", Robolectric.buildActivity(SplashActivity.class, splash).setup().get());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
        dart.invokeFromDart(NativeChannelPlugin.CHANNEL, "removeSplashActivity", null);
        check("main", activity);
        try (AdServerStandIn server = new AdServerStandIn()) {
            // Dart's splash ad view over the main screen, with the ad it preloaded; its skip ends it (touch 1)
            server.adSlots.add(SPLASH);
            AdServerStandIn.initTmeAd(dart, "walk");
            dart.invokeFromDart(AD, "preloadSplashAd", map("isHotStart", false));
            waitFor(() -> heard(dart, 0, "preload_splash_onCached") && server.requests.stream().anyMatch(r -> r.startsWith("/material/")));
            View ad = show(activity, dart, 4801, map("type", 1, "isHotStart", false), -1);
            waitFor(() -> heard(dart, 0, "splash_onADPresent"));
            check("splash-ad", activity);
            tap(ad.findViewById(R.id.skip_view), MotionEvent.ACTION_UP);
            assertTrue(heard(dart, 0, "splash_onADSkip"));
            ((ViewGroup) ad.getParent()).removeView(ad);
            // Dart's ad views on the main screen (banner, low barrier, time double); a touch on the button opens the ad
            String[][] views = {{"8", "50060102", "banner"}, {"3", "50090102", "low-barrier"}, {"4", "50090302", "time-double"}};
            for (int i = 0; i < views.length; i++) {
                String[] v = views[i];
                server.adSlots.add(v[1]);
                server.putReport(v[1], "");
                server.initSdk(dart, "walk" + v[0], v[1]);
                NativeAdLoader.clearCache();
                int mark = dart.callsToDart(AD).size();
                View banner = show(activity, dart, 4802 + i, map("type", 2, "native_point", Integer.parseInt(v[0])), 72);
                AdServerStandIn.waitWithClock(() -> heard(dart, mark, "native_onADShow") && server.requests.contains("/material/" + v[1] + ".png"));
                check(v[2], activity);
                tap(banner.findViewById(R.id.ad_btn), MotionEvent.ACTION_UP);
                assertTrue(v[2], heard(dart, mark, "native_onADClick"));
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            // Dart plays a song (touch 1); the screen goes off: the lock screen
            PlayerProcess.connect(app);
            dart.invokeFromDart("cn.zenrevik/audio_player", "play", PlayerProcess.localSong(app, "951", "Song W"));
            shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
            Intent lock = shadowOf(app).getNextStartedActivity();
            assertEquals(AllinLockScreenActivity.class.getName(), lock.getComponent().getClassName());
            check("lock-screen", Robolectric.buildActivity(AllinLockScreenActivity.class, lock).setup().get());
            // Dart's desktop lyric switch (settings, desktop lyric: touch 2)
            ShadowSettings.setCanDrawOverlays(true);
            assertEquals(true, dart.invokeFromDart("allin/dart_layer_api", "settingDeskLyric", map("isOpen", true)).value);
            check("desk-lyric", DeskLyricManager.getInstance(app).getBinding().getRoot());
            // Dart shows a reward ad it loaded (touch 1)
            String slot = "50092004";
            server.adSlots.add(slot);
            server.adUi.put(slot, "\"video\":\"" + server.url("material/reward.mp4") + "\",\"duration\":4");
            server.initSdk(dart, "walk-reward", slot);
            Map<String, Object> args = map("reward_point", 2, "timeOut", 3000, "source_id", 0, "posId", Integer.parseInt(slot));
            dart.invokeFromDart(AD, "preloadRewardAd", args);
            waitFor(() -> heard(dart, 0, "reward_onADLoad"));
            dart.invokeFromDart(AD, "showRewardAd", args);
            Activity reward = Robolectric.buildActivity(TMECoreActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            check("reward", reward);
            // its close (touch 2) leaves it
            tap(reward.findViewById(com.norratra.adsdk.R.id.tme_ad_multi_iv_close), MotionEvent.ACTION_UP);
            assertTrue(reward.isFinishing());
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private static boolean heard(DartExecutor dart, int from, String method) {
        return dart.callsToDart(AD).stream().skip(from).anyMatch(c -> c.method.equals(method));
    }

    /** Dart's platform view id of viewType "flutterTmeAd/showTmeAdPage", shown on the main screen heightDp high (-1: all). */
    private static View show(Activity activity, DartExecutor dart, int id, Map<String, Object> params, int heightDp) {
        dart.invokeFromDart("flutter/platform_views", "create", map("id", id, "viewType", "flutterTmeAd/showTmeAdPage", "params", params));
        View view = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getPlatformViewsController().getPlatformViewById(id).getView();
        float dp = activity.getResources().getDisplayMetrics().density;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(-1, heightDp < 0 ? -1 : (int) (heightDp * dp)));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private void check(String screen, Activity activity) throws Exception {
        check(screen, activity.getWindow().getDecorView());
    }

    /** Prints and draws the screen; each shown control, text and picture of an app id must have a size on the screen, each control take a touch. */
    private void check(String screen, View root) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        new File("/tmp/app").mkdirs();
        try (FileOutputStream out = new FileOutputStream("/tmp/app/walk-" + screen + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the screen of this test (a view kept by an earlier test's singleton holds that test's resources)
        DisplayMetrics screenSize = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        int width = screenSize.widthPixels, height = screenSize.heightPixels;
        List<View> shown = new ArrayList<>();
        collect(root, shown);
        for (View v : shown) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            String line = screen + ": " + v.getResources().getResourceEntryName(v.getId()) + " " + v.getClass().getSimpleName()
                    + " " + v.getWidth() + "x" + v.getHeight() + " at " + at[0] + "," + at[1];
            System.out.println(line);
            boolean reached = !v.isClickable() || tap(v, MotionEvent.ACTION_CANCEL);
            if (v.getWidth() <= 0 || v.getHeight() <= 0 || at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > width
                    || at[1] + v.getHeight() > height || !reached) {
                faults.add(line + (reached ? "" : " not reached by a touch"));
            }
        }
    }

    private static void collect(View v, List<View> shown) {
        if (v.getVisibility() != View.VISIBLE) return;
        boolean used = v.isClickable() || v instanceof TextView && ((TextView) v).length() > 0
                || v instanceof ImageView && ((ImageView) v).getDrawable() != null;
        if (v.getId() != View.NO_ID && v.getId() >>> 24 == 0x7f && used) shown.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), shown);
    }

    /** A finger down at the view's centre, then up (a tap) or cancel; whether the view had the touch. */
    private static boolean tap(View target, int end) {
        View.OnTouchListener own = shadowOf(target).getOnTouchListener();
        boolean[] reached = {false};
        target.setOnTouchListener((v, e) -> (reached[0] = true) && own != null && own.onTouch(v, e));
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, end}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            target.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        target.setOnTouchListener(own);
        shadowOf(Looper.getMainLooper()).idle();
        return reached[0];
    }
}
