/*
 * Holds a flat table of named int identifiers, each a public static final compile-time constant,
 * in one final class with no methods and no mutable state. Because every field is final and the
 * only constructor is private, code elsewhere can only read these values, and no setup or call
 * order applies. Names are listed in character-code order, with uppercase before lowercase and '_'
 * after letters, and the values rise strictly down the listing, so no two names share a value.
 * Every value starts with 0x7f0a, which keeps each one positive and between 2131361793 and
 * 2131363861.
 */
package com.jalririx.alraren;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated, and members are read as R$id.name. Every field is a constant variable under Java's
 * rules, so a reference such as R$id.title is copied as the literal 2131363609 into each class
 * compiled against it. Changing a value here therefore has no effect on those classes until they
 * are recompiled.
 */
public final class R$id {
  /**
   * Lowest value in the class. 0x7f0a0001 is 2131361792 + 1 = 2131361793 in decimal, which is the
   * form a debugger or log shows when it prints the int.
   */
  public static final int BOTTOM_END = 0x7f0a0001;
  
  /**
   * Sorts right after BOTTOM_END because 'E' precedes 'S', and takes the next value up,
   * 0x7f0a0002. Every value here differs from every other, so any set of these names can appear
   * together as case labels in one switch without a duplicate-label compile error.
   */
  public static final int BOTTOM_START = 0x7f0a0002;
  
  /**
   * The values jump here from 0x7f0a0002 to 0x7f0a0006, so 0x7f0a0003 through 0x7f0a0005 belong to
   * no name in this class. Code must not assume that neighbouring names hold consecutive values,
   * and must not step through the range expecting a name at each value.
   */
  public static final int NO_DEBUG = 0x7f0a0006;
  
  /**
   * 0x7f0a0007 is skipped between NO_DEBUG and SHOW_ALL. SHOW_ALL, SHOW_PATH and SHOW_PROGRESS
   * then take 0x0008, 0x0009 and 0x000a without a gap.
   */
  public static final int SHOW_ALL = 0x7f0a0008;
  
  public static final int SHOW_PATH = 0x7f0a0009;
  
  public static final int SHOW_PROGRESS = 0x7f0a000a;
  
  /**
   * Another gap: 0x7f0a000b has no name, so TOP_END is 0x000c rather than SHOW_PROGRESS + 1.
   */
  public static final int TOP_END = 0x7f0a000c;
  
  public static final int TOP_START = 0x7f0a000d;
  
  /**
   * First lowercase name. Uppercase letters have lower character codes than lowercase ones, so
   * every all-caps name above sorts ahead of accelerate and gets a lower value than its
   * 0x7f0a000e.
   */
  public static final int accelerate = 0x7f0a000e;
  
  public static final int accessibility_action_clickable_span = 0x7f0a000f;
  
  /**
   * accessibility_custom_action_0 through _31 fill the unbroken block 0x7f0a0010 to 0x7f0a002f,
   * which is 0x2f - 0x10 + 1 = 32 values, one for each name.
   */
  public static final int accessibility_custom_action_0 = 0x7f0a0010;
  
  public static final int accessibility_custom_action_1 = 0x7f0a0011;
  
  /**
   * Names sort as text, not as numbers, so _10 comes right after _1 and takes 0x7f0a0012. Adding
   * an index to the value of _0 therefore lands on the wrong constant: 0x7f0a0010 + 2 is
   * 0x7f0a0012, which is _10, not _2.
   */
  public static final int accessibility_custom_action_10 = 0x7f0a0012;
  
  public static final int accessibility_custom_action_11 = 0x7f0a0013;
  
  public static final int accessibility_custom_action_12 = 0x7f0a0014;
  
  public static final int accessibility_custom_action_13 = 0x7f0a0015;
  
  public static final int accessibility_custom_action_14 = 0x7f0a0016;
  
  public static final int accessibility_custom_action_15 = 0x7f0a0017;
  
  public static final int accessibility_custom_action_16 = 0x7f0a0018;
  
  public static final int accessibility_custom_action_17 = 0x7f0a0019;
  
  public static final int accessibility_custom_action_18 = 0x7f0a001a;
  
  public static final int accessibility_custom_action_19 = 0x7f0a001b;
  
  /**
   * _2 lands at 0x7f0a001c, after all of _10 to _19 (0x0012 to 0x001b), because the single
   * character '2' follows '1' and '1x' when names are compared character by character.
   */
  public static final int accessibility_custom_action_2 = 0x7f0a001c;
  
  public static final int accessibility_custom_action_20 = 0x7f0a001d;
  
  public static final int accessibility_custom_action_21 = 0x7f0a001e;
  
  public static final int accessibility_custom_action_22 = 0x7f0a001f;
  
  public static final int accessibility_custom_action_23 = 0x7f0a0020;
  
  public static final int accessibility_custom_action_24 = 0x7f0a0021;
  
  public static final int accessibility_custom_action_25 = 0x7f0a0022;
  
  public static final int accessibility_custom_action_26 = 0x7f0a0023;
  
  public static final int accessibility_custom_action_27 = 0x7f0a0024;
  
  public static final int accessibility_custom_action_28 = 0x7f0a0025;
  
  public static final int accessibility_custom_action_29 = 0x7f0a0026;
  
  /**
   * _3 is 0x7f0a0027, which comes after _20 to _29 and before _30 and _31 (0x0028, 0x0029). Only
   * _4 to _9 then follow their index order in consecutive values, 0x002a to 0x002f.
   */
  public static final int accessibility_custom_action_3 = 0x7f0a0027;
  
  public static final int accessibility_custom_action_30 = 0x7f0a0028;
  
  public static final int accessibility_custom_action_31 = 0x7f0a0029;
  
  public static final int accessibility_custom_action_4 = 0x7f0a002a;
  
  public static final int accessibility_custom_action_5 = 0x7f0a002b;
  
  public static final int accessibility_custom_action_6 = 0x7f0a002c;
  
  public static final int accessibility_custom_action_7 = 0x7f0a002d;
  
  public static final int accessibility_custom_action_8 = 0x7f0a002e;
  
  /**
   * Last of the block and its highest value, 0x7f0a002f, even though 31 is the largest suffix; _31
   * is only 0x7f0a0029.
   */
  public static final int accessibility_custom_action_9 = 0x7f0a002f;
  
  /**
   * A separate name from accessibility_custom_action_0, with its own value. 0x7f0a0034 follows
   * four unnamed values, 0x0030 to 0x0033.
   */
  public static final int action0 = 0x7f0a0034;
  
  /**
   * actionDown, actionDownUp, actionSheetSpringBack and actionUp sort before action_bar because
   * 'D', 'S' and 'U' have lower character codes than '_'. That is why their values, 0x0036 to
   * 0x0039, come first, while 0x0035 between action0 and actionDown has no name.
   */
  public static final int actionDown = 0x7f0a0036;
  
  public static final int actionDownUp = 0x7f0a0037;
  
  public static final int actionSheetSpringBack = 0x7f0a0038;
  
  public static final int actionUp = 0x7f0a0039;
  
  /**
   * action_bar (0x7f0a003a) opens a run of 44 consecutive values that ends with add_action_button
   * at 0x7f0a0065. The count is 0x65 - 0x3a + 1 = 44, one for each name in the run.
   */
  public static final int action_bar = 0x7f0a003a;
  
  public static final int action_bar_activity_content = 0x7f0a003b;
  
  public static final int action_bar_collapse_container = 0x7f0a003c;
  
  public static final int action_bar_collapse_tab_container = 0x7f0a003d;
  
  public static final int action_bar_container = 0x7f0a003e;
  
  public static final int action_bar_expand_container = 0x7f0a003f;
  
  public static final int action_bar_movable_container = 0x7f0a0040;
  
  public static final int action_bar_movable_tab_container = 0x7f0a0041;
  
  public static final int action_bar_overlay_bg = 0x7f0a0042;
  
  public static final int action_bar_overlay_floating_root = 0x7f0a0043;
  
  public static final int action_bar_overlay_layout = 0x7f0a0044;
  
  public static final int action_bar_root = 0x7f0a0045;
  
  public static final int action_bar_spinner = 0x7f0a0046;
  
  public static final int action_bar_subtitle = 0x7f0a0047;
  
  public static final int action_bar_subtitle_expand = 0x7f0a0048;
  
  public static final int action_bar_title = 0x7f0a0049;
  
  public static final int action_bar_title_expand = 0x7f0a004a;
  
  public static final int action_container = 0x7f0a004b;
  
  public static final int action_context_bar = 0x7f0a004c;
  
  public static final int action_context_bar_expand_title = 0x7f0a004d;
  
  public static final int action_context_bar_vs = 0x7f0a004e;
  
  public static final int action_divider = 0x7f0a004f;
  
  public static final int action_image = 0x7f0a0050;
  
  public static final int action_menu_divider = 0x7f0a0051;
  
  public static final int action_menu_item_child_icon = 0x7f0a0052;
  
  public static final int action_menu_item_child_text = 0x7f0a0053;
  
  public static final int action_menu_presenter = 0x7f0a0054;
  
  public static final int action_mode_bar = 0x7f0a0055;
  
  public static final int action_mode_bar_stub = 0x7f0a0056;
  
  public static final int action_mode_close_button = 0x7f0a0057;
  
  public static final int action_sheet_arrow_view = 0x7f0a0058;
  
  public static final int action_sheet_content = 0x7f0a0059;
  
  public static final int action_sheet_content_container = 0x7f0a005a;
  
  public static final int action_sheet_content_divider = 0x7f0a005b;
  
  public static final int action_sheet_content_panel = 0x7f0a005c;
  
  public static final int action_sheet_dim_bg = 0x7f0a005d;
  
  public static final int action_sheet_list_view = 0x7f0a005e;
  
  public static final int action_sheet_message = 0x7f0a005f;
  
  public static final int action_sheet_root_view = 0x7f0a0060;
  
  public static final int action_text = 0x7f0a0061;
  
  public static final int actions = 0x7f0a0062;
  
  public static final int activity_chooser_view_content = 0x7f0a0063;
  
  public static final int add = 0x7f0a0064;
  
  public static final int add_action_button = 0x7f0a0065;
  
  /**
   * Widest gap so far. After add_action_button at 0x7f0a0065 the next value is 0x7f0a009d, which
   * leaves 0x9d - 0x65 - 1 = 55 values with no name in this class.
   */
  public static final int agreement_view = 0x7f0a009d;
  
  public static final int agreement_view_for_double = 0x7f0a009e;
  
  public static final int agreement_view_for_single = 0x7f0a009f;
  
  public static final int alertTitle = 0x7f0a00a5;
  
  public static final int aligned = 0x7f0a00a6;
  
  public static final int all = 0x7f0a00a7;
  
  public static final int allStates = 0x7f0a00a8;
  
  public static final int amPm = 0x7f0a00ad;
  
  public static final int anim_preference_connecting = 0x7f0a00b0;
  
  public static final int animateToEnd = 0x7f0a00b1;
  
  public static final int animateToStart = 0x7f0a00b2;
  
  /**
   * antiClockwise (0x00b7) and anticipate (0x00b8) differ first at 'C' against 'c'. The uppercase
   * letter sorts lower, so the capitalised name takes the lower value.
   */
  public static final int antiClockwise = 0x7f0a00b7;
  
  public static final int anticipate = 0x7f0a00b8;
  
  public static final int arc = 0x7f0a00c2;
  
  public static final int area = 0x7f0a00c3;
  
  public static final int area_code = 0x7f0a00c4;
  
  public static final int area_comment = 0x7f0a00c5;
  
  public static final int area_comment2 = 0x7f0a00c6;
  
  public static final int area_content = 0x7f0a00c7;
  
  public static final int area_content2 = 0x7f0a00c8;
  
  public static final int area_end = 0x7f0a00c9;
  
  public static final int area_end2 = 0x7f0a00ca;
  
  public static final int area_head = 0x7f0a00cb;
  
  public static final int area_head2 = 0x7f0a00cc;
  
  public static final int area_item1 = 0x7f0a00cd;
  
  public static final int area_item2 = 0x7f0a00ce;
  
  public static final int area_item3 = 0x7f0a00cf;
  
  public static final int area_status = 0x7f0a00d0;
  
  public static final int area_text_button = 0x7f0a00d1;
  
  public static final int area_title = 0x7f0a00d2;
  
  public static final int area_title_comment = 0x7f0a00d3;
  
  public static final int area_title_comment2 = 0x7f0a00d4;
  
  public static final int arrow = 0x7f0a00d5;
  
  public static final int arrow_right = 0x7f0a00d6;
  
  public static final int asConfigured = 0x7f0a00d7;
  
  public static final int assertive = 0x7f0a00d8;
  
  public static final int async = 0x7f0a00d9;
  
  /**
   * auto (0x7f0a00e4) is a prefix of the names that follow it, and a name sorts ahead of every
   * longer name that starts with it, so auto takes the lowest value of the auto group.
   */
  public static final int auto = 0x7f0a00e4;
  
  public static final int autoComplete = 0x7f0a00e5;
  
  public static final int autoCompleteToEnd = 0x7f0a00e6;
  
  public static final int autoCompleteToStart = 0x7f0a00e7;
  
  /**
   * autoContent (0x7f0a00e8) and auto_content (0x7f0a00eb) are distinct constants with distinct
   * values, 2131362024 and 2131362027. Neither can stand in for the other in an equality test or a
   * case label.
   */
  public static final int autoContent = 0x7f0a00e8;
  
  /**
   * Same pairing as autoContent: autoDetail is 0x7f0a00e9 and auto_detail is 0x7f0a00ec, so the
   * two never compare equal.
   */
  public static final int autoDetail = 0x7f0a00e9;
  
  public static final int auto_content = 0x7f0a00eb;
  
  public static final int auto_detail = 0x7f0a00ec;
  
  public static final int back = 0x7f0a00ef;
  
  public static final int barrier = 0x7f0a00f7;
  
  public static final int baseline = 0x7f0a00fa;
  
  public static final int bestChoice = 0x7f0a00fe;
  
  /**
   * big is 0x7f0a0100, numerically below huge (0x02df), large (0x03a5) and small (0x063d). Values
   * follow spelling, so comparing two of these ints with < or > orders them alphabetically, not by
   * any size the names suggest.
   */
  public static final int big = 0x7f0a0100;
  
  public static final int blocking = 0x7f0a010c;
  
  public static final int body = 0x7f0a0110;
  
  public static final int both = 0x7f0a0111;
  
  /**
   * bottom (0x0112) and bottom_space (0x0116) are unrelated to BOTTOM_END and BOTTOM_START
   * (0x0001, 0x0002). Java names are case-sensitive, so each spelling is its own constant with its
   * own value.
   */
  public static final int bottom = 0x7f0a0112;
  
  public static final int bottom_space = 0x7f0a0116;
  
  public static final int bounce = 0x7f0a0117;
  
  public static final int btn_cancel_dialog = 0x7f0a011f;
  
  public static final int btn_copy_link = 0x7f0a0122;
  
  public static final int btn_go = 0x7f0a0123;
  
  public static final int btn_login_register = 0x7f0a0124;
  
  public static final int btn_reset = 0x7f0a012a;
  
  public static final int btn_retry = 0x7f0a012b;
  
  public static final int btn_save = 0x7f0a012c;
  
  /**
   * button, buttonGroup, buttonPanel and button_group take 0x0131 to 0x0134. buttonGroup and
   * button_group are separate values, 0x7f0a0132 and 0x7f0a0134.
   */
  public static final int button = 0x7f0a0131;
  
  public static final int buttonGroup = 0x7f0a0132;
  
  public static final int buttonPanel = 0x7f0a0133;
  
  public static final int button_group = 0x7f0a0134;
  
  public static final int button_line = 0x7f0a0136;
  
  public static final int button_scroll_view = 0x7f0a0137;
  
  public static final int callMeasure = 0x7f0a0143;
  
  public static final int can_not_receive_verify_code = 0x7f0a0152;
  
  public static final int cancel = 0x7f0a0153;
  
  public static final int cancel_action = 0x7f0a0154;
  
  public static final int cancel_button = 0x7f0a0156;
  
  public static final int captcha = 0x7f0a015a;
  
  public static final int captcha_image = 0x7f0a015b;
  
  public static final int car_wall_paper_manger_tag_id = 0x7f0a015e;
  
  public static final int card_sub_title = 0x7f0a0165;
  
  public static final int card_title = 0x7f0a0166;
  
  public static final int card_title_avatar = 0x7f0a0167;
  
  public static final int carryVelocity = 0x7f0a016c;
  
  public static final int center = 0x7f0a0170;
  
  public static final int chain = 0x7f0a0175;
  
  public static final int chain2 = 0x7f0a0176;
  
  public static final int checkbox = 0x7f0a0179;
  
  public static final int checkboxPanel = 0x7f0a017a;
  
  public static final int checkbox_state_checked = 0x7f0a017b;
  
  public static final int checkbox_state_normal = 0x7f0a017c;
  
  public static final int checkbox_stub = 0x7f0a017d;
  
  public static final int checked = 0x7f0a017e;
  
  public static final int chip = 0x7f0a017f;
  
  public static final int chip1 = 0x7f0a0180;
  
  public static final int chip2 = 0x7f0a0181;
  
  public static final int chip3 = 0x7f0a0182;
  
  public static final int chip_group = 0x7f0a0183;
  
  public static final int chronometer = 0x7f0a0184;
  
  public static final int circle_center = 0x7f0a0185;
  
  /**
   * circle_center at 0x0185 and clear_action_button at 0x01ac leave 0x1ac - 0x185 - 1 = 38 unnamed
   * values between them.
   */
  public static final int clear_action_button = 0x7f0a01ac;
  
  public static final int clear_all = 0x7f0a01ad;
  
  public static final int clear_text = 0x7f0a01ae;
  
  public static final int clockwise = 0x7f0a01b1;
  
  public static final int close = 0x7f0a01b2;
  
  public static final int close_button = 0x7f0a01b5;
  
  public static final int close_dialog = 0x7f0a01b6;
  
  public static final int closest = 0x7f0a01b9;
  
  public static final int collapse = 0x7f0a01ba;
  
  public static final int comment = 0x7f0a01bc;
  
  public static final int compact = 0x7f0a01bd;
  
  public static final int confirm_button = 0x7f0a01c0;
  
  public static final int connectionCard = 0x7f0a01c2;
  
  public static final int constraint = 0x7f0a01c3;
  
  /**
   * container follows constraint (0x01c3) at 0x01d1, with 0x1d1 - 0x1c3 - 1 = 13 unnamed values
   * between them.
   */
  public static final int container = 0x7f0a01d1;
  
  public static final int content = 0x7f0a01d5;
  
  public static final int contentLayout = 0x7f0a01d6;
  
  public static final int contentPanel = 0x7f0a01d7;
  
  public static final int contentView = 0x7f0a01d8;
  
  public static final int content_mask = 0x7f0a01da;
  
  public static final int content_mask_splitanim = 0x7f0a01db;
  
  public static final int content_mask_vs = 0x7f0a01dc;
  
  public static final int content_wrapper = 0x7f0a01dd;
  
  public static final int contiguous = 0x7f0a01de;
  
  public static final int continuousVelocity = 0x7f0a01df;
  
  public static final int coordinator = 0x7f0a01e0;
  
  public static final int cos = 0x7f0a01e1;
  
  public static final int counterclockwise = 0x7f0a01e2;
  
  public static final int country_code = 0x7f0a01e3;
  
  public static final int country_code_number = 0x7f0a01e4;
  
  public static final int country_name = 0x7f0a01e5;
  
  public static final int currentState = 0x7f0a01ef;
  
  public static final int custom = 0x7f0a01f0;
  
  public static final int customPanel = 0x7f0a01f1;
  
  public static final int custom_toast_message = 0x7f0a01f2;
  
  public static final int customize_container = 0x7f0a01f3;
  
  public static final int cut = 0x7f0a01f4;
  
  public static final int datePicker = 0x7f0a01fe;
  
  public static final int datePickerContainer = 0x7f0a01ff;
  
  public static final int datePickerLunar = 0x7f0a0200;
  
  public static final int dateTimePicker = 0x7f0a0201;
  
  public static final int dateTimePickerContainer = 0x7f0a0202;
  
  public static final int date_picker_actions = 0x7f0a0203;
  
  public static final int datetime_picker = 0x7f0a0204;
  
  public static final int day = 0x7f0a0205;
  
  public static final int decelerate = 0x7f0a0206;
  
  public static final int decelerateAndComplete = 0x7f0a0207;
  
  public static final int decor_content_parent = 0x7f0a0208;
  
  public static final int defaultTab = 0x7f0a0209;
  
  public static final int default_activity_button = 0x7f0a020a;
  
  public static final int deltaRelative = 0x7f0a020d;
  
  public static final int design_bottom_sheet = 0x7f0a0210;
  
  public static final int design_menu_item_action_area = 0x7f0a0211;
  
  public static final int design_menu_item_action_area_stub = 0x7f0a0212;
  
  public static final int design_menu_item_text = 0x7f0a0213;
  
  public static final int design_navigation_view = 0x7f0a0214;
  
  public static final int detail_msg_text = 0x7f0a0215;
  
  public static final int dialog = 0x7f0a0217;
  
  public static final int dialog_button = 0x7f0a0218;
  
  public static final int dialog_dim_bg = 0x7f0a021f;
  
  public static final int dialog_divider = 0x7f0a0220;
  
  /**
   * dialog_root_view (0x0230) comes after dialog_divider (0x0220) with 15 unnamed values between
   * them, so its value is not dialog_divider + 1.
   */
  public static final int dialog_root_view = 0x7f0a0230;
  
  public static final int disjoint = 0x7f0a023e;
  
  public static final int divider = 0x7f0a023f;
  
  public static final int divider1 = 0x7f0a0240;
  
  public static final int divider2 = 0x7f0a0241;
  
  public static final int double_phone_account = 0x7f0a0249;
  
  public static final int double_phone_account_top_iv = 0x7f0a024a;
  
  public static final int dragAnticlockwise = 0x7f0a024b;
  
  public static final int dragClockwise = 0x7f0a024c;
  
  public static final int dragDown = 0x7f0a024d;
  
  public static final int dragEnd = 0x7f0a024e;
  
  public static final int dragLeft = 0x7f0a024f;
  
  public static final int dragRight = 0x7f0a0250;
  
  public static final int dragStart = 0x7f0a0251;
  
  public static final int dragUp = 0x7f0a0252;
  
  public static final int drag_handle = 0x7f0a0253;
  
  public static final int dropdown = 0x7f0a0254;
  
  public static final int dropdown_menu = 0x7f0a0255;
  
  public static final int easeIn = 0x7f0a025a;
  
  public static final int easeInOut = 0x7f0a025b;
  
  public static final int easeOut = 0x7f0a025c;
  
  public static final int east = 0x7f0a025d;
  
  public static final int edit_query = 0x7f0a0260;
  
  public static final int edittext_container = 0x7f0a0261;
  
  public static final int elastic = 0x7f0a0264;
  
  /**
   * end (0x026c) and endToStart (0x026d) are adjacent only because no other name sorts between
   * them.
   */
  public static final int end = 0x7f0a026c;
  
  public static final int endToStart = 0x7f0a026d;
  
  public static final int end_padder = 0x7f0a026e;
  
  public static final int end_view_container = 0x7f0a0270;
  
  public static final int end_views = 0x7f0a0271;
  
  public static final int expand = 0x7f0a027e;
  
  public static final int expand_activities_button = 0x7f0a027f;
  
  public static final int expanded_menu = 0x7f0a0280;
  
  public static final int extra_custom_layout = 0x7f0a0281;
  
  public static final int extra_custom_layout_vs = 0x7f0a0282;
  
  public static final int fade = 0x7f0a0283;
  
  public static final int fast_indexer = 0x7f0a0287;
  
  public static final int fast_indexer_high_light = 0x7f0a0288;
  
  public static final int fast_indexer_list = 0x7f0a0289;
  
  public static final int fill = 0x7f0a028b;
  
  public static final int filled = 0x7f0a028e;
  
  public static final int find_password = 0x7f0a028f;
  
  public static final int fixed = 0x7f0a0295;
  
  public static final int fl_content = 0x7f0a0297;
  
  public static final int fl_root = 0x7f0a0298;
  
  public static final int flip = 0x7f0a0299;
  
  public static final int floating = 0x7f0a029a;
  
  public static final int folme_tag_animator = 0x7f0a029c;
  
  public static final int footer_wrapper = 0x7f0a029e;
  
  public static final int forever = 0x7f0a029f;
  
  public static final int forget_password = 0x7f0a02a0;
  
  public static final int fragment = 0x7f0a02a2;
  
  public static final int fragment_container_view_tag = 0x7f0a02a3;
  
  public static final int frost = 0x7f0a02a8;
  
  public static final int get_login_type = 0x7f0a02b0;
  
  public static final int ghost_view = 0x7f0a02b1;
  
  public static final int ghost_view_holder = 0x7f0a02b2;
  
  public static final int glide_custom_view_target_tag = 0x7f0a02b3;
  
  public static final int gone = 0x7f0a02b4;
  
  public static final int goto_h5_register = 0x7f0a02b5;
  
  public static final int group_buttons_root_layout = 0x7f0a02b9;
  
  public static final int group_divider = 0x7f0a02ba;
  
  public static final int group_primary_button = 0x7f0a02bb;
  
  public static final int group_secondary_button = 0x7f0a02bd;
  
  public static final int group_tertiary_button = 0x7f0a02be;
  
  public static final int guideline = 0x7f0a02c3;
  
  public static final int header_title = 0x7f0a02cf;
  
  public static final int header_wrapper = 0x7f0a02d0;
  
  public static final int help = 0x7f0a02d3;
  
  public static final int hide_split_action_bar = 0x7f0a02d4;
  
  public static final int home = 0x7f0a02d6;
  
  public static final int honorRequest = 0x7f0a02db;
  
  public static final int horizontal_only = 0x7f0a02dd;
  
  public static final int hour = 0x7f0a02de;
  
  public static final int huge = 0x7f0a02df;
  
  public static final int ic_loading = 0x7f0a02e7;
  
  public static final int icon = 0x7f0a02e8;
  
  public static final int iconView = 0x7f0a02e9;
  
  public static final int icon_frame = 0x7f0a02ec;
  
  public static final int icon_group = 0x7f0a02ee;
  
  public static final int icon_view = 0x7f0a02f3;
  
  public static final int ignore = 0x7f0a02f7;
  
  public static final int ignoreRequest = 0x7f0a02f8;
  
  public static final int image = 0x7f0a02fe;
  
  public static final int image_bg = 0x7f0a0301;
  
  public static final int image_user_avatar = 0x7f0a0308;
  
  /**
   * img_connect_switch_container (0x031a) is followed by immediateStop at 0x033a, a gap of 0x33a -
   * 0x31a - 1 = 31 unnamed values.
   */
  public static final int img_connect_switch = 0x7f0a0319;
  
  public static final int img_connect_switch_container = 0x7f0a031a;
  
  public static final int immediateStop = 0x7f0a033a;
  
  public static final int included = 0x7f0a033d;
  
  public static final int indicator_container = 0x7f0a033e;
  
  public static final int indicator_locked_body = 0x7f0a033f;
  
  public static final int indicator_locked_header = 0x7f0a0340;
  
  public static final int info = 0x7f0a0341;
  
  public static final int input = 0x7f0a0342;
  
  public static final int invalid = 0x7f0a0345;
  
  public static final int invisible = 0x7f0a0346;
  
  public static final int inward = 0x7f0a0348;
  
  public static final int italic = 0x7f0a0349;
  
  /**
   * item_touch_helper_previous_elevation (0x0350) and iv_user_avatar (0x0393) are separated by
   * 0x393 - 0x350 - 1 = 66 unnamed values.
   */
  public static final int item_touch_helper_previous_elevation = 0x7f0a0350;
  
  /**
   * iv_user_avatar and image_user_avatar (0x0308) are two different constants that differ by 0x8b
   * = 139, not aliases of one value.
   */
  public static final int iv_user_avatar = 0x7f0a0393;
  
  public static final int jumpToEnd = 0x7f0a039b;
  
  public static final int jumpToStart = 0x7f0a039c;
  
  public static final int know = 0x7f0a03a1;
  
  public static final int label = 0x7f0a03a2;
  
  public static final int labeled = 0x7f0a03a3;
  
  public static final int landscape = 0x7f0a03a4;
  
  public static final int large = 0x7f0a03a5;
  
  public static final int layout = 0x7f0a03a9;
  
  /**
   * left (0x03df) follows layout (0x03a9) after 0x3df - 0x3a9 - 1 = 53 unnamed values.
   */
  public static final int left = 0x7f0a03df;
  
  public static final int leftToRight = 0x7f0a03e0;
  
  /**
   * line1 and line3 hold the consecutive values 0x03e8 and 0x03e9, so the digit in a name gives no
   * offset to compute with.
   */
  public static final int line1 = 0x7f0a03e8;
  
  public static final int line3 = 0x7f0a03e9;
  
  public static final int linear = 0x7f0a03ea;
  
  public static final int listMode = 0x7f0a03ed;
  
  public static final int list_item = 0x7f0a03ee;
  
  public static final int ll_content_view = 0x7f0a03f2;
  
  public static final int loading_progress = 0x7f0a0403;
  
  public static final int loading_progress_up = 0x7f0a0404;
  
  public static final int loading_text = 0x7f0a0405;
  
  public static final int lock_screen_background = 0x7f0a040a;
  
  public static final int lock_screen_highlight = 0x7f0a040b;
  
  public static final int lock_screen_icon = 0x7f0a040c;
  
  public static final int lock_screen_tips = 0x7f0a040d;
  
  public static final int login = 0x7f0a040f;
  
  public static final int login_activity_content = 0x7f0a0410;
  
  public static final int login_id = 0x7f0a0411;
  
  public static final int login_or_register = 0x7f0a0412;
  
  public static final int login_other = 0x7f0a0413;
  
  public static final int logout_btn = 0x7f0a0414;
  
  public static final int lunarModePanel = 0x7f0a0419;
  
  public static final int lunarText = 0x7f0a041a;
  
  public static final int lunar_button = 0x7f0a041b;
  
  public static final int lunar_layout = 0x7f0a041c;
  
  public static final int lunar_text = 0x7f0a041d;
  
  public static final int mask = 0x7f0a0432;
  
  public static final int masked = 0x7f0a0433;
  
  public static final int match_constraint = 0x7f0a0434;
  
  public static final int match_parent = 0x7f0a0435;
  
  public static final int material_clock_display = 0x7f0a0436;
  
  public static final int material_clock_face = 0x7f0a0437;
  
  public static final int material_clock_hand = 0x7f0a0438;
  
  public static final int material_clock_period_am_button = 0x7f0a0439;
  
  public static final int material_clock_period_pm_button = 0x7f0a043a;
  
  public static final int material_clock_period_toggle = 0x7f0a043b;
  
  public static final int material_hour_text_input = 0x7f0a043c;
  
  public static final int material_hour_tv = 0x7f0a043d;
  
  public static final int material_label = 0x7f0a043e;
  
  public static final int material_minute_text_input = 0x7f0a043f;
  
  public static final int material_minute_tv = 0x7f0a0440;
  
  public static final int material_textinput_timepicker = 0x7f0a0441;
  
  public static final int material_timepicker_cancel_button = 0x7f0a0442;
  
  public static final int material_timepicker_container = 0x7f0a0443;
  
  public static final int material_timepicker_edit_text = 0x7f0a0444;
  
  public static final int material_timepicker_mode_button = 0x7f0a0445;
  
  public static final int material_timepicker_ok_button = 0x7f0a0446;
  
  public static final int material_timepicker_view = 0x7f0a0447;
  
  public static final int material_value_index = 0x7f0a0448;
  
  public static final int media_actions = 0x7f0a044a;
  
  public static final int message = 0x7f0a044f;
  
  public static final int message_container = 0x7f0a0450;
  
  public static final int message_text = 0x7f0a0451;
  
  public static final int mi_logo = 0x7f0a0452;
  
  public static final int middle = 0x7f0a0453;
  
  public static final int mini = 0x7f0a0456;
  
  public static final int minute = 0x7f0a0458;
  
  /**
   * mirror_container (0x045a) through month_navigation_bar (0x047f) has no gaps: 0x47f - 0x45a + 1
   * = 38 values, one for each of the 38 names in that run.
   */
  public static final int mirror_container = 0x7f0a045a;
  
  public static final int mirror_full_container = 0x7f0a045b;
  
  public static final int mirror_map_container = 0x7f0a045c;
  
  public static final int mirrored_text_group = 0x7f0a045d;
  
  public static final int miuix_action_end_menu_group = 0x7f0a045e;
  
  public static final int miuix_action_end_menu_presenter = 0x7f0a045f;
  
  public static final int miuix_animation_tag_foreground_color = 0x7f0a0460;
  
  public static final int miuix_animation_tag_hover_set_translation_x = 0x7f0a0461;
  
  public static final int miuix_animation_tag_init_layout = 0x7f0a0462;
  
  public static final int miuix_animation_tag_is_dragging = 0x7f0a0463;
  
  public static final int miuix_animation_tag_listview_pos = 0x7f0a0464;
  
  public static final int miuix_animation_tag_set_height = 0x7f0a0465;
  
  public static final int miuix_animation_tag_set_width = 0x7f0a0466;
  
  public static final int miuix_animation_tag_touch_listener = 0x7f0a0467;
  
  public static final int miuix_animation_tag_view_hover_corners = 0x7f0a0468;
  
  public static final int miuix_animation_tag_view_touch_corners = 0x7f0a0469;
  
  public static final int miuix_animation_tag_view_touch_padding_rect = 0x7f0a046a;
  
  public static final int miuix_animation_tag_view_touch_rect = 0x7f0a046b;
  
  public static final int miuix_animation_tag_view_touch_rect_gravity = 0x7f0a046c;
  
  public static final int miuix_animation_tag_view_touch_rect_location_mode = 0x7f0a046d;
  
  public static final int miuix_animation_tag_view_touch_rect_offset_x = 0x7f0a046e;
  
  public static final int miuix_animation_tag_view_touch_rect_offset_y = 0x7f0a046f;
  
  public static final int miuix_appcompat_badge_view = 0x7f0a0470;
  
  public static final int miuix_appcompat_floating_window_index = 0x7f0a0471;
  
  public static final int miuix_appcompat_is_floating_window_anim_over = 0x7f0a0472;
  
  public static final int miuix_appcompat_navigator_switch_presenter = 0x7f0a0473;
  
  public static final int miuix_gallery_preference_external_summary = 0x7f0a0474;
  
  public static final int miuix_gallery_preference_external_title = 0x7f0a0475;
  
  public static final int miuix_gallery_preference_internal_summary = 0x7f0a0476;
  
  public static final int miuix_gallery_preference_internal_title = 0x7f0a0477;
  
  public static final int miuix_gallery_preference_layout_root = 0x7f0a0478;
  
  public static final int miuix_preference_navigation = 0x7f0a0479;
  
  public static final int miuix_split_action_menu_group = 0x7f0a047a;
  
  public static final int miuix_textinput_error = 0x7f0a047b;
  
  public static final int miuix_textinput_helper_text = 0x7f0a047c;
  
  /**
   * month (0x047d) is far from day (0x0205), hour (0x02de) and year (0x0812). Related names are
   * scattered by spelling, so none can be derived from another by arithmetic.
   */
  public static final int month = 0x7f0a047d;
  
  public static final int month_grid = 0x7f0a047e;
  
  public static final int month_navigation_bar = 0x7f0a047f;
  
  public static final int month_navigation_fragment_toggle = 0x7f0a0480;
  
  public static final int month_navigation_next = 0x7f0a0481;
  
  public static final int month_navigation_previous = 0x7f0a0482;
  
  public static final int month_title = 0x7f0a0483;
  
  public static final int more = 0x7f0a0484;
  
  public static final int motion_base = 0x7f0a0485;
  
  /**
   * mtrl_anchor_parent is 0x0487 and motion_base is 0x0485, so the single value 0x0486 between
   * them has no name.
   */
  public static final int mtrl_anchor_parent = 0x7f0a0487;
  
  public static final int mtrl_calendar_day_selector_frame = 0x7f0a0488;
  
  public static final int mtrl_calendar_days_of_week = 0x7f0a0489;
  
  public static final int mtrl_calendar_frame = 0x7f0a048a;
  
  public static final int mtrl_calendar_main_pane = 0x7f0a048b;
  
  public static final int mtrl_calendar_months = 0x7f0a048c;
  
  public static final int mtrl_calendar_selection_frame = 0x7f0a048d;
  
  public static final int mtrl_calendar_text_input_frame = 0x7f0a048e;
  
  public static final int mtrl_calendar_year_selector_frame = 0x7f0a048f;
  
  public static final int mtrl_card_checked_layer_id = 0x7f0a0490;
  
  public static final int mtrl_child_content_container = 0x7f0a0491;
  
  public static final int mtrl_internal_children_alpha_tag = 0x7f0a0492;
  
  public static final int mtrl_motion_snapshot_view = 0x7f0a0493;
  
  public static final int mtrl_picker_fullscreen = 0x7f0a0494;
  
  public static final int mtrl_picker_header = 0x7f0a0495;
  
  public static final int mtrl_picker_header_selection_text = 0x7f0a0496;
  
  public static final int mtrl_picker_header_title_and_selection = 0x7f0a0497;
  
  public static final int mtrl_picker_header_toggle = 0x7f0a0498;
  
  public static final int mtrl_picker_text_input_date = 0x7f0a0499;
  
  public static final int mtrl_picker_text_input_range_end = 0x7f0a049a;
  
  public static final int mtrl_picker_text_input_range_start = 0x7f0a049b;
  
  public static final int mtrl_picker_title_text = 0x7f0a049c;
  
  public static final int mtrl_view_tag_bottom_padding = 0x7f0a049d;
  
  public static final int multiply = 0x7f0a049e;
  
  /**
   * Gap of 49 unnamed values: multiply is 0x7f0a049e and navigation_bar_item_icon_view is
   * 0x7f0a04d0, and 0x4d0 - 0x49e - 1 = 49.
   */
  public static final int navigation_bar_item_icon_view = 0x7f0a04d0;
  
  public static final int navigation_bar_item_labels_group = 0x7f0a04d1;
  
  public static final int navigation_bar_item_large_label_view = 0x7f0a04d2;
  
  public static final int navigation_bar_item_small_label_view = 0x7f0a04d3;
  
  public static final int navigation_header_container = 0x7f0a04d4;
  
  public static final int navigator_switch = 0x7f0a04d5;
  
  public static final int navigator_switch_inner = 0x7f0a04d6;
  
  public static final int negative = 0x7f0a04d7;
  
  public static final int negative_button = 0x7f0a04d8;
  
  public static final int network_error_layout = 0x7f0a04db;
  
  public static final int neutral = 0x7f0a04dc;
  
  public static final int neverCompleteToEnd = 0x7f0a04de;
  
  public static final int neverCompleteToStart = 0x7f0a04df;
  
  public static final int nick_name = 0x7f0a04e1;
  
  public static final int noState = 0x7f0a04e5;
  
  /**
   * none is 0x7f0a04ea, not zero. Every constant here starts with 0x7f0a, so none equals 0 or -1,
   * and a test against either value can never match one of these names.
   */
  public static final int none = 0x7f0a04ea;
  
  public static final int normal = 0x7f0a04eb;
  
  public static final int north = 0x7f0a04ec;
  
  public static final int notification_background = 0x7f0a04ed;
  
  public static final int notification_main_column = 0x7f0a04ee;
  
  public static final int notification_main_column_container = 0x7f0a04ef;
  
  public static final int number_picker_input = 0x7f0a04f3;
  
  /**
   * off (0x04f6) and on (0x04f7) are adjacent only by spelling. checked (0x017e) and unchecked
   * (0x07ca), by contrast, sit far apart.
   */
  public static final int off = 0x7f0a04f6;
  
  public static final int on = 0x7f0a04f7;
  
  public static final int opaque = 0x7f0a04fb;
  
  public static final int outline = 0x7f0a0500;
  
  public static final int outward = 0x7f0a0501;
  
  public static final int overshoot = 0x7f0a0502;
  
  public static final int packed = 0x7f0a0504;
  
  public static final int page = 0x7f0a050c;
  
  public static final int page_footer = 0x7f0a050e;
  
  public static final int page_header = 0x7f0a050f;
  
  public static final int page_header_title = 0x7f0a0510;
  
  /**
   * All the camelCase pairing names come before pairing_checkbox_stub (0x051d) because every
   * uppercase letter sorts before '_'. That is why pairingTitle takes 0x051c.
   */
  public static final int pairingCheckboxContainer = 0x7f0a0511;
  
  public static final int pairingClosable = 0x7f0a0512;
  
  public static final int pairingContentView = 0x7f0a0513;
  
  public static final int pairingCustom = 0x7f0a0514;
  
  public static final int pairingDialogFeedback = 0x7f0a0515;
  
  public static final int pairingFeedbackContainer = 0x7f0a0516;
  
  public static final int pairingLabelImage = 0x7f0a0517;
  
  public static final int pairingMessage = 0x7f0a0518;
  
  public static final int pairingParentPanel = 0x7f0a0519;
  
  public static final int pairingScrollView = 0x7f0a051a;
  
  public static final int pairingSpringBack = 0x7f0a051b;
  
  public static final int pairingTitle = 0x7f0a051c;
  
  public static final int pairing_checkbox_stub = 0x7f0a051d;
  
  public static final int parallax = 0x7f0a051e;
  
  public static final int parent = 0x7f0a051f;
  
  public static final int parentPanel = 0x7f0a0520;
  
  public static final int parentRelative = 0x7f0a0521;
  
  public static final int parent_matrix = 0x7f0a0522;
  
  public static final int passport_confirm = 0x7f0a0523;
  
  public static final int password = 0x7f0a0524;
  
  public static final int password_login = 0x7f0a0525;
  
  public static final int password_toggle = 0x7f0a0526;
  
  public static final int password_visible = 0x7f0a0527;
  
  public static final int path = 0x7f0a0528;
  
  public static final int pathRelative = 0x7f0a0529;
  
  public static final int pb_loading = 0x7f0a052b;
  
  public static final int percent = 0x7f0a052e;
  
  public static final int phone = 0x7f0a0530;
  
  public static final int phoneNumber = 0x7f0a0531;
  
  public static final int phone_account_card = 0x7f0a0532;
  
  public static final int phone_account_card_1 = 0x7f0a0533;
  
  public static final int phone_account_card_2 = 0x7f0a0534;
  
  public static final int pickers = 0x7f0a054c;
  
  public static final int pin = 0x7f0a054e;
  
  public static final int polite = 0x7f0a0558;
  
  public static final int popup_arrow = 0x7f0a0559;
  
  public static final int popup_text = 0x7f0a055a;
  
  public static final int popup_title = 0x7f0a055b;
  
  public static final int portrait = 0x7f0a055c;
  
  public static final int position = 0x7f0a055d;
  
  /**
   * positive (0x055e) and negative (0x04d7) are independent values. Neither is the arithmetic
   * negation of the other, and both are positive ints.
   */
  public static final int positive = 0x7f0a055e;
  
  public static final int positive_button = 0x7f0a055f;
  
  public static final int postLayout = 0x7f0a0560;
  
  /**
   * The seven pref_account_ names take the contiguous values 0x0563 to 0x0569: 0x569 - 0x563 + 1 =
   * 7.
   */
  public static final int pref_account_avatar = 0x7f0a0563;
  
  public static final int pref_account_password = 0x7f0a0564;
  
  public static final int pref_account_user_email = 0x7f0a0565;
  
  public static final int pref_account_user_gender = 0x7f0a0566;
  
  public static final int pref_account_user_id = 0x7f0a0567;
  
  public static final int pref_account_user_name = 0x7f0a0568;
  
  public static final int pref_account_user_phone = 0x7f0a0569;
  
  public static final int preference_detail = 0x7f0a056a;
  
  public static final int preference_highlighted = 0x7f0a056b;
  
  public static final int preferences_detail = 0x7f0a056c;
  
  public static final int preferences_header = 0x7f0a056d;
  
  public static final int preferences_sliding_pane_layout = 0x7f0a056e;
  
  public static final int preview_container = 0x7f0a056f;
  
  public static final int progress = 0x7f0a0573;
  
  public static final int progress_circular = 0x7f0a0575;
  
  public static final int progress_horizontal = 0x7f0a0576;
  
  public static final int progress_percent = 0x7f0a0577;
  
  public static final int progress_view = 0x7f0a0578;
  
  public static final int properPaddingViewGroup = 0x7f0a057a;
  
  public static final int query_phone_account = 0x7f0a057b;
  
  public static final int query_skip = 0x7f0a057c;
  
  public static final int radio = 0x7f0a0581;
  
  public static final int rec_img = 0x7f0a0586;
  
  public static final int rec_text = 0x7f0a0587;
  
  public static final int rectangles = 0x7f0a058c;
  
  public static final int recycler_view = 0x7f0a0590;
  
  public static final int remove_action_button = 0x7f0a0592;
  
  public static final int resend_timer = 0x7f0a0596;
  
  public static final int reverseSawtooth = 0x7f0a0599;
  
  public static final int right = 0x7f0a05a2;
  
  public static final int rightToLeft = 0x7f0a05a3;
  
  public static final int right_icon = 0x7f0a05a4;
  
  public static final int right_side = 0x7f0a05a6;
  
  public static final int root = 0x7f0a05b6;
  
  public static final int root_view = 0x7f0a05bb;
  
  public static final int rounded = 0x7f0a05bc;
  
  public static final int row_index_key = 0x7f0a05c1;
  
  public static final int save_non_transition_alpha = 0x7f0a05cc;
  
  public static final int save_overlay_view = 0x7f0a05cd;
  
  public static final int sawtooth = 0x7f0a05ce;
  
  public static final int scale = 0x7f0a05d9;
  
  public static final int screen = 0x7f0a05da;
  
  public static final int scrollIndicatorDown = 0x7f0a05dd;
  
  public static final int scrollIndicatorUp = 0x7f0a05de;
  
  public static final int scrollView = 0x7f0a05df;
  
  public static final int scrollable = 0x7f0a05e1;
  
  /**
   * The five sdk_ names take 0x05e3 to 0x05e7 in alphabetical order, with no gap between them.
   */
  public static final int sdk_facebook_auth = 0x7f0a05e3;
  
  public static final int sdk_google_auth = 0x7f0a05e4;
  
  public static final int sdk_qq_auth = 0x7f0a05e5;
  
  public static final int sdk_wechat_auth = 0x7f0a05e6;
  
  public static final int sdk_weibo_auth = 0x7f0a05e7;
  
  public static final int searchActionMode_customFrameLayout = 0x7f0a05e8;
  
  public static final int search_badge = 0x7f0a05e9;
  
  public static final int search_bar = 0x7f0a05ea;
  
  public static final int search_button = 0x7f0a05eb;
  
  public static final int search_close_btn = 0x7f0a05ec;
  
  public static final int search_container = 0x7f0a05ed;
  
  public static final int search_edit_frame = 0x7f0a05ee;
  
  public static final int search_go_btn = 0x7f0a05ef;
  
  public static final int search_mag_icon = 0x7f0a05f0;
  
  public static final int search_mask = 0x7f0a05f1;
  
  public static final int search_mask_vs = 0x7f0a05f2;
  
  public static final int search_mode_stub = 0x7f0a05f3;
  
  public static final int search_panel = 0x7f0a05f5;
  
  public static final int search_plate = 0x7f0a05f6;
  
  public static final int search_src_text = 0x7f0a05f7;
  
  public static final int search_text_cancel = 0x7f0a05f8;
  
  public static final int search_voice_btn = 0x7f0a05f9;
  
  public static final int section_header = 0x7f0a05fa;
  
  public static final int section_header_layout = 0x7f0a05fb;
  
  public static final int seekbar = 0x7f0a05fc;
  
  public static final int seekbar_background_semicircle = 0x7f0a05fd;
  
  public static final int seekbar_value = 0x7f0a05fe;
  
  public static final int segmentTab = 0x7f0a05ff;
  
  public static final int select = 0x7f0a0600;
  
  public static final int select_dialog_listview = 0x7f0a0603;
  
  public static final int selected = 0x7f0a0605;
  
  public static final int selection_type = 0x7f0a0609;
  
  public static final int send_phone = 0x7f0a060a;
  
  public static final int separate_item_container = 0x7f0a060b;
  
  public static final int separate_item_menu = 0x7f0a060c;
  
  public static final int separate_item_text = 0x7f0a060d;
  
  public static final int set_action_button_icon = 0x7f0a060e;
  
  public static final int set_action_button_visibility = 0x7f0a060f;
  
  public static final int shape_preference_connected = 0x7f0a0615;
  
  public static final int shape_preference_disconnected = 0x7f0a0616;
  
  public static final int sharedValueSet = 0x7f0a0617;
  
  public static final int sharedValueUnset = 0x7f0a0618;
  
  public static final int shortcut = 0x7f0a0619;
  
  public static final int show_split_action_bar = 0x7f0a061d;
  
  public static final int sin = 0x7f0a0634;
  
  public static final int single_phone_account = 0x7f0a0635;
  
  public static final int skip_query = 0x7f0a0639;
  
  public static final int skipped = 0x7f0a063a;
  
  public static final int slide = 0x7f0a063b;
  
  public static final int sliding_drawer_handle = 0x7f0a063c;
  
  public static final int small = 0x7f0a063d;
  
  public static final int snackbar_action = 0x7f0a063e;
  
  public static final int snackbar_text = 0x7f0a063f;
  
  public static final int sns_list_content = 0x7f0a0642;
  
  public static final int south = 0x7f0a0644;
  
  public static final int space_between = 0x7f0a064f;
  
  public static final int space_left = 0x7f0a065d;
  
  public static final int space_right = 0x7f0a0669;
  
  public static final int spacer = 0x7f0a0678;
  
  public static final int spacious = 0x7f0a0679;
  
  public static final int special_effects_controller_view_tag = 0x7f0a067a;
  
  public static final int spinner = 0x7f0a067c;
  
  public static final int spinner_dropdown_container = 0x7f0a067d;
  
  public static final int spline = 0x7f0a0686;
  
  public static final int split_action_bar = 0x7f0a0688;
  
  public static final int split_action_bar_vs = 0x7f0a0689;
  
  public static final int split_anim_content_mask = 0x7f0a068a;
  
  public static final int spread = 0x7f0a068b;
  
  public static final int spread_inside = 0x7f0a068c;
  
  public static final int spring = 0x7f0a068d;
  
  public static final int spring_back = 0x7f0a068e;
  
  public static final int square = 0x7f0a068f;
  
  public static final int src_atop = 0x7f0a0690;
  
  public static final int src_in = 0x7f0a0691;
  
  public static final int src_over = 0x7f0a0692;
  
  public static final int standard = 0x7f0a0693;
  
  /**
   * start (0x0695) and startToEnd (0x0697) are not adjacent: startHorizontal sorts between them at
   * 0x0696 because 'H' comes before 'T'.
   */
  public static final int start = 0x7f0a0695;
  
  public static final int startHorizontal = 0x7f0a0696;
  
  public static final int startToEnd = 0x7f0a0697;
  
  public static final int startVertical = 0x7f0a0698;
  
  public static final int start_app_background = 0x7f0a0699;
  
  public static final int start_app_icon = 0x7f0a069a;
  
  public static final int start_text = 0x7f0a069c;
  
  public static final int start_view_container = 0x7f0a069d;
  
  public static final int start_views = 0x7f0a069e;
  
  public static final int state_image = 0x7f0a06a0;
  
  public static final int staticLayout = 0x7f0a06a1;
  
  public static final int staticPostLayout = 0x7f0a06a2;
  
  public static final int statusText = 0x7f0a06a3;
  
  public static final int status_bar_latest_event_content = 0x7f0a06a4;
  
  public static final int stop = 0x7f0a06a8;
  
  public static final int stretch = 0x7f0a06a9;
  
  public static final int sub_message = 0x7f0a06ab;
  
  public static final int sub_title_view = 0x7f0a06af;
  
  public static final int submenuarrow = 0x7f0a06b0;
  
  public static final int submit_area = 0x7f0a06b1;
  
  public static final int subtitle = 0x7f0a06b2;
  
  public static final int summary = 0x7f0a06b4;
  
  public static final int suspension = 0x7f0a06bf;
  
  public static final int switchWidget = 0x7f0a06c2;
  
  public static final int tabMode = 0x7f0a06c9;
  
  /**
   * tag_accessibility_actions through tag_window_insets_animation_callback fill 0x06cb to 0x06df
   * without a gap, which is 0x6df - 0x6cb + 1 = 21 values for 21 names.
   */
  public static final int tag_accessibility_actions = 0x7f0a06cb;
  
  public static final int tag_accessibility_clickable_spans = 0x7f0a06cc;
  
  public static final int tag_accessibility_heading = 0x7f0a06cd;
  
  public static final int tag_accessibility_pane_title = 0x7f0a06ce;
  
  public static final int tag_alphabet_indexer_item = 0x7f0a06cf;
  
  public static final int tag_dock_click_from = 0x7f0a06d0;
  
  public static final int tag_dock_direction = 0x7f0a06d1;
  
  public static final int tag_on_apply_window_listener = 0x7f0a06d2;
  
  public static final int tag_on_receive_content_listener = 0x7f0a06d3;
  
  public static final int tag_on_receive_content_mime_types = 0x7f0a06d4;
  
  public static final int tag_popup_menu_item = 0x7f0a06d5;
  
  public static final int tag_screen_reader_focusable = 0x7f0a06d6;
  
  public static final int tag_secondary_popup_menu_item_head = 0x7f0a06d7;
  
  public static final int tag_shake_anim_running = 0x7f0a06d8;
  
  public static final int tag_spinner_dropdown_view = 0x7f0a06d9;
  
  public static final int tag_spinner_dropdown_view_double_line = 0x7f0a06da;
  
  public static final int tag_state_description = 0x7f0a06db;
  
  public static final int tag_transition_group = 0x7f0a06dc;
  
  public static final int tag_unhandled_key_event_manager = 0x7f0a06dd;
  
  public static final int tag_unhandled_key_listeners = 0x7f0a06de;
  
  public static final int tag_window_insets_animation_callback = 0x7f0a06df;
  
  /**
   * test_checkbox_android_button_tint at 0x06e8 follows tag_window_insets_animation_callback at
   * 0x06df, so the eight values 0x06e0 to 0x06e7 have no name.
   */
  public static final int test_checkbox_android_button_tint = 0x7f0a06e8;
  
  public static final int test_checkbox_app_button_tint = 0x7f0a06e9;
  
  public static final int test_radiobutton_android_button_tint = 0x7f0a06ea;
  
  public static final int test_radiobutton_app_button_tint = 0x7f0a06eb;
  
  public static final int text = 0x7f0a06ed;
  
  public static final int text2 = 0x7f0a06ee;
  
  public static final int textAlign = 0x7f0a06ef;
  
  public static final int textSpacerNoButtons = 0x7f0a06f2;
  
  public static final int textSpacerNoTitle = 0x7f0a06f3;
  
  public static final int text_group = 0x7f0a06f9;
  
  public static final int text_input_end_icon = 0x7f0a06fb;
  
  public static final int text_input_error_icon = 0x7f0a06fc;
  
  public static final int text_input_start_icon = 0x7f0a06fd;
  
  public static final int text_right = 0x7f0a0701;
  
  public static final int text_view = 0x7f0a0705;
  
  public static final int text_view_user_info = 0x7f0a0706;
  
  public static final int textinput_counter = 0x7f0a0707;
  
  public static final int textinput_error = 0x7f0a0708;
  
  public static final int textinput_helper_text = 0x7f0a0709;
  
  public static final int textinput_placeholder = 0x7f0a070a;
  
  public static final int textinput_prefix_text = 0x7f0a070b;
  
  public static final int textinput_suffix_text = 0x7f0a070c;
  
  public static final int texture_screen = 0x7f0a070e;
  
  public static final int time = 0x7f0a0711;
  
  public static final int timePicker = 0x7f0a0712;
  
  public static final int timePickerLayout = 0x7f0a0713;
  
  /**
   * title is 0x7f0a0719, which prints as 2131363609: 0x7f0a0000 is 2131361792, and 0x719 adds
   * 1817.
   */
  public static final int title = 0x7f0a0719;
  
  public static final int titleDividerNoCustom = 0x7f0a071a;
  
  public static final int title_layout = 0x7f0a0725;
  
  public static final int title_template = 0x7f0a0727;
  
  public static final int title_text = 0x7f0a0728;
  
  public static final int title_view = 0x7f0a072b;
  
  public static final int toast_message = 0x7f0a072d;
  
  public static final int top = 0x7f0a0738;
  
  public static final int topPanel = 0x7f0a0739;
  
  public static final int top_line = 0x7f0a073b;
  
  public static final int top_space = 0x7f0a073e;
  
  public static final int top_view = 0x7f0a0740;
  
  public static final int touch_outside = 0x7f0a0742;
  
  /**
   * tracking_progress through tracking_progress_up_label take 0x0743 to 0x0747.
   * tracking_progress_label comes before tracking_progress_up because 'l' precedes 'u'.
   */
  public static final int tracking_progress = 0x7f0a0743;
  
  public static final int tracking_progress_label = 0x7f0a0744;
  
  public static final int tracking_progress_up = 0x7f0a0745;
  
  public static final int tracking_progress_up_container = 0x7f0a0746;
  
  public static final int tracking_progress_up_label = 0x7f0a0747;
  
  public static final int transition_current_scene = 0x7f0a074a;
  
  public static final int transition_layout_save = 0x7f0a074b;
  
  public static final int transition_position = 0x7f0a074c;
  
  public static final int transition_scene_layoutid_cache = 0x7f0a074d;
  
  public static final int transition_transform = 0x7f0a074e;
  
  public static final int transparentDark = 0x7f0a074f;
  
  public static final int transparentLight = 0x7f0a0750;
  
  public static final int triangle = 0x7f0a0751;
  
  public static final int tv_cancel = 0x7f0a0761;
  
  public static final int tv_commit = 0x7f0a0766;
  
  public static final int tv_content = 0x7f0a076b;
  
  public static final int tv_description = 0x7f0a0773;
  
  public static final int tv_loading = 0x7f0a078c;
  
  public static final int tv_other_login_way = 0x7f0a079d;
  
  public static final int tv_page_title = 0x7f0a079e;
  
  public static final int tv_phone_number = 0x7f0a07a1;
  
  public static final int tv_title = 0x7f0a07ad;
  
  public static final int tv_user_name = 0x7f0a07b2;
  
  public static final int unchecked = 0x7f0a07ca;
  
  public static final int uniform = 0x7f0a07cb;
  
  public static final int unlabeled = 0x7f0a07cc;
  
  public static final int up = 0x7f0a07ce;
  
  /**
   * userId (0x07d1) and user_id (0x07d4) are separate constants three apart. userId sorts first
   * because 'I' is below '_'. user_agreement_checkbox and user_agreement_hint fall between the two
   * because 'a' sorts before 'i'.
   */
  public static final int userId = 0x7f0a07d1;
  
  public static final int user_agreement_checkbox = 0x7f0a07d2;
  
  public static final int user_agreement_hint = 0x7f0a07d3;
  
  public static final int user_id = 0x7f0a07d4;
  
  /**
   * utvBottomIconView to utvTopIconView take 0x07d5 to 0x07d8 in the order Bottom, Left, Right,
   * Top, which is spelling order, not a layout order.
   */
  public static final int utvBottomIconView = 0x7f0a07d5;
  
  public static final int utvLeftIconView = 0x7f0a07d6;
  
  public static final int utvRightIconView = 0x7f0a07d7;
  
  public static final int utvTopIconView = 0x7f0a07d8;
  
  public static final int verify_ProgressBar = 0x7f0a07e1;
  
  public static final int verify_code = 0x7f0a07e2;
  
  public static final int verify_code_login = 0x7f0a07e3;
  
  public static final int verify_webView = 0x7f0a07e4;
  
  public static final int vertical_only = 0x7f0a07e6;
  
  public static final int view_auxiliary = 0x7f0a07e9;
  
  public static final int view_auxiliary2 = 0x7f0a07ea;
  
  public static final int view_auxiliary3 = 0x7f0a07eb;
  
  public static final int view_auxiliary4 = 0x7f0a07ec;
  
  public static final int view_auxiliary5 = 0x7f0a07ed;
  
  public static final int view_custom = 0x7f0a07ee;
  
  public static final int view_docker_preview = 0x7f0a07ef;
  
  public static final int view_offset_helper = 0x7f0a07f3;
  
  public static final int view_pager = 0x7f0a07f4;
  
  public static final int view_transition = 0x7f0a07f7;
  
  public static final int view_tree_lifecycle_owner = 0x7f0a07f8;
  
  public static final int view_tree_saved_state_registry_owner = 0x7f0a07fa;
  
  public static final int view_tree_view_model_store_owner = 0x7f0a07fb;
  
  public static final int visible = 0x7f0a07fc;
  
  public static final int visible_removing_fragment_view_tag = 0x7f0a07fd;
  
  /**
   * west is 0x7f0a0804, while east, north and south are 0x025d, 0x04ec and 0x0644. The four share
   * no pattern that would let one be computed from another.
   */
  public static final int west = 0x7f0a0804;
  
  public static final int wide = 0x7f0a0805;
  
  public static final int withinBounds = 0x7f0a080b;
  
  public static final int wrap = 0x7f0a080c;
  
  public static final int wrap_content = 0x7f0a080d;
  
  public static final int wrap_content_constrained = 0x7f0a080e;
  
  public static final int x_left = 0x7f0a0810;
  
  public static final int x_right = 0x7f0a0811;
  
  public static final int year = 0x7f0a0812;
  
  /**
   * Highest value in the class: 0x7f0a0815 is 2131361792 + 2069 = 2131363861.
   */
  public static final int zero_corner_chip = 0x7f0a0815;
  
  /**
   * The only constructor, private and empty, so no code outside this class can create an instance.
   * Every member is static, so an instance would carry no state of its own.
   */
  private R$id() {}
}
