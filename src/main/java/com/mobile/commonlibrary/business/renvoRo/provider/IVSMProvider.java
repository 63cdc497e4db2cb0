/*
 * Exposes cloud-service order requests through ARouter; both calls deliver their string result to
 * a StringCallback and carry a caller-supplied tag object.
 */
package com.mobile.commonlibrary.business.renvoRo.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;

public interface IVSMProvider extends IProvider {
    void getCloudOrderActiveSimple(String activeCloudId,String flow, StringCallback callback, Object tag);

    void changeCloudServiceDate(String jsonStr, StringCallback callback, Object tag);
}
