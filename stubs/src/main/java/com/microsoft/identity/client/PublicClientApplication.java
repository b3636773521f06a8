// Stand-in for MSAL's PublicClientApplication (a sign-in service, not rebuilt; no UI): acquireToken signs in
// one local account, named by the system property `msal.account` (default "user@outlook.com"). Signed-in
// accounts are kept in the app's SharedPreferences, so every instance sees them. Callbacks run on the main
// looper.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PublicClientApplication {

    private static final String PREFS = "msal_local_accounts";
    static final String ACCOUNT_PROPERTY = "msal.account";
    static final String DEFAULT_ACCOUNT = "user@outlook.com";

    private final SharedPreferences accounts;
    private final String clientId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PublicClientApplication(Context context, String clientId) {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }
        if (TextUtils.isEmpty(clientId)) {
            throw new IllegalArgumentException("client id is empty or null");
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.accounts = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.clientId = clientId;
    }

    public List<User> getUsers() throws MsalClientException {
        List<User> users = new ArrayList<>();
        for (Map.Entry<String, ?> entry : accounts.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                users.add(new User((String) entry.getValue()));
            }
        }
        return users;
    }

    public User getUser(String userIdentifier) throws MsalClientException {
        if (TextUtils.isEmpty(userIdentifier)) {
            throw new IllegalArgumentException("Empty or null userIdentifier");
        }
        String address = accounts.getString(userIdentifier, null);
        return address == null ? null : new User(address);
    }

    public void remove(User user) {
        if (user != null) {
            accounts.edit().remove(user.getUserIdentifier()).apply();
        }
    }

    /**
     * Scope contents are only checked to be non-empty and never used, while MSAL requests a token
     * for them; clientId goes only into the silent call's error text.
     */
    public void acquireToken(Activity activity, String[] scopes, final AuthenticationCallback callback) {
        checkScopes(scopes);
        String address = System.getProperty(ACCOUNT_PROPERTY, DEFAULT_ACCOUNT);
        User user = new User(address);
        accounts.edit().putString(user.getUserIdentifier(), address).apply();
        final AuthenticationResult result = new AuthenticationResult(user);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    public void acquireTokenSilentAsync(String[] scopes, User user, final AuthenticationCallback callback) {
        checkScopes(scopes);
        final User signedIn = user == null ? null : signedIn(user.getUserIdentifier());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (signedIn == null) {
                    callback.onError(new MsalUiRequiredException("no_tokens_found",
                            "No token found for the user; sign in interactively (client " + clientId + ")."));
                } else {
                    callback.onSuccess(new AuthenticationResult(signedIn));
                }
            }
        });
    }

    // acquireToken finishes without a browser step, so no redirect ever comes back here
    public void handleInteractiveRequestRedirect(int requestCode, int resultCode, Intent data) {
    }

    private User signedIn(String userIdentifier) {
        String address = accounts.getString(userIdentifier, null);
        return address == null ? null : new User(address);
    }

    private static void checkScopes(String[] scopes) {
        if (scopes == null || scopes.length == 0) {
            throw new IllegalArgumentException("scope is empty or null");
        }
    }
}
