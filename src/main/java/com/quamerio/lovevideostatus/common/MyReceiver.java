/*
 * On any broadcast it receives, without checking the action, starts StartBootActivity with the
 * boolean extra "boot" set to true, then configures the Universal Image Loader singleton.
 */
package com.quamerio.lovevideostatus.common;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.quamerio.lovevideostatus.activities.StartBootActivity;

public class MyReceiver extends BroadcastReceiver {
    public Context context;

    /**
     * Sets thread priority 3, one cached size per image in memory, MD5-hashed disk cache names,
     * and newest tasks processed first.
     */
    public static void initImageLoader(Context context) {
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build());
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Intent myIntent = new Intent(context, StartBootActivity.class);
        // Needed because a receiver's context is not an activity, so the launch has to go into a
        // new task.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("boot", true);
        context.startActivity(myIntent);
        initImageLoader(this.context);
    }
}
