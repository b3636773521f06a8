/*
 * Routes ad work across several vendor helpers through one lazily created singleton. A ranked list
 * of network names is built in one of two ways: from a Firebase Remote Config JSON array, or from
 * a default chosen by the app installer. Each vendor named in it is initialized in turn. Load,
 * show, preload and render calls go to the vendor at a given index of that list and move to the
 * next index when that vendor's instance is null. Showing an interstitial queues a callback with
 * CallbackHelp and passes gates for premium, test lab, resource flags, elapsed time and click
 * count; the callback runs through runInterCB, or through a 5-second timeout when no ad reports
 * back. The static ordering list, DEBUG and the timing and on-screen flags are shared by every
 * dispatch method, so init has to run first to set context and ordering. Exit and rating dialogs
 * are hosted here too.
 */
package com.ads.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.CommonsMultiDexApplication;
import com.ads.FakeInterActivity;
import com.ads.control.model.NetworkInstance;
import com.ads.control.vendors.CallbackHelp;
import com.ads.control.vendors.VendorAdHelp;
import com.ads.control.vendors.fan.FANAdHelp;
import com.ads.control.vendors.google.AdManagerAdHelp;
import com.ads.control.vendors.google.AdmobAdHelp;
import com.ads.control.vendors.huawei.HuaweiAdHelp;
import com.ads.control.vendors.mopub.MopubAdHelp;
import com.talmetec.AnalyticsHelp;
import com.billing.BillingEnabledActivity;
import com.billing.BillingHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.utils.SharedPrefHelper;
import com.utils.UtilsApp;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AdHelpMain {

    /**
     * Set by init from its debug argument. It switches on the Log filter, the 300-second Remote
     * Config fetch interval, the debug-only disabling of ads in startInit, and the debug toasts.
     */
    public static boolean DEBUG = false;
    /**
     * getCanonicalName gives the fully qualified class name. The constructor registers it in
     * classesDebugged so this class's own Log(TAG, msg) calls pass the filter.
     */
    public static String TAG = AdHelpMain.class.getCanonicalName(); //class name for debug logs

    /**
     * Cleared by destroy and onAppTerminate. The next getInstance then builds a fresh object whose
     * instance fields are back at their defaults, while static fields such as ordering, DEBUG and
     * classesDebugged keep their values.
     */
    private static AdHelpMain instance; //Singleton Instance Of the class

    //all the network stuff
    public static final String NETWORK_ADMANAGER = "ADMANAGER";
    /**
     * Every dispatch switch matches these strings against entries of ordering. Remote config
     * builds an entry as network_name plus "_" and instance_no when instance_no is above 1, so
     * instance 2 of ADMANAGER becomes ADMANAGER_2 and instance 2 of FAN becomes FAN_2.
     */
    public static final String NETWORK_ADMANAGER_2 = "ADMANAGER_2";
    public static final String NETWORK_ADMANAGER_3 = "ADMANAGER_3";

    public static final String NETWORK_MOPUB = "MOPUB";
    public static final String NETWORK_FAN = "FAN";
    public static final String NETWORK_FAN_2 = "FAN_2";
    public static final String NETWORK_ADMOB = "ADMOB";
    public static final String NETWORK_HUAWEI = "HUAWEI";

    //preference keys to store adunits
    public static final String ADTYPE_INTER = "INTER";
    /**
     * These values equal the key suffixes init writes for each network, so the inter unit of the
     * second ad manager instance is stored under ADMANAGER_2_INTER and its native unit under
     * ADMANAGER_2_NATIVE.
     */
    public static final String ADTYPE_BANNER = "BANNER";
    public static final String ADTYPE_NATIVE = "NATIVE";
    public static final String ADTYPE_NATIVEBANNER = "NATIVEBANNER";
    public static final String ADTYPE_APP_OPEN = "APPOPEN";


    /**
     * Arrays.asList returns a fixed-size list, so set works on it but add or remove throws
     * UnsupportedOperationException.
     */
    public static List<String> testDeviceIds = Arrays.asList("80E528DC7EA9B9787D8701264A0BA2B6", "3AE3CF71E65192B05BABF4B8610466E7", "A157B6F009E486952384D379C366B3B0");

    //reason for show inter
    public static String REASON_APP_OPEN = "APPOPEN";
    /**
     * REASON_APP_OPEN, just above, is compared case-insensitively with the reason passed to
     * loadInter and showInterstitial. A match sends the request down the app-open or splash path
     * of vendors that have one.
     */
    public int app_color; //brand color used in internal cards
    public Drawable app_icon; //brand icon
    public String app_title;
    public UnifiedNativeAd unifiedNativeAd;
    /**
     * Set by init and read by every resource lookup, toast and startActivity here. Dispatch
     * methods therefore need init to have run on this instance.
     */
    public Context context = null; //app context
    /**
     * Built in init after the first startInit call. The Remote Config listener writes unit ids,
     * limits and the fetch timestamp through its editor.
     */
    SharedPrefHelper sharedPrefHelper;
    /**
     * loadNative sets this to false before each live load.
     */
    public boolean nativeAdLoaded = false; //bool that states the preloaded ad is loaded
    public Class fallBackActivity = null; //fallback activity
    private boolean isReloaded = false;
    /**
     * Created in the rate-now handler when the rating is above 3. renderRateNow reads this field
     * to launch the review flow, so it must be set before that method runs.
     */
    public ReviewManager reviewManager;
    /**
     * Read by getCurrentActivity, by the foreground check in showInterstitial, by the test-lab
     * checks and by ReviewManagerFactory.create in the rating dialog.
     */
    public Activity currentActivity = null;
    /**
     * Holds the last value reported by the rating bar listener. showDialogWithRating resets it to
     * 0, and the rate-now handler treats 0 as no selection.
     */
    public float rate = 0;

    /**
     * Private, so objects come from getInstance.
     */
    private AdHelpMain() {
        // Registers the tags whose messages Log prints. classesDebugged is static, so an instance
        // built after destroy adds them again; the duplicates do not change contains.
        classesDebugged.add(VendorAdHelp.TAG);
        classesDebugged.add(FANAdHelp.TAG);
        classesDebugged.add(MopubAdHelp.TAG);
        classesDebugged.add(AdManagerAdHelp.TAG);
        classesDebugged.add(AdmobAdHelp.TAG);
        classesDebugged.add(HuaweiAdHelp.TAG);
        classesDebugged.add(TAG);
    }

    /**
     * The first call creates the object. Later calls return the same one until destroy or
     * onAppTerminate sets the field to null.
     */
    public static AdHelpMain getInstance() {
        if (instance == null)
            instance = new AdHelpMain(); //create the instance if not created yet
        return instance;
    }

    /**
     * Strings longer than length are cut to length - 1 characters plus "..", then String.format
     * with "%1$<length>s" left-pads with spaces to at least length. For length 5, "abcdefg"
     * becomes "abcd.." (6 characters, so no padding is added) and "ab" becomes "   ab". Log calls
     * it with 100.
     */
    public static String fixedLengthString(String string, int length) {
        String result = string;
        if (string.length() > length) {
            result = string.substring(0, length - 1) + "..";
        }
        return String.format("%1$" + length + "s", result);
    }

    /**
     * Calls written as Log(TAG, msg) come here, while Log.d and Log.e go straight to
     * android.util.Log and print whatever DEBUG is set to.
     */
    public static void Log(String TAG, String msg) {
        // Messages print only in debug mode and only for tags registered in classesDebugged.
        if (DEBUG && classesDebugged != null) {
            if (!classesDebugged.contains(TAG))
                return;

            String suffix = "";

            String information = fixedLengthString(msg, 100);

            // A zero starting_time means no start has been recorded, so the first filtered message
            // sets it. startInit resets it as well, so the suffix counts milliseconds from the
            // most recent startInit.
            if (starting_time == 0) {
                starting_time = Calendar.getInstance().getTimeInMillis();
            }

            suffix = " : (" + ((Calendar.getInstance().getTimeInMillis() - starting_time)) + " ms since init)";

            information = information + suffix;


            // The level comes from the padded message plus its suffix, tested in this order,
            // case-insensitively. Text containing "inter" goes to error, "banner" to debug, "init
            // " (with the space) to verbose, and anything else to info. For example, "init INTER
            // unit" logs as error because the inter test comes first.
            if (information.toLowerCase().contains("inter")) {
                Log.e(TAG, information);
            } else if (information.toLowerCase().contains("banner")) {
                Log.d(TAG, information);
            } else if (information.toLowerCase().contains("init ")) {
                Log.v(TAG, information);
            } else
                Log.i(TAG, information);
        }
    }

    /**
     * Goes through getInstance, so calling it after destroy creates a new, empty instance whose
     * currentActivity is null.
     */
    public static Activity getCurrentActivity() {
        return getInstance().currentActivity;
    }

    // method for destroying the instance
    public boolean destroy() {
        // Works on the static field rather than on this. Calling it through an old reference still
        // clears the current singleton. Static ordering survives, so a later startInit keeps the
        // old list instead of picking the installer default.
        if (AdHelpMain.instance != null) {
            AdHelpMain.instance.isInitialized = false;
            AdHelpMain.instance = null;
        }
        return true;
    }

    public long interLastShown = 0;

    /**
     * Same effect as destroy, but it clears isInitialized on this object before dropping the
     * static reference.
     */
    public void onAppTerminate() {
        try {
            isInitialized = false;
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // method for initializing the networks with minimal instance values
    public void init(final Context context, boolean debug, String reason) {
        // isInitialized becomes true before the asynchronous fetch finishes, so a true value does
        // not mean remote config has been applied.
        isInitialized = true;
        AdHelpMain.DEBUG = debug; //enable logging if setting is development
        // Writes the context to the singleton rather than to this. The two are the same object
        // when init is reached through getInstance.
        getInstance().context = context;
        Log.d(TAG, "init, reason = " + reason + ", debug = " + debug);

        // Runs vendor initialization straight away with whatever ordering already exists. On a
        // first launch that is null, so startInit falls back to the installer-based default.
        startInit();

        sharedPrefHelper = new SharedPrefHelper(null, context); //instance to save last fetch time

        // With the ads_remote_config_enabled resource false, nothing is fetched and ordering keeps
        // its current value for the startInit call below.
        if (!context.getResources().getBoolean(R.bool.ads_remote_config_enabled)) {
            Log.d(TAG, "remote config disabled");
            startInit();
            return;
        }


        try {

            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            //if its test app then fetch config each 5 minutes else every 3 Hours
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(AdHelpMain.DEBUG ? 300 : 60 * 60 * 3)
                    .build();

            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings); //set fetch setting

            // fetch the remote config parameters
            final Task<Boolean> fetch = mFirebaseRemoteConfig.fetchAndActivate();
            // The listener runs after the call has returned, so the startInit at the end of
            // onComplete is a second pass with the newly parsed ordering.
            fetch
                    .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            Log.e(TAG, "onComplete");
                            try {
                                //remote config update if task is successful
                                if (task.isSuccessful()) {
                                    // fetchAndActivate yields true when newly fetched values were
                                    // activated and false when the active values were already
                                    // current. The fetch timestamp is recorded only in the true
                                    // case.
                                    boolean updated = task.getResult();
                                    Log.d(TAG, "Config params updated: " + updated);
                                    if (updated)
                                        sharedPrefHelper.getEditor().putLong(AD_CONFIG_LAST_FETCHED, System.currentTimeMillis());

                                    //Get The Configuration Json
                                    String key_remote_conf = context.getResources().getString(R.string.key_ad_remote_conf);
                                    Log.d(TAG, "key_remote_conf = " + key_remote_conf);
                                    // Remote Config returns an empty string for a key with no
                                    // value, which the check below treats as no configuration. In
                                    // that case ordering stays as it was.
                                    String confJson = mFirebaseRemoteConfig.getString(key_remote_conf);
                                    Log.d(TAG, "obj = " + confJson);

                                    if (null == confJson || confJson.equalsIgnoreCase("")) {
                                        Log.e(TAG, "--FATAL : no conf found");
                                        return;
                                    }

                                    Gson gson = new GsonBuilder().create();
                                    // parse the config json
                                    java.lang.reflect.Type listType = new TypeToken<List<NetworkInstance>>() {
                                    }.getType();
                                    // The JSON is read as an array of NetworkInstance objects. The
                                    // fields used below are network_name, instance_no, the five
                                    // unit strings, limit and limit_duration. Malformed JSON
                                    // throws inside the try and is caught at the end of
                                    // onComplete.
                                    List<NetworkInstance> networkInstances = gson.fromJson(confJson, listType);

                                    // An empty array leaves both ordering and the stored
                                    // preferences untouched, and control goes on to startInit.
                                    if (networkInstances.size() > 0) {

                                        // validate config json
                                        for (int i = 0; i < networkInstances.size(); i++) {
                                            NetworkInstance ni = networkInstances.get(i);
                                            if (ni.network_name == null) {
                                                Log.e(TAG, "configuration is not valid");
                                                return;
                                            }
                                        }

                                        // store saved network in preferences
                                        List<String> conf_ordered_nets = new ArrayList<>();
                                        // The base names accepted into ordering are FAN, MOPUB,
                                        // ADMANAGER and ADMOB. A HUAWEI entry still gets its units
                                        // written to preferences but is logged as unsupported and
                                        // left out.
                                        conf_ordered_nets.add(NETWORK_FAN);
                                        conf_ordered_nets.add(NETWORK_MOPUB);
                                        conf_ordered_nets.add(NETWORK_ADMANAGER);
                                        conf_ordered_nets.add(NETWORK_ADMOB);
                                        // A fresh list replaces ordering, filled in the order of
                                        // the JSON array rather than the order of
                                        // conf_ordered_nets. For example, [ADMANAGER/1, FAN/1,
                                        // ADMANAGER/2] gives ["ADMANAGER", "FAN", "ADMANAGER_2"].
                                        ordering = new ArrayList<>();
                                        for (int i = 0; i < networkInstances.size(); i++) {
                                            NetworkInstance ni = networkInstances.get(i);
                                            // An instance_no of 0 or 1 yields the bare network
                                            // name; 2 or 3 adds a suffix that matches the _2 and
                                            // _3 constants.
                                            String network_name = ni.network_name + (ni.instance_no > 1 ? "_" + ni.instance_no : "");


                                            // The keys combine the suffixed name with a type, such
                                            // as FAN_INTER or ADMANAGER_2_limit_duration. apply is
                                            // called once per entry and saves asynchronously.
                                            sharedPrefHelper.getEditor().putString(network_name + "_INTER", ni.unit_inter);
                                            sharedPrefHelper.getEditor().putString(network_name + "_BANNER", ni.unit_banner);
                                            sharedPrefHelper.getEditor().putString(network_name + "_NATIVEBANNER", ni.unit_native_banner);
                                            sharedPrefHelper.getEditor().putString(network_name + "_NATIVE", ni.unit_native);
                                            sharedPrefHelper.getEditor().putString(network_name + "_APPOPEN", ni.unit_app_open);
                                            sharedPrefHelper.getEditor().putInt(network_name + "_instance_no", ni.instance_no);
                                            sharedPrefHelper.getEditor().putInt(network_name + "_limit", ni.limit);
                                            sharedPrefHelper.getEditor().putLong(network_name + "_limit_duration", ni.limit_duration);
                                            sharedPrefHelper.getEditor().apply();

                                            // contains tests the base name, so an ADMANAGER entry
                                            // with instance 2 is accepted and added as
                                            // ADMANAGER_2.
                                            if (conf_ordered_nets.contains(ni.network_name)) {
                                                ordering.add(network_name);
                                            } else {
                                                Log.e(TAG, ni.network_name + " not supported");
                                            }
                                        }
                                    }
                                } else {
                                    //a fallback message incase the remote config is not fetched
                                    Log.e(TAG, "RemoteConfig fetch failed");
                                    // A failed fetch keeps the existing ordering, which is null or
                                    // from an earlier success, and control still reaches startInit
                                    // below.
                                    if (task.getException() != null)
                                        Log.e(TAG, "msg = " + task.getException().getMessage());
                                }

                                // continue initialization
                                startInit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while setting up Remote Config still lets the vendors initialize with
            // the current ordering.
            startInit();
        }


    }// end method

    // start initialization of the ad vendors
    void startInit() {
        // Walks ordering and calls init on each vendor helper in list order after logging
        // analytics events. Reads context, so init has to set it first.
        Log.d(TAG, "startInit");

        try {
            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_AD_MODULE_INIT_START, null);
        } catch (Exception e) {
            Log.e(TAG, "exception = " + e.getMessage());
        }

        Log(TAG, "init");

        // Resetting starting_time restarts the Log elapsed-time suffix. Clearing isInterOnScreen
        // lets the timeout and fake-inter paths act again after a restart.
        starting_time = Calendar.getInstance().getTimeInMillis();
        isInterOnScreen = false;

        // get installer ID : identify source of download
        String installerID = UtilsApp.getInstallerID(context);
        Log.d(TAG, "installerID = " + installerID);

        try { // log installer to realtime analytic
            Map<String, String> params = new HashMap<>();
            params.put("SOURCE", installerID);
            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_INSTALLER_IDENTIFIED, params);
        } catch (Exception e) {
            Log.e(TAG, "exception = " + e.getMessage());
        }

        // if no network to be configured from remote config then configured it manually
        if (ordering == null) {
            if (installerID == null || UtilsApp.INSTALLER_GOOGLE_PLAYSTORE.equals(installerID)) { // its from play store > fan,admanager
                ordering = Arrays.asList(NETWORK_FAN, NETWORK_ADMANAGER);
            } else if (UtilsApp.INSTALLER_HUAWEI_APPSTORE.equals(installerID)) { // its from huawei store > huawei
                ordering = Arrays.asList(NETWORK_HUAWEI);
            }
        }

        // if debug then if ads enabled = false then dont initialize ads if its production mode then initizlize ads
        if (DEBUG) {
            // Ordering becomes an empty list rather than null, so size checks fail at level 0.
            // showInterstitial(0, ...) then sees level == ordering.size() and reaches the
            // fake-inter branch. The public showInterstitial, however, stops earlier on the same
            // ads_enabled flag and runs the callback.
            if (!context.getResources().getBoolean(R.bool.ads_enabled)) {
                Log.d(TAG, "setting ordering to null since ads_enabled is false && it is a debug APP");
                ordering = Arrays.asList();
            }
        }

        try {

            // MOPUB and ADMOB initialize the FAN helper before their own. Each ADMANAGER name gets
            // its own helper looked up by that name. Names with no case here, such as FAN_2, are
            // skipped.
            for (String nw : ordering) {  // init each ad vendor in order
                Log(TAG, "init " + nw);
                switch (nw) {
                    case NETWORK_MOPUB:
                        FANAdHelp.getInstance().init(context, DEBUG);
                        MopubAdHelp.getInstance().init(context, DEBUG);
                        break;
                    case NETWORK_FAN:
                        FANAdHelp.getInstance().init(context, DEBUG);
                        break;
                    case NETWORK_ADMANAGER:
                    case NETWORK_ADMANAGER_2:
                    case NETWORK_ADMANAGER_3:
                        AdManagerAdHelp.getInstance(nw).init(context, DEBUG);
                        break;
                    case NETWORK_ADMOB:
                        FANAdHelp.getInstance().init(context, DEBUG);
                        AdmobAdHelp.getInstance().init(context, DEBUG);
                        break;
                    case NETWORK_HUAWEI:
                        HuaweiAdHelp.getInstance().init(context, DEBUG);
                }
            }
        } catch (Exception e) {
            // An exception ends the loop, so vendors later in ordering are not initialized. It is
            // reported to analytics in every build, while the message is logged only in debug.
            if (DEBUG) {
                Log(TAG, e.getMessage());
            }
            AnalyticsHelp.getInstance().logException("ad_help_maininit", e);
        }


        Log(TAG, "package name = " + context.getPackageName());
    }// end method

    /**
     * Reads the system setting "firebase.test.lab". Comparing from the literal "true" makes a
     * missing setting, which comes back as null, count as false.
     */
    public static boolean isTestLab(Context context) {

        return "true".equals(
                Settings.System.getString(context.getContentResolver(), "firebase.test.lab"));
    }

    //set app metadata
    public void setBrandingInfo(String title, Drawable icon, int color) {
        this.app_title = title;
        this.app_icon = icon;
        this.app_color = color;
    }

    // true once init has run
    public boolean isInitialized = false;

    //preference keys for config timestamp
    public static final String AD_CONFIG_LAST_FETCHED = "ad_conf_last_fetched";
    /**
     * Only used here as a key in the analytics map sent by onInterShown.
     */
    public static final String INTER_LAST_SHOWN = "inter_last_shown";

    // list of ad vendor ordering from remote config
    public static List<String> ordering = null;

    //list of classes to be logged to console for debugging purpose
    static List<String> classesDebugged = new ArrayList<>();
    public static long timeLoad = 0;
    /**
     * 60 * 1000 = 60000 ms, one minute.
     */
    public static long TimeReload = 60 * 1000;
    /**
     * Incremented by every public showInterstitial call and reset to 0 by onInterDismissed. The
     * private showInterstitial compares it with the inter_click_interval resource.
     */
    public static int clicksWithAdIntent = 0;
    private static long starting_time = 0;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Guard counter for loadInterWithDelay. It stays at 0 or 1 because the increment and the
     * delayed decrement both happen on the main looper.
     */
    int pendingDelayedRequests = 0; //just 1 delayed request should pass
    /**
     * Replaced on each public showInterstitial call. Replacing it does not cancel runnables
     * already posted, so earlier timeouts still fire and read the current timeoutRequired.
     */
    Handler handler;

    public void setFallBackActivity(Class c) { //set the fallback activity
        this.fallBackActivity = c;
    }

    public Class getFallBackActivity() {
        return this.fallBackActivity;
    }

    /**
     * Set by onInterShown and cleared by onInterDismissed, onAppOpenDismissed and startInit. While
     * true, timeOut does not run the callback and no fake inter is started.
     */
    public boolean isInterOnScreen = false; // bool for state inter is on screen

    /**
     * Asks the vendor at index level to load. A null helper instance moves the request to level +
     * 1, and the recursion ends once level reaches ordering.size(). The AdManager and AdMob
     * helpers get loadAppOpen for the app-open reason, Huawei gets loadSplash, and MOPUB and FAN
     * get loadInter whatever the reason.
     */
    public void loadInter(int level, String reason) { //method to send inter load request to vendor aggregator
        Log(TAG, "------LOAD NEW LEVEL ( INTER )----- level = " + level + ", reason = " + reason);
        if ((ordering != null && (ordering.size() > level))) {
            String networkName = getNetworkName(level);
            Log(TAG, "loadInter - " + networkName);
            switch (networkName) {
                case AdHelpMain.NETWORK_ADMANAGER:
                case AdHelpMain.NETWORK_ADMANAGER_2:
                case AdHelpMain.NETWORK_ADMANAGER_3:
                    if (AdManagerAdHelp.getInstance(networkName) != null) {

                        // equalsIgnoreCase means "appopen" or "AppOpen" also choose the app-open
                        // load.
                        if (reason.equalsIgnoreCase(REASON_APP_OPEN)) {
                            AdManagerAdHelp.getInstance(networkName).loadAppOpen(level, reason, "");
                        } else {
                            AdManagerAdHelp.getInstance(networkName).loadInter(level, reason, true);
                        }
                    } else
                        loadInter(level + 1, reason);
                    break;
                case NETWORK_ADMOB:
                    if (AdmobAdHelp.getInstance() != null) {
                        if (reason.equalsIgnoreCase(REASON_APP_OPEN)) {
                            AdmobAdHelp.getInstance().loadAppOpen(level, reason, "");
                        } else {
                            AdmobAdHelp.getInstance().loadInter(level, reason, true);
                        }
                    } else
                        loadInter(level + 1, reason);
                    break;
                case NETWORK_MOPUB:
                    if (MopubAdHelp.getInstance() != null)
                        MopubAdHelp.getInstance().loadInter(level, reason, true);
                    else
                        loadInter(level + 1, reason);
                    break;
                case NETWORK_FAN:
                case NETWORK_FAN_2:
                    if (FANAdHelp.getInstance() != null)
                        FANAdHelp.getInstance().loadInter(level, reason, true);
                    else
                        loadInter(level + 1, reason);
                    break;
                case NETWORK_HUAWEI:
                    if (HuaweiAdHelp.getInstance() != null) {
                        if (reason.equalsIgnoreCase(REASON_APP_OPEN)) {
                            Log(TAG, "loadSplash");
                            HuaweiAdHelp.getInstance().loadSplash(level, reason, true);
                        } else {
                            Log(TAG, "loadInter");
                            HuaweiAdHelp.getInstance().loadInter(level, reason, true);
                        }
                    } else
                        loadInter(level + 1, reason);
                    break;
            }
        }

        // Outside debug a null ordering makes this method do nothing. Loads carry no callback, so
        // nothing is left waiting.
        if (ordering == null && DEBUG)
            Toasty.error(context, "Ordering is null").show();

    }

    //callback holder 5sec time out
    public void showInterstitial(Callable<Void> cb, boolean force, String reason) {
        // The count rises before the foreground check, so taps made while the app is in the
        // background still count toward the click gate.
        clicksWithAdIntent++;

        handler = new Handler(Looper.getMainLooper());

        Log(TAG, "showInterstitial, reason = " + reason);
        Log(TAG, "showInterstitial, interLastShown = " + interLastShown + ", clicksWithAdIntent = " + clicksWithAdIntent);

        try {
            // currentActivity or the application object not being a CommonsMultiDexApplication
            // throws, which is caught and logged, and the show goes ahead. When the app is known
            // to be in the background the method returns before queuing cb, so that callback is
            // not run by this call.
            if (!((CommonsMultiDexApplication) getCurrentActivity().getApplication()).isForeground) {
                Log.e(TAG, "app is not in foreground");
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "e = " + e.getMessage());
        }


        // The timeout is posted before dispatch. A vendor that never reports back still ends in
        // timeOut after 5000 ms. A runInterCB during the synchronous dispatch clears
        // timeoutRequired first, which turns that timeout into a no-op.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timeOut();
            }
        }, 5000);
        timeoutRequired = true;
        // The public force argument becomes checkForTimeSinceAd, so force = true turns the time
        // and click gates on and false skips them. highCTR is false from this entry point.
        showInterstitial(cb, force, reason, false);
    }

    /**
     * True from the public showInterstitial until runInterCB or onInterShown clears it. timeOut
     * reads it to decide whether the queued callback still needs running.
     */
    public boolean timeoutRequired = false;
    //timeout the callback to avoid a any lag in UX
    void timeOut() {
        Log.d(TAG, "timeOut,timeoutRequired = " + timeoutRequired);
        if (!timeoutRequired) {
            handler = null;
            return;
        }

        if (!isInterOnScreen) {
            Log.e(TAG, "inter callback timeout");
            runInterCB();
        } else {
            if (DEBUG) {
                Toasty.info(context, "cannot timeout since the inter is not screen").show();
            }
        }
    }

    // returns true if user has bought the in app product
    boolean isPremium() {
        return BillingHelp.isBillingEnabledForApp(context) && BillingHelp.getInstance().isPremium();
    }

    /**
     * cb is queued first so that every branch, including the early exits, has a callback for
     * runInterCB to run. The gates are tested in this order: premium, test lab, the ads_enabled
     * resource, the time gate and the click gate. After them, the reason picks the app-open or
     * interstitial chain starting at level 0.
     */
    private void showInterstitial(Callable<Void> cb, boolean checkForTimeSinceAd, String reason, boolean highCTR) {
        Log(TAG, "showInterstitial");
        CallbackHelp.getInstance().addNewCallback(cb);

        if (isPremium()) {
            runInterCB();
        } else if (isTestLab(currentActivity)) {
            Log(TAG, "isTestLab");
            runInterCB();
        } else if (!context.getResources().getBoolean(R.bool.ads_enabled)) {
            Log(TAG, "ads_enabled is false");
            runInterCB();
        } else if (checkForTimeSinceAd && !isTimeToShowInter()) {
            Log(TAG, "not the right time to show inter");
            runInterCB();
        } else if (checkForTimeSinceAd && clicksWithAdIntent <= context.getResources().getInteger(R.integer.inter_click_interval)) {

            Log(TAG, "not enough clicks passed");
            runInterCB();
        } else if (REASON_APP_OPEN.equalsIgnoreCase(reason)) {
            showAppOpen(0, reason, highCTR);
        } else {
            showInterstitial(0, reason, highCTR);
        }
    }


    /**
     * Same level-walking pattern as showInterstitial, but MOPUB and FAN get showInter and Huawei
     * gets showSplash(level). An unknown name or an exhausted ordering runs the callback straight
     * away; this chain has no fake inter.
     */
    public void showAppOpen(int level, String reason, boolean highCTR) {
        Log(TAG, "showAppOpen - network = " + getNetworkName(level));
        // ensure the ordering is not null
        if ((ordering != null && (ordering.size() > level))) {
            String networkName = getNetworkName(level);
            Log(TAG, "showAppOpen - " + networkName);
            switch (networkName) {
                case AdHelpMain.NETWORK_ADMANAGER:
                case AdHelpMain.NETWORK_ADMANAGER_2:
                case AdHelpMain.NETWORK_ADMANAGER_3:
                    if (AdManagerAdHelp.getInstance(networkName) != null)
                        AdManagerAdHelp.getInstance(networkName).showAppOpen(level, reason, highCTR);
                    else //move to next level
                        showAppOpen(level + 1, reason, highCTR);
                    break;
                case NETWORK_ADMOB:
                    if (AdmobAdHelp.getInstance() != null)
                        AdmobAdHelp.getInstance().showAppOpen(level, reason, highCTR);
                    else
                        showAppOpen(level + 1, reason, highCTR);
                    break;
                case NETWORK_MOPUB:
                    if (MopubAdHelp.getInstance() != null)
                        MopubAdHelp.getInstance().showInter(level, reason, highCTR);
                    else
                        showAppOpen(level + 1, reason, highCTR);
                    break;
                case NETWORK_FAN:
                case NETWORK_FAN_2:
                    if (FANAdHelp.getInstance() != null)
                        FANAdHelp.getInstance().showInter(level, reason, highCTR);
                    else
                        showAppOpen(level + 1, reason, highCTR);
                    break;
                case NETWORK_HUAWEI:
                    if (HuaweiAdHelp.getInstance() != null)
                        HuaweiAdHelp.getInstance().showSplash(level);
                    else
                        showAppOpen(level + 1, reason, highCTR);
                    break;
                default:
                    runInterCB();
                    Log.e(TAG, "unknown network found");
                    break;
            }
        } else
            runInterCB();
    }

    /**
     * Shows the ad of the vendor at index level, moving to level + 1 when the helper instance is
     * null. The reason picks app-open or interstitial display for AdManager, AdMob and Huawei.
     */
    public void showInterstitial(int level, String reason, boolean highCTR) {
        Log(TAG, "showInterstitial - network = " + getNetworkName(level) + ",reason = " + reason + ", level = " + level);

        // ensure the ordering is not null
        if ((ordering != null && (ordering.size() > level))) {

            String networkName = getNetworkName(level);

            if (networkName == null) {
                timeoutRequired = false;
                loadInterWithDelay();
                runInterCB();
            }

            Log(TAG, "showInterstitial - " + networkName);

            // getNetworkName cannot return a name outside the list here, because the size check
            // above already holds for this level.
            switch (networkName) {
                case AdHelpMain.NETWORK_ADMANAGER:
                case AdHelpMain.NETWORK_ADMANAGER_2:
                case AdHelpMain.NETWORK_ADMANAGER_3:
                    if (AdManagerAdHelp.getInstance(networkName) != null) {
                        if (reason.equalsIgnoreCase(REASON_APP_OPEN))
                            AdManagerAdHelp.getInstance(networkName).showAppOpen(level, reason, highCTR);
                        else
                            AdManagerAdHelp.getInstance(networkName).showInter(level, reason, highCTR);
                    } else
                        showInterstitial(level + 1, reason, highCTR);
                    break;

                case NETWORK_ADMOB:
                    if (AdmobAdHelp.getInstance() != null) {
                        if (reason.equalsIgnoreCase(REASON_APP_OPEN))
                            AdmobAdHelp.getInstance().showAppOpen(level, reason, highCTR);
                        else
                            AdmobAdHelp.getInstance().showInter(level, reason, highCTR);
                    } else
                        showInterstitial(level + 1, reason, highCTR);
                    break;
                case NETWORK_MOPUB:
                    if (MopubAdHelp.getInstance() != null)
                        MopubAdHelp.getInstance().showInter(level, reason, highCTR);
                    else
                        showInterstitial(level + 1, reason, highCTR);
                    break;
                case NETWORK_FAN:
                case NETWORK_FAN_2:
                    if (FANAdHelp.getInstance() != null)
                        FANAdHelp.getInstance().showInter(level, reason, highCTR);
                    else
                        showInterstitial(level + 1, reason, highCTR);
                    break;
                case NETWORK_HUAWEI:
                    if (HuaweiAdHelp.getInstance() != null) {
                        //if its app open
                        if (reason.equalsIgnoreCase(REASON_APP_OPEN))
                            HuaweiAdHelp.getInstance().showSplash(level);
                        //if its not app open
                        else
                            HuaweiAdHelp.getInstance().showInter(level, reason, highCTR);
                    }
                    //move the next level
                    else
                        showInterstitial(level + 1, reason, highCTR);
                    break;
            }
        } else {
            //if no more vendor to load > show fake inter if enabled else run callback
            if (ordering != null) {
                // Past the end of ordering. At exactly ordering.size() a fake inter is started if
                // it is enabled and nothing is on screen; otherwise the call recurses once to size
                // + 1, which lands in the branch below. Example: with two networks, level 2 with
                // fake inter disabled goes to level 3, schedules a delayed load and runs the
                // callback.
                if (level == ordering.size()) {

                    // show fake inter if not inter on screen and fake enabled
                    if (!isInterOnScreen && context.getResources().getBoolean(R.bool.fake_inter_enabled)) {
                        // The callback is not run here, and it stays queued. The 5-second timeout
                        // runs it if timeoutRequired is still true and isInterOnScreen is still
                        // false when it fires.
                        Log(TAG, "showInterstitial - FakeInter");
                        Intent intent = new Intent(context, FakeInterActivity.class);
                        // context may be a non-Activity context, and starting an activity from one
                        // requires FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else
                        showInterstitial(level + 1, reason, highCTR);
                } else {
                    // Clearing the flag first stops the pending timeout from running the callback
                    // a second time after the runInterCB below.
                    timeoutRequired = false;
                    loadInterWithDelay();
                    runInterCB();
                }
            } else {
                Log(TAG, "ordering is NULL");
                runInterCB();
            }
        }

    }

    /**
     * Clears timeoutRequired before handing the queued callback to CallbackHelp, so a timeout that
     * fires later only drops its handler.
     */
    public void runInterCB() {
        Log.d(TAG, "runInterCB");
        timeoutRequired = false;
        CallbackHelp.getInstance().runCallback();
    }

    private boolean isTimeToShowInter() {
        long currentTime = System.currentTimeMillis();
        long timeSinceLastInter = currentTime - interLastShown;
        // The interval resource is in seconds and is multiplied in int arithmetic, and elapsed
        // time must be strictly greater. Example: inter_interval 30 gives 30000 ms, so 30000 ms
        // since the last show is not enough and 30001 is. With interLastShown at 0 the elapsed
        // value is the current epoch time, which passes.
        boolean isTimeToShowInter = timeSinceLastInter > (context.getResources().getInteger(R.integer.inter_interval) * 1000);
        Log(TAG, "long ago? =" + isTimeToShowInter + " current = " + (timeSinceLastInter / 1000) + " ( allow when = " + context.getResources().getInteger(R.integer.inter_interval) + ")");

        return isTimeToShowInter;
    }

    private void loadInterWithDelay() {
        Log(TAG, "loadInterWithDelay, pendingDelayedRequests =" + pendingDelayedRequests);
        // Lets one delayed load be pending at a time. Calls made while one is pending are only
        // logged.
        if (pendingDelayedRequests == 0) {
            pendingDelayedRequests++;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log(TAG, "start loading interstitial");
                    loadInter(0, "delayed load");

                    // Decremented after loadInter returns, which re-enables scheduling for the
                    // next show.
                    pendingDelayedRequests--;
                }
            }, (context.getResources().getInteger(R.integer.inter_interval) - 5) * 1000L);
        } else {
            Log.e(TAG, "no need to run delayed load request, 1 already pending");
        }
    }

    /**
     * Resets the click gate so counting starts again after each dismissed inter. Clearing
     * isInterOnScreen lets timeouts and fake inters act again. The queued callback is not run
     * here.
     */
    public void onInterDismissed() {
        clicksWithAdIntent = 0;
        try {
            HashMap<String, String> params = new HashMap<>();
            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_INTER_CLOSED, params);
        } catch (Exception ignored) {
        }
        isInterOnScreen = false;
    }

    /**
     * Clears timeoutRequired so a pending timeout does not run the callback while the ad is
     * visible. It then schedules the next inter load.
     */
    public void onInterShown() {
        timeoutRequired = false;
        try {
            Map<String, String> map = new HashMap<>();
            // interLastShown is reported as it stands; this method does not change it.
            map.put(INTER_LAST_SHOWN, interLastShown + "");
            map.put("inter_clicks_passed", clicksWithAdIntent + "");
            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_INTER_SHOWN, map);
        } catch (Exception ignored) {
        }

        try {

            isInterOnScreen = true;
            loadInterWithDelay();
        } catch (Exception e) {
            AnalyticsHelp.getInstance().logException("ad_help_mainonInterShown", e);
            e.printStackTrace();
        }
    }

    /**
     * Unlike loadInterWithDelay it has no pending guard, so each call posts its own delayed
     * app-open load. The reason is only logged, and the load itself uses REASON_APP_OPEN.
     */
    public void loadAppOpenWithDelay(String reason) {
        Log(TAG, reason);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log(TAG, "start loading appopen");
                loadInter(0, REASON_APP_OPEN);
            }
        }, (context.getResources().getInteger(R.integer.inter_interval) - 5) * 1000L);
    }

    /**
     * Clears isInterOnScreen like onInterDismissed but leaves clicksWithAdIntent unchanged.
     */
    public void onAppOpenDismissed() {
        Log(TAG, "onAppOpenDismissed");
        try {
            HashMap<String, String> params = new HashMap<>();
            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_APPOPEN_CLOSED, params);
        } catch (Exception ignored) {
        }
        isInterOnScreen = false;
    }

    @Deprecated
    public void loadBanner(final Activity mActivity, final View rootView, final int level) {

        // Views are looked up under rootView when it is given and in the activity layout
        // otherwise. The shimmer must exist, since it is used without a null check.
        ShimmerFrameLayout shimmerFrameLayout = rootView == null ? mActivity.findViewById(R.id.shimmer_container) : rootView.findViewById(R.id.shimmer_container);

        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        LinearLayout bannerView = rootView == null ? mActivity.findViewById(R.id.banner_container) : rootView.findViewById(R.id.banner_container);

        if (ordering != null && ordering.size() > level) {

            String networkName = getNetworkName(level);
            Log(TAG, "loadBanner - " + networkName);
            // Only the bare ADMANAGER name has a case here. ADMANAGER_2, ADMANAGER_3 and HUAWEI go
            // to default, which hides the banner and shimmer.
            switch (networkName) {
                case AdHelpMain.NETWORK_ADMANAGER:
                    if (AdManagerAdHelp.getInstance(networkName) != null)
                        AdManagerAdHelp.getInstance(networkName).loadBanner(mActivity, rootView, level, bannerView, shimmerFrameLayout);
                    else
                        loadBanner(mActivity, rootView, level + 1);
                    break;
                case NETWORK_ADMOB:
                    if (AdmobAdHelp.getInstance() != null)
                        AdmobAdHelp.getInstance().loadBanner(mActivity, rootView, level, bannerView, shimmerFrameLayout);
                    else
                        loadBanner(mActivity, rootView, level + 1);
                    break;
                case NETWORK_MOPUB:
                    if (MopubAdHelp.getInstance() != null)
                        MopubAdHelp.getInstance().loadBanner(mActivity, rootView, level, bannerView, shimmerFrameLayout);
                    else
                        loadBanner(mActivity, rootView, level + 1);
                    break;
                case NETWORK_FAN:
                case NETWORK_FAN_2:
                    if (FANAdHelp.getInstance() != null)
                        FANAdHelp.getInstance().loadBanner(mActivity, rootView, level, bannerView, shimmerFrameLayout);
                    else
                        loadBanner(mActivity, rootView, level + 1);
                    break;
                default:
                    bannerView.setVisibility(View.GONE);
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            // With ordering exhausted or missing, the placeholder views are hidden, and so is
            // rootView when one was passed.
            bannerView.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.setVisibility(View.GONE);
            if (rootView != null) rootView.setVisibility(View.GONE);
        }
    }

    @Deprecated
    public void loadNative(final Activity mActivity, final View rootView, final int level) {
        Log(TAG, "load native, network = " + getNetworkName(level));

        // Cleared before each live load. The flag is read as the state of the native ad loaded in
        // advance.
        nativeAdLoaded = false;

        FrameLayout container;
        ShimmerFrameLayout shimmer;

        if (rootView == null) {
            container = mActivity.findViewById(R.id.fl_adplaceholder);
            shimmer = mActivity.findViewById(R.id.shimmer_container);
        } else {
            container = rootView.findViewById(R.id.fl_adplaceholder);
            shimmer = rootView.findViewById(R.id.shimmer_container);
        }


        if (shimmer != null) {
            shimmer.setVisibility(View.VISIBLE);
            shimmer.startShimmer();
        } else {
            Log(TAG, "container shimmer still null");
        }

        if (ordering != null && ordering.size() > level) {

            String network = ordering.get(level);

            Log(TAG, "loadNative - " + network);

            // The switch has no FAN_2 or HUAWEI case, so those names send no request and leave the
            // views as they are.
            switch (network) {
                case AdHelpMain.NETWORK_ADMANAGER:
                case AdHelpMain.NETWORK_ADMANAGER_2:
                case AdHelpMain.NETWORK_ADMANAGER_3:
                    if (AdManagerAdHelp.getInstance(network) != null)
                        AdManagerAdHelp.getInstance(network).loadNative(mActivity, rootView, level, shimmer, container);
                    else
                        loadNative(mActivity, rootView, level + 1);
                    break;
                case NETWORK_ADMOB:
                    if (AdmobAdHelp.getInstance() != null)
                        AdmobAdHelp.getInstance().loadNative(mActivity, rootView, level, shimmer, container);
                    else
                        loadNative(mActivity, rootView, level + 1);
                    break;
                case NETWORK_MOPUB:
                    if (MopubAdHelp.getInstance() != null)
                        MopubAdHelp.getInstance().loadNative(mActivity, rootView, level, shimmer, container);
                    else
                        loadNative(mActivity, rootView, level + 1);
                    break;
                case NETWORK_FAN:
                    if (FANAdHelp.getInstance() != null)
                        FANAdHelp.getInstance().loadNative(mActivity, rootView, level, shimmer, container);
                    else
                        loadNative(mActivity, rootView, level + 1);
                    break;
            }
        } else {
            shimmer.stopShimmer();
            shimmer.setVisibility(View.GONE);
            if (rootView != null) rootView.setVisibility(View.GONE);
        }

    }


    /**
     * Inflates a new layout on each call and replaces the previous exitDialog reference.
     */
    public void createExitDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(activity.getLayoutInflater().inflate(R.layout.exit_dialog, null));
        exitDialog = builder.create();
    }

    /**
     * Rebuilds the dialog on every call. Views are looked up after show because the dialog's
     * content is not in place before then.
     */
    public void showExitDialog(final Activity activity, final Callable<Void> cb) {

        Log(TAG, "showExitDialog");

        createExitDialog(activity);

        if (exitDialog != null) {
            exitDialog.show();

            View containerView = exitDialog.findViewById(R.id.rootNativeAdView);
            if (containerView == null) Log(TAG, "rootNativeAdView is null");
            // renderPreloadedNative starts at level 0. A null containerView makes it search the
            // activity layout instead of the dialog.
            renderPreloadedNative(0, activity, containerView);

            exitDialog.findViewById(R.id.btn_disconnect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback the activity is finished. With one, cb runs and the dialog
                    // is left open.
                    if (cb == null) {
                        activity.finish();
                    } else {
                        try {
                            cb.call();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
            exitDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipped once the activity is destroyed, where dismissing its dialog is no
                    // longer needed.
                    if (!activity.isDestroyed()) {
                        dismissExitDialog();
                    }

                }
            });
        }
    }

    /**
     * Does nothing when no dialog was built or it is not showing.
     */
    public void dismissExitDialog() {
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        }
    }

    AlertDialog exitDialog = null;
    AlertDialog ratingDialog = null;


    /**
     * Shows the rating dialog and writes the user's choice to the "apprating" preferences. Ratings
     * above 3 start the Play in-app review. A rating of 0 asks for a value, while ratings from 1
     * to 3 thank the user and set dontshowagain.
     */
    public void showDialogWithRating(Activity activity, String AppName, String packagename) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(activity.getLayoutInflater().inflate(R.layout.layout_app_rating, null));
        ratingDialog = builder.create();
        ratingDialog.show();
        rate = 0; // the new dialog's bar shows no stars
        //inflate view and structure
        SharedPreferences preferences = activity.getSharedPreferences("apprating", Context.MODE_PRIVATE);
        // One editor is created here and shared by the three button listeners and renderRateNow.
        SharedPreferences.Editor editor = preferences.edit();

        TextView tv_header = ratingDialog.findViewById(R.id.tv_rating_header);
        RatingBar rb_rating = ratingDialog.findViewById(R.id.rating_bar);
        TextView tv_message = ratingDialog.findViewById(R.id.tv_rating_msg);
        TextView btn_rate_now = ratingDialog.findViewById(R.id.tv_rating_now);
        TextView btn_later = ratingDialog.findViewById(R.id.tv_rating_later);
        TextView btn_no = ratingDialog.findViewById(R.id.tv_rating_no);
        tv_header.setText("Rate " + AppName);
        tv_message.setText("If you enjoy using " + AppName + ", please take a moment to rate it. Thanks for your support!");

        rb_rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                rate = rating;
            }
        });

        btn_rate_now.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> param = new HashMap<>();
                param.put("star_rating", Float.toString(rate));
                AnalyticsHelp.getInstance().logEvent("control_panel_rating_event_backpress", param);
                // Strictly greater than 3, so 3.5 opens the review flow and 3.0 gets the thank-you
                // path.
                if (rate > 3) {
                    ratingDialog.cancel();
                    // Built from currentActivity, while the flow in renderRateNow is launched with
                    // the activity parameter.
                    reviewManager = ReviewManagerFactory.create(currentActivity);
                    com.google.android.play.core.tasks.Task<ReviewInfo> request = reviewManager.requestReviewFlow();
                    renderRateNow(request, activity, editor, packagename);
                } else if (rate == 0) {
                    Snackbar.make(activity.findViewById(android.R.id.content), "Please select valid rate value.", Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(activity.findViewById(android.R.id.content), "Thank you for the review. Your rating has been submitted.", Snackbar.LENGTH_SHORT).show();

                    if (editor != null) {
                        editor.putBoolean("dontshowagain", true);
                        editor.apply();
                    }
                    ratingDialog.cancel();
                }

            }
        });

        btn_later.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> param = new HashMap<>();
                param.put("star_rating", "remind later");
                AnalyticsHelp.getInstance().logEvent("remind_me_later_clicked_backpress", param);
                if (editor != null) {
                    // Resets launch_count_exit to 0 without setting dontshowagain, then finishes
                    // the calling activity.
                    editor.putLong("launch_count_exit", 0);
                    editor.apply();
                }
                ratingDialog.cancel();
                activity.finish();

            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets dontshowagain, closing the dialog without asking for a rating.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.apply();
                }
                ratingDialog.cancel();
            }
        });

    }

    /**
     * Waits for requestReviewFlow, then launches the review flow with its ReviewInfo. A failure at
     * either step resets launch_count_exit with commit, which writes synchronously, cancels the
     * dialog and shows a toast.
     */
    private void renderRateNow(com.google.android.play.core.tasks.Task<ReviewInfo> request, Activity activity, SharedPreferences.Editor editor, String packageName) {
        request.addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(com.google.android.play.core.tasks.Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    com.google.android.play.core.tasks.Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(com.google.android.play.core.tasks.Task<Void> task) {
                            // Success only means the flow finished. The Play review API does not
                            // report whether a review was left.
                            if (task.isSuccessful()) {
                                ratingDialog.cancel();
                                Log.e("RAting", task.getResult() + "");

                                if (editor == null){
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                    if(editor != null){
                                        editor.putBoolean("dontshowagain", true);
                                        editor.apply();
                                    }
                                }else {
                                    if (editor != null) {
                                        editor.putBoolean("dontshowagain", true);
                                        editor.apply();
                                        Map<String, String> param = new HashMap<>();
                                        param.put("rating_slider", "opened");
                                        AnalyticsHelp.getInstance().logEvent("opened_rating_dialog_backpress", param);
                                    }
                                }
                            } else {
                                Map<String, String> param = new HashMap<>();
                                param.put("rating_slider", "not_opened");
                                AnalyticsHelp.getInstance().logEvent("failed_to_open_dialog_backpress", param);
                                Log.d("AppRatingHelper", task.getException().getMessage());
                                if (editor != null) {
                                    editor.putLong("launch_count_exit", 0);
                                    editor.commit();
                                }
                                ratingDialog.cancel();
                                Toast.makeText(activity, "Laucnh Review failed! Try again later.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Log.d("AppRatingHelper", task.getException().getMessage());
                    Map<String, String> param = new HashMap<>();
                    param.put("review_flow", "not workd");
                    AnalyticsHelp.getInstance().logEvent("review_dialog_task_failed_backpress", param);
                    if (editor != null) {
                        editor.putLong("launch_count_exit", 0);
                        editor.commit();
                    }
                    ratingDialog.cancel();
                    Toast.makeText(activity, "Google review connection failed! Try again later", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only the MOPUB helper receives resume events from here.
     */
    public void onResume(Activity mActivity) {
        if (MopubAdHelp.getInstance() != null) {
            MopubAdHelp.getInstance().onResume(mActivity);
        }
    }

    /**
     * Returns early for premium users. Unlike the other preload methods, a null helper instance
     * does not move on to the next level. For ADMOB this calls preloadNativeBanner.
     */
    public void preloadBanner(final int level, final Activity mActivity) {
        Log(TAG, "preloadBanner");
        if (isPremium()) {
            Log(TAG, "preload banner cancelled");
            return;
        }
        if (ordering != null && ordering.size() > level) {
            String network = getNetworkName(level);
            Log(TAG, "preloadBanner - " + network);
            switch (network) {
                case AdHelpMain.NETWORK_ADMANAGER:
                case AdHelpMain.NETWORK_ADMANAGER_2:
                case AdHelpMain.NETWORK_ADMANAGER_3:
                    if (AdManagerAdHelp.getInstance(network) != null)
                        AdManagerAdHelp.getInstance(network).preloadBanner(level, mActivity, true);
                    break;
                case NETWORK_ADMOB:
                    if (AdmobAdHelp.getInstance() != null)
                        AdmobAdHelp.getInstance().preloadNativeBanner(level, mActivity, true);
                    break;
                case NETWORK_MOPUB:
                    if (MopubAdHelp.getInstance() != null)
                        MopubAdHelp.getInstance().preloadBanner(level, mActivity, true);
                    break;
                case NETWORK_FAN:
                case NETWORK_FAN_2:
                    if (FANAdHelp.getInstance() != null)
                        FANAdHelp.getInstance().preloadBanner(level, mActivity, true);
                    break;
                case NETWORK_HUAWEI:
                    if (HuaweiAdHelp.getInstance() != null)
                        HuaweiAdHelp.getInstance().preloadBanner(level, mActivity, true);
                    break;
            }
        } else
            Log(TAG, "nothing to preload. ordering is empty");
    }

    /**
     * Returns early for premium users. A null helper instance moves the preload to level + 1 until
     * ordering is exhausted.
     */
    public void preloadNativeBanner(final int level, final Activity mActivity) {
        Log(TAG, "preloadNativeBanner");
        if (isPremium()) {
            Log(TAG, "preload native banner cancelled - is Premium");
            return;
        }
        if (ordering != null && ordering.size() > level) {
            String network = getNetworkName(level);
            Log(TAG, "preloadNativeBanner - " + network);
            switch (network) {
                case AdHelpMain.NETWORK_ADMANAGER:
                case AdHelpMain.NETWORK_ADMANAGER_2:
                case AdHelpMain.NETWORK_ADMANAGER_3:
                    if (AdManagerAdHelp.getInstance(network) != null)
                        AdManagerAdHelp.getInstance(network).preloadNativeBanner(level, mActivity, true);
                    else
                        preloadNativeBanner(level + 1, mActivity);
                    break;
                case NETWORK_ADMOB:
                    if (AdmobAdHelp.getInstance() != null)
                        AdmobAdHelp.getInstance().preloadNativeBanner(level, mActivity, true);
                    else
                        preloadNativeBanner(level + 1, mActivity);
                    break;
                case NETWORK_MOPUB:
                    if (MopubAdHelp.getInstance() != null)
                        MopubAdHelp.getInstance().preloadNativeBanner(level, mActivity, true);
                    else
                        preloadNativeBanner(level + 1, mActivity);

                    break;
                case NETWORK_FAN:
                case NETWORK_FAN_2:
                    if (FANAdHelp.getInstance() != null)
                        FANAdHelp.getInstance().preloadNativeBanner(level, mActivity, true);
                    else
                        preloadNativeBanner(level + 1, mActivity);
                    break;
                case NETWORK_HUAWEI:
                    if (HuaweiAdHelp.getInstance() != null)
                        HuaweiAdHelp.getInstance().preloadNativeBanner(level, mActivity, true);
                    else
                        preloadNativeBanner(level + 1, mActivity);
                    break;
            }
        } else
            Log(TAG, "nothing to preload. ordering is empty");
    }

    /**
     * Lookups follow the same rootView rule as loadNative. Test lab returns without touching the
     * views. Premium or disabled ads hide the shimmer and its parent. Otherwise the shimmer starts
     * and the preloaded native is requested level by level.
     */
    public void renderPreloadedNative(int level, final Activity mActivity, final View rootView) {
        Log(TAG, "renderPreloadedNative, network = " + getNetworkName(level));

        FrameLayout container;
        ShimmerFrameLayout shimmerFrameLayout;

        if (rootView == null) {
            container = mActivity.findViewById(R.id.fl_adplaceholder);
            shimmerFrameLayout = mActivity.findViewById(R.id.shimmer_container);
        } else {
            container = rootView.findViewById(R.id.fl_adplaceholder);
            shimmerFrameLayout = rootView.findViewById(R.id.shimmer_container);
        }

        if (isTestLab(currentActivity)) {
            Log(TAG, "isTestLab");
            return;
        }
        if (isPremium() || !mActivity.getResources().getBoolean(R.bool.ads_enabled)) {
            if (shimmerFrameLayout != null) {
                shimmerFrameLayout.setVisibility(View.GONE);
                ((View) shimmerFrameLayout.getParent()).setVisibility(View.GONE);
            }

        } else {

            if (BillingHelp.isBillingEnabledForApp(context)) {
                Log.d(TAG, "billing enabled");
                // The shimmer's parent is cast to LinearLayout to find the view tagged remove_ads.
                // Tapping it opens the billing explainer on the current activity.
                View removeAdsView = ((LinearLayout) shimmerFrameLayout.getParent()).findViewWithTag("remove_ads");

                if (removeAdsView != null) {
                    removeAdsView.setVisibility(View.VISIBLE);
                    removeAdsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("location", "remove_ads_native_ad");
                                AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.TAP_REMOVE_ADS, params);
                            } catch (Exception ignored) {
                            }

                            if (AdHelpMain.getCurrentActivity() != null) {
                                BillingHelp.getInstance().openFeatureExplainer(AdHelpMain.getCurrentActivity());
                            }
                        }
                    });
                }
            }
            if (shimmerFrameLayout != null) {
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
            } else {
                Log(TAG, "container shimmer still null");
            }

            Log(TAG, "renderPreloadedNative");

            if (ordering != null && ordering.size() > level) {
                String network = getNetworkName(level);
                Log(TAG, "renderPreloadedNative - " + network);
                switch (network) {
                    case AdHelpMain.NETWORK_ADMANAGER:
                    case AdHelpMain.NETWORK_ADMANAGER_2:
                    case AdHelpMain.NETWORK_ADMANAGER_3:
                        if (AdManagerAdHelp.getInstance(network) != null)
                            AdManagerAdHelp.getInstance(network).renderPreloadedNative(level, mActivity, shimmerFrameLayout, container, rootView);
                        else
                            renderPreloadedNative(level + 1, mActivity, rootView);
                        break;
                    case NETWORK_ADMOB:
                        if (AdmobAdHelp.getInstance() != null)
                            AdmobAdHelp.getInstance().renderPreloadedNative(level, mActivity, shimmerFrameLayout, container, rootView);
                        else
                            renderPreloadedNative(level + 1, mActivity, rootView);
                        break;
                    case NETWORK_MOPUB:
                        if (MopubAdHelp.getInstance() != null)
                            MopubAdHelp.getInstance().renderPreloadedNative(level, mActivity, shimmerFrameLayout, container, rootView);
                        else
                            renderPreloadedNative(level + 1, mActivity, rootView);
                        break;
                    case NETWORK_FAN:
                    case NETWORK_FAN_2:
                        if (FANAdHelp.getInstance() != null)
                            FANAdHelp.getInstance().renderPreloadedNative(level, mActivity, shimmerFrameLayout, container, rootView);
                        else
                            renderPreloadedNative(level + 1, mActivity, rootView);
                        break;
                    case NETWORK_HUAWEI:
                        if (HuaweiAdHelp.getInstance() != null)
                            HuaweiAdHelp.getInstance().renderPreloadedNative(level, mActivity, shimmerFrameLayout, container, rootView);
                        else
                            renderPreloadedNative(level + 1, mActivity, rootView);
                        break;
                }
            } else {
                // Once every level is tried, a live loadNative starts again from level 0.
                Log(TAG, "nothing to render from preloads (Native). all levels tried. Trying live load");
                loadNative(mActivity, rootView, 0);
            }
        }
    }

    public void renderPreloadedBanner(int level, final Activity mActivity, final View rootView) {
        Log.d(TAG, "renderPreloadedBanner, level = " + level);

        FrameLayout container;
        ShimmerFrameLayout shimmerFrameLayout;

        if (rootView == null) {
            container = mActivity.findViewById(R.id.fl_adplaceholder); //take the holder
            shimmerFrameLayout = mActivity.findViewById(R.id.shimmer_container); //find the shimmer container
        } else {
            container = rootView.findViewById(R.id.fl_adplaceholder); //take the holder
            shimmerFrameLayout = rootView.findViewById(R.id.shimmer_container); //find the shimmer container
        }

        // The shimmer is shown before the test-lab and premium checks; the premium branch hides it
        // again together with its parent and rootView.
        shimmerFrameLayout.setVisibility(View.VISIBLE); //show the loading shimmer
        shimmerFrameLayout.startShimmer();
        // The banner container is looked up where the holder and shimmer are.
        LinearLayout bannerView = rootView == null ? mActivity.findViewById(R.id.banner_container) : rootView.findViewById(R.id.banner_container); //get the banner to be injectd inside

        if (isTestLab(currentActivity)) {
            Log(TAG, "isTestLab");
            return;
        }

        if (isPremium()) {
            if (shimmerFrameLayout != null) {
                shimmerFrameLayout.setVisibility(View.GONE);
                ((View) shimmerFrameLayout.getParent()).setVisibility(View.GONE);
                if (rootView != null) rootView.setVisibility(View.GONE);
            }
            return;
        }


        // The remove-ads view is shown only when billing is enabled and the activity is a
        // BillingEnabledActivity or has the one local class name written here.
        if (BillingHelp.isBillingEnabledForApp(context) && 
           ( mActivity instanceof BillingEnabledActivity || mActivity.getLocalClassName().equals("com.dalvonex.docreadermain.app.ControlsActivity"))) { //if billing is enabled for the build then enable the remove ADS button view

            Log.d(TAG, "billing enabled");
            View removeAdsView = ((LinearLayout) shimmerFrameLayout.getParent()).findViewWithTag("remove_ads"); //retrieve the remove ads view

            if (removeAdsView != null) { //if it has the remove ads view
                removeAdsView.setVisibility(View.VISIBLE); //make it visible
                removeAdsView.setOnClickListener(new View.OnClickListener() {  //set the ocl
                    @Override
                    public void onClick(View v) {
                        try {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("location", "remove_ads_banner_ad");
                            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.TAP_REMOVE_ADS, params);
                        } catch (Exception ignored) {
                        }

                        if (AdHelpMain.getCurrentActivity() != null) { //pushup the billing feature explainer activity
                            BillingHelp.getInstance().openFeatureExplainer(AdHelpMain.getCurrentActivity());
                        }
                    }
                });
            }

        }

        // Without a banner container the method stops here, after the shimmer and remove-ads
        // setup.
        if (bannerView == null) return;

        bannerView.removeAllViews(); //clear the old contents for safety

        Log(TAG, "renderPreloadedBanner");

        if (ordering != null && ordering.size() > level) { //if the order is in the range

            String networkName = getNetworkName(level); //get the network name from the order

            Log(TAG, "renderPreloadedBanner - " + networkName);

            switch (networkName) {
                case AdHelpMain.NETWORK_ADMANAGER:
                case AdHelpMain.NETWORK_ADMANAGER_2:
                case AdHelpMain.NETWORK_ADMANAGER_3:
                    if (AdManagerAdHelp.getInstance(networkName) != null)
                        AdManagerAdHelp.getInstance(networkName).renderPreloadedBanner(level, mActivity, shimmerFrameLayout, container, bannerView, rootView);
                    else
                        renderPreloadedBanner(level + 1, mActivity, rootView);
                    break;
                case NETWORK_ADMOB:
                    // For ADMOB this performs a live loadBanner instead of rendering a preloaded
                    // banner.
                    if (AdmobAdHelp.getInstance() != null)
                        AdmobAdHelp.getInstance().loadBanner(mActivity, rootView, level, bannerView, shimmerFrameLayout);
                    else renderPreloadedBanner(level + 1, mActivity, rootView);
                    break;
                case NETWORK_MOPUB:
                    if (MopubAdHelp.getInstance() != null)
                        MopubAdHelp.getInstance().renderPreloadedBanner(level, mActivity, shimmerFrameLayout, container, bannerView, rootView);
                    else renderPreloadedBanner(level + 1, mActivity, rootView);
                    break;
                case NETWORK_FAN:
                case NETWORK_FAN_2:
                    if (FANAdHelp.getInstance() != null)
                        FANAdHelp.getInstance().renderPreloadedBanner(level, mActivity, shimmerFrameLayout, container, bannerView, rootView);
                    else renderPreloadedBanner(level + 1, mActivity, rootView);
                    break;
                case NETWORK_HUAWEI:
                    if (HuaweiAdHelp.getInstance() != null)
                        HuaweiAdHelp.getInstance().renderPreloadedBanner(level, mActivity, shimmerFrameLayout, container, bannerView, rootView);
                    else renderPreloadedBanner(level + 1, mActivity, rootView);
                    break;
            }
        } else {
            // When every level is tried, it falls back to the deprecated live loadBanner from
            // level 0.
            Log(TAG, "nothing to render from preloads(Banner). all levels tried. Trying live load");
            loadBanner(mActivity, rootView, 0);
        }
    }

    /**
     * Same flow as renderPreloadedBanner, with native-banner render calls and no test-lab check.
     * HUAWEI is skipped. Once levels run out the chain moves to renderPreloadedBanner, which ends
     * in a live loadBanner.
     */
    public void renderPreloadedNativeBanner(int level, final Activity mActivity, final View rootView) {
        Log.d(TAG, "renderPreloadedBanner, level = " + level);

        FrameLayout container;
        ShimmerFrameLayout shimmerFrameLayout;

        if (rootView == null) {
            container = mActivity.findViewById(R.id.fl_adplaceholder);
            shimmerFrameLayout = mActivity.findViewById(R.id.shimmer_container);
        } else {
            container = rootView.findViewById(R.id.fl_adplaceholder);
            shimmerFrameLayout = rootView.findViewById(R.id.shimmer_container);
        }

        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        LinearLayout bannerView = rootView == null ? mActivity.findViewById(R.id.banner_container) : rootView.findViewById(R.id.banner_container);


        if (isPremium()) {
            if (shimmerFrameLayout != null) {
                shimmerFrameLayout.setVisibility(View.GONE);
                ((View) shimmerFrameLayout.getParent()).setVisibility(View.GONE);
                if (rootView != null) rootView.setVisibility(View.GONE);
            }
            return;
        }

        // Unlike renderPreloadedBanner, this check accepts only BillingEnabledActivity instances.
        if (BillingHelp.isBillingEnabledForApp(context) && mActivity instanceof BillingEnabledActivity) {
            Log.d(TAG, "billing enabled");
            View removeAdsView = ((LinearLayout) shimmerFrameLayout.getParent()).findViewWithTag("remove_ads");

            if (removeAdsView != null) {
                removeAdsView.setVisibility(View.VISIBLE);
                removeAdsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("location", "remove_ads_banner_ad");
                            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.TAP_REMOVE_ADS, params);
                        } catch (Exception ignored) {
                        }

                        if (AdHelpMain.getCurrentActivity() != null) {
                            BillingHelp.getInstance().openFeatureExplainer(AdHelpMain.getCurrentActivity());
                        }
                    }
                });
            }
        }

        if (bannerView == null) return;

        bannerView.removeAllViews();

        Log(TAG, "renderPreloadedBanner");

        if (ordering != null && ordering.size() > level) {

            String networkName = getNetworkName(level);

            Log(TAG, "renderPreloadedBanner - " + networkName);

            switch (networkName) {
                case AdHelpMain.NETWORK_ADMANAGER:
                case AdHelpMain.NETWORK_ADMANAGER_2:
                case AdHelpMain.NETWORK_ADMANAGER_3:
                    if (AdManagerAdHelp.getInstance(networkName) != null)
                        AdManagerAdHelp.getInstance(networkName).renderPreloadedNativeBanner(level, mActivity, shimmerFrameLayout, container, bannerView, rootView);
                    else
                        renderPreloadedNativeBanner(level + 1, mActivity, rootView);
                    break;
                case NETWORK_ADMOB:
                    if (AdmobAdHelp.getInstance() != null)
                        AdmobAdHelp.getInstance().renderPreloadedNativeBanner(level, mActivity, shimmerFrameLayout, container, bannerView, rootView);
                    else
                        renderPreloadedNativeBanner(level + 1, mActivity, rootView);
                    break;
                case NETWORK_MOPUB:
                    if (MopubAdHelp.getInstance() != null)
                        MopubAdHelp.getInstance().renderPreloadedNativeBanner(level, mActivity, shimmerFrameLayout, container, bannerView, rootView);
                    else
                        renderPreloadedNativeBanner(level + 1, mActivity, rootView);
                    break;
                case NETWORK_FAN:
                case NETWORK_FAN_2:
                    if (FANAdHelp.getInstance() != null)
                        FANAdHelp.getInstance().renderPreloadedNativeBanner(level, mActivity, shimmerFrameLayout, container, bannerView, rootView);
                    else
                        renderPreloadedNativeBanner(level + 1, mActivity, rootView);
                    break;
                case NETWORK_HUAWEI:
                    renderPreloadedNativeBanner(level + 1, mActivity, rootView);
                    break;
            }
        } else {
            Log(TAG, "nothing to render from preloads(Native Banner). all levels tried. Trying live load");
            // Falls back from native banner preloads to plain banner preloads, starting again at
            // level 0.
            renderPreloadedBanner(0, mActivity, rootView);
        }
    }

    /**
     * Out-of-range and negative levels return the text "null", not a null reference, so log lines
     * and switches can use the result directly. With ordering [FAN, ADMANAGER], level 1 gives
     * "ADMANAGER" while levels 2 and -1 give "null".
     */
    public static String getNetworkName(int level)
    {
        if( ordering != null && level < ordering.size() && level > -1 )
            return ordering.get( level );
        else
            return "null";
    }

    /**
     * Returns early for premium users. It asks the helper at index level to preload a native ad
     * and moves to level + 1 when that helper is null, until ordering is exhausted.
     */
    public void preloadNative(int level, Activity activity) {
        Log(TAG, "preloadNative");
        if (isPremium()) {
            Log(TAG, "preload native cancelled");
            return;
        }
        if (ordering != null && ordering.size() > level) {
            String nw = getNetworkName(level);
            Log(TAG, "preloadNative - " + nw);
            switch (nw) {
                case AdHelpMain.NETWORK_ADMANAGER:
                case AdHelpMain.NETWORK_ADMANAGER_2:
                case AdHelpMain.NETWORK_ADMANAGER_3:
                    if (AdManagerAdHelp.getInstance(nw) != null)
                        AdManagerAdHelp.getInstance(nw).preloadNative(level, activity, true);
                    else
                        preloadNative(level + 1, activity);
                    break;
                case NETWORK_ADMOB:
                    if (AdmobAdHelp.getInstance() != null)
                        AdmobAdHelp.getInstance().preloadNative(level, activity, true);
                    else
                        preloadNative(level + 1, activity);
                    break;
                case NETWORK_MOPUB:
                    if (MopubAdHelp.getInstance() != null)
                        MopubAdHelp.getInstance().preloadNative(level, activity, true);
                    else
                        preloadNative(level + 1, activity);
                    break;
                case NETWORK_FAN:
                case NETWORK_FAN_2:
                    if (FANAdHelp.getInstance() != null)
                        FANAdHelp.getInstance().preloadNative(level, activity, true);
                    else
                        preloadNative(level + 1, activity);
                    break;
                case NETWORK_HUAWEI:
                    if (HuaweiAdHelp.getInstance() != null)
                        HuaweiAdHelp.getInstance().preloadNative(level, activity, true);
                    else
                        preloadNative(level + 1, activity);
                    break;
            }
        } else Log(TAG, "nothing to preload. Tried everything");

    }
}
