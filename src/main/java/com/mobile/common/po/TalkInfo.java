/*
 * Plain parameter holder for a talk session: capture and play switches, audio format fields,
 * connection type and separate stream and talk endpoints.
 */
package com.mobile.common.po;

/**
 * 对讲参数 (passed to BusinessController.sdkStartTalkByType)
 */
public class TalkInfo {
    public int factory_index;
    public int m_blCapture;
    public int m_blPlay;
    public int one_hole_enable;
    public int bit_per_sample;
    public int channels;
    public int samples_per_sec;
    public int audio_encode;
    //连接方式: 1 直连, 2 中转
    public int conn_type;
    public String endpoint_stream;
    public String endpoint_talk;
}
