// Working replacement of DBFlow's DatabaseDefinition (DBFlow is not served). It opens "<NAME>.db" at VERSION,
// both read from the database class's static fields, and registers each model's adapter as DBFlow's
// generated code names it (<model>_Table), creating its table when the adapter is first registered.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public class DatabaseDefinition {

    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    DatabaseDefinition(Context context, Class<?> databaseClass) {
        String name;
        int version;
        try {
            name = (String) databaseClass.getField("NAME").get(null);
            version = databaseClass.getField("VERSION").getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(databaseClass + " needs static NAME and VERSION fields", e);
        }
        helper = new SQLiteOpenHelper(context, name + ".db", null, version) {
            // Left empty here, so no table exists until its adapter is first registered, whereas
            // DBFlow creates every table in onCreate.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // Left empty here, so a higher VERSION runs no migration, whereas DBFlow applies the
            // database's migrations on upgrade.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @SuppressWarnings("unchecked")
    synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(modelClass);
        if (adapter == null) {
            try {
                adapter = (ModelAdapter<T>) Class.forName(modelClass.getName() + "_Table")
                        .getConstructor(DatabaseDefinition.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No table adapter for " + modelClass, e);
            }
            helper.getWritableDatabase().execSQL(adapter.getCreationQuery());
            adapters.put(modelClass, adapter);
        }
        return adapter;
    }

    public DatabaseWrapper getWritableDatabase() {
        return new DatabaseWrapper(helper.getWritableDatabase());
    }
}
