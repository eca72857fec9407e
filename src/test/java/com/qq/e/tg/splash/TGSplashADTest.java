package com.qq.e.tg.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The splash ad front the AMS splash adapter drives: it resolves the splash delegate on the started
 * SDK; a fetch asked for early waits for it, and with no ad server set the host hears
 * "no ad". The first splash of the day is told apart by the day of the last presentation.
 */
@RunWith(RobolectricTestRunner.class)
public class TGSplashADTest {
    private final List<String> heard = new CopyOnWriteArrayList<>();

    private final TGSplashAdListener listener = new TGSplashAdListener() {
        @Override public void onADFetch() { heard.add("fetch"); }
        @Override public void onADPresent() { heard.add("present"); }
        @Override public void onADExposure() { heard.add("exposure"); }
        @Override public void onADTick(long millisUntilFinished) { heard.add("tick " + millisUntilFinished); }
        @Override public void onADClicked() { heard.add("click"); }
        @Override public void onADSkip() { heard.add("skip"); }
        @Override public void onADDismissed() { heard.add("dismiss"); }
        @Override public void onNoAD(AdError error) { heard.add("noAD " + error.getErrorCode()); }
    };

    @Test
    public void fetchWaitsForTheDelegateAndEndsInNoAdWithoutOne() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        FrameLayout parent = new FrameLayout(app);
        View skip = new View(app);
        parent.addView(skip);

        TGSplashAD ad = new TGSplashAD(app, skip, "1101152570", "splashPos", listener, 3000,
                new HashMap<String, String>(), null);
        // No ad server is set: the SDK's splash delegate cannot ask one and the fetch ends in "no ad".
        GDTADManager.getInstance().getSM().updateCloudSetting(new org.json.JSONObject().put("adRequestUrl", ""));
        ad.fetchAdOnly();
        assertTrue(heard.isEmpty());
        GDTADManager.INIT_EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        GDTADManager.getInstance().getSM().updateCloudSetting(null);
        assertTrue(ad.getAdObject() != null);
        assertEquals(List.of("noAD 6000"), heard);
        // Showing without a fetched splash does nothing.
        ad.showAd(new FrameLayout(app));
        assertEquals(1, heard.size());

        // The host's views are let go of when it recycles them.
        ad.doRecycleSplashCustomView();
        assertEquals(0, parent.getChildCount());
        assertNull(ad.getSkipView());
    }

    @Test
    public void aPresentedSplashMarksTheDay() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        GDTADManager.getInstance().getAppContext().getSharedPreferences("com.qq.e.tg.splash", 0).edit().clear().commit();
        assertFalse(TGSplashAD.hasPlayedToday());

        TGSplashAD ad = new TGSplashAD(app, null, "1101152570", "splashPos", listener, 0, null, null);
        ad.getListener().onADFetch();
        assertFalse(TGSplashAD.hasPlayedToday());
        ad.getListener().onADPresent();
        ad.getListener().onADTick(2000L);
        assertTrue(TGSplashAD.hasPlayedToday());
        assertEquals(List.of("fetch", "present", "tick 2000"), heard);
    }
}
