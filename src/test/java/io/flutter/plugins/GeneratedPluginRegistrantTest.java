package io.flutter.plugins;

import static org.junit.Assert.assertTrue;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.ad.TmeAdPlugin;
import com.lordaren.push.audio.AudioPlayerPlugin;
import com.lordaren.push.audio.ScreenViewPlugin;
import com.lordaren.push.flutter2.FlutterPushPlugin;
import com.lordaren.push.share.ShareFlutterPlugin;
import com.lordaren.push.thumbplayer.FlutterThumbPlayerPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main engine the start makes carries the music part's plugins, FlutterPushPlugin (no channel of its own) among them. */
@RunWith(RobolectricTestRunner.class)
public class GeneratedPluginRegistrantTest {

    @Test
    public void mainEngineHasThePlayerAdShareVideoAndPushPlugins() {
        Robolectric.buildActivity(MainActivity.class).setup();
        FlutterEngine engine = FlutterEngineCache.getInstance().get(App.ENGINE_ID);
        assertTrue(engine.getPlugins().has(AudioPlayerPlugin.class));
        assertTrue(engine.getPlugins().has(ScreenViewPlugin.class));
        assertTrue(engine.getPlugins().has(TmeAdPlugin.class));
        assertTrue(engine.getPlugins().has(ShareFlutterPlugin.class));
        assertTrue(engine.getPlugins().has(FlutterThumbPlayerPlugin.class));
        assertTrue(engine.getPlugins().has(FlutterPushPlugin.class));
    }
}
