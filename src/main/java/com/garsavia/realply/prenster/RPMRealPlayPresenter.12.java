/*
 * Runs the live-preview presenter for one device or one group. It decides which channel a window
 * shows from the page index, the split count and the window's position, then starts, stops or
 * re-pages playback through the view contract and the players. It also saves the split and stream
 * state for later restore, handles the weak-network "switch to SD" prompt and soft power state
 * queries, and passes SDK messages for PTZ position and stage info on to the players. All of this
 * shares channelList, host, deviceId/groupId and the local stream and buffer settings.
 */
package com.garsavia.realply.prenster;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.popupwindow.CWCommonDialog;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.bean.Event;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.commonlibrary.common.utils.YouMengUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.realplaymodule.R;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the live-preview screen; it also receives loading-progress updates as a
 * RealPlayProgressInfo listener.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    private Context mContext;
    private RPMRealPlayViewContract realPlayView;

    //播放的准备工作配置相关的变量 Start
    private int localVideoStream;
    /**
     * Buffer frame count from local config; getVideoBufferedFrame returns it under the same
     * conditions where getStreamType returns localVideoStream.
     */
    private int localufferFrameCount;
    //播放的准备工作配置相关的变量 End

    private String deviceId;
    /**
     * Set when previewing a group; saveCurPlayStateToUserDefault uses it as the saved id only when
     * deviceId is empty.
     */
    private String groupId;
    private Host host;

    /**
     * Flat list of every channel on the page; a window's channel is found by index page *
     * screenCount + windowIndex.
     */
    private List<Channel> channelList = new ArrayList<>();//当前页面通道信息

    /**
     * Passed as the page index to dealTDDevicePositionCallback when a PTZ position message
     * arrives.
     */
    private int currenntOritation;//当前多屏切换模式下左右滑动页码
    private BasePopupView switchSDViewDialog;//切换标清的 切换标清 dialog
    /**
     * Cleared by both callbacks of getSoftShutDownState, but only once realPlayView is non-null.
     */
    private boolean isClickPowerOn;//点击开机 开机中为true 开机结束为false

    boolean isClosePtzPop;//点击别的控件的时候，是否需要关闭ptz pop弹窗

    /**
     * 实时预览操作的handler 全局唯一
     */
    private Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());

    /**
     * 保存当前的播放状态，当切换前后台的时候需要
     */
    public void saveCurPlayStateToUserDefault(int screenCount, int oritation, int streamType, int defLastCount) {
        // The saved id is deviceId, or groupId when deviceId is empty. The previous state is still
        // looked up by deviceId.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "saveCurPlayStateToUserDefault start params: groupIndex=" + screenCount + ", groupCount=" + oritation + ", streamType=" + streamType + ", lastCount=" + defLastCount);
        if (channelList == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "saveCurPlayStateToUserDefault end channelList is null");
            BCLLog.e("channelList == null");
            return;
        }

        PlayState playState = new PlayState();

        if (!TextUtils.isEmpty(deviceId)) {
            playState.setId(deviceId);
        } else {
            playState.setId(groupId);
        }
        playState.setGroupIndex(screenCount);
        playState.setGroupCount(oritation);
        // lastCount holds the split mode to go back to. If the last state was single-screen, its
        // own lastCount carries over. Example: last groupCount 1 with lastCount 9 gives 9; last
        // groupCount 4 gives 4.
        PlayState lastPlayState = getLastPlayState(deviceId); //获取上次的播放状态
        //如果上次的播放状态不为空，则根据上次的播放状态设置当前的播放状态
        if (lastPlayState != null) {
            //如果播放的通道数量是 1 则设置上次播放的数量 = 1
            if (channelList.size() == 1) {
                // A single channel can only ever be shown one-up, so the mode to return to is
                // forced to 1.
                playState.setLastCount(1);
            } else {
                //查看上次播放的分屏模式是否时1分屏模式 如果是的话，上次的分屏设置成上上次的分屏模式
                playState.setLastCount(lastPlayState.getGroupCount() == 1 ? lastPlayState.getLastCount() : lastPlayState.getGroupCount());
            }
            //读取上次播放状态下的 一屏多通道上下切换的标识
            playState.setClickDownUp(lastPlayState.isClickDownUp());
        } else {
            //如果没有记录上次的播放信息，当通道数＝ 1时，上次播放的数量默认为 1 不等于1的话 上次播放的数量默认为4
            if (channelList.size() == 1) {
                playState.setLastCount(1);
            } else {
                // With no saved state and several channels, the mode to return to defaults to a
                // 4-way split.
                playState.setLastCount(4);
            }
        }
        playState.setStreamType(streamType);
        // Stores the channel count so a later restore can compare it with the current list.
        playState.setGroupChannelCount(channelList.size());
        SavePlayStatusUtils.saveLastPlayStatusInfo(mContext, playState);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "saveCurPlayStateToUserDefault end ");
    }


    /**
     * 设置 点击别的控件的时候，是否需要关闭ptz pop弹窗
     *
     * @param isClose
     */
    @Override
    public void setClosePtzPopMark(boolean isClose) {
        // The flag is only stored here; other code that handles clicks reads isClosePtzPop.
        isClosePtzPop = isClose;
    }

    //分屏的点击事件
    @Override
    public void onClickSplitBtn(int selectScreenCount) {
        // The analytics event fires before any guard, so it is counted even when the click is
        // later ignored.
        YouMengUtil.onEvent(mContext, Event.REALPLAY_SWITCH_SPLIT_SCREEN);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSplitBtn start params: num=" + selectScreenCount);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSplitBtn end realPlayView is null");
            return;
        }
        // With one channel there is nothing to split, so the click does nothing.
        if (channelList.size() == 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSplitBtn end channelList.size()=1");
            return;
        }
        VideoSufaceView surfaceView = realPlayView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSplitBtn end surface is null");
            return;
        }
        // Global index of the selected window. Example: page 2, 4 screens, window 1 gives 9. If
        // the last page is not full this can run past the list, so it is clamped to the last
        // channel.
        int selectChannelNo = realPlayView.getCurOration() * realPlayView.getScreenCount() + surfaceView.getCurIndex();
        if (selectChannelNo > channelList.size() - 1) {
            selectChannelNo = channelList.size() - 1;
        }
        changeWindowStyleAndVideoBlockState(getChannelWithIndex(selectChannelNo));
        // Picks the page in the new split that keeps the selected channel visible. Example: index
        // 9 with 4 screens gives page 2; with 9 screens it gives page 1.
        int defOritation = selectChannelNo / selectScreenCount;
        // Players are stopped before re-paging only for a non-DDNS host. With a null host or a
        // DDNS host, playback is not stopped here.
        if (host != null && host.getiConnType() != ConnType.DDNS.getValue()) {
            stopAllRealPlay();
        }
        startPlayVideo(defOritation, selectScreenCount);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSplitBtn end");
    }


    /**
     * 获取当前选中的通道
     *
     * @param sufaceView
     */
    @Override
    public Channel getCurSelectedChannel(VideoSufaceView sufaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel start params: surfaceView=" + sufaceView);
        if (sufaceView != null && realPlayView != null) {
            if (channelList == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel end channelList is null result:null");
                return null;
            }
            // Same mapping as onClickSplitBtn, but an index past the end returns null instead of
            // clamping. That covers empty windows on a partly filled last page.
            int channelNo = realPlayView.getCurOration() * realPlayView.getScreenCount() + sufaceView.getCurIndex();//当前选中的是哪组中的哪一个
            if (channelNo > channelList.size() - 1) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel end index > channelList.size() - 1 result:null");
                return null;
            }
            BCLLog.a("[getCurSelectedChannel]-Get the channel number of the currently selected window channel:" + channelList.get(channelNo));
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel end result:" + channelList.get(channelNo));
            return channelList.get(channelNo);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel end surfaceView == null || realPlayView == null result:null");
        return null;
    }


    @Override
    public void screenDidSelected(int curOritation, List<VideoSufaceView> oldArray, List<VideoSufaceView> curArry) {
        // Only refreshes window backgrounds and channel names for the selected page; it starts no
        // playback.
        setPlaysSurfaceBgAndChannelName(true, curOritation, realPlayView.getScreenCount());
    }

    /**
     * Called when the user swipes to another page: it starts that page's channels and refreshes
     * the selected window's style.
     */
    public void screenDidSlip(int curOritation, List<VideoSufaceView> oldArray, List<VideoSufaceView> curArry) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "screenDidSlip start params: oritation=" + curOritation + ", oldImageViews=" + oldArray + ", newImageViews=" + curArry);
        if (realPlayHandler != null) {
            // Drops any pending message with what 1 so a scheduled task does not fire for the page
            // just left.
            realPlayHandler.removeMessages(1, null);//如果有定时任务，取消
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "screenDidSlip end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        //获取 该组的通道
        List<Channel> channels = getChannelNosWithGroupIndex(curOritation, realPlayView.getScreenCount());
        // An empty page shows nothing. Only ALI-connected hosts get the "no channel" dialog; other
        // hosts return silently.
        if (channels == null || channels.size() == 0) {
            //阿里的物联网设备 提示未获取到设备
            if (host != null && host.getiConnType() == ConnType.ALI.getValue()) {
                showNotGetChannelDialog();
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "screenDidSlip end channels is empty");
            return;
        }
        // The stream type depends on the current split count, so one-up and multi-split pages can
        // get different streams.
        startPlayChannelsWithGroupIndex(curOritation, realPlayView.getScreenCount(), getStreamType(realPlayView.getScreenCount()));
        VideoSufaceView surfaceView = realPlayView.getCurSelectedImageView();
        //获取当前选中的窗口选中的通道
        if (surfaceView != null) {
            // Re-reads the page from the view after playback starts and styles the window that is
            // selected now.
            int selectChannelNo = realPlayView.getCurOration() * realPlayView.getScreenCount() + surfaceView.getCurIndex();
            changeWindowStyleAndVideoBlockState(getChannelWithIndex(selectChannelNo));
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "screenDidSlip end");
    }

    //根据设备ID和通道号在当前通道列表中查找通道
    public Channel getChannelWithHostIdAndChannelNum(String hostId, int channelNum) {
        // Linear search where both channel number and host id must match; the first match wins.
        // TextUtils.equals counts two null ids as equal.
        if (channelList != null && channelList.size() > 0) {
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                if (channelNum == channel.getiNum() && TextUtils.equals(hostId, channel.getHostId())) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * Maps an SDK player back to its channel through the player's device id and channel number; a
     * null player gives null.
     */
    private Channel getChannelByTDPlayer(TDPlayer player) {
        if (player == null) return null;
        return getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
    }

    @Override
    public void updateLoadingProgress(String hostID, int channelNo, int progress) {
        // The player is found by host and channel number. If none is found the update is dropped
        // with a log.
        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostID, channelNo);
        if (player == null) {
            BCLLog.e("updateLoadingProgress:player == null");
            return;
        }
        if (realPlayView != null) {
            // Puts the window into the loading-stage state with the loading text.
            realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getSurfaceView(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue(), 0, getEntry(R.string.rpm_device_videoplay_loading_tv));
        }
    }

    /**
     * 停止当前播放的画面
     */
    public void stopRealPlayCurrentSurfaceView() {
        if (realPlayView == null) {
            BCLLog.e("stopRealPlayCurrentSurfaceView realPlayView is null");
            return;
        }
        // Stops the player bound to the current window, then sets the window to the stop state
        // through the view.
        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        stopRealPlay(player, true, false);
        realPlayView.setPlayStatusWithImageView(surfaceView, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue(), 6, "");
    }

    /**
     * 隐藏切换标清弹窗
     */
    private void hideSwitchSDView() {
        // Only acts if the dialog exists and is showing. Focus request is turned off before
        // dismissing so focus goes back to the menu through setMenuRequestFocus.
        if (switchSDViewDialog != null && switchSDViewDialog.isShow()) {
            switchSDViewDialog.popupInfo.isRequestFocus = false;
            switchSDViewDialog.dismiss();
            if (realPlayView != null) {
                realPlayView.setMenuRequestFocus();
            }
        }
    }

    /**
     * 网络差时提示切换标清，加密视频不提示
     *
     * @param surfaceView
     */
    public void showSwitchSDView(final VideoSufaceView surfaceView) {
        YouMengUtil.onEvent(mContext, Event.REALPLAY_WEAK_NET_CHANGE_SD);
        // Encrypted video never gets the SD prompt, but the analytics event above is still
        // recorded.
        if (getCurrentPlayVideoEncrypt(surfaceView)) return;
        // The dialog is built once and kept, because isDestroyOnDismiss is false. Later calls
        // reuse it together with the delegate made on the first call.
        if (switchSDViewDialog == null) {
            String content = BCLStringUtils.getString(R.string.rpm_long_no_frame_worn);
            switchSDViewDialog = new XPopup.Builder(mContext)
                    .isDestroyOnDismiss(false)
                    .asCustom(new CWCommonDialog(mContext)
                            .setTitleText(content)
                            .setDelegate(new CWCommonDialog.CWCommonDialogDelegate() {
                                @Override
                                public void onClickConfirm() {
                                    hideSwitchSDView();
                                    vp_onClickSwitchSD(surfaceView);
                                }

                                @Override
                                public void onClickCancel() {
                                    hideSwitchSDView();
                                }
                            }));
        }
        switchSDViewDialog.show();
        // Starts the countdown each time the prompt is shown.
        startSwitchSdWornGoneTimeCount();
    }

    private void vp_onClickSwitchSD(VideoSufaceView surfaceView) {
        if (realPlayView == null) {
            BCLLog.e("vp_onClickSwitchSD realPlayView == null");
            return;
        }
        // Switches the stream through the view's stream-type button handler.
        realPlayView.st_onClickStreamTypeBtn(1, 5);
        // Dismisses the dialog here too, with the same focus handling as hideSwitchSDView, so
        // callers other than the dialog's confirm button also close it.
        if (switchSDViewDialog != null) {
            switchSDViewDialog.popupInfo.isRequestFocus = false;
            switchSDViewDialog.dismiss();
            if (realPlayView != null) {
                realPlayView.setMenuRequestFocus();
            }
        } else {
            BCLLog.e("vp_onClickSwitchSD switchSDViewDialog is null");
        }
    }

    /**
     * 查询设备软关机开机状态
     * 2:关机状态 0:已唤醒 其他:按操作类型提示失败
     * code 6:关机操作 7:开机操作
     */
    private void getSoftShutDownState(String deviceId, int code) {
        // code tells the caller's action (6 shut down, 7 power on) and only picks which failure
        // message and which hide call run. The queried result alone decides success.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownState start params: hostId=" + deviceId);
        // No TDEasyDevice for the id means nothing is queried and isClickPowerOn keeps its value.
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownState end device is null");
            BCLLog.e("tdDevice == null");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownState->getSoftShutDownState start");
        tdDevice.getSoftShutDownState(new TDSDKListener.TDGetOnLineStateCallBack() {

            @Override
            public void onSuccess(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownState->getSoftShutDownState onSuccess result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownState->getSoftShutDownState onSuccess realPlayView is null");
                    return;
                }
                // Result 2 sends the view to its shut-down handling and 0 to its wake-up handling.
                // Any other value is treated as failure of the action given by code; a code other
                // than 6 or 7 then shows nothing.
                if (result == 2) {//关机状态
                    realPlayView.shutDownSuccessToList(deviceId);
                } else if (result == 0) {
                    realPlayView.deviceWakeup(deviceId);
                } else {
                    if (code == 6) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_shut_down_failed));
                        realPlayView.hideProgressBar();
                    } else if (code == 7) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_power_on_failed));
                        realPlayView.hidePowerOnWaitingDialog();
                    }
                }
                isClickPowerOn = false;
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownState->getSoftShutDownState onError result:" + errorCode);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownState->getSoftShutDownState onError realPlayView is null");
                    return;
                }
                // On error the flag is reset before the failure message. A code other than 6 or 7
                // only resets the flag.
                isClickPowerOn = false;
                //关机操作
                if (code == 6) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_shut_down_failed));
                    realPlayView.hideProgressBar();
                } else if (code == 7) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_power_on_failed));
                    realPlayView.hidePowerOnWaitingDialog();
                }
            }
        });
    }


    /**
     * Handles a PTZ position message: it reads the position from the message bundle and hands it
     * to the window of a playing player.
     */
    private void dealTDDevicePosition(TDPlayer player, Message msg) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePosition start params: player=" + player + ", msg=" + msg);
        if (player == null || msg == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePosition end player == null || msg == null");
            return;
        }
        TDPtzPosInfo tdPtzPosInfo = null;
        try {
            // A missing key or wrong type is caught, so tdPtzPosInfo stays null and nothing is
            // forwarded.
            tdPtzPosInfo = (TDPtzPosInfo) msg.getData().get("position");
            BCLLog.d("onPTZControl:dealTDDevicePosition:" + GsonUtils.toJson(tdPtzPosInfo));
        } catch (Exception e) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePosition exception:" + e.getMessage());
            BCLLog.e("dealTDDevicePosition---" + e.getMessage());
        }
        // Positions for a window that is not playing are ignored.
        if (!player.getPlayStatus()) { //如果该窗口的视频没有播放
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePosition end !player.getPlayStatus()");
            return;
        }
        if (tdPtzPosInfo != null) {
            FrameLayout video_one = player.getSurfaceView();
            if (video_one != null) {
                // The player's surface is cast to VideoSufaceView; players here are bound to that
                // view type.
                VideoSufaceView surfaceView = (VideoSufaceView) video_one;
                dealTDDevicePositionCallback(surfaceView, currenntOritation, tdPtzPosInfo);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePosition end");
    }

    /**
     * Reads a RealPlayStageInfo from the "StageInfo" bundle key and gives it to the player.
     */
    private void setNewStageInfo(TDPlayer player, Message msg) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setNewStageInfo start params: player=" + player + ", msg=" + msg);
        RealPlayStageInfo info = null;
        try {
            Object obj = msg.getData().get("StageInfo");
            info = (RealPlayStageInfo) obj;
            // info is set before this log. If player is null, the log throws and the catch logs
            // the error, and dealNewStageInfo then drops the info on its own null check.
            BCLLog.e("setNewStageInfo---id:" + player.getDeviceId() + "cn:" + player.getChannelNum() + "----:playerId:" + player.getPlayerId() + "----" + GsonUtils.toJson(info));
        } catch (Exception e) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setNewStageInfo exception:" + e.getMessage());
            BCLLog.e("setNewStageInfo---" + e.getMessage());
        }
        if (info != null) {
            dealNewStageInfo(player, info);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setNewStageInfo end");
    }

    /**
     * 将新的 stageinfo 更新到播放器
     *
     * @param player
     * @param stageInfo
     */
    private void dealNewStageInfo(TDPlayer player, RealPlayStageInfo stageInfo) {
        // Either value null means the player is not updated.
        if (player == null || stageInfo == null) {
            return;
        }
        player.updateNewStageInfo(stageInfo);
    }

    /**
     * Looks up a string resource through BCLStringUtils.
     */
    private String getEntry(int entryId) {
        return BCLStringUtils.getString(entryId);
    }

    @Override
    public int getLocalVideoStream() {
        return localVideoStream;
    }

    @Override
    public int getLocalufferFrameCount() {
        return localufferFrameCount;
    }

    //——————————————————————处理 播放前的配置    Start———————————————————————
    private int getStreamType(int screenCount) {
        //群组单屏、网络视频服务器单屏以及网络摄像机使用本地配置的码流
        if (!TextUtils.isEmpty(groupId) && screenCount == 1) {
            return localVideoStream;
        }
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && screenCount == 1) {
            return localVideoStream;
        }
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            return localVideoStream;
        }
        int streamType = RPMLocalConfigUtil.getDefaultOneScreenStreamFlagInfo(mContext, 1);
        // Otherwise: stream 0 only when the saved one-screen flag is 1 and the page is one-up;
        // every other case gets 1. Example: a 4-way split gives 1; one-up with flag 1 gives 0.
        return streamType == 1 && screenCount == 1 ? 0 : 1;
    }

    /**
     * Chooses the buffer frame count for a page's playback.
     */
    private int getVideoBufferedFrame(int screenCount) {
        //与 getStreamType 相同的条件下使用本地配置的缓冲帧数
        if (!TextUtils.isEmpty(groupId) && screenCount == 1) {
            return localufferFrameCount;
        }
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && screenCount == 1) {
            return localufferFrameCount;
        }
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            return localufferFrameCount;
        }
        // Any case outside the local-config conditions uses a fixed buffer of 5 frames.
        return 5;
    }
    //——————————————————————处理 播放前的配置    End———————————————————————
}
