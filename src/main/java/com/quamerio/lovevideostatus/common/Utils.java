package com.quamerio.lovevideostatus.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.quamerio.lovevideostatus.adapter.KeypadAdapter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shared static state of the keyboard and the screens that set it up. The settings are kept in the
 * default preferences under the keys the screens save them with, and setStaticVariables loads
 * them back.
 */
public class Utils {

    public static boolean SuggestionView = true;
    public static boolean isSoundOn = true;
    public static boolean isVibrateOn = false;
    public static boolean isPreviewEnabled = true;
    public static boolean isCapsOn = true;
    /**
     * -1 while no height is chosen; the keyboard then takes a third of the screen.
     */
    public static int DynamicKeyboardHeight = -1;
    /**
     * setStaticVariables does not load this one; while it stays -1, landscape also takes a third
     * of the screen.
     */
    public static int DynamicKeyboardHeightLandScape = -1;
    public static int checkHeight;
    public static int progressDefault = 25;
    /**
     * Index of the current language in LanguageActivity's list; selectedLang is the position of
     * the current entry in arrayLanguage, whose entries look like "Name.index".
     */
    public static int CurrentLang = 0;
    public static int selectedLang = 0;
    public static String selectLangName = "English";
    public static ArrayList<String> arrayLanguage = new ArrayList<>();
    public static ArrayList<String> TemplateArray = new ArrayList<>();
    public static int selectedThemeNo = 0;

    public static ArrayList<String> SuggestionWords = new ArrayList<>();
    public static boolean dictionaryIsLoad = false;
    public static String rootPath;
    /**
     * True on API 11 and above.
     */
    public static boolean isUpHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    public static int width;
    public static int height;
    /**
     * Set back to 0 when the app changes the languages or the theme; the keyboard reloads them and
     * sets it to 1.
     */
    public static int flagLanguageChange = 0;
    public static boolean isSearchOpen = false;
    public static boolean isPhotoSet = false;
    public static int CurrentFontStyle = 0;
    public static String tempTemplateItem = "";
    @SuppressLint("StaticFieldLeak")
    public static View commonView;
    public static KeypadAdapter keypadAdapter;

    /**
     * Key label colours per theme number 0 to 11, readable on that theme's key pictures.
     */
    public static String[] themeTextColor = {"#000000", "#000000", "#FFFFFF", "#000000", "#FFFFFF",
            "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FF6600", "#FFFFFF", "#FFFFFF"};
    /**
     * A separate array, so writes to the tmp copy leave the defaults untouched.
     */
    public static String[] tmpThemeTextColor = themeTextColor.clone();
    /**
     * Key preview colours per theme number, readable on the preview's white background.
     */
    public static String[] previewTextColor = {"#000000", "#000000", "#3A3A3C", "#000000", "#1E5AA8",
            "#2E7D32", "#6A1B9A", "#C62828", "#00796B", "#FF6600", "#AD1457", "#5D4037"};
    public static String[] tmpPreviewTextColor = previewTextColor.clone();

    /**
     * Languages of LanguageActivity's list whose keyboards type Latin letters.
     */
    private static final List<Integer> LATIN_LANGUAGES = Arrays.asList(0, 1, 2, 5, 6, 7, 8, 9, 10,
            11, 12, 14, 18, 19, 20, 24, 25, 26, 28, 29, 30, 33, 34, 35, 36, 38, 39, 42);

    /**
     * Loads every saved setting into the statics above; values never saved keep the defaults.
     */
    public static void setStaticVariables(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SuggestionView = prefs.getBoolean("suggestionEnable", true);
        isSoundOn = prefs.getBoolean("soundEnable", true);
        isVibrateOn = prefs.getBoolean("vibEnable", false);
        isPreviewEnabled = prefs.getBoolean("prevEnable", true);
        isCapsOn = prefs.getBoolean("capsEnable", true);
        // The default of -1 means no height was chosen, so the keyboard takes a third of the
        // screen.
        DynamicKeyboardHeight = prefs.getInt("keyboardHeight", -1);
        progressDefault = prefs.getInt("progressDefault", 25);
        CurrentLang = prefs.getInt("CurrLang", 0);
        selectedLang = prefs.getInt("SelectLang", 0);
        selectedThemeNo = prefs.getInt("theme_no", 0);

        // Cleared before refilling, so repeated calls do not duplicate entries. Malformed JSON
        // throws in the JSONArray constructor and leaves the list empty.
        arrayLanguage.clear();
        try {
            JSONArray array = new JSONArray(prefs.getString("SelectedLanguages", "[]"));
            for (int i = 0; i < array.length(); i++) {
                arrayLanguage.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TemplateArray.clear();
        // A string set has no order and no duplicates, so after a reload the templates can come
        // back in another order, and repeats collapse into one.
        TemplateArray.addAll(prefs.getStringSet("templates", new HashSet<>()));

        // The adapter is rebuilt first, because the lookup below calls setSelectLangName on it.
        setLangAdapter(context);
        // An index outside the saved list, for example after languages were removed, falls back to
        // the English name.
        if (selectedLang >= 0 && selectedLang < arrayLanguage.size()) {
            keypadAdapter.setSelectLangName(arrayLanguage.get(selectedLang));
        } else {
            selectLangName = "English";
        }
    }

    /**
     * Builds the language list that the keyboard's language panel shows.
     */
    public static void setLangAdapter(Context context) {
        keypadAdapter = new KeypadAdapter(context, arrayLanguage);
    }

    public static int pxFromDp(Context context, float dp) {
        // applyDimension returns a float and the cast truncates it: 25 dp at density 1.5 is 37.5,
        // which becomes 37.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int DpToPx(Context context, int dp) {
        return pxFromDp(context, dp);
    }

    /**
     * Writes the picture of theme pos, in the order ThemeStoreActivity lists assets/themes, to
     * files/keyboard_image.png, which the keyboard shows behind its keys.
     */
    public static void setPhoto(Context context, int pos) throws IOException {
        // A pos of at least the number of theme files throws ArrayIndexOutOfBoundsException.
        String name = context.getAssets().list("themes")[pos];
        try (InputStream in = context.getAssets().open("themes/" + name);
             FileOutputStream out = new FileOutputStream(context.getFilesDir() + "/keyboard_image.png")) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The default templates offered in the keyboard's template list.
     */
    public static void ADDTempWordAsType() {
        // These are appended to the loaded templates, not put in their place, so a second call
        // repeats them.
        TemplateArray.add("Hello, how are you?");
        TemplateArray.add("I love you");
        TemplateArray.add("Good morning");
        TemplateArray.add("Good night, sweet dreams");
        TemplateArray.add("Happy birthday!");
        TemplateArray.add("I am on my way");
        TemplateArray.add("Call me when you are free");
        TemplateArray.add("Thank you so much");
    }

    /**
     * Adds words from contact display names and from the user dictionary to the suggestion list,
     * split on single spaces and skipping words already present.
     */
    public static void getMobileData(Context context) {
        try {

            // load contacts
            Cursor phones = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            // A null cursor, for example without contacts permission, throws here and is caught,
            // so contact words are skipped while user dictionary words still load.
            if (phones.getCount() > 0) {
                while (phones.moveToNext()) {
                    @SuppressLint("Range") String name = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    if (name.contains(" ")) {
                        // Splitting on one space turns "Ann  Lee" into "Ann", "" and "Lee", so an
                        // empty string can enter the list.
                        String[] split = name.split(" ");
                        for (final String s : split) {
                            if (!Utils.SuggestionWords.contains(s))
                                Utils.SuggestionWords.add(s);
                        }
                    } else {
                        if (!Utils.SuggestionWords.contains(name))
                            Utils.SuggestionWords.add(name);
                    }
                }
            } else {
                Log.w("msg", "Null");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs in its own try so a contacts failure does not stop the user dictionary words
        // from loading.
        try {

            // load user dictionary words
            Cursor cursor = context.getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
            // A null cursor throws here and is caught like any other failure, keeping the words
            // added so far.
            while (cursor.moveToNext()) {
                @SuppressLint("Range") String s = cursor.getString(cursor.getColumnIndex(UserDictionary.Words.WORD));
                if (s.contains(" ")) {
                    String[] split = s.split(" ");
                    for (final String s1 : split) {
                        if (!Utils.SuggestionWords.contains(s1))
                            Utils.SuggestionWords.add(s1);
                    }
                } else {
                    if (!Utils.SuggestionWords.contains(s))
                        Utils.SuggestionWords.add(s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the current language's keyboard types Latin letters.
     */
    public static boolean isEnglishCharacter() {
        // CurrentLang is boxed to an Integer for contains, which compares by value.
        return LATIN_LANGUAGES.contains(CurrentLang);
    }
}
