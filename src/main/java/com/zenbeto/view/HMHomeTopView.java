/*
 * Shows the home screen header: a 12-hour clock and the stored user's name inside a focusable user
 * area. init inflates the layout and draws the time; onAttachedToWindow registers a receiver for minute
 * ticks and system time changes. That receiver redraws the clock until onDetachedFromWindow unregisters it.
 * Clicks, and D-pad centre or Enter on the user area, go to the WorkCallback. The callback also
 * supplies the view that gets focus when moving left or down out of this header.
 */
package com.zenbeto.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.homemodule.R;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.Date;

public class HMHomeTopView extends LinearLayout implements View.OnClickListener {

    /**
     * Set by setWorkCallback; while it is null, clicks do nothing and a left or down focus search
     * finds no target.
     */
    WorkCallback workCallback;
    LinearLayout ll_user;
    TextView tv_user_name;
    TextView tv_time;
    AppCompatImageView iv_avatar;
    /**
     * Both the per-minute tick and a manual clock change redraw the time; null intents and other
     * actions are ignored.
     */
    BroadcastReceiver mTimeUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            if (null != action && !action.isEmpty()) {
                if (action.equals(Intent.ACTION_TIME_TICK)) {
                    //时间每分钟改变一次时发送广播，一分钟发一次广播
                    HMHomeTopView.this.updateTimeUi();
                } else if (action.equals(Intent.ACTION_TIME_CHANGED)) {
                    //系统时间被设置时发送广播
                    HMHomeTopView.this.updateTimeUi();
                }
            }
        }
    };
    private Context mContext;

    public HMHomeTopView(Context context) {
        this(context, null);
    }

    public HMHomeTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HMHomeTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }


    /**
     * The inflated layout is added as a child, so the view fields point into it. The receiver is
     * registered in onAttachedToWindow and is balanced by the unregister in
     * onDetachedFromWindow.
     */
    void init(Context context) {
        View view = View.inflate(context, R.layout.hm_home_top_view, null);
        ll_user = view.findViewById(R.id.ll_user);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_time = view.findViewById(R.id.tv_time);
        iv_avatar = view.findViewById(R.id.iv_avatar);
        addView(view);
        updateTimeUi();
        ll_user.setOnClickListener(this);
        refreshUserData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateTimeUi();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        getContext().registerReceiver(mTimeUpdateReceiver, intentFilter);
    }

    /**
     * Moves focus to the user area only when nothing inside this view holds focus, so an existing
     * focus is kept.
     */
    public void requestAFocused() {
        if (null != ll_user && !this.hasFocus()) {
            ll_user.requestFocus();
        }
    }

    /**
     * With a stored user whose name is empty, the current label is left unchanged; the
     * not-logged-in text only appears when no user is stored at all.
     */
    public void refreshUserData() {
        if (null == mContext) {
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (null != user && !TextUtils.isEmpty(user.getUserName())) {
            tv_user_name.setText(user.getUserName());
        } else {
            if (null == user) {
                tv_user_name.setText(BCLStringUtils.getString(R.string.um_tv_login_state_not));
            }
        }
        ll_user.clearFocus();
    }

    /**
     * Converts the HH:mm string to 12-hour form with an am or pm suffix string. For example, 13:05
     * becomes 1:05 plus pm, 12:10 stays 12:10 plus pm, and 00:30 becomes 12:30 plus am. 09:15
     * becomes 9:15 plus am because the hour is reparsed as an int.
     */
    public void updateTimeUi() {
        if (null != tv_time) {
            long currentTime = System.currentTimeMillis();
            String currentTimeStr = DateUtils.format(new Date(currentTime), "HH:mm");
            currentTimeStr = currentTimeStr.split(":")[0] + ":" + currentTimeStr.split(":")[1];
            int hour = Integer.parseInt(currentTimeStr.split(":")[0]);
            if (hour >= 12) {
                if (hour > 12) {
                    hour = hour - 12;
                }
                currentTimeStr = hour + ":" + currentTimeStr.split(":")[1] + BCLStringUtils.getString(R.string.hm_time_pm);
            } else {
                if (hour == 0) {
                    hour = 12;
                }
                currentTimeStr = hour + ":" + currentTimeStr.split(":")[1] + BCLStringUtils.getString(R.string.hm_time_am);

            }
            tv_time.setText(currentTimeStr);
        }
    }

    public void setWorkCallback(WorkCallback workCallback) {
        this.workCallback = workCallback;
    }

    @Override
    public void onClick(View v) {
        if (null != workCallback)
            workCallback.onclickUser();
    }

    @Override
    protected void onDetachedFromWindow() {
        HMHomeTopView.this.getContext().unregisterReceiver(mTimeUpdateReceiver);
        super.onDetachedFromWindow();
    }

    public interface WorkCallback {
        void onclickUser();

        View getLeftAndDownView();
    }

    /**
     * Replaces the default search: left and down go to the callback's view. Every other direction,
     * or left or down with no callback, returns null.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_DOWN:
                if (null != workCallback)
                    return workCallback.getLeftAndDownView();
                break;
            case FOCUS_FORWARD:
            case View.FOCUS_RIGHT:
            case View.FOCUS_UP:
            default:
                break;
        }
        return null;
    }

    /**
     * Only a key-down of centre or Enter while the user area has focus is consumed as a click;
     * every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != ll_user && ll_user.hasFocus()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    onClick(ll_user);
                    return true;
                }

            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
