// Stand-in for Huawei's HMS ads SplashView (an ad service, not served): a FrameLayout that layouts inflate
// to hold a splash ad. load() shows the slogan while it loads; with an ad id it then reports onAdLoaded and
// shows the test ad in place ("Test Ad", the ad id, a "Close" button; the logo view is shown with it,
// onAdShowed), and Close ends it (onAdDismissed). Without an ad id onAdFailedToLoad gets the error code.
// Results arrive on the main looper. The logo and media-name resources and the audio focus are kept only:
// the test ad draws no logo area of its own and has no sound.
package com.huawei.hms.ads.splash;

import standin.ads.TestAds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.internal.TestAdUi;

public class SplashView extends FrameLayout {
    private SplashAdDisplayListener displayListener;
    private int sloganResId;
    private View logo;
    private int logoResId;
    private int mediaNameResId;
    private int audioFocusType;
    private int requests;

    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setSloganResId(int resId) {
        sloganResId = resId;
    }

    public void setLogo(View view) {
        logo = view;
    }

    public void setLogoResId(int resId) {
        logoResId = resId;
    }

    public void setMediaNameResId(int resId) {
        mediaNameResId = resId;
    }

    public void setAudioFocusType(int type) {
        audioFocusType = type;
    }

    /**
     * This stub ignores the orientation and the ad param, unlike HMS, which requests a splash ad
     * for the given screen orientation.
     */
    public void load(final String adId, int orientation, AdParam adParam, final SplashAdLoadListener listener) {
        final int requestNo = ++requests;
        removeAllViews();
        if (sloganResId != 0) {
            setBackgroundResource(sloganResId);
        }
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (requestNo != requests) {
                    return;
                }
                if (TestAds.isEmpty(adId)) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(TestAdUi.INVALID_REQUEST);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
                showAd(adId, requestNo, listener);
            }
        });
    }

    /**
     * No countdown runs here. A splash ad in HMS ends by itself after its display time or on a
     * skip, while this test ad stays until Close is tapped.
     */
    private void showAd(String adId, final int requestNo, final SplashAdLoadListener listener) {
        View ad = TestAds.fullScreenBox(getContext(), adId, new Runnable() {
            @Override
            public void run() {
                if (requestNo != requests) {
                    return;
                }
                requests++;
                removeAllViews();
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        });
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (displayListener != null) {
                    displayListener.onAdClick();
                }
            }
        });
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (logo != null) {
            logo.setVisibility(View.VISIBLE);
        }
        if (displayListener != null) {
            displayListener.onAdShowed();
        }
    }
}
