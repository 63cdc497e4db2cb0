/*
 * Shows a popup with a title and an optional icon that dismisses itself five seconds after its
 * content is set up. initPopupContent fills the views and arms a delayed dismiss on the handler;
 * beforeDismiss and cancelAutoCloseTimer remove that pending runnable, so an early dismiss or a
 * caller can stop the timer.
 */
package com.pellarel.popupwindow;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.mobile.pellarel.R;

public class CWVideoTopTipView extends BasePopupView {

  private TextView popupTitle;
  private ImageView popupTitleIcon;

  private String title;
  private int titleIcon;

  private Handler handler;
  private Runnable closeRunnable;

  public CWVideoTopTipView(Context context) {
    super(context);
    // A Handler with no looper argument binds to the constructing thread's looper, so the view
    // must be created on a thread that has one, and the delayed dismiss runs there.
    handler = new Handler();
  }

  public CWVideoTopTipView setTitleText(String title) {
    this.title = title;
    return this;
  }

  public CWVideoTopTipView setTitleIcon(int image) {
    this.titleIcon = image;
    return this;
  }

  public CWVideoTopTipView cancelAutoCloseTimer() {
    if (closeRunnable != null) {
      handler.removeCallbacks(closeRunnable);
    }
    return this;
  }

  @Override
  protected int getPopupLayoutId() {
    return R.layout.cw_video_top_tip_dialog;
  }

  @Override
  protected void initPopupContent() {
    super.initPopupContent();
    popupTitle = findViewById(R.id.popup_title);
    popupTitleIcon = findViewById(R.id.popup_title_icon);

    if (!TextUtils.isEmpty(title)) {
      popupTitle.setText(title);
    }

    // Zero means no icon was set, so the layout's own image is kept.
    if (titleIcon != 0) {
      popupTitleIcon.setImageResource(titleIcon);
    }

    startAutoCloseTimer();
  }

  private void startAutoCloseTimer() {
    // Kept in a field so it can be removed later; each call replaces the previous reference.
    closeRunnable =
        new Runnable() {
          @Override
          public void run() {
            dismiss();
          }
        };
    // 在指定时间后关闭弹窗
    handler.postDelayed(closeRunnable, 5000);
  }

  @Override
  protected void beforeDismiss() {
    super.beforeDismiss();
    cancelAutoCloseTimer();
  }
}
