/*
 * Loads the build flavor's configuration once from an asset JSON file chosen by
 * BuildConfig.FLAVOR_dranonixInfo and answers feature questions from its function switches.
 * getInstance gives the one shared object, and getAppConfigInfo reads and parses the file the
 * first time it is needed. Every isSupport and isDefault check goes through getFunctionStatus, so
 * a missing or unparsable file makes each of them false. isSupportALi also checks the current area
 * against an exclusion list from AreaUtil. getDeviceByAuth turns an auth array into a list of
 * distinct access types.
 */
package com.mobile.commonlibrary.common.flavors.util;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.google.gson.Gson;
import com.mobile.commonlibrary.BuildConfig;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 渠道配置：第一次使用时读取 assets/config/appConfig_{FLAVOR_dranonixInfo}.json，之后保存在内存中
 */
public class AppConfigUtil {
    private static final String TAG = "AppConfigUtil";
    /**
     * volatile makes the double-checked creation in getInstance hand other threads only a fully
     * built object.
     */
    private static volatile AppConfigUtil instance;

    private AppConfigInfo appConfigInfo;
    //当前实际支持的设备接入方式
    private List<String> realSupportAliDeviceType = new ArrayList<>();

    private AppConfigUtil() {
    }

    public static AppConfigUtil getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from building two objects.
        if (instance == null) {
            synchronized (AppConfigUtil.class) {
                if (instance == null) {
                    instance = new AppConfigUtil();
                }
            }
        }
        return instance;
    }

    /**
     * @return 渠道配置，配置文件缺失或无法解析时为null
     */
    public synchronized AppConfigInfo getAppConfigInfo() {
        // The method is synchronized, so two first calls at once cannot both read and parse the
        // file. If Gson throws, the field stays null and the next call reads the file again.
        if (appConfigInfo == null) {
            String json = FileUtils.readAssetConfig(Utils.getApp(), "appConfig_" + BuildConfig.FLAVOR_dranonixInfo);
            // An empty or absent file returns null without caching anything, so each later call
            // tries to read the file again.
            if (TextUtils.isEmpty(json)) {
                BCLLog.e(TAG, "no app config for " + BuildConfig.FLAVOR_dranonixInfo);
                return null;
            }
            try {
                appConfigInfo = new Gson().fromJson(json, AppConfigInfo.class);
            } catch (Exception e) {
                BCLLog.e(TAG, "app config error " + e.getMessage());
            }
        }
        return appConfigInfo;
    }

    private FunctionStatus getFunctionStatus() {
        AppConfigInfo info = getAppConfigInfo();
        return info == null ? null : info.getFunctionStatus();
    }

    /**
     * 渠道支持阿里平台，且当前区域不在不支持阿里登录的区域中
     */
    public boolean isSupportALi(Context context) {
        FunctionStatus status = getFunctionStatus();
        // Only the value 1 counts as supported; 0, any other number, or no loaded status means
        // false.
        if (status == null || status.getSupportAli() != 1) {
            return false;
        }
        String areas = AreaUtil.getNoSupportLoginAliArea(context);
        String abbreviation = AreaUtil.getDomainAbbreviation(context);
        // Without an exclusion list or a known area abbreviation nothing can exclude this area, so
        // the flavor switch alone decides.
        if (TextUtils.isEmpty(areas) || TextUtils.isEmpty(abbreviation)) {
            return true;
        }
        try {
            // The list is a JSON array of abbreviations: with areas ["xx","yy"], abbreviation "yy"
            // returns false and "zz" returns true.
            JSONArray array = new JSONArray(areas);
            for (int i = 0; i < array.length(); i++) {
                if (abbreviation.equals(array.optString(i))) {
                    return false;
                }
            }
        } catch (JSONException e) {
            // An unparsable list is logged and treated as excluding nothing, so the method falls
            // through to true.
            BCLLog.e(TAG, "isSupportALi " + e.getMessage());
        }
        return true;
    }

    /**
     * These switch checks all follow the same rule: true only when the config loaded and the field
     * equals exactly 1.
     */
    public boolean isSupportDDNS() {
        FunctionStatus status = getFunctionStatus();
        return status != null && status.getSupportDDNS() == 1;
    }

    public boolean isSupportNewPlayBackStyle() {
        FunctionStatus status = getFunctionStatus();
        return status != null && status.getSupportNewPlayBackStyle() == 1;
    }

    public boolean isSupportStringUpdate() {
        FunctionStatus status = getFunctionStatus();
        return status != null && status.getSupportStringUpdate() == 1;
    }

    public boolean isDefaultOneScreenHD() {
        FunctionStatus status = getFunctionStatus();
        return status != null && status.getDefaultOneScreenHD() == 1;
    }

    public boolean isAliDeviceSupportJpush() {
        FunctionStatus status = getFunctionStatus();
        return status != null && status.getAliDeviceUseJpush() == 1;
    }

    /**
     * @return 渠道支持的设备接入方式（JSON字符串数组），没有配置时为空串
     */
    public String getSupportDeviceType() {
        FunctionStatus status = getFunctionStatus();
        // Callers get an empty string rather than null, both when no config loaded and when the
        // field is absent.
        if (status == null || status.getSupportDeviceType() == null) {
            return "";
        }
        return status.getSupportDeviceType();
    }

    /**
     * 按授权的接入方式得到支持的设备接入方式：每个授权项即一种接入方式，
     * 渠道对普通添加与一键添加（isEasyLink）使用同一份授权
     */
    public List<String> getDeviceByAuth(String[] auths, boolean isEasyLink) {
        List<String> types = new ArrayList<>();
        if (auths == null) {
            return types;
        }
        // Empty entries and repeats are dropped and first-seen order is kept, so {"a", "", "b",
        // "a"} gives [a, b]; a null array gives an empty list, never null.
        for (String auth : auths) {
            if (!TextUtils.isEmpty(auth) && !types.contains(auth)) {
                types.add(auth);
            }
        }
        return types;
    }

    /**
     * The caller's list itself is stored, not a copy, so later changes the caller makes to it show
     * here too.
     */
    public void setRealSupportAliDeviceType(List<String> realSupportAliDeviceType) {
        this.realSupportAliDeviceType = realSupportAliDeviceType;
    }
}
