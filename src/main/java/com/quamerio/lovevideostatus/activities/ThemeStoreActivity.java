/*
 * Shows a grid of theme preview images listed from the app's assets/themes folder and applies the
 * tapped theme by storing its grid index as "theme_no" in the default shared preferences and
 * calling into Utils. Taps do nothing until the loader hides after two seconds. After that, each
 * tap opens a confirm dialog through setTheme, whose Yes button either plays a rewarded ad that
 * unlocks the premium themes (positions above 4) or applies the theme, possibly after an
 * interstitial. Unlock state is kept in KeyboardApp.isCheckTheme and a "themeLocked" preference,
 * and Utils.selectedThemeNo decides which cell shows the check mark. Applying writes the
 * preference and may call Utils.setPhoto on a worker thread, then returns to the UI thread to
 * dismiss the dialogs, set RESULT_OK and redraw the grid.
 */
package com.quamerio.lovevideostatus.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.quamerio.lovevideostatus.KeyboardApp;
import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.adplacement.AdPlacementPreferences;
import com.quamerio.lovevideostatus.adplacement.AdsGeneralAdMob;
import com.quamerio.lovevideostatus.common.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class ThemeStoreActivity extends AppCompatActivity {

    /**
     * The confirm dialog from the latest setTheme call; each call replaces it, and the confirm
     * handlers dismiss whichever one is current.
     */
    public Dialog dialog;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor preEditor;
    public GridView gvTheme;
    public String[] names;
    public DisplayImageOptions options;
    public RelativeLayout rlLoader;
    /**
     * Null until a load succeeds, and set back to null after the ad is dismissed or fails to show,
     * so one loaded ad is shown at most once.
     */
    public RewardedAd mRewardedAd;
    public ArrayList<String> arrayListTheme = new ArrayList<>();

    /**
     * Undoes the disabled, dimmed state set in onCreate; onThemeItemClick checks rlLoader's
     * visibility, so taps are ignored until this runs.
     */
    private void hideLoader() {
        rlLoader.setVisibility(View.GONE);
        gvTheme.setEnabled(true);
        gvTheme.setAlpha(1f);
    }

    private void dismissThemeDialog(View v) {
        dialog.dismiss();
    }

    /**
     * Used as the interstitial close callback, so the theme is applied only once the ad is gone.
     */
    private void setThemeAndDismiss(int pos) {
        setThemeDone(dialog, pos);
        dialog.dismiss();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * For a locked theme, shows the rewarded ad if one has loaded; the reward handler sets
     * isCheckTheme, which the dismiss callback reads to choose between saving the unlock and
     * loading a new ad. With no ad loaded the unlock is granted directly, and the dialog is
     * dismissed right away in both cases.
     */
    private void onThemeDialogConfirm(boolean isLocked, int pos, View v) {
        if (isLocked) {
            if (mRewardedAd != null) {
                mRewardedAd.show(ThemeStoreActivity.this, rewardItem -> {
                    // Handle the reward.
                    KeyboardApp.isCheckTheme = true;
                });
                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        mRewardedAd = null;
                        // The reward handler above sets this flag, so after a full view it is true
                        // and the unlock is stored; closing the ad early leaves it unchanged.
                        if (KeyboardApp.isCheckTheme) {
                            KeyboardApp.isCheckTheme = true;
                            KeyboardApp.editor.putBoolean("themeLocked", true);
                            KeyboardApp.editor.apply();
                            LayoutInflater layoutInflater = getLayoutInflater();
                            View view = layoutInflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_layout));
                            TextView textView = view.findViewById(R.id.tvToast);
                            textView.setText("Themes Unlock Successfully");
                            Toast toast = new Toast(getApplicationContext());
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.BOTTOM, 0, 150);
                            toast.setView(view);
                            toast.show();
                            // Redraws the grid so getView hides every premium badge now that
                            // isCheckTheme is true.
                            themeAdapter.notifyDataSetChanged();
                        } else {
                            // No reward was earned, so a fresh ad is requested for the next
                            // attempt, because the shown ad cannot be reused.
                            rewardVideoLoad();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show; the ad is dropped and
                        // another one loaded, as after a dismiss without reward.
                        mRewardedAd = null;
                        rewardVideoLoad();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                    }
                });
            } else {
                // No rewarded ad is ready (not loaded yet, failed, or ads switched off), so the
                // unlock is granted without one.
                OnRewardedVideoAdAlreadyCode();
            }
            dialog.dismiss();

        } else {
            // Either way the theme is applied once, either from the ad's close callback or
            // directly.
            if (AdsGeneralAdMob.interstitialAdMob.isLoaded()) {
                AdsGeneralAdMob.getInstance().displayAdMobInterstitial(() -> {
                    setThemeAndDismiss(pos);
                });
            } else {
                setThemeDone(dialog, pos);
                dialog.dismiss();
            }

        }
    }

    /**
     * Performs the same unlock steps as the rewarded-dismiss path: sets the flag, persists
     * "themeLocked", shows the toast and redraws the grid without badges.
     */
    private void OnRewardedVideoAdAlreadyCode() {
        KeyboardApp.isCheckTheme = true;
        KeyboardApp.editor.putBoolean("themeLocked", true);
        KeyboardApp.editor.apply();
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_layout));
        TextView textView = view.findViewById(R.id.tvToast);
        textView.setText("Themes Unlock Successfully");
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setView(view);
        toast.show();
        themeAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the rewarded ad load early so it can be ready by the first tap, dims and disables the
     * grid for 2000 ms, then builds the asset URIs before attaching the adapter, which reads them.
     */
    @SuppressLint("CommitPrefEdits")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_store);
        AdsGeneralAdMob.getInstance().adMobBanner(this, findViewById(R.id.viewAdsBg), findViewById(R.id.llAdMobBanner));
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackClicked(v));

        rewardVideoLoad();

        this.gvTheme = findViewById(R.id.gvTheme);
        this.rlLoader = findViewById(R.id.rlLoader);

        gvTheme.setEnabled(false);
        gvTheme.setAlpha(0.3f);
        // Posting to the main looper makes hideLoader run on the UI thread after 2000 ms, whatever
        // the asset listing and adapter setup cost.
        new Handler(Looper.getMainLooper()).postDelayed(this::hideLoader, 2000);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preEditor = sharedPreferences.edit();

        // Caches previews in memory and on disk so scrolling back does not reload them; RGB_565
        // stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory for these
        // previews.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageForEmptyUri(-16711936)
                .showImageOnFail(-16777216)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        try {
            names = getImage();
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String str : names) {
            arrayListTheme.add("assets://themes/" + str);
        }

        gvTheme.setAdapter(themeAdapter);
    }

    /**
     * Returns the file names under assets/themes.
     */
    private String[] getImage() throws IOException {
        // AssetManager.list returns bare names relative to the folder, not full paths, which is
        // why onCreate adds the prefix.
        return getAssets().list("themes");
    }

    /**
     * Requests an ad only when the ad placement status is 1 and themes are still locked. The
     * result arrives asynchronously in mRewardedAd, so a tap before it lands takes the no-ad
     * unlock path.
     */
    private void rewardVideoLoad() {
        if (AdPlacementPreferences.getAdMobShowStatus() == 1) {
            if (!KeyboardApp.isCheckTheme) {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(this,  AdPlacementPreferences.getAdMobRewarded(), adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error.
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                    }
                });
            }
        }
    }

    /**
     * Builds a new dialog on each call and stores it in the field. isLocked picks the title and
     * button texts, and Yes passes both themeNo and isLocked on to onThemeDialogConfirm.
     */
    @SuppressLint("SetTextI18n")
    public void setTheme(int themeNo, boolean isLocked) {
        dialog = new Dialog(this);

        // requireNonNull throws at once if the dialog has no window, instead of failing later on a
        // null.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_set_theme);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvNo = dialog.findViewById(R.id.tvNo);
        TextView tvYes = dialog.findViewById(R.id.tvYes);

        if (isLocked) {
            tvTitle.setText(getString(R.string.watch_video_ad_for_unlock_all_premium_colorful_themes));
        } else {
            tvTitle.setText(getString(R.string.do_you_want_to_set_this_theme));
        }

        if (isLocked) {
            tvNo.setText(getString(R.string.not_now));
            tvYes.setText(getString(R.string.watch_a_video));
        } else {
            tvNo.setText(getString(R.string.no));
            tvYes.setText(getString(R.string.yes));
        }

        tvNo.setOnClickListener((v) -> dismissThemeDialog(v));

        tvYes.setOnClickListener((v) -> onThemeDialogConfirm(isLocked, themeNo, v));

        dialog.show();
    }

    /**
     * Shows a progress dialog, hands the work to a new thread and dismisses the confirm dialog;
     * the worker later dismisses both through onThemeApplied.
     */
    private void setThemeDone(Dialog dialog, int pos) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait !");
        progressDialog.show();

        // executing task using thread
        new Thread(() -> applyTheme(pos, dialog, progressDialog)).start();

        dialog.dismiss();
    }

    /**
     * Runs on the worker thread, where the synchronous commit does not block the UI. setPhoto runs
     * only when Utils.isPhotoSet is false and pos differs from the current selection; for example,
     * re-picking theme 3 while 3 is selected skips it but still commits. An exception from
     * setPhoto is printed and the flow still reaches onThemeApplied.
     */
    private void applyTheme(int pos, Dialog dialog, ProgressDialog progressDialog) {
        preEditor.putInt("theme_no", pos);
        preEditor.commit();
        if (!Utils.isPhotoSet) {
            if (Utils.selectedThemeNo != pos) {
                try {
                    Utils.setPhoto(ThemeStoreActivity.this.getApplicationContext(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Updated before posting to the UI thread so the notifyDataSetChanged in onThemeApplied
        // moves the check mark to pos.
        Utils.selectedThemeNo = pos;
        runOnUiThread(() -> onThemeApplied(dialog, progressDialog));
    }

    /**
     * Runs on the UI thread. It resets Utils.flagLanguageChange to 0, returns RESULT_OK to the
     * caller and redraws the grid so the check mark follows the new selection.
     */
    private void onThemeApplied(Dialog dialog, ProgressDialog progressDialog) {
        dialog.dismiss();
        progressDialog.dismiss();
        Intent intent = new Intent();
        Utils.flagLanguageChange = 0;
        intent.putExtra("selected", 0);
        // The caller gets "selected" = 0.
        setResult(RESULT_OK, intent);

        themeAdapter.notifyDataSetChanged();
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.custom_toast, dialog.findViewById(R.id.custom_toast_layout));
        TextView textView = view.findViewById(R.id.tvToast);
        textView.setText("Theme Apply Successfully");
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setView(view);
        toast.show();
    }

    /**
     * One cell per asset URI, and the item id is the position, so ids match the stored theme_no
     * values.
     */
    @SuppressLint({"ViewHolder", "InflateParams"})
    public class ThemeAdapter extends BaseAdapter {

        public int getCount() {
            return arrayListTheme.size();
        }

        public Object getItem(int position) {
            return arrayListTheme.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every call and convertView is not reused, so each cell's
            // state comes entirely from the checks below.
            convertView = getLayoutInflater().inflate(R.layout.adapter_theme, null);
            ImageView imageView = convertView.findViewById(R.id.ivTheme);
            ImageView selectedImageView = convertView.findViewById(R.id.ivSelectedTheme);
            LottieAnimationView premiumImageView = convertView.findViewById(R.id.ivPremium);

            // Themes after the first five are premium until unlocked
            if (KeyboardApp.isCheckTheme) {
                premiumImageView.setVisibility(View.GONE);
            } else if (position > 4) {
                premiumImageView.setVisibility(View.VISIBLE);
            } else {
                premiumImageView.setVisibility(View.GONE);
            }


            // This replaces the grid-wide listener on every row bind; the badge is the tapped
            // row's own.
            gvTheme.setOnItemClickListener((parent1, view, pos, id) -> onThemeItemClick(view.findViewById(R.id.ivPremium), parent1, view, pos, id));
            // All listener callbacks are empty, so load results are ignored and the placeholder
            // and fail images come only from options.
            ImageLoader.getInstance().displayImage(arrayListTheme.get(position), imageView, options, new ImageLoadingListener() {
                public void onLoadingCancelled(String str, View view) {
                }

                public void onLoadingComplete(String str, View view, Bitmap bitmap) {
                }

                public void onLoadingFailed(String str, View view, FailReason failReason) {
                }

                public void onLoadingStarted(String str, View view) {
                }
            });
            // The check mark compares against the shared Utils.selectedThemeNo, which applyTheme
            // updates.
            if (position == Utils.selectedThemeNo) {
                selectedImageView.setVisibility(View.VISIBLE);
            } else {
                selectedImageView.setVisibility(View.GONE);
            }
            return convertView;
        }

        // Ignored while the loader is still visible. It applies the same free-or-premium rule as
        // getView, setting the tapped cell's badge and opening the dialog locked for positions
        // above 4.
        private void onThemeItemClick(LottieAnimationView premiumImageView, AdapterView parent, View view, int pos, long id) {
            if (rlLoader.getVisibility() == View.GONE) {

                if (KeyboardApp.isCheckTheme) {
                    setTheme(pos, false);
                } else {
                    if (pos > 4) {
                        premiumImageView.setVisibility(View.VISIBLE);
                        setTheme(pos, true);
                    } else {
                        premiumImageView.setVisibility(View.GONE);
                        setTheme(pos, false);
                    }
                }

            }
        }
    }

    /**
     * Created with the activity, because onCreate attaches it and the unlock and apply paths call
     * notifyDataSetChanged on it.
     */
    public ThemeAdapter themeAdapter = new ThemeAdapter();
}
