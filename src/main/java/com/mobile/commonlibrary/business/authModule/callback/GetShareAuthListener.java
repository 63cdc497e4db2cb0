package com.mobile.commonlibrary.business.authModule.callback;

import com.mobile.tddatasdk.bean.AuMShareAuth;

import java.util.List;

/**
 * 获取分享权限回调
 */
public interface GetShareAuthListener {

    /**
     * 获取分享权限成功
     * @param result 分享权限列表
     */
    void onGetShareAuthWithParamSuccess(List<AuMShareAuth> result);

    /**
     * 获取分享权限失败
     * @param errorCode
     */
    void onGetShareAuthWithParamFailed(int errorCode);
}
