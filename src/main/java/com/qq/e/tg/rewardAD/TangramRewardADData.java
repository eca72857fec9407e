package com.qq.e.tg.rewardAD;

/**
 * The reward ad that starts playing: its id, eCPM and eCPM level, and its index in the ad list.
 */
public class TangramRewardADData {
    public String adId;
    public int ecpm;
    public String ecpmLevel;
    private int adIndex;

    public int getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }
}
