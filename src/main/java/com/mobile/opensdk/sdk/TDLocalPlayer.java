package com.mobile.opensdk.sdk;

import android.widget.FrameLayout;

/**
 * 本地录像播放器: plays files stored on the phone inside a container view.
 */
public class TDLocalPlayer {
    private final int type;
    private FrameLayout containerViewGroup;

    public TDLocalPlayer(int type, FrameLayout containerViewGroup) {
        this.type = type;
        this.containerViewGroup = containerViewGroup;
    }

    /** Lets go of the container view. */
    public void release() {
        containerViewGroup = null;
    }
}
