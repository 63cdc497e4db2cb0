/*
 * Plain parameter holder for playing back device recordings, filled field by field by the caller.
 * The time window appears twice, as Client_DVR_TIME values and as second counts.
 */
package com.mobile.common.po;

import com.mobile.basesdk.bean.Client_DVR_TIME;

/**
 * 录像回放参数 (passed to BusinessController.sdkHardplayStartEx2)
 */
public class HardPlayInfo {
    public int factory_index;
    public String filename;
    //通道号, 从0开始
    public int m_iChannel;
    public int m_iDecodeType;
    /**
     * Start and stop as calendar fields; start_time and end_time below carry the same kind of
     * range as plain seconds.
     */
    public Client_DVR_TIME m_iStarttime;
    public Client_DVR_TIME m_iStoptime;
    //回放方式: 1 按时间
    public int m_iType;
    public int m_iAlarmType;
    public int m_iVideoQuality;
    public int m_iRetransmit;
    public int m_iStreamType;
    public int one_hole_enable;
    public int no_skip_i_frame;
    public String deviceId;
    public int buffered_frame_count;
    //连接方式: 1 直连, 2 中转
    public int conn_type;
    public String decrypt_pwd;
    public String endpoint;
    //秒
    public long start_time;
    public long end_time;
    public long seek_time;
}
