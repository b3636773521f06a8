/*
 * Adapts the MoPub SDK to the shared vendor ad framework: it starts the SDK, loads and shows
 * interstitials, loads native ads straight into containers, and preloads native and native-banner
 * ads for later rendering. Each overridden entry point first calls the matching base-class method,
 * then reports its outcome through base callbacks such as onInterLoaded,
 * onNativeBannerPreloadFailed or onBannerAdFailedToLoad, which let the waterfall move on. One
 * instance is shared through getInstance. Three fields carry state between calls: the current
 * interstitial, one preloaded native banner and one preloaded native ad, and each preloaded ad is
 * cleared once its impression fires. Interstitial loads, native-banner preloads and
 * preloaded-native renders are refused while the inherited initialized flag is false, and plain
 * banners always report failure.
 */
package com.ads.control.vendors.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ads.control.AdHelpMain;
import com.ads.control.AdUnitHelper;
import com.ads.control.R;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain banners are served as native ads requested with a native-banner extra, and each native
 * request registers three renderers (MoPub static, Facebook, Google Play Services), each with its
 * own layout.
 */
public class MopubAdHelp extends VendorAdHelp {

    /**
     * Tag used for every log line written by this class.
     */
    public static String TAG = "MopubAdHelp";

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static MopubAdHelp instance;

    // Interstitial Ad
    public MoPubInterstitial mInterstitial;

    // Banner Ad
    NativeAd nativeBannerAdMopub = null;

    // Preloaded Native
    NativeAd nativeAdMopub = null;

    /**
     * Lazy singleton: the first call creates the instance, and every later call returns that same
     * object.
     */
    public static MopubAdHelp getInstance() {
        if (instance == null) {
            instance = new MopubAdHelp();
        }
         return instance;
    }


    /**
     * Builds one SDK configuration and starts the SDK only if it is not running yet. In both
     * branches the level reported to onInitialized is the index of "MOPUB" in AdHelpMain.ordering,
     * which indexOf gives as -1 when MOPUB is not in the ordering.
     */
    @Override
    public void init(Context context, boolean debug) {

        super.init(context, debug);

        // Both maps stay empty, so the Facebook and Google mediation adapters are registered with
        // no extra settings.
        HashMap<String, String> mFacebookNetworkSettings = new HashMap<>();
        HashMap<String, String> mGooglePlayNetworkSettings = new HashMap<>();

        SdkConfiguration sdkConfiguration = null;
        // The interstitial placement for MOPUB is the ad unit id the SDK is initialized with.
        String adUnitId = AdUnitHelper.getPlacement(context, "MOPUB", "INTER");
        AdHelpMain.Log(TAG,"initializing with placementId = "+adUnitId);

        // The log level follows the inherited DEBUG flag: DEBUG when it is true, NONE otherwise.
        sdkConfiguration = new SdkConfiguration.Builder(adUnitId).
                withMediatedNetworkConfiguration("FacebookAdapterConfiguration", mFacebookNetworkSettings).withMediatedNetworkConfiguration("GooglePlayServicesAdapterConfiguration", mGooglePlayNetworkSettings).withLogLevel(
                DEBUG ? MoPubLog.LogLevel.DEBUG : MoPubLog.LogLevel.NONE).withLegitimateInterestAllowed(true).build();

        if (!MoPub.isSdkInitialized()) {
            Log.d(TAG, "initializing - was not initialized initially");
            // The flag is cleared before the asynchronous start, so loadInter and
            // preloadNativeBanner refuse to load until it is set again.
            initialized = false;
            MoPub.initializeSdk(context, sdkConfiguration, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {


                    AdHelpMain.Log(TAG, "onInitialized: mopub SDK initialized");


                    AdHelpMain.Log(TAG, "SDK initialized");

                    // call user initialised
                    int level = AdHelpMain.ordering.indexOf("MOPUB");
                    onInitialized(level);


                    // The preloads need an activity, so they run only when one is current. All
                    // three pass follow_waterfall false, so a failed native preload does not
                    // advance the waterfall from this startup path.
                    if (AdHelpMain.getCurrentActivity() != null) {
                        level = AdHelpMain.ordering.indexOf("MOPUB");
                        // call preloads
                        preloadBanner(level,AdHelpMain.getCurrentActivity(),false);
                        preloadNative(level,AdHelpMain.getCurrentActivity(),false);
                        loadInter(level,AdHelpMain.REASON_APP_OPEN,false);
                    }
                }
            });
        } else {
            Log.d(TAG, "already initialized");

            // The SDK is already running, so only the initialized callback fires; no preloads are
            // started from this branch.
            onInitialized(AdHelpMain.ordering.indexOf("MOPUB"));
        }
    }

    /**
     * Asks the SDK directly rather than reading the inherited flag, so the answer can differ from
     * the initialized field while startup is in progress.
     */
    @Override
    public boolean isInitialized(Context context) {

        return MoPub.isSdkInitialized();

    }

    // ********************************* Interstitial Ads *****************************
    @Override
    public boolean isInterLoaded() {
        boolean interReady;
        if (mInterstitial != null && mInterstitial.isReady()) {
            interReady = true;
        } else {
            interReady = false;
        }

        return interReady || super.isInterLoaded();
    }


    /**
     * Returns false when the base class declines the load or when an interstitial is already
     * ready, and true on every other path, even when a failure has just been reported. The outcome
     * itself reaches the waterfall only through the callbacks.
     */
    @Override
    public boolean loadInter(int level, String reason, boolean follow_waterfall) {
        AdHelpMain.Log(TAG, "loadInter, reason = " + reason);

        if (!super.loadInter(level,reason,follow_waterfall)) {
            onInterLoadFailed(level,reason,"inter loading not required - according to super");
            return false;
        }

        // A ready interstitial is reported as loaded instead of being replaced, since the reload
        // below would destroy it.
        if (mInterstitial != null && mInterstitial.isReady()) {
            onInterLoaded("Mopub inter already loaded");
            return false;
        }

        // Checks run in this order: current activity, the initialized flag, then context. Only the
        // first failing check is reported, once.
        if (AdHelpMain.getCurrentActivity() == null) {
            AdHelpMain.Log(TAG, "null activity");
            onInterLoadFailed(level,reason,"null activity");
        }
        else if (!initialized) {
            AdHelpMain.Log(TAG, "Not yet initialized. Try again");
            onInterLoadFailed(level,reason,"SDK not initialized yet");
        }
        else if (context == null) {
            onInterLoadFailed(level,reason,"context is null");
        } else {
            // The actual load is bound to the current activity, not the context field.
            loadInter(AdHelpMain.getCurrentActivity(),level,reason);
        }

        return true;
    }

    /**
     * Every call destroys mInterstitial and replaces it with a new object bound to mActivity. With
     * a negative level, the loaded and failed callbacks are suppressed, but shown and dismissed are
     * still reported.
     */
    public void loadInter(Activity mActivity,int level,String reason) {

        // The ad unit is looked up by the network name at this level, which may not be MOPUB. Null
        // or "NA" (in any letter case) means there is no ad unit to load.
        final String placement = AdUnitHelper.getPlacement(mActivity.getApplicationContext(), AdHelpMain.getNetworkName(level), "INTER");
        AdHelpMain.Log(TAG,"inter placement id = "+placement);

        if (placement != null && !placement.equalsIgnoreCase("NA")) {
            // The old interstitial is destroyed before the field is overwritten, so only one is
            // kept alive and its listener no longer fires.
            if (mInterstitial != null)
                mInterstitial.destroy();
            mInterstitial = new MoPubInterstitial(mActivity, placement);
            mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    AdHelpMain.Log(TAG, "inter loaed");
                    // A negative level comes from updateActivity, which rebinds silently; only a
                    // non-negative level reports the load to the waterfall.
                    if (level>=0) {
                        onInterLoaded("mopub inter loaded");
                    }
                }

                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    AdHelpMain.Log(TAG, "onInterstitialFailed: " + errorCode.toString());
                    if (level>=0)
                        onInterLoadFailed(level,reason,errorCode.name());
                }

                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    // The level is passed on even when negative, so a rebound interstitial still
                    // reports its display.
                    onInterDisplayed(level);
                }

                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                }

                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    onInterDismissed();
                }
            });
            mInterstitial.load();
        }
        else {

            onInterLoadFailed(level,reason,"Mopub ad unit is null or NA");
        }
    }

    /**
     * Returns false only when the base class rejects the show. Otherwise it returns true, whether
     * the ad was shown or a show failure was reported.
     */
    @Override
    public boolean showInter(int level,String reason,boolean high_ctr_request) {

        AdHelpMain.Log(TAG,"showInter");

        if (!super.showInter(level,reason,high_ctr_request)) {
            onInterFailedToShow(level,reason,high_ctr_request);
            return  false;
        } else {
            // Skips the show while another interstitial is on screen, and reports a show failure
            // instead.
            if (isInterLoaded() && !adHelpMain.isInterOnScreen) {
                mInterstitial.show();
            } else {
                AdHelpMain.Log(TAG, "showInter: else ,isInterOnScreen = "+adHelpMain.isInterOnScreen);
                onInterFailedToShow(level,reason,high_ctr_request);
            }
            return true;
        }
    }


    // ********************************* Banner Ads *****************************
    // No plain banner is preloaded for this vendor: preload and render report failure so the
    // waterfall moves on (its banners are the native banners below).
    @Override
    public void preloadBanner(int level, Activity mActivity, boolean follow_waterfall) {
        // The base preload runs first, and a failure is then always reported, so the waterfall
        // moves to the next network.
        super.preloadBanner(level, mActivity, follow_waterfall);
        onBannerPreloadFailed(level, mActivity);
    }

    @Override
    public void renderPreloadedBanner(int level, Activity mActivity, ShimmerFrameLayout container, FrameLayout frameLayout, LinearLayout adContainer, View rootView) {
        super.renderPreloadedBanner(level, mActivity, container, frameLayout, adContainer, rootView);
        // Rendering always reports failure, because no plain banner is ever preloaded here.
        onFailedToRenderPreloadedBanner(level, mActivity, container, frameLayout, adContainer, rootView);
    }

    /**
     * Requests one native-banner ad and places it straight into adContainer. Nothing is stored in
     * a field, so each call starts a fresh request.
     */
    @Override
    public void loadBanner(Activity mActivity, View rootView, int level, LinearLayout adContainer, ShimmerFrameLayout container) {
        super.loadBanner(mActivity,rootView,level,adContainer,container);
        MoPubNative moPubNative = null;
        MoPubNative.MoPubNativeNetworkListener mNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(final NativeAd nativeAd) {
                AdHelpMain.Log(TAG, "onNativeBannerLoad: loaded");
                // The AdapterHelper builds the ad view with rootView as its parent and a
                // ViewBinder with layout 0. The renderer registered for the ad's network supplies
                // the real layout.
                AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
                View nativeAdView = adapterHelper.getAdView(null, (ViewGroup) rootView, nativeAd, new ViewBinder.Builder(0).build());
                // The container is made visible and emptied, so the new ad replaces any earlier
                // one instead of stacking beside it.
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                adContainer.addView(nativeAdView);
                onBannerAdLoaded(container, adContainer, "mopub ad loaded, placement = " + nativeAd.getAdUnitId());

            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                AdHelpMain.Log(TAG, "onNativeBannerFail: " + errorCode);
                AdHelpMain.Log(TAG, "onNativeBannerFail: " + errorCode.toString());
                // Failure is handed to the base banner handler with the same activity, root view
                // and level.
                onBannerAdFailedToLoad(mActivity,rootView,level);
            }

        };

        // Unlike preloadNativeBanner, this path does not check for a null or "NA" placement before
        // requesting.
        String placement = AdUnitHelper.getPlacement(mActivity.getApplicationContext(), AdHelpMain.getNetworkName(level), "NATIVEBANNER");
        moPubNative = new MoPubNative(context, placement, mNativeNetworkListener);
        Map<String, Object> localEx = new HashMap<>();
        // The "native_banner" extra set to true asks the mediation adapters for the banner-sized
        // native format. preloadNativeBanner sends the same extra.
        final String CUSTOM_EVENT_NATIVE_BANNER_SIZE = "native_banner";
        localEx.put(CUSTOM_EVENT_NATIVE_BANNER_SIZE, true);
        moPubNative.setLocalExtras(localEx);

        final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_ad_list_item)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .mainImageId(R.id.native_main_image)
                .iconImageId(R.id.native_icon_image)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build();
        // Renderers are tried for whichever network fills the request. This MoPub-served layout is
        // the full list-item layout that also has a main image.
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);


        // The Facebook banner binder has no media view, which keeps the ad small.
        FacebookAdRenderer.FacebookViewBinder viewBinderNativeBannerFacebook = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_banner_ad_layout_fb)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_title)
                .sponsoredNameId(R.id.native_ad_sponsored_label)
                .adIconViewId(R.id.native_icon_view)
                .advertiserNameId(R.id.native_ad_social_context)
                .callToActionId(R.id.native_ad_call_to_action)
                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                .build();
        FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(viewBinderNativeBannerFacebook);

        moPubNative.registerAdRenderer(facebookAdRenderer);

        GooglePlayServicesViewBinder googlePlayServicesViewBinder = new GooglePlayServicesViewBinder.Builder(R.layout.admob_mopub_native_banner_layout).iconImageId(R.id.native_icon_image)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build();
        GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(googlePlayServicesViewBinder);


        moPubNative.registerAdRenderer(googlePlayServicesAdRenderer);
        // The request is asynchronous, and the listener above handles both outcomes.
        moPubNative.makeRequest();


    }

    // ********************************** Native Ads ****************************************
    @Override
    public void loadNative(Activity mActivity, View rootView, int level, ShimmerFrameLayout container, FrameLayout frameLayout) {
        super.loadNative(mActivity,rootView,level,container,frameLayout);
        MoPubNative moPubNative;
        MoPubNative.MoPubNativeNetworkListener mNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            public void onNativeLoad(final NativeAd nativeAd) {
                AdHelpMain.Log(TAG, "onNativeLoad: loaded");
                AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
                View nativeAdView = adapterHelper.getAdView(null, (ViewGroup) rootView, nativeAd, new ViewBinder.Builder(0).build());

                // The frame is made visible and emptied before adding, so a reload replaces the
                // previous ad.
                frameLayout.setVisibility(View.VISIBLE);
                frameLayout.removeAllViews();
                frameLayout.addView(nativeAdView);
                onNativeAdLoaded(container);
            }

            public void onNativeFail(NativeErrorCode errorCode) {
                AdHelpMain.Log(TAG, "onNativeFail: " + errorCode);
                AdHelpMain.Log(TAG, "onNativeFail: " + errorCode.toString());
                onNativeAdLoadError(mActivity,rootView,level);
            }
        };
        final ViewBinder viewBinderOnly = new ViewBinder.Builder(R.layout.native_ad_list_item)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .mainImageId(R.id.native_main_image)
                .iconImageId(R.id.native_icon_image)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build();

        FacebookAdRenderer.FacebookViewBinder facebookViewBinderOnly = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_layout_fb_v2)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_body)
                .sponsoredNameId(R.id.native_ad_sponsored_label)
                .mediaViewId(R.id.native_ad_media)
                .adIconViewId(R.id.native_ad_icon)
                .advertiserNameId(R.id.native_ad_social_context)
                .callToActionId(R.id.native_ad_call_to_action)
                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                .build();

        GooglePlayServicesViewBinder googlePlayServicesViewBinderOnly = new GooglePlayServicesViewBinder.Builder(R.layout.admob_mopub_native_layout).mediaLayoutId(R.id.native_media_layout)
                .iconImageId(R.id.native_icon_image)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image).build();

        String placement = AdUnitHelper.getPlacement(mActivity.getApplicationContext(), AdHelpMain.getNetworkName(level), "NATIVE");
        moPubNative = new MoPubNative(context, placement, mNativeNetworkListener);
        // An empty extras map means no native-banner flag, so the full-size native format is
        // requested.
        moPubNative.setLocalExtras(new HashMap<>());
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(viewBinderOnly));
        moPubNative.registerAdRenderer(new FacebookAdRenderer(facebookViewBinderOnly));
        moPubNative.registerAdRenderer(new GooglePlayServicesAdRenderer(googlePlayServicesViewBinderOnly));
        moPubNative.makeRequest();

    }

    // ********************************** Activity State ****************************************
    public void onResume(Activity mActivity) {
        // Forwards the activity resume to the SDK.
        MoPub.onResume(mActivity);
    }

    /**
     * Rebinds the interstitial to the new activity. level -1 keeps the load result from reaching
     * the waterfall callbacks.
     */
    public void updateActivity (Activity mActivity) {
        AdHelpMain.Log(TAG, "update activity");
        this.loadInter(mActivity, -1, "");
    }



    // ********************************* Native Banner Ads *****************************
    @Override
    public boolean isNativeBannerLoaded() {
        // A destroyed ad counts as not loaded, even while the field still refers to it.
        return nativeBannerAdMopub !=null && !nativeBannerAdMopub.isDestroyed();
    }

    @Override
    public void preloadNativeBanner(int level, Activity mActivity, boolean follow_waterfall) {

        AdHelpMain.Log(TAG,"preloadNativeBanner");

        super.preloadNativeBanner(level,mActivity,follow_waterfall);

        if (!initialized) {
            // Before initialization, a failure is reported only when following the waterfall;
            // otherwise it is just logged.
            if (follow_waterfall) {
                onNativeBannerPreloadFailed(level,mActivity);
            } else {
                AdHelpMain.Log(TAG, "banner failed preload. Not following waterfall");
            }
            return;
        }

        // A live preloaded ad is kept and reported as not needing a preload, so two requests never
        // compete for the field.
        if (nativeBannerAdMopub != null && !nativeBannerAdMopub.isDestroyed()) {
            onPreloadNotRequiredNativeBanner(level);
            return;
        }

        if (context==null) {
            onNativeBannerPreloadFailed(level,mActivity);
            Log.e(TAG,"context is null");
            return;
        }

        NativeAd.MoPubNativeEventListener  nativeAdEventListener = new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
                AdHelpMain.Log(TAG, "onImpression banner");
                // The field is cleared on impression, so the next preload fetches a fresh ad
                // rather than reusing one already shown.
                nativeBannerAdMopub = null;
                onPreloadedNativeBannerShown(level,mActivity);
            }

            @Override
            public void onClick(View view) {

            }
        };

        MoPubNative.MoPubNativeNetworkListener mNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {

            @Override
            public void onNativeLoad(final NativeAd nativeAd) {

                AdHelpMain.Log(TAG,"onBannerPreLoad");

                // The impression listener is attached before the ad is stored, so the impression
                // of any ad this preload stores reaches the clearing logic.
                nativeAd.setMoPubNativeEventListener(nativeAdEventListener);
                nativeBannerAdMopub = nativeAd;
                onNativeBannerPreLoaded(level);

            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                AdHelpMain.Log(TAG, "onNativeBannerFail: " + errorCode);
                AdHelpMain.Log(TAG, "onNativeBannerFail: " + errorCode.toString());
                // A failed request advances the waterfall only when follow_waterfall is true;
                // otherwise nothing is reported.
                if (follow_waterfall) {
                    onNativeBannerPreloadFailed(level,mActivity);
                }
            }
        };


        String placement = AdUnitHelper.getPlacement(mActivity.getApplicationContext(), AdHelpMain.getNetworkName(level), "NATIVEBANNER");

        AdHelpMain.Log(TAG, "placement id = " + placement);
        // A missing or "NA" placement reports failure whatever follow_waterfall is, unlike the
        // request failure above.
        if (placement==null || placement.equalsIgnoreCase("NA")) {
            onNativeBannerPreloadFailed(level,mActivity);
            return;
        }

        MoPubNative moPubNative = new MoPubNative(context, placement, mNativeNetworkListener);
        Map<String, Object> localEx = new HashMap<>();
        final String CUSTOM_EVENT_NATIVE_BANNER_SIZE = "native_banner";
        localEx.put(CUSTOM_EVENT_NATIVE_BANNER_SIZE, true);
        moPubNative.setLocalExtras(localEx);

        final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_ad_list_item)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .mainImageId(R.id.native_main_image)
                .iconImageId(R.id.native_icon_image)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build();
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);


        FacebookAdRenderer.FacebookViewBinder viewBinderNativeBannerFacebook = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_banner_ad_layout_fb)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_title)
                .sponsoredNameId(R.id.native_ad_sponsored_label)
                .adIconViewId(R.id.native_icon_view)
                .advertiserNameId(R.id.native_ad_social_context)
                .callToActionId(R.id.native_ad_call_to_action)
                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                .build();
        FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(viewBinderNativeBannerFacebook);

        moPubNative.registerAdRenderer(facebookAdRenderer);

        GooglePlayServicesViewBinder googlePlayServicesViewBinder = new GooglePlayServicesViewBinder.Builder(R.layout.admob_mopub_native_banner_layout).iconImageId(R.id.native_icon_image)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build();
        GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(googlePlayServicesViewBinder);
        moPubNative.registerAdRenderer(googlePlayServicesAdRenderer);
        moPubNative.makeRequest();
    }

    /**
     * Renders the held native banner into adContainer, or reports a render failure when none is
     * held or it is destroyed. The field is not cleared here; that waits for the impression
     * callback.
     */
    @Override
    public void  renderPreloadedNativeBanner(int level,Activity mActivity,ShimmerFrameLayout container,FrameLayout frameLayout ,
                                             LinearLayout adContainer,View rootView) {
        super.renderPreloadedNativeBanner(level,mActivity,container,frameLayout,adContainer,rootView);

        if (nativeBannerAdMopub == null || nativeBannerAdMopub.isDestroyed()) {
            onFailedToRenderPreloadedNativeBanner(level,mActivity,container,frameLayout,adContainer,rootView);
        }

        else {

            AdapterHelper adapterHelper = new

                    AdapterHelper(context, 0, 3);

            // The stored ad is rendered with rootView as parent, and the renderer for its network
            // supplies the layout.
            View nativeAdView =  adapterHelper.getAdView(null, (ViewGroup) rootView, nativeBannerAdMopub, new ViewBinder.Builder(0).build());


            // The container is made visible and emptied, so the new ad replaces any earlier one.
            adContainer.setVisibility(View.VISIBLE);
            adContainer.removeAllViews();
            adContainer.addView(nativeAdView);

            postRenderPreloadedNativeBanner(container,adContainer);
        }
    }

    // ********************************* Preloaded Native Ads *****************************
    @Override
    public boolean isNativeLoaded() {


        // A destroyed ad counts as not loaded, even while the field still refers to it.
        return nativeAdMopub !=null && !nativeAdMopub.isDestroyed();

    }

    /**
     * Unlike preloadNativeBanner, there is no initialized check here; renderPreloadedNative checks
     * the flag instead. An already-held live ad or a null context ends the call early.
     */
    @Override
    public void preloadNative(int level, Activity mActivity, boolean follow_waterfall) {

        super.preloadNative(level,mActivity,follow_waterfall);



        if (nativeAdMopub != null && !nativeAdMopub.isDestroyed()) {
            onPreloadNotRequiredNative(level);
            return;
        }

        if (context==null) {
            onNativePreloadFailed(level,mActivity);
            Log.e(TAG,"context is null");
            return;
        }

        MoPubNative moPubNative;
        MoPubNative.MoPubNativeNetworkListener mNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            public void onNativeLoad(final NativeAd nativeAd) {
                // The base callback runs before the ad is stored in nativeAdMopub.
                onNativePreLoaded(level);
                nativeAdMopub = nativeAd;
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                        AdHelpMain.Log(TAG, "onImpression native");
                        // The field is cleared on impression, so the next preload requests a new
                        // ad.
                        nativeAdMopub = null;
                        onPreloadedNativeShown(level,mActivity);
                    }

                    @Override
                    public void onClick(View view) {

                    }
                });
            }


            public void onNativeFail(NativeErrorCode errorCode) {
                AdHelpMain.Log(TAG, "onNativeFail: " + errorCode);
                AdHelpMain.Log(TAG, "onNativeFail: " + errorCode.toString());

                // The waterfall callback depends on follow_waterfall, but the cleanup below runs
                // in both cases.
                if (follow_waterfall) {
                    onNativePreloadFailed(level,mActivity);
                }
                else {
                    AdHelpMain.Log(TAG,"native failed preload. Not following waterfall");
                }


                // Any previously held ad is destroyed and the field is cleared, so a failed
                // preload always leaves nothing preloaded.
                if (nativeAdMopub!=null) {
                    nativeAdMopub.destroy();
                }

                nativeAdMopub=null;
            }
        };

        final ViewBinder viewBinderOnly = new ViewBinder.Builder(R.layout.native_ad_list_item)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .mainImageId(R.id.native_main_image)
                .iconImageId(R.id.native_icon_image)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build();

        FacebookAdRenderer.FacebookViewBinder facebookViewBinderOnly = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_layout_fb_v2)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_body)
                .sponsoredNameId(R.id.native_ad_sponsored_label)
                .mediaViewId(R.id.native_ad_media)
                .adIconViewId(R.id.native_ad_icon)
                .advertiserNameId(R.id.native_ad_social_context)
                .callToActionId(R.id.native_ad_call_to_action)
                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                .build();

        GooglePlayServicesViewBinder googlePlayServicesViewBinderOnly = new GooglePlayServicesViewBinder.Builder(R.layout.admob_mopub_native_layout).mediaLayoutId(R.id.native_media_layout)
                .iconImageId(R.id.native_icon_image)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image).build();

        String placement = AdUnitHelper.getPlacement(mActivity.getApplicationContext(), AdHelpMain.getNetworkName(level), "NATIVE");
        if (context == null) {
            context = mActivity.getApplicationContext();
        }
        moPubNative = new MoPubNative(context, placement, mNativeNetworkListener);
        moPubNative.setLocalExtras(new HashMap<>());
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(viewBinderOnly));
        moPubNative.registerAdRenderer(new FacebookAdRenderer(facebookViewBinderOnly));
        moPubNative.registerAdRenderer(new GooglePlayServicesAdRenderer(googlePlayServicesViewBinderOnly));
        moPubNative.makeRequest();

    }

    /**
     * Needs the initialized flag as well as a live preloaded ad; if any is missing it reports a
     * render failure and returns.
     */
    @Override
    public void renderPreloadedNative(int level, Activity mActivity, ShimmerFrameLayout container, FrameLayout frameLayout, View rootView) {
        super.renderPreloadedNative(level,mActivity,container,frameLayout,rootView);

        if (!initialized || nativeAdMopub==null || nativeAdMopub.isDestroyed()) {
            onFailedToRenderPreloadedNative(level,mActivity,container,frameLayout,rootView);
            return;
        }

        AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
        // The stored ad is built against rootView, and the frame is emptied first so it holds only
        // this ad. The field stays set until the impression clears it.
        View nativeAdView = adapterHelper.getAdView(null, (ViewGroup) rootView, nativeAdMopub, new ViewBinder.Builder(0).build());

        frameLayout.removeAllViews();
        frameLayout.addView(nativeAdView);

        postRenderPreloadedNative(container,frameLayout);
    }


}
