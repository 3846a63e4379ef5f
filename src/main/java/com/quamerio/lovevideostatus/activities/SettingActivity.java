/*
 * Settings screen for keyboard options that keeps five on/off flags in step across check boxes,
 * the default SharedPreferences and static fields in Utils. On creation it fills the more-app
 * icon, name and feature text from AdPlacementPreferences, loads a native ad, and sets each check
 * box from its matching Utils flag. Tapping the label next to a box flips that box, saves the new
 * state under its key and copies it into Utils, so other code sees the change at once. Other
 * controls open the stored more-app link, open KeyboardHeightActivity, or close the screen.
 */
package com.quamerio.lovevideostatus.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.adplacement.AdPlacementPreferences;
import com.quamerio.lovevideostatus.adplacement.AdsGeneralAdMob;
import com.quamerio.lovevideostatus.common.Utils;

public class SettingActivity extends AppCompatActivity {

    /**
     * One editor is created in onCreate and reused by every toggle; each toggle calls apply, which
     * writes asynchronously.
     */
    public SharedPreferences.Editor edit;
    public CheckBox cbAutoCapitalizationForSetting;
    public CheckBox cbPopupKeyPressForSetting;
    public CheckBox cbVibrateKeyPressForSetting;
    public CheckBox cbSoundKeyPressForSetting;
    public CheckBox cbSuggestionKeyPressForSetting;
    public AppCompatImageView ivMoreAppIcon2;
    public AppCompatTextView tvMoreAppName2;
    public AppCompatTextView tvMoreAppFeature2;
    /**
     * Default shared preferences of the application context; the toggles write into them through
     * edit.
     */
    public SharedPreferences prefs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ivMoreAppIcon2 = findViewById(R.id.ivMoreAppIcon2);
        tvMoreAppName2 = findViewById(R.id.tvMoreAppName2);
        tvMoreAppFeature2 = findViewById(R.id.tvMoreAppFeature2);

        // Glide loads whatever source value is stored as the icon into the image view.
        Glide.with(getApplicationContext()).load(AdPlacementPreferences.getMoreAppIcon2()).into(ivMoreAppIcon2);

        tvMoreAppName2.setText(AdPlacementPreferences.getMoreAppName2());
        tvMoreAppFeature2.setText(AdPlacementPreferences.getMoreAppFeature2());

        findViewById(R.id.rlMoreApp2).setOnClickListener(v -> openMoreAppLink(v));

        AdsGeneralAdMob.getInstance().adMobNative(this, findViewById(R.id.flAdMobNative), true);

        findViewById(R.id.ivBack).setOnClickListener(v -> onBackClicked(v));

        this.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.edit = this.prefs.edit();
        this.cbAutoCapitalizationForSetting = findViewById(R.id.cbAutoCapitalizationForSetting);
        this.cbPopupKeyPressForSetting = findViewById(R.id.cbPopupKeyPressForSetting);
        this.cbVibrateKeyPressForSetting = findViewById(R.id.cbVibrateKeyPressForSetting);
        this.cbSoundKeyPressForSetting = findViewById(R.id.cbSoundKeyPressForSetting);
        this.cbSuggestionKeyPressForSetting = findViewById(R.id.cbSuggestionKeyPressForSetting);
        findViewById(R.id.goKeyboardHeight).setOnClickListener(v -> openKeyboardHeight(v));
        // The boxes start from the in-memory Utils flags, not from preferences, so they show the
        // state held in memory when the screen opens.
        this.cbSuggestionKeyPressForSetting.setChecked(Utils.SuggestionView);
        this.cbSoundKeyPressForSetting.setChecked(Utils.isSoundOn);
        this.cbVibrateKeyPressForSetting.setChecked(Utils.isVibrateOn);
        this.cbPopupKeyPressForSetting.setChecked(Utils.isPreviewEnabled);
        this.cbAutoCapitalizationForSetting.setChecked(Utils.isCapsOn);
        // The listeners sit on the label text views; each one flips its own box and saves it.
        findViewById(R.id.tvSuggestionKeyPressForSetting).setOnClickListener(v -> toggleSuggestion(v));
        findViewById(R.id.tvSoundKeyPressForSetting).setOnClickListener(v -> toggleSound(v));
        findViewById(R.id.tvVibrateKeyPressForSetting).setOnClickListener(v -> toggleVibrate(v));
        findViewById(R.id.tvPopupKeyPressForSetting).setOnClickListener(v -> togglePreview(v));
        findViewById(R.id.tvAutoCapitalizationForSetting).setOnClickListener(v -> toggleCapitalization(v));

    }

    private void openMoreAppLink(View view) {
        // Uri.parse accepts any string; if no installed app can handle the value, startActivity
        // throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdPlacementPreferences.getMoreAppLink2())));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void openKeyboardHeight(View view) {
        // Opens KeyboardHeightActivity on top; this screen stays open beneath it.
        startActivity(new Intent(getApplicationContext(), KeyboardHeightActivity.class));
    }

    private void toggleSuggestion(View view) {
        // Flips the box first, then reads the new state for both the stored value and the flag.
        // Example: an unchecked box becomes checked, suggestionEnable is saved as true and
        // Utils.SuggestionView becomes true.
        this.cbSuggestionKeyPressForSetting.setChecked(!this.cbSuggestionKeyPressForSetting.isChecked());
        this.edit.putBoolean("suggestionEnable", this.cbSuggestionKeyPressForSetting.isChecked());
        this.edit.apply();
        Utils.SuggestionView = this.cbSuggestionKeyPressForSetting.isChecked();
    }

    private void toggleSound(View view) {
        this.cbSoundKeyPressForSetting.setChecked(!this.cbSoundKeyPressForSetting.isChecked());
        // Stored under soundEnable. The keys written by this class are suggestionEnable,
        // soundEnable, vibEnable, prevEnable and capsEnable.
        this.edit.putBoolean("soundEnable", this.cbSoundKeyPressForSetting.isChecked());
        this.edit.apply();
        Utils.isSoundOn = this.cbSoundKeyPressForSetting.isChecked();
    }

    private void toggleVibrate(View view) {
        this.cbVibrateKeyPressForSetting.setChecked(!this.cbVibrateKeyPressForSetting.isChecked());
        this.edit.putBoolean("vibEnable", this.cbVibrateKeyPressForSetting.isChecked());
        this.edit.apply();
        Utils.isVibrateOn = this.cbVibrateKeyPressForSetting.isChecked();
    }

    private void togglePreview(View view) {
        // The popup box maps to prevEnable and Utils.isPreviewEnabled.
        this.cbPopupKeyPressForSetting.setChecked(!this.cbPopupKeyPressForSetting.isChecked());
        this.edit.putBoolean("prevEnable", this.cbPopupKeyPressForSetting.isChecked());
        this.edit.apply();
        Utils.isPreviewEnabled = this.cbPopupKeyPressForSetting.isChecked();
    }

    private void toggleCapitalization(View view) {
        this.cbAutoCapitalizationForSetting.setChecked(!this.cbAutoCapitalizationForSetting.isChecked());
        this.edit.putBoolean("capsEnable", this.cbAutoCapitalizationForSetting.isChecked());
        this.edit.apply();
        Utils.isCapsOn = this.cbAutoCapitalizationForSetting.isChecked();
    }
}
