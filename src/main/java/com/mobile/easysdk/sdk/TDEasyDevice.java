/*
 * One device of the SDK. Creating it starts its logon through the device SDK (BusinessController);
 * until the answer comes its logon status is 0 (logging in), then online (1) or offline (2) with a
 * failure reason. A successful logon brings the device's type, work state, channels, channel
 * rights and abilities, which the getters below read; the callback methods ask the device again.
 * Every change of the logon status is broadcast as "dranonix.intent.action.DEVICE_MESSAGE" with
 * the extras "deviceId" and "event" (the new status) while notifications are enabled.
 */
package com.mobile.easysdk.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDChannelCaption;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDDeviceAbilityListener;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.business.TDEasySDKManager;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the fields inherited from TDDeviceBaseInfo (iAddType, logonFd, workState, iDevTypeId,
 * deviceAuth, channelAuthList, stunSuccess, playBackByFileEnable) from the device's answers.
 * logonFd is -1 while there is no session, and it is the handle that every configuration request
 * is sent on.
 */
public class TDEasyDevice extends TDDeviceBaseInfo {
    private static final String TAG = "TDEasyDevice";
    public static final String ACTION_DEVICE_MESSAGE = "dranonix.intent.action.DEVICE_MESSAGE";
    /** 登录中 */
    public static final int LOGON_STATUS_LOGGING = 0;

    private final String deviceId;
    private TDDevConnInfo connInfo;
    /**
     * volatile, so readers on any thread see the latest status and reason without locking.
     */
    private volatile int logonStatus = LOGON_STATUS_LOGGING;
    private volatile int logonFailedReason = -1;
    /**
     * Task id of the logon under way, -1 when there is none; onLogonAnswer ignores answers from
     * any other task.
     */
    private long logonTask = -1;
    /**
     * Keyed by the device's 0-based channel number "no", in arrival order; access is synchronized
     * on the map, because answers rebuild it while channelInfos and getIotId read it.
     */
    private final Map<Integer, TDChannel> channels = new LinkedHashMap<>();
    /**
     * Replaced as a whole, never merged. It starts empty, so every ability getter returns false
     * before the first logon.
     */
    private JSONObject ability = new JSONObject();
    private boolean adminAuthChange = false;
    /**
     * Used only by postError, so locally detected errors reach the Failure after the calling
     * method has returned.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private interface Answer {
        /**
         * May throw JSONException; request catches it and reports TD_DEFAULT_ERROR through the
         * Failure.
         */
        void onAnswer(JSONObject answer) throws JSONException;
    }

    private interface Failure {
        void onError(int errorCode);
    }

    public TDEasyDevice(String deviceId, int addType, TDDevConnInfo connInfo) {
        this.deviceId = deviceId;
        this.iAddType = addType;
        // A null connection info is replaced by a default one built by TDDevConnInfo, so connInfo
        // is never null and the getters below need no null checks.
        this.connInfo = connInfo == null ? TDDevConnInfo.getAliDeviceInfo() : connInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getAddType() {
        return iAddType;
    }

    /**
     * The serial the device is reached by: the P2P product id, or the device id.
     */
    public String getStrProductId() {
        String productId = connInfo.getProductId();
        // An empty or missing product id falls back to the device id, so the serial passed to
        // sdkLogon is never empty when deviceId is not.
        return productId == null || productId.isEmpty() ? deviceId : productId;
    }

    public String getAddress() {
        return connInfo.getAddress();
    }

    public int getPort() {
        return connInfo.getPort();
    }

    public int getDeviceLogonStatus() {
        return logonStatus;
    }

    /**
     * TDMessageCode of the last failed logon, -1 when there is none.
     */
    public int getDeviceLogonFailedReason() {
        return logonFailedReason;
    }

    public int getDeviceWorkState() {
        return workState;
    }

    public void changeUserNameAndPassword(String username, String password) {
        // Only the stored credentials change; they take effect at the next logon or reLogonDevice.
        connInfo.setUsername(username);
        connInfo.setPassword(password);
    }

    // ------------------------------------------------------------------ logon

    /**
     * Starts a logon with the current connection info; a logon already under way is dropped.
     */
    public void logon() {
        BusinessController controller = BusinessController.getInstance();
        // A pending logon task and an open session are ended first, so each device has at most one
        // logon task and one session at a time.
        if (logonTask != -1) {
            controller.stopTaskEx(logonTask);
        }
        if (logonFd != -1) {
            controller.sdkLogoff(logonFd);
            logonFd = -1;
        }
        // Announces "logging in" only if the previous status was different.
        setLogonStatus(LOGON_STATUS_LOGGING, -1);
        // The answer carries this task id as fd, which onLogonAnswer compares with logonTask to
        // drop stale answers.
        final long task = controller.sdkLogon(iAddType, getStrProductId(), connInfo.getAddress(), connInfo.getPort(),
                connInfo.getUsername(), connInfo.getPassword(),
                new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long fd, String buf, int type, int len) {
                        onLogonAnswer(fd, buf);
                    }
                }));
        // Assigned before startTask, so an answer arriving right after the start already matches
        // logonTask.
        logonTask = task;
        // A task of -1 means the SDK could not create it; that or a non-zero start result marks
        // the device offline, with the SDK's last error code as the reason.
        if (task == -1 || controller.startTask(task) != 0) {
            logonTask = -1;
            setLogonStatus(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue(), controller.getLastErrorCode());
        }
    }

    /**
     * Ends the session and logs on again (the status goes straight to logging in).
     */
    public void reLogonDevice() {
        // endSession sends no offline notice, so observers see the status change straight to
        // logging in.
        endSession();
        logon();
    }

    /**
     * Ends the session with the device; the device stays, offline.
     */
    public void logoff() {
        // Captured before endSession clears logonTask.
        boolean pending = logonTask != -1;
        // Offline is announced only when a session or a logon was actually ended, so logging off
        // an idle device broadcasts nothing.
        if (endSession() || pending) {
            setLogonStatus(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue(), -1);
        }
    }

    /**
     * The device is let go: its session ends without a status notice.
     */
    public void destroy() {
        // Unlike logoff, the status, reason and device data keep their last values.
        endSession();
    }

    /** Drops a logon under way and logs off; true when a session was open. */
    private boolean endSession() {
        if (logonTask != -1) {
            // Once logonTask is cleared, a late answer from this task no longer matches and cannot
            // open a session.
            BusinessController.getInstance().stopTaskEx(logonTask);
            logonTask = -1;
        }
        if (logonFd == -1) {
            return false;
        }
        BusinessController.getInstance().sdkLogoff(logonFd);
        logonFd = -1;
        return true;
    }

    private void onLogonAnswer(long task, String buf) {
        // Answers from a dropped or replaced logon are ignored.
        if (task != logonTask) {
            return;
        }
        // Cleared before parsing, so the task counts as finished whatever the outcome.
        logonTask = -1;
        try {
            JSONObject answer = new JSONObject(buf);
            // A missing ret counts as failure (-1), and the device's error field becomes the
            // failure reason, or -1 when absent.
            if (answer.optInt("ret", -1) != 0) {
                setLogonStatus(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue(), answer.optInt("error", -1));
                return;
            }
            // getInt throws when logonFd is missing, which ends in the offline branch below.
            logonFd = answer.getInt("logonFd");
            JSONObject info = answer.optJSONObject("deviceInfo");
            if (info != null) {
                // Without deviceInfo, the earlier type id is kept.
                iDevTypeId = info.optInt("devTypeId", -1);
            }
            // A missing workState reads as 0.
            workState = answer.optInt("workState");
            setAbility(answer.optJSONObject("ability"));
            setChannels(answer.optJSONArray("channels"));
            setChannelAuths(answer.optJSONArray("auths"));
            // a P2P Pro device that the SDK reached itself streams directly
            stunSuccess = iAddType == TDEnumeration.ConnType.P2PPRO.getValue();
            // Online is announced last, after the type, abilities, channels and rights are stored,
            // so broadcast receivers can read them.
            setLogonStatus(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue(), -1);
        } catch (JSONException e) {
            BCLLog.e(TAG, "onLogonAnswer:" + e.getMessage());
            setLogonStatus(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue(), -1);
        }
    }

    private void setLogonStatus(int status, int failedReason) {
        // The reason is updated even when the status is unchanged, but only a real change is
        // broadcast.
        boolean changed = status != logonStatus;
        logonStatus = status;
        logonFailedReason = failedReason;
        BCLLog.i(TAG, "device " + deviceId + " logon status " + status + " reason " + failedReason);
        Application application = TDEasySDKManager.getInstance().getApplication();
        // No broadcast happens before initEasySDK has stored the application, or while
        // notifications are off; the status itself still changes.
        if (changed && application != null && TDEasySDKManager.getInstance().isNotifyEnable()) {
            Intent intent = new Intent(ACTION_DEVICE_MESSAGE);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("event", status);
            // Setting the package limits delivery to receivers in this app.
            intent.setPackage(application.getPackageName());
            application.sendBroadcast(intent);
        }
    }

    private void setAbility(JSONObject newAbility) {
        if (newAbility == null) {
            return;
        }
        // Abilities missing from the new object read as false from now on.
        ability = newAbility;
        // optBoolean turns missing keys into false.
        playBackByFileEnable = ability.optBoolean("playbackByFile");
        deviceAuth.setTalkEnable(ability.optBoolean("talk"));
        deviceAuth.setOneHoleEnable(ability.optBoolean("oneHole"));
        deviceAuth.setPlaybackOneHoleEnable(ability.optBoolean("playbackOneHole"));
        // the app keeps the abilities in its store: name -> 1 or 0
        TDDeviceAbilityListener listener = TDEasySDKManager.getInstance().getAbilityListener();
        if (listener != null) {
            JSONObject states = new JSONObject();
            try {
                for (Iterator<String> it = ability.keys(); it.hasNext(); ) {
                    String name = it.next();
                    // Example: {"talk":true,"cgi":false} becomes {"talk":1,"cgi":0}; any value
                    // that is neither true nor the string "true" becomes 0.
                    states.put(name, ability.optBoolean(name) ? 1 : 0);
                }
            } catch (JSONException e) {
                BCLLog.e(TAG, "setAbility:" + e.getMessage());
            }
            // The app's store receives every ability name with its 1 or 0, as a JSON string.
            listener.multiAddOrUpdateDeviceAbility(deviceId, states.toString());
        }
    }

    private void setChannels(JSONArray list) {
        if (list == null) {
            return;
        }
        synchronized (channels) {
            // A missing array returns above and leaves the old channels in place, while an empty
            // array clears them.
            channels.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                TDChannel channel = new TDChannel();
                // TDChannel counts from 1
                channel.setiNum(item.optInt("no") + 1);
                channel.setStrid(item.optString("iotId"));
                channel.setStrCaption(item.optString("name"));
                // The key stays 0-based, matching the channelNo that getIotId looks up; when
                // numbers repeat, the later entry wins.
                channels.put(item.optInt("no"), channel);
            }
        }
    }

    private void setChannelAuths(JSONArray list) {
        if (list == null) {
            return;
        }
        // Filled in a local list and assigned in one step, so a reader never iterates a list that
        // is still being filled.
        List<TDChannelAuth> auths = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item == null) {
                continue;
            }
            TDChannelAuth auth = new TDChannelAuth();
            auth.setParentId(deviceId);
            // Kept 0-based, unlike TDChannel numbers; getChannelAuth matches on this value.
            auth.setiNum(item.optInt("no"));
            auth.setRmtRealplayAuth(item.optInt("realplay"));
            auth.setRmtHardplayAuth(item.optInt("hardplay"));
            auth.setRmtPtzcontrolAuth(item.optInt("ptz"));
            auth.setRmtFrontTalkAuth(item.optInt("talk"));
            auth.setPlaybackOneHoleAuth(item.optInt("playbackOneHole"));
            auth.setChannelAudioSample(item.optInt("audioChannels"));
            auth.setBit_per_sample(item.optInt("bitsPerSample"));
            auth.setSamples_per_sec(item.optInt("samplesPerSec"));
            auths.add(auth);
        }
        channelAuthList = auths;
    }

    // ------------------------------------------------------------------ channels and rights

    /**
     * The device's channels by channel id (TDChannel numbers count from 1); empty before logon or
     * for another host id.
     */
    public Map<String, TDChannel> channelInfos(String hostId) {
        Map<String, TDChannel> map = new LinkedHashMap<>();
        // A null hostId counts as this device.
        if (hostId != null && !hostId.equals(deviceId)) {
            return map;
        }
        synchronized (channels) {
            for (TDChannel channel : channels.values()) {
                // Keyed by channel iotId, so channels that share an id, including an empty one,
                // leave only the last of them in the map.
                map.put(channel.getStrid(), channel);
            }
        }
        return map;
    }

    /**
     * The id of a channel (counted from 0): its own id on a recorder with several channels, the
     * device id otherwise.
     */
    public String getIotId(int channelNo, String hostId) {
        synchronized (channels) {
            TDChannel channel = channels.get(channelNo);
            // An unknown channel, or one without an id, yields the hostId passed in.
            if (channel != null && channel.getStrid() != null && !channel.getStrid().isEmpty()) {
                return channel.getStrid();
            }
        }
        return hostId;
    }

    public List<TDChannelAuth> getChannelAuths() {
        return channelAuthList;
    }

    /**
     * The rights of a channel (counted from 0), null when they are not known.
     */
    public TDChannelAuth getChannelAuth(int channelNo) {
        // Read once into a local, so a replacement of the list during the search does not affect
        // it.
        List<TDChannelAuth> auths = channelAuthList;
        if (auths == null) {
            return null;
        }
        for (TDChannelAuth auth : auths) {
            if (auth.getiNum() == channelNo) {
                return auth;
            }
        }
        return null;
    }

    /**
     * Asks the device for its channel rights again.
     */
    public void getChannelAuth() {
        request(BusinessController.CONFIG_CHANNEL_AUTH, 0, null, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                // When the request fails, the current rights stay as they are and the error is
                // only logged.
                setChannelAuths(answer.optJSONArray("auths"));
            }
        }, new Failure() {
            @Override
            public void onError(int errorCode) {
                BCLLog.e(TAG, "getChannelAuth " + deviceId + " error " + errorCode);
            }
        });
    }

    public void getDeviceInfo(final TDSDKListener.TDGetDeviceInfoCallBack callBack) {
        request(BusinessController.CONFIG_DEVICE_INFO, 0, null, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                // A missing devTypeId keeps the current value.
                iDevTypeId = answer.optInt("devTypeId", iDevTypeId);
                // ret is removed, so the callback receives only the device's information fields.
                answer.remove("ret");
                callBack.onSuccess(answer.toString());
            }
        }, callBack::onError);
    }

    public void getAllChannelsName(final int channelCount, final TDSDKListener.TDGetChannelsNamesCallback callBack) {
        request(BusinessController.CONFIG_CHANNELS, 0, null, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                JSONArray list = answer.optJSONArray("channels");
                // Also refreshes the channel map that channelInfos and getIotId read.
                setChannels(list);
                List<TDChannelCaption> captions = new ArrayList<>();
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    // Channels numbered at or above channelCount are skipped: a channelCount of 4
                    // keeps numbers 0 to 3.
                    if (item == null || item.optInt("no") >= channelCount) {
                        continue;
                    }
                    TDChannelCaption caption = new TDChannelCaption();
                    caption.setChannelNo(item.optInt("no"));
                    caption.setChannelCaption(item.optString("name"));
                    captions.add(caption);
                }
                callBack.onSuccess(captions);
            }
        }, callBack::onError);
    }

    public void getChannelsStatus(final TDSDKListener.TDGetChannelsStatusCallback callBack) {
        request(BusinessController.CONFIG_CHANNELS, 0, null, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                JSONArray list = answer.optJSONArray("channels");
                List<TDChannelStatus> states = new ArrayList<>();
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    TDChannelStatus state = new TDChannelStatus();
                    state.setHostId(deviceId);
                    state.setChannelNo(item.optInt("no"));
                    state.setStatus(item.optInt("status"));
                    state.setSubStatus(item.optInt("subStatus"));
                    states.add(state);
                }
                callBack.onSuccess(states);
            }
        }, callBack::onError);
    }

    // ------------------------------------------------------------------ abilities

    public boolean isSupportBattery() {
        // Every getter in this group reads the cached ability object from the last logon or
        // ability answer, false when a key is absent; none of them asks the device.
        return ability.optBoolean("battery");
    }

    public boolean isSupportBatteryLevel() {
        return ability.optBoolean("batteryLevel");
    }

    public boolean getSoftShutdownEnable() {
        return ability.optBoolean("softShutdown");
    }

    public boolean getPowerLdpEnable() {
        return ability.optBoolean("powerLdp");
    }

    public boolean isSupportNet4g() {
        return ability.optBoolean("net4g");
    }

    public boolean getSupportCGIAbility() {
        return ability.optBoolean("cgi");
    }

    public boolean isSupportByDay() {
        return ability.optBoolean("byDay");
    }

    public boolean isSupportDayAndUtc() {
        return ability.optBoolean("dayAndUtc");
    }

    public boolean isSupportFilterPlaybackByRecordType() {
        return ability.optBoolean("filterByRecordType");
    }

    public boolean getLimitReportEnable() {
        return ability.optBoolean("limitReport");
    }

    /**
     * 是否限制了下载
     */
    public boolean getPlaybackDownloadEnable() {
        return ability.optBoolean("playbackDownloadLimit");
    }

    public boolean isAdminAuth() {
        return ability.optBoolean("admin");
    }

    public boolean isAdminAuthChange() {
        return adminAuthChange;
    }

    public void setAdminAuthChange(boolean adminAuthChange) {
        this.adminAuthChange = adminAuthChange;
    }

    /** Asks the device for one ability: 1 supported, 0 not. */
    private void getAbility(final String name, final TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        // The answer refreshes the cached abilities, the flags derived from them and the app's
        // store before the single ability is answered.
        request(BusinessController.CONFIG_ABILITY, 0, null, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                JSONObject abilities = answer.optJSONObject("ability");
                setAbility(abilities);
                // Example: {"dayRecord":true} for name "dayRecord" gives 1; a missing ability
                // object gives 0.
                callBack.onSuccess(abilities != null && abilities.optBoolean(name) ? 1 : 0);
            }
        }, callBack::onError);
    }

    public void getDayRecordEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        getAbility("dayRecord", callBack);
    }

    public void getFileDayMapUTCEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        getAbility("fileDayMapUTC", callBack);
    }

    public void getVideoBlockEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        getAbility("videoBlock", callBack);
    }

    public void getPersonCarEnable(int channelNo, final TDSDKListener.TDGetPersonCarCallBack callBack) {
        request(BusinessController.CONFIG_ABILITY, channelNo, null, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                // Asked per channel, and unlike getAbility this answer leaves the cached abilities
                // untouched.
                JSONObject abilities = answer.optJSONObject("ability");
                callBack.onSuccess(abilities != null && abilities.optBoolean("person"),
                        abilities != null && abilities.optBoolean("car"));
            }
        }, callBack::onError);
    }

    /**
     * 视频遮挡状态: a device without the ability never blocks its video.
     */
    public void getVideoBlockState(final TDSDKListener.TDGetVideoBlockCallBack callBack) {
        request(BusinessController.CONFIG_ABILITY, 0, null, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                JSONObject abilities = answer.optJSONObject("ability");
                // Reads the videoBlock ability from the fresh answer, not from the cache.
                callBack.onSuccess(abilities != null && abilities.optBoolean("videoBlock"));
            }
        }, callBack::onError);
    }

    public void isSupportGetAllPTZAbility(int channelNo, final TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack callBack) {
        request(BusinessController.CONFIG_PTZ_ABILITY, channelNo, null, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                callBack.onSuccess(answer.optBoolean("support"));
            }
        }, new Failure() {
            @Override
            public void onError(int errorCode) {
                // Only the error code carries information; the message is empty.
                callBack.onError(errorCode, "");
            }
        });
    }

    public void getAllPTZAbility(int channelNo, final TDSDKListener.TDGetAllPTZAbilityCallBack callBack) {
        request(BusinessController.CONFIG_PTZ_ABILITY, channelNo, null, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                TDPtzAbilityInfo info = new TDPtzAbilityInfo();
                info.setDirection(answer.optBoolean("direction"));
                info.setZoom(answer.optBoolean("zoom"));
                info.setCruise(answer.optBoolean("cruise"));
                info.setPathReset(answer.optBoolean("pathReset"));
                info.setWiper(answer.optBoolean("wiper"));
                info.setD3(answer.optBoolean("d3"));
                callBack.onSuccess(info);
            }
        }, new Failure() {
            @Override
            public void onError(int errorCode) {
                callBack.onError(errorCode, "");
            }
        });
    }

    public void isSupportRealTimePosAbility(int channelNo, final TDSDKListener.TDGetSupportRealTimePosCallBack callBack) {
        request(BusinessController.CONFIG_PTZ_ABILITY, channelNo, null, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                callBack.onSuccess(answer.optBoolean("realTimePos"));
            }
        }, new Failure() {
            @Override
            public void onError(int errorCode) {
                callBack.onError(errorCode, "");
            }
        });
    }

    // ------------------------------------------------------------------ power, time, disk

    /**
     * Powers the device down (true) or up (false); the answer is whether the device did it.
     */
    public void setDeviceSoftShutDown(final boolean isShutDown, final TDSDKListener.TDSetShutDownCallBack callBack) {
        BusinessController controller = BusinessController.getInstance();
        // Sent with sdkSetconfigEx rather than request, so the answer is parsed here: ret 0 means
        // done, and an unreadable answer reports false rather than an error.
        long task = controller.sdkSetconfigEx(logonFd, 0, BusinessController.CONFIG_SET_POWER, isShutDown,
                new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long fd, String buf, int type, int len) {
                        boolean done = false;
                        try {
                            done = new JSONObject(buf).optInt("ret", -1) == 0;
                        } catch (JSONException e) {
                            BCLLog.e(TAG, "setDeviceSoftShutDown:" + e.getMessage());
                        }
                        if (done) {
                            // The cached work state follows the command: 2 after a power-down, 0
                            // after a power-up.
                            workState = isShutDown ? 2 : 0;
                        }
                        callBack.onSuccess(done);
                    }
                }));
        if (task == -1 || controller.startTask(task) != 0) {
            // A task that cannot be created or started reports through onError directly on the
            // caller's thread.
            callBack.onError(controller.getLastErrorCode());
        }
    }

    /**
     * The work state the device reports (0 working, 1 low power, 2 powered down).
     */
    public void getSoftShutDownState(final TDSDKListener.TDGetOnLineStateCallBack callBack) {
        request(BusinessController.CONFIG_WORK_STATE, 0, null, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                // Cached, so getDeviceWorkState returns it afterwards; a missing field reads as 0.
                workState = answer.optInt("workState");
                callBack.onSuccess(workState);
            }
        }, callBack::onError);
    }

    public void getSummerTimeInfo(final TDSDKListener.TDGetSummerTimeInfoCallBack callBack) {
        request(BusinessController.CONFIG_TIME, 0, null, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                CGITimeRequestBean bean = new CGITimeRequestBean();
                // Only the time zone is filled in from the answer.
                bean.setTimeZone(answer.optString("timeZone"));
                callBack.onSuccess(bean);
            }
        }, callBack::onError);
    }

    public void getSDDiskEnable(final TDSDKListener.TDSDDiskEnableCallBack callBack) {
        request(BusinessController.CONFIG_DISK, 0, null, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                // Passed in the order enable, exist, enableStatus, ready; missing fields read as
                // 0.
                callBack.onSuccess(answer.optInt("enable"), answer.optInt("exist"),
                        answer.optInt("enableStatus"), answer.optInt("ready"));
            }
        }, callBack::onError);
    }

    public void getSDDiskInfo(boolean refresh, final TDSDKListener.TDGetSDDiskCallBack callBack) {
        request(BusinessController.CONFIG_DISK, 0, null, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                DiskInfo info = new DiskInfo();
                info.setDiskcnt(answer.optInt("diskcnt"));
                info.setDisk_id(answer.optInt("disk_id"));
                info.setFormatstate(answer.optInt("formatstate"));
                callBack.onSuccess(info);
            }
        }, callBack::onError);
    }

    /**
     * The days of a month on which a channel (counted from 0) has recordings.
     */
    public void getRecordDaysWithChannelNo(int channelNo, int streamId, final int year, final int month, int iCacheState,
                                           final TDSDKListener.TDGetRecordDaysCallBack callBack) {
        // The parameter joins year and month with a dash and does not zero-pad the month, so month
        // 3 is sent as "-3" after the year.
        request(BusinessController.CONFIG_RECORD_DAYS, channelNo, year + "-" + month, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                JSONArray days = answer.optJSONArray("days");
                RecordDaysInfo info = new RecordDaysInfo();
                info.year = year;
                info.month = month;
                // A missing days array gives an empty dayList and a count of 0; the callback
                // always receives a list with exactly one entry.
                info.dayList = new int[days == null ? 0 : days.length()];
                for (int i = 0; i < info.dayList.length; i++) {
                    info.dayList[i] = days.optInt(i);
                }
                info.recordDayCount = info.dayList.length;
                List<RecordDaysInfo> list = new ArrayList<>();
                list.add(info);
                callBack.onSuccess(list);
            }
        }, callBack::onError);
    }

    // ------------------------------------------------------------------ requests

    /**
     * Asks the logged-on device for a configuration; the answer (ret 0) or the error comes on the
     * main thread. Without a logon the error is TD_SDK_DEVICE_NOT_ONLINE.
     */
    private void request(int config, int channel, String param, final Answer answer, final Failure failure) {
        BusinessController controller = BusinessController.getInstance();
        // Without a session, the error is posted to the main thread, so the callback runs after
        // request returns, never inside it.
        if (logonFd == -1) {
            postError(failure, TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        long task = controller.sdkGetConfigEx(logonFd, channel, config, param,
                new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long fd, String buf, int type, int len) {
                        try {
                            JSONObject json = new JSONObject(buf);
                            if (json.optInt("ret", -1) != 0) {
                                // A non-zero or missing ret goes to the failure with the device's
                                // error code, or TD_DEFAULT_ERROR when the answer carries none.
                                failure.onError(json.optInt("error", TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue()));
                                return;
                            }
                            // A JSONException thrown by the Answer is caught below and reported as
                            // TD_DEFAULT_ERROR.
                            answer.onAnswer(json);
                        } catch (JSONException e) {
                            BCLLog.e(TAG, "request " + deviceId + ":" + e.getMessage());
                            failure.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }
                }));
        if (task == -1 || controller.startTask(task) != 0) {
            // Creation or start failures are posted with the SDK's last error code, in the same
            // way as the offline case.
            postError(failure, controller.getLastErrorCode());
        }
    }

    private void postError(final Failure failure, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                failure.onError(errorCode);
            }
        });
    }
}
