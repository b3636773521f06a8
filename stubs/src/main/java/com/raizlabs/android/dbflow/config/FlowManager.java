// Working replacement of DBFlow's FlowManager (DBFlow is not served): opens the configured database on
// Android's SQLite and hands out each model's *_Table adapter.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {

    private static DatabaseDefinition database;

    public static synchronized void init(FlowConfig config) {
        for (DatabaseConfig databaseConfig : config.databaseConfigs) {
            // Each config replaces the one before, so only the last database is kept, whereas
            // DBFlow registers every configured database.
            database = new DatabaseDefinition(config.context, databaseConfig.databaseClass);
        }
    }

    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        if (database == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return database.getModelAdapter(modelClass);
    }
}
