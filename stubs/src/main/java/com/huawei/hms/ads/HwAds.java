// Stand-in for Huawei's HMS ads HwAds (an ad service, not served): there is no ad service to set up, so
// init only records that it ran.
package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

public class HwAds {
    private static final String TAG = "HwAds";

    public static void init(Context context) {
        Log.i(TAG, "init: test ads only");
    }
}
