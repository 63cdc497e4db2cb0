/*
 * Declares what the real-play screen exposes to its presenter. It offers queries for screen count,
 * page, orientation, group and the selected surfaces. It has setters that change buttons, PTZ
 * panels, progress text, dialogs and per-surface play status. It also has commands to start and
 * stop play or scroll to a screen. Several methods share a name and signature with
 * RPMRealPlayPresenter: getChannelStrId, getChannelCount, getLocalVideoStream,
 * getLocalufferFrameCount, onDeviceEncrypt, startRealPlay, initWithDeviceId and
 * unregisterDevicceReceiver. For those, a call can pass between presenter and view with the same
 * arguments.
 */
package com.garsavia.realply.contract;

import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;

import java.util.ArrayList;
import java.util.List;

public interface RPMRealPlayViewContract {
    int getScreenCount();

    void setScreenNum(int screenNum);

    void setChannelNum(int nums);

    void st_onClickStreamTypeBtn(int index, int screenIndex);

    void sv_onClickSplitBtn(int split);

    void vm_onClickSoundBtn(boolean isOpen);

    void setCurrentChannelIndexChangeWindow(int currentChannelIndex);

    /**
     * Takes a window id string as well as the channel index and selected flag, so one channel can
     * be marked against a particular window.
     */
    void updateChannelSelectedState(int channel, boolean selectedState,String showWindowId);

    void updateChannelOnLineStatus(List<TDChannelStatus> list);

    void updateChannelSelectedStateWithGroupIndex(int currentChannelIndex, int channel, boolean selectedState);

    void updatePlayState(boolean isPlaying);

    /**
     * Carries the play flag, a numeric device status and a bit-stream string together, so a single
     * call updates every state shown for one channel index.
     */
    void updateChannelPlayState(int index, boolean isPlaying,int play_device_status,String convertBitstream);

    void updateChannelName(int channel,String channelName,String indentify);

    void setLastShowPtz(boolean isShowPtz);

    void setTDPtzAbilityInfo(TDPtzAbilityInfo ptzAbility);

    void setLastScreenCount();

    void setLastScreenSplit();

    /**
     * This overload takes an extra index that the one below lacks. Callers that do not know the
     * index use the shorter form.
     */
    void setPlayStatusWithImageView(VideoSufaceView surfaceView, int resId, int index, String streamType);

    void setPlayStatusWithImageView(VideoSufaceView surfaceView, int resId, String streamType);

    void showVideoBlockView(VideoSufaceView packageView, String devId);

    void dismissVideoBlockView(VideoSufaceView localImageView);

    void controlPTZ(int controlCamera);

    void closPtzControlDialog();

    void setPTZVisibility(boolean visibility, TDPtzAbilityInfo ptzAbility, boolean isSupportDelay);

    void closeMoreView();

    void showGuidView();

    int getLocalufferFrameCount();

    int getLocalVideoStream();

    void requestCurrentChannelFocus();

    void refreshMenuBean();

    void showVerPTZView();

    void fullScreenWithDrrection();

    void hideProgressBar();

    void setProgressContent(String content);

    void setSoundBtnState(boolean isOpen);

    /**
     * Takes an int, while setStreamTypeBtnEnable and setSpliteBtnState take booleans, so the two
     * kinds of call cannot be swapped.
     */
    void setSoundBtnEnable(int enable);

    void setStreamTypeBtnState(int state, int type);

    void setStreamTypeBtnEnable(boolean enable);

    void setSpliteBtnState(boolean enable);

    /**
     * Spelled isPlayFishEey, as declared.
     */
    boolean isPlayFishEey();

    int getCurOration();

    int getLastOration();

    boolean isShouldShowPTZGuid();

    void setPTZBtnVisibility(boolean boo);

    void closeAllPopView();

    List<VideoSufaceView> getCurSelectedImageViews();

    void showProgressBar();

    VideoSufaceView getCurSelectedImageView();

    void showToastMsg(String msg);

    void onDeviceEncrypt(DeviceIsEncryptMessage deviceEncrpyt);

    /**
     * Returns a double, not an int, so a page value may carry a fraction.
     */
    double getPage();

    GroupInfo getGroupInfo();

    void preInitPlayHelpParams();

    String getChannelStrId(String deviceId,boolean autoRemoveDelaySuffix);

    void setMenuBtnEnable(boolean visibility,boolean isNeedChannel);

    int getChannelCount();

    void setVideoBlockState(boolean state,boolean isShareDevice);

    void startRealPlay(boolean isClickPlay);

    void stopRealPlay();

    void unregisterDevicceReceiver();

    void notifyDeviceState(String deviceId);

    void setCodeRate(VideoSufaceView currentSufaceView, int bitCode);

    void showPowerOnWaitingDialog();

    void hidePowerOnWaitingDialog();

    /**
     * Requires an ArrayList specifically, so a plain List must be copied or cast before it is
     * passed.
     */
    void setVideoPlaySurfaceBg(VideoSufaceView view, ArrayList<String> refeshImgs);

    void showNoWifiDialog();

    void setHostChannelCaption(VideoSufaceView selectedImageView, String caption);

    void setMenuRequestFocus();

    VideoSufaceView getCurrentSufaceView();

    /**
     * Judges a TDPtzAbilityInfo passed in as an argument. It does not rely on whatever was last
     * given to setTDPtzAbilityInfo.
     */
    boolean isPTZAbilityAllNotSupport(TDPtzAbilityInfo mTDPtzAbilityInfo);

    void initWithDeviceId(String reqDevId);

    void setAdminDevice(boolean isAdminDevice);

    /**
     * The last two parameters are both booleans, so their argument order must be kept.
     */
    void setIsSupportSoftShutdown(String reqDevId, boolean isSupport,boolean isString);

    List<VideoSufaceView> getImageViewsWithIndex(int index);

    void deviceWakeup(String devId);

    void shutDownSuccessToList(String reqDevId);

    /**
     * Receives the window index, window count and current page together, so a position can be
     * worked out for a given layout and page.
     */
    void resetDevicePosition(VideoSufaceView localImageView, int index, int windowCount, int curPage);

    void scrollVideoScreenToIndex(int index, boolean isAnimation);
}
