/*
 * Publishes a flat table of named int constants on a class that can be neither subclassed nor
 * instantiated, so code elsewhere only ever reads the static fields. Names run in character-code
 * order: the all-uppercase-initial names ALT through TOP_START come first, then the lowercase
 * names from accelerate to zero_corner_chip. The hex values climb in the same order, from
 * 0x7f090000 up to 0x7f090441. Each field is a constant variable, so javac copies its value into
 * every class that reads it. An edited value therefore reaches a caller only after that caller is
 * recompiled.
 */
package cn.obretor.bodian;

/**
 * Define all resource id.
 */
public final class R$id {

    /**
     * A private constructor means no outside code can create an instance. With the class also
     * final, every use goes through static access such as R$id.ALT.
     */
    private R$id() {
    }

    /**
     * ALT opens the ascending run at 0x7f090000, which is 2131296256 in decimal. Capital letters
     * sort before lowercase ones, so the names beginning with an uppercase letter come before
     * accelerate.
     */
    public static final int ALT = 0x7f090000;
    public static final int BOTTOM_END = 0x7f090001;
    public static final int BOTTOM_START = 0x7f090002;
    public static final int CTRL = 0x7f090003;
    public static final int FUNCTION = 0x7f090004;
    public static final int META = 0x7f090005;
    public static final int NO_DEBUG = 0x7f090006;
    /**
     * Play_control_panel sits among the uppercase names because only its first character, 'P',
     * decides the order here. 'P' falls between 'N' of NO_DEBUG and 'S' of SHIFT. Its lowercase
     * tail does not move it into the lowercase block.
     */
    public static final int Play_control_panel = 0x7f090007;
    public static final int SHIFT = 0x7f090008;
    public static final int SHOW_ALL = 0x7f090009;
    public static final int SHOW_PATH = 0x7f09000a;
    public static final int SHOW_PROGRESS = 0x7f09000b;
    public static final int SYM = 0x7f09000c;
    public static final int TOP_END = 0x7f09000d;
    public static final int TOP_START = 0x7f09000e;
    /**
     * accelerate takes 0x7f09000f, one past TOP_START at 0x7f09000e. It is the first name whose
     * first character is lowercase.
     */
    public static final int accelerate = 0x7f09000f;
    /**
     * accessibility_action_clickable_span comes before the accessibility_custom_action names
     * because "action" beats "custom" at the first differing letter, 'a' against 'c'.
     */
    public static final int accessibility_action_clickable_span = 0x7f090010;
    /**
     * The accessibility_custom_action suffixes are ordered as strings, not as numbers. After _0
     * and _1 come _10 to _19, then _2 and _20 to _29, then _3, _30, _31, and finally _4 to _9. The
     * 32 names take the values 0x7f090011 through 0x7f090030.
     */
    public static final int accessibility_custom_action_0 = 0x7f090011;
    public static final int accessibility_custom_action_1 = 0x7f090012;
    /**
     * _10 gets 0x7f090013, directly after _1 at 0x7f090012. The string "1" is a prefix of "10", so
     * the shorter name sorts first.
     */
    public static final int accessibility_custom_action_10 = 0x7f090013;
    public static final int accessibility_custom_action_11 = 0x7f090014;
    public static final int accessibility_custom_action_12 = 0x7f090015;
    public static final int accessibility_custom_action_13 = 0x7f090016;
    public static final int accessibility_custom_action_14 = 0x7f090017;
    public static final int accessibility_custom_action_15 = 0x7f090018;
    public static final int accessibility_custom_action_16 = 0x7f090019;
    public static final int accessibility_custom_action_17 = 0x7f09001a;
    public static final int accessibility_custom_action_18 = 0x7f09001b;
    public static final int accessibility_custom_action_19 = 0x7f09001c;
    /**
     * _2 lands at 0x7f09001d, right after _19 at 0x7f09001c. String order compares '1' against '2'
     * before it looks at any later digit.
     */
    public static final int accessibility_custom_action_2 = 0x7f09001d;
    public static final int accessibility_custom_action_20 = 0x7f09001e;
    public static final int accessibility_custom_action_21 = 0x7f09001f;
    public static final int accessibility_custom_action_22 = 0x7f090020;
    public static final int accessibility_custom_action_23 = 0x7f090021;
    public static final int accessibility_custom_action_24 = 0x7f090022;
    public static final int accessibility_custom_action_25 = 0x7f090023;
    public static final int accessibility_custom_action_26 = 0x7f090024;
    public static final int accessibility_custom_action_27 = 0x7f090025;
    public static final int accessibility_custom_action_28 = 0x7f090026;
    public static final int accessibility_custom_action_29 = 0x7f090027;
    /**
     * _3 at 0x7f090028 is followed by _30 and _31 before _4 at 0x7f09002b. The whole run ends with
     * _9 at 0x7f090030.
     */
    public static final int accessibility_custom_action_3 = 0x7f090028;
    public static final int accessibility_custom_action_30 = 0x7f090029;
    public static final int accessibility_custom_action_31 = 0x7f09002a;
    public static final int accessibility_custom_action_4 = 0x7f09002b;
    public static final int accessibility_custom_action_5 = 0x7f09002c;
    public static final int accessibility_custom_action_6 = 0x7f09002d;
    public static final int accessibility_custom_action_7 = 0x7f09002e;
    public static final int accessibility_custom_action_8 = 0x7f09002f;
    public static final int accessibility_custom_action_9 = 0x7f090030;
    /**
     * action0 precedes actionDown because the digit '0' (0x30) sorts below the capital 'D' (0x44).
     * The next names are actionDown, actionDownUp and actionUp, at 0x7f090032 to 0x7f090034.
     */
    public static final int action0 = 0x7f090031;
    public static final int actionDown = 0x7f090032;
    public static final int actionDownUp = 0x7f090033;
    public static final int actionUp = 0x7f090034;
    /**
     * action_bar follows actionUp because the underscore (0x5F) sorts above every capital letter.
     * Names with "action_" therefore come after all "actionX" names whose next letter is a
     * capital.
     */
    public static final int action_bar = 0x7f090035;
    public static final int action_bar_activity_content = 0x7f090036;
    public static final int action_bar_container = 0x7f090037;
    public static final int action_bar_root = 0x7f090038;
    public static final int action_bar_spinner = 0x7f090039;
    public static final int action_bar_subtitle = 0x7f09003a;
    public static final int action_bar_title = 0x7f09003b;

    /**
     * The blank lines around this field leave the sequence unchanged. action_container is
     * 0x7f09003c, one past action_bar_title at 0x7f09003b.
     */
    public static final int action_container = 0x7f09003c;

    public static final int action_context_bar = 0x7f09003d;
    public static final int action_divider = 0x7f09003e;
    public static final int action_image = 0x7f09003f;
    public static final int action_menu_divider = 0x7f090040;
    public static final int action_menu_presenter = 0x7f090041;
    public static final int action_mode_bar = 0x7f090042;
    public static final int action_mode_bar_stub = 0x7f090043;
    public static final int action_mode_close_button = 0x7f090044;
    public static final int action_text = 0x7f090045;
    /**
     * actions comes after action_text because '_' (0x5F) sorts below the lowercase 's' (0x73).
     * Every "action_" name therefore precedes it.
     */
    public static final int actions = 0x7f090046;
    public static final int activity_chooser_view_content = 0x7f090047;
    /**
     * The ad_ names start at ad_btn, 0x7f090048, and run through ad_view at 0x7f090053. They come
     * after activity_chooser_view_content because "ad" sorts after "ac".
     */
    public static final int ad_btn = 0x7f090048;
    public static final int ad_container = 0x7f090049;
    public static final int ad_des = 0x7f09004a;
    public static final int ad_group = 0x7f09004b;
    public static final int ad_info_bg = 0x7f09004c;
    public static final int ad_logo = 0x7f09004d;
    public static final int ad_logo_view = 0x7f09004e;
    public static final int ad_mark = 0x7f09004f;
    public static final int ad_state_text = 0x7f090050;
    public static final int ad_text = 0x7f090051;
    public static final int ad_title = 0x7f090052;
    public static final int ad_view = 0x7f090053;
    /**
     * add takes 0x7f090054, one past ad_view. At the third character, '_' sorts below 'd'.
     */
    public static final int add = 0x7f090054;
    public static final int adjacent = 0x7f090055;
    /**
     * album_pic and album_pic_blur come before albumart because '_' sorts below the lowercase 'a'
     * in "albuma". The shorter album_pic comes first because it is a prefix of album_pic_blur.
     */
    public static final int album_pic = 0x7f090056;
    public static final int album_pic_blur = 0x7f090057;
    public static final int albumart = 0x7f090058;
    public static final int alertTitle = 0x7f090059;
    public static final int aligned = 0x7f09005a;
    public static final int all = 0x7f09005b;
    public static final int allStates = 0x7f09005c;
    public static final int always = 0x7f09005d;
    public static final int alwaysAllow = 0x7f09005e;
    public static final int alwaysDisallow = 0x7f09005f;
    public static final int androidx_window_activity_scope = 0x7f090060;
    public static final int animateToEnd = 0x7f090061;
    public static final int animateToStart = 0x7f090062;
    public static final int antiClockwise = 0x7f090063;
    public static final int anticipate = 0x7f090064;
    /**
     * The app_widget_ names run from 0x7f090065 to 0x7f090074 in string order. For example,
     * app_widget_msg_rl sorts after app_widget_mini_play_tv_title because 'i' is below 's' after
     * the shared "m".
     */
    public static final int app_widget_double_left_bg = 0x7f090065;
    public static final int app_widget_double_left_msg_rl = 0x7f090066;
    public static final int app_widget_double_right_bg = 0x7f090067;
    public static final int app_widget_location = 0x7f090068;
    public static final int app_widget_mini_play_iv_next = 0x7f090069;
    public static final int app_widget_mini_play_iv_play = 0x7f09006a;
    public static final int app_widget_mini_play_tv_article = 0x7f09006b;
    public static final int app_widget_mini_play_tv_title = 0x7f09006c;
    public static final int app_widget_msg_rl = 0x7f09006d;
    public static final int app_widget_msg_rl_bg = 0x7f09006e;
    public static final int app_widget_root = 0x7f09006f;
    /**
     * In app_widget_single_large_noMsg_body_rl, the capital 'M' only matters when compared with
     * another name at the same position. Against app_widget_single_large_noMsg_rl, the first
     * difference is 'b' against 'r', so this name comes first.
     */
    public static final int app_widget_single_large_noMsg_body_rl = 0x7f090070;
    public static final int app_widget_single_large_noMsg_rl = 0x7f090071;
    public static final int app_widget_single_msg_rl = 0x7f090072;
    public static final int app_widget_single_msg_rl_bg = 0x7f090073;
    public static final int app_widget_single_no_msg_rl = 0x7f090074;
    public static final int arc = 0x7f090075;
    public static final int artistalbum = 0x7f090076;
    public static final int asConfigured = 0x7f090077;
    public static final int async = 0x7f090078;
    public static final int auto = 0x7f090079;
    public static final int autoComplete = 0x7f09007a;
    public static final int autoCompleteToEnd = 0x7f09007b;
    public static final int autoCompleteToStart = 0x7f09007c;
    public static final int auto_enter_bg = 0x7f09007d;
    public static final int auto_focus = 0x7f09007e;
    public static final int back_img_in = 0x7f09007f;
    public static final int back_layout = 0x7f090080;
    public static final int back_layout_landscape = 0x7f090081;
    /**
     * barrier at 0x7f090082 precedes barrier2 at 0x7f090083 because a name that is a prefix of
     * another always sorts first.
     */
    public static final int barrier = 0x7f090082;
    public static final int barrier2 = 0x7f090083;
    public static final int baseline = 0x7f090084;
    public static final int beginOnFirstDraw = 0x7f090085;
    public static final int beginning = 0x7f090086;
    public static final int bestChoice = 0x7f090087;
    public static final int bg = 0x7f090088;
    public static final int blocking = 0x7f090089;
    /**
     * bottom, bottomToTop and bottom_control_panel take 0x7f09008a, 0x7f09008b and 0x7f09008c. The
     * capital 'T' sorts below '_'.
     */
    public static final int bottom = 0x7f09008a;
    public static final int bottomToTop = 0x7f09008b;
    public static final int bottom_control_panel = 0x7f09008c;
    public static final int bounce = 0x7f09008d;
    public static final int bounceBoth = 0x7f09008e;
    public static final int bounceEnd = 0x7f09008f;
    public static final int bounceStart = 0x7f090090;
    public static final int browser_actions_header_text = 0x7f090091;
    public static final int browser_actions_menu_item_icon = 0x7f090092;
    public static final int browser_actions_menu_item_text = 0x7f090093;
    public static final int browser_actions_menu_items = 0x7f090094;
    public static final int browser_actions_menu_view = 0x7f090095;
    public static final int btn_buffering = 0x7f090096;
    public static final int btn_custom_notification_go = 0x7f090097;
    public static final int btn_notification_go = 0x7f090098;
    public static final int buttonPanel = 0x7f090099;
    public static final int cache_measures = 0x7f09009a;
    public static final int callMeasure = 0x7f09009b;
    public static final int cancel_action = 0x7f09009c;
    public static final int cancel_button = 0x7f09009d;
    public static final int carryVelocity = 0x7f09009e;
    public static final int center = 0x7f09009f;
    public static final int centerBottom = 0x7f0900a0;
    public static final int centerBottomCrop = 0x7f0900a1;
    public static final int centerCrop = 0x7f0900a2;
    public static final int centerInside = 0x7f0900a3;
    public static final int centerTop = 0x7f0900a4;
    public static final int centerTopCrop = 0x7f0900a5;
    /**
     * center_horizontal takes 0x7f0900a6, only after every centerX name, because '_' is above all
     * capitals.
     */
    public static final int center_horizontal = 0x7f0900a6;
    public static final int center_vertical = 0x7f0900a7;
    public static final int chain = 0x7f0900a8;
    public static final int chain2 = 0x7f0900a9;
    public static final int chains = 0x7f0900aa;
    public static final int checkbox = 0x7f0900ab;
    public static final int checked = 0x7f0900ac;
    /**
     * chip at 0x7f0900ad, chip1 to chip3 at 0x7f0900ae to 0x7f0900b0, and chip_group at
     * 0x7f0900b1. Digits sort below '_', so the numbered names come first.
     */
    public static final int chip = 0x7f0900ad;
    public static final int chip1 = 0x7f0900ae;
    public static final int chip2 = 0x7f0900af;
    public static final int chip3 = 0x7f0900b0;
    public static final int chip_group = 0x7f0900b1;
    public static final int chronometer = 0x7f0900b2;
    public static final int circle_center = 0x7f0900b3;
    public static final int cl_top = 0x7f0900b4;
    public static final int clear_text = 0x7f0900b5;
    public static final int clip_horizontal = 0x7f0900b6;
    public static final int clip_vertical = 0x7f0900b7;
    public static final int clockwise = 0x7f0900b8;
    /**
     * close at 0x7f0900b9 is directly followed by closest at 0x7f0900ba, the shorter prefix first.
     */
    public static final int close = 0x7f0900b9;
    public static final int closest = 0x7f0900ba;
    public static final int collapseActionView = 0x7f0900bb;
    public static final int collect = 0x7f0900bc;
    public static final int compress = 0x7f0900bd;
    public static final int confirm_button = 0x7f0900be;
    public static final int constraint = 0x7f0900bf;
    public static final int container = 0x7f0900c0;
    public static final int content = 0x7f0900c1;
    public static final int contentPanel = 0x7f0900c2;
    public static final int contiguous = 0x7f0900c3;
    public static final int continuousVelocity = 0x7f0900c4;
    public static final int coordinator = 0x7f0900c5;
    public static final int cos = 0x7f0900c6;
    public static final int counterclockwise = 0x7f0900c7;
    public static final int currentState = 0x7f0900c8;
    public static final int custom = 0x7f0900c9;
    public static final int customPanel = 0x7f0900ca;
    public static final int cut = 0x7f0900cb;
    public static final int date_picker_actions = 0x7f0900cc;
    public static final int decelerate = 0x7f0900cd;
    public static final int decelerateAndComplete = 0x7f0900ce;
    public static final int decor_content_parent = 0x7f0900cf;
    public static final int default_activity_button = 0x7f0900d0;
    public static final int deltaRelative = 0x7f0900d1;
    public static final int dependency_ordering = 0x7f0900d2;
    public static final int design_bottom_sheet = 0x7f0900d3;
    public static final int design_menu_item_action_area = 0x7f0900d4;
    public static final int design_menu_item_action_area_stub = 0x7f0900d5;
    public static final int design_menu_item_text = 0x7f0900d6;
    public static final int design_navigation_view = 0x7f0900d7;
    public static final int dialog_button = 0x7f0900d8;
    /**
     * The dialog_ names run from 0x7f0900d8 to 0x7f0900df.
     */
    public static final int dialog_ic_vip = 0x7f0900d9;
    public static final int dialog_message = 0x7f0900da;
    public static final int dialog_negative = 0x7f0900db;
    public static final int dialog_positive = 0x7f0900dc;
    public static final int dialog_sure_btn = 0x7f0900dd;
    /**
     * dialog_tilte comes before dialog_title because at the fourth letter of the last word, 'l'
     * sorts below 't'. They take 0x7f0900de and 0x7f0900df.
     */
    public static final int dialog_tilte = 0x7f0900de;
    public static final int dialog_title = 0x7f0900df;
    public static final int dimensions = 0x7f0900e0;
    public static final int direct = 0x7f0900e1;
    public static final int disableHome = 0x7f0900e2;
    public static final int disableIntraAutoTransition = 0x7f0900e3;
    public static final int disablePostScroll = 0x7f0900e4;
    public static final int disableScroll = 0x7f0900e5;
    public static final int disjoint = 0x7f0900e6;
    /**
     * The double_left_ names come before the double_right_ names because 'l' sorts below 'r'. Both
     * groups together span 0x7f0900e7 to 0x7f0900ed.
     */
    public static final int double_left_normal_rl = 0x7f0900e7;
    public static final int double_left_normal_rl_body = 0x7f0900e8;
    public static final int double_left_rl = 0x7f0900e9;
    public static final int double_right_normal_body_rl = 0x7f0900ea;
    public static final int double_right_normal_fl = 0x7f0900eb;
    public static final int double_right_normal_rl = 0x7f0900ec;
    public static final int double_right_normal_rl_body = 0x7f0900ed;
    public static final int download_info_progress = 0x7f0900ee;
    /**
     * The drag names run in alphabetical order of their capitalised suffixes, Anticlockwise
     * through Up, from 0x7f0900ef to 0x7f0900f6.
     */
    public static final int dragAnticlockwise = 0x7f0900ef;
    public static final int dragClockwise = 0x7f0900f0;
    public static final int dragDown = 0x7f0900f1;
    public static final int dragEnd = 0x7f0900f2;
    public static final int dragLeft = 0x7f0900f3;
    public static final int dragRight = 0x7f0900f4;
    public static final int dragStart = 0x7f0900f5;
    public static final int dragUp = 0x7f0900f6;
    public static final int dropdown_editable = 0x7f0900f7;
    public static final int dropdown_menu = 0x7f0900f8;
    public static final int dropdown_noneditable = 0x7f0900f9;
    /**
     * easeIn precedes easeInOut because it is a prefix of it. easeInOut precedes easeOut because
     * 'I' sorts below 'O'.
     */
    public static final int easeIn = 0x7f0900fa;
    public static final int easeInOut = 0x7f0900fb;
    public static final int easeOut = 0x7f0900fc;
    public static final int east = 0x7f0900fd;
    public static final int edit_query = 0x7f0900fe;
    public static final int edit_text_id = 0x7f0900ff;
    public static final int edittext_dropdown_editable = 0x7f090100;
    public static final int edittext_dropdown_noneditable = 0x7f090101;
    public static final int elastic = 0x7f090102;
    public static final int enable_service_text = 0x7f090103;
    /**
     * end, endInside, endToStart and end_padder take 0x7f090104 through 0x7f090107. enterAlways
     * follows at 0x7f090108 because 'd' sorts below 't'.
     */
    public static final int end = 0x7f090104;
    public static final int endInside = 0x7f090105;
    public static final int endToStart = 0x7f090106;
    public static final int end_padder = 0x7f090107;
    public static final int enterAlways = 0x7f090108;
    public static final int enterAlwaysCollapsed = 0x7f090109;
    public static final int exitUntilCollapsed = 0x7f09010a;
    public static final int expand_activities_button = 0x7f09010b;
    public static final int expanded_menu = 0x7f09010c;
    /**
     * fade through fixed run from 0x7f09010d to 0x7f090117. fill comes before fill_horizontal and
     * fill_vertical, and filled comes after them because '_' sorts below 'e'.
     */
    public static final int fade = 0x7f09010d;
    public static final int fill = 0x7f09010e;
    public static final int fill_horizontal = 0x7f09010f;
    public static final int fill_vertical = 0x7f090110;
    public static final int filled = 0x7f090111;
    public static final int fitCenter = 0x7f090112;
    public static final int fitEnd = 0x7f090113;
    public static final int fitStart = 0x7f090114;
    public static final int fitToContents = 0x7f090115;
    public static final int fitXY = 0x7f090116;
    public static final int fixed = 0x7f090117;
    public static final int flash_light_layout = 0x7f090118;
    public static final int flash_light_ll = 0x7f090119;
    public static final int flash_light_text = 0x7f09011a;
    public static final int flip = 0x7f09011b;
    public static final int floating = 0x7f09011c;
    public static final int forever = 0x7f09011d;
    public static final int fragment_container_view_tag = 0x7f09011e;
    public static final int frost = 0x7f09011f;
    public static final int full_screen_spacer = 0x7f090120;
    public static final int fullscreen_header = 0x7f090121;
    /**
     * gallery_Layout at 0x7f090122 is followed by gallery_Layout_landscape at 0x7f090123. The
     * capital 'L' is compared like any other character.
     */
    public static final int gallery_Layout = 0x7f090122;
    public static final int gallery_Layout_landscape = 0x7f090123;
    public static final int ghost_view = 0x7f090124;
    public static final int ghost_view_holder = 0x7f090125;
    public static final int glide_custom_view_target_tag = 0x7f090126;
    public static final int go_vip = 0x7f090127;
    public static final int gone = 0x7f090128;
    public static final int gradient_bg_view = 0x7f090129;
    public static final int graph = 0x7f09012a;
    public static final int graph_wrap = 0x7f09012b;
    public static final int grid = 0x7f09012c;
    /**
     * group_control, group_control_emo, group_divider and group_setting take 0x7f09012d to
     * 0x7f090130. grouping and groups follow at 0x7f090131 and 0x7f090132 because '_' sorts below
     * 'i' and 's'.
     */
    public static final int group_control = 0x7f09012d;
    public static final int group_control_emo = 0x7f09012e;
    public static final int group_divider = 0x7f09012f;
    public static final int group_setting = 0x7f090130;
    public static final int grouping = 0x7f090131;
    public static final int groups = 0x7f090132;
    public static final int guideline = 0x7f090133;
    public static final int header_title = 0x7f090134;
    public static final int hide_ime_id = 0x7f090135;
    public static final int hideable = 0x7f090136;
    public static final int hms_message_text = 0x7f090137;
    public static final int hms_progress_bar = 0x7f090138;
    public static final int hms_progress_text = 0x7f090139;
    /**
     * home at 0x7f09013a precedes homeAsUp at 0x7f09013b, the prefix first.
     */
    public static final int home = 0x7f09013a;
    public static final int homeAsUp = 0x7f09013b;
    public static final int honorRequest = 0x7f09013c;
    public static final int horizontal_only = 0x7f09013d;
    public static final int ic_vip = 0x7f09013e;
    public static final int ic_vip_space = 0x7f09013f;
    /**
     * icon at 0x7f090140 leads icon_group, icon_head, icon_left_head and icon_right_head, which
     * run to 0x7f090144.
     */
    public static final int icon = 0x7f090140;
    public static final int icon_group = 0x7f090141;
    public static final int icon_head = 0x7f090142;
    public static final int icon_left_head = 0x7f090143;
    public static final int icon_right_head = 0x7f090144;
    public static final int ifRoom = 0x7f090145;
    public static final int ignore = 0x7f090146;
    public static final int ignoreRequest = 0x7f090147;
    /**
     * image at 0x7f090148 precedes img_btn at 0x7f090149 because 'a' sorts below 'g' at the third
     * letter.
     */
    public static final int image = 0x7f090148;
    public static final int img_btn = 0x7f090149;
    public static final int img_custom_notification_image = 0x7f09014a;
    public static final int img_notification_icon = 0x7f09014b;
    public static final int img_notification_image = 0x7f09014c;
    public static final int immediateStop = 0x7f09014d;
    public static final int immersion_fits_layout_overlap = 0x7f09014e;
    public static final int immersion_navigation_bar_view = 0x7f09014f;
    public static final int immersion_status_bar_view = 0x7f090150;
    public static final int included = 0x7f090151;
    public static final int info = 0x7f090152;
    public static final int inner_lyric_view = 0x7f090153;
    public static final int invisible = 0x7f090154;
    public static final int inward = 0x7f090155;
    public static final int italic = 0x7f090156;
    public static final int item_touch_helper_previous_elevation = 0x7f090157;
    /**
     * ivFlash and ivScan come before iv_bottom_shadow because the capitals 'F' and 'S' sort below
     * '_'.
     */
    public static final int ivFlash = 0x7f090158;
    public static final int ivScan = 0x7f090159;
    public static final int iv_bottom_shadow = 0x7f09015a;
    public static final int iv_center_shadow = 0x7f09015b;
    /**
     * The iv_change_color_ suffixes 0 through 4 are single digits, so string order and numeric
     * order agree. They take 0x7f09015c to 0x7f090160.
     */
    public static final int iv_change_color_0 = 0x7f09015c;
    public static final int iv_change_color_1 = 0x7f09015d;
    public static final int iv_change_color_2 = 0x7f09015e;
    public static final int iv_change_color_3 = 0x7f09015f;
    public static final int iv_change_color_4 = 0x7f090160;
    public static final int iv_close = 0x7f090161;
    public static final int iv_collect = 0x7f090162;
    public static final int iv_font_size_big = 0x7f090163;
    public static final int iv_font_size_small = 0x7f090164;
    public static final int iv_lock = 0x7f090165;
    public static final int iv_logo = 0x7f090166;
    public static final int iv_music_collect = 0x7f090167;
    public static final int iv_next = 0x7f090168;
    public static final int iv_pause = 0x7f090169;
    public static final int iv_play_mode = 0x7f09016a;
    public static final int iv_pre = 0x7f09016b;
    public static final int iv_setting = 0x7f09016c;
    public static final int jumpToEnd = 0x7f09016d;
    public static final int jumpToStart = 0x7f09016e;
    public static final int key_data_package = 0x7f09016f;
    public static final int kw_tag = 0x7f090170;
    public static final int labeled = 0x7f090171;
    /**
     * layout at 0x7f090172, layout001 at 0x7f090173 and layout_custom_notification at 0x7f090174.
     * The digit '0' sorts below '_'.
     */
    public static final int layout = 0x7f090172;
    public static final int layout001 = 0x7f090173;
    public static final int layout_custom_notification = 0x7f090174;
    public static final int layout_custom_notification_inner = 0x7f090175;
    public static final int layout_lock_screen = 0x7f090176;
    public static final int layout_notification = 0x7f090177;
    /**
     * left opens at 0x7f090178, then the leftX names up to leftTopCrop at 0x7f09017f.
     * left_music_name starts the "left_" names at 0x7f090180.
     */
    public static final int left = 0x7f090178;
    public static final int leftBottom = 0x7f090179;
    public static final int leftBottomCrop = 0x7f09017a;
    public static final int leftCenter = 0x7f09017b;
    public static final int leftCenterCrop = 0x7f09017c;
    public static final int leftToRight = 0x7f09017d;
    public static final int leftTop = 0x7f09017e;
    public static final int leftTopCrop = 0x7f09017f;
    public static final int left_music_name = 0x7f090180;
    public static final int left_music_next = 0x7f090181;
    public static final int left_music_pause = 0x7f090182;
    public static final int left_music_pre = 0x7f090183;
    public static final int left_music_progress = 0x7f090184;
    public static final int left_music_progress_night = 0x7f090185;
    public static final int left_user_name = 0x7f090186;
    public static final int legacy = 0x7f090187;
    /**
     * line, line1 and line3 take 0x7f090188 to 0x7f09018a, then linear takes 0x7f09018b because
     * the digit '3' sorts below the letter 'a'.
     */
    public static final int line = 0x7f090188;
    public static final int line1 = 0x7f090189;
    public static final int line3 = 0x7f09018a;
    public static final int linear = 0x7f09018b;
    public static final int listMode = 0x7f09018c;
    public static final int list_item = 0x7f09018d;
    public static final int ll_left_player = 0x7f09018e;
    public static final int ll_left_user_info = 0x7f09018f;
    public static final int ll_location = 0x7f090190;
    public static final int ll_right_player = 0x7f090191;
    public static final int ll_right_user_info = 0x7f090192;
    public static final int ll_top = 0x7f090193;
    public static final int ll_user_info = 0x7f090194;
    public static final int load_ad_button = 0x7f090195;
    public static final int locale = 0x7f090196;
    /**
     * The lock_screen_ names sit between locale at 0x7f090196 and logo at 0x7f09019e, running from
     * 0x7f090197 to 0x7f09019d.
     */
    public static final int lock_screen_artist_text = 0x7f090197;
    public static final int lock_screen_date_text = 0x7f090198;
    public static final int lock_screen_next_button = 0x7f090199;
    public static final int lock_screen_pre_button = 0x7f09019a;
    public static final int lock_screen_song_title_text = 0x7f09019b;
    public static final int lock_screen_time_text = 0x7f09019c;
    public static final int lock_screen_week_day_text = 0x7f09019d;
    public static final int logo = 0x7f09019e;
    public static final int ltr = 0x7f09019f;
    /**
     * lyric at 0x7f0901a0 is followed by the lyric_selector_ names, then lyric_view at 0x7f0901a4,
     * because "selector" sorts below "view".
     */
    public static final int lyric = 0x7f0901a0;
    public static final int lyric_selector_end_bar = 0x7f0901a1;
    public static final int lyric_selector_lyric = 0x7f0901a2;
    public static final int lyric_selector_start_bar = 0x7f0901a3;
    public static final int lyric_view = 0x7f0901a4;
    public static final int main_sv = 0x7f0901a5;
    public static final int masked = 0x7f0901a6;
    public static final int match_constraint = 0x7f0901a7;
    public static final int match_parent = 0x7f0901a8;
    /**
     * The material_ names take 0x7f0901a9 through 0x7f0901bb. matrix comes after them because
     * "mate" sorts below "matr".
     */
    public static final int material_clock_display = 0x7f0901a9;
    public static final int material_clock_face = 0x7f0901aa;
    public static final int material_clock_hand = 0x7f0901ab;
    public static final int material_clock_period_am_button = 0x7f0901ac;
    public static final int material_clock_period_pm_button = 0x7f0901ad;
    public static final int material_clock_period_toggle = 0x7f0901ae;
    public static final int material_hour_text_input = 0x7f0901af;
    public static final int material_hour_tv = 0x7f0901b0;
    public static final int material_label = 0x7f0901b1;
    public static final int material_minute_text_input = 0x7f0901b2;
    public static final int material_minute_tv = 0x7f0901b3;
    public static final int material_textinput_timepicker = 0x7f0901b4;
    public static final int material_timepicker_cancel_button = 0x7f0901b5;
    public static final int material_timepicker_container = 0x7f0901b6;
    public static final int material_timepicker_edit_text = 0x7f0901b7;
    public static final int material_timepicker_mode_button = 0x7f0901b8;
    public static final int material_timepicker_ok_button = 0x7f0901b9;
    public static final int material_timepicker_view = 0x7f0901ba;
    public static final int material_value_index = 0x7f0901bb;
    public static final int matrix = 0x7f0901bc;
    public static final int media_actions = 0x7f0901bd;
    public static final int media_controller_compat_view_tag = 0x7f0901be;
    public static final int message = 0x7f0901bf;
    public static final int middle = 0x7f0901c0;
    public static final int mini = 0x7f0901c1;
    public static final int month_grid = 0x7f0901c2;
    public static final int month_navigation_bar = 0x7f0901c3;
    public static final int month_navigation_fragment_toggle = 0x7f0901c4;
    public static final int month_navigation_next = 0x7f0901c5;
    public static final int month_navigation_previous = 0x7f0901c6;
    public static final int month_title = 0x7f0901c7;
    /**
     * motion_base at 0x7f0901c8 precedes the msg_ names because "mo" sorts below "ms". The msg_
     * names fill 0x7f0901c9 through 0x7f0901d2.
     */
    public static final int motion_base = 0x7f0901c8;
    public static final int msg_content = 0x7f0901c9;
    public static final int msg_icon_head = 0x7f0901ca;
    public static final int msg_icon_location = 0x7f0901cb;
    public static final int msg_left_content = 0x7f0901cc;
    public static final int msg_left_icon_head = 0x7f0901cd;
    public static final int msg_left_pic = 0x7f0901ce;
    public static final int msg_left_tv_name = 0x7f0901cf;
    public static final int msg_pic = 0x7f0901d0;
    public static final int msg_tv_location = 0x7f0901d1;
    public static final int msg_tv_name = 0x7f0901d2;
    /**
     * The mtrl_ names follow the msg_ names because "ms" sorts below "mt". They run from
     * 0x7f0901d3 to 0x7f0901e9.
     */
    public static final int mtrl_anchor_parent = 0x7f0901d3;
    public static final int mtrl_calendar_day_selector_frame = 0x7f0901d4;
    public static final int mtrl_calendar_days_of_week = 0x7f0901d5;
    public static final int mtrl_calendar_frame = 0x7f0901d6;
    public static final int mtrl_calendar_main_pane = 0x7f0901d7;
    public static final int mtrl_calendar_months = 0x7f0901d8;
    public static final int mtrl_calendar_selection_frame = 0x7f0901d9;
    public static final int mtrl_calendar_text_input_frame = 0x7f0901da;
    public static final int mtrl_calendar_year_selector_frame = 0x7f0901db;
    public static final int mtrl_card_checked_layer_id = 0x7f0901dc;
    public static final int mtrl_child_content_container = 0x7f0901dd;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0901de;
    public static final int mtrl_motion_snapshot_view = 0x7f0901df;
    public static final int mtrl_picker_fullscreen = 0x7f0901e0;
    public static final int mtrl_picker_header = 0x7f0901e1;
    public static final int mtrl_picker_header_selection_text = 0x7f0901e2;
    public static final int mtrl_picker_header_title_and_selection = 0x7f0901e3;
    public static final int mtrl_picker_header_toggle = 0x7f0901e4;
    public static final int mtrl_picker_text_input_date = 0x7f0901e5;
    public static final int mtrl_picker_text_input_range_end = 0x7f0901e6;
    public static final int mtrl_picker_text_input_range_start = 0x7f0901e7;
    public static final int mtrl_picker_title_text = 0x7f0901e8;
    public static final int mtrl_view_tag_bottom_padding = 0x7f0901e9;
    public static final int multiply = 0x7f0901ea;
    /**
     * The music_card_ names at 0x7f0901eb to 0x7f0901f2 come before music_info and music_name. "c"
     * sorts below "i" and "n".
     */
    public static final int music_card_fl_bottom = 0x7f0901eb;
    public static final int music_card_fl_image = 0x7f0901ec;
    public static final int music_card_fl_title = 0x7f0901ed;
    public static final int music_card_iv_bg = 0x7f0901ee;
    public static final int music_card_iv_pic = 0x7f0901ef;
    public static final int music_card_tv_date = 0x7f0901f0;
    public static final int music_card_tv_info = 0x7f0901f1;
    public static final int music_card_tv_type = 0x7f0901f2;
    public static final int music_info = 0x7f0901f3;
    public static final int music_name = 0x7f0901f4;
    public static final int music_next = 0x7f0901f5;
    public static final int music_pause = 0x7f0901f6;
    public static final int music_player_ll = 0x7f0901f7;
    public static final int music_pre = 0x7f0901f8;
    public static final int music_progress = 0x7f0901f9;
    public static final int music_progress_night = 0x7f0901fa;
    /**
     * The navigation_bar_item_ names come before navigation_header_container at 0x7f090201 because
     * "bar" sorts below "header".
     */
    public static final int navigation_bar_item_active_indicator_view = 0x7f0901fb;
    public static final int navigation_bar_item_icon_container = 0x7f0901fc;
    public static final int navigation_bar_item_icon_view = 0x7f0901fd;
    public static final int navigation_bar_item_labels_group = 0x7f0901fe;
    public static final int navigation_bar_item_large_label_view = 0x7f0901ff;
    public static final int navigation_bar_item_small_label_view = 0x7f090200;
    public static final int navigation_header_container = 0x7f090201;
    public static final int never = 0x7f090202;
    public static final int neverCompleteToEnd = 0x7f090203;
    public static final int neverCompleteToStart = 0x7f090204;
    public static final int next = 0x7f090205;
    public static final int noMsg_hint_left_text = 0x7f090206;
    public static final int noMsg_hint_text = 0x7f090207;
    public static final int noScroll = 0x7f090208;
    public static final int noState = 0x7f090209;
    /**
     * no_splash_view at 0x7f09020a follows noMsg_hint_text, noScroll and noState. The capitals 'M'
     * and 'S' sort below '_'.
     */
    public static final int no_splash_view = 0x7f09020a;
    public static final int no_splash_view_arrow = 0x7f09020b;
    public static final int no_splash_view_text = 0x7f09020c;
    /**
     * none takes 0x7f09020d, after every "no_" name, because '_' sorts below 'n'.
     */
    public static final int none = 0x7f09020d;
    public static final int normal = 0x7f09020e;
    public static final int north = 0x7f09020f;
    public static final int notification_background = 0x7f090210;
    public static final int notification_exit_button = 0x7f090211;
    public static final int notification_main_column = 0x7f090212;
    public static final int notification_main_column_container = 0x7f090213;
    public static final int notificationbg = 0x7f090214;
    /**
     * off at 0x7f090215, then on at 0x7f090216 and onInterceptTouchReturnSwipe at 0x7f090217, the
     * shorter prefix first.
     */
    public static final int off = 0x7f090215;
    public static final int on = 0x7f090216;
    public static final int onInterceptTouchReturnSwipe = 0x7f090217;
    public static final int open_member_center_text = 0x7f090218;
    public static final int outline = 0x7f090219;
    public static final int outward = 0x7f09021a;
    public static final int overshoot = 0x7f09021b;
    public static final int packed = 0x7f09021c;
    public static final int parallax = 0x7f09021d;
    public static final int parent = 0x7f09021e;
    public static final int parentPanel = 0x7f09021f;
    public static final int parentRelative = 0x7f090220;
    public static final int parent_matrix = 0x7f090221;
    public static final int password_toggle = 0x7f090222;
    public static final int path = 0x7f090223;
    public static final int pathRelative = 0x7f090224;
    public static final int peekHeight = 0x7f090225;
    public static final int percent = 0x7f090226;
    public static final int pin = 0x7f090227;
    public static final int playpause = 0x7f090228;
    public static final int position = 0x7f090229;
    public static final int postLayout = 0x7f09022a;
    public static final int preloadOperationAd = 0x7f09022b;
    public static final int prev = 0x7f09022c;
    public static final int progress_circular = 0x7f09022d;
    public static final int progress_horizontal = 0x7f09022e;
    public static final int radio = 0x7f09022f;
    public static final int ratio = 0x7f090230;
    public static final int rectangles = 0x7f090231;
    public static final int requestOperationSplashAd = 0x7f090232;
    public static final int reverseSawtooth = 0x7f090233;
    /**
     * The rif_business_bottom_operation_panel_ names take 0x7f090234 to 0x7f090236 and end with
     * title, because "cancel" < "hsv" < "title".
     */
    public static final int rif_business_bottom_operation_panel_cancel = 0x7f090234;
    public static final int rif_business_bottom_operation_panel_hsv = 0x7f090235;
    public static final int rif_business_bottom_operation_panel_title = 0x7f090236;
    /**
     * right at 0x7f090237 leads the rightX names, which run up to rightTopCrop at 0x7f09023e. The
     * "right_" names follow from right_icon at 0x7f09023f.
     */
    public static final int right = 0x7f090237;
    public static final int rightBottom = 0x7f090238;
    public static final int rightBottomCrop = 0x7f090239;
    public static final int rightCenter = 0x7f09023a;
    public static final int rightCenterCrop = 0x7f09023b;
    public static final int rightToLeft = 0x7f09023c;
    public static final int rightTop = 0x7f09023d;
    public static final int rightTopCrop = 0x7f09023e;
    public static final int right_icon = 0x7f09023f;
    public static final int right_music_name = 0x7f090240;
    public static final int right_music_next = 0x7f090241;
    public static final int right_music_pause = 0x7f090242;
    public static final int right_music_pre = 0x7f090243;
    public static final int right_music_progress = 0x7f090244;
    public static final int right_music_progress_night = 0x7f090245;
    public static final int right_side = 0x7f090246;
    public static final int right_user_name = 0x7f090247;
    /**
     * root is 0x7f090248. The neighbouring rounded, row_index_key and rtl follow in order up to
     * 0x7f09024b.
     */
    public static final int root = 0x7f090248;
    public static final int rounded = 0x7f090249;
    public static final int row_index_key = 0x7f09024a;
    public static final int rtl = 0x7f09024b;
    public static final int save_non_transition_alpha = 0x7f09024c;
    public static final int save_overlay_view = 0x7f09024d;
    public static final int sawtooth = 0x7f09024e;
    public static final int scale = 0x7f09024f;
    /**
     * scanLayout at 0x7f090250 comes before scan_parent_view because 'L' sorts below '_'. It comes
     * after scale because "scal" sorts below "scan".
     */
    public static final int scanLayout = 0x7f090250;
    public static final int scan_parent_view = 0x7f090251;
    public static final int scan_title = 0x7f090252;
    public static final int scan_title_landscape = 0x7f090253;
    public static final int scan_title_layout = 0x7f090254;
    /**
     * The scankit_ names start at 0x7f090255, after scan_title_layout at 0x7f090254, because '_'
     * sorts below 'k'.
     */
    public static final int scankit_back_img_in_land = 0x7f090255;
    public static final int scankit_decode = 0x7f090256;
    public static final int scankit_decode_failed = 0x7f090257;
    public static final int scankit_decode_succeeded = 0x7f090258;
    public static final int scankit_img_btn_in_land = 0x7f090259;
    public static final int scankit_launch_product_query = 0x7f09025a;
    public static final int scankit_quit = 0x7f09025b;
    public static final int scankit_restart_preview = 0x7f09025c;
    public static final int scankit_return_scan_result = 0x7f09025d;
    public static final int scankit_title_frame = 0x7f09025e;
    public static final int scankit_title_scan_land = 0x7f09025f;
    public static final int scankit_title_scan_land_level_two = 0x7f090260;
    public static final int screen = 0x7f090261;
    public static final int scroll = 0x7f090262;
    public static final int scrollIndicatorDown = 0x7f090263;
    public static final int scrollIndicatorUp = 0x7f090264;
    public static final int scrollView = 0x7f090265;
    public static final int scrollable = 0x7f090266;
    /**
     * The search_ names run from search_badge at 0x7f090267 to search_voice_btn at 0x7f090270.
     */
    public static final int search_badge = 0x7f090267;
    public static final int search_bar = 0x7f090268;
    public static final int search_button = 0x7f090269;
    public static final int search_close_btn = 0x7f09026a;
    public static final int search_edit_frame = 0x7f09026b;
    public static final int search_go_btn = 0x7f09026c;
    public static final int search_mag_icon = 0x7f09026d;
    public static final int search_plate = 0x7f09026e;
    public static final int search_src_text = 0x7f09026f;
    public static final int search_voice_btn = 0x7f090270;
    public static final int select_dialog_listview = 0x7f090271;
    public static final int selected = 0x7f090272;
    public static final int selection_type = 0x7f090273;

    /**
     * The share_ names take 15 consecutive values, from 0x7f090274 to 0x7f090282. They cover five
     * middle words (circle, copy, jike, qq, wechat), each with iv, ll and tv in that order.
     */
    public static final int share_circle_iv = 0x7f090274;

    public static final int share_circle_ll = 0x7f090275;

    public static final int share_circle_tv = 0x7f090276;

    public static final int share_copy_iv = 0x7f090277;

    public static final int share_copy_ll = 0x7f090278;

    public static final int share_copy_tv = 0x7f090279;

    /**
     * share_jike_iv is 0x7f09027a. It is the seventh share_ value, the first in the third group of
     * three.
     */
    public static final int share_jike_iv = 0x7f09027a;

    public static final int share_jike_ll = 0x7f09027b;

    public static final int share_jike_tv = 0x7f09027c;

    public static final int share_qq_iv = 0x7f09027d;

    public static final int share_qq_ll = 0x7f09027e;

    public static final int share_qq_tv = 0x7f09027f;

    public static final int share_wechat_iv = 0x7f090280;

    /**
     * share_wechat_ll is 0x7f090281. share_wechat_tv closes the share_ names at 0x7f090282.
     */
    public static final int share_wechat_ll = 0x7f090281;

    public static final int share_wechat_tv = 0x7f090282;

    /**
     * sharedValueSet takes 0x7f090283, after every "share_" name, because '_' sorts below 'd'.
     */
    public static final int sharedValueSet = 0x7f090283;
    public static final int sharedValueUnset = 0x7f090284;
    public static final int shortcut = 0x7f090285;
    public static final int showCustom = 0x7f090286;
    public static final int showHome = 0x7f090287;
    public static final int showTitle = 0x7f090288;
    public static final int show_ad_button = 0x7f090289;
    /**
     * sin at 0x7f09028a sits between showTitle/show_ad_button and skipCollapsed. The names follow
     * plain letter order here.
     */
    public static final int sin = 0x7f09028a;
    public static final int skipCollapsed = 0x7f09028b;
    public static final int skip_view = 0x7f09028c;
    public static final int skipped = 0x7f09028d;
    public static final int slide = 0x7f09028e;
    public static final int snackbar_action = 0x7f09028f;
    public static final int snackbar_text = 0x7f090290;
    public static final int snap = 0x7f090291;
    public static final int snapMargins = 0x7f090292;
    public static final int song_info_control = 0x7f090293;
    public static final int south = 0x7f090294;
    public static final int spacer = 0x7f090295;
    public static final int special_effects_controller_view_tag = 0x7f090296;
    public static final int splash_container = 0x7f090297;
    public static final int splash_holder = 0x7f090298;
    public static final int spline = 0x7f090299;
    public static final int split_action_bar = 0x7f09029a;
    public static final int spread = 0x7f09029b;
    public static final int spread_inside = 0x7f09029c;
    public static final int spring = 0x7f09029d;
    public static final int square = 0x7f09029e;
    /**
     * src_atop, src_in and src_over take 0x7f09029f to 0x7f0902a1, ordered by their suffixes.
     */
    public static final int src_atop = 0x7f09029f;
    public static final int src_in = 0x7f0902a0;
    public static final int src_over = 0x7f0902a1;
    public static final int standard = 0x7f0902a2;
    /**
     * start at 0x7f0902a3 leads startHorizontal, startInside, startToEnd and startVertical, up to
     * 0x7f0902a7. These precede staticLayout because "star" sorts below "stat".
     */
    public static final int start = 0x7f0902a3;
    public static final int startHorizontal = 0x7f0902a4;
    public static final int startInside = 0x7f0902a5;
    public static final int startToEnd = 0x7f0902a6;
    public static final int startVertical = 0x7f0902a7;
    public static final int staticLayout = 0x7f0902a8;
    public static final int staticPostLayout = 0x7f0902a9;
    public static final int status_bar_latest_event_content = 0x7f0902aa;
    public static final int stop = 0x7f0902ab;
    public static final int stretch = 0x7f0902ac;
    public static final int submenuarrow = 0x7f0902ad;
    public static final int submit_area = 0x7f0902ae;
    public static final int supportScrollUp = 0x7f0902af;
    public static final int surfaceView = 0x7f0902b0;
    public static final int tabMode = 0x7f0902b1;
    /**
     * The tag_ names run from 0x7f0902b2 to 0x7f0902c0. tag_tme_ad_native_logo and
     * tag_tme_ad_native_voice sort by "tme" among them.
     */
    public static final int tag_accessibility_actions = 0x7f0902b2;
    public static final int tag_accessibility_clickable_spans = 0x7f0902b3;
    public static final int tag_accessibility_heading = 0x7f0902b4;
    public static final int tag_accessibility_pane_title = 0x7f0902b5;
    public static final int tag_on_apply_window_listener = 0x7f0902b6;
    public static final int tag_on_receive_content_listener = 0x7f0902b7;
    public static final int tag_on_receive_content_mime_types = 0x7f0902b8;
    public static final int tag_screen_reader_focusable = 0x7f0902b9;
    public static final int tag_state_description = 0x7f0902ba;
    public static final int tag_tme_ad_native_logo = 0x7f0902bb;
    public static final int tag_tme_ad_native_voice = 0x7f0902bc;
    public static final int tag_transition_group = 0x7f0902bd;
    public static final int tag_unhandled_key_event_manager = 0x7f0902be;
    public static final int tag_unhandled_key_listeners = 0x7f0902bf;
    public static final int tag_window_insets_animation_callback = 0x7f0902c0;
    /**
     * The test_ names come after the tag_ names because "ta" sorts below "te". They take
     * 0x7f0902c1 to 0x7f0902c4.
     */
    public static final int test_checkbox_android_button_tint = 0x7f0902c1;
    public static final int test_checkbox_app_button_tint = 0x7f0902c2;
    public static final int test_radiobutton_android_button_tint = 0x7f0902c3;
    public static final int test_radiobutton_app_button_tint = 0x7f0902c4;
    /**
     * text at 0x7f0902c5 is followed by text2 and then textEnd. The digit '2' sorts below the
     * capital 'E'.
     */
    public static final int text = 0x7f0902c5;
    public static final int text2 = 0x7f0902c6;
    public static final int textEnd = 0x7f0902c7;
    public static final int textSpacerNoButtons = 0x7f0902c8;
    public static final int textSpacerNoTitle = 0x7f0902c9;
    public static final int textStart = 0x7f0902ca;
    public static final int textTop = 0x7f0902cb;
    /**
     * The text_input_ names at 0x7f0902cc to 0x7f0902ce come after textTop because '_' sorts above
     * the capitals.
     */
    public static final int text_input_end_icon = 0x7f0902cc;
    public static final int text_input_error_icon = 0x7f0902cd;
    public static final int text_input_start_icon = 0x7f0902ce;
    /**
     * textinput_counter takes 0x7f0902cf, after every "text_" name, because '_' sorts below 'i'.
     */
    public static final int textinput_counter = 0x7f0902cf;
    public static final int textinput_error = 0x7f0902d0;
    public static final int textinput_helper_text = 0x7f0902d1;
    public static final int textinput_placeholder = 0x7f0902d2;
    public static final int textinput_prefix_text = 0x7f0902d3;
    public static final int textinput_suffix_text = 0x7f0902d4;
    public static final int time = 0x7f0902d5;
    public static final int time_control = 0x7f0902d6;
    /**
     * title at 0x7f0902d7 precedes titleDividerNoCustom at 0x7f0902d8, and title_bg follows at
     * 0x7f0902d9.
     */
    public static final int title = 0x7f0902d7;
    public static final int titleDividerNoCustom = 0x7f0902d8;
    public static final int title_bg = 0x7f0902d9;
    public static final int title_scan = 0x7f0902da;
    public static final int title_scan_level_two = 0x7f0902db;
    public static final int title_template = 0x7f0902dc;

    /**
     * The tme_ad_ names start here at 0x7f0902dd, directly after title_template at 0x7f0902dc, and
     * end with tme_ad_webview at 0x7f0903d5. The blank lines between them do not affect any value.
     */
    public static final int tme_ad_account_container = 0x7f0902dd;

    public static final int tme_ad_account_view_stub = 0x7f0902de;

    public static final int tme_ad_action_container = 0x7f0902df;

    public static final int tme_ad_auto_button_con = 0x7f0902e0;

    public static final int tme_ad_auto_button_container_view_stub = 0x7f0902e1;

    public static final int tme_ad_auto_enter_close_btn = 0x7f0902e2;

    public static final int tme_ad_auto_open_custom_container = 0x7f0902e3;

    public static final int tme_ad_auto_sq_text = 0x7f0902e4;

    public static final int tme_ad_auto_text = 0x7f0902e5;

    public static final int tme_ad_back = 0x7f0902e6;

    public static final int tme_ad_banner_advertiser_desc = 0x7f0902e7;

    public static final int tme_ad_banner_advertiser_logo = 0x7f0902e8;

    public static final int tme_ad_banner_icn_mute = 0x7f0902e9;

    public static final int tme_ad_banner_media_view_container = 0x7f0902ea;

    public static final int tme_ad_banner_round_img = 0x7f0902eb;

    public static final int tme_ad_bottom_height_reference = 0x7f0902ec;

    public static final int tme_ad_btn_play = 0x7f0902ed;

    public static final int tme_ad_card_animator_txt = 0x7f0902ee;

    /**
     * tme_ad_cl_ve_gold at 0x7f0902ef comes before tme_ad_close_btn because "cl_" sorts below
     * "clo".
     */
    public static final int tme_ad_cl_ve_gold = 0x7f0902ef;

    public static final int tme_ad_close_btn = 0x7f0902f0;

    public static final int tme_ad_close_ll = 0x7f0902f1;

    public static final int tme_ad_container = 0x7f0902f2;

    public static final int tme_ad_container_seek_bar = 0x7f0902f3;

    public static final int tme_ad_count_down = 0x7f0902f4;

    public static final int tme_ad_cover = 0x7f0902f5;

    public static final int tme_ad_current_gold_bg = 0x7f0902f6;

    public static final int tme_ad_current_gold_count = 0x7f0902f7;

    public static final int tme_ad_current_gold_desc = 0x7f0902f8;

    public static final int tme_ad_current_guide_line = 0x7f0902f9;

    /**
     * tme_ad_dan_mu_plugin at 0x7f0902fa starts the "d" part of the tme_ad_ names. The dialog
     * names follow from 0x7f0902fb.
     */
    public static final int tme_ad_dan_mu_plugin = 0x7f0902fa;

    public static final int tme_ad_dialog_advertiser_logo = 0x7f0902fb;

    public static final int tme_ad_dialog_click_area = 0x7f0902fc;

    public static final int tme_ad_dialog_container = 0x7f0902fd;

    public static final int tme_ad_dialog_switch_bg = 0x7f0902fe;

    public static final int tme_ad_end_blur_image = 0x7f0902ff;

    public static final int tme_ad_end_card_full_big_container = 0x7f090300;

    public static final int tme_ad_end_card_full_container = 0x7f090301;

    /**
     * tme_ad_endcard_account_container takes 0x7f090302, after tme_ad_end_card_full_container at
     * 0x7f090301, because '_' sorts below 'c'.
     */
    public static final int tme_ad_endcard_account_container = 0x7f090302;

    public static final int tme_ad_endcard_btn = 0x7f090303;

    public static final int tme_ad_endcard_close = 0x7f090304;

    public static final int tme_ad_endcard_desc = 0x7f090305;

    public static final int tme_ad_endcard_icon = 0x7f090306;

    public static final int tme_ad_endcard_name = 0x7f090307;

    public static final int tme_ad_endcard_score_group = 0x7f090308;

    public static final int tme_ad_endcard_shake_img = 0x7f090309;

    public static final int tme_ad_endcard_shake_layout = 0x7f09030a;

    public static final int tme_ad_endcard_skip_button = 0x7f09030b;

    public static final int tme_ad_endcard_tag = 0x7f09030c;

    public static final int tme_ad_endcard_top_tips_container = 0x7f09030d;

    public static final int tme_ad_endcard_window = 0x7f09030e;

    /**
     * tme_ad_extra_card_shake_img at 0x7f09030f comes before the tme_ad_extra_reward_ names
     * because "card" sorts below "reward".
     */
    public static final int tme_ad_extra_card_shake_img = 0x7f09030f;

    public static final int tme_ad_extra_reward_button = 0x7f090310;

    /**
     * The anim_view1 to anim_view3 names follow tme_ad_extra_reward_button, the prefix, at
     * 0x7f090310. They take 0x7f090311 to 0x7f090313, and then _container at 0x7f090314.
     */
    public static final int tme_ad_extra_reward_button_anim_view1 = 0x7f090311;

    public static final int tme_ad_extra_reward_button_anim_view2 = 0x7f090312;

    public static final int tme_ad_extra_reward_button_anim_view3 = 0x7f090313;

    public static final int tme_ad_extra_reward_button_container = 0x7f090314;

    public static final int tme_ad_extra_reward_container = 0x7f090315;

    public static final int tme_ad_extra_reward_icon = 0x7f090316;

    public static final int tme_ad_extra_reward_subtitle = 0x7f090317;

    public static final int tme_ad_extra_reward_title = 0x7f090318;

    public static final int tme_ad_extra_reward_view_stub = 0x7f090319;

    public static final int tme_ad_feed_bottom_card_new_view_stub = 0x7f09031a;

    /**
     * tme_ad_feed_close_btn at 0x7f09031b precedes tme_ad_feed_close_btn_new at 0x7f09031c, the
     * prefix first.
     */
    public static final int tme_ad_feed_close_btn = 0x7f09031b;

    public static final int tme_ad_feed_close_btn_new = 0x7f09031c;

    public static final int tme_ad_feed_kb_divide_2 = 0x7f09031d;

    public static final int tme_ad_feed_kb_divide_3 = 0x7f09031e;

    public static final int tme_ad_feed_kb_divide_4 = 0x7f09031f;

    /**
     * The kb_ names go divide_2..4, img1..4, top_toast, tx1..4 and widget, from 0x7f09031d to
     * 0x7f090329. "to" sorts below "tx".
     */
    public static final int tme_ad_feed_kb_img1 = 0x7f090320;

    public static final int tme_ad_feed_kb_img2 = 0x7f090321;

    public static final int tme_ad_feed_kb_img3 = 0x7f090322;

    public static final int tme_ad_feed_kb_img4 = 0x7f090323;

    public static final int tme_ad_feed_kb_top_toast = 0x7f090324;

    public static final int tme_ad_feed_kb_tx1 = 0x7f090325;

    public static final int tme_ad_feed_kb_tx2 = 0x7f090326;

    public static final int tme_ad_feed_kb_tx3 = 0x7f090327;

    public static final int tme_ad_feed_kb_tx4 = 0x7f090328;

    public static final int tme_ad_feed_kb_widget = 0x7f090329;

    public static final int tme_ad_feed_new_ad_mini_logo = 0x7f09032a;

    public static final int tme_ad_feed_new_ad_tag_layout = 0x7f09032b;

    public static final int tme_ad_feed_new_ad_tag_text = 0x7f09032c;

    /**
     * tme_ad_feed_new_btn_ad_explore1 and explore2 come before explore_layout because the digits
     * sort below '_'.
     */
    public static final int tme_ad_feed_new_btn_ad_explore1 = 0x7f09032d;

    public static final int tme_ad_feed_new_btn_ad_explore2 = 0x7f09032e;

    public static final int tme_ad_feed_new_btn_ad_explore_layout = 0x7f09032f;

    public static final int tme_ad_feed_new_img_ad_right = 0x7f090330;

    public static final int tme_ad_feed_new_layout_ad_panel = 0x7f090331;

    public static final int tme_ad_feed_new_mask_view = 0x7f090332;

    public static final int tme_ad_feed_new_tv_ad_content = 0x7f090333;

    public static final int tme_ad_feed_new_tv_ad_content_2 = 0x7f090334;

    public static final int tme_ad_feed_new_tv_ad_content_3 = 0x7f090335;

    public static final int tme_ad_feed_new_tv_ad_explore = 0x7f090336;

    public static final int tme_ad_feed_new_tv_ad_name = 0x7f090337;

    public static final int tme_ad_float_player_container = 0x7f090338;

    public static final int tme_ad_floating_window = 0x7f090339;

    public static final int tme_ad_floating_window_view_stub = 0x7f09033a;

    public static final int tme_ad_full_screen_big_endcard_view_stub = 0x7f09033b;

    public static final int tme_ad_full_screen_endcard_view_stub = 0x7f09033c;

    /**
     * tme_ad_hippy_container is 0x7f09033d. The tme_ad_image_reward names follow from 0x7f09033e.
     */
    public static final int tme_ad_hippy_container = 0x7f09033d;

    public static final int tme_ad_image_reward = 0x7f09033e;

    public static final int tme_ad_image_reward_container = 0x7f09033f;

    public static final int tme_ad_image_reward_view_stub = 0x7f090340;

    public static final int tme_ad_irregular_bg_container = 0x7f090341;

    public static final int tme_ad_item_dan_mu = 0x7f090342;

    public static final int tme_ad_iv_ad_vip = 0x7f090343;

    public static final int tme_ad_iv_close = 0x7f090344;

    public static final int tme_ad_iv_content_bg = 0x7f090345;

    public static final int tme_ad_iv_floating_close = 0x7f090346;

    public static final int tme_ad_iv_gold_icon = 0x7f090347;

    public static final int tme_ad_iv_logo = 0x7f090348;

    public static final int tme_ad_iv_mute = 0x7f090349;

    public static final int tme_ad_iv_reward_gold_icon = 0x7f09034a;

    /**
     * tme_ad_kb_container_bg_view at 0x7f09034b is separate from the tme_ad_feed_kb_ names. Its
     * "k" right after "tme_ad_" places it after the "i" names.
     */
    public static final int tme_ad_kb_container_bg_view = 0x7f09034b;

    public static final int tme_ad_landscape_endcard_view_stub = 0x7f09034c;

    public static final int tme_ad_landscape_mid_card_view_stub = 0x7f09034d;

    public static final int tme_ad_loading = 0x7f09034e;

    public static final int tme_ad_loading_next_ad_container = 0x7f09034f;

    public static final int tme_ad_loading_next_ad_view_stub = 0x7f090350;

    public static final int tme_ad_mask_button = 0x7f090351;

    public static final int tme_ad_mask_content = 0x7f090352;

    /**
     * The tme_ad_mid_card_ names at 0x7f090353 and 0x7f090354 come before the tme_ad_midcard_
     * names because '_' sorts below 'c'.
     */
    public static final int tme_ad_mid_card_ad_vip_view_stub = 0x7f090353;

    public static final int tme_ad_mid_card_vip_ad_reward = 0x7f090354;

    public static final int tme_ad_midcard_btn = 0x7f090355;

    public static final int tme_ad_midcard_desc = 0x7f090356;

    public static final int tme_ad_midcard_icon = 0x7f090357;

    public static final int tme_ad_midcard_title = 0x7f090358;

    /**
     * tme_ad_min_ad_tag at 0x7f090359 precedes the tme_ad_min_card_ names because "ad" sorts below
     * "card".
     */
    public static final int tme_ad_min_ad_tag = 0x7f090359;

    public static final int tme_ad_min_card_big_reward = 0x7f09035a;

    public static final int tme_ad_min_card_big_reward_view_stub = 0x7f09035b;

    public static final int tme_ad_min_card_btn = 0x7f09035c;

    public static final int tme_ad_min_card_desc = 0x7f09035d;

    public static final int tme_ad_min_card_icon = 0x7f09035e;

    public static final int tme_ad_min_card_layout = 0x7f09035f;

    public static final int tme_ad_min_card_name = 0x7f090360;

    public static final int tme_ad_min_card_reward = 0x7f090361;

    public static final int tme_ad_min_card_reward_view_stub = 0x7f090362;

    public static final int tme_ad_min_card_shake_img = 0x7f090363;

    /**
     * tme_ad_min_card_text at 0x7f090364 is directly followed by tme_ad_min_card_text_con, the
     * prefix first.
     */
    public static final int tme_ad_min_card_text = 0x7f090364;

    public static final int tme_ad_min_card_text_con = 0x7f090365;

    public static final int tme_ad_more_gold_view_stub = 0x7f090366;

    public static final int tme_ad_multi_ad_gradient_top_container = 0x7f090367;

    public static final int tme_ad_multi_ad_top_view_stub = 0x7f090368;

    /**
     * tme_ad_multi_count_down at 0x7f090369 precedes tme_ad_multi_iv_close because "c" sorts below
     * "i". It comes after the multi_ad names because "a" sorts first.
     */
    public static final int tme_ad_multi_count_down = 0x7f090369;

    public static final int tme_ad_multi_iv_close = 0x7f09036a;

    public static final int tme_ad_multi_iv_mute = 0x7f09036b;

    public static final int tme_ad_native_voice = 0x7f09036c;

    public static final int tme_ad_nested_container = 0x7f09036d;

    public static final int tme_ad_nested_image_reward_container = 0x7f09036e;

    public static final int tme_ad_nested_scroll_view = 0x7f09036f;

    public static final int tme_ad_nested_video_container = 0x7f090370;

    public static final int tme_ad_nested_view_stub = 0x7f090371;

    /**
     * tme_ad_new_btn at 0x7f090372 comes before tme_ad_new_btn_container, the prefix first. The
     * new_click names follow because "b" sorts below "c".
     */
    public static final int tme_ad_new_btn = 0x7f090372;

    public static final int tme_ad_new_btn_container = 0x7f090373;

    public static final int tme_ad_new_click_btn_icon = 0x7f090374;

    public static final int tme_ad_new_click_btn_text = 0x7f090375;

    public static final int tme_ad_new_click_hint = 0x7f090376;

    public static final int tme_ad_new_click_reward_btn_container = 0x7f090377;

    public static final int tme_ad_new_click_reward_container = 0x7f090378;

    public static final int tme_ad_new_corporation_logo = 0x7f090379;

    public static final int tme_ad_new_corporation_name = 0x7f09037a;

    /**
     * tme_ad_new_desc at 0x7f09037b is followed by tme_ad_new_desc2 at 0x7f09037c.
     */
    public static final int tme_ad_new_desc = 0x7f09037b;

    public static final int tme_ad_new_desc2 = 0x7f09037c;

    public static final int tme_ad_new_feed_card_container = 0x7f09037d;

    public static final int tme_ad_new_feed_container = 0x7f09037e;

    public static final int tme_ad_new_feed_show_more = 0x7f09037f;

    public static final int tme_ad_new_gain_reward = 0x7f090380;

    public static final int tme_ad_new_iv_reward_icon = 0x7f090381;

    public static final int tme_ad_new_logo = 0x7f090382;

    public static final int tme_ad_new_mark = 0x7f090383;

    public static final int tme_ad_new_reward_icon = 0x7f090384;

    public static final int tme_ad_new_show_more_logo = 0x7f090385;

    public static final int tme_ad_new_title = 0x7f090386;

    /**
     * tme_ad_read_web_view at 0x7f090387 precedes tme_ad_read_webview_view_stub at 0x7f090388
     * because '_' sorts below 'v'.
     */
    public static final int tme_ad_read_web_view = 0x7f090387;

    public static final int tme_ad_read_webview_view_stub = 0x7f090388;

    public static final int tme_ad_reward_count = 0x7f090389;

    public static final int tme_ad_reward_desc = 0x7f09038a;

    public static final int tme_ad_reward_gold_bg = 0x7f09038b;

    public static final int tme_ad_reward_gold_more = 0x7f09038c;

    public static final int tme_ad_reward_guide_line = 0x7f09038d;

    public static final int tme_ad_reward_title = 0x7f09038e;

    public static final int tme_ad_rv_dan_mu = 0x7f09038f;

    /**
     * The tme_ad_scratch_card_ names take 0x7f090390 to 0x7f090397, ordered by their last words
     * from background_img to video_container.
     */
    public static final int tme_ad_scratch_card_background_img = 0x7f090390;

    public static final int tme_ad_scratch_card_close_container = 0x7f090391;

    public static final int tme_ad_scratch_card_close_txt = 0x7f090392;

    public static final int tme_ad_scratch_card_gesture_img = 0x7f090393;

    public static final int tme_ad_scratch_card_main_txt = 0x7f090394;

    public static final int tme_ad_scratch_card_sub_txt = 0x7f090395;

    public static final int tme_ad_scratch_card_video_bg = 0x7f090396;

    public static final int tme_ad_scratch_card_video_container = 0x7f090397;

    public static final int tme_ad_seek_play_bar = 0x7f090398;

    public static final int tme_ad_skip_button = 0x7f090399;

    public static final int tme_ad_slider_card_image = 0x7f09039a;

    public static final int tme_ad_slider_card_logo_container = 0x7f09039b;

    public static final int tme_ad_slider_card_subtitle = 0x7f09039c;

    public static final int tme_ad_slider_card_title = 0x7f09039d;

    public static final int tme_ad_slider_card_video_container = 0x7f09039e;

    /**
     * tme_ad_splash_video_frame is 0x7f09039f. The switch names follow from 0x7f0903a0 because
     * "sp" sorts below "sw".
     */
    public static final int tme_ad_splash_video_frame = 0x7f09039f;

    public static final int tme_ad_switch_button_con = 0x7f0903a0;

    public static final int tme_ad_switch_icon = 0x7f0903a1;

    public static final int tme_ad_switch_text = 0x7f0903a2;

    public static final int tme_ad_switch_view_stub = 0x7f0903a3;

    public static final int tme_ad_text_background = 0x7f0903a4;

    public static final int tme_ad_text_play_time = 0x7f0903a5;

    public static final int tme_ad_text_title = 0x7f0903a6;

    public static final int tme_ad_text_total_time = 0x7f0903a7;

    public static final int tme_ad_title = 0x7f0903a8;

    public static final int tme_ad_top_height_reference = 0x7f0903a9;

    public static final int tme_ad_top_text_container = 0x7f0903aa;

    public static final int tme_ad_top_tip_icon = 0x7f0903ab;

    public static final int tme_ad_top_tips_container = 0x7f0903ac;

    /**
     * The tme_ad_tv_ names run from tme_ad_tv_account_balance at 0x7f0903ad to tme_ad_tv_ve_gold
     * at 0x7f0903c2.
     */
    public static final int tme_ad_tv_account_balance = 0x7f0903ad;

    public static final int tme_ad_tv_account_description = 0x7f0903ae;

    public static final int tme_ad_tv_action = 0x7f0903af;

    public static final int tme_ad_tv_ad_logo = 0x7f0903b0;

    public static final int tme_ad_tv_cancel = 0x7f0903b1;

    public static final int tme_ad_tv_confirm = 0x7f0903b2;

    public static final int tme_ad_tv_desc = 0x7f0903b3;

    public static final int tme_ad_tv_description = 0x7f0903b4;

    public static final int tme_ad_tv_extra = 0x7f0903b5;

    public static final int tme_ad_tv_img_title = 0x7f0903b6;

    public static final int tme_ad_tv_loading_next = 0x7f0903b7;

    public static final int tme_ad_tv_mid_card = 0x7f0903b8;

    public static final int tme_ad_tv_multi_ad_tips = 0x7f0903b9;

    public static final int tme_ad_tv_open_vip = 0x7f0903ba;

    public static final int tme_ad_tv_reward_gold = 0x7f0903bb;

    public static final int tme_ad_tv_skip = 0x7f0903bc;

    public static final int tme_ad_tv_subtitle = 0x7f0903bd;

    public static final int tme_ad_tv_switch = 0x7f0903be;

    public static final int tme_ad_tv_title = 0x7f0903bf;

    public static final int tme_ad_tv_toast = 0x7f0903c0;

    public static final int tme_ad_tv_top_tips = 0x7f0903c1;

    public static final int tme_ad_tv_ve_gold = 0x7f0903c2;

    /**
     * tme_ad_video_view at 0x7f0903c3 leads tme_ad_video_view_cover and
     * tme_ad_video_view_cover_un_use_click, each extending the one before.
     */
    public static final int tme_ad_video_view = 0x7f0903c3;

    public static final int tme_ad_video_view_cover = 0x7f0903c4;

    public static final int tme_ad_video_view_cover_un_use_click = 0x7f0903c5;

    public static final int tme_ad_view_wx_mask_bg = 0x7f0903c6;

    public static final int tme_ad_view_wx_mask_btn = 0x7f0903c7;

    public static final int tme_ad_view_wx_mask_cancel = 0x7f0903c8;

    public static final int tme_ad_view_wx_mask_close = 0x7f0903c9;

    public static final int tme_ad_view_wx_mask_gold_image = 0x7f0903ca;

    public static final int tme_ad_view_wx_mask_gold_text = 0x7f0903cb;

    public static final int tme_ad_view_wx_mask_hand = 0x7f0903cc;

    public static final int tme_ad_view_wx_mask_text = 0x7f0903cd;

    /**
     * tme_ad_vl_reward_root takes 0x7f0903ce, after the view_wx_mask names, because "vi" sorts
     * below "vl".
     */
    public static final int tme_ad_vl_reward_root = 0x7f0903ce;

    public static final int tme_ad_wallpaper_container = 0x7f0903cf;

    public static final int tme_ad_wallpaper_end_web_view = 0x7f0903d0;

    public static final int tme_ad_wallpaper_view_stub = 0x7f0903d1;

    public static final int tme_ad_wallpaper_web_view = 0x7f0903d2;

    /**
     * tme_ad_web_view at 0x7f0903d3 and tme_ad_web_view_container at 0x7f0903d4 come before
     * tme_ad_webview at 0x7f0903d5, which is the last tme_ad_ value.
     */
    public static final int tme_ad_web_view = 0x7f0903d3;

    public static final int tme_ad_web_view_container = 0x7f0903d4;

    public static final int tme_ad_webview = 0x7f0903d5;

    /**
     * tme_card_lighting_animator takes 0x7f0903d6, after every "tme_ad_" name, because "a" sorts
     * below "c".
     */
    public static final int tme_card_lighting_animator = 0x7f0903d6;

    /**
     * tme_skip_button at 0x7f0903d7 follows tme_card_lighting_animator because "c" sorts below
     * "s".
     */
    public static final int tme_skip_button = 0x7f0903d7;

    /**
     * toggle at 0x7f0903d8 comes after all the tme_ names because "tm" sorts below "to".
     * toggleLayout follows as the longer name.
     */
    public static final int toggle = 0x7f0903d8;
    public static final int toggleLayout = 0x7f0903d9;
    /**
     * top at 0x7f0903da leads topPanel and topToBottom. The capitals 'P' and 'T' keep them in that
     * order.
     */
    public static final int top = 0x7f0903da;
    public static final int topPanel = 0x7f0903db;
    public static final int topToBottom = 0x7f0903dc;
    public static final int touch_outside = 0x7f0903dd;
    public static final int transitionToEnd = 0x7f0903de;
    public static final int transitionToStart = 0x7f0903df;
    /**
     * transition_current_scene through transition_transform take 0x7f0903e0 to 0x7f0903e4, after
     * transitionToEnd and transitionToStart, because the capitals sort below '_'.
     */
    public static final int transition_current_scene = 0x7f0903e0;
    public static final int transition_layout_save = 0x7f0903e1;
    public static final int transition_position = 0x7f0903e2;
    public static final int transition_scene_layoutid_cache = 0x7f0903e3;
    public static final int transition_transform = 0x7f0903e4;
    public static final int triangle = 0x7f0903e5;
    public static final int tv_custom_notification_content = 0x7f0903e6;
    public static final int tv_custom_notification_title = 0x7f0903e7;
    public static final int tv_lyric = 0x7f0903e8;
    public static final int tv_mv_name = 0x7f0903e9;
    public static final int tv_notification_app_name = 0x7f0903ea;
    public static final int tv_notification_content = 0x7f0903eb;
    public static final int tv_notification_title = 0x7f0903ec;
    public static final int tv_translate = 0x7f0903ed;
    /**
     * The txy_ names start at 0x7f0903ee, after tv_translate at 0x7f0903ed, because "tv" sorts
     * below "tx".
     */
    public static final int txy_auth_common_background_views = 0x7f0903ee;
    public static final int txy_auth_dialog_ok_btn = 0x7f0903ef;
    public static final int txy_auth_feed_back_extra_tip_txt = 0x7f0903f0;
    public static final int txy_auth_feed_back_txt = 0x7f0903f1;
    public static final int txy_auth_layout_bg = 0x7f0903f2;
    public static final int txy_auth_loading_front_animator_view = 0x7f0903f3;
    public static final int txy_camera_gather_view = 0x7f0903f4;
    public static final int txy_camera_prepare_img = 0x7f0903f5;
    public static final int txy_cancel_txt_btn = 0x7f0903f6;
    public static final int txy_center_hide_view = 0x7f0903f7;
    public static final int txy_count_down_txt_view = 0x7f0903f8;
    public static final int txy_error_msg_text = 0x7f0903f9;
    public static final int txy_face_head_img = 0x7f0903fa;
    public static final int txy_far_near_arow_back = 0x7f0903fb;
    public static final int txy_far_near_back_btn = 0x7f0903fc;
    public static final int txy_far_near_head_back = 0x7f0903fd;
    public static final int txy_far_near_phone_image = 0x7f0903fe;
    public static final int txy_far_near_top_tv = 0x7f0903ff;
    public static final int txy_fps_txt_view = 0x7f090400;
    public static final int txy_goto_real_protocol_txt = 0x7f090401;
    public static final int txy_hud_view = 0x7f090402;
    public static final int txy_huiyan_dialog_title = 0x7f090403;
    /**
     * txy_hy_far_near_start_check_btn at 0x7f090404 follows txy_huiyan_dialog_title at 0x7f090403
     * because 'u' sorts below 'y'.
     */
    public static final int txy_hy_far_near_start_check_btn = 0x7f090404;
    public static final int txy_hy_icon_image = 0x7f090405;
    public static final int txy_hy_retry_confirm_btn = 0x7f090406;
    public static final int txy_hy_retry_hold = 0x7f090407;
    public static final int txy_hy_retry_hold_tx = 0x7f090408;
    public static final int txy_hy_retry_light = 0x7f090409;
    public static final int txy_hy_retry_light_tx = 0x7f09040a;
    public static final int txy_hy_retry_mask = 0x7f09040b;
    public static final int txy_hy_retry_mask_tx = 0x7f09040c;
    public static final int txy_hy_retry_title = 0x7f09040d;
    public static final int txy_main_fragment = 0x7f09040e;
    public static final int txy_main_preauth_guide_btn = 0x7f09040f;
    public static final int txy_ocr_dialog_confirm_button = 0x7f090410;
    public static final int txy_ocr_dialog_confirm_checked_box = 0x7f090411;
    public static final int txy_ocr_dialog_confirm_tv = 0x7f090412;
    public static final int txy_protocol_allow_back = 0x7f090413;
    public static final int txy_protocol_allow_title_txt = 0x7f090414;
    public static final int txy_protocol_context_text1 = 0x7f090415;
    public static final int txy_protocol_permission_show = 0x7f090416;
    public static final int txy_protocol_select_checkbox = 0x7f090417;
    public static final int txy_protocol_show_back = 0x7f090418;
    public static final int txy_protocol_title_show = 0x7f090419;
    /**
     * The txy_result_ names run from 0x7f09041a to 0x7f09041e. txy_retry_btn follows at 0x7f09041f
     * because "res" sorts below "ret".
     */
    public static final int txy_result_btn = 0x7f09041a;
    public static final int txy_result_image = 0x7f09041b;
    public static final int txy_result_page = 0x7f09041c;
    public static final int txy_result_reason_text = 0x7f09041d;
    public static final int txy_result_text = 0x7f09041e;
    public static final int txy_retry_btn = 0x7f09041f;
    public static final int txy_start_btn = 0x7f090420;
    public static final int txy_view_protocol_check_view = 0x7f090421;
    public static final int unchecked = 0x7f090422;
    public static final int uniform = 0x7f090423;
    public static final int unlabeled = 0x7f090424;
    public static final int up = 0x7f090425;
    public static final int useLogo = 0x7f090426;
    public static final int user_name = 0x7f090427;
    /**
     * The utv names come after user_name at 0x7f090427 because "us" sorts below "ut". Their
     * capitals order them Bottom, Left, Right, Top.
     */
    public static final int utvBottomIconView = 0x7f090428;
    public static final int utvLeftIconView = 0x7f090429;
    public static final int utvRightIconView = 0x7f09042a;
    public static final int utvTopIconView = 0x7f09042b;
    public static final int vertical_only = 0x7f09042c;
    public static final int view_holder = 0x7f09042d;
    public static final int view_offset_helper = 0x7f09042e;
    public static final int view_transition = 0x7f09042f;
    /**
     * The view_tree_ names take 0x7f090430 to 0x7f090432, ordered by their last words.
     */
    public static final int view_tree_lifecycle_owner = 0x7f090430;
    public static final int view_tree_saved_state_registry_owner = 0x7f090431;
    public static final int view_tree_view_model_store_owner = 0x7f090432;
    public static final int viewfinderView = 0x7f090433;
    public static final int visible = 0x7f090434;
    public static final int visible_removing_fragment_view_tag = 0x7f090435;
    /**
     * volume_icon1 at 0x7f090436 and volume_icon2 at 0x7f090437 use single-digit suffixes, so
     * string order matches numeric order.
     */
    public static final int volume_icon1 = 0x7f090436;
    public static final int volume_icon2 = 0x7f090437;
    public static final int west = 0x7f090438;
    public static final int wifi_view = 0x7f090439;
    public static final int withText = 0x7f09043a;
    public static final int withinBounds = 0x7f09043b;
    /**
     * wrap at 0x7f09043c is followed by wrap_content and then wrap_content_constrained, each a
     * prefix of the next.
     */
    public static final int wrap = 0x7f09043c;
    public static final int wrap_content = 0x7f09043d;
    public static final int wrap_content_constrained = 0x7f09043e;
    /**
     * x_left at 0x7f09043f precedes x_right at 0x7f090440 because 'l' sorts below 'r'.
     */
    public static final int x_left = 0x7f09043f;
    public static final int x_right = 0x7f090440;
    /**
     * zero_corner_chip ends the run at 0x7f090441, which is 2131297345 in decimal. That equals
     * 2131296256 plus 1089 over ALT. It is still below Integer.MAX_VALUE, so the constants at both
     * ends of the range are positive ints.
     */
    public static final int zero_corner_chip = 0x7f090441;


}
