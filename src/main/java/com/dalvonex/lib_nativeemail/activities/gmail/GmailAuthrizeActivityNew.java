/*
 * Runs the Gmail sign-in in steps: the account chooser, then a background token fetch for full
 * Gmail access. When Google asks for consent, its consent screen is shown and the fetch runs
 * again. A fetched token ends with the account saved as the only default account and the inbox
 * opened. A declined picker or consent sends the user back to the welcome screen to add an
 * account. mCredential carries the chosen account between these steps.
 */
package com.dalvonex.lib_nativeemail.activities.gmail;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.WelComeActivity;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.gmail.GmailScopes;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Arrays;

/**
 * Gmail sign-in: the user picks a Google account, its token is fetched, and the account is stored
 * as the default one before the inbox opens.
 */
public class GmailAuthrizeActivityNew extends AppCompatActivity {

    public static String TAG = "GmailAuthrizeActivityNew";

    /**
     * MAIL_GOOGLE_COM is the full mail scope, so the user is asked for complete access to the
     * mailbox.
     */
    public static final String[] SCOPES = {GmailScopes.MAIL_GOOGLE_COM};

    /**
     * Request codes that tell the picker's result apart from the consent screen's in
     * onActivityResult.
     */
    static final int REQUEST_ACCOUNT_PICKER = 1000;
    static final int REQUEST_AUTHORIZATION = 1001;

    GoogleAccountCredential mCredential;
    TextView txtStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gmail_authorize);
        txtStatus = findViewById(R.id.txtStatus);
        mCredential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());
        // Only on a fresh start; after recreation the picker is already open or its result is on
        // the way.
        if (savedInstanceState == null) {
            startActivityForResult(mCredential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing extra counts as no account chosen.
        String accountName = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (requestCode == REQUEST_ACCOUNT_PICKER && resultCode == RESULT_OK && accountName != null) {
            mCredential.setSelectedAccountName(accountName);
            new GetTokenTask().execute();
        } else if (requestCode == REQUEST_AUTHORIZATION && resultCode == RESULT_OK) {
            // Consent was given, so the token fetch is tried again.
            new GetTokenTask().execute();
        } else {
            // no account picked or consent refused: back to the account choice
            startActivity(new Intent(this, WelComeActivity.class).putExtra("Flag", "Add"));
            finish();
        }
    }

    /**
     * The fetch blocks on the network, so it runs off the main thread. On any error the task
     * cancels itself, so onCancelled runs in place of onPostExecute.
     */
    private class GetTokenTask extends AsyncTask<Void, Void, String> {
        private Exception mLastError = null;

        @Override
        protected String doInBackground(Void... params) {
            try {
                return mCredential.getToken();
            } catch (Exception e) {
                Log.w(TAG, e);
                mLastError = e;
                cancel(true);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String token) {
            String email = mCredential.getSelectedAccountName();
            // The order matters. First every row loses the default mark. Then any earlier row for
            // this address is removed, so re-adding never duplicates it. Only then is the new row
            // saved as default, which leaves exactly one default account.
            SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(false)).execute();
            SQLite.delete().from(HotmailAdr.class).where(HotmailAdr_Table.Email.eq(email)).execute();
            HotmailAdr adr = new HotmailAdr();
            adr.setEmail(email);
            adr.setEmailType("Gmail");
            adr.setDefault(true);
            adr.save();
            Intent intent = new Intent(GmailAuthrizeActivityNew.this, GmailInboxActivity.class);
            intent.putExtra("initial_acc_setup", true);
            startActivity(intent);
            finish();
        }

        @Override
        protected void onCancelled() {
            // A recoverable error carries Google's consent screen; its result returns under
            // REQUEST_AUTHORIZATION and retries the fetch. Any other error only shows a message,
            // and the screen stays open.
            if (mLastError instanceof UserRecoverableAuthException) {
                startActivityForResult(((UserRecoverableAuthException) mLastError).getIntent(), REQUEST_AUTHORIZATION);
            } else {
                txtStatus.setText(R.string.an_error_occurred);
            }
        }
    }
}
