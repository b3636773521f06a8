// Part of the stand-in for Google Mobile Ads (an ad service, not served), with no counterpart in the real
// SDK: the full-screen test ad behind InterstitialAd, AdManagerInterstitialAd and AppOpenAd. show(activity)
// puts up a plain full-screen dialog ("Test Ad", the ad unit id, "Close") once and reports through the
// FullScreenContentCallback.
package com.google.android.gms.ads.internal;

import standin.ads.TestAds;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenTestAd {
    private static final int ERROR_CODE_AD_REUSED = 1;

    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    public FullScreenTestAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback cb = callback;
        if (shown) {
            failToShow(cb, ERROR_CODE_AD_REUSED, "The ad has already been shown.");
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            failToShow(cb, TestAdUi.ERROR_CODE_INTERNAL_ERROR, "No activity to show the ad on.");
            return;
        }
        shown = true;
        TestAds.showFullScreen(activity, adUnitId, () -> {
            if (cb != null) {
                cb.onAdShowedFullScreenContent();
                cb.onAdImpression();
            }
        }, () -> {
            if (cb != null) {
                cb.onAdDismissedFullScreenContent();
            }
        });
    }

    private static void failToShow(final FullScreenContentCallback cb, final int code, final String message) {
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onAdFailedToShowFullScreenContent(new AdError(code, message));
                }
            }
        });
    }
}
