/*
 * Base of the app's fragments. onCreateView inflates getLayout; onViewCreated then runs the hooks
 * in order: initVariables, initPresenter, initView (find views in the root view), addListener,
 * loadData. onDetach calls onMyDetach, where a fragment undoes what it registered. context is the
 * host set in onAttach. It also holds the fragment's progress dialog (ImpBaseView).
 */
package com.mobile.commonlibrary.common.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;

public abstract class BaseFragment extends Fragment implements ImpBaseView {

    protected Context context;

    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initVariables();
        initPresenter();
        initView(view);
        addListener();
        loadData();
    }

    @Override
    public void onDetach() {
        onMyDetach();
        hiddenProgressDialog();
        super.onDetach();
    }

    /**
     * 布局id
     */
    public abstract int getLayout();

    protected abstract void initVariables();

    protected abstract void initPresenter();

    /**
     * 初始化控件
     * @param view 根布局
     */
    protected abstract void initView(View view);

    protected abstract void addListener();

    protected abstract void loadData();

    /**
     * fragment与activity解除关联时调用，释放注册的监听等
     */
    protected abstract void onMyDetach();

    @Override
    public void showMyProgressDialog() {
        if (context == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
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
}
