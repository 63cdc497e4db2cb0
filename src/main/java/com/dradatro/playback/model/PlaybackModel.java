/*
 * Provides the shared base for playback models. It holds a per-player cache of recorded-file lists
 * in allHardPlayFiles and a delegate for cloud playback errors. It supplies default, mostly
 * permissive or no-op versions of the contract methods that subclasses override. Subclasses store
 * search results with putAllHardPlayFiles and read them back by the same key.
 */
package com.dradatro.playback.model;

import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.playback.contract.PlaybackContract;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PlaybackModel implements PlaybackContract.PlaybackModel{

    /**
     * Keyed by the player or device id passed to putAllHardPlayFiles; lists are stored by
     * reference.
     */
    public Map<String, List<TDHardPlayFile>> allHardPlayFiles = new HashMap<>();

    public PlayBackModelDelegate playBackModelDelegate;
    public  void setDelegate(PlayBackModelDelegate imageLoadDelegate) {
        this.playBackModelDelegate = imageLoadDelegate;
    }

    /**
     * Only when the device has no channels, a single channel is created with index 0, number 0 and
     * caption "Channel1". The result of addChannels is returned, or 0 when channels already exist.
     */
    public long addAPChannels(String deviceId) {
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(deviceId);
        if (channels == null || channels.size() <= 0) {
            //增加通道对应数据库
            final int HARDEYE_CHANNEL_NUM = 1;
            Channel[] aChannel = new Channel[HARDEYE_CHANNEL_NUM];
            Channel channel;
            for (int i = 0; i < HARDEYE_CHANNEL_NUM; i++) {
                channel = new Channel();
                channel.setStrId(deviceId);
                channel.setStrCaption("Channel" + (i + 1));
                channel.setiNum(i);
                channel.setIndex(i);
                aChannel[i] = channel;
            }
            return TDDataSDK.getInstance().addChannels(deviceId, aChannel);
        }
        return 0;
    }
    /**
     * A null list is ignored, so an earlier list for the id is kept; a non-null list replaces any
     * previous one.
     */
    public void putAllHardPlayFiles(String currentPlayerId, List<TDHardPlayFile> hardPlayFiles) {
        if (hardPlayFiles == null) {
            BCLLog.e("hardPlayFiles == null");
            return;
        }
        allHardPlayFiles.put(currentPlayerId, hardPlayFiles);
    }

    public void setStorageType(String currentPlayerId, int storageType, int sourceType) {
        TDDataSDK.getInstance().setStorageType(currentPlayerId, storageType, sourceType);
    }
    /**
     * The list stored under the channel number, as text, is emptied in place; its map entry stays,
     * so later lookups get an empty list rather than null.
     */
    public void clearPlaybackFiles(int iChannelNo) {
        List<TDHardPlayFile> mTmpPlayFile = getAllHardPlayFilesWithChannelNo("" + iChannelNo);
        if (mTmpPlayFile != null) {
            mTmpPlayFile.clear();
        }
    }
    public List<TDHardPlayFile> getAllHardPlayFilesWithChannelNo(String deviceId) {
        return allHardPlayFiles.get(deviceId);
    }


    /**
     * Default is permissive: every channel is allowed unless a subclass overrides this.
     */
    public boolean checkAuth(Channel mChannel, Host mHost, String deviceId, boolean isLocal) {
        return true;
    }

    @Override
    public int startPlayback(Host mHost, TDPlayer mPlayer, Channel mChannel, String deviceId, int resolution, Calendar startTime, Calendar endTime, String strFilePath, int iHardPlayFiles, boolean isSeekPlayBack) {
        return 0;
    }

    @Override
    public boolean isRealStartPlayBack(TDPlayer mPlayer) {
        return false;
    }

    @Override
    public int playbackSeek(TDPlayer mPlayer, Calendar targetTime) {
        return 0;
    }


    public void findPlaybackFileList(TDEasyDevice easyDevice,Host mHost,String deviceId, TDPlayer mPlayer, int iNum, Calendar mStartTime, Calendar endTime, Calendar currentTime, String timeZoomID, int streamId, TDSDKListener.TDFindPlaybackFileListCallback searchCallback) {

    }

    public void getRecordDaysWithChannelNo(Host host, TDEasyDevice easyDevice, String currentPlayerId, int iNum, int streamId, int year, int month, int iCacheState, TDSDKListener.TDGetRecordDaysCallBack callBack) {

    }

    /**
     * Each subclass must decide for itself whether file search runs by day.
     */
    public abstract boolean isSearchFileByDay(TDEasyDevice easyDevice);

    /**
     * Default reports a file as present for any time.
     */
    public boolean checkFileExistWithChannelNo(int iChannelNo, String currentPlayerId, Calendar startTime, boolean mBFirstPage, Calendar mStartTimeSearch) {
        return true;
    }



    public TDHardPlayFile getHardFile(int iHardPlayFiles) {
        return null;
    }

    public interface PlayBackModelDelegate{
        void cloudFilePlaybackError(int msgCode,TDPlayer mPlayer,int errorCode);
    }
}
