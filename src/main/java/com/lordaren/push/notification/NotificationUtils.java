/*
 * Static helpers over the shared AppContext: one fetches the system NotificationManager, and the
 * other copies an AndroidMessage into the NotificationMessage that reportArrive posts inside a
 * NotificationAction.
 */
package com.lordaren.push.notification;

import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lordaren.push.entry.AppContext;
import com.lordaren.push.push.bean.AndroidMessage;
import com.lordaren.push.push.bean.NotificationMessage;

public class NotificationUtils {
    public static NotificationManager getNotificationManager() {
        return (NotificationManager) AppContext.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Dereferences message.notification, so a message without a notification throws
     * NullPointerException. Scheme, title and body come from the notification; the other four
     * fields come from the message itself.
     */
    public static NotificationMessage buildNotificationMessage(@NonNull AndroidMessage message) {
        return new NotificationMessage(message.notification.scheme, message.notification.title, message.notification.body,
                message.messageId, message.payload, message.statTag, message.messageType);
    }
}
