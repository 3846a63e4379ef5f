/*
 * Onboarding screen that takes the user through enabling this input method and then switching to
 * it, and opens MainActivity once both are true. onCreate shows a native ad, stores the screen
 * size in Utils, and seeds default languages and templates into the default preferences when Utils
 * holds none, then checks the keyboard state. onWindowFocusChanged checks again each time the
 * window gains focus. It shows either the enable panel or the switch panel, each with an animated
 * button that opens system input settings or the input method picker.
 */
package com.quamerio.lovevideostatus.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.adplacement.AdsGeneralAdMob;
import com.quamerio.lovevideostatus.common.AppUtils;
import com.quamerio.lovevideostatus.common.Utils;

import java.util.HashSet;

import org.json.JSONArray;

public class EnableSwitchActivity extends AppCompatActivity {

    public ImageLoader imageLoader;

    public LinearLayout llEnableLayout;
    public LinearLayout llSwitchLayout;
    public AppCompatTextView tvEnableKeyboard;
    public AppCompatTextView tvSwitchKeyboard;
    public AppCompatImageView ivSwitch;

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    /**
     * Sets up the shared image loader and stores the display height and width in pixels in Utils
     * for other screens.
     */
    private void init() {
        initImageLoader(getApplicationContext());

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        Utils.height = localDisplayMetrics.heightPixels;
        Utils.width = localDisplayMetrics.widthPixels;
    }

    /**
     * The loader is set up on the shared ImageLoader instance, so every screen that uses
     * ImageLoader.getInstance() gets this configuration.
     */
    public void initImageLoader(Context context) {
        // Thread priority 3; only one size of each image is cached in memory; disk cache files are
        // named by the MD5 of the URI; the newest queued task runs first (LIFO).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        // init is called once through ImageLoader.getInstance() and again through imageLoader, and
        // both point at the same instance.
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_switch);

        FrameLayout flAdMobNativeBanner = findViewById(R.id.flAdMobNativeBanner);
        AdsGeneralAdMob.getInstance().adMobNative(this, flAdMobNativeBanner, false);

        init();

        tvEnableKeyboard = findViewById(R.id.tvEnableKeyboard);
        tvSwitchKeyboard = findViewById(R.id.tvSwitchKeyboard);
        llEnableLayout = findViewById(R.id.llEnableLayout);
        llSwitchLayout = findViewById(R.id.llSwitchLayout);
        ivSwitch = findViewById(R.id.ivSwitch);

        // These are the default shared preferences, a different file from the
        // "KeyboardPreferences" store that KeyboardApp opens.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();

        // Defaults are written only while the in-memory language list is empty. KeyboardApp loads
        // the saved list at process start, so that means nothing was saved yet. Each entry keeps
        // its index after the dot, for example "English(QWERTZ).2".
        if (Utils.arrayLanguage.size() <= 0) {
            try {
                Utils.arrayLanguage.add("English." + 0);
                Utils.arrayLanguage.add("English(AZERTY)." + 1);
                Utils.arrayLanguage.add("English(QWERTZ)." + 2);

                // arrayLanguage
                JSONArray arraySettingMenu = new JSONArray(Utils.arrayLanguage);
                // Stored as JSON array text, for example
                // ["English.0","English(AZERTY).1","English(QWERTZ).2"].
                editor.putString("SelectedLanguages", arraySettingMenu.toString());

                // CurrLang and SelectLang both start at index 0, the plain English entry.
                editor.putInt("CurrLang", 0);
                editor.putInt("SelectLang", 0);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Templates are seeded the same way: Utils.ADDTempWordAsType fills TemplateArray, and a
        // copy goes into a string set, which keeps no order and drops duplicate entries.
        if (Utils.TemplateArray.size() <= 0) {
            try {
                Utils.ADDTempWordAsType();
                // A new editor is taken from the same preferences before the template set is
                // written.
                editor = sharedPreferences.edit();
                HashSet<String> set = new HashSet<>(Utils.TemplateArray);
                editor.putStringSet("templates", set);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both checks are needed, because an input method can be enabled without being the one in
        // use.
        if (AppUtils.isKeyboardEnabled(this) && AppUtils.isKeyboardSwitch(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * The state is checked again each time focus returns, because the user changes it in system
     * settings or in the picker, outside this activity. If the keyboard is enabled and switched,
     * MainActivity is started and this activity is finished, as in onCreate.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The animation is loaded on every focus change, but it is only used when focus is gained.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_animation);
        if (hasFocus) {
            if (AppUtils.isKeyboardEnabled(this)) {
                if (AppUtils.isKeyboardSwitch(this)) {
                    tvSwitchKeyboard.clearAnimation();
                    ivSwitch.setImageResource(R.drawable.img_selected_theme);
                    // finish() does not return from this method, so the switch-panel setup below
                    // still runs on this pass.
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                }
                tvEnableKeyboard.clearAnimation();
                tvEnableKeyboard.setClickable(false);

                llEnableLayout.setVisibility(View.GONE);
                llSwitchLayout.setVisibility(View.VISIBLE);

                tvSwitchKeyboard.startAnimation(animation);
                // The picker is a system dialog. When it closes, focus comes back here and this
                // check runs again.
                tvSwitchKeyboard.setOnClickListener(this::showInputMethodPicker);
            } else {
                llEnableLayout.setVisibility(View.VISIBLE);
                llSwitchLayout.setVisibility(View.GONE);

                tvEnableKeyboard.startAnimation(animation);
                // After the user returns from system settings, the window regains focus and the
                // enabled state is read again.
                tvEnableKeyboard.setOnClickListener(this::openKeyboardSettings);
            }
        }
    }

    private void showInputMethodPicker(View view) {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the service lookup gives null, the tap does nothing.
        if (im != null) {
            im.showInputMethodPicker();
        }
    }

    private void openKeyboardSettings(View view) {
        // The result is not read here; the state is read again when the window regains focus.
        startActivityForResult(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
    }
}
