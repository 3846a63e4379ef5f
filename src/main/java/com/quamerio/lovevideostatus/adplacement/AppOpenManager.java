/*
 * Registers itself for activity lifecycle callbacks as soon as it is built and uses them to track
 * two things: the activity to show the ad over, and the number of started activities, which tells
 * when the app comes back to the foreground. fetchAd fills appOpenAd. showAdIfAvailable uses up
 * that ad and, once it closes or fails to show, calls fetchAd again for the next time.
 */
package com.quamerio.lovevideostatus.adplacement;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad for the stored unit id each time the app comes to the foreground, while the
 * stored ads status is 1; without a loaded ad it loads one for the next time.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    private AppOpenAd appOpenAd;
    /**
     * The activity last started or resumed; the ad is shown over it.
     */
    private Activity currentActivity;
    /**
     * Starts minus stops; 0 means no activity is visible.
     */
    private int startedActivities;
    /**
     * True from the moment the ad appears until it is dismissed, so a second start in that time
     * shows nothing.
     */
    private boolean isShowingAd;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void fetchAd() {
        // Returns early while an ad is already held or ads are off.
        if (appOpenAd != null || AdPlacementPreferences.getAdMobShowStatus() != 1) {
            return;
        }
        AppOpenAd.load(application, AdPlacementPreferences.getAdMobAppOpen(), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Cleared, so the next foreground calls fetchAd again.
                        appOpenAd = null;
                    }
                });
    }

    public void showAdIfAvailable() {
        if (isShowingAd || AdPlacementPreferences.getAdMobShowStatus() != 1) {
            return;
        }
        // With no ad ready, this foreground passes without one and a load starts for the next.
        if (appOpenAd == null) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // An app-open ad is shown once, so it is dropped and a new one is loaded.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }
        });
        appOpenAd.show(currentActivity);
    }

    /**
     * The first activity started after none was started means the app came to the foreground.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
        // Compares the count before the increment. Going from activity A to B starts B (1 to 2)
        // before A stops (2 to 1), so no ad shows; after Home the count is 0, and the next start
        // shows one.
        if (startedActivities++ == 0) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Another activity may already be current, so only the destroyed one is cleared.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
