package com.lordaren.push.push.handler.notification;

import android.app.Activity;
import android.os.Bundle;

import com.lordaren.push.service.NotificationResultService;

/**
 * Receives the click of a push notification (tmepush://<package>/default?type=click...), hands it
 * to NotificationResultService, which opens the target page, and closes.
 */
public class NotificationResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationResultService.handleResultIntent(getIntent());
        finish();
    }
}
