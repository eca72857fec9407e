package event.bridge.core;

import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/**
 * Event bridge from native code to Dart: {@link #send} delivers a named event with JSON arguments as a
 * method call on the channel {@link #CHANNEL} of the engine this plugin is attached to. Events sent while
 * no engine is attached are dropped (send returns false).
 */
public class Flowz implements FlutterPlugin {
    public static final String CHANNEL = "event_bridge/flowz";

    /** Dart's answer to an event. */
    public interface Callback {
        void onResult(boolean success, Object result);
    }

    private static volatile MethodChannel channel;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel = null;
    }

    public static boolean isAttached() {
        return channel != null;
    }

    /**
     * Sends event (e.g. "MediaNext") with jsonArgs to Dart, on the main thread. callback may be null.
     */
    public static boolean send(final String event, final String jsonArgs, final Callback callback) {
        final MethodChannel ch = channel;
        if (ch == null || event == null) {
            return false;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ch.invokeMethod(event, jsonArgs, callback == null ? null : new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        callback.onResult(true, result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        callback.onResult(false, errorMessage);
                    }

                    @Override
                    public void notImplemented() {
                        callback.onResult(false, null);
                    }
                });
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
        return true;
    }
}
