/*
 * Drives FancyFontActivity through its fields: typing restyles every row of the list, the
 * decorative and fancy tabs swap style sets, clearing previews a default phrase, and tapping a row
 * opens a dialog whose copy, share and WhatsApp actions act on that row's text. row() renders a
 * row from the adapter and reads its text. tap() clicks a row and returns the newest dialog. The
 * setup opens a fresh screen before each test.
 */
package com.quamerio.lovevideostatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.common.FancyFontGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FancyFontActivityTest {

    /**
     * Row positions in the style list, which the assertions take to be the bold and small capitals
     * styles.
     */
    private static final int BOLD = 0;
    private static final int SMALL_CAPS = 12;

    private final Application app = RuntimeEnvironment.getApplication();
    private FancyFontActivity screen;

    @Before
    public void open() {
        screen = Robolectric.buildActivity(FancyFontActivity.class, new Intent(app, FancyFontActivity.class)).setup().get();
    }

    /**
     * A null convertView makes the adapter build a fresh row, so the text reflects the adapter's
     * current state.
     */
    private String row(int position) {
        return ((TextView) screen.listView.getAdapter().getView(position, null, screen.listView)
                .findViewById(R.id.tvFancyText)).getText().toString();
    }

    /** The bold letters of the Mathematical Alphanumeric block for a lower case word. */
    private static String bold(String word) {
        StringBuilder text = new StringBuilder();
        for (char c : word.toCharArray()) {
            // 'l' is 11 letters after 'a', so it maps to 0x1D41A + 11 = 0x1D425; code points above
            // 0xFFFF need two UTF-16 chars, hence Character.toChars, while digits and spaces pass
            // unchanged.
            text.append(c >= 'a' && c <= 'z' ? new String(Character.toChars(0x1D41A + c - 'a')) : String.valueOf(c));
        }
        return text.toString();
    }

    /** Taps a style row and returns the share dialog it opens. */
    private Dialog tap(int position) {
        screen.listView.performItemClick(screen.listView.getAdapter().getView(position, null, screen.listView),
                position, position);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void typedTextShowsInEveryFancyAndDecorativeStyle() {
        // "Love 2U" is expected back as bold "love 2u", so the fancy styles show lower-cased text,
        // while the decorative rows keep the original case.
        screen.etAreaType.setText("Love 2U");

        assertEquals(FancyFontGlobal.font.length, screen.listView.getAdapter().getCount());
        assertEquals(bold("love 2u"), row(BOLD));
        assertEquals("ʟᴏᴠᴇ 2ᴜ", row(SMALL_CAPS));
        for (int i = 0; i < FancyFontGlobal.font.length; i++) {
            // No row may equal the plain lower-case text, so every style must change something.
            assertNotEquals("row " + i, "love 2u", row(i));
        }

        // Decorative rows wrap the text unchanged between symbols; clicking rlFancy afterwards
        // must restore the fancy styles.
        screen.rlDecorative.performClick();
        assertEquals("꧁ Love 2U ꧂", row(2));
        assertEquals("【 Love 2U 】", row(7));
        screen.rlFancy.performClick();
        assertEquals(bold("love 2u"), row(BOLD));
    }

    /** The clear button empties the field and previews "Fancy Font" in place of the text. */
    @Test
    public void clearingTheTextPreviewsFancyFont() {
        screen.etAreaType.setText("love");
        screen.ivClearText.performClick();
        assertEquals("", screen.etAreaType.getText().toString());
        // With the field empty, the rows preview the phrase "fancy font" instead.
        assertEquals(bold("fancy font"), row(BOLD));
    }

    /** Copy, share and WhatsApp each act on the tapped row's text; a missing WhatsApp only toasts. */
    @Test
    public void aTappedRowIsCopiedOrShared() {
        screen.etAreaType.setText("hi");
        // The row's text is read before tapping, so the clipboard and intents can be compared
        // against it.
        String text = row(SMALL_CAPS);

        Dialog copy = tap(SMALL_CAPS);
        copy.findViewById(R.id.llCopyText).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // This toast is read through its custom view's tvToast, while the WhatsApp toast below is
        // read with getTextOfLatestToast.
        assertEquals("Text Copied",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());
        assertFalse(copy.isShowing());

        tap(SMALL_CAPS).findViewById(R.id.llShareText).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a chooser, and the inner intent travels in
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

        tap(SMALL_CAPS).findViewById(R.id.llWhatsAppShare).performClick();
        Intent whatsApp = shadowOf(app).getNextStartedActivity();
        // WhatsApp gets a direct intent with its package set, with no chooser; without activity
        // checking Robolectric records it even though nothing resolves.
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(text, whatsApp.getStringExtra(Intent.EXTRA_TEXT));

        // With checking on, startActivity throws ActivityNotFoundException when no activity
        // resolves, which sends the WhatsApp action down its not-installed path.
        shadowOf(app).checkActivities(true);
        Dialog missing = tap(SMALL_CAPS);
        missing.findViewById(R.id.llWhatsAppShare).performClick();
        // Nothing is recorded, only the toast is shown, and the dialog is dismissed on this path
        // as well.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(missing.isShowing());
    }
}
