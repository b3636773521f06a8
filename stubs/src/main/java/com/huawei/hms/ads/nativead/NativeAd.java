// Stand-in for Huawei's HMS ads NativeAd (an ad service, not served): the plain test native ad a
// NativeAdLoader serves. Once a NativeView shows it, clicks on the registered views and one impression
// (when on screen) go to the loader's AdListener, until destroy().
package com.huawei.hms.ads.nativead;

import standin.ads.TestAds;

import android.view.View;

import com.huawei.hms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final AdListener adListener;
    private final MediaContent mediaContent = new MediaContent() {
    };
    private final List<View> clickableViews = new ArrayList<>();
    private boolean impressionRecorded;

    NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * These texts are fixed in this stub, unlike HMS, where the title, ad source and call to
     * action come from the served ad.
     */
    public String getTitle() {
        return "Test Ad";
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public String getAdSource() {
        return "Test advertiser";
    }

    public String getCallToAction() {
        return "Open";
    }

    void register(View adView, List<View> clickables) {
        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        clickableViews.clear();
        for (View view : clickables) {
            clickableViews.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }
            });
        }
        TestAds.onceAttached(adView, new Runnable() {
            @Override
            public void run() {
                if (!impressionRecorded) {
                    impressionRecorded = true;
                    if (adListener != null) {
                        adListener.onAdImpression();
                    }
                }
            }
        });
    }

    public void destroy() {
        impressionRecorded = true;
        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        clickableViews.clear();
    }
}
