/*
 * Implements the contract's model by building an endpoint URL and passing it to the inherited
 * tool's doPost with an empty parameter map and the caller's headers, tag, callback and request
 * tag. Results arrive only through the callback.
 */
package com.renvoro.manager.model;

import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.renvoro.manager.contract.VSMCloudStorageContract;

import java.util.Collections;
import java.util.Map;

public class VSMCloudStorageModel extends BaseModelContract implements
        VSMCloudStorageContract.VSMCloudStorageModel {
    @Override
    public void getActive(String cameraId, Map<String, String> headers, String tag,
                          StringCallback callback, Object requestTag) {
        // The camera id is appended with no separator added here, so a null id would append the
        // text "null".
        String url = PayConstant.URL_GET_ACTIVE_SIMPLE + cameraId;
        tool.doPost(url, Collections.<String, String>emptyMap(), tag, headers, callback, requestTag);
    }

    @Override
    public void changeCloudServiceDate(final Map<String, String> header, final String tag,
        final StringCallback callback, final Object requestTag) {
        String url = PayConstant.CLOUD_BATCH_CHANGE_EXP_DATE;
        tool.doPost(url, Collections.<String, String>emptyMap(), tag, header, callback, requestTag);
    }
}
