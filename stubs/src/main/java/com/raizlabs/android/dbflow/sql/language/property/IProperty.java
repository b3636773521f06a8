// Working replacement of DBFlow's IProperty (DBFlow is not served): a column of a table.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** The quoted column name. */
    String getQuery();
}
