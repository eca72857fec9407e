package com.qq.e.tg.playable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.playable.TGPlayableAdDelegate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The playable ad screen's start: the public TADPlayableAD resolves the "playable" factory on the
 * started SDK, and starting the playable SDK stops at the first device/switch check that fails.
 */
@RunWith(RobolectricTestRunner.class)
public class TADPlayableADTest {
    private final List<String> heard = new CopyOnWriteArrayList<>();

    private TADPlayableAD newAd(App app) throws Exception {
        TADPlayableAD ad = new TADPlayableAD(app, "1101152570", "playablePos", new TADPlayableADListener() {
            @Override
            public void onAdInitialSuccess() {
                heard.add("ready");
            }

            @Override
            public void onPlayableSDKInitialSuccess() {
                heard.add("sdk");
            }

            @Override
            public void onError(int code) {
                heard.add("error " + code);
            }
        });
        GDTADManager.INIT_EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return ad;
    }

    private void settings(String json) throws Exception {
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject(json));
    }

    @Test
    public void playableSdkStartFollowsSwitchesAndDeviceFilters() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));

        // Switch off (the default): the delegate is handed out, the SDK start is refused.
        settings("{}");
        TADPlayableAD ad = newAd(app);
        assertTrue(ad.getPlayableDelegate() instanceof TGPlayableAdDelegate);
        ad.initPlayableSDK("wx", "ilink");
        assertEquals(List.of("ready", "error -1001"), heard);

        // Switch on, but the OS is below the configured minimum.
        heard.clear();
        settings("{\"playableAdEnable\":1,\"playableMinOsVersion\":99}");
        newAd(app).initPlayableSDK("wx", "ilink");
        assertEquals(List.of("ready", "error -1002"), heard);

        // The device's ABI is in the disabled list.
        heard.clear();
        settings("{\"playableAdEnable\":1,\"playableMinOsVersion\":21,\"playableDisableCpuAbi\":\""
                + android.os.Build.SUPPORTED_ABIS[0] + "\"}");
        newAd(app).initPlayableSDK("wx", "ilink");
        assertEquals(List.of("ready", "error -1004"), heard);

        // Brand/OS filter: this OS version with any brand.
        heard.clear();
        settings("{\"playableAdEnable\":1,\"playableMinOsVersion\":21,\"playableDisableCpuAbi\":\"none\","
                + "\"playableDisableBrandOrOsVer\":\"" + android.os.Build.VERSION.SDK_INT + "&\"}");
        newAd(app).initPlayableSDK("wx", "ilink");
        assertEquals(List.of("ready", "error -1006"), heard);

        // Model filter: any OS version with this model.
        heard.clear();
        settings("{\"playableAdEnable\":1,\"playableMinOsVersion\":21,\"playableDisableCpuAbi\":\"none\","
                + "\"playableDisableBrandOrOsVer\":\"1&none\",\"playableDisableModelOrOsVer\":\"&"
                + android.os.Build.MODEL + "\"}");
        newAd(app).initPlayableSDK("wx", "ilink");
        assertEquals(List.of("ready", "error -1005"), heard);
    }

    @Test
    public void playableSdkStartReportsAnSdkThatIsNotThere() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        // Every check passes, but the playable SDK's classes are not in the app: the start fails (-1003).
        settings("{\"playableAdEnable\":1,\"playableMinOsVersion\":21,\"playableDisableCpuAbi\":\"none\","
                + "\"playableDisableBrandOrOsVer\":\"1&none\",\"playableDisableModelOrOsVer\":\"1&none\"}");
        newAd(app).initPlayableSDK("wx", "ilink");
        long end = System.currentTimeMillis() + 5000;
        while (heard.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(List.of("ready", "error -1003"), heard);
    }
}
