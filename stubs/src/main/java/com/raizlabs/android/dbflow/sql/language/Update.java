// Working replacement of DBFlow's Update (DBFlow is not served).
package com.raizlabs.android.dbflow.sql.language;

public class Update<T> {

    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    public Where<T> set(SQLOperator... assignments) {
        return new Where<>(table, "UPDATE ").set(assignments);
    }
}
