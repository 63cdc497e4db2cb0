/*
 * The progress dialog of BaseActivity and BaseFragment: a spinner with a line of text under it.
 * The back key dismisses it (callers may listen for that with setOnDismissListener).
 */
package com.mobile.commonlibrary.common.mvp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

    private final TextView tvContent;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because a window feature can only be requested before
        // content is set; it keeps a title area off the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp in pixels: at density 3.0 the padding is 72 px, and the int cast drops any
        // fraction.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        tvContent = new TextView(context);
        tvContent.setTextColor(Color.WHITE);
        tvContent.setGravity(Gravity.CENTER);
        // Hidden until setContent gives non-empty text, so a dialog with no text shows only the
        // spinner.
        tvContent.setVisibility(View.GONE);
        layout.addView(tvContent);
        setContentView(layout);
        if (getWindow() != null) {
            // ARGB black with alpha 0xCC, about 80% opaque, behind the white text and the spinner.
            getWindow().setBackgroundDrawable(new ColorDrawable(0xCC000000));
        }
    }

    /**
     * 设置进度框的文字，空文字时只显示进度圈
     */
    public void setContent(String content) {
        tvContent.setText(content);
        // null also counts as empty, so setContent(null) clears the text and hides it.
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }
}
