package com.plugin.flutter_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The pay plugin ("cn.zenrevik/flutter_pay") as Dart calls it on the main screen; the billing stand-in never takes money. */
@RunWith(RobolectricTestRunner.class)
public class FlutterPayHolderTest {
    private static final String CHANNEL = "cn.zenrevik/flutter_pay";

    private static Map<?, ?> answer(DartExecutor.Reply r) throws InterruptedException {
        for (int i = 0; i < 200 && !r.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(r.done);
        assertEquals("success", r.kind);
        return (Map<?, ?>) r.value;
    }

    @Test
    public void alipayOrderIsAnsweredUnpaidAndUndecodableOrdersAreRejected() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        // without a screen the plugin has no activity to pay from (static state of an earlier test is dropped)
        FlutterPayHolder.PayContext.setActivity(null);
        assertEquals(10, ((Number) answer(dart.invokeFromDart(CHANNEL, "ali", "{\"result\":\"1\",\"reqParas\":\"order=1\"}")).get("code")).intValue());

        Robolectric.buildActivity(MainActivity.class).setup();
        Map<?, ?> unpaid = answer(dart.invokeFromDart(CHANNEL, "ali", "{\"result\":\"1\",\"reqParas\":\"order=1\"}"));
        assertEquals(4000, ((Number) unpaid.get("code")).intValue());
        // an encoded (non-JSON) order stays undecoded
        assertEquals(11, ((Number) answer(dart.invokeFromDart(CHANNEL, "ali", "bm90LWpzb24=")).get("code")).intValue());
    }

    /** A rotation recreates the main screen; payments start from the new one. */
    @Test
    public void aRotatedScreenIsTheOnePaidFrom() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.recreate();
        assertSame(screen.get(), FlutterPayHolder.PayContext.getActivity());
    }
}
