// Stand-in for MSAL's AuthenticationCallback (a sign-in service, not rebuilt).
package com.microsoft.identity.client;

public interface AuthenticationCallback {

    void onSuccess(AuthenticationResult authenticationResult);

    void onError(MsalException exception);

    void onCancel();
}
