/*
 * Checks whether the active network declares internet capability, and binds the whole process to
 * the first network with a WiFi transport. Both methods get the ConnectivityManager from the
 * application context, and both treat a null context like a missing service.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * 当前网络不可用时，把应用的网络切到WiFi
 */
public class WifiSupportUtil {
    private static final String TAG = "WifiSupportUtil";

    /**
     * @return 当前默认网络是否可以上网
     */
    public static boolean isCurrentNetworkAvailable(Context context) {
        ConnectivityManager cm = getConnectivityManager(context);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        // Only the declared INTERNET capability is checked; whether the network was validated is
        // not looked at.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * 把应用进程绑定到已连接的WiFi网络
     */
    public static void bindWIFIToNetwork(Context context) {
        ConnectivityManager cm = getConnectivityManager(context);
        if (cm == null) {
            return;
        }
        // When several WiFi networks exist, the order of getAllNetworks decides which one is
        // bound, because the loop stops at the first match.
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // The binding applies to every socket the process opens afterwards; the result is
                // only logged, and the caller receives nothing back.
                boolean result = cm.bindProcessToNetwork(network);
                BCLLog.i(TAG, "bindWIFIToNetwork " + result);
                return;
            }
        }
        BCLLog.e(TAG, "bindWIFIToNetwork no wifi network");
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        if (context == null) {
            return null;
        }
        // getSystemService may also return null, which callers handle the same as a null context.
        return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
