/*
 * Runs a two-pane TV screen: a vertical list of group names on the left and a child
 * DMVideoListFragment on the right that shows the selected group's content. On the first onResume
 * the presenter loads data. onGetDataSuccess stores the groups, rebuilds the tab names, resets the
 * selection to group 0 and pushes that group to the child. Two seconds later it hides the loading
 * views and moves focus to the left list. The sync button sets isSyncData, shows a loading dialog
 * and asks the presenter to sync; dismissing that dialog while a sync is running stops it.
 * currentFocus records which region holds focus, and outside callers read it and call the focus
 * methods to move between regions.
 */
package com.belrotor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.popupwindow.CWCommonLoadingDialog;
import com.pellarel.view.TVEventTextView;
import com.belrotor.mvp.DMManagerDeviceContract;
import com.belrotor.mvp.modle.VideoGroupObj;
import com.belrotor.mvp.presenter.DMManagerDevicePresenter;
import com.belrotor.mvp.view.CustomVerticalRecycleView;
import com.belrotor.mvp.view.FavoriteAdapter;
import com.belrotor.videolist.DMVideoListFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.devicemodule.R;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

public class DMManagerDeviceFragment extends BaseFragment implements DMManagerDeviceContract.View {
    CustomVerticalRecycleView verticalGridView;
    LinearLayout progressBar;
    FrameLayout flContent;
    DMVideoListFragment contentFragment;
    TVEventTextView tvSync;
    /**
     * Holds every loaded group; it is cleared only when a result arrives during a sync, so other
     * results are appended.
     */
    List<VideoGroupObj> videoGroupObjList = new ArrayList<>();
    DMManagerDevicePresenter presenter;
    /**
     * The same list object is handed to FavoriteAdapter, so initFavoriteTabs refills it in place
     * instead of replacing it.
     */
    List<String> groupNames;
    private FavoriteAdapter favoriteAdapter;
    private CWCommonLoadingDialog commonLoadingDialog;
    /**
     * True from a sync click until the result arrives while the dialog is showing, or until the
     * dialog is dismissed.
     */
    boolean isSyncData = false;
    /**
     * One-shot flag so that presenter.getData runs only on the first onResume.
     */
    boolean shouldLoadData = true;
    /**
     * Starts as Parent, meaning none of the three focus regions has claimed focus yet.
     */
    public FocusEnum currentFocus = FocusEnum.Parent;
    //焦点下标从零开始
    int favoriteFocusPos;

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void updateHostListItem(int updatePosList) {
        // Single-item updates are applied only while group 0 is selected; with another group
        // selected the call is ignored.
        if (favoriteFocusPos != 0) {
            //只有选中第一个分组时才更新
            return;
        }
        BCLLog.e("init_Data", "updateHostListItem-position=" + updatePosList);
        contentFragment.updateOneItem(updatePosList);
    }

    @Override
    public void onGetChannelNameSuccess(ArrayList<Integer> updatePosList) {
        BCLLog.e("init_Data", "onGetChannelNameSuccess-updatePosList=" + updatePosList);
        if (updatePosList != null && !updatePosList.isEmpty()) {
            // Each reported position is refreshed separately in the child list.
            for (int pos : updatePosList) {
                contentFragment.updateOneItem(pos);
            }
        }
    }

    @Override
    public void onGetDataSuccess(List<VideoGroupObj> filterResult) {
        BCLLog.e("init_Data", "onGetDataSuccess.size=" + filterResult.size() + ",isSyncData:" + isSyncData);
        //同步时先清空原有数据
        if (isSyncData) {
            // During a sync the old groups are dropped so the synced result replaces them instead
            // of being added after them.
            videoGroupObjList.clear();
        }
        videoGroupObjList.addAll(filterResult);
        //绘制标签
        initFavoriteTabs();
        if (verticalGridView != null) {
            // Runs 2000 ms later on the UI thread. The progress bar is visible only after
            // loadData, so the sync button is revealed just once, on the first load. By this time
            // isSyncData has already been set to false, so dismissing the dialog here does not
            // trigger stopSyncDataDialog.
            verticalGridView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //取消progressBar的显示
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                        //第一次进入显示同步按钮
                        tvSync.setVisibility(View.VISIBLE);
                    }
                    //隐藏弹窗
                    hideSyncNotice();
                    //焦点定位到左侧通道
                    focusLeftRecycleView();
                }
            }, 2000);
        }

        //设置右侧数据
        initHostContentData();
        //如果正在同步数据
        if (commonLoadingDialog != null && commonLoadingDialog.isShow() && isSyncData) {
            //弹窗提示同步成功
            showToast(BCLStringUtils.getString(R.string.dm_sync_success));
            //再设置为false
            isSyncData = false;
        }
    }

    /**
     * 设置右侧数据
     */
    private void initHostContentData() {
        BCLLog.e("init_Data", "initHostContentData-favoriteFocusPos=" + favoriteFocusPos);
        //更新数据时，都会更新第一个坐标（全部设备）
        favoriteFocusPos = 0;
        // The index is forced to 0 before the refresh, so new data always shows group 0 on the
        // right even if, for example, group 3 was selected.
        refreshCurrentFragment();
    }


    /**
     * 初始化标签
     */
    void initFavoriteTabs() {
        groupNames.clear();
        for (VideoGroupObj videoGroupObj : videoGroupObjList) {
            groupNames.add(videoGroupObj.getGroupName());
        }
        BCLLog.e("init_Tabs", "groupNames.size=" + groupNames.size());
        // A full dataset refresh, because the names list was cleared and rebuilt.
        favoriteAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initPresenter() {
        presenter = new DMManagerDevicePresenter(getContext(), this);
    }

    @Override
    public int getLayout() {
        return R.layout.dm_fragment_manager_device;
    }

    @Override
    protected void initView(View rootView) {
        verticalGridView = (CustomVerticalRecycleView) rootView.findViewById(R.id.vgv);
        progressBar = (LinearLayout) rootView.findViewById(R.id.pb_loading);
        AppCompatImageView viewBg = (AppCompatImageView) rootView.findViewById(R.id.view_bg);
        GlideUtils.loadImage(getContext(), R.drawable.dm_left_menu_bg, viewBg);
        flContent = (FrameLayout) rootView.findViewById(R.id.vp_content);
        tvSync = (TVEventTextView) rootView.findViewById(R.id.tv_sync);
        //设置item间距
        verticalGridView.setVerticalSpacing(-30);
        //默认获取焦点
        verticalGridView.requestFocus();

        //初始化fragment
        contentFragment = new DMVideoListFragment();
        // commitNow attaches the child synchronously, so the isAdded check in
        // refreshCurrentFragment passes for data that arrives right after initView.
        getChildFragmentManager().beginTransaction().replace(R.id.vp_content, contentFragment, "DMManagerDeviceFragmentContent").commitNow();

        groupNames = new ArrayList<>();
        // The adapter receives groupNames while it is still empty; it fills later through
        // initFavoriteTabs.
        favoriteAdapter = new FavoriteAdapter(
                verticalGridView,
                groupNames
        );
        verticalGridView.setAdapter(favoriteAdapter);
    }

    /**
     * 刷新右侧数据
     */
    private void refreshCurrentFragment() {
        // Nothing is pushed while the child is missing or detached.
        if (contentFragment == null || !contentFragment.isAdded()) {
            return;
        }
        BCLLog.e("focus_pos", "refreshCurrentFragment-favoriteFocusPos=" + favoriteFocusPos);
        // This bounds check covers an empty group list: the child is not updated and keeps
        // whatever it last showed.
        if (favoriteFocusPos < videoGroupObjList.size() && favoriteFocusPos >= 0) {
            VideoGroupObj videoGroupObj = videoGroupObjList.get(favoriteFocusPos);
            contentFragment.setUiData(videoGroupObj);
        }
    }

    @Override
    protected void addListener() {
        //设置同步数据按钮的监听
        tvSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on AppMacro.isNetWorkAvailable, which checkNetWork sets only through an
                // asynchronous callback.
                if (!AppMacro.isNetWorkAvailable) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_tip_network_not_available));
                    return;
                }
                StatisticManager.getInstance().onEvent(context, "DM", "key_dm_onclick", "value_dm_sync");
                // The flag is set before the dialog appears, so the dialog's beforeDismiss
                // callback treats a dismissal from then on as cancelling the sync.
                isSyncData = true;
                showSyncNotice(BCLStringUtils.getString(R.string.cw_user_notice_syncing));
                //同步时，将下标重置为0
                favoriteFocusPos = 0;
                // Moves the left list's selection to row 0 to match the reset index.
                verticalGridView.setSelectedPosition(favoriteFocusPos);
                BCLLog.e("focus_pos", "onClickllSync-favoriteFocusPos=" + favoriteFocusPos);
                //从网络同步数据
                presenter.syncDataFromNet();
            }
        });

        favoriteAdapter.setOnFavoriteSelectListener(new FavoriteAdapter.OnFavoriteSelectListener() {
            @Override
            public void onFavoriteSelected(View view, int position) {
                BCLLog.e("focus_pos", "onFavoriteSelected-favoriteFocusPos=" + position);
                //如果位置相同，则停止更新数据
                if (position == favoriteFocusPos) {
                    return;
                }
                favoriteFocusPos = position;
                refreshCurrentFragment();
            }

            // The adapter queries this to know whether focus sits in the right-hand list.
            @Override
            public boolean isChildVideoFocused() {
                //用于右侧页面变更ui
                return currentFocus == FocusEnum.ContentList;
            }

        });
    }

    /**
     * Called from the dialog's beforeDismiss when a sync is cancelled: it stops the sync,
     * re-pushes the selected group and returns focus to the left list.
     */
    public void stopSyncDataDialog() {
        if (presenter != null) {
            BCLLog.e("stopSyncData", "stopSyncDataDialog");
            presenter.stopSyncData();
            //刷新右侧页面
            refreshCurrentFragment();
            //焦点定位到左侧通道
            focusLeftRecycleView();
        }
    }

    //设置图标间隔
    public void setVideoItemSpace(boolean videoItemSpace) {
        if (contentFragment != null) {
            contentFragment.setVideoItemSpace(videoItemSpace);
        }
    }


    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
        // Showing the progress bar marks the first load; onGetDataSuccess tests this visibility.
        // The data request itself comes from onResume.
        progressBar.setVisibility(View.VISIBLE);
        checkNetWork();
    }

    @Override
    public void onResume() {
        super.onResume();
        //执行数据刷新
        if (shouldLoadData) {
            // The flag is cleared before the presenter check, so if the presenter is null the load
            // is not retried on a later resume.
            shouldLoadData = false;
            if (presenter != null) {
                presenter.getData();
            }
        }
    }


    /**
     * 检测网络
     */
    public void checkNetWork() {
        TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
            @Override
            public void isAvailable(boolean b) {
                // Stores the result in a global flag that the sync click reads later.
                AppMacro.isNetWorkAvailable = b;
            }
        });
    }

    @Override
    protected void onMyDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }


    /**
     * 是否是第一个
     */
    public boolean scrollToTop() {
        // True exactly when the first group is selected.
        return favoriteFocusPos == 0;
    }

    /**
     * 是否是最后一个
     */
    public boolean scrollToBottom() {
        // True when groupNames is null or the last group is selected; for example, with 4 groups,
        // index 3 gives true. With an empty list, size minus 1 is -1, so this is false for any
        // index of 0 or more.
        if (groupNames == null || (favoriteFocusPos == (groupNames.size() - 1))) {
            return true;
        }
        return false;
    }

    public boolean isSyncBtnFocused() {
        return currentFocus == FocusEnum.SyncBtn;
    }

    public boolean isFavoriteGroupFocused() {
        return currentFocus == FocusEnum.FavoriteGroup;
    }

    public boolean isContentListFocused() {
        return currentFocus == FocusEnum.ContentList;
    }

    /**
     * 焦点定位到同步按钮
     */
    public void focusSyncBtn() {
        if (tvSync == null) {
            return;
        }
        // Does nothing if the sync button already owns focus.
        if (currentFocus == FocusEnum.SyncBtn) {
            return;
        }
        currentFocus = FocusEnum.SyncBtn;
        tvSync.requestFocus();
    }

    /**
     * 在右侧区域滚动
     */
    public boolean onKEYCODE_DPAD_UP() {
        // Delegates the key to the child and reports false when no child exists.
        if (contentFragment != null) {
            return contentFragment.onKEYCODE_DPAD_UP();
        }
        return false;
    }

    public boolean onKEYCODE_DPAD_DOWN() {
        if (contentFragment != null) {
            return contentFragment.onKEYCODE_DPAD_DOWN();
        }
        return false;
    }

    /**
     * 焦点定位到左侧分组列表
     */
    public void focusLeftRecycleView() {
        // The focus request is posted so that it runs after pending layout, when the row view can
        // exist; the item spacing changes right away.
        if (currentFocus == FocusEnum.FavoriteGroup) {
            return;
        }
        BCLLog.e("focus_pos", "focusLeft-Position=" + favoriteFocusPos);
        verticalGridView.post(new Runnable() {
            @Override
            public void run() {
                View view = getFavoriteViewAndSetFocus(favoriteFocusPos);
                if (view != null) {
                    view.requestFocus();
                }
            }
        });
        //设置间隔
        setVideoItemSpace(false);
    }

    public View getFavoriteViewAndSetFocus(int pos) {
        if (verticalGridView == null || verticalGridView.getLayoutManager() == null) {
            return null;
        }
        // Returns null when row pos has no attached view, for example when it is scrolled off
        // screen.
        View view = verticalGridView.getLayoutManager().findViewByPosition(pos);
        // The state becomes FavoriteGroup whenever a layout manager exists, even if no view was
        // found to focus.
        currentFocus = FocusEnum.FavoriteGroup;
        return view;
    }

    public void focusRightRecycleView() {
        if (currentFocus == FocusEnum.ContentList) {
            return;
        }
        BCLLog.e("focus_pos", "focusRight-Position=" + favoriteFocusPos);
        // Only records the state and widens the item spacing; it does not request focus on any
        // view.
        currentFocus = FocusEnum.ContentList;
        //设置间隔
        setVideoItemSpace(true);
    }

    /**
     * 是否是右侧类别左侧焦点
     */
    public boolean isFocusChildLeft() {
        if (contentFragment != null) {
            return contentFragment.isFocusChildLeft();
        }
        return false;
    }

    @Override
    public void showSyncNotice(String msg) {
        // The dialog is built once and reused; the message is set again on every call, so later
        // calls show their own text.
        if (commonLoadingDialog == null) {
            commonLoadingDialog = (CWCommonLoadingDialog) new XPopup.Builder(getContext()).
                    popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).setPopupCallback(new SimpleCallback() {
                        @Override
                        public void beforeDismiss(BasePopupView popupView) {
                            super.beforeDismiss(popupView);
                            // A dismissal during a sync counts as cancelling it, and the flag is
                            // then cleared.
                            if (isSyncData) {
                                //同步中关闭弹窗时停止同步
                                stopSyncDataDialog();
                                isSyncData = false;
                            }
                        }
                    }).
                    asCustom(new CWCommonLoadingDialog(getContext()).setTitleInfoText(msg));
        }
        if (commonLoadingDialog != null) {
            commonLoadingDialog.setTitleInfoText(msg);
            commonLoadingDialog.show();
        }
    }

    @Override
    public void hideSyncNotice() {
        // Only a dialog that is currently showing is dismissed.
        if (commonLoadingDialog != null && commonLoadingDialog.isShow()) {
            commonLoadingDialog.dismiss();
        }
    }

    @Override
    public int getFavoriteGroupPosition() {
        // Gives the presenter the selected group index, where 0 is the first group.
        return favoriteFocusPos;
    }


    /**
     * Tracks which screen region holds focus; Parent is the initial state, before any region has
     * taken focus.
     */
    public enum FocusEnum {
        FavoriteGroup,
        ContentList,
        SyncBtn,
        Parent
    }

}
