/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry here): reads the
 * database once as JSON over HTTP, the way the service's REST endpoint serves it (<url>.json).
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance(String url) {
        // Firebase reuses one instance per URL; this makes a new one.
        return new FirebaseDatabase(url);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(url);
    }
}
