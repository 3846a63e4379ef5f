/*
 * Process-wide singleton that looks up the system Vibrator on first use and reuses it; the lookup
 * repeats on later calls while it came back null.
 */
package com.quamerio.lovevideostatus.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;

@SuppressLint("WrongConstant")
public class VibratorCompatWrapper {

    private static final VibratorCompatWrapper sInstance =
            new VibratorCompatWrapper();

    private Vibrator mVibrator;

    public static VibratorCompatWrapper getInstance(Context context) {
        if (sInstance.mVibrator == null) {
            sInstance.mVibrator =
                    (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return sInstance;
    }

    /**
     * The duration is in milliseconds and is passed straight to the system Vibrator.
     */
    public void vibrate(long btypingVibrateMilliseconds) {
        mVibrator.vibrate(btypingVibrateMilliseconds);
    }
}
