/*
 * Exercises the HD wallpaper list screen and its set screen under Robolectric, against the local
 * stub server reached through TestSupport. The DeviceWallpaper shadow's static home field receives
 * the bitmap applied as wallpaper. Before each test, setup empties that field and drops any
 * "/wallpapers" route. It also serves the three stub pictures and empties the save folder, so
 * every test starts with no listing and no saved files. The tests cover three paths: loading the
 * list and tapping an item, driving the set screen through save, set and failure, and checking
 * that a missing or empty listing leaves an empty grid.
 */
package com.quamerio.lovevideostatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.TestSupport;
import com.quamerio.lovevideostatus.activities.WallpaperActivityTest.DeviceWallpaper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes decoded bitmaps hold real pixels, which the getPixel comparisons and
 * the sameAs check in the set-screen test depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceWallpaper.class)
public class HDWallpaperActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Folder the set screen saves into, named in the save toast; the set-screen test expects
     * exactly one file in it after a save.
     */
    private final File store = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            "iPhone Wallpaper Store");

    @Before
    public void serve() throws Exception {
        // The field is static, so it would keep a bitmap from an earlier test and could let the
        // sameAs check pass without a new set.
        DeviceWallpaper.home = null;
        // With the route gone, a test that does not serve "/wallpapers" itself gets the failed
        // request that the last test relies on.
        TestSupport.routes().remove("/wallpapers");
        for (int i = 1; i <= 3; i++) {
            TestSupport.serveStub("/pictures/wallpaper_" + i + ".png", "pictures/wallpaper_" + i + ".png");
        }
        // listFiles returns null while the folder does not exist yet; the ternary turns that into
        // an empty loop instead of a NullPointerException.
        File[] old = store.listFiles();
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
    }

    /**
     * setup() runs create, start and resume, so the listing request is already under way when this
     * returns.
     */
    private HDWallpaperActivity open() {
        return Robolectric.buildActivity(HDWallpaperActivity.class, new Intent(app, HDWallpaperActivity.class))
                .setup().get();
    }

    /**
     * The toasts carry a custom layout, so the message is read from its tvToast view.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    @Test
    public void listsTheApiWallpapersAndOpensATappedOne() throws Exception {
        TestSupport.serveStub("/wallpapers", "wallpapers.json");
        HDWallpaperActivity list = open();
        // The spinner turning GONE marks the end of the load; the adapter count is only read after
        // that.
        TestSupport.idleUntil(() -> list.pbLoading.getVisibility() == View.GONE);
        assertEquals(3, list.wallpaperAdapter.getItemCount());

        // A RecyclerView creates no view holders until it is measured and laid out, so this
        // 480x800 pass is needed before findViewHolderForAdapterPosition can return position 1.
        list.rvHDWallpaper.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.rvHDWallpaper.layout(0, 0, 480, 800);
        list.rvHDWallpaper.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(HDWallpaperSetActivity.class.getName(), sent.getComponent().getClassName());
        // Position 1 is the second entry, so the extra must be wallpaper_2's path joined to the
        // stub server's base URL.
        assertEquals(TestSupport.base() + "/pictures/wallpaper_2.png", sent.getStringExtra("stringImageURL"));
    }

    @Test
    public void theSetScreenShowsTheUrlsPictureAndSavesAndSetsIt() throws Exception {
        Intent sent = new Intent(app, HDWallpaperSetActivity.class)
                .putExtra("stringImageURL", TestSupport.base() + "/pictures/wallpaper_3.png");
        HDWallpaperSetActivity set = Robolectric.buildActivity(HDWallpaperSetActivity.class, sent).setup().get();
        // The served PNG's corner colour is the target; the loop below advances the main looper 16
        // ms per check until the centre pixel of the displayed bitmap has that colour.
        byte[] png = TestSupport.routes().get("/pictures/wallpaper_3.png");
        int colour = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Bitmap shown = ((BitmapDrawable) set.ivImageWallpaper.getDrawable()).getBitmap();
            return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == colour;
        });
        Bitmap shown = ((BitmapDrawable) set.ivImageWallpaper.getDrawable()).getBitmap();

        // The saved file is decoded with inJustDecodeBounds, which reads only its type and size,
        // to confirm a JPEG as tall as the bitmap on screen.
        set.findViewById(R.id.llDownload).performClick();
        File[] saved = store.listFiles();
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        assertEquals(shown.getHeight(), bounds.outHeight);
        assertEquals("Wallpaper Saved in /iPhone Wallpaper Store", toast());

        // Set opens a confirmation dialog; only tapping its tvYes applies the bitmap, which must
        // then match the shown one pixel for pixel.
        set.findViewById(R.id.llSetWallpaper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertTrue(shown.sameAs(DeviceWallpaper.home));
        assertEquals("Set Wallpaper Successfully", toast());

        // Runs the share and save failure checks shared with WallpaperActivityTest on this screen
        // and the same folder.
        WallpaperActivityTest.failedShareAndSaveSaySo(set, store);
    }

    /** A 404, and a list of "[0]", both end with the spinner hidden and an empty grid. */
    @Test
    public void aFailedOrEmptyListingHidesTheSpinnerAndShowsNothing() {
        // Setup removed the "/wallpapers" route, so this first opening gets the failed request.
        HDWallpaperActivity missing = open();
        TestSupport.idleUntil(() -> missing.pbLoading.getVisibility() == View.GONE);
        assertEquals(0, missing.wallpaperAdapter.getItemCount());

        // A listing whose array holds a bare 0 instead of wallpaper entries must still end with
        // zero items.
        TestSupport.routes().put("/wallpapers", "{\"ALL_IN_ONE_WALLPAPER\":[0]}".getBytes(StandardCharsets.UTF_8));
        HDWallpaperActivity empty = open();
        TestSupport.idleUntil(() -> empty.pbLoading.getVisibility() == View.GONE);
        assertEquals(0, empty.wallpaperAdapter.getItemCount());
    }
}
