/*
 * Binds a single-level menu row in the same way as the second-level menu. It sets the text and
 * width, focuses the row of the current setting, and uses bold white text on focus and the item's
 * own color otherwise. Clicks go to the delegate. It has no key callback: it swallows LEFT and
 * RIGHT itself, so horizontal D-pad presses never leave the row. mContext is inherited from
 * BaseQuickAdapter.
 */
package com.pellarel.adapter;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellarel.bean.CWMultiLevelSlideMenuInfo;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.pellarel.R;

import java.util.List;

public class CWSingleLevelSlideMenuAdapter extends BaseQuickAdapter<CWMultiLevelSlideMenuInfo, BaseViewHolder> {

    public interface CWSingleLevelSlideMenuAdapterDelegate{
        void onClickMenuItem(CWMultiLevelSlideMenuInfo menuItem);
    }
    /**
     * Optional; clicks are ignored while it is null.
     */
    private CWSingleLevelSlideMenuAdapterDelegate delegate;

    public void setSingleLevelSlideMenuAdapterDelegate(CWSingleLevelSlideMenuAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public CWSingleLevelSlideMenuAdapter(List<CWMultiLevelSlideMenuInfo> data) {
        super(R.layout.cw_item_single_level_menu,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CWMultiLevelSlideMenuInfo item) {

        TextView secondMenuName = helper.getView(R.id.menu_item_name);
        View vPopBg = helper.getView(R.id.view_pop_bg);
        helper.setText(R.id.menu_item_name,item.getMenuText());

        ConstraintLayout.LayoutParams vLp = (ConstraintLayout.LayoutParams) helper.getView(R.id.view_pop_bg).getLayoutParams();
        // The width is in design units and scaled to the screen, the same value the other
        // slide-menu adapters use.
        vLp.width =  ScreenUtils.designSize2RealWidth(417);
        helper.getView(R.id.view_pop_bg).setLayoutParams(vLp);

        if(item.isCurSet()){
            // Requesting focus during bind moves the cursor to the current setting as soon as its
            // row is laid out.
            vPopBg.requestFocus();
        }
        if(vPopBg.hasFocus()){
            secondMenuName.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            secondMenuName.setTypeface(null, Typeface.BOLD); // 设置字体加粗

        }else {
            if(item.isCurSet()){
                // 0 (none set) selects cw_normal_blue; other values are used as color resource ids.
                secondMenuName.setTextColor(ContextCompat.getColor(mContext,item.getCurSetTextColor() == 0 ? R.color.cw_normal_blue : item.getCurSetTextColor()));
            }else {
                secondMenuName.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            }
            secondMenuName.setTypeface(null, Typeface.NORMAL); // 设置字体非加粗
        }

        vPopBg.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                secondMenuName.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                secondMenuName.setTypeface(null, Typeface.BOLD); // 设置字体加粗
            }else {
                if(item.isCurSet()){
                    // In the focus-loss path, 0 selects cw_normal_blue instead of -1.
                    secondMenuName.setTextColor(ContextCompat.getColor(mContext,item.getCurSetTextColor() == 0 ? R.color.cw_normal_blue : item.getCurSetTextColor()));
                }else {
                    secondMenuName.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                }
                secondMenuName.setTypeface(null, Typeface.NORMAL); // 设置字体非加粗
            }
        });

        helper.getView(R.id.view_pop_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=delegate){
                    delegate.onClickMenuItem(item);
                }
            }
        });
        // 拦截左右方向键
        helper.getView(R.id.view_pop_bg).setOnKeyListener(new View.OnKeyListener() {
           @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
               // Returns true for both key-down and key-up of LEFT and RIGHT, consuming them;
               // every other key goes to default handling.
               return (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
            }
        });
    }
}
