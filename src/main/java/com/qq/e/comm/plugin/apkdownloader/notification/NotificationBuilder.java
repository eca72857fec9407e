package com.qq.e.comm.plugin.apkdownloader.notification;

public class NotificationBuilder {
    public android.app.Notification build() { return null; }
    public static com.qq.e.comm.plugin.apkdownloader.notification.NotificationBuilder create(android.content.Context p0) { return null; }
    public void setContentIntent(android.app.PendingIntent p0) {}
    public java.lang.Object setContentText(java.lang.String p0) { return null; }
    public com.qq.e.comm.plugin.apkdownloader.notification.NotificationBuilder setContentTitle(java.lang.String p0) { return null; }
}
