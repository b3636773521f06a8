/*
 * Runs the Google User Messaging Platform consent flow, starting billing first when the app
 * enables it, and then hands control to a Callable. onCreate requires the Callable to be set, then
 * requests a consent info update. If that succeeds and a form is available, loadForm loads the
 * form and shows it only when the status is REQUIRED. Every other result ends in proceedToNext,
 * which runs the Callable after one second: update failure, no form, consent not required, form
 * dismissal and form load failure. onResume can also proceed, but only while mShowingConsentDialog
 * is set.
 */
package com.evranix;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.ads.control.AdHelpMain;
import com.talmetec.AnalyticsHelp;
import com.billing.BillingEnabledActivity;
import com.billing.BillingHelp;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.mopub.common.privacy.PersonalInfoManager;

import java.util.concurrent.Callable;

public class GDPRAppCompatActivityGoogleWithBilling extends BillingEnabledActivity {

    public static String TAG = "GDPRAppCompatActivityGoogleWithBilling";
    /**
     * Analytics event name logged when proceedToNext finds no callback.
     */
    public static String EVENT_CALLBACK_NOTFOUND = "gdpr_callback_notfound";

    private ConsentForm consentForm;
    /**
     * Held in a field so the success listener and loadForm can read form availability and consent
     * status after the update request.
     */
    private ConsentInformation consentInformation;

    PersonalInfoManager mPersonalInfoManager;
    Callable cb = null;
    private boolean mShowingConsentDialog = false;

    private void setupGDPR(final int try_num) {

        Log.d(TAG, "setupGDPR");

        // Debug settings force the EEA geography and register test devices;
        // AdHelpMain.testDeviceIds must hold at least three entries, or get(2) throws
        // IndexOutOfBoundsException.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId(AdHelpMain.testDeviceIds.get(0))
                .addTestDeviceHashedId(AdHelpMain.testDeviceIds.get(1))
                .addTestDeviceHashedId(AdHelpMain.testDeviceIds.get(2))
                .build();
        ConsentRequestParameters parameters = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                parameters,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // With no form available the flow goes on directly, without loading
                        // anything.
                        if(consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        } else {
                            proceedToNext("consent form not available");
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.d(TAG, "formError");
                        // A failed update does not block the app; the error message is only
                        // carried in the logged reason.
                        proceedToNext("onConsentInfoUpdateFailure, formError = " + formError.getMessage());
                    }
                });

    }

    /**
     * Called only after a successful update, so consentInformation is already set when the load
     * listeners read its status.
     */
    public void loadForm() {

        Log.d(TAG, "loadForm");

        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        GDPRAppCompatActivityGoogleWithBilling.this.consentForm = consentForm;
                        // The form is loaded even when consent is not required, but it is only
                        // shown for REQUIRED; any other status skips straight to the callback.
                        if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    GDPRAppCompatActivityGoogleWithBilling.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // Dismissal proceeds whatever formError holds, so an
                                            // error inside the form still continues the flow.
                                            proceedToNext("dismissed by user");
                                        }
                                    }
                            );
                        } else {
                            Log.d(TAG, "loadForm");
                            proceedToNext("Consent not required");
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        proceedToNext("OnConsentFormLoadFailure");
                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // The check runs after super.onCreate, so setCallback has to be called on the instance
        // before the framework creates it; otherwise creation fails with a RuntimeException.
        if (cb == null) {
            throw new RuntimeException("callback needs to be set before calling onCreate");
        }

        if (BillingHelp.isBillingEnabledForApp(getApplicationContext())) {
            setupBilling();
        }

        // GDPR setup starts right after billing setup, but nothing waits for billing to finish.
        setupGDPR(1);
    }

    public void setCallback(Callable cb) {
        this.cb = cb;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before proceeding, so only the first resume after it is set runs the
        // callback; both branches proceed and differ only in the logged reason.
        if (mShowingConsentDialog) {
            mShowingConsentDialog = false;

            if (GDPRHelp.hasGivenValidConsent()) {
                proceedToNext("valid consent");
                return;
            } else {
                proceedToNext("invalid consent");
                return;
            }
        }
    }


    void setupBilling() {
        BillingHelp.getInstance().init(this);
    }

    /**
     * With no callback, this records the analytics event and stops. Otherwise it runs the callback
     * 1000 ms later on the calling thread's looper, and an exception from it is only logged by
     * message. Each call posts its own run.
     */
    void proceedToNext(String reason) {
        Log.d(TAG, "proceedToNext, reason = " + reason);
        if (cb == null) {
            Log.e(TAG, "callback is null");
            AnalyticsHelp.getInstance().logEvent(GDPRAppCompatActivityGoogleWithBilling.EVENT_CALLBACK_NOTFOUND, null);
            return;
        } else {
            Log.d(TAG, "callback is not null");
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    cb.call();
                } catch (Exception e) {
                    Log.e(TAG, "msg = " + e.getMessage());
                }
            }
        }, 1000);
    }

}
