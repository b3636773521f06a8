// Working replacement of DBFlow's Select (DBFlow is not served).
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final String columns;

    public Select() {
        this("*");
    }

    Select(String columns) {
        this.columns = columns;
    }

    public <T> Where<T> from(Class<T> table) {
        return new Where<>(table, "SELECT " + columns + " FROM ");
    }
}
