/*
 * Initialises NotificationHelp with the application, an icon and true, then posts notifications
 * and reads them back from Robolectric's ShadowNotificationManager. The short createNotification
 * form posts under current_notification_id on the default channel and must be neither ongoing nor
 * auto-cancel. The long form with -1 as id posts under NOTIFICATION_ID_DEFAULT on a channel added
 * through addNotificationChannel and initChannels, so a second call replaces the first;
 * removeDefaultNotification then removes only that one.
 */
package com.belrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ads.control.R;
import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.activities.WelComeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * NotificationHelp: init registers the default channel; both forms of createNotification post
 * through it; the default notification is replaced in place and can be removed.
 */
@RunWith(AppTestRunner.class)
public class NotificationHelpTest {

    @Test
    public void channelsAndBothNotificationForms() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager system = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager manager = shadowOf(system);
        NotificationHelp help = NotificationHelp.getInstance();
        // init creates the default_channel checked below, so it must come before any post.
        help.init(context, R.drawable.icon, true);

        android.app.NotificationChannel channel = system.getNotificationChannel("default_channel");
        assertEquals("DEFAULT NOTIFICATION CHANNEL", channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
        assertEquals(context.getColor(R.color.red), channel.getLightColor());
        assertTrue(channel.shouldVibrate());

        // Read before posting, since the short form posts under this id.
        int id = NotificationHelp.current_notification_id;
        Intent open = new Intent(context, WelComeActivity.class).putExtra("from", "notification");
        help.createNotification("New mail", "2 unread", open, NotificationHelp.channelNameDefault);
        Notification removable = manager.getNotification(id);
        assertEquals("New mail", removable.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("2 unread", removable.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("default_channel", removable.getChannelId());
        assertEquals(context.getPackageName() + ".notification.group", removable.getGroup());
        assertEquals(R.drawable.icon, removable.getSmallIcon().getResId());
        // Both flags clear: the notification neither stays pinned nor disappears when tapped.
        assertEquals(0, removable.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL));
        // The PendingIntent's last saved intent is the one passed in, so its extra shows that a
        // tap opens WelComeActivity marked as coming from the notification.
        Intent[] saved = shadowOf(removable.contentIntent).getSavedIntents();
        assertEquals("notification", saved[saved.length - 1].getStringExtra("from"));

        help.addNotificationChannel(new NotificationChannel("sync_channel", "Sync"));
        // initChannels is called after adding the channel, before anything is posted to it.
        help.initChannels();
        // -1 as id makes the post use NOTIFICATION_ID_DEFAULT, as the lookup below shows; the
        // colour is opaque green in ARGB.
        help.createNotification("Syncing", null, -1, open, 0xff00ff00, false, true, "Sync");
        help.createNotification("Synced", null, -1, open, 0xff00ff00, false, true, "Sync");
        Notification ongoing = manager.getNotification(NotificationHelp.NOTIFICATION_ID_DEFAULT);
        // Two notifications: the short form's and the single default-id one, which the second call
        // overwrote.
        assertEquals("the default id is replaced in place", 2, manager.size());
        assertEquals("Synced", ongoing.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("sync_channel", ongoing.getChannelId());
        assertEquals(0xff00ff00, ongoing.color);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        help.removeDefaultNotification();
        assertNull(manager.getNotification(NotificationHelp.NOTIFICATION_ID_DEFAULT));
        // The short-form notification is left in place.
        assertFalse(manager.getAllNotifications().isEmpty());
    }
}
