/*
 * Stores the logged-in user as Gson JSON in the user_login sandbox and reads it back through
 * readUser. Saving a visitor also writes a second copy under the visitor key, which survives when
 * the current user is cleared or replaced by a normal user. The other getters derive id, account
 * and visitor status from the current user, returning null or an empty string when there is none.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.google.gson.Gson;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;

/**
 * 登录用户：当前用户以JSON保存在沙盒 user_login 的 user_info 中；游客账号另存一份在 visitor_user_info
 */
public class LoginUtils {
    private static final String TAG = "LoginUtils";
    private static final String SP_USER_LOGIN = "user_login";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_VISITOR_USER_INFO = "visitor_user_info";
    //各用户的验证时间
    private static final String SP_USER_VERIFY = "user_verify";

    /**
     * @return 当前保存的用户，没有时为null
     */
    public static User getUserInfo(Context context) {
        return readUser(context, KEY_USER_INFO);
    }

    /**
     * 保存当前用户，user为null时清除
     */
    public static void saveUserInfo(Context context, User user) {
        if (context == null) {
            BCLLog.e(TAG, "context == null");
            return;
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance(SP_USER_LOGIN);
        if (user == null) {
            // Only the current user is removed; the visitor copy stays.
            sandboxManage.remove(KEY_USER_INFO);
            return;
        }
        String json = new Gson().toJson(user);
        sandboxManage.put(KEY_USER_INFO, json);
        // The visitor copy is refreshed only when the user being saved is a visitor.
        if (isVisitor(user)) {
            sandboxManage.put(KEY_VISITOR_USER_INFO, json);
        }
    }

    /**
     * @return 当前用户（非游客），没有时为null
     */
    public static User getNormalUserInfo(Context context) {
        User user = getUserInfo(context);
        // Here a visitor is treated the same as no user.
        if (user == null || isVisitor(user)) {
            return null;
        }
        return user;
    }

    /**
     * @return 保存的游客账号，没有时为null
     */
    public static User getVisitorUserInfo(Context context) {
        return readUser(context, KEY_VISITOR_USER_INFO);
    }

    /**
     * 游客账号以 AppMacro.VISITOR_EMAIL_SUFFIX 结尾
     */
    public static boolean isVisitor(User user) {
        if (user == null) {
            return false;
        }
        // Either field suffices: a user whose email is empty but whose user name ends with the
        // suffix is still a visitor.
        return isVisitorAccount(user.getEmail()) || isVisitorAccount(user.getUserName());
    }

    private static boolean isVisitorAccount(String account) {
        return !TextUtils.isEmpty(account) && account.endsWith(AppMacro.VISITOR_EMAIL_SUFFIX);
    }

    public static boolean currentUserIsVisitor(Context context) {
        return isVisitor(getUserInfo(context));
    }

    /**
     * @return 用户id，没有用户时为空串
     */
    public static String getUserId(User user) {
        if (user == null || user.getStrId() == null) {
            return "";
        }
        return user.getStrId();
    }

    public static String getUserId(Context context) {
        return getUserId(getUserInfo(context));
    }

    /**
     * @return 当前用户的登录账号（手机号或邮箱，都没有时为用户名），没有用户时为空串
     */
    public static String getUserAccount(Context context) {
        User user = getUserInfo(context);
        if (user == null) {
            return "";
        }
        // AppMacro.getUserName picks the account to show. An empty result falls back to the raw
        // user name, and a null user name gives an empty string.
        String account = AppMacro.getUserName(context, user);
        if (TextUtils.isEmpty(account)) {
            account = user.getUserName();
        }
        return account == null ? "" : account;
    }

    /**
     * 清除用户的验证时间，下次需要重新验证
     */
    public static void cleanVerifyTime(String strId) {
        if (TextUtils.isEmpty(strId)) {
            return;
        }
        // Verification times live in their own sandbox, keyed by the user's string id.
        TDLocalSandboxManage.getInstance(SP_USER_VERIFY).remove(strId);
    }

    private static User readUser(Context context, String key) {
        if (context == null) {
            BCLLog.e(TAG, "context == null");
            return null;
        }
        // An empty stored string is read as no user, the same as a missing key.
        String json = TDLocalSandboxManage.getInstance(SP_USER_LOGIN).getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, User.class);
        } catch (Exception e) {
            BCLLog.e(TAG, "readUser " + e.getMessage());
            return null;
        }
    }
}
