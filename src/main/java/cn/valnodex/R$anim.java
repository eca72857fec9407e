/*
 * Holds int identifiers for animation resources, one public static final constant per resource, so
 * other code can refer to an animation by a number instead of by its name. Every value shares the
 * 0x7f01 upper half, which keeps these identifiers apart from the 0x7f02 animator and 0x7f05 bool
 * constants in the same package. The class keeps no state and cannot be instantiated.
 */
package cn.valnodex;

public final class R$anim {
  /**
   * Each constant is a compile-time int, so code that reads it copies the number in when built; a
   * changed value here reaches other classes only after they are rebuilt.
   */
  public static final int abc_fade_in = 0x7f010000;

  public static final int abc_fade_out = 0x7f010001;

  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

  public static final int abc_popup_enter = 0x7f010003;

  public static final int abc_popup_exit = 0x7f010004;

  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

  public static final int abc_slide_in_bottom = 0x7f010006;

  public static final int abc_slide_in_top = 0x7f010007;

  public static final int abc_slide_out_bottom = 0x7f010008;

  public static final int abc_slide_out_top = 0x7f010009;

  public static final int abc_tooltip_enter = 0x7f01000a;

  public static final int abc_tooltip_exit = 0x7f01000b;

  public static final int activity_in_from_bottom = 0x7f01000c;

  /**
   * The values jump from 0x7f01000c to 0x7f010016 here, so the range has gaps and an identifier
   * must never be computed from a neighbour's value plus an offset.
   */
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010016;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010017;

  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010018;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010019;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f01001a;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001b;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001c;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001d;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001e;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001f;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010020;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010021;

  public static final int design_bottom_sheet_slide_in = 0x7f010022;

  public static final int design_bottom_sheet_slide_out = 0x7f010023;

  public static final int design_snackbar_in = 0x7f010024;

  public static final int design_snackbar_out = 0x7f010025;

  public static final int fade_in = 0x7f010026;

  public static final int fade_out = 0x7f010027;

  public static final int fragment_fast_out_extra_slow_in = 0x7f010028;

  public static final int mtrl_bottom_sheet_slide_in = 0x7f010029;

  public static final int mtrl_bottom_sheet_slide_out = 0x7f01002a;

  public static final int mtrl_card_lowers_interpolator = 0x7f01002b;

  public static final int slide_down = 0x7f01002c;

  public static final int slide_up = 0x7f01002d;

  public static final int tme_ad_reward_fade_in = 0x7f01002e;

  public static final int tme_ad_reward_fade_out = 0x7f01002f;

  /**
   * The private constructor keeps outside code from creating an instance, leaving the constants as
   * the only way to use the class.
   */
  private R$anim() {}
}
