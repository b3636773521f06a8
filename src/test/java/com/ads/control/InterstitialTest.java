/*
 * Exercises AdHelpMain.showInterstitial and the app-open path from a DebugAdActivity, counting
 * callback runs in a shared array. Each test configures networks with AdTestSupport.start,
 * advances Robolectric's clock with Host.idle to reach or pass the 5 s timeout, and closes
 * whatever ad appeared, whether a dialog, FakeInterActivity or HuaweiSplashActivity, to check that
 * the callback fires exactly once. The gating cases set AdHelpMain's interLastShown and
 * clicksWithAdIntent, a Test Lab system setting and a premium purchase directly before calling
 * show.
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
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.ads.AdTestSupport;
import com.ads.DebugAdActivity;
import com.ads.FakeInterActivity;
import com.ads.control.vendors.google.AdManagerAdHelp;
import com.ads.control.vendors.huawei.HuaweiSplashActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.billing.BillingHelp;
import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * showInterstitial(callback, force, reason) over FAN, MOPUB, ADMANAGER, ADMOB and HUAWEI: the
 * callback runs exactly once, after the ad, at once when no ad may show, or at the 5 s timeout.
 */
@RunWith(AppTestRunner.class)
public class InterstitialTest {

    /**
     * A fresh array per test method, as JUnit builds a new test object for each; counting
     * increments its only element.
     */
    private final int[] runs = {0};

    /**
     * The 1000 ms idle lets the activity's startup work finish before a show is requested.
     */
    private Activity screen() {
        Activity screen = Robolectric.buildActivity(DebugAdActivity.class).setup().get();
        Host.idle(1000);
        return screen;
    }

    /**
     * force and reason are passed straight through; the callback always increments runs[0].
     */
    private void show(boolean force, String reason) {
        AdHelpMain.getInstance().showInterstitial(counting(runs), force, reason);
    }

    @After
    public void tearDown() throws Exception {
        AdTestSupport.clear();
    }

    @Test
    public void callbackRunsOnceAfterTheAdIsClosed() throws Exception {
        AdTestSupport.start(ALL);
        screen();
        show(false, "test");
        // 6 s passes the timeout, so a zero count afterwards shows the timeout is held off while
        // the ad is up.
        Host.idle(6000);
        assertNotNull("FAN's interstitial is up", Host.dialog());
        assertEquals("not while the ad is up, nor at the timeout", 0, runs[0]);
        Host.tapDialog("Close");
        assertEquals(1, runs[0]);
        // Idling past the timeout again proves that closing the ad left no second run pending.
        Host.idle(6000);
        assertEquals(1, runs[0]);
    }

    @Test
    public void callbackRunsAtOnceWhenNoAdMayShow() throws Exception {
        AdTestSupport.start(ALL);
        Activity screen = screen();
        // The firebase.test.lab system setting set to "true" makes showInterstitial skip the ad
        // and call back synchronously.
        Settings.System.putString(screen.getContentResolver(), "firebase.test.lab", "true");
        show(false, "test");
        assertEquals("Test Lab", 1, runs[0]);
        Settings.System.putString(screen.getContentResolver(), "firebase.test.lab", "false");

        // A last-shown time of now puts the call inside the interval, so even force=true gives no
        // ad and only the callback runs.
        AdHelpMain.getInstance().interLastShown = System.currentTimeMillis();
        AdHelpMain.clicksWithAdIntent = 10;
        show(true, "test");
        assertEquals("within the interval", 2, runs[0]);

        AdHelpMain.getInstance().interLastShown = 0;
        AdHelpMain.clicksWithAdIntent = 0;
        // With both fields at 0, the first two forced calls only run the callback and the third
        // shows FAN's interstitial, so the count stays at 4 until Close.
        show(true, "test");
        show(true, "test");
        assertEquals("first and second click", 4, runs[0]);
        show(true, "test");
        Host.idle(500);
        assertNotNull("the third click gets the ad", Host.dialog());
        assertEquals(4, runs[0]);
        Host.tapDialog("Close");
        assertEquals(5, runs[0]);

        // Delivers a purchased, acknowledged monthly subscription the way the billing library's
        // listener would, making the user premium.
        BillingHelp.getInstance().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"productId\":\"" + BillingHelp.SKU_MONTHLY + "\",\"purchaseState\":0,\"acknowledged\":true}", "")));
        // A premium user gets no ad: the callback runs immediately, and the idle below confirms no
        // timeout runs it again.
        show(false, "test");
        assertEquals("premium", 6, runs[0]);
        Host.idle(6000);
        assertNull(Host.dialog());
        assertEquals("no timeout runs them again", 6, runs[0]);
    }

    @Test
    public void everyNetworkFailingOpensTheHouseAdAndClosingItRunsTheCallback() throws Exception {
        // Only FAN's inter is switched off, yet the remaining networks fail here too, and
        // showInterstitial falls back to starting FakeInterActivity.
        AdTestSupport.start(ALL, "FAN_INTER", "NA");
        screen();
        show(false, "test");
        // The house ad is launched as an activity, so its intent is read from the application's
        // started-activity queue.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FakeInterActivity.class.getName(), next.getComponent().getClassName());

        // Building the activity from the recorded intent runs it as the system would.
        ActivityController<FakeInterActivity> house = Robolectric.buildActivity(FakeInterActivity.class, next).setup();
        Host.idle(6000);
        FakeInterActivity ad = house.get();
        assertFalse("its native ad loaded, so it stays", ad.isFinishing());
        assertNotNull(Host.findText(ad.findViewById(R.id.rootAdView), "Placement " + ad.getString(R.string.fb_native)));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.branding).getVisibility());
        assertNotNull(Host.findText(ad.findViewById(R.id.branding), ad.getString(R.string.app_name)));
        // The 6 s idle passed the timeout without a run: the timeout is held off while the house
        // ad is up.
        assertEquals("not at the timeout while it is up", 0, runs[0]);

        ad.findViewById(R.id.ad_close).performClick();
        assertTrue(ad.isFinishing());
        // The lifecycle is driven through to destroy before counting, the point by which the
        // callback must have run.
        house.pause().stop().destroy();
        assertEquals(1, runs[0]);
    }

    @Test
    public void callbackRunsAtTheTimeoutWhenNoAdComesUp() throws Exception {
        AdTestSupport.start(ALL, "FAN_INTER", "NA");
        screen();
        show(false, "test");
        // 4.8 s is just under the 5 s timeout, so the count is still 0.
        Host.idle(4800);
        assertEquals("the house ad was asked for but never came up", 0, runs[0]);
        // Another 0.4 s crosses 5 s and the timeout runs the callback once; the further 6 s shows
        // it never repeats.
        Host.idle(400);
        assertEquals(1, runs[0]);
        Host.idle(6000);
        assertEquals(1, runs[0]);
    }

    @Test
    public void appOpenLoadsAndShowsTheAppOpenUnit() throws Exception {
        AdTestSupport.start(ALL, "FAN_INTER", "NA");
        screen();
        // REASON_APP_OPEN asks for the app-open unit rather than the interstitial.
        AdHelpMain.getInstance().loadInter(0, AdHelpMain.REASON_APP_OPEN);
        AdManagerAdHelp adManager = AdManagerAdHelp.getInstance("ADMANAGER");
        // FAN is off and MOPUB fails first, so ADMANAGER loads the app-open unit while its
        // interstitial stays unloaded.
        assertTrue("MoPub's request fails on its own thread first", Host.waitFor(adManager::isAppOpenLoaded, 10000));
        assertFalse(adManager.isInterLoaded());

        show(false, AdHelpMain.REASON_APP_OPEN);
        Host.idle(500);
        // The shown dialog carries the admanager_app_open unit id, which identifies the unit that
        // was used.
        assertNotNull(Host.findText(Host.dialog().getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(R.string.admanager_app_open)));
        assertEquals(0, runs[0]);
        Host.tapDialog("Close");
        assertEquals(1, runs[0]);
    }

    @Test
    public void appOpenEndsInTheHuaweiSplash() throws Exception {
        // FAN's inter and both Google app-open units are off, leaving HUAWEI's splash as the last
        // app-open choice.
        AdTestSupport.start(ALL, "FAN_INTER", "NA", "ADMANAGER_APPOPEN", "NA", "ADMOB_APPOPEN", "NA");
        Activity screen = screen();
        show(false, AdHelpMain.REASON_APP_OPEN);
        HuaweiSplashActivity splash = Host.openNext(screen);
        // Past the timeout with the splash up, the callback still has not run.
        Host.idle(6000);
        assertEquals(0, runs[0]);
        // Tapping Close inside splash_ad_view ends the splash, which runs the callback and
        // finishes the activity.
        Host.findText(splash.findViewById(R.id.splash_ad_view), "Close").performClick();
        Host.idle(100);
        assertEquals(1, runs[0]);
        assertTrue(splash.isFinishing());
    }
}
