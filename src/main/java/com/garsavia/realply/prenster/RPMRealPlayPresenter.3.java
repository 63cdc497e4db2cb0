/*
 * Presenter logic for a live-view screen: it fills and caches the channel list of one device,
 * picks how many split-screen panes to show, and restores the saved play state. For a chosen
 * device it builds an SDK device handle from the stored host's connection type. It queries the
 * device's video-block state asynchronously and retries on error. The result is written back onto
 * the host, shown on the view as an overlay, and for encrypted streams the decryption key is
 * looked up and applied to the player. All view work goes through realPlayView, which every path
 * checks for null first.
 */
package com.garsavia.realply.prenster;

import android.content.Context;
import android.text.TextUtils;

import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.realplaymodule.R;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Also receives progress updates as RealPlayProgressInfo.OnUpdateProgressListener; most methods
 * read the shared channelList cache and the TDDataSDK singleton rather than taking data as
 * arguments.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {

    /**
     * View contract that every method and async callback null-checks before use, so calls made
     * without a view end quietly instead of throwing.
     */
    private RPMRealPlayViewContract realPlayView;
    /**
     * Context handed to SavePlayStatusUtils when getLastPlayState loads the saved play state.
     */
    private Context mContext;
    /**
     * Stands in as the id when getLastPlayState is given an empty id, which switches that method
     * into group mode; when non-empty it also lets a changed channel count reset the saved layout.
     */
    private String groupId;
    /**
     * When non-null, getGroupChannelListByGroupId returns only this one entry instead of reading
     * the database, so a group's pane limit becomes 1.
     */
    private GroupChannel groupChannel;
    /**
     * Cache of the device's channels, filled only while empty by getChannelListWithDeviceId;
     * paging, index lookup, filtering and play-state defaults all read this one list.
     */
    private List<Channel> channelList = new ArrayList<>();
    /**
     * Consecutive error count for video-block queries, shared by every call of getVideoBlockState;
     * it is set back to 0 only when the retry limit is reached.
     */
    private int videoBlockStateFailTimes = 0;

    /**
     * True only when both ids are non-empty, a selected-screen channel exists, a host is found for
     * the passed channelId, and hostId matches that host while channelId matches the selected
     * channel; any missing piece gives false.
     */
    private boolean isCurrentSelectScreen(String hostId, String channelId){
        BCLLog.i("【BCLI-GarsaVia】","isCurrentSelectScreen start params: hostId="+hostId+", " +
                "channelId="+channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            BCLLog.i("【BCLI-GarsaVia】","isCurrentSelectScreen end result:"+false+" host is null");
            return false;
        }
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.e("TextUtils.isEmpty(channelId)");
            BCLLog.i("【BCLI-GarsaVia】","isCurrentSelectScreen end result:"+false+" channelId is null");
            return false;
        }
        Channel channel = getCurrentSelectScreenChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            BCLLog.i("【BCLI-GarsaVia】","isCurrentSelectScreen end result:"+false+" channel is null");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostByChannelId(channelId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】","isCurrentSelectScreen end result:"+false+" host is null");
            BCLLog.e("host == null");
            return false;
        }
        boolean isCurrentSelectScreen = hostId.equals(host.getStrId()) && channelId.equals(channel.getStrId());
        BCLLog.i("【BCLI-GarsaVia】","isCurrentSelectScreen end result:"+isCurrentSelectScreen);

        return isCurrentSelectScreen;
    }

    /**
     * Null-tolerant setter; a null host is ignored without logging, unlike the getters below,
     * which log.
     */
    private void setVideoBlockStateToHost(Host host,boolean isVideoBlock){
        if (host == null) {
            return;
        }
        host.setSupportVideoBlock(isVideoBlock);
    }
    private boolean getVideoBlockStateFromHost(Host host){
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        boolean supportVideoBlock = host.isSupportVideoBlock();
        return supportVideoBlock;
    }

    /**
     * setVideoBlockState stores the queried block result here, on the open flag, not through
     * setVideoBlockStateToHost.
     */
    private void setVideoBlockOpenStateToHost(Host host,boolean isOpen){
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        host.setOpenVideoBlock(isOpen);
    }
    private boolean getVideoBlockOpenStateFromHost(Host host){
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        return host.isOpenVideoBlock();
    }

    /**
     * Returns null only when the cache itself is null, otherwise a new list of cached channels
     * whose hostId equals deviceId. TextUtils.equals also matches when both values are null.
     */
    private List<Channel> filterChannelListByDeviceId(String deviceId){
        if (channelList == null) {
            return null;
        }
        List<Channel> channels = new ArrayList<>();
        for (Channel channel : channelList) {
            if (channel == null) {
                continue;
            }
            if (TextUtils.equals(deviceId, channel.getHostId())) {
                channels.add(channel);
            }
        }
        return channels;
    }

    /**
     * Starts one async query on tdDevice and returns at once; the outcome reaches the view only
     * through the callbacks. A null device or player ends the call with no callback, so the
     * progress bar is left as it is.
     */
    private void getVideoBlockState(final String hostId,Channel channel, TDEasyDevice tdDevice,boolean isStartPlay,TDPlayer player){

        BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState start params: hostId="+hostId+", " +
                "channel="+channel+", tdDevice="+tdDevice+", isStartPlay="+isStartPlay+", player="+
                player);
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState end tdDevice is null");
            BCLLog.e("tdDevice == null");
            return;
        }
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState end player is null");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState->tdDevice.getVideoBlockState start");
        tdDevice.getVideoBlockState(new TDSDKListener.TDGetVideoBlockCallBack() {
            @Override
            public void onSuccess(boolean isVideoBlock) {
                BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState->tdDevice.getVideoBlockState " +
                        "onSuccess result:"+isVideoBlock);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState->tdDevice.getVideoBlockState " +
                            "onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // The host is looked up again by id when the answer arrives, so the state is
                // written onto the stored host object current at that moment.
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                setVideoBlockState(isVideoBlock,isStartPlay,(VideoSufaceView) player.getSurfaceView(),host);
                realPlayView.hideProgressBar();
            }

            @Override
            public void onError(int second) {
                BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState->tdDevice.getVideoBlockState " +
                        "onError result:"+second);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState->tdDevice.getVideoBlockState " +
                            "onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // Retry up to three times with a short delay, then fall back to "not blocked"
                if (videoBlockStateFailTimes < 3) {
                    // Waits 500 ms, increments the shared counter and then calls this method again
                    // with the same arguments. Errors seen at counts 0, 1 and 2 each schedule a
                    // retry, so a device that always fails is queried four times before the
                    // fallback below runs.
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {

                                    videoBlockStateFailTimes++;
                                    getVideoBlockState(hostId,channel,tdDevice,
                                            isStartPlay, player);
                                }
                            }).subscribe();
                }else{
                    // Resetting here lets the next query start with a full set of retries.
                    videoBlockStateFailTimes = 0;
                    Host host = TDDataSDK.getInstance().getHostById(hostId);
                    // After the retries are used up, the stream is treated as not blocked, so it
                    // goes down the dismiss-and-decrypt path.
                    setVideoBlockState(false,isStartPlay,(VideoSufaceView) player.getSurfaceView(),host);
                    realPlayView.hideProgressBar();
                }
            }
        });
        BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState end");
    }

    /**
     * Applies a block result: it stores it on the host, updates the view's control state only for
     * the selected screen, and then shows the overlay or, when unblocked, removes it and handles
     * stream decryption. It returns early when the view, surface, host or selected channel is
     * missing, and in that case nothing is stored on the host.
     */
    private void setVideoBlockState(boolean isVideoBlock, boolean isStartPlay, VideoSufaceView surfaceView,Host host){

        BCLLog.i("【BCLI-GarsaVia】","setVideoBlockState start params: " +
                "isOpen="+isVideoBlock+", isStartPlay="+isStartPlay+", surfaceView="+surfaceView+"," +
                " host="+host);

        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            BCLLog.i("【BCLI-GarsaVia】","setVideoBlockState end realPlayView is null");
            return;
        }
        if (surfaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】","setVideoBlockState end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return;
        }
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】","setVideoBlockState end host is null");
            BCLLog.e("host == null");
            return;
        }
        Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】","setVideoBlockState end channel is null");
            return;
        }
        // The host is updated before the screen check, so its flag also changes for panes that are
        // not selected.
        setVideoBlockOpenStateToHost(host,isVideoBlock);
        if (isCurrentSelectScreen(host.getStrId(), channel.getStrId())) {
            realPlayView.setVideoBlockState(isVideoBlock,isStartPlay);
        }

        if (isVideoBlock) {
            showVideoBlockView(surfaceView);
        }else{
            dismissVideoBlockView(surfaceView);
            // Decryption is attempted only when unblocked, since a blocked stream stays covered by
            // the overlay.
            boolean isEncrypted = getCurrentPlayVideoEncrypt(surfaceView);
            if (isEncrypted) {
                // The key is fetched with type 0 for the selected channel's id. The channel comes
                // from the view's selected image and not from this surface, so a key lookup for
                // another pane uses the selected pane's channel.
                String aesPwd = TDDataSDK.getInstance().getVideoDecryptWithType(0,
                        channel.getStrId());
                // With no stored key, the pane gets the video-encrypted status and its text, and
                // no decryption is attempted.
                if (TextUtils.isEmpty(aesPwd)) {
                    realPlayView.setPlayStatusWithImageView(surfaceView,
                            TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(),
                            getEntry(R.string.rpm_device_encrpt));
                } else {
                    TDPlayer player = getPlayerWithSufaceView(surfaceView);
                    if (player == null) {
                        BCLLog.e("player == null");
                        BCLLog.i("【BCLI-GarsaVia】","setVideoBlockState end player is null");
                        return;
                    }
                    BCLLog.i("【BCLI-GarsaVia】","setVideoBlockState->videoDecrypt start params: " +
                            "password="+TDDataSDK.getInstance().getAesEncrypt(aesPwd));
                    player.videoDecrypt(aesPwd, new TDSDKListener.TDRealPlayDecryptCallBack() {
                        @Override
                        public void onSuccess(boolean b) {
                            BCLLog.i("【BCLI-GarsaVia】","setVideoBlockState->videoDecrypt " +
                                    "onSuccess result:"+b);
                            // Only a false result changes the view, marking the pane as encrypted;
                            // a true result leaves it as it is.
                            if (!b) {
                                realPlayView.setPlayStatusWithImageView(surfaceView,
                                        TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(),
                                        getEntry(R.string.rpm_device_encrpt));
                            }
                        }
                    });
                }
            }
        }
    }

    private void showVideoBlockView(VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】","showVideoBlockView start params: surfaceView="+surfaceView);
        if (realPlayView == null) {
            return;
        }
        if (surfaceView == null) {
            return;
        }
        // The overlay text comes from a string resource, and the view draws it over the given
        // surface.
        String videoBlock = BCLStringUtils.getString(R.string.rpm_device_shied);
        realPlayView.showVideoBlockView(surfaceView, videoBlock);
        BCLLog.i("【BCLI-GarsaVia】","showVideoBlockView end");
    }
    private void dismissVideoBlockView(VideoSufaceView surfaceView){
        if (realPlayView == null) {
            return;
        }
        if (surfaceView == null) {
            return;
        }
        realPlayView.dismissVideoBlockView(surfaceView);
    }

    /**
     * Returns null for an empty id, an unknown host, or an AP sub-type that matches no other
     * branch. The checks must stay in this order because isNeedDDNSLogin ignores the connection
     * type, so any host not caught by the P2P, ALI or P2PPRO branches is created as DDNS.
     */
    private TDEasyDevice createEasyDeviceByHostId(String hostId) {
        TDEasyDevice tdDevice = null;
        BCLLog.i("【BCLI-GarsaVia】","createEasyDeviceByHostId start params: hostId="+hostId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】","createEasyDeviceByHostId end result: null " +
                    "hostId is empty");
            return tdDevice;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if(host == null){
            BCLLog.i("【BCLI-GarsaVia】","createEasyDeviceByHostId end result: null " +
                    "host is empty");
            return tdDevice;
        }
        if(host.getiConnType() == Enum.ConnType.P2P.getValue()) {
            // P2P passes the host's credentials and an empty first argument to getP2PDeviceInfo.
            tdDevice = TDEasySDK.getInstance().createEasyDevice(host.getStrId(),
                    TDEnumeration.ConnType.P2P.getValue(),
                    TDDevConnInfo.getP2PDeviceInfo("", host.getStrId(), host.getUsername(), host.getPassword()));
            BCLLog.i("【BCLI-GarsaVia】","createEasyDeviceByHostId end getiConnType=P2P result:"+
                    tdDevice);
        }else if(host.getiConnType() == Enum.ConnType.ALI.getValue()){
            tdDevice = TDEasySDK.getInstance().createEasyDevice(host.getStrId(),
                    TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
            BCLLog.i("【BCLI-GarsaVia】","createEasyDeviceByHostId end getiConnType=ALI result:"+
                    tdDevice);
        }else if(host.getiConnType() == Enum.ConnType.P2PPRO.getValue()){
            // The P2PPRO branch passes the hostId argument rather than host.getStrId() and reuses
            // getAliDeviceInfo for its connection info.
            tdDevice = TDEasySDK.getInstance().createEasyDevice(hostId,
                    TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
            BCLLog.i("【BCLI-GarsaVia】","createEasyDeviceByHostId end getiConnType=P2PPRO:"+
                    tdDevice);
        }else if(isNeedDDNSLogin(host.getiConnType(), host.getiSubConnType())){
            tdDevice = TDEasySDK.getInstance().createEasyDevice(host.getStrId(),
                    TDEnumeration.ConnType.DDNS.getValue(), TDDevConnInfo.getDDNSDeviceInfo(
                            host.getStrAddress(), host.getiPort(), host.getUsername(),
                            host.getPassword(), host.getiSubConnType()));
            BCLLog.i("【BCLI-GarsaVia】","createEasyDeviceByHostId end " +
                    "isNeedDDNSLogin result:"+
                    tdDevice);
        }else{
            BCLLog.i("【BCLI-GarsaVia】","createEasyDeviceByHostId end result: null");
        }
        return tdDevice;
    }

    /**
     * connType is not read; the result is true for every sub-type except AP.
     */
    private boolean isNeedDDNSLogin(int connType, int subConnType) {
        return subConnType != Enum.SubConnType.AP.getValue();
    }

    @Override
    public List<Channel> getChannelListWithDeviceId(String deviceId) {
        BCLLog.i("【BCLI-GarsaVia】","getChannelListWithDeviceId start params: " +
                "deviceId="+deviceId);
        if (deviceId == null) {
            BCLLog.i("【BCLI-GarsaVia】","getChannelListWithDeviceId end deviceId is null");
            return null;
        }
        if (channelList == null) {
            channelList = new ArrayList<>();
        }
        if (channelList.size() == 0) {
            List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(deviceId);
            if (allChannels == null) {
                BCLLog.i("【BCLI-GarsaVia】","getChannelListWithDeviceId end allChannels " +
                        "is null");
                // A null SDK result returns the empty cache, so the next call queries again.
                return channelList;
            }
            for (Channel allChannel : allChannels) {
                if (allChannel == null) {
                    continue;
                }
                allChannel.setHostId(deviceId);
                channelList.add(allChannel);
            }
        }
        BCLLog.i("【BCLI-GarsaVia】","getChannelListWithDeviceId end result:"+
                channelList);
        BCLLog.a("[getChannelListWithDeviceId]-Get channel list" + " channelList.size:" + channelList.size());
        return channelList;
    }

    @Override
    public int getLimitSplitChannelSize(String id,boolean isGroup) {
        if (id == null) {
            return 4;
        }

        int limitChannelSize = 0;
        if (isGroup) {
            ArrayList<GroupChannel> groupChannelList = getGroupChannelListByGroupId(id,groupChannel);
            if (groupChannelList != null) {
                limitChannelSize = groupChannelList.size();
            }else{
                return 4;
            }
        }else{
            List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(id);
            if(allChannels != null){
                limitChannelSize = allChannels.size();
            }else{
                return 4;
            }
        }
        return limitChannelSize;
    }

    private ArrayList<GroupChannel> getGroupChannelListByGroupId(String groupId,GroupChannel groupChannel) {

        if (groupChannel == null) {
            return TDDataSDK.getInstance().getGroupChannelListFromDB(groupId);
        }
        ArrayList<GroupChannel> groupChannelList = new ArrayList<>();
        groupChannelList.add(groupChannel);
        return groupChannelList;
    }

    /**
     * Returns page groupIndex of size groupCount from the cache. For example, 10 channels with
     * groupIndex 2 and groupCount 4 gives start 8, end min(10, 12) = 10, so channels 8 and 9. A
     * start past the end gives an empty list, while negative arguments would make get throw.
     */
    private List<Channel> getChannelNosWithGroupIndex(int groupIndex,int groupCount){

        BCLLog.i("【BCLI-GarsaVia】","getChannelNosWithGroupIndex start params: " +
                "groupIndex="+groupIndex+", groupCount="+groupCount);
        List<Channel> channelNos = new ArrayList<>();
        int totalCount = groupIndex * groupCount;
        int maxCount = 0;

        if (channelList == null || channelList.size() == 0) {
            BCLLog.i("【BCLI-GarsaVia】","getChannelNosWithGroupIndex end " +
                    "channelList is null result:"+Collections.emptyList());
            return Collections.emptyList();
        }
        maxCount = channelList.size() <= totalCount + groupCount ? channelList.size() : totalCount
                + groupCount;

        for (int i = totalCount; i < maxCount; i++) {
            channelNos.add(channelList.get(i));
        }

        BCLLog.a("[getChannelNosWithGroupIndex]-Preview Get the channel group according to the channel group index" +
                " list.size:" + channelNos.size());
        BCLLog.i("【BCLI-GarsaVia】","getChannelNosWithGroupIndex end result:"+
                channelNos);
        return channelNos;
    }

    /**
     * Null for an empty cache or an index at or past the size; negative indexes are not checked
     * and would make get throw.
     */
    private Channel getChannelWithIndex(int index) {

        if (channelList == null || channelList.isEmpty()) {
            BCLLog.e("channelList == null || channelList.isEmpty()");
            return null;
        }
        if (channelList.size() <= index) {
            BCLLog.e("channelList.size() <= index");
            return null;
        }
        return channelList.get(index);
    }

    @Override
    public PlayState getLastPlayState(String id) {
        BCLLog.i("【BCLI-GarsaVia】","getLastPlayState start params: id="+id);
        if (channelList == null) {
            PlayState playState = new PlayState();
            BCLLog.i("【BCLI-GarsaVia】","getLastPlayState end channelList is null" +
                    " result: "+playState);
            return playState;
        }
        boolean isGroup = false;
        if (TextUtils.isEmpty(id)) {
            id = groupId;
            isGroup = true;
        }
        PlayState lastPlayState = SavePlayStatusUtils.getLastPlayStatusInfo(mContext, id);
        // Computed before the null check because both the new-state and saved-state branches need
        // it.
        int defaultScreenCount = getDefaultScreenCount(id,isGroup);
        // With no saved state: group 0, stream type 1, the current channel count, and one pane for
        // a single channel, otherwise the default count.
        if (lastPlayState == null) {
            lastPlayState = new PlayState();
            lastPlayState.setId(id);
            lastPlayState.setGroupIndex(0);
            lastPlayState.setStreamType(1);
            lastPlayState.setGroupChannelCount(channelList.size());
            if (channelList.size() == 1) {
                lastPlayState.setGroupCount(1);
                lastPlayState.setLastCount(1);
            }else{
                lastPlayState.setGroupCount(defaultScreenCount);
                lastPlayState.setLastCount(1);
            }
        } else {
            // Saved-state rules apply in order and the first match wins. A non-positive lastCount
            // resets to the default. A single channel forces 1 and 1. A set groupId whose channel
            // count changed resets to the default. A saved count of 1 with lastCount 1 gets
            // lastCount set to the default, for example 4 when the device has 6 channels.
            if (lastPlayState.getLastCount() <= 0) {
                lastPlayState.setGroupCount(defaultScreenCount);
                lastPlayState.setLastCount(1);
            } else if (channelList.size() == 1) {
                lastPlayState.setGroupCount(1);
                lastPlayState.setLastCount(1);
            }else if(!TextUtils.isEmpty(groupId) && channelList.size() != lastPlayState.getGroupChannelCount()){
                lastPlayState.setGroupCount(defaultScreenCount);
                lastPlayState.setLastCount(1);
            }else if (lastPlayState.getGroupCount() == 1) {
                if (lastPlayState.getLastCount() == 1) {
                    lastPlayState.setLastCount(defaultScreenCount);
                }
            }
        }
        BCLLog.i("【BCLI-GarsaVia】","getLastPlayState end result: "+lastPlayState);
        return lastPlayState;
    }

    /**
     * Maps the pane limit to a layout. An empty id or an unknown device gives 4. A device with 4
     * or more channels gives 4, exactly 1 gives 1, and 2 to 4 gives 4. A group above 4 gives 9,
     * and 0 gives 1. For example, a device with 3 channels gives 4, a group of 6 gives 9, and a
     * device with 16 gives 4.
     */
    public int getDefaultScreenCount(String id,boolean isGroup) {

        if (TextUtils.isEmpty(id)) {
            return 4;
        }
        if (!isGroup) {
            Host host = TDDataSDK.getInstance().getHostById(id);
            if (host == null) {
                return 4;
            }
        }

        int limitChannelCount = getLimitSplitChannelSize(id,isGroup);
        if (!isGroup) {
            if (4 <= limitChannelCount) {
                return 4;
            }
        }
        if (limitChannelCount == 1) {
            return limitChannelCount;
        }
        if (limitChannelCount > 1 && limitChannelCount <= 4) {
            return 4;
        }
        // Reached only by groups, since a device with 4 or more channels already returned above.
        if (limitChannelCount > 4) {
            return 9;
        }
        return 1;
    }

}
