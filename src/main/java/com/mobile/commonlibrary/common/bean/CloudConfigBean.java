/*
 * Holds cloud configuration: paired version numbers, where each loc-prefixed field sits beside a
 * matching field without the prefix, two support flags, and the list of products that support P2P.
 * Most setters return this, so values can be chained in one expression. The product list arrives
 * as JSON, is parsed by setP2PSupportProducts, and is then searched by product type in
 * isSupportProduct and getCommodityType.
 */
package com.mobile.commonlibrary.common.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;

public class CloudConfigBean {
    public int p2pSupportVersionNum;
    public int locP2pSupportVersionNum;
    public int locPayChannelVersionNum;
    public int payChannelVersionNum;
    public int internatFaqVersion;
    public int locInternatFaqVersion;
    public int payAppVersion;
    public int locPayAppVersion;

    public boolean isAliSupport;
    public boolean isP2PProSupport;
    public ArrayList<TDCloudProductTypeBean> p2pSupportProducts;

    public CloudConfigBean setAliSupport(boolean isAliSupport) {
        this.isAliSupport = isAliSupport;
        return this;
    }

    public CloudConfigBean setP2PProSupport(boolean isP2PProSupport) {
        this.isP2PProSupport = isP2PProSupport;
        return this;
    }

    public CloudConfigBean setP2pSupportVersionNum(int p2pSupportVersionNum) {
        this.p2pSupportVersionNum = p2pSupportVersionNum;
        return this;
    }

    public CloudConfigBean setLocP2PSupportVersionNumber(int locP2PSupportVersionNumber) {
        this.locP2pSupportVersionNum = locP2PSupportVersionNumber;
        return this;
    }

    public CloudConfigBean setPayChannelVersionNum(int payChannelVersionNum) {
        this.payChannelVersionNum = payChannelVersionNum;
        return this;
    }

    public CloudConfigBean setInternatFaqVersion(int internatFaqVersion) {
        this.internatFaqVersion = internatFaqVersion;
        return this;
    }

    public CloudConfigBean setPayAppVersion(int payAppVersion) {
        this.payAppVersion = payAppVersion;
        return this;
    }

    public CloudConfigBean setLocPayChannelVersionNum(int payChannelVersionNum) {
        this.locPayChannelVersionNum = payChannelVersionNum;
        return this;
    }

    public CloudConfigBean setLocInternatFaqVersion(int internatFaqVersion) {
        this.locInternatFaqVersion = internatFaqVersion;
        return this;
    }


    /**
     * Unlike the other setters this returns nothing, so it must be the last call in a chain.
     */
    public void setLocPayAppVersion(int locPayAppVersion) {
        this.locPayAppVersion = locPayAppVersion;
    }

    /**
     * A null or empty string only logs and returns, leaving any list parsed earlier in place.
     */
    public void setP2PSupportProducts(String productJson) {
        if (TextUtils.isEmpty(productJson)) {
            BCLLog.i("cloud", "config p2p support product is empty");
            return;
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // TDCloudProductTypeBean objects rather than untyped maps.
        p2pSupportProducts = GsonUtils.fromJson(productJson,new TypeToken<ArrayList<TDCloudProductTypeBean>>(){}.getType());
    }

    /**
     * Returns false when no list has been parsed; otherwise it scans the list and returns true at
     * the first entry whose productType equals the argument.
     */
    public boolean isSupportProduct(int product) {
        if (p2pSupportProducts == null) {
            BCLLog.i("cloud", "config p2p support product is empty");
            return false;
        }
        for (TDCloudProductTypeBean cloudProductTypeBean : p2pSupportProducts) {
            if (cloudProductTypeBean.productType == product) {
                return true;
            }
        }
        return false;
    }

    public String getCommodityType(Host host) {
        if (host == null) {
            return null;
        }
        return getCommodityType(host.getProductType());
    }

    /**
     * Returns the commodityTypeId of the first entry matching the product type, or null when the
     * list is unset or nothing matches; with entries of type 2 and 7, asking for 7 yields the
     * second entry's id and asking for 5 yields null.
     */
    public String getCommodityType(int product) {
        if (p2pSupportProducts == null) {
            return null;
        }
        for (TDCloudProductTypeBean cloudProductTypeBean : p2pSupportProducts) {
            if (cloudProductTypeBean.productType == product) {
                return cloudProductTypeBean.commodityTypeId;
            }
        }
        return null;
    }
}
