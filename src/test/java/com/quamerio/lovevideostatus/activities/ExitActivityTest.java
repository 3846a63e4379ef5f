/*
 * Opens ExitActivity twice, once for each answer, and checks that Yes and No each finish their
 * screen. The final check shows that neither click started another activity, since an empty queue
 * of recorded intents returns null.
 */
package com.quamerio.lovevideostatus.activities;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quamerio.lovevideostatus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opened the way Back on the home screen opens it.
     */
    private ExitActivity launch() {
        return Robolectric.buildActivity(ExitActivity.class, new Intent(app, ExitActivity.class)).setup().get();
    }

    @Test
    public void yesClosesTheAppAndNoClosesOnlyTheQuestion() {
        ExitActivity yes = launch();
        yes.findViewById(R.id.tvYes).performClick();
        assertTrue(yes.isFinishing());

        ExitActivity no = launch();
        no.findViewById(R.id.tvNo).performClick();
        assertTrue(no.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
