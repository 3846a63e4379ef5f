/*
 * Shows a grid of 18 bundled wallpaper drawables and opens WallpaperSetActivity for the tapped
 * one, passing its drawable resource id, not its index, under the "POSITION" extra. A separate
 * button opens HDWallpaperActivity, after an interstitial when one is loaded.
 */
package com.quamerio.lovevideostatus.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.adplacement.AdsGeneralAdMob;

public class WallpaperActivity extends AppCompatActivity {

    /**
     * The array order is the grid order: cell i shows imageId[i] and a tap on it sends the same
     * entry.
     */
    public int[] imageId = {R.drawable.wallpaper_01, R.drawable.wallpaper_02, R.drawable.wallpaper_03, R.drawable.wallpaper_04, R.drawable.wallpaper_05, R.drawable.wallpaper_06, R.drawable.wallpaper_07, R.drawable.wallpaper_08, R.drawable.wallpaper_09, R.drawable.wallpaper_10, R.drawable.wallpaper_11, R.drawable.wallpaper_12, R.drawable.wallpaper_13, R.drawable.wallpaper_14, R.drawable.wallpaper_15, R.drawable.wallpaper_16, R.drawable.wallpaper_17, R.drawable.wallpaper_18};
    public GridView grid;

    private void openHdWallpaper() {
        startActivity(new Intent(getApplicationContext(), HDWallpaperActivity.class));
    }

    private void closeActivity(View v) {
        finish();
    }

    /**
     * The HD screen opens once, after the interstitial closes when one is loaded, or directly.
     */
    private void onWallpaper4kClicked(View v) {
        if (AdsGeneralAdMob.interstitialAdMob.isLoaded()) {
            AdsGeneralAdMob.getInstance().displayAdMobInterstitial(() -> openHdWallpaper());
        } else {
            startActivity(new Intent(getApplicationContext(), HDWallpaperActivity.class));
        }
    }

    private void onWallpaperItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Intent intent = new Intent(WallpaperActivity.this, WallpaperSetActivity.class);
        // For example, a tap on cell 0 sends R.drawable.wallpaper_01, which WallpaperSetActivity
        // passes straight to setImageResource.
        intent.putExtra("POSITION", imageId[i]);
        startActivity(intent);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        findViewById(R.id.ivBack).setOnClickListener(v -> closeActivity(v));
        findViewById(R.id.rl4KWallpaper).setOnClickListener(v -> onWallpaper4kClicked(v));

        grid = findViewById(R.id.grid);
        grid.setAdapter(new LocalWallpaperAdapter(WallpaperActivity.this, imageId));
        grid.setOnItemClickListener((adapterView, view, i, j) -> onWallpaperItemClick(adapterView, view, i, j));
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    public static class LocalWallpaperAdapter extends BaseAdapter {

        public Context context;
        public int[] logos;
        public LayoutInflater layoutInflater;

        public LocalWallpaperAdapter(Context context, int[] logos) {

            this.context = context;
            this.logos = logos;
            layoutInflater = LayoutInflater.from(context);

        }

        public int getCount() {
            return logos.length;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Inflates a new cell on each call; Glide loads the drawable asynchronously and shows
            // the placeholder both while loading and on error.
            convertView = layoutInflater.inflate(R.layout.adapter_wallpaper, null);
            ImageView imageView = convertView.findViewById(R.id.ivWallpaper);
            Glide.with(context).load(logos[i]).placeholder(R.drawable.custom_place_holder).error(R.drawable.custom_place_holder).into(imageView);
            return convertView;
        }
    }
}
