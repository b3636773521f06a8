/*
 * Keeps mail sync running in the background through a self-renewing chain of one-shot alarms. Each
 * broadcast to onReceive re-arms the next alarm with registerAlarm. Then, only while the app is in
 * the background, it reads the stored Gmail and Hotmail accounts from the database and starts one
 * fetch task per account with a non-null address. Gmail tasks receive the address; Hotmail tasks
 * receive the address and the UID. reStartTracker and registerRestarterReceiver form a separate
 * path that sends and listens for the package-named action.
 */
package com.dalvonex.lib_nativeemail;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.dalvonex.lib_nativeemail.data.NotificationUtils;
import com.dalvonex.lib_nativeemail.data.SyncService;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;

import java.util.Calendar;
import java.util.List;

public class RestartBroadcastReceiver extends BroadcastReceiver {


    private static final String TAG = RestartBroadcastReceiver.class.getSimpleName();

    private static JobScheduler jobScheduler ;
    boolean firstime = true ;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Service Stopped, but this is a never ending service.");

        // A partial wake lock keeps the CPU running while the alarm is renewed and the sync tasks
        // are started. It is released at the end of this method.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wakeLock.acquire();

        // The alarm is re-armed first, before any database work, so the next wake-up is scheduled
        // on every delivery, including when the app is in the foreground and no sync runs.
        registerAlarm(context);

        new NotificationUtils(context);
        if (NotificationUtils.isAppIsInBackground(context)) {
            Log.d(TAG, "App in background.");

            // Rows are split by EmailType. Only the exact values "Gmail" and "Hotmail" are picked
            // up, so accounts with any other type are not synced here.
            List<HotmailAdr> emailAdrs = new Select().from(HotmailAdr.class)
                    .where(HotmailAdr_Table.EmailType.eq("Gmail"))
                    .queryList();
            if (emailAdrs.size() > 0) {
                for (int i = 0; i < emailAdrs.size(); i++) {

                    String email = emailAdrs.get(i).getEmail();
                    // Accounts without a stored address are skipped; each remaining account gets
                    // its own task.
                    if (email != null) {
                        new SyncService.GetEmailsTask(true, email, context).execute();
                    }
                }
            }

            List<HotmailAdr> hotAdrs = new Select().from(HotmailAdr.class)
                    .where(HotmailAdr_Table.EmailType.eq("Hotmail"))
                    .queryList();

            if (hotAdrs.size() > 0) {
                for (int i = 0; i < hotAdrs.size(); i++) {
                    String email = hotAdrs.get(i).getEmail();
                    // The UID is passed through unchecked and may be null; only the address is
                    // required.
                    String uid = hotAdrs.get(i).getUID();
                    if (email != null) {
                        new SyncService.GetHotEmailsTask(email, uid, context).execute();
                    }
                }
            }
        } else {
            Log.d(TAG, "App in Foreground.");
        }
        wakeLock.release();
    }

    public static void registerAlarm(Context context)
    {
        Intent intent = new Intent(context, RestartBroadcastReceiver.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The new-task flag plays no part in PendingIntent matching, so this is the same
        // PendingIntent that scheduleJob uses, and setting it replaces that pending alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The alarm fires 10 seconds after the call: 5 seconds are added to the calendar, and the
        // 5,000 ms frequency is added again to the trigger time. For example, a call at t delivers
        // at t + 10 s.
        calendar.add(Calendar.SECOND, 5);
        long frequency= 5* 1000; // in ms
        // From Android M on, setExactAndAllowWhileIdle lets the alarm fire while the device is
        // idle; older versions use setExact. Both are one-shot, which is why onReceive has to call
        // this again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+frequency, sender);
        else
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+frequency, sender);
    }
    public static void reStartTracker(Context context){
        Log.i(TAG, "Restarting tracker");
        // Sends an implicit broadcast with the package-named action, the same action that
        // registerRestarterReceiver listens for.
        Intent broadcastIntent = new Intent("com.dalvonex.lib_nativeemail");
        context.sendBroadcast(broadcastIntent);
    }
    private RestartBroadcastReceiver restartBroadcastReceiver ;
    private void registerRestarterReceiver(final Context context) {
        // The first call creates the receiver instance. Later calls unregister the earlier
        // registration and ignore any failure, such as the receiver not being registered.
        if(restartBroadcastReceiver ==null)
            restartBroadcastReceiver =new RestartBroadcastReceiver () ;
        else
        {
            try {
                context.unregisterReceiver(restartBroadcastReceiver);
            }catch (Exception e){

            }
        }

        // Registration is delayed by 1000 ms through a Handler bound to the calling thread's
        // Looper, so that thread must have a Looper.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IntentFilter filter=new IntentFilter();
                filter.addAction("com.dalvonex.lib_nativeemail");
                // Registration tries the given context first and falls back to the application
                // context; if both fail, the receiver silently stays unregistered.
                try {
                    context.registerReceiver(restartBroadcastReceiver, filter);
                }catch (Exception e){
                    try {
                        context.getApplicationContext().registerReceiver(restartBroadcastReceiver, filter);
                    }catch (Exception e2){

                    }
                }

            }
        },1000);


    }
}
