/*
 * Starts and seeks recorded-video playback on a device player and decides whether playback is
 * allowed for a channel. It also queries the device's search abilities before listing recorded
 * files, and fetches the days that have recordings. startPlayback picks between whole-day by-file
 * playback and time-range playback, using isPlayBackByFileEnable. findPlaybackFileList zips three
 * asynchronous ability queries into one search type, then runs the file search on the main thread.
 * Files stored by putAllHardPlayFiles in the inherited allHardPlayFiles map are what
 * checkFileExistWithChannelNo scans, so that store must happen before the existence checks.
 */
package com.dradatro.playback.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.PlayBackStateBean;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.playback.contract.PlaybackContract;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Device implementation of the playback model; mChannelAuths is instance state filled by checkAuth
 * and kept between calls on the same instance.
 */
public class PBMDevicePlaybackModel extends PlaybackModel implements PlaybackContract.PlaybackModel {

    /**
     * 通道鉴权信息
     */
    private List<TDChannelAuth> mChannelAuths;

    /**
     * @param mHost            Host，不能为空
     * @param mPlayer          TDPlayer，不能为空
     * @param mChannel         Channel，不能为空
     * @param deviceId         设备id
     * @param resolution       码流
     * @param startTime        播放开始时间
     * @param endTime          播放结束时间
     * @param strFilePath      媒体文件路径（包括文件名称）
     * @param iHardPlayFiles   播放的硬盘文件下标
     */
    @Override
    public int startPlayback(Host mHost, TDPlayer mPlayer, Channel mChannel, String deviceId, int resolution, Calendar startTime, Calendar endTime, String strFilePath, int iHardPlayFiles, boolean isSeekPlayBack) {
        // The base implementation only returns 0, and its result is ignored here.
        super.startPlayback(mHost, mPlayer, mChannel, deviceId, resolution, startTime, endTime, strFilePath, iHardPlayFiles, isSeekPlayBack);
        // Both times are required because the by-file branch reads startTime and rewrites endTime;
        // a missing one returns -1 without touching the player.
        if (startTime == null || endTime == null) {
            BCLLog.e("startTime == null || endTime == null");
            return -1;
        }
        if (mChannel == null || mPlayer == null || TextUtils.isEmpty(deviceId)) {
            BCLLog.e("mChannel == null || mPlayer == null || TextUtils.isEmpty(deviceId)");
            return -1;
        }
        BCLLog.e( "PBMDevicePlaybackModel.startPlayback:" + mPlayer.getPlayerId() + "---" + mChannel.getiNum() + "---" + resolution + "----" + deviceId + "----" + isSeekPlayBack);
        BCLLog.d( "PBMDevicePlaybackModel.startPlayback:startTime" + startTime.getTimeInMillis() + "----" + endTime.getTimeInMillis());
        // The same decrypt string drives the by-file decision below and is passed to every player
        // start call in this method.
        String decrypt = TDDataSDK.getInstance().getVideoDecryptWithType(
                2,
                mChannel.getStrId()
        );
        // By-file playback always plays the whole calendar day that contains startTime and uses an
        // offset into it, instead of the requested range.
        if (isPlayBackByFileEnable(deviceId,decrypt)) {
            // A copy, so startTime is not changed; milliseconds are not reset, so startForDay
            // keeps startTime's millisecond field.
            Calendar startForDay = Calendar.getInstance();
            startForDay.setTime(startTime.getTime());
            startForDay.set(Calendar.HOUR_OF_DAY, 0);
            startForDay.set(Calendar.MINUTE, 0);
            startForDay.set(Calendar.SECOND, 0);
            // The caller's endTime object is overwritten here with midnight at the start of the
            // next day, so its passed-in value is discarded on this path.
            endTime.setTime(startTime.getTime());
            endTime.add(Calendar.DATE,1);
            endTime.set(Calendar.HOUR_OF_DAY, 0);
            endTime.set(Calendar.MINUTE, 0);
            endTime.set(Calendar.SECOND, 0);
            // Offset from the start of the day; e.g. startTime 14:30:15 gives startForDay 00:00:00
            // of the same date and seekTime 52,215,000 ms (14.5 h plus 15 s).
            long seekTime = startTime.getTimeInMillis()-startForDay.getTimeInMillis();
            // When a playback is already running and this is not a seek request, an in-place seek
            // is tried first so the stream does not have to restart.
            if(mPlayer.isRealStartPlayBack()&&!isSeekPlayBack) {
                int seekBack = mPlayer.playBackSeek(startTime);
                if (seekBack == 0) {
                    return 0;
                } else {
                    // The running playback is stopped before restarting by file, so that two
                    // sessions are not started on the same player.
                    mPlayer.stopPlayback();
                    return mPlayer.startPlaybackByFile(startForDay, endTime, seekTime,decrypt, iHardPlayFiles);
                }
            }else {
                return mPlayer.startPlaybackByFile(startForDay, endTime, seekTime,decrypt, iHardPlayFiles);
            }
        } else {
            // The time-range path keeps the caller's startTime and endTime unchanged and also
            // passes the media file path.
            return mPlayer.startPlayback(strFilePath,startTime, endTime,decrypt);
        }
    }

    /**
     * Returns true only when a device exists for deviceId and reports by-file support. A host with
     * the ALI connection type and a decrypt string longer than 8 characters is always excluded
     * first.
     */
    private boolean isPlayBackByFileEnable(String deviceId, String decrypt) {
        if(TextUtils.isEmpty(deviceId)){
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() && !TextUtils.isEmpty(decrypt) && decrypt.length() > 8) {
            return false;
        }
        // With no device object for the id, the method returns false, so startPlayback falls back
        // to time-range playback.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice != null) {
            return easyDevice.isPlayBackByFileEnable();
        }
        return false;
    }

    /**
     * @param mPlayer    TDPlayer，不能为空
     * @param targetTime 目标日期
     */
    @Override
    public int playbackSeek(TDPlayer mPlayer, Calendar targetTime) {
        // The base call has no effect; a null player returns -1 without seeking.
        super.playbackSeek(mPlayer,targetTime);
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }
        return mPlayer.playBackSeek(targetTime);
    }

    /**
     * @param mPlayer
     * @return boolean 是否是实时回放
     */
    @Override
    public boolean isRealStartPlayBack(TDPlayer mPlayer) {
        // A null player counts as not playing, which sends startPlayback's by-file branch straight
        // to a fresh start.
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return false;
        }
        return mPlayer.isRealStartPlayBack();
    }

    /**
     * @param mChannel 通道信息，不能为空
     * @param mHost    Host 设备信息，不能为空
     * @param deviceId 设备Id
     * @param isLocal  当前状态
     * @return boolean true 可以操作
     */

    @Override
    public boolean checkAuth(Channel mChannel, Host mHost, String deviceId, boolean isLocal) {
        // mHost is dereferenced without a null check, so callers must pass a host. Hosts with the
        // ALI connection type are always allowed.
        super.checkAuth(mChannel, mHost, deviceId, isLocal);
        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            return true;
        }
        // When no device is found under the plain id, a second lookup is made under the id with
        // "pm" appended.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId + "pm");
        }
        // Permissive default: with no device object there is nothing to check against, so access
        // is granted.
        if (easyDevice == null) {
            return true;
        }
        // The stored list is only replaced by a non-empty one, so an empty or null list from the
        // device leaves the previous value in mChannelAuths.
        if (easyDevice.getChannelAuths() != null && easyDevice.getChannelAuths().size() != 0) {
            mChannelAuths = easyDevice.getChannelAuths();
        }
        // For the AP sub-connection type with no list at all, a single entry for channel number 1
        // is built, with its real-play, hard-play and PTZ values set to 1.
        if (mHost.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue() && mChannelAuths == null) {
            mChannelAuths = new ArrayList<>();

            TDChannelAuth channelAuth = new TDChannelAuth();
            channelAuth.setParentId(deviceId);
            channelAuth.setiNum(1);
            channelAuth.setRmtRealplayAuth(1);
            channelAuth.setRmtHardplayAuth(1);
            channelAuth.setRmtPtzcontrolAuth(1);

            mChannelAuths.add(channelAuth);
        }

        // The first entry whose iNum equals the channel's decides the result. Its hard-play value
        // is also copied onto mChannel as a side effect, even when the answer is false.
        if (mChannelAuths != null && mChannelAuths.size() > 0) {
            for (TDChannelAuth channelAuth :
                    mChannelAuths) {

                if (channelAuth.getiNum() == mChannel.getiNum()) {
                    mChannel.setRmtHardplayAuth(channelAuth.getRmtHardplayAuth());
                    // Only the NoAuth and NotSetAuth states deny; any other value allows.
                    if (mChannel.getRmtHardplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNoAuth.getValue() ||
                            mChannel.getRmtHardplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                        return false;
                    }
                    return true;
                }
            }
            // 没有找到对应通道的鉴权信息
            return false;
        }
        // No authorization list means access is allowed.
        return true;
    }
    /**
     * @param mHost                 Host 不能为空
     * @param deviceId              设备Id
     * @param mPlayer               TDPlayer 不能为空
     * @param iNum                  通道号
     * @param mStartTime            开始时间
     * @param endTime               结束时间
     * @param currentTime           当前时间
     * @param timeZoomID            时区Id
     * @param searchCallback        查询回调
     */
    @Override
    public void findPlaybackFileList(TDEasyDevice easyDevice, Host mHost, String deviceId, TDPlayer mPlayer, int iNum, Calendar mStartTime, Calendar endTime, Calendar currentTime, String timeZoomID, int streamId, TDSDKListener.TDFindPlaybackFileListCallback searchCallback) {
        // Any missing host, player or device ends the call silently; searchCallback is never
        // invoked in those cases.
        super.findPlaybackFileList(easyDevice, mHost, deviceId, mPlayer, iNum, mStartTime, endTime, currentTime, timeZoomID, streamId,searchCallback);
        if(mHost==null){
            return;
        }
        if (mPlayer == null) {
            return;
        }
        if (easyDevice == null) {
            return;
        }
        //查询设备的检索能力
         Observable.zip(
                Observable.create((ObservableOnSubscribe<Boolean>) emitter -> easyDevice.getDayRecordEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
                    // The three ability queries run on the computation scheduler, and zip waits
                    // for exactly one value from each. Every callback path emits one value and
                    // completes, so an ability error becomes false instead of stalling the zip.
                    @Override
                    public void onSuccess(int iChannelNo) {
                        // Only an ability value of exactly 1 counts as supported; 0, -1 or any
                        // other value gives false.
                        if (iChannelNo == 1) {
                            emitter.onNext(true);
                        } else {
                            emitter.onNext(false);
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int errorCode) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                })).subscribeOn(Schedulers.computation()),
                Observable.create((ObservableOnSubscribe<Boolean>) emitter -> easyDevice.getFileDayMapUTCEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
                    @Override
                    public void onSuccess(int iChannelNo) {
                        // Same rule for the UTC file-day-map ability: only 1 means supported.
                        if (iChannelNo == 1) {
                            emitter.onNext(true);
                        } else {
                            emitter.onNext(false);
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int errorCode) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                })).subscribeOn(Schedulers.computation()),
                 Observable.create((ObservableOnSubscribe<Boolean>) emitter -> easyDevice.getPersonCarEnable(iNum, new TDSDKListener.TDGetPersonCarCallBack() {
                     @Override
                     public void onSuccess(boolean personRegional, boolean carRegional) {
                         // Person/car search is reported as supported when either region flag is
                         // true.
                         if(personRegional || carRegional){
                             emitter.onNext(true);
                             emitter.onComplete();
                         }else {
                             emitter.onNext(false);
                             emitter.onComplete();
                         }
                     }

                     @Override
                     public void onError(int errorCode) {
                         emitter.onNext(false);
                         emitter.onComplete();
                     }
                 })).subscribeOn(Schedulers.computation()), new Function3<Boolean, Boolean, Boolean, PlayBackStateBean>() {
                     @Override
                     public PlayBackStateBean apply(Boolean supportSearchDays, Boolean supportUtcFormat, Boolean aBoolean) throws Exception {
                         // Precedence: UTC beats the DDNS override, which beats the by-day
                         // ability. E.g. no by-day support on a DDNS host without UTC gives
                         // SearchByDay, while the same host with UTC gives SearchByUTCTime.
                         int iPlayBackState;
                         if (supportSearchDays) {
                             iPlayBackState = TDEnumeration.SearchType.SearchByDay.getValue();
                         } else {
                             iPlayBackState = TDEnumeration.SearchType.SearchByTime.getValue();
                         }
                         //DDNS 设备强制按天查询
                         if (mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
                             iPlayBackState = TDEnumeration.SearchType.SearchByDay.getValue();
                         }
                         if (supportUtcFormat) {
                             iPlayBackState = TDEnumeration.SearchType.SearchByUTCTime.getValue();
                         }
                         PlayBackStateBean playBackStateBean=new PlayBackStateBean();
                         playBackStateBean.setSearchType(iPlayBackState);
                         playBackStateBean.setSupportPersonCar(aBoolean);
                         return playBackStateBean;
                     }
                 }).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<PlayBackStateBean>() {
             @Override
             public void onSubscribe(Disposable d) {

             }

             @Override
             public void onNext(PlayBackStateBean playBackStateBean) {
                 if(playBackStateBean==null){
                     return;
                 }
                 // Runs on the main thread after observeOn, so the player search is started from
                 // there.
                 BCLLog.e("findPlaybackFileList:mPlayer--" + mPlayer.getPlayerId() + "---" + mStartTime.getTimeInMillis() + "---" + endTime.getTimeInMillis()+"---"+playBackStateBean.getSearchType());
                 // Time-zone information is looked up by the host's id and passed to the player
                 // along with the explicit timeZoomID.
                 PlayBackTimeZoomInfo playBackTimeZoomInfo = TimeZomeUtil.getCurrentTimeZone(Utils.getApp().getApplicationContext(), mHost.getStrId());
                 mPlayer.findPlaybackFileList(currentTime, mStartTime, endTime, timeZoomID, playBackStateBean.getSearchType(),streamId, playBackTimeZoomInfo, playBackStateBean.isSupportPersonCar(), new TDSDKListener.TDFindPlaybackFileListCallback() {
                     @Override
                     public void onSuccess(List<TDHardPlayFile> hardPlayFiles, int iHardPlayType) {
                         BCLLog.e("findPlaybackFileList:mPlayer----" + mPlayer.getPlayerId() + "----" + hardPlayFiles.size());
                         // Results and the hard-play type are forwarded unchanged to the caller's
                         // callback.
                         searchCallback.onSuccess(hardPlayFiles, iHardPlayType);
                     }

                     @Override
                     public void onError(int i, int iError) {
                         BCLLog.e("saearch errorCode=" + i);
                         // Both error values are passed on; only the first one is logged.
                         searchCallback.onError(i, iError);
                     }
                 });
             }

             // Errors from the zipped stream are not forwarded, so searchCallback receives no call
             // in that case.
             @Override
             public void onError(Throwable e) {

             }

             @Override
             public void onComplete() {

             }
         });

    }



    /**
     * 云设备日历回调
     *
     * @param easyDevice      easyDevice
     * @param currentPlayerId 当前摄像头id
     * @param iNum            channel number
     * @param streamId        码流
     * @param year            年份
     * @param month           月份
     */
    @Override
    public void getRecordDaysWithChannelNo(Host host, TDEasyDevice easyDevice, String currentPlayerId, final int iNum, final int streamId, final int year, final int month, int iCacheState, final TDSDKListener.TDGetRecordDaysCallBack callBack) {
        // The base method does nothing; a null device ends the call without invoking callBack.
        super.getRecordDaysWithChannelNo(host, easyDevice, currentPlayerId, iNum, streamId, year, month, iCacheState, callBack);
        if (easyDevice == null) {
            return;
        }
        easyDevice.getDayRecordEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int iChannelNo) {
                // Record days are only requested when the by-day ability is exactly 1. For any
                // other value callBack is never invoked, so callers get no answer for devices
                // without that ability.
                if (iChannelNo == 1) {
                    easyDevice.getRecordDaysWithChannelNo(iNum, streamId, year, month, iCacheState, new TDSDKListener.TDGetRecordDaysCallBack() {
                        @Override
                        public void onError(int errorCode) {
                            callBack.onError(errorCode);
                        }

                        @Override
                        public void onSuccess(List<RecordDaysInfo> recordDaysInfos) {
                            // The list is logged and then handed to the caller as is.
                            BCLLog.d( recordDaysInfos.toString());
                            callBack.onSuccess(recordDaysInfos);
                        }
                    });
                }
            }

            // An ability-query error is also not reported to callBack.
            @Override
            public void onError(int errorCode) {

            }
        });

    }




    @Override
    public boolean isSearchFileByDay(TDEasyDevice easyDevice) {
        if (easyDevice == null) {
            return false;
        }
        // Only devices added with the ALI or P2PPRO connection type can search by day, and only
        // when either the combined day-and-UTC flag or the by-day flag is set; all other add types
        // return false.
        if (easyDevice.getAddType() == TDEnumeration.ConnType.ALI.getValue() || easyDevice.getAddType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            return easyDevice.isSupportDayAndUtc()||easyDevice.isSupportByDay();
        }
        return false;
    }

    /**
     * @param iChannelNo       通道号
     * @param currentPlayerId  设备Id
     * @param startTime        当前时间
     * @param mBFirstPage      是否第一页
     * @param mStartTimeSearch 第一页时间
     * @return boolean true 存在 false 不存在
     */
    @Override
    public boolean checkFileExistWithChannelNo(int iChannelNo, String currentPlayerId, Calendar startTime, boolean mBFirstPage, Calendar mStartTimeSearch) {
        // Files are looked up under currentPlayerId, the key used by putAllHardPlayFiles; no
        // stored or empty list means no file exists.
        if (startTime == null) {
            BCLLog.e("startTime == null");
            return false;
        }
        List<TDHardPlayFile> hardPlayFiles = allHardPlayFiles.get(currentPlayerId);
        if (hardPlayFiles == null || hardPlayFiles.isEmpty()) {
            return false;
        } else if ( mStartTimeSearch != null && mBFirstPage) {
            if (startTime.get(Calendar.YEAR) == mStartTimeSearch.get(Calendar.YEAR)
                    && startTime.get(Calendar.MONTH) == mStartTimeSearch.get(Calendar.MONTH)
                    && startTime.get(Calendar.DAY_OF_MONTH) == mStartTimeSearch.get(Calendar.DAY_OF_MONTH)) {
                return true;
            }
            return checkFileExistWithAllHardPlayFiles(hardPlayFiles, startTime);
        } else {
            return checkFileExistWithAllHardPlayFiles(hardPlayFiles, startTime);
        }

    }





    /**
     * @param hardPlayFiles  回放文件
     * @param checkStartTime 判断的时间
     * @return boolean 返回值，是否存在，true，存在，false，不存在
     */
    private boolean checkFileExistWithAllHardPlayFiles(List<TDHardPlayFile> hardPlayFiles, Calendar checkStartTime) {
        if (hardPlayFiles == null || hardPlayFiles.isEmpty()) {
            return false;
        }
        if (checkStartTime == null) {
            return false;
        }
        long tempStartTime;
        long tempStopTime;
        long checkTime;
        for (TDHardPlayFile hardPlayFile : hardPlayFiles) {
            Calendar calendarStartTime = hardPlayFile.getCalendarStartTime();
            Calendar calendarStopTime = hardPlayFile.getCalendarStopTime();

            // Each file covers the half-open range [start, stop): with a file from 10:00:00 to
            // 10:30:00, 10:00:00 matches but 10:30:00 does not and needs the next file.
            tempStartTime = calendarStartTime.getTime().getTime();
            tempStopTime = calendarStopTime.getTime().getTime();
            checkTime = checkStartTime.getTime().getTime();

            if (checkTime >= tempStartTime && checkTime < tempStopTime) {
                return true;
            }
        }
        return false;
    }
}
