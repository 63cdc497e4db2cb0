/*
 * Shows a second-level option list attached to the side of an anchor view, as opened by the
 * first-level menu. Clicking an option moves focus back to the item flagged as the current setting
 * and forwards the selection to the delegate, while left-arrow or back keys close the menu. The
 * item list is copied at construction and can be replaced later; the focus lookup scans it for the
 * first item whose isCurSet flag is true.
 */
package com.pellarel.popupwindow;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarel.adapter.CWSecondLevelSlideMenuAdapter;
import com.pellarel.bean.CWMultiLevelSlideMenuInfo;
import com.pellarel.delegate.CWSlideMenuDelegate;
import com.lxj.xpopup.core.HorizontalAttachPopupView;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.pellarel.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

/**
 *  @Description : 第二层级的二级菜单
 */
public class CWSecondLevelSlideMenu extends HorizontalAttachPopupView {
    private final String TAG = CWSecondLevelSlideMenu.class.getSimpleName();

    /**
     * Owned copy of the options: the constructor and setters copy entries in with addAll.
     */
    private List<CWMultiLevelSlideMenuInfo> menuDataList = new ArrayList<>();
    private CWSecondLevelSlideMenuAdapter menuAdapter;
    private RecyclerView rvMenuListView;
    private CWSlideMenuDelegate delegate;

    private Context mContext ;
    public CWSecondLevelSlideMenu(Context context, List<CWMultiLevelSlideMenuInfo> listData){
        super(context);
        mContext = context;
        menuDataList.addAll(listData);
    }

    @Override
    protected int getImplLayoutId(){
        return R.layout.cw_second_level_slide_menu;
    }

    @Override
    protected void initPopupContent(){
        super.initPopupContent();
        rvMenuListView = findViewById(R.id.menu_list_view);
        rvMenuListView.setLayoutManager(new LinearLayoutManager(mContext));

        menuAdapter = new CWSecondLevelSlideMenuAdapter(menuDataList);
        menuAdapter.setSecondLevelSlideMenuAdapterDelegate(new CWSecondLevelSlideMenuAdapter.CWSecondLevelSlideMenuAdapterDelegate() {
            @Override
            public void onClickMenuItem(CWMultiLevelSlideMenuInfo pMenuInfo) {
                // A null option is ignored, so no focus change and no delegate call happen.
                if(pMenuInfo == null){
                    return;
                }

                if(menuDataList!=null&&menuDataList.size()>0){
                    // Focus returns to the option flagged as the current setting, not necessarily
                    // the one just clicked.
                    updateCurrentFocus();
                }
                if (delegate!=null){
                    delegate.onItemMenuSelected(pMenuInfo);
                }
            }

            @Override
            public void onKeyListener(int keyCode) {
                // Key events from the rows close the menu on left arrow or back.
                if((KeyEvent.KEYCODE_DPAD_LEFT == keyCode) || (KeyEvent.KEYCODE_BACK == keyCode)){
                    dismiss();
                }
            }
        });
        rvMenuListView.setAdapter(menuAdapter);
        menuAdapter.bindToRecyclerView(rvMenuListView);
        menuAdapter.setNewData(menuDataList);
        menuAdapter.notifyDataSetChanged();
        rvMenuListView.setAdapter(menuAdapter);


        // The list width is fixed at 400 design units, converted to real pixels for the screen.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rvMenuListView.getLayoutParams();
        layoutParams.width = ScreenUtils.designSize2RealWidth(400);
        rvMenuListView.setLayoutParams(layoutParams);
    }

    @Override
    protected void doAfterShow() {
        // Once the popup is fully shown its rows are laid out, so the focus lookup can find their
        // views.
        super.doAfterShow();
        updateCurrentFocus();
    }

    /**
     * 更新当前选中项
     */
    private void updateCurrentFocus(){
        if(menuDataList!=null&&menuDataList.size()>0){
            for(int i=0;i<menuDataList.size();i++){
                CWMultiLevelSlideMenuInfo item = menuDataList.get(i);
                // Only the first flagged item is used, and the loop stops there even when its row
                // has no view yet.
                if(item.isCurSet()){
                    RecyclerView.ViewHolder viewHolder = rvMenuListView.findViewHolderForAdapterPosition(i);
                    if(viewHolder!=null){
                        // Focus goes to the row's view_pop_bg child, not to the row itself.
                        View menuTagView = viewHolder.itemView.findViewById(R.id.view_pop_bg);
                        menuTagView.requestFocus();
                    }
                    break;
                }
            }
        }
    }

    public CWSecondLevelSlideMenu setMenuData(List<CWMultiLevelSlideMenuInfo> listData){
        // A null or empty list is ignored; before the content is built only the stored list
        // changes.
        if(listData!=null && listData.size() > 0){
            if(menuDataList!=null){
                menuDataList.clear();
            }
            menuDataList.addAll(listData);

            if(menuAdapter!=null){
                menuAdapter.setNewData(menuDataList);
                menuAdapter.notifyDataSetChanged();
            }
        }
        return this;
    }

    public CWSecondLevelSlideMenu setDelegate(CWSlideMenuDelegate pSlideMenuDelegate){
        delegate = pSlideMenuDelegate;
        return this;
    }

    public void updateData(List<CWMultiLevelSlideMenuInfo> pListData){
        if(pListData!=null && pListData.size() > 0){
            if(menuDataList!=null){
                menuDataList.clear();
            }
            menuDataList.addAll(pListData);
            if(menuAdapter!=null){
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    public void updateData(CWMultiLevelSlideMenuInfo pMenuInfo){
        if(pMenuInfo == null){
            return;
        }
        if(menuDataList!=null && menuDataList.size() > 0){
            for(int i=0;i<menuDataList.size();i++){
                CWMultiLevelSlideMenuInfo menuInfo = menuDataList.get(i);
                if(menuInfo.equals(pMenuInfo)){
                    menuDataList.set(i, pMenuInfo);
                    if(menuAdapter!=null){
                        menuAdapter.notifyDataSetChanged();
                    }
                    break;//更新完成，退出循环
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the menu and consumes the key; left arrow is only logged and then passed on
        // to the default handling.
        switch(keyCode){
            case KeyEvent.KEYCODE_DPAD_LEFT:
                BCLLog.e(TAG, "KEYCODE_DPAD_LEFT");
                break;
            case KeyEvent.KEYCODE_BACK:
                BCLLog.e(TAG, "KEYCODE_BACK");
                dismiss();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
