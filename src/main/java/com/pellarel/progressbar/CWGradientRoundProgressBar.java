/*
 * Draws a ring arc with a red-to-blue sweep gradient, starting at the top (-90 degrees) and
 * spanning sweepAngle degrees. onBoundsChange fits the arc rectangle inside the bounds and
 * recentres the gradient on it; setProgress turns a fraction into an angle and asks for a redraw.
 * Bounds must be set before drawing, because rectF is only created in onBoundsChange.
 */
package com.pellarel.progressbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

public class CWGradientRoundProgressBar extends Drawable {

  // 定义渐变色的起始和结束颜色
  private int startColor = Color.RED;
  private int endColor = Color.BLUE;

  // 定义圆环的参数：线条宽度、画笔、进度和绘制区域
  private float strokeWidth = 20;
  private Paint paint;
  /**
   * Until setProgress is called the ring shows three quarters.
   */
  private float sweepAngle = 270;
  private RectF rectF;
  private float startAngle = -90;

  // 构造函数，初始化画笔
  public CWGradientRoundProgressBar() {
    paint = new Paint();
    paint.setAntiAlias(true); // 设置抗锯齿
    paint.setStyle(Paint.Style.STROKE); // 设置绘制样式为空心
    paint.setStrokeWidth(strokeWidth); // 设置线条宽度
    paint.setShader(new SweepGradient(0, 0, startColor, endColor)); // 设置渐变色
  }

  // 当绘制区域改变时调用，重新计算绘制区域
  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // Insets by half the stroke on each side because the stroke is centred on the path: with width
    // 20, bounds of 0..200 give an oval of 10..190, so the stroke just reaches the edges.
    rectF =
        new RectF(
            bounds.left + strokeWidth / 2, // left
            bounds.top + strokeWidth / 2, // top
            bounds.right - strokeWidth / 2, // right
            bounds.bottom - strokeWidth / 2); // bottom
    // Rebuilt so the gradient sweeps around the ring's centre instead of the origin used in the
    // constructor.
    paint.setShader(new SweepGradient(rectF.centerX(), rectF.centerY(), startColor, endColor)); // 设置渐变色
  }

  // 绘制圆环
  @Override
  public void draw(Canvas canvas) {
    // 画圆弧，由开始角和扫过的角度决定
    canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
  }

  // 设置透明度
  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  // 设置颜色过滤器
  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  // 获取绘制的透明度
  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  // 设置进度
  public void setProgress(float progress) {
    // Progress is a fraction, not a percentage, and is not clamped: 0.25 gives 90 degrees and 1 a
    // full circle.
    sweepAngle = 360 * progress;
    invalidateSelf();
  }
}
