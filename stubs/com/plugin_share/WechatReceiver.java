// Stand-in for the "plugin_share" Flutter plugin's WeChat callback receiver (Java side of that plugin).
package com.plugin_share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Gets the intents the WeChat entry activity forwards (action {@link #ACTION}) and hands them to
 * {@link #onReceive(Intent)}.
 */
public abstract class WechatReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.plugin_share.action.WECHAT_RESP";

    public abstract void onReceive(Intent intent);

    @Override
    public void onReceive(Context context, Intent intent) {
        onReceive(intent);
    }

    public static void register(Context context, WechatReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION + "." + context.getPackageName());
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregister(Context context, WechatReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    public static void send(Context context, Intent resp) {
        Intent intent = new Intent(resp);
        intent.setAction(ACTION + "." + context.getPackageName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
