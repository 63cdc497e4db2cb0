/*
 * Drives live-view playback for the screen tiles: it finds the player bound to a surface view,
 * unlocks encrypted streams with a password, and retries playback that has stopped. videoDecrypt
 * is the entry point for decryption. It sends gun-ball hosts to gunBallVideoDecrypt, which
 * decrypts every playing channel of that host in parallel through RxJava, and all other hosts to
 * stanDardVideoDecrypt, which handles only the selected player. After a successful decrypt, both
 * paths clear the player's encrypted flag, record the password in TDDataSDK, show the loading
 * state and start playback again. retryStartPlay checks permission, network and channel status
 * before it restarts an existing player or schedules a fresh start.
 */
package com.garsavia.realply.prenster;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.pellarel.bean.CWRealPlayStatusInfo;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.realplaymodule.R;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.util.NetworkUtils;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter for the live-view screen and also receives playback progress updates from
 * RealPlayProgressInfo. All view updates go through realPlayView, which can be null, so nearly
 * every method checks it first.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    private Context mContext;
    private RPMRealPlayViewContract realPlayView;
    /**
     * Keyed by channel number only, with no device id. Every decrypt callback stores false for its
     * channel, whether the password was accepted or not.
     */
    private Map<Integer,Boolean> decryptMap = new HashMap<>();
    /**
     * Created lazily by putTalkStateInPlayer. The key joins device id and channel number with an
     * underscore; for example, device "A1" channel 3 gives "A1_3".
     */
    private HashMap<String, StateHolder> mHolderSparseArray;
    /**
     * Players currently held by the presenter. When a restart fails, retryStartPlay destroys the
     * player and removes it from this list.
     */
    private List<TDPlayer> playerArr = new ArrayList<>();
    /**
     * Message code for the delayed "device not online" update. retryStartPlay sends it with the
     * failed player as obj, and the callback given to updateViewHandler handles it.
     */
    private int whatSurfaceViewChangeChannelNotOnline = 2;

    /**
     * Talk and sound state for one device channel. New holders start with sound on (tempSoundState
     * true) and talk off.
     */
    private static class StateHolder {
        private String deviceId;
        private int channelNo;
        private boolean tempSoundState = true;
        private boolean isTalking = false;

        public boolean isTalking() {
            return isTalking;
        }

        public void setTalking(boolean talking) {
            isTalking = talking;
        }

        boolean isTempSoundState() {
            return tempSoundState;
        }

        void setTempSoundState(boolean tempSoundState) {
            this.tempSoundState = tempSoundState;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(int channelNo) {
            this.channelNo = channelNo;
        }
    }
    /**
     * The Handler constructor without a Looper argument binds to the Looper of the thread that
     * builds the presenter, so delayed messages run on that thread.
     */
    private Handler updateViewHandler = new Handler(new UpdateViewHandlerCallBack());
    /**
     * 以 deviceId_channelNum 为键保存播放器的对讲状态
     *
     * @param tdPlayer
     */
    private void putTalkStateInPlayer(TDPlayer tdPlayer) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","putTalkStateInPlayer start params: tdPlayer=" + tdPlayer);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","putTalkStateInPlayer end tdPlayer is null");
            return;
        }
        if (mHolderSparseArray == null) {
            mHolderSparseArray = new HashMap<String, StateHolder>();
        }

        // An existing holder is reused, so a tempSoundState set earlier is kept. Only the ids and
        // the talk flag are refreshed from the player.
        StateHolder stateHolder = mHolderSparseArray.get(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum());
        if (stateHolder == null) {
            stateHolder = new StateHolder();
        }

        stateHolder.setChannelNo(tdPlayer.getChannelNum());
        stateHolder.setDeviceId(tdPlayer.getDeviceId());
        stateHolder.setTalking(tdPlayer.getTalkStatus());
        // The put also stores holders created just above. Rewriting an existing entry under the
        // same key changes nothing else.
        mHolderSparseArray.put(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum(), stateHolder);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","putTalkStateInPlayer end");
    }
    /**
     * 视频解密
     * @param password
     */
    private void stanDardVideoDecrypt(final String password) {
        // The log shows the value returned by getAesEncrypt, never the raw password.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt start params: pwd=" + TDDataSDK.getInstance().getAesEncrypt(password));

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end realPlayView is null result:false");
            return;
        }
        // Only the tile currently selected in the view is decrypted. Other tiles of the same host
        // are left alone.
        final VideoSufaceView imageView = realPlayView.getCurSelectedImageView();
        if (imageView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end imageView is null result:false");
            return;
        }

        final TDPlayer player = getPlayerWithSufaceView(imageView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end player is null result:false");
            return;
        }
        final String deviceId = player.getDeviceId();
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            return;
        }

        // For ALI hosts the play-handle check is skipped. For every other connection type, a play
        // fd of -1 means playback has not started, so the user sees a toast and no decrypt is
        // attempted.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (player == null) {
                realPlayView.showToastMsg(getEntry(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        } else {
            // 视频没有播放，不解密
            if (player.getPlayFd() == -1) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end player.getPlayFd()=-1 result:false");
                realPlayView.showToastMsg(getEntry(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }

        // The channel record supplies the channel number for decryptMap and the string id used to
        // record the password.
        final Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        if (null == channel) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end channel is null result:false");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt start params: pwd=" + TDDataSDK.getInstance().getAesEncrypt(password));

        // The SDK reports the result through this callback. The code after this call, including
        // the block-authority query, runs without waiting for the result.
        player.videoDecrypt(password, new TDSDKListener.TDRealPlayDecryptCallBack() {
            @Override
            public void onSuccess(boolean result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt onSuccess result:" + result);
                decryptMap.put(channel.getiNum(),false);
                if (result) {
                    // 需要注意，这一步很重要，在解密判断后，再把通道加密状态设为非加密
                    if (player == null) {
                        return;
                    }
                    player.setVideoEncrypt(false);

                    // The first-frame flag is set to true only for ALI hosts, which matches the
                    // earlier choice to skip the play-fd check for them.
                    Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                    if (host!=null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                        player.setHasFirstFram(true);
                    }
                    player.resumeRealPlayProgress();
                    // Records the accepted password under the channel's string id with type 0.
                    TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), password);
                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), 1, 0, BCLStringUtils.getString(R.string.rpm_device_videoplay_loading_tv));
                    // Restarts on the same surface with the stream type the player already had, so
                    // a substream tile stays on the substream.
                    startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(), (VideoSufaceView) player.getFrameLayout(), player.getStreamType());

                }
            }
        });


        // Runs as soon as decryption is requested, before the callback, so it runs even if the
        // password is rejected.
        getVideoBlockAuthority(player.getDeviceId(), channel, false, true);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end result:true");
    }
    /**
     * Decrypts every channel of a gun-ball host that currently has a player, all with the same
     * password. For example, if channels 1 and 2 of the host are both playing, two decrypt
     * requests go out. Channels that are not playing are skipped.
     */
    private void gunBallVideoDecrypt(final Host host, final String password){
        if(realPlayView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end realPlayView == null");
            return;
        }
        // Unlike the standard path, an empty password ends the call here with no toast.
        if(host == null || TextUtils.isEmpty(password)){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end host == null || TextUtils.isEmpty(password)");
            return;
        }
        final List<Channel> channels = host.getChannels();
        if(channels == null || channels.size() == 0){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end channels == null || channels.size() == 0");
            return;
        }

        // Collects the live players of this host's channels. A channel without a player adds
        // nothing, so the list can end up shorter than the channel list.
        List<TDPlayer> channelsTDPlayer = new ArrayList<>();
        for(Channel channel : channels){
            if(channel == null){
                continue;
            }
            TDPlayer player = getPlayerWithHostIdAndChannelNo(host.getStrId(),channel.getiNum());
            if(player != null){
                channelsTDPlayer.add(player);
            }
        }

        if(channelsTDPlayer == null || channelsTDPlayer.size() == 0){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end channelsTDPlayer == null || channelsTDPlayer.size() == 0");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt start params: pwd=" + TDDataSDK.getInstance().getAesEncrypt(password));
        // flatMap gives each player its own Observable subscribed on the computation scheduler, so
        // the decrypt requests run at the same time. Results reach the main thread in the order
        // the callbacks finish, not in channel order.
        Observable.fromIterable(channelsTDPlayer).flatMap(new Function<TDPlayer, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(final TDPlayer tdPlayer) throws Exception {
                return Observable.create(new ObservableOnSubscribe<TDPlayer>() {
                    @Override
                    public void subscribe(final ObservableEmitter<TDPlayer> emitter) throws Exception {
                        if(emitter == null){
                            return;
                        }
                        if(tdPlayer == null){
                            // An onError from any inner source ends the whole flatMap chain.
                            // Results from the other players are then dropped, and the single
                            // failure toast below is shown.
                            emitter.onError(new Throwable());
                            return;
                        }
                        if(channels == null || channels.size() == 0){
                            emitter.onError(new Throwable());
                            return;
                        }

                        tdPlayer.videoDecrypt(password, new TDSDKListener.TDRealPlayDecryptCallBack() {
                        @Override
                            public void onSuccess(boolean result) {
                                BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt onSuccess result:" + result);
                                // As on the standard path, the channel's decryptMap entry becomes
                                // false before the result is checked.
                                decryptMap.put(tdPlayer.getChannelNum(),false);
                                // A rejected password (result false) emits nothing, so that player
                                // simply stays encrypted and the stream shows no error.
                                if (result) {
                                    // 需要注意，这一步很重要，在解密判断后，再把通道加密状态设为非加密
                                    if (tdPlayer == null) {
                                        emitter.onError(new Throwable());
                                        return;
                                    }
                                    if(realPlayView == null){
                                        emitter.onError(new Throwable());
                                        return;
                                    }
                                    if(channels == null){
                                        emitter.onError(new Throwable());
                                        return;
                                    }

                                    // Passes the player on to the main-thread doOnNext, which
                                    // restarts it. The encrypted flag and the ALI first-frame flag
                                    // are still set here, inside the callback.
                                    emitter.onNext(tdPlayer);

                                    tdPlayer.setVideoEncrypt(false);

                                    Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
                                    if (host!=null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                                        tdPlayer.setHasFirstFram(true);
                                    }
                                }
                            }
                        });
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<TDPlayer>() {
                    @Override
                    public void accept(TDPlayer tdPlayer) throws Exception {
                        if (tdPlayer == null) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end tdPlayer ==  null result:false");
                            return;
                        }
                        BCLLog.e("\u3010BCLI-GarsaVia\u3011","videoDecrypt doOnNext.current tdPlayer channelNum = " + tdPlayer.getChannelNum());
                        // On this path, resuming progress, recording the password, restarting and
                        // the block-authority query all happen only after a successful decrypt,
                        // and on the main thread.
                        tdPlayer.resumeRealPlayProgress();
                        final Channel channel = getChannelWithHostIdAndChannelNum(tdPlayer.getDeviceId(), tdPlayer.getChannelNum());
                        if (null == channel) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end channel is null result:false");
                            return;
                        }
                        // The password is recorded for each channel that accepted it, so a host
                        // with two accepted channels gets two entries under different string ids.
                        TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), password);
                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(), 1, 0, BCLStringUtils.getString(R.string.rpm_device_videoplay_loading_tv));
                        startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(), (VideoSufaceView) tdPlayer.getFrameLayout(), tdPlayer.getStreamType());
                        getVideoBlockAuthority(tdPlayer.getDeviceId(), channel, false, true);

                        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end result:true");
                    }
                });
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Reached at most once per call, because the first error ends the chain, so the
                // user sees one failure toast however many players failed.
                BCLLog.e("\u3010BCLI-GarsaVia\u3011", "videoDecrypt end Observable.fromIterable error,throwable = " + throwable.getMessage());
                if(realPlayView != null){
                    realPlayView.showToastMsg(getEntry(R.string.rpm_video_encrypt_failed));
                }
            }
        }).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                BCLLog.e("\u3010BCLI-GarsaVia\u3011", "videoDecrypt end Observable.fromIterable doOnComplete()");
            }
        }).subscribe();
    }
    /**
     * 视频解密
     * @param password
     */
    public void videoDecrypt(final String password) {
        // Public entry point. It repeats the view, player and host lookups only to choose a path
        // by isGunballProduct; the standard path then runs those checks again itself.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt start params: pwd=" + TDDataSDK.getInstance().getAesEncrypt(password));
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end realPlayView is null result:false");
            return;
        }
        final VideoSufaceView imageView = realPlayView.getCurSelectedImageView();
        if (imageView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end imageView is null result:false");
            return;
        }
        final TDPlayer player = getPlayerWithSufaceView(imageView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end player is null result:false");
            return;
        }
        final String deviceId = player.getDeviceId();
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if(host == null){
            return;
        }

        // For gun-ball hosts, the host and password are passed on, and the selected tile only
        // served to identify the host.
        if(host.isGunballProduct()){
            gunBallVideoDecrypt(host,password);
        }else {
            stanDardVideoDecrypt(password);
        }
    }


    /**
     * 重连
     *
     * @param surfaceView
     */
    @Override
    public void retryStartPlay(final VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","retryStartPlay start params: surfaceView=" + surfaceView);
        if (surfaceView == null || realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","retryStartPlay end surfaceView == null || realPlayView == null");
            return;
        }
        // The channel comes from the tile itself, so the retry works even when no player is bound
        // to it.
        final Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","retryStartPlay end channel is null");
            return;
        }

        // A null result passes the permission check below. Only a non-null auth whose realplay
        // value is not 1 stops the retry.
        TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(channel.getHostId(),channel.getiNum());
        if (channelAuth != null && channelAuth.getRmtRealplayAuth() != 1) {
            // Not-set authority shows the fetch-failure text with status 0,3. Any other value
            // other than 1 shows the no-permission text with status 0,5. In both cases the tile
            // background is cleared.
            if(channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()){
                realPlayView.setPlayStatusWithImageView(surfaceView,  0, 3, getEntry(R.string.rpm_get_channel_authority_get_fail));
            }else{
                realPlayView.setPlayStatusWithImageView(surfaceView,  0, 5, getEntry(R.string.rpm_channel_play_authority_no));
            }

            if (realPlayView != null) {
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","retryStartPlay end channelAuth.getRmtRealplayAuth() != 1");
            return;
        }

        // 网络连接不可用
        if (mContext != null && !NetworkUtils.isConnected(mContext)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","retryStartPlay end Network connection unavailable");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_no_network_tip));
            return;
        }

        // Status 1 continues. Status 2 returns without a toast. Any other value shows a
        // description built from status and subStatus by getChannelOffLineSubStartDescribe.
        if(channel.getStatus() != 1){
            if(channel.getStatus() != 2){
                CWRealPlayStatusInfo cwRealPlayStatusInfo = getChannelOffLineSubStartDescribe(channel.getStatus(), channel.getSubStatus());
                if(cwRealPlayStatusInfo != null ){
                    realPlayView.showToastMsg(cwRealPlayStatusInfo.description);
                }else{
                    BCLLog.e("getChannelOffLineSubStartDescribe is null");
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","retryStartPlay end channel.getStatus()!=1");
            return;
        }
        // The loading state is shown before the branch, so both the delayed start and the
        // immediate restart begin with it.
        realPlayView.setPlayStatusWithImageView(surfaceView,  1, 0, getEntry(R.string.rpm_device_videoplay_loading_tv));
        realPlayView.updatePlayState(true);

        // With no player bound, a fresh start is posted after 3000 ms. This new Handler binds to
        // the calling thread's Looper.
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(realPlayView == null){
                            BCLLog.e("realPlayView == null");
                            return;
                        }
                        // The screen count is read when the delayed task runs, so a layout change
                        // during the 3 seconds decides the stream type.
                        int screenCount = realPlayView.getScreenCount();
                        startPlayChannelWithGroupIndex(surfaceView, channel, getStreamType(realPlayView.getScreenCount()), screenCount);
                    }
            }, 3000);
        } else {
            // Stopping first means doStartRealPlay always starts from a stopped player, even if
            // the old stream was still half open.
            tdPlayer.stopRealPlay();

            int result = doStartRealPlay(tdPlayer);
            // A result of 0 counts as success. Any other value is treated as a failure code.
            if (result == 0) {
                realPlayView.setPlayStatusWithImageView(surfaceView,  1, 0, getEntry(R.string.rpm_device_videoplay_loading_tv));
            }else {
                // On failure the player is stopped, destroyed and dropped from playerArr. The
                // device-not-online message still carries this destroyed player as obj.
                tdPlayer.stopRealPlay();
                TDEasySDK.getInstance().destroyPlayer(tdPlayer);
                playerArr.remove(tdPlayer);

                // Device-not-online defers the tile update by 3000 ms through updateViewHandler.
                // Every other error shows the play-failed text at once with status 3,3.
                if (result == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
                    Message message = updateViewHandler.obtainMessage();
                    message.what = whatSurfaceViewChangeChannelNotOnline;
                    message.obj = tdPlayer;
                    updateViewHandler.sendMessageDelayed(message, 3000);
                } else {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 3, 3, getEntry(R.string.rpm_device_videoplay_play_video_failed));
                }
                // Every failure sets the code rate to -3, whichever message was chosen above.
                realPlayView.setCodeRate(surfaceView,-3);
            }
            // The caption is set only when a player existed. The delayed path leaves it to
            // startPlayChannelWithGroupIndex.
            realPlayView.setHostChannelCaption(surfaceView,channel.getStrCaption());
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","retryStartPlay end");
    }

    /**
     * Returns a default-constructed TDChannelAuth, never null, when the host id is empty or no
     * device is found. Otherwise it returns whatever the device gives for this channel number.
     */
    private TDChannelAuth getChannelAuthByHostIdAndChannelNo(String hostId, int channelNo) {
        if (TextUtils.isEmpty(hostId)) {
            return new TDChannelAuth();
        }

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (device == null) {
            return new TDChannelAuth();
        }

        return device.getChannelAuth(channelNo);
    }
}
