package com.galvilio.skiphappy;

/**
 * Each value is a resource id, not the text. Pass it to getString to get the words, because
 * concatenating the int into a message shows the number.
 */
public final class R$string {
  public static final int BEBAS = 2131951618;

  public static final int device_guile_description_1 = 2131952306;

  public static final int device_guile_description_2 = 2131952307;

  public static final int device_guile_how_to_add = 2131952308;

  public static final int gravity_bold = 2131952565;

  public static final int gravity_normal = 2131952566;

  public static final int gravity_number = 2131952567;

  public static final int judge_is_close_happy_skip = 2131952659;

  public static final int judge_is_finish_skipping = 2131952660;

  public static final int judge_no = 2131952661;

  public static final int judge_yes = 2131952662;

  public static final int loading1 = 2131952706;

  public static final int loading2 = 2131952707;

  public static final int loading3 = 2131952708;

  public static final int loading4 = 2131952709;

  public static final int skip_change_doll_notice_had = 2131953236;

  public static final int skip_change_doll_notice_no = 2131953237;

  public static final int skip_change_doll_notice_no_active = 2131953238;

  public static final int skip_connect_failed = 2131953239;

  public static final int skip_connect_over_limit = 2131953240;

  public static final int skip_connect_success = 2131953241;

  /**
   * Any format arguments this string takes are supplied by getString(id, args). The id alone
   * carries no count.
   */
  public static final int skip_connected_device_count = 2131953242;

  public static final int skip_device_connect_already = 2131953245;

  public static final int skip_device_connecting = 2131953246;

  public static final int skip_mode_1000 = 2131953248;

  public static final int skip_mode_180 = 2131953249;

  public static final int skip_mode_2000 = 2131953250;

  public static final int skip_mode_3000 = 2131953251;

  public static final int skip_mode_500 = 2131953252;

  public static final int skip_mode_60 = 2131953253;

  public static final int skip_mode_select = 2131953254;

  public static final int skip_play_status_end = 2131953257;

  public static final int skip_play_status_restart = 2131953258;

  public static final int skip_play_status_start = 2131953259;

  public static final int skip_play_status_waiting = 2131953260;

  public static final int skip_player = 2131953261;

  public static final int skip_player_robot = 2131953265;

  public static final int skip_ranking_four = 2131953267;

  public static final int skip_ranking_last = 2131953268;

  public static final int skip_ranking_one = 2131953269;

  public static final int skip_ranking_three = 2131953270;

  public static final int skip_ranking_two = 2131953271;

  public static final int skip_ready_ready = 2131953272;

  public static final int skip_ready_start = 2131953273;

  public static final int skip_user_agreement = 2131953283;

  public static final int warn_click_again_log_out = 2131953534;

  /**
   * Never instantiated; the constants are read statically.
   */
  private R$string() {}
}
