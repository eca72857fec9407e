package com.lordaren.push.push.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordaren.push.push.bean.CommandResult;
import com.lordaren.push.push.bean.NotificationMessage;
import com.lordaren.push.push.bean.PayloadMessage;

import java.io.Serializable;

/**
 * Receives what the push SDK delivers to the app (broadcast {@link #ACTION_RECEIVE_MESSAGE} to the own
 * package) and hands each kind to its callback. Subclass it and register it with that action.
 */
public abstract class TMEPushReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.lordaren.push.action.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TOKEN = "token";

    public static final int TYPE_NOTIFICATION_ARRIVED = 2;
    public static final int TYPE_NOTIFICATION_SHOWED = 3;
    public static final int TYPE_NOTIFICATION_CLICKED = 4;
    public static final int TYPE_NOTIFICATION_DELETED = 5;
    public static final int TYPE_DEVICE_REGISTERED = 6;
    public static final int TYPE_PAYLOAD = 7;
    public static final int TYPE_COMMAND_RESULT = 8;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        switch (type) {
            case TYPE_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(asNotification(message));
                break;
            case TYPE_NOTIFICATION_SHOWED:
                onNotificationMessageShowed(asNotification(message));
                break;
            case TYPE_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(asNotification(message));
                break;
            case TYPE_NOTIFICATION_DELETED:
                onNotificationMessageDeleted(asNotification(message));
                break;
            case TYPE_DEVICE_REGISTERED:
                onDeviceRegistered(intent.getStringExtra(EXTRA_TOKEN));
                break;
            case TYPE_PAYLOAD:
                onPayloadMessageReceived(message instanceof PayloadMessage ? (PayloadMessage) message : null);
                break;
            case TYPE_COMMAND_RESULT:
                onCommandResultReceived(message instanceof CommandResult ? (CommandResult) message : null);
                break;
            default:
                break;
        }
    }

    private static NotificationMessage asNotification(Serializable message) {
        return message instanceof NotificationMessage ? (NotificationMessage) message : null;
    }

    public abstract void onCommandResultReceived(CommandResult commandResult);

    public abstract void onDeviceRegistered(String token);

    public abstract void onNotificationMessageArrived(NotificationMessage notificationMessage);

    public abstract void onNotificationMessageClicked(NotificationMessage notificationMessage);

    public abstract void onNotificationMessageDeleted(NotificationMessage notificationMessage);

    public abstract void onNotificationMessageShowed(NotificationMessage notificationMessage);

    public abstract void onPayloadMessageReceived(PayloadMessage payloadMessage);
}
