/*
 * The app's player for one channel of a device. It drives the player that fits the device's
 * connection type (TDPlayerInfo for direct and P2P devices, TDProPlayerInfo for P2P Pro,
 * TDAliPlayerInfo for Ali), which TDPlayerManage keeps among the live players while this player
 * exists, and it keeps what the screens attach to it: the window it plays in, whether its video is
 * encrypted, whether the first frame came, and the play time they count.
 */
package com.mobile.opensdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import com.mobile.basesdk.bean.Client_PTZ_UserData;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDPlayerManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.common.TDPlayerInfo;
import com.mobile.easysdk.business.TDEasySDKManager;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tdalisdk.TDAliPlayerInfo;
import com.mobile.tdp2pprosdk.TDProPlayerInfo;

import java.util.Calendar;
import java.util.UUID;

public class TDPlayer {
    /**
     * A random UUID made in create and also passed into the wrapped player's constructor, so this
     * wrapper and its registered playerInfo share one id.
     */
    private final String playerId;
    private final String deviceId;
    private final int channelNum;
    /**
     * Chosen once in create by the device's add type and never replaced; most methods below
     * forward to it and return its result unchanged.
     */
    private final TDBasePlayerInfo playerInfo;
    /**
     * Set by initWithFatherView and setPlayerWindowsChanged before they delegate, and cleared by
     * destroy.
     */
    private FrameLayout frameLayout;
    /**
     * videoEncrypt, hasFirstFrame and currentPlayTime live only in this class: no method passes
     * them to playerInfo, so they change only when a screen calls their setters.
     */
    private boolean videoEncrypt = false;
    private boolean hasFirstFrame = false;
    private int currentPlayTime = 0;

    /**
     * Private, so every instance comes through create and is therefore registered with
     * TDPlayerManage.
     */
    private TDPlayer(String playerId, String deviceId, int channelNum, TDBasePlayerInfo playerInfo) {
        this.playerId = playerId;
        this.deviceId = deviceId;
        this.channelNum = channelNum;
        this.playerInfo = playerInfo;
    }

    /**
     * A player for a channel (counted from 0) of a device. A device not created through TDEasySDK
     * gets the direct player, whose starts then report the device as unknown.
     */
    public static TDPlayer create(String deviceId, int channelNum, int streamType) {
        // Looked up afresh from the shared TDEasySDKManager; null when it knows no device with
        // this id.
        TDEasyDevice device = TDEasySDKManager.getInstance().getEasyDevice(deviceId);
        String playerId = UUID.randomUUID().toString();
        TDBasePlayerInfo info;
        // -1 stands in for a missing device; for a known device, its add type alone decides which
        // player class is built.
        int connType = device == null ? -1 : device.getAddType();
        // Compared against the enum values, so any add type other than the two named here falls
        // through to the direct player in the last branch.
        if (connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
            info = new TDProPlayerInfo(playerId, device.getStrProductId(), deviceId, channelNum, streamType);
        } else if (connType == TDEnumeration.ConnType.ALI.getValue()) {
            // The Ali player gets the channel's iotId from the device as its id, and still
            // receives deviceId as a separate argument.
            info = new TDAliPlayerInfo(playerId, device.getIotId(channelNum, deviceId), deviceId, channelNum, streamType);
        } else {
            info = new TDPlayerInfo(playerId, deviceId, channelNum, streamType);
        }
        // The logon handle is copied at creation time, and findPlaybackFileList copies it again
        // from the device before each search; an unknown device gives -1.
        info.setLogonFd(device == null ? -1 : device.getLogonFd());
        // Progress info is set up and the player registered before the wrapper is built, so
        // TDPlayerManage already lists the player when create returns; only destroy removes it
        // again.
        info.initProgressInfo(deviceId, channelNum);
        TDPlayerManage.getInstance().addPlayer(info);
        return new TDPlayer(playerId, deviceId, channelNum, info);
    }

    /** Stops what still runs and leaves the live players. */
    public void destroy() {
        // The wrapped player is shut down first and only then removed from TDPlayerManage, so it
        // stays registered while it stops.
        playerInfo.destroy();
        TDPlayerManage.getInstance().removePlayer(playerInfo);
        // Drops the reference to the window so the destroyed wrapper no longer holds the view;
        // getFrameLayout returns null from here on.
        frameLayout = null;
    }

    // ------------------------------------------------------------------ what the screens keep

    public String getPlayerId() {
        // Fixed for the player's whole life; there is no setter.
        return playerId;
    }

    /** The id of the device (host) the player belongs to. */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Counted from 0 and fixed at creation; playing another channel needs another create.
     */
    public int getChannelNum() {
        return channelNum;
    }

    /**
     * Same field as getSurfaceView; both return null before initWithFatherView and after destroy.
     */
    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    /** The window the player plays in. */
    public FrameLayout getSurfaceView() {
        return frameLayout;
    }

    public boolean isVideoEncrypt() {
        return videoEncrypt;
    }

    public void setVideoEncrypt(boolean videoEncrypt) {
        this.videoEncrypt = videoEncrypt;
    }

    public boolean isHasFirstFrame() {
        return hasFirstFrame;
    }

    /**
     * Pairs with isHasFirstFrame and only stores the flag; nothing in this class sets it on its
     * own.
     */
    public void setHasFirstFram(boolean hasFirstFrame) {
        this.hasFirstFrame = hasFirstFrame;
    }

    public int getCurrentPlayTime() {
        return currentPlayTime;
    }

    /**
     * Stored as given; nothing here advances it or checks its range.
     */
    public void setCurrentPlayTime(int currentPlayTime) {
        this.currentPlayTime = currentPlayTime;
    }

    // ------------------------------------------------------------------ window

    public boolean initWithFatherView(FrameLayout fatherView) {
        // The view is stored before the wrapped init runs, so it is kept even when that init
        // returns false.
        this.frameLayout = fatherView;
        return playerInfo.initWithFatherView(fatherView);
    }

    public void setPlayerWindowsChanged(FrameLayout fatherView) {
        // Keeps the stored window in step with the wrapped player when a screen moves playback to
        // another parent view.
        this.frameLayout = fatherView;
        playerInfo.setPlayerWindowsChanged(fatherView);
    }

    public void setHandler(Handler handler) {
        playerInfo.setHandler(handler);
    }

    public void refreshSufaceView() {
        playerInfo.refreshSufaceView();
    }

    public void removeOrAddVideoSurface(boolean isRemove) {
        playerInfo.removeOrAddVideoSurface(isRemove);
    }

    public void setRemoveSurfacce(boolean isRemove) {
        playerInfo.setRemoveSurfacce(isRemove);
    }

    public void setPlayerDefaultMute(boolean isMute) {
        playerInfo.setPlayerDefaultMute(isMute);
    }

    public void audioFocus() {
        playerInfo.audioFocus();
    }

    // ------------------------------------------------------------------ live view

    public int startRealPlay() {
        // The start code comes from the wrapped player unchanged; this class adds no check of the
        // current play state.
        return playerInfo.startRealPlay();
    }

    public int stopRealPlay() {
        return playerInfo.stopRealPlay();
    }

    public boolean getPlayStatus() {
        return playerInfo.getPlayStatus();
    }

    public int getPlayFd() {
        return playerInfo.getPlayFd();
    }

    public int getStreamType() {
        return playerInfo.getStreamType();
    }

    public void setVideoStream(int streamType) {
        playerInfo.setVideoStream(streamType);
    }

    public int getDecoderType() {
        return playerInfo.getDecoderType();
    }

    public void setVideoDecoderType(int type) {
        playerInfo.setVideoDecoderType(type);
    }

    public int getBufferedFrameCount() {
        return playerInfo.getBufferedFrameCount();
    }

    public void setVideoBufferedFrameCount(int count) {
        playerInfo.setVideoBufferedFrameCount(count);
    }

    public long realPlayGetRxBytesPerSec() {
        return playerInfo.realPlayGetRxBytesPerSec();
    }

    public int getStreamConnectType(Context context) {
        return playerInfo.getStreamConnectType(context);
    }

    public String getVideoConnectIp(Context context) {
        return playerInfo.getVideoConnectIp(context);
    }

    public boolean videoDecrypt(String password, TDSDKListener.TDRealPlayDecryptCallBack callBack) {
        return playerInfo.videoDecrypt(password, callBack);
    }

    public boolean isHaveShowLostVideo() {
        return playerInfo.isHaveShowLostVideo();
    }

    public void setHaveShowLostVideo(boolean haveShowLostVideo) {
        playerInfo.setHaveShowLostVideo(haveShowLostVideo);
    }

    public boolean isHaveShowLongNoFrame() {
        return playerInfo.isHaveShowLongNoFrame();
    }

    public void setHaveShowLongNoFrame(boolean haveShowLongNoFrame) {
        playerInfo.setHaveShowLongNoFrame(haveShowLongNoFrame);
    }

    public void setSupportRealTimePosAbility(boolean isAbility) {
        playerInfo.setSupportRealTimePosAbility(isAbility);
    }

    // ------------------------------------------------------------------ loading progress

    public void setUpdateLoadingProgressListener(RealPlayProgressInfo.OnUpdateProgressListener listener) {
        playerInfo.setUpdateLoadingProgressListener(listener);
    }

    public void updateNewStageInfo(RealPlayStageInfo stageInfo) {
        playerInfo.updateNewStageInfo(stageInfo);
    }

    public void stopRealPlayProgress() {
        playerInfo.stopRealPlayProgress();
    }

    public void hideRealPlayProgress() {
        playerInfo.hideRealPlayProgress();
    }

    public void resumeRealPlayProgress() {
        playerInfo.resumeRealPlayProgress();
    }

    public void setShowConnectProgress(boolean showConnectProgress) {
        playerInfo.setShowConnectProgress(showConnectProgress);
    }

    public void setConnectProgressListener(TDSDKListener.TDConnectProgressCallBack callBack) {
        playerInfo.setConnectProgressListener(callBack);
    }

    // ------------------------------------------------------------------ sound, talk, capture, record, PTZ

    public int openSound() {
        return playerInfo.openSound();
    }

    public int closeSound() {
        return playerInfo.closeSound();
    }

    public boolean getOpenSoundStatus() {
        return playerInfo.getOpenSoundStatus();
    }

    public boolean getTalkStatus() {
        return playerInfo.getTalkStatus();
    }

    public int stopVoiceTalk() {
        return playerInfo.stopVoiceTalk();
    }

    public int capturePicture(String fileName) {
        return playerInfo.capturePicture(fileName);
    }

    public int captureThumbPicture(String fileName) {
        return playerInfo.captureThumbPicture(fileName);
    }

    public int stopLocalRecord() {
        return playerInfo.stopLocalRecord();
    }

    public boolean getRecordStatus() {
        return playerInfo.getRecordStatus();
    }

    public int controlPTZ(int cmd, int speed) {
        return playerInfo.controlPTZ(cmd, speed);
    }

    public int controlPTZ(int cmd, int speed, Client_PTZ_UserData userData) {
        return playerInfo.controlPTZ(cmd, speed, userData);
    }

    /**
     * Unlike the other two overloads, this one returns nothing and forwards to controlPTZCallback,
     * so its outcome reaches the caller only through callBack.
     */
    public void controlPTZ(int cmd, int speed, TDSDKListener.TDPTZControlCallBack callBack) {
        playerInfo.controlPTZCallback(cmd, speed, callBack);
    }

    // ------------------------------------------------------------------ playback

    public void findPlaybackFileList(Calendar currentTime, Calendar startTime, Calendar endTime, String timeZoneId,
                                     int searchType, int streamId, PlayBackTimeZoomInfo timeZoomInfo, boolean isSupportPersonCar,
                                     TDSDKListener.TDFindPlaybackFileListCallback callback) {
        // the search runs on the device's current logon
        TDEasyDevice device = TDEasySDKManager.getInstance().getEasyDevice(deviceId);
        // When the device is no longer known, the handle from create or from an earlier search
        // stays in place.
        if (device != null) {
            playerInfo.setLogonFd(device.getLogonFd());
        }
        playerInfo.findPlaybackFileList(currentTime, startTime, endTime, timeZoneId, searchType, streamId,
                timeZoomInfo, isSupportPersonCar, callback);
    }

    /**
     * Plays the recordings of the range in the device's time; a decrypt key, when given, is
     * applied to the new playback.
     */
    public int startPlayback(String filePath, Calendar startTime, Calendar endTime, String decryptKey) {
        // The playback is opened on this player's own channelNum, and decryption is tried only
        // after this start call has returned.
        int result = playerInfo.startPlayback("", startTime, endTime, "", channelNum);
        // A null or empty decryptKey skips decryption. For example, result 0 with key "abc"
        // decrypts, result -1 with the same key does not, and the start code is returned in both
        // cases.
        if (result == 0 && decryptKey != null && !decryptKey.isEmpty()) {
            playerInfo.playBackVideoDecrypt(startTime, endTime, decryptKey);
        }
        return result;
    }

    public int startPlaybackByFile(Calendar startTime, Calendar endTime, long seekTime, String decryptKey, int fileType) {
        return playerInfo.startPlaybackByFile(startTime, endTime, seekTime, decryptKey, fileType);
    }

    public int startHlsPlayWithFileName(Calendar startTime, Calendar endTime, String fileName, long seekMs) {
        return playerInfo.startHlsPlayWithFileName(startTime, endTime, fileName, seekMs);
    }

    public int stopPlayback() {
        return playerInfo.stopPlayback();
    }

    public int pausePlayback() {
        return playerInfo.pausePlayback();
    }

    public int resumePlayback() {
        return playerInfo.resumePlayback();
    }

    public int resumeVideoPlayback() {
        return playerInfo.resumeVideoPlayback();
    }

    public int stopDownloadPlayback() {
        return playerInfo.stopDownloadPlayback();
    }

    /** Ends the playback session; the callback runs once it is released. */
    public void releasePlayback(TDSDKListener.TDReleasePlaybackCallBack callBack) {
        // No result of the release is checked: callBack.onSuccess runs on the calling thread right
        // after releasePlayback returns, and a null callBack is simply skipped.
        playerInfo.releasePlayback();
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public int playBackSeek(Calendar time) {
        return playerInfo.playBackSeek(time);
    }

    public int playBackFastForward(int speed) {
        return playerInfo.playBackFastForward(speed);
    }

    public int updateHardPlay(int[] out) {
        return playerInfo.updateHardPlay(out);
    }

    public boolean getPlayBackStatus() {
        return playerInfo.getPlayBackStatus();
    }

    public Calendar getPlayBackStartTime() {
        return playerInfo.getPlayBackStartTime();
    }

    public boolean isRealStartPlayBack() {
        return playerInfo.isRealStartPlayBack();
    }

    public void playBackVideoDecrypt(Calendar startTime, Calendar endTime, String password) {
        playerInfo.playBackVideoDecrypt(startTime, endTime, password);
    }

    public void playBackVideoDecryptByFile(Calendar startTime, Calendar endTime, long timeZone, String password) {
        playerInfo.playBackVideoDecryptByFile(startTime, endTime, timeZone, password);
    }

    public void setPlayBackReCount(int reCount) {
        playerInfo.setPlayBackReCount(reCount);
    }

    public int deleteSyncPlayback(int groupId) {
        return playerInfo.deleteSyncPlayback(groupId);
    }

    /**
     * Only forwarded; TDPlayer keeps no copy of the server id.
     */
    public void setServerId(String serverId) {
        playerInfo.setServerId(serverId);
    }
}
