// Stand-in for Facebook Audience Network's InterstitialAd (an ad service, not served): a request with a
// placement id loads a test ad; show() puts it up as a full-screen dialog on the ad's activity (or the
// resumed one) and reports displayed/dismissed. Results arrive on the main looper.
package com.facebook.ads;

import standin.ads.TestAds;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private static final String TAG = "InterstitialAd";

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private Dialog dialog;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        TestAdUi.watchActivities(context);
    }

    public class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener adListener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(adListener);
        }
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener adListener;

        InterstitialLoadAdConfig(InterstitialAdListener adListener) {
            this.adListener = adListener;
        }
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /**
     * No request is made, so any non-empty placement id loads, while the SDK fetches a real ad and
     * can report no fill or network errors.
     */
    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.adListener;
        loaded = false;
        final InterstitialAdListener requestListener = listener;
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TestAds.isEmpty(placementId)) {
                    if (requestListener != null) {
                        requestListener.onError(InterstitialAd.this,
                                new AdError(TestAdUi.INTERNAL_ERROR, "Internal Error: no placement id"));
                    }
                    return;
                }
                loaded = true;
                if (requestListener != null) {
                    requestListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        // True only after destroy() in this stub, while the SDK's ad also reports itself
        // invalidated once a loaded ad has expired.
        return destroyed;
    }

    /** Shows the loaded ad once; false (and onError) when there is none or no activity to show it on. */
    public boolean show() {
        final InterstitialAdListener showListener = listener;
        Activity activity = TestAdUi.hostActivity(context);
        Dialog shown = null;
        if (loaded && !destroyed) {
            shown = TestAds.showFullScreen(activity, placementId, new Runnable() {
                @Override
                public void run() {
                    if (showListener != null) {
                        showListener.onInterstitialDisplayed(InterstitialAd.this);
                        showListener.onLoggingImpression(InterstitialAd.this);
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    dialog = null;
                    if (showListener != null) {
                        showListener.onInterstitialDismissed(InterstitialAd.this);
                    }
                }
            });
        }
        if (shown == null) {
            final String reason = !loaded || destroyed ? "Interstitial ad is not loaded" : "No activity to show the ad on";
            Log.w(TAG, "show: " + reason);
            TestAds.post(new Runnable() {
                @Override
                public void run() {
                    if (showListener != null) {
                        showListener.onError(InterstitialAd.this, new AdError(TestAdUi.INTERNAL_ERROR, reason));
                    }
                }
            });
            return false;
        }
        dialog = shown;
        loaded = false;
        return true;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
