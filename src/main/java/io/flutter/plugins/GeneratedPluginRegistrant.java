package io.flutter.plugins;

import cn.obretor.push.flutter_wns_push.WnsPushPlugin;
import com.lordaren.push.audio.AudioPlayerPlugin;
import com.lordaren.push.audio.ScreenViewPlugin;
import com.lordaren.push.flutter2.FlutterPushPlugin;
import com.lordaren.push.ad.TmeAdPlugin;
import com.lordaren.push.plugin.NativeChannelPlugin;
import com.lordaren.push.share.ShareFlutterPlugin;
import com.lordaren.push.thumbplayer.FlutterThumbPlayerPlugin;
import com.plugin.flutter_pay.FlutterPayHolder;

import es.antonborri.home_widget.HomeWidgetPlugin;
import event.bridge.core.Flowz;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;

/** Adds the app's Flutter plugins to an engine; the engine calls it when it is made, as in every Flutter app. */
public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine engine) {
        engine.getPlugins().add(new NativeChannelPlugin());
        engine.getPlugins().add(new WnsPushPlugin());
        engine.getPlugins().add(new FlutterPayHolder());
        engine.getPlugins().add(new HomeWidgetPlugin());
        engine.getPlugins().add(new Flowz());
        engine.getPlugins().add(AudioPlayerPlugin.INSTANCE);
        engine.getPlugins().add(ScreenViewPlugin.INSTANCE);
        engine.getPlugins().add(new ShareFlutterPlugin());
        engine.getPlugins().add(new FlutterPushPlugin());
        engine.getPlugins().add(new TmeAdPlugin());
        engine.getPlugins().add(new FlutterThumbPlayerPlugin());
        engine.getPlugins().add(new WebViewFlutterPlugin());
    }
}
