/*
 * Drives AdHelpMain's preload and render calls against the networks AdTestSupport.start enables,
 * then checks which view lands in the ad container and what is shown or hidden. Each test starts
 * the support with a network list and optional key/value pairs; a pair such as FAN_NATIVEBANNER to
 * NA switches that network's unit off, as the expectations below show. It then preloads on a
 * BillingEnabledActivity and renders either into the control panel's rootAdView or into a layout
 * it inflates itself. Asynchronous loads are awaited with Host.waitFor or Host.idle before
 * rendering, and tearDown clears the support state so one test's settings never reach the next.
 */
package com.ads.control;

import static com.ads.AdTestSupport.ALL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ads.AdTestSupport;
import com.ads.control.vendors.google.AdManagerAdHelp;
import com.billing.BillingEnabledActivity;
import com.billing.pro.ProActivity;
import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;
import com.dalvonex.lib_nativeemail.activities.ControlActivity;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * Banner, native banner and native ads preloaded and then rendered into an ad container
 * (shimmer_container, banner_container, fl_adplaceholder): a network that has none hands on to the
 * next in the ordering, and the container is hidden when none has one.
 */
@RunWith(AppTestRunner.class)
public class AdContainerTest {

    /**
     * Text that the Google networks' native ads carry; finding it in a container is how these
     * tests tell that a Google-network native was rendered.
     */
    private static final String GOOGLE_NATIVE = "Test advertiser";

    @After
    public void tearDown() throws Exception {
        // Undoes what AdTestSupport.start set up, so the ordering and switched-off units of one
        // test do not leak into the next.
        AdTestSupport.clear();
    }

    /**
     * A fully set-up BillingEnabledActivity that is used only as the Activity the preload calls
     * take.
     */
    private static Activity preloadingScreen() {
        return Robolectric.buildActivity(BillingEnabledActivity.class).setup().get();
    }

    /** The control panel renders the preloaded native banner into its ad container. */
    private static View controlPanelAd() {
        // Building ControlActivity makes it render whatever native banner has been preloaded; the
        // 1000 ms idle lets that render and its posted UI work finish before the container is
        // read.
        ControlActivity control = Robolectric.buildActivity(ControlActivity.class).setup().get();
        Host.idle(1000);
        return control.findViewById(R.id.rootAdView);
    }

    @Test
    public void nativeBannerComesFromTheNextNetworkWhenFanHasNone() throws Exception {
        // Only FAN's native banner unit is switched off, so the preload must fall through to the
        // next network in ALL, which the wait below expects to be ADMANAGER.
        AdTestSupport.start(ALL, "FAN_NATIVEBANNER", "NA");
        AdHelpMain.getInstance().preloadNativeBanner(0, preloadingScreen());
        // The load completes asynchronously, so the test polls for up to 10 s instead of rendering
        // at once.
        assertTrue(Host.waitFor(() -> AdManagerAdHelp.getInstance("ADMANAGER").isNativeBannerLoaded(), 10000));
        View ad = controlPanelAd();
        ViewGroup banner = ad.findViewById(R.id.banner_container);
        assertNotNull("ADMANAGER's native banner", Host.findText(banner, GOOGLE_NATIVE));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Once an ad is shown, the loading shimmer must be hidden.
        assertEquals(View.GONE, ad.findViewById(R.id.shimmer_container).getVisibility());
        assertEquals("no remove-ads button outside billing screens", View.GONE, ad.findViewWithTag("remove_ads").getVisibility());
    }

    @Test
    public void bannerWalksToGoogleAndTheContainerHidesWhenThatFailsToo() throws Exception {
        AdTestSupport.start(ALL);
        AdHelpMain.getInstance().preloadBanner(0, preloadingScreen());
        assertTrue("FAN and MOPUB preload no plain banner, ADMANAGER's native banner stands for it",
                Host.waitFor(() -> AdManagerAdHelp.getInstance("ADMANAGER").isNativeBannerLoaded(), 10000));

        // Key/value pairs: the FAN, ADMANAGER and ADMOB native banner units are set to NA and
        // FAN's plain banner unit is overridden too, leaving ADMOB's plain banner as the one
        // candidate the assertions below expect.
        String[] off = {"FAN_NATIVEBANNER", "NA", "FAN_BANNER", "", "ADMANAGER_NATIVEBANNER", "NA", "ADMOB_NATIVEBANNER", "NA"};
        // Calling start again mid-test replaces the first configuration.
        AdTestSupport.start(ALL, off);
        Activity preloading = preloadingScreen();
        AdHelpMain.getInstance().preloadNativeBanner(0, preloading);
        // Half a second of idle lets the fall-through finish before the control panel is built.
        Host.idle(500);
        ViewGroup banner = controlPanelAd().findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        // A com.google.android.gms.ads.AdView as the single child shows that a plain banner, not a
        // native view, was rendered.
        assertTrue("ADMOB's live banner", banner.getChildAt(0) instanceof AdView);

        // Switches ADMOB's banner off through the same "default" preferences the config reads;
        // commit writes synchronously, so the next render already sees it.
        preloading.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putString("ADMOB_BANNER", "NA").commit();
        // With no network left, rendering must hide both the banner container and the shimmer
        // rather than leave an empty or loading area.
        View ad = controlPanelAd();
        assertEquals(View.GONE, ad.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.shimmer_container).getVisibility());
    }

    @Test
    public void nativeComesFromTheNextNetworkAndTheContainerHidesWhenNoneHasOne() throws Exception {
        // FAN's native unit is off, so ADMANAGER supplies the native after the fall-through.
        AdTestSupport.start(ALL, "FAN_NATIVE", "NA");
        Activity screen = preloadingScreen();
        AdHelpMain.getInstance().preloadNative(0, screen);
        assertTrue(Host.waitFor(() -> AdManagerAdHelp.getInstance("ADMANAGER").isNativeLoaded(), 10000));
        // Inflated with a null parent so the test owns the view; renderPreloadedNative fills its
        // fl_adplaceholder.
        View ad = screen.getLayoutInflater().inflate(R.layout.layout_banner_control, null);
        AdHelpMain.getInstance().renderPreloadedNative(0, screen, ad);
        assertNotNull("ADMANAGER's native", Host.findText(ad.findViewById(R.id.fl_adplaceholder), GOOGLE_NATIVE));

        // HUAWEI's units are fixed resources the stand-in always serves, so it is left out here
        AdTestSupport.start(Arrays.asList("FAN", "MOPUB", "ADMANAGER", "ADMOB"), "FAN_NATIVE", "NA", "ADMANAGER_NATIVE", "NA", "ADMOB_NATIVE", "NA");
        // With every listed network's native unit set to NA, this preload finds no ad anywhere.
        AdHelpMain.getInstance().preloadNative(0, screen);
        Host.idle(500);
        ad = screen.getLayoutInflater().inflate(R.layout.layout_banner_control, null);
        AdHelpMain.getInstance().renderPreloadedNative(0, screen, ad);
        // Copied into an effectively final local so the lambda below can read it, since ad was
        // reassigned.
        View rendered = ad;
        // Hiding can follow only after the failed loads report back, so the test waits for it
        // rather than checking at once.
        assertTrue(Host.waitFor(() -> rendered.getVisibility() == View.GONE, 10000));
        assertEquals(View.GONE, ad.findViewById(R.id.shimmer_container).getVisibility());
    }

    @Test
    public void bannerRendersIntoTheScreensOwnContainerWithoutARootView() throws Exception {
        AdTestSupport.start(ALL);
        Activity screen = preloadingScreen();
        // The layout becomes the screen's content so banner_container can be found through the
        // activity.
        screen.setContentView(R.layout.layout_banner_control);
        // With a null root the render looks up banner_container in the screen itself, as the
        // assertions below check.
        AdHelpMain.getInstance().renderPreloadedBanner(0, screen, null);
        Host.idle(500);
        ViewGroup banner = screen.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        // With ALL enabled and nothing switched off, FAN comes first and renders a
        // com.facebook.ads.AdView.
        assertTrue("FAN's live banner", banner.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void removeAdsOpensThePaywallOnBillingScreens() throws Exception {
        AdTestSupport.start(ALL);
        Activity screen = preloadingScreen();
        AdHelpMain.getInstance().preloadNativeBanner(0, screen);
        Host.idle(500);
        screen.setContentView(R.layout.layout_banner_control);
        // The first child of android.R.id.content is the root of the layout just set; it serves as
        // the root view the render fills.
        View ad = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        AdHelpMain.getInstance().renderPreloadedNativeBanner(0, screen, ad);
        View removeAds = ad.findViewWithTag("remove_ads");
        // On a BillingEnabledActivity the remove-ads button is shown, unlike on the control panel
        // in the first test.
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        removeAds.performClick();
        // Robolectric records started intents instead of launching them; the next one must target
        // ProActivity.
        assertEquals(ProActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
