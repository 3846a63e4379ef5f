/*
 * Lets the user choose a keyboard height with a seek bar and previews it by resizing a keyboard
 * image. The base height is a third of the screen height in pixels. When the user releases the
 * bar, getPro turns its position into one of five steps, and each step adds or subtracts a fixed
 * dp offset. The result is kept in the static Utils.DynamicKeyboardHeight and
 * Utils.progressDefault and saved to the default SharedPreferences under "keyboardHeight" and
 * "progressDefault". Reset puts the bar back at 40 and restores the base height.
 */
package com.quamerio.lovevideostatus.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.adplacement.AdsGeneralAdMob;
import com.quamerio.lovevideostatus.common.Utils;

public class KeyboardHeightActivity extends AppCompatActivity {

    public AppCompatSeekBar seekBarHeight;
    public RelativeLayout rlResetKeyboard;
    public AppCompatImageView ivLiveKeyboard;
    /**
     * Base height for every step, set in onCreate before any listener can run; stays 0 until then.
     */
    public int defaultKeyboardHeight = 0;
    /**
     * One editor serves both the seek bar listener and reset; each saves with apply, which writes
     * asynchronously.
     */
    public SharedPreferences.Editor edit;
    public SharedPreferences sharedPreferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_keyboard_height);

        AdsGeneralAdMob.getInstance().
                adMobBanner(this,
                        findViewById(R.id.viewAdsBg),
                        findViewById(R.id.llAdMobBanner));

        findViewById(R.id.ivBack).setOnClickListener(view -> closeActivity(view));

        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE
        );
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Integer division truncates, so a display 2400 px tall gives a base height of 800 px.
        defaultKeyboardHeight = (metrics.heightPixels / 3);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = sharedPreferences.edit();

        ivLiveKeyboard = findViewById(R.id.ivLiveKeyboard);
        rlResetKeyboard = findViewById(R.id.rlResetKeyboard);
        seekBarHeight = findViewById(R.id.seekBarHeight);
        // A theme_no from 0 to 10 picks kbd01 to kbd11; a missing preference reads as 0, and any
        // other value keeps the layout's own background.
        switch (sharedPreferences.getInt("theme_no", 0)) {
            case 0:
                ivLiveKeyboard.setBackgroundResource(R.drawable.kbd01);
                break;
            case 1:
                ivLiveKeyboard.setBackgroundResource(R.drawable.kbd02);
                break;
            case 2:
                ivLiveKeyboard.setBackgroundResource(R.drawable.kbd03);
                break;
            case 3:
                ivLiveKeyboard.setBackgroundResource(R.drawable.kbd04);
                break;
            case 4:
                ivLiveKeyboard.setBackgroundResource(R.drawable.kbd05);
                break;
            case 5:
                ivLiveKeyboard.setBackgroundResource(R.drawable.kbd06);
                break;
            case 6:
                ivLiveKeyboard.setBackgroundResource(R.drawable.kbd07);
                break;
            case 7:
                ivLiveKeyboard.setBackgroundResource(R.drawable.kbd08);
                break;
            case 8:
                ivLiveKeyboard.setBackgroundResource(R.drawable.kbd09);
                break;
            case 9:
                ivLiveKeyboard.setBackgroundResource(R.drawable.kbd10);
                break;
            case 10:
                ivLiveKeyboard.setBackgroundResource(R.drawable.kbd11);
                break;
            default:
                break;
        }

        seekBarHeight.setMax(100);
        // -1 marks that no height has been chosen yet in this process. Starting at 25 puts the bar
        // in step 1, the step that maps to the default height, so the bar and the preview agree.
        if (Utils.DynamicKeyboardHeight == -1) {
            Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
            seekBarHeight.setProgress(25);
        } else {
            // Restores the bar to the last position stored by the listener or by reset.
            seekBarHeight.setProgress(Utils.progressDefault);
        }
        // The preview keeps full width and takes the stored pixel height.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                Utils.DynamicKeyboardHeight);
        ivLiveKeyboard.setLayoutParams(params);
        seekBarHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Left empty, so the height and preview change only when the drag ends, not while
            // dragging.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int i = seekBarHeight.getProgress();
                // For example, progress 70 gives step 3 and a height of default plus
                // Utils.pxFromDp for 110 dp. Step 1 (21 to 40) falls to the default branch.
                switch (getPro(i)) {
                    case 0:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight
                                - Utils.pxFromDp(getApplicationContext(), 20.0f);
                        break;
                    case 2:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight
                                + Utils.pxFromDp(getApplicationContext(), 60.0f);
                        break;
                    case 3:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight
                                + Utils.pxFromDp(getApplicationContext(), 110.0f);
                        break;
                    case 4:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight
                                + Utils.pxFromDp(getApplicationContext(), 160.0f);
                        break;
                    default:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
                        break;
                }
                // The Utils statics serve this process, and the preference keys keep the values
                // for later reads.
                Utils.progressDefault = i;
                edit.putInt("keyboardHeight", Utils.DynamicKeyboardHeight);
                edit.putInt("progressDefault", i);
                edit.apply();

                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        Utils.DynamicKeyboardHeight);
                ivLiveKeyboard.setLayoutParams(params);

            }
        });
        rlResetKeyboard.setOnClickListener(view -> resetKeyboardHeight(view));
    }

    /**
     * The progress is read after the bar is moved to 40, so the saved "progressDefault" is the
     * position the bar shows. Calling setProgress does not fire onStopTrackingTouch, so the
     * height stays at the default.
     */
    private void resetKeyboardHeight(View view) {
        // 40 is the top of step 1, the step that maps to the default height, so the bar position
        // matches the height being saved.
        seekBarHeight.setProgress(40);
        int i = seekBarHeight.getProgress();
        Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                Utils.DynamicKeyboardHeight);
        ivLiveKeyboard.setLayoutParams(params);
        Utils.progressDefault = i;
        edit.putInt("keyboardHeight", Utils.DynamicKeyboardHeight);
        edit.putInt("progressDefault", i);
        edit.apply();
    }

    // Maps the seek bar progress (0-100) to one of five height steps.
    public int getPro(int position) {
        // Bounds are inclusive, so 20 gives 0, 21 gives 1 and 100 gives 4.
        if (position <= 20) {
            return 0;
        }
        if (position <= 40) {
            return 1;
        }
        if (position <= 60) {
            return 2;
        }
        if (position <= 80) {
            return 3;
        }
        if (position <= 100) {
            return 4;
        }
        // Reached only for values above 100, which a bar with max 100 does not report, or for any
        // direct call with such a value. Such a value falls to step 0.
        return 0;
    }

    /**
     * Bound to the back icon; the clicked view is not used.
     */
    private void closeActivity(View view) {
        finish();
    }
}
