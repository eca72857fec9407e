package com.lordaren.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lordaren.push.base.ShadowPushNative;
import com.lordaren.push.matrix.PushStandIn;
import com.lordaren.push.matrix.TMEMatrix;
import com.tencent.component.thirdpartypush.Const;
import com.tencent.component.thirdpartypush.PushNotify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * Offline (vendor) push from the program's start: with the SDK started from Dart, a vendor token
 * goes out as the app's push broadcast, the manifest's PushForwardReceiver hands it to
 * OfflinePushService, and the device registration sent to the push server carries it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPushNative.class)
public class OfflinePushTokenTest {

    @Test
    public void vendorTokenReachesThePushServerInTheDeviceRegistration() throws Exception {
        FlutterEngineCache.getInstance().clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        try (PushStandIn server = new PushStandIn()) {
            TMEMatrix.setServerUrl(server.url());
            FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor()
                    .invokeFromDart("flutter_wns_push", "init", null);

            PushNotify.sendRegisterToken("tok-mi-7", Const.TYPE_MIUI);
            shadowOf(Looper.getMainLooper()).idle();
            PushStandIn.Request reg = null;
            long end = System.currentTimeMillis() + 5000;
            while (reg == null && System.currentTimeMillis() < end) {
                for (PushStandIn.Request r : server.requests) {
                    if ((r.path.endsWith("t.push.device.register") || r.path.endsWith("t.push.device.update"))
                            && "tok-mi-7".equals(r.body.optString("xiaomi_token"))) {
                        reg = r;
                    }
                }
                Thread.sleep(20);
            }
            assertNotNull("registration with the vendor token reached the push server: " + paths(server), reg);
            assertEquals(TMEMatrix.getDeviceId(), reg.body.getString("device_id"));
        }
    }

    private static String paths(PushStandIn server) {
        StringBuilder sb = new StringBuilder();
        for (PushStandIn.Request r : server.requests) {
            sb.append(r.path).append(' ').append(r.body).append('\n');
        }
        return sb.toString();
    }
}
