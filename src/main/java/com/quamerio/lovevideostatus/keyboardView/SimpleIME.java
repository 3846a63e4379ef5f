package com.quamerio.lovevideostatus.keyboardView;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.activities.SearchActivity;
import com.quamerio.lovevideostatus.adapter.EmoAdapter;
import com.quamerio.lovevideostatus.adapter.HorizontalAdapter;
import com.quamerio.lovevideostatus.adapter.SuggestionAdapter;
import com.quamerio.lovevideostatus.adapter.TemplateAdapter;
import com.quamerio.lovevideostatus.common.Utils;
import com.quamerio.lovevideostatus.common.VibratorCompatWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The keyboard: an input method service whose view holds the five-button bar, the suggestion
 * strip, the template list, the emoji panel, the language list and the keys. It follows the
 * settings that the app's screens keep in Utils.
 */
@SuppressLint("StaticFieldLeak")
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    /**
     * The running service, set in onCreate.
     */
    public static InputMethodService ims;
    /**
     * Replaced each time onCreateInputView builds a new view.
     */
    public static MyKeyboardView myKeyboardView;
    /**
     * True while the template list shows above the keys.
     */
    public static boolean isTemplateVisible = false;
    /**
     * Caps lock; MyKeyboardView draws the shift key all-on from it.
     */
    public static boolean isCheckCapsOn = false;

    /**
     * The letters keyboard of each language, by its index in LanguageActivity's list.
     */
    public static final int[] LANGUAGE_KEYBOARDS = {
            R.xml.keys_qwerty, // 0 English
            R.xml.keys_azerty, // 1 English(AZERTY)
            R.xml.keys_qwertz, // 2 English(QWERTZ)
            R.xml.keys_arabic, // 3 Arabic
            R.xml.keys_bulgarian, // 4 Bulgarian
            R.xml.keys_catalan, // 5 Catalan
            R.xml.keys_croatian, // 6 Croatian
            R.xml.keys_czech, // 7 Czech
            R.xml.keys_danish, // 8 Danish
            R.xml.keys_qwerty, // 9 Dutch
            R.xml.keys_azerty, // 10 Dutch(België)
            R.xml.keys_french, // 11 French
            R.xml.keys_swedish, // 12 Finnish
            R.xml.keys_georgian, // 13 Georgian
            R.xml.keys_german, // 14 German
            R.xml.keys_greek, // 15 Greek
            R.xml.keys_hebrew, // 16 Hebrew
            R.xml.keys_hindi, // 17 Hindi
            R.xml.keys_hungarian, // 18 Hungarian
            R.xml.keys_qwerty, // 19 Indonesian
            R.xml.keys_italian, // 20 Italian
            R.xml.keys_japanese, // 21 Japanese
            R.xml.keys_korean, // 22 Korean
            R.xml.keys_korean, // 23 Korean(한국어)
            R.xml.keys_lithuanian, // 24 Lithuanian
            R.xml.keys_qwerty, // 25 Malay
            R.xml.keys_norwegian, // 26 Norwegian
            R.xml.keys_persian, // 27 Persian
            R.xml.keys_polish, // 28 Polish
            R.xml.keys_portuguese, // 29 Portuguese
            R.xml.keys_romanian, // 30 Romanian
            R.xml.keys_russian, // 31 Russian
            R.xml.keys_serbian, // 32 Serbian
            R.xml.keys_spanish, // 33 Spanish
            R.xml.keys_slovak, // 34 Slovak
            R.xml.keys_swedish, // 35 Swedish
            R.xml.keys_qwerty, // 36 Tagalog
            R.xml.keys_thai, // 37 Thai
            R.xml.keys_turkish_q, // 38 Turkish
            R.xml.keys_turkish_f, // 39 Turkish(F key)
            R.xml.keys_ukrainian, // 40 Ukrainian
            R.xml.keys_urdu, // 41 Urdu
            R.xml.keys_vietnamese, // 42 Vietnamese
            R.xml.keys_cangjie, // 43 倉頡
            R.xml.keys_zhuyin, // 44 注音
            R.xml.keys_cangjie // 45 速頡
    };

    /**
     * Emoji pages 0 to 4, in EmoAdapter's order: the drawable each shows and the text it types.
     */
    public static final String[][] EMOJI_NAMES = {
            {"smiley_grin", "smiley_joy", "smiley_love", "smiley_kiss", "smiley_cool", "smiley_cry",
                    "smiley_angry", "smiley_sleep", "smiley_think", "smiley_wink", "smiley_angel", "smiley_party"},
            {"flag1_chequered", "flag1_triangular", "flag1_crossed", "flag1_black", "flag1_white", "flag1_rainbow"},
            {"flag_us", "flag_uk", "flag_india", "flag_france", "flag_germany", "flag_japan", "flag_brazil", "flag_canada"},
            {"car_car", "car_taxi", "car_bus", "car_ambulance", "car_fire", "car_bicycle", "car_plane", "car_rocket"},
            {"symbol_heart", "symbol_star", "symbol_check", "symbol_cross", "symbol_warning", "symbol_recycle",
                    "symbol_sun", "symbol_phone"}};
    /**
     * Rows and columns match EMOJI_NAMES, so each picture types the text at the same place. Rows 0
     * to 4 are used by clickEvent, clickEventFlag1, clickEventFlag, clickEventCar and
     * clickEventSymbol.
     */
    public static final String[][] EMOJI_TEXTS = {
            {"😀", "😂", "😍", "😘", "😎", "😢", "😡", "😴", "🤔", "😉", "😇", "🥳"},
            {"🏁", "🚩", "🎌", "🏴", "🏳️", "🏳️‍🌈"},
            {"🇺🇸", "🇬🇧", "🇮🇳", "🇫🇷", "🇩🇪", "🇯🇵", "🇧🇷", "🇨🇦"},
            {"🚗", "🚕", "🚌", "🚑", "🚒", "🚲", "✈️", "🚀"},
            {"❤️", "⭐", "✔️", "❌", "⚠️", "♻️", "☀️", "☎️"}};
    /**
     * Tab i opens page i, so there is one title per row of EMOJI_NAMES.
     */
    private static final String[] EMOJI_TABS = {"Smileys", "Flags", "Countries", "Travel", "Symbols"};

    public View inputView;
    public MyKeyBoard keyboard;
    /**
     * Shift for the next letter only.
     */
    public boolean isShifted = false;
    public ImageView ivKeyboardBg;
    public LinearLayout llSuggestions;
    public LinearLayout llEmojiTabs;
    public GridView gvEmoji;
    public ListView lvTemplates;
    public ListView lvKeypadLanguages;
    public TextView tvAddTemplate;
    public TemplateAdapter templateAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the settings load, so other classes can reach the service from here on.
        ims = this;
        Utils.setStaticVariables(this);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateInputView() {
        inputView = getLayoutInflater().inflate(R.layout.layout_keyboard, null);
        // Replaced with each new view.
        Utils.commonView = inputView;
        ivKeyboardBg = inputView.findViewById(R.id.ivKeyboardBg);
        llSuggestions = inputView.findViewById(R.id.llSuggestions);
        tvAddTemplate = inputView.findViewById(R.id.tvAddTemplate);
        lvTemplates = inputView.findViewById(R.id.lvTemplates);
        llEmojiTabs = inputView.findViewById(R.id.llEmojiTabs);
        gvEmoji = inputView.findViewById(R.id.gvEmoji);
        lvKeypadLanguages = inputView.findViewById(R.id.lvKeypadLanguages);
        myKeyboardView = inputView.findViewById(R.id.keyboardView);
        myKeyboardView.setOnKeyboardActionListener(this);
        // MyKeyboardView shows its own preview through pressEvent.
        myKeyboardView.setPreviewEnabled(false);

        GridView gvLayoutButtons = inputView.findViewById(R.id.gvLayoutButtons);
        gvLayoutButtons.setAdapter(new HorizontalAdapter(this,
                new ArrayList<>(Arrays.asList("ABC", "Emoji", "Templates", "Languages", "Search"))));

        templateAdapter = new TemplateAdapter(this, Utils.TemplateArray);
        lvTemplates.setAdapter(templateAdapter);
        tvAddTemplate.setOnClickListener(view -> addTemplate());

        for (int i = 0; i < EMOJI_TABS.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(EMOJI_TABS[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.BLACK);
            // A per-iteration copy, because the loop variable cannot be captured by the lambda.
            int page = i;
            tab.setOnClickListener(view -> showEmojiPage(page));
            llEmojiTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        showEmojiPage(0);

        // reloadKeyboard shows panel 0 through SetSelectKeyBoard; the saved panel is applied after
        // it.
        reloadKeyboard();
        // The panel chosen last time comes back, but search only opens on a tap.
        int layout = PreferenceManager.getDefaultSharedPreferences(this).getInt("layout", 0);
        // A saved 4 (search) opens panel 0.
        showPanel(layout == 4 ? 0 : layout);
        return inputView;
    }

    /**
     * After the app changed the languages, the theme or the height, the keyboard loads them again.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // After the view is rebuilt, reloadKeyboard sets the flag to 1, so later starts reuse the
        // view until the app resets it.
        if (Utils.flagLanguageChange == 0) {
            // A new view: MyKeyboardView takes the theme's label colour only when it is made.
            setInputView(onCreateInputView());
        } else if (keyboard.getHeight() != keyboardHeight()) {
            // The height differs after rotation, because keyboardHeight picks a separate value for
            // each orientation.
            reloadKeyboard();
        }
        // Sets shift and suggestions for the text already in the new field.
        afterEdit();
    }

    /**
     * Loads the theme picture, the language list and the current language's keyboard.
     */
    public void reloadKeyboard() {
        File photo = new File(getFilesDir(), "keyboard_image.png");
        // Without the file the background is cleared, so removing the file removes the picture.
        ivKeyboardBg.setImageDrawable(photo.exists() ? Drawable.createFromPath(photo.getPath()) : null);
        // Utils.keypadAdapter is replaced by setLangAdapter, so it is set again on every reload.
        lvKeypadLanguages.setAdapter(Utils.keypadAdapter);
        SetSelectKeyBoard();
        // Set last, once the current keyboard is loaded.
        Utils.flagLanguageChange = 1;
    }

    /**
     * Shows the letters keyboard of the current language.
     */
    public void SetSelectKeyBoard() {
        // CurrentLang must be 0 to 45; LANGUAGE_KEYBOARDS has 46 entries.
        loadKeyboard(LANGUAGE_KEYBOARDS[Utils.CurrentLang], 0);
        showPanel(0);
    }

    /**
     * Set 0 is a letters keyboard, 1 the numbers and 2 the symbols. The height is the one chosen
     * in the app, or a third of the screen while none is chosen.
     */
    private void loadKeyboard(int xmlLayoutResId, int set) {
        // A new keyboard has the shift key's original code, so showShift applies the shift state
        // again.
        keyboard = new MyKeyBoard(this, xmlLayoutResId, keyboardHeight(), set);
        myKeyboardView.setKeyboard(keyboard);
        showShift();
    }

    private int keyboardHeight() {
        int height = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Utils.DynamicKeyboardHeightLandScape : Utils.DynamicKeyboardHeight;
        // For example, a heightPixels of 1920 gives 640.
        return height == -1 ? getResources().getDisplayMetrics().heightPixels / 3 : height;
    }

    /**
     * Panels: 0 the keys, 1 emoji, 2 templates above the keys, 3 languages.
     */
    private void showPanel(int panel) {
        isTemplateVisible = panel == 2;
        myKeyboardView.setVisibility(panel == 0 || panel == 2 ? View.VISIBLE : View.GONE);
        llEmojiTabs.setVisibility(panel == 1 ? View.VISIBLE : View.GONE);
        gvEmoji.setVisibility(panel == 1 ? View.VISIBLE : View.GONE);
        lvTemplates.setVisibility(panel == 2 ? View.VISIBLE : View.GONE);
        lvKeypadLanguages.setVisibility(panel == 3 ? View.VISIBLE : View.GONE);
        // Every panel change hides the add-template row; templateAddFunction shows it again.
        tvAddTemplate.setVisibility(View.GONE);
    }

    /**
     * The five bar buttons: the letters keyboard, emoji, templates, languages and search.
     */
    public void gridLayoutClick(int i) {
        // Saved before acting, so 4 is saved too.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("layout", i).apply();
        if (i == 4) {
            // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK.
            startActivity(new Intent(this, SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            showPanel(i);
        }
    }

    private void showEmojiPage(int page) {
        gvEmoji.setAdapter(new EmoAdapter(this, new ArrayList<>(Arrays.asList(EMOJI_NAMES[page])), page));
    }

    public void clickEvent(int i) {
        // i is a column of row 0 and must be below that row's length.
        getCurrentInputConnection().commitText(EMOJI_TEXTS[0][i], 1);
    }

    public void clickEventFlag1(int i) {
        getCurrentInputConnection().commitText(EMOJI_TEXTS[1][i], 1);
    }

    public void clickEventFlag(int i) {
        getCurrentInputConnection().commitText(EMOJI_TEXTS[2][i], 1);
    }

    public void clickEventCar(int i) {
        getCurrentInputConnection().commitText(EMOJI_TEXTS[3][i], 1);
    }

    public void clickEventSymbol(int i) {
        getCurrentInputConnection().commitText(EMOJI_TEXTS[4][i], 1);
    }

    /**
     * The shift key shows the shift state: code -978903 while shifted for one letter (pressing it
     * then locks caps), -1 otherwise.
     */
    private void showShift() {
        for (Keyboard.Key key : keyboard.getKeys()) {
            // A key is matched by either code, so the swap works in both directions.
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT || key.codes[0] == -978903) {
                key.codes[0] = isShifted ? -978903 : Keyboard.KEYCODE_SHIFT;
            }
        }
        // The codes changed in place, so MyKeyboardView has to redraw the keys.
        myKeyboardView.invalidateAllKeys();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        switch (primaryCode) {
            case Keyboard.KEYCODE_SHIFT:
                // Off turns shift on for one letter; caps lock turns off.
                isShifted = !isCheckCapsOn;
                isCheckCapsOn = false;
                showShift();
                return;
            // Pressing shift while already shifted for one letter locks caps.
            case -978903:
                isShifted = false;
                isCheckCapsOn = true;
                showShift();
                return;
            case -6003:
                // These cases return before afterEdit; loadKeyboard keeps the current shift state
                // through showShift.
                loadKeyboard(R.xml.keys_numbers, 1);
                return;
            case -2830:
                loadKeyboard(R.xml.keys_symbols, 2);
                return;
            case -1763:
                loadKeyboard(LANGUAGE_KEYBOARDS[Utils.CurrentLang], 0);
                return;
            case Keyboard.KEYCODE_DELETE:
                if (TextUtils.isEmpty(ic.getSelectedText(0))) {
                    // The whole last character (an emoji, a flag), as the editor's own backspace.
                    Editable before = new SpannableStringBuilder(ic.getTextBeforeCursor(50, 0));
                    int length = before.length();
                    // backspace acts at the selection, so the selection is put at the end, where
                    // the real cursor is.
                    Selection.setSelection(before, length);
                    TextKeyListener.getInstance().backspace(null, before, KeyEvent.KEYCODE_DEL,
                            new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    ic.deleteSurroundingText(length - before.length(), 0);
                } else {
                    // Committing "" replaces the selected text.
                    ic.commitText("", 1);
                }
                break;
            case Keyboard.KEYCODE_DONE:
                if (Utils.isSearchOpen) {
                    search();
                    return;
                }
                // The editor's action where it has one, else a new line.
                EditorInfo info = getCurrentInputEditorInfo();
                // When IME_FLAG_NO_ENTER_ACTION is set, or when the action is none or unspecified,
                // Enter types a new line.
                int action = info.imeOptions & EditorInfo.IME_MASK_ACTION;
                if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0
                        && action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
                    ic.performEditorAction(action);
                } else {
                    ic.commitText("\n", 1);
                }
                break;
            default:
                // Every other code is taken as a code point; Character.toChars throws for negative
                // values.
                String text = new String(Character.toChars(primaryCode));
                // toUpperCase uses the default locale; a Turkish locale, for example, makes "i"
                // into "İ".
                ic.commitText(isShifted || isCheckCapsOn ? text.toUpperCase() : text, 1);
                // Shift is for one letter only; afterEdit can set it again at a sentence start.
                isShifted = false;
                showShift();
        }
        afterEdit();
    }

    /**
     * Starts a web search for the search screen's text and closes it.
     */
    private void search() {
        // Reached only while Utils.isSearchOpen is true; SearchAct must then be a live
        // SearchActivity.
        SearchActivity searchActivity = (SearchActivity) SearchActivity.SearchAct;
        startActivity(new Intent(Intent.ACTION_WEB_SEARCH)
                .putExtra(SearchManager.QUERY, searchActivity.text.getText().toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        searchActivity.finish();
    }

    /**
     * After the text changed: auto-capitalisation, suggestions and the template filter follow the
     * word before the cursor.
     */
    private void afterEdit() {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        // Only the last 50 characters are seen, so a longer word is cut to its last 50.
        CharSequence before = ic.getTextBeforeCursor(50, 0);
        String text = before == null ? "" : before.toString();
        if (Utils.isCapsOn && !isCheckCapsOn) {
            // At the start of the text and after the end of a sentence.
            isShifted = text.isEmpty() || text.matches("(?s).*([.!?]\\s+|\\n)");
            showShift();
        }
        String word = currentWord(text);
        showSuggestions(word);
        if (isTemplateVisible) {
            tvAddTemplate.setVisibility(View.GONE);
            templateAdapter.getFilter().filter(word);
        }
    }

    private static String currentWord(String textBeforeCursor) {
        int start = textBeforeCursor.length();
        // Any other character ends the word: after "don't" the word is "t".
        while (start > 0 && Character.isLetterOrDigit(textBeforeCursor.charAt(start - 1))) {
            start--;
        }
        return textBeforeCursor.substring(start);
    }

    private String currentWord() {
        CharSequence before = getCurrentInputConnection().getTextBeforeCursor(50, 0);
        return currentWord(before == null ? "" : before.toString());
    }

    /**
     * A few dictionary words that start with the typed word, in the suggestion strip.
     */
    private void showSuggestions(String word) {
        llSuggestions.removeAllViews();
        if (!Utils.SuggestionView || word.isEmpty()) {
            return;
        }
        ArrayList<String> found = new ArrayList<>();
        String prefix = word.toLowerCase();
        // By index: the dictionary may still be loading on another thread.
        for (int i = 0; i < Utils.SuggestionWords.size() && found.size() < 5; i++) {
            String candidate = Utils.SuggestionWords.get(i);
            // For "hel", this suggests "hello" or "Help" but not "Hel".
            if (candidate.toLowerCase().startsWith(prefix) && !candidate.equalsIgnoreCase(word)
                    && !found.contains(candidate)) {
                found.add(candidate);
            }
        }
        SuggestionAdapter adapter = new SuggestionAdapter(this, found, 0, llSuggestions.getWidth());
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, llSuggestions);
            String suggestion = adapter.getItem(i);
            // A per-row copy for the lambda.
            row.setOnClickListener(view -> pickSuggestion(suggestion));
            llSuggestions.addView(row);
        }
    }

    /**
     * Replaces the typed word with the suggestion and a space, keeping a capital first letter.
     */
    public void pickSuggestion(String suggestion) {
        String word = currentWord();
        // Only the first letter is copied: "Hel" with "hello" gives "Hello", and "HEL" also gives
        // "Hello".
        if (!word.isEmpty() && Character.isUpperCase(word.charAt(0))) {
            suggestion = suggestion.substring(0, 1).toUpperCase() + suggestion.substring(1);
        }
        InputConnection ic = getCurrentInputConnection();
        // This deletes exactly the letters and digits that currentWord found before the cursor.
        ic.deleteSurroundingText(word.length(), 0);
        ic.commitText(suggestion + " ", 1);
        afterEdit();
    }

    /**
     * Inserts the template in place of the word that filtered the list.
     */
    public void onTemplateItemClick(String template) {
        InputConnection ic = getCurrentInputConnection();
        // The word is read at click time, so it matches the text that filtered the list.
        ic.deleteSurroundingText(currentWord().length(), 0);
        ic.commitText(template, 1);
        afterEdit();
    }

    /**
     * Called by TemplateAdapter when no template matches: offers the typed text as a new one.
     */
    @SuppressLint("SetTextI18n")
    public void templateAddFunction() {
        // Blank text offers nothing.
        if (!Utils.tempTemplateItem.trim().isEmpty()) {
            tvAddTemplate.setText("+ Add \"" + Utils.tempTemplateItem + "\" as a template");
            tvAddTemplate.setVisibility(View.VISIBLE);
        }
    }

    private void addTemplate() {
        // The list keeps a repeated template twice, but the saved set keeps it once after a
        // reload.
        Utils.TemplateArray.add(Utils.tempTemplateItem);
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putStringSet("templates", new HashSet<>(Utils.TemplateArray)).apply();
        tvAddTemplate.setVisibility(View.GONE);
        // Filtering again brings the new entry into view.
        templateAdapter.getFilter().filter(Utils.tempTemplateItem);
    }

    @Override
    public void onPress(int primaryCode) {
        if (Utils.isSoundOn) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
        if (Utils.isVibrateOn) {
            // 30 ms.
            VibratorCompatWrapper.getInstance(this).vibrate(30);
        }
        if (Utils.isPreviewEnabled) {
            myKeyboardView.pressEvent(primaryCode);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        // The preview is dismissed even when previews are off.
        myKeyboardView.dismissPreviewPopUp();
    }

    @Override
    public void onText(CharSequence text) {
        getCurrentInputConnection().commitText(text, 1);
        afterEdit();
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
