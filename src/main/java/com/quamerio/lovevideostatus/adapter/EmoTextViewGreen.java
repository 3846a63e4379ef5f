/*
 * A text view that keeps its constructing Context in a public field and otherwise behaves as
 * AppCompatTextView; its three constructors cover creation in code, XML inflation and a default
 * style attribute.
 */
package com.quamerio.lovevideostatus.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmoTextViewGreen extends AppCompatTextView {
    public Context context;

    public EmoTextViewGreen(Context context) {
        super(context);
        this.context = context;
    }

    public EmoTextViewGreen(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public EmoTextViewGreen(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
    }
}
