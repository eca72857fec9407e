/*
 * Gives each drawable resource name an int handle through one public static final field, so other
 * code can pass a number instead of a string name. Each field is a compile-time constant, so javac
 * copies its value into every class that reads it, and a changed value only reaches callers that
 * are compiled again. There is no instance state and no call order, because the class only holds
 * constants and cannot be instantiated. Every value shares the upper 16 bits 0x7f08, and the
 * fields run in ascending ASCII name order with strictly ascending values, so no two fields share
 * a value.
 */
package cn.valnodex;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated, so it is used purely through static access. The class name contains '$' and the
 * class is top-level, so Java source must write R$drawable.name; the dotted form R.drawable.name
 * would look for a nested class called drawable inside a class called R.
 */
public final class R$drawable {

    /**
     * First field and lowest value: 0x7f08000b is 0x7f080000 plus 11, that is 2130706432 + 524288
     * + 11 = 2131230731 in decimal. The top byte 0x7f is below 0x80, so this value and every value
     * after it is a positive int, nonzero and free of sign surprises when compared or stored as
     * int.
     */
    public static final int abc_ab_share_pack_mtrl_alpha=0x7f08000b;

    /**
     * Adjacent fields often differ by exactly one, as here: 0x7f08000c is 2131230732, one more
     * than the field above. Adding one to a handle does not always give the next field, though,
     * because the sequence jumps further down, so a handle is only good for comparing for
     * equality.
     */
    public static final int abc_action_bar_item_background_material=0x7f08000c;

    public static final int abc_btn_borderless_material=0x7f08000d;

    public static final int abc_btn_check_material=0x7f08000e;

    public static final int abc_btn_check_material_anim=0x7f08000f;

    /**
     * The name suffixes _000 and _015 sit on the consecutive values 0x7f080010 and 0x7f080011, so
     * digits in a name have no numeric link to the value.
     */
    public static final int abc_btn_check_to_on_mtrl_000=0x7f080010;

    public static final int abc_btn_check_to_on_mtrl_015=0x7f080011;

    public static final int abc_btn_colored_material=0x7f080012;

    public static final int abc_btn_default_mtrl_shape=0x7f080013;

    public static final int abc_btn_radio_material=0x7f080014;

    public static final int abc_btn_radio_material_anim=0x7f080015;

    public static final int abc_btn_radio_to_on_mtrl_000=0x7f080016;

    public static final int abc_btn_radio_to_on_mtrl_015=0x7f080017;

    /**
     * The suffixes 00001 and 00012 map to the consecutive handles 0x7f080018 and 0x7f080019, not
     * to values eleven apart.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001=0x7f080018;

    public static final int abc_btn_switch_to_on_mtrl_00012=0x7f080019;

    public static final int abc_cab_background_internal_bg=0x7f08001a;

    public static final int abc_cab_background_top_material=0x7f08001b;

    public static final int abc_cab_background_top_mtrl_alpha=0x7f08001c;

    public static final int abc_control_background_material=0x7f08001d;

    public static final int abc_dialog_material_background=0x7f08001e;

    public static final int abc_edit_text_material=0x7f08001f;

    public static final int abc_ic_ab_back_material=0x7f080020;

    public static final int abc_ic_arrow_drop_right_black_24dp=0x7f080021;

    public static final int abc_ic_clear_material=0x7f080022;

    public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f080023;

    public static final int abc_ic_go_search_api_material=0x7f080024;

    public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f080025;

    public static final int abc_ic_menu_cut_mtrl_alpha=0x7f080026;

    public static final int abc_ic_menu_overflow_material=0x7f080027;

    public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f080028;

    public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f080029;

    public static final int abc_ic_menu_share_mtrl_alpha=0x7f08002a;

    public static final int abc_ic_search_api_material=0x7f08002b;

    public static final int abc_ic_voice_search_api_material=0x7f08002c;

    public static final int abc_item_background_holo_dark=0x7f08002d;

    public static final int abc_item_background_holo_light=0x7f08002e;

    public static final int abc_list_divider_material=0x7f08002f;

    public static final int abc_list_divider_mtrl_alpha=0x7f080030;

    public static final int abc_list_focused_holo=0x7f080031;

    public static final int abc_list_longpressed_holo=0x7f080032;

    public static final int abc_list_pressed_holo_dark=0x7f080033;

    public static final int abc_list_pressed_holo_light=0x7f080034;

    public static final int abc_list_selector_background_transition_holo_dark=0x7f080035;

    public static final int abc_list_selector_background_transition_holo_light=0x7f080036;

    public static final int abc_list_selector_disabled_holo_dark=0x7f080037;

    public static final int abc_list_selector_disabled_holo_light=0x7f080038;

    public static final int abc_list_selector_holo_dark=0x7f080039;

    public static final int abc_list_selector_holo_light=0x7f08003a;

    /**
     * abc_menu_ sorts between abc_list_ and abc_popup_ by name, and its value 0x7f08003b falls
     * between theirs as well; name order and value order agree across the whole abc_ run.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f08003b;

    public static final int abc_popup_background_mtrl_mult=0x7f08003c;

    public static final int abc_ratingbar_indicator_material=0x7f08003d;

    public static final int abc_ratingbar_material=0x7f08003e;

    public static final int abc_ratingbar_small_material=0x7f08003f;

    public static final int abc_scrubber_control_off_mtrl_alpha=0x7f080040;

    public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f080041;

    public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080042;

    public static final int abc_scrubber_primary_mtrl_alpha=0x7f080043;

    public static final int abc_scrubber_track_mtrl_alpha=0x7f080044;

    public static final int abc_seekbar_thumb_material=0x7f080045;

    public static final int abc_seekbar_tick_mark_material=0x7f080046;

    public static final int abc_seekbar_track_material=0x7f080047;

    public static final int abc_spinner_mtrl_am_alpha=0x7f080048;

    public static final int abc_spinner_textfield_background_material=0x7f080049;

    public static final int abc_star_black_48dp=0x7f08004a;

    public static final int abc_star_half_black_48dp=0x7f08004b;

    public static final int abc_switch_thumb_material=0x7f08004c;

    public static final int abc_switch_track_mtrl_alpha=0x7f08004d;

    public static final int abc_tab_indicator_material=0x7f08004e;

    public static final int abc_tab_indicator_mtrl_alpha=0x7f08004f;

    public static final int abc_text_cursor_material=0x7f080050;

    public static final int abc_text_select_handle_left_mtrl=0x7f080051;

    public static final int abc_text_select_handle_middle_mtrl=0x7f080052;

    public static final int abc_text_select_handle_right_mtrl=0x7f080053;

    public static final int abc_textfield_activated_mtrl_alpha=0x7f080054;

    public static final int abc_textfield_default_mtrl_alpha=0x7f080055;

    public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080056;

    public static final int abc_textfield_search_default_mtrl_alpha=0x7f080057;

    public static final int abc_textfield_search_material=0x7f080058;

    /**
     * Last field with the abc_ prefix, at 0x7f080059; the ad_ fields below start at 0x7f08005a
     * with no jump between the two prefixes.
     */
    public static final int abc_vector_test=0x7f080059;

    /**
     * The ad_ fields form a contiguous run of eight values, from 0x7f08005a through 0x7f080061.
     */
    public static final int ad_splash_bg_skip_button=0x7f08005a;

    public static final int ad_splash_bg_vip_button=0x7f08005b;

    public static final int ad_splash_logo=0x7f08005c;

    public static final int ad_splash_vip_arrow=0x7f08005d;

    public static final int ad_splash_voice=0x7f08005e;

    public static final int ad_splash_voice_close=0x7f08005f;

    public static final int ad_splash_volume1=0x7f080060;

    public static final int ad_splash_volume2=0x7f080061;

    /**
     * The values jump here: the field above ends at 0x7f080061 and this one is 0x7f080073, a step
     * of 0x12, that is 18, so neighbouring names are not always neighbouring numbers.
     */
    public static final int avd_hide_password=0x7f080073;

    public static final int avd_show_password=0x7f080074;

    /**
     * background_circle sorts before bg_ because 'a' has a lower character code than 'g' in the
     * second position; its value 0x7f080075 follows the two avd_ fields directly.
     */
    public static final int background_circle=0x7f080075;

    public static final int bg_ad_tag=0x7f080076;

    public static final int bg_low_barrier_ad_logo=0x7f080077;

    public static final int bg_native_view=0x7f080078;

    public static final int bg_over_scroll_item=0x7f080079;

    public static final int bg_reward_auto_enter_center_text=0x7f08007a;

    public static final int bg_reward_dialog=0x7f08007b;

    public static final int bg_reward_dialog_btn2=0x7f08007c;

    public static final int bg_reward_dialog_continue=0x7f08007d;

    public static final int bg_reward_open_member_center_text=0x7f08007e;

    /**
     * The value steps from 0x7f08007e in the field above to 0x7f080080 here, so 0x7f08007f is not
     * a handle anywhere in this class.
     */
    public static final int btn_checkbox_checked_mtrl=0x7f080080;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f080081;

    public static final int btn_checkbox_unchecked_mtrl=0x7f080082;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f080083;

    /**
     * Another step of two, from 0x7f080083 to 0x7f080085; the four btn_radio_ fields then run
     * contiguously up to 0x7f080088.
     */
    public static final int btn_radio_off_mtrl=0x7f080085;

    public static final int btn_radio_off_to_on_mtrl_animation=0x7f080086;

    public static final int btn_radio_on_mtrl=0x7f080087;

    public static final int btn_radio_on_to_off_mtrl_animation=0x7f080088;

    /**
     * Five design_ fields take the contiguous values 0x7f080096 through 0x7f08009a, 14 above the
     * last btn_radio_ value.
     */
    public static final int design_fab_background=0x7f080096;

    public static final int design_ic_visibility=0x7f080097;

    public static final int design_ic_visibility_off=0x7f080098;

    public static final int design_password_eye=0x7f080099;

    public static final int design_snackbar_background=0x7f08009a;

    /**
     * The gdt_ run starts at 0x7f0800a0 and ends at 0x7f0800b2 with no jumps: 0xb2 minus 0xa0 is
     * 18, so the run holds 19 fields.
     */
    public static final int gdt_ic_download=0x7f0800a0;

    public static final int gdt_ic_enter_fullscreen=0x7f0800a1;

    public static final int gdt_ic_exit_fullscreen=0x7f0800a2;

    public static final int gdt_ic_express_back=0x7f0800a3;

    public static final int gdt_ic_express_back_to_port=0x7f0800a4;

    public static final int gdt_ic_express_close=0x7f0800a5;

    public static final int gdt_ic_express_enter_fullscreen=0x7f0800a6;

    public static final int gdt_ic_express_pause=0x7f0800a7;

    public static final int gdt_ic_express_play=0x7f0800a8;

    public static final int gdt_ic_express_volume_off=0x7f0800a9;

    public static final int gdt_ic_express_volume_on=0x7f0800aa;

    public static final int gdt_ic_pause=0x7f0800ab;

    public static final int gdt_ic_play=0x7f0800ac;

    public static final int gdt_ic_progress_thumb_normal=0x7f0800ad;

    public static final int gdt_ic_replay=0x7f0800ae;

    public static final int gdt_ic_seekbar_background=0x7f0800af;

    public static final int gdt_ic_seekbar_progress=0x7f0800b0;

    public static final int gdt_ic_volume_off=0x7f0800b1;

    public static final int gdt_ic_volume_on=0x7f0800b2;

    /**
     * The first ic_ run covers 0x7f0800c9 through 0x7f0800da, 18 contiguous values, after a jump
     * of 23 from the end of the gdt_ run.
     */
    public static final int ic_call_answer=0x7f0800c9;

    public static final int ic_call_answer_low=0x7f0800ca;

    public static final int ic_call_answer_video=0x7f0800cb;

    public static final int ic_call_answer_video_low=0x7f0800cc;

    public static final int ic_call_decline=0x7f0800cd;

    public static final int ic_call_decline_low=0x7f0800ce;

    public static final int ic_clock_black_24dp=0x7f0800cf;

    public static final int ic_gallery_close=0x7f0800d0;

    public static final int ic_gallery_left=0x7f0800d1;

    public static final int ic_hint_title_bg=0x7f0800d2;

    public static final int ic_keyboard_black_24dp=0x7f0800d3;

    /**
     * ic_m3_ sorts before ic_mtrl_ because the digit '3' has a lower character code than the
     * letter 't'.
     */
    public static final int ic_m3_chip_check=0x7f0800d4;

    public static final int ic_m3_chip_checked_circle=0x7f0800d5;

    public static final int ic_m3_chip_close=0x7f0800d6;

    public static final int ic_mtrl_checked_circle=0x7f0800d7;

    public static final int ic_mtrl_chip_checked_black=0x7f0800d8;

    public static final int ic_mtrl_chip_checked_circle=0x7f0800d9;

    public static final int ic_mtrl_chip_close_circle=0x7f0800da;

    /**
     * The values jump from 0x7f0800da to 0x7f0800e4 here, even though the names continue within
     * the same ic_ prefix.
     */
    public static final int ic_reward_dialog=0x7f0800e4;

    public static final int ic_reward_open_member_center_text=0x7f0800e5;

    public static final int ic_reward_open_member_center_text2=0x7f0800e6;

    /**
     * img_ad sorts after the ic_ fields because 'm' follows 'c' in the second position, and the
     * value 0x7f0800e8 steps two past the field above.
     */
    public static final int img_ad=0x7f0800e8;

    /**
     * m3_ sorts ahead of material_ because the digit '3' has a lower code than the letter 'a', so
     * the order is by raw character code; the values jump 30 here, from 0x7f0800e8 to 0x7f080106.
     */
    public static final int m3_appbar_background=0x7f080106;

    public static final int m3_popupmenu_background_overlay=0x7f080107;

    public static final int m3_radiobutton_ripple=0x7f080108;

    public static final int m3_selection_control_ripple=0x7f080109;

    public static final int m3_tabs_background=0x7f08010a;

    public static final int m3_tabs_line_indicator=0x7f08010b;

    public static final int m3_tabs_rounded_line_indicator=0x7f08010c;

    public static final int m3_tabs_transparent_background=0x7f08010d;

    /**
     * material_ continues directly from the m3_ run at 0x7f08010e and runs contiguously to
     * 0x7f080117.
     */
    public static final int material_cursor_drawable=0x7f08010e;

    public static final int material_ic_calendar_black_24dp=0x7f08010f;

    public static final int material_ic_clear_black_24dp=0x7f080110;

    public static final int material_ic_edit_black_24dp=0x7f080111;

    public static final int material_ic_keyboard_arrow_left_black_24dp=0x7f080112;

    public static final int material_ic_keyboard_arrow_next_black_24dp=0x7f080113;

    public static final int material_ic_keyboard_arrow_previous_black_24dp=0x7f080114;

    public static final int material_ic_keyboard_arrow_right_black_24dp=0x7f080115;

    public static final int material_ic_menu_arrow_down_black_24dp=0x7f080116;

    public static final int material_ic_menu_arrow_up_black_24dp=0x7f080117;

    /**
     * The mtrl_ fields carry on without a jump, from 0x7f080118 through 0x7f080121.
     */
    public static final int mtrl_dialog_background=0x7f080118;

    public static final int mtrl_dropdown_arrow=0x7f080119;

    public static final int mtrl_ic_arrow_drop_down=0x7f08011a;

    public static final int mtrl_ic_arrow_drop_up=0x7f08011b;

    public static final int mtrl_ic_cancel=0x7f08011c;

    public static final int mtrl_ic_error=0x7f08011d;

    public static final int mtrl_navigation_bar_item_background=0x7f08011e;

    public static final int mtrl_popupmenu_background=0x7f08011f;

    public static final int mtrl_popupmenu_background_overlay=0x7f080120;

    public static final int mtrl_tabs_default_indicator=0x7f080121;

    /**
     * native_btn is at 0x7f080126, a step of five from the last mtrl_ value.
     */
    public static final int native_btn=0x7f080126;

    public static final int navigation_empty_icon=0x7f080127;

    /**
     * Among the notification_ fields a name that is a prefix of another sorts first, so
     * notification_bg comes before notification_bg_low, and their values 0x7f080129 and 0x7f08012a
     * keep the same order.
     */
    public static final int notification_action_background=0x7f080128;

    public static final int notification_bg=0x7f080129;

    public static final int notification_bg_low=0x7f08012a;

    public static final int notification_bg_low_normal=0x7f08012b;

    public static final int notification_bg_low_pressed=0x7f08012c;

    public static final int notification_bg_normal=0x7f08012d;

    public static final int notification_bg_normal_pressed=0x7f08012e;

    /**
     * The value steps from 0x7f08012e to 0x7f080131 here, and again from 0x7f080131 to 0x7f080138
     * on the next field.
     */
    public static final int notification_icon_background=0x7f080131;

    public static final int notification_oversize_large_icon_bg=0x7f080138;

    public static final int notification_template_icon_bg=0x7f080139;

    public static final int notification_template_icon_low_bg=0x7f08013a;

    public static final int notification_tile_bg=0x7f08013b;

    /**
     * notify_ sorts after every notification_ field because 'y' follows 'i' at the sixth
     * character, and its value 0x7f08013e is above all of theirs.
     */
    public static final int notify_panel_notification_icon_bg=0x7f08013e;

    /**
     * The largest jump in the class: 0x7f08013e above to 0x7f08018e here is 0x50, that is 80.
     */
    public static final int test_custom_background=0x7f08018e;

    public static final int test_level_drawable=0x7f08018f;

    /**
     * Start of the longest contiguous run: the tme_ad_ fields go from 0x7f080190 to 0x7f08020b
     * without a jump, 0x7b apart, that is 124 fields. tme_ad_80_ comes first because the digit '8'
     * sorts before any lowercase letter.
     */
    public static final int tme_ad_80_black_btn_bg=0x7f080190;

    public static final int tme_ad_action_button_arrow=0x7f080191;

    public static final int tme_ad_action_button_bg=0x7f080192;

    public static final int tme_ad_ad_logo_with_close=0x7f080193;

    public static final int tme_ad_back=0x7f080194;

    public static final int tme_ad_banner_advertiser_bg_gradient=0x7f080195;

    public static final int tme_ad_banner_top_action_bg_gradient=0x7f080196;

    public static final int tme_ad_bg_common_gold_tips=0x7f080197;

    public static final int tme_ad_bg_splash_skip=0x7f080198;

    public static final int tme_ad_btn_common_back_normal=0x7f080199;

    public static final int tme_ad_btn_common_back_pressed=0x7f08019a;

    public static final int tme_ad_click_reward_btn_bg_gray=0x7f08019b;

    public static final int tme_ad_click_reward_btn_bg_orange=0x7f08019c;

    public static final int tme_ad_close=0x7f08019d;

    public static final int tme_ad_close_bold=0x7f08019e;

    public static final int tme_ad_close_dialog=0x7f08019f;

    public static final int tme_ad_continue_btn_bg=0x7f0801a0;

    public static final int tme_ad_current_gold_bg=0x7f0801a1;

    public static final int tme_ad_default_midcard_bg=0x7f0801a2;

    public static final int tme_ad_dialog_left_button_bg=0x7f0801a3;

    public static final int tme_ad_dialog_right_button_bg=0x7f0801a4;

    public static final int tme_ad_dialog_white_10_bg=0x7f0801a5;

    public static final int tme_ad_dialog_white_16_bg=0x7f0801a6;

    public static final int tme_ad_dialog_white_8_bg=0x7f0801a7;

    public static final int tme_ad_end_card_tag_bg=0x7f0801a8;

    public static final int tme_ad_feed_ad_icon=0x7f0801a9;

    public static final int tme_ad_feed_ad_logo_bg=0x7f0801aa;

    public static final int tme_ad_feed_big_card_gold_icon=0x7f0801ab;

    public static final int tme_ad_feed_card_btn_bg=0x7f0801ac;

    public static final int tme_ad_feed_card_btn_bg_kb=0x7f0801ad;

    public static final int tme_ad_feed_card_btn_bg_orange=0x7f0801ae;

    public static final int tme_ad_feed_card_btn_bg_orange_new=0x7f0801af;

    public static final int tme_ad_feed_card_btn_bg_white=0x7f0801b0;

    public static final int tme_ad_feed_card_btn_bg_white_new=0x7f0801b1;

    public static final int tme_ad_feed_card_btn_bg_white_trans_new=0x7f0801b2;

    public static final int tme_ad_feed_card_container_bg_kb=0x7f0801b3;

    public static final int tme_ad_feed_card_flag_bg=0x7f0801b4;

    public static final int tme_ad_feed_card_flag_shake_bg=0x7f0801b5;

    public static final int tme_ad_feed_close_bg=0x7f0801b6;

    public static final int tme_ad_feed_close_bg_50_radius=0x7f0801b7;

    public static final int tme_ad_feed_close_bg_new=0x7f0801b8;

    public static final int tme_ad_feed_logo_close=0x7f0801b9;

    public static final int tme_ad_feed_mask_bottom=0x7f0801ba;

    public static final int tme_ad_feed_reward_gold_icon=0x7f0801bb;

    public static final int tme_ad_gallery_banner_close=0x7f0801bc;

    public static final int tme_ad_gold_icon=0x7f0801bd;

    public static final int tme_ad_gradient_btn_background=0x7f0801be;

    public static final int tme_ad_ic_express_close=0x7f0801bf;

    public static final int tme_ad_ic_feed_play_new=0x7f0801c0;

    public static final int tme_ad_ic_loading=0x7f0801c1;

    public static final int tme_ad_icn_mute=0x7f0801c2;

    public static final int tme_ad_icn_mute_kugoo=0x7f0801c3;

    public static final int tme_ad_icn_unmute=0x7f0801c4;

    public static final int tme_ad_icn_unmute_kugoo=0x7f0801c5;

    public static final int tme_ad_icon_ad_vip=0x7f0801c6;

    public static final int tme_ad_icon_close_bold=0x7f0801c7;

    public static final int tme_ad_icon_extra_reward_circle1=0x7f0801c8;

    public static final int tme_ad_icon_extra_reward_circle2=0x7f0801c9;

    public static final int tme_ad_icon_extra_reward_finger=0x7f0801ca;

    public static final int tme_ad_icon_gold_yellow=0x7f0801cb;

    public static final int tme_ad_icon_reward_gold_bg=0x7f0801cc;

    public static final int tme_ad_icon_show_more=0x7f0801cd;

    public static final int tme_ad_immersive_feed_ad_flag_bg=0x7f0801ce;

    public static final int tme_ad_immersive_feed_card_btn_bg=0x7f0801cf;

    public static final int tme_ad_kg_free_mode_icon=0x7f0801d0;

    public static final int tme_ad_load_next_ad_toast_bg=0x7f0801d1;

    public static final int tme_ad_mask_ad_close=0x7f0801d2;

    public static final int tme_ad_mask_btn_bg=0x7f0801d3;

    public static final int tme_ad_mid_card_ad_vip_bg=0x7f0801d4;

    /**
     * tme_ad_mid_card_ sorts before tme_ad_midcard_ because the underscore, code 0x5f, is below
     * 'c', code 0x63.
     */
    public static final int tme_ad_mid_card_btn_arrow=0x7f0801d5;

    public static final int tme_ad_midcard_ad_tag_background=0x7f0801d6;

    public static final int tme_ad_midcard_btn_bg=0x7f0801d7;

    public static final int tme_ad_midcard_close=0x7f0801d8;

    public static final int tme_ad_min_card_background=0x7f0801d9;

    public static final int tme_ad_min_card_btn_background=0x7f0801da;

    public static final int tme_ad_min_card_btn_big_background=0x7f0801db;

    public static final int tme_ad_multi_ad_vip_top_bg=0x7f0801dc;

    public static final int tme_ad_on_reward_btn_bg=0x7f0801dd;

    /**
     * tme_ad_one_day_vip follows tme_ad_on_reward_btn_bg because the underscore sorts below 'e' at
     * the seventh character, and the values 0x7f0801dd and 0x7f0801de keep that order.
     */
    public static final int tme_ad_one_day_vip=0x7f0801de;

    public static final int tme_ad_pause_btn=0x7f0801df;

    public static final int tme_ad_play_btn=0x7f0801e0;

    public static final int tme_ad_playable_container_bg=0x7f0801e1;

    public static final int tme_ad_reward_bubble_gold_bg=0x7f0801e2;

    public static final int tme_ad_reward_bubble_gold_layer_bg=0x7f0801e3;

    public static final int tme_ad_reward_close_bg=0x7f0801e4;

    public static final int tme_ad_reward_close_bg_2=0x7f0801e5;

    public static final int tme_ad_reward_gold_bg=0x7f0801e6;

    public static final int tme_ad_reward_switch_button_blue_bg=0x7f0801e7;

    public static final int tme_ad_reward_switch_button_gray_bg=0x7f0801e8;

    public static final int tme_ad_reward_switch_dialog_button_gray_bg=0x7f0801e9;

    public static final int tme_ad_reward_switch_dialog_button_gray_bg_2=0x7f0801ea;

    public static final int tme_ad_reward_switch_icon=0x7f0801eb;

    public static final int tme_ad_reward_top_tip_bg=0x7f0801ec;

    public static final int tme_ad_reward_video_arrow=0x7f0801ed;

    public static final int tme_ad_reward_video_mute=0x7f0801ee;

    public static final int tme_ad_reward_video_unmute=0x7f0801ef;

    public static final int tme_ad_seek_bar_background=0x7f0801f0;

    public static final int tme_ad_seek_bar_thumb=0x7f0801f1;

    public static final int tme_ad_seek_progress_drawable=0x7f0801f2;

    public static final int tme_ad_slider_bg_bottom=0x7f0801f3;

    public static final int tme_ad_slider_bg_top=0x7f0801f4;

    public static final int tme_ad_slider_card_loading_bg=0x7f0801f5;

    public static final int tme_ad_slider_close=0x7f0801f6;

    public static final int tme_ad_slider_close_bg=0x7f0801f7;

    public static final int tme_ad_slider_voice_mute=0x7f0801f8;

    public static final int tme_ad_slider_voice_normal=0x7f0801f9;

    public static final int tme_ad_splash_arrow=0x7f0801fa;

    public static final int tme_ad_splash_button_guide_bg=0x7f0801fb;

    public static final int tme_ad_splash_volume_close=0x7f0801fc;

    public static final int tme_ad_splash_volume_open=0x7f0801fd;

    public static final int tme_ad_star=0x7f0801fe;

    public static final int tme_ad_transparent=0x7f0801ff;

    public static final int tme_ad_upgrade_icon=0x7f080200;

    public static final int tme_ad_upgrade_progress_bar=0x7f080201;

    public static final int tme_ad_video_top_back=0x7f080202;

    public static final int tme_ad_vip_close_dialog_bg=0x7f080203;

    public static final int tme_ad_voice=0x7f080204;

    public static final int tme_ad_voice_mute=0x7f080205;

    public static final int tme_ad_world_cup_close=0x7f080206;

    public static final int tme_ad_wx_get_gold=0x7f080207;

    public static final int tme_ad_wx_mask_bg=0x7f080208;

    public static final int tme_ad_wx_mask_close=0x7f080209;

    public static final int tme_ad_wx_mask_hand=0x7f08020a;

    public static final int tme_ad_wx_mask_text_bg=0x7f08020b;

    /**
     * tme_btn_ sorts after every tme_ad_ field because "bt" follows "ad", and its values
     * 0x7f08020c and 0x7f08020d carry on directly from the end of the tme_ad_ run.
     */
    public static final int tme_btn_borderless_material=0x7f08020c;

    public static final int tme_btn_default_mtrl_shape=0x7f08020d;

    /**
     * The values jump nine, from 0x7f08020d to 0x7f080216, for the two tooltip_frame_ fields.
     */
    public static final int tooltip_frame_dark=0x7f080216;

    public static final int tooltip_frame_light=0x7f080217;

    /**
     * Highest value in the class: 0x7f080251 is 2131230720 + 593 = 2131231313 in decimal, still a
     * positive int.
     */
    public static final int utils_toast_bg=0x7f080251;

    /**
     * An empty private constructor means no code outside this class can create an instance, and no
     * code inside it calls the constructor.
     */
    private R$drawable() {
    }
}
