/*
 * Room database declaration with AdLog as its only entity at schema version 1, giving access to
 * its DAO.
 */
package com.ads.model;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {AdLog.class}, version = 1, exportSchema = false)
public abstract class AdsDatabase extends RoomDatabase {
    public abstract AdLogDao adLogDao();
}
