/*
 * Implements the common library's AuMAuthProvider by forwarding every call, with arguments
 * unchanged, to the AuMAuthManager singleton, fetched through getInstance() inside each method. No
 * state is kept here. The permission checks return the manager's answer directly, and the
 * share-authorization reads and writes pass the caller's listener straight on. Results therefore
 * arrive wherever the manager invokes that listener. Since init does nothing, no setup call is
 * needed before the other methods.
 */
package com.mobile.authmodule.service;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.mobile.authmodule.manager.AuMAuthManager;
import com.mobile.commonlibrary.business.authModule.bean.AuMAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.CheckResult;
import com.mobile.commonlibrary.business.authModule.callback.AuthListListener;
import com.mobile.commonlibrary.business.authModule.callback.DefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.DeleteShareAuthLinstener;
import com.mobile.commonlibrary.business.authModule.callback.GetShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.SetDefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.ShareAuthLinstener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;
import java.util.Map;

@Route(path = "/authmodule/service/AuMAuthServiceImpl")
public class AuMAuthServiceImpl implements AuMAuthProvider {

    /**
     * Left empty because nothing is cached in this class. Each method reaches the manager through
     * getInstance() at call time, so skipping init changes nothing for the other calls.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public CheckResult checkAuthWithParam(AuMCheckAuthParam param, Context context) {
        return AuMAuthManager.getInstance().checkAuthWithParam(param,context);
    }

    @Override
    public boolean checkHostHaveRemotePermission(Context context, Host mConfigData) {
        // Gives a synchronous yes or no for a whole Host configuration, passed straight through.
        // The channel variant below asks the same question for one serial number and channel
        // number.
        return AuMAuthManager.getInstance().checkHostHaveRemotePermission(context, mConfigData);
    }

    @Override
    public boolean checkChannelHaveRemotePermission(Context context, String snNo, int channelNo) {
        return AuMAuthManager.getInstance().checkChannelHaveRemotePermission(context, snNo, channelNo);
    }

    @Override
    public void getShareAuthWithChannelNo(Context context, AuMAuthParam auMAuthParam, DefaultShareAuthListener linstener) {
        AuMAuthManager.getInstance().getShareAuthWithChannelNo(context,auMAuthParam,linstener);
    }

    @Override
    public void getAuthListByModule(AuthListListener linstener) {
        AuMAuthManager.getInstance().getAuthListByModule(linstener);
    }

    @Override
    public void deleteShareAuth(Context context, Map<String, List<String>> channelPermissionMap, String key, DeleteShareAuthLinstener deleteShareAuthLinstener) {
        AuMAuthManager.getInstance().deleteShareAuth(context,channelPermissionMap,key,deleteShareAuthLinstener);
    }

    @Override
    public void getDefaultShareAuthWithParam(String key,DefaultShareAuthListener listener) {
        AuMAuthManager.getInstance().getDefaultShareAuthWithParam(key,listener);
    }

    @Override
    public void setShareAuthWithParam(AuMShareAuth auth, List<Channel> channels, ShareAuthLinstener linstener) {
        // The listener is handed on untouched, so its callbacks come from the manager on whatever
        // thread the manager uses.
        AuMAuthManager.getInstance().setShareAuthWithParam(auth,channels,linstener);
    }

    @Override
    public void setDefaultShareAuthWithParam(AuMShareAuth auth, SetDefaultShareAuthListener setDefaultShareAuthListener) {
        AuMAuthManager.getInstance().setDefaultShareAuthWithParam(auth,setDefaultShareAuthListener);
    }

    /**
     * The only call with neither a listener nor a return value, so the caller gets nothing back
     * from this path.
     */
    @Override
    public void getLoginUserShareAuth(String userId) {
        AuMAuthManager.getInstance().getLoginUserShareAuth(userId);
    }

    @Override
    public void getShareAuthWithParam(AuMAuthParam auMAuthParam, GetShareAuthListener getShareAuthListener) {
        AuMAuthManager.getInstance().getShareAuthWithParam(auMAuthParam,getShareAuthListener);
    }

    @Override
    public void batchSetShareAuth(AuMSetShareAuthParam params, ShareAuthLinstener linstener) {
        // Uses the same ShareAuthLinstener type as setShareAuthWithParam, so one listener
        // implementation can serve both single and batch writes.
        AuMAuthManager.getInstance().batchSetShareAuth(params,linstener);
    }
}
