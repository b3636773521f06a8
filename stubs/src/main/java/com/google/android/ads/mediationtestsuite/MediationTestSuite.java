// Stand-in for Google's Mediation Test Suite (a debugging tool of an ad service, not served): launch()
// shows a plain dialog saying there are no mediation networks to test here.
package com.google.android.ads.mediationtestsuite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

public class MediationTestSuite {
    private static final String TAG = "MediationTestSuite";

    public static void launch(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity) || ((Activity) c).isFinishing()) {
            Log.w(TAG, "launch: no activity to show the test suite on");
            return;
        }
        new AlertDialog.Builder(c)
                .setTitle("Mediation Test Suite")
                .setMessage("No mediation ad networks are set up: only test ads are served here.")
                .setPositiveButton("Close", null)
                .show();
    }
}
