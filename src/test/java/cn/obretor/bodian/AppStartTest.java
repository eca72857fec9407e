package cn.obretor.bodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.zenrevik.service.remote.PlayerProcess;

import com.blankj.utilcode.util.SPUtils;
import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.plugin.NativeChannelPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The program's start, as README's start command runs it: App, the launcher, the splash, the main Flutter screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    @After
    public void forgetConsent() {
        FlutterPrefs.putBoolean("agreeAcp", false);
    }

    @Test
    public void startOpensSplashAndMainScreenWithRegisteredPlugins() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        System.out.println("start: created " + App.mApp.getClass().getName());

        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // Robolectric hands the started intents back last first: the splash, then the main screen.
        Intent splash = shadowOf(entry).getNextStartedActivity();
        Intent main = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        System.out.println("start: launcher EntryActivity opened MainActivity and SplashActivity");

        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertSame(splashActivity, SplashActivity.instance);
        assertNotNull(splashActivity.getWindow().getDecorView().getBackground());
        System.out.println("start: splash level " + splashActivity.resolveSplashLevel());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        FlutterEngine engine = FlutterEngineCache.getInstance().get(App.ENGINE_ID);
        assertSame(engine, activity.getFlutterEngine());
        assertTrue(App.mApp.isEngineRunning());
        assertTrue(engine.getPlugins().has(NativeChannelPlugin.class));
        System.out.println("start: MainActivity shows the cached engine \"" + App.ENGINE_ID + "\", Dart running, plugins registered");

        // Dart removes the native splash once its first frame is up.
        engine.getDartExecutor().invokeFromDart(NativeChannelPlugin.CHANNEL, "removeSplashActivity", null);
        assertTrue(splashActivity.isFinishing());
        System.out.println("start: Dart removed the splash");

        FlutterRootActivity root = Robolectric.buildActivity(FlutterRootActivity.class,
                new Intent(App.mApp, FlutterRootActivity.class).putExtra("cached_engine_id", App.ENGINE_ID)).setup().get();
        assertSame(engine, root.getFlutterEngine());
        System.out.println("start: FlutterRootActivity took the engine over for a route page");
    }

    @Test
    public void routePageForAnEngineNotStartedClosesItself() {
        App.mApp.getFlutterEngine();
        FlutterRootActivity root = Robolectric.buildActivity(FlutterRootActivity.class,
                new Intent(App.mApp, FlutterRootActivity.class).putExtra("cached_engine_id", "other")).create().get();
        assertTrue(root.isFinishing());
    }

    @Test
    public void splashLevelFollowsDaysSinceColdStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        SPUtils prefs = SPUtils.getInstance("FlutterSharedPreferences");

        prefs.clear();
        assertEquals("eNewApp", splash.resolveSplashLevel());
        prefs.put("flutter.coldStartTime", System.currentTimeMillis());
        assertEquals("eDefault", splash.resolveSplashLevel());

        prefs.put("flutter.nativeSplashTopLevelName", "eBigVip");
        prefs.put("flutter.coldStartTime", 0L);
        assertEquals("eBigVip", splash.resolveSplashLevel());

        prefs.put("flutter.nativeSplashTopLevelName", "e90Vip");
        prefs.put("flutter.nativeSplashDefaultDay", 30L);
        prefs.put("flutter.coldStartTime", System.currentTimeMillis() - 30 * DAY - 1000);
        assertEquals("e90Vip", splash.resolveSplashLevel());
        prefs.put("flutter.coldStartTime", System.currentTimeMillis() - 31 * DAY - 1000);
        assertEquals("eBackStream", splash.resolveSplashLevel());
    }

    /** A user who agreed earlier starts the app: the player is connected for Dart's first command. */
    @Test
    @Config(application = PlayerProcess.AgreedApp.class)
    public void startAfterConsentConnectsThePlayer() {
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        DartExecutor.Reply reply = app.getFlutterEngine().getDartExecutor().invokeFromDart("cn.zenrevik/audio_player", "setSpeed", 1.5);
        shadowOf(Looper.getMainLooper()).idle();
        // not "Unexpected error!": the player service is there
        assertEquals("success", reply.kind);
        assertEquals(1, reply.value);
    }
}
