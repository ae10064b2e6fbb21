/*
 * Maps Java names to the int ids that the Android resource APIs take for string resources, so
 * callers pass a checked name instead of a bare number. Fields come in two forms: some carry their
 * id in their own declaration, and the rest are declared together as blank finals and get their
 * ids once each in the static initializer. Another class that reads a block-assigned field first
 * causes that initializer to run, so it gets the assigned id rather than the default 0. The class
 * holds only these constants and defines no methods, so there is no call order to keep.
 */
package com.jalririx.launcher;

/**
 * Constant ids for the string resources. Each field is static final. A field declared with a literal
 * value has its number copied by javac into every class that reads it; if such a value changes here,
 * those classes keep the old id until they are rebuilt. An id with no matching entry makes Resources.getString throw
 * Resources.NotFoundException. A wrong id that does exist shows a different text with no error.
 */
public final class R$string {
	/**
	 * Every id in this class is a positive int. The largest, 2131822894, is 15660753 below
	 * Integer.MAX_VALUE, and a literal past 2147483647 would not compile as an int. Names are
	 * case-sensitive, so the capital F is part of what callers must write. No field holds any of
	 * the 29 numbers between 2131820544 and 2131820574, so code that uses one of them as a raw
	 * literal gets no name check.
	 */
	public static final int Failed_open_gallery = 2131820544;
	/**
	 * These two ids skip 2131820575, which no field here holds. Ids that rise in declaration order
	 * are not always consecutive, so adding one to accessibility_authorization lands on an unnamed
	 * number, not on accessibility_general_authorization.
	 */
	public static final int accessibility_authorization = 2131820574;
	public static final int accessibility_general_authorization = 2131820576;

	public static final int address_not_recognized = 2131820590;
	/**
	 * The seven alert_day_ ids run without a gap from 2131820600 to 2131820606, ordered by the
	 * spelling of the day rather than the calendar. Arithmetic on them gives the wrong field:
	 * alert_day_monday 2131820601 plus one is 2131820602, which is alert_day_saturday, while
	 * alert_day_tuesday is 2131820605. Picking a day's id needs a mapping from day to field, not
	 * an offset.
	 */
	public static final int alert_day_friday = 2131820600;
	public static final int alert_day_monday = 2131820601;
	public static final int alert_day_saturday = 2131820602;
	public static final int alert_day_sunday = 2131820603;
	public static final int alert_day_thursday = 2131820604;
	public static final int alert_day_tuesday = 2131820605;
	public static final int alert_day_wednesday = 2131820606;

	public static final int app_description = 2131820645;
	public static final int app_go_back_car = 2131820646;
	public static final int app_version_to_low = 2131820660;

	/**
	 * Each name here that has a _tradition twin has that twin at the next id, for example
	 * arbor_day 2131820665 and arbor_day_tradition 2131820666. The same one-step gap holds for
	 * every such pair in this class, the block-assigned pairs included. Nothing in the class ties
	 * a pair together, so code that needs the twin should read the twin's field; base plus one
	 * holds only while the numbers stay as they are.
	 */
	public static final int arbor_day = 2131820665;
	public static final int arbor_day_tradition = 2131820666;

	public static final int asr_tts_nlp_network_error = 2131820686;
	public static final int autumn_begins = 2131820703;
	public static final int autumn_begins_tradition = 2131820704;
	public static final int autumn_equinox = 2131820705;
	public static final int autumn_equinox_tradition = 2131820706;
	
	public static final int baidu_galdera_text = 2131820707;
	public static final int baidu_map_name = 2131820708;

	public static final int bg_style_advanced_material = 2131820710;

	/**
	 * The five ble_ ids run without a gap from 2131820711 to 2131820715. Each is looked up on its
	 * own: nothing here groups ble_dialog_title, ble_dialog_message and ble_dialog_ok, so a caller
	 * that shows them together passes each field separately.
	 */
	public static final int ble_dialog_message = 2131820711;
	public static final int ble_dialog_ok = 2131820712;
	public static final int ble_dialog_title = 2131820713;
	public static final int ble_list_message = 2131820714;
	public static final int ble_list_no_message = 2131820715;

	public static final int calendar_year_month = 2131820726;
	public static final int cancel_text = 2131820756;

	/**
	 * The suffixes 1, 2 and 4 map to 2131820759, 2131820760 and 2131820762, and 2131820761 belongs
	 * to no field here. The digit is part of the name only: tip_1 to tip_2 is one step, but tip_2
	 * to tip_4 is also two steps of digit for two steps of id only by chance of this gap, so digit
	 * arithmetic on these ids is not something to rely on.
	 */
	public static final int car_ap_connect_tip_1 = 2131820759;
	public static final int car_ap_connect_tip_2 = 2131820760;
	public static final int car_ap_connect_tip_4 = 2131820762;
	public static final int car_ap_connect_title = 2131820763;

	public static final int car_background_picture_title = 2131820767;
	public static final int car_is_recording = 2131820770;

	public static final int car_set_media_qq_music_individuation = 2131820781;
	public static final int car_set_media_qq_music_individuation_dialog = 2131820782;

	/**
	 * Each car_wlan_ id is exactly 35 above the car_ap_ id with the same suffix: 2131820794 minus
	 * 2131820759, 2131820795 minus 2131820760, 2131820797 minus 2131820762 and 2131820798 minus
	 * 2131820763 all give 35. Both groups skip one number before tip_4. The offset is not declared
	 * as a rule anywhere, so switching between the two groups should go through the named fields.
	 */
	public static final int car_wlan_connect_tip_1 = 2131820794;
	public static final int car_wlan_connect_tip_2 = 2131820795;
	public static final int car_wlan_connect_tip_4 = 2131820797;
	public static final int car_wlan_connect_title = 2131820798;
	
	/**
	 * The card_ ids from 2131820801 to 2131820825 are not contiguous: 2131820803 to 2131820806,
	 * 2131820817 and 2131820819 to 2131820821 belong to no field here. The eight card_name_ ids
	 * form an unbroken run from 2131820808 to 2131820815, in alphabetical order of the suffix.
	 */
	public static final int card_added = 2131820801;
	public static final int card_calendar_no_data = 2131820802;
	public static final int card_min_windows = 2131820807;
	public static final int card_name_back = 2131820808;
	public static final int card_name_calendar = 2131820809;
	public static final int card_name_clock = 2131820810;
	public static final int card_name_contacts = 2131820811;
	public static final int card_name_market = 2131820812;
	public static final int card_name_more = 2131820813;
	public static final int card_name_nav = 2131820814;
	public static final int card_name_weather = 2131820815;
	public static final int card_quick_apps = 2131820816;

	public static final int card_sort = 2131820818;

	public static final int card_weather_app = 2131820822;
	public static final int card_weather_content = 2131820823;
	public static final int card_weather_disable = 2131820824;
	public static final int card_weather_loading = 2131820825;

	/**
	 * The galdera_ ids continue upward after card_weather_loading at 2131820825, from 2131820828
	 * to 2131820862, with gaps. The three galdera_user_information_ names at 2131820855 to
	 * 2131820857 follow galdera_user_information at 2131820854 directly.
	 */
	public static final int galdera_ap_set_no_open = 2131820828;
	public static final int galdera_ap_set_opened = 2131820829;
	public static final int galdera_connect_tip = 2131820838;
	public static final int galdera_connect_title = 2131820841;
	public static final int galdera_connected_hint = 2131820842;
	public static final int galdera_next = 2131820844;
	public static final int galdera_start_connect = 2131820851;
	public static final int galdera_user_information = 2131820854;
	public static final int galdera_user_information_dialog_agree = 2131820855;
	public static final int galdera_user_information_dialog_disagree = 2131820856;
	public static final int galdera_user_information_link_message = 2131820857;
	public static final int galdera_wired_connect_title = 2131820859;
	public static final int galdera_wireless_connect_title = 2131820862;

	public static final int casting_cancel = 2131820872;

	public static final int childrens_day = 2131820908;
	public static final int childrens_day_tradition = 2131820909;
	public static final int chinese_leap = 2131820952;

	public static final int chinese_youth_day = 2131820978;
	public static final int chinese_youth_day_tradition = 2131820979;

	public static final int chose_a_map_app_to_use = 2131820982;
	public static final int chose_a_media_app_to_use = 2131820983;
	public static final int christmas_day = 2131820984;
	public static final int christmas_day_tradition = 2131820985;

	public static final int clear_and_bright = 2131820986;
	public static final int clear_and_bright_tradition = 2131820987;
	public static final int cold_dews = 2131820996;
	public static final int cold_dews_tradition = 2131820997;

	public static final int commuter_card_has_been_set_text = 2131821005;
	public static final int commuter_card_not_set_text = 2131821007;
	public static final int confirm_delete_bluetooth_device = 2131821011;
	public static final int confirm_text = 2131821013;

	public static final int custom_resolution = 2131821030;
	public static final int default_resolution = 2131821037;
	public static final int delete_bluetooth_device = 2131821039;

	public static final int dialog_experience_app_content = 2131821068;
	public static final int dialog_experience_app_title = 2131821069;
	public static final int dialog_message_please_check_auto_bt = 2131821079;
	public static final int dip_setting_float_tips = 2131821093;

	public static final int dock_left_move_hint = 2131821099;
	public static final int dock_quick_filter_hint = 2131821100;
	public static final int double_seventh_day = 2131821102;
	public static final int double_seventh_day_tradition = 2131821103;
	public static final int download_wait_hint = 2131821105;
	public static final int driving_model_auto_open = 2131821110;
	public static final int driving_model_shortcuts_created = 2131821114;

	/**
	 * alraren_text is declared between driving_model_shortcuts_created 2131821114 and
	 * event_lunar_month 2131821178, and its value 2131821132 also falls between theirs. Up to this
	 * point the fields with literals read in ascending numeric order.
	 */
	public static final int alraren_text = 2131821132;
	public static final int event_lunar_month = 2131821178;

	public static final int fools_day = 2131821251;
	public static final int fools_day_tradition = 2131821252;
	public static final int gaode_map_name = 2131821267;
	public static final int grain_buds = 2131821274;
	public static final int grain_buds_tradition = 2131821275;
	public static final int grain_in_ear = 2131821276;
	public static final int grain_in_ear_tradition = 2131821277;
	public static final int grain_rain = 2131821278;
	public static final int grain_rain_tradition = 2131821279;
	public static final int great_cold = 2131821280;
	public static final int great_cold_tradition = 2131821281;
	public static final int great_heat = 2131821282;
	public static final int great_heat_tradition = 2131821283;

	public static final int heavy_snow = 2131821298;
	public static final int heavy_snow_tradition = 2131821299;
	public static final int hksar_establishment_day = 2131821305;
	public static final int hksar_establishment_day_tradition = 2131821306;
	public static final int hoar_frost_falls = 2131821307;
	public static final int hoar_frost_falls_tradition = 2131821308;

	public static final int insects_awaken = 2131821313;
	public static final int insects_awaken_tradition = 2131821314;

	/**
	 * music carries 2131821635 in its declaration, while music_choose, at the next id 2131821636,
	 * is assigned in the static block. music is also above the first block-assigned value,
	 * international_womens_day at 2131821315. Because it has a literal, music is a constant
	 * expression and can serve as a case label or annotation value. Moving it into the block would
	 * break such uses.
	 */
	public static final int music = 2131821635;

	/**
	 * Each name in this statement is a blank final, so none is a constant expression. javac leaves
	 * reads of them as field accesses, so a value changed in the static block reaches callers
	 * without rebuilding them. None of these names can be a switch case label or an annotation
	 * element value. javac requires each name here to be assigned exactly once in the static
	 * block: adding a name without an assignment, or assigning one twice, fails to compile.
	 */
	public static final int international_womens_day, international_womens_day_tradition, labour_day,
			labour_day_tradition, lantern_festival, lantern_festival_tradition, light_snow, light_snow_tradition,
			loading_status_text, log_dump_invalid_toast, lrc_enlarge, lrc_reduce,
			lunar_ba, lunar_chu, lunar_chu_shi, lunar_er, lunar_er_shi, lunar_jiu, lunar_leap, lunar_liu,
			lunar_nian, lunar_qi, lunar_san, lunar_san_shi, lunar_shi, lunar_shi_er, lunar_shi_yi, lunar_si,
			lunar_wu, lunar_yi, lunar_yue, lunar_zheng,
			market_app_function, market_app_introduce, market_app_mine, market_app_permission, market_app_privacy,
			market_app_publisher, market_app_recomend, market_column_audio, market_column_map, market_column_music,
			market_column_news, market_column_other, market_column_video, market_update_log, market_update_time,
			market_version_name, markt_app_continue, markt_app_download, markt_app_install, markt_app_installled,
			markt_app_open, markt_download_manager,
			media_item_empty_load_error, media_item_empty_no_network, media_no_permission_content,
			media_no_permission_reminder, media_no_resources, media_origin_wyy, media_qq_waiting_for_authorization,
			media_queue_item_too_large, media_session_connect_failed_hint, media_unsupported_audio_sources_hint,
			mimotion_pwm_enable_dialog_title, min_windows_can_not_open_full_activtiy_toast,
			min_windows_tips_dialog_title, min_winodws_tips_dialog_content,
			music_choose, national_day, national_day_tradition, nav_not_change_address, navigation_go_home_company_tip,
			new_years_day, new_years_day_tradition, no_music, no_play_music, no_used_map_hint, not_install_app,
			open_app_type_video_in_driving_hint, open_app_version_too_low_hint, open_app_version_too_low_title,
			partys_day, partys_day_tradition,
			resolution, resolution_16_9, resolution_hint, screen_correction_input_max_num_tips, set_dock_bg_default,
			setting_confirm_title, setting_confirm_title_default, settings_devices_notconnected,
			settings_devices_notsupport_recording, settings_failed_recording, settings_start_recording,
			settings_stop_recording,
			slight_cold, slight_cold_tradition, slight_heat, slight_heat_tradition, spring_begins,
			spring_begins_tradition, stopping_the_heat, stopping_the_heat_tradition, summer_begins,
			summer_begins_tradition, summer_solstice, summer_solstice_tradition, teachers_day, teachers_day_tradition,
			tencent_map_inpicture_toast,
			text_adaptive_priority, text_auto_switch, text_baidu_galdera, text_car_switch, text_card_theme_type1,
			text_card_theme_type2, text_card_theme_type3, text_dark_mode, text_debug_priority,
			text_experience_app_manager, text_fairness_priority, text_fluency_priority, text_follow_car,
			text_follow_time, text_high_quality_priority, text_light_mode, text_navi_phone_to_car,
			text_settings_back_ground_classic, text_settings_back_ground_transparent, text_settings_carlink_resolution,
			text_settings_carlink_resolution_centre, text_settings_carlink_resolution_high,
			text_settings_carlink_resolution_low, text_settings_carlink_resolution_low_max, text_settings_fps_15,
			text_settings_fps_20, text_settings_fps_30, text_settings_fps_30_message, text_settings_fps_60,
			text_settings_mirroring_bitrate_show,
			the_armys_day, the_armys_day_tradition, the_double_ninth_festival, the_double_ninth_festival_tradition,
			the_dragon_boat_festival, the_dragon_boat_festival_tradition, the_laba_rice_porridge_festival,
			the_laba_rice_porridge_festival_tradition, the_mid_autumn_festival, the_mid_autumn_festival_tradition,
			the_rains, the_rains_tradition, the_spring_festival, the_spring_festival_tradition,
			to_close_btn_msg, to_install_map_app, to_install_map_app_content, to_install_media_app_content,
			to_install_meida_app, to_update_map_app, to_update_map_app_content, to_update_media_app_content,
			to_update_meida_app,
			toast_asr_tips, toast_baidu_galdera_permission, toast_dump_video_prompt, toast_feature_is_development,
			toast_local_application_failure, toast_message_not_support_car_mic, toast_message_parallel_window,
			toast_message_reconnect_and_refresh_fps, toast_network_or_server_failure, toast_no_network,
			toast_no_new_version, toast_notify_selteto_loading, toast_open_wifi_to_check, toast_ready_connect,
			toast_ready_connect_car_hotspot, toast_redirect_tips, toast_redirect_tips_positive,
			toast_service_start_failed, toast_text_poi_hint, toast_yi_lian_permission, tomorrow,
			ucar_add_app_dialog_cancel, ucar_add_app_dialog_comfirm, ucar_add_app_dialog_message,
			ucar_add_app_dialog_no_tip, ucar_added_app_title, ucar_auto_connection_summary,
			ucar_auto_connection_summary_false, ucar_autoconnect_dialog_cancel, ucar_autoconnect_dialog_connect,
			ucar_autoconnect_dialog_title, ucar_autoconnect_switch_summary, ucar_cancel_privacy_protocol,
			ucar_cast_app_manager_title, ucar_casting_text, ucar_click_start_recording,
			ucar_close_connection_dialog_cancel, ucar_close_connection_dialog_comfirm,
			ucar_close_connection_dialog_messageen_new, ucar_close_connection_dialog_title,
			ucar_debug_activity_title, ucar_debug_cancel, ucar_debug_click_title, ucar_debug_confirm,
			ucar_debug_whether_to_restore_all_configurations, ucar_delete_dialog_cancel, ucar_delete_dialog_comfirm,
			ucar_delete_dialog_message, ucar_delete_dialog_title, ucar_denied_title,
			ucar_download_galdera_dialog_cancel, ucar_download_galdera_dialog_comfirm,
			ucar_download_galdera_dialog_message, ucar_download_galdera_dialog_title, ucar_granted_title,
			ucar_has_disconnected_text, ucar_log_out_privacy_protocol, ucar_log_out_privacy_title,
			ucar_log_switch_title, ucar_log_tips_content, ucar_mov_screen_text, ucar_permission_manager,
			ucar_privacy_cancel, ucar_privacy_cancel_delay, ucar_privacy_cancel_message, ucar_privacy_log_out_cancel,
			ucar_privacy_log_out_delay, ucar_privacy_log_out_message, ucar_privacy_setting, ucar_record_time_0,
			ucar_remove_app_dialog_cancel, ucar_remove_app_dialog_comfirm, ucar_remove_app_dialog_message,
			ucar_remove_app_dialog_title, ucar_screen_correction_save_success_tips,
			ucar_screen_correction_settings_title, ucar_screen_correction_toast_error_tips_1,
			ucar_screen_correction_toast_error_tips_2, ucar_screen_projection_title, ucar_screen_show_toast,
			ucar_setting_phone_driving_mode, ucar_setting_phone_driving_mode_not_supporting_split_screen,
			ucar_settings_tips_title, ucar_toast_autoconnect_hint,
			usb_charge_summary, usb_charge_title, valentines_day, valentines_day_tradition, vernal_equinox,
			vernal_equinox_tradition, version_is_too_low, version_is_too_low_content_prefix,
			version_is_too_low_content_suffix, white_dews, white_dews_tradition, window_click_to_view,
			window_save_recording, winter_begins, winter_begins_tradition, winter_solstice, winter_solstice_tradition,
			xiao_mi, selteto_address_long_time_req_tip, selteto_address_navigation_transfer, selteto_address_one_tip,
			selteto_address_sub_title, selteto_tip_listening, xiaomi_login_dialog_titile, xiaomi_login_go,
			year_month_format, yi_lian__wireless_connect_title, yi_lian_app_name, yi_lian_car_ap_connect_tip_4,
			yi_lian_car_wlan_connect_tip_2, yi_lian_car_wlan_connect_tip_4, yi_lian_car_wlan_connect_title,
			yi_lian_close_personal_hotspot_hit, yi_lian_connect_title, yi_lian_phone_ap_connect_tip,
			yi_lian_phone_ap_start_connect_tip, yi_lian_phone_qrcode_connect_title, yi_lian_qr_code_connect_tip,
			yi_lian_qr_code_connect_title_desc, yi_lian_qr_code_error_msg, yi_lian_starting_connect_title,
			yi_lian_user_information_link_message;

	// Ids of the remaining string resources of this class.
	static {
		// The assignments follow the order of the names in the declaration, but the order has no
		// effect. Each right side is a literal, and none of them reads another field, so the block
		// can be reordered freely as long as each name is still assigned once.
		international_womens_day = 2131821315;
		international_womens_day_tradition = 2131821316;
		labour_day = 2131821334;
		labour_day_tradition = 2131821335;
		lantern_festival = 2131821336;
		lantern_festival_tradition = 2131821337;
		light_snow = 2131821349;
		light_snow_tradition = 2131821350;
		loading_status_text = 2131821353;
		log_dump_invalid_toast = 2131821359;
		lrc_enlarge = 2131821363;
		lrc_reduce = 2131821364;
		// The lunar_ ids are ordered by the spelling of the suffix. The run from 2131821365 to
		// 2131821386 skips 2131821372 after lunar_leap and 2131821383 after lunar_wu. A field in
		// this run cannot be reached by counting from lunar_ba: lunar_ba plus 7 is 2131821372,
		// which no field holds.
		lunar_ba = 2131821365;
		lunar_chu = 2131821366;
		lunar_chu_shi = 2131821367;
		lunar_er = 2131821368;
		lunar_er_shi = 2131821369;
		lunar_jiu = 2131821370;
		lunar_leap = 2131821371;
		lunar_liu = 2131821373;
		lunar_nian = 2131821374;
		lunar_qi = 2131821375;
		lunar_san = 2131821376;
		lunar_san_shi = 2131821377;
		lunar_shi = 2131821378;
		lunar_shi_er = 2131821379;
		lunar_shi_yi = 2131821380;
		lunar_si = 2131821381;
		lunar_wu = 2131821382;
		lunar_yi = 2131821384;
		lunar_yue = 2131821385;
		lunar_zheng = 2131821386;
		// Both spellings, market_ and markt_, appear, so a search for one prefix misses the other
		// group. They still form one run, since market_version_name 2131821411 is followed by
		// markt_app_continue 2131821412. Within market_ the ids skip 2131821400 and 2131821407 to
		// 2131821408.
		market_app_function = 2131821393;
		market_app_introduce = 2131821394;
		market_app_mine = 2131821395;
		market_app_permission = 2131821396;
		market_app_privacy = 2131821397;
		market_app_publisher = 2131821398;
		market_app_recomend = 2131821399;
		market_column_audio = 2131821401;
		market_column_map = 2131821402;
		market_column_music = 2131821403;
		market_column_news = 2131821404;
		market_column_other = 2131821405;
		market_column_video = 2131821406;
		market_update_log = 2131821409;
		market_update_time = 2131821410;
		market_version_name = 2131821411;
		markt_app_continue = 2131821412;
		markt_app_download = 2131821413;
		markt_app_install = 2131821414;
		markt_app_installled = 2131821415;
		markt_app_open = 2131821416;
		markt_download_manager = 2131821417;
		// The media_ ids from 2131821446 to 2131821461 skip 2131821448 to 2131821450, 2131821454,
		// and 2131821456 to 2131821457.
		media_item_empty_load_error = 2131821446;
		media_item_empty_no_network = 2131821447;
		media_no_permission_content = 2131821451;
		media_no_permission_reminder = 2131821452;
		media_no_resources = 2131821453;
		media_origin_wyy = 2131821455;
		media_qq_waiting_for_authorization = 2131821458;
		media_queue_item_too_large = 2131821459;
		media_session_connect_failed_hint = 2131821460;
		media_unsupported_audio_sources_hint = 2131821461;
		mimotion_pwm_enable_dialog_title = 2131821471;
		min_windows_can_not_open_full_activtiy_toast = 2131821472;
		min_windows_tips_dialog_title = 2131821473;
		min_winodws_tips_dialog_content = 2131821474;
		music_choose = 2131821636;
		national_day = 2131821645;
		national_day_tradition = 2131821646;
		nav_not_change_address = 2131821647;
		navigation_go_home_company_tip = 2131821648;
		new_years_day = 2131821655;
		new_years_day_tradition = 2131821656;
		no_music = 2131821668;
		no_play_music = 2131821671;
		no_used_map_hint = 2131821672;
		not_install_app = 2131821677;
		open_app_type_video_in_driving_hint = 2131821696;
		open_app_version_too_low_hint = 2131821697;
		open_app_version_too_low_title = 2131821698;
		partys_day = 2131821700;
		partys_day_tradition = 2131821701;
		// resolution is 418 above partys_day_tradition at 2131821701, the widest step between
		// consecutive ids in this class. None of the 417 numbers in between belongs to a field
		// here.
		resolution = 2131822119;
		resolution_16_9 = 2131822120;
		resolution_hint = 2131822123;
		screen_correction_input_max_num_tips = 2131822133;
		set_dock_bg_default = 2131822162;
		setting_confirm_title = 2131822175;
		setting_confirm_title_default = 2131822176;
		settings_devices_notconnected = 2131822180;
		settings_devices_notsupport_recording = 2131822181;
		settings_failed_recording = 2131822182;
		settings_start_recording = 2131822183;
		settings_stop_recording = 2131822184;
		slight_cold = 2131822221;
		slight_cold_tradition = 2131822222;
		slight_heat = 2131822223;
		slight_heat_tradition = 2131822224;
		spring_begins = 2131822263;
		spring_begins_tradition = 2131822264;
		stopping_the_heat = 2131822269;
		stopping_the_heat_tradition = 2131822270;
		summer_begins = 2131822274;
		summer_begins_tradition = 2131822275;
		summer_solstice = 2131822276;
		summer_solstice_tradition = 2131822277;
		teachers_day = 2131822291;
		teachers_day_tradition = 2131822292;
		tencent_map_inpicture_toast = 2131822306;
		text_adaptive_priority = 2131822307;
		text_auto_switch = 2131822309;
		text_baidu_galdera = 2131822311;
		text_car_switch = 2131822312;
		text_card_theme_type1 = 2131822315;
		text_card_theme_type2 = 2131822316;
		text_card_theme_type3 = 2131822317;
		text_dark_mode = 2131822322;
		text_debug_priority = 2131822323;
		text_experience_app_manager = 2131822325;
		text_fairness_priority = 2131822327;
		text_fluency_priority = 2131822328;
		text_follow_car = 2131822329;
		text_follow_time = 2131822330;
		text_high_quality_priority = 2131822331;
		text_light_mode = 2131822332;
		text_navi_phone_to_car = 2131822333;
		text_settings_back_ground_classic = 2131822339;
		text_settings_back_ground_transparent = 2131822340;
		text_settings_carlink_resolution = 2131822341;
		text_settings_carlink_resolution_centre = 2131822342;
		text_settings_carlink_resolution_high = 2131822343;
		text_settings_carlink_resolution_low = 2131822344;
		text_settings_carlink_resolution_low_max = 2131822345;
		// Sorting by name puts text_settings_fps_15 at 2131822347 and text_settings_fps_20 at
		// 2131822348 side by side. No field holds 2131822349. text_settings_fps_30 is 2131822350,
		// and text_settings_fps_60 is 2131822352, with text_settings_fps_30_message between them.
		// The digits in these names are labels that the ids do not encode.
		text_settings_fps_15 = 2131822347;
		text_settings_fps_20 = 2131822348;
		text_settings_fps_30 = 2131822350;
		text_settings_fps_30_message = 2131822351;
		text_settings_fps_60 = 2131822352;
		text_settings_mirroring_bitrate_show = 2131822355;
		the_armys_day = 2131822369;
		the_armys_day_tradition = 2131822370;
		the_double_ninth_festival = 2131822374;
		the_double_ninth_festival_tradition = 2131822375;
		the_dragon_boat_festival = 2131822376;
		the_dragon_boat_festival_tradition = 2131822377;
		the_laba_rice_porridge_festival = 2131822386;
		the_laba_rice_porridge_festival_tradition = 2131822387;
		the_mid_autumn_festival = 2131822390;
		the_mid_autumn_festival_tradition = 2131822391;
		the_rains = 2131822398;
		the_rains_tradition = 2131822399;
		the_spring_festival = 2131822405;
		the_spring_festival_tradition = 2131822406;
		// The to_install_ and to_update_ ids pair up four apiece, each update id 4 above its
		// install twin. This runs from to_install_map_app 2131822426 with to_update_map_app
		// 2131822430, through to_install_meida_app 2131822429 with to_update_meida_app 2131822433.
		// The meida spelling is part of those names and sits beside the media spelling of the
		// _content names, so both must be written as they stand.
		to_close_btn_msg = 2131822425;
		to_install_map_app = 2131822426;
		to_install_map_app_content = 2131822427;
		to_install_media_app_content = 2131822428;
		to_install_meida_app = 2131822429;
		to_update_map_app = 2131822430;
		to_update_map_app_content = 2131822431;
		to_update_media_app_content = 2131822432;
		to_update_meida_app = 2131822433;
		toast_asr_tips = 2131822436;
		toast_baidu_galdera_permission = 2131822440;
		toast_dump_video_prompt = 2131822441;
		toast_feature_is_development = 2131822443;
		toast_local_application_failure = 2131822445;
		toast_message_not_support_car_mic = 2131822446;
		toast_message_parallel_window = 2131822447;
		toast_message_reconnect_and_refresh_fps = 2131822448;
		toast_network_or_server_failure = 2131822450;
		toast_no_network = 2131822452;
		toast_no_new_version = 2131822453;
		toast_notify_selteto_loading = 2131822454;
		toast_open_wifi_to_check = 2131822455;
		toast_ready_connect = 2131822456;
		toast_ready_connect_car_hotspot = 2131822457;
		toast_redirect_tips = 2131822458;
		toast_redirect_tips_positive = 2131822459;
		toast_service_start_failed = 2131822462;
		toast_text_poi_hint = 2131822464;
		toast_yi_lian_permission = 2131822471;
		tomorrow = 2131822474;
		ucar_add_app_dialog_cancel = 2131822508;
		ucar_add_app_dialog_comfirm = 2131822509;
		ucar_add_app_dialog_message = 2131822510;
		ucar_add_app_dialog_no_tip = 2131822511;
		ucar_added_app_title = 2131822513;
		ucar_auto_connection_summary = 2131822516;
		ucar_auto_connection_summary_false = 2131822517;
		ucar_autoconnect_dialog_cancel = 2131822520;
		ucar_autoconnect_dialog_connect = 2131822521;
		ucar_autoconnect_dialog_title = 2131822523;
		ucar_autoconnect_switch_summary = 2131822524;
		ucar_cancel_privacy_protocol = 2131822529;
		ucar_cast_app_manager_title = 2131822532;
		ucar_casting_text = 2131822537;
		ucar_click_start_recording = 2131822539;
		ucar_close_connection_dialog_cancel = 2131822540;
		ucar_close_connection_dialog_comfirm = 2131822541;
		ucar_close_connection_dialog_messageen_new = 2131822543;
		ucar_close_connection_dialog_title = 2131822544;
		ucar_debug_activity_title = 2131822552;
		ucar_debug_cancel = 2131822553;
		ucar_debug_click_title = 2131822554;
		ucar_debug_confirm = 2131822555;
		// This id jumps to 2131822591 from ucar_debug_confirm at 2131822555. The 35 numbers in
		// between hold no field here, and the next assignments resume one step at a time from
		// 2131822592.
		ucar_debug_whether_to_restore_all_configurations = 2131822591;
		ucar_delete_dialog_cancel = 2131822592;
		ucar_delete_dialog_comfirm = 2131822593;
		ucar_delete_dialog_message = 2131822594;
		ucar_delete_dialog_title = 2131822595;
		ucar_denied_title = 2131822597;
		ucar_download_galdera_dialog_cancel = 2131822598;
		ucar_download_galdera_dialog_comfirm = 2131822599;
		ucar_download_galdera_dialog_message = 2131822600;
		ucar_download_galdera_dialog_title = 2131822601;
		ucar_granted_title = 2131822610;
		ucar_has_disconnected_text = 2131822612;
		ucar_log_out_privacy_protocol = 2131822614;
		ucar_log_out_privacy_title = 2131822615;
		ucar_log_switch_title = 2131822616;
		ucar_log_tips_content = 2131822617;
		ucar_mov_screen_text = 2131822623;
		ucar_permission_manager = 2131822626;
		ucar_privacy_cancel = 2131822629;
		ucar_privacy_cancel_delay = 2131822630;
		ucar_privacy_cancel_message = 2131822631;
		ucar_privacy_log_out_cancel = 2131822632;
		ucar_privacy_log_out_delay = 2131822633;
		ucar_privacy_log_out_message = 2131822634;
		ucar_privacy_setting = 2131822637;
		ucar_record_time_0 = 2131822641;
		ucar_remove_app_dialog_cancel = 2131822642;
		ucar_remove_app_dialog_comfirm = 2131822643;
		ucar_remove_app_dialog_message = 2131822644;
		ucar_remove_app_dialog_title = 2131822645;
		ucar_screen_correction_save_success_tips = 2131822654;
		ucar_screen_correction_settings_title = 2131822655;
		ucar_screen_correction_toast_error_tips_1 = 2131822656;
		ucar_screen_correction_toast_error_tips_2 = 2131822657;
		ucar_screen_projection_title = 2131822659;
		ucar_screen_show_toast = 2131822661;
		ucar_setting_phone_driving_mode = 2131822663;
		ucar_setting_phone_driving_mode_not_supporting_split_screen = 2131822664;
		ucar_settings_tips_title = 2131822666;
		ucar_toast_autoconnect_hint = 2131822671;
		usb_charge_summary = 2131822691;
		usb_charge_title = 2131822692;
		valentines_day = 2131822702;
		valentines_day_tradition = 2131822703;
		vernal_equinox = 2131822742;
		vernal_equinox_tradition = 2131822743;
		version_is_too_low = 2131822744;
		version_is_too_low_content_prefix = 2131822745;
		version_is_too_low_content_suffix = 2131822746;
		white_dews = 2131822766;
		white_dews_tradition = 2131822767;
		window_click_to_view = 2131822782;
		window_save_recording = 2131822783;
		winter_begins = 2131822784;
		winter_begins_tradition = 2131822785;
		winter_solstice = 2131822786;
		winter_solstice_tradition = 2131822787;
		// xiao_mi at 2131822843, the five selteto_ ids from 2131822844 to 2131822853, and
		// xiaomi_login_dialog_titile at 2131822854 interleave, so the ids follow the declared
		// order rather than grouping by prefix. The selteto_ run skips 2131822846 to 2131822847
		// and 2131822850 to 2131822852.
		xiao_mi = 2131822843;
		selteto_address_long_time_req_tip = 2131822844;
		selteto_address_navigation_transfer = 2131822845;
		selteto_address_one_tip = 2131822848;
		selteto_address_sub_title = 2131822849;
		selteto_tip_listening = 2131822853;
		xiaomi_login_dialog_titile = 2131822854;
		xiaomi_login_go = 2131822855;
		year_month_format = 2131822869;
		// The doubled underscore is part of this name. A caller that writes
		// yi_lian_wireless_connect_title with one underscore gets a compile error, because no
		// field here has that spelling.
		yi_lian__wireless_connect_title = 2131822871;
		yi_lian_app_name = 2131822872;
		yi_lian_car_ap_connect_tip_4 = 2131822873;
		yi_lian_car_wlan_connect_tip_2 = 2131822874;
		yi_lian_car_wlan_connect_tip_4 = 2131822876;
		yi_lian_car_wlan_connect_title = 2131822877;
		yi_lian_close_personal_hotspot_hit = 2131822878;
		yi_lian_connect_title = 2131822881;
		yi_lian_phone_ap_connect_tip = 2131822883;
		yi_lian_phone_ap_start_connect_tip = 2131822884;
		yi_lian_phone_qrcode_connect_title = 2131822885;
		yi_lian_qr_code_connect_tip = 2131822889;
		yi_lian_qr_code_connect_title_desc = 2131822890;
		yi_lian_qr_code_error_msg = 2131822891;
		yi_lian_starting_connect_title = 2131822892;
		// This gets 2131822894, the largest id in the class. It shares its suffix with
		// galdera_user_information_link_message, which is 2037 lower at 2131820857. The two
		// numbers are unrelated, so changing the prefix in a caller changes which resource is
		// read.
		yi_lian_user_information_link_message = 2131822894;
	}

}
