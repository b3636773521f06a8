// Working replacement of Firebase Realtime Database's DatabaseException (firebase-database is not served):
// thrown when a value cannot be stored or converted.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
