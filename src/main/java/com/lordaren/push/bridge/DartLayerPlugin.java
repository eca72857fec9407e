/*
 * Serves the Flutter channel allin/dart_layer_api with device and system actions:
 * battery-optimization checks and settings screens, splash removal, store links, ringtone setting,
 * OAID requests and picture-in-picture control. attach keeps one instance and binds it to each
 * engine. setupChannel gives the same channel to ScreenViewPlugin, which also receives every
 * method name this handler does not list. Native code sends events to Dart through
 * invokeOnMainThread, which posts invokeChannel onto App.HANDLER. Screens are started from the
 * application context, so each intent carries FLAG_ACTIVITY_NEW_TASK.
 */
package com.lordaren.push.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import cn.obretor.bodian.SplashActivity;

import com.lordaren.push.audio.ScreenViewPlugin;
import com.lordaren.push.deeplink.AutoStartHelper;
import com.lordaren.push.deeplink.OaidHelper;
import com.lordaren.push.deeplink.StoreUtils;
import com.lordaren.push.notify.MusicNotifier;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions"})
public class DartLayerPlugin {
    // 闪屏是否已经移除
    public static boolean splashRemoved = false;

    public static DartLayerPlugin instance = null;

    public MethodChannel channel;

    public static void attach(FlutterEngine flutterEngine) {
        if (instance == null) {
            instance = new DartLayerPlugin();
        }
        instance.setupChannel(flutterEngine);
    }

    public final void setupChannel(FlutterEngine engine) {
        // ScreenViewPlugin shares this channel, both for sending and, through the default branch,
        // for receiving calls.
        channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "allin/dart_layer_api");
        // setup callbacks
        ScreenViewPlugin.INSTANCE.bindChannel(channel);
        channel.setMethodCallHandler(this::handleCall);
    }

    // Asks PowerManager whether this package is exempt from battery optimization; this answers the
    // ignoreBatteryOptimization call.
    public final boolean isIgnoringBatteryOptimizations() {
        String packageName = App.getAppApplication().getPackageName();
        PowerManager pm = (PowerManager) App.getAppApplication().getSystemService(Context.POWER_SERVICE);
        return pm.isIgnoringBatteryOptimizations(packageName);
    }

    // MethodChannel.invokeMethod must run on the platform thread, so callers on other threads,
    // such as the security callback in SdkInitializer, go through App.HANDLER.
    public void invokeOnMainThread(String method, Object data) {
        App.HANDLER.post(() -> invokeChannel(method, data));
    }

    public final void handleCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            // ignoreBatteryOptimization return bool
            case "ignoreBatteryOptimization": {
                result.success(isIgnoringBatteryOptimizations());
                break;
            }
            // requestIgnoreBatteryOptimization return bool
            case "requestIgnoreBatteryOptimization": {
                // Replies true as soon as the request screen is started. The user's choice is not
                // reported back, so Dart must query ignoreBatteryOptimization again.
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + App.getAppApplication().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getAppApplication().startActivity(intent);
                result.success(true);
                break;
            }
            // removeIosLaunchImage return bool
            case "removeIosLaunchImage": {
                Activity activity = SplashActivity.instance;
                if (activity != null) {
                    activity.finish();
                }
                splashRemoved = true;
                result.success(true);
                break;
            }
            // openBatterySetting return bool
            case "openBatterySetting": {
                Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                App.getAppApplication().startActivity(intent);
                result.success(true);
                break;
            }
            // openAutoStartSetting return bool
            case "openAutoStartSetting": {
                AutoStartHelper.openAutoStartSetting(App.getAppApplication());
                result.success(true);
                break;
            }

            // 全局音频设置
            case "soundSetting": {
                // Unlike the other settings actions, a failure to start this screen is caught and
                // printed, and the reply is still true.
                try {
                    Intent intent = new Intent("android.settings.SOUND_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    App.getAppApplication().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.success(true);
                break;
            }
            // 通知栏
            case "cancelAllNotification":
                MusicNotifier.getInstance().clearNotifications();
                result.success(true);
                break;
            case "checkBatteryMode": {
                PowerManager powerManager = (PowerManager) App.getAppApplication().getSystemService(Context.POWER_SERVICE);
                // Reports the system power-save mode, not this app's battery-optimization
                // exemption.
                boolean saveMode = powerManager.isPowerSaveMode();
                result.success(saveMode);
                break;
            }
            // 评分
            case "goScore": {
                // Opens this app's own store page through a market scheme URI; goMarket below
                // instead asks StoreUtils for the URI of a package sent by Dart.
                Uri uri = Uri.parse("market://details?id=" + App.getAppApplication().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getAppApplication().startActivity(intent);
                result.success(true);
                break;
            }
            case "goMarket": {
                String tp = call.<String>argument("packageName");
                String storeUri = StoreUtils.getStoreUri(tp);
                Uri uri = Uri.parse(storeUri);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getAppApplication().startActivity(intent);
                result.success(true);
                break;
            }
            case "setRingtone": {
                // Non-map arguments reply 0 without touching RingtoneSetter; otherwise the reply
                // is the int code that RingtoneSetter returns.
                Map m = call.arguments instanceof Map ? (Map) call.arguments : null;
                if (m == null) {
                    result.success(0);
                } else {
                    int code = RingtoneSetter.INSTANCE.setRingtone(App.getAppApplication(), m);
                    result.success(code);
                }
                break;
            }
            case "requestTrackingAuthorization": {
                String qid = call.<String>argument("");
                Boolean useOther = call.<Boolean>argument("isUpdate");
                // No reply is sent here. The callback is set before request so that even an
                // immediate answer finds it, and replyTrackingAuth replies to this result later.
                // OaidHelper holds one callback, so a second request made before the first answers
                // replaces it.
                OaidHelper.getInstance().setCallback((q, reason) -> DartLayerPlugin.replyTrackingAuth(result, q, reason));
                OaidHelper.getInstance().request(App.getAppApplication(), qid, useOther);
                break;
            }
            case "picture_in_picture": {
                // Dart sends a map whose method and arguments entries are forwarded to
                // MainActivity.pipControl, which replies itself; without a map or a pipControl the
                // reply is false.
                if (call.arguments() instanceof Map && MainActivity.pipControl != null) {
                    String method = call.<String>argument("method");
                    Object args = call.<Object>argument("arguments");
                    MainActivity.pipControl.onMethodCall(result, method, args);
                } else {
                    result.success(false);
                }
                break;

            }
            // pass to ScreenViewPlugin
            default:
                // Every method name not matched above, including unknown ones, is answered by
                // ScreenViewPlugin.
                ScreenViewPlugin.INSTANCE.onMethodCall(call, result);
        }

    }

    // Replies with a map of oaid and code, then clears the callback. A Flutter Result accepts only
    // one reply, and a later callback would otherwise reach the used result.
    public static void replyTrackingAuth(MethodChannel.Result result, String q, String reason) {
        Map<String, String> reply = new HashMap<>();
        reply.put("oaid", q);
        reply.put("code", reason);
        result.success(reply);
        OaidHelper.getInstance().setCallback(null);
    }

    // channel is the one from the most recent setupChannel call, so events go to the engine
    // attached last.
    public final void invokeChannel(String method, Object data) {
        channel.invokeMethod(method, data);
    }
}
