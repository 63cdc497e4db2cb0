/*
 * Shows a one-time help overlay for the play screen, with a Lottie animation, a title, some text
 * and an OK button. preInitParams reads two flags from the user_login sandbox. Each flag is true
 * when its key is absent. The flags must be read before shouldShow or performShow, because
 * otherwise both stay false. performShow shows the PTZ help first, or else the playback help, and
 * stores false for the help it showed so it does not appear again. hide clears only the in-memory
 * flags. Pressing OK calls the dismiss listener, which is expected to call hide.
 */
package com.garsavia.realply.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.pellarel.view.TVEventTextView;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.realplaymodule.R;
import com.dranonix.bclstring.BCLStringUtils;

public class RPMRealPlayHelpView extends FrameLayout {

    /**
     * These view fields are package-private and are filled by init from the inflated layout.
     */
    LottieAnimationView lottieAnimationView;
    TextView tvHelpTitle;
    TextView tvHelpInfo;
    TVEventTextView tvIKnowBtn;
    private OnDismissListener onDismissListener;


    /**
     * Both shorter constructors chain into the three-argument one, so every construction path runs
     * init exactly once.
     */
    public RPMRealPlayHelpView(Context context) {
        this(context, null);
    }

    public RPMRealPlayHelpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RPMRealPlayHelpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated with no root and then added as the only child. Because of that,
        // its root layout params are dropped and FrameLayout's default match-parent params apply.
        View view = View.inflate(context, R.layout.rpm_controller_use_help_view, null);
        lottieAnimationView = view.findViewById(R.id.lottie_animation_view);
        tvHelpTitle = view.findViewById(R.id.tv_controller_use_help_title);
        tvHelpInfo = view.findViewById(R.id.tv_controller_use_help_info);
        tvIKnowBtn = view.findViewById(R.id.tv_controller_use_help_ok);
        // Focus is requested here and again in performShow. A view that is not yet visible cannot
        // take focus, so this first request may not hold.
        tvIKnowBtn.requestFocus();
        tvIKnowBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, pressing OK does nothing, and the overlay never hides
                // itself.
                if(onDismissListener != null){
                    onDismissListener.onDismiss();
                }
            }
        });
        addView(view);
    }


    /**
     * Both flags are false until preInitParams runs.
     */
    boolean shouldShowPTZ;
    boolean shouldShowPlayBack;

    public void preInitParams(){
        shouldShowPTZ = TDLocalSandboxManage.getInstance("user_login").getBoolean("play_controller_menu_help_is_show",true);
        shouldShowPlayBack = TDLocalSandboxManage.getInstance("user_login").getBoolean("play_back_menu_help_is_show",true);
    }
    public void performShow(){
        setVisibility(VISIBLE);
        // Only one help is shown per call, and PTZ takes priority. For example, on a fresh store
        // both flags are true, so the PTZ help shows and its key is stored as false. After hide
        // and another preInitParams, only the playback flag is true, so the playback help shows
        // next.
        if(shouldShowPTZ){
            showPTZContent();
        }else if(shouldShowPlayBack){
            showPlayBackContent();
        }
        tvIKnowBtn.requestFocus();
    }

    public boolean shouldShow(){
        return shouldShowPTZ || shouldShowPlayBack;
    }

    public void hide(){
        setVisibility(GONE);
        // Only the in-memory flags are cleared here. The stored keys change only when a help's
        // content is actually shown.
        shouldShowPTZ = false;
        shouldShowPlayBack = false;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener){
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    private void showPTZContent(){
        // If the layout lacks the animation view, the method returns before storing false, so this
        // help stays pending.
        if (lottieAnimationView == null) {
            return;
        }
        lottieAnimationView.setImageAssetsFolder("lottie_images/ptz");
        lottieAnimationView.setAnimation("lottie_play_ptz_menu_use_help.json");
        lottieAnimationView.playAnimation();
        tvHelpTitle.setText(BCLStringUtils.getString(R.string.rpm_tv_controller_use_help_title1));
        tvHelpInfo.setText(BCLStringUtils.getString(R.string.rpm_tv_controller_use_help_info1));

        TDLocalSandboxManage.getInstance("user_login").put("play_controller_menu_help_is_show",false);
    }

    private void showPlayBackContent(){
        if (lottieAnimationView == null) {
            return;
        }
        lottieAnimationView.setImageAssetsFolder("lottie_images/record");
        lottieAnimationView.setAnimation("lottie_play_back_menu_use_help.json");
        lottieAnimationView.playAnimation();
        tvHelpTitle.setText(BCLStringUtils.getString(R.string.rpm_tv_controller_use_help_title2));
        tvHelpInfo.setText(BCLStringUtils.getString(R.string.rpm_tv_controller_use_help_info2));

        TDLocalSandboxManage.getInstance("user_login").put("play_back_menu_help_is_show",false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A running animation is cancelled when the view is detached, so it does not keep playing
        // after the view leaves the window.
        if (lottieAnimationView != null && lottieAnimationView.isAnimating()) {
            lottieAnimationView.cancelAnimation();
        }
    }

    public interface OnDismissListener{
        void onDismiss();
    }
}
