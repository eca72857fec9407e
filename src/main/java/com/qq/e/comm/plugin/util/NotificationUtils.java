package com.qq.e.comm.plugin.util;

public class NotificationUtils {
    public static android.app.NotificationManager getNotificationManager(android.content.Context p0) { return null; }
}
