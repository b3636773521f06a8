// Working replacement of Firebase Realtime Database's DatabaseReference (firebase-database is not served):
// a path in the in-process tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String[] path) {
        super(database, path, null, false, null);
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        String[] segments = split(pathString);
        for (String segment : segments) {
            if (segment.matches(".*[.#$\\[\\]].*")) {
                throw new DatabaseException("Invalid path: " + pathString + ". Paths must not contain '.', '#', '$', '[', or ']'");
            }
        }
        String[] joined = Arrays.copyOf(path, path.length + segments.length);
        System.arraycopy(segments, 0, joined, path.length, segments.length);
        return new DatabaseReference(database, joined);
    }

    public Task<Void> setValue(Object value) {
        // The write happens at once and the task is already complete, unlike Firebase, which
        // completes it only after the server confirms the write.
        database.write(path, ValueMapper.toTree(value));
        return Tasks.forResult(null);
    }

    static String[] split(String pathString) {
        List<String> segments = new ArrayList<>();
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments.toArray(new String[0]);
    }
}
