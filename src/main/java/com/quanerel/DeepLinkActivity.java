/*
 * Reads the Firebase Dynamic Link that launched this activity and, when it carries an "invitedby"
 * query parameter, shows that value and stores it as the current user's referrer. If no user is
 * signed in, it first signs in anonymously and then writes the referral. The referral goes to
 * users/<uid>/referred_by under ReferralDatabase.
 */
package com.quanerel;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.garsalor.ReferralDatabase;

public class DeepLinkActivity extends AppCompatActivity {

    public static String TAG = "DeepLinkActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // The layout must contain the extra_info TextView that the success listener fills.
        setContentView(R.layout.layout_deeplink_activity);

        // The success listener is tied to this activity, so the Tasks API removes it when the
        // activity stops.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                            Log.d(TAG, "deeplink not null");
                        }

                        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

                        if (deepLink != null) {
                            // Uri.getBooleanQueryParameter is false when the parameter is missing
                            // and also when its value is "false" or "0", ignoring case; for
                            // example ?invitedby=abc passes and referrerUid becomes "abc".
                            if (deepLink.getBooleanQueryParameter("invitedby", false)) {
                                String referrerUid = deepLink.getQueryParameter("invitedby");
                                ((TextView) findViewById(R.id.extra_info)).setText(referrerUid);
                                Log.d(TAG, "referrerUid = " + referrerUid);

                                // Without a user an anonymous account is created first, because
                                // the referral is stored under the user's uid.
                                if (firebaseUser == null) {
                                    createAnonymousAccountWithReferrerInfo(referrerUid);
                                } else {
                                    Log.i(TAG, "user is not null");
                                    addReferralInfo(firebaseUser, referrerUid);
                                }
                            } else {
                                Log.e(TAG, "invited by tag doesn't exist");
                            }
                        } else {
                            Log.e(TAG, "deeplink is null");
                        }
                    }
                });
    }

    private void createAnonymousAccountWithReferrerInfo(final String referrerUid) {
        Log.d(TAG, "createAnonymousAccountWithReferrerInfo");

        FirebaseAuth.getInstance().signInAnonymously()
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        Log.d(TAG, "success creating anonymous user");
                        // Reads the current user after sign-in succeeds, which is the new
                        // anonymous account.
                        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                        addReferralInfo(firebaseUser, referrerUid);
                    }
                });
    }

    /**
     * Writes referrerUid at users/<uid>/referred_by with setValue, replacing any earlier referrer
     * for that user.
     */
    void addReferralInfo(FirebaseUser firebaseUser, String referrerUid) {
        ReferralDatabase.getInstance().child("users").child(firebaseUser.getUid())
                .child("referred_by")
                .setValue(referrerUid);

    }
}
