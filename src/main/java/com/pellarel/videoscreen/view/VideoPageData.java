/*
 * Keeps the ordered list of video panels for one page of a multi-window video grid and tracks
 * which window is active. setVideoView builds, tops up or trims the panels to the requested screen
 * count, resets each panel's overlay state and puts focus on a starting window, and
 * switchActiveView then moves the focus border between panels. Per-channel updates arrive as a
 * VideoSufaceView: each setter reads the panel slot from the surface's current index, checks that
 * the surface now in that slot has the same view id, and only then forwards the change to the
 * panel. getCurrSurfaceView rebuilds the panels whenever their count differs from the stored
 * screen count, so changing the count and then reading surfaces is what triggers a resize.
 */
package com.pellarel.videoscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pellarel.videoscreen.contract.VideoPanelDelegate;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoPageData {
    /**
     * Requested number of visible windows; getCurrSurfaceView compares the panel list size against
     * it and rebuilds the panels when the two differ.
     */
    public int mVideoiewcount = 0;
    /**
     * Panels in slot order: a panel's position in this list, its own index and its surface's
     * current index are kept equal by setVideoView, and every index-based lookup below relies on
     * that.
     */
    private CopyOnWriteArrayList<VideoPanel> mVideoPanel = new CopyOnWriteArrayList<>();
    /**
     * Position in mVideoPanel of the focused panel; set back to 0 by the resizing setVideoView and
     * moved by switchActiveView.
     */
    private int mActiveIndex = 0;
    public boolean mShowMax = false;
    private int mBeginIndex = 0;
    private Context mContext;
    /**
     * Surface of the active panel, updated together with mActiveIndex whenever activity moves.
     */
    private VideoSufaceView selectSufaceView;
    /**
     * Panel last accepted by setSelectPannel; only a panel contained in mVideoPanel at that moment
     * is stored here.
     */
    private VideoPanel pannel;

    /**
     * Delegate handed to every panel that is built; getCurrSurfaceView passes it back to
     * setVideoView when it rebuilds.
     */
    private VideoPanelDelegate delegate;
    /**
     * Layout style kept from the last setVideoView call and passed back to it when
     * getCurrSurfaceView rebuilds the panels.
     */
    private int screenStyle;
    private int smallWindowFullIndex = 0;//大窗中小窗口全屏下当前小窗口

    private final  int VIDEO_MODE_ONE=1;
    private final  int VIDEO_MODE_THREE=3;

    private boolean drawSelectBorder = true;//选中的view需要高亮
    /**
     * 组号
     */
    private int groupIndex = -1;

    /**
     * Constructors record the context and any given group index; none creates panels, which happens in setVideoView
     * or lazily on the first getCurrSurfaceView call.
     */
    public VideoPageData(Context context) {
        super();
        initLayout(context);
    }

    public VideoPageData(Context context, int groupIndex) {
        super();
        initLayout(context);
        this.groupIndex = groupIndex;
    }

    public VideoPageData(Context context, int groupIndex,VideoPanelDelegate videoPanelDelegate) {
        super();
        this.delegate = videoPanelDelegate;
        initLayout(context);
        this.groupIndex = groupIndex;

    }

    /**
     * Stores the count and style without building panels, so the first getCurrSurfaceView call
     * finds an empty list that does not match scno and builds them then.
     */
    public VideoPageData(Context context, int groupIndex, VideoPanelDelegate videoPanelDelegate, int scno, int pageStyle) {
        super();
        this.delegate = videoPanelDelegate;
        initLayout(context);
        mVideoiewcount = scno;
        screenStyle = pageStyle;
        this.groupIndex = groupIndex;
    }

    public VideoPageData(Context context, AttributeSet attrs) {
        super();
        initLayout(context);
    }

    public VideoPageData(Context context, AttributeSet attrs, int defStyle) {
        super();
        initLayout(context);

    }

    public void setDelegate(VideoPanelDelegate videoPanelDelegate) {
        this.delegate = videoPanelDelegate;
    }

    /**
     * @param mActiveIndex 当前选中的窗口位置
     */
    public void setmActiveIndex(int mActiveIndex)
    {
        this.mActiveIndex=mActiveIndex;
    }


    /**
     * 获取选中的那个VideoPanel
     */
    public VideoPanel geSelectPannel() {
        return pannel;
    }

    /**
     * @param mVideoPanel
     * 设置选中的VideoPanel
     */
    public void setSelectPannel(VideoPanel mVideoPanel) {
        if (null == this.mVideoPanel)
            return;
        // contains compares against the current list, so a panel from another page or one already
        // removed is ignored and the previous selection stays.
        boolean isContainPanel = this.mVideoPanel.contains(mVideoPanel);
        if (isContainPanel) {
            this.pannel = mVideoPanel;
            this.pannel.requestFocus();
            BCLLog.d("setSelectPannelL:root--"+VideoPageData.this.hashCode()+"---pannel:"+mVideoPanel.hashCode()+"---"+isContainPanel+"-----"+pannel.getIndex());
        }

    }


    public CopyOnWriteArrayList<VideoPanel> getmVideoPanel() {
        return mVideoPanel;
    }

    public int getVideoPanelSize() {
        return null == mVideoPanel ? 0 : mVideoPanel.size();
    }

    public void setSelectSufaceView(VideoSufaceView mSelectSufaceView) {
        this.selectSufaceView = mSelectSufaceView;
    }


    private void initLayout(Context context) {

        this.mContext = context;
    }


    /**
     * Resizes the panel list to scno while keeping existing panels, then resets every panel's
     * overlays and focus and makes slot 0 active. Example: with 4 panels and scno 9, slots 4 to 8
     * are created and slots 0 to 3 reused; with 9 panels and scno 4, slots 8 down to 4 are
     * dropped.
     */
    public void setVideoView(VideoPanelDelegate videoPanelDelegate, int scno, int pageStyle) {

        mVideoiewcount = scno;
        screenStyle = pageStyle;
        delegate = videoPanelDelegate;
        //mVideoPanel没有初始化时候
        if (mVideoPanel.size() == 0) {

            for (int i = 0; i < scno; i++) {
                // Creates the panel for slot i and gives its surface the same index, so
                // getPanlIndex can later map the surface back to this slot.
                VideoPanel panel = VideoPanel.initWithFrame(mContext, i);
                VideoSufaceView videoplaySuface = panel.getVideoplaySuface();
                videoplaySuface.setCurIndex(i);
                panel.setDelegate(videoPanelDelegate);
                panel.setVisibility(View.VISIBLE);
                panel.setClickable(true);
                panel.setFocusable(true);
                //可视view==1时候不绘制焦点框
                if (scno == 1) {
                    videoplaySuface.setDrawFocus(false);
                }else {
                    // With more than one window the border follows the page-wide drawSelectBorder
                    // switch.
                    videoplaySuface.setDrawFocus(isDrawSelectBorder());
                }

                panel.setFocusableInTouchMode(true);
                panel.setHapticFeedbackEnabled(false);

                // An Android view can have only one parent, so a panel still attached elsewhere is
                // detached before a layout adds it again.
                ViewGroup mViewGroup = (ViewGroup) panel.getParent();

                if (null != mViewGroup) {
                    mViewGroup.removeView(panel);
                }
                // A freshly generated id keeps every panel's view id distinct from the others.
                panel.setId(View.generateViewId());
                mVideoPanel.add(panel);
            }

        } else if (mVideoPanel.size() < scno) {
            //补齐不足的panel
            for (int i = mVideoPanel.size(); i < scno; i++) {
                // Tops up from the current size, so existing panels and their playback surfaces
                // are reused and only the missing slots are created.
                VideoPanel panel = VideoPanel.initWithFrame(mContext, i);
                VideoSufaceView videoplaySuface = panel.getVideoplaySuface();
                videoplaySuface.setCurIndex(i);
                panel.setDelegate(videoPanelDelegate);
                panel.setVisibility(View.VISIBLE);
                panel.setClickable(true);
                panel.setFocusable(true);
                //可视view==1时候不绘制焦点框
                if (scno == 1) {
                    videoplaySuface.setDrawFocus(false);
                }
                else {
                    videoplaySuface.setDrawFocus(isDrawSelectBorder());
                }
                panel.setFocusableInTouchMode(true);
                panel.setHapticFeedbackEnabled(false);

                ViewGroup mViewGroup = (ViewGroup) panel.getParent();

                if (null != mViewGroup) {
                    mViewGroup.removeView(panel);
                }
                panel.setId(View.generateViewId());
                mVideoPanel.add(panel);
            }
        } else {
            //移除多余的panel
            synchronized (mVideoPanel) {
                // Walks from the end down to scno so each removal leaves the lower indices
                // unchanged; when the size already equals scno the loop body never runs and
                // nothing is removed. Example: 16 panels with scno 4 removes indices 15 through 4.
                for (int k = mVideoPanel.size() - 1; k >= scno; k--) {
                    View tmpView = mVideoPanel.get(k);
                    if (null != tmpView) {
                        mVideoPanel.remove(k);
                    }
                }
            }
        }


        //所有的-可视componet
        for (int i = 0; i < mVideoPanel.size(); i++) {
            // Every panel, old or new, gets its index, screen count and surface index rewritten so
            // list position, panel index and surface index agree after the resize.
            final VideoPanel panel = mVideoPanel.get(i);
            panel.setScreenNum(scno);
            panel.setIndex(i);
            panel.getVideoplaySuface().setCurIndex(i);
            panel.setClickable(true);
            panel.setFocusable(true);
            //可视view==1时候不绘制焦点框
            if (scno == 1) {
                panel.getVideoplaySuface().setDrawFocus(false);
            }else {
                panel.getVideoplaySuface().setDrawFocus(isDrawSelectBorder());
            }

            // Focus is cleared on all panels here and given back to slot 0 after the loop, so
            // exactly one surface ends up focused.
            panel.getVideoplaySuface().setIsFocus(false);

            panel.setFocusableInTouchMode(true);
            panel.setHapticFeedbackEnabled(false);

            // Clears the per-channel overlays (decryption, alarm, recording, name, retry, status,
            // block and stream-switch views) so reused panels show no leftover channel state; -3
            // is the same code rate value resetContent writes.
            panel.setDecryptLin(false);
            panel.setAlarmState(false);
            panel.setRecordState(false);
            panel.setVideoplayChanlName("");
            panel.setChanlRetryLin(false);
            panel.setChannelStatus("", -1, false);
            panel.setVideoBlockView(false, "");
            panel.setSwitchSDView(false, "");
            panel.setCodeRate( -3);
        }
        // Activity returns to slot 0 after every resize, whatever was active before.
        mActiveIndex = 0;
        mBeginIndex = 0;
        mVideoPanel.get(0).getVideoplaySuface().setIsFocus(true);
        setSelectSufaceView(mVideoPanel.get(mActiveIndex).getVideoplaySuface());
        // Also records slot 0 as the selected panel and requests view focus for it.
        setSelectPannel(mVideoPanel.get(0));


    }

    //切换选中窗口
    public void switchActiveView(VideoPanel panel) {
        // Does nothing when the stored active index is past the list end, for example after
        // setVideoPanels installs a shorter list.
        if (mVideoPanel == null || mVideoPanel.size() <= mActiveIndex)
            return;
        // The slot is taken from the panel's own index, not its list position; a panel whose index
        // is past the list end is ignored.
        if (panel != null && panel.getIndex() < mVideoPanel.size() ) {
            // Example: with slot 1 active, a tap on the panel with index 3 clears focus and border
            // on slot 1 and redraws it, then focuses slot 3 and draws its border when
            // drawSelectBorder is on.
            if (mActiveIndex != panel.getIndex()) {
                int index = mActiveIndex;
                mVideoPanel.get(index).getVideoplaySuface().setIsFocus(false);
                mVideoPanel.get(index).getVideoplaySuface().setDrawFocus(false);
                mVideoPanel.get(index).getVideoplaySuface().invalidate();


                mActiveIndex = panel.getIndex();


                mVideoPanel.get(mActiveIndex).getVideoplaySuface().setIsFocus(true);
                mVideoPanel.get(mActiveIndex).getVideoplaySuface().setDrawFocus(isDrawSelectBorder());
                mVideoPanel.get(mActiveIndex).getVideoplaySuface().invalidate();
                setmActiveIndex(mActiveIndex);
                // Only the active index and the selected surface change here; geSelectPannel keeps
                // returning the panel last passed to setSelectPannel.
                setSelectSufaceView(mVideoPanel.get(mActiveIndex).getVideoplaySuface());
            } else {
                // Choosing the already active panel just re-applies its focus and border and
                // redraws it.
                mVideoPanel.get(mActiveIndex).getVideoplaySuface().setIsFocus(true);
                mVideoPanel.get(mActiveIndex).getVideoplaySuface().setDrawFocus(isDrawSelectBorder());
                mVideoPanel.get(mActiveIndex).getVideoplaySuface().invalidate();
                setmActiveIndex(mActiveIndex);
                setSelectSufaceView(mVideoPanel.get(mActiveIndex).getVideoplaySuface());
            }
        }
    }

   public int getScreenNum(){
       return mVideoiewcount;
   }

   public int getScreenStyle(){return screenStyle;}


    //获取当前显示的view
    public List<VideoSufaceView> getCurrSurfaceView() {
        // Side effect: when the panel count differs from the screen count, the panels are resized
        // through setVideoView, which also resets overlays and moves activity to slot 0, and the
        // refresh flag is then cleared.
        if (null == mVideoPanel || mVideoPanel.size() != getScreenNum()) {
            setVideoView(delegate, getScreenNum(), screenStyle);
            setNeedRefresh(false);
        }
        if (mVideoPanel == null || mVideoPanel.size() == 0)
            return Collections.emptyList();
        //当前界面内VideoSufaceView
        List<VideoSufaceView> SRFV = new ArrayList<>();
        // Collects the surfaces of the first getScreenNum panels in slot order; a null panel is
        // skipped, which shifts later positions, and a list shorter than the screen count yields
        // null instead of a partial list.
        for (int i = 0; i < getScreenNum(); i++) {
            if (i > mVideoPanel.size() - 1) {
                return null;
            }
            VideoPanel panel = mVideoPanel.get(i);
            if (panel != null)
                SRFV.add(panel.getVideoplaySuface());
        }
        return SRFV;
    }


    //根据对像获取index

    private int getPanlIndex(VideoSufaceView videoSurfaceView) {
        // The slot is read from the surface itself; a null surface maps to -1.
        int index = -1;
        if (videoSurfaceView == null)
            return index;
        index = videoSurfaceView.getCurIndex();
        return index;
    }


    //设置通道名称
    public void setHostChannelCaption(VideoSufaceView videoSurfaceView, String str) {
        if (videoSurfaceView == null)
            return;
        // The lookup shared by the per-channel setters below: read the slot from the surface,
        // bound it by the current surfaces, then compare view ids so an update for a surface no
        // longer shown in that slot is dropped.
        int index = getPanlIndex(videoSurfaceView);
        if (index > getCurrSurfaceView().size() - 1)
            return;
        VideoSufaceView videoSurfaceView1 = getCurrSurfaceView().get(index);
        if (videoSurfaceView1 == null)
            return;
        if (videoSurfaceView.getId() == videoSurfaceView1.getId()) {
            mVideoPanel.get(index).setVideoplayChanlName(str);
        }
    }

    public VideoPanel getPannelBySufaceView(VideoSufaceView videoSurfaceView) {
        if (videoSurfaceView == null)
            return null;
        int index = getPanlIndex(videoSurfaceView);
        // Callers must pass a surface whose current index lies inside the panel list, because the
        // index goes straight to List.get.
        return mVideoPanel.get(index);
    }
    public VideoPanel getPannelByIndex(int index) {
        // The index is a list position and must lie between 0 and the list size minus 1.
        return mVideoPanel.get(index);
    }
    //码流赋值
    public void setCodeRate(VideoSufaceView videoSurfaceView, int code) {
        if (videoSurfaceView == null)
            return;
        int index = getPanlIndex(videoSurfaceView);
        // Any getCurrSurfaceView call can rebuild the panels if the screen count changed, so the
        // first call here may reset the grid before the slot is checked.
        if (getCurrSurfaceView() == null || getCurrSurfaceView().size() <= index)
            return;
        VideoSufaceView videoSurfaceView1 = getCurrSurfaceView().get(index);
        if (videoSurfaceView.getId() == videoSurfaceView1.getId()) {
            if (mVideoPanel.size() > index)
                mVideoPanel.get(index).setCodeRate(code);
        }

    }

    //录屏状态赋值
    public void setRecordState(VideoSufaceView videoSurfaceView, boolean isRecord) {
        if (videoSurfaceView == null)
            return;
        int index = getPanlIndex(videoSurfaceView);
        if (index > getCurrSurfaceView().size() - 1)
            return;
        VideoSufaceView videoSurfaceView1 = getCurrSurfaceView().get(index);
        if (videoSurfaceView.getId() == videoSurfaceView1.getId()) {
            mVideoPanel.get(index).setRecordState(isRecord);
        }
    }

    /**
     * 设置播放状态
     */
    public void setPlayStatus(VideoSufaceView videoSurfaceView, int playStatus, int errorCode, String errorMsg) {
        if (videoSurfaceView == null)
            return;
        int index = getPanlIndex(videoSurfaceView);
        if (getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1)
            return;
        VideoSufaceView videoSurfaceView1 = getCurrSurfaceView().get(index);
        if (videoSurfaceView.getId() == videoSurfaceView1.getId()) {
            // Status, error code and message are forwarded together to the matched panel; a
            // mismatch in slot or view id drops the update without a log.
            mVideoPanel.get(index).setPlayStatus(playStatus, errorCode, errorMsg);
        }
    }

    /**
     * 显示码流异常提示view
     *
     * @param errorCode
     */
    public void showVideoBlockView(VideoSufaceView videoSurfaceView, String errorCode) {
        // Unlike the plain setters, the overlay methods log most early returns through BCLLog.e,
        // so dropped show and hide requests leave a trace.
        if (videoSurfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }

        int index = getPanlIndex(videoSurfaceView);
        if (getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1) {
            BCLLog.e("getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1");
            return;
        }

        VideoSufaceView videoSurfaceView1 = getCurrSurfaceView().get(index);
        if (videoSurfaceView1 == null) {
            return;
        }

        if (videoSurfaceView.getId() == videoSurfaceView1.getId()) {
            if (mVideoPanel == null || mVideoPanel.size() <= index) {
                BCLLog.e("mVideoPanel == null || mVideoPanel.size() <= index");
                return;
            }

            VideoPanel videoPanel = mVideoPanel.get(index);
            if (videoPanel != null) {
                videoPanel.setVideoBlockView(true, errorCode);
            }

        }
    }

    /**
     * 隐藏码流异常提示view
     */
    public void dismissVideoBlockView(VideoSufaceView videoSurfaceView) {
        if (videoSurfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }
        int index = getPanlIndex(videoSurfaceView);
        if (getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1) {
            BCLLog.e("getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1");
            return;
        }

        VideoSufaceView videoSurfaceView1 = getCurrSurfaceView().get(index);
        if (videoSurfaceView1 == null) {
            return;
        }
        if (videoSurfaceView.getId() == videoSurfaceView1.getId()) {
            if (mVideoPanel == null || mVideoPanel.size() <= index) {
                BCLLog.e("mVideoPanel == null || mVideoPanel.size() <= index");
                return;
            }
            VideoPanel videoPanel = mVideoPanel.get(index);
            if (videoPanel != null) {
                // Hiding passes an empty message, the same reset state setVideoView applies to
                // every panel.
                videoPanel.setVideoBlockView(false, "");
            }
        }
    }

    /**
     * 显示视频切换码流提示view
     */
    public void showSwitchSDView(VideoSufaceView videoSurfaceView, String msg) {
        if (videoSurfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }
        int index = getPanlIndex(videoSurfaceView);
        if (getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1) {
            BCLLog.e("getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1");
            return;
        }
        VideoSufaceView videoSurfaceView1 = getCurrSurfaceView().get(index);
        if (videoSurfaceView1 == null) return;
        if (videoSurfaceView.getId() == videoSurfaceView1.getId()) {
            if (mVideoPanel == null || mVideoPanel.size() <= index) {
                BCLLog.e("mVideoPanel == null || mVideoPanel.size() <= index");
                return;
            }
            VideoPanel videoPanel = mVideoPanel.get(index);
            if (videoPanel != null) {
                videoPanel.setSwitchSDView(true,msg);
            }
        }
    }

    /**
     * 隐藏视频切换码流提示view
     */
    public void dismissSwitchSDView(VideoSufaceView videoSurfaceView) {
        if (videoSurfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }
        int index = getPanlIndex(videoSurfaceView);
        if (getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1) {
            BCLLog.e("getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1");
            return;
        }
        VideoSufaceView videoSurfaceView1 = getCurrSurfaceView().get(index);
        if (videoSurfaceView1 == null) {
            return;
        }
        if (videoSurfaceView.getId() == videoSurfaceView1.getId()) {
            if (mVideoPanel == null || mVideoPanel.size() <= index) {
                BCLLog.e("mVideoPanel == null || mVideoPanel.size() <= index");
                return;
            }
            VideoPanel videoPanel = mVideoPanel.get(index);
            if (videoPanel != null) {
                videoPanel.setSwitchSDView(false,"");
            }
        }
    }

    /**
     * 设置重连按钮
     *
     * @param videoSurfaceView 视频播放器
     * @param isPreOutLine     是否显示重连按钮
     */
    public void setRetryBtnShow(VideoSufaceView videoSurfaceView, int pageStyle, boolean isPreOutLine) {
        if (videoSurfaceView == null)
            return;
        int index = getPanlIndex(videoSurfaceView);
        if (index > getCurrSurfaceView().size() - 1)
            return;
        VideoSufaceView videoSurfaceView1 = getCurrSurfaceView().get(index);
        if (videoSurfaceView.getId() == videoSurfaceView1.getId()) {
            mVideoPanel.get(index).setChanlRetryLin(isPreOutLine);
        }

    }


    public void setDecrpyBtnShow(VideoSufaceView videoSurfaceView, int pageStyle, boolean isShow) {
        if (videoSurfaceView == null)
            return;
        int index = getPanlIndex(videoSurfaceView);
        if (index > getCurrSurfaceView().size() - 1)
            return;
        VideoSufaceView videoSurfaceView1 = getCurrSurfaceView().get(index);
        if (videoSurfaceView.getId() == videoSurfaceView1.getId()) {
            mVideoPanel.get(index).setDecryptLin(isShow);
        }

    }

    /**
     * Clears overlays like setVideoView but leaves channel status, retry, block and stream-switch
     * views untouched, and marks slot 0 selected with its border; mActiveIndex and the selected
     * surface are not changed, so they can still point at another slot afterwards.
     */
    public void resetContent() {
        if (mVideoPanel == null || mVideoPanel.size() <= 0) {
            return;
        }
        for (int i = 0; i < mVideoPanel.size(); i++) {
            VideoPanel currentVideoPanel = mVideoPanel.get(i);
            currentVideoPanel.setDecryptLin(false);
            currentVideoPanel.setAlarmState(false);
            currentVideoPanel.setDecryptLin(false);
            currentVideoPanel.setRecordState(false);
            currentVideoPanel.setVideoplayChanlName("");
            currentVideoPanel.setCodeRate( -3);
            // Selection here uses View.setSelected on the panel, not the surface focus flag that
            // switchActiveView toggles.
            if (i == 0) {
                currentVideoPanel.setSelected(true);

                    currentVideoPanel.getVideoplaySuface().setDrawFocus(isDrawSelectBorder());

            } else {
                currentVideoPanel.setSelected(false);
                currentVideoPanel.getVideoplaySuface().setDrawFocus(false);
            }
        }
    }

    /**
     * @param videoPanelDelegate
     * @param scno               屏幕数量
     * @param pageStyle          屏幕样式
     * @param panel              默认选中的panel
     * @param selectIndex        默认选中的位置
     *                           重新创建所有panel，并把传入的panel放到选中的位置
     */
    public void setVideoView(VideoPanelDelegate videoPanelDelegate, int scno, int pageStyle, VideoPanel panel, int selectIndex) {
        // Discards every current panel and builds scno new ones with the supplied panel in slot
        // selectIndex; unlike the other overload, overlay states are not reset, so the supplied
        // panel keeps what it was showing.
        mVideoiewcount = scno;
        screenStyle = pageStyle;
        delegate = videoPanelDelegate;
        // Clears focus on the old active panel while it is still reachable through the list,
        // before the list is emptied.
        cleanLastSelectPanel();
        /*                          重新new对象                                        */
        synchronized (mVideoPanel) {
            // Cleared under the list's monitor, the same lock the trimming loop in the other
            // overload takes.
            mVideoPanel.clear();
        }

        for (int i = 0; i < scno; i++) {
            VideoPanel mepanel = VideoPanel.initWithFrame(mContext, i);
            // The supplied panel takes slot selectIndex and gets its index set to match; a
            // selectIndex outside 0 to scno minus 1 never matches, so only new panels are used.
            if (i == selectIndex) {
                panel.setIndex(i);
                mepanel = panel;
            }
            mepanel.setScreenNum(scno);

            VideoSufaceView videoplaySuface = mepanel.getVideoplaySuface();
            videoplaySuface.setCurIndex(i);
            mepanel.setDelegate(videoPanelDelegate);
            mepanel.setVisibility(View.VISIBLE);
            mepanel.setClickable(true);
            mepanel.setFocusable(true);
            //可视view==1时候不绘制焦点框
            if (scno == 1) {
                videoplaySuface.setDrawFocus(false);
            }else {
                videoplaySuface.setDrawFocus(isDrawSelectBorder());
            }
            mepanel.setFocusableInTouchMode(true);
            mepanel.setHapticFeedbackEnabled(false);

            // The supplied panel may still sit in its previous layout, so it is detached from that
            // parent here.
            ViewGroup mViewGroup = (ViewGroup) mepanel.getParent();

            if (null != mViewGroup) {
                mViewGroup.removeView(mepanel);
            }

            mepanel.setId(View.generateViewId());
            mVideoPanel.add(mepanel);

        }

        mBeginIndex = 0;
        // With selectIndex out of range the method stops here, leaving mActiveIndex and the
        // selected panel as they were before the call.
        if (selectIndex >= mVideoPanel.size()) {
            BCLLog.e("setVideoView error index:" + selectIndex + "---size:" + mVideoPanel.size());
            return;
        }
        // Runs again on the rebuilt list, clearing focus on whichever panel now sits at the old
        // active index before selectIndex takes over.
        cleanLastSelectPanel();
        mActiveIndex = selectIndex;
        mBeginIndex = 0;

        mVideoPanel.get(mActiveIndex).getVideoplaySuface().setIsFocus(true);
        setSelectSufaceView(mVideoPanel.get(mActiveIndex).getVideoplaySuface());
        setSelectPannel(mVideoPanel.get(selectIndex));
    }

    /**
     * 清除当前选中窗口的焦点状态
     */
    private void cleanLastSelectPanel(){
        // Does nothing when the active index is past the list end, as right after the list is
        // cleared.
        if(mVideoPanel!=null&&mVideoPanel.size()>mActiveIndex)
        {
            mVideoPanel.get(mActiveIndex).getVideoplaySuface().setIsFocus(false);
            mVideoPanel.get(mActiveIndex).getVideoplaySuface().setDrawFocus(false);
            mVideoPanel.get(mActiveIndex).getVideoplaySuface().invalidate();
        }
    }

    /**
     * @return 获取当前所有panel网速最小值
     */
    public int getNetworkSpeed() {
        if (null == mVideoPanel)
            return 0;
        // Starts at Integer.MAX_VALUE and keeps the minimum, so an empty list or one holding only
        // null panels returns Integer.MAX_VALUE, while a null list returns 0. Example: speeds 120,
        // 40 and 300 give 40.
        int netSize = Integer.MAX_VALUE;
        for (VideoPanel panel : mVideoPanel) {
            if (null == panel)
                continue;
            netSize = Math.min(netSize, panel.getNetworkSpeed());
        }
        return netSize;
    }

    /**
     * @param urls
     * @param videoSurfaceView
     */
    public void setVideoPlaySurfaceBg(VideoSufaceView videoSurfaceView, ArrayList<String> urls)
    {
        if(null==mVideoPanel)
            return;
        if(videoSurfaceView==null)
            return;
        int index=getPanlIndex(videoSurfaceView);
        List<VideoSufaceView> vidViews=getCurrSurfaceView();
        if(null==vidViews)
        {
            BCLLog.e("currSurfaceView == null");
            return ;
        }
        // These lookups also reject a negative slot, so a surface with index -1 is ignored here
        // instead of reaching List.get.
        if(index<0||index>vidViews.size()-1)
            return ;
        if (mVideoPanel.size() <= index)
            return ;
        VideoSufaceView videoSufaceView1=vidViews.get(index);
        if(videoSurfaceView.getId()==videoSufaceView1.getId())
        {
            mVideoPanel.get(index).setVideoPlaySurfaceBg(urls);
        }
    }
    public boolean isShowThumbnail(VideoSufaceView videoSurfaceView){
        if(null==mVideoPanel)
            return false;
        if(videoSurfaceView==null)
            return false;
        int index=getPanlIndex(videoSurfaceView);
        List<VideoSufaceView> vidViews=getCurrSurfaceView();
        if(null==vidViews)
        {
            BCLLog.e("currSurfaceView == null");
            return false;
        }
        if(index<0||index>vidViews.size()-1)
            return false;
        if (mVideoPanel.size() <= index)
            return false;
        VideoSufaceView videoSufaceView1=vidViews.get(index);
        if(videoSurfaceView.getId()==videoSufaceView1.getId()) {
           // False is returned for every failed lookup as well as when the matched panel reports
           // no thumbnail.
           return mVideoPanel.get(index).isShowThumbnail();
        }
        return false;
    }

    public int getPlayStatus(VideoSufaceView videoSurfaceView){
        if(null==mVideoPanel)
            return -1;
        // Every failed lookup, including a null surface, a missing surface list or a slot out of
        // range, returns -1.
        int index=getPanlIndex(videoSurfaceView);
        List<VideoSufaceView> vidViews=getCurrSurfaceView();
        if(videoSurfaceView==null
                ||vidViews==null
                ||index<0
                ||index>vidViews.size()-1
                )
            return -1;
        VideoSufaceView videoSufaceView1=vidViews.get(index);
        if(videoSufaceView1==null)
            return -1;
        if(videoSurfaceView.getId()==videoSufaceView1.getId()) {
            VideoPanel videoPanel=mVideoPanel.get(index);
            if(index>=mVideoPanel.size()||videoPanel==null)
                return -1;
          return videoPanel.getPlayStatus();
        }
        return -1;
    }

    public int getSmallWindowFullIndex() {
        return smallWindowFullIndex;
    }

    public void setSmallWindowFullIndex(int smallWindowFullIndex) {
        this.smallWindowFullIndex = smallWindowFullIndex;
    }
    public VideoPanel getSmallWindowFullVideoPanel() {
        // Matches by each panel's own index rather than list position; returns null when
        // smallWindowFullIndex is not below the list size or no panel carries that index.
        if(mVideoPanel == null || mVideoPanel.size() <= smallWindowFullIndex){
            return null;
        }
        for(int i = 0; i < mVideoPanel.size(); i++){
            VideoPanel videoPanel = mVideoPanel.get(i);
            if(videoPanel != null && videoPanel.getIndex() == smallWindowFullIndex){
                return videoPanel;
            }
        }
        return null;
    }

    public boolean isDrawSelectBorder() {
        return drawSelectBorder;
    }
    public void setDrawSelectBorder(boolean drawSelectBorder) {
        this.drawSelectBorder = drawSelectBorder;
    }

    /**
     * 请求当前选中通道焦点事件
     */
    public void requestCurrentChannelFocus(){
        // Uses the panel stored by setSelectPannel, which switchActiveView leaves unchanged.
        VideoPanel panel = geSelectPannel();
        if (panel != null) {
            panel.requestFocus();
        }else{
            BCLLog.e("requestCurrentChannelFocus panel is null");
        }
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    /**
     *
     * @param videoPanels
     *      替换当前所有窗口
     */
    public void setVideoPanels(CopyOnWriteArrayList<VideoPanel> videoPanels) {
        // Replaces the list reference as given; mActiveIndex, the selected panel and the screen
        // count are not adjusted, and the next getCurrSurfaceView resizes this new list if its
        // size differs from the screen count.
        this.mVideoPanel = videoPanels;
    }

    /**
     * Same lookup as getPlayStatus but returns the matched panel's error code, again -1 when the
     * lookup fails.
     */
    public int getErrorCodePlayStatus(VideoSufaceView videoSurfaceView){
        if(null==mVideoPanel)
            return -1;
        int index=getPanlIndex(videoSurfaceView);
        List<VideoSufaceView> vidViews=getCurrSurfaceView();
        if(videoSurfaceView==null
                ||vidViews==null
                ||index<0
                ||index>vidViews.size()-1
                )
            return -1;
        VideoSufaceView videoSufaceView1=vidViews.get(index);
        if(videoSufaceView1==null)
            return -1;
        if(videoSurfaceView.getId()==videoSufaceView1.getId()) {
            VideoPanel videoPanel=mVideoPanel.get(index);
            if(index>=mVideoPanel.size()||videoPanel==null)
                return -1;
            return  videoPanel.getErrorCode();
        }
        return -1;
    }

    public void setSceenNum(int screnNum){
        // Changing the count alone builds nothing; the next getCurrSurfaceView sees the mismatch
        // and resizes the panels, resetting overlays and moving activity to slot 0.
        mVideoiewcount=screnNum;
    }

    /**
     * Nothing in this class sets the flag to true; getCurrSurfaceView clears it after a rebuild
     * and otherwise only the setter writes it.
     */
    private boolean  isNeedRefresh=false;

    public void setNeedRefresh(boolean isNeedRefresh){
        this.isNeedRefresh=isNeedRefresh;
    }

    public boolean isNeedRefresh(){
        return isNeedRefresh;
    }

    private boolean isSupportChangeSortMode(int videoLayoutStyle) {
        return videoLayoutStyle == 2;
    }


}
