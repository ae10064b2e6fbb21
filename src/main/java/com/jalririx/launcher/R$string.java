/*
 * Declares one compile-time int constant per string resource name, which code elsewhere passes
 * wherever a string resource ID is expected. There are no methods, no shared state beyond these
 * constants and no required call order. Values rise by one in strict alphabetical order of the
 * names, with a single jump of two. Each field is a constant variable in the Java sense, so the
 * compiler copies the number into every class that reads it, and changing a value here has no
 * effect on those classes until they are recompiled.
 */
package com.jalririx.launcher;

// This file is one section of the R$string class. It holds a run of string resource ID constants.
public final class R$string {
    /**
     * The run starts at 0x7f1104b6, and from here each following name takes the next integer. So
     * passport_dialog_register_other is 0x7f1104b7 and passport_doing_query_account is 0x7f1104b8.
     * Callers hold only the number, never the name, so nothing at run time depends on this
     * ordering.
     */
    public static final int passport_dialog_phone_number_prefix=0x7f1104b6;
    public static final int passport_dialog_register_other=0x7f1104b7;
    public static final int passport_doing_query_account=0x7f1104b8;
    /**
     * The passport_error_* constants form one unbroken block from 0x7f1104b9 to 0x7f1104ce. Each
     * is a separate resource, so code that maps an error case to a message must name the exact
     * constant rather than derive it from a neighbour.
     */
    public static final int passport_error_auth_fail=0x7f1104b9;
    public static final int passport_error_device_id=0x7f1104ba;
    public static final int passport_error_dup_binded_email=0x7f1104bb;
    /**
     * passport_error_empty_password (0x7f1104bc) and passport_error_empty_pwd (0x7f1104bd) are
     * distinct IDs. Swapping one for the other at a call site changes which resource text is
     * looked up, however alike the names look.
     */
    public static final int passport_error_empty_password=0x7f1104bc;
    public static final int passport_error_empty_pwd=0x7f1104bd;
    public static final int passport_error_empty_user_id=0x7f1104be;
    public static final int passport_error_invalid_bind_address=0x7f1104bf;
    public static final int passport_error_length_limit=0x7f1104c0;
    /**
     * Network-related messages are spread across unrelated values because position follows the
     * full name. This one is 0x7f1104c1, passport_network_error is 0x7f1104e6 and
     * passport_request_error_network is 0x7f110503. A check against one of them never matches the
     * others.
     */
    public static final int passport_error_network=0x7f1104c1;
    public static final int passport_error_no_password_user=0x7f1104c2;
    public static final int passport_error_phone=0x7f1104c3;
    /**
     * passport_error_server (0x7f1104c4), passport_service_error (0x7f11050f) and
     * passport_system_error (0x7f110536) are three independent IDs. Code that tests which message
     * was chosen must compare against the specific constant it set.
     */
    public static final int passport_error_server=0x7f1104c4;
    public static final int passport_error_sms_limit=0x7f1104c5;
    public static final int passport_error_ticket_invalid=0x7f1104c6;
    public static final int passport_error_timeout_network_error=0x7f1104c7;
    public static final int passport_error_token_expired=0x7f1104c8;
    /**
     * Three unknown-error names exist in this run: passport_error_unknow_error here at 0x7f1104c9,
     * passport_error_unknown at 0x7f1104cc and passport_unknown_error at 0x7f110540. They are
     * unrelated numbers, so treating any one as "the" unknown message leaves the other two
     * unmatched.
     */
    public static final int passport_error_unknow_error=0x7f1104c9;
    public static final int passport_error_unknow_host_network_error=0x7f1104ca;
    public static final int passport_error_unknow_network_error=0x7f1104cb;
    public static final int passport_error_unknown=0x7f1104cc;
    public static final int passport_error_user_name=0x7f1104cd;
    public static final int passport_error_user_password=0x7f1104ce;
    public static final int passport_exceed_binded_phone_times_notice=0x7f1104cf;
    /**
     * Constants ending in _login_btn_content_description are not adjacent. This one is 0x7f1104d0,
     * the next such name is 0x7f1104d4, and others sit at 0x7f1104f5, 0x7f110552 and 0x7f110553.
     * Each position is set by the whole name in alphabetical order, not by a shared suffix.
     */
    public static final int passport_facebook_login_btn_content_description=0x7f1104d0;
    public static final int passport_frequency_try_later=0x7f1104d1;
    public static final int passport_get_login_type_next=0x7f1104d2;
    public static final int passport_get_phone_verifycode_exceed_limit=0x7f1104d3;
    public static final int passport_google_login_btn_content_description=0x7f1104d4;
    public static final int passport_help=0x7f1104d5;
    public static final int passport_i_know=0x7f1104d6;
    public static final int passport_identification_expired=0x7f1104d7;
    public static final int passport_input_captcha_hint=0x7f1104d8;
    public static final int passport_input_email_address_notice=0x7f1104d9;
    public static final int passport_input_password_hint=0x7f1104da;
    public static final int passport_input_phone_number_hint=0x7f1104db;
    /**
     * The input hint and verify-code constants run 0x7f1104d8 to 0x7f1104de.
     * passport_input_voice_captcha_hint sorts before passport_input_voice_hint because "c"
     * precedes "h" at the first point where the names differ.
     */
    public static final int passport_input_verify_code=0x7f1104dc;
    public static final int passport_input_voice_captcha_hint=0x7f1104dd;
    public static final int passport_input_voice_hint=0x7f1104de;
    public static final int passport_login_by_local_phone_long_text=0x7f1104df;
    public static final int passport_login_by_local_phone_short_text=0x7f1104e0;
    public static final int passport_login_other=0x7f1104e1;
    public static final int passport_login_register_by_local_phone_long_text=0x7f1104e2;
    public static final int passport_login_with_sns=0x7f1104e3;
    public static final int passport_logout_account=0x7f1104e4;
    public static final int passport_mi_account_title=0x7f1104e5;
    public static final int passport_network_error=0x7f1104e6;
    public static final int passport_network_error_hint=0x7f1104e7;
    public static final int passport_network_timeout=0x7f1104e8;
    public static final int passport_next=0x7f1104e9;
    public static final int passport_no_account=0x7f1104ea;
    public static final int passport_oauth_actionbar_title=0x7f1104eb;
    public static final int passport_oauth_sucess_tip=0x7f1104ec;
    public static final int passport_open_settings=0x7f1104ed;
    public static final int passport_page_load_failed=0x7f1104ee;
    /**
     * passport_password_hide_show, passport_password_not_show and passport_password_show occupy
     * 0x7f1104ef, 0x7f1104f1 and 0x7f1104f2. passport_password_login_btn falls between them at
     * 0x7f1104f0, so the three show/hide IDs are not one contiguous range.
     */
    public static final int passport_password_hide_show=0x7f1104ef;
    public static final int passport_password_login_btn=0x7f1104f0;
    public static final int passport_password_not_show=0x7f1104f1;
    public static final int passport_password_show=0x7f1104f2;
    public static final int passport_phone_auto_login_register_with_local_number=0x7f1104f3;
    public static final int passport_photo_picker_not_found=0x7f1104f4;
    public static final int passport_qq_login_btn_content_description=0x7f1104f5;
    public static final int passport_querying_phone_info=0x7f1104f6;
    public static final int passport_quick_login_title=0x7f1104f7;
    public static final int passport_reging=0x7f1104f8;
    public static final int passport_register_by_local_phone_long_text=0x7f1104f9;
    public static final int passport_register_by_local_phone_short_text=0x7f1104fa;
    public static final int passport_register_dialog_positive=0x7f1104fb;
    public static final int passport_register_dialog_title=0x7f1104fc;
    public static final int passport_register_restricted=0x7f1104fd;
    public static final int passport_relogin_notice=0x7f1104fe;
    /**
     * The passport_request_* constants fill 0x7f1104ff to 0x7f110506. The step from 0x7f1104ff to
     * 0x7f110500 on the next line is an ordinary increment of one with a hexadecimal carry, not a
     * jump.
     */
    public static final int passport_request_agree=0x7f1104ff;
    public static final int passport_request_camera_permission_message=0x7f110500;
    public static final int passport_request_cancel=0x7f110501;
    public static final int passport_request_error_invalid_token=0x7f110502;
    public static final int passport_request_error_network=0x7f110503;
    public static final int passport_request_error_unknown=0x7f110504;
    public static final int passport_request_gallery_permission_message=0x7f110505;
    public static final int passport_request_permission_title=0x7f110506;
    public static final int passport_resend_email_reach_limit_message=0x7f110507;
    public static final int passport_resend_email_reach_limit_title=0x7f110508;
    public static final int passport_resend_ticket=0x7f110509;
    public static final int passport_retry=0x7f11050a;
    public static final int passport_same_new_and_old_pwd=0x7f11050b;
    public static final int passport_send_sms_to=0x7f11050c;
    public static final int passport_send_too_many_code=0x7f11050d;
    public static final int passport_sending_vcode=0x7f11050e;
    public static final int passport_service_error=0x7f11050f;
    public static final int passport_set_password_no_phone_msg=0x7f110510;
    public static final int passport_skip_query_account=0x7f110511;
    public static final int passport_sns_access_token_expired_warning=0x7f110512;
    public static final int passport_sns_bind_limit=0x7f110513;
    /**
     * The passport_stat_tip_* block is the longest single-prefix run in this section. It spans
     * 0x7f110514 through 0x7f110535, a difference of 0x21, so it holds 34 constants. They are
     * looked up the same way as any other string ID here.
     */
    public static final int passport_stat_tip_any_page_click_need_help=0x7f110514;
    public static final int passport_stat_tip_confirm_credential_page_browse=0x7f110515;
    public static final int passport_stat_tip_confirm_credential_page_click_cancel=0x7f110516;
    public static final int passport_stat_tip_confirm_credential_page_click_ensure=0x7f110517;
    public static final int passport_stat_tip_confirm_credential_page_click_forget_password=0x7f110518;
    public static final int passport_stat_tip_double_sim_login_page_browse=0x7f110519;
    public static final int passport_stat_tip_double_sim_login_page_click_login_other=0x7f11051a;
    public static final int passport_stat_tip_double_sim_login_page_click_sim_login=0x7f11051b;
    public static final int passport_stat_tip_input_login_ticket_page_browse=0x7f11051c;
    public static final int passport_stat_tip_input_login_ticket_page_click_un_receive_ticket=0x7f11051d;
    public static final int passport_stat_tip_login_page_login_request_result=0x7f11051e;
    public static final int passport_stat_tip_password_login_page_browse=0x7f11051f;
    public static final int passport_stat_tip_password_login_page_click_forget_password=0x7f110520;
    public static final int passport_stat_tip_password_login_page_click_login=0x7f110521;
    public static final int passport_stat_tip_password_login_page_click_phone_ticket_login=0x7f110522;
    public static final int passport_stat_tip_password_login_page_click_register=0x7f110523;
    public static final int passport_stat_tip_phone_ticket_login_page_browse=0x7f110524;
    public static final int passport_stat_tip_phone_ticket_login_page_click_next_step=0x7f110525;
    public static final int passport_stat_tip_phone_ticket_login_page_click_password_login=0x7f110526;
    public static final int passport_stat_tip_single_sim_login_page_browse=0x7f110527;
    public static final int passport_stat_tip_single_sim_login_page_click_login_now=0x7f110528;
    public static final int passport_stat_tip_single_sim_login_page_click_login_other=0x7f110529;
    /**
     * The five sns_login_page click constants run 0x7f11052a to 0x7f11052e in alphabetical order
     * of the provider word in each name. Adding a name that sorts between two of them would shift
     * every later value in this run.
     */
    public static final int passport_stat_tip_sns_login_page_click_facebook_login=0x7f11052a;
    public static final int passport_stat_tip_sns_login_page_click_google_login=0x7f11052b;
    public static final int passport_stat_tip_sns_login_page_click_qq_login=0x7f11052c;
    public static final int passport_stat_tip_sns_login_page_click_weibo_login=0x7f11052d;
    public static final int passport_stat_tip_sns_login_page_click_weixin_login=0x7f11052e;
    public static final int passport_stat_tip_user_info_page_browse=0x7f11052f;
    public static final int passport_stat_tip_user_info_page_click_avatar=0x7f110530;
    public static final int passport_stat_tip_user_info_page_click_change_password=0x7f110531;
    public static final int passport_stat_tip_user_info_page_click_login_out=0x7f110532;
    public static final int passport_stat_tip_user_info_page_click_nickname=0x7f110533;
    public static final int passport_stat_tip_user_info_page_click_safe_email=0x7f110534;
    public static final int passport_stat_tip_user_info_page_click_safe_phone=0x7f110535;
    public static final int passport_system_error=0x7f110536;
    /**
     * The four talkback captcha constants (0x7f110537 to 0x7f11053a) interleave the image and
     * voice variants by name. Switch entries sit between the plain entries, so the image/voice
     * pairs are not adjacent.
     */
    public static final int passport_talkback_image_captcha=0x7f110537;
    public static final int passport_talkback_switch_image_captcha=0x7f110538;
    public static final int passport_talkback_switch_voice_captcha=0x7f110539;
    public static final int passport_talkback_voice_captcha=0x7f11053a;
    public static final int passport_third_sns_service_unavailable=0x7f11053b;
    public static final int passport_ticket_send_by_second=0x7f11053c;
    public static final int passport_to_forget_password=0x7f11053d;
    public static final int passport_to_password_login=0x7f11053e;
    public static final int passport_to_verify_code_login=0x7f11053f;
    public static final int passport_unknown_error=0x7f110540;
    public static final int passport_unknown_host_network_error=0x7f110541;
    /**
     * The nine passport_user_agreement_hint_* IDs, 0x7f110542 to 0x7f11054a, differ only by
     * suffix. Code that chooses among them picks one constant per case. Because they sort by name,
     * the four _3rd_app variants come before _default and _first_login, and the _with_* variants
     * come last.
     */
    public static final int passport_user_agreement_hint_3rd_app=0x7f110542;
    public static final int passport_user_agreement_hint_3rd_app_mobile=0x7f110543;
    public static final int passport_user_agreement_hint_3rd_app_with_telecom=0x7f110544;
    public static final int passport_user_agreement_hint_3rd_app_with_unicom=0x7f110545;
    public static final int passport_user_agreement_hint_default=0x7f110546;
    public static final int passport_user_agreement_hint_first_login=0x7f110547;
    public static final int passport_user_agreement_hint_with_mobile=0x7f110548;
    public static final int passport_user_agreement_hint_with_telecom=0x7f110549;
    public static final int passport_user_agreement_hint_with_unicom=0x7f11054a;
    public static final int passport_user_avatar_update_title=0x7f11054b;
    public static final int passport_user_avatar_uploading=0x7f11054c;
    public static final int passport_user_id_hint=0x7f11054d;
    public static final int passport_user_name_phone_number=0x7f11054e;
    public static final int passport_user_password_hint=0x7f11054f;
    public static final int passport_vcode_what_app_send_prompt=0x7f110550;
    public static final int passport_wechat_not_install=0x7f110551;
    public static final int passport_weibo_login_btn_content_description=0x7f110552;
    public static final int passport_weixin_login_btn_content_description=0x7f110553;
    /**
     * The four passport_wrong_* constants end the passport_ names at 0x7f110557. The following
     * names sort by their own prefixes.
     */
    public static final int passport_wrong_captcha=0x7f110554;
    public static final int passport_wrong_phone_number_format=0x7f110555;
    public static final int passport_wrong_vcode=0x7f110556;
    public static final int passport_wrong_voice=0x7f110557;
    /**
     * password_toggle_content_description (0x7f110558) follows passport_wrong_voice because
     * "passw" sorts after "passp". The two families share their first five letters but occupy
     * separate runs.
     */
    public static final int password_toggle_content_description=0x7f110558;
    /**
     * The four path_password_* names hold consecutive IDs 0x7f110559 to 0x7f11055c, like any other
     * string constant. The number itself says nothing about what the referenced text contains.
     */
    public static final int path_password_eye=0x7f110559;
    public static final int path_password_eye_mask_strike_through=0x7f11055a;
    public static final int path_password_eye_mask_visible=0x7f11055b;
    public static final int path_password_strike_through=0x7f11055c;
    public static final int pause_or_play=0x7f11055d;
    /**
     * perform_alarm_clock_fail1 and perform_alarm_clock_fail2 are adjacent at 0x7f11055e and
     * 0x7f11055f, so here the suffix digit and the low hex digit move together. That pairing is a
     * consequence of the sort and is not a rule code can rely on elsewhere.
     */
    public static final int perform_alarm_clock_fail1=0x7f11055e;
    public static final int perform_alarm_clock_fail2=0x7f11055f;
    public static final int personal_info_loading=0x7f110560;
    public static final int personal_vendor_tts=0x7f110561;
    public static final int personal_vendor_tts_summary=0x7f110562;
    public static final int phone_ap_connect_ap_car_tip=0x7f110563;
    public static final int phone_ap_connect_ap_tip=0x7f110564;
    public static final int phone_ap_connect_bluetooth_tip=0x7f110565;
    public static final int phone_ap_connect_tip=0x7f110566;
    public static final int phone_ap_connect_title=0x7f110567;
    public static final int phone_ap_start_connect_tip=0x7f110568;
    public static final int phone_app_vm=0x7f110569;
    /**
     * phone_app_vm (0x7f110569) and phone_app_vm_gwm05 (0x7f11056a) are separate resources. A name
     * that extends another still gets its own number, placed directly after the shorter name.
     */
    public static final int phone_app_vm_gwm05=0x7f11056a;
    public static final int phone_audio_channel=0x7f11056b;
    public static final int phone_audio_channel_hint=0x7f11056c;
    public static final int phone_calling=0x7f11056d;
    public static final int phone_calling_somebody=0x7f11056e;
    public static final int phone_driving_mode_default_music_title=0x7f11056f;
    /**
     * phone_empty_call_log (0x7f110570) is separated from the phone_no_*_call_log IDs (0x7f110574
     * to 0x7f110577) by three unrelated names. The five call-log empty messages therefore cannot
     * be addressed as one numeric range.
     */
    public static final int phone_empty_call_log=0x7f110570;
    public static final int phone_label_with_info=0x7f110571;
    public static final int phone_map_nav_tips_title=0x7f110572;
    public static final int phone_map_switch_car_nav=0x7f110573;
    public static final int phone_no_answered_call_log=0x7f110574;
    public static final int phone_no_incoming_call_log=0x7f110575;
    public static final int phone_no_missed_call_log=0x7f110576;
    public static final int phone_no_outgoing_call_log=0x7f110577;
    public static final int phone_permission_refused=0x7f110578;
    /**
     * The seven phone_settings_wallpaper_* names fill 0x7f110579 to 0x7f11057f in alphabetical
     * order of the style word. An index into them follows that order, not any order of appearance
     * on screen.
     */
    public static final int phone_settings_wallpaper_crystallization=0x7f110579;
    public static final int phone_settings_wallpaper_daydreaming=0x7f11057a;
    public static final int phone_settings_wallpaper_earth_color=0x7f11057b;
    public static final int phone_settings_wallpaper_floriculture=0x7f11057c;
    public static final int phone_settings_wallpaper_natural_texture=0x7f11057d;
    public static final int phone_settings_wallpaper_overlap_space=0x7f11057e;
    public static final int phone_settings_wallpaper_soft_light=0x7f11057f;
    public static final int phone_tips_cancel=0x7f110580;
    public static final int phone_tips_confirm=0x7f110581;
    public static final int phone_tips_message=0x7f110582;
    public static final int phone_tips_title=0x7f110583;
    public static final int phone_user_set_wallpaper_summary=0x7f110584;
    public static final int phone_user_set_wallpaper_title=0x7f110585;
    public static final int photo=0x7f110586;
    public static final int photo_album_all_select_btn=0x7f110587;
    /**
     * photo_album_hint_text is 0x7f110589, two above photo_album_all_select_btn at 0x7f110587. It
     * is the only place in this section where consecutive constants differ by more than one. Code
     * must never compute a neighbouring ID by adding or subtracting one across this point.
     */
    public static final int photo_album_hint_text=0x7f110589;
    public static final int photo_album_remove_btn=0x7f11058a;
    public static final int photo_album_toast_hint=0x7f11058b;
    public static final int photo_permission_denial=0x7f11058c;
    public static final int play_info_card_music_pause_text=0x7f11058d;
    public static final int play_info_card_music_play_text=0x7f11058e;
    public static final int play_joke_image_tip_text=0x7f11058f;
    public static final int player_score_board=0x7f110590;
    public static final int player_score_board_country=0x7f110591;
    public static final int player_score_board_num_of_goals=0x7f110592;
    public static final int player_score_board_player=0x7f110593;
    public static final int player_score_board_rank=0x7f110594;
    /**
     * The please_* prompts follow strict character order. That is why please_unlock_first
     * (0x7f11059b) precedes please_unlock_phone_first (0x7f11059c): "f" sorts before "p".
     */
    public static final int please_check_auto_bt=0x7f110595;
    public static final int please_chose_map_app=0x7f110596;
    public static final int please_input_nickname=0x7f110597;
    public static final int please_login_to_mi=0x7f110598;
    public static final int please_operation_phone=0x7f110599;
    public static final int please_relink_alert=0x7f11059a;
    public static final int please_unlock_first=0x7f11059b;
    public static final int please_unlock_phone_first=0x7f11059c;
    public static final int please_use_the_mobile=0x7f11059d;
    public static final int pm=0x7f11059e;
    /**
     * The five power_application_* constants run 0x7f11059f to 0x7f1105a3. _title comes last only
     * because "t" sorts after "c", "n" and "s", not because of where the text appears in a dialog.
     */
    public static final int power_application_cancel=0x7f11059f;
    public static final int power_application_content=0x7f1105a0;
    public static final int power_application_no_tip=0x7f1105a1;
    public static final int power_application_sure=0x7f1105a2;
    public static final int power_application_title=0x7f1105a3;
    public static final int preference_copied=0x7f1105a4;
    public static final int privacy_calendar_guide_content=0x7f1105a5;
    public static final int privacy_calendar_guide_msg=0x7f1105a6;
    public static final int privacy_calendar_guide_title=0x7f1105a7;
    public static final int privacy_calendar_open=0x7f1105a8;
    public static final int privacy_mode_activity_not_full_screen=0x7f1105a9;
    public static final int privacy_mode_app_flow_action=0x7f1105aa;
    public static final int privacy_mode_app_flow_title=0x7f1105ab;
    public static final int privacy_mode_app_manager_title=0x7f1105ac;
    public static final int privacy_mode_hide_app=0x7f1105ad;
    public static final int privacy_mode_show_app=0x7f1105ae;
    public static final int progress_00_00=0x7f1105af;
    /**
     * The next twenty-six constants share one prefix and run unbroken from 0x7f1105b0 to
     * 0x7f1105c9, a span of 0x19 plus one. Nineteen of them, from the next line through
     * 0x7f1105c3, are error names.
     */
    public static final int qq_application_id=0x7f1105b0;
    public static final int qq_error_auth_failed=0x7f1105b1;
    public static final int qq_error_invalid_app=0x7f1105b2;
    public static final int qq_error_no_permission=0x7f1105b3;
    public static final int qq_error_over_no_network=0x7f1105b4;
    public static final int qq_error_over_no_storage=0x7f1105b5;
    public static final int qq_error_over_sea_forbidden=0x7f1105b6;
    public static final int qq_error_play_failure=0x7f1105b7;
    public static final int qq_error_play_green_no_permission=0x7f1105b8;
    public static final int qq_error_play_no_media=0x7f1105b9;
    public static final int qq_error_play_no_permission=0x7f1105ba;
    public static final int qq_error_play_no_right=0x7f1105bb;
    public static final int qq_error_play_pay_song=0x7f1105bc;
    public static final int qq_error_play_roaming_data=0x7f1105bd;
    public static final int qq_error_play_too_often=0x7f1105be;
    public static final int qq_error_play_unknown=0x7f1105bf;
    public static final int qq_error_policy_not_agreed=0x7f1105c0;
    public static final int qq_error_server_failure=0x7f1105c1;
    public static final int qq_error_service_initiating_timeout=0x7f1105c2;
    public static final int qq_error_user_authentication=0x7f1105c3;
    public static final int qq_login_protocol_scheme=0x7f1105c4;
    public static final int qq_no_collect_music=0x7f1105c5;
    public static final int qq_not_favorite_song=0x7f1105c6;
    public static final int qq_slogan=0x7f1105c7;
    public static final int qq_uninstall_app_failure=0x7f1105c8;
    public static final int qq_version_too_old=0x7f1105c9;
    /**
     * The five *_battery query IDs are split by the answer constants. Three sit at 0x7f1105ca to
     * 0x7f1105cc, and the remaining and soundbox ones sit at 0x7f1105ee and 0x7f1105ef because
     * those words sort after every money and number answer.
     */
    public static final int query_alarm_battery=0x7f1105ca;
    public static final int query_bluetooth_battery=0x7f1105cb;
    public static final int query_earphone_battery=0x7f1105cc;
    public static final int query_edit_string=0x7f1105cd;
    /**
     * Answer variants are numbered from 1 in suffix order, and their zero-answer counterparts
     * follow at once. query_max_group_answer_1 and _2 are 0x7f1105ce and 0x7f1105cf, then
     * query_max_group_zero_answer_1 is 0x7f1105d0. Code that picks a variant by index must bound
     * it by each group's own count, two here.
     */
    public static final int query_max_group_answer_1=0x7f1105ce;
    public static final int query_max_group_answer_2=0x7f1105cf;
    public static final int query_max_group_zero_answer_1=0x7f1105d0;
    public static final int query_max_group_zero_answer_2=0x7f1105d1;
    public static final int query_max_person_answer_1=0x7f1105d2;
    public static final int query_max_person_answer_2=0x7f1105d3;
    public static final int query_max_person_zero_answer_1=0x7f1105d4;
    public static final int query_max_person_zero_answer_2=0x7f1105d5;
    /**
     * With four answer variants here, stepping four past the _1 value 0x7f1105d6 gives 0x7f1105da.
     * That value is query_mm_money_zero_answer_1, a valid ID for a different message, so an
     * out-of-range index would not fail.
     */
    public static final int query_mm_money_answer_1=0x7f1105d6;
    public static final int query_mm_money_answer_2=0x7f1105d7;
    public static final int query_mm_money_answer_3=0x7f1105d8;
    public static final int query_mm_money_answer_4=0x7f1105d9;
    public static final int query_mm_money_zero_answer_1=0x7f1105da;
    public static final int query_mm_money_zero_answer_2=0x7f1105db;
    public static final int query_money_total_answer_1=0x7f1105dc;
    public static final int query_money_total_answer_2=0x7f1105dd;
    public static final int query_money_total_answer_3=0x7f1105de;
    public static final int query_money_total_answer_4=0x7f1105df;
    public static final int query_money_total_zero_answer_1=0x7f1105e0;
    public static final int query_money_total_zero_answer_2=0x7f1105e1;
    /**
     * Groups do not share a variant count. The max_group and max_person groups have two answers
     * each, mm_money and money_total have four, and number_total has three answers with three zero
     * answers rather than the usual two.
     */
    public static final int query_number_total_answer_1=0x7f1105e2;
    public static final int query_number_total_answer_2=0x7f1105e3;
    public static final int query_number_total_answer_3=0x7f1105e4;
    public static final int query_number_total_zero_answer_1=0x7f1105e5;
    public static final int query_number_total_zero_answer_2=0x7f1105e6;
    public static final int query_number_total_zero_answer_3=0x7f1105e7;
    public static final int query_qq_money_answer_1=0x7f1105e8;
    public static final int query_qq_money_answer_2=0x7f1105e9;
    public static final int query_qq_money_answer_3=0x7f1105ea;
    public static final int query_qq_money_answer_4=0x7f1105eb;
    public static final int query_qq_money_zero_answer_1=0x7f1105ec;
    public static final int query_qq_money_zero_answer_2=0x7f1105ed;
    public static final int query_remaining_battery=0x7f1105ee;
    public static final int query_soundbox_battery=0x7f1105ef;
    public static final int query_unsupport=0x7f1105f0;
    /**
     * quick_app_selected_title1 (0x7f1105f2) sorts directly after quick_app_selected_title
     * (0x7f1105f1), because a longer name with the same start comes after the shorter one.
     */
    public static final int quick_app_selected_title=0x7f1105f1;
    public static final int quick_app_selected_title1=0x7f1105f2;
    public static final int quick_app_unselected_title=0x7f1105f3;
    public static final int radio_button_description=0x7f1105f4;
    public static final int radio_button_description_selected=0x7f1105f5;
    public static final int radio_button_description_un_selected=0x7f1105f6;
    /**
     * read_contacts_permission_refused (0x7f1105f7) and read_phone_permission_refused (0x7f1105f8)
     * are distinct from phone_permission_refused at 0x7f110578. There are three separate refusal
     * IDs, so each call site must name the one it means.
     */
    public static final int read_contacts_permission_refused=0x7f1105f7;
    public static final int read_phone_permission_refused=0x7f1105f8;
    public static final int receive_tips_cancel=0x7f1105f9;
    public static final int receive_tips_sure=0x7f1105fa;
    public static final int receive_tips_title=0x7f1105fb;
    public static final int recommend_item_position=0x7f1105fc;
    public static final int recommend_item_visibility=0x7f1105fd;
    public static final int record_complete_gray_click_toast=0x7f1105fe;
    public static final int record_environment_check_ok_toast=0x7f1105ff;
    public static final int record_note_20_text=0x7f110600;
    public static final int record_note_example_sex_choice_text=0x7f110601;
    public static final int record_note_recordtext=0x7f110602;
    public static final int record_ok_toast=0x7f110603;
    /**
     * The quit-confirm dialog names take 0x7f110604 to 0x7f110607 and the quit-continue names take
     * 0x7f110608 to 0x7f11060b. Within each group, order is _cancle/_note/_ok/_text and
     * _ok/_rerecord/_text/_title by name.
     */
    public static final int record_quit_confirm_dialog_cancle=0x7f110604;
    public static final int record_quit_confirm_dialog_note=0x7f110605;
    public static final int record_quit_confirm_dialog_ok=0x7f110606;
    public static final int record_quit_confirm_dialog_text=0x7f110607;
    public static final int record_quit_continue_dialog_ok=0x7f110608;
    public static final int record_quit_continue_dialog_rerecord=0x7f110609;
    public static final int record_quit_continue_dialog_text=0x7f11060a;
    public static final int record_quit_continue_dialog_title=0x7f11060b;
    /**
     * The record_recommend_text_ suffixes read as pairs 11, 12, 21 through 42 and map onto eight
     * consecutive values starting at 0x7f11060c. For suffix ab the value is 0x7f11060c + 2×(a−1) +
     * (b−1), so 31 gives 0x7f110610 and 42 gives 0x7f110613. This holds only while no other name
     * sorts between them.
     */
    public static final int record_recommend_text_11=0x7f11060c;
    public static final int record_recommend_text_12=0x7f11060d;
    public static final int record_recommend_text_21=0x7f11060e;
    public static final int record_recommend_text_22=0x7f11060f;
    public static final int record_recommend_text_31=0x7f110610;
    public static final int record_recommend_text_32=0x7f110611;
    public static final int record_recommend_text_41=0x7f110612;
    public static final int record_recommend_text_42=0x7f110613;
    public static final int record_text=0x7f110614;
    /**
     * The four choice description IDs, suffixes 01 to 04, are consecutive at 0x7f110615 to
     * 0x7f110618. Here the suffix order and the value order agree.
     */
    public static final int record_text_choice_description_01=0x7f110615;
    public static final int record_text_choice_description_02=0x7f110616;
    public static final int record_text_choice_description_03=0x7f110617;
    public static final int record_text_choice_description_04=0x7f110618;
    /**
     * The choice title IDs sort by the word before the number, not by the number. love_title_02 is
     * 0x7f110619 and story_title_01 is 0x7f11061c, so each title sits three above its description
     * for 02 to 04 but seven above for 01.
     */
    public static final int record_text_choice_love_title_02=0x7f110619;
    public static final int record_text_choice_movie_title_03=0x7f11061a;
    public static final int record_text_choice_simple_title_04=0x7f11061b;
    /**
     * The last constant in this section is 0x7f11061c, which is 0x166 above the first at
     * 0x7f1104b6. That span covers 358 declared constants plus the single skipped value at
     * 0x7f110588.
     */
    public static final int record_text_choice_story_title_01=0x7f11061c;
}
