/*
 * Holds a flat table of named int constants and nothing else: there are no methods, and nothing in
 * the class changes after it is initialized. Each field is public, static and final with a literal
 * initializer, so each is a compile-time constant that javac copies straight into any class that
 * reads it, rather than a field read at run time. The names run in character-code order, with the
 * upper-case names first, and the values climb with them from top to bottom. So every value is
 * distinct, and the smallest and largest sit at the two ends of the list.
 */
package com.miui.carlink.databus;

/**
 * Declared final and given only a private constructor, so it cannot be subclassed and code outside
 * it cannot create an instance; every member is reached statically, as in R$id.title. The dollar
 * sign is a legal identifier character in Java, so the class is referred to by this exact name in
 * source.
 */
public final class R$id {
    /**
     * Declaring this empty private constructor stops the compiler from adding the implicit public
     * one, which is what keeps outside code from writing new R$id(). Nothing in the class calls
     * it, so no instance is ever created.
     */
    private R$id() {}

    /**
     * Smallest value in the table, 2131361793. Every value here is positive and below
     * Integer.MAX_VALUE (2147483647). The largest, zero_corner_chip at 2131363861, leaves
     * 2147483647 - 2131363861 = 16119786 of headroom, so no constant overflows int or turns
     * negative. Widening one to long keeps the same number.
     */
    public static final int BOTTOM_END = 2131361793;
    /**
     * Because these are constant expressions, a class compiled against this table stores the
     * literal number, not a reference to the field. If a value here is changed, every class that
     * uses it must be recompiled, or it keeps using the old number without any error.
     */
    public static final int BOTTOM_START = 2131361794;
    /**
     * The numbers are not packed. BOTTOM_START is 2131361794 and NO_DEBUG is 2131361798, a step of
     * 4, so no field in this class holds 2131361795 through 2131361797. Code that walks a numeric
     * range expecting one constant per value would meet such gaps, so look values up by name.
     */
    public static final int NO_DEBUG = 2131361798;
    /**
     * A single value, 2131361799, lies between NO_DEBUG and SHOW_ALL with no field of its own.
     * Likewise, 2131361803 falls between SHOW_PROGRESS and TOP_END. SHOW_ALL, SHOW_PATH and
     * SHOW_PROGRESS themselves are consecutive, 2131361800 to 2131361802.
     */
    public static final int SHOW_ALL = 2131361800;
    public static final int SHOW_PATH = 2131361801;
    public static final int SHOW_PROGRESS = 2131361802;
    public static final int TOP_END = 2131361804;
    public static final int TOP_START = 2131361805;
    /**
     * First lower-case name. In character codes, every upper-case letter (65 to 90) comes before
     * every lower-case letter (97 to 122), so the eight upper-case constants sort first.
     * accelerate, at 2131361806, continues directly after TOP_START at 2131361805.
     */
    public static final int accelerate = 2131361806;
    public static final int accessibility_action_clickable_span = 2131361807;
    /**
     * The 32 accessibility_custom_action constants fill 2131361808 to 2131361839 with no gap, but
     * in the string order of their suffixes, not numeric order: _0, _1, _10 to _19, _2, _20 to
     * _29, _3, _30, _31, then _4 to _9. So the constant for index n cannot be computed as
     * accessibility_custom_action_0 + n. For n = 2 that sum gives 2131361810, which is
     * accessibility_custom_action_10, while accessibility_custom_action_2 is 2131361820.
     */
    public static final int accessibility_custom_action_0 = 2131361808;
    public static final int accessibility_custom_action_1 = 2131361809;
    public static final int accessibility_custom_action_10 = 2131361810;
    public static final int accessibility_custom_action_11 = 2131361811;
    public static final int accessibility_custom_action_12 = 2131361812;
    public static final int accessibility_custom_action_13 = 2131361813;
    public static final int accessibility_custom_action_14 = 2131361814;
    public static final int accessibility_custom_action_15 = 2131361815;
    public static final int accessibility_custom_action_16 = 2131361816;
    public static final int accessibility_custom_action_17 = 2131361817;
    public static final int accessibility_custom_action_18 = 2131361818;
    public static final int accessibility_custom_action_19 = 2131361819;
    /**
     * Index 2 comes after all of 10 through 19, eleven values past index 1: 2131361809 + 11 =
     * 2131361820. Any mapping from a number to one of these constants therefore has to name each
     * constant explicitly.
     */
    public static final int accessibility_custom_action_2 = 2131361820;
    public static final int accessibility_custom_action_20 = 2131361821;
    public static final int accessibility_custom_action_21 = 2131361822;
    public static final int accessibility_custom_action_22 = 2131361823;
    public static final int accessibility_custom_action_23 = 2131361824;
    public static final int accessibility_custom_action_24 = 2131361825;
    public static final int accessibility_custom_action_25 = 2131361826;
    public static final int accessibility_custom_action_26 = 2131361827;
    public static final int accessibility_custom_action_27 = 2131361828;
    public static final int accessibility_custom_action_28 = 2131361829;
    public static final int accessibility_custom_action_29 = 2131361830;
    public static final int accessibility_custom_action_3 = 2131361831;
    public static final int accessibility_custom_action_30 = 2131361832;
    public static final int accessibility_custom_action_31 = 2131361833;
    /**
     * Index 4 follows 31 directly (2131361833, then 2131361834). Indexes 4 through 9 are then
     * consecutive up to 2131361839, the last value of the group.
     */
    public static final int accessibility_custom_action_4 = 2131361834;
    public static final int accessibility_custom_action_5 = 2131361835;
    public static final int accessibility_custom_action_6 = 2131361836;
    public static final int accessibility_custom_action_7 = 2131361837;
    public static final int accessibility_custom_action_8 = 2131361838;
    public static final int accessibility_custom_action_9 = 2131361839;
    /**
     * Four values, 2131361840 to 2131361843, lie between the last accessibility constant and
     * action0, and no field here holds any of them. 2131361845, between action0 and actionDown,
     * also has no field.
     */
    public static final int action0 = 2131361844;
    /**
     * From actionDown at 2131361846 through add_action_button at 2131361893, the values form an
     * unbroken run of 48, one per line. This is the longest unbroken run near the top of the
     * table.
     */
    public static final int actionDown = 2131361846;
    public static final int actionDownUp = 2131361847;
    public static final int actionSheetSpringBack = 2131361848;
    /**
     * actionUp precedes action_bar because the capital U (code 85) sorts before the underscore
     * (code 95). The same rule puts autoDetail ahead of auto_content further down.
     */
    public static final int actionUp = 2131361849;
    public static final int action_bar = 2131361850;
    public static final int action_bar_activity_content = 2131361851;
    public static final int action_bar_collapse_container = 2131361852;
    public static final int action_bar_collapse_tab_container = 2131361853;
    public static final int action_bar_container = 2131361854;
    public static final int action_bar_expand_container = 2131361855;
    public static final int action_bar_movable_container = 2131361856;
    public static final int action_bar_movable_tab_container = 2131361857;
    public static final int action_bar_overlay_bg = 2131361858;
    public static final int action_bar_overlay_floating_root = 2131361859;
    public static final int action_bar_overlay_layout = 2131361860;
    public static final int action_bar_root = 2131361861;
    public static final int action_bar_spinner = 2131361862;
    public static final int action_bar_subtitle = 2131361863;
    public static final int action_bar_subtitle_expand = 2131361864;
    public static final int action_bar_title = 2131361865;
    public static final int action_bar_title_expand = 2131361866;
    public static final int action_container = 2131361867;
    public static final int action_context_bar = 2131361868;
    public static final int action_context_bar_expand_title = 2131361869;
    public static final int action_context_bar_vs = 2131361870;
    public static final int action_divider = 2131361871;
    public static final int action_image = 2131361872;
    public static final int action_menu_divider = 2131361873;
    public static final int action_menu_item_child_icon = 2131361874;
    public static final int action_menu_item_child_text = 2131361875;
    public static final int action_menu_presenter = 2131361876;
    public static final int action_mode_bar = 2131361877;
    public static final int action_mode_bar_stub = 2131361878;
    public static final int action_mode_close_button = 2131361879;
    public static final int action_sheet_arrow_view = 2131361880;
    public static final int action_sheet_content = 2131361881;
    public static final int action_sheet_content_container = 2131361882;
    public static final int action_sheet_content_divider = 2131361883;
    public static final int action_sheet_content_panel = 2131361884;
    public static final int action_sheet_dim_bg = 2131361885;
    public static final int action_sheet_list_view = 2131361886;
    public static final int action_sheet_message = 2131361887;
    public static final int action_sheet_root_view = 2131361888;
    public static final int action_text = 2131361889;
    public static final int actions = 2131361890;
    public static final int activity_chooser_view_content = 2131361891;
    public static final int add = 2131361892;
    public static final int add_action_button = 2131361893;
    /**
     * The step from add_action_button (2131361893) to agreement_view (2131361949) is 56, so 55
     * values, 2131361894 to 2131361948, have no field in this class.
     */
    public static final int agreement_view = 2131361949;
    public static final int agreement_view_for_double = 2131361950;
    public static final int agreement_view_for_single = 2131361951;
    public static final int alertTitle = 2131361957;
    public static final int aligned = 2131361958;
    public static final int all = 2131361959;
    public static final int allStates = 2131361960;
    public static final int amPm = 2131361965;
    public static final int anim_preference_connecting = 2131361968;
    public static final int animateToEnd = 2131361969;
    public static final int animateToStart = 2131361970;
    public static final int antiClockwise = 2131361975;
    public static final int anticipate = 2131361976;
    /**
     * area through async fill 2131361987 to 2131362009, 23 values in a row. Numbered siblings sit
     * right after their base names here: area_comment2 is area_comment + 1 and area_item1 to
     * area_item3 are consecutive. This is an effect of the sort order, not a rule the rest of the
     * table keeps.
     */
    public static final int area = 2131361987;
    public static final int area_code = 2131361988;
    public static final int area_comment = 2131361989;
    public static final int area_comment2 = 2131361990;
    public static final int area_content = 2131361991;
    public static final int area_content2 = 2131361992;
    public static final int area_end = 2131361993;
    public static final int area_end2 = 2131361994;
    public static final int area_head = 2131361995;
    public static final int area_head2 = 2131361996;
    public static final int area_item1 = 2131361997;
    public static final int area_item2 = 2131361998;
    public static final int area_item3 = 2131361999;
    public static final int area_status = 2131362000;
    public static final int area_text_button = 2131362001;
    public static final int area_title = 2131362002;
    public static final int area_title_comment = 2131362003;
    public static final int area_title_comment2 = 2131362004;
    public static final int arrow = 2131362005;
    public static final int arrow_right = 2131362006;
    public static final int asConfigured = 2131362007;
    public static final int assertive = 2131362008;
    public static final int async = 2131362009;
    /**
     * auto at 2131362020 follows async at 2131362009, leaving ten values, 2131362010 to
     * 2131362019, without a field.
     */
    public static final int auto = 2131362020;
    public static final int autoComplete = 2131362021;
    public static final int autoCompleteToEnd = 2131362022;
    public static final int autoCompleteToStart = 2131362023;
    public static final int autoContent = 2131362024;
    public static final int autoDetail = 2131362025;
    /**
     * autoContent (2131362024) and auto_content (2131362027) look alike but are different values
     * three apart. Using one in place of the other compiles without complaint and yields a
     * different number. autoDetail and auto_detail differ in the same way.
     */
    public static final int auto_content = 2131362027;
    public static final int auto_detail = 2131362028;
    public static final int back = 2131362031;
    public static final int barrier = 2131362039;
    public static final int baseline = 2131362042;
    public static final int bestChoice = 2131362046;
    public static final int big = 2131362048;
    public static final int blocking = 2131362060;
    public static final int body = 2131362064;
    public static final int both = 2131362065;
    public static final int bottom = 2131362066;
    public static final int bottom_space = 2131362070;
    public static final int bounce = 2131362071;
    public static final int btn_cancel_dialog = 2131362079;
    public static final int btn_copy_link = 2131362082;
    public static final int btn_go = 2131362083;
    public static final int btn_login_register = 2131362084;
    public static final int btn_reset = 2131362090;
    public static final int btn_retry = 2131362091;
    public static final int btn_save = 2131362092;
    /**
     * button, buttonGroup, buttonPanel and button_group run 2131362097 to 2131362100. So
     * button_group and buttonGroup are distinct keys, 2131362100 against 2131362098, and the same
     * caution about near-identical names applies.
     */
    public static final int button = 2131362097;
    public static final int buttonGroup = 2131362098;
    public static final int buttonPanel = 2131362099;
    public static final int button_group = 2131362100;
    public static final int button_line = 2131362102;
    public static final int button_scroll_view = 2131362103;
    public static final int callMeasure = 2131362115;
    public static final int can_not_receive_verify_code = 2131362130;
    public static final int cancel = 2131362131;
    public static final int cancel_action = 2131362132;
    public static final int cancel_button = 2131362134;
    public static final int captcha = 2131362138;
    public static final int captcha_image = 2131362139;
    public static final int car_wall_paper_manger_tag_id = 2131362142;
    public static final int card_sub_title = 2131362149;
    public static final int card_title = 2131362150;
    public static final int card_title_avatar = 2131362151;
    public static final int carryVelocity = 2131362156;
    public static final int center = 2131362160;
    public static final int chain = 2131362165;
    public static final int chain2 = 2131362166;
    /**
     * checkbox through circle_center fill 13 consecutive values, 2131362169 to 2131362181. Here
     * chip + n equals chipN for n = 1 to 3 (2131362175 + 3 = 2131362178). chip + 4, however, is
     * chip_group, not a fourth chip.
     */
    public static final int checkbox = 2131362169;
    public static final int checkboxPanel = 2131362170;
    public static final int checkbox_state_checked = 2131362171;
    public static final int checkbox_state_normal = 2131362172;
    public static final int checkbox_stub = 2131362173;
    public static final int checked = 2131362174;
    public static final int chip = 2131362175;
    public static final int chip1 = 2131362176;
    public static final int chip2 = 2131362177;
    public static final int chip3 = 2131362178;
    public static final int chip_group = 2131362179;
    public static final int chronometer = 2131362180;
    public static final int circle_center = 2131362181;
    /**
     * clear_action_button at 2131362220 comes 39 above circle_center at 2131362181, so 38 values
     * in between have no field.
     */
    public static final int clear_action_button = 2131362220;
    public static final int clear_all = 2131362221;
    public static final int clear_text = 2131362222;
    public static final int clockwise = 2131362225;
    public static final int close = 2131362226;
    public static final int close_button = 2131362229;
    public static final int close_dialog = 2131362230;
    public static final int closest = 2131362233;
    public static final int collapse = 2131362234;
    public static final int comment = 2131362236;
    public static final int compact = 2131362237;
    public static final int confirm_button = 2131362240;
    public static final int connectionCard = 2131362242;
    public static final int constraint = 2131362243;
    public static final int container = 2131362257;
    /**
     * Because all values are distinct and constant, any of these names can serve as a case label
     * in a Java switch without a duplicate-label compile error. A switch that mixes these with
     * constants from another table could still collide, since nothing here rules out equal numbers
     * elsewhere.
     */
    public static final int content = 2131362261;
    public static final int contentLayout = 2131362262;
    public static final int contentPanel = 2131362263;
    public static final int contentView = 2131362264;
    public static final int content_mask = 2131362266;
    public static final int content_mask_splitanim = 2131362267;
    public static final int content_mask_vs = 2131362268;
    public static final int content_wrapper = 2131362269;
    public static final int contiguous = 2131362270;
    public static final int continuousVelocity = 2131362271;
    public static final int coordinator = 2131362272;
    public static final int cos = 2131362273;
    public static final int counterclockwise = 2131362274;
    public static final int country_code = 2131362275;
    public static final int country_code_number = 2131362276;
    public static final int country_name = 2131362277;
    /**
     * currentState at 2131362287 follows country_name at 2131362277, so nine values, 2131362278 to
     * 2131362286, have no field.
     */
    public static final int currentState = 2131362287;
    public static final int custom = 2131362288;
    public static final int customPanel = 2131362289;
    public static final int custom_toast_message = 2131362290;
    public static final int customize_container = 2131362291;
    public static final int cut = 2131362292;
    /**
     * datePicker through default_activity_button fill 13 consecutive values, 2131362302 to
     * 2131362314, with the datePicker names, datetime_picker and day interleaved purely by
     * character order.
     */
    public static final int datePicker = 2131362302;
    public static final int datePickerContainer = 2131362303;
    public static final int datePickerLunar = 2131362304;
    public static final int dateTimePicker = 2131362305;
    public static final int dateTimePickerContainer = 2131362306;
    public static final int date_picker_actions = 2131362307;
    public static final int datetime_picker = 2131362308;
    public static final int day = 2131362309;
    public static final int decelerate = 2131362310;
    public static final int decelerateAndComplete = 2131362311;
    public static final int decor_content_parent = 2131362312;
    public static final int defaultTab = 2131362313;
    public static final int default_activity_button = 2131362314;
    public static final int deltaRelative = 2131362317;
    public static final int design_bottom_sheet = 2131362320;
    public static final int design_menu_item_action_area = 2131362321;
    public static final int design_menu_item_action_area_stub = 2131362322;
    public static final int design_menu_item_text = 2131362323;
    public static final int design_navigation_view = 2131362324;
    public static final int detail_msg_text = 2131362325;
    public static final int dialog = 2131362327;
    public static final int dialog_button = 2131362328;
    public static final int dialog_dim_bg = 2131362335;
    public static final int dialog_divider = 2131362336;
    public static final int dialog_root_view = 2131362352;
    public static final int disjoint = 2131362366;
    /**
     * divider, divider1 and divider2 are consecutive, 2131362367 to 2131362369, so divider + 2
     * equals divider2 in this list.
     */
    public static final int divider = 2131362367;
    public static final int divider1 = 2131362368;
    public static final int divider2 = 2131362369;
    public static final int double_phone_account = 2131362377;
    public static final int double_phone_account_top_iv = 2131362378;
    /**
     * The eight drag constants are consecutive from 2131362379 to 2131362386 in alphabetical, not
     * directional, order: Anticlockwise, Clockwise, Down, End, Left, Right, Start, Up. No offset
     * between opposite directions can be relied on. For example, dragLeft + 1 is dragRight, but
     * dragDown + 1 is dragEnd.
     */
    public static final int dragAnticlockwise = 2131362379;
    public static final int dragClockwise = 2131362380;
    public static final int dragDown = 2131362381;
    public static final int dragEnd = 2131362382;
    public static final int dragLeft = 2131362383;
    public static final int dragRight = 2131362384;
    public static final int dragStart = 2131362385;
    public static final int dragUp = 2131362386;
    public static final int drag_handle = 2131362387;
    public static final int dropdown = 2131362388;
    public static final int dropdown_menu = 2131362389;
    public static final int easeIn = 2131362394;
    public static final int easeInOut = 2131362395;
    public static final int easeOut = 2131362396;
    public static final int east = 2131362397;
    public static final int edit_query = 2131362400;
    public static final int edittext_container = 2131362401;
    public static final int elastic = 2131362404;
    public static final int end = 2131362412;
    public static final int endToStart = 2131362413;
    public static final int end_padder = 2131362414;
    public static final int end_view_container = 2131362416;
    public static final int end_views = 2131362417;
    public static final int expand = 2131362430;
    public static final int expand_activities_button = 2131362431;
    public static final int expanded_menu = 2131362432;
    public static final int extra_custom_layout = 2131362433;
    public static final int extra_custom_layout_vs = 2131362434;
    public static final int fade = 2131362435;
    public static final int fast_indexer = 2131362439;
    public static final int fast_indexer_high_light = 2131362440;
    public static final int fast_indexer_list = 2131362441;
    public static final int fill = 2131362443;
    public static final int filled = 2131362446;
    public static final int find_password = 2131362447;
    public static final int fixed = 2131362453;
    public static final int fl_content = 2131362455;
    public static final int fl_root = 2131362456;
    public static final int flip = 2131362457;
    public static final int floating = 2131362458;
    public static final int folme_tag_animator = 2131362460;
    public static final int footer_wrapper = 2131362462;
    public static final int forever = 2131362463;
    public static final int forget_password = 2131362464;
    public static final int fragment = 2131362466;
    public static final int fragment_container_view_tag = 2131362467;
    public static final int frost = 2131362472;
    public static final int get_login_type = 2131362480;
    public static final int ghost_view = 2131362481;
    public static final int ghost_view_holder = 2131362482;
    public static final int glide_custom_view_target_tag = 2131362483;
    public static final int gone = 2131362484;
    public static final int goto_h5_register = 2131362485;
    public static final int group_buttons_root_layout = 2131362489;
    public static final int group_divider = 2131362490;
    public static final int group_primary_button = 2131362491;
    /**
     * group_primary_button is 2131362491 and group_secondary_button is 2131362493, so 2131362492
     * between them has no field.
     */
    public static final int group_secondary_button = 2131362493;
    public static final int group_tertiary_button = 2131362494;
    public static final int guideline = 2131362499;
    public static final int header_title = 2131362511;
    public static final int header_wrapper = 2131362512;
    public static final int help = 2131362515;
    public static final int hide_split_action_bar = 2131362516;
    public static final int home = 2131362518;
    public static final int honorRequest = 2131362523;
    public static final int horizontal_only = 2131362525;
    public static final int hour = 2131362526;
    public static final int huge = 2131362527;
    public static final int ic_loading = 2131362535;
    public static final int icon = 2131362536;
    public static final int iconView = 2131362537;
    public static final int icon_frame = 2131362540;
    public static final int icon_group = 2131362542;
    public static final int icon_view = 2131362547;
    public static final int ignore = 2131362551;
    public static final int ignoreRequest = 2131362552;
    public static final int image = 2131362558;
    public static final int image_bg = 2131362561;
    public static final int image_user_avatar = 2131362568;
    public static final int img_connect_switch = 2131362585;
    public static final int img_connect_switch_container = 2131362586;
    /**
     * immediateStop at 2131362618 comes 32 above img_connect_switch_container at 2131362586, so 31
     * values in between have no field. The gap after item_touch_helper_previous_elevation is
     * larger still: 2131362640 to iv_user_avatar at 2131362707 skips 66.
     */
    public static final int immediateStop = 2131362618;
    public static final int included = 2131362621;
    public static final int indicator_container = 2131362622;
    public static final int indicator_locked_body = 2131362623;
    public static final int indicator_locked_header = 2131362624;
    public static final int info = 2131362625;
    public static final int input = 2131362626;
    public static final int invalid = 2131362629;
    public static final int invisible = 2131362630;
    public static final int inward = 2131362632;
    public static final int italic = 2131362633;
    public static final int item_touch_helper_previous_elevation = 2131362640;
    public static final int iv_user_avatar = 2131362707;
    public static final int jumpToEnd = 2131362715;
    public static final int jumpToStart = 2131362716;
    public static final int know = 2131362721;
    public static final int label = 2131362722;
    public static final int labeled = 2131362723;
    public static final int landscape = 2131362724;
    public static final int large = 2131362725;
    public static final int layout = 2131362729;
    public static final int left = 2131362783;
    public static final int leftToRight = 2131362784;
    /**
     * line1 and line3 differ by only one (2131362792 and 2131362793), and there is no line2 field.
     * So a number in a name does not imply its offset from a sibling.
     */
    public static final int line1 = 2131362792;
    public static final int line3 = 2131362793;
    public static final int linear = 2131362794;
    public static final int listMode = 2131362797;
    public static final int list_item = 2131362798;
    public static final int ll_content_view = 2131362802;
    public static final int loading_progress = 2131362819;
    public static final int loading_progress_up = 2131362820;
    public static final int loading_text = 2131362821;
    public static final int lock_screen_background = 2131362826;
    public static final int lock_screen_highlight = 2131362827;
    public static final int lock_screen_icon = 2131362828;
    public static final int lock_screen_tips = 2131362829;
    public static final int login = 2131362831;
    public static final int login_activity_content = 2131362832;
    public static final int login_id = 2131362833;
    public static final int login_or_register = 2131362834;
    public static final int login_other = 2131362835;
    public static final int logout_btn = 2131362836;
    public static final int lunarModePanel = 2131362841;
    public static final int lunarText = 2131362842;
    public static final int lunar_button = 2131362843;
    public static final int lunar_layout = 2131362844;
    /**
     * lunar_text (2131362845) and lunarText (2131362842) are separate constants three apart, like
     * the other camel-case and underscore pairs in this table.
     */
    public static final int lunar_text = 2131362845;
    public static final int mask = 2131362866;
    public static final int masked = 2131362867;
    public static final int match_constraint = 2131362868;
    public static final int match_parent = 2131362869;
    public static final int material_clock_display = 2131362870;
    public static final int material_clock_face = 2131362871;
    public static final int material_clock_hand = 2131362872;
    public static final int material_clock_period_am_button = 2131362873;
    public static final int material_clock_period_pm_button = 2131362874;
    public static final int material_clock_period_toggle = 2131362875;
    public static final int material_hour_text_input = 2131362876;
    public static final int material_hour_tv = 2131362877;
    public static final int material_label = 2131362878;
    public static final int material_minute_text_input = 2131362879;
    public static final int material_minute_tv = 2131362880;
    public static final int material_textinput_timepicker = 2131362881;
    public static final int material_timepicker_cancel_button = 2131362882;
    public static final int material_timepicker_container = 2131362883;
    public static final int material_timepicker_edit_text = 2131362884;
    public static final int material_timepicker_mode_button = 2131362885;
    public static final int material_timepicker_ok_button = 2131362886;
    public static final int material_timepicker_view = 2131362887;
    public static final int material_value_index = 2131362888;
    public static final int media_actions = 2131362890;
    public static final int message = 2131362895;
    public static final int message_container = 2131362896;
    public static final int message_text = 2131362897;
    public static final int mi_logo = 2131362898;
    public static final int middle = 2131362899;
    public static final int mini = 2131362902;
    public static final int minute = 2131362904;
    public static final int mirrored_text_group = 2131362909;
    /**
     * The miuix-prefixed names fill 31 consecutive values, 2131362910 to 2131362940.
     * miuix_textinput_error (2131362939) is not the same constant as textinput_error (2131363592)
     * further down, even though one name ends with the other.
     */
    public static final int miuix_action_end_menu_group = 2131362910;
    public static final int miuix_action_end_menu_presenter = 2131362911;
    public static final int miuix_animation_tag_foreground_color = 2131362912;
    public static final int miuix_animation_tag_hover_set_translation_x = 2131362913;
    public static final int miuix_animation_tag_init_layout = 2131362914;
    public static final int miuix_animation_tag_is_dragging = 2131362915;
    public static final int miuix_animation_tag_listview_pos = 2131362916;
    public static final int miuix_animation_tag_set_height = 2131362917;
    public static final int miuix_animation_tag_set_width = 2131362918;
    public static final int miuix_animation_tag_touch_listener = 2131362919;
    public static final int miuix_animation_tag_view_hover_corners = 2131362920;
    public static final int miuix_animation_tag_view_touch_corners = 2131362921;
    public static final int miuix_animation_tag_view_touch_padding_rect = 2131362922;
    public static final int miuix_animation_tag_view_touch_rect = 2131362923;
    public static final int miuix_animation_tag_view_touch_rect_gravity = 2131362924;
    public static final int miuix_animation_tag_view_touch_rect_location_mode = 2131362925;
    public static final int miuix_animation_tag_view_touch_rect_offset_x = 2131362926;
    public static final int miuix_animation_tag_view_touch_rect_offset_y = 2131362927;
    public static final int miuix_appcompat_badge_view = 2131362928;
    public static final int miuix_appcompat_floating_window_index = 2131362929;
    public static final int miuix_appcompat_is_floating_window_anim_over = 2131362930;
    public static final int miuix_appcompat_navigator_switch_presenter = 2131362931;
    public static final int miuix_gallery_preference_external_summary = 2131362932;
    public static final int miuix_gallery_preference_external_title = 2131362933;
    public static final int miuix_gallery_preference_internal_summary = 2131362934;
    public static final int miuix_gallery_preference_internal_title = 2131362935;
    public static final int miuix_gallery_preference_layout_root = 2131362936;
    public static final int miuix_preference_navigation = 2131362937;
    public static final int miuix_split_action_menu_group = 2131362938;
    public static final int miuix_textinput_error = 2131362939;
    public static final int miuix_textinput_helper_text = 2131362940;
    public static final int month = 2131362941;
    public static final int month_grid = 2131362942;
    public static final int month_navigation_bar = 2131362943;
    public static final int month_navigation_fragment_toggle = 2131362944;
    public static final int month_navigation_next = 2131362945;
    public static final int month_navigation_previous = 2131362946;
    public static final int month_title = 2131362947;
    public static final int more = 2131362948;
    public static final int motion_base = 2131362949;
    /**
     * mtrl_anchor_parent at 2131362951 follows motion_base at 2131362949, so 2131362950 has no
     * field. The mtrl names that follow run without a gap to 2131362973.
     */
    public static final int mtrl_anchor_parent = 2131362951;
    public static final int mtrl_calendar_day_selector_frame = 2131362952;
    public static final int mtrl_calendar_days_of_week = 2131362953;
    public static final int mtrl_calendar_frame = 2131362954;
    public static final int mtrl_calendar_main_pane = 2131362955;
    public static final int mtrl_calendar_months = 2131362956;
    public static final int mtrl_calendar_selection_frame = 2131362957;
    public static final int mtrl_calendar_text_input_frame = 2131362958;
    public static final int mtrl_calendar_year_selector_frame = 2131362959;
    public static final int mtrl_card_checked_layer_id = 2131362960;
    public static final int mtrl_child_content_container = 2131362961;
    public static final int mtrl_internal_children_alpha_tag = 2131362962;
    public static final int mtrl_motion_snapshot_view = 2131362963;
    public static final int mtrl_picker_fullscreen = 2131362964;
    public static final int mtrl_picker_header = 2131362965;
    public static final int mtrl_picker_header_selection_text = 2131362966;
    public static final int mtrl_picker_header_title_and_selection = 2131362967;
    public static final int mtrl_picker_header_toggle = 2131362968;
    public static final int mtrl_picker_text_input_date = 2131362969;
    public static final int mtrl_picker_text_input_range_end = 2131362970;
    public static final int mtrl_picker_text_input_range_start = 2131362971;
    public static final int mtrl_picker_title_text = 2131362972;
    public static final int mtrl_view_tag_bottom_padding = 2131362973;
    public static final int multiply = 2131362974;
    /**
     * navigation_header_container at 2131363028 follows multiply at 2131362974, so 53 values,
     * 2131362975 to 2131363027, have no field.
     */
    public static final int navigation_header_container = 2131363028;
    public static final int navigator_switch = 2131363029;
    public static final int navigator_switch_inner = 2131363030;
    public static final int negative = 2131363031;
    public static final int negative_button = 2131363032;
    public static final int network_error_layout = 2131363035;
    public static final int neutral = 2131363036;
    public static final int neverCompleteToEnd = 2131363038;
    public static final int neverCompleteToStart = 2131363039;
    public static final int nick_name = 2131363041;
    public static final int noState = 2131363045;
    public static final int none = 2131363050;
    public static final int normal = 2131363051;
    public static final int north = 2131363052;
    public static final int notification_background = 2131363053;
    public static final int notification_main_column = 2131363054;
    public static final int notification_main_column_container = 2131363055;
    public static final int number_picker_input = 2131363059;
    public static final int off = 2131363062;
    public static final int on = 2131363063;
    public static final int opaque = 2131363067;
    public static final int outline = 2131363072;
    public static final int outward = 2131363073;
    public static final int overshoot = 2131363074;
    public static final int packed = 2131363076;
    public static final int page = 2131363084;
    public static final int page_footer = 2131363086;
    public static final int page_header = 2131363087;
    public static final int page_header_title = 2131363088;
    /**
     * The pairing names fill 13 consecutive values, 2131363089 to 2131363101.
     * pairing_checkbox_stub (2131363101) and checkbox_stub (2131362173) are different constants.
     */
    public static final int pairingCheckboxContainer = 2131363089;
    public static final int pairingClosable = 2131363090;
    public static final int pairingContentView = 2131363091;
    public static final int pairingCustom = 2131363092;
    public static final int pairingDialogFeedback = 2131363093;
    public static final int pairingFeedbackContainer = 2131363094;
    public static final int pairingLabelImage = 2131363095;
    public static final int pairingMessage = 2131363096;
    public static final int pairingParentPanel = 2131363097;
    public static final int pairingScrollView = 2131363098;
    public static final int pairingSpringBack = 2131363099;
    public static final int pairingTitle = 2131363100;
    public static final int pairing_checkbox_stub = 2131363101;
    public static final int parallax = 2131363102;
    public static final int parent = 2131363103;
    public static final int parentPanel = 2131363104;
    public static final int parentRelative = 2131363105;
    public static final int parent_matrix = 2131363106;
    public static final int passport_confirm = 2131363107;
    public static final int password = 2131363108;
    public static final int password_login = 2131363109;
    public static final int password_toggle = 2131363110;
    public static final int password_visible = 2131363111;
    public static final int path = 2131363112;
    public static final int pathRelative = 2131363113;
    public static final int pb_loading = 2131363115;
    public static final int percent = 2131363118;
    public static final int phone = 2131363120;
    public static final int phoneNumber = 2131363121;
    public static final int phone_account_card = 2131363122;
    public static final int phone_account_card_1 = 2131363123;
    public static final int phone_account_card_2 = 2131363124;
    /**
     * pickers at 2131363148 follows phone_account_card_2 at 2131363124, so 23 values have no
     * field. phone_account_card, _1 and _2 just above are consecutive.
     */
    public static final int pickers = 2131363148;
    public static final int pin = 2131363150;
    public static final int polite = 2131363160;
    public static final int popup_arrow = 2131363161;
    public static final int popup_text = 2131363162;
    public static final int popup_title = 2131363163;
    public static final int portrait = 2131363164;
    public static final int position = 2131363165;
    public static final int positive = 2131363166;
    public static final int positive_button = 2131363167;
    public static final int postLayout = 2131363168;
    /**
     * The seven pref_account constants are consecutive, 2131363171 to 2131363177, ordered by the
     * text after the prefix.
     */
    public static final int pref_account_avatar = 2131363171;
    public static final int pref_account_password = 2131363172;
    public static final int pref_account_user_email = 2131363173;
    public static final int pref_account_user_gender = 2131363174;
    public static final int pref_account_user_id = 2131363175;
    public static final int pref_account_user_name = 2131363176;
    public static final int pref_account_user_phone = 2131363177;
    public static final int preference_detail = 2131363178;
    public static final int preference_highlighted = 2131363179;
    public static final int preferences_detail = 2131363180;
    public static final int preferences_header = 2131363181;
    public static final int preferences_sliding_pane_layout = 2131363182;
    public static final int preview_container = 2131363183;
    public static final int progress = 2131363187;
    public static final int progress_circular = 2131363189;
    public static final int progress_horizontal = 2131363190;
    public static final int progress_percent = 2131363191;
    public static final int progress_view = 2131363192;
    public static final int properPaddingViewGroup = 2131363194;
    public static final int query_phone_account = 2131363195;
    public static final int query_skip = 2131363196;
    public static final int radio = 2131363201;
    public static final int rec_img = 2131363206;
    public static final int rec_text = 2131363207;
    public static final int rectangles = 2131363212;
    public static final int recycler_view = 2131363216;
    public static final int remove_action_button = 2131363218;
    public static final int resend_timer = 2131363222;
    public static final int reverseSawtooth = 2131363225;
    public static final int right = 2131363234;
    public static final int rightToLeft = 2131363235;
    public static final int right_icon = 2131363236;
    public static final int right_side = 2131363238;
    public static final int root = 2131363254;
    public static final int root_view = 2131363259;
    public static final int rounded = 2131363260;
    public static final int row_index_key = 2131363265;
    public static final int save_non_transition_alpha = 2131363276;
    public static final int save_overlay_view = 2131363277;
    public static final int sawtooth = 2131363278;
    public static final int scale = 2131363289;
    public static final int screen = 2131363290;
    public static final int scrollIndicatorDown = 2131363293;
    public static final int scrollIndicatorUp = 2131363294;
    public static final int scrollView = 2131363295;
    public static final int scrollable = 2131363297;
    /**
     * The five sdk_*_auth constants are consecutive, 2131363299 to 2131363303, in alphabetical
     * order of their middle word.
     */
    public static final int sdk_facebook_auth = 2131363299;
    public static final int sdk_google_auth = 2131363300;
    public static final int sdk_qq_auth = 2131363301;
    public static final int sdk_wechat_auth = 2131363302;
    public static final int sdk_weibo_auth = 2131363303;
    public static final int searchActionMode_customFrameLayout = 2131363304;
    public static final int search_badge = 2131363305;
    public static final int search_bar = 2131363306;
    public static final int search_button = 2131363307;
    public static final int search_close_btn = 2131363308;
    public static final int search_container = 2131363309;
    public static final int search_edit_frame = 2131363310;
    public static final int search_go_btn = 2131363311;
    public static final int search_mag_icon = 2131363312;
    public static final int search_mask = 2131363313;
    public static final int search_mask_vs = 2131363314;
    public static final int search_mode_stub = 2131363315;
    public static final int search_panel = 2131363317;
    public static final int search_plate = 2131363318;
    public static final int search_src_text = 2131363319;
    public static final int search_text_cancel = 2131363320;
    public static final int search_voice_btn = 2131363321;
    public static final int section_header = 2131363322;
    public static final int section_header_layout = 2131363323;
    public static final int seekbar = 2131363324;
    public static final int seekbar_background_semicircle = 2131363325;
    public static final int seekbar_value = 2131363326;
    public static final int segmentTab = 2131363327;
    public static final int select = 2131363328;
    public static final int select_dialog_listview = 2131363331;
    public static final int selected = 2131363333;
    public static final int selection_type = 2131363337;
    public static final int send_phone = 2131363338;
    public static final int separate_item_container = 2131363339;
    public static final int separate_item_menu = 2131363340;
    public static final int separate_item_text = 2131363341;
    public static final int set_action_button_icon = 2131363342;
    public static final int set_action_button_visibility = 2131363343;
    public static final int shape_preference_connected = 2131363349;
    public static final int shape_preference_disconnected = 2131363350;
    public static final int sharedValueSet = 2131363351;
    public static final int sharedValueUnset = 2131363352;
    public static final int shortcut = 2131363353;
    public static final int show_split_action_bar = 2131363357;
    /**
     * sin at 2131363380 is 23 above show_split_action_bar at 2131363357. cos, its alphabetical
     * counterpart, sits far earlier at 2131362273, so the two are not adjacent.
     */
    public static final int sin = 2131363380;
    public static final int single_phone_account = 2131363381;
    public static final int skip_query = 2131363385;
    public static final int skipped = 2131363386;
    public static final int slide = 2131363387;
    public static final int sliding_drawer_handle = 2131363388;
    public static final int small = 2131363389;
    public static final int snackbar_action = 2131363390;
    public static final int snackbar_text = 2131363391;
    public static final int sns_list_content = 2131363394;
    public static final int south = 2131363396;
    /**
     * space_between (2131363407), space_left (2131363421) and space_right (2131363433) are spaced
     * 14 and 12 apart, so siblings with a shared prefix need not be adjacent.
     */
    public static final int space_between = 2131363407;
    public static final int space_left = 2131363421;
    public static final int space_right = 2131363433;
    public static final int spacer = 2131363448;
    public static final int spacious = 2131363449;
    public static final int special_effects_controller_view_tag = 2131363450;
    public static final int spinner = 2131363452;
    public static final int spinner_dropdown_container = 2131363453;
    public static final int spline = 2131363462;
    public static final int split_action_bar = 2131363464;
    public static final int split_action_bar_vs = 2131363465;
    public static final int split_anim_content_mask = 2131363466;
    public static final int spread = 2131363467;
    public static final int spread_inside = 2131363468;
    public static final int spring = 2131363469;
    public static final int spring_back = 2131363470;
    public static final int square = 2131363471;
    public static final int src_atop = 2131363472;
    public static final int src_in = 2131363473;
    public static final int src_over = 2131363474;
    public static final int standard = 2131363475;
    public static final int start = 2131363477;
    public static final int startHorizontal = 2131363478;
    public static final int startToEnd = 2131363479;
    public static final int startVertical = 2131363480;
    public static final int start_app_background = 2131363481;
    public static final int start_app_icon = 2131363482;
    public static final int start_text = 2131363484;
    public static final int start_view_container = 2131363485;
    public static final int start_views = 2131363486;
    public static final int state_image = 2131363488;
    public static final int staticLayout = 2131363489;
    public static final int staticPostLayout = 2131363490;
    public static final int statusText = 2131363491;
    public static final int status_bar_latest_event_content = 2131363492;
    public static final int stop = 2131363496;
    public static final int stretch = 2131363497;
    public static final int sub_message = 2131363499;
    public static final int sub_title_view = 2131363503;
    public static final int submenuarrow = 2131363504;
    public static final int submit_area = 2131363505;
    public static final int subtitle = 2131363506;
    public static final int summary = 2131363508;
    public static final int suspension = 2131363519;
    public static final int switchWidget = 2131363522;
    public static final int tabMode = 2131363529;
    /**
     * The 21 tag_ constants are consecutive, 2131363531 to 2131363551. The test_ constants that
     * follow start at 2131363560, leaving 2131363552 to 2131363559 without a field.
     */
    public static final int tag_accessibility_actions = 2131363531;
    public static final int tag_accessibility_clickable_spans = 2131363532;
    public static final int tag_accessibility_heading = 2131363533;
    public static final int tag_accessibility_pane_title = 2131363534;
    public static final int tag_alphabet_indexer_item = 2131363535;
    public static final int tag_dock_click_from = 2131363536;
    public static final int tag_dock_direction = 2131363537;
    public static final int tag_on_apply_window_listener = 2131363538;
    public static final int tag_on_receive_content_listener = 2131363539;
    public static final int tag_on_receive_content_mime_types = 2131363540;
    public static final int tag_popup_menu_item = 2131363541;
    public static final int tag_screen_reader_focusable = 2131363542;
    public static final int tag_secondary_popup_menu_item_head = 2131363543;
    public static final int tag_shake_anim_running = 2131363544;
    public static final int tag_spinner_dropdown_view = 2131363545;
    public static final int tag_spinner_dropdown_view_double_line = 2131363546;
    public static final int tag_state_description = 2131363547;
    public static final int tag_transition_group = 2131363548;
    public static final int tag_unhandled_key_event_manager = 2131363549;
    public static final int tag_unhandled_key_listeners = 2131363550;
    public static final int tag_window_insets_animation_callback = 2131363551;
    public static final int test_checkbox_android_button_tint = 2131363560;
    public static final int test_checkbox_app_button_tint = 2131363561;
    public static final int test_radiobutton_android_button_tint = 2131363562;
    public static final int test_radiobutton_app_button_tint = 2131363563;
    public static final int text = 2131363565;
    public static final int text2 = 2131363566;
    public static final int textAlign = 2131363567;
    public static final int textSpacerNoButtons = 2131363570;
    public static final int textSpacerNoTitle = 2131363571;
    public static final int text_group = 2131363577;
    public static final int text_input_end_icon = 2131363579;
    public static final int text_input_error_icon = 2131363580;
    public static final int text_input_start_icon = 2131363581;
    public static final int text_right = 2131363585;
    public static final int text_view = 2131363589;
    public static final int text_view_user_info = 2131363590;
    public static final int textinput_counter = 2131363591;
    public static final int textinput_error = 2131363592;
    public static final int textinput_helper_text = 2131363593;
    public static final int textinput_placeholder = 2131363594;
    public static final int textinput_prefix_text = 2131363595;
    public static final int textinput_suffix_text = 2131363596;
    public static final int texture_screen = 2131363598;
    public static final int time = 2131363601;
    public static final int timePicker = 2131363602;
    public static final int timePickerLayout = 2131363603;
    public static final int title = 2131363609;
    public static final int titleDividerNoCustom = 2131363610;
    public static final int title_layout = 2131363621;
    public static final int title_template = 2131363623;
    public static final int title_text = 2131363624;
    public static final int title_view = 2131363627;
    public static final int toast_message = 2131363629;
    public static final int top = 2131363640;
    public static final int topPanel = 2131363641;
    public static final int top_line = 2131363643;
    public static final int top_space = 2131363646;
    public static final int top_view = 2131363648;
    public static final int touch_outside = 2131363650;
    public static final int tracking_progress = 2131363651;
    public static final int tracking_progress_label = 2131363652;
    public static final int tracking_progress_up = 2131363653;
    public static final int tracking_progress_up_container = 2131363654;
    public static final int tracking_progress_up_label = 2131363655;
    public static final int transition_current_scene = 2131363658;
    public static final int transition_layout_save = 2131363659;
    public static final int transition_position = 2131363660;
    public static final int transition_scene_layoutid_cache = 2131363661;
    public static final int transition_transform = 2131363662;
    public static final int transparentDark = 2131363663;
    public static final int transparentLight = 2131363664;
    public static final int triangle = 2131363665;
    /**
     * The tv_ constants are widely spaced: 2131363681, 2131363686, 2131363691, 2131363699, then a
     * step of 25 to 2131363724. Prefix groups are not guaranteed to be packed.
     */
    public static final int tv_cancel = 2131363681;
    public static final int tv_commit = 2131363686;
    public static final int tv_content = 2131363691;
    public static final int tv_description = 2131363699;
    public static final int tv_loading = 2131363724;
    public static final int tv_other_login_way = 2131363741;
    public static final int tv_page_title = 2131363742;
    public static final int tv_phone_number = 2131363745;
    public static final int tv_title = 2131363757;
    public static final int tv_user_name = 2131363762;
    public static final int unchecked = 2131363786;
    public static final int uniform = 2131363787;
    public static final int unlabeled = 2131363788;
    public static final int up = 2131363790;
    /**
     * userId (2131363793) and user_id (2131363796) are different values three apart. Choosing the
     * wrong spelling yields a different key with no compile error.
     */
    public static final int userId = 2131363793;
    public static final int user_agreement_checkbox = 2131363794;
    public static final int user_agreement_hint = 2131363795;
    public static final int user_id = 2131363796;
    public static final int utvBottomIconView = 2131363797;
    public static final int utvLeftIconView = 2131363798;
    public static final int utvRightIconView = 2131363799;
    public static final int utvTopIconView = 2131363800;
    public static final int verify_ProgressBar = 2131363809;
    public static final int verify_code = 2131363810;
    public static final int verify_code_login = 2131363811;
    public static final int verify_webView = 2131363812;
    public static final int vertical_only = 2131363814;
    /**
     * view_auxiliary through view_auxiliary5 are consecutive, 2131363817 to 2131363821. So
     * view_auxiliaryN equals view_auxiliary + N - 1 for N = 2 to 5, because the unsuffixed name
     * sorts first.
     */
    public static final int view_auxiliary = 2131363817;
    public static final int view_auxiliary2 = 2131363818;
    public static final int view_auxiliary3 = 2131363819;
    public static final int view_auxiliary4 = 2131363820;
    public static final int view_auxiliary5 = 2131363821;
    public static final int view_custom = 2131363822;
    public static final int view_docker_preview = 2131363823;
    public static final int view_offset_helper = 2131363827;
    public static final int view_pager = 2131363828;
    public static final int view_transition = 2131363831;
    public static final int view_tree_lifecycle_owner = 2131363832;
    /**
     * view_tree_saved_state_registry_owner is 2131363834, two above view_tree_lifecycle_owner at
     * 2131363832, so 2131363833 has no field here.
     */
    public static final int view_tree_saved_state_registry_owner = 2131363834;
    public static final int view_tree_view_model_store_owner = 2131363835;
    public static final int visible = 2131363836;
    public static final int visible_removing_fragment_view_tag = 2131363837;
    public static final int west = 2131363844;
    public static final int wide = 2131363845;
    public static final int withinBounds = 2131363851;
    public static final int wrap = 2131363852;
    public static final int wrap_content = 2131363853;
    public static final int wrap_content_constrained = 2131363854;
    public static final int x_left = 2131363856;
    public static final int x_right = 2131363857;
    public static final int year = 2131363858;
    /**
     * Largest value in the table. From 2131361793 to 2131363861 the span is 2068, covering 2069
     * possible values. The class declares 823 fields, so 1246 values in that span belong to none
     * of them.
     */
    public static final int zero_corner_chip = 2131363861;
}
