/*
 * Shows one piece of text rendered in many styles, one row per entry of font, with the kind of
 * rendering set by type. Type 1 maps letters through a FancyFontGlobal.nameStyle table, type 2
 * places the text into a FancyFontGlobal.decorative template, and type 3 shows the text above an
 * ascii entry. setName changes the text and the type together and redraws the list. The row count
 * always comes from font, so each table read by position needs at least as many entries as font.
 */
package com.quamerio.lovevideostatus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.common.FancyFontGlobal;

public class ViewTextStyleAdapter extends BaseAdapter {


    private final String[] font;
    private final String[] ascii;
    public Context context;
    public String text;
    public int type;
    private final LayoutInflater layoutInflater;

    @SuppressLint("WrongConstant")
    public ViewTextStyleAdapter(Context context, String[] font, String[] ascii, String name, int type) {
        this.context = context;
        this.font = font;
        this.ascii = ascii;
        this.type = type;
        this.text = name;

        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Builds the styled string one character at a time: 'a' to 'z' become originalEffect[0] to
     * originalEffect[25], and anything else is copied unchanged. For "ab1" the result is
     * originalEffect[0] + originalEffect[1] + "1". Uppercase letters fall outside that range and
     * would be copied as they are, so the caller lowercases the text first.
     */
    private String StyleMaker(char[] letterArray, String[] originalEffect) {

        StringBuilder tempName = new StringBuilder();
        int tem;
        int q = 0;
        while (q < letterArray.length) {

            // The offset is the letter's distance from 'a': 'c' gives 2, while a space or a digit
            // gives a negative value and is kept as is.
            tem = letterArray[q] - 'a';
            if (tem < 0 || tem > 25) {
                tempName.append(letterArray[q]);
            } else {
                tempName.append(originalEffect[tem]);
            }

            q++;

        }

        return tempName.toString();
    }

    @Override
    public int getCount() {
        return this.font.length;
    }

    @Override
    public Object getItem(int position) {
        return font[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is never reused, so the tag always
        // matches the current type. For a type other than 1 to 3, nothing is inflated and no text
        // is set.
        ViewHolder holder = null;
        ViewHolderAscii holderAscii = null;
        if (type == 1) {
            holder = new ViewHolder();
            convertView = this.layoutInflater.inflate(R.layout.text_view_raw, null);
            holder.tvFancyText = convertView.findViewById(R.id.tvFancyText);
            convertView.setTag(holder);
        } else if (type == 2) {
            holder = new ViewHolder();
            convertView = this.layoutInflater.inflate(R.layout.text_view_raw, null);
            holder.tvFancyText = convertView.findViewById(R.id.tvFancyText);
            convertView.setTag(holder);

        } else if (type == 3) {
            holderAscii = new ViewHolderAscii();
            convertView = this.layoutInflater.inflate(R.layout.text_view_raw, null);
            holderAscii.tvFancyText = convertView.findViewById(R.id.tvFancyText);
            convertView.setTag(holderAscii);

        }

        if (type == 1) {
            holder.tvFancyText.setText(StyleMaker(this.text.toLowerCase().toCharArray(), FancyFontGlobal.nameStyle[position]));
        } else if (type == 2) {
            // replace swaps every "abc" in the template for the text: "*abc*" with "Sam" gives
            // "*Sam*".
            holder.tvFancyText.setText(FancyFontGlobal.decorative[position].replace("abc", this.text));
        } else if (type == 3) {
            holderAscii.tvFancyText.setText(text + "\n" + ascii[position]);
        }
        return convertView;
    }

    /**
     * Changing the type here also changes which table and layout holder every row uses on the next
     * redraw.
     */
    public void setName(String name, int type) {

        this.text = name;
        this.type = type;

        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public AppCompatTextView tvFancyText;

        private ViewHolder() {
        }
    }

    public static class ViewHolderAscii {
        public TextView tvFancyText;

        private ViewHolderAscii() {
        }
    }

}
