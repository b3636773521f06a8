// Part of the stand-in for Google Mobile Ads (an ad service, not served), with no counterpart in the real
// SDK: the plain test native ad an AdLoader serves. Once NativeAdView shows it, clicks on the registered
// views and one impression (when on screen) go to the loader's AdListener.
package com.google.android.gms.ads.internal;

import standin.ads.TestAds;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public final class TestNativeAd extends NativeAd {
    private final AdListener adListener;
    private final List<View> clickableViews = new ArrayList<>();
    private boolean impressionRecorded;
    private boolean destroyed;

    public TestNativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public String getHeadline() {
        return "Test Ad";
    }

    @Override
    public String getBody() {
        return "This is a test ad.";
    }

    @Override
    public String getCallToAction() {
        return "Open";
    }

    @Override
    public String getAdvertiser() {
        return "Test advertiser";
    }

    public void register(View adView, List<View> clickables) {
        unregister();
        if (destroyed) {
            return;
        }
        for (View view : clickables) {
            clickableViews.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null && !destroyed) {
                        adListener.onAdClicked();
                    }
                }
            });
        }
        TestAds.onceAttached(adView, new Runnable() {
            @Override
            public void run() {
                if (!impressionRecorded && !destroyed) {
                    impressionRecorded = true;
                    if (adListener != null) {
                        adListener.onAdImpression();
                    }
                }
            }
        });
    }

    private void unregister() {
        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        clickableViews.clear();
    }

    @Override
    public void destroy() {
        destroyed = true;
        unregister();
    }
}
