// Working replacement of DBFlow's Property (DBFlow is not served): builds conditions and orderings on one
// column. Only the column name goes into the SQL, so a property may be used on any table having that column.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.OrderBy;

public class Property<T> implements IProperty {

    private final String column;

    public Property(Class<?> table, String columnName) {
        // The table argument is ignored here, whereas DBFlow's Property keeps the table along with
        // the column name.
        column = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getQuery() {
        return column;
    }

    public Operator eq(T value) {
        return new Operator(column, "=", value);
    }

    public Operator like(String pattern) {
        return new Operator(column, " LIKE ", pattern);
    }

    public OrderBy desc() {
        return new OrderBy(column, false);
    }
}
