/*
 * Gives named, persistent key-value stores, each backed by the app's private SharedPreferences
 * file of that name. getInstance keeps one wrapper per name, so every caller using the same name
 * shares one SharedPreferences object. Writes go through apply. Reads fall back to a default that
 * the caller passes, or to "" or -1 for the one-argument getters.
 */
package com.mobile.basesdk.businness.sandbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地沙盒存储: named key-value stores (the names are the TDLocalSandboxConstant values), each
 * kept in the app's SharedPreferences file of the same name, so values survive a restart.
 */
public class TDLocalSandboxManage {

    /**
     * Wrapper cache keyed by store name; it is a plain HashMap, so it is read and written only
     * inside the synchronized getInstance.
     */
    private static final Map<String, TDLocalSandboxManage> INSTANCES = new HashMap<>();

    private final SharedPreferences sp;

    private TDLocalSandboxManage(String name) {
        // Utils.getApp() must already hold the application, or no store can be opened;
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * For example, two calls with the same name return the same object, and a new name creates and
     * caches a new one.
     */
    public static synchronized TDLocalSandboxManage getInstance(String name) {
        TDLocalSandboxManage manage = INSTANCES.get(name);
        if (manage == null) {
            manage = new TDLocalSandboxManage(name);
            INSTANCES.put(name, manage);
        }
        return manage;
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once, so a get right after sees the new value,
        // while the disk write happens later in the background.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * @return "" when nothing is stored
     */
    public String getString(String key) {
        // A stored "" cannot be told apart from a missing key here; use contains for that.
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /**
     * @return -1 when nothing is stored
     */
    public long getLong(String key) {
        // A stored -1 looks the same as a missing key; contains tells the two apart.
        return getLong(key, -1);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        // Removes every key in this named store only; stores of other names keep their values.
        sp.edit().clear().apply();
    }
}
