/*
 * Runs the MoPub personal-information consent flow, starting billing first when the app enables
 * it, and then hands control to a Callable. setupGDPR asks the MoPub consent manager whether a
 * dialog is needed. While the SDK is not initialized, it retries on the main looper every
 * GDPR_DELAY ms, up to GDPR_MAX_RETRIES times, and then gives up and proceeds. When the dialog
 * loads and is ready, it subscribes a status listener, sets mShowingConsentDialog and shows it;
 * the next onResume sees the flag and proceeds. Load failure and the no-dialog case proceed
 * directly, and onDestroy removes the listener.
 */
package com.evranix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ads.control.AdHelpMain;
import com.talmetec.AnalyticsHelp;
import com.billing.BillingEnabledActivity;
import com.billing.BillingHelp;
import com.mopub.common.MoPub;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.ConsentStatusChangeListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.concurrent.Callable;

public class GDPRAppCompatActivityWithBilling extends BillingEnabledActivity {

    public static String TAG = "GDPRAppCompatActivityWithBilling";
    public static String EVENT_CALLBACK_NOTFOUND = "gdpr_callback_notfound";

    PersonalInfoManager mPersonalInfoManager;
    Callable cb = null;
    private boolean mShowingConsentDialog = false;
    private ConsentStatusChangeListener consentStatusChangeListener;


    /**
     * try_num counts attempts from 1, and the retry check in this method compares it with
     * GDPR_MAX_RETRIES.
     */
    private void setupGDPR(final int try_num) {

        Log.d(TAG, "setupGDPR");

        mPersonalInfoManager = MoPub.getPersonalInformationManager();
        // In debug builds GDPR is forced to apply, so the dialog path can be exercised outside the
        // EEA.
        if (AdHelpMain.DEBUG && mPersonalInfoManager != null) {
            // force GDPR
            mPersonalInfoManager.forceGdprApplies();
        }

        Log.d(TAG, "check if consent dialog is required");
        if (mPersonalInfoManager != null && mPersonalInfoManager.shouldShowConsentDialog()) {
            Log.d(TAG, "should Show ConsentDialog");

            if (!MoPub.isSdkInitialized()) {

                Log.w(TAG, "sdk not initialized");

                // With GDPR_MAX_RETRIES 3, attempts 1, 2 and 3 each schedule another one 2000 ms
                // later. Attempt 4 proceeds, about 6 s after the first, and the callback then adds
                // its own 1 s delay.
                if (try_num <= GDPR_MAX_RETRIES) {
                    Log.d(TAG, "let's try GDPR again after 2 seconds");
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setupGDPR(try_num + 1);
                        }
                    }, GDPR_DELAY);

                } else {
                    proceedToNext("SDK was not initialized - so proceeding");
                }
                // Returns in both branches, so an uninitialized SDK never reaches the dialog load
                // below.
                return;
            }

            Log.d(TAG, "sdk initialized");

            // Guards against loading a second dialog while one is marked as showing.
            if (!mShowingConsentDialog) {
                mPersonalInfoManager.loadConsentDialog(new ConsentDialogListener() {
                    @Override
                    public void onConsentDialogLoaded() {

                        Log.d(TAG, "onConsentDialogLoaded");

                        // check again before showing consent dialog
                        if (mPersonalInfoManager != null &&
                                mPersonalInfoManager.isConsentDialogReady()) {

                            // The listener does nothing on a change; it is held in a field so
                            // onDestroy can unsubscribe the same instance.
                            consentStatusChangeListener = new ConsentStatusChangeListener() {
                                @Override
                                public void onConsentStateChange(ConsentStatus oldConsentStatus, ConsentStatus newConsentStatus, boolean canCollectPersonalInformation) {

                                }

                            };
                            mPersonalInfoManager.subscribeConsentStatusChangeListener(consentStatusChangeListener);

                            // The flag is set before the dialog is shown, so the next onResume
                            // treats itself as the return from the dialog and proceeds.
                            mShowingConsentDialog = true;
                            mPersonalInfoManager.showConsentDialog();
                        }
                    }

                    @Override
                    public void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode) {
                        Log.d(TAG, "onConsentDialogLoadFailed, code " + moPubErrorCode.toString());
                        MoPubLog.i("Consent dialog failed to load.");
                        // Load failure still proceeds, so the app does not wait for consent.
                        proceedToNext("consent dialog load failed");
                    }
                });
            } else {
                Log.e(TAG, "consent dialog already showing");
            }

        } else {
            Log.d(TAG, "has valid consent? =" + GDPRHelp.hasGivenValidConsent());
            proceedToNext("no consent dialog required");
        }
    }

    /**
     * Highest attempt number that still schedules a retry; together with the first attempt,
     * setupGDPR can run up to four times.
     */
    static int GDPR_MAX_RETRIES = 3;
    /**
     * Delay in milliseconds between attempts while the MoPub SDK is not initialized.
     */
    static int GDPR_DELAY = 2000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // The check runs after super.onCreate, so setCallback must be called on the instance
        // before the framework creates it.
        if (cb == null) {
            throw new RuntimeException("callback needs to be set before calling onCreate");
        }

        if (BillingHelp.isBillingEnabledForApp(getApplicationContext())) {
            setupBilling();
        }

        setupGDPR(1);
    }

    public void setCallback(Callable cb) {
        this.cb = cb;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before proceeding, so later resumes do not run the callback again;
        // the consent check only changes the logged reason.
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is process-wide, so the listener holding this activity is taken off it.
        if (mPersonalInfoManager != null && consentStatusChangeListener != null)
            mPersonalInfoManager.unsubscribeConsentStatusChangeListener(consentStatusChangeListener);
    }

    void setupBilling() {
        BillingHelp.getInstance().init(this);
    }

    /**
     * With no callback, this records the analytics event and stops. Otherwise it runs the callback
     * 1000 ms later on the calling thread's looper, and an exception from it is only logged by
     * message.
     */
    void proceedToNext(String reason) {
        Log.d(TAG, "proceedToNext, reason = " + reason);
        if (cb == null) {
            Log.e(TAG, "callback is null");
            AnalyticsHelp.getInstance().logEvent(EVENT_CALLBACK_NOTFOUND, null);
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
