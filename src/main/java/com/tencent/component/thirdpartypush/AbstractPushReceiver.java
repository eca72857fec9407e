/*
 * Receives push events sent by broadcast and hands them to subclasses. onReceive drops any intent
 * whose action is not Global.getPushAction(), reads the event code, vendor type, payload and
 * display flag from the extras, and dispatches to onPushReceived or onTokenReceived.
 */
package com.tencent.component.thirdpartypush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.component.thirdpartypush.utils.LogUtils;

public abstract class AbstractPushReceiver extends BroadcastReceiver {

    private static final String TAG = "ThirdPartyPush:Receiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent)
            return;

        String action = intent.getAction();
        // Global.getPushAction() throws if Global.init was never called, so this receiver relies
        // on init having run in the process first.
        if (!Global.getPushAction().equals(action)) {
            return;
        }
        int event = intent.getIntExtra(Const.KEY_PUSH_EVENT, -1);
        int type = intent.getIntExtra(Const.KEY_PUSH_TYPE, -1);
        String data = intent.getStringExtra(Const.KEY_PUSH_DATA);
        boolean isDisplay = intent.getBooleanExtra(Const.KEY_PUSH_IS_DISPLAY, false);
        // A known type and a non-empty payload are both required; a missing type (-1), null or
        // empty data, or an unknown event code is only logged.
        if (type != -1 && !TextUtils.isEmpty(data)) {
            if (event == Const.EVENT_RECEIVE_PUSH) {
                onPushReceived(data, type, isDisplay);
            } else if (event == Const.EVENT_REGISTER_TOKEN) {
                onTokenReceived(data, type);
            }
        }
        LogUtils.i(TAG, String.format("[event: %s][type: %s][data: %s]", event, type, data));
    }

    public abstract void onPushReceived(String data, int type, boolean isNotifyDisplay);

    public abstract void onTokenReceived(String data, int type);
}
