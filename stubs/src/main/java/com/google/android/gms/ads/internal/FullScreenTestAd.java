// Part of the stand-in for Google Mobile Ads (an ad service, not served), with no counterpart in the real
// SDK: the full-screen test ad behind InterstitialAd, AdManagerInterstitialAd and AppOpenAd. show(activity)
// puts up a plain full-screen dialog ("Test Ad", the ad unit id, "Close") once and reports through the
// FullScreenContentCallback.
package com.google.android.gms.ads.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenTestAd {
    private static final int ERROR_CODE_AD_REUSED = 1;

    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    public FullScreenTestAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback cb = callback;
        if (shown) {
            failToShow(cb, ERROR_CODE_AD_REUSED, "The ad has already been shown.");
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            failToShow(cb, TestAdUi.ERROR_CODE_INTERNAL_ERROR, "No activity to show the ad on.");
            return;
        }
        shown = true;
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
        id.setText(adUnitId);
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
                if (cb != null) {
                    cb.onAdShowedFullScreenContent();
                    cb.onAdImpression();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (cb != null) {
                    cb.onAdDismissedFullScreenContent();
                }
            }
        });
        dialog.show();
    }

    private static void failToShow(final FullScreenContentCallback cb, final int code, final String message) {
        TestAdUi.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onAdFailedToShowFullScreenContent(new AdError(code, message));
                }
            }
        });
    }
}
