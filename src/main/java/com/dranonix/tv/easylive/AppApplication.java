/*
 * Sets up the whole app at process start. It registers this Application and its Context with
 * InitApplication, picks the app name from the build's version type, queues a device-info log for
 * three seconds later, and starts action logging and ARouter. In the main process only, it also
 * installs a device-ability callback that keeps per-device ability states in TDDataSDK's
 * remote-config store, and an MQTT user-info listener. It also schedules a daily app restart with
 * a countdown dialog. The dialog's buttons and the countdown callback share restartFinishTipDialog
 * and isNeedBreakReStart, which decide at the last second whether the restart happens.
 */
package com.dranonix.tv.easylive;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.popupwindow.CWCommonDialog;
import com.zenbeto.util.AppUtils;
import com.lxj.xpopup.XPopup;
import com.mobile.basesdk.callback.TDDeviceAbilityListener;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.cbprestart.CBPRestart;
import com.dranonix.cbprestart.CBPRestartStrategy;
import com.dranonix.cbprestart.CBPRestartType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main Application
 */
public class AppApplication extends AApplication {

    //重启倒计时提示框
    private CWCommonDialog restartFinishTipDialog;
    /**
     * 保存用户是否要中断重启操作
     */
    private boolean isNeedBreakReStart = false;

    /**
     * 设备能力回调
     */
    private TDDeviceAbilityListener deviceAbilityListener = new TDDeviceAbilityListener() {

        // Inserts or updates the record keyed by device id and ability name and returns the SDK's
        // result code.
        @Override
        public int saveDeviceAbility(String deviceId, String ability, int state) {
            RemoteConfigInfo info = TDDataSDK.getInstance().getRemoteConfigByDevIdAndName(deviceId, ability);
            if (info == null) {
                //add
                info = new RemoteConfigInfo();
                // A new record's id is a random UUID with its dashes stripped, which leaves 32 hex
                // characters.
                info.setId(UUID.randomUUID().toString().replace("-", ""));
                info.setConfigName(ability);
                info.setState(state);
                info.setDevId(deviceId);
                return TDDataSDK.getInstance().addRemoteConfig(info);
            } else {
                //update
                info.setState(state);
                return TDDataSDK.getInstance().updateRemoteConfig(info);
            }
        }

        @Override
        public int getDeviceAbility(String deviceId, String ability) {
            RemoteConfigInfo info = TDDataSDK.getInstance().getRemoteConfigByDevIdAndName(deviceId, ability);
            // -1 means no record is stored for this device and ability pair.
            if (info == null) {
                return -1;
            }
            return info.getState();
        }

        @Override
        public void multiAddOrUpdateDeviceAbility(String deviceId, String abilitys) {
            TDDataSDK.getInstance().multiAddOrUpdateDeviceAbility(deviceId, abilitys);
        }

        @Override
        public void multiAddOrUpdateChannelsAbility(String channelsAbilityJson) {
            // Null or empty input is logged and ignored, and nothing is written.
            if (TextUtils.isEmpty(channelsAbilityJson)) {
                BCLLog.e("TextUtils.isEmpty(channelsAbilityJson)");
                return;
            }
            try {
                JSONArray jsonArray = new JSONArray(channelsAbilityJson);
                // The array has one slot per JSON element. An element that is not an object leaves
                // a null slot at its index, so [{...}, 5] yields [info, null], and the nulls are
                // passed to the SDK as they are.
                RemoteConfigInfo[] infos = new RemoteConfigInfo[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (null != jsonObject) {
                        RemoteConfigInfo info = new RemoteConfigInfo();
                        // The opt accessors give "" or 0 for missing fields instead of throwing.
                        info.setId(jsonObject.optString("id"));
                        info.setConfigName(jsonObject.optString("configName"));
                        info.setState(jsonObject.optInt("state"));
                        info.setDevId(jsonObject.optString("devId"));
                        if (infos.length <= i) {
                            return;
                        }
                        infos[i] = info;
                    }
                }
                TDDataSDK.getInstance().muliAddOrUpdateRemoteConfig(infos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // The Application and Context are registered before any later step that may read them from
        // InitApplication.
        InitApplication initApplication = InitApplication.getInstance();

        //初始化Application
        initApplication.setApplication(this);

        //初始化Context
        initApplication.setContext(this);

        //设置版本信息
        AppMacro.APP_VERSION_TYPE = BuildConfig.app_version_type;
        // Version type 30 selects the lm app name. Any other value, including this build's 31,
        // selects the hm name.
        if (AppMacro.APP_VERSION_TYPE == 30) {
            AppMacro.APP_NAME = BCLStringUtils.getString(R.string.lm_app_name);
        } else {
            AppMacro.APP_NAME = BCLStringUtils.getString(R.string.hm_app_name);
        }

        // The time is captured now, so the delayed log reports when onCreate ran rather than the
        // moment three seconds later.
        String time = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));

        // The timer emits once after three seconds and then completes, and only at that point are
        // the header and device info logged. The subscription is not kept.
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        BCLLog.e("=========================[AppApplication] Execute onCreate (execution time is：" + time + "）=========================");
                        BCLLog.e(getLogExtraInfo());
                    }
                }).subscribe();

        //初始化日志信息
        TDLogManager.getInstance().startActionLog(this, true);

        //初始化ARouter
        ARouter.init(this);

        //适配阿里云
        if (ProcessUtils.isMainProcess()) {
            // Aliyun initialisation runs only in the main process.
            initApplication.checkInitAli();
        }

        //初始化预加载进程生命周期状态接口
        initApplication.preInitProcessLifecycle(this);

        // These listeners and the restart schedule are registered only in the main process, so
        // secondary processes never show the restart dialog or handle ability callbacks.
        if (ProcessUtils.isMainProcess()) {
            TDEasySDK.getInstance().setAbilityListener(deviceAbilityListener);
            //注册用户信息变化的mqtt透传
            TDEasySDK.getInstance().setMqttUserInfoChangeListener(new TDSDKListener.TDUserInfoChangeListener() {
                @Override
                public void onUserInfoChange(String userInfo) {
                    // The user-info payload is handed to AppUtils on the UI thread.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.dealMqttUserChangeInfo(getApplicationContext(), userInfo);
                        }
                    });
                }
            });
            bindRestartService();
        }


    }

    /**
     * 绑定重启服务
     */
    private void bindRestartService() {
        // Builds a daily restart strategy with a 10-second countdown, and the user's saved setting
        // decides whether the countdown tip is shown.
        CBPRestartStrategy crp = new CBPRestartStrategy();
        crp.setRestartType(CBPRestartType.DAY);
        crp.setDebug(false);
        crp.setCountDownTipSeconds(10);
        crp.setOpenRestartTip(com.mobile.commonlibrary.common.utils.AppUtils.getAppRestartStatus(this));
        // The stored restart time in milliseconds is formatted as a clock time, for example a
        // value giving "03:00:00" means a restart every day at that time. An empty result returns
        // before CBPRestart is initialised, so no restart is scheduled.
        String restartTimeStamp = TimeUtils.millis2String(com.mobile.commonlibrary.common.utils.AppUtils.getRestartTime(this), "HH:mm:ss");
        if (TextUtils.isEmpty(restartTimeStamp)) {
            BCLLog.e("restartTime == null");
            return;
        }
        crp.setRestartTime(restartTimeStamp);
        // CBPRestart must be initialised with the strategy before startRestart is called.
        CBPRestart.getInstance().init(this, crp);

        // Clears any earlier choice so each scheduling starts from "restart unless interrupted".
        isNeedBreakReStart = false;
        CBPRestart.getInstance().startRestart(new CBPRestart.OnRestartListener() {
            @Override
            public void onRestart() {
                BCLLog.i("TAG", "saveResetTime ==" + new Date().toString());
                // Passes the user's current interrupt choice to CBPRestart.
                CBPRestart.getInstance().setBreakRestart(isNeedBreakReStart);
            }

            @Override
            public void startCountDownRestart() {
                //开始倒计时显示
                BCLLog.e("TAG", "startCountDownRestart");
                showRestartTipDialog();
            }

            @Override
            public void countDownRestart(int curSecond) {
                BCLLog.e("TAG", "countDownRestart==" + curSecond);
                //显示倒计时
                String negativeText = BCLStringUtils.getString(R.string.cl_restart) + "(" + curSecond + ")";
                // The dialog may never have been built, since showRestartTipDialog returns early
                // when there is no top activity. The countdown still runs in that case.
                if (restartFinishTipDialog != null)
                    restartFinishTipDialog.updateCancelText(negativeText);

                // Second 1 is where the decision is made. If the user did not interrupt, the reset
                // time is saved and the app restarts. Otherwise the flag is cleared so the next
                // day's countdown restarts normally.
                if (curSecond == 1) {
                    //时间已到
                    if (!isNeedBreakReStart) {  //用户未中断则重启
                        com.mobile.commonlibrary.common.utils.AppUtils.saveResetTime(getBaseContext(), TimeUtils.getNowString());
                        CBPRestart.getInstance().restart();
                    } else {
                        isNeedBreakReStart = false;
                    }
                }
            }
        });
    }


    /**
     * Parses text in yyyy/MM/dd form with a new formatter each call. Text that does not match
     * throws ParseException to the caller.
     */
    private Date parseDateWithException(String str) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.parse(str);
    }

    /**
     * 显示重启提示框
     */
    private void showRestartTipDialog() {
        Activity activity = ActivityUtils.getTopActivity();
        // Without a foreground activity no dialog is shown, but the countdown and restart go
        // ahead.
        if (null == activity) return;
        // "(10)" matches the 10-second countdown set in the strategy until the first tick updates
        // it.
        String negativeText = BCLStringUtils.getString(R.string.cl_restart) + "(10)";
        // The dialog is bound to whichever activity was on top when it was built, and is reused
        // on later days only while that activity is still the top one.
        if (null == restartFinishTipDialog || restartFinishTipDialog.getContext() != activity) {
            restartFinishTipDialog = (CWCommonDialog) new XPopup.Builder(activity)
                    .autoFocusEditText(false).autoOpenSoftInput(false)
                    .asCustom(new CWCommonDialog(activity)
                            .setTitleText(BCLStringUtils.getString(R.string.cl_app_is_restart))
                            .setCancelText(negativeText)
                            .setConfirmText(BCLStringUtils.getString(R.string.cl_continue_operation))
                            .setDelegate(new CWCommonDialog.CWCommonDialogDelegate() {
                                // "Continue operation" dismisses the dialog and sets the interrupt
                                // flag, so the restart is skipped when the countdown reaches 1.
                                @Override
                                public void onClickConfirm() {
                                    restartFinishTipDialog.dismiss();
                                    //继续操作，中断重启
                                    isNeedBreakReStart = true;
                                }

                                // The cancel button means agreeing to restart. It clears the flag
                                // and leaves the dialog open for the rest of the countdown.
                                @Override
                                public void onClickCancel() {
                                    //同意重启
                                    isNeedBreakReStart = false;
                                }
                            }));
        }
        restartFinishTipDialog.show();
    }

    /**
     * Builds a multi-line block of ROM, device, Android and app version details. If a lookup
     * throws, the error message is appended after whatever was already built, so partial
     * information is still returned.
     */
    private String getLogExtraInfo() {
        StringBuilder strInfo = new StringBuilder();
        try {
            strInfo.append("\n");
            strInfo.append("=================================== ExtraInfo ===================================" + "\n");
            strInfo.append("Rom Info           : ").append(RomUtils.getRomInfo()).append("\n");
            strInfo.append("Device Manufacturer: ").append(Build.MANUFACTURER).append("\n");
            strInfo.append("Device Model       : ").append(Build.MODEL).append("\n");
            strInfo.append("Android Version    : ").append(Build.VERSION.RELEASE).append("\n");
            strInfo.append("Android SDK        : ").append(Build.VERSION.SDK_INT).append("\n");
            strInfo.append("App VersionName    : ").append(com.blankj.utilcode.util.AppUtils.getAppVersionName()).append("\n");
            strInfo.append("App VersionCode    : ").append(com.blankj.utilcode.util.AppUtils.getAppVersionCode()).append("\n");
            strInfo.append("===============================================================================" + "\n");
        } catch (Exception e) {
            e.printStackTrace();
            strInfo.append("getLogExtraInfo error:").append(e.getMessage());
        }
        return strInfo.toString();
    }

}
