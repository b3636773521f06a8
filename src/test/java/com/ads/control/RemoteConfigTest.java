package com.ads.control;

import static com.ads.AdTestSupport.ALL;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ads.AdTestSupport;
import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * The ad config JSON under key_ad_remote_conf: when Remote Config holds one (its fetch fails here,
 * so it is what the app gave it), init takes the ordering and ad units from it; otherwise the
 * ordering stays and the units are the resource ids.
 */
@RunWith(AppTestRunner.class)
public class RemoteConfigTest {

    @After
    public void tearDown() throws Exception {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<String, Object>());
        AdTestSupport.clear();
    }

    @Test
    public void configSetsOrderingAndUnitsAndResourcesFillTheRest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdTestSupport.start(ALL);
        Host.idle(500);
        assertEquals("no config: ordering kept", ALL, AdHelpMain.ordering);
        assertEquals(app.getString(R.string.fb_inter), AdUnitHelper.getPlacement(app, "FAN", "INTER"));
        assertEquals(app.getString(R.string.admanager_native_2), AdUnitHelper.getPlacement(app, "ADMANAGER_2", "NATIVE"));

        String json = "[{\"network_name\":\"ADMOB\",\"instance_no\":1,\"unit_inter\":\"admob-inter\"},"
                + "{\"network_name\":\"HUAWEI\",\"unit_inter\":\"huawei-inter\"},"
                + "{\"network_name\":\"ADMANAGER\",\"instance_no\":2,\"unit_native\":\"am2-native\",\"limit\":4,\"limit_duration\":3600}]";
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.<String, Object>singletonMap(app.getString(R.string.key_ad_remote_conf), json));
        AdHelpMain.getInstance().init(app, false, "test");
        Host.idle(500);
        assertEquals("HUAWEI is not taken from the config", Arrays.asList("ADMOB", "ADMANAGER_2"), AdHelpMain.ordering);
        assertEquals("admob-inter", AdUnitHelper.getPlacement(app, "ADMOB", "INTER"));
        assertEquals("am2-native", AdUnitHelper.getPlacement(app, "ADMANAGER_2", "NATIVE"));
        assertEquals(3600, app.getSharedPreferences("default", 0).getLong("ADMANAGER_2_limit_duration", 0));
        assertEquals("units the config leaves out", app.getString(R.string.google_banner), AdUnitHelper.getPlacement(app, "ADMOB", "BANNER"));
    }
}
