/*
 * Result callback of setting default share permissions; failure carries an error code.
 */
package com.mobile.commonlibrary.business.authModule.callback;

/**
 * 设置默认权限回调
 */
public interface SetDefaultShareAuthListener {

    void onSetDefaultShareAuthSuccess();

    void onSetDefaultShareAuthFailed(int errorCode);
}
