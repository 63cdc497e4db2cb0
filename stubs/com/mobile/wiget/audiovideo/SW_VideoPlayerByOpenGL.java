/*
 * Stand-in for: the native OpenGL video renderer of the device SDK, which cannot be had here. It
 * draws the frames of one stream into its SurfaceView: every frame is one plain colour (the
 * simulated recorders send no picture). The render area follows updateSurfaceChange while the
 * panel zooms. When the surface has no buffer to draw into (no real window, as on the JVM), the
 * colour is shown as the view's background instead.
 */
package com.mobile.wiget.audiovideo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SW_VideoPlayerByOpenGL {
    /** The largest texture side the renderer draws (GL_MAX_TEXTURE_SIZE of the target GPUs). */
    private static final int OPENGL_MAX_SIZE = 4096;

    private final SurfaceView surfaceView;
    private final int colour;
    private final Paint paint = new Paint();
    private int frameCount;
    // zoomed render area inside the surface; width 0 means the whole surface
    private int areaX;
    private int areaY;
    private int areaWidth;
    private int areaHeight;

    public SW_VideoPlayerByOpenGL(SurfaceView surfaceView, int colour) {
        this.surfaceView = surfaceView;
        this.colour = colour;
        paint.setColor(colour);
    }

    /** Draws the next frame. */
    public void renderFrame() {
        frameCount++;
        draw();
    }

    public int getOpenGLMaxSize() {
        return OPENGL_MAX_SIZE;
    }

    /** The picture is drawn at width x height, offset by (x, y) inside the surface. */
    public void updateSurfaceChange(int width, int height, int x, int y) {
        areaWidth = Math.min(width, OPENGL_MAX_SIZE);
        areaHeight = Math.min(height, OPENGL_MAX_SIZE);
        areaX = x;
        areaY = y;
        if (frameCount > 0) {
            draw();
        }
    }

    private void draw() {
        final SurfaceHolder holder = surfaceView.getHolder();
        Canvas canvas = holder == null ? null : holder.lockCanvas();
        if (canvas == null) {
            surfaceView.post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.setBackgroundColor(colour);
                }
            });
            return;
        }
        try {
            if (areaWidth > 0 && areaHeight > 0) {
                canvas.drawColor(0xFF000000);
                canvas.drawRect(new Rect(-areaX, -areaY, -areaX + areaWidth, -areaY + areaHeight), paint);
            } else {
                canvas.drawColor(colour);
            }
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
