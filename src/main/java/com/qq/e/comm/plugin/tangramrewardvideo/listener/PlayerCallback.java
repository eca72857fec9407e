/*
 * Notifies a listener when playback starts and reports the reward result as a RewardError.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.listener;

import com.qq.e.comm.plugin.tangramrewardvideo.data.model.RewardError;

public interface PlayerCallback {

    void onStart();

    void onRewardResult(RewardError rewardError);
}
