/*
 * Declares one int constant per drawable resource of the launcher, so that code can refer to an
 * image or shape by a name instead of a raw number. Every literal value shares the high bytes
 * 0x7f08 and differs only in its low 16 bits, which rise by exactly one from each literal to the
 * next one down the file. Some names carry no literal, and the literals around them leave just
 * enough unused low values for those names. Callers read the fields and never write them, so the
 * class holds no other state and needs no order of calls.
 */
package com.jalririx.launcher;

/**
 * The class is final and has only static members, so it is never subclassed, and reading a field
 * needs no instance.
 */
public final class R$drawable {

    /**
     * These first two names have no literal and come before every valued field, so no lower
     * literal marks the start of their range. The first literal, docker_answer_bg at 0x7f080302,
     * is the only bound, and it lies above them.
     */
    public static final int dock_selteto_bg_day;
    public static final int dock_selteto_bg_night;
    /**
     * A static final int with a constant initializer is a compile-time constant, so javac copies
     * its number into every class that reads it. If one of these values changes, each class that
     * uses it has to be recompiled, or it keeps the old number. From here to the last field there
     * are 404 names, and 0x7f080302 through 0x7f080495 inclusive is exactly 404 values.
     */
    public static final int docker_answer_bg = 0x7f080302;
    public static final int docker_battery = 0x7f080303;
    public static final int docker_hang_up_bg = 0x7f080304;
    public static final int driving_mode_down_bg_shape = 0x7f080305;
    public static final int driving_mode_map_bg_color_shape = 0x7f080306;
    public static final int dual_sim_card_split = 0x7f080307;
    /**
     * The literals on either side are 0x7f080307 and 0x7f08030a. That leaves 0x7f080308 and
     * 0x7f080309 unused, which is one value for each of the two names with no literal here.
     */
    public static final int empty_icon;
    public static final int empty_icon_light;
    public static final int experience_app_dialog_bg_shape = 0x7f08030a;
    public static final int fail_state = 0x7f08030b;
    public static final int float_notification_button_bg = 0x7f08030c;
    public static final int float_notification_button_bg_n = 0x7f08030d;
    public static final int float_notification_button_bg_p = 0x7f08030e;
    public static final int floating_bottom_left = 0x7f08030f;
    public static final int floating_bottom_right = 0x7f080310;
    public static final int floating_top = 0x7f080311;
    public static final int floating_top_left = 0x7f080312;
    public static final int floating_top_right = 0x7f080313;
    public static final int focused_add_icon = 0x7f080314;
    public static final int focused_answer_button_bg = 0x7f080315;
    public static final int focused_bg_solid = 0x7f080316;
    public static final int focused_cancel_button_bg = 0x7f080317;
    public static final int focused_dialpad_call_btn_bg = 0x7f080318;
    public static final int focused_diapad_num_button_ripple_drawable = 0x7f080319;
    /**
     * This is a single name with no literal, between 0x7f080319 and 0x7f08031b, where only
     * 0x7f08031a is unused.
     */
    public static final int focused_icon_market_close;
    public static final int fragment_media_play_bg = 0x7f08031b;
    public static final int function_button_bg = 0x7f08031c;
    public static final int function_button_bg1 = 0x7f08031d;
    public static final int function_button_bg_select = 0x7f08031e;
    public static final int function_button_bg_selector = 0x7f08031f;
    public static final int function_button_bg_selector1 = 0x7f080320;
    public static final int function_keyboard_button_bg = 0x7f080321;
    public static final int function_keyboard_button_text_bg = 0x7f080322;
    public static final int function_keyboard_button_unselect_bg = 0x7f080323;
    public static final int halfdialog_shape = 0x7f080324;
    public static final int hang_on_button_long = 0x7f080325;
    /**
     * The frame names sort as text, so _10 through _16 come right after _1 and before _2. As a
     * result, car_1 + 1 is 0x7f080327, which is car_10 and not car_2. Code must not reach frame N
     * by adding N - 1 to the first constant.
     */
    public static final int hud_baidu_car_1 = 0x7f080326;
    public static final int hud_baidu_car_10 = 0x7f080327;
    public static final int hud_baidu_car_11 = 0x7f080328;
    public static final int hud_baidu_car_12 = 0x7f080329;
    public static final int hud_baidu_car_13 = 0x7f08032a;
    public static final int hud_baidu_car_14 = 0x7f08032b;
    public static final int hud_baidu_car_15 = 0x7f08032c;
    public static final int hud_baidu_car_16 = 0x7f08032d;
    public static final int hud_baidu_car_2 = 0x7f08032e;
    public static final int hud_baidu_car_3 = 0x7f08032f;
    public static final int hud_baidu_car_4 = 0x7f080330;
    public static final int hud_baidu_car_5 = 0x7f080331;
    public static final int hud_baidu_car_6 = 0x7f080332;
    public static final int hud_baidu_car_7 = 0x7f080333;
    public static final int hud_baidu_car_8 = 0x7f080334;
    public static final int hud_baidu_car_9 = 0x7f080335;
    /**
     * This second run of car frames uses the same text order, with _10 to _18 between _1 and _2.
     * Here car_2 is 0x7f080340, eighteen values above car_1 at 0x7f080336.
     */
    public static final int hud_gaode_car_1 = 0x7f080336;
    public static final int hud_gaode_car_10 = 0x7f080337;
    public static final int hud_gaode_car_11 = 0x7f080338;
    public static final int hud_gaode_car_12 = 0x7f080339;
    public static final int hud_gaode_car_13 = 0x7f08033a;
    public static final int hud_gaode_car_14 = 0x7f08033b;
    public static final int hud_gaode_car_15 = 0x7f08033c;
    public static final int hud_gaode_car_16 = 0x7f08033d;
    public static final int hud_gaode_car_17 = 0x7f08033e;
    public static final int hud_gaode_car_18 = 0x7f08033f;
    public static final int hud_gaode_car_2 = 0x7f080340;
    public static final int hud_gaode_car_3 = 0x7f080341;
    public static final int hud_gaode_car_4 = 0x7f080342;
    public static final int hud_gaode_car_5 = 0x7f080343;
    public static final int hud_gaode_car_6 = 0x7f080344;
    public static final int hud_gaode_car_7 = 0x7f080345;
    public static final int hud_gaode_car_8 = 0x7f080346;
    public static final int hud_gaode_car_9 = 0x7f080347;
    public static final int ic_answer = 0x7f080348;
    public static final int ic_answer_click = 0x7f080349;
    public static final int ic_arrow_down_24dp = 0x7f08034a;
    /**
     * The four volume names lie between ic_arrow_down_24dp (0x7f08034a) and ic_back_icon
     * (0x7f08034f). That leaves four unused values, 0x7f08034b to 0x7f08034e, one for each name.
     */
    public static final int ic_audio_add;
    public static final int ic_audio_add_focused;
    public static final int ic_audio_reduce;
    public static final int ic_audio_reduce_focused;
    public static final int ic_back_icon = 0x7f08034f;
    public static final int ic_call_out = 0x7f080350;
    public static final int ic_call_out1 = 0x7f080351;
    public static final int ic_call_phone = 0x7f080352;
    public static final int ic_card_drag = 0x7f080353;
    public static final int ic_card_next = 0x7f080354;
    public static final int ic_card_next_disable = 0x7f080355;
    public static final int ic_card_next_white = 0x7f080356;
    public static final int ic_card_pause = 0x7f080357;
    public static final int ic_card_pause_white = 0x7f080358;
    public static final int ic_card_play = 0x7f080359;
    public static final int ic_card_play_disable = 0x7f08035a;
    public static final int ic_card_play_white = 0x7f08035b;
    public static final int ic_card_prev = 0x7f08035c;
    public static final int ic_card_prev_disable = 0x7f08035d;
    /**
     * Seven names in this run have no literal value. They take the indices between
     * ic_card_prev_disable (0x7f08035d) and ic_galdera_portrait_screen_desc (0x7f080363), except
     * where another field's literal already fills a slot.
     */
    public static final int ic_galdera_bluetooth;
    public static final int ic_galdera_car;
    public static final int ic_galdera_car_ap;
    public static final int ic_galdera_car_ap_disable;
    public static final int ic_galdera_car_disable;
    public static final int ic_galdera_portrait_screen_desc = 0x7f080363;
    /**
     * These two names, along with ic_cast_app_add, lie between 0x7f080363 and 0x7f080367. The
     * three unused values 0x7f080364, 0x7f080365 and 0x7f080366 match those three names.
     */
    public static final int ic_galdera_wlan;
    public static final int ic_galdera_wlan_disable;
    public static final int ic_cast_app_add;
    public static final int ic_cast_app_item_header = 0x7f080367;
    /**
     * This is the only name with no literal between 0x7f080367 and 0x7f080369, so the single
     * unused value is 0x7f080368.
     */
    public static final int ic_cast_app_remove;
    public static final int ic_casting_radio = 0x7f080369;
    public static final int ic_clock_black_24dp = 0x7f08036a;
    public static final int ic_connect_loading = 0x7f08036b;
    /**
     * Two names sit between 0x7f08036b and 0x7f08036e, which leaves 0x7f08036c and 0x7f08036d.
     */
    public static final int ic_connect_qr_code_disable;
    public static final int ic_connect_qr_code_enable;
    public static final int ic_contact_photo_bg = 0x7f08036e;
    public static final int ic_contact_photo_fg = 0x7f08036f;
    public static final int ic_contact_photo_mask = 0x7f080370;
    public static final int ic_copy_number = 0x7f080371;
    public static final int ic_counter_add = 0x7f080372;
    public static final int ic_counter_reduce = 0x7f080373;
    public static final int ic_cross_day = 0x7f080374;
    public static final int ic_cross_night = 0x7f080375;
    public static final int ic_cruse_dialog_hint = 0x7f080376;
    public static final int ic_delete_day = 0x7f080377;
    public static final int ic_dock_apps = 0x7f080378;
    /**
     * The day and night variants fall between ic_dock_apps at 0x7f080378 and ic_dock_benz at
     * 0x7f08037b. The two unused values there are 0x7f080379 and 0x7f08037a.
     */
    public static final int ic_dock_apps_day;
    public static final int ic_dock_apps_night;
    public static final int ic_dock_benz = 0x7f08037b;
    public static final int ic_dock_home = 0x7f08037c;
    public static final int ic_down_back = 0x7f08037d;
    public static final int ic_drag = 0x7f08037e;
    /**
     * Between ic_drag at 0x7f08037e and 0x7f080381, the two unused values are 0x7f08037f and
     * 0x7f080380.
     */
    public static final int ic_floating_home;
    public static final int ic_floating_home_focused;
    public static final int ic_fragment_media_no_lyric = 0x7f080381;
    public static final int ic_frame_showapps = 0x7f080382;
    public static final int ic_hang_up = 0x7f080383;
    public static final int ic_hang_up_click = 0x7f080384;
    public static final int ic_home_cruse_gao_de_black = 0x7f080385;
    public static final int ic_home_cruse_gao_de_focused = 0x7f080386;
    public static final int ic_home_cruse_gao_de_white = 0x7f080387;
    public static final int ic_immersion_model = 0x7f080388;
    public static final int ic_immersion_off = 0x7f080389;
    public static final int ic_immersion_on = 0x7f08038a;
    public static final int ic_immersion_track_off = 0x7f08038b;
    public static final int ic_immersion_track_on = 0x7f08038c;
    public static final int ic_input_background = 0x7f08038d;
    public static final int ic_keyboard_black_24dp = 0x7f08038e;
    /**
     * From here the float icon names with no literal come in three groups, split by the two
     * background literals. Between 0x7f08038e and 0x7f080391 there are two names for the two
     * values 0x7f08038f and 0x7f080390.
     */
    public static final int ic_large_map_float_add_icon;
    public static final int ic_large_map_float_add_icon_focused;
    public static final int ic_large_map_float_bg = 0x7f080391;
    /**
     * Four names lie between ic_large_map_float_bg at 0x7f080391 and ic_large_map_float_value_bg
     * at 0x7f080396. That leaves 0x7f080392 to 0x7f080395 unused.
     */
    public static final int ic_large_map_float_hyphen_icon;
    public static final int ic_large_map_float_hyphen_icon_focused;
    public static final int ic_large_map_float_no_icon;
    public static final int ic_large_map_float_no_icon_focused;
    public static final int ic_large_map_float_value_bg = 0x7f080396;
    /**
     * The last pair of float icons lies between 0x7f080396 and ic_launcher_background at
     * 0x7f080399, leaving two values.
     */
    public static final int ic_large_map_float_yes_icon;
    public static final int ic_large_map_float_yes_icon_focused;
    public static final int ic_launcher_background = 0x7f080399;
    public static final int ic_launcher_company = 0x7f08039a;
    public static final int ic_launcher_foreground = 0x7f08039b;
    public static final int ic_launcher_home = 0x7f08039c;
    /**
     * This single name has only 0x7f08039d unused between ic_launcher_home and ic_list_az_focus.
     */
    public static final int ic_left_light_white;
    public static final int ic_list_az_focus = 0x7f08039e;
    public static final int ic_loading = 0x7f08039f;
    /**
     * Two names fall between ic_loading at 0x7f08039f and ic_loading_transparent at 0x7f0803a2,
     * which leaves 0x7f0803a0 and 0x7f0803a1.
     */
    public static final int ic_loading_media;
    public static final int ic_loading_media_black;
    public static final int ic_loading_transparent = 0x7f0803a2;
    public static final int ic_media_back = 0x7f0803a3;
    public static final int ic_media_back_white = 0x7f0803a4;
    public static final int ic_media_card_no_lyric = 0x7f0803a5;
    /**
     * Ten names in a row have no literal, from ic_media_classify_default to
     * ic_media_fragment_play_card1. They lie between 0x7f0803a5 and 0x7f0803b0, and the ten values
     * 0x7f0803a6 to 0x7f0803af are unused there.
     */
    public static final int ic_media_classify_default;
    public static final int ic_media_classify_default_select;
    public static final int ic_media_fragment_pause;
    public static final int ic_media_fragment_pause1;
    public static final int ic_media_fragment_pause_card;
    public static final int ic_media_fragment_pause_card1;
    public static final int ic_media_fragment_play;
    public static final int ic_media_fragment_play1;
    public static final int ic_media_fragment_play_card;
    public static final int ic_media_fragment_play_card1;
    public static final int ic_media_no_data = 0x7f0803b0;
    public static final int ic_media_no_data_new = 0x7f0803b1;
    public static final int ic_media_no_play = 0x7f0803b2;
    public static final int ic_media_play_bottom = 0x7f0803b3;
    public static final int ic_media_play_cover_one = 0x7f0803b4;
    public static final int ic_media_play_cover_two = 0x7f0803b5;
    public static final int ic_media_play_default = 0x7f0803b6;
    public static final int ic_media_play_default_bg = 0x7f0803b7;
    /**
     * Five names sit between ic_media_play_default_bg at 0x7f0803b7 and ic_media_play_list_back at
     * 0x7f0803bd, with five values, 0x7f0803b8 to 0x7f0803bc, unused.
     */
    public static final int ic_media_play_favorite;
    public static final int ic_media_play_favorite1;
    public static final int ic_media_play_favorite_disable;
    public static final int ic_media_play_favorite_select;
    public static final int ic_media_play_list;
    public static final int ic_media_play_list_back = 0x7f0803bd;
    public static final int ic_media_play_list_delete = 0x7f0803be;
    public static final int ic_media_play_list_focused = 0x7f0803bf;
    /**
     * Between ic_media_play_list_focused at 0x7f0803bf and ic_media_play_mode at 0x7f0803c2, the
     * two values 0x7f0803c0 and 0x7f0803c1 are unused.
     */
    public static final int ic_media_play_list_select;
    public static final int ic_media_play_list_write;
    public static final int ic_media_play_mode = 0x7f0803c2;
    /**
     * Seventeen names, from ic_media_play_next to ic_media_play_single1, have no literal. They lie
     * between ic_media_play_mode at 0x7f0803c2 and ic_media_play_title at 0x7f0803d4, so the
     * seventeen values 0x7f0803c3 to 0x7f0803d3 are unused there.
     */
    public static final int ic_media_play_next;
    public static final int ic_media_play_next1;
    public static final int ic_media_play_next_card;
    public static final int ic_media_play_next_card1;
    public static final int ic_media_play_next_disable;
    public static final int ic_media_play_playback;
    public static final int ic_media_play_playback1;
    public static final int ic_media_play_prev;
    public static final int ic_media_play_prev1;
    public static final int ic_media_play_prev_card;
    public static final int ic_media_play_prev_card1;
    public static final int ic_media_play_prev_disable;
    public static final int ic_media_play_random;
    public static final int ic_media_play_random1;
    public static final int ic_media_play_random_disable;
    public static final int ic_media_play_single;
    public static final int ic_media_play_single1;
    public static final int ic_media_play_title = 0x7f0803d4;
    public static final int ic_media_previous = 0x7f0803d5;
    public static final int ic_media_status_bg = 0x7f0803d6;
    public static final int ic_media_status_pause = 0x7f0803d7;
    public static final int ic_media_status_play = 0x7f0803d8;
    public static final int ic_min_windows_back = 0x7f0803d9;
    public static final int ic_min_windows_close = 0x7f0803da;
    public static final int ic_min_windows_control_full = 0x7f0803db;
    public static final int ic_min_windows_control_full_night = 0x7f0803dc;
    public static final int ic_min_windows_control_min_night = 0x7f0803dd;
    public static final int ic_min_windows_home = 0x7f0803de;
    public static final int ic_min_windows_home_card = 0x7f0803df;
    public static final int ic_min_windows_home_card1 = 0x7f0803e0;
    /**
     * The only unused value between ic_min_windows_home_card1 and ic_min_windows_more is
     * 0x7f0803e1.
     */
    public static final int ic_min_windows_min_status;
    public static final int ic_min_windows_more = 0x7f0803e2;
    public static final int ic_min_windows_refresh = 0x7f0803e3;
    public static final int ic_min_windows_switch_min = 0x7f0803e4;
    public static final int ic_min_windows_swith_full = 0x7f0803e5;
    public static final int ic_missing_head = 0x7f0803e6;
    public static final int ic_mtrl_checked_circle = 0x7f0803e7;
    public static final int ic_mtrl_chip_checked_black = 0x7f0803e8;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0803e9;
    public static final int ic_mtrl_chip_close_circle = 0x7f0803ea;
    public static final int ic_music = 0x7f0803eb;
    public static final int ic_music_back = 0x7f0803ec;
    /**
     * This one name falls between 0x7f0803ec and 0x7f0803ee, so 0x7f0803ed is the only value free.
     */
    public static final int ic_music_like;
    public static final int ic_music_play = 0x7f0803ee;
    public static final int ic_music_playing = 0x7f0803ef;
    /**
     * The day and night names sit between ic_music_playing at 0x7f0803ef and 0x7f0803f2, which
     * leaves 0x7f0803f0 and 0x7f0803f1.
     */
    public static final int ic_no_sim_card_day;
    public static final int ic_no_sim_card_night;
    public static final int ic_permission_tips_icon = 0x7f0803f2;
    public static final int ic_phone_answer = 0x7f0803f3;
    public static final int ic_phone_call = 0x7f0803f4;
    public static final int ic_phone_call1 = 0x7f0803f5;
    public static final int ic_phone_car_exit = 0x7f0803f6;
    public static final int ic_phone_driving_mode = 0x7f0803f7;
    /**
     * Two names lie between ic_phone_driving_mode at 0x7f0803f7 and ic_phone_mute at 0x7f0803fa.
     * The unused values 0x7f0803f8 and 0x7f0803f9 cover them.
     */
    public static final int ic_phone_driving_mode_quick;
    public static final int ic_phone_driving_music_defualt_icon;
    public static final int ic_phone_mute = 0x7f0803fa;
    public static final int ic_phone_mute_forbid = 0x7f0803fb;
    public static final int ic_phone_night_mute = 0x7f0803fc;
    public static final int ic_phone_night_mute_forbid = 0x7f0803fd;
    public static final int ic_phone_night_pause = 0x7f0803fe;
    public static final int ic_phone_night_pause_forbid = 0x7f0803ff;
    public static final int ic_phone_night_record = 0x7f080400;
    public static final int ic_phone_night_select_record = 0x7f080401;
    public static final int ic_phone_pause = 0x7f080402;
    public static final int ic_phone_pause_forbid = 0x7f080403;
    public static final int ic_phone_record = 0x7f080404;
    public static final int ic_phone_select_record = 0x7f080405;
    public static final int ic_play_state_pause = 0x7f080406;
    public static final int ic_play_state_play = 0x7f080407;
    /**
     * Between ic_play_state_play at 0x7f080407 and ic_right_back_black at 0x7f080409, 0x7f080408
     * is the single unused value.
     */
    public static final int ic_qr_code_default_icon;
    public static final int ic_right_back_black = 0x7f080409;
    public static final int ic_right_back_dark = 0x7f08040a;
    /**
     * Two names fall between ic_right_back_dark at 0x7f08040a and 0x7f08040d, leaving 0x7f08040b
     * and 0x7f08040c.
     */
    public static final int ic_right_back_white;
    public static final int ic_right_light_white;
    public static final int ic_screen_correction_settings_title_icon = 0x7f08040d;
    public static final int ic_settings_ap_set = 0x7f08040e;
    /**
     * Between ic_settings_ap_set at 0x7f08040e and ic_settings_carwith at 0x7f080411, the two
     * unused values are 0x7f08040f and 0x7f080410.
     */
    public static final int ic_settings_back_back;
    public static final int ic_settings_back_white;
    public static final int ic_settings_carwith = 0x7f080411;
    public static final int ic_settings_carwith_driving_mode = 0x7f080412;
    public static final int ic_settings_notification_smallicon = 0x7f080413;
    /**
     * Two names with no literal lie between 0x7f080413 and ic_settings_usb_connect at 0x7f080416,
     * so 0x7f080414 and 0x7f080415 are unused.
     */
    public static final int ic_settings_open_galdera;
    public static final int ic_settings_open_yi_lian;
    public static final int ic_settings_usb_connect = 0x7f080416;
    public static final int ic_settings_wireless_connect = 0x7f080417;
    public static final int ic_sim_card_into_details = 0x7f080418;
    public static final int ic_sim_card_one = 0x7f080419;
    public static final int ic_sim_card_one1 = 0x7f08041a;
    public static final int ic_sim_card_two = 0x7f08041b;
    public static final int ic_sim_card_two2 = 0x7f08041c;
    public static final int ic_speed_dialpad_hang_up = 0x7f08041d;
    public static final int ic_speed_dialpad_mute = 0x7f08041e;
    public static final int ic_state_location_enable = 0x7f08041f;
    public static final int ic_state_record_enable = 0x7f080420;
    public static final int ic_tab_fav = 0x7f080421;
    public static final int ic_voice_assist = 0x7f080422;
    /**
     * The two day names lie between ic_voice_assist at 0x7f080422 and ic_selteto_close_night at
     * 0x7f080425. The night variant keeps its literal, while the day pair matches the unused
     * 0x7f080423 and 0x7f080424.
     */
    public static final int ic_selteto_close_day;
    public static final int ic_selteto_close_day1;
    public static final int ic_selteto_close_night = 0x7f080425;
    /**
     * Two names fall between 0x7f080425 and icon_1_5 at 0x7f080428, which leaves 0x7f080426 and
     * 0x7f080427.
     */
    public static final int ic_yi_lian_car_disable;
    public static final int ic_yi_lian_car_enable;
    public static final int icon_1_5 = 0x7f080428;
    public static final int icon_1_5_to_1_0 = 0x7f080429;
    public static final int icon_2_0 = 0x7f08042a;
    public static final int icon_app_logo_park = 0x7f08042b;
    public static final int icon_baidu_galdera = 0x7f08042c;
    public static final int icon_card_type_not_select_normal = 0x7f08042d;
    public static final int icon_card_type_selected_normal = 0x7f08042e;
    public static final int icon_carwith = 0x7f08042f;
    public static final int icon_company = 0x7f080430;
    public static final int icon_contacts_default = 0x7f080431;
    public static final int icon_crossing = 0x7f080432;
    public static final int icon_direction = 0x7f080433;
    public static final int icon_home = 0x7f080434;
    /**
     * Five names, from icon_market_close to icon_screen_show_mode_selected, lie between icon_home
     * at 0x7f080434 and icon_screen_show_mode_selected1 at 0x7f08043a. That leaves five unused
     * values, 0x7f080435 to 0x7f080439.
     */
    public static final int icon_market_close;
    public static final int icon_privacy_mode_add_app;
    public static final int icon_privacy_mode_app_manager;
    public static final int icon_privacy_mode_remove_app;
    public static final int icon_screen_show_mode_selected;
    public static final int icon_screen_show_mode_selected1 = 0x7f08043a;
    /**
     * This one name lies between 0x7f08043a and icon_story at 0x7f08043c, with 0x7f08043b unused.
     */
    public static final int icon_screen_show_mode_selected2;
    public static final int icon_story = 0x7f08043c;
    public static final int idle = 0x7f08043d;
    public static final int im_media_bg = 0x7f08043e;
    public static final int image_board_setting = 0x7f08043f;
    /**
     * Two border names sit between image_board_setting at 0x7f08043f and image_border_dialog at
     * 0x7f080442, leaving 0x7f080440 and 0x7f080441.
     */
    public static final int image_border;
    public static final int image_border_blue;
    public static final int image_border_dialog = 0x7f080442;
    public static final int image_border_none = 0x7f080443;
    public static final int img_app_version_too_low = 0x7f080444;
    public static final int img_media_cover_bg = 0x7f080445;
    public static final int img_media_default = 0x7f080446;
    /**
     * This single name fills the gap at 0x7f080447, between img_media_default and img_micar_white.
     */
    public static final int img_media_default_new;
    public static final int img_micar_white = 0x7f080448;
    public static final int img_music_card_default = 0x7f080449;
    /**
     * Between img_music_card_default at 0x7f080449 and indicator_focus_border_drawable at
     * 0x7f08044c, the values 0x7f08044a and 0x7f08044b are unused.
     */
    public static final int img_musiccard_default;
    public static final int img_musiccard_default1;
    public static final int indicator_focus_border_drawable = 0x7f08044c;
    public static final int indicator_unselect = 0x7f08044d;
    public static final int indicatro_selected = 0x7f08044e;
    public static final int io_dushu_fandengreader = 0x7f08044f;
    public static final int item_bg = 0x7f080450;
    public static final int item_bg1 = 0x7f080451;
    /**
     * The ten digit constants are consecutive and in digit order, so keyboard_number_0 + d equals
     * keyboard_number_d for d from 0 to 9. For example, 0x7f080452 + 7 = 0x7f080459, which is
     * keyboard_number_7. Pound and star follow at 0x7f08045c and 0x7f08045d, so 10 and 11 added to
     * keyboard_number_0 reach those two, not more digits.
     */
    public static final int keyboard_number_0 = 0x7f080452;
    public static final int keyboard_number_1 = 0x7f080453;
    public static final int keyboard_number_2 = 0x7f080454;
    public static final int keyboard_number_3 = 0x7f080455;
    public static final int keyboard_number_4 = 0x7f080456;
    public static final int keyboard_number_5 = 0x7f080457;
    public static final int keyboard_number_6 = 0x7f080458;
    public static final int keyboard_number_7 = 0x7f080459;
    public static final int keyboard_number_8 = 0x7f08045a;
    public static final int keyboard_number_9 = 0x7f08045b;
    public static final int keyboard_number_pound = 0x7f08045c;
    public static final int keyboard_number_star = 0x7f08045d;
    public static final int list_item_bg_normal_dark = 0x7f08045e;
    public static final int location_permission_icon = 0x7f08045f;
    /**
     * Six names have no literal here, between location_permission_icon at 0x7f08045f and
     * material_cursor_drawable at 0x7f080466. The six values 0x7f080460 to 0x7f080465 are unused
     * there.
     */
    public static final int map_dig_ok_background;
    public static final int map_dig_ok_background1;
    public static final int map_list_bg_settings_item;
    public static final int map_list_bg_settings_item1;
    public static final int map_list_bg_settings_item_night;
    public static final int map_list_bg_settings_item_night1;
    public static final int material_cursor_drawable = 0x7f080466;
    public static final int material_ic_calendar_black_24dp = 0x7f080467;
    public static final int material_ic_clear_black_24dp = 0x7f080468;
    public static final int material_ic_edit_black_24dp = 0x7f080469;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08046a;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08046b;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08046c;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08046d;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08046e;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08046f;
    /**
     * This one name lies between 0x7f08046f and media_recycler_scrollbar_bg at 0x7f080471, so only
     * 0x7f080470 is free.
     */
    public static final int media_empty_retry_bg;
    public static final int media_recycler_scrollbar_bg = 0x7f080471;
    public static final int media_tilte_ellipse = 0x7f080472;
    public static final int miui_card_pause_v3 = 0x7f080473;
    public static final int miui_card_play_v3 = 0x7f080474;
    /**
     * From here each action icon comes as a dark and light pair with consecutive values, and the
     * dark one is always one lower. For example, back_dark is 0x7f080477 and back_light is
     * 0x7f080478. The favorite variants break the simple pairing, though, because favorite_light
     * at 0x7f080490 comes after both favorite_disable constants.
     */
    public static final int miuix_action_icon_add_secret_dark = 0x7f080475;
    public static final int miuix_action_icon_add_secret_light = 0x7f080476;
    public static final int miuix_action_icon_back_dark = 0x7f080477;
    public static final int miuix_action_icon_back_light = 0x7f080478;
    public static final int miuix_action_icon_blocklist_dark = 0x7f080479;
    public static final int miuix_action_icon_blocklist_light = 0x7f08047a;
    public static final int miuix_action_icon_cancel_dark = 0x7f08047b;
    public static final int miuix_action_icon_cancel_light = 0x7f08047c;
    public static final int miuix_action_icon_confirm_dark = 0x7f08047d;
    public static final int miuix_action_icon_confirm_light = 0x7f08047e;
    public static final int miuix_action_icon_copy_dark = 0x7f08047f;
    public static final int miuix_action_icon_copy_light = 0x7f080480;
    public static final int miuix_action_icon_cut_dark = 0x7f080481;
    public static final int miuix_action_icon_cut_light = 0x7f080482;
    public static final int miuix_action_icon_delete_dark = 0x7f080483;
    public static final int miuix_action_icon_delete_light = 0x7f080484;
    public static final int miuix_action_icon_deselect_all_dark = 0x7f080485;
    public static final int miuix_action_icon_deselect_all_light = 0x7f080486;
    public static final int miuix_action_icon_discard_dark = 0x7f080487;
    public static final int miuix_action_icon_discard_light = 0x7f080488;
    public static final int miuix_action_icon_edit_dark = 0x7f080489;
    public static final int miuix_action_icon_edit_light = 0x7f08048a;
    public static final int miuix_action_icon_edit_message_dark = 0x7f08048b;
    public static final int miuix_action_icon_edit_message_light = 0x7f08048c;
    public static final int miuix_action_icon_favorite_dark = 0x7f08048d;
    public static final int miuix_action_icon_favorite_disable_dark = 0x7f08048e;
    public static final int miuix_action_icon_favorite_disable_light = 0x7f08048f;
    public static final int miuix_action_icon_favorite_light = 0x7f080490;
    public static final int miuix_action_icon_favorite_normal_dark = 0x7f080491;
    public static final int miuix_action_icon_favorite_normal_light = 0x7f080492;
    public static final int miuix_action_icon_immersion_close_dark = 0x7f080493;
    public static final int miuix_action_icon_immersion_close_light = 0x7f080494;
    /**
     * This is the highest literal in the class, 0x7f080495. The immersion_confirm name has only
     * its dark variant here, so no light value follows it in this file.
     */
    public static final int miuix_action_icon_immersion_confirm_dark = 0x7f080495;
}
