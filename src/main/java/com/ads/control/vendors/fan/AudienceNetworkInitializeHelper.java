/*
 * Starts the Audience Network SDK unless it already reports itself initialized. When the SDK
 * signals readiness, it notifies the FAN helper and, if FAN appears in the network ordering,
 * begins loading FAN's interstitial, banner and native ads at that ordering level.
 */
package com.ads.control.vendors.fan;

import android.content.Context;
import android.util.Log;

import com.ads.control.AdHelpMain;
import com.facebook.ads.AudienceNetworkAds;

public class AudienceNetworkInitializeHelper implements AudienceNetworkAds.InitListener {
    public static String TAG = "FANAdHelp" + "-" + "AudienceNetworkInitializeHelper";

    public static void initialize(Context context, boolean DEBUG) {
        AdHelpMain.Log(TAG,"initialize");
        // When the SDK is already initialized, no listener is registered, so onInitialized and the
        // preloads below do not run from this call.
        if (!AudienceNetworkAds.isInitialized(context)) {

            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new AudienceNetworkInitializeHelper())
                    .initialize();
        }
        else
            Log.e(TAG,"already initialized");
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        Log.d(TAG, "onInitialized, msg = "+initResult.getMessage());
        // The level is FAN's index in the ordering, or -1 when FAN is absent; -1 is still passed
        // to onInitialized, but nothing is preloaded.
        int level = AdHelpMain.ordering.indexOf("FAN");
        FANAdHelp.getInstance().onInitialized(level);
        if(level >= 0) {
            FANAdHelp.getInstance().loadInter(level, "Facebook SDK initialized", false);
            FANAdHelp.getInstance().preloadBanner(level, AdHelpMain.getCurrentActivity(), false);
            FANAdHelp.getInstance().preloadNative(level, AdHelpMain.getCurrentActivity(), false);
        }
    }
}
