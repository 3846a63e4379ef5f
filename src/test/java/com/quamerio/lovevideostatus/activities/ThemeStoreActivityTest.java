/*
 * Robolectric tests for the theme store grid, run with native graphics so pixels can be compared.
 * Taps are ignored until the two-second loader has gone. Applying a theme writes its picture to
 * keyboard_image.png, saves theme_no and marks the row as selected. Themes past the fifth are
 * locked when ads are on: they unlock all at once if no rewarded ad is loaded, and otherwise only
 * after the reward is earned. A FakeRewardedAd lets a test trigger the ad callbacks itself.
 */
package com.quamerio.lovevideostatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.quamerio.lovevideostatus.KeyboardApp;
import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.TestSupport;
import com.quamerio.lovevideostatus.adplacement.AdPlacementPreferences;
import com.quamerio.lovevideostatus.common.MyReceiver;
import com.quamerio.lovevideostatus.common.Utils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeStoreActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Deleted in setUp so the bytes read later can only come from this test's apply.
     */
    private final File photo = new File(app.getFilesDir(), "keyboard_image.png");

    @Before
    public void setUp() {
        Utils.isPhotoSet = false;
        // Set to 1 so the test can see applying a theme reset it to 0.
        Utils.flagLanguageChange = 1;
        photo.delete();
        // MainActivity is reached through EnableSwitchActivity, which sets the image loader up.
        MyReceiver.initImageLoader(app);
    }

    private ThemeStoreActivity open() {
        return Robolectric.buildActivity(ThemeStoreActivity.class, new Intent(app, ThemeStoreActivity.class))
                .setup().get();
    }

    private static void idleTo(long uptime) {
        // Idles for the gap between now and the target uptime, so waits are measured from fixed
        // points rather than from the current time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
    }

    private static View row(ThemeStoreActivity store, int position) {
        // Builds a fresh row from the adapter, which reflects the adapter's current state without
        // needing a layout pass.
        return store.gvTheme.getAdapter().getView(position, null, store.gvTheme);
    }

    /** Taps a grid item and returns the theme dialog it opened, or null. */
    private static Dialog tap(ThemeStoreActivity store, int position) {
        Dialog before = ShadowDialog.getLatestDialog();
        // The position is passed as the id too; the listener gets the same row view a real tap
        // would.
        store.gvTheme.performItemClick(row(store, position), position, position);
        Dialog after = ShadowDialog.getLatestDialog();
        // A dialog counts only if it is new and showing, so null means the tap was ignored.
        return after != before && after != null && after.isShowing() ? after : null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    @Test
    public void appliesATappedThemeAfterTheLoaderAndWritesItsPicture() throws Exception {
        // created and shown bracket open(), so the loader's start lies between them whatever
        // setup() took.
        long created = SystemClock.uptimeMillis();
        ThemeStoreActivity store = open();
        long shown = SystemClock.uptimeMillis();
        assertEquals(11, store.gvTheme.getAdapter().getCount());

        // At 1999 ms after creation the loader is still up and the tap opens nothing; by shown +
        // 2000 it has gone.
        idleTo(created + 1999);
        assertNull(tap(store, 3));
        idleTo(shown + 2000);
        assertEquals(View.GONE, store.rlLoader.getVisibility());
        Dialog dialog = tap(store, 3);
        assertEquals(app.getString(R.string.do_you_want_to_set_this_theme), text(dialog, R.id.tvTitle));

        dialog.findViewById(R.id.tvYes).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Theme Apply Successfully", toast());
        // -1 as the default makes a missing key fail the check instead of matching by chance.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("theme_no", -1));
        byte[] written = Files.readAllBytes(photo.toPath());
        // Index 3 of the asset listing is the theme tapped; decoded pixels are compared because
        // the encoded bytes may differ.
        try (InputStream theme = app.getAssets().open("themes/" + app.getAssets().list("themes")[3])) {
            assertTrue(BitmapFactory.decodeStream(theme).sameAs(BitmapFactory.decodeByteArray(written, 0, written.length)));
        }
        assertEquals(3, Utils.selectedThemeNo);
        assertEquals(0, Utils.flagLanguageChange);
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        assertEquals(View.VISIBLE, row(store, 3).findViewById(R.id.ivSelectedTheme).getVisibility());
        assertEquals(View.GONE, row(store, 0).findViewById(R.id.ivSelectedTheme).getVisibility());
    }

    /** Ads on, but the rewarded ad never loads: a locked theme unlocks them all without applying it. */
    @Test
    public void themesPastTheFifthUnlockAtOnceWhenNoRewardedAdLoaded() {
        // Ads on enables the premium lock on later themes.
        AdPlacementPreferences.setAdMobShowStatus(1);
        ThemeStoreActivity store = open();
        // Waits out the two-second loader so taps are accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, row(store, 4).findViewById(R.id.ivPremium).getVisibility());
        // Position 4, the fifth theme, is free; position 5 onward shows the premium badge.
        assertEquals(View.VISIBLE, row(store, 5).findViewById(R.id.ivPremium).getVisibility());
        assertEquals(app.getString(R.string.yes), text(tap(store, 4), R.id.tvYes));
        // Closes the free theme's dialog without applying it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick();

        Dialog locked = tap(store, 7);
        assertEquals(app.getString(R.string.watch_video_ad_for_unlock_all_premium_colorful_themes), text(locked, R.id.tvTitle));
        // No ad was set, so Yes takes the path for when no rewarded ad loaded.
        assertNull(store.mRewardedAd);
        locked.findViewById(R.id.tvYes).performClick();

        assertFalse(locked.isShowing());
        assertEquals("Themes Unlock Successfully", toast());
        assertTrue(KeyboardApp.isCheckTheme);
        assertTrue(app.getSharedPreferences("KeyboardPreferences", 0).getBoolean("themeLocked", false));
        // Unlocking does not apply the locked theme, so no theme number is saved.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("theme_no"));
        assertEquals(View.GONE, row(store, 7).findViewById(R.id.ivPremium).getVisibility());
        // After unlocking, the locked theme's dialog offers the plain Yes.
        assertEquals(app.getString(R.string.yes), text(tap(store, 7), R.id.tvYes));
    }

    /** With a rewarded ad loaded, closing it early keeps the themes locked; earning the reward unlocks. */
    @Test
    public void aLoadedRewardedAdUnlocksOnlyWhenTheRewardIsEarned() {
        ThemeStoreActivity store = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        FakeRewardedAd ad = new FakeRewardedAd();

        store.mRewardedAd = ad;
        // Accepting with an ad loaded calls show and setFullScreenContentCallback on the fake,
        // which records the callback and listener.
        tap(store, 6).findViewById(R.id.tvYes).performClick();
        // Dismissing without a reward must leave the themes locked and show no toast.
        ad.callback.onAdDismissedFullScreenContent();
        assertFalse(KeyboardApp.isCheckTheme);
        assertNull(ShadowToast.getLatestToast());
        // The dialog still asks for a video, so the lock holds.
        assertEquals(app.getString(R.string.watch_a_video), text(tap(store, 6), R.id.tvYes));

        // Set again so the second accept sees a loaded ad whatever the dismissal did to the field.
        store.mRewardedAd = ad;
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        // The reward is granted and then the ad is dismissed; the checks below run after both.
        ad.listener.onUserEarnedReward(null);
        ad.callback.onAdDismissedFullScreenContent();
        assertTrue(KeyboardApp.isCheckTheme);
        assertNull(store.mRewardedAd);
        assertTrue(app.getSharedPreferences("KeyboardPreferences", 0).getBoolean("themeLocked", false));
        assertEquals("Themes Unlock Successfully", toast());
    }

    /**
     * Subclass whose two overrides only record what the store passes in, so the test can call the
     * callback and listener itself without any network ad.
     */
    private static class FakeRewardedAd extends RewardedAd {
        FullScreenContentCallback callback;
        OnUserEarnedRewardListener listener;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity, OnUserEarnedRewardListener listener) {
            this.listener = listener;
        }
    }
}
