/*
 * Handles each NotificationEvent through a chain of EventBus subscribers, each tagged with a
 * priority. Together they validate the message, report its arrival, assign a notification id,
 * attach icon, click and delete intents, and fill the NotificationCompat.Builder carried on the
 * event. A subscriber does not throw on a failed check; it records a reason on the event and posts
 * a PushFailure with code 1003 and a failureType naming the check. Subscribers share state only
 * through the event (builder, notificationId, largeIcon) and this instance's two counters. So
 * setClickAndDeleteIntent needs generateNotificationId to have run, and the show methods need
 * largeIcon filled beforehand.
 */
package com.lordaren.push.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TMENotificationCompatBridge;
import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import com.lordaren.push.base.eventbus.Subscribe;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.matrix.R;
import com.lordaren.push.entry.AppContext;
import com.lordaren.push.online.OnlinePushManager;
import com.lordaren.push.event.NotificationAction;
import com.lordaren.push.event.NotificationEvent;
import com.lordaren.push.event.PushFailure;
import com.lordaren.push.bus.EventBus;
import com.lordaren.push.bus.EventListener2;
import com.lordaren.push.push.bean.AndroidNotification;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Listens for NotificationEvent on the bus; one instance's counters keep ids and request codes
 * distinct across every event it handles.
 */
public class NotificationHandler implements EventListener2<NotificationEvent> {
    /**
     * Incremented before use, so the first notification id is 55001; AtomicInteger keeps ids
     * distinct if events arrive on several threads.
     */
    public AtomicInteger notificationIds = new AtomicInteger(55000);
    /**
     * Source of PendingIntent request codes, two per event (click, then delete), starting at
     * 65001. A new code never matches an earlier PendingIntent, so FLAG_CANCEL_CURRENT does not
     * cancel an older notification's intents.
     */
    public AtomicInteger requestCodes = new AtomicInteger(65000);

    /**
     * Checks in turn that the notification exists, that title and body are both non-empty, and
     * that messageId is not 0. Each failure posts PushFailure 1003 with failureType 1. The first
     * two checks return at once, so one event posts at most one failure here.
     */
    @Subscribe(priority = 100)
    public void verify(NotificationEvent notificationEvent) {
        LogUtil.i("NotificationHandler", "verify: " + notificationEvent);
        AndroidNotification androidNotification = notificationEvent.message.notification;
        if (androidNotification == null) {
            notificationEvent.setFailReason("notification cannot be null");
            PushFailure pushFailure = new PushFailure(notificationEvent.message, 1003);
            pushFailure.failureType = 1;
            EventBus.getInstance().post(pushFailure);
            return;
        }
        if (TextUtils.isEmpty(androidNotification.title) || TextUtils.isEmpty(androidNotification.body)) {
            notificationEvent.setFailReason("title and body cannot be null");
            PushFailure pushFailure = new PushFailure(notificationEvent.message, 1003);
            pushFailure.failureType = 1;
            EventBus.getInstance().post(pushFailure);
            return;
        }
        if (notificationEvent.message.messageId == 0) {
            notificationEvent.setFailReason("messageId cannot be 0");
            PushFailure pushFailure = new PushFailure(notificationEvent.message, 1003);
            pushFailure.failureType = 1;
            EventBus.getInstance().post(pushFailure);
        }
    }

    /**
     * Marks the message arrived with OnlinePushManager, posts a PushFailure with code 1001 and no
     * failureType, then posts a NotificationAction of type 2 carrying a NotificationMessage copy.
     * buildNotificationMessage reads message.notification, so a null notification throws there.
     */
    @Subscribe(priority = 110)
    public void reportArrive(NotificationEvent notificationEvent) {
        LogUtil.i("NotificationHandler", "reportArrive: ");
        OnlinePushManager.getInstance().markArrived(notificationEvent.message);
        EventBus.getInstance().post(new PushFailure(notificationEvent.message, 1001));
        EventBus.getInstance().post(new NotificationAction(2, NotificationUtils.buildNotificationMessage(notificationEvent.message)));
    }

    /**
     * When the online push switch is off, posts PushFailure 1003 with failureType 5; the builder
     * is left untouched.
     */
    @Subscribe(priority = 109)
    public void checkOnlinePushSwitch(NotificationEvent notificationEvent) {
        if (!OnlinePushManager.getInstance().isEnabled()) {
            LogUtil.w("NotificationHandler", "checkOnlinePushSwitch: " + "enable = false");
            notificationEvent.setFailReason("online push switch is off");
            PushFailure pushFailure = new PushFailure(notificationEvent.message, 1003);
            pushFailure.failureType = 5;
            EventBus.getInstance().post(pushFailure);
        }
    }

    @Subscribe(priority = 60)
    public void prepareChannel(NotificationEvent notificationEvent) {
    }

    @Subscribe(priority = 90)
    public void noDisturbing(NotificationEvent notificationEvent) {
    }

    @Subscribe(priority = 80)
    public void intercept(NotificationEvent notificationEvent) {
    }

    @Subscribe(priority = 70)
    public void downloadImage(NotificationEvent notificationEvent) {
    }

    /**
     * Stores the next id from notificationIds on the event; setClickAndDeleteIntent embeds this id
     * in both URIs, so this must run first.
     */
    @Subscribe(priority = 61)
    public void generateNotificationId(NotificationEvent notificationEvent) {
        notificationEvent.notificationId = notificationIds.incrementAndGet();
    }

    /**
     * Looks up resources by name in the host app's package. getIdentifier returns 0 when the
     * resource is absent, so a missing tme_push_icon drawable falls back to the app's own icon,
     * and a missing tme_push_color leaves the builder's color unset.
     */
    @Subscribe(priority = 58)
    public void setNotificationIcon(NotificationEvent notificationEvent) {
        NotificationCompat.Builder builder = notificationEvent.builder;
        int iconResId = AppContext.appContext.getResources().getIdentifier("tme_push_icon", "drawable", AppContext.appContext.getPackageName());
        if (iconResId > 0) {
            builder.setSmallIcon(iconResId);
        } else {
            builder.setSmallIcon(AppContext.appContext.getApplicationInfo().icon);
        }
        int colorResId = AppContext.appContext.getResources().getIdentifier("tme_push_color", "color", AppContext.appContext.getPackageName());
        if (colorResId > 0) {
            builder.setColor(AppContext.appContext.getResources().getColor(colorResId));
        }
        LogUtil.i("NotificationHandler", "setNotificationIcon: iconResId = " + iconResId + ", colorResId = " + colorResId);
    }

    @Subscribe(priority = 59)
    public void setClickAndDeleteIntent(NotificationEvent notificationEvent) {
        AndroidNotification androidNotification = notificationEvent.message.notification;
        NotificationCompat.Builder builder = notificationEvent.builder;
        // 点击
        Uri.Builder clickUriBuilder = new Uri.Builder();
        String encodeScheme = "";
        try {
            encodeScheme = URLEncoder.encode(androidNotification.scheme, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("NotificationHandler", "setClickAndDeleteIntent: ", e);
        }
        Uri clickUri = clickUriBuilder.scheme("tmepush")
                .authority(AppContext.appContext.getPackageName())
                .appendPath("default")
                .appendQueryParameter("type", "click")
                .appendQueryParameter("notification_id", String.valueOf(notificationEvent.notificationId))
                .appendQueryParameter("message_id", String.valueOf(notificationEvent.message.messageId))
                .appendQueryParameter("target_scheme", encodeScheme)
                .build();
        Intent clickIntent = new Intent(Intent.ACTION_VIEW);
        clickIntent.setData(clickUri);
        // Clicking starts an activity that resolves the tmepush VIEW intent; FLAG_IMMUTABLE keeps
        // the intent's URI fixed once handed to the system.
        PendingIntent clickPendingIntent = PendingIntent.getActivity(AppContext.appContext, requestCodes.incrementAndGet(),
                clickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(clickPendingIntent);
        // 移除
        Uri.Builder deleteUriBuilder = new Uri.Builder();
        Uri deleteUri = deleteUriBuilder.scheme("tmepush")
                .authority(AppContext.appContext.getPackageName())
                .appendPath("default")
                .appendQueryParameter("type", "delete")
                .appendQueryParameter("notification_id", String.valueOf(notificationEvent.notificationId))
                .appendQueryParameter("message_id", String.valueOf(notificationEvent.message.messageId))
                .appendQueryParameter("target_scheme", androidNotification.scheme)
                .build();
        Intent deleteIntent = new Intent(Intent.ACTION_VIEW);
        deleteIntent.setData(deleteUri);
        // Restricts the delete intent to this app's package; it is sent as a broadcast rather than
        // starting an activity.
        deleteIntent.setPackage(AppContext.appContext.getPackageName());
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(AppContext.appContext, requestCodes.incrementAndGet(),
                deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setDeleteIntent(deletePendingIntent);
    }

    @Subscribe(priority = 40)
    public void showSimulationBanner(NotificationEvent notificationEvent) {
    }

    /**
     * Handles only notificationStyle 0, setting title, body, auto-cancel and an optional large
     * icon. showGradientNotification has the same priority and handles styles 1 and 2, so any
     * other style gets no title or body from either method.
     */
    @Subscribe(priority = 50)
    public void showNormalNotification(NotificationEvent notificationEvent) {
        AndroidNotification androidNotification = notificationEvent.message.notification;
        if (androidNotification.notificationStyle != 0) {
            return;
        }
        LogUtil.i("NotificationHandler", "showNormalNotification: ");
        NotificationCompat.Builder builder = notificationEvent.builder;
        AndroidNotification notification = notificationEvent.message.notification;
        builder.setContentTitle(notification.title);
        builder.setContentText(notification.body);
        builder.setAutoCancel(true);
        if (notificationEvent.largeIcon != null) {
            builder.setLargeIcon(notificationEvent.largeIcon);
        }
    }

    /**
     * For style 1 or 2, fills one of two custom layouts whose background and text colors are
     * derived from the large icon; any other style returns before touching the builder.
     */
    @Subscribe(priority = 50)
    public void showGradientNotification(NotificationEvent notificationEvent) {
        AndroidNotification androidNotification = notificationEvent.message.notification;
        RemoteViews remoteViews;
        if (androidNotification.notificationStyle == 1) {
            remoteViews = new RemoteViews(AppContext.appContext.getPackageName(), R.layout.tme_push_gradient_notification_layout);
        } else if (androidNotification.notificationStyle == 2) {
            remoteViews = new RemoteViews(AppContext.appContext.getPackageName(), R.layout.tme_push_gradient_green_notification_layout);
        } else {
            return;
        }
        LogUtil.i("NotificationHandler", "showGradientNotification: ");
        NotificationCompat.Builder builder = notificationEvent.builder;
        AndroidNotification notification = notificationEvent.message.notification;
        Bitmap bitmap = notificationEvent.largeIcon;
        // Without an image this posts PushFailure 1003 with failureType 4, yet it still continues
        // below to set title, body and the unfilled RemoteViews on the builder.
        if (bitmap == null) {
            notificationEvent.setFailReason("image missing");
            PushFailure pushFailure = new PushFailure(notificationEvent.message, 1003);
            pushFailure.failureType = 4;
            EventBus.getInstance().post(pushFailure);
        } else {
            // 提取主色调
            Palette palette = Palette.from(bitmap)
                    .setRegion(9 * bitmap.getWidth() / 10, 0, bitmap.getWidth(), bitmap.getHeight())
                    .generate();
            // A result of 0 means no swatch was found. In that case background, overlay and text
            // colors stay as the layout defines them, and the original bitmap is shown.
            int dominantColor = getDominantColor(palette);
            if (dominantColor != 0) {
                // 设置背景色
                remoteViews.setInt(R.id.layout_custom_notification, "setBackgroundColor", dominantColor);
                remoteViews.setInt(R.id.layout_custom_notification_inner, "setBackgroundColor", dominantColor);
                // 渐变透明图
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Bitmap newImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newImage);
                // 绘制原图
                canvas.drawBitmap(bitmap, 0, 0, null);
                // 绘制渐变蒙层
                Paint paint = new Paint();
                // Left band, x from 0 to width/5: the opaque dominant color fades through alpha
                // 238, 204 and 51 to transparent, at stops 0, 0.1, 0.2, 0.6 and 1. For width 200
                // that band is x 0 to 40.
                paint.setShader(new LinearGradient(0, 0, width / 5, 0,
                        new int[]{dominantColor, ColorUtils.setAlphaComponent(dominantColor, 238), ColorUtils.setAlphaComponent(dominantColor, 204),
                                ColorUtils.setAlphaComponent(dominantColor, 0x33), 0x00000000}, new float[]{0f, 0.1f, 0.2f, 0.6f, 1f}, Shader.TileMode.CLAMP));
                canvas.drawRect(0, 0, width / 5, height, paint);
                // Right half, x from width/2 to width: transparent rising through alpha 153, 204
                // and 238 to opaque at the right edge, so x 100 to 200 for width 200. CLAMP holds
                // the end colors past the ends, and each drawRect confines its gradient to its
                // band.
                paint.setShader(new LinearGradient(width / 2, 0, width, 0,
                        new int[]{0, ColorUtils.setAlphaComponent(dominantColor, 0x99), ColorUtils.setAlphaComponent(dominantColor, 204),
                                ColorUtils.setAlphaComponent(dominantColor, 238), dominantColor}, new float[]{0f, 0.5f, 0.8f, 0.9f, 1f}, Shader.TileMode.CLAMP));
                canvas.drawRect(width / 2, 0, width, height, paint);
                // The masked copy replaces the local bitmap so setImageViewBitmap below shows it;
                // the event's largeIcon field is not reassigned.
                bitmap = newImage;
                // 确认字色
                if (ColorUtils.calculateLuminance(dominantColor) >= 0.5) {
                    remoteViews.setTextColor(R.id.tv_custom_notification_title, AppContext.appContext.getResources().getColor(R.color.tme_push_light_text_primary));
                    remoteViews.setTextColor(R.id.tv_custom_notification_content, AppContext.appContext.getResources().getColor(R.color.tme_push_light_text_secondary));
                } else {
                    remoteViews.setTextColor(R.id.tv_custom_notification_title, AppContext.appContext.getResources().getColor(R.color.tme_push_dark_text_primary));
                    remoteViews.setTextColor(R.id.tv_custom_notification_content, AppContext.appContext.getResources().getColor(R.color.tme_push_dark_text_secondary));
                }
            }
            // 设置角标
            remoteViews.setImageViewBitmap(R.id.img_custom_notification_image, bitmap);
            // 设置标题
            remoteViews.setViewVisibility(R.id.tv_custom_notification_title, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_custom_notification_title, notification.title);
            // 设置正文
            remoteViews.setViewVisibility(R.id.tv_custom_notification_content, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_custom_notification_content, notification.body);
            // 设置按钮点击
            remoteViews.setOnClickPendingIntent(R.id.btn_custom_notification_go, TMENotificationCompatBridge.a(builder));
        }

        // Runs whether or not the image was present, so for styles 1 and 2 the builder always gets
        // title, body, the custom content view and auto-cancel.
        builder.setContentTitle(notification.title);
        builder.setContentText(notification.body);
        builder.setContent(remoteViews);
        builder.setAutoCancel(true);
    }

    /**
     * Prefers the palette's dark muted swatch. If that is absent, takes the first non-null swatch
     * in getSwatches order, and returns 0 when the list is empty or holds only nulls, which the
     * caller reads as nothing found.
     */
    private static int getDominantColor(@NonNull Palette palette) {
        {
            int color = 0;
            Palette.Swatch dominantSwatch = palette.getDarkMutedSwatch();
            if (null == dominantSwatch) {
                List<Palette.Swatch> swatches = palette.getSwatches();
                if (swatches.size() == 0) {
                    return 0;
                }
                for (Palette.Swatch swatch : swatches) {
                    if (null != swatch) {
                        dominantSwatch = swatch;
                        break;
                    }
                }
            }
            if (dominantSwatch != null) {
                color = dominantSwatch.getRgb();
            }
            return color;
        }
    }
}
