/*
 * Checks analytics through log output: ShadowLog captures what Firebase and the Facebook SDK log,
 * and logs() pulls the messages for one tag. The tests cover event and exception logging, the ANR
 * listener and its Crashlytics report, and the debug screen's status row. They also check that
 * HelixDevWorker finishes under a WorkManager the test sets up itself.
 */
package com.talmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ads.control.R;
import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Analytics as the application sets it up: events reach Firebase Analytics and Facebook's
 * AppEventsLogger, an ANR is reported, the debug screen shows the status; the worker runs.
 */
@RunWith(AppTestRunner.class)
public class AnalyticsTest {

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void eventsReachBothLoggers() {
        // Debug mode plus the APP_EVENTS behavior make the Facebook SDK log each app event, and
        // those log lines are what the assertions below read.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        AnalyticsHelp.getInstance().logEvent("tap_remove_ads", Collections.singletonMap("where", "banner"));
        AnalyticsHelp.getInstance().logException("uid7", new Exception("Connection reset by peer"));

        // Firebase lines read "event <name> key=value", so the one-entry map gives "where=banner".
        assertTrue(logs("FirebaseAnalytics").contains("event tap_remove_ads where=banner"));
        // the message is cut to 14 characters
        assertTrue(logs("FirebaseAnalytics").stream().anyMatch(m -> m.startsWith("event exception")
                && m.contains("unique_identifier=uid7") && m.matches(".*msg=Connection res( .*|$)")));
        String facebook = String.join("\n", logs("FacebookSDK.AppEvents"));
        assertTrue(facebook, facebook.contains("\"_eventName\":\"tap_remove_ads\"") && facebook.contains("\"where\":\"banner\""));
        assertTrue(facebook, facebook.contains("\"_eventName\":\"exception\""));

        TextView status = Robolectric.buildActivity(DebugAnalayticsActivity.class).setup().get().findViewById(R.id.flurry_status_val);
        assertEquals("disabled", status.getText().toString());
        // The "disabled" status is drawn in the red color resource.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.red), status.getCurrentTextColor());
    }

    @Test
    public void blockedMainThreadIsReportedAsAnr() throws Exception {
        CountDownLatch reported = new CountDownLatch(1);
        // The latch lets the test thread wait for the listener's single call.
        AnalyticsHelp.getInstance().setANRListenerForApp(reported::countDown);
        // the main looper does not run while the test thread waits
        assertTrue(reported.await(15, TimeUnit.SECONDS));
        assertTrue(logs("FirebaseCrashlytics").contains("non-fatal exception recorded"));
        // Passing null clears the listener set above.
        AnalyticsHelp.getInstance().setANRListenerForApp(null);
    }

    @Test
    public void helixWorkerRunsUnderWorkManager() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // no WorkManager initializer in the manifest; Robolectric leaves the process name of ApplicationInfo empty
        WorkManager.initialize(context, new Configuration.Builder().setDefaultProcessName(context.getPackageName()).build());
        OneTimeWorkRequest request = OneTimeWorkRequest.from(HelixDevWorker.class);
        WorkManager.getInstance(context).enqueue(request);
        // Polls the work state for up to 10000 ms until it reports SUCCEEDED.
        assertTrue(Host.waitFor(() -> state(context, request) == WorkInfo.State.SUCCEEDED, 10000));
    }

    private static WorkInfo.State state(Context context, OneTimeWorkRequest request) {
        try {
            // get() blocks on the future, and any failure becomes an AssertionError so that it
            // fails the test instead of having to be declared.
            return WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
