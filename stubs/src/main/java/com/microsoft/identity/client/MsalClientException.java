// Stand-in for MSAL's MsalClientException (a sign-in service, not rebuilt).
package com.microsoft.identity.client;

public class MsalClientException extends MsalException {

    public MsalClientException(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
