/*
 * Drives Huawei ads for the waterfall: interstitial, native, banner and splash ads are loaded
 * through the HMS ads SDK, and each outcome is reported through the VendorAdHelp callbacks for the
 * given level. The preload methods fill the instance fields asynchronously. The render methods
 * later place those objects into the caller's containers, or fall back to failure callbacks when
 * nothing is ready. Splash ads are shown by starting HuaweiSplashActivity, which reports back
 * through this same instance. onDestroy releases the banner and native ad.
 */
package com.ads.control.vendors.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;

/**
 * Single shared helper holding at most one interstitial, one native ad and one banner; each new
 * load replaces the previous object, except a loaded interstitial.
 */
public class HuaweiAdHelp extends VendorAdHelp {
    public static String TAG = "HuaweiAdHelp";

    /**
     * Created lazily by getInstance; being public and static, it lets HuaweiSplashActivity reach
     * the same object and its callbacks.
     */
    public static HuaweiAdHelp instance;
    private InterstitialAd interstitialAd;
    /**
     * Set only by a successful native load and read by renderPreloadedNative. A failed load leaves
     * any previous ad in place.
     */
    NativeAd nativeAd;

    public static HuaweiAdHelp getInstance() {
        if (instance == null)
            instance = new HuaweiAdHelp();
        return instance;
    }

    @Override
    public void init(Context context, boolean DEBUG) {
        super.init(context, DEBUG);
        // Initializes the HMS ads SDK after the base setup.
        HwAds.init(context);
    }

    @Override
    public boolean loadInter(int level, String reason, boolean follow_waterfall) {
        AdHelpMain.Log(TAG, "loadInter");
        if(!super.loadInter(level, reason, follow_waterfall)) {
            // A refusal from the base class is still reported as a load failure for this level.
            onInterLoadFailed(level, reason, "inter loading not required - according to super");
            return false;
        }

        // Without a current activity the ad cannot be built. This exit returns false without a
        // failure callback.
        if(AdHelpMain.getCurrentActivity() == null)
            return false;

        // A loaded interstitial is kept; otherwise a fresh one replaces the held one.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // A held, loaded ad is reported as loaded again, but false is returned because no new
            // request was made.
            onInterLoaded("huawei inter already loaded");
            return false;
        }
        interstitialAd = new InterstitialAd(AdHelpMain.getCurrentActivity());

        // The ad unit id is read from the huawei_inter string resource, not from AdUnitHelper.
        String placementId = AdHelpMain.getCurrentActivity().getResources().getString(R.string.huawei_inter);
        interstitialAd.setAdId(placementId); // ad id
        AdParam adParam = new AdParam.Builder().build();
        // Events map onto the shared callbacks: an impression counts as displayed, a close as
        // dismissed, and a failure reports the numeric error code for this level.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                onInterLoaded("huawei inter loaded");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                onInterDismissed();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                onInterDisplayed(level);
            }

            @Override
            public void onAdFailed(int errorCode) {
                super.onAdFailed(errorCode);
                AdHelpMain.Log(TAG, "onAdFailed inter, code = "+errorCode);
                onInterLoadFailed(level, reason,"errorCode = "+errorCode);
            }
        });
        interstitialAd.loadAd(adParam);
        return true;
    }

    @Override
    public boolean showInter(int level, String reason, boolean highCTR) {
        // The base class result is not checked here, and both branches return true. Callers learn
        // that an ad was not ready only through onInterFailedToShow.
        super.showInter(level, reason, highCTR);

        if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show(AdHelpMain.getCurrentActivity());
        } else {
            onInterFailedToShow(level, reason, highCTR);
        }
        return true;
    }

    @Override
    public void loadSplash(int level, String reason, boolean change_level_if_required) {
        super.loadSplash(level, reason, change_level_if_required);
        // Nothing is preloaded for the Huawei splash: after the base call, this unconditionally
        // reports a failed splash show for this level.
        onSplashFailedToShow(level, reason, false);
    }

    @Override
    public void showSplash(final int level) {
        super.showSplash(level);
        AdHelpMain.Log(TAG, "showSplash");
        // The splash ad is loaded and shown inside HuaweiSplashActivity, which is started from the
        // current activity.
        Activity activity = AdHelpMain.getCurrentActivity();
        Intent intent = new Intent(activity, HuaweiSplashActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void preloadNative(int level, final Activity mActivity, boolean change_level_if_required) {
        super.preloadNative(level, mActivity, change_level_if_required);
        AdHelpMain.Log(TAG,"preloadNative");

        // The loaded ad replaces any stored one. A load failure moves the waterfall on.
        String adId = mActivity.getResources().getString(R.string.huawei_native);
        // The loader is built on the given activity with the huawei_native ad id, and loading
        // starts at the end of this chain.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(mActivity, adId);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                AdHelpMain.Log(TAG,"onNativeAdLoaded");
                HuaweiAdHelp.this.nativeAd = nativeAd;
                onNativePreLoaded(level);
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdImpression() {
                super.onAdImpression();
                onPreloadedNativeShown(level, mActivity);
            }

            @Override
            public void onAdLoaded() {
                AdHelpMain.Log(TAG, "on native ad loaded");
            }

            @Override
            public void onAdFailed(int errorCode) {
                AdHelpMain.Log(TAG, "on native ad load failed, errorCode = "+errorCode);
                onNativePreloadFailed(level, mActivity);
            }
        }).build().loadAd(new AdParam.Builder().build());
    }

    /**
     * Binds the layout's title, media, source and call-to-action views to the ad's fields. The
     * source and call-to-action views are made INVISIBLE, keeping their space, when the ad has no
     * value for them. setNativeAd runs last, after every child view is registered.
     */
    private void initNativeAdView(NativeAd nativeAd, NativeView nativeView) {
        AdHelpMain.Log(TAG,"    ----- initNativeAdView");
        nativeView.setTitleView(nativeView.findViewById(R.id.ad_title));
        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());

        nativeView.setMediaView(nativeView.findViewById(R.id.ad_media));
        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        nativeView.setAdSourceView(nativeView.findViewById(R.id.ad_source));
        nativeView.setCallToActionView(nativeView.findViewById(R.id.ad_call_to_action));

        if(nativeAd.getAdSource() != null)
            ((TextView)nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        nativeView.getAdSourceView().setVisibility(nativeAd.getAdSource() == null ? View.INVISIBLE : View.VISIBLE);

        if(nativeAd.getCallToAction() != null)
            ((Button)nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        nativeView.getCallToActionView().setVisibility(nativeAd.getCallToAction() == null  ? View.INVISIBLE : View.VISIBLE);

        nativeView.setNativeAd(nativeAd);
    }
    @Override
    public void renderPreloadedNative(final int level, final Activity mActivity, ShimmerFrameLayout containerShimmer, final FrameLayout containerNative, View ad_unit_native_layout) {
        super.renderPreloadedNative(level, mActivity, containerShimmer, containerNative, ad_unit_native_layout);
        AdHelpMain.Log(TAG,"renderPreloadedNative");
        NativeView nativeView = (NativeView) mActivity.getLayoutInflater().inflate(R.layout.layout_huawe_ad_native_med, null);

        // The stored ad is not cleared after rendering, so later calls render the same ad until a
        // new load replaces it.
        if(nativeAd != null){
            AdHelpMain.Log(TAG,"renderPreloadedNative - nativeAd is not null - so rendering");
            initNativeAdView(nativeAd, nativeView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,0);
            // Previous content is removed so the container holds only this ad view.
            containerNative.removeAllViews();
            containerNative.addView(nativeView, params);
            postRenderPreloadedNative(containerShimmer, containerNative);
        } else {
            AdHelpMain.Log(TAG,"renderPreloadedNative failed because nativeAd is null");
            onFailedToRenderPreloadedNative(level, mActivity, containerShimmer, containerNative, ad_unit_native_layout);
        }
    }

    /**
     * Replaced by each preloadBanner call and set to null when a load fails; renderPreloadedBanner
     * treats null as unavailable.
     */
    BannerView bannerView = null;
    @Override
    public void preloadBanner(final int level, final Activity mActivity, boolean change_level_if_required) {
        super.preloadBanner(level, mActivity, change_level_if_required);
        AdHelpMain.Log(TAG,"preloadBanner");
        // The banner view is built on the application context, not on the activity.
        bannerView = new BannerView(mActivity.getApplicationContext());

        String adId = mActivity.getResources().getString(R.string.huawei_banner);

        bannerView.setAdId(adId); // ad id
        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57); // banner ad size
        bannerView.setBannerRefresh(30);

        AdParam adParam = new AdParam.Builder().build();

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                AdHelpMain.Log(TAG, "banner ad loaded");
                // Only reports the preload; the loaded view stays in bannerView until it is
                // rendered.
                onBannerPreLoaded(level);
            }
            @Override
            public void onAdFailed(int errorCode) {
                AdHelpMain.Log(TAG, "banner ad failed to laod, errorCode = "+errorCode);
                // Clearing the field makes the render step report a failure instead of adding this
                // view.
                bannerView = null;
                onBannerPreloadFailed(level, mActivity);
            }

            // Opened, clicked, leave and closed events are ignored.
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeave() {

            }

            @Override
            public void onAdClosed() {

            }
        };
        bannerView.setAdListener(adListener);
        bannerView.loadAd(adParam);
    }
    @Override
    public void renderPreloadedBanner(int level, final Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout containerBanner, LinearLayout ad_view_container, View ad_unit_native_layout) {
        AdHelpMain.Log(TAG,"renderPreloadedBanner");
        super.renderPreloadedBanner(level, mActivity, containerShimmer, containerBanner, ad_view_container, ad_unit_native_layout);
        // A banner still loading, or dropped after a failed load, is treated as unavailable. A view
        // can have only one parent, so it is detached before being added, or addView throws. It
        // goes into ad_view_container, not containerBanner.
        if(bannerView != null && !bannerView.isLoading()) {
            if (bannerView.getParent() != null)
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            ad_view_container.addView(bannerView);
            // Post-render handling receives ad_view_container, the container the banner was
            // actually added to.
            postRenderPreloadedBanner(containerShimmer, ad_view_container);

        } else
            onFailedToRenderPreloadedBanner(level, mActivity, containerShimmer, containerBanner, ad_view_container, ad_unit_native_layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each ad is released only if held; the fields keep their references afterwards.
        if (bannerView != null)
            bannerView.destroy();
        if (nativeAd != null)
            nativeAd.destroy();
    }
}
