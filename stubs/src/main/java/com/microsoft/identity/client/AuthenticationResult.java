// Stand-in for MSAL's AuthenticationResult (a sign-in service, not rebuilt): the access token is
// "local-graph:" + the account's address, which the Microsoft Graph mail replacement accepts.
package com.microsoft.identity.client;

import java.util.Date;

public class AuthenticationResult {

    /**
     * Expiry is always one hour after creation, not an expiry returned by a sign-in service as in
     * MSAL.
     */
    static final long LIFETIME_MS = 60 * 60 * 1000L;

    private final User user;
    private final Date expiresOn;

    AuthenticationResult(User user) {
        this.user = user;
        this.expiresOn = new Date(System.currentTimeMillis() + LIFETIME_MS);
    }

    public String getAccessToken() {
        return "local-graph:" + user.getDisplayableId();
    }

    public User getUser() {
        return user;
    }

    public Date getExpiresOn() {
        return expiresOn;
    }

    public String getUniqueId() {
        return user.getUid();
    }
}
