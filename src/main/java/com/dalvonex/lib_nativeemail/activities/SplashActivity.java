package com.dalvonex.lib_nativeemail.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ads.control.AdHelpMain;
import com.evranix.GDPRAppCompatActivityGoogleWithBilling;
import com.dalvonex.lib_nativeemail.R;

import java.util.concurrent.Callable;

/**
 * Initialises and preloads ads. When the base class invokes its callback, it shows an interstitial
 * and then moves on to ControlActivity.
 */
public class SplashActivity extends GDPRAppCompatActivityGoogleWithBilling {

    String TAG = "SplashActivity";
    boolean nextScreenOpened = false;
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * AdHelpMain is initialised and the callback registered before super.onCreate, so both are
     * already in place when the base class's onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //init AdHelpMain
        AdHelpMain.getInstance().init(getApplicationContext(), false, TAG);
        //pre-load the ads
        handler.postDelayed((new Runnable() {
            // Preloading starts 1000 ms after onCreate, on the main looper.
            @Override
            public void run() {
                //banner
                AdHelpMain.getInstance().preloadBanner(0, SplashActivity.this);
                //native
                AdHelpMain.getInstance().preloadNative(0, SplashActivity.this);
                //native banner
                AdHelpMain.getInstance().preloadNativeBanner(0, SplashActivity.this);
                //inter
                AdHelpMain.getInstance().loadInter(0, AdHelpMain.REASON_APP_OPEN);
            }
        }), 1000);

        //what to do when the base activity invokes the callback
        super.setCallback(new Callable() {
            @Override
            public Object call() throws Exception {
                // The base class calls back a second after the consent step, maybe after this
                // screen is gone; nothing is scheduled for a destroyed screen.
                if (isDestroyed()) return null;
                final int splashTimeoutInMs = 5000;
                final int interTimeoutInMs = 3000;
                //after 5 sec show the inter; 3 sec later go to the next screen unless the inter is still on screen
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "timeout inter");
                        // This fallback is scheduled before the interstitial is requested. It runs
                        // 5000 + 3000 = 8000 ms after the callback and opens the next screen only
                        // if no interstitial is on screen. All three runnables go through handler,
                        // on the main looper, and are removed when this screen is destroyed.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!AdHelpMain.getInstance().isInterOnScreen) {
                                        Log.d(TAG, "timeout splash");
                                        getCallable().call();
                                    } else {
                                        Log.d(TAG, "no need to timeout even after 10 sec since user needs to close the inter");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, interTimeoutInMs);
                        //show the inter
                        AdHelpMain.getInstance().showInterstitial(getCallable(), false, AdHelpMain.REASON_APP_OPEN);
                    }
                }, splashTimeoutInMs);
                return null;
            }
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Both the interstitial path and the timeout fallback can call this. nextScreenOpened lets
     * only the first call start ControlActivity and finish. Both run on the main thread, so the
     * flag is not raced.
     */
    private Callable<Void> getCallable() {
        return new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (!nextScreenOpened) {
                    nextScreenOpened = true;
                    Uri data = getIntent().getData();
                    Intent controlIntent = new Intent(SplashActivity.this, ControlActivity.class);
                    // Forwards the launch intent's extras, data URI and action, so ControlActivity
                    // sees how the app was opened.
                    controlIntent.putExtras(getIntent());
                    controlIntent.setData(data);
                    controlIntent.setAction(getIntent().getAction());
                    startActivity(controlIntent);
                    finish();
                }
                return null;
            }
        };
    }
}
