/*
 * Persists test settings through TDLocalSandboxManage, one named store per group: an inner-network
 * flag and host, a cloud test flag and host, and a pay whitelist kept as JSON text. Each method
 * returns early with false, an empty string, null or no write when context is null, though context
 * is not otherwise used. isUserInPayWhiteList reads the list saved by savePayWhiteList back
 * through getPayWhiteList and scans it.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Description: 应用 域名 测试 工具类
 */

public class AppTestInnerNetUtil {

    //************************************ 应用 域名 测试 ************************************//
    public static boolean getAppInnerNetState(Context context) {
        if (context == null) {
            return false;
        }
        // Defaults to false when no flag has been saved.
        return TDLocalSandboxManage.getInstance("appInnerNet").getBoolean("appInnerNet_state", false);
    }

    public static void setAppTestInnerNet(Context context, boolean isId) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("appInnerNet").put("appInnerNet_state", isId);
    }

    public static String getAppInnerNetDomain(Context context) {
        if (context == null) {
            return "";
        }
        // Unlike the cloud host getter, no default value is passed here.
        return TDLocalSandboxManage.getInstance("appInnerNet").getString("appInnerNet_host");

    }

    public static void setAppTestInnerNetDomain(Context context, String host) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("appInnerNet").put("appInnerNet_host", host);
    }

    //************************************ 外网 云存 测试 ************************************//
    public static void setAppTestCloud(Context context, boolean TestState) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("appCloudConfig").put("cloudTestState", TestState);
    }

    public static boolean getAppIsTestCloud(Context context) {
        if (context == null) {
            return false;
        }
        return TDLocalSandboxManage.getInstance("appCloudConfig").getBoolean("cloudTestState", false);
    }

    public static void setAppTestCloudHost(Context context, String cloudTestHost) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("appCloudConfig").put("cloudTestHost", cloudTestHost);
    }

    public static String getAppTestCloudHost(Context context) {
        if (context == null) {
            return "";
        }
        return TDLocalSandboxManage.getInstance("appCloudConfig").getString("cloudTestHost", "");
    }

    //************************************ 云存 支付白名单 ************************************//
    public static void savePayWhiteList(Context context, JSONArray payWhiteList) {
        if (context == null) {
            return;
        }
        String temJson;
        // A null list is saved as an empty string, which overwrites any earlier list rather than
        // leaving it in place.
        if (payWhiteList == null) {
            temJson = "";
        } else {
            temJson = payWhiteList.toString();
        }
        TDLocalSandboxManage.getInstance("payWhiteList").put("payWhiteList", temJson);
    }

    private static JSONArray getPayWhiteList(Context context) {
        if (context == null) {
            return null;
        }
        String jsonArray = TDLocalSandboxManage.getInstance("payWhiteList").getString("payWhiteList", "");
        JSONArray array = null;
        try {
            // An empty or malformed stored string throws JSONException here, so the method returns
            // null; that covers both a saved null list and a list never saved.
            array = new JSONArray(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * 用户是否在支付白名单
     */
    public static boolean isUserInPayWhiteList(Context context, String userId, boolean ignoreCase) {
        // An empty or null userId never matches, even if the list holds an empty entry.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        JSONArray payWhiteList = getPayWhiteList(context);
        if (payWhiteList == null) {
            return false;
        }
        // Linear scan of the stored array; the first match returns true. Entries that read as
        // empty text are skipped, and non-string entries are compared in their text form, so a
        // stored number 42 matches userId 42.
        for (int i = 0; i < payWhiteList.length(); i++) {
            String tempUserId = payWhiteList.optString(i);
            if (TextUtils.isEmpty(tempUserId)) {
                continue;
            }
            // ignoreCase picks equalsIgnoreCase, so ABC matches abc; otherwise TextUtils.equals
            // requires an exact match.
            if (ignoreCase) {
                if (tempUserId.equalsIgnoreCase(userId)) {
                    return true;
                }
            } else {
                if (TextUtils.equals(tempUserId, userId)) {
                    return true;
                }
            }
        }
        return false;
    }


}
