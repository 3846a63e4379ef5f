/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry here): reads the
 * database once as JSON over HTTP, the way the service's REST endpoint serves it (<url>.json).
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONTokener;

public class DatabaseReference {
    private final String url;

    DatabaseReference(String url) {
        this.url = url;
    }

    /**
     * Reads the JSON at this location off the main thread and hands the listener the result on
     * the main thread: a snapshot, or an error when the read or the parse fails.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // Unlike Firebase, each read is fetched fresh, with no cache or auth.
                HttpURLConnection connection = (HttpURLConnection) new URL(url + ".json").openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                }
                Object value = new JSONTokener(body.toString("UTF-8")).nextValue();
                main.post(() -> listener.onDataChange(new DataSnapshot(value)));
            } catch (Exception e) {
                e.printStackTrace();
                // Firebase waits out lost connections; this stub cancels on any failure.
                main.post(() -> listener.onCancelled(new DatabaseError()));
            }
        }).start();
    }
}
