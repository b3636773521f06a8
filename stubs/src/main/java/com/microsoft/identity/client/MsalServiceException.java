// Stand-in for MSAL's MsalServiceException (a sign-in service, not rebuilt).
package com.microsoft.identity.client;

public class MsalServiceException extends MsalException {

    public MsalServiceException(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
