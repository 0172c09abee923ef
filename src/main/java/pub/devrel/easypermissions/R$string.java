/*
 * Maps string resource names to fixed integer identifiers, held as public static final int
 * constants on a final class, so code can pass one of them to an Android lookup such as
 * Context.getString to fetch the text.
 */
package pub.devrel.easypermissions;

public final class R$string {

   /**
    * Each value is a compile-time constant, so Java copies the number into any class that reads
    * it; changing a value here reaches those classes only after they are recompiled too.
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
   /**
    * Every id differs from the others and the list runs in increasing order, with these entries
    * following the abc_ group.
    */
   public static final int rationale_ask = 2131953111;
   public static final int rationale_ask_again = 2131953112;
   public static final int search_menu_title = 2131953198;
   public static final int status_bar_notification_info_overflow = 2131953326;
   public static final int title_settings_dialog = 2131953423;


   /**
    * The private constructor stops instantiation, since the class only holds the static ids.
    */
   private R$string() {
   }
}
