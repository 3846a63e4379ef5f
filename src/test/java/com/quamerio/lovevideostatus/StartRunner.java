/*
 * Serves every stub file from the local test server, then follows the manifest's launcher activity
 * to the next activity it starts and captures both screens. It then drives SimpleIME directly by
 * typing into a detached EditText, and draws the field and the keyboard view together into one
 * image. Routes must be registered before any activity is created. The launcher must start its
 * next activity within the ten seconds idleUntil allows. Each image is written with write(), which
 * fails the run if PNG encoding fails.
 */
package com.quamerio.lovevideostatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quamerio.lovevideostatus.keyboardView.SimpleIME;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): runs the app in Robolectric with the stubs' data served on 127.0.0.1,
 * from the manifest's launcher activity to the screen it reaches, then shows the keyboard on a
 * text field, and writes a PNG of each under target/start/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The first route also starts the server and sets the lovevideostatus system properties,
        // so the URLs exist before any activity is built.
        TestSupport.serveStub("/.json", "database.json");
        TestSupport.serveStub("/wallpapers", "wallpapers.json");
        // Each file in stubs/data/pictures is served under /pictures/ with its own name; list()
        // returns null when the directory is absent, which would end the run with a
        // NullPointerException.
        for (String picture : new File("stubs/data/pictures").list()) {
            TestSupport.serveStub("/pictures/" + picture, "pictures/" + picture);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The class comes from the manifest's launcher entry, so the runner follows whatever
        // activity is declared there rather than a fixed one.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity first = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launcher.getComponent().getClassName()), launcher).setup().get();
        // Peeking leaves the intent queued, so the next line can take it once the looper has run
        // far enough for the launcher to start something.
        TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        save(first.getWindow().getDecorView(), "1-launcher");
        // Robolectric only records started intents, so the reached activity is built from the
        // recorded intent, keeping its extras.
        Activity reached = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        save(reached.getWindow().getDecorView(), "2-" + reached.getClass().getSimpleName());

        SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
        View input = ime.onCreateInputView();
        EditText field = new EditText(reached);
        EditorInfo editorInfo = new EditorInfo();
        // The connection is tied to the field and returns the field's own Editable, so text the
        // IME commits lands in the EditText that is drawn below.
        ime.onCreateInputMethodInterface().startInput(new BaseInputConnection(field, true) {
            @Override
            public Editable getEditable() {
                return field.getText();
            }
        }, editorInfo);
        ime.onStartInputView(editorInfo, false);
        // onKey receives each character code with null key codes; after the loop the field should
        // hold "hello", which the final line prints.
        for (char c : "hello".toCharArray()) {
            ime.onKey(c, null);
        }
        // The keyboard is laid out at the reached screen's width, while an UNSPECIFIED height lets
        // the field and the keyboard each choose their own height.
        int width = reached.getWindow().getDecorView().getWidth();
        field.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        field.layout(0, 0, width, field.getMeasuredHeight());
        input.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        input.layout(0, 0, width, input.getMeasuredHeight());
        // The bitmap stacks the field above the keyboard, for example a 60 pixel field and a 500
        // pixel keyboard give 560 rows.
        Bitmap bitmap = Bitmap.createBitmap(width, field.getHeight() + input.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White fill so any area the views leave unpainted is white in the PNG rather than
        // transparent.
        canvas.drawColor(Color.WHITE);
        field.draw(canvas);
        // Shifting the origin down by the field's height draws the keyboard directly under the
        // field instead of over it.
        canvas.translate(0, field.getHeight());
        input.draw(canvas);
        write(bitmap, "3-keyboard");
        System.out.println("Start: " + first.getClass().getSimpleName() + " -> " + reached.getClass().getSimpleName()
                + "; typed on the keyboard: " + field.getText());
    }

    /**
     * The view must already be laid out, because createBitmap throws for a zero width or height.
     */
    private static void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        write(bitmap, name);
    }

    private static void write(Bitmap bitmap, String name) throws Exception {
        File out = new File("target/start/" + name + ".png");
        // Paths are relative to the working directory; mkdirs creates target/start on the first
        // write and does nothing once it exists.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect; a false return from
            // compress fails the run.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("Wrote " + out.getAbsolutePath());
    }
}
