// Stand-in for Huawei's HMS ads InterstitialAd (an ad service, not served): loadAd with an ad id loads a
// test ad (onAdLoaded), without one it fails (onAdFailed); show(activity) puts it up once as a plain
// full-screen dialog (onAdOpened and onAdImpression, then onAdClosed). Results arrive on the main looper.
package com.huawei.hms.ads;

import standin.ads.TestAds;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.huawei.hms.ads.internal.TestAdUi;

public class InterstitialAd {
    private String adId;
    private AdListener adListener;
    private int requests;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The AdParam is ignored and no request leaves the device, so only a missing ad id fails,
     * whereas the real SDK sends an ad request built from the AdParam.
     */
    public void loadAd(AdParam adParam) {
        loaded = false;
        final int requestNo = ++requests;
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (requestNo != requests) {
                    return;
                }
                if (TestAds.isEmpty(adId)) {
                    if (adListener != null) {
                        adListener.onAdFailed(TestAdUi.INVALID_REQUEST);
                    }
                    return;
                }
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        final AdListener listener = adListener;
        Dialog dialog = null;
        if (loaded) {
            dialog = TestAds.showFullScreen(activity, adId, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdOpened();
                        listener.onAdImpression();
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
        }
        if (dialog == null) {
            TestAds.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdFailed(TestAdUi.INNER);
                    }
                }
            });
            return;
        }
        loaded = false;
    }
}
