/*
 * Shows one wallpaper, whose URL comes in the "stringImageURL" intent extra and is loaded by Glide
 * into ivImageWallpaper, and lets the user share it, save it, or set it as the device wallpaper.
 * Each action reads the bitmap back from the image view by casting its drawable to BitmapDrawable,
 * so it relies on the view holding one. Setting goes through a yes/no dialog. On yes, if an AdMob
 * interstitial is loaded, the wallpaper is applied in the callback passed to the ad; otherwise it
 * is applied at once. Results are shown in a custom toast 150 px above the bottom.
 */
package com.quamerio.lovevideostatus.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.adplacement.AdsGeneralAdMob;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class HDWallpaperSetActivity extends AppCompatActivity {

    public AppCompatImageView ivImageWallpaper;
    public String stringImageURL;

    private void onSetWallpaperConfirmed(Dialog dialog, View view) {
        // interstitialAdMob is a static field. When it reports loaded, applySetWallpaper is passed
        // to displayAdMobInterstitial as the callback instead of running here.
        if (AdsGeneralAdMob.interstitialAdMob.isLoaded()) {
            AdsGeneralAdMob.getInstance().displayAdMobInterstitial(() -> applySetWallpaper(dialog));
        } else {
            // Same steps as applySetWallpaper, run directly when no ad is ready.
            Bitmap bitmapImage = ((BitmapDrawable) ivImageWallpaper.getDrawable()).getBitmap();
            boolean isSet = setAsWallpaper(bitmapImage);

            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_toast,
                    findViewById(R.id.custom_toast_layout));
            TextView tvToast = layout.findViewById(R.id.tvToast);
            tvToast.setText(isSet ? "Set Wallpaper Successfully" : "Something Went Wrong ! Please Try Again");
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 150);
            toast.setView(layout);
            toast.show();

            // In both paths the dialog is dismissed only after the result toast is shown.
            dialog.dismiss();
        }
    }

    private void applySetWallpaper(Dialog dialog) {
        Bitmap bitmapImage = ((BitmapDrawable) ivImageWallpaper.getDrawable()).getBitmap();
        boolean isSet = setAsWallpaper(bitmapImage);

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast,
                findViewById(R.id.custom_toast_layout));
        TextView tvToast = layout.findViewById(R.id.tvToast);
        tvToast.setText(isSet ? "Set Wallpaper Successfully" : "Something Went Wrong ! Please Try Again");
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setView(layout);
        toast.show();

        dialog.dismiss();
    }

    @SuppressLint("WrongConstant")
    public boolean setAsWallpaper(Bitmap bmp) {
        try {
            // Any exception from WallpaperManager, such as a missing permission or an I/O failure,
            // becomes false, so callers show the failure toast.
            WallpaperManager wm = WallpaperManager.getInstance(this);
            wm.setBitmap(bmp);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private boolean downloadWallpaper(Bitmap imgBitmap) {

        String root = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).toString();

        // The folder is "iPhone Wallpaper Store" under public DCIM; java.io.File collapses the
        // doubled separator. mkdirs' result is not checked, so if the folder cannot be made,
        // opening the file below fails and false is returned.
        File myDir = new File(root + "//iPhone Wallpaper Store");
        myDir.mkdirs();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateTimeString = formatter.format(new Date());
        // The name is "iPhoneWallpaper" plus the time as yyyyMMdd_HHmmss plus ".jpg", so two saves
        // in the same second share a name, and the later one replaces the earlier through the
        // delete below.
        String fname = "iPhoneWallpaper" + currentDateTimeString + ".jpg";

        File file = new File(myDir, fname);
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The image is written as JPEG at quality 100. A failed write returns false, so the
            // caller does not report it as saved.
            imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void goBack(View view) {
        finish();
    }

    private void shareWallpaper(View view) {
        // insertImage writes the bitmap into the shared media store and returns its content URI as
        // a string.
        Bitmap bitmapImage = ((BitmapDrawable) ivImageWallpaper.getDrawable()).getBitmap();
        // insertImage returns null when the media store refuses the picture, and there is then
        // nothing to share. The MIME type says PNG, whatever format the stored image is in.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmapImage, "title", null);
        if (path == null) {
            Toast.makeText(getApplicationContext(), "Something Went Wrong ! Please Try Again", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(path);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share Wallpaper"));
    }

    private void saveWallpaper(View view) {
        Bitmap bitmapImage = ((BitmapDrawable) ivImageWallpaper.getDrawable()).getBitmap();
        // The bitmap is written to a file first; the toast reports whether that write succeeded.
        boolean isSaved = downloadWallpaper(bitmapImage);

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast,
                findViewById(R.id.custom_toast_layout));
        TextView tvToast = layout.findViewById(R.id.tvToast);
        // The success text names only the folder, not the full DCIM path.
        tvToast.setText(isSaved ? "Wallpaper Saved in /iPhone Wallpaper Store" : "Something Went Wrong ! Please Try Again");
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setView(layout);
        toast.show();
    }

    private void onSetWallpaperClicked(View view) {
        SetWallpaperDialog();
    }

    @SuppressLint("SetTextI18n")
    public void SetWallpaperDialog() {
        final Dialog dialog = new Dialog(this);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_set_wallpaper);
        // Back and outside taps do not close this dialog; only No, or Yes once its action
        // finishes, dismisses it.
        dialog.setCancelable(false);

        dialog.findViewById(R.id.tvNo).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.tvYes).setOnClickListener(view -> onSetWallpaperConfirmed(dialog, view));

        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hd_wallpaper_set);

        AdsGeneralAdMob.getInstance().adMobBanner(this, findViewById(R.id.viewAdsBg), findViewById(R.id.llAdMobBanner));

        findViewById(R.id.ivBack).setOnClickListener(this::goBack);

        ivImageWallpaper = findViewById(R.id.ivImageWallpaper);

        Bundle b = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, and b.get would then throw, so
        // callers must put "stringImageURL".
        stringImageURL = (String) b.get("stringImageURL");
        // The placeholder is shown until the image arrives. Using the application context ties the
        // Glide request to the app's lifetime, not to this activity.
        Glide.with(getApplicationContext()).load(stringImageURL).placeholder(R.drawable.custom_place_holder).into(ivImageWallpaper);

        findViewById(R.id.llShare).setOnClickListener(this::shareWallpaper);
        findViewById(R.id.llDownload).setOnClickListener(this::saveWallpaper);
        findViewById(R.id.llSetWallpaper).setOnClickListener(this::onSetWallpaperClicked);
    }
}
