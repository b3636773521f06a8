// Stand-in for Huawei's HMS ads NativeAdLoader (an ad service, not served): loads a plain test native ad
// for an ad id and hands it to the NativeAdLoadedListener (then AdListener.onAdLoaded); without an ad id
// AdListener.onAdFailed gets the error code. Results arrive on the main looper.
package com.huawei.hms.ads.nativead;

import standin.ads.TestAds;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.internal.TestAdUi;

public class NativeAdLoader {
    private final String adId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private NativeAdLoader(Builder builder) {
        adId = builder.adId;
        loadedListener = builder.loadedListener;
        adListener = builder.adListener;
    }

    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }

    public void loadAd(AdParam adParam) {
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (TestAds.isEmpty(adId)) {
                    if (adListener != null) {
                        adListener.onAdFailed(TestAdUi.INVALID_REQUEST);
                    }
                    return;
                }
                if (loadedListener != null) {
                    loadedListener.onNativeAdLoaded(new NativeAd(adListener));
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
