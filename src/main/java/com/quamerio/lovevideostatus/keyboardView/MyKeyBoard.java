/*
 * Keyboard that fits a layout into a requested height. The constructor picks four or five rows and
 * derives the key height and vertical gap from them, and setKeyHeight then restacks every key row
 * by row with that pitch. getHeight reports the requested height instead of the summed rows.
 */
package com.quamerio.lovevideostatus.keyboardView;

import android.content.Context;
import android.inputmethodservice.Keyboard;

import com.quamerio.lovevideostatus.common.Utils;

public class MyKeyBoard extends Keyboard {
    public int margin = 0;
    public int mKeyHeight;
    public int mVerticalGap;
    public int lastHeight;
    public int keyboardHeight;
    public int set = 0;

    public MyKeyBoard(Context context, int layoutTemplateResId, int height, int set) {
        super(context, layoutTemplateResId);
        this.set = set;
        keyboardHeight = height;
        // Languages 21, 37 and 44 have five rows of keys, every other letters keyboard four.
        if (set == 0) {
            try {
                int currentLang = Utils.CurrentLang;
                if (currentLang != 37 && currentLang != 21 && currentLang != 44)
                    mKeyHeight = height / 4;
                else
                    mKeyHeight = height / 5;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                mKeyHeight = height / 4;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: five rows in height 500 give a key height of 100, a gap of 9, and the key height
        // drops to 100 - 6 = 94.
        mVerticalGap = mKeyHeight / 11;
        mKeyHeight = mKeyHeight - (int) (mVerticalGap / 1.5);
        // Read before setKeyHeight, so this is the layout's own key height plus gap, not the
        // derived ones.
        lastHeight = getKeyHeight() + getVerticalGap();
        setKeyHeight(mKeyHeight);
    }

    @Override
    public int getHeight() {
        return keyboardHeight;
    }

    @Override
    public void setKeyHeight(int v) {
        // Keys at y 0 stay in the top row. When a key's y exceeds the last row seen, margin grows
        // by mKeyHeight plus mVerticalGap and the row lands there: rows at 0, 60 and 120 with 94
        // and 9 move to 0, 103 and 206. margin is a field and is not reset here, so another call
        // continues from its running total.
        int interval = 0;
        for (Key key : getKeys()) {
            try {
                key.height = v;
                if (key.y != 0) {
                    try {
                        if (key.y - interval > 0) {
                            interval = key.y;
                            margin += mKeyHeight + mVerticalGap;
                        }
                        key.y = margin;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.setKeyHeight(v);
    }
}
