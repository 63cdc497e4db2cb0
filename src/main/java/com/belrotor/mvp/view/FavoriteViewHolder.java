/*
 * Holds a favorite row's name text view and sets its padding in code: 20 dp on the left and 30 dp
 * on the right through dpToPx, a top scaled from a design size of 20, and 0 at the bottom,
 * replacing any layout padding.
 */
package com.belrotor.mvp.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.devicemodule.R;
import com.dranonix.bclstring.StringTextView;

public class FavoriteViewHolder extends RecyclerView.ViewHolder {
    StringTextView tvFavorite;

    public FavoriteViewHolder(View itemView) {
        super(itemView);
        tvFavorite = (StringTextView) itemView.findViewById(R.id.tv_favorite_name);

        int paddingLeft = ScreenUtils.dpToPx(tvFavorite.getContext(), 20);
        int paddingRight = ScreenUtils.dpToPx(tvFavorite.getContext(), 30);
        int paddingTop = ScreenUtils.designSize2RealHeight(20);
        tvFavorite.setPadding(paddingLeft, paddingTop, paddingRight,0);
    }
}
