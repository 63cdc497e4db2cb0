/*
 * Defines the callbacks a real-play screen implements so the playback logic can drive its progress
 * bar, sound and stream buttons, PTZ views and guide views, and can read back state such as
 * whether play has started. An instance is attached to a specific real-play View through
 * RealPlayProvider.setRPMRealPlayViewDelegate, so each such View has its own delegate.
 */
package com.mobile.commonlibrary.business.garsaVia.callback;

import android.app.Activity;

/**
 * Most methods are commands that only change the screen; isStartPlay, getCurrentActivity and
 * isShouldShowPTZGuid are the queries whose answers the caller reads back to decide its next step.
 */
public interface RPMRealPlayViewDelegate {

    /**
     * 设置进度条显示的内容
     * @param content 要显示的内容
     */
    void setProgressContent(String content);

    /**
     * 显示进度条
     */
    void showProgressBar(boolean isHaveVideoConfig);

    /**
     * 隐藏进度条
     */
    void hideProgressBar();

    /**
     * 停止当前的播放
     */
    void stopCurrentPlay(String tag);

    /**
     * 关闭PTZ操作示意视图
     */
    void closPtzControlDialog();

    /**
     * 显示对当前播放界面进行指导的view
     */
    void showGuidView();
    /**
     * 设置声音按钮是否可以点击
     * @isEnable true可以点击 false不能
     */
    public void setSoundBtnEnable(boolean isEnable);
    /**
     * 当前是否是播放状态
     * @return true 播放状态 false 暂停状态
     */
    public boolean isStartPlay();
    /**
     * 设置码流按钮是否可以点击
     * @isEnable true可以点击 false不能
     */
    public void setStreamTypeBtnEnable(boolean isEnable);

    /**
     * 设置声音按钮的状态是打开还是关闭
     * @param isOpenSound true打开 false 关闭
     */
    public void setSoundBtnState(boolean isOpenSound);

    /**
     * 获得当前Activity
     * @return
     */
    public Activity getCurrentActivity();


    /**
     * 关闭所有弹出到当前界面的视图
     */
    public void hideAllPopView();

    /**
     * 更新播放状态
     * @param isStartPlay 是否播放
     */
    void updatePlayState(boolean isStartPlay);

    /**
     * 提前设置播放辅助参数
     */
    void preInitPlayHelpParams();

    /**
     * 设置播放菜单每个按钮的状态为不可以点击
     * @param visible 是否可见
     */

    void setMenuBtnState(boolean visible);

    /**
     * 避免刷新当前无WiFi界面时导致界面刷新问题，处理当切到SD时，WiFi图标层显示的问题，设备处于无WiFi模式，当模式切换到SD卡时，要隐藏掉无WiFi 的画面,
     */
    void noWifiHideModeView();


    /**
     * 通知配置当前模式
     */
    public void notifyDeviceState(String str);



    /**
     * 是否需要显示相关PTZ操作示意图显示的按钮
     */
    void setPTZBtnVisible(boolean ptzVisibility);

    /**
     * 是否需要显示相关PTZ操作示意图引导界面
     */
    boolean isShouldShowPTZGuid();
}
