package cn.obretor.bodian.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obretor.bodian.App;
import cn.obretor.bodian.EntryActivity;
import cn.obretor.bodian.MainActivity;
import cn.obretor.bodian.R;

import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.plugin.NativeChannelPlugin;

import es.antonborri.home_widget.HomeWidgetPlugin;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The mini-player home-screen widget and its click receiver, reached by broadcasts as the system sends them. */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayAppWidgetTest {

    private App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh process: no engine, Dart not started (both outlive a test in this JVM). */
    @Before
    public void freshProcess() {
        FlutterEngineCache.getInstance().clear();
        ConfigManager2.setDartStarted(false);
    }

    @After
    public void forgetConsent() {
        FlutterPrefs.putBoolean("agreeAcp", false);
    }

    @Test
    public void updateBroadcastDrawsTitleAndPauseButtonAndKeepsThem() {
        App app = app();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(MiniPlayAppWidgetProvider.class, R.layout.mini_play_appwidget_provider_layout);
        idle();
        View view = widgets.getViewFor(id);
        // nothing stored yet: the defaults are drawn
        assertEquals("私人推荐", ((TextView) view.findViewById(R.id.mini_play_title)).getText().toString());

        Intent update = new Intent(MiniPlayAppWidgetProvider.ACTION_UPDATE_WIDGET).setPackage(app.getPackageName());
        update.putExtra("title", "Song A").putExtra("article", "Singer B").putExtra("isPlaying", true)
                .putExtra("isShieldNext", true);
        app.sendBroadcast(update);
        idle();

        view = widgets.getViewFor(id);
        assertEquals("Song A", ((TextView) view.findViewById(R.id.mini_play_title)).getText().toString());
        assertEquals("Singer B", ((TextView) view.findViewById(R.id.mini_play_article)).getText().toString());
        ImageView play = view.findViewById(R.id.mini_play_play);
        assertEquals(R.drawable.mini_play_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, view.findViewById(R.id.mini_play_next).getVisibility());
        assertTrue(HomeWidgetPlugin.getData(app).getBoolean("isPlaying", false));
        assertEquals("Song A", HomeWidgetPlugin.getData(app).getString("mini_play_title", null));
    }

    @Test
    public void clickBeforePrivacyConsentOpensTheEntryScreen() {
        App app = app();
        FlutterPrefs.putBoolean("agreeAcp", false);
        app.sendBroadcast(new Intent(AppWidgetReceiver.ACTION_PLAY).setPackage(app.getPackageName()));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(EntryActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(HomeWidgetPlugin.getData(app).getBoolean("playFromAppWidget", false));
    }

    @Test
    public void clickBeforeDartRunsStartsDartAndIsReplayedWhenThePlaylistIsReady() {
        App app = app();
        // the privacy consent as Dart stores it in the Flutter preferences
        FlutterPrefs.putBoolean("agreeAcp", true);
        app.sendBroadcast(new Intent(AppWidgetReceiver.ACTION_NEXT).setPackage(app.getPackageName()));
        idle();
        assertTrue(app.isEngineRunning());
        assertTrue(HomeWidgetPlugin.getData(app).getBoolean("playFromAppWidget", false));

        app.sendBroadcast(new Intent(AppWidgetReceiver.ACTION_PLAYLIST_INIT).setPackage(app.getPackageName()));
        idle();
        List<MethodCall> calls = app.getFlutterEngine().getDartExecutor().callsToDart(NativeChannelPlugin.CHANNEL);
        assertFalse(calls.isEmpty());
        MethodCall last = calls.get(calls.size() - 1);
        assertEquals("appWidgetEvent", last.method);
        assertEquals("start_music_play_nextsong", ((Map<?, ?>) last.arguments).get("action"));
    }

    @Test
    public void clickWhileDartRunsReachesDartAtOnce() {
        App app = app();
        FlutterPrefs.putBoolean("agreeAcp", true);
        // the app is up: the main screen runs Dart on the cached engine
        Robolectric.buildActivity(MainActivity.class).setup();
        List<MethodCall> before = app.getFlutterEngine().getDartExecutor().callsToDart(NativeChannelPlugin.CHANNEL);

        app.sendBroadcast(new Intent(AppWidgetReceiver.ACTION_NEXT).setPackage(app.getPackageName()));
        idle();
        List<MethodCall> calls = app.getFlutterEngine().getDartExecutor().callsToDart(NativeChannelPlugin.CHANNEL);
        assertEquals(before.size() + 1, calls.size());
        assertEquals("appWidgetEvent", calls.get(before.size()).method);
        assertEquals("start_music_play_nextsong", ((Map<?, ?>) calls.get(before.size()).arguments).get("action"));
        assertFalse(HomeWidgetPlugin.getData(app).getBoolean("playFromAppWidget", false));
    }
}
