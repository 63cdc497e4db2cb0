package com.pellarel.videoscreen.contract;

import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.LocationPoint;

import java.util.List;

public interface VideoScreenDelegate {

    /**
     * 全屏下 选中画面改变
     * @param oldPanel
     * @param newPanel
     */
    void vs_selectedPanlChanged(VideoSufaceView oldPanel, VideoSufaceView newPanel);

    /**
     * 返回小屏
     */
    void vs_changeSmallWindowScreen();

    /**
     * 全屏下，滑动改变选中画面
     *
     * @param prge  80： 向下 90向上 -1结束
     * @param oPans  每次划动出来的画面
     * @param list  每次划动出来的画面
     */
    void vs_screenDidSlip(int prge,List<VideoSufaceView> oPans, List<VideoSufaceView> list);

    /**
     * 全屏下选中结束了
     * @param to
     * @param move_arry
     * @param ons
     */
    void vs_screenDidSelected(int to, List<VideoSufaceView> move_arry, List<VideoSufaceView> ons);

    /**
     * 鼠标移动到新画面
     * @param old  old==null 证明 从2*2需要切换到1*1
     * @param newPan
     */
    void vs_siginPanelChanged(VideoSufaceView old, VideoSufaceView newPan);

    /**
     * 点击了空白点击提示层
     */
    void vp_siginTapVideoPannel(VideoPanel panel);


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
     * 获取密码按钮
     */
    void vs_onClickDecrpytBtn(VideoSufaceView vpanel);

    /**
     * 重试按钮
     * @param panel
     */
    void vs_onClickRetryBtn(VideoSufaceView panel);

    /**
     * 取消
     *
     * @param vpanel
     */
    void vp_onClickCancelPlay(VideoSufaceView vpanel);

    /**
     * 点击了屏幕顶部回退到多画面按钮
     */
    void backToMultiScreen();

    /**
     * 使该通道相应的按钮状态可见
     * @param vpanel
     */
    void vp_onClickGoRealPlay(VideoSufaceView vpanel);

    void vp_onClickLastDay(VideoSufaceView vpanel);

    void vp_onClickNextDay(VideoSufaceView vpanel);

    /**
     * 视频列表中双击了某个通道
     */
    void vs_onDoubleTap();


    /**
     * 3D选区操作
     *
     * @param
     */
    void vs_3DSquareLocation(int index, LocationPoint position[]);

    void vp_onClickDeviceUnshield(VideoSufaceView vpanel);

    void vp_onClickPowerOn(VideoSufaceView vpanel);

    void setHostChannelCaption(VideoSufaceView vpanel,String title);


    void resetPanelToViewFront(VideoSufaceView vPanel);
}
