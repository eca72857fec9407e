/*
 * Holds integer identifiers for drawable resources in an Android build, which code passes to calls
 * such as Resources.getDrawable or View.setBackgroundResource instead of naming image files. The
 * class has no state and no behaviour beyond its constants. There are two groups: the txy_
 * entries, whose values form one unbroken ascending run, and a second block of abc_, btn_,
 * notification_, notify_ and tooltip_ entries with lower values and gaps between them. Each value
 * must match the resource table packaged with the app, or a lookup returns the wrong image or
 * fails with Resources.NotFoundException.
 */
package com.tencent.cloud.huiyanpublic;

/**
 * Every field is a static final int set from a literal, so it is a compile-time constant that
 * javac copies into each class that reads it. After a value here changes, all classes that
 * reference it must be recompiled, or they keep using the old number.
 */
public final class R$drawable {

	/**
	 * The txy_ identifiers run from 0x7f080219 here to 0x7f080250 at the last entry, one step
	 * apart in the order the names are listed. That gives 0x250 - 0x219 + 1 = 56 identifiers,
	 * which matches the 56 txy_ fields.
	 */
	public static final int txy_auth_fail = 0x7f080219;

	public static final int txy_auth_success = 0x7f08021a;

	public static final int txy_bot_dialog_bg = 0x7f08021b;

	public static final int txy_config_dialog_bg = 0x7f08021c;

	public static final int txy_default_btn_common_bg = 0x7f08021d;

	public static final int txy_default_btn_selected_bg = 0x7f08021e;

	public static final int txy_default_btn_state_disenable_bg = 0x7f08021f;

	/**
	 * The three face_head variants are separate identifiers, so choosing a style means choosing
	 * which constant to pass; nothing here picks between them.
	 */
	public static final int txy_face_head = 0x7f080220;

	public static final int txy_face_head_blue = 0x7f080221;

	public static final int txy_face_head_white_style = 0x7f080222;

	public static final int txy_face_id_logo = 0x7f080223;

	public static final int txy_far_near_anim_arow_back = 0x7f080224;

	public static final int txy_far_near_anim_head = 0x7f080225;

	public static final int txy_far_near_anim_phone = 0x7f080226;

	public static final int txy_far_near_tips_bg = 0x7f080227;

	public static final int txy_far_near_tips_green_bg = 0x7f080228;

	public static final int txy_huiyan_check_bg = 0x7f080229;

	public static final int txy_huiyan_check_success = 0x7f08022a;

	public static final int txy_huiyan_checkbox_bg = 0x7f08022b;

	public static final int txy_huiyan_default_button_bg = 0x7f08022c;

	public static final int txy_huiyan_head_guide_frame = 0x7f08022d;

	public static final int txy_huiyan_icon_back = 0x7f08022e;

	/**
	 * The 26 loading_result frames are consecutive, from 0x7f08022f for frame 00 to 0x7f080248 for
	 * frame 25. So frame n equals txy_huiyan_loading_result_00 + n for n from 0 to 25; for
	 * example, frame 10 is 0x7f08022f + 10 = 0x7f080239. This holds only while the generated
	 * values stay contiguous.
	 */
	public static final int txy_huiyan_loading_result_00 = 0x7f08022f;

	public static final int txy_huiyan_loading_result_01 = 0x7f080230;

	public static final int txy_huiyan_loading_result_02 = 0x7f080231;

	public static final int txy_huiyan_loading_result_03 = 0x7f080232;

	public static final int txy_huiyan_loading_result_04 = 0x7f080233;

	public static final int txy_huiyan_loading_result_05 = 0x7f080234;

	public static final int txy_huiyan_loading_result_06 = 0x7f080235;

	public static final int txy_huiyan_loading_result_07 = 0x7f080236;

	public static final int txy_huiyan_loading_result_08 = 0x7f080237;

	public static final int txy_huiyan_loading_result_09 = 0x7f080238;

	public static final int txy_huiyan_loading_result_10 = 0x7f080239;

	public static final int txy_huiyan_loading_result_11 = 0x7f08023a;

	public static final int txy_huiyan_loading_result_12 = 0x7f08023b;

	public static final int txy_huiyan_loading_result_13 = 0x7f08023c;

	public static final int txy_huiyan_loading_result_14 = 0x7f08023d;

	public static final int txy_huiyan_loading_result_15 = 0x7f08023e;

	public static final int txy_huiyan_loading_result_16 = 0x7f08023f;

	public static final int txy_huiyan_loading_result_17 = 0x7f080240;

	public static final int txy_huiyan_loading_result_18 = 0x7f080241;

	public static final int txy_huiyan_loading_result_19 = 0x7f080242;

	public static final int txy_huiyan_loading_result_20 = 0x7f080243;

	public static final int txy_huiyan_loading_result_21 = 0x7f080244;

	public static final int txy_huiyan_loading_result_22 = 0x7f080245;

	public static final int txy_huiyan_loading_result_23 = 0x7f080246;

	public static final int txy_huiyan_loading_result_24 = 0x7f080247;

	/**
	 * Final loading frame: 0x7f08022f + 25 = 0x7f080248. An index of 26 or more would land on
	 * txy_huiyan_retry_hold_icon or later entries, not on another frame.
	 */
	public static final int txy_huiyan_loading_result_25 = 0x7f080248;

	public static final int txy_huiyan_retry_hold_icon = 0x7f080249;

	public static final int txy_huiyan_retry_light_icon = 0x7f08024a;

	public static final int txy_huiyan_retry_mask_icon = 0x7f08024b;

	public static final int txy_prepare_face_head_black = 0x7f08024c;

	public static final int txy_prepare_face_head_white = 0x7f08024d;

	public static final int txy_result_btn_bg = 0x7f08024e;

	public static final int txy_retry_bot_buton_bg = 0x7f08024f;

	/**
	 * Highest identifier in the class. Every value in the second block below is lower, so the
	 * numeric order of the whole file does not follow its field order.
	 */
	public static final int txy_wait_face_head = 0x7f080250;

	/**
	 * The private constructor stops anyone from creating an instance. The class exists only for
	 * its static constants, and final stops subclassing.
	 */
	private R$drawable() {
	}

	/**
	 * Second block of identifiers, from 0x7f08000b to 0x7f080217. These values all fall below the
	 * txy_ run, so none of them clashes with it.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000b;
	public static final int abc_action_bar_item_background_material = 0x7f08000c;
	public static final int abc_btn_borderless_material = 0x7f08000d;
	public static final int abc_btn_check_material = 0x7f08000e;
	public static final int abc_btn_check_material_anim = 0x7f08000f;
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080010;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080011;
	public static final int abc_btn_colored_material = 0x7f080012;
	public static final int abc_btn_default_mtrl_shape = 0x7f080013;
	public static final int abc_btn_radio_material = 0x7f080014;
	public static final int abc_btn_radio_material_anim = 0x7f080015;
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080016;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080017;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080018;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080019;
	public static final int abc_cab_background_internal_bg = 0x7f08001a;
	public static final int abc_cab_background_top_material = 0x7f08001b;
	public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001c;
	public static final int abc_control_background_material = 0x7f08001d;
	public static final int abc_dialog_material_background = 0x7f08001e;
	public static final int abc_edit_text_material = 0x7f08001f;
	public static final int abc_ic_ab_back_material = 0x7f080020;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080021;
	public static final int abc_ic_clear_material = 0x7f080022;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080023;
	public static final int abc_ic_go_search_api_material = 0x7f080024;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080025;
	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080026;
	public static final int abc_ic_menu_overflow_material = 0x7f080027;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080028;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080029;
	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002a;
	public static final int abc_ic_search_api_material = 0x7f08002b;
	public static final int abc_ic_voice_search_api_material = 0x7f08002c;
	public static final int abc_item_background_holo_dark = 0x7f08002d;
	public static final int abc_item_background_holo_light = 0x7f08002e;
	public static final int abc_list_divider_material = 0x7f08002f;
	public static final int abc_list_divider_mtrl_alpha = 0x7f080030;
	public static final int abc_list_focused_holo = 0x7f080031;
	public static final int abc_list_longpressed_holo = 0x7f080032;
	public static final int abc_list_pressed_holo_dark = 0x7f080033;
	public static final int abc_list_pressed_holo_light = 0x7f080034;
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f080035;
	public static final int abc_list_selector_background_transition_holo_light = 0x7f080036;
	public static final int abc_list_selector_disabled_holo_dark = 0x7f080037;
	public static final int abc_list_selector_disabled_holo_light = 0x7f080038;
	public static final int abc_list_selector_holo_dark = 0x7f080039;
	public static final int abc_list_selector_holo_light = 0x7f08003a;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003b;
	public static final int abc_popup_background_mtrl_mult = 0x7f08003c;
	public static final int abc_ratingbar_indicator_material = 0x7f08003d;
	public static final int abc_ratingbar_material = 0x7f08003e;
	public static final int abc_ratingbar_small_material = 0x7f08003f;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080040;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080041;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080042;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080043;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f080044;
	public static final int abc_seekbar_thumb_material = 0x7f080045;
	public static final int abc_seekbar_tick_mark_material = 0x7f080046;
	public static final int abc_seekbar_track_material = 0x7f080047;
	public static final int abc_spinner_mtrl_am_alpha = 0x7f080048;
	public static final int abc_spinner_textfield_background_material = 0x7f080049;
	/**
	 * Values skip from 0x7f080049 straight to 0x7f08004c, and jump again later. Unlike the loading
	 * frames, this block cannot be walked by adding an offset to one constant.
	 */
	public static final int abc_switch_thumb_material = 0x7f08004c;
	public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
	public static final int abc_tab_indicator_material = 0x7f08004e;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
	public static final int abc_text_cursor_material = 0x7f080050;
	/**
	 * Another gap, from 0x7f080050 to 0x7f080054. Each identifier here must be used by its own
	 * name.
	 */
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
	public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
	public static final int abc_textfield_search_material = 0x7f080058;
	public static final int abc_vector_test = 0x7f080059;
	/**
	 * The btn_ entries begin at 0x7f080080. The step from 0x7f080083 to 0x7f080085 means the four
	 * checkbox ids and the four radio ids are not one contiguous range.
	 */
	public static final int btn_checkbox_checked_mtrl = 0x7f080080;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080081;
	public static final int btn_checkbox_unchecked_mtrl = 0x7f080082;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080083;
	public static final int btn_radio_off_mtrl = 0x7f080085;
	public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080086;
	public static final int btn_radio_on_mtrl = 0x7f080087;
	public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080088;
	/**
	 * The notification_ entries run from 0x7f080128 to 0x7f08012e without a break, then jump to
	 * 0x7f080131 and 0x7f080139. Code should not assume the whole notification set is consecutive.
	 */
	public static final int notification_action_background = 0x7f080128;
	public static final int notification_bg = 0x7f080129;
	public static final int notification_bg_low = 0x7f08012a;
	public static final int notification_bg_low_normal = 0x7f08012b;
	public static final int notification_bg_low_pressed = 0x7f08012c;
	public static final int notification_bg_normal = 0x7f08012d;
	public static final int notification_bg_normal_pressed = 0x7f08012e;
	public static final int notification_icon_background = 0x7f080131;
	public static final int notification_template_icon_bg = 0x7f080139;
	public static final int notification_template_icon_low_bg = 0x7f08013a;
	public static final int notification_tile_bg = 0x7f08013b;
	public static final int notify_panel_notification_icon_bg = 0x7f08013e;
	/**
	 * The two tooltip frames, 0x7f080216 and 0x7f080217, are the highest values in this block,
	 * just below the first txy_ value at 0x7f080219.
	 */
	public static final int tooltip_frame_dark = 0x7f080216;
	public static final int tooltip_frame_light = 0x7f080217;
}
