/*
 * Covers the home screen: the promoted app fields read from AdPlacementPreferences, the screen
 * each button opens, back opening the exit screen, and a promoted-app dialog shown only when its
 * status is 1. It also covers the dictionary load, which copies the english.txt asset into
 * files/dictionaries/English.txt and fills Utils.SuggestionWords. Other cases are a reload from a
 * copy already on disk and a copy that fails. Setup preloads one word and marks the dictionary
 * loaded; the dictionary tests clear the words again so the load runs.
 */
package com.quamerio.lovevideostatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.TestSupport;
import com.quamerio.lovevideostatus.adplacement.AdPlacementPreferences;
import com.quamerio.lovevideostatus.common.Utils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Words already in memory keep the dictionary tasks from running in tests that do not wait
     * for them.
     */
    @Before
    public void wordsLoaded() {
        Utils.SuggestionWords.clear();
        Utils.SuggestionWords.add("love");
        Utils.dictionaryIsLoad = true;
        // The reload test describes a null root path as a new process; the copy test expects it
        // set to the files folder afterwards.
        Utils.rootPath = null;
    }

    /**
     * Opened the way EnableSwitchActivity opens it.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    /**
     * Returns the intent the click started, or null if it started nothing.
     */
    private Intent clickOpens(MainActivity home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePromotedAppAndOpensEachScreen() {
        // Set before launch, as the screen fills its fields while it is being created.
        AdPlacementPreferences.setMoreAppName1("Sticker Maker");
        AdPlacementPreferences.setMoreAppFeature1("Make stickers");
        AdPlacementPreferences.setMoreAppLink1("https://example.com/sticker");
        MainActivity home = launch();

        assertEquals("Sticker Maker", home.tvMoreAppName1.getText().toString());
        assertEquals("Make stickers", home.tvMoreAppFeature1.getText().toString());
        Intent promoted = clickOpens(home, R.id.rlMoreApp1);
        assertEquals(Intent.ACTION_VIEW, promoted.getAction());
        assertEquals("https://example.com/sticker", promoted.getDataString());

        // The two lists are parallel: button i must open screens.get(i).
        int[] buttons = {R.id.rlThemeStore, R.id.rlWallpaperStore, R.id.rlLanguages, R.id.rlFancyFont,
                R.id.rlSetting, R.id.rlMoreApp};
        List<Class<?>> screens = Arrays.asList(ThemeStoreActivity.class, WallpaperActivity.class,
                LanguageActivity.class, FancyFontActivity.class, SettingActivity.class, MoreAppActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens.get(i).getName(), clickOpens(home, buttons[i]).getComponent().getClassName());
        }

        Intent share = clickOpens(home, R.id.rlShareApp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the store link's prefix is checked; the part after "id=" is not.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));

        Intent rate = clickOpens(home, R.id.rlRateUs);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.quamerio.lovevideostatus", rate.getDataString());

        // Back opens the exit screen while home stays open, not finishing.
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.isFinishing());
    }

    @Test
    public void thePromotedAppDialogShowsAfter100msOnlyWithStatus1() {
        launch();
        // With the status left at its default, no dialog appears even after a full second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());

        AdPlacementPreferences.setMoreAppHomeShowStatus(1);
        AdPlacementPreferences.setMoreAppNameHome("Photo Editor");
        AdPlacementPreferences.setMoreAppFeatureHome("Edit photos");
        AdPlacementPreferences.setMoreAppLinkHome("https://example.com/photo");
        launch();
        // None right after launch; the 100 ms idle below is what shows it.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Photo Editor", text(dialog, R.id.tvMoreAppNameHome));
        assertEquals("Edit photos", text(dialog, R.id.tvMoreAppFeatureHome));
        for (int id : new int[] {R.id.tvMoreAppNameHome, R.id.tvMoreAppFeatureHome}) {
            TextView shown = dialog.findViewById(id);
            // Each text must fit its view's width, so neither name nor feature is cut off.
            assertTrue(shown.getWidth() >= shown.getPaint().measureText(shown.getText().toString()));
        }
        dialog.findViewById(R.id.tvMoreAppHome).performClick();
        assertEquals("https://example.com/photo", shadowOf(app).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.ivCloseDialog).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void copiesTheEnglishDictionaryAndLoadsItsWords() throws Exception {
        // Undoes the setup preload so that launching runs the copy and load.
        Utils.SuggestionWords.clear();
        Utils.dictionaryIsLoad = false;
        byte[] asset;
        try (InputStream in = app.getAssets().open("english.txt")) {
            asset = in.readAllBytes();
        }
        // The loaded list must equal these lines, in order.
        List<String> words = Arrays.asList(new String(asset, StandardCharsets.UTF_8).split("\n"));
        File copy = new File(app.getFilesDir(), "dictionaries/English.txt");

        launch();
        // Waits until both the word count and the copied file's size reach the asset's.
        TestSupport.idleUntil(() -> Utils.SuggestionWords.size() == words.size() && copy.length() == asset.length);

        assertEquals(words, Utils.SuggestionWords);
        assertTrue(Arrays.equals(asset, Files.readAllBytes(copy.toPath())));
        assertEquals(app.getFilesDir().getAbsolutePath(), Utils.rootPath);
    }

    /**
     * With the words lost in a new process (no root path yet) but the English list already on
     * disk, the words come back from the saved file (duplicates dropped), which is left as it is.
     */
    @Test
    public void lostWordsAreReloadedFromTheSavedDictionary() throws Exception {
        // The words are cleared, but a saved list with one duplicate is already on disk.
        Utils.SuggestionWords.clear();
        File saved = new File(app.getFilesDir(), "dictionaries/English.txt");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "alpha\nalpha\nbeta\n".getBytes(StandardCharsets.UTF_8));

        launch();
        // Waits for two distinct words, so the duplicate "alpha" was dropped.
        TestSupport.idleUntil(() -> Utils.SuggestionWords.size() == 2 && Utils.SuggestionWords.contains("beta")
                && !Utils.SuggestionWords.get(0).equals(Utils.SuggestionWords.get(1)));

        assertEquals(new HashSet<>(Arrays.asList("alpha", "beta")), new HashSet<>(Utils.SuggestionWords));
        // The saved file keeps its duplicate and is not rewritten from the asset.
        assertEquals("alpha\nalpha\nbeta\n", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * A copy that fails on a full disk, on the copy task's background thread, toasts on the main
     * thread and leaves no partial file behind.
     */
    @Test
    public void aFailedCopyToastsAndLeavesNoPartialFile() throws Exception {
        MainActivity home = launch();
        File full = new File(app.getFilesDir(), "English.txt");
        // On Linux, writes to /dev/full fail with a no-space error, so the copy through this link
        // fails partway.
        Files.createSymbolicLink(full.toPath(), Paths.get("/dev/full"));
        Throwable[] thrown = new Throwable[1];
        // The copy runs on its own thread, as the copy task would; anything thrown is kept, to
        // assert that nothing escapes.
        Thread copyTask = new Thread(() -> {
            try {
                home.copyFile("english.txt", full);
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        copyTask.start();
        copyTask.join();
        // Runs the toast the failed copy posted to the main looper from the other thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(thrown[0]);
        assertEquals("Failed To Copy English Dictionary", ShadowToast.getTextOfLatestToast());
        // NOFOLLOW_LINKS checks the link itself, which must be gone; /dev/full behind it still
        // exists.
        assertFalse(Files.exists(full.toPath(), LinkOption.NOFOLLOW_LINKS));
    }
}
