// Stand-in for Google Mobile Ads' MobileAds (an ad service, not served): initialization completes at once
// (posted on the main looper; no mediation adapters here) and is reported to the listener.
package com.google.android.gms.ads;

import standin.ads.TestAds;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static InitializationStatus status;

    /**
     * The context is ignored in this stub, while the real SDK uses it to start up.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (status == null) {
                    status = new InitializationStatus() {
                    };
                }
                if (listener != null) {
                    listener.onInitializationComplete(status);
                }
            }
        });
    }

    /** Null until initialization has completed. */
    public static InitializationStatus getInitializationStatus() {
        return status;
    }
}
