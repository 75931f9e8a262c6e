// Stand-in for blankj utilcode's SPUtils: the app's SharedPreferences under a name ("spUtils" by default).
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class SPUtils {
    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();
    private final String name;

    private SPUtils(String name) { this.name = name; }

    private SharedPreferences sp() { return Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE); }

    public static SPUtils getInstance() { return getInstance("spUtils"); }
    public static synchronized SPUtils getInstance(String name) {
        if (name == null || name.trim().isEmpty()) name = "spUtils";
        SPUtils s = INSTANCES.get(name);
        if (s == null) INSTANCES.put(name, s = new SPUtils(name));
        return s;
    }

    /**
     * Only String, boolean, long and float values are stored here, always through apply; blankj's
     * SPUtils also stores int and string-set values and can commit instead.
     */
    public void put(String key, String value) { sp().edit().putString(key, value).apply(); }
    public void put(String key, boolean value) { sp().edit().putBoolean(key, value).apply(); }
    public void put(String key, long value) { sp().edit().putLong(key, value).apply(); }
    public void put(String key, float value) { sp().edit().putFloat(key, value).apply(); }

    public String getString(String key) { return getString(key, ""); }
    public String getString(String key, String defaultValue) { return sp().getString(key, defaultValue); }
    public boolean getBoolean(String key) { return sp().getBoolean(key, false); }
    public long getLong(String key) { return sp().getLong(key, -1L); }
    public float getFloat(String key) { return sp().getFloat(key, -1f); }

    public boolean contains(String key) { return sp().contains(key); }
    public void remove(String key) { sp().edit().remove(key).apply(); }
}
