/*
 * Loads the asset all-apps.json, turns each entry of its "apps" array into a QuickAppInstance of
 * URL and title, and shows them in a grid. Tapping a tile shows a toast with its title, then opens
 * its URL in a Custom Tab from the callable handed to showInterstitial. A native banner from
 * preload slot 0 is rendered below.
 */
package com.dalvonex.lib_nativeemail.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ads.control.AdHelpMain;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.models.QuickAppInstance;
import com.dalvonex.lib_nativeemail.utils.CustomGridAppsAdapter;
import com.utils.CustomGridView;
import com.utils.UtilsApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickAppsActivity extends AppCompatActivity {

    public static String TAG = "QuickAppsActivity";

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");
        setContentView(R.layout.layout_quickapps_activity);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.quick_apps));
        toolbar.setTitleTextColor(getResources().getColor(R.color.orange));

        // The grid is filled before the banner is rendered.
        FetchQuickApps();

        AdHelpMain.getInstance().renderPreloadedNativeBanner(0, this, findViewById(R.id.rootAdView));
    }

    /**
     * A JSONException from parsing or rendering is caught with nothing logged or shown, leaving
     * the grid without an adapter.
     */
    void FetchQuickApps() {
        String filename = "all-apps.json";
        Log.d(TAG, "opening " + filename);
        JSONObject obj = null;
        try {
            obj = new JSONObject(loadJSONFromAsset(filename));

            CustomGridView g_topApps = findViewById(R.id.topAppsGrid);
            renderData(g_topApps, obj);
        } catch (JSONException e) {
        }
    }

    void renderData(CustomGridView gridView, JSONObject obj) throws JSONException {
        // Expected shape: {"apps":[{"vendor":..,"url":..,"title":..}, ...]}. getString throws if
        // any of the three keys is missing, which aborts the whole render before setAdapter runs.
        JSONArray arrayApps = obj.getJSONArray("apps");
        List<QuickAppInstance> quickAppInstances = new ArrayList<>();

        for (int i = 0; i < arrayApps.length(); i++) {
            JSONObject appJSONObject = arrayApps.getJSONObject(i);

            String app_vendor = appJSONObject.getString("vendor");
            String app_url = appJSONObject.getString("url");
            String app_title = appJSONObject.getString("title");

            quickAppInstances.add(new QuickAppInstance(app_url, app_title));
        }

        // The adapter is attached only after every entry parsed.
        gridView.setAdapter(new CustomGridAppsAdapter(this, quickAppInstances));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                Log.d(TAG, "parent tag = " + parent.getTag() + " and position = " + position);
                Object itemObject = parent.getItemAtPosition(position);
                Log.d(TAG, itemObject + " clicked");
                // The cast assumes the adapter returns a QuickAppInstance for each position.
                final QuickAppInstance appInstance = (QuickAppInstance) itemObject;
                Toast.makeText(QuickAppsActivity.this.getApplicationContext(),
                        appInstance.getTitle(), Toast.LENGTH_SHORT).show();
                // The URL opens from this callable, tagged "QuickAppsActivity.QuickAppClicked" for
                // AdHelpMain.
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        UtilsApp.openURLUsingCCT(QuickAppsActivity.this, appInstance.getUrl());
                        return null;
                    }
                }, true, TAG + ".QuickAppClicked");
            }
        });
    }

    /**
     * Reads the asset into a buffer sized by available() with a single read, closes the stream and
     * decodes the bytes as UTF-8. Returns null if opening or reading throws IOException.
     */
    public String loadJSONFromAsset(String filename) {
        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
