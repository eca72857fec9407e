package com.ixtatix.star.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.ixtatix.star.core.TokenStore;
import com.lordaren.push.bridge.AnalyticsPlugin;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The device-id SDK as Dart's "preConfig" on the analytics channel starts it: then it answers for its version and token. */
@RunWith(RobolectricTestRunner.class)
public class OstarSDKTest {
    private static final String CH = "allin/dtsdk_analytics_plugin";

    @Test
    public void preConfigInitialisesTheSdkForItsAppKey() {
        // the app's engine is made anew for this test
        FlutterEngineCache.getInstance().clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
        AnalyticsPlugin.initialized = false;
        Map<String, Object> config = new HashMap<>();
        config.put("dtAppKey", "0AND0TEST7");
        config.put("devId", "android-7");

        assertEquals("", dart.invokeFromDart(CH, "preConfig", config).value);
        assertTrue(AnalyticsPlugin.initialized);
        Object version = dart.invokeFromDart(CH, "getOstarVersion", null).value;
        assertEquals(OstarSDK.getInstance("0AND0TEST7").getSdkVersion(), version);
        assertFalse(((String) version).isEmpty());
        // started, the SDK answers from its token store, which no token has reached yet ("1" would mean not started)
        assertEquals("", dart.invokeFromDart(CH, "getOstarToken", null).value);
        assertEquals("2", TokenStore.getInstance("0AND0TEST7").errorCode);
    }
}
