package com.lordaren.push.startup;

import com.lordaren.push.base.eventbus.Subscribe;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.event.NotificationAction;

/**
 * Startup module of the push bus: logs the device registration (token) once the server answered.
 */
public class StartupModule {
    public volatile String token;

    @Subscribe(priority = 100)
    public void onAction(NotificationAction action) {
        if (action.type == NotificationAction.REGISTERED && action.data != null) {
            token = action.data.toString();
            LogUtil.i("StartupModule", "device registered, token = " + token);
        }
    }
}
