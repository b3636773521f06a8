// Stand-in for FirebaseUI Auth's sign-in screen (a sign-in service, not rebuilt): shows nothing, signs a local
// user in through the Firebase Auth stand-in (display name from the system property `firebaseui.name`,
// default "Local User") and finishes with RESULT_OK and an intent IdpResponse.fromResultIntent reads.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

public class KickoffActivity extends Activity {

    private static final String TAG = "KickoffActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> providers = getIntent().getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS);
        String provider = providers == null || providers.isEmpty() ? AuthUI.IdpConfig.EMAIL : providers.get(0);
        String name = System.getProperty("firebaseui.name", "Local User");

        AuthResult result = FirebaseAuth.getInstance().signInLocalUser(name).getResult();
        Log.d(TAG, "signed in " + name + " with " + provider);
        setResult(RESULT_OK, new IdpResponse(provider, result.getUser().getUid()).toIntent());
        finish();
    }
}
