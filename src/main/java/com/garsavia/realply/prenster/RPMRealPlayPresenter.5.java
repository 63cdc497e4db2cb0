/*
 * Drives live preview of a device's channel grid: for a page (group) index it stops players that
 * no longer fit, starts playback into each visible window, and then preloads channels just before
 * and after the page without a surface. playerArr holds every active TDPlayer and channelList the
 * ordered channels; players and channels are matched by device id plus channel number. The static
 * CONNECT_VIDEO_PLAY_COUNT is the total number of players kept alive. needStopCurPlayer resets it
 * from the screen plan before getNotCurNeedPlayChannel and playOtherChannel read it, so that call
 * has to come first when a page is played.
 */
package com.garsavia.realply.prenster;
import android.content.Context;
import android.text.TextUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.commonlibrary.business.authModule.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.CheckResult;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {

	/**
	 * Disposed and cleared before each page starts playing, so at most one pending play
	 * subscription is held.
	 */
	private Disposable playDisposable;
	private RPMRealPlayViewContract realPlayView;

	/**
	 * Every active player, whether shown in a window or preloaded off screen.
	 */
	private List<TDPlayer> playerArr = new ArrayList<>();
	/**
	 * Ordered channels; neighbour indices for preloading are positions in this list.
	 */
	private List<Channel> channelList = new ArrayList<>();
	private Context mContext;

	private String deviceId;

	private Host host;
	private String groupId;
	/**
	 * Static, so shared by all instances; overwritten in needStopCurPlayer from the screen plan
	 * and possibly raised in playOtherChannel.
	 */
	private static int CONNECT_VIDEO_PLAY_COUNT = 16;

	/**
	 * 设置播放窗口背景和视频窗口上的通道名字
	 *
	 * @param isDidSlip 是否是滑动切换
	 * @param groupIndex 通道群组索引
	 * @param pageSize 每组通道数量
	 */
	private void setPlaysSurfaceBgAndChannelName(boolean isDidSlip, int groupIndex, int pageSize) {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName start params: isDidSlip=" + isDidSlip + ", groupIndex=" + groupIndex + ", groupCount=" + pageSize);
		List<Channel> channels = getChannelNosWithGroupIndex(groupIndex, pageSize);
		if (channels == null) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end channels is null");
			BCLLog.e("channels == null");
			return;
		}
		if (realPlayView == null) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end realPlayView is null");
			BCLLog.e("realPlayView == null");
			return;
		}
		List<VideoSufaceView> curSurfaceViews = realPlayView.getImageViewsWithIndex(groupIndex);
		if (curSurfaceViews == null || curSurfaceViews.size() == 0) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end curSurfaceViews is empty");
			return;
		}
		// Nothing is drawn, not even captions, unless there are at least as many surfaces as
		// channels; surface i always pairs with channel i.
		if (curSurfaceViews.size() >= channels.size()) {
			for (int i = 0; i < channels.size(); i++) {
				Channel channel = channels.get(i);
				if (channel == null)
					continue;
				VideoSufaceView curSurfaceView = curSurfaceViews.get(i);
				// The caption is set for every non-null channel, including offline ones skipped
				// below.
				realPlayView.setHostChannelCaption(curSurfaceView, channel.getStrCaption());
				TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
				// Loading state is shown only for channels with status 1 on a device whose logon
				// status is 1.
				if (easyDevice == null || channel.getStatus() != 1 || easyDevice.getDeviceLogonStatus() != 1) {
					continue;
				}
				AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
				auMCheckAuthParam.setAuMAuthType(1);
				auMCheckAuthParam.setiChannelNo(channel.getiNum());
				auMCheckAuthParam.setStrHostId(channel.getHostId());
				AuMAuthProvider authProvider = getAuMAuthProvider();
				CheckResult checkResult = null;
				if (authProvider != null) {
					checkResult = authProvider.checkAuthWithParam(auMCheckAuthParam, mContext);
				}
				// A missing provider or a null result counts as permitted; only an explicit denial
				// suppresses the loading state.
				if (null == checkResult || checkResult.isCan()) {
					if (isDidSlip) {//如果是滑动，先手动配置视频窗口背景图
						setVideoPlaySurfaceBg(channel, curSurfaceView);// 窗口背景
					}
					realPlayView.setPlayStatusWithImageView(curSurfaceView, 1, 0, getEntry(com.mobile.garsavia.R.string.rpm_device_videoplay_loading_tv));// 视频窗口状态
					BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end");
				}
			}
		} else {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end curSurfaceViews.size() < channels.size()");
		}
	}

	// 根据通道组播放
	private void startPlayChannelsWithGroupIndex(int groupIndex, int groupCount, int streamType) {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex start params: groupIndex=" + groupIndex + ", groupCount=" + groupCount + ", streamType=" + streamType);
		BCLLog.a("[startPlayChannelsWithGroupIndex]-Preview Playback groupIndex:" + groupIndex + " groupCount:" + groupCount + " streamType:" + streamType);
		if (realPlayView == null) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end realPlayView is null");
			return;
		}
		List<Channel> curPlayChannels = getChannelNosWithGroupIndex(groupIndex, groupCount);
		int screenNum = realPlayView.getScreenCount();
		// Main-stream players (stream type 0) are stopped whenever a group is being played, or for
		// a single host of the NetVideoServer type.
		if (TextUtils.isEmpty(groupId)) {
			if (null != host && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
				stopMainStreamPlayer();
			}
		} else {
			stopMainStreamPlayer();
		}

		// Must run before playOtherChannel: it refreshes CONNECT_VIDEO_PLAY_COUNT for the current
		// layout and stops players outside the page and its neighbours.
		needStopCurPlayer(curPlayChannels);
		setAllChannelNotSelected();

		// 存储本地播放状态
		saveCurPlayStateToUserDefault(groupIndex, groupCount, getStreamType(screenNum), screenNum);
		realPlayView.updateChannelSelectedStateWithGroupIndex(groupIndex, screenNum, true);
		List<VideoSufaceView> curSurfaceViews = realPlayView.getImageViewsWithIndex(groupIndex);
		if (curSurfaceViews == null || curSurfaceViews.size() == 0) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end curSurfaceViews is empty");
			return;
		}
		if (null != host && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
			// For ALI connections the process's open descriptors are counted and playback is
			// refused above a per-layout limit: 16 windows allow 700, 9 allow 850, 4 allow 950, 1
			// allows 1000; other layouts are never blocked. Example: 9 windows with 900
			// descriptors gives 900 > 850, so the limit dialog is shown and nothing starts,
			// although players were already stopped above.
			File files[] = new File("/proc/" + android.os.Process.myPid() + "/fd").listFiles();
			BCLLog.d("files.lingth:" + (files == null ? 0 : files.length) + ", android.os.Process.myPid() = " + android.os.Process.myPid());
			int fileLength = files == null ? 0 : files.length;
			if ((screenNum == 16 && fileLength > 700)
					|| (screenNum == 9 && fileLength > 850)
					|| (screenNum == 4 && fileLength > 950)
					|| (screenNum == 1 && fileLength > 1000)) {
				showLimitDialog();
				BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end realPlayView.getScreenCount() >= 16 && files.length > 700");
				BCLLog.d("realPlayView.getScreenCount() >= 16 && files.length > 700");
				return;
			}
		}
		if (null != playDisposable) {
			playDisposable.dispose();
			playDisposable = null;
		}
		// Surfaces beyond the page's channel count get their background cleared instead of a
		// player.
		for (int i = 0; i < curSurfaceViews.size(); i++) {
			if (i >= curPlayChannels.size()) {
				VideoSufaceView imageView = curSurfaceViews.get(i);
				realPlayView.setVideoPlaySurfaceBg(imageView, null);
				continue;
			}
			Channel channel = curPlayChannels.get(i);
			VideoSufaceView imageView = curSurfaceViews.get(i);
			startPlayChannelWithGroupIndex(imageView, channel, streamType, screenNum);
		}
		// Neighbouring channels are preloaded only after every visible window has been started.
		playOtherChannel(streamType,screenNum,curPlayChannels);
		BCLLog.e("Play end play array" + playerArr.size());
		setSpliteMenuState();
		// Diagnostic only: logs the channelList index of each live player.
		if (channelList != null && playerArr != null) {
			BCLLog.d("\n");
			BCLLog.d("[RealPlay]------------After operating the current playback window,num:" + playerArr.size() + "-------------");
			for (TDPlayer player:playerArr){
				for (int j = 0; j < channelList.size(); j++) {
					Channel channel = channelList.get(j);
					if (channel != null && TextUtils.equals(player.getDeviceId(), channel.getHostId()) && player.getChannelNum() == channel.getiNum()){
						BCLLog.d("[RealPlay] Channel subscript：" + j + ",Channel number：" + player.getChannelNum());
					}
				}
			}
			BCLLog.d("[RealPlay]------------After operating the current playback window-------------\n");
		}
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end");
	}

	/**
	 * 设置全部通道为未选中状态
	 */
	private void setAllChannelNotSelected() {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAllChannelNotSelected start");
		if (channelList == null || channelList.size() == 0) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAllChannelNotSelected channelList is null");
			BCLLog.e("channelList == null || channelList.size() == 0");
			return;
		}
		if (realPlayView == null) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAllChannelNotSelected realPlayView is null");
			BCLLog.e("realPlayView == null");
			return;
		}
		// Every channel is deselected here; startPlayChannelsWithGroupIndex marks the current
		// group as selected afterwards.
		for (int i = 0; i < channelList.size(); i++) {
			Channel channel = channelList.get(i);
			if (channel == null)
				continue;
			realPlayView.updateChannelSelectedState(channel.getiNum(), false, channel.getHostId());
		}
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAllChannelNotSelected end");
	}

	/**
	 * 停止主码流播放
	 */
	private void stopMainStreamPlayer() {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer start");
		if (playerArr != null && playerArr.size() != 0) {
			// Players are gathered first so the loop over playerArr is finished before any stop
			// call runs.
			List<TDPlayer> players = new ArrayList<>();
			for (TDPlayer player : playerArr) {
				if (player.getStreamType() == 0) {
					players.add(player);
				}
			}
			BCLLog.e("stopMainStreamPlayer:"+players.size());
			for (TDPlayer player : players) {
				BCLLog.e("stopMainStreamPlayer:players.getnum:"+player.getChannelNum());
				BCLLog.i("RPMRealPlayPresenter", "[stopMainStreamPlayer]__stopRealPlay___player.getPlayerId()==" + (player == null ? "" : player.getPlayerId() + "isRemoveSurface =false "));
				stopRealPlay(player, true, false);
			}
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer end");
		} else {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer end playerArr is empty");
		}
	}

	/**
	 * Tells whether more players can be opened. Example: limit 9, 5 players, 7 channels gives 5 <
	 * 9, then 7 < 9, then 5 < 7, so true; with 7 players and 7 channels it is false.
	 */
	private boolean needContinuePlay() {
		if (channelList == null || channelList.size() == 0) {
			return false;
		}
		if (playerArr.size() == 0) {//当前无视频播放
			return true;
		} else if (playerArr.size() < CONNECT_VIDEO_PLAY_COUNT) {//当前有播放视频
			if (channelList.size() >= CONNECT_VIDEO_PLAY_COUNT) {//通道总数不少于预加载通道数量
				return true;
			}
			if (playerArr.size() < channelList.size()) {//当前有播放视频
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查比较当前的播放流信息和即将播放流或刷新数据信息,如果相同着不处理,如果不相同就对不相同项进行停止播放
	 */
	private void needStopCurPlayer(List<Channel> curPlayChannels) {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer start params: curPlayChannels=" + curPlayChannels);
		if (realPlayView == null) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end realPlayView is null");
			BCLLog.e("realPlayView == null");
			return;
		}
		// Updated before the empty checks, so the count follows the current layout even when this
		// method returns early.
		CONNECT_VIDEO_PLAY_COUNT = getPreInitNumByScreenNum(realPlayView.getScreenCount());
		if (curPlayChannels == null || curPlayChannels.size() == 0) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end curPlayChannels is empty");
			BCLLog.e("curPlayChannels == null || curPlayChannels.size() == 0");
			return;
		}
		if (playerArr == null || playerArr.size() == 0) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end playerArr is empty");
			BCLLog.e("playerArr == null || playerArr.size() == 0");
			return;
		}
		// Channels adjacent to the page, which are kept as preloads.
		List<Channel> needStopChannels = getNotCurNeedPlayChannel(curPlayChannels);
		List<Channel> lastNeedStopChannelList = new ArrayList<>();

		if (needStopChannels != null) {
			// Neighbour players are stopped with a false first argument and detached from their
			// windows, but remain in the keep list, so the pass below leaves them alone.
			stopLastPlayState(needStopChannels);
			lastNeedStopChannelList.addAll(needStopChannels);//获取到左右N个通道
			lastNeedStopChannelList.addAll(curPlayChannels);
			boolean isMatch;
			List<TDPlayer> needStopPlayer = new ArrayList<>();
			//停止不需要的播放器
			for (TDPlayer player : playerArr) {
				isMatch = false;
				// Any player matching neither a page channel nor a neighbour is stopped.
				for (Channel channel : lastNeedStopChannelList) {
					if (TextUtils.equals(player.getDeviceId(), channel.getHostId())
							&& player.getChannelNum() == channel.getiNum()) {
						isMatch = true;
						break;
					}
				}
				if (!isMatch)
					needStopPlayer.add(player);
			}
			BCLLog.e("needStopCurPlayer:"+needStopPlayer.size());
			for (TDPlayer tdPlayer:needStopPlayer){
				BCLLog.e("needStopCurPlayer:"+tdPlayer.getChannelNum()+"playid:"+tdPlayer.getPlayerId());
				BCLLog.i("RPMRealPlayPresenter", "[needStopCurPlayer]__stopRealPlay___player.getPlayerId()==" + (tdPlayer == null ? "" : tdPlayer.getPlayerId() + "isRemoveSurface =false "));
				stopRealPlay(tdPlayer, true, false);
			}
		}

		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end");
	}

	/**
	 * Despite its name, returns the channels adjacent to the current page; curPlayChannels is only
	 * checked for emptiness, and the result depends on the view's page, the screen count and
	 * channelList.
	 */
	private List<Channel> getNotCurNeedPlayChannel(List<Channel> curPlayChannels) {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel start params: curPlayChannels=" + curPlayChannels);
		List<Channel> result = new ArrayList<>();
		if(realPlayView == null){
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel end realPlayView is null");
			BCLLog.e("realPlayView == null");
			return result;
		}
		if (curPlayChannels == null || curPlayChannels.size() == 0) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel end curPlayChannels is null");
			BCLLog.e("curPlayChannels == null || curPlayChannels.size() == 0");
			return result;
		}
		if (playerArr == null || playerArr.size() == 0) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel end playerArr is null");
			BCLLog.e("playerArr == null || playerArr.size() == 0");
			return result;
		}
		if (channelList.size() == 0) {
			BCLLog.e("getNotCurNeedPlayChannel-channelList.size() == 0");
			return result;
		}
		List<Integer> needList = new ArrayList<>();
		// Example: 4 windows on page 2 with a count of 9 gives minPosition 8, maxPosition 11 and
		// lastLength 5, so left 2 and right 3, which yields indices 7, 6, 12, 13, 14 when in
		// range.
		int minPosition = realPlayView.getCurOration() * realPlayView.getScreenCount();
		int maxPosition = (realPlayView.getCurOration() + 1) * realPlayView.getScreenCount() - 1;
		int lastLength = CONNECT_VIDEO_PLAY_COUNT - realPlayView.getScreenCount();
		int left = 0;
		int right = 0;
		// An odd remainder goes to the right side; a lastLength of zero or below adds no
		// neighbours.
		if (lastLength % 2 == 0) {
			left = lastLength / 2;
			right = left;
		} else {
			left = lastLength / 2;
			right = lastLength - left;
		}
		for (int i = 1; i <= left; i++) {
			if (minPosition - i >= 0) {
				needList.add(minPosition - i);
			}
		}
		for (int i = 1; i <= right; i++) {
			if (maxPosition + i < channelList.size()) {
				needList.add(maxPosition + i);
			}
		}
		for (int i = 0; i < needList.size(); i++) {
			int index = needList.get(i);
			// Only indices inside channelList are taken; the right-side loop already keeps indices
			// below its size.
			if(channelList.size() > index){
				result.add(channelList.get(index));//获取到左右N个通道
			}
		}
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel end result: " + result);
		return result;
	}

	/**
	 * 根据分屏数量动态取值开启优化后的预加载窗口数量
	 *
	 * @param screenNum 当前分屏数量
	 * @return 当前预加载的窗口数量
	 */
	private int getPreInitNumByScreenNum(int screenNum) {
		// Falls back to the screen count when the area does not support screen plans or fewer than
		// 4 plan values exist.
		int result = screenNum;
		if (mContext == null) {
			BCLLog.e("mContext == null");
			// Without a context the preload total is 1, whatever the layout.
			return 1;
		}
		AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
		if (areaConfig == null || !SysConfigUtil.isSupportScreenPlanArea(mContext, areaConfig.getDomainAbbreviation())) {
			return result;
		}
		ArrayList<Integer> quantityPlanList = SysConfigUtil.getScreenPlans(mContext);
		if (quantityPlanList == null || quantityPlanList.size() < 4) {
			return result;
		}
		// Plan entries 0 to 3 map to 1, 4, 9 and 16 windows; any other window count keeps
		// screenNum.
		if (screenNum == 1) {
			result = quantityPlanList.get(0);
		} else if (screenNum == 4) {
			result = quantityPlanList.get(1);
		} else if (screenNum == 9) {
			result = quantityPlanList.get(2);
		} else if (screenNum == 16) {
			result = quantityPlanList.get(3);
		}
		return result;
	}

	/**
	 * 把上一次播放的流停止播放
	 */
	private void stopLastPlayState(List<Channel> lastNeedStopChannelList) {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopLastPlayState start params: lastNeedStopChannelList=" + lastNeedStopChannelList);
		if (lastNeedStopChannelList == null) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopLastPlayState end lastNeedStopChannelList is null");
			BCLLog.e("needPlayChannelList == null");
			return;
		}
		// Deselects the group saved as the last play state for deviceId before its players are
		// stopped.
		setChanleSelect(getLastPlayState(deviceId).getGroupIndex(), false);
		if (playerArr != null && playerArr.size() != 0) {
			for (TDPlayer player : playerArr) {
				for (Channel channel : lastNeedStopChannelList){
					if (TextUtils.equals(player.getDeviceId(), channel.getHostId())
							&& player.getChannelNum() == channel.getiNum()) {
						BCLLog.e("Clear the other two screens of resources："+player.getChannelNum()+"playerid:"+player.getPlayerId());
						BCLLog.i("RPMRealPlayPresenter", "[stopLastPlayState]__stopRealPlay___player.getPlayerId()==" + (player == null ? "" : player.getPlayerId() + "isRemoveSurface =false "));
						// The player is stopped and then detached from its window, so it no longer
						// draws onto a surface.
						stopRealPlay(player, false, false);
						player.setPlayerWindowsChanged(null);
						break;
					}
				}
			}
		}else{
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopLastPlayState end playerArr is null");
			BCLLog.e("playerArr == null || playerArr.size() == 0");
			return;
		}
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopLastPlayState end");
	}

	/**
	 * 播放当前窗口左右预加载的、尚未播放的通道
	 */
	private void playOtherChannel(int streamType, int curScreenNum, List<Channel> channels) {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel start params: streamType=" + streamType + ", curScreenNum=" + curScreenNum + ", channels=" + channels);
		if (channels == null || channels.size() == 0) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel end channels is null");
			BCLLog.e("channels == null || channels.size() == 0");
			return;
		}
		if (playerArr == null) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel end playerArr is null");
			BCLLog.e("playerArr == null");
			return;
		}
		// The limit is only ever raised to the page's channel count here. Example: a limit of 4
		// with 4 windows and 4 channels stays 4, so lastLength is 0 and nothing is preloaded.
		if (channels.size() >= CONNECT_VIDEO_PLAY_COUNT) {//当前播放通道数不小于预加载通道数量
			CONNECT_VIDEO_PLAY_COUNT = channels.size();
		}
		List<Channel> needPlayChannels = getNotCurNeedPlayChannel(channels);
		if(needPlayChannels != null){
			for (Channel channel: needPlayChannels) {
				boolean isPlay = false;
				for (TDPlayer player : playerArr) {
					// A neighbour already held by any player, on screen or preloaded, is not
					// opened again.
					if (player.getChannelNum() == channel.getiNum() && player.getDeviceId().equals(channel.getHostId())) {
						isPlay = true;
						break;
					}
				}
				if (!isPlay) {
					// A null surface starts the channel as an off-screen preload.
					startPlayChannelWithGroupIndex(null, channel, streamType, curScreenNum);
				}
			}

		}
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel end");
	}

}
