/*
 * Shows every available language as a row with a flag image, a name and a checkbox, and keeps the
 * shared Utils.arrayLanguage list of enabled languages in step with the checkboxes. Enabled
 * entries are stored as the name, a dot and the row position, so membership is tested by
 * rebuilding that string. Tapping a row adds or removes its entry, refuses to remove the last one,
 * calls Utils.setLangAdapter, makes the last entry of the list the current language, and writes
 * the list and selection to default shared preferences.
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

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.common.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class LanguageAdapter extends BaseAdapter {
    public Context mContext;
    public ArrayList<String> LangName;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor edit;
    public LayoutInflater layoutInflater;

    /**
     * Flag drawables indexed by row position, 46 in all; the language list must have no more
     * entries than this, or getView throws ArrayIndexOutOfBoundsException.
     */
    private final Integer[] imageID = {
            R.drawable.language_img_1,
            R.drawable.language_img_2,
            R.drawable.language_img_3,
            R.drawable.language_img_4,
            R.drawable.language_img_5,
            R.drawable.language_img_6,
            R.drawable.language_img_7,
            R.drawable.language_img_8,
            R.drawable.language_img_9,
            R.drawable.language_img_10,
            R.drawable.language_img_11,
            R.drawable.language_img_12,
            R.drawable.language_img_13,
            R.drawable.language_img_14,
            R.drawable.language_img_15,
            R.drawable.language_img_16,
            R.drawable.language_img_17,
            R.drawable.language_img_18,
            R.drawable.language_img_19,
            R.drawable.language_img_20,
            R.drawable.language_img_21,
            R.drawable.language_img_22,
            R.drawable.language_img_23,
            R.drawable.language_img_24,
            R.drawable.language_img_25,
            R.drawable.language_img_26,
            R.drawable.language_img_27,
            R.drawable.language_img_28,
            R.drawable.language_img_29,
            R.drawable.language_img_30,
            R.drawable.language_img_31,
            R.drawable.language_img_32,
            R.drawable.language_img_33,
            R.drawable.language_img_34,
            R.drawable.language_img_35,
            R.drawable.language_img_36,
            R.drawable.language_img_37,
            R.drawable.language_img_38,
            R.drawable.language_img_39,
            R.drawable.language_img_40,
            R.drawable.language_img_41,
            R.drawable.language_img_42,
            R.drawable.language_img_43,
            R.drawable.language_img_44,
            R.drawable.language_img_45,
            R.drawable.language_img_46
    };


    @SuppressLint({"WrongConstant", "CommitPrefEdits"})
    public LanguageAdapter(Context context, ArrayList<String> arrayList) {
        this.mContext = context;
        this.LangName = arrayList;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is created here and reused by both handlers; each handler ends with commit.
        this.edit = this.sharedPreferences.edit();
        this.layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    @Override 
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = this.layoutInflater.inflate(R.layout.adapter_language, null);
            viewHolder.ivLanguageFlag = view.findViewById(R.id.ivLanguageFlag);
            viewHolder.Mediumtext = view.findViewById(R.id.tvNameForLangItem);
            viewHolder.checkbox = view.findViewById(R.id.cbSelLangForLanInflater);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Written on each bind so the holder's position matches the row the reused view now shows.
        viewHolder.position = i;
        // Flag order must match the order of LangName, since both are read at the same index.
        viewHolder.ivLanguageFlag.setImageResource(imageID[i]);
        viewHolder.Mediumtext.setText(this.LangName.get(viewHolder.position));

        // Example: row 3 named "Alpha" is checked when the list holds "Alpha.3"; the position
        // suffix keeps equal names at different rows apart.
        viewHolder.checkbox.setChecked(Utils.arrayLanguage.contains(getItem(i) + "." + viewHolder.position));
        // Touches on the checkbox are passed to the name view and consumed, so the box does not
        // flip itself and a touch tap reaches toggleLanguage through the name's click listener
        // rather than the checkbox's own.
        viewHolder.checkbox.setOnTouchListener((view1, event) -> {
            viewHolder.Mediumtext.onTouchEvent(event);
            return true;
        });
        viewHolder.Mediumtext.setOnClickListener(view12 -> toggleLanguage(viewHolder, i, view12));

        // Unlike toggleLanguage this handler does not flip the box, because a checkbox click has
        // already changed its state before the listener runs.
        viewHolder.checkbox.setOnClickListener(view12 -> updateLanguageSelection(viewHolder, i, view12));
        return view;
    }

    /**
     * Flips the box itself first, since a tap on the name leaves the checkbox unchanged.
     */
    private void toggleLanguage(ViewHolder viewHolder, int i, View view1) {
        viewHolder.checkbox.setChecked(!viewHolder.checkbox.isChecked());
        Utils.flagLanguageChange = 0;
        if (viewHolder.checkbox.isChecked()) {
            // The name.position format must match the string getView tests with contains, or the
            // box would not show as checked after rebinding.
            Utils.arrayLanguage.add(this.LangName.get(i) + "." + i);
        } else if (!viewHolder.checkbox.isChecked()) {
            // At least one language must stay enabled: with a single entry the removal is refused
            // and the box is checked again.
            if (Utils.arrayLanguage.size() > 1) {
                Utils.arrayLanguage.remove(this.LangName.get(i) + "." + i);
            } else {
                viewHolder.checkbox.setChecked(true);
            }
        }
        // Called after the list changes so whatever Utils.setLangAdapter builds sees the updated
        // selection.
        Utils.setLangAdapter(this.mContext);
        if (Utils.arrayLanguage.size() == 1) {
            Utils.flagLanguageChange = 0;
        }
        // The current language comes from the last list entry: with ["Alpha.0", "Beta.7"] the
        // suffix is "7", so CurrentLang becomes 7 and selectedLang 1.
        String substring = Utils.arrayLanguage.get(Utils.arrayLanguage.size() - 1).substring(Utils.arrayLanguage.get(Utils.arrayLanguage.size() - 1).lastIndexOf(".") + 1);
        Utils.CurrentLang = Integer.parseInt(substring);
        // selectedLang is an index into arrayLanguage, not into this adapter's rows.
        Utils.selectedLang = Utils.arrayLanguage.size() - 1;
        setSelectLangName(Utils.arrayLanguage.get(Utils.arrayLanguage.size() - 1));
        Utils.flagLanguageChange = 0;
        // Alongside layout reset to 0, the whole enabled list is saved as a JSON array string
        // under SelectedLanguages, with the current code under CurrLang and its index under
        // SelectLang.
        this.edit.putInt("layout", 0);
        this.edit.putString("SelectedLanguages", new JSONArray(Utils.arrayLanguage).toString());
        this.edit.putInt("CurrLang", Integer.parseInt(substring));
        this.edit.putInt("SelectLang", Utils.selectedLang);
        this.edit.commit();
    }

    /**
     * Same steps as toggleLanguage without the flip; the checked state it reads is the one the
     * click has just produced.
     */
    private void updateLanguageSelection(ViewHolder viewHolder, int i, View view1) {
        Utils.flagLanguageChange = 0;
        if (viewHolder.checkbox.isChecked()) {
            Utils.arrayLanguage.add(this.LangName.get(i) + "." + i);
        } else if (!viewHolder.checkbox.isChecked()) {
            if (Utils.arrayLanguage.size() > 1) {
                Utils.arrayLanguage.remove(this.LangName.get(i) + "." + i);
            } else {
                // Undoes the user's uncheck when this was the only enabled language.
                viewHolder.checkbox.setChecked(true);
            }
        }
        Utils.setLangAdapter(this.mContext);
        if (Utils.arrayLanguage.size() == 1) {
            Utils.flagLanguageChange = 0;
        }
        String substring = Utils.arrayLanguage.get(Utils.arrayLanguage.size() - 1).substring(Utils.arrayLanguage.get(Utils.arrayLanguage.size() - 1).lastIndexOf(".") + 1);
        Utils.CurrentLang = Integer.parseInt(substring);
        Utils.selectedLang = Utils.arrayLanguage.size() - 1;
        setSelectLangName(Utils.arrayLanguage.get(Utils.arrayLanguage.size() - 1));
        Utils.flagLanguageChange = 0;
        this.edit.putInt("layout", 0);
        this.edit.putString("SelectedLanguages", new JSONArray(Utils.arrayLanguage).toString());
        this.edit.putInt("CurrLang", Integer.parseInt(substring));
        this.edit.putInt("SelectLang", Utils.selectedLang);
        this.edit.commit();
    }

    /**
     * Text before the first "(" if any, otherwise before the first dot: "Alpha.4" gives "Alpha",
     * and a string with neither makes substring throw.
     */
    public void setSelectLangName(String str) {
        if (str.contains("(")) {
            Utils.selectLangName = str.substring(0, str.indexOf("(", 0));
        } else {
            Utils.selectLangName = str.substring(0, str.indexOf(".", 0));
        }
    }

    public static class ViewHolder {
        public AppCompatImageView ivLanguageFlag;
        public AppCompatTextView Mediumtext;
        public AppCompatCheckBox checkbox;
        public int position;
    }
}
