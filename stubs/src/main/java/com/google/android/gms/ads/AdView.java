// Stand-in for Google Mobile Ads' banner AdView (an ad service, not served): a FrameLayout that layouts may
// inflate. loadAd with an ad unit id and size fills it with a plain bar of the size's height reading
// "Test Ad" and reports it loaded (then one impression once on screen); otherwise it reports the failure.
// Results arrive on the main looper.
package com.google.android.gms.ads;

import standin.ads.TestAds;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.internal.TestAdUi;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private int requests;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        // Setting the ad unit id again simply replaces it here, while the real AdView throws
        // IllegalStateException when the id is set a second time.
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(final AdRequest request) {
        final int requestNo = ++requests;
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                // a newer loadAd or destroy() supersedes this request
                if (destroyed || requestNo != requests) {
                    return;
                }
                // A missing ad unit id or size only reaches onAdFailedToLoad here, while the real
                // AdView throws IllegalStateException from loadAd in that case.
                LoadAdError error = TestAdUi.checkRequest(adUnitId, request);
                if (error == null && adSize == null) {
                    error = new LoadAdError(TestAdUi.ERROR_CODE_INVALID_REQUEST, "Invalid request: the ad size is not set");
                }
                final AdListener listener = adListener;
                if (error != null) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(error);
                    }
                    return;
                }
                removeAllViews();
                addView(TestAds.testBar(getContext(), adSize.height));
                if (listener != null) {
                    listener.onAdLoaded();
                    TestAds.onceAttached(AdView.this, new Runnable() {
                        @Override
                        public void run() {
                            if (!destroyed && requestNo == requests) {
                                listener.onAdImpression();
                            }
                        }
                    });
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
