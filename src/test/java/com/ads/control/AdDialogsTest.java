/*
 * Shows AdHelpMain's exit and rating dialogs over a ControlActivity built in setUp and drives them
 * by clicking their buttons. The exit test counts callback runs through AdTestSupport.counting and
 * checks that Exit either runs the callback or, with none, finishes the screen. The rating tests
 * set stars on the dialog's RatingBar, press Rate now or Later, and read the outcome from toast
 * text, started intents and the "apprating" preferences, whose dontshowagain and launch_count_exit
 * keys the dialog writes.
 */
package com.ads.control;

import static com.ads.AdTestSupport.ALL;
import static com.ads.AdTestSupport.counting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RatingBar;

import com.ads.AdTestSupport;
import com.billing.pro.ProActivity;
import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;
import com.dalvonex.lib_nativeemail.activities.ControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The exit dialog (a native ad, Exit and Cancel) and the rating dialog (stars, Rate now, Later) as
 * AdHelpMain shows them over the control panel.
 */
@RunWith(AppTestRunner.class)
public class AdDialogsTest {

    /**
     * Recreated before each test; dialogs are shown over it and its preferences hold the rating
     * state.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.start(ALL);
        screen = Robolectric.buildActivity(ControlActivity.class).setup().get();
        // Lets the control panel's startup work settle before any dialog is opened.
        Host.idle(1000);
    }

    @After
    public void tearDown() throws Exception {
        AdTestSupport.clear();
    }

    /**
     * Opens the rating dialog, checks that its title was built from the app name argument, and
     * presets the stars so callers only have to press a button.
     */
    private Dialog rating(float stars) {
        AdHelpMain.getInstance().showDialogWithRating(screen, "Mail", "hotmail.hotmail.hotmail");
        Dialog dialog = Host.dialog();
        assertNotNull(Host.findText(dialog.getWindow().getDecorView(), "Rate Mail"));
        dialog.<RatingBar>findViewById(R.id.rating_bar).setRating(stars);
        return dialog;
    }

    private SharedPreferences prefs() {
        // The preferences file the rating dialog writes dontshowagain and launch_count_exit to.
        return screen.getSharedPreferences("apprating", Activity.MODE_PRIVATE);
    }

    @Test
    public void exitDialogShowsANativeAdAndItsButtons() throws Exception {
        // Preloads a native so the exit dialog has one to show; with nothing switched off, FAN
        // serves it.
        AdHelpMain.getInstance().preloadNative(0, screen);
        Host.idle(500);
        // A one-element array lets counting increment a count the test can read after each
        // callback.
        int[] runs = {0};
        AdHelpMain.getInstance().showExitDialog(screen, counting(runs));
        Dialog dialog = Host.dialog();
        View ad = dialog.findViewById(R.id.rootNativeAdView);
        assertNotNull("FAN's preloaded native", Host.findText(ad.findViewById(R.id.fl_adplaceholder), "Placement " + screen.getString(R.string.fb_native)));
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only dismisses; the callback must not run.
        assertEquals(0, runs[0]);

        AdHelpMain.getInstance().showExitDialog(screen, counting(runs));
        Host.dialog().findViewById(R.id.btn_disconnect).performClick();
        assertEquals(1, runs[0]);
        // With a callback, Exit runs it once and leaves the screen open.
        assertFalse(screen.isFinishing());

        // A null callback selects the path where Exit finishes the screen itself.
        AdHelpMain.getInstance().showExitDialog(screen, null);
        dialog = Host.dialog();
        View removeAds = dialog.findViewById(R.id.rootNativeAdView).findViewWithTag("remove_ads");
        assertEquals("billing is enabled", View.VISIBLE, removeAds.getVisibility());
        removeAds.performClick();
        assertEquals(ProActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.btn_disconnect).performClick();
        assertTrue("without a callback Exit finishes the screen", screen.isFinishing());
    }

    @Test
    public void ratingThanksForFewStarsAndSendsManyToTheReview() {
        // A dialog cancelled without a choice must not stop the next one from opening.
        rating(5).cancel();
        Dialog dialog = rating(0);
        // Zero stars is rejected: the dialog stays up and a toast asks for a valid value.
        dialog.findViewById(R.id.tv_rating_now).performClick();
        Host.idle(500);
        assertTrue(dialog.isShowing());
        assertNotNull(Host.findText(screen.getWindow().getDecorView(), "Please select valid rate value."));

        // Three stars takes the thanks path: a toast, no store page, and dontshowagain is set.
        rating(3).findViewById(R.id.tv_rating_now).performClick();
        Host.idle(500);
        assertNull(Host.dialog());
        assertNotNull(Host.findText(screen.getWindow().getDecorView(), "Thank you for the review. Your rating has been submitted."));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(prefs().getBoolean("dontshowagain", false));

        // Starts the four-star case from empty preferences so its dontshowagain check proves
        // something.
        prefs().edit().clear().commit();
        // Four stars takes the review path; the dialog closes at once and, after the review
        // completes, no store page is started.
        rating(4).findViewById(R.id.tv_rating_now).performClick();
        assertNull(Host.dialog());
        Host.idle(500);
        assertNull("the completed review opens no store page", shadowOf(screen).getNextStartedActivity());
        assertTrue(prefs().getBoolean("dontshowagain", false));
    }

    @Test
    public void laterCountsAgainAndFinishes() {
        // A nonzero launch count shows that Later resets it to 0.
        prefs().edit().putLong("launch_count_exit", 3).commit();
        rating(5).findViewById(R.id.tv_rating_later).performClick();
        assertNull(Host.dialog());
        assertEquals(0, prefs().getLong("launch_count_exit", -1));
        assertFalse(prefs().getBoolean("dontshowagain", false));
        // Later also closes the screen, while dontshowagain stays unset so the dialog can return.
        assertTrue(screen.isFinishing());
    }
}
