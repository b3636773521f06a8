/*
 * Debug screen that inflates layout_debug_analytics and shows the flurry_enabled boolean resource
 * in a single TextView: it reads "enabled" in green when true and "disabled" in red when false.
 * Back and destroy handling keep the default behaviour, apart from a log line on destroy.
 */
package com.talmetec;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.R;

public class DebugAnalayticsActivity extends AppCompatActivity {

    public static String TAG = "DebugAnalayticsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_debug_analytics);

        TextView t = findViewById(R.id.flurry_status_val);

        boolean isFlurryEnabled = getResources().getBoolean(R.bool.flurry_enabled);
        t.setText(isFlurryEnabled ? "enabled" : "disabled");
        Resources resources = getResources();
        t.setTextColor(isFlurryEnabled ? resources.getColor(R.color.green) : resources.getColor(R.color.red));
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "on destory");
        super.onDestroy();
    }
}
