/*
 * Loads and shows Google Mobile Ads for one level of the ad waterfall, looking up each format's
 * unit through AdUnitHelper by the level's network name. Full-screen ads (interstitial and app
 * open) and preloaded natives are held in fields from load until shown, then dropped, so each one
 * is used only once. Banners and direct natives go into the caller's container as soon as they
 * load. Every result goes back through the base-class callbacks with the level that asked.
 * placement yields nothing while context is unset, so every load fails until a context exists.
 */
package com.ads.control.vendors.google;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.ads.control.AdUnitHelper;
import com.ads.control.R;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The Google Mobile Ads vendors of the waterfall (ADMOB, and ADMANAGER through its subclass): app
 * open, interstitial, banner, native and native banner ads, reported through the base-class
 * callbacks like the other vendors.
 */
public class GoogleAdHelp extends VendorAdHelp {
    public static String TAG = "GoogleAdHelp";

    /**
     * Starts empty; it only labels log and callback messages.
     */
    String networkName = "";

    /**
     * Each of these holds a loaded ad from its load callback until it is shown or rendered. The
     * matching is...Loaded method only checks that the field is non-null.
     */
    private InterstitialAd interstitialAd;
    private AppOpenAd appOpenAd;
    private NativeAd nativeAd;
    private NativeAd nativeBannerAd;

    @Override
    public void init(Context context, boolean DEBUG) {
        super.init(context, DEBUG);
        AdHelpMain.Log(TAG, "init, network = " + networkName);
        // initialized turns true only in this callback, once the SDK reports it has started, so
        // isInitialized stays false in between even though init has returned.
        MobileAds.initialize(context, initializationStatus -> {
            initialized = true;
            AdHelpMain.Log(TAG, ">>>>> network initialized, network = " + networkName);
        });
    }

    @Override
    public boolean isInitialized(Context context) {
        return initialized;
    }

    AdManagerAdRequest getAdRequest(String format) {
        return new AdManagerAdRequest.Builder().build();
    }

    /**
     * The unit of this level's network for the format, or null when none is configured.
     */
    private String placement(int level, String format) {
        // Without a context no unit can be looked up, so every load reports a missing placement.
        if (context == null) {
            return null;
        }
        String placement = AdUnitHelper.getPlacement(context, AdHelpMain.getNetworkName(level), format);
        // Empty units and "NA" in any letter case both mean not configured; for example "na" gives
        // null.
        return placement == null || placement.isEmpty() || placement.equalsIgnoreCase("NA") ? null : placement;
    }

    @Override
    public boolean isInterLoaded() {
        return interstitialAd != null;
    }

    @Override
    public boolean loadInter(int level, String reason, boolean follow_waterfall) {
        // The base class may refuse the load; that refusal is reported as a load failure for this
        // level.
        if (!super.loadInter(level, reason, follow_waterfall)) {
            onInterLoadFailed(level, reason, "inter loading not required - according to super");
            return false;
        }
        // Only one ad is held at a time. A held ad is reported as loaded at once and no request is
        // made, so false here does not always mean failure.
        if (interstitialAd != null) {
            onInterLoaded(networkName + " inter already loaded");
            return false;
        }
        String placement = placement(level, "INTER");
        if (placement == null) {
            onInterLoadFailed(level, reason, "placement is not defined");
            return false;
        }
        // level and reason are captured so a later failure is reported for the level that asked.
        // Returning true only means the request has started.
        InterstitialAd.load(context, placement, getAdRequest("INTER"), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                onInterLoaded(networkName + " inter loaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                onInterLoadFailed(level, reason, networkName + " " + loadAdError.getMessage());
            }
        });
        return true;
    }

    @Override
    public boolean showInter(int level, String reason, boolean highCTR) {
        if (!super.showInter(level, reason, highCTR)) {
            onInterFailedToShow(level, reason, highCTR);
            return false;
        }
        // Showing is refused when no ad is held, when another interstitial is on screen, or when
        // highCTR is set. Each refusal goes through onInterFailedToShow, so the caller always
        // hears back.
        if (interstitialAd == null || adHelpMain.isInterOnScreen || highCTR) {
            onInterFailedToShow(level, reason, highCTR);
            return false;
        }
        // The callback is set before show so that display, dismissal and failure all reach the
        // base class.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Cleared on display because a Google full-screen ad can be shown only once;
                // isInterLoaded turns false and a new load is needed.
                interstitialAd = null;
                onInterDisplayed(level);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                onInterDismissed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(TAG, "inter failed to show: " + adError.getMessage());
                interstitialAd = null;
                onInterFailedToShow(level, reason, false);
            }
        });
        // Shown on the activity the application last recorded as current.
        interstitialAd.show(AdHelpMain.getCurrentActivity());
        return true;
    }

    @Override
    public boolean isAppOpenLoaded() {
        return appOpenAd != null;
    }

    @Override
    public boolean loadAppOpen(int level, String reason, String msg) {
        // Unlike in loadInter, the base class's answer does not stop the load here.
        super.loadAppOpen(level, reason, msg);
        if (appOpenAd != null) {
            // App open results are reported through the interstitial load callbacks, onInterLoaded
            // and onInterLoadFailed.
            onInterLoaded(networkName + " app open already loaded");
            return false;
        }
        String placement = placement(level, "APPOPEN");
        if (placement == null) {
            onInterLoadFailed(level, reason, "app open placement is not defined");
            return false;
        }
        // Loaded for portrait orientation only.
        AppOpenAd.load(context, placement, getAdRequest("APPOPEN"), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        onInterLoaded(networkName + " app open loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        appOpenAd = null;
                        onInterLoadFailed(level, reason, networkName + " app open " + loadAdError.getMessage());
                    }
                });
        return true;
    }

    @Override
    public void showAppOpen(int level, String reason, boolean highCTR) {
        // highCTR is passed on in the failure report but does not block showing, unlike in
        // showInter.
        if (appOpenAd == null || adHelpMain.isInterOnScreen) {
            onAppOpenFailedToShow(level, reason, highCTR);
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Cleared on display, as for the interstitial, because the ad can be shown only
                // once.
                appOpenAd = null;
                onAppOpenDisplayed(level);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                onAppOpenDismissed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                onAppOpenFailedToShow(level, reason, highCTR);
            }
        });
        appOpenAd.show(AdHelpMain.getCurrentActivity());
    }

    /**
     * A live banner into adContainer.
     */
    @Override
    public void loadBanner(Activity mActivity, View rootView, int level, LinearLayout adContainer, ShimmerFrameLayout shimmerLayout) {
        super.loadBanner(mActivity, rootView, level, adContainer, shimmerLayout);
        String placement = placement(level, "BANNER");
        // A missing unit or activity fails this level at once, before any view is touched.
        if (placement == null || mActivity == null) {
            onBannerAdFailedToLoad(mActivity, rootView, level);
            return;
        }
        AdView adView = new AdView(mActivity);
        adView.setAdUnitId(placement);
        // AdSize.BANNER is the fixed 320 by 50 dp size; the unit and the size must both be set
        // before loadAd.
        adView.setAdSize(AdSize.BANNER);
        // The container holds only this banner, so earlier views are removed first.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onBannerAdLoaded(shimmerLayout, adContainer, networkName + " banner loaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The failed view is taken out so that the container is not left holding an empty
                // banner.
                adContainer.removeView(adView);
                onBannerAdFailedToLoad(mActivity, rootView, level);
            }
        });
        adView.loadAd(getAdRequest("BANNER"));
    }

    /**
     * A live native ad into frameLayout.
     */
    @Override
    public void loadNative(Activity mActivity, View rootView, int level, ShimmerFrameLayout shimmerLayout, FrameLayout frameLayout) {
        super.loadNative(mActivity, rootView, level, shimmerLayout, frameLayout);
        String placement = placement(level, "NATIVE");
        if (placement == null) {
            onNativeAdLoadError(mActivity, rootView, level);
            return;
        }
        // A direct native is put on screen as soon as it loads and is not kept in nativeAd, so it
        // never counts as preloaded.
        new AdLoader.Builder(context, placement)
                .forNativeAd(ad -> {
                    frameLayout.removeAllViews();
                    frameLayout.addView(inflate(ad));
                    frameLayout.setVisibility(View.VISIBLE);
                    onNativeAdLoaded(shimmerLayout);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Failures here are always reported, whatever the waterfall setting.
                        onNativeAdLoadError(mActivity, rootView, level);
                    }
                })
                .build()
                .loadAd(getAdRequest("NATIVE"));
    }

    @Override
    public boolean isNativeLoaded() {
        // True only between a successful preloadNative and the render that consumes the ad.
        return nativeAd != null;
    }

    @Override
    public boolean isNativeBannerLoaded() {
        return nativeBannerAd != null;
    }

    /**
     * A plain banner is preloaded as a native banner, which renderPreloadedBanner then shows.
     */
    @Override
    public void preloadBanner(int level, Activity mActivity, boolean follow_waterfall) {
        // Plain banners and native banners share the one nativeBannerAd slot. A preload through
        // either can be rendered by either render method, and whichever renders first uses the ad
        // up.
        super.preloadBanner(level, mActivity, follow_waterfall);
        preloadNativeBannerAd(level, follow_waterfall, () -> onBannerPreLoaded(level),
                () -> onBannerPreloadFailed(level, mActivity));
    }

    @Override
    public void preloadNativeBanner(int level, Activity mActivity, boolean follow_waterfall) {
        super.preloadNativeBanner(level, mActivity, follow_waterfall);
        preloadNativeBannerAd(level, follow_waterfall, () -> onNativeBannerPreLoaded(level),
                () -> onNativeBannerPreloadFailed(level, mActivity));
    }

    private void preloadNativeBannerAd(int level, boolean follow_waterfall, Runnable loaded, Runnable failed) {
        // While an ad is held no new request is made, and this is reported as not required,
        // whichever of the two preloads asked.
        if (nativeBannerAd != null) {
            onPreloadNotRequiredNativeBanner(level);
            return;
        }
        String placement = placement(level, "NATIVEBANNER");
        if (placement == null) {
            failed.run();
            return;
        }
        new AdLoader.Builder(context, placement)
                .forNativeAd(ad -> {
                    nativeBannerAd = ad;
                    loaded.run();
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // With follow_waterfall false a network failure is silent and nothing is
                        // reported; a missing unit is still always reported.
                        if (follow_waterfall) {
                            failed.run();
                        }
                    }
                })
                .build()
                .loadAd(getAdRequest("NATIVEBANNER"));
    }

    @Override
    public void preloadNative(int level, Activity mActivity, boolean follow_waterfall) {
        super.preloadNative(level, mActivity, follow_waterfall);
        // As with native banners, a held ad is not replaced and the preload is reported as not
        // required.
        if (nativeAd != null) {
            onPreloadNotRequiredNative(level);
            return;
        }
        String placement = placement(level, "NATIVE");
        if (placement == null) {
            onNativePreloadFailed(level, mActivity);
            return;
        }
        new AdLoader.Builder(context, placement)
                .forNativeAd(ad -> {
                    nativeAd = ad;
                    onNativePreLoaded(level);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Load errors are reported only when following the waterfall; otherwise
                        // the preload ends without any callback.
                        if (follow_waterfall) {
                            onNativePreloadFailed(level, mActivity);
                        }
                    }
                })
                .build()
                .loadAd(getAdRequest("NATIVE"));
    }

    @Override
    public void renderPreloadedBanner(int level, Activity mActivity, ShimmerFrameLayout shimmerLayout, FrameLayout frameLayout, LinearLayout linearLayout, View rootView) {
        super.renderPreloadedBanner(level, mActivity, shimmerLayout, frameLayout, linearLayout, rootView);
        // Without a preloaded ad the render is handed back as failed, and the layouts are left
        // untouched.
        if (nativeBannerAd == null) {
            onFailedToRenderPreloadedBanner(level, mActivity, shimmerLayout, frameLayout, linearLayout, rootView);
            return;
        }
        // The ad is added next to whatever linearLayout already holds, unlike the native render,
        // which clears its frame first. The slot is then emptied so the same ad is never rendered
        // twice.
        linearLayout.addView(inflate(nativeBannerAd));
        nativeBannerAd = null;
        postRenderPreloadedBanner(shimmerLayout, linearLayout);
        onPreloadedBannerShown(level, mActivity);
    }

    @Override
    public void renderPreloadedNativeBanner(int level, Activity mActivity, ShimmerFrameLayout shimmerLayout, FrameLayout frameLayout, LinearLayout linearLayout, View rootView) {
        super.renderPreloadedNativeBanner(level, mActivity, shimmerLayout, frameLayout, linearLayout, rootView);
        if (nativeBannerAd == null) {
            onFailedToRenderPreloadedNativeBanner(level, mActivity, shimmerLayout, frameLayout, linearLayout, rootView);
            return;
        }
        linearLayout.addView(inflate(nativeBannerAd));
        nativeBannerAd = null;
        postRenderPreloadedNativeBanner(shimmerLayout, linearLayout);
        onPreloadedNativeBannerShown(level, mActivity);
    }

    @Override
    public void renderPreloadedNative(int level, Activity mActivity, ShimmerFrameLayout shimmerLayout, FrameLayout frameLayout, View rootView) {
        super.renderPreloadedNative(level, mActivity, shimmerLayout, frameLayout, rootView);
        if (nativeAd == null) {
            onFailedToRenderPreloadedNative(level, mActivity, shimmerLayout, frameLayout, rootView);
            return;
        }
        frameLayout.removeAllViews();
        frameLayout.addView(inflate(nativeAd));
        // Emptied after use, so isNativeLoaded turns false and the next render needs a new
        // preload.
        nativeAd = null;
        postRenderPreloadedNative(shimmerLayout, frameLayout);
        onPreloadedNativeShown(level, mActivity);
    }

    /**
     * The ad's texts in the native ad layout.
     */
    private View inflate(NativeAd ad) {
        // Inflated without a parent; the caller adds the returned view to its container.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.google_native_ad_layout, null);
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView advertiser = adView.findViewById(R.id.ad_advertiser);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(ad.getHeadline());
        body.setText(ad.getBody());
        advertiser.setText(ad.getAdvertiser());
        callToAction.setText(ad.getCallToAction());
        // The text views are registered with the ad view before setNativeAd binds the ad, so the
        // SDK knows which views are the ad's assets for showing and click handling.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setAdvertiserView(advertiser);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(ad);
        return adView;
    }
}
