/*
 * Maps string names to int identifiers as public constants, in the shape of an Android R string
 * class. There is no logic or mutable state: callers read a constant and pass it wherever a string
 * resource identifier is expected.
 */
package com.yalantis.ucrop;

/**
 * Marked final, and with no accessible constructor, so no other class can extend it or add names
 * to this set.
 */
public final class R$string {
  /**
   * Each constant is static, final and primitive, with a literal initializer, so Java treats it as
   * a compile-time constant and inlines the number into reading code. A changed value reaches that
   * code only when it is compiled again.
   */
  public static final int abc_action_bar_home_description = 2131951635;
  
  public static final int abc_action_bar_up_description = 2131951636;
  
  public static final int abc_action_menu_overflow_description = 2131951637;
  
  public static final int abc_action_mode_done = 2131951638;
  
  public static final int abc_activity_chooser_view_see_all = 2131951639;
  
  public static final int abc_activitychooserview_choose_application = 2131951640;
  
  public static final int abc_capital_off = 2131951641;
  
  public static final int abc_capital_on = 2131951642;
  
  public static final int abc_menu_alt_shortcut_label = 2131951643;
  
  public static final int abc_menu_ctrl_shortcut_label = 2131951644;
  
  public static final int abc_menu_delete_shortcut_label = 2131951645;
  
  public static final int abc_menu_enter_shortcut_label = 2131951646;
  
  public static final int abc_menu_function_shortcut_label = 2131951647;
  
  public static final int abc_menu_meta_shortcut_label = 2131951648;
  
  public static final int abc_menu_shift_shortcut_label = 2131951649;
  
  public static final int abc_menu_space_shortcut_label = 2131951650;
  
  public static final int abc_menu_sym_shortcut_label = 2131951651;
  
  public static final int abc_prepend_shortcut_label = 2131951652;
  
  public static final int abc_search_hint = 2131951653;
  
  public static final int abc_searchview_description_clear = 2131951654;
  
  public static final int abc_searchview_description_query = 2131951655;
  
  public static final int abc_searchview_description_search = 2131951656;
  
  public static final int abc_searchview_description_submit = 2131951657;
  
  public static final int abc_searchview_description_voice = 2131951658;
  
  public static final int abc_shareactionprovider_share_with = 2131951659;
  
  public static final int abc_shareactionprovider_share_with_application = 2131951660;
  
  public static final int abc_toolbar_collapse_description = 2131951661;
  
  public static final int search_menu_title = 2131953198;
  
  public static final int status_bar_notification_info_overflow = 2131953326;
  
  /**
   * Every value in the class is distinct, so each name resolves to its own identifier and no two
   * lookups collide.
   */
  public static final int ucrop_crop = 2131953466;
  
  public static final int ucrop_error_input_data_is_absent = 2131953467;
  
  public static final int ucrop_gif_tag = 2131953468;
  
  public static final int ucrop_label_edit_photo = 2131953469;
  
  public static final int ucrop_label_original = 2131953470;
  
  public static final int ucrop_menu_crop = 2131953471;
  
  public static final int ucrop_mutate_exception_hint = 2131953472;
  
  public static final int ucrop_rotate = 2131953473;
  
  public static final int ucrop_scale = 2131953474;
  
  /**
   * This private constructor blocks instantiation, since the class only holds static constants.
   */
  private R$string() {}
}
