/*
 * Stores lists of longs in SharedPreferences as one comma-joined string per key and parses them
 * back, all through the one preferences instance the constructor picks.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * Lists kept in SharedPreferences, one comma-joined string per key. A null prefName uses the
 * default preferences.
 */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(String prefName, Context context) {
        preferences = prefName == null ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * An empty list for a missing key.
     */
    public ArrayList<Long> getListLong(String key) {
        ArrayList<Long> list = new ArrayList<>();
        // A stored empty list is also saved as "", so it reads back empty, just as a missing key
        // does.
        String joined = preferences.getString(key, "");
        if (!TextUtils.isEmpty(joined)) {
            for (String item : joined.split(",")) {
                // A non-numeric item throws NumberFormatException and aborts the whole read.
                list.add(Long.parseLong(item));
            }
        }
        return list;
    }

    public void putListLong(String key, ArrayList<Long> list) {
        // Each Long is written with its toString, so [3, 10] is stored as "3,10"; apply() writes
        // in the background.
        preferences.edit().putString(key, TextUtils.join(",", list)).apply();
    }

    public boolean objectExists(String key) {
        // True even for a key holding an empty list, which getListLong reads back as empty.
        return preferences.contains(key);
    }
}
