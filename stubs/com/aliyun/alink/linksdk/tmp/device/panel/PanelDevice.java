/*
 * Stand-in for the Aliyun IoT SDK's device panel (the SDK and the IoT platform are not served):
 * service calls go to the simulated device (devicestub.ServiceDevice) and its answer comes back on
 * the main thread as {"code":200,"data":{...}}; an unreachable device fails the call. Events the
 * simulated device publishes reach the event callback of every panel of that device.
 */
package com.aliyun.alink.linksdk.tmp.device.panel;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import devicestub.ServiceDevice;

public class PanelDevice {
    private static final String TAG = "PanelDevice";
    private static final String EVENT_TOPIC = "/thing/events";
    /** Panels with an event subscription; weak, since nothing unsubscribes. */
    private static final List<WeakReference<PanelDevice>> subscribed = new ArrayList<>();

    private final String iotId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IPanelEventCallback eventCallback;

    public PanelDevice(String iotId) {
        this.iotId = iotId;
    }

    /**
     * params: {"iotId":..., "identifier":..., "args":{...}}.
     */
    public void invokeService(final String params, final IPanelCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean success;
                Object reply;
                try {
                    JSONObject request = new JSONObject(params);
                    JSONObject data = ServiceDevice.call(iotId, request.optString("identifier"),
                            request.optJSONObject("args"));
                    reply = new JSONObject().put("code", 200).put("data", data).toString();
                    success = true;
                } catch (ServiceDevice.ServiceException | JSONException e) {
                    BCLLog.e(TAG, "invokeService " + iotId + ": " + e.getMessage());
                    reply = e.getMessage();
                    success = false;
                }
                if (callback != null) {
                    callback.onComplete(success, reply);
                }
            }
        });
    }

    /**
     * Subscribes this panel to all events of its device; a later call replaces the callback.
     */
    public void subAllEvents(IPanelEventCallback eventCallback, final IPanelCallback callback) {
        this.eventCallback = eventCallback;
        synchronized (subscribed) {
            boolean present = false;
            for (WeakReference<PanelDevice> ref : subscribed) {
                if (ref.get() == this) {
                    present = true;
                    break;
                }
            }
            if (!present) {
                subscribed.add(new WeakReference<>(this));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(true, null);
                }
            }
        });
    }

    /**
     * Used by the simulated device: delivers event (identifier and value) on the main thread to
     * every subscribed panel of iotId.
     */
    public static void publishEvent(final String iotId, final JSONObject event) {
        final List<PanelDevice> targets = new ArrayList<>();
        synchronized (subscribed) {
            Iterator<WeakReference<PanelDevice>> it = subscribed.iterator();
            while (it.hasNext()) {
                PanelDevice panel = it.next().get();
                if (panel == null) {
                    it.remove();
                } else if (panel.iotId != null && panel.iotId.equals(iotId)) {
                    targets.add(panel);
                }
            }
        }
        for (final PanelDevice panel : targets) {
            panel.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (panel.eventCallback != null) {
                        panel.eventCallback.onNotify(iotId, EVENT_TOPIC, event.toString());
                    }
                }
            });
        }
    }
}
