// Stand-in for MSAL's User (a sign-in service, not rebuilt): a local account, identified by an id derived from
// its address.
package com.microsoft.identity.client;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class User {

    private final String displayableId;
    private final String name;
    private final String identityProvider;
    private final String uid;
    private final String utid;

    /**
     * Identity provider and tenant id are derived from the address, not read from a token as in
     * MSAL.
     */
    User(String displayableId) {
        this.displayableId = displayableId;
        String address = displayableId.toLowerCase(Locale.US);
        int at = address.indexOf('@');
        this.name = at > 0 ? displayableId.substring(0, at) : displayableId;
        this.uid = uuid("uid:" + address);
        this.utid = uuid("tenant:" + (at >= 0 ? address.substring(at + 1) : address));
        this.identityProvider = "https://login.microsoftonline.com/" + utid + "/v2.0";
    }

    public String getDisplayableId() {
        return displayableId;
    }

    public String getName() {
        return name;
    }

    public String getIdentityProvider() {
        return identityProvider;
    }

    // "<uid>.<tenant id>", stable for an address
    public String getUserIdentifier() {
        return uid + "." + utid;
    }

    String getUid() {
        return uid;
    }

    private static String uuid(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
