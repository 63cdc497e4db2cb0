/*
 * Reports connectivity, the local IP and the first DNS server, and adapts utilcode's network
 * change callbacks to this class's own listener and enum. Registration wraps each caller listener
 * in a utilcode listener and records the pair in LISTENERS, so unregistering can hand utilcode the
 * same wrapper object. Connectivity and DNS queries go through the application context's
 * ConnectivityManager and fall back to false or an empty string when anything is missing.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络状态：是否连接、IP与DNS地址、网络变化监听（监听与IP地址使用 utilcode 的 NetworkUtils）
 */
public class NetworkUtils {

    /**
     * Constant names must match utilcode's NetworkType names, because callbacks convert by name
     * with valueOf; a utilcode constant missing here would throw IllegalArgumentException.
     */
    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_5G,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    public interface OnNetworkStatusChangedListener {
        void onDisconnected();

        void onConnected(NetworkType networkType);
    }

    //监听者与注册到utilcode的监听
    private static final Map<OnNetworkStatusChangedListener, com.blankj.utilcode.util.NetworkUtils.OnNetworkStatusChangedListener> LISTENERS = new HashMap<>();

    /**
     * @return 是否有已连接的网络
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = getConnectivityManager(context);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // An active network that exists but is not yet connected counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * @param useIPv4 true取IPv4地址，false取IPv6地址
     * @return 本机地址，没有时为空串
     */
    public static String getIPAddress(boolean useIPv4) {
        return com.blankj.utilcode.util.NetworkUtils.getIPAddress(useIPv4);
    }

    /**
     * @return 当前网络的第一个DNS服务器地址，没有时为空串
     */
    public static String getDNSServers(Context context) {
        ConnectivityManager cm = getConnectivityManager(context);
        if (cm == null) {
            return "";
        }
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return "";
        }
        LinkProperties properties = cm.getLinkProperties(network);
        if (properties == null) {
            return "";
        }
        List<InetAddress> servers = properties.getDnsServers();
        if (servers == null || servers.isEmpty()) {
            return "";
        }
        // Only the first server is returned, even when several are configured.
        return servers.get(0).getHostAddress();
    }

    /**
     * 注册网络变化监听，回调在主线程（utilcode 在应用的 Context 上监听，context 只为调用方一致）
     */
    public static void registerNetworkStatusChangedListener(final OnNetworkStatusChangedListener listener, Context context) {
        if (listener == null) {
            return;
        }
        // The lock guards the map. A listener that is already registered is ignored, so each
        // caller listener maps to exactly one wrapper.
        synchronized (LISTENERS) {
            if (LISTENERS.containsKey(listener)) {
                return;
            }
            com.blankj.utilcode.util.NetworkUtils.OnNetworkStatusChangedListener wrapper =
                    new com.blankj.utilcode.util.NetworkUtils.OnNetworkStatusChangedListener() {
                        @Override
                        public void onDisconnected() {
                            listener.onDisconnected();
                        }

                        @Override
                        public void onConnected(com.blankj.utilcode.util.NetworkUtils.NetworkType networkType) {
                            listener.onConnected(NetworkType.valueOf(networkType.name()));
                        }
                    };
            LISTENERS.put(listener, wrapper);
            com.blankj.utilcode.util.NetworkUtils.registerNetworkStatusChangedListener(wrapper);
        }
    }

    public static void unregisterNetworkStatusChangedListener(OnNetworkStatusChangedListener listener, Context context) {
        com.blankj.utilcode.util.NetworkUtils.OnNetworkStatusChangedListener wrapper;
        synchronized (LISTENERS) {
            // The map entry is removed under the lock, and the utilcode call happens after the
            // lock is released; an unknown or null listener does nothing.
            wrapper = LISTENERS.remove(listener);
        }
        if (wrapper != null) {
            com.blankj.utilcode.util.NetworkUtils.unregisterNetworkStatusChangedListener(wrapper);
        }
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        if (context == null) {
            return null;
        }
        // The service is requested from the application context, whatever context was passed in.
        return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
