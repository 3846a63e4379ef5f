/*
 * Startup screen that loads remote configuration before the app continues. onCreate relaxes the
 * StrictMode VM policy and checks connectivity. With an active network, DataGet reads the whole
 * database root once, stores each child value through AdPlacementPreferences setters, starts
 * loading an interstitial ad and calls goNextMove. goNextMove opens EnableSwitchActivity when all
 * three permissions are held and PermissionActivity otherwise. With no network, a non-cancellable
 * dialog offers Exit, which closes the task's activities, or Retry, which repeats the check. A
 * failed read only shows a toast and leaves the user on this screen.
 */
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
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.adplacement.AdPlacementPreferences;
import com.quamerio.lovevideostatus.adplacement.AdsGeneralAdMob;

import java.util.Objects;

public class SplashScreenActivity extends AppCompatActivity {

    // The system property points the database at another server, such as one on this machine.
    public static FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance(System.getProperty("lovevideostatus.database", "https://app-database.example/"));

    private void DataGet() {
        // Reads from the root reference, so the snapshot holds the entire tree. The single-value
        // listener fires once and is then removed.
        firebaseDatabase.getReference().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            @SuppressLint({"SetTextI18n"})
            public void onCancelled(@NonNull DatabaseError databaseError) {

                // A cancelled read ends here with no retry and no navigation, so the splash stays
                // on screen.
                View layout = SplashScreenActivity.this.getLayoutInflater().inflate(R.layout.custom_toast, SplashScreenActivity.this.findViewById(R.id.custom_toast_layout));
                TextView text = layout.findViewById(R.id.tvToast);
                text.setText("Something Went Wrong ! Please Try Again");
                Toast toast = new Toast(SplashScreenActivity.this.getApplicationContext());
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 150);
                toast.setView(layout);
                toast.show();
            }

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Every child read below must exist, because a missing key makes getValue return
                // null and toString throw NullPointerException. Counter and status values go
                // through Integer.parseInt: a stored 3 or "3" becomes 3, while text such as
                // "three" throws NumberFormatException.
                AdPlacementPreferences.setAdMobAdClickCounter(Integer.parseInt(dataSnapshot.child("AdMobAdClickCounter").getValue().toString()));
                AdPlacementPreferences.setAdMobBanner(dataSnapshot.child("AdMobBanner").getValue().toString());
                AdPlacementPreferences.setAdMobInterstitial(dataSnapshot.child("AdMobInterstitial").getValue().toString());
                AdPlacementPreferences.setAdMobNative(dataSnapshot.child("AdMobNative").getValue().toString());
                AdPlacementPreferences.setAdMobRewarded(dataSnapshot.child("AdMobRewarded").getValue().toString());
                AdPlacementPreferences.setAdMobAppOpen(dataSnapshot.child("AdMobAppOpen").getValue().toString());
                AdPlacementPreferences.setAdMobShowStatus(Integer.parseInt(Objects.requireNonNull(dataSnapshot.child("AdMobShowStatus").getValue()).toString()));

                // Fields for the home more-app slot. The last one is its show status, parsed as an
                // integer like the ad status.
                AdPlacementPreferences.setMoreAppIconHome(dataSnapshot.child("MoreAppIconHome").getValue().toString());
                AdPlacementPreferences.setMoreAppNameHome(dataSnapshot.child("MoreAppNameHome").getValue().toString());
                AdPlacementPreferences.setMoreAppFeatureHome(dataSnapshot.child("MoreAppFeatureHome").getValue().toString());
                AdPlacementPreferences.setMoreAppBannerHome(dataSnapshot.child("MoreAppBannerHome").getValue().toString());
                AdPlacementPreferences.setMoreAppLinkHome(dataSnapshot.child("MoreAppLinkHome").getValue().toString());
                AdPlacementPreferences.setMoreAppHomeShowStatus(Integer.parseInt(Objects.requireNonNull(dataSnapshot.child("MoreAppHomeShowStatus").getValue()).toString()));

                AdPlacementPreferences.setMoreAppIcon1(dataSnapshot.child("MoreAppIcon1").getValue().toString());
                AdPlacementPreferences.setMoreAppName1(dataSnapshot.child("MoreAppName1").getValue().toString());
                AdPlacementPreferences.setMoreAppFeature1(dataSnapshot.child("MoreAppFeature1").getValue().toString());
                AdPlacementPreferences.setMoreAppLink1(dataSnapshot.child("MoreAppLink1").getValue().toString());

                AdPlacementPreferences.setMoreAppIcon2(dataSnapshot.child("MoreAppIcon2").getValue().toString());
                AdPlacementPreferences.setMoreAppName2(dataSnapshot.child("MoreAppName2").getValue().toString());
                AdPlacementPreferences.setMoreAppFeature2(dataSnapshot.child("MoreAppFeature2").getValue().toString());
                AdPlacementPreferences.setMoreAppLink2(dataSnapshot.child("MoreAppLink2").getValue().toString());

                // Six top-rated slots follow, each with an icon, a name and a link; unlike the
                // more-app slots they carry no feature text.
                AdPlacementPreferences.setTopRatedAppIcon1(dataSnapshot.child("TopRatedAppIcon1").getValue().toString());
                AdPlacementPreferences.setTopRatedAppName1(dataSnapshot.child("TopRatedAppName1").getValue().toString());
                AdPlacementPreferences.setTopRatedAppLink1(dataSnapshot.child("TopRatedAppLink1").getValue().toString());

                AdPlacementPreferences.setTopRatedAppIcon2(dataSnapshot.child("TopRatedAppIcon2").getValue().toString());
                AdPlacementPreferences.setTopRatedAppName2(dataSnapshot.child("TopRatedAppName2").getValue().toString());
                AdPlacementPreferences.setTopRatedAppLink2(dataSnapshot.child("TopRatedAppLink2").getValue().toString());

                AdPlacementPreferences.setTopRatedAppIcon3(dataSnapshot.child("TopRatedAppIcon3").getValue().toString());
                AdPlacementPreferences.setTopRatedAppName3(dataSnapshot.child("TopRatedAppName3").getValue().toString());
                AdPlacementPreferences.setTopRatedAppLink3(dataSnapshot.child("TopRatedAppLink3").getValue().toString());

                AdPlacementPreferences.setTopRatedAppIcon4(dataSnapshot.child("TopRatedAppIcon4").getValue().toString());
                AdPlacementPreferences.setTopRatedAppName4(dataSnapshot.child("TopRatedAppName4").getValue().toString());
                AdPlacementPreferences.setTopRatedAppLink4(dataSnapshot.child("TopRatedAppLink4").getValue().toString());

                AdPlacementPreferences.setTopRatedAppIcon5(dataSnapshot.child("TopRatedAppIcon5").getValue().toString());
                AdPlacementPreferences.setTopRatedAppName5(dataSnapshot.child("TopRatedAppName5").getValue().toString());
                AdPlacementPreferences.setTopRatedAppLink5(dataSnapshot.child("TopRatedAppLink5").getValue().toString());

                AdPlacementPreferences.setTopRatedAppIcon6(dataSnapshot.child("TopRatedAppIcon6").getValue().toString());
                AdPlacementPreferences.setTopRatedAppName6(dataSnapshot.child("TopRatedAppName6").getValue().toString());
                AdPlacementPreferences.setTopRatedAppLink6(dataSnapshot.child("TopRatedAppLink6").getValue().toString());

                // Runs only after every value above has been stored, and before the screen is
                // left.
                AdsGeneralAdMob.getInstance().loadAdMobInterstitial(SplashScreenActivity.this);

                // Navigation happens only after a successful read.
                goNextMove();

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // A builder with no detect calls yields an empty policy, which replaces any VM policy in
        // force, so no VM-level violations are reported.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The returned status text is not used here. The call matters for starting the fetch or
        // showing the offline dialog.
        getConnectivityStatusString(getApplicationContext());


    }

    private void onExitClicked(Dialog dialog, View view) {
        dialog.dismiss();
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity.
        finishAffinity();
    }

    private void onRetryClicked(Dialog dialog, View view) {
        dialog.dismiss();
        // Runs the full check again, so a device that is still offline gets a fresh dialog.
        getConnectivityStatusString(getApplicationContext());
    }


    /**
     * Any active network triggers the fetch. Only Wi-Fi and mobile get a status text; any other
     * type, such as ethernet or a VPN, returns null.
     */
    private String getConnectivityStatusString(Context context) {
        String status = null;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active; that is the only case
        // treated as offline.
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
            DataGet();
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
            // requestWindowFeature must come before setContentView and throws if content already
            // exists; the try keeps such a failure from stopping the dialog.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        mDialog.setContentView(R.layout.dialog_network);
        // Not cancellable, so Back and taps outside leave it open; only Exit or Retry dismisses
        // it.
        mDialog.setCancelable(false);
        View tvCancel = mDialog.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(v -> onExitClicked(mDialog, v));
        View tvRetry = mDialog.findViewById(R.id.tvRetry);
        tvRetry.setOnClickListener(v -> onRetryClicked(mDialog, v));
        mDialog.show();
    }

    public void goNextMove() {
        // Uses the same three-permission test as PermissionActivity. Below API 23 it is always
        // false and the permission screen is skipped.
        if (!needPermissionCheck()) {
            startActivity(new Intent(getApplicationContext(), EnableSwitchActivity.class));
        } else {
            startActivity(new Intent(getApplicationContext(), PermissionActivity.class));
        }
        // Finishing removes the splash from the back stack in both branches.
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
