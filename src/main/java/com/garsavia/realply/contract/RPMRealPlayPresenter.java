/*
 * Declares the actions a real-play presenter must provide on top of ImpBasePresenter. They cover
 * starting, retrying and stopping live play; split-screen and screen-style changes; video-block
 * and PTZ authority checks; initialising from a device id or a group id; encryption, soft-shutdown
 * and wake-up handling; and receiver registration. Most methods take a VideoSufaceView, a device
 * id or a Channel, so one presenter can drive several play surfaces at once. The view side is
 * declared separately in RPMRealPlayViewContract.
 */
package com.garsavia.realply.contract;

import android.content.Context;

import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public interface RPMRealPlayPresenter extends ImpBasePresenter {

    /**
     * The Context comes in through this setter rather than a constructor, so an implementation has
     * no context until it is called.
     */
    void setmContext(Context context);

    @Override
    void onDetach();

    void onClickPlayback();

    void onClickSplitBtn(int splitBtn);

    //isNeedCheck ture 需要检查
    void getVideoBlockAuthority(String positon, Channel mChannel,
                                boolean isNeedCheck, boolean isNeedUpDataUIChannel);

    void openChannelAndVideoGuide();

    void onClickScreenStyleBtn(int select);

    void cellDidSelected(int position);

    void backToMultiScreen();

    /**
     * Receives both the surfaces selected before and those selected now, along with the start
     * index, so an implementation can act on the difference between the two lists.
     */
    void screenDidSelected(int start, List<VideoSufaceView> oldSelectedImageList, List<VideoSufaceView> currenrImageList);

    /**
     * Gets the previously selected and the newly selected surface as a pair. Both are needed for
     * anything that must move from one surface to the other.
     */
    void selectedPanelChanged(VideoSufaceView lastSelectScreen, VideoSufaceView currentScreen);

    void startRealPlay(boolean isClickPlay);

    void noNetwork();

    boolean hasGestureGuide();

    void vp_siginTapVideoPannel(VideoPanel videoPanel);

    void retryStartPlay(VideoSufaceView videoSufaceView);

    List<Channel> getChannelListWithDeviceId(String devId);

    int getChannelCount();

    void deviceWakeupReGetAbility(String reqDevId);

    boolean isClickPowerOn();

    void setClickPowerOn(boolean clickPowerOn);

    void isRemoteVideoSurface(VideoSufaceView sufaceView, boolean isRemote);

    /**
     * One of two setup entry points. The other is initWithGroupId, which takes a group id and a
     * GroupChannel instead of a device id.
     */
    void initWithDeviceId(String reqDevId);

    void prepareForStartRealPlay();

    void setStreamVolume();

    void openOrCloseSound(VideoSufaceView imageView, boolean isOpen);

    void hideDevicePosition();

    void hideRealPlayProgress(VideoSufaceView selectedImageView);

    void stopRealPlayProgress(VideoSufaceView selectedImageView);

    void setStreamType(VideoSufaceView selectedImageView, int streamIndex, int streamType);

    /**
     * Same signature as RPMRealPlayViewContract.onDeviceEncrypt, so the same
     * DeviceIsEncryptMessage can be handed on from one side to the other unchanged.
     */
    void onDeviceEncrypt(DeviceIsEncryptMessage deviceEncrpyt);

    void setAdminAuthChangeState(Host hosts,boolean isLoginHost);

    boolean isAdminAuthChange(Host curHost);

    boolean isSupportTwoSDStream(Host hosts);

    boolean isShowRealPlayLoading();

    void initWithGroupId(String reqGroupId, GroupChannel channel);

    TDPtzAbilityInfo getCurrentGroupRealPlayPtzAbility();

    void unregisterDevicceReceiver();

    void removeShutDownMsg(boolean shouldDeviceTDPlayerHandlerMsg);

    void setDeviceSoftShutSown(boolean deviceIsSoftShutdown);

    /**
     * Re-declared from ImpBasePresenter, the same as onDetach.
     */
    @Override
    boolean isViewAttach();

    void reCheckIpcPTZAbility();

    String getChannelStrId(String deviceId, boolean autoRemoveDelaySuffix);

    boolean isAdminDevice(String deviceId);

    boolean isChannelEmpty();

    void stopTimer();

    void unregisterReceiver();

    int getLimitSplitChannelSize(String deviceId,boolean needTip);

    //进行PTZ 功能判断
    boolean getVideoPTZAuthority();

    boolean offVideoBlockIsOpenPTZ();

    /**
     * The parameter name nil is kept as written.
     */
    Channel getCurSelectedChannel(VideoSufaceView nil);

    TDPtzAbilityInfo getTDPtzAbilityInfo();

    boolean isCurrentSurfacePlaying();

    boolean getCurrentPlayVideoEncrypt(VideoSufaceView selectedSurfaceView);

    void stopAllRealPlay();

    /**
     * Same name and return type as the view contract's getLocalVideoStream and
     * getLocalufferFrameCount, so a value can be forwarded from one to the other.
     */
    int getLocalVideoStream();

    int getLocalufferFrameCount();

    PlayState getLastPlayState(String deviceId);

    void isSupportRealTimePosAbility();

    void checkIsSupportRealTimePosAbility();

    /**
     * Takes a boxed Boolean, so a caller may pass null as well as true or false.
     */
    boolean hasPTZAuth(Boolean isNeedCheckDelaytime);

    void setClosePtzPopMark(boolean isShow);

    boolean checkIsShareNoPTZPermission();

    void cm_cellPlayBackClicked(String devId, int index);

    void registDevStatusBroadcast();

    boolean isShareDevice(String reqDevId);

    /**
     * Finds a player by the pair of host id and channel number, not by surface.
     */
    TDPlayer getPlayerWithHostIdAndChannelNo(String hostId, int channelNo);
}
