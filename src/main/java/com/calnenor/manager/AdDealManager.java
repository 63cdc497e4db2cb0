/*
 * Holds one process-wide instance that answers splash-ad and user-ad questions and takes ad
 * configuration calls. Every yes/no query answers false, the change-splash type is SELF's value,
 * the closed-day text is empty and the countdown is 5. Every void call returns without effect, so
 * no state is kept between calls and no call order matters.
 */
package com.calnenor.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.mobile.commonlibrary.business.adModule.bean.AdControlBean;
import com.mobile.commonlibrary.business.adModule.callback.BaseADListener;
import com.mobile.commonlibrary.business.adModule.macro.AdConstant;

public class AdDealManager {

    /**
     * Volatile so that a thread which sees a non-null reference in the unlocked check also sees a
     * fully built object.
     */
    private static volatile AdDealManager instance;

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second, made under the class lock, stops two threads that both saw null from each building
     * their own instance.
     */
    public static AdDealManager getInstance() {
        if (instance == null) {
            synchronized (AdDealManager.class) {
                if (instance == null) {
                    instance = new AdDealManager();
                }
            }
        }
        return instance;
    }

    private AdDealManager() {


    }

    public void initAd() {

    }

    public void clearAdConfig() {

    }

    public void setAdControl(AdControlBean adControlBean) {

    }

    public boolean isShouldShowSelfSplashAd() {
        return false;
    }

    public boolean isShouldShowOtherSplashAd() {
        return false;
    }

    public boolean isShouldShowChangeSplashAd() {
        return false;
    }

    public int getChangeSplashType() {
        return AdConstant.SplashADType.SELF.getValue();
    }

    public boolean isSplashAdIsChange() {
        return false;
    }

    public void setSelfCloseDeviceAd(boolean selfCloseDeviceAd) {

    }

    public boolean isServerControlShowOtherAd() {
        return false;
    }

    public void loadSplash(Activity activity, ViewGroup container, ViewGroup otherTopAdContainer, BaseADListener listener) {

    }

    public void destroySplash() {

    }

    public void setSelfSplashAdNextShowTime() {

    }

    public void setChangeSplashAdNextShowTime() {

    }

    public void setOtherSplashAdNextShowTime() {

    }

    public boolean isUserAdOutOfTime() {
        return false;
    }

    public String getUserAdClosedDayNum() {
        return "";
    }

    public void setUserAdNotShowTime() {

    }

    public void clearUserAdNotShowTime() {

    }

    public int getSplashCountDownTime() {
        return 5;
    }
}
