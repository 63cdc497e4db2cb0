/*
 * Holds route path strings as public static final constants in a final class, so each path is
 * written once and referenced by name; every value starts with a slash and its first segment names
 * a module.
 */
package com.mobile.commonlibrary.common.provider;

/**
 * @Description: 各个组件路由协议
 */
public final class IProviderPath {

    /**
     * Most entries have three or more segments and end in an implementation class name; this one
     * splits into launchmodule, service and WelcomeImpl.
     */
    public static final String PATH_WELCOME_MANAGER = "/launchmodule/service/WelcomeImpl";

    public static final String PATH_SHARE_DEVICE = "/sharemodule/sharedevice/ShareDeviceProviderImpl";

    public static final String PATH_DEVICECALL_SERVICE = "/quickcallmodule/service/provider/DeviceCallProviderImpl";

    public static final String PATH_AD_SERVICE = "/calnenor/service/AdServiceImpl";

    public static final String PATH_PLAYBACK_WAKE_SERVICE = "/dradatro/service/WakeDeviceProviderImpl";

    /**
     * This path, the real play path and the window style path share the /garsavia/service/ prefix,
     * so all three sit under one first segment.
     */
    public static final String PATH_MANUAL_TIME_SERVICE = "/garsavia/service/ManualTimeServiceImpl";

    public static final String PATH_P2P_BIND_ALI_SERVICE = "/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl";

    public static final String PATH_FINGERPRINT_SERVICE = "/fingerprintmodule/service/provider/FingerPrintImpl";

    public static final String PATH_REAL_PLAY_SERVICE = "/garsavia/service/RealPlayServiceImpl";

    public static final String PATH_DOWNLOAD_MANAGER = "/downloadvideomodule/service/DownloadVideoServiceImpl";

    public static final String PATH_WINDOW_STYLE_SERVICE = "/garsavia/service/WindowStyleServiceImpl";

    public static final String PATH_AUTH_MANAGER = "/authmodule/service/AuMAuthServiceImpl";

    public static final String PATH_GET_ALARM_ENABLE_SERVICE = "/deviceconfigmodule/alarmsetting/service/AlarmEnableProviderImpl";

    public static final String VSM_SERVICE = "/renvoro/manager/provider/VSMServiceProviderImpl";

    /**
     * Unlike most entries, this path and the user service path below have only two segments and no
     * class name at the end.
     */
    public static final String PATH_HOME_SERVICE = "/homemodule/homeservice";

    public static final String PATH_USER_SERVICE = "/usermodule/userservice";

    public static final String PATH_FAVORITE_LIST = "/favoritegroupmodel/list/FGMFavoriteListProviderImpl";

    public static final String PATH_ADD_DEVICE = "/adddevicemodule/service/provider/AddDeviceProviderImpl";

    public static final String PATH_CHECK_UPDATE_SERVICE = "/deviceupdatemodule/checkupdate/provider/CheckUpdateProviderImpl";

    public static final String PATH_CHECK_SD_FORMAT_SERVICE = "/deviceconfigmodule/checksd/provider/CheckSDFormatProviderImpl";
}
