/*
 * Carries one recording file as a device lists it: name, type, channel, size, and the start and
 * stop moments, each kept as a date text plus a time text. All fields are public and have setters,
 * but only size and the four time texts have getters, so readers take name, type and channel from
 * the fields.
 */
package com.mobile.basesdk.bean;

/**
 * 设备返回的录像文件 (date and time kept as separate texts)
 */
public class HardPlayFile {
    public String m_strfilename;
    public int m_iType;
    public int m_iChannel;
    /**
     * Size is an int, so it cannot hold a value above Integer.MAX_VALUE.
     */
    public int m_iSize;
    /**
     * The start date and time are separate strings, so a reader that needs one moment must join
     * them itself.
     */
    public String m_strStartDate;
    public String m_strStartTime;
    public String m_strStopDate;
    public String m_strStopTime;

    public void setM_strfilename(String m_strfilename) {
        this.m_strfilename = m_strfilename;
    }

    public void setM_iType(int m_iType) {
        this.m_iType = m_iType;
    }

    public void setM_iChannel(int m_iChannel) {
        this.m_iChannel = m_iChannel;
    }

    public int getM_iSize() {
        return m_iSize;
    }

    public void setM_iSize(int m_iSize) {
        this.m_iSize = m_iSize;
    }

    public String getM_strStartDate() {
        return m_strStartDate;
    }

    public void setM_strStartDate(String m_strStartDate) {
        this.m_strStartDate = m_strStartDate;
    }

    public String getM_strStartTime() {
        return m_strStartTime;
    }

    public void setM_strStartTime(String m_strStartTime) {
        this.m_strStartTime = m_strStartTime;
    }

    public String getM_strStopDate() {
        return m_strStopDate;
    }

    public void setM_strStopDate(String m_strStopDate) {
        this.m_strStopDate = m_strStopDate;
    }

    public String getM_strStopTime() {
        return m_strStopTime;
    }

    public void setM_strStopTime(String m_strStopTime) {
        this.m_strStopTime = m_strStopTime;
    }
}
