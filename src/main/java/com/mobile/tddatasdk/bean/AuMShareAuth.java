/*
 * 分享授权: the share authorisation a channel of a shared host carries (Channel.setAuMShareAuth):
 * the host, the user it was shared with, the channel, the granted auth type numbers (comma
 * separated, e.g. "2,8") and the share's time settings. Read with gson from the cloud's answer.
 */
package com.mobile.tddatasdk.bean;

import java.io.Serializable;

public class AuMShareAuth implements Serializable {

    private static final long serialVersionUID = 1L;

    private String strHostId;
    private String strUserId;
    private int iChannelNo;
    private String shareAuth;
    private String shareTime;
    private String shareDay;
    private int timeZone;

    public String getStrHostId() {
        return strHostId;
    }

    public void setStrHostId(String strHostId) {
        this.strHostId = strHostId;
    }

    public String getStrUserId() {
        return strUserId;
    }

    public void setStrUserId(String strUserId) {
        this.strUserId = strUserId;
    }

    public int getiChannelNo() {
        return iChannelNo;
    }

    public void setiChannelNo(int iChannelNo) {
        this.iChannelNo = iChannelNo;
    }

    public String getShareAuth() {
        return shareAuth;
    }

    public void setShareAuth(String shareAuth) {
        this.shareAuth = shareAuth;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getShareDay() {
        return shareDay;
    }

    public void setShareDay(String shareDay) {
        this.shareDay = shareDay;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }
}
