/*
 * Shows a modal consent dialog whose text links to the user agreement and privacy policy pages,
 * and records the user's choice through AppUtil.saveAuth. OK stores true and then calls the
 * AgreeListener; cancel stores false and exits the app. A key listener stops back presses from
 * closing the dialog and handles D-pad focus and scrolling, using the isFirst flag and
 * isScrollViewAtBottom.
 */
package com.mobile.main.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.ailabs.tg.utils.ScreenUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.AppRunUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.launchmodule.R;
import com.mobile.main.util.AppUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * 隐私协议
 */
public class PrivacyDialogUtil {
    private String TAG = "PrivacyDialogUtil";
    /**
     * Stays true until simulateLeftKeyPress first runs, so only the first up-key press injects a
     * left key.
     */
    private boolean isFirst=true;

    public void showDialog(final Activity activity, final AgreeListener agreeListener){
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dlg_protocol, null);

        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        // The window is customised only after show(); setting its content view afterwards replaces
        // the built-in alert layout.
        alertDialog.show();

        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dlg_bg);
        alertDialog.getWindow().setContentView(dialogView);

        // Width is half the screen width, and height is the screen height divided by 1.7 and
        // truncated: a screen 1080 pixels high gives 1080/1.7 = 635.29, so 635 pixels.
        int dialogWidth = ScreenUtils.getScreenWidth(activity)/2;
        int dialogHeight = Double.valueOf(ScreenUtils.getScreenHeight(activity)/1.7).intValue();
        alertDialog.getWindow().setLayout(dialogWidth, dialogHeight);

        ScrollView scrollView=dialogView.findViewById(R.id.scroll_view);

        TextView txtContent = dialogView.findViewById(R.id.dlg_txt_content);
        TextView txtOk = dialogView.findViewById(R.id.dlg_text_sure);
        TextView txtCancel = dialogView.findViewById(R.id.dlg_text_cancel);

        txtContent.setFocusable(true);
        txtContent.setFocusableInTouchMode(true);

        // Joins seven string resources, and only the first one goes through
        // AppMacro.replaceProjectName. The agreement and privacy phrases are concatenated in as
        // they are, so indexOf below can find them.
        String strContent =
                AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.lm_tips_content_one))
                        +BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                        +BCLStringUtils.getString(R.string.lm_tips_content_three)
                        +BCLStringUtils.getString(R.string.cl_tips_content_privacy)
                        +BCLStringUtils.getString(R.string.lm_tips_content_seven)
                        +"\n\n"+BCLStringUtils.getString(R.string.lm_tips_content_eight)
                        +"\n\n"+BCLStringUtils.getString(R.string.lm_tips_content_nine);

        String strUserArgument=BCLStringUtils.getString(R.string.cl_tips_content_user_argment);
        String strPrivacy=BCLStringUtils.getString(R.string.cl_tips_content_privacy);

        // indexOf returns the first occurrence, so if a link phrase also appears in earlier text,
        // the span lands on that earlier copy.
        int startUserArgumentIndex = strContent.indexOf(strUserArgument);
        int startPrivacyIndex = strContent.indexOf(strPrivacy);

        int endUserArgumentIndex=startUserArgumentIndex+strUserArgument.length();
        int endPrivacyIndex=startPrivacyIndex+strPrivacy.length();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strContent);

        // Both spans open the same routed page and differ only in the int extra "tag": 2 for the
        // user agreement and 1 for the privacy policy.
        ClickableSpan userArgumentClick=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                widget.requestFocus();

                ARouter.getInstance().build("/usermodel/authority/UMLoadHtmlActivity")
                        .withInt("tag", 2).navigation();
            }
        };

        ClickableSpan privacyClick=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                widget.requestFocus();;

                ARouter.getInstance().build("/usermodel/authority/UMLoadHtmlActivity")
                        .withInt("tag", 1).navigation();
            }
        };

        spannableStringBuilder.setSpan(userArgumentClick,
                startUserArgumentIndex,
                endUserArgumentIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyClick,
                startPrivacyIndex,
                endPrivacyIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The span runs from index 0 to the end of the built content.
        spannableStringBuilder.setSpan(new NoUnderlineSpan(),
                0,
                spannableStringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The theme's Style_Color is laid over both link ranges, so the links use the app theme
        // colour.
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(ThemeUtils.getThemeColor(activity, R.attr.Style_Color)),
                startUserArgumentIndex,
                endUserArgumentIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(ThemeUtils.getThemeColor(activity, R.attr.Style_Color)),
                startPrivacyIndex,
                endPrivacyIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 将带有点击监听器的SpannableStringBuilder对象设置到TextView中
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        txtContent.setText(spannableStringBuilder);

        txtOk.requestFocus();

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Consent is stored before the dialog is dismissed and before the listener runs,
                // so the callback already sees isAuth return true.
                AppUtil.saveAuth(activity, true);
                alertDialog.dismiss();
                if (null != agreeListener) {
                    agreeListener.onClickAgree();
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.saveAuth(activity, false);
                alertDialog.dismiss();
                // Declining records false and then ends the app through AppRunUtil.exitApp.
                AppRunUtil.exitApp();
            }
        });
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface,
                                 int keyCode, KeyEvent keyEvent) {
                BCLLog.e(TAG, "alertDialog  onKey  keyCode ==  " + keyCode);
                BCLLog.e(TAG, "alertDialog  isScrollViewAtBottom(scrollView) ==  "+isScrollViewAtBottom(scrollView));

                //按下键盘上方向键
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Only the key-down of D-pad up is handled. Focus moves into the text, the
                    // first press also injects a left key, and if the scroll view is at its bottom
                    // it scrolls back to the top. The event is then consumed.
                    txtContent.requestFocus();
                    if (isFirst) {
                        simulateLeftKeyPress(alertDialog);
                    }

                    if (isScrollViewAtBottom(scrollView)) { //滚动到底部
                        BCLLog.e(TAG, "alertDialog  isScrollViewAtBottom(scrollView) == true  ");
                        BCLLog.e(TAG, "alertDialog  txtContent.clearFocus()  ");
                        scrollView.smoothScrollTo(0, 0);
                    }
                    return true;
                }
                // Returning true for back, on both key-down and key-up, consumes it, so back never
                // closes the dialog. Every other key falls through to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        alertDialog.setCanceledOnTouchOutside(false);
    }

    public interface AgreeListener {
        void onClickAgree();
    }

    /**
     * 用于去除下划线
     *
     */
    class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Paints with the paint's linkColor and turns underlining off, overriding the
            // underline that UnderlineSpan would normally draw.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false); // 去除下划线
        }
    }


    public void simulateLeftKeyPress(AlertDialog dialog) {
        // Only an ACTION_DOWN is sent, with no matching ACTION_UP, and isFirst is cleared
        // afterwards so later up presses skip this step.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        isFirst=false;
    }

    public boolean isScrollViewAtBottom(ScrollView scrollView) {
        if (scrollView == null) {
            return false;
        }

        View view = scrollView.getChildAt(0);
        // diff is how far the first child extends below the visible bottom. A child 1000 high in a
        // view 400 high, scrolled 600, gives 1000 - (400 + 600) = 0, so it is at the bottom;
        // scrolled 500, it gives 100, so it is not.
        int diff = (view.getHeight() - (scrollView.getHeight() + scrollView.getScrollY()));

        return diff <= 0;
    }


}
