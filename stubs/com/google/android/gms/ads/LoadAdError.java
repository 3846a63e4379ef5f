/*
 * Stand-in for Google Mobile Ads (not served by any registry here). An ad service is not rebuilt:
 * every load reports a no-fill LoadAdError, so the app's own fallbacks run.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    /**
     * Reports "no fill" to the callback on the main thread, as every load here ends.
     */
    public static void noFill(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onAdFailedToLoad(new LoadAdError()));
    }
}
