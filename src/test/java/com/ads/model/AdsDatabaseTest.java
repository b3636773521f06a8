/*
 * Builds the Room AdsDatabase on the application context, inserts two AdLog rows through the DAO,
 * reads them back and deletes one. The helper fills only the three written fields; uid is left for
 * the database to assign, which the distinct-uid check confirms.
 */
package com.ads.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.room.Room;

import com.dalvonex.lib_nativeemail.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The AdLog table through Room's database built on the checked-in AdsDatabase_Impl.
 */
@RunWith(AppTestRunner.class)
public class AdsDatabaseTest {

    private static AdLog log(String tag, String text, long time) {
        AdLog log = new AdLog();
        log.logTag = tag;
        log.logStr = text;
        log.logTime = time;
        return log;
    }

    @Test
    public void insertsReadsAndDeletesLogs() {
        // The test runs on the main thread, where Room refuses queries unless
        // allowMainThreadQueries is set.
        AdsDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AdsDatabase.class, "ad-logs")
                .allowMainThreadQueries().build();
        db.adLogDao().insertAll(log("FAN", "inter shown", 1000L), log("ADMOB", "banner failed", 2000L));
        List<AdLog> logs = db.adLogDao().getAllLogs();
        assertEquals(2, logs.size());
        assertNotEquals(logs.get(0).uid, logs.get(1).uid);
        // Reading the later insert at index 1 relies on getAllLogs returning rows in insertion
        // order.
        assertEquals("banner failed", logs.get(1).logStr);
        assertEquals(2000L, logs.get(1).logTime);

        // Deleting the first row read back leaves only the ADMOB row.
        db.adLogDao().delete(logs.get(0));
        logs = db.adLogDao().getAllLogs();
        assertEquals(1, logs.size());
        assertEquals("ADMOB", logs.get(0).logTag);
        db.close();
    }
}
