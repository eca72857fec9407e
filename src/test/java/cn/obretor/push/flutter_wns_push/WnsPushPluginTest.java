package cn.obretor.push.flutter_wns_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.obretor.bodian.App;

import com.lordaren.push.badge.BadgeManager;
import com.lordaren.push.push.bean.NotificationMessage;
import com.lordaren.push.push.component.receiver.TMEPushReceiver;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "flutter_wns_push" plugin on the app's engine, called as Dart calls it, and the push receiver feeding it. */
@RunWith(RobolectricTestRunner.class)
public class WnsPushPluginTest {
    private static final String CHANNEL = "flutter_wns_push";

    @Before
    public void freshEngine() {
        // each test has a new App; the engine (and its plugins' context) is made anew for it
        FlutterEngineCache.getInstance().clear();
    }

    private static List<MethodCall> eventsToDart(DartExecutor dart) {
        return dart.callsToDart(CHANNEL);
    }

    @Test
    public void setBadgeFromDartSetsTheLauncherCountAndRejectsNonDigits() {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        Map<String, Object> args = new HashMap<>();
        args.put("number", "7");
        DartExecutor.Reply r = dart.invokeFromDart(CHANNEL, "setBadge", args);
        assertEquals("success", r.kind);
        assertEquals(7, BadgeManager.getBadgeCount(app));
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(BadgeManager.ACTION_BADGE_COUNT_UPDATE, sent.getAction());
        assertEquals(7, sent.getIntExtra("badge_count", -1));

        args.put("number", "-3");
        dart.invokeFromDart(CHANNEL, "setBadge", args);
        assertEquals(7, BadgeManager.getBadgeCount(app));
    }

    @Test
    public void clickedPushReachesDartAndIsReplayedOnceForALateDartSide() {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        Intent push = new Intent(TMEPushReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName());
        push.putExtra(TMEPushReceiver.EXTRA_TYPE, TMEPushReceiver.TYPE_NOTIFICATION_CLICKED);
        push.putExtra(TMEPushReceiver.EXTRA_MESSAGE,
                new NotificationMessage("app://song/1", "New song", "Listen now", 55L, "{}", "tag", 1));
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        List<MethodCall> calls = eventsToDart(dart);
        MethodCall event = calls.get(calls.size() - 1);
        assertEquals("notificationMessageEvent", event.method);
        Map<?, ?> args = (Map<?, ?>) event.arguments;
        assertEquals(WnsPushReceiver.Companion.getCLICKED_TYPE(), ((Number) args.get("type")).intValue());
        assertEquals("app://song/1", args.get("scheme"));

        int before = eventsToDart(dart).size();
        dart.invokeFromDart(CHANNEL, "getInitialWnsPushMsg", null);
        dart.invokeFromDart(CHANNEL, "getInitialWnsPushMsg", null);
        assertEquals(before + 1, eventsToDart(dart).size());
        assertTrue(eventsToDart(dart).get(before).arguments.toString().contains("New song"));
    }
}
