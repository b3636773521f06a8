/*
 * Resolves the ad unit id for a network name and an ad format. getPlacement first picks a default
 * from string resources, using a nested switch on unit type and then on network name. When
 * AdHelpMain.DEBUG is set, it swaps in test unit resources; outside app open, the ADMANAGER
 * variants also require the test_admanager boolean resource. It then returns the value stored in
 * preferences under the key network_name + "_" + unit_type, using that default only as the
 * fallback. No state is kept between calls, and each call builds a fresh SharedPrefHelper.
 */
package com.ads.control;

import android.content.Context;
import android.util.Log;

import com.utils.SharedPrefHelper;

public class AdUnitHelper {
    public static String TAG = AdUnitHelper.class.getSimpleName();

    /*
     * returns the stored placement for the network and unit type,
     * falling back to the bundled ad unit (or a test unit in debug)
     * */
    public static String getPlacement(Context context, String network_name, String unit_type) {
        // Both arguments are logged before use, and the DEBUG flag logged next decides every
        // test-unit branch below.
        Log.d(TAG, "getPlacement, network_name = " + network_name + ",unit_type = " + unit_type);
        Log.d(TAG, "getPlacement, DEBUG =" + AdHelpMain.DEBUG);

        // A null context is replaced by the application context of AdHelpMain's current activity,
        // so callers without a context still reach resources and preferences, provided that
        // activity is available.
        if (context == null) {
            context = AdHelpMain.getCurrentActivity().getApplicationContext();
        }
        // Stays empty when no case below matches, e.g. ("FAN", "APPOPEN") or an unknown unit type,
        // so the final preference lookup then has an empty fallback.
        String default_future_placement = "";
        // Only read at the end, in the preference lookup; building it here does not depend on the
        // switch result.
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(null, context);
        // The outer switch is on unit type and the inner ones on network name; a null unit_type
        // makes this String switch throw NullPointerException, and a null network_name does the
        // same once an inner switch is reached.
        switch (unit_type) {
            case "APPOPEN":
                switch (network_name) {
                    case "ADMOB":
                        default_future_placement = context.getResources().getString(R.string.admob_app_open);
                        // In the APPOPEN block DEBUG alone selects the test unit; the
                        // test_admanager resource flag is not checked for any network here.
                        if (AdHelpMain.DEBUG) {
                            default_future_placement = context.getString(R.string.admob_test_app_open);
                        }
                        break;
                    case "ADMANAGER":
                        default_future_placement = context.getResources().getString(R.string.admanager_app_open);
                        if (AdHelpMain.DEBUG) {
                            default_future_placement = context.getString(R.string.admanager_test_app_open);
                        }
                        break;
                    // ADMANAGER_2 and ADMANAGER_3 read their own release resources, but in debug
                    // they share the single ADMANAGER test unit, here and in the other unit types.
                    case "ADMANAGER_2":
                        default_future_placement = context.getResources().getString(R.string.admanager_app_open_2);
                        if (AdHelpMain.DEBUG) {
                            default_future_placement = context.getString(R.string.admanager_test_app_open);
                        }
                        break;
                    case "ADMANAGER_3":
                        default_future_placement = context.getResources().getString(R.string.admanager_app_open_3);
                        if (AdHelpMain.DEBUG) {
                            default_future_placement = context.getString(R.string.admanager_test_app_open);
                        }
                        break;
                }
                break;
            case "BANNER":
                switch (network_name) {
                    case "ADMOB":
                        default_future_placement = context.getResources().getString(R.string.google_banner);
                        if (AdHelpMain.DEBUG) {
                            default_future_placement = context.getString(R.string.google_test_banner);
                        }
                        break;
                    case "ADMANAGER":
                        default_future_placement = context.getResources().getString(R.string.admanager_banner);
                        if (AdHelpMain.DEBUG) {
                            // Outside app open, ADMANAGER test units need both DEBUG and the
                            // test_admanager boolean resource; with DEBUG on and the flag false,
                            // the release banner id set just above is kept.
                            if (context.getResources().getBoolean(R.bool.test_admanager)) {
                                default_future_placement = context.getString(R.string.admanager_test_banner);
                            }
                        }
                        break;
                    case "ADMANAGER_2":
                        default_future_placement = context.getResources().getString(R.string.admanager_banner_2);
                        if (AdHelpMain.DEBUG) {
                            if (context.getResources().getBoolean(R.bool.test_admanager)) {
                                default_future_placement = context.getString(R.string.admanager_test_banner);
                            }
                        }
                        break;
                    case "ADMANAGER_3":
                        default_future_placement = context.getResources().getString(R.string.admanager_banner_3);
                        if (AdHelpMain.DEBUG) {
                            if (context.getResources().getBoolean(R.bool.test_admanager)) {
                                default_future_placement = context.getString(R.string.admanager_test_banner);
                            }
                        }
                        break;
                    // FAN and MOPUB have no debug branch in any unit type, so their release
                    // resource is used in every build.
                    case "FAN":
                        default_future_placement = context.getResources().getString(R.string.fb_banner);
                        break;
                    // For BANNER, MOPUB reads the same mopub_native_banner resource that
                    // NATIVEBANNER reads for MOPUB below.
                    case "MOPUB":
                        default_future_placement = context.getResources().getString(R.string.mopub_native_banner);
                        break;
                }
                break;
            case "NATIVEBANNER":
                switch (network_name) {
                    case "ADMANAGER":
                        default_future_placement = context.getResources().getString(R.string.admanager_native_banner);
                        if (AdHelpMain.DEBUG) {
                            if (context.getResources().getBoolean(R.bool.test_admanager)) {
                                default_future_placement = context.getString(R.string.admanager_native_banner);
                            }
                        }
                        break;
                    case "ADMANAGER_2":
                        default_future_placement = context.getResources().getString(R.string.admanager_native_banner_2);
                        if (AdHelpMain.DEBUG) {
                            if (context.getResources().getBoolean(R.bool.test_admanager)) {
                                default_future_placement = context.getString(R.string.admanager_native_banner);
                            }
                        }
                        break;
                    case "ADMANAGER_3":
                        default_future_placement = context.getResources().getString(R.string.admanager_native_banner_3);
                        if (AdHelpMain.DEBUG) {
                            if (context.getResources().getBoolean(R.bool.test_admanager)) {
                                default_future_placement = context.getString(R.string.admanager_native_banner);
                            }
                        }
                        break;
                    case "ADMOB":
                        default_future_placement = context.getResources().getString(R.string.google_native_banner);
                        // For ADMOB, both NATIVEBANNER and NATIVE switch to the same
                        // google_test_ad_native resource in debug.
                        if (AdHelpMain.DEBUG) {
                            default_future_placement = context.getString(R.string.google_test_ad_native);
                        }
                        break;
                    case "FAN":
                        default_future_placement = context.getResources().getString(R.string.fb_native_banner);
                        break;
                    case "MOPUB":
                        default_future_placement = context.getResources().getString(R.string.mopub_native_banner);
                        break;
                }
                break;
            // INTER follows the BANNER pattern: ADMOB switches to its test unit on DEBUG alone,
            // the ADMANAGER variants also need test_admanager, and FAN and MOPUB never switch.
            case "INTER":
                switch (network_name) {
                    case "ADMOB":
                        default_future_placement = context.getResources().getString(R.string.google_inter);
                        if (AdHelpMain.DEBUG) {
                            default_future_placement = context.getString(R.string.google_test_ad_inter);
                        }
                        break;
                    case "ADMANAGER":
                        default_future_placement = context.getResources().getString(R.string.admanager_inter);
                        if (AdHelpMain.DEBUG) {
                            if (context.getResources().getBoolean(R.bool.test_admanager)) {
                                default_future_placement = context.getString(R.string.admanager_test_inter);
                            }
                        }
                        break;
                    case "ADMANAGER_2":
                        default_future_placement = context.getResources().getString(R.string.admanager_inter_2);
                        if (AdHelpMain.DEBUG) {
                            if (context.getResources().getBoolean(R.bool.test_admanager)) {
                                default_future_placement = context.getString(R.string.admanager_test_inter);
                            }
                        }
                        break;
                    case "ADMANAGER_3":
                        default_future_placement = context.getResources().getString(R.string.admanager_inter_3);
                        if (AdHelpMain.DEBUG) {
                            if (context.getResources().getBoolean(R.bool.test_admanager)) {
                                default_future_placement = context.getString(R.string.admanager_test_inter);
                            }
                        }
                        break;
                    case "FAN":
                        default_future_placement = context.getResources().getString(R.string.fb_inter);
                        break;
                    case "MOPUB":
                        default_future_placement = context.getResources().getString(R.string.mopub_inter);
                        break;
                }
                break;
            // NATIVE covers the same six networks as NATIVEBANNER, each reading its own native
            // resource, with no APPOPEN-style network missing.
            case "NATIVE":
                switch (network_name) {
                    case "ADMANAGER":
                        default_future_placement = context.getResources().getString(R.string.admanager_native);
                        if (AdHelpMain.DEBUG) {
                            if (context.getResources().getBoolean(R.bool.test_admanager)) {
                                default_future_placement = context.getString(R.string.admanager_native);
                            }

                        }
                        break;
                    case "ADMANAGER_2":
                        default_future_placement = context.getResources().getString(R.string.admanager_native_2);
                        if (AdHelpMain.DEBUG) {
                            if (context.getResources().getBoolean(R.bool.test_admanager)) {
                                default_future_placement = context.getString(R.string.admanager_native);
                            }

                        }
                        break;
                    case "ADMANAGER_3":
                        default_future_placement = context.getResources().getString(R.string.admanager_native_3);
                        if (AdHelpMain.DEBUG) {
                            if (context.getResources().getBoolean(R.bool.test_admanager)) {
                                default_future_placement = context.getString(R.string.admanager_native);
                            }

                        }
                        break;
                    case "ADMOB":
                        default_future_placement = context.getResources().getString(R.string.google_native);
                        if (AdHelpMain.DEBUG) {
                            default_future_placement = context.getString(R.string.google_test_ad_native);
                        }
                        break;
                    case "FAN":
                        default_future_placement = context.getResources().getString(R.string.fb_native);
                        break;
                    // MOPUB native reads its own mopub_native resource, separate from the resource
                    // both banner cases use.
                    case "MOPUB":
                        default_future_placement = context.getResources().getString(R.string.mopub_native);
                        break;
                }
                break;
        }

        // Logs the exact preference key that the return line looks up.
        Log.d(TAG, network_name + "_" + unit_type);
        // A value stored under e.g. "ADMOB_INTER" is returned even in DEBUG, so a stored id wins
        // over the test id; the computed default is returned only when nothing is stored under
        // that key.
        return sharedPrefHelper.getPref().getString(network_name + "_" + unit_type, default_future_placement);
    }

}
