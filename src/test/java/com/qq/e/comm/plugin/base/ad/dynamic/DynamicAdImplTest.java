package com.qq.e.comm.plugin.base.ad.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.IDynamicAd;
import com.qq.e.tg.tangram.dynamic.DynamicCustomAdData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The custom dynamic reward ad: the started SDK hands it out, and it turns the host's ad data into
 * the JSON the dynamic page is drawn from.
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

    private static final int ClickInfo_TYPE_DEFAULT = com.qq.e.comm.plugin.base.ad.dynamic.click.ClickInfo.TYPE_DEFAULT;

    @Test
    public void durationAndRewardTimeFallBackAndPriceReplacesTheVideoUrl() throws Exception {
        IDynamicAd ad = startedSdkDynamicAd();
        // No reward time: the placement's switch decides (15 when unset); other play types use
        // play_duration, and a zero duration becomes 15 s.
        JSONObject out = new JSONObject(ad.formatData(data("{\"video\":\"https://v\",\"play_duration\":0,"
                + "\"price_info\":{\"price_text\":\"9.9\"}}")));
        assertEquals(15, out.getInt("effectiveTime"));
        assertEquals(15, out.getInt("duration"));
        assertEquals("9.9", out.getString("videoUrl"));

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
}
