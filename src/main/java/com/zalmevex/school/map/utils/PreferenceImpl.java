/*
 * Backs IPreference with one private SharedPreferences file named by NAME. Every instance from
 * getPreference reads and writes that same file, so values put through one instance are seen by
 * all of them.
 */
package com.zalmevex.school.map.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Package: com.zalmevex.school.map.utils
 * Description：SharedPreferences 封装
 */
public class PreferenceImpl implements IPreference {
    private static final String NAME = "preference";
    private final SharedPreferences preferences;

    private PreferenceImpl(Context context) {
        // Uses the application context when there is one, so the instance does not hold the passed
        // context. It falls back to that context when getApplicationContext returns null.
        Context app = context.getApplicationContext();
        preferences = (app != null ? app : context).getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceImpl getPreference(Context context) {
        return new PreferenceImpl(context);
    }

    /**
     * 取值，没有时返回 null
     */
    @Override
    public Object get(String key, DataType type) {
        // Absent keys give null here, whereas getInteger gives 0. Only get can tell a missing key
        // from a stored zero.
        if (!preferences.contains(key)) {
            return null;
        }
        switch (type) {
            case INTEGER:
                return preferences.getInt(key, 0);
            default:
                // getString throws ClassCastException if the key holds an int, so the DataType
                // must match how the value was put.
                return preferences.getString(key, null);
        }
    }

    @Override
    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public int getInteger(String key) {
        return preferences.getInt(key, 0);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
