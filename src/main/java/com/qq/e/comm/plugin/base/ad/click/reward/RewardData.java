/*
 * Reward ad model built on AdModel. The constructor runs the base JSON initialisation, then
 * parseAdInfo reads the video, end card, landing page and play duration fields, the nested
 * reward_info object for reward time and play type, and the nested hippy_info object. The getters
 * expose the parsed values: getPlayDurationMs converts the stored seconds to milliseconds, and
 * getVideoUrl falls back to the first entry of the video URL list.
 */
package com.qq.e.comm.plugin.base.ad.click.reward;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

public class RewardData extends AdModel {
    private JSONObject rewardInfo; // 激励感知参数对象
    private int rewardTime; // 激励时间
    private int rewardPlayType;
    private int videoDuration;
    private int playDuration; // 单位秒
    private int innerAdShowType;
    private String endcardInfo;
    private String mqqLandingPage;
    private HippyInfo hippyInfo;

    /**
     * A NullPointerException from either step is printed and swallowed, so fields parsed before
     * the failure stay set and the rest keep their defaults.
     */
    public RewardData(JSONObject object) {
        try {
            super.initFromJson(object);
            parseAdInfo(object);
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
    }

    private void parseRewardInfo(JSONObject object) {
        // -1 is the default when reward_time or reward_play_type is absent.
        rewardTime = JsonUtil.optInt(object, "reward_time", -1);
        rewardPlayType = JsonUtil.optInt(object, "reward_play_type", -1);
    }

    /**
     * hippyInfo stays null unless hippy_info is a non-empty object, so callers of getHippyInfo
     * must handle null.
     */
    private void parseHippyInfo(JSONObject object) {
        if (JsonUtil.isNotEmpty(object)) {
            JSONObject hippyInfoObject = JsonUtil.getJSONObject(object, "hippy_info");
            if (JsonUtil.isNotEmpty(hippyInfoObject)) {
                hippyInfo = new HippyInfo();
                hippyInfo.hippyType = JsonUtil.getInt(hippyInfoObject, "hippy_type");
                hippyInfo.hippyModuleId = JsonUtil.getString(hippyInfoObject, "hippy_module_id");
                hippyInfo.hippyTemplateId = JsonUtil.getString(hippyInfoObject, "hippy_template_id");
            }
        }
    }

    public void parseAdInfo(JSONObject adInfo) {
        // Empty or null input returns early and leaves every field at its default.
        if (!JsonUtil.isNotEmpty(adInfo)) {
            return;
        }
        videoDuration = JsonUtil.getInt(adInfo, "video_duration");
        endcardInfo = JsonUtil.getString(adInfo, "endcard_info");
        innerAdShowType = JsonUtil.getInt(adInfo, "inner_adshowtype");
        mqqLandingPage = JsonUtil.getString(adInfo, "mqq_landing_page");
        playDuration = JsonUtil.getInt(adInfo, "play_duration");

        // The raw reward_info object is kept for getRewardInfo, and its two numeric fields are
        // also parsed out here.
        rewardInfo = JsonUtil.getJSONObject(adInfo, "reward_info");
        parseRewardInfo(rewardInfo);
        parseHippyInfo(adInfo);
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public String getEndcardInfo() {
        return endcardInfo;
    }

    @Override
    public int getInnerAdShowType() {
        return innerAdShowType;
    }

    public String getMqqLandingPage() {
        return mqqLandingPage;
    }

    /**
     * play_duration is stored in seconds, so a value of 15 gives 15000.
     */
    public int getPlayDurationMs() {
        return playDuration * 1000;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public JSONObject getRewardInfo() {
        return rewardInfo;
    }

    public int getRewardPlayType() {
        return rewardPlayType;
    }

    @Override
    public String getVideoUrl() {
        String videoUrl = super.getVideoUrl();
        // Falls back only when the base URL is empty and the list has items; if reading index 0
        // fails, for example on a non-String element, the error is logged and the empty base URL
        // is returned.
        if (TextUtils.isEmpty(videoUrl)) {
            if (ListUtil.isEmpty(getVideoUrlList())) {
                return videoUrl;
            }
            // 没有主视频地址时取列表中的第一个
            try {
                return (String) getVideoUrlList().get(0);
            } catch (Throwable e) {
                GDTLogger.e(e.getMessage());
                return videoUrl;
            }
        }
        return videoUrl;
    }

    public HippyInfo getHippyInfo() {
        return hippyInfo;
    }

    public static class HippyInfo {
        public int hippyType = 0;
        public String hippyModuleId;
        public String hippyTemplateId;

    }
}
