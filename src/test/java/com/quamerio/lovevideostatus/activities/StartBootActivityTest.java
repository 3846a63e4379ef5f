/*
 * One Robolectric test for the boot-time loader activity, opened with a "boot" extra. Before
 * launch it writes preferences and seeds Utils.SuggestionWords, then waits until the dictionary
 * flag is set and the activity is finishing. It then checks that the settings and languages were
 * loaded into Utils. It also checks that the word list merges english.txt with the words already
 * in memory and keeps no word twice.
 */
package com.quamerio.lovevideostatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.quamerio.lovevideostatus.TestSupport;
import com.quamerio.lovevideostatus.common.Utils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartBootActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Started with the intent MyReceiver sends after a boot; a word already in memory is not kept
     * twice.
     */
    @Test
    public void loadsTheSettingsAndTheWordsThenFinishes() throws Exception {
        // commit() writes synchronously, so the values are on disk before the activity reads them;
        // SelectLang 1 points at "Hindi.7", the second entry of the JSON array.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("soundEnable", false)
                .putString("SelectedLanguages", "[\"English.0\",\"Hindi.7\"]").putInt("SelectLang", 1)
                .putInt("CurrLang", 7).commit();
        Utils.SuggestionWords.clear();
        // "zzqx" stands for a word that is not in english.txt, and "the" for one that is; both are
        // put in memory to test the merge.
        Utils.SuggestionWords.addAll(Arrays.asList("the", "zzqx"));
        // Cleared so the wait below only succeeds once this launch has loaded the dictionary.
        Utils.dictionaryIsLoad = false;
        // The expected set starts with the extra word and adds each line of english.txt, so a word
        // in both counts once.
        Set<String> expected = new HashSet<>(Arrays.asList("zzqx"));
        try (InputStream in = app.getAssets().open("english.txt")) {
            expected.addAll(Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")));
        }
        Intent boot = new Intent(app, StartBootActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("boot", true);

        StartBootActivity screen = Robolectric.buildActivity(StartBootActivity.class, boot).setup().get();
        // Both conditions are needed: the words load off the main thread and the activity finishes
        // on its own.
        TestSupport.idleUntil(() -> Utils.dictionaryIsLoad && screen.isFinishing());

        assertFalse(Utils.isSoundOn);
        assertEquals(7, Utils.CurrentLang);
        assertEquals("Hindi", Utils.selectLangName);
        assertEquals(Arrays.asList("English.0", "Hindi.7"), Utils.arrayLanguage);
        // Equal size against a set shows the list has no duplicates; the line below checks it has
        // the same words.
        assertEquals(expected.size(), Utils.SuggestionWords.size());
        assertEquals(expected, new HashSet<>(Utils.SuggestionWords));
    }
}
