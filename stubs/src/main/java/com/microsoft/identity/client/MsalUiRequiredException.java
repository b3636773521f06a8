// Stand-in for MSAL's MsalUiRequiredException (a sign-in service, not rebuilt).
package com.microsoft.identity.client;

public class MsalUiRequiredException extends MsalException {

    public MsalUiRequiredException(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
