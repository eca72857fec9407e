package com.qq.e.comm.plugin.tangramrewardvideo.data;

public class RewardAdExtra {
    public java.lang.Object getExtraJson() { return null; }
}
