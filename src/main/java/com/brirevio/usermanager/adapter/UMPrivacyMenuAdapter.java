/*
 * Binds each UMPrivacyMenuBean to a row of the privacy menu list, showing its name and sizing the
 * row's background view, then wires focus, click and key listeners onto that background view.
 * Focus changes toggle the name view's selected state. Clicks, and Left D-pad or Back key presses,
 * are forwarded to the delegate set through setUMPrivacyMenuAdapterDelegate. The delegate may be
 * absent, in which case those events are dropped.
 */
package com.brirevio.usermanager.adapter;

import android.view.KeyEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.usermodule.R;
import com.brirevio.usermanager.model.UMPrivacyMenuBean;

import java.util.List;

public class UMPrivacyMenuAdapter extends BaseQuickAdapter<UMPrivacyMenuBean, BaseViewHolder> {

    private UMPrivacyMenuAdapterDelegate delegate;

    /**
     * Background width in pixels for every row; zero or negative means the fallback width is used
     * instead.
     */
    private int mViewPopBgWdith;

    /**
     * The width is stored only, and is applied to each row as it is bound.
     */
    public UMPrivacyMenuAdapter(List<UMPrivacyMenuBean> data,  int wdith) {
        super(R.layout.um_item_privacy_menu, data);

        this.mViewPopBgWdith = wdith;
    }

    public void setUMPrivacyMenuAdapterDelegate(UMPrivacyMenuAdapterDelegate d) {
        this.delegate = d;
    }

    @Override
    protected void convert(BaseViewHolder holder, UMPrivacyMenuBean item) {
        holder.setText(R.id.menu_item_name, item.getName());

        // The cast requires the background view's parent in the row layout to be a
        // ConstraintLayout.
        ConstraintLayout.LayoutParams pLayoutParams1 = (ConstraintLayout.LayoutParams) holder.getView(R.id.view_pop_bg).getLayoutParams();
        if (mViewPopBgWdith > 0) {
            pLayoutParams1.width = mViewPopBgWdith;
        } else {
            // With no positive width given, the width comes from ScreenUtils converting the fixed
            // design value 323.
            pLayoutParams1.width = ScreenUtils.designSize2RealWidth(323);
        }
        holder.getView(R.id.view_pop_bg).setLayoutParams(pLayoutParams1);

        // Listeners are set again on every bind, because rows are recycled and each closure must
        // capture the item now shown.
        holder.getView(R.id.view_pop_bg).setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                holder.getView(R.id.menu_item_name).setSelected(true);
            } else {
                holder.getView(R.id.menu_item_name).setSelected(false);
            }
        });
        holder.getView(R.id.view_pop_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickMenuItem(item);
                }
            }
        });

        holder.getView(R.id.view_pop_bg).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Left D-pad and Back are consumed on both key down and key up, even with no
                // delegate, so they never reach default handling. The delegate is told only on
                // ACTION_DOWN, so one press gives one callback.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_BACK) {
                    if (delegate != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                        delegate.onKeyListener(keyCode);
                    }
                    return true;
                }
                // Any other key returns false so normal focus movement still works.
                return false;
            }
        });
    }


    /**
     * Callbacks the host registers to receive the row's key codes and clicked beans.
     */
    public interface UMPrivacyMenuAdapterDelegate  {
        void onKeyListener(int keyCode);
        void onClickMenuItem(UMPrivacyMenuBean bean);
    }
}
