/*
 * Stands in for a statistics module: every tracking call does nothing, so callers can report page
 * views, pauses, resumes, errors and events without any data being recorded or sent. The only work
 * is getting the lazily created singleton and wrapping a key and label into a map for the
 * map-based onEvent.
 */
package com.dranonix.statisticmodule.manager;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StatisticManager {

    private static StatisticManager statisticManager;

    private StatisticManager() {
    }

    /**
     * Uses double-checked locking to create the single instance on first use, and writes an
     * error-level log line on every call, not just the first.
     */
    public static StatisticManager getInstance() {
        if (statisticManager == null) {
            synchronized (StatisticManager.class) {
                if (statisticManager == null) {
                    statisticManager = new StatisticManager();
                }
            }
        }
        Log.e("StatisticManager", "EmptyStatisticModule StatisticManager");
        return statisticManager;
    }

    public void init(Context context) {
    }

    public void preInit(Context context) {
    }

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }

    public void reportError(Context context, Throwable error) {
    }

    public void onEvent(Context context, String event) {
    }

    public void onEvent(Context context, String id, String label) {
    }

    /**
     * Wraps key and label into a one-entry map and forwards it to the map overload, which also
     * does nothing.
     */
    public void onEvent(Context context, String eventId, String key, String label) {
        onEvent(context, eventId, param(key, label));
    }

    public void onEvent(Context context, String eventId, Map<String, String> params) {
    }

    public HashMap<String, String> param(String key, String label) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(key, label);
        return hashMap;
    }
}
