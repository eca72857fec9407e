/*
 * Maps each drawable name to an int through public static final fields with literal values, so
 * other code can refer to a drawable by name instead of by number. The class holds no state and
 * runs no code. Its only constructor is private, so it works purely as a namespace read through
 * the class name. The values ascend in declaration order, and no two fields share one.
 */
package com.norratra.adsdk;

/**
 * 项目中定制drawable
 */
public final class R$drawable {
    /**
     * Private and empty so no instance can be made; every member is static, so an instance would
     * hold nothing and callers never need one.
     */
    private R$drawable() {
    }

    /**
     * 80% 黑色按钮背景
     */
    public static final int tme_ad_80_black_btn_bg = 2131231120;
    /**
     * "action button的箭头"
     */
    public static final int tme_ad_action_button_arrow = 2131231121;
    /**
     * Undocumented fields follow the same rule as documented ones: one literal each, one above its
     * predecessor in this run, here 2131231122 after the arrow's 2131231121.
     */
    public static final int tme_ad_action_button_bg = 2131231122;

    /**
     * 点击关闭的logo
     */
    public static final int tme_ad_ad_logo_with_close = 2131231123;

    /**
     * back icon
     */
    public static final int tme_ad_back = 2131231124;

    /**
     * banner页的gradient drawable
     */
    public static final int tme_ad_banner_advertiser_bg_gradient = 2131231125;
    /**
     * Although it shares a prefix with the gradient above, the two are independent literals,
     * 2131231125 and 2131231126, and renaming or renumbering one does not touch the other.
     */
    public static final int tme_ad_banner_top_action_bg_gradient = 2131231126;

    /**
     * 金币的提示框
     */
    public static final int tme_ad_bg_common_gold_tips = 2131231127;
    /**
     * The normal and pressed back-button fields, 2131231129 and 2131231130, are two unrelated
     * constants; neither is computed from the other, so any choice between them by state happens
     * outside this class.
     */
    public static final int tme_ad_btn_common_back_normal = 2131231129;
    public static final int tme_ad_btn_common_back_pressed = 2131231130;

    /**
     * 灰色的背景
     */
    public static final int tme_ad_click_reward_btn_bg_gray = 2131231131;
    /**
     * Follows the gray variant at 2131231131 with 2131231132; only the name tells the two apart,
     * so mixing them up in referencing code compiles without complaint.
     */
    public static final int tme_ad_click_reward_btn_bg_orange = 2131231132;
    /**
     * tme_ad_close, tme_ad_close_bold and tme_ad_icon_close_bold further down hold three different
     * values, 2131231133, 2131231134 and 2131231175, so similar names do not mean shared values.
     */
    public static final int tme_ad_close = 2131231133;
    public static final int tme_ad_close_bold = 2131231134;

    /**
     * 关闭icon
     */
    public static final int tme_ad_close_dialog = 2131231135;
    public static final int tme_ad_continue_btn_bg = 2131231136;

    /**
     * 当前金币的背景
     */
    public static final int tme_ad_current_gold_bg = 2131231137;

    /**
     * 默认底图
     */
    public static final int tme_ad_default_midcard_bg = 2131231138;
    /**
     * The left and right dialog button backgrounds sit at 2131231139 and 2131231140, and each side
     * must be referenced by its own name.
     */
    public static final int tme_ad_dialog_left_button_bg = 2131231139;
    public static final int tme_ad_dialog_right_button_bg = 2131231140;

    /**
     * 弹窗中白色的底色
     */
    public static final int tme_ad_dialog_white_10_bg = 2131231141;

    /**
     * 弹窗中白色的底色
     */
    public static final int tme_ad_dialog_white_16_bg = 2131231142;

    /**
     * 弹窗中白色的底色
     */
    public static final int tme_ad_dialog_white_8_bg = 2131231143;
    public static final int tme_ad_end_card_tag_bg = 2131231144;

    /**
     * "feed流里面的广告图标"
     */
    public static final int tme_ad_feed_ad_icon = 2131231145;

    /**
     * feed流icon背景
     */
    public static final int tme_ad_feed_ad_logo_bg = 2131231146;
    public static final int tme_ad_feed_big_card_gold_icon = 2131231147;

    /**
     * feed流按钮背景
     */
    public static final int tme_ad_feed_card_btn_bg = 2131231148;
    /**
     * Variant suffixes like _kb, _orange, _new and _white_trans_new each get their own field; a
     * suffix has no effect in this class, where a field holds nothing but its int.
     */
    public static final int tme_ad_feed_card_btn_bg_kb = 2131231149;
    public static final int tme_ad_feed_card_btn_bg_orange = 2131231150;
    public static final int tme_ad_feed_card_btn_bg_orange_new = 2131231151;
    public static final int tme_ad_feed_card_btn_bg_white = 2131231152;
    public static final int tme_ad_feed_card_btn_bg_white_new = 2131231153;
    public static final int tme_ad_feed_card_btn_bg_white_trans_new = 2131231154;
    public static final int tme_ad_feed_card_container_bg_kb = 2131231155;

    /**
     * flag标签背景
     */
    public static final int tme_ad_feed_card_flag_bg = 2131231156;
    public static final int tme_ad_feed_card_flag_shake_bg = 2131231157;
    /**
     * Three close-background fields run from 2131231158 to 2131231160, with no doc comments and no
     * link between them beyond naming and order.
     */
    public static final int tme_ad_feed_close_bg = 2131231158;
    public static final int tme_ad_feed_close_bg_50_radius = 2131231159;
    public static final int tme_ad_feed_close_bg_new = 2131231160;

    /**
     * 关闭按钮的logo
     */
    public static final int tme_ad_feed_logo_close = 2131231161;

    /**
     * Feed流底部遮罩
     */
    public static final int tme_ad_feed_mask_bottom = 2131231162;
    public static final int tme_ad_feed_reward_gold_icon = 2131231163;
    public static final int tme_ad_gallery_banner_close = 2131231164;
    public static final int tme_ad_gold_icon = 2131231165;

    /**
     * 渐变背景
     */
    public static final int tme_ad_gradient_btn_background = 2131231166;
    /**
     * Fields from here to tme_ad_icon_show_more rise by one from 2131231167 to 2131231181, fifteen
     * values for fifteen names.
     */
    public static final int tme_ad_ic_express_close = 2131231167;
    public static final int tme_ad_ic_feed_play_new = 2131231168;
    public static final int tme_ad_ic_loading = 2131231169;
    public static final int tme_ad_icn_mute = 2131231170;
    public static final int tme_ad_icn_mute_kugoo = 2131231171;
    public static final int tme_ad_icn_unmute = 2131231172;
    public static final int tme_ad_icn_unmute_kugoo = 2131231173;
    public static final int tme_ad_icon_ad_vip = 2131231174;
    public static final int tme_ad_icon_close_bold = 2131231175;
    public static final int tme_ad_icon_extra_reward_circle1 = 2131231176;
    public static final int tme_ad_icon_extra_reward_circle2 = 2131231177;
    public static final int tme_ad_icon_extra_reward_finger = 2131231178;
    public static final int tme_ad_icon_gold_yellow = 2131231179;
    public static final int tme_ad_icon_reward_gold_bg = 2131231180;
    public static final int tme_ad_icon_show_more = 2131231181;

    /**
     * 信息流广告“广告”文字框的背景
     */
    public static final int tme_ad_immersive_feed_ad_flag_bg = 2131231182;
    /**
     * Resumes right after the documented flag background at 2131231182 with 2131231183, keeping
     * the unbroken order.
     */
    public static final int tme_ad_immersive_feed_card_btn_bg = 2131231183;
    public static final int tme_ad_kg_free_mode_icon = 2131231184;
    public static final int tme_ad_load_next_ad_toast_bg = 2131231185;
    public static final int tme_ad_mask_ad_close = 2131231186;
    public static final int tme_ad_mask_btn_bg = 2131231187;

    /**
     *“会员领取”的底色
     */
    public static final int tme_ad_mid_card_ad_vip_bg = 2131231188;
    public static final int tme_ad_mid_card_btn_arrow = 2131231189;

    /**
     *“广告”标签的背景
     */
    public static final int tme_ad_midcard_ad_tag_background = 2131231190;
    /**
     * From here through tme_ad_reward_switch_dialog_button_gray_bg_2 the run is unbroken,
     * 2131231191 to 2131231210: twenty fields with twenty consecutive values.
     */
    public static final int tme_ad_midcard_btn_bg = 2131231191;
    public static final int tme_ad_midcard_close = 2131231192;
    public static final int tme_ad_min_card_background = 2131231193;
    public static final int tme_ad_min_card_btn_background = 2131231194;
    public static final int tme_ad_min_card_btn_big_background = 2131231195;
    public static final int tme_ad_multi_ad_vip_top_bg = 2131231196;
    public static final int tme_ad_on_reward_btn_bg = 2131231197;
    public static final int tme_ad_one_day_vip = 2131231198;
    public static final int tme_ad_pause_btn = 2131231199;
    public static final int tme_ad_play_btn = 2131231200;
    public static final int tme_ad_playable_container_bg = 2131231201;
    public static final int tme_ad_reward_bubble_gold_bg = 2131231202;
    public static final int tme_ad_reward_bubble_gold_layer_bg = 2131231203;
    public static final int tme_ad_reward_close_bg = 2131231204;
    public static final int tme_ad_reward_close_bg_2 = 2131231205;
    public static final int tme_ad_reward_gold_bg = 2131231206;
    public static final int tme_ad_reward_switch_button_blue_bg = 2131231207;
    public static final int tme_ad_reward_switch_button_gray_bg = 2131231208;
    public static final int tme_ad_reward_switch_dialog_button_gray_bg = 2131231209;
    /**
     * The _2 ending is just part of the name; this field's 2131231210 is one above the unsuffixed
     * 2131231209, and it is not an index into anything.
     */
    public static final int tme_ad_reward_switch_dialog_button_gray_bg_2 = 2131231210;

    /**
     * 更换广告的按钮的logo
     */
    public static final int tme_ad_reward_switch_icon = 2131231211;
    public static final int tme_ad_reward_top_tip_bg = 2131231212;
    public static final int tme_ad_reward_video_arrow = 2131231213;
    public static final int tme_ad_reward_video_mute = 2131231214;
    public static final int tme_ad_reward_video_unmute = 2131231215;
    /**
     * The seek bar background, thumb and progress drawable hold 2131231216, 2131231217 and
     * 2131231218; they are three separate constants, not one grouped value.
     */
    public static final int tme_ad_seek_bar_background = 2131231216;
    public static final int tme_ad_seek_bar_thumb = 2131231217;
    public static final int tme_ad_seek_progress_drawable = 2131231218;
    public static final int tme_ad_slider_bg_bottom = 2131231219;
    public static final int tme_ad_slider_bg_top = 2131231220;
    public static final int tme_ad_slider_card_loading_bg = 2131231221;

    /**
     * slider 卡片广告的关闭按钮的logo
     */
    public static final int tme_ad_slider_close = 2131231222;
    public static final int tme_ad_slider_close_bg = 2131231223;

    /**
     * slider 卡片广告的音量开关按钮的mute logo
     */
    public static final int tme_ad_slider_voice_mute = 2131231224;

    /**
     * slider 卡片广告的音量开关按钮的unmute logo
     */
    public static final int tme_ad_slider_voice_normal = 2131231225;
    public static final int tme_ad_splash_arrow = 2131231226;

    /**
     * 开屏跳转按钮
     */
    public static final int tme_ad_splash_button_guide_bg = 2131231227;

    /**
     * 开屏声音关的logo
     */
    public static final int tme_ad_splash_volume_close = 2131231228;

    /**
     * 开屏声音开的logo
     */
    public static final int tme_ad_splash_volume_open = 2131231229;
    /**
     * Four undocumented fields, 2131231230 to 2131231233, end just before the documented video
     * back icon at 2131231234.
     */
    public static final int tme_ad_star = 2131231230;
    public static final int tme_ad_transparent = 2131231231;
    public static final int tme_ad_upgrade_icon = 2131231232;
    public static final int tme_ad_upgrade_progress_bar = 2131231233;

    /**
     * 视频顶部返回
     */
    public static final int tme_ad_video_top_back = 2131231234;
    /**
     * Because each field is a compile-time constant, Java copies its value into every class that
     * uses it, so editing a number here reaches those classes only after they are recompiled.
     */
    public static final int tme_ad_vip_close_dialog_bg = 2131231235;
    public static final int tme_ad_voice = 2131231236;
    public static final int tme_ad_voice_mute = 2131231237;
    public static final int tme_ad_world_cup_close = 2131231238;
    public static final int tme_ad_wx_get_gold = 2131231239;
    public static final int tme_ad_wx_mask_bg = 2131231240;
    public static final int tme_ad_wx_mask_close = 2131231241;
    public static final int tme_ad_wx_mask_hand = 2131231242;
    public static final int tme_ad_wx_mask_text_bg = 2131231243;
    public static final int tme_btn_borderless_material = 2131231244;
    /**
     * Last field at 2131231245. From 2131231120 at the top the values keep ascending, but nothing
     * in the class enforces order or uniqueness, so both rest on careful edits.
     */
    public static final int tme_btn_default_mtrl_shape = 2131231245;
}
