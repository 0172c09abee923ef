package com.galvilio.skiphappy;

/**
 * Each constant is a view id that layouts assign and that code passes to findViewById or compares
 * with View.getId(). Being static final ints, they are compile-time constants that Java copies
 * into every class reading them, so a changed value reaches a caller only after that caller is
 * recompiled as well.
 */
public final class R$id {
  /**
   * Values in this class must stay distinct, or a lookup by one id can return the view tagged with
   * another.
   */
  public static final int Din_Number = 2131361804;
  public static final int DouYu = 2131361805;
  public static final int Gravity_Bold = 2131361808;
  public static final int Gravity_Normal = 2131361809;
  public static final int MiSans_Dem = 2131361812;
  public static final int MiSans_Medium = 2131361813;
  public static final int MiSans_Normal = 2131361814;
  public static final int av_crown = 2131361931;
  public static final int bg_timer_bar = 2131361943;
  public static final int browse_title_group = 2131361956;
  public static final int card_view = 2131362012;
  public static final int center_text = 2131362021;
  public static final int cl_bg = 2131362052;
  public static final int cl_root = 2131362066;
  public static final int clock = 2131362076;
  public static final int fl_bg = 2131362262;
  public static final int gv = 2131362339;
  public static final int horizontal_grid = 2131362351;
  public static final int iv = 2131362385;
  public static final int iv_avatar = 2131362404;
  public static final int iv_back = 2131362405;
  public static final int iv_bg = 2131362409;
  public static final int iv_ble_connect_status = 2131362424;
  public static final int iv_ble_connect_status_2 = 2131362425;
  public static final int iv_button = 2131362430;
  public static final int iv_card_bg = 2131362433;
  public static final int iv_center = 2131362434;
  public static final int iv_doll_circle = 2131362503;
  public static final int iv_doll_halo = 2131362504;
  public static final int iv_fireworks_one = 2131362516;
  public static final int iv_fireworks_three = 2131362517;
  public static final int iv_fireworks_two = 2131362518;
  public static final int iv_left = 2131362543;
  public static final int iv_loading = 2131362544;
  public static final int iv_loading_bar = 2131362545;
  public static final int iv_loading_icon = 2131362546;
  public static final int iv_main_user = 2131362549;
  public static final int iv_no_device_guide = 2131362573;
  public static final int iv_number = 2131362576;
  public static final int iv_on_fire = 2131362577;
  public static final int iv_question = 2131362629;
  public static final int iv_right = 2131362662;
  public static final int iv_second_right = 2131362672;
  public static final int iv_timer = 2131362718;
  public static final int ll_bottom = 2131362789;
  public static final int ll_doll_name = 2131362826;
  public static final int ll_doll_name_2 = 2131362827;
  public static final int ll_guide = 2131362846;
  public static final int ll_parent = 2131362878;
  public static final int ll_root = 2131362924;
  public static final int ll_top = 2131362960;
  public static final int pb = 2131363192;
  public static final int pb_loading = 2131363197;
  public static final int progress_bar = 2131363231;
  public static final int rl_bottom = 2131363360;
  public static final int rl_doll = 2131363393;
  public static final int rl_doll_four = 2131363394;
  public static final int rl_doll_one = 2131363395;
  public static final int rl_doll_three = 2131363396;
  public static final int rl_doll_two = 2131363397;
  public static final int rl_ranking = 2131363439;
  public static final int rl_root = 2131363460;
  public static final int rl_skip_number = 2131363477;
  public static final int rl_time = 2131363489;
  public static final int rl_time_down = 2131363490;
  public static final int rl_user_avatar = 2131363499;
  public static final int rpb_bar = 2131363526;
  public static final int sbt_skip_mode = 2131363549;
  public static final int sbt_skip_option = 2131363550;
  /**
   * The scb_ ids differ only by their suffix. If a click handler switches on them, equal values
   * would make duplicate case labels and stop it compiling.
   */
  public static final int scb_1000 = 2131363556;
  public static final int scb_180 = 2131363557;
  public static final int scb_2000 = 2131363558;
  public static final int scb_3000 = 2131363559;
  public static final int scb_500 = 2131363560;
  public static final int scb_60 = 2131363561;
  public static final int search_orb = 2131363578;
  public static final int skip_card_view = 2131363662;
  public static final int space_left = 2131363676;
  public static final int space_right = 2131363677;
  public static final int title_bar = 2131363777;
  public static final int title_tv = 2131363781;
  public static final int toolbar_clock_date = 2131363788;
  public static final int toolbar_clock_time = 2131363789;
  public static final int toolbar_title = 2131363792;
  public static final int top_root = 2131363796;
  public static final int tv = 2131363807;
  public static final int tv_bottom = 2131363886;
  public static final int tv_content = 2131363939;
  public static final int tv_device_count = 2131364032;
  public static final int tv_doll_challenge_notice = 2131364048;
  public static final int tv_doll_name = 2131364049;
  public static final int tv_doll_name_2 = 2131364050;
  public static final int tv_doll_ranking = 2131364051;
  public static final int tv_doll_skip_number = 2131364052;
  public static final int tv_guide_1 = 2131364134;
  public static final int tv_guide_2 = 2131364135;
  public static final int tv_no = 2131364215;
  public static final int tv_ready = 2131364355;
  public static final int tv_robot_data_name = 2131364404;
  public static final int tv_skip_count_timer = 2131364450;
  public static final int tv_text = 2131364523;
  public static final int tv_time_mm = 2131364534;
  public static final int tv_time_ss = 2131364535;
  public static final int tv_title = 2131364537;
  public static final int tv_title_left = 2131364538;
  public static final int tv_title_name = 2131364539;
  public static final int tv_title_right = 2131364540;
  public static final int tv_yes = 2131364619;
  public static final int v_anim_image = 2131364675;
  public static final int v_doll_content_layout = 2131364723;
  public static final int v_doll_four = 2131364724;
  public static final int v_doll_one = 2131364725;
  public static final int v_doll_three = 2131364726;
  public static final int v_doll_two = 2131364727;
  public static final int v_fireworks = 2131364738;
  public static final int v_shadow_bottom = 2131364797;
  public static final int v_shadow_top = 2131364798;
  public static final int v_skip_timer_view = 2131364806;

  /**
   * The private constructor prevents instances, since the class only holds constants.
   */
  private R$id() {}
}
