/*
 * Gives each named string entry a fixed int identifier, in the layout Android uses for resource
 * IDs, so other code can name an entry instead of writing its raw number. Every member is a public
 * static final int holding a hexadecimal literal whose upper 16 bits are 0x7f11. Read top to
 * bottom, the values rise strictly from 0x7f110001 to 0x7f110932, so no two fields share a value.
 * There are no methods, no mutable state and no call order to respect: readers only load
 * constants, and the private constructor blocks instances. Because each field is a compile-time
 * constant, javac copies its number into every class that reads it.
 */
package com.xiaomi.voiceassistant.definevendor;

/**
 * Final, and holding only constant variables, so nothing here changes at run time and there is
 * nothing to subclass or override. Reading a field such as R$string.ok does not make the JVM
 * initialize this class, because the compiler has already put the literal (0x7f110478) into the
 * reading class. If a value here changes, every class that reads it must be recompiled, or it
 * keeps the old number. Since all values are distinct constants, they can appear together as case
 * labels in one switch without a duplicate-label error.
 */
public final class R$string {
  /**
   * The first value, 0x7f110001, is 2131820545 in decimal (0x7f110000 is 2131820544, plus 1). The
   * top byte 0x7f is below 0x80, so the sign bit is clear and every value in the class is
   * positive. The largest, 0x7f110932, is 2131822898, well under Integer.MAX_VALUE (2147483647).
   * Code that stores these in an int, or compares them with < and >, never sees wraparound or
   * negative numbers.
   */
  public static final int abc_action_bar_home_description = 0x7f110001;
  public static final int abc_action_bar_up_description = 0x7f110002;
  public static final int abc_action_menu_overflow_description = 0x7f110003;
  public static final int abc_action_mode_done = 0x7f110004;
  public static final int abc_activity_chooser_view_see_all = 0x7f110005;
  public static final int abc_activitychooserview_choose_application = 0x7f110006;
  public static final int abc_capital_off = 0x7f110007;
  public static final int abc_capital_on = 0x7f110008;
  public static final int abc_menu_alt_shortcut_label = 0x7f110009;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f11000a;
  public static final int abc_menu_delete_shortcut_label = 0x7f11000b;
  public static final int abc_menu_enter_shortcut_label = 0x7f11000c;
  public static final int abc_menu_function_shortcut_label = 0x7f11000d;
  public static final int abc_menu_meta_shortcut_label = 0x7f11000e;
  public static final int abc_menu_shift_shortcut_label = 0x7f11000f;
  public static final int abc_menu_space_shortcut_label = 0x7f110010;
  public static final int abc_menu_sym_shortcut_label = 0x7f110011;
  public static final int abc_prepend_shortcut_label = 0x7f110012;
  /**
   * The abc_ entries run from 0x7f110001 to 0x7f11001b with no skipped value. Even so, a name's
   * place in this block does not let code work out its number. Always read the field instead of
   * adding an offset to abc_action_bar_home_description.
   */
  public static final int abc_search_hint = 0x7f110013;
  public static final int abc_searchview_description_clear = 0x7f110014;
  public static final int abc_searchview_description_query = 0x7f110015;
  public static final int abc_searchview_description_search = 0x7f110016;
  public static final int abc_searchview_description_submit = 0x7f110017;
  public static final int abc_searchview_description_voice = 0x7f110018;
  public static final int abc_shareactionprovider_share_with = 0x7f110019;
  public static final int abc_shareactionprovider_share_with_application = 0x7f11001a;
  public static final int abc_toolbar_collapse_description = 0x7f11001b;
  /**
   * The two accessbilityop_ fields keep their spelling as written. They sort before the
   * accessibility_ fields because, character by character, "accessb" has 'b' where "accessi" has
   * 'i', and 'b' comes first. The listing follows that plain character order.
   */
  public static final int accessbilityop_only_support_chinese = 0x7f11001c;
  public static final int accessbilityop_record_excute_finish = 0x7f11001d;
  /**
   * Values jump here, from 0x7f11001d on the previous line to 0x7f110022 (2131820573 to
   * 2131820578). Jumps like this recur throughout, so the number after a field's value need not
   * belong to the next field, or to any field in this class.
   */
  public static final int accessibility_sliding_button_state_description_off = 0x7f110022;
  public static final int accessibility_sliding_button_state_description_on = 0x7f110023;
  public static final int accessibility_tab_state_description_unselect = 0x7f110024;
  public static final int accessibility_tab_statedesc_unselect = 0x7f110025;
  public static final int action_go_now = 0x7f110026;
  public static final int action_go_to_settings = 0x7f110027;
  public static final int actionbar_button_up_description = 0x7f110028;
  /**
   * The spelling "noemal" is part of the field's identity. Renaming it changes the name every
   * reader must use, but not the value 0x7f110029 those readers were compiled with.
   */
  public static final int activity_edit_noemal_text = 0x7f110029;
  public static final int add_tts_vendor_tips = 0x7f11002b;
  public static final int add_tts_vendor_tips_other = 0x7f11002c;
  public static final int address_navigation_hint = 0x7f11002d;
  public static final int address_not_recognized = 0x7f11002e;
  public static final int advertisement_tag = 0x7f11002f;
  /**
   * The time-of-day words are spread across the listing by their names: afternoon 0x7f110030,
   * early_morning 0x7f11023c, evening 0x7f110279, midnight 0x7f11039e, morning 0x7f11041f, night
   * 0x7f110459, noon 0x7f11046b. Code that picks one from an hour has to map each hour range to a
   * named field. The values have no arithmetic relation to the hours.
   */
  public static final int afternoon = 0x7f110030;
  public static final int agree_protocol_text = 0x7f110031;
  public static final int ai_key_verify_notice = 0x7f110032;
  public static final int ai_key_verify_notice_failed = 0x7f110033;
  /**
   * alarm_battery (0x7f110035) and query_alarm_battery (0x7f1105ca) differ only by a prefix, yet
   * are far apart in value. The same holds for the bluetooth_, earphone_, soundbox_ and remaining_
   * battery pairs further down. Each pair is two independent constants.
   */
  public static final int alarm_battery = 0x7f110035;
  public static final int alarm_list_text_more = 0x7f110036;
  public static final int alert_close_has_alarm = 0x7f110037;
  /**
   * The seven alert_day_ fields take the contiguous values 0x7f110038 to 0x7f11003e in
   * alphabetical order: friday, monday, saturday, sunday, thursday, tuesday, wednesday. So
   * 0x7f110038 is Friday, not Sunday or Monday. Mapping java.util.Calendar.DAY_OF_WEEK (SUNDAY =
   * 1) here needs an explicit table, such as {alert_day_sunday, alert_day_monday, ...}. Adding the
   * day number to a base value would give the wrong day.
   */
  public static final int alert_day_friday = 0x7f110038;
  public static final int alert_day_monday = 0x7f110039;
  public static final int alert_day_saturday = 0x7f11003a;
  public static final int alert_day_sunday = 0x7f11003b;
  public static final int alert_day_thursday = 0x7f11003c;
  public static final int alert_day_tuesday = 0x7f11003d;
  public static final int alert_day_wednesday = 0x7f11003e;
  /**
   * alert_dialog_cancel (0x7f11003f) is a separate constant from cancel (0x7f1100d0) and from the
   * other cancel-named fields further down. Comparing an int against one of them never matches the
   * others.
   */
  public static final int alert_dialog_cancel = 0x7f11003f;
  /**
   * The alert_operation_failed_ entries share one prefix but have five distinct values, 0x7f110040
   * to 0x7f110044. Code choosing among them by failure kind must name each field. The shared
   * prefix carries no meaning the compiler checks.
   */
  public static final int alert_operation_failed = 0x7f110040;
  public static final int alert_operation_failed_alarm_unsupported_circle = 0x7f110041;
  public static final int alert_operation_failed_full_alarm = 0x7f110042;
  public static final int alert_operation_failed_full_remind = 0x7f110043;
  public static final int alert_operation_failed_reminder_unsupported_circle = 0x7f110044;
  /**
   * The alert_query_ fields sit in name order. The two repeat_once_date_time variants are next to
   * each other: the plain one is 0x7f11004b and the _zero_minute one is 0x7f11004c. Which one a
   * caller passes on is decided outside this class.
   */
  public static final int alert_query_datetime_day = 0x7f110045;
  public static final int alert_query_many_alarm = 0x7f110046;
  public static final int alert_query_no_alarm = 0x7f110047;
  public static final int alert_query_not_match = 0x7f110048;
  public static final int alert_query_one_alarm_date_time = 0x7f110049;
  public static final int alert_query_one_remind_date_time = 0x7f11004a;
  public static final int alert_query_repeat_once_date_time = 0x7f11004b;
  public static final int alert_query_repeat_once_date_time_zero_minute = 0x7f11004c;
  public static final int alert_query_two_alarm = 0x7f11004d;
  public static final int alert_repeat_keyword = 0x7f11004e;
  public static final int alert_repeat_type_every_day = 0x7f11004f;
  public static final int alert_repeat_type_work_day = 0x7f110050;
  /**
   * Every alert_timer_ field sorts after alert_repeat_ and alert_query_ because, at the first
   * differing position, 't' follows 'r' and 'q'. The alert_type_ fields then come after
   * alert_timer_, since "ty" sorts after "ti".
   */
  public static final int alert_timer_from_device_zmi = 0x7f110051;
  public static final int alert_timer_query_day_the_day_after_tomorrow = 0x7f110052;
  public static final int alert_timer_query_day_three_day_from_now = 0x7f110053;
  public static final int alert_timer_query_day_tomorrow = 0x7f110054;
  public static final int alert_timer_query_no_timer = 0x7f110055;
  /**
   * The three alert_timer_query_result_ forms (minute 0x7f110056, minute_second 0x7f110057, second
   * 0x7f110058) are separate IDs. Code formatting a duration must pick one field explicitly. None
   * of them can be derived from another.
   */
  public static final int alert_timer_query_result_minute = 0x7f110056;
  public static final int alert_timer_query_result_minute_second = 0x7f110057;
  public static final int alert_timer_query_result_second = 0x7f110058;
  /**
   * The seven alert_timer_query_time_ fields fill 0x7f110059 to 0x7f11005f in alphabetical, not
   * daily, order. after_noon is 0x59, early_morning 0x5a, evening 0x5b, fore_noon 0x5c,
   * middle_noon 0x5d, morning 0x5e and night 0x5f. Indexing them by part of the day needs a lookup
   * table.
   */
  public static final int alert_timer_query_time_after_noon = 0x7f110059;
  public static final int alert_timer_query_time_early_morning = 0x7f11005a;
  public static final int alert_timer_query_time_evening = 0x7f11005b;
  public static final int alert_timer_query_time_fore_noon = 0x7f11005c;
  public static final int alert_timer_query_time_middle_noon = 0x7f11005d;
  public static final int alert_timer_query_time_morning = 0x7f11005e;
  public static final int alert_timer_query_time_night = 0x7f11005f;
  public static final int alert_type_alarm = 0x7f110060;
  public static final int alert_type_enable_alarm = 0x7f110061;
  public static final int alert_type_remind = 0x7f110062;
  /**
   * am (0x7f110063) and pm (0x7f11059e) are far apart because their names are far apart. A
   * two-element array {am, pm} indexed by half-day is the usual way to choose between them without
   * arithmetic.
   */
  public static final int am = 0x7f110063;
  public static final int androidx_startup = 0x7f110064;
  /**
   * app_name is 0x7f110068, decimal 2131820648. Its literal is copied into readers when they are
   * compiled, like every other field here.
   */
  public static final int app_name = 0x7f110068;
  public static final int app_not_installed = 0x7f11006a;
  public static final int app_open_failed = 0x7f11006b;
  public static final int app_open_failed_in_ucar = 0x7f11006c;
  /**
   * The six app_store_button_status_ fields run from 0x7f11006d to 0x7f110072 in name order (fail,
   * installing, normal, pause, success, wail). Mapping a state enum's ordinal onto them by offset
   * would match the enum only if it declared its states in exactly that order.
   */
  public static final int app_store_button_status_fail = 0x7f11006d;
  public static final int app_store_button_status_installing = 0x7f11006e;
  public static final int app_store_button_status_normal = 0x7f11006f;
  public static final int app_store_button_status_pause = 0x7f110070;
  public static final int app_store_button_status_success = 0x7f110071;
  public static final int app_store_button_status_wail = 0x7f110072;
  public static final int app_xspace = 0x7f110075;
  public static final int app_xspace_others = 0x7f110076;
  public static final int app_xspace_weixin = 0x7f110077;
  public static final int appbar_scrolling_view_behavior = 0x7f110078;
  /**
   * The asr_detect_fail_ fields (0x7f11007b to 0x7f110082) are distinct from the numbered
   * asr_detection_failed_dialog_text_ fields that follow. "detect_" sorts before "detection"
   * because '_' (0x5f) precedes 'i' (0x69).
   */
  public static final int asr_detect_fail_bg_noise_toast = 0x7f11007b;
  public static final int asr_detect_fail_mic_toast = 0x7f11007c;
  public static final int asr_detect_fail_read_more_toast = 0x7f11007d;
  public static final int asr_detect_fail_record_time_long_toast = 0x7f11007e;
  public static final int asr_detect_fail_record_time_short_toast = 0x7f11007f;
  public static final int asr_detect_fail_text_toast = 0x7f110080;
  public static final int asr_detect_fail_volume_bigger_toast = 0x7f110081;
  public static final int asr_detect_fail_volume_smaller_toast = 0x7f110082;
  /**
   * The asr_detection_failed_dialog_text_1 to _8 values are contiguous, from 0x7f110083 to
   * 0x7f11008a, and here name order matches number order because every suffix is a single digit.
   * Text n would therefore be 0x7f110082 + n for n from 1 to 8. An entry _10 would sort between _1
   * and _2 and break that formula, so naming the fields stays the durable choice.
   */
  public static final int asr_detection_failed_dialog_text_1 = 0x7f110083;
  public static final int asr_detection_failed_dialog_text_2 = 0x7f110084;
  public static final int asr_detection_failed_dialog_text_3 = 0x7f110085;
  public static final int asr_detection_failed_dialog_text_4 = 0x7f110086;
  public static final int asr_detection_failed_dialog_text_5 = 0x7f110087;
  public static final int asr_detection_failed_dialog_text_6 = 0x7f110088;
  public static final int asr_detection_failed_dialog_text_7 = 0x7f110089;
  public static final int asr_detection_failed_dialog_text_8 = 0x7f11008a;
  public static final int asr_detection_start_dialog_text = 0x7f11008b;
  public static final int asr_network_error = 0x7f11008c;
  public static final int asr_network_loading = 0x7f11008d;
  public static final int asr_tts_nlp_network_error = 0x7f11008e;
  /**
   * audio_duration_min_sec (0x7f11008f) comes right before audio_occupied_error (0x7f110090). Then
   * the values jump to 0x7f110097 for audit_tts_fail.
   */
  public static final int audio_duration_min_sec = 0x7f11008f;
  public static final int audio_occupied_error = 0x7f110090;
  public static final int audit_tts_fail = 0x7f110097;
  public static final int auditing_tts = 0x7f110098;
  /**
   * Values leap from 0x7f110098 (auditing_tts) to 0x7f1100ac here. A range check such as "between
   * audit_tts_fail and bluetooth_battery" would take in numbers that match no field in this class.
   */
  public static final int bluetooth_battery = 0x7f1100ac;
  public static final int bluetooth_device = 0x7f1100ad;
  public static final int bluetooth_permission_card_speak_no_tip = 0x7f1100af;
  public static final int bottom_sheet_behavior = 0x7f1100b0;
  public static final int bottomsheet_action_expand_halfway = 0x7f1100b1;
  public static final int buffer_empty_failed = 0x7f1100b2;
  public static final int calendar_name = 0x7f1100b4;
  public static final int calendar_no_reminder = 0x7f1100b5;
  public static final int calender_permission_apply_context = 0x7f1100b7;
  public static final int calender_permissions_tip_tts = 0x7f1100b8;
  public static final int call_log_permission_explain = 0x7f1100bc;
  /**
   * cancel (0x7f1100d0), close (0x7f1101bf), confirm (0x7f1101d2), ok (0x7f110478) and sure
   * (0x7f1106c9) are five unrelated values. A reader that accepts "any confirming label" has to
   * list each field it means.
   */
  public static final int cancel = 0x7f1100d0;
  public static final int cancel_collect_song_fail = 0x7f1100d1;
  public static final int cancel_collect_song_success = 0x7f1100d2;
  public static final int cancel_cut_view = 0x7f1100d3;
  /**
   * car_connecting is alone between 0x7f1100d3 and 0x7f110103, the next value in the listing.
   */
  public static final int car_connecting = 0x7f1100e0;
  public static final int card_download_receiver_download_fail = 0x7f110103;
  public static final int card_download_receiver_not_enough = 0x7f110104;
  public static final int card_download_receiver_parse_fail = 0x7f110105;
  public static final int card_download_title = 0x7f110106;
  /**
   * The three card_speak_ fields are contiguous (0x7f110113 to 0x7f110115). to_do_off sorts before
   * to_do_on because 'f' comes before 'n'.
   */
  public static final int card_speak_confirm = 0x7f110113;
  public static final int card_speak_to_do_off = 0x7f110114;
  public static final int card_speak_to_do_on = 0x7f110115;
  public static final int change_mode_fail = 0x7f110165;
  public static final int change_mode_success = 0x7f110166;
  /**
   * The character_counter_ entries are 0x7f110167 to 0x7f110169. content_description and
   * overflowed_content_description are separate constants, so a counter that switches between
   * states must switch IDs, not modify one.
   */
  public static final int character_counter_content_description = 0x7f110167;
  public static final int character_counter_overflowed_content_description = 0x7f110168;
  public static final int character_counter_pattern = 0x7f110169;
  /**
   * checkUpdateSdkVersion sits before checkbox_do_not_remind because the order is by character
   * code: 'U' (0x55) comes before 'b' (0x62). Any new mixed-case name falls into place by the same
   * case-sensitive rule.
   */
  public static final int checkUpdateSdkVersion = 0x7f11016a;
  public static final int checkbox_do_not_remind = 0x7f11016b;
  /**
   * chinese_day_1 is 0x7f11016e (2131820910), but adding 1 gives chinese_day_10, not
   * chinese_day_2. The thirty numbered fields are ordered as text: 1, 10 to 19, 2, 20 to 29, 3,
   * 30, then 4 to 9. Turning a day number into its field needs a table built from the names.
   */
  public static final int chinese_day_1 = 0x7f11016e;
  public static final int chinese_day_10 = 0x7f11016f;
  public static final int chinese_day_11 = 0x7f110170;
  public static final int chinese_day_12 = 0x7f110171;
  public static final int chinese_day_13 = 0x7f110172;
  public static final int chinese_day_14 = 0x7f110173;
  public static final int chinese_day_15 = 0x7f110174;
  public static final int chinese_day_16 = 0x7f110175;
  public static final int chinese_day_17 = 0x7f110176;
  public static final int chinese_day_18 = 0x7f110177;
  public static final int chinese_day_19 = 0x7f110178;
  /**
   * chinese_day_2 is 0x7f110179, eleven above chinese_day_1 (0x7f11016e), because the ten fields
   * _10 to _19 sort between them.
   */
  public static final int chinese_day_2 = 0x7f110179;
  public static final int chinese_day_20 = 0x7f11017a;
  public static final int chinese_day_21 = 0x7f11017b;
  public static final int chinese_day_22 = 0x7f11017c;
  public static final int chinese_day_23 = 0x7f11017d;
  public static final int chinese_day_24 = 0x7f11017e;
  public static final int chinese_day_25 = 0x7f11017f;
  public static final int chinese_day_26 = 0x7f110180;
  public static final int chinese_day_27 = 0x7f110181;
  public static final int chinese_day_28 = 0x7f110182;
  public static final int chinese_day_29 = 0x7f110183;
  public static final int chinese_day_3 = 0x7f110184;
  public static final int chinese_day_30 = 0x7f110185;
  public static final int chinese_day_4 = 0x7f110186;
  public static final int chinese_day_5 = 0x7f110187;
  public static final int chinese_day_6 = 0x7f110188;
  public static final int chinese_day_7 = 0x7f110189;
  public static final int chinese_day_8 = 0x7f11018a;
  public static final int chinese_day_9 = 0x7f11018b;
  /**
   * chinese_day_elementary follows chinese_day_9 because the letter 'e' sorts after the digit '9'.
   * It is not part of the numbered series.
   */
  public static final int chinese_day_elementary = 0x7f11018c;
  /**
   * The eleven chinese_digit_ fields run from 0x7f11018d to 0x7f110197 alphabetically: eight,
   * five, four, nine, one, seven, six, ten, three, two, zero. So zero has the highest value and
   * eight the lowest. Mapping digit d to its field needs an explicit array such as {zero, one,
   * two, ...}.
   */
  public static final int chinese_digit_eight = 0x7f11018d;
  public static final int chinese_digit_five = 0x7f11018e;
  public static final int chinese_digit_four = 0x7f11018f;
  public static final int chinese_digit_nine = 0x7f110190;
  public static final int chinese_digit_one = 0x7f110191;
  public static final int chinese_digit_seven = 0x7f110192;
  public static final int chinese_digit_six = 0x7f110193;
  public static final int chinese_digit_ten = 0x7f110194;
  public static final int chinese_digit_three = 0x7f110195;
  public static final int chinese_digit_two = 0x7f110196;
  public static final int chinese_digit_zero = 0x7f110197;
  /**
   * chinese_leap (0x7f110198) and chinese_month (0x7f110199) lie between the digit block and the
   * named months. Both are single fields with no numbered siblings.
   */
  public static final int chinese_leap = 0x7f110198;
  public static final int chinese_month = 0x7f110199;
  /**
   * The twelve chinese_month_ fields cover 0x7f11019a to 0x7f1101a5 in alphabetical order,
   * starting with april. January is 0x7f11019e, the fifth value. Converting a month number (1 to
   * 12) means naming each field in calendar order.
   */
  public static final int chinese_month_april = 0x7f11019a;
  public static final int chinese_month_august = 0x7f11019b;
  public static final int chinese_month_december = 0x7f11019c;
  public static final int chinese_month_february = 0x7f11019d;
  public static final int chinese_month_january = 0x7f11019e;
  public static final int chinese_month_july = 0x7f11019f;
  public static final int chinese_month_june = 0x7f1101a0;
  public static final int chinese_month_march = 0x7f1101a1;
  public static final int chinese_month_may = 0x7f1101a2;
  public static final int chinese_month_november = 0x7f1101a3;
  public static final int chinese_month_october = 0x7f1101a4;
  public static final int chinese_month_september = 0x7f1101a5;
  /**
   * The twelve chinese_symbol_animals_ fields fill 0x7f1101a6 to 0x7f1101b1 in alphabetical order,
   * chicken first and tiger last. A cycle position taken from a year has to be mapped to them
   * through a hand-ordered array, not by offset.
   */
  public static final int chinese_symbol_animals_chicken = 0x7f1101a6;
  public static final int chinese_symbol_animals_cow = 0x7f1101a7;
  public static final int chinese_symbol_animals_dog = 0x7f1101a8;
  public static final int chinese_symbol_animals_dragon = 0x7f1101a9;
  public static final int chinese_symbol_animals_horse = 0x7f1101aa;
  public static final int chinese_symbol_animals_monkey = 0x7f1101ab;
  public static final int chinese_symbol_animals_mouse = 0x7f1101ac;
  public static final int chinese_symbol_animals_pig = 0x7f1101ad;
  public static final int chinese_symbol_animals_rabbit = 0x7f1101ae;
  public static final int chinese_symbol_animals_sheep = 0x7f1101af;
  public static final int chinese_symbol_animals_snake = 0x7f1101b0;
  public static final int chinese_symbol_animals_tiger = 0x7f1101b1;
  public static final int chip_text = 0x7f1101b4;
  /**
   * Values jump from 0x7f1101b4 (chip_text) to 0x7f1101bc here.
   * clear_text_end_icon_content_description and clearable_edittext_clear_description are two
   * distinct IDs despite the similar names.
   */
  public static final int clear_text_end_icon_content_description = 0x7f1101bc;
  public static final int clearable_edittext_clear_description = 0x7f1101bd;
  public static final int client_error_timeout = 0x7f1101be;
  public static final int close = 0x7f1101bf;
  public static final int close_wifi = 0x7f1101c0;
  public static final int close_wifi_tip = 0x7f1101c2;
  public static final int collapse = 0x7f1101c6;
  /**
   * collect_diagnosis_log (0x7f1101c7) is unrelated in value to send_diagnosis_log (0x7f110640)
   * and to the diagnosis_log_ fields (0x7f1101f7, 0x7f1101f8), even though the names go together.
   */
  public static final int collect_diagnosis_log = 0x7f1101c7;
  public static final int collect_song_fail = 0x7f1101c8;
  public static final int collect_song_success = 0x7f1101c9;
  public static final int comfirm_upload_ok_text = 0x7f1101ca;
  public static final int comfirm_upload_text = 0x7f1101cb;
  public static final int complete_tv_text = 0x7f1101d0;
  public static final int confirm = 0x7f1101d2;
  public static final int control_num = 0x7f1101d8;
  public static final int copy = 0x7f1101d9;
  /**
   * copy_decimal_result and copy_fraction_result are adjacent (0x7f1101da, 0x7f1101db).
   * copy_result follows at 0x7f1101de, after copy_notice. So three copy variants do not form one
   * contiguous run.
   */
  public static final int copy_decimal_result = 0x7f1101da;
  public static final int copy_fraction_result = 0x7f1101db;
  public static final int copy_notice = 0x7f1101dc;
  public static final int copy_result = 0x7f1101de;
  public static final int create_tts_fail = 0x7f1101df;
  public static final int data_hint = 0x7f1101e7;
  /**
   * The three date_picker_label_ fields sort day, month, year (0x7f1101e8 to 0x7f1101ea). That
   * matches neither year-month-day nor day-month-year layout order, so a picker must name each
   * one.
   */
  public static final int date_picker_label_day = 0x7f1101e8;
  public static final int date_picker_label_month = 0x7f1101e9;
  public static final int date_picker_label_year = 0x7f1101ea;
  public static final int date_picker_lunar = 0x7f1101eb;
  public static final int date_time_picker_dialog_title = 0x7f1101ec;
  public static final int deny_recognize_by_guide_idle = 0x7f1101f0;
  public static final int deny_recognize_by_guide_verify = 0x7f1101f1;
  public static final int desc_overlay_permission_usage = 0x7f1101f2;
  /**
   * detected_address_count (0x7f1101f3) sorts before detecting_address_info (0x7f1101f4) because
   * "detecte" has 'e' where "detecti" has 'i'.
   */
  public static final int detected_address_count = 0x7f1101f3;
  public static final int detecting_address_info = 0x7f1101f4;
  public static final int device_verification_failed = 0x7f1101f5;
  public static final int diagnosis_log_send_failed = 0x7f1101f7;
  public static final int diagnosis_log_sent_format = 0x7f1101f8;
  /**
   * The dialect_ fields form a small block (0x7f1101f9 to 0x7f1101fc), separate from the
   * region-named *_dialect fields and mandarin. Those are spread through the listing by their
   * first letters, from hebei_dialect at 0x7f1102f4 to yueyu_dialect at the very end.
   */
  public static final int dialect_dialog_message = 0x7f1101f9;
  public static final int dialect_dialog_message_no_voice_trigger = 0x7f1101fa;
  public static final int dialect_dialog_title = 0x7f1101fb;
  public static final int dialect_summary = 0x7f1101fc;
  public static final int dialog_edit_normal_text = 0x7f11020b;
  /**
   * The dialog_item_ fields (0x7f11020e to 0x7f110215) include paired names such as re_audit and
   * reaudit_btn, and recreate and recreate_btn. Each of these is a separate value.
   */
  public static final int dialog_item_delete = 0x7f11020e;
  public static final int dialog_item_disabled_re_audit = 0x7f11020f;
  public static final int dialog_item_re_audit = 0x7f110210;
  public static final int dialog_item_reaudit_btn = 0x7f110211;
  public static final int dialog_item_recreate = 0x7f110212;
  public static final int dialog_item_recreate_btn = 0x7f110213;
  public static final int dialog_item_rename = 0x7f110214;
  public static final int dialog_item_share = 0x7f110215;
  /**
   * The dialog_msg_ entries take 0x7f110218 to 0x7f11021b. The dialog_title_ entries follow at
   * 0x7f11021f to 0x7f110222, with the dialog_smart_travel_ entries between them, because "sm"
   * sorts before "ti".
   */
  public static final int dialog_msg_delete_audit_failed_tts = 0x7f110218;
  public static final int dialog_msg_delete_failed_tts = 0x7f110219;
  public static final int dialog_msg_delete_success_tts = 0x7f11021a;
  public static final int dialog_msg_share_tts = 0x7f11021b;
  public static final int dialog_smart_travel_message = 0x7f11021c;
  public static final int dialog_smart_travel_tips = 0x7f11021d;
  public static final int dialog_smart_travel_title = 0x7f11021e;
  public static final int dialog_title = 0x7f11021f;
  public static final int dialog_title_delete_tts = 0x7f110220;
  public static final int dialog_title_normal = 0x7f110221;
  public static final int dialog_title_share_tts = 0x7f110222;
  public static final int dianpin_detail_key = 0x7f110223;
  public static final int dianpin_map_key = 0x7f110224;
  /**
   * The display_ fields are 0x7f110226 to 0x7f110228. display_field_des_str sorts before
   * display_field_out_str ('d' before 'o').
   */
  public static final int display_field_des_str = 0x7f110226;
  public static final int display_field_out_str = 0x7f110227;
  public static final int display_text_title = 0x7f110228;
  public static final int download_vendor_tts = 0x7f110230;
  public static final int early_morning = 0x7f11023c;
  public static final int earphone_battery = 0x7f11023d;
  /**
   * The twelve earthly_branches_ fields take 0x7f11023e to 0x7f110249 alphabetically by their
   * romanized names, starting at chen. Their values do not follow the traditional cycle order.
   * Code walking that cycle has to hold its own ordered array of these fields.
   */
  public static final int earthly_branches_chen = 0x7f11023e;
  public static final int earthly_branches_chou = 0x7f11023f;
  public static final int earthly_branches_hai = 0x7f110240;
  public static final int earthly_branches_mao = 0x7f110241;
  public static final int earthly_branches_shen = 0x7f110242;
  public static final int earthly_branches_si = 0x7f110243;
  public static final int earthly_branches_wei = 0x7f110244;
  public static final int earthly_branches_wu = 0x7f110245;
  public static final int earthly_branches_xu = 0x7f110246;
  public static final int earthly_branches_yin = 0x7f110247;
  public static final int earthly_branches_you = 0x7f110248;
  public static final int earthly_branches_zi = 0x7f110249;
  /**
   * The five edu_vid_ entries run from 0x7f11024d to 0x7f110251. invalid, net_error, server_error,
   * start_error and update_message sit in name order, not by severity or by when they would arise.
   */
  public static final int edu_vid_invalid = 0x7f11024d;
  public static final int edu_vid_net_error = 0x7f11024e;
  public static final int edu_vid_server_error = 0x7f11024f;
  public static final int edu_vid_start_error = 0x7f110250;
  public static final int edu_vid_update_message = 0x7f110251;
  public static final int empty = 0x7f110252;
  /**
   * eras_ad (0x7f110254) and eras_bc (0x7f110255) are consecutive. A caller choosing by sign of
   * year picks one of two named fields.
   */
  public static final int eras_ad = 0x7f110254;
  public static final int eras_bc = 0x7f110255;
  /**
   * The three err_ fields (0x7f110256 to 0x7f110258) sort before every error_ field because '_'
   * (0x5f) precedes 'o' (0x6f) at the fourth character.
   */
  public static final int err_apk_not_found = 0x7f110256;
  public static final int err_not_supported = 0x7f110257;
  public static final int err_version_too_old = 0x7f110258;
  /**
   * The twenty-nine error_hint_ fields fill 0x7f110259 to 0x7f110275 without a skipped value.
   * error_hit_account_changed follows at 0x7f110276, because "hin" sorts before "hit". A range
   * test from error_hint_backend_request_err to error_hint_wakeup_user_agrrement_needed would
   * therefore leave error_hit_account_changed out.
   */
  public static final int error_hint_backend_request_err = 0x7f110259;
  public static final int error_hint_content_sensitive = 0x7f11025a;
  public static final int error_hint_error_and_try_later = 0x7f11025b;
  public static final int error_hint_need_kkbox_account = 0x7f11025c;
  public static final int error_hint_need_relogin = 0x7f11025d;
  public static final int error_hint_need_unlock = 0x7f11025e;
  public static final int error_hint_not_implimented = 0x7f11025f;
  public static final int error_hint_occured_problem = 0x7f110260;
  public static final int error_hint_oral_examination_service_error = 0x7f110261;
  public static final int error_hint_quick_phrase_duplicated = 0x7f110262;
  public static final int error_hint_quick_phrase_service_error = 0x7f110263;
  public static final int error_hint_quick_phrases_content_sensitive = 0x7f110264;
  public static final int error_hint_relogin = 0x7f110265;
  public static final int error_hint_resource_expired = 0x7f110266;
  public static final int error_hint_resource_forbidden = 0x7f110267;
  public static final int error_hint_resource_need_buy = 0x7f110268;
  public static final int error_hint_resource_not_found = 0x7f110269;
  public static final int error_hint_service_timeout = 0x7f11026a;
  public static final int error_hint_service_unavailable = 0x7f11026b;
  public static final int error_hint_smart_devices_unauthorized = 0x7f11026c;
  public static final int error_hint_third_service_timeout = 0x7f11026d;
  public static final int error_hint_too_many_quick_phrases = 0x7f11026e;
  public static final int error_hint_too_many_request_by_day = 0x7f11026f;
  public static final int error_hint_too_many_request_by_minute = 0x7f110270;
  public static final int error_hint_too_many_voiceprint = 0x7f110271;
  public static final int error_hint_translation_error = 0x7f110272;
  public static final int error_hint_trip_access_unauthorized = 0x7f110273;
  public static final int error_hint_unsupported = 0x7f110274;
  public static final int error_hint_wakeup_user_agrrement_needed = 0x7f110275;
  public static final int error_hit_account_changed = 0x7f110276;
  public static final int error_icon_content_description = 0x7f110277;
  public static final int error_report = 0x7f110278;
  public static final int evening = 0x7f110279;
  /**
   * execute_node_fail (0x7f11027b) and the two execute_record_node_ fields (0x7f11027c,
   * 0x7f11027d) are three independent values. A locked case and a failed case are told apart only
   * by which field is passed.
   */
  public static final int execute_node_fail = 0x7f11027b;
  public static final int execute_record_node_fail = 0x7f11027c;
  public static final int execute_record_node_locked = 0x7f11027d;
  public static final int expand_button_title = 0x7f11027f;
  public static final int explore_btn_try = 0x7f110280;
  public static final int explore_title = 0x7f110281;
  public static final int exposed_dropdown_menu_content_description = 0x7f110282;
  public static final int extend_more = 0x7f110283;
  public static final int fab_transformation_scrim_behavior = 0x7f110284;
  public static final int fab_transformation_sheet_behavior = 0x7f110285;
  /**
   * The *_application_id and *_scheme fields are plain int constants like every other member.
   * Whatever text they resolve to, it is not held in this class.
   */
  public static final int facebook_application_id = 0x7f110286;
  public static final int facebook_login_protocol_scheme = 0x7f110287;
  public static final int fail_to_play_local_music_in_miuimusic = 0x7f110289;
  public static final int file_size_m = 0x7f11028a;
  /**
   * The fifty-two fmt_ fields are contiguous, from 0x7f11028f to 0x7f1102c2. Their names combine
   * parts such as date, long, numeric, short, time, weekday and timezone. The suffix order in each
   * name, not any numeric pattern, is what tells them apart. Select one by naming it.
   */
  public static final int fmt_chinese_date = 0x7f11028f;
  public static final int fmt_date = 0x7f110290;
  public static final int fmt_date_day = 0x7f110291;
  public static final int fmt_date_long_month = 0x7f110292;
  public static final int fmt_date_long_month_day = 0x7f110293;
  public static final int fmt_date_long_year_month = 0x7f110294;
  public static final int fmt_date_long_year_month_day = 0x7f110295;
  public static final int fmt_date_numeric_day = 0x7f110296;
  public static final int fmt_date_numeric_month = 0x7f110297;
  public static final int fmt_date_numeric_month_day = 0x7f110298;
  public static final int fmt_date_numeric_year = 0x7f110299;
  public static final int fmt_date_numeric_year_month = 0x7f11029a;
  public static final int fmt_date_numeric_year_month_day = 0x7f11029b;
  public static final int fmt_date_short_month = 0x7f11029c;
  public static final int fmt_date_short_month_day = 0x7f11029d;
  public static final int fmt_date_short_year_month = 0x7f11029e;
  public static final int fmt_date_short_year_month_day = 0x7f11029f;
  public static final int fmt_date_time = 0x7f1102a0;
  public static final int fmt_date_time_timezone = 0x7f1102a1;
  public static final int fmt_date_timezone = 0x7f1102a2;
  public static final int fmt_date_year = 0x7f1102a3;
  public static final int fmt_time = 0x7f1102a4;
  /**
   * The fmt_time_12hour fields come in pairs with and without _pm, for example 0x7f1102a6
   * (12hour_minute) and 0x7f1102a7 (12hour_minute_pm). The 24hour forms have no _pm twin. Code
   * switching clock mode has to choose both the hour style and the half-day field.
   */
  public static final int fmt_time_12hour = 0x7f1102a5;
  public static final int fmt_time_12hour_minute = 0x7f1102a6;
  public static final int fmt_time_12hour_minute_pm = 0x7f1102a7;
  public static final int fmt_time_12hour_minute_second = 0x7f1102a8;
  public static final int fmt_time_12hour_minute_second_millis = 0x7f1102a9;
  public static final int fmt_time_12hour_minute_second_millis_pm = 0x7f1102aa;
  public static final int fmt_time_12hour_minute_second_pm = 0x7f1102ab;
  public static final int fmt_time_12hour_pm = 0x7f1102ac;
  public static final int fmt_time_24hour = 0x7f1102ad;
  public static final int fmt_time_24hour_minute = 0x7f1102ae;
  public static final int fmt_time_24hour_minute_second = 0x7f1102af;
  public static final int fmt_time_24hour_minute_second_millis = 0x7f1102b0;
  public static final int fmt_time_millis = 0x7f1102b1;
  public static final int fmt_time_minute = 0x7f1102b2;
  public static final int fmt_time_minute_second = 0x7f1102b3;
  public static final int fmt_time_minute_second_millis = 0x7f1102b4;
  public static final int fmt_time_second = 0x7f1102b5;
  public static final int fmt_time_second_millis = 0x7f1102b6;
  public static final int fmt_time_timezone = 0x7f1102b7;
  public static final int fmt_timezone = 0x7f1102b8;
  /**
   * The fmt_weekday_ fields close the fmt_ block (0x7f1102b9 to 0x7f1102c2). fmt_weekday_long and
   * fmt_weekday_short sit after the date and time combinations, because 'l' and 's' sort after
   * 'd'.
   */
  public static final int fmt_weekday = 0x7f1102b9;
  public static final int fmt_weekday_date = 0x7f1102ba;
  public static final int fmt_weekday_date_time = 0x7f1102bb;
  public static final int fmt_weekday_date_time_timezone = 0x7f1102bc;
  public static final int fmt_weekday_date_timezone = 0x7f1102bd;
  public static final int fmt_weekday_long = 0x7f1102be;
  public static final int fmt_weekday_short = 0x7f1102bf;
  public static final int fmt_weekday_time = 0x7f1102c0;
  public static final int fmt_weekday_time_timezone = 0x7f1102c1;
  public static final int fmt_weekday_timezone = 0x7f1102c2;
  public static final int for_diagnosis_usage_only = 0x7f1102c5;
  /**
   * friday, friday_short and friday_shortest are consecutive (0x7f1102d0 to 0x7f1102d2). Every
   * weekday has the same three-step pattern, but the seven triples are scattered by name (monday
   * at 0x7f1103f7, wednesday at 0x7f1108a7). So a form can be found by offset within a day's
   * triple, but never by offset from one day to another.
   */
  public static final int friday = 0x7f1102d0;
  public static final int friday_short = 0x7f1102d1;
  public static final int friday_shortest = 0x7f1102d2;
  public static final int general_abstract_string = 0x7f1102d4;
  public static final int generate_all_field_str = 0x7f1102d6;
  public static final int generate_only_required_str = 0x7f1102d7;
  public static final int google_application_id = 0x7f1102d9;
  /**
   * The four group_achievement_board_ fields take 0x7f1102e4 to 0x7f1102e7: loss, score, tie,
   * winning. A result enum mapped onto them must use names, since its order is unlikely to be
   * alphabetical.
   */
  public static final int group_achievement_board_loss = 0x7f1102e4;
  public static final int group_achievement_board_score = 0x7f1102e5;
  public static final int group_achievement_board_tie = 0x7f1102e6;
  public static final int group_achievement_board_winning = 0x7f1102e7;
  /**
   * The ten heavenly_stems_ fields take 0x7f1102e8 to 0x7f1102f1 alphabetically, from bing to yi.
   * As with the earthly branches, code that cycles through the stems needs its own ordered array.
   */
  public static final int heavenly_stems_bing = 0x7f1102e8;
  public static final int heavenly_stems_ding = 0x7f1102e9;
  public static final int heavenly_stems_geng = 0x7f1102ea;
  public static final int heavenly_stems_gui = 0x7f1102eb;
  public static final int heavenly_stems_ji = 0x7f1102ec;
  public static final int heavenly_stems_jia = 0x7f1102ed;
  public static final int heavenly_stems_ren = 0x7f1102ee;
  public static final int heavenly_stems_wu = 0x7f1102ef;
  public static final int heavenly_stems_xin = 0x7f1102f0;
  public static final int heavenly_stems_yi = 0x7f1102f1;
  public static final int hebei_dialect = 0x7f1102f4;
  public static final int henan_dialect = 0x7f1102f5;
  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1102f6;
  /**
   * hour_unit (0x7f1102fd) and minute_unit (0x7f1103a3) are far apart by name. A duration
   * formatter that appends units must name both.
   */
  public static final int hour_unit = 0x7f1102fd;
  public static final int icon_content_description = 0x7f110300;
  public static final int item_view_role_description = 0x7f110305;
  /**
   * The kg_ fields run from 0x7f110307 to 0x7f110315. They include a kg_error_ group, a
   * kg_service_ group and three single entries (open_app_failure, slogan, uninstall_app_failure),
   * all in plain name order.
   */
  public static final int kg_error_data_alert = 0x7f110307;
  public static final int kg_error_no_network = 0x7f110308;
  public static final int kg_error_no_source = 0x7f110309;
  public static final int kg_error_policy_not_agreed = 0x7f11030a;
  public static final int kg_error_start_service_failure = 0x7f11030b;
  public static final int kg_error_wifi_only = 0x7f11030c;
  public static final int kg_open_app_failure = 0x7f11030d;
  public static final int kg_service_api_failure = 0x7f11030e;
  public static final int kg_service_failure = 0x7f11030f;
  public static final int kg_service_need_login = 0x7f110310;
  public static final int kg_service_no_permission = 0x7f110311;
  public static final int kg_service_play_no_right = 0x7f110312;
  public static final int kg_service_user_authentication = 0x7f110313;
  public static final int kg_slogan = 0x7f110314;
  public static final int kg_uninstall_app_failure = 0x7f110315;
  public static final int lead_read_cancle_toast = 0x7f11031a;
  public static final int leisure_food_button_text = 0x7f11031b;
  public static final int load_fail = 0x7f110327;
  public static final int local_tts_engine_error = 0x7f11032a;
  /**
   * The three long_click_ fields are contiguous (0x7f110330 to 0x7f110332). re_record_text sorts
   * first because "re" comes before "record" ('_' after "re" precedes 'c').
   */
  public static final int long_click_re_record_text = 0x7f110330;
  public static final int long_click_record_click_toast = 0x7f110331;
  public static final int long_click_record_text = 0x7f110332;
  public static final int mandarin = 0x7f11034b;
  public static final int map_to_car_content = 0x7f11034d;
  public static final int map_to_car_title = 0x7f11034e;
  /**
   * marketSdkVersion lands between map_to_car_title and match_item_know_more by character order:
   * "mar" follows "map_" ('r' after 'p'), and precedes "mat" ('r' before 't').
   */
  public static final int marketSdkVersion = 0x7f11034f;
  public static final int match_item_know_more = 0x7f11036a;
  public static final int match_item_watch_live = 0x7f11036b;
  /**
   * The material_ fields skip from 0x7f110371 to 0x7f110377. They include paired am and pm and
   * paired hour and minute entries, each its own constant.
   */
  public static final int material_clock_display_divider = 0x7f11036c;
  public static final int material_clock_toggle_content_description = 0x7f11036d;
  public static final int material_hour_selection = 0x7f11036e;
  public static final int material_hour_suffix = 0x7f11036f;
  public static final int material_minute_selection = 0x7f110370;
  public static final int material_minute_suffix = 0x7f110371;
  public static final int material_slider_range_end = 0x7f110377;
  public static final int material_slider_range_start = 0x7f110378;
  public static final int material_timepicker_am = 0x7f110379;
  public static final int material_timepicker_clock_mode_description = 0x7f11037a;
  public static final int material_timepicker_hour = 0x7f11037b;
  public static final int material_timepicker_minute = 0x7f11037c;
  public static final int material_timepicker_pm = 0x7f11037d;
  public static final int material_timepicker_select_time = 0x7f11037e;
  public static final int material_timepicker_text_input_mode_description = 0x7f11037f;
  public static final int media_ai_nonsupport = 0x7f110384;
  public static final int media_origin_qq = 0x7f11038e;
  public static final int media_origin_wyy = 0x7f11038f;
  public static final int media_play_list = 0x7f110390;
  /**
   * The mi_error_ fields (0x7f110396 to 0x7f11039a) are followed directly by mi_id,
   * mi_no_collect_music and mi_slogan. After "mi_", 'e' sorts before 'i', 'n' and 's'.
   */
  public static final int mi_error_charge_error = 0x7f110396;
  public static final int mi_error_cts_block = 0x7f110397;
  public static final int mi_error_data_alert = 0x7f110398;
  public static final int mi_error_login_error = 0x7f110399;
  public static final int mi_error_no_source = 0x7f11039a;
  public static final int mi_id = 0x7f11039b;
  public static final int mi_no_collect_music = 0x7f11039c;
  public static final int mi_slogan = 0x7f11039d;
  public static final int midnight = 0x7f11039e;
  public static final int minute_unit = 0x7f1103a3;
  public static final int miot_auth = 0x7f1103a4;
  /**
   * The sixty-four miuix_ fields span 0x7f1103a6 to 0x7f1103e6, with one value passed over between
   * miuix_indexer_collect (0x7f1103d8) and miuix_pairing_dialog_closable_icon_description
   * (0x7f1103da). Treat the block as names only, not a dense range.
   */
  public static final int miuix_access_state_desc = 0x7f1103a6;
  public static final int miuix_accessibility_title = 0x7f1103a7;
  public static final int miuix_alphabet_indexer_name = 0x7f1103a8;
  public static final int miuix_appcompat_accessibility_collapse_state = 0x7f1103a9;
  public static final int miuix_appcompat_accessibility_expand_state = 0x7f1103aa;
  public static final int miuix_appcompat_accessibility_finish_edit_action_mode = 0x7f1103ab;
  public static final int miuix_appcompat_accessibility_new_message = 0x7f1103ac;
  public static final int miuix_appcompat_accessibility_start_edit_action_mode = 0x7f1103ad;
  public static final int miuix_appcompat_action_mode_deselect_all = 0x7f1103ae;
  public static final int miuix_appcompat_action_mode_select_all = 0x7f1103af;
  public static final int miuix_appcompat_action_mode_title_empty = 0x7f1103b0;
  public static final int miuix_appcompat_actionbar_immersion_button_more_description = 0x7f1103b1;
  public static final int miuix_appcompat_cancel_description = 0x7f1103b2;
  public static final int miuix_appcompat_confirm_description = 0x7f1103b3;
  public static final int miuix_appcompat_delete_description = 0x7f1103b4;
  public static final int miuix_appcompat_deselect_all = 0x7f1103b5;
  public static final int miuix_appcompat_deselect_all_description = 0x7f1103b6;
  public static final int miuix_appcompat_edit = 0x7f1103b7;
  public static final int miuix_appcompat_search_action_mode_cancel = 0x7f1103b8;
  public static final int miuix_appcompat_search_input_description = 0x7f1103b9;
  public static final int miuix_appcompat_select_all = 0x7f1103ba;
  public static final int miuix_appcompat_select_all_description = 0x7f1103bb;
  public static final int miuix_appcompat_select_item = 0x7f1103bc;
  public static final int miuix_appcompat_show_dialog_description = 0x7f1103bd;
  /**
   * The eleven miuix_font_style_misans_ fields (0x7f1103be to 0x7f1103c8) are ordered by weight
   * name, not by weight. bold comes first and thin last, with light in the middle. Code picking a
   * family by numeric weight has to map each weight to a field.
   */
  public static final int miuix_font_style_misans_bold_font_family = 0x7f1103be;
  public static final int miuix_font_style_misans_demibold_font_family = 0x7f1103bf;
  public static final int miuix_font_style_misans_extralight_font_family = 0x7f1103c0;
  public static final int miuix_font_style_misans_font_family = 0x7f1103c1;
  public static final int miuix_font_style_misans_heavy_font_family = 0x7f1103c2;
  public static final int miuix_font_style_misans_light_font_family = 0x7f1103c3;
  public static final int miuix_font_style_misans_medium_font_family = 0x7f1103c4;
  public static final int miuix_font_style_misans_normal_font_family = 0x7f1103c5;
  public static final int miuix_font_style_misans_regular_font_family = 0x7f1103c6;
  public static final int miuix_font_style_misans_semibold_font_family = 0x7f1103c7;
  public static final int miuix_font_style_misans_thin_font_family = 0x7f1103c8;
  /**
   * The fifteen miuix_font_weight_ fields (0x7f1103c9 to 0x7f1103d7) sort body, button, footnote,
   * headline, subtitle, title. Within a role the numeric suffix rises by one value per step, for
   * example title1 0x7f1103d4 to title4 0x7f1103d7.
   */
  public static final int miuix_font_weight_body1 = 0x7f1103c9;
  public static final int miuix_font_weight_body2 = 0x7f1103ca;
  public static final int miuix_font_weight_button = 0x7f1103cb;
  public static final int miuix_font_weight_footnote1 = 0x7f1103cc;
  public static final int miuix_font_weight_footnote2 = 0x7f1103cd;
  public static final int miuix_font_weight_footnote3 = 0x7f1103ce;
  public static final int miuix_font_weight_headline1 = 0x7f1103cf;
  public static final int miuix_font_weight_headline2 = 0x7f1103d0;
  public static final int miuix_font_weight_subtitle = 0x7f1103d1;
  public static final int miuix_font_weight_subtitle2 = 0x7f1103d2;
  public static final int miuix_font_weight_subtitle3 = 0x7f1103d3;
  public static final int miuix_font_weight_title1 = 0x7f1103d4;
  public static final int miuix_font_weight_title2 = 0x7f1103d5;
  public static final int miuix_font_weight_title3 = 0x7f1103d6;
  public static final int miuix_font_weight_title4 = 0x7f1103d7;
  public static final int miuix_indexer_collect = 0x7f1103d8;
  public static final int miuix_pairing_dialog_closable_icon_description = 0x7f1103da;
  public static final int miuix_progressbar_loading = 0x7f1103db;
  /**
   * The eight miuix_sbl_tracking_progress_labe_ fields keep the spelling "labe" as written. Their
   * values run from 0x7f1103dc to 0x7f1103e3, and pull_to_refresh, refreshed and refreshing come
   * before the up_ states because 'p' and 'r' precede 'u'.
   */
  public static final int miuix_sbl_tracking_progress_labe_pull_to_refresh = 0x7f1103dc;
  public static final int miuix_sbl_tracking_progress_labe_refreshed = 0x7f1103dd;
  public static final int miuix_sbl_tracking_progress_labe_refreshing = 0x7f1103de;
  public static final int miuix_sbl_tracking_progress_labe_release_to_refresh = 0x7f1103df;
  public static final int miuix_sbl_tracking_progress_labe_up_nodata = 0x7f1103e0;
  public static final int miuix_sbl_tracking_progress_labe_up_none = 0x7f1103e1;
  public static final int miuix_sbl_tracking_progress_labe_up_refresh = 0x7f1103e2;
  public static final int miuix_sbl_tracking_progress_labe_up_refresh_fail = 0x7f1103e3;
  public static final int miuix_show_password = 0x7f1103e4;
  public static final int miuix_stretchablewidget_collapsed = 0x7f1103e5;
  public static final int miuix_stretchablewidget_expanded = 0x7f1103e6;
  public static final int mobile_first = 0x7f1103e7;
  public static final int mobile_first_not_show = 0x7f1103e8;
  public static final int mobile_first_tip = 0x7f1103e9;
  /**
   * The thirteen mobilecontrol_ fields fill 0x7f1103ea to 0x7f1103f6 in name order, bluetooth to
   * wifi. A toggle type must be mapped to its field by name, since the spellings here (for example
   * slientmode) are what the compiler matches.
   */
  public static final int mobilecontrol_bluetooth = 0x7f1103ea;
  public static final int mobilecontrol_dataflow = 0x7f1103eb;
  public static final int mobilecontrol_directionlocked = 0x7f1103ec;
  public static final int mobilecontrol_eyeprotectionmode = 0x7f1103ed;
  public static final int mobilecontrol_flashlight = 0x7f1103ee;
  public static final int mobilecontrol_flymode = 0x7f1103ef;
  public static final int mobilecontrol_gps = 0x7f1103f0;
  public static final int mobilecontrol_hotspot = 0x7f1103f1;
  public static final int mobilecontrol_nointerferemode = 0x7f1103f2;
  public static final int mobilecontrol_shockmode = 0x7f1103f3;
  public static final int mobilecontrol_slientmode = 0x7f1103f4;
  public static final int mobilecontrol_synchronize = 0x7f1103f5;
  public static final int mobilecontrol_wifi = 0x7f1103f6;
  public static final int monday = 0x7f1103f7;
  public static final int monday_short = 0x7f1103f8;
  public static final int monday_shortest = 0x7f1103f9;
  /**
   * The month_ fields come in triples of full, _short and _shortest, three apart, in alphabetical
   * month order. april is 0x7f1103fa, august 0x7f1103fd, and january only fifth at 0x7f110406,
   * with its _shortest at 0x7f110408. Inside a triple, short is full + 1 and shortest is full + 2.
   * Getting from a month number to its full field needs a calendar-ordered table.
   */
  public static final int month_april = 0x7f1103fa;
  public static final int month_april_short = 0x7f1103fb;
  public static final int month_april_shortest = 0x7f1103fc;
  public static final int month_august = 0x7f1103fd;
  public static final int month_august_short = 0x7f1103fe;
  public static final int month_august_shortest = 0x7f1103ff;
  public static final int month_december = 0x7f110400;
  public static final int month_december_short = 0x7f110401;
  public static final int month_december_shortest = 0x7f110402;
  public static final int month_february = 0x7f110403;
  public static final int month_february_short = 0x7f110404;
  public static final int month_february_shortest = 0x7f110405;
  public static final int month_january = 0x7f110406;
  public static final int month_january_short = 0x7f110407;
  public static final int month_january_shortest = 0x7f110408;
  public static final int month_july = 0x7f110409;
  public static final int month_july_short = 0x7f11040a;
  public static final int month_july_shortest = 0x7f11040b;
  public static final int month_june = 0x7f11040c;
  public static final int month_june_short = 0x7f11040d;
  public static final int month_june_shortest = 0x7f11040e;
  public static final int month_march = 0x7f11040f;
  public static final int month_march_short = 0x7f110410;
  public static final int month_march_shortest = 0x7f110411;
  public static final int month_may = 0x7f110412;
  public static final int month_may_short = 0x7f110413;
  public static final int month_may_shortest = 0x7f110414;
  public static final int month_november = 0x7f110415;
  public static final int month_november_short = 0x7f110416;
  public static final int month_november_shortest = 0x7f110417;
  public static final int month_october = 0x7f110418;
  public static final int month_october_short = 0x7f110419;
  public static final int month_october_shortest = 0x7f11041a;
  public static final int month_september = 0x7f11041b;
  public static final int month_september_short = 0x7f11041c;
  public static final int month_september_shortest = 0x7f11041d;
  public static final int more = 0x7f11041e;
  public static final int morning = 0x7f11041f;
  /**
   * The thirty-five mtrl_ fields are contiguous, from 0x7f110420 to 0x7f110442. The mtrl_picker_
   * group inside them sorts a11y_ first, because the digit '1' in "a11y" comes before every letter
   * after "a".
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f110420;
  public static final int mtrl_chip_close_icon_content_description = 0x7f110421;
  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f110422;
  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f110423;
  public static final int mtrl_picker_a11y_next_month = 0x7f110424;
  public static final int mtrl_picker_a11y_prev_month = 0x7f110425;
  public static final int mtrl_picker_announce_current_selection = 0x7f110426;
  public static final int mtrl_picker_cancel = 0x7f110427;
  public static final int mtrl_picker_confirm = 0x7f110428;
  public static final int mtrl_picker_date_header_selected = 0x7f110429;
  public static final int mtrl_picker_date_header_title = 0x7f11042a;
  public static final int mtrl_picker_date_header_unselected = 0x7f11042b;
  public static final int mtrl_picker_day_of_week_column_header = 0x7f11042c;
  public static final int mtrl_picker_invalid_format = 0x7f11042d;
  public static final int mtrl_picker_invalid_format_example = 0x7f11042e;
  public static final int mtrl_picker_invalid_format_use = 0x7f11042f;
  public static final int mtrl_picker_invalid_range = 0x7f110430;
  public static final int mtrl_picker_navigate_to_year_description = 0x7f110431;
  public static final int mtrl_picker_out_of_range = 0x7f110432;
  public static final int mtrl_picker_range_header_only_end_selected = 0x7f110433;
  public static final int mtrl_picker_range_header_only_start_selected = 0x7f110434;
  public static final int mtrl_picker_range_header_selected = 0x7f110435;
  public static final int mtrl_picker_range_header_title = 0x7f110436;
  public static final int mtrl_picker_range_header_unselected = 0x7f110437;
  public static final int mtrl_picker_save = 0x7f110438;
  public static final int mtrl_picker_text_input_date_hint = 0x7f110439;
  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f11043a;
  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f11043b;
  public static final int mtrl_picker_text_input_day_abbr = 0x7f11043c;
  public static final int mtrl_picker_text_input_month_abbr = 0x7f11043d;
  public static final int mtrl_picker_text_input_year_abbr = 0x7f11043e;
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f11043f;
  public static final int mtrl_picker_toggle_to_day_selection = 0x7f110440;
  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f110441;
  public static final int mtrl_picker_toggle_to_year_selection = 0x7f110442;
  /**
   * music (0x7f110443) sorts before music_media_origin_kugou (0x7f110445) as a prefix of it. The
   * value between them belongs to no field in this class.
   */
  public static final int music = 0x7f110443;
  public static final int music_media_origin_kugou = 0x7f110445;
  public static final int music_play_success = 0x7f110448;
  public static final int music_smart_select = 0x7f110449;
  public static final int music_smart_select_slogan = 0x7f11044a;
  public static final int name_duty_note_text = 0x7f11044b;
  public static final int name_note_text = 0x7f11044c;
  /**
   * nav_not_change_address (0x7f11044f) and navigation_go_home_no_address_tip (0x7f110451) share a
   * prefix but not a block. "nav_" sorts before "navi" because '_' precedes 'i'.
   */
  public static final int nav_not_change_address = 0x7f11044f;
  public static final int navigation_go_home_no_address_tip = 0x7f110451;
  public static final int nearby_bus_station = 0x7f110452;
  public static final int net_note = 0x7f110453;
  /**
   * The network_ entries are consecutive (0x7f110454 to 0x7f110456) and keep their spellings as
   * written. net_note (0x7f110453) comes just before them because "net_" sorts before "netw".
   */
  public static final int network_disconnections = 0x7f110454;
  public static final int network_restrict = 0x7f110455;
  public static final int network_unstabitily = 0x7f110456;
  public static final int night = 0x7f110459;
  public static final int no_allow_close_wifi = 0x7f11045a;
  public static final int no_audio_record_permission = 0x7f11045b;
  public static final int no_device_connected = 0x7f11045f;
  public static final int no_installed_map_hint = 0x7f110461;
  public static final int no_local_music_in_miuimusic = 0x7f110462;
  public static final int no_navigation_hint = 0x7f110465;
  public static final int no_used_map_hint = 0x7f110468;
  public static final int nomore = 0x7f11046a;
  public static final int noon = 0x7f11046b;
  public static final int northeastern_dialect = 0x7f11046c;
  /**
   * not_set (0x7f11046f) and the four not_support_ fields (0x7f110470 to 0x7f110473) are
   * contiguous. A check for "any not-supported case" has to list the four support fields and leave
   * not_set out.
   */
  public static final int not_set = 0x7f11046f;
  public static final int not_support_low_android_version = 0x7f110470;
  public static final int not_support_mode = 0x7f110471;
  public static final int not_support_temporary = 0x7f110472;
  public static final int not_support_the_operation = 0x7f110473;
  public static final int official_vendor_tts = 0x7f110476;
  public static final int offline_tts_vendor_tts_text_change_wolailou = 0x7f110477;
  public static final int ok = 0x7f110478;
  public static final int only_support_chinese_dialect = 0x7f11047d;
  public static final int open_accessibility_service_tip = 0x7f11047e;
  public static final int open_bluetooth_control_tv = 0x7f110483;
  /**
   * pasport_register_dialog_message keeps its single-s spelling and so sorts just before the
   * passport_ block ("pasp" before "pass"). It is a separate value, 0x7f110486, from
   * passport_register_dialog_title at 0x7f1104fc.
   */
  public static final int pasport_register_dialog_message = 0x7f110486;
  /**
   * The 209 passport_ fields fill 0x7f110487 to 0x7f110557 with no skipped value. That is one
   * value per line, in the same order as the names. A change inside the block, such as removing or
   * adding an entry, would shift every later passport_ value. Readers compiled against the old
   * numbers would then point at different entries until they are rebuilt.
   */
  public static final int passport_access_denied = 0x7f110487;
  public static final int passport_account_crop_user_avatar = 0x7f110488;
  public static final int passport_account_empty_user_name = 0x7f110489;
  public static final int passport_account_error_all_space_user_name = 0x7f11048a;
  public static final int passport_account_error_invalid_user_name = 0x7f11048b;
  public static final int passport_account_error_longer_user_name = 0x7f11048c;
  public static final int passport_account_error_shorter_user_name = 0x7f11048d;
  public static final int passport_account_error_user_name = 0x7f11048e;
  public static final int passport_account_invalid_user_avatar = 0x7f11048f;
  public static final int passport_account_name = 0x7f110490;
  public static final int passport_account_no_set = 0x7f110491;
  public static final int passport_account_none_bind_info = 0x7f110492;
  public static final int passport_account_none_user_name = 0x7f110493;
  public static final int passport_account_secure_info_pref_title = 0x7f110494;
  public static final int passport_account_security_info_pref_title = 0x7f110495;
  public static final int passport_account_user_avatar = 0x7f110496;
  public static final int passport_account_user_avatar_from_album = 0x7f110497;
  public static final int passport_account_user_avatar_from_camera = 0x7f110498;
  public static final int passport_account_user_base_info = 0x7f110499;
  public static final int passport_account_user_details = 0x7f11049a;
  public static final int passport_account_user_email = 0x7f11049b;
  public static final int passport_account_user_gender = 0x7f11049c;
  public static final int passport_account_user_id = 0x7f11049d;
  public static final int passport_account_user_name = 0x7f11049e;
  public static final int passport_account_user_name_dialog_title = 0x7f11049f;
  public static final int passport_account_user_phone = 0x7f1104a0;
  public static final int passport_activity_not_found_notice = 0x7f1104a1;
  public static final int passport_agree = 0x7f1104a2;
  public static final int passport_area_code_title = 0x7f1104a3;
  public static final int passport_attention = 0x7f1104a4;
  public static final int passport_auth_fail_warning = 0x7f1104a5;
  public static final int passport_back = 0x7f1104a6;
  public static final int passport_bad_authentication = 0x7f1104a7;
  public static final int passport_can_not_recevie_verify_code = 0x7f1104a8;
  public static final int passport_change_password = 0x7f1104a9;
  public static final int passport_check_security = 0x7f1104aa;
  public static final int passport_checking_account = 0x7f1104ab;
  public static final int passport_clear_input = 0x7f1104ac;
  public static final int passport_copy_link = 0x7f1104ad;
  public static final int passport_copy_to_clipboard_successful = 0x7f1104ae;
  public static final int passport_dialog_captcha_title = 0x7f1104af;
  public static final int passport_dialog_doing_login = 0x7f1104b0;
  public static final int passport_dialog_doing_register = 0x7f1104b1;
  public static final int passport_dialog_is_my_account = 0x7f1104b2;
  public static final int passport_dialog_is_your_mi_account = 0x7f1104b3;
  public static final int passport_dialog_loading = 0x7f1104b4;
  public static final int passport_dialog_nick_name_prefix = 0x7f1104b5;
  public static final int passport_dialog_phone_number_prefix = 0x7f1104b6;
  public static final int passport_dialog_register_other = 0x7f1104b7;
  public static final int passport_doing_query_account = 0x7f1104b8;
  /**
   * The passport_error_ fields (0x7f1104b9 to 0x7f1104ce) include near-duplicates such as
   * empty_password and empty_pwd, and unknow_error and unknown. Each is a distinct value, and a
   * handler must name the exact one it expects.
   */
  public static final int passport_error_auth_fail = 0x7f1104b9;
  public static final int passport_error_device_id = 0x7f1104ba;
  public static final int passport_error_dup_binded_email = 0x7f1104bb;
  public static final int passport_error_empty_password = 0x7f1104bc;
  public static final int passport_error_empty_pwd = 0x7f1104bd;
  public static final int passport_error_empty_user_id = 0x7f1104be;
  public static final int passport_error_invalid_bind_address = 0x7f1104bf;
  public static final int passport_error_length_limit = 0x7f1104c0;
  public static final int passport_error_network = 0x7f1104c1;
  public static final int passport_error_no_password_user = 0x7f1104c2;
  public static final int passport_error_phone = 0x7f1104c3;
  public static final int passport_error_server = 0x7f1104c4;
  public static final int passport_error_sms_limit = 0x7f1104c5;
  public static final int passport_error_ticket_invalid = 0x7f1104c6;
  public static final int passport_error_timeout_network_error = 0x7f1104c7;
  public static final int passport_error_token_expired = 0x7f1104c8;
  public static final int passport_error_unknow_error = 0x7f1104c9;
  public static final int passport_error_unknow_host_network_error = 0x7f1104ca;
  public static final int passport_error_unknow_network_error = 0x7f1104cb;
  public static final int passport_error_unknown = 0x7f1104cc;
  public static final int passport_error_user_name = 0x7f1104cd;
  public static final int passport_error_user_password = 0x7f1104ce;
  public static final int passport_exceed_binded_phone_times_notice = 0x7f1104cf;
  public static final int passport_facebook_login_btn_content_description = 0x7f1104d0;
  public static final int passport_frequency_try_later = 0x7f1104d1;
  public static final int passport_get_login_type_next = 0x7f1104d2;
  public static final int passport_get_phone_verifycode_exceed_limit = 0x7f1104d3;
  public static final int passport_google_login_btn_content_description = 0x7f1104d4;
  public static final int passport_help = 0x7f1104d5;
  public static final int passport_i_know = 0x7f1104d6;
  public static final int passport_identification_expired = 0x7f1104d7;
  public static final int passport_input_captcha_hint = 0x7f1104d8;
  public static final int passport_input_email_address_notice = 0x7f1104d9;
  public static final int passport_input_password_hint = 0x7f1104da;
  public static final int passport_input_phone_number_hint = 0x7f1104db;
  public static final int passport_input_verify_code = 0x7f1104dc;
  public static final int passport_input_voice_captcha_hint = 0x7f1104dd;
  public static final int passport_input_voice_hint = 0x7f1104de;
  public static final int passport_login_by_local_phone_long_text = 0x7f1104df;
  public static final int passport_login_by_local_phone_short_text = 0x7f1104e0;
  public static final int passport_login_other = 0x7f1104e1;
  public static final int passport_login_register_by_local_phone_long_text = 0x7f1104e2;
  public static final int passport_login_with_sns = 0x7f1104e3;
  public static final int passport_logout_account = 0x7f1104e4;
  public static final int passport_mi_account_title = 0x7f1104e5;
  public static final int passport_network_error = 0x7f1104e6;
  public static final int passport_network_error_hint = 0x7f1104e7;
  public static final int passport_network_timeout = 0x7f1104e8;
  public static final int passport_next = 0x7f1104e9;
  public static final int passport_no_account = 0x7f1104ea;
  public static final int passport_oauth_actionbar_title = 0x7f1104eb;
  public static final int passport_oauth_sucess_tip = 0x7f1104ec;
  public static final int passport_open_settings = 0x7f1104ed;
  public static final int passport_page_load_failed = 0x7f1104ee;
  public static final int passport_password_hide_show = 0x7f1104ef;
  public static final int passport_password_login_btn = 0x7f1104f0;
  public static final int passport_password_not_show = 0x7f1104f1;
  public static final int passport_password_show = 0x7f1104f2;
  public static final int passport_phone_auto_login_register_with_local_number = 0x7f1104f3;
  public static final int passport_photo_picker_not_found = 0x7f1104f4;
  public static final int passport_qq_login_btn_content_description = 0x7f1104f5;
  public static final int passport_querying_phone_info = 0x7f1104f6;
  public static final int passport_quick_login_title = 0x7f1104f7;
  public static final int passport_reging = 0x7f1104f8;
  public static final int passport_register_by_local_phone_long_text = 0x7f1104f9;
  public static final int passport_register_by_local_phone_short_text = 0x7f1104fa;
  public static final int passport_register_dialog_positive = 0x7f1104fb;
  public static final int passport_register_dialog_title = 0x7f1104fc;
  public static final int passport_register_restricted = 0x7f1104fd;
  public static final int passport_relogin_notice = 0x7f1104fe;
  public static final int passport_request_agree = 0x7f1104ff;
  public static final int passport_request_camera_permission_message = 0x7f110500;
  public static final int passport_request_cancel = 0x7f110501;
  public static final int passport_request_error_invalid_token = 0x7f110502;
  public static final int passport_request_error_network = 0x7f110503;
  public static final int passport_request_error_unknown = 0x7f110504;
  public static final int passport_request_gallery_permission_message = 0x7f110505;
  public static final int passport_request_permission_title = 0x7f110506;
  public static final int passport_resend_email_reach_limit_message = 0x7f110507;
  public static final int passport_resend_email_reach_limit_title = 0x7f110508;
  public static final int passport_resend_ticket = 0x7f110509;
  public static final int passport_retry = 0x7f11050a;
  public static final int passport_same_new_and_old_pwd = 0x7f11050b;
  public static final int passport_send_sms_to = 0x7f11050c;
  public static final int passport_send_too_many_code = 0x7f11050d;
  public static final int passport_sending_vcode = 0x7f11050e;
  public static final int passport_service_error = 0x7f11050f;
  public static final int passport_set_password_no_phone_msg = 0x7f110510;
  public static final int passport_skip_query_account = 0x7f110511;
  public static final int passport_sns_access_token_expired_warning = 0x7f110512;
  public static final int passport_sns_bind_limit = 0x7f110513;
  /**
   * The thirty-five passport_stat_tip_ fields (0x7f110514 to 0x7f110536) are grouped by page name
   * and then by action. For example, user_info_page_browse is 0x7f11052f and the six
   * user_info_page_click_ actions follow at 0x7f110530 to 0x7f110535.
   */
  public static final int passport_stat_tip_any_page_click_need_help = 0x7f110514;
  public static final int passport_stat_tip_confirm_credential_page_browse = 0x7f110515;
  public static final int passport_stat_tip_confirm_credential_page_click_cancel = 0x7f110516;
  public static final int passport_stat_tip_confirm_credential_page_click_ensure = 0x7f110517;
  public static final int passport_stat_tip_confirm_credential_page_click_forget_password = 0x7f110518;
  public static final int passport_stat_tip_double_sim_login_page_browse = 0x7f110519;
  public static final int passport_stat_tip_double_sim_login_page_click_login_other = 0x7f11051a;
  public static final int passport_stat_tip_double_sim_login_page_click_sim_login = 0x7f11051b;
  public static final int passport_stat_tip_input_login_ticket_page_browse = 0x7f11051c;
  public static final int passport_stat_tip_input_login_ticket_page_click_un_receive_ticket = 0x7f11051d;
  public static final int passport_stat_tip_login_page_login_request_result = 0x7f11051e;
  public static final int passport_stat_tip_password_login_page_browse = 0x7f11051f;
  public static final int passport_stat_tip_password_login_page_click_forget_password = 0x7f110520;
  public static final int passport_stat_tip_password_login_page_click_login = 0x7f110521;
  public static final int passport_stat_tip_password_login_page_click_phone_ticket_login = 0x7f110522;
  public static final int passport_stat_tip_password_login_page_click_register = 0x7f110523;
  public static final int passport_stat_tip_phone_ticket_login_page_browse = 0x7f110524;
  public static final int passport_stat_tip_phone_ticket_login_page_click_next_step = 0x7f110525;
  public static final int passport_stat_tip_phone_ticket_login_page_click_password_login = 0x7f110526;
  public static final int passport_stat_tip_single_sim_login_page_browse = 0x7f110527;
  public static final int passport_stat_tip_single_sim_login_page_click_login_now = 0x7f110528;
  public static final int passport_stat_tip_single_sim_login_page_click_login_other = 0x7f110529;
  public static final int passport_stat_tip_sns_login_page_click_facebook_login = 0x7f11052a;
  public static final int passport_stat_tip_sns_login_page_click_google_login = 0x7f11052b;
  public static final int passport_stat_tip_sns_login_page_click_qq_login = 0x7f11052c;
  public static final int passport_stat_tip_sns_login_page_click_weibo_login = 0x7f11052d;
  public static final int passport_stat_tip_sns_login_page_click_weixin_login = 0x7f11052e;
  public static final int passport_stat_tip_user_info_page_browse = 0x7f11052f;
  public static final int passport_stat_tip_user_info_page_click_avatar = 0x7f110530;
  public static final int passport_stat_tip_user_info_page_click_change_password = 0x7f110531;
  public static final int passport_stat_tip_user_info_page_click_login_out = 0x7f110532;
  public static final int passport_stat_tip_user_info_page_click_nickname = 0x7f110533;
  public static final int passport_stat_tip_user_info_page_click_safe_email = 0x7f110534;
  public static final int passport_stat_tip_user_info_page_click_safe_phone = 0x7f110535;
  public static final int passport_system_error = 0x7f110536;
  public static final int passport_talkback_image_captcha = 0x7f110537;
  public static final int passport_talkback_switch_image_captcha = 0x7f110538;
  public static final int passport_talkback_switch_voice_captcha = 0x7f110539;
  public static final int passport_talkback_voice_captcha = 0x7f11053a;
  public static final int passport_third_sns_service_unavailable = 0x7f11053b;
  public static final int passport_ticket_send_by_second = 0x7f11053c;
  public static final int passport_to_forget_password = 0x7f11053d;
  public static final int passport_to_password_login = 0x7f11053e;
  public static final int passport_to_verify_code_login = 0x7f11053f;
  public static final int passport_unknown_error = 0x7f110540;
  public static final int passport_unknown_host_network_error = 0x7f110541;
  /**
   * The nine passport_user_agreement_hint_ fields (0x7f110542 to 0x7f11054a) are variants told
   * apart by suffix. Code choosing among them must decide on the variant itself and then name the
   * field.
   */
  public static final int passport_user_agreement_hint_3rd_app = 0x7f110542;
  public static final int passport_user_agreement_hint_3rd_app_mobile = 0x7f110543;
  public static final int passport_user_agreement_hint_3rd_app_with_telecom = 0x7f110544;
  public static final int passport_user_agreement_hint_3rd_app_with_unicom = 0x7f110545;
  public static final int passport_user_agreement_hint_default = 0x7f110546;
  public static final int passport_user_agreement_hint_first_login = 0x7f110547;
  public static final int passport_user_agreement_hint_with_mobile = 0x7f110548;
  public static final int passport_user_agreement_hint_with_telecom = 0x7f110549;
  public static final int passport_user_agreement_hint_with_unicom = 0x7f11054a;
  public static final int passport_user_avatar_update_title = 0x7f11054b;
  public static final int passport_user_avatar_uploading = 0x7f11054c;
  public static final int passport_user_id_hint = 0x7f11054d;
  public static final int passport_user_name_phone_number = 0x7f11054e;
  public static final int passport_user_password_hint = 0x7f11054f;
  public static final int passport_vcode_what_app_send_prompt = 0x7f110550;
  public static final int passport_wechat_not_install = 0x7f110551;
  public static final int passport_weibo_login_btn_content_description = 0x7f110552;
  public static final int passport_weixin_login_btn_content_description = 0x7f110553;
  public static final int passport_wrong_captcha = 0x7f110554;
  public static final int passport_wrong_phone_number_format = 0x7f110555;
  public static final int passport_wrong_vcode = 0x7f110556;
  public static final int passport_wrong_voice = 0x7f110557;
  public static final int password_toggle_content_description = 0x7f110558;
  /**
   * The four path_password_ fields take 0x7f110559 to 0x7f11055c, directly after the passport_
   * block ends at 0x7f110557 and password_toggle_content_description takes 0x7f110558.
   */
  public static final int path_password_eye = 0x7f110559;
  public static final int path_password_eye_mask_strike_through = 0x7f11055a;
  public static final int path_password_eye_mask_visible = 0x7f11055b;
  public static final int path_password_strike_through = 0x7f11055c;
  /**
   * perform_alarm_clock_fail1 and fail2 are consecutive (0x7f11055e, 0x7f11055f). Their suffixes
   * have no underscore, unlike most numbered fields here, so the names must be typed exactly.
   */
  public static final int perform_alarm_clock_fail1 = 0x7f11055e;
  public static final int perform_alarm_clock_fail2 = 0x7f11055f;
  public static final int personal_info_loading = 0x7f110560;
  public static final int personal_vendor_tts = 0x7f110561;
  public static final int personal_vendor_tts_summary = 0x7f110562;
  public static final int photo = 0x7f110586;
  public static final int play_info_card_music_pause_text = 0x7f11058d;
  public static final int play_info_card_music_play_text = 0x7f11058e;
  public static final int play_joke_image_tip_text = 0x7f11058f;
  /**
   * player_score_board (0x7f110590) is followed by its four suffixed forms at 0x7f110591 to
   * 0x7f110594. The plain name sorts first because it is a prefix of the others.
   */
  public static final int player_score_board = 0x7f110590;
  public static final int player_score_board_country = 0x7f110591;
  public static final int player_score_board_num_of_goals = 0x7f110592;
  public static final int player_score_board_player = 0x7f110593;
  public static final int player_score_board_rank = 0x7f110594;
  public static final int please_input_nickname = 0x7f110597;
  public static final int please_login_to_mi = 0x7f110598;
  public static final int please_unlock_first = 0x7f11059b;
  public static final int please_use_the_mobile = 0x7f11059d;
  public static final int pm = 0x7f11059e;
  /**
   * The five power_application_ fields run from 0x7f11059f to 0x7f1105a3: cancel, content, no_tip,
   * sure, title. A dialog built from them names each part separately.
   */
  public static final int power_application_cancel = 0x7f11059f;
  public static final int power_application_content = 0x7f1105a0;
  public static final int power_application_no_tip = 0x7f1105a1;
  public static final int power_application_sure = 0x7f1105a2;
  public static final int power_application_title = 0x7f1105a3;
  public static final int preference_copied = 0x7f1105a4;
  public static final int privacy_calendar_guide_content = 0x7f1105a5;
  public static final int privacy_calendar_guide_msg = 0x7f1105a6;
  public static final int privacy_calendar_guide_title = 0x7f1105a7;
  public static final int privacy_calendar_open = 0x7f1105a8;
  /**
   * progress_00_00 is a single field with value 0x7f1105af. Its digits are part of the name and
   * are not read as numbers by any code here.
   */
  public static final int progress_00_00 = 0x7f1105af;
  public static final int qq_application_id = 0x7f1105b0;
  /**
   * The nineteen qq_error_ fields fill 0x7f1105b1 to 0x7f1105c3, with the qq_error_play_ group
   * inside. The other qq_ fields follow in name order up to qq_version_too_old at 0x7f1105c9.
   */
  public static final int qq_error_auth_failed = 0x7f1105b1;
  public static final int qq_error_invalid_app = 0x7f1105b2;
  public static final int qq_error_no_permission = 0x7f1105b3;
  public static final int qq_error_over_no_network = 0x7f1105b4;
  public static final int qq_error_over_no_storage = 0x7f1105b5;
  public static final int qq_error_over_sea_forbidden = 0x7f1105b6;
  public static final int qq_error_play_failure = 0x7f1105b7;
  public static final int qq_error_play_green_no_permission = 0x7f1105b8;
  public static final int qq_error_play_no_media = 0x7f1105b9;
  public static final int qq_error_play_no_permission = 0x7f1105ba;
  public static final int qq_error_play_no_right = 0x7f1105bb;
  public static final int qq_error_play_pay_song = 0x7f1105bc;
  public static final int qq_error_play_roaming_data = 0x7f1105bd;
  public static final int qq_error_play_too_often = 0x7f1105be;
  public static final int qq_error_play_unknown = 0x7f1105bf;
  public static final int qq_error_policy_not_agreed = 0x7f1105c0;
  public static final int qq_error_server_failure = 0x7f1105c1;
  public static final int qq_error_service_initiating_timeout = 0x7f1105c2;
  public static final int qq_error_user_authentication = 0x7f1105c3;
  public static final int qq_login_protocol_scheme = 0x7f1105c4;
  public static final int qq_no_collect_music = 0x7f1105c5;
  public static final int qq_not_favorite_song = 0x7f1105c6;
  public static final int qq_slogan = 0x7f1105c7;
  public static final int qq_uninstall_app_failure = 0x7f1105c8;
  public static final int qq_version_too_old = 0x7f1105c9;
  /**
   * The query_ battery fields (0x7f1105ca to 0x7f1105cc, then 0x7f1105ee and 0x7f1105ef) are
   * interleaved with the query_max_, query_mm_, query_money_, query_number_ and query_qq_ blocks.
   * That is because 'a', 'e', 'm', 'n', 'q', 'r' and 's' sort in that order.
   */
  public static final int query_alarm_battery = 0x7f1105ca;
  public static final int query_bluetooth_battery = 0x7f1105cb;
  public static final int query_earphone_battery = 0x7f1105cc;
  public static final int query_edit_string = 0x7f1105cd;
  /**
   * Each query_ answer family has numbered _answer_N fields followed by _zero_answer_N fields. For
   * example query_max_group_answer_1 and _2 are 0x7f1105ce and 0x7f1105cf, then
   * query_max_group_zero_answer_1 and _2 are 0x7f1105d0 and 0x7f1105d1. A random pick among
   * variants is safest from an array of the named fields, since the families have different counts
   * (two, three or four).
   */
  public static final int query_max_group_answer_1 = 0x7f1105ce;
  public static final int query_max_group_answer_2 = 0x7f1105cf;
  public static final int query_max_group_zero_answer_1 = 0x7f1105d0;
  public static final int query_max_group_zero_answer_2 = 0x7f1105d1;
  public static final int query_max_person_answer_1 = 0x7f1105d2;
  public static final int query_max_person_answer_2 = 0x7f1105d3;
  public static final int query_max_person_zero_answer_1 = 0x7f1105d4;
  public static final int query_max_person_zero_answer_2 = 0x7f1105d5;
  public static final int query_mm_money_answer_1 = 0x7f1105d6;
  public static final int query_mm_money_answer_2 = 0x7f1105d7;
  public static final int query_mm_money_answer_3 = 0x7f1105d8;
  public static final int query_mm_money_answer_4 = 0x7f1105d9;
  public static final int query_mm_money_zero_answer_1 = 0x7f1105da;
  public static final int query_mm_money_zero_answer_2 = 0x7f1105db;
  public static final int query_money_total_answer_1 = 0x7f1105dc;
  public static final int query_money_total_answer_2 = 0x7f1105dd;
  public static final int query_money_total_answer_3 = 0x7f1105de;
  public static final int query_money_total_answer_4 = 0x7f1105df;
  public static final int query_money_total_zero_answer_1 = 0x7f1105e0;
  public static final int query_money_total_zero_answer_2 = 0x7f1105e1;
  public static final int query_number_total_answer_1 = 0x7f1105e2;
  public static final int query_number_total_answer_2 = 0x7f1105e3;
  public static final int query_number_total_answer_3 = 0x7f1105e4;
  public static final int query_number_total_zero_answer_1 = 0x7f1105e5;
  public static final int query_number_total_zero_answer_2 = 0x7f1105e6;
  public static final int query_number_total_zero_answer_3 = 0x7f1105e7;
  public static final int query_qq_money_answer_1 = 0x7f1105e8;
  public static final int query_qq_money_answer_2 = 0x7f1105e9;
  public static final int query_qq_money_answer_3 = 0x7f1105ea;
  public static final int query_qq_money_answer_4 = 0x7f1105eb;
  public static final int query_qq_money_zero_answer_1 = 0x7f1105ec;
  public static final int query_qq_money_zero_answer_2 = 0x7f1105ed;
  public static final int query_remaining_battery = 0x7f1105ee;
  public static final int query_soundbox_battery = 0x7f1105ef;
  public static final int query_unsupport = 0x7f1105f0;
  /**
   * read_contacts_permission_refused and read_phone_permission_refused are consecutive
   * (0x7f1105f7, 0x7f1105f8). write_contacts_permission_explain is far away at 0x7f1108cf.
   */
  public static final int read_contacts_permission_refused = 0x7f1105f7;
  public static final int read_phone_permission_refused = 0x7f1105f8;
  public static final int recommend_item_position = 0x7f1105fc;
  public static final int recommend_item_visibility = 0x7f1105fd;
  /**
   * The record_ fields fill 0x7f1105fe to 0x7f110620 without a skipped value. The
   * quit_confirm_dialog_ and quit_continue_dialog_ groups sort before record_recommend_ and
   * record_text, since "q" comes before "r" and "t".
   */
  public static final int record_complete_gray_click_toast = 0x7f1105fe;
  public static final int record_environment_check_ok_toast = 0x7f1105ff;
  public static final int record_note_20_text = 0x7f110600;
  public static final int record_note_example_sex_choice_text = 0x7f110601;
  public static final int record_note_recordtext = 0x7f110602;
  public static final int record_ok_toast = 0x7f110603;
  public static final int record_quit_confirm_dialog_cancle = 0x7f110604;
  public static final int record_quit_confirm_dialog_note = 0x7f110605;
  public static final int record_quit_confirm_dialog_ok = 0x7f110606;
  public static final int record_quit_confirm_dialog_text = 0x7f110607;
  public static final int record_quit_continue_dialog_ok = 0x7f110608;
  public static final int record_quit_continue_dialog_rerecord = 0x7f110609;
  public static final int record_quit_continue_dialog_text = 0x7f11060a;
  public static final int record_quit_continue_dialog_title = 0x7f11060b;
  /**
   * The eight record_recommend_text_ suffixes are two-digit pairs, 11, 12, 21, 22, 31, 32, 41 and
   * 42, at 0x7f11060c to 0x7f110613. For pair p and item i (each 1 or 2), the value is 0x7f11060c
   * + 2(p - 1) + (i - 1). For example p = 3, i = 2 gives 0x7f110611 (record_recommend_text_32).
   * That only holds while the suffixes stay single digits.
   */
  public static final int record_recommend_text_11 = 0x7f11060c;
  public static final int record_recommend_text_12 = 0x7f11060d;
  public static final int record_recommend_text_21 = 0x7f11060e;
  public static final int record_recommend_text_22 = 0x7f11060f;
  public static final int record_recommend_text_31 = 0x7f110610;
  public static final int record_recommend_text_32 = 0x7f110611;
  public static final int record_recommend_text_41 = 0x7f110612;
  public static final int record_recommend_text_42 = 0x7f110613;
  public static final int record_text = 0x7f110614;
  /**
   * Here the numbered suffixes do not line up with value order. description_01 to _04 are
   * 0x7f110615 to 0x7f110618, but the themed titles sort by theme word (love_title_02,
   * movie_title_03, simple_title_04, story_title_01). So story_title_01 comes last, at 0x7f11061c.
   * Pair a description with its themed title by explicit naming.
   */
  public static final int record_text_choice_description_01 = 0x7f110615;
  public static final int record_text_choice_description_02 = 0x7f110616;
  public static final int record_text_choice_description_03 = 0x7f110617;
  public static final int record_text_choice_description_04 = 0x7f110618;
  public static final int record_text_choice_love_title_02 = 0x7f110619;
  public static final int record_text_choice_movie_title_03 = 0x7f11061a;
  public static final int record_text_choice_simple_title_04 = 0x7f11061b;
  public static final int record_text_choice_story_title_01 = 0x7f11061c;
  /**
   * The plain record_text_choice_title_01 to _04 come after every themed title, because "title"
   * sorts after "story" and "simple". They take 0x7f11061d to 0x7f110620, in suffix order.
   */
  public static final int record_text_choice_title_01 = 0x7f11061d;
  public static final int record_text_choice_title_02 = 0x7f11061e;
  public static final int record_text_choice_title_03 = 0x7f11061f;
  public static final int record_text_choice_title_04 = 0x7f110620;
  public static final int redbook_detail_key = 0x7f110621;
  public static final int redbook_map_key = 0x7f110622;
  public static final int remaining_battery = 0x7f110623;
  public static final int reply_no_sim_card = 0x7f110624;
  public static final int restrict_driving_and_text = 0x7f11062d;
  public static final int restrict_driving_format = 0x7f11062e;
  public static final int saturday = 0x7f110632;
  public static final int saturday_short = 0x7f110633;
  public static final int saturday_shortest = 0x7f110634;
  public static final int screencap_app_not_installed = 0x7f11063b;
  public static final int search_menu_title = 0x7f11063c;
  public static final int select_grade = 0x7f11063d;
  public static final int send = 0x7f11063f;
  public static final int send_diagnosis_log = 0x7f110640;
  public static final int sending = 0x7f110642;
  /**
   * server_error_1 to _4 take 0x7f110643 to 0x7f110646, and server_error_timeout follows at
   * 0x7f110647. Digits sort before letters, so a fifth numbered entry would land before timeout
   * and move its value.
   */
  public static final int server_error_1 = 0x7f110643;
  public static final int server_error_2 = 0x7f110644;
  public static final int server_error_3 = 0x7f110645;
  public static final int server_error_4 = 0x7f110646;
  public static final int server_error_timeout = 0x7f110647;
  public static final int service_proxy = 0x7f110648;
  public static final int setting_title = 0x7f110663;
  public static final int shaanxi_dialect = 0x7f11066d;
  public static final int shandong_dialect = 0x7f11066e;
  public static final int shanxi_dialect = 0x7f11066f;
  /**
   * The share_ fields span 0x7f110670 to 0x7f11068a with one jump, from share_dialog_type_wx
   * (0x7f11067c) to share_network_unavailable_alert (0x7f11067f). Lookups must go by name, not by
   * distance from share_ai_summary.
   */
  public static final int share_ai_summary = 0x7f110670;
  public static final int share_ai_title = 0x7f110671;
  public static final int share_animation_buble_text = 0x7f110672;
  public static final int share_animation_logo_description = 0x7f110673;
  public static final int share_app_not_install_alert = 0x7f110674;
  public static final int share_content_no_able_share_alert = 0x7f110675;
  public static final int share_data_content_text = 0x7f110676;
  public static final int share_data_content_title = 0x7f110677;
  public static final int share_dialog_title = 0x7f110678;
  /**
   * The four share_dialog_type_ fields (0x7f110679 to 0x7f11067c) sort moments, qq, weibo, wx.
   * Code that maps a share target to a label names each field. Index arithmetic works only as long
   * as this exact alphabetical order holds.
   */
  public static final int share_dialog_type_moments = 0x7f110679;
  public static final int share_dialog_type_qq = 0x7f11067a;
  public static final int share_dialog_type_weibo = 0x7f11067b;
  public static final int share_dialog_type_wx = 0x7f11067c;
  public static final int share_network_unavailable_alert = 0x7f11067f;
  public static final int share_save_picture = 0x7f110680;
  public static final int share_save_screenshot_fail = 0x7f110681;
  public static final int share_save_screenshot_success = 0x7f110682;
  public static final int share_save_url = 0x7f110683;
  public static final int share_skill = 0x7f110684;
  public static final int share_toast_cancel = 0x7f110685;
  public static final int share_toast_error = 0x7f110686;
  public static final int share_toast_success = 0x7f110687;
  public static final int share_tts_to_wx_desc = 0x7f110688;
  public static final int share_tts_to_wx_title = 0x7f110689;
  public static final int share_url_copy = 0x7f11068a;
  public static final int shortcut_bar_text = 0x7f11068b;
  public static final int show_pinyin = 0x7f11068c;
  /**
   * The socialize_ fields (0x7f110691 to 0x7f110697) repeat share-toast names that also exist
   * under share_toast_ (0x7f110685 to 0x7f110687). The two sets are separate values, so comparing
   * against one set never matches the other.
   */
  public static final int socialize_login_cancel = 0x7f110691;
  public static final int socialize_need_install_qq = 0x7f110692;
  public static final int socialize_need_install_wb = 0x7f110693;
  public static final int socialize_need_install_wx = 0x7f110694;
  public static final int socialize_share_toast_cancel = 0x7f110695;
  public static final int socialize_share_toast_error = 0x7f110696;
  public static final int socialize_share_toast_success = 0x7f110697;
  /**
   * The twenty-four solar_term_ fields fill 0x7f110698 to 0x7f1106af (0x18 values) alphabetically,
   * from autumn_begins to winter_solstice, not in their order through the year. Code that indexes
   * terms by position in the year needs its own array of these fields.
   */
  public static final int solar_term_autumn_begins = 0x7f110698;
  public static final int solar_term_autumn_equinox = 0x7f110699;
  public static final int solar_term_clear_and_bright = 0x7f11069a;
  public static final int solar_term_cold_dews = 0x7f11069b;
  public static final int solar_term_grain_buds = 0x7f11069c;
  public static final int solar_term_grain_in_ear = 0x7f11069d;
  public static final int solar_term_grain_rain = 0x7f11069e;
  public static final int solar_term_great_cold = 0x7f11069f;
  public static final int solar_term_great_heat = 0x7f1106a0;
  public static final int solar_term_heavy_snow = 0x7f1106a1;
  public static final int solar_term_hoar_frost_falls = 0x7f1106a2;
  public static final int solar_term_insects_awaken = 0x7f1106a3;
  public static final int solar_term_light_snow = 0x7f1106a4;
  public static final int solar_term_slight_cold = 0x7f1106a5;
  public static final int solar_term_slight_heat = 0x7f1106a6;
  public static final int solar_term_spring_begins = 0x7f1106a7;
  public static final int solar_term_stopping_the_heat = 0x7f1106a8;
  public static final int solar_term_summer_begins = 0x7f1106a9;
  public static final int solar_term_summer_solstice = 0x7f1106aa;
  public static final int solar_term_the_rains = 0x7f1106ab;
  public static final int solar_term_vernal_equinox = 0x7f1106ac;
  public static final int solar_term_white_dews = 0x7f1106ad;
  public static final int solar_term_winter_begins = 0x7f1106ae;
  public static final int solar_term_winter_solstice = 0x7f1106af;
  public static final int soundbox_battery = 0x7f1106b0;
  public static final int source_baotu = 0x7f1106b1;
  public static final int sso_token_get_failed = 0x7f1106b9;
  public static final int start_record_btn_text = 0x7f1106ba;
  public static final int start_record_txt_text = 0x7f1106bb;
  public static final int status_bar_notification_info_overflow = 0x7f1106bc;
  public static final int success_note_text = 0x7f1106c0;
  public static final int summary_collapsed_preference_list = 0x7f1106c1;
  /**
   * sunday, sunday_short and sunday_shortest are 0x7f1106c6 to 0x7f1106c8. Sunday's triple sits
   * between saturday's (0x7f110632) and thursday's (0x7f11074e), which is one more sign that
   * weekday triples are placed by name.
   */
  public static final int sunday = 0x7f1106c6;
  public static final int sunday_short = 0x7f1106c7;
  public static final int sunday_shortest = 0x7f1106c8;
  public static final int sure = 0x7f1106c9;
  public static final int switch_pane_list_text_mixsize = 0x7f1106ca;
  public static final int switch_pane_list_text_more = 0x7f1106cb;
  public static final int switch_panel_list_state_off = 0x7f1106cc;
  /**
   * The template_ fields (0x7f1106d7 to 0x7f1106e0) include template_stock_detail_price_title_
   * entries in name order (close, current, highest, lowest). Their order does not follow how
   * prices are usually read.
   */
  public static final int template_alarm = 0x7f1106d7;
  public static final int template_qabot_card_paragraph_image_title = 0x7f1106d8;
  public static final int template_qabot_card_paragraph_more_images = 0x7f1106d9;
  public static final int template_qabot_list_card_widely_needs_item_symbol = 0x7f1106da;
  public static final int template_stock_description = 0x7f1106db;
  public static final int template_stock_detail_price_title_close = 0x7f1106dc;
  public static final int template_stock_detail_price_title_current = 0x7f1106dd;
  public static final int template_stock_detail_price_title_highest = 0x7f1106de;
  public static final int template_stock_detail_price_title_lowest = 0x7f1106df;
  public static final int template_stock_futures_description = 0x7f1106e0;
  public static final int temporary_not_available = 0x7f1106e1;
  public static final int text_card_teaching_btn_txt = 0x7f1106ea;
  /**
   * The the_ holiday fields span 0x7f11071d to 0x7f11074d with several passed-over values, for
   * example 0x7f110722 between the_armys_day and the_childrens_day. They are strictly
   * alphabetical, so neither solar nor lunar date order can be read from their values.
   */
  public static final int the_anniversary_of_lifting_martial_law = 0x7f11071d;
  public static final int the_anti_aggression_day = 0x7f11071e;
  public static final int the_arbor_day = 0x7f11071f;
  public static final int the_armed_forces_day = 0x7f110720;
  public static final int the_armys_day = 0x7f110721;
  public static final int the_childrens_day = 0x7f110723;
  public static final int the_chinese_youth_day = 0x7f110724;
  public static final int the_christmas_day = 0x7f110725;
  public static final int the_double_ninth_festival = 0x7f110726;
  public static final int the_dragon_boat_festival = 0x7f110728;
  public static final int the_easter_day = 0x7f11072a;
  public static final int the_eve_of_the_spring_festival = 0x7f11072b;
  /**
   * The numbered-day fields among the holidays are scattered by spelling: the_fifth_day
   * 0x7f11072c, the_forth_day 0x7f11072e, the_second_day 0x7f110741, the_seventh_day 0x7f110742,
   * the_sixth_day 0x7f110743, the_third_day 0x7f110748. Selecting day n needs a table indexed by
   * n.
   */
  public static final int the_fifth_day = 0x7f11072c;
  public static final int the_fools_day = 0x7f11072d;
  public static final int the_forth_day = 0x7f11072e;
  public static final int the_hksar_establishment_day = 0x7f11072f;
  public static final int the_international_womens_day = 0x7f110730;
  public static final int the_laba_festival = 0x7f110731;
  public static final int the_labour_day = 0x7f110734;
  public static final int the_lantern_festival = 0x7f110735;
  public static final int the_mid_autumn_festival = 0x7f110736;
  public static final int the_national_day = 0x7f110738;
  public static final int the_national_father_day = 0x7f110739;
  public static final int the_new_years_day = 0x7f11073a;
  public static final int the_night_of_sevens = 0x7f11073b;
  public static final int the_partys_day = 0x7f11073c;
  public static final int the_peace_day = 0x7f11073d;
  public static final int the_retrocession_day = 0x7f110740;
  public static final int the_second_day = 0x7f110741;
  public static final int the_seventh_day = 0x7f110742;
  public static final int the_sixth_day = 0x7f110743;
  public static final int the_spirit_festival = 0x7f110744;
  public static final int the_spring_festival = 0x7f110745;
  public static final int the_teachers_day = 0x7f110747;
  public static final int the_third_day = 0x7f110748;
  public static final int the_tw_childrens_day = 0x7f110749;
  public static final int the_tw_youth_day = 0x7f11074a;
  public static final int the_united_nations_day = 0x7f11074b;
  public static final int the_valentines_day = 0x7f11074c;
  public static final int the_water_lantern_festival = 0x7f11074d;
  public static final int thursday = 0x7f11074e;
  public static final int thursday_short = 0x7f11074f;
  public static final int thursday_shortest = 0x7f110750;
  public static final int tianjin_dialect = 0x7f110752;
  /**
   * The time_picker_ fields (0x7f110753 to 0x7f110755) go dialog_title, label_hour, label_minute.
   * The date_picker_ labels are separate values near 0x7f1101e8.
   */
  public static final int time_picker_dialog_title = 0x7f110753;
  public static final int time_picker_label_hour = 0x7f110754;
  public static final int time_picker_label_minute = 0x7f110755;
  public static final int tip_enable_accessibility_for_map_control = 0x7f110756;
  public static final int tip_enable_accessibility_for_media_control = 0x7f110757;
  public static final int title_overlay_permission_request = 0x7f110758;
  /**
   * The toast_ fields run from 0x7f110762 to 0x7f110786 with many passed-over values. The
   * tts-state toasts group by state word (audit_failed, auditing, failed, training, waiting) and
   * then by action (cannot_edit, cannot_selected), each pair its own value.
   */
  public static final int toast_add_share_failed = 0x7f110762;
  public static final int toast_add_share_tts_success = 0x7f110763;
  public static final int toast_audit_failed_tts_cannot_selected = 0x7f110765;
  public static final int toast_auditing_tts_cannot_edit = 0x7f110766;
  public static final int toast_auditing_tts_cannot_selected = 0x7f110767;
  public static final int toast_failed_tts_cannot_selected = 0x7f11076a;
  public static final int toast_loading_data_failed = 0x7f11076c;
  public static final int toast_name_count_exceed = 0x7f110771;
  public static final int toast_no_alert_window_permission = 0x7f110773;
  public static final int toast_selected_tts_cannot_delete = 0x7f11077d;
  public static final int toast_share_failed = 0x7f11077f;
  public static final int toast_training_tts_cannot_edit = 0x7f110781;
  public static final int toast_training_tts_cannot_selected = 0x7f110782;
  public static final int toast_tts_model_count_exceed = 0x7f110783;
  public static final int toast_waiting_tts_cannot_edit = 0x7f110784;
  public static final int toast_waiting_tts_cannot_selected = 0x7f110785;
  public static final int toast_wifi_speed_low = 0x7f110786;
  /**
   * today (0x7f110788) and tomorrow (0x7f11078a) are near each other, but yesterday is far off at
   * 0x7f110916. A relative-day offset of -1, 0 or +1 must go through a three-entry table, not
   * arithmetic.
   */
  public static final int today = 0x7f110788;
  public static final int today_history_compute_results = 0x7f110789;
  public static final int tomorrow = 0x7f11078a;
  public static final int training_tts = 0x7f11078c;
  public static final int transform_to_decimal = 0x7f11078d;
  public static final int try_listen_gray_click_toast = 0x7f11078f;
  public static final int try_listen_pause_txt = 0x7f110790;
  public static final int try_listen_text = 0x7f110791;
  /**
   * tts_need_unlock_first_new_1 to _3 are contiguous (0x7f110792 to 0x7f110794). With single-digit
   * suffixes, variant n is 0x7f110791 + n for n from 1 to 3.
   */
  public static final int tts_need_unlock_first_new_1 = 0x7f110792;
  public static final int tts_need_unlock_first_new_2 = 0x7f110793;
  public static final int tts_need_unlock_first_new_3 = 0x7f110794;
  public static final int tts_vendor_huopokeai = 0x7f110795;
  public static final int tts_vendor_huopokeai_summary = 0x7f110797;
  public static final int tts_vendor_shop_text = 0x7f11079b;
  public static final int tts_vendor_shop_text_description = 0x7f11079c;
  /**
   * tuesday, tuesday_short and tuesday_shortest take 0x7f1107a3 to 0x7f1107a5. After them the
   * values leap to 0x7f11085d at unsupport_playmode, a gap of 0xb8 (184).
   */
  public static final int tuesday = 0x7f1107a3;
  public static final int tuesday_short = 0x7f1107a4;
  public static final int tuesday_shortest = 0x7f1107a5;
  public static final int unsupport_playmode = 0x7f11085d;
  /**
   * update_lucky_money_answer (0x7f11085e) and the upload_success_ fields (0x7f11085f to
   * 0x7f110862) sort by "upd" before "upl". upload_success_text, _text_ing and _text_time run in
   * that order because the shorter name is a prefix of the others.
   */
  public static final int update_lucky_money_answer = 0x7f11085e;
  public static final int upload_success_note_text = 0x7f11085f;
  public static final int upload_success_text = 0x7f110860;
  public static final int upload_success_text_ing = 0x7f110861;
  public static final int upload_success_text_time = 0x7f110862;
  public static final int user_privacy_protocol_text = 0x7f110865;
  public static final int user_privacy_protocol_toast = 0x7f110866;
  public static final int user_teach_title_left = 0x7f110868;
  public static final int user_teach_title_right = 0x7f110869;
  public static final int user_teach_title_right_on_content = 0x7f11086a;
  /**
   * v3_scroll_up (0x7f11086b) sorts before the v7_preference_ pair (0x7f11086c, 0x7f11086d) by the
   * digits 3 and 7. The digits are part of the names, not numbers the code reads.
   */
  public static final int v3_scroll_up = 0x7f11086b;
  public static final int v7_preference_off = 0x7f11086c;
  public static final int v7_preference_on = 0x7f11086d;
  /**
   * The thirty-eight vendor_ fields fill 0x7f110870 to 0x7f110895 with no skipped value. The
   * vendor_tts_ group inside them ranges from avatar_uploading to upload_avatar_failed in plain
   * name order.
   */
  public static final int vendor_cancel = 0x7f110870;
  public static final int vendor_help = 0x7f110871;
  public static final int vendor_leading_read = 0x7f110872;
  public static final int vendor_name_text = 0x7f110873;
  public static final int vendor_note_next = 0x7f110874;
  public static final int vendor_progress_bar_text = 0x7f110875;
  /**
   * vendor_record_sex_female and vendor_record_sex_male are consecutive (0x7f110876, 0x7f110877),
   * followed by vendor_record_sex_toast. Mapping a two-way choice to a label takes a named pair,
   * since female sorts first only because 'f' precedes 'm'.
   */
  public static final int vendor_record_sex_female = 0x7f110876;
  public static final int vendor_record_sex_male = 0x7f110877;
  public static final int vendor_record_sex_toast = 0x7f110878;
  public static final int vendor_rename_only_enable_in_phone = 0x7f110879;
  public static final int vendor_setting_activity_title = 0x7f11087a;
  public static final int vendor_shop_description_disSupport_diy = 0x7f11087b;
  public static final int vendor_shop_description_support_diy = 0x7f11087c;
  public static final int vendor_tts_avatar_uploading = 0x7f11087d;
  public static final int vendor_tts_change_avatar = 0x7f11087e;
  /**
   * The three vendor_tts_complete_ fields run current_last, current_then_next, first_one
   * (0x7f11087f to 0x7f110881). A caller choosing by position in a sequence (first, middle, last)
   * must map each case to its field.
   */
  public static final int vendor_tts_complete_current_last = 0x7f11087f;
  public static final int vendor_tts_complete_current_then_next = 0x7f110880;
  public static final int vendor_tts_complete_first_one = 0x7f110881;
  public static final int vendor_tts_confirm_edit_name = 0x7f110882;
  public static final int vendor_tts_demo_content = 0x7f110883;
  public static final int vendor_tts_edit_failed = 0x7f110884;
  public static final int vendor_tts_edit_network_failed = 0x7f110885;
  public static final int vendor_tts_loading = 0x7f110886;
  public static final int vendor_tts_no_account = 0x7f110887;
  public static final int vendor_tts_no_network = 0x7f110888;
  public static final int vendor_tts_original_hint = 0x7f110889;
  public static final int vendor_tts_pick_from_gallery = 0x7f11088a;
  public static final int vendor_tts_progress_text = 0x7f11088b;
  public static final int vendor_tts_recheck = 0x7f11088c;
  public static final int vendor_tts_server_unavailable = 0x7f11088d;
  public static final int vendor_tts_take_photo = 0x7f11088e;
  public static final int vendor_tts_text = 0x7f11088f;
  public static final int vendor_tts_time_left = 0x7f110890;
  public static final int vendor_tts_title_summary = 0x7f110891;
  public static final int vendor_tts_too_noisy_pls_select_quiet_env = 0x7f110892;
  public static final int vendor_tts_upload_avatar_failed = 0x7f110893;
  public static final int vendor_upload_failed_response_null = 0x7f110894;
  public static final int vendor_upload_loading_text = 0x7f110895;
  public static final int voice_assist_not_continue = 0x7f11089e;
  public static final int voice_settings = 0x7f11089f;
  public static final int waiting_to_train = 0x7f1108a1;
  public static final int web_loading_retry_text = 0x7f1108a2;
  public static final int web_loading_text = 0x7f1108a3;
  public static final int wechat_application_id = 0x7f1108a4;
  public static final int wechat_scope = 0x7f1108a5;
  public static final int wechat_state = 0x7f1108a6;
  /**
   * wednesday, wednesday_short and wednesday_shortest take 0x7f1108a7 to 0x7f1108a9, the last of
   * the seven weekday triples by value.
   */
  public static final int wednesday = 0x7f1108a7;
  public static final int wednesday_short = 0x7f1108a8;
  public static final int wednesday_shortest = 0x7f1108a9;
  public static final int weibo_application_id = 0x7f1108aa;
  public static final int weibo_redirect_uri = 0x7f1108ab;
  public static final int weixin_cancel = 0x7f1108ac;
  public static final int weixin_confirm = 0x7f1108ad;
  public static final int whole_achievement_group_card_title = 0x7f1108b0;
  public static final int wireless_screen_mirroring_notification = 0x7f1108cc;
  public static final int word_card_queryEditBar_hint = 0x7f1108ce;
  public static final int write_contacts_permission_explain = 0x7f1108cf;
  /**
   * The forty wwy_error_ fields fill 0x7f1108d0 to 0x7f1108f7 with their numeric suffixes sorted
   * as text: 0, 10, 1000, 1010, ..., 1511, 20, 200, 30, 40, 410, 45, ... 999. So wwy_error_20
   * (0x7f1108dd) is above wwy_error_1511 (0x7f1108dc). Turning a numeric code into its field needs
   * a map keyed by the code, and a code with no matching name needs a fallback chosen by the
   * caller.
   */
  public static final int wwy_error_0 = 0x7f1108d0;
  public static final int wwy_error_10 = 0x7f1108d1;
  public static final int wwy_error_1000 = 0x7f1108d2;
  public static final int wwy_error_1010 = 0x7f1108d3;
  public static final int wwy_error_1020 = 0x7f1108d4;
  public static final int wwy_error_1030 = 0x7f1108d5;
  public static final int wwy_error_1040 = 0x7f1108d6;
  public static final int wwy_error_1050 = 0x7f1108d7;
  public static final int wwy_error_1060 = 0x7f1108d8;
  public static final int wwy_error_1501 = 0x7f1108d9;
  public static final int wwy_error_1502 = 0x7f1108da;
  public static final int wwy_error_1510 = 0x7f1108db;
  public static final int wwy_error_1511 = 0x7f1108dc;
  /**
   * wwy_error_20 follows wwy_error_1511 because the character '2' sorts after '1' whatever the
   * lengths. This is the same text ordering that puts chinese_day_2 after chinese_day_19.
   */
  public static final int wwy_error_20 = 0x7f1108dd;
  public static final int wwy_error_200 = 0x7f1108de;
  public static final int wwy_error_30 = 0x7f1108df;
  public static final int wwy_error_40 = 0x7f1108e0;
  public static final int wwy_error_410 = 0x7f1108e1;
  public static final int wwy_error_45 = 0x7f1108e2;
  public static final int wwy_error_46 = 0x7f1108e3;
  public static final int wwy_error_50 = 0x7f1108e4;
  public static final int wwy_error_500 = 0x7f1108e5;
  public static final int wwy_error_501 = 0x7f1108e6;
  public static final int wwy_error_502 = 0x7f1108e7;
  public static final int wwy_error_504 = 0x7f1108e8;
  public static final int wwy_error_506 = 0x7f1108e9;
  public static final int wwy_error_507 = 0x7f1108ea;
  public static final int wwy_error_508 = 0x7f1108eb;
  public static final int wwy_error_509 = 0x7f1108ec;
  public static final int wwy_error_51 = 0x7f1108ed;
  public static final int wwy_error_510 = 0x7f1108ee;
  public static final int wwy_error_511 = 0x7f1108ef;
  public static final int wwy_error_512 = 0x7f1108f0;
  public static final int wwy_error_513 = 0x7f1108f1;
  public static final int wwy_error_60 = 0x7f1108f2;
  public static final int wwy_error_600 = 0x7f1108f3;
  public static final int wwy_error_601 = 0x7f1108f4;
  public static final int wwy_error_70 = 0x7f1108f5;
  public static final int wwy_error_80 = 0x7f1108f6;
  public static final int wwy_error_999 = 0x7f1108f7;
  /**
   * The three wyy_ fields (0x7f1108f8 to 0x7f1108fa) follow every wwy_ field, because "wy" sorts
   * after "ww". The two prefixes differ by one letter but share no values.
   */
  public static final int wyy_open_app_failure = 0x7f1108f8;
  public static final int wyy_slogan = 0x7f1108f9;
  public static final int wyy_uninstall_app_failure = 0x7f1108fa;
  /**
   * The selteto_ fields sit here by value, not by name: selteto_found (0x7f110902) and
   * selteto_share (0x7f110904) lie between wyy_uninstall_app_failure (0x7f1108fa) and the
   * following entry (0x7f110908). The listing keeps value order throughout, so a new line should
   * go where its value belongs.
   */
  public static final int selteto_found = 0x7f110902;
  public static final int selteto_share = 0x7f110904;
  /**
   * The *_market_sdk_update_dialog_ fields (0x7f110908 to 0x7f11090a) and the *_update_sdk_ fields
   * (0x7f11090b to 0x7f110914) both have cancel, ok and title entries. These are separate values,
   * so code must take the set that matches the dialog it builds.
   */
  public static final int xiaomi_market_sdk_update_dialog_cancel = 0x7f110908;
  public static final int xiaomi_market_sdk_update_dialog_ok = 0x7f110909;
  public static final int xiaomi_market_sdk_update_dialog_title = 0x7f11090a;
  /**
   * The three size-unit fields are not in size order: bytes_unit 0x7f11090b, kilobytes_unit
   * 0x7f110911, megabytes_unit 0x7f110912, with other update_sdk entries between bytes and
   * kilobytes. A formatter stepping up by powers of 1024 must name each unit field rather than add
   * to bytes_unit.
   */
  public static final int xiaomi_update_sdk_bytes_unit = 0x7f11090b;
  public static final int xiaomi_update_sdk_connect_download_manager_fail = 0x7f11090c;
  public static final int xiaomi_update_sdk_dialog_message = 0x7f11090d;
  public static final int xiaomi_update_sdk_dialog_message_diff = 0x7f11090e;
  public static final int xiaomi_update_sdk_dialog_title = 0x7f11090f;
  public static final int xiaomi_update_sdk_external_storage_unavailable = 0x7f110910;
  public static final int xiaomi_update_sdk_kilobytes_unit = 0x7f110911;
  public static final int xiaomi_update_sdk_megabytes_unit = 0x7f110912;
  public static final int xiaomi_update_sdk_update_dialog_cancel = 0x7f110913;
  public static final int xiaomi_update_sdk_update_dialog_ok = 0x7f110914;
  /**
   * yesterday (0x7f110916) is the second-to-last value. Only yueyu_dialect comes after it, so
   * yesterday sits well away from today and tomorrow.
   */
  public static final int yesterday = 0x7f110916;
  /**
   * yueyu_dialect holds the highest value in the class, 0x7f110932 (2131822898). Any code bounding
   * a range of these IDs by the largest field gets this one, though values between 0x7f110916 and
   * it match no field here.
   */
  public static final int yueyu_dialect = 0x7f110932;

  /**
   * The private constructor is the class's only constructor, so no instance can be made from
   * outside, and with the class final no subclass can add one. Since every member is static, an
   * instance would carry no data anyway.
   */
  private R$string() {}
}
