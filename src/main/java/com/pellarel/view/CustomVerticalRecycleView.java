/*
 * A vertical leanback grid with its own focus search. Left is blocked by returning the current
 * view, and up/down first try FocusFinder inside this grid, then fall back to the grid's default
 * search. Other directions use the default search.
 */
package com.pellarel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.dranonix.bclloglibrary.core.BCLLog;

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
            //向左方向的焦点被拦截，焦点保持在当前元素
            return focused;
        } else if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
            //调用系统方法在上下方向搜索具有focus属性的元素
            View nextFocus = FocusFinder.getInstance().findNextFocus(this, focused, direction);
            // Logs each up/down search result, including null when nothing was found.
            BCLLog.d(" focus_find", "direction=" + direction + ",nextFocus=" + nextFocus);
            // When nothing within this view can take focus, the default search decides, which may
            // move focus outside the grid.
            if (nextFocus == null) {
                return super.focusSearch(focused, direction);
            } else {
                return nextFocus;
            }

        }
        return super.focusSearch(focused, direction);
    }


}
