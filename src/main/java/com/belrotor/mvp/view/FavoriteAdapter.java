/*
 * Binds a list of favorite-group names to text rows in a vertical grid and reports focus changes
 * to a listener. When a row gains focus, it starts an endless marquee and calls onFavoriteSelected
 * with the row's position. After every focus change, the row background is chosen from its focus
 * state and the listener's isChildVideoFocused answer. A click only requests focus, so selection
 * always goes through the focus path. Both backgrounds are built once in the constructor and
 * shared by all rows.
 */
package com.belrotor.mvp.view;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.devicemodule.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteViewHolder> {
    VerticalGridView verticalGridView;
    List<String> favData;
    Drawable lightDrawable;
    Drawable darkDrawable;

    public FavoriteAdapter(VerticalGridView verticalGridView , List<String> strings) {
        this.verticalGridView = verticalGridView;
        // The list is held by reference and read at bind time, so changes to it need an adapter
        // notify call before they show.
        this.favData = strings;
        if (null == verticalGridView) {
            // Without a grid there are no resources, so both drawables stay null and
            // setSelectionBg then clears backgrounds.
            return;
        }
        lightDrawable = ResourcesCompat.getDrawable(verticalGridView.getResources(), R.mipmap.cw_gradient_bg, null);
        darkDrawable = ResourcesCompat.getDrawable(verticalGridView.getResources(), R.mipmap.cw_gradient_lostfocus_bg, null);
        if(darkDrawable != null){
            // The unfocused drawable gets a translucent tint with SRC_ATOP, which paints the color
            // only over the drawable's opaque pixels.
            int color = ContextCompat.getColor(verticalGridView.getContext(),R.color.cw_30_percent_translucent);
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            darkDrawable.setColorFilter(porterDuffColorFilter);
        }
    }

    private OnFavoriteSelectListener onFavoriteSelectListener;

    public void setOnFavoriteSelectListener(OnFavoriteSelectListener onFavoriteSelectListener) {
        this.onFavoriteSelectListener = onFavoriteSelectListener;
    }

    @Override

    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View favoriteView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dm_favorite_item,parent,false);
        FavoriteViewHolder favoriteViewHolder = new FavoriteViewHolder(favoriteView);
        return favoriteViewHolder;
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        holder.tvFavorite.setText(favData.get(position));
        holder.tvFavorite.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 获取焦点时以跑马灯显示
                    holder.tvFavorite.setSingleLine(true);
                    holder.tvFavorite.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    // -1 repeats the marquee without end; setSelected(true) is what starts a
                    // TextView marquee scrolling.
                    holder.tvFavorite.setMarqueeRepeatLimit(-1);
                    holder.tvFavorite.setSelected(true);
                    if (onFavoriteSelectListener != null) {
                        // The position bound to this row is reported as the group index.
                        onFavoriteSelectListener.onFavoriteSelected(v,position);
                    }
                } else {
                    // Losing focus switches to end ellipsis, which stops the marquee; the text
                    // stays single-line.
                    holder.tvFavorite.setEllipsize(TextUtils.TruncateAt.END);
                }
                boolean selectBg = false;
                if (onFavoriteSelectListener != null) {
                    // With no listener, selectBg stays false, so an unfocused row gets no
                    // background.
                    selectBg = onFavoriteSelectListener.isChildVideoFocused();
                }
                setSelectionBg(v,hasFocus,selectBg);
            }
        });
        holder.tvFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click only moves focus, so the listener is called from onFocusChange rather
                // than from a click callback.
                view.requestFocus();
            }
        });
    }

    @Override
    public int getItemCount() {
        return favData.size();
    }



    public interface OnFavoriteSelectListener{
        /**
         * 收藏组获得焦点时回调
         * @param view 获得焦点的视图
         * @param gPosition 收藏组位置
         */
        void onFavoriteSelected(View view,int gPosition);

        /**是否组列表子项正被选中，用于UI处理
         */
        boolean isChildVideoFocused();
    }

    /**
     * There are three states: a focused row gets the light gradient; an unfocused row gets the
     * dimmed gradient while a child item of the group list has focus; otherwise the row has no
     * background.
     */
    private void setSelectionBg(View itemView, boolean hasFocus, boolean childListHasFocus) {
        BCLLog.d("focus_pos","setSelectionBg-itemView=" + itemView
                + ",hasFocus=" + hasFocus
                + ",childListHasFocus=" + childListHasFocus);
        if (null != itemView) {
            if (hasFocus) {
                itemView.setBackground(lightDrawable);
            } else if (childListHasFocus) {
                itemView.setBackground(darkDrawable);
            }else{
                itemView.setBackground(null);
            }
        }

    }

}
