/*
 * Gives three boolean-resource names int ids under 0x7f05, numbered 0x00, 0x01 and then 0x05.
 */
package cn.obretor.push.flutter_wns_push;

public final class R$bool {
  public static final int abc_action_bar_embed_tabs = 0x7f050000;

  public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;

  public static final int mtrl_btn_textappearance_all_caps = 0x7f050005;

  private R$bool() {}
}
