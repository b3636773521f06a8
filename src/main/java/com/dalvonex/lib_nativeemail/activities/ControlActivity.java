/*
 * Main screen built on BaseSectionsActivity. It sets its layout and toolbar, then fills the native
 * ad banner, navigation card, tool tiles and a remote carousel, and arms the background sync
 * alarm. Back presses count toward a rating prompt, and each resume may show an interstitial.
 */
package com.dalvonex.lib_nativeemail.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;

import com.ads.control.AdHelpMain;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.RestartBroadcastReceiver;
import com.cydara.CydaraHelper;

import java.util.concurrent.Callable;

public class ControlActivity extends BaseSectionsActivity {

    Toolbar toolbar;
    public static String TAG = ControlActivity.class.getSimpleName() ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_control_activity);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_short_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.orange));

        AdHelpMain.getInstance().renderPreloadedNativeBanner(0, this, findViewById(R.id.rootAdView));

        // These calls must come after setContentView, because they look up views in this layout.
        RenderNavigation();
        RenderTools() ;
        CydaraHelper.getInstance().getRemoteCydaraJson(this, findViewById(R.id.cydaraContainer), CydaraHelper.CYDARA_STYLE_CAROUSEL);

        // Arms the ten-second RestartBroadcastReceiver alarm chain each time this activity is
        // created; a later call replaces the pending alarm.
        RestartBroadcastReceiver.registerAlarm(this) ;
    }


    @Override
    public void onBackPressed() {
        SharedPreferences prefs = getSharedPreferences("apprating", MODE_PRIVATE);
        boolean dontshowagain = prefs.getBoolean("dontshowagain", false);
        // While "dontshowagain" is false, each back press adds one to launch_count_exit before a
        // dialog is chosen. For example, presses one and two show the exit dialog, and press three
        // and every later one show the rating dialog.
        if(dontshowagain == false) {
            SharedPreferences.Editor editor = prefs.edit();
            long launch_count = prefs.getLong("launch_count_exit", 0) + 1;
            editor.putLong("launch_count_exit", launch_count);
            editor.apply();
            if(launch_count >= 3) {
                // Unlike the exit dialog calls, this path passes no finish callback.
                AdHelpMain.getInstance().showDialogWithRating(this, getResources().getString(R.string.app_name), getPackageName()) ;
            }else {
                AdHelpMain.getInstance().showExitDialog(this, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        finish() ;
                        return null;
                    }
                });
            }
        }else{
            AdHelpMain.getInstance().showExitDialog(this, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    finish() ;
                    return null;
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume") ;
        // With the default order that MailBoxApplication sets when none is given, which lacks
        // "ADMOB", an interstitial is requested on every resume. Its callback does nothing.
        if (!AdHelpMain.ordering.contains("ADMOB")) {
            Log.d(TAG, "showing inter") ;
            AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    return null;
                }
            }, true, TAG + "_onResume");
        }
    }
}
