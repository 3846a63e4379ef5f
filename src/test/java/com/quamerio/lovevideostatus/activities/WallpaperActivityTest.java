/*
 * Robolectric tests for the wallpaper grid and its set screen, run with native graphics. Tapping a
 * tile opens WallpaperSetActivity with the drawable id. Download saves a JPEG into the DCIM
 * "iPhone Wallpaper Store" folder, and set asks first, then passes the shown bitmap to
 * WallpaperManager. failedShareAndSaveSaySo checks that share and save failures give the error
 * toast. The DeviceWallpaper shadow records the home-screen bitmap, and setUp clears it and the
 * folder before each test.
 */
package com.quamerio.lovevideostatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.TextView;

import com.quamerio.lovevideostatus.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperActivityTest.DeviceWallpaper.class)
public class WallpaperActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The public DCIM folder the set screen saves into and the toast names.
     */
    private final File store = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            "iPhone Wallpaper Store");

    @Before
    public void setUp() {
        // Clears the captured bitmap so a null check shows nothing was set in this test.
        DeviceWallpaper.home = null;
        File[] old = store.listFiles();
        // listFiles returns null when the folder is missing or is a plain file, as a previous
        // failed-save check may leave it.
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
    }

    private WallpaperActivity open() {
        return Robolectric.buildActivity(WallpaperActivity.class, new Intent(app, WallpaperActivity.class)).setup().get();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    @Test
    public void aTappedWallpaperIsSavedAsJpegAndSetOnTheDevice() throws Exception {
        WallpaperActivity wallpapers = open();
        // 18 wallpapers in the grid.
        assertEquals(18, wallpapers.grid.getAdapter().getCount());
        wallpapers.grid.performItemClick(wallpapers.grid.getAdapter().getView(4, null, wallpapers.grid), 4, 0);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperSetActivity.class.getName(), sent.getComponent().getClassName());
        // Position 4 is passed on as the fifth drawable id, wallpaper_05, under the "POSITION"
        // extra.
        assertEquals(R.drawable.wallpaper_05, sent.getIntExtra("POSITION", 0));

        WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class, sent).setup().get();
        Bitmap shown = ((BitmapDrawable) set.ivImageWallpaper.getDrawable()).getBitmap();
        set.findViewById(R.id.llDownload).performClick();
        File[] saved = store.listFiles();
        assertEquals(1, saved.length);
        // The name pattern is "iPhoneWallpaper", eight digits, an underscore, six digits and
        // ".jpg", e.g. iPhoneWallpaper20240101_120000.jpg.
        assertTrue(saved[0].getName().matches("iPhoneWallpaper\\d{8}_\\d{6}\\.jpg"));
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        // Decodes only the header, enough for the mime type and width without loading pixels.
        jpeg.inJustDecodeBounds = true;
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, jpeg);
        assertEquals("image/jpeg", jpeg.outMimeType);
        assertEquals(shown.getWidth(), jpeg.outWidth);
        assertEquals("Wallpaper Saved in /iPhone Wallpaper Store", toast());

        set.findViewById(R.id.llSetWallpaper).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No must close the dialog without setting any wallpaper.
        dialog.findViewById(R.id.tvNo).performClick();
        assertFalse(dialog.isShowing());
        assertNull(DeviceWallpaper.home);

        set.findViewById(R.id.llSetWallpaper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        // The exact bitmap shown on screen becomes the home-screen wallpaper.
        assertTrue(shown.sameAs(DeviceWallpaper.home));
        assertEquals("Set Wallpaper Successfully", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Runs last because it turns the store folder into a file, which would break the save
        // checks above.
        failedShareAndSaveSaySo(set, store);
    }

    /**
     * On either set screen: the media store refuses the picture here, and a store folder that is
     * a file can't be written; each says so instead of crashing or reporting success.
     */
    static void failedShareAndSaveSaySo(Activity set, File store) throws Exception {
        set.findViewById(R.id.llShare).performClick();
        // Sharing fails because the media store refuses the picture here, so no chooser starts and
        // only the toast appears.
        assertEquals("Something Went Wrong ! Please Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Empties the folder so the delete on the next line can succeed.
        for (File file : store.listFiles()) {
            file.delete();
        }
        // Swapping the folder for a plain file of the same name makes the save unable to write
        // inside it.
        assertTrue(store.delete() && store.createNewFile());
        try {
            set.findViewById(R.id.llDownload).performClick();
            assertEquals("Something Went Wrong ! Please Try Again", toast());
        } finally {
            // Removes the file even if the check fails, so later tests can create the folder
            // again.
            store.delete();
        }
    }

    @Test
    public void theFourKButtonOpensTheHdScreen() {
        open().findViewById(R.id.rl4KWallpaper).performClick();
        assertEquals(HDWallpaperActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Robolectric's own WallpaperManager shadow cannot load on SDK 35 (it names the SDK 36 class
     * WallpaperDescription), so this one stands in and keeps the home screen picture.
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        /**
         * Holds the last bitmap set for the home screen; null means none was set.
         */
        static Bitmap home;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
            // Only calls that include the home-screen flag are recorded; lock-screen-only calls
            // are ignored.
            if ((which & WallpaperManager.FLAG_SYSTEM) != 0) {
                home = bitmap;
            }
            // A nonzero result, so the caller sees the call as successful.
            return 1;
        }
    }
}
