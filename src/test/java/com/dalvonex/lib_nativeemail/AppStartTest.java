/*
 * Runs the app's launch path from the launcher intent to the control panel. It saves a PNG of each
 * screen along the way, and the fixed w360dp-h900dp qualifier keeps the pictures the same size.
 * The order of calls matters: splash setup, then time for consent and the ad, then closing the ad,
 * then opening the started activity.
 */
package com.dalvonex.lib_nativeemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dalvonex.lib_nativeemail.activities.ControlActivity;
import com.dalvonex.lib_nativeemail.activities.SplashActivity;

import org.junit.Test;
import standin.mail.MailServers;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The start: Android launches SplashActivity (the application first); the consent step and its
 * callback run, the app-open ad shows and is closed, and the control panel opens. A picture of
 * each screen goes to target/screens. The README's start command runs this.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class AppStartTest {

    @Test
    public void launchReachesTheControlPanel() throws Exception {
        // MailServers is started before the splash, so it is running before any launch code needs
        // it.
        MailServers.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Host.screenshot(splash.getWindow().getDecorView(), "1-SplashActivity");

        // Six seconds of main-looper time, in 100 ms steps, let the consent callback and the ad
        // load run before the dialog is checked.
        Host.idle(6000);
        assertNotNull("the app-open ad shows after the consent callback", Host.dialog());
        Host.screenshot(Host.dialog().getWindow().getDecorView(), "2-AppOpenAd");
        Host.tapDialog("Close");

        // Closing the ad must lead the splash to start the control panel and finish itself.
        ControlActivity control = Host.openNext(splash);
        assertTrue(splash.isFinishing());
        // Gives the control panel time to fill its carousel before the picture is drawn and the
        // assertions run.
        Host.idle(2000);
        View screen = control.getWindow().getDecorView();
        System.out.println("Reached " + control.getClass().getSimpleName() + ": " + Host.screenshot(screen, "3-ControlActivity"));
        assertEquals(control.getString(R.string.app_short_name), control.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getTitle());
        assertEquals(View.VISIBLE, control.findViewById(R.id.nav_container).getVisibility());
        assertTrue(((android.view.ViewGroup) control.findViewById(R.id.carouselView)).getChildCount() > 0);
        // The control panel must have scheduled an alarm whose PendingIntent targets
        // RestartBroadcastReceiver; the shadow gives back the intent saved in that PendingIntent.
        assertEquals(RestartBroadcastReceiver.class.getName(), shadowOf(shadowOf(control.getSystemService(
                android.app.AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }
}
