/*
 * Reports how a logout ended: onLogoutSuccess with no data, or onLogoutFailed with a code and a
 * message.
 */
package com.mobile.basesdk.callback;

/**
 * 注销结果
 */
public interface TDLogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed(int errorCode, String message);
}
