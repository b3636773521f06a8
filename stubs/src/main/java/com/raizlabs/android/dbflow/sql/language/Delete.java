// Working replacement of DBFlow's Delete (DBFlow is not served).
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public <T> Where<T> from(Class<T> table) {
        return new Where<>(table, "DELETE FROM ");
    }
}
