package com.lordaren.push.personalpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import com.lordaren.push.base.ShadowPushNative;
import com.lordaren.push.matrix.PushStandIn;
import com.lordaren.push.matrix.TMEMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * Personalized push from the program's start: Dart's "init" on flutter_wns_push starts the SDK,
 * which registers the screen-on and user-present receivers; each broadcast is reported to the push
 * server as an action (1 screen on, 2 unlocked) with this device's id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPushNative.class)
public class PersonalizedPushTest {

    @Test
    public void screenOnAndUnlockAreReportedToThePushServer() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        FlutterEngineCache.getInstance().clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        try (PushStandIn server = new PushStandIn()) {
            TMEMatrix.setServerUrl(server.url());
            FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor()
                    .invokeFromDart("flutter_wns_push", "init", null);
            if (!registered(ScreenOnReceiver.class)) {
                // The SDK starts once per process: an earlier test's App holds its receivers.
                PersonalizedPushService.instance.init(app, TMEMatrix.remoteData, TMEMatrix.environment, TMEMatrix.currentConfig);
            }

            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
            PushStandIn.Request screenOn = server.await("push.t.report.action", 5000);
            assertNotNull("screen-on action reached the push server", screenOn);
            assertEquals(1, screenOn.body.getInt("action_type"));
            assertEquals(TMEMatrix.getDeviceId(), screenOn.body.getString("device_id"));

            server.requests.clear();
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            shadowOf(Looper.getMainLooper()).idle();
            PushStandIn.Request unlocked = server.await("push.t.report.action", 5000);
            assertNotNull("unlock action reached the push server", unlocked);
            assertEquals(2, unlocked.body.getInt("action_type"));
        }
    }

    private static boolean registered(Class<? extends BroadcastReceiver> type) {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (type.isInstance(w.broadcastReceiver)) {
                return true;
            }
        }
        return false;
    }
}
