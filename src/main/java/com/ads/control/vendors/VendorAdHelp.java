/*
 * Provides the default behaviour for one ad network in a waterfall run by the AdHelpMain
 * singleton. Each failure callback asks AdHelpMain to retry the same ad type at level + 1, and
 * preload callbacks restart at level 0 once a preloaded ad is used. Interstitial and app-open
 * displays are stored per network in TinyDB. loadInter and showInter read that history to throttle
 * the network against limits kept in shared preferences. init must run before the helpers and
 * AdHelpMain are available; until then the fields stay null.
 */
package com.ads.control.vendors;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ads.control.AdHelpMain;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.utils.SharedPrefHelper;
import com.utils.TinyDB;

import java.util.ArrayList;

/**
 * Most load, show, preload and render methods here only log, do nothing, or return a fixed value,
 * while the on* callbacks carry the shared bookkeeping and waterfall steps.
 */
public class VendorAdHelp {
    public static String TAG = "VendorAdHelp";
    public Context context;
    /**
     * Starts true and is replaced by the value passed to init.
     */
    public boolean DEBUG = true;
    /**
     * Becomes true only when onInitialized runs; isInitialized returns false without reading it.
     */
    public boolean initialized = false;
    /**
     * Set in init, so it is null before init; several callbacks check this before continuing the
     * waterfall.
     */
    public AdHelpMain adHelpMain;
    SharedPrefHelper sharedPrefHelper;
    TinyDB tinyDB;
    /**
     * Call this before any timing, throttling or display callback, since those need
     * sharedPrefHelper, tinyDB and adHelpMain. Both helpers are built with a null first argument
     * and the given context.
     */
    public void init(Context context, boolean debug) {
        Log.d(TAG, "init");
        this.context = context;
        this.DEBUG = debug;
        adHelpMain = AdHelpMain.getInstance();
        sharedPrefHelper = new SharedPrefHelper(null, context);
        tinyDB = new TinyDB(null, context);
    }

    /**
     * Full storage key is this prefix, an underscore, then the network name, so each network keeps
     * its own list.
     */
    public String KEY_INTER_TIMINGS = "INTER_TIMINGS";

    // Keeps the last 10 display times per network
    public void addTiming(String network_name, Long time) {
        String KEY = KEY_INTER_TIMINGS + "_" + network_name;
        // Stores an empty list on first use, so the read just below does not get null for a new
        // network.
        if (tinyDB.getListLong(KEY) == null) {
            tinyDB.putListLong(KEY, new ArrayList<>());
        }
        ArrayList<Long> timings = tinyDB.getListLong(KEY);
        // Drops the oldest entry at index 0, so the list never grows past 10. For example, a list
        // of 10 loses its first entry before the new one is added, leaving 10.
        if (timings.size() >= 10) {
            timings.remove(0);
        }
        // Appends the current clock time, so the newest display is always the last element, which
        // loadInter reads.
        timings.add(System.currentTimeMillis());
        tinyDB.putListLong(KEY, timings);
    }

    /**
     * Falls back to an empty list when tinyDB is unset, the key is missing, or reading throws.
     * Callers can then check the size without catching errors.
     */
    public ArrayList<Long> getInterTimings(String network_name) {
        try {
            if (tinyDB != null && tinyDB.objectExists(KEY_INTER_TIMINGS + "_" + network_name)) {
                return tinyDB.getListLong(KEY_INTER_TIMINGS + "_" + network_name);
            }
            return new ArrayList<Long>();
        }catch (Exception e){
            return new ArrayList<Long>();
        }
    }

    public String NETWORK_NAME = "";

    /**
     * The level is used only to name the network in the log.
     */
    public void onInitialized(int level) {
        AdHelpMain.Log(TAG, ">>>>> network initialized, network = " + AdHelpMain.getNetworkName(level));
        this.initialized = true;
    }

    /**
     * Moves the banner waterfall to the next level. Nothing happens if init has not set
     * adHelpMain.
     */
    public void onBannerAdFailedToLoad(final Activity mActivity, final View rootView, final int level) {
        if (adHelpMain != null) {
            adHelpMain.loadBanner(mActivity, rootView, level + 1);
        }
    }

    public void loadBanner(final Activity mActivity, final View rootView, final int level, final LinearLayout adContainer, ShimmerFrameLayout shimmerLayout) {

    }
    /**
     * Replaces the loading placeholder with the ad: stops the shimmer animation, hides it, then
     * shows the container.
     */
    public void onBannerAdLoaded(ShimmerFrameLayout shimmerLayout,View adContainer ,String message) {
        AdHelpMain.Log(TAG, "onBannerAdLoaded, MSG = " + message);
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
    }

    public void loadNative(final Activity mActivity, final View rootView, final int level, final ShimmerFrameLayout shimmerLayout, final FrameLayout frameLayout) {
    }

    /**
     * Sets the shared loaded flag first. Unlike the banner path, this does not make any container
     * visible.
     */
    public void onNativeAdLoaded(ShimmerFrameLayout shimmerLayout) {
        adHelpMain.nativeAdLoaded = true;
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the flag and tries the next level. There is no null check here, so adHelpMain must
     * already be set by init.
     */
    public void onNativeAdLoadError(Activity mActivity, View rootView, int level) {
        adHelpMain.nativeAdLoaded = false;
        adHelpMain.loadNative(mActivity, rootView, level + 1);
    }

    public void loadSplash(final int level, String reason, boolean follow_waterfall) {
        AdHelpMain.Log(TAG, "loadSplash, network = " + AdHelpMain.getNetworkName(level) + " & reason = " + reason);
    }

    public void showSplash(int level) {
        AdHelpMain.Log(TAG, "showSplash, level = " + level);
    }

    /**
     * A failed splash falls back to AdHelpMain.showAppOpen at the next level, not to another
     * splash.
     */
    public void onSplashFailedToShow(int level, String reason, boolean highCTR) {
        AdHelpMain.Log(TAG, "onSplashFailedToShow, network =" + AdHelpMain.getNetworkName(level));
        adHelpMain.showAppOpen(level + 1, reason, highCTR);
    }

    /**
     * Updates the global last-shown time like an interstitial, but adds nothing to this network's
     * timing list.
     */
    public void onSplashDisplayed(int level) {
        AdHelpMain.Log(TAG, "splash displayed, network = " + AdHelpMain.getNetworkName(level));
        adHelpMain.interLastShown = System.currentTimeMillis();
        adHelpMain.onInterShown();
    }

    /**
     * Always returns true after logging.
     */
    public boolean loadAppOpen(final int level, String reason, String msg) {
        Log.d(TAG, "loadAppOpen, level = " + level);
        return true;
    }

    /**
     * Returns false to skip loading for this network and true to allow it. The limits come from
     * the preference keys "<network>_limit_duration" and "<network>_limit". Both default to 0, and
     * 0 turns throttling off.
     */
    public boolean loadInter(final int level, String reason, boolean follow_waterfall) {
        String network_name = AdHelpMain.getNetworkName(level);
        AdHelpMain.Log(TAG, "loadInter, network = " + network_name + " & reason = " + reason);

        // Fills context lazily from the current activity's application context when init has not
        // set it.
        if (AdHelpMain.getCurrentActivity() != null && this.context == null) {
            this.context = AdHelpMain.getCurrentActivity().getApplicationContext();
        }

        // Without preferences no limits can be read, so loading is declined.
        if (sharedPrefHelper == null) {
            Log.w(TAG, "sharedPrefHelper is null");
            return false;
        }
        long limitDuration = sharedPrefHelper.getPref().getLong(AdHelpMain.getNetworkName(level) + "_limit_duration", 0);
        int limit = sharedPrefHelper.getPref().getInt(AdHelpMain.getNetworkName(level) + "_limit", 0);
        AdHelpMain.Log(TAG, "limitDuration = " + limitDuration + ",limitCount = " + limit);

        ArrayList<Long> interTimes = this.getInterTimings(network_name);
        // Skip loading while the last display is still within the per-ad share of the limit window
        if (limitDuration > 0 && limit > 0 && interTimes != null && interTimes.size() > 0) {
            // Takes the last entry as the newest display and converts the milliseconds to whole
            // seconds with integer division.
            long secondsSinceLastInter = (System.currentTimeMillis() - interTimes.get(interTimes.size() - 1)) / 1000;
            AdHelpMain.Log(TAG, "secondsSinceLastInter = " + secondsSinceLastInter);
            // For example, limitDuration 3600 and limit 6 give 3600 / 6 - 10 = 590 seconds. A
            // display 300 s ago returns false, and one 595 s ago allows loading. Integer division
            // truncates, so limit 7 gives 514 - 10 = 504.
            if ((secondsSinceLastInter < (limitDuration / limit) - 10)) {
                AdHelpMain.Log(TAG, "no need to load ad for " + network_name + " since secondsSinceLastInter = " + secondsSinceLastInter + ", limitDuration = " + limitDuration);
                return false;
            }
        }

        // Reached when no limit is set, the network has no history, or enough time has passed
        // since the last display.
        return true;
    }

    public boolean isInitialized(Context context) {
        return false;
    }


    /**
     * Runs the pending interstitial callback before AdHelpMain's own dismissal handling.
     */
    public void onAppOpenDismissed() {
        AdHelpMain.Log(TAG, "onAppOpenDismissed");
        adHelpMain.runInterCB();
        adHelpMain.onAppOpenDismissed();
    }

    public boolean isNativeLoaded() {
        return false;
    }

    public boolean isNativeBannerLoaded() {
        return false;
    }

    public boolean isInterLoaded() {
        return false;
    }

    /**
     * Overwrites interLastShown with the dismissal time, replacing the display time that
     * onInterDisplayed recorded.
     */
    public void onInterDismissed() {
        AdHelpMain.Log(TAG, "onInterDismissed");
        adHelpMain.interLastShown = System.currentTimeMillis();
        adHelpMain.runInterCB();
        adHelpMain.onInterDismissed();
    }

    public boolean isAppOpenLoaded() {
        return false;
    }

    public void onInterLoaded(String msg) {
        AdHelpMain.Log(TAG, "onInterLoaded, msg = " + msg);
    }

    /**
     * Retries at the next level with the same reason. A null message is logged as empty.
     */
    public void onInterLoadFailed(int level, String reason, String msg) {
        AdHelpMain.Log(TAG, "onInterLoadFailed, level = " + level + " ," + "reason = " + reason + " ,message = " + (msg == null ? "" : msg));
        if (adHelpMain != null) {
            adHelpMain.loadInter(level + 1, reason);
        } else {
            AdHelpMain.Log(TAG, "onInterLoadFailed, adHelpMain is null");
        }
    }

    public void showAppOpen(final int level, String reason, final boolean highCTR) {

    }

    /**
     * Returns false to refuse showing. It needs both sharedPrefHelper and adHelpMain, and it reads
     * only the duration limit, not the count.
     */
    public boolean showInter(int level, String reason, boolean highCTR) {
        AdHelpMain.Log(TAG, "showInter, level = " + level);
        if (sharedPrefHelper == null) {
            Log.w(TAG, "sharedPrefHelper is null");
            return false;
        }
        if (adHelpMain == null) {
            Log.w(TAG, "adHelpMain is null");
            return false;
        }

        long limitDuration = sharedPrefHelper.getPref().getLong(AdHelpMain.getNetworkName(level) + "_limit_duration", 0);
        // Not allowed to show if any recorded display falls within the limit window
        if (limitDuration > 0) {
            // Uses only the window length, not the count, so one display inside the window blocks
            // showing. For example, limitDuration 600 with displays 100 s and 900 s ago gives
            // displaysInWindow = 1, and show is refused.
            ArrayList<Long> interTimes = this.getInterTimings(AdHelpMain.getNetworkName(level));
            int displaysInWindow = 0;
            for (int i = 0; i < interTimes.size(); i++) {
                // Checks every stored entry, not just the newest, against the window in seconds.
                long secondsSinceLastInter = (System.currentTimeMillis() - interTimes.get(i)) / 1000;
                if ((secondsSinceLastInter < limitDuration)) {
                    displaysInWindow++;
                }
            }
            if (displaysInWindow > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * With adHelpMain set, the app-open waterfall moves to the next level. Otherwise it fetches
     * the singleton directly and only runs the pending callback.
     */
    public void onAppOpenFailedToShow(int level, String reason, boolean highCTR) {
        AdHelpMain.Log(TAG, "onAppOpenFailedToShow, network =" + AdHelpMain.getNetworkName(level));
        if (adHelpMain != null) {
            adHelpMain.showAppOpen(level + 1, reason, highCTR);
        } else {
            AdHelpMain.getInstance().runInterCB();
        }
    }

    /**
     * Same pattern as the app-open case, moving on to showInterstitial at the next level.
     */
    public void onInterFailedToShow(int level, String reason, boolean highCTR) {
        AdHelpMain.Log(TAG, "onInterFailedToShow, network =" + AdHelpMain.getNetworkName(level) + ",reason = " + reason);
        if (adHelpMain != null) {
            adHelpMain.showInterstitial(level + 1, reason, highCTR);
        } else {
            AdHelpMain.getInstance().runInterCB();
        }
    }

    /**
     * Records an app-open display in the same three places as an interstitial: the
     * "inter_last_shown_<network>" preference, interLastShown, and the timing list. App opens
     * therefore count toward the limits in loadInter and showInter.
     */
    public void onAppOpenDisplayed(int level) {
        String network_name = AdHelpMain.getNetworkName(level);
        AdHelpMain.Log(TAG, "app open displayed, network = " + network_name);

        sharedPrefHelper.getEditor().putLong("inter_last_shown_" + network_name, System.currentTimeMillis());
        sharedPrefHelper.getEditor().apply();
        adHelpMain.interLastShown = System.currentTimeMillis();
        adHelpMain.onInterShown();
        addTiming(network_name, System.currentTimeMillis());
    }

    /**
     * Needs init to have run, because sharedPrefHelper and adHelpMain are used without null
     * checks.
     */
    public void onInterDisplayed(int level) {
        String network_name = AdHelpMain.getNetworkName(level);
        AdHelpMain.Log(TAG, "inter displayed, network = " + network_name);
        sharedPrefHelper.getEditor().putLong("inter_last_shown_" + network_name, System.currentTimeMillis());
        sharedPrefHelper.getEditor().apply();
        adHelpMain.interLastShown = System.currentTimeMillis();
        adHelpMain.onInterShown();
        addTiming(network_name, System.currentTimeMillis());
    }


    /**
     * The preload methods only set the context lazily, as loadInter does, and log the network.
     */
    public void preloadNativeBanner(final int level, final Activity mActivity, boolean follow_waterfall) {
        if (AdHelpMain.getCurrentActivity() != null && this.context == null) {
            this.context = AdHelpMain.getCurrentActivity().getApplicationContext();
        }
        AdHelpMain.Log(TAG, "preloadNativeBanner, network = " + AdHelpMain.getNetworkName(level));
    }

    public void preloadBanner(final int level, final Activity mActivity, boolean follow_waterfall) {
        if (AdHelpMain.getCurrentActivity() != null && this.context == null) {
            this.context = AdHelpMain.getCurrentActivity().getApplicationContext();
        }
        AdHelpMain.Log(TAG, "preloadBanner, network = " + AdHelpMain.getNetworkName(level));
    }

    public void preloadNative(final int level, final Activity mActivity, boolean follow_waterfall) {
        if (AdHelpMain.getCurrentActivity() != null && this.context == null) {
            this.context = AdHelpMain.getCurrentActivity().getApplicationContext();
        }
        AdHelpMain.Log(TAG, "preloadNative, network = " + AdHelpMain.getNetworkName(level));
    }

    /**
     * Preload failures advance to the next level of the same ad type, if adHelpMain is set.
     */
    public void onBannerPreloadFailed(final int level, Activity mActivity) {
        AdHelpMain.Log(TAG, "onBannerPreloadFailed, network = " + AdHelpMain.getNetworkName(level));
        if (adHelpMain != null) {
            adHelpMain.preloadBanner(level + 1, mActivity);
        }
    }

    public void onNativeBannerPreloadFailed(final int level, Activity mActivity) {
        AdHelpMain.Log(TAG, "onNativeBannerPreloadFailed, network = " + AdHelpMain.getNetworkName(level));
        if (adHelpMain != null) {
            adHelpMain.preloadNativeBanner(level + 1, mActivity);
        }
    }

    public void onNativePreloadFailed(final int level, Activity mActivity) {
        AdHelpMain.Log(TAG, "onNativePreloadFailed, network = " + AdHelpMain.getNetworkName(level));
        if (adHelpMain != null) {
            adHelpMain.preloadNative(level + 1, mActivity);
        }
    }

    /**
     * After a preloaded banner is used, preloading restarts at level 0, the top of the waterfall.
     * It is skipped when no activity is given.
     */
    public void onPreloadedBannerShown(int level, Activity mActivity) {
        AdHelpMain.Log(TAG, "onPreloadedBannerShown, network = " + AdHelpMain.getNetworkName(level));
        if (mActivity != null) {
            adHelpMain.preloadBanner(0, mActivity);
        }
    }

    public void onPreloadedNativeBannerShown(int level, Activity mActivity) {
        AdHelpMain.Log(TAG, "onPreloadedNativeBannerShown, network = " + AdHelpMain.getNetworkName(level));
        if (mActivity != null) {
            adHelpMain.preloadNativeBanner(0, mActivity);
        }
    }

    public void onPreloadedNativeShown(int level, Activity mActivity) {
        AdHelpMain.Log(TAG, "onPreloadedNativeShown, network = " + AdHelpMain.getNetworkName(level));
        if (mActivity != null) {
            adHelpMain.preloadNative(0, mActivity);
        }
    }

    /**
     * The preloaded and preload-not-required callbacks here only log.
     */
    public void onBannerPreLoaded(int level) {
        AdHelpMain.Log(TAG, "onBannerPreLoaded, network = " + AdHelpMain.getNetworkName(level));
    }

    public void onNativeBannerPreLoaded(int level) {
        AdHelpMain.Log(TAG, "onNativeBannerPreLoaded, network = " + AdHelpMain.getNetworkName(level));
    }

    public void onNativePreLoaded(int level) {
        AdHelpMain.Log(TAG, "onNativePreLoaded, network = " + AdHelpMain.getNetworkName(level));
    }

    /**
     * Render hooks only log. They leave the shimmer and the containers unchanged.
     */
    public void renderPreloadedBanner(int level, final Activity mActivity, final ShimmerFrameLayout shimmerLayout, final FrameLayout frameLayout, final LinearLayout linearLayout, final View rootView) {
        AdHelpMain.Log(TAG, "renderPreloadedBanner, network = " + AdHelpMain.getNetworkName(level));

    }

    public void renderPreloadedNativeBanner(int level, final Activity mActivity, final ShimmerFrameLayout shimmerLayout, final FrameLayout frameLayout, final LinearLayout linearLayout, final View rootView) {
        AdHelpMain.Log(TAG, "renderPreloadedBanner, network = " + AdHelpMain.getNetworkName(level));
    }

    public void renderPreloadedNative(int level, final Activity mActivity, final ShimmerFrameLayout shimmerLayout, final FrameLayout frameLayout, final View rootView) {
        AdHelpMain.Log(TAG, "renderPreloadedNative, network = " + AdHelpMain.getNetworkName(level));

    }

    /**
     * The same visibility swap as onBannerAdLoaded: hide the placeholder, show the container.
     */
    public void postRenderPreloadedBanner(final ShimmerFrameLayout shimmerLayout, View adContainer) {
        AdHelpMain.Log(TAG, "postRenderPreloadedBanner");
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
    }

    public void postRenderPreloadedNativeBanner(final ShimmerFrameLayout shimmerLayout, View linearLayout) {
        AdHelpMain.Log(TAG, "postRenderPreloadedNativeBanner");
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
    }

    public void postRenderPreloadedNative(final ShimmerFrameLayout shimmerLayout, FrameLayout adContainer) {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Tries the next level, passing on only the activity and root view, not the views given here.
     */
    public void onFailedToRenderPreloadedBanner(int level, final Activity mActivity, final ShimmerFrameLayout shimmerLayout, final FrameLayout frameLayout, final LinearLayout linearLayout, final View rootView) {
        AdHelpMain.Log(TAG, "onFailedToRenderPreloadedBanner, network = " + AdHelpMain.getNetworkName(level));
        if (adHelpMain != null) {
            adHelpMain.renderPreloadedBanner(level + 1, mActivity, rootView);
        }
    }

    public void onFailedToRenderPreloadedNativeBanner(int level, final Activity mActivity, final ShimmerFrameLayout shimmerLayout, final FrameLayout frameLayout, final LinearLayout linearLayout, final View rootView) {
        AdHelpMain.Log(TAG, "onFailedToRenderPreloadedNativeBanner, network = " + AdHelpMain.getNetworkName(level));
        if (adHelpMain != null) {
            adHelpMain.renderPreloadedNativeBanner(level + 1, mActivity, rootView);
        }
    }

    public void onFailedToRenderPreloadedNative(int level, final Activity mActivity, final ShimmerFrameLayout shimmerLayout, final FrameLayout frameLayout, final View rootView) {
        AdHelpMain.Log(TAG, "onFailedToRenderPreloadedNative, network = " + AdHelpMain.getNetworkName(level));
        if (adHelpMain != null) {
            adHelpMain.renderPreloadedNative(level + 1, mActivity, rootView);
        }
    }

    public void onPreloadNotRequiredNativeBanner(int level) {
        AdHelpMain.Log(TAG, "onPreloadNotRequiredNativeBanner, network = " + AdHelpMain.getNetworkName(level));
    }

    public void onPreloadNotRequiredBanner(int level) {
        AdHelpMain.Log(TAG, "onPreloadNotRequiredBanner, network = " + AdHelpMain.getNetworkName(level));
    }

    public void onPreloadNotRequiredNative(int level) {
        AdHelpMain.Log(TAG, "onPreloadNotRequiredNative, network = " + AdHelpMain.getNetworkName(level));
    }


    /**
     * Empty. There is nothing to release at this level.
     */
    public void onDestroy() {
    }
}
