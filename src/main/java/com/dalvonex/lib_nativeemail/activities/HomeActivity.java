/*
 * Shows the mail accounts stored in the HotmailAdr table as a list, with Default rows first and an
 * "Add another account" row at the end. The list is rebuilt in onCreate and again in every
 * onResume. The adapter reports taps by position in the shared accountsList. Picking an account
 * makes it the only Default row and opens the Hotmail or Gmail inbox through an interstitial
 * callable. The add row or the empty-state message opens WelComeActivity with Flag "Add". Deleting
 * asks for confirmation, removes the account row and its messages, then rebuilds the list.
 */
package com.dalvonex.lib_nativeemail.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.AdHelpMain;
import com.billing.BillingHelp;
import com.microsoft.identity.client.MsalClientException;
import com.microsoft.identity.client.PublicClientApplication;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailInboxActivity;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailInboxActivity;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.dalvonex.lib_nativeemail.models.Message;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail_Table;
import com.dalvonex.lib_nativeemail.models.Message_Table;
import com.dalvonex.lib_nativeemail.utils.AccountsAdapter;
import com.dalvonex.lib_nativeemail.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * AccountsAdapter calls back into onSelectedAccount and onDeleteClick with a position that indexes
 * into accountsList.
 */
public class HomeActivity extends BaseSectionsActivity implements AccountsAdapter.AccountHotmailAdapterListener {

    public static String TAG = "HomeActivity";

    Toolbar toolbar;

    RecyclerView listAccounts;
    LinearLayoutManager layoutManager;

    private AccountsAdapter accountsAdapter;
    /**
     * This one list instance goes to AccountsAdapter in onCreate. FetchAccounts clears and refills
     * it, never replaces it, then calls notifyDataSetChanged.
     */
    private List<HotmailAdr> accountsList;

    Utils objutil;

    /**
     * Stays null if the constructor below throws. Only the Hotmail delete path reads it.
     */
    private PublicClientApplication publicClientApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");
        setContentView(R.layout.layout_home_activity);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_short_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.orange));

        accountsList = new ArrayList<>();
        accountsAdapter = new AccountsAdapter(this, accountsList, this);
        listAccounts = findViewById(R.id.listAccounts);
        layoutManager = new LinearLayoutManager(this);
        listAccounts.setLayoutManager(layoutManager);
        listAccounts.setAdapter(accountsAdapter);

        String hotmail_client_id = getResources().getString(R.string.hotmail_client_id);
        Log.d(TAG, "hotmail_client_id = " + hotmail_client_id);
        // A failure here is logged and swallowed, so the home screen still opens without an MSAL
        // client.
        try {
            publicClientApplication = new PublicClientApplication(
                    this.getBaseContext(),
                    hotmail_client_id);
        } catch(Exception e) {
            Log.e(TAG, "e = " + e.getMessage());
        }

        objutil = new Utils(this);

        FetchAccounts();
        FetchTopApps();
        RenderTools();

        // When isPremiumEnabled returns true, the upgrade card stays visible and tapping it opens
        // the feature explainer. Otherwise the card is removed from the layout.
        if (BillingHelp.getInstance().isPremiumEnabled(this)) {
            findViewById(R.id.upgrade_card_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BillingHelp.getInstance().openFeatureExplainer(HomeActivity.this);
                }
            });
        } else {
            findViewById(R.id.upgrade_card_home).setVisibility(View.GONE);
        }
        // Renders the native banner kept under index 0, the same index SplashActivity preloads.
        AdHelpMain.getInstance().renderPreloadedNativeBanner(0, this, findViewById(R.id.rootAdView));
    }

    /**
     * Copies only email, UID and type of each row into a new HotmailAdr. Sorting Default
     * descending puts the row with Default true first, so the current default account heads the
     * list.
     */
    private void FetchAccounts() {
        Log.d(TAG, "FetchAccounts");
        accountsList.clear();

        //get all user email accounts registered in app
        List<HotmailAdr> result = new Select().
                from(HotmailAdr.class).orderBy(HotmailAdr_Table.Default.desc()).queryList();

        // With no stored accounts the connect message becomes visible and tappable. The
        // add-account row below is still appended, so the list always has at least one row.
        if(result.size() > 0) {
            // bind list data
            for(int i = 0; i < result.size(); i++) {
                String adr = result.get(i).getEmail();
                String uid = result.get(i).getUID();
                String type = result.get(i).getEmailType();

                HotmailAdr acc_new = new HotmailAdr();
                acc_new.setEmail(adr);
                acc_new.setUID(uid);
                acc_new.setEmailType(type);

                accountsList.add(acc_new);
            }

            findViewById(R.id.account_connect_msg).setVisibility(View.GONE);
        } else {
            findViewById(R.id.account_connect_msg).setVisibility(View.VISIBLE);
            findViewById(R.id.account_connect_msg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, WelComeActivity.class);
                    intent.putExtra("Flag","Add");
                    startActivity(intent);
                }
            });
        }

        //add last option to List to add another account
        Log.d(TAG, "adding option to add another account");
        // The sentinel row is always last. onSelectedAccount recognises it by the type
        // "AddAccount", and its UID "0" marks it as no real account. Example: two stored accounts
        // give a list of three, with the sentinel at position 2.
        HotmailAdr acc_new = new HotmailAdr();
        acc_new.setEmail("Add another account");
        acc_new.setUID("0");
        acc_new.setEmailType("AddAccount");
        accountsList.add(acc_new);

        accountsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(int position) {
        Log.d(TAG, "onDeleteClick");
        new AlertDialog.Builder(this)
                .setTitle("A1 Email App")
                .setMessage("Are you want to delete this account")
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // keep the account; only the dialog closes
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String eid = accountsList.get(position).getEmail();
                        String emailtype = accountsList.get(position).getEmailType();

                        Log.d("output email", String.valueOf(eid));
                        Log.d("output emailtype", String.valueOf(emailtype));

                        // For Gmail, both the account row and the Message rows are matched on the
                        // email address.
                        if (emailtype.equals("Gmail")) {
                            SQLite.delete()
                                    .from(HotmailAdr.class)
                                    .where(HotmailAdr_Table.Email.eq(eid)).execute();

                            SQLite.delete()
                                    .from(Message.class)
                                    .where(Message_Table.Email.eq(eid)).execute();
                        } else if (emailtype.equals("Hotmail")) {
                            String uid = accountsList.get(position).getUID();
                            // The MSAL removal runs before the local deletes in the same try. If
                            // it throws MsalClientException, the account rows and messages stay in
                            // the database and an error is shown instead of the success message.
                            try {
                                // The MSAL user is looked up by the UID stored for this account,
                                // then removed before the local rows are deleted.
                                publicClientApplication.remove(publicClientApplication.getUser(uid));
                                SQLite.delete()
                                        .from(HotmailAdr.class)
                                        .where(HotmailAdr_Table.UID.eq(uid)).execute();

                                SQLite.delete()
                                        .from(Message_Hotmail.class)
                                        .where(Message_Hotmail_Table.UID.eq(uid)).execute();
                            } catch (MsalClientException m) {
                                m.printStackTrace();
                                objutil.showSnackbar(findViewById(R.id.lytParent), getString(R.string.an_error_occurred));
                                return;
                            }
                        }

                        // Rebuilding drops the deleted account from the list. An
                        // IndexOutOfBoundsException is only logged, and the success snackbar still
                        // follows.
                        try {
                            FetchAccounts();
                        } catch (IndexOutOfBoundsException e) {
                            Log.d(TAG, "User at this position does not exist: " + e.toString());
                        }

                        objutil.showSnackbar(findViewById(R.id.lytParent), "Account Removed Successfully");
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onSelectedAccount(int position) {
        Log.d(TAG, "onSelectedAccount");
        String eid = accountsList.get(position).getEmail();
        String emailtype = accountsList.get(position).getEmailType();

        Log.d(TAG, "emailtype = " + emailtype);

        //open account inbox
        if (emailtype.equalsIgnoreCase("AddAccount")) {
            Intent intent = new Intent(this, WelComeActivity.class);
            intent.putExtra("Flag","Add");
            startActivity(intent);
        } else {
            Log.d(TAG, emailtype);

            // Order matters: the first update clears Default on every row, then the second sets it
            // on rows with the chosen email. Reversing them would leave no default. FetchAccounts
            // sorts on this flag.
            SQLite.update(HotmailAdr.class)
                    .set(HotmailAdr_Table.Default.eq(false)).execute();

            SQLite.update(HotmailAdr.class)
                    .set(HotmailAdr_Table.Default.eq(true))
                    .where(HotmailAdr_Table.Email.eq(eid)).execute();

            if (emailtype.equals("Hotmail")) {
                // The inbox is started from the callable handed to showInterstitial, tagged with a
                // per-type reason. This activity is not finished, so going back returns here.
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Intent intent = new Intent(HomeActivity.this, HotmailInboxActivity.class);
                        startActivity(intent);
                        return null;
                    }
                }, true, "select_account_hotmail");
            } else if (emailtype.equals("Gmail")) {
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Intent intent = new Intent(HomeActivity.this, GmailInboxActivity.class);
                        startActivity(intent);
                        return null;
                    }
                }, true, "select_account_gmail");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Update Home Activity's accounts list on visible
        FetchAccounts();
    }
}
