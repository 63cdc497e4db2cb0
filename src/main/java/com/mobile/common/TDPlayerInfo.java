/*
 * Wraps one device channel as a player: it looks up the logged-in device through TDDeviceManage,
 * then drives live view, remote playback, picture streams, voice talk, sound, local recording and
 * pan-tilt control through BusinessController. Results come back as return codes, as caller
 * callbacks, or as Handler messages. Live view and playback share the single playFd handle, and
 * the flags isStartPlay, isPlay and isPlayBackPlay decide which family of SDK calls each operation
 * uses. Some states are set only by asynchronous SDK events: sendMainMessage marks live video as
 * playing on event 40 and playback as running on event 41, and MessageNotify delivers file search
 * results. A stream must be started before sound, talk, capture or recording can be used, and
 * destroy stops whatever is still running.
 */
package com.mobile.common;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.Client_PTZ_Command;
import com.mobile.basesdk.bean.Client_PTZ_UserData;
import com.mobile.basesdk.bean.FacePicInfo;
import com.mobile.basesdk.bean.HardPlayFile;
import com.mobile.basesdk.bean.LocationConfig;
import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.businness.TDPlayerManage;
import com.mobile.basesdk.callback.TDExternalRenderListener;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.config.TDConstants.TDDeviceLogonStatus;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.opensdk.common.TDCommon;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.audiovideo.AudioTalkStatusManager;
import com.mobile.wiget.callback.MessageCallBackController;
import com.mobile.wiget.callback.MessageCallBackController.MessageCallBackControllerListener;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Player information
 */
public class TDPlayerInfo extends TDBasePlayerInfo implements MessageCallBackControllerListener {

	/**
	 * Parent layout that hosts the created SurfaceView. It is set by initWithFatherView or
	 * setPlayerWindowsChanged, and it is also the only source of the Context used to obtain the
	 * AudioManager.
	 */
	private FrameLayout contentView;

	/**
	 * Video Decoding
	 */
	private int decoderType = 1;

	/**
	 * Message queue
	 */
	private Handler playerHandler;

	/**
	 * Playback surface
	 */
	private SurfaceView surface;

	/**
	 * Player ID
	 */
	private String playerId;
	/**
	 * Device ID
	 */
	private String deviceId;

	/**
	 * Logged in file identifier
	 */
	private int logonFd = -1;

	/**
	 * Playback fd
	 */
	private int playFd = -1;

	/**
	 * Real broadcast status
	 */
	private boolean isPlay = false;

	/**
	 * Is it being prepared
	 */
	private boolean isStartPlay = false;
	/**
	 * Do you have a progress timer here
	 */
	private boolean isShowConnectProgress;
	/**
	 * Is there remote playback
	 */
	private boolean isPlayBackPlay = false;

	/**
	 * Remote playback status. 0:default; 1:play; 2:pause
	 */
	private int playBackStatus;

	/**
	 * Should the picture be hidden when there is no video to capture
	 */
	private boolean isHaveShowLostVideo = true;

	/**
	 * Voice intercom fd
	 */
	private int talkFd = -1;

	/**
	 * Local recording
	 */
	private boolean recordStatus = false;

	/**
	 * Does this channel have a user with other channel permissions
	 */
	private boolean isHaveHigherLevelUser = false;

	/**
	 * Is there any sound at the moment
	 */
	private boolean isSoundStatus = false;

	/**
	 * Current Channel
	 */
	private int channelNo;

	/**
	 * Talk intercom flag
	 */
	private boolean blTalkIntercom = false;

	/**
	 * Log in method
	 */
	private int iConnType = -1;

	/**
	 * Talk target: NVR TDTalkToNVR = 1; front-end device TDTalkToChannel = 2
	 */
	private int TDTalkToNVR = 1;

	/**
	 * Talk type used when the talk goes to the channel itself: startTalkWithType then sends
	 * channelNo and the channel's own audio parameters. The NVR type sends channel 0 and the
	 * device's parameters.
	 */
	private int TDTalkToChannel = 2;

	/**
	 * Last talk type chosen by startTalkWithType; isSmartOpenSound reports whether it equals the
	 * NVR type. It starts as the NVR type, so it reads true before any talk has begun.
	 */
	private int TDCurrentTalkType = TDTalkToNVR;

	/**
	 * Command values sent by setDDNSCruise to start or stop a cruise. That method builds its
	 * command directly, so these values bypass the command mapping in onPTZControl.
	 */
	private static final int PTZ_CMD_CALL_CRUISE = 121;

	private static final int PTZ_CMD_STOP_CRUISE = 123;

	/**
	 * Message code of the self-repeating progress tick in ConnectHandler. startConnectTimer and
	 * stopConnectTimer remove pending ticks by this code.
	 */
	private static final int MESS_CONNECT = 1;
	private int limitMaxConnectProgress = 90;
	/**
	 * Simulated connection percentage. startConnectTimer resets it to 0 and ConnectHandler raises
	 * it, but an update is applied only while the sum stays below 100, so it tops out at 99.
	 */
	private int connectProgress = 0;
	/**
	 * Delay in milliseconds between progress ticks, so the progress callback fires about five
	 * times per second.
	 */
	private int connectRefreshTime = 200;

	/**
	 * Created lazily by startConnectTimer with the no-argument Handler constructor, so it runs on
	 * the Looper of the thread that first starts the timer. stopConnectTimer removes its pending
	 * ticks and sets it to null, which ends the loop.
	 */
	private volatile ConnectHandler connectHandler;

	/**
	 * Stream type sent with live view, picture stream and playback requests. findPlaybackFileList
	 * also uses the value 1 to set a flag bit in the channel number.
	 */
	private int streamType;

	/**
	 * SDK callback for the file search. The constructor registers this object as its listener, so
	 * search replies arrive in MessageNotify and are matched there against getHardPlayFileListFd.
	 */
	private MessageCallBackController messageCallBack = new MessageCallBackController();

	/**
	 * Data callback
	 */
	private TDSDKListener.TDConnectProgressCallBack tdConnectProgressCallBack;
	/**
	 * Stored by startTalkWithType so that later talk events handled in sendMainMessage can report
	 * success or failure to the caller.
	 */
	private TDSDKListener.TDOpenTalkCallback openTalkCallback;
	/**
	 * Replaced only after a search task has started successfully. MessageNotify returns without
	 * reporting anything while this field is null.
	 */
	private TDSDKListener.TDFindPlaybackFileListCallback findPlaybackFileListCallback;

	/**
	 * Task handle of the last 3D location request. set3DLocation stops the previous task before it
	 * starts a new one.
	 */
	private long mSet3dFd;
	/**
	 * Task handle of the pending file search. MessageNotify compares each incoming fd against it,
	 * and both findPlaybackFileList and destroy stop the old task before clearing it.
	 */
	private long getHardPlayFileListFd;
	/**
	 * When true, destroy also removes all views from contentView; set only through
	 * setRemoveSurfacce.
	 */
	private boolean isRemoveSurfacce;

	/**
	 * Handle of the picture stream, kept separately from playFd; -1 means no picture stream is
	 * open.
	 */
	private int picStreamFd = -1;

	private boolean isPicStream = false;
	/**
	 * Receives the face picture data forwarded by sendPicStreamData; destroy clears it.
	 */
	private TDSDKListener.TDGetPicStreamCallBack getPicStreamCallBack;

	/**
	 * Obtained lazily by requestAudioFocus from contentView's Context. It stays null when no
	 * content view has been set, and in that case no focus is requested.
	 */
	private AudioManager audioManager = null; 

	/**
	 * Registers this object as the listener of messageCallBack so that search replies reach
	 * MessageNotify. logonFd and all stream handles start unset; each start method refreshes
	 * logonFd from TDDeviceManage.
	 */
	public TDPlayerInfo(String playerId, String devId, int channelNo, int streamType) {
		this.playerId = playerId;
		this.deviceId = devId;
		this.channelNo = channelNo;
		this.streamType = streamType;
		messageCallBack.setOnRefreshListener(this);
	}

	/**
	 * Creates the SurfaceView only once: if a surface already exists, from an earlier call or from
	 * setSurfaceView, the layout is stored but left untouched. The new surface copies the
	 * container's id, and startRealPlay later passes that id as the window handle. The padding is
	 * 1 dp rounded, so a density of 2.75 gives (int)(2.75 + 0.5) = 3 px. Always returns true.
	 */
	@Override
	public boolean initWithFatherView(FrameLayout contentFrameLayout) {
		contentView = contentFrameLayout;
		SurfaceView mSurface = null;
		if (surface == null && contentView != null) {
			mSurface = new SurfaceView(contentView.getContext());
			mSurface.setId(contentView.getId());
			mSurface.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			surface = mSurface;
			int padding = (int) (1f * Resources.getSystem().getDisplayMetrics().density + 0.5f);
			contentView.setPadding(padding, padding, padding, padding);
			contentView.removeAllViews();
			contentView.addView(mSurface);

		}
		return true;
	}

	@Override
	public String getPlayerId() {
		return playerId;
	}

	@Override
	public int getStreamType() {
		return streamType;
	}

	@Override
	public int getDecoderType() {
		return decoderType;
	}

	@Override
	public boolean isHaveShowLostVideo() {
		return isHaveShowLostVideo;
	}

	@Override
	public void setHaveShowLostVideo(boolean haveShowLostVideo) {
		isHaveShowLostVideo = haveShowLostVideo;
	}

	@Override
	public SurfaceView getSurface() {
		return surface;
	}

	@Override
	public String getDeviceId() {
		return deviceId;
	}

	@Override
	public int getPlayFd() {
		return playFd;
	}

	@Override
	public int getPicStreamFd() {
		return picStreamFd;
	}

	@Override
	public int getTalkFd() {
		return talkFd;
	}

	/**
	 * Any value set here is overwritten by the start and decrypt methods, which read the handle
	 * from TDDeviceManage again.
	 */
	@Override
	public void setLogonFd(int logonFd) {
		this.logonFd = logonFd;
	}

	@Override
	public void setHandler(Handler handler) {
		this.playerHandler = handler;
	}

	/**
	 * Accepts the view only when TDPlayerManage reports it as usable; on refusal the current
	 * surface is kept and false is returned. The view is not added to contentView here.
	 */
	@Override
	public boolean setSurfaceView(SurfaceView newSurfaceView) {
		boolean checkCanUse = TDPlayerManage.getInstance().checkSurfaceViewCanUse(newSurfaceView);
		if (!checkCanUse) {
			BCLLog.e("!TDPlayerManage.getInstance().checkSurfaceViewCanUse(surface)");
			return false;
		}
		surface = newSurfaceView;
		return true;
	}

	@Override
	public void setVideoStream(int videoStream) {
		streamType = videoStream;
	}

	@Override
	public void setPlayBackStatus(int playBackStatus) {
		this.playBackStatus = playBackStatus;
	}

	/**
	 * Re-reads the login handle on every call, so a device that logged in again after construction
	 * is picked up. The checks run in this order: device known, logged in, not in playback, not
	 * already starting. Success only means the stream was opened. isPlay stays false until the
	 * first-frame event reaches sendMainMessage, so sound, talk, capture and PTZ calls that need
	 * isPlay fail until then.
	 */
	@Override
	public int startRealPlay() {
		TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
		if (baseInfo == null) {
			BCLLog.e("baseInfo == null");
			return TDMessageCode.TD_DEFAULT_ERROR.getValue();
		} else {
			logonFd = baseInfo.getLogonFd();
		}

		if (logonFd == -1) {
			BCLLog.e("LogonFd== -1 The device is not logged in");
			return TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue();
		}

		if (isPlayBackPlay) {
			BCLLog.e("Currently playing remote playback");
			return TDMessageCode.TD_SDK_DEVICE_PLAYBACK_ISPLAY.getValue();
		}

		if (isStartPlay) {
			BCLLog.e("isStartPlay");
			return TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAY.getValue();
		}
		super.startRealPlay();
		RealPlayInfo playinfo = new RealPlayInfo();
		playinfo.factory_index = decoderType;
		playinfo.m_iDecode_type = decoderType;
		playinfo.m_iStream_type = streamType;
		// Without a surface the window handle is 0; otherwise it is the surface's view id, which
		// initWithFatherView copied from the container.
		if (surface == null) {
			playinfo.m_lHwnd = 0;
		} else {
			playinfo.m_lHwnd = surface.getId();
		}
		playinfo.m_iChannel = channelNo;
		playinfo.m_count = 0;
		playinfo.show_last_frame = 1;
		int result = BusinessController.getInstance().sdkRealplayStart(logonFd, playinfo, surface);
		// Any result other than -1 is taken as the play handle. isStartPlay then blocks a second
		// start until stopRealPlay succeeds.
		if (result != -1) {
			playFd = result;
			isStartPlay = true;
		} else {
			return -1;
		}
		return 0;
	}

	@Override
	public int stopRealPlay() {
		super.stopRealPlay();
		if (isPlayBackPlay) {
			BCLLog.e("isPlayBackPlay");
			return TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
		}
		if (!isStartPlay) {
			BCLLog.e("!isStartPlay");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}

		closeSound();
		if (getTalkFd() != -1) {
			stopVoiceTalk();
		}
		int result = BusinessController.getInstance().sdkRealplayStop(playFd);
		if (result >= 0) {
			isPlay = false;
			isStartPlay = false;
			playFd = -1;
		} else {
			return -1;
		}
		return result;
	}

	/**
	 * Requests lasting music-stream focus after sound has been opened. A refused request is only
	 * logged and does not undo the opened sound.
	 */
	private void requestAudioFocus(){
		if(audioManager == null) {
			if(this.contentView != null){
				audioManager = (AudioManager) contentView.getContext().getSystemService(Context.AUDIO_SERVICE);
			}
		}
		if(audioManager != null) {
			int result = audioManager.requestAudioFocus(mAudioFocusChangeListener,
					AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
			if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				BCLLog.i("TAG", "request audio focus fail. " + result);
			}
		}
	}

	@Override
	public int openSound() {
		int operation = -1;
		if (!(playFd >= 0)) {
			BCLLog.e("playFd < 0");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}
		if (isSoundStatus) {
			BCLLog.e("isSoundStatus !");
			return TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue();
		}
		if (isPlayBackPlay) {
			BusinessController.getInstance().sdkRealplayCloseSound(playFd);
			operation = BusinessController.getInstance().sdkHardplayControl(playFd, 7, null, 0, null);
		}
		if (isPlay) {
			operation = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
		}
		if (operation != 0) {
			return operation;
		} else {
			isSoundStatus = true;
			requestAudioFocus();
			return 0;
		}
	}

	@Override
	public int closeSound() {
		if (!(playFd >= 0)) {
			return -1;
		}
		if (!isSoundStatus) {
			BCLLog.e("!isSoundStatus");
			return TDMessageCode.TD_SDK_DEVICE_NOT_OPEN_SOUND.getValue();
		}

		int operation = -1;
		if (isPlayBackPlay) {
			operation = BusinessController.getInstance().sdkHardplayControl(playFd, 8, null, 0, null);
		}
		if (isPlay) {
			operation = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
		}
		if (operation == 0) {
			isSoundStatus = false;
			return 0;
		} else {
			return operation;
		}
	}

	@Override
	public void startVoiceTalk(boolean needSetChannel, TDSDKListener.TDOpenTalkCallback talkCallback) {
		int errorCode = 0;
		if (talkCallback == null) {
			BCLLog.e("talkCallback == null");
			errorCode = TDMessageCode.TD_DEFAULT_ERROR.getValue();
		}

		TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
		if (baseInfo == null) {
			BCLLog.e("baseInfo == null");
			errorCode = TDMessageCode.TD_DEFAULT_ERROR.getValue();
		} else {
			logonFd = baseInfo.getLogonFd();
		}
		if (logonFd == -1) {
			BCLLog.e("_logonFd == -1");
			errorCode = TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue();
		}
		if (!isPlay) {
			BCLLog.e("!isPlay");
			errorCode = TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}
		if (playFd == -1) {
			BCLLog.e("_playFd == -1");
			errorCode = TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}
		if (getTalkFd() != -1) {
			BCLLog.e("isTalk");
			errorCode = TDMessageCode.TD_SDK_DEVICE_ALREADY_TALK.getValue();
		}

		boolean existDeviceHasTalk = TDPlayerManage.getInstance().checkExistDeviceHasTalk();
		if (existDeviceHasTalk) {
			errorCode = TDMessageCode.TD_SDK_DEVICE_OTHERDEVICE_TALK.getValue();
		}

		if (errorCode != 0) {
			if (talkCallback != null) {
				talkCallback.onError(errorCode);
			}
			return;
		}

		// Set when the DDNS camera branch has already started the talk, so the fallback block
		// below does not start it a second time.
		boolean flag = false;
		// Network video servers choose the target from needSetChannel: channel talk needs the
		// channel's front-talk permission, and NVR talk needs the device's talk permission. When
		// getTDChannelAuth returns null, no talk is started and the callback is not called.
		if (baseInfo.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
			if (needSetChannel) {
				if (getTDChannelAuth() != null) {
					if (getTDChannelAuth().getRmtFrontTalkAuth() == TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue()) {
						errorCode = TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue();
					} else {
						if (getTDChannelAuth().getRmtFrontTalkAuth() == TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {
							errorCode = TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue();
						} else {
							startTalkWithType(TDTalkToChannel, baseInfo, talkCallback);
						}
					}
				}
			} else {
				if (!baseInfo.getDeviceAuth().isTalkEnable()) {
					errorCode = TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue();
				} else {
					startTalkWithType(TDTalkToNVR, baseInfo, talkCallback);
				}
			}
		} else if (baseInfo.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
			if (baseInfo.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() ||
					baseInfo.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
				startTalkWithType(TDTalkToNVR, baseInfo, talkCallback);
				flag = true;
			}
		} else if (baseInfo.getiAddType() == TDEnumeration.ConnType.P2P.getValue()) {
			if (!baseInfo.getDeviceAuth().isTalkEnable() && baseInfo.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()) {
				errorCode = TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue();
			}
		}

		if (errorCode != 0) {
			if (talkCallback != null) {
				talkCallback.onError(errorCode);
			}
			return;
		}

		// Chooses the target by device type. A smart IP camera (getSmartIpcType 1) or a smart
		// camera uses the NVR target only when added by DDNS, and the channel target otherwise.
		// Every other IP camera uses the channel target. Other device types start nothing.
		if (!flag) {
			if (baseInfo.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
				if (baseInfo.getSmartIpcType() == 1) {
					if (baseInfo.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
						startTalkWithType(TDTalkToNVR, baseInfo, talkCallback);
					} else {
						startTalkWithType(TDTalkToChannel, baseInfo, talkCallback);
					}
				} else {
					startTalkWithType(TDTalkToChannel, baseInfo, talkCallback);
				}
			} else if (baseInfo.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
				if (baseInfo.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
					startTalkWithType(TDTalkToNVR, baseInfo, talkCallback);
				} else {
					startTalkWithType(TDTalkToChannel, baseInfo, talkCallback);
				}
			}
		}
	}

	@Override
	public void startVoiceTalkWithoutVideo(boolean needSetChannel, TDSDKListener.TDOpenTalkCallback talkCallback) {
		throw new RuntimeException("The device does not support this method");
	}

	/**
	 * Stops any talk that is still open, records the talk type, builds TalkInfo and asks the SDK
	 * to start. Channel talk uses the audio parameters of the matching TDChannelAuth entry, or the
	 * device's when none matches; NVR talk always uses the device's and sends channel 0. Zero
	 * audio values fall back to 16 bits, 1 channel and 8000 samples per second. The SDK receives
	 * channelNum - 1, so channel 3 is sent as 2 and the NVR target as -1.
	 */
	private void startTalkWithType(int talkType, TDDeviceBaseInfo baseInfo, TDSDKListener.TDOpenTalkCallback talkCallback) {
		if (getTalkFd() != -1) {
			stopVoiceTalk();
			talkFd = -1;
		}
		TDCurrentTalkType = talkType;
		TalkInfo talkinfo = null;
		int channelNum = 0;
		List<TDChannelAuth> channelAuthList = null;
		TDChannelAuth channelAuth = null;
		if (talkType == TDTalkToChannel) {
			channelNum = channelNo;
			channelAuthList = baseInfo.getChannelAuthList();
			if (channelAuthList != null) {
				// The loop has no break, so when channel numbers are duplicated the last matching
				// entry wins.
				for (TDChannelAuth cAuth : channelAuthList) {
					int num = cAuth.getiNum();
					if (num == channelNum) {
						channelAuth = cAuth;
					}
				}
			}
		} else {
			channelNum = 0;
		}
		this.openTalkCallback = talkCallback;
		talkinfo = new TalkInfo();
		talkinfo.factory_index = 1;
		talkinfo.m_blCapture = 1;
		talkinfo.m_blPlay = 1;
		if (baseInfo.getDeviceAuth().isOneHoleEnable()) {
			talkinfo.one_hole_enable = 1;
		} else {
			talkinfo.one_hole_enable = 0;
		}
		if (talkType == TDTalkToChannel) {//sendchannel
			if (null == channelAuth) {
				talkinfo.bit_per_sample = baseInfo.getBit_per_sample() == 0 ? 16 : baseInfo.getBit_per_sample();
				talkinfo.channels = baseInfo.getChannelAudioSample() == 0 ? 1 : baseInfo.getChannelAudioSample();
				talkinfo.samples_per_sec = baseInfo.getSamples_per_sec() == 0 ? 8000 : baseInfo.getSamples_per_sec();
				channelNum = channelNo;
			} else {
				channelNum = channelAuth.getiNum();
				talkinfo.bit_per_sample = channelAuth.getBit_per_sample() == 0 ? 16 : channelAuth.getBit_per_sample();
				talkinfo.channels = channelAuth.getChannelAudioSample() == 0 ? 1 : channelAuth.getChannelAudioSample();
				talkinfo.samples_per_sec = channelAuth.getSamples_per_sec() == 0 ? 8000 : channelAuth.getSamples_per_sec();
			}
		} else {
			talkinfo.bit_per_sample = baseInfo.getBit_per_sample() == 0 ? 16 : baseInfo.getBit_per_sample();
			talkinfo.channels = baseInfo.getChannelAudioSample() == 0 ? 1 : baseInfo.getChannelAudioSample();
			talkinfo.samples_per_sec = baseInfo.getSamples_per_sec() == 0 ? 8000 : baseInfo.getSamples_per_sec();
		}
		// The global talk flag and the audio setup are applied before the SDK call, and both are
		// rolled back if the call returns -1. Any other result is stored as talkFd. Success itself
		// is reported later, when event 17 reaches sendMainMessage.
		AudioTalkStatusManager.getInstance().setTalkStatus(true);
		startSetAudioManager();
		int result = BusinessController.getInstance().sdkStartTalkByType(logonFd, channelNum - 1, talkinfo, 0, null);
		int errorCode = 0;
		if (result == -1) {
			errorCode = TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue();
		}
		talkFd = result;
		if (errorCode != 0) {
			AudioTalkStatusManager.getInstance().setTalkStatus(false);
			stopSetAudioManager();
			talkCallback.onError(errorCode);
		}
	}

	@Override
	public int setVoiceTalkStatus(boolean sendPV, boolean speaker) {
		if (playFd == -1) {
			BCLLog.e("!isPlay");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}

		if (getTalkFd() == -1) {
			BCLLog.e("!isTalk");
			return TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue();
		}

		return BusinessController.getInstance().sdkTalkControl(talkFd, sendPV ? 1 : 0, speaker ? 1 : 0);
	}

	/**
	 * Get the current channel permissions
	 */
	private TDChannelAuth getTDChannelAuth() {
		// Looks the device up again on each call. Returns the first entry whose number equals
		// channelNo, or null when the list is missing, empty or has no match.
		TDDeviceBaseInfo deviceInfoByDeviceId = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
		List<TDChannelAuth> channelAuthList = deviceInfoByDeviceId.getChannelAuthList();
		if (channelAuthList == null || channelAuthList.size() == 0) {
			return null;
		}
		for (TDChannelAuth tdChannelAuth : channelAuthList) {
			if (tdChannelAuth.getiNum() == channelNo) {
				return tdChannelAuth;
			}
		}
		return null;
	}

	@Override
	public int stopVoiceTalk() {
		AudioTalkStatusManager.getInstance().setTalkStatus(false);
		if (!isPlay && getTalkFd() == -1) {
			BCLLog.e("!isPlay");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}

		if (getTalkFd() == -1) {
			BCLLog.e("!isTalk");
			return TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue();
		}
		stopSetAudioManager();
		BusinessController.getInstance().sdkStopTalk(talkFd);
		talkFd = -1;
		return 0;
	}

	@Override
	public int stopVoiceTalkWithoutVideo() {
		throw new RuntimeException("The device does not support this method");
	}

	@Override
	public int capturePicture(String path) {
		if ("".equals(path)) {
			return -1;
		}
		if (decoderType == 0) {
			return TDMessageCode.TD_VIDEO_HW_DECODER_CAPTURE_PICTURE.getValue();
		}
		if (playFd == -1) {
			BCLLog.e("playFd == -1");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}
		int value = -1;
		if (isPlay) {
			value = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, path);
		}
		if (isPlayBackPlay) {
			value = BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, path);
		}
		return value;
	}

	@Override
	public int captureThumbPicture(String path) {
		if (TextUtils.isEmpty(path)) {
			return -1;
		}
		if (decoderType == 0) {
			return TDMessageCode.TD_VIDEO_HW_DECODER_CAPTURE_PICTURE.getValue();
		}
		if (playFd == -1) {
			BCLLog.e("playFd == -1");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}
		int value = -1;
		if (isPlay) {
			value = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 6, path);
		}
		if (isPlayBackPlay) {
			value = BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, path);
		}
		return value;
	}

	@Override
	public void findPlaybackFileList(Calendar curDateTime, Calendar startDateTime, Calendar stopDateTime, String timeZone, int type, int alarmType, PlayBackTimeZoomInfo playBackTimeZoomInfo, boolean isDvr, TDSDKListener.TDFindPlaybackFileListCallback findPlaybackFileListCallback) {
		if (startDateTime == null || stopDateTime == null || findPlaybackFileListCallback == null) {
			BCLLog.e("startTime == null || endTime == null || findPlaybackFileListCallback == null");
			return;
		}
		if (logonFd == -1) {
			BCLLog.e("logonFd == -1");
			return;
		}
		int channelNo = this.channelNo;
		// & binds tighter than |, so this computes (channelNo & 0xFFFF) | 0x10000. It keeps the
		// low 16 bits and sets bit 16: channel 3 becomes 0x10003, which is 65539.
		if (streamType == 1) {
			channelNo = channelNo & 0xFFFF | 0x10000;
		}
		Client_DVR_TIME dtStart = new Client_DVR_TIME();
		Client_DVR_TIME dtStop = new Client_DVR_TIME();  
		// Splits both instants into fields in the given zone, or in the default zone when none is
		// given. Calendar months are 0-based, hence the +1, so a March date gives month 3.
		Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(timeZone)) {
			calendar.setTimeZone(TimeZone.getTimeZone(timeZone));
		}
		calendar.setTimeInMillis(startDateTime.getTimeInMillis());
		dtStart.day = calendar.get(Calendar.DATE);
		dtStart.month = calendar.get(Calendar.MONTH) + 1;
		dtStart.year = calendar.get(Calendar.YEAR);
		dtStart.hour = calendar.get(Calendar.HOUR_OF_DAY);
		dtStart.minute = calendar.get(Calendar.MINUTE);
		dtStart.second = calendar.get(Calendar.SECOND);
		calendar.setTimeInMillis(stopDateTime.getTimeInMillis());
		dtStop.day = calendar.get(Calendar.DATE);
		dtStop.month = calendar.get(Calendar.MONTH) + 1;
		dtStop.year = calendar.get(Calendar.YEAR);
		dtStop.hour = calendar.get(Calendar.HOUR_OF_DAY);
		dtStop.minute = calendar.get(Calendar.MINUTE);
		dtStop.second = calendar.get(Calendar.SECOND);
		// Only one search runs at a time. The previous task is stopped first so that its late
		// reply cannot match the new handle.
		if (getHardPlayFileListFd != -1) {
			BusinessController.getInstance().stopTaskEx(getHardPlayFileListFd);
			getHardPlayFileListFd = -1;
		}
		getHardPlayFileListFd = BusinessController.getInstance().sdkFindFile(logonFd, channelNo, 0, null, dtStart, dtStop, messageCallBack);
		if (getHardPlayFileListFd == -1) {
			return;
		}
		// The callback is stored only after startTask returns 0.
		long ret = BusinessController.getInstance().startTask(getHardPlayFileListFd);
		if (ret != 0) {
			BCLLog.e("startTask ! 0");
			return;
		}
		this.findPlaybackFileListCallback = findPlaybackFileListCallback;
	}

	@Override
	public void setShowConnectProgress(boolean isShowConnectProgress) {
		this.isShowConnectProgress = isShowConnectProgress;
	}

	/**
	 * Connection progress bar
	 *
	 * @param tdConnectProgressCallBack
	 */
	@Override
	public void setConnectProgressListener(TDSDKListener.TDConnectProgressCallBack tdConnectProgressCallBack) {
		this.tdConnectProgressCallBack = tdConnectProgressCallBack;
	}

	@Override
	public void set3DLocation(int channel, LocationConfig locationConfig, TDSDKListener.TDSet3DCallBack callBack) {
		if (logonFd == -1) {
			BCLLog.e("logonFd == -1");
			return;
		}
		if (mSet3dFd != -1) {
			BusinessController.getInstance().stopTaskEx(mSet3dFd);
			mSet3dFd = -1;
		}

		final TDSDKListener.TDSet3DCallBack tdSet3DCallBack = callBack;
		if (tdSet3DCallBack == null) {
			return;
		}
		MessageCallBackController messageCallBackController = new MessageCallBackController(new MessageCallBackControllerListener() {

			@Override
			public void MessageNotify(long fd, String buf, int type, int len) {

				tdSet3DCallBack.onStart();
				if ( buf == null || buf.equals("")) {
					int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
					tdSet3DCallBack.onError(lastErrorCode);
					BCLLog.e("buf == null || buf.equals('')");
					return;
				}

				try {
					JSONObject jsonObject = new JSONObject(buf);
					if (jsonObject.has("ret")) {
						int result = jsonObject.getInt("ret");
						if (result == 0) {
							tdSet3DCallBack.onSuccess();
						} else if (result == -1) {
							int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
							tdSet3DCallBack.onError(lastErrorCode);
						} else if (result == -2) {
							tdSet3DCallBack.onError(-1);
						} else {

							int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
							tdSet3DCallBack.onError(lastErrorCode);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		mSet3dFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, channel, 71, locationConfig, messageCallBackController);
		if (mSet3dFd == -1) {
			return;
		}

		long ret = BusinessController.getInstance().startTask(mSet3dFd);
		if (ret != 0) {
			BCLLog.e("startTask ! 0");
		}
	}

	/**
	 * Converts each JSON item to a HardPlayFile. Start and end times arrive as "date time" text
	 * and are split on the space into date and time parts. Items with result_simple 0 are kept
	 * only when size is at least 50 KB (51200 bytes); other items are kept at any size. size is
	 * read for every item, so a missing size throws. Any exception stops parsing, keeps the items
	 * parsed so far, and still sorts them.
	 */
	private List<HardPlayFile> parseJsonToHardPlayFileList(JSONArray array) {
		List<HardPlayFile> hardPlayFileList = new ArrayList<HardPlayFile>();
		try {
			for (int i = 0; i < array.length(); i++) {
				HardPlayFile hardPlayFile = new HardPlayFile();
				JSONObject item = array.optJSONObject(i);
				hardPlayFile.setM_iSize(item.getInt("size"));
				int m_iSimple = item.optInt("result_simple");
				if (m_iSimple == 0) {

					// Without a simple result, files smaller than 50 KB are skipped
					if (hardPlayFile.getM_iSize() >= 50 * 1024) {

						hardPlayFile.setM_strfilename(item.getString("filename"));
						hardPlayFile.setM_iType(item.getInt("filetype"));
						hardPlayFile.setM_iChannel(item.getInt("ch"));

						String starttime = item.getString("starttime").toString();

						String tStartDate[] = starttime.split("\\ ");
						hardPlayFile.setM_strStartDate(tStartDate[0]);
						hardPlayFile.setM_strStartTime(tStartDate[1]);

						String StopTime = item.getString("endtime").toString();

						String tStopDate[] = StopTime.split("\\ ");
						hardPlayFile.setM_strStopDate(tStopDate[0]);
						hardPlayFile.setM_strStopTime(tStopDate[1]);

						hardPlayFileList.add(hardPlayFile);
					}

				} else {
					hardPlayFile.setM_strfilename(item.getString("filename"));
					hardPlayFile.setM_iType(item.getInt("filetype"));
					hardPlayFile.setM_iChannel(item.getInt("ch"));

					String starttime = item.getString("starttime").toString();

					String tStartDate[] = starttime.split("\\ ");
					hardPlayFile.setM_strStartDate(tStartDate[0]);
					hardPlayFile.setM_strStartTime(tStartDate[1]);

					String StopTime = item.getString("endtime").toString();

					String tStopDate[] = StopTime.split("\\ ");
					hardPlayFile.setM_strStopDate(tStopDate[0]);
					hardPlayFile.setM_strStopTime(tStopDate[1]);

					hardPlayFileList.add(hardPlayFile);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Newest start time first
		Collections.sort(hardPlayFileList, new Comparator<HardPlayFile>() {
			@Override
			public int compare(HardPlayFile a1, HardPlayFile a2) {
				// Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form. A malformed time throws
				// from the sort, outside the try, and reaches the catch in MessageNotify, which
				// reports the find-failed code.
				Timestamp t1 = Timestamp.valueOf(a1.m_strStartDate + " " + a1.m_strStartTime);
				Timestamp t2 = Timestamp.valueOf(a2.m_strStartDate + " " + a2.m_strStartTime);
				return t2.compareTo(t1);
			}
		});
		return hardPlayFileList;
	}

	@Override
	public int startPlayback(String playDate, Calendar startDateTime, Calendar stopDateTime, String timeZone, int IOffsetDate) {
		if (surface == null) {
			BCLLog.e("surface == null");
			return -1;
		}
		if (isPlayBackPlay) {
			BCLLog.e("isPlayBackPlay");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
		}
		if (isStartPlay) {
			BCLLog.e("isStartPlay");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
		}
		if (startDateTime == null) {
			BCLLog.e("TAG", "startTime == null");
			return TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
		}

		if (stopDateTime == null) {
			BCLLog.e("TAG", "endTime == null");
			return TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
		}

		HardPlayInfo pPlayInfo = new HardPlayInfo();
		pPlayInfo.filename = "";
		pPlayInfo.m_iChannel = channelNo;
		TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
		if (baseInfo == null) {
			BCLLog.e("baseInfo == null");
			return TDMessageCode.TD_DEFAULT_ERROR.getValue();
		}
		// DDNS devices always use factory index and decoder 1; all other devices use decoderType.
		if (baseInfo.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
			pPlayInfo.factory_index = 1;
			pPlayInfo.m_iDecodeType = 1;
		} else {
			pPlayInfo.factory_index = decoderType;
			pPlayInfo.m_iDecodeType = decoderType;
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (!TextUtils.isEmpty(timeZone)) {
			format.setTimeZone(TimeZone.getTimeZone(timeZone));
		}
		String sTime = format.format(startDateTime.getTime());
		String eTime = format.format(stopDateTime.getTime());

		Client_DVR_TIME dtStart = new Client_DVR_TIME(sTime);
		Client_DVR_TIME dtStop = new Client_DVR_TIME(eTime);
		pPlayInfo.m_iStarttime = dtStart;
		pPlayInfo.m_iStoptime = dtStop;
		pPlayInfo.m_iType = 1;
		pPlayInfo.m_iAlarmType = 0;
		pPlayInfo.m_iVideoQuality = 0;
		pPlayInfo.m_iRetransmit = 0;
		pPlayInfo.m_iStreamType = streamType;
		if (baseInfo.getDeviceAuth().isOneHoleEnable()) {
			pPlayInfo.one_hole_enable = 1;
		} else {
			pPlayInfo.one_hole_enable = 0;
		}
		pPlayInfo.no_skip_i_frame = 0;
		pPlayInfo.deviceId = deviceId;

		// Passes 1 when the channel's playback one-hole permission is 1, and 0 otherwise,
		// including when no channel entry is found.
		int authValue = 0;
		TDChannelAuth tdChannelAuth = getTDChannelAuth();
		if (tdChannelAuth != null) {
			if (tdChannelAuth.getPlaybackOneHoleAuth() == 1) {
				authValue = 1;
			}
		}

		int hardPlayResult = BusinessController.getInstance().sdkHardplayStartEx2(logonFd, 0, authValue, pPlayInfo, surface);

		// On success playFd holds the playback handle. playBackStatus stays 0 until the playback
		// first-frame event sets it to 1, so pausePlayback refuses before that event arrives.
		if (hardPlayResult >= 0) {
			isPlayBackPlay = true;
			playFd = hardPlayResult;
			if (isShowConnectProgress) {
				startConnectTimer();
			}
		} else {
			isPlayBackPlay = false;
			return -1;
		}

		return 0;
	}

	/**
	 * Resets progress to 0 and removes any queued tick before posting a new one, so a restart
	 * never runs two loops at once.
	 */
	private void startConnectTimer() {
		if (connectHandler == null) {
			connectHandler = new ConnectHandler();
		}
		connectProgress = 0;
		connectHandler.removeMessages(MESS_CONNECT);
		connectHandler.sendEmptyMessage(MESS_CONNECT);
	}

	/**
	 * Removing pending ticks and dropping the handler ends the loop; the next startConnectTimer
	 * creates a fresh handler.
	 */
	private void stopConnectTimer() {
		if (connectHandler != null) {
			connectHandler.removeMessages(MESS_CONNECT);
			connectHandler = null;
		}
	}

	/**
	 * Each tick adds a random step, reports the value, and reposts itself after
	 * connectRefreshTime. A step that would reach 100 is dropped. For example, at 95 a step of 6
	 * gives 101, so the value stays 95, yet the callback still fires with 95.
	 */
	public class ConnectHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MESS_CONNECT) {
				// Advance the simulated progress by a random step of 1 to 10
				int max = (int) (10 * (Math.random()) + 1);
				int add = connectProgress + max;
				if (add < 100) {
					connectProgress = add;
				}
				if (tdConnectProgressCallBack != null) {
					tdConnectProgressCallBack.onProgressChange(connectProgress, 0);
				}
				if (connectHandler == this) {
					sendEmptyMessageDelayed(MESS_CONNECT, connectRefreshTime);
				}
			}
		}
	}

	@Override
	public Calendar getPlayBackStartTime() {
		return Calendar.getInstance();
	}

	@Override
	public int pausePlayback() {
		stopConnectTimer();
		if (playFd == -1) {
			return -1;
		}
		if (isPlay) {
			BCLLog.e("surface == null");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
		}
		if (!isPlayBackPlay) {
			BCLLog.e("!isPlayBackPlay");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}
		if (playBackStatus != 1) {
			BCLLog.e("PlayBackStatus != 1");
			return -1;
		}
		int pauseResult = BusinessController.getInstance().sdkHardplayControl(playFd, 2, null, 0, null);
		if (pauseResult == 0) {
			playBackStatus = 2;
		}
		return pauseResult;
	}

	@Override
	public int stopDownloadPlayback() {
		if (playFd == -1) {
			return -1;
		}
		int stopResult = BusinessController.getInstance().sdkHardplayControl(playFd, 26, null, 0, null);
		return stopResult;
	}

	@Override
	public int resumePlayback() {
		if (playFd == -1) {
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}
		if (isPlay) {
			BCLLog.e("surface == null");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
		}

		if (!isPlayBackPlay) {
			BCLLog.e("!isPlayBackPlay");
			return TDMessageCode.TD_SDK_DEVICE_PLAYBACK_ISPLAY.getValue();
		}
		if (playBackStatus != 2) {
			BCLLog.e("PlayBackStatus != 2");
			return TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
		}
		int continueResult = BusinessController.getInstance().sdkHardplayControl(playFd, 1, null, 0, null);

		if (continueResult == 0) {
			playBackStatus = 1;
		}
		return continueResult;
	}

	@Override
	public int stopPlayback() {
		if (isShowConnectProgress) {
			stopConnectTimer();
		}
		if (playFd == -1) {
			BCLLog.e("playFd == -1");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}
		if (!isPlayBackPlay) {
			BCLLog.e("!isPlayBackPlay");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
		}
		closeSound();
		if (recordStatus) {
			stopLocalRecord();
		}
		int stopPlayResult = BusinessController.getInstance().sdkHardplayStop(playFd, false);
		if (stopPlayResult == 0) {
			playBackStatus = 0;
			playFd = -1;
			isPlayBackPlay = false;
		} else {
			BCLLog.e("sdkHardplayStop false");
		}
		return stopPlayResult;
	}

	@Override
	public int startLocalRecordWithFile(String recordFileNameWithPath) {
		if ("".equals(recordFileNameWithPath)) {
			BCLLog.e("equals(recordFileNameWithPath) null");
			return TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
		}
		if (playFd == -1) {
			BCLLog.e("playFd == -1");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}
		int result = -1;
		if (isPlay) {
			result = BusinessController.getInstance().sdkStartRecord(playFd, recordFileNameWithPath);
		}

		if (isPlayBackPlay) {
			result = BusinessController.getInstance().sdkPlaybackStartRecord(playFd, recordFileNameWithPath, 0);
		}
		if (result == -1) {
			recordStatus = false;
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue();
		} else {
			recordStatus = true;
		}

		return 0;
	}

	@Override
	public int updateHardPlay(int[] timeArr) {
		if (playFd == -1) {
			BCLLog.e("playFd == -1");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}
		if (!isPlayBackPlay) {
			BCLLog.e("!isPlayBackPlay");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
		}
		return BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, timeArr);
	}

	@Override
	public int stopLocalRecord() {
		if (playFd == -1) {
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}
		if (!recordStatus) {
			BCLLog.e("!recordStatus");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_RECORD.getValue();
		}
		int result = -1;
		if (isPlay) {
			result = BusinessController.getInstance().sdkStopRecord(playFd);
		}

		if (isPlayBackPlay) {
			result = BusinessController.getInstance().sdkPlaybackStopRecord(playFd);
		}
		if (result == -1) {
			recordStatus = true;
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue();
		} else {
			recordStatus = false;
		}
		return 0;
	}

	@Override
	public int controlPTZ(int command, int speed) {
		if (isPlay) {
			return onPTZControl(command, speed);
		}
		return -1;
	}

	/**
	 * Gimbal operation supports callback
	 *
	 * @param command     Gimbal operation command
	 * @param speed       speed
	 * @param ptzCallBack Operational success callback interface
	 */
	@Override
	public void controlPTZCallback(int command, int speed, TDSDKListener.TDPTZControlCallBack ptzCallBack) {
		int ptzResult = -1;
		if (isPlay) {
			ptzResult = onPTZControl(command, speed);
		}
		// The command is sent before the null check, so a null callback still moves the camera.
		// Without live view, onError receives -1.
		if (ptzCallBack == null) {
			return;
		}
		if (ptzResult == 0) {
			ptzCallBack.onSuccess(true);
		} else {
			ptzCallBack.onError(ptzResult);
		}

	}

	@Override
	public int controlZoom(int command, int speed) {
		if (isPlay) {
			return onPTZControl(command, speed);
		}
		return -1;
	}

	/**
	 * The user-data argument is ignored; this overload and the matching controlZoom overload
	 * behave like the two-argument forms.
	 */
	@Override
	public int controlPTZ(int command, int speed, Client_PTZ_UserData ifram) {
		return controlPTZ(command, speed);
	}

	@Override
	public int controlZoom(int command, int speed, Client_PTZ_UserData ifram) {
		return controlZoom(command, speed);
	}

	@Override
	public int controlPreset(int command, int speed, int value) {
		if (isPlay) {
			return onPreSetting(command, speed, value);
		}
		return -1;
	}

	/**
	 * Pan tilt adjustment
	 *
	 * @param command Control command
	 * @param speed   Rotation speed
	 * @return 0: success, other values: failure
	 */
	private int onPTZControl(int command, int speed) {
		if (playFd == -1) {
			BCLLog.e("playFd == -1");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}
		int paramCommand = 0;
		// Commands 111 to 114 and unknown commands are sent with speed 2; 111 and 112 are swapped
		switch (command) {
			case 100:
				paramCommand = 100;
				break;
			case 101:
				paramCommand = 101;
				break;
			case 102:
				paramCommand = 102;
				break;
			case 103:
				paramCommand = 103;
				break;
			case 104:
				paramCommand = 104;
				break;
			case 105:
				paramCommand = 105;
				break;
			case 106:
				paramCommand = 106;
				break;
			case 107:
				paramCommand = 107;
				break;
			case 108:
				paramCommand = 108;
				break;
			case 111:
				paramCommand = 112;
				speed = 2;
				break;
			case 112:
				paramCommand = 111;
				speed = 2;
				break;
			case 113:
				paramCommand = 113;
				speed = 2;
				break;
			case 114:
				paramCommand = 114;
				speed = 2;
				break;
			default:
				paramCommand = 100;
				speed = 2;
				break;
		}

		// PTZControl's result is returned unchanged. After a command-100 send,
		// isHaveHigherLevelUser is cleared whatever the result was.
		int result = PTZControl(paramCommand, speed, 0);

		if (paramCommand == 100) {
			isHaveHigherLevelUser = false;
		}
		return result;
	}

	/**
	 *
	 * @param command Control command
	 * @param speed Rotation speed
	 * @param cruisePreset Predetermined point
	 * @return
	 */
	private int PTZControl(int command, int speed, int cruisePreset) {
		if (playFd == -1) {
			BCLLog.e("playFd == -1");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}
		Client_PTZ_Command ptz_Command = new Client_PTZ_Command();
		ptz_Command.cmd = command;
		if (iConnType == 0) {//Speed conversion for connection type 0
			// Only speeds 5 and 7 change, to 3 and 4; other speeds pass through, so 6 stays 6.
			switch (speed) {
				case 5:
					speed = 3;
					break;
				case 7:
					speed = 4;
					break;

				default:
					break;
			}
		}
		ptz_Command.speed = speed;
		ptz_Command.param = cruisePreset;
		// This check comes after the command is built but before any send, so a blocked call sends
		// nothing and returns the lower-level code.
		if (isHaveHigherLevelUser) {
			BCLLog.e("isHaveHigherLevelUser");
			return TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue();
		}
		int iRet = -1;
		// Command 100 is sent three times
		if (command == 100) {
			// Only the last send's result is kept, so a failure in the first two sends is hidden
			// if the third succeeds.
			for (int i = 0; i < 3; i++) {
				iRet = BusinessController.getInstance().sdkPTZControlEx2(playFd, ptz_Command, 0);
				BCLLog.e("QQQ   command.speed=" + ptz_Command.speed + "command.cmd=" + ptz_Command.cmd + "  command.param="
						+ ptz_Command.param + "  level=" + 0);
			}
		} else {
			iRet = BusinessController.getInstance().sdkPTZControlEx2(playFd, ptz_Command, 0);
			BCLLog.e("QQQ   command.speed=" + ptz_Command.speed + "command.cmd=" + ptz_Command.cmd + "  command.param="
					+ ptz_Command.param + "  level=" + 0);
		}

		// Any non-zero SDK result is replaced by the default error code.
		if (iRet != 0) {
			BCLLog.e("sdkPTZControl return -1");
			iRet = TDMessageCode.TD_DEFAULT_ERROR.getValue();
		}
		return iRet;
	}

	/**
	 * Preset Settings
	 *
	 * @param command Control command
	 * @param speed Rotation speed
	 * @param cruisePreset Predetermined point
	 * @return 0: success, other values: failure
	 */
	private int onPreSetting(int command, int speed, int cruisePreset) {
		// Only 100, 115 and 116 keep their speed; any other command becomes 100 at speed 2. The
		// preset number travels in the command's param field.
		if (playFd == -1) {
			BCLLog.e("playFd == -1");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}
		int paramCommand = 0;
		switch (command) {
			case 100:
				paramCommand = 100;
				break;
			case 115:
				paramCommand = 115;
				break;
			case 116:
				paramCommand = 116;
				break;
			default:
				paramCommand = 100;
				speed = 2;
				break;
		}
		int result = PTZControl(paramCommand, speed, cruisePreset);

		if (paramCommand == 100) {
			isHaveHigherLevelUser = false;
		}
		return result;
	}

	@Override
	public void MessageNotify(long fd, String buf, int type, int len) {
		try {
			if (buf == null || buf.equals("")) {
				BCLLog.e("buf == null || buf.equals()");
				return;
			}

			if (getHardPlayFileListFd == fd) {
				if (findPlaybackFileListCallback == null) {
					return;
				}
				try {
					JSONTokener jsonParse = new JSONTokener(buf);
					Object json = jsonParse.nextValue();
					if (json instanceof JSONObject) {
						JSONObject jsonObject = (JSONObject) json;
						int result = jsonObject.getInt("ret");
						if (result == -2) {    //Others using the device
							findPlaybackFileListCallback.onError(TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue(), 0);
						} else if (result == -1) {
							findPlaybackFileListCallback.onError(TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
						}
						return;
					}
					// The text is parsed again as an array. A reply that is neither an object nor
					// an array throws here, and the catch reports the find-failed code.
					JSONArray array = new JSONArray(buf);
					if (array.length() == 0) { //没有记录
						findPlaybackFileListCallback.onSuccess(new ArrayList<TDHardPlayFile>(), 0);
						return;
					}
					List<HardPlayFile> hardPlayFileList = parseJsonToHardPlayFileList(array);
					if (hardPlayFileList == null || hardPlayFileList.size() == 0) {
						findPlaybackFileListCallback.onSuccess(new ArrayList<TDHardPlayFile>(), 0);
						return;
					}
					List<TDHardPlayFile> list = new ArrayList<TDHardPlayFile>();
					for (HardPlayFile hardPlayFile : hardPlayFileList) {
						TDHardPlayFile tdHardPlayFile = new TDHardPlayFile();
						String tStartDate = hardPlayFile.getM_strStartDate() + " " + hardPlayFile.getM_strStartTime();
						String tStopDate = hardPlayFile.getM_strStopDate() + " " + hardPlayFile.getM_strStopTime();
						tdHardPlayFile.setStrStartTime(tStartDate);
						tdHardPlayFile.setStrStopTime(tStopDate);
						// Calendar.getInstance uses the default zone; dateToStamp decides how the
						// text times are read.
						Calendar startTime = Calendar.getInstance();
						Calendar stopTime = Calendar.getInstance();
						startTime.setTimeInMillis(TDCommon.dateToStamp(tStartDate));
						stopTime.setTimeInMillis(TDCommon.dateToStamp(tStopDate));
						tdHardPlayFile.setCalendarStartTime(startTime);
						tdHardPlayFile.setCalendarStopTime(stopTime);
						list.add(tdHardPlayFile);
					}
					findPlaybackFileListCallback.onSuccess(list, 0);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					findPlaybackFileListCallback.onError(TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			if (findPlaybackFileListCallback != null) {
				findPlaybackFileListCallback.onError(TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
			}
		}
	}

	/**
	 * Forwards SDK events to the player handler as message codes
	 */
	@Override
	public void sendMainMessage(int event, String param, int len) {
		if (playerHandler == null) {
			BCLLog.e("playerHandler == null)");
			return;
		}
		Message message;
		// Each handled event posts a Message whose what is a TDMessageCode and whose obj is
		// playerId, so one handler can serve several players. Unlisted events are dropped.
		switch (event) {
			case 14:
				message = new Message();
				message.what = TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue();
				message.obj = playerId;
				playerHandler.sendMessage(message);
				break;
			case 21:
				message = new Message();
				message.what = TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue();
				message.obj = playerId;
				playerHandler.sendMessage(message);
				break;
			case 23:
				message = new Message();
				message.what = TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue();
				message.obj = playerId;
				playerHandler.sendMessage(message);
				break;
			case 30:
				message = new Message();
				message.what = TDMessageCode.TD_VIDEO_HARDPLAY_MAX_COUNT.getValue();
				message.obj = playerId;
				playerHandler.sendMessage(message);
				break;
			case 63:
				message = new Message();
				message.what = TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_OVER.getValue();
				message.obj = playerId;
				playerHandler.sendMessage(message);
				break;
			case 75:
				// Talk events call openTalkCallback without a null check, so they rely on
				// startTalkWithType having stored it. Events 75 and 18 also undo the audio setup,
				// stop the talk and clear talkFd.
				AudioTalkStatusManager.getInstance().setTalkStatus(false);
				openTalkCallback.onError(TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue());
				message = new Message();
				message.what = TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue();
				message.obj = playerId;
				playerHandler.sendMessage(message);
				if (talkFd != -1) {
					stopSetAudioManager();
					BusinessController.getInstance().sdkStopTalk(talkFd);
				}
				talkFd = -1;
				break;
			case 17:
				openTalkCallback.onSuccess();
				message = new Message();
				message.what = TDMessageCode.TD_VIDEO_START_TALK_SUCCESS.getValue();
				message.obj = playerId;
				playerHandler.sendMessage(message);
				break;
			case 18: {
				int errorCode = TDMessageCode.TD_VIDEO_START_TALK_FAILED.getValue();
				// A param of 486 or 406 is reported as the device-busy logon code; an empty or any
				// other param gives the talk-start-failed code.
				if (param == null || "".equals(param)) {
					errorCode = TDMessageCode.TD_VIDEO_START_TALK_FAILED.getValue();
				} else if ("486".equals(param) || "406".equals(param)) {
					errorCode = TDDeviceLogonStatus.TDDeviceLogonBusy.getValue();
				} else {
					errorCode = TDMessageCode.TD_VIDEO_START_TALK_FAILED.getValue();
				}
				AudioTalkStatusManager.getInstance().setTalkStatus(false);
				openTalkCallback.onError(errorCode);
				message = new Message();
				message.what = errorCode;
				message.obj = playerId;
				playerHandler.sendMessage(message);
				if (talkFd != -1) {
					stopSetAudioManager();
					BusinessController.getInstance().sdkStopTalk(talkFd);
				}
				talkFd = -1;
			}
			break;
			// The live-view encrypted and decrypt-failed events stop the progress timer whatever
			// isShowConnectProgress is.
			case 26:
				stopConnectTimer();
				message = new Message();
				message.what = TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
				message.obj = playerId;
				playerHandler.sendMessage(message);
				break;
			case 27:
				stopConnectTimer();
				message = new Message();
				message.what = TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue();
				message.obj = playerId;
				playerHandler.sendMessage(message);
				break;
			case 40:
				// Only place where isPlay becomes true; startRealPlay sets isStartPlay only.
				isPlay = true;
				message = new Message();
				message.what = TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue();
				message.obj = playerId;
				playerHandler.sendMessage(message);
				break;
			case 41:
				// Playback first frame: clears the lost-video flag, ends the progress timer, and
				// sets playBackStatus to 1, which pausePlayback requires.
				isHaveShowLostVideo = false;
				if (isShowConnectProgress) {
					stopConnectTimer();
				}
				playBackStatus = 1;
				message = new Message();
				message.what = TDMessageCode.TD_VIDEO_HARDPLAY_FIRST_FRAME.getValue();
				message.obj = playerId;
				playerHandler.sendMessage(message);
				break;
			case 53:
				message = new Message();
				message.what = TDMessageCode.TD_VIDEO_REALPLAY_HW_REAL_DECODER_ERROR.getValue();
				message.obj = playerId;
				playerHandler.sendMessage(message);
				break;
			case 54:
				message = new Message();
				message.what = TDMessageCode.TD_VIDEO_HW_HARD_DECODER_ERROR.getValue();
				message.obj = playerId;
				playerHandler.sendMessage(message);
				break;
			case 57:
				message = new Message();
				message.what = TDMessageCode.TD_VIDEO_HARDPLAY_FILE_NOT_EXIST.getValue();
				message.obj = playerId;
				playerHandler.sendMessage(message);
				break;
			case 58:
				BCLLog.d("p2p CLIENT_EVENT_LOST_VIDEO_FRAME");
				message = new Message();
				message.what = TDMessageCode.TD_VIDEO_LOST_VIDEO_FRAME.getValue();
				message.obj = playerId;
				playerHandler.sendMessage(message);
				break;
			case 81:
				message = new Message();
				message.what = TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue();
				message.obj = playerId;
				playerHandler.sendMessage(message);
				break;
			case 82:
				message = new Message();
				message.what = TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue();
				message.obj = playerId;
				playerHandler.sendMessage(message);
				break;
			default:
				break;
		}
	}

	@Override
	public void refreshSufaceView() {
		if (surface != null) {
			surface.setVisibility(SurfaceView.GONE);
			surface.setVisibility(SurfaceView.VISIBLE);
		}
	}

	@Override
	public void showSurfaceView(int visible) {
		if (surface != null) {
			surface.setVisibility(visible);
		}
	}

	@Override
	public void audioFocus() {
	}

	/**
	 * Works like startRealPlay but is tracked by isPicStream and picStreamFd. Only stream type,
	 * channel and count are filled in, and no surface is passed.
	 */
	@Override
	public int startPicStream() {

		TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
		if (baseInfo == null) {
			BCLLog.e("baseInfo == null");
			return TDMessageCode.TD_DEFAULT_ERROR.getValue();
		} else {
			logonFd = baseInfo.getLogonFd();
		}

		if (logonFd == -1) {
			BCLLog.e("logonFd == -1" + "Device not logged in");
			return TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue();
		}

		if (isPlayBackPlay) {
			BCLLog.e("Currently playing remote playback");
			return TDMessageCode.TD_SDK_DEVICE_PLAYBACK_ISPLAY.getValue();
		}

		if (isPicStream) {
			BCLLog.e("isPicStream");
			return TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAY.getValue();
		}

		RealPlayInfo playInfo = new RealPlayInfo();
		playInfo.m_iStream_type = streamType;
		playInfo.m_iChannel = channelNo;//Do not need to change
		playInfo.m_count = 0;

		int result = BusinessController.getInstance().sdkStartPicStream(logonFd, playInfo);
		BCLLog.i("TDPlayerInfo--picStreamFd" + result);
		if (result != -1) {
			picStreamFd = result;
			isPicStream = true;
		} else {
			return -1;
		}

		return 0;
	}

	@Override
	public int stopPicStream() {

		if (isPlayBackPlay) {
			BCLLog.e("isPlayBackPlay");
			return TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
		}

		if (!isPicStream) {
			BCLLog.e("!isPicStream");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}

		closeSound();

		if (getTalkFd() != -1) {
			stopVoiceTalk();
		}

		int result = BusinessController.getInstance().sdkRealplayStop(picStreamFd);
		if (result >= 0) {
			isPicStream = false;
			picStreamFd = -1;
		} else {
			return -1;
		}
		return result;
	}

	@Override
	public void setPicStreamCallBack(TDSDKListener.TDGetPicStreamCallBack tdGetPicStreamCallBack) {
		this.getPicStreamCallBack = tdGetPicStreamCallBack;
	}

	@Override
	public void sendPicStreamData(FacePicInfo facePicInfo) {
		if (getPicStreamCallBack != null) {
			getPicStreamCallBack.onPicStreamCallBack(facePicInfo);
		}
	}

	@Override
	public int getStreamConnectType(Context context) {
		TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
		if (baseInfo == null) {
			return -1;
		} else {
			logonFd = baseInfo.getLogonFd();
		}
		return sdkGetMedTransportIp(context, logonFd);
	}

	private int sdkGetMedTransportIp(Context context, int logonFd) {
		try {
			// A missing content object or address list gives -1, while any parse or lookup
			// exception falls through to 1.
			String proxyString = TDCommon.getInstance().getProxyString(context);
			JSONObject obj = new JSONObject(proxyString);
			JSONObject transPort = obj.optJSONObject("content");
			if (transPort == null) {
				return -1;
			} else {
				JSONArray serverAddressList = transPort.optJSONArray("serverAddressList");
				if (serverAddressList == null) {
					return -1;
				}
				String medIp = BusinessController.getInstance().getMedTransportIp(logonFd);
				for (int i = 0; i < serverAddressList.length(); i++) {
					// get(i) returns the raw JSON value, so only string entries can equal the
					// address text.
					if (serverAddressList.get(i).equals(medIp)) {
						return 2;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	@Override
	public String getVideoConnectIp(Context context) {
		TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
		if (baseInfo == null) {
			return "";
		} else {
			logonFd = baseInfo.getLogonFd();
		}
		return BusinessController.getInstance().getMedTransportIp(logonFd);
	}

	@Override
	public void setPlayerWindowsChanged(FrameLayout playerLayout) {
		if (playerLayout == null) {
			surface = null;
			if (contentView != null) {
				contentView.removeAllViews();
			}
			contentView = null;
			BusinessController.getInstance().sdkSetPlayerWindowsChanged(playFd, surface, decoderType);
		} else {
			contentView = playerLayout;
			SurfaceView mSurface = null;
			mSurface = new SurfaceView(contentView.getContext());
			mSurface.setId(contentView.getId());
			mSurface.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			surface = mSurface;
			int padding = (int) (1f * Resources.getSystem().getDisplayMetrics().density + 0.5f);
			contentView.setPadding(padding, padding, padding, padding);
			contentView.removeAllViews();
			contentView.addView(mSurface);
			mSurface.post(new Runnable() {
				@Override
				public void run() {
					BusinessController.getInstance().sdkSetPlayerWindowsChanged(playFd, surface, decoderType);
				}
			});
		}
	}

	@Override
	public void initProgressInfo(String roomIds, int type) {
		super.initProgressInfo(roomIds, type);
		progressInfo.setCurrentStageInfo(RealPlayStageInfo.STAGE_STATE_BUFFERING);
	}

	@Override
	public void removeOrAddVideoSurface(boolean isRemove) {
		if (isRemove) {
			if (contentView != null) {
				contentView.removeAllViews();
			}
		} else {
			if (contentView != null) {
				if (surface != null && surface.getParent() == null) {
					contentView.addView(surface);
				}
			}
		}
	}

	@Override
	public void setRemoveSurfacce(boolean isRemoveSurfacce) {
		this.isRemoveSurfacce = isRemoveSurfacce;
	}

	@Override
	public void downloadVideo(Calendar startTime, Calendar stopTime, String timeZone, boolean needSetTimeZone, String filePath, String fileName, int pictype, TDSDKListener.TDDownloadVideoCallback callback) {

	}

	@Override
	public void downloadCloudVideoWithFilePath(String hlsVideoUrl,String key,String filePath,TDSDKListener.TDDownloadVideoCallback callback){

	}

	@Override
	public void stopDownloadVideo() {
	}

	@Override
	public int destroy() {
		super.destroy();
		int result = -1;
		if (isStartPlay) {
			result = stopRealPlay();
		}
		if (contentView != null) {
			if (isRemoveSurfacce) {
				contentView.removeAllViews();
			}
			contentView = null;
		}
		if (getHardPlayFileListFd != -1) {
			BusinessController.getInstance().stopTaskEx(getHardPlayFileListFd);
			getHardPlayFileListFd = -1;
		}

		if (isPlayBackPlay) {
			result = stopPlayback();
		}
		if (isPicStream) {
			result = stopPicStream();
		}
		abandonAudioFocus();
		tdConnectProgressCallBack = null;
		getPicStreamCallBack = null;
		stopConnectTimer();

		return result;
	}

	/**
	 * Uses the same listener that was passed to requestAudioFocus, then drops the manager so the
	 * next request fetches it again.
	 */
	private void abandonAudioFocus(){
		if(audioManager != null) {
			audioManager.abandonAudioFocus(mAudioFocusChangeListener);
			audioManager = null;
		}
	}

	@Override
	public long realPlayGetRxBytesPerSec() {

		if (playFd == -1) {
			BCLLog.e("playFd == -1" + TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
			return -1;
		}
		if (!isPlay) {
			BCLLog.e("!isPlay" + TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());

			return -1;
		}

		return BusinessController.getInstance().sdkRealplayGetRxBytesPerSec(playFd);
	}

	@Override
	public long remotePlayGetRxBytesPerSec(int status) {
		if (playFd == -1) {
			BCLLog.e("playFd == -1" + TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
			return -1;
		}
		if (!isPlayBackPlay) {
			BCLLog.e("!_isPlayBackPlay" + TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
			return -1;
		}
		return BusinessController.getInstance().sdkGetRxBytesPerSec(status, playFd);
	}

	@Override
	public void setVideoDecoderType(int videoDecoderType) {
		if (videoDecoderType < 0) {
			BCLLog.e("decoderType < 0");
			return;
		}
		decoderType = videoDecoderType;
	}

	@Override
	public boolean videoDecrypt(String verify, TDSDKListener.TDRealPlayDecryptCallBack callBack) {
		if (verify == null || "".equals(verify)) {
			BCLLog.e("pwd == null");
			return false;
		}
		TDDeviceBaseInfo deviceInfoByDeviceId = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
		logonFd = deviceInfoByDeviceId.getLogonFd();
		if (logonFd == -1) {
			BCLLog.e("logonFd == -1");
			return false;
		}
		if (playFd == -1) {
			BCLLog.e("playFd == -1");
			return false;
		}
		int decryptResult = BusinessController.getInstance().sdkVideoDecrypt(playFd, verify);
		if (decryptResult == 0) {
			callBack.onSuccess(true);
		} else {
			callBack.onSuccess(false);
		}
		return true;
	}

	@Override
	public void playBackVideoDecrypt(Calendar startTime, Calendar stopTime, String verify) {
		if (TextUtils.isEmpty(verify)) {
			BCLLog.e("TextUtils.isEmpty(pwd)");
			return;
		}
		TDDeviceBaseInfo deviceInfoByDeviceId = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
		logonFd = deviceInfoByDeviceId.getLogonFd();
		if (logonFd == -1) {
			BCLLog.e("logonFd == -1");
			return;
		}
		if (playFd == -1) {
			BCLLog.e("playFd == -1");
			return;
		}
		BusinessController.getInstance().sdkPlaybackDecrypt(playFd, verify);
	}

	@Override
	public boolean sdkLocalPlayVideoDecryptWithPwd(String verify) {
		if (verify == null || "".equals(verify)) {
			BCLLog.e("pwd == null");
			return false;
		}
		TDDeviceBaseInfo deviceInfoByDeviceId = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
		logonFd = deviceInfoByDeviceId.getLogonFd();
		if (logonFd == -1) {
			BCLLog.e("logonFd == -1");
			return false;
		}
		if (playFd == -1) {
			BCLLog.e("playFd == -1");
			return false;
		}
		long decryptResult = BusinessController.getInstance().sdkLocalPlayVideoDecrypt(playFd, verify);
		return decryptResult == 0 ? true : false;
	}

	@Override
	public boolean getTalkStatus() {
		if (playFd == -1) {
			BCLLog.e("playFd == -1");
			return false;
		}
		if (!isPlay) {
			BCLLog.e("!_isPlay");
			return false;
		}

		return talkFd != -1;
	}

	@Override
	public boolean getPlayStatus() {

		return playFd != -1 && isPlay;
	}

	@Override
	public boolean getPlayBackStatus() {
		return playBackStatus == 1;
	}

	@Override
	public boolean getOpenSoundStatus() {

		if (playFd == -1) {
			BCLLog.e("playFd == -1");
			return false;
		}
		return isSoundStatus;
	}

	@Override
	public boolean getRecordStatus() {

		return recordStatus;
	}

	@Override
	public int setDDNSCruise(int channelNo, boolean isCruise) {
		Client_PTZ_Command ptz_Command = new Client_PTZ_Command();
		ptz_Command.cmd = PTZ_CMD_CALL_CRUISE;
		if (!isCruise) {
			ptz_Command.cmd = PTZ_CMD_STOP_CRUISE;
		}
		ptz_Command.speed = 2;
		ptz_Command.param = channelNo - 1;
		if (isHaveHigherLevelUser) {
			return TDMessageCode.TD_DEFAULT_ERROR.getValue();
		}
		int iRet = BusinessController.getInstance().sdkPTZControlEx2(playFd, ptz_Command, 0);
		if (iRet != 0) {
			BCLLog.e("sdkPTZControl return -1");
			return TDMessageCode.TD_DEFAULT_ERROR.getValue();
		}
		return 0;
	}

	/**
	 * Gets if the smartipc uses ddns login, the current intercom mode
	 *
	 * @return true if the current talk target is the NVR
	 */
	@Override
	public boolean isSmartOpenSound() {
		return TDCurrentTalkType == TDTalkToNVR;
	}

	@Override
	public int playBackRewind(int times) {
		if (playFd == -1) {
			BCLLog.e("playFd == -1");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}

		if (!isPlayBackPlay) {
			BCLLog.e("!_isPlayBackPlay");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}

		return BusinessController.getInstance().sdkHardplayControl(playFd, 24, String.valueOf(times), 0, null);
	}

	@Override
	public int playBackFastForward(int times) {
		if (playFd == -1) {
			BCLLog.e("playFd == -1");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}

		if (!isPlayBackPlay) {
			BCLLog.e("!_isPlayBackPlay");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}

		return BusinessController.getInstance().sdkHardplayControl(playFd, 23, String.valueOf(times), 0, null);
	}

	@Override
	public int playBackStep() {
		if (playFd == -1) {
			BCLLog.e("playFd == -1");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}

		if (!isPlayBackPlay) {
			BCLLog.e("!_isPlayBackPlay");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}

		return BusinessController.getInstance().sdkHardplayControl(playFd, 25, null, 0, null);
	}

	@Override
	public int playBackSeek(Calendar calendar) {
		return -1;
	}

	@Override
	public void setUseExternalRender(boolean isUseExternalRender, TDExternalRenderListener listener) {

	}

	@Override
	public void sendDevice3DPoint(boolean isSend) {
	}

	@Override
	public void setBackWindowsChanged(FrameLayout contentFrameLayout) {

	}

	@Override
	public void getPlayBackSesson(String recordDevId, int recordChannel, TDSDKListener.TDGetPlayBackSessonIdCallBack callBack) {

	}

	@Override
	public int startClientPlayback(Calendar startCalendar, Calendar stopCalendar, String recordDevId, String recordChannelId, int iOffsetDate) {
		return 0;
	}

	@Override
	public int startHlsPlayWithFileName(Calendar currentTime, Calendar startTime, String fileName, long sessionId) {
		return 0;
	}

	@Override
	public int startPlayback(Calendar startCalendar, Calendar stopCalendar, String recordDevId, String recordChannelId, int iOffsetDate) {
		return 0;
	}

	@Override
	public void ptSdkFindFileEx(Client_DVR_TIME startTime, Client_DVR_TIME stopTime, String devId, int videoType, int tapeType, LogonHostInfo hostInfo, TDSDKListener.TDGetPTSDKFileCallBack callBack, int wndIndex) {
	}

	@Override
	public int startPlaybackByFile(Calendar curDateTime, Calendar startDateTime, long sessionId, String fileName) {
		return 0;
	}

	@Override
	public void playBackVideoDecryptByFile(Calendar curDateTime, Calendar startDateTime, long sessionId, String fileName) {

	}


	@Override
	public int addSyncPlaybackIntoGroup(int groupId) {
		if (playFd < 0) {
			return -1;
		}
		return BusinessController.getInstance().sdkAddSyncPlaybackWithPlayFd(playFd, groupId);
	}

	@Override
	public int deleteSyncPlayback(int groupId) {
		if (playFd < 0) {
			return -1;
		}
		return BusinessController.getInstance().sdkDeleteSyncPlaybackWithPlayFd(playFd, groupId);
	}

	@Override
	public int getBufferedFrameCount() {
		return 5;
	}

	@Override
	public void setVideoBufferedFrameCount(int bufferedFrameCount) {

	}

	@Override
	public void setPlayerDefaultMute(boolean isMute) {

	}

	@Override
	public void setPlayerContentMode(int mode) {

	}

	/**
	 * One shared instance is used for both requesting and abandoning focus, so the system can
	 * match the two calls. Focus changes are only logged and do not pause the sound.
	 */
	AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focus) {
			if (focus == AudioManager.AUDIOFOCUS_LOSS) {
				BCLLog.e("AudioManager-Lose focus");
			} else if (focus == AudioManager.AUDIOFOCUS_GAIN) {
				BCLLog.e("AudioManager-Get focus");
			}
		}
	};

	@Override
	public int controlPTZ(int paramInt1, int paramInt2, int paramInt3, Client_PTZ_UserData paramClient_PTZ_UserData) {
		return 0;
	}

	@Override
	public int controlWiper(int wiperCmd) {
		return -1;
	}

	@Override
	public int isShowSmartLine(boolean isShowSmartLine) {
		return 0;
	}

	@Override
	public int isShowPlayBackSmartLine(boolean isShowSmartLine) {
		return 0;
	}

	@Override
	public boolean isHaveShowLongNoFrame() {
		return true;
	}

	@Override
	public void setHaveShowLongNoFrame(boolean isHaveLongNoFrame) {

	}

	@Override
	public int resumeVideoPlayback() {
		if (playFd == -1) {
			BCLLog.e("playFd == -1");
			return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
		}

		return BusinessController.getInstance().sdkHardplayControl(playFd, 1, null, 0, null);
	}

	@Override
	public void releasePlayback() {

	}

	@Override
	public boolean isRealStartPlayBack() {
		return false;
	}

	@Override
	public boolean isRealPlayEncrypt() {
		return false;
	}
}
