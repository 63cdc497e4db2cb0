/*
 * Remote-control graphic that inflates a centre image with four direction buttons and highlights
 * the button matching the pressed D-pad key. init scales the image from a 335-unit design size to
 * the real screen, then starts with every button unhighlighted. onKeyDown lights one button on key
 * down and clears them all on key up. RPMPTZView calls onKeyDown directly from its key listener
 * instead of relying on normal dispatch.
 */
package com.garsavia.ptz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.realplaymodule.R;

public class RPMDirectionalView extends RelativeLayout {

    private Button upButton;
    private Button downButton;
    private Button leftButton;
    private Button rightButton;
    private ImageView rpmRemoteControl;

    public RPMDirectionalView(Context context) {
        super(context);
        init(context);
    }

    public RPMDirectionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RPMDirectionalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rpm_view_directional, this, true);

        rpmRemoteControl = findViewById(R.id.rpm_remote_control);
        upButton = findViewById(R.id.up_button);
        downButton = findViewById(R.id.down_button);
        leftButton = findViewById(R.id.left_button);
        rightButton = findViewById(R.id.right_button);


        // The cast requires the image's parent in rpm_view_directional to be a ConstraintLayout.
        // Any other parent type would throw a ClassCastException here.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rpmRemoteControl.getLayoutParams();
        layoutParams.width = ScreenUtils.designSize2RealWidth(335);
        layoutParams.height = ScreenUtils.designSize2RealHeight(335);
        rpmRemoteControl.setLayoutParams(layoutParams);
        resetButtons();
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Any key-up clears every highlight and returns false, so the release is never consumed.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            resetButtons();
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                lightUpButton(upButton);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                lightUpButton(downButton);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                lightUpButton(leftButton);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                lightUpButton(rightButton);
               return true;
            // Other keys change nothing and are left for other handlers.
            default:
                return false;
        }
    }

    private void lightUpButton(Button button) {
        // All buttons are reset first, so at most one button is highlighted at a time.
        resetButtons();
        button.setBackgroundResource(R.drawable.rpm_remote_control_direction_fcous);
    }

    /**
     * This is public so outside code can clear the highlight. It needs init to have run, or the
     * buttons are null.
     */
    public void resetButtons() {
        upButton.setBackgroundResource(R.drawable.rpm_remote_control_direction);
        downButton.setBackgroundResource(R.drawable.rpm_remote_control_direction);
        leftButton.setBackgroundResource(R.drawable.rpm_remote_control_direction);
        rightButton.setBackgroundResource(R.drawable.rpm_remote_control_direction);
    }
}
