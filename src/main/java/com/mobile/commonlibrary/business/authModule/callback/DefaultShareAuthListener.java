package com.mobile.commonlibrary.business.authModule.callback;

import com.mobile.tddatasdk.bean.AuMShareAuth;

/**
 * 获取默认授权信息回调
 */
public interface DefaultShareAuthListener {

    /**
     * 获取默认授权信息成功
     * @param shareAuth 授权信息
     */
    void onGetDefaultShareAuthSuccess(AuMShareAuth shareAuth);

    /**
     * 获取默认授权信息失败
     * @param errorCode
     */
    void onGetDefaultShareAuthFailed(int errorCode);
}
