/*
 * Adapter for country rows, showing each area name and turning clicks and keys into delegate
 * calls. A focused name scrolls as a marquee, and an unfocused one is cut with an ellipsis. The
 * row last left by Up or Down is kept so focus can be restored after scrolling. Clicks use the
 * same 300 ms time guard as the letter adapter, driven by setLastShowTime.
 */
package com.brirevio.popup;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.usermodule.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class UMAreaSlideMenuAdapter extends BaseQuickAdapter<CountryInfoBean, BaseViewHolder> {
    private AreaSlideMenuDelegate delegate;
    /**
     * Row that last received Up or Down; notifyRequestFocus gives it focus again.
     */
    private TextView areaNameView;
    /**
     * Milliseconds from System.currentTimeMillis; 0 means the popup is hidden and clicks are
     * ignored.
     */
    private double lastShowTime;

    public UMAreaSlideMenuAdapter(List<CountryInfoBean> data) {
        super(R.layout.um_item_area, data);
    }

    public void setAreaSlideMenuDelegate(AreaSlideMenuDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void convert(BaseViewHolder holder, CountryInfoBean item) {
        CountryInfoBean bean = item;
        // A null bean leaves the row without text or listeners.
        if (bean == null) {
            BCLLog.e("item is null");
            return;
        }
        //注：请在该方法中初始化UI状态
        final TextView areaName = holder.getView(R.id.menu_item_name);
        areaName.setText(bean.getAreaName());
        // A marquee runs only on a single-line, selected TextView; -1 repeats it without end. On
        // losing focus the text is cut with an ellipsis instead.
        areaName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    areaName.setSingleLine(true);
                    areaName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    areaName.setMarqueeRepeatLimit(-1);
                    areaName.setSelected(true);
                } else {
                    areaName.setEllipsize(TextUtils.TruncateAt.END);
                }
            }

        });
        areaName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem(bean);
            }
        });
        areaName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Up and Down return false so focus still moves. Right has no case, so it falls to
                // the final return and is consumed with no effect.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            delegate.onClickKeyLeft();
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        areaNameView = areaName;
                        return false;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        return onClickItem(bean);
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
     * Uses the same guard as the letter adapter: clicks are ignored while the time is 0 or within
     * 300 ms of the last stamp, and an accepted click moves the stamp forward.
     */
    private boolean onClickItem(CountryInfoBean bean) {
        long cuurrent = System.currentTimeMillis();
        if (lastShowTime == 0 || cuurrent - lastShowTime < 300) {
            return true;
        } else {
            lastShowTime = System.currentTimeMillis();
        }
        if (delegate != null) {
            delegate.onClickMenuItem(bean);
        }
        return true;
    }

    public interface AreaSlideMenuDelegate {
        void onClickMenuItem(CountryInfoBean bean);

        void onClickKeyLeft();

        void onClickKeyBack();
    }

    public void setLastShowTime(long time) {
        lastShowTime = time;
    }

    /**
     * Does nothing until some row has seen Up or Down.
     */
    public void notifyRequestFocus() {
        if (areaNameView != null) {
            areaNameView.requestFocus();
        }
    }
}
