package com.qq.e.comm.plugin.base.ad.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.view.View;

import cn.obretor.bodian.App;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.IDynamicAd;
import com.qq.e.comm.pi.IDynamicCallback;
import com.qq.e.comm.plugin.base.ad.jsbridge.AdCommonMethodHandler;
import com.qq.e.comm.plugin.base.ad.jsbridge.CommonMethodHandler;
import com.qq.e.comm.plugin.base.ad.jsbridge.RewardAdMethodHandler;
import com.qq.e.comm.plugin.base.ad.jsbridge.VideoPlayerMethodHandler;
import com.qq.e.tg.tangram.dynamic.DynamicCustomAdData;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom dynamic reward ad: the started SDK hands it out, it turns the host's ad data into
 * the JSON the dynamic page is drawn from, and the bridge modules its controller registers hand
 * the page's calls to the host's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicAdImplTest {

    private IDynamicAd startedSdkDynamicAd() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        return GDTADManager.getInstance().getPM().getPOFactory("base").getDynamicAd();
    }

    private static DynamicCustomAdData data(String ams) throws Exception {
        DynamicCustomAdData d = new DynamicCustomAdData();
        d.setPosId("rewardPos");
        d.setAdWidth(720);
        d.setMute(true);
        d.setVideoLocalPath("/cache/v.mp4");
        d.setCurrentAmsAdInfo(ams == null ? null : new JSONObject(ams));
        return d;
    }

    @Test
    public void formatsTheAdForTheDynamicPage() throws Exception {
        IDynamicAd ad = startedSdkDynamicAd();
        assertTrue(ad instanceof DynamicAdImpl);

        JSONObject out = new JSONObject(ad.formatData(data("{\"traceid\":\"t1\",\"cl\":\"c1\",\"title\":\"T\","
                + "\"video\":\"https://v\",\"video_duration\":30,\"play_duration\":12,"
                + "\"reward_info\":{\"reward_time\":9,\"reward_play_type\":1},"
                + "\"endcard_info\":\"{\\\"txt\\\":\\\"hi\\\",\\\"desc\\\":\\\"d\\\"}\","
                + "\"hippy_info\":{\"hippy_type\":2,\"hippy_module_id\":\"m\",\"hippy_template_id\":\"tp\"}}")));
        assertEquals("t1", out.getString("traceId"));
        assertEquals("m", out.getString("hippyModuleId"));
        assertEquals(9, out.getInt("effectiveTime"));
        // Play type 1 takes the video duration; the app is not installed, so the button says "learn more".
        assertEquals(30, out.getInt("duration"));
        assertEquals("hi", out.getString("txt"));
        assertEquals("了解详情", out.getString("buttonText"));
        assertEquals(ClickInfo_TYPE_DEFAULT, out.getInt("type"));
        assertEquals("rewardPos", out.getString("posId"));
        assertEquals(720, out.getInt("width"));
        assertTrue(out.getBoolean("mute"));
        assertEquals("/cache/v.mp4", out.getString("videoLocalPath"));
        assertFalse(out.has("hasExtraReward"));
    }

    @Test
    public void appAdButtonOffersTheDownloadUntilTheAppIsInstalled() throws Exception {
        IDynamicAd ad = startedSdkDynamicAd();
        String ams = "{\"producttype\":12,\"ext\":{\"pkg_name\":\"com.demo.endcard\"},"
                + "\"endcard_info\":\"{\\\"txt\\\":\\\"hi\\\"}\"}";
        assertEquals("立即下载", new JSONObject(ad.formatData(data(ams))).getString("buttonText"));

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.demo.endcard";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        assertEquals("了解详情", new JSONObject(ad.formatData(data(ams))).getString("buttonText"));
    }

    private static final int ClickInfo_TYPE_DEFAULT = com.qq.e.comm.plugin.base.ad.dynamic.click.ClickInfo.TYPE_DEFAULT;

    @Test
    public void durationAndRewardTimeFallBackAndPriceKeepsTheVideoUrl() throws Exception {
        IDynamicAd ad = startedSdkDynamicAd();
        // No reward time: the placement's switch decides (15 when unset); other play types use
        // play_duration, and a zero duration becomes 15 s.
        JSONObject out = new JSONObject(ad.formatData(data("{\"video\":\"https://v\",\"play_duration\":0,"
                + "\"price_info\":{\"price_text\":\"9.9\"}}")));
        assertEquals(15, out.getInt("effectiveTime"));
        assertEquals(15, out.getInt("duration"));
        assertEquals("https://v", out.getString("videoUrl"));
        assertEquals("9.9", out.getString("priceText"));

        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject(
                "{\"placements\":{\"rewardPos\":{\"rewardVideoEffectiveTime\":20}}}"));
        out = new JSONObject(ad.formatData(data("{\"play_duration\":7}")));
        assertEquals(20, out.getInt("effectiveTime"));
        assertEquals(7, out.getInt("duration"));

        // Nothing to format.
        assertEquals("", ad.formatData(null));
        assertEquals("", ad.formatData(data(null)));
        assertEquals("", ad.formatData(data("{}")));
    }

    @Test
    public void bridgeModulesHandTemplateCallsToTheHost() throws Exception {
        startedSdkDynamicAd();
        List<Object[]> events = new ArrayList<>();
        ADListener host = e -> {
            assertEquals(20, e.getType());
            events.add(e.getParas());
        };
        Object[] answer = new Object[1];
        DKMethodHandler.Callback page = new DKMethodHandler.Callback() {
            @Override
            public void onResult(Object result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(int code, String message) {
                answer[0] = code + ":" + message;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        AdCommonMethodHandler common = new AdCommonMethodHandler(host, view, "rewardPos");
        RewardAdMethodHandler reward = new RewardAdMethodHandler(host);
        VideoPlayerMethodHandler player = new VideoPlayerMethodHandler(host);
        assertTrue(common.invoke(null, "clickAction", new JSONObject().put("click_type", 2), page));
        assertTrue(reward.invoke(null, "onUserEarnedReward", null, page));
        assertTrue(player.invoke(null, "onPlayStatusChanged", new JSONObject(), page));
        assertEquals(3, events.size());
        assertEquals("clickAction", events.get(0)[0]);
        assertEquals(2, new JSONObject((String) events.get(0)[1]).getInt("click_type"));
        assertEquals("onUserEarnedReward", events.get(1)[0]);
        assertEquals("", events.get(1)[1]);
        assertEquals("", events.get(2)[1]);
        // The host answers the page through the callback handed on with the event.
        ((IDynamicCallback) events.get(0)[2]).onResult("ok");
        assertEquals("ok", answer[0]);
        ((IDynamicCallback) events.get(2)[2]).onFailure(3, "no video");
        assertEquals("3:no video", answer[0]);

        // AdCommon declines the template lookup and answers the insets itself (none off screen);
        // an empty method name is never taken.
        answer[0] = "unset";
        assertFalse(common.invoke(null, "getTemplateWithInfo", new JSONObject(), page));
        assertTrue(common.invoke(null, "getSafeAreaInsets", new JSONObject(), page));
        assertNull(answer[0]);
        assertFalse(reward.invoke(null, "", new JSONObject(), page));
        assertEquals(3, events.size());

        // Common: the page's init-finished call reaches the controller, and nothing else is taken.
        int[] inits = {0};
        CommonMethodHandler init = new CommonMethodHandler(() -> inits[0]++);
        assertTrue(init.invoke(null, "hippyInitFinished", null, page));
        assertFalse(init.invoke(null, "clickAction", null, page));
        assertEquals(1, inits[0]);
    }
}
