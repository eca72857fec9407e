/*
 * Holds a fixed table of named int identifiers, one public static final field per name, which
 * other code reads to refer to views, tags and similar objects by number. Most fields get an
 * inline hex constant. A smaller set is declared without a value and is assigned in the static
 * initializer at the bottom of the class. Across the whole listing the values rise strictly in
 * declaration order, so no two fields share a value. The class holds no mutable state, needs no
 * call order and cannot be instantiated or subclassed.
 */
package cn.valnodex;

/**
 * The class is declared final and has only a private constructor, so it serves purely as a
 * namespace of constants. Class initialization runs once under the JVM's own locking. Every thread
 * that reads a field after that sees the assigned value.
 */
public final class R$id {
  /**
   * A field with an initializer, like this one, is a compile-time constant variable under Java's
   * rules. Any class compiled against it copies the number into its own code, so changing
   * 0x7f090001 here has no effect on such a caller until that caller is recompiled. Fields of this
   * kind may also appear as switch case labels and annotation arguments.
   */
  public static final int BOTTOM_END = 0x7f090001;

  public static final int BOTTOM_START = 0x7f090002;

  /**
   * Neighbouring fields do not differ by one. BOTTOM_START is 0x7f090002 and the next field,
   * NO_DEBUG, is 0x7f090006. No code may derive one identifier from another by adding an offset;
   * each must be read by its own name.
   */
  public static final int NO_DEBUG = 0x7f090006;

  public static final int SHOW_ALL = 0x7f090009;

  public static final int SHOW_PATH = 0x7f09000a;

  public static final int SHOW_PROGRESS = 0x7f09000b;

  public static final int TOP_END = 0x7f09000d;

  public static final int TOP_START = 0x7f09000e;

  /**
   * The upper-case names above sort ahead of the lower-case ones because the table follows
   * character order, in which capital letters come before small ones. The values keep rising
   * across that boundary, from TOP_START at 0x7f09000e to accelerate at 0x7f09000f.
   */
  public static final int accelerate = 0x7f09000f;

  public static final int accessibility_action_clickable_span = 0x7f090010;

  /**
   * The numbered accessibility_custom_action fields follow the text order of their names, not the
   * numeric order of the suffix. Suffixes 0 and 1 are followed by 10 through 19, and only then by
   * 2. An index n therefore cannot be turned into an identifier by adding n to
   * accessibility_custom_action_0; a caller needing action n has to map n through an explicit list
   * of these fields.
   */
  public static final int accessibility_custom_action_0 = 0x7f090011;

  public static final int accessibility_custom_action_1 = 0x7f090012;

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
   * Worked example of that ordering: accessibility_custom_action_2 is 0x7f09001d, eleven past
   * accessibility_custom_action_1 at 0x7f090012. The gap exists because the ten fields with
   * suffixes 10 to 19, holding 0x7f090013 through 0x7f09001c, sit between them.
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
   * Suffix 3 lands at 0x7f090028, right after the block for suffixes 20 to 29, which ends at
   * 0x7f090027. Suffixes 30 and 31 then come before suffix 4.
   */
  public static final int accessibility_custom_action_3 = 0x7f090028;

  public static final int accessibility_custom_action_30 = 0x7f090029;

  public static final int accessibility_custom_action_31 = 0x7f09002a;

  public static final int accessibility_custom_action_4 = 0x7f09002b;

  public static final int accessibility_custom_action_5 = 0x7f09002c;

  public static final int accessibility_custom_action_6 = 0x7f09002d;

  public static final int accessibility_custom_action_7 = 0x7f09002e;

  public static final int accessibility_custom_action_8 = 0x7f09002f;

  /**
   * Suffix 9 ends the numbered run at 0x7f090030. Suffixes 0 to 31 fill the 32 consecutive values
   * from 0x7f090011 to 0x7f090030, so no suffix is skipped or repeated.
   */
  public static final int accessibility_custom_action_9 = 0x7f090030;

  /**
   * action_bar starts at 0x7f090035, five past accessibility_custom_action_9 at 0x7f090030. Values
   * can jump ahead between neighbouring names.
   */
  public static final int action_bar = 0x7f090035;

  public static final int action_bar_activity_content = 0x7f090036;

  public static final int action_bar_container = 0x7f090037;

  public static final int action_bar_root = 0x7f090038;

  public static final int action_bar_spinner = 0x7f090039;

  public static final int action_bar_subtitle = 0x7f09003a;

  public static final int action_bar_title = 0x7f09003b;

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
   * actions, at 0x7f090046, sorts after every action_ name because the underscore character comes
   * before the letter s in character order. That is why action_text, at 0x7f090045, sits just
   * before it.
   */
  public static final int actions = 0x7f090046;

  public static final int activity_chooser_view_content = 0x7f090047;

  /**
   * First of the fields declared without an initializer. This blank final holds no value until the
   * static block near the end of the class assigns it 2131296328. That number is 0x7f090048, which
   * fits between activity_chooser_view_content at 0x7f090047 and ad_des. Because it is not a
   * constant variable, other classes read it from this class at run time. It cannot be used as a
   * switch case label or an annotation value.
   */
  public static final int ad_btn;

  /**
   * Assigned 2131296330, or 0x7f09004a, in the static block, two above ad_btn. The blank fields do
   * not form a contiguous run either.
   */
  public static final int ad_des;

  /**
   * Gets 2131296331, or 0x7f09004b, one below ad_info_bg's inline 0x7f09004c. Blank and
   * initialized fields interleave in one numbering sequence rather than using separate ranges.
   */
  public static final int ad_group;

  public static final int ad_info_bg = 0x7f09004c;

  /**
   * Assigned 2131296333, or 0x7f09004d, in the static block, which sets it after ad_logo_view and
   * ad_mark even though it is declared before them. The order of those assignments does not
   * matter, because none of them reads another field.
   */
  public static final int ad_logo;

  /**
   * Receives 2131296334, or 0x7f09004e. ad_logo, ad_logo_view and ad_mark therefore hold three
   * consecutive values, and a range test meant for one of them would also catch its neighbours.
   */
  public static final int ad_logo_view;

  /**
   * Assigned 2131296335, or 0x7f09004f, immediately below ad_state_text at 0x7f090050.
   */
  public static final int ad_mark;

  public static final int ad_state_text = 0x7f090050;

  public static final int ad_text = 0x7f090051;

  /**
   * Assigned 2131296338, or 0x7f090052, placing it after ad_text at 0x7f090051. The static block
   * sets it after ad_view, the reverse of the declaration order here.
   */
  public static final int ad_title;

  /**
   * Assigned 2131296339, or 0x7f090053, directly before add at 0x7f090054. It closes the run of
   * eight blank ad_ fields, all of which the static block sets after wifi_view.
   */
  public static final int ad_view;

  /**
   * add sorts after ad_view because, at the third character, the underscore comes before d. It
   * sorts before adjacent because, at the same position, d comes before j.
   */
  public static final int add = 0x7f090054;

  public static final int adjacent = 0x7f090055;

  public static final int alertTitle = 0x7f090059;

  public static final int aligned = 0x7f09005a;

  public static final int always = 0x7f09005d;

  public static final int alwaysAllow = 0x7f09005e;

  public static final int alwaysDisallow = 0x7f09005f;

  public static final int androidx_window_activity_scope = 0x7f090060;

  public static final int animateToEnd = 0x7f090061;

  public static final int animateToStart = 0x7f090062;

  public static final int arc = 0x7f090075;

  public static final int asConfigured = 0x7f090077;

  public static final int async = 0x7f090078;

  public static final int auto = 0x7f090079;

  public static final int autoComplete = 0x7f09007a;

  public static final int autoCompleteToEnd = 0x7f09007b;

  public static final int autoCompleteToStart = 0x7f09007c;

  public static final int auto_enter_bg = 0x7f09007d;

  public static final int barrier = 0x7f090082;

  public static final int baseline = 0x7f090084;

  public static final int bg = 0x7f090088;

  public static final int blocking = 0x7f090089;

  public static final int bottom = 0x7f09008a;

  public static final int bottomToTop = 0x7f09008b;

  public static final int bounce = 0x7f09008d;

  public static final int buttonPanel = 0x7f090099;

  public static final int cancel_button = 0x7f09009d;

  public static final int center = 0x7f09009f;

  public static final int centerBottom = 0x7f0900a0;

  public static final int centerBottomCrop = 0x7f0900a1;

  public static final int centerCrop = 0x7f0900a2;

  public static final int centerInside = 0x7f0900a3;

  public static final int centerTop = 0x7f0900a4;

  public static final int centerTopCrop = 0x7f0900a5;

  public static final int chain = 0x7f0900a8;

  public static final int checkbox = 0x7f0900ab;

  public static final int checked = 0x7f0900ac;

  public static final int chip = 0x7f0900ad;

  /**
   * chip1, chip2 and chip3 take consecutive values 0x7f0900ae to 0x7f0900b0, after chip at
   * 0x7f0900ad. As with the accessibility actions, each is read by its own name rather than
   * computed from chip.
   */
  public static final int chip1 = 0x7f0900ae;

  public static final int chip2 = 0x7f0900af;

  public static final int chip3 = 0x7f0900b0;

  public static final int chip_group = 0x7f0900b1;

  public static final int chronometer = 0x7f0900b2;

  public static final int circle_center = 0x7f0900b3;

  public static final int clear_text = 0x7f0900b5;

  public static final int clockwise = 0x7f0900b8;

  /**
   * Blank final assigned 2131296441, or 0x7f0900b9, by the last statement of the static block. It
   * slots between clockwise at 0x7f0900b8 and compress at 0x7f0900bd.
   */
  public static final int close;

  public static final int compress = 0x7f0900bd;

  public static final int confirm_button = 0x7f0900be;

  public static final int container = 0x7f0900c0;

  public static final int content = 0x7f0900c1;

  public static final int contentPanel = 0x7f0900c2;

  public static final int contiguous = 0x7f0900c3;

  public static final int coordinator = 0x7f0900c5;

  public static final int cos = 0x7f0900c6;

  public static final int counterclockwise = 0x7f0900c7;

  public static final int custom = 0x7f0900c9;

  public static final int customPanel = 0x7f0900ca;

  public static final int cut = 0x7f0900cb;

  public static final int date_picker_actions = 0x7f0900cc;

  public static final int decelerate = 0x7f0900cd;

  public static final int decelerateAndComplete = 0x7f0900ce;

  public static final int decor_content_parent = 0x7f0900cf;

  public static final int default_activity_button = 0x7f0900d0;

  public static final int deltaRelative = 0x7f0900d1;

  public static final int design_bottom_sheet = 0x7f0900d3;

  public static final int design_menu_item_action_area = 0x7f0900d4;

  public static final int design_menu_item_action_area_stub = 0x7f0900d5;

  public static final int design_menu_item_text = 0x7f0900d6;

  public static final int design_navigation_view = 0x7f0900d7;

  public static final int dialog_button = 0x7f0900d8;

  public static final int dialog_ic_vip = 0x7f0900d9;

  public static final int disjoint = 0x7f0900e6;

  public static final int dragDown = 0x7f0900f1;

  public static final int dragEnd = 0x7f0900f2;

  public static final int dragLeft = 0x7f0900f3;

  public static final int dragRight = 0x7f0900f4;

  public static final int dragStart = 0x7f0900f5;

  public static final int dragUp = 0x7f0900f6;

  public static final int dropdown_editable = 0x7f0900f7;

  public static final int dropdown_menu = 0x7f0900f8;

  public static final int dropdown_noneditable = 0x7f0900f9;

  public static final int easeIn = 0x7f0900fa;

  public static final int easeInOut = 0x7f0900fb;

  public static final int easeOut = 0x7f0900fc;

  public static final int edit_query = 0x7f0900fe;

  public static final int edit_text_id = 0x7f0900ff;

  public static final int edittext_dropdown_editable = 0x7f090100;

  public static final int edittext_dropdown_noneditable = 0x7f090101;

  public static final int elastic = 0x7f090102;

  public static final int end = 0x7f090104;

  public static final int endInside = 0x7f090105;

  public static final int endToStart = 0x7f090106;

  public static final int expand_activities_button = 0x7f09010b;

  public static final int expanded_menu = 0x7f09010c;

  public static final int fade = 0x7f09010d;

  public static final int fill = 0x7f09010e;

  public static final int filled = 0x7f090111;

  public static final int fitCenter = 0x7f090112;

  public static final int fitEnd = 0x7f090113;

  public static final int fitStart = 0x7f090114;

  public static final int fitXY = 0x7f090116;

  public static final int fixed = 0x7f090117;

  public static final int flip = 0x7f09011b;

  public static final int floating = 0x7f09011c;

  public static final int forever = 0x7f09011d;

  /**
   * Two steps after this field comes the blank full_screen_spacer, at 0x7f090120.
   * fullscreen_header sorts after full_screen_spacer because, at the fifth character, the
   * underscore comes before s.
   */
  public static final int fragment_container_view_tag = 0x7f09011e;

  /**
   * Assigned 2131296544 by the first statement of the static block. 2131296544 minus 2131296256
   * (that is, 0x7f090000) is 288, or 0x120, so the value is 0x7f090120. That places it between
   * fragment_container_view_tag at 0x7f09011e and fullscreen_header at 0x7f090121.
   */
  public static final int full_screen_spacer;

  public static final int fullscreen_header = 0x7f090121;

  public static final int ghost_view = 0x7f090124;

  public static final int ghost_view_holder = 0x7f090125;

  public static final int glide_custom_view_target_tag = 0x7f090126;

  /**
   * Assigned 2131296551, which is 0x7f090127, just below gone at 0x7f090128. Reading a blank field
   * like this one from another class initializes this class first, so the static block has already
   * run when the value is seen. Reading an inline constant does not trigger that.
   */
  public static final int go_vip;

  public static final int gone = 0x7f090128;

  public static final int group_divider = 0x7f09012f;

  public static final int guideline = 0x7f090133;

  public static final int header_title = 0x7f090134;

  public static final int hide_ime_id = 0x7f090135;

  public static final int home = 0x7f09013a;

  public static final int honorRequest = 0x7f09013c;

  public static final int ic_vip = 0x7f09013e;

  public static final int ic_vip_space = 0x7f09013f;

  public static final int icon = 0x7f090140;

  public static final int icon_group = 0x7f090141;

  public static final int ignore = 0x7f090146;

  public static final int ignoreRequest = 0x7f090147;

  public static final int image = 0x7f090148;

  public static final int info = 0x7f090152;

  public static final int invisible = 0x7f090154;

  public static final int inward = 0x7f090155;

  public static final int italic = 0x7f090156;

  public static final int item_touch_helper_previous_elevation = 0x7f090157;

  public static final int jumpToEnd = 0x7f09016d;

  public static final int jumpToStart = 0x7f09016e;

  public static final int labeled = 0x7f090171;

  public static final int layout = 0x7f090172;

  public static final int left = 0x7f090178;

  public static final int leftBottom = 0x7f090179;

  public static final int leftBottomCrop = 0x7f09017a;

  public static final int leftCenter = 0x7f09017b;

  public static final int leftCenterCrop = 0x7f09017c;

  public static final int leftToRight = 0x7f09017d;

  public static final int leftTop = 0x7f09017e;

  public static final int leftTopCrop = 0x7f09017f;

  /**
   * line1 and line3 hold the consecutive values 0x7f090189 and 0x7f09018a. A name's numeric suffix
   * says nothing about how far its value is from a sibling's.
   */
  public static final int line1 = 0x7f090189;

  public static final int line3 = 0x7f09018a;

  public static final int linear = 0x7f09018b;

  public static final int listMode = 0x7f09018c;

  public static final int list_item = 0x7f09018d;

  public static final int load_ad_button = 0x7f090195;

  public static final int locale = 0x7f090196;

  public static final int ltr = 0x7f09019f;

  public static final int masked = 0x7f0901a6;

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

  public static final int message = 0x7f0901bf;

  public static final int middle = 0x7f0901c0;

  public static final int mini = 0x7f0901c1;

  public static final int month_grid = 0x7f0901c2;

  public static final int month_navigation_bar = 0x7f0901c3;

  public static final int month_navigation_fragment_toggle = 0x7f0901c4;

  public static final int month_navigation_next = 0x7f0901c5;

  public static final int month_navigation_previous = 0x7f0901c6;

  public static final int month_title = 0x7f0901c7;

  public static final int motion_base = 0x7f0901c8;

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

  public static final int navigation_bar_item_active_indicator_view = 0x7f0901fb;

  public static final int navigation_bar_item_icon_container = 0x7f0901fc;

  public static final int navigation_bar_item_icon_view = 0x7f0901fd;

  public static final int navigation_bar_item_labels_group = 0x7f0901fe;

  public static final int navigation_bar_item_large_label_view = 0x7f0901ff;

  public static final int navigation_bar_item_small_label_view = 0x7f090200;

  public static final int navigation_header_container = 0x7f090201;

  public static final int never = 0x7f090202;

  /**
   * Assigned 2131296778, or 0x7f09020a, in the static block, one below no_splash_view_arrow at
   * 0x7f09020b, whose value is inline.
   */
  public static final int no_splash_view;

  public static final int no_splash_view_arrow = 0x7f09020b;

  /**
   * Assigned 2131296780, or 0x7f09020c, one above no_splash_view_arrow. The three no_splash_view
   * fields hold consecutive values, yet only the middle one is a compile-time constant.
   */
  public static final int no_splash_view_text;

  public static final int none = 0x7f09020d;

  public static final int normal = 0x7f09020e;

  public static final int notification_background = 0x7f090210;

  public static final int notification_main_column = 0x7f090212;

  public static final int notification_main_column_container = 0x7f090213;

  public static final int off = 0x7f090215;

  public static final int on = 0x7f090216;

  /**
   * Assigned 2131296792, or 0x7f090218, just below outline at 0x7f090219.
   */
  public static final int open_member_center_text;

  public static final int outline = 0x7f090219;

  public static final int outward = 0x7f09021a;

  public static final int packed = 0x7f09021c;

  public static final int parallax = 0x7f09021d;

  public static final int parent = 0x7f09021e;

  public static final int parentPanel = 0x7f09021f;

  public static final int parentRelative = 0x7f090220;

  public static final int parent_matrix = 0x7f090221;

  public static final int password_toggle = 0x7f090222;

  public static final int path = 0x7f090223;

  public static final int pathRelative = 0x7f090224;

  public static final int percent = 0x7f090226;

  public static final int pin = 0x7f090227;

  public static final int position = 0x7f090229;

  public static final int postLayout = 0x7f09022a;

  public static final int preloadOperationAd = 0x7f09022b;

  public static final int progress_circular = 0x7f09022d;

  public static final int progress_horizontal = 0x7f09022e;

  public static final int radio = 0x7f09022f;

  public static final int rectangles = 0x7f090231;

  public static final int requestOperationSplashAd = 0x7f090232;

  public static final int reverseSawtooth = 0x7f090233;

  public static final int right = 0x7f090237;

  public static final int rightBottom = 0x7f090238;

  public static final int rightBottomCrop = 0x7f090239;

  public static final int rightCenter = 0x7f09023a;

  public static final int rightCenterCrop = 0x7f09023b;

  public static final int rightToLeft = 0x7f09023c;

  public static final int rightTop = 0x7f09023d;

  public static final int rightTopCrop = 0x7f09023e;

  public static final int right_icon = 0x7f09023f;

  public static final int right_side = 0x7f090246;

  public static final int root = 0x7f090248;

  public static final int rounded = 0x7f090249;

  public static final int row_index_key = 0x7f09024a;

  public static final int rtl = 0x7f09024b;

  public static final int save_non_transition_alpha = 0x7f09024c;

  public static final int save_overlay_view = 0x7f09024d;

  public static final int sawtooth = 0x7f09024e;

  public static final int scale = 0x7f09024f;

  public static final int screen = 0x7f090261;

  public static final int scrollIndicatorDown = 0x7f090263;

  public static final int scrollIndicatorUp = 0x7f090264;

  public static final int scrollView = 0x7f090265;

  public static final int scrollable = 0x7f090266;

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

  public static final int shortcut = 0x7f090285;

  public static final int show_ad_button = 0x7f090289;

  public static final int sin = 0x7f09028a;

  /**
   * Assigned 2131296908, or 0x7f09028c, between sin at 0x7f09028a and slide at 0x7f09028e.
   */
  public static final int skip_view;

  public static final int slide = 0x7f09028e;

  public static final int snackbar_action = 0x7f09028f;

  public static final int snackbar_text = 0x7f090290;

  /**
   * Assigned 2131296917, or 0x7f090295, directly before special_effects_controller_view_tag at
   * 0x7f090296.
   */
  public static final int spacer;

  public static final int special_effects_controller_view_tag = 0x7f090296;

  /**
   * Assigned 2131296919, or 0x7f090297. Together with splash_holder at 0x7f090298, it sits between
   * two inline fields: special_effects_controller_view_tag and spline.
   */
  public static final int splash_container;

  /**
   * Assigned 2131296920, one above splash_container. The static block sets the two on adjacent
   * lines, in declaration order.
   */
  public static final int splash_holder;

  public static final int spline = 0x7f090299;

  public static final int split_action_bar = 0x7f09029a;

  public static final int spread = 0x7f09029b;

  public static final int spread_inside = 0x7f09029c;

  public static final int square = 0x7f09029e;

  public static final int src_atop = 0x7f09029f;

  public static final int src_in = 0x7f0902a0;

  public static final int src_over = 0x7f0902a1;

  public static final int standard = 0x7f0902a2;

  public static final int start = 0x7f0902a3;

  public static final int startHorizontal = 0x7f0902a4;

  public static final int startInside = 0x7f0902a5;

  public static final int startToEnd = 0x7f0902a6;

  public static final int startVertical = 0x7f0902a7;

  public static final int staticLayout = 0x7f0902a8;

  public static final int staticPostLayout = 0x7f0902a9;

  public static final int stop = 0x7f0902ab;

  public static final int stretch = 0x7f0902ac;

  public static final int submenuarrow = 0x7f0902ad;

  public static final int submit_area = 0x7f0902ae;

  public static final int tabMode = 0x7f0902b1;

  /**
   * The tag_ fields fill 0x7f0902b2 to 0x7f0902c0 without a gap. They are plain ints like every
   * other field here, so how each value is used is decided by the code that reads it.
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

  public static final int test_checkbox_android_button_tint = 0x7f0902c1;

  public static final int test_checkbox_app_button_tint = 0x7f0902c2;

  public static final int test_radiobutton_android_button_tint = 0x7f0902c3;

  public static final int test_radiobutton_app_button_tint = 0x7f0902c4;

  public static final int text = 0x7f0902c5;

  public static final int text2 = 0x7f0902c6;

  public static final int textSpacerNoButtons = 0x7f0902c8;

  public static final int textSpacerNoTitle = 0x7f0902c9;

  public static final int text_input_end_icon = 0x7f0902cc;

  public static final int text_input_error_icon = 0x7f0902cd;

  public static final int text_input_start_icon = 0x7f0902ce;

  public static final int textinput_counter = 0x7f0902cf;

  public static final int textinput_error = 0x7f0902d0;

  public static final int textinput_helper_text = 0x7f0902d1;

  public static final int textinput_placeholder = 0x7f0902d2;

  public static final int textinput_prefix_text = 0x7f0902d3;

  public static final int textinput_suffix_text = 0x7f0902d4;

  public static final int time = 0x7f0902d5;

  /**
   * Assigned 2131296983, or 0x7f0902d7. It comes after time at 0x7f0902d5 and before
   * titleDividerNoCustom at 0x7f0902d8. A blank final is not a constant expression, so code that
   * dispatches on identifiers must test title with an if statement rather than a case label.
   */
  public static final int title;

  public static final int titleDividerNoCustom = 0x7f0902d8;

  public static final int title_bg = 0x7f0902d9;

  public static final int title_template = 0x7f0902dc;

  /**
   * The tme_ad_ fields begin here at 0x7f0902dd and run to tme_ad_webview at 0x7f0903d5. Within
   * that span only tme_ad_auto_enter_close_btn, tme_ad_tv_cancel and tme_ad_tv_description lack an
   * inline value.
   */
  public static final int tme_ad_account_container = 0x7f0902dd;

  public static final int tme_ad_account_view_stub = 0x7f0902de;

  public static final int tme_ad_action_container = 0x7f0902df;

  public static final int tme_ad_auto_button_con = 0x7f0902e0;

  public static final int tme_ad_auto_button_container_view_stub = 0x7f0902e1;

  /**
   * Assigned 2131296994, or 0x7f0902e2, the first of the three blank fields in the tme_ad_ run.
   * Its neighbours, at 0x7f0902e1 and 0x7f0902e3, are both inline.
   */
  public static final int tme_ad_auto_enter_close_btn;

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

  public static final int tme_ad_dan_mu_plugin = 0x7f0902fa;

  public static final int tme_ad_dialog_advertiser_logo = 0x7f0902fb;

  public static final int tme_ad_dialog_click_area = 0x7f0902fc;

  public static final int tme_ad_dialog_container = 0x7f0902fd;

  public static final int tme_ad_dialog_switch_bg = 0x7f0902fe;

  public static final int tme_ad_end_blur_image = 0x7f0902ff;

  public static final int tme_ad_end_card_full_big_container = 0x7f090300;

  public static final int tme_ad_end_card_full_container = 0x7f090301;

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

  public static final int tme_ad_extra_card_shake_img = 0x7f09030f;

  public static final int tme_ad_extra_reward_button = 0x7f090310;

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

  public static final int tme_ad_feed_close_btn = 0x7f09031b;

  public static final int tme_ad_feed_close_btn_new = 0x7f09031c;

  public static final int tme_ad_feed_kb_divide_2 = 0x7f09031d;

  public static final int tme_ad_feed_kb_divide_3 = 0x7f09031e;

  public static final int tme_ad_feed_kb_divide_4 = 0x7f09031f;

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

  public static final int tme_ad_kb_container_bg_view = 0x7f09034b;

  public static final int tme_ad_landscape_endcard_view_stub = 0x7f09034c;

  public static final int tme_ad_landscape_mid_card_view_stub = 0x7f09034d;

  public static final int tme_ad_loading = 0x7f09034e;

  public static final int tme_ad_loading_next_ad_container = 0x7f09034f;

  public static final int tme_ad_loading_next_ad_view_stub = 0x7f090350;

  public static final int tme_ad_mask_button = 0x7f090351;

  public static final int tme_ad_mask_content = 0x7f090352;

  public static final int tme_ad_mid_card_ad_vip_view_stub = 0x7f090353;

  public static final int tme_ad_mid_card_vip_ad_reward = 0x7f090354;

  public static final int tme_ad_midcard_btn = 0x7f090355;

  public static final int tme_ad_midcard_desc = 0x7f090356;

  public static final int tme_ad_midcard_icon = 0x7f090357;

  public static final int tme_ad_midcard_title = 0x7f090358;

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

  public static final int tme_ad_min_card_text = 0x7f090364;

  public static final int tme_ad_min_card_text_con = 0x7f090365;

  public static final int tme_ad_more_gold_view_stub = 0x7f090366;

  public static final int tme_ad_multi_ad_gradient_top_container = 0x7f090367;

  public static final int tme_ad_multi_ad_top_view_stub = 0x7f090368;

  public static final int tme_ad_multi_count_down = 0x7f090369;

  public static final int tme_ad_multi_iv_close = 0x7f09036a;

  public static final int tme_ad_multi_iv_mute = 0x7f09036b;

  public static final int tme_ad_native_voice = 0x7f09036c;

  public static final int tme_ad_nested_container = 0x7f09036d;

  public static final int tme_ad_nested_image_reward_container = 0x7f09036e;

  public static final int tme_ad_nested_scroll_view = 0x7f09036f;

  public static final int tme_ad_nested_video_container = 0x7f090370;

  public static final int tme_ad_nested_view_stub = 0x7f090371;

  public static final int tme_ad_new_btn = 0x7f090372;

  public static final int tme_ad_new_btn_container = 0x7f090373;

  public static final int tme_ad_new_click_btn_icon = 0x7f090374;

  public static final int tme_ad_new_click_btn_text = 0x7f090375;

  public static final int tme_ad_new_click_hint = 0x7f090376;

  public static final int tme_ad_new_click_reward_btn_container = 0x7f090377;

  public static final int tme_ad_new_click_reward_container = 0x7f090378;

  public static final int tme_ad_new_corporation_logo = 0x7f090379;

  public static final int tme_ad_new_corporation_name = 0x7f09037a;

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

  public static final int tme_ad_read_web_view = 0x7f090387;

  public static final int tme_ad_read_webview_view_stub = 0x7f090388;

  public static final int tme_ad_reward_count = 0x7f090389;

  public static final int tme_ad_reward_desc = 0x7f09038a;

  public static final int tme_ad_reward_gold_bg = 0x7f09038b;

  public static final int tme_ad_reward_gold_more = 0x7f09038c;

  public static final int tme_ad_reward_guide_line = 0x7f09038d;

  public static final int tme_ad_reward_title = 0x7f09038e;

  public static final int tme_ad_rv_dan_mu = 0x7f09038f;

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

  public static final int tme_ad_tv_account_balance = 0x7f0903ad;

  public static final int tme_ad_tv_account_description = 0x7f0903ae;

  public static final int tme_ad_tv_action = 0x7f0903af;

  public static final int tme_ad_tv_ad_logo = 0x7f0903b0;

  /**
   * Assigned 2131297201. 2131297201 minus 2131296256 is 945, which is 0x3b1, so the value is
   * 0x7f0903b1. That fits after tme_ad_tv_ad_logo at 0x7f0903b0 and before tme_ad_tv_confirm at
   * 0x7f0903b2.
   */
  public static final int tme_ad_tv_cancel;

  public static final int tme_ad_tv_confirm = 0x7f0903b2;

  public static final int tme_ad_tv_desc = 0x7f0903b3;

  /**
   * Assigned 2131297204, or 0x7f0903b4, after tme_ad_tv_desc at 0x7f0903b3 and before
   * tme_ad_tv_extra at 0x7f0903b5.
   */
  public static final int tme_ad_tv_description;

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

  public static final int tme_ad_vl_reward_root = 0x7f0903ce;

  public static final int tme_ad_wallpaper_container = 0x7f0903cf;

  public static final int tme_ad_wallpaper_end_web_view = 0x7f0903d0;

  public static final int tme_ad_wallpaper_view_stub = 0x7f0903d1;

  public static final int tme_ad_wallpaper_web_view = 0x7f0903d2;

  public static final int tme_ad_web_view = 0x7f0903d3;

  public static final int tme_ad_web_view_container = 0x7f0903d4;

  public static final int tme_ad_webview = 0x7f0903d5;

  public static final int tme_card_lighting_animator = 0x7f0903d6;

  /**
   * top, at 0x7f0903da, follows tme_card_lighting_animator at 0x7f0903d6. The step between
   * neighbouring names varies throughout the table.
   */
  public static final int top = 0x7f0903da;

  public static final int topPanel = 0x7f0903db;

  public static final int topToBottom = 0x7f0903dc;

  public static final int touch_outside = 0x7f0903dd;

  /**
   * The transition_ fields fill 0x7f0903e0 to 0x7f0903e4 with no gap, directly ahead of triangle
   * at 0x7f0903e5.
   */
  public static final int transition_current_scene = 0x7f0903e0;

  public static final int transition_layout_save = 0x7f0903e1;

  public static final int transition_position = 0x7f0903e2;

  public static final int transition_scene_layoutid_cache = 0x7f0903e3;

  public static final int transition_transform = 0x7f0903e4;

  public static final int triangle = 0x7f0903e5;

  /**
   * unchecked jumps to 0x7f090422 from triangle at 0x7f0903e5, a step of 61. This again shows that
   * values have to be read by name, not computed.
   */
  public static final int unchecked = 0x7f090422;

  public static final int uniform = 0x7f090423;

  public static final int unlabeled = 0x7f090424;

  public static final int up = 0x7f090425;

  /**
   * The four utv fields take the consecutive values 0x7f090428 to 0x7f09042b in the order Bottom,
   * Left, Right, Top. That order is alphabetical, not positional.
   */
  public static final int utvBottomIconView = 0x7f090428;

  public static final int utvLeftIconView = 0x7f090429;

  public static final int utvRightIconView = 0x7f09042a;

  public static final int utvTopIconView = 0x7f09042b;

  public static final int view_offset_helper = 0x7f09042e;

  public static final int view_tree_lifecycle_owner = 0x7f090430;

  public static final int view_tree_saved_state_registry_owner = 0x7f090431;

  public static final int view_tree_view_model_store_owner = 0x7f090432;

  public static final int visible = 0x7f090434;

  public static final int visible_removing_fragment_view_tag = 0x7f090435;

  /**
   * Assigned 2131297334, or 0x7f090436, just above visible_removing_fragment_view_tag at
   * 0x7f090435.
   */
  public static final int volume_icon1;

  /**
   * Assigned 2131297335, or 0x7f090437, one above volume_icon1, and set on the next line of the
   * static block.
   */
  public static final int volume_icon2;

  /**
   * Assigned 2131297337, or 0x7f090439, before withinBounds at 0x7f09043b. It is the last field
   * set in the declaration-ordered part of the static block.
   */
  public static final int wifi_view;

  public static final int withinBounds = 0x7f09043b;

  public static final int wrap = 0x7f09043c;

  public static final int wrap_content = 0x7f09043d;

  /**
   * The last and highest field, at 0x7f090441. Values rise through the whole class from BOTTOM_END
   * at 0x7f090001, so sorting the identifiers numerically gives the same order as the
   * declarations.
   */
  public static final int zero_corner_chip = 0x7f090441;

  static {
    // Gives each of the 25 blank finals its single value. Java requires every blank static final
    // to be assigned exactly once here, so a field declared above without an initializer and
    // without a line here fails to compile, as does a second assignment. These statements run
    // once, when the class is initialized, for example on the first outside read of one of these
    // 25 fields.
    full_screen_spacer = 2131296544;
    go_vip = 2131296551;
    no_splash_view = 2131296778;
    no_splash_view_text = 2131296780;
    open_member_center_text = 2131296792;
    skip_view = 2131296908;
    spacer = 2131296917;
    splash_container = 2131296919;
    splash_holder = 2131296920;
    title = 2131296983;
    tme_ad_auto_enter_close_btn = 2131296994;
    tme_ad_tv_cancel = 2131297201;
    tme_ad_tv_description = 2131297204;
    volume_icon1 = 2131297334;
    volume_icon2 = 2131297335;
    wifi_view = 2131297337;
    // From here the assignments no longer follow declaration order. ad_logo_view and ad_mark come
    // before ad_logo, and ad_view comes before ad_title. Each line stores a literal and reads no
    // other field, so this order has no effect on the resulting values.
    ad_logo_view = 2131296334;
    ad_mark = 2131296335;
    ad_logo = 2131296333;
    ad_des = 2131296330;
    ad_view = 2131296339;
    ad_title = 2131296338;
    ad_group = 2131296331;
    ad_btn = 2131296328;
    // close is assigned last, after the ad_ group, although it is declared between clockwise and
    // compress. When this statement finishes, class initialization completes and all 25 blank
    // fields hold their values.
    close = 2131296441;
  }

  /**
   * Private and empty, so no instance can be created outside the class. Together with the final
   * modifier on the class, this leaves the static fields as the only usable members.
   */
  private R$id() {}
}
