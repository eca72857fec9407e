package com.lordaren.push.xrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.tencent.xrouter.XRouter;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/** XRouter's Dart plugins and event bus, over the channels the start registers on the main engine. */
@RunWith(RobolectricTestRunner.class)
public class XRouterChannelsTest {

    private static HashMap<String, Object> map(String k, Object v) {
        HashMap<String, Object> m = new HashMap<>();
        m.put(k, v);
        return m;
    }

    private DartExecutor dart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
    }

    @Test
    public void nativeCallReachesDartPluginAndGetsItsAnswer() throws Exception {
        DartExecutor dart = dart();
        String ch = "native/xrouternativecalldart";
        dart.setDartMethodHandler(ch, (call, result) ->
                result.success("pong:" + ((JSONObject) call.arguments).optString("request")));

        assertEquals(true, dart.invokeFromDart(ch, "registerDartPlugin", map("url", "song/like")).value);
        assertEquals("pong:{\"id\":1}", XRouter.callPlugin("native", "song/like", "{\"id\":1}", 1000));
        assertEquals("song/like", dart.callsToDart(ch).get(0).method);

        assertEquals(true, dart.invokeFromDart(ch, "unRegisterDartPlugin", map("url", "song/like")).value);
        assertNull(XRouter.callPlugin("native", "song/like", "{}", 100));

        DartExecutor.Reply noUrl = dart.invokeFromDart(ch, "registerDartPlugin", new HashMap<>());
        assertEquals("error", noUrl.kind);
        assertEquals(String.valueOf(ErrorCode.INVALID_EVENT.getCode()), noUrl.errorCode);
        assertEquals(String.valueOf(ErrorCode.INVALID_METHOD.getCode()),
                dart.invokeFromDart(ch, "other", null).errorCode);
    }

    @Test
    public void eventsPostedToXRouterReachSubscribedDart() throws Exception {
        DartExecutor dart = dart();
        dart.listenFromDart("native/xrouterEvent", null);
        assertEquals(true, dart.invokeFromDart("native/xrouterEventMethod", "subscribeEvent",
                map("event", "player.songChanged")).value);

        assertEquals(1, XRouter.postEvent("player.songChanged", "{\"rid\":\"42\"}"));
        assertEquals(0, XRouter.postEvent("player.other", "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        List<DartExecutor.Reply> events = dart.eventsToDart("native/xrouterEvent");
        assertEquals(1, events.size());
        JSONObject event = (JSONObject) events.get(0).value;
        assertEquals("player.songChanged", event.getString("event"));
        assertEquals("{\"rid\":\"42\"}", event.getString("data"));

        dart.invokeFromDart("native/xrouterEventMethod", "unSubscribeEvent", map("event", "player.songChanged"));
        assertEquals(0, XRouter.postEvent("player.songChanged", "{}"));
        assertTrue(dart.invokeFromDart("native/xrouterEventMethod", "nope", null).kind.equals("notImplemented"));
    }
}
