package com.lordaren.push.bridge;

import static org.junit.Assert.assertEquals;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Analytics channel "allin/dtsdk_analytics_plugin": nothing is reported before Dart configures it. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsPluginTest {
    private static final String CH = "allin/dtsdk_analytics_plugin";

    @Test
    public void eventsWaitForPreConfig() {
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
        AnalyticsPlugin.initialized = false;

        assertEquals("", dart.invokeFromDart(CH, "setUID", "u7").value);
        assertEquals("u7", AnalyticsPlugin.uid);
        assertEquals("u7", new DefaultReportInfo().getUserId());
        HashMap<String, Object> event = new HashMap<>();
        event.put("event", "play");
        event.put("data", new HashMap<>());
        assertEquals(false, dart.invokeFromDart(CH, "doEvent", event).value);
        assertEquals(false, dart.invokeFromDart(CH, "getOstarVersion", null).value);
    }
}
