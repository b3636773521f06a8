/*
 * Keeps the ad module's current activity on the screen the user is on. The application registers
 * itself for every activity's lifecycle events, so the current activity is set on create and on
 * resume and cleared on destroy. isForeground tracks whether any screen is resumed.
 */
package com;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.ads.control.AdHelpMain;

/**
 * Base application of the apps using the ad module. It keeps AdHelpMain.currentActivity on the
 * activity being created or resumed (screens render ads from onCreate) and isForeground true while
 * one is resumed, as showInterstitial needs.
 */
public class CommonsMultiDexApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * Set true by each activity's onResume and false by its onPause, so it reads false for a
     * moment between two screens, because the old screen pauses before the new one resumes.
     */
    public boolean isForeground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdHelpMain.getInstance().currentActivity = activity;
        isForeground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        isForeground = false;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only if the destroyed activity is still the current one. For example, when A
        // opens B, B is recorded on its create, and A's later destruction leaves B in place.
        if (AdHelpMain.getInstance().currentActivity == activity) {
            AdHelpMain.getInstance().currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AdHelpMain.getInstance().currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
