/*
 * Stand-in for the LinkVisual SDK's decoded frame (the SDK is not served): width, height and the
 * I420 pixels in a direct buffer positioned at 0.
 */
package com.aliyun.iotx.linkvisual.media.video.beans;

import java.nio.ByteBuffer;

public class Yuv420pFrame {
    public final int width;
    public final int height;
    private final ByteBuffer directBuffer;

    public Yuv420pFrame(int width, int height, ByteBuffer directBuffer) {
        this.width = width;
        this.height = height;
        this.directBuffer = directBuffer;
    }

    public ByteBuffer getDirectBuffer() {
        return directBuffer;
    }
}
