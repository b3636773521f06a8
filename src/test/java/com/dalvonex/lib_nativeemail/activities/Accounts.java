/*
 * Shared fixtures for the account screens' tests. store writes a HotmailAdr row, and gmail and
 * outlook build on it; stored reads the rows back with the default first. started polls for the
 * next started activity, closing any interstitial on the way, and open and home build on it to
 * reach screens the way the app does.
 */
package com.dalvonex.lib_nativeemail.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dalvonex.lib_nativeemail.Host;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.data.Constant;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.AuthenticationResult;
import com.microsoft.identity.client.MsalException;
import com.microsoft.identity.client.PublicClientApplication;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * What the account screens' tests share: accounts stored as the sign-in screens store them, the
 * screens reached as the app reaches them, and the screen an activity opens once its interstitial
 * (if one shows) is closed.
 */
final class Accounts {

    private Accounts() {
    }

    /**
     * Saves through the model's own save, so the row is the same as one the sign-in screens write.
     * The UID may be null.
     */
    static HotmailAdr store(String email, String uid, String type, boolean isDefault) {
        HotmailAdr adr = new HotmailAdr();
        adr.setEmail(email);
        adr.setUID(uid);
        adr.setEmailType(type);
        adr.setDefault(isDefault);
        adr.save();
        return adr;
    }

    static HotmailAdr gmail(String email, boolean isDefault) {
        // Gmail rows carry no UID.
        return store(email, null, "Gmail", isDefault);
    }

    /** Signs the address in with MSAL (the stand-in's cache) and stores it under MSAL's user id. */
    static HotmailAdr outlook(String email, boolean isDefault) {
        // A one-element array, so the anonymous callback can hand the user id back.
        final String[] uid = new String[1];
        // The system property names the account for the sign-in and is cleared after the call.
        System.setProperty("msal.account", email);
        PublicClientApplication msal = new PublicClientApplication(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(R.string.hotmail_client_id));
        // Passing a null activity means no interactive screen is involved. The result comes back
        // through the callback.
        msal.acquireToken(null, Constant.SCOPES, new AuthenticationCallback() {
            public void onSuccess(AuthenticationResult result) {
                uid[0] = result.getUser().getUserIdentifier();
            }

            public void onError(MsalException exception) {
            }

            public void onCancel() {
            }
        });
        // Runs the posted callback. If onSuccess never runs, uid[0] stays null and the row is
        // stored without a UID.
        ShadowLooper.idleMainLooper();
        System.clearProperty("msal.account");
        return store(email, uid[0], "Hotmail", isDefault);
    }

    static List<HotmailAdr> stored() {
        // Sorting Default descending puts the default account, true, ahead of the others.
        return new Select().from(HotmailAdr.class).orderBy(HotmailAdr_Table.Default.desc()).queryList();
    }

    /** The screen from started last, once the interstitial before it (if any) is closed. */
    static Intent started(Activity from) {
        // Polls for up to 10000 ms in 100 ms steps. peek leaves the intent queued, and a showing
        // dialog with a Close button is tapped instead of idling. If nothing is started in time,
        // it returns null.
        for (int t = 0; t < 10000 && shadowOf(from).peekNextStartedActivity() == null; t += 100) {
            if (Host.dialog() != null && Host.findText(Host.dialog().getWindow().getDecorView(), "Close") != null) {
                Host.tapDialog("Close");
            } else {
                Host.idle(100);
            }
        }
        return shadowOf(from).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) throws ClassNotFoundException {
        // Same as Host.openNext, but it first waits out any interstitial through started.
        Intent next = started(from);
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The launcher's way to the control panel, then its Home card. */
    static HomeActivity home() throws ClassNotFoundException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ControlActivity control = open(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
        ViewGroup nav = control.findViewById(R.id.nav_container);
        // The first child of the nav container is the Home card.
        nav.getChildAt(0).performClick();
        return open(control);
    }
}
