package com.lordaren.push.stayontop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lordaren.push.base.PushManager;
import com.lordaren.push.bus.EventBus;
import com.lordaren.push.entry.AppContext;
import com.lordaren.push.matrix.PushStandIn;
import com.lordaren.push.matrix.TMEMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.List;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * Stay-on-top push from the program's start: after Dart's "init", a message marked alwaysTop is shown and,
 * when the user clears it, shown again on each unlock (at most 5 times); once the user acted on it
 * ("com.lordaren.push.operated") it is no longer re-posted; a plain message is never re-posted.
 */
@RunWith(RobolectricTestRunner.class)
public class StayOnTopTest {

    @Test
    public void alwaysTopMessageIsPostedAgainOnUnlockUntilOperated() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        FlutterEngineCache.getInstance().clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        try (PushStandIn server = new PushStandIn()) {
            TMEMatrix.setServerUrl(server.url());
            FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor()
                    .invokeFromDart("flutter_wns_push", "init", null);
            long end = System.currentTimeMillis() + 5000;
            while (PushManager.getInstance().notifyCallback == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            if (!registered()) {
                // The SDK starts once per process: an earlier test's App held the receivers.
                AppContext.updateContext(app);
                registeredCenter().registerReceivers();
            }
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

            PushManager.getInstance().dispatchMessage("t.push.notify.message", message(9101, "Top", ",\"alwaysTop\":1"));
            PushManager.getInstance().dispatchMessage("t.push.notify.message", message(9102, "Plain", ""));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, shadowOf(nm).getAllNotifications().size());

            nm.cancelAll();
            unlock(app);
            assertEquals("only the stay-on-top message is posted again", 1, shadowOf(nm).getAllNotifications().size());
            assertEquals("Top", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());

            // the user acted on it: the next unlock posts nothing
            nm.cancelAll();
            String id = String.valueOf(registeredCenter().stayOnTopNotifications.get(0).message.notificationId);
            app.sendBroadcast(new Intent("com.lordaren.push.operated").putExtra("notification_id", id));
            shadowOf(Looper.getMainLooper()).idle();
            unlock(app);
            assertEquals(0, shadowOf(nm).getAllNotifications().size());

            // at most 5 re-posts per message
            PushManager.getInstance().dispatchMessage("t.push.notify.message", message(9103, "Again", ",\"alwaysTop\":1"));
            int reposts = 0;
            for (int i = 0; i < 7; i++) {
                nm.cancelAll();
                unlock(app);
                reposts += shadowOf(nm).getAllNotifications().size();
            }
            assertEquals(5, reposts);
            assertNull(find(registeredCenter().stayOnTopNotifications, 9103));
        }
    }

    private static void unlock(App app) {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(long id, String title, String extra) {
        return "{\"messageId\":" + id + ",\"messageType\":1,\"statTag\":\"tag" + id + "\",\"payload\":\"p\","
                + "\"notification\":{\"title\":\"" + title + "\",\"body\":\"b\",\"scheme\":\"bodian://song/1\"" + extra + "}}";
    }

    private static Object find(List<?> saved, long messageId) {
        for (Object o : saved) {
            if (o.toString().contains(String.valueOf(messageId))) {
                return o;
            }
        }
        return null;
    }

    private static boolean registered() {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver.getClass().getEnclosingClass() == StayOnTopCenter.class) {
                return true;
            }
        }
        return false;
    }

    /** The StayOnTopCenter the SDK registered on its event bus. */
    private static StayOnTopCenter registeredCenter() throws Exception {
        Field handlers = EventBus.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        for (Object h : (List<?>) handlers.get(EventBus.getInstance())) {
            Field target = h.getClass().getDeclaredField("target");
            target.setAccessible(true);
            if (target.get(h) instanceof StayOnTopCenter) {
                return (StayOnTopCenter) target.get(h);
            }
        }
        throw new AssertionError("no StayOnTopCenter registered");
    }
}
