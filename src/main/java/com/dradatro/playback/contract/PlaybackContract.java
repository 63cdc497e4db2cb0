/*
 * Declares the three roles of the playback screen as one contract. The view renders surfaces, the
 * time shaft, the calendar and buttons. The presenter receives user actions such as day clicks,
 * time shaft moves and screen slips. The model drives a TDPlayer to start and seek recorded
 * playback. Most calls are keyed by a VideoSufaceView, so one presenter can serve several
 * split-screen surfaces, each with its own channel and play state. The interfaces hold no state,
 * so ordering and sharing are left to their implementations.
 */
package com.dradatro.playback.contract;

import android.app.Activity;
import android.content.Context;

import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.utils.PBMWakeManager;

import java.util.Calendar;
import java.util.List;

public interface PlaybackContract {
    /**
     * Callbacks that update the playback UI; its getters also let the other side read back the
     * selection, orientation, screen count and current calendar.
     */
    interface PlaybackView extends ImpBaseView {

        VideoSufaceView getCurSelectedImageView();

        List<VideoSufaceView> getCurSelectedImageViews();

        void updateChannelManager(List<Channel> channelInfo);

        void closeZoom();

        void hideHorMenus(boolean isClick);

        void setVideoPlayState(final boolean isError);

        void setScreenNum(int screenNum);

        /**
         * Carries the searched file list, the day searched, a tag and an error code together, so
         * one call can reflect either a found list or a failure.
         */
        void reloadUiStatus(List<TDHardPlayFile> list, Calendar calendar, int tag, int errorCode);

        void updateTimeShaft(List<TDHardPlayFile> recordResourceInfos, Calendar date);

        void onClickBack();

        boolean getMenuState();

        void setMenuBtnState(boolean show);

        void updatePlayTime(Calendar date);

        void setSoundBtnState(boolean isSound);

        void setStreamTypeBtnState(int type);

        void updateSpeedMenuState(int speed);

        void setPlayOrPauseState(boolean isPlay);

        void updatePlayComplete();

        void removeCalendarView();

        void destoryCalendar();

        void setBackwardBtnEnable(boolean b);

        void setForwardBtnEnable(boolean b);

        int getCurOration();

        Context getContext();

        Activity getActivity();

        Calendar getCurrentCalendar();

        void setPlayBtnEnable(boolean b);

        /**
         * Overload of the three-argument setPlayState below that also passes a connect time for
         * the surface.
         */
        void setPlayState(VideoSufaceView videoSufaceView,int playState, int connectTime, String errorMsg);

        void showToast(String s);

        int getScreenCount();

        void onMoveTimeShaftChange(Calendar defaults);

        void showPlayBackTip();

        void setNoScroll(boolean hasSendEmail);

        int getPlayState(VideoSufaceView videoSufaceView);

        void rePlayBack(VideoSufaceView videoSufaceView);

        void showPlayBtn();

        void setDeviceSDStatus(boolean hasSdCard);

        void setPlayState(VideoSufaceView videoSufaceView,int playState, String errorMsg);

        void showCloudPlayBackView(boolean isShow, int alarmType);

        void showPlayPausBtn();

        void supportTimeZone(boolean supportTimeZone, boolean isPlaying);

        void setChannelPlayType(int channelId);
        void setHostChannelCaption(VideoSufaceView videoSufaceView, String caption);

        LoadingDialog getLoadingDialog();

        List<VideoSufaceView> getImageViewsWithIndex(int count);

        void setRecordState(VideoSufaceView videoSufaceView, boolean isRecord);

        int getCruPlatStateState();

        int getErrorCodeState();

        boolean getSoundStatus();

        int getNetworkSpeed();

        void setMonthDaysHaveRecordFile(RecordDaysInfo recordDaysInfo);

        void scrollVideoScreenToIndex(int index, boolean isScroll);

        GroupInfo getGroupInfo();

        double getPage();

        String getSeconds();
    }

    /**
     * Entry points for user actions and lifecycle events; most take the VideoSufaceView they act
     * on.
     */
    interface PlaybackPresenter extends ImpBasePresenter {
        /**
         * Takes the year and month as separate ints, and takes the surface so the request is tied
         * to one split-screen cell and its channel.
         */
        void getRecordDaysWithChannelNo(VideoSufaceView videoSufaceView, int channelId, int year, int month);

        void setPlayBackType(VideoSufaceView videoSufaceView, int playType);

        void startPlaybackChannel(int streamType, int channelNo,VideoSufaceView videoSufaceView, int nvrChannelId);

        int getCurSelectedChannelNum(VideoSufaceView videoSufaceView);

        void stopPlayback();

        void onResume(VideoSufaceView videoSufaceView);

        void playOrPause(VideoSufaceView videoSufaceView);

        boolean isConnTypeP2P();

        /**
         * The first parameter is a groupTag string, not a device id, followed by the channel
         * number, the current GroupChannel and an all-screen flag.
         */
        void initWithDeviceId(String groupTag, int channelNo, GroupChannel currentChannel, boolean isAllScreenShow);

        void videoFront(VideoSufaceView videoSurfaceView, int operateStatus);

        boolean isDeviceIpCamera();

        /**
         * Two overloads with the same open flag: one targets a TDPlayer directly, the other a
         * surface.
         */
        void openOrCloseSound(TDPlayer tdMediaUtils, boolean isOpen);

        void openOrCloseSound(VideoSufaceView videoSurfaceView, boolean isOpen);

        Calendar getPlayBackTimeZone(Calendar defaults);

        void hideHorMenusDelay();

        void onDayClick(VideoSufaceView videoSufaceView, final String day, final String currentMonth);

        void cellDidSelected(int index);

        void timeShaftMoved(VideoSufaceView videoSufaceView, Calendar selPlayTime, boolean isContinuePlay);

        void selectedPanelChanged(VideoSufaceView oldSelectedView, VideoSufaceView currentImageView);

        void screenDidSlip(int curIndex, List<VideoSufaceView> videoSurfaceViews, List<VideoSufaceView> imageViewList);

        void onVideoPlayError(TDAliPlayerPlayErrorMessage tdAliPlayerPlayErrorMessage);

        void onPause(VideoSufaceView videoSufaceView);

        int getRecordTypeBySurfaceView(VideoSufaceView videoSurfaceView);

        void clearTimeShaftFileList(int selectedChannelNum);

        void clearSearchedFilesAndRefreshTimeShaft(Calendar selPlayTime);

        void setSyncPlayStatus(boolean b);

        void checkDeviceOneHoleEnable(VideoSufaceView videoSurfaceView);

        void onClickBack();

        boolean videoDecrypt(String deviceId, VideoSufaceView videoSurfaceView);

        boolean getLimitReportEnable();

        /**
         * isNeedCheckWake and wakeDevice are both keyed by device id; wakeDevice reports its
         * outcome through PBMWakeManager.WakeCallback rather than a return value.
         */
        boolean isNeedCheckWake(String deviceId);

        void wakeDevice(String deviceId, PBMWakeManager.WakeCallback wakeCallback);

        void checkIsSupportTimeZone(String deviceid, boolean b);
    }

    /**
     * Player-level operations; each takes the TDPlayer it acts on and returns an int, except the
     * boolean check for whether playback really started.
     */
    interface PlaybackModel {
        boolean isRealStartPlayBack(TDPlayer mediaUtils);

        /**
         * Takes the host, channel, device id and port to reach the recording, plus start and end
         * Calendars that bound the span, a file name, the stream type and the report-limit flag,
         * and returns an int result.
         */
        int startPlayback(Host host, TDPlayer TDPlayer, Channel channel, String deviceId, int port, Calendar startTime, Calendar endTime, String fileName, int streamType, boolean isLimitReportEnabled);

        /**
         * Seeks the given player to a Calendar time and returns an int result.
         */
        int playbackSeek(TDPlayer mediaUtils, Calendar time);
    }
}
