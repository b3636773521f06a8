// Working replacement of Firebase Realtime Database (firebase-database is not served): one in-process tree,
// shared by every reference of the process. Nodes are sorted maps; leaves are String, Long, Double or Boolean.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final TreeMap<String, Object> root = new TreeMap<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    // a deep copy of the value at path (children in key order), or null
    synchronized Object read(String[] path) {
        Object node = root;
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return ValueMapper.snapshot(node);
    }

    // value is already in tree form (ValueMapper.toTree); null removes the node and any parent left empty
    @SuppressWarnings("unchecked")
    synchronized void write(String[] path, Object value) {
        if (path.length == 0) {
            root.clear();
            // A leaf written at the root is dropped and leaves the tree empty, whereas Firebase
            // can hold a single value at its root.
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
            return;
        }
        TreeMap<String, Object>[] parents = new TreeMap[path.length];
        TreeMap<String, Object> node = root;
        for (int i = 0; i < path.length - 1; i++) {
            parents[i] = node;
            Object child = node.get(path[i]);
            if (!(child instanceof TreeMap)) {
                if (value == null) {
                    return;
                }
                child = new TreeMap<String, Object>();
                node.put(path[i], child);
            }
            node = (TreeMap<String, Object>) child;
        }
        String last = path[path.length - 1];
        if (value != null) {
            node.put(last, value);
            return;
        }
        node.remove(last);
        for (int i = path.length - 2; i >= 0 && node.isEmpty(); i--) {
            parents[i].remove(path[i]);
            node = parents[i];
        }
    }
}
