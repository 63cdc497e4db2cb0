package com.mobile.basesdk.callback;

/**
 * 外部渲染: a decoded YUV420P frame with the lens-correction parameters of the stream
 * (focal lengths fx, fy and centre cx, cy).
 */
public interface TDExternalRenderListener {
    void onReceiveYuvFrame(float fx, float cx, float fy, float cy, int width, int height, byte[] data);
}
