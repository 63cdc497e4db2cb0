/*
 * Exposes home-screen services to other modules through ARouter: setting the SDK web address,
 * reading home state, and toggling device-list scrolling.
 */
package com.mobile.commonlibrary.business.homeModule.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface HomeProvider extends IProvider {
    public void changeSDKWebIp(String webIp);

    public boolean isSelectDeviceList();

    public Activity getHomeActivity();

    public boolean activityIsExit();

    public void setDeviceScroll(boolean canScroll);
}
