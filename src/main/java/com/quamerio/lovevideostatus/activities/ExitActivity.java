package com.quamerio.lovevideostatus.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.quamerio.lovevideostatus.R;

/**
 * Opened by Back on the home screen: asks whether to leave the app.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold views with the ids tvYes and tvNo; the listeners below are set on
        // whatever findViewById returns.
        setContentView(R.layout.activity_exit);

        // Yes closes every screen of the app; No goes back to the home screen beneath.
        findViewById(R.id.tvYes).setOnClickListener(view -> finishAffinity());
        findViewById(R.id.tvNo).setOnClickListener(view -> finish());
    }
}
