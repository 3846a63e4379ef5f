/*
 * Drives the language list screen by tapping rows and reading each row's tick box. Ticked
 * languages are saved as a JSON array of "Name.index" strings under "SelectedLanguages". The
 * current language goes into Utils.CurrentLang and "CurrLang", and "SelectLang" holds one less
 * than the number ticked. Before each test, setup sets flagLanguageChange to 1 and "layout" to 3,
 * so the first test can see a tick reset both to 0. The first three English rows start ticked.
 */
package com.quamerio.lovevideostatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.common.Utils;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private LanguageActivity screen;

    @Before
    public void open() {
        // Non-zero starting values, so that the reset to 0 after a tick can be observed.
        Utils.flagLanguageChange = 1;
        prefs.edit().putInt("layout", 3).commit();
        screen = Robolectric.buildActivity(LanguageActivity.class, new Intent(app, LanguageActivity.class)).setup().get();
    }

    private View row(int position) {
        // Passing no recycled view makes the adapter build a fresh row each call, so what a row
        // shows comes from the adapter's data, not from a view kept between calls.
        return screen.lvLanguageList.getAdapter().getView(position, null, screen.lvLanguageList);
    }

    /** The row's tick box, measured as the list lays it out. */
    private CheckBox box(int position) {
        View row = row(position);
        // Full width with free height; the positive width check below confirms the box takes up
        // space in the row.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        CheckBox box = row.findViewById(R.id.cbSelLangForLanInflater);
        assertTrue(box.getMeasuredWidth() > 0);
        return box;
    }

    private boolean ticked(int position) {
        return box(position).isChecked();
    }

    /** Taps the row's name, as a tap on its checkbox is also passed to the name. */
    private void tap(int position) {
        // The row clicked here is thrown away, so later reads through row() only see the tick if
        // the adapter's data changed.
        row(position).findViewById(R.id.tvNameForLangItem).performClick();
    }

    private String[] saved() throws Exception {
        // Turns the saved JSON string back into its names in saved order.
        JSONArray array = new JSONArray(prefs.getString("SelectedLanguages", null));
        String[] names = new String[array.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = array.getString(i);
        }
        return names;
    }

    @Test
    public void tickingALanguageSavesItAndMakesItCurrent() throws Exception {
        // 46 rows, with rows 0 to 2 ticked from the start and row 11 not.
        assertEquals(46, screen.lvLanguageList.getAdapter().getCount());
        assertTrue(ticked(0) && ticked(1) && ticked(2));
        assertFalse(ticked(11));

        tap(11);

        assertTrue(ticked(11));
        // A ticked and an unticked box must show different drawable states, not just different
        // checked flags.
        assertNotEquals(box(10).getButtonDrawable().getCurrent(), box(11).getButtonDrawable().getCurrent());
        // Entries stay in row order, each a name, a dot and its row index.
        assertEquals(Arrays.asList("English.0", "English(AZERTY).1", "English(QWERTZ).2", "French.11"),
                Arrays.asList(saved()));
        assertEquals(11, Utils.CurrentLang);
        assertEquals(11, prefs.getInt("CurrLang", -1));
        // Four are ticked, so "SelectLang" holds 3; the second test sees 0 with one left.
        assertEquals(3, prefs.getInt("SelectLang", -1));
        assertEquals("French", Utils.selectLangName);
        assertEquals(0, prefs.getInt("layout", -1));
        assertEquals(0, Utils.flagLanguageChange);
    }

    /** Unticking moves "current" to the last one still ticked; the only one left cannot be unticked. */
    @Test
    public void unticksFallBackToTheLastTickedAndKeepTheLastOne() throws Exception {
        // After Urdu at 41 is ticked and row 2 unticked, the current language moves to 41, the
        // last still ticked.
        tap(41);
        tap(2);
        assertFalse(ticked(2));
        assertEquals(41, Utils.CurrentLang);
        assertEquals("Urdu", Utils.selectLangName);

        // Unticking 41 as well moves the current language to row 1.
        tap(41);
        assertEquals(1, Utils.CurrentLang);
        assertEquals("English", Utils.selectLangName);
        assertEquals(1, prefs.getInt("CurrLang", -1));

        // Unticking 0 leaves row 1 alone, and tapping it then must leave it ticked.
        tap(0);
        tap(1);
        assertTrue(ticked(1));
        assertEquals(Arrays.asList("English(AZERTY).1"), Arrays.asList(saved()));
        assertEquals(1, Utils.CurrentLang);
        assertEquals(0, prefs.getInt("SelectLang", -1));
    }
}
