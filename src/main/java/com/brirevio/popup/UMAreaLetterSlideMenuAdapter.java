/*
 * Adapter for the letter rows of UMAreaLetterSlideMenu, turning clicks and remote-control keys
 * into delegate calls. It tracks the currently selected letter and gives focus to that letter's
 * row whenever rows are bound. Clicks and Enter pass through a time guard, which the owning popup
 * sets on show and clears to 0 on dismiss.
 */
package com.brirevio.popup;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.usermodule.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class UMAreaLetterSlideMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private AreaSlideMenuDelegate delegate;
    /**
     * The row whose letter equals this value asks for focus on every bind, so "A" is focused by
     * default.
     */
    private String currentSelectedLetter = "A";
    /**
     * Milliseconds from System.currentTimeMillis, stored as a double; 0 means the popup is hidden.
     */
    private double letterShowTime;

    public UMAreaLetterSlideMenuAdapter(List<String> data) {
        super(R.layout.um_item_area_letter, data);
    }

    public void setAreaSlideMenuDelegate(AreaSlideMenuDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Runs for each bound row, including recycled views, so the background and listeners are reset
     * every time.
     */
    @Override
    protected void convert(BaseViewHolder holder, final String letter) {
        //注：请在该方法中初始化UI状态
        final TextView itemName = holder.getView(R.id.menu_item_name);
        if (!TextUtils.isEmpty(letter)) {
            holder.setText(R.id.menu_item_name, letter);
        }
        // Resets the highlight that setSelectedFavoriteBg may have left on a recycled view.
        itemName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cw_item_state_bg));
        if (TextUtils.equals(currentSelectedLetter, letter)) {
            itemName.requestFocus();
        }
        itemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem(itemName, letter);
            }
        });
        itemName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Up and Down return false so the system still moves focus. Every other key,
                // including ones not listed, is consumed.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (delegate != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                            delegate.onClickKeyLeft();
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // The letter of the row being left is recorded before focus moves on.
                        currentSelectedLetter = letter;
                        return false;
                    // Right opens the area popup for this letter and marks the row, just like a
                    // click but without the time guard.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        currentSelectedLetter = letter;
                        if (delegate != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                            delegate.onClickKeyRight(currentSelectedLetter);
                        }
                        setSelectedFavoriteBg(itemName, letter);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        return onClickItem(itemName, letter);
                    case KeyEvent.KEYCODE_BACK:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            delegate.onClickKeyBack();
                        }
                        return true;
                }
                return true;
            }
        });
    }

    /**
     * Always returns true, so the key counts as handled. For example, if the menu is shown at 1000
     * ms, a click at 1200 ms is ignored (200 < 300). A click at 1400 ms is accepted and moves the
     * guard to 1400, so the next click is accepted only from 1700 ms on.
     */
    private boolean onClickItem(final TextView itemName, final String letter) {
        long cuurrent = System.currentTimeMillis();
        if (letterShowTime == 0 || cuurrent - letterShowTime < 300) {
            return true;
        } else {
            letterShowTime = System.currentTimeMillis();
        }
        currentSelectedLetter = letter;
        if (delegate != null) {
            delegate.onClickMenuItem(currentSelectedLetter);
        }
        setSelectedFavoriteBg(itemName, currentSelectedLetter);
        return true;
    }

    /**
     * Sets the background at alpha 30 of 255, and only when val equals the selected letter. The
     * callers here set the selected letter first, so for them the match always holds.
     */
    public void setSelectedFavoriteBg(TextView itemName, String val) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (itemName == null) {
            BCLLog.e("itemName == null");
            return;
        }
        if (TextUtils.equals(currentSelectedLetter, val)) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.cw_gradient_lostfocus_bg);
            if (drawable != null) {
                drawable.setAlpha(30);
                itemName.setBackground(drawable);
            }
        }
    }

    /**
     * Only stores the letter; focus moves on the next bind of that row.
     */
    public void setCurrentLetter(String currentLetter) {
        currentSelectedLetter = currentLetter;
    }

    public interface AreaSlideMenuDelegate {
        /**
         * 点击字母按钮事件
         * @param letter
         */
        void onClickMenuItem(String letter);

        void onClickKeyLeft();

        void onClickKeyRight(String letter);

        void onClickKeyBack();
    }

    /**
     * The owning popup sets this to the current time on show and to 0 on dismiss.
     */
    public void setLastShowTime(long time) {
        letterShowTime = time;
    }
}
