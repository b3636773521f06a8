/*
 * Checks how the welcome screen routes. With a default account stored, it forwards to that account
 * type's inbox and finishes. Otherwise it stays open, hides the spinner, shows the Gmail and
 * Outlook buttons and requests four permissions in one call. welcome() builds the activity with or
 * without a Flag extra, and next() reads the class of the activity started after it. The Add flag
 * keeps the choice on screen even when a default account exists.
 */
package com.dalvonex.lib_nativeemail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailAuthrizeActivityNew;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailInboxActivity;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotMailAuthorization;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailInboxActivity;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The welcome screen: the default account's inbox, or the Gmail/Outlook choice.
 */
@RunWith(AppTestRunner.class)
public class WelComeActivityTest {

    /**
     * A null flag leaves the extra out entirely, so the activity sees no Flag key at all rather
     * than a key mapped to null.
     */
    static WelComeActivity welcome(String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelComeActivity.class);
        return Robolectric.buildActivity(WelComeActivity.class, flag == null ? intent : intent.putExtra("Flag", flag)).setup().get();
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so each call yields the next one. If
     * nothing was started, getComponent is called on null and the call throws.
     */
    static String next(WelComeActivity welcome) {
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withADefaultAccountItForwardsToThatAccountsInbox() {
        Accounts.gmail("ann@gmail.com", true);
        Accounts.outlook("bob@outlook.com", false);
        WelComeActivity welcome = welcome(null);
        assertEquals(GmailInboxActivity.class.getName(), next(welcome));
        assertTrue(welcome.isFinishing());

        // The first update clears Default on every row and the second sets it on bob's row alone.
        // Exactly one default therefore exists when the second activity is built, and it routes to
        // the Hotmail inbox.
        SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(false)).execute();
        SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(true))
                .where(HotmailAdr_Table.Email.eq("bob@outlook.com")).execute();
        welcome = welcome(null);
        assertEquals(HotmailInboxActivity.class.getName(), next(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withoutADefaultAccountOrToAddOneItShowsTheChoiceAndAsksForThePermissions() {
        WelComeActivity welcome = welcome(null);
        assertFalse(welcome.isFinishing());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.gmail_container).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.loading_spinner).getVisibility());
        // The comparison is between lists, so the four permissions must be requested together and
        // in exactly this order.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS),
                Arrays.asList(shadowOf(welcome).getLastRequestedPermission().requestedPermissions));
        welcome.findViewById(R.id.btnChooseGmail).performClick();
        assertEquals(GmailAuthrizeActivityNew.class.getName(), next(welcome));
        assertTrue(welcome.isFinishing());

        // Ann is now stored as the default. Only the Add flag keeps the screen from forwarding to
        // her inbox; the spinner stays hidden and the Outlook button starts HotMailAuthorization.
        Accounts.gmail("ann@gmail.com", true);
        welcome = welcome("Add");
        assertFalse(welcome.isFinishing());
        assertEquals(View.GONE, welcome.findViewById(R.id.loading_spinner).getVisibility());
        welcome.findViewById(R.id.btnChooseHotmail).performClick();
        assertEquals(HotMailAuthorization.class.getName(), next(welcome));
        assertTrue(welcome.isFinishing());
    }
}
