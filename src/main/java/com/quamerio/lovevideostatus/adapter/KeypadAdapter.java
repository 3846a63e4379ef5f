/*
 * Lists the enabled keyboard languages and lets the user pick the active one. Each entry is a
 * display name, a dot, then a numeric language code; getView shows the part before the last dot
 * and highlights the row whose position equals Utils.selectedLang. A tap stores that position and
 * the parsed code in Utils, derives a short display name, asks SimpleIME to switch keyboards,
 * saves both numbers to default shared preferences and rebinds the list so the highlight moves.
 */
package com.quamerio.lovevideostatus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.common.Utils;
import com.quamerio.lovevideostatus.keyboardView.SimpleIME;

import java.util.ArrayList;

public class KeypadAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater layoutInflater;
    public ArrayList<String> LangName;
    public SharedPreferences sharedPreferences;
    /**
     * Created once in the constructor and reused by every click; the values reach storage only on
     * commit.
     */
    public SharedPreferences.Editor edit;

    @SuppressLint({"WrongConstant", "CommitPrefEdits"})
    public KeypadAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.LangName = arrayList;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.edit = this.sharedPreferences.edit();
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override 
    public int getCount() {
        return this.LangName.size();
    }

    @Override 
    public String getItem(int i) {
        return this.LangName.get(i);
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
            view = this.layoutInflater.inflate(R.layout.keypad_language_item, null);
            viewHolder.Mediumtext = view.findViewById(R.id.tvLangForKeypadLangItem);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // For an entry "Alpha.12" this shows "Alpha"; an entry without a dot makes lastIndexOf
        // return -1 and substring throw.
        viewHolder.Mediumtext.setText(this.LangName.get(i).substring(0, this.LangName.get(i).lastIndexOf(".")));

        // Every row sets its background explicitly because reused views would otherwise keep the
        // selected look from another position.
        if (Utils.selectedLang == i) {
            view.setBackgroundResource(R.drawable.patti_bg_selected);
        } else {
            view.setBackgroundResource(R.drawable.patti_bg_unselected);
        }
        viewHolder.Mediumtext.setOnClickListener(view2 -> onItemClick(i, view2));
        
        return view;
    }

    private void onItemClick(int i, View view2) {
        Utils.selectedLang = i;
        // The text after the last dot must be an integer: "Alpha (Beta).12" gives CurrentLang 12,
        // while non-numeric text throws NumberFormatException.
        Utils.CurrentLang = Integer.parseInt(this.LangName.get(Utils.selectedLang).substring(this.LangName.get(Utils.selectedLang).lastIndexOf(".") + 1));
        setSelectLangName(this.LangName.get(Utils.selectedLang));
        ((SimpleIME) SimpleIME.ims).SetSelectKeyBoard();
        // CurrLang holds the language code and SelectLang the list position; commit writes them
        // synchronously.
        this.edit.putInt("CurrLang", Utils.CurrentLang);
        this.edit.putInt("SelectLang", Utils.selectedLang);
        this.edit.commit();
        // Rebinding all rows moves the highlight to the newly selected position.
        notifyDataSetChanged();
    }

    /**
     * Cuts at the first "(" if present, otherwise at the first dot: "Alpha (Beta).12" becomes
     * "Alpha " with its trailing space kept, and "Alpha.12" becomes "Alpha".
     */
    public void setSelectLangName(String str) {
        if (str.contains("(")) {
            Utils.selectLangName = str.substring(0, str.indexOf("(", 0));
        } else {
            Utils.selectLangName = str.substring(0, str.indexOf(".", 0));
        }
    }

    public static class ViewHolder {
        public AppCompatTextView Mediumtext;
    }
}
