package com.qq.e.comm.plugin.monitor.event;

public class RewardEvents {
    public static final int CLICK = 35052;
    public static final int CLOSE = 31536;
    public static final int COMPLETE = 67033;
    public static final int ERROR = 41691;
    public static final int EXPOSE = 851;
    public static final int EXTRA_REWARD = 82155;
    public static final int LOAD_SUCCESS = 11364;
    public static final int PASSTHROUGH = 93798;
    public static final int PLAY = 9525;
    public static final int REWARD = 59239;
    public static final int S2S_REWARD = 49332;
    public static final int SHOW = 12560;
    public static final int VIDEO_CACHED = 95617;
}
