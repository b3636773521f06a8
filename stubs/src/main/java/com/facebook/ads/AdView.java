// Stand-in for Facebook Audience Network's banner AdView (an ad service, not served): loadAd with a
// placement id fills the view with a plain bar of the banner's height reading "Test Ad" and reports it
// loaded (then one impression once on screen); without one it reports an error. Results arrive on the
// main looper.
package com.facebook.ads;

import standin.ads.TestAds;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public class AdViewLoadConfigBuilder {
        private AdListener adListener;

        public AdViewLoadConfigBuilder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(adListener);
        }
    }

    public static class AdViewLoadConfig {
        final AdListener adListener;

        AdViewLoadConfig(AdListener adListener) {
            this.adListener = adListener;
        }
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * No request is made, so any non-empty placement id loads, while the SDK fetches a real ad and
     * can fail with no fill or network errors.
     */
    public void loadAd(AdViewLoadConfig config) {
        final AdListener listener = config.adListener;
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TestAds.isEmpty(placementId)) {
                    if (listener != null) {
                        listener.onError(AdView.this, new AdError(TestAdUi.INTERNAL_ERROR, "Internal Error: no placement id"));
                    }
                    return;
                }
                removeAllViews();
                addView(TestAds.testBar(getContext(), adSize != null ? adSize.heightDp : 50));
                if (listener != null) {
                    // Unlike the SDK's banner, this stub never calls onAdClicked.
                    listener.onAdLoaded(AdView.this);
                    TestAds.onceAttached(AdView.this, new Runnable() {
                        @Override
                        public void run() {
                            if (!destroyed) {
                                listener.onLoggingImpression(AdView.this);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
