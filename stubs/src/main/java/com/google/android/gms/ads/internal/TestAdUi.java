// Part of the stand-in for Google Mobile Ads (an ad service, not served), with no counterpart in the real
// SDK: main-looper delivery, request checks and the plain test-ad views shared by the stand-in's formats.
package com.google.android.gms.ads.internal;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public final class TestAdUi {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private TestAdUi() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The error a request ends with, or null when a test ad can be served. */
    public static LoadAdError checkRequest(String adUnitId, AdRequest request) {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: the ad unit id is not set");
        }
        if (request == null) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: no AdRequest");
        }
        return null;
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(Color.LTGRAY);
        return label;
    }

    public static TextView testBar(Context context, int heightDp) {
        TextView bar = label(context, "Test Ad");
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, heightDp)));
        return bar;
    }

    /** Runs the impression once the view is on screen (attached to a window). */
    public static void onceAttached(final View view, final Runnable impression) {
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
