/*
 * Stand-in for the LinkVisual SDK's zoomable video view (the SDK is not served): a TextureView
 * that knows its zoom scale, taken from the transform set on it; zoomOut drops any zoom.
 */
package com.aliyun.iotx.linkvisual.media.video.views;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;

public class ZoomableTextureView extends TextureView {
    private float scale = 1f;

    public ZoomableTextureView(Context context) {
        super(context);
    }

    @Override
    public void setTransform(Matrix transform) {
        super.setTransform(transform);
        if (transform == null) {
            scale = 1f;
        } else {
            float[] values = new float[9];
            transform.getValues(values);
            scale = values[Matrix.MSCALE_X];
        }
    }

    public void zoomOut(boolean animate) {
        setTransform(null);
        invalidate();
    }

    public float getScale() {
        return scale;
    }
}
