/*
 * Result callback of deleting share permissions; failure carries an error code.
 */
package com.mobile.commonlibrary.business.authModule.callback;

/**
 * 删除分享权限回调
 */
public interface DeleteShareAuthLinstener {

    void onDeleteShareAuthSuccess();

    void onDeleteShareAuthFailed(int errorCode);
}
