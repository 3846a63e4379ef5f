/*
 * Checks the permission screen's Start and Allow buttons against three permissions: read and write
 * storage and record audio. With all three granted, Start opens the enable screen and finishes,
 * while Allow only shows a toast. With any one denied, Start shows a toast and stays. Allow then
 * requests just that one permission, with request code 124.
 */
package com.quamerio.lovevideostatus.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.quamerio.lovevideostatus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * The three permissions the screen checks; each test grants or denies from this list.
     */
    private static final String[] ALL = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opened the way the splash screen opens it.
     */
    private PermissionActivity launch() {
        return Robolectric.buildActivity(PermissionActivity.class,
                new Intent(app, PermissionActivity.class)).setup().get();
    }

    private static String toastText() {
        // The toasts carry a custom layout, so the message is read from its tvToast view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    @Test
    public void startWithEveryPermissionGoesToTheEnableScreen() {
        shadowOf(app).grantPermissions(ALL);
        PermissionActivity screen = launch();

        screen.findViewById(R.id.btnStart).performClick();

        assertEquals(EnableSwitchActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Each of the three, missing alone, keeps Start here and is the only one Allow asks for.
     */
    @Test
    public void aMissingPermissionIsRequestedAndStopsStart() {
        for (String missing : ALL) {
            // Clears intents left by an earlier pass so the null check is for this pass; granting
            // all before denying one undoes the previous pass's denial.
            shadowOf(app).clearNextStartedActivities();
            shadowOf(app).grantPermissions(ALL);
            shadowOf(app).denyPermissions(missing);
            PermissionActivity screen = launch();

            screen.findViewById(R.id.btnStart).performClick();
            assertEquals("Please Allow Permission !", toastText());
            assertNull(shadowOf(app).getNextStartedActivity());
            assertFalse(screen.isFinishing());

            screen.findViewById(R.id.btnPermission).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            assertEquals(124, request.requestCode);
            // Only the single missing permission is requested, not all three.
            assertArrayEquals(new String[] {missing}, request.requestedPermissions);
        }
    }

    @Test
    public void allowWithEveryPermissionOnlyConfirms() {
        shadowOf(app).grantPermissions(ALL);
        PermissionActivity screen = launch();

        screen.findViewById(R.id.btnPermission).performClick();

        assertEquals("Permission Granted !", toastText());
        // With nothing missing, no permission request is made at all.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
