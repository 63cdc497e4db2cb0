/*
 * A FrameLayout that draws itself as a black fill with a 1dp border. The border uses focusColor
 * only when both drawFocus and isFocus are set, and uses the theme's normal color otherwise.
 * setNotShowRect swaps focusColor for a translucent color, and curIndex is only stored for
 * callers.
 */
package com.pellarel.videoscreen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.pellarel.R;

public class VideoSufaceView extends FrameLayout {

    private Boolean mDrawFocus = false;


    public VideoSufaceView (Context context) {
        super(context);
        initPaint();
        // A FrameLayout skips onDraw unless this is cleared, and then neither the fill nor the
        // border would appear.
        setWillNotDraw(false);
    }

    public VideoSufaceView (Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        setWillNotDraw(false);
    }

    public VideoSufaceView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
        setWillNotDraw(false);
    }

    private Paint mPaint = null;
    public Boolean getDrawFocus()
    {
        return mDrawFocus;
    }

    public void setDrawFocus(Boolean drawFocus)
    {
        this.mDrawFocus = drawFocus;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void setIsFocus(boolean isFocus)
    {
        mIsFocus  = isFocus;
    }
    public boolean getIsFocus(){return mIsFocus;}
    private boolean mIsFocus;
    private int curIndex = 0;
    /**
     * Field initializers run after super() returns and before the rest of the constructor body, so
     * getContext() is already available here.
     */
    private int focusColor = ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color);

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public int getPaintStrokeWidth() {
        return  SizeUtils.dp2px(1);
    }


    private void initPaint(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // This gray is overwritten on every onDraw, so only the stroke style and width set here
        // last.
        mPaint.setColor(getResources().getColor(R.color.gray));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getPaintStrokeWidth());
    }

    //不显示焦点框，焦点框颜色=透明色
    public void setNotShowRect(){
        // This changes only the border of a focused view that has focus drawing on; the unfocused
        // color is untouched.
        focusColor = getResources().getColor(R.color.translucent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        // The rect is inset by 1px so the stroke, which is centered on the edge, stays inside the
        // view.
        rect.left = 1;
        rect.top = 1;
        rect.right = getWidth() - 1;
        rect.bottom = getHeight() - 1;
        mPaint.setStyle(Paint.Style.STROKE); // 空心矩形

        // The black fill covers any background drawn earlier, and the children are drawn over it
        // afterwards.
        canvas.drawColor(Color.parseColor("#000000"));
        if(mDrawFocus)
        {
            if(mIsFocus)
            {
                mPaint.setColor(focusColor);
            }
            else {
                mPaint.setColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalDeepLightColor));
            }
        }
        else {
            mPaint.setColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalDeepLightColor));
        }
        canvas.drawRect(rect, mPaint);
    }




}
