// Stand-in for Firebase Auth's AuthResult (a sign-in service, not rebuilt): the user a sign-in produced.
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
