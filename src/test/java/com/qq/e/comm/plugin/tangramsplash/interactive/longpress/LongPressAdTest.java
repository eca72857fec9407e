package com.qq.e.comm.plugin.tangramsplash.interactive.longpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.base.BaseInteractiveTask;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.webview.unjs.handler.XJJSInterface;
import com.qq.e.tg.tangram.TangramAdManager;
import com.tencent.ams.fusion.widget.longpress.LongPressView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The long-press splash widget on the started ad SDK: press, egg page bridge, fallbacks and reports. */
@RunWith(RobolectricTestRunner.class)
public class LongPressAdTest {
    private static final String EGG_URL = "http://127.0.0.1/egg.zip";

    private final List<View> views = new ArrayList<>();
    private final List<Boolean> clicks = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();

    private final InteractiveLifeListener splash = new InteractiveLifeListener() {
        @Override
        public void addInteractiveView(View view, FrameLayout.LayoutParams params) {
            views.add(view);
        }

        @Override
        public synchronized void onInteractiveClick(boolean jump) {
            clicks.add(jump);
        }

        @Override
        public void onInteractiveError(int code, String msg) {
            errors.add(code);
        }

        @Override
        public void onInteractiveFinish() {
        }
    };

    @Before
    public void startSdk() {
        // The host starts the ad SDK as the ad layer does.
        TangramAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "1101152570", null);
        assertTrue(GDTADManager.getInstance().isInitialized());
        StatTracer.drainEvents();
    }

    private LongPressAd newAd(String eggUrl) throws Exception {
        JSONObject json = new JSONObject().put("posid", "splash-pos").put("cl", "cl1").put("traceid", "t1")
                .put("interactive", new JSONObject().put("interactive_type", 3).put("long_press_duration", 400)
                        .put("title", "Hold").put("long_press_area_expand", 150));
        if (eggUrl != null) {
            json.put("easter_egg", new JSONObject().put("page_url", eggUrl));
        }
        AdData ad = new AdData();
        ad.initFromJson(json);
        LongPressAd task = new LongPressAd(ad, new InteractiveAdCallback(InteractiveAdCallback.START_HOT));
        task.setLifeListener(splash);
        return task;
    }

    private LongPressView showWidget(LongPressAd task) {
        assertTrue(task.start());
        task.notifyDrawEnable(true);
        shadowOf(Looper.getMainLooper()).idle();
        LongPressView view = (LongPressView) views.get(views.size() - 1);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
        return view;
    }

    private static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean taken = view.dispatchTouchEvent(e);
        e.recycle();
        return taken;
    }

    private void waitForClick() throws InterruptedException {
        for (int i = 0; i < 100 && clicks.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static JSONObject statParams(int id) {
        for (Object[] e : StatTracer.drainEvents()) {
            if ((Integer) e[0] == id) {
                return (JSONObject) e[3];
            }
        }
        return null;
    }

    @Test
    public void heldPressWithoutEggPageEndsInOnePlainClick() throws Exception {
        LongPressAd task = newAd(null);
        showWidget(task);
        // Outside the press area (heart near the lower middle) nothing starts.
        assertFalse(touch(views.get(0), MotionEvent.ACTION_DOWN, 20, 20));
        assertTrue(touch(views.get(0), MotionEvent.ACTION_DOWN, 500, 1500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitForClick();
        assertEquals(1, clicks.size());
        assertTrue(clicks.get(0));
        task.clearFromOutside();
        JSONObject stat = statParams(1310400);
        assertNotNull(stat);
        assertEquals("100", stat.getString("code"));
        assertEquals("hot", stat.getString("startMode"));
    }

    @Test
    public void releasedEarlyPressIsCancelledAndReportedAsBegun() throws Exception {
        LongPressAd task = newAd(null);
        showWidget(task);
        touch(views.get(0), MotionEvent.ACTION_DOWN, 500, 1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(views.get(0), MotionEvent.ACTION_UP, 500, 1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(clicks.isEmpty());
        task.clearFromOutside();
        assertEquals("2", statParams(1310400).getString("code"));
    }

    @Test
    public void missingEggPageIsReportedAndFinishFallsBackToClick() throws Exception {
        LongPressAd task = newAd("http://127.0.0.1/missing.zip");
        showWidget(task);
        JSONObject missing = statParams(1310370);
        assertNotNull(missing);
        assertEquals("resource_missing", missing.getString("reason"));
        touch(views.get(0), MotionEvent.ACTION_DOWN, 500, 1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitForClick();
        // No page answered onStart: the loader falls back to the click once, the widget adds none.
        Thread.sleep(100);
        assertEquals(1, clicks.size());
        assertTrue(clicks.get(0));
    }

    @Test
    public void eggPageBridgeStartsPageAtThePressPoint() throws Exception {
        File dir = DynamicImageFileUtil.getUnzipDir("splash-pos", EGG_URL);
        assertTrue(dir.mkdirs() || dir.isDirectory());
        try (FileWriter w = new FileWriter(new File(dir, "index.html"))) {
            w.write("<html></html>");
        }
        LongPressAd task = newAd(EGG_URL);
        showWidget(task);
        Field f = BaseInteractiveTask.class.getDeclaredField("webView");
        f.setAccessible(true);
        WebView web = (WebView) ((com.qq.e.comm.plugin.webview.inner.IInnerWebView) f.get(task)).getView();
        XJJSInterface page = (XJJSInterface) shadowOf(web).getJavascriptInterface(XJJSInterface.SERVICE);
        // Calls without params are refused; the page registers onStart, then says it is ready.
        page.handle("{\"service\":\"cnyService\",\"action\":\"onStart\",\"callbackId\":\"s1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("Params Empty"));
        page.handle("{\"service\":\"cnyService\",\"action\":\"onStart\",\"callbackId\":\"s1\",\"params\":{\"v\":1}}");
        page.handle("{\"service\":\"cnyService\",\"action\":\"ready\",\"callbackId\":\"r1\",\"params\":{\"v\":1}}");
        page.handle("{\"service\":\"cnyService\",\"action\":\"action\",\"callbackId\":\"a1\",\"params\":{\"type\":\"unmuted\"}}");
        assertTrue(task.isSoundOn());

        touch(views.get(0), MotionEvent.ACTION_DOWN, 500, 1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitForClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The egg page took over: click without jump, page shown over the splash, start answered.
        assertEquals(1, clicks.size());
        assertFalse(clicks.get(0));
        assertTrue(views.contains(web));
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"s1\"") && answer.contains("long_press_item") && answer.contains("touch_x"));

        page.handle("{\"service\":\"cnyService\",\"action\":\"close\",\"callbackId\":\"c1\",\"params\":{\"v\":1}}");
        assertEquals(Integer.valueOf(-4), errors.get(0));
        task.clearFromOutside();
    }
}
