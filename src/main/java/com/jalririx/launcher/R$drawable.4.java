/*
 * Maps drawable resource names to the int IDs that Android's resource system uses to find the
 * images, shapes and selectors packaged with the launcher. Callers read a field, such as
 * app_icon_phone, and pass the int to platform calls like Context.getDrawable or
 * ImageView.setImageResource. The class does no lookup itself. Most IDs are compile-time constants
 * set at their declarations. A second run of IDs is assigned in the static block when the class is
 * initialized. The private constructor keeps the class from being instantiated.
 */
package com.jalririx.launcher;

/**
 * Each value follows Android's 0xPPTTEEEE resource-ID layout. For app_icon_galdera, 2131231197 is
 * 0x7F0801DD, so the package byte is 0x7F, the type byte is 0x08 and the entry index is 0x01DD
 * (477). Every value in this class lies between 0x7F080000 and 0x7F08FFFF, so they share one
 * package and type and differ only in the entry index.
 */
public final class R$drawable {

    /**
     * This is a compile-time constant. Code that reads it gets 2131231197 copied into its own
     * bytecode, so changing the number here has no effect on existing callers until they are
     * recompiled too.
     */
    public static final int app_icon_galdera = 2131231197;

    public static final int app_icon_default_map = 2131231242;

    public static final int app_icon_default_music = 2131231243;

    /**
     * The baidu and gaode map variants are two apart (2131231245 and 2131231247). The numbers are
     * not a dense sequence, so a caller must name the field it wants rather than add an offset to
     * a neighbouring ID.
     */
    public static final int app_icon_driving_model_map_baidu_change = 2131231245;

    public static final int app_icon_driving_model_map_gaode_change = 2131231247;

    public static final int app_icon_phone = 2131231249;

    public static final int app_icon_yi_lian = 2131231256;

    /**
     * Normal and pressed item backgrounds sit at adjacent IDs (2131231257 and 2131231258) but are
     * distinct resources. Nothing here ties them together, so any code that shows one per state
     * must pick each field itself.
     */
    public static final int app_item_normal = 2131231257;

    public static final int app_item_pressed = 2131231258;

    public static final int app_market_funny = 2131231260;

    public static final int app_market_guider = 2131231261;

    public static final int app_market_singer = 2131231262;

    /**
     * Day and night versions of an image are separate IDs (apps_day is 2131231265, apps_night is
     * 2131231266). Switching theme therefore means the caller reads the other field; one ID does
     * not cover both.
     */
    public static final int apps_day = 2131231265;

    public static final int apps_night = 2131231266;

    public static final int back_image_focus_drawable = 2131231294;

    /**
     * Four size variants occupy consecutive IDs 2131231300 to 2131231303 in the name order 1080,
     * 1440, 480, 720, not in numeric size order. Their entry order cannot be used to rank them by
     * resolution.
     */
    public static final int background_splash_horizontal_1080 = 2131231300;

    public static final int background_splash_horizontal_1440 = 2131231301;

    public static final int background_splash_horizontal_480 = 2131231302;

    public static final int background_splash_horizontal_720 = 2131231303;

    public static final int bg_focus_circle = 2131231327;

    public static final int bg_market_progress = 2131231332;

    public static final int bg_market_progress1 = 2131231333;

    public static final int bg_market_progress2 = 2131231334;

    public static final int bg_media_play_list_item_radius_8 = 2131231335;

    public static final int big_map = 2131231364;

    public static final int ble_car = 2131231366;

    public static final int ble_headset = 2131231367;

    public static final int ble_hearing = 2131231368;

    public static final int ble_iocn = 2131231369;

    public static final int ble_sound = 2131231370;

    public static final int ble_watches = 2131231371;

    /**
     * The plain and _land forms are two entries (2131231382 and 2131231383), so a landscape layout
     * must read the _land field explicitly.
     */
    public static final int calendar_1a = 2131231382;

    public static final int calendar_1a_land = 2131231383;

    public static final int calendar_2a = 2131231384;

    public static final int calendar_2a_land = 2131231385;

    public static final int card_manager_svg = 2131231402;

    public static final int card_theme_setting_blue_focus = 2131231407;

    public static final int galdera_loading = 2131231408;

    public static final int circular_background = 2131231410;

    public static final int circular_background1 = 2131231411;

    public static final int clock_1a = 2131231413;

    public static final int clock_2a = 2131231414;

    public static final int contact_1a = 2131231426;

    public static final int contact_2a = 2131231427;

    public static final int contact_2a_land = 2131231428;

    public static final int contact_card_bg_1 = 2131231429;

    public static final int contact_default_head_day = 2131231432;

    public static final int contact_default_head_night = 2131231433;

    public static final int contacts_card_bg_2 = 2131231437;

    public static final int contacts_card_bg_3 = 2131231438;

    public static final int default_photo_album = 2131231443;

    public static final int dialog_rounded_background = 2131231462;

    public static final int dialog_rounded_background1 = 2131231463;

    public static final int dock_image_pre_1080 = 2131231474;

    public static final int dock_image_pre_1440 = 2131231475;

    public static final int dock_image_pre_480 = 2131231476;

    public static final int dock_image_pre_720 = 2131231477;

    public static final int dock_music_default = 2131231478;

    public static final int dock_music_next_night = 2131231480;

    public static final int dock_progress_music_bg = 2131231485;

    public static final int dock_progress_music_bg_night = 2131231486;

    public static final int dock_selteto_bg_day = 2131231488;

    public static final int dock_selteto_bg_night = 2131231489;

    public static final int empty_icon = 2131231496;

    public static final int empty_icon_light = 2131231497;

    public static final int focused_icon_market_close = 2131231514;

    /**
     * In these pairs the focused ID is one above its plain icon (2131231563, then 2131231564), as
     * with the ic_large_map_float icons below. That is a property of the current numbering, not a
     * rule callers may compute with.
     */
    public static final int ic_audio_add = 2131231563;

    public static final int ic_audio_add_focused = 2131231564;

    public static final int ic_audio_reduce = 2131231565;

    public static final int ic_audio_reduce_focused = 2131231566;

    public static final int ic_galdera_bluetooth = 2131231582;

    public static final int ic_galdera_car = 2131231583;

    public static final int ic_galdera_car_ap = 2131231584;

    public static final int ic_galdera_car_ap_disable = 2131231585;

    public static final int ic_galdera_car_disable = 2131231586;

    public static final int ic_galdera_wlan = 2131231588;

    public static final int ic_galdera_wlan_disable = 2131231589;

    public static final int ic_cast_app_add = 2131231590;

    public static final int ic_cast_app_remove = 2131231592;

    public static final int ic_connect_qr_code_disable = 2131231596;

    public static final int ic_connect_qr_code_enable = 2131231597;

    public static final int ic_dock_apps_day = 2131231609;

    public static final int ic_dock_apps_night = 2131231610;

    public static final int ic_floating_home = 2131231615;

    public static final int ic_floating_home_focused = 2131231616;

    public static final int ic_large_map_float_add_icon = 2131231631;

    public static final int ic_large_map_float_add_icon_focused = 2131231632;

    public static final int ic_large_map_float_hyphen_icon = 2131231634;

    public static final int ic_large_map_float_hyphen_icon_focused = 2131231635;

    public static final int ic_large_map_float_no_icon = 2131231636;

    public static final int ic_large_map_float_no_icon_focused = 2131231637;

    public static final int ic_large_map_float_yes_icon = 2131231639;

    public static final int ic_large_map_float_yes_icon_focused = 2131231640;

    public static final int ic_left_light_white = 2131231645;

    public static final int ic_loading_media = 2131231648;

    public static final int ic_loading_media_black = 2131231649;

    public static final int ic_media_classify_default = 2131231654;

    public static final int ic_media_classify_default_select = 2131231655;

    /**
     * Entries with suffix 1, such as ic_media_fragment_pause1 (2131231657), are separate drawables
     * from their unsuffixed twins (2131231656). The shown code gives no link between them, so each
     * caller chooses one by name.
     */
    public static final int ic_media_fragment_pause = 2131231656;

    public static final int ic_media_fragment_pause1 = 2131231657;

    public static final int ic_media_fragment_pause_card = 2131231658;

    public static final int ic_media_fragment_pause_card1 = 2131231659;

    public static final int ic_media_fragment_play = 2131231660;

    public static final int ic_media_fragment_play1 = 2131231661;

    public static final int ic_media_fragment_play_card = 2131231662;

    public static final int ic_media_fragment_play_card1 = 2131231663;

    public static final int ic_media_play_favorite = 2131231672;

    public static final int ic_media_play_favorite1 = 2131231673;

    public static final int ic_media_play_favorite_disable = 2131231674;

    public static final int ic_media_play_favorite_select = 2131231675;

    public static final int ic_media_play_list = 2131231676;

    public static final int ic_media_play_list_select = 2131231680;

    public static final int ic_media_play_list_write = 2131231681;

    public static final int ic_media_play_next = 2131231683;

    public static final int ic_media_play_next1 = 2131231684;

    public static final int ic_media_play_next_card = 2131231685;

    public static final int ic_media_play_next_card1 = 2131231686;

    public static final int ic_media_play_next_disable = 2131231687;

    public static final int ic_media_play_playback = 2131231688;

    public static final int ic_media_play_playback1 = 2131231689;

    /**
     * ic_media_play_prev ends this ascending run of initializer constants at 2131231690. The
     * static block continues from 2131231691, and telephone_monitoring_permission_icon below
     * resumes at 2131233055, just after the block's last value, 2131233053.
     */
    public static final int ic_media_play_prev = 2131231690;

    public static final int telephone_monitoring_permission_icon = 2131233055;

    public static final int tencent_map_dark_dig1 = 2131233056;

    public static final int tencent_map_dark_dig2 = 2131233057;

    public static final int tencent_map_dark_dig3 = 2131233058;

    public static final int tencent_map_dark_dig4 = 2131233059;

    public static final int tencent_map_dig1 = 2131233060;

    public static final int tencent_map_dig2 = 2131233061;

    public static final int tencent_map_dig3 = 2131233062;

    public static final int tencent_map_dig4 = 2131233063;

    public static final int test_custom_background = 2131233064;

    public static final int test_level_drawable = 2131233065;

    public static final int text_color_selector = 2131233066;

    public static final int tips_icon = 2131233067;

    public static final int toast_bg = 2131233068;

    public static final int tooltip_frame_dark = 2131233069;

    public static final int tooltip_frame_light = 2131233070;

    public static final int tts_vendor_clever = 2131233071;

    public static final int tts_vendor_energetic = 2131233072;

    public static final int tts_vendor_soothing = 2131233073;

    public static final int tts_vendor_thoughtful = 2131233074;

    public static final int update_app_dialog_button_day_bg = 2131233075;

    public static final int update_app_dialog_button_night_bg = 2131233076;

    public static final int usb_charge = 2131233077;

    public static final int usb_charge_tips = 2131233078;

    public static final int utils_toast_bg = 2131233079;

    public static final int voice_float_top = 2131233080;

    /**
     * The 21 wallpaper IDs are consecutive, from 2131233081 for wallpaper_01 to 2131233101 for
     * wallpaper_21. So wallpaper_n equals 2131233080 + n for n from 1 to 21. Any use of that sum
     * must stay in that range and breaks if the numbering shifts.
     */
    public static final int wallpaper_01 = 2131233081;

    public static final int wallpaper_02 = 2131233082;

    public static final int wallpaper_03 = 2131233083;

    public static final int wallpaper_04 = 2131233084;

    public static final int wallpaper_05 = 2131233085;

    public static final int wallpaper_06 = 2131233086;

    public static final int wallpaper_07 = 2131233087;

    public static final int wallpaper_08 = 2131233088;

    public static final int wallpaper_09 = 2131233089;

    public static final int wallpaper_10 = 2131233090;

    public static final int wallpaper_11 = 2131233091;

    public static final int wallpaper_12 = 2131233092;

    public static final int wallpaper_13 = 2131233093;

    public static final int wallpaper_14 = 2131233094;

    public static final int wallpaper_15 = 2131233095;

    public static final int wallpaper_16 = 2131233096;

    public static final int wallpaper_17 = 2131233097;

    public static final int wallpaper_18 = 2131233098;

    public static final int wallpaper_19 = 2131233099;

    public static final int wallpaper_20 = 2131233100;

    public static final int wallpaper_21 = 2131233101;

    /**
     * Weather IDs follow the string order of the suffix, not its numeric order. weather_0 is
     * 2131233102, weather_1 is 2131233103 and weather_10 is 2131233104, while weather_2 only comes
     * at 2131233110. weather_1a and weather_2a sit among them as well. A weather code therefore
     * cannot be turned into an ID by arithmetic; a table or switch must name each field.
     */
    public static final int weather_0 = 2131233102;

    public static final int weather_1 = 2131233103;

    public static final int weather_10 = 2131233104;

    public static final int weather_11 = 2131233105;

    public static final int weather_12 = 2131233106;

    public static final int weather_13 = 2131233107;

    public static final int weather_18 = 2131233108;

    public static final int weather_1a = 2131233109;

    public static final int weather_2 = 2131233110;

    public static final int weather_20 = 2131233111;

    public static final int weather_22 = 2131233112;

    public static final int weather_24 = 2131233113;

    public static final int weather_2a = 2131233114;

    public static final int weather_2a_land = 2131233115;

    public static final int weather_3 = 2131233116;

    public static final int weather_4 = 2131233117;

    public static final int weather_7 = 2131233118;

    public static final int weather_app_hint = 2131233119;

    public static final int weather_bg_light = 2131233120;

    public static final int weather_bg_night = 2131233121;

    public static final int weather_card_bg = 2131233122;

    public static final int weather_warning_bg = 2131233123;

    public static final int weather_warning_icon = 2131233124;

    public static final int word_photo_bg_dark = 2131233125;

    public static final int word_photo_bg_light = 2131233126;

    public static final int wx_pic = 2131233127;

    /**
     * selteto_icon and its _small form follow wx_pic at 2131233128 and 2131233129, far from the
     * dock_selteto_bg and ic_selteto_close entries. Sharing a name prefix does not imply
     * neighbouring IDs.
     */
    public static final int selteto_icon = 2131233128;

    public static final int selteto_icon_small = 2131233129;

    /**
     * yes_black_icon holds the highest ID in the class, 2131233130.
     */
    public static final int yes_black_icon = 2131233130;

    // Fields declared in the other parts of this class
    static {
        // These assignments run once, when the JVM initializes R$drawable, before any read of
        // these fields completes. Their values come from this block and not from a constant
        // initializer, so reads are not inlined into callers. Code that uses ic_media_play_prev1,
        // for example, triggers class initialization and sees the number set here without being
        // recompiled.
        ic_media_play_prev1 = 2131231691;
        ic_media_play_prev_card = 2131231692;
        ic_media_play_prev_card1 = 2131231693;
        ic_media_play_prev_disable = 2131231694;
        ic_media_play_random = 2131231695;
        ic_media_play_random1 = 2131231696;
        ic_media_play_random_disable = 2131231697;
        ic_media_play_single = 2131231698;
        ic_media_play_single1 = 2131231699;
        // The run jumps from 2131231699 to 2131231713 between ic_media_play_single1 and
        // ic_min_windows_min_status, and similar jumps recur. IDs here cannot be counted out from
        // a neighbour either.
        ic_min_windows_min_status = 2131231713;
        ic_music_like = 2131231725;
        ic_no_sim_card_day = 2131231728;
        ic_no_sim_card_night = 2131231729;
        ic_phone_driving_mode_quick = 2131231736;
        ic_phone_driving_music_defualt_icon = 2131231737;
        ic_qr_code_default_icon = 2131231752;
        ic_right_back_white = 2131231755;
        ic_right_light_white = 2131231756;
        ic_settings_back_back = 2131231759;
        ic_settings_back_white = 2131231760;
        ic_settings_open_galdera = 2131231764;
        ic_settings_open_yi_lian = 2131231765;
        ic_selteto_close_day = 2131231779;
        ic_selteto_close_day1 = 2131231780;
        ic_yi_lian_car_disable = 2131231782;
        ic_yi_lian_car_enable = 2131231783;
        icon_market_close = 2131231797;
        icon_privacy_mode_add_app = 2131231798;
        icon_privacy_mode_app_manager = 2131231799;
        icon_privacy_mode_remove_app = 2131231800;
        icon_screen_show_mode_selected = 2131231801;
        icon_screen_show_mode_selected2 = 2131231803;
        image_border = 2131231808;
        image_border_blue = 2131231809;
        img_media_default_new = 2131231815;
        img_musiccard_default = 2131231818;
        img_musiccard_default1 = 2131231819;
        map_dig_ok_background = 2131231840;
        map_dig_ok_background1 = 2131231841;
        map_list_bg_settings_item = 2131231842;
        map_list_bg_settings_item1 = 2131231843;
        map_list_bg_settings_item_night = 2131231844;
        map_list_bg_settings_item_night1 = 2131231845;
        media_empty_retry_bg = 2131231856;
        // music1a at 2131232757 follows media_empty_retry_bg at 2131231856, a jump of 901 entries.
        // The music entries then run consecutively, with one break before music_mix_2a_port
        // (2131232766).
        music1a = 2131232757;
        music2a111 = 2131232758;
        music3a = 2131232759;
        music3a_land = 2131232760;
        music_2a_land = 2131232761;
        music_2a_port = 2131232762;
        music_3a = 2131232763;
        music_3a_land = 2131232764;
        music_mix_2a_port = 2131232766;
        page_indicator_normal = 2131232789;
        page_indicator_selected = 2131232790;
        phone_mirror_1a = 2131232848;
        phone_mirror_2a = 2131232849;
        phone_mirror_bg_1a = 2131232850;
        // The light and _dark backgrounds for each size are adjacent (2131232850 and 2131232851
        // for 1a), so the theme is chosen by picking the field.
        phone_mirror_bg_1a_dark = 2131232851;
        phone_mirror_bg_2a = 2131232852;
        phone_mirror_bg_2a_dark = 2131232853;
        phone_mirror_icon = 2131232855;
        photo_1a = 2131232858;
        photo_2a = 2131232859;
        photo_3a = 2131232860;
        photo_6a = 2131232861;
        photo_album_edit_icon = 2131232863;
        photo_album_not_edit_icon = 2131232864;
        photo_collection_bm_selected = 2131232865;
        photo_collection_edit_btn = 2131232866;
        photo_collection_not_edit_btn = 2131232867;
        photo_collection_select_icon = 2131232868;
        preveiw_map_small_icon = 2131232873;
        preview_big_map = 2131232874;
        preview_big_map_icon = 2131232875;
        preview_small_map = 2131232876;
        progress_music_bg = 2131232878;
        progress_music_bg1 = 2131232879;
        quick_app1a = 2131232880;
        quick_app1a_land = 2131232881;
        quick_app2a = 2131232882;
        quick_app2a_land = 2131232883;
        quick_app_setting_icon = 2131232888;
        quick_app_setting_icon_dark = 2131232889;
        quick_nav_1a = 2131232890;
        quick_nav_2a = 2131232891;
        quick_setting_1a = 2131232892;
        quick_setting_1a_land = 2131232893;
        quick_setting_2a = 2131232894;
        quick_setting_2a_land = 2131232895;
        // Most quick settings have plain, _dark and _select forms; cruise, for example, uses
        // 2131232896, 2131232897 and 2131232898. quick_setting_light has only plain and _select
        // (2131232902 and 2131232903), with no ID between them for a dark form. Code that loops
        // over the three forms must not assume one exists for light.
        quick_setting_cruise = 2131232896;
        quick_setting_cruise_dark = 2131232897;
        quick_setting_cruise_select = 2131232898;
        quick_setting_dock = 2131232899;
        quick_setting_dock_dark = 2131232900;
        quick_setting_dock_select = 2131232901;
        quick_setting_light = 2131232902;
        quick_setting_light_select = 2131232903;
        quick_setting_map = 2131232904;
        quick_setting_map_dark = 2131232905;
        quick_setting_map_select = 2131232906;
        recording_start = 2131232918;
        recording_stop = 2131232919;
        ripple_media_item_bg = 2131232939;
        ripple_media_item_bg_select = 2131232940;
        ripple_media_style_dialog_button = 2131232942;
        ripple_media_style_dialog_button1 = 2131232943;
        select_disable = 2131232956;
        select_disable1 = 2131232957;
        select_enable = 2131232958;
        select_enable_focused = 2131232959;
        set_left_icon = 2131232964;
        set_left_icon2 = 2131232965;
        setting_img_card_type1 = 2131232966;
        setting_img_card_type2 = 2131232967;
        setting_img_card_type3 = 2131232968;
        setting_img_card_type_light1 = 2131232969;
        setting_img_card_type_light2 = 2131232970;
        setting_img_card_type_light3 = 2131232971;
        settings_card_manager = 2131232972;
        shape_img_bg = 2131232976;
        shape_img_bg1 = 2131232977;
        shape_img_bg2 = 2131232978;
        shape_seekbar_btn = 2131232984;
        shape_seekbar_btn1 = 2131232985;
        small_map = 2131232999;
        splash_content_bg = 2131233003;
        splash_content_bg_1440 = 2131233004;
        // Each splash image comes in four sizes. image1 runs from 2131233007 to 2131233010 and
        // image2 from 2131233012 to 2131233015, both in the name order 1080, 1440, 480, 720.
        splash_content_image1_1080 = 2131233007;
        splash_content_image1_1440 = 2131233008;
        splash_content_image1_480 = 2131233009;
        splash_content_image1_720 = 2131233010;
        splash_content_image2_1080 = 2131233012;
        splash_content_image2_1440 = 2131233013;
        splash_content_image2_480 = 2131233014;
        splash_content_image2_720 = 2131233015;
        // Signal-strength icons pair day and night for levels 0 to 5, with night one above day.
        // The day icon for level n is 2131233024 + 2n, so level 3 day is 2131233030 and level 3
        // night is 2131233031, matching the fields below.
        stat_sys_signal_0_day = 2131233024;
        stat_sys_signal_0_night = 2131233025;
        stat_sys_signal_1_day = 2131233026;
        stat_sys_signal_1_night = 2131233027;
        stat_sys_signal_2_day = 2131233028;
        stat_sys_signal_2_night = 2131233029;
        stat_sys_signal_3_day = 2131233030;
        stat_sys_signal_3_night = 2131233031;
        stat_sys_signal_4_day = 2131233032;
        stat_sys_signal_4_night = 2131233033;
        stat_sys_signal_5_day = 2131233034;
        stat_sys_signal_5_night = 2131233035;
        switch_focused_style = 2131233041;
        switch_select_style = 2131233048;
        switch_select_style1 = 2131233049;
        // The block's last value, 2131233053, sits just below the constant 2131233055 for
        // telephone_monitoring_permission_icon. Together the constants and this block form one
        // ascending sequence.
        system_right_in = 2131233052;
        system_right_in_white = 2131233053;
    }

    /**
     * Private so no instance can be made. The class only holds static IDs, so an instance would
     * carry no data.
     */
    private R$drawable() {
    }
}
