/*
 * Coordinates the playback screen between the view contract (mView) and PBMPlaybackModelManager,
 * which holds the channel list, the players bound to each VideoSufaceView, storage types, start
 * times and recorded file lists. A view action, such as switching playback type or changing the
 * selected panel, finds the player for a surface, stops or restarts playback through the manager,
 * and then pushes button, paging and time shaft state back to the view. Starting a page runs
 * through startPlayBack, then startPlayChannelsWithGroupIndex, then one startPlaybackChannel call
 * per channel, and the page layout is stored in lastPlayState first. Cloud recording status is
 * fetched asynchronously through a service found by ARouter and reported through a callback. Most
 * methods return silently while mView, mHost or the manager is null, so they only act once those
 * are set.
 */
package com.dradatro.playback.presenter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.channelmanager.bean.CloudRecordInfo;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.common.base.BaseBean;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.playbackmodule.R;
import com.mobile.playbackmodule.bean.PlayState;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.utils.PBMWakeManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One instance serves as the playback presenter, as the network-speed and play-error provider for
 * WeakNetworkStatisticalHandler, and as the model manager's delegate.
 */
public class PBMPlaybackPresenter implements PlaybackContract.PlaybackPresenter,
        WeakNetworkStatisticalHandler.NetworkSpeedProvider,
        WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMPlaybackModelManager.PlayBackModelManagerDelegate {

    /**
     * onVideoPlayError only increments codes that are already keys, so the map must be seeded with
     * the codes to track; any other code is ignored.
     */
    public Map<Integer, Integer> videoPlayError;  // 记录播放出错次数，key为错误码，
    /**
     * refreshBtns shows the playing state only when the channel's video rate index equals this
     * value: with 4, a playing channel at rate 4 shows playing, and at any other rate it shows not
     * playing.
     */
    private int defaultVideoRateIndex = 4;
    private PBMPlaybackModelManager playbackModelManager;
    private PlaybackContract.PlaybackView mView;
    /**
     * Subscription of the progress timer; selectedPanelChanged disposes and clears it when the
     * newly selected channel has no recorded files, so no progress updates run against an empty
     * time shaft.
     */
    private Disposable disposable;
    private Host mHost;
    private Context mContext;

    /**
     * True only for a host connected through ALI with a non-empty sn longer than 8 characters: a
     * 9-character sn returns true, an 8-character one false, and any non-ALI host or null mHost
     * false.
     */
    private boolean isShouldReCreatePlay(String sn) {
        if (mHost != null) {
            if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                if (!TextUtils.isEmpty(sn) && sn.length() > 8) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Shared sound flag; refreshBtns turns audio on for a player only when it is playing and this
     * flag is true.
     */
    private boolean isOpenSound = true;    // 是否开启了声音

    /**
     * 切换回放方式   选择回放、硬盘回放与云回
     *
     * @param type
     */
    @Override
    public void setPlayBackType(VideoSufaceView videoSufaceView, int type) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (mHost == null) {
            return;
        }

        // The channel comes from the player bound to the surface, so a surface with no player
        // changes nothing and saves nothing.
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
        if (player == null) {
            return;
        }

        int channelNo = player.getChannelNum();
        // 回放方式并没有修改
        if (getPlayBackType(channelNo) == type) {
            return;
        }

        // The choice is saved per deviceId before the channel lookup, so it persists even when the
        // lookup below fails and no restart happens.
        CommonUtil.savePlayBackType(mView.getContext(), deviceId, type);

        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNo);
        if (channel == null) {
            BCLLog.e("mChannel == null");
            return;
        }

        if (playbackModelManager != null) {
            // The stream is stopped before setStorageType, so the old stream ends under the
            // storage type it was opened with.
            stopPlaybackWithPlayer(player);
        }
        playbackModelManager.setStorageType(channelNo, type);

        // 非AP连接时重新开启回放
        if (mHost.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            startPlaybackWithSufaceView(channelNo, videoSufaceView, 0);
        }
    }

    @Override
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage message) {
        // A tracked code's count is unboxed, incremented and stored back, so a count of 2 becomes
        // 3.
        Integer count = videoPlayError.get(message.errorCode);
        if (count == null) {
            return;
        }

        videoPlayError.put(message.errorCode, ++count);
    }


    /**
     * Moves audio focus, buttons, page position and time shaft from the previously selected panel
     * to the newly selected one.
     */
    @Override
    public void selectedPanelChanged(VideoSufaceView lastImageView, VideoSufaceView curImageView) {
        if (mView == null) {
            return;
        }

        if (playbackModelManager == null) {
            return;
        }

        if (lastImageView == null || curImageView == null) {
            return;
        }

        // Reselecting the same panel needs no change.
        if (lastImageView.getId() == curImageView.getId()) {
            return;
        }

        TDPlayer lastPlayer = playbackModelManager.getPlayerWithSufaceView(lastImageView);
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(curImageView);
        // Local copy so refreshBtns gets the same flag value that decided the muting below.
        boolean isOpenSound = this.isOpenSound;

        // With sound on, the new player takes audio focus before the old one is muted, so only one
        // panel plays sound; if the old panel had no player, audio is left as it is.
        if (lastPlayer != null && isOpenSound) {
            if (player != null) {
                player.audioFocus();
            }

            resetSound(lastPlayer, false);
        }
        // A null player here disables the play, seek and menu buttons and resets the stream type
        // button to 0.
        refreshBtns(player, isOpenSound);
        // 更新回放方式按钮
        refreshChannelPlayTypeBtn(player);

        // 如果有player
        if (player != null) {
            // The page is the channel's position divided by panels per screen in integer
            // arithmetic: position 5 with 4 panels scrolls to page 1; a screen count of 0 or less
            // is treated as 1 so the division cannot fail.
            int channelIndex = playbackModelManager.getChannelIndexWithChannelNo(player.getChannelNum());
            int screenCount = mView.getScreenCount();
            if (screenCount <= 0) {
                screenCount = 1;
            }
            int orientation = channelIndex / screenCount;
            mView.scrollVideoScreenToIndex(orientation, false);
            // 获取录像文件
            Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
            // Files are keyed by channel and start time, so the time shaft shows the result of the
            // search made for that channel's current start time.
            String key = getHardPlayFilesKey(player.getChannelNum(), startTime);
            List<TDHardPlayFile> files = playbackModelManager.getAllHardPlayFiles(player.getChannelNum(), key);
            mView.updateTimeShaft(files, startTime);
            // The progress timer runs only while the time shaft has files to move along.
            if (files != null && files.size() > 0) {
                startUpdateProgressTimer(1);
            } else {
                if (disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }
            }
        } else {
            // With no player, the time shaft is cleared and centred on the current time.
            mView.updateTimeShaft(null, Calendar.getInstance());
        }
    }

    /**
     * 刷新播放界面按钮
     *
     * @param player
     */
    private void refreshBtns(TDPlayer player, boolean isOpenSound) {
        // Play state 1 counts as playing and 0 as stopped; any other value is treated as neither,
        // so menu and stream type stay active but play and seek are off.
        if (mView == null) {
            return;
        }
        // 如果 player = false、right/left = false、menu = false、streamType = 0;
        // 否者 right/left = true、menu = true;
        // 如果在播放 player = isPlaying、streamType = btnStreamType 更新流畅、均衡、高清按钮状态

        if (player == null) {
            mView.setVideoPlayState(false);

            mView.setBackwardBtnEnable(false);
            mView.setForwardBtnEnable(false);
            mView.setMenuBtnState(false);
            mView.setStreamTypeBtnState(0);
        } else {
            int playState = getPlayVideoStateWithChannelNum(player.getChannelNum());
            boolean isPlaying = (playState == 1);
            boolean isStopped = (playState == 0);

            if (player != null && !isStopped) {
                if (isPlaying) {
                    // Sound is on only for a playing player with the shared flag set; a paused
                    // player is always muted.
                    if (isOpenSound) {
                        resetSound(player, true);
                    } else {
                        resetSound(player, false);
                    }
                } else {
                    resetSound(player, false);
                }

                boolean filterVideoRateIndex = getVideoRateWithChannelNum(player.getChannelNum()) == defaultVideoRateIndex;

                mView.setMenuBtnState(true);
                // The play button shows playing only when the channel is playing at
                // defaultVideoRateIndex; at any other rate it shows not playing while seeking
                // stays enabled.
                boolean isPauseOrNormal = isPlaying && filterVideoRateIndex;
                mView.setVideoPlayState(isPauseOrNormal);
                mView.setBackwardBtnEnable(isPlaying);
                mView.setForwardBtnEnable(isPlaying);

                // 更新录制按钮
                if (player.getFrameLayout() != null) {
                    // The recording state is updated only when the player has a frame layout, and
                    // that layout is cast to VideoSufaceView.
                    mView.setRecordState((VideoSufaceView) player.getFrameLayout(), player.getRecordStatus());
                }
                // 更新码流按钮
                mView.setStreamTypeBtnState(player.getStreamType());
            } else {
                // 更新码流按钮，禁用其他按钮
                mView.setStreamTypeBtnState(player.getStreamType());

                mView.setVideoPlayState(false);
                mView.setBackwardBtnEnable(false);
                mView.setForwardBtnEnable(false);
                mView.setMenuBtnState(false);
            }
        }
    }


    /**
     * 刷新通道方式选择按钮
     */
    private void refreshChannelPlayTypeBtn(TDPlayer player) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (player == null) {
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
        int storageType = channel.getStorageType();
        // A device whose work state is 2 is shown as cloud playback whatever the channel's stored
        // type is.
        if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
            storageType = (com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue());
        }

        // The resulting type is written back to the manager so the stored type and the button
        // agree.
        playbackModelManager.setStorageType(channel.getiNum(), storageType);
        mView.setChannelPlayType(storageType);
    }

    /**
     * 是否打开/禁用同步回放
     *
     */
    private void openSyncPlay(boolean isOpenPlay) {
        if (playbackModelManager == null) {
            return;
        }

        if (mView == null) {
            return;
        }

        VideoSufaceView curSufaceView = mView.getCurSelectedImageView();
        if (curSufaceView == null) {
            BCLLog.e("syncplay curSufaceView is null");
            return;
        }
        TDPlayer mCurPlayer = playbackModelManager.getPlayerWithSufaceView(curSufaceView);
        if (mCurPlayer == null) {
            BCLLog.e("syncplay player is null");
            return;
        }

        // Forward is enabled only when the current channel's state is 1.
        if (mView != null) {
            boolean isPlaying = false;
            int state = getPlayVideoStateWithChannelNum(mCurPlayer.getChannelNum());
            if (state == 1) {
                isPlaying = true;
            }
            mView.setForwardBtnEnable(isPlaying);
        }

        // Every selected surface that has a player gets deleteSyncPlayback(0), and the return code
        // is logged with the surface index.
        List<VideoSufaceView> imageViews = mView.getCurSelectedImageViews();
        if (imageViews != null) {
            VideoSufaceView channelView;
            for (int i = 0; i < imageViews.size(); i++) {
                channelView = imageViews.get(i);
                if (channelView != null) {
                    TDPlayer player = playbackModelManager.getPlayerWithSufaceView(channelView);
                    if (player != null) {
                        int result = player.deleteSyncPlayback(0);
                        BCLLog.d("syncplay del ret=" + result + " index=" + i);
                    }
                }
            }
        }
    }


    /**
     * 获取限制上报开关
     *
     * @return
     */
    @Override
    public boolean getLimitReportEnable() {
        // Reads straight from the manager; no caching here.
        return playbackModelManager.getLimitReportEnable();
    }

    /**
     * 检测是否支持时区显示
     *
     * @param sn
     * @param isPlayBack
     */
    @Override
    public void checkIsSupportTimeZone(String sn, boolean isPlayBack) {
        if (mView == null) {
            return;
        }

        // 低功耗设备处于回放状态时开启保活
        if (isLowPowerDevice(sn) && isPlayBack) {
            startKeepLive(sn);
        }

        // The view is told about time zone support whatever the device type.
        mView.supportTimeZone(isSupportTimeZone(), isPlayBack);
    }

    /**
     * 获取云视频录制的时间戳
     *
     * @param deviceId
     * @param channelNum
     * @param callBack
     */
    public void getCloudRecordInfo(String deviceId, final int channelNum, final TDSDKListener.TDGetCloudRecordInfoCallBack callBack) {
        // With no callback there is nowhere to report, so nothing happens.
        if (callBack == null) {
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            // Every failure path reports -1, so callers cannot tell the causes apart.
            callBack.onError(-1);
            return;
        }

        // 判断当前设备是否支持云方式
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            callBack.onError(-1);
            return;
        }

        // A device without cloud support fails at once unless
        // PayParamUtils.isEnableCloudNetWorkError() is true, in which case the order query still
        // goes ahead.
        if (!PayCloudUtils.isDeviceSupportCloud(host, false)) {
            if (!PayParamUtils.isEnableCloudNetWorkError()) {
                callBack.onError(-1);
                return;
            }
        }

        // 查找对应通道的id
        final JSONArray ids = new JSONArray();

        List<Channel> channels = host.getChannels();
        if (channels != null && channels.size() > 0) {
            for (Channel channel : channels) {
                if (channel.getiNum() == channelNum) {
                    ids.put(channel.getStrId());
                    break;
                }
            }
        }

        // 请求订购结果查询接口
        IVSMProvider ivsmProvider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (ivsmProvider != null) {
            ivsmProvider.getCloudOrderActiveSimple("CLOUD_DISK", ids.toString(), new StringCallback() {
                @Override
                public void onBeforeRequest(Request request) {
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    if (callBack != null) {
                        callBack.onError(-1);
                    }
                }

                @Override
                public void onSuccess(Response response, String responseString) throws JSONException {
                    // The response is parsed as a BaseBean wrapping a list of CloudRecordInfo; a
                    // non-success result counts as no order.
                    BaseBean<List<CloudRecordInfo>> data = GsonUtils.fromJson(responseString, new TypeToken<BaseBean<List<CloudRecordInfo>>>() {
                    }.getType());
                    // 有订购记录
                    if (data.isSuccess()) {
                        List<CloudRecordInfo> infos = data.getContent();
                        CloudRecordInfo tmpItem = null;
                        if (infos != null && !infos.isEmpty()) {
                            for (CloudRecordInfo item : infos) {
                                if (item == null) {
                                    continue;
                                }

                                // The order for this channel is the first non-null item whose
                                // deviceId equals the channel id sent in the request.
                                if (TextUtils.equals(item.getDeviceId(), ids.get(0).toString())) {
                                    tmpItem = item;
                                    break;
                                }
                            }
                        }

                        // 订购了
                        if (tmpItem != null) {
                            // 将当前时间戳与云视频结束时间戳比较
                            long startTime = TimeUtils.string2Millis(tmpItem.getEndTime());
                            long curTime = System.currentTimeMillis();
                            if (callBack != null) {
                                callBack.onSuccess(curTime > startTime ? true : false);
                            }
                        } else {
                            // 没有订购
                            if (callBack != null) {
                                // A success response with no item for this channel is reported
                                // like a failure.
                                callBack.onError(-1);
                            }
                        }
                    } else {
                        // 没有订购
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }
                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (callBack != null) {
                        callBack.onError(-1);
                    }
                }
            }, this);
        }

    }

    /***
     * 开启保活
     */
    private void startKeepLive(String sn) {
        // The chain goes sn to host to easy device, keyed by the host's strId, and a missing link
        // skips keepalive silently.
        if (TextUtils.isEmpty(sn)) {
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(sn);
        if (host == null) {
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return;
        }

        PBMWakeManager.getInstance().startKeepLive(easyDevice);
    }

    private void startPlayBack(int oration, final int num, boolean isAll) {
        if (mView == null) {
            return;
        }

        // Page index must be 0 or more and panel count between 1 and 16; anything else only logs.
        if (oration < 0) {
            BCLLog.e("selectGroupIndex < 0");
            return;
        }

        if (num <= 0 || num > 16) {
            BCLLog.e("num < =0 || num > 16");
            return;
        }

        if (isAll) {
            // isAll stops every stream first; otherwise running players are kept and skipped
            // later.
            stopPlayback();
        }

        // 画面数或页数变化时重新设置分屏
        double curPage = mView.getPage();
        // Uses the current screen count: 10 channels on 4 panels gives ceil(2.5) = 3 pages; the
        // split screen is rebuilt if the panel count or page count differs.
        double page = Math.ceil((double) playbackModelManager.channelList.size() / mView.getScreenCount());
        if (num != mView.getScreenCount() || curPage != page) {
            mView.setScreenNum(num);
        }


        // 获取最大页数。判断最大页数好当前选中的页面谁大
        int maxOration = (int) Math.ceil((double) playbackModelManager.channelList.size() / num);
        // 获取当前的
        int groupIndex = oration;

        int maxIndex = maxOration - 1;
        boolean isScroll = groupIndex > maxIndex ? true : false;

        if (isScroll) {
            groupIndex = 0;
        }


        // Scrolls only when the target page differs, so the view does not redraw needlessly.
        if (groupIndex != mView.getCurOration()) {
            mView.scrollVideoScreenToIndex(groupIndex, false);
        }

        // 不需要销毁。直接开启回放
        startPlayChannelsWithGroupIndex(groupIndex, num, selectStreamType);
    }

    /**
     * Stream type used for every channel started through startPlayBack and recorded in
     * lastPlayState.
     */
    private int selectStreamType;

    private void startPlayChannelsWithGroupIndex(int groupIndex, int num, int streamType) {
        if (mView == null) {
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        // The manager returns the channels on this page, in the order they map to surfaces.
        List<Channel> channels = playbackModelManager.getChannelNosWithGroupIndex(groupIndex, num);

        // An empty page shows the no-channel dialog only for ALI hosts; other hosts return
        // silently.
        if (channels == null || channels.size() == 0) {
            // 获取不到通道时弹窗提示
            Host host = playbackModelManager.getHost();
            if (host != null) {
                if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                    showNotGetChannelDialog();
                }
            }

            return;
        }

        // 保存当前设置的播放状态
        int screenCount = mView.getScreenCount();
        // The layout is stored before the surface and descriptor checks, so it records the request
        // even when nothing then starts.
        saveCurPlayStateToUserDefault(groupIndex, num, streamType, screenCount);

        // Surfaces come from index 0 and are paired by position: channel i plays on surface i.
        List<VideoSufaceView> imageViews = mView.getImageViewsWithIndex(0);
        if (imageViews == null || imageViews.size() == 0) {
            return;
        }

        if (playbackModelManager.getHost().getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            // 根据进程已打开的文件描述符数量限制播放
            String path = "/proc/" + android.os.Process.myPid() + "/fd";
            File fdFile = new File(path);
            File[] files = fdFile.listFiles();
            if (files == null) {
                return;
            }
            BCLLog.d("files.lingth:" + files.length);
            int playNum = files.length;
            BCLLog.d("fdFile.listFiles:" + screenCount + "---length:" + playNum);
            // Limits depend on panel count: 9 panels with 900 open descriptors shows the limit
            // dialog and starts nothing, while panel counts other than 1, 4, 9 and 16 are never
            // limited.
            if ((screenCount == 16 && playNum > 700)
                    || (screenCount == 9 && playNum > 850)
                    || (screenCount == 4 && playNum > 950)
                    || (screenCount == 1 && playNum > 1000)
            ) {
                showLimitDialog();

                BCLLog.d("realPlayView.getScreenCount() >= 16 && files.length > 700");
                return;
            }
        }

        for (int i = 0; i < channels.size(); i++) {
            Channel curChannel = channels.get(i);
            if (curChannel == null) {
                continue;
            }

            // Channels that already have a player are skipped, so calling again only fills empty
            // panels.
            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(curChannel.getiNum());
            if (player != null) {
                continue;
            }

            VideoSufaceView videoSufaceView = imageViews.get(i);
            if (videoSufaceView == null) {
                continue;
            }

            startPlaybackChannel(groupIndex, curChannel.getiNum(), videoSufaceView, streamType);
        }
    }

    /**
     * Replaced with a new dialog on every showLimitDialog call.
     */
    private AssCustomDialog playLimitdialog;

    private void showLimitDialog() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // Built from mContext rather than the view's context; the OK button calls onClickBack.
        playLimitdialog = new AssCustomDialog(mContext, R.layout.cw_dialog_ass_one_but_alert);
        View view = playLimitdialog.getLayout();
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        ((TextView) view.findViewById(R.id.msg)).setText(BCLStringUtils.getString(R.string.pbm_device_play_limit));
        view.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBack();
            }
        });
        playLimitdialog.show();
    }

    private AssCustomDialog notGetChannelDialog;

    private void showNotGetChannelDialog() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        final Context context = mView.getContext();
        if (context == null) {
            BCLLog.e("mContext == null");
            return;
        }

        // An already visible dialog is kept, so repeated empty pages show only one.
        if (notGetChannelDialog != null && notGetChannelDialog.isShowing()) {
            return;
        }

        notGetChannelDialog = new AssCustomDialog(mContext, R.layout.cw_dialog_ass_one_but_alert);
        View view = notGetChannelDialog.getLayout();
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        ((TextView) view.findViewById(R.id.msg)).setText(BCLStringUtils.getString(R.string.pbm_not_get_channel));
        view.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK sends a device-change broadcast marked as a host change with an empty host
                // id, through the view's context captured above.
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "hostChange");
                intent.putExtra("hostStrId", "");
                context.sendBroadcast(intent);
            }
        });
        notGetChannelDialog.show();
    }

    /**
     * Key used for the saved playback type, lastPlayState, the easy device lookup and the time
     * zone lookup.
     */
    private String deviceId;

    /**
     * 保存当前显示的状态
     *
     * @param oration
     * @param orationNum
     * @param streamType
     * @param realShowNum
     */
    public void saveCurPlayStateToUserDefault(int oration, int orationNum, int streamType, int realShowNum) {
        // Only fills the in-memory lastPlayState, creating it on first use; nothing here writes to
        // storage. oration becomes groupIndex, orationNum groupCount and realShowNum lastCount.
        if (lastPlayState == null) {
            lastPlayState = new PlayState();
        }

        lastPlayState.setDeviceId(deviceId);
        lastPlayState.setGroupIndex(oration);
        lastPlayState.setGroupCount(orationNum);
        lastPlayState.setLastCount(realShowNum);
        lastPlayState.setStreamType(streamType);
    }

    private PlayState lastPlayState;


    /**
     * 获取当前选中的imageview对应的channelno
     *
     * @return
     */
    @Override
    public int getCurSelectedChannelNum(VideoSufaceView curSufaceView) {
        if (curSufaceView == null) {
            return -1;
        }

        if (mView == null) {
            return -1;
        }

        int curOration = mView.getCurOration();
        // The channel position is page × panels + surface index: page 2, 4 panels and surface 1
        // give position 9; a position past the end of the list returns -1.
        int channelIndex = curOration * mView.getScreenCount() + curSufaceView.getCurIndex();
        if (channelIndex > playbackModelManager.channelList.size() - 1) {
            return -1;
        }

        return playbackModelManager.channelList.get(channelIndex).getiNum();
    }

    /**
     * 根据轮询组获取该轮询组中显示的图像编号
     *
     * @param selectGroupIndex
     * @param num
     * @return
     */
    private List<Channel> getChannelNosWithGroupIndex(int selectGroupIndex, int num) {
        List<Channel> nums = new ArrayList<>();
        // Returns one page of channels: 10 channels, num 4 and page 2 give begin 8 and end min(12,
        // 10) = 10, so channels 8 and 9; a begin past the end gives an empty list.
        int begin = selectGroupIndex * num;

        if (playbackModelManager.channelList == null || playbackModelManager.channelList.size() == 0) {
            return Collections.emptyList();
        }

        int end = (begin + num) > playbackModelManager.channelList.size() ? playbackModelManager.channelList.size() : (begin + num);
        for (int i = begin; i < end; i++) {
            nums.add(playbackModelManager.channelList.get(i));
        }
        return nums;
    }

    /**
     * 查询通道录像文件
     *
     * @param host
     * @param channelNum
     * @param date
     */
    private void searchPlaybackFileList(Host host, Channel channelNum, Calendar date) {
        // Checks mHost and the easy device for deviceId rather than the host argument, which is
        // only logged and passed on.
        if (mHost == null) {
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        BCLLog.a("[searchPlaybackFileList]-Query video files host:" + host + " channel:" + channelNum + " time:" + date);

        TDEasyDevice mEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (mEasyDevice == null) {
            return;
        }

        // 查询文件列表
        searchPlaybackFileListByZone(host, channelNum, date, TimeZomeUtil.getPlayBackTimeZone(deviceId, date, false));
    }
}
