package com.tencent.kant_router.containers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.lordaren.push.flutter3.ParsedRecord;
import com.lordaren.push.router.RouteCache;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.obretor.bodian.App;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

/**
 * A Flutter route nested in a native screen on the app's shared engine: Dart is told to push the
 * route, and the route is kept for the engine when the fragment's view goes.
 */
@RunWith(RobolectricTestRunner.class)
public class KantFlutterFragmentTest {

    @Test
    public void nestedRouteGoesToDartAndIsKeptWhenTheViewGoes() {
        App app = (App) RuntimeEnvironment.getApplication();
        FlutterEngine engine = app.getFlutterEngine();

        KantFlutterFragment fragment = new KantFlutterFragment();
        Bundle args = new Bundle();
        args.putString("cached_engine_id", App.ENGINE_ID);
        args.putString("url", "/song/detail");
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        List<MethodCall> calls = engine.getDartExecutor().callsToDart("_method_kant/channel");
        MethodCall push = calls.get(calls.size() - 1);
        assertEquals("kant.channel.flutter.push", push.method);
        Map<?, ?> route = (Map<?, ?>) push.arguments;
        assertEquals("/song/detail", route.get("url"));
        assertEquals(Boolean.TRUE, route.get("isNested"));

        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        List<ParsedRecord> kept = RouteCache.INSTANCE.get(App.ENGINE_ID);
        assertFalse(kept.isEmpty());
        assertEquals("/song/detail", kept.get(kept.size() - 1).getUrl());
    }

    @Test
    public void pausedFragmentLeavesTheEngineInactive() {
        App app = (App) RuntimeEnvironment.getApplication();
        FlutterEngine engine = app.getFlutterEngine();

        KantFlutterFragment fragment = new KantFlutterFragment();
        Bundle args = new Bundle();
        args.putString("cached_engine_id", App.ENGINE_ID);
        args.putString("url", "/song/detail");
        fragment.setArguments(args);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        controller.pause();
        List<Object> states = engine.getDartExecutor().messagesToDart("flutter/lifecycle");
        assertEquals("AppLifecycleState.inactive", states.get(states.size() - 1));
    }
}
