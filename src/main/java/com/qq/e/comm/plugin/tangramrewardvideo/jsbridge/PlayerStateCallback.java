package com.qq.e.comm.plugin.tangramrewardvideo.jsbridge;

/**
 * Ticks of the reward page's play countdown: a tick every interval, the reached gradient reward
 * level, and the end of the countdown.
 */
public interface PlayerStateCallback {

    void onTick();

    void onRewardLevel(int level);

    void onFinish();
}
