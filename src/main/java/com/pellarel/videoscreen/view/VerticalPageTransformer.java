/*
 * Turns the ViewPager's horizontal slide into a vertical one. Pages up to one page from the center
 * stay visible and are moved by position times their height, while farther pages are hidden.
 */
package com.pellarel.videoscreen.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalPageTransformer implements ViewPager.PageTransformer{

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) { // [-Infinity,-1)  // This page is way off-screen to the left.
            page.setAlpha(0);
        } else if (position <= 1) { // [-1,1]
            // At position 0.5, translationX = −0.5×width cancels the half-page shift and
            // translationY moves the page half its height down.
            page.setAlpha(1);

            //抵消默认的水平偏移：x轴偏移量为页面宽度的-position倍
            page.setTranslationX(-position * (page.getWidth()));

            //y轴偏移量为页面高度的position倍，实现上下滑动
            page.setTranslationY(position * page.getHeight());
        } else { // (1,+Infinity]   // This page is way off-screen to the right.
            page.setAlpha(0);
        }
    }
}
