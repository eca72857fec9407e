package com.norratra.adsdk;

/**
 * 项目中定制anim
 */
public final class R$anim {
    /**
     * Private constructor keeps this holder of id constants from being instantiated.
     */
    private R$anim() {
    }

    /**
     * an animation for the reward ad, behave like a alpha animation.
     */
    public static final int tme_ad_reward_fade_in = 2130772014;

    /**
     * an animation for the reward ad, behave like a alpha animation.
     */
    public static final int tme_ad_reward_fade_out = 2130772015;
}
