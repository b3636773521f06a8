/*
 * Room entity for one row of the AdLog table: an auto-assigned uid, a nullable tag and text, and a
 * long time value.
 */
package com.ads.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class AdLog {
    @PrimaryKey(autoGenerate = true)
    public int uid;

    @ColumnInfo(name = "log_tag")
    public String logTag;

    @ColumnInfo(name = "log_str")
    public String logStr;

    @ColumnInfo(name = "log_time")
    public long logTime;
}
