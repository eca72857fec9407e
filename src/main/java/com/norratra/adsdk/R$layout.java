/*
 * Maps each layout name to an int through public static final fields with literal values, so other
 * code can name a layout rather than a number. The class has no state or behavior and cannot be
 * instantiated.
 */
package com.norratra.adsdk;

/**
 * 项目中定制layout
 */
public final class R$layout {
    /**
     * Private and empty, making the class a namespace only; all fields are static and are read
     * through the class name.
     */
    private R$layout() {
    }

    /**
     * Values run without a gap from 2131493033 here to 2131493083 at tme_ad_wallpaper_layout, 51
     * fields each one above the last, so no two share a value.
     */
    public static final int tme_ad_account_balance_layout = 2131493033;
    public static final int tme_ad_act_web = 2131493034;
    public static final int tme_ad_activity_reward_opt = 2131493035;
    public static final int tme_ad_activity_vl_reward = 2131493036;
    public static final int tme_ad_auto_button_container = 2131493037;

    /**
     * banner 样式的广告布局
     */
    public static final int tme_ad_banner_wide = 2131493038;
    public static final int tme_ad_big_card_reward_gold = 2131493039;
    public static final int tme_ad_big_midcard = 2131493040;
    public static final int tme_ad_common_gold_tips = 2131493041;
    public static final int tme_ad_default_endcard = 2131493042;
    public static final int tme_ad_default_midcard = 2131493043;
    public static final int tme_ad_dialog_ad_vip_close = 2131493044;
    public static final int tme_ad_dialog_advip_img_close = 2131493045;
    public static final int tme_ad_dialog_image_text_click_close = 2131493046;
    public static final int tme_ad_dialog_nativead_close = 2131493047;
    public static final int tme_ad_dialog_req_next_click_close = 2131493048;
    public static final int tme_ad_dialog_reward_close = 2131493049;
    public static final int tme_ad_dialog_reward_landscape = 2131493050;
    /**
     * _close and _close_2 are separate literals, 2131493051 and 2131493052; the suffix is only
     * part of the name.
     */
    public static final int tme_ad_dialog_reward_switch_close = 2131493051;
    public static final int tme_ad_dialog_reward_switch_close_2 = 2131493052;
    public static final int tme_ad_extra_reward = 2131493053;
    public static final int tme_ad_feed_ad_click_reward_kb = 2131493054;
    public static final int tme_ad_feed_ad_click_reward_new = 2131493055;
    public static final int tme_ad_feed_bottom_card_big_style = 2131493056;
    public static final int tme_ad_feed_bottom_card_new_layout = 2131493057;

    /**
     * 视频 样式的广告布局
     */
    public static final int tme_ad_feed_video_item_new = 2131493058;
    /**
     * The _v2 field, 2131493059, is tied to tme_ad_feed_video_item_new only by its place in the
     * order, not by any shared value.
     */
    public static final int tme_ad_feed_video_item_new_v2 = 2131493059;
    public static final int tme_ad_floating_window = 2131493060;
    public static final int tme_ad_full_screen_big_endcard = 2131493061;
    public static final int tme_ad_full_screen_endcard = 2131493062;
    public static final int tme_ad_full_screen_scratch_card = 2131493063;
    public static final int tme_ad_image_reward = 2131493064;
    public static final int tme_ad_landscape_endcard = 2131493065;
    public static final int tme_ad_landscape_mid_card = 2131493066;
    public static final int tme_ad_layout_danmu_rv_item = 2131493067;
    public static final int tme_ad_load_next_ad_toast = 2131493068;
    public static final int tme_ad_loading_next_ad = 2131493069;
    public static final int tme_ad_min_card_ad_big_reward = 2131493070;
    public static final int tme_ad_min_card_ad_reward = 2131493071;
    public static final int tme_ad_min_card_ad_vip = 2131493072;
    public static final int tme_ad_multi_ad_gradient_top = 2131493073;
    public static final int tme_ad_nested_scroll_layout = 2131493074;
    public static final int tme_ad_read_web_view_layout = 2131493075;
    public static final int tme_ad_reward_toast_layout = 2131493076;
    public static final int tme_ad_slider_card = 2131493077;
    public static final int tme_ad_switch_layout = 2131493078;
    public static final int tme_ad_top_tips_container = 2131493079;
    public static final int tme_ad_video_top = 2131493080;
    public static final int tme_ad_video_top_seek_bar = 2131493081;
    public static final int tme_ad_view_wx_mask = 2131493082;
    /**
     * As a compile-time constant this value is copied into every class that uses it, so a change
     * here takes effect there only after recompiling.
     */
    public static final int tme_ad_wallpaper_layout = 2131493083;
}
