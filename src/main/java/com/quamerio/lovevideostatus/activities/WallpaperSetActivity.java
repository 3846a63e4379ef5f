/*
 * Shows one wallpaper drawable whose resource id arrives in the "POSITION" extra, and offers
 * share, save to the DCIM folder and set as the system wallpaper. All three read the bitmap back
 * from the image view by casting its drawable to BitmapDrawable, so they depend on
 * setImageResource having produced one. Setting the wallpaper goes through a dialog that cannot be
 * cancelled; when an interstitial is loaded the wallpaper is set only after the ad closes. Each
 * outcome is reported with the custom toast layout, whose text depends on the boolean result.
 */
package com.quamerio.lovevideostatus.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.appcompat.widget.AppCompatImageView;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.adplacement.AdsGeneralAdMob;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class WallpaperSetActivity extends Activity {

    public AppCompatImageView ivImageWallpaper;
    public int wallpaperResId;

    /**
     * Both branches set the wallpaper, toast the result and dismiss the dialog. With an ad loaded
     * this happens in the ad's close callback, otherwise at once.
     */
    private void onSetWallpaperConfirmed(Dialog dialog, View v) {
        if (AdsGeneralAdMob.interstitialAdMob.isLoaded()) {
            AdsGeneralAdMob.getInstance().displayAdMobInterstitial(() -> setWallpaperAndNotify(dialog));
        } else {
            boolean isSet = setAsWallpaper(((BitmapDrawable) ivImageWallpaper.getDrawable()).getBitmap());
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_layout));
            TextView textView = view.findViewById(R.id.tvToast);
            textView.setText(isSet ? "Set Wallpaper Successfully" : "Something Went Wrong ! Please Try Again");
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 150);
            toast.setView(view);
            toast.show();
            dialog.dismiss();
        }
    }

    /**
     * Ad close callback; the dialog stays open behind the interstitial until this dismisses it.
     */
    private void setWallpaperAndNotify(Dialog dialog) {
        boolean isSet = setAsWallpaper(((BitmapDrawable) ivImageWallpaper.getDrawable()).getBitmap());
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_layout));
        TextView textView = view.findViewById(R.id.tvToast);
        textView.setText(isSet ? "Set Wallpaper Successfully" : "Something Went Wrong ! Please Try Again");
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setView(view);
        toast.show();
        dialog.dismiss();
    }

    @SuppressLint("SimpleDateFormat")
    private boolean downloadWallpaper(Bitmap wallpaperBitmap) {
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        File myDir = new File(root + "//iPhone Wallpaper Store");
        // The return value is ignored; if the folder cannot be made, opening the stream throws and
        // the method returns false.
        myDir.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = "iPhoneWallpaper" + timeStamp + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the maximum JPEG setting. A write error returns false, so the caller
            // does not show the saved toast.
            wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Inserts a copy into MediaStore so that other apps get a content URI they can read, then
     * opens the system chooser.
     */
    private void shareWallpaper(View v) {
        Bitmap bitmap = ((BitmapDrawable) ivImageWallpaper.getDrawable()).getBitmap();
        // insertImage returns null on failure, and there is then nothing to share. The MIME type
        // is PNG even though MediaStore stores its own encoding.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
        if (path == null) {
            Toast.makeText(getApplicationContext(), "Something Went Wrong ! Please Try Again", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share Wallpaper"));
    }

    /**
     * Saves synchronously on the UI thread and picks the toast text from the boolean result.
     */
    private void saveWallpaper(View v) {
        boolean isSaved = downloadWallpaper(((BitmapDrawable) ivImageWallpaper.getDrawable()).getBitmap());
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_layout));
        TextView textView = view.findViewById(R.id.tvToast);
        textView.setText(isSaved ? "Wallpaper Saved in /iPhone Wallpaper Store" : "Something Went Wrong ! Please Try Again");
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setView(view);
        toast.show();
    }

    private void showSetWallpaperDialog(View v) {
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
        dialog.setCancelable(false);
        dialog.findViewById(R.id.tvNo).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tvYes).setOnClickListener(v1 -> onSetWallpaperConfirmed(dialog, v1));
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_set);
        AdsGeneralAdMob.getInstance().adMobBanner(this, findViewById(R.id.viewAdsBg), findViewById(R.id.llAdMobBanner));
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackClicked(v));

        // getExtras must be non-null, so this screen expects to be started with the extra; getInt
        // returns 0 if the key is missing.
        wallpaperResId = getIntent().getExtras().getInt("POSITION");
        ivImageWallpaper = findViewById(R.id.ivImageWallpaper);
        ivImageWallpaper.setImageResource(wallpaperResId);

        findViewById(R.id.llShare).setOnClickListener(v -> shareWallpaper(v));
        findViewById(R.id.llDownload).setOnClickListener(v -> saveWallpaper(v));
        findViewById(R.id.llSetWallpaper).setOnClickListener(v -> showSetWallpaperDialog(v));

    }

    @SuppressLint("WrongConstant")
    public boolean setAsWallpaper(Bitmap wallpaperBitmap) {
        try {
            // This runs on the calling (UI) thread and can be slow for large bitmaps. A failure
            // returns false, so callers do not show success.
            WallpaperManager.getInstance(this).setBitmap(wallpaperBitmap);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
