/*
 * Presenter for the live-view screen. It builds the channel list for a device or group, splits it
 * into pages of up to 16 windows, and starts, switches or stops the TDPlayer instances kept in
 * playerArr. Entry points run in order: prepareForStartRealPlay fills channelList and the view's
 * channel count. startRealPlay then resumes the last saved page and window count. cellDidSelected
 * either moves focus within the playing page or starts another page. Both stopVideoPlay overloads
 * clear the page's selection highlight before stopping players. After every stop the view's
 * stream-type button is brought back in line with the screen count.
 */
package com.garsavia.realply.prenster;
import android.content.Context;
import android.text.TextUtils;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.bean.Event;
import com.mobile.commonlibrary.common.utils.YouMengUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.ArrayList;
import java.util.List;

public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {

    private Context mContext;

    private RPMRealPlayViewContract realPlayView;

    private Host host;

    private String deviceId;

    private String groupId;

    private ArrayList<GroupChannel> groupChannels;

    /**
     * Players started for the current page. The stop paths walk it from the end so they can remove
     * entries while looping, and stopAllRealPlay empties it completely.
     */
    private List<TDPlayer> playerArr = new ArrayList<>();

    /**
     * Channels shown across all pages. Page arithmetic divides its size by the window count, so it
     * must be filled by prepareForStartRealPlay before any play call.
     */
    private List<Channel> channelList = new ArrayList<>();

    /**
     * Sound preference applied when the selected window has no live player after a partial stop:
     * true reopens sound, false keeps it closed.
     */
    private boolean OPEN_SOUND = true;
    //---------------------------------------------------------------------------------------------------------------------
    //播放
    //---------------------------------------------------------------------------------------------------------------------
    @Override
    public void startRealPlay(boolean restart) {
        BCLLog.i("【BCLI-GarsaVia】", "startRealPlay start params: isStopAll="+restart);
        YouMengUtil.onEvent(mContext, Event.REALPLAY_STARTPLAY);
        BCLLog.i("startRealPlay");

        // Channel status is refreshed before the saved state is read. When there is no saved state
        // the method returns early, so the view is never told playback began.
        getChannelStatus();
        PlayState playState = getLastPlayState(deviceId);
        if(playState == null){
            BCLLog.i("【BCLI-GarsaVia】", "startRealPlay end lastPlayState is null");
            BCLLog.e("lastPlayState == null");
            return;
        }

        startPlayVideo(playState.getGroupIndex(), playState.getGroupCount());
        BCLLog.i("【BCLI-GarsaVia】", "startRealPlay end");
        realPlayView.updatePlayState(true);
    }

    private void startPlayVideo(int selectGroupIndex, int num) {
        BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo start params: selectGroupIndex="+selectGroupIndex+", num="+num);
        BCLLog.a("[startPlayVideo]-Preview Playback selectGroupIndex:" + selectGroupIndex + " num:" + num);

        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end realPlayView is null");
            return;
        }

        if(selectGroupIndex < 0){
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end selectGroupIndex<0");
            BCLLog.e("selectGroupIndex < 0");
            return;
        }

        if((num <= 0 || num > 16)){
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end num <= 0 || num > 16");
            BCLLog.e("num < =0 || num > 16");
            return;
        }

        // A new window count is pushed to the view when either the count differs or the page count
        // implied by the current screen count differs from the view's. Example: 10 channels at 4
        // windows gives ceil(2.5) = 3 pages.
        double pageIndex = realPlayView.getPage();
        double pageIndexNew = Math.ceil((double) channelList.size() / this.realPlayView.getScreenCount());
        if(num != realPlayView.getScreenCount() || pageIndex != pageIndexNew){
            realPlayView.setScreenNum(num);
        }

        // A group index past the last page falls back to the first page. Example: 10 channels with
        // num 4 gives ceil(2.5) - 1 = 2 as the last index, so an index of 3 becomes 0.
        if (selectGroupIndex > Math.ceil((double) channelList.size() / num) - 1) {
            selectGroupIndex = 0;
        }

        // If the target page is already the one showing, only focus is restored and nothing
        // scrolls.
        if(selectGroupIndex == realPlayView.getCurOration()){
            realPlayView.requestCurrentChannelFocus();
        }else{
            realPlayView.scrollVideoScreenToIndex(selectGroupIndex,false);
        }

        // Window backgrounds and channel names are set before playback starts. The stream type
        // passed to playback is derived from the window count.
        setPlaysSurfaceBgAndChannelName( false,selectGroupIndex, num);

        startPlayChannelsWithGroupIndex(selectGroupIndex, num, getStreamType(num));

        BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end");
    }

    @Override
    public void prepareForStartRealPlay() {
        BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay start");
        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay end realPlayView is null");
            return;
        }

        // Without a group id the list comes from the single device, and the admin flag is set from
        // its host. With a group id the list is rebuilt from groupChannels and any earlier content
        // is replaced.
        if (TextUtils.isEmpty(groupId)) {
            getChannelListWithDeviceId(deviceId);

            if (host != null) {
                isShareDevice(host.getStrId());
                boolean isAdmin = isAdminDevice(host.getStrId());
                realPlayView.setAdminDevice(isAdmin);
            }
        } else {
            channelList = TDDataSDK.getInstance().getAllChannelsByGroupChannels(groupChannels);
        }

        // The view's channel count is always taken from the list just built, even when that list
        // is empty.
        setChannelNum(channelList.size());
        BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay end");
    }

    private void setChannelNum(int num) {
        if(realPlayView != null){
            realPlayView.setChannelNum(num);
        }else{
            BCLLog.e("setChannelNum error realPlayView is null");
        }
    }

    @Override
    public boolean isShareDevice(String hostId) {
        BCLLog.i("【BCLI-GarsaVia】", "isShareDevice start params: hostId="+hostId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if(host == null){
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end host is null");
            return false;
        }
        // A host counts as shared when its owner id equals the fixed marker string or its share
        // flag is set. Otherwise the answer depends only on whether its bind status equals 2.
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end device is share");
            return true;
        } else {
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end result:"+host.getBindStatus());
            return host.getBindStatus() == 2;
        }
    }

    @Override
    public boolean isAdminDevice(String hostId) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        // The result is false both when no easy-device record exists for the host and when the
        // record lacks admin authority.
        return tdEasyDevice != null && tdEasyDevice.isAdminAuth();
    }

    @Override
    public void stopAllRealPlay() {
        BCLLog.i("【BCLI-GarsaVia】", "stopAllRealPlay start");
        // Players are stopped and their surfaces removed before the timer is stopped.
        stopVideoPlay(true);
        stopTimer();
        BCLLog.i("【BCLI-GarsaVia】", "stopAllRealPlay end");
    }

    /**
     * 停止播放
     */
    private void stopVideoPlay(boolean isRemoveSurface) {
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay start params: isRemoveSurface="+isRemoveSurface);
        //清除选中索引
        PlayState lastPlayState = getLastPlayState(deviceId);
        // The highlight for the last saved page is cleared before any player is stopped.
        setChanleSelect(lastPlayState.getGroupIndex(),false);
        // Every player is stopped with its surface removed. The list is emptied only at the end,
        // after the view checks are done.
        for (int i = playerArr.size() - 1; i >= 0; i--) {
            TDPlayer player = playerArr.get(i);
            String id = player == null ? "" : String.valueOf(player.getPlayerId());
            BCLLog.i("RPMRealPlayPresenter", "[stopVideoPlay]__stopRealPlay___player.getPlayerId()==" + id+"isRemoveSurface == "+isRemoveSurface);
            stopRealPlay(player, true, isRemoveSurface);
        }

        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        // If the selected window no longer has a playing player, the stream-type and
        // buffered-frame buttons are reset to the defaults for the current screen count.
        TDPlayer curPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if(null == curPlayer || !curPlayer.getPlayStatus()){
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));//设置清晰度
        }
        playerArr.clear();
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end");
    }

    /**
     * Partial stop used when changing pages. The player of the selected window is kept when it
     * already matches the new layout, and every other player is stopped and dropped.
     */
    private void stopVideoPlay(int selectGroupIndex, int num) {
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay start params: groupIndex="+selectGroupIndex+", groupCount="+num);
        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end realPlayView is null");
            return;
        }
        //清除选中索引
        PlayState lastPlayState = getLastPlayState(deviceId);
        setChanleSelect(lastPlayState.getGroupIndex(),false);

        // These starting values mean "no window to keep". With them, the keep test below never
        // matches and all players are stopped.
        String hostId = "";
        int channelID = -1;

        // This local list holds only the channels of the group being switched to and hides the
        // field of the same name.
        List<Channel> channelList = getChannelNosWithGroupIndex(selectGroupIndex, num);
        if (channelList != null && channelList.size() != 0 && realPlayView.getCurSelectedImageView() != null) {
            Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
            if(channel == null){
                BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end channel is null");
                return;
            }
            channelID = channel.getiNum();
            for (int i = 0; i < channelList.size(); i++) {
                Channel tmp = channelList.get(i);
                if (tmp != null && channelID == tmp.getiNum()) {
                    // Channel numbers can repeat across hosts, so a match also needs the same host
                    // id before the host is recorded.
                    if (!TextUtils.equals(channel.getHostId(), tmp.getHostId())) {
                        continue;
                    }
                    hostId = channel.getHostId();
                    break;
                }
            }

        }

        for (int i = playerArr.size() - 1; i >= 0; i--) {
            TDPlayer player = playerArr.get(i);
            //如果为当前选中的则只修改播放状态
            if (channelID != -1 && channelID == player.getChannelNum() && !TextUtils.isEmpty(hostId) && TextUtils.equals(hostId, player.getDeviceId())
                    //码流类型一致
                    && player.getStreamType() == getStreamType(num)
                    && player.getDecoderType() == 1) {
                Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                if(host == null){
                    BCLLog.e("host == null");
                    BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end host is null");
                    // If the kept player's host can no longer be found, the whole stop returns
                    // here. Players not yet visited stay running, and the window checks below are
                    // skipped.
                    return;
                }

                // Only P2P, ALI and P2PPRO connections report a stream connect type to the view;
                // all other types send -1.
                if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()
                        || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                        || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    realPlayView.updateChannelPlayState(player.getChannelNum(), player.getPlayStatus(), player.getStreamConnectType(mContext),player.getDeviceId());
                } else {
                    realPlayView.updateChannelPlayState(player.getChannelNum(), player.getPlayStatus(), -1,player.getDeviceId());
                }
            } else {
                String id = player ==null ? "":String.valueOf(player.getPlayerId());
                BCLLog.i("RPMRealPlayPresenter", "[stopVideoPlay]__stopRealPlay___player.getPlayerId()=="+id+"isRemoveSurface =false ");
                stopRealPlay(player, true, false);
                // Removing while walking from the end keeps the indices still to be visited valid.
                playerArr.remove(player);
            }
        }

        TDPlayer curPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        // When the selected window is idle, sound is restored from OPEN_SOUND, the stream-type
        // button is reset, and the menu buttons are disabled.
        if(null == curPlayer || !curPlayer.getPlayStatus()){
            //重置声音开关，如果是打开后才关闭的则默认重新打开现象，如果是关闭则默认关闭状态
            if(OPEN_SOUND){
                openSound(curPlayer,false);
            }else{
                closeSound(curPlayer);
            }

            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));//设置清晰度
            realPlayView.setMenuBtnEnable(false, false);//设置菜单按钮不可操作
        }

        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end");
    }

    //设置更新选择的通道
    private void setChanleSelect(int selectedGroupIndex, boolean isSelected){
        if(realPlayView == null) return;

        // Selection is always applied to the whole page using the view's current screen count.
        realPlayView.updateChannelSelectedStateWithGroupIndex(selectedGroupIndex, realPlayView.getScreenCount(), isSelected);
    }

    @Override
    public void cellDidSelected(int position) {
        BCLLog.i("【BCLI-GarsaVia】", "cellDidSelected start params: index="+position);
        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】", "cellDidSelected end realPlayView is null");
            return;
        }

        PlayState lastPlayState = getLastPlayState(deviceId);
        //播放组View和选中组View
        int groupIndex = position / realPlayView.getScreenCount();
        final int selectedGroupIndex = position / realPlayView.getScreenCount();
        final int getScreenCount = realPlayView.getScreenCount();
        final int selectedImageViewIndex = position % realPlayView.getScreenCount();

        realPlayView.setLastShowPtz(false);
        // A tap on the page that is already playing, with players running, only moves the selected
        // window. Any other tap highlights the page first, then starts it, then updates that
        // channel's PTZ and block state.
        if (lastPlayState != null && groupIndex == lastPlayState.getGroupIndex() && playerArr.size() > 0) {
            //当前通道
            realPlayView.setCurrentChannelIndexChangeWindow(selectedImageViewIndex);
        } else {
            //提前修改通道选中状态
            realPlayView.updateChannelSelectedStateWithGroupIndex(selectedGroupIndex, getScreenCount, true);
            startPlayVideo(selectedGroupIndex, getScreenCount);
            //当前通道
            changeWindowStyleAndVideoBlockState(getChannelWithIndex(position));
            realPlayView.setCurrentChannelIndexChangeWindow(selectedImageViewIndex);
        }
        BCLLog.i("【BCLI-GarsaVia】", "cellDidSelected end");
    }

    private void changeWindowStyleAndVideoBlockState(Channel channel) {
        BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState start params: channel="+channel);
        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState end realPlayView is null");
            return;
        }

        // Pop-up views are closed before any check, so they close even when the channel or host
        // turns out to be invalid.
        realPlayView.closeAllPopView();

        if (channel == null || TextUtils.isEmpty(channel.getStrId())) {
            BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState end channel == null || TextUtils.isEmpty(channel.getStrId()");
            BCLLog.e("channel == null || TextUtils.isEmpty(channel.getStrId())");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
        if(host == null){
            BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState end host is null");
            BCLLog.e("host == null");
            return;
        }

        // The host is looked up from the channel id, and its id then drives the PTZ button,
        // talk-status log, video-block and soft-shutdown updates in that order.
        reLoadEditableBean(host.getStrId(), channel.getStrId());

        TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(host.getStrId(), channel.getiNum());

        if(tdPlayer != null && realPlayView != null){
            BCLLog.i("RPMRealPlayPresenter", "[changeWindowStyleAndVideoBlockState]__tdPlayer.getTalkStatus()=="+tdPlayer.getTalkStatus());
        }

        changeVideoBlockState(host.getStrId(), channel.getStrId());

        getSoftShutDownEnable(host.getStrId(), channel);

        BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState end");
    }

    private void reLoadEditableBean(String hostId, String channelId) {
        BCLLog.i("【BCLI-GarsaVia】", "reLoadEditableBean start params: hostId="+hostId+", channelId="+channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "reLoadEditableBean end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if (TextUtils.isEmpty(channelId)) {
            BCLLog.i("【BCLI-GarsaVia】", "reLoadEditableBean end channelId is null");
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }

        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】", "reLoadEditableBean end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        // PTZ is shown by default unless the share has no PTZ permission. It is hidden again below
        // when the device supports no PTZ ability and this channel is the selected screen.
        if (checkIsShareNoPTZPermission()) {
            realPlayView.setPTZBtnVisibility(false);
        } else {
            realPlayView.setPTZBtnVisibility(true);
        }

        TDPtzAbilityInfo ptzAbilityInfo = getTDPtzAbilityInfo();
        if (ptzAbilityInfo != null) {
            boolean isAllNotSupport = realPlayView.isPTZAbilityAllNotSupport(ptzAbilityInfo);
            BCLLog.i("【BCLI-GarsaVia】", "reLoadEditableBean allNotSupport="+isAllNotSupport);
            if (isAllNotSupport) {
                if (isCurrentSelectScreen(hostId, channelId)) {
                    realPlayView.setPTZBtnVisibility(false);
                }
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "reLoadEditableBean end");
    }

    /**
     * 视频遮挡
     *
     * @param hostId
     */
    private void changeVideoBlockState(String hostId, String chirld) {
        BCLLog.i("【BCLI-GarsaVia】", "changeVideoBlockState start params: hostId="+hostId+", channelId="+chirld);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "changeVideoBlockState end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if (TextUtils.isEmpty(chirld)) {
            BCLLog.i("【BCLI-GarsaVia】", "changeVideoBlockState end channelId is null");
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if(host == null){
            BCLLog.i("【BCLI-GarsaVia】", "changeVideoBlockState end host is null");
            BCLLog.e("host == null");
            return;
        }

        List<Channel> channelList = host.getChannels();
        if(channelList == null){
            BCLLog.i("【BCLI-GarsaVia】", "changeVideoBlockState end channels is null");
            BCLLog.e("channels == null");
            return;
        }

        Channel channel = null;
        // The channel is matched by its string id within the host's own channel list. Entries that
        // are null or have no id are skipped.
        for(int i = 0; i < channelList.size(); i++){
            Channel channelTmp = channelList.get(i);
            if(channelTmp == null || TextUtils.isEmpty(channelTmp.getStrId())){
                continue;
            }
            if(channelTmp.getStrId().equals(chirld)){
                channel = channelTmp;
                break;
            }
        }

        if(channel == null){
            BCLLog.i("【BCLI-GarsaVia】", "changeVideoBlockState end channel is null");
            BCLLog.e("channel == null");
            return;
        }

        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】", "changeVideoBlockState end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        // The block state is applied only when this channel is in the selected window. Its second
        // argument is true when no player exists or the player is not playing.
        if (isCurrentSelectScreen(host.getStrId(), channel.getStrId())) {
            getVideoBlockStateFromHost(host);

            TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
            if (player != null) {
                realPlayView.setVideoBlockState(getVideoBlockOpenStateFromHost(host), !player.getPlayStatus());
            } else {
                realPlayView.setVideoBlockState(getVideoBlockOpenStateFromHost(host), true);
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "changeVideoBlockState end");
    }

}
