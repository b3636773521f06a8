/*
 * Account-management screen that lists the accounts stored in HotmailAdr, Default first, plus a
 * trailing "Add another account" row. Selecting an account makes it the only Default row, opens
 * its inbox and finishes this screen. Deleting asks for confirmation, removes the account and its
 * messages, then rebuilds the list. The list is built in onCreate and after each delete, not on
 * resume, so accounts added elsewhere appear only when the screen is recreated. When no accounts
 * exist, FillAccount redirects to WelComeActivity and closes the screen.
 */
package com.dalvonex.lib_nativeemail.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.microsoft.identity.client.AuthenticationResult;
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

/**
 * The adapter reports taps and delete requests by position in accountsList.
 */
public class ManageAccountsActivity extends AppCompatActivity implements AccountsAdapter.AccountHotmailAdapterListener {

    Utils objutil;
    private static final String TAG = "ManageAccountsActivity";
    /**
     * Built in onCreate with no surrounding catch. Only the Hotmail delete path uses it.
     */
    private PublicClientApplication sampleApp;
    private AuthenticationResult authResult;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * One list instance is shared with the adapter. FillAccount refills it in place before
     * notifying.
     */
    private List<HotmailAdr> accountsList;

    Toolbar toolbar;

    private AccountsAdapter adapter;
    CoordinatorLayout lytParent;

    RecyclerView listAccounts;
    /**
     * Hidden at start and shown while the screen hands off to another activity.
     */
    LinearLayout Aloading_spinner;

    Button button_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the framework and the AppCompat variant are asked to drop the title bar, before
        // setContentView as these calls require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_manage_accounts);

        Aloading_spinner = this.findViewById(R.id.loading_spinner);
        Aloading_spinner.setVisibility(View.GONE);

        lytParent = findViewById(R.id.lytParent);

        objutil = new Utils(this);

        sampleApp = null;
        sampleApp = new PublicClientApplication(
                    this.getBaseContext(),
                    getResources().getString(R.string.hotmail_client_id));

        listAccounts = findViewById(R.id.listAccount);

        accountsList = new ArrayList<>();
        adapter = new AccountsAdapter(this, accountsList, this);

        layoutManager = new LinearLayoutManager(this);

        // Setting a Layout Manager
        listAccounts.setLayoutManager(layoutManager);
        // Setting the adapter
        listAccounts.setAdapter(adapter);

        // If there are no accounts, FillAccount calls finish(). onCreate still runs to the end,
        // because finish only schedules the close, so the close button is wired up anyway.
        FillAccount();

        button_close = findViewById(R.id.button_close);

        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Rebuilds accountsList from HotmailAdr, with Default rows first. With no accounts it shows the
     * spinner and starts WelComeActivity without the "Add" flag. It then finishes and returns
     * before the add-account row is appended or the adapter is notified.
     */
    private void FillAccount() {
        accountsList.clear();

        //get all user email accounts registered in app
        List<HotmailAdr> result = new Select().
                from(HotmailAdr.class).orderBy(HotmailAdr_Table.Default.desc()).queryList();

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
        } else {
            Aloading_spinner.setVisibility(View.VISIBLE);
            Intent intent = null;
            intent = new Intent(this, WelComeActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        //add last option to List to add another account
        Log.d(TAG, "adding option to add another account");
        // The sentinel is always last. With three stored accounts it sits at position 3, and
        // onSelectedAccount recognises it by the type "AddAccount".
        HotmailAdr acc_new = new HotmailAdr();
        acc_new.setEmail("Add another account");
        acc_new.setUID("0");
        acc_new.setEmailType("AddAccount");
        accountsList.add(acc_new);

        adapter.notifyDataSetChanged();
    }

    /**
     * The spinner is shown up front; the AddAccount branch hides it again, since it leaves this
     * activity open behind WelComeActivity. Only the Hotmail and Gmail branches finish it.
     */
    @Override
    public void onSelectedAccount(int position) {
        Aloading_spinner.setVisibility(View.VISIBLE);
        String eid = accountsList.get(position).getEmail();
        String emailtype = accountsList.get(position).getEmailType();

        Log.d(TAG, "emailtype = " + emailtype);

        Intent intent = null;

        //open account inbox
        if (emailtype.equalsIgnoreCase("AddAccount")) {
            intent = new Intent(this, WelComeActivity.class);
            intent.putExtra("Flag","Add");
            startActivity(intent);
            Aloading_spinner.setVisibility(View.GONE);
        } else {
            Log.d(TAG, emailtype);

            // Clear-then-set order leaves only rows with the chosen email marked Default. Swapping
            // the two updates would clear every row.
            SQLite.update(HotmailAdr.class)
                    .set(HotmailAdr_Table.Default.eq(false)).execute();

            SQLite.update(HotmailAdr.class)
                    .set(HotmailAdr_Table.Default.eq(true))
                    .where(HotmailAdr_Table.Email.eq(eid)).execute();

            // Only these two types finish the screen. Any other type leaves the spinner showing
            // and the activity open.
            if (emailtype.equals("Hotmail")) {
                intent = new Intent(this, HotmailInboxActivity.class);
                startActivity(intent);
                finish();
            } else if (emailtype.equals("Gmail")) {
                intent = new Intent(this, GmailInboxActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onDeleteClick(int position) {
        // Unlike HomeActivity, snackbars here attach to the lytParent field captured in onCreate.
        // The position is read only when Yes is tapped.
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

                        // A Gmail account is keyed by email in both the HotmailAdr and Message
                        // tables.
                        if (emailtype.equals("Gmail")) {
                            SQLite.delete()
                                    .from(HotmailAdr.class)
                                    .where(HotmailAdr_Table.Email.eq(eid)).execute();

                            SQLite.delete()
                                    .from(Message.class)
                                    .where(Message_Table.Email.eq(eid)).execute();
                        } else if (emailtype.equals("Hotmail")) {
                            String uid = accountsList.get(position).getUID();
                            // MSAL removal comes first. If it throws MsalClientException, no local
                            // rows are deleted and the method returns before the refresh and the
                            // success snackbar.
                            try {
                                sampleApp.remove(sampleApp.getUser(uid));
                                SQLite.delete()
                                        .from(HotmailAdr.class)
                                        .where(HotmailAdr_Table.UID.eq(uid)).execute();

                                SQLite.delete()
                                        .from(Message_Hotmail.class)
                                        .where(Message_Hotmail_Table.UID.eq(uid)).execute();
                            } catch (MsalClientException m) {
                                m.printStackTrace();
                                objutil.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                                return;
                            }
                        }

                        // Deleting the only stored account leaves the query empty, so FillAccount
                        // starts WelComeActivity and finishes this screen. The success snackbar
                        // below is still shown on the closing activity.
                        try {
                            FillAccount();
                        } catch (IndexOutOfBoundsException e) {
                            Log.d(TAG, "User at this position does not exist: " + e.toString());
                        }

                        objutil.showSnackbar(lytParent, "Account Removed Successfully");
                    }
                })
                .create()
                .show();
    }
}
