/*
 * Maps each animation resource name to the int ID that Android APIs such as
 * AnimationUtils.loadAnimation take, so code can name a resource by constant instead of by a
 * literal number. The class holds only static final fields and has no state or behaviour of its
 * own. Every field is a compile-time constant, so javac copies its value into each class that
 * reads it, and a changed value only reaches those callers once they are recompiled.
 */
package com.example.interactive_3d;

public final class R$anim {
   /**
    * IDs rise by one in declaration order from this value, but the run has gaps, so code must
    * never work out one ID by adding an offset to another.
    */
   public static final int abc_fade_in = 2130771968;
   public static final int abc_fade_out = 2130771969;
   public static final int abc_grow_fade_in_from_bottom = 2130771970;
   public static final int abc_popup_enter = 2130771971;
   public static final int abc_popup_exit = 2130771972;
   public static final int abc_shrink_fade_out_from_bottom = 2130771973;
   public static final int abc_slide_in_bottom = 2130771974;
   public static final int abc_slide_in_top = 2130771975;
   public static final int abc_slide_out_bottom = 2130771976;
   public static final int abc_slide_out_top = 2130771977;
   public static final int abc_tooltip_enter = 2130771978;
   public static final int abc_tooltip_exit = 2130771979;
   public static final int activity_in_from_bottom = 2130771980;
   /**
    * The value jumps by ten from activity_in_from_bottom to this one, an example of why
    * neighbouring IDs cannot be assumed consecutive.
    */
   public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771990;
   public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771991;
   public static final int btn_checkbox_to_checked_icon_null_animation = 2130771992;
   public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771993;
   public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771994;
   public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771995;
   public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771996;
   public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771997;
   public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771998;
   public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771999;
   public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772000;
   public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772001;
   public static final int design_bottom_sheet_slide_in = 2130772002;
   public static final int design_bottom_sheet_slide_out = 2130772003;
   public static final int design_snackbar_in = 2130772004;
   public static final int design_snackbar_out = 2130772005;
   public static final int fade_in = 2130772006;
   public static final int fade_out = 2130772007;
   public static final int fragment_fast_out_extra_slow_in = 2130772008;
   public static final int mtrl_bottom_sheet_slide_in = 2130772009;
   public static final int mtrl_bottom_sheet_slide_out = 2130772010;
   public static final int mtrl_card_lowers_interpolator = 2130772011;
   public static final int slide_down = 2130772012;
   public static final int slide_up = 2130772013;
   public static final int tme_ad_reward_fade_in = 2130772014;
   public static final int tme_ad_reward_fade_out = 2130772015;

   /**
    * A private constructor means no instance can be created; the fields are read statically, as in
    * R$anim.fade_in.
    */
   private R$anim() {
      super();
   }
}
