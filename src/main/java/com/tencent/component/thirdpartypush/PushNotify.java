/*
 * Builds the intents that announce a received push or a registered token and delivers them inside
 * the app, either as a broadcast or by starting a service, as Global.isNotifyPushByBroadcast
 * chooses. Both senders set the push action and this app's package, optionally pin the intent to
 * the class from Global.getReceiverClassName, add the event extras, and pass it to notify.
 */
package com.tencent.component.thirdpartypush;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.component.thirdpartypush.utils.LogUtils;

public class PushNotify {

    private static final String TAG = "PushNotify";

    private static void notify(Intent intent) {
        boolean broadcast = Global.isNotifyPushByBroadcast();
        LogUtils.i(TAG, "notifyByBroadcast: " + broadcast);
        if (broadcast) {
            Global.getContext().sendBroadcast(intent);
        } else {
            try {
                // A refused start is only logged; the event is neither retried nor sent as a
                // broadcast instead.
                Global.getContext().startService(intent);
            } catch (IllegalStateException ignored) {
                /*
                 * 有可能触发 cannot startService for intent Intent ...: Not allowed to start service Intent ..: app
                 * is in background
                 */
                LogUtils.w(TAG, "cannot startService for intent " + intent, ignored);
            }
        }
    }

    public static void sendPush(String data, int type, boolean isShow) {
        String action = Global.getPushAction();
        String packageName = Global.getContext().getPackageName();
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        String className = Global.getReceiverClassName();
        // With a class name set the intent becomes explicit to that class, which has to fit the
        // delivery mode: a receiver for broadcasts, a service otherwise.
        if (!TextUtils.isEmpty(className)) {
            intent.setComponent(new ComponentName(packageName, className));
        }
        intent.putExtra(Const.KEY_PUSH_EVENT, Const.EVENT_RECEIVE_PUSH);
        intent.putExtra(Const.KEY_PUSH_TYPE, type);
        intent.putExtra(Const.KEY_PUSH_DATA, data);
        intent.putExtra(Const.KEY_PUSH_IS_DISPLAY, isShow);
        notify(intent);
        LogUtils.i(TAG, "send push: " + System.currentTimeMillis() + " action: " + action + " packageName: "
                + packageName);
    }

    public static void sendRegisterToken(String data, int type) {
        String action = Global.getPushAction();
        String packageName = Global.getContext().getPackageName();
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        String className = Global.getReceiverClassName();
        if (!TextUtils.isEmpty(className)) {
            intent.setComponent(new ComponentName(packageName, className));
        }
        // No display flag is added, so handlers read it as false for token events.
        intent.putExtra(Const.KEY_PUSH_EVENT, Const.EVENT_REGISTER_TOKEN);
        intent.putExtra(Const.KEY_PUSH_TYPE, type);
        intent.putExtra(Const.KEY_PUSH_DATA, data);
        notify(intent);
        LogUtils.i(TAG, "send token: " + System.currentTimeMillis() + " action: " + action + " packageName: "
                + packageName);
    }
}
