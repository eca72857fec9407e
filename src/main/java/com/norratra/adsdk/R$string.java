/*
 * Maps each string name to an int through public static final fields with literal values, letting
 * other code name a string rather than a number; the class has no state and cannot be
 * instantiated.
 */
package com.norratra.adsdk;

/**
 * 项目中定制string
 */
public final class R$string {
    /**
     * Private and empty, so the class serves only as a namespace for its static fields.
     */
    private R$string() {
    }

    /**
     * Values climb by one from 2131755315 here to 2131755351 at tme_ad_stop, 37 fields in
     * declaration order with no repeats.
     */
    public static final int tme_ad_bar_collected = 2131755315;
    public static final int tme_ad_cancel_btn_text = 2131755316;
    public static final int tme_ad_close_tip_content = 2131755317;
    public static final int tme_ad_close_tip_title = 2131755318;
    public static final int tme_ad_collect = 2131755319;
    public static final int tme_ad_collected = 2131755320;
    public static final int tme_ad_comment = 2131755321;
    public static final int tme_ad_common_loading_text = 2131755322;
    public static final int tme_ad_confirm_btn_text = 2131755323;
    public static final int tme_ad_play = 2131755324;
    public static final int tme_ad_reward_close = 2131755325;
    public static final int tme_ad_reward_close_auto_enter = 2131755326;
    public static final int tme_ad_reward_close_dialog_cancel_button = 2131755327;
    public static final int tme_ad_reward_close_dialog_confirm_button = 2131755328;
    /**
     * Tip fields with suffixes such as _unmet and _unmet_catch are distinct constants, 2131755329
     * through 2131755331; only the name decides which one a caller gets.
     */
    public static final int tme_ad_reward_close_tip = 2131755329;
    public static final int tme_ad_reward_close_tip_unmet = 2131755330;
    public static final int tme_ad_reward_close_tip_unmet_catch = 2131755331;
    public static final int tme_ad_reward_default_text = 2131755332;
    public static final int tme_ad_reward_dialog_req_next_exit = 2131755333;
    public static final int tme_ad_reward_enter_next_ad = 2131755334;
    public static final int tme_ad_reward_image_error = 2131755335;
    public static final int tme_ad_reward_load_next_ad_toast = 2131755336;
    public static final int tme_ad_reward_load_next_no_ad_toast = 2131755337;
    public static final int tme_ad_reward_sound_close = 2131755338;
    public static final int tme_ad_reward_sound_open = 2131755339;
    public static final int tme_ad_reward_sq_top_tip_has_done = 2131755340;
    public static final int tme_ad_reward_switch_ad = 2131755341;
    public static final int tme_ad_reward_switch_error = 2131755342;
    public static final int tme_ad_reward_top_tip = 2131755343;
    public static final int tme_ad_reward_top_tip_exit = 2131755344;
    public static final int tme_ad_reward_top_tip_has_done = 2131755345;
    public static final int tme_ad_reward_top_tip_has_done_catch = 2131755346;
    public static final int tme_ad_reward_top_tip_skip = 2131755347;
    public static final int tme_ad_reward_top_tip_unmet = 2131755348;
    public static final int tme_ad_reward_top_tip_unmet_catch = 2131755349;
    public static final int tme_ad_splash_muse_ad_float_hint = 2131755350;
    /**
     * Last field. Since every value is inlined where it is used, changing one here reaches other
     * classes only after they are recompiled.
     */
    public static final int tme_ad_stop = 2131755351;
}
