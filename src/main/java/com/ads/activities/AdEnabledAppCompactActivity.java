/*
 * Passes each resume of the screen to the ad module, after the framework's own onResume has run.
 */
package com.ads.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.AdHelpMain;

/**
 * Base of screens that show ads: it tells the ad module when the screen resumes.
 */
public class AdEnabledAppCompactActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        AdHelpMain.getInstance().onResume(this);
    }
}
