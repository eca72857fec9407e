package com.lordaren.push.push.handler.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordaren.push.service.NotificationResultService;

/**
 * Receives the removal of a push notification (tmepush://<package>/default?type=delete...).
 */
public class NotificationResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationResultService.handleResultIntent(intent);
    }
}
