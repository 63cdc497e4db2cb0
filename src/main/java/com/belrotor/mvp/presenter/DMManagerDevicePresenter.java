/*
 * Builds the device-manager list. It reads hosts and favourite groups from the local database,
 * runs a network sync when no local hosts exist, and merges both into VideoGroupObj lists for the
 * view. The hosts list is the central shared state. The local load, the network sync, the
 * broadcast receiver and DevStatusUtil all read or replace it, and view item positions are indices
 * into it. After each load, EasyDevice connections are created or re-logged for the first 20
 * hosts, and each device's logon state is copied into its Host's connect status. The constructor
 * registers a broadcast receiver and an EventBus subscriber, and onDetach must release both.
 */
package com.belrotor.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.belrotor.mvp.DMManagerDeviceContract;
import com.belrotor.mvp.modle.DMManagerDeviceModel;
import com.belrotor.mvp.modle.VideoGroupObj;
import com.belrotor.util.DevStatusUtil;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.bean.AuMAuthParam;
import com.mobile.commonlibrary.business.authModule.callback.GetShareAuthListener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.RefreshShareAuthMessage;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.DeviceManagerUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.devicemodule.R;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tdalisdk.eventbus.ChannelChangeMessage;
import com.mobile.tddatasdk.bean.AuMShareAuth;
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
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Construction has side effects: the constructor registers a receiver and an EventBus subscriber.
 * Every instance therefore needs a matching onDetach call.
 */
public class DMManagerDevicePresenter implements DMManagerDeviceContract.Presenter {

    /**
     * Set in GetHostListFinishObserver.onSubscribe for each network sync. The SDK callbacks in
     * synchronizedAndBindDevice and getGroupListFromNet check whether it is disposed, and drop
     * late results if so.
     */
    private Disposable mOnRefreshDataDisposable;
    /**
     * Holds the subscription from getDataFromLocal. Only onDetach disposes it.
     */
    private Disposable mOnRefreshDataLocalDisposable;
    private Disposable mOnRefreshChannelNameDisposable;
    Context mContext;
    DMManagerDeviceContract.View mView;
    DevStatusUtil devStatusUtil;
    /**
     * Replaced as a whole object by getDataFromLocal, resetHostList and filterHost. Any holder of
     * an older reference keeps the older list, including the DevStatusUtil built in
     * getDevStatusUtil.
     */
    private List<Host> hosts = new ArrayList<>();
    /**
     * Records how the latest network sync started: true when getDataFromLocal found no local
     * hosts, false when syncDataFromNet asked for it.
     */
    boolean isFirstInit;
    private DeviceStatueBroadcast deviceStatusBroadcast;
    /**
     * The last favourite group list from the network. findChannelUIObjPositions indexes into it
     * with the view's group position minus one.
     */
    List<GroupInfo> mGroupList = new ArrayList<>();
    /**
     * The last merged list given to the view. getDataFromLocal and
     * GetHostListFinishObserver.onNext replace it, and onError adds a host node to it when it is empty.
     */
    List<VideoGroupObj> mVideoGroupObjList = new ArrayList<>();

    public DMManagerDevicePresenter(Context mContext, DMManagerDeviceContract.View view) {
        this.mContext = mContext;
        this.mView = view;
        registerDevStatusBroadcast();
        EventBus.getDefault().register(this);
    }

    /**
     * Always starts with the database. getDataFromLocal starts a network sync by itself when the
     * database has no hosts.
     */
    @Override
    public void getData() {
        getDataFromLocal();
    }

    @Override
    public void syncDataFromNet() {
        getDataFromNet(false);
    }

    /**
     * Any running DevStatusUtil task is stopped before the sync replaces hosts. Status work still
     * pending then never targets the replaced list.
     */
    private void getDataFromNet(boolean isFirstInit) {
        this.isFirstInit = isFirstInit;
        if (devStatusUtil != null) {
            devStatusUtil.killTask();
        }
        // zip emits only after both sources have emitted. The device sync times out after 60
        // seconds, and the fallback completes without an item. zip then completes without calling
        // the combiner, and onComplete hands the previous mVideoGroupObjList to the view again.
        Observable.zip(synchronizedAndBindDevice().subscribeOn(Schedulers.io())
                .timeout(60, TimeUnit.SECONDS, Schedulers.io(), Observer::onComplete)
                , getGroupListFromNet().subscribeOn(Schedulers.io())
                , new BiFunction<List<Host>, List<GroupInfo>, List<VideoGroupObj>>() {
                    @Override
                    public List<VideoGroupObj> apply(List<Host> hostList, List<GroupInfo> groupInfoList) throws Exception {
                        // Runs on an io thread after synchronizedAndBindDevice has replaced hosts.
                        // The shared-host check in getDeviceShareAuth therefore sees the freshly
                        // synced list.
                        getDeviceShareAuth();
                        return DMManagerDeviceModel.mergeData(hostList, groupInfoList);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GetHostListFinishObserver());
    }

    /**
     * Replaces hosts with the database list after a sync. It then destroys EasyDevices for hosts
     * that disappeared, and creates or re-logs devices for the first 20 hosts.
     */
    private void resetHostList() {
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "resetHostList start");

        // A shallow snapshot taken before hosts is replaced, so old and new lists share Host
        // objects. The cast needs hosts to be an ArrayList at this point.
        List<Host> oldHost = (List<Host>) ((ArrayList<Host>) hosts).clone();

        hosts = getHostList();
        if (hosts == null) {
            BCLLog.i("\u3010BCLI-DeviceModule\u3011", "resetHostList end hosts is null");
            return;
        }
        // Filtering runs before the old-versus-new comparison. Hosts that became DDNS or AP are
        // then missing from the new list, so their EasyDevices get destroyed.
        filterHost();
        if (!oldHost.isEmpty()) {
            // Both this cleanup and the runnable posted by initEasyDeviceOnRefreshList go through
            // runOnUiThread, in that order. Stale devices are destroyed before new ones are
            // created, and before copied connect statuses are read.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cleanEasyDeviceOnRefreshList(oldHost);
                }
            });
        }

        initEasyDeviceOnRefreshList();
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "resetHostList end");

    }

    /**
     * Keeps only non-null hosts that are neither DDNS connections nor AP sub-connections, and
     * pushes that list to TDDataSDK.setHost. For example, five entries with one null and one DDNS
     * host leave three. The filtered list then replaces hosts.
     */
    private void filterHost() {
        if (hosts == null) {
            BCLLog.i("\u3010BCLI-DeviceModule\u3011", "filterHost hosts is null");
            return;
        }
        List<Host> hostsTpm = new ArrayList<>();
        BCLLog.i("init_host", "filterHost before size=" + hosts.size());
        for (Host host : hosts) {
            if (host != null) {
                if (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()
                        && host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
                    hostsTpm.add(host);
                }
            }
        }
        TDDataSDK.getInstance().setHost(hostsTpm);
        hosts = hostsTpm;
        BCLLog.i("init_host", "filterHost after size=" + hosts.size());
    }

    /**
     * Only the first 20 hosts are handled (leng = min(size, 20)), walking from index leng-1 down
     * to 0. The runnable reads hosts when it runs on the UI thread, not when it is posted.
     */
    private void initEasyDeviceOnRefreshList() {
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "initEasyDeviceOnRefreshList start");
        if (hosts == null) {
            BCLLog.i("\u3010BCLI-DeviceModule\u3011", "initEasyDeviceOnRefreshList end hosts is null");
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<Host> hostList = hosts;
                if (hostList == null) {
                    return;
                }
                int leng = Math.min(hostList.size(), 20);
                for (int i = leng - 1; i >= 0; i--) {
                    Host host = hostList.get(i);
                    if (host == null) {
                        continue;
                    }
                    TDEasyDevice easyDevice = TDEasySDK.getInstance()
                            .getEasyDevice(host.getStrId());
                    // A host that already has a device only gets its status synced silently, new
                    // credentials and a re-logon. Otherwise the status is refreshed together with
                    // the view item, and a device is created.
                    if (easyDevice != null
                            && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
                        updateOneHostStatus(host, false);
                        easyDevice.changeUserNameAndPassword(host.getUsername(), host.getPassword());
                        easyDevice.reLogonDevice();
                    } else {
                        updateOneHostStatus(host, true);
                        createEasyDeviceByHost(host);
                    }
                }
            }
        });
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "initEasyDeviceOnRefreshList end");
    }

    /**
     * Only P2P, P2PPRO and ALI hosts get a device; any other connection type creates nothing. P2P
     * passes the host's id, username and password. P2PPRO and ALI use getAliDeviceInfo. The type
     * is compared with Enum.ConnType values but passed on as TDEnumeration values.
     */
    private void createEasyDeviceByHost(Host host) {
        if (host == null) {
            BCLLog.e("createEasyDeviceByHost:host == null");
            return;
        }
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
            TDEasySDK.getInstance()
                    .createEasyDevice(
                            host.getStrId(),
                            TDEnumeration.ConnType.P2P.getValue(),
                            TDDevConnInfo.getP2PDeviceInfo("",
                                    host.getStrId(), host.getUsername(), host.getPassword()));

        } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            TDEasySDK.getInstance().createEasyDevice(host.getStrId(),
                    TDEnumeration.ConnType.P2PPRO.getValue(),
                    TDDevConnInfo.getAliDeviceInfo());
        } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            TDEasySDK.getInstance().createEasyDevice(host.getStrId(),
                    TDEnumeration.ConnType.ALI.getValue(),
                    TDDevConnInfo.getAliDeviceInfo());
        }
    }

    /**
     * Called from DevStatusUtil's ChannelUpdateListener. It finds the list index by strId, then
     * passes the incoming host object, not the list element, on with view refresh enabled. host
     * must be non-null, because getStrId is called on it.
     */
    private void updataHostStatus(Host host) {
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "updataHostStatus start");
        if (hosts == null) {
            return;
        }
        int position = -1;
        for (int i = 0; i < hosts.size(); i++) {
            Host host1 = hosts.get(i);
            if (host1 == null) {
                continue;
            }
            if (host1.getStrId() == null) {
                continue;
            }
            // The first matching strId wins. If nothing matches, position stays -1 and no update
            // happens.
            if (host1.getStrId().equals(host.getStrId())) {
                position = i;
                break;
            }
        }

        if (position != -1) {
            updateOneHostStatusAndView(host, position, true);
        }
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "updataHostStatus end");
    }

    /**
     * Matches by strId with TextUtils.equals, which also matches two null ids. It updates the list
     * element itself, not the argument.
     */
    private void updateOneHostStatus(Host host, boolean canRefreshView) {

        if (host == null) {
            BCLLog.e("updateHost == null");
            return;
        }
        if (hosts == null) {
            BCLLog.e("hosts == null");
            return;
        }
        for (int i = 0; i < hosts.size(); i++) {
            Host host1 = hosts.get(i);
            if (host1 == null) {
                continue;
            }
            if (TextUtils.equals(host.getStrId(), host1.getStrId())) {
                updateOneHostStatusAndView(host1, i, canRefreshView);
                break;
            }
        }
    }

    /**
     * Maps the device logon status onto the host's connect status. Logon 1 gives 1, and logon 2
     * gives 2 plus an offline reason. Logon 0, or no device (-1), gives 0. Example: logon 2 with
     * connect status 1 sets 2, fills the reason and refreshes item mPosition. Any other logon
     * value, or an unchanged status, leaves the host and view alone.
     */
    private void updateOneHostStatusAndView(
            Host host,
            int mPosition, boolean canRefreshView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        int devStatus;
        int failReason;
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(
                host.getStrId());
        if (easyDevice == null) {
            devStatus = -1;
            failReason = -1;
        } else {
            devStatus = easyDevice.getDeviceLogonStatus();
            failReason = easyDevice.getDeviceLogonFailedReason();
        }
        if (devStatus == 1 && host.getConnectStatus() != 1) {
            host.setConnectStatus(1);
            if (canRefreshView) {
                mView.updateHostListItem(mPosition);
            }
        } else if (devStatus == 2 && host.getConnectStatus() != 2) {
            BCLLog.d(host.getStrCaption() + "---VIEW_DEV_STATUS_DISCONNECT");
            host.setConnectStatus(2);
            dealHostFailByReason(host, failReason);

            if (canRefreshView) {
                mView.updateHostListItem(mPosition);
            }
        } else if ((devStatus == 0 || devStatus == -1) && host.getConnectStatus() != 0) {
            host.setConnectStatus(0);
            if (canRefreshView) {
                mView.updateHostListItem(mPosition);
            }
        }

    }

    /**
     * Username and password failures share one message. Multiple-logon and busy each have their
     * own text. Every other code, including -1, falls back to the generic offline reason.
     */
    private void dealHostFailByReason(Host host, int failStatus) {
        if (host == null) {
            BCLLog.i("\u3010BCLI-DeviceModule\u3011", "dealHostFailByReason start params:host is null");
            return;
        }
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "dealHostFailByReason start params: host.StrId="
                + host.getStrId() + ", failStatus=" + failStatus);

        if (failStatus == TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_USERNAME.getValue()
                || failStatus == TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_PASSWORD.getValue()) {
            host.setDevOffLineReason(BCLStringUtils.getString(R.string.dm_device_login_fail_tip));
        } else if (failStatus == TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_MORELOGON.getValue()) {
            host.setDevOffLineReason(BCLStringUtils.getString(R.string.dm_device_state_locked));
        } else if (failStatus == TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_BUSY.getValue()) {
            host.setDevOffLineReason(BCLStringUtils.getString(R.string.dm_device_state_busy));
        } else {
            host.setDevOffLineReason(BCLStringUtils.getString(R.string.dm_dev_offline_reason1));
        }
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "dealHostFailByReason end");
    }

    /**
     * Only old hosts with a non-empty strId are considered. The check also copies an old host's
     * connect status onto its match in the new list.
     */
    private void cleanEasyDeviceOnRefreshList(List<Host> oldHost) {
        for (Host old : oldHost) {
            if (old != null && !TextUtils.isEmpty(old.getStrId())) {
                if (checkNeedRemoveByNewList(old, hosts)) {
                    TDEasySDK.getInstance().destroyEasyDevice(old.getStrId());
                }
            }
        }
    }

    /**
     * Returns true when the old host is gone, meaning its device should be destroyed. A null or
     * empty new list destroys every old device. A match keeps the device and carries the old
     * connect status over, so the row does not flash back to the default state.
     */
    private boolean checkNeedRemoveByNewList(Host oldHost, List<Host> newHost) {
        if (oldHost == null) {
            return false;
        }
        if (newHost == null || newHost.size() == 0) {
            // if newList is null, return true
            return true;
        }
        Host newH = getHostInNewListByHostId(oldHost.getStrId(), newHost);
        if (newH == null) {
            // if there is no same,return true
            return true;
        } else {
            newH.setConnectStatus(oldHost.getConnectStatus());
            return false;
        }
    }

    /**
     * Returns the first non-null host whose strId equals hostId. It returns null for an empty id,
     * an empty list or no match.
     */
    private Host getHostInNewListByHostId(String hostId, List<Host> newList) {
        Host newH = null;
        if (BCLStringUtils.isEmpty(hostId) || newList == null || newList.size() == 0) {
            return newH;
        }
        for (Host host : newList) {
            if (host == null) {
                continue;
            }
            if (TextUtils.equals(host.getStrId(), hostId)) {
                newH = host;
                break;
            }
        }
        return newH;
    }

    /**
     * The sort type is read once on the calling thread and shared by both queries. The host query
     * runs on io. The group query has no subscribeOn, so zip runs it on the thread that calls this
     * method.
     */
    @SuppressLint("CheckResult")
    void getDataFromLocal() {
        BCLLog.d("init_Data", "getDataFromLocal");
        int sortType = AppUtils.getDevSortType(mContext);
        mOnRefreshDataLocalDisposable = Observable.zip(Observable.create(new ObservableOnSubscribe<List<Host>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Host>> emitter) throws Exception {
                // Writes the field directly from the io thread. The combiner below reads the
                // field, not its hostList parameter.
                hosts = TDDataSDK.getInstance().getAllHostsBySortType(sortType);
                emitter.onNext(hosts);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()), Observable.create(new ObservableOnSubscribe<List<GroupInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GroupInfo>> emitter) throws Exception {
                List<GroupInfo> favouriteGroupListFromDB = TDDataSDK.getInstance().getFavouriteGroupListFromDB(sortType);
                emitter.onNext(favouriteGroupListFromDB != null ? favouriteGroupListFromDB : new ArrayList<GroupInfo>());
                emitter.onComplete();
            }
        }), new BiFunction<List<Host>, List<GroupInfo>, List<VideoGroupObj>>() {
            @Override
            public List<VideoGroupObj> apply(List<Host> hostList, List<GroupInfo> groupInfoList) throws Exception {

                BCLLog.d("init_Data", "hostList=" + (hostList == null ? 0 : hostList.size())
                        + ",groupInfoList=" + (groupInfoList == null ? 0 : groupInfoList.size()));
                List<VideoGroupObj> groupObjList = new ArrayList<>();
                // When the database has no hosts, a network sync starts and an empty list is
                // returned. The consumer then skips onGetDataSuccess, and the sync result reaches
                // the view through GetHostListFinishObserver.
                if (hosts == null || hosts.isEmpty()) {
                    BCLLog.d("init_Data", "getDataFromLocal()-hosts is null, start getData from net");
                    getDataFromNet(true);
                    return groupObjList;
                } else {
                    // filterHost replaces hosts with the filtered list before merging. DDNS and AP
                    // hosts therefore never reach the view.
                    filterHost();
                    return DMManagerDeviceModel.mergeData(hosts, groupInfoList);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VideoGroupObj>>() {
                    @Override
                    public void accept(List<VideoGroupObj> groupObjList) throws Exception {
                        BCLLog.d("init_Data", "getDataFromLocal()-groupObjList.size="
                                + (groupObjList == null ? 0 : groupObjList.size()));
                        // The view is updated only for a non-empty merge. updateShareHost still
                        // runs either way.
                        if (groupObjList != null && !groupObjList.isEmpty()) {
                            if (mView != null) {
                                mVideoGroupObjList = groupObjList;
                                mView.onGetDataSuccess(groupObjList);
                                // Runs after the view has the list, so the updateHostListItem
                                // positions used during status updates already exist.
                                initEasyDeviceOnRefreshList();
                            }
                        }
                        updateShareHost();
                    }
                });
    }

    /**
     * Fills each group's channels from the database through resetGroupChannels. That fill is
     * skipped entirely while no view is attached.
     */
    private void loadChannelFromDb(List<GroupInfo> groupInfoList) {
        if (groupInfoList == null || groupInfoList.isEmpty()) {
            return;
        }
        for (GroupInfo groupInfo : groupInfoList) {
            resetGroupChannels(groupInfo);
        }
    }

    /**
     * Reads the sort type and logged-in user when subscribed, and expects getUserInfo to return a
     * user. On success a null list becomes an empty one. On failure any partial list is still
     * used. Otherwise a toast shows and null is emitted, which RxJava 2 turns into a
     * NullPointerException error.
     */
    public Observable<List<GroupInfo>> getGroupListFromNet() {

        return Observable.create(new ObservableOnSubscribe<List<GroupInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GroupInfo>> emitter) throws Exception {
                int sortType = AppUtils.getDevSortType(mContext);

                User user = LoginUtils.getUserInfo(mContext);
                String loginID = user.getStrId();
                String sessionID = user.getLoginId();

                BCLLog.d("stopSyncData", "getGroupListFromNet.start");
                TDDataSDK.getInstance().getGroupList(loginID, sessionID, sortType, true,
                        new TDDataSDKLisenter.GetFavoriteGroupListListener() {
                            @Override
                            public void onSuccess(List<?> groupList) {
                                BCLLog.d("init_Data", "onNext" + ".size=" + (groupList == null ? 0 : groupList.size()));
                                // After stopSyncData disposes the sync, the callback returns
                                // without emitting. The stream then never completes.
                                if (mOnRefreshDataDisposable != null && mOnRefreshDataDisposable.isDisposed()) {
                                    BCLLog.d("stopSyncData", "getGroupListFromNet.isDisposed");
                                    return;
                                }
                                BCLLog.d("stopSyncData", "getGroupListFromNet.onSuccess");
                                List<GroupInfo> groupInfoList = groupList == null ? new ArrayList<GroupInfo>() : (List<GroupInfo>) groupList;
                                mGroupList = groupInfoList;
                                emitter.onNext(mGroupList);

                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(List<?> groupList, int resultCode) {
                                BCLLog.d("init_Data", "onNext" + ".size=" + (groupList == null ? 0 : groupList.size()));

                                if (mOnRefreshDataDisposable != null && mOnRefreshDataDisposable.isDisposed()) {
                                    BCLLog.d("stopSyncData", "onFailed, getGroupListFromNet.isDisposed");
                                    return;
                                }
                                BCLLog.d("stopSyncData", "getGroupListFromNet.onFailed");
                                if (groupList != null && !groupList.isEmpty()) {
                                    mGroupList = (List<GroupInfo>) groupList;
                                    emitter.onNext(mGroupList);
                                } else {
                                    mView.showToast("get favorite data failed! ret=" + resultCode);
                                    emitter.onNext(null);
                                }
                                emitter.onComplete();
                            }
                        });
            }
        });
    }

    /**
     * On success the order matters. The sync result is checked, the bind relation refreshed, and
     * hosts reloaded and filtered from the database before being emitted. Emitting first would
     * hand zip the old list.
     */
    private Observable<List<Host>> synchronizedAndBindDevice() {
        return Observable.create(new ObservableOnSubscribe<List<Host>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Host>> emitter) throws Exception {
                BCLLog.i("\u3010BCLI-DeviceModule\u3011", "synchronizedAndBindDevice start ");
                BCLLog.i("\u3010BCLI-DeviceModule\u3011", "synchronizedAndBindDevice->TDDataSDK.synchronizedAndBindDevice start ");
                BCLLog.d("stopSyncData", "synchronizedAndBindDevice.start");
                TDDataSDK.getInstance().synchronizedAndBindDevice(new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        if (mOnRefreshDataDisposable != null && mOnRefreshDataDisposable.isDisposed()) {
                            BCLLog.d("stopSyncData", "synchronizedAndBindDevice.isDisposed");
                            return;
                        }
                        BCLLog.d("stopSyncData", "synchronizedAndBindDevice.onSuccess");
                        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "synchronizedAndBindDevice->TDDataSDK.synchronizedAndBindDevice onSuccess result:" + result);
                        analyzeSynDevicesBuf(result);
                        refreshBindRelation();
                        //filter by connectype
                        resetHostList();
                        // If getHostList returned null, resetHostList leaves hosts null. The null
                        // item then becomes an error in RxJava 2.
                        emitter.onNext(hosts);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(int result) {
                        if (mOnRefreshDataDisposable != null && mOnRefreshDataDisposable.isDisposed()) {
                            BCLLog.d("stopSyncData", "synchronizedAndBindDevice.isDisposed");
                            return;
                        }
                        BCLLog.d("stopSyncData", "synchronizedAndBindDevice.onFailed");
                        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "synchronizedAndBindDevice->TDDataSDK.synchronizedAndBindDevice onFailed result:" + result);
                        mView.showToast(BCLStringUtils.getString(R.string.dm_refresh_device_fail));
                        // RxJava 2 turns a null item into a NullPointerException error. This path
                        // therefore reaches GetHostListFinishObserver.onError rather than the
                        // combiner.
                        emitter.onNext(null);
                        emitter.onComplete();
                    }
                });
                BCLLog.i("\u3010BCLI-DeviceModule\u3011", "synchronizedAndBindDevice end ");
            }
        });
    }

    /**
     * Replaces the group's channel list with the database copy for its group id. Nothing happens
     * without a view, a group or a non-empty id.
     */
    public void resetGroupChannels(GroupInfo group) {
        if (mView == null) {
            return;
        }
        if (group == null) {
            return;
        }
        String groupId = group.getGroup_id();
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        List<GroupChannel> groupChannels = TDDataSDK.getInstance().getGroupChannelListFromDB(groupId);
        group.setGroup_channels(groupChannels);
    }

    /**
     * Runs only when AreaUtil.aliDevIsUseJpush is true and an AreaConfig exists. It sends the user
     * id, domain abbreviation, language type and soft type, and ignores the result.
     */
    private void refreshBindRelation() {
        if (mContext == null) {
            return;
        }
        boolean aliDevIsUseJpush = AreaUtil.aliDevIsUseJpush(mContext);
        if (!aliDevIsUseJpush) {
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) {
            return;
        }
        String areaAbbreviation = areaConfig.getDomainAbbreviation();
        String languageType = String.valueOf(AppMacro.getLanguageType());
        String userId = LoginUtils.getUserId(mContext);

        TDDataSDK.getInstance().refreshBindRelation(userId, areaAbbreviation,
                languageType,
                AppMacro.getIdentifySoftType(),
                new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {

                        //刷新阿里关系成功
                    }

                    @Override
                    public void onFailed(int result) {

                        //刷新阿里关系失败
                    }
                });
    }

    /**
     * The buffer is only checked as a result code, not parsed for hosts; resetHostList reloads
     * hosts from the database afterwards. "0" counts as success and clears
     * AppMacro.blCleanDeviceList. Null, empty or any other value shows the refresh-failed toast.
     */
    private void analyzeSynDevicesBuf(String buf) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "analyzeSynDevicesBuf start params: buf=" + buf);
        try {
            if (buf == null || "".equals(buf)) {
                BCLLog.i("\u3010BCLI-DeviceModule\u3011", "analyzeSynDevicesBuf end buf is null");
                mView.showToast(BCLStringUtils.getString(R.string.dm_refresh_device_fail));
                return;
            }

            if ("0".equals(buf)) {
                if (AppMacro.blCleanDeviceList) {
                    AppMacro.blCleanDeviceList = false;
                }
                BCLLog.d("init_Data", "analyzeSynDevicesBuf host is empty");
            } else {
                mView.showToast(BCLStringUtils.getString(R.string.dm_refresh_device_fail));
            }

        } catch (Exception e) {
            BCLLog.i("\u3010BCLI-DeviceModule\u3011", "analyzeSynDevicesBuf end exception:" + e.getMessage());
            e.printStackTrace();
            mView.showToast(BCLStringUtils.getString(R.string.dm_refresh_device_fail));
        }
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "analyzeSynDevicesBuf end");
    }

    /**
     * Listens for device status, device change and bind actions. On Android 13 and later the
     * receiver is registered as not exported, so broadcasts from other apps do not reach it.
     */
    void registerDevStatusBroadcast() {
        if (mContext == null) {
            return;
        }
        this.deviceStatusBroadcast = new DeviceStatueBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        intentFilter.addAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intentFilter.addAction("dranonix.intent.action.BIND_DEVICE_MESSAGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(deviceStatusBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(deviceStatusBroadcast, intentFilter);
        }
    }

    /**
     * Type 4 together with the host id; setPackage limits delivery to this app.
     */
    private void sendUpDataShareChannelBroadcast(String iotId) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent("com.belrotor.manager");
        intent.putExtra("Type", 4);
        intent.putExtra("HostId", iotId);
        intent.setPackage(AppUtils.getPackageName(mContext));
        mContext.sendBroadcast(intent);
    }

    /**
     * Returns -1 for a null host, a non-positive count or an ALI host without an EasyDevice.
     * Otherwise it returns the TDDataSDK.addChannels result, where anything but 0 is logged as an
     * error.
     */
    private long addChannels(Host host, int channelNum) {
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "addChannels start params: host=" + host
                + ", num=" + channelNum);
        if (host == null) {
            return -1;
        }
        if (channelNum <= 0) {
            BCLLog.e("addChannels ---- num <= 0");
            BCLLog.i("\u3010BCLI-DeviceModule\u3011", "addChannels end num<=0 result:-1");
            return -1;
        }
        Channel[] channel = null;
        List<Channel> channels = new ArrayList<>();
        // For ALI hosts, channels come from the device's channel map. iNum is stored one lower
        // than the device number, and an empty caption becomes "Channel" plus the device number.
        // index follows map iteration order.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {

            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(host.getStrId());

            if (device == null) {
                BCLLog.e("addChannels ---- easyDevice == null");
                BCLLog.i("\u3010BCLI-DeviceModule\u3011",
                        "addChannels end easyDevice is null result:-1");
                return -1;
            }

            Map<String, TDChannel> linkChannelMap = device.channelInfos(host.getStrId());
            BCLLog.e("getChannelInfos:iot" + device.getStrProductId() + "------"
                    + (linkChannelMap == null ? 0 : linkChannelMap.size()));

            int index = 0;
            if (linkChannelMap != null && !linkChannelMap.isEmpty()) {
                for (Map.Entry<String, TDChannel> entry : linkChannelMap.entrySet()) {
                    TDChannel value = entry.getValue();
                    Channel channel2 = new Channel();
                    channel2.setStrId(value.getStrid());
                    channel2.setiNum(value.getiNum() - 1);
                    if (TextUtils.isEmpty(value.getStrCaption())) {
                        channel2.setStrCaption("Channel" + value.getiNum());
                    } else {
                        channel2.setStrCaption(value.getStrCaption());
                    }
                    channel2.setIndex(index);
                    index = index + 1;
                    channels.add(channel2);
                }
            }
            // The array holds min(channelNum, size) channels, so a map of 4 with channelNum 2
            // gives 2.
            channel = new Channel[Math.min(channelNum, channels.size())];
            for (int i = 0; i < channelNum; i++) {
                if (i < channels.size()) {
                    channel[i] = channels.get(i);
                }
            }
        } else {
            // Other types get synthetic channels. Host "abc" with 3 channels yields ids abc0, abc1
            // and abc2, captions Channel1 to Channel3, and iNum and index 0 to 2.
            channel = new Channel[channelNum];
            for (int i = 0; i < channelNum; i++) {
                Channel channel1 = new Channel();
                channel1.setStrId(host.getStrId() + i);
                channel1.setStrCaption("Channel" + (i + 1));
                channel1.setiNum(i);
                channel1.setIndex(i);
                channels.add(channel1);
                channel[i] = channel1;
            }
        }

        long ret = TDDataSDK.getInstance().addChannels(host.getStrId(), channel);
        if (ret != 0) {
            BCLLog.e("addChannelRet  != 0");
        }

        // For ALI network video servers or binocular devices, channel names follow the host
        // caption. This is skipped when the caption already contains the default cs_host_channel
        // text.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            int iDevTypeId = host.getiDevTypeId();
            boolean isBinocular = TDDataSDK.getInstance().isBinocularDevice(host);
            if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue() || isBinocular) {
                if (host.getStrCaption().contains(BCLStringUtils.getString(R.string.cs_host_channel))) {
                    //该绑定设备的通道名为缺省值
                } else {
                    TDDataSDK.getInstance()
                            .updateChannelNameByLotid(host.getStrId(), host.getStrCaption(),
                                    TDDataSDK.getInstance().getAllChannels(host.getStrId()));
                }
            }

        }

        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "addChannels result:" + ret);
        return ret;
    }

    /**
     * Dispatches on action: device change goes to DevStatusUtil.dealDevChange, login events go to
     * DevStatusUtil.dealDevStatus, and bind messages may re-add channels.
     */
    private class DeviceStatueBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BCLLog.i("\u3010BCLI-DeviceModule\u3011", "onReceive start params: context=" + context + ", intent="
                    + intent.toString());
            String action = intent.getAction();
            if (action == null) {
                BCLLog.i("\u3010BCLI-DeviceModule\u3011", "onReceive end");
                return;
            }
            if (action.equals("dranonix.intent.action.DEVICE_CHANGE_MESSAGE")) {
                String isFrom = intent.getStringExtra("isFrom");
                String hostId = intent.getStringExtra("hostStrId");
                boolean isLink = intent.getBooleanExtra("isWifiDevice", false);
                int connectType = intent.getIntExtra("connectType", 0);

                BCLLog.i(BCLStringUtils.format(
                        "Refresh device list after receiving broadcast message,isFrom:%s,hostStrId:%s",
                        isFrom, hostId));
                DevStatusUtil devStatusUtil = getDevStatusUtil();

                devStatusUtil.dealDevChange(isFrom, hostId, isLink, connectType);
                return;
            } else if (action.equals("dranonix.intent.action.DEVICE_MESSAGE")) {
                String stringExtra = intent.getStringExtra("deviceId");
                // -100 marks a missing event extra; such broadcasts are ignored along with those
                // without a device id.
                int intExtra = intent.getIntExtra("event", -100);
                if (intExtra == -100 || stringExtra == null) {
                    return;
                }

                BCLLog.i(BCLStringUtils.format(
                        "loginStatus:%d,hostId:%s",
                        intExtra,
                        stringExtra));
                DevStatusUtil devStatusUtil = getDevStatusUtil();
                if (hosts == null) {
                    BCLLog.i("\u3010BCLI-DeviceModule\u3011", "dealDevStatus end hosts is null");
                    return;
                }
                // Entries with a null deviceId are skipped, but the match is made on strId.
                // saveHost holds the last element examined, so with no match it is the final list
                // entry while mPosition stays -1.
                int mPosition = -1;
                Host saveHost = null;
                for (int i = 0; i < hosts.size(); i++) {
                    Host host1 = hosts.get(i);
                    saveHost = host1;
                    if (host1 == null) {
                        continue;
                    }
                    if (host1.getDeviceId() == null) {
                        continue;
                    }
                    if (host1.getStrId().equals(stringExtra)) {
                        mPosition = i;
                        break;
                    }
                }
                devStatusUtil.dealDevStatus(saveHost, intExtra, mPosition);
            }
            // A separate if, not part of the else-if chain; the three actions are distinct, so
            // only one branch runs per broadcast.
            if ("dranonix.intent.action.BIND_DEVICE_MESSAGE".equals(action)) {
                String deviceId = intent.getStringExtra("deviceId");
                int channelCnt = intent.getIntExtra("channelCount", 0);
                Host host = TDDataSDK.getInstance().getHostById(deviceId);
                if (host == null) {
                    return;
                }

                // Only the user's own hosts and ALI hosts are handled; other shared hosts are left
                // alone.
                if (!host.isShare() || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {

                    List<Channel> channels = host.getChannels();
                    boolean blOk = false;
                    // set when the channels of the host are added again
                    boolean needChange = true;
                    // A missing or mismatched channel list is always rebuilt, for example 2 stored
                    // channels against a channelCount of 4. In that case needChange stays true and
                    // blOk stays false.
                    if (channels == null || channels.size() <= 0 || channels.size() != channelCnt) {
                        long ret = addChannels(host, channelCnt);
                        BCLLog.d("addChannels---" + ret);
                    } else {
                        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                            if (device != null) {
                                for (Channel channel : channels) {
                                    // For ALI hosts with the right count, the first channel whose
                                    // strId differs from the device's iot id for that channel
                                    // number marks the whole set as wrong.
                                    if (channel != null && !TextUtils.equals(channel.getStrId(), device.getIotId(channel.getiNum(), host.getStrId()))) {
                                        blOk = true;
                                        break;
                                    }
                                }
                                if (blOk) {
                                    //频道错误，重新添加
                                    long ret = addChannels(host, channelCnt);
                                    BCLLog.d("addChannels channel is error，Add channel again ---:" + ret);
                                } else {
                                    needChange = false;
                                }
                            } else {
                                needChange = false;
                            }
                        } else {
                            needChange = false;
                        }
                    }
                    // blOk is true only when ALI channels were rebuilt because an id was wrong.
                    TDDataSDK.getInstance().refershCacheHost(host, blOk);
                    if (host.isShare() && needChange) {
                        if (mView != null) {
                            // The position comes from indexOf on hosts. It is -1 unless hosts
                            // holds an element equal to this host from getHostById.
                            int position = hosts.indexOf(host);
                            if (position != -1) {
                                BCLLog.e("init_stateData", position + "-> share channel change, name=" + host.getStrCaption());
                                mView.updateHostListItem(position);
                            } else {
                                BCLLog.i("\u3010BCLI-DeviceModule\u3011", "updateHostListItem position= -1");
                            }
                        }
                        sendUpDataShareChannelBroadcast(host.getStrId());
                    }
                }
            }
            BCLLog.i("\u3010BCLI-DeviceModule\u3011", "onReceive end");
        }
    }

    /**
     * Created lazily by the first broadcast that needs it. It receives the hosts instance current
     * at that moment, and its channel update callback routes into updataHostStatus.
     */
    private DevStatusUtil getDevStatusUtil() {
        if (devStatusUtil == null) {
            devStatusUtil = new DevStatusUtil(mContext, mView);
            devStatusUtil.setHosts(hosts);
            devStatusUtil.setChannelUpdateListener(new DevStatusUtil.ChannelUpdateListener() {
                @Override
                public void onUpdate(Host host) {
                    updataHostStatus(host);
                }
            });
        }
        return devStatusUtil;
    }

    /**
     * Requests the logged-in user's share auth from the auth module, then the per-device share
     * auth. The ARouter lookup may return null, in which case the first request is skipped.
     */
    public void updateShareHost() {
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "updateShareHost start");
        User userInfo = LoginUtils.getUserInfo(mContext);
        if (userInfo == null) {
            return;
        }
        String username = AppMacro.getUserName(mContext, userInfo);
        AuMAuthProvider authMaangerService = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (authMaangerService != null) {
            authMaangerService.getLoginUserShareAuth(username);
        }
        getDeviceShareAuth();
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "updateShareHost end");
    }

    /**
     * Both the success and failure callbacks emit and complete. Completion then posts
     * RefreshShareAuthMessage on the main thread. If the auth service is not found, nothing is
     * emitted and no message is posted.
     */
    private void getDeviceShareAuth(User user) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                String username = AppMacro.getUserName(mContext, user);
                AuMAuthParam params = new AuMAuthParam();
                params.setStrUserId(username);
                params.setStrHostId("");
                params.setChannelNo("");
                AuMAuthProvider authMaangerService = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                if (authMaangerService != null) {
                    BCLLog.i("\u3010BCLI-DeviceModule\u3011", "getDeviceShareAuth->getShareAuthWithParam start params:" + GsonUtils.toJson(params));
                    authMaangerService.getShareAuthWithParam(params, new GetShareAuthListener() {
                        @Override
                        public void onGetShareAuthWithParamSuccess(List<AuMShareAuth> result) {
                            BCLLog.i("\u3010BCLI-DeviceModule\u3011", "getDeviceShareAuth->getShareAuthWithParam onGetShareAuthWithParamSuccess result=" + GsonUtils.toJson(result));
                            emitter.onNext(result);
                            emitter.onComplete();

                        }

                        @Override
                        public void onGetShareAuthWithParamFailed(int errorCode) {
                            BCLLog.i("\u3010BCLI-DeviceModule\u3011", "getDeviceShareAuth->getShareAuthWithParam  onGetShareAuthWithParamFailed result:" + errorCode);
                            emitter.onNext(errorCode);
                            emitter.onComplete();
                        }
                    });
                }
                BCLLog.i("\u3010BCLI-DeviceModule\u3011", "getDeviceShareAuth end");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        EventBus.getDefault().post(new RefreshShareAuthMessage());
                    }
                })
                .subscribe();
    }

    /**
     * Queries share auth only when hosts contains a shared host. A host counts as shared if its
     * owner id equals THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED or isShare is true.
     * getStrOwnerId must not return null for any host.
     */
    private void getDeviceShareAuth() {
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "getDeviceShareAuth start");
        if (hosts == null || hosts.isEmpty()) {
            BCLLog.i("\u3010BCLI-DeviceModule\u3011", "getDeviceShareAuth end host is null");
            BCLLog.e("hosts == null || hosts.isEmpty()");
            return;
        }

        boolean isShare = false;
        for (int i = 0; i < hosts.size(); i++) {
            Host hostInfo = hosts.get(i);
            if (hostInfo != null) {
                if (hostInfo.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || hostInfo.isShare()) {
                    isShare = true;
                    break;
                }
            }
        }
        if (!isShare) {
            BCLLog.e("No Share Device");
            BCLLog.i("\u3010BCLI-DeviceModule\u3011", "getDeviceShareAuth end No Share Device");
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.i("\u3010BCLI-DeviceModule\u3011", "getDeviceShareAuth end user is null");
            return;
        }
        getDeviceShareAuth(user);
    }

    /**
     * Reads hosts in the current sort order, then passes them through
     * DeviceManagerUtils.syncHostSortToLocal. A null result makes resetHostList stop early.
     */
    private List<Host> getHostList() {
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "getHostList start");
        BCLLog.d("before getHostList");
        List<Host> tempHost = TDDataSDK.getInstance().getAllHostsBySortType(AppUtils.getDevSortType(mContext));
        BCLLog.d("after getHostList");
        List<Host> hostList = DeviceManagerUtils.getInstance().syncHostSortToLocal(tempHost);
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "getHostList end result:" + hostList);
        return hostList;
    }


    /**
     * Runs on the main thread. Group position 0 means the plain host list. Any other position p
     * maps to mGroupList entry p-1: position 3 looks up the channels of mGroupList[2].
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFavorite(ChannelChangeMessage eventMessage) {
        String iotId = eventMessage.getIotId();

        if (mView == null) return;

        int selectGroup = mView.getFavoriteGroupPosition();
        ArrayList<Integer> positions = null;
        if (selectGroup == 0) {
            positions = findHostUIObjPosition(iotId);
        } else {
            positions = findChannelUIObjPositions(selectGroup - 1, iotId);
        }
        if (mView != null) {
            mView.onGetChannelNameSuccess(positions);
        }
    }

    /**
     * Collects every index in hosts whose strId equals iotId; an empty or null list gives an empty
     * result.
     */
    private ArrayList<Integer> findHostUIObjPosition(String iotId) {
        ArrayList<Integer> positionList = new ArrayList<>();
        if (hosts == null || hosts.isEmpty()) {
            return positionList;
        }
        for (int i = 0; i < hosts.size(); i++) {
            Host host1 = hosts.get(i);
            if (host1 == null) {
                continue;
            }
            if (host1.getStrId() == null) {
                continue;
            }
            if (host1.getStrId().equals(iotId)) {
                BCLLog.d("init_Data", "findHostUIObjPosition-hostId=" + iotId
                        + ",hostName=" + host1.getStrCaption());
                positionList.add(i);
            }
        }
        return positionList;
    }

    /**
     * Returns the channel indices in group i whose host id equals iotId. An out-of-range i, a null
     * group or missing channels gives an empty list.
     */
    private ArrayList<Integer> findChannelUIObjPositions(int i, String iotId) {
        ArrayList<Integer> positionList = new ArrayList<>();
        if (mGroupList == null || i < 0 || i >= mGroupList.size()) {
            return positionList;
        }
        GroupInfo groupInfo = mGroupList.get(i);
        if (groupInfo == null || groupInfo.getGroup_channels() == null) {
            return positionList;
        }

        for (int j = 0; j < groupInfo.getGroup_channels().size(); j++) {
            GroupChannel groupChannel = groupInfo.getGroup_channels().get(j);
            if (groupChannel == null) {
                continue;
            }
            if (groupChannel.getHost_id() == null) {
                continue;
            }
            if (groupChannel.getHost_id().equals(iotId)) {
                positionList.add(j);
            }
        }
        return positionList;
    }

    /**
     * Disposes all subscriptions, unregisters the receiver and EventBus and ends the status task's
     * thread. It must run exactly once per instance, because the constructor registered both.
     */
    @Override
    public void onDetach() {
        BCLLog.d("stopSyncData", "onDetach:");
        if (mOnRefreshDataDisposable != null && !mOnRefreshDataDisposable.isDisposed()) {
            mOnRefreshDataDisposable.dispose();
            mOnRefreshDataDisposable = null;
        }
        if (mOnRefreshDataLocalDisposable != null && !mOnRefreshDataLocalDisposable.isDisposed()) {
            mOnRefreshDataLocalDisposable.dispose();
            mOnRefreshDataLocalDisposable = null;
        }
        if (mOnRefreshChannelNameDisposable != null && !mOnRefreshChannelNameDisposable.isDisposed()) {
            mOnRefreshChannelNameDisposable.dispose();
            mOnRefreshChannelNameDisposable = null;
        }
        if (mContext != null) {
            if (deviceStatusBroadcast != null) {
                mContext.unregisterReceiver(deviceStatusBroadcast);
            }
        }
        if (devStatusUtil != null) {
            devStatusUtil.quitTask();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The reference is kept after disposal, so the SDK callbacks can still see isDisposed() and
     * drop their results. The stream then never completes, and the view gets no onComplete from
     * this sync.
     */
    public void stopSyncData() {
        if (mOnRefreshDataDisposable != null && !mOnRefreshDataDisposable.isDisposed()) {
            mOnRefreshDataDisposable.dispose();
            BCLLog.d("stopSyncData", "dispose:" + mOnRefreshDataDisposable);
        }
    }


    /**
     * Stores the merged result in onNext and pushes it to the view in onComplete or onError. A sync that
     * completes without an item therefore re-sends the previous list.
     */
    public class GetHostListFinishObserver implements Observer<List<VideoGroupObj>> {

        @Override
        public void onSubscribe(Disposable d) {
            mOnRefreshDataDisposable = d;
            BCLLog.d("stopSyncData", "onSubscribe:" + mOnRefreshDataDisposable);
        }

        @Override
        public void onNext(List<VideoGroupObj> groupObjList) {
            BCLLog.d("init_Data", "onNext" + ".size=" + (groupObjList == null ? 0 : groupObjList.size()));
            BCLLog.d("stopSyncData", "onNext");
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }
            mVideoGroupObjList = groupObjList;
        }

        @Override
        public void onError(Throwable e) {
            BCLLog.d("init_Data", "onError=" + e.getMessage());
            BCLLog.d("stopSyncData", e.getMessage());
            // The error path builds a host node from the current hosts when the previous list is
            // empty, shows a network error toast and hands the list to the view.
            if (mVideoGroupObjList != null && mView != null) {
                if (mVideoGroupObjList.isEmpty()) {
                    VideoGroupObj mDevGroupsNode = DMManagerDeviceModel.transferHost(hosts);
                    mVideoGroupObjList.add(0, mDevGroupsNode);
                }
                mView.showToast(BCLStringUtils.getString(R.string.cw_video_network_err));
                mView.onGetDataSuccess(mVideoGroupObjList);
            }
        }

        @Override
        public void onComplete() {
            BCLLog.d("stopSyncData", "onComplete");
            BCLLog.i("\u3010BCLI-DeviceModule\u3011", "onComplete start");
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }

            mView.onGetDataSuccess(mVideoGroupObjList);
        }
    }

    /**
     * Reports only whether a view reference is held; onDetach does not clear mView.
     */
    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
