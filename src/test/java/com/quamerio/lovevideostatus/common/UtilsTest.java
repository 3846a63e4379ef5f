/*
 * Tests that Utils.setStaticVariables copies the default shared preferences into the static
 * settings fields of Utils, with defaults when nothing is saved. It also tests that Utils.setPhoto
 * writes a chosen theme picture from the assets to a PNG in the files directory. The statics live
 * for the whole process, so the tests seed them rather than assume a fresh state.
 */
package com.quamerio.lovevideostatus.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void withNothingSavedTheStaticsTakeUsableDefaults() {
        // Every static gets a value unlike its expected default, and the lists get stray entries,
        // so each assertion below passes only if setStaticVariables overwrote or cleared that
        // field.
        Utils.SuggestionView = Utils.isSoundOn = Utils.isPreviewEnabled = Utils.isCapsOn = false;
        Utils.isVibrateOn = true;
        Utils.DynamicKeyboardHeight = Utils.CurrentLang = Utils.selectedLang = Utils.selectedThemeNo = 9;
        Utils.progressDefault = 9;
        Utils.selectLangName = null;
        Utils.arrayLanguage.add("Hindi.17");
        Utils.TemplateArray.add("Hello");

        Utils.setStaticVariables(app);

        assertEquals(Arrays.asList(true, true, false, true, true), Arrays.asList(Utils.SuggestionView, Utils.isSoundOn,
                Utils.isVibrateOn, Utils.isPreviewEnabled, Utils.isCapsOn));
        assertEquals(-1, Utils.DynamicKeyboardHeight);
        assertEquals(25, Utils.progressDefault);
        assertEquals(0, Utils.CurrentLang);
        assertEquals(0, Utils.selectedLang);
        assertEquals(0, Utils.selectedThemeNo);
        assertEquals("English", Utils.selectLangName);
        assertTrue(Utils.arrayLanguage.isEmpty());
        assertTrue(Utils.TemplateArray.isEmpty());
        // The keypad adapter's count follows the number of loaded languages: zero here, two in the
        // next test.
        assertEquals(0, Utils.keypadAdapter.getCount());
    }

    /** The current language's name is cut at "(" if it has one, else at "."; a stale index falls back to English. */
    @Test
    public void savedSettingsAreAllLoaded() {
        // Each saved value differs from its default, so each assertion proves its key is read; the
        // languages are kept as one JSON array string and the templates as a string set, and
        // commit writes them before loading.
        prefs.edit().putBoolean("suggestionEnable", false).putBoolean("soundEnable", false)
                .putBoolean("vibEnable", true).putBoolean("prevEnable", false).putBoolean("capsEnable", false)
                .putInt("keyboardHeight", 700).putInt("progressDefault", 70).putInt("CurrLang", 41)
                .putInt("SelectLang", 1).putInt("theme_no", 6)
                .putString("SelectedLanguages", "[\"Hindi.17\",\"Urdu (PK).41\"]")
                .putStringSet("templates", new HashSet<>(Collections.singleton("See you"))).commit();

        Utils.setStaticVariables(app);

        assertEquals(Arrays.asList(false, false, true, false, false), Arrays.asList(Utils.SuggestionView, Utils.isSoundOn,
                Utils.isVibrateOn, Utils.isPreviewEnabled, Utils.isCapsOn));
        assertEquals(700, Utils.DynamicKeyboardHeight);
        assertEquals(70, Utils.progressDefault);
        assertEquals(41, Utils.CurrentLang);
        assertEquals(1, Utils.selectedLang);
        assertEquals(6, Utils.selectedThemeNo);
        assertEquals(Arrays.asList("Hindi.17", "Urdu (PK).41"), Utils.arrayLanguage);
        assertEquals(Collections.singletonList("See you"), Utils.TemplateArray);
        assertEquals(2, Utils.keypadAdapter.getCount());
        // SelectLang 1 picks "Urdu (PK).41", which is cut at "(" and so keeps its trailing space.
        assertEquals("Urdu ", Utils.selectLangName);

        prefs.edit().putInt("SelectLang", 0).commit();
        Utils.setStaticVariables(app);
        // Index 0 picks "Hindi.17", which has no "(" and is cut at "." instead.
        assertEquals("Hindi", Utils.selectLangName);

        prefs.edit().putInt("SelectLang", 2).commit();
        Utils.setStaticVariables(app);
        // Index 2 is past the end of this two-entry list.
        assertEquals("English", Utils.selectLangName);
    }

    @Test
    public void setPhotoWritesTheChosenThemePicture() throws Exception {
        File photo = new File(app.getFilesDir(), "keyboard_image.png");
        // Deleting first means the bytes read below can only come from setPhoto.
        photo.delete();

        Utils.setPhoto(app, 4);

        byte[] written = Files.readAllBytes(photo.toPath());
        BitmapFactory.Options format = new BitmapFactory.Options();
        Bitmap picture = BitmapFactory.decodeByteArray(written, 0, written.length, format);
        // The decode fills in outMimeType from the bytes themselves, so this checks the content is
        // PNG, not just the file name.
        assertEquals("image/png", format.outMimeType);
        // Theme 4 of the asset listing must match and theme 5 must not, showing the index picks
        // the picture; at least six theme files are needed.
        String name = app.getAssets().list("themes")[4];
        try (InputStream theme = app.getAssets().open("themes/" + name)) {
            assertTrue(picture.sameAs(BitmapFactory.decodeStream(theme)));
        }
        try (InputStream other = app.getAssets().open("themes/" + app.getAssets().list("themes")[5])) {
            assertFalse(picture.sameAs(BitmapFactory.decodeStream(other)));
        }
    }
}
