/*
 * Checks the keyboard height screen, where a seek bar picks a height offset from a third of the
 * screen height. Each chosen height lands in four places: Utils.DynamicKeyboardHeight, the
 * "keyboardHeight" and "progressDefault" entries in the default shared preferences, and the height
 * of ivLiveKeyboard. The tests release the bar at chosen progress values and read back all four.
 * They then reopen the screen to see the saved progress restored. The first test expects the
 * static height at -1 before any screen opens, so it relies on that static not having been set
 * earlier in the run.
 */
package com.quamerio.lovevideostatus.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.quamerio.lovevideostatus.common.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardHeightActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Baseline height every expected value is built from, set before each test.
     */
    private int third;

    @Before
    public void measureScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Integer division drops the remainder, for example 800 px gives 266.
        third = metrics.heightPixels / 3;
    }

    private KeyboardHeightActivity open() {
        return Robolectric.buildActivity(KeyboardHeightActivity.class, new Intent(app, KeyboardHeightActivity.class))
                .setup().get();
    }

    /**
     * Converts dp to pixels at the app's density and truncates to an int, so the expected offsets
     * are whole pixels.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, app.getResources().getDisplayMetrics());
    }

    /** Moves the bar and lets go of it, as a user's drag ends. */
    private static void release(KeyboardHeightActivity screen, int progress) {
        screen.seekBarHeight.setProgress(progress);
        // setProgress only reports a progress change; the listener's onStopTrackingTouch is called
        // directly, since no real touch ends a drag here.
        shadowOf(screen.seekBarHeight).getOnSeekBarChangeListener().onStopTrackingTouch(screen.seekBarHeight);
    }

    private void assertHeight(KeyboardHeightActivity screen, int height, int progress) {
        // The progress value goes into the failure message, so a failing step inside the loop
        // below can be told apart.
        assertEquals("progress " + progress, height, Utils.DynamicKeyboardHeight);
        assertEquals(height, prefs.getInt("keyboardHeight", -1));
        assertEquals(progress, prefs.getInt("progressDefault", -1));
        assertEquals(height, screen.ivLiveKeyboard.getLayoutParams().height);
    }

    @Test
    public void aReleasedBarSetsTheHeightAndANewVisitRestoresIt() {
        // -1 before the first opening; that opening puts the bar at 25 and the height at exactly a
        // third.
        assertEquals(-1, Utils.DynamicKeyboardHeight);
        KeyboardHeightActivity first = open();
        assertEquals(25, first.seekBarHeight.getProgress());
        assertEquals(third, Utils.DynamicKeyboardHeight);
        assertEquals(third, first.ivLiveKeyboard.getLayoutParams().height);

        // 70 falls in the 61-80 band, giving a third plus 110 dp.
        release(first, 70);
        assertHeight(first, third + dp(110), 70);

        KeyboardHeightActivity again = open();
        assertEquals(70, again.seekBarHeight.getProgress());
        assertEquals(third + dp(110), again.ivLiveKeyboard.getLayoutParams().height);
    }

    /** getPro's bounds are inclusive; step 1 (21-40) has no case and keeps the default height. */
    @Test
    public void eachStepOfTheBarGivesItsHeight() {
        KeyboardHeightActivity screen = open();
        // Pairs of {progress, offset in dp} cover both ends of each band; a negative offset is
        // subtracted, so {0, -20} expects a third minus dp(20).
        int[][] steps = {{0, -20}, {20, -20}, {21, 0}, {40, 0}, {41, 60}, {60, 60}, {61, 110}, {80, 110},
                {81, 160}, {100, 160}};
        for (int[] step : steps) {
            release(screen, step[0]);
            assertHeight(screen, third + (step[1] < 0 ? -dp(-step[1]) : dp(step[1])), step[0]);
        }
    }

    @Test
    public void resetGoesBackToAThirdOfTheScreenWithTheBarAt40() {
        KeyboardHeightActivity screen = open();
        // Releasing at 95 moves the height off the baseline first, so the reset has something to
        // undo.
        release(screen, 95);
        screen.rlResetKeyboard.performClick();

        // Reset puts the bar at 40, not at the 25 a first opening shows, while the height returns
        // to exactly a third.
        assertEquals(40, screen.seekBarHeight.getProgress());
        assertEquals(third, Utils.DynamicKeyboardHeight);
        assertEquals(third, prefs.getInt("keyboardHeight", -1));
        assertEquals(third, screen.ivLiveKeyboard.getLayoutParams().height);
        assertEquals(40, prefs.getInt("progressDefault", -1));
        // A new opening reads the saved progress, so it also shows 40.
        assertEquals(40, open().seekBarHeight.getProgress());
    }
}
