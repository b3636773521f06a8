/*
 * Posts Android notifications through one lazily created instance whose channel table and id
 * counter are static. init must run first: it stores the context and fallback icon, registers the
 * default channel with an id read from resources, derives the group key from the package name, and
 * calls initChannels to create each table entry as a system channel on Android O and later.
 * createNotification looks up the channel by name, fills a NotificationCompat builder and posts it
 * under either the fixed default id or a running counter. removeDefaultNotification cancels only
 * the post made with the fixed id.
 */
package com.belrivio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ads.control.R;

import java.util.HashMap;

public class NotificationHelp {

    private static NotificationHelp instance;

    public static String TAG="com.belrivio.NotificationHelp";

    public static String channelIdDefault="HELIX_DEFAULT_CHANNEL_ID";

    /**
     * Keyed by channel display name, so createNotification's channelName must be one of these
     * keys; entries added after init reach the system only if initChannels runs again.
     */
    public static HashMap<String,NotificationChannel> channels=new HashMap<>();



    /**
     * Set only by init, and used by every method that posts, cancels or creates channels.
     */
    Context context;

    public static boolean initialized=false;
    public static String channelNameDefault="DEFAULT NOTIFICATION CHANNEL";

    public static int NOTIFICATION_ID_DEFAULT=1000;

    /**
     * Fallback resource for both the small and large icon when createNotification gets -1.
     */
    int icon=-1;

    public static String NOTIFICATION_GROUP="com.notificiation.group";

    private NotificationHelp() {

    }

    public static NotificationHelp getInstance() {
        if (instance == null) {
            instance = new NotificationHelp();
        }
        return instance;
    }

    public void init(Context _context, int _icon, boolean fullInit) {

        initialized=true;
        context=_context;

        this.icon=_icon;
        channelIdDefault=context.getResources().getString(R.string.default_notification_channel_id);

        channels.put(channelNameDefault,new NotificationChannel(channelIdDefault,channelNameDefault));

        NOTIFICATION_GROUP=context.getPackageName()+".notification.group";

        initChannels();
    }

    /**
     * Id for non-default posts. It starts at 100 and is bumped after every post, default ones
     * included, so two non-default posts get 100 and 101, or 100 and 102 with a default post
     * between them.
     */
    public static int current_notification_id=100;
    public void createNotification(String title, String description, Intent intent, String channelName) {

        Log.i(TAG,"creteNotification = "+title);
        // Passing -1 for icon and color selects the init icon and white; the post is removable and
        // not the default one.
        createNotification(title,description,-1,intent,-1,
                true,false,channelName);
    }

    public void createNotification(String title, String description, int icon, Intent intent, int color,
                                   boolean removable,boolean isDefault, String channelName)
    {

        Log.d(TAG,"creteNotification = "+title);
        NotificationManager notificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationCompatBuilder=new NotificationCompat.Builder(context,
                channels.get(channelName).id).setContentTitle(title);

        notificationCompatBuilder.setGroup(NOTIFICATION_GROUP);

        if (description!=null) {
            notificationCompatBuilder.setContentText(description);
        }

        // -1 falls back to the icon given to init, and the chosen resource is also decoded as the
        // large icon below.
        if (icon == -1) {
            icon = this.icon;
        }

        notificationCompatBuilder.setSmallIcon(icon).setLargeIcon(BitmapFactory.decodeResource(
                context.getResources(), icon));

        // removable=false makes the notification ongoing and auto-cancelled on tap, while
        // removable=true leaves both off.
        notificationCompatBuilder.setOngoing(!removable);

        notificationCompatBuilder.setAutoCancel(!removable);
        if (color != -1) {

            notificationCompatBuilder.setColor(color);
        } else {

            notificationCompatBuilder.setColor(context.getResources().getColor(R.color.white));
        }
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

        taskStackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT means a matching earlier PendingIntent has its
        // extras replaced by this intent's.
        notificationCompatBuilder.setContentIntent(taskStackBuilder.
                getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));

        // Default posts all reuse NOTIFICATION_ID_DEFAULT, so each one replaces the previous
        // default notification.
        notificationManager.notify(isDefault?
                NOTIFICATION_ID_DEFAULT:
                current_notification_id, notificationCompatBuilder.build());


        current_notification_id++;

    }

    public void addNotificationChannel(NotificationChannel channel) {

        channels.put(channel.name,channel);
    }

    public void initChannels() {

        for(String key: channels.keySet()) {
            NotificationChannel channel=channels.get(key);
            // Channels do not exist below Android O, so the loop does nothing there.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {

                NotificationManager manager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                android.app.NotificationChannel notificationChannel=new android.app.NotificationChannel(
                        channel.id,
                        channel.name,
                        android.app.NotificationManager.IMPORTANCE_DEFAULT
                );
                notificationChannel.enableLights(true);

                notificationChannel.setLightColor(context.getResources().getColor(R.color.red));
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                notificationChannel.enableVibration(true);

                // Alternating off and on durations in milliseconds, starting with a 100 ms wait.
                notificationChannel.setVibrationPattern(new long[]{100,200,300,400,500,400,300,200,400});
                manager.createNotificationChannel(notificationChannel);
            } else {
                continue;
            }

        }

    }

    public void removeDefaultNotification() {
        NotificationManager notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancel(NOTIFICATION_ID_DEFAULT);
    }
}
