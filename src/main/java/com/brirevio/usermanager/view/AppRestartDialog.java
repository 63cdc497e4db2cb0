/*
 * Shows a dialog where the user turns a scheduled app restart on or off and edits the restart time
 * as hour, minute and second. The constructor runs init, which inflates the layout, attaches the
 * input filters, listeners and window geometry, and then calls setRestartData to fill the fields
 * from the stored restart time and status. The confirm and cancel buttons report through
 * DialogListener and then dismiss the dialog. A back press or outside touch goes through the
 * cancel listener instead, which uses needStart to choose the report. Focus changes on the two
 * buttons lock or unlock the time fields and restyle the matching radio buttons, because the
 * dialog is driven by D-pad keys.
 */
package com.brirevio.usermanager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.TimeUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.usermodule.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.util.UMUserUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AppRestartDialog implements View.OnKeyListener, View.OnFocusChangeListener {
    private static final String TAG = "AppRestartDialog";
    private Dialog restartDialog;
    private Context context;
    private DialogListener listener;
    private EditText hourEdit;
    private EditText minuteEdit;
    private EditText secondEdit;
    private TextView lastTimeTxt;
    private RadioGroup restartRg;
    private Button sureBtn;
    private Button cancelBtn;
    private RadioButton sureRbn;
    private RadioButton cancelRbn;
    private Button restartClose;
    private TextView secondTxt;
    private TextView minuteTxt;
    private TextView hourTxt;
    /**
     * Set only by setRestartData from the stored restart status. The buttons never change it, so a
     * later cancel reports the stored choice, not the last button pressed.
     */
    private boolean needStart;
    /**
     * Counts DPAD_LEFT events seen by the confirm button. setRestartData resets it to 0, and so do
     * right and up keys while confirm has focus.
     */
    private int face_start_number = 0;

    public AppRestartDialog(Context context, DialogListener dialogListener) {
        this.context = context;
        this.listener = dialogListener;
        init();
    }

    public void show() {
        if (restartDialog != null) {
            restartDialog.show();
        }
    }

    public boolean isShowing() {
        if (restartDialog != null && restartDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void dismiss() {
        if (restartDialog != null && restartDialog.isShowing()) {
            restartDialog.dismiss();
        }
    }


    private void init() {
        // The dialog is built with the translucent theme. Size and position are set later on its
        // window, at the end of init.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.Translucent_Dialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.um_dialog_app_restart, null);
        hourEdit = dialogView.findViewById(R.id.edit_hour);
        minuteEdit = dialogView.findViewById(R.id.edit_minute);
        secondEdit = dialogView.findViewById(R.id.edit_second);
        // InputFilterMinMax runs before the length filter. An edit is kept only if the text it
        // would produce parses into range and fits in two characters. For
        // example, an hour field holding "2" rejects a typed "5" (25 > 23) but accepts "3" (23).
        hourEdit.setFilters(new InputFilter[] {new InputFilterMinMax("0", "23"), new InputFilter.LengthFilter(2)});
        minuteEdit.setFilters(new InputFilter[] {new InputFilterMinMax("0", "59"), new InputFilter.LengthFilter(2)});
        secondEdit.setFilters(new InputFilter[] {new InputFilterMinMax("0", "59"), new InputFilter.LengthFilter(2)});
        secondTxt = dialogView.findViewById(R.id.start_txt_second);
        minuteTxt = dialogView.findViewById(R.id.start_txt_min);
        hourTxt = dialogView.findViewById(R.id.start_txt_hour);


        lastTimeTxt = dialogView.findViewById(R.id.tv_last_time);

        sureBtn = dialogView.findViewById(R.id.sure_btn);
        sureRbn = dialogView.findViewById(R.id.sure_rbn);
        cancelBtn = dialogView.findViewById(R.id.cancel_btn);
        cancelRbn = dialogView.findViewById(R.id.cancel_rbn);
        restartRg = (RadioGroup) dialogView.findViewById(R.id.set_restart_rg);

        builder.setView(dialogView);
        // create() must come before the cancel listener and the window attributes below, since
        // both act on restartDialog.
        restartDialog = builder.create();

        // This runs only when the dialog is cancelled, such as by back or an outside touch. It
        // does not run on the dismiss() calls made by the buttons, so each way of closing reports
        // to the listener exactly once.
        restartDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (needStart) {
                    // The field text is passed on unchanged, so it can be empty or a single digit
                    // if the user edited it.
                    String restartHour = hourEdit.getText().toString();
                    String restartMinute = minuteEdit.getText().toString();
                    String restartSecond = secondEdit.getText().toString();
                    if (listener != null) {
                        listener.startRestartTimer(restartHour, restartMinute, restartSecond);
                    }
                } else {
                    if (listener != null) {
                        listener.stopRestartTimer();
                    }
                }
                if (restartDialog != null) {
                    restartDialog.dismiss();
                }
            }
        });
        // Called after create() so that the initial focus request and the field lock state land on
        // views that already belong to the dialog.
        setRestartData();
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置 app 重启时间
                String restartHour = hourEdit.getText().toString();
                String restartMinute = minuteEdit.getText().toString();
                String restartSecond = secondEdit.getText().toString();
                if (listener != null) {
                    listener.startRestartTimer(restartHour, restartMinute, restartSecond);
                }
                // Checking the radio button only updates the visual state. Whether the restart is
                // enabled is left to the listener's startRestartTimer.
                sureRbn.setChecked(true);
                restartDialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRbn.setChecked(true);
                if (listener != null) {
                    listener.stopRestartTimer();
                }
                restartDialog.dismiss();
            }
        });
        // Only the confirm button gets the key listener, so the left-key dismiss counting in onKey
        // applies to it alone.
        sureBtn.setOnKeyListener(this);
        hourEdit.setOnFocusChangeListener(this);
        minuteEdit.setOnFocusChangeListener(this);
        secondEdit.setOnFocusChangeListener(this);
        sureBtn.setOnFocusChangeListener(this);
        cancelBtn.setOnFocusChangeListener(this);

        // Width is 60% of the screen width, anchored at the top and offset down by 15% of the
        // screen height. On a 1920x1080 screen that gives width 1152 and y 162. ADJUST_RESIZE lets
        // the window shrink when the soft keyboard opens over the fields.
        Window window = restartDialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = (int) (ScreenUtils.getScreenWidth(context) * 0.6);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            attributes.y = (int)(ScreenUtils.getScreenHeight(context) * 0.15);
            window.setAttributes(attributes);
        }
    }


    /**
     * Resets the key counter, then fills the time fields from the stored restart time in
     * milliseconds. It does this by formatting the time as HH:mm:ss and parsing it back into hour,
     * minute and second. It then sets the last-restart label, and sets needStart, the initial
     * focus and the field lock from the stored status.
     */
    public void setRestartData() {
        face_start_number = 0;
        long restartTime = UMUserUtil.getRestartTime(context);
        String restartTimeStr = TimeUtils.millis2String(restartTime, "HH:mm:ss");
        // If formatting gives an empty string, the method returns early. The fields, the label,
        // needStart and the focus keep their previous values.
        if (TextUtils.isEmpty(restartTimeStr)) {
            BCLLog.e("restartTime == null");
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        try {
            Date date = sdf.parse(restartTimeStr);
            // Formatting and parsing both use the default time zone, so HOUR_OF_DAY read here
            // matches the hour shown by the formatted string.
            Calendar mCalendar = GregorianCalendar.getInstance();//获得一个默认时区的日历对象,
            mCalendar.setTime(date);
            int hours = mCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = mCalendar.get(Calendar.MINUTE);
            int second = mCalendar.get(Calendar.SECOND);
            // Values below 10 get a leading zero so each field always shows two digits. For
            // example, 7 becomes "07" and 12 stays "12".
            if (hours < 10) {
                hourEdit.setText("0" + hours);
            } else {
                hourEdit.setText("" + hours);
            }
            if (minute < 10) {
                minuteEdit.setText("0" + minute);
            } else {
                minuteEdit.setText("" + minute);
            }
            if (second < 10) {
                secondEdit.setText("0" + second);
            } else {
                secondEdit.setText("" + second);
            }
        } catch (ParseException e) {
            BCLLog.e(TAG, "--restart error==" + e.getMessage());
            e.printStackTrace();
        }

        // The label text is the localized prefix followed directly by the value from
        // UMUserUtil.getResetTime.
        lastTimeTxt.setText(BCLStringUtils.getString(R.string.um_last_restart_time) + UMUserUtil.getResetTime(context));
        boolean appRestartStatus = UMUserUtil.getAppRestartStatus(context);
        // When enabled, confirm gets focus, its radio text turns white, the cancel radio loses its
        // drawables and the fields unlock. When disabled, the same steps apply the other way
        // round, and the fields are locked and greyed.
        if (appRestartStatus) {
            needStart = true;
            sureBtn.requestFocus();
            setTexWhite(sureRbn);
            radNUll(cancelRbn);
            setRestartEditState(true, R.color.white);
        } else {
            needStart = false;
            cancelBtn.requestFocus();
            setTexWhite(cancelRbn);
            radNUll(sureRbn);
            setRestartEditState(false, R.color.dialog_edit_restart);
        }
    }

    /**
     * Clearing all four compound drawables removes the selection marker that the radio button
     * draws.
     */
    private void radNUll(RadioButton detectionRbn) {
        detectionRbn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * The same flag sets enabled, focusable and focusable-in-touch-mode on all three fields. A
     * locked field can then neither be typed into nor reached with D-pad focus. The colour is
     * applied to both the fields and their unit labels.
     */
    private void setRestartEditState(boolean state, int color) {
        hourEdit.setEnabled(state);
        minuteEdit.setEnabled(state);
        secondEdit.setEnabled(state);
        hourEdit.setFocusableInTouchMode(state);
        hourEdit.setFocusable(state);
        minuteEdit.setFocusableInTouchMode(state);
        minuteEdit.setFocusable(state);
        secondEdit.setFocusableInTouchMode(state);
        secondEdit.setFocusable(state);
        hourEdit.setTextColor(context.getResources().getColor(color));
        minuteEdit.setTextColor(context.getResources().getColor(color));
        secondEdit.setTextColor(context.getResources().getColor(color));
        secondTxt.setTextColor(context.getResources().getColor(color));
        minuteTxt.setTextColor(context.getResources().getColor(color));
        hourTxt.setTextColor(context.getResources().getColor(color));
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
            if (v.getId() == R.id.sure_btn) {
                if (sureBtn != null && sureBtn.isFocused()) {
                    face_start_number = 0;
                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (sureBtn != null && sureBtn.isFocused()) {
                face_start_number = 0;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
            if (v.getId() == R.id.sure_btn) {
                face_start_number++;
                if (sureBtn != null && sureBtn.isFocused() && face_start_number % 2 == 0) {
                    if (restartDialog != null) {
                        restartDialog.dismiss();
                    }
                }
            }
        }
        // Returning false never consumes the key, so normal D-pad focus movement still happens
        // after this bookkeeping.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus on confirm unlocks the time fields and focus on cancel locks them. On the three
        // fields themselves, gaining focus moves the cursor to the end.
        int id = v.getId();
        if (id == R.id.sure_btn) {
            if (hasFocus) {
                setRestartEditState(true, R.color.white);
                hourEdit.setFocusableInTouchMode(true);
                hourEdit.setFocusable(true);
                minuteEdit.setFocusableInTouchMode(true);
                minuteEdit.setFocusable(true);
                secondEdit.setFocusableInTouchMode(true);
                secondEdit.setFocusable(true);
                // The radio styling follows the stored status read again from UMUserUtil, not
                // needStart or the radio's checked state. So a confirm click that has not yet been
                // persisted does not change the colours.
                boolean appRestartStatus = UMUserUtil.getAppRestartStatus(context);
                if (appRestartStatus) {
                    sureRbn.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    sureRbn.setTextColor(context.getResources().getColor(R.color.white));
                    radNUll(sureRbn);
                }
                // The focused radio scales to 1.05 by 1.1 over 300 ms, and losing focus animates
                // it back to 1.
                sureRbn.animate().scaleX(1.05f).scaleY(1.1f).setDuration(300).start();
            } else {
                boolean appRestartStatus = UMUserUtil.getAppRestartStatus(context);
                if (appRestartStatus) {
                    sureRbn.setTextColor(context.getResources().getColor(R.color.local_set_select));
                } else {
                    sureRbn.setTextColor(context.getResources().getColor(R.color.white));
                    radNUll(sureRbn);
                }
                sureRbn.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            }
        } else if (id == R.id.cancel_btn) {
            // This runs whether cancel gains or loses focus, so leaving cancel also locks the
            // fields. If confirm takes the focus next, its own handler unlocks them again.
            setRestartEditState(false, R.color.dialog_edit_restart);
            hourEdit.setFocusableInTouchMode(false);
            hourEdit.setFocusable(false);
            minuteEdit.setFocusableInTouchMode(false);
            minuteEdit.setFocusable(false);
            secondEdit.setFocusableInTouchMode(false);
            secondEdit.setFocusable(false);
            if (hasFocus) {
                boolean appRestartStatus = UMUserUtil.getAppRestartStatus(context);
                if (!appRestartStatus) {
                    cancelRbn.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    cancelRbn.setTextColor(context.getResources().getColor(R.color.white));
                    radNUll(cancelRbn);
                }
                cancelRbn.animate().scaleX(1.05f).scaleY(1.1f).setDuration(300).start();
            } else {
                boolean appRestartStatus = UMUserUtil.getAppRestartStatus(context);
                if (!appRestartStatus) {
                    cancelRbn.setTextColor(context.getResources().getColor(R.color.local_set_select));
                } else {
                    cancelRbn.setTextColor(context.getResources().getColor(R.color.white));
                    radNUll(cancelRbn);
                }
                cancelRbn.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            }
        } else if (id == R.id.edit_hour) {
            if (hasFocus) {
                // Putting the cursor at the end means typing appends to the existing digits, and
                // InputFilterMinMax checks the text that each edit would produce.
                int len = hourEdit.getText().toString().length();
                hourEdit.setSelection(len);
            }
        } else if (id == R.id.edit_minute) {
            if (hasFocus) {
                int len = minuteEdit.getText().toString().length();
                minuteEdit.setSelection(len);
            }
        } else if (id == R.id.edit_second) {
            if (hasFocus) {
                int len = secondEdit.getText().toString().length();
                secondEdit.setSelection(len);
            }
        }
    }

    /**
     * startRestartTimer receives the raw field strings exactly as shown. stopRestartTimer is
     * called when the restart is turned off, either from the cancel button or on dialog cancel
     * while needStart is false.
     */
    public interface DialogListener {
        public void startRestartTimer(String hour, String minute, String second);
        public void stopRestartTimer();
    }

    class InnerDialog extends Dialog {

        public InnerDialog(Context context) {
            super(context);
        }

        public InnerDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        protected InnerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        /**
         * When the window gains focus while the decor view still measures zero in either
         * dimension, this requests a new layout pass and logs it.
         */
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            Window window = getWindow();
            if (hasFocus && window != null) {
                final View decorView = window.getDecorView();
                if (decorView.getHeight() == 0 || decorView.getWidth() == 0) {
                    // 窗口尺寸异常时手动重新布局
                    decorView.requestLayout();
                    BCLLog.d("onWindowFocusChanged", "Layout exception, re-layout");
                }
            }
        }
    }

    /**
     * Turns the radio button's text white, and is used to mark which option is currently stored as
     * selected.
     */
    private void setTexWhite(RadioButton rb2) {
        rb2.setTextColor(context.getResources().getColor(R.color.white));
    }

    private void setTextBlue(RadioButton rb3) {
        rb3.setTextColor(context.getResources().getColor(R.color.browser_actions_text_color));
    }

    /**
     * Limits an EditText to integers in an inclusive range by checking what the text would look
     * like after the edit.
     */
    public class InputFilterMinMax implements InputFilter {

        private int min;
        private int max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        /**
         * Integer.parseInt throws NumberFormatException if either bound string is not a valid
         * integer.
         */
        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                //noinspection ConstantConditions
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int input = Integer.parseInt(result);
                if (isInRange(min, max, input))
                    return null;
            } catch (Exception e) {
                BCLLog.e(TAG, "--filter--Exception--" + e.getMessage());
                e.printStackTrace();
            }
            return "";
        }

        private boolean isInRange(int a, int b, int c) {
            // Accepts the bounds in either order, inclusive at both ends. Both (0, 23) and (23, 0)
            // accept 0 through 23.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }
}
