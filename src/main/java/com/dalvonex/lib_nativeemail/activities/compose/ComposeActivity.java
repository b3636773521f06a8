/*
 * Receives a send-to intent and lets the user choose which stored email account to compose from.
 * onCreate sets up ads and a RecyclerView whose adapter shares accountsList, and creates an MSAL
 * client from the hotmail client ID resource. It fills the list from the database and, for
 * ACTION_SENDTO, saves the subject, body and recipients from the intent into fields. When the
 * adapter reports a tap, a Gmail account goes straight to GmailComposeActivity after an
 * interstitial. A Hotmail account first needs a silently acquired access token, and its callback
 * then launches HotmailComposeActivity with that token and the saved fields. Pressing back opens
 * ControlActivity rather than returning to the sender.
 */
package com.dalvonex.lib_nativeemail.activities.compose;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.AdHelpMain;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.AuthenticationResult;
import com.microsoft.identity.client.MsalClientException;
import com.microsoft.identity.client.MsalException;
import com.microsoft.identity.client.MsalServiceException;
import com.microsoft.identity.client.MsalUiRequiredException;
import com.microsoft.identity.client.PublicClientApplication;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.BaseSectionsActivity;
import com.dalvonex.lib_nativeemail.activities.ControlActivity;
import com.dalvonex.lib_nativeemail.activities.WelComeActivity;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailComposeActivity;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailComposeActivity;
import com.dalvonex.lib_nativeemail.data.Constant;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.dalvonex.lib_nativeemail.utils.AccountsAdapter;
import com.dalvonex.lib_nativeemail.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


public class ComposeActivity extends BaseSectionsActivity
        implements AccountsAdapter.AccountHotmailAdapterListener {
    public static String TAG = "ComposeActivity";

    RecyclerView listAccounts;
    LinearLayoutManager layoutManager;
    /**
     * Backing list shared with accountsAdapter; FetchAccounts clears and refills this same
     * instance and then notifies, so it must never be replaced with a new list.
     */
    private List<HotmailAdr> accountsList;
    private AccountsAdapter accountsAdapter;
    CoordinatorLayout lytParent;
    /**
     * subject, body and emails are filled only for ACTION_SENDTO and are forwarded to whichever
     * compose activity is launched; for other actions they stay null.
     */
    String subject;
    String body;
    String[] emails;

    /*
     *Constants for Authentication
     */
    static final String[] SCOPES = Constant.SCOPES;
    /**
     * Used in onSelectedAccount to look up the MSAL user by the stored UID and to request a token
     * without UI.
     */
    private PublicClientApplication publicClientApplication;
    /**
     * Set when a row is tapped and read later by the asynchronous auth callback, so the callback
     * sees the most recently tapped account.
     */
    String currentUID, currentEmail;

    Utils objutil;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AdHelpMain.getInstance().init(this, false, TAG);
        AdHelpMain.getInstance().loadInter(0, TAG);


        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        final Intent intent = getIntent();
        // Returning here skips setContentView and all later setup, leaving an empty screen.
        if (intent == null) {
            return;
        }

        Log.d(TAG, intent.getAction());

        setContentView(R.layout.layout_compose_home);
        /*
        Get and configure the RecyclerView of accounts
         */

        lytParent = findViewById(R.id.lytParent);

        accountsList = new ArrayList<>();
        // The activity is passed as listener so taps in the adapter call onSelectedAccount and
        // onDeleteClick with positions into accountsList.
        accountsAdapter = new AccountsAdapter(this, accountsList, this);

        listAccounts = findViewById(R.id.listAccounts);
        layoutManager = new LinearLayoutManager(this);
        listAccounts.setLayoutManager(layoutManager);
        listAccounts.setAdapter(accountsAdapter);

        // Create our connection to the Hotmail SDK using our clientID
        publicClientApplication = new PublicClientApplication(
                getBaseContext(), getResources().getString(R.string.hotmail_client_id));
        objutil = new Utils(this);

        // Accounts load before the intent is parsed, but taps cannot arrive until onCreate
        // returns, so the fields are filled before any handler reads them.
        FetchAccounts();
        FetchTopApps();

        // Only ACTION_SENDTO is handled; any other action leaves subject, body and emails null.
        switch (intent.getAction()) {
            case Intent.ACTION_SENDTO: {
                // a mailto: intent may come without any extras
                Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();

                // A missing extra falls back to placeholder text ("The subject", "The email
                // body"), which is then forwarded to the compose screen like a real value.
                String s_subject = extras.getString(Intent.EXTRA_SUBJECT, "The subject");
                Log.d(TAG, "subject = " + s_subject);
                subject = s_subject;

                String s_body = extras.getString(Intent.EXTRA_TEXT, "The email body");
                Log.d(TAG, "body = " + s_body);
                body = s_body;

                // The data URI is only logged; recipients come from EXTRA_EMAIL alone, so an
                // intent that names its address only in the mailto: URI leaves emails null.
                String id_data = intent.getDataString();
                Log.d(TAG, "data = " + id_data);

                String[] emaillist = extras.getStringArray(Intent.EXTRA_EMAIL);
                emails = emaillist;

                if (emaillist != null) {
                    for (String s : emaillist) {
                        Log.d(TAG, "email = " + s);
                    }
                }
                break;
            }
        }
    }

    /*
    Prepare the accounts manually by reading them out of the database
     */
    private void FetchAccounts() {
        Log.d(TAG, "FetchAccounts");
        /*
         * reset accounts when user re-enters compose email
         */

        accountsList.clear();

        /*
         *Add all accounts from the database
         */

        List<HotmailAdr> accounts = new Select().from(HotmailAdr.class).orderBy(HotmailAdr_Table.Default.desc()).queryList();

        // Default-marked rows come first because of the Default desc ordering; each row is copied
        // into a fresh HotmailAdr carrying only email, UID and type.
        if (accounts.size() > 0) {
            for (int i = 0; i < accounts.size(); i++) {
                String accountName = accounts.get(i).getEmail();
                String uid = accounts.get(i).getUID();
                String emailtype = accounts.get(i).getEmailType();
                HotmailAdr adr = new HotmailAdr();
                adr.setEmail(accountName);
                adr.setUID(uid);
                adr.setEmailType(emailtype);
                accountsList.add(adr);
            }
        } else {
            // With no stored accounts a message appears; tapping it shows an interstitial and then
            // opens WelComeActivity with Flag "Add", so that screen shows the provider choice
            // instead of routing to an inbox.
            findViewById(R.id.account_connect_msg).setVisibility(View.VISIBLE);
            findViewById(R.id.account_connect_msg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            Intent intent = new Intent(ComposeActivity.this, WelComeActivity.class);
                            intent.putExtra("Flag", "Add");
                            startActivity(intent);
                            return null;
                        }
                    }, true, TAG+".ConnectAccount");
                }
            });
        }

        Log.d(TAG, "adding option to add another account");
        // A synthetic row with type "AddAccount" and UID "0" is appended last in every case, so
        // the list is never empty; onSelectedAccount has no case for that type, so tapping it does
        // nothing there.
        HotmailAdr adr = new HotmailAdr();
        adr.setEmail("Add another account");
        adr.setUID("0");
        adr.setEmailType("AddAccount");
        accountsList.add(adr);

        accountsAdapter.notifyDataSetChanged();
    }

    /*
    Callback from AccountAdapter when an account is chosen
     */
    @Override
    public void onSelectedAccount(int position) {
        Log.d(TAG, "onSelectedAccount");
        // The position indexes accountsList directly, so it must come from the adapter built on
        // this same list.
        final HotmailAdr account = accountsList.get(position);


        currentEmail = (account.getEmail());
        String emailType = account.getEmailType();
        Log.d(TAG, "emailtype = " + emailType);
        /*
        Call remote activities as required
         */
        switch (emailType) {
            case "Gmail": {
                // Gmail needs no token at this step; the address identifies the account and the
                // draft travels as standard Intent extras.
                final Intent gmailComposeIntent = new Intent(this, GmailComposeActivity.class);
                gmailComposeIntent.putExtra("Email", currentEmail);
                gmailComposeIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                gmailComposeIntent.putExtra(Intent.EXTRA_EMAIL, emails);
                gmailComposeIntent.putExtra(Intent.EXTRA_TEXT, body);
                // The compose screen starts inside the interstitial callback, so the launch goes
                // through the ad helper first.
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        startActivity(gmailComposeIntent);
                        return null;
                    }
                }, true, TAG+".GmailAccountSelected");
                break;
            }
            case "Hotmail": {
                // Saved for the auth callback, which forwards it to HotmailComposeActivity along
                // with the email.
                currentUID = (account.getUID());

                try {
                    // Only a silent token request is made. On failure, onError shows a snackbar
                    // and no interactive login follows. An MsalClientException from getUser shows
                    // the same snackbar.
                    publicClientApplication.acquireTokenSilentAsync(SCOPES, publicClientApplication.getUser(account.getUID()), getAuthSilentCallback());

                } catch (MsalClientException e) {
                    e.printStackTrace();
                    objutil.showSnackbar(lytParent, "Authentication failed");
                }
                break;
            }
        }
    }

    /*
    AuthenticationCallback is invoked after acquireTokenSilentAsync.
    It contains all the hooks to grab and process the data. The onSuccess section is most useful
     */
    private AuthenticationCallback getAuthSilentCallback() {
        final String[] accessToken = new String[1];

        return new AuthenticationCallback() {
            @Override
            public void onSuccess(AuthenticationResult authenticationResult) {
                Log.d(TAG, "Successfully authenticated");
                // If successfully authenticated, grab the access token
                accessToken[0] = authenticationResult.getAccessToken();
                /*
                Send the authenticated data to the Hotmail interface class
                 */
                Intent intent = new Intent(ComposeActivity.this, HotmailComposeActivity.class);
                // The token is read straight from the result, together with the email and UID
                // saved when the row was tapped.
                intent.putExtra("Token", authenticationResult.getAccessToken());
                intent.putExtra("Email", currentEmail);
                intent.putExtra("UID", currentUID);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_EMAIL, emails);
                intent.putExtra(Intent.EXTRA_TEXT, body);
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        startActivity(intent);
                        return null;
                    }
                }, true, TAG + ".HotmailAccountSelected");

            }

            @Override
            public void onError(final MsalException exception) {
                Log.d(TAG, "Authentication failed: " + exception.toString());
                // Every error shows the same snackbar; the type checks below take no further
                // action, so no interactive sign-in follows.
                objutil.showSnackbar(lytParent, "Authentication failed");

                if (exception instanceof MsalClientException) {
                    /* Exception inside MSAL, more info inside MsalError.java */
                } else if (exception instanceof MsalServiceException) {
                    /* Exception when communicating with the STS, likely config issue */
                } else if (exception instanceof MsalUiRequiredException) {
                /* Tokens expired or no session, retry with interactive */
                }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "User cancelled login.");
                // A cancel only informs the user; the list stays open for another choice.
                objutil.showSnackbar(lytParent, "User cancelled login.");
            }

        };
    }

    @Override
    public void onDeleteClick(int position) {

    }

    @Override
    public void onBackPressed() {
        // Back always opens ControlActivity and finishes this screen instead of returning to the
        // app that sent the intent.
        startActivity(new Intent(ComposeActivity.this, ControlActivity.class));
        finish();
    }
}
