// Stand-in for Facebook Audience Network's NativeAdBase (an ad service, not served): loads a plain test
// native ad for a placement id (fails with none), offers its texts, and once views are registered reports
// clicks on them and one impression when they reach the screen. Results arrive on the main looper.
package com.facebook.ads;

import standin.ads.TestAds;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.List;

public abstract class NativeAdBase implements Ad {
    private static final String TAG = "NativeAdBase";

    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private boolean impressionLogged;
    private List<View> clickableViews;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public class NativeAdLoadConfigBuilder {
        private NativeAdListener adListener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(adListener);
        }
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener adListener;

        NativeLoadAdConfig(NativeAdListener adListener) {
            this.adListener = adListener;
        }
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /**
     * No request is made, so a non-empty placement id loads at once and onMediaDownloaded comes
     * right before onAdLoaded, while the SDK downloads real creative and can report no fill.
     */
    public void loadAd(NativeLoadAdConfig config) {
        listener = config.adListener;
        loaded = false;
        final NativeAdListener requestListener = listener;
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TestAds.isEmpty(placementId)) {
                    if (requestListener != null) {
                        requestListener.onError(NativeAdBase.this,
                                new AdError(TestAdUi.INTERNAL_ERROR, "Internal Error: no placement id"));
                    }
                    return;
                }
                loaded = true;
                if (requestListener != null) {
                    requestListener.onMediaDownloaded(NativeAdBase.this);
                    requestListener.onAdLoaded(NativeAdBase.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    /**
     * True only after destroy() in this stub, while the SDK's native ad also reports itself
     * invalidated once it has expired.
     */
    public boolean isAdInvalidated() {
        return destroyed;
    }

    /**
     * These getters return fixed texts while loaded and null otherwise, while the SDK's return the
     * loaded ad's own assets.
     */
    public String getAdvertiserName() {
        return isAdLoaded() ? "Test Ad" : null;
    }

    public String getAdBodyText() {
        return isAdLoaded() ? "This is a test ad." : null;
    }

    public String getAdSocialContext() {
        return isAdLoaded() ? "Placement " + placementId : null;
    }

    public boolean hasCallToAction() {
        return isAdLoaded();
    }

    public String getAdCallToAction() {
        return isAdLoaded() ? "Open" : null;
    }

    public String getSponsoredTranslation() {
        return isAdLoaded() ? "Sponsored" : null;
    }

    void register(View adView, MediaView mediaView, MediaView iconView, List<View> clickables) {
        if (!isAdLoaded()) {
            Log.w(TAG, "registerViewForInteraction: the ad is not loaded");
            return;
        }
        if (mediaView != null) {
            mediaView.showTestMedia("Test Ad");
        }
        if (iconView != null) {
            iconView.showTestMedia("Ad");
        }
        unregisterClicks();
        clickableViews = clickables;
        if (clickables != null) {
            for (View view : clickables) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(NativeAdBase.this);
                        }
                    }
                });
            }
        }
        TestAds.onceAttached(adView, new Runnable() {
            @Override
            public void run() {
                if (!impressionLogged && !destroyed) {
                    impressionLogged = true;
                    if (listener != null) {
                        listener.onLoggingImpression(NativeAdBase.this);
                    }
                }
            }
        });
    }

    /**
     * Private in this stub, while the SDK offers a public unregisterView that releases the
     * registered views.
     */
    private void unregisterClicks() {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(null);
            }
            clickableViews = null;
        }
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        unregisterClicks();
    }
}
