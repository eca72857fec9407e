/*
 * Handles what a user does with a push notification. handleResultIntent pulls type, notification
 * id, message id and target scheme out of the intent's data URI, then delegates to
 * handleReceivedWithChannel. handleReceivedWithChannel validates the values and looks up the
 * message in MessageCache, so the message must have been cached beforehand. On "click" it posts
 * events, starts MagicPushService, broadcasts the operated action and opens the target page or the
 * launcher activity. On "delete" it posts events and broadcasts only.
 */
package com.lordaren.push.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.lordaren.push.entry.AppContext;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.bus.EventBus;
import com.lordaren.push.cache.MessageCache;
import com.lordaren.push.event.NotificationAction;
import com.lordaren.push.event.PushFailure;
import com.lordaren.push.monitor.ErrorReporter;
import com.lordaren.push.notification.NotificationUtils;
import com.lordaren.push.push.bean.AndroidMessage;
import com.lordaren.push.push.handler.notification.MagicPushService;
import com.lordaren.push.queue.PendingEventQueue;
import com.lordaren.push.thread.ThreadUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 通知栏相关服务类
 */
public class NotificationResultService {

    /**
     * Queries activities that handle MAIN/LAUNCHER within this package and returns the class name
     * of the first result that has an ActivityInfo. Returns null when none is found or when the
     * query throws.
     */
    public static String findLauncherActivity(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage(context.getPackageName());
            List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo ri : apps) {
                ActivityInfo ai = ri.activityInfo;
                if (ai != null) {
                    return ai.name;
                }
            }
        } catch (Throwable throwable) {
            LogUtil.e("NotificationResultService", "get Activity error", throwable);
        }
        return null;
    }

    /**
     * The intent's data URI is expected to carry all four query parameters. Each missing value is
     * caught later by the checks in handleReceivedWithChannel.
     */
    public static void handleResultIntent(Intent intent) {
        if (intent == null) {
            LogUtil.e("NotificationResultService", "onReceived: intent cannot be null");
            return;
        }

        Uri uri = intent.getData();
        String type = uri.getQueryParameter("type");
        String notificationId = uri.getQueryParameter("notification_id");
        String messageIdStr = uri.getQueryParameter("message_id");
        // messageId stays 0 when the parameter is missing or is not a number, because
        // Long.parseLong throws and the exception is caught. The later messageId == 0 check
        // rejects this case.
        long messageId = 0;
        try {
            messageId = Long.parseLong(messageIdStr);
        } catch (Throwable e) {
            LogUtil.e("NotificationResultService", "parse error: ", e);
        }

        String targetScheme = null;
        try {
            String rawTargetScheme = uri.getQueryParameter("target_scheme");
            if (rawTargetScheme != null) {
                targetScheme = URLDecoder.decode(rawTargetScheme, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("NotificationResultService", "onReceived: ", e);
        }

        handleReceived(type, notificationId, messageId, targetScheme);
    }

    /**
     * 发送操作完成广播
     *
     * @param notificationId 通知 id
     */
    public static void sendOperatedBroadcast(String notificationId) {
        // Broadcast carrying the notification id, sent once for each click or delete.
        Intent intent = new Intent("com.lordaren.push.operated");
        intent.putExtra("notification_id", notificationId);
        AppContext.appContext.sendBroadcast(intent);
    }

    public static void handleReceived(final String type, final String notificationId, final long messageId, final String targetScheme) {
        // Channel type 1 makes a click post its PushFailure event right away instead of taking the
        // delayed path.
        handleReceivedWithChannel(type, notificationId, messageId, targetScheme, 1);
    }

    public static void handleReceivedWithChannel(final String type, final String notificationId, final long messageId, final String targetScheme, int channelType) {
        LogUtil.i("NotificationResultService", "onReceived: type = " + type + ", notificationId = " + notificationId + ", messageId = " + messageId + ", targetScheme = " + targetScheme + ", channelType = " + channelType);
        // 参数合法性校验
        if (TextUtils.isEmpty(type)) {
            LogUtil.e("NotificationResultService", "onReceived: type cannot be null");
            ErrorReporter.reportError("NotificationResultService type cannot be null");
            return;
        }
        if (TextUtils.isEmpty(notificationId)) {
            LogUtil.e("NotificationResultService", "onReceived: notificationId cannot be null");
            ErrorReporter.reportError("NotificationResultService notificationId cannot be null");
            return;
        }
        // Zero is treated as missing because handleResultIntent leaves 0 when parsing fails.
        if (messageId == 0) {
            LogUtil.e("NotificationResultService", "onReceived: messageId cannot be null");
            ErrorReporter.reportError("NotificationResultService messageId cannot be null");
            return;
        }

        // The message must already be in the cache. OfflinePushService.handleClick puts it there
        // before calling this method.
        final AndroidMessage androidMessage = MessageCache.getInstance().get(messageId);
        if (androidMessage == null) {
            LogUtil.e("NotificationResultService", "NotificationResultService androidMessage cannot be null");
            ErrorReporter.reportError("NotificationResultService androidMessage cannot be null");
            return;
        }

        // Types other than "click" and "delete" pass validation but then do nothing.
        switch (type) {
            case "click":
                //点击操作，点击后打开产品指定页面
                EventBus.getInstance().post(new NotificationAction(4, NotificationUtils.buildNotificationMessage(androidMessage)));
                // Starts MagicPushService with the notification id before the target page is
                // launched.
                Intent intent = new Intent(AppContext.appContext, MagicPushService.class);
                intent.putExtra("notification_id", notificationId);
                AppContext.appContext.startService(intent);
                sendOperatedBroadcast(notificationId);

                Intent jumpIntent = new Intent(Intent.ACTION_VIEW);
                // check scheme
                ComponentName componentName = null;
                // Any failure while parsing or resolving the scheme is logged and reported, and
                // componentName stays null, which triggers the launcher fallback below.
                try {
                    jumpIntent.setData(Uri.parse(targetScheme));
                    jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    componentName = jumpIntent.resolveActivity(AppContext.appContext.getPackageManager());
                } catch (Throwable throwable) {
                    LogUtil.e("NotificationResultService", "onReceived: invalid scheme = " + targetScheme, throwable);
                    ErrorReporter.reportException("NotificationResultService invalid scheme[" + targetScheme + "]", throwable);
                }

                // Falls back to opening the app's launcher activity: the data is cleared so the
                // explicit class name alone decides the target.
                if (componentName == null) {// not supported
                    jumpIntent.setData(null);
                    jumpIntent.setClassName(AppContext.appContext, findLauncherActivity(AppContext.appContext));
                    LogUtil.e("NotificationResultService", "onReceived: invalid scheme[" + targetScheme + "], jump to main activity");
                    ErrorReporter.reportError("NotificationResultService invalid scheme[" + targetScheme + "]");
                }
                AppContext.appContext.startActivity(jumpIntent);

                // Code 1004 marks a click and 1005 marks a delete. channelType is copied so
                // listeners can tell which delivery path the click came from.
                final PushFailure clickInfo = new PushFailure(androidMessage, 1004);
                clickInfo.channelType = channelType;
                // Channel 2 is the path used by OfflinePushService. If AppContext is initialized,
                // the event is posted on the main thread after 1000 ms; otherwise it is queued in
                // PendingEventQueue.
                if (channelType == 2) {
                    // 延迟一秒发送点击事件
                    if (AppContext.initialized) {
                        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getInstance().post(clickInfo);
                            }
                        }, 1000);
                    } else {
                        PendingEventQueue.instance.add(clickInfo);
                    }
                } else {
                    EventBus.getInstance().post(clickInfo);
                }

                break;
            // A delete launches nothing: it only posts action 5, sends the broadcast and posts
            // PushFailure 1005, in that order.
            case "delete":
                //删除操作
                EventBus.getInstance().post(new NotificationAction(5, NotificationUtils.buildNotificationMessage(androidMessage)));
                sendOperatedBroadcast(notificationId);
                EventBus.getInstance().post(new PushFailure(androidMessage, 1005));
                break;
            default:
                break;
        }
    }
}
