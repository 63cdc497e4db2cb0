/*
 * Binds a second-level menu row: it shows the item's text, marks the current setting by focusing
 * it or tinting its text, and passes clicks plus LEFT and BACK keys to a delegate. mContext is
 * inherited from BaseQuickAdapter, since this class declares no context of its own. Each bind
 * replaces the focus, key and click listeners, so they always refer to the row's current item.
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

public class CWSecondLevelSlideMenuAdapter extends BaseQuickAdapter<CWMultiLevelSlideMenuInfo, BaseViewHolder> {

    /**
     * onKeyListener receives only the key code, which is KEYCODE_DPAD_LEFT or KEYCODE_BACK.
     */
    public interface CWSecondLevelSlideMenuAdapterDelegate{
        void onClickMenuItem(CWMultiLevelSlideMenuInfo menuItem);
        void onKeyListener(int keyCode);
    }
    private CWSecondLevelSlideMenuAdapterDelegate delegate;

    public void setSecondLevelSlideMenuAdapterDelegate(CWSecondLevelSlideMenuAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public CWSecondLevelSlideMenuAdapter(List<CWMultiLevelSlideMenuInfo> data) {
        super(R.layout.cw_item_second_level_menu,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CWMultiLevelSlideMenuInfo item) {

        TextView secondMenuName = helper.getView(R.id.menu_item_name);
        View vPopBg = helper.getView(R.id.view_pop_bg);

        helper.setText(R.id.menu_item_name,item.getMenuText());

        ConstraintLayout.LayoutParams vLp = (ConstraintLayout.LayoutParams) vPopBg.getLayoutParams();
        vLp.width =  ScreenUtils.designSize2RealWidth(417);
        vPopBg.setLayoutParams(vLp);
        // 当前设置项请求焦点
        if(item.isCurSet()){
            vPopBg.requestFocus();
        }
        // Focus is checked right after the request. If it did not take, a current setting is shown
        // in its own color at normal weight instead of bold white.
        if(vPopBg.hasFocus()){
            secondMenuName.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            secondMenuName.setTypeface(null, Typeface.BOLD); // 设置字体加粗

        }else {
            if(item.isCurSet()){
                // A value of 0 (none set) selects cw_normal_blue; any other value is passed to
                // ContextCompat.getColor as a color resource id.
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
                    // In the focus-loss path, a value of 0 selects cw_normal_blue; any other value
                    // is used as a color resource id.
                    secondMenuName.setTextColor(ContextCompat.getColor(mContext,item.getCurSetTextColor() == 0 ? R.color.cw_normal_blue : item.getCurSetTextColor()));
                }else {
                    secondMenuName.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                }
                secondMenuName.setTypeface(null, Typeface.NORMAL); // 设置字体非加粗
            }
        });

        // LEFT and BACK are consumed only when a delegate is set. Without one they return false
        // and get default handling, so BACK then goes on up the view hierarchy.
        vPopBg.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode){
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if(null != delegate){
                            if(event.getAction() == KeyEvent.ACTION_DOWN) delegate.onKeyListener(keyCode);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        if(null != delegate){
                            if(event.getAction() == KeyEvent.ACTION_DOWN) delegate.onKeyListener(keyCode);
                            return true;
                        }
                        break;
                    default:break;
                }
                return false;
            }
        });


        helper.getView(R.id.view_pop_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Passes the item captured when this row was last bound; clicks do nothing while no
               // delegate is set.
               if(null!=delegate){
                   delegate.onClickMenuItem(item);
               }
            }
        });
    }
}
