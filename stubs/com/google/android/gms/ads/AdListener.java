/*
 * Stand-in for Google Mobile Ads (not served by any registry here). An ad service is not rebuilt:
 * every load reports a no-fill LoadAdError, so the app's own fallbacks run.
 */
package com.google.android.gms.ads;

public abstract class AdListener extends AdLoadCallback<Void> {
}
