package com.lordaren.push.plugin;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.obretor.bodian.SplashActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The app's own channel to Dart: native events (e.g. "appWidgetEvent") go out on it; Dart tells it when the
 * native splash may go.
 */
public class NativeChannelPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "cn.obretor.bodian/native_channel";

    public static NativeChannelPlugin instance;
    /** Set once Dart has removed the native splash; later starts show none. */
    public static boolean isRemoveSplashActivity = false;

    public MethodChannel channel;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        instance = this;
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if ("removeSplashActivity".equals(call.method)) {
            isRemoveSplashActivity = true;
            Activity splash = SplashActivity.instance;
            if (splash != null) {
                splash.finish();
            }
            result.success(true);
        } else {
            result.notImplemented();
        }
    }
}
