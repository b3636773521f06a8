// Working replacement of Firebase Realtime Database's Query (firebase-database is not served): reads the
// in-process tree; orderByChild/equalTo filter the children of the node.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final String[] path;
    private final String orderByChild;
    private final boolean hasEqualTo;
    private final Object equalTo;

    Query(FirebaseDatabase database, String[] path, String orderByChild, boolean hasEqualTo, Object equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.hasEqualTo = hasEqualTo;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String path) {
        if (path == null || path.isEmpty() || path.startsWith("$")) {
            throw new IllegalArgumentException("Can't use '" + path + "' as path, please use orderByKey() or orderByValue() instead");
        }
        if (orderByChild != null) {
            throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
        }
        return new Query(database, this.path, path, hasEqualTo, equalTo);
    }

    public Query equalTo(String value) {
        if (hasEqualTo) {
            throw new IllegalArgumentException("Query: equalTo already set");
        }
        return new Query(database, path, orderByChild, true, value);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        // The node is read when this is called, and onCancelled is never invoked here, whereas
        // Firebase calls it when a read is refused.
        final DataSnapshot snapshot = new DataSnapshot(key(), select(database.read(path)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    String key() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    private Object select(Object value) {
        if (orderByChild == null && !hasEqualTo) {
            return value;
        }
        if (!(value instanceof Map)) {
            return null;
        }
        final Map<?, ?> children = (Map<?, ?>) value;
        List<String> keys = new ArrayList<>();
        for (Object childKey : children.keySet()) {
            Object ordered = orderValue(childKey.toString(), children.get(childKey));
            if (!hasEqualTo || (equalTo != null && equalTo.equals(ordered))) {
                keys.add(childKey.toString());
            }
        }
        // children ordered by the ordering value, then by key; those without it come first
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int byValue = compareValues(orderValue(a, children.get(a)), orderValue(b, children.get(b)));
                // Ties fall back to plain string order of keys, so "10" comes before "9", while
                // Firebase sorts integer-like keys numerically.
                return byValue != 0 ? byValue : a.compareTo(b);
            }
        });
        if (keys.isEmpty()) {
            return null;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (String k : keys) {
            result.put(k, children.get(k));
        }
        return result;
    }

    private Object orderValue(String key, Object child) {
        if (orderByChild == null) {
            return key;
        }
        Object node = child;
        for (String segment : DatabaseReference.split(orderByChild)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        // A map at the ordering path counts as missing and sorts first here, whereas Firebase puts
        // object values last.
        return node instanceof Map ? null : node;
    }

    // null < false < true < numbers < strings
    private static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return rankA < rankB ? -1 : 1;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        return 4;
    }
}
