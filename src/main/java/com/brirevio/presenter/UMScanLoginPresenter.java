/*
 * Shows a login QR code and logs the user in once another device scans and approves it. getQRCode
 * asks TDDataSDK for a code, renders it as a bitmap for the view and schedules a re-fetch when the
 * code expires. Scan progress arrives as ScanLoginResult events on EventBus and is matched against
 * the current authId. On approval the received credentials are decrypted, saved and used to log
 * in. The Handler, the EventBus registration and the view and context references all stay live
 * until onDetach releases them.
 */
package com.brirevio.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.MakeQrcode;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.usermodule.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.brirevio.login.bean.ScanLoginResult;
import com.brirevio.util.UMUserUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be created with a view and released through onDetach, since the constructor registers it on
 * EventBus.
 */
public class UMScanLoginPresenter implements UMScanLoginContract.Presenter {
    Context mContext;
    UMScanLoginContract.View mView;
    Handler handler;
    /**
     * authId of the code on screen. It is set only after a bitmap is produced, and while it is
     * empty, scan events for any UUID are accepted.
     */
    String currentUUID;
    long currentExTime;
    String currentArea;

    public UMScanLoginPresenter(Context context, UMScanLoginContract.View view) {
        this.mContext = context;
        this.mView = view;
        // Uses the main looper, so timed refreshes run getQRCode on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        EventBus.getDefault().register(this);
    }

    /**
     * 获取二维码基本信息
     */
    @Override
    public void getQRCode() {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        // Falls back to the app's configured default area code when no area config is stored.
        if (areaConfig == null) {
            currentArea = AppConfigUtil.getInstance().getAppConfigInfo().getFunctionStatus().getDefaultAreaCode();
        } else {
            currentArea = areaConfig.getRealCode();
        }
        // Without an area, no request is made and no refresh is scheduled, so the code will not
        // update until getQRCode is called again.
        if (TextUtils.isEmpty(currentArea)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.um_no_area));
            return;
        }
        String deviceName = SystemUtil.getDeviceCaption();
        int softType = AppMacro.getIdentifySoftType();
        String deviceUUID = getDeviceUUID();
        TDDataSDK.getInstance().getQRCodeInfo(1, deviceUUID, softType, currentArea, deviceName, 5, new TDDataSDKLisenter.GetQRCodeInfoListener() {
            @Override
            public void onSuccess(String json) {
                BCLLog.e("UMScanLoginPresenter", "getQRCodeInfo.onSuccess:" + json);
                BCLLog.a("UMScanLoginPresenter", "getQRCodeInfo.onSuccess:" + json);
                // onDetach nulls these fields, so a reply that arrives after detaching is ignored.
                if (mView == null || mContext == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int ret = jsonObject.optInt("ret");
                    String content = jsonObject.optString("content");
                    // Success needs both ret 0 and a non-empty content string, which is itself
                    // JSON holding qrcode, authId and exTime.
                    if (ret == 0 && !TextUtils.isEmpty(content)) {
                        JSONObject qrCodeObject = new JSONObject(content);
                        String qrCode = qrCodeObject.optString("qrcode");
                        String uuid = qrCodeObject.optString("authId");
                        long expiredTime = qrCodeObject.optLong("exTime");
                        if (!TextUtils.isEmpty(qrCode)) {
                            Bitmap bitmap = makeBitmap(qrCode);
                            if (bitmap != null) {
                                // currentUUID and the picture change together, so the events
                                // accepted always belong to the code being shown.
                                currentUUID = uuid;
                                mView.showQrCodePicture(bitmap);
                                // exTime is treated as seconds by startExpiredTask. A value of 0
                                // or less leaves the code up with no automatic refresh.
                                if (expiredTime > 0) {
                                    startExpiredTask(expiredTime);
                                }
                                return;
                            }
                        }
                    }
                    // Reached on every non-success path: a bad ret, empty content, an empty qrcode
                    // or a failed bitmap.
                    mView.showNoNetWork();
                    uploadActionLog("get QRCode failed");
                } catch (JSONException e) {
                    BCLLog.e("UMScanLoginPresenter", "JSONException:" + e.getMessage());
                    mView.showNoNetWork();
                    uploadActionLog("get QRCode failed");
                }
            }

            @Override
            public void onFailed(int i) {
                if (mView == null || mContext == null) {
                    return;
                }
                BCLLog.e("UMScanLoginPresenter", "getQRCodeInfo.onFailed:" + i);
                BCLLog.a("UMScanLoginPresenter", "getQRCodeInfo.onFailed:" + i);
                mView.showNoNetWork();
                uploadActionLog("get QRCode failed");
            }
        });
    }

    /**
     * Reports the failure through TDLogManager as an auth action log, then uploads the BCL log.
     */
    public void uploadActionLog(String title) {
        TDLogManager.getInstance().uploadAuthActionLog(mContext, false, title, "", 2, AppMacro.OPERATION_LOG_TITLE);
        TDLogManager.getInstance().uploadAuthBCLLog(mContext, false);
    }

    /**
     * 启动二维码到期定时任务
     */
    private void startExpiredTask(long expiredTime) {
        // Removing the pending callback first keeps at most one refresh queued. For example,
        // exTime 60 posts the runnable after 60000 ms.
        handler.removeCallbacks(refreshQRCodeInfoCallback);
        handler.postDelayed(refreshQRCodeInfoCallback, expiredTime * 1000);
    }

    /**
     * Each refresh calls getQRCode, which reschedules itself on success. This loops until onDetach
     * removes the callback.
     */
    Runnable refreshQRCodeInfoCallback = new Runnable() {
        @Override
        public void run() {
            getQRCode();
        }
    };

    /**
     * Reads the stored device UUID from the DEVICE_UUID sandbox and returns an empty string when
     * none is stored.
     */
    public static String getDeviceUUID() {
        TDLocalSandboxManage manage = TDLocalSandboxManage.getInstance("DEVICE_UUID");
        return manage.getString("deviceUUID", "");
    }

    /**
     * 生成二维码
     */
    Bitmap makeBitmap(String qrCode) {
        // Renders a 400 by 400 bitmap. The caller treats a null result as a failure.
        return MakeQrcode.generateQRCode(qrCode, 400, 400);
    }

    /**
     * 扫一扫结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanResultEvent(ScanLoginResult result) {
        // Events are delivered on the main thread and are dropped once the view is detached.
        if (mView == null) {
            BCLLog.e("UMScanLoginPresenter", "mView == null");
            BCLLog.a("UMScanLoginPresenter", "mView == null");
            return;
        }
        // Drops events for a different authId, such as ones left over from an expired code.
        if (!TextUtils.isEmpty(currentUUID) && !currentUUID.equals(result.UUID)) {
            BCLLog.e("UMScanLoginPresenter", "currentUUID:" + currentUUID + " ,uuid:" + result.UUID);
            BCLLog.a("UMScanLoginPresenter", "currentUUID:" + currentUUID + " ,uuid:" + result.UUID);
            return;
        }
        // authState 0 shows the scanning view, 1 logs in, 2 reports the cancellation, and any
        // other value is ignored.
        switch (result.authState) {
            case 0:
                mView.showScanningView();
                break;
            case 1:
                StatisticManager.getInstance().onEvent(mContext, "UM", "key_um_qrcode", "value_um_qrcode_auth_success");
                scanLoginSuccess(result.userName, result.password);
                break;
            case 2:
                StatisticManager.getInstance().onEvent(mContext, "UM", "key_um_qrcode", "value_um_qrcode_auth_cancel");
                mView.onCancelAuth();
                BCLLog.e("UMScanLoginPresenter", "cancelAuth");
                BCLLog.a("UMScanLoginPresenter", "cancelAuth");
                break;
            default:
                break;
        }
    }

    /**
     * 扫描登录成功
     */
    void scanLoginSuccess(String cipherUserName, String cipherPassword) {
        BCLLog.e("UMScanLoginPresenter", "scanLoginSuccess");
        BCLLog.a("UMScanLoginPresenter", "scanLoginSuccess");
        Toast.makeText(mContext, BCLStringUtils.getString(R.string.um_tv_scan_state_auth_success), Toast.LENGTH_LONG).show();
        // The account name and password arrive encrypted and are turned back into plain strings
        // with TDDataSDK's aesDecrypt.
        String userName = TDDataSDK.getInstance().aesDecrypt(cipherUserName);
        String password = TDDataSDK.getInstance().aesDecrypt(cipherPassword);
        User user = new User();
        user.setUserName(userName);
        user.setPassword(password);
        // Credentials are saved before the login request, so they stay stored even if that login
        // fails.
        LoginUtils.saveUserInfo(mContext, user);
        UMUserUtil.login(user, new UMUserUtil.NetRequestListener() {
            @Override
            public void onSuccess(String json) {
                BCLLog.e("UMScanLoginPresenter", "scanLoginSuccess:" + json);
                BCLLog.a("UMScanLoginPresenter", "scanLoginSuccess:" + json);
                if (mView != null) {
                    mView.goToHomePage();
                }
            }

            @Override
            public void onFailed(String s) {
                BCLLog.e("UMScanLoginPresenter", "logon failed:" + s);
                BCLLog.a("UMScanLoginPresenter", "logon failed:" + s);
                if (mView != null) {
                    mView.showNoNetWork();
                }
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
        if (handler != null) {
            handler.removeCallbacks(refreshQRCodeInfoCallback);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

}
