/*
 * Drives SimpleIME as an input host would and checks the text that lands in an EditText for
 * typing, shift and caps, key sets, languages, suggestions, templates, emoji, deletion, search and
 * enter actions. It also checks the key preview, vibration, theme background and keyboard height.
 * startKeyboard resets the statics shared through SimpleIME and Utils and saves known preferences
 * before start builds a fresh service. start connects the field so commits edit its text and
 * editor actions land in editorAction. Tests that change a setting call start or onStartInputView
 * again so the keyboard picks it up.
 */
package com.quamerio.lovevideostatus.keyboardView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.TestSupport;
import com.quamerio.lovevideostatus.activities.SearchActivity;
import com.quamerio.lovevideostatus.common.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The keyboard as the host drives it: the service created, its input view, an editor connected,
 * then key codes.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleIMETest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SimpleIME ime;
    private View input;
    private EditText field;
    /**
     * The last action the connection was asked to perform; start resets it to
     * IME_ACTION_UNSPECIFIED so a test can tell whether enter triggered one.
     */
    private int editorAction;

    @Before
    public void startKeyboard() {
        // Caps off so letters arrive as typed, and two templates so the template list has known
        // content; commit stores them before the service is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("capsEnable", false)
                .putStringSet("templates", new HashSet<>(Arrays.asList("Good morning", "Good night")))
                .commit();
        // These statics outlive a single test, so each test starts them from the same values.
        SimpleIME.isCheckCapsOn = false;
        Utils.isSearchOpen = false;
        Utils.SuggestionWords.clear();
        Utils.flagLanguageChange = 0;
        start(new EditorInfo());
    }

    private void start(EditorInfo editorInfo) {
        ime = Robolectric.buildService(SimpleIME.class).create().get();
        input = ime.onCreateInputView();
        field = new EditText(app);
        editorAction = EditorInfo.IME_ACTION_UNSPECIFIED;
        // With a full editor, BaseInputConnection edits whatever getEditable returns, so commits
        // go straight into the field's text; performEditorAction only records the code.
        ime.onCreateInputMethodInterface().startInput(new BaseInputConnection(field, true) {
            @Override
            public Editable getEditable() {
                return field.getText();
            }

            @Override
            public boolean performEditorAction(int actionCode) {
                editorAction = actionCode;
                return true;
            }
        }, editorInfo);
        // Called after startInput so the view is set up for the editor info just connected.
        ime.onStartInputView(editorInfo, false);
    }

    private void type(String text) {
        for (char c : text.toCharArray()) {
            press(c);
        }
    }

    /**
     * Follows the listener order a key view uses: press, key with a null code array, release.
     */
    private void press(int code) {
        ime.onPress(code);
        ime.onKey(code, null);
        ime.onRelease(code);
    }

    /**
     * Shift is found by its label because its code changes with shift state, as the caps-lock test
     * shows.
     */
    private int shiftKeyCode() {
        for (Keyboard.Key key : ime.keyboard.getKeys()) {
            if (key.label != null && key.label.toString().equals("shift")) {
                return key.codes[0];
            }
        }
        throw new AssertionError("no shift key");
    }

    /**
     * Builds the bar button's view from the grid adapter and clicks it; positions used here are 0
     * keys, 1 emoji, 2 templates, 3 languages and 4 search.
     */
    private void barButton(int position) {
        GridView bar = input.findViewById(R.id.gvLayoutButtons);
        bar.getAdapter().getView(position, null, bar).findViewById(R.id.btnItemForCustomGrid).performClick();
    }

    @Test
    public void typesLettersWithShiftDeleteSpaceAndEnter() {
        type("hi");
        press(shiftKeyCode());
        type("yo");
        press(Keyboard.KEYCODE_DELETE);
        press(' ');
        press(Keyboard.KEYCODE_DONE);
        // "hi", then shift capitalises only the next letter to "Y", "o" is deleted, a space
        // follows and enter with no editor action commits a newline: "hiY \n".
        assertEquals("hiY \n", field.getText().toString());
    }

    @Test
    public void enterPerformsTheEditorsActionWhereItHasOne() {
        EditorInfo search = new EditorInfo();
        search.imeOptions = EditorInfo.IME_ACTION_SEARCH;
        start(search);
        press(Keyboard.KEYCODE_DONE);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, editorAction);

        // With the no-enter-action flag, enter types a newline, and the reset editorAction staying
        // unspecified shows no action ran.
        search.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        start(search);
        press(Keyboard.KEYCODE_DONE);
        assertEquals("\n", field.getText().toString());
        assertEquals(EditorInfo.IME_ACTION_UNSPECIFIED, editorAction);
    }

    @Test
    public void numbersAndSymbolsKeyboardsTypeTheirKeys() {
        // Each switch press is followed by a check of the key set and a press of its first key:
        // "1" from set 1, "[" from set 2, then "q" back in set 0.
        press(-6003);
        assertEquals(1, ime.keyboard.set);
        press(ime.keyboard.getKeys().get(0).codes[0]);
        press(-2830);
        assertEquals(2, ime.keyboard.set);
        press(ime.keyboard.getKeys().get(0).codes[0]);
        press(-1763);
        assertEquals(0, ime.keyboard.set);
        press(ime.keyboard.getKeys().get(0).codes[0]);
        assertEquals("1[q", field.getText().toString());
    }

    @Test
    public void aLanguagePickedInTheListChangesTheLettersTyped() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("SelectedLanguages", "[\"English.0\",\"Russian.31\"]").commit();
        start(new EditorInfo());
        barButton(3);
        ListView languages = input.findViewById(R.id.lvKeypadLanguages);
        assertEquals(View.VISIBLE, languages.getVisibility());

        // Entry 1 is "Russian.31"; the number after the dot becomes CurrentLang, the key view
        // returns and its first key now types "й", and the choice is saved as CurrLang.
        languages.getAdapter().getView(1, null, languages).findViewById(R.id.tvLangForKeypadLangItem).performClick();
        assertEquals(31, Utils.CurrentLang);
        assertEquals(View.VISIBLE, SimpleIME.myKeyboardView.getVisibility());
        press(ime.keyboard.getKeys().get(0).codes[0]);
        assertEquals("й", field.getText().toString());
        assertEquals(31, PreferenceManager.getDefaultSharedPreferences(app).getInt("CurrLang", 0));
    }

    @Test
    public void aSuggestionTapCompletesTheWord() {
        Utils.SuggestionWords.addAll(Arrays.asList("hello", "help", "world"));
        type("Hel");
        ViewGroup strip = input.findViewById(R.id.llSuggestions);
        // "Hel" matches "hello" and "help" without regard to case but not "world", giving two
        // chips.
        assertEquals(2, strip.getChildCount());

        View hello = strip.getChildAt(0);
        assertEquals("hello", ((TextView) hello.findViewById(R.id.tvSuggestion)).getText().toString());
        hello.performClick();
        // The tapped word replaces the typed part, keeps its capital and adds a space; the strip
        // is then emptied.
        assertEquals("Hello ", field.getText().toString());
        assertEquals(0, strip.getChildCount());
    }

    @Test
    public void suggestionsFollowTheSetting() {
        Utils.SuggestionWords.add("hello");
        // Cleared directly after start, since the service reads the static when offering words.
        Utils.SuggestionView = false;
        type("he");
        assertEquals(0, ((ViewGroup) input.findViewById(R.id.llSuggestions)).getChildCount());
    }

    @Test
    public void aTemplateTapInsertsItAndAnUnmatchedWordCanBeAdded() {
        barButton(2);
        assertTrue(SimpleIME.isTemplateVisible);
        ListView templates = input.findViewById(R.id.lvTemplates);
        type("say go");
        // The last word "go" matches both saved templates, and the list is polled until the filter
        // has run; choosing one replaces "go" with it.
        TestSupport.idleUntil(() -> templates.getAdapter().getCount() == 2);
        String template = (String) templates.getAdapter().getItem(1);
        templates.getAdapter().getView(1, null, templates).findViewById(R.id.textView1).performClick();
        assertEquals("say " + template, field.getText().toString());

        View add = input.findViewById(R.id.tvAddTemplate);
        press(' ');
        type("zz");
        // After a space, "zz" matches no template, so the add button shows with "zz" held as the
        // pending item; adding stores it in memory and in preferences, and the list then shows
        // that one match.
        TestSupport.idleUntil(() -> add.getVisibility() == View.VISIBLE && "zz".equals(Utils.tempTemplateItem));
        add.performClick();
        assertTrue(Utils.TemplateArray.contains("zz"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app)
                .getStringSet("templates", null).contains("zz"));
        TestSupport.idleUntil(() -> templates.getAdapter().getCount() == 1);
    }

    @Test
    public void anEmojiTapCommitsItsText() {
        barButton(1);
        GridView emoji = input.findViewById(R.id.gvEmoji);
        assertEquals(View.VISIBLE, emoji.getVisibility());
        assertEquals(View.GONE, SimpleIME.myKeyboardView.getVisibility());

        View item = emoji.getAdapter().getView(2, null, emoji);
        // Emoji cells react to a touch release rather than a click, committing the text from
        // EMOJI_TEXTS and saving 1 as the layout.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(SimpleIME.EMOJI_TEXTS[0][2], field.getText().toString());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("layout", 0));

        // A pair of surrogates, a two-letter flag and an emoji with its variation selector: each
        // goes with one press of delete.
        int[][] picks = {{3, 7}, {2, 5}, {4, 0}};
        // typed keeps the text after each pick so the deletes below can be checked one by one in
        // reverse.
        String[] typed = new String[picks.length + 1];
        typed[0] = field.getText().toString();
        for (int i = 0; i < picks.length; i++) {
            ((ViewGroup) input.findViewById(R.id.llEmojiTabs)).getChildAt(picks[i][0]).performClick();
            emoji.getAdapter().getView(picks[i][1], null, emoji)
                    .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            typed[i + 1] = field.getText().toString();
        }
        assertEquals(typed[0] + "🚀🇯🇵❤️", typed[3]);
        // The key view must be brought back before delete can be pressed.
        barButton(0);
        for (int i = picks.length; i > 0; i--) {
            press(Keyboard.KEYCODE_DELETE);
            assertEquals(typed[i - 1], field.getText().toString());
        }
    }

    @Test
    public void theKeyPreviewShowsOnlyWhenEnabled() {
        MyKeyboardView keys = SimpleIME.myKeyboardView;
        // Measuring, laying out and drawing once gives the view a size and key positions before
        // any preview is asked for.
        keys.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        keys.layout(0, 0, keys.getMeasuredWidth(), keys.getMeasuredHeight());
        keys.draw(new Canvas(Bitmap.createBitmap(1080, keys.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));

        Utils.isPreviewEnabled = true;
        ime.onPress('q');
        assertNotNull(keys.popup);
        assertEquals("q", ((TextView) keys.popup.getContentView()).getText().toString());
        ime.onRelease('q');
        assertNull(keys.popup);
        // The preview must also appear under theme 11; the theme is set back to 0 since it is
        // shared.
        Utils.selectedThemeNo = 11;
        ime.onPress('w');
        assertNotNull(keys.popup);
        ime.onRelease('w');
        Utils.selectedThemeNo = 0;

        Utils.isPreviewEnabled = false;
        ime.onPress('q');
        assertNull(keys.popup);
    }

    @Test
    public void vibratesOnKeyPressOnlyWhenSet() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        Utils.isVibrateOn = false;
        ime.onPress('a');
        assertFalse(shadowOf(vibrator).isVibrating());
        Utils.isVibrateOn = true;
        ime.onPress('a');
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void searchOpensTheSearchScreenAndEnterSearchesForItsText() {
        barButton(4);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        // setup runs the search screen's lifecycle, which marks the search as open; while it is,
        // enter searches the screen's text instead of typing.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
        assertTrue(Utils.isSearchOpen);
        search.text.setText("weather");

        press(Keyboard.KEYCODE_DONE);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        assertEquals("weather", web.getStringExtra(SearchManager.QUERY));
        // The web-search intent carries the text as its query and the search screen is finished.
        assertTrue(search.isFinishing());
    }

    @Test
    public void theThemeChosenInTheAppShowsBehindTheKeysOnTheNextStart() throws Exception {
        // No saved picture means no background drawable after a start.
        new File(app.getFilesDir(), "keyboard_image.png").delete();
        Utils.flagLanguageChange = 0;
        ime.onStartInputView(new EditorInfo(), false);
        assertNull(((ImageView) ime.inputView.findViewById(R.id.ivKeyboardBg)).getDrawable());
        // As ThemeStoreActivity applies theme 6.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("theme_no", 6).commit();
        Utils.setPhoto(app, 6);
        Utils.selectedThemeNo = 6;
        // The flag is reset before each start that must apply the theme, and the start sets it to
        // 1; the text paint takes the theme's colour.
        Utils.flagLanguageChange = 0;
        ime.onStartInputView(new EditorInfo(), false);
        assertNotNull(((ImageView) ime.inputView.findViewById(R.id.ivKeyboardBg)).getDrawable());
        assertEquals(Color.parseColor(Utils.themeTextColor[6]), SimpleIME.myKeyboardView.newPaint.getColor());
        assertEquals(1, Utils.flagLanguageChange);
    }

    @Test
    public void autoCapitalisationAtTheStartAndAfterASentence() {
        Utils.isCapsOn = true;
        ime.onStartInputView(new EditorInfo(), false);
        // A capital follows the start, ". ", "! " and a newline, but not a plain space: "Hi. Yes
        // no! Ok\nSo".
        type("hi. yes no! ok\nso");
        assertEquals("Hi. Yes no! Ok\nSo", field.getText().toString());
    }

    @Test
    public void capsLockHoldsWhereOneShotShiftLastsOneLetter() {
        // One shift press changes the shift key's code and capitalises one letter, then the code
        // returns; two presses lock caps until a third, giving "AbCDe".
        press(shiftKeyCode());
        assertEquals(-978903, shiftKeyCode());
        type("ab");
        assertEquals(Keyboard.KEYCODE_SHIFT, shiftKeyCode());
        press(shiftKeyCode());
        press(shiftKeyCode());
        assertTrue(SimpleIME.isCheckCapsOn);
        type("cd");
        press(shiftKeyCode());
        assertFalse(SimpleIME.isCheckCapsOn);
        type("e");
        assertEquals("AbCDe", field.getText().toString());
    }

    @Test
    public void theKeyboardTakesTheChosenHeightInFourOrFiveRows() {
        Utils.DynamicKeyboardHeight = 800;
        ime.onStartInputView(new EditorInfo(), false);
        assertEquals(800, ime.keyboard.getHeight());
        // Four rows of 800: 800 / 4 = 200, 200 / 11 = 18, 18 * 2 / 3 = 12, so each key is 188
        // high.
        assertEquals(800 / 4 - (800 / 4 / 11) * 2 / 3, ime.keyboard.getKeys().get(0).height);

        Utils.CurrentLang = 21;
        ime.SetSelectKeyBoard();
        // Language 21 uses five rows: 160 - (14 * 2 / 3) = 151.
        assertEquals(800 / 5 - (800 / 5 / 11) * 2 / 3, ime.keyboard.getKeys().get(0).height);

        Utils.DynamicKeyboardHeight = -1;
        ime.SetSelectKeyBoard();
        // With no saved height, the keyboard takes a third of the screen height.
        assertEquals(app.getResources().getDisplayMetrics().heightPixels / 3, ime.keyboard.getHeight());

        RuntimeEnvironment.setQualifiers("+land");
        Utils.DynamicKeyboardHeightLandScape = 500;
        ime.SetSelectKeyBoard();
        // Reset before the assertion so the landscape height does not reach later tests.
        Utils.DynamicKeyboardHeightLandScape = -1;
        assertEquals(500, ime.keyboard.getHeight());
    }
}
