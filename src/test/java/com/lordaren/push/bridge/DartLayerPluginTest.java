package com.lordaren.push.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** System helpers on "allin/dart_layer_api", registered at the start. */
@RunWith(RobolectricTestRunner.class)
public class DartLayerPluginTest {
    private static final String CH = "allin/dart_layer_api";

    @Test
    public void systemHelpersAnswerAndOpenSettings() {
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();

        assertEquals(false, dart.invokeFromDart(CH, "checkBatteryMode", null).value);

        HashMap<String, Object> args = new HashMap<>();
        args.put("packageName", "com.example.store");
        assertEquals(true, dart.invokeFromDart(CH, "goMarket", args).value);
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.store", market.getDataString());

        assertEquals(true, dart.invokeFromDart(CH, "openAutoStartSetting", null).value);
        Intent autoStart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), autoStart.getDataString());

        // Dart clears the app's notifications and is answered.
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        notifications.notify(7, new Notification.Builder(RuntimeEnvironment.getApplication(), "c").build());
        assertEquals(true, dart.invokeFromDart(CH, "cancelAllNotification", null).value);
        assertEquals(0, shadowOf(notifications).size());

        // Methods the layer does not know go on to the screen-view plugin.
        HashMap<String, Object> uid = new HashMap<>();
        uid.put("uid", "u9");
        assertEquals(true, dart.invokeFromDart(CH, "setUserId", uid).value);
        assertEquals("u9", com.lordaren.push.remote3.UserManager.getInstance().getUserId());
        HashMap<String, Object> desk = new HashMap<>();
        desk.put("isFloatPermissionGrant", true);
        assertEquals(false, dart.invokeFromDart(CH, "settingDeskLyric", desk).value);
        assertEquals("notImplemented", dart.invokeFromDart(CH, "noSuchHelper", null).kind);
    }
}
