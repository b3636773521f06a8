/*
 * Covers ComposeActivity reached as another app's mailto link reaches it: the intent is resolved
 * against the manifest, then the activity is built with it. Each test first stores accounts
 * through Accounts, then taps a row or the connect message and checks where the started intent
 * goes and which extras it carries.
 */
package com.dalvonex.lib_nativeemail.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.compose.ComposeActivity;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailComposeActivity;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailComposeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The account picker another app's mailto: link opens.
 */
@RunWith(AppTestRunner.class)
public class ComposeActivityTest {

    /**
     * The recipient array put into EXTRA_EMAIL, and compared element by element later.
     */
    static final String[] TO = {"dan@example.com"};

    /** A mailto: ACTION_SENDTO from another app, resolved through the manifest as Android does. */
    static ComposeActivity compose() {
        Intent sendTo = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:dan@example.com"))
                .putExtra(Intent.EXTRA_SUBJECT, "Lunch").putExtra(Intent.EXTRA_TEXT, "At noon?").putExtra(Intent.EXTRA_EMAIL, TO);
        // Resolving through the package manager checks that the manifest registers an activity for
        // mailto SENDTO. A null result would fail at the next line.
        ResolveInfo picker = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(sendTo, 0);
        // Makes the intent explicit toward the resolved activity, as Android would before starting
        // it.
        sendTo.setClassName(picker.activityInfo.packageName, picker.activityInfo.name);
        return Robolectric.buildActivity(ComposeActivity.class, sendTo).setup().get();
    }

    /**
     * The started compose intent must pass on the subject, text and recipients, and add the chosen
     * address under "Email".
     */
    static void assertComposeExtras(Intent intent, String email) {
        assertEquals(email, intent.getStringExtra("Email"));
        assertEquals("Lunch", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("At noon?", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(TO, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void aGmailAccountOpensGmailComposeAndAnOutlookAccountGetsATokenAndOpensHotmailCompose() throws Exception {
        Accounts.gmail("ann@gmail.com", true);
        String bobUid = Accounts.outlook("bob@outlook.com", false).getUID();
        ComposeActivity compose = compose();
        RecyclerView list = compose.findViewById(R.id.listAccounts);
        // Two stored accounts give three rows.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, compose.findViewById(R.id.account_connect_msg).getVisibility());

        // Ann is the default account, so she fills position 0.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Accounts.started closes any interstitial before reading the started intent.
        Intent gmail = Accounts.started(compose);
        assertEquals(GmailComposeActivity.class.getName(), gmail.getComponent().getClassName());
        assertComposeExtras(gmail, "ann@gmail.com");

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent hotmail = Accounts.started(compose);
        assertEquals(HotmailComposeActivity.class.getName(), hotmail.getComponent().getClassName());
        assertComposeExtras(hotmail, "bob@outlook.com");
        // The Outlook path adds the UID stored at sign-in and the token gained silently for that
        // account.
        assertEquals(bobUid, hotmail.getStringExtra("UID"));
        assertEquals("local-graph:bob@outlook.com", hotmail.getStringExtra("Token"));
    }

    @Test
    public void anOutlookAccountWithoutASilentTokenSaysSoAndOpensNothing() {
        // Stored directly, without an MSAL sign-in, so no token can be gained silently for this
        // UID.
        Accounts.store("eve@outlook.com", "eve-uid", "Hotmail", true);
        ComposeActivity compose = compose();
        compose.<RecyclerView>findViewById(R.id.listAccounts).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Gives the failed token request time to report back before the message is looked for.
        Host.idle(500);
        assertNotNull(Host.findText(compose.findViewById(R.id.lytParent), "Authentication failed"));
        assertNull(shadowOf(compose).getNextStartedActivity());
    }

    @Test
    public void withoutAccountsTheConnectMessageOpensWelcomeToAddAndBackOpensTheControlPanel() {
        ComposeActivity compose = compose();
        compose.findViewById(R.id.account_connect_msg).performClick();
        Intent welcome = Accounts.started(compose);
        assertEquals(WelComeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("Add", welcome.getStringExtra("Flag"));

        // Back goes to the control panel and finishes the picker, so it is not left behind.
        compose.onBackPressed();
        assertEquals(ControlActivity.class.getName(), shadowOf(compose).getNextStartedActivity().getComponent().getClassName());
        assertTrue(compose.isFinishing());
    }
}
