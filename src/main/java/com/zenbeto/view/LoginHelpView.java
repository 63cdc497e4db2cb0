/*
 * Shows a full-screen help overlay for scan login, made of a background image, a help picture,
 * three lines of help text and an OK button. init inflates the layout, loads both images with
 * Glide, fills the text and puts focus on OK. Pressing OK, or Back, centre or Enter on the focused
 * root view, hides the overlay with GONE and reports false to the OnVisibilityChangeListener.
 * Showing it again is left to the caller.
 */
package com.zenbeto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.homemodule.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class LoginHelpView extends FrameLayout {
    ImageView ivLoginHelpBg;
    ImageView ivLoginHelp;
    FrameLayout flLoginHelp;
    TextView tvLoginHelp1;
    TextView tvLoginHelp2;
    TextView tvLoginHelp3;
    TextView tvLoginHelpOK;
    /**
     * Optional; when it is null, the view still hides but no one is notified.
     */
    private OnVisibilityChangeListener onVisibilityChangeListener;

    public LoginHelpView(Context context) {
        this(context, null);
    }

    public LoginHelpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginHelpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        View view = View.inflate(context, R.layout.hm_login_help_view, null);
        ivLoginHelpBg = view.findViewById(R.id.iv_login_help_bg);
        ivLoginHelp = view.findViewById(R.id.iv_login_help);
        flLoginHelp = view.findViewById(R.id.fl_login_help);
        tvLoginHelp1 = view.findViewById(R.id.tv_login_help_info1);
        tvLoginHelp2 = view.findViewById(R.id.tv_login_help_info2);
        tvLoginHelp3 = view.findViewById(R.id.tv_login_help_info3);
        tvLoginHelpOK = view.findViewById(R.id.tv_login_help_OK);
        addView(view);
        // The help picture depends on AppMacro.APP_VERSION_TYPE: the value 30 loads hm_login_help,
        // and any other value loads hm_login_en_help.
        if (AppMacro.APP_VERSION_TYPE == 30)
            Glide.with(context).load(R.drawable.hm_login_help).into(ivLoginHelp);
        else
            Glide.with(context).load(R.drawable.hm_login_en_help).into(ivLoginHelp);
        Glide.with(context).load(R.drawable.hm_bg).into(ivLoginHelpBg);
        showLoginHelp();
        tvLoginHelpOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (null != onVisibilityChangeListener)
                    onVisibilityChangeListener.onVisibilityChange(false);
            }
        });

        // Registered on the inflated root, which acts on these keys only while it has focus. Only
        // the ACTION_DOWN event hides the view and is consumed; the matching key-up returns false.
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    BCLLog.e("operaStep", "setOnKeyListener,keyCode:" + keyCode + ",action：" + event.getAction());
                    if (v.hasFocus() && event.getAction() == KeyEvent.ACTION_DOWN) {
                        setVisibility(GONE);
                        if (null != onVisibilityChangeListener)
                            onVisibilityChangeListener.onVisibilityChange(false);
                        else
                            BCLLog.e("operaStep", "onVisibilityChangeListener is null");
                        return true;
                    }
                }
                return false;
            }
        });
        // OK gets focus at the start, so a D-pad centre or Enter press works on it right away.
        tvLoginHelpOK.requestFocus();
    }

    private void showLoginHelp() {
        // Only the first line passes through AppMacro.replaceProjectName; all three strings come
        // from the user module's resources.
        tvLoginHelp1.setText(AppMacro.replaceProjectName(BCLStringUtils.getString(com.mobile.usermodule.R.string.um_scan_login_help_info1)));
        tvLoginHelp2.setText(BCLStringUtils.getString(com.mobile.usermodule.R.string.um_scan_login_help_info2));
        tvLoginHelp3.setText(BCLStringUtils.getString(com.mobile.usermodule.R.string.um_scan_login_help_info3));
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener onVisibilityChangeListener) {
        this.onVisibilityChangeListener = onVisibilityChangeListener;
    }

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }
}
