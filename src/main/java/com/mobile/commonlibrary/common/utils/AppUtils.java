/*
 * Static helpers for the app's saved settings, device identity, root detection, date display,
 * account masking and photo saving. Most methods are getter and setter pairs over a named
 * TDLocalSandboxManage store. Each one opens the store by name, reads or writes one key, and
 * returns a fixed fallback when the Context is null, so a getter and its setter must use the same
 * store name and key to see each other's value. Four checkAndUpdate methods compare a version from
 * the server with the version saved locally. Only when they differ do they fetch a system-info
 * record through TDDataSDK, saving its content first and its version second. Root state must be
 * computed with checkRoot before isRoot is read, and the two click throttles share one timestamp.
 */
package com.mobile.commonlibrary.common.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName AppUtils
 * @Description 项目中使用到的工具类
 */
public class AppUtils {
    /**
     * System-info ids passed to TDDataSDK.getSystemInfoById by the checkAndUpdate methods;
     * checkAndUpdateIPCInfo passes its record id as a literal instead.
     */
    private static final String PRODUCT_WEB_INFO = "PRODUCT_WEB_INFO";
    private static final String SYSTEM_INFO_ID_HOST_BUG_CLOUD_PACKAGE = "HOST_BUG_CLOUD_PACKAGE";
    private static final String SYSTEM_INFO_ID_TWO_CHANNEL_OPERATE = "TWO_CHANNEL_OPERATE";
    /**
     * Log tag used by the debug and info logs in the fetch callbacks below.
     */
    private static final String TAG = "AppUtils";

    /**
     * Throwing here, rather than leaving the constructor empty, means even a reflective call
     * cannot create an instance; every member is static.
     */
    private AppUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Tab indexes stored by setDeviceFragmentCurrentSelectedTab; TAB_DEVICE_LIST is also the
     * fallback when nothing is stored or the Context is null.
     */
    public static final int TAB_DEVICE_LIST = 0;
    public static final int TAB_FAVORITE_LIST = 1;

    /**
     * @param context
     * @return failed: null,success: appName
     * @Description 获取应用程序名称
     */
    public static String getAppName(Context context) {
        // A null Context yields an empty string, while a failed package lookup further down yields
        // null, so callers must handle both results.
        if (context == null) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // The label is taken as a resource id and resolved through BCLStringUtils, not through
            // PackageManager's own label loading.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return BCLStringUtils.getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param context context
     * @return failed: null,success: versionName
     */
    public static String getVersionName(Context context) {
        // Same split as getAppName: empty string for a null Context, null when the lookup throws;
        // otherwise the versionName of the installed package.
        if (context == null) {
            return "";
        }
        try {
            //获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            //getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String version = packInfo.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param context     context
     * @param packageName 包名
     * @return 检测某个包名是否存在
     */
    public static boolean isAvilible(Context context, String packageName) {
        // A null Context reports the package as absent. A null packageName never matches, because
        // equalsIgnoreCase(null) is false, so it also gives false.
        if (context == null) {
            return false;
        }
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // Linear scan with a case-insensitive compare. On Android 11 and later this list only
        // holds packages visible to this app under the platform's package-visibility rules, so an
        // installed package can be reported as missing.
        for (int i = 0; i < packageInfos.size(); i++) {
            String packName = packageInfos.get(i).packageName;
            if (packName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param context
     * @return
     * @Description 获取Sip数据
     */
    public static String getSipId(Context context) {
        // The "sipId" store holds two keys: "id" here and "pushToken" for getTokenId. An unset id
        // reads as an empty string, which getSipUserId treats as a first run.
        if (context == null) {
            return "";
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("sipId");
        return sandboxManage.getString("id", "");
    }

    /**
     * Writes the id as given, without checks; getSipUserId calls this to keep a generated id so
     * that later calls reuse it.
     */
    public static void setSipId(Context context, String sipId) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("sipId");
        sandboxManage.put("id", sipId);
    }

    /**
     * @param context
     * @return
     * @Description 获取推送 Token
     */
    public static String getTokenId(Context context) {
        // Reads the push token from the same "sipId" store as the SIP id, under its own key, with
        // an empty-string fallback.
        if (context == null) {
            return "";
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("sipId");
        return sandboxManage.getString("pushToken", "");
    }

    public static void setTokenId(Context context, String pushToken) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("sipId");
        sandboxManage.put("pushToken", pushToken);
    }

    /**
     * @param context
     * @return
     * @Description 获取二维码对应的 UUID
     */
    public static String getQrcodeUUID(Context context) {
        if (context == null) {
            return "";
        }
        // The store and its key are both named "UUID"; an empty string comes back until
        // setQrcodeUUID has saved a value.
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("UUID");
        return sandboxManage.getString("UUID", "");
    }

    /**
     * Unlike most accessors here, this pair never checks the Context and never uses it. The flag
     * lives in the "auth_data" store next to the init_ali_after_privacy flag and defaults to
     * false.
     */
    public static boolean isHomeAuth(Context context) {
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("auth_data");
        return sandboxManage.getBoolean("auth_home_tag", false);
    }

    public static void setHomeAuth(Context context, boolean isHomeAuth) {
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("auth_data");
        sandboxManage.put("auth_home_tag", isHomeAuth);
    }

    public static void setQrcodeUUID(Context context, String UUID) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("UUID");
        sandboxManage.put("UUID", UUID);
    }

    /**
     * @param context
     * @return
     * @Description 针对需要获取 SipId的 如果首次安装 则 10 以下 Sip机制 使用 Imei 10 以上 Sip机制使用 androidId
     */
    public static String getSipUserId(Context context) {
        // Returns the stored SIP id and creates one on the first call. Once it is saved, every
        // later call returns that same value without looking at device identifiers again.
        if (context == null) {
            return "";
        }
        String sipId = AppUtils.getSipId(context);
        if (sipId == null || "".equals(sipId)) {
            // From Android 10 (Q) on, the Android ID is used. Below that, the telephony device id
            // is tried. A random UUID with its hyphens removed takes its place when there is no
            // telephony service, no id, or the call throws (for example a SecurityException when
            // the phone-state permission is missing).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                @SuppressLint("HardwareIds")
                String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                sipId = androidId;
            } else {
                try {
                    @SuppressLint("MissingPermission") TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    String imei = "";
                    if (telephonyManager != null && telephonyManager.getDeviceId() != null) {
                        // getDeviceId is queried up to three times here: a value such as
                        // "IMEI:123" is reduced to "123", and a value without that prefix is used
                        // as it is.
                        imei = telephonyManager.getDeviceId().contains("IMEI:") ?
                                telephonyManager.getDeviceId().replace("IMEI:", "") : telephonyManager.getDeviceId();
                        sipId = imei;
                    } else {
                        sipId = CommonUtil.getUUID().replace("-", "");
                    }
                } catch (Exception e) {
                    sipId = CommonUtil.getUUID().replace("-", "");
                }
            }
            // Saving the id here is what makes every later call skip this whole branch and return
            // the stored value.
            AppUtils.setSipId(context, sipId);
        }
        return sipId;
    }

    /**
     * @param context
     * @return
     * @Description 获取新手指导的状态
     */
    public static boolean isShowNoviceGuidance(Context context) {
        // Defaults to true, both for a null Context and before anything is stored, so the guidance
        // shows until setNoviceGuidance(false) is called.
        if (context == null) {
            return true;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("isShowNoviceGuidance");
        return sandboxManage.getBoolean("isShowNoviceGuidance", true);
    }

    /**
     * @param context
     * @param isShow
     * @Description 设置新手指导条状态
     */
    public static void setNoviceGuidance(Context context, boolean isShow) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("isShowNoviceGuidance");
        sandboxManage.put("isShowNoviceGuidance", isShow);
    }

    /**
     * @param
     * @return
     * @Description 获取包名
     */
    public static synchronized String getPackageName(Context context) {
        // Reads the package name back from the PackageInfo of the context's own package: null if
        // that lookup throws, empty for a null Context. Being static synchronized, it locks
        // AppUtils.class, the same monitor the click throttles use.
        if (context == null) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String packageName = packInfo.packageName;
            return packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Time in milliseconds of the last click that was let through. Both isContinuousClick
     * overloads share it, and it starts at 0, so the first call is never treated as continuous.
     */
    private static long lastClickTime;

    /**
     * @param
     * @return
     * @Description 判断点击事件ITEM是否太快
     */
    public static boolean isContinuousClick() {
        // Locks AppUtils.class, the monitor the synchronized overload also uses, so reads and
        // updates of lastClickTime from both overloads happen under one lock. The timestamp moves
        // only when a click is accepted. With an accepted click at t=1000, a click at 1300 returns
        // true and leaves it at 1000; a click at 1600 returns false and moves it to 1600.
        synchronized (AppUtils.class) {
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;
            if (timeD < 500) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }

    /**
     * Same rule with a window chosen by the caller. Because lastClickTime is shared, a click
     * accepted through either overload starts the window for both. A window of 0 or less reports a
     * continuous click only if the system clock has moved backwards.
     */
    public static synchronized boolean isContinuousClick(int millisecond) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < millisecond) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * @param context
     * @return
     * @Description 判断是否设置系统权限的标识
     */
    public static boolean isSystemSettingPermission(Context context) {
        // The store name "system_setting_permissionn" is used as it stands by both this getter and
        // the saver; the flag is false until saved.
        if (context == null) {
            return false;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("system_setting_permissionn");
        return sandboxManage.getBoolean("system_setting", false);
    }

    /**
     * @param context
     * @param status
     * @Description 保存系统权限申请标识
     */
    public static void saveSystemSettingPermission(Context context, boolean status) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("system_setting_permissionn");
        sandboxManage.put("system_setting", status);
    }

    /**
     * @param context
     * @return
     * @Description 判断是否在隐私合规界面后调用过阿里初始化
     */
    public static boolean isInitAliAfterPrivacy(Context context) {
        // Shares the "auth_data" store with the home-auth flag; false for a null Context and until
        // saveInitAliAfterPrivacy(context, true) is called.
        if (context == null) {
            return false;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("auth_data");
        return sandboxManage.getBoolean("init_ali_after_privacy", false);
    }

    /**
     * @param context
     * @param status
     * @Description 保存在隐私合规界面后调用过阿里初始化标识
     */
    public static void saveInitAliAfterPrivacy(Context context, boolean status) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("auth_data");
        sandboxManage.put("init_ali_after_privacy", status);
    }

    /**
     * Result cached by checkRoot. It stays false until checkRoot runs, so isRoot() reports a
     * device as not rooted before that call.
     */
    public static boolean isRoot;

    /**
     * ro.secure equal to "0" marks root at once. Otherwise, including when the property cannot be
     * read, the result depends only on whether one of the known su binary paths exists.
     */
    public static void checkRoot() {
        if (getroSecureProp() == 0) {
            isRoot = true;
        } else {
            isRoot = isSUExist();
        }
    }

    public static boolean isRoot() {
        return isRoot;
    }

    // 通过读取 ro.secure 属性判断 ROOT, 0 是 ROOT 权限, 1 则相反
    private static int getroSecureProp() {
        // getProperty returns null when the reflective call fails. That case counts as 1, the
        // non-root value, so the su-file check decides instead.
        String roSecureObj = getProperty("ro.secure");
        if (roSecureObj == null) return 1;
        return "0".equals(roSecureObj)
                ? 0
                : 1;
    }

    // 通过检查系统目录中是否存在 su 文件判断
    private static boolean isSUExist() {
        File file = null;
        // One existing path is enough for true. A path this app cannot inspect makes File.exists()
        // return false, so it counts as absent.
        final String[] kSuSearchPaths = {"/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su"};
        for (String kSuSearchPath : kSuSearchPaths) {
            file = new File(kSuSearchPath);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(String) by reflection. Any Throwable, such
     * as a missing class or a blocked hidden-API call, is swallowed and null is returned.
     */
    public static String getProperty(String property) {
        String rev = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            rev = (String) get.invoke(null, property);
        } catch (Throwable e) {
        }

        return rev;
    }

    /**
     * Sort type 0 is returned both for a null Context and before setDevSortType has stored
     * anything.
     */
    public static int getDevSortType(Context context) {
        if (context == null) {
            return 0;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("sortType");
        return sandboxManage.getInt("sortType", 0);
    }

    public static void setDevSortType(Context context, int sortType) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("sortType");
        sandboxManage.put("sortType", sortType);
    }

    public static void setNeedRefreshFavoriteGroupListFromWeb(Context context, boolean isNeedRefresh) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("needRefreshFavoriteGroup");
        sandboxManage.put("needRefreshFavoriteGroup", isNeedRefresh);
    }

    /**
     * Defaults to true, so a refresh of the favorite group list from the web is requested until a
     * caller stores false.
     */
    public static boolean getNeedRefreshFavoriteGroupListFromWeb(Context context) {
        if (context == null) {
            return true;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("needRefreshFavoriteGroup");
        return sandboxManage.getBoolean("needRefreshFavoriteGroup", true);
    }

    public static void setDeviceFragmentCurrentSelectedTab(Context context, int currentSelectedTab) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("device_fragment_selected_tab");
        sandboxManage.put("device_fragment_selected_tab", currentSelectedTab);
    }

    public static int getDeviceFragmentCurrentSelectedTab(Context context) {
        if (context == null) {
            return TAB_DEVICE_LIST;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("device_fragment_selected_tab");
        return sandboxManage.getInt("device_fragment_selected_tab", TAB_DEVICE_LIST);
    }

    /**
     * When nothing is stored, the fallback is 1 for accounts listed in
     * AppMacro.getNoNeedVerCodeAccount and 0 for all others. Once setModelSelectType has stored a
     * value, that value wins whatever the account.
     */
    public static int getModelSelectType(Context context) {
        if (context == null) {
            return 0;
        }
        int defaultSelect = 0;
        if (isNoNeedVerCodeAccount(context)) {
            defaultSelect = 1;
        }

        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("modelType");
        return sandboxManage.getInt("modelType", defaultSelect);
    }

    /**
     * True only when a logged-in user with a non-empty string id has an email or phone number
     * found in the configured list. A missing user, no contact details or a null list all give
     * false.
     */
    private static boolean isNoNeedVerCodeAccount(Context context) {
        User user = LoginUtils.getUserInfo(context);
        if (user == null || TextUtils.isEmpty(user.getStrId())) {
            BCLLog.e("user == null || TextUtils.isEmpty(user.getStrId())");
            return false;
        }
        String mail = user.getEmail();
        String phone = user.getPhoneNum();
        if (TextUtils.isEmpty(mail) && TextUtils.isEmpty(phone)) {
            return false;
        }
        ArrayList<String> noNeedVerCodeAccount = AppMacro.getNoNeedVerCodeAccount();
        if (noNeedVerCodeAccount == null) {
            return false;
        }
        // ArrayList.contains compares with equals, so a match must be exact and case-sensitive;
        // neither email nor phone is normalized first.
        if (noNeedVerCodeAccount.contains(mail) || noNeedVerCodeAccount.contains(phone))
            return true;
        return false;
    }

    public static void setModelSelectType(Context context, int modelType) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("modelType");
        sandboxManage.put("modelType", modelType);
    }

    /**
     * @param
     * @return
     * @Description 获取新手指导条状态 Location Gesture
     */
    public static int getGuideLocationGesture(Context context) {
        if (context == null) {
            return 0;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("LocationGesture");
        return sandboxManage.getInt("LocationGesture", 0);
    }

    /**
     * @param
     * @param state
     * @Description 设置新手指导条 LocationGesture
     */
    public static void setGuideLocationGesture(Context context, int state) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("LocationGesture");
        sandboxManage.put("LocationGesture", state);
    }

    /**
     * @param
     * @return
     * @Description 获取ChannelState
     */
    public static boolean getGuideChannelState(Context context) {
        if (context == null) {
            return true;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("ChannelState");
        return sandboxManage.getBoolean("is_channel_first_show", true);
    }


    /**
     * 设备外供电池提示
     *
     * @param context
     * @param snNumber
     * @return
     */
    public static boolean getBatteryLevelPrompt(Context context, String snNumber) {
        // Each device gets its own flag, keyed by its serial number inside the
        // "BatteryLevelPrompt" store, defaulting to false.
        if (context == null) {
            return false;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("BatteryLevelPrompt");
        return sandboxManage.getBoolean(snNumber, false);
    }

    /**
     * 设备外供电池提示
     *
     * @param context
     * @param snNumber
     */
    public static void setBatteryLevelPrompt(Context context, String snNumber, boolean show) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("BatteryLevelPrompt");
        sandboxManage.put(snNumber, show);
    }

    /**
     * @param
     * @param isChannelFirstShow
     * @Description 设置新手指导条 ChannelState
     */
    public static void setGuideChannelState(Context context, boolean isChannelFirstShow) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("ChannelState");
        sandboxManage.put("is_channel_first_show", isChannelFirstShow);
    }

    /**
     * 获取波斯时间开关
     *
     * @param context
     * @return
     */
    public static boolean getIranTimeSwitch(Context context) {
        // Returns the stored switch only while the app config enables the special date feature.
        // When the feature is off, a true stored earlier is ignored and false is returned.
        if (context == null) {
            return false;
        }
        if (!isSupportSpecialDate()) {
            return false;
        }

        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("IranTimeSwitch");
        return sandboxManage.getBoolean("IranTimeSwitch", false);
    }

    /**
     * 设置波斯时间开关
     *
     * @param context
     * @param state
     */
    public static void setIranTimeSwitch(Context context, boolean state) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("IranTimeSwitch");
        sandboxManage.put("IranTimeSwitch", state);
    }

    /**
     * 判断应用是否输出添加波斯时间功能
     *
     * @return true支持，false不支持，默认false
     */
    public static boolean isSupportSpecialDate() {
        // Reads FunctionStatus from the current AppConfigInfo. A missing config or status counts
        // as unsupported, and only a value of exactly 1 enables the feature.
        AppConfigInfo configInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (configInfo != null) {
            FunctionStatus statu = configInfo.getFunctionStatus();
            if (statu != null) {
                int supportSpecialDate =
                        statu.getSupportSpecialDate();
                if (supportSpecialDate == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * These patterns serve both for parsing and for picking the input form by length: 19
     * characters for date-time, 10 for a dashed date, 8 for a compact date.
     */
    private static String formatDateTime = "yyyy-MM-dd HH:mm:ss";
    private static String formatDateDay = "yyyy-MM-dd";
    private static String formatDateDayNum = "yyyyMMdd";

    /**
     * 格式化日期，转为波斯时间
     *
     * @param dateStr 格式：yyyy-MM-dd HH:mm:ss或yyyyMMdd或yyyy-MM-dd
     * @param context
     * @return 格式：yyyy-MM-dd HH:mm:ss或yyyyMMdd或yyyy-MM-dd
     */
    public static String formatSpecialDate(String dateStr, Context context) {
        // With the switch off, the input comes back unchanged. With it on, a 10-character date is
        // converted whole. A 19-character value is split at the space; only its date part is
        // converted and the time is appended unchanged. An 8-character compact date is parsed,
        // rewritten with dashes, converted, and has its dashes removed again. Any other length, or
        // a parse failure, gives an empty string.
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        if (getIranTimeSwitch(context)) {
            //yyyy-MM-dd
            if (dateStr.length() == formatDateDay.length()) {
                String date = IranDateConvertUtil.dateToIRANDate(dateStr);
                if (TextUtils.isEmpty(date)) {
                    return "";
                }
                return date;
            } else if (dateStr.length() == formatDateTime.length()) {
                //yyyy-MM-dd HH:mm:ss
                String[] time = dateStr.split(" ");
                // A 19-character value with no space, or with more than one, does not split into
                // exactly two parts and yields an empty string.
                if (time == null || time.length != 2) {
                    return "";
                }
                String date = IranDateConvertUtil.dateToIRANDate(time[0]);
                return date + " " + time[1];
            } else if (dateStr.length() == formatDateDayNum.length()) {
                //yyyyMMdd
                SimpleDateFormat sdfDayNum = new SimpleDateFormat(formatDateDayNum);
                // SimpleDateFormat holds mutable parse state, so new instances are made on each
                // call rather than shared; they use the device's default locale and time zone.
                SimpleDateFormat sdfDay = new SimpleDateFormat(formatDateDay);
                try {
                    Date dateDayNum = sdfDayNum.parse(dateStr);
                    if (dateDayNum == null) {
                        return "";
                    }
                    // The compact date is first rewritten in the dashed form that the converter
                    // receives in the other branches. Dashes are then stripped from the
                    // converter's result so the output keeps the compact shape.
                    String scrDate = sdfDay.format(dateDayNum);
                    String iranDate = IranDateConvertUtil.dateToIRANDate(scrDate);
                    return iranDate.replace("-", "");
                } catch (Exception e) {
                    LogUtils.e("formatSpecialDate:" + e.getMessage());
                    return "";
                }
            }
        } else {
            return dateStr;
        }
        return "";
    }

    /**
     * 获取访客升级提示上一次弹窗展示的时间戳
     *
     * @param context
     * @return
     */
    public static long getLastVisitorDialogTime(Context context) {
        // 0 means the visitor upgrade dialog has never been shown, or the Context is null; the
        // value is a millisecond timestamp as saved by setLastVisitorDialogTime.
        if (context == null) {
            return 0;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("VisitorUpgrade");
        return sandboxManage.getLong("VisitorUpgrade", 0);
    }

    /**
     * 保存访客升级提示弹窗展示的时间戳
     *
     * @param context
     * @param dateTime 时间戳：毫秒
     */
    public static void setLastVisitorDialogTime(Context context, long dateTime) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("VisitorUpgrade");
        sandboxManage.put("VisitorUpgrade", dateTime);
    }

    /**
     * Returns an empty string for empty input. Any value of 9 characters or fewer is returned
     * unmasked in both branches.
     */
    public static String formatUserNameForShow(String accountStr) {
        String showStr = accountStr;
        if (TextUtils.isEmpty(accountStr)) {
            return "";
        }

        if (CheckInput.checkPhoneNum(accountStr)) {
            if (accountStr.length() > 9) {
                // Phone numbers longer than 9 characters keep the first three characters and
                // everything from index 9. Six asterisks replace indices 3 to 8, so the 11-digit
                // 12345678901 becomes 123******01 and keeps its length.
                showStr = accountStr.substring(0, 3) + "******" + accountStr.substring(9);
            }
        } else { //其他账号隐藏第4至7位
            // Other accounts longer than 9 characters keep indices 0 to 2 and everything from
            // index 7, so abcdefghij becomes abc****hij.
            if (!TextUtils.isEmpty(accountStr) && accountStr.length() > 9) {
                showStr = accountStr.substring(0, 3) + "****" + accountStr.substring(7);
            }
        }
        return showStr;
    }

    /**
     * @title 将图片保存到本地相册展示出来
     */
    public static void saveBitmapToAlbum(Bitmap bmp, String name, Context context, OnSaveBitmapToAlbumListener onSaveBitmapToAlbumListener) {
        // Without a listener there is nowhere to report a result, so the call only logs. A null
        // bitmap or an empty name fails at once with an empty message, on the caller's thread,
        // before any background work starts.
        if (onSaveBitmapToAlbumListener == null) {
            BCLLog.e("saveBitmapToAlbum:listener == null");
            return;
        }
        if (bmp == null || TextUtils.isEmpty(name) || name == null) {
            onSaveBitmapToAlbumListener.onFailed("");
            return;
        }

        // Always saved as JPEG at quality 100 under the given name plus ".jpg". The file work runs
        // on the io scheduler, and every callback is delivered on the main thread.
        String picName = name + ".jpg";
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                File file = null;
                // From Android 10 on, the image goes through MediaStore into the shared DCIM
                // collection without needing a file path. Earlier versions write directly to
                // DCIM/Camera on external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();

                    // 设置文件名
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, picName);
                    // 设置文件类型为image/jpeg
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // 设置文件的路径
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

                    ContentResolver resolver = context.getContentResolver();
                    // insert returns null when the provider does not create the row; that is
                    // reported through onError with an empty message.
                    Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    if (insertUri == null) {
                        emitter.onError(new Throwable(""));
                        return;
                    }

                    try {
                        OutputStream outputStream = resolver.openOutputStream(insertUri);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        // This branch completes without onNext, so no media-scan broadcast is
                        // sent; the MediaStore insert already registers the image.
                        emitter.onComplete();
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onError(new Throwable(""));
                    }
                } else {
                    // A file with the same name is deleted first, so saving again under one name
                    // replaces the earlier picture.
                    file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/" + "Camera/" + picName);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    if (file.exists()) {
                        file.delete();
                    }

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onError(new Throwable(""));
                    } finally {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    }
                    // If the stream could not be opened, onError was already emitted in the catch
                    // above; returning here prevents a second terminal event.
                    if (fos == null) {
                        BCLLog.e("fosto == null");
                        return;
                    }
                    if (file.exists()) {
                        // Emitting the file first lets onNext send the media-scanner broadcast
                        // before onComplete reports success.
                        emitter.onNext(file);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Throwable(""));
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    // The Disposable is not kept, so a save that has started cannot be cancelled;
                    // the Context and listener stay referenced until the work ends.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File file) {
                        if (file == null) {
                            BCLLog.e("toFile == null");
                            return;
                        }
                        Uri uri;
                        Intent intentBc;
                        uri = Uri.fromFile(file);
                        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the
                        // written file so that gallery apps list it; this only happens on the path
                        // used before Android 10.
                        intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intentBc.setData(uri);
                        context.sendBroadcast(intentBc);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors raised by this method carry an empty message, so onFailed usually
                        // gets an empty string; an exception thrown out of subscribe arrives here
                        // with its own message.
                        if (onSaveBitmapToAlbumListener != null) {
                            onSaveBitmapToAlbumListener.onFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (onSaveBitmapToAlbumListener != null) {
                            onSaveBitmapToAlbumListener.onSuccess();
                        }
                    }
                });
    }

    /**
     * Reports the outcome of saveBitmapToAlbum. Once the background work has started, exactly one
     * of the two methods is called, on the main thread.
     */
    public interface OnSaveBitmapToAlbumListener {

        void onSuccess();

        void onFailed(String error);
    }

    /**
     * Saves whether storage permission was granted; isStoragePermission reads it back with false
     * as the fallback.
     */
    public static void saveStoragePermission(Context context, boolean isStoragePermission) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("storage_permission");
        sandboxManage.put("storage_tag", isStoragePermission);
    }

    public static boolean isStoragePermission(Context context) {
        if (context == null) {
            return false;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("storage_permission");
        return sandboxManage.getBoolean("storage_tag", false);
    }


    /**
     * @param
     * @param version
     * @Description 保存自身广告版本
     */
    public static void saveSelfAdVersion(Context context, int version) {
        // The saved ad version reads back as 0 until set; getCurrSelfAdVersion keeps a separate
        // value in its own store.
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("self_ad_version");
        sandboxManage.put("self_ad_version", version);
    }

    /**
     * @return
     * @Description 获取自身广告版本
     */
    public static int getSelfAdVersion(Context context) {
        if (context == null) {
            return 0;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("self_ad_version");
        return sandboxManage.getInt("self_ad_version", 0);
    }

    /**
     * @Description 保存检测模拟器配置
     */
    public static void saveCheckEmulatorState(Context context, int state) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("is_check_emulator");
        sandboxManage.put("is_check_emulator", state);
    }

    /**
     * @Description 获取检测模拟器配置
     */
    public static int getCheckEmulatorState(Context context) {
        // -1 means nothing has been stored; a null Context gives 0 instead.
        if (context == null) {
            return 0;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("is_check_emulator");
        return sandboxManage.getInt("is_check_emulator", -1);
    }

    /**
     * @Description 保存同步回放配置
     */
    public static void saveSyncPlaybackConfig(Context context, int state) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("is_sync_playback");
        sandboxManage.put("is_sync_playback", state);
    }

    /**
     * @Description 获取同步回放配置
     */
    public static int getSyncPlaybackConfig(Context context) {
        // 0 is the fallback both for a null Context and before any state is saved.
        if (context == null) {
            return 0;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("is_sync_playback");
        return sandboxManage.getInt("is_sync_playback", 0);
    }

    /**
     * @Description 清除同步回放配置
     */
    public static void cleanSyncPlaybackConfig(Context context) {
        // Clears the whole "is_sync_playback" store. It holds only this one key, so the getter
        // falls back to 0 afterwards.
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("is_sync_playback");
        sandboxManage.clear();
    }

    /**
     * @param
     * @param version
     * @Description 保存当前使用广告版本
     */
    public static void saveCurrSelfAdVersion(Context context, int version) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("curr_self_ad_version");
        sandboxManage.put("curr_self_ad_version", version);
    }


    /**
     * @return
     * @Description 获取当前使用广告版本
     */
    public static int getCurrSelfAdVersion(Context context) {
        // -1 means no current ad version has been stored, while a null Context gives 0.
        if (context == null) {
            return 0;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("curr_self_ad_version");
        return sandboxManage.getInt("curr_self_ad_version", -1);
    }

    /**
     * @param
     * @param value
     * @Description 保存是否支持图形验证码
     */
    public static void saveIsSupportImageCode(Context context, int value) {
        // Stored as a boolean: 1 becomes true, and any other value, such as 0 or 2, becomes false.
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("isSupportImageCode");
        sandboxManage.put("isSupportImageCode", value == 1);
    }

    /**
     * @return
     * @Description 获取是否支持图形验证码
     */
    public static boolean getIsSupportImageCode(Context context) {
        if (context == null) {
            return false;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("isSupportImageCode");
        return sandboxManage.getBoolean("isSupportImageCode", false);
    }

    /**
     * @Description 删除是否支持图形验证码
     */
    public static void deleteIsSupportImageCode(Context context) {
        // Clearing the store makes getIsSupportImageCode fall back to false.
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("isSupportImageCode");
        sandboxManage.clear();
    }

    /**
     * @Description 获取回播界面模式选择指导
     */
    public static boolean getPlayBackModeGuide(Context context) {
        if (context == null) {
            return false;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("PlayBackModeGuide");
        return sandboxManage.getBoolean("ModeGuide", false);
    }


    /**
     * @param
     * @param
     * @Description 设置回播界面模式选择指导
     */
    public static void setPlayBackModeGuide(Context context, boolean state) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("PlayBackModeGuide");
        sandboxManage.put("ModeGuide", state);
    }

    /**
     * @param
     * @param hostSn
     * @param state
     * @Description 保存主机同步阿里设备状态数据
     */
    public static void setHostSyncState(Context context, String hostSn, boolean state) {
        if (context == null) {
            return;
        }
        // The key joins the prefix, the logged-in user id and the host serial; user 42 and host
        // AB12 give "SynsAliDevice42-AB12", so each user keeps a separate flag per host.
        String userId = LoginUtils.getUserId(context);
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("SynsAliDevice");
        sandboxManage.put("SynsAliDevice" + userId + "-" + hostSn, state);
    }

    /**
     * @param
     * @param hostSn
     * @param userId
     * @Description 删除同步阿里绑定状态
     */
    public static void removeSyncState(Context context, String hostSn, String userId) {
        // Unlike setHostSyncState, this method and getHostSyncState take the user id as a
        // parameter. It must match the id that was logged in when the state was set, or the entry
        // is not found.
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("SynsAliDevice");
        sandboxManage.remove("SynsAliDevice" + userId + "-" + hostSn);
    }

    /**
     * @return
     * @Description 获取单个主机同步阿里设备状态数据
     */
    public static boolean getHostSyncState(Context context, String hostSn, String userId) {
        if (context == null) {
            return false;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("SynsAliDevice");
        return sandboxManage.getBoolean("SynsAliDevice" + userId + "-" + hostSn, false);
    }


    /**
     * @param
     * @param counts
     * @Description 保存获取图形验证码次数基础配置
     */
    public static void saveImageCodeTimes(Context context, int counts) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("image_code_config_times");
        sandboxManage.put("image_code_config_times", counts);
    }

    /**
     * 获取获取图形验证码次数基础配置
     *
     * @param context
     * @return
     */
    public static int getImageCodeTimes(Context context) {
        // The count falls back to 1 for a null Context or when nothing is stored.
        if (context == null) {
            return 1;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("image_code_config_times");
        return sandboxManage.getInt("image_code_config_times", 1);
    }


    /**
     * 保存获取图形验证码时长基础配置
     *
     * @param context
     * @param times
     */
    public static void saveImageCodeDuration(Context context, int times) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("image_code_config_duration");
        sandboxManage.put("image_code_config_duration", times);
    }

    /**
     * 获取获取图形验证码时长基础配置
     *
     * @return
     */
    public static int getImageCodeDuration(Context context) {
        // The duration also falls back to 1 for a null Context or when nothing is stored.
        if (context == null) {
            return 1;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("image_code_config_duration");
        return sandboxManage.getInt("image_code_config_duration", 1);
    }

    /**
     * 是否具备双重删除权限
     *
     * @param context
     * @return
     */
    public static boolean isDeleteAbility(Context context) {
        if (context == null) {
            return false;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("device_call_ability_state");
        // Stored under "device_call_ability_state" in a store of the same name; false until
        // setDeleteAbilityState stores true.
        return sandboxManage.getBoolean("device_call_ability_state", false);
    }

    /**
     * 保存是否具备双重删除权限
     *
     * @param context
     * @param deleteAbilityState
     */
    public static void setDeleteAbilityState(Context context, boolean deleteAbilityState) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("device_call_ability_state");
        sandboxManage.put("device_call_ability_state", deleteAbilityState);
    }

    /**
     * 获取是否默认视频流类型为标清
     *
     * @param context
     * @return
     */
    public static boolean isDefaultVideoStreamSD(Context context) {
        // false, meaning high definition per the setter's parameter, is returned for a null
        // Context and before any choice is saved.
        if (context == null) {
            return false;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("is_default_video_stream_sd");
        return sandboxManage.getBoolean("is_default_video_stream_sd", false);
    }

    /**
     * 保存默认视频流类型
     *
     * @param context
     * @param isDefaultVideoStreamSD true:标清，false：高清
     */
    public static void setDefaultVideoStreamSD(Context context, boolean isDefaultVideoStreamSD) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("is_default_video_stream_sd");
        sandboxManage.put("is_default_video_stream_sd", isDefaultVideoStreamSD);
    }


    /**
     * 本地保存设备是否支持双通操作的配置版本
     *
     * @param context
     * @param ver     本地保存设备是否支持双通操作的配置版本
     */
    public static void saveLocSupportDualChannelOperationDeviceVersion(Context context, int ver) {
        // The version shares its store with the device type list saved by
        // saveLocSupportDualChannelOperationDeviceType.
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("device_version_support_dual_channel_operation");
        sandboxManage.put("device_version_support_dual_channel_operation", ver);
    }

    /**
     * 获取本地保存设备是否支持双通操作的配置版本
     *
     * @param context
     * @return
     */
    public static int getLocSupportDualChannelOperationDeviceVersion(Context context) {
        if (context == null) {
            return 0;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("device_version_support_dual_channel_operation");
        return sandboxManage.getInt("device_version_support_dual_channel_operation", 0);
    }

    /**
     * 本地保存是否支持双通操作的设备类型值集
     *
     * @param context
     * @param value
     */
    public static void saveLocSupportDualChannelOperationDeviceType(Context context, String value) {
        // An empty value is ignored, so an existing list is kept rather than cleared.
        if (context == null || TextUtils.isEmpty(value)) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("device_version_support_dual_channel_operation");
        sandboxManage.put("device_type_support_dual_channel_operation", value);
    }

    /**
     * 获取是否支持双通操作的设备类型值集
     *
     * @param context
     * @return
     */
    public static List<Integer> getLocSupportDualChannelOperationDeviceType(Context context) {
        // Returns null for a null Context or when nothing is stored. Otherwise Gson parses the
        // stored JSON array, so [1,5,9] gives a list of 1, 5 and 9. A malformed string makes Gson
        // throw JsonSyntaxException, which is not caught here.
        if (context == null) {
            return null;
        }
        List<Integer> supportValues = new ArrayList<>();
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("device_version_support_dual_channel_operation");
        String json = sandboxManage.getString("device_type_support_dual_channel_operation", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        supportValues = gson.fromJson(json, new TypeToken<List<Integer>>() {
        }.getType());
        return supportValues;
    }

    /**
     * 清空本地保存设备是否支持双通操作的配置版本
     *
     * @param context
     */
    public static void cleanLocSupportDualChannelOperationDeviceVersion(Context context) {
        // Clearing this store drops both the version and the device type list. The next check with
        // any server version other than 0 fetches again, and the list getter returns null until
        // then.
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("device_version_support_dual_channel_operation");
        sandboxManage.clear();
    }

    /**
     * 检查服务器版本号和本地版本是否一致，不相等,拉取设备是否支持双通操作的设备类型值集
     *
     * @param context
     * @param serVerNum
     */
    public static void checkAndUpdateSupportDualChannelOperationDeviceConfig(Context context, int serVerNum) {
        // A server version of -1 means there is nothing to compare, so nothing happens. An unset
        // local version reads as 0: a server version of 3 triggers a fetch, and once the save
        // succeeds the stored 3 makes the next call with 3 do nothing. The fetch is asynchronous,
        // so this method returns before the callback runs.
        if (context == null) {
            return;
        }
        if (serVerNum == -1) {
            return;
        }
        int locVerNum = AppUtils.getLocSupportDualChannelOperationDeviceVersion(context);
        if (locVerNum != serVerNum) {
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_TWO_CHANNEL_OPERATE, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }
                    try {
                        JSONObject jobj = new JSONObject(buf);
                        // optInt gives 0 when "ret" is missing, so a missing code counts as
                        // success. getString throws when "content" is missing, and the catch below
                        // logs that.
                        int ret = jobj.optInt("ret");
                        String data = jobj.getString("content");
                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }
                        if (ret == 0) {
                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                            // The content is saved before the version. If the version write never
                            // happens, the versions still differ and the next check fetches again.
                            AppUtils.saveLocSupportDualChannelOperationDeviceType(context, data);
                            AppUtils.saveLocSupportDualChannelOperationDeviceVersion(context, serVerNum);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        BCLLog.e("[getSystemInfoById]_Exception = " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.e("[getSystemInfoById]_onFailed ,errorCode = " + errorCode);
                }
            });
        }
    }


    /**
     * 本地保存是否支持云存储购买主机套餐类型版本
     *
     * @param context
     * @param ver     本地保存是否支持云存储购买主机套餐类型版本
     */
    public static void saveLocSupportCloudStorageBuyHostPackageTypeVersion(Context context, int ver) {
        // Version of the cloud storage host package record, sharing its store with the saved list;
        // 0 when unset.
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("cloud_storage_buy_host_package_type_version");
        sandboxManage.put("cloud_storage_buy_host_package_type_version", ver);
    }

    /**
     * 获取本地保存是否支持云存储购买主机套餐版本号
     *
     * @param context
     * @return
     */
    public static int getLocSupportCloudStorageBuyHostPackageTypeVersion(Context context) {
        if (context == null) {
            return 0;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("cloud_storage_buy_host_package_type_version");
        return sandboxManage.getInt("cloud_storage_buy_host_package_type_version", 0);
    }

    /**
     * 本地保存本地保存是否支持云存储购买主机套餐配置
     *
     * @param context
     * @param value
     */
    public static void saveLocSupportCloudStorageBuyHostPackageType(Context context, String value) {
        // As with the dual-channel list, an empty value is ignored and the previous list stays.
        if (context == null || TextUtils.isEmpty(value)) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("cloud_storage_buy_host_package_type_version");
        sandboxManage.put("cloud_storage_buy_host_package_type", value);
    }

    /**
     * 获取本地保存是否支持云存储购买主机套餐配置
     *
     * @param context
     * @return
     */
    public static List<String> getLocSupportCloudStorageBuyHostPackageType(Context context) {
        // Null for a null Context or an empty store; otherwise the stored JSON array of strings,
        // so ["a","b"] gives a two-element list. A malformed string throws from Gson.
        if (context == null) {
            return null;
        }
        List<String> supportValues = new ArrayList<>();
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("cloud_storage_buy_host_package_type_version");
        String json = sandboxManage.getString("cloud_storage_buy_host_package_type", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        supportValues = gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return supportValues;
    }

    /**
     * 清空本地保存是否支持云存储购买主机套餐版本号配置
     *
     * @param context
     */
    public static void cleanLocSupportCloudStorageBuyHostPackageTypeVersion(Context context) {
        // Clears both the version and the saved package type list, because they share this store.
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("cloud_storage_buy_host_package_type_version");
        sandboxManage.clear();
    }


    /**
     * 检查服务器版权本和本地版本是否一致，不相等,拉取是否支持云存储购买主机套餐信息配置信息
     *
     * @param context
     * @param serVerNum
     */
    public static void checkAndUpdateCloudStorageBuyHostPackageTypeConfig(Context context, int serVerNum) {
        // Same flow as checkAndUpdateSupportDualChannelOperationDeviceConfig, using the cloud
        // storage record id and its own store. The saved content is later parsed as a JSON array
        // of strings by getLocSupportCloudStorageBuyHostPackageType.
        if (context == null) {
            return;
        }
        if (serVerNum == -1) {
            return;
        }
        int locVerNum = AppUtils.getLocSupportCloudStorageBuyHostPackageTypeVersion(context);
        if (locVerNum != serVerNum) {
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_HOST_BUG_CLOUD_PACKAGE, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }
                    try {
                        JSONObject jobj = new JSONObject(buf);
                        int ret = jobj.optInt("ret");
                        String data = jobj.getString("content");
                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }
                        if (ret == 0) {
                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                            AppUtils.saveLocSupportCloudStorageBuyHostPackageType(context, data);
                            AppUtils.saveLocSupportCloudStorageBuyHostPackageTypeVersion(context, serVerNum);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        BCLLog.e("[getSystemInfoById]_Exception = " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.e("[getSystemInfoById]_onFailed ,errorCode = " + errorCode);
                }
            });
        }
    }

    /**
     * 获取P2PV3分享上限限制数量配置
     *
     * @param context
     * @return
     */
    public static int getP2PV3ShareLimitNumConfig(Context context) {
        if (context == null) {
            return 0;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("p2pv3_share_limit_num");
        // -1 means no limit has been stored, while a null Context gives 0.
        return sandboxManage.getInt("p2pv3_share_limit_num", -1);
    }

    /**
     * 保存P2PV3分享上限限制数量配置
     *
     * @param context
     * @param isSupport
     */
    public static void saveP2PV3ShareLimitNumConfig(Context context, int isSupport) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("p2pv3_share_limit_num");
        sandboxManage.put("p2pv3_share_limit_num", isSupport);
    }

    /**
     * 清除P2PV3分享上限限制数量配置
     *
     * @param context
     */
    public static void clearP2PV3ShareLimitNumConfig(Context context) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("p2pv3_share_limit_num");
        sandboxManage.clear();
    }

    /**
     * 清空产品相关web信息版本
     *
     * @param context
     */
    public static void cleanProductWebInfoVersion(Context context) {
        if (context == null) {
            return;
        }
        // Clears only the version. The JSON saved under "product_web_info" stays, so the next
        // checkAndUpdateProductWebInfo with a non-zero server version fetches it again and
        // overwrites it.
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("product_web_info_version");
        sandboxManage.clear();
    }

    /**
     * 清空IPC号码 版本
     *
     * @param context
     */
    public static void clearIPCNumVer(Context context) {
        if (context == null) {
            return;
        }
        // The version and the stored number share this store, so both are removed.
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("ipc_num_version");
        sandboxManage.clear();
    }

    /**
     * 保存IPC号码 版本
     *
     * @param context
     * @param ver
     */
    public static void saveIPCNumVer(Context context, int ver) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("ipc_num_version");
        sandboxManage.put("key_ipc_num_version", ver);
    }

    /**
     * 获取IPC号码 版本
     *
     * @param context
     */
    public static int getIPCNumVer(Context context) {
        if (context == null) {
            return 0;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("ipc_num_version");
        // The unset value here is -1, not 0, so even a server version of 0 counts as different and
        // triggers the first fetch.
        return sandboxManage.getInt("key_ipc_num_version", -1);
    }

    /**
     * 获取IPC号码
     *
     * @param context
     * @return
     */
    public static String getIPCNum(Context context) {
        if (context == null) {
            return "";
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("ipc_num_version");
        return sandboxManage.getString("key_ipc_num", "");
    }


    /**
     * 保存IPC号码
     *
     * @param ipcNum
     */
    public static void saveIPCNum(Context context, String ipcNum) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("ipc_num_version");
        sandboxManage.put("key_ipc_num", ipcNum);
    }


    /**
     * 检查是否需要更新IPC号码的信息
     *
     * @param context
     * @param serVerNum
     */
    public static void checkAndUpdateIPCInfo(Context context, int serVerNum) {
        // Fetches the "ICPNUMS" record only when the server version differs from the saved one,
        // following the same async pattern as the other checks.
        if (context == null) {
            return;
        }
        if (serVerNum == -1) {
            return;
        }
        int locVerNum = AppUtils.getIPCNumVer(context);
        if (locVerNum != serVerNum) {
            TDDataSDK.getInstance().getSystemInfoById("ICPNUMS", new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.e("ICPNUMS TextUtils.isEmpty(buf)");
                        return;
                    }
                    try {
                        JSONObject jobj = new JSONObject(buf);
                        int ret = jobj.optInt("ret");
                        String data = jobj.getString("content");
                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e("ICPNUMS TextUtils.isEmpty(data)");
                            return;
                        }
                        if (ret == 0) {
                            BCLLog.i(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                            // The content must be a JSON array of objects. The first object whose
                            // softType equals AppMacro.getIdentifySoftType() supplies ICPNum, and
                            // both the version and the number are saved. If no entry matches,
                            // nothing is saved and the versions still differ, so every later check
                            // fetches again.
                            JSONArray array = new JSONArray(data);
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject1 = array.optJSONObject(i);
                                    if (jsonObject1 != null) {
                                        // optInt gives 0 for a missing softType, and optString
                                        // gives an empty string for a missing ICPNum, which would
                                        // be saved as it is.
                                        int softType = jsonObject1.optInt("softType");
                                        String ICPNum = jsonObject1.optString("ICPNum");
                                        int identifySoftType = AppMacro.getIdentifySoftType();
                                        if (softType == identifySoftType) {

                                            AppUtils.saveIPCNumVer(context, serVerNum);
                                            AppUtils.saveIPCNum(context, ICPNum);
                                            break;
                                        }
                                    } else {
                                        continue;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BCLLog.e("[getSystemInfoById]_Exception = " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.e("[getSystemInfoById]_onFailed ,errorCode = " + errorCode);
                }
            });
        }
    }

    /**
     * 获取产品相关web信息版本
     *
     * @param context
     * @return
     */
    public static int getProductWebInfoVersion(Context context) {
        // -1 for a null Context and 0 when nothing is stored; checkAndUpdateProductWebInfo has
        // already rejected a null Context and a server version of -1 before calling this.
        if (context == null) {
            return -1;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("product_web_info_version");
        return sandboxManage.getInt("product_web_info_version", 0);
    }

    /**
     * 检查服务器版本号和本地版本是否一致，不相等则拉取产品相关web信息，相等则使用本地保存的信息
     *
     * @param web_version
     */
    public static void checkAndUpdateProductWebInfo(Context context, int web_version) {
        // When the versions differ, the record is fetched and saved, and its domain and token are
        // handed to TDDataSDK. When they match, the saved JSON is parsed and handed over instead.
        // Either way, TDDataSDK gets the values on each call with a usable version, right away or
        // when the fetch completes.
        if (context == null) {
            return;
        }
        if (web_version == -1) {
            return;
        }
        int locVerNum = AppUtils.getProductWebInfoVersion(context);
        if (locVerNum != web_version) {
            TDDataSDK.getInstance().getSystemInfoById(PRODUCT_WEB_INFO, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }
                    try {
                        JSONObject jobj = new JSONObject(buf);
                        int ret = jobj.optInt("ret");
                        String data = jobj.getString("content");
                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }
                        if (ret == 0) {
                            // 数据中含有 token，不输出到日志
                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess");
                            AppUtils.saveProductWebConfigInfo(context, data);
                            AppUtils.saveProeuctWebVersion(context, web_version);
                            // 拉取域名token
                            JSONObject webObj = new JSONObject(data);
                            // optString gives empty strings for missing fields, and these are
                            // passed to setProductWebInfo as they are.
                            String domain = webObj.optString("domain");
                            String token = webObj.optString("token");
                            TDDataSDK.getInstance().setProductWebInfo(domain, token);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        BCLLog.e("[getSystemInfoById]_Exception = " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.e("[getSystemInfoById]_onFailed ,errorCode = " + errorCode);
                }
            });
        } else {
            // 拉取域名token
            String webInfo = AppUtils.getProductWebConfigInfo(context);
            // The versions can match with nothing saved, for example a server version of 0 before
            // any fetch. The empty string then fails to parse, the JSONException is only printed,
            // and setProductWebInfo is not called.
            try {
                JSONObject jsonObject = new JSONObject(webInfo);
                String domain = jsonObject.optString("domain");
                String token = jsonObject.optString("token");
                TDDataSDK.getInstance().setProductWebInfo(domain, token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 保存产品相关信息json字符串
     *
     * @param json
     */
    public static void saveProductWebConfigInfo(Context context, String json) {
        // An empty JSON string is ignored, so content saved earlier is kept.
        if (context == null || TextUtils.isEmpty(json)) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("product_web_info");
        sandboxManage.put("product_web_info", json);
    }

    /**
     * 获取产品相关信息json字符串
     *
     * @return
     */
    public static String getProductWebConfigInfo(Context context) {
        if (context == null) {
            return "";
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("product_web_info");
        return sandboxManage.getString("product_web_info", "");
    }

    /**
     * 保存产品相关信息json字符串 版本
     *
     * @param web_version
     */
    public static void saveProeuctWebVersion(Context context, int web_version) {
        // The version is kept apart from the JSON in the "product_web_info_version" store, which
        // is what cleanProductWebInfoVersion clears.
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("product_web_info_version");
        sandboxManage.put("product_web_info_version", web_version);

    }

    /**
     * 获取app重启状态
     *
     * @param
     * @return
     */
    public static boolean getAppRestartStatus(Context context) {
        // Defaults to true when nothing is stored, but a null Context gives false.
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("app_is_restart");
        return sandboxManage.getBoolean("app_is_restart", true);
    }

    /**
     * 获取重启时间
     *
     * @param
     * @return
     */
    public static long getRestartTime(Context context) {
        // -1 for a null Context and 0 when nothing is stored in "restart_time".
        if (context == null) {
            BCLLog.e("context == null");
            return -1;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("restart_time");
        return sandboxManage.getLong("restart_time", 0);
    }

    /**
     * 保存Restart重启定时时间
     *
     * @param
     * @return
     */
    public static void saveResetTime(Context context, String time) {
        // Stores the time string as given, without parsing it, in the "reset_time" store.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("reset_time");
        sandboxManage.put("reset_time", time);
    }
}
