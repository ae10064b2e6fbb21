/*
 * Gives fixed Java names to view ID resources, each a public static final int marked @IdRes,
 * inside a final class whose only constructor is private, so no code outside the class can create
 * an instance and there is no state that changes. The numbers are meant for APIs that take a view
 * ID, such as View.findViewById, comparisons with View.getId, or View.setTag keys; there are no
 * methods, so no call order applies. Every initializer is a constant expression, so javac copies
 * the number into each class that reads it, and such a class keeps the old number until it is
 * recompiled. Read top to bottom, the values rise strictly, so no two names share a number.
 */
package com.miui.voiceassist.data;

import androidx.annotation.IdRes;

public final class R$id {
  /**
   * Upper-case names sort before lower-case ones in plain character order, which is why BOTTOM_END
   * through TOP_START open the list; BOTTOM_END holds the lowest value in the class, 2131361793,
   * and the values climb with the listing from there.
   */
  @IdRes public static final int BOTTOM_END = 2131361793;

  @IdRes public static final int BOTTOM_START = 2131361794;

  /**
   * Although named like options, NO_DEBUG, SHOW_ALL, SHOW_PATH and SHOW_PROGRESS are single ID
   * numbers, not bit flags. Combining them gives nothing meaningful: SHOW_ALL | SHOW_PATH is
   * 2131361800 | 2131361801, which is 2131361801, just SHOW_PATH again, while SHOW_PATH |
   * SHOW_PROGRESS gives 2131361803, a number no name in this class holds.
   */
  @IdRes public static final int NO_DEBUG = 2131361798;

  @IdRes public static final int SHOW_ALL = 2131361800;

  @IdRes public static final int SHOW_PATH = 2131361801;

  @IdRes public static final int SHOW_PROGRESS = 2131361802;

  /**
   * TOP_END and TOP_START close the upper-case block at 2131361804 and 2131361805; they share the
   * corner-style naming of BOTTOM_END and BOTTOM_START but are separate IDs, so a test of a view's
   * ID against one of the four matches only that one.
   */
  @IdRes public static final int TOP_END = 2131361804;

  @IdRes public static final int TOP_START = 2131361805;

  /**
   * accelerate is the first lower-case name and takes 2131361806, one above TOP_START. Like
   * decelerate, linear and the ease names further down, it is only an ID number, not an
   * interpolator or any other motion object.
   */
  @IdRes public static final int accelerate = 2131361806;

  @IdRes public static final int accessibility_action_clickable_span = 2131361807;

  /**
   * The 32 accessibility_custom_action IDs fill the contiguous range 2131361808 to 2131361839, but
   * they are listed in string order, so the suffix does not give the offset: _0 is 2131361808 and
   * _1 is 2131361809, yet 2131361810 belongs to _10, not _2. A table indexed by suffix has to name
   * each constant rather than add n to _0.
   */
  @IdRes public static final int accessibility_custom_action_0 = 2131361808;

  @IdRes public static final int accessibility_custom_action_1 = 2131361809;

  /**
   * _10 through _19 take 2131361810 to 2131361819 because their names sort between "_1" and "_2";
   * for example, _15 is 2131361815, which is _0 plus 7, not _0 plus 15.
   */
  @IdRes public static final int accessibility_custom_action_10 = 2131361810;

  @IdRes public static final int accessibility_custom_action_11 = 2131361811;

  @IdRes public static final int accessibility_custom_action_12 = 2131361812;

  @IdRes public static final int accessibility_custom_action_13 = 2131361813;

  @IdRes public static final int accessibility_custom_action_14 = 2131361814;

  @IdRes public static final int accessibility_custom_action_15 = 2131361815;

  @IdRes public static final int accessibility_custom_action_16 = 2131361816;

  @IdRes public static final int accessibility_custom_action_17 = 2131361817;

  @IdRes public static final int accessibility_custom_action_18 = 2131361818;

  @IdRes public static final int accessibility_custom_action_19 = 2131361819;

  /**
   * _2 is 2131361820, which is _0 plus 12: the eleven names _1 and _10 to _19 sit between them in
   * the listing.
   */
  @IdRes public static final int accessibility_custom_action_2 = 2131361820;

  @IdRes public static final int accessibility_custom_action_20 = 2131361821;

  @IdRes public static final int accessibility_custom_action_21 = 2131361822;

  @IdRes public static final int accessibility_custom_action_22 = 2131361823;

  @IdRes public static final int accessibility_custom_action_23 = 2131361824;

  @IdRes public static final int accessibility_custom_action_24 = 2131361825;

  @IdRes public static final int accessibility_custom_action_25 = 2131361826;

  @IdRes public static final int accessibility_custom_action_26 = 2131361827;

  @IdRes public static final int accessibility_custom_action_27 = 2131361828;

  @IdRes public static final int accessibility_custom_action_28 = 2131361829;

  @IdRes public static final int accessibility_custom_action_29 = 2131361830;

  /**
   * _3 is 2131361831, after _2 and the ten names _20 to _29; _30 and _31 follow at 2131361832 and
   * 2131361833 before _4 resumes the single digits.
   */
  @IdRes public static final int accessibility_custom_action_3 = 2131361831;

  @IdRes public static final int accessibility_custom_action_30 = 2131361832;

  @IdRes public static final int accessibility_custom_action_31 = 2131361833;

  /**
   * _4 through _9 take the last six values, 2131361834 to 2131361839, so the largest number in the
   * group belongs to _9, not _31; a range test such as id >= _0 && id <= _31 stops at 2131361833
   * and leaves out _4 to _9.
   */
  @IdRes public static final int accessibility_custom_action_4 = 2131361834;

  @IdRes public static final int accessibility_custom_action_5 = 2131361835;

  @IdRes public static final int accessibility_custom_action_6 = 2131361836;

  @IdRes public static final int accessibility_custom_action_7 = 2131361837;

  @IdRes public static final int accessibility_custom_action_8 = 2131361838;

  @IdRes public static final int accessibility_custom_action_9 = 2131361839;

  /**
   * action0 jumps to 2131361844 right after 2131361839, so consecutive names here are not always
   * consecutive numbers, and no arithmetic on one name's value reaches the next.
   */
  @IdRes public static final int action0 = 2131361844;

  /**
   * actionDown, actionDownUp and actionUp are three IDs, 2131361846, 2131361847 and 2131361849,
   * and are unrelated to MotionEvent action codes such as ACTION_DOWN (0) or ACTION_UP (1).
   */
  @IdRes public static final int actionDown = 2131361846;

  @IdRes public static final int actionDownUp = 2131361847;

  @IdRes public static final int actionSheetSpringBack = 2131361848;

  @IdRes public static final int actionUp = 2131361849;

  /**
   * action_bar is 2131361850, and each action_bar_ name below it is a separate number; an ID is
   * only an int, so views cannot be matched as a family by the shared prefix of their names.
   */
  @IdRes public static final int action_bar = 2131361850;

  @IdRes public static final int action_bar_activity_content = 2131361851;

  @IdRes public static final int action_bar_collapse_container = 2131361852;

  @IdRes public static final int action_bar_collapse_tab_container = 2131361853;

  @IdRes public static final int action_bar_container = 2131361854;

  @IdRes public static final int action_bar_expand_container = 2131361855;

  @IdRes public static final int action_bar_movable_container = 2131361856;

  @IdRes public static final int action_bar_movable_tab_container = 2131361857;

  @IdRes public static final int action_bar_overlay_bg = 2131361858;

  @IdRes public static final int action_bar_overlay_floating_root = 2131361859;

  @IdRes public static final int action_bar_overlay_layout = 2131361860;

  @IdRes public static final int action_bar_root = 2131361861;

  @IdRes public static final int action_bar_spinner = 2131361862;

  @IdRes public static final int action_bar_subtitle = 2131361863;

  @IdRes public static final int action_bar_subtitle_expand = 2131361864;

  @IdRes public static final int action_bar_title = 2131361865;

  @IdRes public static final int action_bar_title_expand = 2131361866;

  @IdRes public static final int action_container = 2131361867;

  @IdRes public static final int action_context_bar = 2131361868;

  @IdRes public static final int action_context_bar_expand_title = 2131361869;

  @IdRes public static final int action_context_bar_vs = 2131361870;

  @IdRes public static final int action_divider = 2131361871;

  @IdRes public static final int action_image = 2131361872;

  @IdRes public static final int action_menu_divider = 2131361873;

  @IdRes public static final int action_menu_item_child_icon = 2131361874;

  @IdRes public static final int action_menu_item_child_text = 2131361875;

  @IdRes public static final int action_menu_presenter = 2131361876;

  /**
   * action_mode_bar (2131361877) and action_mode_bar_stub (2131361878) are distinct IDs; a lookup
   * with one does not find a view carrying the other.
   */
  @IdRes public static final int action_mode_bar = 2131361877;

  @IdRes public static final int action_mode_bar_stub = 2131361878;

  @IdRes public static final int action_mode_close_button = 2131361879;

  @IdRes public static final int action_sheet_arrow_view = 2131361880;

  @IdRes public static final int action_sheet_content = 2131361881;

  @IdRes public static final int action_sheet_content_container = 2131361882;

  @IdRes public static final int action_sheet_content_divider = 2131361883;

  @IdRes public static final int action_sheet_content_panel = 2131361884;

  @IdRes public static final int action_sheet_dim_bg = 2131361885;

  @IdRes public static final int action_sheet_list_view = 2131361886;

  @IdRes public static final int action_sheet_message = 2131361887;

  @IdRes public static final int action_sheet_root_view = 2131361888;

  @IdRes public static final int action_text = 2131361889;

  @IdRes public static final int actions = 2131361890;

  @IdRes public static final int activity_chooser_view_content = 2131361891;

  /**
   * add is 2131361892 and add_action_button 2131361893; the next name, agreement_view, jumps to
   * 2131361949, another case where neighbours in the list are not neighbours in value.
   */
  @IdRes public static final int add = 2131361892;

  @IdRes public static final int add_action_button = 2131361893;

  @IdRes public static final int agreement_view = 2131361949;

  @IdRes public static final int agreement_view_for_double = 2131361950;

  @IdRes public static final int agreement_view_for_single = 2131361951;

  @IdRes public static final int alertTitle = 2131361957;

  @IdRes public static final int aligned = 2131361958;

  @IdRes public static final int all = 2131361959;

  @IdRes public static final int allStates = 2131361960;

  @IdRes public static final int amPm = 2131361965;

  @IdRes public static final int anim_preference_connecting = 2131361968;

  @IdRes public static final int animateToEnd = 2131361969;

  @IdRes public static final int animateToStart = 2131361970;

  /**
   * antiClockwise (2131361975) differs from counterclockwise (2131362274) and from
   * dragAnticlockwise (2131362379) even though the names read alike; a test against a view's ID
   * matches only the exact number.
   */
  @IdRes public static final int antiClockwise = 2131361975;

  @IdRes public static final int anticipate = 2131361976;

  @IdRes public static final int area = 2131361987;

  @IdRes public static final int area_code = 2131361988;

  @IdRes public static final int area_comment = 2131361989;

  @IdRes public static final int area_comment2 = 2131361990;

  @IdRes public static final int area_content = 2131361991;

  @IdRes public static final int area_content2 = 2131361992;

  @IdRes public static final int area_end = 2131361993;

  @IdRes public static final int area_end2 = 2131361994;

  @IdRes public static final int area_head = 2131361995;

  @IdRes public static final int area_head2 = 2131361996;

  /**
   * area_item1, area_item2 and area_item3 hold 2131361997, 2131361998 and 2131361999, so with
   * single-digit suffixes the suffix and the value do step together, unlike the
   * accessibility_custom_action group.
   */
  @IdRes public static final int area_item1 = 2131361997;

  @IdRes public static final int area_item2 = 2131361998;

  @IdRes public static final int area_item3 = 2131361999;

  @IdRes public static final int area_status = 2131362000;

  @IdRes public static final int area_text_button = 2131362001;

  @IdRes public static final int area_title = 2131362002;

  @IdRes public static final int area_title_comment = 2131362003;

  @IdRes public static final int area_title_comment2 = 2131362004;

  @IdRes public static final int arrow = 2131362005;

  @IdRes public static final int arrow_right = 2131362006;

  @IdRes public static final int asConfigured = 2131362007;

  /**
   * assertive (2131362008) and polite (2131363160) are IDs, not the live-region modes
   * View.ACCESSIBILITY_LIVE_REGION_POLITE (1) and ACCESSIBILITY_LIVE_REGION_ASSERTIVE (2); passing
   * one to setAccessibilityLiveRegion hands it a number outside those modes.
   */
  @IdRes public static final int assertive = 2131362008;

  /**
   * async (2131362009) and blocking (2131362060) are plain ID numbers and carry no threading
   * behaviour of their own.
   */
  @IdRes public static final int async = 2131362009;

  @IdRes public static final int auto = 2131362020;

  @IdRes public static final int autoComplete = 2131362021;

  @IdRes public static final int autoCompleteToEnd = 2131362022;

  @IdRes public static final int autoCompleteToStart = 2131362023;

  /**
   * autoContent (2131362024) and auto_content (2131362027) are different IDs despite the same
   * words; so are autoDetail (2131362025) and auto_detail (2131362028). A view that carries one
   * cannot be found with the other.
   */
  @IdRes public static final int autoContent = 2131362024;

  @IdRes public static final int autoDetail = 2131362025;

  @IdRes public static final int auto_content = 2131362027;

  @IdRes public static final int auto_detail = 2131362028;

  @IdRes public static final int back = 2131362031;

  @IdRes public static final int barrier = 2131362039;

  @IdRes public static final int baseline = 2131362042;

  @IdRes public static final int bestChoice = 2131362046;

  /**
   * big is 2131362048, and with huge, large, mini and small the values follow the alphabet, not
   * size: big < huge 2131362527 < large 2131362725 < mini 2131362902 < small 2131363389, so
   * comparing these numbers does not rank sizes.
   */
  @IdRes public static final int big = 2131362048;

  @IdRes public static final int blocking = 2131362060;

  @IdRes public static final int body = 2131362064;

  @IdRes public static final int both = 2131362065;

  /**
   * bottom (2131362066) is an ID, not Gravity.BOTTOM (80); the same holds for top, left, right,
   * start and end below, none of which can stand in for a gravity value.
   */
  @IdRes public static final int bottom = 2131362066;

  @IdRes public static final int bottom_space = 2131362070;

  @IdRes public static final int bounce = 2131362071;

  @IdRes public static final int btn_cancel_dialog = 2131362079;

  @IdRes public static final int btn_copy_link = 2131362082;

  @IdRes public static final int btn_go = 2131362083;

  @IdRes public static final int btn_login_register = 2131362084;

  @IdRes public static final int btn_reset = 2131362090;

  @IdRes public static final int btn_retry = 2131362091;

  @IdRes public static final int btn_save = 2131362092;

  @IdRes public static final int button = 2131362097;

  /**
   * buttonGroup (2131362098) and button_group (2131362100) are separate IDs, as are
   * group_buttons_root_layout and the three group_ button IDs further down.
   */
  @IdRes public static final int buttonGroup = 2131362098;

  @IdRes public static final int buttonPanel = 2131362099;

  @IdRes public static final int button_group = 2131362100;

  @IdRes public static final int button_line = 2131362102;

  @IdRes public static final int button_scroll_view = 2131362103;

  @IdRes public static final int callMeasure = 2131362115;

  @IdRes public static final int can_not_receive_verify_code = 2131362130;

  /**
   * cancel, cancel_action, cancel_button and tv_cancel are four separate numbers, 2131362131,
   * 2131362132, 2131362134 and 2131363681; a click handler that switches on the clicked view's ID
   * matches only the ones it names.
   */
  @IdRes public static final int cancel = 2131362131;

  @IdRes public static final int cancel_action = 2131362132;

  @IdRes public static final int cancel_button = 2131362134;

  @IdRes public static final int captcha = 2131362138;

  @IdRes public static final int captcha_image = 2131362139;

  @IdRes public static final int car_wall_paper_manger_tag_id = 2131362142;

  @IdRes public static final int card_sub_title = 2131362149;

  @IdRes public static final int card_title = 2131362150;

  @IdRes public static final int card_title_avatar = 2131362151;

  @IdRes public static final int carryVelocity = 2131362156;

  /**
   * center is 2131362160, a different number from Gravity.CENTER (17), so it cannot stand in for a
   * gravity value.
   */
  @IdRes public static final int center = 2131362160;

  @IdRes public static final int chain = 2131362165;

  @IdRes public static final int chain2 = 2131362166;

  /**
   * checkbox (2131362169) and checkbox_stub (2131362173) are distinct. Because every field is a
   * compile-time constant and no two share a value, any set of these names can appear together as
   * case labels in one switch without a duplicate-label compile error.
   */
  @IdRes public static final int checkbox = 2131362169;

  @IdRes public static final int checkboxPanel = 2131362170;

  @IdRes public static final int checkbox_state_checked = 2131362171;

  @IdRes public static final int checkbox_state_normal = 2131362172;

  @IdRes public static final int checkbox_stub = 2131362173;

  /**
   * checked (2131362174) and unchecked (2131363786) are IDs, not a boolean pair or a checked
   * state, and lie far apart in value only because their names sort far apart.
   */
  @IdRes public static final int checked = 2131362174;

  /**
   * chip, chip1, chip2 and chip3 run 2131362175 to 2131362178, with chip_group at 2131362179 right
   * after them.
   */
  @IdRes public static final int chip = 2131362175;

  @IdRes public static final int chip1 = 2131362176;

  @IdRes public static final int chip2 = 2131362177;

  @IdRes public static final int chip3 = 2131362178;

  @IdRes public static final int chip_group = 2131362179;

  @IdRes public static final int chronometer = 2131362180;

  @IdRes public static final int circle_center = 2131362181;

  @IdRes public static final int clear_action_button = 2131362220;

  @IdRes public static final int clear_all = 2131362221;

  @IdRes public static final int clear_text = 2131362222;

  @IdRes public static final int clockwise = 2131362225;

  @IdRes public static final int close = 2131362226;

  @IdRes public static final int close_button = 2131362229;

  @IdRes public static final int close_dialog = 2131362230;

  @IdRes public static final int closest = 2131362233;

  @IdRes public static final int collapse = 2131362234;

  @IdRes public static final int comment = 2131362236;

  @IdRes public static final int compact = 2131362237;

  @IdRes public static final int confirm_button = 2131362240;

  @IdRes public static final int connectionCard = 2131362242;

  @IdRes public static final int constraint = 2131362243;

  @IdRes public static final int container = 2131362257;

  @IdRes public static final int content = 2131362261;

  @IdRes public static final int contentLayout = 2131362262;

  @IdRes public static final int contentPanel = 2131362263;

  @IdRes public static final int contentView = 2131362264;

  @IdRes public static final int content_mask = 2131362266;

  @IdRes public static final int content_mask_splitanim = 2131362267;

  @IdRes public static final int content_mask_vs = 2131362268;

  @IdRes public static final int content_wrapper = 2131362269;

  @IdRes public static final int contiguous = 2131362270;

  @IdRes public static final int continuousVelocity = 2131362271;

  @IdRes public static final int coordinator = 2131362272;

  /**
   * cos (2131362273) and sin (2131363380) are ID numbers with no link to Math.cos or Math.sin.
   */
  @IdRes public static final int cos = 2131362273;

  @IdRes public static final int counterclockwise = 2131362274;

  @IdRes public static final int country_code = 2131362275;

  @IdRes public static final int country_code_number = 2131362276;

  @IdRes public static final int country_name = 2131362277;

  @IdRes public static final int currentState = 2131362287;

  @IdRes public static final int custom = 2131362288;

  @IdRes public static final int customPanel = 2131362289;

  @IdRes public static final int custom_toast_message = 2131362290;

  @IdRes public static final int customize_container = 2131362291;

  @IdRes public static final int cut = 2131362292;

  @IdRes public static final int datePicker = 2131362302;

  @IdRes public static final int datePickerContainer = 2131362303;

  @IdRes public static final int datePickerLunar = 2131362304;

  /**
   * dateTimePicker (2131362305) and datetime_picker (2131362308) are distinct IDs despite the same
   * words, as are datePicker and date_picker_actions.
   */
  @IdRes public static final int dateTimePicker = 2131362305;

  @IdRes public static final int dateTimePickerContainer = 2131362306;

  @IdRes public static final int date_picker_actions = 2131362307;

  @IdRes public static final int datetime_picker = 2131362308;

  /**
   * day, hour, minute, month and year are IDs, not Calendar field numbers such as Calendar.YEAR
   * (1). Their values follow the alphabet, day 2131362309 < hour 2131362526 < minute 2131362904 <
   * month 2131362941 < year 2131363858, not the order of time units.
   */
  @IdRes public static final int day = 2131362309;

  @IdRes public static final int decelerate = 2131362310;

  @IdRes public static final int decelerateAndComplete = 2131362311;

  @IdRes public static final int decor_content_parent = 2131362312;

  @IdRes public static final int defaultTab = 2131362313;

  @IdRes public static final int default_activity_button = 2131362314;

  @IdRes public static final int deltaRelative = 2131362317;

  @IdRes public static final int design_bottom_sheet = 2131362320;

  @IdRes public static final int design_menu_item_action_area = 2131362321;

  @IdRes public static final int design_menu_item_action_area_stub = 2131362322;

  @IdRes public static final int design_menu_item_text = 2131362323;

  @IdRes public static final int design_navigation_view = 2131362324;

  @IdRes public static final int detail_msg_text = 2131362325;

  @IdRes public static final int dialog = 2131362327;

  @IdRes public static final int dialog_button = 2131362328;

  @IdRes public static final int dialog_dim_bg = 2131362335;

  @IdRes public static final int dialog_divider = 2131362336;

  @IdRes public static final int dialog_root_view = 2131362352;

  @IdRes public static final int disjoint = 2131362366;

  /**
   * divider, divider1 and divider2 hold 2131362367, 2131362368 and 2131362369; the bare name comes
   * first because a shorter prefix sorts before its extensions.
   */
  @IdRes public static final int divider = 2131362367;

  @IdRes public static final int divider1 = 2131362368;

  @IdRes public static final int divider2 = 2131362369;

  @IdRes public static final int double_phone_account = 2131362377;

  @IdRes public static final int double_phone_account_top_iv = 2131362378;

  @IdRes public static final int dragAnticlockwise = 2131362379;

  @IdRes public static final int dragClockwise = 2131362380;

  @IdRes public static final int dragDown = 2131362381;

  @IdRes public static final int dragEnd = 2131362382;

  @IdRes public static final int dragLeft = 2131362383;

  @IdRes public static final int dragRight = 2131362384;

  @IdRes public static final int dragStart = 2131362385;

  @IdRes public static final int dragUp = 2131362386;

  @IdRes public static final int drag_handle = 2131362387;

  @IdRes public static final int dropdown = 2131362388;

  @IdRes public static final int dropdown_menu = 2131362389;

  @IdRes public static final int easeIn = 2131362394;

  @IdRes public static final int easeInOut = 2131362395;

  @IdRes public static final int easeOut = 2131362396;

  /**
   * east and the other compass IDs follow alphabetic order in value, east 2131362397 < north
   * 2131363052 < south 2131363396 < west 2131363844, so adding a step to one does not give the
   * next compass point.
   */
  @IdRes public static final int east = 2131362397;

  @IdRes public static final int edit_query = 2131362400;

  @IdRes public static final int edittext_container = 2131362401;

  @IdRes public static final int elastic = 2131362404;

  @IdRes public static final int end = 2131362412;

  @IdRes public static final int endToStart = 2131362413;

  @IdRes public static final int end_padder = 2131362414;

  @IdRes public static final int end_view_container = 2131362416;

  @IdRes public static final int end_views = 2131362417;

  @IdRes public static final int expand = 2131362430;

  @IdRes public static final int expand_activities_button = 2131362431;

  @IdRes public static final int expanded_menu = 2131362432;

  @IdRes public static final int extra_custom_layout = 2131362433;

  @IdRes public static final int extra_custom_layout_vs = 2131362434;

  @IdRes public static final int fade = 2131362435;

  @IdRes public static final int fast_indexer = 2131362439;

  @IdRes public static final int fast_indexer_high_light = 2131362440;

  @IdRes public static final int fast_indexer_list = 2131362441;

  @IdRes public static final int fill = 2131362443;

  @IdRes public static final int filled = 2131362446;

  /**
   * find_password (2131362447) and forget_password (2131362464) are separate IDs with different
   * numbers despite the similar names.
   */
  @IdRes public static final int find_password = 2131362447;

  @IdRes public static final int fixed = 2131362453;

  @IdRes public static final int fl_content = 2131362455;

  @IdRes public static final int fl_root = 2131362456;

  @IdRes public static final int flip = 2131362457;

  @IdRes public static final int floating = 2131362458;

  @IdRes public static final int folme_tag_animator = 2131362460;

  @IdRes public static final int footer_wrapper = 2131362462;

  @IdRes public static final int forever = 2131362463;

  @IdRes public static final int forget_password = 2131362464;

  @IdRes public static final int fragment = 2131362466;

  @IdRes public static final int fragment_container_view_tag = 2131362467;

  @IdRes public static final int frost = 2131362472;

  @IdRes public static final int get_login_type = 2131362480;

  @IdRes public static final int ghost_view = 2131362481;

  @IdRes public static final int ghost_view_holder = 2131362482;

  @IdRes public static final int glide_custom_view_target_tag = 2131362483;

  /**
   * gone (2131362484), invisible and visible are IDs, not the View visibility values VISIBLE (0),
   * INVISIBLE (4) and GONE (8); passing one to View.setVisibility gives it a value that is none of
   * those three.
   */
  @IdRes public static final int gone = 2131362484;

  @IdRes public static final int goto_h5_register = 2131362485;

  @IdRes public static final int group_buttons_root_layout = 2131362489;

  @IdRes public static final int group_divider = 2131362490;

  @IdRes public static final int group_primary_button = 2131362491;

  @IdRes public static final int group_secondary_button = 2131362493;

  @IdRes public static final int group_tertiary_button = 2131362494;

  @IdRes public static final int guideline = 2131362499;

  @IdRes public static final int header_title = 2131362511;

  @IdRes public static final int header_wrapper = 2131362512;

  @IdRes public static final int help = 2131362515;

  @IdRes public static final int hide_split_action_bar = 2131362516;

  /**
   * home (2131362518) is a separate constant from the platform's android.R.id.home, so a menu-item
   * ID test against one does not match the other.
   */
  @IdRes public static final int home = 2131362518;

  @IdRes public static final int honorRequest = 2131362523;

  @IdRes public static final int horizontal_only = 2131362525;

  @IdRes public static final int hour = 2131362526;

  @IdRes public static final int huge = 2131362527;

  @IdRes public static final int ic_loading = 2131362535;

  /**
   * icon (2131362536), iconView (2131362537) and icon_view (2131362547) are three different IDs;
   * for lookups, icon_view is not a spelling variant of iconView.
   */
  @IdRes public static final int icon = 2131362536;

  @IdRes public static final int iconView = 2131362537;

  @IdRes public static final int icon_frame = 2131362540;

  @IdRes public static final int icon_group = 2131362542;

  @IdRes public static final int icon_view = 2131362547;

  @IdRes public static final int ignore = 2131362551;

  @IdRes public static final int ignoreRequest = 2131362552;

  @IdRes public static final int image = 2131362558;

  @IdRes public static final int image_bg = 2131362561;

  @IdRes public static final int image_user_avatar = 2131362568;

  @IdRes public static final int img_connect_switch = 2131362585;

  @IdRes public static final int img_connect_switch_container = 2131362586;

  @IdRes public static final int immediateStop = 2131362618;

  @IdRes public static final int included = 2131362621;

  @IdRes public static final int indicator_container = 2131362622;

  @IdRes public static final int indicator_locked_body = 2131362623;

  @IdRes public static final int indicator_locked_header = 2131362624;

  @IdRes public static final int info = 2131362625;

  @IdRes public static final int input = 2131362626;

  /**
   * invalid is 2131362629, a positive ID like all the others, not View.NO_ID (-1), so a check id
   * != View.NO_ID passes for it. Every value here is positive and below Integer.MAX_VALUE, so none
   * equals NO_ID.
   */
  @IdRes public static final int invalid = 2131362629;

  @IdRes public static final int invisible = 2131362630;

  @IdRes public static final int inward = 2131362632;

  /**
   * italic (2131362633) and normal (2131363051) are not Typeface style values, where
   * Typeface.NORMAL is 0 and Typeface.ITALIC is 2.
   */
  @IdRes public static final int italic = 2131362633;

  @IdRes public static final int item_touch_helper_previous_elevation = 2131362640;

  @IdRes public static final int iv_user_avatar = 2131362707;

  @IdRes public static final int jumpToEnd = 2131362715;

  @IdRes public static final int jumpToStart = 2131362716;

  @IdRes public static final int know = 2131362721;

  @IdRes public static final int label = 2131362722;

  @IdRes public static final int labeled = 2131362723;

  /**
   * landscape (2131362724) and portrait (2131363164) are not Configuration.ORIENTATION_LANDSCAPE
   * (2) or ORIENTATION_PORTRAIT (1), so comparing them with a Configuration's orientation field
   * never matches.
   */
  @IdRes public static final int landscape = 2131362724;

  @IdRes public static final int large = 2131362725;

  @IdRes public static final int layout = 2131362729;

  /**
   * left (2131362783) and right (2131363234) sit far apart, as do leftToRight and rightToLeft;
   * none of them is a layout-direction constant.
   */
  @IdRes public static final int left = 2131362783;

  @IdRes public static final int leftToRight = 2131362784;

  /**
   * line1 is 2131362792 and line3 2131362793: the gap in the name numbering leaves no gap in the
   * values, so line3 is line1 plus 1, not plus 2.
   */
  @IdRes public static final int line1 = 2131362792;

  @IdRes public static final int line3 = 2131362793;

  @IdRes public static final int linear = 2131362794;

  @IdRes public static final int listMode = 2131362797;

  @IdRes public static final int list_item = 2131362798;

  @IdRes public static final int ll_content_view = 2131362802;

  @IdRes public static final int loading_progress = 2131362819;

  @IdRes public static final int loading_progress_up = 2131362820;

  @IdRes public static final int loading_text = 2131362821;

  @IdRes public static final int lock_screen_background = 2131362826;

  @IdRes public static final int lock_screen_highlight = 2131362827;

  @IdRes public static final int lock_screen_icon = 2131362828;

  @IdRes public static final int lock_screen_tips = 2131362829;

  @IdRes public static final int login = 2131362831;

  @IdRes public static final int login_activity_content = 2131362832;

  @IdRes public static final int login_id = 2131362833;

  @IdRes public static final int login_or_register = 2131362834;

  @IdRes public static final int login_other = 2131362835;

  @IdRes public static final int logout_btn = 2131362836;

  @IdRes public static final int lunarModePanel = 2131362841;

  /**
   * lunarText (2131362842) and lunar_text (2131362845) are two IDs; a lookup for one will not find
   * a view that carries the other.
   */
  @IdRes public static final int lunarText = 2131362842;

  @IdRes public static final int lunar_button = 2131362843;

  @IdRes public static final int lunar_layout = 2131362844;

  @IdRes public static final int lunar_text = 2131362845;

  @IdRes public static final int mask = 2131362866;

  @IdRes public static final int masked = 2131362867;

  /**
   * match_constraint, match_parent (2131362869), wrap_content (2131363853) and
   * wrap_content_constrained are IDs, not ViewGroup.LayoutParams.MATCH_PARENT (-1) or WRAP_CONTENT
   * (-2); used as a width or height, a positive value like these is read as an exact size in
   * pixels.
   */
  @IdRes public static final int match_constraint = 2131362868;

  @IdRes public static final int match_parent = 2131362869;

  @IdRes public static final int material_clock_display = 2131362870;

  @IdRes public static final int material_clock_face = 2131362871;

  @IdRes public static final int material_clock_hand = 2131362872;

  @IdRes public static final int material_clock_period_am_button = 2131362873;

  @IdRes public static final int material_clock_period_pm_button = 2131362874;

  @IdRes public static final int material_clock_period_toggle = 2131362875;

  @IdRes public static final int material_hour_text_input = 2131362876;

  @IdRes public static final int material_hour_tv = 2131362877;

  @IdRes public static final int material_label = 2131362878;

  @IdRes public static final int material_minute_text_input = 2131362879;

  @IdRes public static final int material_minute_tv = 2131362880;

  @IdRes public static final int material_textinput_timepicker = 2131362881;

  @IdRes public static final int material_timepicker_cancel_button = 2131362882;

  @IdRes public static final int material_timepicker_container = 2131362883;

  @IdRes public static final int material_timepicker_edit_text = 2131362884;

  @IdRes public static final int material_timepicker_mode_button = 2131362885;

  @IdRes public static final int material_timepicker_ok_button = 2131362886;

  @IdRes public static final int material_timepicker_view = 2131362887;

  @IdRes public static final int material_value_index = 2131362888;

  @IdRes public static final int media_actions = 2131362890;

  /**
   * message (2131362895), message_text (2131362897), toast_message (2131363629) and
   * custom_toast_message (2131362290) are distinct; the sort places custom_toast_message well
   * before the others.
   */
  @IdRes public static final int message = 2131362895;

  @IdRes public static final int message_container = 2131362896;

  @IdRes public static final int message_text = 2131362897;

  @IdRes public static final int mi_logo = 2131362898;

  @IdRes public static final int middle = 2131362899;

  @IdRes public static final int mini = 2131362902;

  @IdRes public static final int minute = 2131362904;

  @IdRes public static final int mirrored_text_group = 2131362909;

  @IdRes public static final int miuix_action_end_menu_group = 2131362910;

  @IdRes public static final int miuix_action_end_menu_presenter = 2131362911;

  @IdRes public static final int miuix_animation_tag_foreground_color = 2131362912;

  @IdRes public static final int miuix_animation_tag_hover_set_translation_x = 2131362913;

  @IdRes public static final int miuix_animation_tag_init_layout = 2131362914;

  @IdRes public static final int miuix_animation_tag_is_dragging = 2131362915;

  @IdRes public static final int miuix_animation_tag_listview_pos = 2131362916;

  @IdRes public static final int miuix_animation_tag_set_height = 2131362917;

  @IdRes public static final int miuix_animation_tag_set_width = 2131362918;

  @IdRes public static final int miuix_animation_tag_touch_listener = 2131362919;

  @IdRes public static final int miuix_animation_tag_view_hover_corners = 2131362920;

  @IdRes public static final int miuix_animation_tag_view_touch_corners = 2131362921;

  @IdRes public static final int miuix_animation_tag_view_touch_padding_rect = 2131362922;

  @IdRes public static final int miuix_animation_tag_view_touch_rect = 2131362923;

  @IdRes public static final int miuix_animation_tag_view_touch_rect_gravity = 2131362924;

  @IdRes public static final int miuix_animation_tag_view_touch_rect_location_mode = 2131362925;

  @IdRes public static final int miuix_animation_tag_view_touch_rect_offset_x = 2131362926;

  @IdRes public static final int miuix_animation_tag_view_touch_rect_offset_y = 2131362927;

  @IdRes public static final int miuix_appcompat_badge_view = 2131362928;

  @IdRes public static final int miuix_appcompat_floating_window_index = 2131362929;

  @IdRes public static final int miuix_appcompat_is_floating_window_anim_over = 2131362930;

  @IdRes public static final int miuix_appcompat_navigator_switch_presenter = 2131362931;

  @IdRes public static final int miuix_gallery_preference_external_summary = 2131362932;

  @IdRes public static final int miuix_gallery_preference_external_title = 2131362933;

  @IdRes public static final int miuix_gallery_preference_internal_summary = 2131362934;

  @IdRes public static final int miuix_gallery_preference_internal_title = 2131362935;

  @IdRes public static final int miuix_gallery_preference_layout_root = 2131362936;

  @IdRes public static final int miuix_preference_navigation = 2131362937;

  @IdRes public static final int miuix_split_action_menu_group = 2131362938;

  @IdRes public static final int miuix_textinput_error = 2131362939;

  @IdRes public static final int miuix_textinput_helper_text = 2131362940;

  @IdRes public static final int month = 2131362941;

  @IdRes public static final int month_grid = 2131362942;

  @IdRes public static final int month_navigation_bar = 2131362943;

  @IdRes public static final int month_navigation_fragment_toggle = 2131362944;

  @IdRes public static final int month_navigation_next = 2131362945;

  @IdRes public static final int month_navigation_previous = 2131362946;

  @IdRes public static final int month_title = 2131362947;

  @IdRes public static final int more = 2131362948;

  @IdRes public static final int motion_base = 2131362949;

  @IdRes public static final int mtrl_anchor_parent = 2131362951;

  @IdRes public static final int mtrl_calendar_day_selector_frame = 2131362952;

  @IdRes public static final int mtrl_calendar_days_of_week = 2131362953;

  @IdRes public static final int mtrl_calendar_frame = 2131362954;

  @IdRes public static final int mtrl_calendar_main_pane = 2131362955;

  @IdRes public static final int mtrl_calendar_months = 2131362956;

  @IdRes public static final int mtrl_calendar_selection_frame = 2131362957;

  @IdRes public static final int mtrl_calendar_text_input_frame = 2131362958;

  @IdRes public static final int mtrl_calendar_year_selector_frame = 2131362959;

  @IdRes public static final int mtrl_card_checked_layer_id = 2131362960;

  @IdRes public static final int mtrl_child_content_container = 2131362961;

  @IdRes public static final int mtrl_internal_children_alpha_tag = 2131362962;

  @IdRes public static final int mtrl_motion_snapshot_view = 2131362963;

  @IdRes public static final int mtrl_picker_fullscreen = 2131362964;

  @IdRes public static final int mtrl_picker_header = 2131362965;

  @IdRes public static final int mtrl_picker_header_selection_text = 2131362966;

  @IdRes public static final int mtrl_picker_header_title_and_selection = 2131362967;

  @IdRes public static final int mtrl_picker_header_toggle = 2131362968;

  @IdRes public static final int mtrl_picker_text_input_date = 2131362969;

  @IdRes public static final int mtrl_picker_text_input_range_end = 2131362970;

  @IdRes public static final int mtrl_picker_text_input_range_start = 2131362971;

  @IdRes public static final int mtrl_picker_title_text = 2131362972;

  @IdRes public static final int mtrl_view_tag_bottom_padding = 2131362973;

  /**
   * multiply (2131362974), screen, src_atop, src_in and src_over are ID numbers and not
   * PorterDuff.Mode values, which are enum constants rather than ints.
   */
  @IdRes public static final int multiply = 2131362974;

  @IdRes public static final int navigation_header_container = 2131363028;

  @IdRes public static final int navigator_switch = 2131363029;

  @IdRes public static final int navigator_switch_inner = 2131363030;

  /**
   * negative (2131363031), neutral (2131363036) and positive (2131363166) are not
   * DialogInterface.BUTTON_NEGATIVE (-2), BUTTON_NEUTRAL (-3) or BUTTON_POSITIVE (-1), so the
   * which argument of a DialogInterface.OnClickListener will not equal them; negative_button and
   * positive_button are further separate IDs.
   */
  @IdRes public static final int negative = 2131363031;

  @IdRes public static final int negative_button = 2131363032;

  @IdRes public static final int network_error_layout = 2131363035;

  @IdRes public static final int neutral = 2131363036;

  @IdRes public static final int neverCompleteToEnd = 2131363038;

  @IdRes public static final int neverCompleteToStart = 2131363039;

  @IdRes public static final int nick_name = 2131363041;

  @IdRes public static final int noState = 2131363045;

  /**
   * none is 2131363050, a non-zero ID, so code that treats zero as empty or unset does not see
   * none that way.
   */
  @IdRes public static final int none = 2131363050;

  @IdRes public static final int normal = 2131363051;

  @IdRes public static final int north = 2131363052;

  @IdRes public static final int notification_background = 2131363053;

  @IdRes public static final int notification_main_column = 2131363054;

  @IdRes public static final int notification_main_column_container = 2131363055;

  @IdRes public static final int number_picker_input = 2131363059;

  /**
   * off (2131363062) sits one below on (2131363063) only because "off" sorts before "on"; neither
   * is a boolean, and off being smaller carries no meaning.
   */
  @IdRes public static final int off = 2131363062;

  @IdRes public static final int on = 2131363063;

  @IdRes public static final int opaque = 2131363067;

  @IdRes public static final int outline = 2131363072;

  @IdRes public static final int outward = 2131363073;

  @IdRes public static final int overshoot = 2131363074;

  @IdRes public static final int packed = 2131363076;

  @IdRes public static final int page = 2131363084;

  @IdRes public static final int page_footer = 2131363086;

  @IdRes public static final int page_header = 2131363087;

  @IdRes public static final int page_header_title = 2131363088;

  @IdRes public static final int pairingCheckboxContainer = 2131363089;

  @IdRes public static final int pairingClosable = 2131363090;

  @IdRes public static final int pairingContentView = 2131363091;

  @IdRes public static final int pairingCustom = 2131363092;

  @IdRes public static final int pairingDialogFeedback = 2131363093;

  @IdRes public static final int pairingFeedbackContainer = 2131363094;

  @IdRes public static final int pairingLabelImage = 2131363095;

  @IdRes public static final int pairingMessage = 2131363096;

  @IdRes public static final int pairingParentPanel = 2131363097;

  @IdRes public static final int pairingScrollView = 2131363098;

  @IdRes public static final int pairingSpringBack = 2131363099;

  @IdRes public static final int pairingTitle = 2131363100;

  @IdRes public static final int pairing_checkbox_stub = 2131363101;

  @IdRes public static final int parallax = 2131363102;

  @IdRes public static final int parent = 2131363103;

  @IdRes public static final int parentPanel = 2131363104;

  @IdRes public static final int parentRelative = 2131363105;

  @IdRes public static final int parent_matrix = 2131363106;

  @IdRes public static final int passport_confirm = 2131363107;

  @IdRes public static final int password = 2131363108;

  @IdRes public static final int password_login = 2131363109;

  @IdRes public static final int password_toggle = 2131363110;

  @IdRes public static final int password_visible = 2131363111;

  @IdRes public static final int path = 2131363112;

  @IdRes public static final int pathRelative = 2131363113;

  @IdRes public static final int pb_loading = 2131363115;

  @IdRes public static final int percent = 2131363118;

  /**
   * phone (2131363120) and phoneNumber (2131363121) are adjacent but distinct; phone_account_card,
   * phone_account_card_1 and phone_account_card_2 follow at 2131363122 to 2131363124.
   */
  @IdRes public static final int phone = 2131363120;

  @IdRes public static final int phoneNumber = 2131363121;

  @IdRes public static final int phone_account_card = 2131363122;

  @IdRes public static final int phone_account_card_1 = 2131363123;

  @IdRes public static final int phone_account_card_2 = 2131363124;

  @IdRes public static final int pickers = 2131363148;

  @IdRes public static final int pin = 2131363150;

  @IdRes public static final int polite = 2131363160;

  @IdRes public static final int popup_arrow = 2131363161;

  @IdRes public static final int popup_text = 2131363162;

  @IdRes public static final int popup_title = 2131363163;

  @IdRes public static final int portrait = 2131363164;

  @IdRes public static final int position = 2131363165;

  @IdRes public static final int positive = 2131363166;

  @IdRes public static final int positive_button = 2131363167;

  @IdRes public static final int postLayout = 2131363168;

  @IdRes public static final int pref_account_avatar = 2131363171;

  @IdRes public static final int pref_account_password = 2131363172;

  @IdRes public static final int pref_account_user_email = 2131363173;

  @IdRes public static final int pref_account_user_gender = 2131363174;

  @IdRes public static final int pref_account_user_id = 2131363175;

  @IdRes public static final int pref_account_user_name = 2131363176;

  @IdRes public static final int pref_account_user_phone = 2131363177;

  @IdRes public static final int preference_detail = 2131363178;

  @IdRes public static final int preference_highlighted = 2131363179;

  @IdRes public static final int preferences_detail = 2131363180;

  @IdRes public static final int preferences_header = 2131363181;

  @IdRes public static final int preferences_sliding_pane_layout = 2131363182;

  @IdRes public static final int preview_container = 2131363183;

  /**
   * progress (2131363187), progress_circular, progress_horizontal, progress_percent and
   * progress_view (2131363192) share a prefix but are separate IDs; 2131363188 falls between
   * progress and progress_circular, and no name here holds it.
   */
  @IdRes public static final int progress = 2131363187;

  @IdRes public static final int progress_circular = 2131363189;

  @IdRes public static final int progress_horizontal = 2131363190;

  @IdRes public static final int progress_percent = 2131363191;

  @IdRes public static final int progress_view = 2131363192;

  @IdRes public static final int properPaddingViewGroup = 2131363194;

  @IdRes public static final int query_phone_account = 2131363195;

  @IdRes public static final int query_skip = 2131363196;

  @IdRes public static final int radio = 2131363201;

  @IdRes public static final int rec_img = 2131363206;

  @IdRes public static final int rec_text = 2131363207;

  @IdRes public static final int rectangles = 2131363212;

  @IdRes public static final int recycler_view = 2131363216;

  @IdRes public static final int remove_action_button = 2131363218;

  @IdRes public static final int resend_timer = 2131363222;

  @IdRes public static final int reverseSawtooth = 2131363225;

  @IdRes public static final int right = 2131363234;

  @IdRes public static final int rightToLeft = 2131363235;

  @IdRes public static final int right_icon = 2131363236;

  @IdRes public static final int right_side = 2131363238;

  /**
   * root (2131363254), root_view (2131363259) and fl_root (2131362456) are three IDs; root_view is
   * tied to root by nothing but the sort.
   */
  @IdRes public static final int root = 2131363254;

  @IdRes public static final int root_view = 2131363259;

  @IdRes public static final int rounded = 2131363260;

  @IdRes public static final int row_index_key = 2131363265;

  @IdRes public static final int save_non_transition_alpha = 2131363276;

  @IdRes public static final int save_overlay_view = 2131363277;

  @IdRes public static final int sawtooth = 2131363278;

  @IdRes public static final int scale = 2131363289;

  @IdRes public static final int screen = 2131363290;

  @IdRes public static final int scrollIndicatorDown = 2131363293;

  @IdRes public static final int scrollIndicatorUp = 2131363294;

  @IdRes public static final int scrollView = 2131363295;

  @IdRes public static final int scrollable = 2131363297;

  @IdRes public static final int sdk_facebook_auth = 2131363299;

  @IdRes public static final int sdk_google_auth = 2131363300;

  @IdRes public static final int sdk_qq_auth = 2131363301;

  @IdRes public static final int sdk_wechat_auth = 2131363302;

  @IdRes public static final int sdk_weibo_auth = 2131363303;

  @IdRes public static final int searchActionMode_customFrameLayout = 2131363304;

  @IdRes public static final int search_badge = 2131363305;

  @IdRes public static final int search_bar = 2131363306;

  @IdRes public static final int search_button = 2131363307;

  @IdRes public static final int search_close_btn = 2131363308;

  @IdRes public static final int search_container = 2131363309;

  @IdRes public static final int search_edit_frame = 2131363310;

  @IdRes public static final int search_go_btn = 2131363311;

  @IdRes public static final int search_mag_icon = 2131363312;

  @IdRes public static final int search_mask = 2131363313;

  @IdRes public static final int search_mask_vs = 2131363314;

  @IdRes public static final int search_mode_stub = 2131363315;

  @IdRes public static final int search_panel = 2131363317;

  @IdRes public static final int search_plate = 2131363318;

  @IdRes public static final int search_src_text = 2131363319;

  @IdRes public static final int search_text_cancel = 2131363320;

  @IdRes public static final int search_voice_btn = 2131363321;

  @IdRes public static final int section_header = 2131363322;

  @IdRes public static final int section_header_layout = 2131363323;

  @IdRes public static final int seekbar = 2131363324;

  @IdRes public static final int seekbar_background_semicircle = 2131363325;

  @IdRes public static final int seekbar_value = 2131363326;

  @IdRes public static final int segmentTab = 2131363327;

  /**
   * select (2131363328) and selected (2131363333) are distinct IDs; selected is a number, not the
   * state View.isSelected reports.
   */
  @IdRes public static final int select = 2131363328;

  @IdRes public static final int select_dialog_listview = 2131363331;

  @IdRes public static final int selected = 2131363333;

  @IdRes public static final int selection_type = 2131363337;

  @IdRes public static final int send_phone = 2131363338;

  @IdRes public static final int separate_item_container = 2131363339;

  @IdRes public static final int separate_item_menu = 2131363340;

  @IdRes public static final int separate_item_text = 2131363341;

  @IdRes public static final int set_action_button_icon = 2131363342;

  @IdRes public static final int set_action_button_visibility = 2131363343;

  @IdRes public static final int shape_preference_connected = 2131363349;

  @IdRes public static final int shape_preference_disconnected = 2131363350;

  @IdRes public static final int sharedValueSet = 2131363351;

  @IdRes public static final int sharedValueUnset = 2131363352;

  @IdRes public static final int shortcut = 2131363353;

  @IdRes public static final int show_split_action_bar = 2131363357;

  @IdRes public static final int sin = 2131363380;

  @IdRes public static final int single_phone_account = 2131363381;

  @IdRes public static final int skip_query = 2131363385;

  @IdRes public static final int skipped = 2131363386;

  @IdRes public static final int slide = 2131363387;

  @IdRes public static final int sliding_drawer_handle = 2131363388;

  @IdRes public static final int small = 2131363389;

  @IdRes public static final int snackbar_action = 2131363390;

  @IdRes public static final int snackbar_text = 2131363391;

  @IdRes public static final int sns_list_content = 2131363394;

  @IdRes public static final int south = 2131363396;

  @IdRes public static final int space_between = 2131363407;

  @IdRes public static final int space_left = 2131363421;

  @IdRes public static final int space_right = 2131363433;

  @IdRes public static final int spacer = 2131363448;

  @IdRes public static final int spacious = 2131363449;

  @IdRes public static final int special_effects_controller_view_tag = 2131363450;

  @IdRes public static final int spinner = 2131363452;

  @IdRes public static final int spinner_dropdown_container = 2131363453;

  @IdRes public static final int spline = 2131363462;

  @IdRes public static final int split_action_bar = 2131363464;

  @IdRes public static final int split_action_bar_vs = 2131363465;

  @IdRes public static final int split_anim_content_mask = 2131363466;

  @IdRes public static final int spread = 2131363467;

  @IdRes public static final int spread_inside = 2131363468;

  @IdRes public static final int spring = 2131363469;

  @IdRes public static final int spring_back = 2131363470;

  @IdRes public static final int square = 2131363471;

  @IdRes public static final int src_atop = 2131363472;

  @IdRes public static final int src_in = 2131363473;

  @IdRes public static final int src_over = 2131363474;

  @IdRes public static final int standard = 2131363475;

  /**
   * start (2131363477), startHorizontal, startToEnd and startVertical are separate IDs; end
   * (2131362412) and endToStart sort earlier, so end is smaller than start in value.
   */
  @IdRes public static final int start = 2131363477;

  @IdRes public static final int startHorizontal = 2131363478;

  @IdRes public static final int startToEnd = 2131363479;

  @IdRes public static final int startVertical = 2131363480;

  @IdRes public static final int start_app_background = 2131363481;

  @IdRes public static final int start_app_icon = 2131363482;

  @IdRes public static final int start_text = 2131363484;

  @IdRes public static final int start_view_container = 2131363485;

  @IdRes public static final int start_views = 2131363486;

  @IdRes public static final int state_image = 2131363488;

  @IdRes public static final int staticLayout = 2131363489;

  @IdRes public static final int staticPostLayout = 2131363490;

  @IdRes public static final int statusText = 2131363491;

  @IdRes public static final int status_bar_latest_event_content = 2131363492;

  @IdRes public static final int stop = 2131363496;

  @IdRes public static final int stretch = 2131363497;

  @IdRes public static final int sub_message = 2131363499;

  @IdRes public static final int sub_title_view = 2131363503;

  @IdRes public static final int submenuarrow = 2131363504;

  @IdRes public static final int submit_area = 2131363505;

  @IdRes public static final int subtitle = 2131363506;

  @IdRes public static final int summary = 2131363508;

  @IdRes public static final int suspension = 2131363519;

  @IdRes public static final int switchWidget = 2131363522;

  @IdRes public static final int tabMode = 2131363529;

  /**
   * Where a tag_ ID serves as a key for View.setTag(int, Object), the platform requires the key to
   * be a resource ID and throws IllegalArgumentException otherwise; resource IDs such as these
   * pass that check, while a plain literal such as 1 does not.
   */
  @IdRes public static final int tag_accessibility_actions = 2131363531;

  @IdRes public static final int tag_accessibility_clickable_spans = 2131363532;

  @IdRes public static final int tag_accessibility_heading = 2131363533;

  @IdRes public static final int tag_accessibility_pane_title = 2131363534;

  @IdRes public static final int tag_alphabet_indexer_item = 2131363535;

  @IdRes public static final int tag_dock_click_from = 2131363536;

  @IdRes public static final int tag_dock_direction = 2131363537;

  @IdRes public static final int tag_on_apply_window_listener = 2131363538;

  @IdRes public static final int tag_on_receive_content_listener = 2131363539;

  @IdRes public static final int tag_on_receive_content_mime_types = 2131363540;

  @IdRes public static final int tag_popup_menu_item = 2131363541;

  @IdRes public static final int tag_screen_reader_focusable = 2131363542;

  @IdRes public static final int tag_secondary_popup_menu_item_head = 2131363543;

  @IdRes public static final int tag_shake_anim_running = 2131363544;

  @IdRes public static final int tag_spinner_dropdown_view = 2131363545;

  @IdRes public static final int tag_spinner_dropdown_view_double_line = 2131363546;

  @IdRes public static final int tag_state_description = 2131363547;

  @IdRes public static final int tag_transition_group = 2131363548;

  @IdRes public static final int tag_unhandled_key_event_manager = 2131363549;

  @IdRes public static final int tag_unhandled_key_listeners = 2131363550;

  @IdRes public static final int tag_window_insets_animation_callback = 2131363551;

  /**
   * The four test_ tint IDs take consecutive values, 2131363560 to 2131363563, in the order
   * listed.
   */
  @IdRes public static final int test_checkbox_android_button_tint = 2131363560;

  @IdRes public static final int test_checkbox_app_button_tint = 2131363561;

  @IdRes public static final int test_radiobutton_android_button_tint = 2131363562;

  @IdRes public static final int test_radiobutton_app_button_tint = 2131363563;

  /**
   * text (2131363565) and text2 (2131363566) are adjacent; textAlign follows at 2131363567 only
   * because of the sort and has no tie to View.setTextAlignment.
   */
  @IdRes public static final int text = 2131363565;

  @IdRes public static final int text2 = 2131363566;

  @IdRes public static final int textAlign = 2131363567;

  @IdRes public static final int textSpacerNoButtons = 2131363570;

  @IdRes public static final int textSpacerNoTitle = 2131363571;

  @IdRes public static final int text_group = 2131363577;

  @IdRes public static final int text_input_end_icon = 2131363579;

  @IdRes public static final int text_input_error_icon = 2131363580;

  @IdRes public static final int text_input_start_icon = 2131363581;

  @IdRes public static final int text_right = 2131363585;

  @IdRes public static final int text_view = 2131363589;

  @IdRes public static final int text_view_user_info = 2131363590;

  @IdRes public static final int textinput_counter = 2131363591;

  @IdRes public static final int textinput_error = 2131363592;

  @IdRes public static final int textinput_helper_text = 2131363593;

  @IdRes public static final int textinput_placeholder = 2131363594;

  @IdRes public static final int textinput_prefix_text = 2131363595;

  @IdRes public static final int textinput_suffix_text = 2131363596;

  @IdRes public static final int texture_screen = 2131363598;

  @IdRes public static final int time = 2131363601;

  @IdRes public static final int timePicker = 2131363602;

  @IdRes public static final int timePickerLayout = 2131363603;

  /**
   * title (2131363609), title_text (2131363624), title_view (2131363627) and tv_title (2131363757)
   * are four IDs; findViewById returns a view only when its ID is the exact number asked for.
   */
  @IdRes public static final int title = 2131363609;

  @IdRes public static final int titleDividerNoCustom = 2131363610;

  @IdRes public static final int title_layout = 2131363621;

  @IdRes public static final int title_template = 2131363623;

  @IdRes public static final int title_text = 2131363624;

  @IdRes public static final int title_view = 2131363627;

  @IdRes public static final int toast_message = 2131363629;

  @IdRes public static final int top = 2131363640;

  @IdRes public static final int topPanel = 2131363641;

  @IdRes public static final int top_line = 2131363643;

  @IdRes public static final int top_space = 2131363646;

  @IdRes public static final int top_view = 2131363648;

  @IdRes public static final int touch_outside = 2131363650;

  @IdRes public static final int tracking_progress = 2131363651;

  @IdRes public static final int tracking_progress_label = 2131363652;

  @IdRes public static final int tracking_progress_up = 2131363653;

  @IdRes public static final int tracking_progress_up_container = 2131363654;

  @IdRes public static final int tracking_progress_up_label = 2131363655;

  @IdRes public static final int transition_current_scene = 2131363658;

  @IdRes public static final int transition_layout_save = 2131363659;

  @IdRes public static final int transition_position = 2131363660;

  @IdRes public static final int transition_scene_layoutid_cache = 2131363661;

  @IdRes public static final int transition_transform = 2131363662;

  @IdRes public static final int transparentDark = 2131363663;

  @IdRes public static final int transparentLight = 2131363664;

  @IdRes public static final int triangle = 2131363665;

  @IdRes public static final int tv_cancel = 2131363681;

  @IdRes public static final int tv_commit = 2131363686;

  @IdRes public static final int tv_content = 2131363691;

  @IdRes public static final int tv_description = 2131363699;

  @IdRes public static final int tv_loading = 2131363724;

  @IdRes public static final int tv_other_login_way = 2131363741;

  @IdRes public static final int tv_page_title = 2131363742;

  @IdRes public static final int tv_phone_number = 2131363745;

  @IdRes public static final int tv_title = 2131363757;

  @IdRes public static final int tv_user_name = 2131363762;

  @IdRes public static final int unchecked = 2131363786;

  @IdRes public static final int uniform = 2131363787;

  @IdRes public static final int unlabeled = 2131363788;

  @IdRes public static final int up = 2131363790;

  /**
   * userId (2131363793) and user_id (2131363796) are different numbers for the same words;
   * user_agreement_checkbox and user_agreement_hint fall between them because of the sort.
   */
  @IdRes public static final int userId = 2131363793;

  @IdRes public static final int user_agreement_checkbox = 2131363794;

  @IdRes public static final int user_agreement_hint = 2131363795;

  @IdRes public static final int user_id = 2131363796;

  @IdRes public static final int utvBottomIconView = 2131363797;

  @IdRes public static final int utvLeftIconView = 2131363798;

  @IdRes public static final int utvRightIconView = 2131363799;

  @IdRes public static final int utvTopIconView = 2131363800;

  /**
   * verify_ProgressBar (2131363809) keeps its mixed-case name; it sorts among the verify_ names
   * because the shared prefix is compared first, and the upper-case P, which orders before any
   * lower-case letter, puts it ahead of verify_code.
   */
  @IdRes public static final int verify_ProgressBar = 2131363809;

  @IdRes public static final int verify_code = 2131363810;

  @IdRes public static final int verify_code_login = 2131363811;

  @IdRes public static final int verify_webView = 2131363812;

  @IdRes public static final int vertical_only = 2131363814;

  /**
   * view_auxiliary through view_auxiliary5 run 2131363817 to 2131363821, so with suffixes below 10
   * view_auxiliaryN is view_auxiliary plus N minus 1: view_auxiliary3 is 2131363817 + 2 =
   * 2131363819.
   */
  @IdRes public static final int view_auxiliary = 2131363817;

  @IdRes public static final int view_auxiliary2 = 2131363818;

  @IdRes public static final int view_auxiliary3 = 2131363819;

  @IdRes public static final int view_auxiliary4 = 2131363820;

  @IdRes public static final int view_auxiliary5 = 2131363821;

  @IdRes public static final int view_custom = 2131363822;

  @IdRes public static final int view_docker_preview = 2131363823;

  @IdRes public static final int view_offset_helper = 2131363827;

  @IdRes public static final int view_pager = 2131363828;

  @IdRes public static final int view_transition = 2131363831;

  @IdRes public static final int view_tree_lifecycle_owner = 2131363832;

  @IdRes public static final int view_tree_saved_state_registry_owner = 2131363834;

  @IdRes public static final int view_tree_view_model_store_owner = 2131363835;

  @IdRes public static final int visible = 2131363836;

  @IdRes public static final int visible_removing_fragment_view_tag = 2131363837;

  /**
   * west (2131363844) is the largest of the four compass IDs purely by alphabet.
   */
  @IdRes public static final int west = 2131363844;

  @IdRes public static final int wide = 2131363845;

  @IdRes public static final int withinBounds = 2131363851;

  @IdRes public static final int wrap = 2131363852;

  @IdRes public static final int wrap_content = 2131363853;

  @IdRes public static final int wrap_content_constrained = 2131363854;

  /**
   * x_left (2131363856) and x_right (2131363857) are adjacent IDs, not coordinates or offsets.
   */
  @IdRes public static final int x_left = 2131363856;

  @IdRes public static final int x_right = 2131363857;

  /**
   * year (2131363858) is the highest of the time-unit names, again only by alphabet.
   */
  @IdRes public static final int year = 2131363858;

  /**
   * zero_corner_chip holds 2131363861, the highest value in the class, since it sorts last; all
   * values here lie between 2131361793 and 2131363861, well inside the positive int range.
   */
  @IdRes public static final int zero_corner_chip = 2131363861;

  /**
   * The private constructor, with no other constructor declared, keeps code outside the class from
   * creating an instance; every field is static, so an instance would hold nothing, and the final
   * class cannot be subclassed to add a constructor.
   */
  private R$id() {}
}
