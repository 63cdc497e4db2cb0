package com.pellarel.videoscreen.contract;

import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.LocationPoint;

public interface VideoPanelDelegate {

    /**
     * 点击了失败后重试按钮
     */
    void vp_onClickPlayGoOn(VideoSufaceView vpanel, int index);

    /**
     * 点击了清晰度按钮
     */
    void vp_onClickSwitchSD(VideoSufaceView vpanel);

    /**
     * 关闭清晰度列表
     * @param vpanel
     */
    void vp_onClickSwitchSDClose(VideoSufaceView vpanel);

        /**
         * 点击了获取密码按钮
         */
    void vp_onClickDecrypBtn(VideoPanel panel);

    /**
     * 点击了重试按钮
     * @param panel
     */
    void vp_onClickRetrBtn(VideoPanel panel);

    /**
     * 取消
     *
     * @param vpanel
     */
    void vp_onClickCancelPlay(VideoSufaceView vpanel);

    /**
     * 开始播放返回视频面板
     *
     * @param vpanel
     */
    void vp_onClickGoRealPlay(VideoSufaceView vpanel);

    void vp_onClickLastDay(VideoSufaceView vpanel);

    void vp_onClickNextDay(VideoSufaceView vpanel);


    /**
     * 视频控制坐拉动了
     *
     * @param boo
     */
    void vp_onScroll(boolean boo);

    /**
     * 点击了白点击提示层
     */
    void vp_siginTapVideoPannel(VideoPanel panel);

    /**
     * 点击了空白点击提示层
     */
    void vp_siginTapVideoPannelConfirmed(VideoPanel panel);

    /**
     * 在某个视频上双击了（就会全屏该通道）
     */
    void vp_onDoubleTap();

    /**
     * 3D操作
     *
     * @param
     */
    void set3DSquareLocation(int index, LocationPoint position[]);

    /**
     * 取消隐私遮蔽
     */
    void vp_onClickDeviceUnshield(VideoSufaceView vpanel);

    /**
     * 关闭 硬解码
     * @param vpanel
     * @param index
     */
    void vp_setHardCode(VideoSufaceView vpanel, int index);

    /**
     * 视频播放时开始充电
     * @param vpanel
     */
    void vp_onClickPowerOn(VideoSufaceView vpanel);

    /**
     * 打开、关闭焦距控制状态
     * @param vpanel
     */
    void vp_setOpenZoom(boolean vpanel);

    void vp_openZoom(boolean b);

    // 面板获得焦点
    void onVideoPanelFocusChange(VideoPanel panel);


    /**
     * 更新面板在子父布局View中关系
     * @param vpanel
     */
    void resetPanelToViewFront(VideoSufaceView vpanel);
}
