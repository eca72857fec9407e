/*
 * Assigns each animation entry a fixed int id as a compile-time constant. Every value starts with
 * 0x7f01, and the low half rises by one per field in declaration order, except for one jump. The
 * class has no state or methods, so its fields are only read statically. Because they are static
 * final ints, Java copies each value into any class that reads it.
 */
package cn.obretor.push.flutter_wns_push;

public final class R$anim {
  /**
   * Callers compiled against this field keep the literal 0x7f010000, so renumbering this table
   * affects them only after they are recompiled.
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
   * Numbering jumps here from 0x7f01000c to 0x7f010016, so the ids are not one dense range and no
   * id may be computed by adding an offset to another.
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
   * This is the highest id in the class. The 40 fields cover low halves 0x00 to 0x0c and 0x16 to
   * 0x30.
   */
  public static final int tme_push_floating_view_no_anim = 0x7f010030;

  /**
   * The private empty constructor blocks instantiation, leaving only the constants usable.
   */
  private R$anim() {}
}
