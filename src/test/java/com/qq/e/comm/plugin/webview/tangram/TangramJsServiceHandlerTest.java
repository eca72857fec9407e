package com.qq.e.comm.plugin.webview.tangram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.webview.unjs.IUnJsWebView;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;
import com.qq.e.comm.plugin.webview.unjs.handler.XJJSInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The "videoService" page bridge on the started SDK: a page script registers a shake sensor; weak
 * readings only count as shaking, and once the asked number of strong shakes is reached the page
 * gets the "onSensorNotice" event.
 */
@RunWith(RobolectricTestRunner.class)
public class TangramJsServiceHandlerTest {

    @Test
    public void pageRegistersShakeAndIsToldWhenItCompletes() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject("{\"enableXJJSInterface\":1}"));
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSm = shadowOf(sm);
        shadowSm.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        final List<String> scripts = new ArrayList<>();
        final View page = new View(app);
        UnJsBridge bridge = new UnJsBridge(new IUnJsWebView() {
            @Override
            public void evaluateJavaScript(String script) {
                scripts.add(script);
            }

            @Override
            public View getWebView() {
                return page;
            }
        }, new JSONObject());
        TangramJsServiceHandler handler = new TangramJsServiceHandler(null, new JSONObject());
        assertEquals("videoService", handler.getServiceName());
        bridge.addHandler(handler.getServiceName(), handler);
        XJJSInterface js = new XJJSInterface(bridge);

        // 150 = 1.5 g, two shakes; the x and y axes count fully, z by half.
        js.handle("{\"service\":\"videoService\",\"action\":\"registerSensor\",\"params\":"
                + "{\"type\":1,\"params\":{\"shakeAcceleration\":150,\"shakeTimes\":2}}}");
        assertEquals(1, shadowSm.getListeners().size());

        send(shadowSm, 3f, 0f, 0f);      // 0.3 g: not a shake
        send(shadowSm, 20f, 0f, 0f);     // about 2 g: one shake
        assertTrue(scripts.isEmpty());
        send(shadowSm, 0f, 0f, 40f);     // z at half weight, about 2 g: the second shake
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, scripts.size());
        assertEquals("window.UnJsBridge&&window.UnJsBridge.onEvent(\"onSensorNotice\",{\"type\":1})", scripts.get(0));

        // Completed: further shakes are not reported until the delayed reset.
        send(shadowSm, 30f, 0f, 0f);
        assertEquals(1, scripts.size());
    }

    private static void send(ShadowSensorManager shadowSm, float x, float y, float z) throws Exception {
        Thread.sleep(25); // readings closer than the sample interval are dropped
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, z}).build();
        shadowSm.sendSensorEventToListeners(event);
    }
}
