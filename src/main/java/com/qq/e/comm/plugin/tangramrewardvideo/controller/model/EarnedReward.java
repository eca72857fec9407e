package com.qq.e.comm.plugin.tangramrewardvideo.controller.model;

import com.qq.e.comm.plugin.util.JsonUtil;

import org.json.JSONObject;

/**
 * A reward the dynamic page says the user earned: for which ad, of which type (1: the reward of
 * the ad itself), whether the ad closes after it and whether the user may earn another one.
 */
public class EarnedReward {
    public String adKey;
    public int rewardType;
    public boolean closeAdAfterReward;
    public boolean againRewardEnabled;

    public static EarnedReward fromJson(JSONObject params) {
        EarnedReward reward = new EarnedReward();
        reward.adKey = JsonUtil.optString(params, "adKey");
        reward.rewardType = JsonUtil.optInt(params, "rewardType", 0);
        reward.closeAdAfterReward = JsonUtil.optInt(params, "closeAdAfterReward", 0) == 1;
        reward.againRewardEnabled = JsonUtil.optInt(params, "againRewardEnabled", 0) == 1;
        return reward;
    }

    @Override
    public String toString() {
        return "adKey:" + adKey + ";rewardType:" + rewardType + ";closeAdAfterReward:" + closeAdAfterReward
                + ";againRewardEnabled:" + againRewardEnabled;
    }
}
