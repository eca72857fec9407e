package com.lordaren.push.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.obretor.bodian.App;
import cn.obretor.bodian.FlutterRootActivity;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.flutter3.RouteStack;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Flutter page navigation over "_method_kant/channel" on the main engine the start registers. */
@RunWith(RobolectricTestRunner.class)
public class KantRouteTest {
    private static final String CH = "_method_kant/channel";

    private static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private DartExecutor registerRoutes(MainActivity activity) {
        KantFlutterEngine kant = KantEngineManager.getKantEngine("main");
        assertNotNull("MainActivity wraps the main engine", kant);
        DartExecutor dart = KantEngineManager.getFlutterEngine("main").getDartExecutor();
        dart.invokeFromDart(CH, "kant.channel.native.register@routers",
                map("pages", map("main", new ArrayList<>(Arrays.asList("/home", "/song/detail"))),
                        "listener", map("main", true)));
        assertTrue(kant.getReady());
        return dart;
    }

    @Test
    public void dartPushOfRegisteredPageOpensFlutterRootActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = registerRoutes(activity);

        DartExecutor.Reply routes = dart.invokeFromDart(CH, "kant.channel.native.get@routes", null);
        assertEquals(Arrays.asList("/home", "/song/detail"), ((Map<?, ?>) routes.value).get("main"));

        DartExecutor.Reply push = dart.invokeFromDart(CH, "kant.channel.native.push",
                map("url", "/song/detail", "toEntrypoint", "main", "params", map("id", 7),
                        "isNested", false, "uniqueId", "u1"));
        assertEquals(1, push.value);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlutterRootActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("/song/detail", opened.getStringExtra("url"));
        assertEquals("main", opened.getStringExtra("cached_engine_id"));

        // A url Flutter did not register opens nothing.
        dart.invokeFromDart(CH, "kant.channel.native.push",
                map("url", "/nowhere", "toEntrypoint", "main", "params", map(), "isNested", false, "uniqueId", "u2"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void flutterRouteStackAndQueries() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = registerRoutes(activity);
        RouteStack.INSTANCE.getRouteStack().clear();

        HashMap<String, Object> home = map("url", "/home", "index", 1, "platform", "flutter", "entrypoint", "main");
        HashMap<String, Object> detail = map("url", "/song/detail", "index", 1, "platform", "flutter", "entrypoint", "main");
        dart.invokeFromDart(CH, "kant.channel.native.push@flutter", map("currentRouteSettings", home));
        dart.invokeFromDart(CH, "kant.channel.native.push@flutter", map("currentRouteSettings", detail));
        assertEquals(2, RouteStack.INSTANCE.getRouteStack().size());

        DartExecutor.Reply previous = dart.invokeFromDart(CH, "kant.channel.native.get@previousRouteSettings", null);
        assertEquals("/home", ((Map<?, ?>) previous.value).get("url"));

        // Popping settings that are not on top leaves the stack as it is; the top one pops.
        dart.invokeFromDart(CH, "kant.channel.native.pop@flutter", map("settings", home));
        assertEquals(2, RouteStack.INSTANCE.getRouteStack().size());
        dart.invokeFromDart(CH, "kant.channel.native.pop@flutter", map("settings", detail));
        assertEquals(1, RouteStack.INSTANCE.getRouteStack().size());
        assertNull(dart.invokeFromDart(CH, "kant.channel.native.get@previousRouteSettings", null).value);

        assertEquals("0", dart.invokeFromDart(CH, "kant.channel.native.is@native", map("url", "/home")).value);
        assertEquals(true, dart.invokeFromDart(CH, "kant.channel.native.detect@method",
                map("name", "kant.channel.native.push")).value);
        assertEquals(false, dart.invokeFromDart(CH, "kant.channel.native.detect@method", map("name", "x")).value);
        assertEquals("notImplemented", dart.invokeFromDart(CH, "kant.channel.native.unknown", null).kind);
        // A handler that throws answers a channel error.
        assertEquals("error", dart.invokeFromDart(CH, "kant.channel.native.detect@method", null).kind);
        assertFalse(RouteStack.INSTANCE.getInitialized());

        // Flutter awaits its page events: a listed one is answered.
        assertEquals("success", dart.invokeFromDart(CH, "kant.channel.native.flutter@didPush",
                map("settings", detail)).kind);
    }

    @Test
    public void wrappingAnEngineTellsListenersItsEntrypointAttached() {
        App app = (App) RuntimeEnvironment.getApplication();
        FlutterEngine engine = app.getFlutterEngine();
        List<String> heard = new ArrayList<>();
        EntryPointListener listener = new EntryPointListener() {
            @Override
            public void onEntryPointAttached(String entryPoint) {
                heard.add("attached " + entryPoint);
            }

            @Override
            public void onEntryPointDetached(String entryPoint) {
                heard.add("detached " + entryPoint);
            }
        };
        EntryPointDispatcher.INSTANCE.getListeners().add(listener);
        try {
            KantEngineManager.createEngine(app, "main", engine);
        } finally {
            EntryPointDispatcher.INSTANCE.getListeners().remove(listener);
        }
        assertEquals(List.of("attached main"), heard);
    }
}
