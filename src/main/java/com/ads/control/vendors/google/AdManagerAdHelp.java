/*
 * Loads and shows Google Ad Manager interstitials for one named network and reports each load,
 * display, dismissal and failure through the callbacks inherited from GoogleAdHelp. Helpers are
 * kept one per network name in a static map, and each holds at most one interstitial in
 * adManagerInterstitialAd. loadInter fills that field asynchronously and showInter consumes it.
 * The field is cleared once the ad appears on screen or a load fails, so a later loadInter can
 * request a new ad. Requests ask for non-personalized ads when legitimate interest is not granted.
 */
package com.ads.control.vendors.google;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;

import com.ads.control.AdHelpMain;
import com.ads.control.AdUnitHelper;
import com.evranix.GDPRHelp;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import java.util.Map;

public class AdManagerAdHelp extends GoogleAdHelp {
    public static String TAG = "AdManagerAdHelp" + "." + "GoogleAdHelp";

    @Override
    public void init(Context context, boolean DEBUG) {
        super.init(context, DEBUG);
    }
    /**
     * Created on the first getInstance call and keyed by network name.
     */
    private static Map<String, AdManagerAdHelp> instanceMap = null;

    public static AdManagerAdHelp getInstance(String network_name) {
        if (instanceMap == null)
            instanceMap = new ArrayMap<>();

        // Each distinct name gets its own helper with networkName set. Repeated calls with the
        // same name return the same object, so callers share its held ad.
        if(!instanceMap.containsKey(network_name)) {
            Log.d(TAG, "getInstance new for = "+network_name);
            AdManagerAdHelp helper = new AdManagerAdHelp();
            helper.networkName = network_name;
            instanceMap.put(network_name, helper);
        }

        return instanceMap.get(network_name);
    }

    /**
     * Non-null means a loaded ad is waiting to be shown; loadInter also uses it as its "already
     * loaded" guard.
     */
    public AdManagerInterstitialAd adManagerInterstitialAd;

    @Override
    public boolean isInterLoaded() {
        return adManagerInterstitialAd != null;
    }
    @Override
    public boolean loadInter(int level, String reason, boolean follow_waterfall) {
        AdHelpMain.Log(TAG, "loadInter - AdManager");
        // The base class decides whether a load is wanted. A refusal is still reported as a load
        // failure for this level.
        if(!super.loadInter(level, reason, follow_waterfall)) {
            onInterLoadFailed(level, reason, "inter loading not required - according to super");
            return false;
        }

        // This exit returns false without any callback, unlike the other early exits, which report
        // a failure.
        if(adManagerInterstitialAd != null){
            AdHelpMain.Log(TAG,"Inter loading/loaded - no need to load again");
            return false;
        }

        if(context == null) {
            onInterLoadFailed(level, reason, "context is null");
            Log.e(TAG,"context is null");
            return false;
        }

        // The placement comes from AdUnitHelper, looked up by the network name at this level and
        // the INTER format. The value NA marks a unit with no configured id.
        String placementId = AdUnitHelper.getPlacement(context, AdHelpMain.getNetworkName(level), "INTER");
        Log.d(TAG, "placementId = "+placementId);

        if(placementId.equalsIgnoreCase("NA")) {
            onInterLoadFailed(level, reason, "placement is not defined");
            return false;
        }

        // True is returned as soon as the request is issued. The result arrives later through this
        // callback, which either stores the ad or clears the field and reports a failure carrying
        // the SDK message.
        AdManagerInterstitialAd.load(this.context, placementId, getAdRequest("INTER"),
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                        adManagerInterstitialAd = interstitialAd;
                        onInterLoaded(networkName + " inter loaded");
                        AdHelpMain.Log(TAG, "onAdLoaded");
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        AdHelpMain.Log(TAG, "error loading inter ad for "+networkName+" - "+loadAdError.getMessage());
                        adManagerInterstitialAd = null;
                        onInterLoadFailed(level, reason,networkName+" "+loadAdError.getMessage());

                    }
                });
        return true;
    }

    @Override
    public boolean showInter(int level, String reason, boolean highCTR) {
        AdHelpMain.Log(TAG, "showInterstitial - AdManager");
        // A refusal from the base class is reported as a failed show for this level.
        if(!super.showInter(level, reason, highCTR)) {
            onInterFailedToShow(level, reason, highCTR);
            return false;
        }

        // Shows only when an ad is held, no interstitial is already on screen, and highCTR is
        // false. Any call with highCTR true falls to the failure branch.
        if (adManagerInterstitialAd != null && !adHelpMain.isInterOnScreen && !highCTR) {
            // The callback is attached before show() so that the dismissal, show-failure and
            // display events are all caught.
            adManagerInterstitialAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            onInterDismissed();
                            Log.d(TAG, "The ad was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d(TAG, "The ad failed to show."+adError.getMessage());
                            onInterFailedToShow(level, reason, false);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            adManagerInterstitialAd = null;
                            onInterDisplayed(level);
                            Log.d(TAG, "The ad was shown.");
                        }
                    });
            adManagerInterstitialAd.show(AdHelpMain.getCurrentActivity());
            return true;
        } else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
            onInterFailedToShow(level, reason, highCTR);

        }
        return false;
    }
    /**
     * When GDPRHelp reports no legitimate interest, adds the npa extra set to 1 through the AdMob
     * adapter bundle; otherwise the request carries no extras.
     */
    @Override
    AdManagerAdRequest getAdRequest(String format){
        AdManagerAdRequest.Builder adRequest = new AdManagerAdRequest.Builder();
        if(!GDPRHelp.isLegitimateInterest()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return adRequest.build();
    }
}
