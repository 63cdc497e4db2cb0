/*
 * Declares the callbacks through which the data SDK returns cloud and local results. Each nested
 * interface serves one kind of request and splits into success and failure, except the network
 * check, which reports a single boolean.
 */
package com.mobile.basesdk.callback;

import java.util.List;

/**
 * 数据SDK (云端/本地数据) 的回调接口
 */
public interface TDDataSDKLisenter {

    /**
     * 通用结果: the server's reply text, or an error code
     */
    interface listener {
        /**
         * Receives the server's reply text unparsed; the caller decodes it.
         */
        void onSuccess(String result);

        void onFailed(int errorCode);
    }

    /**
     * 登录
     */
    interface loginListener {
        /**
         * Unlike the general listener, a failed login reports text rather than an int code.
         */
        void onSuccess(String result);

        void onFailed(String result);
    }

    /**
     * 网络是否可用
     */
    interface NetWorkAvailableListener {
        void isAvailable(boolean isAvailable);
    }

    /**
     * 收藏分组列表
     */
    interface GetFavoriteGroupListListener {
        /**
         * The element type is left open as List<?>, so the receiver must cast each group.
         */
        void onSuccess(List<?> groupList);

        /**
         * Failure still passes a list together with the result code.
         */
        void onFailed(List<?> groupList, int resultCode);
    }

    /**
     * 登录二维码信息
     */
    interface GetQRCodeInfoListener {
        void onSuccess(String json);

        void onFailed(int errorCode);
    }
}
