/*
 * Runs the home screen: it fills a promoted-app row and a banner ad, may show a promotion dialog,
 * starts background work that prepares the English suggestion dictionary, and wires each menu row
 * to another screen or an external link. The dictionary work shares static state in Utils:
 * rootPath must be set before any path is built, SuggestionWords holds the words, and
 * dictionaryIsLoad records that loading has finished. loadData creates the dictionaries folder,
 * copies the English asset into it when missing, and starts DictionaryLoad1, which calls
 * AddDictionaryWord off the main thread. AddDictionaryWord refills SuggestionWords from device
 * data plus the asset's lines.
 */
package com.quamerio.lovevideostatus.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.adplacement.AdPlacementPreferences;
import com.quamerio.lovevideostatus.adplacement.AdsGeneralAdMob;
import com.quamerio.lovevideostatus.asynctasks.DictionaryLoadingGreen;
import com.quamerio.lovevideostatus.common.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    /**
     * Views of the promoted-app row, looked up after setContentView in onCreate and filled from
     * AdPlacementPreferences.
     */
    public AppCompatImageView ivMoreAppIcon1;
    public AppCompatTextView tvMoreAppName1, tvMoreAppFeature1;


    /**
     * Click handler for the home dialog's link button: the stored link string is parsed as a URI
     * and opened with ACTION_VIEW by whichever app handles its scheme.
     */
    private void openMoreAppHome(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdPlacementPreferences.getMoreAppLinkHome())));
    }

    /**
     * Passed to displayAdMobInterstitial by openThemeStoreWithAd; openWallpaperStore plays the
     * same role for the wallpaper row.
     */
    private void openThemeStore() {
        startActivity(new Intent(getApplicationContext(), ThemeStoreActivity.class));
    }

    private void openWallpaperStore() {
        startActivity(new Intent(getApplicationContext(), WallpaperActivity.class));
    }

    private void openMoreAppLink1(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdPlacementPreferences.getMoreAppLink1())));
    }

    /**
     * Sends a fixed plain-text message through ACTION_SEND without a chooser wrapper, so the
     * system picks or asks for the receiving app.
     */
    private void shareApp(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "iPhone 12 Keyboard With Customize Theme, Wallpaper, Fancy Font And More Setting ! " + "https://play.google.com/store/apps/details?id=com.example.keyboardapp");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }


    /**
     * Checks whether the shared interstitialAdMob is loaded. If it is, the screen switch is handed
     * to displayAdMobInterstitial with openThemeStore as the callback. If not, ThemeStoreActivity
     * starts at once without an ad.
     */
    private void openThemeStoreWithAd(View view) {
        if (AdsGeneralAdMob.interstitialAdMob.isLoaded()) {
            AdsGeneralAdMob.getInstance().displayAdMobInterstitial(this::openThemeStore);
        } else {
            startActivity(new Intent(getApplicationContext(), ThemeStoreActivity.class));
        }

    }

    @SuppressLint("StaticFieldLeak")
    private void loadData() {

        // This must be set before any dictionary path is built, loadDictionaryAgain's included.
        Utils.rootPath = getFilesDir().getAbsolutePath();

        // size() < 1 means the shared suggestion list is empty, for example in a fresh process;
        // only then is the selected language file read again.
        if (Utils.SuggestionWords.size() < 1) {
            loadDictionaryAgain();
        }

        String dictionaryPath = Utils.rootPath + "/dictionaries";
        File dic = new File(dictionaryPath);
        if (!dic.exists()) {
            dic.mkdirs();
        }

        File english_dic_path = new File(dic.getAbsolutePath() + "/English.txt");
        if (!english_dic_path.exists()) {
            // From Honeycomb on, execute() runs tasks one after another, so executeOnExecutor with
            // the thread pool lets this copy run beside other tasks; older platforms use plain
            // execute().
            if (Utils.isUpHoneycomb) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        copyFile("english.txt", english_dic_path);
                        return null;
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        copyFile("english.txt", english_dic_path);
                        return null;
                    }
                }.execute();
            }
        }

        // dictionaryIsLoad is static in Utils, so it outlives this activity; once it is set, a
        // recreated activity skips reading the English word list again.
        if (!Utils.dictionaryIsLoad) {
            DictionaryLoad1 dl1 = new DictionaryLoad1();
            if (Utils.isUpHoneycomb) {
                dl1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
            } else {
                dl1.execute("load");
            }

        }
    }

    /**
     * Builds a file name from Utils.selectLangName and loads that file with
     * DictionaryLoadingGreen; it returns quietly when the file does not exist.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void loadDictionaryAgain() {
        try {
            String selectLang = Utils.selectLangName;
            // Cuts the name at the first "(" or, failing that, at the first ".". For example,
            // "Hindi(India)" gives "Hindi" and "English.txt" gives "English", so the path becomes
            // rootPath/dictionaries/English.txt.
            if (selectLang.contains("(")) {
                selectLang = selectLang.substring(0, selectLang.indexOf("(", 0));
            } else if (selectLang.lastIndexOf(".") >= 0) {
                selectLang = selectLang.substring(0, selectLang.indexOf(".", 0));
            }

            File validateFile = new File(Utils.rootPath + "/dictionaries/" + selectLang + ".txt");
            if (!validateFile.exists())
                return;

            if (Utils.isUpHoneycomb)
                new DictionaryLoadingGreen(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, validateFile);
            else
                new DictionaryLoadingGreen(getApplicationContext()).execute(validateFile);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    private void openWallpaperStoreWithAd(View view) {
        if (AdsGeneralAdMob.interstitialAdMob.isLoaded()) {
            AdsGeneralAdMob.getInstance().displayAdMobInterstitial(this::openWallpaperStore);
        } else {
            startActivity(new Intent(getApplicationContext(), WallpaperActivity.class));
        }
    }

    private void openLanguages(View view) {
        startActivity(new Intent(getApplicationContext(), LanguageActivity.class));
    }

    private void openFancyFont(View view) {
        startActivity(new Intent(getApplicationContext(), FancyFontActivity.class));
    }


    private void openSettings(View view) {
        startActivity(new Intent(getApplicationContext(), SettingActivity.class));
    }

    private void openMoreApps(View view) {
        startActivity(new Intent(getApplicationContext(), MoreAppActivity.class));
    }

    private void rateApp(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
    }

    @SuppressLint("StaticFieldLeak")
    public class DictionaryLoad1 extends AsyncTask<String, String, String> {
        private final String resp;

        private DictionaryLoad1() {
            // resp is always "load"; doInBackground returns it, and onPostExecute receives it
            // without using it.
            resp = "load";
        }

        @Override
        public String doInBackground(String... args) {
            AddDictionaryWord();
            return resp;
        }

        @Override
        public void onProgressUpdate(String... args) {
        }

        @Override
        public void onPostExecute(String args1) {
            Utils.dictionaryIsLoad = true;
        }

        @Override
        public void onPreExecute() {
        }
    }

    /**
     * Copies the English asset to rootPath/dictionaries/English.txt when that file is absent, then
     * rebuilds Utils.SuggestionWords. Any IOException ends the method and is only printed.
     */
    public void AddDictionaryWord() { // thêm từ điển tiếng anh vào ban đầu
        try {
            InputStream is = getAssets().open("english.txt");

            File dictionary = new File(Utils.rootPath + "/dictionaries/English.txt");
            File parentDir = dictionary.getParentFile();
            // requireNonNull throws if the path has no parent; since the path contains
            // "/dictionaries/", its parent is that folder.
            if (!Objects.requireNonNull(parentDir).exists()) {
                dictionary.getParentFile().mkdirs();
            }

            if (!dictionary.exists()) {
                FileOutputStream os = new FileOutputStream(dictionary);
                // Copies in 1024-byte chunks; read returns -1 at end of stream, and any shorter
                // count is written as it is.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = is.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    os.write(buffer, 0, read);
                }
                os.flush();
                os.close();
            }

            is.close();
            is = getAssets().open("english.txt");
            Utils.dictionaryIsLoad = true;
            // Clearing first keeps repeated runs from duplicating words; the words added by
            // getMobileData then come before the English lines.
            Utils.SuggestionWords.clear();
            getMobileData();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            String line;
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Each line, blank ones included, becomes one entry without trimming.
                Utils.SuggestionWords.add(line);
            }
            reader.close();
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    public void copyFile(String file_path, File fileTo) {
        InputStream myInput;
        OutputStream myOutput;
        try {
            myInput = getAssets().open(file_path);
            myOutput = new FileOutputStream(fileTo);
            try (myInput; myOutput) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int length = myInput.read(buffer);
                    if (length != -1) {
                        myOutput.write(buffer, 0, length);
                    } else {
                        return;
                    }
                }
            } catch (IOException e) {
                // A read or write failure part way through shows a toast on the main thread and
                // deletes the partial file, so a later start copies it again.
                fileTo.delete();
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Failed To Copy English Dictionary", Toast.LENGTH_LONG).show());
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds a promotion dialog from AdPlacementPreferences: Glide loads the icon and banner, and
     * the name and feature text are set directly. Because it is not cancelable, neither back nor
     * an outside touch closes it. Only the close icon dismisses it; the link button opens the app
     * link and leaves the dialog open.
     */
    public void dialogHomeAds() {

        Dialog dialog = new Dialog(MainActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            // requestWindowFeature has to run before setContentView; if it throws, the error is
            // printed and the dialog is still built and shown.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_home_ads);
        dialog.setCancelable(false);

        AppCompatImageView ivMoreAppIconHome = dialog.findViewById(R.id.ivMoreAppIconHome);
        AppCompatTextView tvMoreAppNameHome = dialog.findViewById(R.id.tvMoreAppNameHome);
        AppCompatTextView tvMoreAppFeatureHome = dialog.findViewById(R.id.tvMoreAppFeatureHome);
        AppCompatImageView ivMoreAppBannerHome = dialog.findViewById(R.id.ivMoreAppBannerHome);

        Glide.with(getApplicationContext()).load(AdPlacementPreferences.getMoreAppIconHome()).into(ivMoreAppIconHome);
        tvMoreAppNameHome.setText(AdPlacementPreferences.getMoreAppNameHome());
        tvMoreAppFeatureHome.setText(AdPlacementPreferences.getMoreAppFeatureHome());
        Glide.with(getApplicationContext()).load(AdPlacementPreferences.getMoreAppBannerHome()).into(ivMoreAppBannerHome);

        dialog.findViewById(R.id.ivCloseDialog).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.tvMoreAppHome).setOnClickListener(this::openMoreAppHome);
        dialog.show();
    }

    /**
     * Adds contact and user dictionary words to the suggestion list (see Utils.getMobileData).
     */
    public void getMobileData() {
        Utils.getMobileData(this);
    }


    @Override
    public void onBackPressed() {
        // Does not call super, so back does not finish this activity; it starts ExitActivity on
        // top instead.
        startActivity(new Intent(getApplicationContext(), ExitActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ivMoreAppIcon1 = findViewById(R.id.ivMoreAppIcon1);
        tvMoreAppName1 = findViewById(R.id.tvMoreAppName1);
        tvMoreAppFeature1 = findViewById(R.id.tvMoreAppFeature1);

        Glide.with(getApplicationContext()).load(AdPlacementPreferences.getMoreAppIcon1()).into(ivMoreAppIcon1);
        tvMoreAppName1.setText(AdPlacementPreferences.getMoreAppName1());
        tvMoreAppFeature1.setText(AdPlacementPreferences.getMoreAppFeature1());

        findViewById(R.id.rlMoreApp1).setOnClickListener(this::openMoreAppLink1);

        AdsGeneralAdMob.getInstance().adMobBanner(this, findViewById(R.id.viewAdsBg), findViewById(R.id.llAdMobBanner));
        // A status of exactly 1 shows the dialog, and any other value skips it. postDelayed on
        // this thread's looper makes dialogHomeAds run after onCreate has returned, about 100 ms
        // later.
        if (AdPlacementPreferences.getMoreAppHomeShowStatus() == 1) {
            new Handler(Looper.myLooper()).postDelayed(this::dialogHomeAds, 100);
        }

        // Runs before the click handlers are attached; its file and word work happens on
        // background tasks, so onCreate does not wait for it.
        loadData();

        findViewById(R.id.rlThemeStore).setOnClickListener(view -> openThemeStoreWithAd(view));
        findViewById(R.id.rlWallpaperStore).setOnClickListener(view -> openWallpaperStoreWithAd(view));
        findViewById(R.id.rlLanguages).setOnClickListener(this::openLanguages);
        findViewById(R.id.rlFancyFont).setOnClickListener(this::openFancyFont);
        findViewById(R.id.rlSetting).setOnClickListener(this::openSettings);
        findViewById(R.id.rlMoreApp).setOnClickListener(this::openMoreApps);
        findViewById(R.id.rlRateUs).setOnClickListener(this::rateApp);
        findViewById(R.id.rlShareApp).setOnClickListener(this::shareApp);
    }
}
