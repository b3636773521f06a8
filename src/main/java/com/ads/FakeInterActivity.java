/*
 * Shows a full-screen interstitial made from a native ad. onCreate tells AdHelpMain the
 * interstitial is shown, loads a native ad into rootAdView, and adds app branding. A main-thread
 * timer closes the screen after 3 seconds unless AdHelpMain's nativeAdLoaded flag is set by then.
 * onDestroy reports the dismissal, runs the interstitial callback and stamps interLastShown.
 */
package com.ads;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.AdHelpMain;
import com.ads.control.R;

public class FakeInterActivity extends AppCompatActivity {
    public static String TAG = "FakeInterActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fake_inter);
        AdHelpMain.getInstance().onInterShown();
        AdHelpMain.getInstance().loadNative(FakeInterActivity.this,
                findViewById(R.id.rootAdView), 0);

        findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Drawable app_icon = AdHelpMain.getInstance().app_icon;
        String app_title = AdHelpMain.getInstance().app_title;
        int app_color = AdHelpMain.getInstance().app_color;
        // Branding appears only when both icon and title are set; a color alone does not reveal
        // it.
        if (app_icon != null && app_title != null) {
            ((ImageView)findViewById(R.id.branding_icon)).setImageDrawable(app_icon);
            ((TextView)findViewById(R.id.branding_title)).setText(app_title);
            findViewById(R.id.branding).setVisibility(View.VISIBLE);
            findViewById(R.id.branding).setBackgroundColor(app_color);
        }
        // close the inter if the native ad has not loaded after 3 seconds
        Handler handler = new Handler(Looper.getMainLooper());
        // Checked once, 3000 ms after creation; if the ad is loaded by then, the screen waits for
        // the user to close it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AdHelpMain.getInstance().nativeAdLoaded) {
                    Log.d(TAG, "native ad was not loaded");
                    finish();
                } else {
                    Log.i(TAG, "native ad is loaded - wait for user to cancel the ad");
                }
            }
        }, 3000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "on destory");
        // Dismissal is reported before the callback runs, and interLastShown is set last, so it
        // records when this screen went away.
        AdHelpMain.getInstance().onInterDismissed();
        AdHelpMain.getInstance().runInterCB();
        AdHelpMain.getInstance().interLastShown = System.currentTimeMillis();
        super.onDestroy();
    }
}
