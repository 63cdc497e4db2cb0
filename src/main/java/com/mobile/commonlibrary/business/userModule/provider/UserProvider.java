/*
 * Exposes user-module actions through ARouter: platform login with a result callback, and opening
 * the verification screen.
 */
package com.mobile.commonlibrary.business.userModule.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.common.common.User;

public interface UserProvider  extends IProvider {


    /**
     * 登录pt
     * @param user
     * @param isRemeberAcount
     * @param loginListener
     */
    void loginPT(User user, boolean isRemeberAcount,LoginListener loginListener);

    /**
     * 跳转到验证界面(0-注册验证，1-找回密码验证)
     * @param account
     * @param type
     */
    void goToVertifyView(String account, String type);

    /**
     * Result callback for loginPT; each outcome carries a single message string.
     */
    public interface LoginListener {

        void onSuccess(String message);

        void onFailed(String Message);
    }
}
