/*
 * Sends named events from native code to the Dart side over one shared MethodChannel. The typed
 * helpers add a prefix such as reward_, splash_ or native_ and all lead into dispatchEvent.
 * dispatchEvent logs the event and then posts invokeMethod to the UI thread. Until setChannel has
 * been called, events are only logged.
 */
package com.lordaren.push.ad2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordaren.push.app2.AppContextHolder;
import com.lordaren.push.log.Logger2;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterEventSender {

    /**
     * Set by setChannel. While it is null, dispatchEvent logs each event and then drops it.
     */
    public static MethodChannel channel;

    public static void logEvent(@NonNull String event){
        logEventWithData(event, "");
    }
    public static void logEventWithData(@NonNull String event, @Nullable Object data){
    }
    public static void dispatchEvent(@NonNull String event, @Nullable Object data){
        // Map payloads are logged entry by entry; for example, event e with {a=1} logs "e a=1 ".
        if(data instanceof Map){
            StringBuilder pris = new StringBuilder();
            for (Object s : ((Map) data).entrySet()) {
                pris.append(s).append(" ");
            }
            Logger2.log("MethodChannelControl", event+ " "+pris);
        }else {
            Logger2.log("MethodChannelControl", event+ " "+data);
        }
        if(channel == null) return;
        // The invoke is posted to the UI thread, because MethodChannel calls must run on the
        // platform main thread.
        AppContextHolder.runOnUiThread(()->invokeChannel(event, data));
    }
    public static void invokeChannel(String event, Object data) {
        channel.invokeMethod(event, data);
    }

    public static void sendNativePoint(@NonNull String event, int point){
        // Wraps the point as {native_point: point} and sends it with the native_ prefix.
        Map<String, Object> info = new HashMap<>();
        info.put("native_point", point);
        sendNativeEvent(event, info);
    }
    public static void sendNativeEvent(@NonNull String event, @Nullable Object data) {
        dispatchEvent("native_"+event, data);
    }
    public static void sendPreloadSplashEvent(@NonNull String event, @Nullable Object data) {
        dispatchEvent("preload_splash_"+event, data);
    }
    public static void sendRewardEventEmpty(@NonNull String event) {
        // Empty events carry "" as data, not null.
        sendRewardEvent(event, "");
    }
    public static void sendRewardEvent(@NonNull String event, @Nullable Object data) {
       dispatchEvent("reward_"+event, data);
    }
    public static void setChannel(MethodChannel channel) {
        FlutterEventSender.channel = channel;
    }
    public static void sendSplashEventEmpty(@NonNull String event) {
        sendSplashEvent(event, "");
    }
    public static void sendSplashEvent(@NonNull String event, @Nullable Object data) {
        dispatchEvent("splash_"+event, data);
    }
}
