/*
 * Gates the app on three runtime permissions: storage read, storage write and audio recording.
 * needPermissionCheck decides, on API 23 and up, whether any of them is still denied. The Start
 * button moves on to EnableSwitchActivity only when none is denied, and otherwise shows a toast.
 * The Permission button either confirms the grant or calls getPermission, which gathers the
 * missing permissions through addPermission and asks for them in one system dialog. A native ad is
 * placed in the layout when the screen is created.
 */
package com.quamerio.lovevideostatus.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.adplacement.AdsGeneralAdMob;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends AppCompatActivity {

    /**
     * Request code sent with each permission request from getPermission, so a result callback can
     * match it.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);


        // Fills flAdMobNative with a native ad each time the screen is created.
        AdsGeneralAdMob.getInstance().adMobNative(this, findViewById(R.id.flAdMobNative), true);

        findViewById(R.id.btnPermission).setOnClickListener(v -> onPermissionButtonClicked(v));
        findViewById(R.id.btnStart).setOnClickListener(v -> onStartButtonClicked(v));

    }

    private void onStartButtonClicked(View view) {
        if (!needPermissionCheck()) {
            startActivity(new Intent(getApplicationContext(), EnableSwitchActivity.class));
            // Finishing removes this screen from the back stack, so Back from the next screen does
            // not return here.
            finish();
        } else {
            View layout = getLayoutInflater().inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_layout));
            TextView text = layout.findViewById(R.id.tvToast);
            text.setText("Please Allow Permission !");
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            // The custom toast sits at the bottom, raised 150 pixels from the edge.
            toast.setGravity(Gravity.BOTTOM, 0, 150);
            toast.setView(layout);
            toast.show();

        }
    }

    private void onPermissionButtonClicked(View view) {
        if (!needPermissionCheck()) {
            View layout = getLayoutInflater().inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_layout));
            TextView text = layout.findViewById(R.id.tvToast);
            text.setText("Permission Granted !");
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 150);
            toast.setView(layout);
            toast.show();
        } else {
            // Reached only when at least one permission is denied on API 23 or later, since
            // needPermissionCheck is false below that level.
            getPermission();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void getPermission() {
        // Collects labels for permissions that are missing and need no rationale; only the size of
        // this list is read below.
        List<String> permissionsNeeded = new ArrayList<String>();

        // Holds the permission strings that are still denied; these are the ones actually
        // requested.
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Storage");
        if (!addPermission(permissionsList, Manifest.permission.RECORD_AUDIO))
            permissionsNeeded.add("Read Audio");

        // With everything granted the list is empty and no dialog opens.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Both branches make the same single request.
                requestPermissions(permissionsList.toArray(new String[0]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            }
            requestPermissions(permissionsList.toArray(new String[0]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    // Adds a missing permission to the list; returns whether a rationale should be shown for it.
    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Example: RECORD_AUDIO denied and never asked before gives false here, so
            // getPermission adds the Read Audio label. A granted permission skips this branch and
            // returns true, adding nothing.
            return shouldShowRequestPermissionRationale(permission);
        }
        return true;
    }

    @SuppressLint("WrongConstant")
    public boolean needPermissionCheck() {
        // True as soon as any of the three is denied on API 23 or later; below that level every
        // clause fails the version check, so the result is false. Example: on API 30 with both
        // storage permissions granted but RECORD_AUDIO denied, the third clause makes it true.
        return ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getApplicationContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getApplicationContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED));
    }
}
