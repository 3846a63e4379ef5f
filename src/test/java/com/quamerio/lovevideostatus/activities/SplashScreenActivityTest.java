/*
 * Robolectric tests for the splash screen, started from the manifest's launcher intent while
 * TestSupport serves the stub database.json on the "/.json" route. A full read stores the ad
 * placement values, then moves on to PermissionActivity, or to EnableSwitchActivity when every
 * permission is already granted. A missing key, a refused connection and having no network each
 * keep the splash open. nextScreen() idles the main looper until a start is recorded, because the
 * read completes asynchronously.
 */
package com.quamerio.lovevideostatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.TestSupport;
import com.quamerio.lovevideostatus.adplacement.AdPlacementPreferences;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void serveDatabase() throws Exception {
        // Runs before each test so the splash's database read is answered by the stub; a test can
        // replace that body through TestSupport.routes().
        TestSupport.serveStub("/.json", "database.json");
    }

    /**
     * Started the way the launcher starts it, from the manifest's launcher intent.
     */
    private ActivityController<SplashScreenActivity> build() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry stops pointing at the splash screen.
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreenActivity.class, launcher);
    }

    private SplashScreenActivity launch() {
        // setup() drives create through resume, which starts the connectivity check and the
        // database read.
        return build().setup().get();
    }

    private Intent nextScreen() {
        // peek waits without consuming the intent; getNextStartedActivity then removes it, so each
        // call returns the next start only.
        TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void readsTheDatabaseStoresItAndOpensThePermissionScreen() {
        SplashScreenActivity splash = launch();

        assertEquals(PermissionActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The expected values are those in stubs/data/database.json, copied into
        // AdPlacementPreferences by the read.
        assertEquals(3, AdPlacementPreferences.getAdMobAdClickCounter());
        assertEquals("test-interstitial", AdPlacementPreferences.getAdMobInterstitial());
        assertEquals(1, AdPlacementPreferences.getAdMobShowStatus());
        assertEquals(1, AdPlacementPreferences.getMoreAppHomeShowStatus());
        assertEquals("Sticker Maker", AdPlacementPreferences.getMoreAppName2());
        // Asserts the four-character text "null" is stored for this name, not a Java null.
        assertEquals("null", AdPlacementPreferences.getTopRatedAppName6());
    }

    @Test
    public void anEthernetConnectionReadsTheDatabaseToo() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected Ethernet one, to show the connectivity
        // check accepts that type as well.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        launch();

        assertEquals(PermissionActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void withEveryPermissionGrantedGoesToTheEnableScreen() {
        // With all three runtime permissions already granted, the splash skips the permission
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        launch();

        assertEquals(EnableSwitchActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void aMissingKeyStopsOnTheSplashScreen() throws Exception {
        // Loads the same stub file from disk, relative to the working directory, so one key can be
        // removed from an otherwise full database.
        JSONObject database = new JSONObject(new String(
                Files.readAllBytes(Paths.get("stubs/data/database.json")), StandardCharsets.UTF_8));
        database.remove("AdMobBanner");
        // Overrides the body registered in @Before for this test only, so the read returns the
        // database without AdMobBanner.
        TestSupport.routes().put("/.json", database.toString().getBytes(StandardCharsets.UTF_8));
        ActivityController<SplashScreenActivity> splash = build();

        // onDataChange throws on the missing child, before anything navigates.
        NullPointerException thrown = null;
        // setup() must run only once; it sits inside the try because the exception may surface
        // from setup itself or from a later idle.
        boolean started = false;
        // The 10 second deadline ends the loop if no exception ever arrives; the assertion below
        // then fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (thrown == null && System.currentTimeMillis() < deadline) {
            try {
                if (!started) {
                    started = true;
                    splash.setup();
                }
                shadowOf(Looper.getMainLooper()).idle();
                // Gives the background network thread time to deliver the response before the next
                // idle.
                Thread.sleep(10);
            } catch (NullPointerException e) {
                thrown = e;
            }
        }
        assertTrue(thrown != null);
        // No activity was started, so the failure happened before navigation.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(!splash.get().isFinishing());
    }

    @Test
    public void aRefusedConnectionShowsTheToastAndStays() throws Exception {
        FirebaseDatabase database = SplashScreenActivity.firebaseDatabase;
        int closedPort;
        // Binding port 0 gets a free port from the system; closing the socket straight away leaves
        // a port where nothing is listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Replaces the static database instance, which the finally block restores so later tests
        // use the normal one.
        SplashScreenActivity.firebaseDatabase = FirebaseDatabase.getInstance("http://127.0.0.1:" + closedPort + "/");
        try {
            SplashScreenActivity splash = launch();
            // Idles until the error toast appears, since the connection failure is reported
            // asynchronously.
            TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);

            TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast);
            assertEquals("Something Went Wrong ! Please Try Again", text.getText().toString());
            assertNull(shadowOf(app).getNextStartedActivity());
            assertTrue(!splash.isFinishing());
        } finally {
            SplashScreenActivity.firebaseDatabase = database;
        }
    }

    @Test
    public void withoutNetworkTheDialogRetriesOrExits() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be put back to let the retry succeed.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Retry while still offline shows the dialog again; with the network back it reads on.
        dialog.findViewById(R.id.tvRetry).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // A new dialog instance that is showing proves retry checked again and re-showed, rather
        // than leaving the old dialog up.
        assertTrue(again != dialog && again.isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        again.findViewById(R.id.tvRetry).performClick();
        // With the network restored, retry goes on to read the database and reaches the permission
        // screen.
        assertEquals(PermissionActivity.class.getName(), nextScreen().getComponent().getClassName());

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A second, separate launch while offline checks that Cancel finishes the splash instead
        // of retrying.
        SplashScreenActivity offline = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(offline.isFinishing());
        assertTrue(splash != offline);
    }
}
