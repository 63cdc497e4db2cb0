/*
 * Hosts a playback view and feeds it the host id, channel number and group data read from the
 * launching intent. initVariables reads the extras, initView resolves the final host and channel
 * and wires the view, and loadData relies on both to start the view. Remote-control keys (menu,
 * back, centre or enter, and the D-pad) are mapped onto view calls. A sticky stop-play event
 * closes the screen, and a local app-leave broadcast pauses playback once the screen has resumed.
 * The view reaches the loading dialog through PBMPlayBackViewDelegate.
 */
package com.dradatro.playback.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.playbackmodule.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dradatro/playback/view/PlaybackActivity")
public class PBMPlaybackActivity extends BaseActivity implements PBMPlayBackViewDelegate {

    /**
     * The lifecycle callbacks check this for null, but onKeyDown does not.
     */
    private PBMPlaybackView pbmPlaybackView;
    private String hostId;
    /**
     * This is -1 when the intent has no "channelNumber" extra, which is later turned into channel
     * 1.
     */
    private int channelNo;
    private GroupChannel groupChannel;
    private         GroupInfo groupInfo;
    private LifecyclerBroadcastReceiver lifecyclerReceiver;
    private boolean isOnlyStorageCloud;

    @Override
    protected void addListener() {
    }

    @Override
    protected void initVariables() {
        hostId = getIntent().getStringExtra("hostId");
        channelNo = getIntent().getIntExtra("channelNumber",-1);
        // This may be null. When present, its host id and channel number replace the plain extras
        // in initView.
        groupChannel = (GroupChannel) getIntent().getSerializableExtra("groupChannel");
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        isOnlyStorageCloud = getIntent().getBooleanExtra("isOnlyStorageCloud", false);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_pbmplayback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pbmPlaybackView = (PBMPlaybackView) findViewById(R.id.pbm_playback_view);
        // Example: extras hostId "A" and channelNumber 3 with a groupChannel on channel 0 give the
        // groupChannel's host and channel 0.
        if(groupChannel != null){
            hostId = groupChannel.getHost_id();
            channelNo = groupChannel.getChannel_no();
        }
        // A missing channel (-1) falls back to 1. Channel numbers count from 0, as the channel
        // list's do, so channel 0 is kept. Other negative values pass through unchanged.
        if(channelNo == -1){
            channelNo = 1;
        }
        pbmPlaybackView.setPlayBackViewDelegate(this);
        pbmPlaybackView.setOnlyStorageCloud(isOnlyStorageCloud);
        // The screen stays on while this activity is shown. onDetach clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This is paired with the unregister in onDetach. Because the subscription is sticky, a
        // stop message posted before this point is still delivered and closes the screen straight
        // away.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        // This uses the host and channel as resolved in initView, not the raw extras.
        pbmPlaybackView.init(hostId,channelNo,groupInfo,groupChannel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(pbmPlaybackView != null){
            pbmPlaybackView.onResume();
        }
        // The app-leave listener is active only after a resume.
        registerLifecycler();
    }

    @Override
    protected void onDetach() {
        if(pbmPlaybackView != null){
            // Playback is torn down before the screen flag and listeners are released.
            pbmPlaybackView.onDestroy();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        unRegisterLifecycler();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收到停止视频消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage noticeStopPlayVideoMessage) {
        finish();
    }

    /**
     * 注册后台监听
     */
    private void registerLifecycler() {
        // One receiver instance is reused so that unRegisterLifecycler removes the same object
        // that was registered here.
        if (lifecyclerReceiver != null) {
            return;
        }
        lifecyclerReceiver = new LifecyclerBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // This action string must match the sender's exactly, or the pause never fires.
        filter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        LocalBroadcastManager.getInstance(this).registerReceiver(lifecyclerReceiver, filter);
    }

    /**
     * 取消注册后台监听
     */
    private void unRegisterLifecycler() {
        // If onResume never ran, there is nothing to unregister, so the code only logs.
        if (lifecyclerReceiver == null) {
            BCLLog.e("lifecyclerReceiver == null");
            return;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(lifecyclerReceiver);
    }

    /**
     * 后台监听广播
     */
    private class LifecyclerBroadcastReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if (pbmPlaybackView != null) {
                    // The menu is closed before pausing so it is not left open over the paused
                    // video.
                    if (pbmPlaybackView.getMenuState()) {
                        pbmPlaybackView.hidePlayBackMemu();
                    }
                    pbmPlaybackView.onPause();
                }
            }

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens the playback menu, hides the horizontal menus, and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            pbmPlaybackView.showPlayBackMemu();
            pbmPlaybackView.hideHorMenus(true);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press only closes an open menu. Otherwise the view is told about the
            // back press and the activity finishes.
            if (pbmPlaybackView.getMenuState()) {
                pbmPlaybackView.hidePlayBackMemu();
                return true;
            } else {
                pbmPlaybackView.onClickBack();
                finish();
                return true;
            }
        }

        // play state 2: playing
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // Centre or enter pauses only in play state 2. In any other state the key falls
            // through to the default handling.
            if (pbmPlaybackView.getPlayState() == 2) {
                pbmPlaybackView.onClickPause();
                return true;
            }
        }
        // error states 8 and 16 suppress the top and bottom bars
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Any D-pad key brings back the top and bottom bars, except in error states 8 and 16,
            // where the key goes to super.
            int errorCodeState = pbmPlaybackView.getErrorCodeState();
            if (errorCodeState != 8
                    && errorCodeState != 16) {
                pbmPlaybackView.showTopAndBottomView();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (pbmPlaybackView != null) {
                // Focus goes back to the view only while it is playing (state 2).
                if (pbmPlaybackView.getPlayState() == 2) {
                    pbmPlaybackView.requestFocus();
                }
            }
        }
    }

    private void showMenu() {
        if (pbmPlaybackView != null) {
            pbmPlaybackView.showPlayBackMemu();
        }
    }

    /**
     * These delegate methods forward to BaseActivity's own progress-dialog helpers.
     */
    @Override
    public LoadingDialog getProgressDialog() {
        return this.getLoadingDialog();
    }

    @Override
    public void setDialogContent(String message) {
        setProgressDialogContent(message);
    }

    @Override
    public void hidedenDialog() {
        hiddenProgressDialog();
    }

    @Override
    public void showProgressDialog() {
        showMyProgressDialog();
    }
}
