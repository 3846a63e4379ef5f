/*
 * Shows up to six promoted apps, each described by AdPlacementPreferences getters numbered 1 to 6.
 * All rows start hidden. A row becomes visible only when its name is not the text "null", ignoring
 * case, and it then gets its icon through Glide, its name text, and a click handler that opens its
 * link with ACTION_VIEW. The back icon finishes the activity.
 */
package com.quamerio.lovevideostatus.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.adplacement.AdPlacementPreferences;

public class MoreAppActivity extends AppCompatActivity {

    /**
     * Parallel slots: the same number across the icon, name and row fields describes one app and
     * matches the getters with that number.
     */
    public AppCompatImageView ivTopRatedAppIcon1, ivTopRatedAppIcon2, ivTopRatedAppIcon3,
            ivTopRatedAppIcon4, ivTopRatedAppIcon5, ivTopRatedAppIcon6;
    public AppCompatTextView tvTopRatedAppName1, tvTopRatedAppName2, tvTopRatedAppName3,
            tvTopRatedAppName4, tvTopRatedAppName5, tvTopRatedAppName6;
    public LinearLayout llTopRatedApp1, llTopRatedApp2, llTopRatedApp3,
            llTopRatedApp4, llTopRatedApp5, llTopRatedApp6;

    /**
     * Bound to the back icon; finish() returns to whichever screen started this one.
     */
    private void closeActivity(View view) {
        finish();
    }

    /**
     * Opens slot 1's stored link with ACTION_VIEW. The other five handlers differ only in which
     * link getter they read, and each is attached only when its row is shown.
     */
    private void openTopRatedApp1(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdPlacementPreferences.getTopRatedAppLink1())));
    }

    private void openTopRatedApp2(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdPlacementPreferences.getTopRatedAppLink2())));
    }

    private void openTopRatedApp3(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdPlacementPreferences.getTopRatedAppLink3())));
    }

    private void openTopRatedApp4(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdPlacementPreferences.getTopRatedAppLink4())));
    }

    private void openTopRatedApp5(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdPlacementPreferences.getTopRatedAppLink5())));
    }

    private void openTopRatedApp6(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdPlacementPreferences.getTopRatedAppLink6())));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        findViewById(R.id.ivBack).setOnClickListener(this::closeActivity);

        // These lookups must follow setContentView, or findViewById finds no views.
        llTopRatedApp1 = findViewById(R.id.llTopRatedApp1);
        llTopRatedApp2 = findViewById(R.id.llTopRatedApp2);
        llTopRatedApp3 = findViewById(R.id.llTopRatedApp3);
        llTopRatedApp4 = findViewById(R.id.llTopRatedApp4);
        llTopRatedApp5 = findViewById(R.id.llTopRatedApp5);
        llTopRatedApp6 = findViewById(R.id.llTopRatedApp6);

        ivTopRatedAppIcon1 = findViewById(R.id.ivTopRatedAppIcon1);
        ivTopRatedAppIcon2 = findViewById(R.id.ivTopRatedAppIcon2);
        ivTopRatedAppIcon3 = findViewById(R.id.ivTopRatedAppIcon3);
        ivTopRatedAppIcon4 = findViewById(R.id.ivTopRatedAppIcon4);
        ivTopRatedAppIcon5 = findViewById(R.id.ivTopRatedAppIcon5);
        ivTopRatedAppIcon6 = findViewById(R.id.ivTopRatedAppIcon6);

        tvTopRatedAppName1 = findViewById(R.id.tvTopRatedAppName1);
        tvTopRatedAppName2 = findViewById(R.id.tvTopRatedAppName2);
        tvTopRatedAppName3 = findViewById(R.id.tvTopRatedAppName3);
        tvTopRatedAppName4 = findViewById(R.id.tvTopRatedAppName4);
        tvTopRatedAppName5 = findViewById(R.id.tvTopRatedAppName5);
        tvTopRatedAppName6 = findViewById(R.id.tvTopRatedAppName6);

        // INVISIBLE keeps each row's space in the layout, so a hidden slot leaves a gap instead of
        // moving the later rows up.
        llTopRatedApp1.setVisibility(View.INVISIBLE);
        llTopRatedApp2.setVisibility(View.INVISIBLE);
        llTopRatedApp3.setVisibility(View.INVISIBLE);
        llTopRatedApp4.setVisibility(View.INVISIBLE);
        llTopRatedApp5.setVisibility(View.INVISIBLE);
        llTopRatedApp6.setVisibility(View.INVISIBLE);

        // A name of "null" in any letter case, such as "NULL", leaves row 1 hidden and without a
        // click listener; any other name shows the row and fills it.
        if (!AdPlacementPreferences.getTopRatedAppName1().equalsIgnoreCase("null")) {
            llTopRatedApp1.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(AdPlacementPreferences.getTopRatedAppIcon1()).into(ivTopRatedAppIcon1);
            tvTopRatedAppName1.setText(AdPlacementPreferences.getTopRatedAppName1());
            llTopRatedApp1.setOnClickListener(this::openTopRatedApp1);
        }
        if (!AdPlacementPreferences.getTopRatedAppName2().equalsIgnoreCase("null")) {
            llTopRatedApp2.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(AdPlacementPreferences.getTopRatedAppIcon2()).into(ivTopRatedAppIcon2);
            tvTopRatedAppName2.setText(AdPlacementPreferences.getTopRatedAppName2());
            llTopRatedApp2.setOnClickListener(this::openTopRatedApp2);
        }
        // The same check applies to slot 3, so each of the six rows is decided on its own.
        if (!AdPlacementPreferences.getTopRatedAppName3().equalsIgnoreCase("null")) {
            llTopRatedApp3.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(AdPlacementPreferences.getTopRatedAppIcon3()).into(ivTopRatedAppIcon3);
            tvTopRatedAppName3.setText(AdPlacementPreferences.getTopRatedAppName3());
            llTopRatedApp3.setOnClickListener(this::openTopRatedApp3);
        }
        if (!AdPlacementPreferences.getTopRatedAppName4().equalsIgnoreCase("null")) {
            llTopRatedApp4.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(AdPlacementPreferences.getTopRatedAppIcon4()).into(ivTopRatedAppIcon4);
            tvTopRatedAppName4.setText(AdPlacementPreferences.getTopRatedAppName4());
            llTopRatedApp4.setOnClickListener(this::openTopRatedApp4);
        }
        if (!AdPlacementPreferences.getTopRatedAppName5().equalsIgnoreCase("null")) {
            llTopRatedApp5.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(AdPlacementPreferences.getTopRatedAppIcon5()).into(ivTopRatedAppIcon5);
            tvTopRatedAppName5.setText(AdPlacementPreferences.getTopRatedAppName5());
            llTopRatedApp5.setOnClickListener(this::openTopRatedApp5);
        }
        // The last slot follows the same rule; after it, every row whose name was "null" stays
        // invisible and does nothing when tapped.
        if (!AdPlacementPreferences.getTopRatedAppName6().equalsIgnoreCase("null")) {
            llTopRatedApp6.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(AdPlacementPreferences.getTopRatedAppIcon6()).into(ivTopRatedAppIcon6);
            tvTopRatedAppName6.setText(AdPlacementPreferences.getTopRatedAppName6());
            llTopRatedApp6.setOnClickListener(this::openTopRatedApp6);
        }
    }
}
