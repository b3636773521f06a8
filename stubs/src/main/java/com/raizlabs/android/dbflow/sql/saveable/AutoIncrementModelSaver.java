// Working replacement of DBFlow's AutoIncrementModelSaver (DBFlow is not served): a model without an id
// yet is inserted without it, so SQLite assigns the next one, which the model then takes.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    @Override
    public synchronized long insert(T model) {
        Number id = getModelAdapter().getAutoIncrementingId(model);
        if (id != null && id.longValue() > 0) {
            return super.insert(model);
        }
        DatabaseStatement statement = getWritableDatabase().compileStatement(getModelAdapter().getInsertStatementQuery());
        try {
            getModelAdapter().bindToInsertStatement(statement, model, 0);
            return inserted(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }
}
