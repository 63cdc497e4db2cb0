/*
 * Declares the MVP contract for the video list's power-on flow: the view shows and hides a waiting
 * dialog and learns when a device turns on, while the presenter checks soft-shutdown state and
 * starts power-on.
 */
package com.belrotor.videolist;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface DMVideoListContract {
    interface View extends ImpBaseView {
        void showPowerOnWaitingDialog();

        void hidePowerOnWaitingDialog();

        void sendPowerOnMsg(String deviceId);

        /**
         * 开机成功
         *
         * @param deviceId 设备id
         */
        void turnOnSuccess(String deviceId);
    }

    interface Presenter extends ImpBasePresenter {
        public void turnOn(String deviceId);

        /**
         * 获取设备软关机状态
         *
         * @param deviceId 设备id
         */
        void getSoftShutDownState(String deviceId);

        /**
         * 是否需要开机
         *
         * @param deviceId 设备id
         * @return true:需要开机
         */
        boolean needTurnOn(String deviceId);
    }
}
