package com.mobile.common.po;

/**
 * 实时预览参数 (passed to BusinessController.sdkRealplayStart / sdkStartPicStream)
 */
public class RealPlayInfo {
    public int factory_index;
    //解码方式: 0 硬解, 1 软解
    public int m_iDecode_type;
    //码流: 0 主码流, 1 子码流
    public int m_iStream_type;
    //渲染窗口 (view id), 0 为无窗口
    public int m_lHwnd;
    //通道号, 从0开始
    public int m_iChannel;
    public int m_count;
    public int show_last_frame;
    public int buffered_frame_count;
    //连接方式: 1 直连, 2 中转
    public int conn_type;
    public String endpoint;
}
