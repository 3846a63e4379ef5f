/*
 * Feeds a RecyclerView with wallpaper thumbnails that Glide loads from each WallpaperData
 * imageURL, showing custom_place_holder until the image arrives. Tapping a row starts
 * HDWallpaperSetActivity with that URL as the "stringImageURL" extra. The adapter holds the
 * caller's list, so getItemCount reads its live size, and the caller must notify the adapter after
 * changing the list.
 */
package com.quamerio.lovevideostatus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.activities.HDWallpaperSetActivity;
import com.quamerio.lovevideostatus.model.WallpaperData;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public ArrayList<WallpaperData> arrayListData;

    public WallpaperAdapter(ArrayList<WallpaperData> arrayListData, Activity activity) {
        this.arrayListData = arrayListData;
        this.activity = activity;
    }

    public static class LatestVideoHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rlWallpaperLayout;
        public AppCompatImageView ivWallpaper;

        public LatestVideoHolder(View view) {
            super(view);
            rlWallpaperLayout = view.findViewById(R.id.rlWallpaperLayout);
            ivWallpaper = view.findViewById(R.id.ivWallpaper);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the view itself. Passing the parent
        // still gives the row its layout params.
        return new LatestVideoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_wallpaper, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof LatestVideoHolder) {
            LatestVideoHolder holder = (LatestVideoHolder) viewHolder;
            // A holder marked non-recyclable is not reused for other positions, so each bind
            // starts on a fresh view.
            holder.setIsRecyclable(false);

            // Glide.with throws IllegalArgumentException for a destroyed activity. The error is
            // only logged, and the row is left without an image.
            try {
                Glide.with(activity).load(arrayListData.get(position).imageURL).placeholder(R.drawable.custom_place_holder).into(holder.ivWallpaper);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            holder.rlWallpaperLayout.setOnClickListener(v -> onWallpaperClicked(position, v));
        }
    }

    /**
     * Reads the URL at tap time, using the position captured when the row was bound.
     */
    private void onWallpaperClicked(int position, View v) {
        String wallpaperURLLink = arrayListData.get(position).imageURL;

        Intent intent = new Intent(activity, HDWallpaperSetActivity.class);
        intent.putExtra("stringImageURL", wallpaperURLLink);
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return arrayListData.size();
    }
}
