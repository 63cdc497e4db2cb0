/*
 * Implements the AdProvider contract by handing every call, with its arguments unchanged, to the
 * shared AdDealManager and returning its answer, so all behaviour lives there. Only init(Context)
 * does nothing: it keeps the context nowhere. Each forwarding method fetches the singleton afresh,
 * which creates it on first use. No call order is therefore needed here, and this class keeps no
 * state of its own.
 */
package com.calnenor.service;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.calnenor.manager.AdDealManager;
import com.mobile.commonlibrary.business.adModule.bean.AdControlBean;
import com.mobile.commonlibrary.business.adModule.callback.BaseADListener;
import com.mobile.commonlibrary.business.adModule.provider.AdProvider;

@Route(path = "/calnenor/service/AdServiceImpl")
public class AdServiceImpl implements AdProvider {

    /**
     * The context is neither stored nor passed to the manager, so calling this before the other
     * methods changes nothing they return.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Separate from init(Context): only this one reaches the manager, and neither method calls the
     * other.
     */
    @Override
    public void initAd() {
        AdDealManager.getInstance().initAd();
    }

    @Override
    public void clearAdConfig() {
        AdDealManager.getInstance().clearAdConfig();
    }

    @Override
    public void setAdControl(AdControlBean adControlBean) {
        AdDealManager.getInstance().setAdControl(adControlBean);
    }

    @Override
    public boolean isShouldShowSelfSplashAd() {
        return AdDealManager.getInstance().isShouldShowSelfSplashAd();
    }

    @Override
    public boolean isShouldShowOtherSplashAd() {
        return AdDealManager.getInstance().isShouldShowOtherSplashAd();
    }

    @Override
    public boolean isShouldShowChangeSplashAd() {
        return AdDealManager.getInstance().isShouldShowChangeSplashAd();
    }

    /**
     * Passes through the manager's int code for an AdConstant.SplashADType. The manager gives
     * SELF's value.
     */
    @Override
    public int getChangeSplashType() {
        return AdDealManager.getInstance().getChangeSplashType();
    }

    @Override
    public boolean isSplashAdIsChange() {
        return AdDealManager.getInstance().isSplashAdIsChange();
    }

    @Override
    public void setSelfCloseDeviceAd(boolean selfCloseDeviceAd) {
        AdDealManager.getInstance().setSelfCloseDeviceAd(selfCloseDeviceAd);
    }

    @Override
    public boolean isServerControlShowOtherAd() {
        return AdDealManager.getInstance().isServerControlShowOtherAd();
    }

    @Override
    public void loadSplash(Activity activity, ViewGroup container, ViewGroup otherTopAdContainer, BaseADListener listener) {
        // All four arguments, including any null ones, pass through as given, so any checking or
        // use of the containers and the listener is left to the manager.
        AdDealManager.getInstance().loadSplash(activity, container, otherTopAdContainer, listener);
    }

    @Override
    public void destroySplash() {
        AdDealManager.getInstance().destroySplash();
    }

    @Override
    public void setSelfSplashAdNextShowTime() {
        AdDealManager.getInstance().setSelfSplashAdNextShowTime();
    }

    @Override
    public void setOtherSplashAdNextShowTime() {
        AdDealManager.getInstance().setOtherSplashAdNextShowTime();
    }

    @Override
    public void setChangeSplashAdNextShowTime() {
        AdDealManager.getInstance().setChangeSplashAdNextShowTime();
    }

    @Override
    public boolean isUserAdOutOfTime() {
        return AdDealManager.getInstance().isUserAdOutOfTime();
    }

    @Override
    public String getUserAdClosedDayNum() {
        // Returns the manager's string unchanged. The manager gives an empty string, so
        // Integer.parseInt on it would throw NumberFormatException.
        return AdDealManager.getInstance().getUserAdClosedDayNum();
    }

    @Override
    public void setUserAdNotShowTime() {
        AdDealManager.getInstance().setUserAdNotShowTime();
    }

    @Override
    public void clearUserAdNotShowTime() {
        AdDealManager.getInstance().clearUserAdNotShowTime();
    }

    @Override
    public int getSplashCountDownTime() {
        return AdDealManager.getInstance().getSplashCountDownTime();
    }
}
