/*
 * Holds the advertising settings that AdProvider.setAdControl receives, in plain fields with
 * getters and setters. By default the splash ad is shown (status 1) with a five-second countdown.
 * The intervals, percentage, version and isTestAd start at 0 until they are set.
 */
package com.mobile.commonlibrary.business.adModule.bean;

/**
 * Describe: 广告控制类
 */
public class AdControlBean {

    /**
     * 开屏广告开关(0:隐藏 1:显示)
     */
    private int splashAdStatus = 1;

    /**
     * 自有开屏广告间隔时间
     */
    private long splashAdInterval;

    /**
     * 其他平台开屏广告比例
     */
    private int otherSplashAdPercent;

    /**
     * 用户广告间隔时间
     */
    private long userAdInterval;

    /**
     * Android版本
     */
    private long androidVer;

    /**
     * Stays at 0 unless a setter or a deserializer assigns it, and no code here interprets its
     * values.
     */
    private int isTestAd;

    /**
     * 开屏广告页面倒计时(秒)，默认5秒
     */
    private int countDownTime = 5;


    public int getSplashAdStatus() {
        return splashAdStatus;
    }

    /**
     * No range check is made, so values other than 0 and 1 are stored as given.
     */
    public void setSplashAdStatus(int splashAdStatus) {
        this.splashAdStatus = splashAdStatus;
    }

    public long getSplashAdInterval() {
        return splashAdInterval;
    }

    public void setSplashAdInterval(long splashAdInterval) {
        this.splashAdInterval = splashAdInterval;
    }

    public int getOtherSplashAdPercent() {
        return otherSplashAdPercent;
    }

    public void setOtherSplashAdPercent(int otherSplashAdPercent) {
        this.otherSplashAdPercent = otherSplashAdPercent;
    }

    public long getUserAdInterval() {
        return userAdInterval;
    }

    public void setUserAdInterval(long userAdInterval) {
        this.userAdInterval = userAdInterval;
    }

    public long getAndroidVer() {
        return androidVer;
    }

    public void setAndroidVer(long androidVer) {
        this.androidVer = androidVer;
    }

    public int getIsTestAd() {
        return isTestAd;
    }

    public void setIsTestAd(int isTestAd) {
        this.isTestAd = isTestAd;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }
}
