/*
 * Tracks connection results for a list of Host records and keeps their stored device info, channel
 * lists and channel names in line with what each device or the share service reports.
 * dealDevStatus is the entry point. An online status leads to a device-info fetch, saveHostInfo
 * stores the result and may rebuild channels through addChannels, and refreshDevSuc then marks the
 * host connected and redraws its row. Channel-name lookups are queued by host strId in
 * GetHostChannelNameTask, a looper thread that handles one host at a time. Shared hosts have their
 * channels checked against the share service's list. A logout tears down devices and clears
 * per-host cached data, and every path reads the hosts list set through setHosts.
 */
package com.belrotor.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.belrotor.mvp.DMManagerDeviceContract;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDChannelCaption;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.devicemodule.R;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tdalisdk.eventbus.ChannelChangeMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevStatusUtil {

    /**
     * Prefix on every info log line of this class, so the module's entries can be filtered
     * together.
     */
    private static final String TAG_DEVICEMODULE = "\u3010BCLI-DeviceModule\u3011";

    /**
     * When null, the broadcasts, the offline status write and deleteLocalShareAuth are all
     * skipped.
     */
    Context mContext;
    DMManagerDeviceContract.View mView;

    /**
     * Built and started in the constructor; its looper thread lives until quitTask. killTask only
     * clears pending work and does not quit that looper.
     */
    private GetHostChannelNameTask getHostChannelNameTask;

    /**
     * Replaced as a whole by setHosts. The position arguments used elsewhere index the row shown
     * by the view, and getShareChannelList reads hosts.get(position) directly.
     */
    private List<Host> hosts = new ArrayList<>();

    /**
     * Fired by updataChannelListByShare after a shared host's channel set has been rewritten. It
     * receives the stored host rather than the host parsed from the share service.
     */
    public interface ChannelUpdateListener {
        void onUpdate(Host host);
    }

    /**
     * Optional; while null, channel-set changes are reported only through the broadcast.
     */
    ChannelUpdateListener channelUpdateListener;

    /**
     * The task must be started here because its handler only exists after run() has prepared the
     * looper. Until then nextGetChannelHost posts nothing and queued hosts just wait in the map.
     */
    public DevStatusUtil(Context context, DMManagerDeviceContract.View view) {
        mContext = context;
        mView = view;
        getHostChannelNameTask = new GetHostChannelNameTask();
        getHostChannelNameTask.start();
    }

    /**
     * Drops queued messages and pending hosts. A getAllChannelsName call already in flight still
     * finishes and calls nextGetChannelHost, which then finds an empty map.
     */
    public void killTask() {
        if (getHostChannelNameTask != null) {
            getHostChannelNameTask.killTask();
        }
    }

    /**
     * Drops pending work as killTask does and quits the task's looper, ending its thread; the
     * instance is not used again.
     */
    public void quitTask() {
        killTask();
        if (getHostChannelNameTask != null && getHostChannelNameTask.handler != null) {
            getHostChannelNameTask.handler.getLooper().quit();
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list are seen by every
     * method here.
     */
    public void setHosts(List<Host> hosts) {
        this.hosts = hosts;
    }

    public void setChannelUpdateListener(ChannelUpdateListener channelUpdateListener) {
        this.channelUpdateListener = channelUpdateListener;
    }

    /**
     * Only the "logout" path does anything; buf, result and position are ignored. Devices are
     * destroyed first, then share auth and play records are cleared over the same hosts list, and
     * the SIP config is re-registered last.
     */
    public void dealDevChange(String path, String buf, boolean result, int position) {
        if ("logout".equals(path)) {
            destroyAllDevs();
            deleteLocalShareAuth();
            clearPlayRecord();
            TDEasySDK.getInstance().reRegisterSipConfig();
        }
    }

    /**
     * Removes each host's entry, keyed by its strId, from the "save_play_status_info" sandbox
     * store, so nothing saved for the old account carries over.
     */
    private void clearPlayRecord() {
        if (hosts == null || hosts.size() == 0) {
            return;
        }
        for (int i = 0; i < hosts.size(); i++) {
            Host host = hosts.get(i);
            TDLocalSandboxManage.getInstance("save_play_status_info").remove(host.getStrId());
        }
    }

    /**
     * Falls back to the visitor user when there is no normal user. The SDK's backed-up share auth
     * is deleted under that login name before the hosts list is checked, so it is removed even
     * when no hosts are loaded. Only then is each in-memory channel's share auth set to null.
     */
    private void deleteLocalShareAuth() {
        BCLLog.i(TAG_DEVICEMODULE, "deleteLocalShareAuth start");
        if (mContext == null) {
            return;
        }
        User normalUserInfo = LoginUtils.getNormalUserInfo(mContext);
        if (normalUserInfo == null) {
            normalUserInfo = LoginUtils.getVisitorUserInfo(mContext);
        }
        if (normalUserInfo == null) {
            BCLLog.i(TAG_DEVICEMODULE, "deleteLocalShareAuth end user is null");
            return;
        }
        String loginName = AppMacro.getUserName(mContext, normalUserInfo);
        //删除sdk备份分享参数
        TDDataSDK.getInstance().deleteShareAuth(loginName);
        if (hosts == null || hosts.size() == 0) {
            BCLLog.i(TAG_DEVICEMODULE, "deleteLocalShareAuth end hosts is empty");
            return;
        }
        //修改缓存分享参数
        for (int i = 0; i < hosts.size(); i++) {
            Host host = hosts.get(i);
            if (host == null) {
                continue;
            }
            List<Channel> channelList = host.getChannels();
            if (channelList == null) {
                continue;
            }
            for (int j = 0; j < channelList.size(); j++) {
                Channel channel = channelList.get(j);
                if (channel == null) {
                    continue;
                }
                channel.setAuMShareAuth(null);
            }
        }
        BCLLog.i(TAG_DEVICEMODULE, "deleteLocalShareAuth end");
    }

    //销毁所有设备并重置连接状态
    public void destroyAllDevs() {
        // Only hosts with a live TDEasyDevice are destroyed and reset to connect status 0; the
        // others keep whatever status they had.
        if (hosts == null || hosts.size() == 0) {
            return;
        }
        for (int i = 0; i < hosts.size(); i++) {
            Host host = hosts.get(i);
            TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (tdDevice != null) {
                TDEasySDK.getInstance().destroyEasyDevice(tdDevice);
                host.setConnectStatus(0);
            }
        }
    }

    /**
     * Routes a logon status. Not-activated goes to dealDevActive, online goes to dealDevSuccess,
     * and any other value is handled as offline. A position of -1 means there is no list row to
     * update, so nothing is done at all.
     */
    public void dealDevStatus(Host host, int status, int position) {
        BCLLog.i(TAG_DEVICEMODULE, "dealDevStatus start params: status=" + status + ", position=" + position);
        if (-1 == position) {
            BCLLog.i(TAG_DEVICEMODULE, "dealDevStatus end position=-1");
            return;
        }
        if (status == TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue()) {
            dealDevActive(host, position);
            BCLLog.i(TAG_DEVICEMODULE, "dealDevStatus end status=" + status);
            return;
        }
        if (status == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            dealDevSuccess(host, position);
            BCLLog.i(TAG_DEVICEMODULE, "dealDevStatus end status=" + status);
            return;
        }
        //其余状态均按离线处理
        if (PayCloudUtils.isDeviceSupportCloud(host, false)) {
            getHostInfoByAliCloud(host, position, false);
        }
        if (mContext == null) {
            BCLLog.i(TAG_DEVICEMODULE, "dealDevStatus end mContext is null");
            return;
        }
        // Already at status 2: only the row is redrawn and the status write is skipped.
        if (host.getConnectStatus() == 2) {
            BCLLog.e("init_stateData", position + "-> status == 2, dealDevStatus() name=" + host.getStrCaption());
            mView.updateHostListItem(position);
            return;
        }
        BCLLog.d(host.getStrCaption() + "---VIEW_DEV_STATUS_DISCONNECT");
        // Status 2 is the value this class writes for every non-online, non-activation report.
        host.setConnectStatus(2);
        BCLLog.e("init_stateData", position + "-> status == 2, dealDevStatus() name=" + host.getStrCaption());
        mView.updateHostListItem(position);
        BCLLog.i(TAG_DEVICEMODULE, "dealDevStatus end");
    }

    /**
     * Returns true only for P2P or ALI connection types and false for a null host.
     */
    private boolean isNeedCheckNetWork(Host host) {
        if(host == null){
            return false;
        }
        return (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue())
                || (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue());
    }

    private void dealDevActive(Host host, int position) {
        Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }).subscribe();
    }

    /**
     * Resets the channel-name count and then picks one of three paths. Shared non-ALI hosts always
     * refetch device info and the share channel list. Hosts that already have channels are shown
     * online at once while their info and names refresh in the background. Hosts with no channels
     * are marked online only after getHostInfo has built their channels.
     */
    private void dealDevSuccess(Host host, int position) {
        if (host == null) {
            BCLLog.i(TAG_DEVICEMODULE, "dealDevSuccess start params:host is null");
            return;
        }
        BCLLog.i(TAG_DEVICEMODULE, "dealDevSuccess start params: host.StrId=" + host.getStrId() + ", position=" + position);
        host.setGetChannelNameCount(0);
        if (host.isShare() && host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            getHostInfo(host, position);
            BCLLog.i(TAG_DEVICEMODULE, "dealDevSuccess end host.isShare()&&getiConnType !=ALI");
            return;
        }
        List<Channel> channels = host.getChannels();
        //假如已有普通通道直接进入直播
        if (channels != null && channels.size() > 0) {
            // Marking the host online before the info fetch lets the row update without waiting.
            // The true flag makes getHostInfoByAliCloud redraw the row again once saveHostInfo has
            // run.
            refreshDevSuc(host, position);
            //已经有channelList，先播放，再获取设备信息
            getHostInfoByAliCloud(host, position, true);
            //已经有通道了
            getHostChannelNameTask.addGetChannelHost(host);
            // addGetChannelHost ignores a strId that is already queued, so repeated online events
            // for one host don't stack up name requests.
            getHostChannelNameTask.startTask();
            BCLLog.i(TAG_DEVICEMODULE, "dealDevSuccess end channel size=" + channels.size());
            return;
        }
        getHostInfo(host, position);
        BCLLog.i(TAG_DEVICEMODULE, "dealDevSuccess end");
    }

    //获取设备信息
    private void getHostInfo(final Host host, final int position) {
        BCLLog.i(TAG_DEVICEMODULE, "getHostInfo start params: host=" + host + ", position=" + position);
        if (null == host) {
            BCLLog.e("host == null");
            return;
        }
        final TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdDevice == null) {
            BCLLog.e("tag", "getHostInfo:tdDevice == null");
            BCLLog.i(TAG_DEVICEMODULE, "getHostInfo end tdDevice is null");
            return;
        }
        BCLLog.i(TAG_DEVICEMODULE, "getHostInfo->getDeviceInfo start");
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                tdDevice.getDeviceInfo(new TDSDKListener.TDGetDeviceInfoCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        BCLLog.i(TAG_DEVICEMODULE, "getHostInfo->getDeviceInfo onSuccess result:" + result);
                        long saveRet = saveHostInfo(host, result, position);
                        // saveHostInfo returns -1, for example, when the device type is unknown or
                        // the JSON cannot be parsed. The stream then errors and the host is never
                        // marked online.
                        if (-1 == saveRet) {
                            emitter.onError(new Throwable("ret != 0"));
                            BCLLog.i(TAG_DEVICEMODULE, "getHostInfo->getDeviceInfo onSuccess ret=" + saveRet);
                            return;
                        }
                        if (host.isShare() && host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
                            //分享设备的话从分享里获取所有通道信息
                            getShareChannelList(host.getStrId(), true, position, emitter);
                        } else {
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int result) {
                        BCLLog.i(TAG_DEVICEMODULE, "getHostInfo->getDeviceInfo onError result:" + result);
                        emitter.onError(new Throwable(result + ""));
                    }
                });
            }
        }).timeout(15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation()) // “computation” 计算型操作的线程调度器, 和操作相关的都用它，如事件循环或和回调处理
                .observeOn(AndroidSchedulers.mainThread()) //Android主线程中使用Subscriber去更新UI
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    private Host shareHost;

                    @Override
                    public void onNext(Object o) {
                        if (o instanceof Host) {
                            shareHost = (Host) o;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BCLLog.i(TAG_DEVICEMODULE, "getHostInfo onError result:" + e);
                        BCLLog.e(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        BCLLog.i(TAG_DEVICEMODULE, "getHostInfo onComplete ");
                        if (mView == null) {
                            return;
                        }
                        // The reconciliation runs here on the main thread, comparing the channel
                        // list from the share service with the ones stored in TDDataSDK.
                        if (host.isShare() && host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
                            updataChannelListByShare(shareHost != null ? shareHost : host);
                        }
                        refreshDevSuc(host, position);
                    }
                });
        BCLLog.i(TAG_DEVICEMODULE, "getHostInfo end");
    }


    //以从服务器返回的通道列表为准,如果和现有不一样则进行增减
    private void updataChannelListByShare(Host host) {
        BCLLog.i(TAG_DEVICEMODULE, "updataChannelListByShare start params: host=" + host);
        Host dbHost = TDDataSDK.getInstance().getHostById(host.getStrId());
        List<Channel> addChannelList = new ArrayList<>();
        List<Channel> delChannelList = new ArrayList<>();
        boolean isFind;
        if (dbHost != null) {
            //数据库中通道：1 2 3  分享通道：1 3 4 则数据库中第2个需要删除
            for (int j = 0; j < dbHost.getChannels().size(); j++) {
                Channel dbChannel = dbHost.getChannels().get(j);
                isFind = false;
                //根据ChannelNum取
                for (int k = 0; k < host.getChannels().size(); k++) {
                    Channel channel = host.getChannels().get(k);
                    if (dbChannel.getiNum() == channel.getiNum()) {
                        isFind = true;
                        channel.setSelect(true);//是否在数据库中存在 存在的设置为true
                        break;
                    }
                }
                if (!isFind) {
                    delChannelList.add(dbChannel);
                }
            }
        }
        //数据库中通道：1 2 3 分享通道：1 3 4 则需要增加分享通道中第4个
        for (int i = 0; i < host.getChannels().size(); i++) {
            Channel channel = host.getChannels().get(i);
            // Unmarked channels are the additions; resetting the marked ones keeps the flag from
            // leaking into later comparisons.
            if (!channel.isSelect()) {
                addChannelList.add(channel);
            } else {
                channel.setSelect(false);
            }
        }
        // Nothing changed, so only a channel-name fetch is queued for the stored host.
        // addGetChannelHost returns early if dbHost is null.
        if (addChannelList.size() == 0 && delChannelList.size() == 0) {
            getHostChannelNameTask.addGetChannelHost(dbHost);
            getHostChannelNameTask.startTask();
            return;
        }
        mView.showToast(BCLStringUtils.getString( R.string.dm_device_remoteplay_device) + host.getStrId() + BCLStringUtils.getString( R.string.dm_device_status_is_update));
        for (int i = 0; i < host.getChannels().size(); i++) {
            Channel channel = host.getChannels().get(i);
            channel.setHost(dbHost);
        }
        // The full share list, not only the additions, is passed to addChannels. delChannelList
        // only serves to decide whether anything changed.
        Channel[] datas = new Channel[host.getChannels().size()];
        for (int i = 0; i < host.getChannels().size(); i++) {
            datas[i] = host.getChannels().get(i);
        }
        //添加通道
        long addChannelRet = TDDataSDK.getInstance().addChannels(host.getStrId(), datas);
        if (dbHost == null) {
            return;
        }
        // Only a 0 result switches the stored host to the share list and refreshes the cache. The
        // name fetch, channel auth request, listener and broadcast follow either way.
        if (addChannelRet == 0) {
            //更新通道信息
            dbHost.setChannels(host.getChannels());
            TDDataSDK.getInstance().refreshHost(dbHost);
        }
        getHostChannelNameTask.addGetChannelHost(dbHost);
        getHostChannelNameTask.startTask();
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(dbHost.getStrId());
        if (tdDevice != null) {
            tdDevice.getChannelAuth();
        }
        if (null != channelUpdateListener) {//通道有改变
            channelUpdateListener.onUpdate(dbHost);
        }
        sendUpDataShareChannelBroadcast(dbHost.getStrId());
        BCLLog.i(TAG_DEVICEMODULE, "updataChannelListByShare end");
    }

    /**
     * Sends type 4 with the host id on the "com.belrotor.manager" action, limited to this
     * app's package so only in-app receivers get it. The channel-name broadcast uses type 3 on the
     * same action.
     */
    private void sendUpDataShareChannelBroadcast(String strId) {
        if (mContext == null) {
            return;
        }
        //定义一个动作
        Intent intent = new Intent("com.belrotor.manager");
        intent.putExtra("Type", 4);
        intent.putExtra("HostId", strId);
        intent.setPackage(AppUtils.getPackageName(mContext));
        mContext.sendBroadcast(intent);
    }

    /**
     * Asks the share service which channels of hostId are still shared. The response must carry
     * ret, and analyzeJsonToShare reads content.hostId and content.channels. An empty channel list
     * means the share was withdrawn, so a toast is shown and the stored host is deleted. With
     * isNeedRefreshDevSuc false nothing more happens. With an emitter it completes getHostInfo's
     * stream; without one it reconciles and redraws the row itself.
     */
    private void getShareChannelList(final String hostId, final boolean isNeedRefreshDevSuc, final int position, final ObservableEmitter<Object> emitter) {
        BCLLog.i(TAG_DEVICEMODULE, "getShareChannelList start params: hostId=" + hostId + ", isNeedRefreshDevSuc=" + isNeedRefreshDevSuc + ", position=" + position + ", emitter=" + emitter);
        BCLLog.i(TAG_DEVICEMODULE, "getShareChannelList->TDDataSDK.getShareChannelList start params:hostId=" + hostId);
        TDDataSDK.getInstance().getShareChannelList(hostId, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i(TAG_DEVICEMODULE, "getShareChannelList->TDDataSDK.getShareChannelList onSuccess result:" + result);
                try {
                    // A null or empty response is dropped. The surrounding catch also absorbs JSON
                    // errors, so nothing thrown here escapes the SDK callback.
                    if (result == null || "".equals(result)) {
                        BCLLog.e("MessageNotify", "buf == null || buf.equals('')");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        Host host = analyzeJsonToShare(result);
                        BCLLog.i(TAG_DEVICEMODULE, "getShareChannelList->TDDataSDK.getShareChannelList onSuccess host is null");
                        if (host == null) {
                            return;
                        }
                        if (host.getChannels() == null || host.getChannels().size() == 0) {
                            Host dbHost = TDDataSDK.getInstance().getHostById(host.getStrId());
                            // The toast is blank when the host is no longer stored locally.
                            mView.showToast(dbHost == null ? "" : (dbHost.getStrCaption() + BCLStringUtils.getString( R.string.dm_device_share_canceled)));
                            deleteHost(dbHost, dbHost != null ? dbHost.getStrId() : "");//删除分享设备
                            return;
                        }
                        if (isNeedRefreshDevSuc) {
                            if (null != emitter) {
                                emitter.onNext(host);
                                emitter.onComplete();
                            } else {
                                updataChannelListByShare(host);
                                Host hostPoi = hosts.get(position);
                                refreshDevSuc(hostPoi, position);
                            }

                        }
                    }
                } catch (Exception e) {
                    BCLLog.i(TAG_DEVICEMODULE, "getShareChannelList->TDDataSDK.getShareChannelList onSuccess exception:" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int result) {
                BCLLog.i(TAG_DEVICEMODULE, "getShareChannelList->TDDataSDK.getShareChannelList onFailed result:" + result);
            }
        });
        BCLLog.i(TAG_DEVICEMODULE, "getShareChannelList end");
    }


    /**
     * Deletes on the server first. Only on success are the local device destroyed, the channel
     * images removed and the stored ability configs deleted, all keyed by strId.
     */
    private void deleteHost(Host host, final String strId) {
        BCLLog.i(TAG_DEVICEMODULE, "deleteHost start params: host=" + host.toString() + ", strId=" + strId);
        String userAccount = LoginUtils.getUserAccount(mContext);
        BCLLog.i(TAG_DEVICEMODULE, "deleteHost->TDDataSDK.deleteHost start params:userAccount=" + userAccount + ",strId=" + strId);
        TDDataSDK.getInstance().deleteHost(userAccount, strId, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i(TAG_DEVICEMODULE, "deleteHost->TDDataSDK.deleteHost onSuccess result:" + result);
                TDEasySDK.getInstance().destroyEasyDevice(TDEasySDK.getInstance().getEasyDevice(strId));
                deleteChannelImage(strId);
                deleteHostLocalAbility(strId);
            }

            @Override
            public void onFailed(int result) {
                BCLLog.i(TAG_DEVICEMODULE, "deleteHost->TDDataSDK.deleteHost onFailed result:" + result);
            }
        });
    }

    private void deleteChannelImage(String strProductId) {
        if ("".equals(strProductId)) {
            BCLLog.e("strProductId == null");
            return;
        }
        FileUtils.deleteHostFile(AppMacro.CHANNEL_IMAGE_PATH, strProductId);
    }

    //删除设备本地能力集
    private void deleteHostLocalAbility(String hostStrId) {
        // Removes the host-level config first, then each channel's by the channel strId. If the
        // host lookup returns null, only the host-level entry is removed.
        BCLLog.i(TAG_DEVICEMODULE, "deleteHostLocalAbility start params: hostStrId=" + hostStrId);
        //删除本地使用的能力集参数
        TDDataSDK.getInstance().deleteRemoteConfigByDevId(hostStrId);
        Host host = TDDataSDK.getInstance().getHostById(hostStrId);
        if (host == null) {
            BCLLog.i(TAG_DEVICEMODULE, "deleteHostLocalAbility end");
            return;
        }
        //删除通道的本地能力集
        for (Channel channel : host.getChannels()) {
            if (null == channel) {
                continue;
            }
            TDDataSDK.getInstance().deleteRemoteConfigByDevId(channel.getStrId());
        }
        BCLLog.i(TAG_DEVICEMODULE, "deleteHostLocalAbility end");
    }

    /**
     * Builds a separate Host from the share JSON, whose channels array holds zero-based channel
     * indices. Each index becomes a channel with strId hostId+index, caption "Channel"+(index+1)
     * and status 1. For example, hostId "A" with [0,2] gives "A0"/"Channel1" and "A2"/"Channel3".
     * On a JSONException the partly filled host is returned instead of null.
     */
    private Host analyzeJsonToShare(String buf) {
        BCLLog.i(TAG_DEVICEMODULE, "analyzeJsonToShare start params: json=" + buf);
        Host host = new Host();
        if (buf == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(buf);
            JSONObject contentObject = jsonObject.getJSONObject("content");
            host.setStrId(contentObject.getString("hostId"));
            JSONArray channelsArray = contentObject.getJSONArray("channels");
            List<Channel> channelList = new ArrayList<>();
            for (int i = 0; i < channelsArray.length(); i++) {
                // optInt yields 0 for a non-numeric entry, so a malformed entry becomes channel 0.
                int index = channelsArray.optInt(i);
                Channel channel = new Channel();
                channel.setStrId(host.getStrId() + index);
                channel.setStrCaption("Channel" + (index + 1));
                channel.setiNum(index);
                channel.setIndex(index);
                channel.setStatus(1);
                channelList.add(channel);
            }
            host.setChannels(channelList);
        } catch (JSONException e) {
            BCLLog.i(TAG_DEVICEMODULE, "analyzeJsonToShare exception:" + e.getMessage());
            e.printStackTrace();
        }
        BCLLog.i(TAG_DEVICEMODULE, "analyzeJsonToShare end host" + host);
        return host;
    }

    //获取阿里云设备信息
    private void getHostInfoByAliCloud(final Host host, final int position,boolean isRefreshDev) {
        BCLLog.i(TAG_DEVICEMODULE, "getHostInfoByAliCloud start params: host.strId=" + host.getStrId() + ", position=" + position + ", isRefreshDev=" + isRefreshDev);
        final TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdDevice == null) {
            BCLLog.e("tag", "getHostInfo:tdDevice == null");
            BCLLog.i(TAG_DEVICEMODULE, "getHostInfoByAliCloud end tdDevice is null");
            return;
        }
        BCLLog.i(TAG_DEVICEMODULE, "getHostInfoByAliCloud->getDeviceInfo");
        Observable.create(emitter -> {
            tdDevice.getDeviceInfo(new TDSDKListener.TDGetDeviceInfoCallBack() {
                @Override
                public void onSuccess(String result) {
                    BCLLog.i(TAG_DEVICEMODULE, "getHostInfoByAliCloud->getDeviceInfo onSuccess result:" + result);
                    //因为阿里托管的通道是根据iot构造的，如果未处理，这里刷新一次即可更改
                    saveHostInfo(host, result, position);
                    emitter.onComplete();
                }

                @Override
                public void onError(int result) {
                    BCLLog.i(TAG_DEVICEMODULE, "getHostInfoByAliCloud->getDeviceInfo onError result:" + result);
                }
            });
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    if(isRefreshDev){
                        refreshDevSuc(host, position);
                    }

                }).subscribe();
        BCLLog.i(TAG_DEVICEMODULE, "getHostInfoByAliCloud end");
    }

    private void refreshDevSuc(Host host, int position) {
        if (host == null) {
            BCLLog.i(TAG_DEVICEMODULE, "refreshDevSuc start params: host=null,position=" + position);
            return;
        }
        BCLLog.i(TAG_DEVICEMODULE, "refreshDevSuc start params: host=" + host + ", position=" + position);
        refreshDevSuccess(host, position);
        BCLLog.i(TAG_DEVICEMODULE, "refreshDevSuc end");
    }

    private void refreshDevSuccess(Host host, int position) {
        // Status 1 is written even when there is no view to refresh.
        host.setConnectStatus(1);
        //UI界面刷新
        if (mView != null) {
            BCLLog.e("init_stateData", position + "-> status == 1,refreshDevSuccess() name=" + host.getStrCaption());
            mView.updateHostListItem(position);
        }
    }

    //更新设备通道信息
    private long saveHostInfo(Host host, String result, int position) {
        BCLLog.i(TAG_DEVICEMODULE, "saveHostInfo start params: host=" + host + ", info=" + result + ", position=" + position);
        if (null == host) {
            BCLLog.e("host == null");
            return -1;
        }
        long ret = -1;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt gives 0 when the field is missing, and addChannels treats 0 as -1 and writes
            // nothing.
            int channelCount = jsonObject.optInt("channelCount");
            int devTypeId = jsonObject.optInt("devTypeId");
            int alarmInCount = jsonObject.optInt("alarmInCount");
            String kernelVersion = jsonObject.optString("kernelVersion");
            String wgVersion = jsonObject.optString("wgVersion");
            String ability = jsonObject.optString("ability");
            if (devTypeId == TDEnumeration.DevType.UnKnownType.getValue()) {
                BCLLog.e("saveHostInfo--devTypeId = -1");
                return -1;
            }
            host.setiDevTypeId(devTypeId);
            host.setiAlarmInCount(alarmInCount);
            host.setWgVersion(wgVersion);
            host.setStrKernelVersion(kernelVersion);
            host.setStrAblity(ability);
            // serverId is cleared on every save, whatever the JSON holds.
            host.setServerId("");
            boolean refreshCache = false;
            boolean addChannelSuc = false;
            boolean isApAdd = false;
            if (!host.isShare() || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {//ALI设备或非分享设备需要添加通道,分享设备通过分享通道列表来矫正
                List<Channel> channels = host.getChannels();
                if (channels == null || channels.size() <= 0 || channels.size() != channelCount) {
                    //更新通道信息
                    ret = addChannels(host, channelCount);
                    BCLLog.d("addChannels---" + ret);
                    addChannelSuc = true;
                    // An AP sub-connection is flagged so the update broadcast goes out even for a
                    // non-shared host.
                    if(host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()){
                        isApAdd = true;
                    }
                }else if(host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()){
                    //说明已经有通道了
                    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                    if(easyDevice != null){
                        boolean isExist = false;
                        for(Channel channel: channels){
                            if(channel == null){
                                continue;
                            }
                            //比较IOTId
                            String iotId = easyDevice.getIotId(channel.getiNum(), host.getStrId());
                            // A single channel whose strId differs from the IOT id reported for
                            // its number is enough to rebuild every channel of the host.
                            if (!TextUtils.equals(channel.getStrId(),iotId)){
                                isExist = true;
                                break;
                            }
                        }
                        if(isExist){
                            ret = addChannels(host, channelCount);
                            BCLLog.d("addChannels channel is error\uff0cAdd channel again ---:" + ret);
                            addChannelSuc = true;
                            refreshCache = true;
                        }
                    }

                }

            }
            // P2P, ALI and P2PPRO hosts are persisted through the P2P modify call and all others
            // through the DDNS one. Either result replaces ret.
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()
                    || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                    || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                ret = TDDataSDK.getInstance().modifyLocalP2pDeviceEx2(host);
            }else {
                ret = TDDataSDK.getInstance().modifyLocalDDNSDevice(host);
            }
            TDDataSDK.getInstance().refershCacheHost(host, refreshCache);
            // && binds before ||, so the broadcast is sent when a shared host had channels added,
            // or whenever an AP host had channels added.
            if (host.isShare()&&addChannelSuc || isApAdd) {
                sendUpDataShareChannelBroadcast(host.getStrId());
            }


        } catch (JSONException e) {
            BCLLog.i(TAG_DEVICEMODULE, "saveHostInfo exception:" + e.getMessage());
            e.printStackTrace();
            BCLLog.e("saveHostInfo error ");
        }
        BCLLog.i(TAG_DEVICEMODULE, "saveHostInfo end result:" + ret);
        return ret;
    }

    /**
     * Returns -1 when num is 0 or less and writes nothing. ALI hosts take their channels from the
     * device's channelInfos, copying at most num of them. Other hosts get num generated channels,
     * e.g. num 2 gives ids id+"0" and id+"1" with captions "Channel1" and "Channel2". A non-zero
     * write result is only logged, a channel-name fetch is always queued, and the write result is
     * returned.
     */
    private long addChannels(Host host, int num) {
        BCLLog.i(TAG_DEVICEMODULE, "addChannels start params: host=" + host + ", num=" + num);
        if (num <= 0) {
            BCLLog.e("addChannels ---- num <= 0");
            BCLLog.i(TAG_DEVICEMODULE, "addChannels end num<=0 result:-1");
            return -1;
        }
        List<Channel> channelList = new ArrayList<>();
        Channel[] datas = null;
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {//阿里修改通道
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.e("addChannels ---- easyDevice == null");
                BCLLog.i(TAG_DEVICEMODULE, "addChannels end easyDevice is null result:-1");
                return -1;
            }
            //设备上设置了什么通道，这里就展示什么通道！
            Map<String, TDChannel> infoMap =  easyDevice.channelInfos(host.getStrId());
            BCLLog.e("getChannelInfos:iot" + easyDevice.getStrProductId() + "------" + (infoMap == null ? 0 : infoMap.size()));
            if (infoMap != null && !infoMap.isEmpty()) {
                int count = 0;
                for (Map.Entry<String, TDChannel> tdChannelEntry : infoMap.entrySet()) {
                    TDChannel tdChannel = tdChannelEntry.getValue();
                    Channel channel = new Channel();
                    //Iot id
                    channel.setStrId(tdChannel.getStrid());
                    //App内部从0开始
                    channel.setiNum(tdChannel.getiNum()-1);
                    if (TextUtils.isEmpty(tdChannel.getStrCaption())) {
                        channel.setStrCaption("Channel" + tdChannel.getiNum());
                    } else {
                        channel.setStrCaption(tdChannel.getStrCaption());
                    }
                    // index follows the map's iteration order, not the channel number.
                    channel.setIndex(count);
                    count++;
                    channelList.add(channel);
                }
            }
            datas = new Channel[Math.min(num, channelList.size())];
            for (int i = 0; i < num; i++) {
                if (i >= channelList.size()) {
                    continue;
                }
                Channel channel = channelList.get(i);
                datas[i] = channel;
            }
        } else {
            datas = new Channel[num];
            for (int i = 0; i < num; i++) {
                Channel channel = new Channel();
                channel.setStrId(host.getStrId() + i);
                channel.setStrCaption("Channel" + (i + 1));
                channel.setiNum(i);
                channel.setIndex(i);
                channelList.add(channel);
                datas[i] = channel;
            }
        }
        long row = TDDataSDK.getInstance().addChannels(host.getStrId(), datas);
        if (row != 0) {
            BCLLog.e("addChannelRet  != 0");
        }

        //阿里视频服务器或双目设备，按设备名称更新通道名
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() && (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() || TDDataSDK.getInstance().isBinocularDevice(host))
                && !host.getStrCaption().contains(BCLStringUtils.getString( R.string.cs_host_channel))) {
            TDDataSDK.getInstance().updateChannelNameByLotid(host.getStrId(), host.getStrCaption(), TDDataSDK.getInstance().getAllChannels(host.getStrId()));
        }

        getHostChannelNameTask.addGetChannelHost(host);
        getHostChannelNameTask.startTask();
        BCLLog.i(TAG_DEVICEMODULE, "addChannels result:" + row);
        return row;
    }


    /**
     * A looper thread that runs channel-name requests one at a time. Pending hosts sit in a map
     * keyed by strId, and isGetChannel blocks new posts while a request is out. Each callback
     * clears the flag, removes its host and posts again, so the queue drains until no ready host
     * is left. Hosts whose device is missing or busy stay in the map until a later startTask.
     */
    public class GetHostChannelNameTask extends Thread {
        private static final int GET_NEXT_HOST_CHANNEL_NAME = 11;
        private Handler handler;
        /**
         * Set from the start of getChannelName until its callback returns; while it is set,
         * nextGetChannelHost posts nothing.
         */
        private boolean isGetChannel;
        /**
         * A concurrent map, because hosts are added from callers' threads and removed on the
         * looper thread and in SDK callbacks.
         */
        private Map<String, Host> getHostChannelMap;

        public GetHostChannelNameTask() {
            getHostChannelMap = new ConcurrentHashMap<>();
            isGetChannel = false;
        }

        @Override
        public void run() {
            super.run();
            // prepare() must come before the handler is created so InnerHandler binds to this
            // thread's looper. loop() then blocks for the life of the thread.
            Looper.prepare();
            handler = new InnerHandler();
            Looper.loop();
        }

        public void killTask() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (getHostChannelMap != null && getHostChannelMap.size() > 0) {
                getHostChannelMap.clear();
            }
        }

        public void startTask() {
            BCLLog.e("getChannelName:GetHostChannelNameTask");
            nextGetChannelHost();
        }

        void nextGetChannelHost() {
            // A busy task drops the request; the running call's callback will post the next one.
            if (isGetChannel) {
                return;
            }
            // Before run() has created the handler the post is lost, but the hosts stay queued in
            // the map.
            if (handler != null) {
                Message msg = Message.obtain();
                msg.what = GET_NEXT_HOST_CHANNEL_NAME;
                handler.sendMessage(msg);
            }
        }

        void addGetChannelHost(Host host) {
            BCLLog.i(TAG_DEVICEMODULE, "addGetChannelHost start params: host=" + host);
            if (null == host) {
                BCLLog.i(TAG_DEVICEMODULE, "addGetChannelHost end host is null");
                return;
            }
            // The first Host added for a strId wins; later objects with that id are ignored until
            // the first one is removed.
            if (null != getHostChannelMap.get(host.getStrId())) {
                BCLLog.i(TAG_DEVICEMODULE, "addGetChannelHost end getHostChannelMap not contains(host.getStrId()) strId=" + host.getStrId());
                return;
            }
            getHostChannelMap.put(host.getStrId(), host);
            BCLLog.i(TAG_DEVICEMODULE, "addGetChannelHost end ");
        }

        private void getChannelName(final Host host) {
            BCLLog.i(TAG_DEVICEMODULE, "getChannelName start params: host=" + host);
            isGetChannel = true;
            final TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            // A host with no device is removed without a fetch, and the next one is tried at once.
            if (tdEasyDevice == null) {
                getHostChannelMap.remove(host.getStrId());
                isGetChannel = false;
                nextGetChannelHost();
                BCLLog.i(TAG_DEVICEMODULE, "getChannelName end tdEasyDevice is null");
                return;
            }
            final List<Channel> channels = host.getChannels();
            //没有通道时按0个通道获取
            int channelCount = 0;
            if (channels != null && channels.size() > 0) {
                channelCount = channels.size();
            }
            BCLLog.i(TAG_DEVICEMODULE, "getChannelName->getAllChannelsName start params:channelCount=" + channelCount);
            tdEasyDevice.getAllChannelsName(channelCount, new TDSDKListener.TDGetChannelsNamesCallback() {
                @Override
                public void onSuccess(List<TDChannelCaption> tdChannelCaptions) {
                    BCLLog.i(TAG_DEVICEMODULE, "getChannelName->getAllChannelsName onSuccess result:" + tdChannelCaptions.toString());
                    // Names are saved before the broadcast so receivers read the updated captions.
                    saveChannelNames(host, tdChannelCaptions, channels);
                    sendChannelNameChangeBrocast(host.getStrId());
                    isGetChannel = false;
                    getHostChannelMap.remove(host.getStrId());
                    nextGetChannelHost();
                }

                @Override
                public void onError(int error) {
                    BCLLog.i(TAG_DEVICEMODULE, "getChannelName->getAllChannelsName onSuccess result:" + error);
                    isGetChannel = false;
                    // A failed host is also removed, so it is retried only if it is queued again.
                    getHostChannelMap.remove(host.getStrId());
                    nextGetChannelHost();
                }
            });
        }

        /**
         * Returns the first entry, in the map's iteration order, whose device exists and reports
         * work state 0. Hosts that are skipped stay queued.
         */
        private Host getNextHost() {
            if (getHostChannelMap != null && getHostChannelMap.size() != 0) {
                Set<String> stringSet = getHostChannelMap.keySet();
                for (String hostId : stringSet) {
                    Host host = getHostChannelMap.get(hostId);
                    if (host == null) {
                        continue;
                    }
                    TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                    if (tdEasyDevice == null) {
                        continue;
                    }
                    if (tdEasyDevice.getDeviceWorkState() != 0) {
                        continue;
                    }
                    return host;
                }
            }
            return null;
        }

        /**
         * Runs on the task's looper thread, so every getChannelName call starts there.
         */
        private class InnerHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case GET_NEXT_HOST_CHANNEL_NAME: {
                        if (isGetChannel) {
                            return;
                        }
                        Host host = getNextHost();
                        if (host == null) {
                            return;
                        }
                        getChannelName(host);
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }

    //更新设备及通道名
    private void saveChannelNames(Host host, List<TDChannelCaption> tdChannelCaptions, List<Channel> channelList) {
        BCLLog.i(TAG_DEVICEMODULE, "saveChannelNames start params: host=" + host + ", captions=" + tdChannelCaptions + ", channels=" + channelList);
        if (tdChannelCaptions == null || tdChannelCaptions.size() == 0) {
            return;
        }
        Host dbHost = host;
        if (dbHost == null || dbHost.getChannels() == null) {
            return;
        }
        if (dbHost.getChannels().size() == 0) {
            dbHost.setChannels(channelList);
        }
        // Sized after the possible list swap so it matches the channels actually written.
        Channel[] datas = new Channel[dbHost.getChannels().size()];
        for (Channel channel : dbHost.getChannels()) {
            if (null == channel) {
                continue;
            }
            for (TDChannelCaption tdChannelCaption : tdChannelCaptions) {
                if ((null != tdChannelCaption) && (tdChannelCaption.getChannelNo() == channel.getiNum())) {
                    channel.setStrCaption(tdChannelCaption.getChannelCaption());
                    break;
                }
            }
        }
        for (int i = 0; i < dbHost.getChannels().size(); i++) {
            datas[i] = dbHost.getChannels().get(i);
        }
        TDDataSDK.getInstance().multiModifyChannelCaption(host.getStrId(), datas);
        TDDataSDK.getInstance().refreshHost(dbHost);
        BCLLog.i(TAG_DEVICEMODULE, "saveChannelNames end");
    }

    /**
     * Sends the type 3 broadcast with the host id, then posts a ChannelChangeMessage on the
     * default EventBus for subscribers outside the broadcast.
     */
    private void sendChannelNameChangeBrocast(String strId) {
        if (mContext == null) {
            return;
        }
        //定义一个动作
        Intent intent = new Intent("com.belrotor.manager");
        intent.putExtra("Type", 3);
        intent.putExtra("HostId", strId);
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
        EventBus.getDefault().post(new ChannelChangeMessage(strId));//通知 本地播放 模块更新;
    }
}
