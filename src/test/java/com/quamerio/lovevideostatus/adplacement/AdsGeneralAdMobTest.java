/*
 * Robolectric tests for AdsGeneralAdMob's banner, native and interstitial handling, run on
 * KeyboardHeightActivity and LanguageActivity. Only create() is run, so the ad areas can be
 * checked before any ad callback. AdMobShowStatus decides the starting state. With 0, the banner
 * and native areas start hidden and empty; with 1 they show until idling delivers the failed load,
 * which hides them. An interstitial that failed to load runs the display callback immediately, and
 * only once.
 */
package com.quamerio.lovevideostatus.adplacement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.activities.KeyboardHeightActivity;
import com.quamerio.lovevideostatus.activities.LanguageActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsGeneralAdMobTest {

    /** Runs the screen's onCreate only, before any ad callback has had a chance to arrive. */
    private static <T extends Activity> T create(Class<T> screen) {
        // Without start or resume, no ad result is delivered before the assertions read the views.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).create().get();
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void withAdsOffTheBannerAndNativeAreasAreHidden() {
        AdPlacementPreferences.setAdMobShowStatus(0);
        KeyboardHeightActivity banner = create(KeyboardHeightActivity.class);
        LanguageActivity nativeAd = create(LanguageActivity.class);

        assertEquals(View.GONE, visibility(banner, R.id.viewAdsBg));
        assertEquals(View.GONE, visibility(banner, R.id.llAdMobBanner));
        // With ads off, no AdView is ever added to the banner container.
        assertEquals(0, ((ViewGroup) banner.findViewById(R.id.llAdMobBanner)).getChildCount());
        assertEquals(View.GONE, visibility(nativeAd, R.id.flAdMobNativeBanner));
    }

    @Test
    public void withAdsOnTheAreasShowUntilTheNoFillArrives() {
        AdPlacementPreferences.setAdMobShowStatus(1);
        KeyboardHeightActivity banner = create(KeyboardHeightActivity.class);
        LanguageActivity nativeAd = create(LanguageActivity.class);
        assertEquals(View.VISIBLE, visibility(banner, R.id.viewAdsBg));
        assertEquals(View.VISIBLE, visibility(banner, R.id.llAdMobBanner));
        // With ads on, an AdView is added as the banner container's first child straight away.
        assertTrue(((ViewGroup) banner.findViewById(R.id.llAdMobBanner)).getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, visibility(nativeAd, R.id.flAdMobNativeBanner));

        // Idling delivers the failed load, whose handlers hide both areas.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, visibility(banner, R.id.viewAdsBg));
        assertEquals(View.GONE, visibility(banner, R.id.llAdMobBanner));
        assertEquals(View.GONE, visibility(nativeAd, R.id.flAdMobNativeBanner));
    }

    @Test
    public void withoutALoadedInterstitialTheCallbackRunsAtOnce() {
        AdPlacementPreferences.setAdMobShowStatus(1);
        AdsGeneralAdMob ads = AdsGeneralAdMob.getInstance();
        // The interstitial load needs an activity; the result arrives only after idling.
        ads.loadAdMobInterstitial(create(KeyboardHeightActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdsGeneralAdMob.interstitialAdMob.isLoaded());

        AtomicInteger runs = new AtomicInteger();
        ads.displayAdMobInterstitial(runs::incrementAndGet);
        // Runs synchronously: the count is 1 before any idle.
        assertEquals(1, runs.get());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling afterwards does not run the callback a second time.
        assertEquals(1, runs.get());
    }
}
