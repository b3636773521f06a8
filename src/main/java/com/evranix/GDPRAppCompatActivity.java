/*
 * Decides whether consent must be asked for a fixed list of ad and analytics networks, shows the
 * consent dialog if needed, and then hands control to a stored Callable. It uses the GDPR dialog
 * library: onCreate builds the setup and starts the check, and the library answers through the
 * IGDPRCallback methods of this activity. Any known consent state runs the Callable one second
 * later. An unknown state offers Retry, which resets consent and checks again, or Exit, which
 * finishes the activity. The Callable must be set with setCallback before a consent state arrives.
 */
package com.evranix;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsent;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRDefinitions;
import com.michaelflisar.gdprdialog.GDPRLocationCheck;
import com.michaelflisar.gdprdialog.GDPRSetup;
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

import java.util.concurrent.Callable;

/**
 * GDPR Activity that handles both application and user interface
 * for use when no billing is required
 */

public class GDPRAppCompatActivity extends AppCompatActivity implements GDPR.IGDPRCallback {

    public static String TAG = "GDPRAppCompatActivity";

    /**
     * Callable run once consent is settled; it is only set through setCallback and is not checked
     * for null here.
     */
    Callable cb = null;
    /**
     * Kept as a field because onConsentNeedsToBeRequested and the Retry button reuse the same
     * setup.
     */
    GDPRSetup gdprSetup;

    /**
     * Rebuilds the setup from scratch on every call, so a Retry gets the same options as the first
     * run.
     */
    private void setupGDPR() {
        Log.d(TAG, "setupGDPR");

        // Consent cannot be skipped and a choice is forced, so the dialog only ends with an
        // answered state; the privacy policy link comes from a string resource.
        gdprSetup = new GDPRSetup(GDPRDefinitions.ADMOB, GDPRDefinitions.FAN, GDPRDefinitions.MOPUB,
                GDPRDefinitions.FLURRY_ANALYTICS, GDPRDefinitions.FIREBASE_ANALYTICS,
                GDPRDefinitions.FIREBASE_CRASH, GDPRDefinitions.FIREBASE_CLOUD_MESSAGING)
                .withPrivacyPolicy(getResources().getString(R.string.privacy_policy_url))
                .withAllowNoConsent(false)
                .withBottomSheet(true)
                .withForceSelection(true)
                .withCustomDialogTheme(R.style.DialogThemeGDPR)
                .withShortQuestion(true)
                .withLoadAdMobNetworks("pub-0000000000000000")
                .withNoToolbarTheme(false);

        // Debug builds leave out the request-location check setting, so only release builds have
        // the check location with fallbacks.
        if (!AdHelpMain.DEBUG) {
            gdprSetup.withCheckRequestLocation(GDPRLocationCheck.DEFAULT_WITH_FALLBACKS);
        }



        // The result comes back through onConsentNeedsToBeRequested or onConsentInfoUpdate on this
        // activity, which is passed as the callback.
        GDPR.getInstance().checkIfNeedsToBeShown(this, gdprSetup);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupGDPR();
    }

    public void setCallback(Callable cb) {
        this.cb = cb;
    }


    // GDPR CALLBACK


    @Override
    public void onConsentNeedsToBeRequested(GDPRPreperationData gdprPreperationData) {
        Log.d(TAG, "onConsentNeedsToBeRequested, loc = " + gdprPreperationData.getLocation().name());
        // Shows the dialog with the location the library found during preparation, using the setup
        // stored by setupGDPR.
        GDPR.getInstance().showDialog(this, gdprSetup, gdprPreperationData.getLocation());
    }

    @Override
    public void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState) {

        Log.d(TAG, "onConsentInfoUpdate, isNewState = " + isNewState);
        Log.d(TAG, "onConsentInfoUpdate, consentState = " + consentState.getConsent().name());

        // Any answered status, including a refusal, counts as valid here. Only an
        // unknown status leads to the Retry/Exit dialog.
        if (consentState.getConsent() != GDPRConsent.UNKNOWN) {
            proceedToNext("Valid Consent Given");
        } else {
            Log.d(TAG, "valid consent not given - building dialog");

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("GDPR Consent Needed")
                    .setMessage("GDPR Consent is needed for this app to function properly. Retry?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears the stored answer first so the check that setupGDPR starts
                            // again asks the user instead of reporting the same unknown state.
                            GDPR.getInstance().resetConsent();
                            setupGDPR();
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    /**
     * The reason is only logged; posting with a 1000 ms delay runs the Callable on the looper of
     * the calling thread, and any exception it throws is caught and printed.
     */
    void proceedToNext(String reason) {
        Log.d(TAG, "proceedToNext, reason = " + reason);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    cb.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }


}
