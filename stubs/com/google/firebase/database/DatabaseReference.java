/*
 * Stand-in for the Firebase Realtime Database SDK's reference to one path of the tree (see
 * FirebaseDatabase).
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private static final Gson GSON = new Gson();

    /** The listeners now attached, each with the reference it watches, in the order they came. */
    private static final Map<ValueEventListener, DatabaseReference> LISTENERS = new LinkedHashMap<>();

    private final File file = FirebaseDatabase.file();
    private final String path;
    private final List<String> segments = new ArrayList<>();

    DatabaseReference(String path) {
        this.path = path;
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
    }

    /** All data is held locally, so there is nothing to keep in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    /** Calls the listener back with this path's data now and after each change to it, until it is removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        LISTENERS.put(listener, this);
        callBack(listener, FirebaseDatabase.readTree(file));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        LISTENERS.remove(listener);
    }

    /**
     * Writes the value (a string, number, map or list; null deletes) at this path of the export, as
     * an edit on the server would, and calls back the listeners on this path, above it or under it.
     */
    public void setValue(Object value) {
        JsonObject root = new JsonObject();
        root.add("", FirebaseDatabase.readTree(file));
        JsonObject parent = root;
        String key = "";
        for (String segment : segments) {
            parent = object(parent, key);
            key = segment;
        }
        parent.add(key, GSON.toJsonTree(value));
        JsonElement tree = root.get("");
        FirebaseDatabase.writeTree(file, tree);

        for (Map.Entry<ValueEventListener, DatabaseReference> entry : new ArrayList<>(LISTENERS.entrySet())) {
            if (entry.getValue().related(this)) {
                entry.getValue().callBack(entry.getKey(), tree);
            }
        }
    }

    /** Whether both watch the same export and one path lies on the other. */
    private boolean related(DatabaseReference other) {
        int common = Math.min(segments.size(), other.segments.size());
        return file.equals(other.file) && segments.subList(0, common).equals(other.segments.subList(0, common));
    }

    /** The object under key, made in place of an absent node or a leaf; an array becomes one keyed by index. */
    private static JsonObject object(JsonObject parent, String key) {
        JsonElement node = parent.get(key);
        if (node instanceof JsonObject) {
            return (JsonObject) node;
        }
        JsonObject object = new JsonObject();
        if (node instanceof JsonArray) {
            for (int i = 0; i < ((JsonArray) node).size(); i++) {
                object.add(String.valueOf(i), ((JsonArray) node).get(i));
            }
        }
        parent.add(key, object);
        return object;
    }

    /**
     * Hands the snapshot of this path of the tree, as it is now, to the listener later, on the main
     * thread, as the SDK calls back, unless the listener is removed by then.
     */
    private void callBack(final ValueEventListener listener, JsonElement tree) {
        final DataSnapshot snapshot = new DataSnapshot(null, tree).child(path);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (LISTENERS.get(listener) == DatabaseReference.this) {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }
}
