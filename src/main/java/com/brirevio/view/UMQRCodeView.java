/*
 * Draws a QR-code panel whose overlays (progress, scan-confirmed, and error with refresh button)
 * are switched by one State value, and turns a click or D-pad confirm into a retry callback. The
 * owner calls setState, then setQRCodePicture or setFailedMessage, and forwards focus changes to
 * onFocusChange so the frame tint and the visible overlay follow focus.
 */
package com.brirevio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.usermodule.R;

public class UMQRCodeView extends ConstraintLayout {
    public enum State {
        STATE_LOADING, STATE_SCANNING, STATE_SCAN_OK, STATE_FAILED_REFRESH, STATE_FAILED_MESSAGE
    }

    /**
     * Starts as STATE_LOADING without setState having run, so the overlays show what the layout
     * declares until the first setState, while retry already treats the view as loading.
     */
    State currentState = State.STATE_LOADING;
    AppCompatImageView ivQRCode;
    AppCompatImageView ivQRCodeBg;
    LinearLayout llRefreshErr;
    LinearLayout llProgress;
    LinearLayout llScanOK;
    TextView tvScanedInfo;
    TextView tvRefresh;
    TextView tvFailedInfo;
    ProgressBar progressBar;
    public interface OnClickReTryListener {
        void onClickReTry();
    }
    OnClickReTryListener onClickReTryListener;

    /**
     * Both shorter constructors chain here with defStyleAttr 0, so init runs exactly once
     * whichever constructor is used.
     */
    public UMQRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public UMQRCodeView(Context context) {
        this(context, null);
    }

    public UMQRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.um_qrcode_view, this);
        ivQRCode = view.findViewById(R.id.iv_qrcode);
        ivQRCodeBg = view.findViewById(R.id.iv_qrcode_kuang);
        llRefreshErr = view.findViewById(R.id.ll_refresh_err);
        llProgress = view.findViewById(R.id.ll_progress);
        llScanOK = view.findViewById(R.id.ll_scan_ok);
        tvScanedInfo = view.findViewById(R.id.tv_scaned_info);
        tvRefresh = view.findViewById(R.id.tv_refresh);
        tvFailedInfo = view.findViewById(R.id.tv_failed_info);
        progressBar = view.findViewById(R.id.progress);

    }

    /**
     * Each branch sets all three overlays, so the result depends only on the new state;
     * STATE_SCANNING hides every overlay so only the QR bitmap shows.
     */
    public void setState(State currentState) {
        this.currentState = currentState;
        if (currentState == State.STATE_LOADING) {
            llRefreshErr.setVisibility(GONE);
            llProgress.setVisibility(VISIBLE);
            llScanOK.setVisibility(GONE);
        } else if (currentState == State.STATE_SCANNING) {
            llRefreshErr.setVisibility(GONE);
            llProgress.setVisibility(GONE);
            llScanOK.setVisibility(GONE);
        } else if (currentState == State.STATE_SCAN_OK) {
            llRefreshErr.setVisibility(GONE);
            llProgress.setVisibility(GONE);
            llScanOK.setVisibility(VISIBLE);
            // Sets the focused colour on every entry regardless of actual focus; onFocusChange
            // corrects it on the next focus change.
            tvScanedInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.cw_normal_blue));
        } else if (currentState == State.STATE_FAILED_REFRESH) {
            llRefreshErr.setVisibility(VISIBLE);
            // the refresh button may have been hidden by an earlier STATE_FAILED_MESSAGE
            tvRefresh.setVisibility(VISIBLE);
            // Replaces the QR image with a placeholder, so a later code must be supplied again
            // through setQRCodePicture.
            GlideUtils.loadImage(getContext(), R.mipmap.um_img_download_qrcode, ivQRCode);
            llProgress.setVisibility(GONE);
            llScanOK.setVisibility(GONE);
        } else if (currentState == State.STATE_FAILED_MESSAGE) {
            llRefreshErr.setVisibility(VISIBLE);
            GlideUtils.loadImage(getContext(), R.mipmap.um_img_download_qrcode, ivQRCode);
            llProgress.setVisibility(GONE);
            llScanOK.setVisibility(GONE);
            // Unlike STATE_FAILED_REFRESH, this shows the error layout without its refresh button;
            // the text comes from setFailedMessage.
            tvRefresh.setVisibility(GONE);
        }
    }

    /**
     * Only STATE_SCAN_OK and the two failure states reach the listener; a null listener makes this
     * a no-op.
     */
    private void retry(){
        if (this.currentState == State.STATE_LOADING || this.currentState == State.STATE_SCANNING) {
            return;
        }

        if (this.onClickReTryListener != null) {
            this.onClickReTryListener.onClickReTry();
        }
    }

    public void setQRCodePicture(Bitmap qrCodePicture) {
        if (ivQRCode == null) {
            return;
        }
        ivQRCode.setImageBitmap(qrCodePicture);
    }

    public void setFailedMessage(String message) {
        if (tvFailedInfo == null) {
            return;
        }
        tvFailedInfo.setText(message);
    }

    /**
     * Click and key handlers are installed only here, so until this is called no input on the view
     * triggers a retry.
     */
    public void setOnClickReTryListener(OnClickReTryListener onClickReTryListener) {
        this.onClickReTryListener = onClickReTryListener;
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the key-down of DPAD_CENTER or ENTER while focused; key-up and
                // other keys return false and keep default handling.
                if (v.hasFocus() && event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    retry();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Not a View.OnFocusChangeListener callback; the owner must call it. Each overlay is restyled
     * only while visible, e.g. with the error layout shown and hasFocus false, tvRefresh gets the
     * unfocused background and tvScanedInfo is left alone.
     */
    public void onFocusChange(boolean hasFocus) {
        if (llRefreshErr.getVisibility() == VISIBLE) {
            tvRefresh.setBackgroundResource(hasFocus ? R.drawable.um_focused_btn_bg : R.drawable.um_unfocused_btn_bg);
        }
        if (llScanOK.getVisibility() == VISIBLE) {
            tvScanedInfo.setTextColor(ContextCompat.getColor(getContext(), hasFocus ? R.color.cw_normal_blue : R.color.white));
        }
        setBackground(hasFocus);
    }

    /**
     * 设置二维码边框的颜色
     */
    private void setBackground(boolean hasFocus) {
        // Without a background nothing is tinted; SRC_ATOP keeps the drawable's shape and alpha
        // but replaces its colour.
        Drawable drawable = ivQRCodeBg.getBackground();
        if (drawable != null) {
            // 创建一个与所需颜色匹配的着色过滤器
            int color = ContextCompat.getColor(getContext(), hasFocus ? R.color.cw_normal_blue : R.color.white);
            ColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            // 将着色过滤器应用于背景Drawable
            drawable.setColorFilter(colorFilter);

            ivQRCodeBg.setBackground(drawable);
        }
    }
}
