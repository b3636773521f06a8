/*
 * Drives the account-management screen under Robolectric. Each test first seeds account rows
 * through Accounts, then builds the activity with manage() and acts on RecyclerView rows reached
 * through row(). It then checks the intent that was started, isFinishing and what
 * Accounts.stored() returns afterwards. Database rows persist for the whole test, so every later
 * assertion sees the effects of the clicks before it. Once an activity has finished, a new one is
 * built before its views are used again.
 */
package com.dalvonex.lib_nativeemail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailInboxActivity;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.Message;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail;
import com.microsoft.identity.client.PublicClientApplication;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Managing the accounts, as the Gmail inbox's add-account menu opens it.
 */
@RunWith(AppTestRunner.class)
public class ManageAccountsActivityTest {

    /**
     * setup() runs the create, start and resume steps before returning. The list's adapter is
     * therefore attached and laid out by the time a test reads item counts or rows.
     */
    static ManageAccountsActivity manage() {
        return Robolectric.buildActivity(ManageAccountsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageAccountsActivity.class)).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out. A
     * position off screen or past the item count therefore throws NullPointerException here; it
     * does not return null.
     */
    static View row(ManageAccountsActivity manage, int position) {
        return manage.<RecyclerView>findViewById(R.id.listAccount).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void selectingAnAccountMakesItDefaultOpensItsInboxAndFinishesAndCloseFinishes() {
        Accounts.gmail("ann@gmail.com", true);
        Accounts.outlook("bob@outlook.com", false);
        ManageAccountsActivity manage = manage();
        // Two stored accounts give three items, one more than the accounts. Position 0 carries a
        // delete icon. Clicking position 1 opens the Hotmail inbox, which shows the two accounts
        // sit at positions 0 and 1 in the order they were seeded.
        assertEquals(3, manage.<RecyclerView>findViewById(R.id.listAccount).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(manage, 0).findViewById(R.id.deleteIcon).getVisibility());

        // One click both navigates and changes the stored order. Afterwards the Hotmail inbox is
        // started, the screen finishes, and Accounts.stored() lists bob first.
        row(manage, 1).performClick();
        assertEquals(HotmailInboxActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        assertTrue(manage.isFinishing());
        assertEquals("bob@outlook.com", Accounts.stored().get(0).getEmail());

        // The first activity has already finished, so a new one is built to check the close button
        // separately.
        manage = manage();
        manage.findViewById(R.id.button_close).performClick();
        assertTrue(manage.isFinishing());
    }

    @Test
    public void deleteAsksAndOnNoKeepsItOnYesRemovesTheAccountWithItsMessagesAndWithNoneLeftHandsOverToWelcome() throws Exception {
        Accounts.gmail("ann@gmail.com", true);
        HotmailAdr bob = Accounts.outlook("bob@outlook.com", false);
        Message annMessage = new Message();
        annMessage.setEmail("ann@gmail.com");
        annMessage.save();
        Message_Hotmail bobMessage = new Message_Hotmail();
        bobMessage.setUID(bob.getUID());
        bobMessage.save();
        // This client is used only to look up bob's user by his UID. The lookup must find him
        // before any deletion and must return null once his account is deleted.
        PublicClientApplication msal = new PublicClientApplication(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(R.string.hotmail_client_id));
        assertNotNull(msal.getUser(bob.getUID()));
        ManageAccountsActivity manage = manage();

        // Position 0 is ann at this point. Answering no must leave both accounts stored and keep
        // the screen open.
        row(manage, 0).findViewById(R.id.deleteIcon).performClick();
        Host.tapDialog(manage.getString(android.R.string.no));
        assertFalse(manage.isFinishing());
        assertEquals(2, Accounts.stored().size());
        // Answering yes removes ann together with her Message rows, while bob's Message_Hotmail
        // row stays. Bob then moves up to position 0, which the next delete relies on.
        row(manage, 0).findViewById(R.id.deleteIcon).performClick();
        Host.tapDialog(manage.getString(android.R.string.yes));
        assertEquals("bob@outlook.com", Accounts.stored().get(0).getEmail());
        assertEquals(1, Accounts.stored().size());
        assertTrue(new Select().from(Message.class).queryList().isEmpty());
        assertEquals(1, new Select().from(Message_Hotmail.class).queryList().size());

        // Deleting the last account also clears its Hotmail messages and its MSAL user. With
        // nothing left, the screen starts the welcome screen with no Flag extra and finishes.
        row(manage, 0).findViewById(R.id.deleteIcon).performClick();
        Host.tapDialog(manage.getString(android.R.string.yes));
        assertTrue(Accounts.stored().isEmpty());
        assertTrue(new Select().from(Message_Hotmail.class).queryList().isEmpty());
        assertNull(msal.getUser(bob.getUID()));
        Intent welcome = shadowOf(manage).getNextStartedActivity();
        assertEquals(WelComeActivity.class.getName(), welcome.getComponent().getClassName());
        assertNull(welcome.getStringExtra("Flag"));
        assertTrue(manage.isFinishing());
    }

    @Test
    public void withNoAccountsItHandsOverToWelcome() {
        // With no account seeded, setup alone starts the welcome screen and finishes the activity,
        // before any click.
        ManageAccountsActivity manage = manage();
        assertEquals(WelComeActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        assertTrue(manage.isFinishing());
    }
}
