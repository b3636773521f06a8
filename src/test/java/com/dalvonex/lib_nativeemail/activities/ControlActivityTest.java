/*
 * Checks ControlActivity's back handling and its cards. Each test gets a fresh activity from the
 * @Before method, so the back-press count starts over in every test. The back tests drive the exit
 * and rating dialogs through their buttons. The card test reads each started intent or permission
 * request from the shadow, in the order the cards are clicked.
 */
package com.dalvonex.lib_nativeemail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.tools.QRScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * The control panel's own parts: back gives the exit dialog, and from the third press the rating
 * dialog; the Home and tool cards open their targets.
 */
@RunWith(AppTestRunner.class)
public class ControlActivityTest {

    /**
     * Rebuilt before every test, so no state such as the back-press count carries over.
     */
    private ControlActivity control;

    @Before
    public void open() {
        control = Robolectric.buildActivity(ControlActivity.class).setup().get();
        // Lets one second of startup work run before any test touches the screen.
        Host.idle(1000);
    }

    @Test
    public void backOffersExitAndExitFinishes() {
        control.onBackPressed();
        Dialog exit = Host.dialog();
        // Cancel must close the exit dialog and keep the activity.
        exit.findViewById(R.id.btn_cancel).performClick();
        assertNull(Host.dialog());
        assertFalse(control.isFinishing());

        control.onBackPressed();
        Host.dialog().findViewById(R.id.btn_disconnect).performClick();
        assertTrue(control.isFinishing());
    }

    @Test
    public void thirdBackPressAsksForARatingAndFiveStarsGoToTheReview() {
        // The first two presses show the exit dialog and are cancelled; the third must show the
        // rating bar instead.
        control.onBackPressed();
        Host.dialog().findViewById(R.id.btn_cancel).performClick();
        control.onBackPressed();
        Host.dialog().findViewById(R.id.btn_cancel).performClick();
        control.onBackPressed();
        Dialog rating = Host.dialog();
        assertEquals(View.VISIBLE, rating.findViewById(R.id.rating_bar).getVisibility());

        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(5);
        // Five stars on tv_rating_now start no activity, and the "dontshowagain" preference stops
        // the dialog from asking again.
        rating.findViewById(R.id.tv_rating_now).performClick();
        Host.idle(500);
        assertNull("the completed review opens no store page", shadowOf(control).getNextStartedActivity());
        assertTrue(control.getSharedPreferences("apprating", Context.MODE_PRIVATE).getBoolean("dontshowagain", false));
    }

    @Test
    public void cardsOpenTheirTargets() {
        ShadowActivity shadow = shadowOf(control);
        // Without the storage permission, the first tap only requests it. Robolectric records that
        // as an activity started with the REQUEST_PERMISSIONS action.
        control.findViewById(R.id.tool_view_pdf).performClick();
        assertEquals(42042, shadow.getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());

        // Once the permission is granted, the same tap starts a picker for a result whose wrapped
        // intent asks for PDFs.
        shadowOf(control.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        control.findViewById(R.id.tool_view_pdf).performClick();
        ShadowActivity.IntentForResult pdf = shadow.getNextStartedActivityForResult();
        assertEquals(1001, pdf.requestCode);
        assertEquals("application/pdf", pdf.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        control.findViewById(R.id.tool_ocr).performClick();
        ShadowActivity.IntentForResult image = shadow.getNextStartedActivityForResult();
        assertEquals(1002, image.requestCode);
        assertEquals("image/*", image.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        // The scan-PDF card is hidden.
        assertEquals(View.GONE, control.findViewById(R.id.tool_scan_pdf).getVisibility());

        control.findViewById(R.id.tool_scan_qr).performClick();
        assertEquals(QRScanActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        ((android.view.ViewGroup) control.findViewById(R.id.nav_container)).getChildAt(0).performClick();
        assertEquals(HomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
