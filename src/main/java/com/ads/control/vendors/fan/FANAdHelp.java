/*
 * Connects the Audience Network SDK to the shared VendorAdHelp waterfall for interstitial, native,
 * native-banner and banner ads. Each load, preload or render method calls its superclass version
 * first. Most of them then read the network name at index level of AdHelpMain.ordering and ask
 * AdUnitHelper for a placement of a given kind; a null or "NA" placement counts as absent. SDK
 * listener callbacks are turned into superclass hooks such as onInterLoaded, onNativePreLoaded or
 * onBannerAdFailedToLoad. The interstitial, the preloaded native ad and the preloaded native
 * banner live in fields: preload and load methods fill them, and show, render and impression
 * callbacks use them up.
 */
package com.ads.control.vendors.fan;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.ads.control.AdUnitHelper;
import com.ads.control.R;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.shimmer.ShimmerFrameLayout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class FANAdHelp extends VendorAdHelp {


    /**
     * Tag used for every Log.e call in this class and for every AdHelpMain.Log call except the
     * shared init entry.
     */
    public static String TAG = "FANAdHelp";

    private static FANAdHelp _instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static  FANAdHelp getInstance() {
        if (_instance == null) {
            _instance = new FANAdHelp();
        }
        return _instance;
    }

    //Facebook
    public InterstitialAd interstitialAdFB;
    /**
     * Holds the native banner built by preloadNativeBanner until renderPreloadedNativeBanner draws
     * it. Its impression callback sets it back to null so the next preload builds a new one.
     */
    public NativeBannerAd nativeBannerAdFacebook;
    /**
     * Set by renderPreloadedBanner each time it runs; onDestroy destroys whichever view it holds
     * then.
     */
    private AdView bannerAdView;
    /**
     * Preloaded native ad shared by preloadNative, renderPreloadedNative and isNativeLoaded. It is
     * reset to null on a load error or a logged impression, so a later preload starts over.
     */
    NativeAd nativeAdFacebook = null;
    /**
     * Listener of the most recent native banner preload; each preloadNativeBanner call that
     * reaches the load step replaces it.
     */
    private NativeAdListener nativeAdListener;

    @Override
    public void init(Context context, boolean debug) {
        // The superclass runs first. SDK initialization then receives the inherited DEBUG flag,
        // read after super.init has returned, rather than the debug argument itself.
        super.init(context, debug);
        AdHelpMain.Log(TAG, "init");
        AudienceNetworkInitializeHelper.initialize(context, DEBUG);
    }

    @Override
    public boolean isInitialized(Context context) {
        // Reports only the SDK's own static initialization state for this context.
        return AudienceNetworkAds.isInitialized(context);
    }

    @Override
    public boolean isInterLoaded() {
        // An ad counts as ready only when it exists, has finished loading and has not been
        // invalidated by the SDK. In every other case the superclass answer is returned.
        if ((interstitialAdFB != null) && (interstitialAdFB.isAdLoaded()) && (!interstitialAdFB.isAdInvalidated()))
            return true;
        else
            return super.isInterLoaded();
    }
    @Override
    public boolean loadInter(final int level, final String adFrom, final boolean followWaterFall) {
        // The superclass decides whether a load is needed at all. When it says no, the failure
        // hook still runs, so the waterfall sees a definite outcome for this level.
        if (!super.loadInter(level, adFrom, followWaterFall)) {
            onInterLoadFailed(level, adFrom, "inter loading not required - according to super");
            return false;
        }
        // Guards ordering.get below. For example, with two networks in the ordering, level 2 fails
        // here instead of throwing.
        if (AdHelpMain.ordering.size() <= level) {
            onInterLoadFailed(level, adFrom, "network is not present in the ordering array");
            return false;
        }

        final String network = AdHelpMain.ordering.get(level);
        // A false return here means no new request was started, not that no ad exists. The loaded
        // state is reported through onInterLoaded first.
        if ((interstitialAdFB != null) && (interstitialAdFB.isAdLoaded()) && (!interstitialAdFB.isAdInvalidated())) {
            onInterLoaded("Facebook inter already loaded");
            return false;
        }

        if (context == null) {
            onInterLoadFailed(level, adFrom, "context is null");
            Log.e(TAG, "context is null");
            return false;
        }
        // The placement is looked up by network name and the "INTER" kind. Matching "NA" with
        // equalsIgnoreCase means "na" is also treated as no placement.
        String placement = AdUnitHelper.getPlacement(context, network, "INTER");

        if (DEBUG)
            AdHelpMain.Log(TAG, "facebook inter placement = " + placement);

        if (placement != null && !placement.equalsIgnoreCase("NA")) {
            // Each accepted request builds a new interstitial and overwrites the field, so any
            // earlier object is no longer referenced here.
            interstitialAdFB = new InterstitialAd(context, placement);
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Display and dismissal go to the superclass hooks, which keep the shared
                    // on-screen state; this listener keeps none itself.
                    onInterDisplayed(level);
                    AdHelpMain.Log(TAG, "FB Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    onInterDismissed();
                    AdHelpMain.Log(TAG, "FB Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdHelpMain.Log(TAG, "FB Interstitial ad failed to load: " + adError.getErrorMessage() + ", error code = " + adError.getErrorCode() + ", placement id = " + ad.getPlacementId());
                    // A load error is passed on only when the caller asked to follow the
                    // waterfall; otherwise the error is only logged and no hook fires.
                    if (followWaterFall)
                        onInterLoadFailed(level, adFrom, adError.getErrorMessage());

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Success is reported with the placement id so the superclass log shows which
                    // unit filled.
                    onInterLoaded("fb placement = " + ad.getPlacementId());
                    AdHelpMain.Log(TAG, "FB Interstitial ad is loaded and ready to be displayed! placement");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdHelpMain.Log(TAG, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    AdHelpMain.Log(TAG, "Interstitial ad impression logged!");
                }
            };


            // Load the interstitial ad
            interstitialAdFB.loadAd(interstitialAdFB.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
            // True means only that the request was sent. Whether it filled arrives later through
            // onAdLoaded or onError.
            return true;
        } else {
            // A missing placement follows the same followWaterFall rule as a load error, and
            // returns false because nothing was requested.
            if (followWaterFall)
                onInterLoadFailed(level, adFrom, "placement is null");
            return false;
        }
    }

    @Override
    public boolean showInter(int level, String adFrom, boolean highCTR) {
        AdHelpMain.Log(TAG, "showInterstitial - fb");

        // When the superclass refuses, the show-failure hook still runs, so the caller's fallback
        // is triggered from here.
        if (!super.showInter(level, adFrom, highCTR)) {
            onInterFailedToShow(level, adFrom, highCTR);
            return false;
        }

        // Besides the loaded and not-invalidated checks, the inherited isInterOnScreen flag blocks
        // a second interstitial while one is already showing.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded() && !interstitialAdFB.isAdInvalidated() && !adHelpMain.isInterOnScreen) {
            AdHelpMain.Log(TAG, "all well, showing inter");
            interstitialAdFB.show();
        } else {

            onInterFailedToShow(level, adFrom, highCTR);
        }
        // The return value reflects only the superclass check. Whether the ad really appeared is
        // signalled through onInterDisplayed or onInterFailedToShow.
        return true;
    }

    @Override
    public void loadNative(final Activity mActivity, final View rootView, final int level, final ShimmerFrameLayout containerShimmer, final FrameLayout frameLayout) {
        super.loadNative(mActivity, rootView, level, containerShimmer, frameLayout);
        // Unlike the preload paths, this method reads the ordering and placement without first
        // checking the level range or the context.
        String network = AdHelpMain.ordering.get(level);
        String placement = AdUnitHelper.getPlacement(context, network, "NATIVE");
        // In debug builds the chosen placement is shown in a Toasty toast instead of the log.
        if (DEBUG)
            Toasty.info(context, "facebook native placement = " + placement).show();

        if (placement != null && !placement.equalsIgnoreCase("NA")) {
            // The ad is held in a local that the listener captures. This load never touches
            // nativeAdFacebook, so it does not disturb a preloaded native ad.
            NativeAd nativeAd = new NativeAd(context, placement);
            NativeAdListener listener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    AdHelpMain.Log(TAG,"Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    AdHelpMain.Log(TAG,"Facebook Native ad failed to load: " + adError.getErrorMessage());
                    // On error the activity, root view and level go back to the superclass, which
                    // decides what to try next.
                    onNativeAdLoadError(mActivity, rootView, level);


                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdHelpMain.Log(TAG,"facebook native ad loaded");
                    // The callback's ad is compared by identity with the one this call created. On
                    // a mismatch nothing is drawn and no hook runs.
                    if (nativeAd == null || nativeAd != ad) {
                        // Race condition, load() called again before last ad was displayed

                    } else {
                        // Inflate Native Ad into Container
                        NativeAdLayout adView = new NativeAdLayout(context);

                        // Full width with wrap-content height, so the card keeps the height of the
                        // inflated layout.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 0, 0);

                        inflateFBNativeAd(nativeAd, adView, context);

                        // The frame is made visible and emptied before the new ad is added, so it
                        // shows one ad at a time. The shimmer is passed to onNativeAdLoaded only
                        // after the view is in place.
                        frameLayout.setVisibility(View.VISIBLE);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView, layoutParams);
                        onNativeAdLoaded(containerShimmer);


                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    AdHelpMain.Log(TAG,"Native ad clicked!");

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    AdHelpMain.Log(TAG,"Native ad impression logged!");
                }
            };

            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(listener)
                            .build());
        } else
            onNativeAdLoadError(mActivity, rootView, level);
    }

    /**
     * Builds the full native card inside the given NativeAdLayout and then registers it with the
     * SDK, which needs the views to exist before registration.
     */
    void inflateFBNativeAd(NativeAd nativeAdFB, NativeAdLayout nativeAdLayout, Context context) {
        AdHelpMain.Log(TAG,"inflate fb native ad");
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so the inflated card is added explicitly on the next line as the
        // layout's child.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_fb_v2, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // The choices container is emptied before the AdOptionsView is put at index 0, so
        // inflating twice into one layout does not stack two option icons.
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAdFB, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAdFB.getAdvertiserName());
        nativeAdBody.setText(nativeAdFB.getAdBodyText());
        nativeAdSocialContext.setText(nativeAdFB.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the card layout does not shift
        // when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAdFB.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAdFB.getAdCallToAction());
        sponsoredLabel.setText(nativeAdFB.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are clickable; body and social-context text
        // are not in this list.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAdFB.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

    }

    @Override
    public void loadBanner(final Activity mActivity, final View rootView, final int level, final LinearLayout adContainer, final ShimmerFrameLayout containerShimmer) {
        // An empty NativeAdLayout is added to the container before any request. The listener later
        // inflates into that same layout, so the container already holds this child even if
        // loading fails.
        super.loadBanner(mActivity,rootView,level,adContainer,containerShimmer);
        NativeAdLayout nativeAdLayout = new NativeAdLayout(context);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, 0, 0);

        adContainer.addView(nativeAdLayout, layoutParams);

        String network = AdHelpMain.ordering.get(level);

        // Placement kind "NATIVEBANNER" is shared with preloadNativeBanner, so both paths request
        // the same unit for a level.
        String placement = AdUnitHelper.getPlacement(context, network, "NATIVEBANNER");
        // The ad object is built before the placement check. It is only loaded when the placement
        // is neither null nor "NA".
        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, placement);

        if (placement != null && !placement.equalsIgnoreCase("NA")) {
            NativeAdListener nativeAdListener = new NativeAdListener() {

                @Override
                public void onAdLoaded(Ad ad) {
                    AdHelpMain.Log(TAG,"Native banner ad finished loading.");
                    // Only the ad created by this call may be inflated; a callback for any other
                    // object returns without touching the layout.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        // Race condition, load() called again before last ad was displayed
                        return;
                    }
                    // The ad is inflated into the layout first, and onBannerAdLoaded then receives
                    // the shimmer and container with the placement id for its log.
                    inflateBannerNativeAd(nativeBannerAd, nativeAdLayout, context);
                    onBannerAdLoaded(containerShimmer, adContainer, "Facebook placement = " + ad.getPlacementId());

                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    AdHelpMain.Log(TAG,"Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdHelpMain.Log(TAG,"Facebook Native banner ad failed to load: " + adError.getErrorMessage());
                    // Native ad failed to load
                    onBannerAdFailedToLoad(mActivity, rootView, level);

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    AdHelpMain.Log(TAG,"Native ad clicked!");


                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    AdHelpMain.Log(TAG,"Native ad impression logged!");

                }
            };

            // load the ad
            nativeBannerAd.loadAd(
                    nativeBannerAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());
        } else
            onBannerAdFailedToLoad(mActivity, rootView, level);


    }

    /**
     * Banner version of inflateFBNativeAd: it uses the smaller layout, has no media view or body
     * text, and uses the icon MediaView as the SDK's media slot.
     */
    void inflateBannerNativeAd(NativeBannerAd nativeAdFB, NativeAdLayout nativeAdLayout, Context context) {
        AdHelpMain.Log(TAG,"inflating facebook banner native ad");
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so the row is added explicitly as the layout's child on the next
        // line.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout_fb, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAdFB, nativeAdLayout);
        // Clearing first keeps at most one AdOptionsView in the container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeAdFB.getAdCallToAction());
        // INVISIBLE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAdFB.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        AdHelpMain.Log(TAG,"advertiser name = " + nativeAdFB.getAdvertiserName());
        nativeAdTitle.setText(nativeAdFB.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAdFB.getAdSocialContext());
        sponsoredLabel.setText(nativeAdFB.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // As in the full card, only the title and the call-to-action button are registered as
        // clickable.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAdFB.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
    }

    @Override
    public void onDestroy() {
        // Superclass cleanup runs before the SDK objects held here are destroyed.
        super.onDestroy();
        AdHelpMain.Log(TAG,"onDestroy");

        // The interstitial and the live banner are destroyed here; the native ad objects held in
        // fields are left as they are.
        if (interstitialAdFB != null)
            interstitialAdFB.destroy();
        if (bannerAdView != null)
            bannerAdView.destroy();


    }

    @Override
    public void preloadBanner(int level, Activity mActivity, boolean followWaterFall) {
        // This vendor never preloads plain banners. Right after the superclass call it reports a
        // preload failure, so the waterfall moves on. renderPreloadedBanner loads its banner on
        // demand.
        super.preloadBanner(level, mActivity, followWaterFall);
        onBannerPreloadFailed(level, mActivity);
    }
    @Override
    public void preloadNativeBanner(final int level, final Activity mActivity, final boolean followWaterFall) {
        AdHelpMain.Log(TAG,"preloadNativeBanner");
        super.preloadNativeBanner(level, mActivity, followWaterFall);
        // A still-valid preloaded banner makes a new request unnecessary, and the superclass is
        // told so for this level.
        if ((nativeBannerAdFacebook != null) && (!nativeBannerAdFacebook.isAdInvalidated()) && (nativeBannerAdFacebook.isAdLoaded())) {
            onPreloadNotRequiredNativeBanner(level);
            return;
        }

        if (context == null) {
            onNativeBannerPreloadFailed(level, mActivity);
            Log.e(TAG, "context is null");
            return;
        }
        // Guards the ordering lookup below; a level past the end of the list fails the preload.
        if (AdHelpMain.ordering.size() <= level) {
            onNativeBannerPreloadFailed(level, mActivity);
            return;
        }

        String network = AdHelpMain.ordering.get(level);
        String placement = AdUnitHelper.getPlacement(context, network, "NATIVEBANNER");
        // The field is replaced before the placement check. With an "NA" placement it then holds
        // an ad that was never loaded, which the readiness check above does not count as ready.
        nativeBannerAdFacebook = new NativeBannerAd(context, placement);

        if (placement != null && !placement.equalsIgnoreCase("NA")) {
            nativeAdListener = new NativeAdListener() {

                @Override
                public void onAdLoaded(Ad ad) {
                    AdHelpMain.Log(TAG, "Native banner ad finished loading.");
                    // The field may have been replaced by a newer preload or cleared after an
                    // impression. In that case this callback is ignored and no preloaded event is
                    // sent.
                    if (nativeBannerAdFacebook == null || nativeBannerAdFacebook != ad) {
                        // Race condition, load() called again before last ad was displayed
                        return;
                    }

                    onNativeBannerPreLoaded(level);
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    AdHelpMain.Log(TAG, "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdHelpMain.Log(TAG, "Facebook Native banner ad failed to load: " + adError.getErrorMessage());
                    // Native ad failed to load
                    if (followWaterFall)
                        onNativeBannerPreloadFailed(level, mActivity);

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    AdHelpMain.Log(TAG, "Native ad clicked!");


                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    AdHelpMain.Log(TAG, "Native ad impression logged!");
                    // After its impression the banner counts as used: the field is cleared so the
                    // next preloadNativeBanner builds a fresh one, and the superclass is told that
                    // the preloaded banner was shown.
                    nativeBannerAdFacebook = null;
                    onPreloadedNativeBannerShown(level, mActivity);
                }
            };

            // load the ad
            nativeBannerAdFacebook.loadAd(
                    nativeBannerAdFacebook.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());
        } else
            onNativeBannerPreloadFailed(level, mActivity);

    }
    @Override
    public void renderPreloadedBanner(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout frameLayout, LinearLayout adContainer, View rootView) {
        super.renderPreloadedBanner(level, mActivity, containerShimmer, frameLayout, adContainer, rootView);
        // The placement comes from the fixed network name "FAN" and kind "BANNER", not from
        // ordering[level]. Only a null result is rejected here.
        String placement = AdUnitHelper.getPlacement(mActivity, "FAN", "BANNER");

        if (placement == null) {
            onFailedToRenderPreloadedBanner(level, mActivity, containerShimmer, frameLayout, adContainer, rootView);
            return;
        }

        // A new 50-dp-high banner view is created and stored on each call, then added to the
        // container before its load has finished.
        bannerAdView = new AdView(mActivity, placement, AdSize.BANNER_HEIGHT_50);

        adContainer.addView(bannerAdView);

        // Create listeners for the Ad Views
        AdListener adListener = new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // A load error goes to the render-failure hook with all the views, so the
                // superclass can fill the same containers another way.
                onFailedToRenderPreloadedBanner(level, mActivity, containerShimmer, frameLayout, adContainer, rootView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                onBannerAdLoaded(containerShimmer, adContainer, "Facebook banner loaded");

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        bannerAdView.loadAd (bannerAdView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    @Override
    public void renderPreloadedNativeBanner(int level, final Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout frameLayout, final LinearLayout adContainer, final View rootView) {
        super.renderPreloadedNativeBanner(level, mActivity, containerShimmer, frameLayout, adContainer, rootView);

        // The stored preloaded banner is rendered only if it is still present, loaded and not invalidated.
        if(nativeBannerAdFacebook != null && !nativeBannerAdFacebook.isAdInvalidated() && nativeBannerAdFacebook.isAdLoaded()) {
            // The container gets a new NativeAdLayout, and the stored banner is inflated into it.
            // The field is kept, since the impression callback set up in preloadNativeBanner
            // clears it.
            NativeAdLayout nativeAdLayout = new NativeAdLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0, 0, 0, 0);

            adContainer.addView(nativeAdLayout, layoutParams);

            inflateBannerNativeAd(nativeBannerAdFacebook, nativeAdLayout, context);
            // The post-render hook receives the shimmer and container once the banner's views
            // exist.
            postRenderPreloadedNativeBanner(containerShimmer,adContainer);
        } else
            onFailedToRenderPreloadedNativeBanner(level, mActivity, containerShimmer, frameLayout, adContainer, rootView);

    }


    @Override
    public boolean isNativeLoaded() {
        // A preloaded native ad counts only when it is present, loaded and not invalidated;
        // otherwise the superclass decides.
        if(nativeAdFacebook != null && !nativeAdFacebook.isAdInvalidated() && nativeAdFacebook.isAdLoaded())
            return true;
        return super.isNativeLoaded();
    }
    @Override
    public void preloadNative(final int level, final Activity mActivity, final boolean followWaterFall) {
        super.preloadNative(level, mActivity, followWaterFall);
        // Here the level range is checked before the readiness check, while preloadNativeBanner
        // checks readiness first.
        if (AdHelpMain.ordering.size() <= level) {
            onNativePreloadFailed(level, mActivity);
            return;
        }

        // A loaded, valid ad makes this preload unnecessary. An invalidated or unfinished one
        // falls through and is replaced below.
        if (nativeAdFacebook != null) {
            if (nativeAdFacebook.isAdLoaded() && !nativeAdFacebook.isAdInvalidated()) {
                onPreloadNotRequiredNative(level);
                return;
            }
        }
        if (context == null) {
            onNativePreloadFailed(level, mActivity);
            Log.e(TAG, "context is null");
            return;
        }

        String network = AdHelpMain.ordering.get(level);
        String placement = AdUnitHelper.getPlacement(context, network, "NATIVE");

        // The field is replaced only when a placement exists. Otherwise the failure hook fires
        // only under followWaterFall, and the method returns without creating a listener.
        if (placement != null && !placement.equalsIgnoreCase("NA")) {
            nativeAdFacebook = new NativeAd(context, placement);
        }
        else {
            if (followWaterFall)
                onNativePreloadFailed(level, mActivity);
            return;
        }
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                AdHelpMain.Log(TAG,"Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                AdHelpMain.Log(TAG,"Facebook Native ad failed to load: " + adError.getErrorMessage());
                // After reporting, the failed ad is destroyed and the field is cleared, so
                // isNativeLoaded returns false and the next preload starts fresh.
                if (followWaterFall)
                    onNativePreloadFailed(level, mActivity);
                if (nativeAdFacebook != null)
                    nativeAdFacebook.destroy();
                nativeAdFacebook = null;

            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdHelpMain.Log(TAG,"facebook native ad loaded");
                // The preloaded event fires only when the loaded ad is still the one in the field,
                // not one replaced by a newer preload or cleared after an impression.
                if (nativeAdFacebook == null || nativeAdFacebook != ad) {
                    // Race condition, load() called again before last ad was displayed

                } else {
                    onNativePreLoaded(level);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                AdHelpMain.Log(TAG,"Native ad clicked!");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                AdHelpMain.Log(TAG,"Native ad impression logged!");
                // A logged impression marks the preloaded ad as used: the field is cleared before
                // the superclass hook runs, so a fresh preload can begin from that hook.
                nativeAdFacebook = null;
                onPreloadedNativeShown(level, mActivity);
            }
        };

        // The request starts after the listener is built. The outcome arrives through onAdLoaded
        // or onError.
        nativeAdFacebook.loadAd(
                nativeAdFacebook.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());

    }

    @Override
    public void renderPreloadedNative(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout frameLayout, View rootView) {
        super.renderPreloadedNative(level, mActivity, containerShimmer, frameLayout, rootView);

        // Only a present, loaded and not invalidated ad is drawn; anything else goes to the
        // render-failure hook with the same views.
        if(nativeAdFacebook != null && !nativeAdFacebook.isAdInvalidated() && nativeAdFacebook.isAdLoaded()) {
            NativeAdLayout nativeAdLayout = new NativeAdLayout(context);

            // Wrap-content height and no margins match the layout used by loadNative, so both
            // paths give the same card size.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            inflateFBNativeAd(nativeAdFacebook, nativeAdLayout, context);
            // The frame is emptied before the new card is added, so repeated renders do not stack
            // ads. The field stays set until the impression callback clears it.
            frameLayout.removeAllViews();
            frameLayout.addView(nativeAdLayout, layoutParams);

            postRenderPreloadedNative(containerShimmer,frameLayout);
        } else
            onFailedToRenderPreloadedNative(level, mActivity, containerShimmer, frameLayout, rootView);


    }


}
