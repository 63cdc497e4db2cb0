/*
 * Declares the permission service that other modules reach through ARouter, since it extends
 * IProvider and is looked up by that router rather than constructed directly. Only
 * checkAuthWithParam and the two remote-permission checks answer through a return value. Every
 * other query or change hands its outcome to the listener passed in. getLoginUserShareAuth is the
 * exception: it returns nothing and takes no listener, so a caller gets no result from it
 * directly. Authorization changes come in three shapes: deletion by a map of string lists keyed by
 * string, a batch parameter object, and one AuMShareAuth with its channel list.
 */
package com.mobile.commonlibrary.business.authModule.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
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
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;
import java.util.Map;

/**
 * Implementations are resolved by ARouter at run time and callers depend only on this interface,
 * so a method added here must be added to every implementation too.
 */
public interface AuMAuthProvider extends IProvider {

    /**
     * 权限检查接口
     *
     * @param authParam 权限检查参数
     * @param context   授权请求的发起方，并传递给authManager主体
     * @return
     */
    CheckResult checkAuthWithParam(AuMCheckAuthParam authParam, Context context);

    /**
     * 通过权限参数，获取主机权限列表
     *
     * @param authParam  获取权限参数
     * @param listener   获取权限列表回调
     */
    void getShareAuthWithParam(AuMAuthParam authParam, final GetShareAuthListener listener);

    /**
     * 获取某个主机指定的授权信息
     *
     * @param context      外部传入的上下文
     * @param authParam    权限参数
     * @param authListener 获取默认授权信息回调
     */
    void getShareAuthWithChannelNo(Context context, AuMAuthParam authParam,
                                   DefaultShareAuthListener authListener);

    /**
     * 获取默认权限配置信息
     *
     * @param deviceId     设备id
     * @param authListener 获取默认授权信息回调
     */
    void getDefaultShareAuthWithParam(String deviceId, DefaultShareAuthListener authListener);

    /**
     * 获取某一设备、主账号和子账号下设置的权限(主要用来判断是否是管理员账号登录，管理员账号登录要隐藏语音权限项)
     *
     * @param hostNo
     */
    void getLoginUserShareAuth(String hostNo);

    /**
     * 根据权限参数和通道数据设置默认权限状态以及更新数据
     *
     * @param shareAuth
     * @param authListener
     */
    void setDefaultShareAuthWithParam(AuMShareAuth shareAuth, SetDefaultShareAuthListener authListener);

    /**
     * 修改单个权限或单个权限组中的权限内容
     *
     * @param context      外部传入的上下文
     * @param authParamMap 权限参数
     * @param hostId       设备id
     * @param authListener 删除权限回调
     */
    void deleteShareAuth(Context context, Map<String, List<String>> authParamMap, String hostId, DeleteShareAuthLinstener authListener);

    /**
     * 修改权限参数
     *
     * @param batchAuthParam   批量授权参数
     * @param deleteAuthLinstener 授权回调
     */
    void batchSetShareAuth(AuMSetShareAuthParam batchAuthParam, final ShareAuthLinstener deleteAuthLinstener);

    /**
     * 修改某个权限参数
     *
     * @param shareAuth        授权用户信息
     * @param channelList    要授权的通道
     * @param deleteAuthLinstener 删除权限回调
     */
    void setShareAuthWithParam(AuMShareAuth shareAuth, List<Channel> channelList, ShareAuthLinstener deleteAuthLinstener);

    /**
     * 获取权限列表
     *
     * @param authListListener
     */
    void getAuthListByModule(AuthListListener authListListener);

    /**
     *  检查主机是否具有远程权限
     * @param host
     * @return
     */
    boolean checkHostHaveRemotePermission(Context push,Host host);

    /**
     * Channel-level counterpart of checkHostHaveRemotePermission: the device is named by its id
     * string and the channel by its number instead of by a Host object, and the answer comes back
     * directly as a boolean.
     */
    boolean checkChannelHaveRemotePermission(Context push,String deviceId,int channelNo);
}
