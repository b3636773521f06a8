// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not served): load() with an ad unit id
// serves a test interstitial (failures go to the load callback, on the main looper); show(activity) puts
// it up once as a plain full-screen dialog (see internal.FullScreenTestAd).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.internal.FullScreenTestAd;
import com.google.android.gms.ads.internal.TestAdUi;

public abstract class InterstitialAd {
    public static void load(Context context, final String adUnitId, final AdRequest request, final InterstitialAdLoadCallback callback) {
        TestAdUi.load(adUnitId, request, callback, () -> new TestInterstitialAd(adUnitId));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    private static final class TestInterstitialAd extends InterstitialAd {
        private final FullScreenTestAd ad;

        TestInterstitialAd(String adUnitId) {
            ad = new FullScreenTestAd(adUnitId);
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            ad.setCallback(callback);
        }

        @Override
        public void show(Activity activity) {
            ad.show(activity);
        }
    }
}
