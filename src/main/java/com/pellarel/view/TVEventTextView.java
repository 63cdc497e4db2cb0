/*
 * Makes the click listener fire from ENTER or DPAD_CENTER key-down while the view has focus, as
 * well as from normal clicks.
 */
package com.pellarel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.dranonix.bclstring.StringTextView;

public class TVEventTextView extends StringTextView {
    public TVEventTextView(Context context) {
        super(context);
    }

    public TVEventTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVEventTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // This replaces any key listener set earlier, and setOnKeyListener called later will
        // replace this one.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int key, KeyEvent event) {
                if (v.hasFocus() && (key == KeyEvent.KEYCODE_ENTER|| key ==KeyEvent.KEYCODE_DPAD_CENTER)){
                    // Only the first ACTION_DOWN triggers the click, so one press gives one click; the up
                    // event and a null listener return false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (null != l) {
                            if (event.getRepeatCount() == 0) l.onClick(v);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Touch clicks still go through the normal listener.
        super.setOnClickListener(l);
    }
}
