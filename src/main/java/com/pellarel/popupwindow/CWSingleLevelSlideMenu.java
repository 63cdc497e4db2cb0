/*
 * A slide-out popup showing a single-level menu: a vertical RecyclerView lists
 * CWMultiLevelSlideMenuInfo entries, and tapping one passes it to the delegate and closes the
 * popup. The popup owns one list that is filled by copying. initPopupContent hands that same list
 * to the adapter, and setMenuData and both updateData overloads edit it in place and then notify
 * the adapter. Calls made before the popup is built only change the list, because the adapter does
 * not exist yet. After the popup is shown, focus moves to the first entry flagged by isCurSet.
 */
package com.pellarel.popupwindow;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarel.adapter.CWSingleLevelSlideMenuAdapter;
import com.pellarel.bean.CWMultiLevelSlideMenuInfo;
import com.pellarel.delegate.CWSlideMenuDelegate;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.pellarel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName CWSingleLevelSlideMenu
 * @Description 一级菜单
 */
public class CWSingleLevelSlideMenu extends CWBaseSlideMenu {

    /**
     * Kept so that initPopupContent can build the LinearLayoutManager.
     */
    private Context mContext;

    private View viewPopBg;

    private RecyclerView rvMenuListView;

    private CWSingleLevelSlideMenuAdapter menuAdapter;//菜单列表

    /**
     * The popup's own copy of the entries. The adapter is given this same instance, so changes
     * made in place show after a notify.
     */
    private List<CWMultiLevelSlideMenuInfo> menuDataList = new ArrayList<>();

    /**
     * May stay null. It is read at click time, so it can be set before or after showing.
     */
    private CWSlideMenuDelegate delegate;

    private final String TAG = "CWSingleLevelSlideMenu";

    private boolean isFocusOn;//是否获取了焦点

    /**
     * Copies the caller's entries, so later edits to the caller's list do not reach the menu. A
     * null list throws on addAll.
     */
    public CWSingleLevelSlideMenu(Context context, List<CWMultiLevelSlideMenuInfo> menuDataList) {
        super(context);
        mContext = context;
        this.menuDataList.addAll(menuDataList);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cw_single_level_slide_menu;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        viewPopBg = findViewById(R.id.view_pop_bg);
        rvMenuListView = findViewById(R.id.menu_list_view);
        rvMenuListView.setLayoutManager(new LinearLayoutManager(mContext));
        menuAdapter = new CWSingleLevelSlideMenuAdapter(menuDataList);
        // A null item is ignored. Otherwise the delegate is told first and the popup is dismissed
        // even when no delegate is set.
        menuAdapter.setSingleLevelSlideMenuAdapterDelegate(new CWSingleLevelSlideMenuAdapter.CWSingleLevelSlideMenuAdapterDelegate() {
            @Override
            public void onClickMenuItem(CWMultiLevelSlideMenuInfo info) {
                if (info == null) return;
                if (delegate != null) {
                    delegate.onItemMenuSelected(info);
                }
                dismiss();
            }
        });
        rvMenuListView.setAdapter(menuAdapter);
        menuAdapter.bindToRecyclerView(rvMenuListView);
        // The adapter receives the popup's own list rather than a copy, which lets
        // updateData(List) refresh with only notifyDataSetChanged.
        menuAdapter.setNewData(menuDataList);
        menuAdapter.notifyDataSetChanged();
        rvMenuListView.setAdapter(menuAdapter);

        // Widens the background view to 400 design units converted by ScreenUtils to real pixels.
        // The cast needs the view's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewPopBg.getLayoutParams();
        params.width = ScreenUtils.designSize2RealWidth(400);
        viewPopBg.setLayoutParams(params);
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        // Runs after showing because view holders exist only once rows are laid out.
        updateCurrentFocus();
    }

    /**
     * 更新当前默认的焦点
     */
    private void updateCurrentFocus() {
        // Only the first entry with isCurSet counts. If its row has no holder yet, for example
        // because it is off screen, nothing is focused and the search still stops.
        if (menuDataList != null && menuDataList.size() > 0) {
            for (int i = 0; i < menuDataList.size(); i++) {
                if (menuDataList.get(i).isCurSet()) {
                    RecyclerView.ViewHolder holder = rvMenuListView.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        View layoutView = holder.itemView.findViewById(R.id.view_pop_bg);
                        layoutView.requestFocus();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 设置单级菜单栏
     * @param menuDataList 单级菜单栏
     */
    public CWSingleLevelSlideMenu setMenuData(List<CWMultiLevelSlideMenuInfo> menuDataList) {
        // A null or empty list is ignored, so the previous entries stay. Before initPopupContent,
        // menuAdapter is null and only the list changes. Returns this for chaining.
        if (menuDataList != null && menuDataList.size() > 0) {
            if(null != this.menuDataList) {
                this.menuDataList.clear();
            }
            this.menuDataList.addAll(menuDataList);
            if(null != menuAdapter) {
                menuAdapter.setNewData(this.menuDataList);
                menuAdapter.notifyDataSetChanged();
            }
        }
        return this;
    }

    /**
     * 设置相关监听
     *
     * @param _delegate
     */
    public CWSingleLevelSlideMenu setDelegate(CWSlideMenuDelegate _delegate) {
        delegate = _delegate;
        return this;
    }

    /**
     * Replaces the entries like setMenuData, but refreshes through notifyDataSetChanged alone. It
     * relies on the adapter already holding this list instance.
     */
    public void updateData(List<CWMultiLevelSlideMenuInfo> menuDataList) {
        if (menuDataList != null && menuDataList.size() > 0) {
            if(null != this.menuDataList) {
                this.menuDataList.clear();
            }
            this.menuDataList.addAll(menuDataList);
            if(null != menuAdapter) {
                menuAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Swaps in the first entry that equals() the given one and redraws only that row. If nothing
     * matches, nothing changes.
     */
    public void updateData(CWMultiLevelSlideMenuInfo menuItem) {
        if (menuItem == null) return;
        if (menuDataList != null && menuDataList.size() > 0) {
            for (int i = 0; i < menuDataList.size(); i++) {
                if (menuDataList.get(i).equals(menuItem)) {
                    menuDataList.set(i, menuItem);
                    if(null != menuAdapter) {
                        menuAdapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

}
