/*
 * Contract between the scan-to-login screen and its presenter: the presenter fetches and renders a
 * login QR code, and drives the view through scanning, cancelled, offline and logged-in states.
 */
package com.brirevio.presenter;

import android.graphics.Bitmap;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface UMScanLoginContract {

    interface View extends ImpBaseView {
        void showQrCodePicture(Bitmap bitmap);
        void showNoNetWork();
        void showScanningView();
        void onCancelAuth();
        void goToHomePage();
    }

    interface Presenter extends ImpBasePresenter {

        /**
         * 获取二维码基本信息
         */
        void getQRCode();
    }
}
