package com.lordaren.push.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lordaren.push.base.PushManager;
import com.lordaren.push.matrix.PushStandIn;
import com.lordaren.push.matrix.TMEMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

/**
 * Pass-through push from the program's start: after Dart's "init", a pushed message of type 2 is
 * no notification; its payload reaches Dart as onPayloadMessageReceived, and one without a payload
 * is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PassThroughTest {

    @Test
    public void passThroughPayloadReachesDart() throws Exception {
        FlutterEngineCache.getInstance().clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
        try (PushStandIn server = new PushStandIn()) {
            TMEMatrix.setServerUrl(server.url());
            dart.invokeFromDart("flutter_wns_push", "init", null);
            long end = System.currentTimeMillis() + 5000;
            while (PushManager.getInstance().notifyCallback == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            PushManager.getInstance().dispatchMessage("t.push.notify.message",
                    "{\"messageId\":77,\"messageType\":2,\"statTag\":\"s77\",\"payload\":\"{\\\"k\\\":1}\"}");
            PushManager.getInstance().dispatchMessage("t.push.notify.message",
                    "{\"messageId\":78,\"messageType\":2,\"statTag\":\"s78\",\"payload\":\"\"}");

            MethodCall got = null;
            int payloads = 0;
            end = System.currentTimeMillis() + 5000;
            while (got == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                payloads = 0;
                for (MethodCall call : dart.callsToDart("flutter_wns_push")) {
                    if (call.method.equals("onPayloadMessageReceived")) {
                        payloads++;
                        got = call;
                    }
                }
                Thread.sleep(20);
            }
            assertNotNull("payload reached Dart", got);
            Map<?, ?> args = (Map<?, ?>) got.arguments;
            assertEquals("{\"k\":1}", args.get("payload"));
            assertEquals(77L, ((Number) args.get("messageId")).longValue());
            assertEquals("s77", args.get("statTag"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("an empty payload is not forwarded", 1, payloads);
            for (MethodCall call : dart.callsToDart("flutter_wns_push")) {
                boolean about77 = call.arguments instanceof Map && Long.valueOf(77).equals(((Map<?, ?>) call.arguments).get("messageId"));
                assertTrue("a pass-through message is no notification: " + call.method, !about77 || call.method.equals("onPayloadMessageReceived"));
            }
        }
    }
}
