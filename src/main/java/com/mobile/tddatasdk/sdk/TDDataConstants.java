/*
 * Holds the SDK's server result codes, relative endpoint paths and host-list sort options as
 * constants. The paths are fragments, not full URLs. Most start with a service prefix such as
 * /p2ppro/rest, /wsp2p/rest, /cse/rest or /alarm/rest, or with a bare resource such as /device or
 * /system, and callers elsewhere must join them to a host. The int and String fields are
 * compile-time constants that Java inlines into the classes using them, so changing a value means
 * recompiling those classes too.
 */
package com.mobile.tddatasdk.sdk;

public class TDDataConstants {

    /**
     * 服务器正常返回
     */
    public static final int WEB_REQUEST_RESULT_SUCCESS = 0;
    /**
     * 服务器发送异常情况
     */
    public static final int WEB_REQUEST_RESULT_ERROR = -1;
    /**
     * 自动登录鉴权失败
     */
    public static final int WEB_REQUEST_RESULT_PRO_AUTO_LOGIN_ERROR = -1000;

    /**
     * 登录鉴权
     */
    public static final String GET_LOGIN_AUTH_URL = "/user/checkCanLogin";

    /**
     * 获取获取用户登录图形校验码
     */
    public static final String GET_USER_IMAGE_CODE = "/user/getImageCode";

    /**
     * 获取设备相关图形校验码
     */
    public static final String GET_DEVICE_IMAGE_CODE = "/device/restGetImageCode";


    /**
     * 验证绑定信息
     */
    public static final String POST_CHECK_BIND_INFO = "/user/checkBindInfoAvailable";

    /**
     * 重置密码
     */
    public static final String POST_RESET_BIND_INFO = "/user/resetBindInfo";


    /**
     * 获取手机验证码
     */
    public static final String RESET_PWD_FOR_PHONE = "/resetPasswordForphone";


    /**
     * 注册td用户
     */
    public static final String REGISTER_VISITOR = "/wsp2p/rest/register/registerVisitor";


    /**
     * 注销td用户
     */
    public static final String UN_REGISTER_TD_USER = "/wsp2p/rest/register/unRegisterTDUser";

    /**
     * 获取已登录的客户端列表
     */
    public static final String GET_LOGIN_DEVICE_LIST  = "/wsp2p/rest/user/getUserLoginDevices";
    /**
     * 删除某个设备登录的用户
     */
    public static final String DELETE_LOGIN_DEVICE =  "/wsp2p/rest/user/deleteLoginDevice";


    /**
     * 访客升级
     */
    public static final String GET_VISITOR_UPGRADE = "/wsp2p/rest/user/visitorUpgrade";

    /**
     * 上传文件接口
     */
    public static final String URL_UPLOAD_FILE = "/wsp2p/rest/advice/uploadFile";

    /**
     * 获取文件列表接口 --》 废弃
     */
    public static final String URL_GET_FEEDBACK_FOR_DEVICE = "/wsp2p/rest/advice/feedbackForDevice";

    /**
     * 获取上传文件的id接口
     */
    public static final String URL_GET_UPLOAD_FILE_FOR_DEVICE = "/wsp2p/rest/advice/uploadFileForDevice";

    /**
     * 上传程序日志 --》 废弃
     */
    public static final String URL_BATCH_ADD_USER_LOGS = "/p2ppro/rest/userLog/batchAddUserLogs";

    /**
     * 获取用户程序日志列表 --》 废弃
     */
    public static final String URL_GET_USER_LOGS = "/p2ppro/rest/userLog/getUserLogs";

    /**
     * 删除某一段时间内的日志 --》 废弃
     */
    public static final String URL_DELETE_USER_LOGS = "/p2ppro/rest/userLog/deleteUserLogs";

    /**
     * 添加程序日志 --》 废弃
     */
    public static final String URL_ADD_USER_LOGS = "/p2ppro/rest/userLog/addUserLogs";

    /**
     * 修改用户密码
     */
    public static final String URL_CHANGE_PASSWORD = "/p2ppro/rest/user/changePassword";


    /**
     * 检查验证码
     */
    public static final String URL_CHECK_CAPTION = "/p2ppro/rest/user/checkCaptcha";

    /**
     * 获取绑定设备用户id
     */
    public static final String URL_GET_OWNER_IDS_BY_DEVICE_ID =  "/device/getOwnerIdsByDeviceId";

    /**
     * 获取设备所有者信息
     */
    public static final String GET_OWNER_INFO = "/device/getOwnerInfo";

    /**
     * 手机注册
     */
    public static final String URL_USER_REGISTER = "/p2ppro/rest/user/registerUser";
    /**
     * Lives under /p2ppro/rest/dev, the same segment as POST_CHECK_DEVICE_ACTIVATION, while
     * URL_NEW_DEL_DEV and the host-list paths use /p2ppro/rest/device instead.
     */
    public static final String URL_BIND_P2PPRO_DEVICE = "/p2ppro/rest/dev/bindHostBySNAndDN";
    /**
     * Shares the /p2ppro/rest/user prefix with URL_CHANGE_PASSWORD but is a different endpoint, so
     * the two are not interchangeable.
     */
    public static final String URL_SET_PASSWORD = "/p2ppro/rest/user/setPassword";

    /**
     * 解绑定
     */
    public static final String GET_DEVICE_UNBIND  = "/device/unbindDevice";

    /**
     * 验证码登录
     */
    public static final String URL_LOGIN_CAPTCHA = "/p2ppro/rest/user/loginWithCaptcha";

    /**
     * 快捷注册--获取邮箱验证码
     */
    public static final String URL_GET_CAPTION_EMAIL = "/p2ppro/rest/user/getCaptchaEmail";

    /**
     * 快捷注册--获取二维码信息
     */
    public static final String URL_GET_QRCODE_INFO = "/p2ppro/rest/user/getQRCodeContent";

    /**
     * 快捷注册--获取手机验证码
     */
    public static final String URL_GET_CAPTION_PHONE = "/p2ppro/rest/user/getCaptchaPhone";

    /**
     * The login and logout paths carry the full /p2ppro/rest/user prefix. URL_FEED_BACK, just
     * below, has no /rest prefix.
     */
    public static final String URL_NEW_LOGIN = "/p2ppro/rest/user/login";
    public static final String URL_NEW_LOGOUT = "/p2ppro/rest/user/logOut";
    /**
     * Ends with a slash, as do the four /group paths below, so anything a caller appends starts a
     * new path segment and must not begin with another slash.
     */
    public static final String URL_FEED_BACK = "/advice/feedback/";
    /**
     * Delete, rename and host list all sit under /p2ppro/rest/device, which is a separate resource
     * from the bare /device paths elsewhere in this class.
     */
    public static final String URL_NEW_DEL_DEV = "/p2ppro/rest/device/deleteDev";
    public static final String URL_NEW_UPDATE_HOST_NAME = "/p2ppro/rest/device/modifyHostNameEx";
    public static final String URL_NEW_GET_HOST_LIST  = "/p2ppro/rest/device/getHostListEx";
    /**
     * Get, update, delete and add for groups all sit under /group with a trailing slash;
     * URL_DELETE_GROUP_CHANNELS further down has no trailing slash.
     */
    public static final String URL_GET_GROUP_LIST = "/group/getAllGroupsAndChannels/";
    public static final String URL_UPDATE_GROUP = "/group/updateGroupAndChannels/";
    public static final String URL_DELETE_GROUP = "/group/deleteGroup/";
    public static final String URL_ADD_GROUP = "/group/addGroup/";

    /**
     * Uses the /p2ppro/rest prefix, while GET_LOGIN_DEVICE_LIST and DELETE_LOGIN_DEVICE above use
     * /wsp2p/rest, so a caller must pick the pair that matches the server it is talking to.
     */
    public static final String URL_GET_LOGIN_LIST = "/p2ppro/rest/user/getLoginDevices";
    /**
     * Its path ends in the same deleteLoginDevice segment as DELETE_LOGIN_DEVICE; only the prefix
     * differs.
     */
    public static final String URL_DELETE_LOGIN_DEVICE  = "/p2ppro/rest/user/deleteLoginDevice";

    /**
     * tv端鉴权登录
     */
    public static final String URL_TV_SCAN_AUTH_QRCODE = "/p2ppro/rest/user/scanAuthQRCode";  //手机端扫描tv端显示二维码
    public static final String URL_TV_AUTH_LOGIN = "/p2ppro/rest/user/handleAuthQRCode";  //手机请求的登陆状态数据

    /**
     * 修改用户信息
     */
    public static final String URL_MODIFY_USER_NAME = "/p2ppro/rest/user/modifyUserCaption";

    /**
     * 注销
     */
    public static final String URL_UNREGISTER = "/p2ppro/rest/user/unRegisterUser";

    /**
     * 删除组通道列表
     */
    public static final String URL_DELETE_GROUP_CHANNELS = "/group/deleteGroupChannels";

    /**
     * 访客升级
     */
    public static final String URL_VISITOR_UPDATE = "/p2ppro/rest/user/visitorUpgrade";

    /**
     * 注册访客用户
     */
    public static final String URL_VISITOR_REGISTER = "/p2ppro/rest/user/registerVisitor";

    /**
     * 访问p2p的服务器类型，新服务器
     */
    public static final int P2P_SERVER_TYPE_NEW = 1;

    /**
     * 访问p2p的服务器类型，老服务器
     */
    public static final int P2P_SERVER_TYPE_OLD = 0;

    /**
     * Prefix repeated inside every /wsp2p/rest constant above, such as REGISTER_VISITOR and
     * URL_UPLOAD_FILE. Adding it again in front of one of those would give a doubled path.
     */
    public static final String P2P_SERVER_PATH = "/wsp2p/rest";
    /**
     * Prefix repeated inside the /p2ppro/rest constants. GET_VISITOR_UPGRADE and
     * URL_VISITOR_UPDATE both end in visitorUpgrade, one under each of these two prefixes.
     */
    public static final String P2P_SERVER_PATH_PRO = "/p2ppro/rest";

    /**
     * 更新登陆token
     * /p2ppro/rest/user/refreshToken
     */
    public static final String  URL_REFRESH_TOKEN = "/p2ppro/rest/user/refreshToken";

    /**
     * 点到报警记录列表--图片
     * /cse/rest/record/getAlarmRecordList
     */
    public static final String POST_ALARM_RECORD_LIST = "/cse/rest/record/getAlarmRecordList";


    /**
     * 取消报警订阅
     * /alarm/rest/bindRelation/change
     */
    public static final String POST_CHANGE_BINDRELATION = "/alarm/rest/bindRelation/change";

    /**
     * 刷新报警云服务器上的报警绑定关系
     * /alarm/rest/bindRelation/refresh
     */
    public static final String POST_REFRESH_BINDRELATION = "/alarm/rest/bindRelation/refresh";

    /**
     * 上传指定设备的布撤防状态或者上传所有设备的布撤防状态 和 云录撤防状态
     * /alarm/rest/device/uploadSwitchInfo
     */
    public static final String POST_SYNC_DEVICE_SWITCH_INFO = "/alarm/rest/device/uploadSwitchInfo";

    /**
     * 更新互联网云上的设备名称
     * /alarm/rest/device/updateName
     */
    public static final String POST_UPDATE_DEVICE_NAME  = "/alarm/rest/device/updateName";

    /**
     * 获取报警云上的设备间隔时间
     * /alarm/rest/device/getInterval
     */
    public static final String POST_GET_INTERVAL = "/alarm/rest/device/getInterval";

    /**
     * 更新绑定设备信息 SERIALNUM、BINDNAME、uuid，将上述信息保存在报警云上
     * /alarm/rest/device/updateConfig
     */
    public static final String POST_UPDATE_CONFIG = "/alarm/rest/device/updateConfig";

    /**
     * 获取设备云服务绑定信息，获取设备的布撤防状态、设备名称等
     * /alarm/rest/device/getNotifyStatus
     */
    public static final String POST_GET_DEVICE_NOTIFY = "/alarm/rest/device/getNotifyStatus";

    /**
     * 获取所有的设备订阅状态，获取该用户订阅的所有的设备状态
     * /alarm/rest/device/getAllNotifyStatus
     */
    public static final String POST_GET_ALL_DEVICE_NOTIFY_STATUS  = "/alarm/rest/device/getAllNotifyStatus";

    /**
     * 获取设备状态和信息
     */
    public static final String GET_DEVICE_STATUS = "/device/getDevStatus";

    /**
     *  获取设备状态和信息(与上面接口不同区别在于云录服务器不一致)
     */
    public static final String GET_DEVICE_STATUS_WITH_AREACODE = "/device/getDevStatusWithAreaCode";

    /**
     * 获取设备的升级类型
     *     /device/getDeviceModelInfo
     */
    public static final String POST_DEVICE_MODEL_INFO = "/device/getDeviceModelInfo";

    /**
     * 服务器域名设备
     */
    public static final String P2P_DL_DOMAIN = "http://p2pdl.cloud.example:7000";
    /**
     * P2P_DL_DOMAIN just above is a full base URL rather than a path. It is a separate field from
     * the probe URL in TDDataSDKOtherManager, so changing one leaves the other as it is.
     */
    public static final String GET_PRIVACY_URL = "/system/getPrivacyUrl";
    /**
     * Unlike the API paths around it, this names a static HTML page.
     */
    public static final String GET_MAINTENANCE_INFO = "/appstart_hint.html";
    /**
     * Holds exactly the same string as GET_SYSTEM_INFO_BY_ID two lines below, so both constants
     * reach the same endpoint and must change together.
     */
    public static final String UPDATE_SYSTEM_IFNO = "/system/getInfoById";
    /**
     * The system paths here have no /rest segment and no trailing slash.
     */
    public static final String GET_SYSTEM_CONFIG = "/system/getSystemConfig";
    public static final String GET_SYSTEM_INFO_BY_ID = "/system/getInfoById";

    /**
     * Device update information sits under /system, not under /device with the other device paths.
     */
    public static final String GET_DEVICE_UPDATE_INFO = "/system/getDevUpdateInfo";
    /**
     * Shares the /cse/rest/record prefix with POST_ALARM_RECORD_LIST, POST_RECORD_REAL_PATH and
     * the record-switch paths further down.
     */
    public static final String POST_DEVICE_RECORD_LIST = "/cse/rest/record/getRecordList";
    public static final String POST_MONTH_RECORD = "/cse/rest/record/getMonthRecord";

    /**
     * 获取录像实时视频的rtmp拉流地址
     */
    public static final String POST_RECORD_REAL_PATH = "/cse/rest/record/getRecordRealPath";

    /**
     * 报警设备云端pir唤醒
     */
    public static final String GET_SMART_CAMERA_INFO = "/device/getSmartCameraHost";

    /**
     * Pairs with POST_UPDATE_DEV_CLOUD_UPGRADE below: one adds and the other updates the device's
     * cloud upgrade record under /devCloudUpgrade.
     */
    public static final String POST_ADD_DVE_CLOUD_UPGRADE  = "/devCloudUpgrade/addDevCloudUpgradeInfo";

    public static final String POST_UPDATE_DEV_CLOUD_UPGRADE = "/devCloudUpgrade/updateDevCloudUpgradeInfo";

    /**
     * Together with CHECK_HOST_IS_ALIDEVICE and DEVICE_TRANSFER_URL, these are bare /device paths
     * with no /rest segment.
     */
    public static final String GET_UNBIND_ALI_SUB_DEVICE = "/device/unbindAliSubDev";
    public static final String CHECK_HOST_IS_ALIDEVICE = "/device/checkHostIsAliDevice";
    public static final String DEVICE_TRANSFER_URL = "/device/deviceTransfer";
    /**
     * 跟推送相关的一些借口
     */
    public static final String GET_PUSH_TIME_LIST =  "/PushTime/getPushTimeListByUserId";
    /**
     * The push-time paths use a capitalised /PushTime segment; the capital letter is part of the
     * string and is sent exactly as written.
     */
    public static final String GET_PUSH_TIME_ENABLE = "/PushTime/getPushTimeEnable";
    public static final String SET_PUSH_TIME_ENABLE = "/PushTime/setUserPushTimeEnable";
    public static final String ADD_PUSH_TIME = "/PushTime/addPushTime"; //增加推送时段。{timeList[数据库对象 PushTime]}
    public static final String MODIFY_PUSH_TIME = "/PushTime/modifyPushTime"; //修改推送时段。{pushTime数据库对象 PushTime}
    public static final String DELETE_PUSH_TIME = "/PushTime/deletePushTime"; //删除推送时段。{id：数据库主键id}
    public static final String GET_AREA_CONFIG_WITH_CODE = "/system/getAreaConfigList"; //获取服务器列表。{areaCode多服务器标记}

    /**
     * Sits under /system like the four push-message paths that follow.
     */
    public static final String URL_SEND_JPUSH_MESSAGE = "/system/sendJPushMessage";

    /**
     * Count, list, single item and status update for push messages, all under /system with no
     * trailing slash.
     */
    public static final String URL_GET_PUSH_MESSAGE_COUNT = "/system/getPushMessageCount";
    public static final String URL_GET_PUSH_MESSAGE_LIST = "/system/getPushMessageList";
    public static final String URL_GET_PUSH_MESSAGE_INFO = "/system/getPushMessageInfo";
    public static final String URL_UPDATE_PUSH_MESSAGE_STATUS = "/system/updatePushMessageStatus";

    /**
     * 获取授权信息
     */

    public static final String GET_SHARE_AUTH = "/auth/getShareAuth";

    /**
     * 删除授权信息
     */
    public static final String DELETE_SHARE_AUTH  = "/auth/deleteShareAuth";

    /**
     * 视频教程点播
     */
    public static final String GET_VIDEO_COURSE = "/videoCourse/getCourseUrl";

    /**
     * 获得专家服务在线链接
     */
    public static final String GET_ADVERTISEMENT_URL = "/advertisement/getAdvertisement";

    /**
     * The only path under /api/appBusiness.
     */
    public static final String POST_PRODUCTWEB_GET_PRODUCTMANUAL_URL = "/api/appBusiness/getProductManualUrl";


    /**
     * Uses /cse/rest/order, a segment no other constant here shares.
     */
    public static final String POST_BATCH_CHECK_IF_NEED_CHANGE_EXPIRATION_DATE = "/cse/rest/order/batchCheckIfNeedChangeExpirationDate";

    /**
     * Alarm query types, picture URL, upload URL and picture-by-file-name all sit under
     * /p2ppro/rest/alarm, alongside POST_ALARM_REMOTE_VIDEO.
     */
    public static final String URL_GET_ALARM_QUERY_TYPES = "/p2ppro/rest/alarm/getAlarmQueryTypes";

    public static final String URL_GET_ALARMPIC_URL = "/p2ppro/rest/alarm/getAlarmPicUrl";
    public static final String URL_GET_UPLOAD_FILE_URL = "/p2ppro/rest/alarm/getUploadFileUrl";

    /**
     * Refer to this field by its name exactly as declared.
     */
    public static final String URL_GET_ALARM_PIC_BY_FILEANEM = "/p2ppro/rest/alarm/getAlarmPicUrlByFileName";

    public static final String GET_SOUND_INFO_LIST_BY_FILTER = "/soundFileManage/getSoundInfoListByFilter";  //本地文件库
    /**
     * The share-authorisation paths here and below all sit under /auth, next to GET_SHARE_AUTH and
     * DELETE_SHARE_AUTH above.
     */
    public static final String URL_DEFAULT_SHARE_AUTH = "/auth/getDefaultShareAuth";

    public static final String URL_SET_DEFAULT_SHARE_AUTH  = "/auth/setDefaultShareAuth";

    /**
     * Lists authorisations; the field name starts with URL_DEFAULT_, but the path has no default
     * segment.
     */
    public static final String URL_DEFAULT_AUTH_LIST = "/auth/getAuthList";

    public static final String URL_SET_SHARE_AUTH  = "/auth/setShareAuth";

    /**
     * Batch form of URL_SET_SHARE_AUTH, under the same /auth prefix.
     */
    public static final String URL_BATCH_SET_SHARE_AUTH = "/auth/batchSetShareAuth";
    /**
     * 获取外网告警展示图片
     */
    public static final String POST_ALARM_REMOTE_VIDEO = "/p2ppro/rest/alarm/remoteVideoRsp";

    /**
     * The only path under /relayweb/rest.
     */
    public static final String POST_GET_NETPERF = "/relayweb/rest/vision/netPerf";
    /**
     * 获取p2p产品型号列表
     */
    public static final String URL_P2P_ACTIVE_PRODUCT = "/cse/rest/commodity/getActiveProductTypeList";





    /**
     * 设备板载录像开关
     */

    //获取设备参数
    public static final String URL_P2PPRO_GET_RECORD_SWITCH =  "/cse/rest/record/getRecordSwitch";
    //设置设备参数
    public static final String URL_P2PPRO_SET_RECORD_SWITCH = "/cse/rest/record/setRecordSwitch";

    /**
     * 检查设备是否已激活
     */
    public static final String POST_CHECK_DEVICE_ACTIVATION = "/p2ppro/rest/dev/isDeviceActivation";


    /**
     * 主机列表排序类型
     */
    public static enum  TDHostSortType{

        /**
         * For this constant getName() returns DT_TIME, while the built-in name() still returns
         * TDHostSortCreateTime; call getName() when the sort key string is needed.
         */
        TDHostSortCreateTime("DT_TIME",0),  /*注册时间排序*/
        /**
         * The values 0, 1 and 2 follow declaration order, so they equal ordinal() only as long as
         * the constants stay in this order.
         */
        TDHostSortUseCount("I_USE_COUNT",1),    /*使用频率排序*/
        TDHostSortName("S_CAPTION",2);  /*名称排序*/

        /**
         * A separate field from the name behind Enum.name(), which it cannot change.
         */
        private String name;
        private int value;

        public String getName() {
            return name;
        }

        /**
         * Changes the single shared enum instance, so every user of this constant in the process
         * sees the new key; the fields are neither volatile nor guarded by a lock.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        /**
         * Like setName, this changes the value for every user of this constant in the process.
         */
        public void setValue(int value) {
            this.value = value;
        }

        /**
         * Runs once for each constant when the enum class is first initialised.
         */
        private TDHostSortType(String name ,int value){
            this.name = name;
            this.value = value;
        }
    }
}
