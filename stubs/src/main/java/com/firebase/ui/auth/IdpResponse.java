// Stand-in for FirebaseUI Auth's IdpResponse (a sign-in service, not rebuilt): what KickoffActivity hands back.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    private static final String EXTRA_PROVIDER = "com.firebase.ui.auth.response.provider";
    private static final String EXTRA_UID = "com.firebase.ui.auth.response.uid";

    private final String providerType;
    private final String uid;

    IdpResponse(String providerType, String uid) {
        this.providerType = providerType;
        this.uid = uid;
    }

    // null when the flow was cancelled or returned nothing
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA_PROVIDER)) {
            return null;
        }
        return new IdpResponse(resultIntent.getStringExtra(EXTRA_PROVIDER), resultIntent.getStringExtra(EXTRA_UID));
    }

    Intent toIntent() {
        return new Intent().putExtra(EXTRA_PROVIDER, providerType).putExtra(EXTRA_UID, uid);
    }

    @Override
    public String toString() {
        return "IdpResponse{providerType=" + providerType + ", uid=" + uid + "}";
    }
}
