/*
 * Centered popup that forwards the key presses on its directional pad to a delegate for PTZ
 * control. initPopupContent finds the pad and installs the key listener, and doAfterShow gives the
 * pad focus so remote-control keys reach it. Each key event goes first to the delegate, if one is
 * set, and then to the pad.
 */
package com.garsavia.ptz;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.lxj.xpopup.core.CenterPopupView;
import com.mobile.realplaymodule.R;
import com.garsavia.ptz.view.RPMDirectionalView;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RPMPTZView extends CenterPopupView {

    private static final Logger log = LoggerFactory.getLogger(RPMPTZView.class);
    private Context mContext;
    private RPMDirectionalView ptz;

    public RPMPTZView(Context context) {
        super(context);
        this.mContext = context;
    }

    private RPMPTZViewDelegate delegate;

    /**
     * This returns the popup so the call can be chained onto construction.
     */
    public RPMPTZView setDelegate(RPMPTZViewDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.rpm_ptz_view;
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        ptz.requestFocus();
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        ptz = findViewById(R.id.view_ptz);
        ptz.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The delegate receives both down and up events. With no delegate, no PTZ command
                // is sent, but the pad still highlights.
                if (delegate != null) {
                    BCLLog.e("resetDevicePosition   keyCode---:" + keyCode);
                    delegate.onControlPtz(keyCode, event);
                }
                // The pad's result decides whether the event is consumed: only D-pad key-downs
                // are.
                return ptz.onKeyDown(keyCode, event);
            }
        });

    }

    public interface RPMPTZViewDelegate {
        void onControlPtz(int keyCode, KeyEvent event);
    }

}
