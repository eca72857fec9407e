/*
 * Holds compile-time constants in one Kotlin object: mostly the string keys under which parameters
 * are stored and looked up, plus a few Int and Long values that serve as type codes, flags or
 * defaults. Each member is a const val, so the compiler copies its value into every piece of code
 * that reads it, and a changed string only reaches callers once they are recompiled. Data already
 * written under an old string is not found under a new one. The Kotlin name of a key does not
 * reliably predict its string, so writers and readers agree only when both go through the same
 * constant.
 */
package com.norratra.ad.core.constant

/**
 * 各类参数获取时的key的定义
 */
object ParamsConst {
    const val KEY_AD_CACHE_LIST = "ad_cache_list"
    /**
     * Keys match on the exact quoted string, so renaming the Kotlin constant is harmless, but
     * editing the literal changes the key that both sides of the parameter map must share.
     */
    const val KEY_BLOCK_EFFECT = "bloack_effect"
    /**
     * This is a separate key from KEY_X_LEVEL further down, whose string is is_noble, so a value
     * stored under one is never returned when reading the other.
     */
    const val KEY_IS_X_LEVEL = "is_x_level"
    const val KEY_BlockEffectValue = "block_effect_value"

    const val KEY_AD_COUNT = "ad_count"

    const val KEY_AD_SIGNED = "ad_signed"

    /**
     * ad_through_param, pass_throught from KEY_PASS_THROUGHT and custom_param from
     * KEY_CUSTOM_THROUGH_PARAMS are three independent keys, and data put under one is invisible
     * under the others.
     */
    const val KEY_AD_THROUGH_PARAM = "ad_through_param"

    const val KEY_AD_REQUEST_TIMEOUT = "ad_request_timeout"

    const val KEY_REQ_AD_TYPE_LIST = "req_ad_type_list"

    const val KEY_REQ_TYPE = "req_type"

    /**
     * Some strings here are camelCase and others snake_case, so this entry is userType and a
     * lookup of user_type would miss it, while KEY_VE_USER_TYPE uses ve_user_type.
     */
    const val KEY_USER_TYPE = "userType"

    const val KEY_PAGE_ID = "pageId"

    const val KEY_OA_ID = "oa_id"

    const val KEY_SEARCH_KEYWORD = "search_keyword"

    const val KEY_QIMEI = "qimei"

    const val KEY_QIMEI_VERSION = "qimei_version"

    /**
     * uid and uin differ by one letter but are distinct keys, and the cipher uid key below is a
     * third, unrelated string.
     */
    const val KEY_UID = "uid"

    const val KEY_UIN = "uin"

    const val KEY_KUGOU_CIPHER_UID = "kugou_cipher_uid"

    const val KEY_DEVICE_UUID = "device_uuid"

    const val KEY_CHANNEL_TYPE = "channel_type"

    const val KEY_PASS_THROUGHT = "pass_throught"

    const val KEY_AD_ADAPTER = "ad_adapter"

    const val KEY_TIP_TYPE = "tip_type"

    const val KEY_MODULE_NAME = "module_name"

    /**
     * The string carries none of the constant name's prefix and is plain reward_token, while
     * KEY_AMS_REWARD_TOKEN_TYPE, KEY_CSJ_AD_TOKEN and KEY_ON_REWARD_TOKEN each have their own
     * string.
     */
    const val KEY_AMS_REWARD_TOKEN = "reward_token"

    const val KEY_CSJ_AD_TOKEN = "csj_ad_token"

    /**
     * Here the key_ prefix is part of the stored string, unlike most keys above, so the whole
     * literal including that prefix is what must match.
     */
    const val KEY_AMS_SDK_EXPERIMENT_ARRAY = "key_ams_sdk_experiment_array"

    const val KEY_REWARD_AMOUNT = "reward_amount"

    const val KEY_REWARD_SOURCE_CACHE = "reward_source_cache"

    const val KEY_REWARD_USE_CACHE_IF_SHOWN = "reward_use_cache_if_shown"

    const val KEY_KEEP_REWARD_AD_CACHE_ON_USER_CHANGE = "keep_reward_ad_cache"

    const val KEY_DEVICE_LEVEL = "device_level"

    const val KEY_AD_CONTENT_TYPE = "content_type"

    /**
     * The stored string is the short rd_value, so a search for a key derived from the constant
     * name would not find it.
     */
    const val KEY_AMS_REWARD_VALUE = "rd_value"

    const val KEY_CUSTOM_THROUGH_PARAMS = "custom_param"

    const val KEY_REWARD_NAME = "reward_name"

    const val KEY_REWARD_ICON_URL = "ams_reward_icon_url"

    const val KEY_FATHER_AD_ID = "father_ad_id"

    const val KEY_MEMBER_LEVEL = "member_level"

    const val KEY_NOBLE_TYPE = "noble_type"

    const val KEY_AD_ID = "ad_id"

    const val KEY_AD_CONTROLLER_ID = "ad_controller_id"

    const val KEY_STAGE_INDEX = "stage_index"

    /**
     * The string is the shortened cur_ad_index, not current_ad_index.
     */
    const val KEY_CURRENT_AD_INDEX = "cur_ad_index"

    const val KEY_HAS_FEATURE_SPLASH = "has_feature_splash"

    const val KEY_OPERATE_SPLASH_SHOWED = "operate_splash_showed"

    const val KEY_VE_USER_TYPE = "ve_user_type"

    const val KEY_AD_NETWORK_ENTRY = "ad_network_entry"

    const val KEY_MISSION_NEXT_AD_GET_ALL_REWARD =
        "mission_next_ad_get_all_reward" // 自定义参数，如果此广告由阶段推进而来，请求下一个广告时携带此广告的allReward字段给客户端用于发奖

    const val KEY_UNLOCK_GET_ALL_REWARD =
        "unlock_get_all_reward" // 自定义参数，正常非阶段带此广告的allReward字段给客户端用于发奖

    const val KEY_REWARD_FROM_REQ_NEXT =
        "reward_from_req_next" // 自定义参数，是否来自请求下一个广告填充模板。true则不回调reward展示事件

    const val KEY_ALL_UNLOCK_GET_REWARD = "all_unlock_get_reward" // 自定义参数，所有广告解锁的全岗位发奖参数

    const val KEY_NEED_REWARD = "need_reward"

    const val KEY_CUSTOM_VE_GOLD_LAYOUT_PARAMS =
        "key_custom_ve_gold_layout_params" // 融合光子可以设置激励视频页gold布局位置

    const val KEY_CUSTOM_VE_GOLD_LAYOUT_CONTAINER = "key_custom_ve_gold_layout_container"

    const val KEY_AMS_TEST = "ams_test"

    const val KEY_TME_TEST = "tme_test"

    const val KEY_FEED_AD_LAYOUT_STYLE = "feedAdLayoutStyle"

    const val KEY_REWARD_PRELOAD_VIDEO_FULL = "rewardPreloadVideoFull"

    const val KEY_AMS_REWARD_TOKEN_TYPE = "reward_token_et_type"

    const val KEY_REWARD_DIALOG_SWITCH = "key_reward_dialog_switch"

    // feed流换量参数
    const val KEY_SPACE_FORECAST_NUM = "key_song_min_space_num_forecast"

    const val KEY_SOURCE_TYPE = "source_type"

    const val KEY_SONG_INFO = "song_info"

    const val KEY_AUDIO_CONTEXT = "audio_context"

    const val KEY_MEDIA_EXTRA = "media_extra"

    const val KEY_RANK_ID = "rank_id"

    const val KEY_SOURCE_ID = "source_id"

    const val KEY_TRACE_ID = "trace_id"

    const val KEY_FLOW_SOURCE_ID = "flow_source_id"

    const val KEY_STREAMING_SOURCE = "streaming_source"

    const val KEY_LIST_ID = "list_id"

    /**
     * Its string is is_noble and shares nothing with the Kotlin name, and it differs from
     * KEY_IS_X_LEVEL's is_x_level.
     */
    const val KEY_X_LEVEL = "is_noble"

    const val KEY_PLAYED_TIME = "played_time"

    // 贴片透传秒级相关参数
    const val KEY_TARGET_AD_COUNT = "target_ad_count"

    /**
     * adStartPos and the adEndPos of KEY_AD_END_POS are camelCase strings, unlike target_ad_count
     * just above, so each must be used exactly as written.
     */
    const val KEY_AD_START_POS = "adStartPos"

    const val KEY_AD_END_POS = "adEndPos"

    const val KEY_UI_INFO_USE_REQ_POS_ID = "ui_info_use_req_pos_id"

    const val KEY_UI_SIMPLE_MODE = "ui_simple_mode"

    const val KEY_REPORT_EXTRA_MAP = "report_extra_map"

    const val KEY_FREE_MODE = "free_mode"

    const val KEY_WX_APP_ID = "wx_app_id"

    const val KEY_LOGIN_APP_ID = "login_app_id"

    const val KEY_LOGIN_TYPE = "login_type"

    const val KEY_LOGIN_OPEN_ID = "login_open_id"

    const val KEY_USE_ACTIVITY_PROXY = "useActivityProxy"

    const val KEY_FROM_REWARD_AD = "key_from_reward_ad"

    const val KEY_DAN_MU_PLUGIN_NAME = "key_tme_ad_dan_mu_plugin_name" // 弹幕插件加载参数

    const val KEY_TIMELINE_WIDGET_TEXT_COLOR = "key_timeline_widget_text_color" // 时间线插入区域 文本颜色
    const val KEY_TIMELINE_WIDGET_BOOK_BACKGROUND_COLOR =
        "key_timeline_widget_book_background_color" /* 时间线插入区域 书勾(广告标签)背景色 */

    const val KEY_DAN_MU_LEFT_RIGHT_MARGIN = "key_dan_mu_left_right_margin" // 弹幕容器左右边距

    const val KEY_NEED_ADJUST_PENDANT_LOCATION = "need_adjust_pendant_location" // 弹幕

    const val KEY_SHOW_VOICE_ICON_WIDTH = "showVoiceIconWidth"

    const val KEY_SHOW_VOICE_ICON_HEIGHT = "showVoiceIconHeight"

    const val KEY_NEED_ANIMATION = "need_animation" // 手势提示是否开启动画

    const val KEY_AMS_ENABLE_MEMBER_LEVEL = "ams_enable_member_level" // 融合光子支持拉平渲染、cp通过ams_enable_member_level字段设置是否支持

    const val KEY_REWARD_CHANGE_TIMES = "key_reward_change_times"

    const val KEY_IS_VE_USER = "is_ve_user" // 透传参数，是否是VE用户，true：是VE用户，false或者不设置为非VE用户

    const val KEY_AD_PURCHASE_INFO = "ad_purchase_info"

    const val KEY_REAL_POS_ID = "real_pos_id"
    const val KEY_PLAYER_BG_MODE = "player_bg_mode"

    /**
     * The string keys in this voice-icon group all begin with showVoiceIcon, and the margin
     * strings put the side before Margin (showVoiceIconTopMargin), whereas the Kotlin names put
     * MARGIN before the side.
     */
    const val KEY_SHOW_VOICE_ICON_RES_ID = "showVoiceIconResId"
    const val KEY_SHOW_VOICE_ICON_RES_ID_MUTE = "showVoiceIconResIdMute"
    const val KEY_SHOW_VOICE_ICON_MARGIN_TOP = "showVoiceIconTopMargin"
    const val KEY_SHOW_VOICE_ICON_MARGIN_RIGHT = "showVoiceIconRightMargin"
    const val KEY_SHOW_VOICE_ICON_MARGIN_BOTTOM = "showVoiceIconBottomMargin"
    const val KEY_SHOW_VOICE_ICON_MARGIN_LEFT = "showVoiceIconLeftMargin"
    const val KEY_SHOW_VOICE_ICON = "showVoiceIcon"
    const val KEY_SHOW_VOICE_ICON_GRAVITY = "showVoiceIconGravity"
    const val KEY_SHOW_AD_LOGO = "showAdLogo"

    // 冠名白名单开关
    const val KEY_SPLASH_SELECT_TODAY = "splash_select_today"

    const val KEY_INNER_APP_VER = "inner_app_ver"

    const val KEY_IS_SPLASH_MATERIAL_SEPARATE_ENABLE = "is_splash_material_separate_enable"
    /**
     * From here, several Int constants are values rather than keys. TME_INTERACTIVE_TYPE_CLICK and
     * TME_ONESHOT_NONE are both 0, so a number is only meaningful when compared against the group
     * it was meant for.
     */
    const val TME_INTERACTIVE_TYPE_CLICK = 0
    const val TME_INTERACTIVE_TYPE_SHAKE = 1

    /**
     * TME_ONESHOT_NONE through TME_ONESHOT_BANNER_SONG cover 0 to 6 with no gaps, so another code
     * in this set would need a value outside 0..6 to stay distinct.
     */
    const val TME_ONESHOT_NONE = 0
    const val TME_ONESHOT_SONG = 1 // 下一首
    const val TME_ONESHOT_SONG_LIST = 2 // 展示歌单（用于融合光子内推陈到端侧后，打开歌单对话框的声明）
    const val TME_SONG_LINK_PLAYER = 3 // 跳转播放器看视频
    const val TME_SONG_LINK_PLAYER_SECOND = 4 // 跳转播放器看视频
    const val TME_ONESHOT_BANNER = 5 // 定向PC端
    const val TME_ONESHOT_BANNER_SONG = 6 // 标记banner播放下一首
    /**
     * Unlike the numbered codes around them, these three are String values and are compared as
     * text.
     */
    const val TME_ONESHOT_REACH_SHAKE_LIMIT = "shake_limit" // 触发最大限制
    const val TME_ONESHOT_ACTION_CLICK = "click" // 触发点击
    const val TME_ONESHOT_ACTION_EXPOSE = "expose" // 触发曝光
    /**
     * These two Int codes lie outside the 0 to 6 range of the codes above, so none of the numeric
     * codes in this block share a value.
     */
    const val TME_ONESHOT_ACTION_ENTITY = 54 // 触发插入实体
    const val TME_ONESHOT_BANNER_ACTION_ENTITY = 87 // Banner触发插入实体

    const val KEY_REPORT_PASSTHROUGH = "report_passthrough" // 竞品上报透传字段

    const val KEY_USE_AMS_EXPO_TRACKER = "use_ams_expo_tracker" // 是否增量await上报，融合光子和模版cp支持过，设置为true才可以生效，默认false

    const val KEY_USE_DIVIDE_DOWNLOAD = "useDivideDownload"

    const val KEY_RENDER_BY_VL = "key_render_by_vl" // 传vl字段，表示是否使用vl的样式布局，默认false

    // 针对kg的二跳链接，使用新的web容器去打开
    const val KEY_USE_NEW_PLAY_ONLINE = "useNewPlayOnline"

    // 使用他自己的黑名单列表
    const val KEY_USE_NEW_PLAY_ONLINE_BLACK_POSIDS = "useNewPlayOnline_black_posids"

    const val KEY_SDK_CLIENT_APP_ID = "sdk_client_app_id" // 标识对应的广告偏好

    const val KEY_BIDDING_ID = "bidding_id" // 竞价请求类型，取该值搜索

    const val KEY_CLIENT_SPLASH_TIME_OUT_OPT = "key_client_splash_time_out_opt"

    // 多模透传字段：等待获取该字段值后上报该曝光
    const val KEY_EXPOSE_CONTAINER_RECT = "key_expose_container_rect"

    /**
     * Each key in this group has its own string, so a reward callback's type, icon, token,
     * content, reward and duration travel as six separate entries.
     */
    const val KEY_ON_REWARD_TYPE = "on_reward_ams_reward_type"
    const val KEY_ON_REWARD_ICON = "on_reward_tme_icon"
    const val KEY_ON_REWARD_TOKEN = "on_reward_tme_token"
    const val KEY_ON_REWARD_CONTENT = "on_reward_content"
    const val KEY_ON_REWARD_REWARD = "on_reward_reward"
    const val KEY_ON_REWARD_DURATION = "on_reward_duration"
    /**
     * The pop-window strings drop the on_reward_ prefix that their Kotlin names keep, so
     * KEY_ON_REWARD_POP_WINDOW_URL is stored as pop_window_url.
     */
    const val KEY_ON_REWARD_POP_WINDOW_TASK_ID = "pop_window_task_id"
    const val KEY_ON_REWARD_POP_WINDOW_URL = "pop_window_url"
    const val KEY_ON_REWARD_POP_WINDOW_ICON = "pop_window_icon"
    const val KEY_ON_REWARD_POP_WINDOW_TXT = "pop_window_txt"
    const val KEY_ON_REWARD_POP_WINDOW_BUTTON_TXT = "pop_window_button_txt"
    const val KEY_ON_REWARD_POP_WINDOW_REWARD_CONTENT = "pop_window_reward_content"

    const val KEY_SLIDER_CARD_TYPE = "ad_slider_card_type"

    /**
     * Despite the KEY_ prefix, this and the next constant are the Int values 3 and 4, not keys.
     * Both differ from the 5 of KEY_INNER_REWARD_SPLASH_TYPE_LANDING_PAGE_CLICK.
     */
    const val KEY_ON_REWARD_TYPE_LAND_DING_PAGE_BROW = 3

    const val KEY_ON_REWARD_TYPE_LAND_DING_PAGE_CLICK = 4

    const val KEY_KEEP_EXPOSE_TRACK_WHEN_SCROLL_STOP = "key_keep_expose_track_when_scroll_stop"

    const val KEY_CHECK_VIEW_FOCUS = "key_check_view_focus"

    // 多模透传字段，组件的Gravity
    const val KEY_SHOW_INTERACTIVE_WIDGET = "key_show_interactive_widget"
    const val KEY_SHOW_INTERACTIVE_WIDGET_GRAVITY = "key_show_interactive_widget_gravity"

    const val KEY_NEED_LISTEN_SCROLL = "need_listen_scroll"

    const val KEY_INIT_OPT = "key_init_opt"

    const val KEY_THREAD_POOL_AD_REQ_OPT = "key_thread_pool_ad_req_opt"

    const val KEY_JSON_SERIALIZE_OPT = "key_json_serialize_opt"

    /**
     * 多模透传字段，摇一摇结束视图
     */
    const val KEY_INTERACTIVE_WIDGET_SHAKE_END_VIEW = "key_interactive_widget_shake_end_view"

    /**
     * 多模透传字段，滑动卡片可见性校验开关
     */
    const val KEY_SLIDER_CARD_CHECK_VISIBILITY = "key_slider_card_check_visibility"

    /**
     * 多模透传字段
     */
    const val KEY_SPECIAL_CHECK_VISIBILITY = "key_special_check_visibility"

    const val KEY_SKIP_OPERATE_SPLASH_SWITCH = "skip_operate_splash_switch"

    const val KEY_TASK_CONFIG = "task_config"

    /**
     * 经营型开屏
     */
    const val KEY_OLD_SPLASH_ONLY_CSJ = "old_splash_csj"

    /**
     * 经营型开屏预加载
     */
    const val KEY_PRE_INIT_AMS_SPLASH = "pre_init_ams_splash"

    const val KEY_SPLASH_FETCH_AND_SHOW = "splash_fetch_and_show"

    const val KEY_SPLASH_REWARD_ACTIVE = "splash_reward_active"

    const val KEY_APP_OPEN_TASK_NOT_JUDGE_TIME = "app_open_task_not_judge_time"

    const val KEY_APP_OPEN_TASK_NOT_JUDGE_INSTALLED = "app_open_task_not_judge_installed"

    const val KEY_REWARD_AD_SHOW_PRELOAD = "reward_ad_show_preload"

    /**
     * The string is the bare word preload, while KEY_REWARD_AD_SHOW_PRELOAD and
     * KEY_REWARD_PRELOAD_VIDEO_FULL use longer, separate strings.
     */
    const val KEY_AD_PRELOAD = "preload"

    /**
     * 激励视频请求效率优化开关
     */
    const val KEY_REWARD_SPLASH_TYPE_CLIENT_ALL_SWITCH = "key_reward_splash_type_client_all_switch"

    /**
     * Each switch here is stored under its own string, so setting one key leaves the others and
     * the client-all switch above unset.
     */
    const val KEY_REWARD_SPLASH_TYPE_NORMAL_SWITCH = "key_reward_splash_type_normal_switch"

    const val KEY_REWARD_SPLASH_TYPE_ORDER_REWARD_SWITCH =
        "key_reward_splash_type_order_reward_switch"

    const val KEY_REWARD_SPLASH_TYPE_ONLY_BROWSE_REWARD_SWITCH =
        "key_reward_splash_type_only_browse_reward_switch"

    const val KEY_REWARD_SPLASH_TYPE_LANDING_PAGE_CLICK_SWITCH =
        "key_reward_splash_type_landing_page_click_switch"

    /**
     * 16 and 10001 are Int values kept beside the switch keys, not keys themselves. Neither equals
     * the 32 or 5 of the KEY_INNER_REWARD_SPLASH_TYPE constants at the end.
     */
    const val KEY_REWARD_SPLASH_TYPE_ORDER_REWARD = 16

    const val KEY_REWARD_SPLASH_TYPE_BANNER_AD = 10001

    const val KEY_SPLASH_FREE_MODE_OPEN = "key_splash_free_mode_open"

    const val KEY_SPLASH_REPORT_BEAN = "key_splash_report_bean"

    const val KEY_HOT_START = "hot_start"

    const val KEY_INSTALLED_BEFORE_SHOW_AD = "installed_before_show_ad"

    const val KEY_MIX_USE_VL_SUB_POSITION_ARRAY = "mix_use_vl_sub_position_array"

    /**
     * Two similar names follow two conventions: this key is extraRewardInfo while
     * KEY_EXTRA_REWARD_FLAG is extra_reward_flag, so neither string can be derived from the other.
     */
    const val KEY_EXTRA_REWARD_INFO = "extraRewardInfo"

    const val KEY_EXTRA_REWARD_FLAG = "extra_reward_flag" // 是否额外奖励，True为广告主额外给到的激励，否则为站内激励

    const val KEY_CLEAR_AD_CONTAINER_VIEWS = "clear_ad_container_views"

    /**
     * The string is camelCase cacheToLocal, while the neighbouring cache keys load_cache_only and
     * local_cache_size are snake_case.
     */
    const val KEY_NEED_CACHE_TO_LOCAL = "cacheToLocal"

    const val KEY_LOAD_CACHE_ONLY = "load_cache_only" // 只取本地缓存

    const val KEY_LOCAL_CACHE_SIZE = "local_cache_size" // 本地缓存广告个数

    const val KEY_DOMAIN = "domain"

    const val KEY_PLATFORM = "platform"

    const val KEY_PLAYER_TYPE = "playerType"

    const val KEY_AD_INFO = "ad_info"

    const val KEY_SUB_AD_LIST = "sub_adlist"

    const val KEY_AD_USER_INFO_CUSTOM = "ad_user_info_custom"

    const val KEY_SCENE_PLACEMENT_ID = "scene_placement_id"

    const val KEY_SLOT_ID = "slot_id"

    const val KEY_ELEMENT_SHOW_TIME = "element_show_time"

    const val KEY_LIMIT_SHOW_TYPE = "limit_show_type"

    const val KEY_WEB_AD_SWITCH = "web_ad_switch"

    /**
     * experiment_id, experiment_type and new_experiment_id are independent keys, and reading one
     * never returns a value stored under another.
     */
    const val KEY_EXPERIMENT_ID = "experiment_id"

    const val KEY_EXPERIMENT_TYPE = "experiment_type"

    const val KEY_NEW_EXPERIMENT_ID = "new_experiment_id"

    const val KEY_REQUEST_AD_BY_PB = "requestAdByPb"

    const val KEY_REQUEST_AD_GZIP = "requestAdGzip"

    const val KEY_MASK_BANNER_WIDTH = "key_mask_banner_width"

    /**
     * The mixed-case Kotlin name must be referenced exactly as written, while its string is all
     * lowercase.
     */
    const val KEY_MASK_BANNER_END_CARD_View = "key_mask_banner_end_card_view"

    const val KEY_MASK_BANNER_CLOSE_BUTTON_IMAGE_WIDTH =
        "key_mask_banner_close_button_img_width" // 关闭按钮图片（含padding）大小

    const val KEY_MASK_BANNER_CLOSE_BUTTON_PADDING =
        "key_mask_banner_close_button_padding" // 关闭按钮距离图片边缘的padding（关闭按钮仅图片去除padding部分）

    const val KEY_MASK_BANNER_CLOSE_BUTTON_RADIUS = "key_mask_banner_close_button_radius" // 关闭按钮背景色的圆角

    const val KEY_FilterOneShotInFirstPlay =
        "filterOneShotInFirstPlay" // 目前过滤RD_BANNER类型的广告，就是轻APP

    const val KEY_LAST_SPLASH_EXP_TIME = "lastSplashExpTime" // 记录上次开屏曝光时间

    /**
     * The string is plain slot_type, with none of the constant name's prefix, and it sits beside
     * slot_id from KEY_SLOT_ID.
     */
    const val KEY_CSJ_SLOT_TYPE = "slot_type"

    const val KEY_LEVEL_AD_ONE = "level_ad_one"

    const val KEY_EXTRA_MSG_JSON_STR = "extra_msg_json_str"

    const val KEY_LEVEL_AD_TYPE = "key_level_ad_type"

    /**
     * The DYNAMIC_FLOOR_ constants have no KEY_ prefix, yet they are string keys like the others,
     * each stored under its camelCase literal.
     */
    const val DYNAMIC_FLOOR_ECPM_PROTECTION_STRATEGY_STATUS = "dynamicFloorEcpmProtectionStrategyStatus" //动态低价保护策略状态位 0：关闭 1：开启

    const val DYNAMIC_FLOOR_ECPM_PROTECTION_STRATEGY_X = "dynamicFloorEcpmProtectionStrategyX" //动态低价保护策略X

    const val DYNAMIC_FLOOR_ECPM_PROTECTION_STRATEGY_Y = "dynamicFloorEcpmProtectionStrategyY" //动态低价保护策略Y

    const val DYNAMIC_FLOOR_ECPM_PROTECTION_STRATEGY_Z = "dynamicFloorEcpmProtectionStrategyZ" //动态低价保护策略Z

    /**
     * Both this key and the STATUS key above hold a state flag under different strings. This one
     * takes three states where STATUS takes two, so their values cannot be used for each other.
     */
    const val DYNAMIC_FLOOR_ECPM_PROTECTION_USER_EXP = "dynamicFloorEcpmProtectionUserExp" //动态低价保护策略状态位 0：p0人群 1：p1人群 实验组 2：p1人群 对照组

    const val DYNAMIC_FLOOR_ECPM_PROTECTION_USER_EXP_X = "dynamicFloorEcpmProtectionUserExpX" //动态低价保护策略获取用户成本ivr概率系数X

    const val DYNAMIC_FLOOR_ECPM_PROTECTION_USER_EXP_Y = "dynamicFloorEcpmProtectionUserExpY" //动态低价保护策略获取用户成本随机数区间y

    const val DYNAMIC_FLOOR_ECPM_PROTECTION_USER_EXP_Z = "dynamicFloorEcpmProtectionUserExpZ" //动态低价保护策略获取用户成本ivr概率Z

    /**
     * This key and FIRST_SPLASH_FETCH_DELAY are strings, while FEATURE_SPLASH_ENABLE and
     * FIRST_SPLASH_FETCH_DELAY_DEFAULT between them are numeric values.
     */
    const val FIRST_SPLASH_HOT_LAUNCH_ENABLE = "firstSplashHotLaunchenable"

    const val FEATURE_SPLASH_ENABLE = 1

    const val FIRST_SPLASH_FETCH_DELAY = "firstSplashFetchDelay"

    /**
     * The L suffix makes the type Long, so this zero can be used directly where a Long delay is
     * expected.
     */
    const val FIRST_SPLASH_FETCH_DELAY_DEFAULT = 0L

    const val KEY_ACCESS_AD_RESPONSE_ORIGIN_DATA = "access_ad_response_origin_data"

    const val KEY_SPLASH_DEBUG_SENSOR_DATA = "splash_debug_sensor_data"

    const val KEY_LOAD_AD_NO_NETWORK = "loadAdNoNetwork"

    /**
     * All seven KEY_WORLD_CUP_ strings carry the key_ prefix and match their constant names in
     * lowercase, so the name predicts the key in this group.
     */
    const val KEY_WORLD_CUP_USE_CUSTOM_CONTAINER = "key_world_cup_use_custom_container"

    const val KEY_WORLD_CUP_START_SHOW_PERCENT = "key_world_cup_start_show_percent"

    const val KEY_WORLD_CUP_END_SHOW_PERCENT = "key_world_cup_end_show_percent"

    const val KEY_WORLD_CUP_CLOSE_BTN_COLOR = "key_world_cup_close_btn_color"

    const val KEY_WORLD_CUP_CLOSE_TEXT_COLOR = "key_world_cup_close_text_color"

    const val KEY_WORLD_CUP_CLOSE_RIGHT_MARGIN = "key_world_cup_close_right_margin"

    const val KEY_WORLD_CUP_CLOSE_TOP_MARGIN = "key_world_cup_close_top_margin"

    const val KEY_SHOW_PRESET_TOAST_INDEX_ARRAY = "show_preset_toast_index_array" // 在展示的过程中出现toast

    /**
     * These last two are the Int values 32 and 5. Together with 3, 4, 16 and 10001 above, none of
     * the reward type codes in this object share a number.
     */
    const val KEY_INNER_REWARD_SPLASH_TYPE_ONLY_BROWSE_REWARD = 32

    const val KEY_INNER_REWARD_SPLASH_TYPE_LANDING_PAGE_CLICK = 5
}
