/*
 * Opens a private SharedPreferences file by name, using the file named default when the name is
 * null. One editor is created at construction, and getEditor hands that same editor to every
 * caller. Edits made through it are saved only once a caller runs apply or commit on it.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {
    SharedPreferences.Editor sharedPreferencesEditor;
    SharedPreferences sharedPreferences;
    public SharedPrefHelper(String pref, Activity activity){
        sharedPreferences = activity.getSharedPreferences(pref == null ? "default" : pref, Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
    }
    public SharedPrefHelper(String pref, Context activity){
        sharedPreferences = activity.getSharedPreferences(pref == null ? "default" : pref, Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
    }
    public SharedPreferences getPref(){
        return sharedPreferences;
    }
    public SharedPreferences.Editor getEditor(){
        return sharedPreferencesEditor;
    }
}
