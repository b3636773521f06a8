/*
 * Static, stateless helpers that build intents or query system services from the context they are
 * given. The helpers that launch an activity catch ActivityNotFoundException and fall back to a
 * toast, or, for the store listing, to a web address. openPrivacyPolicy goes through
 * openURLUsingCCT.
 */
package com.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import com.ads.control.R;

/**
 * Small app-wide helpers: links, store listing, support mail, connectivity and installer.
 */
public class UtilsApp {

    static String TAG = "UtilsApp";

    public static final String INSTALLER_GOOGLE_PLAYSTORE = "com.android.vending";
    public static final String INSTALLER_HUAWEI_APPSTORE = "com.huawei.appmarket";

    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, so that case, like a missing
        // service, returns false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The package of the store that installed the app, or null.
     */
    public static String getInstallerID(Context context) {
        try {
            // Any exception, for example for an unknown package, is logged and treated the same as
            // no installer.
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            Log.d(TAG, "installer, msg = " + e.getMessage());
            return null;
        }
    }

    public static void openURLUsingCCT(Activity activity, String url) {
        try {
            // Opens the page in a Custom Tab where the browser supports one, otherwise in the
            // browser's normal view; it throws when no app can open the URL at all.
            new CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(url));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No browser found to open " + url, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openPrivacyPolicy(Activity activity) {
        openURLUsingCCT(activity, activity.getString(R.string.privacy_policy_url));
    }

    public static void openPlayStoreListing(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    public static void ContactUs(Activity activity, String email, String subject, String body) {
        // ACTION_SENDTO with a mailto: URI limits the handlers to email apps; EXTRA_EMAIL also
        // carries the address for apps that read recipients from extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(Intent.createChooser(intent, "Contact us"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No email app found", Toast.LENGTH_SHORT).show();
        }
    }
}
