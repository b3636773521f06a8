// Stand-in for Google Mobile Ads' AdLoader (an ad service, not served): loads a plain test native ad for an
// ad unit id and hands it to the OnNativeAdLoadedListener; failures (no ad unit id, no native format
// asked for) go to the AdListener. Results arrive on the main looper.
package com.google.android.gms.ads;

import standin.ads.TestAds;

import android.content.Context;

import com.google.android.gms.ads.internal.TestAdUi;
import com.google.android.gms.ads.internal.TestNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    public void loadAd(final AdRequest request) {
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                LoadAdError error = TestAdUi.checkRequest(adUnitId, request);
                if (error == null && nativeAdListener == null) {
                    error = new LoadAdError(TestAdUi.ERROR_CODE_INVALID_REQUEST, "Invalid request: no ad format requested");
                }
                if (error != null) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(error);
                    }
                    return;
                }
                nativeAdListener.onNativeAdLoaded(new TestNativeAd(adListener));
            }
        });
    }
}
