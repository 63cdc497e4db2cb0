package com.mobile.commonlibrary.common.common;

import com.mobile.commonlibrary.R;

/**
 * 界面跳转动画（ARouter withTransition 的进入、退出动画）
 */
public class AnimConfig {
    //从右侧滑入
    public static final int SLIDE_IN_FROM_RIGHT = R.anim.cl_slide_in_from_right;
    //无动画
    public static final int SLIDE_NO_ANIM = R.anim.cl_slide_no_anim;
}
