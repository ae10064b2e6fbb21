/*
 * Declares a fixed table of named int constants for drawables and carries no behaviour of its own:
 * no methods, no mutable state, and no call order to respect. Each field is public, static and
 * final with a literal initializer, so each is a Java constant expression. That lets callers use
 * it in switch case labels and annotation values as well as in ordinary expressions. The class is
 * final and its only constructor is private, so it can be neither subclassed nor instantiated from
 * outside and only its static fields are ever read.
 */
package com.jalririx.common;

/**
 * Fields are listed in order of rising value, which mostly but not always follows name order, so
 * to place a new entry, look at the neighbouring values, not only the names. Values are distinct
 * but not contiguous, so no code should derive one field from another by adding or subtracting an
 * offset.
 */
public final class R$drawable {
  /**
   * This is the smallest value in the table, 2131231101, and each later field holds a larger
   * number. A range check written against this table would therefore start here and end at the
   * last field before the constructor.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131231101;
  
  public static final int abc_action_bar_item_background_material = 2131231102;
  
  public static final int abc_btn_borderless_material = 2131231103;
  
  public static final int abc_btn_check_material = 2131231104;
  
  public static final int abc_btn_check_material_anim = 2131231105;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 2131231106;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131231107;
  
  public static final int abc_btn_colored_material = 2131231108;
  
  public static final int abc_btn_default_mtrl_shape = 2131231109;
  
  public static final int abc_btn_radio_material = 2131231110;
  
  public static final int abc_btn_radio_material_anim = 2131231111;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131231112;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131231113;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231114;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231115;
  
  public static final int abc_cab_background_internal_bg = 2131231116;
  
  public static final int abc_cab_background_top_material = 2131231117;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131231118;
  
  public static final int abc_control_background_material = 2131231119;
  
  public static final int abc_dialog_material_background = 2131231120;
  
  public static final int abc_edit_text_material = 2131231121;
  
  public static final int abc_ic_ab_back_material = 2131231122;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131231123;
  
  public static final int abc_ic_clear_material = 2131231124;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231125;
  
  public static final int abc_ic_go_search_api_material = 2131231126;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231127;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131231128;
  
  public static final int abc_ic_menu_overflow_material = 2131231129;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231130;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231131;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131231132;
  
  public static final int abc_ic_search_api_material = 2131231133;
  
  public static final int abc_ic_voice_search_api_material = 2131231134;
  
  public static final int abc_item_background_holo_dark = 2131231135;
  
  public static final int abc_item_background_holo_light = 2131231136;
  
  public static final int abc_list_divider_material = 2131231137;
  
  public static final int abc_list_divider_mtrl_alpha = 2131231138;
  
  public static final int abc_list_focused_holo = 2131231139;
  
  public static final int abc_list_longpressed_holo = 2131231140;
  
  public static final int abc_list_pressed_holo_dark = 2131231141;
  
  public static final int abc_list_pressed_holo_light = 2131231142;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131231143;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131231144;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131231145;
  
  public static final int abc_list_selector_disabled_holo_light = 2131231146;
  
  public static final int abc_list_selector_holo_dark = 2131231147;
  
  public static final int abc_list_selector_holo_light = 2131231148;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231149;
  
  public static final int abc_popup_background_mtrl_mult = 2131231150;
  
  public static final int abc_ratingbar_indicator_material = 2131231151;
  
  public static final int abc_ratingbar_material = 2131231152;
  
  public static final int abc_ratingbar_small_material = 2131231153;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131231154;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231155;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231156;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131231157;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131231158;
  
  public static final int abc_seekbar_thumb_material = 2131231159;
  
  public static final int abc_seekbar_tick_mark_material = 2131231160;
  
  public static final int abc_seekbar_track_material = 2131231161;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131231162;
  
  public static final int abc_spinner_textfield_background_material = 2131231163;
  
  public static final int abc_star_black_48dp = 2131231164;
  
  public static final int abc_star_half_black_48dp = 2131231165;
  
  public static final int abc_switch_thumb_material = 2131231166;
  
  public static final int abc_switch_track_mtrl_alpha = 2131231167;
  
  public static final int abc_tab_indicator_material = 2131231168;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131231169;
  
  public static final int abc_text_cursor_material = 2131231170;
  
  public static final int abc_text_select_handle_left_mtrl = 2131231171;
  
  public static final int abc_text_select_handle_middle_mtrl = 2131231172;
  
  public static final int abc_text_select_handle_right_mtrl = 2131231173;
  
  public static final int abc_textfield_activated_mtrl_alpha = 2131231174;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131231175;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131231176;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131231177;
  
  public static final int abc_textfield_search_material = 2131231178;
  
  public static final int abc_vector_test = 2131231179;
  
  /**
   * The next field, account_preference_category_divider, holds 2131231182, not 2131231181. The run
   * skips a number here, so a neighbouring value is not this one plus one.
   */
  public static final int access_app_map_img = 2131231180;
  
  public static final int account_preference_category_divider = 2131231182;
  
  /**
   * This field jumps from 2131231182 on the previous entry to 2131231193, a gap of eleven. It
   * shows again that the values here do not form an unbroken sequence.
   */
  public static final int alphabet_indexer_overlay = 2131231193;
  
  public static final int alphabetic_indexer_bg = 2131231194;
  
  public static final int app_icon_air_tv_douyu_android = 2131231196;
  
  /**
   * app_icon_galdera (2131231197) sits before app_icon_carwith (2131231198) even though its name
   * sorts later. Field order here follows the numbers, not the alphabet.
   */
  public static final int app_icon_galdera = 2131231197;
  
  public static final int app_icon_carwith = 2131231198;
  
  public static final int app_icon_cmccwm_mobilemusic = 2131231199;
  
  public static final int app_icon_cn_kuwo_kwmusiccar = 2131231200;
  
  public static final int app_icon_cn_kuwo_kwmusichd = 2131231201;
  
  public static final int app_icon_cn_kuwo_player = 2131231202;
  
  public static final int app_icon_cn_xuexi_android = 2131231203;
  
  public static final int app_icon_com_autonavi_amapauto = 2131231204;
  
  public static final int app_icon_com_autonavi_minimap = 2131231205;
  
  public static final int app_icon_com_baidu_baidumap = 2131231206;
  
  public static final int app_icon_com_baidu_naviauto = 2131231207;
  
  public static final int app_icon_com_baidu_netdisk = 2131231208;
  
  public static final int app_icon_com_cctv_yangshipin_app_androidp = 2131231209;
  
  public static final int app_icon_com_cmcc_cmvideo = 2131231210;
  
  public static final int app_icon_com_duowan_kiwi = 2131231211;
  
  public static final int app_icon_com_hunantv_imgo_activity = 2131231212;
  
  public static final int app_icon_com_ifeng_fhdt = 2131231213;
  
  public static final int app_icon_com_kugou_android = 2131231214;
  
  public static final int app_icon_com_kugou_android_lite = 2131231215;
  
  public static final int app_icon_com_leting = 2131231216;
  
  public static final int app_icon_com_luna_music = 2131231217;
  
  public static final int app_icon_com_miui_fm = 2131231218;
  
  public static final int app_icon_com_miui_player = 2131231219;
  
  public static final int app_icon_com_miui_weather2 = 2131231220;
  
  public static final int app_icon_com_netease_cloudmusic = 2131231221;
  
  public static final int app_icon_com_qiyi_video = 2131231222;
  
  public static final int app_icon_com_shinyv_cnr = 2131231223;
  
  public static final int app_icon_com_sinyee_babybus_recommendapp = 2131231224;
  
  public static final int app_icon_com_sinyee_babybus_story = 2131231225;
  
  public static final int app_icon_com_smile_gifmaker = 2131231226;
  
  public static final int app_icon_com_sohu_newsclient = 2131231227;
  
  public static final int app_icon_com_ss_android_article_news = 2131231228;
  
  public static final int app_icon_com_ss_android_article_video = 2131231229;
  
  public static final int app_icon_com_ss_android_lark = 2131231230;
  
  public static final int app_icon_com_ss_android_ugc_aweme = 2131231231;
  
  public static final int app_icon_com_tencent_map = 2131231232;
  
  public static final int app_icon_com_tencent_news = 2131231233;
  
  public static final int app_icon_com_tencent_qqlive = 2131231234;
  
  public static final int app_icon_com_tencent_qqmusic = 2131231235;
  
  public static final int app_icon_com_tencent_qqmusiccar = 2131231236;
  
  public static final int app_icon_com_tencent_qqmusicpad = 2131231237;
  
  public static final int app_icon_com_tencent_wemeet_app = 2131231238;
  
  public static final int app_icon_com_ximalaya_ting_android = 2131231239;
  
  public static final int app_icon_com_xtc_watch = 2131231240;
  
  public static final int app_icon_com_youku_phone = 2131231241;
  
  public static final int app_icon_default_map = 2131231242;
  
  public static final int app_icon_default_music = 2131231243;
  
  public static final int app_icon_driving_model_map_baidu = 2131231244;
  
  public static final int app_icon_driving_model_map_baidu_change = 2131231245;
  
  public static final int app_icon_driving_model_map_gaode = 2131231246;
  
  public static final int app_icon_driving_model_map_gaode_change = 2131231247;
  
  public static final int app_icon_focused_image_bg = 2131231248;
  
  public static final int app_icon_phone = 2131231249;
  
  public static final int app_icon_settings = 2131231250;
  
  public static final int app_icon_store = 2131231251;
  
  public static final int app_icon_tv_danmaku_bili = 2131231252;
  
  public static final int app_icon_tv_danmaku_bilibilihd = 2131231253;
  
  public static final int app_icon_us_zoom_videomeetings = 2131231254;
  
  /**
   * app_icon_selteto holds 2131231255 and follows app_icon_us_zoom_videomeetings at 2131231254. It
   * breaks name order in the same way, and the list is still ordered by value.
   */
  public static final int app_icon_selteto = 2131231255;
  
  public static final int app_icon_yi_lian = 2131231256;
  
  /**
   * After app_icon_yi_lian at 2131231256 the next value is 2131231291, a jump of thirty-five. Any
   * code that iterates over consecutive numbers would hit values with no field here.
   */
  public static final int avd_hide_password = 2131231291;
  
  public static final int avd_show_password = 2131231292;
  
  /**
   * The two-letter colour-and-radius names in this group are used as they stand. Their values,
   * 2131231305 and 2131231306, are consecutive, and the next value skips 2131231307.
   */
  public static final int bg_33000000_radius_14 = 2131231305;
  
  public static final int bg_33ffffff_radius_14 = 2131231306;
  
  public static final int bg_b0444444_radius_14 = 2131231308;
  
  public static final int bg_black_12 = 2131231309;
  
  public static final int bg_btn_blue = 2131231310;
  
  public static final int bg_btn_style = 2131231311;
  
  public static final int bg_cancel_button = 2131231313;
  
  public static final int bg_capsule_button = 2131231314;
  
  public static final int bg_focus_circle = 2131231327;
  
  public static final int bg_media_toast = 2131231337;
  
  public static final int bg_textview_choosed = 2131231357;
  
  public static final int bg_update_dialog = 2131231359;
  
  public static final int bg_update_dialog_button = 2131231360;
  
  public static final int bg_white_12 = 2131231361;
  
  public static final int bgr_black_20 = 2131231362;
  
  public static final int bgr_white_20 = 2131231363;
  
  public static final int btn_checkbox_checked_mtrl = 2131231374;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231375;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131231376;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231377;
  
  public static final int btn_radio_off_mtrl = 2131231378;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131231379;
  
  public static final int btn_radio_on_mtrl = 2131231380;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131231381;
  
  public static final int call_image_border_white = 2131231388;
  
  public static final int cancel_bg_capsule_button = 2131231390;
  
  public static final int com_baidu_searchbox = 2131231417;
  
  public static final int com_sina_weibo = 2131231418;
  
  public static final int com_sup_android_superb = 2131231419;
  
  public static final int com_tingtingfm_app = 2131231420;
  
  public static final int com_zhihu_android = 2131231421;
  
  public static final int common_bt_bg = 2131231422;
  
  public static final int common_bt_bg1 = 2131231423;
  
  public static final int design_fab_background = 2131231447;
  
  public static final int design_ic_visibility = 2131231448;
  
  public static final int design_ic_visibility_off = 2131231449;
  
  public static final int design_password_eye = 2131231450;
  
  public static final int design_snackbar_background = 2131231451;
  
  public static final int dock_focus_border_drawable = 2131231473;
  
  public static final int dock_music_default = 2131231478;
  
  public static final int dock_music_next = 2131231479;
  
  public static final int dock_music_next_night = 2131231480;
  
  public static final int dock_music_pause = 2131231481;
  
  public static final int dock_music_pause_night = 2131231482;
  
  public static final int dock_music_play = 2131231483;
  
  public static final int dock_music_play_night = 2131231484;
  
  public static final int docker_battery = 2131231491;
  
  public static final int driving_mode_down_bg_shape = 2131231493;
  
  public static final int driving_mode_map_bg_color_shape = 2131231494;
  
  public static final int floating_bottom_left = 2131231503;
  
  public static final int floating_bottom_right = 2131231504;
  
  public static final int floating_top = 2131231505;
  
  public static final int floating_top_left = 2131231506;
  
  public static final int floating_top_right = 2131231507;
  
  public static final int focused_bg_solid = 2131231510;
  
  public static final int halfdialog_shape = 2131231524;
  
  public static final int ic_arrow_down_24dp = 2131231562;
  
  public static final int ic_clock_black_24dp = 2131231594;
  
  public static final int ic_connect_loading = 2131231595;
  
  public static final int ic_contact_photo_bg = 2131231598;
  
  public static final int ic_contact_photo_fg = 2131231599;
  
  public static final int ic_contact_photo_mask = 2131231600;
  
  public static final int ic_floating_home = 2131231615;
  
  public static final int ic_floating_home_focused = 2131231616;
  
  public static final int ic_keyboard_black_24dp = 2131231630;
  
  public static final int ic_large_map_float_add_icon = 2131231631;
  
  public static final int ic_large_map_float_add_icon_focused = 2131231632;
  
  public static final int ic_large_map_float_bg = 2131231633;
  
  public static final int ic_large_map_float_hyphen_icon = 2131231634;
  
  public static final int ic_large_map_float_hyphen_icon_focused = 2131231635;
  
  public static final int ic_large_map_float_no_icon = 2131231636;
  
  public static final int ic_large_map_float_no_icon_focused = 2131231637;
  
  public static final int ic_large_map_float_value_bg = 2131231638;
  
  public static final int ic_large_map_float_yes_icon = 2131231639;
  
  public static final int ic_large_map_float_yes_icon_focused = 2131231640;
  
  public static final int ic_list_az_focus = 2131231646;
  
  public static final int ic_loading = 2131231647;
  
  public static final int ic_mtrl_checked_circle = 2131231719;
  
  public static final int ic_mtrl_chip_checked_black = 2131231720;
  
  public static final int ic_mtrl_chip_checked_circle = 2131231721;
  
  public static final int ic_mtrl_chip_close_circle = 2131231722;
  
  public static final int ic_selteto_close_day = 2131231779;
  
  public static final int ic_selteto_close_day1 = 2131231780;
  
  public static final int ic_selteto_close_night = 2131231781;
  
  public static final int icon_1_5 = 2131231784;
  
  public static final int icon_1_5_to_1_0 = 2131231785;
  
  public static final int icon_2_0 = 2131231786;
  
  public static final int icon_carwith = 2131231791;
  
  public static final int image_border = 2131231808;
  
  public static final int image_border_blue = 2131231809;
  
  public static final int image_border_dialog = 2131231810;
  
  public static final int image_border_none = 2131231811;
  
  public static final int indicator_focus_border_drawable = 2131231820;
  
  public static final int io_dushu_fandengreader = 2131231823;
  
  public static final int list_item_bg_normal_dark = 2131231838;
  
  public static final int material_cursor_drawable = 2131231846;
  
  public static final int material_ic_calendar_black_24dp = 2131231847;
  
  public static final int material_ic_clear_black_24dp = 2131231848;
  
  public static final int material_ic_edit_black_24dp = 2131231849;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231850;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231851;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231852;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231853;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 2131231854;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 2131231855;
  
  /**
   * From here the values rise by exactly one per field for a long stretch, with each _dark field
   * directly followed by its _light partner. For example, 2131231861 is paired with 2131231862, so
   * the light value of a pair is its dark value plus one within this block.
   */
  public static final int miuix_action_icon_add_secret_dark = 2131231861;
  
  public static final int miuix_action_icon_add_secret_light = 2131231862;
  
  public static final int miuix_action_icon_back_dark = 2131231863;
  
  public static final int miuix_action_icon_back_light = 2131231864;
  
  public static final int miuix_action_icon_blocklist_dark = 2131231865;
  
  public static final int miuix_action_icon_blocklist_light = 2131231866;
  
  public static final int miuix_action_icon_cancel_dark = 2131231867;
  
  public static final int miuix_action_icon_cancel_light = 2131231868;
  
  public static final int miuix_action_icon_confirm_dark = 2131231869;
  
  public static final int miuix_action_icon_confirm_light = 2131231870;
  
  public static final int miuix_action_icon_copy_dark = 2131231871;
  
  public static final int miuix_action_icon_copy_light = 2131231872;
  
  public static final int miuix_action_icon_cut_dark = 2131231873;
  
  public static final int miuix_action_icon_cut_light = 2131231874;
  
  public static final int miuix_action_icon_delete_dark = 2131231875;
  
  public static final int miuix_action_icon_delete_light = 2131231876;
  
  public static final int miuix_action_icon_deselect_all_dark = 2131231877;
  
  public static final int miuix_action_icon_deselect_all_light = 2131231878;
  
  public static final int miuix_action_icon_discard_dark = 2131231879;
  
  public static final int miuix_action_icon_discard_light = 2131231880;
  
  public static final int miuix_action_icon_edit_dark = 2131231881;
  
  public static final int miuix_action_icon_edit_light = 2131231882;
  
  public static final int miuix_action_icon_edit_message_dark = 2131231883;
  
  public static final int miuix_action_icon_edit_message_light = 2131231884;
  
  public static final int miuix_action_icon_favorite_dark = 2131231885;
  
  /**
   * The favorite_disable and favorite_normal variants break the strict dark-then-light
   * alternation. Here two _dark/_light pairs sit between miuix_action_icon_favorite_dark
   * (2131231885) and miuix_action_icon_favorite_light (2131231888), so the plus-one pairing holds
   * only pair by pair, not for every base name.
   */
  public static final int miuix_action_icon_favorite_disable_dark = 2131231886;
  
  public static final int miuix_action_icon_favorite_disable_light = 2131231887;
  
  public static final int miuix_action_icon_favorite_light = 2131231888;
  
  public static final int miuix_action_icon_favorite_normal_dark = 2131231889;
  
  public static final int miuix_action_icon_favorite_normal_light = 2131231890;
  
  public static final int miuix_action_icon_immersion_close_dark = 2131231891;
  
  public static final int miuix_action_icon_immersion_close_light = 2131231892;
  
  public static final int miuix_action_icon_immersion_confirm_dark = 2131231893;
  
  public static final int miuix_action_icon_immersion_confirm_light = 2131231894;
  
  public static final int miuix_action_icon_immersion_delete_dark = 2131231895;
  
  public static final int miuix_action_icon_immersion_delete_light = 2131231896;
  
  public static final int miuix_action_icon_immersion_done_dark = 2131231897;
  
  public static final int miuix_action_icon_immersion_done_light = 2131231898;
  
  public static final int miuix_action_icon_immersion_more_dark = 2131231899;
  
  public static final int miuix_action_icon_immersion_more_light = 2131231900;
  
  public static final int miuix_action_icon_info_dark = 2131231901;
  
  public static final int miuix_action_icon_info_light = 2131231902;
  
  public static final int miuix_action_icon_more_dark = 2131231903;
  
  public static final int miuix_action_icon_more_light = 2131231904;
  
  public static final int miuix_action_icon_move_dark = 2131231905;
  
  public static final int miuix_action_icon_move_light = 2131231906;
  
  public static final int miuix_action_icon_navigator_switch_dark = 2131231907;
  
  public static final int miuix_action_icon_navigator_switch_light = 2131231908;
  
  public static final int miuix_action_icon_new_dark = 2131231909;
  
  public static final int miuix_action_icon_new_light = 2131231910;
  
  public static final int miuix_action_icon_order_dark = 2131231911;
  
  public static final int miuix_action_icon_order_light = 2131231912;
  
  public static final int miuix_action_icon_paste_dark = 2131231913;
  
  public static final int miuix_action_icon_paste_light = 2131231914;
  
  public static final int miuix_action_icon_pause_dark = 2131231915;
  
  public static final int miuix_action_icon_pause_light = 2131231916;
  
  public static final int miuix_action_icon_personal_dark = 2131231917;
  
  public static final int miuix_action_icon_personal_light = 2131231918;
  
  public static final int miuix_action_icon_play_dark = 2131231919;
  
  public static final int miuix_action_icon_play_light = 2131231920;
  
  public static final int miuix_action_icon_redo_dark = 2131231921;
  
  public static final int miuix_action_icon_redo_light = 2131231922;
  
  public static final int miuix_action_icon_refresh_dark = 2131231923;
  
  public static final int miuix_action_icon_refresh_light = 2131231924;
  
  public static final int miuix_action_icon_remove_blocklist_dark = 2131231925;
  
  public static final int miuix_action_icon_remove_blocklist_light = 2131231926;
  
  public static final int miuix_action_icon_remove_secret_dark = 2131231927;
  
  public static final int miuix_action_icon_remove_secret_light = 2131231928;
  
  public static final int miuix_action_icon_rename_dark = 2131231929;
  
  public static final int miuix_action_icon_rename_light = 2131231930;
  
  public static final int miuix_action_icon_restore_dark = 2131231931;
  
  public static final int miuix_action_icon_restore_light = 2131231932;
  
  public static final int miuix_action_icon_save_dark = 2131231933;
  
  public static final int miuix_action_icon_save_light = 2131231934;
  
  public static final int miuix_action_icon_scan_dark = 2131231935;
  
  public static final int miuix_action_icon_scan_light = 2131231936;
  
  public static final int miuix_action_icon_search_dark = 2131231937;
  
  public static final int miuix_action_icon_search_light = 2131231938;
  
  public static final int miuix_action_icon_select_all_dark = 2131231939;
  
  public static final int miuix_action_icon_select_all_light = 2131231940;
  
  public static final int miuix_action_icon_send_dark = 2131231941;
  
  public static final int miuix_action_icon_send_light = 2131231942;
  
  public static final int miuix_action_icon_settings_dark = 2131231943;
  
  public static final int miuix_action_icon_settings_light = 2131231944;
  
  public static final int miuix_action_icon_share_dark = 2131231945;
  
  public static final int miuix_action_icon_share_light = 2131231946;
  
  public static final int miuix_action_icon_stick_dark = 2131231947;
  
  public static final int miuix_action_icon_stick_light = 2131231948;
  
  public static final int miuix_action_icon_undo_dark = 2131231949;
  
  public static final int miuix_action_icon_undo_light = 2131231950;
  
  public static final int miuix_action_icon_unfavorite_dark = 2131231951;
  
  public static final int miuix_action_icon_unfavorite_disable_dark = 2131231952;
  
  public static final int miuix_action_icon_unfavorite_disable_light = 2131231953;
  
  public static final int miuix_action_icon_unfavorite_light = 2131231954;
  
  public static final int miuix_action_icon_unfavorite_normal_dark = 2131231955;
  
  public static final int miuix_action_icon_unfavorite_normal_light = 2131231956;
  
  public static final int miuix_action_icon_unstick_dark = 2131231957;
  
  public static final int miuix_action_icon_unstick_light = 2131231958;
  
  public static final int miuix_action_icon_update_dark = 2131231959;
  
  public static final int miuix_action_icon_update_light = 2131231960;
  
  public static final int miuix_appcomat_page_indicator_bg_dark = 2131231961;
  
  public static final int miuix_appcomat_page_indicator_bg_light = 2131231962;
  
  public static final int miuix_appcompat_action_bar_back_dark = 2131231963;
  
  public static final int miuix_appcompat_action_bar_back_light = 2131231964;
  
  public static final int miuix_appcompat_action_bar_bg_dark = 2131231965;
  
  public static final int miuix_appcompat_action_bar_bg_light = 2131231966;
  
  public static final int miuix_appcompat_action_bar_bg_navigation_dark = 2131231967;
  
  public static final int miuix_appcompat_action_bar_bg_navigation_light = 2131231968;
  
  public static final int miuix_appcompat_action_bar_embeded_tabs_bg_dark = 2131231969;
  
  public static final int miuix_appcompat_action_bar_embeded_tabs_bg_light = 2131231970;
  
  public static final int miuix_appcompat_action_bar_navigator_switch = 2131231971;
  
  public static final int miuix_appcompat_action_bar_navigator_switch_dark = 2131231972;
  
  public static final int miuix_appcompat_action_bar_navigator_switch_light = 2131231973;
  
  public static final int miuix_appcompat_action_bar_split_bg_dark = 2131231974;
  
  public static final int miuix_appcompat_action_bar_split_bg_expanded_dark = 2131231975;
  
  public static final int miuix_appcompat_action_bar_split_bg_expanded_light = 2131231976;
  
  public static final int miuix_appcompat_action_bar_split_bg_light = 2131231977;
  
  public static final int miuix_appcompat_action_bar_split_bg_navigation_dark = 2131231978;
  
  public static final int miuix_appcompat_action_bar_split_bg_navigation_light = 2131231979;
  
  public static final int miuix_appcompat_action_bar_stack_bg_dark = 2131231980;
  
  public static final int miuix_appcompat_action_bar_stack_bg_light = 2131231981;
  
  public static final int miuix_appcompat_action_bar_subtitle_bg_land = 2131231982;
  
  public static final int miuix_appcompat_action_bar_tab_bg = 2131231983;
  
  public static final int miuix_appcompat_action_bar_title_stack_bg_dark = 2131231984;
  
  public static final int miuix_appcompat_action_bar_title_stack_bg_light = 2131231985;
  
  public static final int miuix_appcompat_action_button_add_secret_dark = 2131231986;
  
  public static final int miuix_appcompat_action_button_add_secret_light = 2131231987;
  
  public static final int miuix_appcompat_action_button_bg = 2131231988;
  
  public static final int miuix_appcompat_action_button_blacklist_dark = 2131231989;
  
  public static final int miuix_appcompat_action_button_blacklist_light = 2131231990;
  
  public static final int miuix_appcompat_action_button_copy_dark = 2131231991;
  
  public static final int miuix_appcompat_action_button_copy_light = 2131231992;
  
  public static final int miuix_appcompat_action_button_cut_dark = 2131231993;
  
  public static final int miuix_appcompat_action_button_cut_light = 2131231994;
  
  public static final int miuix_appcompat_action_button_discard_dark = 2131231995;
  
  public static final int miuix_appcompat_action_button_discard_light = 2131231996;
  
  public static final int miuix_appcompat_action_button_edit_dark = 2131231997;
  
  public static final int miuix_appcompat_action_button_edit_light = 2131231998;
  
  public static final int miuix_appcompat_action_button_edit_message_dark = 2131231999;
  
  /**
   * The values pass from 2131231999 to 2131232000 here without a gap. The run that began at
   * 2131231861 stays contiguous across this boundary.
   */
  public static final int miuix_appcompat_action_button_edit_message_light = 2131232000;
  
  public static final int miuix_appcompat_action_button_favorite_dark = 2131232001;
  
  public static final int miuix_appcompat_action_button_favorite_light = 2131232002;
  
  public static final int miuix_appcompat_action_button_main_bg = 2131232003;
  
  public static final int miuix_appcompat_action_button_main_delete = 2131232004;
  
  public static final int miuix_appcompat_action_button_main_edit = 2131232005;
  
  public static final int miuix_appcompat_action_button_main_new = 2131232006;
  
  public static final int miuix_appcompat_action_button_main_new_light = 2131232007;
  
  public static final int miuix_appcompat_action_button_main_new_normal_light = 2131232008;
  
  public static final int miuix_appcompat_action_button_main_new_pressed_light = 2131232009;
  
  public static final int miuix_appcompat_action_button_move_dark = 2131232010;
  
  public static final int miuix_appcompat_action_button_move_light = 2131232011;
  
  public static final int miuix_appcompat_action_button_new_dark = 2131232012;
  
  public static final int miuix_appcompat_action_button_new_light = 2131232013;
  
  public static final int miuix_appcompat_action_button_paste_dark = 2131232014;
  
  public static final int miuix_appcompat_action_button_paste_light = 2131232015;
  
  public static final int miuix_appcompat_action_button_pause_dark = 2131232016;
  
  public static final int miuix_appcompat_action_button_pause_light = 2131232017;
  
  public static final int miuix_appcompat_action_button_refresh_dark = 2131232018;
  
  public static final int miuix_appcompat_action_button_refresh_light = 2131232019;
  
  public static final int miuix_appcompat_action_button_remove_blacklist_dark = 2131232020;
  
  public static final int miuix_appcompat_action_button_remove_blacklist_light = 2131232021;
  
  public static final int miuix_appcompat_action_button_remove_secret_dark = 2131232022;
  
  public static final int miuix_appcompat_action_button_remove_secret_light = 2131232023;
  
  public static final int miuix_appcompat_action_button_rename_dark = 2131232024;
  
  public static final int miuix_appcompat_action_button_rename_light = 2131232025;
  
  public static final int miuix_appcompat_action_button_save_dark = 2131232026;
  
  public static final int miuix_appcompat_action_button_save_light = 2131232027;
  
  public static final int miuix_appcompat_action_button_search_dark = 2131232028;
  
  public static final int miuix_appcompat_action_button_search_light = 2131232029;
  
  public static final int miuix_appcompat_action_button_send_dark = 2131232030;
  
  public static final int miuix_appcompat_action_button_send_light = 2131232031;
  
  public static final int miuix_appcompat_action_button_setting_dark = 2131232032;
  
  public static final int miuix_appcompat_action_button_setting_light = 2131232033;
  
  public static final int miuix_appcompat_action_button_share_dark = 2131232034;
  
  public static final int miuix_appcompat_action_button_share_light = 2131232035;
  
  public static final int miuix_appcompat_action_button_stick_dark = 2131232036;
  
  public static final int miuix_appcompat_action_button_stick_light = 2131232037;
  
  public static final int miuix_appcompat_action_button_unfavorite_dark = 2131232038;
  
  public static final int miuix_appcompat_action_button_unfavorite_light = 2131232039;
  
  public static final int miuix_appcompat_action_button_unstick_dark = 2131232040;
  
  public static final int miuix_appcompat_action_button_unstick_light = 2131232041;
  
  public static final int miuix_appcompat_action_button_update_dark = 2131232042;
  
  public static final int miuix_appcompat_action_button_update_light = 2131232043;
  
  public static final int miuix_appcompat_action_icon_info_dark = 2131232044;
  
  public static final int miuix_appcompat_action_icon_info_light = 2131232045;
  
  public static final int miuix_appcompat_action_icon_personal_dark = 2131232046;
  
  public static final int miuix_appcompat_action_icon_personal_light = 2131232047;
  
  public static final int miuix_appcompat_action_icon_search_dark = 2131232048;
  
  public static final int miuix_appcompat_action_icon_search_light = 2131232049;
  
  public static final int miuix_appcompat_action_mode_bg_dark = 2131232050;
  
  public static final int miuix_appcompat_action_mode_bg_light = 2131232051;
  
  public static final int miuix_appcompat_action_mode_bg_navigation_dark = 2131232052;
  
  public static final int miuix_appcompat_action_mode_bg_navigation_light = 2131232053;
  
  public static final int miuix_appcompat_action_mode_button_bg_dark = 2131232054;
  
  public static final int miuix_appcompat_action_mode_button_bg_light = 2131232055;
  
  public static final int miuix_appcompat_action_mode_button_bg_single_disable_dark = 2131232056;
  
  public static final int miuix_appcompat_action_mode_button_bg_single_disable_light = 2131232057;
  
  public static final int miuix_appcompat_action_mode_button_bg_single_normal_dark = 2131232058;
  
  public static final int miuix_appcompat_action_mode_button_bg_single_normal_light = 2131232059;
  
  public static final int miuix_appcompat_action_mode_button_bg_single_pressed_dark = 2131232060;
  
  public static final int miuix_appcompat_action_mode_button_bg_single_pressed_light = 2131232061;
  
  public static final int miuix_appcompat_action_mode_button_bg_single_selected_dark = 2131232062;
  
  public static final int miuix_appcompat_action_mode_button_bg_single_selected_light = 2131232063;
  
  public static final int miuix_appcompat_action_mode_button_bg_single_selected_pressed_dark = 2131232064;
  
  public static final int miuix_appcompat_action_mode_button_bg_single_selected_pressed_light = 2131232065;
  
  public static final int miuix_appcompat_action_mode_button_more_dark = 2131232066;
  
  public static final int miuix_appcompat_action_mode_button_more_light = 2131232067;
  
  public static final int miuix_appcompat_action_mode_immersion_close_dark = 2131232068;
  
  public static final int miuix_appcompat_action_mode_immersion_close_light = 2131232069;
  
  public static final int miuix_appcompat_action_mode_immersion_done_dark = 2131232070;
  
  public static final int miuix_appcompat_action_mode_immersion_done_light = 2131232071;
  
  public static final int miuix_appcompat_action_mode_immersion_more_dark = 2131232072;
  
  public static final int miuix_appcompat_action_mode_immersion_more_light = 2131232073;
  
  public static final int miuix_appcompat_action_mode_split_bg_navigation_dark = 2131232074;
  
  public static final int miuix_appcompat_action_mode_split_bg_navigation_light = 2131232075;
  
  public static final int miuix_appcompat_action_mode_title_button_bg_dark = 2131232076;
  
  public static final int miuix_appcompat_action_mode_title_button_bg_disable_dark = 2131232077;
  
  public static final int miuix_appcompat_action_mode_title_button_bg_disable_light = 2131232078;
  
  public static final int miuix_appcompat_action_mode_title_button_bg_light = 2131232079;
  
  public static final int miuix_appcompat_action_mode_title_button_bg_normal_dark = 2131232080;
  
  public static final int miuix_appcompat_action_mode_title_button_bg_normal_light = 2131232081;
  
  public static final int miuix_appcompat_action_mode_title_button_bg_pressed_dark = 2131232082;
  
  public static final int miuix_appcompat_action_mode_title_button_bg_pressed_light = 2131232083;
  
  public static final int miuix_appcompat_action_mode_title_button_cancel = 2131232084;
  
  public static final int miuix_appcompat_action_mode_title_button_cancel_dark = 2131232085;
  
  public static final int miuix_appcompat_action_mode_title_button_cancel_light = 2131232086;
  
  public static final int miuix_appcompat_action_mode_title_button_confirm = 2131232087;
  
  public static final int miuix_appcompat_action_mode_title_button_confirm_dark = 2131232088;
  
  public static final int miuix_appcompat_action_mode_title_button_confirm_light = 2131232089;
  
  public static final int miuix_appcompat_action_mode_title_button_delete = 2131232090;
  
  public static final int miuix_appcompat_action_mode_title_button_delete_dark = 2131232091;
  
  public static final int miuix_appcompat_action_mode_title_button_delete_light = 2131232092;
  
  public static final int miuix_appcompat_action_mode_title_button_deselect_all = 2131232093;
  
  public static final int miuix_appcompat_action_mode_title_button_deselect_all_dark = 2131232094;
  
  public static final int miuix_appcompat_action_mode_title_button_deselect_all_light = 2131232095;
  
  public static final int miuix_appcompat_action_mode_title_button_select_all = 2131232096;
  
  public static final int miuix_appcompat_action_mode_title_button_select_all_dark = 2131232097;
  
  public static final int miuix_appcompat_action_mode_title_button_select_all_light = 2131232098;
  
  public static final int miuix_appcompat_action_mode_title_default_button_bg_dark = 2131232099;
  
  public static final int miuix_appcompat_action_mode_title_default_button_bg_disable_dark = 2131232100;
  
  public static final int miuix_appcompat_action_mode_title_default_button_bg_disable_light = 2131232101;
  
  public static final int miuix_appcompat_action_mode_title_default_button_bg_light = 2131232102;
  
  public static final int miuix_appcompat_action_mode_title_default_button_bg_normal_dark = 2131232103;
  
  public static final int miuix_appcompat_action_mode_title_default_button_bg_normal_light = 2131232104;
  
  public static final int miuix_appcompat_action_mode_title_default_button_bg_pressed_dark = 2131232105;
  
  public static final int miuix_appcompat_action_mode_title_default_button_bg_pressed_light = 2131232106;
  
  public static final int miuix_appcompat_action_tab_badge = 2131232107;
  
  public static final int miuix_appcompat_alphabet_indexer_bg = 2131232108;
  
  public static final int miuix_appcompat_alphabet_indexer_bg_dark = 2131232109;
  
  public static final int miuix_appcompat_alphabet_indexer_overlay_dark = 2131232110;
  
  public static final int miuix_appcompat_alphabet_indexer_overlay_light = 2131232111;
  
  public static final int miuix_appcompat_arrow_action_sheet_bottom_dark = 2131232112;
  
  public static final int miuix_appcompat_arrow_action_sheet_bottom_light = 2131232113;
  
  public static final int miuix_appcompat_arrow_action_sheet_left_dark = 2131232114;
  
  public static final int miuix_appcompat_arrow_action_sheet_left_light = 2131232115;
  
  public static final int miuix_appcompat_arrow_action_sheet_right_dark = 2131232116;
  
  public static final int miuix_appcompat_arrow_action_sheet_right_light = 2131232117;
  
  public static final int miuix_appcompat_arrow_action_sheet_top_dark = 2131232118;
  
  public static final int miuix_appcompat_arrow_action_sheet_top_light = 2131232119;
  
  public static final int miuix_appcompat_arrow_filter_sort_tab_view2_activated_dark = 2131232120;
  
  public static final int miuix_appcompat_arrow_filter_sort_tab_view2_activated_light = 2131232121;
  
  public static final int miuix_appcompat_arrow_filter_sort_tab_view2_dark = 2131232122;
  
  public static final int miuix_appcompat_arrow_filter_sort_tab_view2_light = 2131232123;
  
  public static final int miuix_appcompat_arrow_filter_sort_tab_view2_normal_dark = 2131232124;
  
  public static final int miuix_appcompat_arrow_filter_sort_tab_view2_normal_light = 2131232125;
  
  public static final int miuix_appcompat_arrow_filter_sort_tab_view_dark = 2131232126;
  
  public static final int miuix_appcompat_arrow_filter_sort_tab_view_light = 2131232127;
  
  public static final int miuix_appcompat_arrow_filter_sort_tab_view_selected_dark = 2131232128;
  
  public static final int miuix_appcompat_arrow_filter_sort_tab_view_selected_light = 2131232129;
  
  public static final int miuix_appcompat_arrow_filter_sort_tab_view_selector_dark = 2131232130;
  
  public static final int miuix_appcompat_arrow_filter_sort_tab_view_selector_light = 2131232131;
  
  public static final int miuix_appcompat_arrow_popup_bg_dark = 2131232132;
  
  public static final int miuix_appcompat_arrow_popup_bg_light = 2131232133;
  
  public static final int miuix_appcompat_arrow_popup_bottom_left_dark = 2131232134;
  
  public static final int miuix_appcompat_arrow_popup_bottom_left_light = 2131232135;
  
  public static final int miuix_appcompat_arrow_popup_bottom_middle_dark = 2131232136;
  
  public static final int miuix_appcompat_arrow_popup_bottom_middle_light = 2131232137;
  
  public static final int miuix_appcompat_arrow_popup_bottom_right_dark = 2131232138;
  
  public static final int miuix_appcompat_arrow_popup_bottom_right_light = 2131232139;
  
  public static final int miuix_appcompat_arrow_popup_left_dark = 2131232140;
  
  public static final int miuix_appcompat_arrow_popup_left_light = 2131232141;
  
  public static final int miuix_appcompat_arrow_popup_right_dark = 2131232142;
  
  public static final int miuix_appcompat_arrow_popup_right_light = 2131232143;
  
  public static final int miuix_appcompat_arrow_popup_top_left_dark = 2131232144;
  
  public static final int miuix_appcompat_arrow_popup_top_left_light = 2131232145;
  
  public static final int miuix_appcompat_arrow_popup_top_middle_dark = 2131232146;
  
  public static final int miuix_appcompat_arrow_popup_top_middle_light = 2131232147;
  
  public static final int miuix_appcompat_arrow_popup_top_right_dark = 2131232148;
  
  public static final int miuix_appcompat_arrow_popup_top_right_light = 2131232149;
  
  public static final int miuix_appcompat_arrow_right = 2131232150;
  
  public static final int miuix_appcompat_arrow_up_down = 2131232151;
  
  public static final int miuix_appcompat_arrow_up_down_integrated = 2131232152;
  
  public static final int miuix_appcompat_auto_complete_text_input_background = 2131232153;
  
  public static final int miuix_appcompat_auto_complete_text_popup_background = 2131232154;
  
  public static final int miuix_appcompat_badge_drawable = 2131232155;
  
  public static final int miuix_appcompat_btn_bg_dialog_foreground = 2131232156;
  
  public static final int miuix_appcompat_btn_bg_dialog_foreground_dark = 2131232157;
  
  public static final int miuix_appcompat_btn_bg_dialog_foreground_dark_p1 = 2131232158;
  
  public static final int miuix_appcompat_btn_bg_dialog_foreground_dark_p2 = 2131232159;
  
  public static final int miuix_appcompat_btn_bg_dialog_foreground_dark_p3 = 2131232160;
  
  public static final int miuix_appcompat_btn_bg_dialog_foreground_light = 2131232161;
  
  public static final int miuix_appcompat_btn_bg_dialog_foreground_light_p1 = 2131232162;
  
  public static final int miuix_appcompat_btn_bg_dialog_foreground_light_p2 = 2131232163;
  
  public static final int miuix_appcompat_btn_bg_dialog_foreground_light_p3 = 2131232164;
  
  public static final int miuix_appcompat_btn_bg_rect_dark = 2131232165;
  
  public static final int miuix_appcompat_btn_bg_rect_light = 2131232166;
  
  public static final int miuix_appcompat_btn_bg_rect_normal_dark = 2131232167;
  
  public static final int miuix_appcompat_btn_bg_rect_normal_light = 2131232168;
  
  public static final int miuix_appcompat_btn_bg_rect_pressed_dark = 2131232169;
  
  public static final int miuix_appcompat_btn_bg_rect_pressed_light = 2131232170;
  
  public static final int miuix_appcompat_btn_bg_warn_dark = 2131232171;
  
  public static final int miuix_appcompat_btn_bg_warn_dark_common = 2131232172;
  
  public static final int miuix_appcompat_btn_bg_warn_dark_smooth = 2131232173;
  
  public static final int miuix_appcompat_btn_bg_warn_light = 2131232174;
  
  public static final int miuix_appcompat_btn_bg_warn_light_common = 2131232175;
  
  public static final int miuix_appcompat_btn_bg_warn_light_smooth = 2131232176;
  
  public static final int miuix_appcompat_btn_bg_warn_single_disable_dark = 2131232177;
  
  public static final int miuix_appcompat_btn_bg_warn_single_disable_light = 2131232178;
  
  public static final int miuix_appcompat_btn_bg_warn_single_normal_dark = 2131232179;
  
  public static final int miuix_appcompat_btn_bg_warn_single_normal_light = 2131232180;
  
  public static final int miuix_appcompat_btn_bg_warn_single_pressed_dark = 2131232181;
  
  public static final int miuix_appcompat_btn_bg_warn_single_pressed_light = 2131232182;
  
  public static final int miuix_appcompat_btn_checkbox_dark = 2131232183;
  
  public static final int miuix_appcompat_btn_checkbox_dialog_dark = 2131232184;
  
  public static final int miuix_appcompat_btn_checkbox_dialog_light = 2131232185;
  
  public static final int miuix_appcompat_btn_checkbox_dialog_off_disabled_dark = 2131232186;
  
  public static final int miuix_appcompat_btn_checkbox_dialog_off_disabled_light = 2131232187;
  
  public static final int miuix_appcompat_btn_checkbox_dialog_off_normal_dark = 2131232188;
  
  public static final int miuix_appcompat_btn_checkbox_dialog_off_normal_light = 2131232189;
  
  public static final int miuix_appcompat_btn_checkbox_dialog_on_disabled_dark = 2131232190;
  
  public static final int miuix_appcompat_btn_checkbox_dialog_on_disabled_light = 2131232191;
  
  public static final int miuix_appcompat_btn_checkbox_dialog_on_normal_dark = 2131232192;
  
  public static final int miuix_appcompat_btn_checkbox_dialog_on_normal_light = 2131232193;
  
  public static final int miuix_appcompat_btn_checkbox_expand_dark = 2131232194;
  
  public static final int miuix_appcompat_btn_checkbox_expand_light = 2131232195;
  
  public static final int miuix_appcompat_btn_checkbox_light = 2131232196;
  
  public static final int miuix_appcompat_btn_checkbox_off_disabled_dark = 2131232197;
  
  public static final int miuix_appcompat_btn_checkbox_off_disabled_light = 2131232198;
  
  public static final int miuix_appcompat_btn_checkbox_off_normal_dark = 2131232199;
  
  public static final int miuix_appcompat_btn_checkbox_off_normal_light = 2131232200;
  
  public static final int miuix_appcompat_btn_checkbox_off_to_on_dark = 2131232201;
  
  public static final int miuix_appcompat_btn_checkbox_off_to_on_light = 2131232202;
  
  public static final int miuix_appcompat_btn_checkbox_on_disabled_dark = 2131232203;
  
  public static final int miuix_appcompat_btn_checkbox_on_disabled_light = 2131232204;
  
  public static final int miuix_appcompat_btn_checkbox_on_normal_dark = 2131232205;
  
  public static final int miuix_appcompat_btn_checkbox_on_normal_light = 2131232206;
  
  public static final int miuix_appcompat_btn_checkbox_on_to_off_dark = 2131232207;
  
  public static final int miuix_appcompat_btn_checkbox_on_to_off_light = 2131232208;
  
  public static final int miuix_appcompat_btn_inline_accent_bg_dark = 2131232209;
  
  public static final int miuix_appcompat_btn_inline_accent_bg_dark_common = 2131232210;
  
  public static final int miuix_appcompat_btn_inline_accent_bg_dark_smooth = 2131232211;
  
  public static final int miuix_appcompat_btn_inline_accent_bg_light = 2131232212;
  
  public static final int miuix_appcompat_btn_inline_accent_bg_light_common = 2131232213;
  
  public static final int miuix_appcompat_btn_inline_accent_bg_light_smooth = 2131232214;
  
  public static final int miuix_appcompat_btn_inline_add_dark = 2131232215;
  
  public static final int miuix_appcompat_btn_inline_add_light = 2131232216;
  
  public static final int miuix_appcompat_btn_inline_add_normal_dark = 2131232217;
  
  public static final int miuix_appcompat_btn_inline_add_normal_light = 2131232218;
  
  public static final int miuix_appcompat_btn_inline_add_pressed_dark = 2131232219;
  
  public static final int miuix_appcompat_btn_inline_add_pressed_light = 2131232220;
  
  public static final int miuix_appcompat_btn_inline_bg_dark = 2131232221;
  
  public static final int miuix_appcompat_btn_inline_bg_dark_common = 2131232222;
  
  public static final int miuix_appcompat_btn_inline_bg_dark_smooth = 2131232223;
  
  public static final int miuix_appcompat_btn_inline_bg_light = 2131232224;
  
  public static final int miuix_appcompat_btn_inline_bg_light_common = 2131232225;
  
  public static final int miuix_appcompat_btn_inline_bg_light_smooth = 2131232226;
  
  public static final int miuix_appcompat_btn_inline_delete_dark = 2131232227;
  
  public static final int miuix_appcompat_btn_inline_delete_light = 2131232228;
  
  public static final int miuix_appcompat_btn_inline_delete_normal_dark = 2131232229;
  
  public static final int miuix_appcompat_btn_inline_delete_normal_light = 2131232230;
  
  public static final int miuix_appcompat_btn_inline_delete_pressed_dark = 2131232231;
  
  public static final int miuix_appcompat_btn_inline_delete_pressed_light = 2131232232;
  
  public static final int miuix_appcompat_btn_inline_detail_dark = 2131232233;
  
  public static final int miuix_appcompat_btn_inline_detail_disable_dark = 2131232234;
  
  public static final int miuix_appcompat_btn_inline_detail_disable_light = 2131232235;
  
  public static final int miuix_appcompat_btn_inline_detail_light = 2131232236;
  
  public static final int miuix_appcompat_btn_inline_detail_normal_dark = 2131232237;
  
  public static final int miuix_appcompat_btn_inline_detail_normal_light = 2131232238;
  
  public static final int miuix_appcompat_btn_inline_detail_pressed_dark = 2131232239;
  
  public static final int miuix_appcompat_btn_inline_detail_pressed_light = 2131232240;
  
  public static final int miuix_appcompat_btn_inline_expand_dark = 2131232241;
  
  public static final int miuix_appcompat_btn_inline_expand_disable_dark = 2131232242;
  
  public static final int miuix_appcompat_btn_inline_expand_disable_light = 2131232243;
  
  public static final int miuix_appcompat_btn_inline_expand_light = 2131232244;
  
  public static final int miuix_appcompat_btn_inline_expand_normal_dark = 2131232245;
  
  public static final int miuix_appcompat_btn_inline_expand_normal_light = 2131232246;
  
  public static final int miuix_appcompat_btn_inline_expand_pressed_dark = 2131232247;
  
  public static final int miuix_appcompat_btn_inline_expand_pressed_light = 2131232248;
  
  public static final int miuix_appcompat_btn_inline_fg_dark = 2131232249;
  
  public static final int miuix_appcompat_btn_inline_fg_light = 2131232250;
  
  public static final int miuix_appcompat_btn_inline_shrink_dark = 2131232251;
  
  public static final int miuix_appcompat_btn_inline_shrink_disable_dark = 2131232252;
  
  public static final int miuix_appcompat_btn_inline_shrink_disable_light = 2131232253;
  
  public static final int miuix_appcompat_btn_inline_shrink_light = 2131232254;
  
  public static final int miuix_appcompat_btn_inline_shrink_normal_dark = 2131232255;
  
  public static final int miuix_appcompat_btn_inline_shrink_normal_light = 2131232256;
  
  public static final int miuix_appcompat_btn_inline_shrink_pressed_dark = 2131232257;
  
  public static final int miuix_appcompat_btn_inline_shrink_pressed_light = 2131232258;
  
  public static final int miuix_appcompat_btn_radio_arrow = 2131232259;
  
  public static final int miuix_appcompat_btn_radio_arrow_off = 2131232260;
  
  public static final int miuix_appcompat_btn_radio_dark = 2131232261;
  
  public static final int miuix_appcompat_btn_radio_light = 2131232262;
  
  public static final int miuix_appcompat_btn_radio_off_disabled_dark = 2131232263;
  
  public static final int miuix_appcompat_btn_radio_off_disabled_light = 2131232264;
  
  public static final int miuix_appcompat_btn_radio_off_normal_dark = 2131232265;
  
  public static final int miuix_appcompat_btn_radio_off_normal_light = 2131232266;
  
  public static final int miuix_appcompat_btn_radio_off_to_on_dark = 2131232267;
  
  public static final int miuix_appcompat_btn_radio_off_to_on_light = 2131232268;
  
  public static final int miuix_appcompat_btn_radio_on_dark = 2131232269;
  
  public static final int miuix_appcompat_btn_radio_on_disabled_dark = 2131232270;
  
  public static final int miuix_appcompat_btn_radio_on_disabled_light = 2131232271;
  
  public static final int miuix_appcompat_btn_radio_on_light = 2131232272;
  
  public static final int miuix_appcompat_btn_radio_on_normal_dark = 2131232273;
  
  public static final int miuix_appcompat_btn_radio_on_normal_light = 2131232274;
  
  public static final int miuix_appcompat_btn_radio_on_to_off_dark = 2131232275;
  
  public static final int miuix_appcompat_btn_radio_on_to_off_light = 2131232276;
  
  public static final int miuix_appcompat_btn_tiny_bg_dark = 2131232277;
  
  public static final int miuix_appcompat_btn_tiny_bg_dark_common = 2131232278;
  
  public static final int miuix_appcompat_btn_tiny_bg_dark_smooth = 2131232279;
  
  public static final int miuix_appcompat_btn_tiny_bg_light = 2131232280;
  
  public static final int miuix_appcompat_btn_tiny_bg_light_common = 2131232281;
  
  public static final int miuix_appcompat_btn_tiny_bg_light_smooth = 2131232282;
  
  public static final int miuix_appcompat_btn_tiny_fg_dark = 2131232283;
  
  public static final int miuix_appcompat_btn_tiny_fg_light = 2131232284;
  
  public static final int miuix_appcompat_btn_tiny_primary_bg_dark = 2131232285;
  
  public static final int miuix_appcompat_btn_tiny_primary_bg_dark_common = 2131232286;
  
  public static final int miuix_appcompat_btn_tiny_primary_bg_dark_smooth = 2131232287;
  
  public static final int miuix_appcompat_btn_tiny_primary_bg_light = 2131232288;
  
  public static final int miuix_appcompat_btn_tiny_primary_bg_light_common = 2131232289;
  
  public static final int miuix_appcompat_btn_tiny_primary_bg_light_smooth = 2131232290;
  
  public static final int miuix_appcompat_circle_closable_icon_dark = 2131232291;
  
  public static final int miuix_appcompat_circle_closable_icon_light = 2131232292;
  
  public static final int miuix_appcompat_coloured_btn_fg_dark = 2131232293;
  
  public static final int miuix_appcompat_coloured_btn_fg_light = 2131232294;
  
  public static final int miuix_appcompat_context_menu_separate_item_bg_dark = 2131232295;
  
  public static final int miuix_appcompat_context_menu_separate_item_bg_light = 2131232296;
  
  public static final int miuix_appcompat_default_btn_fg_dark = 2131232297;
  
  public static final int miuix_appcompat_default_btn_fg_light = 2131232298;
  
  public static final int miuix_appcompat_default_btn_radio_arrow_on = 2131232299;
  
  public static final int miuix_appcompat_default_ic_invisible_dark = 2131232300;
  
  public static final int miuix_appcompat_default_ic_invisible_light = 2131232301;
  
  public static final int miuix_appcompat_default_ic_visible_dark = 2131232302;
  
  public static final int miuix_appcompat_default_ic_visible_light = 2131232303;
  
  public static final int miuix_appcompat_default_seekbar_thumb = 2131232304;
  
  public static final int miuix_appcompat_default_seekbar_thumb_dark = 2131232305;
  
  public static final int miuix_appcompat_default_seekbar_thumb_light = 2131232306;
  
  public static final int miuix_appcompat_dialog_bg_dark = 2131232307;
  
  public static final int miuix_appcompat_dialog_bg_dark_common = 2131232308;
  
  public static final int miuix_appcompat_dialog_bg_dark_smooth = 2131232309;
  
  public static final int miuix_appcompat_dialog_bg_light = 2131232310;
  
  public static final int miuix_appcompat_dialog_bg_light_common = 2131232311;
  
  public static final int miuix_appcompat_dialog_bg_light_smooth = 2131232312;
  
  public static final int miuix_appcompat_dialog_default_btn_bg_dark = 2131232313;
  
  public static final int miuix_appcompat_dialog_default_btn_bg_dark_common = 2131232314;
  
  public static final int miuix_appcompat_dialog_default_btn_bg_dark_smooth = 2131232315;
  
  public static final int miuix_appcompat_dialog_default_btn_bg_light = 2131232316;
  
  public static final int miuix_appcompat_dialog_default_btn_bg_light_common = 2131232317;
  
  public static final int miuix_appcompat_dialog_default_btn_bg_light_smooth = 2131232318;
  
  public static final int miuix_appcompat_dialog_default_btn_bg_primary_dark = 2131232319;
  
  public static final int miuix_appcompat_dialog_default_btn_bg_primary_dark_common = 2131232320;
  
  public static final int miuix_appcompat_dialog_default_btn_bg_primary_dark_smooth = 2131232321;
  
  public static final int miuix_appcompat_dialog_default_btn_bg_primary_light = 2131232322;
  
  public static final int miuix_appcompat_dialog_default_btn_bg_primary_light_common = 2131232323;
  
  public static final int miuix_appcompat_dialog_default_btn_bg_primary_light_smooth = 2131232324;
  
  public static final int miuix_appcompat_dialog_list_menu_item_bg_dark = 2131232325;
  
  public static final int miuix_appcompat_dialog_list_menu_item_bg_light = 2131232326;
  
  public static final int miuix_appcompat_dialog_round_bg_dark = 2131232327;
  
  public static final int miuix_appcompat_dialog_round_bg_dark_common = 2131232328;
  
  public static final int miuix_appcompat_dialog_round_bg_light = 2131232329;
  
  public static final int miuix_appcompat_dialog_round_bg_light_common = 2131232330;
  
  public static final int miuix_appcompat_dialog_spinner_bg_dark = 2131232331;
  
  public static final int miuix_appcompat_dialog_spinner_bg_light = 2131232332;
  
  public static final int miuix_appcompat_dialog_title_bg_dark = 2131232333;
  
  public static final int miuix_appcompat_dialog_title_bg_light = 2131232334;
  
  public static final int miuix_appcompat_divider_line_dark = 2131232335;
  
  public static final int miuix_appcompat_divider_line_light = 2131232336;
  
  public static final int miuix_appcompat_dropdown_indicator_down = 2131232337;
  
  public static final int miuix_appcompat_dropdown_indicator_down_n = 2131232338;
  
  public static final int miuix_appcompat_dropdown_indicator_down_p = 2131232339;
  
  public static final int miuix_appcompat_dropdown_list_menu_item_bg_dark = 2131232340;
  
  public static final int miuix_appcompat_dropdown_list_menu_item_bg_light = 2131232341;
  
  public static final int miuix_appcompat_dropdown_listview_bg_dark = 2131232342;
  
  public static final int miuix_appcompat_dropdown_listview_bg_light = 2131232343;
  
  public static final int miuix_appcompat_edit_text_bg_dark = 2131232344;
  
  public static final int miuix_appcompat_edit_text_bg_dialog_dark = 2131232345;
  
  public static final int miuix_appcompat_edit_text_bg_dialog_light = 2131232346;
  
  public static final int miuix_appcompat_edit_text_bg_light = 2131232347;
  
  public static final int miuix_appcompat_edit_text_clear_btn_dark = 2131232348;
  
  public static final int miuix_appcompat_edit_text_clear_btn_light = 2131232349;
  
  public static final int miuix_appcompat_edit_text_clear_btn_on_dark = 2131232350;
  
  public static final int miuix_appcompat_edit_text_clear_btn_on_light = 2131232351;
  
  public static final int miuix_appcompat_edit_text_pure_bg_dark = 2131232352;
  
  public static final int miuix_appcompat_edit_text_pure_bg_light = 2131232353;
  
  public static final int miuix_appcompat_edit_text_search_bg_dark = 2131232354;
  
  public static final int miuix_appcompat_edit_text_search_bg_light = 2131232355;
  
  public static final int miuix_appcompat_edit_text_search_clear_btn_dark = 2131232356;
  
  public static final int miuix_appcompat_edit_text_search_clear_btn_light = 2131232357;
  
  public static final int miuix_appcompat_edit_text_search_clear_btn_on_dark = 2131232358;
  
  public static final int miuix_appcompat_edit_text_search_clear_btn_on_light = 2131232359;
  
  public static final int miuix_appcompat_edit_text_search_dark = 2131232360;
  
  public static final int miuix_appcompat_edit_text_search_light = 2131232361;
  
  public static final int miuix_appcompat_edit_text_search_normal_dark = 2131232362;
  
  public static final int miuix_appcompat_edit_text_search_normal_light = 2131232363;
  
  public static final int miuix_appcompat_edit_text_transparent_bg_dark = 2131232364;
  
  public static final int miuix_appcompat_edit_text_transparent_bg_light = 2131232365;
  
  public static final int miuix_appcompat_expander_close_dark = 2131232366;
  
  public static final int miuix_appcompat_expander_close_light = 2131232367;
  
  public static final int miuix_appcompat_expander_close_normal_dark = 2131232368;
  
  public static final int miuix_appcompat_expander_close_normal_light = 2131232369;
  
  public static final int miuix_appcompat_expander_close_pressed_dark = 2131232370;
  
  public static final int miuix_appcompat_expander_close_pressed_light = 2131232371;
  
  public static final int miuix_appcompat_expander_open_dark = 2131232372;
  
  public static final int miuix_appcompat_expander_open_light = 2131232373;
  
  public static final int miuix_appcompat_expander_open_normal_dark = 2131232374;
  
  public static final int miuix_appcompat_expander_open_normal_light = 2131232375;
  
  public static final int miuix_appcompat_expander_open_pressed_dark = 2131232376;
  
  public static final int miuix_appcompat_expander_open_pressed_light = 2131232377;
  
  public static final int miuix_appcompat_fab_empty_holder = 2131232378;
  
  public static final int miuix_appcompat_filter_sort_hover_bg = 2131232379;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_bg_blur_normal_dark = 2131232380;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_bg_blur_normal_light = 2131232381;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_bg_blur_selected_dark = 2131232382;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_bg_blur_selected_light = 2131232383;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_bg_dark = 2131232384;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_bg_dark_secondary = 2131232385;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_bg_light = 2131232386;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_bg_light_secondary = 2131232387;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_bg_normal_dark = 2131232388;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_bg_normal_dark_secondary = 2131232389;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_bg_normal_light = 2131232390;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_bg_normal_light_secondary = 2131232391;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_bg_selected_dark = 2131232392;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_bg_selected_dark_secondary = 2131232393;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_bg_selected_light = 2131232394;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_bg_selected_light_secondary = 2131232395;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_dark = 2131232396;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_hovered_activated_dark = 2131232397;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_hovered_activated_light = 2131232398;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_hovered_dark = 2131232399;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_hovered_light = 2131232400;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_light = 2131232401;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_pressed_dark = 2131232402;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_pressed_light = 2131232403;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_dark = 2131232404;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_dark_secondary = 2131232405;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_activated_dark = 2131232406;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_activated_dark_secondary = 2131232407;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_activated_light = 2131232408;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_activated_light_secondary = 2131232409;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_dark = 2131232410;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_dark_secondary = 2131232411;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_light = 2131232412;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_light_secondary = 2131232413;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_light = 2131232414;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_dark = 2131232415;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_dark_secondary = 2131232416;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_light = 2131232417;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_light_secondary = 2131232418;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_dark = 2131232419;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_dark_secondary = 2131232420;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_light = 2131232421;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_light_secondary = 2131232422;
  
  public static final int miuix_appcompat_filter_sort_tab_view2_hover_normal_light_secondary = 2131232423;
  
  public static final int miuix_appcompat_filter_sort_tab_view_bg_dark = 2131232424;
  
  public static final int miuix_appcompat_filter_sort_tab_view_bg_light = 2131232425;
  
  public static final int miuix_appcompat_filter_sort_tab_view_bg_normal = 2131232426;
  
  public static final int miuix_appcompat_filter_sort_view2_bg_translucent = 2131232427;
  
  public static final int miuix_appcompat_filter_sort_view_bg_dark = 2131232428;
  
  public static final int miuix_appcompat_filter_sort_view_bg_light = 2131232429;
  
  public static final int miuix_appcompat_floating_action_bar_split_bg_dark = 2131232430;
  
  public static final int miuix_appcompat_floating_action_bar_split_bg_expanded_dark = 2131232431;
  
  public static final int miuix_appcompat_floating_action_bar_split_bg_expanded_light = 2131232432;
  
  public static final int miuix_appcompat_floating_action_bar_split_bg_light = 2131232433;
  
  public static final int miuix_appcompat_floating_action_mode_bg_dark = 2131232434;
  
  public static final int miuix_appcompat_floating_action_mode_bg_light = 2131232435;
  
  public static final int miuix_appcompat_floating_list_menu_bg_dark = 2131232436;
  
  public static final int miuix_appcompat_floating_list_menu_bg_light = 2131232437;
  
  public static final int miuix_appcompat_floating_suspend_menu_bg_dark = 2131232438;
  
  public static final int miuix_appcompat_floating_window_bg_dark = 2131232439;
  
  public static final int miuix_appcompat_floating_window_bg_light = 2131232440;
  
  public static final int miuix_appcompat_group_buttons_divider = 2131232441;
  
  public static final int miuix_appcompat_ic_edit_text_search_dark = 2131232442;
  
  public static final int miuix_appcompat_ic_edit_text_search_dark_with_padding = 2131232443;
  
  public static final int miuix_appcompat_ic_edit_text_search_light = 2131232444;
  
  public static final int miuix_appcompat_ic_edit_text_search_with_padding = 2131232445;
  
  public static final int miuix_appcompat_ic_message_view_arrow_default_dark = 2131232446;
  
  public static final int miuix_appcompat_ic_message_view_arrow_default_light = 2131232447;
  
  public static final int miuix_appcompat_ic_message_view_arrow_error_dark = 2131232448;
  
  public static final int miuix_appcompat_ic_message_view_arrow_error_light = 2131232449;
  
  public static final int miuix_appcompat_ic_message_view_arrow_guide = 2131232450;
  
  public static final int miuix_appcompat_ic_message_view_arrow_guide_light = 2131232451;
  
  public static final int miuix_appcompat_ic_message_view_arrow_warning_dark = 2131232452;
  
  public static final int miuix_appcompat_ic_message_view_arrow_warning_light = 2131232453;
  
  public static final int miuix_appcompat_ic_message_view_close_default_dark = 2131232454;
  
  public static final int miuix_appcompat_ic_message_view_close_default_light = 2131232455;
  
  public static final int miuix_appcompat_ic_message_view_close_error_dark = 2131232456;
  
  public static final int miuix_appcompat_ic_message_view_close_error_light = 2131232457;
  
  public static final int miuix_appcompat_ic_message_view_close_guide_dark = 2131232458;
  
  public static final int miuix_appcompat_ic_message_view_close_guide_light = 2131232459;
  
  public static final int miuix_appcompat_ic_message_view_close_warning_dark = 2131232460;
  
  public static final int miuix_appcompat_ic_message_view_close_warning_light = 2131232461;
  
  public static final int miuix_appcompat_ic_visibility_selector_dark = 2131232462;
  
  public static final int miuix_appcompat_ic_visibility_selector_light = 2131232463;
  
  public static final int miuix_appcompat_icon_favorite_dark = 2131232464;
  
  public static final int miuix_appcompat_icon_favorite_light = 2131232465;
  
  public static final int miuix_appcompat_icon_settings_dark = 2131232466;
  
  public static final int miuix_appcompat_icon_settings_light = 2131232467;
  
  public static final int miuix_appcompat_immersion_item_bg_dark = 2131232468;
  
  public static final int miuix_appcompat_immersion_item_bg_light = 2131232469;
  
  public static final int miuix_appcompat_immersion_window_bg_dark = 2131232470;
  
  public static final int miuix_appcompat_immersion_window_bg_light = 2131232471;
  
  public static final int miuix_appcompat_immersion_window_fg_dark = 2131232472;
  
  public static final int miuix_appcompat_immersion_window_fg_light = 2131232473;
  
  public static final int miuix_appcompat_intent_arrow_right = 2131232474;
  
  public static final int miuix_appcompat_item_press_effect_fg_dark = 2131232475;
  
  public static final int miuix_appcompat_item_press_effect_fg_light = 2131232476;
  
  public static final int miuix_appcompat_list_item_bg_dark = 2131232477;
  
  public static final int miuix_appcompat_list_item_bg_dialog_dark = 2131232478;
  
  public static final int miuix_appcompat_list_item_bg_dialog_light = 2131232479;
  
  public static final int miuix_appcompat_list_item_bg_dropdown_popup_dark = 2131232480;
  
  public static final int miuix_appcompat_list_item_bg_dropdown_popup_first_dark = 2131232481;
  
  public static final int miuix_appcompat_list_item_bg_dropdown_popup_first_light = 2131232482;
  
  public static final int miuix_appcompat_list_item_bg_dropdown_popup_last_dark = 2131232483;
  
  public static final int miuix_appcompat_list_item_bg_dropdown_popup_last_light = 2131232484;
  
  public static final int miuix_appcompat_list_item_bg_dropdown_popup_light = 2131232485;
  
  public static final int miuix_appcompat_list_item_bg_dropdown_popup_middle_dark = 2131232486;
  
  public static final int miuix_appcompat_list_item_bg_dropdown_popup_middle_light = 2131232487;
  
  public static final int miuix_appcompat_list_item_bg_dropdown_popup_single_dark = 2131232488;
  
  public static final int miuix_appcompat_list_item_bg_dropdown_popup_single_light = 2131232489;
  
  public static final int miuix_appcompat_list_item_bg_light = 2131232490;
  
  public static final int miuix_appcompat_list_item_bg_multichoice_dark = 2131232491;
  
  public static final int miuix_appcompat_list_item_bg_multichoice_light = 2131232492;
  
  public static final int miuix_appcompat_list_item_bg_normal_dark = 2131232493;
  
  public static final int miuix_appcompat_list_item_bg_normal_light = 2131232494;
  
  public static final int miuix_appcompat_list_item_bg_pressed_dark = 2131232495;
  
  public static final int miuix_appcompat_list_item_bg_pressed_light = 2131232496;
  
  public static final int miuix_appcompat_list_item_bg_selected_dark = 2131232497;
  
  public static final int miuix_appcompat_list_item_bg_selected_light = 2131232498;
  
  public static final int miuix_appcompat_list_item_fg_dropdown_popup_dark = 2131232499;
  
  public static final int miuix_appcompat_list_item_fg_dropdown_popup_light = 2131232500;
  
  public static final int miuix_appcompat_list_item_fg_multichoice_dark = 2131232501;
  
  public static final int miuix_appcompat_list_item_fg_multichoice_light = 2131232502;
  
  public static final int miuix_appcompat_list_item_multichoice_press_effect_fg_dark = 2131232503;
  
  public static final int miuix_appcompat_list_item_multichoice_press_effect_fg_light = 2131232504;
  
  public static final int miuix_appcompat_list_menu_bg_dark = 2131232505;
  
  public static final int miuix_appcompat_list_menu_bg_light = 2131232506;
  
  public static final int miuix_appcompat_list_popup_first_item_bg_normal_dark = 2131232507;
  
  public static final int miuix_appcompat_list_popup_first_item_bg_normal_light = 2131232508;
  
  public static final int miuix_appcompat_list_popup_first_item_bg_pressed_dark = 2131232509;
  
  public static final int miuix_appcompat_list_popup_first_item_bg_pressed_light = 2131232510;
  
  public static final int miuix_appcompat_list_popup_item_bg_dark = 2131232511;
  
  public static final int miuix_appcompat_list_popup_item_bg_light = 2131232512;
  
  public static final int miuix_appcompat_list_popup_last_item_bg_normal_dark = 2131232513;
  
  public static final int miuix_appcompat_list_popup_last_item_bg_normal_light = 2131232514;
  
  public static final int miuix_appcompat_list_popup_last_item_bg_pressed_dark = 2131232515;
  
  public static final int miuix_appcompat_list_popup_last_item_bg_pressed_light = 2131232516;
  
  public static final int miuix_appcompat_list_popup_middle_item_bg_normal_dark = 2131232517;
  
  public static final int miuix_appcompat_list_popup_middle_item_bg_normal_light = 2131232518;
  
  public static final int miuix_appcompat_list_popup_middle_item_bg_pressed_dark = 2131232519;
  
  public static final int miuix_appcompat_list_popup_middle_item_bg_pressed_light = 2131232520;
  
  public static final int miuix_appcompat_list_popup_single_item_bg_normal_dark = 2131232521;
  
  public static final int miuix_appcompat_list_popup_single_item_bg_normal_light = 2131232522;
  
  public static final int miuix_appcompat_list_popup_single_item_bg_pressed_dark = 2131232523;
  
  public static final int miuix_appcompat_list_popup_single_item_bg_pressed_light = 2131232524;
  
  public static final int miuix_appcompat_list_small_item_bg_light = 2131232525;
  
  public static final int miuix_appcompat_list_small_item_first_bg_normal_light = 2131232526;
  
  public static final int miuix_appcompat_list_small_item_first_bg_pressed_light = 2131232527;
  
  public static final int miuix_appcompat_list_small_item_last_bg_normal_light = 2131232528;
  
  public static final int miuix_appcompat_list_small_item_last_bg_pressed_light = 2131232529;
  
  public static final int miuix_appcompat_list_small_item_middle_bg_normal_light = 2131232530;
  
  public static final int miuix_appcompat_list_small_item_middle_bg_pressed_light = 2131232531;
  
  public static final int miuix_appcompat_list_small_item_single_bg_normal_light = 2131232532;
  
  public static final int miuix_appcompat_list_small_item_single_bg_pressed_light = 2131232533;
  
  public static final int miuix_appcompat_list_view_item_group_header_bg_dark = 2131232534;
  
  public static final int miuix_appcompat_list_view_item_group_header_bg_light = 2131232535;
  
  public static final int miuix_appcompat_message_view_bg_default_dark = 2131232536;
  
  public static final int miuix_appcompat_message_view_bg_default_light = 2131232537;
  
  public static final int miuix_appcompat_message_view_bg_error_dark = 2131232538;
  
  public static final int miuix_appcompat_message_view_bg_error_light = 2131232539;
  
  public static final int miuix_appcompat_message_view_bg_guide_dark = 2131232540;
  
  public static final int miuix_appcompat_message_view_bg_guide_light = 2131232541;
  
  public static final int miuix_appcompat_message_view_bg_warning_dark = 2131232542;
  
  public static final int miuix_appcompat_message_view_bg_warning_light = 2131232543;
  
  public static final int miuix_appcompat_navigation_rearrange_icon = 2131232544;
  
  public static final int miuix_appcompat_number_picker_bg = 2131232545;
  
  public static final int miuix_appcompat_number_picker_bg_dark = 2131232546;
  
  public static final int miuix_appcompat_number_picker_bg_normal = 2131232547;
  
  public static final int miuix_appcompat_number_picker_bg_normal_dark = 2131232548;
  
  public static final int miuix_appcompat_number_picker_big_bg = 2131232549;
  
  public static final int miuix_appcompat_number_picker_big_bg_dark = 2131232550;
  
  public static final int miuix_appcompat_number_picker_big_bg_normal = 2131232551;
  
  public static final int miuix_appcompat_number_picker_big_bg_normal_dark = 2131232552;
  
  public static final int miuix_appcompat_pairing_dialog_closable_icon = 2131232553;
  
  public static final int miuix_appcompat_popup_mask_1 = 2131232554;
  
  public static final int miuix_appcompat_popup_mask_2 = 2131232555;
  
  public static final int miuix_appcompat_popup_mask_3 = 2131232556;
  
  public static final int miuix_appcompat_popup_mask_4 = 2131232557;
  
  public static final int miuix_appcompat_progressbar_horizontal_bg_dark = 2131232558;
  
  public static final int miuix_appcompat_progressbar_horizontal_bg_light = 2131232559;
  
  public static final int miuix_appcompat_progressbar_horizontal_dark = 2131232560;
  
  public static final int miuix_appcompat_progressbar_horizontal_light = 2131232561;
  
  public static final int miuix_appcompat_progressbar_horizontal_primary_dark = 2131232562;
  
  public static final int miuix_appcompat_progressbar_horizontal_primary_light = 2131232563;
  
  public static final int miuix_appcompat_progressbar_indeterminate_bg_dark = 2131232564;
  
  public static final int miuix_appcompat_progressbar_indeterminate_bg_light = 2131232565;
  
  public static final int miuix_appcompat_progressbar_indeterminate_circle_dark = 2131232566;
  
  public static final int miuix_appcompat_progressbar_indeterminate_circle_light = 2131232567;
  
  public static final int miuix_appcompat_progressbar_indeterminate_dark = 2131232568;
  
  public static final int miuix_appcompat_progressbar_indeterminate_light = 2131232569;
  
  public static final int miuix_appcompat_ratingbar = 2131232570;
  
  public static final int miuix_appcompat_ratingbar_indicator = 2131232571;
  
  public static final int miuix_appcompat_ratingbar_indicator_large = 2131232572;
  
  public static final int miuix_appcompat_ratingbar_indicator_small = 2131232573;
  
  public static final int miuix_appcompat_ratingbar_star_large_off = 2131232574;
  
  public static final int miuix_appcompat_ratingbar_star_large_on = 2131232575;
  
  public static final int miuix_appcompat_ratingbar_star_off = 2131232576;
  
  public static final int miuix_appcompat_ratingbar_star_on = 2131232577;
  
  public static final int miuix_appcompat_ratingbar_star_small_off = 2131232578;
  
  public static final int miuix_appcompat_ratingbar_star_small_on = 2131232579;
  
  public static final int miuix_appcompat_scrollbar_thumb_vertical_dark = 2131232580;
  
  public static final int miuix_appcompat_scrollbar_thumb_vertical_dark_anim = 2131232581;
  
  public static final int miuix_appcompat_scrollbar_thumb_vertical_light = 2131232582;
  
  public static final int miuix_appcompat_scrollbar_thumb_vertical_light_anim = 2131232583;
  
  public static final int miuix_appcompat_search_mode_bg_dark = 2131232584;
  
  public static final int miuix_appcompat_search_mode_bg_light = 2131232585;
  
  public static final int miuix_appcompat_search_mode_edit_text_bg_dark = 2131232586;
  
  public static final int miuix_appcompat_search_mode_edit_text_bg_light = 2131232587;
  
  public static final int miuix_appcompat_search_mode_input_bg_dark = 2131232588;
  
  public static final int miuix_appcompat_search_mode_input_bg_light = 2131232589;
  
  public static final int miuix_appcompat_search_mode_trans_bg = 2131232590;
  
  public static final int miuix_appcompat_secondary_menu_header_arrow_right = 2131232591;
  
  public static final int miuix_appcompat_seekbar_progress_bg_custom_dark = 2131232592;
  
  public static final int miuix_appcompat_seekbar_progress_bg_custom_light = 2131232593;
  
  public static final int miuix_appcompat_seekbar_progress_bg_dark = 2131232594;
  
  public static final int miuix_appcompat_seekbar_progress_bg_light = 2131232595;
  
  public static final int miuix_appcompat_seekbar_progress_custom_dark = 2131232596;
  
  public static final int miuix_appcompat_seekbar_progress_custom_light = 2131232597;
  
  public static final int miuix_appcompat_seekbar_progress_dark = 2131232598;
  
  public static final int miuix_appcompat_seekbar_progress_light = 2131232599;
  
  public static final int miuix_appcompat_settings_window_bg_dark = 2131232600;
  
  public static final int miuix_appcompat_settings_window_bg_light = 2131232601;
  
  public static final int miuix_appcompat_sliding_btn_bar_off_dark = 2131232602;
  
  public static final int miuix_appcompat_sliding_btn_bar_off_light = 2131232603;
  
  public static final int miuix_appcompat_sliding_btn_bar_on_dark = 2131232604;
  
  public static final int miuix_appcompat_sliding_btn_bar_on_light = 2131232605;
  
  public static final int miuix_appcompat_sliding_btn_bg_dark = 2131232606;
  
  public static final int miuix_appcompat_sliding_btn_bg_light = 2131232607;
  
  public static final int miuix_appcompat_sliding_btn_frame_dark = 2131232608;
  
  public static final int miuix_appcompat_sliding_btn_frame_light = 2131232609;
  
  public static final int miuix_appcompat_sliding_btn_slider_off_dark = 2131232610;
  
  public static final int miuix_appcompat_sliding_btn_slider_off_disable_dark = 2131232611;
  
  public static final int miuix_appcompat_sliding_btn_slider_off_disable_light = 2131232612;
  
  public static final int miuix_appcompat_sliding_btn_slider_off_light = 2131232613;
  
  public static final int miuix_appcompat_sliding_btn_slider_off_normal_dark = 2131232614;
  
  public static final int miuix_appcompat_sliding_btn_slider_off_normal_light = 2131232615;
  
  public static final int miuix_appcompat_sliding_btn_slider_off_pressed_dark = 2131232616;
  
  public static final int miuix_appcompat_sliding_btn_slider_off_pressed_light = 2131232617;
  
  public static final int miuix_appcompat_sliding_btn_slider_on_dark = 2131232618;
  
  public static final int miuix_appcompat_sliding_btn_slider_on_disable_dark = 2131232619;
  
  public static final int miuix_appcompat_sliding_btn_slider_on_disable_light = 2131232620;
  
  public static final int miuix_appcompat_sliding_btn_slider_on_light = 2131232621;
  
  public static final int miuix_appcompat_sliding_btn_slider_on_normal_dark = 2131232622;
  
  public static final int miuix_appcompat_sliding_btn_slider_on_normal_light = 2131232623;
  
  public static final int miuix_appcompat_sliding_btn_slider_on_pressed_dark = 2131232624;
  
  public static final int miuix_appcompat_sliding_btn_slider_on_pressed_light = 2131232625;
  
  public static final int miuix_appcompat_sliding_btn_slider_shadow = 2131232626;
  
  public static final int miuix_appcompat_sliding_btn_slider_stroke_light = 2131232627;
  
  public static final int miuix_appcompat_spinner_bg = 2131232628;
  
  public static final int miuix_appcompat_spinner_bg_dark = 2131232629;
  
  public static final int miuix_appcompat_spinner_fg_dark = 2131232630;
  
  public static final int miuix_appcompat_spinner_fg_light = 2131232631;
  
  public static final int miuix_appcompat_spinner_popup_item_bg_dark = 2131232632;
  
  public static final int miuix_appcompat_spinner_popup_item_bg_light = 2131232633;
  
  public static final int miuix_appcompat_suspend_menu_bg_dark = 2131232634;
  
  public static final int miuix_appcompat_suspend_menu_bg_dark_with_border = 2131232635;
  
  public static final int miuix_appcompat_suspend_menu_bg_light = 2131232636;
  
  public static final int miuix_appcompat_suspend_menu_bg_light_with_border = 2131232637;
  
  public static final int miuix_appcompat_text_cursor_dark = 2131232638;
  
  public static final int miuix_appcompat_text_cursor_light = 2131232639;
  
  public static final int miuix_appcompat_text_select_handle_left_dark = 2131232640;
  
  public static final int miuix_appcompat_text_select_handle_left_light = 2131232641;
  
  public static final int miuix_appcompat_text_select_handle_left_mtrl_alpha = 2131232642;
  
  public static final int miuix_appcompat_text_select_handle_middle_dark = 2131232643;
  
  public static final int miuix_appcompat_text_select_handle_middle_light = 2131232644;
  
  public static final int miuix_appcompat_text_select_handle_middle_mtrl_alpha = 2131232645;
  
  public static final int miuix_appcompat_text_select_handle_right_dark = 2131232646;
  
  public static final int miuix_appcompat_text_select_handle_right_light = 2131232647;
  
  public static final int miuix_appcompat_text_select_handle_right_mtrl_alpha = 2131232648;
  
  public static final int miuix_appcompat_window_bg = 2131232649;
  
  public static final int miuix_appcompat_window_bg_dark = 2131232650;
  
  public static final int miuix_appcompat_window_bg_light = 2131232651;
  
  public static final int miuix_appcompat_window_bg_navigation_dark = 2131232652;
  
  public static final int miuix_appcompat_window_bg_navigation_light = 2131232653;
  
  public static final int miuix_appcompat_window_bg_secondary_dark = 2131232654;
  
  public static final int miuix_appcompat_window_bg_secondary_light = 2131232655;
  
  public static final int miuix_appcompat_window_content_mask_navigation = 2131232656;
  
  public static final int miuix_appcompat_window_content_mask_oled = 2131232657;
  
  public static final int miuix_appcompat_window_dialog_bg_dark = 2131232658;
  
  public static final int miuix_appcompat_window_dialog_bg_light = 2131232659;
  
  public static final int miuix_appcompat_window_search_mask = 2131232660;
  
  public static final int miuix_appcompat_window_search_mask_navigation = 2131232661;
  
  public static final int miuix_default_card_drawable_press_fg_dark = 2131232662;
  
  public static final int miuix_default_card_drawable_press_fg_light = 2131232663;
  
  public static final int miuix_default_card_drawable_press_top_radius_fg = 2131232664;
  
  public static final int miuix_default_card_fg_dark = 2131232665;
  
  public static final int miuix_default_card_fg_light = 2131232666;
  
  public static final int miuix_hyper_material_card_group_background_dark = 2131232667;
  
  public static final int miuix_hyper_material_card_group_background_light = 2131232668;
  
  public static final int miuix_ic_omit = 2131232669;
  
  public static final int miuix_ic_omit_selected = 2131232670;
  
  public static final int miuix_ic_preference_connected_bg = 2131232671;
  
  public static final int miuix_ic_preference_disconnected_bg = 2131232672;
  
  public static final int miuix_main_preference_item_background = 2131232673;
  
  public static final int miuix_popup_window_list_item_fg = 2131232674;
  
  public static final int miuix_preference_app_layout_background = 2131232675;
  
  public static final int miuix_preference_btn_radio_arrow_dark = 2131232676;
  
  public static final int miuix_preference_btn_radio_arrow_light = 2131232677;
  
  public static final int miuix_preference_btn_radio_arrow_off = 2131232678;
  
  public static final int miuix_preference_btn_radio_arrow_on_dark = 2131232679;
  
  public static final int miuix_preference_btn_radio_arrow_on_dark_static = 2131232680;
  
  public static final int miuix_preference_btn_radio_arrow_on_light = 2131232681;
  
  public static final int miuix_preference_btn_radio_arrow_on_light_static = 2131232682;
  
  public static final int miuix_preference_card_group_background_dark = 2131232683;
  
  public static final int miuix_preference_card_group_background_light = 2131232684;
  
  public static final int miuix_preference_card_page_background_dark = 2131232685;
  
  public static final int miuix_preference_card_page_background_light = 2131232686;
  
  public static final int miuix_preference_category_background = 2131232687;
  
  public static final int miuix_preference_category_background_dark = 2131232688;
  
  public static final int miuix_preference_category_background_dark_selector = 2131232689;
  
  public static final int miuix_preference_category_background_light = 2131232690;
  
  public static final int miuix_preference_category_background_light_selector = 2131232691;
  
  public static final int miuix_preference_category_bg_dark = 2131232692;
  
  public static final int miuix_preference_category_bg_first_dark = 2131232693;
  
  public static final int miuix_preference_category_bg_first_light = 2131232694;
  
  public static final int miuix_preference_category_bg_first_no_title_dark = 2131232695;
  
  public static final int miuix_preference_category_bg_first_no_title_light = 2131232696;
  
  public static final int miuix_preference_category_bg_light = 2131232697;
  
  public static final int miuix_preference_category_bg_no_title_dark = 2131232698;
  
  public static final int miuix_preference_category_bg_no_title_light = 2131232699;
  
  public static final int miuix_preference_comment_background = 2131232700;
  
  public static final int miuix_preference_divider_background = 2131232701;
  
  public static final int miuix_preference_first_last_divider_line_dark = 2131232702;
  
  public static final int miuix_preference_first_last_divider_line_light = 2131232703;
  
  public static final int miuix_preference_gallery_background = 2131232704;
  
  public static final int miuix_preference_ic_bg_connect = 2131232705;
  
  public static final int miuix_preference_ic_connecting_translation = 2131232706;
  
  public static final int miuix_preference_ic_detail_connected = 2131232707;
  
  public static final int miuix_preference_ic_detail_disconnected_dark = 2131232708;
  
  public static final int miuix_preference_ic_detail_disconnected_light = 2131232709;
  
  public static final int miuix_preference_item_background_dark = 2131232710;
  
  public static final int miuix_preference_item_background_light = 2131232711;
  
  public static final int miuix_preference_item_bg_normal = 2131232712;
  
  public static final int miuix_preference_item_foreground_dark = 2131232713;
  
  public static final int miuix_preference_item_foreground_light = 2131232714;
  
  public static final int miuix_preference_item_radio_background_dark = 2131232715;
  
  public static final int miuix_preference_item_radio_background_light = 2131232716;
  
  public static final int miuix_preference_item_radio_two_state_background = 2131232717;
  
  public static final int miuix_preference_item_radio_two_state_bg = 2131232718;
  
  public static final int miuix_preference_item_seekbar_background = 2131232719;
  
  public static final int miuix_preference_navigation_item_background = 2131232720;
  
  public static final int miuix_preference_navigation_item_bg = 2131232721;
  
  public static final int miuix_preference_navigation_item_fg_dark = 2131232722;
  
  public static final int miuix_preference_navigation_item_fg_light = 2131232723;
  
  public static final int miuix_preference_navigation_item_foreground_dark = 2131232724;
  
  public static final int miuix_preference_navigation_item_foreground_light = 2131232725;
  
  public static final int miuix_preference_radio_item_bg_normal = 2131232726;
  
  public static final int miuix_preference_seekbar_item_bg = 2131232727;
  
  public static final int miuix_preference_seekbar_item_bg_normal = 2131232728;
  
  public static final int miuix_preference_single_choice_background = 2131232729;
  
  public static final int miuix_preference_single_choice_foregorund_dark = 2131232730;
  
  public static final int miuix_preference_single_choice_foregorund_light = 2131232731;
  
  public static final int miuix_recyclerview_card_background_dark = 2131232732;
  
  public static final int miuix_recyclerview_card_background_light = 2131232733;
  
  public static final int miuix_recyclerview_card_item_press_fg_dark = 2131232734;
  
  public static final int miuix_recyclerview_card_item_press_fg_light = 2131232735;
  
  public static final int miuix_sbl_loading_progress_bg_light = 2131232736;
  
  public static final int miuix_sbl_loading_progress_circle_light = 2131232737;
  
  public static final int miuix_sbl_loading_progress_circle_light_svg = 2131232738;
  
  public static final int miuix_sbl_simple_indicator_locked_body_blue = 2131232739;
  
  public static final int miuix_sbl_simple_indicator_locked_body_gray = 2131232740;
  
  public static final int miuix_sbl_simple_indicator_locked_header_blue = 2131232741;
  
  public static final int miuix_sbl_simple_indicator_locked_header_gray = 2131232742;
  
  public static final int miuix_sbl_tracking_progress_circle_bg = 2131232743;
  
  public static final int miuix_sbl_tracking_progress_ellipse_bg = 2131232744;
  
  public static final int miuix_stretchable_widget_state_collapse = 2131232745;
  
  public static final int miuix_stretchable_widget_state_expand = 2131232746;
  
  public static final int mtrl_dialog_background = 2131232747;
  
  public static final int mtrl_dropdown_arrow = 2131232748;
  
  public static final int mtrl_ic_arrow_drop_down = 2131232749;
  
  public static final int mtrl_ic_arrow_drop_up = 2131232750;
  
  public static final int mtrl_ic_cancel = 2131232751;
  
  public static final int mtrl_ic_error = 2131232752;
  
  /**
   * The value goes from 2131232752 on mtrl_ic_error to 2131232754 here, skipping one. The
   * contiguous run that started in the miuix entries ends at this point.
   */
  public static final int mtrl_popupmenu_background = 2131232754;
  
  public static final int mtrl_popupmenu_background_dark = 2131232755;
  
  public static final int mtrl_tabs_default_indicator = 2131232756;
  
  public static final int navigation_empty_icon = 2131232771;
  
  public static final int notification_action_background = 2131232774;
  
  public static final int notification_bg = 2131232775;
  
  public static final int notification_bg_low = 2131232776;
  
  public static final int notification_bg_low_normal = 2131232777;
  
  public static final int notification_bg_low_pressed = 2131232778;
  
  public static final int notification_bg_normal = 2131232779;
  
  public static final int notification_bg_normal_pressed = 2131232780;
  
  public static final int notification_icon_background = 2131232781;
  
  public static final int notification_template_icon_bg = 2131232782;
  
  public static final int notification_template_icon_low_bg = 2131232783;
  
  public static final int notification_tile_bg = 2131232784;
  
  public static final int notify_item_close_icon = 2131232785;
  
  public static final int notify_panel_notification_icon_bg = 2131232786;
  
  public static final int operate_phone = 2131232787;
  
  public static final int passport_action_bar_back_light = 2131232791;
  
  public static final int passport_action_bar_back_normal_light = 2131232792;
  
  public static final int passport_action_bar_back_pressed_light = 2131232793;
  
  public static final int passport_action_bar_bg_light = 2131232794;
  
  public static final int passport_action_mode_bg_dialog_light = 2131232795;
  
  public static final int passport_action_mode_split_bg_dialog_light = 2131232796;
  
  public static final int passport_alphabet_indexer_bg = 2131232797;
  
  public static final int passport_alphabet_indexer_overlay = 2131232798;
  
  public static final int passport_alphabet_indexer_text_highlight_bg = 2131232799;
  
  public static final int passport_area_code_select_arrow_enable = 2131232800;
  
  public static final int passport_auth_logo = 2131232801;
  
  public static final int passport_back_icon = 2131232802;
  
  public static final int passport_checkbox_bg = 2131232803;
  
  public static final int passport_common_round_button_bg = 2131232804;
  
  public static final int passport_common_round_button_bg_disabled = 2131232805;
  
  public static final int passport_common_round_button_bg_normal = 2131232806;
  
  public static final int passport_common_round_button_bg_pressed = 2131232807;
  
  public static final int passport_default_avatar = 2131232808;
  
  public static final int passport_dialog_bg = 2131232809;
  
  public static final int passport_dialog_close_icon = 2131232810;
  
  public static final int passport_edit_text_clear_all = 2131232811;
  
  public static final int passport_edit_text_cursor = 2131232812;
  
  public static final int passport_edit_text_layout_bg = 2131232813;
  
  public static final int passport_edit_text_layout_bg_focused = 2131232814;
  
  public static final int passport_edit_text_layout_bg_normal = 2131232815;
  
  public static final int passport_highlight_round_button_bg = 2131232816;
  
  public static final int passport_highlight_round_button_bg_disabled = 2131232817;
  
  public static final int passport_highlight_round_button_bg_normal = 2131232818;
  
  public static final int passport_highlight_round_button_bg_pressed = 2131232819;
  
  public static final int passport_ic_account_xiaomi = 2131232820;
  
  public static final int passport_ic_checkbox_checked = 2131232821;
  
  public static final int passport_ic_checkbox_unchecked = 2131232822;
  
  public static final int passport_ic_sns_facebook = 2131232823;
  
  public static final int passport_ic_sns_google = 2131232824;
  
  public static final int passport_ic_sns_qq = 2131232825;
  
  public static final int passport_ic_sns_wechat = 2131232826;
  
  public static final int passport_ic_sns_weibo = 2131232827;
  
  public static final int passport_ic_sound_wave = 2131232828;
  
  public static final int passport_ic_sound_wave_retry = 2131232829;
  
  public static final int passport_ic_user_avatar_default = 2131232830;
  
  public static final int passport_ic_user_avatar_sim = 2131232831;
  
  public static final int passport_ic_user_avatar_sim1 = 2131232832;
  
  public static final int passport_ic_user_avatar_sim2 = 2131232833;
  
  public static final int passport_list_item_selected = 2131232834;
  
  public static final int passport_mi_to = 2131232835;
  
  public static final int passport_no_network = 2131232836;
  
  public static final int passport_password_not_show = 2131232837;
  
  public static final int passport_password_show = 2131232838;
  
  public static final int passport_password_toggle = 2131232839;
  
  public static final int passport_phone_number_card_bg = 2131232840;
  
  public static final int passport_preference_item_arrow = 2131232841;
  
  public static final int passport_progress_bar = 2131232842;
  
  public static final int passport_progressbar_indeterminate_drawable = 2131232843;
  
  public static final int passport_verification_def_dialog_bg = 2131232844;
  
  public static final int passport_window_bg_light = 2131232845;
  
  public static final int photo_album_card_edit_btn = 2131232862;
  
  public static final int popup_menu_divider_line = 2131232870;
  
  public static final int preference_list_divider_material = 2131232872;
  
  public static final int rec_background = 2131232913;
  
  public static final int rec_icon = 2131232914;
  
  /**
   * This single-word name holds 2131232960, and the next field jumps to 2131233064, a gap of one
   * hundred and four. This is the widest jump in the table.
   */
  public static final int selected = 2131232960;
  
  public static final int test_custom_background = 2131233064;
  
  public static final int toast_bg = 2131233068;
  
  public static final int tooltip_frame_dark = 2131233069;
  
  public static final int tooltip_frame_light = 2131233070;
  
  public static final int utils_toast_bg = 2131233079;
  
  /**
   * wallpaper_01 through wallpaper_21 hold 2131233081 through 2131233101 in one unbroken run, so
   * each number suffix n maps to 2131233080 plus n. For example, wallpaper_10 is 2131233090. This
   * holds only within this group.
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
   * The weather fields are ordered by name as text, not by the number in the name. So weather_10
   * (2131233104) comes before weather_2 (2131233110), and the suffix cannot be turned into a value
   * by arithmetic the way the wallpaper suffixes can.
   */
  public static final int weather_0 = 2131233102;
  
  public static final int weather_1 = 2131233103;
  
  public static final int weather_10 = 2131233104;
  
  public static final int weather_11 = 2131233105;
  
  public static final int weather_12 = 2131233106;
  
  public static final int weather_13 = 2131233107;
  
  public static final int weather_18 = 2131233108;
  
  /**
   * weather_18 holds 2131233108 and this field holds 2131233110, skipping one value. Between
   * weather_24 at 2131233113 and weather_3 at 2131233116 two more are skipped.
   */
  public static final int weather_2 = 2131233110;
  
  public static final int weather_20 = 2131233111;
  
  public static final int weather_22 = 2131233112;
  
  public static final int weather_24 = 2131233113;
  
  public static final int weather_3 = 2131233116;
  
  public static final int weather_4 = 2131233117;
  
  public static final int weather_7 = 2131233118;
  
  /**
   * This is the largest value in the table, 2131233126, paired with the next field at 2131233125
   * plus one in the usual dark-then-light order.
   */
  public static final int word_photo_bg_dark = 2131233125;
  
  public static final int word_photo_bg_light = 2131233126;
  
  /**
   * Being private and the only constructor, it stops other classes from creating instances.
   * Combined with the final class modifier, this keeps the table a pure holder of static
   * constants.
   */
  private R$drawable() {}
}
