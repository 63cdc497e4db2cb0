/*
 * Runs live video preview for device channels. It creates or reuses SDK players per host and
 * channel number, binds them to surface views, starts playback and pushes status text to the view
 * contract. Every started player is kept in playerArr. A once-per-second timer walks that list to
 * report the incoming rate and to stop streams that pass a per-connection-type minute limit. UI
 * work from the timer thread is posted to the main thread. Players report loading progress back
 * through the listener interface this class implements.
 */
package com.garsavia.realply.prenster;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.bean.Event;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.YouMengUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.realplaymodule.R;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Registered on each new player with setUpdateLoadingProgressListener(this), so progress callbacks
 * from every player arrive here.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener{

	private RPMRealPlayViewContract realPlayView;
	private Context mContext;

	/**
	 * Players are added in startPlayWithHostIdAndChannelNo right after creation and removed when
	 * the timer stops them for exceeding a time limit; the timer task reads this list on its own
	 * thread.
	 */
	private List<TDPlayer> playerArr = new ArrayList<>();
	/**
	 * Keyed by channel number alone and reset to false whenever a new player is created for that
	 * number, so channels with equal numbers on different hosts share one entry.
	 */
	private Map<Integer, Boolean> decryptMap = new HashMap<>();

	/**
	 * A Handler built from a Callback uses the looper of the thread constructing the presenter;
	 * new players get it through setHandler and send their messages to RealPlayHandelerCallBack.
	 */
	private Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());
	/**
	 * Read for the device-type and connection-type checks in startPlayWithHostIdAndChannelNo; the
	 * locals named host in the timer task and in the logging block shadow it, so those lookups
	 * never change this field.
	 */
	private Host host;

	private List<Channel> channelList = new ArrayList<>();

	/**
	 * Created lazily on the first getRxBytesPerSec call and reused by later calls.
	 */
	private Timer byteTimer;
	/**
	 * Maps a channel's string id to the playback start time in epoch seconds; it is written only
	 * when the map is non-null.
	 */
	private ConcurrentHashMap<String, Long> startPlayTimeMap;

	/**
	 * When true, a reused player on the selected window takes audio focus on the non-P2P
	 * first-frame path.
	 */
	private boolean OPEN_SOUND = true;

	/**
	 * Get the index of the channel in ChannelList
	 * @param channelNo
	 * @return
	 */
	private int getChannelIndexWithChannelNo(int channelNo) {

		// Linear scan where the first channel whose getiNum matches wins; an empty list or no
		// match yields -1.
		for (int i = 0; i < channelList.size(); i++) {
			if (channelList.get(i).getiNum() == channelNo) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Schedules a repeating task that shows each playing player's rate in KB per second and
	 * enforces the configured playing-time limits; it does nothing while no view is attached.
	 */
	private void getRxBytesPerSec() {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getRxBytesPerSec start");
		if (realPlayView == null)
			return;

		// Every call schedules one more task on this shared timer, so two calls give two runs per
		// second.
		if (byteTimer == null) {
			byteTimer = new Timer();
		}

		// The limits are in minutes and are read once, when the task is scheduled; a missing key
		// gives 0, which disables the limit for that connection type.
		final int p2pLimitTime = SPUtils.getInstance().getInt("p2pTime", 0);
		final int aliLimitTime = SPUtils.getInstance().getInt("aliTime",0);
		final int p2pV3LimitTime = SPUtils.getInstance().getInt("p2pV3Limit",0);
		final int simLimitTime=SPUtils.getInstance().getInt("simLimit",0);

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (playerArr == null || playerArr.size() == 0)
					return;
				for (int i = 0; i < playerArr.size(); i++) {

					try {
						final TDPlayer player = playerArr.get(i);
						// Held in a one-element array so the UI-thread runnable can write it; -1
						// marks that no reading was taken.
						final long[] iRxBytes = {-1};

						if (player != null) {
							// A player with no matching channel is skipped entirely, with no rate
							// update and no limit check.
							final Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
							if (channel != null) {

								ThreadUtils.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (realPlayView != null) {
											if (channel != null) {
												// A rate is read only for a channel with status 1
												// whose player is playing, e.g. 262144 bytes divided
												// by 1024 shows 256; otherwise the window gets -3.
												if (channel.getStatus() == 1 && player.getPlayStatus()) {
													iRxBytes[0] = player.realPlayGetRxBytesPerSec() / 1024;
													if (realPlayView != null && iRxBytes[0] != -1) {
														realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), (int) iRxBytes[0]);
													}
												} else {
													realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), -3);
												}
											}
										}
									}
								});
							}  else {
								continue;
							}
							if(channel!=null){
								// Determine whether the limit time is exceeded.
								if(player.getPlayStatus()) {
									// The limit follows the host connection type: P2P, ALI, or
									// P2PPRO split by 4G support into the SIM or V3 limit. Any
									// other type keeps 0 and is never stopped.
									Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());

									if (host != null) {
										int timeLimit = 0;
										if (host.getiConnType() == ConnType.P2P.getValue()) {
											timeLimit = p2pLimitTime;
										} else if (host.getiConnType() == ConnType.ALI.getValue()) {
											timeLimit = aliLimitTime;
										} else if (host.getiConnType() == ConnType.P2PPRO.getValue()) {
											if (is4GDevice(host.getStrId())) {
												timeLimit = simLimitTime;
											} else {
												timeLimit = p2pV3LimitTime;
											}
										}

										if (timeLimit > 0) {
											// The counter moves by one per tick, so it counts
											// seconds; with a 10-minute limit the threshold is
											// 600, and the tick where the counter reaches 601
											// posts the stop.
											int currentPlayTime = player.getCurrentPlayTime() + 1;
											if (currentPlayTime > (timeLimit * 60)) {
												// The stop runs later on the UI thread, so the
												// player stays in playerArr until that runnable
												// removes it.
												ThreadUtils.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														if (realPlayView == null) {
															BCLLog.e("realPlayView == null");
															return;
														}
														realPlayView.closPtzControlDialog();
														realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), 0);
														// The view gets 1 when more than one screen is
														// shown, otherwise 2.
														int status = 2;
														if (realPlayView.getScreenCount() > 1)
															status = 1;

														//Friendly Tips
														YouMengUtil.onEvent(mContext, Event.REALPLAY_CONNECT_TOOLONG);
														realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue(), status, getEntry(R.string.rpm_video_connect_long_tv));
														realPlayView.updateChannelPlayState(player.getChannelNum(), false, player.getStreamConnectType(mContext),player.getDeviceId());
														// Voice talk and real play are stopped before the
														// player is destroyed, and its removal from
														// playerArr keeps the timer from visiting it again.
														player.stopVoiceTalk();
														player.stopRealPlay();

														realPlayView.setStreamTypeBtnEnable(false);

														realPlayView.setSoundBtnState(false);
														realPlayView.setSoundBtnEnable(0);
														TDEasySDK.getInstance().destroyPlayer(player);
														playerArr.remove(player);
														realPlayView.refreshMenuBean();
													}
												});
												// Resetting the counter keeps the next tick from
												// posting a second stop before the UI runnable
												// removes the player.
												currentPlayTime = 0;
											}
											player.setCurrentPlayTime(currentPlayTime);
										}
									}
								}
							}
						}
					} catch (Exception e) {
						// Catching per player keeps one failure from ending the loop; an uncaught
						// exception would also kill the Timer thread and cancel all of its tasks.
						e.printStackTrace();
					}
				}
			}
		};
		// The first run is immediate, then it repeats every 1000 ms on the Timer's background
		// thread.
		byteTimer.schedule(task, 0, 1000);
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getRxBytesPerSec end");
	}

	/**
	 * Whether it is a 4g device
	 * @param mHostId
	 * @return
	 */
	public boolean is4GDevice(String mHostId){
		// An empty id or a device unknown to the SDK counts as not 4G; otherwise the device's
		// isSupportNet4g answer is returned.
		if(TextUtils.isEmpty(mHostId)){
			return false;
		}
		TDEasyDevice mDev3s = TDEasySDK.getInstance().getEasyDevice(mHostId);//获取设备

		if(mDev3s == null){
			return false;
		}

		if(mDev3s.isSupportNet4g()){
			return true;
		}
		return false;
	}

	/**
	 * Get player based on playerId
	 * @param playerId
	 * @return
	 */
	private TDPlayer getPlayerWithPlayerId(String playerId) {
		// Returns the first player whose id equals playerId, or null when none does.
		for (int i = 0; i < playerArr.size(); i++) {
			TDPlayer player = playerArr.get(i);
			if (player.getPlayerId().equals(playerId)) {
				return player;
			}
		}
		return null;
	}

	/**
	 * Either reuses the player already bound to this host and channel, moving it to surfaceView
	 * and adjusting buffering and stream type, or checks channel authority, then creates,
	 * configures and starts a new player. All UI feedback goes through realPlayView.
	 */
	private void startPlayWithHostIdAndChannelNo(Channel channel, String hostId, final int channelNo, VideoSufaceView surfaceView, final int streamType) {
		BCLLog.a("[startPlayWithHostIdAndChannelNo]-Preview unicast");
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayWithHostIdAndChannelNo start params: channel=" + channel + ", hostId=" + hostId + ", channelNumber=" + channelNo+ ", surfaceView=" + surfaceView + ", streamType=" + streamType);

		BCLLog.e("guideLocationGesture","hostId=="+hostId);
		if (realPlayView == null) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayWithHostIdAndChannelNo end realPlayView is null");
			return;
		}

		if (TextUtils.isEmpty(hostId)) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayWithHostIdAndChannelNo end hostId is null");
			return;
		}

		// Records the start time in seconds, replacing any earlier value for the same channel.
		if (channel != null && startPlayTimeMap != null) {
			startPlayTimeMap.put(channel.getStrId(), System.currentTimeMillis() / 1000);
		}

		if (channel != null) {
			Host host = TDDataSDK.getInstance().getHostById(hostId);
			// Extra diagnostics only for ALI and P2PPRO hosts; stream type 0 is tagged HD and any
			// other value SD.
			if (host != null && (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue())) {
				String prefix = "";
				String prefix1 = "";

				if (host.getiConnType() == ConnType.ALI.getValue())
					prefix = "[ali]";
				else if (host.getiConnType() == ConnType.P2PPRO.getValue())
					prefix = "[p2ppro]";

				if (streamType == 0) {
					prefix1 = "[HD]";
				} else {
					prefix1 = "[SD]";
				}

				BCLLog.d(String.format("[startPlayWithHostIdAndChannelNo][realplay]- longNoFrame playerId:%s %s%s%s", channel.getStrId(), prefix, prefix1, "[0times]"));
				BCLLog.a(String.format("[startPlayWithHostIdAndChannelNo][realplay]- longNoFrame playerId:%s %s%s%s", channel.getStrId(), prefix, prefix1, "[0times]"));
			}
		}
		TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channelNo);
		if (player != null) {
			// The player moves windows only when it has no frame layout or its id differs from the
			// target; the channel background is set only when video is not encrypted.
			if (player.getFrameLayout() == null || player.getFrameLayout().getId() != surfaceView.getId()) {
				if (!player.isVideoEncrypt()) {
					setVideoPlaySurfaceBg(channel, surfaceView);
				}
				player.setPlayerWindowsChanged(surfaceView);
			}

			// Because && binds tighter than ||, this reads as (IpCamera host and stream 0) or
			// (single screen and stream 0); the buffered frame count then follows the current
			// screen count.
			if (host != null && host.getiDevTypeId() == DevType.IpCamera.getValue() && streamType == 0
					|| realPlayView.getScreenCount() == 1 && streamType == 0) {
				if (player.getBufferedFrameCount() != getVideoBufferedFrame(realPlayView.getScreenCount())) {
					player.setVideoBufferedFrameCount(getVideoBufferedFrame(realPlayView.getScreenCount()));
				}
				realPlayView.setStreamTypeBtnState(streamType, getVideoBufferedFrame(realPlayView.getScreenCount()));
			}
			// A change of stream type is handed to setStreamType and ends the call here, skipping
			// the status updates below.
			if (streamType != player.getStreamType()) {
				setStreamType(surfaceView, streamType, player.getBufferedFrameCount());
				BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayWithHostIdAndChannelNo end streamType != player.getStreamType()");
				return;
			}

			// An encrypted player only shows the encryption status, disables the stream-type
			// button and clears the background.
			if (player.isVideoEncrypt()) {
				realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));
				realPlayView.setStreamTypeBtnEnable(false);

				realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getSurfaceView(), null);
				BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayWithHostIdAndChannelNo end player.isVideoEncrypt()");
				return;
			}

			Host mHost = TDDataSDK.getInstance().getHostById(hostId);
			TDEasyDevice mDev3s = TDEasySDK.getInstance().getEasyDevice(hostId);
			// Work state 1 shows the wake-up text with status 11; any other state, or an unknown
			// device, shows loading.
			if(null != mDev3s && mDev3s.getDeviceWorkState() == 1){
				realPlayView.setPlayStatusWithImageView(surfaceView, 11, getEntry(R.string.rpm_realplay_video_wakeup));
			}else{
				realPlayView.setPlayStatusWithImageView(surfaceView, 1, 0, getEntry(R.string.rpm_device_videoplay_loading_tv));
			}

			// Only a player that already received a first frame replays first-frame handling.
			if (player.isHasFirstFrame()) {
				final FrameLayout frameLayout = player.getFrameLayout();
				VideoSufaceView curSelectedSurfaceView = realPlayView.getCurSelectedImageView();
				// A null host or a P2P, P2PPRO or DDNS host gets the handling at once, but only
				// for the selected window. Other types take audio focus when selected and then
				// always call realPlayFirstFrame on the main thread after 500 ms.
				if (mHost == null || mHost.getiConnType() == ConnType.P2P.getValue() || mHost.getiConnType() == ConnType.P2PPRO.getValue() || mHost.getiConnType() == ConnType.DDNS.getValue()) {
					realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
					if (curSelectedSurfaceView != null && frameLayout != null && frameLayout.getId() == curSelectedSurfaceView.getId()) {
						realPlayFirstFrame(player.getPlayerId(), false);
					}

				} else {
					if (curSelectedSurfaceView != null && frameLayout != null && frameLayout.getId() == curSelectedSurfaceView.getId()) {
						if (OPEN_SOUND) {
							player.audioFocus();
						}
					}
					final TDPlayer finalPlayer = player;
					Observable.timer(500, TimeUnit.MILLISECONDS)
							.observeOn(AndroidSchedulers.mainThread())
							.doOnComplete(new Action() {
								@Override
								public void run () throws Exception {
									realPlayFirstFrame(finalPlayer.getPlayerId(), false);
								}
							}).subscribe();
				}
			}

		} else {
			// A missing authority record is treated as allowed, as is a real-play authority of 1.
			TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(hostId, channelNo);
			if (channelAuth == null || channelAuth.getRmtRealplayAuth() == 1) {

				setVideoPlaySurfaceBg(channel, surfaceView);

				// The new player is fully configured before doStartRealPlay: progress listener,
				// buffering, default mute, decoder type, parent view and handler. It joins
				// playerArr first, so the timer sees it whatever the start result.
				player = TDEasySDK.getInstance().createPlayer(hostId, channelNo, streamType);
				player.setUpdateLoadingProgressListener(this);

				if (host != null && host.getiDevTypeId() == DevType.IpCamera.getValue() && streamType == 0
						|| realPlayView.getScreenCount() == 1 && streamType == 0) {
					if (player.getBufferedFrameCount() != getVideoBufferedFrame(realPlayView.getScreenCount())) {
						player.setVideoBufferedFrameCount(getVideoBufferedFrame(realPlayView.getScreenCount()));
					}
					realPlayView.setStreamTypeBtnState(streamType, getVideoBufferedFrame(realPlayView.getScreenCount()));
				}
				BCLLog.a("Actively create a player hostId:" + hostId + " channelNumber:" + channelNo+" streamType:"+streamType);

				// With no context this step is skipped and the player keeps its default audio
				// state.
				if (mContext != null && !CommonUtil.isVideoSoundPlay(mContext)) {
					player.setPlayerDefaultMute(true);
					BCLLog.a("[startPlayWithHostIdAndChannelNo]-Set default on/off audio");
				}
				int mVideoDecoderType=RPMLocalConfigUtil.getCurrentDecoderType(mContext);
				BCLLog.i("start realplay getCurrentDecoderType :"+mVideoDecoderType);
				player.setVideoDecoderType(mVideoDecoderType);

				player.initWithFatherView(surfaceView);
				player.setHandler(realPlayHandler);

				playerArr.add(player);

				decryptMap.put(channelNo, false);

				// 0 shows loading or wake-up, not-online and already-playing get their own
				// handling, and any other code is shown as a failure with the background cleared.
				int idResult = doStartRealPlay(player);

				// The real-time position ability is checked only for IpCamera hosts on ALI or
				// P2PPRO with a non-empty channelList.
				if (host != null && (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()) && host.getiDevTypeId() == DevType.IpCamera.getValue()) {

					if (channelList != null && channelList.size() > 0)
						isSupportRealTimePosAbility();
				}

				BCLLog.a("[startPlayWithHostIdAndChannelNo]-Add to Playgroup player:"+player);

				if (idResult == 0) {

					TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
					if (easyDevice == null || easyDevice.getDeviceWorkState() != 1) {
						realPlayView.setPlayStatusWithImageView(surfaceView, 1, 0, getEntry(R.string.rpm_device_videoplay_loading_tv));
					} else {
						realPlayView.setPlayStatusWithImageView(surfaceView, 11, getEntry(R.string.rpm_realplay_video_wakeup));
					}
					BCLLog.a("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Loading...");
				} else if (idResult == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
					realPlayView.setPlayStatusWithImageView(surfaceView, 4, 4, getEntry(R.string.rpm_device_videoplay_player_unline_tv));
					BCLLog.a("[startPlayWithHostIdAndChannelNo]-Refresh window playback status The camera doesn't seem to be connected. Please check");
				} else if (idResult == TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAY.getValue()) {

					BCLLog.a("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Playing");
				} else {
					realPlayView.setPlayStatusWithImageView(surfaceView, 3, 3, getEntry(R.string.rpm_device_videoplay_play_video_failed));
					realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
					BCLLog.a("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Playback failed");
				}

			} else {
				// Without authority no player is created; an unset authority and a denied
				// authority show different statuses.
				if (channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
					realPlayView.setPlayStatusWithImageView(surfaceView, 0, 3, getEntry(R.string.rpm_get_channel_authority_get_fail));
				} else {
					realPlayView.setPlayStatusWithImageView(surfaceView, 0, 5, getEntry(R.string.rpm_channel_play_authority_no));
				}
				BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayWithHostIdAndChannelNo end channelAuth.getRmtRealplayAuth()!=1");
				return;
			}
		}
		// Reached only by paths that did not return early.
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayWithHostIdAndChannelNo end");

	}
}
