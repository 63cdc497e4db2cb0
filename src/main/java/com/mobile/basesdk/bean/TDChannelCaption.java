/*
 * Pairs a channel number with its display name; the number is 0 and the name is null until they
 * are set.
 */
package com.mobile.basesdk.bean;

/**
 * 通道名称
 */
public class TDChannelCaption {
    private int channelNo;
    private String channelCaption;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getChannelCaption() {
        return channelCaption;
    }

    public void setChannelCaption(String channelCaption) {
        this.channelCaption = channelCaption;
    }
}
