/*
 * Application subclass that holds a process-wide instance, a Volley request queue built on first
 * use, and the "KeyboardPreferences" store with a single editor kept in a static field. onCreate
 * sets the instance first, then creates AppOpenManager, opens the preferences, reads the
 * themeLocked flag and calls Utils.setStaticVariables. Screens send network requests through
 * getInstance().addToRequestQueue, so the static instance stays null until onCreate has run.
 */
package com.quamerio.lovevideostatus;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quamerio.lovevideostatus.adplacement.AppOpenManager;
import com.quamerio.lovevideostatus.common.Utils;

public class KeyboardApp extends Application {

    public static boolean isCheckTheme;
    public static int adCounter = 1;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    public static KeyboardApp instance;
    public RequestQueue mRequestQueue;
    public String TAG = KeyboardApp.class.getSimpleName();

    public static synchronized KeyboardApp getInstance() {
        return instance;
    }

    /**
     * Every request gets this class's simple name as its tag, so all requests queued here share
     * one tag.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, which is before onCreate.
        MultiDex.install(this);
    }

    public RequestQueue getRequestQueue() {
        // The queue is created on first use from the application context, so it is not tied to any
        // one activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void onCreate() {
        super.onCreate();
        // The instance is set before the later steps, so code they start can already call
        // getInstance.
        instance = this;

        new AppOpenManager(this);

        sharedPreferences = getSharedPreferences("KeyboardPreferences", Context.MODE_PRIVATE);
        // One editor is created here and shared through a static field; writes through it still
        // need apply or commit.
        editor = sharedPreferences.edit();
        isCheckTheme = sharedPreferences.getBoolean("themeLocked", false);
        Utils.setStaticVariables(this);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
