package com.lordaren.push.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import com.lordaren.push.base.PushManager;
import com.lordaren.push.push.handler.notification.MagicPushService;
import com.lordaren.push.push.handler.notification.NotificationResultActivity;
import com.lordaren.push.entry.AppContext;
import com.lordaren.push.service.TokenService;
import com.lordaren.push.push.handler.notification.simulation.FloatingViewActivity;
import com.lordaren.push.widget.FloatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

/**
 * The push SDK job from the program's start: App -> engine with its plugins -> Dart calls
 * "init" on flutter_wns_push -> token from the push server stand-in reaches Dart -> a pushed
 * message becomes a system notification, its arrival/show are reported to the server and Dart,
 * a click opens the app and reaches Dart; with online push switched off a message is refused;
 * a banner-style message shows in the registered activity and a tap on it opens the message;
 * Dart's local notifications are shown and cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSdkStartTest {
    private static final String CHANNEL = "flutter_wns_push";

    @Test
    public void pushSdkStartsFromDartAndDeliversMessages() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        FlutterEngineCache.getInstance().clear(); // an engine left by an earlier test holds that test's App
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
        try (PushStandIn server = new PushStandIn()) {
            TMEMatrix.setServerUrl(server.url());
            boolean startedBefore = TMEMatrix.currentConfig != null;

            DartExecutor.Reply init = dart.invokeFromDart(CHANNEL, "init", null);
            assertEquals(Boolean.TRUE, init.value);
            if (startedBefore) {
                // The SDK starts once per process: an earlier test's start already fetched the token.
                TokenService.getToken(TMEMatrix.pushChannel, TMEMatrix.environment, TMEMatrix.currentConfig.accountType);
            }

            // Token: request carries this device's id, the answer reaches Dart.
            PushStandIn.Request tokenReq = server.await("t.push.device.get_token", 5000);
            assertNotNull("token request reached the push server", tokenReq);
            String deviceId = TMEMatrix.getDeviceId();
            assertEquals(deviceId, tokenReq.body.getString("device_id"));
            MethodCall registered = awaitCallToDart(dart, "onDeviceRegistered");
            assertEquals("tok-" + deviceId, registered.arguments);

            // The native transport's push callback (PushNativeCallback.onPushCallback -> dispatchMessage) is set once the device registered.
            long end = System.currentTimeMillis() + 5000;
            while (PushManager.getInstance().notifyCallback == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertNotNull(PushManager.getInstance().notifyCallback);

            PushManager.getInstance().dispatchMessage("t.push.notify.message", message(9001, "Hello", "New song"));
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> shown = shadowOf(nm).getAllNotifications();
            assertEquals(1, shown.size());
            Notification notification = shown.get(0);
            assertEquals("Hello", shadowOf(notification).getContentTitle().toString());
            assertEquals(2, ((Map<?, ?>) awaitCallToDart(dart, "notificationMessageEvent", 2).arguments).get("type"));
            assertNotNull("arrival reported", awaitReport(server, 1001));
            assertNotNull("show reported", awaitReport(server, 1002));

            // Click on the notification: Dart hears it, the app's launcher opens.
            shadowOf(app).clearNextStartedActivities();
            shadowOf(app).clearStartedServices();
            Intent click = shadowOf(notification.contentIntent).getSavedIntent();
            Robolectric.buildActivity(NotificationResultActivity.class, click).create();
            Map<?, ?> clicked = (Map<?, ?>) awaitCallToDart(dart, "notificationMessageEvent", 3).arguments;
            assertEquals(9001L, ((Number) clicked.get("messageId")).longValue());
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(MagicPushService.class.getName(), service.getComponent().getClassName());
            StringBuilder opened = new StringBuilder();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                opened.append(next.getComponent() == null ? next.toString() : next.getComponent().getClassName()).append(' ');
            }
            assertTrue(opened.toString(), opened.toString().contains("cn.obretor.bodian.EntryActivity"));
            assertNotNull("click reported", awaitReport(server, 1004));

            // Online push off: the next message is refused and reported as failure type 5.
            Map<String, Object> off = new HashMap<>();
            off.put("enable", false);
            dart.invokeFromDart(CHANNEL, "enableOnlinePush", off);
            PushManager.getInstance().dispatchMessage("t.push.notify.message", message(9002, "Second", "x"));
            assertEquals(1, shadowOf(nm).getAllNotifications().size());
            PushStandIn.Request refused = awaitReport(server, 1003);
            assertNotNull(refused);
            assertEquals(5, refused.body.getInt("failure_type"));
            assertEquals(9002L, refused.body.getLong("message_id"));

            // In-app banner (simulationStyle 1): shown in the registered activity instead of the
            // status bar; tapping it opens the message like a notification click.
            Map<String, Object> on = new HashMap<>();
            on.put("enable", true);
            dart.invokeFromDart(CHANNEL, "enableOnlinePush", on);
            Activity activity = Robolectric.buildActivity(FloatingViewActivity.class).setup().get();
            AppContext.registerActivity(activity);
            Thread pushThread = new Thread(() -> PushManager.getInstance().dispatchMessage("t.push.notify.message",
                    message(9003, "Banner", "b", ",\"simulationStyle\":1,\"simulationScene\":1")));
            pushThread.start();
            FloatingView banner = null;
            end = System.currentTimeMillis() + 5000;
            while (banner == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                banner = findBanner((ViewGroup) activity.getWindow().getDecorView());
                Thread.sleep(20);
            }
            assertNotNull("banner shown in the activity", banner);
            assertEquals("Banner", banner.titleView.getText().toString());
            ((View) banner.titleView.getParent()).performClick();
            pushThread.join(5000);
            shadowOf(Looper.getMainLooper()).idle();
            Map<?, ?> bannerClick = (Map<?, ?>) awaitCallToDart(dart, "notificationMessageEvent", 3, 9003L).arguments;
            assertEquals("b", bannerClick.get("body"));
            assertEquals("no status-bar notification for a banner that was tapped", 1, shadowOf(nm).getAllNotifications().size());
            assertNull(findBanner((ViewGroup) activity.getWindow().getDecorView()));

            // Local notification from Dart: shown under its id, then cleared.
            Map<String, Object> local = new HashMap<>();
            local.put("local_notification", "{\"id\":7,\"title\":\"Daily\",\"content\":\"c\",\"fireTime\":1700000000000,\"extra\":\"e\"}");
            dart.invokeFromDart(CHANNEL, "sendLocalNotification", local);
            assertEquals("Daily", shadowOf(shadowOf(nm).getNotification(7)).getContentTitle().toString());
            Map<String, Object> clear = new HashMap<>();
            clear.put("id", 7);
            dart.invokeFromDart(CHANNEL, "clearLocalNotification", clear);
            assertNull(shadowOf(nm).getNotification(7));
        }
    }

    private static FloatingView findBanner(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof FloatingView) {
                return (FloatingView) child;
            }
            if (child instanceof ViewGroup) {
                FloatingView found = findBanner((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String message(long id, String title, String body) {
        return message(id, title, body, "");
    }

    private static String message(long id, String title, String body, String extra) {
        return "{\"messageId\":" + id + ",\"messageType\":1,\"statTag\":\"tag" + id + "\",\"payload\":\"p\","
                + "\"notification\":{\"title\":\"" + title + "\",\"body\":\"" + body + "\",\"scheme\":\"bodian://song/1\"" + extra + "}}";
    }

    private static PushStandIn.Request awaitReport(PushStandIn server, int code) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (PushStandIn.Request r : server.requests) {
                if (r.path.endsWith("t.push.report.message") && r.body.optInt("code") == code) {
                    return r;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static MethodCall awaitCallToDart(DartExecutor dart, String method) throws InterruptedException {
        return awaitCallToDart(dart, method, -1, -1L);
    }

    private static MethodCall awaitCallToDart(DartExecutor dart, String method, int type) throws InterruptedException {
        return awaitCallToDart(dart, method, type, -1L);
    }

    /**
     * Waits (running the main looper) for a call to Dart; type >= 0 / messageId >= 0 also match the
     * "type" / "messageId" arguments.
     */
    private static MethodCall awaitCallToDart(DartExecutor dart, String method, int type, long messageId) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (MethodCall call : dart.callsToDart(CHANNEL)) {
                Map<?, ?> args = call.arguments instanceof Map ? (Map<?, ?>) call.arguments : null;
                if (call.method.equals(method)
                        && (type < 0 || (args != null && Integer.valueOf(type).equals(args.get("type"))))
                        && (messageId < 0 || (args != null && args.get("messageId") instanceof Number
                        && ((Number) args.get("messageId")).longValue() == messageId))) {
                    return call;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no call " + method + " to Dart");
    }
}
