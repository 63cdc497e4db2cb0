/*
 * Changes D-pad focus movement in a leanback vertical grid. A left press keeps focus where it is.
 * Up and down presses first try the platform FocusFinder within this view. Every other direction
 * uses the grid's default search.
 */
package com.belrotor.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * 重写 VerticalGridView 的焦点查找：左键保持当前焦点，上下键优先使用 FocusFinder 查找
 */
public class CustomVerticalRecycleView extends VerticalGridView {
    public CustomVerticalRecycleView(Context context) {
        super(context);
    }

    public CustomVerticalRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVerticalRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (direction == View.FOCUS_LEFT) {
            // Returning the focused view itself means a left press never moves focus away from the
            // current item.
            return focused;

        } else if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
            // Searching from this view limits candidates to the grid's descendants; when none is
            // found, the grid's own search takes over.
            View nextFocus = FocusFinder.getInstance().findNextFocus(this, focused, direction);

            BCLLog.d(" focus_find", "direction=" + direction + ",nextFocus=" + nextFocus);
            return nextFocus == null ? super.focusSearch(focused, direction) : nextFocus;
        }

        return super.focusSearch(focused, direction);
    }

}
