/*
 * Supplies the cells of an emoji-style grid: each list string names a drawable resource that is
 * looked up at runtime and drawn as the cell's background. A touch on a cell is forwarded to the
 * shared SimpleIME instance. The constructor's integer picks which SimpleIME click method receives
 * the cell's position, so one adapter class serves five item sets. getView reuses a cell layout
 * through a ViewHolder tag and installs a fresh touch listener bound to the current position on
 * every call.
 */
package com.quamerio.lovevideostatus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.keyboardView.SimpleIME;

import java.util.ArrayList;

public class EmoAdapter extends BaseAdapter {
    /**
     * Reassigned by every getView call, so it points at the icon of whichever cell was bound last,
     * not at a fixed position.
     */
    public AppCompatImageView icon;
    public ArrayList<String> arrayListEmo;
    public Context mContext;
    private final LayoutInflater layoutInflater;
    /**
     * Category selector read by handleTouch: values 0 to 4 each route to a different SimpleIME
     * click method, and any other value makes touches do nothing.
     */
    public int items;

    @SuppressLint("WrongConstant")
    public EmoAdapter(Context context, ArrayList<String> alphabet, int i) {
        this.mContext = context;
        this.arrayListEmo = alphabet;
        this.items = i;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override 
    public int getCount() {
        return this.arrayListEmo.size();
    }

    @Override 
    public String getItem(int i) {
        return this.arrayListEmo.get(i);
    }

    @Override 
    public long getItemId(int i) {
        return i;
    }

    /**
     * Looks up a drawable by its resource name within this app's package; Resources.getIdentifier
     * returns 0 when no drawable has that name.
     */
    public int getResId(String str, Class<?> cls) {
        return this.mContext.getResources().getIdentifier(str, "drawable", this.mContext.getPackageName());
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    @Override 
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = this.layoutInflater.inflate(R.layout.emo_item, null);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Looked up again on every bind rather than kept in the holder, so it always belongs to
        // the view being returned.
        this.icon = view.findViewById(R.id.ivItemForEmo);
        viewHolder.rlBgForEmo = view.findViewById(R.id.rlBgForEmo);
        // Cleared on each bind so a reused cell starts from a transparent background whatever it
        // showed before.
        viewHolder.rlBgForEmo.setBackgroundColor(Color.TRANSPARENT);
        this.icon.setBackgroundResource(getResId(this.arrayListEmo.get(i), Drawable.class));
        // Replaced on every bind so the captured position follows the item the reused view now
        // shows.
        view.setOnTouchListener((view1, event) -> handleTouch(i, view1, event));
        return view;
    }

    private boolean handleTouch(int i, View view1, MotionEvent event) {
        // Only a finger lift fires a click; every other action is consumed without effect.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // For example, a grid built with items 3 sends the lifted cell's position to
            // clickEventCar.
            if (this.items == 0) {
                ((SimpleIME) SimpleIME.ims).clickEvent(i);
            } else if (this.items == 1) {
                ((SimpleIME) SimpleIME.ims).clickEventFlag1(i);
            } else if (this.items == 2) {
                ((SimpleIME) SimpleIME.ims).clickEventFlag(i);
            } else if (this.items == 3) {
                ((SimpleIME) SimpleIME.ims).clickEventCar(i);
            } else if (this.items == 4) {
                ((SimpleIME) SimpleIME.ims).clickEventSymbol(i);
            }
        }
        // Returning true consumes every event, so the view's own click and long-click handling
        // never runs.
        return true;
    }

    /**
     * Holds only the background layout, and that field is looked up again on each bind, not only
     * at inflation.
     */
    public static class ViewHolder {
         public RelativeLayout rlBgForEmo;
    }

}
