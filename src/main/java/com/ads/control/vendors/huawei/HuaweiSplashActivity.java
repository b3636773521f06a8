/*
 * Hosts a full-screen Huawei splash ad. On creation it loads the ad into the layout's SplashView
 * in portrait orientation and maps the ad's events onto the shared HuaweiAdHelp interstitial
 * callbacks at level 0. The activity finishes itself when the ad fails to load or is dismissed.
 */
package com.ads.control.vendors.huawei;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

public class HuaweiSplashActivity extends AppCompatActivity {
    public static String TAG = "HuaweiSplashActivity";
    private SplashView splashView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_huawei_splash);
        // The app-open reason is captured by the load listener and reported with any load failure.
        loadAd(AdHelpMain.REASON_APP_OPEN);
    }

    private void loadAd(final String reason) {
        Log.i(TAG, "Start to load ad");
        AdParam adParam = new AdParam.Builder().build();
        splashView = findViewById(R.id.splash_ad_view);
        SplashAdDisplayListener adDisplayListener = new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
                // Level 0 is passed as a fixed value, whatever level the splash was requested at.
                HuaweiAdHelp.getInstance().onInterDisplayed(0);
                Log.i(TAG, "SplashAdDisplayListener onAdShowed.");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "SplashAdDisplayListener onAdClick.");
            }
        };
        splashView.setAdDisplayListener(adDisplayListener);

        // The slogan, logo area, logo and app name set here are shown with the splash.
        splashView.setSloganResId(R.drawable.bg_card_ads);
        splashView.setLogo(findViewById(R.id.logo_area));
        splashView.setLogoResId(R.drawable.icon);
        splashView.setMediaNameResId(R.string.app_name);
        splashView.setAudioFocusType(1);

        SplashView.SplashAdLoadListener splashAdLoadListener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(TAG, "SplashAdLoadListener onAdFailedToLoad, errorCode: " + errorCode);
                // A load failure is reported as a failed interstitial show with highCTR false, and
                // then the activity closes.
                HuaweiAdHelp.getInstance().onInterFailedToShow(0, reason,false);
                finish();
            }

            @Override
            public void onAdLoaded() {
                Log.i(TAG, "SplashAdLoadListener onAdLoaded.");
                // A loaded splash counts as a loaded interstitial; its display is reported
                // separately by onAdShowed.
                HuaweiAdHelp.getInstance().onInterLoaded("huawei splash loaded");
            }

            @Override
            public void onAdDismissed() {
                // Dismissal is reported before finish() closes this activity.
                HuaweiAdHelp.getInstance().onInterDismissed();
                Log.i(TAG, "SplashAdLoadListener onAdDismissed.");
                finish();
            }
        };

        String adId = getResources().getString(R.string.huawei_splash);
        // The ad id comes from the huawei_splash string resource, and the splash is requested in
        // portrait orientation.
        splashView.load(adId, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, adParam, splashAdLoadListener);
        Log.i(TAG, "End to load ad");
    }
}
