/*
 * Runs the whole referral round trip in one test: a deep link opened before sign-in, then an
 * invite from StartReferralActivity, then the shared link opened again. Sign-in is simulated by
 * building KickoffActivity from the started intent and handing its result back to the inviting
 * activity. referredBy() reads a user's referred_by value from the referral database, idling the
 * looper so the one-shot listener can fire.
 */
package com.garsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.ads.control.R;
import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;
import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.quanerel.DeepLinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The referral: the invite button signs in, builds the link and offers it in the share chooser; the
 * link opens DeepLinkActivity, which records and shows who invited the user.
 */
@RunWith(AppTestRunner.class)
public class ReferralTest {

    @Test
    public void inviteLinkAndDeepLinkRecordTheReferrer() throws Exception {
        // a link opened before any sign-in: an anonymous user is created and the referrer recorded under it
        Intent opened = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mail.example/invite?id=x&invitedby=friend1&name=Ann"));
        // The invitedby query parameter names the referrer, which is shown in extra_info and
        // stored as the anonymous user's referred_by.
        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, opened).setup().get();
        Host.idle(100);
        assertEquals("friend1", ((TextView) deepLink.findViewById(R.id.extra_info)).getText().toString());
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertEquals("friend1", referredBy(FirebaseAuth.getInstance().getCurrentUser().getUid()));

        // invite: sign-in, then the link goes to the share chooser
        StartReferralActivity start = Robolectric.buildActivity(StartReferralActivity.class).setup().get();
        start.findViewById(R.id.invite_button).performClick();
        // The click starts sign-in for a result instead of sharing directly; sharing happens only
        // once that result comes back.
        Intent signIn = shadowOf(start).getNextStartedActivityForResult().intent;
        KickoffActivity kickoff = Robolectric.buildActivity(KickoffActivity.class, signIn).setup().get();
        // Feeding KickoffActivity's result code and intent back is what lets StartReferralActivity
        // go on to build the link.
        shadowOf(start).receiveResult(signIn, shadowOf(kickoff).getResultCode(), shadowOf(kickoff).getResultIntent());
        Host.idle(100);
        // This uid is taken after sign-in, so it is the one expected inside the shared link.
        String inviter = FirebaseAuth.getInstance().getCurrentUser().getUid();

        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String message = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The first https URL in the share text is taken as the invite link.
        Matcher link = Pattern.compile("https://\\S+").matcher(message);
        assertTrue(message, link.find());

        // the shared link opens DeepLinkActivity, which shows the inviter
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link.group()));
        // The manifest must route this link to exactly one activity, DeepLinkActivity.
        List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        assertEquals(1, handlers.size());
        assertEquals(DeepLinkActivity.class.getName(), handlers.get(0).activityInfo.name);
        deepLink = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        Host.idle(100);
        assertEquals(inviter, ((TextView) deepLink.findViewById(R.id.extra_info)).getText().toString());
        // The signed-in user is still the inviter, so the inviter's own referred_by becomes the
        // inviter's uid.
        assertEquals(inviter, referredBy(inviter));
        new ReferralDatabase().getAllUsersReferred(inviter); // reads the users the inviter referred
        Host.idle(100);
    }

    private static String referredBy(String uid) {
        // A one-element array lets the anonymous listener hand the value out.
        final String[] value = new String[1];
        ReferralDatabase.getInstance().child("users").child(uid).child("referred_by")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        value[0] = snapshot.getValue(String.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // The listener fires only while the looper runs. If it has not fired, or the read is
        // cancelled, null is returned.
        Host.idle(100);
        return value[0];
    }
}
