/*
 * Popup attached to the side of another view that lists countries by area name and forwards a
 * chosen bean to its delegate. D-pad left or Back closes it. Like the letter menu, it stamps its
 * adapter's show time on init and show and resets it to 0 on dismiss, so the 300 ms click guard
 * works. After a scroll stops, it asks the adapter to refocus the last navigated row if no row has
 * focus.
 */
package com.brirevio.popup;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.HorizontalAttachPopupView;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.usermodule.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

public class UMAreaSlideMenu extends HorizontalAttachPopupView {
    private final String TAG = "UMAreaSlideMenu";
    private View viewPopBg;
    private Context mContext;
    private AreaSlideMenuDelegate delegate;
    private RecyclerView rvMenuListView;
    private UMAreaSlideMenuAdapter areaAdapter;
    private List<CountryInfoBean> areaDataList = new ArrayList<>();

    public UMAreaSlideMenu(Context context, List<CountryInfoBean> list) {
        super(context);
        mContext = context;
        // The given list is copied into this popup's own list; a null list makes ArrayList.addAll
        // throw.
        areaDataList.addAll(list);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.um_area_slide_menu;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        viewPopBg = findViewById(R.id.view_pop_bg);
        rvMenuListView = (RecyclerView) findViewById(R.id.menu_list_view);
        rvMenuListView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives this popup's own list instance, which updateData later refills in
        // place.
        areaAdapter = new UMAreaSlideMenuAdapter(areaDataList);
        areaAdapter.setAreaSlideMenuDelegate(new UMAreaSlideMenuAdapter.AreaSlideMenuDelegate() {
            @Override
            public void onClickMenuItem(CountryInfoBean bean) {
                if (delegate != null) {
                    delegate.onItemMenuSelected(bean);
                }
            }

            @Override
            public void onClickKeyLeft() {
                if (isShow()) {
                    dismiss();
                }
            }

            @Override
            public void onClickKeyBack() {
                if (isShow()) {
                    dismiss();
                }
            }


        });
        areaAdapter.bindToRecyclerView(rvMenuListView);
        areaAdapter.setNewData(areaDataList);
        // Without a nonzero time the adapter would ignore every click.
        areaAdapter.setLastShowTime(System.currentTimeMillis());
        rvMenuListView.setAdapter(areaAdapter);
        // Scrolling can move the focused row off screen. Once scrolling stops, a posted check
        // finds no focused descendant and restores focus to the row last left by Up or Down.
        rvMenuListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.post(() -> {
                        //滑动停止后若列表内没有焦点，则恢复上次的焦点item
                        View itemView = recyclerView.findFocus();
                        if (itemView == null) {
                            if (areaAdapter != null) {
                                areaAdapter.notifyRequestFocus();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Focus is posted to run after layout, and the list starts at its first row each time it is
     * shown.
     */
    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        if (rvMenuListView != null) {
            rvMenuListView.post(new Runnable() {
                @Override
                public void run() {
                    rvMenuListView.requestFocus();
                }
            });
            rvMenuListView.scrollToPosition(0);
        }
    }


    public UMAreaSlideMenu setDelegate(AreaSlideMenuDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * A null or empty list is ignored, so the popup keeps its previous entries. Otherwise it
     * refills the same list instance and rebinds it.
     */
    public void updateData(List<CountryInfoBean> list) {
        if (areaDataList == null) {
            BCLLog.e(TAG, "updateData: letterList is null");
            return;
        }
        if (list == null || list.size() <= 0) {
            return;
        }
        areaDataList.clear();
        areaDataList.addAll(list);
        if (areaAdapter != null) {
            areaAdapter.setNewData(areaDataList);
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (areaAdapter != null) {
            areaAdapter.setLastShowTime(System.currentTimeMillis());
        }
    }

    /**
     * A time of 0 makes the adapter ignore clicks while hidden.
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (areaAdapter != null) {
            areaAdapter.setLastShowTime(0);
        }
    }

    /**
     * Receives the country bean chosen by click or Enter.
     */
    public interface AreaSlideMenuDelegate {
        /**
         * 点击地区
         * @param bean
         */
        void onItemMenuSelected(CountryInfoBean bean);
    }
}
