package com.ads;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ads.control.AdHelpMain;
import com.ads.control.vendors.CallbackHelp;
import com.ads.control.vendors.fan.FANAdHelp;
import com.ads.control.vendors.google.AdManagerAdHelp;
import com.ads.control.vendors.google.AdmobAdHelp;
import com.ads.control.vendors.huawei.HuaweiAdHelp;
import com.ads.control.vendors.mopub.MopubAdHelp;
import com.billing.BillingHelp;
import com.dalvonex.lib_nativeemail.Host;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The ad module started again over the ordering a test walks, with the ad units it switches off
 * stored as the remote config stores them ("FAN_INTER" -> "NA"). The module's singletons outlive
 * a test's application, so what earlier tests left there (loaded ads, queued callbacks, a
 * purchase) is dropped first.
 */
public final class AdTestSupport {

    public static final List<String> ALL = Arrays.asList("FAN", "MOPUB", "ADMANAGER", "ADMOB", "HUAWEI");

    private AdTestSupport() {
    }

    public static void start(List<String> ordering, String... units) throws Exception {
        clear();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor prefs = app.getSharedPreferences("default", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < units.length; i += 2) {
            prefs.putString(units[i], units[i + 1]);
        }
        prefs.commit();
        AdHelpMain.ordering = ordering;
        AdHelpMain.getInstance().init(app, false, "test");
        Host.idle(500);
    }

    public static void clear() throws Exception {
        AdHelpMain.ordering = null;
        AdHelpMain.clicksWithAdIntent = 0;
        AdHelpMain main = AdHelpMain.getInstance();
        main.interLastShown = 0;
        main.nativeAdLoaded = false;
        main.timeoutRequired = false;
        CallbackHelp.instance = null;
        HuaweiAdHelp.instance = null;
        drop(FANAdHelp.class, "_instance");
        drop(MopubAdHelp.class, "instance");
        drop(AdmobAdHelp.class, "instance");
        drop(AdManagerAdHelp.class, "instanceMap");
        drop(BillingHelp.class, "instance");
    }

    private static void drop(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A callback counting its runs in runs[0]. */
    public static Callable<Void> counting(final int[] runs) {
        return new Callable<Void>() {
            @Override
            public Void call() {
                runs[0]++;
                return null;
            }
        };
    }
}
