/*
 * Drives a referral flow through Firebase: the invite button launches a FirebaseUI sign-in screen,
 * and a successful sign-in result leads to a referral link built from the user's uid and display
 * name. Firebase Dynamic Links shortens the long link asynchronously, and the short link is
 * embedded in a share message sent through a chooser. onActivityResult routes results by request
 * code, and codes other than the two constants fall to the unknown-code log. Between steps, no
 * state is kept besides what FirebaseAuth holds for the signed-in user.
 */
package com.garsalor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.R;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import es.dmoral.toasty.Toasty;

import java.util.Arrays;
import java.util.List;

/**
 * Signs the user in when the "invite" button is pressed, then builds a short
 * dynamic referral link and offers it through the share chooser.
 */
public class StartReferralActivity extends AppCompatActivity
        implements View.OnClickListener{

    private static final String TAG = StartReferralActivity.class.getSimpleName();
    /**
     * onActivityResult compares against these codes to tell which launched screen returned.
     */
    private static final int REQUEST_INVITE = 0;
    private static final int REQUEST_SIGN_IN = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);

        Log.d(TAG, "onCreate");
        // The activity itself is the listener, so onClick must check which view was pressed.
        findViewById(R.id.invite_button).setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);

        // RESULT_OK gives a success toast; any other code, after logging cancel or first-user,
        // shows send_failed.
        if (requestCode == REQUEST_INVITE) {
            if (resultCode == RESULT_OK) {
                Toasty.info(this, "Success!").show();
            } else {
                if (resultCode == RESULT_CANCELED) {
                    // Sending canceled.
                    Log.e(TAG, "result cancelled");
                } else if (resultCode == RESULT_FIRST_USER) {
                    Log.e(TAG, "result first user");
                }

                Toast.makeText(this, R.string.send_failed, Toast.LENGTH_LONG)
                        .show();
            }
        } else if (requestCode == REQUEST_SIGN_IN) {
            Log.d(TAG, "request sign in");

            Log.d(TAG, "resultCode = " + resultCode);
            IdpResponse response = IdpResponse.fromResultIntent(data);

            // Only a successful sign-in goes on to build the link; any other result is just
            // logged.
            if (resultCode == RESULT_OK) {
                processInvitePostLogin();

            } else {
                Log.e(TAG, "login failed");
            }

        } else {
            // Covers request codes other than the two constants.
            Log.e(TAG, "unknown result code");
        }
    }

    /**
     * Must run only after sign-in succeeds, since it reads the uid and name from FirebaseAuth's
     * current user.
     */
    void processInvitePostLogin() {

        Log.d(TAG, "process invite");
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The uid becomes the invitedby value that identifies the referrer.
        String referred_by = user.getUid();

        String referrer_name = user.getDisplayName();

        // The referrer's values are URL encoded. A null display name becomes "null". For package
        // "com.foo", uid "abc" and name "Ann Lee" the tail is
        // "id=com.foo&invitedby=abc&name=Ann%20Lee".
        String invitationLinkString = getResources().getString(R.string.final_ref_link) +
                "id=" +
                getPackageName() +
                "&" + "invitedby" +
                "=" + Uri.encode(referred_by) +
                "&" + "name" +
                "=" + Uri.encode(referrer_name);

        // Shortening runs asynchronously: this method returns at once, and one of the listeners
        // later handles the outcome.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(invitationLinkString))
                .setDomainUriPrefix(getResources().getString(R.string.ref_domain_uri_prefix))
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.example.android")
                        .setMinimumVersion(125)
                        .build())
                .buildShortDynamicLink()
                .addOnFailureListener(new OnFailureListener() {

                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "failed with msg = " + e.getMessage());
                        // On failure nothing is shared, and the user sees only an error toast.
                        Toasty.error(StartReferralActivity.this, "Error creating message").show();
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>() {
                    @Override
                    public void onSuccess(ShortDynamicLink invitation) {

                        // The message text carries the short link, not the long one.
                        final Uri invitationLink = invitation.getShortLink();
                        Log.d(TAG, "refer name = " + referrer_name);
                        final String invitingMessage = "Like I said this is the best app on the PlayStore - "
                                + "use this app to view any kind of document. Use this link - "
                                + invitationLink.toString();

                        // ACTION_SEND with text/plain targets apps that accept shared text, with
                        // the subject passed in EXTRA_SUBJECT.
                        Intent sendIntent=new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Try out the best document viewer on Play Store");
                        sendIntent.putExtra(Intent.EXTRA_TEXT,invitingMessage);
                        // createChooser makes the user pick a sharing app each time instead of
                        // using a remembered default.
                        startActivity(Intent.createChooser(sendIntent,"Spread the love..."));


                    }
                });


    }

    @Override
    public void onClick(View view) {
        // Any other view reaching this listener is ignored.
        if (view.getId() == R.id.invite_button) {

            ActionCodeSettings actionCodeSettings = ActionCodeSettings.newBuilder()
                    .setAndroidPackageName(
                            getPackageName(),
                            true, /* installIfNotAvailable */
                            null    /* minimumVersion */)
                    .setHandleCodeInApp(true)
                    .setUrl("https://example.com")
                    .build();

            // The sign-in screen offers email, phone and Google accounts.
            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.EmailBuilder().build(),
                    new AuthUI.IdpConfig.PhoneBuilder().build(),
                    new AuthUI.IdpConfig.GoogleBuilder().build()
            );

            Intent signInIntent = AuthUI.getInstance()
                    .createSignInIntentBuilder()
                    .setAvailableProviders(providers)
                    .build();

            // The result comes back to onActivityResult with REQUEST_SIGN_IN.
            startActivityForResult(signInIntent, REQUEST_SIGN_IN);

        }
    }
}
