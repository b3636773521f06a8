/*
 * Room data-access interface for AdLog rows: it reads every row, inserts any number of rows per
 * call, and deletes a row by uid.
 */
package com.ads.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AdLogDao {

    @Query("SELECT * FROM adlog")
    List<AdLog> getAllLogs();

    @Insert
    void insertAll(AdLog... logs);

    @Delete
    void delete(AdLog log);
}
