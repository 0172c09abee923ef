/*
 * Holds integer identifiers for the app's mipmap image resources as public compile-time constants,
 * one per image name, with no methods or state. Callers pass these values wherever an image
 * resource id is expected. The values run in strict ascending order, one apart, in the same order
 * as the names sorted as plain text, from bg_about_cn at 2131689472 to user_male at 2131690027,
 * which makes 556 distinct ids. Since every field is a static final int, javac copies each value
 * into the code that uses it, so a changed value only reaches callers once they are recompiled.
 */
package com.galvilio.norleRix;

/**
 * Final, with only static fields, so nothing can subclass it to add or shadow ids. Java allows the
 * dollar sign in a class name, so code that uses these constants must spell R$mipmap exactly as
 * written.
 */
public final class R$mipmap {
    /**
     * The private constructor means no instance can be created, and none is needed, because every
     * member is static.
     */
    private R$mipmap() {}

    /**
     * This field and the next are a cn/en pair one apart. Nothing here picks between them, so a
     * caller that shows one must choose the variant itself. The same holds for the other _cn/_en
     * pairs further down.
     */
    public static final int bg_about_cn = 2131689472;

    public static final int bg_about_en = 2131689473;

    /**
     * The guide images are named one and two, not numbered, so text sorting puts _one before _two
     * only by chance of spelling. Look each one up by name and don't add an offset to another id.
     */
    public static final int bg_challenge_bc_guide_one = 2131689474;

    public static final int bg_challenge_bc_guide_two = 2131689475;

    public static final int bg_challenge_header = 2131689476;

    public static final int bg_challenge_list = 2131689477;

    public static final int bg_challenge_list_header = 2131689478;

    /**
     * The speed and speed_endurance groups interleave by text order. bg_challenge_speed_arena is
     * 2131689479 and bg_challenge_speed_level_header is 2131689484, with the five speed_endurance
     * entries from 2131689480 to 2131689483 between them. Adding 1 to a speed id does not give the
     * next speed image.
     */
    public static final int bg_challenge_speed_arena = 2131689479;

    public static final int bg_challenge_speed_endurance_arena = 2131689480;

    public static final int bg_challenge_speed_endurance_challenge = 2131689481;

    public static final int bg_challenge_speed_endurance_level_header = 2131689482;

    public static final int bg_challenge_speed_endurance_stairs = 2131689483;

    public static final int bg_challenge_speed_level_header = 2131689484;

    public static final int bg_challenge_speed_stairs = 2131689485;

    public static final int bg_challenge_success = 2131689486;

    /**
     * Sorting puts bg_dynamic_golden_rabbit ahead of every bg_medal_ entry, even though
     * bg_medal_golden_rabbit and its _line and _new variants come later at 2131689495 to
     * 2131689497.
     */
    public static final int bg_dynamic_golden_rabbit = 2131689487;

    public static final int bg_medal_challenge = 2131689488;

    /**
     * Every _new variant sorts after its base name and after any longer name sharing that prefix.
     * bg_medal_challenge is 2131689488, but bg_medal_challenge_new is 2131689491, three higher,
     * because both _city entries come between them.
     */
    public static final int bg_medal_challenge_city = 2131689489;

    public static final int bg_medal_challenge_city_new = 2131689490;

    public static final int bg_medal_challenge_new = 2131689491;

    public static final int bg_medal_detail_header = 2131689492;

    /**
     * Normal and gray variants here are adjacent only because "_gray" is the one suffix that
     * follows the base name. Elsewhere other names can come between a base and its variant, as the
     * challenge level icons below show.
     */
    public static final int bg_medal_detail_header_gray = 2131689493;

    public static final int bg_medal_detail_light = 2131689494;

    public static final int bg_medal_golden_rabbit = 2131689495;

    public static final int bg_medal_golden_rabbit_line = 2131689496;

    public static final int bg_medal_golden_rabbit_new = 2131689497;

    public static final int bg_medal_got_banner = 2131689498;

    public static final int bg_medal_light_shadow = 2131689499;

    public static final int bg_medal_light_shadow_gray = 2131689500;

    /**
     * bg_medal_one, bg_medal_three and bg_medal_two sit at 2131689501, 2131689509 and 2131689510,
     * in text order rather than counting order. So bg_medal_two is greater than bg_medal_three,
     * and the three are not even contiguous.
     */
    public static final int bg_medal_one = 2131689501;

    public static final int bg_medal_share_golden_rabbit = 2131689502;

    public static final int bg_medal_speed = 2131689503;

    public static final int bg_medal_speed_arena = 2131689504;

    public static final int bg_medal_speed_endurance = 2131689505;

    public static final int bg_medal_speed_endurance_arena = 2131689506;

    public static final int bg_medal_speed_endurance_new = 2131689507;

    public static final int bg_medal_speed_new = 2131689508;

    public static final int bg_medal_three = 2131689509;

    public static final int bg_medal_two = 2131689510;

    /**
     * The three guide_one variants differ only by suffix (count_down, free, time_down) and take
     * consecutive ids 2131689511 to 2131689513 in text order.
     */
    public static final int bg_skip_bc_guide_one_count_down = 2131689511;

    public static final int bg_skip_bc_guide_one_free = 2131689512;

    public static final int bg_skip_bc_guide_one_time_down = 2131689513;

    public static final int bg_skip_bc_guide_two = 2131689514;

    public static final int bg_skip_number = 2131689515;

    public static final int bg_skip_number_best = 2131689516;

    /**
     * The default splash has a single entry, while the "two" splash comes as a cn/en pair at the
     * next two ids.
     */
    public static final int bg_splash_default = 2131689517;

    public static final int bg_splash_two_cn = 2131689518;

    public static final int bg_splash_two_en = 2131689519;

    /**
     * The ic_ prefix sorts after every bg_ name and before every icon_ name, because "ic_" beats
     * "ico" at the third character ('_' is below 'o'). That puts this first ic_ entry straight
     * after the last bg_ one.
     */
    public static final int ic_arrow_back_white_24dp = 2131689520;

    /**
     * Each of the eleven city themes in this run (beijing, chengdu, guangzhou, hangzhou,
     * hochiminhcity, nanjing, qingdao, seoul, shanghai, shenzhen, xiamen) has four images: detail,
     * main_header, skip_bottom and skip_header. The default theme has only main_header and
     * skip_header, so code that builds a theme's image set must handle default having no detail or
     * skip_bottom id.
     */
    public static final int ic_bg_theme_beijing_detail = 2131689521;

    public static final int ic_bg_theme_beijing_main_header = 2131689522;

    public static final int ic_bg_theme_beijing_skip_bottom = 2131689523;

    public static final int ic_bg_theme_beijing_skip_header = 2131689524;

    /**
     * The theme card images are grouped together, sorted ahead of the per-city images because
     * "card" sorts before the city names. There are exactly eleven, one per city theme, and none
     * for default.
     */
    public static final int ic_bg_theme_card_beijing = 2131689525;

    public static final int ic_bg_theme_card_chengdu = 2131689526;

    public static final int ic_bg_theme_card_guangzhou = 2131689527;

    public static final int ic_bg_theme_card_hangzhou = 2131689528;

    public static final int ic_bg_theme_card_hochiminhcity = 2131689529;

    public static final int ic_bg_theme_card_nanjing = 2131689530;

    public static final int ic_bg_theme_card_qingdao = 2131689531;

    public static final int ic_bg_theme_card_seoul = 2131689532;

    public static final int ic_bg_theme_card_shanghai = 2131689533;

    public static final int ic_bg_theme_card_shenzhen = 2131689534;

    public static final int ic_bg_theme_card_xiamen = 2131689535;

    public static final int ic_bg_theme_chengdu_detail = 2131689536;

    public static final int ic_bg_theme_chengdu_main_header = 2131689537;

    public static final int ic_bg_theme_chengdu_skip_bottom = 2131689538;

    public static final int ic_bg_theme_chengdu_skip_header = 2131689539;

    /**
     * Only two default entries exist for the theme images. Asking for the default detail or
     * skip_bottom image has no constant to resolve to.
     */
    public static final int ic_bg_theme_default_main_header = 2131689540;

    public static final int ic_bg_theme_default_skip_header = 2131689541;

    public static final int ic_bg_theme_guangzhou_detail = 2131689542;

    public static final int ic_bg_theme_guangzhou_main_header = 2131689543;

    public static final int ic_bg_theme_guangzhou_skip_bottom = 2131689544;

    public static final int ic_bg_theme_guangzhou_skip_header = 2131689545;

    public static final int ic_bg_theme_hangzhou_detail = 2131689546;

    public static final int ic_bg_theme_hangzhou_main_header = 2131689547;

    public static final int ic_bg_theme_hangzhou_skip_bottom = 2131689548;

    public static final int ic_bg_theme_hangzhou_skip_header = 2131689549;

    public static final int ic_bg_theme_hochiminhcity_detail = 2131689550;

    public static final int ic_bg_theme_hochiminhcity_main_header = 2131689551;

    public static final int ic_bg_theme_hochiminhcity_skip_bottom = 2131689552;

    public static final int ic_bg_theme_hochiminhcity_skip_header = 2131689553;

    public static final int ic_bg_theme_nanjing_detail = 2131689554;

    public static final int ic_bg_theme_nanjing_main_header = 2131689555;

    public static final int ic_bg_theme_nanjing_skip_bottom = 2131689556;

    public static final int ic_bg_theme_nanjing_skip_header = 2131689557;

    public static final int ic_bg_theme_qingdao_detail = 2131689558;

    public static final int ic_bg_theme_qingdao_main_header = 2131689559;

    public static final int ic_bg_theme_qingdao_skip_bottom = 2131689560;

    public static final int ic_bg_theme_qingdao_skip_header = 2131689561;

    public static final int ic_bg_theme_seoul_detail = 2131689562;

    public static final int ic_bg_theme_seoul_main_header = 2131689563;

    public static final int ic_bg_theme_seoul_skip_bottom = 2131689564;

    public static final int ic_bg_theme_seoul_skip_header = 2131689565;

    public static final int ic_bg_theme_shanghai_detail = 2131689566;

    public static final int ic_bg_theme_shanghai_main_header = 2131689567;

    public static final int ic_bg_theme_shanghai_skip_bottom = 2131689568;

    public static final int ic_bg_theme_shanghai_skip_header = 2131689569;

    public static final int ic_bg_theme_shenzhen_detail = 2131689570;

    public static final int ic_bg_theme_shenzhen_main_header = 2131689571;

    public static final int ic_bg_theme_shenzhen_skip_bottom = 2131689572;

    public static final int ic_bg_theme_shenzhen_skip_header = 2131689573;

    public static final int ic_bg_theme_xiamen_detail = 2131689574;

    public static final int ic_bg_theme_xiamen_main_header = 2131689575;

    public static final int ic_bg_theme_xiamen_skip_bottom = 2131689576;

    public static final int ic_bg_theme_xiamen_skip_header = 2131689577;

    /**
     * This name and its _round variant are adjacent. The same base-then-round pattern appears for
     * ic_launcher below, but there the _background and _foreground names sort between them.
     */
    public static final int ic_health_connect = 2131689578;

    public static final int ic_health_connect_round = 2131689579;

    public static final int ic_icon_check_in_daily = 2131689580;

    public static final int ic_icon_check_in_set_target = 2131689581;

    public static final int ic_icon_heart = 2131689582;

    public static final int ic_icon_heart_triangle = 2131689583;

    public static final int ic_icon_heart_triangle_horizontal = 2131689584;

    /**
     * The ic_icon_ names form their own block, apart from the later icon_ block, because of the
     * ic_ prefix. Images with similar meanings may therefore sit hundreds of ids apart.
     */
    public static final int ic_icon_medal_city_water = 2131689585;

    public static final int ic_icon_password_safe_pass = 2131689586;

    public static final int ic_icon_password_safe_un_pass = 2131689587;

    public static final int ic_icon_promotion_complete = 2131689588;

    public static final int ic_icon_promotion_entry_down = 2131689589;

    public static final int ic_icon_promotion_icon = 2131689590;

    public static final int ic_icon_promotion_line = 2131689591;

    /**
     * The five platform images sort by the text after "platform_", so their ids follow that
     * spelling and not any display order a screen may use.
     */
    public static final int ic_icon_promotion_platform_douyin = 2131689592;

    public static final int ic_icon_promotion_platform_jingdong = 2131689593;

    public static final int ic_icon_promotion_platform_kuaishou = 2131689594;

    public static final int ic_icon_promotion_platform_pinduoduo = 2131689595;

    public static final int ic_icon_promotion_platform_taobao = 2131689596;

    public static final int ic_icon_promotion_success = 2131689597;

    public static final int ic_icon_skip_ai_water = 2131689598;

    public static final int ic_icon_skip_stop = 2131689599;

    public static final int ic_icon_skip_voice_close = 2131689600;

    public static final int ic_icon_skip_voice_open = 2131689601;

    /**
     * Every theme, default included, has a large preview and a _small preview. In each pair the
     * _small id is exactly one above the large one, for example beijing at 2131689602 and
     * beijing_small at 2131689603, since no other name falls between them.
     */
    public static final int ic_icon_theme_preview_beijing = 2131689602;

    public static final int ic_icon_theme_preview_beijing_small = 2131689603;

    public static final int ic_icon_theme_preview_chengdu = 2131689604;

    public static final int ic_icon_theme_preview_chengdu_small = 2131689605;

    public static final int ic_icon_theme_preview_default = 2131689606;

    public static final int ic_icon_theme_preview_default_small = 2131689607;

    public static final int ic_icon_theme_preview_guangzhou = 2131689608;

    public static final int ic_icon_theme_preview_guangzhou_small = 2131689609;

    public static final int ic_icon_theme_preview_hangzhou = 2131689610;

    public static final int ic_icon_theme_preview_hangzhou_small = 2131689611;

    public static final int ic_icon_theme_preview_hochiminhcity = 2131689612;

    public static final int ic_icon_theme_preview_hochiminhcity_small = 2131689613;

    public static final int ic_icon_theme_preview_nanjing = 2131689614;

    public static final int ic_icon_theme_preview_nanjing_small = 2131689615;

    public static final int ic_icon_theme_preview_qingdao = 2131689616;

    public static final int ic_icon_theme_preview_qingdao_small = 2131689617;

    public static final int ic_icon_theme_preview_seoul = 2131689618;

    public static final int ic_icon_theme_preview_seoul_small = 2131689619;

    public static final int ic_icon_theme_preview_shanghai = 2131689620;

    public static final int ic_icon_theme_preview_shanghai_small = 2131689621;

    public static final int ic_icon_theme_preview_shenzhen = 2131689622;

    public static final int ic_icon_theme_preview_shenzhen_small = 2131689623;

    public static final int ic_icon_theme_preview_xiamen = 2131689624;

    public static final int ic_icon_theme_preview_xiamen_small = 2131689625;

    public static final int ic_icon_theme_skin_clothes = 2131689626;

    public static final int ic_icon_train_more = 2131689627;

    public static final int ic_icon_train_next = 2131689628;

    public static final int ic_icon_train_reset = 2131689629;

    public static final int ic_icon_train_total_cal_burn = 2131689630;

    public static final int ic_icon_train_total_count = 2131689631;

    public static final int ic_icon_train_total_duration = 2131689632;

    /**
     * The four launcher images take 2131689633 to 2131689636 as ic_launcher, _background,
     * _foreground and _round. Between the base image and the round variant there is a gap of
     * three, not one.
     */
    public static final int ic_launcher = 2131689633;

    public static final int ic_launcher_background = 2131689634;

    public static final int ic_launcher_foreground = 2131689635;

    public static final int ic_launcher_round = 2131689636;

    /**
     * The navigation icons with a white variant (home, mine, task) each have it one id above the
     * base. group and metal have no white variant, so a white lookup for those has no constant.
     */
    public static final int ic_nav_group = 2131689637;

    public static final int ic_nav_home = 2131689638;

    public static final int ic_nav_home_white = 2131689639;

    public static final int ic_nav_metal = 2131689640;

    public static final int ic_nav_mine = 2131689641;

    public static final int ic_nav_mine_white = 2131689642;

    public static final int ic_nav_task = 2131689643;

    public static final int ic_nav_task_white = 2131689644;

    public static final int icon_ai_skip_device_posture = 2131689645;

    public static final int icon_ai_skip_guide_one = 2131689646;

    public static final int icon_ai_skip_guide_three = 2131689647;

    public static final int icon_ai_skip_guide_two = 2131689648;

    public static final int icon_ai_skip_ready_identify_body = 2131689649;

    /**
     * Each of the four rectangle corners has a plain and a _yellow variant, one id apart. Corners
     * go left_bottom, left_top, right_bottom, right_top by text order, running from 2131689650 to
     * 2131689657.
     */
    public static final int icon_ai_skip_ready_rectangle_left_bottom = 2131689650;

    public static final int icon_ai_skip_ready_rectangle_left_bottom_yellow = 2131689651;

    public static final int icon_ai_skip_ready_rectangle_left_top = 2131689652;

    public static final int icon_ai_skip_ready_rectangle_left_top_yellow = 2131689653;

    public static final int icon_ai_skip_ready_rectangle_right_bottom = 2131689654;

    public static final int icon_ai_skip_ready_rectangle_right_bottom_yellow = 2131689655;

    public static final int icon_ai_skip_ready_rectangle_right_top = 2131689656;

    public static final int icon_ai_skip_ready_rectangle_right_top_yellow = 2131689657;

    public static final int icon_ai_skip_video_check = 2131689658;

    public static final int icon_ai_skip_video_uncheck = 2131689659;

    /**
     * Two cn images and one en image exist for this name: icon_app_name_water_cn,
     * icon_app_name_water_cn_1 and icon_app_name_water_en. Unlike the other cn/en sets, this one
     * is not a strict pair.
     */
    public static final int icon_app_name_water_cn = 2131689660;

    public static final int icon_app_name_water_cn_1 = 2131689661;

    public static final int icon_app_name_water_en = 2131689662;

    public static final int icon_back_black = 2131689663;

    /**
     * The battery images are bg, lightning and middle, in text order. Nothing here ties them to a
     * charge level.
     */
    public static final int icon_battery_bg = 2131689664;

    public static final int icon_battery_lightning = 2131689665;

    public static final int icon_battery_middle = 2131689666;

    public static final int icon_bind_auto_loading = 2131689667;

    public static final int icon_bind_device_search = 2131689668;

    public static final int icon_bind_device_search_nothing = 2131689669;

    public static final int icon_bind_more = 2131689670;

    public static final int icon_bind_search = 2131689671;

    /**
     * The four signal images take 2131689672 to 2131689675 in level order 1 to 4. Single digits
     * sort like numbers, so icon_bind_signal_1 + (n - 1) gives level n for n from 1 to 4 only, and
     * a fifth level would need its own constant.
     */
    public static final int icon_bind_signal_1 = 2131689672;

    public static final int icon_bind_signal_2 = 2131689673;

    public static final int icon_bind_signal_3 = 2131689674;

    public static final int icon_bind_signal_4 = 2131689675;

    public static final int icon_bind_together = 2131689676;

    public static final int icon_bind_together_check = 2131689677;

    public static final int icon_bind_together_go = 2131689678;

    public static final int icon_bind_together_no_check = 2131689679;

    public static final int icon_bind_together_no_device = 2131689680;

    public static final int icon_bind_upper = 2131689681;

    public static final int icon_ble_connect = 2131689682;

    public static final int icon_ble_no_blue = 2131689683;

    public static final int icon_ble_no_connect = 2131689684;

    public static final int icon_ble_no_location = 2131689685;

    public static final int icon_bluetooth_connected = 2131689686;

    public static final int icon_bluetooth_no_connect = 2131689687;

    public static final int icon_challenge_close = 2131689688;

    public static final int icon_challenge_dialog_bg_guide = 2131689689;

    public static final int icon_challenge_go = 2131689690;

    public static final int icon_challenge_light = 2131689691;

    public static final int icon_challenge_lock = 2131689692;

    /**
     * The thirteen level icons sort as text, so two-digit levels come right after level 1.
     * icon_challenge_lv_1 is 2131689693, lv_10 to lv_13 are 2131689694 to 2131689697, and lv_2 is
     * 2131689698. Computing level n as lv_1 + n - 1 would give the wrong image for n from 2 to 13,
     * so map each level to its own constant.
     */
    public static final int icon_challenge_lv_1 = 2131689693;

    public static final int icon_challenge_lv_10 = 2131689694;

    public static final int icon_challenge_lv_11 = 2131689695;

    public static final int icon_challenge_lv_12 = 2131689696;

    public static final int icon_challenge_lv_13 = 2131689697;

    public static final int icon_challenge_lv_2 = 2131689698;

    public static final int icon_challenge_lv_3 = 2131689699;

    public static final int icon_challenge_lv_4 = 2131689700;

    public static final int icon_challenge_lv_5 = 2131689701;

    public static final int icon_challenge_lv_6 = 2131689702;

    public static final int icon_challenge_lv_7 = 2131689703;

    public static final int icon_challenge_lv_8 = 2131689704;

    public static final int icon_challenge_lv_9 = 2131689705;

    /**
     * The gray level icons repeat the text order of the colored ones, so each gray id is exactly
     * 13 above its colored match. lv_1 2131689693 pairs with lv_gray_1 2131689706, and lv_9
     * 2131689705 pairs with lv_gray_9 2131689718. That offset holds only while both runs keep the
     * same members.
     */
    public static final int icon_challenge_lv_gray_1 = 2131689706;

    public static final int icon_challenge_lv_gray_10 = 2131689707;

    public static final int icon_challenge_lv_gray_11 = 2131689708;

    public static final int icon_challenge_lv_gray_12 = 2131689709;

    public static final int icon_challenge_lv_gray_13 = 2131689710;

    public static final int icon_challenge_lv_gray_2 = 2131689711;

    public static final int icon_challenge_lv_gray_3 = 2131689712;

    public static final int icon_challenge_lv_gray_4 = 2131689713;

    public static final int icon_challenge_lv_gray_5 = 2131689714;

    public static final int icon_challenge_lv_gray_6 = 2131689715;

    public static final int icon_challenge_lv_gray_7 = 2131689716;

    public static final int icon_challenge_lv_gray_8 = 2131689717;

    public static final int icon_challenge_lv_gray_9 = 2131689718;

    public static final int icon_challenge_speed_assessment_criteria = 2131689719;

    public static final int icon_challenge_speed_lock = 2131689720;

    public static final int icon_challenge_star = 2131689721;

    public static final int icon_challenge_stone_lock = 2131689722;

    /**
     * The stone images go lock, none, one, three, two in text order. icon_challenge_stone_two
     * (2131689726) is therefore above stone_three (2131689725), so a stone count can't index into
     * this run directly.
     */
    public static final int icon_challenge_stone_none = 2131689723;

    public static final int icon_challenge_stone_one = 2131689724;

    public static final int icon_challenge_stone_three = 2131689725;

    public static final int icon_challenge_stone_two = 2131689726;

    public static final int icon_challenge_title_decorate_left = 2131689727;

    public static final int icon_challenge_title_decorate_right = 2131689728;

    public static final int icon_chart_arrow_left = 2131689729;

    public static final int icon_chart_arrow_right = 2131689730;

    public static final int icon_chart_best_go = 2131689731;

    public static final int icon_chart_cal = 2131689732;

    public static final int icon_chart_course = 2131689733;

    public static final int icon_chart_duration = 2131689734;

    public static final int icon_chart_go = 2131689735;

    public static final int icon_chart_left = 2131689736;

    public static final int icon_chart_right = 2131689737;

    public static final int icon_check = 2131689738;

    public static final int icon_course_action_left = 2131689739;

    public static final int icon_course_action_next = 2131689740;

    public static final int icon_course_action_previous = 2131689741;

    public static final int icon_course_action_right = 2131689742;

    public static final int icon_course_collect_empty = 2131689743;

    public static final int icon_course_collected = 2131689744;

    public static final int icon_course_faq = 2131689745;

    public static final int icon_course_go = 2131689746;

    public static final int icon_course_hr_bg = 2131689747;

    public static final int icon_course_hr_front = 2131689748;

    public static final int icon_course_no_collect = 2131689749;

    public static final int icon_course_one_sentence = 2131689750;

    public static final int icon_course_other_adjust_skip_long = 2131689751;

    public static final int icon_course_other_both_foot_jump = 2131689752;

    public static final int icon_course_other_change_jump = 2131689753;

    public static final int icon_course_other_install_skip = 2131689754;

    public static final int icon_course_other_middle_people_skip_teach_both_foot = 2131689755;

    public static final int icon_course_other_middle_people_skip_teach_both_foot_speed = 2131689756;

    public static final int icon_course_other_return_jump = 2131689757;

    public static final int icon_course_other_single_jump = 2131689758;

    public static final int icon_course_other_small_people_skip_teach = 2131689759;

    public static final int icon_course_skip_bar = 2131689760;

    public static final int icon_course_skip_bar_bottom = 2131689761;

    public static final int icon_course_skip_close = 2131689762;

    public static final int icon_course_skip_continue = 2131689763;

    public static final int icon_course_skip_end = 2131689764;

    public static final int icon_course_skip_lock = 2131689765;

    public static final int icon_course_skip_next = 2131689766;

    public static final int icon_course_skip_notice = 2131689767;

    public static final int icon_course_skip_pause = 2131689768;

    public static final int icon_course_skip_play = 2131689769;

    public static final int icon_course_skip_previous = 2131689770;

    public static final int icon_course_skip_rest_jump = 2131689771;

    public static final int icon_course_skip_unlock = 2131689772;

    public static final int icon_course_skip_volume = 2131689773;

    public static final int icon_course_test = 2131689774;

    /**
     * The customize ids come in groups 2, 3 and 4, each holding entries 1 up to the group number:
     * nine constants in all, from icon_customize_2_1 at 2131689775 to icon_customize_4_4 at
     * 2131689783. Group g entry e is not a fixed formula from icon_customize_2_1, because the
     * group sizes differ.
     */
    public static final int icon_customize_2_1 = 2131689775;

    public static final int icon_customize_2_2 = 2131689776;

    public static final int icon_customize_3_1 = 2131689777;

    public static final int icon_customize_3_2 = 2131689778;

    public static final int icon_customize_3_3 = 2131689779;

    public static final int icon_customize_4_1 = 2131689780;

    public static final int icon_customize_4_2 = 2131689781;

    public static final int icon_customize_4_3 = 2131689782;

    public static final int icon_customize_4_4 = 2131689783;

    public static final int icon_default_head = 2131689784;

    public static final int icon_detail_list_rest = 2131689785;

    public static final int icon_detail_list_train = 2131689786;

    public static final int icon_detail_skip_together_bind = 2131689787;

    public static final int icon_detail_training_rest = 2131689788;

    public static final int icon_detail_training_skip = 2131689789;

    public static final int icon_detail_video_play = 2131689790;

    public static final int icon_device_active = 2131689791;

    public static final int icon_device_add = 2131689792;

    public static final int icon_device_add_guide_1 = 2131689793;

    /**
     * icon_device_add_guide_1 has a _cn variant but no _en one, and icon_device_add_guide_2 has
     * neither. A language-based lookup must fall back to the plain name.
     */
    public static final int icon_device_add_guide_1_cn = 2131689794;

    public static final int icon_device_add_guide_2 = 2131689795;

    public static final int icon_device_delete = 2131689796;

    public static final int icon_device_detail_star_purple_line = 2131689797;

    public static final int icon_device_detail_star_white = 2131689798;

    /**
     * Display 1 to 4 and operate 1 to 4 each form a run of four consecutive ids in number order,
     * because all the suffixes are single digits.
     */
    public static final int icon_device_display_1 = 2131689799;

    public static final int icon_device_display_2 = 2131689800;

    public static final int icon_device_display_3 = 2131689801;

    public static final int icon_device_display_4 = 2131689802;

    public static final int icon_device_go = 2131689803;

    public static final int icon_device_huawei_s2 = 2131689804;

    public static final int icon_device_huawei_s2_small = 2131689805;

    public static final int icon_device_logo_rs2150b_d = 2131689806;

    public static final int icon_device_logo_rs2151b = 2131689807;

    public static final int icon_device_logo_rs2152b = 2131689808;

    public static final int icon_device_manager_go = 2131689809;

    public static final int icon_device_operate_1 = 2131689810;

    public static final int icon_device_operate_2 = 2131689811;

    public static final int icon_device_operate_3 = 2131689812;

    public static final int icon_device_operate_4 = 2131689813;

    public static final int icon_device_watch_heart = 2131689814;

    /**
     * The five doll head images sort by the fruit word in each name, taking 2131689815 to
     * 2131689819.
     */
    public static final int icon_doll_head_blueberry = 2131689815;

    public static final int icon_doll_head_lemon = 2131689816;

    public static final int icon_doll_head_orange = 2131689817;

    public static final int icon_doll_head_peach = 2131689818;

    public static final int icon_doll_head_watermelon = 2131689819;

    public static final int icon_dynamic_achievement_complete = 2131689820;

    public static final int icon_dynamic_achievement_cup = 2131689821;

    public static final int icon_dynamic_achievement_gift = 2131689822;

    public static final int icon_dynamic_achievement_go = 2131689823;

    public static final int icon_dynamic_achievement_medal = 2131689824;

    public static final int icon_dynamic_achievement_medal_bg = 2131689825;

    public static final int icon_dynamic_achievement_medal_empty = 2131689826;

    public static final int icon_dynamic_achievement_medal_shadow = 2131689827;

    public static final int icon_dynamic_achievement_rank_left = 2131689828;

    public static final int icon_dynamic_achievement_rank_line = 2131689829;

    public static final int icon_dynamic_achievement_rank_no = 2131689830;

    public static final int icon_dynamic_achievement_rank_right = 2131689831;

    public static final int icon_dynamic_achievement_ranking_bg = 2131689832;

    public static final int icon_dynamic_challenge_rabbit = 2131689833;

    public static final int icon_dynamic_golden_rabbit_decorate = 2131689834;

    public static final int icon_edit_phone_number = 2131689835;

    public static final int icon_feedback_add = 2131689836;

    public static final int icon_feedback_delete = 2131689837;

    public static final int icon_fixed_train_shadow = 2131689838;

    public static final int icon_fixed_train_title_decorate_left = 2131689839;

    public static final int icon_fixed_train_title_decorate_right = 2131689840;

    public static final int icon_heart_rate_connect = 2131689841;

    public static final int icon_home_add_device = 2131689842;

    public static final int icon_home_cast_screen = 2131689843;

    public static final int icon_home_more = 2131689844;

    public static final int icon_home_scan_qr_code = 2131689845;

    public static final int icon_huawei_device = 2131689846;

    public static final int icon_huawei_health_logo = 2131689847;

    public static final int icon_login_watch_scan = 2131689848;

    public static final int icon_login_watch_watch = 2131689849;

    /**
     * Each main tab image here has a _gray variant one id above it, for data, dynamic, mine and
     * train. icon_main_video has no _gray variant, and icon_main_header_shadow and
     * icon_main_score_loading sort between the tab pairs.
     */
    public static final int icon_main_data = 2131689850;

    public static final int icon_main_data_gray = 2131689851;

    public static final int icon_main_dynamic = 2131689852;

    public static final int icon_main_dynamic_gray = 2131689853;

    public static final int icon_main_header_shadow = 2131689854;

    public static final int icon_main_mine = 2131689855;

    public static final int icon_main_mine_gray = 2131689856;

    public static final int icon_main_score_loading = 2131689857;

    public static final int icon_main_train = 2131689858;

    public static final int icon_main_train_gray = 2131689859;

    public static final int icon_main_video = 2131689860;

    public static final int icon_medal_decorate_left = 2131689861;

    public static final int icon_medal_decorate_right = 2131689862;

    public static final int icon_medal_detail_decorate_left = 2131689863;

    public static final int icon_medal_detail_decorate_right = 2131689864;

    /**
     * The three detail star images go one, three, two in text order, so star_two (2131689867) is
     * one above star_three (2131689866).
     */
    public static final int icon_medal_detail_star_one = 2131689865;

    public static final int icon_medal_detail_star_three = 2131689866;

    public static final int icon_medal_detail_star_two = 2131689867;

    public static final int icon_medal_golden_rabbit_jump = 2131689868;

    public static final int icon_medal_golden_rabbit_jump_white = 2131689869;

    public static final int icon_medal_golden_rabbit_small = 2131689870;

    public static final int icon_medal_less = 2131689871;

    public static final int icon_medal_list_close = 2131689872;

    public static final int icon_medal_list_go = 2131689873;

    public static final int icon_medal_list_line = 2131689874;

    public static final int icon_medal_list_lock = 2131689875;

    public static final int icon_medal_list_more = 2131689876;

    public static final int icon_medal_list_point = 2131689877;

    public static final int icon_medal_list_point_accumulative_count = 2131689878;

    public static final int icon_medal_list_point_accumulative_day = 2131689879;

    public static final int icon_medal_lock = 2131689880;

    public static final int icon_medal_more = 2131689881;

    public static final int icon_medal_share_logo = 2131689882;

    public static final int icon_mine_device_active_star = 2131689883;

    public static final int icon_mine_device_add = 2131689884;

    public static final int icon_mine_device_ble = 2131689885;

    public static final int icon_mine_device_go = 2131689886;

    public static final int icon_mine_device_skip = 2131689887;

    public static final int icon_mine_female = 2131689888;

    public static final int icon_mine_go = 2131689889;

    public static final int icon_mine_inside_common_go = 2131689890;

    public static final int icon_mine_male = 2131689891;

    public static final int icon_mine_scan = 2131689892;

    public static final int icon_mine_score_cup = 2131689893;

    public static final int icon_mine_score_share = 2131689894;

    public static final int icon_mine_setting = 2131689895;

    public static final int icon_mine_setting_go = 2131689896;

    public static final int icon_music_check_good = 2131689897;

    public static final int icon_music_play = 2131689898;

    public static final int icon_music_stop = 2131689899;

    public static final int icon_no_check = 2131689900;

    public static final int icon_no_wifi_warning = 2131689901;

    /**
     * The 18 suffix variants sit right after their base names: check at 2131689902, check_18 at
     * 2131689903, then no_check at 2131689904 and no_check_18 at 2131689905.
     */
    public static final int icon_one_key_check = 2131689902;

    public static final int icon_one_key_check_18 = 2131689903;

    public static final int icon_one_key_no_check = 2131689904;

    public static final int icon_one_key_no_check_18 = 2131689905;

    public static final int icon_ota_arrow = 2131689906;

    public static final int icon_ota_box = 2131689907;

    public static final int icon_ota_downloading = 2131689908;

    public static final int icon_ota_fail = 2131689909;

    public static final int icon_ota_skip_device = 2131689910;

    public static final int icon_ota_success = 2131689911;

    public static final int icon_ota_upgrading = 2131689912;

    public static final int icon_pb_point = 2131689913;

    public static final int icon_permission_ble = 2131689914;

    public static final int icon_permission_camera = 2131689915;

    public static final int icon_permission_check = 2131689916;

    public static final int icon_permission_location = 2131689917;

    public static final int icon_permission_nearby = 2131689918;

    public static final int icon_permission_record_audio = 2131689919;

    public static final int icon_permission_storage = 2131689920;

    public static final int icon_psw_close = 2131689921;

    public static final int icon_psw_open = 2131689922;

    public static final int icon_ranking_bg = 2131689923;

    public static final int icon_ranking_decorate_champion = 2131689924;

    public static final int icon_ranking_decorate_second_place = 2131689925;

    public static final int icon_ranking_decorate_third_place = 2131689926;

    public static final int icon_ranking_header_decorate_left = 2131689927;

    public static final int icon_ranking_header_decorate_right = 2131689928;

    public static final int icon_ranking_header_line = 2131689929;

    public static final int icon_ranking_slogan_cn = 2131689930;

    public static final int icon_ranking_slogan_en = 2131689931;

    public static final int icon_ranking_table = 2131689932;

    public static final int icon_ready_circle = 2131689933;

    public static final int icon_register_check = 2131689934;

    public static final int icon_report_bg = 2131689935;

    public static final int icon_report_bg_shadow = 2131689936;

    public static final int icon_report_compared_down = 2131689937;

    public static final int icon_report_compared_up = 2131689938;

    public static final int icon_report_history = 2131689939;

    public static final int icon_report_history_no_data = 2131689940;

    public static final int icon_report_icon = 2131689941;

    public static final int icon_report_score_bar = 2131689942;

    public static final int icon_s2_setting_hr_question = 2131689943;

    public static final int icon_s2_setting_volume_max = 2131689944;

    public static final int icon_s2_setting_volume_min = 2131689945;

    public static final int icon_scan_special_effect = 2131689946;

    public static final int icon_share_add_picture = 2131689947;

    public static final int icon_share_app_logo = 2131689948;

    public static final int icon_share_bg_bottom = 2131689949;

    public static final int icon_share_bg_top = 2131689950;

    public static final int icon_share_black = 2131689951;

    public static final int icon_share_customize_shadow_bottom = 2131689952;

    public static final int icon_share_customize_shadow_top = 2131689953;

    public static final int icon_share_logo_norlerix = 2131689954;

    public static final int icon_share_picture_selected = 2131689955;

    public static final int icon_skip_ai_back = 2131689956;

    public static final int icon_skip_ai_change_camera = 2131689957;

    public static final int icon_skip_ai_faq = 2131689958;

    public static final int icon_skip_ai_record = 2131689959;

    public static final int icon_skip_ai_recording = 2131689960;

    public static final int icon_skip_course = 2131689961;

    public static final int icon_skip_customize_pic = 2131689962;

    public static final int icon_skip_happy = 2131689963;

    public static final int icon_skip_mode = 2131689964;

    public static final int icon_skip_mode_close = 2131689965;

    public static final int icon_skip_mode_count_down = 2131689966;

    public static final int icon_skip_mode_free = 2131689967;

    public static final int icon_skip_mode_more = 2131689968;

    public static final int icon_skip_mode_time_down = 2131689969;

    public static final int icon_skip_mode_training = 2131689970;

    public static final int icon_skip_type_ai = 2131689971;

    public static final int icon_skip_type_count_down = 2131689972;

    public static final int icon_skip_type_course = 2131689973;

    public static final int icon_skip_type_free_jump = 2131689974;

    public static final int icon_skip_type_happy = 2131689975;

    public static final int icon_skip_type_huawei_data = 2131689976;

    public static final int icon_skip_type_s2 = 2131689977;

    public static final int icon_skip_type_time_down = 2131689978;

    public static final int icon_skip_type_train = 2131689979;

    public static final int icon_speedometer_bg = 2131689980;

    public static final int icon_speedometer_disconnect_bg = 2131689981;

    public static final int icon_speedometer_pointer = 2131689982;

    public static final int icon_speedometer_pointer_disconnect = 2131689983;

    public static final int icon_splash_logo = 2131689984;

    /**
     * The four star images go none, one, three, two by text, 2131689985 to 2131689988. A star
     * count from 0 to 3 maps to none, one, two and three by name, and the ids for two and three
     * are out of numeric order.
     */
    public static final int icon_star_none = 2131689985;

    public static final int icon_star_one = 2131689986;

    public static final int icon_star_three = 2131689987;

    public static final int icon_star_two = 2131689988;

    public static final int icon_statistic_title_bg = 2131689989;

    public static final int icon_statistic_title_left = 2131689990;

    public static final int icon_statistic_title_right = 2131689991;

    public static final int icon_statistic_total_day = 2131689992;

    public static final int icon_statistic_total_fat_burn = 2131689993;

    public static final int icon_statistic_total_skip_count = 2131689994;

    public static final int icon_statistic_total_skip_duration = 2131689995;

    public static final int icon_statistic_total_skip_speed = 2131689996;

    public static final int icon_statistic_total_title_bar_bg = 2131689997;

    public static final int icon_system_permission_go = 2131689998;

    /**
     * Each tab bar image has a _selected variant exactly one id above it, for component, lab and
     * util. A view switching state can pair them by name without any other lookup.
     */
    public static final int icon_tabbar_component = 2131689999;

    public static final int icon_tabbar_component_selected = 2131690000;

    public static final int icon_tabbar_lab = 2131690001;

    public static final int icon_tabbar_lab_selected = 2131690002;

    public static final int icon_tabbar_util = 2131690003;

    public static final int icon_tabbar_util_selected = 2131690004;

    public static final int icon_train_connect = 2131690005;

    public static final int icon_train_disconnect = 2131690006;

    public static final int icon_train_line_green = 2131690007;

    public static final int icon_train_line_white = 2131690008;

    public static final int icon_train_more = 2131690009;

    public static final int icon_train_skip_rest = 2131690010;

    public static final int icon_train_skip_time = 2131690011;

    public static final int icon_train_total = 2131690012;

    public static final int icon_training_go = 2131690013;

    public static final int icon_training_rest_next = 2131690014;

    public static final int icon_training_rest_reset = 2131690015;

    public static final int icon_training_skip = 2131690016;

    public static final int icon_user_info_camera = 2131690017;

    public static final int icon_user_info_female = 2131690018;

    public static final int icon_user_info_male = 2131690019;

    public static final int icon_user_info_safe = 2131690020;

    public static final int icon_voice_go = 2131690021;

    public static final int icon_wechat_close = 2131690022;

    public static final int icon_wx_faq = 2131690023;

    /**
     * The qr code images are a cn/en pair, one apart, and they sort after every icon_ name because
     * "n" follows "i".
     */
    public static final int norlerix_qr_code_cn = 2131690024;

    public static final int norlerix_qr_code_en = 2131690025;

    /**
     * user_female and user_male close the run at 2131690026 and 2131690027. The
     * icon_user_info_female and icon_user_info_male images have different ids, so swapping one
     * name for the other changes which image resource is used.
     */
    public static final int user_female = 2131690026;

    public static final int user_male = 2131690027;
}
