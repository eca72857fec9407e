package cn.obretor.push.flutter_wns_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.obretor.bodian.App;

import com.lordaren.push.io.InterProcessImpl;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The matrix SDK's assist broadcast, sent by its inter-process platform, reaches the manifest's WnsNotifyReceiver and Dart. */
@RunWith(RobolectricTestRunner.class)
public class WnsNotifyReceiverTest {
    private static final String CHANNEL = "flutter_wns_push";

    @Before
    public void freshEngine() {
        FlutterEngineCache.getInstance().clear();
    }

    @Test
    public void assistForThisAppIsHandedToDartAndOneForAnotherAppIsNot() {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        InterProcessImpl platform = new InterProcessImpl(app);

        assertTrue(platform.isTagEnabled(3, app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        List<MethodCall> calls = dart.callsToDart(CHANNEL);
        MethodCall last = calls.get(calls.size() - 1);
        assertEquals("onAssisted", last.method);
        assertEquals(3, ((Number) last.arguments).intValue());

        int before = dart.callsToDart(CHANNEL).size();
        platform.isTagEnabled(4, "com.other.app");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, dart.callsToDart(CHANNEL).size());
    }
}
