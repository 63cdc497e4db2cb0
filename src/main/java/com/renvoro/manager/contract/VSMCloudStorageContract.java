/*
 * Defines the view, presenter, model and listener roles for fetching cloud-storage activation data
 * as a ResponseActive, with failures reported as an integer error code at both the view and
 * listener ends.
 */
package com.renvoro.manager.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.renvoro.manager.bean.ResponseActive;

import java.util.ArrayList;
import java.util.Map;

public interface VSMCloudStorageContract {

    interface VSMCloudStorageView extends ImpBaseView {
        void onGetActiveSuccess(ResponseActive responseActive);

        void showToast(int errCode);
    }

    interface VSMCloudStoragePresenter extends ImpBasePresenter {
        /**
         * Takes a list of camera ids, whereas the model's getActive handles one id per call.
         */
        void onGetActive(ArrayList<String> cameraIds);
    }

    interface VSMCloudStorageModel {

        void getActive(String cameraId, Map<String, String> header, String tag,
                       StringCallback callback, Object requestTag);

        /**
         * Takes no camera id; the request is described only by its headers and tag.
         */
        void changeCloudServiceDate(Map<String, String> header, String tag,
            StringCallback callback, Object requestTag);
    }

    interface VSMCloudStorageListener {
        void getActiveSuccess(ResponseActive responseActive);

        void getActiveFail(int errCode);
    }
}
