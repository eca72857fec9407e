package com.qq.e.comm.plugin.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Notification helpers of the download and install notices.
 */
public class NotificationUtils {
    /** The system notification service, or null without a context. */
    public static NotificationManager getNotificationManager(Context context) {
        if (context == null) {
            return null;
        }
        Object service = context.getSystemService(Context.NOTIFICATION_SERVICE);
        return service instanceof NotificationManager ? (NotificationManager) service : null;
    }
}
