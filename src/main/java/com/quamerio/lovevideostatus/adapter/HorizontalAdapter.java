/*
 * Backs a row of layout-choice buttons: each entry in the name list yields one button cell whose
 * background drawable is chosen by position. A click passes that position to SimpleIME's
 * gridLayoutClick. The item count follows the list size, but only positions 0 to 4 get a dedicated
 * drawable.
 */
package com.quamerio.lovevideostatus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.keyboardView.SimpleIME;

import java.util.ArrayList;

public class HorizontalAdapter extends BaseAdapter {
    public Context mContext;
    private final LayoutInflater layoutInflater;
    /**
     * Only its size and getItem use these strings; getView never sets button text from them.
     */
    public ArrayList<String> ButtonName;

    @SuppressLint("WrongConstant")
    public HorizontalAdapter(Context mContext, ArrayList<String> ButtonName) {
        this.mContext = mContext;
        this.ButtonName = ButtonName;
        this.layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override 
    public int getCount() {
        return this.ButtonName.size();
    }

    @Override 
    public String getItem(int i) {
        return this.ButtonName.get(i);
    }

    @Override 
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override 
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = this.layoutInflater.inflate(R.layout.custom_grid_item, null);
            viewHolder = new ViewHolder();
            // The button is looked up once at inflation and reached through the tag on later
            // binds.
            viewHolder.btnItemForCustomGrid = view.findViewById(R.id.btnItemForCustomGrid);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Only positions 0 to 4 have a case; for any later position the background is left as it
        // was on the reused view.
        switch (i) {
            case 0:
                viewHolder.btnItemForCustomGrid.setBackgroundResource(R.drawable.lay1);
                break;
            case 1:
                viewHolder.btnItemForCustomGrid.setBackgroundResource(R.drawable.lay2);
                break;
            case 2:
                viewHolder.btnItemForCustomGrid.setBackgroundResource(R.drawable.lay3);
                break;
            case 3:
                viewHolder.btnItemForCustomGrid.setBackgroundResource(R.drawable.lay4);
                break;
            case 4:
                viewHolder.btnItemForCustomGrid.setBackgroundResource(R.drawable.lay5);
                break;
        }

        // Set on every bind so the captured position matches the item this reused button now
        // represents.
        viewHolder.btnItemForCustomGrid.setOnClickListener(view1 -> ((SimpleIME) SimpleIME.ims).gridLayoutClick(i));

        return view;
    }

    public static class ViewHolder {
        public Button btnItemForCustomGrid;
    }
}
