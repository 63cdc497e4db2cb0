/*
 * Holds the state of a playback presenter that also serves as network-speed provider, video-error
 * provider and model-manager delegate for other components. The view, host and model manager are
 * held together with rate, retry, decoder and record-day bookkeeping, and no logic runs here.
 */
package com.dradatro.playback.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.playbackmodule.bean.PlayState;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Playback presenter. Holds device and host info, playback rate settings,
 * retry and decoder bookkeeping, and the view and model references.
 */
public class PBMPlaybackPresenter implements PlaybackContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate {

    private Context mContext;
    private PlaybackContract.PlaybackView mView;
    private Host mHost;
    /**
     * Model manager that reports back through the delegate interface this class implements.
     */
    private PBMPlaybackModelManager playbackModelManager;

    private Calendar syncCalendar;
    private boolean isSyncChangeDay;

    private String deviceId;

    public static final int SCREEN_SLIP = 1;
    private PlayState lastPlayState;
    private Disposable disposable;

    private WeakNetworkStatisticalHandler netHandler;
    private static final int MESS_UPDATE_PLAY_TIME = 0;
    private static final int CHECK_FILE = 6;
    private AssCustomDialog playLimitdialog;
    private AssCustomDialog notGetChannelDialog;

    /**
     * Nine selectable rates, picked by index rather than by value.
     */
    private int[] playRateArray = new int[]{-16, -8, -4, -2, 1, 2, 8, 8, 16};
    /**
     * Index 4 selects playRateArray[4], which is 1.
     */
    private int defaultVideoRateIndex = 4;

    /**
     * Two-level cache of RecordDaysInfo: the outer key is an Integer and the inner key a String.
     */
    private Map<Integer, HashMap<String, RecordDaysInfo>> mRecordMonthArrays = new HashMap<Integer, HashMap<String, RecordDaysInfo>>();
    private Disposable mGetRecordDaysWithChannelNoDisposable;
    private int playRateMaxLimit = 6;

    private boolean stepState;
    private boolean mReLoginDev;
    private boolean isOnResume = false;

    private boolean isOpenSound = true;
    /**
     * Fixed key strings, "calendar" and "playerId", kept in fields rather than literals at each
     * use.
     */
    private String keyMessCalendar = "calendar";
    private String keyMessPlayerId = "playerId";

    /**
     * Blank finals with no initializer, so Java requires every constructor to assign each of them
     * exactly once.
     */
    private final int playVideo, stopVideo, noVideo;

    private CompositeDisposable mCompositeDisposable;

    /**
     * Both maps go from Integer to Integer, one for play state and one for a rate index.
     */
    private HashMap<Integer, Integer> playVideoStateMap;
    private HashMap<Integer, Integer> videoRateIndexMap;

    /**
     * The final ints from here down are also blank, so they too are fixed per instance by the
     * constructor.
     */
    private final int DELAY_TIME_PLAYBACK_SLIP;

    private final int PLAY_RE_CONNECT_TIMES;

    private final int CATCH_PIC_ERROR_NOT_PLAY;
    private final int CATCH_PIC_ERROR_HARD_DECODE;
    private final int CATCH_PIC_ERROR_NO_AUTH;
    private final int CATCH_PIC_SUCCESS;
    private int mCurrentDecoderType;
    private int selectStreamType;
    private int fullBandWidthCount;
    /**
     * Public and mutable, so code outside this class can read and change these counts directly.
     */
    public Map<Integer, Integer> videoPlayError;
    public Map<Integer, Integer> retryCountMap;
    private final int RETRY_COUNT;
    private ArrayList<Integer> notSupportHardDecoders;
    private Handler sHandler;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Static and shared by every instance, unlike the per-instance final codes above.
     */
    private final static int HIDE_HOR_MENUS = 5;
    private int refreshTime;
}
