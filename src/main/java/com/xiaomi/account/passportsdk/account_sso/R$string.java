/*
 * Maps the names of string resources to the int ids that Android resource lookups take, so callers
 * can ask for a label, an error message or a configured value by a checked name instead of a raw
 * number. Every member is a public static final int with a literal value. Java treats these as
 * compile-time constants and copies the value into each class that reads it, so a changed value
 * reaches a caller only when that caller is rebuilt. The ids must match the resource table shipped
 * with the app, because a lookup of an id that table lacks fails at run time, not at compile time.
 */
package com.xiaomi.account.passportsdk.account_sso;

/**
 * Declared final, and its only constructor is private, so the class cannot be subclassed or
 * instantiated from outside and serves only to hold static constants.
 */
public final class R$string {
    /**
     * The abc_ entries name labels and descriptions for action bar, menu shortcut, search view,
     * share and toolbar widgets. Their ids run without a gap, one per field, from 2131820545 to
     * 2131820571: that is 27 values for the 27 abc_ fields.
     */
    public static final int abc_action_bar_home_description = 2131820545;
    public static final int abc_action_bar_up_description = 2131820546;
    public static final int abc_action_menu_overflow_description = 2131820547;
    public static final int abc_action_mode_done = 2131820548;
    public static final int abc_activity_chooser_view_see_all = 2131820549;
    public static final int abc_activitychooserview_choose_application = 2131820550;
    public static final int abc_capital_off = 2131820551;
    public static final int abc_capital_on = 2131820552;
    /**
     * The shortcut_label entries follow the key names in their fields (alt, ctrl, delete, enter,
     * function, meta, shift, space, sym), each with its own id, so text for one key can change
     * without touching the others.
     */
    public static final int abc_menu_alt_shortcut_label = 2131820553;
    public static final int abc_menu_ctrl_shortcut_label = 2131820554;
    public static final int abc_menu_delete_shortcut_label = 2131820555;
    public static final int abc_menu_enter_shortcut_label = 2131820556;
    public static final int abc_menu_function_shortcut_label = 2131820557;
    public static final int abc_menu_meta_shortcut_label = 2131820558;
    public static final int abc_menu_shift_shortcut_label = 2131820559;
    public static final int abc_menu_space_shortcut_label = 2131820560;
    public static final int abc_menu_sym_shortcut_label = 2131820561;
    public static final int abc_prepend_shortcut_label = 2131820562;
    public static final int abc_search_hint = 2131820563;
    public static final int abc_searchview_description_clear = 2131820564;
    public static final int abc_searchview_description_query = 2131820565;
    public static final int abc_searchview_description_search = 2131820566;
    public static final int abc_searchview_description_submit = 2131820567;
    public static final int abc_searchview_description_voice = 2131820568;
    public static final int abc_shareactionprovider_share_with = 2131820569;
    public static final int abc_shareactionprovider_share_with_application = 2131820570;
    public static final int abc_toolbar_collapse_description = 2131820571;
    /**
     * Ids rise in declaration order but are not contiguous: abc_toolbar_collapse_description is
     * 2131820571 and this entry is 2131821190, a jump of 619. Always refer to a field by name and
     * never compute an id by adding an offset to a neighbour. The facebook, google, qq, wechat and
     * weibo entries hold ids, schemes, scope, state and a redirect URI as string resources, so
     * each comes back as a String from the same lookup that serves UI text.
     */
    public static final int facebook_application_id = 2131821190;
    public static final int facebook_login_protocol_scheme = 2131821191;
    public static final int google_application_id = 2131821273;
    /**
     * This entry keeps its spelling as declared. Its id, 2131821702, is one below
     * passport_access_denied (2131821703), so it opens the same unbroken run as the passport_
     * entries that follow it.
     */
    public static final int pasport_register_dialog_message = 2131821702;
    /**
     * From 2131821703 on this line to 2131821802 at passport_no_account, the passport_ ids step by
     * exactly one, 100 values for 100 fields. Inside this run, and only here, an id is its
     * predecessor plus one.
     */
    public static final int passport_access_denied = 2131821703;
    public static final int passport_account_crop_user_avatar = 2131821704;
    public static final int passport_account_empty_user_name = 2131821705;
    public static final int passport_account_error_all_space_user_name = 2131821706;
    public static final int passport_account_error_invalid_user_name = 2131821707;
    public static final int passport_account_error_longer_user_name = 2131821708;
    public static final int passport_account_error_shorter_user_name = 2131821709;
    public static final int passport_account_error_user_name = 2131821710;
    public static final int passport_account_invalid_user_avatar = 2131821711;
    public static final int passport_account_name = 2131821712;
    public static final int passport_account_no_set = 2131821713;
    public static final int passport_account_none_bind_info = 2131821714;
    public static final int passport_account_none_user_name = 2131821715;
    public static final int passport_account_secure_info_pref_title = 2131821716;
    public static final int passport_account_security_info_pref_title = 2131821717;
    public static final int passport_account_user_avatar = 2131821718;
    public static final int passport_account_user_avatar_from_album = 2131821719;
    public static final int passport_account_user_avatar_from_camera = 2131821720;
    public static final int passport_account_user_base_info = 2131821721;
    public static final int passport_account_user_details = 2131821722;
    public static final int passport_account_user_email = 2131821723;
    public static final int passport_account_user_gender = 2131821724;
    public static final int passport_account_user_id = 2131821725;
    public static final int passport_account_user_name = 2131821726;
    public static final int passport_account_user_name_dialog_title = 2131821727;
    public static final int passport_account_user_phone = 2131821728;
    public static final int passport_activity_not_found_notice = 2131821729;
    public static final int passport_agree = 2131821730;
    public static final int passport_area_code_title = 2131821731;
    public static final int passport_attention = 2131821732;
    public static final int passport_auth_fail_warning = 2131821733;
    public static final int passport_back = 2131821734;
    public static final int passport_bad_authentication = 2131821735;
    public static final int passport_can_not_recevie_verify_code = 2131821736;
    public static final int passport_change_password = 2131821737;
    public static final int passport_check_security = 2131821738;
    public static final int passport_checking_account = 2131821739;
    public static final int passport_clear_input = 2131821740;
    public static final int passport_copy_link = 2131821741;
    public static final int passport_copy_to_clipboard_successful = 2131821742;
    public static final int passport_dialog_captcha_title = 2131821743;
    public static final int passport_dialog_doing_login = 2131821744;
    public static final int passport_dialog_doing_register = 2131821745;
    public static final int passport_dialog_is_my_account = 2131821746;
    public static final int passport_dialog_is_your_mi_account = 2131821747;
    public static final int passport_dialog_loading = 2131821748;
    public static final int passport_dialog_nick_name_prefix = 2131821749;
    public static final int passport_dialog_phone_number_prefix = 2131821750;
    public static final int passport_dialog_register_other = 2131821751;
    public static final int passport_doing_query_account = 2131821752;
    /**
     * The passport_error_ entries use ids 2131821753 through 2131821774. Some names look alike,
     * such as passport_error_empty_password and passport_error_empty_pwd, or
     * passport_error_unknow_error and passport_error_unknown, but each has a separate id. Editing
     * the text behind one therefore leaves the other unchanged, and a caller has to pick the exact
     * field it means.
     */
    public static final int passport_error_auth_fail = 2131821753;
    public static final int passport_error_device_id = 2131821754;
    public static final int passport_error_dup_binded_email = 2131821755;
    public static final int passport_error_empty_password = 2131821756;
    public static final int passport_error_empty_pwd = 2131821757;
    public static final int passport_error_empty_user_id = 2131821758;
    public static final int passport_error_invalid_bind_address = 2131821759;
    public static final int passport_error_length_limit = 2131821760;
    public static final int passport_error_network = 2131821761;
    public static final int passport_error_no_password_user = 2131821762;
    public static final int passport_error_phone = 2131821763;
    public static final int passport_error_server = 2131821764;
    public static final int passport_error_sms_limit = 2131821765;
    public static final int passport_error_ticket_invalid = 2131821766;
    /**
     * The timeout and unknown-host network messages here have near twins further down
     * (passport_network_timeout, passport_unknown_host_network_error) with different ids. Both
     * members of a pair exist as separate entries, so which one appears depends on which field a
     * caller passes.
     */
    public static final int passport_error_timeout_network_error = 2131821767;
    public static final int passport_error_token_expired = 2131821768;
    public static final int passport_error_unknow_error = 2131821769;
    public static final int passport_error_unknow_host_network_error = 2131821770;
    public static final int passport_error_unknow_network_error = 2131821771;
    public static final int passport_error_unknown = 2131821772;
    public static final int passport_error_user_name = 2131821773;
    public static final int passport_error_user_password = 2131821774;
    public static final int passport_exceed_binded_phone_times_notice = 2131821775;
    public static final int passport_facebook_login_btn_content_description = 2131821776;
    public static final int passport_frequency_try_later = 2131821777;
    public static final int passport_get_login_type_next = 2131821778;
    public static final int passport_get_phone_verifycode_exceed_limit = 2131821779;
    public static final int passport_google_login_btn_content_description = 2131821780;
    public static final int passport_help = 2131821781;
    public static final int passport_i_know = 2131821782;
    public static final int passport_identification_expired = 2131821783;
    public static final int passport_input_captcha_hint = 2131821784;
    public static final int passport_input_email_address_notice = 2131821785;
    public static final int passport_input_password_hint = 2131821786;
    public static final int passport_input_phone_number_hint = 2131821787;
    public static final int passport_input_verify_code = 2131821788;
    public static final int passport_input_voice_captcha_hint = 2131821789;
    public static final int passport_input_voice_hint = 2131821790;
    public static final int passport_login_by_local_phone_long_text = 2131821791;
    public static final int passport_login_by_local_phone_short_text = 2131821792;
    public static final int passport_login_other = 2131821793;
    public static final int passport_login_register_by_local_phone_long_text = 2131821794;
    public static final int passport_login_with_sns = 2131821795;
    public static final int passport_logout_account = 2131821796;
    public static final int passport_mi_account_title = 2131821797;
    public static final int passport_network_error = 2131821798;
    public static final int passport_network_error_hint = 2131821799;
    public static final int passport_network_timeout = 2131821800;
    public static final int passport_next = 2131821801;
    public static final int passport_no_account = 2131821802;
    /**
     * The run of ones breaks here: passport_no_account is 2131821802 and this entry is 2131821805,
     * a difference of 3. No field in this class carries 2131821803 or 2131821804, so those ids
     * cannot be reached by name through this class.
     */
    public static final int passport_open_settings = 2131821805;
    public static final int passport_page_load_failed = 2131821806;
    public static final int passport_password_hide_show = 2131821807;
    public static final int passport_password_login_btn = 2131821808;
    public static final int passport_password_not_show = 2131821809;
    public static final int passport_password_show = 2131821810;
    public static final int passport_phone_auto_login_register_with_local_number = 2131821811;
    public static final int passport_photo_picker_not_found = 2131821812;
    public static final int passport_qq_login_btn_content_description = 2131821813;
    public static final int passport_querying_phone_info = 2131821814;
    public static final int passport_quick_login_title = 2131821815;
    public static final int passport_reging = 2131821816;
    public static final int passport_register_by_local_phone_long_text = 2131821817;
    public static final int passport_register_by_local_phone_short_text = 2131821818;
    public static final int passport_register_dialog_positive = 2131821819;
    public static final int passport_register_dialog_title = 2131821820;
    public static final int passport_register_restricted = 2131821821;
    public static final int passport_relogin_notice = 2131821822;
    public static final int passport_request_agree = 2131821823;
    public static final int passport_request_camera_permission_message = 2131821824;
    public static final int passport_request_cancel = 2131821825;
    public static final int passport_request_error_invalid_token = 2131821826;
    public static final int passport_request_error_network = 2131821827;
    public static final int passport_request_error_unknown = 2131821828;
    public static final int passport_request_gallery_permission_message = 2131821829;
    public static final int passport_request_permission_title = 2131821830;
    public static final int passport_resend_email_reach_limit_message = 2131821831;
    public static final int passport_resend_email_reach_limit_title = 2131821832;
    public static final int passport_resend_ticket = 2131821833;
    public static final int passport_retry = 2131821834;
    public static final int passport_same_new_and_old_pwd = 2131821835;
    public static final int passport_send_sms_to = 2131821836;
    public static final int passport_send_too_many_code = 2131821837;
    public static final int passport_sending_vcode = 2131821838;
    public static final int passport_service_error = 2131821839;
    public static final int passport_set_password_no_phone_msg = 2131821840;
    public static final int passport_skip_query_account = 2131821841;
    public static final int passport_sns_access_token_expired_warning = 2131821842;
    public static final int passport_sns_bind_limit = 2131821843;
    /**
     * The passport_stat_tip_ names each pair a page (any page, confirm credential, double or
     * single SIM login, input login ticket, login, password login, phone ticket login, SNS login,
     * user info) with browse, click_ or request_result. Their ids run from 2131821844 to
     * 2131821877, one per field. Because they are string resources, each tip text comes from a
     * resource lookup by id like any other string here.
     */
    public static final int passport_stat_tip_any_page_click_need_help = 2131821844;
    public static final int passport_stat_tip_confirm_credential_page_browse = 2131821845;
    public static final int passport_stat_tip_confirm_credential_page_click_cancel = 2131821846;
    public static final int passport_stat_tip_confirm_credential_page_click_ensure = 2131821847;
    public static final int passport_stat_tip_confirm_credential_page_click_forget_password = 2131821848;
    public static final int passport_stat_tip_double_sim_login_page_browse = 2131821849;
    public static final int passport_stat_tip_double_sim_login_page_click_login_other = 2131821850;
    public static final int passport_stat_tip_double_sim_login_page_click_sim_login = 2131821851;
    public static final int passport_stat_tip_input_login_ticket_page_browse = 2131821852;
    public static final int passport_stat_tip_input_login_ticket_page_click_un_receive_ticket = 2131821853;
    public static final int passport_stat_tip_login_page_login_request_result = 2131821854;
    public static final int passport_stat_tip_password_login_page_browse = 2131821855;
    public static final int passport_stat_tip_password_login_page_click_forget_password = 2131821856;
    public static final int passport_stat_tip_password_login_page_click_login = 2131821857;
    public static final int passport_stat_tip_password_login_page_click_phone_ticket_login = 2131821858;
    public static final int passport_stat_tip_password_login_page_click_register = 2131821859;
    public static final int passport_stat_tip_phone_ticket_login_page_browse = 2131821860;
    public static final int passport_stat_tip_phone_ticket_login_page_click_next_step = 2131821861;
    public static final int passport_stat_tip_phone_ticket_login_page_click_password_login = 2131821862;
    public static final int passport_stat_tip_single_sim_login_page_browse = 2131821863;
    public static final int passport_stat_tip_single_sim_login_page_click_login_now = 2131821864;
    public static final int passport_stat_tip_single_sim_login_page_click_login_other = 2131821865;
    public static final int passport_stat_tip_sns_login_page_click_facebook_login = 2131821866;
    public static final int passport_stat_tip_sns_login_page_click_google_login = 2131821867;
    public static final int passport_stat_tip_sns_login_page_click_qq_login = 2131821868;
    public static final int passport_stat_tip_sns_login_page_click_weibo_login = 2131821869;
    public static final int passport_stat_tip_sns_login_page_click_weixin_login = 2131821870;
    public static final int passport_stat_tip_user_info_page_browse = 2131821871;
    public static final int passport_stat_tip_user_info_page_click_avatar = 2131821872;
    public static final int passport_stat_tip_user_info_page_click_change_password = 2131821873;
    public static final int passport_stat_tip_user_info_page_click_login_out = 2131821874;
    public static final int passport_stat_tip_user_info_page_click_nickname = 2131821875;
    public static final int passport_stat_tip_user_info_page_click_safe_email = 2131821876;
    public static final int passport_stat_tip_user_info_page_click_safe_phone = 2131821877;
    /**
     * The passport_talkback_ entries name texts for the image and voice captcha and for switching
     * between them. Their ids 2131821879 to 2131821882 are consecutive, in the order image, switch
     * image, switch voice, voice.
     */
    public static final int passport_system_error = 2131821878;
    public static final int passport_talkback_image_captcha = 2131821879;
    public static final int passport_talkback_switch_image_captcha = 2131821880;
    public static final int passport_talkback_switch_voice_captcha = 2131821881;
    public static final int passport_talkback_voice_captcha = 2131821882;
    public static final int passport_third_sns_service_unavailable = 2131821883;
    public static final int passport_ticket_send_by_second = 2131821884;
    public static final int passport_to_forget_password = 2131821885;
    public static final int passport_to_password_login = 2131821886;
    public static final int passport_to_verify_code_login = 2131821887;
    public static final int passport_unknown_error = 2131821888;
    public static final int passport_unknown_host_network_error = 2131821889;
    /**
     * The passport_user_agreement_hint_ entries are variants of one hint: default, first_login,
     * _3rd_app and several _with_ suffixes, some combined with _3rd_app. Each variant is a
     * separate id from 2131821890 to 2131821898, so a caller chooses the variant by choosing the
     * field; no id is derived from another.
     */
    public static final int passport_user_agreement_hint_3rd_app = 2131821890;
    public static final int passport_user_agreement_hint_3rd_app_mobile = 2131821891;
    public static final int passport_user_agreement_hint_3rd_app_with_telecom = 2131821892;
    public static final int passport_user_agreement_hint_3rd_app_with_unicom = 2131821893;
    public static final int passport_user_agreement_hint_default = 2131821894;
    public static final int passport_user_agreement_hint_first_login = 2131821895;
    public static final int passport_user_agreement_hint_with_mobile = 2131821896;
    public static final int passport_user_agreement_hint_with_telecom = 2131821897;
    public static final int passport_user_agreement_hint_with_unicom = 2131821898;
    public static final int passport_user_avatar_update_title = 2131821899;
    public static final int passport_user_avatar_uploading = 2131821900;
    public static final int passport_user_id_hint = 2131821901;
    public static final int passport_user_name_phone_number = 2131821902;
    public static final int passport_user_password_hint = 2131821903;
    public static final int passport_vcode_what_app_send_prompt = 2131821904;
    public static final int passport_wechat_not_install = 2131821905;
    public static final int passport_weibo_login_btn_content_description = 2131821906;
    public static final int passport_weixin_login_btn_content_description = 2131821907;
    public static final int passport_wrong_captcha = 2131821908;
    public static final int passport_wrong_phone_number_format = 2131821909;
    public static final int passport_wrong_vcode = 2131821910;
    public static final int passport_wrong_voice = 2131821911;
    /**
     * Past the passport_ run the gaps widen: passport_wrong_voice is 2131821911 and
     * qq_application_id is 2131822000, 89 apart, and qq_login_protocol_scheme at 2131822020 is a
     * further 20. Nothing in this class fills those gaps, so only named fields give valid ids
     * here.
     */
    public static final int qq_application_id = 2131822000;
    public static final int qq_login_protocol_scheme = 2131822020;
    /**
     * search_menu_title (2131822140) and status_bar_notification_info_overflow (2131822268) sit
     * alone between the qq_ and wechat_ entries. Each is 120 or more from its neighbour, which
     * again rules out finding an id by counting.
     */
    public static final int search_menu_title = 2131822140;
    public static final int status_bar_notification_info_overflow = 2131822268;
    /**
     * The three wechat_ ids are consecutive, 2131822756 to 2131822758. The weibo_ pair resumes at
     * 2131822762 after three unused values (759, 760, 761). Scope and state are read as strings,
     * so a caller gets them as text, not as numbers or flags.
     */
    public static final int wechat_application_id = 2131822756;
    public static final int wechat_scope = 2131822757;
    public static final int wechat_state = 2131822758;
    public static final int weibo_application_id = 2131822762;
    public static final int weibo_redirect_uri = 2131822763;

    /**
     * This private constructor is the only one declared. That stops any code outside the class
     * from creating an instance, and since every field is static, none is needed.
     */
    private R$string() {
    }
}
