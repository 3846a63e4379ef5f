/*
 * Shows the keyboard languages in a list through LanguageAdapter, with a native ad at the top.
 * Before the adapter is attached, the shared Utils.arrayLanguage is seeded with three English
 * entries if it is empty, and only then is Utils.setLangAdapter called. After that, the display
 * names are filled into this activity's own list.
 */
package com.quamerio.lovevideostatus.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.adapter.LanguageAdapter;
import com.quamerio.lovevideostatus.adplacement.AdsGeneralAdMob;
import com.quamerio.lovevideostatus.common.Utils;

import java.util.ArrayList;

public class LanguageActivity extends AppCompatActivity {

    public ListView lvLanguageList;
    /**
     * Each activity instance starts with an empty list, so the one addLanguages call in onCreate
     * yields exactly 46 names.
     */
    public ArrayList<String> arrayListLanguage = new ArrayList<String>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_language);

        AdsGeneralAdMob.getInstance()
                .adMobNative(this, findViewById(R.id.flAdMobNativeBanner), false);

        findViewById(R.id.ivBack).setOnClickListener(view -> closeActivity(view));

        lvLanguageList = findViewById(R.id.lvLanguageList);
        // Seeds the list only when it is empty, so returning to this screen does not add
        // duplicates. Each entry joins a name and a number with a dot. The numbers 0 to 2 match
        // the positions of the same names at the head of the list built by addLanguages.
        if (Utils.arrayLanguage.size() <= 0) {
            Utils.arrayLanguage.add("English.0");
            Utils.arrayLanguage.add("English(AZERTY).1");
            Utils.arrayLanguage.add("English(QWERTZ).2");
            Utils.setLangAdapter(getApplicationContext());
        }
        addLanguages();
        lvLanguageList.setAdapter(
                new LanguageAdapter(getApplicationContext(), arrayListLanguage)
        );
    }

    private void closeActivity(View view) {
        finish();
    }

    /**
     * Appends the names in the order they are shown, so a name's position is its index in the list
     * the adapter receives. Calling this again on the same instance would add every name a second
     * time.
     */
    public void addLanguages() {
        arrayListLanguage.add("English");
        arrayListLanguage.add("English(AZERTY)");
        arrayListLanguage.add("English(QWERTZ)");
        arrayListLanguage.add("Arabic");
        arrayListLanguage.add("Bulgarian");
        arrayListLanguage.add("Catalan");
        arrayListLanguage.add("Croatian");
        arrayListLanguage.add("Czech");
        arrayListLanguage.add("Danish");
        arrayListLanguage.add("Dutch");
        arrayListLanguage.add("Dutch(België)");
        arrayListLanguage.add("French");
        arrayListLanguage.add("Finnish");
        arrayListLanguage.add("Georgian");
        arrayListLanguage.add("German");
        arrayListLanguage.add("Greek");
        arrayListLanguage.add("Hebrew");
        arrayListLanguage.add("Hindi");
        arrayListLanguage.add("Hungarian");
        arrayListLanguage.add("Indonesian");
        arrayListLanguage.add("Italian");
        arrayListLanguage.add("Japanese");
        arrayListLanguage.add("Korean");
        arrayListLanguage.add("Korean(한국어)");
        arrayListLanguage.add("Lithuanian");
        arrayListLanguage.add("Malay");
        arrayListLanguage.add("Norwegian");
        arrayListLanguage.add("Persian");
        arrayListLanguage.add("Polish");
        arrayListLanguage.add("Portuguese");
        arrayListLanguage.add("Romanian");
        arrayListLanguage.add("Russian");
        arrayListLanguage.add("Serbian");
        arrayListLanguage.add("Spanish");
        arrayListLanguage.add("Slovak");
        arrayListLanguage.add("Swedish");
        arrayListLanguage.add("Tagalog");
        arrayListLanguage.add("Thai");
        arrayListLanguage.add("Turkish");
        arrayListLanguage.add("Turkish(F key)");
        arrayListLanguage.add("Ukrainian");
        arrayListLanguage.add("Urdu");
        arrayListLanguage.add("Vietnamese");
        arrayListLanguage.add("倉頡");
        arrayListLanguage.add("注音");
        arrayListLanguage.add("速頡");
    }
}
