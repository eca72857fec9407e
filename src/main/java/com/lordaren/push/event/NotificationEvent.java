package com.lordaren.push.event;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.lordaren.push.bus.EventBus;
import com.lordaren.push.entry.AppContext;
import com.lordaren.push.push.bean.AndroidMessage;

import java.util.concurrent.CountDownLatch;

/**
 * One notification message going through the handler chain (NotificationHandler, banner, stay on
 * top). A fail reason or finish() stops the chain; a handler may block in await() until a
 * callback calls finish() (the message was consumed) or proceed() (the chain goes on).
 */
public class NotificationEvent implements EventBus.Chain {
    public static final String DEFAULT_CHANNEL_ID = "tme_push_default";

    public final AndroidMessage message;
    public final NotificationCompat.Builder builder;
    public Bitmap largeIcon;
    public int notificationId;
    public String reportId;
    public Object listener;
    /** Set once the message reached the user through a banner. */
    public volatile boolean bannerShown;
    public volatile String failReason;
    public volatile String finishReason;
    private final CountDownLatch latch = new CountDownLatch(1);

    public NotificationEvent(AndroidMessage message) {
        this.message = message;
        this.reportId = message.statTag;
        String channelId = message.notification != null && !TextUtils.isEmpty(message.notification.channelId)
                ? message.notification.channelId : DEFAULT_CHANNEL_ID;
        this.builder = new NotificationCompat.Builder(AppContext.appContext, channelId);
    }

    public String getChannelId() {
        return builder.build().getChannelId();
    }

    public void setFailReason(String reason) {
        this.failReason = reason;
    }

    public void finish(String reason) {
        this.finishReason = reason;
        latch.countDown();
    }

    public void proceed() {
        latch.countDown();
    }

    public void await() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean isStopped() {
        return failReason != null || finishReason != null;
    }

    @Override
    public String toString() {
        return "NotificationEvent{notificationId=" + notificationId + ", message=" + message + ", failReason=" + failReason + '}';
    }
}
