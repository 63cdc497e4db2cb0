/*
 * Slide-in user panel for a D-pad driven screen: it shows the signed-in user and the app version,
 * and opens sub-popups for app update, privacy documents, general settings and logout.
 * initPopupContent binds the views once, starts an asynchronous network check, wires click, key
 * and focus listeners, and builds the debug slide-menu items. doAfterShow then rebuilds the data
 * lists, the presenter and the user header on every show, and focuses the update row. Each
 * sub-popup is built on first use and cached in a field; its dismiss callback returns focus and
 * full opacity to the row that opened it, and beforeDismiss closes any still showing. The update
 * path runs from the network flag through the storage permission to
 * UMUserPresenter.checkAppVersion, which answers through the UMUserContract.View methods below; a
 * hidden debug mode on the update row toggles log collection and the inner-test server.
 */
package com.brirevio.usermanager.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.bean.CWMultiLevelSlideMenuInfo;
import com.pellarel.delegate.CWSlideMenuDelegate;
import com.pellarel.popupwindow.CWBaseSlideMenu;
import com.pellarel.popupwindow.CWCommonDialog;
import com.pellarel.popupwindow.CWCommonTwoInputDialog;
import com.pellarel.popupwindow.CWCommonUpdateAPPDialog;
import com.pellarel.popupwindow.CWMultiLevelSlideMenu;
import com.pellarel.popupwindow.CWUpdateDownloadManagerDialog;
import com.pellarel.popupwindow.CWUpdateDownloadProgressDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.bean.AppVersionInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.enmu.CLGeneralSettingTypeEnum;
import com.mobile.commonlibrary.common.enmu.CLProtocolTypeEnum;
import com.mobile.commonlibrary.common.enmu.SlideMenuFunctionEnum;
import com.mobile.commonlibrary.common.enmu.SlideMenuTypeEnum;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AppUpdata;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.usermodule.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.cbprestart.CBPRestart;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.dranonix.tv.updateinstallmodule.UpdateInstallManager;
import com.brirevio.usermanager.contract.UMUserContract;
import com.brirevio.usermanager.delegate.UMGeneralSettingMenuListener;
import com.brirevio.usermanager.delegate.UMPrivacyMenuListener;
import com.brirevio.usermanager.model.UMPrivacyMenuBean;
import com.brirevio.usermanager.presenter.UMUserPresenter;
import com.brirevio.util.UMUserUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as click listener for its own rows, as delegate for both submenus (onClickMenu and
 * onKeyListener for privacy, onClickSettingMenu and onSettingKeyListener for settings), and as the
 * View that UMUserPresenter reports back to.
 */
public class UMUserMenu extends CWBaseSlideMenu implements View.OnClickListener, UMPrivacyMenuListener, UMUserContract.View, UMGeneralSettingMenuListener {
    private final static String TAG = "UMUserMenu";

    /**
     * Number of MENU key events on the update row that, counted from the first one, must arrive
     * within 1500 ms for clickDebugMode to open the debug dialog.
     */
    private final static int MAX_ONCLICK_COUNT = 10;

    /**
     * Passed as the pair to TDDataSDK.setLogConfig in setLogCollect: type 0 with level 5 when
     * collection is switched on, type 0 with level 0 when it is switched off.
     */
    private static final int PJSIP_LOG_TYPE = 0;
    private static final int PJSIP_LOG_LEVEL_CLOSE = 0;
    private static final int PJSIP_LOG_LEVEL_OPEN = 5;

    /**
     * Background panel of this menu; its width sizes the four rows and the submenus, and it is the
     * anchor that the privacy, settings and debug popups open to the right of.
     */
    private View viewPopBg;

    private ConstraintLayout rootView;
    private View viewUpdateApp;
    private View viewPrivacy;
    private View viewGeneralSettings;
    private View viewLogout;
    private ImageView userAvater;
    private TextView userName;
    private TextView userPhone;
    private TextView updateApp;
    private TextView tvCurVersion;
    private TextView privacy;
    private TextView logout;
    private ImageView ivDivider;
    private LinearLayoutCompat llVersonInfo;

    /**
     * Kept to build popups, read saved flags and start activities; nearly every method returns
     * early when it is null.
     */
    private Activity mActivity;

    private CWCommonDialog logoutDialog;
    private UMPrivacyMenu umPrivacyMenu;
    private UMGeneralSettingMenu umGeneralSettingMenu;

    private CWUpdateDownloadManagerDialog updateDownloadManagerDialog;
    private CWUpdateDownloadProgressDialog updateDownloadProgressDialog;

    private UMUserPresenter umUserPresenter;
    private CWCommonDialog requestPermissionDialog;
    private CWCommonUpdateAPPDialog updateAPPDialog;

    /**
     * Both lists are cleared and refilled in place by initData and edited by showSettingMenu; the
     * list objects themselves are never replaced, so the reference handed to a submenu at creation
     * stays this same object.
     */
    private List<UMPrivacyMenuBean> privacyMenuDataList=new ArrayList<>();
    private List<UMPrivacyMenuBean> generalSettingMenuDataList=new ArrayList<>();

    /**
     * Counter and start time for the MENU-key sequence in clickDebugMode; the counter goes back to
     * 0 only when it reaches MAX_ONCLICK_COUNT.
     */
    private int onClickCheckUpdateCount = 0;
    private long mFirstTime;
    private CWCommonDialog debugModeDialog;
    private CWMultiLevelSlideMenu umDebugParamControlMenu;
    /**
     * Filled once by initSlideMenu and handed to the debug CWMultiLevelSlideMenu when that menu is
     * first built.
     */
    private List<CWMultiLevelSlideMenuInfo> menuItems = new ArrayList<>();
    private CWCommonTwoInputDialog umInnerNetTestUrlDialog;
    private TextView tvGeneralSettings;
    private AppRestartDialog appRestartDialog;

    /**
     * The Activity is stored separately from the base context because the popups, preferences and
     * permission checks below need an Activity.
     */
    public UMUserMenu(Activity context) {
        super(context);
        this.mActivity=context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.um_user_menu;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    /**
     * Runs once per content inflation. checkNetWork is started first so the shared network flag
     * has a chance to be set before the update row can be clicked; listeners and debug items
     * follow, then row sizes are fixed from design units.
     */
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        rootView = findViewById(R.id.root_view);
        viewPopBg = findViewById(R.id.view_pop_bg);
        viewUpdateApp = findViewById(R.id.view_update_app);
        viewPrivacy = findViewById(R.id.view_privacy);
        viewGeneralSettings = findViewById(R.id.view_general_settings);
        viewLogout = findViewById(R.id.view_logout);
        userAvater = findViewById(R.id.iv_avatar);
        userName = findViewById(R.id.tv_user_name);
        userPhone = findViewById(R.id.tv_user_phone);
        updateApp = findViewById(R.id.tv_update_app);
        tvCurVersion = findViewById(R.id.tv_cur_version);
        privacy = findViewById(R.id.tv_privacy);
        tvGeneralSettings = findViewById(R.id.tv_general_settings);
        logout = findViewById(R.id.tv_logout);
        llVersonInfo = findViewById(R.id.ll_verson_info);
        ivDivider = findViewById(R.id.iv_divider);

        //设备是否有外网，必须联网才有权限进行软件的升级(这里判断设备是否有外网)
        checkNetWork();

        // Has to run after every view above is bound, because it sets listeners on those fields
        // directly.
        addListener();
        //初始化侧滑菜单
        initSlideMenu();

        // Stretching the root to the full screen makes taps outside the panel land on rootView,
        // whose click in onClick dismisses the menu.
        FrameLayout.LayoutParams rootViewLp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        rootViewLp.width = ScreenUtils.getScreenWidth(mActivity);
        rootViewLp.height = ScreenUtils.getScreenHeight(mActivity);
        rootView.setLayoutParams(rootViewLp);


        // Uses the declared layout width of the background rather than a measured one, so all four
        // rows get exactly the panel width from the layout file.
        ConstraintLayout.LayoutParams lpPopBg = (ConstraintLayout.LayoutParams) viewPopBg.getLayoutParams();
        int PopBgWidth = lpPopBg.width;

        ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) viewUpdateApp.getLayoutParams();
        lp1.width = PopBgWidth;
        // The height of 121 design units is converted by ScreenUtils.designSize2RealHeight; the
        // same value is applied to every row so they line up.
        lp1.height = ScreenUtils.designSize2RealHeight(121);
        viewUpdateApp.setLayoutParams(lp1);

        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) viewPrivacy.getLayoutParams();
        lp2.width = PopBgWidth;
        lp2.height = ScreenUtils.designSize2RealHeight(121);
        viewPrivacy.setLayoutParams(lp2);

        ConstraintLayout.LayoutParams lp3 = (ConstraintLayout.LayoutParams) viewGeneralSettings.getLayoutParams();
        lp3.width = PopBgWidth;
        lp3.height = ScreenUtils.designSize2RealHeight(121);
        viewGeneralSettings.setLayoutParams(lp3);

        ConstraintLayout.LayoutParams lp4 = (ConstraintLayout.LayoutParams) viewLogout.getLayoutParams();
        lp4.width = PopBgWidth;
        lp4.height = ScreenUtils.designSize2RealHeight(121);
        viewLogout.setLayoutParams(lp4);


        ConstraintLayout.LayoutParams lp_llVersonInfo = (ConstraintLayout.LayoutParams) llVersonInfo.getLayoutParams();
        // Top margins of 12 design units for the version line and 23 for each row label are
        // converted the same way as the row heights.
        lp_llVersonInfo.topMargin = ScreenUtils.designSize2RealHeight(12);
        llVersonInfo.setLayoutParams(lp_llVersonInfo);

        ConstraintLayout.LayoutParams lp_privacy = (ConstraintLayout.LayoutParams) privacy.getLayoutParams();
        lp_privacy.topMargin = ScreenUtils.designSize2RealHeight(23);
        privacy.setLayoutParams(lp_privacy);

        ConstraintLayout.LayoutParams lp_logout = (ConstraintLayout.LayoutParams) logout.getLayoutParams();
        lp_logout.topMargin = ScreenUtils.designSize2RealHeight(23);
        logout.setLayoutParams(lp_logout);

        ConstraintLayout.LayoutParams lp_setting = (ConstraintLayout.LayoutParams) tvGeneralSettings.getLayoutParams();
        lp_setting.topMargin = ScreenUtils.designSize2RealHeight(23);
        tvGeneralSettings.setLayoutParams(lp_setting);
    }

    /**
     * Called from doAfterShow on every show, so the privacy list, settings list, user header and
     * version reflect the state at that moment. With APP_VERSION_TYPE equal to 30 the privacy list
     * has four entries; otherwise it has three, leaving out the personal-info list.
     */
    private void initData(){
        // A fresh presenter replaces the previous one on each show; the update and permission
        // paths only call checkAppVersion when this field is set.
        umUserPresenter = new UMUserPresenter(getContext(), this);

        if (privacyMenuDataList!=null){
            privacyMenuDataList.clear();
            if (AppMacro.APP_VERSION_TYPE == 30) {
                privacyMenuDataList.add(new UMPrivacyMenuBean(CLProtocolTypeEnum.PROTOCOL_TYPE_PRIVACY_STATEMENT.getValue(), BCLStringUtils.getString(R.string.um_title_privacy_statement)));
                privacyMenuDataList.add(new UMPrivacyMenuBean(CLProtocolTypeEnum.PROTOCOL_TYPE_USER_AGREEMENT.getValue(), BCLStringUtils.getString(R.string.um_title_user_agreement)));
                privacyMenuDataList.add(new UMPrivacyMenuBean(CLProtocolTypeEnum.PROTOCOL_TYPE_PERSONAL_INFO_LIST.getValue(), BCLStringUtils.getString(R.string.um_personal_info_list)));
                privacyMenuDataList.add(new UMPrivacyMenuBean(CLProtocolTypeEnum.ROTOCOL_TYPE_PRIVACY_SDK.getValue(), BCLStringUtils.getString(R.string.um_privacy_sdk)));
            } else {
                privacyMenuDataList.add(new UMPrivacyMenuBean(CLProtocolTypeEnum.PROTOCOL_TYPE_PRIVACY_STATEMENT.getValue(), BCLStringUtils.getString(R.string.um_title_privacy_statement)));
                privacyMenuDataList.add(new UMPrivacyMenuBean(CLProtocolTypeEnum.PROTOCOL_TYPE_USER_AGREEMENT.getValue(), BCLStringUtils.getString(R.string.um_title_user_agreement)));
                privacyMenuDataList.add(new UMPrivacyMenuBean(CLProtocolTypeEnum.ROTOCOL_TYPE_PRIVACY_SDK.getValue(), BCLStringUtils.getString(R.string.um_privacy_sdk)));
            }
        }

        // 查看是否打开了日志采集或内测
        boolean collectLogEnable = CommonUtil.getCollectLogEnable(mActivity);
        // The log-upload entry depends on either flag. For example, collect-log false and
        // inner-net true gives the settings list [auto restart, log upload]; both false gives
        // [auto restart] only.
        boolean appInnerNetState = AppTestInnerNetUtil.getAppInnerNetState(mActivity);
        if (generalSettingMenuDataList != null) {
            generalSettingMenuDataList.clear();
            generalSettingMenuDataList.add(new UMPrivacyMenuBean(CLGeneralSettingTypeEnum.SETTING_AUTO_RESTART.getValue(), BCLStringUtils.getString(R.string.um_auto_restart)));
            if (collectLogEnable || appInnerNetState) {
                generalSettingMenuDataList.add(new UMPrivacyMenuBean(CLGeneralSettingTypeEnum.SETTING_LOG_UPLOAD.getValue(), BCLStringUtils.getString(R.string.um_log_upload)));
            }
        }

        if (mActivity!=null){
            // When a user is stored, the phone number takes precedence over the email for the
            // second line, and the logout row and divider become visible; without a user the
            // header asks the user to log in and the logout row is hidden.
            User user = LoginUtils.getUserInfo(mActivity);
            if (user != null) {
                userName.setText(user.getUserName());
                if (!TextUtils.isEmpty(user.getPhoneNum())) {
                    String showName = AppUtils.formatUserNameForShow(user.getPhoneNum());
                    userPhone.setText(showName);
                } else if (!TextUtils.isEmpty(user.getEmail())) {
                    String showName = AppUtils.formatUserNameForShow(user.getEmail());
                    userPhone.setText(showName);
                }
                userPhone.setVisibility(View.VISIBLE);
                logout.setVisibility(View.VISIBLE);
                ivDivider.setVisibility(View.VISIBLE);
                viewLogout.setVisibility(View.VISIBLE);
            } else {
                userName.setText(BCLStringUtils.getString(R.string.um_please_login));
                userPhone.setVisibility(View.GONE);
                logout.setVisibility(View.GONE);
                ivDivider.setVisibility(View.GONE);
                viewLogout.setVisibility(View.GONE);
            }
        }
        showCurrentVerison();
    }

    /**
     * 展示并获取当前版本号
     */
    private void showCurrentVerison() {
        // A null Activity hides the version text. A non-empty version from the app configuration
        // wins; a null or empty one falls back to the package version name, and the label is built
        // as "(" + label + version + ")".
        if (mActivity == null) {
            tvCurVersion.setVisibility(GONE);
            return;
        }
        String versonName = "";
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            // 优先使用配置中的版本号
            versonName = appConfigInfo.getVersion();
        }
        if (TextUtils.isEmpty(versonName)) {
            versonName = AppUtils.getVersionName(mActivity);
        }
        tvCurVersion.setVisibility(VISIBLE);
        tvCurVersion.setText(BCLStringUtils.format("%s%s%s%s","(",BCLStringUtils.getString(R.string.um_current_version),versonName,")"));
    }

    /**
     * Every row reports clicks to onClick, and the root reports too, which dismisses the menu. The
     * focus listeners copy D-pad focus into the label's selected state so the label's selected
     * styling follows focus.
     */
    private void addListener() {
        viewUpdateApp.setOnClickListener(this);
        viewPrivacy.setOnClickListener(this);
        viewGeneralSettings.setOnClickListener(this);
        viewLogout.setOnClickListener(this);
        rootView.setOnClickListener(this);

        viewPrivacy.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    privacy.setSelected(true);
                } else {
                    privacy.setSelected(false);
                }
            }
        });
        // DPAD_RIGHT opens the privacy submenu and is consumed here; other keys return false and
        // keep their default handling.
        viewPrivacy.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    showPrivacyMenu();
                    return true;
                }
                return false;
            }
        });

        // Every MENU key event that reaches this row advances the counter in clickDebugMode; the
        // event is never consumed.
        viewUpdateApp.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 连续按菜单键进入调试模式
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    clickDebugMode();
                }
                return false;
            }
        });

        viewGeneralSettings.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvGeneralSettings.setSelected(true);
                } else {
                    tvGeneralSettings.setSelected(false);
                }
            }
        });
        // DPAD_RIGHT opens the settings submenu but still returns false, so the key event also
        // continues to the default handling.
        viewGeneralSettings.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    showSettingMenu();
                }
                return false;
            }
        });
    }

    /**
     * initData runs after the base class has shown the popup, so the views exist when the header
     * and lists are refreshed; focus then starts on the update row.
     */
    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        initData();
        viewUpdateApp.requestFocus();
    }

    /**
     * Child popups are closed before the base dismiss runs so none of them stays on screen after
     * the menu is gone. Each is checked for null because it is only created on first use.
     */
    @Override
    protected void beforeDismiss() {
        if (logoutDialog != null && logoutDialog.isShown()) {
            logoutDialog.dismiss();
        }
        if (debugModeDialog != null && debugModeDialog.isShown()) {
            debugModeDialog.dismiss();
        }
        if (umPrivacyMenu != null && umPrivacyMenu.isShown()) {
            umPrivacyMenu.dismiss();
        }
        if (umGeneralSettingMenu != null && umGeneralSettingMenu.isShown()) {
            umGeneralSettingMenu.dismiss();
        }
        if (umDebugParamControlMenu != null && umDebugParamControlMenu.isShown()) {
            umDebugParamControlMenu.dismiss();
        }
        if (umInnerNetTestUrlDialog != null && umInnerNetTestUrlDialog.isShown()) {
            umInnerNetTestUrlDialog.dismiss();
        }
        if (requestPermissionDialog != null && requestPermissionDialog.isShown()) {
            requestPermissionDialog.dismiss();
        }
        super.beforeDismiss();
    }

    /**
     * Dispatches on the view id. The update row first checks AppMacro.isNetWorkAvailable, the
     * shared flag that checkNetWork writes asynchronously, and shows a toast instead of continuing
     * when it is false.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.view_update_app) {
            // 处理无网络情况下用户登入后不能下载APK，此时检查网络是否有连通
            if (!AppMacro.isNetWorkAvailable) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_tip_network_not_available));
                return;
            }
            // With the network available, the permission check decides whether checkAppVersion
            // runs at once or a permission dialog is shown first.
            showGetStoragePermissionDialog();
        } else if (viewId == R.id.view_privacy) {
            showPrivacyMenu();
        } else if (viewId == R.id.view_logout) {
            showLogoutDialog();
        } else if (viewId == R.id.view_general_settings) {
            showSettingMenu();
        } else if (viewId == R.id.root_view) {
            dismiss();
        }
    }


    /**
     * 设置和帮助的菜单栏
     */
    private void showSettingMenu() {
        // The log-upload entry is reconciled with the current flags before every show, because the
        // debug menu can change them after initData ran. If the entry is present and both flags
        // are off, every copy is removed; if it is absent and either flag is on, one is appended.
        // For example, [restart, log] with collection just switched off and inner-net off becomes
        // [restart].
        if (mActivity == null) {
            return;
        }
        // 查看是否打开了日志采集或内测，决定是否显示日志上传项
        boolean collectLogEnable = CommonUtil.getCollectLogEnable(mActivity);
        boolean appInnerNetState = AppTestInnerNetUtil.getAppInnerNetState(mActivity);
        // 日志采集上传列表中有没有？
        boolean isContainerLog = false;
        // Null beans are skipped in this scan, and the scan stops at the first match.
        for (UMPrivacyMenuBean bean : generalSettingMenuDataList) {
            if (bean == null) {
                continue;
            }
            if (bean.getId() == CLGeneralSettingTypeEnum.SETTING_LOG_UPLOAD.getValue()) {
                isContainerLog = true;
                break;
            }
        }
        if (isContainerLog) {
            // 列表中有日志上传项，
            if (!collectLogEnable && !appInnerNetState) {
                // 如果都是关闭状态，则要做移除动作，不能显示该项
                for (Iterator<UMPrivacyMenuBean> iterator = generalSettingMenuDataList.iterator(); iterator.hasNext();) {
                    // An Iterator is used so entries can be removed during the walk without a
                    // ConcurrentModificationException.
                    UMPrivacyMenuBean value = iterator.next();
                    if (value.getId() == CLGeneralSettingTypeEnum.SETTING_LOG_UPLOAD.getValue()) {
                        iterator.remove();
                    }
                }
            }
        } else {
            // 列表中没有日志上传项，
            if (collectLogEnable || appInnerNetState) {
                // 如果有打开的状态，则要做添加动作，显示该项
                generalSettingMenuDataList.add(new UMPrivacyMenuBean(CLGeneralSettingTypeEnum.SETTING_LOG_UPLOAD.getValue(), BCLStringUtils.getString(R.string.um_log_upload)));
            }
        }
        // This is the measured width, and it is only used when the submenu is built; later shows
        // keep the width from that first build.
        int popBgWidth = viewPopBg.getWidth();
        if (umGeneralSettingMenu == null) {
            umGeneralSettingMenu = (UMGeneralSettingMenu) new XPopup.Builder(mActivity)
                    .hasShadowBg(false)
                    .atView(viewPopBg)
                    .popupPosition(PopupPosition.Right)  //指定弹窗位置
                    .setPopupCallback(new SimpleCallback(){
                        @Override
                        public void onShow(BasePopupView popupView) {
                        }
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            // isRequestFocus is cleared before focus goes back to the settings
                            // row, and the row's alpha is restored from the 0.3 set when the menu
                            // opened.
                            umGeneralSettingMenu.popupInfo.isRequestFocus = false;
                            if (viewGeneralSettings!=null){
                                viewGeneralSettings.requestFocus();
                                viewGeneralSettings.setAlpha(1.0f);
                            }
                        }
                    })
                    .asCustom(new UMGeneralSettingMenu(mActivity, generalSettingMenuDataList, popBgWidth).setDelegate(this));
        }
        // updateMenuDataList is called on every show, including the first, so the reconciled list
        // reaches the menu even after it has been cached.
        if (umGeneralSettingMenu != null) {
            umGeneralSettingMenu.updateMenuDataList(generalSettingMenuDataList);
            umGeneralSettingMenu.requestFocus();
            umGeneralSettingMenu.show();
        }
        // Dims the settings row while its submenu is open; the onDismiss callback above sets it
        // back to 1.0.
        viewGeneralSettings.setAlpha(0.3f);
        StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_general_settings"));
    }

    /**
     * 1.5 秒内连续按菜单键 10 次出现调试模式入口
     */
    private void clickDebugMode() {
        // The first event of a sequence records the start time. Example: events at t=0 through
        // t=1200 ms reach 10 by the tenth, the counter resets, and 1200 ≤ 1500 opens the dialog;
        // if the tenth event comes at t=2000 the counter still resets but nothing opens, and the
        // next event starts a new window.
        if (onClickCheckUpdateCount == 0) {
            mFirstTime = System.currentTimeMillis();
        }

        onClickCheckUpdateCount++;
        if (onClickCheckUpdateCount >= MAX_ONCLICK_COUNT) {
            onClickCheckUpdateCount = 0;
            if (System.currentTimeMillis() - mFirstTime <= 1500) {
                showDebugModeCheckDialog();
            }
        }
    }

    /**
     * The title offers to close or to open the test mode, depending on the saved inner-net state
     * read when the dialog is built.
     */
    private void showDebugModeCheckDialog() {
        if (mActivity == null) {
            return;
        }
        boolean isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(mActivity);
        String titleText;
        if (isInnerNet) {
            titleText = BCLStringUtils.getString(R.string.um_close_app_test);
        } else {
            titleText = BCLStringUtils.getString(R.string.um_open_app_test);
        }
        if (debugModeDialog == null) {
            debugModeDialog = (CWCommonDialog) new XPopup.Builder(mActivity)
                    .asCustom(new CWCommonDialog(mActivity)
                    .setCancelText(BCLStringUtils.getString(R.string.cw_cancel))
                    .setConfirmText(BCLStringUtils.getString(R.string.cw_confirm))
                    .setTitleText(titleText)
                    .setDelegate(new CWCommonDialog.CWCommonDialogDelegate() {
                        @Override
                        public void onClickConfirm() {
                            // Focus and opacity go back to the update row before the dialog
                            // closes. Confirming while inner-net is on switches it off and reloads
                            // the area configuration for the fixed host; otherwise the debug
                            // parameter menu opens.
                            debugModeDialog.popupInfo.isRequestFocus = false;
                            if (viewUpdateApp!=null){
                                viewUpdateApp.requestFocus();
                                viewUpdateApp.setAlpha(1.0f);
                            }
                            debugModeDialog.dismiss();
                            if (isInnerNet) {
                                // 关闭内测
                                AppTestInnerNetUtil.setAppTestInnerNet(mActivity, false);
                                // 重新获取全局信息，跟新软件缓存的QS、WSS地址
                                UMUserUtil.getAreaConfigAndFinish(false, "dl.service.example", mActivity);
                            } else {
                                // 显示侧滑菜单
                                showDebugParamControlMenu();
                            }
                        }

                        @Override
                        public void onClickCancel() {
                            debugModeDialog.popupInfo.isRequestFocus = false;
                            if (viewUpdateApp!=null){
                                viewUpdateApp.requestFocus();
                                viewUpdateApp.setAlpha(1.0f);
                            }
                        }
                    }));
        }
        if (debugModeDialog != null) {
            debugModeDialog.requestFocus();
            debugModeDialog.show();
        }
    }

    /**
     * 展示调试参数控制菜单栏
     */
    private void showDebugParamControlMenu() {
        // Opens the debug parameter menu next to the panel, built on first use from menuItems. The
        // switch item toggles log collection through setLogCollect with its new state. The
        // inner-net item closes this menu first, whose onDismiss returns focus to the update row,
        // and then the URL dialog opens and takes focus.
        if (mActivity == null) {
            return;
        }
        if (umDebugParamControlMenu == null) {
            umDebugParamControlMenu = (CWMultiLevelSlideMenu) new XPopup.Builder(mActivity)
                    .hasShadowBg(false)
                    .atView(viewPopBg)
                    .popupPosition(PopupPosition.Right)  //指定弹窗位置
                    .setPopupCallback(new SimpleCallback(){
                        @Override
                        public void onShow(BasePopupView popupView) {
                        }
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            umDebugParamControlMenu.popupInfo.isRequestFocus = false;
                            if (viewUpdateApp!=null){
                                viewUpdateApp.requestFocus();
                                viewUpdateApp.setAlpha(1.0f);
                            }
                        }
                    })
                    .asCustom(new CWMultiLevelSlideMenu(mActivity, menuItems)
                            .setDelegate(new CWSlideMenuDelegate() {
                                @Override
                                public void onItemMenuSelected(CWMultiLevelSlideMenuInfo slideMenuInfo) {
                                    if (slideMenuInfo != null) {
                                        // 区分日志采集开关的按钮
                                        if (slideMenuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_COLLECT_LOG_ENABLE.getValue()) {
                                            setLogCollect(slideMenuInfo.isOpen());
                                        } else if (slideMenuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_OPEN_INNERNET_TEST_ENABLE.getValue()) {// 区分内测服务器输入框的按钮
                                            // Closing before opening the dialog keeps the two
                                            // popups from being on screen at once.
                                            umDebugParamControlMenu.dismiss();
                                            showInnerNetTestUrlDialog();
                                        }
                                    }
                                }
                            }));
        }
        if (umDebugParamControlMenu != null) {
            umDebugParamControlMenu.requestFocus();
            umDebugParamControlMenu.show();
        }
    }

    /**
     * Builds the two debug items once per content inflation: a switch seeded from the saved
     * collect-log flag, and a call-type item with a right-arrow icon that leads to the inner-net
     * URL dialog.
     */
    private void initSlideMenu() {
        CWMultiLevelSlideMenuInfo collectLogEnable = new CWMultiLevelSlideMenuInfo();
        collectLogEnable.setMenuText(BCLStringUtils.getString(R.string.um_login_log_enable));
        boolean logCollect = CommonUtil.getCollectLogEnable(mActivity);
        collectLogEnable.setOpen(logCollect);
        collectLogEnable.setMenuType(SlideMenuTypeEnum.MENU_TYEP_SWITCH.getValue());
        collectLogEnable.setMenuFunction(SlideMenuFunctionEnum.MENU_COLLECT_LOG_ENABLE.getValue());
        CWMultiLevelSlideMenuInfo openInnerNetTestEnable = new CWMultiLevelSlideMenuInfo();
        openInnerNetTestEnable.setMenuText(BCLStringUtils.getString(R.string.um_open_innernet_test_enable));
        openInnerNetTestEnable.setOpen(logCollect);
        openInnerNetTestEnable.setMenuType(SlideMenuTypeEnum.MENU_TYPE_CALL.getValue());
        openInnerNetTestEnable.setMenuFunction(SlideMenuFunctionEnum.MENU_OPEN_INNERNET_TEST_ENABLE.getValue());
        openInnerNetTestEnable.setHaveChildMenuIcon(R.drawable.cw_hor_right_arrow);
        menuItems.add(collectLogEnable);
        menuItems.add(openInnerNetTestEnable);
    }

    /**
     * 设置日志采集的各种库的开关
     * @param enable 是否启用
     */
    private void setLogCollect(boolean enable) {
        // Turns three log sources off or on together and then saves the switch. The saved flag is
        // what initData and showSettingMenu read to decide whether the log-upload entry appears.
        // Example: enable true starts BCLLog, sets TDEasySDK logging on, calls setLogConfig(0, 5)
        // and saves true.
        if (!enable) {
            // 关闭BCL log
            if (mActivity != null) {
                BCLLog.stopLog(mActivity);
            }

            // 关闭TDEasySDK log
            TDEasySDK.getInstance().setOpenLog(false);

            // 关闭pjsip log
            TDDataSDK.getInstance().setLogConfig(PJSIP_LOG_TYPE, PJSIP_LOG_LEVEL_CLOSE);
            // A statistics event records each change, with a distinct label for off and for on.
            StatisticManager.getInstance().onEvent(mActivity,"localsetting_log_collect_click", "Log collection off");
        } else {
            // 打开BCL log
            BCLLog.startLog(mActivity);
            // 打开TDEasySDK log
            TDEasySDK.getInstance().setOpenLog(true);
            // 开启pjsip log
            TDDataSDK.getInstance().setLogConfig(PJSIP_LOG_TYPE, PJSIP_LOG_LEVEL_OPEN);
            StatisticManager.getInstance().onEvent(mActivity,"localsetting_log_collect_click", "Log collection on");
        }
        // 保存日志采集开关状态
        CommonUtil.saveCollectLogEnable(mActivity, enable);
    }

    /**
     * 显示内测云服务地址输入框
     */
    private void showInnerNetTestUrlDialog() {
        // Two-field dialog for the test server, built on first use with prefilled info texts for
        // both fields. Only the first field is required; see the confirm handler for the order of
        // the saved settings.
        if (mActivity == null) {
            return;
        }
        if (umInnerNetTestUrlDialog == null) {
            umInnerNetTestUrlDialog = (CWCommonTwoInputDialog) new XPopup.Builder(mActivity)
                    .moveUpToKeyboard(false) //是否移动到软键盘上面，默认为true
                    .asCustom(new CWCommonTwoInputDialog(mActivity)
                            .setCancelText(BCLStringUtils.getString(R.string.cw_cancel))
                            .setConfirmText(BCLStringUtils.getString(R.string.cw_confirm))
                            .setTitleInfoTextVisible(true) // 是否显示提示信息
                            .setTitleInfoText(BCLStringUtils.getString(R.string.um_test_url_change_tips)) // 提示信息的内容
                            .setTitleText(BCLStringUtils.getString(R.string.um_pls_complete_test_url))
                            .setEditTextHint1(BCLStringUtils.getString(R.string.um_pls_complete_test_url))
                            .setEditTextHint2(BCLStringUtils.getString(R.string.um_input_cloud_address_tip))
                            .setEditTextInfoText1("test.service.example")
                            .setEditTextInfoText2("203.0.113.26")
                            .setMaxLength1(0)
                            .setMaxLength2(0)
                            .setInputType1(1)
                            .setInputType2(1)
                            .setEditTextUserNotice(BCLStringUtils.getString(R.string.um_pls_complete_test_url))
                            .setDelegate(new CWCommonTwoInputDialog.CWCommonTwoInputDialogDelegate() {

                                @Override
                                public void onClickConfirm(String etOneInputString, String etTwoInputString) {
                                    // An empty first field returns at once, so nothing is saved
                                    // and no configuration is reloaded.
                                    if (TextUtils.isEmpty(etOneInputString)) {
                                        return;
                                    }
                                    // 保存输入的内测地址
                                    AppTestInnerNetUtil.setAppTestCloud(mActivity, true);
                                    // The second field is saved as the test cloud host even when
                                    // it is empty. The area configuration is then reloaded for the
                                    // first field, and the inner-net flag is set only after that
                                    // call returns.
                                    AppTestInnerNetUtil.setAppTestCloudHost(mActivity, etTwoInputString);
                                    UMUserUtil.getAreaConfigAndFinish(true, etOneInputString, mActivity);
                                    // 设置内测开关
                                    AppTestInnerNetUtil.setAppTestInnerNet(mActivity, true);
                                }

                                @Override
                                public void onClickCancel() {
                                }
                            }));

        }
        if (umInnerNetTestUrlDialog != null) {
            umInnerNetTestUrlDialog.requestFocus();
            umInnerNetTestUrlDialog.show();
        }
    }


    /**
     * Presenter callback. The dialog ignores the back key and is titled "V" plus the new version;
     * it is built on the first call and shown again on later calls.
     */
    @Override
    public void showDownLoadManagerDialog(AppVersionInfo info) {
        if (mActivity == null) {
            return;
        }
        if (updateDownloadManagerDialog == null) {
            updateDownloadManagerDialog = (CWUpdateDownloadManagerDialog) new XPopup.Builder(mActivity)
                    .dismissOnBackPressed(false)
                    .asCustom(new CWUpdateDownloadManagerDialog(mActivity)
                            .setTitleText(BCLStringUtils.format("%s%s", "V", info.getNewVersion()))
                            .setUpdateInfoText(BCLStringUtils.getString(R.string.cw_updateing)));
        }
        if (updateDownloadManagerDialog != null) {
            updateDownloadManagerDialog.show();
            updateDownloadManagerDialog.requestFocus();
        }

    }

    /**
     * Presenter callback that hands the download URL and save path to the progress dialog's
     * constructor; like the manager dialog, it is built once and ignores the back key.
     */
    @Override
    public void showDownLoadProgress(AppVersionInfo info, String fileUrl, String savePath) {
        if (mActivity == null) {
            return;
        }
        if (updateDownloadProgressDialog == null) {
            updateDownloadProgressDialog = (CWUpdateDownloadProgressDialog) new XPopup.Builder(mActivity)
                    .dismissOnBackPressed(false)
                    .asCustom(new CWUpdateDownloadProgressDialog(mActivity, fileUrl, savePath)
                            .setTitleText(BCLStringUtils.format("%s%s", "V", info.getNewVersion()))
                            .setUpdateInfoText(BCLStringUtils.getString(R.string.cw_updateing)));
        }
        if (updateDownloadProgressDialog != null) {
            updateDownloadProgressDialog.show();
            updateDownloadProgressDialog.requestFocus();
        }
    }

    /**
     * Presenter callback when a newer version exists; a null info or Activity ignores the call.
     * Confirming closes this user menu and then picks the update route from the download type.
     */
    @Override
    public void showHasUpdateDialog(AppVersionInfo appVersionInfo) {
        if (mActivity == null || appVersionInfo == null) {
            return;
        }
        if (updateAPPDialog == null) {
            updateAPPDialog = (CWCommonUpdateAPPDialog) new XPopup.Builder(mActivity)
                    .asCustom(new CWCommonUpdateAPPDialog(mActivity)
                            .setTitleText(BCLStringUtils.format("%s%s%s", BCLStringUtils.getString(R.string.cw_update_title), "V", appVersionInfo.getNewVersion()))
                            .setUpdateInfoText(appVersionInfo.getUpdateContent())
                            .setDelegate(new CWCommonUpdateAPPDialog.CWCommonUpdateAPPDialogDelegate() {
                                @Override
                                public void onClickConfirm() {
                                    StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_update_app_confirm"));
                                    dismiss();
                                    UpdateInstallManager instance = UpdateInstallManager.getInstance();
                                    if (instance != null && mActivity != null) {
                                        // Type 2 always goes straight to UpdateInstallManager. Any
                                        // other type first tries goToAppMarket with that type; if
                                        // it returns true the update dialog is closed, and if it
                                        // returns false the same UpdateInstallManager route is
                                        // used.
                                        int downloadType = appVersionInfo.getDownloadType();
                                        if (downloadType == 2) {
                                            // 核心互动升级
                                            instance.updateVerison(mActivity, appVersionInfo);
                                        } else {// 其他方式
                                            if (AppUpdata.goToAppMarket(mActivity, downloadType)) {
                                                // 调起应用市场
                                                if (updateAPPDialog != null) {
                                                    updateAPPDialog.dismiss();
                                                }
                                            } else {
                                                // 默认以自己的应用升级服务为主
                                                instance.updateVerison(mActivity, appVersionInfo);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onClickCancel() {
                                    StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_update_app_cancel"));
                                    // Cancel only restores focus to the update row and records the
                                    // event; the menu stays open.
                                    updateAPPDialog.popupInfo.isRequestFocus = false;
                                    if (viewUpdateApp!=null){
                                        viewUpdateApp.requestFocus();
                                    }
                                }
                            }));
        }
        if (updateAPPDialog != null) {
            updateAPPDialog.requestFocus();
            updateAPPDialog.show();
        }
    }

    /**
     * Presenter callback when the version check finds nothing newer; only a short toast is shown.
     */
    @Override
    public void showNoNewVersion() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.um_no_new_version));
    }

    /**
     * These progress callbacks of the contract do nothing here, so presenter calls to them leave
     * the screen unchanged.
     */
    @Override
    public void showMyProgressDialog() {

    }

    @Override
    public void setProgressDialogContent(String text) {

    }

    @Override
    public void hiddenProgressDialog() {

    }

    /**退出确认*/
    private void showLogoutDialog() {
        // Logout confirmation, built on first use; an event is recorded every time it is opened,
        // separately from the confirm and cancel events.
        if (mActivity == null) {
            return;
        }
        if (logoutDialog == null) {
            logoutDialog = (CWCommonDialog) new XPopup.Builder(mActivity)
                    .asCustom(new CWCommonDialog(mActivity)
                            .setCancelText(BCLStringUtils.getString(R.string.cw_cancel))
                            .setConfirmText(BCLStringUtils.getString(R.string.cw_confirm))
                            .setTitleText(BCLStringUtils.getString(R.string.cw_user_tip_logout))
                            .setDelegate(new CWCommonDialog.CWCommonDialogDelegate() {
                                @Override
                                public void onClickConfirm() {
                                    StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_logout_confirm"));

                                    // Logs out the currently stored user with the flag false and
                                    // then closes the whole user menu.
                                    UMUserUtil.logout(LoginUtils.getUserInfo(mActivity), false);
                                    dismiss();
                                }

                                @Override
                                public void onClickCancel() {
                                    logoutDialog.popupInfo.isRequestFocus = false;
                                    if (viewLogout!=null){
                                        viewLogout.requestFocus();
                                    }
                                    StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_logout_cancel"));
                                }
                            }));
        }
        if (logoutDialog != null) {
            logoutDialog.requestFocus();
            logoutDialog.show();
        }
        StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_logout"));
    }

    /**
     * 隐私协议菜单栏
     */
    private void showPrivacyMenu() {
        // Works like showSettingMenu, but no list is pushed to the submenu before later shows; the
        // privacy list it was built with is refilled in place by initData.
        if (mActivity == null) {
            return;
        }
        int popBgWidth = viewPopBg.getWidth();
        if (umPrivacyMenu == null) {
            umPrivacyMenu = (UMPrivacyMenu) new XPopup.Builder(mActivity)
                    .hasShadowBg(false)
                    .atView(viewPopBg)
                    .popupPosition(PopupPosition.Right)  //指定弹窗位置
                    .setPopupCallback(new SimpleCallback(){
                        @Override
                        public void onShow(BasePopupView popupView) {
                        }
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            umPrivacyMenu.popupInfo.isRequestFocus = false;
                            if (viewPrivacy!=null){
                                viewPrivacy.requestFocus();
                                viewPrivacy.setAlpha(1.0f);
                            }
                        }
                    })
                    .asCustom(new UMPrivacyMenu(mActivity, privacyMenuDataList, popBgWidth).setDelegate(this));
        }
        if (umPrivacyMenu != null) {
            umPrivacyMenu.requestFocus();
            umPrivacyMenu.show();
        }
        // The row stays dimmed until the submenu's onDismiss restores full opacity.
        viewPrivacy.setAlpha(0.3f);
        StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_check_privacy"));
    }

    /**
     * Maps each protocol id to an integer tag for UMLoadHtmlActivity, opened through ARouter; for
     * example the user agreement opens with tag 2. Null beans and unknown ids do nothing, and the
     * privacy submenu stays open.
     */
    @Override
    public void onClickMenu(UMPrivacyMenuBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getId() == CLProtocolTypeEnum.PROTOCOL_TYPE_PRIVACY_STATEMENT.getValue()) {
            // 隐私声明
            StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_privacy_statement"));
            ARouter.getInstance()
                    .build("/usermodel/authority/UMLoadHtmlActivity")
                    .withInt("tag", 1)
                    .navigation();
        } else if (bean.getId() == CLProtocolTypeEnum.PROTOCOL_TYPE_USER_AGREEMENT.getValue()) {
            // 使用者协议
            StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_user_agreement"));
            ARouter.getInstance()
                    .build("/usermodel/authority/UMLoadHtmlActivity")
                    .withInt("tag", 2)
                    .navigation();
        } else if (bean.getId() == CLProtocolTypeEnum.PROTOCOL_TYPE_PERSONAL_INFO_LIST.getValue()) {
            // 个人信息收集清单
            StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_personal_info_list"));
            ARouter.getInstance()
                    .build("/usermodel/authority/UMLoadHtmlActivity")
                    .withInt("tag", 5)
                    .navigation();
        } else if (bean.getId() == CLProtocolTypeEnum.ROTOCOL_TYPE_PRIVACY_SDK.getValue()) {
            // 隐私SDK
            StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_privacy_sdk"));
            ARouter.getInstance()
                    .build("/usermodel/authority/UMLoadHtmlActivity")
                    .withInt("tag", 3)
                    .navigation();
        }
    }

    /**
     * Both entries close the settings submenu first, so its onDismiss returns focus to the
     * settings row before the next dialog or upload starts. Null beans and unknown ids are
     * ignored.
     */
    @Override
    public void onClickSettingMenu(UMPrivacyMenuBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getId() == CLGeneralSettingTypeEnum.SETTING_AUTO_RESTART.getValue()){
            // 关闭菜单
            if (umGeneralSettingMenu != null) {
                umGeneralSettingMenu.dismiss();
            }
            //自动重启
            showAppRestartDialog();
        } else if (bean.getId() == CLGeneralSettingTypeEnum.SETTING_LOG_UPLOAD.getValue()) {
            // 关闭菜单
            if (umGeneralSettingMenu != null) {
                umGeneralSettingMenu.dismiss();
            }
            // 手动上传日志
            ToastUtils.showLong(BCLStringUtils.getString(R.string.um_start_upload_log));
            uploadActionLog();
        }

    }

    /**
     * 上传日志
     */
    public void uploadActionLog() {
        // Uploads the action log and then the BCL log. The user name is an empty string when no
        // user is stored, so the upload still runs for anonymous use.
        if (mActivity == null) {
            return;
        }
        User info = LoginUtils.getUserInfo(mActivity);
        String userName = "";
        if (info != null) {
            userName = info.getUserName();
        }
        TDLogManager.getInstance().uploadAuthActionLog(mActivity, false, "Manual Log Upload", userName, 2, AppMacro.OPERATION_LOG_TITLE);
        TDLogManager.getInstance().uploadAuthBCLLog(mActivity, false);
    }

    /**
     * Called by the settings submenu for a key it passes back; focus returns to the settings row
     * whatever the key code.
     */
    @Override
    public void onSettingKeyListener(int keyCode) {
        if (viewGeneralSettings!=null){
            viewGeneralSettings.requestFocus();
        }
    }
    /**
     * Same as above for the privacy submenu, returning focus to the privacy row.
     */
    @Override
    public void onKeyListener(int keyCode) {
        if (viewPrivacy!=null){
            viewPrivacy.requestFocus();
        }
    }

    /**
     * Built on first use; setRestartData runs on every open, and show is skipped when the dialog
     * is already visible. An event is recorded on each open.
     */
    private void showAppRestartDialog(){
        if (appRestartDialog == null){
            appRestartDialog = new AppRestartDialog(mActivity, new AppRestartDialog.DialogListener() {
                @Override
                public void startRestartTimer(String hour, String minute, String second) {
                    BCLLog.e(TAG, "startRestartTimer");
                    // All three fields must be non-empty decimal integers; an empty field gives a
                    // toast and saves nothing, and a non-numeric one makes the parse throw, which
                    // nothing here catches.
                    if (TextUtils.isEmpty(hour) || TextUtils.isEmpty(minute) || TextUtils.isEmpty(second)){
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.um_please_input_restart_time));
                    }else{
                        int mHour = Integer.parseInt(hour);
                        int mMinute = Integer.parseInt(minute);
                        int mSecond = Integer.valueOf(second);
                        // Today's date is kept and only hour, minute and second are replaced.
                        // Calendar is lenient by default, so out-of-range input rolls over: hours
                        // "25", "0", "0" become 01:00:00 on the next day, and the formatted time
                        // "01:00:00" is what CBPRestart receives.
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.HOUR_OF_DAY, mHour);
                        c.set(Calendar.MINUTE, mMinute);
                        c.set(Calendar.SECOND, mSecond);
                        // The absolute time and the enabled status are saved before the time
                        // string is formatted and handed to CBPRestart, which then also gets its
                        // restart tip switched on.
                        UMUserUtil.saveRestartTime(mActivity, c.getTimeInMillis());
                        UMUserUtil.saveAppRestartStatus(mActivity, true);
                        String restartTime = TimeUtils.millis2String(c.getTimeInMillis(), "HH:mm:ss");
                        if (!TextUtils.isEmpty(restartTime)) {
                            CBPRestart.getInstance().setRestartTime(restartTime);
                            CBPRestart.getInstance().getCbpRestartStrategy().setOpenRestartTip(true);
                            StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_enable_timed_restart"));
                        }else{
                            BCLLog.e("restartTime == null");
                        }
                    }
                }
                @Override
                public void stopRestartTimer() {
                    // Switches the tip off and saves the status as false; the previously saved
                    // restart time is left as it was.
                    CBPRestart.getInstance().getCbpRestartStrategy().setOpenRestartTip(false);
                    UMUserUtil.saveAppRestartStatus(mActivity, false);
                    StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_unenable_timed_restart"));
                }
            });
        }
        appRestartDialog.setRestartData();
        if (!appRestartDialog.isShowing()){
            appRestartDialog.show();
        }
        StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_check_restart_settings"));
    }

    /**
     * 设备是否有外网，必须联网才有权限进行软件的升级
     */
    public void checkNetWork() {
        // The answer arrives later in the listener, so this returns before
        // AppMacro.isNetWorkAvailable changes. The flag is global, and onClick reads whatever
        // value was last written.
        TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
            @Override
            public void isAvailable(boolean isAvailable) {
                AppMacro.isNetWorkAvailable = isAvailable;
            }
        });
    }

    /**
     * 申请存储权限对话框(用于升级)
     */
    private void showGetStoragePermissionDialog() {
        // The storage check depends on both SDK levels: target and device both at 33 or above
        // check READ_MEDIA_IMAGES; otherwise the "STORAGE" group is checked. Example: target 33 on
        // a device at 32 checks "STORAGE". When the permission is granted, the version check runs
        // at once with no dialog or statistics event.
        if (mActivity == null) {
            return;
        }
        // 存储卡权限
        int targetSdkVersion = mActivity.getApplicationInfo().targetSdkVersion;
        boolean isGetStoragePermissionSucceed = false;
        if (targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
            isGetStoragePermissionSucceed = PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES");
        } else {
            isGetStoragePermissionSucceed = PermissionUtils.isGranted("STORAGE");
        }
        if (isGetStoragePermissionSucceed) {
            if (umUserPresenter != null) {
                umUserPresenter.checkAppVersion();
            }
            return;
        }
        // The explanation joins the storage text, with the project name substituted, a line break
        // and the agreement strings. It is rebuilt on every call but only used when the dialog is
        // first built.
        String temp = BCLStringUtils.getString(R.string.cl_tip_storage_download_permission_content);
        temp = AppMacro.replaceProjectName(temp);
        temp += "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy);
        temp += BCLStringUtils.getString(R.string.cl_tips_content_user_argment);
        temp += BCLStringUtils.getString(R.string.cl_tips_content_five);
        temp += BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        String finalTemp = temp;
        if (requestPermissionDialog == null) {
            requestPermissionDialog = (CWCommonDialog) new XPopup.Builder(mActivity)
                    .asCustom(new CWCommonDialog(mActivity)
                            .setCancelText(BCLStringUtils.getString(R.string.cw_cancel))
                            .setConfirmText(BCLStringUtils.getString(R.string.cw_confirm))
                            .setTitleInfoText(finalTemp)
                            .setTitleInfoTextVisible(true)
                            .setTitleText(BCLStringUtils.getString(R.string.cl_get_permission_request))
                            .setDelegate(new CWCommonDialog.CWCommonDialogDelegate() {
                                @Override
                                public void onClickConfirm() {
                                    //申请权限 (跳转到权限列表对话框)
                                    requestStoragePremission();
                                    // dismiss() here closes the whole user menu, and its
                                    // beforeDismiss closes this permission dialog too, while the
                                    // system permission request carries on.
                                    dismiss();
                                    StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_get_storage_permission_on_granted"));
                                }

                                @Override
                                public void onClickCancel() {
                                    requestPermissionDialog.popupInfo.isRequestFocus = false;
                                    if (viewUpdateApp!=null){
                                        viewUpdateApp.requestFocus();
                                    }
                                    StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_get_storage_permission_denied"));
                                }
                            }));
        }
        if (requestPermissionDialog != null) {
            requestPermissionDialog.requestFocus();
            requestPermissionDialog.show();
        }
        StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_update_app"));
    }

    /**
     * 申请存储权限(跳转到权限列表对话框)
     */
    private void requestStoragePremission() {
        // Uses the same SDK rule as showGetStoragePermissionDialog. When the permission is
        // granted, the version check runs; when it is denied, the user is directed toward the app
        // details settings screen.
        if (mActivity == null) {
            return;
        }
        // 存储卡权限
        int targetSdkVersion = mActivity.getApplicationInfo().targetSdkVersion;
        String[] cameraPermission;
        if (targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
            cameraPermission = new String[]{"android.permission.READ_MEDIA_IMAGES"};
        } else {
            cameraPermission = new String[]{"STORAGE"};
        }

        PermissionUtils.permission(cameraPermission)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (umUserPresenter != null) {
                            umUserPresenter.checkAppVersion();
                        }
                    }

                    @Override
                    public void onDenied() {
                        // 进入App安装设置页
                        try {
                            //打开App详情页
                            Uri packageUri = Uri.parse("package:" + mActivity.getPackageName());
                            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri);
                            // The settings prompt is only offered when some activity can handle
                            // the app-details intent; otherwise, or on any exception while
                            // building it, a toast reports that the screen cannot be opened.
                            if (localIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                                showSetPermissionDialog("android.permission.READ_EXTERNAL_STORAGE");
                            } else {
                                ToastUtils.showShort(AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_jump_sys_permission_view_failed)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort(AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_jump_sys_permission_view_failed)));
                        }
                    }
                }).request();
    }

    /**
     * 显示跳转设置界面权限对话框
     *
     * @param permission 需要设置的权限
     */
    public void showSetPermissionDialog(String permission) {
        // A one-off dialog that is not cached and is destroyed on dismiss, so a new instance is
        // built for every call.
        if (mActivity == null) {
            return;
        }
        new XPopup.Builder(mActivity)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asCustom(new CWCommonDialog(mActivity)
                        .setCancelText(BCLStringUtils.getString(R.string.cw_cancel))
                        .setConfirmText(BCLStringUtils.getString(R.string.cl_permission_setting))
                        .setTitleInfoText(AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_storage_download_permission_content)))
                        .setTitleInfoTextVisible(true)
                        .setTitleText(BCLStringUtils.getString(R.string.cl_get_permission_request))
                        .setDelegate(new CWCommonDialog.CWCommonDialogDelegate() {
                            @Override
                            public void onClickConfirm() {
                                StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_set_storage_permission_confirm"));
                                // 进入App安装设置页
                                try {
                                    // 打开App详情页
                                    Uri packageUri = Uri.parse("package:" + mActivity.getPackageName());
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri);
                                    // Starts the system app-details screen only when an activity
                                    // resolves the intent; otherwise the same failure toast as in
                                    // requestStoragePremission is shown.
                                    if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                                        mActivity.startActivity(intent);
                                    } else {
                                        ToastUtils.showShort(AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_jump_sys_permission_view_failed)));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.showShort(AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_jump_sys_permission_view_failed)));
                                }
                            }

                            @Override
                            public void onClickCancel() {
                                StatisticManager.getInstance().onEvent(mActivity,"UM", ViewMap.param("key_um_onclick", "value_um_set_storage_permission_cancel"));
                            }
                        })).show();
    }

}
