/*
 * Screen where the user types text and sees it rendered as a list of styled variants by
 * ViewTextStyleAdapter, choosing between two style groups: type 1 (fancy) and type 2 (decorative).
 * The typed text lives in name and the chosen group in type. Every edit, clear or group switch
 * passes both to the adapter through setName. Tapping a list row reads that row's rendered text
 * and opens a dialog to copy it, send it to WhatsApp or share it, and each action closes the
 * dialog.
 */
package com.quamerio.lovevideostatus.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.adapter.ViewTextStyleAdapter;
import com.quamerio.lovevideostatus.adplacement.AdsGeneralAdMob;
import com.quamerio.lovevideostatus.common.FancyFontGlobal;
import com.quamerio.lovevideostatus.common.SessionManager;

import java.util.Objects;

public class FancyFontActivity extends AppCompatActivity {

    public AppCompatEditText etAreaType;
    public AppCompatImageView ivClearText;
    public AppCompatImageView ivFancyPress;
    public AppCompatImageView ivDecorativePress;
    public RelativeLayout rlFancy;
    public RelativeLayout rlDecorative;
    /**
     * Initial text passed to the adapter until the user types or clears the field.
     */
    public String name = "font style";
    /**
     * 1 selects the fancy group and 2 the decorative one; only selectFancyStyle and
     * selectDecorativeStyle change it.
     */
    public int type = 1;
    public ViewTextStyleAdapter viewTextStyleAdapter;
    public ListView listView;
    public SessionManager sessionManager;

    private void copyFontText(String fontText, Dialog dialog, View view) {
        FancyFontGlobal.setClipboard(this.getApplicationContext(), fontText);
        LayoutInflater inflater = getLayoutInflater();
        // The toast uses a custom layout whose text is set to "Text Copied", and it is shown 150
        // px above the bottom of the screen.
        View layout = inflater.inflate(R.layout.custom_toast,
                view.findViewById(R.id.custom_toast_layout));
        TextView tvToast = layout.findViewById(R.id.tvToast);
        tvToast.setText("Text Copied");
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setView(layout);
        toast.show();

        dialog.dismiss();
    }

    private void shareToWhatsApp(String fontText, Dialog dialog, View view) {
        FancyFontGlobal.shareToWhatsApp(this, fontText, view);

        dialog.dismiss();
    }

    private void shareFontText(String fontText, Dialog dialog, View view) {
        FancyFontGlobal.shareText(this, fontText);

        dialog.dismiss();
    }

    private void goBack(View view) {
        finish();
    }

    private void showShareDialog(AdapterView parent, View view, int position, long id) {
        // The text comes from the tapped row's view, not from name, so the styled string shown in
        // that row is what gets copied or shared.
        String fontText = ((TextView) view.findViewById(R.id.tvFancyText)).getText().toString();

        final Dialog dialog = new Dialog(this);
        // Objects.requireNonNull throws if the dialog has no window; the transparent background
        // lets the layout's own shape show.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            // A window feature has to be requested before content is set, so this comes before
            // setContentView; the try keeps a refused request from stopping the dialog.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_share_text);
        // A cancelable dialog also closes on back or on a tap outside it, without any action being
        // run.
        dialog.setCancelable(true);

        dialog.findViewById(R.id.llCopyText).setOnClickListener(view2 -> copyFontText(fontText, dialog, view2));
        dialog.findViewById(R.id.llWhatsAppShare).setOnClickListener(view1 -> shareToWhatsApp(fontText, dialog, view1));
        dialog.findViewById(R.id.llShareText).setOnClickListener(view1 -> shareFontText(fontText, dialog, view1));

        dialog.show();
    }

    /**
     * Clearing the field fires onTextChanged with an empty string, and that sets name to "". The
     * name is set after it, so the setName call shows "Fancy Font".
     */
    private void resetFont(View view) {
        etAreaType.setText(null);
        name = "Fancy Font";
        this.viewTextStyleAdapter.notifyDataSetChanged();
        this.viewTextStyleAdapter.setName(this.name, this.type);
    }

    private void selectFancyStyle(View view) {
        ivFancyPress.setVisibility(View.VISIBLE);
        ivDecorativePress.setVisibility(View.GONE);
        type = 1;
        // Switching groups keeps the current text and changes only the type.
        this.viewTextStyleAdapter.setName(this.name, 1);
    }

    private void selectDecorativeStyle(View view) {
        ivFancyPress.setVisibility(View.GONE);
        ivDecorativePress.setVisibility(View.VISIBLE);
        type = 2;
        this.viewTextStyleAdapter.setName(this.name, 2);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fancy_font);

        AdsGeneralAdMob.getInstance().adMobBanner(this, findViewById(R.id.viewAdsBg), findViewById(R.id.llAdMobBanner));

        findViewById(R.id.ivBack).setOnClickListener(this::goBack);

        rlFancy = findViewById(R.id.rlFancy);
        ivFancyPress = findViewById(R.id.ivFancyPress);
        rlDecorative = findViewById(R.id.rlDecorative);
        ivDecorativePress = findViewById(R.id.ivDecorativePress);

        etAreaType = findViewById(R.id.etAreaType);
        ivClearText = findViewById(R.id.ivClearText);
        listView = findViewById(R.id.listView);

        ivFancyPress.setVisibility(View.VISIBLE);
        ivDecorativePress.setVisibility(View.GONE);

        sessionManager = new SessionManager(getApplicationContext());
        // The adapter gets the application context, the FancyFontGlobal font and myArray data, and
        // the starting name and type.
        viewTextStyleAdapter = new ViewTextStyleAdapter(getApplicationContext(), FancyFontGlobal.font, FancyFontGlobal.myArray, name, type);
        listView.setAdapter(viewTextStyleAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> showShareDialog(parent, view, position, id));

        etAreaType.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the clear in resetFont, and passes the new text to
                // the adapter with the current type.
                name = s.toString();
                viewTextStyleAdapter.setName(name, type);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.ivClearText).setOnClickListener(this::resetFont);
        rlFancy.setOnClickListener(this::selectFancyStyle);
        rlDecorative.setOnClickListener(this::selectDecorativeStyle);

    }
}
