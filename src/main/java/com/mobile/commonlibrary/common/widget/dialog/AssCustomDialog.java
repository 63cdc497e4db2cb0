/*
 * Wraps a Dialog that has no title bar, uses the translucent style and holds content inflated from
 * a layout resource when the object is built. Callers get the inflated view from getLayout to bind
 * their widgets, then call show and dismiss. Touch-outside cancelling starts off.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.mobile.commonlibrary.R;

public class AssCustomDialog {
    private Context context;
    private Dialog dialog;
    private View mView;
    private int layoutRes;//布局文件

    /**
     * init runs inside the constructor, so getDialog and getLayout return built objects as soon as
     * the wrapper exists.
     */
    public AssCustomDialog(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        init();
    }

    /**
     * With an Activity context, nothing is shown while that Activity is finishing. Any other
     * non-null context type shows the dialog directly.
     */
    public void show() {
        if (null != context) {
            if (dialog != null) {
                if (null != context && context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        dialog.show();
                    }
                } else {
                    dialog.show();
                }
            }
        }
    }

    public boolean isShowing() {
        return null != dialog && dialog.isShowing();
    }

    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void init() {
        dialog = new Dialog(context, R.style.Translucent_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The view is inflated with no parent, so the root layout parameters in the XML are not
        // resolved against a container.
        mView = LayoutInflater.from(context).inflate(layoutRes, null);
        dialog.setContentView(mView);
        setCanceledOnTouchOutside(false);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public View getLayout() {
        return mView;
    }


    /**
     * Acts directly on the dialog field, which the constructor has already filled by the time any
     * outside caller can reach this.
     */
    public void setCanceledOnTouchOutside(boolean canceled) {
        dialog.setCanceledOnTouchOutside(canceled);
    }


}
