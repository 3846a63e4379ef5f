/*
 * Screen showing a three-column grid of wallpapers fetched from BuildConfig.WallpaperAPI. onCreate
 * binds the RecyclerView to a WallpaperAdapter over wallpaperDataList and calls GetAllPopular,
 * which shows the spinner and queues one GET request through KeyboardApp. On success
 * parseWallpapers adds one WallpaperData per array item to that shared list and refreshes the
 * adapter; on error only the spinner is hidden.
 */
package com.quamerio.lovevideostatus.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quamerio.lovevideostatus.BuildConfig;
import com.quamerio.lovevideostatus.KeyboardApp;
import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.adapter.WallpaperAdapter;
import com.quamerio.lovevideostatus.model.WallpaperData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HDWallpaperActivity extends AppCompatActivity {

    public RecyclerView rvHDWallpaper;
    public ProgressBar pbLoading;
    public WallpaperAdapter wallpaperAdapter;
    public GridLayoutManager gridLayoutManager;
    public ArrayList<WallpaperData> wallpaperDataList = new ArrayList<>();

    private void parseWallpapers(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Expected shape: {"ALL_IN_ONE_WALLPAPER":[{"wallpaper_url":"..."}, ...]}. A missing
            // key throws JSONException, which is caught; items added before the throw stay in the
            // list.
            JSONArray jsonArray = jsonObject.getJSONArray("ALL_IN_ONE_WALLPAPER");

            // If the array's text is exactly "[0]" (an array holding only the number 0), it is
            // treated as no results and nothing is added.
            if (!jsonArray.toString().equals("[0]")) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject obj = jsonArray.optJSONObject(j);
                    WallpaperData wallpaperData = new WallpaperData();
                    wallpaperData.imageURL = obj.getString("wallpaper_url");
                    wallpaperDataList.add(wallpaperData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs whether or not parsing succeeded, so the spinner is hidden after every response.
        wallpaperAdapter.notifyDataSetChanged();
        pbLoading.setVisibility(View.GONE);
    }

    private void onLoadError(VolleyError error) {
        pbLoading.setVisibility(View.GONE);
    }

    private void goBack(View view) {
        finish();
    }

    public void GetAllPopular() {

        pbLoading.setVisibility(View.VISIBLE);
        @SuppressLint("SetTextI18n") StringRequest getRequest = new StringRequest(Request.Method.GET, BuildConfig.WallpaperAPI,
                response -> parseWallpapers(response), error -> onLoadError(error));
        // Zero retries: the request is sent once, and any failure goes straight to onLoadError.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        KeyboardApp.getInstance().addToRequestQueue(getRequest);

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hd_wallpaper);

        findViewById(R.id.ivBack).setOnClickListener(this::goBack);

        rvHDWallpaper = findViewById(R.id.rvHDWallpaper);
        pbLoading = findViewById(R.id.pbLoading);

        // Three columns, scrolling vertically, not reversed.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);

        wallpaperAdapter = new WallpaperAdapter(wallpaperDataList, this);
        // Tells RecyclerView that changes to the items do not change its own size.
        rvHDWallpaper.setHasFixedSize(true);
        rvHDWallpaper.setAdapter(wallpaperAdapter);
        rvHDWallpaper.setLayoutManager(gridLayoutManager);
        GetAllPopular();
    }
}
