package com.qq.e.comm.plugin.monitor.event;

/**
 * Monitor event ids of what the reward ad delegate tells its host (one per host callback).
 */
public class RewardEvents {
    public static final long LOAD_SUCCESS = 208101L;
    public static final long VIDEO_CACHED = 208102L;
    public static final long SHOW = 208103L;
    public static final long EXPOSE = 208104L;
    public static final long REWARD = 208105L;
    public static final long CLICK = 208106L;
    public static final long COMPLETE = 208107L;
    public static final long CLOSE = 208108L;
    public static final long ERROR = 208109L;
    public static final long PLAY = 208110L;
    public static final long S2S_REWARD = 208116L;
    public static final long EXTRA_REWARD = 208120L;
    public static final long PASSTHROUGH = 208121L;
}
