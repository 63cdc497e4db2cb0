/*
 * Turns left/right D-pad presses and handleClickEvent calls into smooth scrolls that bring one
 * target item to the horizontal center. A key goes through dispatchKeyEvent, handleDirectionKey
 * and processScroll. processScroll and handleClickEvent find the centered item and store the
 * target in mTargetPosition, then either measure the target view or, if it is not laid out, post a
 * runnable that calls smoothScrollToPosition. The overridden smoothScrollBy then starts
 * CustomLinearSmoothScroller, which centers the target within 200 ms. Requests are ignored unless
 * the list is idle, and focusSearch holds focus during scrolls and at the right end.
 */
package com.belrotor.videolist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.videolist.SpaceItemDecoration;
import com.dranonix.bclloglibrary.core.BCLLog;

public class CustomHorizontalGridView extends HorizontalGridView {

    /**
     * Index treated as centered: recomputed from the layout before each step, set to the target
     * once a scroll starts, and compared by handleClickEvent before it is recomputed.
     */
    int currentPosition;
    //用于存储目标位置
    private int mTargetPosition = -1;

    /**
     * -1 means no pending target. This posted fallback scrolls with the base
     * smoothScrollToPosition and then clears it; the smoothScrollBy path leaves it set.
     */
    private final Runnable mSmoothScrollRunnable = () -> {
        if (mTargetPosition != -1) {
            smoothScrollToPosition(mTargetPosition);
            mTargetPosition = -1;
        }
    };

    public CustomHorizontalGridView(Context context) {
        super(context);
    }

    public CustomHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        BCLLog.e("focus_search", "focusSearch,direction:" + direction);

        // 正在滚动中
        if (isScrolling()) {
            // Focus stays on the current view while the list moves, so repeated keys do not move
            // focus ahead of the scroll.
            return focused;
        }

        // 获取系统建议的焦点
        View suggestedFocus = super.focusSearch(focused, direction);

        // 向右导航且已到边界时，防止焦点跳出列表
        if (direction == FOCUS_RIGHT && !canScrollHorizontally(1) && isLastItemVisible()) {
            // Returning null gives focus to no view, so focus stays in the list once it can scroll
            // no further right and the last item is visible.
            return null;
        }

        // 默认返回系统建议的焦点
        BCLLog.e("focus_search", "focusSearch,Direction:" + direction + " | CurrentFocus:" + focused + " | ProposedFocus:" + suggestedFocus + " | ScrollState:" + getScrollState());
        return suggestedFocus;
    }

    private boolean isScrolling() {
        return getScrollState() != SCROLL_STATE_IDLE;
    }

    // 判断最后一项是否可见
    private boolean isLastItemVisible() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        return layoutManager != null && getAdapter() != null && layoutManager.findLastVisibleItemPosition() == getAdapter().getItemCount() - 1;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) { // 用户拖动时
            // 清除焦点
            CustomHorizontalGridView.this.clearFocus();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 拦截并处理方向键按下事件
        if (getVisibility()==View.VISIBLE && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // The scroll starts before super runs, so the base grid still processes the same key;
            // only ACTION_DOWN triggers it, so a press and its release make one step.
            handleDirectionKey(keyCode);
        }
        return super.dispatchKeyEvent(event);
    }

    private void handleDirectionKey(int keyCode) {
        // 判断方向键是左还是右
        int direction = 0;
        // Only the left and right D-pad keys map to a step; every other key leaves direction at 0
        // and is ignored.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = -1; // 向左
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = 1; // 向右
                break;
        }

        if (direction != 0) {
            processScroll(direction);
        }
    }

    /**
     * Scrolls so the tapped item ends up centered. The early check uses the position stored by the
     * last step, before it is recomputed; targets out of range and taps during a scroll are
     * dropped.
     */
    public void handleClickEvent(int targetPosition) {
        BCLLog.e("focus_search_", "handleClickEvent,currentPosition:" + currentPosition + ", targetPosition:" + targetPosition);
        // 点击的就是当前项时不处理
        if (currentPosition == targetPosition) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null || getAdapter() == null || targetPosition < 0 || targetPosition >= getAdapter().getItemCount()) {
            return;
        }

        // 正在滚动中
        if (isScrolling()) {
            return;
        }

        //获取 当前center的位置
        currentPosition = getCenteredPosition(layoutManager);
        BCLLog.e("focus_search_", "handleClickEvent,getCenteredPosition:" + currentPosition);
        if (currentPosition == -1) {
            return;
        }

        // 存储目标位置
        mTargetPosition = targetPosition;

        // 获取目标项视图
        View targetView = layoutManager.findViewByPosition(targetPosition);
        // findViewByPosition returns null for an item that is not laid out, so there is no view to
        // measure and the position-based fallback is posted to the message queue instead.
        if (targetView == null) {
            // 兜底方案：使用smoothScrollToPosition
            BCLLog.e("focus_search_", "targetView is null");
            post(mSmoothScrollRunnable);
        } else {

            //计算出需要滑动的距离
            int distance = calculateScrollDistance(targetView);
            // 执行平滑滚动
            smoothScrollBy(distance, 0);
        }
    }


    /**
     * 处理方向键滚动
     *
     * @param direction 方向 (-1: 左, 1: 右)
     */
    private void processScroll(int direction) {
        // 正在滚动中
        if (isScrolling()) {
            return;
        }

        // 获取布局管理器和适配器
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null || getAdapter() == null) {
            return;
        }

        //获取 当前center的位置
        currentPosition = getCenteredPosition(layoutManager);
        BCLLog.e("focus_search_", "processScroll,currentPosition:" + currentPosition);
        // -1 comes from getCenteredPosition when no item is visible, and the step is skipped.
        if (currentPosition == -1) {
            return;
        }

        // 计算目标索引
        int targetPosition = currentPosition + direction;
        // Steps past either end are dropped: pressing left at index 0 gives -1, and nothing
        // scrolls.
        if (targetPosition < 0 || targetPosition >= getAdapter().getItemCount()) {
            return;
        }

        // 存储目标位置
        mTargetPosition = targetPosition;

        BCLLog.e("focus_search_", "processScroll,targetPosition:" + targetPosition);

        // 获取目标项视图
        View targetView = layoutManager.findViewByPosition(targetPosition);
        if (targetView == null) {
            // 兜底方案：使用smoothScrollToPosition
            BCLLog.e("focus_search_", "targetView is null");
            post(mSmoothScrollRunnable);
        } else {

            //计算出需要滑动的距离
            int distance = calculateScrollDistance(targetView);
            // 执行平滑滚动
            smoothScrollBy(distance, 0);
        }
    }

    // 1. 获取中心项位置
    private int getCenteredPosition(LinearLayoutManager layoutManager) {
        if (layoutManager == null || getAdapter() == null) return -1;

        // When no item is within tolerance, the first visible index is returned. With no visible
        // items both ends are -1, the loop does not run, and -1 comes back.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        BCLLog.e("focus_search_", "gcp,firstVisible:" + first + ",lastVisible：" + last);

        // 遍历可见项查找中心项
        for (int i = first; i <= last; i++) {
            View child = layoutManager.findViewByPosition(i);
            if (isViewCentered(child)) {
                return i;
            }
        }
        return first; // 兜底返回第一个可见项
    }

    // 2. 判断视图是否居中
    private boolean isViewCentered(View view) {
        if (view == null) return false;

        // The spacing terms cancel, so this is the view midpoint shifted left by half the summed
        // padding. Example: left 100, right 400, no padding gives 250. In a 1000 px list the
        // center is 500, and the gap of 250 is not under 300/4 = 75, so the view is not centered.
        int itemSpacing = getItemSpacing();
        // 使用原始视图边界计算中心点
        int itemCenterX = (view.getLeft() - getPaddingLeft() + itemSpacing +
                (view.getRight() - getPaddingRight() - itemSpacing)) / 2;
        int containerCenter = getWidth() / 2;

        // 误差范围为视图宽度的1/4
        boolean isCentered = Math.abs(itemCenterX - containerCenter) < (view.getWidth() / 4);

        BCLLog.d("focus_search_", "ivc_detail: " +
                "\nviewLeftRaw:" + view.getLeft() +
                "\nviewRightRaw:" + view.getRight() +
                "\nitemSpacing:" + itemSpacing +
                "\nviewCenterX:" + itemCenterX +
                "\ncontainerCenterX:" + containerCenter);

        return isCentered;
    }


    // 获取间距
    private int getItemSpacing() {
        // Reads the space from the first SpaceItemDecoration attached; returns 0 when there is
        // none.
        if (getItemDecorationCount() > 0) {
            for (int i = 0; i < getItemDecorationCount(); i++) {
                ItemDecoration decoration = getItemDecorationAt(i);
                if (decoration instanceof SpaceItemDecoration) {
                    return ((SpaceItemDecoration) decoration).getSpace();
                }
            }
        }
        return 0;
    }

    // 3. 计算滚动距离
    private int calculateScrollDistance(View targetView) {

        int itemSpacing = getItemSpacing(); // 获取固定间距
        // 计算目标中心点（去除左右间距）
        int viewLeft = targetView.getLeft();
        int viewRight = targetView.getRight();
        // Spacing cancels here too, leaving the plain midpoint with no padding correction.
        // Example: left 600, right 900 and width 1000 give 750 - 500 = 250; a positive value means
        // the target lies right of center.
        int targetCenterX = (viewLeft + itemSpacing + (viewRight - itemSpacing)) / 2;
        int containerCenterX = getWidth() / 2;

        // 添加调试日志
        BCLLog.d("ScrollDebug", "viewLeft:" + viewLeft +
                " | viewRight:" + viewRight +
                " | itemSpacing:" + itemSpacing +
                " | adjCenterX:" + targetCenterX +
                " | screenCenterX:" + containerCenterX);

        return targetCenterX - containerCenterX;
    }


    /**
     * Replaces the base distance scroll: dx only matters as zero or not, and the scroller moves to
     * mTargetPosition, centering it through calculateDtToFit. With no pending target, every call
     * from any caller does nothing.
     */
    @Override
    public void smoothScrollBy(int dx, int dy) {
        // 如果 mTargetPosition 是 -1，就不滚动
        if (mTargetPosition == -1) {
            return;
        }

        LinearLayoutManager layoutManager = ((LinearLayoutManager) getLayoutManager());
        if (layoutManager == null) {
            return;
        }

        LinearSmoothScroller scroller = new CustomLinearSmoothScroller(getContext());

        // 如果 dx == 0，将 mTargetPosition 设置为当前位置
        if (dx == 0) {
            // With a zero distance the scroll is aimed at currentPosition rather than the
            // requested target.
            mTargetPosition = currentPosition;
        }

        // 检查 mTargetPosition 是否有效
        if (mTargetPosition < 0 || mTargetPosition >= getAdapter().getItemCount()) {
            BCLLog.e("focus_search_smoothScrollBy", "targetPosition out of range");
            return;
        }

        BCLLog.e("focus_search_smoothScrollBy", "dx:" + dx + ",dy:" + dy
                + ",currentPosition:" + currentPosition + ",targetPosition:" + mTargetPosition);

        scroller.setTargetPosition(mTargetPosition);
        layoutManager.startSmoothScroll(scroller);
        // currentPosition moves to the target as soon as scrolling starts, not when it ends.
        currentPosition = mTargetPosition;  // 更新当前位置为目标位置
    }



    private static class CustomLinearSmoothScroller extends LinearSmoothScroller {

        CustomLinearSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: at 400 dpi this gives 0.25 ms, so a 600 px move takes 150
            // ms.
            return 100f / displayMetrics.densityDpi; // 降低滚动速度
        }

        /**
         * With the cap, 1000 px at 0.25 ms per pixel would take 250 ms but is cut to 200 ms, so
         * longer moves run faster.
         */
        @Override
        protected int calculateTimeForScrolling(int dx) {
            // 限制最大滚动时间为 200 毫秒
            return Math.min(200, super.calculateTimeForScrolling(dx));
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Ignores snapPreference and returns box center minus view center. Example: box 0 to
            // 1000 and view 600 to 900 give 500 - 750 = -250, which moves the view 250 px left
            // onto the center.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

}
