/*
 * Result callback of setting share permissions; failure carries an error code.
 */
package com.mobile.commonlibrary.business.authModule.callback;

/**
 * 设置（单个或批量）分享权限回调
 */
public interface ShareAuthLinstener {

    void onShareAuthSuccess();

    void onShareAuthFailed(int errorCode);
}
