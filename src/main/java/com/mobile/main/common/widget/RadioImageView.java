/*
 * Image view whose height follows its width when the widthRatio and heightRatio attributes are
 * both set; they are read once in the constructor and applied in onMeasure.
 */
package com.mobile.main.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mobile.launchmodule.R;

public class RadioImageView extends AppCompatImageView {
  private float mWidthRatio;
  private float mHeightRatio;

  public RadioImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray taType = context.obtainStyledAttributes(attrs, R.styleable.RadioImageView);
    // -1 is the unset marker, so a ratio explicitly set to -1 also counts as unset.
    mWidthRatio = taType.getFloat(R.styleable.RadioImageView_widthRatio, -1);
    mHeightRatio = taType.getFloat(R.styleable.RadioImageView_heightRatio, -1);
    taType.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // With both ratios set, the height follows the measured width.
    if (mWidthRatio != -1 && mHeightRatio != -1) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      // With ratios 16 and 9 and a width of 1080: 1080 * 9 / 16 = 607.5, rounded to 608. The width
      // is the spec size rather than the width measured by super, and the height spec is ignored.
      height = Math.round(width * mHeightRatio / mWidthRatio);
      setMeasuredDimension(width, height);
    }
  }
}
