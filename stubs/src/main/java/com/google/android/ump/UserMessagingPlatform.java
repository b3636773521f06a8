// Stand-in for Google's User Messaging Platform (a consent service, not served). A consent info update
// succeeds (posted on the main looper): consent is REQUIRED, with a form available, only when the debug
// settings force the EEA on a test device (see ConsentDebugSettings), and NOT_REQUIRED otherwise. The form
// is a plain dialog ("Consent", "Accept"); accepting makes the status OBTAINED, which is kept in the app's
// SharedPreferences like the real SDK keeps its consent.
package com.google.android.ump;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class UserMessagingPlatform {
    private static ConsentStore consentStore;

    private UserMessagingPlatform() {
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        Context app = context.getApplicationContext();
        if (consentStore == null || consentStore.app != app) {
            consentStore = new ConsentStore(app);
        }
        return consentStore;
    }

    public static void loadConsentForm(Context context, final OnConsentFormLoadSuccessListener successListener,
                                       final OnConsentFormLoadFailureListener failureListener) {
        final ConsentStore store = (ConsentStore) getConsentInformation(context);
        post(new Runnable() {
            @Override
            public void run() {
                // Here the load fails only when no form is available, while the real SDK downloads
                // the form and can also fail with an internet or time-out error.
                if (store.isConsentFormAvailable()) {
                    successListener.onConsentFormLoadSuccess(new TestConsentForm(store));
                } else {
                    failureListener.onConsentFormLoadFailure(
                            new FormError(FormError.INVALID_OPERATION, "No available form can be built."));
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class ConsentStore implements ConsentInformation {
        private static final String KEY_STATUS = "consent_status";

        final Context app;
        private final SharedPreferences prefs;
        private boolean formAvailable;

        ConsentStore(Context app) {
            this.app = app;
            // Only the status is stored, in this file under consent_status; the real SDK also
            // writes the IAB TCF values (the IABTCF_ keys) to the default SharedPreferences, which
            // nothing here does.
            prefs = app.getSharedPreferences("user_messaging_platform", Context.MODE_PRIVATE);
        }

        @Override
        public void requestConsentInfoUpdate(final Activity activity, final ConsentRequestParameters parameters,
                                             final OnConsentInfoUpdateSuccessListener successListener,
                                             final OnConsentInfoUpdateFailureListener failureListener) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (activity == null || parameters == null) {
                        failureListener.onConsentInfoUpdateFailure(
                                new FormError(FormError.INTERNAL_ERROR, "An activity and request parameters are required."));
                        return;
                    }
                    // tagForUnderAgeOfConsent is never read here, while the real SDK sends it with
                    // its consent request.
                    ConsentDebugSettings debug = parameters.consentDebugSettings;
                    boolean inEea = debug != null && debug.testDevice
                            && debug.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
                    formAvailable = inEea;
                    if (!inEea) {
                        setStatus(ConsentStatus.NOT_REQUIRED);
                    } else if (getConsentStatus() != ConsentStatus.OBTAINED) {
                        setStatus(ConsentStatus.REQUIRED);
                    }
                    successListener.onConsentInfoUpdateSuccess();
                }
            });
        }

        @Override
        public int getConsentStatus() {
            return prefs.getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
        }

        @Override
        public boolean isConsentFormAvailable() {
            return formAvailable;
        }

        void setStatus(int status) {
            prefs.edit().putInt(KEY_STATUS, status).apply();
        }
    }

    private static final class TestConsentForm implements ConsentForm {
        private final ConsentStore store;
        private boolean shown;

        TestConsentForm(ConsentStore store) {
            this.store = store;
        }

        @Override
        public void show(Activity activity, final OnConsentFormDismissedListener listener) {
            if (shown || activity == null || activity.isFinishing() || activity.isDestroyed()) {
                final FormError error = shown
                        ? new FormError(FormError.INVALID_OPERATION, "The consent form has already been shown.")
                        : new FormError(FormError.INTERNAL_ERROR, "No activity to show the consent form on.");
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsentFormDismissed(error);
                    }
                });
                return;
            }
            shown = true;
            // Only the Accept button ends this dialog, which cannot be cancelled; the real form
            // also lets the user decline or manage options, and any completed choice sets
            // OBTAINED.
            final Dialog dialog = new Dialog(activity);
            dialog.setCancelable(false);
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setBackgroundColor(Color.WHITE);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    activity.getResources().getDisplayMetrics());
            box.setPadding(pad, pad, pad, pad);
            TextView title = new TextView(activity);
            title.setText("Consent");
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            title.setTextColor(Color.BLACK);
            box.addView(title);
            Button accept = new Button(activity);
            accept.setText("Accept");
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    store.setStatus(ConsentInformation.ConsentStatus.OBTAINED);
                    dialog.dismiss();
                }
            });
            box.addView(accept);
            dialog.setContentView(box);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    listener.onConsentFormDismissed(null);
                }
            });
            dialog.show();
        }
    }
}
