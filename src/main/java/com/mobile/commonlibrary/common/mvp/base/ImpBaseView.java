/*
 * What every MVP view offers its presenter: the progress dialog (show, set its text, hide).
 * BaseActivity and BaseFragment implement it; other views (a slide menu, a playback view)
 * implement or forward it themselves.
 */
package com.mobile.commonlibrary.common.mvp.base;

public interface ImpBaseView {

    /**
     * 显示进度框
     */
    void showMyProgressDialog();

    /**
     * 设置进度框的文字
     */
    void setProgressDialogContent(String content);

    /**
     * 隐藏进度框
     */
    void hiddenProgressDialog();
}
