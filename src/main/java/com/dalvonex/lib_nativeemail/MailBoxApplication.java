/*
 * Application subclass that prepares process-wide services once each time the app process starts.
 * It first caches the Resources for static access and opens the DBFlow database described by
 * AppDatabase, then initialises analytics, consent and the ad helper, in that order. scheduleJob
 * separately arms a repeating alarm that delivers broadcasts to RestartBroadcastReceiver.
 */
package com.dalvonex.lib_nativeemail;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.CommonsMultiDexApplication;
import com.ads.control.AdHelpMain;
import com.evranix.GDPRHelp;
import com.talmetec.AnalyticsHelp;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.dalvonex.lib_nativeemail.activities.WelComeActivity;
import com.dalvonex.lib_nativeemail.models.AppDatabase;

import java.util.Arrays;
import java.util.Calendar;

public class MailBoxApplication extends CommonsMultiDexApplication {
    public static String TAG = "MailBoxApplication" ;
    private static JobScheduler jobScheduler ;
    private static final long REFRESH_INTERVAL = 50000;
    private static final int JOB_ID = 1002;
    private static Resources mResources;
    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else so getAppResources works for code that runs later in this
        // process; before onCreate runs, getAppResources returns null.
        mResources = getResources();
        // The database has to be initialised here because other code reads HotmailAdr rows through
        // FlowManager, such as the queries in RestartBroadcastReceiver.
        FlowManager.init(new FlowConfig.Builder(this)
                .addDatabaseConfig(new DatabaseConfig.Builder(AppDatabase.class).build())
                .build());

        AnalyticsHelp.getInstance().init(getApplicationContext(), WelComeActivity.class, AdHelpMain.DEBUG);
        GDPRHelp.getInstance().init(getApplicationContext(), AdHelpMain.DEBUG);

        // A default network order is filled in only when none was set before this point, so a list
        // assigned earlier wins. The helper is initialised afterwards, so it sees whichever list
        // is present.
        if(AdHelpMain.ordering == null) {
            AdHelpMain.ordering = Arrays.asList("FAN", "MOPUB","ADMANAGER");
        }

        AdHelpMain.getInstance().init(getApplicationContext(), AdHelpMain.DEBUG, TAG);

        AdHelpMain.getInstance().setBrandingInfo(this.getResources().getString(R.string.app_name), this.getResources().getDrawable(R.drawable.icon), this.getResources().getColor(R.color.colorPrimary)) ;
    }
    public static void scheduleJob(Context context) {
        Intent intent = new Intent(context, RestartBroadcastReceiver.class);

        // Request code 0 with an intent for RestartBroadcastReceiver. registerAlarm builds an
        // equal PendingIntent, so scheduling through either method replaces the alarm the other
        // left pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, 60); // first time
        long frequency= 1 * 60 * 1000; // in ms
        // The first delivery comes 60 seconds from now, then one every 60,000 ms (1 × 60 × 1000).
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), frequency, pendingIntent);

    }
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
    public static Resources getAppResources() {
        return mResources;
    }
}
