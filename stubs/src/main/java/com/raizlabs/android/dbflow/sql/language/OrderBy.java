// Working replacement of DBFlow's OrderBy (DBFlow is not served).
package com.raizlabs.android.dbflow.sql.language;

public class OrderBy {

    private final String column;
    private final boolean ascending;

    public OrderBy(String column, boolean ascending) {
        this.column = column;
        this.ascending = ascending;
    }

    @Override
    public String toString() {
        return column + (ascending ? " ASC" : " DESC");
    }
}
