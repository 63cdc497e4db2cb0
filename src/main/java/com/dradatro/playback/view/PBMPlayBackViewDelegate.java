/*
 * Lets a playback view fetch, label, show and hide its host's loading dialog.
 */
package com.dradatro.playback.view;

import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;

public interface PBMPlayBackViewDelegate {

    LoadingDialog getProgressDialog();

    void setDialogContent(String message);

    void hidedenDialog();

    void showProgressDialog();

}
