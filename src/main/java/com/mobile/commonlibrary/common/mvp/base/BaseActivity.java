/*
 * Base of the app's screens. onCreate sets the layout from getLayout and then runs the hooks in
 * order: initVariables (intent extras, flags), initPresenter, initView (find views), addListener,
 * loadData. onDestroy calls onDetach, where a screen undoes what it registered. It also holds the
 * screen's progress dialog (ImpBaseView) and applies the status-bar hooks: a screen that answers
 * false to isStatusBarVisible runs full screen, and one that answers true to
 * setStatusBarImmersion also hides the navigation bar (immersive sticky).
 */
package com.mobile.commonlibrary.common.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity implements ImpBaseView {

    protected Context context;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initStatusBar();
        setContentView(getLayout());
        initVariables();
        initPresenter();
        initView(savedInstanceState);
        addListener();
        loadData();
    }

    @Override
    protected void onDestroy() {
        onDetach();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 布局id
     */
    public abstract int getLayout();

    /**
     * 初始化变量（在找控件之前）
     */
    protected abstract void initVariables();

    protected abstract void initPresenter();

    /**
     * 初始化控件
     */
    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void addListener();

    protected abstract void loadData();

    /**
     * 界面销毁时调用，释放注册的监听等
     */
    protected abstract void onDetach();

    /**
     * 是否显示状态栏
     */
    public boolean isStatusBarVisible() {
        return true;
    }

    /**
     * 是否沉浸式（隐藏导航栏）
     */
    public boolean setStatusBarImmersion() {
        return false;
    }

    private void initStatusBar() {
        if (!isStatusBarVisible()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (setStatusBarImmersion()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void showMyProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void setProgressDialogContent(String content) {
        if (loadingDialog != null) {
            loadingDialog.setContent(content);
        }
    }

    @Override
    public void hiddenProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 当前的进度框，未显示过时为null
     */
    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }
}
