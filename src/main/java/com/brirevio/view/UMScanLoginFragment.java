/*
 * Runs the scan-to-login screen: loadData asks UMScanLoginPresenter for a code, and each contract
 * callback puts UMQRCodeView into one state and moves focus to it. A fresh code shows as
 * STATE_SCANNING, a phone scan as STATE_SCAN_OK, a cancelled authorisation as STATE_FAILED_MESSAGE
 * followed by an automatic reload, a network failure as STATE_FAILED_REFRESH, and success posts
 * UserLoginEvent. When a help listener is set, the help screen replaces the login container.
 */
package com.brirevio.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellarel.view.TVEventTextView;
import com.mobile.commonlibrary.BuildConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.usermodule.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.brirevio.login.bean.UserLoginEvent;
import com.brirevio.presenter.UMScanLoginContract;
import com.brirevio.presenter.UMScanLoginPresenter;
import com.brirevio.selectcountry.SelectCountryUtil;
import com.brirevio.util.UMUserUtil;

import org.greenrobot.eventbus.EventBus;

public class UMScanLoginFragment extends BaseFragment implements UMScanLoginContract.View {
    public interface OnShowHelpListener {
        void onShowHelp();
    }

    ViewGroup loginContainer;
    UMQRCodeView umqrCodeView;
    TextView tvInfo1;
    TVEventTextView operaStep;
    OnShowHelpListener onShowHelpListener;

    UMScanLoginPresenter presenter;
    /**
     * Mirrors the code view's focus as last reported by its listener; read by the host through
     * getIsCodeViewFocused.
     */
    boolean isCodeViewFocused;
    private TextView tvArea;
    SelectCountryUtil selectCountryUtil;
    private Runnable pendingReload;
    private final Handler reloadHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void initPresenter() {
        presenter = new UMScanLoginPresenter(getContext(), this);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    public int getLayout() {
        return R.layout.um_fragment_scan_login;
    }


    @Override
    protected void initView(View view) {
        loginContainer = view.findViewById(R.id.login_container);
        umqrCodeView = view.findViewById(R.id.qrCodeView);
        tvInfo1 = view.findViewById(R.id.tv_info1);
        tvInfo1.setText(AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.um_tv_login_tip)));
        tvArea = view.findViewById(R.id.tv_area);
        operaStep = view.findViewById(R.id.tv_info3);
        // INVISIBLE rather than GONE keeps the selector's space in the layout; its click handler
        // is still attached.
        if(BuildConfig.app_version_type == 30){
            tvArea.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void addListener() {
        umqrCodeView.setOnClickReTryListener(new UMQRCodeView.OnClickReTryListener() {
            @Override
            public void onClickReTry() {
                StatisticManager.getInstance().onEvent(context,"UM","key_um_qrcode","value_um_qrcode_refresh");
                loadData();
            }
        });
        umqrCodeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                BCLLog.e("click_debug", "umqrCodeView, hasFocus=" + hasFocus);
                isCodeViewFocused = hasFocus;
                // The view's onFocusChange is not a listener, so focus must be forwarded here for
                // its styling to follow.
                umqrCodeView.onFocusChange(hasFocus);
            }
        });
        operaStep.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    operaStep.setTextColor(Color.WHITE);
                } else {
                    operaStep.setTextColor(getResources().getColor(R.color.textColorBlue));
                }
            }
        });
        operaStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticManager.getInstance().onEvent(context,"UM","key_um_onclick","value_um_operation_steps");
                // Without a help listener the click only logs the event and the login container
                // stays visible.
                if (onShowHelpListener != null) {
                    loginContainer.setVisibility(View.GONE);
                    onShowHelpListener.onShowHelp();
                }
            }
        });
        tvArea.setOnClickListener(view -> {
            StatisticManager.getInstance().onEvent(context,"UM","key_um_onclick","value_um_switch_area");
            // selectCountryUtil is created only in loadData, so a click before the first load does
            // nothing.
            if (selectCountryUtil != null) {
                selectCountryUtil.showMultiScreen();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume; while the flag is set loadData also returns early, so no code
        // is requested behind the help screen.
        if (UMUserUtil.getFirstLoginHelpIsShow() && onShowHelpListener != null) {
            loginContainer.setVisibility(View.GONE);
            onShowHelpListener.onShowHelp();
        }
    }

    public void setOnShowHelpListener(OnShowHelpListener onShowHelpListener) {
        this.onShowHelpListener = onShowHelpListener;
    }

    /**
     * Ignored before initView has run; when shown, focus goes to the steps link.
     */
    public void setVisible(boolean isVisible) {
        if (loginContainer != null) {
            loginContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (isVisible) {
                operaStep.requestFocus();
            }
        }
    }

    @Override
    public void loadData() {
        // Every path into loading, including retry and the delayed reload after a cancel, passes
        // this check.
        if (UMUserUtil.getFirstLoginHelpIsShow()) {
            return;
        }
        if (umqrCodeView != null) {
            umqrCodeView.setState(UMQRCodeView.State.STATE_LOADING);
        }
        presenter.getQRCode();
        // A new helper replaces the previous one on each load, so the area menu and its onSelect
        // callback belong to the latest load.
        selectCountryUtil = new SelectCountryUtil(this, new SelectCountryUtil.OnSelectCountryListener() {
            @Override
            public void onSelect(String result) {
               tvArea.setText(result);
            }
        });
        String countryInfo = selectCountryUtil.getCountryInfoList();
        // An empty country string keeps whatever text tvArea already has.
        if(!TextUtils.isEmpty(countryInfo)){
            tvArea.setText(countryInfo);
        }
    }

    @Override
    protected void onMyDetach() {
        reloadHandler.removeCallbacks(pendingReload);
        presenter.onDetach();
    }

    @Override
    public void showScanningView() {
        if (umqrCodeView == null) {
            return;
        }
        umqrCodeView.setState(UMQRCodeView.State.STATE_SCAN_OK);
        // Focusing the view lets a remote confirm key reach its retry handler.
        umqrCodeView.requestFocus();
    }

    @Override
    public void onCancelAuth() {
        if (umqrCodeView == null) {
            return;
        }
        umqrCodeView.setState(UMQRCodeView.State.STATE_FAILED_MESSAGE);
        umqrCodeView.setFailedMessage(BCLStringUtils.getString(R.string.um_tv_scan_state_auth_cancel));
        umqrCodeView.requestFocus();
        // After 3000 ms a fresh code is requested by itself, whether or not the user retried
        // meanwhile.
        reloadHandler.removeCallbacks(pendingReload);
        pendingReload = new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        };
        reloadHandler.postDelayed(pendingReload, 3000);
    }

    @Override
    public void goToHomePage() {
        EventBus.getDefault().post(new UserLoginEvent());
        if (selectCountryUtil != null) {
            // Dismisses the area menu so it does not stay open once login has succeeded.
            selectCountryUtil.dismissMenu();
        }
    }

    @Override
    public void showQrCodePicture(Bitmap qrCodePicture) {
        if (umqrCodeView == null) {
            return;
        }
        // Hides all overlays before the bitmap is set, so the new code is unobstructed.
        umqrCodeView.setState(UMQRCodeView.State.STATE_SCANNING);
        umqrCodeView.setQRCodePicture(qrCodePicture);
        umqrCodeView.requestFocus();
        StatisticManager.getInstance().onEvent(context,"UM","key_um_qrcode","value_um_qrcode_success");
    }

    @Override
    public void showNoNetWork() {
        if (umqrCodeView == null) {
            return;
        }
        // Unlike a cancel, no reload is scheduled; the user must confirm on the view to retry.
        umqrCodeView.setState(UMQRCodeView.State.STATE_FAILED_REFRESH);
        umqrCodeView.requestFocus();
    }

    public boolean getIsCodeViewFocused() {
        return isCodeViewFocused;
    }

    public View getQRCodeView() {
        return umqrCodeView;
    }
}
