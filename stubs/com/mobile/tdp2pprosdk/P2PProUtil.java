/*
 * Stand-in for the P2P Pro SDK's entry point (the native SDK is not served): it keeps the P2P Pro
 * server address that the app configures (the relay server that P2PProHttpClient talks to) and
 * whether a user is bound to the SDK, kept in the app's preferences.
 */
package com.mobile.tdp2pprosdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class P2PProUtil {
    private static final String PREFS = "p2ppro_sdk";
    private static final String KEY_BIND_USER = "bind_user";
    private static volatile String serverUrl;

    /**
     * 初始化：serverUrl 为 P2P Pro 服务器地址
     */
    public static void init(Context context, String url) {
        serverUrl = url;
    }

    /** The configured server address; null before init. */
    public static String getServerUrl() {
        return serverUrl;
    }

    public static void bindUser(Context context, String userId) {
        prefs(context).edit().putString(KEY_BIND_USER, userId).apply();
    }

    public static void unBindUser(Context context, String userId) {
        SharedPreferences prefs = prefs(context);
        if (TextUtils.equals(prefs.getString(KEY_BIND_USER, null), userId)) {
            prefs.edit().remove(KEY_BIND_USER).apply();
        }
    }

    /** True while a user is bound. */
    public static boolean getBindStatus(Context context) {
        return !TextUtils.isEmpty(prefs(context).getString(KEY_BIND_USER, null));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
