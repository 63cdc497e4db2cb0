/*
 * 设备(主机)实体: one recorder or camera of the user's device list, as stored by TDDataSDK's local
 * database and synced from the cloud host list. Travels in intents, so it is Serializable.
 */
package com.mobile.tddatasdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Channel, Host does not implement Cloneable, so a copy has to be built field by field.
 * Because it is Serializable, its channels list is written with it, and each Channel's host link
 * points back here.
 */
public class Host implements Serializable {

    /**
     * Kept at 1, like Channel's, so old saved Hosts still load after new fields are added; those
     * fields then read back as defaults.
     */
    private static final long serialVersionUID = 1L;

    private String strId;
    private String strCaption;
    private String deviceId;
    private String strProductId;
    private String strOwnerId;
    private String serverId;
    private String username;
    /**
     * A plain field like the others, so it is included whenever a Host is serialised, for example
     * into an intent.
     */
    private String password;
    /**
     * iConnType and iSubConnType are stored as given; nothing here checks them against any
     * enumeration.
     */
    private int iConnType;
    private int iSubConnType;
    private int iDevTypeId;
    private int productType;
    /**
     * connectStatus and devOffLineReason are separate fields; nothing here clears the reason when
     * the status changes.
     */
    private int connectStatus;
    private boolean share;
    private boolean needReset;
    /**
     * Stored count whose getter is getGetChannelNameCount; nothing in this class changes it on its
     * own.
     */
    private int getChannelNameCount;
    /**
     * strAblity keeps the ability text exactly as set; this class does not parse it.
     */
    private String strAblity;
    private String strKernelVersion;
    private String wgVersion;
    private int iAlarmInCount;
    private String strAddress;
    private int iPort;
    /**
     * Stored on its own and not kept in step with channels.size(). For example, a Host set to 8
     * can still hold an empty list until channels are added.
     */
    private int iChannelCount;
    private int bindStatus;
    private boolean gunballProduct;
    private boolean supportVideoBlock;
    private boolean openVideoBlock;
    private String devOffLineReason;
    /**
     * Starts as an empty ArrayList, so getChannels returns a list on a new Host; only
     * setChannels(null) makes it null.
     */
    private List<Channel> channels = new ArrayList<>();

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getStrProductId() {
        return strProductId;
    }

    public void setStrProductId(String strProductId) {
        this.strProductId = strProductId;
    }

    public String getStrOwnerId() {
        return strOwnerId;
    }

    public void setStrOwnerId(String strOwnerId) {
        this.strOwnerId = strOwnerId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getiConnType() {
        return iConnType;
    }

    public void setiConnType(int iConnType) {
        this.iConnType = iConnType;
    }

    public int getiSubConnType() {
        return iSubConnType;
    }

    public void setiSubConnType(int iSubConnType) {
        this.iSubConnType = iSubConnType;
    }

    public int getiDevTypeId() {
        return iDevTypeId;
    }

    public void setiDevTypeId(int iDevTypeId) {
        this.iDevTypeId = iDevTypeId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public boolean isNeedReset() {
        return needReset;
    }

    public void setNeedReset(boolean needReset) {
        this.needReset = needReset;
    }

    public int getGetChannelNameCount() {
        return getChannelNameCount;
    }

    public void setGetChannelNameCount(int getChannelNameCount) {
        this.getChannelNameCount = getChannelNameCount;
    }

    public String getStrAblity() {
        return strAblity;
    }

    public void setStrAblity(String strAblity) {
        this.strAblity = strAblity;
    }

    public String getStrKernelVersion() {
        return strKernelVersion;
    }

    public void setStrKernelVersion(String strKernelVersion) {
        this.strKernelVersion = strKernelVersion;
    }

    public String getWgVersion() {
        return wgVersion;
    }

    public void setWgVersion(String wgVersion) {
        this.wgVersion = wgVersion;
    }

    public int getiAlarmInCount() {
        return iAlarmInCount;
    }

    public void setiAlarmInCount(int iAlarmInCount) {
        this.iAlarmInCount = iAlarmInCount;
    }

    public String getStrAddress() {
        return strAddress;
    }

    public void setStrAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public int getiPort() {
        return iPort;
    }

    public void setiPort(int iPort) {
        this.iPort = iPort;
    }

    public int getiChannelCount() {
        return iChannelCount;
    }

    public void setiChannelCount(int iChannelCount) {
        this.iChannelCount = iChannelCount;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public boolean isGunballProduct() {
        return gunballProduct;
    }

    public void setGunballProduct(boolean gunballProduct) {
        this.gunballProduct = gunballProduct;
    }

    public boolean isSupportVideoBlock() {
        return supportVideoBlock;
    }

    public void setSupportVideoBlock(boolean supportVideoBlock) {
        this.supportVideoBlock = supportVideoBlock;
    }

    public boolean isOpenVideoBlock() {
        return openVideoBlock;
    }

    public void setOpenVideoBlock(boolean openVideoBlock) {
        this.openVideoBlock = openVideoBlock;
    }

    public String getDevOffLineReason() {
        return devOffLineReason;
    }

    public void setDevOffLineReason(String devOffLineReason) {
        this.devOffLineReason = devOffLineReason;
    }

    /**
     * Returns the live list, not a copy, so adding to or removing from it changes this Host
     * directly.
     */
    public List<Channel> getChannels() {
        return channels;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here; the host links
     * inside the Channels are not updated.
     */
    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }
}
