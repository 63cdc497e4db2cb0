/*
 * Draws a one-day playback time bar for D-pad devices: a rounded marker showing the current time
 * with a downward arrow, a grey bar below it, hour ticks and labels under the bar, and coloured
 * segments for recorded spans. Time maps to x linearly: seconds since startCalendar times
 * perSecondsDis, which onLayout derives from the bar width. refreshTimeShaft turns a file list
 * into segment positions and places the marker, and updatePlayTime moves the marker during
 * playback. Left/right key presses step currentCalendar and report each step to the delegate, and
 * while a key is held they block updatePlayTime until key up. startCalendar is kept on
 * currentCalendar's day so every offset stays within one day.
 */
package com.pellarel.timeshaft;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.pellarel.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class CWTimeShaft extends View implements CWTimeShaftOpenAPI {

    final String TAG = "CWTimeShaft";
    /**
     * Seconds in a day (86400), the divisor that turns the bar width into perSecondsDis.
     */
    final float DAY_SECONDS = 24 * 60 * 60;
    private final int MSG_KEY_LONG_MOVE = 10;
    /**
     * Step sizes in seconds per key repeat: 10 s at first, then 180 s, then 360 s.
     */
    private final static int PER_MOVE_TIME_NORMAL = 10;//每次移动的时间
    private final static int PER_MOVE_TIME_2_NORMAL = 10 * 6 * 3;//第二档每次移动的时间
    private final static int PER_MOVE_TIME_3_NORMAL = 10 * 6 * 6;//第三档每次移动的时间
    /**
     * Repeat counts that switch tiers: presses 1 to 29 step 10 s, 30 to 59 step 180 s, and 60
     * onward step 360 s.
     */
    private final static int MOVE_TIMES_NORMAL_SPEED = 29;//几次转为常速度
    private final static int MOVE_TIMES_2_SPEED = 29 + 30;//几次转为第二档速度
    /**
     * Counts onKeyDown calls since the last key up, refresh or clean, and picks the step tier in
     * moveEvent.
     */
    private int longPressMoveTimes;
    /**
     * When a step crosses midnight, moveEvent overwrites this with the clamped distance so the
     * marker moves by the real amount.
     */
    private int perMoveTime = PER_MOVE_TIME_NORMAL;//每次移动的时间
    private CWTimeShaftDelegate delegate;
    private float density;
    /**
     * Starting values in dp; init scales swipeHeight to pixels and replaces swipeWidth with twice
     * rectBgMargin.
     */
    private int swipeHeight = 20;
    private int swipeWidth = 90;
    //初始没焦点时变量
    private boolean isFocused = false;
    /**
     * Strip across the view from its top to the tip of the marker's arrow, used as the dirty
     * region whenever only the marker moves.
     */
    private final Rect swipeRect = new Rect();
    private String swipeTxt = "09:21:45";
    final int TEXT_SIZE_12 = 12;
    final int TEXT_SIZE_10 = 10;
    private TextPaint swipeTextPaint;
    //箭头
    private final Path swipeArrowPath = new Path();
    /**
     * Width and height start equal in dp and are scaled to pixels in init.
     */
    float arrowWidth = 10F;
    int arrowHeight = (int) arrowWidth;
    //背景
    private Paint swipePaint;
    private final Rect rectBg = new Rect();
    /**
     * Horizontal inset of the bar on both sides; it is also half the marker width, so the marker
     * centre for a time lines up with the bar x for that time.
     */
    private int rectBgMargin = 36;
    int scaleBgRecHeight = (int) (5);
    private int rectBgMarginTop = 6;
    private int lineTxtMarginTop = 8;
    private int lineHeight = 6;
    private final int lineWidth = 1;
    private Paint rectPaint;
    /**
     * Pixels per second along the bar; it stays 0 until the first onLayout.
     */
    private float perSecondsDis = 0;
    /**
     * Marker rectangle; its left edge is seconds times perSecondsDis, so its centre sits at that x
     * plus rectBgMargin.
     */
    private RectF swipeDrawRectF;
    //外部时间和刻度
    private float[] hourLinesX;
    private TextPaint linesTextPaint;
    private String[] hours;
    /**
     * currentCalendar is the shown or selected time, and startCalendar is that day's 00:00:00, the
     * origin of every x computed here.
     */
    private Calendar currentCalendar;
    private Calendar startCalendar;
    // Copy of the last file list, so segment positions can be computed again after layout.
    private List<TDHardPlayFile> lastFileList;
    /**
     * True from a left/right key down until any key up; while set, updatePlayTime ignores playback
     * times so they don't override the user's stepping.
     */
    private boolean isMoveKeyDown = false;
    private Paint linePaint;

    /**
     * Segment lists by kind, replaced as a whole by setPositions and drawn in a fixed order by
     * drawAlarmRect.
     */
    private CopyOnWriteArrayList<DrawPosition> alarmCARDrawRectList;
    private CopyOnWriteArrayList<DrawPosition> alarmDrawRectList;
    private CopyOnWriteArrayList<DrawPosition> handDrawRectList;
    private CopyOnWriteArrayList<DrawPosition> timeDrawRectList;
    private Paint bgColorPaint;
    private boolean isControlEnable;
    private int swipeBgColor;
    private int swipeTxtColor;
    private int swipeFocusBgColor;
    private int swipeNormalBgColor;
    private int swipeFocusTxtColor;
    private int swipeNormalTxtColor;


    /**
     * timeFormat builds the marker label; dsFormat parses file start and stop strings in the
     * default time zone.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    DateFormat dsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public CWTimeShaft(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // The view must be inflated with attributes: with a null context or attrs nothing below
        // runs, so the calendars, paints and marker rect stay unset.
        if (context == null || attrs == null) {
            BCLLog.e("CWTimeShaft", "context or attrs is null");
            return;
        }

        currentCalendar = Calendar.getInstance();

        startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        startCalendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));
        startCalendar.set(Calendar.DATE, currentCalendar.get(Calendar.DATE));
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);

        swipeTxt = timeFormat.format(currentCalendar.getTime());

        //根据屏幕尺寸来定
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.density = density;
        arrowWidth = (int) (arrowWidth * density);
        arrowHeight = (int) (arrowHeight * density);
        rectBgMargin = (int) (rectBgMargin * density);
        scaleBgRecHeight = (int) (scaleBgRecHeight * density);
        lineHeight = (int) (lineHeight * density);
        rectBgMarginTop = (int) (rectBgMarginTop * density);
        lineTxtMarginTop = (int) (lineTxtMarginTop * density);

        // Twice the margin, so at 00:00 the marker's left edge is at 0 and its centre is exactly
        // on the bar's left edge.
        swipeWidth = rectBgMargin * 2;
        swipeHeight = (int) (swipeHeight * density);
        // These run after the scaling above because they read the scaled sizes and density.
        initSwipe();
        initRectBg();
        initScaleLine();
    }

    private void initSwipe() {
        swipeNormalTxtColor = ContextCompat.getColor(getContext(), R.color.cw_timeShaft_color_393C42);
        swipeFocusTxtColor = ContextCompat.getColor(getContext(), R.color.white);
        swipeTxtColor = swipeNormalTxtColor;
        swipeTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // Text size is 12 times the display density in pixels; the user font scale is not applied.
        swipeTextPaint.setTextSize(density * TEXT_SIZE_12);
        swipeTextPaint.setColor(swipeTxtColor);
        swipeTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        swipeTextPaint.setTextAlign(Paint.Align.CENTER);
        swipeTextPaint.setAntiAlias(true);

        swipeNormalBgColor = ContextCompat.getColor(getContext(), R.color.cw_time_line_swipe_default_color);
        swipeFocusBgColor = ContextCompat.getColor(getContext(), R.color.cw_time_line_swipe_focused_color);
        swipeBgColor = swipeNormalBgColor;
        swipePaint = new Paint();
        swipePaint.setColor(swipeBgColor);
        swipePaint.setStyle(Paint.Style.FILL);
        swipePaint.setAntiAlias(true);

        swipeDrawRectF = new RectF();
        //初始化一个位置
        swipeDrawRectF.set(0, getPaddingTop(), swipeWidth, getPaddingTop() + swipeHeight);
    }

    private void initRectBg() {
        int rectBgColor = ContextCompat.getColor(getContext(), R.color.grey_DBDBDB);
        rectPaint = new Paint();
        rectPaint.setColor(rectBgColor);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setAntiAlias(true);

        bgColorPaint = new Paint();
        // Shared by all segment lists; drawAlarmRect sets its colour again before each list.
        bgColorPaint.setStrokeWidth(2F);
        bgColorPaint.setStyle(Paint.Style.FILL);
        bgColorPaint.setAntiAlias(true);
        bgColorPaint.setColor(ContextCompat.getColor(getContext(), R.color.time_shift_view_background_2));

    }

    private void initScaleLine() {
        Resources res = getResources();
        if (res == null) {
            BCLLog.e("CWTimeShaft", "res is null");
            return;
        }
        final int linesColor = ContextCompat.getColor(getContext(), R.color.grey_DBDBDB);

        linePaint = new TextPaint();
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(linesColor);

        linesTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        linesTextPaint.setTextSize(density * TEXT_SIZE_10);
        linesTextPaint.setColor(linesColor);
        linesTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        linesTextPaint.setTextAlign(Paint.Align.CENTER);
        linesTextPaint.setAntiAlias(true);
        try {
            // The label array decides how many ticks are drawn, because hourLinesX gets its length
            // from it.
            hours = res.getStringArray(R.array.cw_timeline_hours);
        } catch (Resources.NotFoundException e) {
            BCLLog.e("not found timeline_hours");
        }
        hourLinesX = new float[hours.length];
    }

    /**
     * Parses with dsFormat; on failure it logs and returns null, so the caller can skip the
     * record.
     */
    public Calendar calendarFromString(String timeStr){
        Date date = null;
        try {
            date = dsFormat.parse(timeStr);
        } catch (ParseException e) {
            BCLLog.e("parse timeStr error");
        }
        if (date == null){
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    @Override
    public void refreshTimeShaft(List<TDHardPlayFile> fileList,Calendar calendar) {
        lastFileList = fileList == null ? null : new ArrayList<>(fileList);
        if (currentCalendar == null) {
            currentCalendar = Calendar.getInstance();
        }

        if (startCalendar == null) {
            startCalendar = Calendar.getInstance();
        }

        // A null calendar keeps the previous day origin and marker; otherwise the origin moves to
        // midnight of the new day before the marker is placed.
        if (calendar != null) {
            currentCalendar.setTimeInMillis(calendar.getTimeInMillis());
            startCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
            startCalendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));
            startCalendar.set(Calendar.DATE, currentCalendar.get(Calendar.DATE));
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
            // Has no effect while a move key is held, because updatePlayTime returns early then.
            updatePlayTime(calendar);//更新当前时间
        }

        // A new file list restarts key stepping at the slowest tier.
        longPressMoveTimes = 0;
        ArrayList<DrawPosition> alarmDrawRectList = new ArrayList<>();
        ArrayList<DrawPosition> alarmCARDrawRectList = new ArrayList<>();
        ArrayList<DrawPosition> handDrawRectList = new ArrayList<>();
        ArrayList<DrawPosition> timeDrawRectList = new ArrayList<>();

        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
            TDHardPlayFile file = fileList.get(i);
                if (file == null)
                    continue;
                DrawPosition drawPosition = new DrawPosition();
                drawPosition.setRecordType(file.getRecordType());
                drawPosition.setAlarmSubType(file.getAlarmSubType());

                Calendar startCalendar = calendarFromString(file.getStrStartTime());
                Calendar endCalendar = calendarFromString(file.getStrStopTime());
                if (startCalendar != null && endCalendar != null){
                    // For example, a start at 01:00:00 is 3600 s; with an 864 px bar,
                    // perSecondsDis is 0.01, so x is 36 plus rectBgMargin.
                    float startSeconds = (startCalendar.getTimeInMillis() - this.startCalendar.getTimeInMillis()) / 1000f;
                    float endSeconds = (endCalendar.getTimeInMillis() - this.startCalendar.getTimeInMillis()) / 1000f;
                    drawPosition.setDrawStartX(startSeconds * perSecondsDis + rectBgMargin);
                    drawPosition.setDrawEndX(endSeconds * perSecondsDis + rectBgMargin);
                    // Keeps very short recordings visible: start 100.2 and end 100.5 become 100.2
                    // to 101.2.
                    if (drawPosition.getDrawEndX() - drawPosition.getDrawStartX() < 1) {
                        drawPosition.setDrawEndX(drawPosition.getDrawStartX() + 1);
                    }
                    drawPosition.setDrawTopY(rectBg.top);
                    drawPosition.setDrawBottomY(rectBg.bottom);


                    // Record type 0 goes to the hand list and 2 to the time list; every other type
                    // is an alarm, split by whether its sub-type is non-zero.
                    if (drawPosition.getRecordType() == 0) {
                        handDrawRectList.add(drawPosition);
                    } else if (drawPosition.getRecordType() == 2) {
                        timeDrawRectList.add(drawPosition);
                    } else if (drawPosition.getDrawStartX() != 0 || drawPosition.getDrawEndX() != 0) {//其他录像，按报警子类型区分
                        if (drawPosition.getAlarmSubType() != 0) {
                            alarmCARDrawRectList.add(drawPosition);
                        } else {
                            alarmDrawRectList.add(drawPosition);
                        }
                    }
                }else {
                    BCLLog.e(TAG, "Invalid record time for file: " + file);
                }
            }
        }
        // Copies the lists into the fields, then redraws the whole view, not just the marker
        // strip.
        setPositions(alarmDrawRectList, handDrawRectList, timeDrawRectList, alarmCARDrawRectList);
        invalidate();
    }

    /**
     * Each field list is created on first use, cleared, then filled; a null argument leaves that
     * kind empty.
     */
    public void setPositions(ArrayList<DrawPosition> alarmDrawRectList, ArrayList<DrawPosition> handDrawRectList, ArrayList<DrawPosition> timeDrawRectList, ArrayList<DrawPosition> alarmCARDrawRectList) {
        if (this.alarmDrawRectList == null) {
            this.alarmDrawRectList = new CopyOnWriteArrayList<>();
        }
        this.alarmDrawRectList.clear();

        if (alarmDrawRectList != null) {
            this.alarmDrawRectList.addAll(alarmDrawRectList);
        }

        if (this.handDrawRectList == null) {
            this.handDrawRectList = new CopyOnWriteArrayList<>();
        }
        this.handDrawRectList.clear();

        if (handDrawRectList != null) {
            this.handDrawRectList.addAll(handDrawRectList);
        }

        if (this.timeDrawRectList == null) {
            this.timeDrawRectList = new CopyOnWriteArrayList<>();
        }
        this.timeDrawRectList.clear();


        if (timeDrawRectList != null) {
            this.timeDrawRectList.addAll(timeDrawRectList);
        }

        if (this.alarmCARDrawRectList == null) {
            this.alarmCARDrawRectList = new CopyOnWriteArrayList<>();
        }
        this.alarmCARDrawRectList.clear();

        if (alarmCARDrawRectList != null) {
            this.alarmCARDrawRectList.addAll(alarmCARDrawRectList);
        }

    }

    @Override
    public void setControlEnable(boolean enable) {
    }

    @Override
    public void cleanTimeShaft() {
        // Clearing invalidates, so the segments disappear at once.
        longPressMoveTimes = 0;
        lastFileList = null;
        if (this.alarmDrawRectList != null) {
            this.alarmDrawRectList.clear();
        }
        if (this.handDrawRectList != null) {
            this.handDrawRectList.clear();
        }
        if (this.timeDrawRectList != null) {
            this.timeDrawRectList.clear();
        }

        if (this.alarmCARDrawRectList != null) {
            this.alarmCARDrawRectList.clear();
        }

        if (this.alarmCARDrawRectList == null) {
            this.alarmCARDrawRectList = new CopyOnWriteArrayList<>();
        }
        invalidate();
    }

    @Override
    public void updateTimeZone(TimeZone timeZone, boolean oldTimeZone) {
    }

    @Override
    public void updatePlayTime(Calendar calendar) {
        if (calendar == null)
            return;

        if (isMoveKeyDown) {
            return;
        }

        if (currentCalendar == null) {
            currentCalendar = Calendar.getInstance();
        }
        if (startCalendar == null) {
            startCalendar = Calendar.getInstance();
        }

        currentCalendar.setTimeInMillis(calendar.getTimeInMillis());

        //这句代码很重要，确保时间的变化是当天，避免出错
        startCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        startCalendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));
        startCalendar.set(Calendar.DATE, currentCalendar.get(Calendar.DATE));

        // The offset uses startCalendar after it is moved to the new date; for example 12:00:00
        // is 43200 s, times 0.01 gives a left edge at 432 px.
        float seconds = (calendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 1000f;
        float dx = seconds * perSecondsDis;
        swipeDrawRectF.offsetTo(dx, getPaddingTop());
        // Only the marker strip is redrawn; segments below it are left as they are.
        invalidate(swipeRect);

        swipeTxt = timeFormat.format(currentCalendar.getTime());
    }

    @Override
    public void setDelegate(CWTimeShaftDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        BCLLog.i(TAG, "onFocusChanged gainFocus = " + gainFocus);
        isFocused = gainFocus;
        // The colours are only stored here; drawSwipe applies them at the next draw of the marker
        // strip.
        swipeBgColor = isFocused ? swipeFocusBgColor : swipeNormalBgColor;
        swipeTxtColor = isFocused ? swipeFocusTxtColor : swipeNormalTxtColor;

        invalidate(swipeRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: bar, ticks and segments are drawn after the marker, and segments cover
        // the grey bar where they overlap.
        drawSwipe(canvas);
        drawBgRect(canvas);
        drawScaleTime(canvas);
        drawAlarmRect(canvas);

    }

    private void drawSwipe(Canvas canvas) {
        if (swipePaint != null && swipeDrawRectF != null ) {
            //绘制swipe，更换颜色
            swipePaint.setColor(swipeBgColor);

            // Both corner radii equal the marker height.
            canvas.drawRoundRect(swipeDrawRectF, swipeDrawRectF.height(), swipeDrawRectF.height(), swipePaint);


            swipeTextPaint.setColor(swipeTxtColor);
            float textX = swipeDrawRectF.centerX();
            // Centres the text vertically: with ascent -28 and descent 7 the baseline lands 10.5
            // px below the centre.
            float textY = swipeDrawRectF.centerY() - (swipeTextPaint.descent() + swipeTextPaint.ascent()) / 2;
            canvas.drawText(swipeTxt, textX, textY, swipeTextPaint);

            float arrowCenterX = swipeDrawRectF.centerX();
            float arrowTopY = swipeDrawRectF.bottom;

            // Triangle under the marker pointing down at the bar, filled with the marker's colour.
            swipeArrowPath.reset();
            swipeArrowPath.moveTo(arrowCenterX - arrowWidth / 2, arrowTopY);
            swipeArrowPath.lineTo(arrowCenterX + arrowWidth / 2, arrowTopY);
            swipeArrowPath.lineTo(arrowCenterX, arrowTopY + arrowHeight);
            swipeArrowPath.close();

            canvas.drawPath(swipeArrowPath, swipePaint);
        }
    }

    private void drawBgRect(Canvas canvas) {
        canvas.drawRect(rectBg, rectPaint);
    }

    private void drawScaleTime(Canvas canvas) {
        if (hours == null || hourLinesX == null) {
            return;
        }
        // Subtracting ascent plus descent pushes the baseline down so the label sits below the
        // tick with lineTxtMarginTop of space; with ascent -20 and descent 5 that adds 15 px.
        float textY = rectBg.bottom + lineHeight + lineTxtMarginTop
                - (linesTextPaint.descent() + linesTextPaint.ascent());

        for (int i = 0; i < hours.length; i++) {
            canvas.drawLine(hourLinesX[i], rectBg.bottom, hourLinesX[i], rectBg.bottom + lineHeight, linePaint);
            canvas.drawText(hours[i], hourLinesX[i], textY, linesTextPaint);
        }
    }

    private void drawAlarmRect(Canvas canvas) {
        // Drawn in the order time, hand, alarm, then alarm with sub-type, so later kinds cover
        // earlier ones where they overlap; each colour is read from resources on every draw.
        if (timeDrawRectList != null && !timeDrawRectList.isEmpty()) {
            bgColorPaint.setColor(ContextCompat.getColor(getContext(), R.color.time_shift_view_background_2));

            for (int i = 0; i < timeDrawRectList.size(); i++) {
                canvas.drawRect(timeDrawRectList.get(i).drawStartX, timeDrawRectList.get(i).drawTopY, timeDrawRectList.get(i).drawEndX, timeDrawRectList.get(i).drawBottomY, bgColorPaint);
            }
        }

        if (handDrawRectList != null && !handDrawRectList.isEmpty()) {
            bgColorPaint.setColor(ContextCompat.getColor(getContext(), R.color.time_shift_view_background_0));

            for (int i = 0; i < handDrawRectList.size(); i++) {
                canvas.drawRect(handDrawRectList.get(i).drawStartX, handDrawRectList.get(i).drawTopY, handDrawRectList.get(i).drawEndX, handDrawRectList.get(i).drawBottomY, bgColorPaint);
            }
        }

        if (alarmDrawRectList != null && !alarmDrawRectList.isEmpty()) {
            bgColorPaint.setColor(ContextCompat.getColor(getContext(), R.color.time_shift_view_background_1));

            for (int i = 0; i < alarmDrawRectList.size(); i++) {
                canvas.drawRect(alarmDrawRectList.get(i).drawStartX, alarmDrawRectList.get(i).drawTopY, alarmDrawRectList.get(i).drawEndX, alarmDrawRectList.get(i).drawBottomY, bgColorPaint);
            }
        }
        if (alarmCARDrawRectList != null && !alarmCARDrawRectList.isEmpty()) {
            bgColorPaint.setColor(ContextCompat.getColor(getContext(), R.color.time_shift_view_background_3));

            for (int i = 0; i < alarmCARDrawRectList.size(); i++) {
                canvas.drawRect(alarmCARDrawRectList.get(i).drawStartX, alarmCARDrawRectList.get(i).drawTopY, alarmCARDrawRectList.get(i).drawEndX, alarmCARDrawRectList.get(i).drawBottomY, bgColorPaint);
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getWidth();

        // The marker strip spans the view's width, from the top down to the tip of the marker's
        // arrow.
        swipeRect.set(0, 0, width, getPaddingTop() + swipeHeight + arrowHeight);

        // Stacks the bar below the marker, its arrow and a top margin.
        int rectBgTop = swipeRect.bottom + rectBgMarginTop;

        rectBg.set(rectBgMargin, rectBgTop, width - rectBgMargin, rectBgTop + scaleBgRecHeight);

        // Ticks sit one twelfth of the bar apart, so tick i is at the bar's left edge plus i times
        // colWidth, and index 12 lands on the right edge.
        float colWidth = rectBg.width() / 12f;

        for (int i = 0; i < hourLinesX.length; i++) {
            hourLinesX[i] = rectBg.left + i*colWidth;
            // Every tick except the last is shifted right by the line width.
            if (i != hourLinesX.length - 1) {
                hourLinesX[i] += lineWidth;
            }
        }
        // With an 864 px wide bar this gives 864 / 86400 = 0.01 px per second.
        perSecondsDis = rectBg.width() * 1f / DAY_SECONDS;
        // Segment positions depend on the bar, so they are computed again for the last file list.
        if (changed && lastFileList != null) {
            refreshTimeShaft(lastFileList, null);
        }

        // Places the marker again after the width changes, using the same formula as
        // updatePlayTime.
        if (currentCalendar != null && startCalendar != null) {
            float seconds = (currentCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 1000f;
            float dx = seconds * perSecondsDis;
            swipeDrawRectF.offsetTo(dx, getPaddingTop());
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BCLLog.i(TAG, "onKeyDown...keyCode = " + keyCode + ", RepeatCount = " + event.getRepeatCount());
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            isMoveKeyDown = true;
            moveEvent(keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BCLLog.i(TAG, "onKeyUp...keyCode = " + keyCode);
        // Any key up clears the counter and the held flag; only left/right notify the delegate
        // with the final time, and returning false leaves the event unconsumed.
        longPressMoveTimes = 0;
        isMoveKeyDown = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (delegate != null) {
                delegate.onMoveTimeShaftChangeUp(currentCalendar);
            }
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        BCLLog.i(TAG, "onKeyLongPress...keyCode = " + keyCode);
        return super.onKeyLongPress(keyCode, event);
    }


    @Override
    public void viewRequestFocus() {
        requestFocus();
    }

    private void moveEvent(boolean isLeft) {

        // The counter increases before the null check, so tiers advance even when no move happens.
        longPressMoveTimes++;
        if (currentCalendar == null) {
            return;
        }

        if (longPressMoveTimes <= MOVE_TIMES_NORMAL_SPEED) {
            //每次移动10秒
            perMoveTime = PER_MOVE_TIME_NORMAL;
        } else if (longPressMoveTimes <= MOVE_TIMES_2_SPEED) {
            //第二档速度
            perMoveTime = PER_MOVE_TIME_2_NORMAL;
        } else {
            //第三档速度
            perMoveTime = PER_MOVE_TIME_3_NORMAL;
        }


        // Works on a copy so the day check runs before currentCalendar changes.
        Calendar calendar = (Calendar) currentCalendar.clone();
        calendar.add(Calendar.SECOND, isLeft ? perMoveTime * (-1) : perMoveTime);
        // Compares with the day origin, so a step may not leave the day being shown.
        if (isSameDay(calendar, startCalendar)) {
            currentCalendar.setTimeInMillis(calendar.getTimeInMillis());
        } else {
            //时间溢出超过24小时,这里设置当天的最大或最小值
            calendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
            calendar.set(Calendar.DAY_OF_YEAR, currentCalendar.get(Calendar.DAY_OF_YEAR));
            if (isLeft) {
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
            }
            perMoveTime = (int) ((calendar.getTimeInMillis() - currentCalendar.getTimeInMillis()) / 1000);
            perMoveTime = Math.abs(perMoveTime);
            currentCalendar.setTimeInMillis(calendar.getTimeInMillis());

        }


        // Moves the marker from where it is by the same seconds the calendar moved; 180 s at 0.01
        // px/s shifts it 1.8 px.
        float seconds = 1 * perMoveTime;
        float dx = isLeft ? seconds * perSecondsDis * (-1f) : seconds * perSecondsDis;
        swipeDrawRectF.offset(dx, 0);

        swipeTxt = timeFormat.format(currentCalendar.getTime());


        // The delegate hears every step; onKeyUp reports the final time once.
        if (delegate != null) {
            delegate.onMoveTimeShaftChange(currentCalendar);
        }

        invalidate(swipeRect);
    }

    /**
     * Compares only year and day of year, ignoring time of day.
     */
    private boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns the live calendar, not a copy, so a caller changing it changes this view's time.
     */
    public Calendar getCurrentData() {
        return currentCalendar;
    }

    /**
     * Segment in pixel coordinates computed at refresh time; drawAlarmRect reads the fields
     * directly because the class is nested.
     */
    public static class DrawPosition {
        private int recordType;//录像类型
        private float drawStartX;//绘制的开始位置
        private float drawEndX;//绘制的结束位置
        private float drawTopY;//绘制的上边位置
        private float drawBottomY;//绘制的底边位置

        //报警子类型，用于区分报警录像
        private int alarmSubType;

        public int getAlarmSubType() {
            return alarmSubType;
        }

        public void setAlarmSubType(int alarmSubType) {
            this.alarmSubType = alarmSubType;
        }

        public int getRecordType() {
            return recordType;
        }

        public void setRecordType(int recordType) {
            this.recordType = recordType;
        }

        public float getDrawStartX() {
            return drawStartX;
        }

        public void setDrawStartX(float drawStartX) {
            this.drawStartX = drawStartX;
        }

        public float getDrawEndX() {
            return drawEndX;
        }

        public void setDrawEndX(float drawEndX) {
            this.drawEndX = drawEndX;
        }

        /**
         * The vertical bounds take the int edges of rectBg.
         */
        public void setDrawTopY(int height) {
            this.drawTopY = height;
        }

        public void setDrawBottomY(int height) {
            this.drawBottomY = height;
        }

        @Override
        public String toString() {
            return "DrawPosition{" +
                    "recordType=" + recordType +
                    ", drawStartX=" + drawStartX +
                    ", drawEndX=" + drawEndX +
                    ", drawTopY=" + drawTopY +
                    ", drawBottomY=" + drawBottomY +
                    '}';
        }
    }
}
