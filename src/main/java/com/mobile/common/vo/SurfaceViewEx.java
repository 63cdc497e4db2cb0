package com.mobile.common.vo;

import android.view.SurfaceView;

import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;

/**
 * A play window as the SDK keeps it: the SurfaceView a stream renders into, its renderer, the
 * decoder type of that stream, and the zoomed render area (x, y, width, height) that the panel
 * moves while the picture is zoomed.
 */
public class SurfaceViewEx {
    private final SurfaceView surfaceView;
    private final SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL;
    private final int decodeType;
    private boolean openZoom = false;
    private int x;
    private int y;
    private int width;
    private int height;

    public SurfaceViewEx(SurfaceView surfaceView, SW_VideoPlayerByOpenGL renderer, int decodeType) {
        this.surfaceView = surfaceView;
        this.sw_videoPlayerByOpenGL = renderer;
        this.decodeType = decodeType;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public SW_VideoPlayerByOpenGL getSw_videoPlayerByOpenGL() {
        return sw_videoPlayerByOpenGL;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public boolean isOpenZoom() {
        return openZoom;
    }

    public void setOpenZoom(boolean openZoom) {
        this.openZoom = openZoom;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
