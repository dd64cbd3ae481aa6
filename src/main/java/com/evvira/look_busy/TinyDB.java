package com.evvira.look_busy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Small key-value store over the app's default SharedPreferences, so every screen sees the same
 * values at once. An absent key reads as "", 0, false or a new empty list. Lists are kept as JSON
 * arrays, so any text, commas included, comes back as it was stored.
 */
public class TinyDB {

    private SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    /**
     * Like getInt, but an absent key gives 2, the reply delay in seconds used until one is chosen.
     */
    public int getIntWithDefault2(String key) {
        return preferences.getInt(key, 2);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public ArrayList<String> getListString(String key) {
        ArrayList<String> list = new ArrayList<>();
        JSONArray array = get_array(key);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * A null list is stored as an empty one.
     */
    public void putListString(String key, ArrayList<String> list) {
        preferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    public ArrayList<Integer> getListInt(String key) {
        ArrayList<Integer> list = new ArrayList<>();
        JSONArray array = get_array(key);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }

    public void putListInt(String key, ArrayList<Integer> list) {
        preferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    public void clear_by_key(String key) {
        preferences.edit().remove(key).apply();
    }

    private JSONArray get_array(String key) {
        try {
            return new JSONArray(preferences.getString(key, "[]"));
        }
        catch (JSONException e) {
            return new JSONArray();
        }
    }
}
