/*
 * Declares one holder of public static final String constants that name screen actions, playback
 * states, lifecycle moments and ad outcomes. It also declares short category literals such as "DM"
 * and "HM", with key_ and value_ strings beside them. The class has no methods or state, and
 * nothing here links a value to its key or category; those pairings are made wholly by callers.
 * Every field is set from a string literal, so each is a compile-time constant that the compiler
 * copies into the classes that read it, and a changed value reaches a caller only when that caller
 * is recompiled. Comparisons against these strings are exact and case-sensitive, and nothing stops
 * two constants from holding the same text.
 */
package com.mobile.commonlibrary.common.common;

/**
 * 友盟事件
 */
public class YouMeng_Event {

    /**
     * 事件ID
     * */
    public final static String ID_LOGIN = "login";

    /////////////////////////////////////realplay相关//////////////////////
    public final static String KEY_REALPLAY_HM_ONCLICK = "key_realplay_hm_onclick";
    /**
     * The literal drops the EVENT_ part of the field name and starts with value_, so received data
     * carries value_realplay_slide_menu_pause, never the field name.
     */
    public final static String EVENT_VALUE_REALPLAY_SLIDE_MENU_PAUSE = "value_realplay_slide_menu_pause";
    /**
     * One string covers both actions named in the constant, so anything that sees only this value
     * cannot tell which of the two happened.
     */
    public final static String VALUE_REALPLAY_MORE_OR_SORT = "value_realplay_more_or_sort";



    /////////////////////////////////////realplay相关//////////////////////

    /////////////////////////////////////login相关//////////////////////
    public final static String PARAM_LOGIN_JUMP_LOGIN = "login_jump_login";
    /**
     * Unlike most of this class, each login-jump value is its upper-case field name repeated
     * verbatim; because String comparison is case-sensitive, a lower-case spelling would count as
     * a different value.
     */
    public final static String VALUE_LOGIN_JUMP_LOGIN_AUTO_LOGIN_FAILED = "VALUE_LOGIN_JUMP_LOGIN_AUTO_LOGIN_FAILED";
    public final static String VALUE_LOGIN_JUMP_LOGIN_FINGER_LOGIN_FAILED = "VALUE_LOGIN_JUMP_LOGIN_FINGER_LOGIN_FAILED";
    public final static String VALUE_LOGIN_JUMP_LOGIN_GESTURE_LOGIN_FAILED = "VALUE_LOGIN_JUMP_LOGIN_GESTURE_LOGIN_FAILED";
    /**
     * Each reason for going to the login screen is a separate literal, so the reasons stay apart;
     * a new reason needs a string no other constant uses, because nothing here detects a clash.
     */
    public final static String VALUE_LOGIN_JUMP_LOGIN_CANCEL_AUTH = "VALUE_LOGIN_JUMP_LOGIN_CANCEL_AUTH";
    public final static String VALUE_LOGIN_JUMP_LOGIN_INFO_CHANGED = "VALUE_LOGIN_JUMP_LOGIN_INFO_CHANGED";
    public final static String VALUE_LOGIN_JUMP_LOGIN_GESTURE_ACCOUNT = "VALUE_LOGIN_JUMP_LOGIN_GESTURE_ACCOUNT";
    public final static String VALUE_LOGIN_JUMP_LOGIN_FINGER_ACCOUNT = "VALUE_LOGIN_JUMP_LOGIN_FINGER_ACCOUNT";
    public final static String VALUE_LOGIN_JUMP_LOGIN_APP_INVALID = "VALUE_LOGIN_JUMP_LOGIN_APP_INVALID";

    /**
     * This Wi-Fi variant and the plain add-device value below share the VALUE_LOGIN_JUMP_LOGIN_
     * prefix and both end in _ADD_DEVICE, so a suffix test on _ADD_DEVICE accepts both of them.
     */
    public final static String VALUE_LOGIN_JUMP_LOGIN_WIFI_ADD_DEVICE = "VALUE_LOGIN_JUMP_LOGIN_WIFI_ADD_DEVICE";
    public final static String VALUE_LOGIN_JUMP_LOGIN_ADD_DEVICE = "VALUE_LOGIN_JUMP_LOGIN_ADD_DEVICE";
    /**
     * login_visitor is a prefix of login_visitor_blurb on the next line, so
     * startsWith("login_visitor") accepts both; compare whole strings to keep them apart.
     */
    public final static String login_visitor = "login_visitor";
    public final static String login_visitor_blurb = "login_visitor_blurb";
    /**
     * Lower-case field names in this block equal their values exactly, so the field name can be
     * searched for directly in received data.
     */
    public final static String login_skip_btn_click = "login_skip_btn_click";//跳过登录的点击事件

    /////////////////////////////////////login相关//////////////////////

    ////////////////////////////////DM（设备）相关/////////////////////////////////////////
    public final static String DM_EVENT = "DM";
    /**
     * Sits beside the two-letter literal "DM"; the class never joins that category, this key and
     * the VALUE_DM_ strings further down, so any pairing happens in the callers.
     */
    public final static String KEY_DM_ONCLICK = "key_dm_onclick";//设备相关点击事件的key

    /**
     * Values in this DM_ block copy their field names character for character, mixed case
     * included; renaming a field with a refactoring tool leaves the literal unchanged, so the two
     * drift apart unless the string is edited too.
     */
    public final static String DM_onClickDeviceUpdateBtn = "DM_onClickDeviceUpdateBtn";//设备页面点击更新
    public final static String DM_onClickDeviceStopBtn = "DM_onClickDeviceStopBtn";//设备页面点击停止
    public final static String DM_onClickDevicePonwerOnBtn = "DM_onClickDevicePonwerOnBtn";//设备页面点击启动
    public final static String DM_onClickDeviceShareBtn = "DM_onClickDeviceShareBtn";//设备分享
    public final static String DM_onClickDeviceConfigBtn = "DM_onClickDeviceConfigBtn";//设备弹出的快捷窗口的设置点击事件
    public final static String DM_onClickDevicePlayBtn = "DM_onClickDevicePlayBtn";//设备播放点击
    public final static String DM_onClickDeviceOtherPlayBtn = "DM_onClickDeviceOtherPlayBtn";//第三方设备播放
    public final static String DM_onClickDevicePlaybackBtn = "DM_onClickDevicePlaybackBtn";//设备回看点击事件

    public final static String DM_cell_onClickDeviceMoreBtn = "DM_cell_onClickDeviceMoreBtn";//设备更多事件
    public final static String DM_ntpTiming = "DM_ntpTiming";//NTP定时
    /**
     * DM_adddevice is a prefix of DM_adddevice_jumpToAutoSearch on the next line, so
     * startsWith("DM_adddevice") matches both and only equals separates them.
     */
    public final static String DM_adddevice = "DM_adddevice";//添加设备
    public final static String DM_adddevice_jumpToAutoSearch = "DM_adddevice_jumpToAutoSearch";//跳转到局域网自动搜索
    public final static String DM_refreshHead = "DM_refreshHead";//修改头像
    public final static String DM_sdFormatBtn = "DM_sdFormatBtn";//格式化SD卡功能
    public final static String DM_device_orientationToLandscape = "DM_device_orientationToLandscape";//旋转屏幕转横屏
    public final static String DM_device_orientationToPortrait = "DM_device_orientationToPortrait";//旋转屏幕转竖屏
    public final static String DM_backToOriginView = "DM_backToOriginView";//返回最初界面
    /**
     * The three QR code values share the DM_qrcode_ prefix, so a single prefix test selects old
     * smart, new smart and other-device scans together.
     */
    public final static String DM_qrcode_oldsmart = "DM_qrcode_oldsmart";//老智能二维码
    public final static String DM_qrcode_newsmart = "DM_qrcode_newsmart";//新智能二维码
    public final static String DM_qrcode_otherdevice = "DM_qrcode_otherdevice";//其它设备二维码
    public final static String DM_onClickDeviceListTitle = "DM_onClickDeviceListTitle";//设备列表标题主要打开发现设备
    public final static String DM_didClickShareAbroadButton = "DM_didClickShareAbroadButton";//国外分享按钮事件
    public final static String DM_device_network_tip = "DM_device_network_tip";//设备网络提示
    /**
     * Success and failure are separate literals rather than one value with a flag, so each outcome
     * is counted on its own; the same paired pattern repeats for the wired, Wi-Fi and AP
     * connections below.
     */
    public final static String DM_new_smart_search_dev_success = "DM_new_smart_search_dev_success";//新一代智能设备搜索配置成功
    public final static String DM_new_smart_search_dev_fail = "DM_new_smart_search_dev_fail";//新一代智能设备搜索配置失败
    /**
     * The automatic and manual variants spell the add-device segment differently, add_device
     * versus adddevice, so one substring search will not find both.
     */
    public final static String DM_add_device_type = "DM_add_device_type";//自动添加设备类型
    public final static String DM_manual_adddevice_type = "DM_manual_adddevice_type";//手动添加设备类型
    public final static String DM_share_channel_to_user = "DM_share_channel_to_user";//分享通道给用户
    /**
     * Wired, Wi-Fi and AP results all end in _connect_device_success or _connect_device_fail, so a
     * suffix test gathers every success or every failure across the three connection methods.
     */
    public final static String DM_Wired_connect_device_success = "DM_Wired_connect_device_success";//使用有线连接设备成功
    public final static String DM_Wired_connect_device_fail = "DM_Wired_connect_device_fail";//使用有线连接设备失败
    public final static String DM_Wifi_connect_device_success = "DM_Wifi_connect_device_success";//使用wifi连接设备成功
    public final static String DM_Wifi_connect_device_fail = "DM_Wifi_connect_device_fail";//使用wifi连接设备失败
    public final static String DM_AP_connect_device_success = "DM_AP_connect_device_success";//使用热点连接设备成功
    public final static String DM_AP_connect_device_fail = "DM_AP_connect_device_fail";//使用热点连接设备失败
    public final static String DM_device_list_select_group_page = "DM_device_list_select_group_page";//云商设备通道选择遍历页面
    /**
     * From here the field names are camel case while the values are snake case, so
     * DMShareDeviceByDeviceQrcode emits DM_share_device_by_device_qrcode; search received data by
     * the value, not the field name.
     */
    public final static String DMShareDeviceByDeviceQrcode = "DM_share_device_by_device_qrcode";//DM页面分享通过二维码
    public final static String DMShareDeviceByScanAccount = "DM_share_device_by_scan_account";//DM页面分享通过扫码账号（二维码后面跳转到设备的）
    public final static String DMShareDeviceByInputAccount = "DM_share_device_by_input_account";//DM页面分享通过输入账号
    /**
     * Unlike its neighbours, this value repeats its camel-case field name exactly.
     */
    public final static String DMMyShareDevice = "DMMyShareDevice";//我分享的设备
    /**
     * DM_device_model_select on the next line is a prefix of the _standard, _lite and _minimalist
     * values after it, so startsWith("DM_device_model_select") matches all four; sort stays
     * separate because it ends in _sort.
     */
    public final static String DM_device_model_sort = "DM_device_model_sort";//DM页面设备分享设备列表点击排序（排序时候的点击事件）
    public final static String DM_device_model_select = "DM_device_model_select";//DM页面设备分享设备列表点击大型设备查看（点击大型设备的分享中，标准型的点击事件）
    public final static String DM_device_model_select_standard = "DM_device_model_select_standard";//DM页面设备分享设备列表标准型设备查看（点击大型设备的分享中，标准型的点击事件）
    public final static String DM_device_model_select_lite = "DM_device_model_select_lite";//DM页面设备分享设备列表精简型设备查看（点击大型设备的分享中，精简型的点击事件）
    public final static String DM_device_model_select_minimalist = "DM_device_model_select_minimalist";//DM页面设备分享设备列表微型设备查看（点击大型设备的分享中，微型的点击事件）
    /**
     * Camel-case field, snake-case value again: DMAddDeviceRequestShare emits
     * DM_add_device_request_share.
     */
    public final static String DMAddDeviceRequestShare = "DM_add_device_request_share";//DM页面分享请求中点击事件

    public final static String VALUE_DM_QUICK_BUY_CLOUD_STORAGE = "value_dm_quick_buy_cloud_storage";//快速购买云储存事件
    /**
     * These lower-case value_dm_ strings line up with the VALUE_ field prefix; their P2P V3
     * counterparts further down differ only by the p2pv3_dcm segment.
     */
    public final static String VALUE_DM_COPY_IN_CARD_NO = "value_dm_copy_in_card_no";//复制序列号事件
    public final static String VALUE_DM_COPY_OUT_CARD_NO = "value_dm_copy_out_card_no";//云商复制序列号事件
    public final static String VALUE_DM_IN_CARD_RECHARGE = "value_dm_in_card_recharge";//云商充值事件
    /**
     * The value is the lower-case form of the field name, in the same pattern as the other
     * VALUE_DM_ constants here.
     */
    public final static String VALUE_DM_DEVICE_SHUT_DOWN_UNABLE_ADD = "value_dm_device_shut_down_unable_add";//关闭云存后无法添加设备

    ////////////////////////Email相关//////////////////
    public final static String Email_get_code = "email_get_code";//email的获取数字验证码
    /////////////////////SMS相关//////////////////////
    public final static String SMS_get_code = "sms_get_code";//短信获取验证码
    ////////////////////////账号（注册）相关//////////////////////////////
    public final static String register_account = "register_account";//注册账号点击事件记录
    ///////////////////////登录相关//////////////////////
    public final static String login_type_email = "login_type_email";//邮箱登录
    /**
     * login_type_email and login_type_phone differ only after login_type_, so a prefix test on
     * login_type_ groups the two login methods.
     */
    public final static String login_type_phone = "login_type_phone";//手机登录
    public final static String login_forget_password_btn_click = "login_forget_password_btn_click";//点击忘记密码
    /**
     * This value, login_forget_password_btn_click, login_register_btn_click and
     * login_skip_btn_click above all end in _btn_click, so a suffix test collects every
     * login-screen button press.
     */
    public final static String login_btn_click = "login_btn_click";//点击登录
    public final static String login_register_btn_click = "login_register_btn_click";//点击注册
    public final static String login_area_select = "login_area_select";//点击选择国家地区
    /**
     * Both account entries share the login_account_ prefix and are told apart by their item_select
     * or show tail.
     */
    public final static String login_account_item_select = "login_account_item_select";//点击账号item试图的点击事件
    public final static String login_account_show = "login_account_show";//账号显示

    ///////////////////////重置密码相关/////////////////////////////////
    public final static String reset_password = "reset_password";//重置密码点击事件
    ///////////////////////mine页面相关///////////////////////////////////
    public final static String mine_onClickPhotoBtn = "mine_onClickPhotoBtn";//相册
    public final static String mine_onClickDownloadBtn = "mine_onClickDownloadBtn";//下载任务列表
    /**
     * The value differs from the field name, so received data shows mine_onClickStorageBtn, while
     * a search of the source for that string finds this field.
     */
    public final static String mine_onClickCloudStorage = "mine_onClickStorageBtn";//云服务
    public final static String mine_onClickOrderBtn = "mine_onClickOrderBtn";//我的订单
    public final static String mine_onClickShareBtn = "mine_onClickShareBtn";//分享管理
    public final static String mine_onClickCloudBtn = "mine_onClickCloudBtn";//云商服务
    public final static String mine_onClickCommonTool = "mine_onClickCommonTool";//常用工具
    public final static String mine_onClickLocalConfig = "mine_onClickLocalConfig";//本地设置
    public final static String mine_onClickAbout = "mine_onClickAbout";//关于
    /**
     * mine_onClickDownloadBtn and this value share mine_onClickDownload, so
     * startsWith("mine_onClickDownload") matches both, though neither full string is a prefix of
     * the other.
     */
    public final static String mine_onClickDownloadClearBtn = "mine_onClickDownloadClearBtn";//下载清理
    public final static String mine_mydownload_onclickResetBtn = "mine_mydownload_onclickResetBtn";//重置下载任务状态
    public final static String mine_logout_btn_click = "mine_logout_btn_click";//点击退出
    public final static String mine_onClickContactService = "mine_onClickContactService";//点击联系客服
    public final static String mine_onClickChangeIp = "mine_onClickChangeIp";//点击切换域名
    public final static String mine_onClickVisitorUpdate = "mine_onClickVisitorUpdate";//点击游客模式更新
    public final static String mine_AdvertisementManage = "mine_AdvertisementManage";//点击广告管理
    public final static String mine_CheckRelogin = "mine_CheckRelogin";//检查重新登录
    public final static String mine_clicklogin = "mine_clicklogin";//游客模式登录
    public final static String mine_gotoAccountManagement = "mine_gotoAccountManagement";//进入账户管理的点击事件
    /**
     * Account-cancel confirmation and the account-cancel request further down use unrelated
     * literals, mine_cancelAuth and mine_request_cancel_account, so no shared prefix groups them.
     */
    public final static String mine_cancelAuth = "mine_cancelAuth";//账号注销确认
    /**
     * The value's case differs from the field name, mine_Videocourse against mine_video_course,
     * and case-sensitive comparison treats other spellings as different.
     */
    public final static String mine_video_course = "mine_Videocourse";//视频教程
    public final static String mine_account_qrCode_btn_click = "mine_account_qrCode_btn_click";//账号相关扫码事件
    public final static String mine_commontool_wifi_config = "mine_commontool_wifi_config";//常用工具WIFI配置
    public final static String mine_commontool_device_activation = "mine_commontool_device_activation";//常用工具设备激活
    public final static String mine_rn_search_tool = "mine_rn_search_tool";//RN设备查找工具
    public final static String mine_Protocol = "mine_Protocol";//用户协议
    public final static String mine_Privacy = "mine_Privacy";//隐私
    public final static String mine_feedback = "mine_feedback";//反馈
    public final static String mine_longPressImageView = "mine_longPressImageView";//保存二维码到本地
    public final static String mine_find_device_pwd = "mine_find_device_pwd";//找回设备密码
    public final static String mine_request_cancel_account = "mine_request_cancel_account";//申请注销账号点击事件
    public final static String mine_midify_pwd = "mine_midify_pwd";//修改密码
    public final static String mine_modify_user_name = "mine_modify_user_name";//修改用户名

    /**
     * The file values share mine_file_, so one prefix test picks up search, advanced search,
     * share, save and delete together.
     */
    public final static String mine_file_search = "mine_file_search";//文件搜索页面
    public final static String mine_file_advance_search = "mine_file_advance_search";//文件高级搜索页面
    /**
     * Image and video each get a share/save pair whose values differ only in the img or video
     * segment.
     */
    public final static String mine_file_img_share = "mine_file_img_share";//文件分享图片
    public final static String mine_file_img_save = "mine_file_img_save";//文件保存图片
    public final static String mine_file_video_share = "mine_file_video_share";//文件分享视频
    public final static String mine_file_video_save = "mine_file_video_save";//文件保存视频
    public final static String mine_file_delete = "mine_file_delete";//文件删除

    /**
     * The local-playback controls share mine_localplay_, so a single prefix test selects all
     * seven, the slider change included.
     */
    public final static String mine_localplay_catchpicture = "mine_localplay_catchpicture";//文件抓图
    public final static String mine_localplay_forward = "mine_localplay_forward";//文件正向
    public final static String mine_localplay_backforward = "mine_localplay_backforward";//文件反向
    public final static String mine_localplay_sound = "mine_localplay_sound";//文件声音
    public final static String mine_localplay_playpause = "mine_localplay_playpause";//文件播放停止
    public final static String mine_localplay_step = "mine_localplay_step";//文件逐帧
    public final static String mine_localplay_onSliderValueChange = "mine_localplay_onSliderValueChange";

    /**
     * This confirm/cancel pair uses value_um_set_, while the granted/denied pair in the UM block
     * below uses value_um_get_; the two groups differ only by set against get.
     */
    public final static String VALUE_UM_SET_STORAGE_PERMISSION_CONFIRM = "value_um_set_storage_permission_confirm";//存储权限确认
    public final static String VALUE_UM_SET_STORAGE_PERMISSION_CANCEL = "value_um_set_storage_permission_cancel";//存储权限取消
    public final static String VALUE_UM_PRIVACY_SDK = "value_um_privacy_sdk";//第三方SDK名称统计
    public final static String VALUE_UM_GENERAL_SETTINGS  = "value_um_general_settings";//常规设置
    /////////////////////////////////////////////HM----Homeactiity-----相关/////////////////////////////////////
    public final static String HM_EVENT = "HM";
    public final static String HM_tab_device = "HM_tab_device";//设备tab的打开
    public final static String HM_tab_alarm = "HM_tab_alarm";//报警tab的打开
    public final static String HM_tab_mine = "HM_tab_mine";//我的tab的打开
    //===========hm界面新使用记录==============
    public final static String KEY_HM_ONCLICK = "key_hm_onclick";//HM界面的点击
    public final static String value_hm_user_menu = "value_hm_user_menu";//头像下拉菜单
    //===========DCM界面新使用记录==============
    public final static String DCM_EVENT = "DCM";
    public final static String KEY_DCM_ONCLICK  = "key_dcm_onclick";//DCM界面的点击
    /**
     * The three SD card dialog values share value_dcm_sd_tips_dialog_, so a prefix test finds
     * format, abnormal and acknowledge together.
     */
    public final static String VALUE_DCM_SD_TIPS_DIALOG_FORMAT_SD_CARD = "value_dcm_sd_tips_dialog_format_sd_card";//格式化SD卡
    public final static String VALUE_DCM_SD_TIPS_DIALOG_ABNORMAL_SD_CARD = "value_dcm_sd_tips_dialog_abnormal_sd_card";//异常SD卡
    public final static String VALUE_DCM_SD_TIPS_DIALOG_KONW = "value_dcm_sd_tips_dialog_konw";//SD卡提示知道了
    /**
     * The OSD value here and value_p2pv3_dcm_rl_osd below differ only by the p2pv3_ segment.
     */
    public final static String VALUE_DCM_RL_OSD  = "value_dcm_rl_osd";//osd
    /////////////////P2P V3/////////////////////
    public final static String P2PV3DCM_EVENT = "P2PV3DCM";
    public final static String KEY_P2PV3DCM_ONCLICK  = "key_p2pv3dcm_onclick";//P2P V3 DCM界面的点击
    /**
     * Declared without its own comment; it mirrors value_dcm_rl_osd with the p2pv3_ segment
     * inserted.
     */
    public final static String VALUE_P2PV3_DCM_RL_OSD  = "value_p2pv3_dcm_rl_osd";
    /**
     * Card-number copies are split into in and out values, mirroring VALUE_DM_COPY_IN_CARD_NO and
     * VALUE_DM_COPY_OUT_CARD_NO.
     */
    public final static String VALUE_P2PV3_DCM_COPY_IN_CARD_NO  = "value_p2pv3_dcm_copy_in_card_no";
    public final static String VALUE_P2PV3_DCM_COPY_OUT_CARD_NO  = "value_p2pv3_dcm_copy_out_card_no";

    //===========RealPlay界面新使用记录==============
    public final static String EVENT_ID_RPM = "RPM";
    public final static String EVENT_KEY_RPM_ONCLICK = "key_rpm_onclick";
    public final static String EVENT_KEY_RPM_PLAY = "key_rpm_play";
    /**
     * The horizontal counterpart KEY_REALPLAY_HM_ONCLICK sits at the top of the class; the two
     * keys differ only in vm against hm.
     */
    public final static String KEY_REALPLAY_VM_ONCLICK = "key_realplay_vm_onclick";
    /**
     * The single-view and multi-view audio alerts differ only by vm against hm, in step with the
     * two keys above.
     */
    public final static String VALUE_REALPLAY_VM_AUDIO_ALERT = "value_realplay_vm_audio_alert";//单回显音频提醒
    public final static String VALUE_REALPLAY_HM_AUDIO_ALERT = "value_realplay_hm_audio_alert";//多回显音频提醒
    /**
     * Close and open sound are separate values, so a toggle needs to pick one of them at the call
     * site.
     */
    public final static String EVENT_VALUE_REALPLAY_SLIDE_MENU_CLOSE_SOUND = "value_realplay_slide_menu_close_sound";//多回显音频关闭
    public final static String EVENT_VALUE_REALPLAY_SLIDE_MENU_OPEN_SOUND = "value_realplay_slide_menu_open_sound";//多回显音频打开
    public final static String EVENT_VALUE_REALPLAY_SLIDE_MENU_PLAYBACK = "value_realplay_slide_menu_playback";//侧拉栏回放
    /**
     * Hard-decode and PTZ each come as open/close pairs whose values differ only in the open_ or
     * close_ word.
     */
    public final static String EVENT_VALUE_REALPLAY_SLIDE_MENU_OPEN_HARD_DECODE = "value_realplay_slide_menu_open_hard_decode"; //硬解打开
    public final static String EVENT_VALUE_REALPLAY_SLIDE_MENU_CLOSE_HARD_DECODE = "value_realplay_slide_menu_close_hard_decode"; //硬解关闭
    public final static String EVENT_VALUE_REALPLAY_SLIDE_MENU_OPEN_PTZ = "value_realplay_slide_menu_open_ptz";//云台打开
    public final static String EVENT_VALUE_REALPLAY_SLIDE_MENU_CLOSE_PTZ = "value_realplay_slide_menu_close_ptz"; //云台关闭
    public final static String EVENT_VALUE_REALPLAY_SWITCH_SPLIT_SCREEN = "value_realplay_switch_split_screen"; //切换分屏界面
    public final static String EVENT_VALUE_REALPLAY_OPEN_SLIDE_MENU = "value_realplay_open_slide_menu";//展开 侧拉栏
    /**
     * The low-power value here carries the realplay segment, while value_dm_low_power_on further
     * down carries dm; they are distinct strings.
     */
    public final static String EVENT_VALUE_REALPLAY_LOW_POWER_ON = "value_realplay_low_power_on";//低功耗启动

    /**
     * The mixed-case value value_realplay_getFirstFrame is a different string from
     * realplay_getFirstFrame further down, so the two first-frame records are never confused.
     */
    public final static String EVENT_VALUE_REALPLAY_GET_FIRST_FRAME = "value_realplay_getFirstFrame";//得到第一帧数据
    public final static String EVENT_VALUE_REALPLAY_LONG_NO_FRAME = "value_realplay_longNoFrame";//长时间无数据
    public final static String EVENT_VALUE_REALPLAY_STARTPLAY = "value_realplay_startPlay";//开始播放
    public final static String EVENT_VALUE_REALPLAY_RESUME = "value_realplay_resume";//继续播放
    /**
     * value_realplay_connect_TooLong is a prefix of value_realplay_connect_TooLong_confirm on the
     * next line, so startsWith accepts both and only equals tells the timeout from its dialog.
     */
    public final static String EVENT_VALUE_REALPLAY_CONNECT_TOOLONG="value_realplay_connect_TooLong";//连接超时
    public final static String EVENT_VALUE_REALPLAY_CONNECT_TOOLONG_CONFIRM="value_realplay_connect_TooLong_confirm";//连接超时对话框
    /**
     * Parallels realplay_WeakNetChangeSD further down; the two differ by the value_ prefix.
     */
    public final static String EVENT_VALUE_REALPLAY_WEAK_NET_CHANGE_SD = "value_realplay_WeakNetChangeSD";

    //===========播放界面新使用记录==============
    public final static String EVENT_ID_PBM = "PBM";
    public final static String EVENT_KEY_PBM_ONCLICK = "key_pbm_onclick";
    public final static String EVENT_KEY_PBM_PLAY = "key_pbm_play";
    /**
     * A separate lower-case key from the PBM keys, used alongside the value_playback_ strings
     * below.
     */
    public final static String KEY_PLAYBACK_ONCLICK = "key_playback_onclick";//回放界面的点击
    public final static String EVENT_VALUE_PLAYBACK_PAUSE="value_playback_pause";//实时回放暂停
    public final static String EVENT_VALUE_PLAYBACK_SLIDING_TIMELINE="value_playback_sliding_timeline";//实时回放滑动时间轴
    public final static String EVENT_VALUE_PLAYBACK_SLIDE_MENU_SWITCH_DATE="value_playback_slide_menu_switch_date";//实时回放滑动侧拉栏切换时间
    public final static String EVENT_VALUE_PLAYBACK_SLIDE_MENU_LOCAL_STORAGE="value_playback_slide_menu_local_storage";//实时回放滑动侧拉栏切换本地存储
    public final static String EVENT_VALUE_PLAYBACK_SLIDE_MENU_CLOUD_STORAGE="value_playback_slide_menu_cloud_storage";//实时回放滑动侧拉栏切换云存储
    /**
     * Speeds four, double and normal all end the shared value_playback_slide_menu_speed_ prefix,
     * so the tail alone names the rate.
     */
    public final static String EVENT_VALUE_PLAYBACK_SLIDE_MENU_SPEED_FOUR="value_playback_slide_menu_speed_four";//实时回放4倍速
    public final static String EVENT_VALUE_PLAYBACK_SLIDE_MENU_SPEED_DOUBLE="value_playback_slide_menu_speed_double";//是时回放二倍速
    public final static String EVENT_VALUE_PLAYBACK_SLIDE_MENU_SPEED_NORMAL="value_playback_slide_menu_speed_normal";//实时回放常速
    /**
     * Open and close sound differ only in the open_ or close_ segment; both keep the same spelling
     * as their field names.
     */
    public final static String EVENT_VALUE_PLAYBACK_SLIDE_MENU_OPEN_SUOND="value_playback_slide_menu_open_suond";//实时回放侧拉菜单打开声音
    public final static String EVENT_VALUE_PLAYBACK_SLIDE_MENU_CLOSE_SUOND="value_playback_slide_menu_close_suond";//实时回放侧拉菜单关闭声音
    /**
     * Declared without a comment; it mirrors value_realplay_open_slide_menu with the playback
     * segment in place of realplay.
     */
    public final static String EVENT_VALUE_PLAYBACK_OPEN_SLIDE_MENU="value_playback_open_slide_menu";
    /**
     * First frame, long-no-frame and resume mirror the realplay values above with value_playback_
     * instead of value_realplay_.
     */
    public final static String EVENT_VALUE_PLAYBACK_FIRSTFRAME="value_playback_firstFrame";//第一帧
    public final static String EVENT_VALUE_PLAYBACK_LONGNOFRAME="value_playback_longNoFrame";//长时间无数据
    public final static String EVENT_VALUE_PLAYBACK_RESUME="value_playback_resume";//回放继续播放
    /**
     * Expanding the channel list in the slide menu and opening it as a dialog are separate strings
     * that share value_playback_expand_.
     */
    public final static String VALUE_PLAYBACK_EXPAND_OR_COLLAPSE_CHANNEL_LIST="value_playback_expand_or_collapse_channel_list";//展开或者收起侧拉栏通道列表
    public final static String VALUE_PLAYBACK_EXPAND_CHANNEL_LIST_DIALOG="value_playback_expand_channel_list_dialog";//弹出通道列表对话框

    /**
     * These realplay stream-quality values sit inside the playback group; placement is only
     * textual, so they keep the value_realplay_slide_menu_stream_ prefix.
     */
    public final static String EVENT_VALUE_REALPLAY_SLIDE_MENU_STREAM_SD = "value_realplay_slide_menu_stream_sd"; //流畅
    public final static String EVENT_VALUE_REALPLAY_SLIDE_MENU_STREAM_HD = "value_realplay_slide_menu_stream_hd"; //高清
    public final static String EVENT_VALUE_REALPLAY_SLIDE_MENU_STREAM_HS = "value_realplay_slide_menu_stream_hs"; //超清

//--------------------------------------------UM个人中心相关------------------------------------
    public final static String UM_EVENT = "UM";
    public final static String KEY_UM_ONCLICK  = "key_um_onclick";//个人中心的点击
    /**
     * "enable_timed_restart" is contained in value_um_unenable_timed_restart, so
     * contains("enable_timed_restart") matches both the enable and the cancel value; compare whole
     * strings.
     */
    public final static String VALUE_UM_CHECK_RESTART_SETTINGS  = "value_um_check_restart_settings";//勾选定时重启设置
    public final static String VALUE_UM_UNENABLE_TIMED_RESTART = "value_um_unenable_timed_restart";//取消启用定时重启
    public final static String VALUE_UM_ENABLE_TIMED_RESTART  = "value_um_enable_timed_restart";//启用定时重启
    /**
     * value_um_logout is a prefix of the _cancel and _confirm values on the next two lines, so
     * startsWith("value_um_logout") matches all three.
     */
    public final static String VALUE_UM_LOGOUT  = "value_um_logout";//注销
    public final static String VALUE_UM_LOGOUT_CANCEL  = "value_um_logout_cancel";//注销取消
    public final static String VALUE_UM_LOGOUT_CONFIRM  = "value_um_logout_confirm";//注销确定
    public final static String VALUE_UM_PERSONAL_INFO_LIST  = "value_um_personal_info_list";//个人信息清单
    public final static String VALUE_UM_PRIVACY_STATEMENT  = "value_um_privacy_statement";//隐私政策声明
    public final static String VALUE_UM_USER_AGREEMENT  = "value_um_user_agreement";//用户协议
    public final static String VALUE_UM_CHECK_PRIVACY = "value_um_check_privacy";//检查隐私
    public final static String VALUE_UM_GET_STORAGE_PERMISSION_ON_GRANTED = "value_um_get_storage_permission_on_granted";//存储权限开启
    public final static String VALUE_UM_GET_STORAGE_PERMISSION_DENIED = "value_um_get_storage_permission_denied";//存储权限被拒绝
    /**
     * value_um_update_app, declared last, is likewise a prefix of the confirm and cancel values
     * above it.
     */
    public final static String VALUE_UM_UPDATE_APP_CONFIRM  = "value_um_update_app_confirm";//版本更新确认
    public final static String VALUE_UM_UPDATE_APP_CANCEL  = "value_um_update_app_cancel";//版本更新取消
    public final static String VALUE_UM_UPDATE_APP  = "value_um_update_app";//版本更新

//--------------------扫码：登录预览界面、登录扫码界面使用-----------------
    public final static String KEY_UM_QRCODE  = "key_um_qrcode";//qrcode相关事件预览
    /**
     * Several field names here omit a segment that their values carry: value_um_show_success emits
     * value_um_qrcode_success, and the auth and refresh fields also gain qrcode_.
     */
    public final static String value_um_show_success  = "value_um_qrcode_success";//预览成功
    public final static String value_um_auth_success  = "value_um_qrcode_auth_success";//授权成功
    public final static String value_um_auth_cancel = "value_um_qrcode_auth_cancel";//取消授权
    public final static String value_um_refresh  = "value_um_qrcode_refresh";//刷新事件
    /**
     * From here the values equal their field names again; value_um_switch_area is a prefix of
     * value_um_switch_area_confirm.
     */
    public final static String value_um_switch_area  = "value_um_switch_area";//切换地区
    public final static String value_um_operation_steps  = "value_um_operation_steps";//操作步骤
    public final static String value_um_switch_area_confirm  = "value_um_switch_area_confirm";//切换地区确认事件

    /**
     * These lower-case value_dm_ fields have no key of their own beside them and share the
     * value_dm_ prefix with the VALUE_DM_ constants in the DM block.
     */
    public final static String value_dm_device_preview  = "value_dm_device_preview";
    public final static String value_dm_favorites_group_preview  = "value_dm_favorites_group_preview";
    public final static String value_dm_favorites_preview  = "value_dm_favorites_preview";
    public final static String value_dm_sync  = "value_dm_sync";
    public final static String value_dm_low_power_on  = "value_dm_low_power_on";

    /**
     * The order-list values share VSM_orderlist_, so one prefix test picks up detail, cancel and
     * pay.
     */
    public final static String VSM_orderlist_onClick_detail  = "VSM_orderlist_onClick_detail";//进入订单详情页
    public final static String VSM_orderlist_cancel_order  = "VSM_orderlist_cancel_order";//取消订单列表
    public final static String VSM_orderlist_pay_order  = "VSM_orderlist_pay_order";//支付订单

    /**
     * VSM_orderdetail_request_invoice is a prefix of the submit and cancel values after it, so
     * startsWith matches all three invoice actions.
     */
    public final static String VSM_orderdetail_delete_order  = "VSM_orderdetail_delete_order";//删除订单
    public final static String VSM_orderdetail_request_invoice  = "VSM_orderdetail_request_invoice";//点击申请发票
    public final static String VSM_orderdetail_request_invoice_submit  = "VSM_orderdetail_request_invoice_submit";//点击申请发票提交
    public final static String VSM_orderdetail_request_invoice_ancel  = "VSM_orderdetail_request_invoice_ancel";//点击申请发票取消

    /**
     * The three payment values share VSM_pay_, separating choosing another method from paying by a
     * named provider.
     */
    public final static String VSM_pay_select_other_methods  = "VSM_pay_select_other_methods";//支付选择其他支付方式
    public final static String VSM_pay_by_AliPay  = "VSM_pay_by_AliPay";//使用支付宝支付
    public final static String VSM_pay_by_wechart  = "VSM_pay_by_wechart";//使用微信支付


    /**
     * Transfer and transfer-list share VSM_onClick_Transfer_, while extend and buy share the
     * _cloud_storage suffix.
     */
    public final static String VSM_onClick_Extend_cloud_storage  = "VSM_onClick_Extend_cloud_storage";//点击续费云存储
    public final static String VSM_onClick_Buy_cloud_storage  = "VSM_onClick_Buy_cloud_storage";//点击购买云存储
    public final static String VSM_onClick_Transfer_cloud_storage  = "VSM_onClick_Transfer_cloud_storage";//点击转让云存储
    public final static String VSM_onClick_sure_transfer  = "VSM_onClick_sure_transfer";//点击确认转让云存储
    public final static String VSM_onClick_Transfer_List  = "VSM_onClick_Transfer_List";//查看转让列表

    //===========收藏夹界面新使用记录==============
    public final static String VSM_fgm_add_favorite  = "fgm_add_favorite";//添加收藏夹
    public final static String VSM_fgm_play_favorite_group  = "fgm_play_favorite_group";//播放收藏夹组
    public final static String VSM_fgm_update_favorite_group  = "fgm_update_favorite_group";//更新收藏夹组
    public final static String VSM_fgm_add_favorite_group  = "fgm_add_favorite_group";//添加收藏夹组
    public final static String VSM_fgm_delete_favorite_group  = "fgm_delete_favorite_group";//删除收藏夹组
    /**
     * Unlike the others in this group, this value keeps the VSM_ part, so a prefix test on fgm_
     * misses it and one on VSM_ catches it.
     */
    public final static String VSM_fgm_edit_favorite_group  = "VSM_fgm_edit_favorite_group";//编辑收藏夹组
    /**
     * Adding channels to a group and sorting them share fgm_ and the _group_channels suffix.
     */
    public final static String VSM_fgm_add_group_channels  = "fgm_add_group_channels";//将主机配置的通道加入到某个组
    public final static String VSM_fgm_sort_group_channels  = "fgm_sort_group_channels";//组内通道排序

    //////////////////////////////////////////本地设置相关////////////////////////////////////////////////
    public final static String localsetting_log_collect_click="localsetting_log_collect_click";//日志抓取
    public final static String localsetting_capture_split_click="localsetting_capture_split_click";//获取设备分割图片
    public final static String localsetting_video_thumbnail_click="localsetting_video_thumbnail_click";//是否开启视频缩略图
    public final static String localsetting_videoPlaySound_click="localsetting_videoPlaySound_click";//播放器打开声音
    public final static String localsetting_change_single_split_video_stream="localsetting_change_single_split_video_stream";//单分屏切换视频流
    public final static String localsetting_video_cover_click="localsetting_video_cover_click";//智能封面
    public final static String localsetting_tdlink_intercomset_click="localsetting_tdlink_intercomset_click";//特断链智能对讲设置
    public final static String localsetting_hwdecoder_click="localsetting_hwdecoder_click";//硬解码设置
    /**
     * The onClick-style local settings use camel case after localsetting_, while theme color
     * further down uses onClick_ with an underscore.
     */
    public final static String localsetting_onClickAlarmPlan="localsetting_onClickAlarmPlan";//报警计划
    public final static String localsetting_onClickAreaSet="localsetting_onClickAreaSet";//地区设置
    public final static String localsetting_onClickAutoDownload="localsetting_onClickAutoDownload";//自动下载
    public final static String localsetting_onClickAutoplaySwitch="localsetting_onClickAutoplaySwitch";//自动播放开关
    public final static String localsetting_onClickCalendarSwitch="localsetting_onClickCalendarSwitch";//日历开关
    public final static String localsetting_onClickChannelName="localsetting_onClickChannelName";//通道名称
    public final static String localsetting_onClickFingerPrintSwitch="localsetting_onClickFingerPrintSwitch";//指纹开关
    public final static String localsetting_onClickPlayBackStyle="localsetting_onClickPlayBackStyle";//回放样式
    public final static String localsetting_onClick_theme_color_set="localsetting_onClick_theme_color_set";//主题颜色设置

    //////////////////////////////////////////日志管理 - 全部相关////////////////////////////////////////////////
    public final static String localsetting_onClick_all_logs="localsetting_onClick_all_logs";//全部
    /**
     * Alarm receiving and calendar reminders share localsetting_receiv_ and are told apart by
     * alarm_click against accept_alarm.
     */
    public final static String localsetting_receiv_alarm_click="localsetting_receiv_alarm_click";//报警接收
    public final static String localsetting_receiv_accept_alarm="localsetting_receiv_accept_alarm";//接收日历提醒
    //////////////////////////////////////////图片设置 - 截图数量相关////////////////////////////////////////////////
    public final static String localsetting_screenshot_num="localsetting_screenshot_num";//截图数量
    //////////////////////////////////////////回放 - 磁盘预留相关////////////////////////////////////////////////
    public final static String localsetting_set_disk_reserved="localsetting_set_disk_reserved";//设置磁盘预留
    //////////////////////////////////////////安防 - 手势密码相关////////////////////////////////////////////////
    public final static String localsetting_SetGesturePassword="localsetting_SetGesturePassword";//设置手势密码

    //    ===========回显界面手势区域==============
    public final static String REALPLAY_EVENT = "realplay";
    /**
     * Selection change and double click share realplay_ and differ by their camel-case tails.
     */
    public final static String realplay_SelectedPanelChanged = "realplay_SelectedPanelChanged";//改变panel
    public final static String realplay_DoubleClickPanel = "realplay_DoubleClickPanel";//双击panel

    //    ===========回显界面指令界面==============
     public final static String realplay_startPlay = "realplay_startPlay";//startPlay
     /**
      * Differs from value_realplay_getFirstFrame above only by the value_ prefix; the two are
      * independent strings.
      */
     public final static String realplay_getFirstFrame = "realplay_getFirstFrame";//获取第一帧
     public final static String realplay_retry = "realplay_retry";//重传
     public final static String realplay_slip = "realplay_slip";//下滑panel
     /**
      * Long-no-frame and connection timeout have value_realplay_ twins above that differ only by
      * the value_ prefix.
      */
     public final static String realplay_longNoFrame = "realplay_longNoFrame";//长时间没有数据进行转菊花
     public final static String realplay_connect_TooLong = "realplay_connect_TooLong";//连接超时
     public final static String realplay_decrypt = "realplay_decrypt";//解密
     public final static String realplay_onClickPlaybackBtn = "realplay_onClickPlaybackBtn";//回放
     public final static String realplay_onClickStreamTypeBtn = "realplay_onClickStreamTypeBtn";//  流畅、跟随、高清、自适应等清晰度切换
     /**
      * Matches value_realplay_WeakNetChangeSD above apart from the value_ prefix.
      */
     public final static String realplay_WeakNetChangeSD = "realplay_WeakNetChangeSD";//弱网络下切换流畅
     public final static String realplay_onClickPreviewPic = "realplay_onClickPreviewPic";//抓拍
     public final static String realplay_onClickSoftShutdown = "realplay_onClickSoftShutdown";//关闭语音等
     public final static String realplay_onClickPreset = "realplay_onClickPreset";//关闭预置点操作
     public final static String realplay_onClickCruise = "realplay_onClickCruise";//关闭巡航
     public final static String realplay_onClickSplitBtn = "realplay_onClickSplitBtn";//视角
     /**
      * The fisheye button and place-type change here have playback counterparts further down that
      * swap realplay_ for playback_.
      */
     public final static String realplay_onClickFishEyeBtn = "realplay_onClickFishEyeBtn";//关闭眼镜安装方式
     public final static String realplay_changeFishEyePlaceType = "realplay_changeFishEyePlaceType";//切换代码安装方式
     public final static String realplay_onClickVideoBlock = "realplay_onClickVideoBlock";//标清无损等
     public final static String realplay_onClickWindowStyle = "realplay_onClickWindowStyle";//矩形等
    //==============回显通道列表action===========================
    public final static String realplay_cm_cellDidSelected = "realplay_cm_cellDidSelected";
    public final static String realplay_cm_cellDidMoved = "realplay_cm_cellDidMoved";
    public final static String realplay_cm_cellAddFavoriteClicked = "realplay_cm_cellAddFavoriteClicked";
    public final static String realplay_cm_cellConfigBtnClicked = "realplay_cm_cellConfigBtnClicked";
    public final static String realplay_cm_cellPlayBackClicked = "realplay_cm_cellPlayBackClicked";
    public final static String realplay_cm_cellUpgradeBtnClicked = "realplay_cm_cellUpgradeBtnClicked";
    public final static String realplay_cm_extend_cloud = "realplay_cm_extend_cloud";
    public final static String realplay_cm_pay_cloud = "realplay_cm_pay_cloud";
    //==============添加收藏夹action===========================
    public final static String realplay_addFavorite = "realplay_addFavorite";//添加收藏夹
    public final static String realplay_addChannelToFavorite = "realplay_addChannelToFavorite";//通道添加到收藏夹

    //==================回显ptz控制相关action======================
    public final static String realplay_startPTZ = "realplay_startPTZ";//ptz上下左右移动
    public final static String realplay_startZoomSmall = "realplay_startZoomSmall";//缩小
    public final static String realplay_startZoomLarge = "realplay_startZoomLarge";//放大
    public final static String realplay_startFocusNear = "realplay_startFocusNear";//焦点前移
    public final static String realplay_startFocusFar = "realplay_startFocusFar";//焦点后退
    public final static String realplay_onClick3DLocation = "realplay_onClick3DLocation";//3D定位

    //    ===========回显界面对讲对话框==============
    public final static String realplay_startTalkToSmart = "realplay_startTalkToSmart";//双目对讲
    //---------------------------回放第一大类action-----------------------------
    public final static String PLAYBACK_EVENT = "playback";
     /**
      * The download and task-list buttons share playback_onClick and differ after it.
      */
     public final static String playback_onClickDownloadBtn = "playback_onClickDownloadBtn";//回放下载记录
    public final static String playback_onClickCloudFilelistTaskBtn = "playback_onClickCloudFilelistTaskBtn";//回放文件下载任务列表
    public final static String playback_onClickPreviewPic = "playback_onClickPreviewPic";//加载一帧预览图
    public final static String playback_onClickAlarmType = "playback_onClickAlarmType";//回放报警分类
    public final static String playback_onClickFishEye = "playback_onClickFishEye";//点击全景播放
    public final static String playback_changeFishEyePlaceType = "playback_changeFishEyePlaceType";//切换鱼眼安装方式
    //----------------------------回放时区action------------------------------
    public final static String playback_timezone_select = "playback_timezone_select";//选择时区
    public final static String playback_custom_time_zone = "playback_custom_time_zone";//自定义时区
    public final static String playback_device_time_zone = "playback_playback_device_time_zone";//设备时区
    //----------------------------回放switchmode action------------------------------
    public final static String playback_switchMode = "playback_switchMode";//切换模式
    public final static String playback_currentMode = "playback_currentMode";//获取当前模式
    public final static String playback_timelineStyle = "playback_timelineStyle";//获取当前时间轴样式
    // ----------------------------回放dateandvideos action-------------------------------
    public final static String playback_cm_cellDidSelected = "playback_cm_cellDidSelected";//回放通道选择
    //------------------------------回显上下篇等具体操作------------------------------------------------------
     public final static String playback_getFirstFrame = "playback_getFirstFrame";//llgetOneFrameWithURL第一帧
    public final static String playback_longNoFrame = "playback_longNoFrame";//长时间没有数据进行转菊花
    //--------------------------------回放vm action--------------------------------------------
    public final static String playback_onclick_cloud_playback = "playback_onclick_cloud_playback";//云存储回放
    public final static String playback_onclick_device_playback = "playback_onclick_device_playback";//设备回放
    /**
     * The single-view controls share playback_htm_onClick, so one prefix test catches step,
     * stream, sound, channel list and both directions.
     */
    public final static String playback_htm_onClickStepBtn  = "playback_htm_onClickStepBtn";//单画面逐帧播放
    public final static String playback_htm_onClickStreamTypeBtn  = "playback_htm_onClickStreamTypeBtn";//单画面清晰度
    public final static String playback_htm_onClickSoundBtn  = "playback_htm_onClickSoundBtn";//单画面声音
    public final static String playback_htm_onClickVideoFrontBtn  = "playback_htm_onClickVideoFrontBtn";//单画面正向
    public final static String playback_htm_onClickChanelListBtn  = "playback_htm_onClickChanelListBtn";// 单画面通道列表
    public final static String playback_htm_onClickVideoBackBtn  = "playback_htm_onClickVideoBackBtn";//单画面反向


//    单画面  清晰度
    public final static String playback_st_onClickStreamTypeBtn  = "playback_st_onClickStreamTypeBtn";//单画面清晰度
// -------------------------------------vsm相关------------------------------------------------
    public final static String playback_vsChangeScreens  = "playback_vsChangeScreens";//切换分屏数
//    multiscreenmanager-vertical
     public final static String playback_vm_onClickSoundBtn  = "playback_vm_onClickSoundBtn";//双画面声音
//multiscreenmanager-horizontal
    public final static String playback_hrm_onClickCatchPicBtn  = "playback_hrm_onClickCatchPicBtn";//横屏抓拍
    public final static String playback_hrm_onClickRecordBtn  = "playback_hrm_onClickRecordBtn";// 横屏录像
    public final static String playback_hrm_onClickCalendarBtn  = "playback_hrm_onClickCalendarBtn";//横屏日历
    public final static String playback_hrm_onClickPlayPauseBtn  = "playback_hrm_onClickPlayPauseBtn";// 横屏暂停播放
    public final static String playback_hrm_vsChangeScreens  = "playback_hrm_vsChangeScreens";//横屏切换分屏
//multiscreenmanager-mobile
     public final static String playback_mm_onClickCatchPicBtn  = "playback_mm_onClickCatchPicBtn";//竖屏抓拍
    public final static String playback_mm_onClickPlayPauseBtn  = "playback_mm_onClickPlayPauseBtn";//竖屏播放暂停
    public final static String playback_mm_onClickRecordBtn  = "playback_mm_onClickRecordBtn";//竖屏录像
    public final static String playback_mm_onClickStepBtn  = "playback_mm_onClickStepBtn";// 竖屏逐帧播放
    public final static String playback_mm_onClickTimeZoneBtn  = "playback_mm_onClickTimeZoneBtn";//竖屏互动圈选
    public final static String playback_mm_onClickVideoFrontBtn  = "playback_mm_onClickVideoFrontBtn";// 竖屏正向逆向播放
//VideoScreen
    public final static String playback_vsChangeToFullScreen  = "playback_vsChangeToFullScreen";// 点击全屏
    public final static String playback_vsScreenDidSlip  = "playback_vsScreenDidSlip";//点击滑动拖动
    public final static String playback_vsOnClickRetryBtn  = "playback_vsOnClickRetryBtn";//点击重传
//HrmTimeSlider
     public final static String playback_ts_onMoveChange  = "playback_ts_onMoveChange";//playback_ts_onMoveChange 拖动滑块
    public final static String playback_ts_onClickCalendarBtn  = "playback_ts_onClickCalendarBtn";

//    ======================================================================
    //=============realplay_hm_onClickCatchPicBtn相关操作============
     public final static String realplay_hm_onClickCatchPicBtn = "realplay_hm_onClickCatchPicBtn";//横版抓拍
    public final static String realplay_hm_onClickRecordBtn = "realplay_hm_onClickRecordBtn";//横版录制
    public final static String realplay_hm_onClickPTZBtn = "realplay_hm_onClickPTZBtn";//横版ptz打开关闭
    public final static String realplay_hm_onClickSoundBtn = "realplay_hm_onClickSoundBtn";//横版声音打开关闭
    public final static String realplay_hm_onClickTalkBtn = "realplay_hm_onClickTalkBtn";//横版对讲
    public final static String realplay_hm_onClickChanelListBtn = "realplay_hm_onClickChanelListBtn";//横版通道列表
    public final static String realplay_hm_onClickStreamTypeBtn = "realplay_hm_onClickStreamTypeBtn";//横版清晰度
    public final static String realplay_hm_onClickSplitBtn = "realplay_hm_onClickSplitBtn";//横版分屏


    //=============realplay_vm_onClickCatchPicBtn相关操作==============
    public final static String realplay_mm_onClickCatchPicBtn = "realplay_mm_onClickCatchPicBtn";//抓拍
    public final static String realplay_mm_onClickRecordBtn = "realplay_mm_onClickRecordBtn";//录制
    public final static String realplay_mm_onClickPTZBtn = "realplay_mm_onClickPTZBtn";//ptz打开关闭
    public final static String realplay_mm_onClickTalkBtn = "realplay_mm_onClickTalkBtn";//对讲

    public final static String realplay_vm_onClickFullScreenBtn = "realplay_vm_onClickFullScreenBtn";//点击全屏按钮
    //=============realplay_hm_onClickCatchPicBtn相关操作==============
    public final static String realplay_tv_onClickTalkBtn = "realplay_tv_onClickTalkBtn";//智能对讲事件
    //=============realplay_vm_onClickSplitBtn相关操作==============
    public final static String realplay_vm_onClickSplitBtn = "realplay_vm_onClickSplitBtn";//竖屏分屏事件
    //=============realplay_vm_onClickStreamTypeBtn相关操作===========
    public final static String realplay_vm_onClickStreamTypeBtn = "realplay_vm_onClickStreamTypeBtn";//竖屏清晰度事件
    //=============realplay_vm_onClickSoundBtn相关操作================
    public final static String realplay_vm_onClickSoundBtn = "realplay_vm_onClickSoundBtn";//竖屏声音

//    ===========设备租借相关公共事件埋点==============
    public final static String SM_onClickSetAuth = "SM_onClickSetAuth";//分享出权限
    public final static String SM_buyShare = "SM_buyShare";//购买分享服务
    public final static String SM_deleteShareHistory = "SM_deleteShareHistory";//删除分享历史

    ///////////////////////////////////////新增事件///////////////////////////////////////
    public final static String android_gallery_btn_click = "android_gallery_btn_click";//录播数据事件
    public final static String android_light_btn_click = "android_light_btn_click";//灯光事件

    ///////////////////////////////////////广告事件///////////////////////////////////////
    public final static String AD_showSlefSplashSuccess = "AD_showSlefSplashSuccess";//自定义开机广告
    public final static String AD_stateOpen = "AD_stateOpen";//开机广告
    public final static String AD_stateClose = "AD_stateClose";//开屏广告关闭
    /**
     * The TD_AD_ fields emit AD_TD_ values, so a prefix test on AD_ includes them with the other
     * ad events.
     */
    public final static String TD_AD_stateOpen = "AD_TD_stateOpen";
    public final static String TD_AD_stateClose = "AD_TD_stateClose";
    public final static String AD_slefSplashDetailClick = "AD_slefSplashDetailClick";//自定义开机广告点击进入详情页

    /**
     * Other-splash events share AD_otherSplash, covering exposure, click, close and success.
     */
    public final static String AD_otherSplashExposure = "AD_otherSplashExposure";//其它开屏广告曝光
    public final static String AD_otherSplashClick = "AD_otherSplashClick";//其它开屏广告点击
    public final static String AD_otherSplashClose = "AD_otherSplashClose";//其它开屏广告关闭
    public final static String AD_otherSplashSucceed = "AD_otherSplashSucceed";//其它开屏广告获取成功

    /**
     * Banner and feed events come in matching pairs for success, exposure, click and close.
     */
    public final static String AD_bannerSucceed = "AD_bannerSucceed";//banner图片广告获取成功
    public final static String AD_deviceNativeSucceed = "AD_deviceNativeSucceed";//信息流广告获取成功
    public final static String AD_bannerExposure = "AD_bannerExposure";//banner图片广告曝光
    public final static String AD_deviceNativeExposure = "AD_deviceNativeExposure";//信息流广告广告曝光
    public final static String AD_bannerClick = "AD_bannerClick";//banner图片广告点击
    public final static String AD_deviceNativeClick = "AD_deviceNativeClick";//信息流广告广告点击
    public final static String AD_bannerClose = "AD_bannerClose";//banner图片广告关闭
    public final static String AD_deviceNativeClose = "AD_deviceNativeClose";//信息流广告广告关闭

    /**
     * startsWith("AD_device") matches AD_deviceNativeSucceed as well as AD_device_bannerSucceed;
     * include the trailing underscore to keep only the device-list banners.
     */
    public final static String AD_device_bannerSucceed = "AD_device_bannerSucceed";//设备列表图片广告获取成功
    public final static String AD_device_bannerExposure = "AD_device_bannerExposure";//设备列表图片广告广告曝光
    public final static String AD_device_bannerClick = "AD_device_bannerClick";//设备列表图片广告广告点击
    public final static String AD_device_bannerClose = "AD_device_bannerClose";//设备列表图片广告关闭

    /**
     * The lifecycle values share AppDelegate_ and carry the launch, active, background and
     * terminate words in camel case.
     */
    public final static String AppDelegate_didFinishLaunchingWithOptions = "AppDelegate_didFinishLaunchingWithOptions";//app程序启动
    public final static String AppDelegate_applicationDidBecomeActive = "AppDelegate_applicationDidBecomeActive";//app激活
    public final static String AppDelegate_applicationDidEnterBackground = "AppDelegate_applicationDidEnterBackground";//app进入后台
    public final static String AppDelegate_applicationWillTerminate = "AppDelegate_applicationWillTerminate";//app退出

    /**
     * These four values each stand alone; the DUM_ pair shares DUM_ and the DevCloudUpgradeInfo
     * suffix.
     */
    public final static String AD_jump_to_shop = "AD_jump_to_shop";//跳转到商城
    public final static String P2PV3DCM_onClickWifiInfo = "P2PV3DCM_onClickWifiInfo";//WIFI信息
    public final static String DUM_updateDevCloudUpgradeInfo = "DUM_updateDevCloudUpgradeInfo";//升级更新
    public final static String DUM_addDevCloudUpgradeInfo = "DUM_addDevCloudUpgradeInfo";//升级添加

    /**
     * Each fail-reason value pairs with an ad placement above by name: banner, other splash,
     * device banner and device native.
     */
    public final static String AD_bannerLoadFailReason = "AD_bannerLoadFailReason";
    public final static String AD_otherSplashLoadFailReason = "AD_otherSplashLoadFailReason";
    public final static String AD_device_bannerLoadFailReason = "AD_device_bannerLoadFailReason";
    public final static String AD_deviceNativeLoadFailReason = "AD_deviceNativeLoadFailReason";
}
