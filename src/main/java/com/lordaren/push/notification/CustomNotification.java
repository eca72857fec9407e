package com.lordaren.push.notification;

import com.lordaren.push.event.NotificationEvent;

/**
 * A built notification ready to be posted to the system; StayOnTopCenter posts it again on unlock
 * for messages that must stay on top.
 */
public class CustomNotification {
    public final NotificationEvent message;
    public int resendCount;

    public CustomNotification(NotificationEvent message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "CustomNotification{notificationId=" + message.notificationId + ", resendCount=" + resendCount + '}';
    }
}
