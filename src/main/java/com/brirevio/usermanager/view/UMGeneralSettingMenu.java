/*
 * Shows a popup attached horizontally beside an anchor view, listing menu entries in a vertical
 * RecyclerView through UMPrivacyMenuAdapter. Item clicks go to the delegate's onClickSettingMenu.
 * Key events the adapter reports go to onSettingKeyListener, and the popup then closes. Once
 * shown, the list takes focus so it can be navigated with the D-pad. An optional background view
 * can be widened to a given width and stretched to the full screen height.
 */
package com.brirevio.usermanager.view;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.HorizontalAttachPopupView;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.usermodule.R;
import com.brirevio.usermanager.adapter.UMPrivacyMenuAdapter;
import com.brirevio.usermanager.delegate.UMGeneralSettingMenuListener;
import com.brirevio.usermanager.model.UMPrivacyMenuBean;

import java.util.ArrayList;
import java.util.List;

public class UMGeneralSettingMenu extends HorizontalAttachPopupView {
    private final String TAG = "UMGeneralSettingMenu";
    private Context mContext;
    private RecyclerView rvMenuListView;
    private List<UMPrivacyMenuBean> menuDataList = new ArrayList<>();
    private UMPrivacyMenuAdapter menuAdapter;
    private UMGeneralSettingMenuListener delegate;
    private View viewPopBg;
    private int mViewPopBgWidth = 0;

    /**
     * The constructor copies the elements into this popup's own list, so later changes to the
     * caller's list are not seen. A positive width also resizes the background view when the
     * content is built.
     */
    public UMGeneralSettingMenu(Context context, List<UMPrivacyMenuBean> list, int viewPopBgWidth) {
        super(context);
        mContext = context;
        menuDataList.addAll(list);
        mViewPopBgWidth = viewPopBgWidth;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.um_general_setting_menu;
    }

    /**
     * 初始化弹窗内容
     */
    @Override
    protected void initPopupContent() {
        // This runs when the popup content is created, after the layout from getImplLayoutId has
        // been inflated. Because of that, the findViewById lookups below work here.
        super.initPopupContent();
        viewPopBg = findViewById(R.id.view_pop_bg);
        // 初始化 Menu RecyclerView
        rvMenuListView = findViewById(R.id.menu_list_view);
        rvMenuListView.setLayoutManager(new LinearLayoutManager(mContext));
        menuAdapter = new UMPrivacyMenuAdapter(menuDataList, mViewPopBgWidth);
        menuAdapter.setUMPrivacyMenuAdapterDelegate(new UMPrivacyMenuAdapter.UMPrivacyMenuAdapterDelegate() {
            @Override
            public void onClickMenuItem(UMPrivacyMenuBean bean) {
                if (delegate != null) {
                    delegate.onClickSettingMenu(bean);
                }
            }

            @Override
            public void onKeyListener(int keyCode) {
                if (delegate != null) {
                    delegate.onSettingKeyListener(keyCode);
                }
                // The popup closes after every key event the adapter forwards, even when no
                // delegate is set.
                dismiss();
            }
        });
        rvMenuListView.setAdapter(menuAdapter);
        menuAdapter.bindToRecyclerView(rvMenuListView);
        menuAdapter.setNewData(menuDataList);
        menuAdapter.notifyDataSetChanged();
        rvMenuListView.setAdapter(menuAdapter);
        // With the default width 0 the background keeps its layout size. Its layout params must be
        // ConstraintLayout params for the cast to succeed.
        if (mViewPopBgWidth > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewPopBg.getLayoutParams();
            layoutParams.width = mViewPopBgWidth;
            layoutParams.height = ScreenUtils.getScreenHeight(mContext);
            viewPopBg.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        if (rvMenuListView != null) {
            // Posting the focus request defers it to a later pass of the UI thread's queue, after
            // the show has finished its current work.
            rvMenuListView.post(new Runnable() {
                @Override
                public void run() {
                    rvMenuListView.requestFocus();
                }
            });
        }
    }

    /**
     * Returns this so the call can be chained after the constructor. The delegate is read when an
     * event happens, so setting it later still takes effect.
     */
    public UMGeneralSettingMenu setDelegate(UMGeneralSettingMenuListener delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * Unlike the constructor, this keeps the caller's list itself rather than a copy. Before the
     * content is built the adapter is null, and the new list is used once initPopupContent runs.
     */
    public void updateMenuDataList(List<UMPrivacyMenuBean> menuData) {
        menuDataList = menuData;
        if (menuAdapter != null) {
            menuAdapter.setNewData(menuDataList);
        }
    }
}
