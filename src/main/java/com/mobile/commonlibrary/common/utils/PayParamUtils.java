/*
 * Prepares cloud storage requests. loginPay stores the current user's login id as the token in the
 * pay_login sandbox and points PayConstant at a host. The getters read that token and the two
 * enable flags from the same sandbox, and read the current area's P2P domain and abbreviation
 * through AreaUtil. The P2P getters use Utils.getApp(), so they take no context argument.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;

/**
 * 云存储（增值服务）的请求参数：登录凭证、服务地址、区域，保存在沙盒 pay_login 中
 */
public class PayParamUtils {
    private static final String TAG = "PayParamUtils";
    private static final String SP_PAY_LOGIN = "pay_login";
    private static final String KEY_PAY_TOKEN = "pay_token";
    //云存储配置获取失败（网络错误）时是否仍开放云存储
    private static final String KEY_PAY_ENABLE_CLOUD = "pay_enable_cloud";
    //是否开放分享
    private static final String KEY_PAY_ENABLE_SHARE = "pay_enable_share";

    /**
     * 登录云存储服务：保存当前用户的会话作为凭证（没有登录用户时清除），
     * 并把云存储接口指向内测云地址（内测开启时）或当前区域的云存储地址
     */
    public static void loginPay(Context context) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance(SP_PAY_LOGIN);
        User user = LoginUtils.getUserInfo(context);
        // A missing user, a logged-out user or an empty login id all clear the token, so
        // getPayToken then returns an empty string.
        if (user == null || user.isLogout() || TextUtils.isEmpty(user.getLoginId())) {
            sandboxManage.remove(KEY_PAY_TOKEN);
        } else {
            sandboxManage.put(KEY_PAY_TOKEN, user.getLoginId());
        }

        // Host priority: first the test cloud host, when the test cloud is on and that host is
        // non-empty; then the area's cloud pay domain; then the area's real domain.
        String host = "";
        if (AppTestInnerNetUtil.getAppIsTestCloud(context)) {
            host = AppTestInnerNetUtil.getAppTestCloudHost(context);
        }
        if (TextUtils.isEmpty(host)) {
            AreaConfig config = AreaUtil.getAreaConfig(context);
            if (config != null) {
                host = TextUtils.isEmpty(config.getCloudPayDomain()) ? config.getRealDomain() : config.getCloudPayDomain();
            }
        }
        // When no host is found, the previously set cloud pay host is left unchanged.
        if (!TextUtils.isEmpty(host)) {
            PayConstant.setCloudPayHost(host);
        }
        BCLLog.i(TAG, "loginPay host=" + host);
    }

    /**
     * @return 云存储凭证，未登录时为空串
     */
    public static String getPayToken(Context context) {
        if (context == null) {
            return "";
        }
        return TDLocalSandboxManage.getInstance(SP_PAY_LOGIN).getString(KEY_PAY_TOKEN, "");
    }

    /**
     * @return 当前区域的P2P服务地址，没有区域时为空串
     */
    public static String getP2pWebDomain() {
        AreaConfig config = AreaUtil.getAreaConfig(Utils.getApp());
        // A null domain becomes an empty string, the same as a missing area config.
        if (config == null || config.getP2pWebDomain() == null) {
            return "";
        }
        return config.getP2pWebDomain();
    }

    /**
     * @return 当前区域的简称，例如 CN，没有区域时为空串
     */
    public static String getP2pWebArea() {
        return AreaUtil.getDomainAbbreviation(Utils.getApp());
    }

    /**
     * @return 云存储配置因网络错误未取到时是否仍开放云存储，默认不开放
     */
    public static boolean isEnableCloudNetWorkError() {
        // Unlike the other reads, this one takes no context and has no null check.
        return TDLocalSandboxManage.getInstance(SP_PAY_LOGIN).getBoolean(KEY_PAY_ENABLE_CLOUD, false);
    }

    /**
     * @return 是否开放分享，默认不开放
     */
    public static boolean isEnableShareExtension(Context context) {
        if (context == null) {
            return false;
        }
        return TDLocalSandboxManage.getInstance(SP_PAY_LOGIN).getBoolean(KEY_PAY_ENABLE_SHARE, false);
    }
}
