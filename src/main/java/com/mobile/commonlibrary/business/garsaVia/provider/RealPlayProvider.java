/*
 * Declares the real-play player service that other modules obtain through ARouter. A caller
 * creates a player view with newRealPlayView and passes that same View back as the first argument
 * of nearly every other method, so the View selects which player instance an operation applies to.
 * Screen callbacks flow the other way, through the RPMRealPlayViewDelegate registered for that
 * View. setCloudOrderActive and deviceDeletePresentInfoData take no View and so act independently
 * of any one player.
 */
package com.mobile.commonlibrary.business.garsaVia.provider;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public interface RealPlayProvider  extends IProvider {

    /**
     * Binds a delegate to one real-play View; the player then reports progress, button and
     * play-state changes to that delegate.
     */
    void setRPMRealPlayViewDelegate(View realplayView , RPMRealPlayViewDelegate rpmRealPlayViewDelegate);

    void setSupportStreamChild(View realplayView,boolean isSupport);

    void startRealPlay(View realplayView ,boolean isShowOperateLayout);

    /**
     * Creates the View that the other View-taking methods here expect as their handle.
     */
    View newRealPlayView(Context context);

    void realPlayHorBack(View realplayView);

    void clearResouse(View realplayView);

    void unregisterReceiver(View realplayView);

    void showRealPlayBottomView(View realplayView);

    void hideRealPlayVideo(View realplayView);

     void onClickMoreUpdateChannelAbility(View realplayView);


    int getVideoBlockIndex(View realplayView);

    /**
     * One of two overloads for refreshing the channel list: this one receives the channels, the
     * index of the selected channel and the analog channel count explicitly, while the other takes
     * only a Host.
     */
    void updateChannelManager(View realplayView, List<Channel> channelList, int curSelectIndex, int analogChannelNum);


    boolean isOpenVideoBlock(View realplayView);

    boolean isFullScreen(View realplayView);

    void fullScreenWithDrrection(View realplayView);

    void onDestroy(View realplayView);

    void scrollMenuView(View realplayView,boolean isShow);


    void stopRealPlay(View realplayView);

    void refreshCloudState(View realplayView);

    void removeShutDownMsg(View realplayView);

    void shutDownSuccess(View realplayView,String oprMsg);

    View getRpmRealplyHromenu(View realplayView);

    View getRpmRealplyScreen(View realplayView);

    void hidChannelManager(View realplayView);

    void dismissRecordPictureView(View realplayView);

    void updateChannelManager(View realplayView, Host selectHost);

    String getCurSelectedChannelCaption(View realplayView);

    void getShareAuthComplete(View realplayView);


    void checkAndFormUpDownToSmallWindow(View realplayView);

    boolean isPlayFishEey(View realplayView);

    void stopFishEyeRealPlay(View realplayView);

    boolean isOpenVideoStateGuide(View realplayView);

    void setStreamVolume(View view);

    int getCurSelectedChannelNum(View realplayView);

    String getChannelStrId(View realplayView,String deviceId,boolean isSmallFlow);


    void setCloudOrderActive(String activeCloudId);

    boolean getZoomState(View realplayView);

    void hideAllPopView(View realplayView);

    void vm_onClickFullScreenBtn(View realplayView, boolean fullScreen);

    void createPlayerByAP(View realplayView);

    int getNetworkSpeed(View realplayView);

    void deviceWakeupReGetAbility(View realplayView,String deviceId);

    void checkAndFormSmallWindowToUpDown(View realPlayView);

    void noNetWork(View realplayView);

    void onDeviceEncrypt(View realplayView, DeviceIsEncryptMessage deviceIsEncryptMessage);

    void setNeedReset(View realplayView,boolean need);

    void initWithDeviceId(View realplayView,String deviceId);

    void deviceDeletePresentInfoData(String virId, String imei, String guestAcct);

    String getDeviceId(View realPlayView);
}
