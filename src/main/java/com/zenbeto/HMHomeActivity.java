/*
 * Acts as the home screen of a remote-controlled app. It shows either a scan-login fragment or a
 * device-manager fragment, depending on whether a stored user with a name exists, and swaps
 * between them when EventBus login or logout events arrive. BaseActivity drives the hooks in
 * order: initVariables sets the login flag, initView calls updateLogin to create and attach the
 * matching fragment, and addListener wires callbacks to that fragment. D-pad keys are routed by
 * hand to move focus between the top bar and the device fragment's lists. Key events are
 * debounced, and exiting takes two back presses. About 1.5 seconds after loading, a newer self-ad
 * version causes the ad config to be fetched and its image to be downloaded on a timer thread.
 */
package com.zenbeto;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.pellarel.popupwindow.CWCommonUpdateAPPDialog;
import com.belrotor.DMManagerDeviceFragment;
import com.zenbeto.view.HMHomeTopView;
import com.zenbeto.view.LoginHelpView;
import com.lxj.xpopup.XPopup;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.BuildConfig;
import com.mobile.commonlibrary.business.adModule.provider.AdProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.LogOutMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AppVersionUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.homemodule.R;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.brirevio.login.bean.UserLoginEvent;
import com.brirevio.usermanager.view.UMUserMenu;
import com.brirevio.util.UMUpdateInstallManager;
import com.brirevio.util.UMUserUtil;
import com.brirevio.view.UMScanLoginFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Route(path = "/homemodule/homemodule/main/HMHomeActivity")
public class HMHomeActivity extends BaseActivity {
    private static final Logger log = LoggerFactory.getLogger(HMHomeActivity.class);

    HMHomeTopView topView;
    FrameLayout frameLayout;
    LoginHelpView loginHelpView;

    TextView tvCopyright;

    /**
     * True when the stored user has a non-empty name, or after a login event; false after logout.
     * updateLogin reads it to pick the fragment.
     */
    boolean isUserLogin;
    /**
     * After updateLogin, at most one of these two is non-null. Key handling and getLeftAndDownView
     * test them for null to tell which screen is showing.
     */
    UMScanLoginFragment loginFragment;
    DMManagerDeviceFragment managerDeviceFragment;
    private UMUserMenu umUserMenu;
    private CWCommonUpdateAPPDialog updateAPPDialog;

    @Override
    public int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BCLLog.i("HMHomeActivity","HMHomeActivity  onCreate");
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initVariables() {
        // Writes into static fields of ScreenUtils, so the cached size is shared with any other
        // code that reads them.
        ScreenUtils.cacheTVScreenWidth = ScreenUtils.getScreenWidth(context);
        ScreenUtils.cacheTVScreenHeight = ScreenUtils.getScreenHeight(context);
        BCLLog.e("HMHomeActivity.size",
                "screen= width:" + ScreenUtils.cacheTVScreenWidth + ",height:" + ScreenUtils.cacheTVScreenHeight);
        User user = LoginUtils.getUserInfo(this);
        // A missing user and a user with an empty name both count as logged out.
        isUserLogin = user != null && !TextUtils.isEmpty(user.getUserName());
        BCLLog.e("HMHomeActivity initVariables:" + isUserLogin);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topView = (HMHomeTopView) findViewById(R.id.top_view);
        frameLayout = (FrameLayout) findViewById(R.id.fl_content);
        loginHelpView = (LoginHelpView) findViewById(R.id.login_help_view);
        tvCopyright = (TextView) findViewById(R.id.tv_copyright);
        if (BuildConfig.app_version_type != 30) {
            tvCopyright.setVisibility(View.GONE);
        } else {
            String com = AppUtils.getIPCNum(context);
            // When the IPC number is empty, the view keeps whatever text the layout gave it.
            if (!TextUtils.isEmpty(com)) {
                tvCopyright.setText(com + "\n" + BCLStringUtils.getString(R.string.cw_copyright_tips));
            }
        }
        // Must run after the views are found, because it replaces content in fl_content and
        // refreshes topView.
        updateLogin();
    }

    @Override
    protected void loadData() {
        // Paired with the unregister in onDestroy.
        UMUpdateInstallManager.getInstance().registerUpdateBroadcastReceiver(this);
        PayParamUtils.loginPay(this);
        // Waits 1500 ms, then runs the check on the main thread when the timer completes.
        Observable.timer(1500L,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isSupportSelfAd()) {
                            // The download happens only while the advertised version is ahead of
                            // the saved one. For example, 4 > 3 triggers checkAd. Once upLoadAdImg
                            // succeeds it saves 4, so 4 > 4 is false on later launches.
                            if (AppUtils.getSelfAdVersion(HMHomeActivity.this) > AppUtils.getCurrSelfAdVersion(HMHomeActivity.this)) {
                                checkAd();
                            }
                        }
                    }
                }).subscribe();
    }

    @Override
    protected void addListener() {
        // When the user button is pressed, the left menu opens. getLeftAndDownView returns the
        // view that should take focus next: the QR code on the login screen, the first favorite on
        // the device screen, or null when neither fragment exists.
        topView.setWorkCallback(new HMHomeTopView.WorkCallback() {
            @Override
            public void onclickUser() {
                showLeftMenu();
            }

            @Override
            public View getLeftAndDownView() {
                if (loginFragment != null) {
                    return loginFragment.getQRCodeView();
                } else if (managerDeviceFragment != null) {
                    return  managerDeviceFragment.getFavoriteViewAndSetFocus(0);
                }else {
                    return null;
                }
            }
        });
        // Required for onLoginEvent and onLogoutEvent to be called; it is undone in onDestroy.
        EventBus.getDefault().register(this);

        // updateLogin also calls initHelpListener whenever it creates a new login fragment.
        if (!isUserLogin) {
            initHelpListener();
        }
    }

    /**
     * Links the login fragment and the help view. When the fragment asks for help, the help view
     * appears, takes focus, and hides the top bar. Any later visibility change of the help view
     * sets the fragment and top bar to the opposite state. With a null loginFragment it only logs.
     */
    private void initHelpListener() {
        if (loginFragment != null) {
            loginFragment.setOnShowHelpListener(new UMScanLoginFragment.OnShowHelpListener() {
                @Override
                public void onShowHelp() {
                    BCLLog.e("operaStep","onShowHelp");
                    loginHelpView.setVisibility(View.VISIBLE);
                    loginHelpView.requestFocus();
                    topView.setVisibility(View.GONE);
                }
            });

            loginHelpView.setOnVisibilityChangeListener(new LoginHelpView.OnVisibilityChangeListener() {

                @Override
                public void onVisibilityChange(boolean isVisible) {
                    BCLLog.e("operaStep:onVisibilityChange" + isVisible);
                    if (loginFragment != null) {
                        loginFragment.setVisible(!isVisible);
                    }
                    topView.setVisibility(isVisible ? View.GONE : View.VISIBLE);

                    // The first-time flag is stored through UMUserUtil. The first visibility
                    // change clears it and loads the login data, so later toggles do not reload
                    // it.
                    if (loginFragment != null && UMUserUtil.getFirstLoginHelpIsShow()) {
                        UMUserUtil.setFirstLoginHelpIsShow(false);
                        loginFragment.loadData();
                    }
                }
            });
        } else {
            BCLLog.e("initHelpListener loginFragment is null");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BCLLog.i("QCM_DEVICE_CALL_MODEL", "[HM_HOMEACTIVITY]onNewIntent");
    }

    /**
     * Reuses the existing fragment for the current state or creates one, then swaps it into
     * fl_content. It nulls the other reference so the null checks elsewhere match what is on
     * screen. Only a newly created login fragment gets help listeners from here.
     */
    void updateLogin() {
        if (isUserLogin) {
            if (managerDeviceFragment == null) {
                managerDeviceFragment = new DMManagerDeviceFragment();
            }
            replaceFragment(managerDeviceFragment);
            loginFragment = null;
        } else {
            if (loginFragment == null) {
                loginFragment = new UMScanLoginFragment();
                initHelpListener();
            }
            replaceFragment(loginFragment);
            managerDeviceFragment = null;
        }
        if (topView != null)
            topView.refreshUserData();
        // Any switch of state closes an open user menu.
        if (umUserMenu != null && umUserMenu.isShow()) {
            umUserMenu.dismiss();
        }
    }

    void replaceFragment(Fragment frag) {
        // commitAllowingStateLoss lets the swap go through even after the activity's state has
        // been saved, for example when an event arrives late. The change may then be lost if that
        // saved state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, frag)
                .commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UserLoginEvent event) {
        // updateLogin already closes an open menu; the check that follows finds it closed in that
        // case.
        isUserLogin = true;
        updateLogin();
        if (umUserMenu != null && umUserMenu.isShow()) {
            umUserMenu.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogOutMessage event) {
        isUserLogin = false;
        updateLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in addListener; without it the bus would keep delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        UMUpdateInstallManager.getInstance().unRegisterUpdateBroadcastReceiver(this);
    }

    /**
     * Time of the last key event let through by dispatchKeyEvent.
     */
    private long lastFocusTime = 0;
    private static final long FOCUS_MOVE_THRESHOLD = 50; // 毫秒

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 按键防抖逻辑
        long now = System.currentTimeMillis();
        // Any event, down or up, that arrives under 50 ms after the last accepted one is consumed
        // and never reaches views. With events at 1000, 1030 and 1060, the one at 1030 is dropped.
        // The one at 1060 passes because lastFocusTime is still 1000 and the gap is 60.
        if (now - lastFocusTime < FOCUS_MOVE_THRESHOLD) {
            return true; // 拦截快速重复的按键事件
        }
        lastFocusTime = now;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP){
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:  // 焦点需要回退时
                // When the device content list is focused, back moves focus to the left list
                // instead of leaving. Otherwise finish runs, which needs a second press to exit.
                if (managerDeviceFragment != null && managerDeviceFragment.isContentListFocused()) {
                    managerDeviceFragment.focusLeftRecycleView();
                } else {
                    finish();
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
                showLeftMenu();
                return true;
            // Checks run in order. A focused sync button sends focus to the left list. Next,
            // scrollToTop runs on every up press on the device screen, since it sits before the &&
            // test; if it returns true and the favorite group is focused, focus goes to the top
            // bar and the fragment is marked Parent. Otherwise a focused content list handles the
            // key itself.
            case KeyEvent.KEYCODE_DPAD_UP:  // 焦点需要上移时
                if (managerDeviceFragment != null) {
                    if (managerDeviceFragment.isSyncBtnFocused()) {
                        managerDeviceFragment.focusLeftRecycleView();
                        return true;
                    }
                    if (managerDeviceFragment.scrollToTop() && managerDeviceFragment.isFavoriteGroupFocused()) {
                        topView.requestAFocused();
                        managerDeviceFragment.currentFocus = DMManagerDeviceFragment.FocusEnum.Parent;
                        return true;
                    }
                    if (managerDeviceFragment.isContentListFocused()) {
                        return managerDeviceFragment.onKEYCODE_DPAD_UP();
                    }
                }
                // On the login screen, up from the QR code goes to the top bar.
                if (loginFragment != null) {
                    if (loginFragment.getIsCodeViewFocused()) {
                        topView.requestAFocused();
                        return true;
                    }
                }
                // Returning false leaves the key unconsumed, so default handling applies.
                return false;
            case KeyEvent.KEYCODE_DPAD_DOWN:  // 焦点需要下移时
                if (managerDeviceFragment != null) {
                    // As with up: scrollToBottom runs first, and only a true result with the
                    // favorite group focused moves focus to the sync button.
                    if (managerDeviceFragment.scrollToBottom() && managerDeviceFragment.isFavoriteGroupFocused()) {
                        managerDeviceFragment.focusSyncBtn();
                        return true;
                    }
                    if (managerDeviceFragment.isContentListFocused()) {
                        return managerDeviceFragment.onKEYCODE_DPAD_DOWN();
                    }
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_LEFT:  // 焦点需要左移时
                // Left is swallowed on the sync button. Outside the favorite group, a focused
                // child reported at the left edge sends focus to the left list, yet the key is
                // still reported unhandled.
                if (managerDeviceFragment != null) {
                    if (managerDeviceFragment.isSyncBtnFocused()) {
                        return true;
                    } else if (!managerDeviceFragment.isFavoriteGroupFocused()) {
                        if (managerDeviceFragment.isFocusChildLeft()) {
                            managerDeviceFragment.focusLeftRecycleView();
                        }
                    }
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_RIGHT:  // 焦点需要右移时
                if (managerDeviceFragment != null) {
                    // Right is swallowed on the user button and on the sync button. From the
                    // favorite group, focus moves to the right list.
                    if (isUserBtnFocused() || managerDeviceFragment.isSyncBtnFocused()) {
                        return true;
                    } else if (managerDeviceFragment.isFavoriteGroupFocused()) {
                        managerDeviceFragment.focusRightRecycleView();
                    }
                }
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Time of the last back attempt that did not exit.
     */
    long backTime = 0;

    @Override
    public void finish() {
        // Applies to every call to finish, not only the back key. For example, calls at 10000 and
        // 11500 exit. Calls at 10000 and 12500 show the toast again and restart the window.
        if (System.currentTimeMillis() - backTime < 2 * 1000) {
            super.finish();
        } else {
            backTime = System.currentTimeMillis();
            Toast.makeText(this, BCLStringUtils.getString(R.string.um_tv_click_exit_app), Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isSupportSelfAd(){
        // Looks up the ad service through ARouter. If none is found, both flags stay false and no
        // ad is fetched.
        AdProvider service = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        boolean isSelfAd = false;
        boolean isYoutubePlay = false;
        if (service != null) {
            isSelfAd = service.isShouldShowSelfSplashAd();
            isYoutubePlay = service.isShouldShowChangeSplashAd();
        }
        return isSelfAd || isYoutubePlay;
    }

    private void checkAd() {
        // Expects a JSON reply with ret 0 and a content object. An empty reply, a non-zero ret or
        // a parse error is only logged, and onFailed does nothing.
        TDDataSDK.getInstance().getSystemInfoById("TV_ADVERTISEMENT", new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    BCLLog.e("result == null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        JSONObject content = jsonObject.optJSONObject("content");
                        if (content != null) {
                            upLoadAdImg(content);
                        }
                    } else {
                        BCLLog.e("ret == " + ret);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int i) {

            }
        });

    }

    private void upLoadAdImg(JSONObject content) {
        if (content == null) {
            BCLLog.e("content == null");
            return;
        }
        String version = content.optString("ver");
        String img = content.optString("imageUrl");
        String fileType = content.optString("fileType");
        // For example, ver "5" and fileType "png" give adPicture-5.png.
        String fileName = "adPicture-" + version + "." + fileType;
        String adPictureInfo = AppVersionUtil.getAdPictureInfo(this);
        String contentStr = content.toString();

        if (TextUtils.isEmpty(contentStr)) {
            BCLLog.e("TextUtils.isEmpty(contentStr)");
            return;
        }
        // Skips the download when the file already exists and the saved info string equals this
        // content's JSON exactly.
        if (FileUtils.isFileExists(AppMacro.AD_IMAGE_PATH + fileName) && contentStr.equals(adPictureInfo)) {
            return;
        }

        // The download runs on the timer's thread because Glide's get() blocks until the file is
        // ready. The timer is cancelled in finally so its thread ends after this one run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    File file = Glide.with(HMHomeActivity.this)
                            .load(img).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    File desFile = new File(AppMacro.AD_IMAGE_PATH + fileName);
                    FileUtils.copyFile(file, desFile);

                    // When saved info exists with a different version, the old file is deleted.
                    // Its name is built from the old version and the old fileType, so old "4" with
                    // png removes adPicture-4.png.
                    String currentAdPistrueInfo = AppVersionUtil.getAdPictureInfo(HMHomeActivity.this);
                    if (currentAdPistrueInfo == null) {
                        AppVersionUtil.setAdPictureInfo(HMHomeActivity.this, content);
                    } else {
                        JSONObject jsonObject = new JSONObject(currentAdPistrueInfo);
                        String oldVersion = jsonObject.optString("ver");
                        if (!oldVersion.equals(version)) {
                            FileUtils.deleteFiles(AppMacro.AD_IMAGE_PATH + "adPicture-" + oldVersion + "." + jsonObject.optString("fileType"));
                        }
                        AppVersionUtil.setAdPictureInfo(HMHomeActivity.this, content);
                    }
                    // Saving the version here is what stops loadData from triggering again.
                    AppUtils.saveCurrSelfAdVersion(HMHomeActivity.this,AppUtils.getSelfAdVersion(HMHomeActivity.this));
                } catch (ExecutionException | InterruptedException | JSONException e) {
                    e.printStackTrace();
                } finally {
                    timer.cancel();
                }
            }
        }, 0);
    }

    private boolean isUserBtnFocused() {
        View focusedView = getCurrentFocus();
        // Compares the focused view's id with the user button inside topView.
        return focusedView != null && focusedView.getId() == topView.findViewById(R.id.ll_user).getId();
    }

    private void showLeftMenu() {
        // The menu stays closed while the login help is showing.
        if (loginHelpView != null && loginHelpView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (umUserMenu == null) {
            // Built once and reused on later presses.
            umUserMenu = (UMUserMenu) new XPopup.Builder(this).hasShadowBg(false).dismissOnTouchOutside(true).asCustom(new UMUserMenu(this));
        }
        if (umUserMenu != null) {
            umUserMenu.setFocusable(true);
            umUserMenu.show();

            // Records a statistics event each time the menu is shown.
            StatisticManager.getInstance().onEvent(this, "HM", "key_hm_onclick", "value_hm_user_menu");
        }
    }

    @Override
    protected void onDetach() {

    }
}
