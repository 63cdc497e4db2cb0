/*
 * Collects ARouter route paths used to open activities in other modules without a compile-time
 * dependency on them. Each string must equal the path registered on its target activity, or
 * navigation finds no route.
 */
package com.mobile.commonlibrary.common.arouter;

/**
 *  ARouter接口
  */
public final class ARouterInterface {

    /**
     * 主页模块
     */
    public static final String HM_HOMEACTIVITY = "/homemodule/homemodule/main/HMHomeActivity";

    /**
     * 实时预览模块
     */
    public static final String RPM_REALPLAY_OTHER_MODEL = "/garsavia/RPMRealPlayActivity";

    /**
     * 回放模块
     */
    public static final String PM_ACTIVITY_PLAYBACK = "/dradatro/playback/view/PlaybackActivity";

    /**
     * A second playback route, pointing at a different playback activity from
     * PM_ACTIVITY_PLAYBACK.
     */
    public static final String PM_ACTIVITY_NEW_PLAYBACK = "/dradatro/newplayback/view/PBMNewPlaybackActivity";

    /**
     * 闪屏
     */
    public static final String LM_ACTIVITY_WELCOME = "/lunchmodule/welcome/LMWelcomeActivity";
    /**
     * userModel
     */
    public static final String UM_ACTIVITY_PROTOCOL = "/usermodel/authority/UMLoadHtmlActivity";

    /**
     * 广告H5详情界面
     */
    public static final String AD_ACTIVITY_H5 = "/admodule/webview/AdH5DetailActivity";

}
