/*
 * Robolectric tests for the settings screen. Clicking each label flips only its own setting, and
 * the change shows in three places: the checkbox, the matching static flag in Utils and the
 * default SharedPreferences. The setting still holds after the statics are reset and reloaded by
 * Utils.setStaticVariables. A second test checks that the keyboard-height row and the promoted-app
 * row start the expected activities. LABELS, BOXES, KEYS, DEFAULTS and the arrays built by
 * statics() and boxes() are parallel and share one index order.
 */
package com.quamerio.lovevideostatus.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.adplacement.AdPlacementPreferences;
import com.quamerio.lovevideostatus.common.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Index i of LABELS, BOXES, KEYS and DEFAULTS names the same setting, so reordering or adding
     * an entry in one array means doing the same in all four and in statics().
     */
    private static final int[] LABELS = {R.id.tvSuggestionKeyPressForSetting, R.id.tvSoundKeyPressForSetting,
            R.id.tvVibrateKeyPressForSetting, R.id.tvPopupKeyPressForSetting, R.id.tvAutoCapitalizationForSetting};
    private static final int[] BOXES = {R.id.cbSuggestionKeyPressForSetting, R.id.cbSoundKeyPressForSetting,
            R.id.cbVibrateKeyPressForSetting, R.id.cbPopupKeyPressForSetting, R.id.cbAutoCapitalizationForSetting};
    private static final String[] KEYS = {"suggestionEnable", "soundEnable", "vibEnable", "prevEnable", "capsEnable"};
    /**
     * Expected state of a fresh screen, also used as the fallback for getBoolean; only vibrate
     * starts unchecked.
     */
    private static final boolean[] DEFAULTS = {true, true, false, true, true};

    private final Application app = RuntimeEnvironment.getApplication();

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
    }

    private static boolean[] statics() {
        // Same order as KEYS, so index i compares against the same setting in both arrays.
        return new boolean[]{Utils.SuggestionView, Utils.isSoundOn, Utils.isVibrateOn, Utils.isPreviewEnabled, Utils.isCapsOn};
    }

    private static boolean[] boxes(SettingActivity screen) {
        // The result is sized from BOXES, so an extra id without a matching KEYS entry would break
        // the parallel comparison.
        boolean[] checked = new boolean[BOXES.length];
        for (int i = 0; i < BOXES.length; i++) {
            checked[i] = ((CheckBox) screen.findViewById(BOXES[i])).isChecked();
        }
        return checked;
    }

    /** Each label flips its own setting only; after a restart of the statics the new screen shows it. */
    @Test
    public void eachLabelTogglesItsSettingWhichSurvivesAReload() {
        SettingActivity screen = open();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Cloned so flipping entries below never alters the shared DEFAULTS array.
        boolean[] expected = DEFAULTS.clone();
        assertArrayEquals(expected, boxes(screen));
        for (int i = 0; i < LABELS.length; i++) {
            screen.findViewById(LABELS[i]).performClick();
            // Toggles only entry i in the expected state, e.g. i = 2 turns vibrate from false to
            // true while the other four stay as they were.
            expected[i] = !expected[i];
            assertArrayEquals(expected, boxes(screen));
            assertArrayEquals(expected, statics());
            // KEYS[i] is the assertion message, so a failure names the preference key that did not
            // persist.
            assertEquals(KEYS[i], expected[i], prefs.getBoolean(KEYS[i], DEFAULTS[i]));
        }

        // Puts the statics back to DEFAULTS so the reopened screen can only show the toggled
        // values if setStaticVariables reads them from the stored preferences.
        Utils.SuggestionView = Utils.isSoundOn = Utils.isPreviewEnabled = Utils.isCapsOn = true;
        Utils.isVibrateOn = false;
        Utils.setStaticVariables(app);
        assertArrayEquals(expected, boxes(open()));
    }

    @Test
    public void opensTheHeightScreenAndThePromotedLink() {
        // Written before open() so the screen has the promoted-app name and link when it builds.
        AdPlacementPreferences.setMoreAppName2("Sticker Maker");
        AdPlacementPreferences.setMoreAppLink2("https://play.google.com/store/apps/details?id=sticker.maker");
        SettingActivity screen = open();
        assertEquals("Sticker Maker", screen.tvMoreAppName2.getText().toString());

        screen.findViewById(R.id.goKeyboardHeight).performClick();
        assertEquals(KeyboardHeightActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.rlMoreApp2).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Checks that the link row opens a VIEW intent whose data is exactly the stored link.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=sticker.maker"), link.getData());
    }
}
