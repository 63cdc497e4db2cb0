/*
 * Holds the app's shared constants and a few lookup helpers. When the class loads, it resolves a
 * storage root from the application context and builds every file and cache directory from it. It
 * then fixes the server URLs from the protocol and port fields. Several non-final statics act as
 * mutable global state that other code reads and writes. The helpers pick a parser type from the
 * flavor config, decide whether phone registration or phone-based user names apply for the current
 * area, map the UI locale to the numeric LANGUAGE_ codes, and strip the leading zero from phone
 * numbers for country code 84.
 */
package com.mobile.commonlibrary.common.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 常量定义
 */
public class AppMacro {

    //项目名称替换正则表达式
    private static final String PROJECT_NAME_PLACEHOLDER = "\\{projectName\\}";
    //文件格式-文件 Android 中的未知格式
    public static final String FILE_FORMAT_FILE = "*/*";
    //文件格式-图片
    public static final String FILE_FORMAT_IMAGE = "image/*";
    //文件格式-视频
    public static final String FILE_FORMAT_VIDEO = "video/*";
    /**
     * Mutable and starts at 0; no code in this class writes it.
     */
    public static int REQUEST_APP_RESOURCE = 0;
    public static final String START_PICTURE = "startPicture-";
    public static final String START_PICTURE_END_JPG = ".jpg";
    public static final String START_PICTURE_END_GIF = ".gif";
    //广告图片名前缀
    public static final String AD_PICTURE = "adPicture-";
    //启动页面中文图片
    public static final String START_PICTURE_NORMAL_CN = "ios-normal-cn";
    //启动页面英文图片
    public static final String START_PICTURE_NORMAL_EN = "ios-normal-en";
    //启动页面覆盖整个屏幕中文图片
    public static final String START_PICTURE_FULL_CN = "ios-full-cn";
    //启动页面覆盖整个屏幕英文图片
    public static final String START_PICTURE_FULL_EN = "ios-full-en";
    //启动页面中文
    public static final String START_PICTURE_END_CN = "-cn";
    //启动页面英文
    public static final String START_PICTURE_END_EN = "-en";
    //应用文件根目录，外部存储不可用时使用内部存储
    public static final String APP_PATH = InitApplication.getInstance().getContext().getExternalFilesDir(null) != null
            && InitApplication.getInstance().getContext().getExternalFilesDir(null).exists()
            ? InitApplication.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath() + "/"
            : InitApplication.getInstance().getContext().getFilesDir().getAbsolutePath() + "/";
    /**
     * APP_PATH, which every directory below builds on, is computed once when the class loads. It
     * is the external files directory plus a slash when that directory is non-null and exists,
     * otherwise the internal files directory plus a slash. So if external storage resolves to E,
     * IMAGE_PATH becomes E/Image/. The context from InitApplication must be available before this
     * class is first used.
     */
    public static final String IMAGE_PATH = APP_PATH + "Image/";
    public static final String IMAGE_ALARM_PATH = APP_PATH + "AlarmImage/";
    public static final String PLAYBACK_IMAGE_PATH = APP_PATH + "PlaybackImage/";
    //下载APK包路径
    public static String DOWNLOAD_APK_PATH = APP_PATH + "myFile/";
    //crash日志文件路径
    public static String CRASH_MESSAGE_PATH = APP_PATH + "CrashMeaasge/";
    /**
     * These three crash paths start as null and nothing in this class assigns them, so readers
     * must expect null until some other code sets them.
     */
    public static String CRASH_MESSAGE_HWDECODE_PATH;
    public static String CRASH_MESSAGE_SWDECODE_PATH;
    public static String CRASH_MESSAGE_BUSSINESS_PATH;
    //通道图片路径
    public static String PICTURE_PATH = APP_PATH + "Picture/";
    //通道预置位图片路径
    public static String PRESET_PICTURE_PATH = APP_PATH + "PresetCapturePicture/";
    //录像文件路径
    public static String RECORDFILE_PATH = APP_PATH + "RecordFile/";
    //通道图像路径
    public static final String CHANNEL_IMAGE_PATH = APP_PATH + "ChannelImage/";

    //通知前后台
    public static final String ACTION_APP_FRONT = "dranonix.intent.action.ACTION_APP_FRONT";
    //应用离开前台
    public static final String ACTION_APP_LEAVE = "dranonix.intent.action.ACTION_APP_LEAVE";

    public static final String DATABASE_FILENAME = "easycloud.db";

    /**
     * Resolved when the class loads. If Environment.getDataDirectory() is null, it uses the parent
     * of the internal files directory; otherwise it uses the data directory plus /data/<package>/,
     * which gives /data/data/<package>/ for the usual /data root. Both branches end with a slash,
     * so a file name can be appended directly.
     */
    public static String  DATABASE_PATH = Environment.getDataDirectory() == null ? InitApplication.getInstance().getContext().getFilesDir().getParent() + "/":Environment.getDataDirectory().getAbsolutePath()+"/data/"+ AppUtils.getPackageName(InitApplication.getInstance().getContext())+"/";
    public static final String FACE_PATH = APP_PATH+ "Face/";
    public static final String START_IMAGE_PATH = APP_PATH + "StartPicture/";
    public static final String AD_IMAGE_PATH = APP_PATH + "AdvertisementPicture/";

    //协议，https:// 或者 http://
    public static String NETWORK_PROTOCOL = "https://";
    //地址端口，https:8000 或者 http:7000
    public static String NETWORK_PROTOCOL_PORT = ":8000";

    /**
     * These are bare host names with no protocol or port. The server URL after this one instead
     * joins NETWORK_PROTOCOL, a host and NETWORK_PROTOCOL_PORT once during class initialization,
     * so later assignments to those two fields do not change it; WEB_SERVICE_URL_P2P is built the
     * same way.
     */
    public static String WEB_PRIVACY = "mobileprivacy.service.example";

    //服务器地址
    public static String WEB_SERVICE_URL = NETWORK_PROTOCOL+"p2pdl." +
            "service.example"+NETWORK_PROTOCOL_PORT;

    public static String WEB_DEFAULT_MAINTENANCE = "starthint.service.example";
    //告警中心服务地址
    public static String WEB_ALARM_CENTER_URL = "alarmcenter.service.example";

    public static final String QRCODE_IMAGE_FILE_NAME = "qrcode.bmp";

    public static final String QRCODE_IMAGE_PATH = APP_PATH + "QRcodeImage/";

    /**
     * A fixed full URL that ignores NETWORK_PROTOCOL and the port fields.
     */
    public static final String GET_BAIDU_LOCATION = "http://api.map.baidu.com/reverse_geocoding/v3/";

    /**
     * The protocol and port 7090 are written into this literal, so it does not follow
     * NETWORK_PROTOCOL or NETWORK_PROTOCOL_PORT.
     */
    public static String WEN_HTTPD_URL = "http://p2pdl." +
            "service.example:7090";

    /**
     * Search-mode codes: 0 for a plain search, 1 when the search is started from a QR code.
     */
    public static final int SMART_DEV_SEARCH_COMMON = 0;
    public static final int SMART_DEV_SEARCH_QRCODE = 1;

    public static final String APP_CACAHE_DIRNAME = APP_PATH+"CacheDirPath/";
    public static final String APP_ENTRY_DIRNAME = APP_PATH+"EntryDirPath/";

    public static final int SHARE_WECHAT = 0;
    public static final int SHARE_WECHAT_FRIEND = 1;
    public static final int SHARE_WECHAT_QQ = 2;
    public static final String SHARE_IMAGE_PATH = APP_PATH + "ShareImage/";
    //从欢迎界面到登录界面
    public static final int FROM_WELCOME_TO_LOGIN = 1;
    //从菜单界面到登录界面
    public static final int FROM_MENU_TO_LOGIN = 2;
    //从我的界面到登录界面
    public static final int FROM_MINE_TO_LOGIN = 3;
    //从四位码登录到登录界面
    public static final int FROM_LOGINVERIFY_TO_LOGIN = 4;
    //从手势密码页面到登录界面
    public static final int FROM_CHECK_GESTURE_TO_LOGIN = 5;
    //主界面退出登录到登录界面
    public static final int FROM_MAIN_TO_LOGIN = 6;

    //获取后台录像路径
    public static final int GET_BACK_RECORD_REAL_PATH_TYPE = 0;
    //获取下载录像路径
    public static final int GET_DOWNLOAD_RECORD_REAL_PATH_TYPE = 1;

    /**
     * Numeric language codes returned by getLanguageType. EN (2) is also its fallback for any
     * unmatched language, and LANGUAGE_TW covers Chinese in Taiwan, Hong Kong and Macao.
     */
    public static final int LANGUAGE_CN = 1;
    public static final int LANGUAGE_EN = 2;
    public static final int LANGUAGE_AR = 3;//阿拉伯语
    public static final int LANGUAGE_DE = 4;//德语
    public static final int LANGUAGE_ES = 5;//西班牙语
    public static final int LANGUAGE_FA = 6;//波斯语
    public static final int LANGUAGE_FR = 7;//法语
    public static final int LANGUAGE_IT = 8;//意大利语
    public static final int LANGUAGE_IW = 9;//希伯来语
    public static final int LANGUAGE_KO = 10;//韩语(朝鲜语)
    public static final int LANGUAGE_NL = 11;//荷兰语(佛兰芒语)
    public static final int LANGUAGE_PL = 12;//波兰语
    public static final int LANGUAGE_RU = 13;//俄语
    public static final int LANGUAGE_TH = 14;//泰语
    public static final int LANGUAGE_TR = 15;//土耳其语
    public static final int LANGUAGE_UK = 16;//乌克兰语
    public static final int LANGUAGE_VI = 17;//越南语
    public static final int LANGUAGE_TW = 18;//繁体中文
    public static final int LANGUAGE_JA = 19;//日语
    public static final int LANGUAGE_EL = 20;//希腊语
    public static final int LANGUAGE_ID = 21;//印度尼西亚语
    public static final int LANGUAGE_RO = 22;//罗马尼亚
    public static final int LANGUAGE_HU = 23;//匈牙利
    public static final int LANGUAGE_CZ = 24;//捷克
    public static final int LANGUAGE_SK = 25;//斯洛伐克语
    public static final int LANGUAGE_AL = 26;//阿尔巴尼亚语
    public static final int LANGUAGE_PT = 27;//葡萄牙

    public static final String NETWORK_HTTPS_PORT = ":8000";
    public static final String NETWORK_HTTP_PORT = ":7000";
    public static final String NETWORK_HTTP_PORT_P2P_PRO = ":443";
    public static final String NETWORK_PROTOCOL_HTTPS = "https://";
    public static final String NETWORK_PROTOCOL_HTTP = "http://";

    public static final int USER_REGISTE_PHONE = 0;
    //email注册类型
    public static final int USER_REGISTE_EMAIL = 1;

    // 0代表同步，1代表注册
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_SYNC = 0;
    /**
     * Email and phone verification modes reuse the same numbers with different meanings: email
     * register is 1 while phone register is 0, and email find-password is 2 while phone
     * find-password is 1. A mode value therefore only means something together with the channel it
     * is sent for.
     */
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_REGISTER = 1;
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_FIND_PASSWORD = 2;

    public static final int TO_FIND_PASSWORD = 1;
    public static final int TO_REGISTER = 0;

    //电话验证码查找密码
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_FIND_PASSWORD = 1;
    //设备迁移验证码验证
    public static final int GET_IDENTIFY_CODE_MODE_TYPE_DEVICE_TRANSFERVER = 6;

    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_REGISTER = 0;
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_SYNC = 2;
    //修改绑定账号-发送验证码
    public static final int GET_IDENTIFY_CODE_MODE_TYPE_RESET_BIND_ACCOUNT = 9;
    //身份校验
    public static final int GET_IDENTIFY_CODE_MODE_TYPE_CHECK_IDENTIFY = 3;
    //取消认证
    public static final int GET_IDENTIFY_CODE_MODE_TYPE_CANCEL_AUTH = 4;
    //注销用户
    public static final int GET_IDENTIFY_CODE_MODE_TYPE_LOGOUT = 5;

    //服务器消息类型，维护消息、升级消息
    public static final int SERVER_INFO_MAINTAIN = 1;
    public static final int SERVER_INFO_UPGRADE = 2;
    /**
     * Holds only a path, with no protocol or host; UN_REGISTER_TD_USER below has the same form.
     */
    public static final String SHARE_CHANNEL_MODIFY_PASSWORD = "/wsp2p/rest/public/shareChannelModifyPassword";

    //不解绑
    public static int CHANGE_UNBIND_TYPE = 1;
    //换绑
    public static int CHANGE_BIND_TYPE = 2;
    //取消共享,不删除设备
    public static int CHANGE_DIS_SHARE_TYPE = 3;
    //取消共享，删除设备
    public static int CHANGE_SHARE_TYPE = 4;

    //广告图片上传成功消息
    public static int MAINACTIVY_MESSAGE_UPLOAD_AD_PICTURE_SUC = 7;

    //共享设备二维码标识
    public static final String SHARE_DEVICE_QRCODE_MARK = "ShareCode:";
    //登录次数
    public static final int MAX_LOGIN_ONE_TIME = 20;
    //音频采集用户
    public static final int AUDIO_RECORDING_USER = 1;
    //默认共享主机用户id
    public static final String DEFAULT_SHART_HOST_OWNER_ID = "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED";
    public static final String UN_REGISTER_TD_USER = "/wsp2p/rest/register/unRegisterTDUser";
    //P2P服务地址
    public static String WEB_SERVICE_URL_P2P = NETWORK_PROTOCOL + "p2pdl." +
                "service.example"+NETWORK_PROTOCOL_PORT;
    //设备序列号
    public static final String APP_DEVICE_ID = Build.SERIAL;
    public static final String VIDEO_SUFFIX = ".mp4";

    public static final int DOWNLOAD_CLOUD_VIDEO_TYPE_ALI = 0;
    public static final int DOWNLOAD_CLOUD_VIDEO_TYPE_PRO = 1;
    public static final String VIDEO_SUFFIX_SDV = ".sdv";
    public static final String VIDEO_CACHE = ".cache";
    //是否清空设备列表
    public static boolean blCleanDeviceList = false;
    public static final int ERROR_SHARE_TO_SELF = 10101;
    public static final String HTML_VISITOR_FAQ = "file:///android_asset/visitor/visitor_mode.html";
    public static final String HTML_VISITOR_FAQ_CN = "file:///android_asset/visitor/visitor_mode_cn.html";
    public static final String VISITOR_EMAIL_SUFFIX = "@visitor.com";

    //网络是否可用
    public static boolean isNetWorkAvailable;

    public static  boolean SERVER_INFO_MAINTENANCE = true;
    public static final int INSTALL_PACKAGES_REQUESTCODE = 3;

    //----------------------------操作日志上传标记
    public static String OPERATION_LOG_TITLE = "opera upload";
    public static String LOG;

    //接收设备修改通知
    public static final String ACTION_DEVICE_CHANGE_MESSAGE = "dranonix.intent.action.DEVICE_CHANGE_MESSAGE";
    //pay模块需要登录账号回调
    public static final String ACTION_PAY_LOGIN = "dranonix.intent.action.PAY_LOGIN_MESSAGE";
    public static final String ACTION_GET_AUTH_COMPLETE_MESSAGE = "dranonix.intent.action.GET_AUTH_COMPLETE_MESSAGE";
    /**
     * Backs getUpdatingDN and setUpdatingDN. It starts as an empty string rather than null, and
     * because it is static, one update is seen by every caller.
     */
    public static String updatingDN = "";
    public static String PAGERNAME = "com.dranonix.easylive";

    //微信、QQ分享包名
    public static final String ACTIVITY_NAME_WECHAT = "com.tencent.mm.ui.tools.ShareImgUI";
    public static final String ACTIVITY_NAME_WECHAT_FRIEND = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    public static final String PACKAGE_WETCHAT = "com.tencent.mm";
    public static final String ACTIVITY_NAME_QQ = "com.tencent.mobileqq.activity.JumpActivity";
    public static final String PACKAGE_QQ = "com.tencent.mobileqq";

    /**
     * Compared by replaceVNPhone as plain text without a plus sign, so callers must pass exactly
     * "84".
     */
    public static final String LOCATION_VN = "84";

    public static int APP_VERSION_TYPE;
    public static final String ACTION_LOG_TAG_WIFI_CAMERA = "Wifi camera add";
    /**
     * Has no initializer, so it stays null until assigned; replaceProjectName depends on it being
     * set.
     */
    public static String APP_NAME;

    //通道名称、设备名称最大长度
    private static final int CHANNEL_NAME_MAX_SIZE = 64;
    /**
     * Both name limits are 64 and are read only through getChannelNameMaxSize and
     * getDeviceNameMaxSize.
     */
    private static final int DEVICE_NAME_MAX_SIZE = 64;


    /**
     * @Description: 获取 解析平台
     */
    public static int getIdentifySoftType() {
        // Each level is null-checked, so both a missing config and a config without FunctionStatus
        // fall through to the default.
        AppConfigInfo appconfig = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appconfig != null) {
            FunctionStatus functionStatus = appconfig.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getSoftType();
            }
        }
        // Default returned when there is no config or no function status.
        return 10;
    }

    /**
     * 项目名称替换
     * @param str 替换字符串，兼容处理null
     * @return 替换后的字符串
     */
    @Deprecated
    public static String replaceProjectName(String str) {
        if (str != null) {
            // PROJECT_NAME_PLACEHOLDER escapes the braces so the literal {projectName} is matched;
            // for example, "Open {projectName}" with APP_NAME "Demo" becomes "Open Demo". APP_NAME
            // is passed as a regex replacement string, so it must be non-null, and any $ or
            // backslash in it is interpreted by the matcher.
            return str.replaceAll(PROJECT_NAME_PLACEHOLDER, APP_NAME);
        }

        // Only reached when str is null, so null input returns null.
        return str;
    }

    /**
     * 是否可以使用号码注册
     * @return true:可以使用号码注册 false:只能使用邮箱注册
     */
    public static boolean isCheckPhoneType(Context context, int checkphoneType) {
        // The mainland-China area always allows phone registration, whatever checkphoneType is.
        if (AreaUtil.isCN(context)) {
            return true;
        }

        // Outside China, phone registration is allowed only when the area supports international
        // phones and the caller passes 1. For example, a supported area with checkphoneType 0
        // returns false.
        if (AreaUtil.isSupportGjPhone(context)) {
            if (checkphoneType == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * @Description:手机号或者邮箱
     */
    public static String getUserName(Context context, User user) {
        // A null user yields an empty string.
        if (user == null) {
            return "";
        } else {
            // China-area visitors skip this branch and fall through to the international-phone
            // check, ending on the email if that check fails.
            if (AreaUtil.isCN(context) && !LoginUtils.isVisitor(user)) {
                return user.getPhoneNum();
            }
            // Prefers the phone number and falls back to the email when the phone is null or
            // empty, since TextUtils.isEmpty treats both alike.
            if (AreaUtil.isSupportGjPhone(context)) {
                if (TextUtils.isEmpty(user.getPhoneNum())) {
                    return user.getEmail();
                } else {
                    return user.getPhoneNum();
                }
            }

            // Reached by areas without international phone support, including China-area visitors
            // there.
            return user.getEmail();
        }
    }


    public static int getLanguageType() {
        String language = null;
        // The language comes from the top activity's resource configuration when one exists,
        // otherwise from the default locale. The country always comes from the default locale, so
        // the two can disagree.
        if (ActivityUtils.getTopActivity() != null) {
            language = ActivityUtils.getTopActivity().getResources().getConfiguration().locale.getLanguage();
        } else {
            language = Locale.getDefault().getLanguage();
        }
        String country = Locale.getDefault().getCountry();
        BCLLog.d("Get the current language of the system：" + "language:" + language + " ,country:" + country);
        // Only Chinese is split by country: zh with TW, HK or MO gives LANGUAGE_TW (18), and any
        // other zh gives LANGUAGE_CN (1). Codes are compared exactly, so Hebrew and Indonesian
        // match only as iw and in, Czech matches as cs and Albanian as sq.
        if (language.equals("zh")) {
            if (country.equals("TW") || country.equals("HK") || country.equals("MO")) {
                return LANGUAGE_TW;
            }
            return LANGUAGE_CN;
        } else if (language.equals("ar")) {
            return LANGUAGE_AR;
        } else if (language.equals("de")) {
            return LANGUAGE_DE;
        } else if (language.equals("es")) {
            return LANGUAGE_ES;
        } else if (language.equals("fa")) {
            return LANGUAGE_FA;
        } else if (language.equals("fr")) {
            return LANGUAGE_FR;
        } else if (language.equals("it")) {
            return LANGUAGE_IT;
        } else if (language.equals("iw")) {
            //希伯来语
            return LANGUAGE_IW;
        } else if (language.equals("ko")) {
            //韩语
            return LANGUAGE_KO;
        } else if (language.equals("nl")) {
            return LANGUAGE_NL;
        } else if (language.equals("pl")) {
            return LANGUAGE_PL;
        } else if (language.equals("ru")) {
            return LANGUAGE_RU;
        } else if (language.equals("th")) {
            //泰语
            return LANGUAGE_TH;
        } else if (language.equals("tr")) {
            //土耳其语
            return LANGUAGE_TR;
        } else if (language.equals("uk")) {
            return LANGUAGE_UK;
        } else if (language.equals("vi")) {
            return LANGUAGE_VI;
        } else if (language.equals("ja")) {
            return LANGUAGE_JA;
        } else if (language.equals("el")) {
            return LANGUAGE_EL;
        } else if (language.equals("in")) {
            //印度尼西亚语
            return LANGUAGE_ID;

        } else if (language.equals("ro")) {
            return LANGUAGE_RO;
        } else if (language.equals("hu")) {
            return LANGUAGE_HU;

        } else if (language.equals("cs")) {
            //捷克语
            return LANGUAGE_CZ;

        } else if (language.equals("sk")) {
            //斯洛伐克语
            return LANGUAGE_SK;

        }else if (language.equals("sq")) {
            //阿尔巴尼亚
            return LANGUAGE_AL;

        }else if (language.equals("pt")) {
            //葡萄牙
            return LANGUAGE_PT;

        }else {
            // Any language not listed above, including en, lands here and gets LANGUAGE_EN (2).
            return LANGUAGE_EN;
        }
    }

    /**
     * @description 去除越南手机号开头的0
     */
    public static String replaceVNPhone(String country, String value) {
        // Strips one leading zero only when the country is exactly "84" and the number is
        // non-empty. For example, ("84", "0912345") gives "912345", ("84", "00912") gives "0912",
        // and ("86", "0912") is returned unchanged.
        if (!TextUtils.isEmpty(country) && TextUtils.equals(country, LOCATION_VN) && !TextUtils.isEmpty(value) && value.startsWith("0")) {
            return value.substring(1);
        }
        // Null or empty values come back as given.
        return value;
    }

    /**
     * 获取不需要验证码登录账号信息
     */
    public static ArrayList<String> getNoNeedVerCodeAccount() {
        // Builds a new list on every call, so callers may modify the result without affecting
        // later calls.
        ArrayList<String> noNeedVerCodeAccount = new ArrayList<>();
        noNeedVerCodeAccount.add("am10000000001@mail.example");
        noNeedVerCodeAccount.add("au110000000001@mail.example");
        noNeedVerCodeAccount.add("yl10000000001@mail.example");

        noNeedVerCodeAccount.add("10000000002");

        noNeedVerCodeAccount.add("10000000003@mail.example");
        return noNeedVerCodeAccount;
    }

    public static String getNoNeedVerCodeEquipment() {
        // Returns a fixed string that does not depend on the device.
        return "YOUR_DEVICE_ID";
    }

    public static String getUpdatingDN() {
        return updatingDN;
    }

    public static void setUpdatingDN(String dn) {
        updatingDN = dn;
    }

    public static int getChannelNameMaxSize() {
        return CHANNEL_NAME_MAX_SIZE;
    }

    public static int getDeviceNameMaxSize() {
        return DEVICE_NAME_MAX_SIZE;
    }
}
