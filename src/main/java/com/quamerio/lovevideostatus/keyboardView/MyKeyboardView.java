/*
 * Draws an Android soft keyboard with themed key images and its own label text, and shows a
 * floating preview window for pressed keys. Both constructors call init, which loads the default
 * preferences and sets up the single paint that all labels share. On each frame onDraw lets the
 * base KeyboardView draw first. It then reads the theme number from preferences into the static
 * Utils.selectedThemeNo, covers each key with an image chosen by theme and primary code, and draws
 * labels whose size depends on the label text and whose typeface depends on the language. Along
 * the way it stores the key list and the last label key's size. pressEvent looks up keys in that
 * stored list and calls showPreviewPopup, which places the window using the screen orientation,
 * the OS release and Utils values; onTouchEvent closes the window after a long drag. Much of the
 * behaviour reads static fields of Utils and SimpleIME, and pressEvent can show nothing until
 * onDraw has run once.
 */
package com.quamerio.lovevideostatus.keyboardView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.common.Utils;

import java.util.List;

/**
 * Extends the platform KeyboardView and keeps its drawing and popup state in public fields, so
 * other code can read or replace any of them. The lint suppression covers the whole class. Output
 * also depends on static fields of Utils and SimpleIME, so what the view shows can change when
 * those fields change, even if nothing in this object does.
 */
@SuppressLint("WrongConstant")
public class MyKeyboardView extends KeyboardView {

    /**
     * Default shared preferences. init looks them up once and keeps them on later calls, and
     * onDraw reads the "theme_no" key from them for every key. init must run before the first
     * draw, and both constructors make sure it does.
     */
    public SharedPreferences prefs;
    /**
     * Height of the last key in list order that reached the label-drawing step of onDraw. Together
     * with keyWidth it sets the drag distance at which onTouchEvent closes the preview. Both are 0
     * before the first such key is drawn, so until then any move that goes right and down from the
     * touch point closes the popup.
     */
    public int KeyHeight = 0;
    /**
     * Touch-down point, x here and y on the next field, in view pixels truncated to int. Each
     * ACTION_DOWN overwrites it, and later ACTION_MOVE points are measured against it.
     */
    public int downPointX = 0;
    public int downPointY = 0;
    /**
     * Context passed to the constructor. It is stored before init runs because init builds the
     * preferences from it. showPreviewPopup also uses it for the inflater service and for the dp
     * conversions, and onDraw uses it for resource lookups.
     */
    public Context context;
    /**
     * Top edge, in keyboard coordinates, of the last done key that onDraw processed. The write
     * sits inside the non-null label check, so a done key without a label leaves the earlier value
     * in place.
     */
    public int drawnKeyY;

    /**
     * Typeface used for preview text in the languages that isDrawText lists, and given to the
     * paint in init when Utils.CurrentFontStyle is not 0. It starts null and nothing in this class
     * assigns it, so any other value must come from code that writes this public field.
     */
    public Typeface fontStyle = null;
    /**
     * The asset font that init() gives the label paint, put back for the listed languages.
     */
    public Typeface nueceTypeface;
    /**
     * Key list as of the latest onDraw. pressEvent searches it, so no preview can appear before
     * the first draw, and a keyboard swapped in after a draw is only seen here once the next draw
     * runs.
     */
    public List<Keyboard.Key> keys = null;
    /**
     * Width set from the same key and at the same moment as KeyHeight. On a keyboard with keys of
     * different widths, it holds the width of whichever label key came last in the key list.
     */
    public int keyWidth = 0;
    /**
     * The single paint used for every label. Each label path sets its own text size and typeface
     * before drawing, because otherwise a key would inherit the settings left by the key drawn
     * before it. Alignment, style and anti-aliasing are set only in init.
     */
    public Paint newPaint = new Paint();
    /**
     * The preview window currently shown, or null. showPreviewPopup dismisses any open window
     * before creating a new one, and dismissPreviewPopUp nulls the field after dismissing, so at
     * most one window is referenced here.
     */
    public PopupWindow popup = null;
    /**
     * Indexed by Utils.selectedThemeNo to pick the preview layout, so it has 12 entries for theme
     * numbers 0 to 11, as onDraw draws; all point to the same layout.
     */
    public int[] previewRes = {
            R.layout.popup_review,
            R.layout.popup_review,
            R.layout.popup_review,
            R.layout.popup_review,
            R.layout.popup_review,
            R.layout.popup_review,
            R.layout.popup_review,
            R.layout.popup_review,
            R.layout.popup_review,
            R.layout.popup_review,
            R.layout.popup_review,
            R.layout.popup_review
    };
    /**
     * Assigned from a second getKeys call right after keys on every draw, so after any draw both
     * fields hold the key list of that moment.
     */
    public List<Keyboard.Key> totalKey = null;

    /**
     * Constructor for code-only use. It passes a null attribute set to the base class, so no XML
     * attributes apply, then stores the context and runs init.
     */
    public MyKeyboardView(Context context) {
        super(context, null);
        this.context = context;
        init();
    }

    /**
     * Constructor used for layout inflation. The context is stored before init because init reads
     * this.context, not getContext(), for the preferences.
     */
    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Returns true for the 25 language numbers listed, checked against the static
     * Utils.CurrentLang at call time. For example, 7 gives true and 3 gives false. onDraw uses the
     * result to choose the label path. showPreviewPopup repeats the same 25 numbers inline for the
     * preview typeface, so the two lists must be edited together to keep key labels and previews
     * grouped the same way.
     */
    private boolean isDrawText() {
        if (Utils.CurrentLang == 0
                || Utils.CurrentLang == 1
                || Utils.CurrentLang == 2
                || Utils.CurrentLang == 5
                || Utils.CurrentLang == 6
                || Utils.CurrentLang == 7
                || Utils.CurrentLang == 8
                || Utils.CurrentLang == 9
                || Utils.CurrentLang == 10
                || Utils.CurrentLang == 11
                || Utils.CurrentLang == 12
                || Utils.CurrentLang == 18
                || Utils.CurrentLang == 19
                || Utils.CurrentLang == 20
                || Utils.CurrentLang == 24
                || Utils.CurrentLang == 25
                || Utils.CurrentLang == 26
                || Utils.CurrentLang == 28
                || Utils.CurrentLang == 29
                || Utils.CurrentLang == 30
                || Utils.CurrentLang == 33
                || Utils.CurrentLang == 34
                || Utils.CurrentLang == 35
                || Utils.CurrentLang == 36
                || Utils.CurrentLang == 42
        ) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Chooses the label colour for the current theme. It uses the stored theme colour when the
     * temporary entry equals it ignoring case, and the temporary entry otherwise, so the temporary
     * value wins whenever it differs. Both arrays are indexed by Utils.selectedThemeNo, which must
     * be in range for each of them, and Color.parseColor throws IllegalArgumentException for a
     * string it cannot parse. It is called only from init, which runs before onDraw has read
     * theme_no, so it sees whatever theme number the static held at that moment.
     */
    private void setKeyboardTextColor(Paint p) {
        if (Utils.themeTextColor[Utils.selectedThemeNo].equalsIgnoreCase(Utils.tmpThemeTextColor[Utils.selectedThemeNo])) {
            p.setColor(Color.parseColor(Utils.themeTextColor[Utils.selectedThemeNo]));
        } else {
            p.setColor(Color.parseColor(Utils.tmpThemeTextColor[Utils.selectedThemeNo]));
        }
    }

    /**
     * Applies the same rule as setKeyboardTextColor, but to the preview colour arrays and a
     * TextView. It runs on every preview with the theme number the latest onDraw stored, so
     * previews follow a theme change after the next draw. Key labels, by contrast, keep the colour
     * that init chose.
     */
    private void setPreviewTextColor(TextView tv) {
        if (Utils.previewTextColor[Utils.selectedThemeNo].equalsIgnoreCase(Utils.tmpPreviewTextColor[Utils.selectedThemeNo])) {
            tv.setTextColor(Color.parseColor(Utils.previewTextColor[Utils.selectedThemeNo]));
        } else {
            tv.setTextColor(Color.parseColor(Utils.tmpPreviewTextColor[Utils.selectedThemeNo]));
        }
    }

    /**
     * Builds and shows the floating preview for one key. It closes any open preview and inflates
     * the theme's layout as a TextView with no parent. It then colours that view, sets the key's
     * label and a typeface chosen by language, and shows a non-touchable PopupWindow over
     * Utils.commonView at a position computed from the orientation, the OS release and the
     * landscape height values.
     */
    private void showPreviewPopup(Keyboard.Key paramKey, int code) {
        // Because the window is closed first, popup is null at the check below, so each call opens
        // a fresh window sized and placed for this key.
        dismissPreviewPopUp();
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The layout's root element must be a TextView for this cast to succeed. Inflating without
        // a parent means the root's XML layout parameters are not applied, so the window size
        // given to the PopupWindow below decides the size. A theme number past the last index of
        // previewRes throws ArrayIndexOutOfBoundsException here.
        TextView label = (TextView) layoutInflater.inflate(previewRes[Utils.selectedThemeNo], null, false);
        setPreviewTextColor(label);

        // The key must have a label, because calling toString on a null label throws
        // NullPointerException. pressEvent, the caller shown here, catches and prints that
        // exception.
        label.setText(paramKey.label.toString());
        // Uses the same 25 language numbers as isDrawText. Previews in these languages get
        // fontStyle, and every other language gets the platform's bold default.
        if (Utils.CurrentLang == 0
                || Utils.CurrentLang == 1
                || Utils.CurrentLang == 2

                || Utils.CurrentLang == 5
                || Utils.CurrentLang == 6
                || Utils.CurrentLang == 7
                || Utils.CurrentLang == 8
                || Utils.CurrentLang == 9
                || Utils.CurrentLang == 10
                || Utils.CurrentLang == 11
                || Utils.CurrentLang == 12

                || Utils.CurrentLang == 18
                || Utils.CurrentLang == 19
                || Utils.CurrentLang == 20
                || Utils.CurrentLang == 24
                || Utils.CurrentLang == 25
                || Utils.CurrentLang == 26
                || Utils.CurrentLang == 28
                || Utils.CurrentLang == 29
                || Utils.CurrentLang == 30

                || Utils.CurrentLang == 33
                || Utils.CurrentLang == 34
                || Utils.CurrentLang == 35
                || Utils.CurrentLang == 36
                || Utils.CurrentLang == 42
        ) {
            label.setTypeface(fontStyle);
        } else {
            label.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (this.popup == null) {
            // The window is 20 pixels wider and 80 pixels taller than the key, so a 90 by 120 key
            // gives a 110 by 200 popup. The x position below moves 10 pixels left, which splits
            // the extra width so the popup overhangs the key by 10 pixels on each side.
            this.popup = new PopupWindow(label, paramKey.width + 20, paramKey.height + 80);
            // Because the window is not touchable, it takes no touch events, and presses pass to
            // the window beneath instead of being caught by the preview.
            this.popup.setTouchable(false);

            int posX;
            // posY starts at 0, but every branch below assigns it, so that starting value never
            // reaches showAtLocation.
            int posY = 0;
            // In portrait the popup is placed 5 pixels below the key's top edge. A key at x 200, y
            // 300 gives a position of 190, 305.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                posX = paramKey.x - 10;
                posY = paramKey.y + 5;
            }
            else
            {
                posX = paramKey.x - 10;

                // The first landscape branch applies when the OS release string does not start
                // with "4.4" and Utils.width is at least 480. The test is a text prefix match, so
                // any release string beginning with those three characters goes to the second
                // branch.
                if (!Build.VERSION.RELEASE.startsWith("4.4") && Utils.width >= 480)
                {
                    // The -1 test comes first. A landscape height of -1 therefore gets the 20 dp
                    // offset, even though -1 is also below checkHeight and would otherwise take
                    // the 28 dp branch.
                    if (Utils.DynamicKeyboardHeightLandScape == -1)
                    {
                        // Places the popup below the key, at the key's bottom edge plus 20 dp
                        // converted by Utils.DpToPx. With y 100 and height 120, and a converter
                        // returning 50 pixels, the result is 270.
                        posY = paramKey.y + paramKey.height + Utils.DpToPx(context, 20);
                    }
                    else if (Utils.DynamicKeyboardHeightLandScape < Utils.checkHeight)
                    {
                        posY = paramKey.y + paramKey.height + Utils.DpToPx(context, 28);
                    }
                    else if (Utils.DynamicKeyboardHeightLandScape > Utils.checkHeight)
                    {
                        // The division uses the double 2.5, so the sum is computed in floating
                        // point and then truncated. y 100 with height 120 gives 100 + 48.0 = 148;
                        // height 121 gives 148.4, which the cast turns into 148.
                        posY = (int) (paramKey.y + paramKey.height / 2.5);
                    }
                    else
                    {
                        // Reached when the landscape height equals checkHeight, and uses the same
                        // 20 dp offset as the -1 case.
                        posY = paramKey.y + paramKey.height + Utils.DpToPx(context, 20);
                    }
                }
                else
                {
                    // With the "4.4" prefix or a width under 480, every sub-case places the popup
                    // one key height above the key's top edge. y 300 with height 120 gives 180.
                    // For a key in the top row at y 0 the result is -120, which is negative.
                    if (Utils.DynamicKeyboardHeightLandScape == -1)
                    {
                        posY = paramKey.y - paramKey.height;
                    }
                    else if (Utils.DynamicKeyboardHeightLandScape < Utils.checkHeight)
                    {
                        posY = paramKey.y - paramKey.height;
                    }
                    else if (Utils.DynamicKeyboardHeightLandScape > Utils.checkHeight)
                    {
                        posY = paramKey.y - paramKey.height;
                    }
                    else
                    {
                        posY = paramKey.y - paramKey.height;
                    }
                }

            }

            // When SimpleIME.isTemplateVisible is set, the popup moves a further 100 dp down. The
            // offset is added after the orientation handling, so it applies on top of every branch
            // above.
            if (SimpleIME.isTemplateVisible) {
                posY = posY + Utils.DpToPx(context, 100);
            }
            // No gravity positions the window by posX and posY relative to Utils.commonView's
            // window, which must already be attached.
            this.popup.showAtLocation(Utils.commonView, Gravity.NO_GRAVITY, posX, posY);
        } else {
            dismissPreviewPopUp();
        }
    }


    /**
     * Closes the open preview, if there is one, and clears the field so the next showPreviewPopup
     * creates a new window. With no popup open it only leaves the field null. showPreviewPopup and
     * onTouchEvent both call it, and it is public so other code can close the preview too.
     */
    public void dismissPreviewPopUp() {
        if (this.popup != null) {
            this.popup.dismiss();
            this.popup = null;
        } else {
            this.popup = null;
        }

    }


    /**
     * Sets up what drawing depends on: the preferences, fetched once and kept on later calls, and
     * the shared label paint. The typeface steps run in order: first a choice based on
     * Utils.CurrentFontStyle, then the asset font, which replaces that choice. Whichever branch
     * runs, the paint leaves init holding the asset font.
     */
    public void init() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        }

        // A CurrentFontStyle of 0 selects the platform bold face, and any other value selects
        // fontStyle. Each setTypeface call is wrapped in its own try block, so an exception is
        // printed and init carries on.
        if (Utils.CurrentFontStyle == 0) {
            try {
                newPaint.setTypeface(Typeface.DEFAULT_BOLD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                newPaint.setTypeface(fontStyle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Loads the font file from the app's assets each time init runs. Typeface.createFromAsset
        // throws a RuntimeException when the asset is missing, and nothing here catches it, so a
        // constructor call would then fail.
        nueceTypeface = Typeface.createFromAsset(getContext().getAssets(), "HELVETICANEUECE-ROMAN.OTF");
        // Centre alignment makes the x passed to drawText the middle of the text, and onDraw
        // passes the key's horizontal centre.
        newPaint.setTextAlign(Paint.Align.CENTER);
        // Fixes the label colour from the theme number at this moment. Nothing else in this class
        // changes the paint's colour, so key labels keep it until init runs again.
        setKeyboardTextColor(newPaint);
        newPaint.setStrokeWidth(1.0F);
        newPaint.setTypeface(nueceTypeface);
        // Anti-aliasing gives smooth glyph edges. The stroke width set above matters only for
        // stroke styles, not for this fill style.
        newPaint.setAntiAlias(true);
        newPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws the keyboard in three layers: the base class drawing, then an image for each key
     * chosen by theme and primary code, then the key's label drawn with the shared paint. Along
     * the way it refreshes keys, totalKey, the static theme number and the key size fields, which
     * pressEvent, showPreviewPopup and onTouchEvent read later.
     */
    @Override
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public void onDraw(Canvas canvas) {
        // Must run first so the themed images and labels are painted over the base class output
        // rather than underneath it.
        super.onDraw(canvas);
        // Refreshed on every frame so pressEvent searches the keys of the keyboard currently
        // attached. getKeyboard() must not return null at draw time.
        this.keys = getKeyboard().getKeys();
        this.totalKey = getKeyboard().getKeys();

        // Each key is handled on its own: an image chosen by the switch, then its label text. A
        // Resources.NotFoundException while drawing one key's label is caught inside the loop, so
        // later keys still draw. Any other exception leaves the loop and ends the method.
        for (Keyboard.Key key : keys) {
            // Reads theme_no, defaulting to 0, for every key and stores it in the static
            // Utils.selectedThemeNo, which the colour helpers and the preview layout index also
            // read. A value outside 0 to 11 matches no case, so keys get no themed image, only the
            // base drawing and the labels.
            Utils.selectedThemeNo = prefs.getInt("theme_no", 0);

            switch (Utils.selectedThemeNo) {
                // Each case tests the primary code, codes[0], in a fixed order and draws the first
                // match, so every key needs at least one code. The image is loaded from resources
                // for each key on every frame and stretched to the key's rectangle, from x,y to
                // x+width,y+height. Any code not tested gets key_unpresed0.
                case 0:
                    if (key.codes[0] == ' ') {
                        Drawable spaceKey = context.getResources().getDrawable(R.drawable.splace_key_0);
                        spaceKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        spaceKey.draw(canvas);
                    } else {
                        // -6003, -1763 and -2830 are tested separately but draw the same side
                        // image. All three are also in pressEvent's list of codes that get no
                        // preview, so these keys show the side image and never a preview.
                        if (key.codes[0] == -6003) {
                            Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_0);
                            sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            sideKey.draw(canvas);
                        } else {
                            if (key.codes[0] == -1763) {
                                Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_0);
                                sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                sideKey.draw(canvas);
                            } else {
                                // 44, 46 and 8230 share the dot image. None of them is in
                                // pressEvent's list, so these keys show a preview and their label
                                // text on top of the dot image.
                                if (key.codes[0] == 44) {
                                    Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_0);
                                    dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    dotKey.draw(canvas);
                                } else {
                                    if (key.codes[0] == 46) {
                                        Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_0);
                                        dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                        dotKey.draw(canvas);
                                    } else {
                                        // The done key is in pressEvent's list, and the label
                                        // section draws no text for it, so on top of the base
                                        // drawing it shows only this enter image.
                                        if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                                            Drawable enterKey = context.getResources().getDrawable(R.drawable.side_key_enter_0);
                                            enterKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                            enterKey.draw(canvas);
                                        } else {
                                            if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                                                Drawable deleteKey = context.getResources().getDrawable(R.drawable.side_key_delete_0);
                                                deleteKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                deleteKey.draw(canvas);
                                            } else {
                                                if (key.codes[0] == -2830) {
                                                    Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_0);
                                                    sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                    sideKey.draw(canvas);
                                                } else {
                                                    // For the platform shift code the image follows
                                                    // SimpleIME.isCheckCapsOn: shiftallon when the flag
                                                    // is set, shiftoff when it is not. The flag is read
                                                    // again on every frame.
                                                    if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                                                        Drawable shiftKey;
                                                        if (SimpleIME.isCheckCapsOn) {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftallon_0);
                                                        } else {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftoff_0);
                                                        }
                                                        shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                        shiftKey.draw(canvas);
                                                    } else {
                                                        // The code -978903 is a different key from the
                                                        // platform shift code and always gets the shifton
                                                        // image, whatever isCheckCapsOn holds.
                                                        if (key.codes[0] == -978903) {
                                                            Drawable shiftKey = context.getResources().getDrawable(R.drawable.side_key_shifton_0);
                                                            shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                            shiftKey.draw(canvas);
                                                        } else {
                                                            if (key.codes[0] == 8230) {
                                                                Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_0);
                                                                dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                dotKey.draw(canvas);
                                                            } else {
                                                                // Fallback for all remaining codes, including
                                                                // letters and digits. These keys get the unpressed
                                                                // image whether or not they are being pressed,
                                                                // because nothing in this loop reads the key's
                                                                // pressed state.
                                                                Drawable unpressedKey = context.getResources().getDrawable(R.drawable.key_unpresed0);
                                                                unpressedKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                unpressedKey.draw(canvas);
                                                            }

                                                        }

                                                    }

                                                }
                                            }
                                        }

                                    }

                                }

                            }

                        }

                    }

                    break;
                // Theme 1 uses the _1 images and the same order of tests. Its first test compares
                // with 32 where the other cases compare with ' '; both are the same int value in
                // Java, so the space key is matched the same way in every theme.
                case 1:
                    if (key.codes[0] == 32) {
                        Drawable spaceKey = context.getResources().getDrawable(R.drawable.splace_key_1);
                        spaceKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        spaceKey.draw(canvas);
                    } else {
                        if (key.codes[0] == -6003) {
                            Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_1);
                            sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            sideKey.draw(canvas);
                        } else {

                            if (key.codes[0] == -1763) {
                                Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_1);
                                sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                sideKey.draw(canvas);
                            } else {
                                if (key.codes[0] == 44) {
                                    Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_1);
                                    dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    dotKey.draw(canvas);
                                } else {
                                    if (key.codes[0] == 46) {
                                        Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_1);
                                        dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                        dotKey.draw(canvas);
                                    } else {
                                        if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                                            Drawable enterKey = context.getResources().getDrawable(R.drawable.side_key_enter_1);
                                            enterKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                            enterKey.draw(canvas);
                                        } else {
                                            if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                                                Drawable deleteKey = context.getResources().getDrawable(R.drawable.side_key_delete_1);
                                                deleteKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                deleteKey.draw(canvas);
                                            } else {
                                                if (key.codes[0] == -2830) {
                                                    Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_1);
                                                    sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                    sideKey.draw(canvas);
                                                } else {
                                                    if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                                                        Drawable shiftKey;
                                                        if (SimpleIME.isCheckCapsOn) {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftallon_1);
                                                        } else {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftoff_1);
                                                        }
                                                        shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                        shiftKey.draw(canvas);
                                                    } else {
                                                        if (key.codes[0] == -978903) {
                                                            Drawable shiftKey = context.getResources().getDrawable(R.drawable.side_key_shifton_1);
                                                            shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                            shiftKey.draw(canvas);
                                                        } else {
                                                            if (key.codes[0] == 8230) {
                                                                Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_1);
                                                                dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                dotKey.draw(canvas);
                                                            } else {
                                                                Drawable unpressedKey = context.getResources().getDrawable(R.drawable.key_unpresed1);
                                                                unpressedKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                unpressedKey.draw(canvas);
                                                            }

                                                        }

                                                    }

                                                }
                                            }
                                        }
                                    }

                                }

                            }

                        }

                    }

                    break;
                // Theme 2: whichever image is chosen for a key at x 0, y 240 with width 90 and
                // height 120 gets bounds 0, 240, 90, 360. The image fills exactly the key's
                // rectangle and adds no spacing beyond what the drawable itself contains.
                case 2:
                    if (key.codes[0] == ' ') {
                        Drawable spaceKey = context.getResources().getDrawable(R.drawable.splace_key_2);
                        spaceKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        spaceKey.draw(canvas);
                    } else {

                        if (key.codes[0] == -6003) {
                            Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_2);
                            sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            sideKey.draw(canvas);
                        } else {
                            if (key.codes[0] == -1763) {
                                Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_2);
                                sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                sideKey.draw(canvas);
                            } else {
                                if (key.codes[0] == 44) {
                                    Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_2);
                                    dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    dotKey.draw(canvas);
                                } else {
                                    if (key.codes[0] == 46) {
                                        Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_2);
                                        dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                        dotKey.draw(canvas);
                                    } else {
                                        if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                                            Drawable enterKey = context.getResources().getDrawable(R.drawable.side_key_enter_2);
                                            enterKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                            enterKey.draw(canvas);
                                        } else {
                                            if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                                                Drawable deleteKey = context.getResources().getDrawable(R.drawable.side_key_delete_2);
                                                deleteKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                deleteKey.draw(canvas);
                                            } else {
                                                if (key.codes[0] == -2830) {
                                                    Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_2);
                                                    sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                    sideKey.draw(canvas);
                                                } else {
                                                    if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                                                        Drawable shiftKey;
                                                        if (SimpleIME.isCheckCapsOn) {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftallon_2);
                                                        } else {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftoff_2);
                                                        }
                                                        shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                        shiftKey.draw(canvas);
                                                    } else {
                                                        if (key.codes[0] == -978903) {
                                                            Drawable shiftKey = context.getResources().getDrawable(R.drawable.side_key_shifton_2);
                                                            shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                            shiftKey.draw(canvas);
                                                        } else {
                                                            if (key.codes[0] == 8230) {
                                                                Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_2);
                                                                dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                dotKey.draw(canvas);
                                                            } else {
                                                                Drawable unpressedKey = context.getResources().getDrawable(R.drawable.key_unpresed2);
                                                                unpressedKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                unpressedKey.draw(canvas);
                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }

                                }

                            }

                        }

                    }
                    break;
                // Theme 3: only the first code counts. A key whose code list contains -1763 in a
                // later position, but not first, falls through to key_unpresed3.
                case 3:
                    if (key.codes[0] == ' ') {
                        Drawable spaceKey = context.getResources().getDrawable(R.drawable.splace_key_3);
                        spaceKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        spaceKey.draw(canvas);
                    } else {
                        if (key.codes[0] == -6003) {
                            Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_3);
                            sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            sideKey.draw(canvas);
                        } else {
                            if (key.codes[0] == -1763) {
                                Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_3);
                                sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                sideKey.draw(canvas);
                            } else {
                                if (key.codes[0] == 44) {
                                    Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_3);
                                    dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    dotKey.draw(canvas);
                                } else {
                                    if (key.codes[0] == 46) {
                                        Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_3);
                                        dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                        dotKey.draw(canvas);
                                    } else {
                                        if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                                            Drawable enterKey = context.getResources().getDrawable(R.drawable.side_key_enter_3);
                                            enterKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                            enterKey.draw(canvas);
                                        } else {
                                            if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                                                Drawable deleteKey = context.getResources().getDrawable(R.drawable.side_key_delete_3);
                                                deleteKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                deleteKey.draw(canvas);
                                            } else {
                                                if (key.codes[0] == -2830) {
                                                    Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_3);
                                                    sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                    sideKey.draw(canvas);
                                                } else {
                                                    if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                                                        Drawable shiftKey;
                                                        if (SimpleIME.isCheckCapsOn) {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftallon_3);
                                                        } else {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftoff_3);
                                                        }
                                                        shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                        shiftKey.draw(canvas);
                                                    } else {
                                                        if (key.codes[0] == -978903) {
                                                            Drawable shiftKey = context.getResources().getDrawable(R.drawable.side_key_shifton_3);
                                                            shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                            shiftKey.draw(canvas);
                                                        } else {
                                                            if (key.codes[0] == 8230) {
                                                                Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_3);
                                                                dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                dotKey.draw(canvas);
                                                            } else {
                                                                Drawable unpressedKey = context.getResources().getDrawable(R.drawable.key_unpresed3);
                                                                unpressedKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                unpressedKey.draw(canvas);
                                                            }
                                                        }

                                                    }

                                                }
                                            }
                                        }

                                    }

                                }

                            }

                        }

                    }

                    break;
                // Theme 4: images depend only on the primary code, not on the label or icon.
                // Changing a key's label in the layout keeps its image, while changing its primary
                // code can change the image.
                case 4:
                    if (key.codes[0] == ' ') {
                        Drawable spaceKey = context.getResources().getDrawable(R.drawable.splace_key_4);
                        spaceKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        spaceKey.draw(canvas);
                    } else {

                        if (key.codes[0] == -6003) {
                            Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_4);
                            sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            sideKey.draw(canvas);
                        } else {
                            if (key.codes[0] == -1763) {
                                Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_4);
                                sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                sideKey.draw(canvas);
                            } else {
                                if (key.codes[0] == 44) {
                                    Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_4);
                                    dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    dotKey.draw(canvas);
                                } else {
                                    if (key.codes[0] == 46) {
                                        Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_4);
                                        dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                        dotKey.draw(canvas);
                                    } else {
                                        if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                                            Drawable enterKey = context.getResources().getDrawable(R.drawable.side_key_enter_4);
                                            enterKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                            enterKey.draw(canvas);
                                        } else {
                                            if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                                                Drawable deleteKey = context.getResources().getDrawable(R.drawable.side_key_delete_4);
                                                deleteKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                deleteKey.draw(canvas);
                                            } else {
                                                if (key.codes[0] == -2830) {
                                                    Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_4);
                                                    sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                    sideKey.draw(canvas);
                                                } else {
                                                    if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                                                        Drawable shiftKey;
                                                        if (SimpleIME.isCheckCapsOn) {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftallon_4);
                                                        } else {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftoff_4);
                                                        }
                                                        shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                        shiftKey.draw(canvas);
                                                    } else {
                                                        if (key.codes[0] == -978903) {
                                                            Drawable shiftKey = context.getResources().getDrawable(R.drawable.side_key_shifton_4);
                                                            shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                            shiftKey.draw(canvas);
                                                        } else {
                                                            if (key.codes[0] == 8230) {
                                                                Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_4);
                                                                dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                dotKey.draw(canvas);
                                                            } else {
                                                                Drawable unpressedKey = context.getResources().getDrawable(R.drawable.key_unpresed4);
                                                                unpressedKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                unpressedKey.draw(canvas);
                                                            }
                                                        }

                                                    }

                                                }
                                            }
                                        }

                                    }

                                }

                            }

                        }

                    }

                    break;
                // Theme 5: every test here compares with a different value, so no code can match
                // two tests. Reordering them would not change which image a key gets.
                case 5:
                    if (key.codes[0] == ' ') {
                        Drawable spaceKey = context.getResources().getDrawable(R.drawable.splace_key_5);
                        spaceKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        spaceKey.draw(canvas);
                    } else {

                        if (key.codes[0] == -6003) {
                            Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_5);
                            sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            sideKey.draw(canvas);
                        } else {
                            if (key.codes[0] == -1763) {
                                Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_5);
                                sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                sideKey.draw(canvas);
                            } else {
                                if (key.codes[0] == 44) {
                                    Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_5);
                                    dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    dotKey.draw(canvas);
                                } else {
                                    if (key.codes[0] == 46) {
                                        Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_5);
                                        dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                        dotKey.draw(canvas);
                                    } else {
                                        if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                                            Drawable enterKey = context.getResources().getDrawable(R.drawable.side_key_enter_5);
                                            enterKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                            enterKey.draw(canvas);
                                        } else {
                                            if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                                                Drawable deleteKey = context.getResources().getDrawable(R.drawable.side_key_delete_5);
                                                deleteKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                deleteKey.draw(canvas);
                                            } else {
                                                if (key.codes[0] == -2830) {
                                                    Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_5);
                                                    sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                    sideKey.draw(canvas);
                                                } else {
                                                    if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                                                        Drawable shiftKey;
                                                        if (SimpleIME.isCheckCapsOn) {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftallon_5);
                                                        } else {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftoff_5);
                                                        }
                                                        shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                        shiftKey.draw(canvas);
                                                    } else {
                                                        if (key.codes[0] == -978903) {
                                                            Drawable shiftKey = context.getResources().getDrawable(R.drawable.side_key_shifton_5);
                                                            shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                            shiftKey.draw(canvas);
                                                        } else {
                                                            if (key.codes[0] == 8230) {
                                                                Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_5);
                                                                dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                dotKey.draw(canvas);
                                                            } else {
                                                                Drawable unpressedKey = context.getResources().getDrawable(R.drawable.key_unpresed5);
                                                                unpressedKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                unpressedKey.draw(canvas);
                                                            }
                                                        }

                                                    }

                                                }
                                            }
                                        }

                                    }
                                }

                            }

                        }

                    }

                    break;
                // Theme 6: each theme repeats its own chain, so adding a new key code with its own
                // image means adding a test here and in each of the other eleven cases. A code
                // added to only some themes gets the plain unpressed image in the rest.
                case 6:
                    if (key.codes[0] == ' ') {
                        Drawable spaceKey = context.getResources().getDrawable(R.drawable.splace_key_6);
                        spaceKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        spaceKey.draw(canvas);
                    } else {

                        if (key.codes[0] == -6003) {
                            Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_6);
                            sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            sideKey.draw(canvas);
                        } else {
                            if (key.codes[0] == -1763) {
                                Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_6);
                                sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                sideKey.draw(canvas);
                            } else {

                                if (key.codes[0] == 44) {
                                    Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_6);
                                    dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    dotKey.draw(canvas);
                                } else {
                                    if (key.codes[0] == 46) {
                                        Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_6);
                                        dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                        dotKey.draw(canvas);
                                    } else {

                                        if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                                            Drawable enterKey = context.getResources().getDrawable(R.drawable.side_key_enter_6);
                                            enterKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                            enterKey.draw(canvas);
                                        } else {
                                            if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                                                Drawable deleteKey = context.getResources().getDrawable(R.drawable.side_key_delete_6);
                                                deleteKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                deleteKey.draw(canvas);
                                            } else {
                                                if (key.codes[0] == -2830) {
                                                    Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_6);
                                                    sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                    sideKey.draw(canvas);
                                                } else {
                                                    if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                                                        Drawable shiftKey;
                                                        if (SimpleIME.isCheckCapsOn) {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftallon_6);
                                                        } else {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftoff_6);
                                                        }
                                                        shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                        shiftKey.draw(canvas);
                                                    } else {
                                                        if (key.codes[0] == -978903) {
                                                            Drawable shiftKey = context.getResources().getDrawable(R.drawable.side_key_shifton_6);
                                                            shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                            shiftKey.draw(canvas);
                                                        } else {
                                                            if (key.codes[0] == 8230) {
                                                                Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_6);
                                                                dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                dotKey.draw(canvas);
                                                            } else {
                                                                Drawable unpressedKey = context.getResources().getDrawable(R.drawable.key_unpresed6);
                                                                unpressedKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                unpressedKey.draw(canvas);
                                                            }
                                                        }

                                                    }

                                                }

                                            }
                                        }
                                    }

                                }

                            }

                        }

                    }

                    break;
                // Theme 7: the shift image is chosen again on every frame, so a change to
                // SimpleIME.isCheckCapsOn appears only after the view is redrawn, for example
                // after invalidateAllKeys.
                case 7:
                    if (key.codes[0] == ' ') {
                        Drawable spaceKey = context.getResources().getDrawable(R.drawable.splace_key_7);
                        spaceKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        spaceKey.draw(canvas);
                    } else {

                        if (key.codes[0] == -6003) {
                            Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_7);
                            sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            sideKey.draw(canvas);
                        } else {
                            if (key.codes[0] == -1763) {
                                Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_7);
                                sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                sideKey.draw(canvas);
                            } else {
                                if (key.codes[0] == 44) {
                                    Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_7);
                                    dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    dotKey.draw(canvas);
                                } else {

                                    if (key.codes[0] == 46) {
                                        Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_7);
                                        dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                        dotKey.draw(canvas);
                                    } else {
                                        if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                                            Drawable enterKey = context.getResources().getDrawable(R.drawable.side_key_enter_7);
                                            enterKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                            enterKey.draw(canvas);
                                        } else {
                                            if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                                                Drawable deleteKey = context.getResources().getDrawable(R.drawable.side_key_delete_7);
                                                deleteKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                deleteKey.draw(canvas);
                                            } else {
                                                if (key.codes[0] == -2830) {
                                                    Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_7);
                                                    sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                    sideKey.draw(canvas);
                                                } else {
                                                    if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                                                        Drawable shiftKey;
                                                        if (SimpleIME.isCheckCapsOn) {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftallon_7);
                                                        } else {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftoff_7);
                                                        }
                                                        shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                        shiftKey.draw(canvas);
                                                    } else {
                                                        if (key.codes[0] == -978903) {
                                                            Drawable shiftKey = context.getResources().getDrawable(R.drawable.side_key_shifton_7);
                                                            shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                            shiftKey.draw(canvas);
                                                        } else {
                                                            if (key.codes[0] == 8230) {
                                                                Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_7);
                                                                dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                dotKey.draw(canvas);
                                                            } else {
                                                                Drawable unpressedKey = context.getResources().getDrawable(R.drawable.key_unpresed7);
                                                                unpressedKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                unpressedKey.draw(canvas);
                                                            }

                                                        }

                                                    }

                                                }

                                            }
                                        }
                                    }

                                }

                            }

                        }

                    }

                    break;
                // Theme 8: the UseCompatLoadingForDrawables suppression on onDraw covers these
                // one-argument getDrawable calls here and in every other case.
                case 8:
                    if (key.codes[0] == ' ') {
                        Drawable spaceKey = context.getResources().getDrawable(R.drawable.splace_key_8);
                        spaceKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        spaceKey.draw(canvas);
                    } else {

                        if (key.codes[0] == -6003) {
                            Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_8);
                            sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            sideKey.draw(canvas);
                        } else {
                            if (key.codes[0] == -1763) {
                                Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_8);
                                sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                sideKey.draw(canvas);
                            } else {

                                if (key.codes[0] == 44) {
                                    Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_8);
                                    dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    dotKey.draw(canvas);
                                } else {
                                    if (key.codes[0] == 46) {
                                        Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_8);
                                        dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                        dotKey.draw(canvas);
                                    } else {
                                        if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                                            Drawable enterKey = context.getResources().getDrawable(R.drawable.side_key_enter_8);
                                            enterKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                            enterKey.draw(canvas);
                                        } else {
                                            if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                                                Drawable deleteKey = context.getResources().getDrawable(R.drawable.side_key_delete_8);
                                                deleteKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                deleteKey.draw(canvas);
                                            } else {
                                                if (key.codes[0] == -2830) {
                                                    Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_8);
                                                    sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                    sideKey.draw(canvas);
                                                } else {
                                                    if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                                                        Drawable shiftKey;
                                                        if (SimpleIME.isCheckCapsOn) {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftallon_8);
                                                        } else {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftoff_8);
                                                        }
                                                        shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                        shiftKey.draw(canvas);
                                                    } else {
                                                        if (key.codes[0] == -978903) {
                                                            Drawable shiftKey = context.getResources().getDrawable(R.drawable.side_key_shifton_8);
                                                            shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                            shiftKey.draw(canvas);
                                                        } else {
                                                            if (key.codes[0] == 8230) {
                                                                Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_8);
                                                                dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                dotKey.draw(canvas);
                                                            } else {
                                                                Drawable unpressedKey = context.getResources().getDrawable(R.drawable.key_unpresed8);
                                                                unpressedKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                unpressedKey.draw(canvas);
                                                            }

                                                        }

                                                    }

                                                }
                                            }

                                        }
                                    }

                                }

                            }

                        }

                    }

                    break;
                // Theme 9: only the shift key's image reacts to state. Every other image depends
                // only on the code and the theme, so letter keys keep key_unpresed9 in any
                // keyboard mode.
                case 9:
                    if (key.codes[0] == ' ') {
                        Drawable spaceKey = context.getResources().getDrawable(R.drawable.splace_key_9);
                        spaceKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        spaceKey.draw(canvas);
                    } else {

                        if (key.codes[0] == -6003) {
                            Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_9);
                            sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            sideKey.draw(canvas);
                        } else {
                            if (key.codes[0] == -1763) {
                                Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_9);
                                sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                sideKey.draw(canvas);
                            } else {
                                if (key.codes[0] == 44) {
                                    Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_9);
                                    dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    dotKey.draw(canvas);
                                } else {
                                    if (key.codes[0] == 46) {
                                        Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_9);
                                        dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                        dotKey.draw(canvas);
                                    } else {
                                        if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                                            Drawable enterKey = context.getResources().getDrawable(R.drawable.side_key_enter_9);
                                            enterKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                            enterKey.draw(canvas);
                                        } else {
                                            if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                                                Drawable deleteKey = context.getResources().getDrawable(R.drawable.side_key_delete_9);
                                                deleteKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                deleteKey.draw(canvas);
                                            } else {
                                                if (key.codes[0] == -2830) {
                                                    Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_9);
                                                    sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                    sideKey.draw(canvas);
                                                } else {
                                                    if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                                                        Drawable shiftKey;
                                                        if (SimpleIME.isCheckCapsOn) {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftallon_9);
                                                        } else {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftoff_9);
                                                        }
                                                        shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                        shiftKey.draw(canvas);
                                                    } else {
                                                        if (key.codes[0] == -978903) {
                                                            Drawable shiftKey = context.getResources().getDrawable(R.drawable.side_key_shifton_9);
                                                            shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                            shiftKey.draw(canvas);
                                                        } else {
                                                            if (key.codes[0] == 8230) {
                                                                Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_9);
                                                                dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                dotKey.draw(canvas);
                                                            } else {
                                                                Drawable unpressedKey = context.getResources().getDrawable(R.drawable.key_unpresed9);
                                                                unpressedKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                unpressedKey.draw(canvas);
                                                            }
                                                        }

                                                    }

                                                }
                                            }
                                        }
                                    }

                                }

                            }

                        }

                    }

                    break;
                // Theme 10: the label section does not exclude the three dot codes, so those keys
                // get their label text drawn over dot_key_10. The side keys with -6003, -1763 and
                // -2830 likewise get their labels over side_key_10.
                case 10:
                    if (key.codes[0] == ' ') {
                        Drawable spaceKey = context.getResources().getDrawable(R.drawable.splace_key_10);
                        spaceKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        spaceKey.draw(canvas);
                    } else {

                        if (key.codes[0] == -6003) {
                            Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_10);
                            sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            sideKey.draw(canvas);
                        } else {
                            if (key.codes[0] == -1763) {
                                Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_10);
                                sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                sideKey.draw(canvas);
                            } else {

                                if (key.codes[0] == 44) {
                                    Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_10);
                                    dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    dotKey.draw(canvas);
                                } else {
                                    if (key.codes[0] == 46) {
                                        Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_10);
                                        dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                        dotKey.draw(canvas);
                                    } else {
                                        if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                                            Drawable enterKey = context.getResources().getDrawable(R.drawable.side_key_enter_10);
                                            enterKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                            enterKey.draw(canvas);
                                        } else {
                                            if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                                                Drawable deleteKey = context.getResources().getDrawable(R.drawable.side_key_delete_10);
                                                deleteKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                deleteKey.draw(canvas);
                                            } else {
                                                if (key.codes[0] == -2830) {
                                                    Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_10);
                                                    sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                    sideKey.draw(canvas);
                                                } else {
                                                    if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                                                        Drawable shiftKey;
                                                        if (SimpleIME.isCheckCapsOn) {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftallon_10);
                                                        } else {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftoff_10);
                                                        }
                                                        shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                        shiftKey.draw(canvas);
                                                    } else {
                                                        if (key.codes[0] == -978903) {
                                                            Drawable shiftKey = context.getResources().getDrawable(R.drawable.side_key_shifton_10);
                                                            shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                            shiftKey.draw(canvas);
                                                        } else {
                                                            if (key.codes[0] == 8230) {
                                                                Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_10);
                                                                dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                dotKey.draw(canvas);
                                                            } else {
                                                                Drawable unpressedKey = context.getResources().getDrawable(R.drawable.key_unpresed10);
                                                                unpressedKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                unpressedKey.draw(canvas);
                                                            }
                                                        }

                                                    }

                                                }
                                            }
                                        }

                                    }

                                }

                            }

                        }

                    }

                    break;
                // Theme 11 is the last case and matches the last index of previewRes. A theme
                // number of 12 or more matches no case here and makes showPreviewPopup throw
                // ArrayIndexOutOfBoundsException, which pressEvent catches.
                case 11:
                    if (key.codes[0] == ' ') {
                        Drawable spaceKey = context.getResources().getDrawable(R.drawable.splace_key_11);
                        spaceKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        spaceKey.draw(canvas);
                    } else {

                        if (key.codes[0] == -6003) {
                            Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_11);
                            sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            sideKey.draw(canvas);
                        } else {
                            if (key.codes[0] == -1763) {
                                Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_11);
                                sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                sideKey.draw(canvas);
                            } else {
                                if (key.codes[0] == 44) {
                                    Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_11);
                                    dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    dotKey.draw(canvas);
                                } else {
                                    if (key.codes[0] == 46) {
                                        Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_11);
                                        dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                        dotKey.draw(canvas);
                                    } else {
                                        if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                                            Drawable enterKey = context.getResources().getDrawable(R.drawable.side_key_enter_11);
                                            enterKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                            enterKey.draw(canvas);
                                        } else {
                                            if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                                                Drawable deleteKey = context.getResources().getDrawable(R.drawable.side_key_delete_11);
                                                deleteKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                deleteKey.draw(canvas);
                                            } else {
                                                if (key.codes[0] == -2830) {
                                                    Drawable sideKey = context.getResources().getDrawable(R.drawable.side_key_11);
                                                    sideKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                    sideKey.draw(canvas);
                                                } else {
                                                    if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                                                        Drawable shiftKey;
                                                        if (SimpleIME.isCheckCapsOn) {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftallon_11);
                                                        } else {
                                                            shiftKey = context.getResources().getDrawable(R.drawable.side_key_shiftoff_11);
                                                        }
                                                        shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                        shiftKey.draw(canvas);
                                                    } else {
                                                        if (key.codes[0] == -978903) {
                                                            Drawable shiftKey = context.getResources().getDrawable(R.drawable.side_key_shifton_11);
                                                            shiftKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                            shiftKey.draw(canvas);
                                                        } else {
                                                            if (key.codes[0] == 8230) {
                                                                Drawable dotKey = context.getResources().getDrawable(R.drawable.dot_key_11);
                                                                dotKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                dotKey.draw(canvas);
                                                            } else {
                                                                Drawable unpressedKey = context.getResources().getDrawable(R.drawable.key_unpresed11);
                                                                unpressedKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                                                unpressedKey.draw(canvas);
                                                            }

                                                        }

                                                    }

                                                }
                                            }
                                        }

                                    }

                                }

                            }

                        }

                    }

                    break;
            }

            // Label drawing runs after the image so the text sits on top. A key with a null label
            // gets no text; for example, a key defined only with an icon keeps just its image.
            try {
                if (key.label != null) {
                    try {
                        // Shift, the -978903 code, space and delete keep only their image, and the
                        // done key is handled separately just below. Every other key with a label,
                        // including side and dot keys, gets text.
                        if (key.codes[0] != -978903
                                && key.codes[0] != Keyboard.KEYCODE_SHIFT
                                && key.codes[0] != ' '
                                && key.codes[0] != Keyboard.KEYCODE_DELETE
                        ) {
                            if (key.codes[0] != Keyboard.KEYCODE_DONE) {

                                // Records this key's size for the drag test in onTouchEvent. After
                                // the loop these fields hold the size of the last key in list
                                // order that reached this point.
                                keyWidth = key.width;
                                KeyHeight = key.height;

                                // Languages outside the isDrawText list take this branch, which
                                // uses the bold platform face with a size chosen by label. Labels
                                // are compared exactly, so "abc" or "Sym" get the general
                                // key_text_size.
                                if (!isDrawText()) {
                                    try {
                                        // The three mode-switch labels have their own size
                                        // dimensions. The int cast truncates the pixel value, so
                                        // 17.8 becomes 17.
                                        if (key.label.toString().equals("123")) {
                                            newPaint.setTextSize((int) getResources().getDimension(R.dimen.key_123_text_size));
                                        } else if (key.label.toString().equals("ABC")) {
                                            newPaint.setTextSize((int) getResources().getDimension(R.dimen.key_abc_text_size));
                                        } else if (key.label.toString().equals("sym")) {
                                            newPaint.setTextSize((int) getResources().getDimension(R.dimen.key_sym_text_size));
                                        } else {
                                            newPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size));
                                        }

                                        // The bold face stays on the shared paint afterwards, so
                                        // the next key keeps it unless its own path sets another
                                        // face.
                                        newPaint.setTypeface(Typeface.DEFAULT_BOLD);
                                        // The baseline sits at the key's vertical middle plus
                                        // text_top_margin: a key at y 240 with height 120 and a 10
                                        // pixel margin draws its text at 310. The x value uses
                                        // integer halving, so x 0 with width 91 gives 45.
                                        canvas.drawText(key.label.toString(),
                                                key.x + key.width / 2,
                                                key.y + key.height / 2 + (int) getResources().getDimension(R.dimen.text_top_margin),
                                                newPaint);
                                        // Skips the drawing below so this label is not painted a
                                        // second time with the asset font.
                                        continue;
                                    } catch (Resources.NotFoundException e) {
                                        // a missing dimension falls through to the plain drawing below
                                        e.printStackTrace();
                                    }
                                }

                                // This path puts back the asset font, which the bold path above
                                // may have left on the shared paint, and changes the size. A size
                                // resource that is missing leaves the previous size in place.
                                newPaint.setTypeface(nueceTypeface);
                                // Two kinds of key reach this point: keys in the languages
                                // isDrawText lists, and keys in other languages whose bold path
                                // hit a missing dimension. Both end up drawing with the asset
                                // font.
                                if (key.label.toString().equals("123")) {
                                    try {
                                        newPaint.setTextSize((int) getResources().getDimension(R.dimen.key_123_text_size));
                                    } catch (Resources.NotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else if (key.label.toString().equals("ABC")) {
                                    try {
                                        newPaint.setTextSize((int) getResources().getDimension(R.dimen.key_abc_text_size));
                                    } catch (Resources.NotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else if (key.label.toString().equals("sym")) {
                                    try {
                                        newPaint.setTextSize((int) getResources().getDimension(R.dimen.key_sym_text_size));
                                    } catch (Resources.NotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        newPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size));
                                    } catch (Resources.NotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Here text_top_margin is looked up outside the inner try blocks.
                                // If that resource is missing, the exception goes to the catch
                                // just after, this key gets no label, and later keys are still
                                // drawn.
                                canvas.drawText(key.label.toString(),
                                        key.x + key.width / 2,
                                        key.y + key.height / 2 + (int) getResources().getDimension(R.dimen.text_top_margin),
                                        newPaint);
                            } else {
                                // A done key with a label draws no text; only its top y is kept.
                                this.drawnKeyY = key.y;
                            }

                        }
                    } catch (Resources.NotFoundException e) {
                        // Catches a missing text_top_margin from the asset-font path above, since
                        // the bold path handles its own lookups.
                        e.printStackTrace();
                    }
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Watches touches only to close the preview after a long drag. It then always passes the event
     * to KeyboardView and returns its result, so key handling and listener calls work as in the
     * base class. An exception in the local handling is printed and does not stop that hand-off.
     */
    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        try {
            switch (evt.getAction()) {
                // Stores the touch-down point that later moves are measured from.
                case MotionEvent.ACTION_DOWN:
                    downPointX = (int) evt.getX();
                    downPointY = (int) evt.getY();

                    break;
                case MotionEvent.ACTION_MOVE:
                    // Move coordinates are truncated to int like the down point, in the view's own
                    // pixels.
                    int eventX = (int) evt.getX();
                    int eventY = (int) evt.getY();

                    // The preview closes only when the finger is more than one key width to the
                    // right and more than one key height below the down point. With the down point
                    // at 100, 200 and a 60 by 80 key size, a move to 170, 290 closes it, while
                    // 170, 250 or 30, 290 leaves it open. Moving left or up never closes it here.
                    if (eventX > downPointX + this.keyWidth && eventX > downPointX + this.keyWidth) {
                        if (eventY > downPointY + this.KeyHeight && eventY > downPointY + this.KeyHeight) {
                            dismissPreviewPopUp();
                        }
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(evt);
    }

    /**
     * Shows a preview for a key code passed in by the caller. Codes in the list below return at
     * once, so shift, delete, done, space and the other listed negative codes never get a preview.
     */
    public void pressEvent(int code) {
        // The list also holds codes that onDraw never tests, such as -2831 and the -2250 to -2264
        // group. A new special key must be added here if it should show no preview.
        if (code == Keyboard.KEYCODE_SHIFT
                || code == Keyboard.KEYCODE_DELETE
                || code == -978903
                || code == Keyboard.KEYCODE_DONE
                || code == 32
                || code == -2830
                || code == -2831
                || code == -6002
                || code == -6003
                || code == -1762
                || code == -1763
                || code == -1764
                || code == -1765
                || code == -97890
                || code == -9789001
                || code == -972550
                || code == -978901
                || code == -978902
                || code == -9789020
                || code == -99255
                || code == -97255
                || code == -2250
                || code == -2251
                || code == -2252
                || code == -2264
                || code == -2253
                || code == -2254
                || code == -2255
                || code == -2256
                || code == -2257
                || code == -2258
                || code == -2259
                || code == -2260
                || code == -2261
                || code == -2262
                || code == -2263
        ) return;

        // keys is the list from the last draw. Before any draw it is null, and the press is
        // ignored.
        if (this.keys != null) {
            try {
                // Every key whose primary code matches gets showPreviewPopup. Each call closes the
                // previous window, so when two keys share a code only the last one in list order
                // keeps its preview. A key that matches only through a later code in its list gets
                // none.
                for (Keyboard.Key key : keys) {
                    if (key.codes[0] == code) {
                        showPreviewPopup(key, code);
                    }
                }
            } catch (Exception e) {
                // An exception while showing, such as a null label or a theme number past
                // previewRes, is printed, and the remaining keys in the loop are skipped.
                e.printStackTrace();
            }
        }
    }
}
