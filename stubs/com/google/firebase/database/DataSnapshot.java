/*
 * Stand-in for the Firebase Realtime Database SDK's snapshot of one node of the JSON export (see
 * FirebaseDatabase).
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataSnapshot {

    private static final Gson GSON = new Gson();

    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value == null || value.isJsonNull() ? null : value;
    }

    public String getKey() {
        return key;
    }

    /** Walks a "/"-separated path; an absent node gives a snapshot with no value. */
    public DataSnapshot child(String path) {
        DataSnapshot node = this;
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                node = new DataSnapshot(segment, node.childValue(segment));
            }
        }
        return node;
    }

    private JsonElement childValue(String segment) {
        if (value instanceof JsonObject) {
            return ((JsonObject) value).get(segment);
        }
        if (value instanceof JsonArray && segment.matches("\\d+")) {
            JsonArray array = (JsonArray) value;
            int index = Integer.parseInt(segment);
            return index < array.size() ? array.get(index) : null;
        }
        return null;
    }

    /** The children in the database's key order: whole-number keys by number, then the rest as strings. */
    public Iterable<DataSnapshot> getChildren() {
        List<String> keys = new ArrayList<>();
        if (value instanceof JsonObject) {
            keys.addAll(((JsonObject) value).keySet());
        } else if (value instanceof JsonArray) {
            for (int i = 0; i < ((JsonArray) value).size(); i++) {
                keys.add(String.valueOf(i));
            }
        }
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                Long numA = asNumber(a);
                Long numB = asNumber(b);
                if (numA != null && numB != null) {
                    return numA.compareTo(numB);
                }
                if (numA != null || numB != null) {
                    return numA != null ? -1 : 1;
                }
                return a.compareTo(b);
            }
        });
        List<DataSnapshot> children = new ArrayList<>();
        for (String childKey : keys) {
            DataSnapshot child = new DataSnapshot(childKey, childValue(childKey));
            if (child.value != null) {
                children.add(child);
            }
        }
        return children;
    }

    private static Long asNumber(String key) {
        return key.matches("-?\\d{1,10}") ? Long.valueOf(key) : null;
    }

    /** Converts the node: a string to String, a number to Integer, an object to a class by its field names. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : GSON.fromJson(value, valueType);
    }
}
