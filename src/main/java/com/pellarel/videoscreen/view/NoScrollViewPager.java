/*
 * A ViewPager that pages vertically. The transformer cancels the horizontal slide and moves pages
 * along Y, and touch events have their X and Y swapped before the base class sees them, so a
 * vertical drag is handled as a horizontal one. The noScroll flag turns off touch paging and sends
 * D-pad up/down only to the children. The alwaysNoScroll flag locks noScroll against the
 * one-argument setter. While scrolling is allowed, D-pad up/down change page only when focus
 * cannot move further that way inside the current page.
 */
package com.pellarel.videoscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dranonix.bclloglibrary.core.BCLLog;

public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;
    /**
     * When true, setNoScroll(boolean) ignores its calls, so only the two-argument setter can
     * change noScroll.
     */
    private boolean alwaysNoScroll = false;
    public NoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The transformer sets the vertical offset of each page, and the true argument reverses
        // the drawing order of the pages.
        setPageTransformer(true, new VerticalPageTransformer());
        //Disable the overscroll effect of the ViewPager
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void setNoScroll(boolean noScroll) {
        // While alwaysNoScroll is set, the value last stored by the two-argument setter is kept.
        if (!alwaysNoScroll) {
            if (noScroll == false) {
                BCLLog.e("setNoScroll false");
            } else {
                BCLLog.e("setNoScroll true");
            }
            this.noScroll = noScroll;
        }
    }

    /**
     * Both flags are set with no check, and passing true for alwaysNoScroll freezes noScroll until
     * this is called again with false.
     */
    public void setNoScroll(boolean alwaysNoScroll, boolean noScroll){
        this.alwaysNoScroll = alwaysNoScroll;
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // noScroll blocks the swipe event
        if (noScroll)
            return false;
        else {
            // Any IllegalArgumentException from the base touch handling is printed, and the event
            // is reported as unhandled.
            try {
                return super.onTouchEvent(swapXY(ev));
            }catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Set on ACTION_DOWN and cleared whenever noScroll is on, so a gesture that began while
     * noScroll was set is never intercepted, even if scrolling is turned back on partway through
     * it.
     */
    boolean isTouchDown = false;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll){
            isTouchDown = false;
            return false;
        }
        else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                isTouchDown = true;
            }
            if (!isTouchDown) return false;

            try {
                return super.onInterceptTouchEvent(swapXY(ev));
            }catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            } finally {
                swapXY(ev);
            }

        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // The pager scrolls horizontally inside, so a vertical query gets the horizontal answer,
        // which tells nested views whether paging is possible.
        return super.canScrollHorizontally(direction);
    }

    /**
     * Up/down keys switch pages when the focused view has no further focus target in that direction;
     * left/right keys (and up/down while scrolling is disabled) are only passed to the children.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While noScroll is set, up/down go to each child in turn, and the first child that
        // consumes the key ends the search; otherwise the key is unhandled and the page never
        // changes.
        if (noScroll && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
                 for (int i =0;i<getChildCount();i++){
                     if (getChildAt(i).dispatchKeyEvent(event)){
                         return true;
                     }
                 }

                 return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Left/right keys only ever go to the children and never reach base dispatch, whatever
            // noScroll is.
            for (int i =0;i<getChildCount();i++){
                if (getChildAt(i).dispatchKeyEvent(event)){
                    return true;
                }
            }

            return false;
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()){
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        BCLLog.i("DPAD_UP pressed");
                        // Paging up needs a page above and a focused view with nothing above it;
                        // for example, on page 2 with the top row focused, the pager scrolls
                        // smoothly to page 1. With nothing focused the key is left unhandled.
                        if (getCurrentItem() > 0) {
                            View viewFocused = findFocus();
                            if (viewFocused != null && viewFocused.focusSearch(View.FOCUS_UP) == null) {
                                setCurrentItem(getCurrentItem() - 1, true);
                                return true;
                            } else
                                return false;
                        } else {
                            return false;
                        }
                    }
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        BCLLog.i("DPAD_DOWN pressed");
                        // The last index is count minus one, so with 5 pages, item 4 never pages
                        // down.
                        if (getCurrentItem() < getAdapter().getCount() - 1) {
                            View viewFocused = this.findFocus();
                            if (viewFocused != null && viewFocused.focusSearch(View.FOCUS_DOWN) == null) {
                                setCurrentItem(getCurrentItem() + 1, true);
                                return true;
                            } else
                                return false;
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
        // Key-up events and all other keys take the normal ViewPager route.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * Remove transition animation
     */
    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always jumps with no animation, while D-pad paging calls the
        // two-argument form with smooth scrolling.
        super.setCurrentItem(item, false);
    }

    /**
     * The passed event is changed in place, and each coordinate is scaled onto the other axis: on
     * a 1080×1920 view, (0, 480) becomes (480/1920×1080, 0) = (270, 0).
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }
}
