/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry here): reads the
 * database once as JSON over HTTP, the way the service's REST endpoint serves it (<url>.json).
 */
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    /**
     * The snapshot of a child key; a missing key gives a snapshot whose value is null.
     */
    public DataSnapshot child(String path) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(path) : null);
    }

    /**
     * Gives JSONObject or JSONArray, where Firebase gives Map or List.
     */
    public Object getValue() {
        return value;
    }
}
