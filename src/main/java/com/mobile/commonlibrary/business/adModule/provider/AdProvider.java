/*
 * Declares the advertising service that the app looks up through ARouter. It takes an
 * AdControlBean, loads splash ads into containers the caller supplies and destroys them, and
 * records next-show times for the app's own, other-platform and switched splash ads. It also
 * tracks the period after a user closes ads and exposes the countdown length and switched ad type.
 */
package com.mobile.commonlibrary.business.adModule.provider;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.business.adModule.bean.AdControlBean;
import com.mobile.commonlibrary.business.adModule.callback.BaseADListener;

/**
 * Extending IProvider lets ARouter create an implementation and hand it out as a shared service.
 */
public interface AdProvider extends IProvider {

    /**
     * ARouter calls this with a Context when it first creates the provider, before returning the
     * instance.
     */
    @Override
    void init(Context context);

    /**
     * 初始化广告
     */
    void initAd();

    /**
     * 设置广告控制
     */
    void setAdControl(AdControlBean adControl);

    /**
     * 销毁开屏广告
     */
    void destroySplash();

    /**
     * 加载开屏广告
     */
    void loadSplash(Activity activity, ViewGroup container, ViewGroup companyLogoContainer, BaseADListener baseADListener);

    /**
     * 设置自有开屏广告下次展示时间
     */
    void setSelfSplashAdNextShowTime();

    /**
     * 是否服务器控制显示其他广告平台开屏广告
     *
     * @return true显示其他广告平台开屏广告 false不显示
     */
    boolean isServerControlShowOtherAd();

    /**
     * 是否应该展示其他广告平台开屏广告
     *
     * @return true显示其他广告平台开屏广告 false不显示
     */
    boolean isShouldShowOtherSplashAd();

    /**
     * 是否应该展示自有开屏广告
     *
     * @return true显示自有开屏广告 false不显示
     */
    boolean isShouldShowSelfSplashAd();

    /**
     * 设置开屏其他广告下一次的展示时间
     */
    void setOtherSplashAdNextShowTime();

    /**
     * 设置切换后开屏广告下一次的展示时间
     */
    void setChangeSplashAdNextShowTime();

    /**
     * 设备是否主动关闭开屏广告（服务器控制）
     *
     * @param isSelf true:主动关闭 false否
     */
    void setSelfCloseDeviceAd(boolean isSelf);

    /**
     * 清除广告控制
     */
    void clearAdConfig();

    /**
     * 清除用户关闭广告时间
     */
    void clearUserAdNotShowTime();

    /**
     * 设置用户广告的停止展示时间
     */
    void setUserAdNotShowTime();

    /**
     * 用户广告是否过期了
     *
     * @return true 过期了
     */
    boolean isUserAdOutOfTime();

    /**
     * 开屏广告是否切换
     */
    boolean isSplashAdIsChange();

    /**
     * 获取用户关闭广告的天数
     */
    String getUserAdClosedDayNum();

    /**
     * 获取开屏广告页面倒计时
     */
    int getSplashCountDownTime();

    /**
     * 是否应该展示切换后的开屏广告
     *
     * @return true显示切换后的开屏广告 false不显示
     */
    boolean isShouldShowChangeSplashAd();

    /**
     * 获取切换后的开屏广告平台类别
     */
    int getChangeSplashType();
}
