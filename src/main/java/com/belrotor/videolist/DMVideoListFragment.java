/*
 * Shows one group of video items (a device group or a favorites group) as a horizontal list, with
 * an empty state when there is nothing to show, and turns item clicks into live view, low-power
 * turn-on or cloud playback. The same videoUiObjList instance is handed to the presenter and the
 * adapter, so group changes refill it in place and then notify the adapter. A click on a host that
 * presenter.needTurnOn flags calls presenter.turnOn instead of navigating. sendPowerOnMsg
 * schedules a 20-second fallback query, a work-state event with state 0 cancels it, and
 * turnOnSuccess opens the player when the presenter marks the power-on as clicked.
 * mFocusedPosition carries the last focused item between clicks, adapter focus callbacks and D-pad
 * handling.
 */
package com.belrotor.videolist;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.popupwindow.CWCommonDialog;
import com.pellarel.popupwindow.CWCommonListDialog;
import com.pellarel.popupwindow.CWCommonLoadingDialog;
import com.pellarel.view.TVEventTextView;
import com.belrotor.mvp.modle.VideoGroupObj;
import com.belrotor.mvp.modle.VideoUiObj;
import com.belrotor.videolist.view.CustomHorizontalGridView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.mobile.commonlibrary.business.authModule.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.CheckResult;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.devicemodule.R;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DMVideoListFragment extends BaseFragment implements DMVideoListContract.View {

    private TextView tvEmpty;
    AppCompatImageView ivEmpty;
    AppCompatImageView ivMask;
    AppCompatImageView ivMaskRight;
    CustomHorizontalGridView rvVideos;
    /**
     * 收藏组的数量
     */
    TVEventTextView tvChannelNum;

    DMVideoListPresenter presenter;
    /**
     * Shared by reference with the presenter and the adapter; it is only cleared and refilled,
     * never reassigned, so all three keep seeing the same items.
     */
    List<VideoUiObj> videoUiObjList = new ArrayList<>();

    VideoGroupObj videoGroupObj;// 用于缓存当前分组UI数据，用于更新数据

    DMVideoListAdapter videoListAdapter;
    SpaceItemDecoration largeSpace = new SpaceItemDecoration(true);
    /**
     * The two playback dialogs are rebuilt each time they are shown, after any earlier one is
     * dismissed; the power-on dialog is created once and reused.
     */
    private CWCommonLoadingDialog powerOnWaitingDialog;
    private BasePopupView seePlaybackDialog;
    private BasePopupView channelToPlaybackDialog;

    /**
     * Accepts null. Before initView runs, rvVideos and the adapter are null, so only the list is
     * filled and setData returns early. With a null group the old list contents stay, but setData
     * shows the empty state because the group check fails.
     */
    public void setUiData(VideoGroupObj videoGroupObj) {
        this.videoGroupObj = videoGroupObj;
        if (videoGroupObj != null) {
            BCLLog.i("dvpdata", "setUiData.name=" + videoGroupObj.getGroupName());
            List<VideoUiObj> tmpList = videoGroupObj.getVideoUiObjList();
            // The group must return a non-null list, since size() is called on it directly.
            BCLLog.i("dvpdata", "setUiData.list=" + tmpList.size());
            videoUiObjList.clear();
            videoUiObjList.addAll(tmpList);
            setData();
            if (videoListAdapter != null) {
                videoListAdapter.notifyDataSetChanged();
            }
        } else {
            setData();
        }
        // Focus memory is reset so that D-pad down on a new group lands on its first item.
        mFocusedPosition = 0;
        if (rvVideos != null) {
            rvVideos.scrollToPosition(0);
        }
    }

    /**
     * position indexes videoUiObjList, the list the adapter draws; does nothing before initView
     * has built the adapter.
     */
    public void updateOneItem(int position) {
        if (videoListAdapter != null) {
            videoListAdapter.notifyItemChanged(position);
        }
    }

    @Override
    protected void initVariables() {
        // Refills the shared list from any group already cached; it clears first, so a repeat call
        // does not duplicate items.
        if (videoGroupObj != null) {
            List<VideoUiObj> tmpList = videoGroupObj.getVideoUiObjList();
            videoUiObjList.clear();
            videoUiObjList.addAll(tmpList);
        }
    }

    @Override
    protected void initPresenter() {
        // The presenter receives the same list reference, so indexes it returns
        // (getHostPositionById) match videoUiObjList and the adapter.
        presenter = new DMVideoListPresenter(this, videoUiObjList);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.dm_video_list_fragment;
    }

    @Override
    protected void initView(View view) {
        ivEmpty = view.findViewById(R.id.iv_empty);
        tvEmpty = view.findViewById(R.id.tv_empty);
        tvEmpty.setText(AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.dm_add_device_hint)));
        ivMask = view.findViewById(R.id.iv_mask_view);
        ivMaskRight = view.findViewById(R.id.iv_mask_view_right);
        GlideUtils.loadImage(getContext(), R.drawable.dm_mask, ivMask);
        GlideUtils.loadImage(getContext(), R.drawable.dm_mask, ivMaskRight);
        tvChannelNum = view.findViewById(R.id.tv_favorite_channel_num);
        rvVideos = (CustomHorizontalGridView) view.findViewById(R.id.rv_videos);
        // Returning false stops RecyclerView from scrolling on its own when a child gains focus or
        // asks for a rectangle, so focus moves do not shift the list by themselves.
        rvVideos.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
                return false;
            }
        });
        rvVideos.addItemDecoration(largeSpace);
        videoListAdapter = new DMVideoListAdapter(rvVideos, videoUiObjList);
        // Keeps mFocusedPosition in step with adapter focus, so onKEYCODE_DPAD_DOWN can return to
        // the last focused item.
        videoListAdapter.setOnFocusItemChangeListener(new DMVideoListAdapter.OnVideoListFocusListener() {
            @Override
            public void onFocusChange(int position, boolean hasFocus) {
                mFocusedPosition = position;
            }
        });
        rvVideos.setAdapter(videoListAdapter);
    }

    /**
     * The list is shown only when a group is cached and the list is non-empty; the counter appears
     * only for a favorites group whose count is above zero. Example: a favorites group with count
     * 3 and three items shows the list and the counter; a device group with no items shows the
     * empty image and text and hides the counter.
     */
    private void setData() {
        // All views are bound in initView, so before that there is nothing to update.
        if (rvVideos == null) return;

        if (videoGroupObj != null && videoUiObjList != null && !videoUiObjList.isEmpty()) {
            ivEmpty.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
            rvVideos.setVisibility(View.VISIBLE);
            if (videoGroupObj != null && videoGroupObj.isFavoriteGroup() && videoGroupObj.getCount() > 0) {
                tvChannelNum.setVisibility(View.VISIBLE);
                tvChannelNum.setText(BCLStringUtils.getString(R.string.dm_device_item_number, videoGroupObj.getCount()));
            } else {
                tvChannelNum.setVisibility(View.GONE);
            }
        } else {
            ivEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(getContext(), R.drawable.dm_device_empt, ivEmpty);
            rvVideos.setVisibility(View.GONE);
            tvChannelNum.setVisibility(View.GONE);
        }
    }

    /**
     * 获取焦点
     */
    public boolean onKEYCODE_DPAD_UP() {
        // Returns true whenever tvChannelNum is bound, whatever its visibility, so the key is
        // reported as handled even when the counter is hidden.
        if (tvChannelNum != null) {
            if (!tvChannelNum.hasFocus()) {
                tvChannelNum.requestFocus();
            }
            return true;
        }
        return false;
    }

    /**
     * 列表获取焦点
     */
    public boolean onKEYCODE_DPAD_DOWN() {
        // Returns false when the list is hidden or unbound, leaving the key to the caller.
        if (rvVideos != null && rvVideos.getVisibility() == View.VISIBLE) {
            if (!rvVideos.hasFocus()) {
                if (rvVideos.getLayoutManager() != null) {
                    // If the remembered item has no laid-out view, this press only scrolls to it;
                    // focus is not moved in that branch.
                    View view = rvVideos.getLayoutManager().findViewByPosition(mFocusedPosition);
                    if (view != null) {
                        view.requestFocus();
                    } else {
                        rvVideos.scrollToPosition(mFocusedPosition);
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected void addListener() {
        // Must run after initView, since it uses videoListAdapter and tvChannelNum; the matching
        // unregister is in onMyDetach, and registering the same subscriber twice makes EventBus
        // throw.
        EventBus.getDefault().register(this);
        videoListAdapter.setOnItemClickListener(new DMVideoListAdapter.OnItemClickListener() {
            @Override
            public void onclick(VideoUiObj videoUiObj, int position) {
                // Focus is recorded before the null check, so even a null item updates the
                // remembered position.
                mFocusedPosition = position;// 设置焦点
                if (videoUiObj == null) return;
                // Type 0 items carry a Host; every other type carries a favorite Channel.
                if (videoUiObj.getType() == 0) {
                    if (videoUiObj.getHost() != null && videoUiObj.getHost().getConnectStatus() == 1) {
                        // 低功耗打开播放
                        if (presenter != null && presenter.needTurnOn(videoUiObj.getHost().getStrId())) {
                            StatisticManager.getInstance().onEvent(context, "DM", "key_dm_onclick", "value_dm_low_power_on");
                            presenter.turnOn(videoUiObj.getHost().getStrId());
                        } else {
                            gotoPlayActivity(videoUiObj);
                            StatisticManager.getInstance().onEvent(context, "DM", "key_dm_onclick", "value_dm_device_preview");
                        }
                    } else if (videoUiObj.getHost() != null && PayCloudUtils.isDeviceSupportCloud(videoUiObj.getHost(), false)) {
                        showSeeCloudPlaybackTip(videoUiObj.getHost());
                    } else {
                        Toast.makeText(getContext(), BCLStringUtils.getString(R.string.dm_device_offline), Toast.LENGTH_SHORT).show();
                    }
                } else {// 收藏
                    if (videoUiObj.getChannel() != null) {
                        // Placeholder items are recognised only by a display name equal to the
                        // localised not-exist string, so the match depends on that resource text.
                        if (BCLStringUtils.getString(R.string.dm_device_not_exist).equals(videoUiObj.getName())) {
                            // 不存在的设备，需要给出提示
                            Toast.makeText(getContext(), BCLStringUtils.getString(R.string.dm_device_not_exist), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 低功耗打开播放
                        if (presenter != null && presenter.needTurnOn(videoUiObj.getChannel().getHost_id())) {
                            StatisticManager.getInstance().onEvent(context, "DM", "key_dm_onclick", "value_dm_low_power_on");
                            presenter.turnOn(videoUiObj.getChannel().getHost_id());
                        } else {
                            gotoPlayActivity(videoUiObj);
                            StatisticManager.getInstance().onEvent(context, "DM", "key_dm_onclick", "value_dm_favorites_preview");
                        }
                    }
                }
            }
        });

        tvChannelNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 首先判断是否至少有一个可用
                boolean canPlay = false;
                // The whole group is playable if any item's name differs from the not-exist text.
                // Example: three items, two placeholders and one real channel, gives canPlay true.
                if (videoGroupObj != null && videoGroupObj.isFavoriteGroup() && videoGroupObj.getCount() > 0) {
                    Iterator<VideoUiObj> iterator = videoGroupObj.getVideoUiObjList().iterator();
                    while (iterator.hasNext()) {
                        VideoUiObj uiObj = iterator.next();
                        if (!BCLStringUtils.getString(R.string.dm_device_not_exist).equals(uiObj.getName())) {
                            canPlay = true;
                            break;
                        }
                    }
                }
                // 跳转到收藏播放窗口
                if (canPlay) {
                    // Only the group info is passed here; a single favorite click in
                    // gotoPlayActivity also passes its channel.
                    ARouter.getInstance().build("/garsavia/RPMRealPlayActivity")
                            .withSerializable("groupInfo", videoGroupObj.getGroupInfo())
                            .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                            .navigation(context);
                    StatisticManager.getInstance().onEvent(context, "DM", "key_dm_onclick", "value_dm_favorites_group_preview");
                } else {
                    Toast.makeText(getContext(), BCLStringUtils.getString(R.string.dm_no_device), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 提示用户可以查看云录像，因为目前设备处于下线状态
    private void showSeeCloudPlaybackTip(final Host host) {
        // The null check runs first, so a null host logs and leaves any open prompt untouched.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // Closing the previous prompt first keeps at most one prompt on screen.
        dismissCloudPlaybackTip();
        seePlaybackDialog = new XPopup.Builder(context).autoFocusEditText(false).autoOpenSoftInput(false)
                .asCustom(
                        new CWCommonDialog(context).setTitleText(BCLStringUtils.getString(R.string.dm_offline_see_cloud_tip)).setDelegate(
                                new CWCommonDialog.CWCommonDialogDelegate() {
                                    @Override
                                    public void onClickConfirm() {
                                        seePlaybackDialog.dismiss();
                                        // 进入回放界面
                                        List<Channel> channels = host.getChannels();
                                        // More than one channel opens the channel picker; zero,
                                        // one or a null list goes straight to the first channel.
                                        if (channels != null && channels.size() > 1) {
                                            showSelectChannelToPlayback(host, channels);
                                        } else {
                                            // 1路的时候，直接进入回放界面
                                            // 权限检查
                                            AuMCheckAuthParam param = new AuMCheckAuthParam();
                                            // Same permission check as the picker path, but with
                                            // the first channel (channels count from 0).
                                            param.setAuMAuthType(2);
                                            param.setiChannelNo(0);
                                            param.setStrHostId(host.getStrId());
                                            AuMAuthProvider auMAuthProvider = getAuMAuthProvider();
                                            CheckResult result = null;
                                            // Only an explicit denial blocks playback; a missing
                                            // provider or a null result lets navigation go ahead.
                                            if (auMAuthProvider != null) {
                                                result = auMAuthProvider.checkAuthWithParam(param, context);
                                            }
                                            if (result != null && !result.isCan()) {
                                                ToastUtils.showShort(result.getMessage());
                                                BCLLog.a("[onClicPlayBack]-No permission:" + result.getMessage());
                                                return;
                                            }
                                            // isOnlyStorageCloud is true because the host is not
                                            // connected and only cloud recordings are requested.
                                            ARouter.getInstance().build("/dradatro/playback/view/PlaybackActivity")//
                                                    .withString("hostId", host.getStrId())//
                                                    .withInt("channelNumber", 0)//
                                                    .withBoolean("isOnlyStorageCloud", true)//
                                                    .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)//
                                                    .navigation(context);
                                        }
                                    }

                                    @Override
                                    public void onClickCancel() {
                                        seePlaybackDialog.dismiss();
                                    }
                                }));
        seePlaybackDialog.show();
    }

    /**
     * Resolves the auth service by its route path; callers null-check the result before use.
     */
    private AuMAuthProvider getAuMAuthProvider() {
        return ((AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation());
    }

    // 列表选择通道回放
    private void showSelectChannelToPlayback(final Host host, List<Channel> channels) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        // Logs and returns without showing a picker when there are no channels.
        if (channels == null) {
            BCLLog.e("channels == null");
            return;
        }

        // Any open picker is dismissed before a new one replaces the field.
        dismissSelectChannelToPlaybackTip();
        channelToPlaybackDialog = new XPopup.Builder(context).autoFocusEditText(false).autoOpenSoftInput(false)
                .asCustom(new CWCommonListDialog(context).setTitleText(BCLStringUtils.getString(R.string.dm_select_channel)).setItemList(channels)
                        .setDelegate(new CWCommonListDialog.CWCommonListDialogDelegate() {
                            @Override
                            public void onItemClick(Channel channel) {
                                if (channel == null) return;
                                // 权限检查
                                AuMCheckAuthParam param = new AuMCheckAuthParam();
                                param.setAuMAuthType(2);
                                // The picked channel's own number is used for both the permission
                                // check and the route.
                                param.setiChannelNo(channel.getiNum());
                                param.setStrHostId(host.getStrId());
                                AuMAuthProvider auMAuthProvider = getAuMAuthProvider();
                                CheckResult result = null;
                                if (auMAuthProvider != null) {
                                    result = auMAuthProvider.checkAuthWithParam(param, context);
                                }
                                if (result != null && !result.isCan()) {
                                    ToastUtils.showShort(result.getMessage());
                                    BCLLog.a("[onClicPlayBack]-No permission:" + result.getMessage());
                                    return;
                                }
                                ARouter.getInstance().build("/dradatro/playback/view/PlaybackActivity")//
                                        .withString("hostId", host.getStrId())//
                                        .withInt("channelNumber", channel.getiNum())//
                                        .withBoolean("isOnlyStorageCloud", true)//
                                        .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)//
                                        .navigation(context);
                            }
                        }));
        channelToPlaybackDialog.show();
    }

    // 关闭列表选择通道回放
    private void dismissSelectChannelToPlaybackTip() {
        if (channelToPlaybackDialog != null) {
            channelToPlaybackDialog.dismiss();
        }
    }

    // 关闭云录像提示窗口
    private void dismissCloudPlaybackTip() {
        if (seePlaybackDialog != null) {
            seePlaybackDialog.dismiss();
        }
    }

    private void gotoPlayActivity(VideoUiObj videoUiObj) {
        // Type 0 sends the Host; otherwise the channel is sent with the cached group info, so
        // videoGroupObj must be set for favorite items.
        if (videoUiObj.getType() == 0) {
            Host host = videoUiObj.getHost();
            ARouter.getInstance().build("/garsavia/RPMRealPlayActivity").withSerializable("host", host)
                    .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM).navigation(context);
        } else {
            ARouter.getInstance().build("/garsavia/RPMRealPlayActivity").withSerializable("groupChannel", videoUiObj.getChannel())
                    .withSerializable("groupInfo", videoGroupObj.getGroupInfo())
                    .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM).navigation(context);
        }

    }

    /**
     * Message id for the fallback query sent after the power-on timeout.
     */
    public static final int MSG_NO_REVICE_POWERON = 7;
    /**
     * Handler(Callback) binds to the looper of the thread that creates the fragment, so timeouts
     * are delivered there.
     */
    private Handler workStateHandler = new Handler(new DealWorkStateHandler());

    private class DealWorkStateHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            int what = message.what;
            switch (what) {
                case MSG_NO_REVICE_POWERON:
                    // No work-state event cancelled the message within the delay, so the host's
                    // state is queried directly; obj holds the host id set in sendPowerOnMsg.
                    String hostId = (String) message.obj;
                    if (presenter != null) {
                        // 获取设备的低功耗状态
                        presenter.getSoftShutDownState(hostId);
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    }

    @Override
    protected void onMyDetach() {
        // Pairs with the register call in addListener.
        EventBus.getDefault().unregister(this);
        if (workStateHandler != null) workStateHandler.removeMessages(MSG_NO_REVICE_POWERON, null);
    }

    /**
     * 存储当前处于焦点的position
     */
    int mFocusedPosition = 0;

    public boolean isChannelNumFocus() {
        return tvChannelNum != null && tvChannelNum.hasFocus();
    }

    public boolean isFocusChildLeft() {
        // True when focus is on the first item or on the counter view.
        return mFocusedPosition == 0 || isChannelNumFocus();
    }

    public void setVideoItemSpace(boolean sideSpace) {
    }

    // 设备状态改变
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage deviceWorkStateMessage) {
        // Events that arrive before the presenter exists are dropped.
        if (deviceWorkStateMessage == null || presenter == null) return;
        final String hostId = deviceWorkStateMessage.getDeviceSn();
        int state = deviceWorkStateMessage.getState();
        int hostPosition = presenter.getHostPositionById(hostId);
        // -1 means the host is not in this group's list, so events for other hosts are ignored.
        if (hostPosition == -1) return;
        if (state == 1) {
            BCLLog.e("deviceWorkStateChange", "workstate=" + state);
        } else if (state == 0) {
            BCLLog.e("deviceWorkStateChange", "workstate=" + state);
            // A null object makes removeMessages drop every pending timeout message, whatever host
            // id it carries.
            if (workStateHandler != null) workStateHandler.removeMessages(MSG_NO_REVICE_POWERON, null);
            String powerOnHostId = presenter.getTurnOnHostId();
            // Only the host the presenter is currently turning on completes the power-on flow.
            if (powerOnHostId != null && powerOnHostId.equals(hostId)) {
                turnOnSuccess(hostId);
            }
            // Redraws the host's item so it reflects the new state.
            updateOneItem(hostPosition);
        } else if (state == 2) {
            BCLLog.e("deviceWorkStateChange", "workstate=" + state);
            updateOneItem(hostPosition);
        }
    }

    @Override
    public void turnOnSuccess(String hostId) {
        if (presenter == null) {
            BCLLog.e("turnOnSuccess presenter is null");
            return;
        }
        // Calls for any host other than the one being turned on are ignored, which guards against
        // stale or duplicate calls.
        String powerOpenHostId = presenter.getTurnOnHostId();
        if (powerOpenHostId != null && powerOpenHostId.equals(hostId)) {
            hidePowerOnWaitingDialog();
            hiddenProgressDialog();
            // The player opens only when the presenter marks the power-on as started by a click;
            // the flag is cleared afterwards, so a repeat call does not open it twice.
            if (presenter.isClickPowerOn()) {
                int position = presenter.getHostPositionById(hostId);
                if (position == -1) return;
                // The presenter's position indexes the shared list, so it addresses the same item
                // the adapter shows.
                gotoPlayActivity(videoUiObjList.get(position));
                presenter.setClickPowerOn(false);
            }
        }
    }

    @Override
    public void showPowerOnWaitingDialog() {
        // Built lazily and kept, so repeated turn-ons reuse one dialog instance.
        if (powerOnWaitingDialog == null) {
            powerOnWaitingDialog = (CWCommonLoadingDialog) new XPopup.Builder(getContext()).asCustom(
                    new CWCommonLoadingDialog(getContext()).setTitleInfoText(BCLStringUtils.getString(R.string.rpm_power_on_syncing)));
        }

        powerOnWaitingDialog.show();
    }

    @Override
    public void hidePowerOnWaitingDialog() {
        if (powerOnWaitingDialog != null) {
            powerOnWaitingDialog.dismiss();
        }
    }

    @Override
    public void sendPowerOnMsg(String hostId) {
        if (workStateHandler == null) return;
        Message msg = new Message();
        msg.what = MSG_NO_REVICE_POWERON;
        // The host id rides in obj so the handler knows which host to query.
        msg.obj = hostId;
        // 超时未收到开机状态时，主动查询
        workStateHandler.sendMessageDelayed(msg, 20000L);
    }

    @Override
    protected void loadData() {

    }
}
