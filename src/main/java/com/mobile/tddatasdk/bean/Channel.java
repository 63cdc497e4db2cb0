/*
 * 通道实体: one video channel of a Host (iNum counts from 0), as stored by TDDataSDK's local
 * database. Travels in intents, so it is Serializable.
 */
package com.mobile.tddatasdk.bean;

import java.io.Serializable;

/**
 * Cloneable lets clone rely on Object.clone. Because it is Serializable, writing a Channel also
 * writes its Host and, through that Host, the host's whole channel list.
 */
public class Channel implements Serializable, Cloneable {

    /**
     * Fixed at 1, so saved data still reads back after fields are added, with the new fields at
     * their defaults; renaming a field or changing its type can still break old data.
     */
    private static final long serialVersionUID = 1L;

    private String strId;
    private String hostId;
    private String strCaption;
    /**
     * iNum is the channel's number on its host, and index is a separate field; nothing here keeps
     * the two equal.
     */
    private int iNum;
    private int index;
    private int status;
    private String strThumbnailPath;
    private int storageType;
    private boolean supportFishEye;
    private boolean select;
    /**
     * Points back to the owning Host, whose channel list can hold this Channel. Java serialization
     * writes that cycle once and restores the shared references.
     */
    private Host host;
    private AuMShareAuth auMShareAuth;
    private int rmtHardplayAuth;
    private int subStatus;
    private boolean gettingShareAuth;
    private boolean play;
    private int streamConnectType;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public int getiNum() {
        return iNum;
    }

    public void setiNum(int iNum) {
        this.iNum = iNum;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStrThumbnailPath() {
        return strThumbnailPath;
    }

    public void setStrThumbnailPath(String strThumbnailPath) {
        this.strThumbnailPath = strThumbnailPath;
    }

    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public boolean isSupportFishEye() {
        return supportFishEye;
    }

    public void setSupportFishEye(boolean supportFishEye) {
        this.supportFishEye = supportFishEye;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public AuMShareAuth getAuMShareAuth() {
        return auMShareAuth;
    }

    public void setAuMShareAuth(AuMShareAuth auMShareAuth) {
        this.auMShareAuth = auMShareAuth;
    }

    public int getRmtHardplayAuth() {
        return rmtHardplayAuth;
    }

    public void setRmtHardplayAuth(int rmtHardplayAuth) {
        this.rmtHardplayAuth = rmtHardplayAuth;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    public boolean isGettingShareAuth() {
        return gettingShareAuth;
    }

    public void setGettingShareAuth(boolean gettingShareAuth) {
        this.gettingShareAuth = gettingShareAuth;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public int getStreamConnectType() {
        return streamConnectType;
    }

    public void setStreamConnectType(int streamConnectType) {
        this.streamConnectType = streamConnectType;
    }

    /**
     * 浅拷贝 (the Host link and share auth are shared with the original)
     */
    @Override
    public Channel clone() {
        // super.clone copies every field as is: ints and booleans become independent, while host,
        // auMShareAuth and the strings are shared. Setting a field on the copy leaves the original
        // alone, but a change made inside the shared Host is seen by both.
        try {
            return (Channel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached, because the class implements Cloneable; wrapping the exception in
            // AssertionError avoids a checked throws clause on clone.
            throw new AssertionError(e);
        }
    }
}
