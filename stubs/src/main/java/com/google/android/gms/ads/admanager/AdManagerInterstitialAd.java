// Stand-in for Google Mobile Ads' AdManagerInterstitialAd (an ad service, not served): the Ad Manager
// flavour of InterstitialAd, loaded and shown the same way (see internal.FullScreenTestAd).
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.internal.FullScreenTestAd;
import com.google.android.gms.ads.internal.TestAdUi;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    public static void load(Context context, final String adUnitId, final AdManagerAdRequest request, final AdManagerInterstitialAdLoadCallback callback) {
        // The context argument is ignored here, unlike the real SDK, which loads through it; the
        // ad handed back is a local test ad.
        TestAdUi.load(adUnitId, request, callback, () -> new TestAdManagerInterstitialAd(adUnitId));
    }

    private static final class TestAdManagerInterstitialAd extends AdManagerInterstitialAd {
        private final FullScreenTestAd ad;

        TestAdManagerInterstitialAd(String adUnitId) {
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
