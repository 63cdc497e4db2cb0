/*
 * Declares the model contract for share permissions in the auth module. It covers setting,
 * reading, batch-setting and deleting share authorizations, and listing the permission
 * configuration by module. Every operation returns void and reports through its own listener, so
 * callers must act in the callback and not on return.
 */
package com.mobile.authmodule.contract;

import android.content.Context;

import com.mobile.commonlibrary.business.authModule.bean.AuMAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.business.authModule.callback.AuthListListener;
import com.mobile.commonlibrary.business.authModule.callback.DefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.DeleteShareAuthLinstener;
import com.mobile.commonlibrary.business.authModule.callback.GetShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.SetDefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.ShareAuthLinstener;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;

import java.util.List;
import java.util.Map;

public class AuMAuthContract {
    /**
     * Each method takes an AuMShareAuth or a parameter bean together with its listener; an
     * implementation delivers the outcome only through that listener.
     */
    public interface AuMAuthModel{
        void setDefaultShareAuthWithParam(AuMShareAuth auth, SetDefaultShareAuthListener setDefaultShareAuthListener);
        void setShareAuthWithParam(AuMShareAuth auth, List<Channel> channels, ShareAuthLinstener linstener);
        void getShareAuthWithParam(AuMAuthParam auMAuthParam, GetShareAuthListener getShareAuthListener);
        void getDefaultShareAuthWithParam(String key,DefaultShareAuthListener listener);
        void batchSetShareAuth(AuMSetShareAuthParam params, ShareAuthLinstener linstener);
        void getShareAuthWithChannelNo(Context context, AuMAuthParam auMAuthParam, DefaultShareAuthListener listener);

        /**
         * The final modifiers on interface parameters bind nothing, so implementations may drop
         * them. Both the map of string keys to string lists and the separate key are passed as
         * given.
         */
        void deleteShareAuth(final Context context,final Map<String,List<String>> channelPermissionMap, String key, DeleteShareAuthLinstener deleteShareAuthLinstener);
        /**
         * 根据批量模块查询权限配置表
         */
        void getAuthListByModule(AuthListListener linstener);
    }
}
