/*
 * Declares the view, presenter and model roles of the launch screen, plus two callback types. The
 * model fetches the server system configuration from device and app details and answers through
 * GetServerSysConfigCallBack. The presenter covers SDK setup, the host list, login and area
 * configuration checks. The view exposes the outcomes: logged in, not logged in, a
 * corrupt-database dialog and third-party SDK setup.
 */
package com.mobile.main.mvp;

import com.mobile.basesdk.bean.TDCountry;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

/**
 * 启动界面的MVP契约
 */
public interface LMWelcomeContract {
    //定义View
    interface LMWelcomeView extends ImpBaseView {

        void showSqliteCorruptDialog();

        void isLogin(boolean userInfoEntity);

        void isNoLogin();

        void initThirdSDK();

    }

    //定义Presenter操作
    interface LMWelcomePresenter extends ImpBasePresenter {

        void initSDK();

        void getServerSysConfigWithResourcesType();

        void initHostList();

        void isLogin();


        void checkAreaConfigList();

        void getAreaConfigListByCode(TDCountry tdCountry, boolean b, String s);

        void saveDefaultAreaConfig(TDCountry tdCountry, boolean b, String s);

        void onResume();
    }

    interface LMWelcomeModel {

        void getServerSysConfigWithResourcesType(
                boolean isFirstAccess,
                String userId, // 用户名
                String phoneUUID,
                String phoneName,
                String phoneModel,
                String phoneSysVersion,
                String phoneAppVersion,
                int softType, // app类型
                String language, // 语言缩写
                GetServerSysConfigCallBack callback); //回调监听

    }

    /**
     * LMWelcomeModel uses onSkip for the offline and timeout cases, and onError, passing back its
     * isFirstAccess flag, for other failures.
     */
    interface GetServerSysConfigCallBack {
        void onSuccess(String response);

        void onError(boolean isHaveChildDomain);

        void onSkip();
    }

    interface GetAreaConfigListCallback {
        void onFinish();
    }

}
