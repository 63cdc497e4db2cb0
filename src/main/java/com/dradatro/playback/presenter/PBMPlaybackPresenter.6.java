/*
 * Drives a device playback screen: it starts and stops players per screen group, answers day and
 * calendar picks, loads the days that have recordings for a month, and applies a video decryption
 * key. Each player is looked up in PBMPlaybackModelManager through its surface view or channel
 * number, and the manager also holds the searched file lists and each channel's start time.
 * Lifecycle calls must come in order: onPause sets isOnResume, and only a later onResume restarts
 * playback and the receiver. sHandler carries delayed work as message 1 (a screen slip, debounced)
 * and message 5 (hiding the landscape menu).
 */
package com.dradatro.playback.presenter;

import android.content.BroadcastReceiver;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.IranDateConvertUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.playbackmodule.R;
import com.mobile.playbackmodule.bean.PlayState;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Presenter behind PlaybackContract.PlaybackView; as the model manager's delegate it gets
 * callbacks from PBMPlaybackModelManager, and it also supplies network speed and play errors to
 * WeakNetworkStatisticalHandler.
 */
public class PBMPlaybackPresenter implements PlaybackContract.PlaybackPresenter,
		WeakNetworkStatisticalHandler.NetworkSpeedProvider,
		WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
		PBMPlaybackModelManager.PlayBackModelManagerDelegate {

	/**
	 * Delayed-message handler; onPause drops every pending message, so a queued slip or menu hide
	 * never runs after the screen pauses.
	 */
	private Handler sHandler;
	private CompositeDisposable mCompositeDisposable;
	private int selectStreamType;
	private PlaybackContract.PlaybackView mView;
	private PBMPlaybackModelManager playbackModelManager;
	/**
	 * Cache of record-day results keyed by channel number, then by a string key; each channel's
	 * inner map is made on first use by getRecordMonthArrayWithChannelNo.
	 */
	private Map<Integer, HashMap<String, RecordDaysInfo>> mRecordMonthArrays = new HashMap<Integer, HashMap<String, RecordDaysInfo>>();
	private boolean mReLoginDev;
	/** 上次播放状态 */
	private PlayState lastPlayState;
	private Host mHost;
	private String deviceId;
	/**
	 * Set only in onPause, so the first onResume does not restart playback; only a resume that
	 * follows a pause does.
	 */
	private boolean isOnResume = false;
	private WeakNetworkStatisticalHandler netHandler;
	private BroadcastReceiver mBroadcastReceiver;
	private Disposable disposable;
	@Override
	public void clearSearchedFilesAndRefreshTimeShaft(Calendar ca) {
		if (mView == null) {
			BCLLog.e("mView == null");
			return;
		}
		VideoSufaceView itv = mView.getCurSelectedImageView();
		if (itv == null)
			return;
		TDPlayer player = playbackModelManager.getPlayerWithSufaceView(itv);
		if(player == null)
			return;
		// The key is built from the channel and the given calendar, so the list cleared here is
		// the one for the chosen day.
		String startTime_end_startTime = getHardPlayFilesKey(player.getChannelNum(),ca);
		List<TDHardPlayFile> files = playbackModelManager.getAllHardPlayFiles(player.getChannelNum(),startTime_end_startTime);
		if (files != null) {
			// The cached list is emptied in place rather than removed, so the lookup below returns
			// that same empty list and the time shaft draws no segments.
			files.clear();
		}
		mView.updateTimeShaft(playbackModelManager.getAllHardPlayFiles(player.getChannelNum(),startTime_end_startTime),ca);
	}

	private Disposable mGetRecordDaysWithChannelNoDisposable;

	@Override
	public void getRecordDaysWithChannelNo(VideoSufaceView sufaceView,
                                           final int year, final int month, final int currentDay) {
		if (playbackModelManager == null) {
			BCLLog.e("playbackModelManager == null");
			return;
		}

		final TDPlayer player = playbackModelManager
				.getPlayerWithSufaceView(sufaceView);
		if (player == null)
			return;

		if (mView == null) {
			BCLLog.e("mView == null");
			return;
		}

		// In Iran-calendar mode, sDate and eDate become the Gregorian year, month and day of the
		// first and last day of the Iranian month holding the given date, and cDate holds that
		// Iranian date. Otherwise sDate is just the Gregorian year and month and eDate stays null,
		// so only one month is requested.
		final int record_type = getRecordTypeBySurfaceView(sufaceView);
		int[] sDate, eDate;
		sDate = eDate = null;
		int[] cDate = new int[3];
		boolean iranTimeSwitch = AppUtils.getIranTimeSwitch(mView.getContext());
		if (iranTimeSwitch) {
			cDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil
					.dateToIRANDate(year, month, currentDay));
			sDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil
					.iRANDateToDate(cDate[0], cDate[1], 1));
			eDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil
					.iRANDateToDate(
							cDate[0],
							cDate[1],
							IranDateConvertUtil.getDayNumInIRANMonth(cDate[0],
									cDate[1])));
		} else {
			sDate = new int[2];
			sDate[0] = year;
			sDate[1] = month;
		}

		final int channelNum = player.getChannelNum();
		final Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);

		// Disposing the earlier request first keeps a late answer for a month the user already
		// left from marking days on the calendar now shown.
		if (mGetRecordDaysWithChannelNoDisposable != null
				&& !mGetRecordDaysWithChannelNoDisposable.isDisposed()) {
			// 释放前一个请求
			mGetRecordDaysWithChannelNoDisposable.dispose();
		}
		// 如果设备已删除则不再请求最新录像数据
		if (playbackModelManager.tdEasyDevice == null) {
			return;
		}

		// A known host whose type is neither network video server nor IP camera gets no request; a
		// null host still goes ahead.
		if (mHost != null
				&& mHost.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()
				&& mHost.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
			return;
		}
		final int[] finalSDate = sDate;
		final int[] finalEDate = eDate;
		final int[] finalCDate = cDate;
		// The manager's callback is wrapped in an Observable so that retry, disposal and the
		// main-thread view updates apply to it. retry(3) sits upstream of doOnError, so after a
		// failure the whole query runs again up to three more times, and the toast shows only once
		// the last try fails.
		mGetRecordDaysWithChannelNoDisposable = Observable
				.create(new ObservableOnSubscribe<List<RecordDaysInfo>>() {

					@Override
					public void subscribe(
							final ObservableEmitter<List<RecordDaysInfo>> emitter)
							throws Exception {
						playbackModelManager.getRecordDaysWithChannelNo(mHost,
								channel.getiNum(), player.getStreamType(),
								finalSDate[0], finalSDate[1], record_type,
								new TDSDKListener.TDGetRecordDaysCallBack() {

									@Override
									public void onError(int error) {
										if (emitter != null
												&& !emitter.isDisposed()){
											emitter.onError(new Throwable(BCLStringUtils.getString(R.string.pbm_find_record_fail)));
										}
									}

									@Override
									public void onSuccess(
											final List<RecordDaysInfo> startRecordDays) {

										// A second month is fetched only when an Iranian month
										// spans two Gregorian months, that is, when the year or
										// month of sDate and eDate differ.
										if (finalEDate != null && (finalSDate[0] != finalEDate[0] || finalSDate[1] != finalEDate[1]) && startRecordDays != null) {
											playbackModelManager
													.getRecordDaysWithChannelNo(
															mHost,
															channel.getiNum(),
															player.getStreamType(),
															finalEDate[0],
															finalEDate[1],
															record_type,
															new TDSDKListener.TDGetRecordDaysCallBack() {

																@Override
																public void onSuccess(
																		List<RecordDaysInfo> endRecordDays) {

																	// Each dayList is read as one entry per day, with
																	// index i standing for day i+1. If any list is
																	// missing or empty, the first month's result is
																	// passed on unmerged.
																	if (finalSDate.length == 3
																			&& finalEDate.length == 3
																			&& endRecordDays != null
																			&& startRecordDays != null
																			&& startRecordDays.size() != 0
																			&& endRecordDays.size() != 0
																			&& startRecordDays.get(0).dayList != null
																			&& endRecordDays.get(0).dayList != null) {

																		Calendar calendar = Calendar.getInstance();
																		calendar.set(Calendar.YEAR, finalSDate[0]);
																		calendar.set(
																				Calendar.MONTH, finalSDate[1] - 1);
																		// Length of the first Gregorian month, so copying
																		// stops at its last day before the second month's
																		// days are appended.
																		int startMoMax = calendar
																				.getActualMaximum(Calendar.DATE);

																		// 跨月拼接两个月的录像日期
																		int[] startDays = startRecordDays.get(0).dayList;
																		int[] endDays = endRecordDays.get(0).dayList;
																		int startDaysNewLength = 0;
																		// Example: the start month has 31 days, the Iranian
																		// month starts on day 21 and ends on day 20 of the
																		// next month. The length is 31-21+1+20 = 31. The
																		// first loop copies startDays[20..30], which is 11
																		// entries, and the second copies endDays[0..19],
																		// which is 20, so daysNew lines up with Iranian days
																		// 1 to 31.
																		int dyasNewLength = startMoMax
																				- finalSDate[2] + 1
																				+ finalEDate[2];
																		int[] daysNew = new int[dyasNewLength];

																		int startCount = finalSDate[2] - 1;

																		for (; startCount < startMoMax
																				&& startDaysNewLength <= dyasNewLength - 1; startDaysNewLength++, startCount++) {
																			daysNew[startDaysNewLength] = startDays[startCount];
																		}

																		for (startCount = 0; startCount < finalEDate[2]
																				&& startDaysNewLength <= dyasNewLength - 1; startDaysNewLength++, startCount++) {
																			daysNew[startDaysNewLength] = endDays[startCount];
																		}

																		RecordDaysInfo recordDaysInfo = new RecordDaysInfo();
																		// The merged result is labelled with the Iranian
																		// year and month, so the calendar view gets one
																		// month in its own numbering rather than two
																		// Gregorian ones.
																		if (finalCDate != null) {
																			recordDaysInfo.year = finalCDate[0];
																			recordDaysInfo.month = finalCDate[1];
																			recordDaysInfo.dayList = daysNew;
																			recordDaysInfo.recordDayCount = dyasNewLength;
																		}

																		List<RecordDaysInfo> xxxx = new ArrayList<>();
																		xxxx.add(recordDaysInfo);
																		if (emitter != null
																				&& !emitter
																						.isDisposed()) {
																			emitter.onNext(xxxx);
																			emitter.onComplete();
																		}
																		return;
																	}
																	if (emitter != null
																			&& !emitter
																					.isDisposed()) {
																		emitter.onNext(startRecordDays);
																		emitter.onComplete();
																	}
																}

																@Override
																public void onError(
																		int error) {
																	if (emitter != null
																			&& !emitter
																					.isDisposed()){
																		emitter.onError(new Throwable(BCLStringUtils.getString(R.string.pbm_find_record_fail)));

																	}
																}
															});
										} else {
											// Single-month path: used when not in Iranian mode,
											// when the Iranian month lies within one Gregorian
											// month, or when the first answer is null.
											BCLLog.d(startRecordDays
													.toString());
											if (emitter != null
													&& !emitter.isDisposed()) {
												emitter.onNext(startRecordDays);
												emitter.onComplete();
											}
										}

									}
								});
					}
				}).retry(3)
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnDispose(new Action() {
					@Override
					public void run() throws Exception {
						BCLLog.d("doOnDispose");
					}
				})
				.doOnError(new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						if (mView == null)
							return;
						mView.showToast(BCLStringUtils.getString(R.string.pbm_find_record_fail));
					}
				}).doOnNext(new Consumer<List<RecordDaysInfo>>() {
					@Override
					public void accept(
							List<RecordDaysInfo> startRecordDays)
							throws Exception {
						if (mView == null)
							return;
						if (startRecordDays == null) {
							mView.showToast(BCLStringUtils.getString(R.string.pbm_find_record_fail));
							return;
						}

						for (RecordDaysInfo day : startRecordDays) {
							mView.setMonthDaysHaveRecordFile(day);
						}
					}
				}).subscribe(new Consumer<List<RecordDaysInfo>>() {
					@Override
					public void accept(List<RecordDaysInfo> startRecordDays)
							throws Exception {

					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						if (throwable != null)
							BCLLog.e("throwable =" + throwable.getMessage());
					}
				});
	}

	/**
	 * Never returns null. A channel seen for the first time gets an empty map that is stored, so
	 * later calls return the same instance.
	 */
	private HashMap<String, RecordDaysInfo> getRecordMonthArrayWithChannelNo(
			int channelNum) {
		HashMap<String, RecordDaysInfo> recordMonthArray = mRecordMonthArrays.get(channelNum);
		if (recordMonthArray == null) {
			recordMonthArray = new HashMap<String, RecordDaysInfo>();
			mRecordMonthArrays.put(channelNum, recordMonthArray);
		}

		return recordMonthArray;
	}

	@Override
	public void clearTimeShaftFileList(int channelNum) {
		if (mView == null) {
			BCLLog.e("mView == null");
			return;
		}

		TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
		if (player == null) {
			BCLLog.e("player == null");
			return;
		}

		Calendar selCal = mView.getCurrentCalendar();
		String startTime_end_startTime = getHardPlayFilesKey(channelNum, selCal);
		List<TDHardPlayFile> files = playbackModelManager.getAllHardPlayFiles(channelNum,startTime_end_startTime);
		if (files != null && files.size() != 0) {
			// 清除文件
			files.clear();
		}

		// The time shaft is redrawn with no file list at the channel's stored start time.
		refreshTimeShaft(null,channelNum,playbackModelManager.getStartTime(channelNum));

		// 清除有录像的日期
		HashMap<String, RecordDaysInfo> array = getRecordMonthArrayWithChannelNo(channelNum);
		if (array != null) {
			// Clearing the channel's record-day cache also drops the calendar view, but only when
			// this player is the one currently selected.
			array.clear();
			if(checkIsCurrentPlayer(player.getPlayerId()))
				mView.destoryCalendar();
		}
	}

	@Override
	public void onDayClick(VideoSufaceView sufaceView, String year_month_day,
			String day) {
		if (mView == null) {
			BCLLog.e("mView == null");
			return;
		}

		// The day string must be in yyyy-MM-dd form and getSeconds in HH:mm:ss form; they are
		// joined with a dash. If parsing fails, the current time is used instead.
		SimpleDateFormat StringToDate = new SimpleDateFormat(
				"yyyy-MM-dd-HH:mm:ss", Locale.CHINA);
		Date new_end_date = new Date();
		try {
			new_end_date = StringToDate.parse(day + '-'
					+ mView.getSeconds());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar mStartTime_ = Calendar.getInstance();
		mStartTime_.setTime(new_end_date);
		if (sufaceView == null) {
			BCLLog.e("sufaceView == null");
			return;
		}
		TDPlayer player = playbackModelManager
				.getPlayerWithSufaceView(sufaceView);
		if (player == null) {
			BCLLog.e("sufaceView == null");
			return;
		}
		// The start time is stored before the files are cleared and the shaft is moved, so later
		// searches for this channel begin from the picked day at the shown time of day.
		playbackModelManager.setStartTime(player.getChannelNum(),mStartTime_);
		// 准备重新开始加载文件
		clearSearchedFilesAndRefreshTimeShaft(mStartTime_);
		mView.onMoveTimeShaftChange(mStartTime_);
		timeShaftMoved(sufaceView, mStartTime_, false);
		mView.removeCalendarView();
	}

	@Override
	public void onResume(VideoSufaceView curSelectedImageView) {
		if (mView == null) {
			BCLLog.e("mView == null");
			return;
		}

		BCLLog.i("onResume isOnResume=" + isOnResume);

		if (mHost == null) {
			BCLLog.e("mHost == null");
			return;
		}

		// Restart only happens after a pause, since onPause is what sets isOnResume; the receiver
		// registered here is released again in onPause.
		if (isOnResume) {
			startPlayback();
			registerDeviceReceiver();
		}

		if (netHandler != null) {
			netHandler.start();
		}
	}

	/**
	 * A missing play state is built first, then the remembered group is restarted across the
	 * current screen count.
	 */
	private void startPlayback() {
		if (lastPlayState == null) {
			initPlaystate();
		}
		if (mView!=null)
		startPlayBack(lastPlayState.getGroupIndex(), mView.getScreenCount(),true);
	}

	@Override
	public void onPause(VideoSufaceView curSelectedImageView) {
		BCLLog.i("onPause");

		if (playbackModelManager == null) {
			BCLLog.e("playbackModelManager == null");
			return;
		}

		isOnResume = true;

		final TDPlayer player = playbackModelManager
				.getPlayerWithSufaceView(curSelectedImageView);
		if (player == null) {
			BCLLog.e("player == null");
			return;
		}

		// The stream type is saved before playback stops so that it is still known later.
		selectStreamType = player.getStreamType();

		// Sound is closed 300 ms later on the main thread. The timer joins mCompositeDisposable,
		// so disposing that composite cancels the pending close.
		final Disposable disposable = Observable
				.timer(300, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long aLong) throws Exception {
						if (player != null)
							player.closeSound();
					}
				});
		if (mCompositeDisposable != null) {
			mCompositeDisposable.add(disposable);
		}

		if (sHandler != null) {
			sHandler.removeCallbacksAndMessages(null);
		}

		stopPlayback();

		// The statistics handler is dropped, not just stopped; onResume only restarts it if it is
		// non-null.
		if (netHandler != null) {
			netHandler.stop();
			netHandler = null;
		}

		if (this.disposable != null) {
			this.disposable.dispose();
			this.disposable = null;
		}

		// The receiver is unregistered only while the view exists, and set to null so a second
		// pause or onClickBack does not unregister it twice.
		if (mBroadcastReceiver != null && mView != null) {
			mView.getContext().unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}

	}

	@Override
	public void hideHorMenusDelay() {
		if (sHandler == null)
			return;
		// 消息5：隐藏横屏菜单
		sHandler.removeMessages(5);
		sHandler.sendEmptyMessageDelayed(5, 5 * 1000);
	}

	@Override
	public void cellDidSelected(int idx) {
		if (mView == null)
			return;

		if (lastPlayState == null) {
			BCLLog.e("lastPlayState == null");
			return;
		}

		if (playbackModelManager == null) {
			BCLLog.e("playbackModelManager == null");
			return;
		}

		int screenCount = mView.getScreenCount();
		// Integer division maps a cell to its screen group. For example, with 4 screens, cell 6
		// gives group 1.
		int groupIndex = idx / screenCount;
		List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
		// If the cell is in the group already playing and players exist, nothing restarts; the
		// same group with no players still restarts.
		if (groupIndex == lastPlayState.getGroupIndex()
				&& playerArray.size() > 0) {
			return;
		}
		// 切换屏幕之前还原SD卡状态
		mView.setDeviceSDStatus(false);
		startPlayBack(groupIndex, screenCount,true);
	}

	@Override
	public void onClickBack() {
		cancelCheckFileRunnable();

		if (mView == null) {
			BCLLog.e("mView == null");
			return;
		}

		stopPlayback();
		try {
			// Guarded because unregistering a receiver the context no longer holds throws.
			if (mBroadcastReceiver != null) {
				mView.getContext().unregisterReceiver(mBroadcastReceiver);
				mBroadcastReceiver = null;
			}
		} catch (Exception e) {
			// 反注册可能会异常
		}

		if (playbackModelManager != null) {
			// Whether the device is destroyed for a re-login depends on mReLoginDev, which is
			// reset afterwards so the next exit starts from false.
			playbackModelManager.destoryDevice(mReLoginDev);
		}

		mReLoginDev = false;
	}

	@Override
	public void screenDidSlip(int direction,
			List<VideoSufaceView> visableSufaceViews,
			List<VideoSufaceView> inVisableSufaceViews) {
		if (mView == null) {
			BCLLog.e("mView == null");
			return;
		}

		if (sHandler == null)
			return;

		// Debounce: each slip cancels the pending message 1 and queues a new one 500 ms out, so a
		// run of quick slips ends in one delayed message with the last direction.
		sHandler.removeMessages(1);

		// Playback stops right away so that players do not keep running while the screens move.
		stopPlayback();

		Message msg = sHandler.obtainMessage();
		msg.what = 1;
		msg.obj = direction;
		sHandler.sendMessageDelayed(msg, 500);
	}

	private void startPlaybackWithOritation(int direction) {
		// 计算将要播放的组视频通道
		int toDisplayGroupIndex = direction;
		// 查询toDisplayGroupIndex组索引中可见通道数组
		List<Channel> channelNos = getChannelNosWithGroupIndex(
				toDisplayGroupIndex, mView.getScreenCount());
		// 空闲子视频通道
		if (channelNos == null || channelNos.size() == 0) {
			if (mHost != null && mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
				showNotGetChannelDialog();
			}
			return;
		}

		// The direction value is used directly as the group index, and playback starts from offset
		// 0 within that group.
		startPlayChannelsWithGroupIndex(direction, mView.getScreenCount(), 0);
	}

	@Override
	public boolean videoDecrypt(final String decryptKey, VideoSufaceView vPlay) {
		if (mView == null)
			return false;
		VideoSufaceView itv = mView.getCurSelectedImageView();
		if (itv == null)
			return false;
		final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(itv);
		if(player == null){
			mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
			return false;
		}

		Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
		if (channel == null) {
			BCLLog.e("channel == null");
			return false;
		}

		final Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
		if (startTime == null) {
			BCLLog.e("mStartTime == null");
			return false;
		}

		// Default end is one hour from now. The restart and in-place decrypt paths use it; the
		// file path overwrites it.
		final Calendar endTime = Calendar.getInstance();
		endTime.add(Calendar.HOUR_OF_DAY, 1);

		// File mode plays the whole calendar day of the start time, from midnight to the next
		// midnight, and seeks by the millisecond offset into that day. For example, a start of
		// 14:30:00 gives an offset of 52,200,000 ms.
		if (isPlayBackByFileEnable(deviceId, decryptKey)) {
			Calendar asyTime = Calendar.getInstance();
			asyTime.setTime(startTime.getTime());
			asyTime.set(Calendar.HOUR_OF_DAY, 0);
			asyTime.set(Calendar.MINUTE, 0);
			asyTime.set(Calendar.SECOND, 0);
			endTime.setTime(startTime.getTime());
			endTime.add(Calendar.DATE, 1);
			endTime.set(Calendar.HOUR_OF_DAY, 0);
			endTime.set(Calendar.MINUTE, 0);
			endTime.set(Calendar.SECOND, 0);
			player.playBackVideoDecryptByFile(asyTime,
					endTime,
					startTime.getTimeInMillis() - asyTime.getTimeInMillis(),
					decryptKey);
		} else {
			// When a new player must be created for this key, the old playback is released first.
			// Playback restarts only in the release callback, so the two sessions never overlap.
			if (isShouldReCreatePlay(decryptKey)) {
				TDSDKListener.TDReleasePlaybackCallBack releaseCB = new TDSDKListener.TDReleasePlaybackCallBack() {
					@Override
					public void onSuccess() {
						player.startPlayback("", startTime, endTime,
								decryptKey);
					}
				};
				player.releasePlayback(releaseCB);
			} else {
				player.playBackVideoDecrypt(startTime, endTime,
						decryptKey);
			}
		}

		// 设置视频密码
		TDDataSDK.getInstance().setVideoDecryptWithType(2,
				channel.getStrId(), decryptKey);

		FrameLayout frameLayout = player
				.getFrameLayout();
		// The player's frame layout is cast to VideoSufaceView and shown in state 1 with an empty
		// message.
		if (frameLayout != null)
			mView.setPlayState((VideoSufaceView) frameLayout,
					1, "");
		return true;
	}

	private boolean isPlayBackByFileEnable(String deviceId, String decryptKey) {
		// Without a device id, file-based playback is never used.
		if (TextUtils.isEmpty(deviceId)) {
			return false;
		} else {
			Host hostItem = TDDataSDK.getInstance().getHostById(deviceId);
			// On an ALI connection, a key longer than 8 characters turns file mode off whatever
			// the device supports.
			if (hostItem != null && hostItem.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
				if (!TextUtils.isEmpty(decryptKey) && decryptKey.length() > 8) {
					return false;
				}
			}
	    	// Otherwise the device's own flag decides; with no device known for this id the result
	    	// is false.
	    	TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
	    	if (tdEasyDevice!=null) {
				return tdEasyDevice.isPlayBackByFileEnable();
			}
		}
		return false;
	}

}
