package com.qq.e.tg.rewardAD;

import com.qq.e.comm.util.AdError;

/**
 * Events of a reward ad, from load to close.
 */
public interface TangramRewardADListener {
    void onADLoad();

    void onADCached();

    void onADShow();

    void onADExpose();

    void onADPlay(TangramRewardADData data);

    void onReward();

    void onReward(RewardResult result);

    void onADClick();

    void onADComplete();

    void onADClose();

    void onError(AdError error);
}
