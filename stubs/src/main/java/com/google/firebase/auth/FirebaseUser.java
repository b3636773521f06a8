// Stand-in for Firebase Auth's FirebaseUser (a sign-in service, not rebuilt): a user of the local user store.
package com.google.firebase.auth;

/**
 * Keeps only the uid, display name and anonymous flag; Firebase's user also has email, provider
 * data and tokens.
 */
public class FirebaseUser {

    private String uid;
    private String displayName;
    private boolean anonymous;

    FirebaseUser(String uid, String displayName, boolean anonymous) {
        this.uid = uid;
        this.displayName = displayName;
        this.anonymous = anonymous;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isAnonymous() {
        return anonymous;
    }
}
