/*
 * Shows a focus-driven first-level slide menu whose items either open a custom popup, open a
 * second-level slide menu, or report the selection straight to the delegate. The adapter's click
 * and right-arrow callbacks both route into the same three-way branch on menu type. At most one
 * child popup and one second-level menu exist at a time; each is built lazily, cached in a field,
 * and cleared in its dismiss callback, which also restores the highlighted row from
 * currentFocusPosition. Menu data may be supplied before or after the content view is built,
 * because every update path checks whether the adapter exists yet.
 */
package com.pellarel.popupwindow;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarel.adapter.CWMultiLevelSlideMenuAdapter;
import com.pellarel.bean.CWMultiLevelSlideMenuInfo;
import com.pellarel.delegate.CWSlideMenuDelegate;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.commonlibrary.common.enmu.SlideMenuFunctionEnum;
import com.mobile.commonlibrary.common.enmu.SlideMenuTypeEnum;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.pellarel.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  @Description : 第一层级的二级菜单
 */
public class CWMultiLevelSlideMenu extends CWBaseSlideMenu {

    private final String TAG = CWMultiLevelSlideMenu.class.getSimpleName();

    /**
     * Owned copy of the items: the constructor and setters copy entries in with addAll rather than
     * keeping the caller's list.
     */
    private List<CWMultiLevelSlideMenuInfo> menuDataList = new ArrayList<>();
    private CWMultiLevelSlideMenuAdapter menuAdapter;
    private RecyclerView rvMenuListView;
    private CWSlideMenuDelegate delegate;
    private View viewPopBg;
    private View viewPositionCenter;
    private View viewPositionTop;

    /**
     * Row whose popup or sub-menu was last opened; re-applied as the expanded row whenever a child
     * closes, so focus returns to where the user left.
     */
    private  int currentFocusPosition = 0;

    /**
     * Non-null only while a second-level menu has been built and not yet dismissed; its onDismiss
     * callback resets it to null.
     */
    private CWSecondLevelSlideMenu secondLevelSlideMenu;

    /**
     * Points at the children of the item that last opened a second-level menu; that menu copies
     * these entries when it is constructed.
     */
    private List<CWMultiLevelSlideMenuInfo> secondMenuDataList = new ArrayList<>();

    private Context mContext;
    /**
     * Same lifecycle as secondLevelSlideMenu, but for an item's custom popup view.
     */
    private BasePopupView childPopup;

    public CWMultiLevelSlideMenu(Context context, List<CWMultiLevelSlideMenuInfo> listData){
        super(context);
        this.mContext = context;
        menuDataList.addAll(listData);
    }

    @Override
    protected int getImplLayoutId(){
        return R.layout.cw_multi_level_slide_menu;
    }

    @Override
    protected void initPopupContent(){
        super.initPopupContent();
        viewPopBg = findViewById(R.id.view_pop_bg);
        viewPositionCenter = findViewById(R.id.view_position_center);
        viewPositionTop = findViewById(R.id.view_position_top);
        rvMenuListView = findViewById(R.id.menu_list_view);
        // Disabling the item animator keeps rows from animating each time notifyDataSetChanged
        // redraws the focus state.
        rvMenuListView.setLayoutManager(new LinearLayoutManager(mContext));
        rvMenuListView.setItemAnimator(null);

        menuAdapter = new CWMultiLevelSlideMenuAdapter(mContext,menuDataList);
        menuAdapter.setMultiLevelSlideMenuAdapterDelegate(new CWMultiLevelSlideMenuAdapter.CWMultiLevelSlideMenuAdapterDelegate() {
            @Override
            public void onClickMenuItem(CWMultiLevelSlideMenuInfo pMenuInfo, int pPosition) {
                // A null item is ignored entirely, so no delegate call is made.
                if(pMenuInfo == null){
                    return;
                }

                if(pMenuInfo.getMenuType() == SlideMenuTypeEnum.MENU_TYPE_HAVE_POP.getValue()){
                    //弹出自定义的PopupView
                    if(pPosition!=-1){
                        currentFocusPosition = pPosition;
                    }
                    showChildPopup(pMenuInfo);
                } else if(pMenuInfo.getMenuType() == SlideMenuTypeEnum.MENU_TYPE_HAVE_CHILDREN.getValue()){
                    //显示第二个级菜单
                    if(pPosition!=-1){
                        currentFocusPosition = pPosition;
                    }
                    showChildrenMenuPop(pMenuInfo);
                }  else {
                    // Items with neither a popup nor children are reported directly; the delegate
                    // is optional and is skipped when unset.
                    if (delegate != null ){
                        delegate.onItemMenuSelected(pMenuInfo);
                    }
                }
            }

            @Override
            public void onKeyListener(int keyCode, CWMultiLevelSlideMenuInfo pMenuInfo, int pPosition) {
                // Only the right arrow acts: it opens a child exactly as a click would, while
                // other keys are left to the adapter and the view.
                if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                    if(pMenuInfo == null){
                        return;
                    }
                    if(pMenuInfo.getMenuType() == SlideMenuTypeEnum.MENU_TYPE_HAVE_POP.getValue()){
                        //弹出自定义的PopupView
                        if(pPosition!=-1){
                            currentFocusPosition = pPosition;
                        }
                        showChildPopup(pMenuInfo);
                    } else if(pMenuInfo.getMenuType() == SlideMenuTypeEnum.MENU_TYPE_HAVE_CHILDREN.getValue()){
                        //显示第二个级菜单
                        if(pPosition!=-1){
                            currentFocusPosition = pPosition;
                        }
                        showChildrenMenuPop(pMenuInfo);
                    }  else {
                        if (delegate != null ){
                            delegate.onItemMenuSelected(pMenuInfo);
                        }
                    }
                }
            }
        });
        rvMenuListView.setAdapter(menuAdapter);
        menuAdapter.bindToRecyclerView(rvMenuListView);
        menuAdapter.setNewData(menuDataList);
        menuAdapter.notifyDataSetChanged();
        rvMenuListView.setAdapter(menuAdapter);

        // The background panel's width is fixed at 400 design units, converted to real pixels for
        // the current screen.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewPopBg.getLayoutParams();
        layoutParams.width = ScreenUtils.designSize2RealWidth(400);
        viewPopBg.setLayoutParams(layoutParams);
    }

    /**
     * 更新当前选中项
     */
    private void updateCurrentFocus(){
        if(menuAdapter!=null){
            menuAdapter.setCurrentExpandPosition(currentFocusPosition);
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();


        // If the first item is disabled, focus jumps to the first enabled one; for example, with
        // items [disabled, disabled, enabled] the position becomes 2. When none is enabled the
        // previous position is kept, starting at 0.
        if(menuDataList!=null&&menuDataList.size()>0){

            boolean enable = menuDataList.get(0).isEnable();
            if(!enable){
                for(int i = 0;i<menuDataList.size();i++){
                    if(menuDataList.get(i).isEnable()){
                        currentFocusPosition = i;
                        break;
                    }
                }
                updateCurrentFocus();
            }
            else{
                if(rvMenuListView!=null){
                    // Posting defers the focus request until the list has been laid out, so the
                    // request reaches a view that exists on screen.
                    rvMenuListView.post(new Runnable() {
                        @Override
                        public void run() {
                            rvMenuListView.requestFocus();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void dismiss(){
        if(secondLevelSlideMenu!=null&&secondLevelSlideMenu.isShow()){
            secondLevelSlideMenu.dismiss();
        }
        super.dismiss();
    }

    /**
     * 自定义弹窗
     * @param pMenuInfo
     */
    private void showChildPopup(CWMultiLevelSlideMenuInfo pMenuInfo) {
        if(mContext == null){
            return;
        }
        if(pMenuInfo!=null && pMenuInfo.getChildrenPop()!=null){
            // A second request while the popup is already open is ignored, so the same popup is
            // never shown twice.
            if(childPopup!=null&&childPopup.isShow()){
                //已经显示了就不要再显示了
                return ;
            }

            if(childPopup == null){
                // The popup attaches to the right of the centre anchor view, without a dimmed
                // background.
                childPopup = new XPopup.Builder(mContext)
                        .hasShadowBg(false)
                        .atView(viewPositionCenter)
                        .popupPosition(PopupPosition.Right)//右边
                        .setPopupCallback(new SimpleCallback(){
                            @Override
                            public void onShow(BasePopupView pPopupView) {
                            }

                            @Override
                            public void onDismiss(BasePopupView pPopupView) {
                                // Clearing the cache here means the next request rebuilds the
                                // popup from whichever item asked for it.
                                childPopup = null;
                                updateCurrentFocus();
                            }
                        })
                        .asCustom(pMenuInfo.getChildrenPop());
            }
            if(childPopup!=null){
                childPopup.show();
                childPopup.requestFocus();
            }
            // The delegate hears about popup items as well, right after the popup is shown.
            if(delegate!=null){
                delegate.onItemMenuSelected(pMenuInfo);
            }
        }
    }


    /**
     * 对于掉第二层级菜单
     * @param pMenuInfo
     */
    private void showChildrenMenuPop(CWMultiLevelSlideMenuInfo pMenuInfo) {
        if(mContext == null){
            return;
        }
        // Items whose children list is null or empty open nothing and produce no delegate call.
        if(pMenuInfo!=null && pMenuInfo.getChildredMenu()!=null && pMenuInfo.getChildredMenu().size() != 0){
            if(secondLevelSlideMenu!=null&&secondLevelSlideMenu.isShow()){
                //已经显示了就不要再显示了
                return ;
            }

            // Stream and speed items, and any other function, anchor the sub-menu at the centre
            // view; only storage mode anchors it at the top view.
            boolean isDesplayCenter = true;
            if(pMenuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_STREAM.getValue()
                    || pMenuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_SPEED.getValue()
            ){
                isDesplayCenter = true;
            }
            else if(pMenuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_STORAGE_MODE.getValue()){
                isDesplayCenter =false;
            }

            secondMenuDataList = pMenuInfo.getChildredMenu();
            if(secondLevelSlideMenu == null){
                secondLevelSlideMenu = (CWSecondLevelSlideMenu) new XPopup.Builder(mContext)
                        .hasShadowBg(false)
                        .atView(isDesplayCenter ? viewPositionCenter : viewPositionTop)
                        .popupPosition(PopupPosition.Right)//右边
                        .setPopupCallback(new SimpleCallback(){
                            @Override
                            public void onShow(BasePopupView pPopupView) {
                            }

                            @Override
                            public void onDismiss(BasePopupView pPopupView) {
                                secondLevelSlideMenu = null;
                                updateCurrentFocus();
                            }
                        })
                        .asCustom(new CWSecondLevelSlideMenu(mContext, secondMenuDataList)
                                .setDelegate(new CWSlideMenuDelegate() {
                                    @Override
                                    public void onItemMenuSelected(CWMultiLevelSlideMenuInfo pMenuInfo) {
                                        if(pMenuInfo == null){
                                            return;
                                        }
                                        if(delegate!=null){
                                            delegate.onItemMenuSelected(pMenuInfo);
                                        }
                                    }
                                }));
            }
            if(secondLevelSlideMenu!=null){
                secondLevelSlideMenu.show();
                secondLevelSlideMenu.requestFocus();
            }
        }
    }

    public CWMultiLevelSlideMenu setMenuData(List<CWMultiLevelSlideMenuInfo> listData){
        // A null or empty list is ignored and the current items stay as they are; before the
        // content is built only the stored list changes, and initPopupContent later hands it to
        // the adapter.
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

    /**
     * Returns this so it can be chained with setMenuData after construction.
     */
    public CWMultiLevelSlideMenu setDelegate(CWSlideMenuDelegate pSlideMenuDelegate){
        delegate = pSlideMenuDelegate;
        return this;
    }

    /**
     * 根据数据列表,刷新当前二级菜单
     * @param pListData 新的数据列表
     */
    public void updateData(List<CWMultiLevelSlideMenuInfo> pListData){
        if(pListData!=null && pListData.size() > 0){
            if(menuDataList!=null){
                menuDataList.clear();
            }
            menuDataList.addAll(pListData);
            if(menuAdapter!=null){
                // Keeps the adapter's focused row across a data reload and asks that row's view
                // for focus, when it is currently laid out.
                int curPosition = menuAdapter.getCurrentHasFocusPosition();
                if(curPosition < 0){
                    curPosition = 0;
                }

                menuAdapter.setCurrentHasFocusPosition(curPosition);
                // findViewHolderForAdapterPosition returns null for rows that are off screen or
                // not yet laid out, so focus is requested only when a view exists.
                RecyclerView.ViewHolder viewHolder = rvMenuListView.findViewHolderForAdapterPosition(curPosition);
                if(viewHolder!=null){
                    View view = viewHolder.itemView;
                    view.requestFocus();
                }
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the first stored item that equals pMenuInfo and redraws all rows; with no match the
     * list is unchanged but still redrawn. Nothing happens until the adapter exists.
     */
    public void updateData(CWMultiLevelSlideMenuInfo pMenuInfo){
        if(pMenuInfo == null){
            return;
        }
        if(menuAdapter == null){
            return;
        }
        if(menuDataList!=null && menuDataList.size() > 0){
            for(int i=0;i<menuDataList.size();i++){
                CWMultiLevelSlideMenuInfo menuInfo = menuDataList.get(i);
                if(menuInfo.equals(pMenuInfo)){
                    menuDataList.set(i, pMenuInfo);
                    break;//更新完成，退出循环
                }
            }
        }
        menuAdapter.setNewData(menuDataList);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * 外部动态改变数据源
     * @return
     */
    public List<CWMultiLevelSlideMenuInfo> getMenuDataList(){
        // Once the content is built, the adapter's data is returned; before that, the stored list
        // is returned.
        if(menuAdapter!=null){
            return menuAdapter.getData();
        }
        return menuDataList;
    }

    private void updeMenuPosition(){
        List<CWMultiLevelSlideMenuInfo> listData = getMenuDataList();
        if(listData!=null&&listData.size()>0){
            listData.get(listData.size()-1).setOpen(false);
            listData.get(listData.size()-1).setMenuText("xxxxxx");
            updateData(listData.get(listData.size()-1));
        }
    }
}
