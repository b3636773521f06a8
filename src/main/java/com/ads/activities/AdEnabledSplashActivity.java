/*
 * Activity subclass whose onCreate only calls its parent's, adding no behavior.
 */
package com.ads.activities;

import android.os.Bundle;

public class AdEnabledSplashActivity extends AdEnabledAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
