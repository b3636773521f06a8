/*
 * Provides one lazily created AdMob helper whose init fixes the network name to ADMOB before the
 * shared Google setup runs.
 */
package com.ads.control.vendors.google;

import android.content.Context;
import android.util.Log;

public class AdmobAdHelp extends GoogleAdHelp {
    public static String TAG = "AdmobAdHelp";
    private static AdmobAdHelp instance = null;

    public static AdmobAdHelp getInstance() {
        Log.d(TAG, "getInstance");
        if (instance == null)
            instance = new AdmobAdHelp();
        return instance;
    }
    @Override
    public void init(Context context, boolean DEBUG) {
        // Set before super.init so the name is in place while the base setup runs.
        networkName = "ADMOB";
        super.init(context, DEBUG);
    }
}
