package com.quamerio.lovevideostatus.adplacement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Banner, native and interstitial ads for the unit ids stored in AdPlacementPreferences. Nothing
 * loads unless the stored ads status is 1; the screens go on without an ad otherwise.
 */
public class AdsGeneralAdMob {

    /**
     * Never null, so the screens can always ask whether an interstitial is ready.
     */
    public static final Interstitial interstitialAdMob = new Interstitial();
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AdsGeneralAdMob instance;
    @SuppressLint("StaticFieldLeak")
    private Activity activity;

    public static AdsGeneralAdMob getInstance() {
        if (instance == null) {
            instance = new AdsGeneralAdMob();
        }
        return instance;
    }

    public void loadAdMobInterstitial(Activity activity) {
        this.activity = activity;
        // The status is read on every load, so turning ads off stops new loads, but an ad already
        // held in interstitialAdMob.ad can still be shown.
        if (AdPlacementPreferences.getAdMobShowStatus() != 1) {
            return;
        }
        InterstitialAd.load(activity, AdPlacementPreferences.getAdMobInterstitial(), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        interstitialAdMob.ad = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load empties the slot, so isLoaded turns false and
                        // displayAdMobInterstitial runs its callback directly; nothing retries
                        // until the next load call.
                        interstitialAdMob.ad = null;
                    }
                });
    }

    /**
     * Shows the loaded interstitial and runs the callback once it is dismissed or fails to show,
     * then loads the next one. Without a loaded ad the callback runs at once.
     */
    public void displayAdMobInterstitial(Runnable callback) {
        InterstitialAd ad = interstitialAdMob.ad;
        if (ad == null) {
            callback.run();
            return;
        }
        // The slot is cleared before showing, so a second call while this ad is on screen runs its
        // callback at once instead of showing the same ad twice.
        interstitialAdMob.ad = null;
        // The content callback is set before show, so neither a dismissal nor a failure to show is
        // missed.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The callback runs before the reload, so the screen moves on without waiting for
                // the next ad to load.
                callback.run();
                loadAdMobInterstitial(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                callback.run();
                loadAdMobInterstitial(activity);
            }
        });
        // An ad can only be in the slot after loadAdMobInterstitial ran, so activity is set by the
        // time this is reached.
        ad.show(activity);
    }

    /**
     * Puts a banner into llAdMobBanner; both views are hidden while ads are off or when the load
     * fails.
     */
    public void adMobBanner(Activity activity, View viewAdsBg, LinearLayout llAdMobBanner) {
        if (AdPlacementPreferences.getAdMobShowStatus() != 1) {
            viewAdsBg.setVisibility(View.GONE);
            llAdMobBanner.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdPlacementPreferences.getAdMobBanner());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Only a failure changes visibility; after a successful load both views keep the
                // visibility they already had.
                viewAdsBg.setVisibility(View.GONE);
                llAdMobBanner.setVisibility(View.GONE);
            }
        });
        // Each call makes a new AdView, so the old banner is removed first and repeated calls
        // leave only one.
        llAdMobBanner.removeAllViews();
        llAdMobBanner.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Puts a native ad into the frame, with its body text too when isLarge; the frame is hidden
     * while ads are off or when the load fails.
     */
    public void adMobNative(Activity activity, FrameLayout frameLayout, boolean isLarge) {
        if (AdPlacementPreferences.getAdMobShowStatus() != 1) {
            frameLayout.setVisibility(View.GONE);
            return;
        }
        new AdLoader.Builder(activity, AdPlacementPreferences.getAdMobNative())
                .forNativeAd(nativeAd -> {
                    NativeAdView adView = new NativeAdView(activity);
                    LinearLayout content = new LinearLayout(activity);
                    content.setOrientation(LinearLayout.VERTICAL);
                    TextView headline = new TextView(activity);
                    headline.setText(nativeAd.getHeadline());
                    content.addView(headline);
                    adView.setHeadlineView(headline);
                    // Only the headline and, when isLarge, the body are registered with the ad
                    // view.
                    if (isLarge) {
                        TextView body = new TextView(activity);
                        body.setText(nativeAd.getBody());
                        content.addView(body);
                        adView.setBodyView(body);
                    }
                    adView.addView(content);
                    // The asset views are set on the ad view before setNativeAd binds the ad to
                    // them.
                    adView.setNativeAd(nativeAd);
                    // A later load replaces the earlier ad instead of stacking a second one.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A frame hidden here stays hidden, because a later successful load does
                        // not make it visible again.
                        frameLayout.setVisibility(View.GONE);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * The interstitial last loaded, if any.
     */
    public static class Interstitial {
        /**
         * Set by the load callback and cleared when the ad is shown or when a load fails.
         */
        public InterstitialAd ad;

        /**
         * Whether an interstitial is loaded and ready to show.
         */
        public boolean isLoaded() {
            return ad != null;
        }
    }
}
