// Working replacement of DBFlow's Operator (DBFlow is not served): `column` op value. The value is bound as a
// parameter: booleans as 1 or 0, numbers as they are; null is written as NULL, so in a WHERE clause it
// matches no row and in SET it clears the column.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator implements SQLOperator {

    private final String column;
    private final String operation;
    private final Object value;

    public Operator(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<Object> args) {
        sql.append(column).append(operation);
        if (value == null) {
            sql.append("NULL");
        } else {
            sql.append('?');
            args.add(value instanceof Boolean ? ((Boolean) value ? 1L : 0L) : value);
        }
    }
}
