/*
 * Callbacks of one ad load (AdProvider.loadSplash): loaded, shown, clicked, closed or failed.
 */
package com.mobile.commonlibrary.business.adModule.callback;

import com.mobile.commonlibrary.business.adModule.bean.AdError;

public interface BaseADListener {

    /**
     * 广告加载成功
     */
    void onAdSucceed();

    /**
     * 广告展示成功
     */
    void onAdExposure();

    /**
     * 广告被点击
     */
    void onAdClicked();

    /**
     * 广告被关闭
     */
    void onAdClose();

    /**
     * 广告加载失败
     */
    void onAdFailed(AdError e);
}
