/*
 * Service counterpart of the push receiver: onStartCommand keeps only intents carrying the app's
 * push action, unpacks event, type, payload and display flag, and calls onPushReceived for push
 * events or onTokenReceived for token registrations, both implemented by subclasses.
 */
package com.tencent.component.thirdpartypush;

import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.component.thirdpartypush.utils.LogUtils;

public abstract class AbstractPushService extends Service {

    private static final String TAG = "ThirdPartyPush:Service";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips both dispatch and logging and goes straight to the default handling.
        if (null == intent)
            return super.onStartCommand(intent, flags, startId);

        String action = intent.getAction();
        if (!Global.getPushAction().equals(action)) {
            return super.onStartCommand(intent, flags, startId);
        }

        int event = intent.getIntExtra(Const.KEY_PUSH_EVENT, -1);
        int type = intent.getIntExtra(Const.KEY_PUSH_TYPE, -1);
        String data = intent.getStringExtra(Const.KEY_PUSH_DATA);
        boolean isDisplay = intent.getBooleanExtra(Const.KEY_PUSH_IS_DISPLAY, false);
        // Same gate as the receiver: the type must be present and the payload non-empty, otherwise
        // the event is only logged.
        if (type != -1 && !TextUtils.isEmpty(data)) {
            if (event == Const.EVENT_RECEIVE_PUSH) {
                onPushReceived(data, type, isDisplay);
            } else if (event == Const.EVENT_REGISTER_TOKEN) {
                onTokenReceived(data, type);
            }
        }
        LogUtils.i(TAG, String.format("[event: %s][type: %s][data: %s]", event, type, data));
        // Every path returns the base class's start mode, so restart behavior is whatever Service
        // defines by default.
        return super.onStartCommand(intent, flags, startId);
    }

    public abstract void onPushReceived(String data, int type, boolean isNotifyDisplay);

    public abstract void onTokenReceived(String data, int type);
}
