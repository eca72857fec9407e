package io.flutter.plugins;

import com.lordaren.push.flutter2.FlutterPushPlugin;
import com.plugin.flutter_pay.FlutterPayHolder;

import es.antonborri.home_widget.HomeWidgetPlugin;
import event.bridge.core.Flowz;

import io.flutter.embedding.engine.FlutterEngine;

/** Adds the app's Flutter plugins to an engine; the engine calls it when it is made, as in every Flutter app. */
public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine engine) {
        engine.getPlugins().add(new FlutterPayHolder());
        engine.getPlugins().add(new HomeWidgetPlugin());
        engine.getPlugins().add(new Flowz());
        engine.getPlugins().add(new FlutterPushPlugin());
    }
}
