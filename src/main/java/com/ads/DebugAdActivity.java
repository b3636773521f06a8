/*
 * Builds a diagnostic screen for the ad layer. onCreate inflates the debug layout, fills it
 * through populateInfo, and wires each button to one AdHelpMain or vendor helper call that loads,
 * shows or hides an interstitial, app-open, native or native-banner ad, always with index 0.
 * populateInfo clears the ordering container and rebuilds it: a remote-config summary, then one
 * block per entry of AdHelpMain.ordering, filled from that vendor's singleton and from shared
 * preferences. The blocks are snapshots, so the refresh button reruns populateInfo to show current
 * state.
 */
package com.ads;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.AdHelpMain;
import com.ads.control.AdUnitHelper;
import com.ads.control.R;
import com.ads.control.vendors.fan.FANAdHelp;
import com.ads.control.vendors.google.AdManagerAdHelp;
import com.ads.control.vendors.google.AdmobAdHelp;
import com.ads.control.vendors.mopub.MopubAdHelp;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.utils.SharedPrefHelper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class DebugAdActivity extends AppCompatActivity {
    /**
     * Log tag, also passed as the reason string for the plain interstitial load and show buttons,
     * which sets them apart from the REASON_APP_OPEN calls.
     */
    public static String TAG = "DebugAdActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_debug_ads);
        // The content view must be set first, because populateInfo looks up ordering_container in
        // this layout.
        populateInfo();

        findViewById(R.id.mediation_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediationTestSuite.launch(DebugAdActivity.this);
            }
        });

        findViewById(R.id.check_initialization_status_admob).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is not used here; the visible initialization status comes from
                // populateInfo.
                AdmobAdHelp.getInstance().isInitialized(DebugAdActivity.this);
            }
        });

        findViewById(R.id.show_inter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback returns null and does nothing, so whenever AdHelpMain invokes it
                // this screen stays as it is.
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        return null;
                    }
                }, false, TAG);
            }
        });

        findViewById(R.id.show_app_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same call as the interstitial button; only the reason argument differs.
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        return null;
                    }
                }, false, AdHelpMain.REASON_APP_OPEN);
            }
        });

        findViewById(R.id.load_inter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "load_inter pressed");
                // Whether the load succeeded shows up only after refresh_values rebuilds the
                // blocks.
                AdHelpMain.getInstance().loadInter(0, TAG);
            }
        });

        findViewById(R.id.load_app_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().loadInter(0, AdHelpMain.REASON_APP_OPEN);
            }
        });

        findViewById(R.id.load_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same index 0 that show_banner renders from.
                AdHelpMain.getInstance().preloadNativeBanner(0, DebugAdActivity.this);
            }
        });

        findViewById(R.id.show_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().renderPreloadedNativeBanner(0, DebugAdActivity.this,
                        findViewById(R.id.rootAdView));
            }
        });

        findViewById(R.id.hide_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout container = findViewById(R.id.banner_container);
                // Clears the banner container directly instead of going through AdHelpMain.
                container.removeAllViews();
            }
        });

        findViewById(R.id.load_native).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same index 0 that show_native renders from.
                AdHelpMain.getInstance().preloadNative(0, DebugAdActivity.this);
            }
        });

        findViewById(R.id.show_native).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().renderPreloadedNative(0, DebugAdActivity.this,
                        findViewById(R.id.rootNativeAdView));
            }
        });

        findViewById(R.id.show_exit_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AdHelpMain invokes this callback, the activity finishes.
                AdHelpMain.getInstance().showExitDialog(DebugAdActivity.this, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        finish();
                        return null;
                    }
                });
            }
        });

        findViewById(R.id.refresh_values).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds every block, since they are not updated on their own.
                populateInfo();
            }
        });
    }

    /**
     * Rebuilds ordering_container from scratch: a grey summary block first, then one inflated
     * ad_network_info_block per network name, each added with the same margined params.
     */
    private void populateInfo() {
        Log.d(TAG, "populateInfo");
        LinearLayout layout = findViewById(R.id.ordering_container);
        // Removing the old views first keeps repeated refreshes from stacking duplicate blocks.
        layout.removeAllViews();

        // Used only for reads: the last fetch time and the per-network limit durations.
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(null, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Margins are raw pixels: 20 above and below each block, none at the sides.
        params.setMargins(0, 20, 0, 20);

        {
            TextView generalInfo = new TextView(this);
            // Returns -1 when the key was never stored, and the > 0 check below turns that into
            // "never".
            long last_fetch = sharedPrefHelper.getPref().getLong("ad_conf_last_fetched", -1);
            String duration = "never";
            if (last_fetch > 0) {
                // Elapsed whole seconds since the stored epoch-millisecond fetch time.
                long secondsDuration = (System.currentTimeMillis() - last_fetch) / 1000;
                // Picks the coarsest unit. Over an hour gives whole hours, over 100 seconds gives
                // whole minutes, anything else gives seconds. For example, 7,500 s gives 7500/3600
                // = 2, so "2h"; 150 s gives 150/60 = 2, so "2m"; 90 s stays "90s".
                if (secondsDuration > 60 * 60) {
                    int hours = (int) Math.floor(secondsDuration / (60 * 60));
                    duration = hours + "h";
                } else if (secondsDuration > 100)  {
                    int minutes = (int) Math.floor(secondsDuration / 60);
                    duration = minutes + "m";
                } else {
                    duration = secondsDuration + "s";
                }
            }

            // Both flags come from boolean resources, so they are fixed per build rather than read
            // at runtime.
            boolean enabled = getResources().getBoolean(R.bool.ads_enabled);
            String is_enabled = "Ads Enabled = " + enabled;

            // is test lab
            is_enabled += "\nIs test lab = " + AdHelpMain.isTestLab(this);

            // remote config enabled
            boolean rc_enabled = getResources().getBoolean(R.bool.ads_remote_config_enabled);
            is_enabled += "\nRemote conf enabled = " + rc_enabled;

            is_enabled += "\nLast fetched = " + duration;
            generalInfo.setText(
                "REMOTE CONFIG\n\n" + is_enabled
            );
            generalInfo.setPadding(5, 5, 5, 5);
            generalInfo.setBackgroundColor(getResources().getColor(R.color.grey));
            layout.addView(generalInfo, params);
        }

        // One block per network name, in the order AdHelpMain.ordering holds them.
        for (String item: AdHelpMain.ordering) {
            Log.d(TAG, "network = " + item);
            LinearLayout childView = (LinearLayout) this.getLayoutInflater().inflate(
                    R.layout.ad_network_info_block, null);
            TextView status = childView.findViewById(R.id.network_status);

            // These defaults survive for any name the switch does not match, so such a network
            // shows its placements with no green markers and no timings.
            ArrayList<Long> timings = new ArrayList<>();
            boolean inter_loaded = false;
            boolean app_open_loaded = false;
            boolean native_loaded = false;
            boolean nativebanner_loaded = false;

            TextView network_name_info = childView.findViewById(R.id.network_name_info);
            network_name_info.setText(item);

            // Each case fills timings, load flags, background color and init status from its
            // vendor helper. MOPUB also reveals the GDPR label when the personal info manager
            // reports that GDPR applies; a null manager or null answer counts as not applying.
            switch (item) {
                case "MOPUB":
                    PersonalInfoManager pim = MoPub.getPersonalInformationManager();
                    if (pim != null && Boolean.TRUE.equals(pim.gdprApplies())) {
                        childView.findViewById(R.id.gdpr_label).setVisibility(View.VISIBLE);
                    }
                    timings = MopubAdHelp.getInstance().getInterTimings(item);
                    childView.setBackgroundColor(getResources().getColor(R.color.sky_blue));
                    inter_loaded = MopubAdHelp.getInstance().isInterLoaded();
                    native_loaded = MopubAdHelp.getInstance().isNativeLoaded();
                    nativebanner_loaded = MopubAdHelp.getInstance().isNativeBannerLoaded();
                    status.setText("initialized = " + MopubAdHelp.getInstance().isInitialized(this));
                    break;
                case "ADMOB":
                    timings = AdmobAdHelp.getInstance().getInterTimings(item);
                    getResources().getString(R.string.admob_app_id);

                    childView.setBackgroundColor(getResources().getColor(R.color.red));
                    inter_loaded = AdmobAdHelp.getInstance().isInterLoaded();
                    app_open_loaded = AdmobAdHelp.getInstance().isAppOpenLoaded();
                    native_loaded = AdmobAdHelp.getInstance().isNativeLoaded();
                    nativebanner_loaded = AdmobAdHelp.getInstance().isNativeBannerLoaded();
                    status.setText("initialized = " + AdmobAdHelp.getInstance().isInitialized(this));
                    break;
                // The three ad-manager names share one branch, passing the name itself to
                // getInstance and getInterTimings.
                case "ADMANAGER":
                case "ADMANAGER_2":
                case "ADMANAGER_3":
                    childView.setBackgroundColor(getResources().getColor(R.color.yellow_btn));
                    timings = AdManagerAdHelp.getInstance(item).getInterTimings(item);
                    inter_loaded = AdManagerAdHelp.getInstance(item).isInterLoaded();
                    app_open_loaded = AdManagerAdHelp.getInstance(item).isAppOpenLoaded();
                    native_loaded = AdManagerAdHelp.getInstance(item).isNativeLoaded();
                    nativebanner_loaded = AdManagerAdHelp.getInstance(item).isNativeBannerLoaded();
                    status.setText("initialized = " + AdManagerAdHelp.getInstance(item).isInitialized(this));
                    break;
                // No app-open or native-banner query is made here, so those two flags stay false
                // for FAN.
                case "FAN":
                    timings = FANAdHelp.getInstance().getInterTimings(item);

                    childView.setBackgroundColor(getResources().getColor(R.color.blue));
                    FANAdHelp.getInstance().isInterLoaded();
                    inter_loaded = FANAdHelp.getInstance().isInterLoaded();
                    native_loaded = FANAdHelp.getInstance().isNativeLoaded();
                    status.setText("initialized = " + FANAdHelp.getInstance().isInitialized(this));
                    break;
            }

            // Every ad-unit row reuses the ids unit_text and unit_status, so each lookup goes
            // through the row's own id first. The placement text comes from AdUnitHelper, keyed by
            // network and format.
            TextView inter_ad_unit = childView.findViewById(R.id.inter_ad_unit).findViewById(R.id.unit_text);
            inter_ad_unit.setText(AdUnitHelper.getPlacement(this, item, "INTER"));
            // A loaded format tints its status icon green; unloaded formats keep the layout's
            // default look.
            if (inter_loaded) {
                ImageView unit_status = childView.findViewById(R.id.unit_status);
                unit_status.setColorFilter( getResources().getColor(R.color.green_btn));
            }

            TextView app_open_ad_unit = childView.findViewById(R.id.app_open_ad_unit).findViewById(R.id.unit_text);
            app_open_ad_unit.setText(AdUnitHelper.getPlacement(this, item, "APPOPEN"));
            if (app_open_loaded) {
                ImageView unit_status = childView.findViewById(R.id.app_open_ad_unit).findViewById(R.id.unit_status);
                unit_status.setColorFilter( getResources().getColor(R.color.green_btn));
            }

            TextView native_ad_unit = childView.findViewById(R.id.native_ad_unit).findViewById(R.id.unit_text);
            native_ad_unit.setText(AdUnitHelper.getPlacement(this, item, "NATIVE"));
            if (native_loaded) {
                ImageView unit_status = childView.findViewById(R.id.native_ad_unit).findViewById(R.id.unit_status);
                unit_status.setColorFilter( getResources().getColor(R.color.green_btn));
            }

            if (nativebanner_loaded) {
                ImageView unit_status = childView.findViewById(R.id.native_banner_ad_unit).findViewById(R.id.unit_status);
                unit_status.setColorFilter( getResources().getColor(R.color.green_btn));
            }
            TextView native_banner_ad_unit = childView.findViewById(R.id.native_banner_ad_unit).findViewById(R.id.unit_text);
            native_banner_ad_unit.setText(AdUnitHelper.getPlacement(this, item, "NATIVEBANNER"));

            TextView banner_ad_unit = childView.findViewById(R.id.banner_ad_unit).findViewById(R.id.unit_text);
            banner_ad_unit.setText(AdUnitHelper.getPlacement(this, item, "BANNER"));



            // Each timestamp becomes an age with a trailing comma: under 100 s it is shown in
            // seconds, otherwise in whole minutes. For example, 45 s gives "45s," and 300 s gives
            // "5m,". A null list leaves only the label.
            String inter_timings = "Inter Timings = ";
            if (timings != null) {
                for (long time: timings) {
                    long secondsDuration = (System.currentTimeMillis() - time) / 1000;
                    if (secondsDuration < 100)  {
                        inter_timings += secondsDuration + "s,";
                    } else {
                        int minutes = (int) Math.floor(secondsDuration / 60);
                        inter_timings += minutes + "m,";
                    }
                }
            }
            // Read from a preference keyed by network name, e.g. "ADMOB_limit_duration". It shows
            // 0 when unset and is printed as the raw stored number without units.
            inter_timings += "\nLimit duration = " + sharedPrefHelper.getPref().getLong(item + "_limit_duration", 0);
            ((TextView) childView.findViewById(R.id.inter_timings)).setText(inter_timings);
            // Reuses the same params object, so every network block gets the 20-pixel vertical
            // margins.
            layout.addView(childView, params);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any exit dialog opened from this screen before teardown, so it is not left
        // showing after the activity is gone.
        AdHelpMain.getInstance().dismissExitDialog();
        Log.d(TAG, "on destory");
        super.onDestroy();
    }
}
