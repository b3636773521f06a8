/*
 * Shared analytics helper that sends named events with string properties to both Firebase
 * Analytics and the Facebook app-events logger, and watches for app-not-responding stalls.
 * getInstance returns the single object. init must be called with a Context before any logging,
 * since it stores the context and creates both loggers and the watchdog. logException and logError
 * build property maps and pass them to logEvent, which copies them into one Bundle sent to both
 * services. An optional ANRListeners is notified after each stall is recorded to Crashlytics.
 */
package com.talmetec;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ads.control.R;
import com.facebook.appevents.AppEventsLogger;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelp {

    public static String TAG = "com.talmetec.AnalyticsHelp";
    private static AnalyticsHelp instance;
    public static String EVENT_APPOPEN_CLOSED = "appopen_closed";
    public static String EVENT_INTER_CLOSED = "inter_closed";
    public static String EVENT_INTER_SHOWN = "inter_shown";
    public static String EVENT_AD_MODULE_INIT_START = "ad_module_init_start";
    public static String EVENT_ERROR = "error";
    public static String EVENT_EXCEPTION = "exception";
    public static String EVENT_INSTALLER_IDENTIFIED = "installer_identified";
    public static String EVENT_LOW_MEMORY = "low_memory";
    public static String EVENT_CRASH = "crash";
    public static String KEY_MESSAGE = "msg";
    public static String KEY_UID = "unique_identifier";

    public static String EVENT_PRO_BUTTON_PRESSED = "pro_button_pressed";
    public static String TAP_REMOVE_ADS = "tap_remove_ads";
    public static String EVENT_SUB_USER_CANCELLED_FLOW = "user_cancelled_subscription_flow";

    public static String TOOLS = "tools";


    private FirebaseAnalytics mFirebaseAnalytics;
    AppEventsLogger fbLogger;

    public Context context;
    /**
     * When null, stalls are only recorded to Crashlytics; setANRListenerForApp can set or replace
     * it at any time.
     */
    public ANRListeners anrListeners = null;
    boolean DEBUG;

    public static AnalyticsHelp getInstance(){
        if (instance == null){
            instance = new AnalyticsHelp();
        }
        return instance;
    }

    private AnalyticsHelp(){

    }

    public void init(Context context, Class activityClassForNotifcation, boolean DEBUG){
        this.context = context;
        this.DEBUG = DEBUG;

        setupAnalytics(activityClassForNotifcation);
    }

    void setupAnalytics(Class activityClassForNotifcation){

        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            fbLogger = AppEventsLogger.newLogger(context);
            // The watchdog reports any main-thread stall lasting 4000 ms.
            new ANRWatchDog(4000).setANRListener(new ANRWatchDog.ANRListener() {
                @Override
                public void onAppNotResponding(ANRError error) {
                    try {

                        // A non-fatal RuntimeException carries the stall message and cause; any
                        // exception while recording or notifying is swallowed, so nothing
                        // propagates out of the callback.
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("ANR, error = " + error.getMessage(), error.getCause()));
                        if (anrListeners != null){
                            anrListeners.onANRReceived();
                        }
                    }catch (Exception e){

                    }

                }
            }).start();

        }catch (Exception e){
            // Setup failures are only logged; later logEvent calls that reach a missing logger
            // throw inside logEvent's try block and are logged there.
            Log.d(TAG, "error setting up analytics, e = " + e.getMessage());
        }
    }

    public void setANRListenerForApp(ANRListeners anrListeners){
        this.anrListeners = anrListeners;
    }

    public void logException(String UID, Exception e){
        Map<String, String> map = new HashMap<>();
        map.put(KEY_UID, UID);
        // keep at most the first 14 characters of the message
        String message = e.getMessage();
        if (message != null && message.length() > 14) {
            message = message.substring(0, 14);
        }
        // A null message is stored as a null value; for example "Connection reset by peer" is
        // stored as "Connection res".
        map.put(KEY_MESSAGE, message);

        logEvent(EVENT_EXCEPTION, map);

    }


    public void logError(String UID, String msg){
        Map<String, String> map = new HashMap<>();
        map.put(KEY_MESSAGE, msg);
        map.put(KEY_UID, UID);
        logEvent(EVENT_ERROR, map);
    }

    /**
     * Each map entry becomes a string extra in one Bundle, and a null map sends the event with no
     * parameters. Any exception, including the one from a call made before init has set the
     * context, is caught and logged, so callers never see a failure.
     */
    public void logEvent(String event, Map<String, String> properties){
        try {

            Log.d(TAG, "logEvent, event = " + event);

            Bundle bundle = new Bundle();

            if (properties != null) {
                for (Map.Entry<String, String> m : properties.entrySet()) {
                    bundle.putString(m.getKey(), m.getValue());
                }
            }

            context.getResources().getBoolean(R.bool.flurry_enabled);

            //upload to firebase
            mFirebaseAnalytics.logEvent(event, bundle);

            // upload to facebook
            fbLogger.logEvent(event, bundle);
        } catch (Exception e){
            Log.e(TAG, "error logging the event to analytics - error = " + e.getMessage());
        }
    }

    public void endEvent(String event){
    }


}
