// Working replacement of DBFlow's From/Set/Where chain (DBFlow is not served): collects the assignments,
// conditions (joined with AND) and ordering of one statement on a model's table, then runs it on the
// database FlowManager opened, with every value bound as a parameter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final ModelAdapter<T> adapter;
    private final String statement;
    private final List<SQLOperator> assignments = new ArrayList<>();
    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();

    Where(Class<T> table, String statement) {
        this.adapter = FlowManager.getModelAdapter(table);
        this.statement = statement;
    }

    Where<T> set(SQLOperator... operators) {
        for (SQLOperator operator : operators) {
            assignments.add(operator);
        }
        return this;
    }

    public Where<T> where(SQLOperator... operators) {
        for (SQLOperator operator : operators) {
            conditions.add(operator);
        }
        return this;
    }

    /**
     * Only AND is offered here; DBFlow's Where also has or, limit, offset and groupBy.
     */
    public Where<T> and(SQLOperator operator) {
        conditions.add(operator);
        return this;
    }

    public Where<T> orderBy(OrderBy orderBy) {
        orders.add(orderBy.toString());
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return orderBy(new OrderBy(property.getQuery(), ascending));
    }

    private String toSql(List<Object> args, String limit) {
        StringBuilder sql = new StringBuilder(statement).append(adapter.getTableName());
        appendAll(sql, args, " SET ", ",", assignments);
        appendAll(sql, args, " WHERE ", " AND ", conditions);
        for (int i = 0; i < orders.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ",").append(orders.get(i));
        }
        return sql.append(limit).toString();
    }

    private static void appendAll(StringBuilder sql, List<Object> args, String keyword, String separator,
                                  List<SQLOperator> operators) {
        for (int i = 0; i < operators.size(); i++) {
            sql.append(i == 0 ? keyword : separator);
            operators.get(i).appendConditionToQuery(sql, args);
        }
    }

    private FlowCursor query(DatabaseWrapper database, String limit) {
        List<Object> args = new ArrayList<>();
        String sql = toSql(args, limit);
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            // rawQuery takes only strings, so every value, numbers and a boolean's 1 or 0
            // included, is bound as text, and a comparison with a numeric column relies on SQLite
            // applying that column's affinity to it.
            values[i] = String.valueOf(args.get(i));
        }
        return database.rawQuery(sql, values);
    }

    private List<T> load(String limit) {
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = query(adapter.getDatabaseDefinition().getWritableDatabase(), limit)) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    public List<T> queryList() {
        return load("");
    }

    /** The first matching row, or null. */
    public T querySingle() {
        List<T> models = load(" LIMIT 1");
        return models.isEmpty() ? null : models.get(0);
    }

    /** Runs an update or delete. */
    public void execute() {
        List<Object> args = new ArrayList<>();
        String sql = toSql(args, "");
        adapter.getDatabaseDefinition().getWritableDatabase().execSQL(sql, args.toArray());
    }

    /** For a count query: whether any row matches. */
    public boolean hasData(DatabaseWrapper database) {
        if (database == null) {
            database = adapter.getDatabaseDefinition().getWritableDatabase();
        }
        try (FlowCursor cursor = query(database, "")) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }
}
