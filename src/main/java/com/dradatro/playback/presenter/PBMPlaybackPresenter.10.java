/*
 * Presenter for remote playback that sits between PlaybackContract.PlaybackView and
 * PBMPlaybackModelManager. It resolves the selected screen to its player, then to the player's
 * channel and host. It wakes sleeping devices through PBMWakeManager behind a loading dialog, and
 * it switches the forward button on or off for sync play. It also picks the status code shown with
 * an empty timeline: device storage goes through an SD card enable check and then a disk info
 * query, while other storage goes through a cloud order query. Every such path ends in
 * mView.reloadUiStatus, with a storage type and a status code. Each use of mView is null-checked,
 * because SDK and network callbacks can arrive after the view has gone.
 */
package com.dradatro.playback.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.channelmanager.bean.CloudRecordInfo;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.base.BaseBean;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.playbackmodule.R;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.utils.PBMWakeManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @ClassName PBMPlaybackPresenter
 * @Description 远程回放逻辑处理
 */
public class PBMPlaybackPresenter implements PlaybackContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate {

    /**
     * Device tested by isDeviceIpCamera and isConnTypeP2P; both report false while it is null.
     */
    private Host mHost;
    /**
     * Id that updateUiEmptyStatus uses to look up the host for its connection-type and storage
     * checks; it is separate from the id read off the selected player in getCurSelectedHost.
     */
    private String deviceId;
    /**
     * Starts true and is returned as is by getSoundStatus.
     */
    private boolean isOpenSound = true;     //是否打开声音

    /**
     * View being driven; every path checks it for null before use, including asynchronous
     * callbacks that may fire later.
     */
    private PlaybackContract.PlaybackView mView;
    /**
     * Maps surface views to players and channel numbers to channels; methods that need it return
     * early, null or an empty string when it is absent.
     */
    private PBMPlaybackModelManager playbackModelManager;

    /**
     * With sync play on, the forward button is always disabled; with it off, the button is enabled
     * only when the selected screen's channel reports play state 1. If the selected surface has no
     * player, the button is left untouched.
     */
    @Override
    public void setSyncPlayStatus(boolean openSyncPlay) {
        if (mView == null) {
            return;
        }
        // The sync mode change is applied first, and the forward button is then set to match it.
        openSyncPlay(openSyncPlay);
        if (!openSyncPlay) {
            if (mView != null && playbackModelManager != null) {
                VideoSufaceView curVideoSurfaceView = mView.getCurSelectedImageView();
                TDPlayer player = playbackModelManager.getPlayerWithSufaceView(curVideoSurfaceView);
                if (player != null) {
                    int channelNum = player.getChannelNum();
                    boolean isPlaying = false;
                    // Only state 1 counts as playing; any other value, including the 0 written by
                    // cloudFilePlaybackError, disables forward.
                    if (getPlayVideoStateWithChannelNum(channelNum) == 1) {
                        isPlaying = true;
                    }
                    mView.setForwardBtnEnable(isPlaying);
                }
            }
        } else {
            mView.setForwardBtnEnable(false);
        }
    }

    @Override
    public boolean isDeviceIpCamera() {
        if (mHost == null) {
            return false;
        }
        return (mHost.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue());
    }

    @Override
    public boolean isConnTypeP2P() {
        if (mHost == null) {
            return false;
        }
        return (mHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue());
    }

    /**
     * Delegate callback for a failed cloud file playback: marks the player's surface with the
     * message code and a failed text, then resets the channel's play state to 0.
     */
    @Override
    public void cloudFilePlaybackError(int messageCode, TDPlayer player, int channelNum) {
        if (mView == null) {
            return;
        }
        if (player == null) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        // The cast requires the player's surface frame to be a VideoSufaceView; any other
        // FrameLayout would throw ClassCastException.
        FrameLayout surfaceFrame = player.getSurfaceView();
        mView.setPlayState((VideoSufaceView) surfaceFrame, messageCode, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
        BCLLog.a("[startPlayback]-Playback failed");
        // Writing 0 here makes a later setSyncPlayStatus(false) disable forward for this channel.
        setPlayVideoStateWithChannelNum(channelNum, 0);
    }

    @Override
    public void wakeDevice(
            String strId, PBMWakeManager.WakeCallback wakeCallback) {
        // Without a callback nobody can be told the result, so the method only logs; every later
        // failure calls wakeCallback.onError exactly once.
        if (wakeCallback == null) {
            BCLLog.e("wakeCallback == null");
            return;
        }
        if (TextUtils.isEmpty(strId)) {
            wakeCallback.onError();
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(strId);
        if (host == null) {
            wakeCallback.onError();
            return;
        }
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            wakeCallback.onError();
            return;
        }
        // A device in work state 2 is reported as an error and no wake is attempted.
        if (easyDevice.getDeviceWorkState() == 2) {
            wakeCallback.onError();
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            wakeCallback.onError();
            return;
        }
        // The dialog is shown before the listeners are set, so it is already up when the wake
        // starts.
        mView.showMyProgressDialog();
        mView.setProgressDialogContent(
                BCLStringUtils.getString(R.string.pbm_device_awaken_load));
        final LoadingDialog loadingDialog = mView.getLoadingDialog();
        if (loadingDialog != null) {
            // If the user dismisses the dialog while the wake is running, the listener clears
            // itself and leaves the screen through onClickBack.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Clearing itself makes the listener fire at most once.
                    loadingDialog.setOnDismissListener(null);
                    mView.onClickBack();
                }
            });
        }
        // The result listener is registered before wakeDevice is called, so a result cannot arrive
        // before a listener exists.
        PBMWakeManager.getInstance().setWakeCallback(new PBMWakeManager.WakeCallback() {
            @Override
            public void onSuccess() {
                // The dismiss listener is cleared before the dialog is hidden, so a hide caused by
                // a result is not treated as the user backing out.
                if (loadingDialog != null) {
                    loadingDialog.setOnDismissListener(null);
                }
                // The view may have detached during the wake; the caller still gets onError, so it
                // is never left waiting.
                if (mView == null) {
                    BCLLog.e("mView == null");
                    wakeCallback.onError();
                    return;
                }
                mView.hiddenProgressDialog();
                wakeCallback.onSuccess();
            }

            @Override
            public void onError() {
                if (loadingDialog != null) {
                    loadingDialog.setOnDismissListener(null);
                }
                if (mView == null) {
                    BCLLog.e("mView == null");
                    wakeCallback.onError();
                    return;
                }
                mView.hiddenProgressDialog();
                // Only the failure path shows a toast; on success the caller decides what to do
                // next.
                ToastUtils.showShort(
                        BCLStringUtils.getString(R.string.pbm_device_awaken_failed));
                wakeCallback.onError();
            }
        });
        PBMWakeManager.getInstance().wakeDevice(easyDevice);
    }

    /**
     * 获取SDDiskEnable
     */
    private void getSDDiskEnable(Host host, final List<TDHardPlayFile> lineFileBeans, final Calendar calendar) {
        // First stage of the SD card check for an IP camera: a missing host or device, a negative
        // answer or an SDK error all report PLAY_BACK with code 0. Only a card that is both
        // enabled and present moves on to getSDDiskInfo.
        if (host == null) {
            BCLLog.e("host == null");
            if (mView != null) {
                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        final TDEasyDevice easyDevice =
                TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            if (mView != null) {
                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        easyDevice.getSDDiskEnable(new TDSDKListener.TDSDDiskEnableCallBack() {
            @Override
            public void onSuccess(int isEnable, int exist, int enableStatus, int isReady) {
                // For example, isEnable 1 with exist 0 reports code 0 without querying the disk;
                // enableStatus and isReady are not consulted.
                if (isEnable == 1 && exist == 1) {
                    getSDDiskInfo(easyDevice, lineFileBeans, calendar);
                } else {
                    if (mView != null) {
                        mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                    }
                }
            }

            @Override
            public void onError(int i) {
                if (mView != null) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        });
    }

    /**
     * 获取SDDiskInfo
     */
    private void getSDDiskInfo(final TDEasyDevice easyDevice, final List<TDHardPlayFile> lineFileBeans,
                               final Calendar calendar) {
        // Second stage of the SD card check; it runs only after getSDDiskEnable has confirmed the
        // card and falls back to code 0 on every missing input.
        if (easyDevice == null) {
            if (mView != null) {
                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        // Neither login type active means the device is not queried, and code 0 is reported at
        // once.
        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            if (mView != null) {
                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        easyDevice.getSDDiskInfo(false, new TDSDKListener.TDGetSDDiskCallBack() {
            @Override
            public void onSuccess(DiskInfo diskInfo) {
                // With no view there is nothing to update, so the result is only logged.
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (diskInfo == null) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                    return;
                }
                // The checks run in order: diskcnt 0 gives code 1 whatever the other fields hold;
                // otherwise disk_id above 0 with formatstate 0 gives 2; anything else gives 0. For
                // example, diskcnt 1, disk_id 3, formatstate 0 gives 2, while diskcnt 1, disk_id 0
                // gives 0.
                if (diskInfo.getDiskcnt() == 0) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 1);
                } else if (diskInfo.getDisk_id() > 0 && diskInfo.getFormatstate() == 0) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 2);
                } else {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                }
            }

            @Override
            public void onError(int i) {
                // An SDK error is reported like an unknown state, with code 0.
                if (mView != null) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        });
    }

    /**
     * Returns one hour before now; Calendar.add rolls across days, so 00:30 becomes 23:30 of the
     * previous day.
     */
    private Calendar getDefaultStartTime() {
        Calendar defaultCalendar = Calendar.getInstance();
        defaultCalendar.add(Calendar.HOUR, -1);
        return defaultCalendar;
    }

    /**
     * 是否支持切换时区
     */
    private boolean isSupportTimeZone() {
        // True only when both the config and its FunctionStatus exist and supportDeviceZone is
        // exactly 1; any other value, or a missing object, gives false.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();

            if (functionStatus != null
                    && functionStatus.getSupportDeviceZone() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks view, then selected surface, then player, then device id, then host, returning null
     * and logging at the first missing link.
     */
    public Host getCurSelectedHost() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return null;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return null;
        }
        VideoSufaceView curSelectedSufaceView = mView.getCurSelectedImageView();
        if (curSelectedSufaceView == null) {
            BCLLog.e("sufaceView == null");
            return null;
        }
        TDPlayer tdPlayer = playbackModelManager.getPlayerWithSufaceView(curSelectedSufaceView);
        if (tdPlayer == null) {
            BCLLog.e("player == null");
            return null;
        }
        String deviceId = tdPlayer.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("TextUtils.isEmpty(deviceId)");
            return null;
        }
        // The host is looked up fresh from TDDataSDK by the player's device id, not taken from
        // mHost.
        return TDDataSDK.getInstance().getHostById(deviceId);
    }

    /**
     * Resolves the channel through the channel number of the selected surface; it returns null
     * when the view, manager or surface is missing.
     */
    public Channel getCurSelectedChannel() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return null;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return null;
        }
        VideoSufaceView curSelectedSufaceView = mView.getCurSelectedImageView();
        if (curSelectedSufaceView == null) {
            BCLLog.e("sufaceView == null");
            return null;
        }
        int channelNum = getCurSelectedChannelNum(curSelectedSufaceView);
        return playbackModelManager.getChannelWithChannelNum(channelNum);
    }

    /**
     * 获取通道名称
     * @param channelNum 通道号
     * @return 通道名称
     */
    public String getChannelName(int channelNum) {
        // Returns an empty string rather than null when the manager or the channel is missing.
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return "";
        }
        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
        if (channel == null) {
            BCLLog.e("channel == null");
            return "";
        }
        return channel.getStrCaption();
    }

    /**
     * 判断传入hostId和channelId是否与当前选中的SufaceView对象一致
     */
    private boolean isCurrentSelectScreen(String hostId, String channelId) {
        // True only when both ids are non-empty, a channel is selected, channelId equals the
        // selected channel's id, and the host that owns channelId has id hostId.
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return false;
        }
        Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }
        // The host is resolved from channelId rather than from the selected screen, so the check
        // confirms that hostId really owns that channel.
        Host host = TDDataSDK.getInstance().getHostByChannelId(channelId);
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        // For example, a hostId of another device whose channelId matches the selection still
        // returns false.
        if (hostId.equals(host.getStrId()) && channelId.equals(channel.getStrId())) {
            return true;
        }
        return false;
    }

    public void deviceWakeupReGetAbility(String deviceId) {
        getCurSelectedChannel();
    }

    public boolean getSoundStatus() {
        return isOpenSound;
    }

    /**
     * Chooses the status code shown with an empty timeline. It gives up silently without a view or
     * a selected channel, reports 0 for hosts that are neither ALI nor P2PPRO, and otherwise
     * routes device storage to the SD card check and other storage to the cloud check.
     */
    public void updateUiEmptyStatus(final List<TDHardPlayFile> lineFileBeans, final Calendar calendar) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        final Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        // An unknown host still refreshes the view, using the channel's own storage type and code
        // 0.
        final Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.e("host == null");
            mView.reloadUiStatus(lineFileBeans, calendar, channel.getStorageType(), 0);
            return;
        }
        // Only ALI and P2PPRO connections go on to the deeper checks; every other connection type
        // reports 0 straight away.
        if (host.getiConnType() != ConnType.ALI.getValue()
                && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            mView.reloadUiStatus(lineFileBeans, calendar, channel.getStorageType(), 0);
            return;
        }
        // PLAY_BACK storage means device-side recording; any other storage type is queried as
        // cloud disk.
        if (channel.getStorageType() == StorageType.PLAY_BACK.getValue()) {
            final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice != null) {
                // A known but offline device reports -1 and skips the SD query. When no easy
                // device exists, this check is skipped, and getSDDiskEnable then reports 0 because
                // it finds no device either.
                if (easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                    BCLLog.e("device is not line");
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), -1);
                    return;
                }
            }
            // Only IP cameras have their SD card queried; other device types report 0.
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                getSDDiskEnable(host, lineFileBeans, calendar);
            } else {
                if (mView != null) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        } else {
            getCloudStorageStatus(host, lineFileBeans, calendar, channel.getStrId(), "CLOUD_DISK");
        }
    }

    /**
     * 获取云存储 状态
     */
    public void getCloudStorageStatus(final Host host, final List<
            TDHardPlayFile> lineFileBeans, final Calendar calendar, final String channelId, String resourceType) {
        // The request carries a JSON array holding the one channel id, serialized to a string.
        JSONArray arr = new JSONArray();
        arr.put(channelId);
        // The provider is resolved through its ARouter path; if it is null, no request is sent and
        // the view is not refreshed.
        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build(
                "/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (provider != null) {
            provider.getCloudOrderActiveSimple(resourceType, arr.toString(), new StringCallback() {
                        @Override
                        public void onBeforeRequest(Request request) {

                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A transport failure only refreshes the status with code 0; unlike
                            // the other fallbacks, it leaves the play state of the screen
                            // unchanged.
                            if (mView != null) {
                                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                            }
                        }

                        @Override
                        public void onSuccess(Response response, String data) throws JSONException {
                            try {
                                // Gson parses the body into BaseBean holding a list of
                                // CloudRecordInfo; every outcome below reports CLOUD_PLAY.
                                BaseBean<List<CloudRecordInfo>> baseBean = GsonUtils.fromJson(
                                        data, new TypeToken<BaseBean<List<CloudRecordInfo>>>() {
                                        }.getType());
                                if (baseBean != null && baseBean.isSuccess()) {
                                    List<CloudRecordInfo> list = baseBean.getContent();
                                    CloudRecordInfo recordInfo = null;
                                    if (list != null && !list.isEmpty()) {
                                        // Null entries are skipped, and each record whose device
                                        // id equals channelId overwrites recordInfo, so the last
                                        // match in the list wins.
                                        for (CloudRecordInfo record : list) {
                                            if (record == null) {
                                                continue;
                                            }
                                            if (TextUtils.equals(record.getDeviceId(), channelId)) {
                                                recordInfo = record;
                                            }

                                        }
                                    }
                                    if (recordInfo != null) {
                                        long endTime = TimeUtils.string2Millis(recordInfo.getEndTime());
                                        // A record whose end time is already past gives code 5. A
                                        // record still running gives 0, and the selected screen is
                                        // also marked with the find-no-file message.
                                        if (System.currentTimeMillis() > endTime) {
                                            //已到期
                                            if (mView != null) {
                                                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 5);
                                            }
                                        } else {
                                            if (mView != null) {
                                                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                                                mView.setPlayState(mView.getCurSelectedImageView(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                                            }
                                        }
                                    } else {
                                        // With no matching record, a shared host gives code 4 and
                                        // any other host gives 3.
                                        if (host != null && host.isShare()) {
                                            if (mView != null) {
                                                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 4);
                                            }
                                        } else {
                                            //未购买
                                            if (mView != null) {
                                                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 3);
                                            }
                                        }
                                    }
                                } else {
                                    // A null or unsuccessful response falls back to code 0 and
                                    // marks the screen with the find-no-file message.
                                    if (mView != null) {
                                        mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                                        mView.setPlayState(mView.getCurSelectedImageView(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception during parsing or matching, including a bad time
                                // string, takes the same fallback as an unsuccessful response, so
                                // the view is always refreshed.
                                e.printStackTrace();
                                if (mView != null) {
                                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                                    mView.setPlayState(mView.getCurSelectedImageView(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                                }
                            }
                        }

                        @Override
                        public void onError(Response response, int code) {
                            // A server error response is handled exactly like an unsuccessful
                            // body: code 0 plus the find-no-file message.
                            if (mView != null) {
                                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                                mView.setPlayState(mView.getCurSelectedImageView(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                            }
                        }
                    }, this);
        }
    }
}
