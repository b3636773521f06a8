/*
 * Opens the quick apps grid from the home screen's view-all control and taps one tile. The test
 * checks the toast it shows and the ACTION_VIEW intent it starts.
 */
package com.dalvonex.lib_nativeemail.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * The quick apps screen, opened from the home screen's "view all": the grid of all-apps.json.
 */
@RunWith(AppTestRunner.class)
public class QuickAppsActivityTest {

    @Test
    public void aTapShowsTheTitleAndOpensTheUrl() throws Exception {
        HomeActivity home = Accounts.home();
        home.findViewById(R.id.view_all_quickapps).performClick();
        QuickAppsActivity quickApps = Accounts.open(home);
        GridView grid = quickApps.findViewById(R.id.topAppsGrid);
        // The grid lists eight apps. Position 3 is the tile whose toast reads Dropbox.
        assertEquals(8, grid.getAdapter().getCount());

        // performItemClick needs a row view, so the adapter builds one for position 3. The same
        // number is passed as both the position and the id.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        assertEquals("Dropbox", ShadowToast.getTextOfLatestToast());
        Intent view = Accounts.started(quickApps);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.dropbox.com", view.getDataString());
    }
}
