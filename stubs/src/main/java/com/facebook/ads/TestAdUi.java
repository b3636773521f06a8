// Part of the stand-in for Facebook Audience Network (an ad service, not served), with no counterpart in
// the real SDK: main-looper delivery, the plain test-ad views and full-screen dialog, and the resumed
// activity that InterstitialAd.show() draws on (the real SDK starts its own activity instead).
package com.facebook.ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

final class TestAdUi {
    static final int INTERNAL_ERROR = 2001;

    private static WeakReference<Application> watchedApp = new WeakReference<>(null);
    private static WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    private TestAdUi() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static boolean isEmpty(String id) {
        return id == null || id.trim().isEmpty();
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

    static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    static TextView testBar(Context context, int heightDp) {
        TextView bar = new TextView(context);
        bar.setText("Test Ad");
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.DKGRAY);
        bar.setBackgroundColor(Color.LTGRAY);
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, heightDp)));
        return bar;
    }

    /** Shows the full-screen test ad; null when the activity cannot host it. */
    static Dialog showFullScreen(Activity activity, String placementId, final Runnable onShown, final Runnable onClosed) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.WHITE);
        TextView label = new TextView(activity);
        label.setText("Test Ad");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        label.setTextColor(Color.BLACK);
        box.addView(label);
        TextView id = new TextView(activity);
        id.setText(placementId);
        id.setTextColor(Color.DKGRAY);
        box.addView(id);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        box.addView(close);
        dialog.setContentView(box);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                onShown.run();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onClosed.run();
            }
        });
        dialog.show();
        return dialog;
    }

    /** Reports an impression once the view is on screen (attached to a window). */
    static void onceAttached(final View view, final Runnable impression) {
        if (view.isAttachedToWindow()) {
            post(impression);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(impression);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
