/*
 * Gives horizontal list items even gaps: every item gets mSpace on each side, so neighbours are 2
 * × mSpace apart, and the first and last items get 2 × mSpace on their outer side to match.
 */
package com.belrotor.videolist;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.commonlibrary.common.utils.ScreenUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public SpaceItemDecoration(boolean landscape) {
        // Design widths 70 (portrait) and 99 (landscape) are scaled to the screen, then halved
        // because two neighbouring items each add one half.
        int portSpace = ScreenUtils.designSize2RealWidth(70) / 2;
        int landSpace = ScreenUtils.designSize2RealWidth(99) / 2;
        mSpace = landscape ? landSpace : portSpace;
    }

    public int getSpace() {
        return mSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 首尾项的外侧边距加倍
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = mSpace * 2;
        } else {
            outRect.left = mSpace;
        }
        if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.right = mSpace * 2;
        } else {
            outRect.right = mSpace;
        }
    }
}
