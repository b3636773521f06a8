// Part of the stand-in for Facebook Audience Network (an ad service, not served), with no counterpart in
// the real SDK: its error code and the resumed activity that InterstitialAd.show() draws on (the real SDK
// starts its own activity instead; the test-ad views are standin.ads.TestAds).
package com.facebook.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.lang.ref.WeakReference;

final class TestAdUi {
    static final int INTERNAL_ERROR = 2001;

    private static WeakReference<Application> watchedApp = new WeakReference<>(null);
    private static WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    private TestAdUi() {
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Keeps track of the resumed activity of the application the given context belongs to. */
    static void watchActivities(Context context) {
        if (context == null || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        Application app = (Application) context.getApplicationContext();
        if (watchedApp.get() == app) {
            return;
        }
        watchedApp = new WeakReference<>(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumedActivity.get() == activity) {
                    resumedActivity = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The activity given as the ad's context, else the resumed one. */
    static Activity hostActivity(Context context) {
        Activity activity = activityOf(context);
        return activity != null ? activity : resumedActivity.get();
    }
}
