// Working replacement of DBFlow's DatabaseConfig (DBFlow is not served): names the class that holds the
// database's NAME and VERSION.
package com.raizlabs.android.dbflow.config;

public class DatabaseConfig {

    final Class<?> databaseClass;

    DatabaseConfig(Builder builder) {
        databaseClass = builder.databaseClass;
    }

    public static class Builder {
        final Class<?> databaseClass;

        public Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
