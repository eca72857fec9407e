/*
 * Holds int constants that name view ids for the ad screens, one public static final int per id.
 * Callers pass them to lookups such as findViewById or use them as switch case labels. Nothing is
 * computed or stored at run time: every member is a literal, and the class cannot be instantiated.
 * Values rise strictly with the alphabetical order of the names, so each name maps to its own
 * distinct number and no two constants collide.
 */
package com.norratra.adsdk;

/**
 * The class is final with only static members, so it is never subclassed and is read as R$id.name.
 * Each field is a compile-time constant, so the Java compiler copies the literal value into every
 * class that references it. Changing a number here has no effect on callers compiled earlier until
 * they are rebuilt. Each value must equal the id the view hierarchy actually carries, or lookups
 * will miss.
 */
public final class R$id {
    /**
     * The two tag_ names sort before every tme_ name, because 'a' comes before 'm' in the second
     * letter. That is why they hold the two lowest values here.
     */
    public static final int tag_tme_ad_native_logo = 2131296955;
    /**
     * This constant is not the same id as tme_ad_native_voice further down. This one is 2131296956
     * and that one is 2131297132, a difference of 176. A view looked up or keyed with one of them
     * is never matched by the other.
     */
    public static final int tag_tme_ad_native_voice = 2131296956;
    /**
     * The numbering jumps from 2131296956 to 2131296989, a step of 33, so no value can be worked
     * out from a constant's position in the list. From here on each constant is exactly one more
     * than the one before it. The count checks out: the last value, 2131297238, minus 2131296989
     * is 249, which is the number of constants that follow this one.
     */
    public static final int tme_ad_account_container = 2131296989;
    public static final int tme_ad_account_view_stub = 2131296990;
    public static final int tme_ad_action_container = 2131296991;
    public static final int tme_ad_auto_button_con = 2131296992;
    /**
     * The _con name and the _view_stub name are separate ids with separate values, 2131296992 and
     * 2131296993. findViewById returns null when no view in the searched hierarchy carries the
     * given id, so callers must check for null with whichever of the two they use.
     */
    public static final int tme_ad_auto_button_container_view_stub = 2131296993;
    public static final int tme_ad_auto_enter_close_btn = 2131296994;
    public static final int tme_ad_auto_open_custom_container = 2131296995;
    public static final int tme_ad_auto_sq_text = 2131296996;
    public static final int tme_ad_auto_text = 2131296997;
    public static final int tme_ad_back = 2131296998;
    public static final int tme_ad_banner_advertiser_desc = 2131296999;
    public static final int tme_ad_banner_advertiser_logo = 2131297000;
    public static final int tme_ad_banner_icn_mute = 2131297001;
    public static final int tme_ad_banner_media_view_container = 2131297002;
    public static final int tme_ad_banner_round_img = 2131297003;
    public static final int tme_ad_bottom_height_reference = 2131297004;
    public static final int tme_ad_btn_play = 2131297005;
    public static final int tme_ad_card_animator_txt = 2131297006;
    public static final int tme_ad_cl_ve_gold = 2131297007;
    public static final int tme_ad_close_btn = 2131297008;
    public static final int tme_ad_close_ll = 2131297009;
    public static final int tme_ad_container = 2131297010;
    /**
     * Values here are only meaningful as equality keys. Their ascending order follows the spelling
     * of the names, not any order on screen or in the view tree.
     */
    public static final int tme_ad_container_seek_bar = 2131297011;
    public static final int tme_ad_count_down = 2131297012;
    public static final int tme_ad_cover = 2131297013;
    public static final int tme_ad_current_gold_bg = 2131297014;
    public static final int tme_ad_current_gold_count = 2131297015;
    public static final int tme_ad_current_gold_desc = 2131297016;
    public static final int tme_ad_current_guide_line = 2131297017;
    public static final int tme_ad_dan_mu_plugin = 2131297018;
    public static final int tme_ad_dialog_advertiser_logo = 2131297019;
    public static final int tme_ad_dialog_click_area = 2131297020;
    public static final int tme_ad_dialog_container = 2131297021;
    public static final int tme_ad_dialog_switch_bg = 2131297022;
    public static final int tme_ad_end_blur_image = 2131297023;
    public static final int tme_ad_end_card_full_big_container = 2131297024;
    public static final int tme_ad_end_card_full_container = 2131297025;
    public static final int tme_ad_endcard_account_container = 2131297026;
    public static final int tme_ad_endcard_btn = 2131297027;
    public static final int tme_ad_endcard_close = 2131297028;
    public static final int tme_ad_endcard_desc = 2131297029;
    public static final int tme_ad_endcard_icon = 2131297030;
    public static final int tme_ad_endcard_name = 2131297031;
    public static final int tme_ad_endcard_score_group = 2131297032;
    public static final int tme_ad_endcard_shake_img = 2131297033;
    public static final int tme_ad_endcard_shake_layout = 2131297034;
    public static final int tme_ad_endcard_skip_button = 2131297035;
    public static final int tme_ad_endcard_tag = 2131297036;
    public static final int tme_ad_endcard_top_tips_container = 2131297037;
    public static final int tme_ad_endcard_window = 2131297038;
    public static final int tme_ad_extra_card_shake_img = 2131297039;
    public static final int tme_ad_extra_reward_button = 2131297040;
    /**
     * The three anim_view ids run 2131297041, 2131297042 and 2131297043, one apart. Computing one
     * from another, for example view1 + 2 for view3, holds only while the names stay adjacent in
     * alphabetical order. Adding a name that sorts between them shifts every later value by one,
     * so refer to each constant by name.
     */
    public static final int tme_ad_extra_reward_button_anim_view1 = 2131297041;
    public static final int tme_ad_extra_reward_button_anim_view2 = 2131297042;
    public static final int tme_ad_extra_reward_button_anim_view3 = 2131297043;
    public static final int tme_ad_extra_reward_button_container = 2131297044;
    public static final int tme_ad_extra_reward_container = 2131297045;
    public static final int tme_ad_extra_reward_icon = 2131297046;
    public static final int tme_ad_extra_reward_subtitle = 2131297047;
    public static final int tme_ad_extra_reward_title = 2131297048;
    public static final int tme_ad_extra_reward_view_stub = 2131297049;
    public static final int tme_ad_feed_bottom_card_new_view_stub = 2131297050;
    public static final int tme_ad_feed_close_btn = 2131297051;
    public static final int tme_ad_feed_close_btn_new = 2131297052;
    /**
     * The divide ids are numbered from 2, while the img and tx ids are numbered from 1. An index
     * loop over these names cannot use one shared start for all three sets. Here
     * tme_ad_feed_kb_img1 (2131297056) plus 1 equals tme_ad_feed_kb_img2 (2131297057), but that
     * link rests only on the current alphabetical spacing.
     */
    public static final int tme_ad_feed_kb_divide_2 = 2131297053;
    public static final int tme_ad_feed_kb_divide_3 = 2131297054;
    public static final int tme_ad_feed_kb_divide_4 = 2131297055;
    public static final int tme_ad_feed_kb_img1 = 2131297056;
    public static final int tme_ad_feed_kb_img2 = 2131297057;
    public static final int tme_ad_feed_kb_img3 = 2131297058;
    public static final int tme_ad_feed_kb_img4 = 2131297059;
    public static final int tme_ad_feed_kb_top_toast = 2131297060;
    public static final int tme_ad_feed_kb_tx1 = 2131297061;
    public static final int tme_ad_feed_kb_tx2 = 2131297062;
    public static final int tme_ad_feed_kb_tx3 = 2131297063;
    public static final int tme_ad_feed_kb_tx4 = 2131297064;
    public static final int tme_ad_feed_kb_widget = 2131297065;
    public static final int tme_ad_feed_new_ad_mini_logo = 2131297066;
    public static final int tme_ad_feed_new_ad_tag_layout = 2131297067;
    public static final int tme_ad_feed_new_ad_tag_text = 2131297068;
    /**
     * The explore1 and explore2 ids (2131297069 and 2131297070) are distinct from
     * tme_ad_feed_new_btn_ad_explore_layout (2131297071). Looking up the layout id returns the
     * container, not either button.
     */
    public static final int tme_ad_feed_new_btn_ad_explore1 = 2131297069;
    public static final int tme_ad_feed_new_btn_ad_explore2 = 2131297070;
    public static final int tme_ad_feed_new_btn_ad_explore_layout = 2131297071;
    public static final int tme_ad_feed_new_img_ad_right = 2131297072;
    public static final int tme_ad_feed_new_layout_ad_panel = 2131297073;
    public static final int tme_ad_feed_new_mask_view = 2131297074;
    public static final int tme_ad_feed_new_tv_ad_content = 2131297075;
    public static final int tme_ad_feed_new_tv_ad_content_2 = 2131297076;
    public static final int tme_ad_feed_new_tv_ad_content_3 = 2131297077;
    public static final int tme_ad_feed_new_tv_ad_explore = 2131297078;
    public static final int tme_ad_feed_new_tv_ad_name = 2131297079;
    public static final int tme_ad_float_player_container = 2131297080;
    public static final int tme_ad_floating_window = 2131297081;
    public static final int tme_ad_floating_window_view_stub = 2131297082;
    /**
     * The big and plain full-screen endcard stubs differ by one (2131297083 and 2131297084).
     * Passing the wrong one still compiles, because both are plain ints. Only the lookup result
     * shows the mistake.
     */
    public static final int tme_ad_full_screen_big_endcard_view_stub = 2131297083;
    public static final int tme_ad_full_screen_endcard_view_stub = 2131297084;
    public static final int tme_ad_hippy_container = 2131297085;
    public static final int tme_ad_image_reward = 2131297086;
    public static final int tme_ad_image_reward_container = 2131297087;
    public static final int tme_ad_image_reward_view_stub = 2131297088;
    public static final int tme_ad_irregular_bg_container = 2131297089;
    public static final int tme_ad_item_dan_mu = 2131297090;
    public static final int tme_ad_iv_ad_vip = 2131297091;
    public static final int tme_ad_iv_close = 2131297092;
    public static final int tme_ad_iv_content_bg = 2131297093;
    public static final int tme_ad_iv_floating_close = 2131297094;
    public static final int tme_ad_iv_gold_icon = 2131297095;
    public static final int tme_ad_iv_logo = 2131297096;
    public static final int tme_ad_iv_mute = 2131297097;
    public static final int tme_ad_iv_reward_gold_icon = 2131297098;
    public static final int tme_ad_kb_container_bg_view = 2131297099;
    public static final int tme_ad_landscape_endcard_view_stub = 2131297100;
    public static final int tme_ad_landscape_mid_card_view_stub = 2131297101;
    public static final int tme_ad_loading = 2131297102;
    /**
     * The container id and the view_stub id are adjacent values, 2131297103 and 2131297104. Each
     * is a separate key, and finding a view under one does not imply a view exists under the
     * other.
     */
    public static final int tme_ad_loading_next_ad_container = 2131297103;
    public static final int tme_ad_loading_next_ad_view_stub = 2131297104;
    public static final int tme_ad_mask_button = 2131297105;
    public static final int tme_ad_mask_content = 2131297106;
    public static final int tme_ad_mid_card_ad_vip_view_stub = 2131297107;
    public static final int tme_ad_mid_card_vip_ad_reward = 2131297108;
    public static final int tme_ad_midcard_btn = 2131297109;
    public static final int tme_ad_midcard_desc = 2131297110;
    public static final int tme_ad_midcard_icon = 2131297111;
    public static final int tme_ad_midcard_title = 2131297112;
    public static final int tme_ad_min_ad_tag = 2131297113;
    public static final int tme_ad_min_card_big_reward = 2131297114;
    public static final int tme_ad_min_card_big_reward_view_stub = 2131297115;
    public static final int tme_ad_min_card_btn = 2131297116;
    public static final int tme_ad_min_card_desc = 2131297117;
    public static final int tme_ad_min_card_icon = 2131297118;
    public static final int tme_ad_min_card_layout = 2131297119;
    public static final int tme_ad_min_card_name = 2131297120;
    public static final int tme_ad_min_card_reward = 2131297121;
    public static final int tme_ad_min_card_reward_view_stub = 2131297122;
    public static final int tme_ad_min_card_shake_img = 2131297123;
    public static final int tme_ad_min_card_text = 2131297124;
    public static final int tme_ad_min_card_text_con = 2131297125;
    public static final int tme_ad_more_gold_view_stub = 2131297126;
    public static final int tme_ad_multi_ad_gradient_top_container = 2131297127;
    public static final int tme_ad_multi_ad_top_view_stub = 2131297128;
    public static final int tme_ad_multi_count_down = 2131297129;
    public static final int tme_ad_multi_iv_close = 2131297130;
    public static final int tme_ad_multi_iv_mute = 2131297131;
    /**
     * This is the second native_voice id, the one without the tag_ prefix. It sits in the tme_
     * block, so its value follows alphabetical order there.
     */
    public static final int tme_ad_native_voice = 2131297132;
    public static final int tme_ad_nested_container = 2131297133;
    public static final int tme_ad_nested_image_reward_container = 2131297134;
    public static final int tme_ad_nested_scroll_view = 2131297135;
    public static final int tme_ad_nested_video_container = 2131297136;
    public static final int tme_ad_nested_view_stub = 2131297137;
    public static final int tme_ad_new_btn = 2131297138;
    public static final int tme_ad_new_btn_container = 2131297139;
    public static final int tme_ad_new_click_btn_icon = 2131297140;
    public static final int tme_ad_new_click_btn_text = 2131297141;
    public static final int tme_ad_new_click_hint = 2131297142;
    public static final int tme_ad_new_click_reward_btn_container = 2131297143;
    public static final int tme_ad_new_click_reward_container = 2131297144;
    public static final int tme_ad_new_corporation_logo = 2131297145;
    public static final int tme_ad_new_corporation_name = 2131297146;
    public static final int tme_ad_new_desc = 2131297147;
    public static final int tme_ad_new_desc2 = 2131297148;
    public static final int tme_ad_new_feed_card_container = 2131297149;
    public static final int tme_ad_new_feed_container = 2131297150;
    public static final int tme_ad_new_feed_show_more = 2131297151;
    public static final int tme_ad_new_gain_reward = 2131297152;
    public static final int tme_ad_new_iv_reward_icon = 2131297153;
    public static final int tme_ad_new_logo = 2131297154;
    public static final int tme_ad_new_mark = 2131297155;
    public static final int tme_ad_new_reward_icon = 2131297156;
    public static final int tme_ad_new_show_more_logo = 2131297157;
    public static final int tme_ad_new_title = 2131297158;
    /**
     * tme_ad_read_web_view and tme_ad_read_webview_view_stub differ in spelling ("web_view"
     * against "webview"), not only in suffix. Copying one name to build the other gives a name
     * with no constant, which fails to compile rather than failing at run time.
     */
    public static final int tme_ad_read_web_view = 2131297159;
    public static final int tme_ad_read_webview_view_stub = 2131297160;
    public static final int tme_ad_reward_count = 2131297161;
    public static final int tme_ad_reward_desc = 2131297162;
    public static final int tme_ad_reward_gold_bg = 2131297163;
    public static final int tme_ad_reward_gold_more = 2131297164;
    public static final int tme_ad_reward_guide_line = 2131297165;
    public static final int tme_ad_reward_title = 2131297166;
    public static final int tme_ad_rv_dan_mu = 2131297167;
    public static final int tme_ad_scratch_card_background_img = 2131297168;
    public static final int tme_ad_scratch_card_close_container = 2131297169;
    public static final int tme_ad_scratch_card_close_txt = 2131297170;
    public static final int tme_ad_scratch_card_gesture_img = 2131297171;
    public static final int tme_ad_scratch_card_main_txt = 2131297172;
    public static final int tme_ad_scratch_card_sub_txt = 2131297173;
    public static final int tme_ad_scratch_card_video_bg = 2131297174;
    public static final int tme_ad_scratch_card_video_container = 2131297175;
    /**
     * Compare with tme_ad_container_seek_bar (2131297011). The two seek bar names hold unrelated
     * values, 2131297176 and 2131297011, so they never stand for the same view.
     */
    public static final int tme_ad_seek_play_bar = 2131297176;
    public static final int tme_ad_skip_button = 2131297177;
    public static final int tme_ad_slider_card_image = 2131297178;
    public static final int tme_ad_slider_card_logo_container = 2131297179;
    public static final int tme_ad_slider_card_subtitle = 2131297180;
    public static final int tme_ad_slider_card_title = 2131297181;
    public static final int tme_ad_slider_card_video_container = 2131297182;
    public static final int tme_ad_splash_video_frame = 2131297183;
    public static final int tme_ad_switch_button_con = 2131297184;
    public static final int tme_ad_switch_icon = 2131297185;
    public static final int tme_ad_switch_text = 2131297186;
    public static final int tme_ad_switch_view_stub = 2131297187;
    public static final int tme_ad_text_background = 2131297188;
    public static final int tme_ad_text_play_time = 2131297189;
    public static final int tme_ad_text_title = 2131297190;
    public static final int tme_ad_text_total_time = 2131297191;
    public static final int tme_ad_title = 2131297192;
    public static final int tme_ad_top_height_reference = 2131297193;
    public static final int tme_ad_top_text_container = 2131297194;
    public static final int tme_ad_top_tip_icon = 2131297195;
    public static final int tme_ad_top_tips_container = 2131297196;
    /**
     * The tv_ ids from here run one apart in alphabetical order, from tme_ad_tv_account_balance at
     * 2131297197 to tme_ad_tv_ve_gold at 2131297218. That span is 22 constants, matching
     * 2131297218 minus 2131297197 plus one.
     */
    public static final int tme_ad_tv_account_balance = 2131297197;
    public static final int tme_ad_tv_account_description = 2131297198;
    public static final int tme_ad_tv_action = 2131297199;
    public static final int tme_ad_tv_ad_logo = 2131297200;
    public static final int tme_ad_tv_cancel = 2131297201;
    public static final int tme_ad_tv_confirm = 2131297202;
    public static final int tme_ad_tv_desc = 2131297203;
    public static final int tme_ad_tv_description = 2131297204;
    public static final int tme_ad_tv_extra = 2131297205;
    public static final int tme_ad_tv_img_title = 2131297206;
    public static final int tme_ad_tv_loading_next = 2131297207;
    public static final int tme_ad_tv_mid_card = 2131297208;
    public static final int tme_ad_tv_multi_ad_tips = 2131297209;
    public static final int tme_ad_tv_open_vip = 2131297210;
    public static final int tme_ad_tv_reward_gold = 2131297211;
    public static final int tme_ad_tv_skip = 2131297212;
    public static final int tme_ad_tv_subtitle = 2131297213;
    public static final int tme_ad_tv_switch = 2131297214;
    public static final int tme_ad_tv_title = 2131297215;
    public static final int tme_ad_tv_toast = 2131297216;
    public static final int tme_ad_tv_top_tips = 2131297217;
    public static final int tme_ad_tv_ve_gold = 2131297218;
    public static final int tme_ad_video_view = 2131297219;
    public static final int tme_ad_video_view_cover = 2131297220;
    /**
     * The name is kept as it stands. Its value, 2131297221, is distinct from
     * tme_ad_video_view_cover at 2131297220, so a lookup with one never returns a view registered
     * under the other.
     */
    public static final int tme_ad_video_view_cover_un_use_click = 2131297221;
    public static final int tme_ad_view_wx_mask_bg = 2131297222;
    public static final int tme_ad_view_wx_mask_btn = 2131297223;
    public static final int tme_ad_view_wx_mask_cancel = 2131297224;
    public static final int tme_ad_view_wx_mask_close = 2131297225;
    public static final int tme_ad_view_wx_mask_gold_image = 2131297226;
    public static final int tme_ad_view_wx_mask_gold_text = 2131297227;
    public static final int tme_ad_view_wx_mask_hand = 2131297228;
    public static final int tme_ad_view_wx_mask_text = 2131297229;
    public static final int tme_ad_vl_reward_root = 2131297230;
    /**
     * The wallpaper ids include two different web view names, tme_ad_wallpaper_end_web_view
     * (2131297232) and tme_ad_wallpaper_web_view (2131297234). They are separate keys, not two
     * names for one view.
     */
    public static final int tme_ad_wallpaper_container = 2131297231;
    public static final int tme_ad_wallpaper_end_web_view = 2131297232;
    public static final int tme_ad_wallpaper_view_stub = 2131297233;
    public static final int tme_ad_wallpaper_web_view = 2131297234;
    /**
     * Three near-identical names live here: tme_ad_web_view (2131297235),
     * tme_ad_web_view_container (2131297236) and tme_ad_webview (2131297237). Mixing them up still
     * compiles, since each is an int. Such a slip only shows at run time as a null or wrong view.
     */
    public static final int tme_ad_web_view = 2131297235;
    public static final int tme_ad_web_view_container = 2131297236;
    public static final int tme_ad_webview = 2131297237;
    /**
     * This is the highest value in the class, 2131297238, because the name sorts last. Any name
     * added after it in alphabetical order would take a larger value.
     */
    public static final int tme_card_lighting_animator = 2131297238;

    /**
     * The private, empty constructor stops other code from creating instances with new. No code in
     * this class calls it, so the class stays a pure holder of constants.
     */
    private R$id() {
    }
}
