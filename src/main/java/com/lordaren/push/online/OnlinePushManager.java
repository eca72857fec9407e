package com.lordaren.push.online;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lordaren.push.assist.AssistEnvironment;
import com.lordaren.push.base.eventbus.Subscribe;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.bus.EventBus;
import com.lordaren.push.cache.MessageCache;
import com.lordaren.push.entry.AppContext;
import com.lordaren.push.event.NotificationAction;
import com.lordaren.push.event.NotificationEvent;
import com.lordaren.push.event.PayloadEvent;
import com.lordaren.push.event.PushFailure;
import com.lordaren.push.notification.CustomNotification;
import com.lordaren.push.notification.NotificationUtils;
import com.lordaren.push.push.bean.AndroidMessage;

import java.io.Serializable;

/**
 * Online push: the on/off switch, posting built notifications to the system and handing message
 * events to the host app's TMEPushReceiver (broadcast ACTION_RECEIVE_MESSAGE to the own package,
 * extras "type", "message", "token").
 */
public class OnlinePushManager {
    private static final String TAG = "OnlinePushManager";
    public static final String ACTION_RECEIVE_MESSAGE = "com.lordaren.push.action.RECEIVE_MESSAGE";
    public static final int TYPE_PAYLOAD = 7;
    private static volatile OnlinePushManager instance;

    private volatile boolean enabled = true;
    private volatile AssistEnvironment environment;

    public static OnlinePushManager getInstance() {
        if (instance == null) {
            synchronized (OnlinePushManager.class) {
                if (instance == null) {
                    instance = new OnlinePushManager();
                }
            }
        }
        return instance;
    }

    public void setEnvironment(AssistEnvironment environment) {
        this.environment = environment;
    }

    public AssistEnvironment getEnvironment() {
        return environment;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        LogUtil.i(TAG, "setEnabled: " + enabled);
        this.enabled = enabled;
    }

    /**
     * Keeps the message so a later click or delete on its notification can find it.
     */
    public void markArrived(AndroidMessage message) {
        MessageCache.getInstance().put(message);
    }

    @Subscribe
    public void show(CustomNotification customNotification) {
        NotificationEvent event = customNotification.message;
        Context context = AppContext.appContext;
        NotificationManager nm = NotificationUtils.getNotificationManager();
        Notification notification = event.builder.build();
        if (Build.VERSION.SDK_INT >= 26 && notification.getChannelId() != null
                && nm.getNotificationChannel(notification.getChannelId()) == null) {
            nm.createNotificationChannel(new NotificationChannel(notification.getChannelId(),
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_HIGH));
        }
        nm.notify(event.notificationId, notification);
        LogUtil.i(TAG, "show: " + customNotification);
        if (customNotification.resendCount == 0) {
            EventBus.getInstance().post(new NotificationAction(NotificationAction.SHOWED, NotificationUtils.buildNotificationMessage(event.message)));
            EventBus.getInstance().post(new PushFailure(event.message, 1002));
        }
    }

    @Subscribe
    public void deliver(NotificationAction action) {
        Intent intent = newIntent(action.type);
        if (action.data instanceof Serializable && !(action.data instanceof String)) {
            intent.putExtra("message", (Serializable) action.data);
        } else if (action.data != null) {
            intent.putExtra("token", action.data.toString());
        }
        send(intent);
    }

    @Subscribe
    public void deliver(PayloadEvent event) {
        Intent intent = newIntent(TYPE_PAYLOAD);
        intent.putExtra("message", event.message);
        send(intent);
    }

    private Intent newIntent(int type) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(AppContext.appContext.getPackageName());
        intent.putExtra("type", type);
        return intent;
    }

    private void send(Intent intent) {
        try {
            AppContext.appContext.sendBroadcast(intent);
        } catch (Throwable t) {
            LogUtil.e(TAG, "send broadcast failed", t);
        }
    }
}
