/*
 * Reports whether the app may post notifications, asking NotificationManagerCompat.
 */
package com.lordaren.push.eo;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationSwitch {

    public static boolean areNotificationsEnabled(Context context) {
        // Starting at true means any error thrown during the check is reported as notifications
        // being enabled.
        boolean enable = true;
        try {
            enable = NotificationManagerCompat.from(context)
                    .areNotificationsEnabled();
        } catch (Throwable ignored) {
        }
        return enable;
    }

}
