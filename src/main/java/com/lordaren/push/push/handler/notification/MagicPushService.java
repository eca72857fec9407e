package com.lordaren.push.push.handler.notification;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lordaren.push.base.log.LogUtil;

/**
 * Started when a push notification is clicked: removes that notification from the status bar
 * (extra "notification_id") and stops.
 */
public class MagicPushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String id = intent == null ? null : intent.getStringExtra("notification_id");
        LogUtil.i("MagicPushService", "onStartCommand: notification_id = " + id);
        if (id != null) {
            try {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(Integer.parseInt(id));
            } catch (NumberFormatException ignored) {
                // "invalid_notification_id": the click came from a banner or a vendor channel.
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
