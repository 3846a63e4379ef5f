/*
 * A top-anchored search window that opens the keyboard at once and tracks its open state in
 * Utils.isSearchOpen and the static SearchAct. onCreate runs init before bindView. The open flag
 * is cleared again on pause, Back or destroy, and losing window focus finishes the activity.
 */
package com.quamerio.lovevideostatus.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.common.Utils;

@SuppressLint("WrongConstant")
public class SearchActivity extends Activity {

    /**
     * Static reference to the open instance; it is set in init and cleared in onBackPressed and
     * onDestroy.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity SearchAct;
    /**
     * Set by bindView; onBackPressed uses its window token to hide the keyboard.
     */
    public AppCompatEditText text;

    private void bindView() {
        this.text = findViewById(R.id.edtTextForActivitySearch);
    }

    private void init() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is pinned across the top.
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        Utils.isSearchOpen = true;
        SearchAct = this;
    }

    @Override
    public void onBackPressed() {
        Utils.isSearchOpen = false;
        SearchAct = null;
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.text.getWindowToken(), 0);
        finish();
        // Also sends the whole task to the background, so Back leaves the task rather than
        // revealing an activity beneath.
        moveTaskToBack(true);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Always visible, with no adjust mode, opens the keyboard when the window appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        init();
        bindView();
    }

    public void onDestroy() {
        Utils.isSearchOpen = false;
        // Clears the reference only while it still points to this instance, so a newer search
        // window that has already set SearchAct keeps it.
        if (SearchAct == this) {
            SearchAct = null;
        }
        super.onDestroy();
    }

    @SuppressLint({"NewApi"})
    public void onPause() {
        Utils.isSearchOpen = false;
        super.onPause();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Any loss of focus, such as another window coming to the front, closes this one.
        if (!hasFocus) {
            finish();
        }
    }
}
