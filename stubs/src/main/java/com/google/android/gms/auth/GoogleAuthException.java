// Stand-in for play-services-auth's GoogleAuthException (a sign-in service, not rebuilt).
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException() {
        super();
    }

    public GoogleAuthException(String message) {
        super(message);
    }
}
