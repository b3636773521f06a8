/*
 * Checks AdHelpMain's start-up config when the Remote Config fetch cannot reach a server: the
 * network ordering stays ALL and AdUnitHelper.getPlacement resolves each network and format to its
 * string resource. A unit stored in the "default" preferences under <network>_<format> takes
 * precedence for that pair only, as the second half shows.
 */
package com.ads.control;

import static com.ads.AdTestSupport.ALL;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.ads.AdTestSupport;
import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad config: Remote Config's fetch fails here (no server), so init keeps the ordering and the
 * units are the resource ids, except those a config applied earlier stored as <network>_<format>.
 */
@RunWith(AppTestRunner.class)
public class RemoteConfigTest {

    @After
    public void tearDown() throws Exception {
        AdTestSupport.clear();
    }

    @Test
    public void failedFetchKeepsOrderingAndUnitsFallBackToResources() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdTestSupport.start(ALL);
        // Gives the failed fetch time to finish so the assertions see the state init leaves
        // behind.
        Host.idle(500);
        assertEquals(ALL, AdHelpMain.ordering);
        assertEquals(app.getString(R.string.fb_inter), AdUnitHelper.getPlacement(app, "FAN", "INTER"));
        assertEquals(app.getString(R.string.admanager_native_2), AdUnitHelper.getPlacement(app, "ADMANAGER_2", "NATIVE"));

        // apply updates the in-memory preferences at once, so the very next read already sees the
        // stored unit.
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putString("ADMANAGER_2_NATIVE", "am2-native").apply();
        assertEquals("am2-native", AdUnitHelper.getPlacement(app, "ADMANAGER_2", "NATIVE"));
        // The INTER unit of the same network still comes from resources.
        assertEquals(app.getString(R.string.admanager_inter_2), AdUnitHelper.getPlacement(app, "ADMANAGER_2", "INTER"));
    }
}
