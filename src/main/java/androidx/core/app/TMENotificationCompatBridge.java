package androidx.core.app;

import android.app.PendingIntent;

/**
 * Push SDK bridge into androidx.core.app: reads the content intent a NotificationCompat.Builder
 * holds (package-private there), so a custom view's button opens what the notification opens.
 */
public class TMENotificationCompatBridge {
    public static PendingIntent a(NotificationCompat.Builder builder) {
        return builder.mContentIntent;
    }
}
