/*
 * One product of the cloud configuration's P2P product list (parsed by gson in CloudConfigBean):
 * the device product type and the cloud-storage commodity type id sold for it.
 */
package com.mobile.commonlibrary.common.bean;

public class TDCloudProductTypeBean {

    public int productType;

    public String commodityTypeId;
}
