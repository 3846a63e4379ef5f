/*
 * Supplies word-suggestion cells: each string in the list becomes one text cell. The text colour
 * is chosen from the theme_no preference when a cell is first inflated, while size, layout,
 * padding, text and background are applied on every bind. Cells are reused through a ViewHolder
 * stored as the view's tag.
 */
package com.quamerio.lovevideostatus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.quamerio.lovevideostatus.R;

import java.util.ArrayList;

public class SuggestionAdapter extends BaseAdapter {
    public Context mContext;
    public LayoutInflater layoutInflater;
    public ArrayList<String> suggestionWords;
    /**
     * Stored as the second constructor argument divided by three with integer division, so 10
     * becomes 3.
     */
    public int iID;
    public int iNo;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor edit;

    @SuppressLint({"WrongConstant", "CommitPrefEdits"})
    public SuggestionAdapter(Context context, ArrayList<String> arrayList, int i, int i2) {
        this.mContext = context;
        this.suggestionWords = arrayList;
        this.iNo = i;
        this.iID = i2 / 3;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.mContext);
        this.edit = this.sharedPreferences.edit();
    }

    @Override 
    public int getCount() {
        return this.suggestionWords.size();
    }

    @Override 
    public String getItem(int i) {
        return this.suggestionWords.get(i);
    }

    @Override 
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"ResourceAsColor", "InflateParams"})
    @Override 
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = this.layoutInflater.inflate(R.layout.hint_suggestion_item, null);
            viewHolder.Mediumtext = view.findViewById(R.id.tvSuggestion);

            // Set text color based on theme
            int theme = this.sharedPreferences.getInt("theme_no", 0);
            // Colour is applied only at inflation, so a reused cell keeps the colour it was given
            // then; theme numbers without a case leave the layout's own colour.
            switch (theme) {
                case 0:
                    viewHolder.Mediumtext.setTextColor(Color.parseColor("#727272"));
                    break;
                case 1:
                    viewHolder.Mediumtext.setTextColor(Color.parseColor("#000000"));
                    break;
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 10:
                case 11:
                case 14:
                case 15:
                    viewHolder.Mediumtext.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 3:
                    viewHolder.Mediumtext.setTextColor(Color.parseColor("#010101"));
                    break;
                case 9:
                    viewHolder.Mediumtext.setTextColor(Color.parseColor("#FF6600"));
                    break;
                case 12:
                case 13:
                    viewHolder.Mediumtext.setTextColor(Color.parseColor("#FFC887"));
                    break;
                default:
                    break;
            }

            // TextView.setTextSize(float) takes scaled pixels, so this is 16sp.
            viewHolder.Mediumtext.setTextSize(16.0f);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Reapplied on every bind: width wraps the word and height fills the parent.
        viewHolder.Mediumtext.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Padding is in raw pixels, 18 on each side, so the gap on screen varies with display
        // density.
        viewHolder.Mediumtext.setPadding(18, 0, 18, 0);
        viewHolder.Mediumtext.setText(this.suggestionWords.get(i));

        // Cleared on each bind so a reused cell starts transparent.
        view.setBackgroundColor(Color.TRANSPARENT);

        return view;
    }

    public static class ViewHolder {
        /**
         * Typed as EmoTextViewGreen, so the layout's tvSuggestion view must be that class or a
         * subclass, or the cast at findViewById throws ClassCastException.
         */
        public EmoTextViewGreen Mediumtext;
    }

}
