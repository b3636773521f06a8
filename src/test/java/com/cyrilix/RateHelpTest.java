/*
 * Exercises RateHelp.Show in one test that walks through the offline, first-rating, already-rated
 * and low-rating cases in order. The shared counter after records every OnResult run, so its value
 * after each step shows that the callback ran exactly once. The rate helper drives the dialog, and
 * the test toggles the network and the "Show_rate" preference between steps to reach each branch.
 */
package com.cyrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.ads.control.R;
import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * RateHelp.Show: offline it warns and goes on; online and not yet rated the RateApp dialog asks for
 * stars (mail below 4, store listing from 4), then "Show_rate" keeps it from asking again; OnResult
 * runs once it closes.
 */
@RunWith(AppTestRunner.class)
public class RateHelpTest {

    /**
     * An empty AppCompatActivity, so RateHelp has a real activity to show its dialog on and to
     * start intents from.
     */
    public static class Screen extends AppCompatActivity {
    }

    /**
     * Counts OnResult calls across the whole test; each expected value (1 to 4) marks one more
     * completed Show.
     */
    int after;

    /**
     * Needs the network online and "Show_rate" false, otherwise no dialog shows and Host.dialog()
     * returns null. It returns the intent the submit started, which depends on the star count.
     */
    private Intent rate(Activity activity, int stars) {
        RateHelp.Show(activity, () -> after++);
        Dialog dialog = Host.dialog();
        ((RatingBar) dialog.findViewById(R.id.rate_stars)).setRating(stars);
        dialog.findViewById(R.id.rate_submit).performClick();
        Host.idle(100);
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsOnceOnlineAndGoesOnAfter() {
        Activity activity = Robolectric.buildActivity(Screen.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Saves the current network so it can be restored after the offline case.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(RateHelp.Show(activity));
        assertEquals("Connection not available", ShadowToast.getTextOfLatestToast());
        // Offline, no dialog shows, but the callback still runs at once, which takes after to 1.
        RateHelp.Show(activity, () -> after++);
        assertEquals(1, after);
        assertNull(Host.dialog());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        Intent store = rate(activity, 5);
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals(2, after);
        assertTrue(prefs.getBoolean("Show_rate", false));

        // After a rating the preference blocks a second dialog, while the callback still runs
        // (after becomes 3).
        assertFalse("already rated", RateHelp.Show(activity));
        assertNull(Host.dialog());
        RateHelp.Show(activity, () -> after++);
        assertEquals(3, after);

        // Clearing the preference lets the dialog show again for the low-star path.
        prefs.edit().putBoolean("Show_rate", false).apply();
        // Two stars go below the threshold of 4, so the started intent wraps a feedback mail in
        // EXTRA_INTENT instead of opening the store.
        Intent mail = rate(activity, 2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.email_feedback), mail.getDataString());
        assertEquals(activity.getString(R.string.Title_email), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(4, after);
        assertTrue(prefs.getBoolean("Show_rate", false));
    }
}
