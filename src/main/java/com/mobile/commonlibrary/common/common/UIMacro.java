/*
 * Holds the app's shared codes as static fields of one class: intent actions, device and product
 * type strings, push and MQTT message codes, server and P2P error codes, player, disk and alarm
 * states, PTZ and parameter commands, and capability keys. Nothing here runs logic; other classes
 * read the fields directly. Most fields are compile-time constants, which Java copies into every
 * class that uses them, so changing a value needs those classes recompiled too. A few fields are
 * not final and act as process-wide settings that any class can read or overwrite.
 */
package com.mobile.commonlibrary.common.common;

/**
 * @Description:记录所有宏
 */
@SuppressWarnings("ALL")
public class UIMacro {

    /**
     * Intent actions match only on the exact string, so a sender and its receiver must both use
     * these fields rather than retyping the text.
     */
    public static final String ACTION_DOWNLOAD_PIC = "dranonix.intent.action.DOWNLOAD_ALARM_PIC";//下载报警图片
    public static final String ACTION_UPDATE_ALARM_PIC = "dranonix.intent.action.UPDATE_ALARM_PIC";//更新报警图片

    /**
     * Device type codes are two-digit strings compared as text, so "6" never equals "06". The
     * values run from 05 to 12, with domestic, international and OEM variants interleaved rather
     * than in field order.
     */
    public static final String DOMESTIC_OEM_MULTI = "06";//国内OEM多通道类型
    public static final String DOMESTIC_NVR = "09";//国内NVR设备类型
    public static final String GJ_OEM_MULTI = "08";//国际Oem多通道类型
    public static final String DOMESTIC_OEM_NVR = "10";//国内OEM单通道NVR设备类型
    public static final String GJ_MULTI = "07";//国际多通道类型
    public static final String GJ_NVR = "11";//国际单通道NVR设备类型
    public static final String DOMESTIC_MULTI = "05";//国内多通道类型
    public static final String GJ_OEM_NVR = "12";//国际OEM单通道NVR设备类型


    /**
     * Not final and starts as true, so any class can switch touch interception for the whole
     * process, and every reader sees the last value written.
     */
    public static boolean IS_INTERCEPT_TOUCH = true;
    /**
     * Screen split styles: 0 is the small window, 1 splits left and right, 2 splits top and
     * bottom.
     */
    public static final int SCREEN_STYLE_SMALL_WINDOW = 0;//小窗口
    public static final int SCREEN_STYLE_LEFT_RIGHT = 1;//左右分屏
    public static final int SCREEN_STYLE_UP_DOWN = 2;//上下分屏
    /**
     * Not final and not initialised, so it reads 0 until some class assigns the phone's network
     * state.
     */
    public static int PHONE_NET_STATE;

    /**
     * Ad display flags: 0 shows the ad, and the other states are the negative values -1, -3 and
     * -4.
     */
    public static final int IS_SHOW_AD = 0;
    public static final int IS_NOT_SHOW_AD = -1;    //点击广告不再显示
    public static final int IS_PLAYBACK_HIDE_ROTE_CODE = -3;
    public static final int IS_SHOW_ZERO_RATE_CODE = -4;

    /**
     * Dialog types are spaced by ten (10, 20, 30, 40), one for each personal field the dialog
     * edits.
     */
    public static final int DIALOG_TYPE_NAME = 10;
    public static final int DIALOG_TYPE_ID_CARD = 20;
    public static final int DIALOG_TYPE_ADDRESS = 30;
    public static final int DIALOG_TYPE_COMPANY = 40;


    /**
     * 0x02 is 2, the result code returned from the peripheral alarm-sound dialog.
     */
    public static final int EXTERNAL_DEV_RESULT_CODE_AUDIO = 0x02;//外设警告音对话框返回


    public static final int CLOUD_PACKAGETYPE_NOMAL = 0;//云套餐类型:常规
    public static final int CLOUD_PACKAGETYPE_FOCUS = 1;//云套餐类型:专注
    public static final int CLOUD_PACKAGETYPE_SILENT = 2;//云套餐类型:静默


    /**
     * Fingerprint states sit in one block: 1021 while waiting, 1022 once verified, 1023 when not
     * verified.
     */
    public static final int FINGERPRINT_DOWN = 1022;    //指纹已验证
    public static final int FINGERPRINT_UP = 1023;    //指纹未验证
    public static final int FINGERPRINT_WATING_DOWN = 1021;    //等待指纹认证

    /**
     * KEY_WEB_URL is a string key and TAG_WEB_URL an int tag. Page tags use two ranges that never
     * overlap: 100–103 for web, help, manual and device pages, and 0–6 for the no-network and
     * privacy pages.
     */
    public static final String KEY_WEB_URL = "WEB_URL";
    public static final int TAG_WEB_URL = 100;
    public static final int TAG_PERMISSION_HELP = 101; //帮助反馈
    public static final int TAG_PRODUCT_MANUAL = 102;  //产品手册
    public static final int TAG_DEVICE_WEB = 103;      //设备界面
    public static final int TAG_NO_NETWORK = 0;      //无网络
    public static final int TAG_PRIVACY_STATEMENT = 1;      //隐私声明
    public static final int TAG_USER_AGREEMENT = 2;      //用户协议
    public static final int TAG_PRIVACY_SDK = 3;      //第三方SDK
    public static final int TAG_PRIVACY_PERMISSIONS = 4;      //权限说明
    public static final int TAG_PERSONAL_INFO_LIST = 5;      //个人信息清单
    public static final int TAG_PRIVACY_LIST = 6;      //信息清单


    /**
     * Text names for the device kinds; the numeric device type codes follow separately below.
     */
    public static final String NVR_TYPE_NAME = "NVR";//NVR设备
    public static final String IPC_TYPE_NAME = "IPC";//IPC设备
    public static final String MULTI_TYPE_NAME = "MULTI";//多通道设备

    /**
     * Written in different bases: NVR is decimal 12 and IPC is 0x04, which is 4.
     */
    public static final int DEVICETYPE_NVR = 12;//设备类型:NVR
    public static final int DEVICETYPE_IPC = 0x04;//设备类型:IPC


    /**
     * In decimal these hex codes are 10001, 10002, 10005 and 10003, so they share one numbering
     * with the decimal push and command codes 10006 to 10014 below.
     */
    public final static int JPUSH_MESSAGE_MODIFY_PWD = 0x2711;//修改密码
    public final static int JPUSH_MESSAGE_UNREGISTER = 0x2712;//删除账号
    public final static int JPUSH_MESSAGE_REQUEST_SHARE_DEVICE = 0x2715;//请求分享设备
    public final static int JPUSH_MESSAGE_CANCEL_AUTHORIZATION = 0x2713;//取消授权


    /**
     * Sharing-revocation and deletion commands continue the push numbering at 10006, 10007 and
     * 10008.
     */
    public final static int CMD_REQUEST_CANCEL_SHARE_DEVICE_P2P = 10006;//取消p2p共享权限
    public final static int CMD_REQUEST_CANCEL_SHARE_DEVICE_ALI = 10007;//取消阿里共享权限
    public final static int CMD_REQUEST_DELETE_P2P_DEVICE = 10008;//该设备已经删除

    public final static int JPUSH_MESSAGE_REQUEST_RESETBIND_INFO = 10009;//服务器信息重置请求
    public final static int JPUSH_MESSAGE_ALI_UPDATETO_P2PPRO = 10010;//租户信息重置接口
    public final static int JPUSH_MESSAGE_BINDDEVICE = 10011;//此设备被绑定
    public final static int JPUSH_MESSAGE_TRANSFERDEVICE = 10012;//设备转移
    /**
     * Keys for reading fields out of push data; they must match the payload's key text exactly,
     * including case.
     */
    public final static String JPUSH_MESSAGE_KEY_DATA_PHONEID = "phoneId";//推送数据键:手机ID
    public final static String JPUSH_MESSAGE_KEY_DATA_USERID = "userId";//推送数据键:用户ID
    /**
     * Log upload uses 20001, well above the 10001–10014 block, so it can never collide with those
     * codes.
     */
    public final static int JPUSH_MESSAGE_LOG_UPLOAD = 20001;//日志上传

    public static final String JPUSH_MESSAGE_KEY_PROTOCOL_OPTION = "optionProtocol";
    /**
     * MQTT QR-code messages carry on the same sequence as 10013 and 10014.
     */
    public static final int MQTT_MESSAGE_QRCODE_IS_SCANNING = 10013;//二维码可能在被扫描;
    public static final int MQTT_MESSAGE_QRCODE_RESULT = 10014;//二维码结果

    //消息发送方式
    public static final int TDMessageSendType_JPush = 0;
    public static final int TDMessageSendType_Mqtt = 1;
    /**
     * The value 2 means the message goes out over both channels, next to 0 for push alone and 1
     * for MQTT alone.
     */
    public static final int TDMessageSendType_JPush_Mqtt = 2;


    public final static int DEVICE_START_NOT_ACTIVATION = 0;    //未激活
    public final static int DEVICE_START_HAS_ACTIVATION = 1;    //已激活

    /**
     * Strength codes rise with strength, 1001 weak to 1003 strong, so comparing the numbers orders
     * the levels.
     */
    public final static int PASSWORD_LEVEL_WEEK = 1001;//弱密码
    public final static int PASSWORD_LEVEL_MEDIUM = 1002;    //中密码
    public final static int PASSWORD_LEVEL_STRONG = 1003;    //强密码

    /**
     * 设备预置点值
     */
    public final static int REQUEST_PRESETTING = 116;//获取预置点
    /**
     * PTZ command values: 105 and 106 lengthen and shorten, 107 and 108 focus near and far, 115
     * and 116 set and fetch a preset, and 124 starts a cruise.
     */
    public final static int PRESETTING = 115;//预置点
    public final static int FOCUS_FAR = 108;//变远
    public final static int FOCUS_NEAR = 107;//变近
    public final static int SHORTEN = 106;//调短
    public final static int LARGEN = 105;//调长
    public final static int STARTCRUISE = 124;//开始巡航
    public final static int COMMON_CMD_RED_LIGHT = 7;        //下拉红外
    public static final int PASSWORD_DEFAULT = 3001;        //默认密码
    public static final int PASSWORD_NOT_ALLOW = 3002;        //密码不允许通过,设备密码试图接口

    /**
     * Default ability string made of four colon-separated fields; the boolean defaults below are
     * separate constants.
     */
    public static final String AUTH_ABILITY_DEFAULT = "1:1:0:0";
    public static final boolean AUTH_DEFAULT_HARDPLAY = true;
    public static final boolean AUTH_DEFAULT_VC = true;
    public static final boolean AUTH_DEFAULT_FRONTTALK = false;
    public static final boolean AUTH_DEFAULT_PTZ = true;
    public static final boolean AUTH_DEFAULT_TALK = true;
    public static final boolean AUTH_DEFAULT_REALPLAY = true;

    /**
     * Operation results: 0 means success and each failure has its own negative code, for example
     * -31 when the IP already exists and -32 when the P2P device already exists.
     */
    public static final int ERROR_DB_EXIST = -10;
    public static final int ERROR_MAX_MESSAGE = -20;
    public static final int ERROR_PHONE_NUM = -37;//手机号码错误
    public static final int ERROR_RET_OPERATE_ADD_FAIL = -1;//添加失败
    public static final int ERROR_RET_OPERATE_ADD_SUCCESS = 0;//成功
    public static final int ERROR_RET_OPERATE_ADD_EXIST = -30;//已添加
    public static final int ERROR_RET_OPERATE_DEVICE_IP_EXIST = -31;//IP已存在
    public static final int ERROR_RET_OPERATE_DEVICE_EXIST = -32;//p2p已存在
    public static final int ERROR_NO_PERSSION = -16;//没有权限
    public static final int ERROR_USER_EXIST = -17;//用户已存在

    /**
     * Disk states: -2 means no card, -1 a failed format, 0 to 5 the normal and error states, and
     * 100 formatting in progress. 100 lies far outside the other values, so it cannot be mistaken
     * for any of them.
     */
    public static final int DISK_FORMAT_FAILED = -1;    //格式化失败错误码
    public static final int DISK_NO_FORMAT = 0; //硬盘未格式化
    public static final int DISK_FORMATED = 1; //硬盘成功格式化并可使用
    public static final int DISK_HOLD = 2; //硬盘挂载
    public static final int DISK_READING = 3;//硬盘读取
    public static final int DISK_SD_ERROR = 4;//硬盘错误
    public static final int DISK_SD_ERROR_P2P = 5;//p2p错误
    public static final int DISK_NO_CARD = -2;
    public static final int DISK_FORMATTING = 100;  //正在格式化

    public static final int ALARM_OFF = 0;          //警报关闭
    public static final int ALARM_ON = 1;          //警报开启

    /**
     * Parameter command codes in hex: alarm enable is set with 1 and read with 2, common
     * parameters set with 0x11 (17) and read with 0x12 (18), light settings set with 0x3C (60) and
     * read with 0x3D (61), and alarm linkage set with 0x14 (20) and read with 0x1A (26).
     */
    public static final int GET_ALARM_ENABLE = 0x2;     //获取开关量
    public static final int SET_ALARM_ENABLE = 0x1;     //设置开关量
    public static final int GET_ALARM_CONFIG = 0x1A;    //获取报警联动
    public static final int SET_ALARM_LINK = 0x14;     //设置报警联动
    public static final int GET_LIGHT_CONFIG = 0x3D;     //获取灯光设置
    public static final int SET_LIGHT_CONFIG = 0x3C;     //设置灯光设置
    public static final int SET_COMMON_PARA = 0x11;//设置共有参数
    public static final int GET_COMMON_PARA = 0x12;  //获取共有参数


    /**
     * The old type is 1 and the new type 0, so an int field left at its default of 0 reads as the
     * new smart IPC.
     */
    public static final int OLD_SAMRT_IPC_TYPE = 0x01;    //旧智算IPC
    public static final int NEW_SAMRT_IPC_TYPE = 0x00;    //新智算IPC

    /**
     * 0x04 is 4, the alarm-linkage option that plays back a recording of on-site sound.
     */
    public static final int ALARM_LINK_PLAY_AUDIO_RECORD = 0x04;    //播放现场声音录音

    /**
     * Directions: the four sides run clockwise from left (left 1, up 2, right 3, down 4) and the
     * diagonals run clockwise from upper-left (upper-left 5, upper-right 6, lower-right 7,
     * lower-left 8).
     */
    public final static int TO_LEFTUP = 0x05;               //左上
    public final static int TO_UP = 0x02;               //上
    public final static int TO_RIGHTUP = 0x06;         //右上
    public final static int TO_LEFT = 0x01;              //左
    public final static int TO_RIGHT = 0x03;              //右
    public final static int TO_LEFTDOWN = 0x08;             //左下
    public final static int TO_DOWN = 0x04;               //下
    public final static int TO_RIGHTDOWN = 0x07;             //右下

    /**
     * Click and all continue after the eight directions as 9 and 10, so they never clash with a
     * direction code.
     */
    public final static int TO_CLICK = 9;               //点击
    public final static int TO_All = 10;               //全部

    public final static int LEFT_RIGHT_MOVE = 0;           //左右滑动
    public final static int LEFT_RIGHT_CLICK = 1;           //左右点击

    /**
     * The combined gesture value 3 equals the bitwise OR of zoom (1) and 3D (2).
     */
    public final static int PANEL_GESTURE_TYPE_ZOOM = 1;                //缩放手势
    public final static int PANEL_GESTURE_TYPE_3D = 2;                //3d手势
    public final static int PANEL_GESTURE_TYPE_ZOOM_3D = 3;                //缩放和3d手势
    /**
     * Selection types are spaced by hundreds, from 100 for the face library up to 500 for country.
     */
    public static final int SELECT_TYPE_FACE_LIB = 100;    //选择类型--人脸库
    public static final int SELECT_TYPE_NOTIONS = 200;    //选择类型--民族
    public static final int SELECT_TYPE_CARD = 300;    //选择类型--证件
    public static final int SELECT_TYPE_SEX = 400;    //选择性别
    public static final int SELECT_TYPE_COUNTRY = 500;    //选择国家

    /**
     * Update targets 1 to 4: a channel, a host, the current control host, and a shared channel.
     */
    public static final int UP_DATA_CHANNEL = 1;//更新通道
    public static final int UP_DATA_HOST = 2;//更新主机
    public static final int UP_DATA_CURRENT_HOST = 3;//更新控制主机（当前主机）
    public static final int UP_DATA_SHARE_CHHANNEL = 4;//更新分享通道

    public final static int MSG_REFRESH_CHANNEL_NAME = 3001;         //刷新通道名称
    public final static int PICTURE_FILE = 1;                  //图片文件
    public final static int RECORD_FILE = 0;                  //录像文件
    public final static int EXT_RECOTD = 1;                  //外远级录像
    public final static int PRE_RECORD = 0;                  //预录像


    public final static int TD_CHANNEL_NEED_FOCUS_UPDATE = 13;                  //通道焦段更新

    /**
     * Player states 0 to 5, plus 7 for the last frame and -1 for an error. The separate success
     * code 140001 lies far outside that range.
     */
    public final static int PLAYER_NO_VIDEO = 0;
    public final static int PLAYER_START_PLAY = 1;              //开始播放
    public final static int PLAYER_PLAY_SUCESS = 2;              //播放成功
	public final static int PLAYER_PLAY_SUCESS_ALI = 140001;              //播放成功
    public final static int PLAYER_PLAY_FAILED = 3;              //播放失败
    public final static int PLAYER_UNLINE = 4;              //不在线
    public final static int PLAYER_ERROR_STATE = -1;              //播放出错
    public final static int PLAYER_MESSAGE = 5;
	public final static int PLAYER_LAST_FRAME = 7;//最后一帧

    /**
     * 0x0B is 11 for video wake-up and 0x0C is 12 for video sleep, just after the small player
     * states.
     */
    public final static int PLAYER_VIDEO_WAKEUP = 0x0B;              //视频唤醒
    public final static int PLAYER_VIDEO_FREE = 0x0C;              //视频休眠

    //播放错误码
    public final static int ERROR_PLAY_CODE_PLAY_LOADING = 0;
    /**
     * Playback error codes run from 0 (loading) to 16 without gaps. The three cloud-storage cases
     * take the last values, 14 to 16.
     */
    public final static int ERROR_PLAY_CODE_PLAY_TOO_LONG_TIME_IN_SCREEN = 1;
    public final static int ERROR_PLAY_CODE_PLAY_TOO_LONG_TIME_OUT_SCREEN = 2;
    public final static int ERROR_PLAY_CODE_PLAY_NO_INTERNET = 3;
    public final static int ERROR_PLAY_CODE_PLAY_DEVICE_OFFLINE = 4;
    public final static int ERROR_PLAY_CODE_AUTH_ERROR = 5;
    public final static int ERROR_PLAY_CODE_STOP = 6;
    public final static int ERROR_PLAY_CODE_PLAY_NO_SD = 7;
    public final static int ERROR_PLAY_CODE_PLAY_NO_FILE = 8;
    public final static int ERROR_PLAY_CODE_PLAY_OVER = 9;
    public final static int ERROR_PLAY_CODE_LOADING_FAILED = 10;
    public final static int ERROR_PLAY_CODE_PLAYBACK_FAILED = 11;
    public final static int ERROR_PLAY_SOFT_SHUT_DOWN = 12;
    public final static int ERROR_PLAY_CODE_CURRENTTIME_NO_FILE = 13;
    public final static int ERROR_PLAY_CODE_PLAY_NO_CLOUD_STORAGE = 14;
    public final static int ERROR_PLAY_CODE_PLAY_CLOUD_STORAGE_EXPIRE = 15;
    public final static int ERROR_PLAY_CODE_PLAY_IS_ONLY_CLOUD_STORAGE_NO_FILE = 16;


	/**
	 * Upper limits of 512 channels and 200 devices; the most video panes is 16, the same as the
	 * largest layout below.
	 */
	public final static int MAX_CHANNEL = 512;
    public final static int MAX_DEVICE = 200;
    public final static int MAX_VIDEO_SCREEN_NUM = 16;

    /**
     * Pane counts are the squares of grid sides 1 to 4: 1×1, 2×2, 3×3 and 4×4.
     */
    public final static int VIDEO_SCREEN_ONE = 1;
    public final static int VIDEO_SCREEN_FOUR = 4;
    public final static int VIDEO_SCREEN_NINE = 9;
    public final static int VIDEO_SCREEN_SIXTEEN = 16;

    public final static int VIDEO_ENCRYPT = 8;

    /**
     * Wi-Fi setup modes: 1 through an access point, 2 over Wi-Fi, 3 over a cable.
     */
    public final static int WIFI_DEVICE_BY_AP = 1;  //通过AP配置
    public final static int WIFI_DEVICE_BY_WIFI = 2; //通过WIFI配置
    public final static int WIFI_DEVICE_BY_CABLE = 3; //通过有线配置

    /**
     * The image-download failure codes and the big-picture modes below follow the same order: 1
     * for the small image, 2 for the full or big image, 3 for the compare or base image.
     */
    public final static int FULL_IMG_DOWN_FAILED = 2;  //全景图下载失败
    public final static int SMALL_IMG_DOWN_FAILED = 1;  //小图
    public final static int COMPARE_BASE_IMG_DOWN_FAILED = 0X03;  //比对图异常

    public final static int SHOW_BIG_PIC_SMALL = 1;
    public final static int SHOW_BIG_PIC_BIG = 2;
    public final static int SHOW_BIG_PIC_BASE = 3;

    /**
     * 1376258 is 0x150002 in hex.
     */
    public final static int FACE_ALARM_COMPARE_ALARM = 1376258;//人脸比对报警

    /**
     * App download sources: 0 the app market, 1 Google Play, 2 a direct URL.
     */
    public final static int DOWNLOADTYPE_MARKET = 0;//应用下载类型,应用市场
    public final static int DOWNLOADTYPE_GOOGLEPLAY = 1;//应用下载类型,GooglePlay
    public final static int DOWNLOADTYPE_URL = 2;//应用下载类型,URL

    /**
     * Version flags for this check and the cloud check below: 0 means no new version and 1 means
     * one was found.
     */
    public final static int DEV_HAVE_NO_NEW_VERSION = 0;    //没有新版本
    public final static int DEV_HAVE_NEW_VERSION = 1;    //有新版本

    public final static int CLOUD_UPDATE_NO_VERSION = 0;    //服务器未获取到最新版本
    public final static int CLOUD_UPDATE_HAS_VERSION = 1;    //服务器获取到最新版本

    public final static int SPLIT_SNAP = 1;              //拼接快照
    public final static int NOT_SPLIT_SNAP = 0;              //不拼接快照


    //TD设备变更类型
    public final static int UN_CHANGER = 0;             //数据未变更
    public final static int HAVE_CHANGED = 1;             //变更


    //视频质量
    public final static int LOW_DEFINITION = 0;             //低清
    /**
     * Quality values rise with definition: 0 low, 1 normal, 2 super.
     */
    public final static int MIDDLE_DEFINITION = 1;             //普清
    public final static int SUPER_DEFINITION = 2;             //超清

    /**
     * 按钮状态
     */
    public static final int TO_BACKUP_VALICATE = 1;
    public static final int TO_REDUCT_VALICATE = 2;
    public static final int TO_CLEAR_VALICATE = 0;
    public static final int TO_REGISTER = 0;
    public static final int TO_FIND_PASSWORD = 1;


    //服务器错误码
    public static final int ERROR_PARAM = -7;//参数错误
    /**
     * Server errors are negative. Rate limits run -44 per minute, -45 per hour and -46 per day,
     * with -42 for a general limit and -41 for the daily limit.
     */
    public static final int ERROR_USER_NOT_EXIST = -11;//用户不存在
    public static final int ERROR_PASSWORD = -12;//密码错误
    public static final int ERROR_USER_AGAIN = -13;//用户已经登录
    public static final int ERROR_SAME_USER_LOGIN = -14;//相同用户登录
    public static final int ERROR_USER_INACTIVE = -15;//用户未激活
    public static final int ERROR_VALIDATE_NULL = -21;//验证码为空
    public static final int ERROR_VALIDATE_ERROR = -23;
    public static final int ERROR_DEV_NOT_ONLINE = -22;//设备不在线
    public static final int ERROR_BUSINESS_LIMIT_CONTROL = -42; //业务限制操作
    public static final int ERROR_NOT_SUPPORT_GJ_SMS = -59; //多通道不支持海外短信
    public static final int ERROR_BUSINESS_LIMIT_CONTROL_DAY = -46; //业务限制操作本日已达上限
    public static final int ERROR_BUSINESS_LIMIT_CONTROL_HOUR = -45; //业务限制操作本小时已达上限
    public static final int ERROR_BUSINESS_LIMIT_CONTROL_MINUTE = -44; //业务限制操作本分钟已达上限
    public static final int ERROR_DAY_LIMIT_CONTROL = -41; //业务限制操作本日已达上限
    public static final int SMS_ERROR_LIMIT = -43; //短信发送失败
    public static final int ERROR_OPERATIONS_MORE = -81; // 操作过多
    public static final int ERROR_DEVICE_NOT_SUPPORT = -82; //设备不支持alarm_enable

    /**
     * P2P errors are positive codes, unlike the negative server codes above, so the sign alone
     * tells the two sources apart.
     */
    public static final int ERROR_P2PPRO_DEV_NOT_ONLINE = 105;//设备不在线
    public static final int ERROR_P2PPRO_DEVICE_PASSWORD = 1004;//设备密码错误
    public static final int ERROR_P2PPRO_NOT_SUPPORT = 1005;//不支持
    public static final int ERROR_P2PPRO_DEVICE_TIMEOUT = 2001;//设备超时
    public static final int ERROR_P2PPRO_DEV_SHUT_DOWN = 10005;//设备已关机

    /**
     * Work states: 0 awake, 1 low power, 2 shut down.
     */
    public static final int WORK_STATE_WAKE_UP = 0;//工作状态正常
    public static final int WORK_STATE_LOW_POWER = 1;//工作状态低功耗
    public static final int WORK_STATE_SHUT_DOWN = 2;//工作状态关机

    //设备电源状态
    public static final int DEVICE_POWER_UNKNOW = 1;
    public static final int DEVICE_POWER_CHARGING = 1;
    public static final int DEVICE_POWER_DISCHARGING = 2;
    public static final int DEVICE_POWER_CHARGED = 3;


    /**
     * Ability codes: 1000 to 1010 cover general device features and 2000 to 2001 cover face
     * features. They are listed out of numeric order, with 1005 last.
     */
    public final static int DEV_ABILITY_FACE_CONTROL = 2000;//人脸控制
    public final static int DEV_ABILITY_FACE_ALARM_ENABLE = 2001;//人脸报警使能
    public final static int DEV_ABILITY_ALERT_PLAN = 1000;//移动布防
    public final static int DEV_ABILITY_AUDIO_UPLOAD = 1001; //语音上传
    public final static int DEV_ABILITY_ALARM_SOUND_LINK = 1002; //声光联动
    public final static int DEV_ABILITY_FORMAT_DISK = 1003;  //格式化硬盘
    public final static int DEV_ABILITY_LIGHT_CTRL = 1004; //灯光控制
    public final static int DEV_ABILITY_RED_LIGHT_CTRL = 1006; //红外灯
    public final static int DEV_ABILITY_ALARM_OUTPUT = 1007; //报警推送
    public final static int DEV_ABILITY_PRESETTING = 1008;//预置点
    public final static int DEV_ABILITY_CRUISE = 1009;//巡航
    public final static int DEV_ABILITY_IPC_ALARM_OUTPUT = 1010;//IPC报警输出联动
    public final static int DEV_ABILITY_ALARM_RECORD = 1005;//录像联动

    /**
     * Up to 8 retries of the shared-device password during file playback.
     */
    public final static int MAX_PWD_PLAYBACK_BY_FILE = 8;//文件播放设备分享密码重试次数

    public static String Defaultname = "Default";
    public static String Username = "Admin";
    public static String ServerUsername = "QQ";
    public static String ServerPassword = "QQQQ";
    public static String Password = "1111";

    /**
     * Menu item IDs are compared as strings. The talk entry's value is "MENU_TALK" rather than
     * following the field name, so refer to it through the field.
     */
    public final static String MENU_ID_FISHEYE = "MENU_ID_FISHEYE";
    public final static String MENU_ID_ACTIVE_WARNING = "MENU_ID_ACTIVE_WARNING";
    public final static String MENU_ID_TALK = "MENU_TALK";
    public final static String MENU_ID_PTZ = "MENU_ID_PTZ";
    public final static String MENU_ID_WINDOWSTYLE = "MENU_ID_WINDOWSTYLE";
    public final static String MENU_ID_PLAYBACK = "MENU_ID_PLAYBACK";
    public final static String MENU_ID_CAPTURE = "MENU_ID_CAPTURE";
    public final static String MENU_ID_RECORD = "MENU_ID_RECORD";
    public final static String MENU_ID_VIDEOBLOCK = "MENU_ID_VIDEOBLOCK";
    public final static String MENU_ID_SOFT_SHUTDOWN = "MENU_ID_SOFT_SHUTDOWN";


    /**
     * Device view statuses 0 to 4: connected, ready to play, disconnected, in Wi-Fi AP mode, and
     * not activated.
     */
    public final static int VIEW_DEV_STATUS_CONNECT = 0;//登陆成功
    public final static int VIEW_DEV_STATUS_READY_TO_PLAY = 1;//P2P设备
    public final static int VIEW_DEV_STATUS_DISCONNECT = 2;//登陆失败
    public final static int VIEW_DEV_STATUS_WIFI_AP = 3;
    public final static int VIEW_DEV_STATUS_NO_ACTIVE = 4;


    /**
     * Device list sort orders: 0 by time added, 1 by use count, 2 by name.
     */
    public final static int VIEW_DEV_SORT_ADD_TIME = 0;//根据添加时间进行排序
    public final static int VIEW_DEV_SORT_USE_COUNTS = 1;//根据使用次数进行排序
    public final static int VIEW_DEV_SORT_DEV_NAME = 2;//根据ABCD名称进行排序


    /**
     * Record schedule states: 0 is the default for P2P devices, and 1 and 2 open and close the
     * schedule for IP devices.
     */
    public final static int STORAGE_SCHEDULE_STATE_DEFAULT = 0;//录像计划状态:默认(P2P)
    public final static int STORAGE_SCHEDULE_STATE_OPEN = 1;//录像计划状态:开(IP)
    public final static int STORAGE_SCHEDULE_STATE_CLOSE = 2;//录像计划状态:关(IP)

    /**
     * UI style choices: 0 standard, 1 lite, 2 minimalist.
     */
    public final static int MODEL_SELECT_TYPE_STANDARD = 0;//标准样式
    public final static int MODEL_SELECT_TYPE_LITE = 1;//lite样式
    public final static int MODEL_SELECT_TYPE_MINIMALIST = 2;//极简模式


    /**
     * Login methods numbered 1 to 4: fingerprint, gesture password, account, device code.
     */
    public final static int MODEL_SELECT_FINGERPRINT = 1;//指纹密码 登录
    public final static int MODEL_SELECT_GESTURE_PASSWORD = 2;//手势密码登录
    public final static int MODEL_SELECT_UAER_ACCOUNT = 3;//账户登录
    public final static int MODEL_SELECT_DEVICE_VERTIFY = 4;//设备验证码登录


    /**
     * Time zone sources: 1 system, 2 device, 3 custom.
     */
    public final static int TIMEZONE_SYSTEM = 1;//系统时区
    public final static int TIMEZONE_DEVICE = 2;//设备时区
    public final static int TIMEZONE_CUSTOM = 3;//自定义时区

    /**
     * Tip types: 0 optional, 1 forced, 2 the not-activated notice.
     */
    public final static int TIPTYPE_NOFORCIBLY = 0;//非强制性提示
    public final static int TIPTYPE_FORCIBLY = 1;//强制性提示
    public final static int TIPTYPE_INACTIVE_NOTICE = 2;//未激活提示


    //SD卡维护
    public static final String MAINTENANCE_STR_NEVER = "never";
    /**
     * Maintenance period strings pair by name with the int codes below; for example, "weekly" goes
     * with MAINTENANCE_WEEK, which is 3. Each string must match the expected text exactly,
     * including "dayly".
     */
    public static final String MAINTENANCE_STR_YEAR = "yearly";
    public static final String MAINTENANCE_STR_MONTH = "monthly";
    public static final String MAINTENANCE_STR_WEEK = "weekly";
    public static final String MAINTENANCE_STR_DAY = "dayly";

    /**
     * Maintenance periods run from 0 (never) to 4 (daily), in the same order as the strings above.
     */
    public static final int MAINTENANCE_NEVER = 0;
    public static final int MAINTENANCE_YEAR = 1;
    public static final int MAINTENANCE_MONTH = 2;
    public static final int MAINTENANCE_WEEK = 3;
    public static final int MAINTENANCE_DAY = 4;

    /**
     * 传输协议
     */
    public static final int MTU = 0x02;
    /**
     * Transport check flags: 0x01 for port connectivity and 0x02 for MTU.
     */
    public static final int PORT_CONNECTIVITY = 0x01;

    /**
     * nvr与单通道区分
     */
    public final static String NVRPK = "a1OB7RXgtx7";
    /**
     * Opaque identifiers that tell NVR, gun IPC and NVR channel products apart. They are compared
     * as exact strings, so copy them unchanged.
     */
    public final static String IPCGUNPK = "a1iN2zeFVU9";
    public final static String NVR_CHANNEL_PK = "a1hFbh7GyPD";


    /**
     * 通道移动
     */
    public final static int CHANNEL_MOVE = 0x00;//通道移动
    /**
     * Channel moves: 0 moves a channel, 1 moves it into a group, 2 moves it out, 3 deletes it.
     */
    public final static int CHANNEL_MOVE_IN = 0x01;//移动到某个组
    public final static int CHANNEL_MOVE_OUT = 0x02;//移出某个分组
    public final static int CHANNEL_MOVE_DELETE = 0x03;//删除通道


    /**
     * 网络检测
     */
    public static final int NETWORK_NOCHECK = 1;//尚未检测
    /**
     * Network check progress 1 to 3: not yet checked, checking, finished.
     */
    public static final int NETWORK_CHECKING = 2;//正在检测
    public static final int NETWORK_CHECK_FINISH = 3;//检测完毕

    /**
     * The bandwidth and delay markers are 4 and 8, both outside the check progress values 1 to 3.
     */
    public static final int NETWORK_BANDWIDTH = 4;//网络带宽
    public static final int NETWORK_DELAY = 8;//网络延时


    /**
     * 事件参数
     */
    public final static int EVENT_INPUT = 0x00;//进入区域
    /**
     * Region events 0 to 2: entering, leaving, staying.
     */
    public final static int EVENT_LEAVE = 0x01;//离开区域
    public final static int EVENT_RETENTION = 0x02;//区域停留


    /**
     * 音频录制
     */
    public static final int AUDIO_RECORDING_DEVICE = 0;
    /**
     * Audio recording sources are 0, 4 and 1, listed out of numeric order and not contiguous.
     */
    public static final int AUDIO_RECORDING_MODIFY = 4;
    public static final int AUDIO_RECORDING_USER = 1;


    /**
     * 通道展示风格
     */
    public static final int CHANNEL_STYLE_NUMBER = 0;//编号
    /**
     * Channel display styles 0 to 2: number, name, thumbnail.
     */
    public static final int CHANNEL_STYLE_NAME = 1;//名称
    public static final int CHANNEL_STYLE_THUMBNAIL = 2;//缩略图


    /**
     * 声音类型
     */
    public static final String SOUND_TYPE_SAMPLE = "sample";
    /**
     * Sound types are the plain strings "sample" and "custom".
     */
    public static final String SOUND_TYPE_CUSTOM = "custom";


    /**
     * 联系方式
     */
    public final static int CONTACT_PHONENUM = 0x01;//联系方式--电话号码
    /**
     * Contact kinds: 0x01 for a phone number and 0x02 for email.
     */
    public final static int CONTACT_EMAIL = 0x02;//联系方式--Email

    //意见反馈类型
    public final static int FEEDBACK_TELEPHONE_HOTLINE = 7;
    /**
     * Feedback types continue at 7, 8 and 9.
     */
    public final static int FEEDBACK_ONLINE_TECHNOLOGY = 8;
    public final static int FEEDBACK_TD_AD = 9;


    /**
     * Each source group starts at 1 and values repeat across groups, so a code only has meaning
     * together with the group it came from.
     */
    public final static int FROM_FINGERPRINT = 1;
    public final static int FROM_GESTURE_PASSWORD = 2;
    public final static int FROM_DEVICE_LIST = 3;
    public final static int FROM_CHECK_GESTURE_PWD_TODEVICE = 3;

    public final static int FROM_APP_START = 1;
    public final static int FROM_BACKGROUND = 2;
    public final static int FROM_CHECK_GESTURE_PASSWORD = 3;


    public final static int FROM_WELCOME_TO_LOGIN = 1;
    public final static int FROM_MENU_TO_LOGIN = 2;
    public final static int FROM_MINE_TO_LOGIN = 3;
    public final static int FROM_LOGINVERIFY_TO_LOGIN = 4;
    public final static int FROM_CHECK_GESTURE_TO_LOGIN = 5;
    public final static int FROM_MAIN_TO_LOGIN = 6;


    //客户端切换跳转来源
    public static final int SWITCH_FROM_PUSH_ALARM = 32;
    /**
     * Switch sources mix small codes (0 to 22) with codes in the 30s; several small values repeat
     * between entries, so read a code only in the context that set it.
     */
    public static final int SWITCH_FROM_LOGIN_MENU = 33;
    public static final int SWITCH_FROM_ADD_DEVICE_TO_VIDEOPLAY = 1;//添加设备切换到播放界面
    public static final int SWITCH_FROM_ADD_DEVIDE = 31;//添加设备

    //切换到PT设备播放界面--原Ip检测界面
    public static final int SWITCH_FROM_PT_DEVICE_TO_VIDEOPLAY = 4;
    public static final int SWITCH_FROM_PT_LOGIN_TO_VIDEOPLAY = 2;

    public static final int SWITCH_FROM_ALARM_TO_VIDEOPLAY = 0;
    public static final int SWITCH_FROM_SMART_GUIDE_FAIL_TO_VIDEOPLAY = 10;
    public static final int SWITCH_FROM_ALARM_PLAN = 0;//推送设置--预览
    public static final int SWITCH_FROM_SOUND_UPDATE = 1;//推送设置--声音更新
    public static final int SWITCH_FROM_ALARM_TO_PLAYBACK = 21;//报警播放
    public static final int SWITCH_FROM_ONKEYDOWN = 22;//KEYDAWN切换

    //添加设备方式选择
    public static final int ADD_DEVICE_SELECT_P2P = 2001;
    /**
     * Add-device methods numbered 2001 to 2007: P2P, IP, DDNS, smart, all, active and serial
     * number.
     */
    public static final int ADD_DEVICE_SELECT_IP = 2002;
    public static final int ADD_DEVICE_SELECT_DDNS = 2003;
    public static final int ADD_DEVICE_SELECT_SMART = 2004;
    public static final int ADD_DEVICE_SELECT_ALL = 2005;
    public static final int ADD_DEVICE_SELECT_ACTIVE = 2006;
    public static final int ADD_DEVICE_SELECT_SN = 2007;

    //添加设备失败类型
    public static final int FAILED_TYPE_CONNECTWIFI = 1;
    /**
     * Add-device failure stages 1 to 5: joining Wi-Fi, logging on to the device, setting info,
     * binding, and logging in to the Ali service.
     */
    public static final int FAILED_TYPE_LOGON_DEVICE = 2;
    public static final int FAILED_TYPE_SET_INFO = 3;
    public static final int FAILED_TYPE_BIND_DEVICE = 4;
    public static final int FAILED_TYPE_LOGIN_ALI = 5;



    /**
     * Product type codes are two-digit strings compared as text. The international NVR is "03" and
     * the international IPC "04", the reverse of the domestic order.
     */
    public static final String ALI_PK_PRODUCT_TYPE_DOMESTIC_IPC = "01";
    public static final String ALI_PK_PRODUCT_TYPE_DOMESTIC_NVR = "02";
    public static final String ALI_PK_PRODUCT_TYPE_GJ_IPC = "04";
    public static final String ALI_PK_PRODUCT_TYPE_GJ_NVR = "03";


    public static final int BAIDU_TYPE = 1;
    public static final int DROPBOX_TYPE = 2;
    public static final int ONEDRIVER_TYPE = 3;
    public static final int CUSTOM = 3;

    /**
     * P2P error codes for a device that does not exist (6002) and one that has not passed the
     * activation check (10010).
     */
    public static final int ERROR_P2PPRO_DEV_NOT_EXIST = 6002;
    public static final int ERROR_P2PPRO_DEV_NOT_CHECK_ACTIVATION = 10010;

    /**
     * Not final, starting at 3000, so any class can change the port every other reader sees.
     */
    public static int Port = 3000;

    /**
     * Bind states: 0 unbound, 1 bound by this user, 2 bound by another user.
     */
    public final static int BIND_STATUS_UNBOUND = 0;  //未绑定
    public final static int BIND_STATUS_BOUND = 1;    //已绑定
    public final static int BIND_STATUS_OHTER_BOUND = 2;  //已被他人绑定
    /**
     * Shares -10 with ERROR_DB_EXIST, so one switch cannot use both as case labels, and the value
     * alone does not tell them apart.
     */
    public final static int ERROR_BIND_INFO_NOT_CLEAR = -10;    //该设备需要重置，请长按reset重置后重新初始化

    public static final int CLEAN_ORITATION = 0;

    //========================推送======================

    public static final int TYPE_ALARM_PUSH_ENABLE = 0; //推送接收告警
    /**
     * Alarm kinds numbered 1 to 11; the 0 above is the switch for receiving alarm pushes at all,
     * not an alarm kind.
     */
    public static final int TYPE_MOTION_ALARM = 1; //移动侦测
    public static final int TYPE_LOST_ALARM = 2; //视频丢失
    public static final int TYPE_COVER_ALARM = 3; //视频遮挡
    public static final int TYPE_INTEL_ALARM = 4; //智能分析报警
    public static final int TYPE_ALARMPORT_ALARM = 5; //开关量报警
    public static final int TYPE_HUMAN_BODY_INDUCTION_ALARM = 6; //人体感应报警
    public static final int TYPE_TEMPERATURE_ANOMALY_ALARM = 7; //温度异常报警
    public static final int TYPE_DOOR_ALARM = 8; //门磁报警
    public static final int TYPE_SMOKE_ALARM = 9; //烟雾报警
    public static final int TYPE_HUMAN_INFRARED_SENSOR_ALARM = 10; //人体红外感应
    public static final int TYPE_WATER_OUT_ALARM = 11; //水浸报警

    /**
     * Frame targets: 0 for video play and 1 for file management.
     */
    public static final int MFRAMVIDEOPLAY = 0;
    public static final int MFRAMFIEL_MANAGER = 1;


    /**
     * 2 is the cloud recording download type.
     */
    public static final int DOWNLOAD_RECORD = 2; //云下载录像

    //解码缓冲区满的阈值
    public static final int decodeBufFullTime = 5*60*1000;


    /**
     * Not final, starting at 1, so the talk mode is one process-wide value that any class can
     * change.
     */
    public static int TALK_MODEL = 1;//报警音

    /**
     * Marker string that flags hardware decoding.
     */
    public static final String HW_DECODE_STR = "HW"; //硬解标识



    /*设备能力集字段*/
    public static final String CONFIG_TALK_PARAM = "talkParamAbility"; //呼叫音参数
    /**
     * Capability keys must match the device's ability data exactly, including case. The field
     * names and values differ in places, so refer to the fields rather than the text.
     */
    public static final String CONFIG_TIMEZONE_AND_SUMMERTIME_PARAM = "timeZoneAndSummerTimeAbility"; //时区和夏令时
    public static final String CONFIG_MAINTAIN_ABILITY = "maintainAbility"; //自动维护
    public static final String CONFIG_HOURLY_CHIME = "hourlyChimeEnable"; //整点报时
    public static final String CONFIG_CHECKUPDATE = "cloudUpgradeEnable"; //是否支持云升级
    public static final String CONFIG_LIGHTCONFIGENABLE = "lightConfigEnable"; //灯光配置
    public static final String CONFIG_RECORD = "recordConfigEnable";   //录像配置
    public static final String CONFIG_SPEECH_LIST = "speechUploadEnable";   //语音上传能力集
    public static final String CONFIG_FACE = "faceConfigEnable";   //人脸参数
    public static final String CONFIG_ACTIVE_STRATEGY = "activeStrategy";   //激活策略
    public static final String CONFIG_ACTIVE_SIMMANAGER = "activeSIMManager";  //激活三方集成中心
    public static final String CONFIG_WIFI_LIGHT = "wifiLightEnable";  //是否支持wifi联动
    public static final String CONFIG_VIDEOENCODEENABLE = "videoEncodeEnable";  //是否支持重编码
    public static final String CONFIG_VOLUMECTRENABLE = "volCtrSupportEnable";  //新音量配置
    public static final String CONFIG_WIRELESS_NET_INFO = "wirelessNetInfo";  //无线网络信息
    public static final String CONFIG_ALERT_SET = "alertSetEnable";  //是否支持动态布防设置
    public static final String CONFIG_ALERT_PLAN = "alertPlanEnable";  //是否支持布防计划
    public static final String CONFIG_AUTOMAINTENANCE = "autoMaintenance";  //是否支持自动定时维护
    public static final String CONFIG_SUPPORT_BATTERY_LEVEL_ENABLE = "supportBatteryLevelEnable";  //是否支持电池电量通知
    public static final String CONFIG_OSD = "osd";  //是否支持osd设置
    public static final String CONFIG_VOICE_AUTO = "voiceAuto";//语音播报
    public static final String CONFIG_CHANNELSNENABLE = "channelSNEnable";//是否支持多通道设备序列号
    /**
     * Unlike the other keys, this value starts with a capital letter; since matching is
     * case-sensitive, it must stay as written.
     */
    public static final String CONFIG_DEVICE_CALL = "DeviceCall";//是否支持呼叫振铃sdk
    public static final String CONFIG_VIDEO_BLOCK = "videoBlockEnable";//是否支持视屏遮挡配置
    public static final String CONFIG_ALARM_OUT = "alarmOutEnable"; //报警输出
    public static final String CONFIG_ALARM_MOTION = "alarmMotion";  //移动侦测设置
    public static final String CONFIG_ALARM_COVER = "alarmCover";  //遮挡报警设置
    public static final String CONFIG_ALARM_LOST = "alarmLost";  //视频丢失报警设置
    public static final String CONFIG_ALARM_INTEL = "alarmIntel";  //智能侦测设置
    public static final String CONFIG_ALARM_DYNAMICINSPECTION = "alarDynamicInspection";  //动态检测设置
    public static final String CONFIG_ALARM_CALLBY = "alarmCallBy";  //报警回调支持设置
    /**
     * Alarm port support key, the last of the capability keys.
     */
    public static final String CONFIG_ALARM_PORT = "alarmPort";  //报警端口支持
}
