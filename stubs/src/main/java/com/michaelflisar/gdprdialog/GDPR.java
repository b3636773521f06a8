// Working replacement of gdprdialog's GDPR (the library is not served): keeps the consent answer in
// SharedPreferences, asks for it with a plain AlertDialog (Accept / No thanks) and reports through the
// activity's IGDPRCallback. Callbacks are posted to the main looper.
package com.michaelflisar.gdprdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

import java.util.ArrayList;
import java.util.List;

public class GDPR {

    private static final String TAG = "GDPR";
    private static final String PREFS = "gdpr_consent";
    private static final String KEY_CONSENT = "consent";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_DATE = "date";

    private static GDPR instance;

    private Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface IGDPRCallback {
        void onConsentNeedsToBeRequested(GDPRPreperationData data);

        void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState);
    }

    private GDPR() {
    }

    public static synchronized GDPR getInstance() {
        if (instance == null) {
            instance = new GDPR();
        }
        return instance;
    }

    public GDPR init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public <T extends AppCompatActivity & IGDPRCallback> void checkIfNeedsToBeShown(final T activity, GDPRSetup setup) {
        checkInitialised();
        final GDPRConsentState state = getConsentState();
        if (state.getConsent() != GDPRConsent.UNKNOWN) {
            post(activity, new Runnable() {
                @Override
                public void run() {
                    activity.onConsentInfoUpdate(state, false);
                }
            });
            return;
        }
        final GDPRLocation location = findLocation(setup);
        Log.d(TAG, "no consent stored, location = " + location);
        post(activity, new Runnable() {
            @Override
            public void run() {
                activity.onConsentNeedsToBeRequested(new GDPRPreperationData(location));
            }
        });
    }

    public void showDialog(final AppCompatActivity activity, GDPRSetup setup, final GDPRLocation location) {
        checkInitialised();
        if (activity.isFinishing()) {
            return;
        }
        // The question always appears as a plain AlertDialog: setup.bottomSheet, allowNoConsent
        // and noToolbarTheme are never read here, while the library can show its dialog as a
        // bottom sheet.
        AlertDialog.Builder builder = setup.customDialogTheme != 0
                ? new AlertDialog.Builder(activity, setup.customDialogTheme)
                : new AlertDialog.Builder(activity);
        builder.setTitle("Your privacy")
                .setMessage(message(setup))
                .setCancelable(!setup.forceSelection)
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(activity, GDPRConsent.PERSONAL_CONSENT, location);
                    }
                })
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(activity, GDPRConsent.NO_CONSENT, location);
                    }
                })
                .show();
    }

    public void resetConsent() {
        checkInitialised();
        prefs().edit().clear().apply();
    }

    GDPRConsentState getConsentState() {
        checkInitialised();
        SharedPreferences prefs = prefs();
        return new GDPRConsentState(
                enumValue(GDPRConsent.class, prefs.getString(KEY_CONSENT, null), GDPRConsent.UNKNOWN),
                enumValue(GDPRLocation.class, prefs.getString(KEY_LOCATION, null), GDPRLocation.UNDEFINED),
                prefs.getLong(KEY_DATE, 0));
    }

    private void answer(AppCompatActivity activity, GDPRConsent consent, GDPRLocation location) {
        GDPRConsentState state = new GDPRConsentState(consent, location, System.currentTimeMillis());
        prefs().edit()
                .putString(KEY_CONSENT, consent.name())
                .putString(KEY_LOCATION, location == null ? GDPRLocation.UNDEFINED.name() : location.name())
                .putLong(KEY_DATE, state.getDate())
                .apply();
        Log.d(TAG, "consent stored: " + state);
        if (activity instanceof IGDPRCallback) {
            ((IGDPRCallback) activity).onConsentInfoUpdate(state, true);
        }
    }

    private GDPRLocation findLocation(GDPRSetup setup) {
        for (GDPRLocationCheck check : setup.requestLocationChecks) {
            try {
                GDPRLocation location = check.check(context);
                if (location != null) {
                    return location;
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "location check " + check + " failed", e);
            }
        }
        return GDPRLocation.UNDEFINED;
    }

    private static String message(GDPRSetup setup) {
        List<String> names = new ArrayList<>();
        for (GDPRNetwork network : setup.networks) {
            names.add(network.getName());
        }
        StringBuilder text = new StringBuilder();
        text.append(setup.shortQuestion
                ? "Can we use your data to tailor ads and improve the app?"
                : "We care about your privacy. This app and its partners use your data to show ads tailored to you "
                        + "and to find and fix problems. Do you agree?");
        if (!names.isEmpty()) {
            text.append("\n\nPartners: ").append(TextUtils.join(", ", names));
        }
        if (setup.privacyPolicyLink != null) {
            text.append("\n\nPrivacy policy: ").append(setup.privacyPolicyLink);
        }
        return text.toString();
    }

    private void post(final AppCompatActivity activity, final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    callback.run();
                }
            }
        });
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void checkInitialised() {
        if (context == null) {
            throw new IllegalStateException("You must call GDPR.getInstance().init(context) first");
        }
    }

    private static <E extends Enum<E>> E enumValue(Class<E> type, String name, E fallback) {
        if (name == null) {
            return fallback;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
