/*
 * Shows a popup attached horizontally beside an anchor view, listing privacy menu entries in a
 * vertical RecyclerView through UMPrivacyMenuAdapter. Clicks on entries go to the delegate's
 * onClickMenu. Key events the adapter reports go to the delegate's onKeyListener, after which the
 * popup dismisses itself. After showing, focus moves to the list for D-pad navigation. A positive
 * background width stretches the background view to that width and the full screen height.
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
import com.brirevio.usermanager.delegate.UMPrivacyMenuListener;
import com.brirevio.usermanager.model.UMPrivacyMenuBean;

import java.util.ArrayList;
import java.util.List;

public class UMPrivacyMenu extends HorizontalAttachPopupView {
    private final String TAG = "UMPrivacyMenu";
    private Context mContext;
    private RecyclerView rvMenuListView;
    private List<UMPrivacyMenuBean> menuDataList = new ArrayList<>();
    private UMPrivacyMenuAdapter menuAdapter;
    private UMPrivacyMenuListener delegate;
    private View viewPopBg;
    private int mViewPopBgWidth = 0;

    /**
     * The constructor copies the given entries into its own list, so later changes to the caller's
     * list do not reach this popup.
     */
    public UMPrivacyMenu(Context context, List<UMPrivacyMenuBean> list, int viewPopBgWidth) {
        super(context);
        mContext = context;
        menuDataList.addAll(list);
        mViewPopBgWidth = viewPopBgWidth;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.um_privacy_menu;
    }

    /**
     * 初始化弹窗内容
     */
    @Override
    protected void initPopupContent() {
        // This runs once the content from getImplLayoutId has been inflated, which is why the
        // views can be looked up here.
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
                    delegate.onClickMenu(bean);
                }
            }

            @Override
            public void onKeyListener(int keyCode) {
                if (delegate != null) {
                    delegate.onKeyListener(keyCode);
                }
                // The popup always closes after a forwarded key event, whether or not a delegate
                // is set.
                dismiss();
            }
        });
        rvMenuListView.setAdapter(menuAdapter);
        menuAdapter.bindToRecyclerView(rvMenuListView);
        menuAdapter.setNewData(menuDataList);
        menuAdapter.notifyDataSetChanged();
        rvMenuListView.setAdapter(menuAdapter);
        // With the default width 0 the background view keeps its layout size. Its parent must give
        // it ConstraintLayout params for the cast.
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
            // The focus request is posted so it runs on a later turn of the UI thread, once the
            // show has finished its current work.
            rvMenuListView.post(new Runnable() {
                @Override
                public void run() {
                    rvMenuListView.requestFocus();
                }
            });
        }
    }

    /**
     * Returns this for chaining. The listener reads the field at event time, so setting the
     * delegate after show still works.
     */
    public UMPrivacyMenu setDelegate(UMPrivacyMenuListener delegate) {
        this.delegate = delegate;
        return this;
    }
}
