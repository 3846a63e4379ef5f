/*
 * Checks the six top-rated app slots on the more-apps screen, filled through
 * AdPlacementPreferences setters found by reflection from the slot number. Over two rounds, round
 * 0 names the even slots and round 1 the odd ones; the rest get "null" in mixed case. A named slot
 * must be visible, show its name and open its link when tapped. An empty slot must be invisible,
 * not clickable and start nothing. Each round ends with back finishing the screen.
 */
package com.quamerio.lovevideostatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.adplacement.AdPlacementPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void slot(int i, String name) throws Exception {
        // Reflection reaches setTopRatedAppNameN and setTopRatedAppLinkN by number; a missing
        // setter throws NoSuchMethodException and fails the test.
        AdPlacementPreferences.class.getMethod("setTopRatedAppName" + i, String.class).invoke(null, name);
        AdPlacementPreferences.class.getMethod("setTopRatedAppLink" + i, String.class)
                .invoke(null, "https://example.com/app" + i);
    }

    private View view(MoreAppActivity screen, String name) {
        // Looking ids up by name lets the loop build "llTopRatedApp1" to "llTopRatedApp6".
        return screen.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
    }

    /**
     * Each slot is checked both named and marked empty ("null" in any case), over two openings
     * from the home screen.
     */
    @Test
    public void namedSlotsShowAndOpenTheirLinkAndNullSlotsStayHidden() throws Exception {
        String[] empty = {"null", "NULL", "Null"};
        for (int round = 0; round < 2; round++) {
            for (int i = 1; i <= 6; i++) {
                // In round 0, slots 2, 4 and 6 are named, while 1, 3 and 5 get "NULL", "null" and
                // "Null". Round 1 swaps them, with 2, 4 and 6 getting "Null", "NULL" and "null",
                // so every case is tried on both odd and even slots.
                slot(i, i % 2 == round ? "App " + i : empty[i % 3]);
            }
            MoreAppActivity screen = Robolectric.buildActivity(MoreAppActivity.class,
                    new Intent(app, MoreAppActivity.class)).setup().get();

            for (int i = 1; i <= 6; i++) {
                View slot = view(screen, "llTopRatedApp" + i);
                // Every slot is clicked; an empty one must start nothing, and each click's result
                // is taken off the queue so the next slot reads its own.
                slot.performClick();
                Intent opened = shadowOf(app).getNextStartedActivity();
                if (i % 2 == round) {
                    assertEquals(View.VISIBLE, slot.getVisibility());
                    assertEquals("App " + i, ((TextView) view(screen, "tvTopRatedAppName" + i)).getText().toString());
                    assertEquals(Intent.ACTION_VIEW, opened.getAction());
                    assertEquals("https://example.com/app" + i, opened.getDataString());
                } else {
                    assertEquals(View.INVISIBLE, slot.getVisibility());
                    assertFalse(slot.isClickable());
                    assertNull(opened);
                }
            }
            screen.findViewById(R.id.ivBack).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
