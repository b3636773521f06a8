// Stand-in for Huawei's HMS ads BannerView (an ad service, not served): a FrameLayout that layouts may
// inflate. loadAd with an ad id and size fills it with a plain bar of the size's height reading "Test Ad"
// and reports onAdLoaded (then one onAdImpression once on screen); otherwise onAdFailed. Results arrive on
// the main looper. The refresh interval is kept but not acted on: a refresh would serve the same test ad.
// destroy() drops a pending request and the ad.
package com.huawei.hms.ads.banner;

import standin.ads.TestAds;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.internal.TestAdUi;

public class BannerView extends FrameLayout {
    private String adId;
    private BannerAdSize bannerAdSize;
    private long refreshSeconds;
    private AdListener adListener;
    private int requests;
    private boolean loading;

    public BannerView(Context context) {
        super(context);
    }

    /**
     * This stub does not read the ad id or the banner size from the layout attributes, unlike HMS,
     * whose BannerView takes them from XML. Set them with setAdId and setBannerAdSize instead.
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    public void setBannerRefresh(long seconds) {
        refreshSeconds = seconds;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdParam adParam) {
        loading = true;
        final int requestNo = ++requests;
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (requestNo != requests) {
                    return;
                }
                loading = false;
                final AdListener listener = adListener;
                if (TestAds.isEmpty(adId) || bannerAdSize == null) {
                    if (listener != null) {
                        listener.onAdFailed(TestAdUi.INVALID_REQUEST);
                    }
                    return;
                }
                removeAllViews();
                addView(TestAds.testBar(getContext(), bannerAdSize.getHeight()));
                if (listener != null) {
                    listener.onAdLoaded();
                    TestAds.onceAttached(BannerView.this, new Runnable() {
                        @Override
                        public void run() {
                            if (requestNo == requests) {
                                listener.onAdImpression();
                            }
                        }
                    });
                }
            }
        });
    }

    public void destroy() {
        requests++;
        loading = false;
        removeAllViews();
    }
}
