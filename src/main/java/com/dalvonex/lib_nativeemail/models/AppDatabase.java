/*
 * Two shared constants: the database's name and its schema version number.
 */
package com.dalvonex.lib_nativeemail.models;

public class AppDatabase {

    public static final String NAME = "AppDatabase";

    public static final int VERSION = 2;
}
