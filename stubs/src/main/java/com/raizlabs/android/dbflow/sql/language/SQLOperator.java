// Working replacement of DBFlow's SQLOperator (DBFlow is not served): one condition or assignment of a query.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    /** Appends this operator's SQL and adds its bound values, in order, to args. */
    void appendConditionToQuery(StringBuilder sql, List<Object> args);
}
