/*
 * Hosts a vertically paging ViewPager2 in which each page shows a grid of video panels, and keeps
 * one VideoPageData per page in a list that PlayPageAdapter2 renders. Panels report taps, zoom
 * changes and button clicks back through the VideoPanelDelegate methods here. Those methods update
 * the selected panel on the current page and pass the events on to an optional
 * VideoScreenDelegate. Changing the split count with setScreeNum rebuilds the page list on the UI
 * thread, reuses old page data through a queue, and moves the previously selected panel into the
 * page that now holds its overall position. The page-change callback keeps the current and
 * previous page index up to date, and nearly every public method range-checks the current index
 * before touching that page's data.
 */
package com.pellarel.videoscreen.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ThreadUtils;
import com.pellarel.videoscreen.contract.VideoPanelDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.pellarel.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Acts as the panel delegate for every page it builds, because init and setAdapterScreeNum pass
 * this instance into PlayPageAdapter2 and into each new VideoPageData.
 */
public class VideoScreen extends FrameLayout implements VideoPanelDelegate {
    private Context mContext;
    /**
     * Vertical pager whose first child is the RecyclerView that getVideoPageViewByPosition asks
     * for laid-out page views.
     */
    private ViewPager2 videoScreenVp;
    /**
     * Paging hints whose visibility resetArrowVisible sets from the current index and the page
     * count.
     */
    private ImageView topArrow, bottomArrow;

    /**
     * A single listener instance is kept so that setAdapterScreeNum can unregister and re-register
     * the same object around a data refresh.
     */
    private PlayViewPageListener playViewPageListener;
    /**
     * Receives the list instance in init; afterwards setAdapterScreeNum only clears and refills
     * that same instance before calling notifyDataSetChanged.
     */
    private PlayPageAdapter2 adapter;

    /* 上次点击的i */
    List<VideoSufaceView> oldSufaces = new ArrayList<>();
    /* 这次点击的i */
    List<VideoSufaceView> newSufaces = new ArrayList<>();
    /* 上次点击的page */
    private VideoPageData oldPage;
    /* 这次点击的page */
    private VideoPageData newPage;

    /* 是否禁止滑动 */
    boolean vpNoScroll = false;

    /**
     * Optional receiver of all outward events; every forwarding method checks it for null and
     * otherwise does nothing.
     */
    private VideoScreenDelegate screenDelegate;
    /* 每个页面的数据 */
    private List<VideoPageData> list = new ArrayList<VideoPageData>();

    /**
     * Pool of page data kept across split changes: setAdapterScreeNum queues every current page in
     * order, then polls from the front. Pages that are not needed stay queued and can be reused by
     * a later rebuild that needs more pages.
     */
    private Queue<VideoPageData> videoPageQueue = new LinkedList<VideoPageData>();

    /*通道数量*/
    private int channelNumber = 1;
    /* 1 竖屏, 0 横屏 */
    private int orientation = 1;
    /**
     * Copied onto each page during setAdapterScreeNum and turned off when each page holds a single
     * panel, since a lone panel needs no selection border.
     */
    private boolean drawSelectBorder = true;
    /**
     * Set by onPageSelected and consumed when scrolling goes idle, so the selection handover runs
     * once per completed page change and not on every scroll state.
     */
    private boolean isOnPageSelected = false;
    private int screenIndex = -1;

    /**
     * Last zoom state reported by a panel through vp_openZoom; while it is true, paging is
     * blocked.
     */
    private boolean zoomState = false;
    /**
     * Page count from the last rebuild, computed as ceil(channelNumber / num); it is a double
     * because it comes straight from Math.ceil, e.g. 10 channels at 4 per page gives 3.0.
     */
    private double page = 0;

    /**
     * 是否回放
     */
    private boolean isPlayBack = false;

    /* 分屏样式 */
    private int screenStyle = 0;
    /* 大窗口 index */
    private int smallWindowFullIndex = 0;

    public boolean isZoomState() {
        return zoomState;
    }

    /**
     * Returns the page count computed by the most recent setAdapterScreeNum, or 0 before any
     * rebuild.
     */
    public double getPage() {
        return page;
    }

    public void setPlayBack(boolean playBackState) {
        this.isPlayBack = playBackState;
    }

    /**
     * All three constructors store the context before calling init, because init inflates the
     * layout and builds the adapter with it.
     */
    public VideoScreen(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public VideoScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public VideoScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }


    /* 当前视频页码 */
    private int mCurrentIndex;
    /* 上个视频页码 */
    private int mlastCurrentIndex;


    /**
     * Returns the page index that was current before the last swipe; onPageSelected updates it,
     * while setmCurrentIndex leaves it as it was.
     */
    public int getLastpage() {
        return mlastCurrentIndex;
    }

    /**
     * 通道数量
     *
     * @param currentNumber 通道数量
     */
    public void setChannelNumber(int currentNumber) {
        // Only stored here; the page count derived from it takes effect on the next setScreeNum.
        BCLLog.d("setChannelNumber----" + currentNumber);
        /* 通道数量 */
        channelNumber = currentNumber;
    }

    /**
     * May be null, in which case outward notifications are dropped.
     */
    public void setScreenDelegate(VideoScreenDelegate delegate) {
        this.screenDelegate = delegate;
    }


    /**
     * Inflates the layout, wires the pager listener and builds the adapter over the still-empty
     * list; no pages appear until setScreeNum fills the list.
     */
    public void init() {
        LayoutInflater.from(mContext).inflate(R.layout.cw_video_screen, this);
        videoScreenVp = findViewById(R.id.video_screen_vp);
        // ViewPager2里面有且只有一个RecyclerView,找到它
        View vpRecyclerView = videoScreenVp.getChildAt(0);
        // Keeps the pager's inner RecyclerView from taking focus; dispatchKeyEvent only turns
        // pages when the focused view is a VideoPanel or sits inside one.
        if (vpRecyclerView != null) {
            // 取消ViewPager2中RecyclerView的焦点
            vpRecyclerView.setFocusable(false);
            vpRecyclerView.setFocusableInTouchMode(false);
        }
        playViewPageListener = new PlayViewPageListener();
        // Registered before the adapter is set, so the first page selection reaches the listener,
        // where the equality check against mCurrentIndex filters it out.
        videoScreenVp.registerOnPageChangeCallback(playViewPageListener);

        topArrow = findViewById(R.id.top_arrow);
        bottomArrow = findViewById(R.id.bottom_arrow);

        // Both indexes start at 0, so the initial onPageSelected(0) matches mCurrentIndex and
        // returns early without notifying the delegate.
        mCurrentIndex = 0;
        mlastCurrentIndex = mCurrentIndex;

        adapter = new PlayPageAdapter2(list, mContext, this);
        // Vertical paging matches the top and bottom arrows and the D-pad up/down handling in
        // dispatchKeyEvent.
        videoScreenVp.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        videoScreenVp.setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the queued pages on detach means a setScreeNum after reattachment creates new
        // page data for every page beyond those still in the list.
        if (oldSufaces != null) oldSufaces.clear();

        if (newSufaces != null) newSufaces.clear();

        if (videoPageQueue != null) videoPageQueue.clear();
    }

    /**
     * Returns null when the list is missing, the page index is past the end or negative
     * (getVideoPageDataByPosition yields null), or the screen index is at or past the page's panel
     * count.
     */
    public VideoPanel getVideoPanel(int pageIndex, int screenIndex) {
        if (list == null) {
            return null;
        } else {
            if (pageIndex >= list.size()) {
                return null;
            }
            if (getVideoPageDataByPosition(pageIndex) == null) {
                return null;
            }
            if (screenIndex >= getVideoPageDataByPosition(pageIndex).getVideoPanelSize()) {
                return null;
            }
            return getVideoPageDataByPosition(pageIndex).getPannelByIndex(screenIndex);
        }
    }

    /**
     * @param noScroll 是否禁止滑动
     */
    public void setScroll(boolean noScroll) {
        // The argument means "no scroll": true blocks paging. A page with one screen always blocks
        // paging. getScreenNum returns -1 when there is no current page, and in that case the
        // argument is used as given. The flag is read only by dispatchKeyEvent.
        if (getScreenNum() == 1) {
            vpNoScroll = true;
        } else {
            vpNoScroll = noScroll;
        }
    }

    @Override
    public void onVideoPanelFocusChange(VideoPanel panel) {
        // Ignores focus changes unless mCurrentIndex points at an existing page;
        // selectedVideoPanel repeats the same check.
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            return;
        } else {
            selectedVideoPanel(panel);
        }
    }


    /**
     * Moves the active state to panel on the current page, then records the change. The selection
     * is read before setSelectPannel so the delegate gets the previous surface as old and panel's
     * surface as new. When geSelectPannel returns null, panel is neither stored nor reported.
     */
    private void selectedVideoPanel(VideoPanel panel) {
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            return;
        }
        VideoPageData videoPage = getCurrentPageData();
        if (videoPage == null) {
            return;
        }
        if (videoPage != null) {
            //切换选中状态
            videoPage.switchActiveView(panel);
            //如果有选中的VideoPanel，获取选中到VideoPanel中VideoSufaceView
            VideoPanel nowSelectPanel = videoPage.geSelectPannel();
            if (nowSelectPanel != null) {
                //获取选中的VideoPanel中SufaceView
                VideoSufaceView nowSelectSufaceView = nowSelectPanel.getVideoplaySuface();
                videoPage.setSelectPannel(panel);
                vs_selectedPanlChanged(nowSelectSufaceView, panel.getVideoplaySuface());
            }
        }
    }

    /**
     * Page data comes from the list and exists for every valid index, unlike the page view below.
     */
    private VideoPageData getCurrentPageData() {
        return getVideoPageDataByPosition(mCurrentIndex);
    }

    /**
     * The page view is looked up from the RecyclerView's layout manager and is null for pages that
     * are not currently laid out.
     */
    private VideoPage getCurrentPageView() {
        return getVideoPageViewByPosition(mCurrentIndex);
    }


    @Override
    public void vp_siginTapVideoPannel(VideoPanel panel) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPageData lvideoPage = getCurrentPageData();
        selectedVideoPanel(panel);
        vp_siginTapVideoPannelConfirmed(panel);
        // Toggled on every single tap, so two taps on the same page return it to its starting
        // value.
        lvideoPage.mShowMax = !lvideoPage.mShowMax;

        if (screenDelegate != null) {
            screenDelegate.vp_siginTapVideoPannel(panel);
        }
        //获取选中的VideoPanel中SufaceView
        VideoSufaceView nowSelectSufaceView = lvideoPage.geSelectPannel().getVideoplaySuface();
        lvideoPage.setSelectPannel(panel);
        vs_selectedPanlChanged(nowSelectSufaceView, panel.getVideoplaySuface());
    }


    @Override
    public void vp_onClickRetrBtn(VideoPanel panel) {
        // The delegate hears about the retry before the selection moves to the tapped panel.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        if (screenDelegate != null) {
            screenDelegate.vs_onClickRetryBtn(panel.getVideoplaySuface());
        }
        selectedVideoPanel(panel);
        vp_siginTapVideoPannelConfirmed(panel);
    }

    @Override
    public void vp_onClickDecrypBtn(VideoPanel panel) {
        // Same order as the retry handler: the delegate is told first, then panel becomes the
        // selected one.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        if (screenDelegate != null) {
            screenDelegate.vs_onClickDecrpytBtn(panel.getVideoplaySuface());
        }
        selectedVideoPanel(panel);
        vp_siginTapVideoPannelConfirmed(panel);
    }

    @Override
    public void vp_onScroll(boolean state) {
        // Passes state straight on as the no-scroll flag, so true from a panel blocks paging.
        setScroll(state);
    }

    @Override
    public void vp_setOpenZoom(boolean state) {
        // Only the selected panel of the current page is affected; the other panels keep their
        // zoom setting.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPageData videoPage = getCurrentPageData();
        if (videoPage == null) {
            return;
        }
        VideoPanel panel = videoPage.geSelectPannel();
        if (panel != null) {
            panel.setOpenZoom(state);
        }
    }

    @Override
    public void vp_openZoom(boolean state) {
        // Zooming in blocks paging so a pan gesture is not taken as a swipe; a single-screen page
        // stays blocked either way.
        zoomState = state;
        setNoScroll(getScreenNum() == 1 ? true : zoomState);
    }

    @Override
    public void vp_setHardCode(VideoSufaceView sufaceView, int t) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }

        if (sufaceView == null) {
            return;
        }
        VideoPageData videoPage = getCurrentPageData();
        if (videoPage == null) {
            return;
        }
        VideoPanel pannel = videoPage.getPannelBySufaceView(sufaceView);
        if (pannel != null) {
            pannel.setCodeType(t);
        }
    }

    /**
     * Rebuilds the page list for num panels per page. It takes the selected panel out of the
     * current page, pools all pages, computes the new page count, refills the list from the pool
     * plus new pages, lays out only the page that receives the old selection, and refreshes the
     * adapter with page callbacks switched off.
     */
    private void setAdapterScreeNum(int num) {
        // Guards against zero or negative counts, which would otherwise divide by zero in the
        // page-count and position math below.
        if (num <= 0) {
            num = 1;
        }
        // 从当前页移出的旧选中VideoPanel
        VideoPanel olSeletPanel = null;
        // Takes the selected panel out of the current page's panel list so that the same object
        // can be inserted into whichever new page holds its overall position.
        if (list != null && list.size() > 0) {
            VideoPanel selectPanel = null;
            List<VideoPanel> oldVideoPanels = null;
            if (mCurrentIndex < list.size()) {
                selectPanel = getCurrentPageData().geSelectPannel();
                oldVideoPanels = getCurrentPageData().getmVideoPanel();
            }
            if (selectPanel != null && oldVideoPanels != null) {
                // remove(int) uses the panel's own index as a list position, so getIndex must
                // match the panel's position in getmVideoPanel.
                int index = selectPanel.getIndex();
                olSeletPanel = oldVideoPanels.remove(index);
            }
        }

        //上个选择窗口在总窗口位置
        int oldIndex = 0;
        if (list != null && list.size() > 0 && mCurrentIndex < list.size() && getCurrentPageData().geSelectPannel() != null) {
            // Overall slot of the old selection, computed with the old per-page count before the
            // list is cleared, e.g. page 1 of a 4-screen layout with slot 3 gives 1 * 4 + 3 = 7.
            oldIndex = (mCurrentIndex * getScreenNum() + getCurrentPageData().geSelectPannel().getIndex());
        }
        // Pages are queued in their current order, behind any pages already left in the queue, so
        // the earliest queued pages are reused first.
        for (int i = 0; i < list.size(); i++) {
            VideoPageData pageData = list.get(i);
            videoPageQueue.offer(pageData);//缓存1,2,3,4
        }
        list.clear();
        // Example: 10 channels at 4 per page gives ceil(2.5) = 3 pages; a channel count of 0 gives
        // 0 pages and an empty list.
        page = Math.ceil((double) channelNumber / num);

        /* 是否显示选择边框 */
        setDrawSelectBorder(num != 1);

        // The size is captured first because polling shrinks the queue while the loops run.
        int videoPageQueueSize = videoPageQueue.size();
        // If the pool holds enough pages, only page entries are taken and the rest stay queued.
        // Otherwise the whole pool is drained and the shortfall is created new.
        if (page <= videoPageQueueSize) {
            // 从缓存中取对应的数量，重新排序
            for (int i = 0; i < page; i++) {
                VideoPageData pageData = videoPageQueue.poll();//来源1,2,3,4
                if (pageData != null) {
                    pageData.setDrawSelectBorder(isDrawSelectBorder());
                    list.add(pageData);
                } else {
                    BCLLog.e("videoPageQueue.poll() is null");
                }
            }
        } else {
            for (int i = 0; i < videoPageQueueSize; i++) {
                VideoPageData pageData = videoPageQueue.poll();//来源1,2
                if (pageData != null) {
                    pageData.setDrawSelectBorder(isDrawSelectBorder());
                    list.add(pageData);
                } else {
                    BCLLog.e("videoPageQueue.poll() is null");
                }
            }
            // 缓存不够时，按页码新建页面数据
            for (int j = 0; j < page - videoPageQueueSize; j++) {
                VideoPageData pageData = new VideoPageData(mContext, 2, this, num, screenStyle);
                pageData.setSmallWindowFullIndex(smallWindowFullIndex);
                pageData.setDrawSelectBorder(isDrawSelectBorder());
                list.add(pageData);//来源2，3,4
            }
        }
        // 上次窗口playpageIndex
        int playPageIndex = oldIndex / num;
        for (int k = 0; k < list.size(); k++) {
            VideoPageData videoPage = list.get(k);
            if (videoPage == null) {
                continue;
            }
            // Only the page receiving the old selection is laid out now, with the carried panel
            // placed at addIndex when there is one. Every other page just records num and is
            // marked for refresh.
            if (playPageIndex == k) {
                if (olSeletPanel != null) {
                    int addIndex = oldIndex % num;
                    videoPage.setVideoView(this, num, screenStyle, olSeletPanel, addIndex);
                } else {
                    videoPage.setVideoView(this, num, screenStyle);
                }
                videoPage.setNeedRefresh(false);
            } else {
                videoPage.setSceenNum(num);
                videoPage.setNeedRefresh(true);
            }
        }

        /*禁止ViewPager2滑动，防止错误.*/
        setNoScroll(num == 1);

        /*加载完数据后刷新视图*/
        if (adapter != null) {
            // 刷新期间先注销页面回调，刷新后再注册
            videoScreenVp.unregisterOnPageChangeCallback(playViewPageListener);
            // Runs while the listener is unregistered, so page callbacks fired by the data change
            // do not touch the index bookkeeping or notify the delegate.
            adapter.setScreenNum(num);
            adapter.notifyDataSetChanged();
            videoScreenVp.registerOnPageChangeCallback(playViewPageListener);
        }
        // mCurrentIndex is kept as it was. If the new list is shorter, getScreenNum returns -1 and
        // both arrows are hidden.
        resetArrowVisible(mCurrentIndex);
    }

    /**
     * Example with 3 pages: index 0 hides the top arrow and shows the bottom one, and index 2
     * shows the top arrow and hides the bottom one; single-screen pages or an empty list hide
     * both.
     */
    private void resetArrowVisible(int screenIndex) {
        if (list == null || list.isEmpty() || getScreenNum() <= 1) {
            topArrow.setVisibility(GONE);
            bottomArrow.setVisibility(GONE);

        } else {
            if (screenIndex <= 0) {
                topArrow.setVisibility(GONE);
            } else {
                topArrow.setVisibility(VISIBLE);
            }

            if (screenIndex >= list.size() - 1) {
                bottomArrow.setVisibility(GONE);
            } else {
                bottomArrow.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * A negative mCurrentIndex gets past the upper-bound check, but getCurrentPageData then
     * returns null and the null branch logs it.
     */
    public void requestCurrentChannelFocus() {
        if (list == null) {
            BCLLog.e("requestCurrentChannelFocus list is null");
            return;
        }
        if (mCurrentIndex > list.size() - 1) {
            BCLLog.e("requestCurrentChannelFocus error mCurrentIndex:" + mCurrentIndex);
            return;
        }

        VideoPageData lvideoPage = getCurrentPageData();
        if (lvideoPage == null) {
            BCLLog.e("requestCurrentChannelFocus videoPage is null");
            return;
        }

        VideoPanel panel = lvideoPage.geSelectPannel();
        if (panel != null) {
            panel.requestFocus();
        } else {
            BCLLog.e("requestCurrentChannelFocus panel is null");
        }

    }


    /**
     * Clamps to at least 1 and hands the rebuild to ThreadUtils.runOnUiThread, so when called off
     * the main thread the rebuild happens later rather than before this method returns.
     */
    public void setScreeNum(final int screenNum) {
        int finalNum = screenNum;
        if (finalNum <= 0) {
            finalNum = 1;
        }
        final int num = finalNum;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setAdapterScreeNum(num);
            }
        });
    }

    /**
     * Read only when setAdapterScreeNum builds or lays out pages, so a new style shows after the
     * next setScreeNum.
     */
    public void setScreenStyle(int screenStyle) {
        this.screenStyle = screenStyle;
    }

    public int getScreenStyle() {
        return screenStyle;
    }

    /**
     * mCurrentIndex is set before setCurrentItem, so the resulting onPageSelected sees an equal
     * index and returns early. Moving pages this way therefore neither updates mlastCurrentIndex
     * nor notifies the delegate, and the index is not range-checked.
     */
    public void setmCurrentIndex(int index) {
        if (adapter == null) {
            return;
        }
        mCurrentIndex = index;
        videoScreenVp.setCurrentItem(mCurrentIndex, false);
        resetArrowVisible(mCurrentIndex);
        requestCurrentChannelFocus();
    }

    /**
     * 设置是否显示倍数
     *
     * @param show
     */

    public void setShowScaleText(boolean show) {
        // Applies only to the selected panel of the current page.
        if (list == null || list.size() <= mCurrentIndex || mCurrentIndex < 0) {
            return;
        }
        VideoPanel panel = getCurrentPageData().geSelectPannel();
        if (panel != null) {
            panel.setShowScaleText(show);
        }
    }

    /**
     * Returns null when there is no current page or no selected panel on it.
     */
    public VideoSufaceView getCurSurfaceView() {
        if (list == null || list.size() <= mCurrentIndex || mCurrentIndex < 0) {
            return null;
        }
        VideoPanel panel = getCurrentPageData().geSelectPannel();
        if (panel == null) {
            return null;
        }
        return panel.getVideoplaySuface();
    }


    /**
     * Returns -1 when there is no current page. Callers compare the result with 1 or pass it to
     * ScreenUtils, so -1 counts as "not single-screen".
     */
    public int getScreenNum() {
        if (mCurrentIndex < 0 || list == null || list.size() <= mCurrentIndex) {
            return -1;
        }
        VideoPageData videoPage = getCurrentPageData();
        if (videoPage == null) {
            return -1;
        }
        return videoPage.getScreenNum();
    }

    /**
     * Same -1 convention as getScreenNum, read from the current page's own style rather than the
     * screenStyle field.
     */
    public int getCurScreenStyle() {
        if (mCurrentIndex < 0 || list == null || list.size() <= mCurrentIndex) {
            return -1;
        }
        VideoPageData videoPage = getCurrentPageData();
        if (videoPage == null) {
            return -1;
        }
        return videoPage.getScreenStyle();
    }

    /**
     * Reads the current page's value, while the setter below stores the screen-wide value that new
     * pages receive in setAdapterScreeNum.
     */
    public int getSmallWindowFullIndex() {
        if (mCurrentIndex < 0 || list == null || list.size() <= mCurrentIndex) {
            return -1;
        }
        VideoPageData videoPage = getCurrentPageData();
        if (videoPage == null) {
            return -1;
        }
        return videoPage.getSmallWindowFullIndex();
    }

    public void setSmallWindowFullIndex(int smallWindowFullIndex) {
        this.smallWindowFullIndex = smallWindowFullIndex;
    }

    /**
     * True only in the two-screen up/down layout when the selected panel is not the first, i.e.
     * when its index is above 0.
     */
    public boolean isSelectBottomScreen() {
        // 小窗（下）
        boolean showTwoUpDownScreen = ScreenUtils.isShowTwoUpDownScreen(getScreenNum(), getCurScreenStyle());
        if (!showTwoUpDownScreen) {
            return false;
        }
        if (list == null || list.size() <= mCurrentIndex || mCurrentIndex < 0) {
            return false;
        }
        VideoPanel panel = getCurrentPageData().geSelectPannel();
        if (panel == null) {
            return false;
        }
        int index = panel.getIndex();
        if (index <= 0) {
            return false;
        }
        return true;
    }

    /*获取当前视频页面显示的sufaceView*/
    public List<VideoSufaceView> getCurSurfaceViews() {
        // Returns null when there is no current page; otherwise the current page decides which
        // surfaces it lists.
        if (mCurrentIndex < 0 || list == null || list.size() <= mCurrentIndex) {
            return null;
        }
        return getCurrentPageData().getCurrSurfaceView();
    }


    /**
     * A negative index passes the size check but getVideoPageDataByPosition returns null for it,
     * so the result is null.
     */
    public List<VideoSufaceView> getCurSurfaceViews(int pageIndx) {
        if (list == null || list.size() <= pageIndx) {
            return null;
        }
        VideoPageData videoPage = getVideoPageDataByPosition(pageIndx);
        if (videoPage == null) {
            return null;
        }
        return videoPage.getCurrSurfaceView();
    }


    /**
     * The caption is applied by the current page only.
     */
    public void setHostChannelCaption(VideoSufaceView sufaceView, String caption) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        if (sufaceView == null) {
            return;
        }
        VideoPageData reUsePage = getCurrentPageData();
        reUsePage.setHostChannelCaption(sufaceView, caption);
    }

    public void removeVideoSurfaceView(VideoSufaceView sufaceView) {
        if (list == null) {
            return;
        }
        list.size();
    }

    /**
     * Only the current page is told, unlike setRecordState, which informs every page.
     */
    public void setCodeRate(VideoSufaceView sufaceView, int coderate) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPageData videoPage = getCurrentPageData();
        if (videoPage != null) {
            videoPage.setCodeRate(sufaceView, coderate);
        }
    }

    /**
     * Every page receives the call and handles the surface itself, but nothing happens at all
     * unless the current index is valid.
     */
    public void setRecordState(VideoSufaceView selectSufaceView, boolean recordState) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            VideoPageData videoPage = getVideoPageDataByPosition(i);
            if (videoPage != null) {
                videoPage.setRecordState(selectSufaceView, recordState);
            }
        }
    }

    /**
     * Status updates for surfaces that are not on the current page are handled by the current
     * page's data, not looked up on other pages.
     */
    public void setPlayStatus(VideoSufaceView sufaceView, int status, int error, String errorStr) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPageData videoPage = getCurrentPageData();
        if (videoPage != null) {
            videoPage.setPlayStatus(sufaceView, status, error, errorStr);
        }
    }

    /**
     * Returns -1 when there is no current page to ask.
     */
    public int getPlayStatus(VideoSufaceView sufaceView) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return -1;
        }
        VideoPageData videoPage = getCurrentPageData();
        if (videoPage != null) {
            return videoPage.getPlayStatus(sufaceView);
        }
        return -1;
    }

    /**
     * Same -1 fallback as getPlayStatus.
     */
    public int getErrorCodePlayStatus(VideoSufaceView sufaceView) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return -1;
        }
        VideoPageData videoPage = getCurrentPageData();
        if (videoPage != null) {
            return videoPage.getErrorCodePlayStatus(sufaceView);
        }
        return -1;
    }

    /**
     * Like the three methods after it, this logs and returns when there is no current page and
     * otherwise delegates to that page's data.
     */
    public void showVideoBlockView(VideoSufaceView sufaceView, String text) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0");
            return;
        }

        VideoPageData videoPage = getCurrentPageData();
        if (videoPage != null) {
            videoPage.showVideoBlockView(sufaceView, text);
        }

    }

    public void dismissVideoBlockView(VideoSufaceView sufaceView) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0");
            return;
        }

        VideoPageData videoPage = getCurrentPageData();
        if (videoPage != null) {
            videoPage.dismissVideoBlockView(sufaceView);
        }
    }

    public void showSwitchSDView(VideoSufaceView sufaceView, String text) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0");
            return;
        }

        VideoPageData videoPage = getCurrentPageData();
        if (videoPage != null) {
            videoPage.showSwitchSDView(sufaceView, text);
        }
    }

    public void dismissSwitchSDView(VideoSufaceView sufaceView) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0");
            return;
        }

        VideoPageData videoPage = getCurrentPageData();
        if (videoPage != null) {
            videoPage.dismissSwitchSDView(sufaceView);
        }
    }

    public void setRetryBtnShow(VideoSufaceView sufaceView, int bottom, boolean show) {
        VideoPageData videoPage = getCurrentPageData();
        if (videoPage == null) {
            return;
        }
        videoPage.setRetryBtnShow(sufaceView, bottom, show);
    }

    public void setDecrpyBtnShow(VideoSufaceView sufaceView, int bottom, boolean show) {
        VideoPageData videoPage = getCurrentPageData();
        if (videoPage == null) {
            return;
        }
        videoPage.setDecrpyBtnShow(sufaceView, bottom, show);
    }


    /**
     * Resizes every laid-out page. Direction 1 uses the cached portrait width with a 16:9 height,
     * and direction 0 uses the full landscape window. Afterwards the selected panel's zoom state
     * is reset. Pages that are not laid out are skipped because their view lookup returns null.
     */
    public int fullScreenWithDrrection(int direction, Activity mActivity) {
        int viewHeight = 0;
        if (direction == 1) {//竖屏
            orientation = 1;
            for (int i = 0; i < list.size(); i++) {
                VideoPage reUsePage = getVideoPageViewByPosition(i);
                if (reUsePage != null) {
                    // Despite its name, viewHeight holds the portrait width; it is the method's
                    // return value, which stays 0 for landscape or any other direction.
                    viewHeight = ScreenUtils.getCacheVerScreenWidth();
                    int height = getHeightByWidth(viewHeight);
                    reUsePage.moveVideoView(viewHeight, height);
                }
            }
        } else if (direction == 0) {//横屏
            orientation = 0;
            for (int i = 0; i < list.size(); i++) {
                VideoPage reUsePage = getVideoPageViewByPosition(i);
                // Takes the larger of the two screen dimensions as the landscape width and
                // subtracts the status bar height on screens with a notch.
                int width = ScreenUtils.getScreenWidth(mContext);
                if (width < ScreenUtils.getScreenHeight(mContext)) {
                    width = ScreenUtils.getScreenHeight(mContext);
                }

                if (ScreenUtils.hasNotchInScreen(mActivity)) {
                    width = width - ScreenUtils.getStatusHeight(mContext);
                }

                int height = getWinHeight();//横屏时屏幕的高，不用管状态栏
                if (reUsePage != null) {
                    reUsePage.moveVideoView(width, height);
                }
            }
        }

        // Resets zoom on the selected panel so a zoom made at the old size does not carry over to
        // the new one.
        if (mCurrentIndex < list.size()) {
            VideoPageData videoPage = getCurrentPageData();
            if (videoPage != null) {
                VideoPanel panel = videoPage.geSelectPannel();
                if (panel != null) {
                    panel.closeZoom();
                    panel.setScaleHight(0);
                    panel.setScaleWidth(0);
                    panel.setZoomFlag(0);
                    panel.setDoubleFinger(false);
                }
            }
        }
        return viewHeight;
    }

    /**
     * Playback variant: portrait width comes from the app screen width, landscape uses the display
     * metrics directly, and no width is returned.
     */
    public void playBackfullScreenWithDrrection(int direction) {
        if (direction == 1) {//竖屏
            orientation = 1;
            for (int i = 0; i < list.size(); i++) {
                VideoPage reUsePage = getVideoPageViewByPosition(i);
                int screenWidth = com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth();
                int width = screenWidth;
                int height = getHeightByWidth(width);
                if (reUsePage != null) {
                    reUsePage.moveVideoView(width, height);
                }
            }
        } else if (direction == 0) {//横屏
            orientation = 0;
            for (int i = 0; i < list.size(); i++) {
                VideoPage reUsePage = getVideoPageViewByPosition(i);
                int width = getWinWidth();
                int height = getWinHeight();
                if (reUsePage != null) {
                    reUsePage.moveVideoView(width, height);
                }
            }
        }

        if (mCurrentIndex < list.size()) {
            VideoPanel videoPanel = getCurrentPageData().geSelectPannel();
            if (videoPanel != null) {
                // Re-allows paging after the rotation, except that single-screen pages stay
                // blocked inside setScroll.
                setScroll(false);
                videoPanel.closeZoom();
                videoPanel.setScaleHight(0);
                videoPanel.setScaleWidth(0);
                videoPanel.setZoomFlag(0);
                videoPanel.setDoubleFinger(false);
            }
        }

    }

    /**
     * Integer 16:9 height, e.g. 1080 * 9 / 16 = 607 after truncating 607.5.
     */
    public int getHeightByWidth(int width) {
        return width * 9 / 16;
    }

    /**
     * Display metrics follow the current orientation, so the same call returns different values in
     * portrait and landscape.
     */
    public int getWinWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = mContext.getResources().getDisplayMetrics();
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public int getWinHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = mContext.getResources().getDisplayMetrics();
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * Public relay used by the selection paths to report the old and new selected surfaces.
     */
    public void vs_selectedPanlChanged(VideoSufaceView oldSelectSufaceView, VideoSufaceView newSelectSufaceView) {
        if (screenDelegate != null) {
            screenDelegate.vs_selectedPanlChanged(oldSelectSufaceView, newSelectSufaceView);
        }
    }

    /**
     * Called from the delayed runnable posted after a swipe settles.
     */
    public void vs_screenDidSlip(int currentIndex, List<VideoSufaceView> oldSelectSufaces, List<VideoSufaceView> newSelectSufaces) {
        if (screenDelegate != null) {
            screenDelegate.vs_screenDidSlip(currentIndex, oldSelectSufaces, newSelectSufaces);
        }
    }

    /**
     * Same value as mCurrentIndex; getPage returns the page count instead.
     */
    public int getCurPage() {
        return mCurrentIndex;
    }


    /**
     * 重新设置ViewPager2的宽度及放大位置
     *
     * @param rightWidth 右侧预留宽度
     */

    public void setSCreenPositionWithPTZ(int rightWidth) {
        // Narrows the pager to the window width minus rightWidth at the current height, e.g. 2400
        // - 600 = 1800. With rightWidth 0 the full width is set again right after.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getWinWidth() - rightWidth,
                getHeight());
        videoScreenVp.setLayoutParams(params);

        if (rightWidth == 0) {
            FrameLayout.LayoutParams params_default = new FrameLayout.LayoutParams(getWinWidth(),
                    getHeight());
            videoScreenVp.setLayoutParams(params_default);
        }

        VideoPage reUsePage = getCurrentPageView();
        if (reUsePage == null) {
            BCLLog.e("setSCreenPositionWithPTZ reUsePage is null");
            return;
        }

        // With no reserved width the current page goes back to full size; otherwise the selected
        // panel is enlarged to fill the narrowed area.
        if (rightWidth == 0) {
            reUsePage.moveVideoView(getWinWidth(),
                    getHeight());
        } else {
            // 要显示的宽度
            VideoPanel videoPanel = reUsePage.geSelectPannel();
            if (videoPanel != null) {
                reUsePage.Enlage(videoPanel, getWinWidth() - rightWidth, getHeight());
            }
        }

    }

    /**
     * @param noScroll true 不能滚动
     */
    public void setNoScroll(boolean noScroll) {
        // Does nothing before init has found the pager; otherwise it is the same as setScroll.
        if (videoScreenVp != null) {
            setScroll(noScroll);
        }
    }

    /**
     * Returns Integer.MAX_VALUE when there is no current page to ask.
     */
    public int getNetworkSpeed() {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return Integer.MAX_VALUE;
        }

        VideoPageData videoPage = getCurrentPageData();
        if (videoPage != null) {
            return videoPage.getNetworkSpeed();
        }

        return Integer.MAX_VALUE;
    }

    /**
     * 设置VideoPanel背景图
     *
     * @param sufaceView
     * @param panelDrawable
     */
    public void setVideoPlaySurfaceBg(VideoSufaceView sufaceView, ArrayList<String> panelDrawable) {
        // Only the current page applies the background for the given surface.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }

        VideoPageData videoPage = getCurrentPageData();
        if (videoPage == null) {
            return;
        }

        videoPage.setVideoPlaySurfaceBg(sufaceView, panelDrawable);
    }

    /**
     * 是否显示缩略图
     *
     * @param sufaceView
     * @return
     */
    public boolean isShowThumbnail(VideoSufaceView sufaceView) {
        // Returns false when there is no current page.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return false;
        }

        VideoPageData videoPage = getCurrentPageData();
        if (videoPage != null) {
            return videoPage.isShowThumbnail(sufaceView);
        }
        return false;
    }

    /**
     * 设置当前tab 视频窗口
     *
     * @param groupPanelIndex
     */
    public void setCurrentChannelVideoPanel(int groupPanelIndex) {
        // Selects a panel by position on the current page. In the large/small window layout any
        // request is redirected to the page's full-window index, e.g. a request for 2 when that
        // index is 0 selects panel 0.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0");
            return;
        }
        VideoPageData videoPage = getCurrentPageData();
        if (videoPage == null) {
            BCLLog.e("videoPage == null");
            return;
        }
        // 判断是不是大小窗
        boolean showSmallWindowScreen = ScreenUtils.isShowSmallWindowScreen(videoPage.getScreenNum(), videoPage.getScreenStyle());
        if (showSmallWindowScreen && groupPanelIndex != videoPage.getSmallWindowFullIndex()) {
            groupPanelIndex = videoPage.getSmallWindowFullIndex();
        }

        List<VideoPanel> videoPanels = videoPage.getmVideoPanel();
        if (videoPanels == null || groupPanelIndex > videoPanels.size() - 1 || groupPanelIndex < 0) {
            BCLLog.e("videoPanels == null || groupPanelIndex > videoPanels.size() - 1 || groupPanelIndex < 0");
            return;
        }

        // The previous page index is checked as well, because its selection supplies the surface
        // reported as old.
        if (mlastCurrentIndex > list.size() - 1 || mlastCurrentIndex < 0) {
            BCLLog.e("mlastCurrentIndex > list.size() - 1 || mlastCurrentIndex < 0");
            return;
        }

        VideoPanel videoPanel = videoPanels.get(groupPanelIndex);
        if (videoPanel != null) {
            // This local hides the oldPage field. The previous page's selected surface is reported
            // as old, and both that page and the current page then have videoPanel set as active.
            VideoPageData oldPage = list.get(mlastCurrentIndex);
            // 切换选中状态
            oldPage.switchActiveView(videoPanel);
            // 旧选中的SufaceView
            VideoSufaceView oldSelectSefaceView = oldPage.geSelectPannel().getVideoplaySuface();

            // 新选中的
            VideoPageData newPage = getCurrentPageData();
            newPage.switchActiveView(videoPanel);
            newPage.setSelectPannel(videoPanel);
            vs_selectedPanlChanged(oldSelectSefaceView, videoPanel.getVideoplaySuface());
        }
    }

    /**
     * 双击
     */
    @Override
    public void vp_onDoubleTap() {
        // A double tap is passed on without changing the selection.
        if (screenDelegate != null) {
            screenDelegate.vs_onDoubleTap();
        }
    }

    /**
     * 点击摄像头未屏蔽
     *
     * @param sufaceView
     */
    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView sufaceView) {
        // Pure relay to the delegate; the panel does not change here.
        if (screenDelegate != null) {
            screenDelegate.vp_onClickDeviceUnshield(sufaceView);
        }
    }

    /**
     * 重置设备位置
     *
     * @param sufaceView
     * @param panPos
     * @param tiltPos
     * @param zoomPos
     */

    public void resetDevicePosition(VideoSufaceView sufaceView, int panPos, int tiltPos, int zoomPos) {
        // Looks up the panel by surface on the current page only; a null surface or one on another
        // page is ignored.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        if (sufaceView == null) {
            return;
        }
        VideoPageData videoPage = getCurrentPageData();
        if (videoPage == null) {
            return;
        }
        VideoPanel pannel = videoPage.getPannelBySufaceView(sufaceView);
        if (pannel != null) {
            pannel.resetDevicePosition(panPos, tiltPos, zoomPos);
        }
    }

    /**
     * 设置videopanel是否拦截touch事件
     *
     * @param intercept
     */
    public void setPanelInterceptTouch(boolean intercept) {
        // Applies only to the selected panel of the current page.
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0");
            return;
        }
        VideoPageData videoPage = getCurrentPageData();

        if (videoPage != null) {
            VideoPanel videoPanel = videoPage.geSelectPannel();
            if (videoPanel != null) {
                videoPanel.setPanelInterceptTouch(intercept);
            }
        }
    }

    /**
     * 设置当前为小窗口全屏显示
     *
     * @param selectIndex
     */
    public void changeSmallWindowFull(int selectIndex) {
        // Runs the tap-confirm logic on the panel at selectIndex, including the small-window swap;
        // an index at or past the panel count is ignored.
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            return;
        }
        VideoPageData videoPage = getCurrentPageData();
        if (videoPage.getmVideoPanel() != null && videoPage.getmVideoPanel().size() > selectIndex) {
            vp_siginTapVideoPannelConfirmed(videoPage.getmVideoPanel().get(selectIndex));
        }
    }

    /**
     * 关闭放大模式
     */

    public void closeZoom() {
        // Closes zoom only on the selected panel of the current page.
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0");
            return;
        }
        VideoPageData videoPage = getCurrentPageData();
        if (videoPage != null) {
            VideoPanel panel = videoPage.geSelectPannel();
            if (panel != null) {
                panel.closeZoom();
            }
        }
    }

    /**
     * 设置SurfaceVew鱼眼样式
     */
    public void setFishEyePanelStyles(boolean isShowFisheyeStyles) {
        // Applies only to the selected panel of the current page.
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0");
            return;
        }
        VideoPageData videoPage = getCurrentPageData();

        if (videoPage != null) {
            VideoPanel videoPanel = videoPage.geSelectPannel();
            if (videoPanel != null) {
                videoPanel.setFishEyePanelStyles(isShowFisheyeStyles);
            }
        }
    }

    /**
     * 设置videopanel手势
     *
     * @param type
     */
    public void setPanelGestureType(int type) {
        // type is passed on unchanged to the selected panel of the current page.
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0");
            return;
        }
        VideoPageData videoPage = getCurrentPageData();

        if (videoPage != null) {
            VideoPanel videoPanel = videoPage.geSelectPannel();
            if (videoPanel != null) {
                videoPanel.setPanelGestureType(type);
            }
        }
    }

    @Override
    public void set3DSquareLocation(int widthPre, LocationPoint[] points) {
        if (screenDelegate != null) {
            screenDelegate.vs_3DSquareLocation(widthPre, points);
        }
    }

    @Override
    public void vp_siginTapVideoPannelConfirmed(VideoPanel panel) {
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            return;
        }
        VideoPageData videoPage = getCurrentPageData();
        VideoPage reUsePage = getCurrentPageView();
        if (videoPage == null) {
            BCLLog.e("lvp_siginTapVideoPannelConfirmed reUsePage is null");
            return;
        }

        boolean showSmallWindowScreen = ScreenUtils.isShowSmallWindowScreen(getScreenNum(), getCurScreenStyle());
        if (showSmallWindowScreen) {
            // 点击的不是小窗口，变成小窗口
            if (panel != null && panel.getIndex() != videoPage.getSmallWindowFullIndex()) {
                if (AppUtils.isContinuousClick(200)) { // 过滤连续点击
                    return;
                }
                // 小窗口是否有切卡提示
                VideoPanel videoPanel = videoPage.getSmallWindowFullVideoPanel();
                if (videoPanel != null && videoPanel.isSwitchSdWornShow()) {
                    return;
                }
                if (videoPanel != null && videoPanel.isChannelRetryVisibility()) {
                    return;
                }
                // 小窗点击切换了界面
                vs_changeSmallWindowScreen();
                // The new full-window index is stored both screen-wide and on the page, so pages
                // built by the next setAdapterScreeNum use it too.
                setSmallWindowFullIndex(panel.getIndex());
                videoPage.setSmallWindowFullIndex(panel.getIndex());
                // Portrait re-lays the page at window width by a 16:9 height, and landscape uses
                // the whole window.
                if (orientation == 1) {
                    reUsePage.moveVideoView(getWinWidth(), getHeightByWidth(getWinWidth()));
                } else {
                    reUsePage.moveVideoView(getWinWidth(), getWinHeight());
                }

                // 下面操作这个SurfaceView和panel
                panel = videoPage.getSmallWindowFullVideoPanel();
                if (panel == null) {
                    return;
                }
            }
        }

        // 当前选中的sufaceView
        videoPage.switchActiveView(panel);
        // 选中的VideoPanel中SufaceView
        VideoSufaceView nowSelectSufaceView = videoPage.geSelectPannel().getVideoplaySuface();
        // The selection is read before it is overwritten so the previous surface can be reported
        // as the old one.
        videoPage.setSelectPannel(panel);
        vs_siginPanelChanged(nowSelectSufaceView, panel.getVideoplaySuface());
    }

    /**
     * Re-lays the current page with the same sizes used after a small-window swap, using the
     * orientation last set by the full-screen methods.
     */
    public void refreshSmallWindow() {
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            return;
        }
        VideoPage reUsePage = getCurrentPageView();
        if (reUsePage == null) {
            BCLLog.e("refreshSmallWindow reUsePage is null");
            return;
        }
        if (orientation == 1) {
            reUsePage.moveVideoView(getWinWidth(), getHeightByWidth(getWinWidth()));
        } else {
            reUsePage.moveVideoView(getWinWidth(), getWinHeight());
        }
    }

    /**
     * 重置panel到View最前面
     *
     * @param sufaceView
     */
    @Override
    public void resetPanelToViewFront(VideoSufaceView sufaceView) {
        // Pure relay to the delegate.
        if (screenDelegate != null) {
            screenDelegate.resetPanelToViewFront(sufaceView);
        }
    }

    /**
     * 点击切换到主码流
     *
     * @param sufaceView
     */
    @Override
    public void vp_onClickSwitchSD(VideoSufaceView sufaceView) {
        // Pure relay; any stream change is up to the delegate.
        if (screenDelegate != null) {
            screenDelegate.vp_onClickSwitchSD(sufaceView);
        }
    }

    /**
     * 点击关闭重试
     *
     * @param sufaceView
     */
    @Override
    public void vp_onClickCancelPlay(VideoSufaceView sufaceView) {
        // Pure relay to the delegate.
        if (screenDelegate != null) {
            screenDelegate.vp_onClickCancelPlay(sufaceView);
        }
    }

    /**
     * 点击特定动作继续播放
     *
     * @param sufaceView
     * @param status
     */
    @Override
    public void vp_onClickPlayGoOn(VideoSufaceView sufaceView, int status) {
        // status is passed on unchanged.
        if (screenDelegate != null) {
            screenDelegate.vp_onClickPlayGoOn(sufaceView, status);
        }
    }

    /**
     * 点击查看前一天录像
     */
    @Override
    public void vp_onClickLastDay(VideoSufaceView sufaceView) {
        // Pure relay to the delegate.
        if (screenDelegate != null) {
            screenDelegate.vp_onClickLastDay(sufaceView);
        }
    }

    /**
     * 点击查看后一天录像
     *
     * @param sufaceView
     */
    @Override
    public void vp_onClickNextDay(VideoSufaceView sufaceView) {
        // Pure relay to the delegate.
        if (screenDelegate != null) {
            screenDelegate.vp_onClickNextDay(sufaceView);
        }
    }

    /**
     * 点击前往直播
     *
     * @param sufaceView
     */
    @Override
    public void vp_onClickGoRealPlay(VideoSufaceView sufaceView) {
        // Pure relay to the delegate.
        if (screenDelegate != null) {
            screenDelegate.vp_onClickGoRealPlay(sufaceView);
        }
    }

    /**
     * 点击开启该设备供电
     *
     * @param sufaceView
     */
    @Override
    public void vp_onClickPowerOn(VideoSufaceView sufaceView) {
        // Pure relay to the delegate.
        if (screenDelegate != null) {
            screenDelegate.vp_onClickPowerOn(sufaceView);
        }
    }

    /**
     * 点击关闭切卡不能播放页面
     *
     * @param sufaceView
     */
    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView sufaceView) {
        // Pure relay to the delegate.
        if (screenDelegate != null) {
            screenDelegate.vp_onClickSwitchSDClose(sufaceView);
        }
    }

    /**
     * Used only by the tap-confirm path, so the delegate can tell a tap selection apart from the
     * selection changes reported through vs_selectedPanlChanged.
     */
    private void vs_siginPanelChanged(VideoSufaceView nowSelectSufaceView, VideoSufaceView newSelectSurfaceView) {
        if (screenDelegate != null) {
            screenDelegate.vs_siginPanelChanged(nowSelectSufaceView, newSelectSurfaceView);
        }
    }

    /**
     * Sent before the new full-window index is stored.
     */
    private void vs_changeSmallWindowScreen() {
        if (screenDelegate != null) {
            screenDelegate.vs_changeSmallWindowScreen();
        }
    }

    /**
     * The value is copied onto pages only in setAdapterScreeNum, so a change here does not reach
     * existing pages until the next rebuild.
     */
    public void setDrawSelectBorder(boolean drawSelectBorder) {
        this.drawSelectBorder = drawSelectBorder;
    }

    public boolean isDrawSelectBorder() {
        return drawSelectBorder;
    }

    /**
     * Keeps mCurrentIndex and mlastCurrentIndex in step with the pager. Once a swipe comes to
     * rest, it moves the selection to the new page and notifies the delegate twice: right away for
     * the selection and 200 ms later for the slide.
     */
    private class PlayViewPageListener extends ViewPager2.OnPageChangeCallback {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Ignores a negative position.
            if (position < 0) {
                return;
            }
            // Skips repeats, including the call caused by setmCurrentIndex, which sets the index
            // beforehand.
            if (mCurrentIndex == position) {
                return;
            }
            if (position < list.size()) {
                oldPage = newPage;
                newPage = list.get(position);
                oldSufaces = newSufaces;
                newSufaces = list.get(position).getCurrSurfaceView();
            }
            // The previous index is saved before it is overwritten, because the idle handler reads
            // the old page's selection through it.
            mlastCurrentIndex = mCurrentIndex;
            mCurrentIndex = position;
            if (screenDelegate != null) {
                // Passes the oldSufaces and newSufaces fields as they currently stand, together
                // with the new index.
                screenDelegate.vs_screenDidSelected(mCurrentIndex, oldSufaces, newSufaces);
            }
            // Defers the selection handover to onPageScrollStateChanged, so the new page's panels
            // are chosen only after scrolling stops.
            isOnPageSelected = true;
            resetArrowVisible(position);
        }


        @Override
        public void onPageScrollStateChanged(int state) {
            // Only the idle state after a page selection does any work; dragging and settling
            // states are ignored.
            if (state == ViewPager2.SCROLL_STATE_IDLE) { // 滚动停止后处理


                if (isOnPageSelected) {// 在vp2页面滚动选择完全后

                    // Both indexes must point at existing pages, because the handover reads the
                    // old page's selection and the new page's panels.
                    if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0 ||mlastCurrentIndex >= list.size() || mlastCurrentIndex < 0) {
                        return;
                    }
                    VideoPageData videoPage = getCurrentPageData();
                    VideoPageData oldPage = getVideoPageDataByPosition(mlastCurrentIndex);
                    if (videoPage == null || videoPage.getmVideoPanel() == null || videoPage.getmVideoPanel().size() == 0) {
                        return;
                    }
                    if (oldPage == null || oldPage.geSelectPannel() == null) {
                        return;
                    }
                    // 需要设置为选中的VideoPanel
                    VideoPanel videoPanel = videoPage.getmVideoPanel().get(0);//滚动到下一页默认第一个为选中

                    // The new page's first panel is chosen by default. In the large/small window
                    // layout, if that panel is not the full-window one, the page's full-window
                    // panel is used instead, e.g. full-window index 2 replaces panel 0.
                    boolean showSmallWindowScreen = ScreenUtils.isShowSmallWindowScreen(getScreenNum(), getCurScreenStyle());
                    if (showSmallWindowScreen) {
                        // 不是小窗口时，改用小窗口全屏的panel
                        if (videoPanel != null && videoPanel.getIndex() != videoPage.getSmallWindowFullIndex()) {
                            videoPanel = videoPage.getSmallWindowFullVideoPanel();
                            if (videoPanel == null) {
                                return;
                            }
                        }
                    }
                    // 旧选中的SufaceView
                    VideoSufaceView oldSelectSefaceView = oldPage.geSelectPannel().getVideoplaySuface();
                    //切换选中状态
                    videoPage.switchActiveView(videoPanel);
                    // The old surface is read from the previous page before the new page's
                    // selection is set, so the delegate gets the surfaces of two different pages.
                    videoPage.setSelectPannel(videoPanel);
                    // 新选中的
                    vs_selectedPanlChanged(oldSelectSefaceView, videoPanel.getVideoplaySuface());

                    // Cleared before posting, so later idle states without a new page selection do
                    // nothing.
                    isOnPageSelected = false;
                    // Created lazily on the thread running the callback, so the runnable is posted
                    // back to that thread's looper.
                    if (delayHandler == null) {
                        delayHandler = new Handler();
                    }
                    // mCurrentIndex is read when the runnable runs, not when it is posted, so
                    // another page change within the 200 ms is reported with the newer index.
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vs_screenDidSlip(mCurrentIndex, oldSufaces, newSufaces);
                        }
                    }, 200);
                }

            }
        }
    }

    /**
     * Holds the handler for the delayed slide notification; it is null until the first completed
     * swipe.
     */
    private Handler delayHandler;

    public void clearResouse() {
    }


    /**
     * 获取CurrentPageData
     *
     * @param position
     * @return
     */

    public VideoPageData getVideoPageDataByPosition(int position) {
        // Returns null for negative or past-end positions, which lets callers pass unchecked
        // indexes.
        if (position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    public VideoPage getVideoPageViewByPosition(int position) {
        // Assumes the pager's first child is its RecyclerView; findViewByPosition returns null for
        // pages that are not laid out.
        RecyclerView videoScreenRecyclerView = (RecyclerView) videoScreenVp.getChildAt(0);

        RecyclerView.LayoutManager layoutManager = videoScreenRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            return (VideoPage) layoutManager.findViewByPosition(position);
        }
        return null;
    }

    /**
     * Passes through to the pager, so a change fired from here reaches onPageSelected like a
     * swipe.
     */
    private void setCurrentItem(int item, boolean smoothScroll) {
        videoScreenVp.setCurrentItem(item, smoothScroll);
    }

    private int getCurrentItem() {
        return videoScreenVp.getCurrentItem();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        VideoPanel focusVideoPanel = findFocusVideoPanel(findFocus());
        if (focusVideoPanel == null) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    BCLLog.i("DPAD_UP pressed");
                    if (focusVideoPanel.getNextFocusUpId() == View.NO_ID && !vpNoScroll && getCurrentItem() > 0) {
                        setCurrentItem(getCurrentItem() - 1, true);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    BCLLog.i("DPAD_DOWN pressed");
                    if (focusVideoPanel.getNextFocusDownId() == View.NO_ID &&
                            getCurrentItem() < list.size() - 1 && !vpNoScroll) {
                        setCurrentItem(getCurrentItem() + 1, true);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private VideoPanel findFocusVideoPanel(View focusVideoPanel) {
        // Walks up from the focused view until it finds a VideoPanel. It returns null at a parent
        // that is not a ViewGroup, such as the view root, or when there is no focused view.
        if (focusVideoPanel instanceof VideoPanel) {
            return (VideoPanel) focusVideoPanel;
        } else if (focusVideoPanel == null) {
            return null;
        } else if (focusVideoPanel.getParent() instanceof ViewGroup) {
            return findFocusVideoPanel((View) focusVideoPanel.getParent());
        } else {
            return null;
        }
    }

    /**
     * Looks up needFocusId within the focused view's parent and makes that panel the active one on
     * the current page, logging and returning when the view, parent or target is missing.
     */
    private void switchActiveView(View focusVideoPanel, int needFocusId) {
        if (focusVideoPanel == null) {
            BCLLog.e("switchActiveView focusView is null");
            return;
        }
        VideoPageData videoPage = getCurrentPageData();

        ViewGroup parent = (ViewGroup) focusVideoPanel.getParent();
        if (parent == null) {
            BCLLog.e("switchActiveView parent is null");
            return;
        }

        VideoPanel videoPanel = parent.findViewById(needFocusId);
        if (videoPanel == null) {
            BCLLog.e("switchActiveView need focusView is null");
            return;
        }
        videoPage.switchActiveView(videoPanel);
    }

}
