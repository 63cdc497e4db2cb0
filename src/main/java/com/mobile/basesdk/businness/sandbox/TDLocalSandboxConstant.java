/*
 * Holds string constants used as lookup keys, split into a KEY_ group and an SP_ group, with no
 * state and no methods, so no call order applies. Every field is a public static final String set
 * to a literal, which makes it a compile-time constant that Java copies into each class that reads
 * it. Many KEY_ and SP_ pairs hold identical text and so reach the same entry. Others differ only
 * in case or wording, and those pairs name different entries, because string comparison is exact
 * and case-sensitive.
 */
package com.mobile.basesdk.businness.sandbox;

/**
 * Because each value is a compile-time constant, a class that reads one keeps the string it was
 * compiled with. Editing a value here reaches that class only after it is recompiled too. No field
 * is computed from another, so the order of declarations carries no meaning at run time.
 */
public class TDLocalSandboxConstant {

    /**
     * APP
     */
    public static final String KEY_APP_INNER_NET_STATE = "appInnerNet_state";
    /**
     * Shares the "appInnerNet" stem with KEY_APP_INNER_NET_STATE above and with SP_APP_INNER_NET
     * below, but the three are distinct strings. A lookup by one never finds what was stored under
     * another.
     */
    public static final String KEY_APP_INNER_NET_HOST = "appInnerNet_host";
    /**
     * These three TD_ values are repeated with exactly the same text as SP_TD_SIP_SERVER_LIST,
     * SP_TD_SERVER_ADDRESS and SP_TD_WEB_DOMAIN, so either constant of a pair reaches the same
     * entry.
     */
    public static final String KEY_TD_SIP_SERVER_LIST = "TD_SIP_SERVER_LIST";
    public static final String KEY_TD_WEB_DOMAIN = "TD_WEB_DOMAIN";
    public static final String KEY_TD_SERVER_ADDRESS = "TD_SERVER_ADDRESS";
    public static final String KEY_USER_GET_VERIFICATION_CODE = "user_get_verification_code";
    /**
     * The value is the constant's own name minus the KEY_ prefix, and no SP_ constant in this
     * class holds the same text.
     */
    public static final String KEY_SP_KEY_SAVE_WAITING_UPGRADE_TASK = "SP_KEY_SAVE_WAITING_UPGRADE_TASK";
    /**
     * Not the same text as SP_SELECT_AREA, which holds "select_area" in lower case. Since the
     * comparison is case-sensitive, "SELECT_AREA" and "select_area" are two keys, and swapping one
     * constant for the other changes which entry is read. KEY_IS_SELECT_AREA is a third, separate
     * string.
     */
    public static final String KEY_SELECT_AREA = "SELECT_AREA";
    public static final String KEY_IS_SELECT_AREA = "is_select_area";
    public static final String KEY_AREA_LIST = "AREA_LIST";
    public static final String KEY_VERSION_NAME = "VersionName";
    /**
     * Identical in text to SP_AREA_TLS_ENABLE, so the KEY_ and SP_ names are interchangeable here.
     */
    public static final String KEY_AREA_TLS_ENABLE = "AREA_TLS_ENABLE";
    public static final String KEY_NO_SUPPORT_LOGIN_ALI_AREA = "NO_SUPPORT_LOGIN_ALI_AREA";
    public static final String KEY_ALI_SUPPORT_JPUSH = "ALI_SUPPORT_JPUSH";
    /**
     * The value is longer than SP_SUPPORT_GJPHONE by the "_AREA" suffix, so the two do not match.
     * This is unlike KEY_SUPPORT_VISITOR_AREA, whose SP_ twin carries the same text.
     */
    public static final String KEY_SUPPORT_GJPHONE_AREA = "SUPPORT_GJPHONE_AREA";
    public static final String KEY_SYNS_ALI_DEVICE = "SynsAliDevice";
    public static final String KEY_ALI_CLOUD_STATE = "aliCloudState";
    public static final String KEY_P2P_TIME = "p2pTime";
    public static final String KEY_ALI_TIME = "aliTime";
    public static final String KEY_SUPPORT_VISITOR_AREA = "SUPPORT_VISITOR_AREA";
    public static final String KEY_DEFAULT_TIME_ZONE_FROM_PHONE_TO_DEVICE = "defaultTimeZoneFromPhoneToDevice";
    public static final String KEY_AD_PICTURE_INFO = "ad_picture_info";
    public static final String KEY_TOKEN_EXPIRE_TIME = "tokenExpireTime";
    public static final String KEY_TOKEN_CREATE_TIME = "tokenCreateTime";
    public static final String KEY_APP_VERSION_INFO = "app_version_info";
    public static final String KEY_APP_IS_RESTART = "app_is_restart";
    /**
     * "VERSION" differs from KEY_VERSION_NAME ("VersionName") and from SP_APP_VERSION
     * ("app_version"). All three are separate keys despite the similar names.
     */
    public static final String KEY_VERSION = "VERSION";
    /**
     * "restart_time" here and "reset_time" in KEY_APP_RESET_TIME differ by only two letters. Each
     * name must stay paired with its own value, or reads and writes land on the other entry.
     */
    public static final String KEY_APP_RESTART_TIME = "restart_time";
    public static final String KEY_APP_TOKEN = "appToken";
    /**
     * This key and the three keys that use its text as a prefix (version, times, duration) are
     * four independent entries. Each has an SP_ twin with identical text.
     */
    public static final String KEY_IMAGE_CODE_CONFIG = "image_code_config";
    public static final String KEY_IMAGE_CODE_CONFIG_VERSION = "image_code_config_version";
    public static final String KEY_IMAGE_CODE_CONFIG_TIMES = "image_code_config_times";
    public static final String KEY_IMAGE_CODE_CONFIG_DURATION = "image_code_config_duration";
    public static final String KEY_IS_SUPPORT_IMAGE_CODE = "isSupportImageCode";

    /**
     * Login
     */
    public static final String KEY_IS_LOGIN = "isLogin";
    public static final String KEY_FIRST_LOGIN_HELP_IS_SHOW = "first_login_help_is_show";
    /**
     * "bindStatus" does not equal SP_BIND_STATUS, which holds "BIND_STATUS". The two constants
     * name different entries, so a value written through one is not seen through the other.
     */
    public static final String KEY_BIND_STATUS = "bindStatus";
    public static final String KEY_LOGIN_TYPE = "loginType";
    public static final String KEY_USER_INFO = "user_info";
    /**
     * A separate string from KEY_USER_INFO ("user_info"). The visitor entry and the ordinary user
     * entry never overlap, even though one value ends with the other.
     */
    public static final String KEY_VISITOR_USER_INFO = "visitor_user_info";
    public static final String KEY_IS_SHOW_NOVICE_GUIDANCE = "isShowNoviceGuidance";
    public static final String KEY_AUTH_TAG = "auth_tag";


    /**
     * From here on the KEY_ entries carry no group heading. Many have an SP_ twin further down
     * that holds the same text.
     */
    public static final String KEY_IS_SYNC_PLAYBACK = "is_sync_playback";
    public static final String KEY_MODEL_TYPE = "modelType";
    public static final String KEY_SUPPORT_CLOUD_APPS = "support_cloud_apps";
    public static final String KEY_SUPPORT_TYPE = "support_type";
    public static final String KEY_IS_DEFAULT_VIDEO_STREAM_SD = "is_default_video_stream_sd";
    public static final String KEY_SIM_LIMIT = "simLimit";
    public static final String KEY_THEME_COLOR_ID = "themeColorId";
    public static final String KEY_AUTO_PLAY = "autoplay";
    public static final String KEY_PATTERN = "pattern";
    public static final String KEY_H5_DEBUG_URL = "h5DebugUrl";
    /**
     * Each _loc value is a different string from the same name without the suffix. Here that means
     * KEY_P2PV3_VERSION, KEY_INTERNAT_FAQ_VERSION and KEY_PAY_CHANNEL_VERSION below, so the
     * suffixed and plain forms are stored apart.
     */
    public static final String KEY_P2PV3_VERSION_LOC = "p2pV3Version_loc";
    public static final String KEY_INTERNAT_FAQ_VERSION_LOC = "internatFaqVersion_loc";
    public static final String KEY_PAY_CHANNEL_VERSION_LOC = "payChannelVersion_loc";
    public static final String KEY_APP_RESET_TIME = "reset_time";
    /**
     * The value begins and ends with an underscore. Those characters are part of the key, so any
     * lookup must use the string exactly as written, separators included.
     */
    public static final String KEY_ALERT_AUDIO_NAME = "_AlertAudioName_";
    public static final String KEY_PRODUCT_WEB_INFO = "product_web_info";
    public static final String KEY_PRODUCT_WEB_INFO_VERSION = "product_web_info_version";
    public static final String KEY_INTERNAT_FAQ_VERSION = "internatFaqVersion";
    public static final String KEY_PAY_CHANNEL_VERSION = "payChannelVersion";
    public static final String KEY_PAY_H5VER = "pay_h5ver";
    public static final String KEY_PAY_CDN = "pay_cdn";
    public static final String KEY_PAY_ENABLE_CLOUD = "pay_enable_cloud";
    public static final String KEY_PAY_ENABLE_SHARE = "pay_enable_share";
    public static final String KEY_PAY_TOKEN = "pay_token";
    /**
     * "pkfileversion" is all lower case with no separators, and SP_PK_FILE_VERSION holds the same
     * text. Adding separators to either would split them.
     */
    public static final String KEY_PK_FILE_VERSION = "pkfileversion";
    public static final String KEY_REFRESH_STATE = "refresh_state";
    public static final String KEY_P2PV3_STATE = "p2pV3State";
    public static final String KEY_P2PV3_LIMIT = "p2pV3Limit";
    public static final String KEY_P2PV3_VERSION = "p2pV3Version";
    public static final String KEY_INTERNAT_FAQ_DATA = "internat_faq_data";
    public static final String KEY_PAY_WHITE_LIST = "payWhiteList";
    public static final String KEY_MENU_BEANS = "menuBeans";
    public static final String KEY_IS_FIRST_SHOW = "isFirstShow";
    public static final String KEY_IS_CHANNEL_FIRST_SHOW = "is_channel_first_show";
    public static final String KEY_USER_AD_NOT_SHOW_TIME = "userAdNotShowTime";
    public static final String KEY_USER_TDAD_NOT_SHOW_TIME = "userTDAdNotShowTime";
    public static final String KEY_DEVICE_BANNER_NEXT_SHOW_TIME = "deviceBannerNextShowTime";
    public static final String KEY_MINE_BANNER_NEXT_SHOW_TIME = "mineBannerNextShowTime";
    public static final String KEY_DEVICE_NEXT_SHOW_TIME = "deviceNextShowTime";
    public static final String KEY_ENTRY_VERSION = "entryVersion";
    public static final String KEY_BAR_CODE_VERSION = "barCodeVersion";
    public static final String KEY_QR_ERR_BAR_CODE_VERSION = "qrerrBarCodeVersion";
    public static final String KEY_REPLACE_BARCODE = "replaceBarcode";
    public static final String KEY_REPLACE_QR_ERR_BARCODE = "replaceQrerrBarcode";
    public static final String KEY_SERVER_ALI_NEW_PK = "serverAliNewPK";
    public static final String KEY_NEED_REFRESH_FAVORITE_GROUP = "needRefreshFavoriteGroup";
    public static final String KEY_AUTH_HOME_TAG = "auth_home_tag";
    /**
     * The leading underscore and the spelling "presetn" are both part of the stored text. Changing
     * either makes lookups miss entries that were written under this exact string.
     */
    public static final String KEY_PRESETN_INFO_LIST = "_presetnInfoList";
    public static final String KEY_PAY_APP_VERSION = "payAppVersion";
    /**
     * Matches SP_VIDEO_STREAM_FLAG exactly but not SP_VIDEO_STREAM, whose value is "VideoStream".
     */
    public static final String KEY_VIDEO_STREAM_FLAG = "video_streamflag";
    public static final String KEY_RELAY_WEB_SERVER_INFO = "relay_web_server_info";
    public static final String KEY_MQTT_WEB_SERVER_INFO = "mqtt_web_server_info";
    public static final String KEY_MQTT_INFO = "mqtt_info";
    public static final String KEY_CLOUD_TEST_HOST = "cloudTestHost";
    public static final String KEY_CLOUD_TEST_STATE = "cloudTestState";
    public static final String KEY_WINDOW_STYLE = "windowStyle";
    public static final String KEY_FISH_EYE_PLACE = "Fish_Eye_Place";
    public static final String KEY_FISH_EYE_PLACE_BACK = "Fish_Eye_Place_back";
    public static final String KEY_ACCOUNT_IS_SUPPORTLOG = "account_is_supportLog";
    /**
     * The constant's name and its value use different wording, and lookups depend on the value
     * alone. "user_verify_interval" starts like KEY_VERIFY_TIME and SP_NAME_USER_VERIFY but equals
     * neither.
     */
    public static final String KEY_CANCEL_AUTH_INTERVAL = "user_verify_interval";
    public static final String KEY_VERIFY_TIME = "user_verify_time";
    public static final String KEY_TIME_LINE_SHOW_TYPE = "timeLineShowType";
    public static final String KEY_TD_CUR_UUID = "TD_CUR_UUID";
    public static final String KEY_SERVER_SYS_CONFIG = "SERVER_SYS_CONFIG";
    /**
     * "SERVER_SYS_CONFIG" is a prefix of this value, yet the two are separate entries.
     * KEY_SYS_CONFIG_INFO ("SYS_CONFIG_INFO") is a third, distinct string.
     */
    public static final String KEY_SERVER_SYS_CONFIG_RAW_JSON = "SERVER_SYS_CONFIG_RAW_JSON";
    public static final String KEY_TD_P2PPRO_ALARM_TYPE_LIST = "tdP2PProAlarmTypeList";
    /**
     * The leading hyphen is part of the key, so a lookup without it misses. The value also differs
     * from SP_TIME_ZONE ("TimeZone").
     */
    public static final String KEY_CUSTOM_TIME_ZONE = "-CustomTimeZone";
    public static final String KEY_CHANGE_SPLASH_NEXT_SHOW_TIME = "changeSplashNextShowTime";
    public static final String KEY_OTHER_SPLASH_NEXT_SHOW_TIME = "otherSplashNextShowTime";
    public static final String KEY_SPLASH_CONFIG = "splashConfig";
    public static final String KEY_SHOW_SECURITY = "showSecurity";
    public static final String KEY_ADD_DEVICE_SUPPORT_TYPE = "add_device_support_type";
    public static final String KEY_POLICY_SDK_VERSION = "policy_sdk_version";
    /**
     * "deviceSecret" does not equal SP_DEVICE_SECRET, whose value is "DEVICE_SECRET", so these two
     * constants address different entries.
     */
    public static final String KEY_DEVICE_SECRET = "deviceSecret";
    public static final String KEY_GET_IDTNTIFY_ENCRYPT = "getIdtntifyEncrypt";
    public static final String KEY_DEVICE_LIST_AD_CONFIG = "deviceListADConfig";
    public static final String KEY_CURR_SELF_AD_VERSION = "curr_self_ad_version";
    public static final String KEY_CURR_COMMERCE_AD_VERSION = "curr_commerce_ad_version";
    public static final String KEY_DEVICE_BANNER_CONFIG = "deviceBannerConfig";
    public static final String KEY_MINE_BANNER_CONFIG = "mineBannerConfig";
    public static final String KEY_REAL_PLAY_SCREEN_PLAN = "real_play_screen_plan";
    public static final String KEY_LOGOUT = "LOGOUT";
    public static final String KEY_FINGER_PRINT_ENABLE = "fingerPrintEnable";
    public static final String KEY_PLAY_BACK_STYLE_MODE = "PlayBackStyleMode";
    public static final String KEY_VIDEO_SOUND_PLAY = "videoSoundPlay";
    public static final String KEY_LOCATION_GESTURE = "LocationGesture";
    public static final String KEY_MOVE_GESTURE = "MoveGesture";
    public static final String KEY_ACTIVE_MODE_PARAM = "active_mode_param";
    public static final String KEY_VIDEO_COVER_TYPE = "VideoCoverType";
    public static final String KEY_VIDEO_THUMBNAIL_TYPE = "VideoThumbnailType";
    public static final String KEY_NOTICE_PERMISSION = "NoticePermission";
    public static final String KEY_ALARM_NOTICE_PROMPT = "AlarmNoticePrompt";
    public static final String KEY_DEVICE_NOTICE_PROMPT = "DeviceNoticePrompt";
    public static final String KEY_GESTURE_LOCK = "GestureLock";
    public static final String KEY_IRAN_TIME_SWITCH = "IranTimeSwitch";
    public static final String KEY_CHANNEL_NAME_VISIBLE = "ChannelNameVisible";
    public static final String KEY_PUSH_TOKEN = "pushToken";
    public static final String KEY_VISITOR_UPGRADE = "VisitorUpgrade";
    public static final String KEY_LAST_RUN_APP_VERSION = "LastRunAppVersion";
    /**
     * The value is short and generic. Equal strings are interchangeable as keys, so any use of the
     * bare literal "id" reaches the same entry as this constant. The same holds for "TIMES" in
     * KEY_TIMES.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_PLAY_BACK_MENU_HELP_IS_SHOW = "play_back_menu_help_is_show";
    public static final String KEY_PLAY_CONTROLLER_MENU_HELP_IS_SHOW = "play_controller_menu_help_is_show";
    public static final String KEY_IS_CLICK_NOT_PROMPT_AGAIN = "isClickNotPromptAgain";
    public static final String KEY_TIMES = "TIMES";
    public static final String KEY_GET_DOMAIN_IP = "get_domain_ip";
    public static final String KEY_IPC_NUM = "key_ipc_num";
    /**
     * Holds "key_ipc_num_version", while SP_IPC_NUM_VERSION holds "ipc_num_version" without the
     * "key_" start. The two constants therefore name different entries.
     */
    public static final String KEY_IPC_NUM_VERSION = "key_ipc_num_version";
    public static final String KEY_CATON_LOG_ENABLE = "catonLogEnable";
    public static final String KEY_COLLECT_LOG_ENABLE = "collectLogEnable";
    public static final String KEY_COLLECT_LOG_ENABLE_TIME = "collectLogEnableTime";
    public static final String KEY_ALARM_TYPE_VERSION = "alarm_type_version";
    public static final String KEY_UPLOAD_LOG_STATE_INFO = "UPLOAD_LOG_STATE_INFO";
    /**
     * "deviceUUID" here, "DEVICE_UUID" in SP_DEVICE_UUID, "UUID" in KEY_UUID and SP_UUID, and
     * "TD_CUR_UUID" are four distinct keys. Only KEY_UUID/SP_UUID and the two TD_CUR_UUID
     * constants are true twins.
     */
    public static final String KEY_DEVICE_UUID = "deviceUUID";
    public static final String KEY_ALARM_TYPE_VERSION_IS_UPDATE = "alarm_type_version_is_update";
    public static final String KEY_SERVICE_AGREEMENT_VERSION = "service_agreement_version";
    public static final String KEY_POLICY_VERSION = "policy_version";
    public static final String KEY_MSG_REMINDER_PLAN = "msg_reminder_plan";
    public static final String KEY_DEVICE_ABILITY = "device_ability";
    public static final String KEY_DEVICE_FRAGMENT_SELECTED_TAB = "device_fragment_selected_tab";
    public static final String KEY_CLOUD_STORAGE_BUY_HOST_PACKAGE_TYPE = "cloud_storage_buy_host_package_type";
    public static final String KEY_CLOUD_STORAGE_BUY_HOST_PACKAGE_TYPE_VERSION = "cloud_storage_buy_host_package_type_version";
    /**
     * A separate string from KEY_CHANNEL_NAME_VISIBLE ("ChannelNameVisible"), so the two
     * channel-name keys never share an entry.
     */
    public static final String KEY_IS_SHOW_CHANNEL_NAME = "isShowChannelName";
    public static final String KEY_SORT_TYPE = "sortType";
    public static final String KEY_SYSTEM_SETTING = "system_setting";
    public static final String KEY_RN_SEARCH_TOOL = "rn_search_tool";
    public static final String KEY_INIT_ALI_AFTER_PRIVACY = "init_ali_after_privacy";
    public static final String KEY_IS_CHECK_EMULATOR = "is_check_emulator";
    public static final String KEY_DEVICE_TYPE_SUPPORT_DUAL_CHANNEL_OPERATION = "device_type_support_dual_channel_operation";
    public static final String KEY_DEVICE_VERSION_SUPPORT_DUAL_CHANNEL_OPERATION = "device_version_support_dual_channel_operation";
    public static final String KEY_DEVICE_CALL_ABILITY_STATE = "device_call_ability_state";
    public static final String KEY_P2PV3_SHARE_LIMIT_NUM = "p2pv3_share_limit_num";
    public static final String KEY_RESET_PASSWORD_URL = "reset_password_url";
    public static final String KEY_INTERCOM_TYPE = "intercomType";
    public static final String KEY_DECODER_TYPE = "decoderType";
    public static final String KEY_SELF_AD_VERSION = "self_ad_version";
    public static final String KEY_E_COMMERCE_AD_VERSION = "e_commerce_ad_version";
    public static final String KEY_CONFIGVER = "configVer";
    /**
     * The value "SELECT_COUNTRY" does not follow the constant's name, and it differs from
     * SP_COUNTRY_BEAN ("COUNTRY_BEAN").
     */
    public static final String KEY_COUNTRY_KEY = "SELECT_COUNTRY";
    public static final String KEY_DEVICE_NATIVE_CONFIG = "deviceNativeConfig";
    public static final String KEY_DEVICE_PRODUCT_ID = "device_product_id";
    public static final String KEY_DOUBLE_CLICK_TYPE = "doubleClickType";
    public static final String KEY_DOWNPATH = "downpath";
    public static final String KEY_EXPAND = "expand";
    /**
     * The trailing underscore belongs to the key, and a lookup must include it to match.
     */
    public static final String KEY_IS_NTP_NO_REMINDER = "isNTPNoReminder_";
    public static final String KEY_LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
    public static final String KEY_MODE_GUIDE = "ModeGuide";
    public static final String KEY_PAY_CHANNEL_DATA = "pay_channel_data";
    /**
     * The value keeps the same spelling as the constant name, and it is this exact text that
     * lookups compare against. No SP_ constant repeats it.
     */
    public static final String KEY_REFERNECE = "refernece";
    public static final String KEY_SELF_SPLASH_NEXT_SHOW_TIME = "selfSplashNextShowTime";
    public static final String KEY_START_UP_COLLECT_LOG_ENABLE = "startUpCollectLogEnable";
    public static final String KEY_STORAGE_TAG = "storage_tag";
    public static final String KEY_SYS_CONFIG_INFO = "SYS_CONFIG_INFO";
    public static final String KEY_UUID = "UUID";

    /**
     * The SP_ constants are listed in order of constant name, which helps in finding a twin. Many
     * repeat a KEY_ value with identical text. For example, this one and KEY_ACCOUNT_IS_SUPPORTLOG
     * both hold "account_is_supportLog", so either reaches the same key.
     */
    public static final String SP_ACCOUNT_IS_SUPPORTLOG = "account_is_supportLog";
    public static final String SP_ADD_DEVICE_SUPPORT_TYPE = "add_device_support_type";
    /**
     * No KEY_ constant holds "advertisement". This key exists only under its SP_ name.
     */
    public static final String SP_ADVERTISEMENT = "advertisement";
    public static final String SP_ALARM_NOTICE_PROMPT = "AlarmNoticePrompt";
    public static final String SP_ALARM_TYPE_VERSION = "alarm_type_version";
    public static final String SP_ALARM_TYPE_VERSION_IS_UPDATE = "alarm_type_version_is_update";
    public static final String SP_ALI_SUPPORT_JPUSH = "ALI_SUPPORT_JPUSH";
    public static final String SP_APP_CLOUD_CONFIG = "appCloudConfig";
    public static final String SP_APP_INNER_NET = "appInnerNet";
    public static final String SP_APP_IS_RESTART = "app_is_restart";
    public static final String SP_APP_RESET_TIME = "reset_time";
    public static final String SP_APP_RESTART_TIME = "restart_time";
    /**
     * "app_version" is a prefix of KEY_APP_VERSION_INFO ("app_version_info") but is not equal to
     * it.
     */
    public static final String SP_APP_VERSION = "app_version";
    /**
     * "AREA" and "AREA_LOGOUT" are separate keys, and neither equals KEY_AREA_LIST ("AREA_LIST")
     * or KEY_SELECT_AREA.
     */
    public static final String SP_AREA = "AREA";
    public static final String SP_AREA_LOGOUT = "AREA_LOGOUT";
    public static final String SP_AREA_TLS_ENABLE = "AREA_TLS_ENABLE";
    public static final String SP_AUTH_DATA = "auth_data";
    public static final String SP_AUTO_PLAY = "autoplay";
    public static final String SP_BAR_CODE_VERSION = "barCodeVersion";
    public static final String SP_BATTERY_LEVEL_PROMPT = "BatteryLevelPrompt";
    /**
     * Upper case, unlike KEY_BIND_STATUS ("bindStatus"), so these two do not share an entry.
     */
    public static final String SP_BIND_STATUS = "BIND_STATUS";
    public static final String SP_CATON_LOG_ENABLE = "catonLogEnable";
    public static final String SP_CHANNEL_NAME_VISIBLE = "ChannelNameVisible";
    public static final String SP_CHANNEL_STATE = "ChannelState";
    public static final String SP_CLOUD_STORAGE_BUY_HOST_PACKAGE_TYPE_VERSION = "cloud_storage_buy_host_package_type_version";
    public static final String SP_COLLECT_LOG_ENABLE = "collectLogEnable";
    public static final String SP_COUNTRY_BEAN = "COUNTRY_BEAN";
    public static final String SP_CURR_COMMERCE_AD_VERSION = "curr_commerce_ad_version";
    public static final String SP_CURR_SELF_AD_VERSION = "curr_self_ad_version";
    public static final String SP_DECODER_TYPE = "decoderType";
    public static final String SP_DEVICE_CALL_ABILITY_STATE = "device_call_ability_state";
    public static final String SP_DEVICE_FRAGMENT_SELECTED_TAB = "device_fragment_selected_tab";
    public static final String SP_DEVICE_INFO = "device_info";
    public static final String SP_DEVICE_NOTICE_PROMPT = "DeviceNoticePrompt";
    /**
     * Both this value and SP_DEVICE_UUID below are upper case with underscores, while their KEY_
     * namesakes are camel case. The pairs are not interchangeable.
     */
    public static final String SP_DEVICE_SECRET = "DEVICE_SECRET";
    public static final String SP_DEVICE_UUID = "DEVICE_UUID";
    public static final String SP_DEVICE_VERSION_SUPPORT_DUAL_CHANNEL_OPERATION = "device_version_support_dual_channel_operation";
    public static final String SP_DOUBLE_CLICK_TYPE = "doubleClickType";
    public static final String SP_DOWNLOAD_COMPLETE = "downloadcomplete";
    public static final String SP_ENTRY_VERSION = "entryVersion";
    public static final String SP_E_COMMERCE_AD_VERSION = "e_commerce_ad_version";
    public static final String SP_FINGER_PRINT_ENABLE = "fingerPrintEnable";
    public static final String SP_GESTURE_LOCK = "GestureLock";
    public static final String SP_GET_DOMAIN_IP = "get_domain_ip";
    public static final String SP_H5_DEBUG_URL = "h5DebugUrl";
    public static final String SP_IMAGE_CODE_CONFIG = "image_code_config";
    public static final String SP_IMAGE_CODE_CONFIG_DURATION = "image_code_config_duration";
    public static final String SP_IMAGE_CODE_CONFIG_TIMES = "image_code_config_times";
    public static final String SP_IMAGE_CODE_CONFIG_VERSION = "image_code_config_version";
    public static final String SP_INTERCOM_TYPE = "intercomType";
    /**
     * Lacks the "key_" start that KEY_IPC_NUM_VERSION carries, so these two name different
     * entries.
     */
    public static final String SP_IPC_NUM_VERSION = "ipc_num_version";
    public static final String SP_IRAN_TIME_SWITCH = "IranTimeSwitch";
    public static final String SP_IS_CHECK_EMULATOR = "is_check_emulator";
    public static final String SP_IS_DEFAULT_VIDEO_STREAM_SD = "is_default_video_stream_sd";
    public static final String SP_IS_SHOW_NOVICE_GUIDANCE = "isShowNoviceGuidance";
    public static final String SP_IS_SUPPORT_IMAGE_CODE = "isSupportImageCode";
    public static final String SP_IS_SYNC_PLAYBACK = "is_sync_playback";
    public static final String SP_LAST_RUN_APP_VERSION = "LastRunAppVersion";
    public static final String SP_LOCAL_SETTING_CHANNEL_STYLE = "local_setting_channel_style";
    public static final String SP_LOCATION_GESTURE = "LocationGesture";
    public static final String SP_LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
    public static final String SP_MANUAL_TIME_KEY = "MANUAL_TIME_KEY";
    public static final String SP_MODEL_TYPE = "modelType";
    public static final String SP_MQTT_CONNECT_INFO = "mqtt_connect_info";
    public static final String SP_MQTT_WEB_SERVER_INFO = "mqtt_web_server_info";
    public static final String SP_MSG_REMINDER_PLAN = "msg_reminder_plan";
    /**
     * The SP_NAME_ constants differ from the other SP_ entries by name only; their values are
     * ordinary strings. SP_NAME_ACTIVE_MODE ("active_mode") is a prefix of KEY_ACTIVE_MODE_PARAM
     * but does not equal it.
     */
    public static final String SP_NAME_ACTIVE_MODE = "active_mode";
    public static final String SP_NAME_AD_STATUS_KEY = "AD_STATUS_KEY";
    public static final String SP_NAME_BIND_ALI_FAIL_INFOS = "BIND_ALI_FAIL_INFOS";
    public static final String SP_NAME_BIND_ALI_INFOS = "BIND_ALI_INFOS";
    /**
     * The value "spUtils" follows no KEY_ counterpart and matches no other constant here.
     */
    public static final String SP_NAME_DEFAULT = "spUtils";
    public static final String SP_NAME_USER_VERIFY = "user_verify";
    public static final String SP_NEED_REFRESH_FAVORITE_GROUP = "needRefreshFavoriteGroup";
    public static final String SP_NOTICE_PERMISSION = "NoticePermission";
    public static final String SP_NO_SUPPORT_LOGIN_ALI_AREA = "NO_SUPPORT_LOGIN_ALI_AREA";
    public static final String SP_P2PV3_SHARE_LIMIT_NUM = "p2pv3_share_limit_num";
    public static final String SP_PATTERN = "pattern";
    public static final String SP_PAY_LOGIN = "pay_login";
    public static final String SP_PAY_WHITE_LIST = "payWhiteList";
    public static final String SP_PK_FILE_VERSION = "pkfileversion";
    public static final String SP_PLAY_BACK_MODE_GUIDE = "PlayBackModeGuide";
    public static final String SP_PLAY_BACK_STYLE_MODE = "PlayBackStyleMode";
    public static final String SP_PLAY_BACK_TYPE = "playbackType";
    public static final String SP_POLICY_VERSION = "policy_version";
    public static final String SP_PRODUCT_SUPPORT = "product_support";
    public static final String SP_PRODUCT_SYS_CONFIG = "product_sys_config";
    public static final String SP_PRODUCT_WEB_INFO = "product_web_info";
    public static final String SP_PRODUCT_WEB_INFO_VERSION = "product_web_info_version";
    public static final String SP_QR_ERR_BAR_CODE_VERSION = "qrerrBarCodeVersion";
    public static final String SP_REFRESH_STATE = "refresh_state";
    public static final String SP_RELAY_WEB_SERVER_INFO = "relay_web_server_info";
    public static final String SP_REPLACE_BARCODE = "replaceBarcode";
    public static final String SP_REPLACE_QR_ERR_BARCODE = "replaceQrerrBarcode";
    public static final String SP_RESET_PASSWORD_URL = "reset_password_url";
    public static final String SP_RN_SEARCH_TOOL = "rn_search_tool";
    public static final String SP_SAVE_PLAY_STATUS_INFO = "save_play_status_info";
    /**
     * "screen_plan" and "screen_plan_area" are separate keys. Neither equals
     * KEY_REAL_PLAY_SCREEN_PLAN ("real_play_screen_plan").
     */
    public static final String SP_SCREEN_PLAN = "screen_plan";
    public static final String SP_SCREEN_PLAN_AREA = "screen_plan_area";
    public static final String SP_SEARCH_HISTORY = "search_history";
    /**
     * Lower case, unlike KEY_SELECT_AREA ("SELECT_AREA"), so reads through one constant never see
     * values written through the other.
     */
    public static final String SP_SELECT_AREA = "select_area";
    public static final String SP_SELF_AD_VERSION = "self_ad_version";
    public static final String SP_SERVER_ALI_NEW_PK = "serverAliNewPK";
    public static final String SP_SERVER_SYS_CONFIG = "SERVER_SYS_CONFIG";
    public static final String SP_SERVER_SYS_CONFIG_RAW_JSON = "SERVER_SYS_CONFIG_RAW_JSON";
    public static final String SP_SHARE_NAME_DEVICE_SORT = "SHARE_NAME_DEVICE_SORT";
    public static final String SP_SHOW_SECURITY = "showSecurity";
    public static final String SP_SIP_ID = "sipId";
    public static final String SP_SORT_TYPE = "sortType";
    public static final String SP_START_PICTURE = "START_PICTURE";
    public static final String SP_START_UP_COLLECT_LOG_ENABLE = "startUpCollectLogEnable";
    public static final String SP_STORAGE_PERMISSION = "storage_permission";
    /**
     * Shorter than KEY_SUPPORT_GJPHONE_AREA by "_AREA", so the two never match.
     */
    public static final String SP_SUPPORT_GJPHONE = "SUPPORT_GJPHONE";
    public static final String SP_SUPPORT_VISITOR_AREA = "SUPPORT_VISITOR_AREA";
    public static final String SP_SYNS_ALI_DEVICE = "SynsAliDevice";
    /**
     * The value is spelled exactly as written, double "n" included, and lookups must match it
     * letter for letter. It also differs from KEY_SYSTEM_SETTING ("system_setting").
     */
    public static final String SP_SYSTEM_SETTING_PERMISSIONN = "system_setting_permissionn";
    public static final String SP_SYS_CONFIG_INFO = "SYS_CONFIG_INFO";
    public static final String SP_TD_CUR_UUID = "TD_CUR_UUID";
    public static final String SP_TD_SERVER_ADDRESS = "TD_SERVER_ADDRESS";
    public static final String SP_TD_SIP_SERVER_LIST = "TD_SIP_SERVER_LIST";
    public static final String SP_TD_WEB_DOMAIN = "TD_WEB_DOMAIN";
    /**
     * "themeColor" does not equal KEY_THEME_COLOR_ID ("themeColorId"), so the two theme keys are
     * stored apart.
     */
    public static final String SP_THEME_COLOR = "themeColor";
    public static final String SP_TIME_LINE_CHANNEL = "TimeLineChannel";
    public static final String SP_TIME_LINE_SHOW_TYPE = "timeLineShowType";
    public static final String SP_TIME_ZONE = "TimeZone";
    public static final String SP_UPLOAD_LOG_STATE_INFO = "UPLOAD_LOG_STATE_INFO";
    public static final String SP_USER_GET_VERIFICATION_CODE = "user_get_verification_code";
    public static final String SP_USER_LOGIN = "user_login";
    public static final String SP_UUID = "UUID";
    public static final String SP_VERSION_NAME = "VersionName";
    /**
     * No KEY_ constant holds "VideoBufferFrameCount", so this key is reachable only through its
     * SP_ name.
     */
    public static final String SP_VIDEO_BUFFER_FRAME_COUNT = "VideoBufferFrameCount";
    public static final String SP_VIDEO_COVER_TYPE = "VideoCoverType";
    public static final String SP_VIDEO_SOUND_PLAY = "videoSoundPlay";
    /**
     * "VideoStream" is distinct from SP_VIDEO_STREAM_FLAG ("video_streamflag") despite the shared
     * name stem.
     */
    public static final String SP_VIDEO_STREAM = "VideoStream";
    public static final String SP_VIDEO_STREAM_FLAG = "video_streamflag";
    public static final String SP_VIDEO_THUMBNAIL_TYPE = "VideoThumbnailType";
    /**
     * Identical in text to KEY_VISITOR_UPGRADE, so the KEY_ and SP_ names reach the same entry.
     */
    public static final String SP_VISITOR_UPGRADE = "VisitorUpgrade";
}
