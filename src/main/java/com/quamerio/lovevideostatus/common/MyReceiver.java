package com.quamerio.lovevideostatus.common;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import c.f.a.b.a.c.c_2;
import c.f.a.c.d_2;
import c.f.a.c.e;
import c.f.a.c.j.g;

import com.quamerio.lovevideostatus.activities.StartBootActivity;

public class MyReceiver extends BroadcastReceiver {
    public Context context;

    /**
     * Sets up the image loader with a config built from the given context.
     */
    public static void initImageLoader(Context context) {
        d_2.x().C(new e.b_2(context).R(3).v().z(new c_2()).P(g.LIFO).t());
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Intent myIntent = new Intent(context, StartBootActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("boot", true);
        context.startActivity(myIntent);
        initImageLoader(this.context);
    }
}
