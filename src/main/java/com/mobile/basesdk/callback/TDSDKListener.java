/*
 * Groups the callback interfaces through which the device SDK returns the results of asynchronous
 * requests, one nested interface per kind of request. Most pair onSuccess with onError taking an
 * int code. Some error methods also pass a message, or the storage type the request was for. A few
 * interfaces have only a success or notify method, so a failure cannot be reported through them.
 */
package com.mobile.basesdk.callback;

import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.FacePicInfo;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDChannelCaption;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.bean.TalkEncoderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备SDK的回调接口. Error codes are TDConstants.TDMessageCode values unless a device or server
 * passes its own.
 */
public interface TDSDKListener {

    /**
     * 选择国家
     */
    interface TDSelectCountryCallback {
        /**
         * isChange tells whether the selected country differs from the previous one.
         */
        void onCountrySelect(TDCountry country, boolean isChange);
    }

    /**
     * 账号token状态 (held by the easy SDK between set and release)
     */
    interface TDAliTokenStatusListener {
    }

    /**
     * mqtt用户信息变更
     */
    interface TDUserInfoChangeListener {
        /**
         * userInfo arrives as one string for the receiver to parse.
         */
        void onUserInfoChange(String userInfo);
    }

    /**
     * 实时预览连接进度
     */
    interface TDConnectProgressCallBack {
        /**
         * reLoadCount comes with every progress update, so the view can show how many reconnects
         * have been tried.
         */
        void onProgressChange(int progress, int reLoadCount);
    }

    /**
     * 开启对讲
     */
    interface TDOpenTalkCallback {
        void onSuccess();

        /**
         * errorCode is a TDMessageCode value such as 10404 when talk is already in use.
         */
        void onError(int errorCode);
    }

    /**
     * 录像文件查询; type is the storage the files come from (Enum.StorageType: 0 device, 1 cloud)
     */
    interface TDFindPlaybackFileListCallback {
        /**
         * type is 0 for device storage or 1 for cloud, matching Enum.StorageType, so one callback
         * can serve both searches.
         */
        void onSuccess(List<TDHardPlayFile> hardPlayFiles, int type);

        /**
         * The type also comes with errors, so a caller that searches both stores knows which
         * search failed.
         */
        void onError(int errorCode, int type);
    }

    /**
     * PT SDK 录像查询
     */
    interface TDGetPTSDKFileCallBack {
    }

    /**
     * 录像下载
     */
    interface TDDownloadVideoCallback {
        /**
         * Called repeatedly before exactly one of onFinished or onFailed ends the download.
         */
        void onProgress(int progress);

        void onFinished();

        void onFailed(int errorCode);
    }

    /**
     * 回放会话
     */
    interface TDGetPlayBackSessonIdCallBack {
        /**
         * The session id is a long, unlike the int codes elsewhere.
         */
        void onSuccess(long sessionId);

        void onError(int errorCode);
    }

    /**
     * 视频解密
     */
    interface TDRealPlayDecryptCallBack {
        /**
         * Only a success method exists; result carries whether the decryption worked.
         */
        void onSuccess(boolean result);
    }

    /**
     * 图片流
     */
    interface TDGetPicStreamCallBack {
        /**
         * Called once per picture the stream delivers, not once per request.
         */
        void onPicStreamCallBack(FacePicInfo picInfo);
    }

    /**
     * 3D定位
     */
    interface TDSet3DCallBack {
        /**
         * onStart comes before the outcome, so a view can show that positioning is in progress.
         */
        void onStart();

        void onSuccess();

        void onError(int errorCode);
    }

    /**
     * 云台控制; onSuccess(true) reports an exception on the device side
     */
    interface TDPTZControlCallBack {
        /**
         * The flag is true when the device reports an exception, yet the call still counts as
         * success.
         */
        void onSuccess(boolean isException);

        void onError(int errorCode);
    }

    /**
     * 有录像的日期
     */
    interface TDGetRecordDaysCallBack {
        void onSuccess(List<RecordDaysInfo> recordDaysInfos);

        void onError(int errorCode);
    }

    /**
     * 夏令时信息
     */
    interface TDGetSummerTimeInfoCallBack {
        void onSuccess(CGITimeRequestBean cgiResponseBean);

        void onError(int errorCode);
    }

    /**
     * 对讲音频编码信息
     */
    interface TDGetTalkEncoderCallBack {
        void onSuccess(List<TalkEncoderInfo> talkEncoderInfoList);

        void onError(int errorCode);
    }

    /**
     * 设备能力
     */
    interface TDGetAbilityObjectCallBack {
        /**
         * result is an int state rather than the ability object itself.
         */
        void onSuccess(int result);

        void onError(int errorCode);
    }

    /**
     * 软关机 / 唤醒
     */
    interface TDSetShutDownCallBack {
        void onSuccess(boolean result);

        void onError(int errorCode);
    }

    /**
     * 释放回放
     */
    interface TDReleasePlaybackCallBack {
        /**
         * No failure method exists, so release is reported only when it completes.
         */
        void onSuccess();
    }

    /**
     * 是否支持获取全部云台能力
     */
    interface TDGetSupportGetAllPTZAbilityCallBack {
        void onSuccess(boolean isSupport);

        /**
         * Unlike most callbacks here, errors also carry a message text.
         */
        void onError(int errorCode, String errorMsg);
    }

    /**
     * 全部云台能力
     */
    interface TDGetAllPTZAbilityCallBack {
        void onSuccess(TDPtzAbilityInfo tdPtzAbilityInfo);

        void onError(int errorCode, String errorMsg);
    }

    /**
     * 实时预览是否加密
     */
    interface TDGetRealPlayEncryptCallBack {
        void onSuccess(boolean realPlayIsEncrypt);

        void onError(int errorCode);
    }

    /**
     * 在线状态
     */
    interface TDGetOnLineStateCallBack {
        void onSuccess(int result);

        void onError(int errorCode);
    }

    /**
     * 设备信息 (json)
     */
    interface TDGetDeviceInfoCallBack {
        void onSuccess(String result);

        void onError(int errorCode);
    }

    /**
     * 云存储是否过期
     */
    interface TDGetCloudRecordInfoCallBack {
        void onSuccess(boolean isExpire);

        void onError(int errorCode);
    }

    /**
     * SD卡使能状态
     */
    interface TDSDDiskEnableCallBack {
        /**
         * Four separate ints: whether the card is enabled, whether it exists, its enable status
         * and whether it is ready.
         */
        void onSuccess(int isEnable, int exist, int enableStatus, int isReady);

        void onError(int errorCode);
    }

    /**
     * 云存储录像的真实路径
     */
    interface TDProCloudFilePathCallback {
        /**
         * Delivered as an ArrayList, a concrete type, unlike the List used elsewhere.
         */
        void onSuccess(ArrayList<String> recordProRealPaths);

        void onError(int errorCode);
    }

    /**
     * 视频遮挡
     */
    interface TDGetVideoBlockCallBack {
        void onSuccess(boolean isVideoBlock);

        void onError(int errorCode);
    }

    /**
     * 是否支持实时位置
     */
    interface TDGetSupportRealTimePosCallBack {
        void onSuccess(boolean isSupport);

        void onError(int errorCode, String errorMsg);
    }

    /**
     * SD卡信息
     */
    interface TDGetSDDiskCallBack {
        void onSuccess(DiskInfo diskInfo);

        void onError(int errorCode);
    }

    /**
     * 人形/车辆区域
     */
    interface TDGetPersonCarCallBack {
        /**
         * Two independent flags, one for person regions and one for vehicle regions.
         */
        void onSuccess(boolean personRegional, boolean carRegional);

        void onError(int errorCode);
    }

    /**
     * 通道状态
     */
    interface TDGetChannelsStatusCallback {
        /**
         * Each TDChannelStatus can be compared with SDKMacro.TDChannelStatusType, where 1 means
         * online.
         */
        void onSuccess(List<TDChannelStatus> result);

        void onError(int errorCode);
    }

    /**
     * 通道名称
     */
    interface TDGetChannelsNamesCallback {
        void onSuccess(List<TDChannelCaption> tdChannelCaptions);

        void onError(int errorCode);
    }
}
