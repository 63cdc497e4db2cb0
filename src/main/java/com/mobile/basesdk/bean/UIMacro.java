/*
 * Holds shared constants for device features and controls. The string keys each name a
 * configuration or capability entry. The small integer codes cover work states, pan-tilt
 * directions, zoom and focus, presets, time-zone sources and binding status. Nothing here runs:
 * every member is a public static final value that other code reads. Some integer groups reuse the
 * same numbers, and each string key takes its meaning only from its exact text, so each value has
 * to be read within its own group.
 */
package com.mobile.basesdk.bean;

/**
 * All members are compile-time constants, so Java copies their values into every class that uses
 * them. After a value changes, each class that reads it must be recompiled, or it keeps the old
 * value. The class has no state and only the implicit constructor.
 */
public class UIMacro {

    //云升级类型
    public static final int CLOUD_PACKAGE_INFO_STATE = 1;
    //支持FLASH常亮灯
    public static final String CONFIG_SUPPORT_POWER_LDP = "powerLdpEnable";
    //用于标示待机唤醒 0唤醒 1低功耗 2关机
    public static final int WORK_STATE_WAKE_UP = 0;
    /**
     * WORK_STATE_LOW_POWER shares the value 1 with CLOUD_PACKAGE_INFO_STATE, TIMEZONE_SYSTEM and
     * BIND_STATUS_BOUND, so a bare int of 1 only has a meaning once the caller knows which group
     * it belongs to.
     */
    public static final int WORK_STATE_LOW_POWER = 1;
    public static final int WORK_STATE_SHUT_DOWN = 2;
    /**
     * CLEAN_ORITATION is 100, one below TO_UP at 101, so it cannot collide with the direction
     * codes 101 to 108 or with the zoom, focus and preset codes 111 to 116.
     */
    public static final int CLEAN_ORITATION = 100;
    //联动近光灯
    public static final String CONFIG_LINK_SMART_WHITE_LIGHT = "linkSmartWihteLight";
    //联动炫彩模式
    public static final String CONFIG_COLORFUL_MODEL_ENABLE = "colorfulModelEnable";
    //室内外模式
    public static final String CONFIG_VIDEO_MODEL_ENABLE = "videoModelEnable";
    //视频N/P制式
    public static final String CONFIG_VIDEO_NP_MODEL_ENABLE = "videoNPModelEnable";



    //方向控制的方向
    public static final int TO_UP = 101;
    public static final int TO_DOWN = 102;
    public static final int TO_LEFT = 103;
    public static final int TO_RIGHT = 104;
    /**
     * The diagonals start at 105, right after TO_RIGHT at 104, so the eight directions fill 101 to
     * 108 with no gaps. The values 109 and 110 are unused before LARGEN at 111.
     */
    public static final int TO_LEFTUP = 105;
    public static final int TO_LEFTDOWN = 106;
    public static final int TO_RIGHTUP = 107;
    public static final int TO_RIGHTDOWN = 108;
    //变倍和聚焦
    public static final int LARGEN = 111;
    public static final int SHORTEN = 112;
    public static final int FOCUS_NEAR = 113;
    public static final int FOCUS_FAR = 114;
    /**
     * This key is a String placed among the int command codes, and unlike most keys here it begins
     * with a capital letter. That capital F is part of the key, so a lowercase spelling would name
     * a different entry.
     */
    public static final String CONFIG_FISHEYE_MODE = "FishEyeMode";
    //预置位
    public static final int PRESETTING = 115;
    public static final int REQUEST_PRESETTING = 116;
    /**
     * "dynamicInspection" is also the prefix of the five dynamicInspection keys further down, but
     * each of those is a separate full string, so this key never matches them.
     */
    public static final String CONFIG_DYNAMIC_INSPECTION_ENABLE = "dynamicInspection";

    //TS协议智能移动检测
    public static final String CONFIG_SMART_MOVE = "smartMove";
    //WIFI无线网络信息
    public static final String CONFIG_WIRELESS_NET_INFO = "wirelessNetInfo";

    //支持多线段
    public static final String CONFIG_MULTILINE_ENABLE = "areaMultilineEnable";
    //是否为WIFI设备
    public static final String CONFIG_IS_WIFI_DEVICE = "wifiDevice";

    //添加红蓝灯联动
    public static final String CONFIG_LINK_RED_BLUE_LIGHT = "redAndBlueLightEnable";
    //添加支持的报警策略能力集
    public static final String CONFIG_ACTIVE_STRATEGY = "activeStrategy";
    //添加报警参数设置
    public static final String CONFIG_ALARM_TIME_CONFIG = "alertTimeConfig";

    /**
     * The three remote permission keys share the "rmt" prefix and "Auth" suffix, and the three
     * AUTH_DEFAULT_* flags that follow are all true.
     */
    public static final String RMT_REALPLAY_AUTH = "rmtRealplayAuth";
    public static final String RMT_HARDPLAY_AUTH = "rmtHardplayAuth";
    public static final String RMT_PTZCONTROL_AUTH = "rmtPtzcontrolAuth";
    public static final boolean AUTH_DEFAULT_HARDPLAY = true;
    public static final boolean AUTH_DEFAULT_REALPLAY = true;
    public static final boolean AUTH_DEFAULT_PTZ = true;
    /**
     * AUTH_ABILITY_DEFAULT holds four colon-separated fields, so splitting it on ':' gives "1",
     * "1", "0", "0". The meaning of each position is not defined in this class.
     */
    public static final String AUTH_ABILITY_DEFAULT = "1:1:0:0";
    /**
     * TALK_PARAM ("talkParam") and CONFIG_TALK_PARAM ("talkParamAbility") are different strings
     * and so name different entries.
     */
    public static final String TALK_PARAM = "talkParam";
    /**
     * The TIMEZONE_* codes start at 1 rather than 0, so 0 or any value above 3 matches none of
     * them.
     */
    public static final int TIMEZONE_SYSTEM = 1;
    public static final int TIMEZONE_DEVICE = 2;
    public static final int TIMEZONE_CUSTOM = 3;

    /**
     * PTZ_CMD_3D is 1010, well outside the 100 to 116 command codes above, so it cannot be
     * mistaken for a direction, zoom, focus or preset code.
     */
    public static final int PTZ_CMD_3D = 1010;//3D定位
    //3D定位开关
    public static final String CONFIG_3D_ENABLE = "3DEnable";
    public static final String CONFIG_SUPPORT_BATTERY = "supportBattery";
    /**
     * The battery-level key is separate from supportBattery, so each of the two entries holds its
     * own value.
     */
    public static final String CONFIG_SUPPORT_BATTERY_LEVEL = "supportBatteryLevel";

    //本地配置信息
    //录像配置
    public static final String LOCAL_CONFIG_RECORD = "recordConfigEnable";
    //上报时间
    public static final String LOCAL_CONFIG_HOURREPORTING = "hourrePorting";
    //灯光配置
    public static final String LOCAL_CONFIG_LIGHTCONFIGENABLE = "lightConfigEnable";
    //语音请求播报开关
    public static final String LOCAL_CONFIG_VOICE_AUTO = "voiceAuto";
    // 音量播放调节设备入音量设置控制支持情况
    public static final String LOCAL_CONFIG_INVOLUMECTRENABLE = "involCtrSupportEnable";
    // 音量播放调节设备出音量设置控制支持情况
    public static final String LOCAL_CONFIG_OUTVOLUMECTRENABLE = "outvolCtrSupportEnable";

    //记录WIFI
    public static final String CONFIG_SUPPORT_WIFI = "netWifiEnable";

    //云升级限制
    public static final String CONFIG_LIMIT_REPORT = "limitReport";

    //联动地址
    public static final String CONFIG_INTELLEC_LINK = "intellecLink";

    //录像块新查询录像段是否支持
    public static final String CONFIG_NEW_PRE_RECORD_LIST_ENABLE = "newPreRecordListEnable";
    //其他支持的查询录像段
    public static final String CONFIG_PRE_RECORD_LIST_ENABLE = "preRecordListEnable";

    //播放方式
    public static final String CONFIG_PLAY_RECORDTYPE = "playByRecordType";

    // 设备获取全部PTZ开关
    public static final String CONFIG_ALL_PTZ_ABILITY_ENABLE = "getAllPTZAbility";

    // 报警类型多选
    public static final String CONFIG_NEW_ALERT_SET_ENABLE = "newAlertEnable";
    // 报警拍照数
    public static final String CONFIG_OLD_ALERT_SET_ENABLE = "oldAlertEnable";
    //查询设备当前SIM卡是否存在功能开关
    public static final String CONFIG_SIM_DETECTION_ABILITY_ENABLE = "getSIMDetectionAbility";
    //查询定时唤醒功能开关
    public static final String CONFIG_TIMED_WAKEUP_DETECTION_ABILITY_ENABLE = "geTimedWakeupDetectionAbility";
    //查询红外移动侦测唤醒功能开关
    public static final String CONFIG_PIR_DETECTION_ABILITY_ENABLE = "getPirDetectionAbility";
    //4G卡协议查询能力集
    public static final String CONFIG_NET4G_ENABLE = "supportnet4g";
    //查询设备是否支持超低功耗保护的功能开关
    public static final String CONFIG_LOW_POWER_PROTECT_ABILITY_ENABLE = "getLowPowerProtectAbility";

    //WIFI配对开关
    public static final String CONFIG_WIFI_ONCE_CONFIG_ENABLE = "WifiOnceConfig";
    //门禁control开关
    public static final String CONFIG_CAR_ENABLE = "carPlayEnable";
    /**
     * "personPlayEnable" differs from "identifyPersonEnable" further down, just as "carPlayEnable"
     * differs from "identifyCarEnable". The two pairs do not share entries.
     */
    public static final String CONFIG_PERSON_ENABLE = "personPlayEnable";
    //capture获取录像文件最后录像时间
    public static final String CONFIG_PLAYBACK_FILE = "playBackFile";
    /**
     * "playBackDownload" and "playBackFile" are separate keys that share only a prefix.
     */
    public static final String CONFIG_PLAYBACK_DOWNLOAD = "playBackDownload";

    //增加获取手机到车机MDI多路回传的功能开关
    public static final String CONFIG_CHANNEL_MAINTANIN_ENABLE = "channelMaintainEnable";
    /**
     * The week and year variants extend "channelMaintain" with a suffix, which gives three
     * distinct keys for three separate entries.
     */
    public static final String CONFIG_CHANNEL_MAINTANIN_WEEK_ENABLE = "channelMaintainWeekEnable";
    public static final String CONFIG_CHANNEL_MAINTANIN_YEAR_ENABLE = "channelMaintainYearEnable";
    //通道智能开关
    public static final String CONFIG_CHANNEL_ENABLE_INTEL = "enableIntel";

    //设备开关机
    public static final String CONFIG_SOFT_SHUTDOWN = "softShutdownEnable";
    /**
     * "autoReboot" has no "Enable" suffix, unlike "softShutdownEnable" above. Key names here
     * follow no single pattern, so a key cannot be derived from a feature name and must be taken
     * from these constants.
     */
    public static final String CONFIG_AUTO_REBOOT ="autoReboot";
    //查询体征分析
    public static final String CONFIG_DAY_RECORD ="dayRecord";
    //设备日志上传
    public static final String CONFIG_DEVICE_UPLOADLOG ="deviceUploadLog";
    //WIFI指示灯
    public static final String CONFIG_WIFI_LIGHT ="wifiLightEnable";
    //查询设备维护状态接口公共接口能力集
    public static final String CONFIG_MAINTAIN_ABILITY ="maintainAbility";

    // 转向灯开关
    public static final String CONFIG_DIRECTION_ENABLE ="directionEnable";
    //联动雨刷 白光灯 转向灯 趋向灯
    public static final String CONFIG_LINK_ACTION_ENABLE ="linkActionEnable";
    //UTC日期
    public static final String CONFIG_UTC_DAY_ENABLE ="utcDayEnable";
    //切换延时
    public static final String CONFIG_SWITCH_DELAY ="switchingDelay";
    //获得设备绑卡状态
    public static final int BIND_STATUS_BOUND = 1;

    //查询黑匣子报警或者全天候模式下是否播放提示音
    public static final String CONFIG_ALERT_SOUND_ENABLE ="alertSoundAbility";

    //查询设备打开声音时，是否默认打开前向监听
    public static final String CONFIG_FRONT_TALK = "talkFrontTalk";
    //查询是否支持车辆、人形识别
    public static final String CONFIG_IDENTITY_CAR_ENABLE = "identifyCarEnable";
    /**
     * These identify keys pair with the car and person play keys above but are different strings.
     */
    public static final String CONFIG_IDENTITY_PERSON_ENABLE = "identifyPersonEnable";

    // 查询高清录像分段时间段
    public static final String CONFIG_VIDEO_BLOCK_TIME_ENABLE = "videoBlockTimeEnable";
    /**
     * "suportCGI" must stay spelled as it is, because changing a letter changes the key itself.
     */
    public static final String CONFIG_SUPPORT_CGI = "suportCGI";
    public static final String CONFIG_SUPPORT_TALKRESULE = "talkResultEnable";
    //开关配置项
    public static final String CONFIG_FRAME_EXTRACT_ENABLE = "frameExtractEnable";                  //抽帧
    public static final String CONFIG_QUICKFOCUS_ENABLE = "quickFocusEnable";                        //快速调焦
    public static final String CONFIG_ZOOM_ENABLE = "zoomEnable";                                //数字缩放
    public static final String CONFIG_WHITE_LIGHT_ENABLE = "whiteLightEnable";                          //白光灯
    public static final String CONFIG_DEVICE_SPEECH_ENABLE = "deviceSpeechEnable";                               //语音
    public static final String CONFIG_CUSTOM_ALERT_ENABLE = "customAlertToneEnable";                         //自定义提示音
    /**
     * "newCloudUpdateEnable", "cloudUpdateEnable" and "cloudUpgradeEnable" below are three
     * distinct keys, so setting one leaves the others untouched.
     */
    public static final String CONFIG_NEW_CLOUD_UPDATE_ENABLE = "newCloudUpdateEnable";     //云升级
    public static final String CONFIG_WIFIRSSI_ENABLE = "wifiRssiEnable";                               //wifi 信号
    public static final String CONFIG_SNAP_ENABLE = "snapEnable";                                    //巡航快照

    public static final String CONFIG_SPLUS_ENABLE = "sPlusEnable";                                    //超级预监

    public static final String CONFIG_DEVICE_CALL_ENABLE = "deviceCall";                                    //对讲

    public static final String CONFIG_INFRAREDMODE_ENABLE = "infraredModeEnable";                                    //红外模式
    public static final String CONFIG_VIDEOENCODEENABLE = "videoEncodeEnable";                                    //视频编码能力集
    public static final String CONFIG_AUDIO_SAMPLERATE_ENABLE = "audioSampleRateEnable";    //音频采样率
    public static final String CONFIG_APERTURE_ENABLE = "apertureEnable";    //光圈设置
    public static final String CONFIG_SMART_LIGHT = "smartWhiteLight";    //智能灯光
    /**
     * "smartWhiteLight", "smartWhiteLightEnable", "whiteLightEnable" and "linkSmartWihteLight"
     * above are four separate keys, even though their names overlap.
     */
    public static final String CONFIG_SMART_WHITELIGHT_ENABLE = "smartWhiteLightEnable";    //智能白光灯开关
    public static final String CONFIG_PWM_ARBITRARILY = "pwmArbitrarily";    //PWM任意调节
    public static final String CONFIG_RECORD_TOTAL_TIME_ENABLE = "recordTotalTimeEnable";    //查询最早，最新录像时间
    public static final String CONFIG_CLOUD_UPDATE_ENABLE = "cloudUpdateEnable";    //开启老云升级逻辑
    public static final String CONFIG_CHECKUPDATE = "cloudUpgradeEnable";    //检查云升级
    /**
     * "videoBlockEnable" and "videoBlockTimeEnable" above are separate keys.
     */
    public static final String CONFIG_VIDEOO_BLOCK_ENABLE = "videoBlockEnable";    //录像分块
    /**
     * "lightConfig" differs from LOCAL_CONFIG_LIGHTCONFIGENABLE ("lightConfigEnable"), so the two
     * entries are independent.
     */
    public static final String CONFIG_LIGHT_CONFIG = "lightConfig";    //紧急报警灯
    public static final String CONFIG_CRUISE_ENABLE = "cruiseEnable";               //巡航
    public static final String CONFIG_PTZ_RESET_ENABLE = "ptzResetEnable";     //球机回中
    public static final String CONFIG_PRESET_ENABLE = "presetEnable";         //预置位
    public static final String CONFIG_PTZ_REAL_POS_ENABLE = "ptzRealPosEnable";         //球机实时位置
    /**
     * "volumeCtr" is a third key, separate from the local in-volume and out-volume keys
     * "involCtrSupportEnable" and "outvolCtrSupportEnable".
     */
    public static final String CONFIG_VOLUME_CTR = "volumeCtr";
    public static final String CONFIG_HD_TEMPLATE_ENABLE = "hdTemplateEnable";     //组合模式
    public static final String CONFIG_LINK_SOUND_ENABLE = "linkSoundEnable";         //设置声音联动开关
    /**
     * CONFIG_PERSET_ENABLE has the same string as CONFIG_PRESET_ENABLE, "presetEnable", so both
     * names refer to one entry, and editing only one of them would split them apart.
     */
    public static final String CONFIG_PERSET_ENABLE = "presetEnable";         //预置位
    public static final String CONFIG_SMART_MUTE_ENABLE = "smartMuteEnable";// 智能静音开关

    // 设置红外感应开关
    public static final String CONFIG_RED_LIGHT_ENABLE = "redLightEnable";
    // 设置红外感应开关
    public static final String CONFIG_FARRED_LIGHT_ENABLE = "farRedLightEnable";
    // 设置红外自动调节开关
    public static final String CONFIG_REDLIGHT_AUTOMATIC_ENABLE = "lightAutomaticEnable";
    // 雨刷开关
    public static final String CONFIG_WIPER_ENABLE = "wiperEnable";


    /**
     * "sdDiskEnable" is one more standalone switch key that matches no other constant here.
     */
    public static final String CONFIG_SD_DISK_ENABLE = "sdDiskEnable";          //sd卡

    //动检联动报警
    public static final String CONFIG_DYNAMIC_INSPECTION_LINKGUARDSOUND_ENABLE = "dynamicInspectionLinkguardSound";
    public static final String CONFIG_DYNAMIC_INSPECTION_SNAP_ENABLE = "dynamicInspectionSnapEnable";
    public static final String CONFIG_DYNAMIC_INSPECTION_LINKTRACK_ENABLE = "dynamicInspectionLinkTrack";
    public static final String CONFIG_DYNAMIC_INSPECTION_WHITELIGHT_ENABLE = "dynamicInspectionWhiteLightEnable";
    public static final String CONFIG_DYNAMIC_INSPECTION_REDANDBLUELIGHT_ENABLE ="dynamicInspectionRedAndBlueLightEnable";
    /**
     * "faceAlarmEnable" sits with the motion-detection link keys but lacks their
     * "dynamicInspection" prefix, so it is its own entry.
     */
    public static final String CONFIG_FACE_ALARM_ENABLE = "faceAlarmEnable"; //人脸抓拍

    //音视频
    public static final String CONFIG_TALK_PARAM = "talkParamAbility";

}
