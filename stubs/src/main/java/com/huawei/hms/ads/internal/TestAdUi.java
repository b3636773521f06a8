// Part of the stand-in for Huawei's HMS ads (an ad service, not served), with no counterpart in the real
// SDK: main-looper delivery, the result codes used, and the plain test-ad views shared by the formats.
package com.huawei.hms.ads.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TestAdUi {
    // AdParam.ErrorCode values
    public static final int INNER = 0;
    public static final int INVALID_REQUEST = 1;

    private TestAdUi() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isEmpty(String adId) {
        return adId == null || adId.trim().isEmpty();
    }

    public static int dp(Context context, int dp) {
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

    /** The full-screen test ad's content: "Test Ad", the ad unit id and a "Close" button. */
    public static LinearLayout fullScreenBox(Context context, String adId, final Runnable onClose) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.WHITE);
        TextView label = new TextView(context);
        label.setText("Test Ad");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        label.setTextColor(Color.BLACK);
        box.addView(label);
        TextView id = new TextView(context);
        id.setText(adId);
        id.setTextColor(Color.DKGRAY);
        box.addView(id);
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose.run();
            }
        });
        box.addView(close);
        return box;
    }

    /** Shows the full-screen test ad as a dialog on the activity; null when the activity cannot host it. */
    public static Dialog showFullScreen(Activity activity, String adId, final Runnable onShown, final Runnable onClosed) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(fullScreenBox(activity, adId, new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }));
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
