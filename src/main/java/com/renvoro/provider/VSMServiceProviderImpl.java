/*
 * Serves the value-added module's provider interface by wrapping the cloud-storage model and
 * attaching payment credentials to each request. init must run first: it stores the Context and
 * creates the model. Until then, both request methods return without calling the model or the
 * callback. Each request builds a fresh header map of token, p2pWebDomain and area, then forwards
 * the caller's request body in the model's tag parameter.
 */
package com.renvoro.provider;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.renvoro.manager.model.VSMCloudStorageModel;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/renvoro/manager/provider/VSMServiceProviderImpl")
public class VSMServiceProviderImpl implements IVSMProvider {

    /**
     * Kept from init so the pay token can be read on each request.
     */
    private Context mContext;
    private VSMCloudStorageModel mVsmCloudStorageModel;

    @Override
    public void init(Context context) {
        this.mContext = context;
        mVsmCloudStorageModel = new VSMCloudStorageModel();
    }

    @Override
    public void getCloudOrderActiveSimple(String cameraId, String requestBody, StringCallback callback, Object tag) {
        if (mVsmCloudStorageModel != null){
            Map<String, String> headers = new HashMap<String, String>();
            // Headers are rebuilt on every call, so a changed token or domain takes effect on the
            // next request.
            headers.put("token", PayParamUtils.getPayToken(mContext));
            headers.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
            headers.put("area", PayParamUtils.getP2pWebArea());
            mVsmCloudStorageModel.getActive(cameraId, headers, requestBody, callback, tag);
        }
    }

    @Override
    public void changeCloudServiceDate(String requestBody, StringCallback callback, Object tag) {
        if (mVsmCloudStorageModel != null){
            Map<String, String> headers = new HashMap<>();
            headers.put("token", PayParamUtils.getPayToken(mContext));
            headers.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
            headers.put("area", PayParamUtils.getP2pWebArea());
            mVsmCloudStorageModel.changeCloudServiceDate(headers, requestBody, callback, tag);
        }
    }
}
