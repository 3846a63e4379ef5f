/*
 * Stand-in for Google Mobile Ads (not served by any registry here). An ad service is not rebuilt:
 * every load reports a no-fill LoadAdError, so the app's own fallbacks run.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Never fetches an ad, unlike the real view; it only reports no fill.
     */
    public void loadAd(AdRequest adRequest) {
        LoadAdError.noFill(adListener);
    }
}
