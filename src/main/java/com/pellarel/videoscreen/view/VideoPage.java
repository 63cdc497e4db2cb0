/*
 * Lays out a set of video panels inside one RelativeLayout: a square grid when the panel count is
 * a perfect square, and for two panels one of side-by-side, stacked, or one full-screen panel with
 * small overlay windows, chosen by screenStyle; other counts get a single centered row.
 * setVideoView rebuilds the panel list, ids and active index, and moveVideoView then positions
 * every panel for a given width and height, starting from mBeginIndex. The per-surface setters
 * find a panel through the surface's curIndex and act only when the surface at that position has
 * the same view id. mActiveIndex, selectSufaceView and pannel hold the focus state that
 * switchActiveView and setVideoView keep together.
 */
package com.pellarel.videoscreen.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.videoscreen.contract.VideoPanelDelegate;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoPage extends RelativeLayout {
    private Context mContext;
    /**
     * Panels in display order. Each position matches the index the panel was given in
     * setVideoView, and the layout and lookup methods index the list by that position.
     * setVideoPanels can replace the whole list with the caller's own list.
     */
    private CopyOnWriteArrayList<VideoPanel> mVideoPanel = new CopyOnWriteArrayList<>();
    private int mActiveIndex;   //当前激活的播放面板下标
    /**
     * Number of panels the layout methods place. They use it both as the modulus for wrapping from
     * mBeginIndex and as a divisor, so it must be positive when moveVideoView runs.
     */
    public int mVideoiewcount;
    /**
     * Read by doubleTapVideoPannel: when true the tapped panel is enlarged alone, and when false
     * the normal layout is restored.
     */
    public boolean mShowMax;    //面板是否max
    /**
     * Offset added to each cell number before the modulus. With 4 panels and offset 1, the grid
     * puts panel 1 in the first cell and wraps panel 0 into the last cell. setVideoView resets it
     * to 0.
     */
    private int mBeginIndex;    //布局起始偏移下标
    private VideoSufaceView selectSufaceView;
    private VideoPanel pannel;
    /**
     * Used only by the small-window style: the panel whose index equals this value fills the page,
     * and every other panel becomes a small overlay.
     */
    private int smallWindowFullIndex; //3画面时，被全屏的数据下标
    /**
     * Values 0 (small window), 1 (left-right) and 2 (up-down). moveVideoView reads it only when
     * the count is 2.
     */
    private int screenStyle;//标志当前分屏风格
    /**
     * Both values are passed to VideoPanel.setVideoMode. VIDEO_MODE_THREE is also the largest
     * count that the up-down and small-window layouts accept.
     */
    private int VIDEO_MODE_ONE = 1;
    private int VIDEO_MODE_THREE = 3;
    private VideoPanelDelegate delegate;
    /**
     * Global switch for the focus border. When it is false, no surface is told to draw focus, even
     * the active one.
     */
    private boolean drawSelectBorder = true; //是否绘制焦点框

    public VideoPage(Context context)
    {
        super(context);
        initLayout(context);
    }

    public VideoPage(Context context, int pad)
    {
        super(context);
        initLayout(context);
    }

    public VideoPage(Context context, int pad, VideoPanelDelegate delegate)
    {
        super(context);
        this.delegate = delegate;
        initLayout(context);
    }

    /**
     * Stores count and style but creates no panels. setVideoView with a panel argument or
     * setVideoPanels must fill the list before the layout methods can place anything.
     */
    public VideoPage(Context context, int pad, VideoPanelDelegate delegate, int videocount, int screenStyle)
    {
        super(context);
        this.delegate = delegate;
        initLayout(context);
        this.mVideoiewcount = videocount;
        this.screenStyle = screenStyle;
    }

    public VideoPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLayout(context);
    }

    public VideoPage(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * Shared by every constructor. It fixes a black background and makes the page fill its parent.
     */
    private void initLayout(Context context)
    {
        mContext = context;
        mShowMax = false;
        mBeginIndex = 0;
        smallWindowFullIndex = 0;
        //支持用户长按
        setLongClickable(true);
        setBackgroundColor(Color.parseColor("#000000"));
        // At construction time there are usually no params yet, so new MATCH_PARENT params are
        // created. Params that already exist are changed in place instead.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        }

        setLayoutParams(params);
    }
    /**
     * Records count and style only; the panel list is left untouched. The count should therefore
     * match the panels already present, or the layout stops early at the first missing index.
     */
    public void setVideoView(VideoPanelDelegate delegate, int videocount, int style)
    {
        mVideoiewcount = videocount;
        screenStyle = style;
    }

    /**
     * Description
     * 切换当前分屏
     */
    public void switchActiveView(VideoPanel videoPanel)
    {
        // The size check guards the old index before any panel is touched. An empty list, or an
        // index past the end, skips the whole switch.
        if (mVideoPanel != null && mVideoPanel.size() > mActiveIndex) {
            // Tapping the panel that is already active just reasserts its focus and redraws it, so
            // the border reappears if it was cleared.
            if (mActiveIndex == videoPanel.getIndex()) { //再次选中该分屏
                mVideoPanel.get(mActiveIndex).getVideoplaySuface().setIsFocus(true);
                mVideoPanel.get(mActiveIndex).getVideoplaySuface().setDrawFocus(isDrawSelectBorder());
                mVideoPanel.get(mActiveIndex).getVideoplaySuface().invalidate();
            } else {
                // The old panel loses focus and border first, so at most one surface shows the
                // border after the switch.
                mVideoPanel.get(mActiveIndex).getVideoplaySuface().setIsFocus(false);
                mVideoPanel.get(mActiveIndex).getVideoplaySuface().setDrawFocus(false);
                mVideoPanel.get(mActiveIndex).getVideoplaySuface().invalidate();
                mActiveIndex = videoPanel.getIndex();
                // The new index comes from the panel itself. If it lies outside this page's list,
                // the method returns after clearing the old focus and skips the selected-surface
                // update.
                if (mVideoPanel.size() <= mActiveIndex) {
                    return;
                }
                mVideoPanel.get(mActiveIndex).getVideoplaySuface().setIsFocus(true);
                mVideoPanel.get(mActiveIndex).getVideoplaySuface().setDrawFocus(isDrawSelectBorder());
                mVideoPanel.get(mActiveIndex).getVideoplaySuface().invalidate();
            }
            setmActiveIndex(mActiveIndex);
            // The cached selected surface always follows mActiveIndex after a successful switch.
            setSelectSufaceView((VideoSufaceView) mVideoPanel.get(mActiveIndex).getVideoplaySuface());
        }
    }

    public void setSelectSufaceView(VideoSufaceView selectSufaceView) {
        this.selectSufaceView = selectSufaceView;
    }


    /**
     * Description
     * 移动窗口
     */
    public void moveVideoView(int allMaxViewWidth, int allMaxViewHeight) {
        if (mVideoPanel == null || mVideoPanel.size() == 0) {
            return;
        }
        // Counts of 4, 9 or 16 are perfect squares and get an n-by-n grid.
        if (CommonUtil.isPerfectSquare(mVideoiewcount)) {                       //规则分屏时调用
            moveRegularVideoView(allMaxViewWidth, allMaxViewHeight);
        } else if (isSupportChangeSortMode(mVideoiewcount)) {
            if (screenStyle == 1) {                                             //左右结构
                moveUnRegularVideoView(allMaxViewWidth, allMaxViewHeight);
            } else if (screenStyle == 0) {                                      //小窗模式
                moveSmallWindowVideoView(allMaxViewWidth, allMaxViewHeight);
            } else if (screenStyle == 2) {                                      //上下结构
                moveUpDownVideoView(allMaxViewWidth, allMaxViewHeight);
            }
        } else { //不规则分屏时调用
            moveUnRegularVideoView(allMaxViewWidth, allMaxViewHeight);
        }
    }

    /**
     * Description
     * 规则分屏时调用
     */
    private void moveRegularVideoView(int allMaxViewWidth, int allMaxViewHeight) {
        if (mVideoPanel == null || mVideoPanel.size() == 0) {
            return;
        }

        // Cells per side, for example 3 for a count of 9.
        int nCount = (int)Math.sqrt(mVideoiewcount);
        int nGap = 1;
        // One pixel separates neighbouring cells. With a width of 1080 and 3 columns, each cell is
        // (1080 - 2) / 3 = 359 pixels wide, and any remainder is left unused on the right.
        int nWidth = (allMaxViewWidth - (nCount - 1) * nGap) / nCount;
        int nHeight = (allMaxViewHeight - (nCount - 1) * nGap) / nCount;

        BCLLog.i("moveRegularVideoView:Width=" + nWidth + "----nPreHeight:" + nHeight);

        int index = mBeginIndex;
        VideoPanel videoPanel;
        for (int i = 0; i < nCount; i++) {
            for (int j = 0; j < nCount; j++) {
                // Wraps the offset cell number back into range. With count 4 and mBeginIndex 1,
                // cell (1,1) gives (3 + 1) % 4 = 0.
                int realIndex = (i * nCount + j + index) % mVideoiewcount;
                RelativeLayout.LayoutParams panellp = new RelativeLayout.LayoutParams(nWidth, nHeight);
                FrameLayout.LayoutParams videoplaylp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // The right and bottom margins are set so that margins plus cell size add up to
                // the full page size in each direction. The leftMargin and topMargin then decide
                // the cell position.
                panellp.addRule(ALIGN_PARENT_RIGHT);
                //number * gap + nHeight * i
                panellp.topMargin = (i*nGap + nHeight * i);
                panellp.bottomMargin = allMaxViewHeight - nHeight - panellp.topMargin;
                panellp.leftMargin = (j*nGap + nWidth * j);
                panellp.rightMargin = allMaxViewWidth - nWidth - panellp.leftMargin;
                // A list shorter than the count ends the layout at this cell. Cells already placed
                // keep their new params, and the active panel's zoom is not reset.
                if (realIndex >= mVideoPanel.size()) {
                    BCLLog.e("index >= mVideoPanel.size()");
                    return;
                }
                videoPanel = mVideoPanel.get(realIndex);
                videoPanel.setVisibility(View.VISIBLE);
                videoPanel.setLayoutParams(panellp);
                videoPanel.getVideoplaySuface().setVisibility(View.VISIBLE);
                videoPanel.getVideoplaySuface().setLayoutParams(videoplaylp);
                videoPanel.setVideoMode(nCount);
                videoPanel.getVideoplaySuface().invalidate();
                videoPanel.setLongClickable(true);

                // -1 is View.NO_ID, so a side with no neighbour gets no explicit focus target.
                int nextFocusLeftId = -1;
                int nextFocusRightId = -1;
                int nextFocusUpId = -1;
                int nextFocusDownId = -1;

                // Neighbours are taken from list positions next to realIndex, not from screen
                // cells. They match the on-screen grid when mBeginIndex is 0.
                if (j > 0 && realIndex - 1 >= 0) {                    //并且左边有数据
                    nextFocusLeftId = mVideoPanel.get(realIndex - 1).getId();
                }

                if (j < nCount - 1 && realIndex + 1 < mVideoPanel.size()) {  //并且右边有数据
                    nextFocusRightId = mVideoPanel.get(realIndex + 1).getId();
                }

                if (i > 0 && realIndex - nCount >= 0) {         //并且上面有数据
                    nextFocusUpId = mVideoPanel.get(realIndex - nCount).getId();
                }

                if (i < nCount - 1 && realIndex + nCount < mVideoPanel.size()) {  //并且下面有数据
                    nextFocusDownId = mVideoPanel.get(realIndex + nCount).getId();
                }

                videoPanel.setNextFocusLeftId(nextFocusLeftId);
                videoPanel.setNextFocusRightId(nextFocusRightId);
                videoPanel.setNextFocusUpId(nextFocusUpId);
                videoPanel.setNextFocusDownId(nextFocusDownId);
            }
        }
        // After the grid is laid out, the active surface's first child, if it is a zoomable
        // texture view, gets zoomOut(false), so the video does not keep a zoom from its old size.
        if (mActiveIndex >= mVideoPanel.size()) {
            BCLLog.e("mActiveIndex >= mVideoPanel.size()");
            return;
        }
        View view = mVideoPanel.get(mActiveIndex).getVideoplaySuface().getChildAt(0);
        if (view instanceof ZoomableTextureView) {
            ((ZoomableTextureView) view).zoomOut(false);
        }
    }

    /**
     * Description
     * 非规则分屏时调用
     */
    private void moveUnRegularVideoView(int allMaxViewWidth, int allMaxViewHeight) {
        if (mVideoPanel == null || mVideoPanel.size() == 0) {
            return;
        }
        int mVideoSlideIndex = mBeginIndex;
        // With a count of 3 this is 1, so panels in the row get the same video mode as a single
        // view.
        int videoMode = (int) Math.sqrt(mVideoiewcount);
        int margin = 1;
        // Splits the width into one row with 1-pixel gaps. A width of 1080 and 3 panels give 359
        // per panel.
        int nWidth = (allMaxViewWidth - margin * (mVideoiewcount - 1)) / mVideoiewcount;
        // Height is 16:9 of the width. Dividing first rounds down to a multiple of 9: 359 / 16 =
        // 22, and 22 * 9 = 198.
        int nHeight = nWidth / 16 * 9;
        int index;
        for (int i = 0; i < mVideoiewcount; i++) {
            index = (i + mVideoSlideIndex) % mVideoiewcount;
            RelativeLayout.LayoutParams panellp = new RelativeLayout.LayoutParams(nWidth, nHeight);
            FrameLayout.LayoutParams videoplaylp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            panellp.addRule(ALIGN_PARENT_RIGHT);
            //(allMaxViewHeight - nHeight)/2 居中
            panellp.topMargin = (allMaxViewHeight - nHeight)/2;
            panellp.bottomMargin = panellp.topMargin;
            panellp.leftMargin = (margin * i + nWidth * i);
            panellp.rightMargin = allMaxViewWidth - nWidth - panellp.leftMargin;
            // Ends the layout early if the count exceeds the list. A null panel or surface also
            // stops the loop, leaving later panels unplaced.
            if (index >= mVideoPanel.size()) {
                BCLLog.e("index >= mVideoPanel.size()");
                return;
            }
            VideoPanel videoPanelItem = mVideoPanel.get(index);
            if (null == videoPanelItem) {
                return;
            }

            VideoSufaceView videoSufaceViewItem = videoPanelItem.getVideoplaySuface();
            if (null == videoSufaceViewItem) {
                return;
            }

            videoPanelItem.setVisibility(View.VISIBLE);
            videoPanelItem.setLayoutParams(panellp);
            videoPanelItem.setVideoMode(videoMode);
            videoSufaceViewItem.setVisibility(View.VISIBLE);
            videoSufaceViewItem.setLayoutParams(videoplaylp);
            videoSufaceViewItem.invalidate();
            videoPanelItem.setLongClickable(true);
        }
        if (mActiveIndex >= mVideoPanel.size()) {
            BCLLog.e("mActiveIndex >= mVideoPanel.size()");
            return;
        }

        VideoPanel videoPanelItem = mVideoPanel.get(mActiveIndex);
        if (null == videoPanelItem) {
            return;
        }

        VideoSufaceView videoSufaceViewItem = videoPanelItem.getVideoplaySuface();
        if (null == videoSufaceViewItem) {
            return;
        }
        // Resets zoom on the active panel, as the grid layout does.
        View view = videoSufaceViewItem.getChildAt(0);
        if (view instanceof ZoomableTextureView) {
            ZoomableTextureView textureView = (ZoomableTextureView) view;
            if (textureView != null) {
                textureView.zoomOut(false);
            }
        }
    }

    /**
     * Description
     * 上下分屏时调用
     */
    private void moveUpDownVideoView(int allMaxViewWidth, int allMaxViewHeight) {

        // The stacked layout is only used for at most three panels. Larger counts leave the panels
        // as they are.
        if (this.mVideoiewcount > VIDEO_MODE_THREE) {
            return;
        }
        if (mVideoPanel == null || mVideoPanel.size() == 0) {
            return;
        }

        if (mVideoPanel == null || mVideoPanel.size() == 0) {
            return;
        }

        int index;
        int margin = 1;
        int mVideoSlideIndex = mBeginIndex;
        for (int j = 0; j < mVideoiewcount; j++) {
            index = (j + mVideoSlideIndex) % mVideoiewcount;
            // Every panel takes the full width at 16:9. A width of 1080 gives 1080 / 16 * 9 = 603.
            int nHeight = allMaxViewWidth / 16 * 9;
            RelativeLayout.LayoutParams videoPanellp = new RelativeLayout.LayoutParams(allMaxViewWidth, nHeight);
            FrameLayout.LayoutParams videoplaylp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            videoPanellp.addRule(ALIGN_PARENT_RIGHT);
            // Panel j sits (1 + 603) * j pixels from the top, so with two panels the second starts
            // at 604.
            videoPanellp.topMargin = (margin + nHeight) * j;
            videoPanellp.bottomMargin = (margin + nHeight) * (mVideoiewcount - index - 1);
            videoPanellp.leftMargin = 0;
            videoPanellp.rightMargin = 0;
            if (index >= mVideoPanel.size()) {
                BCLLog.e("index >= mVideoPanel.size()");
                return;
            }

            VideoPanel videoPanelItem = mVideoPanel.get(index);
            if (null == videoPanelItem) {
                return;
            }

            VideoSufaceView videoSufaceViewItem = videoPanelItem.getVideoplaySuface();
            if (null == videoSufaceViewItem) {
                return;
            }

            videoPanelItem.setVisibility(View.VISIBLE);
            videoPanelItem.setLayoutParams(videoPanellp);
            // Each stacked panel shows as a single full-width view, so it uses VIDEO_MODE_ONE.
            videoPanelItem.setVideoMode(VIDEO_MODE_ONE);
            videoSufaceViewItem.setVisibility(View.VISIBLE);
            videoSufaceViewItem.setLayoutParams(videoplaylp);
            videoSufaceViewItem.invalidate();
            videoPanelItem.setLongClickable(true);
        }

        if (mActiveIndex >= mVideoPanel.size()) {
            BCLLog.e("mActiveIndex >= mVideoPanel.size()");
            return;
        }

        VideoPanel videoPanelItem = mVideoPanel.get(mActiveIndex);
        if (null == videoPanelItem) {
            return;
        }

        VideoSufaceView videoSufaceViewItem = videoPanelItem.getVideoplaySuface();
        if (null == videoSufaceViewItem) {
            return;
        }

        View view = videoSufaceViewItem.getChildAt(0);
        if (view instanceof ZoomableTextureView) {
            ZoomableTextureView textureView = (ZoomableTextureView) view;
            if (textureView != null) {
                textureView.zoomOut(false);
            }
        }
    }

    /**
     * Description
     * 小窗模式时调用
     */
    private void moveSmallWindowVideoView(int allMaxViewWidth, int allMaxViewHeight) {
        // Like the stacked layout, this style accepts at most three panels.
        if (this.mVideoiewcount > VIDEO_MODE_THREE) {
            return;
        }
        if (mVideoPanel == null || mVideoPanel.size() == 0) {
            return;
        }

        if (mVideoPanel == null || mVideoPanel.size() == 0) {
            return;
        }

        int index = 0;
        int margin = 1;
        int mVideoSlideIndex = mBeginIndex;
        // First pass: only the panel at smallWindowFullIndex is handled, sized to the whole page.
        for (int j = 0; j < mVideoiewcount; j++) {
            index = (j + mVideoSlideIndex) % mVideoiewcount;
            if (index != smallWindowFullIndex) { //只处理被全屏的数据
                continue;
            }
            RelativeLayout.LayoutParams videoPanellp = new RelativeLayout.LayoutParams(allMaxViewWidth, allMaxViewHeight);
            FrameLayout.LayoutParams videoplaylp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            videoPanellp.addRule(ALIGN_PARENT_RIGHT);
            videoPanellp.topMargin = 0;
            videoPanellp.bottomMargin = 0;
            videoPanellp.leftMargin = 0;
            videoPanellp.rightMargin = 0;

            if (index >= mVideoPanel.size()) {
                BCLLog.e("index >= mVideoPanel.size()");
                return;
            }

            VideoPanel videoPanelItem = mVideoPanel.get(index);
            if (null == videoPanelItem) {
                return;
            }

            VideoSufaceView videoSufaceViewItem = videoPanelItem.getVideoplaySuface();
            if (null == videoSufaceViewItem) {
                return;
            }

            videoPanelItem.setVisibility(View.VISIBLE);
            videoPanelItem.setLayoutParams(videoPanellp);
            videoPanelItem.setVideoMode(VIDEO_MODE_ONE);
            videoSufaceViewItem.setVisibility(View.VISIBLE);
            videoSufaceViewItem.setLayoutParams(videoplaylp);
            videoSufaceViewItem.invalidate();
            videoPanelItem.setLongClickable(true);
            // Z 50 keeps the full-screen panel below the overlays, which get Z 100.
            videoPanelItem.setZ(50.0F);
            // Only one panel can match smallWindowFullIndex, so the search stops after it.
            break;
        }

        // Second pass: every other panel becomes a small window.
        for (int j = 0; j < mVideoiewcount; j++) {
            index = (j + mVideoSlideIndex) % mVideoiewcount;
            if (index == smallWindowFullIndex) {    //被全屏数据之外的其它数据做处理
                continue;
            }
            int widthTemp = 3;
            // An overlay is a third of the width less two pixels. A width of 1080 gives 359 by 198
            // (16:9, rounded down to a multiple of 9).
            int nWidth = (allMaxViewWidth - 2 * margin) / widthTemp;
            int nHeight = nWidth / 16 * 9;
            RelativeLayout.LayoutParams videoPanellp = new RelativeLayout.LayoutParams(nWidth, nHeight);
            FrameLayout.LayoutParams videoplaylp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            videoPanellp.addRule(ALIGN_PARENT_LEFT);
            // With ALIGN_PARENT_LEFT and a 1-pixel left margin, this top margin puts the overlay
            // in the bottom-left corner, 2 pixels above the bottom edge.
            videoPanellp.topMargin = allMaxViewHeight - nHeight - 2 * margin;
            videoPanellp.bottomMargin = margin;
            videoPanellp.leftMargin = margin;
            videoPanellp.rightMargin = margin;

            if (index >= mVideoPanel.size()) {
                BCLLog.e("index >= mVideoPanel.size()");
                return;
            }

            VideoPanel videoPanelItem = mVideoPanel.get(index);
            if (null == videoPanelItem) {
                return;
            }

            VideoSufaceView videoSufaceViewItem = videoPanelItem.getVideoplaySuface();
            if (null == videoSufaceViewItem) {
                return;
            }

            videoPanelItem.setVisibility(View.VISIBLE);
            videoPanelItem.setLayoutParams(videoPanellp);
            videoPanelItem.setVideoMode(VIDEO_MODE_THREE);
            videoSufaceViewItem.setVisibility(View.VISIBLE);
            videoSufaceViewItem.setLayoutParams(videoplaylp);
            videoSufaceViewItem.invalidate();
            videoPanelItem.setLongClickable(true);
            videoPanelItem.setZ(100.0F);

            // The delegate receives each overlay surface so it can bring that overlay in front of
            // the full-screen panel.
            if (null != delegate) {
                delegate.resetPanelToViewFront(videoSufaceViewItem);
            }
        }

        if (mActiveIndex >= mVideoPanel.size()) {
            BCLLog.e("mActiveIndex >= mVideoPanel.size()");
            return;
        }

        VideoPanel videoPanelItem = mVideoPanel.get(mActiveIndex);
        if (null == videoPanelItem) {
            return;
        }

        VideoSufaceView videoSufaceViewItem = videoPanelItem.getVideoplaySuface();
        if (null == videoSufaceViewItem) {
            return;
        }
        View view = videoSufaceViewItem.getChildAt(0);
        if (view instanceof ZoomableTextureView) {
            ZoomableTextureView textureView = (ZoomableTextureView) view;
            if (textureView != null) {
                textureView.zoomOut(false);
            }
        }
    }

    /**
     * Description
     * 返回当前的分屏数量
     */
    public int getScreenNum(){
        return mVideoiewcount;
    }

    /**
     * Description
     * 返回当前的分屏布局方式
     */
    public int getScreenStyle(){
        return screenStyle;
    }

    /**
     * Returns an empty list when there are no panels. It returns null when the count is larger
     * than the list. Otherwise it returns the surfaces of the first count panels. Null entries are
     * skipped, which moves later surfaces up one position. A new list is built on every call, so
     * the callers below build it again for each check.
     */
    public List<VideoSufaceView> getCurrSurfaceView() {
        if (mVideoPanel == null || mVideoPanel.size() == 0) {
            return Collections.emptyList();
        }
        List<VideoSufaceView> list = new ArrayList<>();
        for (int i = 0; i < getScreenNum(); i++) {
            if (i > mVideoPanel.size() - 1) {
                return null;
            }
            VideoPanel videoPanelItem = mVideoPanel.get(i);
            if (null == videoPanelItem) {
                continue;
            }
            list.add((VideoSufaceView) videoPanelItem.getVideoplaySuface());
        }
        return list;
    }

    /**
     * -1 stands for a missing surface. The callers that check for index < 0 reject it through that
     * check.
     */
    private int getPanlIndex(VideoSufaceView surfaceView) {
        return null == surfaceView ? -1 : surfaceView.getCurIndex();
    }

    public void setHostChannelCaption(VideoSufaceView surfaceView, String caption) {
        if (null == surfaceView) {
            return;
        }
        // Finds the panel through the surface's curIndex. The id check below then makes sure the
        // surface at that position is this same surface before the caption changes.
        int index = getPanlIndex(surfaceView);
        if (null == getCurrSurfaceView() || index > getCurrSurfaceView().size() - 1) {
            return;
        }
        VideoSufaceView currentSurface = getCurrSurfaceView().get(index);
        if (null == currentSurface) {
            return;
        }

        if (surfaceView.getId() == currentSurface.getId()) {
            mVideoPanel.get(index).setVideoplayChanlName(caption);
        }
    }

    /**
     * Looks up the panel through curIndex alone, without the id check the setters use.
     */
    public VideoPanel getPannelBySufaceView(VideoSufaceView surfaceView) {
        if (null == surfaceView) {
            return null;
        }
        int index = getPanlIndex(surfaceView);
        return mVideoPanel.get(index);
    }

    public VideoPanel getPannelByIndex(int index) {
        return mVideoPanel.get(index);

    }

    /**
     * Same lookup as the caption setter. It also requires the index to be inside mVideoPanel
     * before the code rate is applied.
     */
    public void setCodeRate(VideoSufaceView surfaceView, int codeRate) {
        if (null == surfaceView) {
            return;
        }
        int index = getPanlIndex(surfaceView);
        if (null == getCurrSurfaceView()) {
            return;
        }
        if (getCurrSurfaceView().size() <= index) {
            return;
        }
        VideoSufaceView currentSurface = getCurrSurfaceView().get(index);
        if ((surfaceView.getId() == currentSurface.getId()) && mVideoPanel.size() > index) {
            mVideoPanel.get(index).setCodeRate(codeRate);
        }
    }

    public void setRecordState(VideoSufaceView surfaceView, boolean bRecord) {
        if (null == surfaceView) {
            return;
        }
        int index = getPanlIndex(surfaceView);
        if (null == getCurrSurfaceView() || index > getCurrSurfaceView().size() - 1) {
            return;
        }
        VideoSufaceView currentSurface = getCurrSurfaceView().get(index);
        if (surfaceView.getId() == currentSurface.getId()) {
            mVideoPanel.get(index).setRecordState(bRecord);
        }
    }

    /**
     * Forwards status and retry details to the matching panel. The null and range checks return
     * quietly when the surface does not belong to this page.
     */
    public void setPlayStatus(VideoSufaceView surfaceView, int nStatus,int retryCount,String retryFlag) {
        if (null == surfaceView) {
            return;
        }
        int index = getPanlIndex(surfaceView);
        if (null == getCurrSurfaceView()) {
            return;
        }
        if (index > getCurrSurfaceView().size() - 1) {
            return;
        }
        VideoSufaceView currentSurface = getCurrSurfaceView().get(index);
        if (surfaceView.getId() == currentSurface.getId()) {
            mVideoPanel.get(index).setPlayStatus(nStatus,retryCount,retryFlag);
        }
    }

    /**
     * Description
     * 显示视频遮挡
     */
    public void showVideoBlockView(VideoSufaceView surfaceView, String blockMsg) {
        if (null == surfaceView) {
            BCLLog.e("surfaceView == null");
            return;
        }

        // Shares this lookup and id check with the other block and switch-view methods. Only a
        // surface at its own curIndex position can change its panel's overlay.
        int index = getPanlIndex(surfaceView);
        if (null == getCurrSurfaceView() || index > getCurrSurfaceView().size() - 1) {
            BCLLog.e("getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1");
            return;
        }

        VideoSufaceView currentSurface = getCurrSurfaceView().get(index);
        if (null == currentSurface) {
            return;
        }

        if (surfaceView.getId() == currentSurface.getId()) {
            if (null == mVideoPanel || mVideoPanel.size() <= index) {
                BCLLog.e("mVideoPanel == null || mVideoPanel.size() <= index");
                return;
            }
            VideoPanel videoPanel = mVideoPanel.get(index);
            if (null != videoPanel) {
                videoPanel.setVideoBlockView(true, blockMsg);
            }
        }
    }

    /**
     * Description
     * 消失视频遮挡
     */
    public void dismissVideoBlockView(VideoSufaceView surfaceView) {
        if (null == surfaceView) {
            BCLLog.e("surfaceView == null");
            return;
        }

        int index = getPanlIndex(surfaceView);
        if (null == getCurrSurfaceView() || index > getCurrSurfaceView().size() - 1) {
            BCLLog.e("getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1");
            return;
        }

        VideoSufaceView currentSurface = getCurrSurfaceView().get(index);
        if (null == currentSurface) {
            return;
        }

        if (surfaceView.getId() == currentSurface.getId()) {
            if (null == mVideoPanel || mVideoPanel.size() <= index) {
                BCLLog.e("mVideoPanel == null || mVideoPanel.size() <= index");
                return;
            }
            VideoPanel videoPanel = mVideoPanel.get(index);
            if (null != videoPanel) {
                // Hiding clears the message to an empty string, so a later show must pass its own
                // text.
                videoPanel.setVideoBlockView(false, "");
            }
        }
    }

    /**
     * Description
     * 显示切换标清视图
     */
    public void showSwitchSDView(VideoSufaceView surfaceView, String msg) {
        if (null == surfaceView) {
            BCLLog.e("surfaceView == null");
            return;
        }

        int index = getPanlIndex(surfaceView);
        if (null == getCurrSurfaceView() || index > getCurrSurfaceView().size() - 1) {
            BCLLog.e("getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1");
            return;
        }

        VideoSufaceView currentSurface = getCurrSurfaceView().get(index);
        if (null == currentSurface) {
            return;
        }

        if (surfaceView.getId() == currentSurface.getId()) {
            if (null == mVideoPanel || mVideoPanel.size() <= index) {
                BCLLog.e("mVideoPanel == null || mVideoPanel.size() <= index");
                return;
            }
            VideoPanel videoPanel = mVideoPanel.get(index);
            if (null != videoPanel) {
                // Shows the switch view with msg. dismissSwitchSDView reverses it with false and
                // an empty message.
                videoPanel.setSwitchSDView(true, msg);
            }
        }
    }

    /**
     * Description
     * 消失切换标清视图
     */
    public void dismissSwitchSDView(VideoSufaceView surfaceView) {
        if (null == surfaceView) {
            BCLLog.e("surfaceView == null");
            return;
        }

        int index = getPanlIndex(surfaceView);
        if (null == getCurrSurfaceView() || index > getCurrSurfaceView().size() - 1) {
            BCLLog.e("getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1");
            return;
        }

        VideoSufaceView currentSurface = getCurrSurfaceView().get(index);
        if (null == currentSurface) {
            return;
        }

        if (surfaceView.getId() == currentSurface.getId()) {
            if (null == mVideoPanel || mVideoPanel.size() <= index) {
                BCLLog.e("mVideoPanel == null || mVideoPanel.size() <= index");
                return;
            }
            VideoPanel videoPanel = mVideoPanel.get(index);
            if (null != videoPanel) {
                videoPanel.setSwitchSDView(false, "");
            }
        }
    }

    public void setRetryBtnShow(VideoSufaceView surfaceView, int chnSta, boolean show) {
        if (null == surfaceView) {
            return;
        }
        int index = getPanlIndex(surfaceView);
        // Like the other setters, the range and list checks run before the id check.
        if (null == getCurrSurfaceView() || index > getCurrSurfaceView().size() - 1) {
            return;
        }
        VideoSufaceView currentSurface = getCurrSurfaceView().get(index);
        if (surfaceView.getId() == currentSurface.getId()) {
            mVideoPanel.get(index).setChanlRetryLin(show);
        }
    }

    public void setDecrpyBtnShow(VideoSufaceView surfaceView, int chnSta, boolean show) {
        if (null == surfaceView) {
            return;
        }
        int index = getPanlIndex(surfaceView);
        if (null == getCurrSurfaceView() || index > getCurrSurfaceView().size() - 1) {
            return;
        }
        VideoSufaceView currentSurface = getCurrSurfaceView().get(index);
        if (surfaceView.getId() == currentSurface.getId()) {
            mVideoPanel.get(index).setDecryptLin(show);
        }
    }

    /**
     * Returns every panel to a blank state: no overlays, no record or alarm mark, empty caption,
     * and code rate -3. Only panel 0 is selected and may draw the border. mActiveIndex is not
     * changed here.
     */
    public void resetContent() {
        if (mVideoPanel == null || mVideoPanel.size() <= 0) {
            return;
        }
        for (int i = 0; i < mVideoPanel.size(); i++) {
            VideoPanel vPanel = mVideoPanel.get(i);
            vPanel.setDecryptLin(false);
            vPanel.setAlarmState(false);
            vPanel.setChanlRetryLin(false);
            vPanel.setRecordState(false);
            vPanel.setVideoplayChanlName("");
            vPanel.setCodeRate(-3);
            if (i == 0) {
                vPanel.setSelected(true);
                vPanel.getVideoplaySuface().setDrawFocus(isDrawSelectBorder());
            } else {
                vPanel.setSelected(false);
                vPanel.getVideoplaySuface().setDrawFocus(false);
            }
        }
    }

    public void doubleTapVideoPannel(VideoPanel videoPanel, int width, int height) {
        // Sizes are in dp. The enlarge path converts them to pixels (height less 1 dp), and
        // moveVideoView receives them converted to pixels as well.
        int widthPx = SizeUtils.dp2px(width);
        int heightPx = SizeUtils.dp2px(height - 1);
        if (this.mShowMax) {
            Enlage(videoPanel, widthPx, heightPx);
        } else {
            moveVideoView(widthPx, SizeUtils.dp2px(height));
        }
    }

    public void Enlage(VideoPanel videoPanel, int width, int height) {
        // Hides both panel and surface for every other index below the count. This relies on
        // videoPanel.getIndex() matching its list position.
        for (int i = 0; i < this.mVideoiewcount; i++) {
            if (i == videoPanel.getIndex()) {
                continue;
            }
            mVideoPanel.get(i).getVideoplaySuface().setVisibility(View.GONE);
            mVideoPanel.get(i).setVisibility(View.GONE);
        }
        int index = 1;
        RelativeLayout.LayoutParams videoPanellp = new RelativeLayout.LayoutParams(width, height);
        // The surface gets the full size with a 1-pixel left and top margin inside the panel.
        FrameLayout.LayoutParams videoplaylp = new FrameLayout.LayoutParams(width, height);
        videoplaylp.leftMargin = index;
        videoplaylp.topMargin = index;
        mVideoPanel.get(videoPanel.getIndex()).setVisibility(View.VISIBLE);
        mVideoPanel.get(videoPanel.getIndex()).setLayoutParams(videoPanellp);
        mVideoPanel.get(videoPanel.getIndex()).getVideoplaySuface().setVisibility(View.VISIBLE);
        mVideoPanel.get(videoPanel.getIndex()).getVideoplaySuface().setLayoutParams(videoplaylp);
    }

    public void setVideoView(VideoPanelDelegate videoPanelDelegate, int videocount, int style, VideoPanel currVideoPanel, int curposition) {
        this.mVideoiewcount = videocount;
        this.screenStyle = style;
        VideoPanel vPanel;
        // Removes old panels back to front, so removing by position never shifts an entry the loop
        // has not reached yet.
        synchronized (mVideoPanel) {
            for (int i = mVideoPanel.size() - 1; i >= 0; i--) {
                vPanel = mVideoPanel.get(i);
                if (vPanel != null) {
                    this.removeView(vPanel);
                    mVideoPanel.remove(i);
                }
            }
        }
        for (int i = 0; i < videocount; i++) {
            // A new panel is built for each slot. The slot at curposition uses the panel the
            // caller passed in and gives it that index.
            VideoPanel videoPanel = VideoPanel.initWithFrame(this.mContext, i);
            if (i == curposition) {
                videoPanel = currVideoPanel;
                videoPanel.setIndex(i);
            }
            videoPanel.setScreenNum(videocount);
            VideoSufaceView suface = videoPanel.getVideoplaySuface();
            suface.setCurIndex(i);
            videoPanel.setDelegate(videoPanelDelegate);
            videoPanel.setVisibility(View.VISIBLE);
            videoPanel.setClickable(true);
            videoPanel.setFocusable(true);
            // A single-panel page never draws the focus border. Larger pages follow
            // drawSelectBorder.
            if (videocount == 1) {
                suface.setDrawFocus(false);
            } else {
                suface.setDrawFocus(isDrawSelectBorder());
            }
            videoPanel.setFocusableInTouchMode(true);
            videoPanel.setHapticFeedbackEnabled(false);

            // 添加到布局
            ViewGroup parent = (ViewGroup) videoPanel.getParent();
            if (parent != null) {
                parent.removeView(videoPanel);
            }
            this.addView(videoPanel);
            // Each rebuild gives every panel a new id. The focus links set by the grid layout
            // refer to these ids, so the grid must be laid out again after a rebuild.
            videoPanel.setId(View.generateViewId());
            mVideoPanel.add(videoPanel);
        }
        //设置当前选中的视频下标
        mActiveIndex = curposition;
        mBeginIndex = 0;
        mVideoPanel.get(mActiveIndex).getVideoplaySuface().setIsFocus(true);
        this.setSelectSufaceView((VideoSufaceView) mVideoPanel.get(mActiveIndex).getVideoplaySuface());
        this.setSelectPannel(mVideoPanel.get(curposition));

    }

    public void setDelegate(VideoPanelDelegate delegate) {
        this.delegate = delegate;
    }

    public void setmActiveIndex(int mActiveIndex) {
        this.mActiveIndex = mActiveIndex;
    }

    public VideoPanel geSelectPannel() {
        return this.pannel;
    }

    public void setSelectPannel(VideoPanel pannel) {
        // Panels that are not in this page's list are ignored. An accepted panel is cached and
        // asked to take input focus.
        if (mVideoPanel != null) {
            boolean isContain = mVideoPanel.contains(pannel);
            if (isContain) {
                this.pannel = pannel;
                this.pannel.requestFocus();
                BCLLog.d("setSelectPannelL:root--" + this.hashCode() + "---pannel:" + pannel.hashCode() + "---" + isContain);
            }
        }
    }

    public CopyOnWriteArrayList<VideoPanel> getmVideoPanel() {
        return this.mVideoPanel;
    }

    public int getVideoPanelSize() {
        if (this.mVideoPanel == null) {
            return 0;
        } else {
            return this.mVideoPanel.size();
        }

    }

    /**
     * Description
     * 返回分屏中最低的网络速度
     */
    public int getNetworkSpeed() {
        if (mVideoPanel == null) {
            return 0;
        }

        // Returns the smallest speed reported by any non-null panel. Speeds of 300 and 120 give
        // 120. With no panels, or only null ones, the result stays Integer.MAX_VALUE.
        int minSpeed = Integer.MAX_VALUE;
        for(VideoPanel videoPanelItem : mVideoPanel){
            if (null == videoPanelItem) {
                continue;
            }
            minSpeed = Math.min(minSpeed, videoPanelItem.getNetworkSpeed());
        }

        return minSpeed;
    }

    /**
     * Description
     * 设置视图背景
     */
    public void setVideoPlaySurfaceBg(VideoSufaceView surfaceView, ArrayList<String> result) {
        if (null == mVideoPanel) {
            return;
        }

        if (null == surfaceView) {
            return;
        }

        int index = getPanlIndex(surfaceView);
        List<VideoSufaceView> currPanelList = getCurrSurfaceView();
        if (null == currPanelList) {
            BCLLog.e("currSurfaceView == null");
            return;
        }

        // Rejects the -1 from a null surface and any curIndex beyond the current surfaces, before
        // the id check.
        if (index < 0 || index > currPanelList.size() - 1) {
            return;
        }

        if (mVideoPanel.size() <= index) {
            return;
        }

        VideoSufaceView currentSurface = currPanelList.get(index);
        if (surfaceView.getId() == currentSurface.getId()) {
            mVideoPanel.get(index).setVideoPlaySurfaceBg(result);
        }
    }

    /**
     * Description
     * 是否显示缩略图
     */
    public boolean isShowThumbnail(VideoSufaceView surfaceView) {
        if (null == mVideoPanel) {
            return false;
        }

        if (null == surfaceView) {
            return false;
        }

        int index = getPanlIndex(surfaceView);
        List<VideoSufaceView> currPanelList = getCurrSurfaceView();
        if (null == currPanelList) {
            BCLLog.e("currSurfaceView == null");
            return false;
        }

        if (index < 0 || index > currPanelList.size() - 1) {
            return false;
        }

        if (mVideoPanel.size() <= index) {
            return false;
        }

        VideoSufaceView currentSurface = currPanelList.get(index);
        if (surfaceView.getId() == currentSurface.getId()) {
            return mVideoPanel.get(index).isShowThumbnail();
        }

        return false;
    }


    /**
     * Description
     * 获取播放状态，无效时返回-1
     */
    public int getPlayStatus(VideoSufaceView surfaceView) {
        if (null == mVideoPanel) {
            return -1;
        }

        // Each failed check returns -1, as the method comment says for invalid input.
        int index = getPanlIndex(surfaceView);
        List<VideoSufaceView> currPanelList = getCurrSurfaceView();
        if (null == surfaceView || null == currPanelList) {
            return -1;
        }

        if (index < 0 || index > currPanelList.size() - 1) {
            return -1;
        }

        VideoSufaceView currentSurface = currPanelList.get(index);
        if (null == currentSurface) {
            return -1;
        }

        if (surfaceView.getId() == currentSurface.getId()) {
            VideoPanel videoPanelItem = mVideoPanel.get(index);
            if (index >= mVideoPanel.size() || null == videoPanelItem) {
                return -1;
            } else {
                return videoPanelItem.getPlayStatus();
            }
        } else {
            return -1;
        }
    }

    public int getSmallWindowFullIndex() {
        return smallWindowFullIndex;
    }

    public void setSmallWindowFullIndex(int fullIndex) {
        this.smallWindowFullIndex = fullIndex;
    }

    /**
     * Description
     * 获取被全屏的视频面板
     */
    public VideoPanel getSmallWindowFullVideoPanel() {
        VideoPanel videoPanel = null;
        // The size guard only checks that the index could exist. The loop below then matches by
        // each panel's own index, not by its list position.
        if (null == mVideoPanel || mVideoPanel.size() <= smallWindowFullIndex) {
            return videoPanel;
        }
        for (int i = 0; i < mVideoPanel.size(); i++) {
            videoPanel = mVideoPanel.get(i);
            if (null == videoPanel) {
                continue;
            }
            if (videoPanel.getIndex() == smallWindowFullIndex) {             //找到被全屏的数据
                return videoPanel;
            }
        }
        return null;
    }

    /**
     * Description
     * 仅2画面支持切换排列方式
     */
    private boolean isSupportChangeSortMode(int videoCount) {
        // moveVideoView offers the left-right, stacked and small-window styles only for this
        // count.
        return videoCount == 2;
    }

    /**
     * Description
     * 是否支持绘制焦点
     */
    public boolean isDrawSelectBorder() {
        return this.drawSelectBorder;
    }

    /**
     * Description
     * 设置焦点框是否绘制
     */
    public void setDrawSelectBorder(boolean isDraw) {
        drawSelectBorder = isDraw;
    }

    /**
     * Description
     * 外部控制获取当前的焦点框
     */
    public void requestCurrentChannelFocus() {
        // Uses the panel cached by setSelectPannel, which may be null before any selection or
        // after it was rejected.
        VideoPanel videoPanel = geSelectPannel();
        if (null != videoPanel) {
            videoPanel.requestFocus();
        } else {
            BCLLog.e("requestCurrentChannelFocus panel is null");
        }
    }

    public void setVideoPanels(CopyOnWriteArrayList<VideoPanel> videoPanels) {
        // Keeps the caller's list object itself. mActiveIndex, mVideoiewcount and mBeginIndex are
        // not changed, so the caller must keep them valid for the new list.
        this.mVideoPanel = videoPanels;

        // Removes all current children first, then detaches each new panel from any other parent
        // before adding it, so addView does not throw.
        removeAllViews();
        for (VideoPanel videoPanel : videoPanels) {
            final ViewGroup vg = (ViewGroup) videoPanel.getParent();
            if (vg != null) {
                vg.removeView(videoPanel);
            }
            addView(videoPanel);
        }

    }
}
