/*
 * Checks how EnableSwitchActivity seeds default preferences, picks its enable or switch layout,
 * and hands over to MainActivity. The helper keyboard() fakes the input method state through the
 * InputMethodManager shadow and Settings.Secure, so each test sets that state before building the
 * screen. nextStarted() reads the intents the application shadow records. Layout checks call
 * onWindowFocusChanged by hand and read visibility afterwards. Robolectric gives each test a fresh
 * application, so preferences start empty unless a test writes them.
 */
package com.quamerio.lovevideostatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.common.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EnableSwitchActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Opened the way the permission and splash screens open it.
     */
    private ActivityController<EnableSwitchActivity> build() {
        return Robolectric.buildActivity(EnableSwitchActivity.class, new Intent(app, EnableSwitchActivity.class));
    }

    /**
     * Makes this app's SimpleIME an enabled input method, and the current one when asked.
     */
    private void keyboard(boolean current) {
        // The info's id is derived from the package and class name, and that id is what goes into
        // DEFAULT_INPUT_METHOD to make this keyboard current.
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(),
                "com.quamerio.lovevideostatus.keyboardView.SimpleIME", "Love Keyboard", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(info));
        // When not current, a stock keyboard id is stored, which gives the enabled-but-not-current
        // state.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                current ? info.getId() : "com.android.inputmethod.latin/.LatinIME");
    }

    private String nextStarted() {
        // Each call removes the intent it returns, so a later call sees only starts made since
        // then; null means nothing was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void seedsTheDefaultsAndShowsTheEnableStep() {
        // No keyboard() call here, so no input method is enabled and the screen must stay on the
        // enable step.
        EnableSwitchActivity screen = build().setup().get();

        // The seeded default is a JSON array of three English layouts, each written as a name, a
        // dot and an index.
        assertEquals("[\"English.0\",\"English(AZERTY).1\",\"English(QWERTZ).2\"]",
                prefs.getString("SelectedLanguages", null));
        assertEquals(0, prefs.getInt("CurrLang", -1));
        assertEquals(0, prefs.getInt("SelectLang", -1));
        assertEquals(new HashSet<>(Arrays.asList("Hello, how are you?", "I love you", "Good morning",
                "Good night, sweet dreams", "Happy birthday!", "I am on my way", "Call me when you are free",
                "Thank you so much")), prefs.getStringSet("templates", null));

        screen.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llEnableLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llSwitchLayout).getVisibility());
        // Tapping enable must open the system input method settings through
        // startActivityForResult.
        screen.findViewById(R.id.tvEnableKeyboard).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Settings the user already saved are loaded at start and are not replaced by the defaults.
     */
    @Test
    public void savedLanguagesAndTemplatesAreKept() {
        prefs.edit().putString("SelectedLanguages", "[\"Hindi.7\"]").putInt("CurrLang", 7)
                .putStringSet("templates", Collections.singleton("See you")).commit();
        // Runs after commit(), so it works on the saved values rather than an empty preference
        // file.
        Utils.setStaticVariables(app);

        build().setup();

        assertEquals("[\"Hindi.7\"]", prefs.getString("SelectedLanguages", null));
        assertEquals(7, prefs.getInt("CurrLang", -1));
        assertEquals(Collections.singleton("See you"), prefs.getStringSet("templates", null));
    }

    @Test
    public void enabledShowsTheSwitchStepAndSwitchedOpensHome() {
        keyboard(false);
        EnableSwitchActivity screen = build().setup().get();
        // An enabled keyboard that is not current must not trigger the hand-over at setup.
        assertNull(nextStarted());

        screen.onWindowFocusChanged(true);
        assertEquals(View.GONE, screen.findViewById(R.id.llEnableLayout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llSwitchLayout).getVisibility());
        assertNull(nextStarted());

        // Making the keyboard current and refocusing plays out a return from the input method
        // picker; only this second focus change starts MainActivity and finishes the screen.
        keyboard(true);
        screen.onWindowFocusChanged(true);
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void alreadyEnabledAndCurrentGoesHomeAtOnce() {
        keyboard(true);
        // Only create() runs, with no resume or focus change, so the hand-over must already happen
        // when the keyboard is both enabled and current at creation.
        EnableSwitchActivity screen = build().create().get();

        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anotherAppsKeyboardDoesNotCount() {
        // Same class name but another package: the screen must compare the package too, and so
        // stays on the enable step.
        InputMethodInfo other = new InputMethodInfo("com.example.other",
                "com.quamerio.lovevideostatus.keyboardView.SimpleIME", "Other", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(other));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, other.getId());
        EnableSwitchActivity screen = build().setup().get();

        screen.onWindowFocusChanged(true);
        assertNull(nextStarted());
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llEnableLayout).getVisibility());
    }
}
