/*
 * Builds and posts message notifications for two account types. The constructor registers both
 * channels on Android 8 and later, so an instance must exist before anything is posted. The two
 * public methods only pack account-specific extras into an intent for the matching detail screen
 * and hand it to the shared notify helper. isAppIsInBackground is a separate static check that
 * callers can use to decide whether to post at all.
 */
package com.dalvonex.lib_nativeemail.data;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailDetailActivity;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotMailDetailActivity;

import java.util.List;

/**
 * Posts one notification per newly synced message, on a channel per account type; a tap opens
 * the message.
 */
public class NotificationUtils {

    public static final String GMAIL_CHANNEL_ID = "gmail_messages";
    public static final String HOTMAIL_CHANNEL_ID = "outlook_messages";

    private final Context mContext;
    private final NotificationManager mManager;

    public NotificationUtils(Context context) {
        // The application context is kept so an instance never holds on to an activity.
        mContext = context.getApplicationContext();
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Recreating an existing channel leaves the user's settings for it unchanged, so
        // constructing this class on every sync is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(new NotificationChannel(GMAIL_CHANNEL_ID, "Gmail",
                    NotificationManager.IMPORTANCE_DEFAULT));
            mManager.createNotificationChannel(new NotificationChannel(HOTMAIL_CHANNEL_ID, "Outlook",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * True unless one of this app's processes is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This list may be null; a null list, or no foreground process that lists this package,
        // counts as background.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only IMPORTANCE_FOREGROUND counts, so a process that is merely visible or runs a
                // foreground service reports background.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        if (pkg.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public void NotificationGmailWithAndroidChannel(String message_id, String from, String subject, String snippet, String email) {
        Intent intent = new Intent(mContext, GmailDetailActivity.class);
        intent.putExtra("messageId", message_id);
        intent.putExtra("Email", email);
        notify(GMAIL_CHANNEL_ID, message_id, from, subject, snippet, intent);
    }

    public void NotificationHotMailWithAndroidChannel(String message_id, String email, String uid, String fromname,
                                                      String fromemail, String subject, String bodyPreview, String accessToken) {
        Intent intent = new Intent(mContext, HotMailDetailActivity.class);
        intent.putExtra("messageId", message_id);
        intent.putExtra("AccessToken", accessToken);
        intent.putExtra("currentEmail", email);
        intent.putExtra("currentUID", uid);
        // The sender's name is the title, and the sender's address replaces it when the name is
        // null or empty.
        notify(HOTMAIL_CHANNEL_ID, message_id, fromname == null || fromname.isEmpty() ? fromemail : fromname,
                subject, bodyPreview, intent);
    }

    private void notify(String channel, String messageId, String title, String subject, String preview, Intent intent) {
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // makes the detail screen the only activity in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // One value serves as both the notification id and the PendingIntent request code. A
        // repeated message id replaces the earlier notification, and different ids whose hashes
        // match also collide.
        int id = messageId.hashCode();
        // FLAG_UPDATE_CURRENT overwrites the extras of a matching PendingIntent, so a tap carries
        // the latest intent's values.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Collapsed, the notification shows the title and subject; expanded, it shows the subject
        // with the preview on the next line. Auto-cancel removes it once tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channel)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(subject)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(subject + "\n" + preview))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        mManager.notify(id, builder.build());
    }
}
