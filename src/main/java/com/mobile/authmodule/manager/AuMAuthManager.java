/*
 * 鉴权管理: the permission checks and share-auth requests behind AuMAuthServiceImpl. A host that is
 * not shared (the logged-in user's own) allows everything. On a shared host (isShare, or added by
 * a share) only its shared channels are open: live view comes with the share, every other auth
 * type only when the channel's share auth grants it. The share auths the logged-in user received
 * come from the cloud through TDDataSDK and are kept in the data SDK's backup under the user's
 * login name, which the synchronous checks read (an auth not fetched yet refuses, "getting
 * permission"). The owner's share settings (default rights, sharing, batch sharing, cancelling)
 * and the permission table go to the cloud too; each answer reaches the caller's listener on the
 * main thread.
 */
package com.mobile.authmodule.manager;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.authmodule.contract.AuMAuthContract;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.business.authModule.bean.AuMAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.AuMAuthType;
import com.mobile.commonlibrary.business.authModule.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.CheckResult;
import com.mobile.commonlibrary.business.authModule.callback.AuthListListener;
import com.mobile.commonlibrary.business.authModule.callback.DefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.DeleteShareAuthLinstener;
import com.mobile.commonlibrary.business.authModule.callback.GetShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.SetDefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.ShareAuthLinstener;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataConstants;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A stateless singleton: hosts and the share-auth backup live in TDDataSDK, so every synchronous
 * check reads them afresh and any listener can be passed without shared state here.
 */
public class AuMAuthManager implements AuMAuthContract.AuMAuthModel {

    private static final String TAG = "AuMAuthManager";

    //权限类型 (AuMCheckAuthParam.setAuMAuthType)
    private static final int AUTH_TYPE_REALPLAY = 1;   //实时预览, comes with the share
    /**
     * These codes are compared as text against the comma-separated shareAuth of a row, so "2,6"
     * grants playback and PTZ.
     */
    private static final int AUTH_TYPE_PLAYBACK = 2;   //回放
    private static final int AUTH_TYPE_PTZ = 6;        //云台控制
    private static final int AUTH_TYPE_SOUND = 8;      //声音
    private static final int AUTH_TYPE_REMOTE = 9;     //远程设置(远程协助)

    /**
     * ERROR is also what callers see when an answer does not parse or lacks its content.
     */
    private static final int SUCCESS = TDDataConstants.WEB_REQUEST_RESULT_SUCCESS;
    private static final int ERROR = TDDataConstants.WEB_REQUEST_RESULT_ERROR;

    private static volatile AuMAuthManager instance;

    private AuMAuthManager() {
    }

    public static AuMAuthManager getInstance() {
        if (instance == null) {
            synchronized (AuMAuthManager.class) {
                if (instance == null) {
                    instance = new AuMAuthManager();
                }
            }
        }
        return instance;
    }

    //************************************ 权限检查 ************************************//

    public CheckResult checkAuthWithParam(AuMCheckAuthParam param, Context context) {
        // Starts allowed: an unknown host id gives null, which isShareHost treats as not shared,
        // so it returns can=true without reading any share auth.
        CheckResult result = new CheckResult();
        result.setCan(true);
        Host host = TDDataSDK.getInstance().getHostById(param.getStrHostId());
        if (!isShareHost(host)) {
            return result;
        }
        AuMShareAuth auth = findShareAuth(context, host.getStrId(), param.getiChannelNo());
        // No row for this host and channel refuses every type, live view included, with the
        // getting-permission text instead of a type-specific one.
        if (auth == null) {
            result.setCan(false);
            result.setMessage(BCLStringUtils.getString(R.string.au_get_permission_ing));
        } else if (param.getAuMAuthType() != AUTH_TYPE_REALPLAY && !isGranted(auth, param.getAuMAuthType())) {
            // Reached for a type other than live view whose code is missing from the row: type 6
            // against shareAuth "2,8" gets the PTZ refusal.
            result.setCan(false);
            result.setMessage(refusal(param.getAuMAuthType()));
        }
        BCLLog.i(TAG, "checkAuthWithParam host=" + host.getStrId() + " channel=" + param.getiChannelNo()
                + " type=" + param.getAuMAuthType() + " can=" + result.isCan());
        return result;
    }

    public boolean checkHostHaveRemotePermission(Context context, Host host) {
        if (host == null) {
            // A null host is refused here, whereas checkAuthWithParam lets an unknown host
            // through.
            return false;
        }
        if (!isShareHost(host)) {
            return true;
        }
        // Any one channel row of the host listing type 9 grants remote access to the whole host;
        // channel numbers are ignored.
        for (AuMShareAuth auth : readShareAuth(loginName(context))) {
            if (host.getStrId().equals(auth.getStrHostId()) && isGranted(auth, AUTH_TYPE_REMOTE)) {
                return true;
            }
        }
        return false;
    }

    public boolean checkChannelHaveRemotePermission(Context context, String snNo, int channelNo) {
        Host host = TDDataSDK.getInstance().getHostById(snNo);
        if (host == null) {
            return false;
        }
        if (!isShareHost(host)) {
            return true;
        }
        // Unlike the host check, the exact channel's row must list 9; no row for that channel
        // refuses.
        AuMShareAuth auth = findShareAuth(context, snNo, channelNo);
        return auth != null && isGranted(auth, AUTH_TYPE_REMOTE);
    }

    /**
     * 分享来的设备 (the same test as the device list's)
     */
    private static boolean isShareHost(Host host) {
        return host != null && (host.isShare() || AppMacro.DEFAULT_SHART_HOST_OWNER_ID.equals(host.getStrOwnerId()));
    }

    private static boolean isGranted(AuMShareAuth auth, int authType) {
        // An empty or null list grants nothing. Items are trimmed, so "2, 6" still grants 6, and a
        // code must match whole, so "12" grants neither 1 nor 2.
        if (TextUtils.isEmpty(auth.getShareAuth())) {
            return false;
        }
        for (String type : auth.getShareAuth().split(",")) {
            if (type.trim().equals(String.valueOf(authType))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Live view and unknown codes give an empty message; checkAuthWithParam never asks for live
     * view's text.
     */
    private static String refusal(int authType) {
        switch (authType) {
            case AUTH_TYPE_PLAYBACK:
                return BCLStringUtils.getString(R.string.au_no_playback_permision);
            case AUTH_TYPE_PTZ:
                return BCLStringUtils.getString(R.string.au_no_ptz_permision);
            case AUTH_TYPE_SOUND:
                return BCLStringUtils.getString(R.string.au_no_sound_permision);
            case AUTH_TYPE_REMOTE:
                return BCLStringUtils.getString(R.string.au_no_remote_permision);
            default:
                return "";
        }
    }

    //************************************ 收到的分享权限 ************************************//

    private static String loginName(Context context) {
        // The key under which the share-auth backup is stored and read by every check.
        return AppMacro.getUserName(context, LoginUtils.getUserInfo(context));
    }

    /**
     * Never returns null: an empty name, no stored JSON, or JSON that parses to null each give an
     * empty list, so callers loop without checks.
     */
    private static List<AuMShareAuth> readShareAuth(String loginName) {
        List<AuMShareAuth> auths = null;
        if (!TextUtils.isEmpty(loginName)) {
            // Read on each call, so each synchronous check parses the stored JSON again.
            String json = TDDataSDK.getInstance().getShareAuth(loginName);
            if (!TextUtils.isEmpty(json)) {
                auths = GsonUtils.fromJson(json, new TypeToken<List<AuMShareAuth>>() {
                }.getType());
            }
        }
        return auths == null ? new ArrayList<AuMShareAuth>() : auths;
    }

    private static AuMShareAuth findShareAuth(Context context, String hostId, int channelNo) {
        for (AuMShareAuth auth : readShareAuth(loginName(context))) {
            // TextUtils.equals tolerates a null host id; if the backup holds duplicate rows for a
            // pair, the first one wins.
            if (TextUtils.equals(hostId, auth.getStrHostId()) && auth.getiChannelNo() == channelNo) {
                return auth;
            }
        }
        return null;
    }

    /**
     * The share auths of one host (of all, when hostId is empty) from the cloud; they replace that
     * host's (or all) in the backup of loginName.
     */
    private void fetchShareAuth(final String loginName, final String hostId, final GetShareAuthListener listener) {
        // A null hostId is sent as the empty id and so counts as all hosts.
        TDDataSDK.getInstance().getShareChannelList(hostId == null ? "" : hostId, answer((ret, answer) -> {
            if (ret != SUCCESS) {
                BCLLog.e(TAG, "fetchShareAuth failed ret=" + ret);
                if (listener != null) {
                    listener.onGetShareAuthWithParamFailed(ret);
                }
                return;
            }
            JSONObject content = answer.optJSONObject("content");
            // A missing content object or auths array reads as "[]", so a success with no auths
            // still drops that host's rows, or for all hosts the whole backup.
            String json = content == null || content.optJSONArray("auths") == null ? "[]" : content.optJSONArray("auths").toString();
            List<AuMShareAuth> auths = GsonUtils.fromJson(json, new TypeToken<List<AuMShareAuth>>() {
            }.getType());
            List<AuMShareAuth> kept = new ArrayList<>();
            // For one host the other hosts' rows are kept and this host's replaced; for all hosts
            // nothing old is kept. Backup A1, B1, B2 fetched for B returning B3 becomes A1, B3.
            if (!TextUtils.isEmpty(hostId)) {
                for (AuMShareAuth auth : readShareAuth(loginName)) {
                    if (!hostId.equals(auth.getStrHostId())) {
                        kept.add(auth);
                    }
                }
            }
            kept.addAll(auths);
            TDDataSDK.getInstance().saveShareAuth(loginName, GsonUtils.toJson(kept));
            if (listener != null) {
                // The listener receives only the fetched rows, not the merged backup.
                listener.onGetShareAuthWithParamSuccess(auths);
            }
        }));
    }

    public void getLoginUserShareAuth(String userName) {
        // No listener, so a failed refresh of the whole backup for userName shows only in the log.
        fetchShareAuth(userName, "", null);
    }

    @Override
    public void getShareAuthWithParam(final AuMAuthParam auMAuthParam, final GetShareAuthListener getShareAuthListener) {
        // Saves under the param's user id; the synchronous checks see these rows only when that id
        // equals the login name.
        fetchShareAuth(auMAuthParam.getStrUserId(), auMAuthParam.getStrHostId(), new GetShareAuthListener() {
            @Override
            public void onGetShareAuthWithParamSuccess(List<AuMShareAuth> result) {
                List<AuMShareAuth> list = new ArrayList<>();
                for (AuMShareAuth auth : result) {
                    // An empty channel number keeps every fetched row; otherwise numbers compare
                    // as text, so "3" matches channel 3 but "03" does not.
                    if (TextUtils.isEmpty(auMAuthParam.getChannelNo())
                            || auMAuthParam.getChannelNo().equals(String.valueOf(auth.getiChannelNo()))) {
                        list.add(auth);
                    }
                }
                // getShareAuthListener is called without a null check, so callers must pass one.
                getShareAuthListener.onGetShareAuthWithParamSuccess(list);
            }

            @Override
            public void onGetShareAuthWithParamFailed(int errorCode) {
                getShareAuthListener.onGetShareAuthWithParamFailed(errorCode);
            }
        });
    }

    @Override
    public void getShareAuthWithChannelNo(final Context context, final AuMAuthParam auMAuthParam, final DefaultShareAuthListener listener) {
        fetchShareAuth(loginName(context), auMAuthParam.getStrHostId(), new GetShareAuthListener() {
            @Override
            public void onGetShareAuthWithParamSuccess(List<AuMShareAuth> result) {
                // The first row whose channel matches as text is handed over; when none matches,
                // ERROR is reported although the request succeeded.
                for (AuMShareAuth auth : result) {
                    if (String.valueOf(auth.getiChannelNo()).equals(auMAuthParam.getChannelNo())) {
                        listener.onGetDefaultShareAuthSuccess(auth);
                        return;
                    }
                }
                listener.onGetDefaultShareAuthFailed(ERROR);
            }

            @Override
            public void onGetShareAuthWithParamFailed(int errorCode) {
                listener.onGetDefaultShareAuthFailed(errorCode);
            }
        });
    }

    //************************************ 设备主人的分享设置 ************************************//

    @Override
    public void getDefaultShareAuthWithParam(String key, final DefaultShareAuthListener listener) {
        TDDataSDK.getInstance().getDefaultShareAuth(key, answer((ret, answer) -> {
            // A success without a content object is reported as ERROR; any other failure passes
            // its own ret.
            JSONObject content = ret == SUCCESS ? answer.optJSONObject("content") : null;
            if (content == null) {
                listener.onGetDefaultShareAuthFailed(ret == SUCCESS ? ERROR : ret);
                return;
            }
            listener.onGetDefaultShareAuthSuccess(GsonUtils.fromJson(content.toString(), AuMShareAuth.class));
        }));
    }

    @Override
    public void setDefaultShareAuthWithParam(AuMShareAuth auth, final SetDefaultShareAuthListener listener) {
        // Only the host id and the auth list text of auth are sent; its other fields play no part.
        TDDataSDK.getInstance().setDefaultShareAuth(auth.getStrHostId(), auth.getShareAuth(), answer((ret, answer) -> {
            if (ret == SUCCESS) {
                listener.onSetDefaultShareAuthSuccess();
            } else {
                listener.onSetDefaultShareAuthFailed(ret);
            }
        }));
    }

    @Override
    public void setShareAuthWithParam(AuMShareAuth auth, List<Channel> channels, final ShareAuthLinstener linstener) {
        // Only channel numbers go with the auth, so channels 1 and 3 become "[1,3]" and a null
        // list sends "[]".
        List<Integer> channelNos = new ArrayList<>();
        if (channels != null) {
            for (Channel channel : channels) {
                channelNos.add(channel.getiNum());
            }
        }
        TDDataSDK.getInstance().setShareAuth(GsonUtils.toJson(auth), GsonUtils.toJson(channelNos), shareAnswer(linstener));
    }

    @Override
    public void batchSetShareAuth(AuMSetShareAuthParam params, ShareAuthLinstener linstener) {
        TDDataSDK.getInstance().batchSetShareAuth(GsonUtils.toJson(params), shareAnswer(linstener));
    }

    /**
     * The single and batch share calls report through this same success and failure mapping.
     */
    private static TDDataSDKLisenter.listener shareAnswer(final ShareAuthLinstener linstener) {
        return answer((ret, answer) -> {
            if (ret == SUCCESS) {
                linstener.onShareAuthSuccess();
            } else {
                linstener.onShareAuthFailed(ret);
            }
        });
    }

    @Override
    public void deleteShareAuth(Context context, Map<String, List<String>> channelPermissionMap, String key,
                                final DeleteShareAuthLinstener deleteShareAuthLinstener) {
        // The map goes out as one JSON object whose values are the string lists as the caller
        // built them.
        TDDataSDK.getInstance().deleteShareAuth(key, GsonUtils.toJson(channelPermissionMap), answer((ret, answer) -> {
            if (ret == SUCCESS) {
                deleteShareAuthLinstener.onDeleteShareAuthSuccess();
            } else {
                deleteShareAuthLinstener.onDeleteShareAuthFailed(ret);
            }
        }));
    }

    @Override
    public void getAuthListByModule(final AuthListListener linstener) {
        TDDataSDK.getInstance().getAuthList(answer((ret, answer) -> {
            // A success without a content array is reported as ERROR.
            if (ret != SUCCESS || answer.optJSONArray("content") == null) {
                linstener.onGetAuthListFailed(ret == SUCCESS ? ERROR : ret);
                return;
            }
            ArrayList<AuMAuthType> list = GsonUtils.fromJson(answer.optJSONArray("content").toString(),
                    new TypeToken<ArrayList<AuMAuthType>>() {
                    }.getType());
            linstener.onGetAuthListSuccess(list);
        }));
    }

    //************************************ 云端应答 ************************************//

    /**
     * ret of the cloud's answer (0 success); the HTTP status, or -1, when no answer came
     */
    private interface CloudAnswer {
        /**
         * answer is null when the request failed or its text did not parse; every callback here
         * reads it only after ret equals SUCCESS.
         */
        void onAnswer(int ret, JSONObject answer);
    }

    private static TDDataSDKLisenter.listener answer(final CloudAnswer cloudAnswer) {
        return new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                JSONObject answer = null;
                try {
                    answer = new JSONObject(result);
                } catch (JSONException e) {
                    BCLLog.e(TAG, "bad answer " + result);
                }
                // A missing ret field counts as ERROR, so only an answer that states success in
                // ret reaches a success branch.
                cloudAnswer.onAnswer(answer == null ? ERROR : answer.optInt("ret", ERROR), answer);
            }

            @Override
            public void onFailed(int errorCode) {
                // The transport's code is passed on unchanged, so listeners get it in the same
                // parameter as the cloud's ret.
                cloudAnswer.onAnswer(errorCode, null);
            }
        };
    }
}
