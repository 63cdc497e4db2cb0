/*
 * Defines the common contract for a device video player: live view, voice talk, sound, capture,
 * local recording, playback, download, decryption, picture streams, 3D location and PTZ. Nearly
 * all of these are abstract and left to subclasses. The concrete code manages one shared
 * RealPlayProgressInfo for the loading progress bar. initProgressInfo creates it, startRealPlay
 * starts its timer, stopRealPlayProgress stops it, and destroy releases it. Every progress helper
 * checks the field for null, so calls made before init or after destroy do nothing. Two protected
 * helpers switch the system audio route on and off, and the class also keeps a server ID and a
 * real-time position flag.
 */
package com.mobile.basesdk.businness;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.Client_PTZ_UserData;
import com.mobile.basesdk.bean.FacePicInfo;
import com.mobile.basesdk.bean.LocationConfig;
import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.basesdk.bean.TDPlaybackParam;
import com.mobile.basesdk.callback.TDExternalRenderListener;
import com.mobile.basesdk.callback.TDSDKListener;

import java.util.Calendar;

public  abstract  class TDBasePlayerInfo {
//====================播放器通用接口===================//
    //====================对讲接口===================//
    public abstract void  startVoiceTalk(boolean videostatus,TDSDKListener.TDOpenTalkCallback callback );
    //文档协议回调
    public abstract void startVoiceTalkWithoutVideo(boolean videostatus, TDSDKListener.TDOpenTalkCallback callback);
    //关闭对讲
    public abstract int stopVoiceTalkWithoutVideo();
    //NewNVD 協議用的對講
    public abstract int setVoiceTalkStatus(boolean bTalkOpen, boolean videoStatus);
    //关闭对讲
    public abstract int stopVoiceTalk();
    //获取是否在对讲
    public abstract boolean getTalkStatus();
    //====================拾音和静音接口===================//
    //静音
    public abstract int closeSound();
    //打开声音
    public abstract int openSound();
    //声音开关获取
    public abstract boolean getOpenSoundStatus();
    //智能变音
    public abstract boolean isSmartOpenSound();
    //设置默认静音
    public abstract void setPlayerDefaultMute(boolean isMute);
    //====================截屏接口===================//
    //点击截屏
    public abstract int capturePicture(String filename);
    /**
     * A separate entry point from capturePicture; both take only a target file name and return an
     * int result code.
     */
    public abstract int captureThumbPicture(String filename);
    //====================录像接口===================//
    //点击录像或打开本地录像
    public abstract int startLocalRecordWithFile(String filename);
    //点击停止录像或关闭本地录像
    public abstract int stopLocalRecord();
    //释放进度条信息
    public int destroy(){
        // destroy nulls the field after releasing it, because initProgressInfo only builds a new
        // instance when the field is null, so a later init after destroy starts fresh.
        if (progressInfo != null) {
            progressInfo.destroy();
            progressInfo = null;
        }
        // The base version always returns -1, whether or not there was progress info to release.
        return -1;
    }
    //====================网络相关接口===================//
    public abstract long  remotePlayGetRxBytesPerSec(int channelIndex);
    public abstract String  getVideoConnectIp(Context context);
    public abstract int  getStreamConnectType(Context context);
    //====================实时视频相关接口===================//
    public abstract int updateHardPlay(int[] indexs);
    //初始化播放器window
    public abstract boolean initWithFatherView(FrameLayout fatherView);
    //实时视频波特数
    public abstract long realPlayGetRxBytesPerSec();
    //设置新的父surface(之前的被remove了) 如果设置了新的surfaceview返回true, 如果当前实时视频被remove了返回false;
    public abstract  boolean setSurfaceView(SurfaceView surfaceView);
    //获取当前的渲染surface
    public abstract SurfaceView getSurface();
    //移除当前的渲染surface
    public abstract  void removeOrAddVideoSurface(boolean isRemove);
    //移除当前的渲染surface( 主动停止实时流)
    public abstract  void setRemoveSurfacce(boolean isRemove);
    //播放器窗口变化
    public abstract  void setPlayerWindowsChanged(FrameLayout fatherView);
    //设置播放器内容模式填充或者内容完全显示
    public abstract void setPlayerContentMode(int type);
    //设置实时视频或视频回放编码格式(硬解或软解)
    public abstract void setVideoDecoderType(int type);
    //设置实时视频或视频回放的取流类型(默认形视频流)
    public abstract void setVideoStream(int subStream);
    //获取当前取流类型
    public abstract int getStreamType();
    //获取当前视频编码格式(硬解或软解)  硬解又分为硬解264和265
    public abstract int getDecoderType();
    /**
     * The parameter is named bufferTime, but the method name and getBufferedFrameCount describe
     * the value as a count of buffered frames.
     */
    public abstract void setVideoBufferedFrameCount(int bufferTime);
    // 返回当前缓存帧数
    public abstract int getBufferedFrameCount();
    //使用外部渲染
    public abstract void setUseExternalRender(boolean useExternalRender, TDExternalRenderListener listener);
    //刷新或重绘界面（重新打开屏幕需要刷新）
    public abstract void refreshSufaceView();
    //刷新或重绘界面（回放或实时视频）
    public abstract void showSurfaceView(int position);
    //停止实时视频
    public int stopRealPlay(){
        // The base version does nothing and returns -1. It does not stop the progress timer, which
        // is done separately through stopRealPlayProgress.
        return -1;
    }
    //实时视频的停止获取帧(有返回码)
    public abstract int stopPlayback();
    //释放回放
    public abstract void releasePlayback();
    //设置登录fd
    public abstract void setLogonFd(int logonFd);
    //====================获取相关信息的 接口===================//
    //实时视频获取fd
    public abstract int getPlayFd();
    //返回后台回放的逻辑
    public abstract void setHaveShowLostVideo(boolean isHaveShowLostVideo);
    /**
     * Paired with the setter above; the base class keeps no field for this flag, so storage is up
     * to the subclass, as it is for the long-no-frame pair below.
     */
    public abstract boolean isHaveShowLostVideo();
    public abstract void setHaveShowLongNoFrame(boolean isNo);
    public abstract boolean isHaveShowLongNoFrame();
    //设置后台窗口变化
    public abstract  void setBackWindowsChanged(FrameLayout fatherView);
    //获取是否在实时
    public abstract  boolean getPlayStatus();
    //判断是否在录像
    public abstract  boolean getRecordStatus();

    //本地回放的代码
    // 抽象方法-------------------------------------------------
    //---------------------------------------获取 回放支持能力信息 或者信息
    //设置回放状态
    public abstract  void setPlayBackStatus(int status);
    //判断智能分析知否再播放
    public abstract int isShowPlayBackSmartLine(boolean isPlaying);

    //当前是播放视频（平台级云回放、SD卡录像回放等）
    public abstract  boolean getPlayBackStatus();

    //播放的开始时间
    public abstract  Calendar getPlayBackStartTime();

    //当前是否在进行本地回放操作
    public abstract  boolean isRealStartPlayBack();
    //获取回放接收数据的fd
    public abstract int getPicStreamFd();
    //获取下载的fd
    public  int getDownloadFd(){return  -1;}
    //对讲获取fd
    public abstract  int getTalkFd();


    //--------------------------------------------接口相关代理
    //暂停视频回放
    public abstract  int pausePlayback();
    //恢复视频回放
    public abstract  int resumePlayback();
    /**
     * Declared next to resumePlayback as a separate abstract method, so each subclass must
     * implement both.
     */
    public abstract  int resumeVideoPlayback();
    //停止视频回放
    public abstract  int stopDownloadPlayback();
    /**
     * A playback overload keyed by device ID and channel index, unlike the session-ID and
     * player-ID overload below.
     */
    public abstract  int startPlayback(String deviceId, Calendar startTime, Calendar endTime, String fileName, int channelIndex);
	//开始视频回放
	public abstract int startPlayback(Calendar startTime, Calendar endTime, String fileName, String sessionId, int ttPlayId);
	//开始视频回放
    public int startPlayback(TDPlaybackParam tdPlaybackParam){
        // The parameter-object overload is not abstract; subclasses that do not override it always
        // get -1 and start nothing.
        return -1;
    }
	//开始客户端视频回放
	public abstract  int startClientPlayback(Calendar start, Calendar end, String server, String fileId, int usemedia);
	//回放单帧
	public abstract  int playBackStep();
    //回放调节时间
    public abstract  int playBackSeek(Calendar time);
    //回放快进
    public abstract  int playBackFastForward(int speed);
    //回放快退
    public abstract  int playBackRewind(int speed);
    //---------------------------智能回放
    public abstract int isShowSmartLine(boolean isPlaying);
    //---------------------------巡航
    //设置巡航
    public abstract  int setDDNSCruise(int mode, boolean moveHome);
    //---------------------------多画面回放
    //同步多画面回放
    public abstract  int  addSyncPlaybackIntoGroup(int  playback);
    //同步多画面回放
    public abstract   int  deleteSyncPlayback(int  playback);
    //===========================客户端回放相关=========================//
    //:// 搜索回放文件列表
    public abstract void findPlaybackFileList(Calendar  starcalTime, Calendar  endTime, Calendar  changePickTimeNew, String   deviceId  , int  channelNo, int  position , PlayBackTimeZoomInfo calendarStruct, boolean  isMainVC, TDSDKListener.TDFindPlaybackFileListCallback  callback);
    /**
     * File search that takes Client_DVR_TIME bounds and a LogonHostInfo instead of Calendar
     * values, and reports through its own callback type.
     */
    public abstract void  ptSdkFindFileEx(Client_DVR_TIME dwStartTime, Client_DVR_TIME dwEndTime, String  DevId, int chn, int filetype, LogonHostInfo  logonHostInfo, TDSDKListener.TDGetPTSDKFileCallBack  callBack, int type);

    //===========================客户端下载相关=========================//

    //下载录像文件到指定路径
    public abstract  void  downloadVideo(Calendar  downloadStartTime, Calendar  downloadEndTime, String name, boolean isPick, String deviceId, String filePath, int filetype, TDSDKListener.TDDownloadVideoCallback  callback);
    /**
     * Downloads a cloud recording by record name, device ID and password, and reports through the
     * same callback type as downloadVideo.
     */
    public abstract  void  downloadCloudVideoWithFilePath(String  recodName , String  deviceId, String  password,  TDSDKListener.TDDownloadVideoCallback  callback);
    /**
     * Pause and resume of a cloud download are no-ops that return 0 by default, so callers get 0
     * from any subclass that does not override them.
     */
    public  int  pauseDownloadCloudVideo(){return  0  ;};
    public  int  resumeDownloadCloudVideo(){return  0  ;};
    //下载方面初始化时停止下载
    public abstract void  stopDownloadVideo();
    //回放视频解密
    public abstract  void  playBackVideoDecrypt(Calendar  starttime, Calendar  endtime, String password);
    /**
     * Takes the time zone as a long alongside the begin and end times, unlike
     * playBackVideoDecrypt, which takes only times and a password.
     */
    public abstract  void  playBackVideoDecryptByFile(Calendar  beginTime , Calendar  endTime, long  TimeZone, String  password  );
    //获取回放的sessionId
    public abstract  void  getPlayBackSesson( String deviceId, int  channelNumber, TDSDKListener.TDGetPlayBackSessonIdCallBack  callBack);
    //用于播放的sessionID
    public abstract String getPlayerId();
    //获取设备ID
    public abstract String getDeviceId();
    /**
     * Empty by default; the value is dropped unless a subclass overrides it.
     */
    public   void   setPlayBackReCount(int reCount){ }
    //获取实时视频是否加密
    public abstract boolean  isRealPlayEncrypt();

    //实时视频解密的接口
    public abstract boolean  videoDecrypt(String password, TDSDKListener.TDRealPlayDecryptCallBack callBack);

    //实时视频解密的接口(用于本地回放解密)
    public abstract  boolean  sdkLocalPlayVideoDecryptWithPwd(String password);

    //====================imagestream,lifeImage 相关接口===================//
    //life回调
    public abstract  void  setPicStreamCallBack(TDSDKListener.TDGetPicStreamCallBack  callBack  );

    //开始推视频
    public abstract int startPicStream ();
    //结束推视频
    public abstract int stopPicStream ();

    /**
     * Pushes one FacePicInfo into the picture stream, in the group with startPicStream and
     * stopPicStream.
     */
    public abstract  void  sendPicStreamData(FacePicInfo  picInfo);
    //-----------------debug---------------------------
    public  abstract void  setHandler( Handler  handler  );

    //静默消息发送
    public abstract  void  sendMainMessage(int what , String  data, int  value);

    //============================3D Location============================
    //3D设置位置信息
    public abstract  void  set3DLocation(int index  , LocationConfig  locationConfig, TDSDKListener.TDSet3DCallBack  callBack   );
    //设置3d点标记
    public abstract  void  sendDevice3DPoint(boolean isRecord );
    //============================Audio============================
    //启动音频
    public abstract  void audioFocus();

    /**
     * Null until initProgressInfo runs and null again after destroy. It is protected so subclasses
     * can reach it, and every helper below checks for null first.
     */
    protected RealPlayProgressInfo progressInfo = null;

    /**
     * Abstract, so whether connection progress is shown is stored and acted on by the subclass.
     */
    public abstract void setShowConnectProgress(boolean showConnectProgress);
    //连接进度回调
    public abstract void setConnectProgressListener(TDSDKListener.TDConnectProgressCallBack callBack);
    /**
     * 播放界面载入进度条监听回调
     */
    public void setUpdateLoadingProgressListener(RealPlayProgressInfo.OnUpdateProgressListener updateProgressListener ) {
        // If progress info has not been created yet, the listener is silently dropped, so call
        // initProgressInfo first.
        if (progressInfo != null) {
            progressInfo.setListener(updateProgressListener);
        }
    }

    /**
     * 实时播放界面进度条切换播放界面片段
     * @param newStage  进度条的进阶片段
     */
    public void updateNewStageInfo(RealPlayStageInfo newStage){
        // The stage is ignored when no progress info exists.
        if (progressInfo != null) {
            progressInfo.setCurrentStageInfo(newStage);
        }
    }

    /**初始化进度条信息：
     * @param  deviceId 设备deviceId
     * @param  channelNumber 通道号
     */
    public void initProgressInfo(String deviceId, int channelNumber) {
        // Only the first call creates the object. For example, initProgressInfo("A", 1) followed
        // by initProgressInfo("B", 2) keeps device A and channel 1 until destroy clears the field.
        if(progressInfo == null){
            progressInfo=new RealPlayProgressInfo();
            // Each new progress object starts at the TEST_STAGE_INFO stage before any call to
            // updateNewStageInfo.
            progressInfo.setCurrentStageInfo(RealPlayStageInfo.TEST_STAGE_INFO);
            progressInfo.setDeviceId(deviceId);
            progressInfo.setChannelNo(channelNumber);
        }
    }

    /**停止进度条更新
     */
    public void stopRealPlayProgress(){
        // Only stops the timer and keeps the object, so a later startRealPlay can start the timer
        // again on the same instance.
        if(progressInfo != null)
            progressInfo.stopTimer();
    }

    /**隐藏进度条
     */
    public void hideRealPlayProgress(){
        // Status 1 hides the bar, per the doc comment; resumeRealPlayProgress sets it back to 0 to
        // show it again.
        if(progressInfo != null)
            progressInfo.setStatus(1);
    }

    /**更新进度条, 暂停后切换播放的时候隐藏了进度条，切回播放的时候继续显示进度条
     */
    public void resumeRealPlayProgress(){
        if(progressInfo != null)
            progressInfo.setStatus(0);
    }

    /**开始播放后要及时启动进度条更新
     */
    public int startRealPlay(){
        // The timer starts only if initProgressInfo ran before, and the base method returns -1
        // either way.
        if(progressInfo != null)
            progressInfo.startTimer();
        return -1;
    }
    /**设置进度条变化速度
     */
    public void setProgressSpeed(float challengeSpeed) {
        // Passes the float speed through unchanged; it has no effect before init.
        if (progressInfo != null) {
            progressInfo.setProgressSpeed(challengeSpeed);
        }
    }

    /**
     * The callback variant of PTZ control; the overloads below return an int code directly
     * instead.
     */
    public abstract  void controlPTZCallback( int cmd , int  param, TDSDKListener.TDPTZControlCallBack  tdptzControlCallBack);
    //控制PTZ转动
    public abstract int controlPTZ(int  cmd, int  param);

    //控制PTZ转动
    public abstract int  controlPTZ(int  cmd, int  param, Client_PTZ_UserData  userData);

    //功能解耦，单独操作转动和停止
    public abstract int  controlPTZ( int cmd , int  param , int switchMode, Client_PTZ_UserData  userData);


    // 控制镜头缩放
    public abstract  int controlZoom( int  cmd , int  param);
    // 控制镜头缩放
    public abstract  int controlZoom( int  cmd , int  param, Client_PTZ_UserData userData);
    //预置点控制
    public abstract   int controlPreset(int  controlPresetFlag , int presetId, int presetKeepTime );

    //雨刷 状态控制
    public abstract   int controlWiper( int  action);

    //服务器ID
    private  String serverId;
    //设置服务器ID
    public  void setServerId(String  serverId) { this.serverId = serverId; }
    //获取服务器ID
    public  String getServerId(  ){
        // Null until setServerId is called.
        return   this.serverId;
    }

    //是否支持实时位置能力
    protected  boolean  isSupportRealTimePosAbility = false;
    /**
     * Defaults to false. There is no getter, so subclasses read the protected field directly.
     */
    public   void  setSupportRealTimePosAbility(boolean  isAbility){
        this.isSupportRealTimePosAbility = isAbility;
    }

    /**
     * The four-argument version is abstract, but the overload below that adds a channel number is
     * concrete and returns -1 unless overridden.
     */
    public abstract  int  startPlaybackByFile(Calendar  startTime , Calendar  endTime, long fid, String  fileName);

    public  int  startPlaybackByFile(Calendar  startTime , Calendar  endTime, long fid, String  fileName, int  channelNumber){
        return   -1;
    }

    /**
     * Starts HLS playback for a named file over a time range, identified by the long fid, as in
     * startPlaybackByFile.
     */
    public abstract  int  startHlsPlayWithFileName (Calendar  startTime, Calendar endTime, String name, long   fid);

    //开启音频管理
    protected void startSetAudioManager(){
        // Uses the application context from Utils.getApp(), so no Context argument is needed. The
        // null check skips all routing if the service is unavailable.
        AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // If Bluetooth A2DP audio is active, audio goes through Bluetooth SCO. Otherwise it
            // uses in-communication mode on the speakerphone. The Bluetooth branch leaves the
            // audio mode unchanged.
            if (audioManager.isBluetoothA2dpOn()) {
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(true);
            }
        }
    }

    //关闭音频管理
    protected void stopSetAudioManager(){
        // Looks up the same system audio service as startSetAudioManager, with the same null
        // guard.
        AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // SCO is torn down only if it is currently on, so this is safe to call after the
            // speakerphone branch of startSetAudioManager.
            if (audioManager.isBluetoothScoOn()) {
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
            }
            // The mode and speakerphone are always reset, whichever branch startSetAudioManager
            // took.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
    }
}
