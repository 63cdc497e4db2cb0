/*
 * Coordinates recorded-video playback for one device. init stores the host, device id, channel
 * list and TDEasyDevice, and every per-channel request is then sent to either the device-storage
 * model or the cloud model, chosen by that channel's storage type. It also keeps the players
 * created through it, which can be found by player id, surface view or channel number, along with
 * per-channel maps for record-type filters and last start times. Most methods need init to have
 * run first, because the host, device id, channel list and device are null until then. Both models
 * report errors back here, and they are passed on to the outer delegate.
 */
package com.dradatro.playback.manager;

import android.text.TextUtils;

import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.playback.model.PBMCloudPlaybackModel;
import com.dradatro.playback.model.PBMDevicePlaybackModel;
import com.dradatro.playback.model.PlaybackModel;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the delegate for both models it creates, so their playback errors reach
 * cloudFilePlaybackError below.
 */
public class PBMPlaybackModelManager implements PlaybackModel.PlayBackModelDelegate {
    /**
     * Both models are built in the constructor, and getPlaybackModel picks between them per
     * channel.
     */
    private PBMDevicePlaybackModel devicePlaybackModel;
    private PBMCloudPlaybackModel cloudPlaybackModel;
    private Host mHost;
    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * Filled by init or getChannelsFromTDDataSDK. Lookups by channel number scan it in order, and
     * the same order decides which channels fall on each page in getChannelNosWithGroupIndex.
     */
    public List<Channel> channelList;
    /**
     * Players are added by createPlayer and removed by destroyPlayer. Every lookup returns the
     * first match, so if two players share a channel number the earlier one wins.
     */
    private List<TDPlayer> playerArray = new ArrayList<>();
    /**
     * checkDeviceOneHoleEnable can replace this with a separately created P2P device.
     */
    public TDEasyDevice tdEasyDevice;
    /**
     * The manager never reads or writes this map itself; callers reach it through getDecryptMap.
     */
    private Map<Integer, Boolean> decryptMap = new HashMap<>();
    /**
     * Keyed by channel number and holds the last start time given to setStartTime.
     */
    public Map<Integer, Calendar> startTimes = new HashMap<>();
    /**
     * 录像类型
     */
    public Map<Integer, Integer> recordTypes = new HashMap<>();
    /**
     * 当前是否开启鱼眼
     */
    private boolean isPlayFishEey;
    /**
     * 代理
     */
    public PlayBackModelManagerDelegate delegate;

    /**
     * Creating the models here means getPlaybackModel always has a model to return once the
     * channel is found.
     */
    public PBMPlaybackModelManager() {
        createModel();
    }

    public Host getHost() {
        return mHost;
    }

    public TDEasyDevice getTdEasyDevice() {
        return tdEasyDevice;
    }

    /**
     * Calling this again replaces both models, and anything the old ones held, such as cached file
     * lists, is lost.
     */
    public void createModel() {
        cloudPlaybackModel = new PBMCloudPlaybackModel();
        cloudPlaybackModel.setDelegate(this);

        devicePlaybackModel = new PBMDevicePlaybackModel();
        devicePlaybackModel.setDelegate(this);
    }


    /**
     * 存储录像类型
     *
     * @param channelNum 通道号-从0开始
     * @param recordType 录像类型
     */
    public void setQueryRecordType(int channelNum, int recordType) {
        // Negative channel numbers are rejected; there is no check against the channel list, so
        // entries can exist for unknown channels.
        if (channelNum < 0) {
            BCLLog.e("channelNum <0");
            return;
        }
        if (recordTypes == null) {
            BCLLog.e("recordTypes == null");
            return;
        }

        recordTypes.put(channelNum, recordType);
    }

    /**
     * 是否支持查找录像类型+播放
     */
    public boolean isSupportPlaybackByRecordType(int channelNum) {
        if (mHost == null) return false;
        // Only ALI and P2PPRO connections can filter by record type; every other connection type
        // returns false before the channel is even looked up.
        if ((mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) &&
                (mHost.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue())) {
            return false;
        } else {
            Channel channel = getChannelWithChannelNum(channelNum);
            if (channel == null) {
                BCLLog.e("channel == null");
                return false;
            }

            if (tdEasyDevice == null) {
                BCLLog.e("tdEasyDevice == null");
                return false;
            }

            // Since && binds tighter than ?:, the whole three-part condition decides the result:
            // the device must allow file-based playback and record-type filtering, and the channel
            // must store its recordings on the device (PLAY_BACK).
            return tdEasyDevice.isPlayBackByFileEnable() && tdEasyDevice.isSupportFilterPlaybackByRecordType() &&
                    channel.getStorageType() == com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue() ? true : false;
        }
    }


    /**
     * 获取录像类型
     *
     * @param channelNum 通道号-从0开始
     */
    public int getQueryRecordType(int channelNum) {
        // Falls back to RecordAll when the channel is unknown, stores to the cloud, or has no
        // stored type. For example, after setQueryRecordType(2, t), a device-storage channel 2
        // gets t, but if that channel is switched to cloud it gets RecordAll while the map entry
        // stays.
        Channel channel = getChannelWithChannelNum(channelNum);
        if (channel == null) {
            return TDEnumeration.RecordType.RecordAll.getValue();
        }
        if (channel.getStorageType() == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
            //云存储不支持录像类型
            return TDEnumeration.RecordType.RecordAll.getValue();
        }

        if (recordTypes != null && recordTypes.containsKey(channelNum)) {
            return recordTypes.get(channelNum);
        } else {
            return TDEnumeration.RecordType.RecordAll.getValue();
        }
    }

    /**
     * 根据存储类型获取回放模型
     *
     * @param channelNum 通道号-从0开始
     */
    public com.dradatro.playback.model.PlaybackModel getPlaybackModel(int channelNum) {
        // Returns null when the channel list is not loaded or the channel is missing; the
        // forwarding methods below check for this and return -1, false or null.
        if (channelList == null) {
            BCLLog.e("channelList == null");
            return null;
        }
        Channel channel = getChannelWithChannelNum(channelNum);
        if (channel == null) {
            BCLLog.e("channel == null");
            return null;
        }

        // Any storage type other than PLAY_BACK, including CLOUD_PLAY or an unknown value, selects
        // the cloud model.
        if (channel.getStorageType() == com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue()) {
            return devicePlaybackModel;
        } else {
            return cloudPlaybackModel;
        }
    }

    /**
     * 得到播放器
     */
    public TDPlayer getPlayerWithPlayerId(String tdPlayerId) {
        // Returns the first registered player whose id equals tdPlayerId, or null when none does.
        if (checkPlayerArrayNull()) return null;

        TDPlayer player = null;
        for (int i = 0; i < playerArray.size(); i++) {
            TDPlayer tempP = playerArray.get(i);
            if (tempP.getPlayerId().equals(tdPlayerId)) {
                player = tempP;
                break;
            }
        }

        return player;
    }

    /**
     * 判断播放器集合是否为空
     */
    public boolean checkPlayerArrayNull() {
        if (playerArray == null) {
            BCLLog.e("playerArray == null");
            return true;
        }
        return false;
    }

    /**
     * 寻找播放器
     *
     * @param sufaceView
     * @return
     */
    public TDPlayer getPlayerWithSufaceView(VideoSufaceView sufaceView) {
        if (checkPlayerArrayNull()) return null;
        if (sufaceView == null) return null;

        TDPlayer player = null;
        for (int i = 0; i < playerArray.size(); i++) {
            TDPlayer tempP = playerArray.get(i);
            // Players are matched by comparing the view id with the id of the player's frame
            // layout, so views sharing an id match the first such player.
            if (tempP != null && tempP.getFrameLayout() != null && sufaceView.getId() ==
                    tempP.getFrameLayout().getId()) {
                player = tempP;
                break;
            }
        }

        BCLLog.a("[getPlayerWithSufaceView]-Get from screen TDPlayer:" + player);

        return player;
    }


    /**
     * 根据通道号获取player
     *
     * @param channelNum 通道号
     */
    public TDPlayer getPlayerWithChannelNo(int channelNum) {
        if (checkPlayerArrayNull()) return null;

        // Null entries are skipped, and the first player on the channel is returned.
        for (TDPlayer player : playerArray) {
            if (player != null && player.getChannelNum() == channelNum) {
                BCLLog.a("[getPlayerWithChannelNo]-Acquire according to channel number TDPlayer:" + player);
                return player;
            }
        }

        return null;
    }


    /**
     * 获取正在播放的所有player
     */
    public List<TDPlayer> getPlayerArray() {
        // Returns the live list, so callers that change it also change what the lookups here see.
        return playerArray;
    }

    /**
     * 获取当前窗口槽位前的通道号
     *
     * @param curPage    从0开始
     * @param winMaxCout 一页最多容纳几个窗口
     * @return不会为null
     */
    public List<Channel> getChannelNosWithGroupIndex(int curPage, int winMaxCout) {
        List<Channel> channelNos = new ArrayList<>();
        // Example with 10 channels and 4 windows per page: page 1 gives groupIndex 4 and end 8, so
        // channels 4 to 7; page 2 gives groupIndex 8, with the end clamped to 10, so two channels;
        // page 3 starts at 12 and the loop adds nothing.
        int groupIndex = curPage * winMaxCout;
        if (channelList == null || channelList.size() == 0) {
            // This empty list is immutable, while the non-empty path returns a fresh ArrayList.
            return Collections.emptyList();
        }
        int count = channelList.size();
        int countIndex = (groupIndex + winMaxCout) <= count ? (groupIndex + winMaxCout) :
                channelList.size();

        for (int i = groupIndex; i < countIndex; i++) {
            channelNos.add(channelList.get(i));
        }

        return channelNos;
    }

    /**
     * 根据通道号得到channel
     *
     * @param channelNum 通道号
     */
    public Channel getChannelWithChannelNum(int channelNum) {
        // Matches on the channel number (getiNum), not on the list position, and stops at the
        // first match.
        Channel tempChannel = null;
        if (channelList != null && channelList.size() > 0) {
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                if (channelNum == channel.getiNum()) {
                    tempChannel = channel;
                    break;
                }
            }
        }

        return tempChannel;
    }

    /**
     * 设置存储类型
     */
    public void setStorageType(int channelNum, int storageType) {
        // The bean is updated first so that getPlaybackModel then picks the model for the new
        // storage type, and that model is the one told about the change; doing it the other way
        // round would notify the old model.
        Channel channel = getChannelWithChannelNum(channelNum);
        if (channel != null) {
            channel.setStorageType(storageType);
        }

        com.dradatro.playback.model.PlaybackModel playbackModel = getPlaybackModel(channelNum);
        if (playbackModel == null) {
            return;
        }

        playbackModel.setStorageType(deviceId, channelNum, storageType);
    }

    /**
     * 从SDK获取通道列表-LocalDev/Room
     */
    public List<Channel> getChannelsFromTDDataSDK() {
        // A null result from the SDK is replaced with an empty list, so channelList is never null
        // after this call.
        List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(deviceId);
        if (allChannels == null) {
            allChannels = Collections.emptyList();
        }
        this.channelList = allChannels;
        return channelList;
    }

    /**
     * 初始化
     */
    public void init(Host host, String deviceId, GroupChannel groupChannel) {
        // With a group channel the list holds at most that single channel; otherwise it holds
        // every channel of deviceId. The easy device is always fetched for deviceId, whichever
        // path is taken.
        this.mHost = host;
        this.deviceId = deviceId;
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (groupChannel != null) {
            this.channelList = formatGroupChanelInList(groupChannel);
        } else {
            this.channelList = getChannelsFromTDDataSDK();
        }

    }

    /**
     * 组装数据
     */
    private List<Channel> formatGroupChanelInList(GroupChannel groupChannel) {
        // Looks up the group's host, loads that host's channels and finds the one with the group's
        // channel number. Any step that finds nothing yields an empty list, which leaves
        // channelList empty after init.
        List<Channel> channels = new ArrayList<>();
        if (groupChannel == null) return channels;

        Host device = TDDataSDK.getInstance().getHostById(groupChannel.getHost_id());
        if (device == null) {
            return channels;
        }

        List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(device.getStrId());
        if (channelList == null || channelList.size() == 0) {
            return channels;
        }

        Channel channel = null;
        for (Channel c : channelList) {
            if (c == null) continue;
            if (c.getiNum() == groupChannel.getChannel_no()) {
                channel = c;
                break;
            }
        }
        if (channel == null) {
            return channels;
        }

        // The caption and host id from the group are set on the result of clone(), not on the bean
        // taken from the SDK list.
        Channel groupCS = channel.clone();
        groupCS.setStrCaption(groupChannel.getName());
        groupCS.setHostId(groupChannel.getHost_id());
        channels.add(groupCS);

        return channels;
    }

    /**
     * 得到通道号位置角标
     *
     * @param channelNo 通道号
     * @return
     */
    public int getChannelIndexWithChannelNo(int channelNo) {
        // Returns the position in channelList, not the channel number, or -1 when the list is
        // missing or has no match. For channel numbers [0, 2, 5], channelNo 5 gives 2.
        if (channelList == null) return -1;
        int channelIndex = -1;
        Channel tempChannel;
        for (int i = 0; i < channelList.size(); i++) {
            tempChannel = channelList.get(i);
            if (tempChannel != null && tempChannel.getiNum() == channelNo) {
                channelIndex = i;
                break;
            }
        }
        BCLLog.a("[getChannelIndexWithChannelNo] index:" + channelIndex);
        return channelIndex;
    }

    /**
     * 缓存录像文件列表
     */
    public List<TDHardPlayFile> getAllHardPlayFiles(int channelNum, String channelStrId) {
        // Reads the file list cached by whichever model serves this channel; returns null when no
        // model can be chosen.
        com.dradatro.playback.model.PlaybackModel playbackModel = getPlaybackModel(channelNum);
        if (playbackModel == null) {
            BCLLog.e("playbackModel == null");
            return null;
        }
        return playbackModel.getAllHardPlayFilesWithChannelNo(channelStrId);
    }

    /**
     * 缓存录像文件列表
     */
    public void putAllHardPlayFiles(int channelNum, String channelStrId, List<TDHardPlayFile> tdHardPlayFiles) {
        com.dradatro.playback.model.PlaybackModel playbackModel = getPlaybackModel(channelNum);
        if (playbackModel == null) {
            BCLLog.e("playbackModel == null");
            return;
        }
        playbackModel.putAllHardPlayFiles(channelStrId, tdHardPlayFiles);
    }

    /**
     * 查找文件列表
     */
    public void findPlaybackFileList(int channelNum, Calendar startTime, Calendar endTime, Calendar targetTime,
                                     String channelStrId, TDSDKListener.TDFindPlaybackFileListCallback callback) {

        // The player can be null if none has been created for the channel; the current record-type
        // filter is sent along with the query.
        com.dradatro.playback.model.PlaybackModel playbackModel = getPlaybackModel(channelNum);
        if (playbackModel == null) {
            BCLLog.e("playbackModel == null");
            return;
        }
        TDPlayer player = getPlayerWithChannelNo(channelNum);
        int recodeType = getQueryRecordType(channelNum);
        playbackModel.findPlaybackFileList(tdEasyDevice, mHost, deviceId, player, channelNum, startTime,
                endTime, targetTime, channelStrId, recodeType, callback);
    }

    /**
     * 鉴权
     */
    public boolean checkAuth(int channelNum, boolean useHard) {
        Channel channel = getChannelWithChannelNum(channelNum);
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }

        // A non-null channel means channelList is loaded, so a model is always returned here.
        com.dradatro.playback.model.PlaybackModel playbackModel = getPlaybackModel(channelNum);
        return playbackModel.checkAuth(channel, mHost, deviceId, useHard);
    }

    /**
     * 创建播放组件
     */
    public TDPlayer createPlayer(int channelNum, int index) {
        // The player is registered only when the SDK creates one; calling this twice for the same
        // channel adds two players.
        TDPlayer player = TDEasySDK.getInstance().createPlayer(deviceId, channelNum, index);
        if (player == null) return null;

        if (playerArray == null) {
            playerArray = new ArrayList<>();
        }
        playerArray.add(player);

        return player;
    }

    /**
     * 根据通道号查找对应的文件是否在缓存列表中
     *
     * @param channelNum
     * @param channelStrId
     * @param selectTime
     * @param isTimeSection   是否为时间段回放(不是就是单次滑动)
     * @param findFileMaxTime
     * @return
     */
    public boolean checkFileExistWithChannelNo(int channelNum, String channelStrId, Calendar selectTime, boolean isTimeSection,
                                               Calendar findFileMaxTime) {

        com.dradatro.playback.model.PlaybackModel playbackModel = getPlaybackModel(channelNum);
        if (playbackModel == null) return false;
        // Whole-day searching applies only when the model reports it for this device and the call
        // is for time-section playback; a single scrub always passes false.
        boolean searchFileByDay = playbackModel.isSearchFileByDay(tdEasyDevice);

        return playbackModel.checkFileExistWithChannelNo(channelNum, channelStrId, selectTime, searchFileByDay && isTimeSection,
                findFileMaxTime);
    }

    /**
     * 回放进行时播放是否已经开始
     *
     * @param channelNum
     * @return
     */
    public boolean isRealStartPlayBack(int channelNum) {
        TDPlayer player = getPlayerWithChannelNo(channelNum);
        if (player == null) return false;

        // The model for the channel's storage type decides whether the player has really started.
        com.dradatro.playback.model.PlaybackModel playbackModel = getPlaybackModel(channelNum);
        if (playbackModel == null) return false;
        return playbackModel.isRealStartPlayBack(player);
    }

    /**
     * 获得录像天数
     *
     * @param host
     * @param channelNum
     * @param year
     * @param month
     * @param day
     * @param monthNum
     * @param callBack
     */
    public void getRecordDaysWithChannelNo(Host host,
                                           int channelNum, int year, int month, int day, int monthNum,
                                           TDSDKListener.TDGetRecordDaysCallBack callBack) {
        // Does nothing, and never invokes the callback, when no model can be chosen.
        com.dradatro.playback.model.PlaybackModel playbackModel = getPlaybackModel(channelNum);
        if (playbackModel == null) return;
        playbackModel.getRecordDaysWithChannelNo(host, tdEasyDevice, deviceId, channelNum, year,
                month, day, monthNum, callBack);
    }

    /**
     * 设备退出
     */
    public void destoryDevice(boolean isSaveConfig) {
        // The device is destroyed when isSaveConfig is set, and also, independently, when it is an
        // IP camera on an AP sub-connection; if both hold, destroyEasyDevice runs twice. mHost
        // must already be set by init.
        if (isSaveConfig) {
            TDEasySDK.getInstance().destroyEasyDevice(tdEasyDevice);
        }

        if (mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                && mHost.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            TDEasySDK.getInstance().destroyEasyDevice(tdEasyDevice);
        }
    }

    public TDHardPlayFile getHaldFile(int channelNum) {
        com.dradatro.playback.model.PlaybackModel playbackModel = getPlaybackModel(channelNum);
        if (playbackModel == null) return null;
        return playbackModel.getHardFile(channelNum);
    }

    /**
     * Builds a key from the channel number, a dash and the day formatted as yyyyMMdd, so channel 3
     * gives "3-" followed by the eight-digit day.
     */
    private String getHardPlayFilesKey(int channel, Calendar currentCalendar) {
        return channel + "-" + DateTimeUtil.timeToString(currentCalendar.getTimeInMillis(),
                "yyyyMMdd");
    }

    /**
     * 用标识来查找文件
     *
     * @param tdPlayerId
     * @param targetTime
     * @param isTimeSection   是否为时间段回放(不是就是单次滑动)
     * @param findFileMaxTime
     * @return
     */
    public boolean checkFileExistWithPlayerId(String tdPlayerId, Calendar targetTime, boolean isTimeSection,
                                              Calendar findFileMaxTime) {
        // Finds the channel through the player, then passes the day key from getHardPlayFilesKey
        // where checkFileExistWithChannelNo above passes the caller's channelStrId.
        Channel channel = getChannelWithPlayerId(tdPlayerId);
        if (channel == null) return false;
        com.dradatro.playback.model.PlaybackModel playbackModel = getPlaybackModel(channel.getiNum());
        if (playbackModel == null) return false;
        boolean searchFileByDay = playbackModel.isSearchFileByDay(tdEasyDevice);
        String key = getHardPlayFilesKey(channel.getiNum(), targetTime);

        return playbackModel.checkFileExistWithChannelNo(channel.getiNum(), key, targetTime, searchFileByDay &&
                isTimeSection, findFileMaxTime);
    }

    private Channel getChannelWithPlayerId(String tdPlayerId) {
        if (checkPlayerArrayNull()) return null;

        for (TDPlayer tdPlayer : playerArray) {
            // TextUtils.equals also matches when both ids are null, where a direct equals call
            // would not.
            if (tdPlayer != null && TextUtils.equals(tdPlayer.getPlayerId(), tdPlayerId)) {
                return getChannelWithChannelNum(tdPlayer.getChannelNum());
            }
        }

        return null;
    }

    /**
     * Refreshes only the easy device; deviceId and the channel list are left as they are.
     */
    public void getEasyDevice(String deviceId) {
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
    }


    /**
     * Returns 0 without adding anything when the id already has channels. Otherwise it stores one
     * channel with number 0, index 0 and caption "Channel1", and returns what addChannels returns.
     */
    public long addAPChannels(String strId) {
        List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(strId);
        if (allChannels != null && allChannels.size() > 0) return 0;

        Channel[] channels = new Channel[1];
        Channel channel = new Channel();
        channel.setStrId(strId);
        channel.setStrCaption("Channel1");
        channel.setiNum(0);
        channel.setIndex(0);
        channels[0] = channel;
        return TDDataSDK.getInstance().addChannels(strId, channels);
    }


    /**
     * 检查设备是否同时开启1个录像查找通道
     */
    public boolean checkDeviceOneHoleEnable() {
        // Returns false when the device gives no auth, or when the device lacks one-hole support
        // but playback one-hole is enabled on a P2P connection. In that second case tdEasyDevice
        // is replaced by a new device whose id is deviceId plus "pm", so the next call checks the
        // new device's auth. Every other case, including no device at all, returns true.
        if (tdEasyDevice != null) {
            TDDeviceAuth deviceAuth = tdEasyDevice.getDeviceAuth();
            if (deviceAuth == null) return false;

            if (!deviceAuth.isOneHoleEnable() && deviceAuth.isPlaybackOneHoleEnable()) {
                if (mHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                    tdEasyDevice = TDEasySDK.getInstance()
                            .createEasyDevice(deviceId + "pm", TDEnumeration.ConnType.P2P.getValue(),
                                    TDDevConnInfo.getP2PDeviceInfo(mHost.getServerId(),
                                            mHost.getStrProductId(), mHost.getUsername(),
                                            mHost.getPassword()));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 开始回放
     *
     * @param channelNum
     * @param startTime
     * @param endTime
     * @param channelStrId
     * @param isTimeSection
     * @return
     */
    public int startPlayback(int channelNum, Calendar startTime, Calendar endTime,
                             String channelStrId, boolean isTimeSection) {

        // Returns -1 when the channel or model is missing; otherwise it returns the model's result
        // for the channel's player and its record-type filter.
        Channel channel = getChannelWithChannelNum(channelNum);
        if (channel == null) {
            BCLLog.e("channel==null");
            return -1;
        }

        com.dradatro.playback.model.PlaybackModel playbackModel = getPlaybackModel(channelNum);
        if (playbackModel == null) return -1;

        int recordType = getQueryRecordType(channelNum);
        return playbackModel.startPlayback(mHost, getPlayerWithChannelNo(channelNum), channel, deviceId,
                channelNum, startTime, endTime, channelStrId, recordType, isTimeSection);
    }

    /**
     * 回放定位
     *
     * @param channelNum
     * @param seekTime
     * @return
     */
    public int playbackSeek(int channelNum, Calendar seekTime) {
        // Returns -1 without seeking when no model serves the channel.
        com.dradatro.playback.model.PlaybackModel playbackModel = getPlaybackModel(channelNum);
        if (playbackModel == null) return -1;
        return playbackModel.playbackSeek(getPlayerWithChannelNo(channelNum), seekTime);
    }

    /**
     * 销毁播放器
     *
     * @param player
     */
    public void destroyPlayer(TDPlayer player) {
        // The player is only taken out of this list, so the lookups no longer find it; nothing
        // else is called on it here.
        if (playerArray == null) return;
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        if (playerArray.contains(player)) {
            playerArray.remove(player);
        }
    }

    public Map<Integer, Boolean> getDecryptMap() {
        return decryptMap;
    }

    /**
     * 保存文件最后播放时间
     *
     * @param channelNum
     * @param startTime
     */
    public void setStartTime(int channelNum, Calendar startTime) {
        // startTimes is public and may have been set to null, so it is recreated before storing.
        if (startTimes == null) {
            startTimes = new HashMap<>();
        }
        startTimes.put(channelNum, startTime);
    }

    /**
     * 本文件最后播放时间
     *
     * @param channelNum
     */
    public Calendar getStartTime(int channelNum) {
        // Returns null for a channel that never had a start time saved.
        if (startTimes == null) return null;
        if (startTimes.containsKey(channelNum)) {
            return startTimes.get(channelNum);
        }
        return null;
    }

    /**
     * 是否限制了云录像上报播放信息
     *
     * @return
     */
    public boolean getLimitReportEnable() {
        // Returns false when no easy device has been loaded.
        if (tdEasyDevice == null) return false;
        return tdEasyDevice.getLimitReportEnable();
    }

    /**
     * 是否限制了下载
     *
     * @return
     */
    public boolean getPlaybackDownloadEnable() {
        // Returns false when no easy device has been loaded.
        if (tdEasyDevice == null) return false;
        return tdEasyDevice.getPlaybackDownloadEnable();
    }

    /**
     * 清除播放文件
     *
     * @param channelNum
     */
    public void clearPlaybackFiles(int channelNum) {
        // Clears only the files held by the model serving this channel.
        com.dradatro.playback.model.PlaybackModel playbackModel = getPlaybackModel(channelNum);
        if (playbackModel == null) return;
        playbackModel.clearPlaybackFiles(channelNum);
    }

    /**
     * 是否调用了鱼眼
     *
     * @return
     */
    public boolean isPlayFishEey() {
        return isPlayFishEey;
    }

    /**
     * This flag is kept only here and is separate from the per-channel fish-eye flag set through
     * setFishEyeStateToHost.
     */
    public void setPlayFishEey(boolean fishEey) {
        this.isPlayFishEey = fishEey;
    }

    /**
     * 设置鱼眼标识到bean里
     *
     * @param channel
     * @param isFish
     */
    public void setFishEyeStateToHost(Channel channel, boolean isFish) {
        // The flag is written onto the given channel bean, so it is kept only as long as that bean
        // is.
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        channel.setSupportFishEye(isFish);
    }

    /**
     * 获取bean里的鱼眼标识
     *
     * @param channel
     * @return
     */
    public boolean getFishEyeStateFromHost(Channel channel) {
        if (channel == null) {
            BCLLog.e("host == null");
            return false;
        }
        return channel.isSupportFishEye();
    }

    /**
     * Passes a model's playback error to the outer delegate; the error is dropped when no delegate
     * is set.
     */
    @Override
    public void cloudFilePlaybackError(int channelNum, TDPlayer player, int resultCode) {
        if (delegate != null) {
            delegate.cloudFilePlaybackError(channelNum, player, resultCode);
        }
    }

    public void setDelegate(PlayBackModelManagerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Implemented by the owner of this manager to hear about failed file playback on a channel.
     */
    public interface PlayBackModelManagerDelegate {
        /**
         * 获取文件播放失败
         *
         * @param channelNum
         * @param player
         * @param resultCode
         */
        void cloudFilePlaybackError(int channelNum, TDPlayer player, int resultCode);
    }
}
