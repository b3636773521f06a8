/*
 * Robolectric tests of DebugAdActivity with every network in ALL, in that order, and no ad unit
 * switched off. setUp starts the ad module before it builds the screen, and tearDown resets the
 * module's static state so the next test begins empty. Tests drive the screen by clicking views
 * and checking the dialogs and containers through the Host helpers.
 */
package com.ads;

import static com.ads.AdTestSupport.ALL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.control.R;
import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The ad debug screen (declared, opened directly): a block per network of the ordering, and its
 * buttons.
 */
@RunWith(AppTestRunner.class)
public class DebugAdActivityTest {

    private DebugAdActivity screen;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.start(ALL);
        screen = Robolectric.buildActivity(DebugAdActivity.class).setup().get();
        Host.idle(1000);
    }

    @After
    public void tearDown() throws Exception {
        AdTestSupport.clear();
    }

    /**
     * Every click is followed by Host.idle(500), so the assertions after a tap see what the click
     * caused.
     */
    private void tap(int id) {
        screen.findViewById(id).performClick();
        Host.idle(500);
    }

    /**
     * Returns the text itself only when a dialog is showing and contains it, and null otherwise,
     * so callers can check it with assertNotNull or assertNull.
     */
    private String dialogText(String text) {
        Dialog dialog = Host.dialog();
        return dialog != null && Host.findText(dialog.getWindow().getDecorView(), text) != null ? text : null;
    }

    @Test
    public void showsABlockPerNetwork() {
        ViewGroup blocks = screen.findViewById(R.id.ordering_container);
        // One header TextView plus one block per network: with the five networks of ALL, there are
        // 6 children.
        assertEquals(1 + ALL.size(), blocks.getChildCount());
        assertTrue(((TextView) blocks.getChildAt(0)).getText().toString().startsWith("REMOTE CONFIG"));
        for (int i = 0; i < ALL.size(); i++) {
            View block = blocks.getChildAt(1 + i);
            assertEquals(ALL.get(i), ((TextView) block.findViewById(R.id.network_name_info)).getText().toString());
        }
        // Child 1 is FAN, because blocks follow the ordering and FAN comes first in ALL.
        View fan = blocks.getChildAt(1);
        assertEquals("initialized = true", ((TextView) fan.findViewById(R.id.network_status)).getText().toString());
        assertEquals(screen.getString(R.string.fb_inter), ((TextView) fan.findViewById(R.id.inter_ad_unit).findViewById(R.id.unit_text)).getText().toString());

        tap(R.id.refresh_values);
        // Refreshing rebuilds the blocks instead of appending to them, so the count stays 6.
        assertEquals(1 + ALL.size(), blocks.getChildCount());
    }

    @Test
    public void fullScreenButtons() {
        // In the stub, the Mediation Test Suite shows an AlertDialog with a "Close" button; the
        // test closes it before the next tap.
        tap(R.id.mediation_test);
        assertNotNull(dialogText("Mediation Test Suite"));
        Host.tapDialog("Close");
        tap(R.id.check_initialization_status_admob);

        // The first show uses the FAN interstitial loaded at startup.
        tap(R.id.show_inter);
        assertNotNull(dialogText(screen.getString(R.string.fb_inter)));
        Host.tapDialog("Close");
        // After one interstitial has been shown, none is loaded, so no dialog appears until
        // load_inter runs.
        tap(R.id.show_inter);
        assertNull("shown once; nothing left to show", Host.dialog());
        tap(R.id.load_inter);
        tap(R.id.show_inter);
        assertNotNull(dialogText(screen.getString(R.string.fb_inter)));
        Host.tapDialog("Close");

        tap(R.id.load_app_open);
        tap(R.id.show_app_open);
        assertNotNull("FAN, first, has no app-open units: its interstitial", dialogText(screen.getString(R.string.fb_inter)));
        Host.tapDialog("Close");
    }

    @Test
    public void containerButtons() {
        ViewGroup banner = screen.findViewById(R.id.rootAdView).findViewById(R.id.banner_container);
        // The banner slot is filled from FAN's native banner unit, found by its "Placement" text.
        tap(R.id.load_banner);
        tap(R.id.show_banner);
        assertNotNull(Host.findText(banner, "Placement " + screen.getString(R.string.fb_native_banner)));
        tap(R.id.hide_banner);
        // Hiding removes the banner view entirely, leaving the container with no children.
        assertEquals(0, banner.getChildCount());

        tap(R.id.load_native);
        tap(R.id.show_native);
        assertNotNull(Host.findText(screen.findViewById(R.id.rootNativeAdView).findViewById(R.id.fl_adplaceholder),
                "Placement " + screen.getString(R.string.fb_native)));

        tap(R.id.show_exit_dialog);
        // The exit dialog's disconnect button finishes the activity.
        Host.dialog().findViewById(R.id.btn_disconnect).performClick();
        assertTrue(screen.isFinishing());
    }
}
