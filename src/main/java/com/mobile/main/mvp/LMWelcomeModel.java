/*
 * Requests the app's system configuration from the server and reports the result through
 * GetServerSysConfigCallBack. Work starts with an asynchronous connectivity check. Only when
 * online does it build the request parameters, wrap the SDK's callback-style request in an RxJava
 * Observable, and subscribe with a six-second timeout. Results reach the caller on the Android
 * main thread. Once the connectivity check answers, each path ends in one of onSuccess, onSkip or
 * onError, so the caller hears back on success, on failure and on timeout.
 */
package com.mobile.main.mvp;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

/**
 * 访问网络获取app配置项
 */
public class LMWelcomeModel implements LMWelcomeContract.LMWelcomeModel {

    @Override
    public void getServerSysConfigWithResourcesType(boolean isFirstAccess,
                                                    String userId,
                                                    String phoneUUID,
                                                    String phoneName,
                                                    String phoneModel,
                                                    String phoneSysVersion,
                                                    String phoneAppVersion,
                                                    int softType,
                                                    String language,
                                                    LMWelcomeContract.GetServerSysConfigCallBack callback) {
        // Returns before the connectivity check, so a null callback means no request is made.
        if (null == callback) {
            return;
        }
        TDDataSDK.getInstance().isNetWorkOnLineAsync(isOnline -> {
            if (null == callback) {
                BCLLog.e("callBack == null");
                return;
            }

            // Being offline reports onSkip, not onError, and sends no request.
            if (!isOnline) {
                BCLLog.d("Mobile phone has no internet, skip getSysConfig");
                callback.onSkip();
                return;
            }

            Map<String, String> param = new HashMap<>();
            // userId and abbreviation are sent only when non-empty. The other fields are always
            // put, even when null, and systemType is always android.
            if (!TextUtils.isEmpty(userId)) {
                param.put("userId", userId);
            }
            param.put("phoneUUID", phoneUUID);
            param.put("phoneName", phoneName);
            param.put("phoneModel", phoneModel);
            param.put("phoneSysVersion", phoneSysVersion);
            param.put("phoneAppVersion", phoneAppVersion);
            param.put("softType", String.valueOf(softType));
            param.put("language", language);
            param.put("systemType", "android");
            String domainAbbreviation = AreaUtil.getDomainAbbreviation(Utils.getApp().getApplicationContext());
            if (!TextUtils.isEmpty(domainAbbreviation)) {
                param.put("abbreviation", domainAbbreviation);
            }

            BCLLog.a("Get system configuration information  userId:" + userId + " phoneUUID:" + phoneUUID + " phoneName:" + phoneName + " phoneModel:" + phoneModel + " phoneSysVersion:" + phoneSysVersion + " phoneAppVersion:" + phoneAppVersion + " softType:" + softType + " language:" + language + " domainAbbreviation:" + domainAbbreviation);

            // The SDK request runs on an io thread and results are observed on the main thread.
            // After 6000 ms without a result, the timeout emits TimeoutException and disposes the
            // source, and the isDisposed checks below then drop any late SDK answer.
            Observable.create((ObservableOnSubscribe<String>) emitter -> TDDataSDK.getInstance().getSystemConfig(param, true, new StringCallback() {
                        @Override
                        public void onBeforeRequest(Request request) {

                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (null != emitter && !emitter.isDisposed()) {
                                emitter.onError(e);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onSuccess(Response response, String t) throws JSONException {
                            if (null != emitter && !emitter.isDisposed()) {
                                emitter.onNext(t);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(Response response, int errorCode) {
                            if (null != emitter && !emitter.isDisposed()) {
                                // Mapping 404 to TimeoutException sends it down the same onSkip
                                // path as a real timeout. Any other code becomes a plain Exception
                                // carrying the code, so 500 gives the message 500 and ends in
                                // onError.
                                if (errorCode == 404) {
                                    // 404 按请求超时处理
                                    emitter.onError(new TimeoutException());
                                } else {
                                    emitter.onError(new Exception("" + errorCode));
                                }
                                emitter.onComplete();
                            }
                        }


                    }))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .timeout(6000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull String response) {
                            BCLLog.d("getServerSysConfigWithResourcesType：onNext");
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Both the six-second timeout and a 404 land here, so the caller sees
                            // them as a skip rather than an error.
                            if (e instanceof TimeoutException) {
                                // 访问请求超时
                                BCLLog.d("GetServerSysConfigWithResourcesType timed out");
                                callback.onSkip();

                            } else {
                                BCLLog.d("Error in getServerSysConfigWithResourcesType");
                                // IOException failures and non-404 error codes end here, and the
                                // isFirstAccess value given to the method is passed straight
                                // through.
                                callback.onError(isFirstAccess);
                            }
                        }

                        @Override
                        public void onComplete() {
                            BCLLog.d("GetServerSysConfigWithResourcesType completed");
                        }
                    });
        });


    }
}
