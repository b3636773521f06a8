/*
 * Checks HomeActivity as reached from the launcher through the control panel's Home card. The
 * tests store accounts first, then read the list rows, the stored default flags and the started
 * intents. Tapping an account changes which account is default in the store, so reading the order
 * back through Accounts.stored shows the effect of each tap.
 */
package com.dalvonex.lib_nativeemail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailInboxActivity;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailInboxActivity;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/**
 * The home screen, opened from the control panel's Home card: the stored accounts, the add
 * option, the top apps and the upgrade card.
 */
@RunWith(AppTestRunner.class)
public class HomeActivityTest {

    /**
     * Reads the address shown in a row. The row must be laid out, or
     * findViewHolderForAdapterPosition returns null.
     */
    static String row(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtFrom)).getText().toString();
    }

    @Test
    public void listsTheAccountsDefaultFirstAndATapMakesItDefaultAndOpensItsInbox() throws Exception {
        Accounts.gmail("ann@gmail.com", false);
        Accounts.outlook("bob@outlook.com", true);
        HomeActivity home = Accounts.home();
        RecyclerView list = home.findViewById(R.id.listAccounts);
        // Two accounts plus the "Add New Account" row give three rows, with the default account,
        // Bob, first.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("bob@outlook.com", row(list, 0));
        assertEquals("ann@gmail.com", row(list, 1));
        assertEquals("Add New Account", row(list, 2));
        assertEquals(View.GONE, home.findViewById(R.id.account_connect_msg).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.upgrade_card_home).getVisibility());

        // Tapping Ann opens the Gmail inbox and makes her the only default. stored() sorts
        // defaults first, so she comes back at index 0.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(GmailInboxActivity.class.getName(), Accounts.started(home).getComponent().getClassName());
        List<HotmailAdr> stored = Accounts.stored();
        assertEquals("ann@gmail.com", stored.get(0).getEmail());
        assertTrue(stored.get(0).isDefault() && !stored.get(1).isDefault());

        // Position 0 still opens Bob's Hotmail inbox, and the tap makes him the default again.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(HotmailInboxActivity.class.getName(), Accounts.started(home).getComponent().getClassName());
        assertEquals("bob@outlook.com", Accounts.stored().get(0).getEmail());
    }

    @Test
    public void answeringNoToDeleteKeepsTheAccountAndTheScreen() throws Exception {
        Accounts.outlook("bob@outlook.com", true);
        HomeActivity home = Accounts.home();
        // Called directly on the activity, so the delete dialog shows without a swipe or menu.
        home.onDeleteClick(0);
        Host.tapDialog(home.getString(android.R.string.no));
        assertFalse(home.isFinishing());
        // Answering no keeps the single stored account.
        assertEquals(1, Accounts.stored().size());
    }

    @Test
    public void withoutAccountsTheConnectMessageAndTheAddRowOpenTheWelcomeScreenToAdd() throws Exception {
        HomeActivity home = Accounts.home();
        RecyclerView list = home.findViewById(R.id.listAccounts);
        // With no accounts, only the add row remains.
        assertEquals(1, list.getAdapter().getItemCount());

        home.findViewById(R.id.account_connect_msg).performClick();
        Intent welcome = Accounts.started(home);
        assertEquals(WelComeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("Add", welcome.getStringExtra("Flag"));

        // The add row opens the same welcome screen with the "Add" flag as the connect message.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        welcome = Accounts.started(home);
        assertEquals(WelComeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("Add", welcome.getStringExtra("Flag"));
    }

    @Test
    public void aTopAppOpensItsUrlAndViewAllOpensTheQuickApps() throws Exception {
        HomeActivity home = Accounts.home();
        GridView grid = home.findViewById(R.id.topAppsGrid);
        // The grid holds four top apps.
        assertEquals(4, grid.getAdapter().getCount());

        // Clicks position 1 with id 1, using a view the adapter makes for that position, which
        // opens the app's web address in a VIEW intent.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent view = Accounts.started(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://docs.google.com", view.getDataString());

        home.findViewById(R.id.view_all_quickapps).performClick();
        assertEquals(QuickAppsActivity.class.getName(), Accounts.started(home).getComponent().getClassName());
    }
}
