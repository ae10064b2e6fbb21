/*
 * Maps drawable names to fixed int IDs, one public static final int per name, so other code can
 * refer to each drawable by a symbol rather than a bare number. The class holds no state and runs
 * no code. Every value shares the high half 0x7f07, and the values rise in declaration order, so
 * each is distinct and a value-to-name reverse map over this class is one-to-one. The rises are
 * not always by one, so no ID can be computed from another by offset, even where names look like a
 * series.
 */
package com.lorvalix.map;

/**
 * Final with a private constructor, so the class can be neither subclassed nor instantiated and
 * serves only as a namespace for its fields. Each field is a compile-time constant, so javac
 * copies its value into every class that reads it. Changing a value here without recompiling those
 * readers leaves them holding the old number. The same property lets these fields serve as case
 * labels in a switch.
 */
public final class R$drawable {
  /**
   * The platform packs a resource ID as package byte, type byte and a 16-bit entry index. Every
   * value here begins 0x7f07, so the entry index alone tells the constants apart: here it is
   * 0x017d. An int like this is the kind that platform calls such as Resources.getDrawable and
   * ImageView.setImageResource take.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f07017d;

  public static final int abc_action_bar_item_background_material = 0x7f07017e;

  public static final int abc_btn_borderless_material = 0x7f07017f;

  public static final int abc_btn_check_material = 0x7f070180;

  public static final int abc_btn_check_material_anim = 0x7f070181;

  /**
   * This constant and the next share a stem and differ only in their numeric suffix. The suffix is
   * not an offset: _000 maps to 0x7f070182 and _015 to 0x7f070183, one apart. Code that picks a
   * frame by suffix has to go through the names, not add the suffix to a base ID.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070182;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070183;

  public static final int abc_btn_colored_material = 0x7f070184;

  public static final int abc_btn_default_mtrl_shape = 0x7f070185;

  public static final int abc_btn_radio_material = 0x7f070186;

  public static final int abc_btn_radio_material_anim = 0x7f070187;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070188;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070189;

  /**
   * Another suffix pair: _00001 gets 0x7f07018a and _00012 gets 0x7f07018b. The suffixes are
   * eleven apart but the IDs only one, so the same rule holds as for the _000/_015 pair above.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07018a;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07018b;

  public static final int abc_cab_background_internal_bg = 0x7f07018c;

  public static final int abc_cab_background_top_material = 0x7f07018d;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f07018e;

  public static final int abc_control_background_material = 0x7f07018f;

  public static final int abc_dialog_material_background = 0x7f070190;

  public static final int abc_edit_text_material = 0x7f070191;

  public static final int abc_ic_ab_back_material = 0x7f070192;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070193;

  public static final int abc_ic_clear_material = 0x7f070194;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070195;

  public static final int abc_ic_go_search_api_material = 0x7f070196;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070197;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070198;

  public static final int abc_ic_menu_overflow_material = 0x7f070199;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07019a;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07019b;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07019c;

  public static final int abc_ic_search_api_material = 0x7f07019d;

  public static final int abc_ic_voice_search_api_material = 0x7f07019e;

  /**
   * The _dark/_light twins in this abc_ block sit next to each other, dark first: 0x7f07019f then
   * 0x7f0701a0. Adjacency does hold through the holo selector pairs that follow. Later groups
   * break it, so do not rely on it in general.
   */
  public static final int abc_item_background_holo_dark = 0x7f07019f;

  public static final int abc_item_background_holo_light = 0x7f0701a0;

  public static final int abc_list_divider_material = 0x7f0701a1;

  public static final int abc_list_divider_mtrl_alpha = 0x7f0701a2;

  public static final int abc_list_focused_holo = 0x7f0701a3;

  public static final int abc_list_longpressed_holo = 0x7f0701a4;

  public static final int abc_list_pressed_holo_dark = 0x7f0701a5;

  public static final int abc_list_pressed_holo_light = 0x7f0701a6;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f0701a7;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f0701a8;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f0701a9;

  public static final int abc_list_selector_disabled_holo_light = 0x7f0701aa;

  public static final int abc_list_selector_holo_dark = 0x7f0701ab;

  public static final int abc_list_selector_holo_light = 0x7f0701ac;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0701ad;

  public static final int abc_popup_background_mtrl_mult = 0x7f0701ae;

  public static final int abc_ratingbar_indicator_material = 0x7f0701af;

  public static final int abc_ratingbar_material = 0x7f0701b0;

  public static final int abc_ratingbar_small_material = 0x7f0701b1;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0701b2;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0701b3;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0701b4;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0701b5;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f0701b6;

  public static final int abc_seekbar_thumb_material = 0x7f0701b7;

  public static final int abc_seekbar_tick_mark_material = 0x7f0701b8;

  public static final int abc_seekbar_track_material = 0x7f0701b9;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f0701ba;

  public static final int abc_spinner_textfield_background_material = 0x7f0701bb;

  public static final int abc_star_black_48dp = 0x7f0701bc;

  public static final int abc_star_half_black_48dp = 0x7f0701bd;

  public static final int abc_switch_thumb_material = 0x7f0701be;

  public static final int abc_switch_track_mtrl_alpha = 0x7f0701bf;

  public static final int abc_tab_indicator_material = 0x7f0701c0;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f0701c1;

  public static final int abc_text_cursor_material = 0x7f0701c2;

  public static final int abc_text_select_handle_left_mtrl = 0x7f0701c3;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f0701c4;

  public static final int abc_text_select_handle_right_mtrl = 0x7f0701c5;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f0701c6;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f0701c7;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0701c8;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0701c9;

  public static final int abc_textfield_search_material = 0x7f0701ca;

  public static final int abc_vector_test = 0x7f0701cb;

  /**
   * The next value is 0x7f0701ce, which skips 0x7f0701cd; no constant in this class carries that
   * ID. A reverse lookup of a number that falls in such a gap finds no name here.
   */
  public static final int access_app_map_img = 0x7f0701cc;

  public static final int account_preference_category_divider = 0x7f0701ce;

  /**
   * This jumps from 0x7f0701ce to 0x7f0701d9, the widest skip so far in this stretch. The two
   * alphabet-indexer constants that follow are adjacent to each other.
   */
  public static final int alphabet_indexer_overlay = 0x7f0701d9;

  public static final int alphabetic_indexer_bg = 0x7f0701da;

  /**
   * Start of the app_icon_ run, which runs unbroken from 0x7f0701dc to 0x7f070218. That span is
   * 0x3c, so it holds 61 constants. Within the run, ID order does not follow name order. The next
   * entry, galdera, comes before carwith, and selteto comes after us_zoom_videomeetings. Sorting
   * these names therefore does not reproduce their IDs.
   */
  public static final int app_icon_air_tv_douyu_android = 0x7f0701dc;

  /**
   * Here the alphabetic order of names breaks inside the run: galdera gets 0x7f0701dd and carwith
   * gets 0x7f0701de.
   */
  public static final int app_icon_galdera = 0x7f0701dd;

  public static final int app_icon_carwith = 0x7f0701de;

  public static final int app_icon_cmccwm_mobilemusic = 0x7f0701df;

  public static final int app_icon_cn_kuwo_kwmusiccar = 0x7f0701e0;

  public static final int app_icon_cn_kuwo_kwmusichd = 0x7f0701e1;

  public static final int app_icon_cn_kuwo_player = 0x7f0701e2;

  public static final int app_icon_cn_xuexi_android = 0x7f0701e3;

  public static final int app_icon_com_autonavi_amapauto = 0x7f0701e4;

  public static final int app_icon_com_autonavi_minimap = 0x7f0701e5;

  public static final int app_icon_com_baidu_baidumap = 0x7f0701e6;

  public static final int app_icon_com_baidu_naviauto = 0x7f0701e7;

  public static final int app_icon_com_baidu_netdisk = 0x7f0701e8;

  public static final int app_icon_com_cctv_yangshipin_app_androidp = 0x7f0701e9;

  public static final int app_icon_com_cmcc_cmvideo = 0x7f0701ea;

  public static final int app_icon_com_duowan_kiwi = 0x7f0701eb;

  public static final int app_icon_com_hunantv_imgo_activity = 0x7f0701ec;

  public static final int app_icon_com_ifeng_fhdt = 0x7f0701ed;

  public static final int app_icon_com_kugou_android = 0x7f0701ee;

  public static final int app_icon_com_kugou_android_lite = 0x7f0701ef;

  public static final int app_icon_com_leting = 0x7f0701f0;

  public static final int app_icon_com_luna_music = 0x7f0701f1;

  public static final int app_icon_com_miui_fm = 0x7f0701f2;

  public static final int app_icon_com_miui_player = 0x7f0701f3;

  public static final int app_icon_com_miui_weather2 = 0x7f0701f4;

  public static final int app_icon_com_netease_cloudmusic = 0x7f0701f5;

  public static final int app_icon_com_qiyi_video = 0x7f0701f6;

  public static final int app_icon_com_shinyv_cnr = 0x7f0701f7;

  public static final int app_icon_com_sinyee_babybus_recommendapp = 0x7f0701f8;

  public static final int app_icon_com_sinyee_babybus_story = 0x7f0701f9;

  public static final int app_icon_com_smile_gifmaker = 0x7f0701fa;

  public static final int app_icon_com_sohu_newsclient = 0x7f0701fb;

  public static final int app_icon_com_ss_android_article_news = 0x7f0701fc;

  public static final int app_icon_com_ss_android_article_video = 0x7f0701fd;

  public static final int app_icon_com_ss_android_lark = 0x7f0701fe;

  public static final int app_icon_com_ss_android_ugc_aweme = 0x7f0701ff;

  public static final int app_icon_com_tencent_map = 0x7f070200;

  public static final int app_icon_com_tencent_news = 0x7f070201;

  public static final int app_icon_com_tencent_qqlive = 0x7f070202;

  public static final int app_icon_com_tencent_qqmusic = 0x7f070203;

  public static final int app_icon_com_tencent_qqmusiccar = 0x7f070204;

  public static final int app_icon_com_tencent_qqmusicpad = 0x7f070205;

  public static final int app_icon_com_tencent_wemeet_app = 0x7f070206;

  public static final int app_icon_com_ximalaya_ting_android = 0x7f070207;

  public static final int app_icon_com_xtc_watch = 0x7f070208;

  public static final int app_icon_com_youku_phone = 0x7f070209;

  /**
   * The two default_ icons are adjacent, 0x7f07020a and 0x7f07020b. They share the app_icon_ run
   * with the named icons, so a filter on the app_icon_ prefix returns them too.
   */
  public static final int app_icon_default_map = 0x7f07020a;

  public static final int app_icon_default_music = 0x7f07020b;

  /**
   * Two stems follow, each with a _change twin one above it: baidu at 0x7f07020c/0x7f07020d and
   * gaode at 0x7f07020e/0x7f07020f. Going by name means appending _change to the stem.
   */
  public static final int app_icon_driving_model_map_baidu = 0x7f07020c;

  public static final int app_icon_driving_model_map_baidu_change = 0x7f07020d;

  public static final int app_icon_driving_model_map_gaode = 0x7f07020e;

  public static final int app_icon_driving_model_map_gaode_change = 0x7f07020f;

  public static final int app_icon_focused_image_bg = 0x7f070210;

  public static final int app_icon_phone = 0x7f070211;

  public static final int app_icon_settings = 0x7f070212;

  public static final int app_icon_store = 0x7f070213;

  public static final int app_icon_tv_danmaku_bili = 0x7f070214;

  public static final int app_icon_tv_danmaku_bilibilihd = 0x7f070215;

  public static final int app_icon_us_zoom_videomeetings = 0x7f070216;

  /**
   * This entry sits out of alphabetic order after us_zoom_videomeetings but keeps the run unbroken
   * at 0x7f070217. The final app_icon_ entry, at 0x7f070218, closes the span of 61.
   */
  public static final int app_icon_selteto = 0x7f070217;

  public static final int app_icon_yi_lian = 0x7f070218;

  /**
   * The hide/show pair is adjacent, 0x7f07023b and 0x7f07023c, after a skip from 0x7f070218.
   * Nothing between those values is declared here.
   */
  public static final int avd_hide_password = 0x7f07023b;

  public static final int avd_show_password = 0x7f07023c;

  /**
   * The bg_ names carry hex-looking digits, but those digits are part of the identifier only. The
   * ID does not derive from them. The first two are 0x7f070249 and 0x7f07024a, and the third jumps
   * to 0x7f07024c, skipping 0x7f07024b.
   */
  public static final int bg_33000000_radius_14 = 0x7f070249;

  public static final int bg_33ffffff_radius_14 = 0x7f07024a;

  public static final int bg_b0444444_radius_14 = 0x7f07024c;

  public static final int bg_black_12 = 0x7f07024d;

  public static final int bg_btn_blue = 0x7f07024e;

  public static final int bg_btn_style = 0x7f07024f;

  /**
   * 0x7f070251 follows 0x7f07024f and skips 0x7f070250. Gaps like this run all through the bg_
   * block: 0x25f, 0x269 and 0x27d each stand after a skip.
   */
  public static final int bg_cancel_button = 0x7f070251;

  public static final int bg_capsule_button = 0x7f070252;

  public static final int bg_focus_circle = 0x7f07025f;

  public static final int bg_media_toast = 0x7f070269;

  public static final int bg_textview_choosed = 0x7f07027d;

  public static final int bg_update_dialog = 0x7f07027f;

  public static final int bg_update_dialog_button = 0x7f070280;

  public static final int bg_white_12 = 0x7f070281;

  public static final int bgr_black_20 = 0x7f070282;

  public static final int bgr_white_20 = 0x7f070283;

  /**
   * The checkbox and radio constants that follow form one unbroken run of eight, 0x7f07028e
   * through 0x7f070295. Each static state sits beside its transition animation: checked,
   * checked_to_unchecked, unchecked, unchecked_to_checked, and likewise off/on for radio.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f07028e;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07028f;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f070290;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070291;

  public static final int btn_radio_off_mtrl = 0x7f070292;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070293;

  public static final int btn_radio_on_mtrl = 0x7f070294;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070295;

  public static final int call_image_border_white = 0x7f07029c;

  public static final int cancel_bg_capsule_button = 0x7f07029e;

  /**
   * These com_-style names are drawables, not package names. They are plain identifiers, five in a
   * row from 0x7f0702b9 to 0x7f0702bd. The app_icon_ prefix filter does not match them.
   */
  public static final int com_baidu_searchbox = 0x7f0702b9;

  public static final int com_sina_weibo = 0x7f0702ba;

  public static final int com_sup_android_superb = 0x7f0702bb;

  public static final int com_tingtingfm_app = 0x7f0702bc;

  public static final int com_zhihu_android = 0x7f0702bd;

  public static final int common_bt_bg = 0x7f0702be;

  public static final int common_bt_bg1 = 0x7f0702bf;

  public static final int design_fab_background = 0x7f0702d7;

  public static final int design_ic_visibility = 0x7f0702d8;

  public static final int design_ic_visibility_off = 0x7f0702d9;

  public static final int design_password_eye = 0x7f0702da;

  public static final int design_snackbar_background = 0x7f0702db;

  public static final int dock_focus_border_drawable = 0x7f0702f1;

  /**
   * Of the dock_music_ set, only default has no _night twin. next, pause and play each sit beside
   * their _night form: 0x2f7/0x2f8, 0x2f9/0x2fa and 0x2fb/0x2fc. Code that builds a night name by
   * appending _night finds no field for default. The platform's name lookup,
   * Resources.getIdentifier, returns 0 for a name that does not exist.
   */
  public static final int dock_music_default = 0x7f0702f6;

  public static final int dock_music_next = 0x7f0702f7;

  public static final int dock_music_next_night = 0x7f0702f8;

  public static final int dock_music_pause = 0x7f0702f9;

  public static final int dock_music_pause_night = 0x7f0702fa;

  public static final int dock_music_play = 0x7f0702fb;

  public static final int dock_music_play_night = 0x7f0702fc;

  public static final int docker_battery = 0x7f070303;

  public static final int driving_mode_down_bg_shape = 0x7f070305;

  public static final int driving_mode_map_bg_color_shape = 0x7f070306;

  /**
   * Five floating_ position constants, unbroken from 0x7f07030f to 0x7f070313. Their order is
   * bottom_left, bottom_right, top, top_left, top_right, which is name order, not any screen
   * order.
   */
  public static final int floating_bottom_left = 0x7f07030f;

  public static final int floating_bottom_right = 0x7f070310;

  public static final int floating_top = 0x7f070311;

  public static final int floating_top_left = 0x7f070312;

  public static final int floating_top_right = 0x7f070313;

  public static final int focused_bg_solid = 0x7f070316;

  public static final int halfdialog_shape = 0x7f070324;

  public static final int ic_arrow_down_24dp = 0x7f07034a;

  public static final int ic_clock_black_24dp = 0x7f07036a;

  public static final int ic_connect_loading = 0x7f07036b;

  public static final int ic_contact_photo_bg = 0x7f07036e;

  public static final int ic_contact_photo_fg = 0x7f07036f;

  public static final int ic_contact_photo_mask = 0x7f070370;

  /**
   * The home icon and its _focused form are adjacent, 0x7f07037f and 0x7f070380. Swapping between
   * them by name means appending or stripping _focused.
   */
  public static final int ic_floating_home = 0x7f07037f;

  public static final int ic_floating_home_focused = 0x7f070380;

  public static final int ic_keyboard_black_24dp = 0x7f07038e;

  /**
   * The ic_large_map_float_ block is ten unbroken constants, 0x7f07038f through 0x7f070398. add,
   * hyphen, no and yes each have a _focused twin one above. bg and value_bg have no _focused form,
   * so appending _focused to those two names matches nothing.
   */
  public static final int ic_large_map_float_add_icon = 0x7f07038f;

  public static final int ic_large_map_float_add_icon_focused = 0x7f070390;

  public static final int ic_large_map_float_bg = 0x7f070391;

  public static final int ic_large_map_float_hyphen_icon = 0x7f070392;

  public static final int ic_large_map_float_hyphen_icon_focused = 0x7f070393;

  public static final int ic_large_map_float_no_icon = 0x7f070394;

  public static final int ic_large_map_float_no_icon_focused = 0x7f070395;

  public static final int ic_large_map_float_value_bg = 0x7f070396;

  public static final int ic_large_map_float_yes_icon = 0x7f070397;

  public static final int ic_large_map_float_yes_icon_focused = 0x7f070398;

  public static final int ic_list_az_focus = 0x7f07039e;

  public static final int ic_loading = 0x7f07039f;

  public static final int ic_mtrl_checked_circle = 0x7f0703e7;

  public static final int ic_mtrl_chip_checked_black = 0x7f0703e8;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0703e9;

  public static final int ic_mtrl_chip_close_circle = 0x7f0703ea;

  /**
   * Three close icons: _day at 0x7f070423, _day1 at 0x7f070424 and _night at 0x7f070425. The day
   * side has two forms and the night side one, so a day-to-night swap by suffix works only from
   * _day.
   */
  public static final int ic_selteto_close_day = 0x7f070423;

  public static final int ic_selteto_close_day1 = 0x7f070424;

  public static final int ic_selteto_close_night = 0x7f070425;

  /**
   * The digits in these three icon_ names are part of the identifiers. icon_1_5 is 0x7f070428,
   * icon_1_5_to_1_0 is 0x7f070429 and icon_2_0 is 0x7f07042a; the numbers in the names play no
   * part in the IDs.
   */
  public static final int icon_1_5 = 0x7f070428;

  public static final int icon_1_5_to_1_0 = 0x7f070429;

  public static final int icon_2_0 = 0x7f07042a;

  public static final int icon_carwith = 0x7f07042f;

  /**
   * Four image_border variants in one run, 0x7f070440 to 0x7f070443: plain, _blue, _dialog and
   * _none. All four are separate drawables, including _none, which still has its own ID.
   */
  public static final int image_border = 0x7f070440;

  public static final int image_border_blue = 0x7f070441;

  public static final int image_border_dialog = 0x7f070442;

  public static final int image_border_none = 0x7f070443;

  public static final int indicator_focus_border_drawable = 0x7f07044c;

  public static final int io_dushu_fandengreader = 0x7f07044f;

  public static final int list_item_bg_normal_dark = 0x7f07045e;

  public static final int material_cursor_drawable = 0x7f070466;

  public static final int material_ic_calendar_black_24dp = 0x7f070467;

  public static final int material_ic_clear_black_24dp = 0x7f070468;

  public static final int material_ic_edit_black_24dp = 0x7f070469;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f07046a;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f07046b;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f07046c;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f07046d;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f07046e;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f07046f;

  /**
   * Start of the miuix_action_icon_ block, which pairs each stem with _dark and _light forms. For
   * most stems the pair is adjacent with dark first: add_secret is 0x7f070475/0x7f070476 and back
   * is 0x7f070477/0x7f070478. The favorite and unfavorite stems break this pattern, so light is
   * not always dark plus one.
   */
  public static final int miuix_action_icon_add_secret_dark = 0x7f070475;

  public static final int miuix_action_icon_add_secret_light = 0x7f070476;

  public static final int miuix_action_icon_back_dark = 0x7f070477;

  public static final int miuix_action_icon_back_light = 0x7f070478;

  public static final int miuix_action_icon_blocklist_dark = 0x7f070479;

  public static final int miuix_action_icon_blocklist_light = 0x7f07047a;

  public static final int miuix_action_icon_cancel_dark = 0x7f07047b;

  public static final int miuix_action_icon_cancel_light = 0x7f07047c;

  public static final int miuix_action_icon_confirm_dark = 0x7f07047d;

  public static final int miuix_action_icon_confirm_light = 0x7f07047e;

  public static final int miuix_action_icon_copy_dark = 0x7f07047f;

  public static final int miuix_action_icon_copy_light = 0x7f070480;

  public static final int miuix_action_icon_cut_dark = 0x7f070481;

  public static final int miuix_action_icon_cut_light = 0x7f070482;

  public static final int miuix_action_icon_delete_dark = 0x7f070483;

  public static final int miuix_action_icon_delete_light = 0x7f070484;

  public static final int miuix_action_icon_deselect_all_dark = 0x7f070485;

  public static final int miuix_action_icon_deselect_all_light = 0x7f070486;

  public static final int miuix_action_icon_discard_dark = 0x7f070487;

  public static final int miuix_action_icon_discard_light = 0x7f070488;

  public static final int miuix_action_icon_edit_dark = 0x7f070489;

  public static final int miuix_action_icon_edit_light = 0x7f07048a;

  public static final int miuix_action_icon_edit_message_dark = 0x7f07048b;

  public static final int miuix_action_icon_edit_message_light = 0x7f07048c;

  /**
   * The favorite family breaks dark/light adjacency. favorite_dark is 0x7f07048d, but
   * favorite_light is 0x7f070490, three higher, because favorite_disable_dark and
   * favorite_disable_light sort between them. favorite_normal_ then follows at 0x491/0x492.
   */
  public static final int miuix_action_icon_favorite_dark = 0x7f07048d;

  public static final int miuix_action_icon_favorite_disable_dark = 0x7f07048e;

  public static final int miuix_action_icon_favorite_disable_light = 0x7f07048f;

  public static final int miuix_action_icon_favorite_light = 0x7f070490;

  public static final int miuix_action_icon_favorite_normal_dark = 0x7f070491;

  public static final int miuix_action_icon_favorite_normal_light = 0x7f070492;

  /**
   * Each immersion_ stem in this block (close, confirm, delete, done, more) has an adjacent
   * dark/light pair. These run unbroken from 0x7f070493 to 0x7f07049c.
   */
  public static final int miuix_action_icon_immersion_close_dark = 0x7f070493;

  public static final int miuix_action_icon_immersion_close_light = 0x7f070494;

  public static final int miuix_action_icon_immersion_confirm_dark = 0x7f070495;

  public static final int miuix_action_icon_immersion_confirm_light = 0x7f070496;

  public static final int miuix_action_icon_immersion_delete_dark = 0x7f070497;

  public static final int miuix_action_icon_immersion_delete_light = 0x7f070498;

  public static final int miuix_action_icon_immersion_done_dark = 0x7f070499;

  public static final int miuix_action_icon_immersion_done_light = 0x7f07049a;

  public static final int miuix_action_icon_immersion_more_dark = 0x7f07049b;

  public static final int miuix_action_icon_immersion_more_light = 0x7f07049c;

  public static final int miuix_action_icon_info_dark = 0x7f07049d;

  public static final int miuix_action_icon_info_light = 0x7f07049e;

  public static final int miuix_action_icon_more_dark = 0x7f07049f;

  public static final int miuix_action_icon_more_light = 0x7f0704a0;

  public static final int miuix_action_icon_move_dark = 0x7f0704a1;

  public static final int miuix_action_icon_move_light = 0x7f0704a2;

  public static final int miuix_action_icon_navigator_switch_dark = 0x7f0704a3;

  public static final int miuix_action_icon_navigator_switch_light = 0x7f0704a4;

  public static final int miuix_action_icon_new_dark = 0x7f0704a5;

  public static final int miuix_action_icon_new_light = 0x7f0704a6;

  public static final int miuix_action_icon_order_dark = 0x7f0704a7;

  public static final int miuix_action_icon_order_light = 0x7f0704a8;

  public static final int miuix_action_icon_paste_dark = 0x7f0704a9;

  public static final int miuix_action_icon_paste_light = 0x7f0704aa;

  public static final int miuix_action_icon_pause_dark = 0x7f0704ab;

  public static final int miuix_action_icon_pause_light = 0x7f0704ac;

  public static final int miuix_action_icon_personal_dark = 0x7f0704ad;

  public static final int miuix_action_icon_personal_light = 0x7f0704ae;

  public static final int miuix_action_icon_play_dark = 0x7f0704af;

  public static final int miuix_action_icon_play_light = 0x7f0704b0;

  public static final int miuix_action_icon_redo_dark = 0x7f0704b1;

  public static final int miuix_action_icon_redo_light = 0x7f0704b2;

  public static final int miuix_action_icon_refresh_dark = 0x7f0704b3;

  public static final int miuix_action_icon_refresh_light = 0x7f0704b4;

  public static final int miuix_action_icon_remove_blocklist_dark = 0x7f0704b5;

  public static final int miuix_action_icon_remove_blocklist_light = 0x7f0704b6;

  public static final int miuix_action_icon_remove_secret_dark = 0x7f0704b7;

  public static final int miuix_action_icon_remove_secret_light = 0x7f0704b8;

  public static final int miuix_action_icon_rename_dark = 0x7f0704b9;

  public static final int miuix_action_icon_rename_light = 0x7f0704ba;

  public static final int miuix_action_icon_restore_dark = 0x7f0704bb;

  public static final int miuix_action_icon_restore_light = 0x7f0704bc;

  public static final int miuix_action_icon_save_dark = 0x7f0704bd;

  public static final int miuix_action_icon_save_light = 0x7f0704be;

  public static final int miuix_action_icon_scan_dark = 0x7f0704bf;

  public static final int miuix_action_icon_scan_light = 0x7f0704c0;

  public static final int miuix_action_icon_search_dark = 0x7f0704c1;

  public static final int miuix_action_icon_search_light = 0x7f0704c2;

  public static final int miuix_action_icon_select_all_dark = 0x7f0704c3;

  public static final int miuix_action_icon_select_all_light = 0x7f0704c4;

  public static final int miuix_action_icon_send_dark = 0x7f0704c5;

  public static final int miuix_action_icon_send_light = 0x7f0704c6;

  public static final int miuix_action_icon_settings_dark = 0x7f0704c7;

  public static final int miuix_action_icon_settings_light = 0x7f0704c8;

  public static final int miuix_action_icon_share_dark = 0x7f0704c9;

  public static final int miuix_action_icon_share_light = 0x7f0704ca;

  public static final int miuix_action_icon_stick_dark = 0x7f0704cb;

  public static final int miuix_action_icon_stick_light = 0x7f0704cc;

  public static final int miuix_action_icon_undo_dark = 0x7f0704cd;

  public static final int miuix_action_icon_undo_light = 0x7f0704ce;

  /**
   * The unfavorite family repeats the favorite layout. unfavorite_dark is 0x7f0704cf and
   * unfavorite_light is 0x7f0704d2, with the two _disable_ forms between them and the _normal_
   * pair after.
   */
  public static final int miuix_action_icon_unfavorite_dark = 0x7f0704cf;

  public static final int miuix_action_icon_unfavorite_disable_dark = 0x7f0704d0;

  public static final int miuix_action_icon_unfavorite_disable_light = 0x7f0704d1;

  public static final int miuix_action_icon_unfavorite_light = 0x7f0704d2;

  public static final int miuix_action_icon_unfavorite_normal_dark = 0x7f0704d3;

  public static final int miuix_action_icon_unfavorite_normal_light = 0x7f0704d4;

  public static final int miuix_action_icon_unstick_dark = 0x7f0704d5;

  public static final int miuix_action_icon_unstick_light = 0x7f0704d6;

  public static final int miuix_action_icon_update_dark = 0x7f0704d7;

  public static final int miuix_action_icon_update_light = 0x7f0704d8;

  /**
   * This pair uses the prefix miuix_appcomat_, which differs from the miuix_appcompat_ prefix on
   * every entry after it. A text search or prefix filter for one form does not match the other.
   * The pair itself is adjacent: 0x7f0704d9 and 0x7f0704da.
   */
  public static final int miuix_appcomat_page_indicator_bg_dark = 0x7f0704d9;

  public static final int miuix_appcomat_page_indicator_bg_light = 0x7f0704da;

  public static final int miuix_appcompat_action_bar_back_dark = 0x7f0704db;

  public static final int miuix_appcompat_action_bar_back_light = 0x7f0704dc;

  public static final int miuix_appcompat_action_bar_bg_dark = 0x7f0704dd;

  public static final int miuix_appcompat_action_bar_bg_light = 0x7f0704de;

  public static final int miuix_appcompat_action_bar_bg_navigation_dark = 0x7f0704df;

  public static final int miuix_appcompat_action_bar_bg_navigation_light = 0x7f0704e0;

  public static final int miuix_appcompat_action_bar_embeded_tabs_bg_dark = 0x7f0704e1;

  public static final int miuix_appcompat_action_bar_embeded_tabs_bg_light = 0x7f0704e2;

  /**
   * navigator_switch comes in three forms, one with no suffix followed by _dark and _light, at
   * 0x7f0704e3 to 0x7f0704e5. The unsuffixed form is its own drawable with its own ID, separate
   * from either themed form.
   */
  public static final int miuix_appcompat_action_bar_navigator_switch = 0x7f0704e3;

  public static final int miuix_appcompat_action_bar_navigator_switch_dark = 0x7f0704e4;

  public static final int miuix_appcompat_action_bar_navigator_switch_light = 0x7f0704e5;

  /**
   * The split_bg pair is not adjacent. split_bg_dark is 0x7f0704e6 and split_bg_light is
   * 0x7f0704e9, with the two _expanded_ forms at 0x4e7/0x4e8 between them. The _navigation_ pair
   * follows at 0x4ea/0x4eb.
   */
  public static final int miuix_appcompat_action_bar_split_bg_dark = 0x7f0704e6;

  public static final int miuix_appcompat_action_bar_split_bg_expanded_dark = 0x7f0704e7;

  public static final int miuix_appcompat_action_bar_split_bg_expanded_light = 0x7f0704e8;

  public static final int miuix_appcompat_action_bar_split_bg_light = 0x7f0704e9;

  public static final int miuix_appcompat_action_bar_split_bg_navigation_dark = 0x7f0704ea;

  public static final int miuix_appcompat_action_bar_split_bg_navigation_light = 0x7f0704eb;

  public static final int miuix_appcompat_action_bar_stack_bg_dark = 0x7f0704ec;

  public static final int miuix_appcompat_action_bar_stack_bg_light = 0x7f0704ed;

  /**
   * Neither of these two has a _dark or _light form: one ends in _land and one has no suffix. A
   * theme switch that rewrites suffixes has to leave them as they are.
   */
  public static final int miuix_appcompat_action_bar_subtitle_bg_land = 0x7f0704ee;

  public static final int miuix_appcompat_action_bar_tab_bg = 0x7f0704ef;

  public static final int miuix_appcompat_action_bar_title_stack_bg_dark = 0x7f0704f0;

  public static final int miuix_appcompat_action_bar_title_stack_bg_light = 0x7f0704f1;

  public static final int miuix_appcompat_action_button_add_secret_dark = 0x7f0704f2;

  public static final int miuix_appcompat_action_button_add_secret_light = 0x7f0704f3;

  public static final int miuix_appcompat_action_button_bg = 0x7f0704f4;

  public static final int miuix_appcompat_action_button_blacklist_dark = 0x7f0704f5;

  public static final int miuix_appcompat_action_button_blacklist_light = 0x7f0704f6;

  public static final int miuix_appcompat_action_button_copy_dark = 0x7f0704f7;

  public static final int miuix_appcompat_action_button_copy_light = 0x7f0704f8;

  public static final int miuix_appcompat_action_button_cut_dark = 0x7f0704f9;

  public static final int miuix_appcompat_action_button_cut_light = 0x7f0704fa;

  public static final int miuix_appcompat_action_button_discard_dark = 0x7f0704fb;

  public static final int miuix_appcompat_action_button_discard_light = 0x7f0704fc;

  public static final int miuix_appcompat_action_button_edit_dark = 0x7f0704fd;

  public static final int miuix_appcompat_action_button_edit_light = 0x7f0704fe;

  public static final int miuix_appcompat_action_button_edit_message_dark = 0x7f0704ff;

  public static final int miuix_appcompat_action_button_edit_message_light = 0x7f070500;

  public static final int miuix_appcompat_action_button_favorite_dark = 0x7f070501;

  public static final int miuix_appcompat_action_button_favorite_light = 0x7f070502;

  /**
   * In the action_button_main_ block, only main_new has themed forms. There are _light,
   * _normal_light and _pressed_light, from 0x7f070507 to 0x7f070509, and no _dark form. bg, delete
   * and edit carry no theme suffix at all.
   */
  public static final int miuix_appcompat_action_button_main_bg = 0x7f070503;

  public static final int miuix_appcompat_action_button_main_delete = 0x7f070504;

  public static final int miuix_appcompat_action_button_main_edit = 0x7f070505;

  public static final int miuix_appcompat_action_button_main_new = 0x7f070506;

  public static final int miuix_appcompat_action_button_main_new_light = 0x7f070507;

  public static final int miuix_appcompat_action_button_main_new_normal_light = 0x7f070508;

  public static final int miuix_appcompat_action_button_main_new_pressed_light = 0x7f070509;

  public static final int miuix_appcompat_action_button_move_dark = 0x7f07050a;

  public static final int miuix_appcompat_action_button_move_light = 0x7f07050b;

  public static final int miuix_appcompat_action_button_new_dark = 0x7f07050c;

  public static final int miuix_appcompat_action_button_new_light = 0x7f07050d;

  public static final int miuix_appcompat_action_button_paste_dark = 0x7f07050e;

  public static final int miuix_appcompat_action_button_paste_light = 0x7f07050f;

  public static final int miuix_appcompat_action_button_pause_dark = 0x7f070510;

  public static final int miuix_appcompat_action_button_pause_light = 0x7f070511;

  public static final int miuix_appcompat_action_button_refresh_dark = 0x7f070512;

  public static final int miuix_appcompat_action_button_refresh_light = 0x7f070513;

  public static final int miuix_appcompat_action_button_remove_blacklist_dark = 0x7f070514;

  public static final int miuix_appcompat_action_button_remove_blacklist_light = 0x7f070515;

  public static final int miuix_appcompat_action_button_remove_secret_dark = 0x7f070516;

  public static final int miuix_appcompat_action_button_remove_secret_light = 0x7f070517;

  public static final int miuix_appcompat_action_button_rename_dark = 0x7f070518;

  public static final int miuix_appcompat_action_button_rename_light = 0x7f070519;

  public static final int miuix_appcompat_action_button_save_dark = 0x7f07051a;

  public static final int miuix_appcompat_action_button_save_light = 0x7f07051b;

  public static final int miuix_appcompat_action_button_search_dark = 0x7f07051c;

  public static final int miuix_appcompat_action_button_search_light = 0x7f07051d;

  public static final int miuix_appcompat_action_button_send_dark = 0x7f07051e;

  public static final int miuix_appcompat_action_button_send_light = 0x7f07051f;

  public static final int miuix_appcompat_action_button_setting_dark = 0x7f070520;

  public static final int miuix_appcompat_action_button_setting_light = 0x7f070521;

  public static final int miuix_appcompat_action_button_share_dark = 0x7f070522;

  public static final int miuix_appcompat_action_button_share_light = 0x7f070523;

  public static final int miuix_appcompat_action_button_stick_dark = 0x7f070524;

  public static final int miuix_appcompat_action_button_stick_light = 0x7f070525;

  public static final int miuix_appcompat_action_button_unfavorite_dark = 0x7f070526;

  public static final int miuix_appcompat_action_button_unfavorite_light = 0x7f070527;

  public static final int miuix_appcompat_action_button_unstick_dark = 0x7f070528;

  public static final int miuix_appcompat_action_button_unstick_light = 0x7f070529;

  public static final int miuix_appcompat_action_button_update_dark = 0x7f07052a;

  public static final int miuix_appcompat_action_button_update_light = 0x7f07052b;

  public static final int miuix_appcompat_action_icon_info_dark = 0x7f07052c;

  public static final int miuix_appcompat_action_icon_info_light = 0x7f07052d;

  public static final int miuix_appcompat_action_icon_personal_dark = 0x7f07052e;

  public static final int miuix_appcompat_action_icon_personal_light = 0x7f07052f;

  public static final int miuix_appcompat_action_icon_search_dark = 0x7f070530;

  public static final int miuix_appcompat_action_icon_search_light = 0x7f070531;

  public static final int miuix_appcompat_action_mode_bg_dark = 0x7f070532;

  public static final int miuix_appcompat_action_mode_bg_light = 0x7f070533;

  public static final int miuix_appcompat_action_mode_bg_navigation_dark = 0x7f070534;

  public static final int miuix_appcompat_action_mode_bg_navigation_light = 0x7f070535;

  public static final int miuix_appcompat_action_mode_button_bg_dark = 0x7f070536;

  public static final int miuix_appcompat_action_mode_button_bg_light = 0x7f070537;

  /**
   * The single-button backgrounds cover five states (disable, normal, pressed, selected,
   * selected_pressed), each as an adjacent dark/light pair. That makes ten unbroken IDs,
   * 0x7f070538 through 0x7f070541.
   */
  public static final int miuix_appcompat_action_mode_button_bg_single_disable_dark = 0x7f070538;

  public static final int miuix_appcompat_action_mode_button_bg_single_disable_light = 0x7f070539;

  public static final int miuix_appcompat_action_mode_button_bg_single_normal_dark = 0x7f07053a;

  public static final int miuix_appcompat_action_mode_button_bg_single_normal_light = 0x7f07053b;

  public static final int miuix_appcompat_action_mode_button_bg_single_pressed_dark = 0x7f07053c;

  public static final int miuix_appcompat_action_mode_button_bg_single_pressed_light = 0x7f07053d;

  public static final int miuix_appcompat_action_mode_button_bg_single_selected_dark = 0x7f07053e;

  public static final int miuix_appcompat_action_mode_button_bg_single_selected_light = 0x7f07053f;

  public static final int miuix_appcompat_action_mode_button_bg_single_selected_pressed_dark = 0x7f070540;

  public static final int miuix_appcompat_action_mode_button_bg_single_selected_pressed_light = 0x7f070541;

  public static final int miuix_appcompat_action_mode_button_more_dark = 0x7f070542;

  public static final int miuix_appcompat_action_mode_button_more_light = 0x7f070543;

  public static final int miuix_appcompat_action_mode_immersion_close_dark = 0x7f070544;

  public static final int miuix_appcompat_action_mode_immersion_close_light = 0x7f070545;

  public static final int miuix_appcompat_action_mode_immersion_done_dark = 0x7f070546;

  public static final int miuix_appcompat_action_mode_immersion_done_light = 0x7f070547;

  public static final int miuix_appcompat_action_mode_immersion_more_dark = 0x7f070548;

  public static final int miuix_appcompat_action_mode_immersion_more_light = 0x7f070549;

  public static final int miuix_appcompat_action_mode_split_bg_navigation_dark = 0x7f07054a;

  public static final int miuix_appcompat_action_mode_split_bg_navigation_light = 0x7f07054b;

  public static final int miuix_appcompat_action_mode_title_button_bg_dark = 0x7f07054c;

  public static final int miuix_appcompat_action_mode_title_button_bg_disable_dark = 0x7f07054d;

  public static final int miuix_appcompat_action_mode_title_button_bg_disable_light = 0x7f07054e;

  public static final int miuix_appcompat_action_mode_title_button_bg_light = 0x7f07054f;

  public static final int miuix_appcompat_action_mode_title_button_bg_normal_dark = 0x7f070550;

  public static final int miuix_appcompat_action_mode_title_button_bg_normal_light = 0x7f070551;

  public static final int miuix_appcompat_action_mode_title_button_bg_pressed_dark = 0x7f070552;

  public static final int miuix_appcompat_action_mode_title_button_bg_pressed_light = 0x7f070553;

  /**
   * Five title-button stems follow, each a triple of unsuffixed, _dark and _light in that order:
   * cancel, confirm, delete, deselect_all and select_all. The fifteen IDs run unbroken from
   * 0x7f070554 to 0x7f070562. For example, confirm is 0x557 and confirm_light is 0x559.
   */
  public static final int miuix_appcompat_action_mode_title_button_cancel = 0x7f070554;

  public static final int miuix_appcompat_action_mode_title_button_cancel_dark = 0x7f070555;

  public static final int miuix_appcompat_action_mode_title_button_cancel_light = 0x7f070556;

  public static final int miuix_appcompat_action_mode_title_button_confirm = 0x7f070557;

  public static final int miuix_appcompat_action_mode_title_button_confirm_dark = 0x7f070558;

  public static final int miuix_appcompat_action_mode_title_button_confirm_light = 0x7f070559;

  public static final int miuix_appcompat_action_mode_title_button_delete = 0x7f07055a;

  public static final int miuix_appcompat_action_mode_title_button_delete_dark = 0x7f07055b;

  public static final int miuix_appcompat_action_mode_title_button_delete_light = 0x7f07055c;

  public static final int miuix_appcompat_action_mode_title_button_deselect_all = 0x7f07055d;

  public static final int miuix_appcompat_action_mode_title_button_deselect_all_dark = 0x7f07055e;

  public static final int miuix_appcompat_action_mode_title_button_deselect_all_light = 0x7f07055f;

  public static final int miuix_appcompat_action_mode_title_button_select_all = 0x7f070560;

  public static final int miuix_appcompat_action_mode_title_button_select_all_dark = 0x7f070561;

  public static final int miuix_appcompat_action_mode_title_button_select_all_light = 0x7f070562;

  /**
   * The default-button backgrounds follow the same split as the title-button backgrounds above.
   * The unsuffixed _dark sits apart from the unsuffixed _light: 0x7f070563 against 0x7f070566,
   * with the _disable_ pair between them.
   */
  public static final int miuix_appcompat_action_mode_title_default_button_bg_dark = 0x7f070563;

  public static final int miuix_appcompat_action_mode_title_default_button_bg_disable_dark = 0x7f070564;

  public static final int miuix_appcompat_action_mode_title_default_button_bg_disable_light = 0x7f070565;

  public static final int miuix_appcompat_action_mode_title_default_button_bg_light = 0x7f070566;

  public static final int miuix_appcompat_action_mode_title_default_button_bg_normal_dark = 0x7f070567;

  public static final int miuix_appcompat_action_mode_title_default_button_bg_normal_light = 0x7f070568;

  public static final int miuix_appcompat_action_mode_title_default_button_bg_pressed_dark = 0x7f070569;

  public static final int miuix_appcompat_action_mode_title_default_button_bg_pressed_light = 0x7f07056a;

  public static final int miuix_appcompat_action_tab_badge = 0x7f07056b;

  public static final int miuix_appcompat_alphabet_indexer_bg = 0x7f07056c;

  public static final int miuix_appcompat_alphabet_indexer_bg_dark = 0x7f07056d;

  public static final int miuix_appcompat_alphabet_indexer_overlay_dark = 0x7f07056e;

  public static final int miuix_appcompat_alphabet_indexer_overlay_light = 0x7f07056f;

  public static final int miuix_appcompat_arrow_action_sheet_bottom_dark = 0x7f070570;

  public static final int miuix_appcompat_arrow_action_sheet_bottom_light = 0x7f070571;

  public static final int miuix_appcompat_arrow_action_sheet_left_dark = 0x7f070572;

  public static final int miuix_appcompat_arrow_action_sheet_left_light = 0x7f070573;

  public static final int miuix_appcompat_arrow_action_sheet_right_dark = 0x7f070574;

  public static final int miuix_appcompat_arrow_action_sheet_right_light = 0x7f070575;

  public static final int miuix_appcompat_arrow_action_sheet_top_dark = 0x7f070576;

  public static final int miuix_appcompat_arrow_action_sheet_top_light = 0x7f070577;

  /**
   * Two near-identical stems follow: arrow_filter_sort_tab_view2_ and arrow_filter_sort_tab_view_.
   * Because view2 sorts before view_, the view2 set (0x578 to 0x57d) comes first. A prefix filter
   * on ..._tab_view without the trailing underscore matches both sets.
   */
  public static final int miuix_appcompat_arrow_filter_sort_tab_view2_activated_dark = 0x7f070578;

  public static final int miuix_appcompat_arrow_filter_sort_tab_view2_activated_light = 0x7f070579;

  public static final int miuix_appcompat_arrow_filter_sort_tab_view2_dark = 0x7f07057a;

  public static final int miuix_appcompat_arrow_filter_sort_tab_view2_light = 0x7f07057b;

  public static final int miuix_appcompat_arrow_filter_sort_tab_view2_normal_dark = 0x7f07057c;

  public static final int miuix_appcompat_arrow_filter_sort_tab_view2_normal_light = 0x7f07057d;

  public static final int miuix_appcompat_arrow_filter_sort_tab_view_dark = 0x7f07057e;

  public static final int miuix_appcompat_arrow_filter_sort_tab_view_light = 0x7f07057f;

  public static final int miuix_appcompat_arrow_filter_sort_tab_view_selected_dark = 0x7f070580;

  public static final int miuix_appcompat_arrow_filter_sort_tab_view_selected_light = 0x7f070581;

  public static final int miuix_appcompat_arrow_filter_sort_tab_view_selector_dark = 0x7f070582;

  public static final int miuix_appcompat_arrow_filter_sort_tab_view_selector_light = 0x7f070583;

  public static final int miuix_appcompat_arrow_popup_bg_dark = 0x7f070584;

  public static final int miuix_appcompat_arrow_popup_bg_light = 0x7f070585;

  /**
   * Eight popup arrow positions in name order (bottom_left, bottom_middle, bottom_right, left,
   * right, top_left, top_middle, top_right), each with an adjacent dark/light pair. That makes 16
   * unbroken IDs from 0x7f070586 to 0x7f070595.
   */
  public static final int miuix_appcompat_arrow_popup_bottom_left_dark = 0x7f070586;

  public static final int miuix_appcompat_arrow_popup_bottom_left_light = 0x7f070587;

  public static final int miuix_appcompat_arrow_popup_bottom_middle_dark = 0x7f070588;

  public static final int miuix_appcompat_arrow_popup_bottom_middle_light = 0x7f070589;

  public static final int miuix_appcompat_arrow_popup_bottom_right_dark = 0x7f07058a;

  public static final int miuix_appcompat_arrow_popup_bottom_right_light = 0x7f07058b;

  public static final int miuix_appcompat_arrow_popup_left_dark = 0x7f07058c;

  public static final int miuix_appcompat_arrow_popup_left_light = 0x7f07058d;

  public static final int miuix_appcompat_arrow_popup_right_dark = 0x7f07058e;

  public static final int miuix_appcompat_arrow_popup_right_light = 0x7f07058f;

  public static final int miuix_appcompat_arrow_popup_top_left_dark = 0x7f070590;

  public static final int miuix_appcompat_arrow_popup_top_left_light = 0x7f070591;

  public static final int miuix_appcompat_arrow_popup_top_middle_dark = 0x7f070592;

  public static final int miuix_appcompat_arrow_popup_top_middle_light = 0x7f070593;

  public static final int miuix_appcompat_arrow_popup_top_right_dark = 0x7f070594;

  public static final int miuix_appcompat_arrow_popup_top_right_light = 0x7f070595;

  public static final int miuix_appcompat_arrow_right = 0x7f070596;

  public static final int miuix_appcompat_arrow_up_down = 0x7f070597;

  public static final int miuix_appcompat_arrow_up_down_integrated = 0x7f070598;

  public static final int miuix_appcompat_auto_complete_text_input_background = 0x7f070599;

  public static final int miuix_appcompat_auto_complete_text_popup_background = 0x7f07059a;

  public static final int miuix_appcompat_badge_drawable = 0x7f07059b;

  /**
   * The dialog foreground comes in nine forms: one unsuffixed, then _dark with _p1 to _p3, then
   * _light with _p1 to _p3, running 0x7f07059c to 0x7f0705a4. Plain _dark (0x59d) and plain _light
   * (0x5a1) are four apart.
   */
  public static final int miuix_appcompat_btn_bg_dialog_foreground = 0x7f07059c;

  public static final int miuix_appcompat_btn_bg_dialog_foreground_dark = 0x7f07059d;

  public static final int miuix_appcompat_btn_bg_dialog_foreground_dark_p1 = 0x7f07059e;

  public static final int miuix_appcompat_btn_bg_dialog_foreground_dark_p2 = 0x7f07059f;

  public static final int miuix_appcompat_btn_bg_dialog_foreground_dark_p3 = 0x7f0705a0;

  public static final int miuix_appcompat_btn_bg_dialog_foreground_light = 0x7f0705a1;

  public static final int miuix_appcompat_btn_bg_dialog_foreground_light_p1 = 0x7f0705a2;

  public static final int miuix_appcompat_btn_bg_dialog_foreground_light_p2 = 0x7f0705a3;

  public static final int miuix_appcompat_btn_bg_dialog_foreground_light_p3 = 0x7f0705a4;

  public static final int miuix_appcompat_btn_bg_rect_dark = 0x7f0705a5;

  public static final int miuix_appcompat_btn_bg_rect_light = 0x7f0705a6;

  public static final int miuix_appcompat_btn_bg_rect_normal_dark = 0x7f0705a7;

  public static final int miuix_appcompat_btn_bg_rect_normal_light = 0x7f0705a8;

  public static final int miuix_appcompat_btn_bg_rect_pressed_dark = 0x7f0705a9;

  public static final int miuix_appcompat_btn_bg_rect_pressed_light = 0x7f0705aa;

  /**
   * The warn background and several later backgrounds share a six-form layout: _dark,
   * _dark_common, _dark_smooth, _light, _light_common, _light_smooth. Here that is 0x7f0705ab to
   * 0x7f0705b0, so plain dark and plain light are three apart. The inline_accent_bg, inline_bg,
   * tiny_bg, tiny_primary_bg, dialog_bg and dialog_default_btn_bg groups repeat it.
   */
  public static final int miuix_appcompat_btn_bg_warn_dark = 0x7f0705ab;

  public static final int miuix_appcompat_btn_bg_warn_dark_common = 0x7f0705ac;

  public static final int miuix_appcompat_btn_bg_warn_dark_smooth = 0x7f0705ad;

  public static final int miuix_appcompat_btn_bg_warn_light = 0x7f0705ae;

  public static final int miuix_appcompat_btn_bg_warn_light_common = 0x7f0705af;

  public static final int miuix_appcompat_btn_bg_warn_light_smooth = 0x7f0705b0;

  public static final int miuix_appcompat_btn_bg_warn_single_disable_dark = 0x7f0705b1;

  public static final int miuix_appcompat_btn_bg_warn_single_disable_light = 0x7f0705b2;

  public static final int miuix_appcompat_btn_bg_warn_single_normal_dark = 0x7f0705b3;

  public static final int miuix_appcompat_btn_bg_warn_single_normal_light = 0x7f0705b4;

  public static final int miuix_appcompat_btn_bg_warn_single_pressed_dark = 0x7f0705b5;

  public static final int miuix_appcompat_btn_bg_warn_single_pressed_light = 0x7f0705b6;

  /**
   * The checkbox drawables split into a plain set and a _dialog_ set. The plain _dark at
   * 0x7f0705b7 and plain _light at 0x7f0705c4 lie thirteen apart, because the _dialog_ and
   * _expand_ forms sort between them.
   */
  public static final int miuix_appcompat_btn_checkbox_dark = 0x7f0705b7;

  public static final int miuix_appcompat_btn_checkbox_dialog_dark = 0x7f0705b8;

  public static final int miuix_appcompat_btn_checkbox_dialog_light = 0x7f0705b9;

  public static final int miuix_appcompat_btn_checkbox_dialog_off_disabled_dark = 0x7f0705ba;

  public static final int miuix_appcompat_btn_checkbox_dialog_off_disabled_light = 0x7f0705bb;

  public static final int miuix_appcompat_btn_checkbox_dialog_off_normal_dark = 0x7f0705bc;

  public static final int miuix_appcompat_btn_checkbox_dialog_off_normal_light = 0x7f0705bd;

  public static final int miuix_appcompat_btn_checkbox_dialog_on_disabled_dark = 0x7f0705be;

  public static final int miuix_appcompat_btn_checkbox_dialog_on_disabled_light = 0x7f0705bf;

  public static final int miuix_appcompat_btn_checkbox_dialog_on_normal_dark = 0x7f0705c0;

  public static final int miuix_appcompat_btn_checkbox_dialog_on_normal_light = 0x7f0705c1;

  public static final int miuix_appcompat_btn_checkbox_expand_dark = 0x7f0705c2;

  public static final int miuix_appcompat_btn_checkbox_expand_light = 0x7f0705c3;

  public static final int miuix_appcompat_btn_checkbox_light = 0x7f0705c4;

  public static final int miuix_appcompat_btn_checkbox_off_disabled_dark = 0x7f0705c5;

  public static final int miuix_appcompat_btn_checkbox_off_disabled_light = 0x7f0705c6;

  public static final int miuix_appcompat_btn_checkbox_off_normal_dark = 0x7f0705c7;

  public static final int miuix_appcompat_btn_checkbox_off_normal_light = 0x7f0705c8;

  public static final int miuix_appcompat_btn_checkbox_off_to_on_dark = 0x7f0705c9;

  public static final int miuix_appcompat_btn_checkbox_off_to_on_light = 0x7f0705ca;

  public static final int miuix_appcompat_btn_checkbox_on_disabled_dark = 0x7f0705cb;

  public static final int miuix_appcompat_btn_checkbox_on_disabled_light = 0x7f0705cc;

  public static final int miuix_appcompat_btn_checkbox_on_normal_dark = 0x7f0705cd;

  public static final int miuix_appcompat_btn_checkbox_on_normal_light = 0x7f0705ce;

  public static final int miuix_appcompat_btn_checkbox_on_to_off_dark = 0x7f0705cf;

  public static final int miuix_appcompat_btn_checkbox_on_to_off_light = 0x7f0705d0;

  public static final int miuix_appcompat_btn_inline_accent_bg_dark = 0x7f0705d1;

  public static final int miuix_appcompat_btn_inline_accent_bg_dark_common = 0x7f0705d2;

  public static final int miuix_appcompat_btn_inline_accent_bg_dark_smooth = 0x7f0705d3;

  public static final int miuix_appcompat_btn_inline_accent_bg_light = 0x7f0705d4;

  public static final int miuix_appcompat_btn_inline_accent_bg_light_common = 0x7f0705d5;

  public static final int miuix_appcompat_btn_inline_accent_bg_light_smooth = 0x7f0705d6;

  public static final int miuix_appcompat_btn_inline_add_dark = 0x7f0705d7;

  public static final int miuix_appcompat_btn_inline_add_light = 0x7f0705d8;

  public static final int miuix_appcompat_btn_inline_add_normal_dark = 0x7f0705d9;

  public static final int miuix_appcompat_btn_inline_add_normal_light = 0x7f0705da;

  public static final int miuix_appcompat_btn_inline_add_pressed_dark = 0x7f0705db;

  public static final int miuix_appcompat_btn_inline_add_pressed_light = 0x7f0705dc;

  public static final int miuix_appcompat_btn_inline_bg_dark = 0x7f0705dd;

  public static final int miuix_appcompat_btn_inline_bg_dark_common = 0x7f0705de;

  public static final int miuix_appcompat_btn_inline_bg_dark_smooth = 0x7f0705df;

  public static final int miuix_appcompat_btn_inline_bg_light = 0x7f0705e0;

  public static final int miuix_appcompat_btn_inline_bg_light_common = 0x7f0705e1;

  public static final int miuix_appcompat_btn_inline_bg_light_smooth = 0x7f0705e2;

  public static final int miuix_appcompat_btn_inline_delete_dark = 0x7f0705e3;

  public static final int miuix_appcompat_btn_inline_delete_light = 0x7f0705e4;

  public static final int miuix_appcompat_btn_inline_delete_normal_dark = 0x7f0705e5;

  public static final int miuix_appcompat_btn_inline_delete_normal_light = 0x7f0705e6;

  public static final int miuix_appcompat_btn_inline_delete_pressed_dark = 0x7f0705e7;

  public static final int miuix_appcompat_btn_inline_delete_pressed_light = 0x7f0705e8;

  public static final int miuix_appcompat_btn_inline_detail_dark = 0x7f0705e9;

  public static final int miuix_appcompat_btn_inline_detail_disable_dark = 0x7f0705ea;

  public static final int miuix_appcompat_btn_inline_detail_disable_light = 0x7f0705eb;

  public static final int miuix_appcompat_btn_inline_detail_light = 0x7f0705ec;

  public static final int miuix_appcompat_btn_inline_detail_normal_dark = 0x7f0705ed;

  public static final int miuix_appcompat_btn_inline_detail_normal_light = 0x7f0705ee;

  public static final int miuix_appcompat_btn_inline_detail_pressed_dark = 0x7f0705ef;

  public static final int miuix_appcompat_btn_inline_detail_pressed_light = 0x7f0705f0;

  public static final int miuix_appcompat_btn_inline_expand_dark = 0x7f0705f1;

  public static final int miuix_appcompat_btn_inline_expand_disable_dark = 0x7f0705f2;

  public static final int miuix_appcompat_btn_inline_expand_disable_light = 0x7f0705f3;

  public static final int miuix_appcompat_btn_inline_expand_light = 0x7f0705f4;

  public static final int miuix_appcompat_btn_inline_expand_normal_dark = 0x7f0705f5;

  public static final int miuix_appcompat_btn_inline_expand_normal_light = 0x7f0705f6;

  public static final int miuix_appcompat_btn_inline_expand_pressed_dark = 0x7f0705f7;

  public static final int miuix_appcompat_btn_inline_expand_pressed_light = 0x7f0705f8;

  public static final int miuix_appcompat_btn_inline_fg_dark = 0x7f0705f9;

  public static final int miuix_appcompat_btn_inline_fg_light = 0x7f0705fa;

  public static final int miuix_appcompat_btn_inline_shrink_dark = 0x7f0705fb;

  public static final int miuix_appcompat_btn_inline_shrink_disable_dark = 0x7f0705fc;

  public static final int miuix_appcompat_btn_inline_shrink_disable_light = 0x7f0705fd;

  public static final int miuix_appcompat_btn_inline_shrink_light = 0x7f0705fe;

  public static final int miuix_appcompat_btn_inline_shrink_normal_dark = 0x7f0705ff;

  public static final int miuix_appcompat_btn_inline_shrink_normal_light = 0x7f070600;

  public static final int miuix_appcompat_btn_inline_shrink_pressed_dark = 0x7f070601;

  public static final int miuix_appcompat_btn_inline_shrink_pressed_light = 0x7f070602;

  /**
   * The radio block includes radio_on_dark at 0x7f07060d and radio_on_light at 0x7f070610. They
   * are three apart because on_disabled_dark and on_disabled_light sort between them.
   */
  public static final int miuix_appcompat_btn_radio_arrow = 0x7f070603;

  public static final int miuix_appcompat_btn_radio_arrow_off = 0x7f070604;

  public static final int miuix_appcompat_btn_radio_dark = 0x7f070605;

  public static final int miuix_appcompat_btn_radio_light = 0x7f070606;

  public static final int miuix_appcompat_btn_radio_off_disabled_dark = 0x7f070607;

  public static final int miuix_appcompat_btn_radio_off_disabled_light = 0x7f070608;

  public static final int miuix_appcompat_btn_radio_off_normal_dark = 0x7f070609;

  public static final int miuix_appcompat_btn_radio_off_normal_light = 0x7f07060a;

  public static final int miuix_appcompat_btn_radio_off_to_on_dark = 0x7f07060b;

  public static final int miuix_appcompat_btn_radio_off_to_on_light = 0x7f07060c;

  public static final int miuix_appcompat_btn_radio_on_dark = 0x7f07060d;

  public static final int miuix_appcompat_btn_radio_on_disabled_dark = 0x7f07060e;

  public static final int miuix_appcompat_btn_radio_on_disabled_light = 0x7f07060f;

  public static final int miuix_appcompat_btn_radio_on_light = 0x7f070610;

  public static final int miuix_appcompat_btn_radio_on_normal_dark = 0x7f070611;

  public static final int miuix_appcompat_btn_radio_on_normal_light = 0x7f070612;

  public static final int miuix_appcompat_btn_radio_on_to_off_dark = 0x7f070613;

  public static final int miuix_appcompat_btn_radio_on_to_off_light = 0x7f070614;

  public static final int miuix_appcompat_btn_tiny_bg_dark = 0x7f070615;

  public static final int miuix_appcompat_btn_tiny_bg_dark_common = 0x7f070616;

  public static final int miuix_appcompat_btn_tiny_bg_dark_smooth = 0x7f070617;

  public static final int miuix_appcompat_btn_tiny_bg_light = 0x7f070618;

  public static final int miuix_appcompat_btn_tiny_bg_light_common = 0x7f070619;

  public static final int miuix_appcompat_btn_tiny_bg_light_smooth = 0x7f07061a;

  public static final int miuix_appcompat_btn_tiny_fg_dark = 0x7f07061b;

  public static final int miuix_appcompat_btn_tiny_fg_light = 0x7f07061c;

  public static final int miuix_appcompat_btn_tiny_primary_bg_dark = 0x7f07061d;

  public static final int miuix_appcompat_btn_tiny_primary_bg_dark_common = 0x7f07061e;

  public static final int miuix_appcompat_btn_tiny_primary_bg_dark_smooth = 0x7f07061f;

  public static final int miuix_appcompat_btn_tiny_primary_bg_light = 0x7f070620;

  public static final int miuix_appcompat_btn_tiny_primary_bg_light_common = 0x7f070621;

  public static final int miuix_appcompat_btn_tiny_primary_bg_light_smooth = 0x7f070622;

  public static final int miuix_appcompat_circle_closable_icon_dark = 0x7f070623;

  public static final int miuix_appcompat_circle_closable_icon_light = 0x7f070624;

  public static final int miuix_appcompat_coloured_btn_fg_dark = 0x7f070625;

  public static final int miuix_appcompat_coloured_btn_fg_light = 0x7f070626;

  public static final int miuix_appcompat_context_menu_separate_item_bg_dark = 0x7f070627;

  public static final int miuix_appcompat_context_menu_separate_item_bg_light = 0x7f070628;

  public static final int miuix_appcompat_default_btn_fg_dark = 0x7f070629;

  public static final int miuix_appcompat_default_btn_fg_light = 0x7f07062a;

  public static final int miuix_appcompat_default_btn_radio_arrow_on = 0x7f07062b;

  public static final int miuix_appcompat_default_ic_invisible_dark = 0x7f07062c;

  public static final int miuix_appcompat_default_ic_invisible_light = 0x7f07062d;

  public static final int miuix_appcompat_default_ic_visible_dark = 0x7f07062e;

  public static final int miuix_appcompat_default_ic_visible_light = 0x7f07062f;

  public static final int miuix_appcompat_default_seekbar_thumb = 0x7f070630;

  public static final int miuix_appcompat_default_seekbar_thumb_dark = 0x7f070631;

  public static final int miuix_appcompat_default_seekbar_thumb_light = 0x7f070632;

  public static final int miuix_appcompat_dialog_bg_dark = 0x7f070633;

  public static final int miuix_appcompat_dialog_bg_dark_common = 0x7f070634;

  public static final int miuix_appcompat_dialog_bg_dark_smooth = 0x7f070635;

  public static final int miuix_appcompat_dialog_bg_light = 0x7f070636;

  public static final int miuix_appcompat_dialog_bg_light_common = 0x7f070637;

  public static final int miuix_appcompat_dialog_bg_light_smooth = 0x7f070638;

  public static final int miuix_appcompat_dialog_default_btn_bg_dark = 0x7f070639;

  public static final int miuix_appcompat_dialog_default_btn_bg_dark_common = 0x7f07063a;

  public static final int miuix_appcompat_dialog_default_btn_bg_dark_smooth = 0x7f07063b;

  public static final int miuix_appcompat_dialog_default_btn_bg_light = 0x7f07063c;

  public static final int miuix_appcompat_dialog_default_btn_bg_light_common = 0x7f07063d;

  public static final int miuix_appcompat_dialog_default_btn_bg_light_smooth = 0x7f07063e;

  public static final int miuix_appcompat_dialog_default_btn_bg_primary_dark = 0x7f07063f;

  public static final int miuix_appcompat_dialog_default_btn_bg_primary_dark_common = 0x7f070640;

  public static final int miuix_appcompat_dialog_default_btn_bg_primary_dark_smooth = 0x7f070641;

  public static final int miuix_appcompat_dialog_default_btn_bg_primary_light = 0x7f070642;

  public static final int miuix_appcompat_dialog_default_btn_bg_primary_light_common = 0x7f070643;

  public static final int miuix_appcompat_dialog_default_btn_bg_primary_light_smooth = 0x7f070644;

  public static final int miuix_appcompat_dialog_list_menu_item_bg_dark = 0x7f070645;

  public static final int miuix_appcompat_dialog_list_menu_item_bg_light = 0x7f070646;

  /**
   * Unlike the six-form backgrounds nearby, dialog_round_bg has only four forms: _dark,
   * _dark_common, _light and _light_common, at 0x7f070647 to 0x7f07064a. There is no _smooth form,
   * so a name built with _smooth matches no field.
   */
  public static final int miuix_appcompat_dialog_round_bg_dark = 0x7f070647;

  public static final int miuix_appcompat_dialog_round_bg_dark_common = 0x7f070648;

  public static final int miuix_appcompat_dialog_round_bg_light = 0x7f070649;

  public static final int miuix_appcompat_dialog_round_bg_light_common = 0x7f07064a;

  public static final int miuix_appcompat_dialog_spinner_bg_dark = 0x7f07064b;

  public static final int miuix_appcompat_dialog_spinner_bg_light = 0x7f07064c;

  public static final int miuix_appcompat_dialog_title_bg_dark = 0x7f07064d;

  public static final int miuix_appcompat_dialog_title_bg_light = 0x7f07064e;

  public static final int miuix_appcompat_divider_line_dark = 0x7f07064f;

  public static final int miuix_appcompat_divider_line_light = 0x7f070650;

  /**
   * dropdown_indicator_down has an unsuffixed form plus _n and _p forms, at 0x7f070651 to
   * 0x7f070653. Those short suffixes do not follow the _normal/_pressed spelling used elsewhere,
   * so name rewriting between the two styles matches nothing.
   */
  public static final int miuix_appcompat_dropdown_indicator_down = 0x7f070651;

  public static final int miuix_appcompat_dropdown_indicator_down_n = 0x7f070652;

  public static final int miuix_appcompat_dropdown_indicator_down_p = 0x7f070653;

  public static final int miuix_appcompat_dropdown_list_menu_item_bg_dark = 0x7f070654;

  public static final int miuix_appcompat_dropdown_list_menu_item_bg_light = 0x7f070655;

  public static final int miuix_appcompat_dropdown_listview_bg_dark = 0x7f070656;

  public static final int miuix_appcompat_dropdown_listview_bg_light = 0x7f070657;

  public static final int miuix_appcompat_edit_text_bg_dark = 0x7f070658;

  public static final int miuix_appcompat_edit_text_bg_dialog_dark = 0x7f070659;

  public static final int miuix_appcompat_edit_text_bg_dialog_light = 0x7f07065a;

  public static final int miuix_appcompat_edit_text_bg_light = 0x7f07065b;

  public static final int miuix_appcompat_edit_text_clear_btn_dark = 0x7f07065c;

  public static final int miuix_appcompat_edit_text_clear_btn_light = 0x7f07065d;

  public static final int miuix_appcompat_edit_text_clear_btn_on_dark = 0x7f07065e;

  public static final int miuix_appcompat_edit_text_clear_btn_on_light = 0x7f07065f;

  public static final int miuix_appcompat_edit_text_pure_bg_dark = 0x7f070660;

  public static final int miuix_appcompat_edit_text_pure_bg_light = 0x7f070661;

  public static final int miuix_appcompat_edit_text_search_bg_dark = 0x7f070662;

  public static final int miuix_appcompat_edit_text_search_bg_light = 0x7f070663;

  public static final int miuix_appcompat_edit_text_search_clear_btn_dark = 0x7f070664;

  public static final int miuix_appcompat_edit_text_search_clear_btn_light = 0x7f070665;

  public static final int miuix_appcompat_edit_text_search_clear_btn_on_dark = 0x7f070666;

  public static final int miuix_appcompat_edit_text_search_clear_btn_on_light = 0x7f070667;

  public static final int miuix_appcompat_edit_text_search_dark = 0x7f070668;

  public static final int miuix_appcompat_edit_text_search_light = 0x7f070669;

  public static final int miuix_appcompat_edit_text_search_normal_dark = 0x7f07066a;

  public static final int miuix_appcompat_edit_text_search_normal_light = 0x7f07066b;

  public static final int miuix_appcompat_edit_text_transparent_bg_dark = 0x7f07066c;

  public static final int miuix_appcompat_edit_text_transparent_bg_light = 0x7f07066d;

  public static final int miuix_appcompat_expander_close_dark = 0x7f07066e;

  public static final int miuix_appcompat_expander_close_light = 0x7f07066f;

  public static final int miuix_appcompat_expander_close_normal_dark = 0x7f070670;

  public static final int miuix_appcompat_expander_close_normal_light = 0x7f070671;

  public static final int miuix_appcompat_expander_close_pressed_dark = 0x7f070672;

  public static final int miuix_appcompat_expander_close_pressed_light = 0x7f070673;

  public static final int miuix_appcompat_expander_open_dark = 0x7f070674;

  public static final int miuix_appcompat_expander_open_light = 0x7f070675;

  public static final int miuix_appcompat_expander_open_normal_dark = 0x7f070676;

  public static final int miuix_appcompat_expander_open_normal_light = 0x7f070677;

  public static final int miuix_appcompat_expander_open_pressed_dark = 0x7f070678;

  public static final int miuix_appcompat_expander_open_pressed_light = 0x7f070679;

  public static final int miuix_appcompat_fab_empty_holder = 0x7f07067a;

  public static final int miuix_appcompat_filter_sort_hover_bg = 0x7f07067b;

  /**
   * The filter_sort_tab_view2_bg_ and _fg_ families multiply several axes: state, dark/light,
   * blur, and an optional _secondary tail. Their IDs follow name order, so a dark form and its
   * light twin are often far apart. For example, fg_normal_dark is 0x7f07069f and fg_normal_light
   * is 0x7f0706a1.
   */
  public static final int miuix_appcompat_filter_sort_tab_view2_bg_blur_normal_dark = 0x7f07067c;

  public static final int miuix_appcompat_filter_sort_tab_view2_bg_blur_normal_light = 0x7f07067d;

  public static final int miuix_appcompat_filter_sort_tab_view2_bg_blur_selected_dark = 0x7f07067e;

  public static final int miuix_appcompat_filter_sort_tab_view2_bg_blur_selected_light = 0x7f07067f;

  public static final int miuix_appcompat_filter_sort_tab_view2_bg_dark = 0x7f070680;

  public static final int miuix_appcompat_filter_sort_tab_view2_bg_dark_secondary = 0x7f070681;

  public static final int miuix_appcompat_filter_sort_tab_view2_bg_light = 0x7f070682;

  public static final int miuix_appcompat_filter_sort_tab_view2_bg_light_secondary = 0x7f070683;

  public static final int miuix_appcompat_filter_sort_tab_view2_bg_normal_dark = 0x7f070684;

  public static final int miuix_appcompat_filter_sort_tab_view2_bg_normal_dark_secondary = 0x7f070685;

  public static final int miuix_appcompat_filter_sort_tab_view2_bg_normal_light = 0x7f070686;

  public static final int miuix_appcompat_filter_sort_tab_view2_bg_normal_light_secondary = 0x7f070687;

  public static final int miuix_appcompat_filter_sort_tab_view2_bg_selected_dark = 0x7f070688;

  public static final int miuix_appcompat_filter_sort_tab_view2_bg_selected_dark_secondary = 0x7f070689;

  public static final int miuix_appcompat_filter_sort_tab_view2_bg_selected_light = 0x7f07068a;

  public static final int miuix_appcompat_filter_sort_tab_view2_bg_selected_light_secondary = 0x7f07068b;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_dark = 0x7f07068c;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_hovered_activated_dark = 0x7f07068d;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_hovered_activated_light = 0x7f07068e;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_hovered_dark = 0x7f07068f;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_hovered_light = 0x7f070690;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_light = 0x7f070691;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_pressed_dark = 0x7f070692;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_pressed_light = 0x7f070693;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_dark = 0x7f070694;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_dark_secondary = 0x7f070695;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_activated_dark = 0x7f070696;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_activated_dark_secondary = 0x7f070697;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_activated_light = 0x7f070698;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_activated_light_secondary = 0x7f070699;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_dark = 0x7f07069a;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_dark_secondary = 0x7f07069b;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_light = 0x7f07069c;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_light_secondary = 0x7f07069d;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_light = 0x7f07069e;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_dark = 0x7f07069f;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_dark_secondary = 0x7f0706a0;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_light = 0x7f0706a1;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_light_secondary = 0x7f0706a2;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_dark = 0x7f0706a3;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_dark_secondary = 0x7f0706a4;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_light = 0x7f0706a5;

  public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_light_secondary = 0x7f0706a6;

  /**
   * This entry has only a _light_secondary form, with no dark twin, at 0x7f0706a7. It closes the
   * view2 set, and filter_sort_tab_view_bg_ starts at the next ID.
   */
  public static final int miuix_appcompat_filter_sort_tab_view2_hover_normal_light_secondary = 0x7f0706a7;

  public static final int miuix_appcompat_filter_sort_tab_view_bg_dark = 0x7f0706a8;

  public static final int miuix_appcompat_filter_sort_tab_view_bg_light = 0x7f0706a9;

  public static final int miuix_appcompat_filter_sort_tab_view_bg_normal = 0x7f0706aa;

  public static final int miuix_appcompat_filter_sort_view2_bg_translucent = 0x7f0706ab;

  public static final int miuix_appcompat_filter_sort_view_bg_dark = 0x7f0706ac;

  public static final int miuix_appcompat_filter_sort_view_bg_light = 0x7f0706ad;

  public static final int miuix_appcompat_floating_action_bar_split_bg_dark = 0x7f0706ae;

  public static final int miuix_appcompat_floating_action_bar_split_bg_expanded_dark = 0x7f0706af;

  public static final int miuix_appcompat_floating_action_bar_split_bg_expanded_light = 0x7f0706b0;

  public static final int miuix_appcompat_floating_action_bar_split_bg_light = 0x7f0706b1;

  public static final int miuix_appcompat_floating_action_mode_bg_dark = 0x7f0706b2;

  public static final int miuix_appcompat_floating_action_mode_bg_light = 0x7f0706b3;

  public static final int miuix_appcompat_floating_list_menu_bg_dark = 0x7f0706b4;

  public static final int miuix_appcompat_floating_list_menu_bg_light = 0x7f0706b5;

  /**
   * floating_suspend_menu_bg has only a _dark form, at 0x7f0706b6. The floating window pair
   * follows it directly at 0x4b7/0x4b8.
   */
  public static final int miuix_appcompat_floating_suspend_menu_bg_dark = 0x7f0706b6;

  public static final int miuix_appcompat_floating_window_bg_dark = 0x7f0706b7;

  public static final int miuix_appcompat_floating_window_bg_light = 0x7f0706b8;

  public static final int miuix_appcompat_group_buttons_divider = 0x7f0706b9;

  /**
   * Four search-icon forms: _dark, _dark_with_padding, _light and _with_padding. The padded form
   * without a theme word has no _light_ in its name, so swapping _dark for _light on
   * _dark_with_padding yields a name that matches no field.
   */
  public static final int miuix_appcompat_ic_edit_text_search_dark = 0x7f0706ba;

  public static final int miuix_appcompat_ic_edit_text_search_dark_with_padding = 0x7f0706bb;

  public static final int miuix_appcompat_ic_edit_text_search_light = 0x7f0706bc;

  public static final int miuix_appcompat_ic_edit_text_search_with_padding = 0x7f0706bd;

  public static final int miuix_appcompat_ic_message_view_arrow_default_dark = 0x7f0706be;

  public static final int miuix_appcompat_ic_message_view_arrow_default_light = 0x7f0706bf;

  public static final int miuix_appcompat_ic_message_view_arrow_error_dark = 0x7f0706c0;

  public static final int miuix_appcompat_ic_message_view_arrow_error_light = 0x7f0706c1;

  /**
   * The guide arrow's base form has no _dark suffix, while its twin is _guide_light at 0x7f0706c3.
   * The default, error and warning arrows all use _dark/_light pairs, so suffix swapping fails for
   * guide alone.
   */
  public static final int miuix_appcompat_ic_message_view_arrow_guide = 0x7f0706c2;

  public static final int miuix_appcompat_ic_message_view_arrow_guide_light = 0x7f0706c3;

  public static final int miuix_appcompat_ic_message_view_arrow_warning_dark = 0x7f0706c4;

  public static final int miuix_appcompat_ic_message_view_arrow_warning_light = 0x7f0706c5;

  public static final int miuix_appcompat_ic_message_view_close_default_dark = 0x7f0706c6;

  public static final int miuix_appcompat_ic_message_view_close_default_light = 0x7f0706c7;

  public static final int miuix_appcompat_ic_message_view_close_error_dark = 0x7f0706c8;

  public static final int miuix_appcompat_ic_message_view_close_error_light = 0x7f0706c9;

  public static final int miuix_appcompat_ic_message_view_close_guide_dark = 0x7f0706ca;

  public static final int miuix_appcompat_ic_message_view_close_guide_light = 0x7f0706cb;

  public static final int miuix_appcompat_ic_message_view_close_warning_dark = 0x7f0706cc;

  public static final int miuix_appcompat_ic_message_view_close_warning_light = 0x7f0706cd;

  public static final int miuix_appcompat_ic_visibility_selector_dark = 0x7f0706ce;

  public static final int miuix_appcompat_ic_visibility_selector_light = 0x7f0706cf;

  public static final int miuix_appcompat_icon_favorite_dark = 0x7f0706d0;

  public static final int miuix_appcompat_icon_favorite_light = 0x7f0706d1;

  public static final int miuix_appcompat_icon_settings_dark = 0x7f0706d2;

  public static final int miuix_appcompat_icon_settings_light = 0x7f0706d3;

  public static final int miuix_appcompat_immersion_item_bg_dark = 0x7f0706d4;

  public static final int miuix_appcompat_immersion_item_bg_light = 0x7f0706d5;

  public static final int miuix_appcompat_immersion_window_bg_dark = 0x7f0706d6;

  public static final int miuix_appcompat_immersion_window_bg_light = 0x7f0706d7;

  public static final int miuix_appcompat_immersion_window_fg_dark = 0x7f0706d8;

  public static final int miuix_appcompat_immersion_window_fg_light = 0x7f0706d9;

  public static final int miuix_appcompat_intent_arrow_right = 0x7f0706da;

  public static final int miuix_appcompat_item_press_effect_fg_dark = 0x7f0706db;

  public static final int miuix_appcompat_item_press_effect_fg_light = 0x7f0706dc;

  public static final int miuix_appcompat_list_item_bg_dark = 0x7f0706dd;

  public static final int miuix_appcompat_list_item_bg_dialog_dark = 0x7f0706de;

  public static final int miuix_appcompat_list_item_bg_dialog_light = 0x7f0706df;

  /**
   * The dropdown popup backgrounds follow name order, which splits the plain pair. popup_dark is
   * 0x7f0706e0 but popup_light is 0x7f0706e5, five apart, with the _first_ and _last_ pairs
   * between them. The _middle_ and _single_ pairs come after.
   */
  public static final int miuix_appcompat_list_item_bg_dropdown_popup_dark = 0x7f0706e0;

  public static final int miuix_appcompat_list_item_bg_dropdown_popup_first_dark = 0x7f0706e1;

  public static final int miuix_appcompat_list_item_bg_dropdown_popup_first_light = 0x7f0706e2;

  public static final int miuix_appcompat_list_item_bg_dropdown_popup_last_dark = 0x7f0706e3;

  public static final int miuix_appcompat_list_item_bg_dropdown_popup_last_light = 0x7f0706e4;

  public static final int miuix_appcompat_list_item_bg_dropdown_popup_light = 0x7f0706e5;

  public static final int miuix_appcompat_list_item_bg_dropdown_popup_middle_dark = 0x7f0706e6;

  public static final int miuix_appcompat_list_item_bg_dropdown_popup_middle_light = 0x7f0706e7;

  public static final int miuix_appcompat_list_item_bg_dropdown_popup_single_dark = 0x7f0706e8;

  public static final int miuix_appcompat_list_item_bg_dropdown_popup_single_light = 0x7f0706e9;

  public static final int miuix_appcompat_list_item_bg_light = 0x7f0706ea;

  public static final int miuix_appcompat_list_item_bg_multichoice_dark = 0x7f0706eb;

  public static final int miuix_appcompat_list_item_bg_multichoice_light = 0x7f0706ec;

  public static final int miuix_appcompat_list_item_bg_normal_dark = 0x7f0706ed;

  public static final int miuix_appcompat_list_item_bg_normal_light = 0x7f0706ee;

  public static final int miuix_appcompat_list_item_bg_pressed_dark = 0x7f0706ef;

  public static final int miuix_appcompat_list_item_bg_pressed_light = 0x7f0706f0;

  public static final int miuix_appcompat_list_item_bg_selected_dark = 0x7f0706f1;

  public static final int miuix_appcompat_list_item_bg_selected_light = 0x7f0706f2;

  public static final int miuix_appcompat_list_item_fg_dropdown_popup_dark = 0x7f0706f3;

  public static final int miuix_appcompat_list_item_fg_dropdown_popup_light = 0x7f0706f4;

  public static final int miuix_appcompat_list_item_fg_multichoice_dark = 0x7f0706f5;

  public static final int miuix_appcompat_list_item_fg_multichoice_light = 0x7f0706f6;

  public static final int miuix_appcompat_list_item_multichoice_press_effect_fg_dark = 0x7f0706f7;

  public static final int miuix_appcompat_list_item_multichoice_press_effect_fg_light = 0x7f0706f8;

  public static final int miuix_appcompat_list_menu_bg_dark = 0x7f0706f9;

  public static final int miuix_appcompat_list_menu_bg_light = 0x7f0706fa;

  /**
   * The list popup item backgrounds form a grid of four positions (first, last, middle, single),
   * each with normal and pressed, each with dark and light. That makes sixteen unbroken IDs from
   * 0x7f0706fb to 0x7f07070c.
   */
  public static final int miuix_appcompat_list_popup_first_item_bg_normal_dark = 0x7f0706fb;

  public static final int miuix_appcompat_list_popup_first_item_bg_normal_light = 0x7f0706fc;

  public static final int miuix_appcompat_list_popup_first_item_bg_pressed_dark = 0x7f0706fd;

  public static final int miuix_appcompat_list_popup_first_item_bg_pressed_light = 0x7f0706fe;

  public static final int miuix_appcompat_list_popup_item_bg_dark = 0x7f0706ff;

  public static final int miuix_appcompat_list_popup_item_bg_light = 0x7f070700;

  public static final int miuix_appcompat_list_popup_last_item_bg_normal_dark = 0x7f070701;

  public static final int miuix_appcompat_list_popup_last_item_bg_normal_light = 0x7f070702;

  public static final int miuix_appcompat_list_popup_last_item_bg_pressed_dark = 0x7f070703;

  public static final int miuix_appcompat_list_popup_last_item_bg_pressed_light = 0x7f070704;

  public static final int miuix_appcompat_list_popup_middle_item_bg_normal_dark = 0x7f070705;

  public static final int miuix_appcompat_list_popup_middle_item_bg_normal_light = 0x7f070706;

  public static final int miuix_appcompat_list_popup_middle_item_bg_pressed_dark = 0x7f070707;

  public static final int miuix_appcompat_list_popup_middle_item_bg_pressed_light = 0x7f070708;

  public static final int miuix_appcompat_list_popup_single_item_bg_normal_dark = 0x7f070709;

  public static final int miuix_appcompat_list_popup_single_item_bg_normal_light = 0x7f07070a;

  public static final int miuix_appcompat_list_popup_single_item_bg_pressed_dark = 0x7f07070b;

  public static final int miuix_appcompat_list_popup_single_item_bg_pressed_light = 0x7f07070c;

  /**
   * The list_small_item block is light-only: nine constants from 0x7f07070d to 0x7f070715 and no
   * _dark form for any of them. The positions mirror the popup grid above.
   */
  public static final int miuix_appcompat_list_small_item_bg_light = 0x7f07070d;

  public static final int miuix_appcompat_list_small_item_first_bg_normal_light = 0x7f07070e;

  public static final int miuix_appcompat_list_small_item_first_bg_pressed_light = 0x7f07070f;

  public static final int miuix_appcompat_list_small_item_last_bg_normal_light = 0x7f070710;

  public static final int miuix_appcompat_list_small_item_last_bg_pressed_light = 0x7f070711;

  public static final int miuix_appcompat_list_small_item_middle_bg_normal_light = 0x7f070712;

  public static final int miuix_appcompat_list_small_item_middle_bg_pressed_light = 0x7f070713;

  public static final int miuix_appcompat_list_small_item_single_bg_normal_light = 0x7f070714;

  public static final int miuix_appcompat_list_small_item_single_bg_pressed_light = 0x7f070715;

  public static final int miuix_appcompat_list_view_item_group_header_bg_dark = 0x7f070716;

  public static final int miuix_appcompat_list_view_item_group_header_bg_light = 0x7f070717;

  public static final int miuix_appcompat_message_view_bg_default_dark = 0x7f070718;

  public static final int miuix_appcompat_message_view_bg_default_light = 0x7f070719;

  public static final int miuix_appcompat_message_view_bg_error_dark = 0x7f07071a;

  public static final int miuix_appcompat_message_view_bg_error_light = 0x7f07071b;

  public static final int miuix_appcompat_message_view_bg_guide_dark = 0x7f07071c;

  public static final int miuix_appcompat_message_view_bg_guide_light = 0x7f07071d;

  public static final int miuix_appcompat_message_view_bg_warning_dark = 0x7f07071e;

  public static final int miuix_appcompat_message_view_bg_warning_light = 0x7f07071f;

  public static final int miuix_appcompat_navigation_rearrange_icon = 0x7f070720;

  public static final int miuix_appcompat_number_picker_bg = 0x7f070721;

  public static final int miuix_appcompat_number_picker_bg_dark = 0x7f070722;

  public static final int miuix_appcompat_number_picker_bg_normal = 0x7f070723;

  public static final int miuix_appcompat_number_picker_bg_normal_dark = 0x7f070724;

  public static final int miuix_appcompat_number_picker_big_bg = 0x7f070725;

  public static final int miuix_appcompat_number_picker_big_bg_dark = 0x7f070726;

  public static final int miuix_appcompat_number_picker_big_bg_normal = 0x7f070727;

  public static final int miuix_appcompat_number_picker_big_bg_normal_dark = 0x7f070728;

  public static final int miuix_appcompat_pairing_dialog_closable_icon = 0x7f070729;

  /**
   * popup_mask_1 to _4 are a contiguous run, 0x7f07072a to 0x7f07072d. Within this run, the mask
   * with suffix n is 0x7f070729 + n, for example 4 gives 0x7f07072d. That holds only for this run.
   */
  public static final int miuix_appcompat_popup_mask_1 = 0x7f07072a;

  public static final int miuix_appcompat_popup_mask_2 = 0x7f07072b;

  public static final int miuix_appcompat_popup_mask_3 = 0x7f07072c;

  public static final int miuix_appcompat_popup_mask_4 = 0x7f07072d;

  public static final int miuix_appcompat_progressbar_horizontal_bg_dark = 0x7f07072e;

  public static final int miuix_appcompat_progressbar_horizontal_bg_light = 0x7f07072f;

  public static final int miuix_appcompat_progressbar_horizontal_dark = 0x7f070730;

  public static final int miuix_appcompat_progressbar_horizontal_light = 0x7f070731;

  public static final int miuix_appcompat_progressbar_horizontal_primary_dark = 0x7f070732;

  public static final int miuix_appcompat_progressbar_horizontal_primary_light = 0x7f070733;

  public static final int miuix_appcompat_progressbar_indeterminate_bg_dark = 0x7f070734;

  public static final int miuix_appcompat_progressbar_indeterminate_bg_light = 0x7f070735;

  public static final int miuix_appcompat_progressbar_indeterminate_circle_dark = 0x7f070736;

  public static final int miuix_appcompat_progressbar_indeterminate_circle_light = 0x7f070737;

  public static final int miuix_appcompat_progressbar_indeterminate_dark = 0x7f070738;

  public static final int miuix_appcompat_progressbar_indeterminate_light = 0x7f070739;

  public static final int miuix_appcompat_ratingbar = 0x7f07073a;

  public static final int miuix_appcompat_ratingbar_indicator = 0x7f07073b;

  public static final int miuix_appcompat_ratingbar_indicator_large = 0x7f07073c;

  public static final int miuix_appcompat_ratingbar_indicator_small = 0x7f07073d;

  public static final int miuix_appcompat_ratingbar_star_large_off = 0x7f07073e;

  public static final int miuix_appcompat_ratingbar_star_large_on = 0x7f07073f;

  public static final int miuix_appcompat_ratingbar_star_off = 0x7f070740;

  public static final int miuix_appcompat_ratingbar_star_on = 0x7f070741;

  public static final int miuix_appcompat_ratingbar_star_small_off = 0x7f070742;

  public static final int miuix_appcompat_ratingbar_star_small_on = 0x7f070743;

  public static final int miuix_appcompat_scrollbar_thumb_vertical_dark = 0x7f070744;

  public static final int miuix_appcompat_scrollbar_thumb_vertical_dark_anim = 0x7f070745;

  public static final int miuix_appcompat_scrollbar_thumb_vertical_light = 0x7f070746;

  public static final int miuix_appcompat_scrollbar_thumb_vertical_light_anim = 0x7f070747;

  public static final int miuix_appcompat_search_mode_bg_dark = 0x7f070748;

  public static final int miuix_appcompat_search_mode_bg_light = 0x7f070749;

  public static final int miuix_appcompat_search_mode_edit_text_bg_dark = 0x7f07074a;

  public static final int miuix_appcompat_search_mode_edit_text_bg_light = 0x7f07074b;

  public static final int miuix_appcompat_search_mode_input_bg_dark = 0x7f07074c;

  public static final int miuix_appcompat_search_mode_input_bg_light = 0x7f07074d;

  public static final int miuix_appcompat_search_mode_trans_bg = 0x7f07074e;

  public static final int miuix_appcompat_secondary_menu_header_arrow_right = 0x7f07074f;

  public static final int miuix_appcompat_seekbar_progress_bg_custom_dark = 0x7f070750;

  public static final int miuix_appcompat_seekbar_progress_bg_custom_light = 0x7f070751;

  public static final int miuix_appcompat_seekbar_progress_bg_dark = 0x7f070752;

  public static final int miuix_appcompat_seekbar_progress_bg_light = 0x7f070753;

  public static final int miuix_appcompat_seekbar_progress_custom_dark = 0x7f070754;

  public static final int miuix_appcompat_seekbar_progress_custom_light = 0x7f070755;

  public static final int miuix_appcompat_seekbar_progress_dark = 0x7f070756;

  public static final int miuix_appcompat_seekbar_progress_light = 0x7f070757;

  public static final int miuix_appcompat_settings_window_bg_dark = 0x7f070758;

  public static final int miuix_appcompat_settings_window_bg_light = 0x7f070759;

  public static final int miuix_appcompat_sliding_btn_bar_off_dark = 0x7f07075a;

  public static final int miuix_appcompat_sliding_btn_bar_off_light = 0x7f07075b;

  public static final int miuix_appcompat_sliding_btn_bar_on_dark = 0x7f07075c;

  public static final int miuix_appcompat_sliding_btn_bar_on_light = 0x7f07075d;

  public static final int miuix_appcompat_sliding_btn_bg_dark = 0x7f07075e;

  public static final int miuix_appcompat_sliding_btn_bg_light = 0x7f07075f;

  public static final int miuix_appcompat_sliding_btn_frame_dark = 0x7f070760;

  public static final int miuix_appcompat_sliding_btn_frame_light = 0x7f070761;

  /**
   * The slider knob constants cross off/on with disable, normal and pressed states and dark/light.
   * Each plain _off_dark or _on_dark stands four below its _light twin: off_dark is 0x7f070762 and
   * off_light is 0x7f070765.
   */
  public static final int miuix_appcompat_sliding_btn_slider_off_dark = 0x7f070762;

  public static final int miuix_appcompat_sliding_btn_slider_off_disable_dark = 0x7f070763;

  public static final int miuix_appcompat_sliding_btn_slider_off_disable_light = 0x7f070764;

  public static final int miuix_appcompat_sliding_btn_slider_off_light = 0x7f070765;

  public static final int miuix_appcompat_sliding_btn_slider_off_normal_dark = 0x7f070766;

  public static final int miuix_appcompat_sliding_btn_slider_off_normal_light = 0x7f070767;

  public static final int miuix_appcompat_sliding_btn_slider_off_pressed_dark = 0x7f070768;

  public static final int miuix_appcompat_sliding_btn_slider_off_pressed_light = 0x7f070769;

  public static final int miuix_appcompat_sliding_btn_slider_on_dark = 0x7f07076a;

  public static final int miuix_appcompat_sliding_btn_slider_on_disable_dark = 0x7f07076b;

  public static final int miuix_appcompat_sliding_btn_slider_on_disable_light = 0x7f07076c;

  public static final int miuix_appcompat_sliding_btn_slider_on_light = 0x7f07076d;

  public static final int miuix_appcompat_sliding_btn_slider_on_normal_dark = 0x7f07076e;

  public static final int miuix_appcompat_sliding_btn_slider_on_normal_light = 0x7f07076f;

  public static final int miuix_appcompat_sliding_btn_slider_on_pressed_dark = 0x7f070770;

  public static final int miuix_appcompat_sliding_btn_slider_on_pressed_light = 0x7f070771;

  public static final int miuix_appcompat_sliding_btn_slider_shadow = 0x7f070772;

  public static final int miuix_appcompat_sliding_btn_slider_stroke_light = 0x7f070773;

  public static final int miuix_appcompat_spinner_bg = 0x7f070774;

  public static final int miuix_appcompat_spinner_bg_dark = 0x7f070775;

  public static final int miuix_appcompat_spinner_fg_dark = 0x7f070776;

  public static final int miuix_appcompat_spinner_fg_light = 0x7f070777;

  public static final int miuix_appcompat_spinner_popup_item_bg_dark = 0x7f070778;

  public static final int miuix_appcompat_spinner_popup_item_bg_light = 0x7f070779;

  public static final int miuix_appcompat_suspend_menu_bg_dark = 0x7f07077a;

  public static final int miuix_appcompat_suspend_menu_bg_dark_with_border = 0x7f07077b;

  public static final int miuix_appcompat_suspend_menu_bg_light = 0x7f07077c;

  public static final int miuix_appcompat_suspend_menu_bg_light_with_border = 0x7f07077d;

  public static final int miuix_appcompat_text_cursor_dark = 0x7f07077e;

  public static final int miuix_appcompat_text_cursor_light = 0x7f07077f;

  public static final int miuix_appcompat_text_select_handle_left_dark = 0x7f070780;

  public static final int miuix_appcompat_text_select_handle_left_light = 0x7f070781;

  /**
   * Each of the left, middle and right select handles has _dark, _light and a third _mtrl_alpha
   * form, in that order. For example, left runs 0x7f070780, 0x7f070781, 0x7f070782.
   */
  public static final int miuix_appcompat_text_select_handle_left_mtrl_alpha = 0x7f070782;

  public static final int miuix_appcompat_text_select_handle_middle_dark = 0x7f070783;

  public static final int miuix_appcompat_text_select_handle_middle_light = 0x7f070784;

  public static final int miuix_appcompat_text_select_handle_middle_mtrl_alpha = 0x7f070785;

  public static final int miuix_appcompat_text_select_handle_right_dark = 0x7f070786;

  public static final int miuix_appcompat_text_select_handle_right_light = 0x7f070787;

  public static final int miuix_appcompat_text_select_handle_right_mtrl_alpha = 0x7f070788;

  /**
   * window_bg comes unsuffixed and in dark/light pairs for the plain, _navigation_ and _secondary_
   * variants, unbroken from 0x7f070789 to 0x7f07078f.
   */
  public static final int miuix_appcompat_window_bg = 0x7f070789;

  public static final int miuix_appcompat_window_bg_dark = 0x7f07078a;

  public static final int miuix_appcompat_window_bg_light = 0x7f07078b;

  public static final int miuix_appcompat_window_bg_navigation_dark = 0x7f07078c;

  public static final int miuix_appcompat_window_bg_navigation_light = 0x7f07078d;

  public static final int miuix_appcompat_window_bg_secondary_dark = 0x7f07078e;

  public static final int miuix_appcompat_window_bg_secondary_light = 0x7f07078f;

  public static final int miuix_appcompat_window_content_mask_navigation = 0x7f070790;

  public static final int miuix_appcompat_window_content_mask_oled = 0x7f070791;

  public static final int miuix_appcompat_window_dialog_bg_dark = 0x7f070792;

  public static final int miuix_appcompat_window_dialog_bg_light = 0x7f070793;

  public static final int miuix_appcompat_window_search_mask = 0x7f070794;

  public static final int miuix_appcompat_window_search_mask_navigation = 0x7f070795;

  public static final int miuix_default_card_drawable_press_fg_dark = 0x7f070796;

  public static final int miuix_default_card_drawable_press_fg_light = 0x7f070797;

  public static final int miuix_default_card_drawable_press_top_radius_fg = 0x7f070798;

  public static final int miuix_default_card_fg_dark = 0x7f070799;

  public static final int miuix_default_card_fg_light = 0x7f07079a;

  public static final int miuix_hyper_material_card_group_background_dark = 0x7f07079b;

  public static final int miuix_hyper_material_card_group_background_light = 0x7f07079c;

  public static final int miuix_ic_omit = 0x7f07079d;

  public static final int miuix_ic_omit_selected = 0x7f07079e;

  public static final int miuix_ic_preference_connected_bg = 0x7f07079f;

  public static final int miuix_ic_preference_disconnected_bg = 0x7f0707a0;

  public static final int miuix_main_preference_item_background = 0x7f0707a1;

  public static final int miuix_popup_window_list_item_fg = 0x7f0707a2;

  public static final int miuix_preference_app_layout_background = 0x7f0707a3;

  /**
   * The preference radio arrows include _on_dark_static and _on_light_static next to _on_dark and
   * _on_light. Those are four separate IDs from 0x7f0707a7 to 0x7f0707aa, so the _static forms are
   * not aliases.
   */
  public static final int miuix_preference_btn_radio_arrow_dark = 0x7f0707a4;

  public static final int miuix_preference_btn_radio_arrow_light = 0x7f0707a5;

  public static final int miuix_preference_btn_radio_arrow_off = 0x7f0707a6;

  public static final int miuix_preference_btn_radio_arrow_on_dark = 0x7f0707a7;

  public static final int miuix_preference_btn_radio_arrow_on_dark_static = 0x7f0707a8;

  public static final int miuix_preference_btn_radio_arrow_on_light = 0x7f0707a9;

  public static final int miuix_preference_btn_radio_arrow_on_light_static = 0x7f0707aa;

  public static final int miuix_preference_card_group_background_dark = 0x7f0707ab;

  public static final int miuix_preference_card_group_background_light = 0x7f0707ac;

  public static final int miuix_preference_card_page_background_dark = 0x7f0707ad;

  public static final int miuix_preference_card_page_background_light = 0x7f0707ae;

  public static final int miuix_preference_category_background = 0x7f0707af;

  public static final int miuix_preference_category_background_dark = 0x7f0707b0;

  public static final int miuix_preference_category_background_dark_selector = 0x7f0707b1;

  public static final int miuix_preference_category_background_light = 0x7f0707b2;

  public static final int miuix_preference_category_background_light_selector = 0x7f0707b3;

  public static final int miuix_preference_category_bg_dark = 0x7f0707b4;

  public static final int miuix_preference_category_bg_first_dark = 0x7f0707b5;

  public static final int miuix_preference_category_bg_first_light = 0x7f0707b6;

  public static final int miuix_preference_category_bg_first_no_title_dark = 0x7f0707b7;

  public static final int miuix_preference_category_bg_first_no_title_light = 0x7f0707b8;

  public static final int miuix_preference_category_bg_light = 0x7f0707b9;

  public static final int miuix_preference_category_bg_no_title_dark = 0x7f0707ba;

  public static final int miuix_preference_category_bg_no_title_light = 0x7f0707bb;

  public static final int miuix_preference_comment_background = 0x7f0707bc;

  public static final int miuix_preference_divider_background = 0x7f0707bd;

  public static final int miuix_preference_first_last_divider_line_dark = 0x7f0707be;

  public static final int miuix_preference_first_last_divider_line_light = 0x7f0707bf;

  public static final int miuix_preference_gallery_background = 0x7f0707c0;

  public static final int miuix_preference_ic_bg_connect = 0x7f0707c1;

  public static final int miuix_preference_ic_connecting_translation = 0x7f0707c2;

  public static final int miuix_preference_ic_detail_connected = 0x7f0707c3;

  public static final int miuix_preference_ic_detail_disconnected_dark = 0x7f0707c4;

  public static final int miuix_preference_ic_detail_disconnected_light = 0x7f0707c5;

  public static final int miuix_preference_item_background_dark = 0x7f0707c6;

  public static final int miuix_preference_item_background_light = 0x7f0707c7;

  public static final int miuix_preference_item_bg_normal = 0x7f0707c8;

  public static final int miuix_preference_item_foreground_dark = 0x7f0707c9;

  public static final int miuix_preference_item_foreground_light = 0x7f0707ca;

  public static final int miuix_preference_item_radio_background_dark = 0x7f0707cb;

  public static final int miuix_preference_item_radio_background_light = 0x7f0707cc;

  public static final int miuix_preference_item_radio_two_state_background = 0x7f0707cd;

  public static final int miuix_preference_item_radio_two_state_bg = 0x7f0707ce;

  public static final int miuix_preference_item_seekbar_background = 0x7f0707cf;

  public static final int miuix_preference_navigation_item_background = 0x7f0707d0;

  public static final int miuix_preference_navigation_item_bg = 0x7f0707d1;

  public static final int miuix_preference_navigation_item_fg_dark = 0x7f0707d2;

  public static final int miuix_preference_navigation_item_fg_light = 0x7f0707d3;

  public static final int miuix_preference_navigation_item_foreground_dark = 0x7f0707d4;

  public static final int miuix_preference_navigation_item_foreground_light = 0x7f0707d5;

  public static final int miuix_preference_radio_item_bg_normal = 0x7f0707d6;

  public static final int miuix_preference_seekbar_item_bg = 0x7f0707d7;

  public static final int miuix_preference_seekbar_item_bg_normal = 0x7f0707d8;

  public static final int miuix_preference_single_choice_background = 0x7f0707d9;

  public static final int miuix_preference_single_choice_foregorund_dark = 0x7f0707da;

  public static final int miuix_preference_single_choice_foregorund_light = 0x7f0707db;

  public static final int miuix_recyclerview_card_background_dark = 0x7f0707dc;

  public static final int miuix_recyclerview_card_background_light = 0x7f0707dd;

  public static final int miuix_recyclerview_card_item_press_fg_dark = 0x7f0707de;

  public static final int miuix_recyclerview_card_item_press_fg_light = 0x7f0707df;

  public static final int miuix_sbl_loading_progress_bg_light = 0x7f0707e0;

  public static final int miuix_sbl_loading_progress_circle_light = 0x7f0707e1;

  public static final int miuix_sbl_loading_progress_circle_light_svg = 0x7f0707e2;

  public static final int miuix_sbl_simple_indicator_locked_body_blue = 0x7f0707e3;

  public static final int miuix_sbl_simple_indicator_locked_body_gray = 0x7f0707e4;

  public static final int miuix_sbl_simple_indicator_locked_header_blue = 0x7f0707e5;

  public static final int miuix_sbl_simple_indicator_locked_header_gray = 0x7f0707e6;

  public static final int miuix_sbl_tracking_progress_circle_bg = 0x7f0707e7;

  public static final int miuix_sbl_tracking_progress_ellipse_bg = 0x7f0707e8;

  public static final int miuix_stretchable_widget_state_collapse = 0x7f0707e9;

  public static final int miuix_stretchable_widget_state_expand = 0x7f0707ea;

  /**
   * The mtrl_ block is not contiguous. mtrl_ic_error is 0x7f0707f0 and mtrl_popupmenu_background
   * is 0x7f0707f2, so 0x7f0707f1 has no name in this class.
   */
  public static final int mtrl_dialog_background = 0x7f0707eb;

  public static final int mtrl_dropdown_arrow = 0x7f0707ec;

  public static final int mtrl_ic_arrow_drop_down = 0x7f0707ed;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0707ee;

  public static final int mtrl_ic_cancel = 0x7f0707ef;

  public static final int mtrl_ic_error = 0x7f0707f0;

  public static final int mtrl_popupmenu_background = 0x7f0707f2;

  public static final int mtrl_popupmenu_background_dark = 0x7f0707f3;

  public static final int mtrl_tabs_default_indicator = 0x7f0707f4;

  /**
   * navigation_empty_icon jumps to 0x7f070803 from 0x7f0707f4. The notification_ constants that
   * follow start three further on, at 0x7f070806.
   */
  public static final int navigation_empty_icon = 0x7f070803;

  public static final int notification_action_background = 0x7f070806;

  public static final int notification_bg = 0x7f070807;

  public static final int notification_bg_low = 0x7f070808;

  public static final int notification_bg_low_normal = 0x7f070809;

  public static final int notification_bg_low_pressed = 0x7f07080a;

  public static final int notification_bg_normal = 0x7f07080b;

  public static final int notification_bg_normal_pressed = 0x7f07080c;

  public static final int notification_icon_background = 0x7f07080d;

  public static final int notification_template_icon_bg = 0x7f07080e;

  public static final int notification_template_icon_low_bg = 0x7f07080f;

  public static final int notification_tile_bg = 0x7f070810;

  public static final int notify_item_close_icon = 0x7f070811;

  public static final int notify_panel_notification_icon_bg = 0x7f070812;

  public static final int operate_phone = 0x7f070813;

  /**
   * The passport_ block runs unbroken from 0x7f070817 to 0x7f07084d, 55 constants. It is
   * light-themed only: every themed name here ends in _light, and none has a _dark twin.
   */
  public static final int passport_action_bar_back_light = 0x7f070817;

  public static final int passport_action_bar_back_normal_light = 0x7f070818;

  public static final int passport_action_bar_back_pressed_light = 0x7f070819;

  public static final int passport_action_bar_bg_light = 0x7f07081a;

  public static final int passport_action_mode_bg_dialog_light = 0x7f07081b;

  public static final int passport_action_mode_split_bg_dialog_light = 0x7f07081c;

  public static final int passport_alphabet_indexer_bg = 0x7f07081d;

  public static final int passport_alphabet_indexer_overlay = 0x7f07081e;

  public static final int passport_alphabet_indexer_text_highlight_bg = 0x7f07081f;

  public static final int passport_area_code_select_arrow_enable = 0x7f070820;

  public static final int passport_auth_logo = 0x7f070821;

  public static final int passport_back_icon = 0x7f070822;

  public static final int passport_checkbox_bg = 0x7f070823;

  public static final int passport_common_round_button_bg = 0x7f070824;

  public static final int passport_common_round_button_bg_disabled = 0x7f070825;

  public static final int passport_common_round_button_bg_normal = 0x7f070826;

  public static final int passport_common_round_button_bg_pressed = 0x7f070827;

  public static final int passport_default_avatar = 0x7f070828;

  public static final int passport_dialog_bg = 0x7f070829;

  public static final int passport_dialog_close_icon = 0x7f07082a;

  public static final int passport_edit_text_clear_all = 0x7f07082b;

  public static final int passport_edit_text_cursor = 0x7f07082c;

  public static final int passport_edit_text_layout_bg = 0x7f07082d;

  public static final int passport_edit_text_layout_bg_focused = 0x7f07082e;

  public static final int passport_edit_text_layout_bg_normal = 0x7f07082f;

  public static final int passport_highlight_round_button_bg = 0x7f070830;

  public static final int passport_highlight_round_button_bg_disabled = 0x7f070831;

  public static final int passport_highlight_round_button_bg_normal = 0x7f070832;

  public static final int passport_highlight_round_button_bg_pressed = 0x7f070833;

  public static final int passport_ic_account_xiaomi = 0x7f070834;

  public static final int passport_ic_checkbox_checked = 0x7f070835;

  public static final int passport_ic_checkbox_unchecked = 0x7f070836;

  public static final int passport_ic_sns_facebook = 0x7f070837;

  public static final int passport_ic_sns_google = 0x7f070838;

  public static final int passport_ic_sns_qq = 0x7f070839;

  public static final int passport_ic_sns_wechat = 0x7f07083a;

  public static final int passport_ic_sns_weibo = 0x7f07083b;

  public static final int passport_ic_sound_wave = 0x7f07083c;

  public static final int passport_ic_sound_wave_retry = 0x7f07083d;

  /**
   * The avatar set has a default form plus _sim, _sim1 and _sim2, at 0x7f07083e to 0x7f070841. The
   * unnumbered _sim sits one below _sim1.
   */
  public static final int passport_ic_user_avatar_default = 0x7f07083e;

  public static final int passport_ic_user_avatar_sim = 0x7f07083f;

  public static final int passport_ic_user_avatar_sim1 = 0x7f070840;

  public static final int passport_ic_user_avatar_sim2 = 0x7f070841;

  public static final int passport_list_item_selected = 0x7f070842;

  public static final int passport_mi_to = 0x7f070843;

  public static final int passport_no_network = 0x7f070844;

  public static final int passport_password_not_show = 0x7f070845;

  public static final int passport_password_show = 0x7f070846;

  public static final int passport_password_toggle = 0x7f070847;

  public static final int passport_phone_number_card_bg = 0x7f070848;

  public static final int passport_preference_item_arrow = 0x7f070849;

  public static final int passport_progress_bar = 0x7f07084a;

  public static final int passport_progressbar_indeterminate_drawable = 0x7f07084b;

  public static final int passport_verification_def_dialog_bg = 0x7f07084c;

  public static final int passport_window_bg_light = 0x7f07084d;

  public static final int photo_album_card_edit_btn = 0x7f07085e;

  public static final int popup_menu_divider_line = 0x7f070866;

  public static final int preference_list_divider_material = 0x7f070868;

  /**
   * The rec_ pair is adjacent at 0x7f070891 and 0x7f070892, after a jump from 0x7f070868. The next
   * constant, selected, jumps again to 0x7f0708c0.
   */
  public static final int rec_background = 0x7f070891;

  public static final int rec_icon = 0x7f070892;

  public static final int selected = 0x7f0708c0;

  public static final int test_custom_background = 0x7f070928;

  public static final int toast_bg = 0x7f07092c;

  public static final int tooltip_frame_dark = 0x7f07092d;

  public static final int tooltip_frame_light = 0x7f07092e;

  public static final int utils_toast_bg = 0x7f070937;

  /**
   * The wallpaper_ run is 21 unbroken constants from 0x7f070939 to 0x7f07094d. Here wallpaper_NN
   * equals 0x7f070939 + NN - 1, for example wallpaper_10 is 0x7f070942. That fits only this run;
   * the weather_ run that follows shows it does not hold in general.
   */
  public static final int wallpaper_01 = 0x7f070939;

  public static final int wallpaper_02 = 0x7f07093a;

  public static final int wallpaper_03 = 0x7f07093b;

  public static final int wallpaper_04 = 0x7f07093c;

  public static final int wallpaper_05 = 0x7f07093d;

  public static final int wallpaper_06 = 0x7f07093e;

  public static final int wallpaper_07 = 0x7f07093f;

  public static final int wallpaper_08 = 0x7f070940;

  public static final int wallpaper_09 = 0x7f070941;

  public static final int wallpaper_10 = 0x7f070942;

  public static final int wallpaper_11 = 0x7f070943;

  public static final int wallpaper_12 = 0x7f070944;

  public static final int wallpaper_13 = 0x7f070945;

  public static final int wallpaper_14 = 0x7f070946;

  public static final int wallpaper_15 = 0x7f070947;

  public static final int wallpaper_16 = 0x7f070948;

  public static final int wallpaper_17 = 0x7f070949;

  public static final int wallpaper_18 = 0x7f07094a;

  public static final int wallpaper_19 = 0x7f07094b;

  public static final int wallpaper_20 = 0x7f07094c;

  public static final int wallpaper_21 = 0x7f07094d;

  /**
   * The weather_ IDs follow text order of the names, not numeric order. weather_10 is 0x7f070950
   * but weather_2 is 0x7f070956. The IDs skip 0x7f070955, 0x7f07095a and 0x7f07095b. Code that
   * maps a number onto a weather drawable therefore needs an explicit name or table, not an offset
   * from weather_0.
   */
  public static final int weather_0 = 0x7f07094e;

  public static final int weather_1 = 0x7f07094f;

  public static final int weather_10 = 0x7f070950;

  public static final int weather_11 = 0x7f070951;

  public static final int weather_12 = 0x7f070952;

  public static final int weather_13 = 0x7f070953;

  public static final int weather_18 = 0x7f070954;

  public static final int weather_2 = 0x7f070956;

  public static final int weather_20 = 0x7f070957;

  public static final int weather_22 = 0x7f070958;

  public static final int weather_24 = 0x7f070959;

  public static final int weather_3 = 0x7f07095c;

  public static final int weather_4 = 0x7f07095d;

  public static final int weather_7 = 0x7f07095e;

  public static final int word_photo_bg_dark = 0x7f070965;

  public static final int word_photo_bg_light = 0x7f070966;

  /**
   * The private, empty constructor stops instantiation from outside. With no other constructor
   * declared, the class can only be used through its static fields.
   */
  private R$drawable() {}
}
