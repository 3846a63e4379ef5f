/*
 * Opens the app's private preferences file and keeps it with one shared editor that callers write
 * through.
 */
package com.quamerio.lovevideostatus.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class SessionManager {

    public static final String IS_COUNT = "0";
    private static final String PREF_NAME = "NameArtPref";
    /**
     * Edits made through this shared editor persist only when a caller applies or commits them.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences sharedPreferences;
    public Context context;
    public int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * Opens the "NameArtPref" preferences in private mode. apply on a fresh editor writes
     * nothing.
     */
    public SessionManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME,
                PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor
                .apply();

    }

}
