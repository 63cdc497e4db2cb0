/*
 * A one-button notice: a title, a message and an OK button, on the app's translucent custom
 * dialog. OK closes it and then tells the listener.
 */
package com.garsavia.temp;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.realplaymodule.R;

public class AssOneBtnDialog {

    private final AssCustomDialog dialog;

    public AssOneBtnDialog(Context context, final DialogListener listener, String title, String msg) {
        dialog = new AssCustomDialog(context, R.layout.rpm_dialog_ass_one_btn);
        View view = dialog.getLayout();
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.msg)).setText(msg);
        view.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface DialogListener {
        void onOk();
    }
}
