/*
 * Hosts one video surface and draws the status overlays on top of it: loading and failure icons,
 * retry, decrypt, blocked-video and SD-switch prompts, a bit-rate label, a record mark, and
 * device-position pointers. Touch and D-pad input are turned into calls on a VideoPanelDelegate.
 * Pinch and drag zoom run one of two ways. If the surface's first child is a ZoomableTextureView,
 * or on API 29 and above, a shared Matrix is scaled and clamped and then pushed to the renderer.
 * Otherwise the SurfaceViewEx is resized and moved, and the OpenGL player is told the new
 * geometry. Playback status and bit rate may arrive from any thread through setPlayStatus and
 * setCodeRate. They are passed as messages to updateHandler, which applies them on the looper of
 * the thread that built the panel. Every constructor runs init, which must finish before any other
 * method touches the overlay views.
 */
package com.pellarel.videoscreen.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.bean.CWRealPlayStatusInfo;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.pellarel.videoscreen.contract.VideoPanelDelegate;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.pellarel.R;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The panel is its own click and focus listener, both registered in initListener. It is also the
 * key listener for the retry and notice buttons, so remote-control keys on those buttons all
 * arrive in onKey.
 */
public class VideoPanel extends LinearLayout
        implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener {

    /**
     * Created in init on the constructing thread; smoothScaleToTarget posts each animation step to
     * it.
     */
    private android.os.Handler mHandler;

    private VideoPanelDelegate delegate;

    private ChildTouchGestureListener childTouchGestureListener;

    private ScaleGestureDetector mScaleGesture;

    private GestureDetector mChildTouchScaleGesture;

    // 双击手势
    private GestureDetector mDoubleClickGesture;

    /**
     * Values of mode. ACTION_DOWN sets DRAG, a second pointer or an accepted pinch sets ZOOM, and
     * lifting a finger or finishing a zoom-out sets NONE.
     */
    private static final int NONE = 0;//初始化状态

    private static final int DRAG = 1;//拖动

    private static final int ZOOM = 2;//缩放

    /**
     * 最大缩放
     */
    private static final int MAXIMUM_MAGNIFICATION = 8;

    /**
     * Length in seconds of the countdown shown by the play-too-long notice; it is multiplied by
     * 1000 when the timer is built.
     */
    private static final int OUT_SCREEN_LONG_TIME_NOTICE_TIME = 6;

    /**
     * minScale is 1 and maxScale is 8. handleScale keeps saveScale between them, and panView
     * ignores box drags whenever saveScale is above minScale.
     */
    private float minScale; // 最小缩放

    private float saveScale; // 当前缩放

    private float maxScale; // 最大缩放

    /**
     * Last percent applied to each position pointer. A repeat report of 0 or 100 at an end is
     * turned into a blink instead of a move.
     */
    private float lastPositionX;

    private float lastPositionY;

    private LinearLayout videoplayBottom;

    /**
     * Largest translation allowed on each axis, computed as view size × scale − view size.
     * Translation stays within [-right, 0] and [-bottom, 0]. For example, a 1000 px wide view at
     * 2x gives right = 1000, so the X offset stays between -1000 and 0.
     */
    private float right, bottom;

    /**
     * Scratch copy of the matrix's nine values. It is refreshed with getValues before MTRANS_X or
     * MTRANS_Y is read.
     */
    private float[] martixValues;

    private ImageView ivImageBg;

    private FrameLayout flPositionX;

    private FrameLayout flPositionY;

    private View vPointX;

    private View vPointY;

    private ObjectAnimator positionXWarnAnimator;

    private ObjectAnimator positionYWarnAnimator;

    /**
     * Zoomed surface size used only on the JNI path. onScaleJNI uses it as the base size, and
     * onScaleEnd commits the gesture's factor into it.
     */
    private int scaleWidth;

    private int scaleHight;

    private TextView scaleTextView;

    private Matrix matrix;

    private int mode; // 拖动还是缩放

    /**
     * Scale factor reported when a pinch begins. In box mode, onScaleEnd subtracts it so pinchView
     * gets the change made during the gesture.
     */
    private float beginScale;

    /**
     * last is the most recent finger point used by handleMove. start is the point of the latest
     * down event and serves as the zoom focus in onScaleOnAndroidQ.
     */
    private PointF last;

    private PointF start;

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setScreenNum(int screenNum) {
        this.screenNum = screenNum;
    }

    private int codeType = 1;

    /**
     * One decimal place plus "X"; for example, 2.345 is shown as "2.3X". DEFAULT_SCALE is the same
     * format at scale 1.
     */
    final String SCALE_FORMAT = "%.1fX";
    final String DEFAULT_SCALE = "1.0X";

    private Context mContext;

    private SurfaceViewEx surfaceViewEx;

    ZoomableTextureView zoomableTextureView;


    // 当前平均码流
    private int currentAverageCodeRate = 0;

    // 当前码流总值
    private long codeRateCumulative = 0;

    // 当前码流总次数
    private int codeRateCountCumulative = 0;

    /**
     * Last play state applied by updateHandler. onScaleBegin refuses pinches while it is 0.
     * getNetworkSpeed reports no speed while it is 2, the state in which every overlay is hidden.
     */
    private int playState = 0;

    private TextView videoplayChanlName;

    private TextView videoplayChanlCode;

    private ImageView videoplayChanlAlarmImg;

    private LinearLayout videoplayChanlAlarm;

    private TextView videoplayChanlAlarmTitle;

    private TextView videoplayChanlAlarmNumber;

    private LinearLayout videoplayChanlRetryLin;

    private TextView videoplayChanlRetryState;

    private TextView videoplayLockState;

    private ImageView videoplayChanlRecordImg;

    private TextView videoplayChanlState;

    private TextView videoplaySubChanlState;

    private LinearLayout videoplayChanlLockLin;

    private TextView tvVideoBlock;

    private RelativeLayout clVideoBlock;

    private ProgressBar progressBar;

    private TextView tvSwitch;

    private ImageView ivSwitchClose;

    private ConstraintLayout clSwitchSdWorn;

    private TextView tvSwitchWorn;

    /**
     * Pending 10-second auto-hide of the SD-switch prompt. It is disposed before a new one starts,
     * so only one hide is ever pending.
     */
    private Disposable switchSdWornDisposable;

    private ConstraintLayout clStatus;

    public VideoSufaceView getVideoplaySuface() {
        return videoplaySuface;
    }

    public void setVideoplaySuface(VideoSufaceView videoplaySuface) {
        this.videoplaySuface = videoplaySuface;
    }

    /**
     * Container of the rendered video. Its generated id is the key passed to
     * TDEasySDK.getSurfaceView, and its first child decides the zoom path in isAli.
     */
    private VideoSufaceView videoplaySuface;

    private ImageView ivStatus;

    private ImageView videoplayChanlRetryBtn;

    private ImageView videoplayChanlLockBtn;

    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    // 播放时间过长提示框
    private ConstraintLayout clNoticeLongTimeLayout;
    private StringTextView tvNoticeLongTimeLayout;
    private Button btnCancelNoticeLongTimeLayout;
    private Button btnOkNoticeLongTimeLayout;
    /**
     * Runs the play-too-long countdown. It is replaced on every start and cancelled when either
     * notice button is pressed.
     */
    private MyCountDownTimer outScreenLongTimeNoticeTimer;

    // 无录像文件提示框
    private LinearLayout clNoticeNoRecordLayout;
    private StringTextView tvNoticeNoRecordLayout;
    private Button btnBeforeDayLayout;
    private Button btnNextDayLayout;
    private Button btnRealPlayLayout;

    public void setDelegate(VideoPanelDelegate delegate) {
        this.delegate = delegate;
    }

    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public void setScaleHight(int scaleHight) {
        this.scaleHight = scaleHight;
    }

    private Button btnRetryPlay;

    /**
     * Used both as the SharedPreferences file name and as the key inside it; a missing value means
     * the name is shown.
     */
    private static String KEY_CHANNEL_NAME_VISIBLE = "ChannelNameVisible";

    public void setDoubleFinger(boolean doubleFinger) {
        isDoubleFinger = doubleFinger;
    }

    /**
     * Becomes true when two pointers are seen on a single-screen layout and is cleared when the
     * finger lifts. While it is true, onScroll reports scrolling to the delegate and ZoomMove only
     * applies clamped moves.
     */
    private boolean isDoubleFinger = false;

    /**
     * Pinch detection and two-finger handling run only while this is 1.
     */
    private int screenNum = 1;
    /**
     * Counts JNI scale callbacks while the surface sits at the origin. The first two keep it
     * pinned at (0, 0); closeZoomJNI and zoomOut reset it.
     */
    private int zoomFlag = 0;
    private int gestureType = 1;  // 1.拖动和缩放画面 2.设置三维球（框）的位置
    /**
     * When true, the panel stops intercepting touches and the child tap detector sees every event
     * first.
     */
    private boolean isChildTouch = false;

    /**
     * Either -1 or the encrypt message code. While it is positive, setCodeRate shows 0, and
     * setVideoBlockView uses it to bring the decrypt prompt back when the block overlay hides.
     */
    private int LockState = -1;

    /**
     * True once any scale has been applied and false after a zoom reset. Finger-up and scroll only
     * send "zoom closed" to the delegate while it is false, and a double tap resets the zoom only
     * while it is true.
     */
    private boolean isOpenZoom = false;

    private boolean isShowThumbnail = false;
    // loading
    private int size_loading = 6;

    private int size_other_notice_message = 9;

    /**
     * Starts at -1 so the first setVideoMode call always applies sizes, whatever mode it passes.
     */
    private int mVideoMode = -1;
    private boolean isShowScaleText = true;


    /**
     * All four constructors store the context, register the panel's own listeners and call
     * init(null, 0). XML attributes reach only the LinearLayout super constructor, never init.
     */
    public VideoPanel(Context context) {
        super(context);
        this.mContext = context;
        initListener(context);
        init(null, 0);
    }

    /**
     * Factory that builds a panel already holding its slot index.
     */
    public static VideoPanel initWithFrame(Context context, int index) {
        VideoPanel videoPanel = new VideoPanel(context, index);
        return videoPanel;
    }

    public VideoPanel(Context context, int index) {
        super(context);
        this.mContext = context;
        this.index = index;
        initListener(context);
        init(null, 0);
    }

    public VideoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initListener(context);
        init(null, 0);
    }

    public VideoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initListener(context);
        init(null, 0);
    }

    private void initListener(Context context) {
        this.setOnClickListener(this);
        this.setOnFocusChangeListener(this);
        childTouchGestureListener = new ChildTouchGestureListener();
        mChildTouchScaleGesture = new GestureDetector(context, childTouchGestureListener);
        mDoubleClickGesture = new GestureDetector(context, new VideoViewGestureListener());
        mScaleGesture = new ScaleGestureDetector(context, new ScaleGestureListener());
        changeSysMinSpan(mScaleGesture);
    }

    /**
     * 修改对应的MinSpan
     */
    public static void changeSysMinSpan(ScaleGestureDetector simpleOnScaleGestureDetector) {
        // Uses reflection to write 10 into the detector's private mMinSpan field, so pinches start
        // with fingers closer together than the default allows. This runs only up to SDK 34. Any
        // reflection failure is printed and leaves the detector unchanged.
        if (Build.VERSION.SDK_INT <= 34) {
            try {
                Field field = simpleOnScaleGestureDetector.getClass().getDeclaredField("mMinSpan");
                field.setAccessible(true);
                field.set(simpleOnScaleGestureDetector, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets zoom state to scale 1 with an identity matrix and inflates the layout into this
     * panel. Several children get fresh generated ids, so repeated panels on one screen do not
     * share view ids. It ends by hiding every overlay.
     */
    private void init(AttributeSet attrs, int defStyle) {
        minScale = 1f;
        saveScale = 1f;
        maxScale = MAXIMUM_MAGNIFICATION;
        martixValues = new float[9];
        matrix = new Matrix();
        last = new PointF();
        start = new PointF();
        mHandler = new android.os.Handler();

        LayoutInflater.from(mContext).inflate(R.layout.video_pannel, this);
        setId(generateViewId());
        videoplaySuface = (VideoSufaceView) findViewById(R.id.videoplay_suface);
        ivImageBg = findViewById(R.id.iv_image_bg);

        // Without the surface the method returns before any overlay is looked up, so every other
        // view field stays null.
        if (videoplaySuface == null) {
            return;
        }
        videoplaySuface.setBackgroundColor(Color.parseColor("#000000"));
        videoplaySuface.setId(generateViewId());

        videoplayChanlState = findViewById(R.id.videoplay_chanl_state);
        videoplayChanlState.setId(generateViewId());

        videoplaySubChanlState = findViewById(R.id.videoplay_sub_chanl_state);

        videoplayBottom = findViewById(R.id.videoplay_bottom);

        videoplayChanlName = findViewById(R.id.videoplay_chanl_name);
        videoplayChanlName.setId(generateViewId());
        videoplayChanlCode = findViewById(R.id.videoplay_chanl_code);
        videoplayChanlCode.setId(generateViewId());
        videoplayChanlRetryLin = findViewById(R.id.videoplay_chanl_retry_lin);
        videoplayChanlAlarm = findViewById(R.id.videoplay_chanl_alarm);
        videoplayChanlAlarm.setId(generateViewId());
        videoplayChanlAlarmImg = findViewById(R.id.videoplay_chanl_alarm_img);
        videoplayChanlAlarmTitle = findViewById(R.id.videoplay_chanl_alarm_title);
        videoplayChanlAlarmNumber = findViewById(R.id.videoplay_chanl_alarm_number);
        videoplayChanlAlarmNumber.setId(generateViewId());
        videoplayChanlRecordImg = findViewById(R.id.videoplay_chanl_record_img);
        videoplayChanlRecordImg.setId(generateViewId());
        videoplayChanlRetryBtn = findViewById(R.id.videoplay_chanl_retry);
        videoplayChanlLockBtn = findViewById(R.id.videoplay_chanl_lock);
        videoplayChanlLockBtn.setId(generateViewId());
        videoplayChanlRetryState = findViewById(R.id.videoplay_chanl_retry_state);
        videoplayChanlLockLin = findViewById(R.id.videoplay_chanl_lock_lin);
        videoplayLockState = findViewById(R.id.videoplay_lock_state);

        tvVideoBlock = findViewById(R.id.tv_video_block);
        clVideoBlock = findViewById(R.id.cl_video_block);
        progressBar = findViewById(R.id.pb_loading);
        clStatus = findViewById(R.id.cl_status);
        ivStatus = findViewById(R.id.iv_play_status);
        flPositionX = findViewById(R.id.fl_position_x);
        flPositionY = findViewById(R.id.fl_position_y);
        vPointX = findViewById(R.id.v_point_h);
        vPointY = findViewById(R.id.v_point_v);

        scaleTextView = findViewById(R.id.tv_scale);

        clSwitchSdWorn = findViewById(R.id.cl_switch_sd_worn);
        tvSwitchWorn = findViewById(R.id.tv_switch_worn);
        tvSwitch = findViewById(R.id.tv_switch);
        ivSwitchClose = findViewById(R.id.iv_switch_close);

        btnRetryPlay = findViewById(R.id.btn_retry_play);
        // The retry button gets only a key listener; remote-control presses on it are handled in
        // onKey.
        btnRetryPlay.setOnKeyListener(this);

        videoplayChanlRetryBtn.setOnClickListener(this);

        videoplayChanlLockLin.setOnClickListener(this);

        tvSwitch.setOnClickListener(this);
        ivSwitchClose.setOnClickListener(this);

        clNoticeLongTimeLayout = findViewById(R.id.cl_notice_play_too_long_layout);
        tvNoticeLongTimeLayout = findViewById(R.id.tv_notice_play_too_long);
        btnCancelNoticeLongTimeLayout = findViewById(R.id.btn_cancel_play);
        btnOkNoticeLongTimeLayout = findViewById(R.id.btn_play_go_on);
        btnCancelNoticeLongTimeLayout.setOnKeyListener(this);
        btnOkNoticeLongTimeLayout.setOnKeyListener(this);

        clNoticeNoRecordLayout = findViewById(R.id.cl_notice_no_file);
        tvNoticeNoRecordLayout = findViewById(R.id.tv_notice_no_record);
        btnBeforeDayLayout = findViewById(R.id.btn_before_day);
        btnNextDayLayout = findViewById(R.id.btn_next_day);
        btnRealPlayLayout = findViewById(R.id.btn_live_video);

        // Initial state: no alarm or record mark, no decrypt or retry prompt, no state text and no
        // scale label.
        setAlarmState(false);
        setRecordState(false);
        setDecryptLin(false);
        setChanlRetryLin(false);
        videoplayChanlState.setVisibility(View.GONE);

        scaleTextView.setVisibility(GONE);
    }

    /**
     * Decides the rendering path. As a side effect it caches the first child in
     * zoomableTextureView, or clears the cache. handleScale and videoPanelRefresh rely on that
     * cache being fresh, so they call this method before using the field.
     */
    private boolean isAli() {
        if (getVideoplaySuface() == null) {
            return false;
        }
        if (getVideoplaySuface().getChildCount() <= 0) {
            return false;
        }
        View childAt = getVideoplaySuface().getChildAt(0);
        if (childAt instanceof ZoomableTextureView) {
            zoomableTextureView = (ZoomableTextureView) childAt;
        } else {
            zoomableTextureView = null;
        }
        if (zoomableTextureView != null) {
            return true;
        } else {
            return false;
        }
    }

    private static final int MSG_CHECK_SCALE = 10;

    private WeakHandler weakHandler;

    private LocationPoint startPoint = new LocationPoint();

    private LocationPoint endPoint = new LocationPoint();

    // 判断是否拦截触摸事件，点击在可见按钮区域内时不拦截
    public boolean onInterceptTouchEventTemp(MotionEvent ev) {
        if (isChildTouch && mChildTouchScaleGesture != null) {
            mChildTouchScaleGesture.onTouchEvent(ev);
        }

        if (videoplayChanlRetryLin.getVisibility() == VISIBLE ||
                videoplayChanlLockLin.getVisibility() == VISIBLE || clVideoBlock.getVisibility() == VISIBLE
                ||
                clSwitchSdWorn.getVisibility() == VISIBLE
        ) {
            // 过滤按钮的touch事件
            int[] location = new int[2];
            int left = 0, right = 0, top = 0, bottom = 0;
            // 触摸点的屏幕坐标
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            //获取按钮相对手机屏幕的位置，用于点击事件
            if (videoplayChanlRetryLin.getVisibility() == VISIBLE) {
                videoplayChanlRetryLin.getLocationOnScreen(location);
                left = location[0];
                top = location[1];
                right = left + videoplayChanlRetryLin.getWidth();
                bottom = top + videoplayChanlRetryLin.getHeight();
            } else if (videoplayChanlLockLin.getVisibility() == VISIBLE) {
                videoplayChanlLockLin.getLocationOnScreen(location);
                left = location[0];
                top = location[1];
                right = left + videoplayChanlLockLin.getWidth();
                bottom = top + videoplayChanlLockLin.getHeight();
            } else if (clSwitchSdWorn.getVisibility() == VISIBLE) {
                clSwitchSdWorn.getLocationOnScreen(location);
                left = location[0];
                top = location[1];
                right = left + clSwitchSdWorn.getWidth();
                bottom = top + clSwitchSdWorn.getHeight();
            }

            if (x >= left && x <= right && y >= top && y <= bottom) {
                return false;
            }
        }
        return !isChildTouch;
    }

    /**
     * Moves the matrix by the distance from last to (x, y), shortening the move so translation
     * stays within the bounds. For example, with translateX -100 and right 500, a move of +150
     * would give 50. Since that is above 0, deltaX becomes 100 and the image stops at 0. Passing
     * last itself gives a zero move that only pulls an out-of-range translation back inside.
     */
    private void handleMove(float x, float y) {
        float translateX = martixValues[Matrix.MTRANS_X];
        float translateY = martixValues[Matrix.MTRANS_Y];
        PointF curr = new PointF(x, y);
        float deltaX = curr.x - last.x;
        float deltaY = curr.y - last.y;
        float newTx = translateX + deltaX;
        float newTy = translateY + deltaY;
        if (newTy > 0) {
            deltaY = -translateY;
        } else if (newTy < -bottom) {
            deltaY = -(translateY + bottom);
        }
        if (newTx > 0) {
            deltaX = -translateX;
        } else if (newTx < -right) {
            deltaX = -(translateX + right);
        }
        matrix.postTranslate(deltaX, deltaY);
        // Saving the point makes the next move event relative to this one, not to the original
        // down point.
        last.set(curr.x, curr.y);
    }


    /**
     * Feeds every event to the double-tap detector, then to the pinch detector, before the zoom
     * path handles it. Returning true keeps the whole gesture stream coming to this panel.
     */
    public boolean onTouchEventTemp(MotionEvent event) {
        getVideoplaySuface();
        // 手指数量
        BCLLog.e("tag", "onTouchEvent: " + event.getPointerCount());
        // Two fingers on a single-screen layout mark the gesture as multi-finger for its whole
        // duration. The delegate is told zoom opened before any scale is applied.
        if (event.getPointerCount() == 2 && screenNum == 1) {
            isDoubleFinger = true;
            isPolydactyly = true;
            if (delegate != null) {
                delegate.vp_openZoom(true);
            }
        }
        if (mDoubleClickGesture != null) {
            mDoubleClickGesture.onTouchEvent(event);
        }
        if (mScaleGesture != null && screenNum == 1) {
            mScaleGesture.onTouchEvent(event);
        }


        // Uses the matrix path on a texture view or on API 29 and above. The older branch only
        // tracks box-drag start and end points; zooming and panning there go through onScaleJNI
        // and ZoomMove.
        if (isAli() || Build.VERSION.SDK_INT >= 29) {
            onTouchOnAndroidQ(event);
        } else {
            // getAction is not masked, so secondary-pointer down and up events match none of these
            // cases.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (startPoint != null) {
                        startPoint.setXP((int) event.getX());
                        startPoint.setYP((int) event.getY());
                    }
                    // 每次手指按下时置为false，双指按下时置为true
                    isPolydactyly = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (delegate != null && !isOpenZoom) {
                        delegate.vp_openZoom(false);
                        delegate.vp_onScroll(false);
                    }
                    if (endPoint != null) {
                        endPoint.setXP((int) event.getX());
                        endPoint.setYP((int) event.getY());
                        // The box is moved only at the end of a one-finger gesture that was not a
                        // double tap, and only in box mode (gestureType other than 1).
                        if (!isPolydactyly && !isDoubleClick) {
                            // 拖动三维框
                            if (gestureType != 1) {
                                panView(startPoint, endPoint);
                            }
                        }
                    }
                    isDoubleClick = false;
                    isDoubleFinger = false;
                    break;
            }
        }

        return true;
    }

    /**
     * Drives the matrix from raw touches. Down starts a drag at the touch point. A second pointer
     * switches to ZOOM and stores the first pointer's point as the scale focus. Move translates in
     * DRAG, and in ZOOM only re-clamps, because it passes last to handleMove. At scale 1, right
     * and bottom are 0, so dragging is pinned at the origin. After every event the matrix is
     * pushed to the renderer.
     */
    private void onTouchOnAndroidQ(MotionEvent event) {
        matrix.getValues(martixValues);
        matrix.getValues(martixValues);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                start.set(last);
                mode = DRAG;
                if (startPoint != null) {
                    startPoint.setXP((int) event.getX());
                    startPoint.setYP((int) event.getY());
                }
                // 每次手指按下时置为false，双指按下时置为true
                isPolydactyly = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                last.set(event.getX(), event.getY());
                start.set(last);
                mode = ZOOM;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM || (mode == DRAG && saveScale >= minScale)) {
                    if (mode == ZOOM) {
                        handleMove(last.x, last.y);
                    } else {
                        handleMove(event.getX(), event.getY());
                    }

                }
                break;

            // Lifting any finger ends the drag or zoom. If no zoom is open, the delegate is told
            // scrolling and zoom are off, so the surrounding view can scroll again.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (delegate != null && !isOpenZoom) {
                    delegate.vp_openZoom(false);
                    delegate.vp_onScroll(false);
                }
                if (endPoint != null) {
                    endPoint.setXP((int) event.getX());
                    endPoint.setYP((int) event.getY());
                    if (!isPolydactyly && !isDoubleClick) {
                        // 拖动三维框
                        if (gestureType != 1) {
                            panView(startPoint, endPoint);
                        }
                    }
                }
                isDoubleClick = false;
                mode = NONE;
                isDoubleFinger = false;
                break;
        }

        videoPanelRefresh();
    }

    /**
     * Distance between the first two pointers, for example 5 for offsets of 3 and 4. It is 0 when
     * fewer than two fingers are down.
     */
    private float spacing(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } else {
            return 0;
        }
    }


    /**
     * Hidden as INVISIBLE, not GONE, so the bottom bar layout does not shift when recording
     * toggles.
     */
    public void setRecordState(boolean show) {
        if (show) {
            videoplayChanlRecordImg.setVisibility(View.VISIBLE);
        } else {
            videoplayChanlRecordImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * May run on any thread; the label text is applied through updateHandler. -3 only hides the
     * label. -4, -1 and any value received while locked clear the accumulators and show 0. Other
     * values are added to the sum and displayed as the mean of the new value and the previous
     * display. For example, with a previous display of 200, a value of 300 shows 250, and a
     * following value of 100 shows 175.
     */
    public synchronized void setCodeRate(int coderate) {
        if (coderate == -3) {
            updateHandler.sendEmptyMessage(-3);
            return;
        }
        Message msg = updateHandler.obtainMessage();
        int rate = 0;
        if (coderate != -1 && LockState <= 0) {
            if (coderate == -4) {
                clearCodeRateCumulative();
            } else {
                ++codeRateCountCumulative;
                codeRateCumulative += coderate;
                rate = (coderate + currentAverageCodeRate) / 2;
            }
        } else {
            clearCodeRateCumulative();
        }
        // Also resets to 0 on the clearing paths, so smoothing after a reset starts from half the
        // first new value.
        currentAverageCodeRate = rate;
        String str_coderate = rate + " KB/s";
        msg.what = 0;
        msg.obj = str_coderate;
        updateHandler.sendMessage(msg);
    }

    private void clearCodeRateCumulative() {
        codeRateCountCumulative = 0;
        codeRateCumulative = 0;
    }

    /**
     * 设置播放状态
     *
     * @param description 状态描述
     */
    public void setPlayStatus(int playstate, int errorCode, String description) {
        // Packs the state into a what-1 message so all overlay changes happen in updateHandler on
        // the panel's looper.
        BCLLog.d("setPlayStatus", "playState:" + playstate + "errorCode:" + errorCode + "description:" + description);
        Message msg = updateHandler.obtainMessage();
        msg.what = 1;
        msg.obj = new CWRealPlayStatusInfo(description, errorCode);
        msg.arg1 = playstate;
        updateHandler.sendMessage(msg);
    }


    public void setAlarmState(boolean alarmstate) {
        if (alarmstate) {
            videoplayChanlAlarm.setVisibility(View.VISIBLE);
        } else {
            videoplayChanlAlarm.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves focus onto the retry button when showing the prompt, so a remote control can press it
     * at once.
     */
    public void setChanlRetryLin(boolean chanlretrystate) {
        if (chanlretrystate) {
            videoplayChanlRetryLin.setVisibility(VISIBLE);
            btnRetryPlay.requestFocus();
        } else {
            videoplayChanlRetryLin.setVisibility(GONE);
            btnRetryPlay.clearFocus();
        }
    }

    public void setChanlRetryLinImage(boolean isLinShow) {
        if (isLinShow) {
            videoplayChanlRetryBtn.setVisibility(VISIBLE);
        } else {
            videoplayChanlRetryBtn.setVisibility(GONE);
        }
    }

    /**
     * Showing the decrypt prompt also focuses it and covers the thumbnail with plain black. Hiding
     * it does not restore the thumbnail.
     */
    public void setDecryptLin(boolean retrystate) {
        if (retrystate) {
            videoplayChanlLockLin.setVisibility(VISIBLE);
            videoplayChanlLockLin.requestFocus();
            ivImageBg.setImageDrawable(null);
            ivImageBg.setBackgroundColor(getResources().getColor(R.color.black));
            ivImageBg.setVisibility(VISIBLE);
        } else {
            videoplayChanlLockLin.setVisibility(GONE);
        }
    }

    /**
     * The blocked-video overlay takes priority over the decrypt prompt. When the overlay hides and
     * LockState still holds the encrypt code, the decrypt prompt comes back.
     */
    public void setVideoBlockView(boolean isShow, String str) {
        if (isShow) {
            clVideoBlock.setVisibility(VISIBLE);
            setDecryptLin(false);
        } else {
            clVideoBlock.setVisibility(GONE);
            if (LockState == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                setDecryptLin(true);
            }
        }
        tvVideoBlock.setText(str);
    }

    public boolean isChannelRetryVisibility() {
        return videoplayChanlRetryLin.getVisibility() == VISIBLE;
    }

    /**
     * The SD-switch prompt is kept hidden, with its timer stopped, while the retry, decrypt or
     * block overlay is showing. Otherwise it is shown with a fresh 10-second auto-hide, or hidden.
     * The text is updated in both show and hide cases.
     */
    public void setSwitchSDView(boolean isShow, String str) {
        if (videoplayChanlRetryLin.getVisibility() == VISIBLE || videoplayChanlLockLin.getVisibility() == VISIBLE || clVideoBlock.getVisibility() == VISIBLE) {
            clSwitchSdWorn.setVisibility(GONE);
            stopSwitchSdWornGoneTimeCount();
            return;
        }
        if (isShow) {
            clSwitchSdWorn.setVisibility(VISIBLE);
            startSwitchSdWornGoneTimeCount();
        } else {
            clSwitchSdWorn.setVisibility(GONE);
            stopSwitchSdWornGoneTimeCount();
        }
        tvSwitchWorn.setText(str);
    }


    /**
     * Cancels any earlier timer, then hides the prompt on the main thread after 10 seconds unless
     * stopped first.
     */
    private void startSwitchSdWornGoneTimeCount() {
        stopSwitchSdWornGoneTimeCount();
        switchSdWornDisposable = Observable.timer(10, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                if (clSwitchSdWorn != null) {
                    clSwitchSdWorn.setVisibility(GONE);
                }
            }
        }).subscribe();
    }

    private void stopSwitchSdWornGoneTimeCount() {
        if (switchSdWornDisposable != null) {
            switchSdWornDisposable.dispose();
        }
    }

    public boolean isSwitchSdWornShow() {
        return clSwitchSdWorn.getVisibility() == VISIBLE;
    }


    public int getPlayStatus() {
        return playState;
    }

    public int getErrorCode() {
        return currentErrorCode;
    }

    public boolean getRecordState() {
        return videoplayChanlRecordImg.getVisibility() == VISIBLE;
    }

    /**
     * Returns the mean of the rates gathered since the last call and then clears them, so each
     * call covers a new window. For example, samples 300 and 500 give 400. It returns
     * Integer.MAX_VALUE when there are no samples or the play state is 2.
     */
    public synchronized int getNetworkSpeed() {
        int ret = Integer.MAX_VALUE;

        if (codeRateCumulative != 0 && codeRateCountCumulative != 0 && playState != 2) {
            ret = (int) (codeRateCumulative / codeRateCountCumulative);
        }

        clearCodeRateCumulative();
        return ret;
    }

    /**
     * Hides the scale label and drops the zoom at once: the matrix is reset, or on the JNI path
     * only the zoom flags are cleared.
     */
    public void closeZoom() {
        if (getVideoplaySuface() == null) {
            return;
        }
        scaleTextView.setVisibility(GONE);
        if (isAli() || Build.VERSION.SDK_INT >= 29) {
            zoomOut(false);
        } else {
            closeZoomJNI();
        }
    }

    private void setScaleVisibility(int visibility) {
        scaleTextView.setVisibility(visibility);
    }


    /**
     * Restarts a 300 ms check. If the scale has come back to about 1 by then, the label is reset
     * to "1.0X" and hidden.
     */
    private void delayCheckScale() {
        if (getWeakHandler() != null) {
            if (getWeakHandler().hasMessages(MSG_CHECK_SCALE)) {
                getWeakHandler().removeMessages(MSG_CHECK_SCALE);
            }
            getWeakHandler().sendEmptyMessageDelayed(MSG_CHECK_SCALE, 300);
        }
    }

    /**
     * Stores the scale and formats the label. The label is shown only above 1.005x and only when
     * scale text is enabled. Within 0.005 of 1, the delegate is told zoom and scroll are off.
     */
    private void updateScale(float scale) {
        saveScale = scale;
        String format = String.format(SCALE_FORMAT, scale);
        scaleTextView.setText(format);
        if (scale - 1 > 0.005 && isShowScaleText) {
            scaleTextView.setVisibility(VISIBLE);
        }
        if (Math.abs(scale - 1) < 0.005) {
            if (delegate != null) {
                delegate.vp_openZoom(false);
                delegate.vp_onScroll(false);
            }
        }
    }

    /**
     * Applies the shared matrix. A ZoomableTextureView gets it through setTransform; on API 29 and
     * above the SDK's SurfaceView gets it as an animation matrix. Below 29 without a texture view
     * nothing is drawn here. When the scale is back at the minimum, the delegate is told zoom and
     * scroll are off.
     */
    private void videoPanelRefresh() {
        if (matrix == null) {
            return;
        }
        if (Math.abs(saveScale - minScale) < 0.0001) {
            if (delegate != null) {
                delegate.vp_openZoom(false);
                delegate.vp_onScroll(false);
            }
        }
        if (isAli()) {
            if (zoomableTextureView != null) {
                zoomableTextureView.setTransform(matrix);
                zoomableTextureView.invalidate();
            }
        } else if (Build.VERSION.SDK_INT >= 29) {
            // The panel's surface is looked up by its container's generated id; if the SDK has no
            // surface for that id yet, nothing is applied.
            surfaceViewEx = TDEasySDK.getInstance().getSurfaceView(getVideoplaySuface().getId());
            if (surfaceViewEx == null) {
                return;
            }
            SurfaceView surfaceView = surfaceViewEx.getSurfaceView();
            if (surfaceView == null) {
                return;
            }
            surfaceView.setAnimationMatrix(matrix);
        }
    }

    /**
     * Returns the SDK's SurfaceView for this panel, or null if none is registered or the
     * texture-view path is active.
     */
    public SurfaceView getSurfaceView() {
        if (isAli() == false) {
            SurfaceViewEx surfaceViewEx = TDEasySDK.getInstance().getSurfaceView(getVideoplaySuface().getId());
            if (surfaceViewEx == null) {
                return null;
            }
            SurfaceView surfaceView = surfaceViewEx.getSurfaceView();
            return surfaceView;
        }
        return null;
    }

    /**
     * The animated form steps back to minScale around the view's pivot in 20 posts. The immediate
     * form resets the matrix, bounds, last point, zoom flags and delegate, then redraws.
     */
    private void zoomOut(boolean animate) {
        if (animate) {
            smoothScaleToTarget(20, 0, minScale, getPivotX(), getPivotY());
        } else {
            mode = NONE;
            saveScale = minScale;
            right = bottom = 0;
            last.set(0, 0);
            matrix.reset();

            zoomFlag = 0;
            isOpenZoom = false;

            if (delegate != null) {
                delegate.vp_openZoom(false);
                delegate.vp_onScroll(false);
            }
            videoPanelRefresh();
        }
    }

    /**
     * Acts as a toggle: any zoom animates back to 1x, and no zoom animates to 8x around the touch
     * point.
     */
    private void zoomInOrOut(MotionEvent event) {
        if (saveScale > minScale) {
            smoothScaleToTarget(20, 0, minScale, event.getX(), event.getY());
        } else {
            smoothScaleToTarget(20, 0, maxScale, event.getX(), event.getY());
        }
    }

    /**
     * Each step divides the remaining scale gap by the remaining steps, so the animation lands
     * exactly on the target. For example, from 4x to 1x in 20 steps, every step changes the scale
     * by -0.15 (factor 3.85/4 first). handleMove then moves by the focus minus last and clamps,
     * leaving last at the focus so later steps only clamp. The final call clears the zoom flags
     * and, when zooming out to minScale, resets the matrix to remove any leftover offset.
     */
    private void smoothScaleToTarget(final int scaleTimes, final long delayTime, final float scale, final float focusX, final float focusY) {
        mode = ZOOM;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scaleTimes == 0) {
                    mode = NONE;
                    isOpenZoom = false;
                    if (delegate != null) {
                        delegate.vp_openZoom(false);
                        delegate.vp_onScroll(false);
                    }
                    if (scale == minScale) {
                        matrix.reset();
                        videoPanelRefresh();
                    }
                } else {
                    matrix.getValues(martixValues);
                    float deltaScale = (scale - saveScale) / scaleTimes;
                    float addScaleX = (saveScale + deltaScale) / saveScale;

                    handleScale(addScaleX, focusX, focusY);

                    handleMove(focusX, focusY);

                    videoPanelRefresh();
                    smoothScaleToTarget(scaleTimes - 1, delayTime, scale, focusX, focusY);
                }
            }
        }, delayTime);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    /**
     * Multiplies the current scale by the factor, clamped to [1, 8]. The factor is adjusted so the
     * matrix matches the clamp: at 6x a factor of 1.5 becomes 8/6. The translation bounds are
     * recomputed from the size of the rendering view. After the matrix is scaled around the focus,
     * shrinking pulls the translation back inside the new bounds. With a measured width only the
     * vertical axis is corrected here; the horizontal axis is left to the next handleMove.
     */
    private void handleScale(float scaleFactor, float focusX, float focusY) {
        float prevScale = saveScale;
        saveScale *= scaleFactor;

        if (saveScale > maxScale) {
            saveScale = maxScale;
            scaleFactor = maxScale / prevScale;
        } else if (saveScale < minScale) {
            saveScale = minScale;
            scaleFactor = minScale / prevScale;
        }

        // Starts from the panel's own size. It is replaced by the texture view's or SDK surface's
        // size when one is available, because the matrix is applied to that view.
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (isAli() && zoomableTextureView != null) {
            viewWidth = zoomableTextureView.getWidth();
            viewHeight = zoomableTextureView.getHeight();
        } else {
            surfaceViewEx = TDEasySDK.getInstance().getSurfaceView(getVideoplaySuface().getId());
            if (surfaceViewEx != null && surfaceViewEx.getSurfaceView() != null) {
                viewWidth = surfaceViewEx.getSurfaceView().getWidth();
                viewHeight = surfaceViewEx.getSurfaceView().getHeight();
            }
        }

        right = viewWidth * saveScale - viewWidth;
        bottom = viewHeight * saveScale - viewHeight;

        if (getWinWidth() < 0 && viewHeight < 0) {

            matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);

            matrix.getValues(martixValues);

            float x = martixValues[Matrix.MTRANS_X];
            float y = martixValues[Matrix.MTRANS_Y];

            if (scaleFactor < 1) {
                if (x < -right) {
                    matrix.postTranslate(-(x + right), 0);
                } else if (x > 0) {
                    matrix.postTranslate(-x, 0);
                }
                if (y < -bottom) {
                    matrix.postTranslate(0, -(y + bottom));
                } else if (y > 0) {
                    matrix.postTranslate(0, -y);
                }
            }

        } else {
            matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            if (scaleFactor < 1) {
                matrix.getValues(martixValues);
                float x = martixValues[Matrix.MTRANS_X];
                float y = martixValues[Matrix.MTRANS_Y];
                if (getWidth() > 0) {
                    if (y < -bottom) {
                        matrix.postTranslate(0, -(y + bottom));
                    } else if (y > 0) {
                        matrix.postTranslate(0, -y);
                    }
                } else {
                    if (x < -right) {
                        matrix.postTranslate(-(x + right), 0);
                    } else if (x > 0) {
                        matrix.postTranslate(-x, 0);
                    }
                }
            }
        }
        // Set after any scale, even one clamped back to 1x, so a later double tap still runs the
        // reset.
        isOpenZoom = true;
    }

    public void setShowScaleText(boolean isShowScaleText) {
        this.isShowScaleText = isShowScaleText;
    }

    // 隐藏播放时间过长的提示框
    private void hideLongTimeOutView() {
        clNoticeLongTimeLayout.setVisibility(GONE);
    }

    // 显示播放时间过长的提示框
    private void showLongTimeOutView(String timeBarStr) {
        String s = BCLStringUtils.getString(R.string.cw_real_play_stop) + "(" + timeBarStr + ")";
        btnCancelNoticeLongTimeLayout.setText(s);
        if (clNoticeLongTimeLayout.getVisibility() != VISIBLE) {
            btnCancelNoticeLongTimeLayout.requestFocus();
            tvNoticeLongTimeLayout.setText(BCLStringUtils.getString(R.string.cw_play_too_long_notice_out));
            clNoticeLongTimeLayout.setVisibility(VISIBLE);
        }
    }

    // 显示没有录像文件提示框
    private void showNoRecordFileView(String notice, boolean isLastDayHidden) {
        btnRealPlayLayout.setOnKeyListener(this);
        btnBeforeDayLayout.setOnKeyListener(this);
        btnNextDayLayout.setOnKeyListener(this);
        clNoticeNoRecordLayout.requestFocus();
        tvNoticeNoRecordLayout.setText(notice);
        clNoticeNoRecordLayout.setVisibility(VISIBLE);
        if (isLastDayHidden) {
            btnRealPlayLayout.setVisibility(GONE);
            btnBeforeDayLayout.requestFocus();
            btnBeforeDayLayout.setNextFocusDownId(btnNextDayLayout.getId());
        } else {
            btnRealPlayLayout.requestFocus();
            btnRealPlayLayout.setVisibility(VISIBLE);
        }
    }

    // 关闭没有录像文件提示框
    private void disNoRecordFileView() {
        clNoticeNoRecordLayout.setVisibility(GONE);
    }

    /**
     * Created lazily. Its callback only handles the delayed scale check and returns false, so
     * other messages pass through untouched.
     */
    private WeakHandler getWeakHandler() {
        if (weakHandler == null) {
            weakHandler = new WeakHandler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == MSG_CHECK_SCALE && saveScale - 1f < 0.005) {
                        if (scaleTextView != null) {
                            scaleTextView.setText(DEFAULT_SCALE);
                            scaleTextView.setVisibility(View.GONE);
                        }
                    }
                    return false;
                }
            });
        }
        return weakHandler;
    }


    private int currentErrorCode = -1;

    /**
     * 设置通道状态
     */
    public void setChannelStatus(String stateInfo, int errorCode, boolean isLeave) {
        currentErrorCode = errorCode;
        progressBar.setVisibility(GONE);
        videoplaySubChanlState.setVisibility(GONE);
        btnRetryPlay.setVisibility(GONE);

        if (TextUtils.isEmpty(stateInfo)) {
            clStatus.setVisibility(GONE);
            clStatus.setBackgroundColor(getResources().getColor(R.color.black));
            videoplayChanlState.setText("");
            videoplayChanlState.setVisibility(GONE);
        } else {
            clStatus.setVisibility(VISIBLE);
            clStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cw_bg_state_failed));
            videoplayChanlState.setVisibility(VISIBLE);
            videoplayChanlState.setText(stateInfo);
        }

        if (errorCode == -1) {
            ivStatus.setVisibility(GONE);
        } else {
            int imgId = -1;

            if (errorCode == 0) {
                // 加载...
                imgId = R.mipmap.cw_play_stat_loading;
            } else if (errorCode == 1) {
                //播放时间过长
                imgId = R.mipmap.cw_play_stat_play_too_long_time;
            } else if (errorCode == 2) {
                //实时播放时间过长
                imgId = R.mipmap.cw_play_stat_play_too_long_time;
            } else if (errorCode == 3) {
                //网络未连接
                imgId = R.mipmap.cw_play_stat_no_internet;
            } else if (errorCode == 4) {
                //设备离线
                imgId = R.mipmap.cw_play_stat_device_off_line;
            } else if (errorCode == 5) {
                //鉴权失败
                imgId = R.mipmap.cw_play_stat_auth_error;
            } else if (errorCode == 6) {
                //播放失败
                imgId = R.drawable.cw_icon_play;
            } else if (errorCode == 7) {
                //未插入卡
                imgId = R.mipmap.cw_playback_no_card;
            } else if (errorCode == 14) {
                //未开通云存储
                imgId = R.mipmap.cw_playback_no_cloud_storage;
            } else if (errorCode == 15) {
                //云存储过期
                imgId = R.mipmap.cw_playback_cloud_storage_expire;
            } else if (errorCode == 9) {
                //回放结束
                imgId = R.mipmap.cw_playback_over;
                videoplaySubChanlState.setVisibility(VISIBLE);
                String text = BCLStringUtils.getString(R.string.cw_playback_over_tip);
                videoplaySubChanlState.setText(text);
            } else if (errorCode == 11) {
                //回放失败点击重试
                imgId = R.mipmap.cw_playback_failed;
                btnRetryPlay.setVisibility(VISIBLE);
                btnRetryPlay.requestFocus();
            } else if (errorCode == 12) {
                //设备休眠
                imgId = R.mipmap.cw_device_soft_shut_down;
            } else if (errorCode == 13) {
                //无录像文件
                imgId = R.mipmap.cw_playback_no_file;
            }

            if (imgId == -1) {
                ivStatus.setVisibility(GONE);
            } else {
                clStatus.setVisibility(VISIBLE);
                clStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cw_bg_state_failed));
                ivStatus.setVisibility(VISIBLE);
                ivStatus.setImageResource(imgId);
            }
        }
    }

    // 设置视频背景缩略图
    public void setVideoPlaySurfaceBg(ArrayList<String> bigPicpaths) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (bigPicpaths == null || bigPicpaths.isEmpty()) {
            isShowThumbnail = false;
            ivImageBg.setVisibility(GONE);
            return;
        }
        ivImageBg.setVisibility(VISIBLE);
        isShowThumbnail = checkThumbnailExist(bigPicpaths);
        loadThumbnail(bigPicpaths, 0);
    }

    private boolean checkThumbnailExist(ArrayList<String> bigPicpaths) {
        if (bigPicpaths == null || bigPicpaths.isEmpty()) {
            return false;
        }
        for (int i = 0; i < bigPicpaths.size(); i++) {
            String path = bigPicpaths.get(i);
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public boolean isShowThumbnail() {
        return isShowThumbnail;
    }

    /**
     * Loads the path at index. On failure it tries the next one, stopping silently after the last,
     * so the first path that loads is the one shown.
     */
    private void loadThumbnail(ArrayList<String> bigPicpaths, int index) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (bigPicpaths == null || bigPicpaths.isEmpty() || index >= bigPicpaths.size()) {
            return;
        }
        GlideUtils.loadImage(mContext, bigPicpaths.get(index), ivImageBg, true, new GlideUtils.OnLoadFailListener() {
            @Override
            public void onLoadFailed() {
                int nextIndex = index + 1;
                if (nextIndex >= bigPicpaths.size()) {
                    return;
                }
                loadThumbnail(bigPicpaths, nextIndex);
            }
        });
    }

    /**
     * Applies sizes only when the mode changes. Modes 1 to 4 set the text size in sp and the
     * spinner size in px. For another mode the array holds zeros, so text size 0 and a 0×0 spinner
     * are applied, while the block text falls back to 20.
     */
    public void setVideoMode(int videoMode) {
        if (mVideoMode == videoMode) {
            return;
        }
        mVideoMode = videoMode;
        int[] intArray = getTextAndBtnSizeWithMode(videoMode);
        if (intArray.length != 3) {
            return;
        }
        int int0 = intArray[0];
        int int1 = intArray[1];
        int int2 = intArray[2];

        videoplayChanlCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, int0);
        videoplayChanlName.setTextSize(TypedValue.COMPLEX_UNIT_SP, int0);
        videoplayChanlState.setTextSize(TypedValue.COMPLEX_UNIT_SP, int0);
        videoplayChanlRetryState.setTextSize(TypedValue.COMPLEX_UNIT_SP, int0);
        videoplayLockState.setTextSize(TypedValue.COMPLEX_UNIT_SP, int0);

        tvVideoBlock.setTextSize(TypedValue.COMPLEX_UNIT_SP, getVideoBlockTextSize(videoMode));

        setViewWithHeight(progressBar, int1, int2);
    }

    /**
     * Index 0 is a text size in sp. Indexes 1 and 2 are the spinner's width and height, already
     * converted from dp to pixels.
     */
    private int[] getTextAndBtnSizeWithMode(int mVideoMode) {
        int[] intArray = new int[3];
        if (mVideoMode == 1) {
            intArray[0] = 16;
            intArray[1] = SizeUtils.dp2px(26);
            intArray[2] = SizeUtils.dp2px(26);
        } else if (mVideoMode == 2) {
            intArray[0] = 9;
            intArray[1] = SizeUtils.dp2px(21);
            intArray[2] = SizeUtils.dp2px(21);
        } else if (mVideoMode == 3) {
            intArray[0] = 8;
            intArray[1] = SizeUtils.dp2px(19);
            intArray[2] = SizeUtils.dp2px(19);
        } else if (mVideoMode == 4) {
            intArray[0] = 6;
            intArray[1] = SizeUtils.dp2px(16);
            intArray[2] = SizeUtils.dp2px(16);
        }
        return intArray;
    }

    /**
     * Writes the new size into the view's existing layout params, which must not be null, then
     * reapplies them to trigger layout.
     */
    public void setViewWithHeight(View v, int w, int h) {
        if (v == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        v.setLayoutParams(layoutParams);
    }


    /**
     * A negative value hides that axis's pointer and stops its blink. A hidden axis is shown first
     * and placed without animation, so it does not slide in from the origin.
     */
    public void resetDevicePosition(int panX, int panY, int errorCode) {
        boolean startAnimationX = true;
        boolean startAnimationY = true;
        if (panX < 0) {
            stopAnimator(true);
            hideDevicePosition(true);
        } else {
            if (flPositionX.getVisibility() == GONE) {
                flPositionX.setVisibility(VISIBLE);
                startAnimationX = false;
            }
            setPositionX(panX, startAnimationX, errorCode);
        }
        if (panY < 0) {
            stopAnimator(false);
            hideDevicePosition(false);
        } else {
            if (flPositionY.getVisibility() == GONE) {
                flPositionY.setVisibility(VISIBLE);
                startAnimationY = false;
            }
            setPositionY(panY, startAnimationY, errorCode);
        }
    }

    private void resetDevicePositionPointView(View point) {
        if (point == null) {
            BCLLog.e("resetDevicePositionPointView:point == null");
            return;
        }
        point.setAlpha(1);
    }

    private void hideDevicePosition(boolean isX) {
        View view = isX ? flPositionX : flPositionY;
        view.setVisibility(GONE);
    }

    private void stopAnimator(boolean isX) {
        if (isX) {
            if (positionXWarnAnimator != null) {
                positionXWarnAnimator.cancel();
                positionXWarnAnimator = null;
                vPointX.clearAnimation();
            }
        } else {
            if (positionYWarnAnimator != null) {
                positionYWarnAnimator.cancel();
                positionYWarnAnimator = null;
                vPointY.clearAnimation();
            }
        }
    }

    /**
     * Clamps the percent to at most 100 and maps it onto a 137 dp track. For example, 50 gives
     * (int) 68.5 = 68 dp, converted to px. If the pointer is already at 0 or 100 and the same end
     * is reported again with one of the listed codes, it blinks instead of moving, and
     * lastPositionY is left unchanged.
     */
    private void setPositionY(int percent, boolean startAnimation, int errorCode) {
        percent = percent > 100 ? 100 : percent;
        stopAnimator(false);
        final float transYProgress = SizeUtils.dp2px((int) (percent * 137 / 100.0f));
        if (percent == 0 && lastPositionY == 0 && (errorCode == 101 || errorCode == 105 || errorCode == 107 || errorCode == 109)
                || (percent == 100 && lastPositionY == 100) && (errorCode == 102 || errorCode == 106 || errorCode == 108 || errorCode == 109)) {
            warnDevicePosition(false);
        } else {
            resetDevicePositionPointView(vPointY);
            vPointY.animate().y(transYProgress).setDuration(startAnimation ? 500 : 0).start();
            lastPositionY = percent;
        }
    }

    /**
     * Fades alpha 0.2→1→0.2 over 300 ms and repeats 10 more times, about 3.3 s in total.
     */
    ObjectAnimator getPositionWarnAnimator(View view) {
        if (view == null) {
            BCLLog.e("getPositionWarnAnimator:view == null");
            return null;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1.0f, 0.2f);
        objectAnimator.setDuration(300);
        objectAnimator.setRepeatCount(10);
        return objectAnimator;
    }

    /**
     * Same mapping as setPositionY for the horizontal pointer, with a 400 ms slide and its own set
     * of end-of-travel codes.
     */
    private void setPositionX(int percent, boolean startAnimation, int errorCode) {
        percent = percent > 100 ? 100 : percent;
        stopAnimator(true);
        final float transXProgress = SizeUtils.dp2px((int) (percent * 137 / 100.0f));
        if ((percent == 0 && lastPositionX == 0 && (errorCode == 103 || errorCode == 106 || errorCode == 105 || errorCode == 109))
                || (percent == 100 && lastPositionX == 100) && (errorCode == 104 || errorCode == 109)) {
            warnDevicePosition(true);
        } else {
            resetDevicePositionPointView(vPointX);
            vPointX.animate().x(transXProgress).setDuration(startAnimation ? 400 : 0).start();
            lastPositionX = percent;
        }
    }

    /**
     * Builds the blink animator once per axis and reuses it. stopAnimator cancels it and clears
     * it, so the next warning builds a fresh one.
     */
    private void warnDevicePosition(boolean isX) {
        if (isX) {
            if (positionXWarnAnimator == null) {
                positionXWarnAnimator = getPositionWarnAnimator(vPointX);
            }
            if (positionXWarnAnimator != null) {
                positionXWarnAnimator.start();
            }
        } else {
            if (positionYWarnAnimator == null) {
                positionYWarnAnimator = getPositionWarnAnimator(vPointY);
            }
            if (positionYWarnAnimator != null) {
                positionYWarnAnimator.start();
            }
        }
    }

    /**
     * The name is blanked, not hidden, when the channel-name preference is off, so the bottom bar
     * keeps its layout.
     */
    public void setVideoplayChanlName(String name) {
        boolean ChannelNameVisible = getChannelNameVisible();
        videoplayChanlName.setText(ChannelNameVisible ? name : "");
    }


    private boolean getChannelNameVisible() {
        SharedPreferences shared = getContext().getSharedPreferences(KEY_CHANNEL_NAME_VISIBLE, Context.MODE_PRIVATE);
        boolean dateTimeVisible = shared.getBoolean(KEY_CHANNEL_NAME_VISIBLE, true);
        return dateTimeVisible;
    }


    /**
     * A tap on the panel itself selects it and stops scrolling. Taps on the retry, lock and
     * SD-switch children go to their own delegate methods.
     */
    @Override
    public void onClick(View view) {
        if (view instanceof VideoPanel) {
            if (delegate != null) {
                delegate.vp_siginTapVideoPannel(this);
                delegate.vp_onScroll(false);
            }
        } else {
            int viewId = view.getId();
            if (viewId == R.id.videoplay_chanl_retry_lin || viewId == R.id.videoplay_chanl_retry) {
                if (delegate != null) {
                    delegate.vp_onClickRetrBtn(this);
                }
            } else if (viewId == R.id.videoplay_chanl_lock_lin) {
                if (delegate != null) {
                    delegate.vp_onClickDecrypBtn(this);
                }
            } else if (viewId == R.id.tv_switch) {
                if (delegate != null) {
                    delegate.vp_onClickSwitchSD(videoplaySuface);
                }
            } else if (viewId == R.id.iv_switch_close) {
                if (delegate != null) {
                    delegate.vp_onClickSwitchSDClose(videoplaySuface);
                }
            }
        }
    }

    /**
     * Left empty on purpose, so setSelected never changes the selected state of the panel or its
     * children.
     */
    @Override
    public void setSelected(boolean selected) {
    }

    /**
     * Gaining focus is reported to the delegate; losing it clears the surface's focus mark
     * directly.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof VideoPanel) {
            if (hasFocus) {
                if (delegate != null) {
                    delegate.onVideoPanelFocusChange(this);
                }
            } else {
                VideoSufaceView videoSufaceView = getVideoplaySuface();
                if (videoSufaceView != null) {
                    videoSufaceView.setIsFocus(false);
                }
            }
        }
    }

    /**
     * For centre or enter, a visible decrypt prompt comes first. Then error 6 or 1 resumes play
     * and error 12 powers the device on; each of these consumes the key. Any other key or state
     * falls back to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (videoplayChanlLockLin != null && videoplayChanlLockLin.getVisibility() == View.VISIBLE) {
                if (delegate != null) {
                    delegate.vp_onClickDecrypBtn(this);
                }
                return true;
            }
            if (currentErrorCode == 6) {
                if (delegate != null) {
                    delegate.vp_onClickPlayGoOn(videoplaySuface, currentErrorCode);
                }
                return true;
            }
            if (currentErrorCode == 1) {
                if (delegate != null) {
                    delegate.vp_onClickPlayGoOn(videoplaySuface, currentErrorCode);
                }
                return true;
            }
            if (currentErrorCode == 12) {
                if (delegate != null) {
                    delegate.vp_onClickPowerOn(videoplaySuface);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only key-down events are handled. Left and right switch between the play-too-long buttons.
     * In the no-record dialog, down on live video is swallowed and up goes to the previous-day
     * button. Centre or enter runs the action of the button that has the key. It returns false
     * afterwards, so default handling of that key still runs.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (clNoticeLongTimeLayout.getVisibility() == VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                btnCancelNoticeLongTimeLayout.requestFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                btnOkNoticeLongTimeLayout.requestFocus();
                return true;
            }
        }
        if (clNoticeNoRecordLayout.getVisibility() == VISIBLE) {
            int id = v.getId();
            if (id == R.id.btn_live_video && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                BCLLog.e("TAG", "btn_live_video");
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                btnBeforeDayLayout.requestFocus();
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            int id = v.getId();
            if (id == R.id.btn_cancel_play) {
                shutdownShowOutScreenLongTimeNoticeTimer();
                cancelLongTimeNoticeView();
            } else if (id == R.id.btn_play_go_on) {
                shutdownShowOutScreenLongTimeNoticeTimer();
                if (delegate != null) {
                    delegate.vp_onClickPlayGoOn(videoplaySuface, currentErrorCode);
                } else {
                    BCLLog.e("vp_onClickPlayGoOn delegate is null");
                }
            } else if (id == R.id.btn_before_day) {
                if (delegate != null) {
                    delegate.vp_onClickLastDay(videoplaySuface);
                }
            } else if (id == R.id.btn_next_day) {
                if (delegate != null) {
                    delegate.vp_onClickNextDay(videoplaySuface);
                }
            } else if (id == R.id.btn_live_video) {
                if (delegate != null) {
                    delegate.vp_onClickGoRealPlay(videoplaySuface);
                }
            } else if (id == R.id.btn_retry_play) {
                if (delegate != null) {
                    delegate.vp_onClickRetrBtn(this);
                }
            } else if (id == R.id.videoplay_chanl_retry_lin) {
                if (delegate != null) {
                    delegate.vp_onClickRetrBtn(this);
                }
            }
        }

        return false;
    }

    private void cancelLongTimeNoticeView() {
        if (delegate != null) {
            delegate.vp_onClickCancelPlay(videoplaySuface);
        } else {
            BCLLog.e("vp_onClickCancelPlay delegate is null");
        }
    }

    /**
     * 16:9 height with integer truncation; for example, 1920 gives 1080 and 1001 gives 563.
     */
    public int getHeightByWidth(int width) {
        int height = width * 9 / 16;
        return height;
    }

    public int getWinWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = mContext.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    public int getWinHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = mContext.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     * Cleared on each first-finger down and set when two fingers appear. A multi-finger gesture
     * never ends in a box drag.
     */
    private boolean isPolydactyly = false;

    /**
     * Set by onDoubleTap and cleared on finger-up, so the up that ends a double tap does not also
     * move the box.
     */
    boolean isDoubleClick = false;

    /**
     * Built with the constructing thread's looper; message values 0 and 1 match
     * IS_UPDATE_CHANLCODE_ and IS_UPDATE_SCREEN. For a what-1 message, the error codes 2, 8 and 16
     * are checked before the play state and take priority. Every branch records the error code so
     * onKeyDown can act on it.
     */
    private Handler updateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                videoplayChanlCode.setVisibility(View.VISIBLE);
                String coderateinfo = (String) msg.obj;
                videoplayChanlCode.setText(coderateinfo);
            } else if (msg.what == -3) {
                videoplayChanlCode.setVisibility(View.GONE);
            } else if (msg.what == 1) {
                playState = msg.arg1;
                CWRealPlayStatusInfo statusInfo = (CWRealPlayStatusInfo) msg.obj;
                if (statusInfo == null) {
                    BCLLog.e("handleMessage statusInfo is null");
                    return false;
                }
                String description = statusInfo.description;
                int errorCode = statusInfo.errorCode;
                currentErrorCode = errorCode;
                // Starts the play-too-long countdown; its ticks keep the dialog updated until a
                // button is pressed or time runs out.
                if (errorCode == 2) {
                    startShowOutScreenLongTimeNoticeTimer();
                    setChannelStatus("", errorCode, false);
                } else if (errorCode == 8) {
                    showNoRecordFileView(description, false);
                    setChannelStatus("", errorCode, false);
                } else if (errorCode == 16) {
                    showNoRecordFileView(description, true);
                    setChannelStatus("", errorCode, false);
                } else if (playState == 2) {
                    setDecryptLin(false);
                    setChanlRetryLin(false);
                    setChannelStatus("", errorCode, false);
                    ivImageBg.setVisibility(GONE);
                    hideLongTimeOutView();
                    disNoRecordFileView();
                } else if (playState == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue()) {
                    setChanlRetryLin(true);
                    videoplayChanlRetryState.setText(description);
                    setDecryptLin(false);
                    setChannelStatus("", errorCode, false);
                    hideLongTimeOutView();
                    disNoRecordFileView();
                } else if (playState == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                    //视频加密
                    hideLongTimeOutView();
                    disNoRecordFileView();
                    // Applied only while the block overlay is hidden. LockState records the
                    // encrypt code so setVideoBlockView can bring the prompt back later.
                    if (clVideoBlock.getVisibility() == GONE) {
                        LockState = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
                        setChanlRetryLin(false);
                        setDecryptLin(true);
                        videoplayLockState.setText(description);
                        setChannelStatus("", errorCode, false);
                    }
                } else {
                    hideLongTimeOutView();
                    disNoRecordFileView();
                    if (playState == 12) {
                        clVideoBlock.setVisibility(GONE);
                        ivImageBg.setVisibility(GONE);
                    } else if (playState == 3 && playState == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                        ivImageBg.setVisibility(View.GONE);
                    }
                    // Any other state clears the lock and the retry and decrypt prompts, then
                    // shows the description in the status panel. The first-frame state also
                    // removes the thumbnail.
                    LockState = -1;
                    setDecryptLin(false);
                    setChanlRetryLin(false);
                    setChannelStatus(description, errorCode, false);
                    if (playState == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                        ivImageBg.setVisibility(View.GONE);
                    }
                }
            }
            return false;
        }
    });

    public static final int IS_UPDATE_SCREEN = 1;

    public static final int IS_UPDATE_CHANLCODE_ = 0;




    /**
     * Reports single taps to the delegate while a child receives the touch stream.
     */
    private class ChildTouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (delegate != null) {
                delegate.vp_siginTapVideoPannel((VideoPanel) VideoPanel.this);
            }
            return false;
        }
    }


    private class VideoViewGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        /**
         * Fires only once a double tap is ruled out. The delegate gets both the plain tap and the
         * confirmed tap.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (delegate != null) {
                delegate.vp_siginTapVideoPannel((VideoPanel) VideoPanel.this);
            }
            if (delegate != null) {
                delegate.vp_siginTapVideoPannelConfirmed((VideoPanel) VideoPanel.this);
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        /**
         * If zoomed, drops the zoom: animated on the matrix path, flag reset on the JNI path. The
         * label reads "1.0X" and hides 300 ms later. If not zoomed, the double tap is handled as a
         * tap. It marks isDoubleClick so the closing finger-up does not move the box.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            isDoubleClick = true;
            if (isOpenZoom) {
                if (isAli() || Build.VERSION.SDK_INT >= 29) {
                    zoomOut(true);
                } else {
                    closeZoomJNI();
                }
                String defaultString = DEFAULT_SCALE;
                scaleTextView.setText(defaultString);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (scaleTextView != null) {
                            scaleTextView.setVisibility(View.GONE);
                        }
                    }
                }, 300);
                isDoubleFinger = false;
                if (delegate != null) {
                    delegate.vp_onScroll(false);
                }
                return false;
            } else {
                if (delegate != null) {
                    delegate.vp_siginTapVideoPannel((VideoPanel) VideoPanel.this);
                    delegate.vp_onScroll(false);
                }
            }
            return false;
        }

        /**
         * Does nothing when decoder type 0 is configured. On the JNI path the scroll distance is
         * negated into finger movement and passed to ZoomMove. A two-finger scroll is reported as
         * scrolling; a one-finger scroll without zoom is reported as not scrolling.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (CWLocalConfigUtil.getCurrentDecoderType(mContext) == 0) {
                return false;
            }
            if (!isAli() && Build.VERSION.SDK_INT < 29) {
                ZoomMove((int) distanceX * -1, (int) distanceY * -1);
            }

            if (isDoubleFinger) {
                if (delegate != null) {
                    delegate.vp_onScroll(true);
                }
                return false;
            }
            if (!isOpenZoom) {
                if (delegate != null) {
                    delegate.vp_onScroll(false);
                }
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }




    /**
     * Pinch handling for both zoom paths, and for resizing the box in box mode.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Decoder type 0 and box mode disable the live scale. The matrix path returns true, which
         * makes the detector report each callback's factor relative to the previous one. The JNI
         * path returns false, so the factor keeps building from the pinch start and is applied to
         * the fixed base scaleWidth.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (CWLocalConfigUtil.getCurrentDecoderType(mContext) == 0) {
                return false;
            }
            if (gestureType == 2) {
                return false;
            }
            if (isAli() || Build.VERSION.SDK_INT >= 29) {
                onScaleOnAndroidQ(detector);
                updateScale(saveScale);
                if (isShowScaleText) {
                    scaleTextView.setVisibility(VISIBLE);
                }
                delayCheckScale();
                return true;
            } else {
                onScaleJNI(detector);
            }
            return false;
        }

        /**
         * Refuses a pinch while any status, retry, decrypt, block or SD-switch overlay shows, or
         * before playback state leaves 0. Outside box mode on an SDK surface, decode type 0 also
         * refuses it. An accepted pinch marks zoom open and tells the delegate.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (clStatus.getVisibility() == VISIBLE) {
                return false;
            }
            if (videoplayChanlRetryLin.getVisibility() == VISIBLE) {
                return false;
            }
            if (videoplayChanlLockLin.getVisibility() == VISIBLE) {
                return false;
            }
            if (clVideoBlock.getVisibility() == VISIBLE) {
                return false;
            }
            if (clSwitchSdWorn.getVisibility() == VISIBLE) {
                return false;
            }
            if (playState == 0) {
                return false;
            }
            beginScale = detector.getScaleFactor();
            if (gestureType != 2 && !isAli()) {
                surfaceViewEx = TDEasySDK.getInstance().getSurfaceView(getVideoplaySuface().getId());
                if (surfaceViewEx == null) {
                    return false;
                }
                int decodeType = surfaceViewEx.getDecodeType();
                if (decodeType == 0) {
                    isDoubleFinger = false;
                    return false;
                }
            }
            isOpenZoom = true;
            mode = ZOOM;
            if (delegate != null) {
                delegate.vp_onScroll(true);
                delegate.vp_openZoom(true);
            }
            return true;
        }

        /**
         * Commits the factor into scaleWidth and scaleHight. Growth is capped at 1 once the width
         * exceeds 8× the layout width; for example, a 400 px layout caps growth above 3200 px. In
         * box mode the change since the pinch began resizes the box. On the JNI path, below layout
         * width + 10 px the surface snaps back to 1x, and above 8x the size is clamped.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            if (scaleWidth < getLayoutParams().width * 2) {
                scaleFactor = detector.getScaleFactor();
            } else if (getLayoutParams().width * 2 <= scaleWidth && scaleWidth <= getLayoutParams().width * maxScale) {
                scaleFactor = detector.getScaleFactor();
            } else {
                if (scaleFactor > 1) {
                    scaleFactor = 1;
                }
            }
            scaleWidth = (int) (scaleWidth * scaleFactor);
            scaleHight = (int) (scaleHight * scaleFactor);

            if (gestureType == 2) {
                float scale = scaleFactor - beginScale;  //以开始的缩放级别为基准
                pinchView(scale);
            } else if (!isAli() && Build.VERSION.SDK_INT < 29) {
                if (surfaceViewEx != null && scaleWidth < getLayoutParams().width + 10) {
                    scaleWidth = getLayoutParams().width;
                    scaleHight = getLayoutParams().height;
                    final SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
                    if (sw_videoPlayerByOpenGL != null) {
                        sw_videoPlayerByOpenGL.updateSurfaceChange(scaleWidth, scaleHight, 0, 0);
                    }

                    View childAt = null;
                    if (getVideoplaySuface().getChildCount() > 0) {
                        childAt = getVideoplaySuface().getChildAt(0);
                    }
                    if (childAt instanceof ZoomableTextureView) {
                        ZoomableTextureView Zoom = (ZoomableTextureView) childAt;
                        Zoom.zoomOut(true);
                        Zoom.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateScale(Zoom.getScale());
                            }
                        }, 20);
                    } else {
                        closeZoomJNI();
                    }
                    isOpenZoom = false;
                    if (delegate != null) {
                        delegate.vp_openZoom(false);
                    }
                } else if (scaleWidth > getLayoutParams().width * 8) {
                    scaleWidth = getLayoutParams().width * 8;
                    scaleHight = getLayoutParams().height * 8;
                }
                delayCheckScale();
            }
        }
    }

    /**
     * Expects surfaceViewEx to have been set by onScaleBegin. The new size is the base size times
     * the factor, kept between 1x and 8x the layout size. The offset keeps the focus point fixed:
     * its fraction across the surface is (focus + |x|) / surface width, and the new offset is
     * focus − new size × fraction. For example, with a 400 px surface at x = 0 and focus 100, the
     * fraction is 0.25, so at 800 px wide the offset is 100 − 200 = −100.
     */
    private void onScaleJNI(ScaleGestureDetector scale) {
        if (!surfaceViewEx.isOpenZoom()) {
            scaleWidth = getLayoutParams().width;
            scaleHight = getLayoutParams().height;
        }
        float scaleFactor = scale.getScaleFactor();
        int pivotX = (int) scale.getFocusX();
        int pivotY = (int) scale.getFocusY();
        int scaleX = Math.abs((int) surfaceViewEx.getX());
        int scaleY = Math.abs((int) surfaceViewEx.getY());
        if (scaleWidth < getLayoutParams().width * 2) {
            scaleFactor = scale.getScaleFactor();
        } else if (getLayoutParams().width * 2 <= scaleWidth && scaleWidth < getLayoutParams().width * maxScale) {
            scaleFactor = scale.getScaleFactor();
        } else {
            if (scaleFactor > 1) {
                scaleFactor = 1;
            }
        }
        int surfaceX = (int) (scaleWidth * scaleFactor);
        int surfaceY = (int) (scaleHight * scaleFactor);
        if (surfaceX > getLayoutParams().width * maxScale) {
            surfaceX = (int) (getLayoutParams().width * maxScale);
            surfaceY = (int) (getLayoutParams().height * maxScale);
        } else if (surfaceX < getLayoutParams().width) {
            surfaceX = getLayoutParams().width;
            surfaceY = getLayoutParams().height;
        }

        // 焦点在画面中的相对位置
        float pivotRit = (float) ((pivotX + scaleX) * 1.0 / surfaceViewEx.getWidth());
        float pivotBot = (float) ((pivotY + scaleY) * 1.0 / surfaceViewEx.getHeight());


        int pivotXf = pivotX - (int) (surfaceX * pivotRit);
        int pivotYf = pivotY - (int) (surfaceY * pivotBot);
        // While the surface still sits at the origin, the first two callbacks keep it pinned at
        // (0, 0) before any offset is applied.
        if (scaleX == 0 && scaleY == 0) {
            if (zoomFlag < 2) {
                pivotXf = 0;
                pivotYf = 0;
                surfaceViewEx.setX(0);
                surfaceViewEx.setY(0);
                zoomFlag++;
            } else {

                surfaceViewEx.setX(pivotXf);
                surfaceViewEx.setY(pivotYf);
            }
        } else {
            surfaceViewEx.setX(pivotXf);
            surfaceViewEx.setY(pivotYf);
        }
        surfaceViewEx.setWidth(surfaceX);
        surfaceViewEx.setHeight(surfaceY);
        surfaceViewEx.setOpenZoom(true);
        SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
        if (sw_videoPlayerByOpenGL != null) {
            sw_videoPlayerByOpenGL.updateSurfaceChange(surfaceX, surfaceY, pivotXf, pivotYf);
        }

        // Updates the label 10 ms later from scaleWidth divided by the layout width. scaleWidth
        // changes only in onScaleEnd, so during a pinch the label shows the scale from before the
        // gesture.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                float scaleP = scaleWidth * 1.0f / getLayoutParams().width;
                updateScale(scaleP);
            }
        }, 10);

    }

    /**
     * Outside box mode, the zoom focus is the point of the latest down event, not the detector's
     * moving focus.
     */
    private void onScaleOnAndroidQ(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        float focusX = 0;
        float focusY = 0;
        if (gestureType == 2) {//框
            focusX = detector.getFocusX();
            focusY = detector.getFocusX();
        } else {
            focusX = start.x;
            focusY = start.y;
        }
        handleScale(scaleFactor, focusX, focusY);
    }

    /**
     * Clears only the zoom flags; the surface's size and position are not touched here.
     */
    private boolean closeZoomJNI() {
        zoomFlag = 0;
        isOpenZoom = false;
        return true;
    }

    /**
     * Moves the zoomed SDK surface by the finger movement, adding it on X and subtracting it on Y.
     * The offset stays between 0 and layout size − min(surface size, OpenGL max size). For
     * example, with a 400 px layout and an 800 px surface, X stays within [−400, 0], so −100 plus
     * 150 clamps to 0. With two fingers down, only moves that hit a clamp are applied. Box mode
     * applies no move.
     */
    private void ZoomMove(int distanceX, int distanceY) {
        if (surfaceViewEx != null) {
            SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
            if (sw_videoPlayerByOpenGL == null) {
                return;
            }
            int windowSize = sw_videoPlayerByOpenGL.getOpenGLMaxSize();
            int maxX = getLayoutParams().width - (surfaceViewEx.getWidth() > windowSize ? windowSize : surfaceViewEx.getWidth());
            int winX = getLayoutParams().height - (surfaceViewEx.getHeight() > windowSize ? windowSize : surfaceViewEx.getHeight());

            // 限制在可移动范围内
            int currentX = (int) surfaceViewEx.getX();
            int currentY = (int) surfaceViewEx.getY();
            boolean isMove = false;
            distanceX = currentX + distanceX;
            distanceY = currentY - distanceY;
            if (distanceX >= 0) {
                distanceX = 0;
                isMove = true;
            }
            if (distanceX <= maxX) {
                distanceX = maxX;
                isMove = true;
            }
            if (distanceY >= 0) {
                distanceY = 0;
                isMove = true;
            }
            if (distanceY <= winX) {
                distanceY = winX;
                isMove = true;
            }
            if (isDoubleFinger) {
                if (!isMove) {
                    return;
                }
            }
            if (gestureType != 2) {
                surfaceViewEx.setX(distanceX);
                surfaceViewEx.setY(distanceY);
                sw_videoPlayerByOpenGL.updateSurfaceChange(surfaceViewEx.getWidth(), surfaceViewEx.getHeight(), distanceX, distanceY);
            }
        }
    }

    public SurfaceViewEx getSurfaceViewEx() {
        return surfaceViewEx;
    }

    public void setZoomFlag(int zoomFlag) {
        this.zoomFlag = zoomFlag;
    }

    public void setOpenZoom(boolean openZoom) {
        isOpenZoom = openZoom;
    }

    /*
     * 推拉框
     */
    private void pinchView(float scf) {
        // Turns the pinch change into two box corners in 0–10000 units of the layout. The base
        // frame is 1/8 of the width and 0.5625/8 of the height. For example, at 800 px wide and
        // +0.5, the first X is 50·10000/800 = 625 and the second is 9375. A negative change swaps
        // the corners and uses 4× and 3× multiples; a change of 0 sends nothing.
        float z3D_view_width = (float) getLayoutParams().width;
        float z3D_view_height = (float) getLayoutParams().height;

        float frameWidth = z3D_view_width / (float) maxScale;
        float frameHeight = z3D_view_height / (float) maxScale * 0.5625f;

        if (scf > 0) {
            // 两个点
            LocationPoint point1 = new LocationPoint();
            LocationPoint point2 = new LocationPoint();
            point1.setXP((int) (frameWidth * scf * 10000 / z3D_view_width));
            point1.setYP((int) (scf * frameHeight * 10000 / z3D_view_height));
            point2.setXP((int) ((z3D_view_width - (frameWidth * scf)) * 10000 / z3D_view_width));
            point2.setYP((int) ((z3D_view_height - (scf * frameHeight)) * 10000 / z3D_view_height));
            LocationPoint[] locationPoints = new LocationPoint[2];
            locationPoints[0] = point1;
            locationPoints[1] = point2;
            if (delegate != null) {
                delegate.set3DSquareLocation(2, locationPoints);
            }
        } else if (scf < 0) {
            scf = Math.abs(scf);
            LocationPoint point1 = new LocationPoint();
            LocationPoint point2 = new LocationPoint();
            point1.setXP((int) ((z3D_view_width - (4 * scf * frameWidth)) * 10000 / z3D_view_width));
            point1.setYP((int) ((z3D_view_height - (scf * 3 * frameHeight)) * 10000 / z3D_view_height));
            point2.setXP((int) (4 * scf * frameWidth * 10000 / z3D_view_width));
            point2.setYP((int) (scf * 3 * frameHeight * 10000 / z3D_view_height));
            LocationPoint[] locationPoints = new LocationPoint[2];
            locationPoints[0] = point1;
            locationPoints[1] = point2;
            if (delegate != null) {
                delegate.set3DSquareLocation(2, locationPoints);
            }
        }
    }

    /**
     * 移动框【拖动】
     */
    private void panView(LocationPoint lastPoint, LocationPoint newPoint) {
        // Ignored while zoomed in, and for drags of 30 px or less on both axes. The box centre
        // moves opposite the drag from mid-frame, is clamped to the frame, and is sent in 0–10000
        // units. For example, at 1000 px wide, a drag from 600 to 400 gives 500 − 400 + 600 = 700,
        // sent as 7000.
        if (saveScale > minScale) // 放大之后 移动不起作用
            return;

        int frameWidth = (int) getLayoutParams().width;
        int frameHeight = (int) getLayoutParams().height;
        int maxpX = (int) frameWidth;
        int maxpY = (int) frameHeight;
        if (lastPoint != null && newPoint != null) {

            if (Math.abs(newPoint.getXP() - lastPoint.getXP()) > 30 || Math.abs(newPoint.getYP() - lastPoint.getYP()) > 30) {
                float px_float = frameWidth / 2 - newPoint.getXP() + lastPoint.getXP();
                float py_float = frameHeight / 2 - newPoint.getYP() + lastPoint.getYP();
                if (px_float < 0) {
                    px_float = 0;
                }
                if (px_float > maxpX) {
                    px_float = maxpX;
                }

                if (py_float < 0) {
                    py_float = 0;
                }
                if (py_float > maxpY) {
                    py_float = maxpY;
                }

                LocationPoint point1 = new LocationPoint();
                point1.setXP((int) (px_float * 10000 / frameWidth));
                point1.setYP((int) (py_float * 10000 / frameHeight));
                LocationPoint[] locationPoints = new LocationPoint[1];
                locationPoints[0] = point1;
                if (delegate != null) {
                    delegate.set3DSquareLocation(1, locationPoints);
                }
            } else {
                return;
            }
        }

    }

    /**
     * After the panel's own params are applied, the bottom bar is sized to a fifth of the panel
     * height, capped at 22 dp. For example, 300 px gives 60 px, which is then capped. Negative
     * heights such as MATCH_PARENT skip this. Any failure, such as the bar not sitting in a
     * FrameLayout, is logged and leaves the bar as it was.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        try {
            if (params.height < 0) {
                return;
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoplayBottom.getLayoutParams();
            layoutParams.height = (int) (params.height * 1.0 / 5);
            layoutParams.height = Math.min(layoutParams.height, SizeUtils.dp2px(22));
            videoplayBottom.setLayoutParams(layoutParams);
            videoplayBottom.requestLayout();
        } catch (Exception e) {
            BCLLog.e("videoplayChanlName.setLayoutParams:" + e.getMessage());
        }
    }


    public void setFishEyePanelStyles(boolean isFullEnable) {
        if (videoplayChanlName != null) {
            videoplayChanlName.setVisibility(isFullEnable ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Enabling this lets children receive touches: the intercept check then returns false, and
     * child single taps reach the delegate.
     */
    public void setPanelInterceptTouch(boolean childTouch) {
        isChildTouch = childTouch;
    }

    /**
     * Switching to box mode drops any zoom first, since box mode uses pinches and drags to move
     * the box.
     */
    public void setPanelGestureType(int gestureType) {
        this.gestureType = gestureType;
        if (gestureType == 2) {
            closeZoom();
        }
    }

    private void shutdownShowOutScreenLongTimeNoticeTimer() {
        if (outScreenLongTimeNoticeTimer != null) {
            outScreenLongTimeNoticeTimer.cancel();
        }
    }

    /**
     * Replaces any running countdown with a fresh one lasting OUT_SCREEN_LONG_TIME_NOTICE_TIME
     * seconds and ticking every second.
     */
    private void startShowOutScreenLongTimeNoticeTimer() {
        if (outScreenLongTimeNoticeTimer != null) {
            outScreenLongTimeNoticeTimer.cancel();
        }
        outScreenLongTimeNoticeTimer = new MyCountDownTimer(OUT_SCREEN_LONG_TIME_NOTICE_TIME * 1000, 1000);
        outScreenLongTimeNoticeTimer.start();
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * The remaining time is shown in whole seconds, never as 0, because a final partial second
         * is rounded up to 1.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            long values = millisUntilFinished / 1000;
            if (values == 0) {
                values = 1;
            }
            showLongTimeOutView("" + values);
        }

        /**
         * When time runs out without a choice, playback is cancelled through the delegate, as if
         * cancel had been pressed.
         */
        @Override
        public void onFinish() {
            cancelLongTimeNoticeView();
        }
    }

    /**
     * Text size per video mode; any mode outside 1 to 4 gets 12.
     */
    private int getDeviceUnshieldTextSize(int mVideoMode) {
        if (mVideoMode == 1) {
            return 12;
        } else if (mVideoMode == 2) {
            return 10;
        } else if (mVideoMode == 3) {
            return 8;
        } else if (mVideoMode == 4) {
            return 5;
        }
        return 12;
    }


    /**
     * Blocked-video text size in sp per video mode; any mode outside 1 to 4 gets 20.
     */
    private int getVideoBlockTextSize(int mVideoMode) {
        if (mVideoMode == 1) {
            return 20;
        } else if (mVideoMode == 2) {
            return 18;
        } else if (mVideoMode == 3) {
            return 14;
        } else if (mVideoMode == 4) {
            return 9;
        }
        return 20;
    }


}
