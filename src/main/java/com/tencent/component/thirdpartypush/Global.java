/*
 * Process-wide state for the push component: the application context, a log listener, the action
 * string that tags push intents, and settings that decide how PushNotify delivers them. init must
 * run before getContext and before getPushAction, which needs the context; otherwise getContext
 * throws. The delivery mode and receiver class name are plain setters that senders read on each
 * send.
 */
package com.tencent.component.thirdpartypush;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Global {

    private static final String TAG = "Global";
    /**
     * Log levels passed as the level argument of GlobalListener.onPrintLog; DefaultListener
     * matches only these five values and ignores any other.
     */
    public static final int LOG_VERBOSE = 1;
    public static final int LOG_DEBUG = 2;
    public static final int LOG_INFO = 4;
    public static final int LOG_WARN = 8;
    public static final int LOG_ERROR = 16;

    private static Context sContext;
    private static GlobalListener sListener = new DefaultListener();
    /**
     * Cached action string, built on first use by getPushAction and reused afterwards.
     */
    private static String sPushActionString;
    private static volatile boolean sNotifyPushByBroadcast = false;
    private static volatile String sReceiverClassName = null;

    public static Context getContext() {
        Context context = sContext;
        if (null == context) {
            throw new RuntimeException(
                    "Global's Context is NULL, have you call 'Global.init(this)' in your Application ?");
        }
        return context;
    }

    public static GlobalListener getGlobalListener() {
        return sListener;
    }

    public static String getPushAction() {
        if (TextUtils.isEmpty(sPushActionString)) {
            // The action embeds the package name, e.g. package com.example.app gives
            // third.party.push.to.com.example.app, so the filters in the receiver and service
            // match what PushNotify sends within the same app.
            sPushActionString = "third.party.push.to." + getContext().getPackageName();
        }
        return sPushActionString;
    }

    public static String getReceiverClassName() {
        return sReceiverClassName;
    }

    public static void init(@NonNull Context context, GlobalListener listener) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held; a null listener keeps the current one, which starts as DefaultListener.
        sContext = context.getApplicationContext();
        sListener = null == listener ? sListener : listener;
    }

    public static boolean isNotifyPushByBroadcast() {
        return sNotifyPushByBroadcast;
    }

    public static void setNotifyPushByBroadcast(boolean value) {
        sNotifyPushByBroadcast = value;
    }

    public static void setReceiverClassName(String receiverClassName) {
        sReceiverClassName = receiverClassName;
    }

    public interface GlobalListener {
        void onPrintLog(int level, String tag, String info, @Nullable Throwable tr);
    }

    public static class DefaultListener implements GlobalListener {

        @Override
        public void onPrintLog(int level, String tag, String info, @Nullable Throwable tr) {

            // Only the prefixed tag is built; nothing is written out
            switch (level) {
                case LOG_VERBOSE:
                    new StringBuilder().append("TPush:").append(tag);
                    break;
                case LOG_DEBUG:
                    new StringBuilder().append("TPush:").append(tag);
                    break;
                case LOG_INFO:
                    new StringBuilder().append("TPush:").append(tag);
                    break;
                case LOG_WARN:
                    new StringBuilder().append("TPush:").append(tag);
                    break;
                case LOG_ERROR:
                    new StringBuilder().append("TPush:").append(tag);
                    break;
            }
        }
    }
}
