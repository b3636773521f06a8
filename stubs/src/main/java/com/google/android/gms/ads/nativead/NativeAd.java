// Stand-in for Google Mobile Ads' NativeAd (an ad service, not served): the assets of a loaded native ad.
// AdLoader serves the plain test ad (internal.TestNativeAd).
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract void destroy();
}
