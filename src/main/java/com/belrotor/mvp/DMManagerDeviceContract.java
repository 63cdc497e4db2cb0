/*
 * Declares the contract between the device management view and its presenter: the presenter loads
 * grouped device data and can sync it from the network, and the view shows the groups, toasts and
 * sync notices, and refreshes single rows.
 */
package com.belrotor.mvp;

import com.belrotor.mvp.modle.VideoGroupObj;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 2、设备管理
 */
public interface DMManagerDeviceContract {
    /**
     * Only getFavoriteGroupPosition returns a value, which lets the presenter read state back from
     * the view.
     */
    interface View extends ImpBaseView {
        void onGetDataSuccess(List<VideoGroupObj> parentObjArrayList);
        void showToast(String toastText);
        void updateHostListItem(int position);
        void showSyncNotice(String bottomString);
        void hideSyncNotice();
        void onGetChannelNameSuccess(ArrayList<Integer> groupIdList);
        int getFavoriteGroupPosition();
    }

    interface Presenter extends ImpBasePresenter {
        void getData();
        void syncDataFromNet();
    }
}
