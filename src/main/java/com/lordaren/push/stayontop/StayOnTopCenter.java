/*
 * Keeps notifications marked to stay on top and posts them again each time the user unlocks the
 * device. handle turns every NotificationEvent into a CustomNotification and posts it on the
 * EventBus. When alwaysTop is 1, it also stores the notification in the shared Vector. On each
 * user-present broadcast, every stored notification is reported and reposted until it has been
 * resent five times, and it is dropped after that. An "operated" broadcast with a matching
 * notification_id removes it sooner. The constructor registers both receivers on the application
 * context.
 */
package com.lordaren.push.stayontop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lordaren.push.base.eventbus.Subscribe;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.entry.AppContext;
import com.lordaren.push.bus.EventBus;
import com.lordaren.push.bus.EventHandler;
import com.lordaren.push.notification.CustomNotification;
import com.lordaren.push.event.NotificationEvent;
import com.lordaren.push.push.bean.AndroidNotification;
import com.lordaren.push.report.ReportManager;
import com.lordaren.push.report.ReportParam;

import java.util.Iterator;
import java.util.Vector;

public class StayOnTopCenter implements EventHandler<NotificationEvent> {
    /**
     * The event handler and both receivers read and change this list. Vector locks each single
     * call but not a whole loop over it.
     */
    public Vector<CustomNotification> stayOnTopNotifications = new Vector<>();
    public BroadcastReceiver reSendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("StayOnTopCenter", "reSendReceiver: ");
            Iterator<CustomNotification> iterator = stayOnTopNotifications.iterator();
            while (iterator.hasNext()) {
                CustomNotification customNotification = iterator.next();
                // The count goes up before the check, so the first five unlocks repost the
                // notification and the sixth removes it.
                customNotification.resendCount++;
                if (customNotification.resendCount <= 5) {
                    reSendNotification(customNotification);
                } else {
                    LogUtil.i("StayOnTopCenter", "reSendReceiver: remove " + customNotification);
                    // Removing through the iterator keeps the loop valid. Calling remove on the
                    // list here would make the next call to next() throw.
                    iterator.remove();
                }
            }
        }
    };

    public BroadcastReceiver pushOperatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String notificationId = null;
            boolean removed = false;
            if (intent != null) {
                notificationId = intent.getStringExtra("notification_id");
                for (CustomNotification customNotification : stayOnTopNotifications) {
                    // The id is compared as a string because the extra is a string. A missing
                    // extra gives null, which never equals a value from String.valueOf.
                    if (String.valueOf(customNotification.message.notificationId).equals(notificationId)) {
                        stayOnTopNotifications.remove(customNotification);
                        removed = true;
                        // The loop must stop right after the remove, because the for-each iterator
                        // would throw on its next step.
                        break;
                    }
                }
            }

            LogUtil.i("StayOnTopCenter", "pushOperatedReceiver: notificationId = " + notificationId + ", removed = " + removed);
        }
    };

    public StayOnTopCenter() {
        registerReceivers();
    }

    public final void registerReceivers() {
        IntentFilter userPresentFilter = new IntentFilter();
        userPresentFilter.addAction(Intent.ACTION_USER_PRESENT);
        IntentFilter pushOperatedFilter = new IntentFilter();
        pushOperatedFilter.addAction("com.lordaren.push.operated");
        // From API level 33 the overload with a flags argument is used.
        if (Build.VERSION.SDK_INT >= 33) {
            AppContext.appContext.registerReceiver(reSendReceiver, userPresentFilter, 4);
            AppContext.appContext.registerReceiver(pushOperatedReceiver, pushOperatedFilter, 4);
        } else {
            AppContext.appContext.registerReceiver(reSendReceiver, userPresentFilter);
            AppContext.appContext.registerReceiver(pushOperatedReceiver, pushOperatedFilter);
        }
    }

    public final void reSendNotification(CustomNotification customNotification) {
        LogUtil.i("StayOnTopCenter", "reSendNotification: ");
        ReportParam param = ReportManager.newParam("");
        ReportManager.report(customNotification.message.reportId, param);
        // The same CustomNotification object, with its raised count, is posted again on the bus.
        EventBus.getInstance().post(customNotification);
    }

    @Subscribe(priority = 30)
    @Override
    public void handle(NotificationEvent event) {
        AndroidNotification notification = event.message.notification;
        CustomNotification customNotification = new CustomNotification(event);
        // Every notification is posted whether it stays on top or not. Only one with alwaysTop
        // equal to 1 is kept for reposting.
        EventBus.getInstance().post(customNotification);
        if (notification.alwaysTop == 1) {
            LogUtil.i("StayOnTopCenter", "handle: save " + customNotification);
            stayOnTopNotifications.add(customNotification);
        }
    }
}
