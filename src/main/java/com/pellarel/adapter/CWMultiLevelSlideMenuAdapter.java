/*
 * Binds one row of a slide-out menu list: it sets the switch, arrow and divider icons from the
 * item's menu type and function, and wires focus, key and click handling on the row's background
 * view. Two positions shared by all rows, currentExpandPosition and currentHasFocusPosition,
 * decide which row asks for focus when rows are rebound. The focus listener updates
 * currentHasFocusPosition as the user moves. RIGHT key-downs and clicks go to the delegate with
 * the item and its adapter position, and LEFT presses are always consumed.
 */
package com.pellarel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellarel.bean.CWMultiLevelSlideMenuInfo;
import com.mobile.commonlibrary.common.enmu.SlideMenuFunctionEnum;
import com.mobile.commonlibrary.common.enmu.SlideMenuTypeEnum;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.pellarel.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class CWMultiLevelSlideMenuAdapter extends BaseQuickAdapter<CWMultiLevelSlideMenuInfo, BaseViewHolder> {

    /**
     * Host callbacks: onClickMenuItem runs on a click, and onKeyListener runs on a RIGHT key-down.
     * Each receives the item and its adapter position at that moment.
     */
    public interface CWMultiLevelSlideMenuAdapterDelegate{
        void onClickMenuItem(CWMultiLevelSlideMenuInfo menuItem,int currentPostion);
        void onKeyListener(int keyCode,CWMultiLevelSlideMenuInfo menuItem,int currentPostion);
    }

    private Context mContext;
    /**
     * This value is only stored here and is read in convert. Rows already on screen keep their
     * state until they are rebound.
     */
    private int currentExpandPosition = 0;//列表当前展开的item

    //最近获得焦点的item位置
    private int currentHasFocusPosition = 0;
    private CWMultiLevelSlideMenuAdapterDelegate multiLevelSlideMenuAdapterDelegate;

    public void setMultiLevelSlideMenuAdapterDelegate(CWMultiLevelSlideMenuAdapterDelegate multiLevelSlideMenuAdapterDelegate) {
        this.multiLevelSlideMenuAdapterDelegate = multiLevelSlideMenuAdapterDelegate;
    }

    public void setCurrentExpandPosition(int currentExpandPosition){
        this.currentExpandPosition = currentExpandPosition;
    }

    public int getCurrentHasFocusPosition() {
        return currentHasFocusPosition;
    }

    public void setCurrentHasFocusPosition(int currentHasFocusPosition) {
        this.currentHasFocusPosition = currentHasFocusPosition;
    }

    /**
     * The context is kept in its own field and used for the colors and drawables in convert.
     */
    public CWMultiLevelSlideMenuAdapter(Context context,List<CWMultiLevelSlideMenuInfo> data) {
        super(R.layout.cw_item_multi_level_menu,data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CWMultiLevelSlideMenuInfo item) {

        // A null item or a missing layout returns early, which leaves a recycled row showing
        // whatever it was last bound to.
        if(null == item){
            BCLLog.e("item is null");
            return;
        }
        ConstraintLayout layout = helper.itemView.findViewById(R.id.layout_item);
        if(null == layout){
            BCLLog.e("layout is null");
            return;
        }
        ImageView iv_switch = helper.getView(R.id.menu_item_switch);//开关按钮
        ImageView ivArrow = helper.getView(R.id.menu_item_arrow);//右箭头或者上下箭头
        ImageView ivDivider = helper.getView(R.id.iv_divider);//分割线
        TextView menuName = helper.getView(R.id.menu_item_name);

        helper.setText(R.id.menu_item_name,item.getMenuText());
        // A value of 0 means no icon was given, so the arrow keeps the image it already had.
        if(0 != item.getHaveChildMenuIcon()){
            ivArrow.setImageResource(item.getHaveChildMenuIcon());
        }

        // Switch rows show only the toggle, text rows show neither icon, and every other type
        // shows the arrow.
        if(item.getMenuType() == SlideMenuTypeEnum.MENU_TYEP_SWITCH.getValue()){
            iv_switch.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.GONE);
        }else if(item.getMenuType() == SlideMenuTypeEnum.MENU_TYPE_TEXT.getValue()){
            iv_switch.setVisibility(View.GONE);
            ivArrow.setVisibility(View.GONE);
        }else {
            ivArrow.setVisibility(View.VISIBLE);
            iv_switch.setVisibility(View.GONE);
        }

        if(item.getMenuFunction() ==SlideMenuFunctionEnum.MENU_FUNCTION_REAL_PLAY.getValue()){
            ivDivider.setVisibility(View.VISIBLE);
        }else {
            ivDivider.setVisibility(View.GONE);
        }

        // Shows the stored state. The click handler flips both this image and the stored flag.
        iv_switch.setImageResource(item.isOpen() ? R.drawable.cw_switch_open : R.drawable.cw_switch_close);

        ConstraintLayout.LayoutParams vLp = (ConstraintLayout.LayoutParams) helper.getView(R.id.view_pop_bg).getLayoutParams();
        // The width is given in design units and scaled to real pixels by
        // ScreenUtils.designSize2RealWidth.
        vLp.width =  ScreenUtils.designSize2RealWidth(417);
        helper.getView(R.id.view_pop_bg).setLayoutParams(vLp);

        // Both branches focus the row at currentHasFocusPosition, because in the first branch the
        // two positions are equal. With expand 2 and focus 2, row 2 requests focus; with expand 2
        // and focus 4, row 4 does.
        if(currentExpandPosition==currentHasFocusPosition){
            if(currentExpandPosition==helper.getAdapterPosition()){//若限定焦点position等于当前选中position则请求焦点
                helper.getView(R.id.view_pop_bg).requestFocus();
                helper.getView(R.id.view_pop_bg).setAlpha(1f);
                helper.getView(R.id.view_pop_bg).setBackground(ContextCompat.getDrawable(mContext, R.drawable.cw_video_item_state_bg));
            }
        }else {
            if(currentHasFocusPosition == helper.getAdapterPosition()){
                helper.getView(R.id.view_pop_bg).requestFocus();
                helper.getView(R.id.view_pop_bg).setAlpha(1f);
                helper.getView(R.id.view_pop_bg).setBackground(ContextCompat.getDrawable(mContext, R.drawable.cw_video_item_state_bg));
            }
        }


        // This depends on the requestFocus above having succeeded. Any row that did not get focus
        // is drawn with normal weight.
        if(helper.getView(R.id.view_pop_bg).hasFocus()){
            menuName.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            menuName.setTypeface(null, Typeface.BOLD); // 设置字体加粗
        }else {
                menuName.setTextColor(ContextCompat.getColor(mContext,R.color.white));

            menuName.setTypeface(null, Typeface.NORMAL);//非加粗
        }

        // Set again on every bind and capturing this item and holder, so a recycled row always
        // reports its newest binding. Gaining focus makes the text bold and selected and records
        // the row's position. Either way, the background returns to full alpha.
        helper.getView(R.id.view_pop_bg).setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                menuName.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                menuName.setTypeface(null, Typeface.BOLD); // 设置字体加粗
                menuName.setSelected(true);
                currentHasFocusPosition = helper.getAdapterPosition();
            }else {
                if(item.isCurSet()){
                    // A getCurSetTextColor() of 0 falls back to cw_normal_blue; any other value is
                    // used as a color resource id.
                    menuName.setTextColor(ContextCompat.getColor(mContext,item.getCurSetTextColor() == 0 ? R.color.cw_normal_blue : item.getCurSetTextColor()));
                }else {
                    menuName.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                }
                menuName.setTypeface(null, Typeface.NORMAL); // 设置字体非加粗
                menuName.setSelected(false);
            }
            helper.getView(R.id.view_pop_bg).setAlpha(1f);
            helper.getView(R.id.view_pop_bg).setBackground(ContextCompat.getDrawable(mContext, R.drawable.cw_video_item_state_bg));
        });

        // Only LEFT and RIGHT are handled. Every other key returns false, so normal focus movement
        // and click dispatch still run.
        helper.getView(R.id.view_pop_bg).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        BCLLog.e("CWMultiLevelSlideMenu  user KEYCODE_DPAD_LEFT");
                        // Consumed on both key-down and key-up, so a LEFT press never moves focus
                        // out of this list.
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            BCLLog.e("TAG", "=====setOnKeyListener=====" + item.getMenuText());
                            // Switch rows swallow RIGHT without telling the delegate, so they
                            // toggle only by click.
                            if(item.getMenuType() == SlideMenuTypeEnum.MENU_TYEP_SWITCH.getValue()){
                                BCLLog.e("CWMultiLevelSlideMenu  user KEYCODE_DPAD_RIGHT"+"  menuType is MENU_TYEP_SWITCH");
                                return true;
                            }else if(item.getMenuType() == SlideMenuTypeEnum.MENU_TYPE_HAVE_CHILDREN.getValue()
                            ||item.getMenuType() == SlideMenuTypeEnum.MENU_TYPE_HAVE_POP.getValue()){
                                // Dims the row to 0.3 alpha to mark the entry whose submenu or
                                // pop-up is opening. The focus listener restores alpha 1 on the
                                // next focus change.
                                helper.getView(R.id.view_pop_bg).setAlpha(0.3f);// 设置透明度 0.0f 表示完全透明，1.0f 表示完全不透明
                            }

                            // Without a delegate, the key-down falls through to return false and
                            // default handling.
                            if(null != multiLevelSlideMenuAdapterDelegate){
                                multiLevelSlideMenuAdapterDelegate.onKeyListener(keyCode,item, helper.getAdapterPosition());
                                return true;
                            }
                        } else
                        {
                            //TODO 暂时不根据此处事件做处理
                            BCLLog.e("TAG", "=====setOnKeyListener=====keyCode——KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_UP");


                        }
                        break;
                    default:
                        break;

                }
                BCLLog.e("TAG", "=====setOnKeyListener=====default");
                return false;
            }
        });

        helper.getView(R.id.view_pop_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Repeated clicks that AppUtils.isContinuousClick() reports are dropped before any
                // state changes.
                if(AppUtils.isContinuousClick()){
                    return;
                }
                if(item.getMenuType() == SlideMenuTypeEnum.MENU_TYEP_SWITCH.getValue()){
                    // The image is chosen from the pre-toggle state, so it flips at once, before
                    // notifyItemChanged rebinds the row.
                    iv_switch.setImageResource(item.isOpen() ? R.drawable.cw_switch_close : R.drawable.cw_switch_open);

                    int clickPosition = helper.getAdapterPosition();

                    // 防止子View被回收无法获得它的位置
                    if (clickPosition != RecyclerView.NO_POSITION && clickPosition < getData().size()) {
                        // Flips the stored flag on the entry at the current position, then rebinds
                        // that row so the image follows the data.
                        CWMultiLevelSlideMenuInfo deepSleepInfo = getData().get(clickPosition);
                        deepSleepInfo.setOpen(!deepSleepInfo.isOpen());
                        notifyItemChanged(clickPosition);
                    }
                }

                if(item.getMenuType() == SlideMenuTypeEnum.MENU_TYPE_HAVE_CHILDREN.getValue()
                        || item.getMenuType() == SlideMenuTypeEnum.MENU_TYPE_HAVE_POP.getValue()){
                    helper.getView(R.id.view_pop_bg).setAlpha(0.3f);// 设置透明度 0.0f 表示完全透明，1.0f 表示完全不透明
                }
                BCLLog.e("TAG", "=====setOnClickListener=====");
                if(null != multiLevelSlideMenuAdapterDelegate)
                    multiLevelSlideMenuAdapterDelegate.onClickMenuItem(item,helper.getAdapterPosition());
            }
        });


        // Runs last, so it overrides the text color and arrow set above. Disabled rows block focus
        // from reaching the background view and show grey text and the disabled arrow.
        if(item.isEnable()){
            layout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            menuName.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            ivArrow.setImageResource(item.getHaveChildMenuIcon());
        }else {
            layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            menuName.setTextColor(ContextCompat.getColor(mContext,R.color.cw_menu_unenable));
            ivArrow.setImageResource(R.drawable.cw_hor_right_arrow_unenable);
        }
    }
}
