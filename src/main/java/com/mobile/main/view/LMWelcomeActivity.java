/*
 * Runs the launch screen, which must finish two independent tracks before it leaves: the splash-ad
 * track, which ends by setting hasShowAd, and the SDK-initialisation track, which ends by setting
 * hasInitSDK. Both tracks start only once privacy consent exists. The ad track shows either a
 * locally stored self ad or a third-party ad in flOtherAd, each with its own countdown. Every exit
 * path (countdown end, skip, back key, timeout, failure) reaches afterShowAd, directly or through
 * a HANDLER_EVENT2 message. The SDK track initialises libraries on an io thread, then calls the
 * presenter on the main thread. Whichever track finishes second triggers mPresenter.isLogin(),
 * which answers through isLogin or isNoLogin; those route to the home screen and finish this
 * activity.
 */
package com.mobile.main.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.adModule.bean.AdError;
import com.mobile.commonlibrary.business.adModule.callback.BaseADListener;
import com.mobile.commonlibrary.business.adModule.macro.AdConstant;
import com.mobile.commonlibrary.business.adModule.provider.AdProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppVersionUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.launchmodule.R;
import com.mobile.main.common.widget.RadioImageView;
import com.mobile.main.mvp.LMWelcomeContract;
import com.mobile.main.mvp.LMWelcomePresenter;
import com.mobile.main.util.AppUtil;
import com.mobile.opensdk.common.TDCommon;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LMWelcomeActivity extends BaseActivity implements LMWelcomeContract.LMWelcomeView {

    private final String TAG = LMWelcomeActivity.class.getSimpleName();

    private TextView tvAppName;
    private AppCompatImageView launcherLogo;
    private TextView textView;
    private RelativeLayout rlOtherAd;
    private FrameLayout flOtherAd;
    private TextView tvOtherAdSkip;
    private boolean hasShowAd = false; //判断广告是否已经显示过
    /**
     * Second gate for leaving the screen; initOtherVariable sets it after issuing the presenter's
     * SDK, config and host-list calls.
     */
    private boolean hasInitSDK = false;


    /**
     * HANDLER_EVENT1 makes the handler call setLocalAd to display the self ad; HANDLER_EVENT2
     * makes it call afterShowAd to end the ad phase.
     */
    private int HANDLER_EVENT1 = 1;
    private int HANDLER_EVENT2 = 2;

    private LMWelcomePresenter mPresenter;
    private String languageF;

    private RelativeLayout rlSelfAd;
    private RadioImageView mIvAd;
    private TextView tvSelfAdSkip;
    /**
     * mAdFile, mUse, mWebUrl and mShowTime are filled by getLocalAd from the stored ad JSON.
     * mAdFile stays null unless the image file exists on disk. mShowTime is in seconds, and 0 is
     * treated as 1.
     */
    private File mAdFile;
    private boolean mUse;
    private String mWebUrl;
    private int mShowTime;

    /**
     * isSelfAdStart and isOtherAdStart are cleared before the matching disposable is disposed, so
     * a tick already in flight cannot send a second HANDLER_EVENT2.
     */
    private boolean isSelfAdStart = false;
    private boolean isOtherAdStart = false;
    private Disposable initSDKDisposable, selfDisposable, otherDisposable;
    /**
     * Skip, back key and onDetach set this to null after removing its queued messages, and every
     * later use checks for null, so a late countdown tick or delayed message cannot call
     * afterShowAd again through it.
     */
    private MyHandler mHandler = new MyHandler();
    private final int TYPE_OTHER_AD_EXPOSURE = 1;
    private final int TYPE_OTHER_AD_CLOSE = 2;

    /**
     * Built from a field initialiser with the no-argument Handler constructor, so messages run on
     * the looper of the thread that constructs the activity.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_EVENT1) {
                setLocalAd();
            } else if (msg.what == HANDLER_EVENT2) {
                afterShowAd();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BCLLog.i(TAG, "onCreate");
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initPresenter() {
        // The presenter gets this activity both as its context and as the LMWelcomeView it reports
        // back to.
        mPresenter = new LMWelcomePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.lm_activity_welcome;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvAppName = findViewById(R.id.tv_app_name);
        launcherLogo = findViewById(R.id.ic_launch_logo);
        textView = findViewById(R.id.tv_desc0);
        tvAppName.setText(BCLStringUtils.getString(R.string.lm_app_name));

        rlOtherAd = findViewById(R.id.rl_other_ad);
        flOtherAd = findViewById(R.id.fl_other_ad);
        tvOtherAdSkip = findViewById(R.id.tv_other_ad_skip);

        // The two-part tagline, joined with a middle dot, is shown only when APP_VERSION_TYPE
        // equals 30; for any other value the view is removed from layout.
        if (AppMacro.APP_VERSION_TYPE == 30) {
            textView.setText(BCLStringUtils.getString(R.string.lm_lunch_tag_cn1) + "·" + BCLStringUtils.getString(R.string.lm_lunch_tag_cn2));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        rlSelfAd = findViewById(R.id.rl_self_ad);
        mIvAd = findViewById(R.id.iv_ad);
        tvSelfAdSkip = findViewById(R.id.tv_self_ad_skip);
    }

    @Override
    protected void loadData() {
        initData();
    }

    @Override
    protected void addListener() {
        // Skip on the third-party ad stops its countdown, drops pending EVENT1 and EVENT2 messages
        // and nulls the handler, then ends the ad phase directly. This keeps the countdown or a
        // queued message from ending it a second time.
        tvOtherAdSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopOtherAdCountDown();
                if (mHandler != null) {
                    mHandler.removeMessages(HANDLER_EVENT1);
                    mHandler.removeMessages(HANDLER_EVENT2);
                    mHandler = null;
                }
                afterShowAd();
            }
        });

        // Same sequence as the third-party skip, applied to the self-ad countdown.
        tvSelfAdSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSelfAdCountDown();
                if (mHandler != null) {
                    mHandler.removeMessages(HANDLER_EVENT1);
                    mHandler.removeMessages(HANDLER_EVENT2);
                    mHandler = null;
                }
                afterShowAd();
            }
        });
    }

    /**
     * Stops early when no presenter exists; otherwise it starts the launch flow and then records
     * the current version name. A failure while saving is logged and does not stop the flow.
     */
    public void initData() {
        if (mPresenter == null) {
            BCLLog.e("mPresenter == null");
            return;
        }

        startup();

        try {
            String appVersionName = AppUtils.getAppVersionName();
            AreaUtil.saveAppVersionName(this, appVersionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startup() {
        // Re-applies the server system configuration from the JSON string that SysConfigUtil
        // itself stores.
        SysConfigUtil.setServerSysConfig(this, SysConfigUtil.getServerSysConfigJsonString(this));
        CommonUtil.setAlarmNoticePrompt(this, false);
        // 语言-地区，例如 zh-CN
        String country = Locale.getDefault().getCountry();
        // Kept in a field because initVariable passes it to AreaUtil.setAliLanguage later, once
        // the asynchronous SDK initialisation completes.
        languageF = BCLStringUtils.format("%s-%s", SystemUtil.getSystemLanguage(), country);

        // Both tracks start only when authorisation is already recorded. Otherwise they start
        // inside the dialog's agree callback, which also initialises the Ali SDK and saves a flag.
        // Nothing else in this class moves past the welcome screen until agree is clicked.
        if (AppUtil.isAuth(this)) {
            initAd();
            initSDK();
        } else {
            PrivacyDialogUtil privacyDialogUtil = new PrivacyDialogUtil();
            privacyDialogUtil.showDialog(this, new PrivacyDialogUtil.AgreeListener() {
                @Override
                public void onClickAgree() {
                    initAd();
                    initSDK();
                    TDEasySDK.getInstance().initALiSdk(AppMacro.APP_VERSION_TYPE);
                    com.mobile.commonlibrary.common.utils.AppUtils.saveInitAliAfterPrivacy(LMWelcomeActivity.this, true);
                }
            });
        }
    }

    @Override
    protected void onDetach() {
        // Disposing the init stream keeps its onComplete from running initVariable and
        // provider.initAd after detach; the handler is cleared for the same reason.
        if (initSDKDisposable != null) {
            initSDKDisposable.dispose();
        }
        if (mPresenter != null) {
            mPresenter.onDetach();
        }

        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_EVENT1);
            mHandler.removeMessages(HANDLER_EVENT2);
            mHandler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While either skip label is visible, Back acts as skip: it stops both countdowns, clears
        // the handler, ends the ad phase and consumes the key. Otherwise Back keeps its default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tvOtherAdSkip.getVisibility() == View.VISIBLE ||
                    tvSelfAdSkip.getVisibility() == View.VISIBLE) {
                stopOtherAdCountDown();
                stopSelfAdCountDown();
                if (mHandler != null) {
                    mHandler.removeMessages(HANDLER_EVENT1);
                    mHandler.removeMessages(HANDLER_EVENT2);
                    mHandler = null;
                }
                afterShowAd();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void isLogin(boolean isLogin) {
        // Binds the stored user id to TDEasySDK when user info exists, opens the home screen with
        // isUserLogin=true, then finishes so the welcome screen is not left on the back stack.
        User user = LoginUtils.getUserInfo(this);
        if (user != null) {
            TDEasySDK.getInstance().bindUser(user.getStrId());
        }
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").withBoolean("isUserLogin", true).navigation(LMWelcomeActivity.this);
        BCLLog.a("Jump to the main interface");
        BCLLog.a("Boot===================Login ended==================");
        this.finish();
    }

    @Override
    public void isNoLogin() {
        // Presenter callback for the not-logged-in case; it routes to the home screen with
        // isUserLogin=false and finishes.
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").withBoolean("isUserLogin", false).navigation(LMWelcomeActivity.this);
        this.finish();
    }

    @Override
    public void showSqliteCorruptDialog() {

    }

    /**
     * Reached through HANDLER_EVENT1 one second after getLocalAd has loaded the ad metadata. The
     * self ad is shown only when ads are supported, the image file exists and isUse is true. In
     * every other case initSDKSuccess ends the ad phase after the configured delay.
     */
    private void setLocalAd() {
        BCLLog.d("AdShow setLocalAd");
        if (isSupportAdvertisement()) {
            BCLLog.d("AdShow setLocalAd start");
            if (mAdFile != null && mUse) {
                StatisticManager.getInstance().onEvent(this, "AD_showSlefSplashSuccess");
                Glide.with(this)
                        .load(mAdFile)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(mIvAd);
                // Records when this ad may show next. A rotated (change) splash and a plain self
                // splash each keep their own schedule.
                AdProvider provider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
                if (provider != null) {
                    boolean isSplashAdIsChange = provider.isSplashAdIsChange();
                    if (isSplashAdIsChange) {
                        provider.setChangeSplashAdNextShowTime();
                    } else {
                        provider.setSelfSplashAdNextShowTime();
                    }
                }
                rlOtherAd.setVisibility(View.GONE);
                rlSelfAd.setVisibility(View.VISIBLE);
                tvSelfAdSkip.setVisibility(View.VISIBLE);
                mIvAd.setVisibility(View.VISIBLE);

                // A one-element array lets the subscriber decrement the count. Example:
                // mShowTime=3 shows 3, 2 and 1 at 0, 1 and 2 seconds; the tick at 3 seconds finds
                // 0, sends EVENT2 and stops the countdown. A mShowTime of 0 counts from 1.
                final int[] time = {mShowTime == 0 ? 1 : mShowTime};
                isSelfAdStart = true;
                selfDisposable = Observable.interval(0, 1L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (time[0] > 0) {
                                    tvSelfAdSkip.setText(String.format("%s  %ds", BCLStringUtils.getString(R.string.lm_ad_skip), time[0]));
                                } else {
                                    // Only the first tick that reaches zero while the flag is
                                    // still set ends the ad; stopSelfAdCountDown clears the flag
                                    // at once.
                                    if (isSelfAdStart) {
                                        if (mHandler != null) {
                                            mHandler.sendEmptyMessage(HANDLER_EVENT2);
                                        }
                                        stopSelfAdCountDown();
                                    }
                                }
                                time[0]--;
                            }
                        });
                tvSelfAdSkip.requestFocus();
            } else {
                initSDKSuccess();
            }
        } else {
            initSDKSuccess();
        }
    }

    public void initSDKSuccess() {
        // Converts the ad show time to milliseconds and ends the ad phase after that delay. For
        // example, mShowTime=0 gives 1000 ms and mShowTime=4 gives 4000 ms. When the handler has
        // been nulled by a skip, nothing is scheduled here.
        int showTime = mShowTime == 0 ? 1000 : mShowTime * 1000;
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(HANDLER_EVENT2, showTime);
        }
    }

    /**
     * 停止倒计时
     */
    private void stopSelfAdCountDown() {
        // The flag is cleared first so a tick running concurrently sees the countdown as stopped
        // even before disposal takes effect.
        isSelfAdStart = false;
        if (selfDisposable != null) {
            selfDisposable.dispose();
        }
    }

    /**
     * 初始化三方SDK
     */
    @Override
    public void initThirdSDK() {
        BCLLog.d("[initThirdSDK] initOther");
        // On an io thread this runs the application init steps, passes the saved area to TDEasySDK
        // and copies the DDNS setting. Both the success and failure branches emit and then
        // complete, so initialisation continues on the main thread even when a step throws.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        try {
                            InitApplication.getInstance().doInit();
                            InitApplication.getInstance().sampleInit();

                            AreaConfig areaConfig = AreaUtil.getAreaConfig(LMWelcomeActivity.this);
                            if (areaConfig != null) {
                                TDCountry country = new TDCountry();
                                country.areaName = areaConfig.getAreaName();
                                country.code = areaConfig.getCode();
                                country.domainAbbreviation = areaConfig.getDomainAbbreviation();
                                TDEasySDK.getInstance().setCountry(country, new TDSDKListener.TDSelectCountryCallback() {
                                    @Override
                                    public void onCountrySelect(TDCountry country, boolean state) {
                                        // Marks the Ali area as saved whenever the SDK reports a
                                        // selection, whatever the value of state.
                                        AreaUtil.saveAliArea(context, true);
                                    }
                                });
                            }

                            // Publishes the DDNS capability through the static
                            // TDCommon.IS_SUPPORT_DDNS for code that reads it later.
                            TDCommon.IS_SUPPORT_DDNS = AppConfigUtil.getInstance().isSupportDDNS();
                            emitter.onNext(true);
                            emitter.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDetach can cancel the stream before onComplete runs.
                        initSDKDisposable = d;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        BCLLog.d(BCLStringUtils.format("initThirdSDK %s", aBoolean));
                    }

                    @Override
                    public void onError(Throwable e) {
                        BCLLog.e("initThirdSDK Error");
                    }

                    @Override
                    public void onComplete() {
                        // Runs on the main thread after the background init, whether or not it
                        // succeeded. It continues SDK setup first and then lets the ad provider
                        // initialise.
                        initVariable();
                        AdProvider provider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
                        if (provider != null) {
                            provider.initAd();
                        }
                    }
                });
    }

    /**
     * Turns on SDK logging and applies the language-region string built in startup. It then
     * finishes SDK setup, which may move on to login, before asking the presenter to check the
     * area config list.
     */
    private void initVariable() {
        if (mPresenter == null) {
            BCLLog.e("mPresenter == null");
            return;
        }
        TDEasySDK.getInstance().setOpenLog(true);
        AreaUtil.setAliLanguage(languageF);
        initOtherVariable();
        mPresenter.checkAreaConfigList();
    }

    private void initOtherVariable() {
        if (mPresenter == null) {
            BCLLog.e("mPresenter == null");
            return;
        }
        // hasInitSDK is set as soon as these presenter calls return. jumpTo then starts the login
        // check if the ad phase has already ended; otherwise afterShowAd will start it later.
        mPresenter.initSDK();
        mPresenter.getServerSysConfigWithResourcesType();
        mPresenter.initHostList();
        hasInitSDK = true;
        jumpTo();
    }

    /**
     * Reached from both tracks, so it runs every time either finishes. It calls the presenter only
     * when both flags are true, which makes the track that finishes second the one that moves on.
     */
    private void gotoLoginOrMain() {
        BCLLog.i("loginType", "jumpTo Jump isLogin");
        BCLLog.a("Boot===================Login start==================");

        BCLLog.i("loginType", "jumpTo start params:hasShowAd=" + hasShowAd + ",hasInitSDK=" + hasInitSDK);
        // 广告展示结束且SDK初始化完成后才进入登录判断
        if (hasShowAd && hasInitSDK) {
            if (mPresenter != null) {
                mPresenter.isLogin();
            }
        } else {
            BCLLog.i("!hasShowAd || !hasInitSDK return");
            BCLLog.a("!hasShowAd || !hasInitSDK return");
            BCLLog.e("!hasShowAd || !hasInitSDK");
        }
    }

    private void jumpTo() {
        gotoLoginOrMain();
    }

    /**
     * Used instead of initThirdSDK when no Ali area is selected. initThirdSDK overrides the
     * view-contract method, so on this branch the SDK track continues only if the presenter calls
     * it back.
     */
    private void setDefaultCountry() {
        if (mPresenter != null && AreaUtil.isSupportDownloadCodeToArea()) {
            mPresenter.initCountry(this);
        }
    }

    /**
     * 初始化广告
     */
    private void initAd() {
        // When no splash type is enabled, or the ad provider cannot be found, the ad phase counts
        // as finished at once.
        if (isSupportAdvertisement()) {
            showAdView();
        } else {
            afterShowAd();
        }
    }

    /**
     * 显示广告布局视图
     */
    private void showAdView() {
        // All three flags stay false when the provider service cannot be found, and that case
        // falls through to the final branch.
        boolean shouldShowSelfSplashAd = false, shouldShowOtherSplashAd = false, shouldShowChangeSplashAd = false;
        AdProvider provider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if (provider != null) {
            shouldShowSelfSplashAd = provider.isShouldShowSelfSplashAd();
            shouldShowOtherSplashAd = provider.isShouldShowOtherSplashAd();
            shouldShowChangeSplashAd = provider.isShouldShowChangeSplashAd();
        }

        // A rotated splash turns into one of the two concrete kinds. For example, a change type
        // equal to OTHER's value sets shouldShowOtherSplashAd, so the third-party branch below is
        // taken even if that flag was false before.
        if (shouldShowChangeSplashAd) {
            int changeSplashType = AdConstant.SplashADType.SELF.getValue();
            if (provider != null) {
                changeSplashType = provider.getChangeSplashType();
            }
            if (changeSplashType == AdConstant.SplashADType.SELF.getValue()) {
                shouldShowSelfSplashAd = true;
            } else if (changeSplashType == AdConstant.SplashADType.OTHER.getValue()) {
                shouldShowOtherSplashAd = true;
            }
        }

        BCLLog.d("AdShow shouldShowSelfSplashAd=" + shouldShowSelfSplashAd + ",shouldShowOtherSplashAd=" + shouldShowOtherSplashAd);
        if (shouldShowSelfSplashAd) {
            BCLLog.d("AdShow shouldShowSelfSplashAd");

            // Reads the ad metadata now and displays it a second later through HANDLER_EVENT1 and
            // setLocalAd.
            getLocalAd();
            mHandler.sendEmptyMessageDelayed(HANDLER_EVENT1, 1000L);
        } else if (shouldShowOtherSplashAd) {
            BCLLog.d("AdShow shouldShowOtherSplashAd");
            // The network check is asynchronous. When offline, the ad phase ends without loading
            // the third-party ad; otherwise the ad view is shown from the callback.
            TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                @Override
                public void isAvailable(boolean state) {
                    if (!state) {
                        BCLLog.d("The mobile phone has no extranet, so it does not need to display third-party advertisements");
                        afterShowAd();
                    } else {
                        showOtherAdView();
                    }
                }
            });
        } else {
            BCLLog.d("Abnormal situation, assuming that the advertisement display is complete, enter directly");
            afterShowAd();
        }
    }

    /**
     * Shows the third-party container and, after a 200 ms delay on the UI thread, asks the
     * provider to load the splash into flOtherAd. Exposure emits 1 and close emits 2; each then
     * completes the stream, so only the first of them is handled. If neither arrives within 10
     * seconds, the timeout's error path ends the ad phase. A close that arrives after exposure is
     * not seen here, and the countdown ends the ad instead.
     */
    private void showOtherAdView() {
        rlOtherAd.setVisibility(View.VISIBLE);
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdProvider provider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
                                if (provider != null) {
                                    provider.loadSplash(LMWelcomeActivity.this, flOtherAd, null, new BaseADListener() {
                                        @Override
                                        public void onAdSucceed() {
                                            StatisticManager.getInstance().onEvent(LMWelcomeActivity.this, "AD_otherSplashSucceed");
                                            BCLLog.d("AdDealManager Ads loaded successfully");
                                        }

                                        @Override
                                        public void onAdExposure() {
                                            StatisticManager.getInstance().onEvent(LMWelcomeActivity.this, "AD_otherSplashExposure");
                                            BCLLog.d("AdDealManager Successful advertising display");
                                            if (emitter != null && !emitter.isDisposed()) {
                                                emitter.onNext(1);
                                                emitter.onComplete();
                                            }
                                        }

                                        @Override
                                        public void onAdClicked() {
                                            StatisticManager.getInstance().onEvent(LMWelcomeActivity.this, "AD_otherSplashClick");
                                            BCLLog.d("AdDealManager Advertisement is clicked");
                                        }

                                        @Override
                                        public void onAdClose() {
                                            StatisticManager.getInstance().onEvent(LMWelcomeActivity.this, "AD_otherSplashClose");
                                            BCLLog.d("AdDealManager Advertising is closed");
                                            if (emitter != null && !emitter.isDisposed()) {
                                                emitter.onNext(2);
                                                emitter.onComplete();
                                            }
                                        }

                                        @Override
                                        public void onAdFailed(AdError e) {
                                            BCLLog.d("AdDealManager Advertising onAdFailed");
                                            if (e != null) {
                                                String errorMessage = BCLStringUtils.format("Failed to get the opening advertisement code:%s,msg:%s", e.code, e.msg);
                                                StatisticManager.getInstance().onEvent(LMWelcomeActivity.this, "AD_otherSplashLoadFailReason", errorMessage);
                                                BCLLog.e("AdDealManager " + errorMessage);
                                            }
                                            // A failed load is handled like a close. It emits 2 if
                                            // nothing was emitted yet, so the ad phase ends
                                            // without waiting for the timeout.
                                            onAdClose();
                                        }
                                    });
                                }
                            }
                        }, 200L);
                    }
                }).timeout(10, TimeUnit.SECONDS, AndroidSchedulers.mainThread(), Observable.error(new Throwable("Load TimeOut"))).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Exposure: shows and focuses the skip label, starts the countdown and
                        // moves the next-show time of the matching schedule (rotated or
                        // third-party).
                        if (integer == 1) {
                            tvOtherAdSkip.setVisibility(View.VISIBLE);
                            tvOtherAdSkip.requestFocus();

                            startOtherAdCountDown();
                            AdProvider provider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
                            if (provider != null) {
                                boolean isSplashAdIsChange = provider.isSplashAdIsChange();
                                if (isSplashAdIsChange) {
                                    provider.setChangeSplashAdNextShowTime();
                                } else {
                                    provider.setOtherSplashAdNextShowTime();
                                }
                            }
                        } else if (integer == 2) {
                            // Close, or failure mapped to close: hands the end of the ad phase to
                            // the handler. The handler is null after a skip, and in that case
                            // nothing more happens here.
                            if (mHandler == null) {
                                BCLLog.e("mHandler == null");
                                return;
                            }
                            mHandler.sendEmptyMessage(HANDLER_EVENT2);
                            stopOtherAdCountDown();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BCLLog.d("AdDealManager load Advertising timeout, e:" + e.getMessage());
                        if (mHandler == null) {
                            BCLLog.e("mHandler == null");
                            return;
                        }
                        mHandler.sendEmptyMessage(HANDLER_EVENT2);
                        stopOtherAdCountDown();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The duration comes from the provider and falls back to 5 seconds without one. Example: 5
     * shows 5 down to 1 at seconds 0 through 4, and the tick at 5 seconds ends the ad. The ticks
     * run off the main thread, so label updates are posted to the UI thread. The posted runnable
     * uses the value captured before posting because time[0] may have been decremented before it
     * runs.
     */
    private void startOtherAdCountDown() {
        AdProvider provider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        int splashCountDownTime = 5;
        if (provider != null) {
            splashCountDownTime = provider.getSplashCountDownTime();
        }
        final int[] time = {splashCountDownTime};
        isOtherAdStart = true;
        otherDisposable = Observable.interval(0, 1L, TimeUnit.SECONDS)
                .observeOn(Schedulers.computation())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (time[0] > 0) {
                            final int current = time[0];
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (current > 0) {
                                        tvOtherAdSkip.setText(String.format("%s  %ds", BCLStringUtils.getString(R.string.lm_ad_skip), current));
                                    }
                                }
                            });
                        } else {
                            // The countdown running out is recorded under the same statistic event
                            // as a close reported by the ad itself.
                            StatisticManager.getInstance().onEvent(LMWelcomeActivity.this, "AD_otherSplashClose");
                            BCLLog.d("Advertising is closed");
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isOtherAdStart) {
                                        stopOtherAdCountDown();
                                        if (mHandler == null) {
                                            BCLLog.e("mHandler == null");
                                            return;
                                        }
                                        // The end check runs on the UI thread, so skip and back
                                        // cannot interleave with it; afterShowAd runs on the
                                        // handler's own looper.
                                        mHandler.sendEmptyMessage(HANDLER_EVENT2);
                                    }
                                }
                            });
                        }
                        time[0]--;
                    }
                });
    }

    private void stopOtherAdCountDown() {
        // Clearing the flag before disposal keeps an in-flight tick from sending a second EVENT2.
        isOtherAdStart = false;
        if (otherDisposable != null) {
            otherDisposable.dispose();
        }
    }

    /**
     * 广告展示结束后继续跳转
     */
    private void afterShowAd() {
        // Can be reached from many paths: skip, back key, countdown end, timeout, offline, or no
        // ads. Each call sets the flag and re-runs the gate, which proceeds only once hasInitSDK
        // is also set.
        hasShowAd = true;
        jumpTo();
    }

    /**
     * 读取本地广告信息
     */
    private void getLocalAd() {
        // With no stored ad info, all ad fields keep their defaults, mAdFile stays null and
        // setLocalAd falls back to the delayed end.
        String adPictureInfo = AppVersionUtil.getAdPictureInfo(this);
        if (adPictureInfo == null)
            return;

        try {
            JSONObject adJSON = new JSONObject(adPictureInfo);
            String ver = adJSON.optString("ver");
            String fileType = adJSON.optString("fileType");

            mWebUrl = adJSON.optString("webUrl");

            mUse = adJSON.optBoolean("isUse");
            mShowTime = adJSON.optInt("showTime");

            // The image path is AD_IMAGE_PATH + "adPicture-" + ver + "." + fileType. For example,
            // ver "3" with fileType "png" gives adPicture-3.png in that directory. Missing keys
            // read as empty strings through optString.
            if (FileUtils.isFileExists(AppMacro.AD_IMAGE_PATH + "adPicture-" + ver + "." + fileType)) {
                mAdFile = new File(AppMacro.AD_IMAGE_PATH + "adPicture-" + ver + "." + fileType);
            }
        } catch (JSONException e) {
            // A malformed JSON leaves whichever fields were already assigned before the failing
            // read.
            e.printStackTrace();
        }
    }

    /**
     * 是否支持广告
     */
    private boolean isSupportAdvertisement() {
        // Returns true when any of the three splash kinds is enabled. It returns false when the ad
        // provider service cannot be found.
        boolean shouldShowSelfSplashAd = false, shouldShowOtherSplashAd = false, shouldShowChangeSplashAd = false;
        AdProvider provider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if (provider != null) {
            shouldShowSelfSplashAd = provider.isShouldShowSelfSplashAd();
            shouldShowOtherSplashAd = provider.isShouldShowOtherSplashAd();
            shouldShowChangeSplashAd = provider.isShouldShowChangeSplashAd();
        }
        return (shouldShowSelfSplashAd || shouldShowOtherSplashAd || shouldShowChangeSplashAd);
    }

    private void initSDK() {
        // With an Ali area already selected, third-party initialisation starts at once. Otherwise
        // the presenter resolves a default country first.
        if (AreaUtil.isSelectAliArea(this)) {
            initThirdSDK();
        } else {
            setDefaultCountry();
        }
    }
}
