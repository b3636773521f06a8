// Stand-in for play-services-auth's GoogleAuthUtil (a sign-in service, not rebuilt): a token is
// "local-gmail:" + the account name, which the Gmail API replacement accepts, given only for a "com.google"
// account the device's AccountManager holds.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        return getToken(context, new Account(accountName, GOOGLE_ACCOUNT_TYPE), scope);
    }

    public static String getToken(Context context, Account account, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (account == null || account.name == null || account.name.isEmpty()) {
            throw new IllegalArgumentException("Account name cannot be empty!");
        }
        if (scope == null || scope.isEmpty()) {
            throw new IllegalArgumentException("Scope cannot be empty or null.");
        }
        // No thread check is made here, while GoogleAuthUtil throws IllegalStateException when
        // getToken runs on the main thread; no network is reached, so IOException never comes.
        for (Account known : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            if (known.name.equals(account.name)) {
                return "local-gmail:" + account.name;
            }
        }
        throw new GoogleAuthException("BadUsername");
    }

    // tokens are not cached, so there is nothing to clear
    public static void clearToken(Context context, String token)
            throws GooglePlayServicesAvailabilityException, GoogleAuthException, IOException {
    }
}
