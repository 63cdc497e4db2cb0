/*
 * Resolves the app's service region, sets up the device and data SDKs for it, and runs the startup
 * login. initCountry fetches the area list in the background, builds a TDCountry, hands it to
 * TDEasySDK and then asks the view to start third-party SDKs. Area selection goes through
 * getAreaConfigListByCode, with the bundled "codeToArea" asset as fallback, and every path then
 * fetches the server system config. Results are saved through AreaUtil, SysConfigUtil and
 * LoginUtils rather than returned. The view and context are shared by all callbacks until onDetach
 * clears them, and isLoggingIn stops overlapping automatic logins.
 */
package com.mobile.main.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.MainNotifyListener;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.userModule.provider.UserProvider;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.commonlibrary.common.bean.ServerSysConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.GetSystemConfigMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CLManagerDevUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.main.util.AppUtil;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the startup screen. Each asynchronous callback reports back through mView, and
 * most of them check it for null first because onDetach may already have cleared it.
 */
public class LMWelcomePresenter implements LMWelcomeContract.LMWelcomePresenter {
    /**
     * Set in the constructor and cleared in onDetach.
     */
    private LMWelcomeContract.LMWelcomeView mView;
    /**
     * Cleared in onDetach. getServerSysConfigWithResourcesType checks it and returns early when it
     * is null.
     */
    private Context mContext;
    private LMWelcomeModel mModel;
    /**
     * isLoggingIn is set to true just before loginPT and back to false in both login callbacks. A
     * second isLogin call made while a login is pending therefore returns without starting
     * another.
     */
    private boolean isLoggingIn, isShowAreaList;

    public LMWelcomePresenter(Context context, LMWelcomeContract.LMWelcomeView view) {
        mView = view;
        // The presenter creates its own model and uses it only for the server system config
        // requests.
        mModel = new LMWelcomeModel();
        mContext = context;
    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void initSDK() {
        String domain = AreaUtil.getDomain(mContext);
        BCLLog.e("initSDK()", "domain ===" + domain);
        // A null or empty domain ends the method before any SDK call. No SDK is initialized in
        // that case, and AppMacro.WEB_SERVICE_URL keeps its old value.
        if(null == domain || "".equals(domain)){
            return;
        }
        Context context = InitApplication.getInstance().getContext();
        // A non-zero result from initCurl is only logged, and the rest of initialization still
        // runs.
        int initCaresRet = TDEasySDK.getInstance().initCurl(context);
        if (initCaresRet != 0) {
            BCLLog.e("startUp initCaresRet != 0");
        }
        // Starts empty and is filled by getCertInfo only when an area config exists. This same
        // object is then handed to OkHttpTool, initDataSDK and initP2PProSDK, so without an area
        // config they all receive the unfilled instance.
        CertInfo certInfo = new CertInfo();


        BCLLog.a("initEasySDK---domain:"+domain);

        // With no area config, webServerUrl and alarmCenterUrl stay empty strings and are passed
        // on to the SDKs as they are.
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        String webServerUrl = "";
        String alarmCenterUrl = "";
        if (areaConfig != null ) {
            webServerUrl = "https://" + domain + ":443";
            BCLLog.e("initSDK()", "p2pDomain ===" + webServerUrl);
            String alarmCenter = areaConfig.getAlarmCenterDomain();
            // An empty alarm-center domain falls back to AppMacro.WEB_ALARM_CENTER_URL, which is
            // then wrapped in the same https scheme and :443 port.
            if (TextUtils.isEmpty(alarmCenter)){
                alarmCenter = AppMacro.WEB_ALARM_CENTER_URL;
            }
            alarmCenterUrl = "https://" + alarmCenter + ":443";

            BCLLog.e("initSDK()", "p2pWebDomain   getP2pWebDomain ===" + areaConfig.getP2pWebDomain());
            BCLLog.e("initSDK()", "p2pWebDomain   equ ===" + domain);
            BCLLog.e("initSDK()", "p2pServerType  === 1");
            if (!StringUtils.isEmpty(domain) ) {
                // getCertInfo fills certInfo for this domain, and OkHttpTool is then given the
                // same object.
                TDEasySDK.getInstance().getCertInfo(certInfo, domain);
                OkHttpTool.getInstance().setCertInfo(certInfo);
            }

        }
        // Only the protocol prefix is added here. The port goes to initDataSDK as a separate
        // argument, and both are joined again at the end of the method for WEB_SERVICE_URL.
        String realDomain = AppMacro.NETWORK_PROTOCOL + domain;
        // This identifier is the data SDK's SIP user id, or a fallback from AppUtils when that id
        // is empty (see getUUID).
        String androidId = getUUID();

        // The SDKs are set up in this order: easy SDK, data SDK (database file "easycloud.db"
        // under AppMacro.DATABASE_PATH), alarm-center URL, and finally the P2P pro SDK with
        // webServerUrl and certInfo.
        TDEasySDK.getInstance().initEasySDK(InitApplication.getInstance().getApplication(), realDomain, androidId);

        TDDataSDK.getInstance().initDataSDK(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH, realDomain, AppMacro.NETWORK_PROTOCOL_PORT, certInfo, 1, webServerUrl, AppMacro.getIdentifySoftType(), AppUtils.getAppVersionName());
        TDDataSDK.getInstance().setAlarmCenterWebUrl(alarmCenterUrl);
        BCLLog.e("initSDK()", "p2pServerType == TDDataConstants.P2P_SERVER_TYPE_NEW");

        TDEasySDK.getInstance().initP2PProSDK(context, webServerUrl, certInfo);

        //设置运营商提供的DNS服务器
        String dns1 = NetworkUtils.getDNSServers(context);
        // The DNS list is changed only when the system reports a DNS server. The value is a
        // comma-separated string: a fixed resolver list, one for CN regions and another for
        // everywhere else, followed by the device's own server.
        if (!TextUtils.isEmpty(dns1)) {
            if (AreaUtil.isCN(context)) {
                TDDataSDK.getInstance().setDnsServers(String.format("114.114.114.114,%s", dns1));
            } else {
                TDDataSDK.getInstance().setDnsServers(String.format("8.8.8.8,45.11.45.11,208.67.220.220,165.21.100.89,81.174.67.134,%s", dns1));
            }
        }

        BusinessController controller = BusinessController.getInstance();
        if (controller != null) {
            // The listener holds a reference to this presenter, and onDetach removes it by setting
            // null. It switches on arg1 rather than msg, only the -11 code acts, and every other
            // code is ignored.
            controller.setMainNotifyListener(new MainNotifyListener() {
                @Override
                public void MainNotifyFun(int msg, int arg1, String arg2, int arg3, Object arg4) {
                    switch (arg1) {
                        //本地数据库损坏
                        case -11:
                            if (mView != null) {
                                mView.showSqliteCorruptDialog();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // setIpType receives 1 when getIPAddress(true) returns a non-empty string and 0 when it
        // returns null or empty.
        String ip = NetworkUtils.getIPAddress(true);
        boolean isIpv6 = false;
        if (!TextUtils.isEmpty(ip)) {
            isIpv6 = true;
        }
        TDDataSDK.getInstance().setIpType(isIpv6 ? 1 : 0);
        // setAreaCode runs only when an area config exists. Any exception it throws is printed and
        // swallowed, so initialization still finishes.
        if (areaConfig != null ) {
            try {
                TDDataSDK.getInstance().setAreaCode(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This global is written last, as protocol + domain + port. Code that reads it sees the
        // new address only once the whole method has run.
        AppMacro.WEB_SERVICE_URL = AppMacro.NETWORK_PROTOCOL + domain + AppMacro.NETWORK_PROTOCOL_PORT;
    }

    @Override
    public void initHostList() {
        //获取设备列表
        List<Host> hosts = TDDataSDK.getInstance().getAllHostsBySortType(CLManagerDevUtil.getDevSortType(mContext));
        // A null list returns before AppMacro.blCleanDeviceList is set. An empty list still sets
        // it.
        if (hosts == null) {
            return;
        }
        int hostSize = hosts.size();
        hostSize = Math.min(hostSize, 20);  //最多处理20个

        //创建设备到主SDK
        for (int i = hostSize - 1; i >= 0; i--) {
            Host host = hosts.get(i);
            if (host == null) {
                continue;
            }
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            // If a device with this id already exists and is online, only the in-memory Host is
            // marked connected (status 1). createEasyDevice is still called below either way.
            if (easyDevice != null) {
                if (easyDevice.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                    host.setConnectStatus(1);
                }
            }
            // Only the P2P and ALI connection types create a device. A host of any other type is
            // skipped and gets no device. P2P passes an empty first argument plus the host's id,
            // username and password.
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
                TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.P2P.getValue(), TDDevConnInfo.getP2PDeviceInfo("", host.getStrId(), host.getUsername(), host.getPassword()));
            } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
            }//如果有新的设备类型需要创建,请在此添加else if

        }

        AppMacro.blCleanDeviceList = true;
    }

    /**
     * Returns true for every subConnType except the AP sub-connection type.
     */
    private boolean isNeedDDNSLogin(int subConnType) {
        return subConnType != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue();
    }

    @Override
    public void isLogin() {
        BCLLog.i("tv_login", "isLogin start");
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null || user.isLogout()) {
            if (user == null) {
                BCLLog.i("tv_login", "isLogin user is null");
            } else {
                BCLLog.i("tv_login", "isLogin user is logout");
            }
            if (mView != null) {
                mView.isNoLogin();
            }
            return;
        }

        // The view is not told here. logouOut calls isNoLogin only when the SDK logout succeeds.
        if (TextUtils.isEmpty(user.getPassword())) {
            BCLLog.i("tv_login", "isLogin pwd is empty");
            logouOut();
            return;
        }

        // The provider is looked up through the ARouter path "/usermodule/userservice" and cast to
        // UserProvider.
        UserProvider provider = (UserProvider) ARouter.getInstance().build("/usermodule/userservice").navigation();
        if (provider != null) {
            BCLLog.a("[gotoLoginOrMain]-automatic logon");
            BCLLog.i("tv_login", "isLogin [gotoLoginOrMain]-automatic logon isLoggingIn=" + isLoggingIn);

            if (isLoggingIn) {
                BCLLog.a("[gotoLoginOrMain]-isLoggingIn == true");
                BCLLog.i("tv_login", "isLogin [gotoLoginOrMain]-isLoggingIn == true");
                BCLLog.e("isLoggingIn == true");
                return;
            }
            isLoggingIn = true;//把状态位改成true
            BCLLog.i("tv_login", "isLogin->loginPT start");
            // On success the view gets isLogin(false). On failure the stored user is logged out
            // and the view gets isNoLogin, which it may receive again from logouOut's success
            // callback.
            provider.loginPT(user, true,new UserProvider.LoginListener() {
                @Override
                public void onSuccess(String buf) {
                    BCLLog.i("tv_login", "isLogin->loginPT success result:buf=" + buf);
                    isLoggingIn = false;
                    if (mView != null) {
                        mView.isLogin(false);
                    }
                }

                @Override
                public void onFailed(String buf) {
                    BCLLog.i("tv_login", "isLogin->loginPT failed result:message=" + buf);
                    isLoggingIn = false;//把状态位改成false
                    logouOut();
                    if (mView != null) {
                        mView.isNoLogin();
                    }
                }
            });
            BCLLog.i("tv_login", "isLogin end");
        }
    }

    /**
     * Logs out with the SDK using the device id from getIMEINormale and the stored user's id. Only
     * the success callback changes stored state. The failure callback just logs, so the saved user
     * stays as it was.
     */
    private void logouOut() {
        User user = LoginUtils.getUserInfo(mContext);
        String userID = LoginUtils.getUserId(user);
        String androidId = SystemUtil.getIMEINormale(mContext);
        TDDataSDK.getInstance().logOutUser(androidId, userID, new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                // Reads the saved user again inside the callback instead of reusing the outer one.
                // Non-visitor users have their password cleared, and every user is flagged as
                // logged out and not logged in to TD before the record is saved.
                User user = LoginUtils.getUserInfo(mContext);
                if (user != null) {
                    if (!LoginUtils.isVisitor(user)) {
                        user.setPassword("");
                    }
                    user.setLogout(true);
                    user.setTDLogin(false);
                    LoginUtils.saveUserInfo(mContext, user);
                }
                // The auto-login-failed auth log is uploaded only while a view is attached, just
                // like the isNoLogin call.
                if (mView != null) {
                    mView.isNoLogin();
                    TDLogManager.getInstance().uploadAuthActionLog(mContext, false, "VALUE_LOGIN_JUMP_LOGIN_AUTO_LOGIN_FAILED", "", 2, AppMacro.OPERATION_LOG_TITLE);
                }
            }

            @Override
            public void onLogoutFailed(int errorCode, String errorMsg) {
                BCLLog.e("tv_login failed");
            }
        });
    }

    /**
     * Prefers the data SDK's SIP user id and falls back to the AppUtils value when that id is null
     * or empty. Whatever the fallback returns, null included, is passed on unchanged.
     */
    private String getUUID() {
        String uuid = "";
        String tdSdkSipUserId = TDDataSDK.getInstance().getSipUserId();
        if (tdSdkSipUserId != null && !"".equals(tdSdkSipUserId)) {
            uuid = tdSdkSipUserId;
        } else {
            String sipUserID = com.mobile.commonlibrary.common.utils.AppUtils.getSipUserId(mContext);
            uuid = sipUserID;
        }
        return uuid;
    }

    @Override
    public void checkAreaConfigList() {
        // 设置默认区域
        if (!AppTestInnerNetUtil.getAppInnerNetState(mContext)) {
            //非内网测试状态时重新配置区域
            AreaUtil.reCheckAreaConfig(mContext);
        }

        if (AreaUtil.isSupportDownloadCodeToArea()) {
            AreaUtil.getAreaConfigListByCode(mContext);
        }
    }

    @Override
    public void getServerSysConfigWithResourcesType() {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        String phoneUserID = "";
        String phoneUUID = "";
        String phoneName = "";
        String phoneModel = "";
        String phoneSysVersion = "";
        String phoneAppVersion = "";
        boolean isAuth = AppUtil.isAuth(mContext);
        // Device identity fields are filled only when AppUtil.isAuth is true. Otherwise every one
        // of them is sent as an empty string.
        if (isAuth) {
            User user = LoginUtils.getUserInfo(mContext);
            if (user != null) {
                phoneUserID = user.getStrId();
            }
            phoneUUID = SystemUtil.getIMEINormale(mContext);
            phoneName = SystemUtil.getDeviceCaption();
            phoneModel = SystemUtil.getSystemModel();
            phoneSysVersion = SystemUtil.getSystemVersion();
            phoneAppVersion = com.mobile.commonlibrary.common.utils.AppUtils.getVersionName(mContext);
        }
        // These final copies exist because the originals are reassigned above, so they are not
        // effectively final. The anonymous callback cannot capture them, yet its retry must resend
        // the same values.
        final String finalPhoneUserID = phoneUserID;
        final String finalPhoneUUID = phoneUUID;
        final String finalPhoneName = phoneName;
        final String finalPhoneModel = phoneModel;
        final String finalPhoneSysVersion = phoneSysVersion;
        final String finalPhoneAppVersion = phoneAppVersion;
        final int appId = AppMacro.getIdentifySoftType();
        // Joins the locale's language and country with a hyphen. For example, a zh_CN locale gives
        // "zh-CN".
        final String phoneLanguage = BCLStringUtils.format("%s-%s", mContext.getResources().getConfiguration().locale.getLanguage(), mContext.getResources().getConfiguration().locale.getCountry());
        final boolean isNewServerConfig = true;
        // The first request always passes true (new-style config). The false mode is used only by
        // the retry in onError.
        mModel.getServerSysConfigWithResourcesType(isNewServerConfig,
                phoneUserID,
                phoneUUID,
                phoneName,
                phoneModel,
                phoneSysVersion,
                phoneAppVersion,
                appId,
                phoneLanguage,
                new LMWelcomeContract.GetServerSysConfigCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        BCLLog.a("Succeeded in obtaining the system configuration information, and the onSuccess callback result：" + result);
                        /**
                         * 获取配置信息后,将信息同步到SysConfigUtil
                         */
                        SysConfigUtil.setServerSysConfig(InitApplication.getInstance().getContext(), result);
                        Context context = InitApplication.getInstance().getContext();
                        SysConfigUtil.setServerSysConfigJsonString(context, result);
                        EventBus.getDefault().post(new GetSystemConfigMessage());
                        //重新设置域名和ip
                        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
                        if (areaConfig != null) {
                            AreaUtil.setDomainIp(context, areaConfig.getP2pServerType(), areaConfig.getP2pWebDomain(), areaConfig.getRealDomain());
                        }

                    }

                    @Override
                    public void onError(boolean _fromNew) {
                        BCLLog.a("Failed to obtain system configuration information, onError callback failed");
                        // The retry passes this same callback, so a failure of the fallback
                        // request comes back here. If it is reported with _fromNew false, it takes
                        // the fallback branch below instead of retrying again.
                        if (_fromNew) {
                            mModel.getServerSysConfigWithResourcesType(false,
                                    finalPhoneUserID,
                                    finalPhoneUUID,
                                    finalPhoneName,
                                    finalPhoneModel,
                                    finalPhoneSysVersion,
                                    finalPhoneAppVersion,
                                    appId,
                                    phoneLanguage,
                                    this);
                            return;
                        }
                        // Final failure: the phone area is marked failed and HTTPS support is
                        // turned off through saveUseHttp.
                        AreaUtil.setFailedSupportPhoneArea(InitApplication.getInstance().getContext());
                        saveUseHttp();
                    }

                    @Override
                    public void onSkip() {
                        BCLLog.a("Failed to obtain system configuration information, no network or timeout");
                        AreaUtil.setFailedSupportPhoneArea(mContext);
                        saveUseHttp();
                    }
                });
    }

    @Override
    public void saveDefaultAreaConfig(TDCountry country, boolean isSetTestAddress, String customAddress) {
        if (country == null) {
            return;
        }
        List<AreaConfig> areaConfigs = AreaUtil.getAreaConfigs(mContext);

        if (areaConfigs != null && !areaConfigs.isEmpty()) {
            saveSelectAreaConfig(areaConfigs, country, isSetTestAddress, customAddress);
            return;
        }
        if (areaConfigs == null) {
            areaConfigs = new ArrayList<>();
        }
        String json = FileUtils.readAssetConfig(mContext, "codeToArea");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // areaName, domainName, code, abbreviations, tls and type are read with get*, so
                // one missing key aborts the whole parse. The remaining fields use opt* and
                // default to "" or 0. domainName fills both the real domain and the domain IP.
                JSONObject object = (JSONObject) array.get(i);
                AreaConfig areaConfig = new AreaConfig();
                areaConfig.setAreaName(object.getString("areaName"));
                areaConfig.setRealDomain(object.getString("domainName"));
                areaConfig.setDomainIp(object.getString("domainName"));
                areaConfig.setCode(object.getString("code"));
                areaConfig.setAbbreviations(object.getString("abbreviations"));
                areaConfig.setTls(object.getInt("tls"));
                areaConfig.setType(object.getInt("type"));
                areaConfig.setCloudPayDomain(object.optString("cloudPayDomain"));
                areaConfig.setP2pWebDomain(object.optString("p2pWebDomain"));
                areaConfig.setP2pServerType(object.optInt("p2pServerType"));
                areaConfig.setAlarmCenterDomain(object.optString("alarmCenterDomain"));
                areaConfigs.add(areaConfig);
            }

            AreaUtil.saveAreaConfigs(mContext, areaConfigs);
            saveSelectAreaConfig(areaConfigs, country, isSetTestAddress, customAddress);

        } catch (JSONException e) {
            e.printStackTrace();
            saveSelectAreaConfig(new ArrayList<>(), country, isSetTestAddress, customAddress);
        }
    }

    /**
     * Loads the stored server config, or a new one when none exists. It forces supportHttps to
     * false, clears the info string and stores the result.
     */
    private void saveUseHttp() {
        ServerSysConfig serverSysConfig = SysConfigUtil.getServerSysConfig(InitApplication.getInstance().getContext());
        if (serverSysConfig == null) {
            serverSysConfig = new ServerSysConfig();
        }
        serverSysConfig.setSupportHttps(false);
        serverSysConfig.setServerSysConfigInfo("");
        SysConfigUtil.setServerSysConfig(InitApplication.getInstance().getContext(), serverSysConfig);
    }

    @Override
    public void getAreaConfigListByCode(final TDCountry country, final boolean customAddress, final String addressStr) {
        TDDataSDK.getInstance().getAreaConfigList(new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String t) {
                try {
                    {
                        BCLLog.a("Get the region list onSuccess output parameter t:" + t);
                        JSONObject areaListObject = new JSONObject(t);
                        if (areaListObject.has("ret") && areaListObject.getInt("ret") == 0) {
                            List<AreaConfig> areaConfigs = new ArrayList<>();
                            JSONObject contentObj = areaListObject.getJSONObject("content");
                            JSONArray array = contentObj.getJSONArray("areaList");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = (JSONObject) array.get(i);
                                AreaConfig areaConfig = new AreaConfig();
                                areaConfig.setAreaName(object.getString("areaName"));
                                areaConfig.setRealDomain(object.getString("domainName"));
                                areaConfig.setDomainIp(object.getString("domainName"));
                                areaConfig.setCode(object.getString("code"));
                                areaConfig.setAbbreviations(object.getString("abbreviations"));
                                areaConfig.setTls(object.getInt("tls"));
                                areaConfig.setType(object.getInt("type"));
                                areaConfig.setCloudPayDomain(object.optString("cloudPayDomain"));
                                areaConfig.setP2pWebDomain(object.optString("p2pWebDomain"));
                                areaConfig.setP2pServerType(object.optInt("p2pServerType"));
                                areaConfig.setAlarmCenterDomain(object.optString("alarmCenterDomain"));
                                areaConfigs.add(areaConfig);
                            }

                            AreaUtil.saveAreaConfigs(mContext, areaConfigs);

                            boolean compareAreaConfig = false;
                            for (AreaConfig areaConfig : areaConfigs) {
                                if (areaConfig == null) {
                                    continue;
                                }
                                // Only the first config that AreaUtil matches to the country is
                                // used, because of the break below. With customAddress true and
                                // addressStr "my.example", the saved config gets type 1000 and
                                // "my.example" as both domain fields. Name, code and abbreviation
                                // are then taken from the country.
                                if (!AreaUtil.compareAreaConfigAndTDCountry(areaConfig, country)) {
                                    continue;
                                }

                                compareAreaConfig = true;

                                if (customAddress) {
                                    areaConfig.setType(1000);
                                    areaConfig.setRealDomain(addressStr);
                                    areaConfig.setDomainIp(addressStr);
                                }
                                //根据ip_domainName，通过当前选择的TDCountry更新其他信息
                                areaConfig.setAreaName(country.areaName);
                                areaConfig.setRealCode(country.code);
                                areaConfig.setDomainAbbreviation(country.domainAbbreviation);
                                AreaUtil.saveAreaConfig(mContext, areaConfig);
                                break;
                            }

                            BCLLog.i("compareAreaConfig:" + compareAreaConfig);
                            // When nothing matches, a new config is built with tls 1. It takes the
                            // custom address with type 1000, or the built-in domain with type 0.
                            if (!compareAreaConfig) {
                                AreaConfig areaConfig = new AreaConfig();
                                if (customAddress) {
                                    areaConfig.setType(1000);
                                    areaConfig.setRealDomain(addressStr);
                                    areaConfig.setDomainIp(addressStr);
                                } else {
                                    areaConfig.setType(0);
                                    areaConfig.setRealDomain("p2p.cloudhost.example");
                                    areaConfig.setDomainIp("p2p.cloudhost.example");
                                }
                                areaConfig.setAreaName(country.areaName);
                                areaConfig.setRealCode(country.code);
                                areaConfig.setDomainAbbreviation(country.domainAbbreviation);
                                areaConfig.setTls(1);
                                AreaUtil.saveAreaConfig(mContext, areaConfig);
                            }

                            // Reached only after a successful parse. Exceptions are handled by
                            // getAreaConfigFailed, which also ends in onFinishGetArea.
                            onFinishGetArea();

                            return;
                        }
                    }
                    getAreaConfigFailed(country, customAddress, addressStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    getAreaConfigFailed(country, customAddress, addressStr);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.a("Get the region list onError parameter errorCode:" + errorCode);
                getAreaConfigFailed(country, customAddress, addressStr);
            }
        });
    }


    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
        isShowAreaList = false;

        BusinessController controller = BusinessController.getInstance();
        if (controller != null) {
            controller.setMainNotifyListener(null);
        }
    }

    /**
     * Runs a chain whose subscribe step starts on an io thread. map and doOnNext run on whichever
     * thread the SDK calls the listener from, because observeOn only moves the final subscriber to
     * the main thread.
     */
    public void initCountry(Context context) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                //获取区域配置列表并保存,无论成功与否都继续后续流程
                TDDataSDK.getInstance().getAreaConfigList(new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String t) {
                        try {
                            JSONObject areaListObject = new JSONObject(t);
                            // When ret is 0, the list is saved and AreaUtil re-checks the selected
                            // area. Any other response saves nothing.
                            if (areaListObject.has("ret") && areaListObject.getInt("ret") == 0) {
                                List<AreaConfig> areaConfigs = new ArrayList<>();
                                JSONObject contentObj = areaListObject.getJSONObject("content");
                                JSONArray array = contentObj.getJSONArray("areaList");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = (JSONObject) array.get(i);
                                    AreaConfig areaConfig = new AreaConfig();
                                    areaConfig.setAreaName(object.getString("areaName"));
                                    areaConfig.setRealDomain(object.getString("domainName"));
                                    areaConfig.setDomainIp(object.getString("domainName"));
                                    areaConfig.setCode(object.getString("code"));
                                    areaConfig.setTls(object.getInt("tls"));
                                    areaConfig.setType(object.getInt("type"));
                                    areaConfig.setAbbreviations(object.getString("abbreviations"));
                                    areaConfig.setCloudPayDomain(object.optString("cloudPayDomain"));
                                    areaConfig.setP2pWebDomain(object.optString("p2pWebDomain"));
                                    areaConfig.setP2pServerType(object.optInt("p2pServerType"));
                                    areaConfig.setAlarmCenterDomain(object.optString("alarmCenterDomain"));
                                    areaConfigs.add(areaConfig);
                                }
                                AreaUtil.saveAreaConfigs(context, areaConfigs);

                                AreaUtil.reCheckAreaConfig(context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The item is emitted after the try/catch, so a parse error or a rejected
                        // response still lets the chain go on. The failure callback below emits
                        // the same "success" value.
                        emitter.onNext("success");
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        BCLLog.e("getAreaConfigListByCode onFailed errorCode = " + errorCode);
                        BCLLog.a("getAreaConfigListByCode onFailed errorCode = " + errorCode);
                        emitter.onNext("success");
                    }
                });
            }
        }).map(new Function<String, TDCountry>() {
            @Override
            public TDCountry apply(String s) throws Exception {
                //构建SDKcountry，传给主SDK 接口参数
                return gotoSelectCountry();
            }
        }).doOnNext(new Consumer<TDCountry>() {
            @Override
            public void accept(TDCountry tdCountry) throws Exception {
                TDEasySDK.getInstance().setCountry(tdCountry, new TDSDKListener.TDSelectCountryCallback() {
                    @Override
                    public void onCountrySelect(TDCountry tdCountry, boolean isChange) {
                        // A default config is written only when no area config is stored yet. It
                        // uses no custom address, and the ali-area flag is saved either way.
                        if (AreaUtil.getAreaConfig(mContext) == null) {
                            //以服务器获取的配置文件为主
                            //或者使用asset中配置的默认 code 转化为 domain 的形式
                            saveDefaultAreaConfig(tdCountry, false, "");
                        }
                        AreaUtil.saveAliArea(mContext, true);
                    }
                });

                // When the download is supported, the area list is fetched again for this country.
                // That call saves the selection and then requests the server config.
                if (AreaUtil.isSupportDownloadCodeToArea()) {
                    getAreaConfigListByCode(tdCountry, false, "");
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TDCountry>() {
                    @Override
                    public void accept(TDCountry tdCountry) throws Exception {
                        // Runs on the main thread once for each emitted item, after the doOnNext
                        // work has finished.
                        if (mView != null) {
                            mView.initThirdSDK();
                        }
                    }
                });

    }

    /**
     * Starts with an empty TDCountry. Its fields are set only when the app config supplies a
     * default area code. In that case the first country-info entry whose code equals it supplies
     * the name, code and abbreviation, and the privacy flag is saved as agreed.
     */
    private TDCountry gotoSelectCountry() {
        TDCountry country = new TDCountry();
        String defaultAreaCode = "";
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                defaultAreaCode = functionStatus.getDefaultAreaCode();
            }
        }
        if (!TextUtils.isEmpty(defaultAreaCode)) {
            CountryInfoBean countryInfo = null;
            List<CountryInfoBean> countryInfoLists = AreaUtil.getCountryInfoList(mContext);
            if (null != countryInfoLists && !countryInfoLists.isEmpty()) {
                for (int i = 0; i < countryInfoLists.size(); i++) {
                    if (countryInfoLists.get(i).getCode().equals(defaultAreaCode)) {
                        countryInfo = countryInfoLists.get(i);
                        break;
                    }
                }
            }

            if (countryInfo != null) {
                country.areaName = countryInfo.getAreaName();
                country.code = countryInfo.getCode();
                country.domainAbbreviation = countryInfo.getDomainAbbreviation();
            }
            //直接在这里 变为已经同意隐私协议
            com.mobile.commonlibrary.common.utils.AppUtils.saveInitAliAfterPrivacy(mContext, true);
        }
        return country;
    }

    private void onFinishGetArea() {
        // Every area-fetch outcome that reaches this method, success or asset fallback, continues
        // with the server system config request.
        getServerSysConfigWithResourcesType();
    }

    /**
     * Uses the bundled "codeToArea" asset instead of the server list. It overwrites the stored
     * list without looking at any existing one, and it always ends in onFinishGetArea, even after
     * a parse error.
     */
    private void getAreaConfigFailed(TDCountry country, boolean customAddress, String addressStr) {
        String json = FileUtils.readAssetConfig(mContext, "codeToArea");
        List<AreaConfig> areaConfigs = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                AreaConfig areaConfig = new AreaConfig();
                areaConfig.setAreaName(object.getString("areaName"));
                areaConfig.setRealDomain(object.getString("domainName"));
                areaConfig.setDomainIp(object.getString("domainName"));
                areaConfig.setCode(object.getString("code"));
                areaConfig.setAbbreviations(object.getString("abbreviations"));
                areaConfig.setTls(object.getInt("tls"));
                areaConfig.setType(object.getInt("type"));
                areaConfig.setCloudPayDomain(object.optString("cloudPayDomain"));
                areaConfig.setP2pWebDomain(object.optString("p2pWebDomain"));
                areaConfig.setP2pServerType(object.optInt("p2pServerType"));
                areaConfig.setAlarmCenterDomain(object.optString("alarmCenterDomain"));
                areaConfigs.add(areaConfig);
            }

            AreaUtil.saveAreaConfigs(mContext, areaConfigs);
            saveSelectAreaConfig(areaConfigs, country, customAddress, addressStr);
        } catch (JSONException e) {
            e.printStackTrace();
            saveSelectAreaConfig(new ArrayList<>(), country, customAddress, addressStr);
        }
        onFinishGetArea();
    }

    /**
     * Updates and saves only the first config that matches the country, leaving the rest of the
     * list unchanged. For an empty list, or one with no match, it saves a newly built config with
     * tls 1 instead.
     */
    private void saveSelectAreaConfig(List<AreaConfig> areaConfigs, TDCountry country, boolean customAddress, String addressStr) {

        boolean compareAreaConfig = false;
        for (AreaConfig areaConfig : areaConfigs) {
            if (areaConfig == null) {
                continue;
            }
            if (!AreaUtil.compareAreaConfigAndTDCountry(areaConfig, country)) {
                continue;
            }

            compareAreaConfig = true;

            // A custom address overrides the matched entry's type to 1000 and both domain fields
            // to addressStr. The server-supplied domain is kept otherwise.
            if (customAddress) {
                areaConfig.setType(1000);
                areaConfig.setRealDomain(addressStr);
                areaConfig.setDomainIp(addressStr);
            }
            //根据ip_domainName，通过当前选择的TDCountry更新其他信息
            areaConfig.setAreaName(country.areaName);
            areaConfig.setRealCode(country.code);
            areaConfig.setDomainAbbreviation(country.domainAbbreviation);
            AreaUtil.saveAreaConfig(mContext, areaConfig);
            break;
        }

        BCLLog.i("compareAreaConfig:" + compareAreaConfig);
        // With no match, the saved config uses the custom address and type 1000 when customAddress
        // is true, and the built-in domain with type 0 otherwise.
        if (!compareAreaConfig) {
            AreaConfig areaConfig = new AreaConfig();
            if (customAddress) {
                areaConfig.setType(1000);
                areaConfig.setRealDomain(addressStr);
                areaConfig.setDomainIp(addressStr);
            } else {
                areaConfig.setType(0);
                areaConfig.setRealDomain("p2p.cloudhost.example");
                areaConfig.setDomainIp("p2p.cloudhost.example");
            }
            areaConfig.setAreaName(country.areaName);
            areaConfig.setRealCode(country.code);
            areaConfig.setDomainAbbreviation(country.domainAbbreviation);
            areaConfig.setTls(1);
            AreaUtil.saveAreaConfig(mContext, areaConfig);
        }
    }

}
