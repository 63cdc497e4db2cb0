package com.mobile.commonlibrary.business.authModule.callback;

import com.mobile.commonlibrary.business.authModule.bean.AuMAuthType;

import java.util.ArrayList;

/**
 * 获取权限列表接口
 */
public interface AuthListListener {

    /**
     * 获取权限列表成功
     * @param authTypeList
     */
    void onGetAuthListSuccess(ArrayList<AuMAuthType> authTypeList);

    /**
     * 获取权限列表失败
     * @param errorCode
     */
    void onGetAuthListFailed(int errorCode);

}
