package com.quamerio.lovevideostatus.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import b.b.j0;

import c.c.d.v.c_2;
import c.c.d.v.d_2;
import c.c.d.v.i;
import c.c.d.v.w;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.adplacement.AdPlacementPreferences;
import com.quamerio.lovevideostatus.adplacement.AdsGeneralAdMob;

import java.util.Objects;

/**
 * Start screen that checks connectivity, pulls ad and promotion settings from the remote database,
 * then routes to the permission or enable screen.
 */
public class SplashScreenActivity extends b.c.b.e {

    public static i firebaseDatabase = i.j("https://app-database.example/");

    /**
     * Reads the database once at startup. On success every value is stored before the interstitial
     * loads and navigation begins. On failure it only shows a toast, so the user stays on this
     * screen.
     */
    private void DataGet() {
        firebaseDatabase.k().c(new w() {
            @Override
            @SuppressLint({"SetTextI18n"})
            public void onCancelled(@j0 d_2 databaseError) {

                View layout = SplashScreenActivity.this.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) SplashScreenActivity.this.findViewById(R.id.custom_toast_layout));
                TextView text = layout.findViewById(R.id.tvToast);
                text.setText("Something Went Wrong ! Please Try Again");
                Toast toast = new Toast(SplashScreenActivity.this.getApplicationContext());
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 150);
                toast.setView(layout);
                toast.show();
            }

            @Override
            public void onDataChange(@j0 c_2 dataSnapshot) {
                // Every key must exist and the counters must be numeric text; a missing child or a
                // bad number throws here and navigation never happens.
                AdPlacementPreferences.setAdMobAdClickCounter(Integer.parseInt(dataSnapshot.b("AdMobAdClickCounter").i().toString()));
                AdPlacementPreferences.setAdMobBanner(dataSnapshot.b("AdMobBanner").i().toString());
                AdPlacementPreferences.setAdMobInterstitial(dataSnapshot.b("AdMobInterstitial").i().toString());
                AdPlacementPreferences.setAdMobNative(dataSnapshot.b("AdMobNative").i().toString());
                AdPlacementPreferences.setAdMobRewarded(dataSnapshot.b("AdMobRewarded").i().toString());
                AdPlacementPreferences.setAdMobAppOpen(dataSnapshot.b("AdMobAppOpen").i().toString());
                AdPlacementPreferences.setAdMobShowStatus(Integer.parseInt(Objects.requireNonNull(dataSnapshot.b("AdMobShowStatus").i()).toString()));

                AdPlacementPreferences.setMoreAppIconHome(dataSnapshot.b("MoreAppIconHome").i().toString());
                AdPlacementPreferences.setMoreAppNameHome(dataSnapshot.b("MoreAppNameHome").i().toString());
                AdPlacementPreferences.setMoreAppFeatureHome(dataSnapshot.b("MoreAppFeatureHome").i().toString());
                AdPlacementPreferences.setMoreAppBannerHome(dataSnapshot.b("MoreAppBannerHome").i().toString());
                AdPlacementPreferences.setMoreAppLinkHome(dataSnapshot.b("MoreAppLinkHome").i().toString());
                AdPlacementPreferences.setMoreAppHomeShowStatus(Integer.parseInt(Objects.requireNonNull(dataSnapshot.b("MoreAppHomeShowStatus").i()).toString()));

                AdPlacementPreferences.setMoreAppIcon1(dataSnapshot.b("MoreAppIcon1").i().toString());
                AdPlacementPreferences.setMoreAppName1(dataSnapshot.b("MoreAppName1").i().toString());
                AdPlacementPreferences.setMoreAppFeature1(dataSnapshot.b("MoreAppFeature1").i().toString());
                AdPlacementPreferences.setMoreAppLink1(dataSnapshot.b("MoreAppLink1").i().toString());

                AdPlacementPreferences.setMoreAppIcon2(dataSnapshot.b("MoreAppIcon2").i().toString());
                AdPlacementPreferences.setMoreAppName2(dataSnapshot.b("MoreAppName2").i().toString());
                AdPlacementPreferences.setMoreAppFeature2(dataSnapshot.b("MoreAppFeature2").i().toString());
                AdPlacementPreferences.setMoreAppLink2(dataSnapshot.b("MoreAppLink2").i().toString());

                AdPlacementPreferences.setTopRatedAppIcon1(dataSnapshot.b("TopRatedAppIcon1").i().toString());
                AdPlacementPreferences.setTopRatedAppName1(dataSnapshot.b("TopRatedAppName1").i().toString());
                AdPlacementPreferences.setTopRatedAppLink1(dataSnapshot.b("TopRatedAppLink1").i().toString());

                AdPlacementPreferences.setTopRatedAppIcon2(dataSnapshot.b("TopRatedAppIcon2").i().toString());
                AdPlacementPreferences.setTopRatedAppName2(dataSnapshot.b("TopRatedAppName2").i().toString());
                AdPlacementPreferences.setTopRatedAppLink2(dataSnapshot.b("TopRatedAppLink2").i().toString());

                AdPlacementPreferences.setTopRatedAppIcon3(dataSnapshot.b("TopRatedAppIcon3").i().toString());
                AdPlacementPreferences.setTopRatedAppName3(dataSnapshot.b("TopRatedAppName3").i().toString());
                AdPlacementPreferences.setTopRatedAppLink3(dataSnapshot.b("TopRatedAppLink3").i().toString());

                AdPlacementPreferences.setTopRatedAppIcon4(dataSnapshot.b("TopRatedAppIcon4").i().toString());
                AdPlacementPreferences.setTopRatedAppName4(dataSnapshot.b("TopRatedAppName4").i().toString());
                AdPlacementPreferences.setTopRatedAppLink4(dataSnapshot.b("TopRatedAppLink4").i().toString());

                AdPlacementPreferences.setTopRatedAppIcon5(dataSnapshot.b("TopRatedAppIcon5").i().toString());
                AdPlacementPreferences.setTopRatedAppName5(dataSnapshot.b("TopRatedAppName5").i().toString());
                AdPlacementPreferences.setTopRatedAppLink5(dataSnapshot.b("TopRatedAppLink5").i().toString());

                AdPlacementPreferences.setTopRatedAppIcon6(dataSnapshot.b("TopRatedAppIcon6").i().toString());
                AdPlacementPreferences.setTopRatedAppName6(dataSnapshot.b("TopRatedAppName6").i().toString());
                AdPlacementPreferences.setTopRatedAppLink6(dataSnapshot.b("TopRatedAppLink6").i().toString());

                // Runs after the ad identifiers above are stored, because loading the ad depends
                // on them.
                AdsGeneralAdMob.getInstance().loadAdMobInterstitial(SplashScreenActivity.this);

                goNextMove();

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Installs an empty VM policy, which replaces any VM checks set earlier.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        getConnectivityStatusString(getApplicationContext());


    }

    private void onExitClicked(Dialog dialog, View view) {
        dialog.dismiss();
        finishAffinity();
    }

    /**
     * Retry runs the whole connectivity check again, which either fetches the data or reopens this
     * dialog.
     */
    private void onRetryClicked(Dialog dialog, View view) {
        dialog.dismiss();
        getConnectivityStatusString(getApplicationContext());
    }


    /**
     * Only Wi-Fi and mobile networks trigger the fetch. Any other connected type returns null and
     * does nothing, leaving the splash screen showing.
     */
    private String getConnectivityStatusString(Context context) {
        String status = null;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                status = "Wifi enabled";

                DataGet();
                return status;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                status = "Mobile data enabled";

                DataGet();
                return status;

            }
        } else {
            status = "No internet is available";

            dialogNoInternet();


            return status;
        }
        return status;
    }

    public void dialogNoInternet() {
        Dialog mDialog = new Dialog(this);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            // The title feature must be requested before setContentView, which is why the content
            // is set after this.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        mDialog.setContentView(R.layout.dialog_network);
        // The dialog cannot be cancelled, so exit or retry are the only ways out.
        mDialog.setCancelable(false);
        View tvOk = mDialog.findViewById(R.id.tvCancel);
        tvOk.setOnClickListener(v -> onExitClicked(mDialog, v));
        View tvCancel = mDialog.findViewById(R.id.tvRetry);
        tvCancel.setOnClickListener(v -> onRetryClicked(mDialog, v));
        mDialog.show();
    }

    /**
     * Finishes the splash screen either way so Back does not return to it.
     */
    public void goNextMove() {
        if (!needPermissionCheck()) {
            startActivity(new Intent(getApplicationContext(), EnableSwitchActivity.class));
        } else {
            startActivity(new Intent(getApplicationContext(), PermissionActivity.class));
        }
        finish();
    }

    @SuppressLint("WrongConstant")
    public boolean needPermissionCheck() {
        return ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getApplicationContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getApplicationContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED));
    }
}
