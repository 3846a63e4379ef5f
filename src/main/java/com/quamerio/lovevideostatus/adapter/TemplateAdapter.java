/*
 * Backs a list of text templates that narrows, as the user types, to entries starting with the
 * typed text, ignoring case. filteredData is what the row count, the items and the rows all read;
 * it starts as the same list object as labels, and ItemFilter replaces it with a new list built
 * from labels on each pass. Tapping a row hands its text to SimpleIME.ims through
 * onTemplateItemClick and shows SimpleIME.myKeyboardView. A pass with no matches calls
 * templateAddFunction on that same object.
 */
package com.quamerio.lovevideostatus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.lovevideostatus.R;
import com.quamerio.lovevideostatus.common.Utils;
import com.quamerio.lovevideostatus.keyboardView.SimpleIME;

import java.util.ArrayList;
import java.util.Locale;

public class TemplateAdapter extends BaseAdapter implements Filterable {

    public Context mContext;
    public ArrayList<String> filteredData;
    public ArrayList<String> labels;
    private final LayoutInflater layoutInflater;
    public ItemFilter mItemFilter;


    @SuppressLint("WrongConstant")
    public TemplateAdapter(Context context, ArrayList<String> labels) {

        this.mContext = context;
        this.labels = labels;
        // Until the first filter pass, every label is shown and both fields refer to one list.
        this.filteredData = this.labels;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItemFilter = new ItemFilter();
    }


    public int getCount() {
        return filteredData.size();
    }


    @Override
    public Filter getFilter() {
        return mItemFilter;
    }

    /**
     * position indexes filteredData, so the template comes from the filtered list as it stood when
     * the row was bound.
     */
    private void onItemClicked(int position, View v) {
        ((SimpleIME) SimpleIME.ims).onTemplateItemClick(getItem(position));
        SimpleIME.myKeyboardView.setVisibility(View.VISIBLE);

    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(
                    R.layout.template_item, null);
            holder.textView = convertView.findViewById(R.id.textView1);
            holder.llItem = convertView.findViewById(R.id.llItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(filteredData.get(position));
        // Both branches set a background, so a recycled row never keeps the previous row's look.
        // Positions 0, 2 and 4 get custom_key4, and positions 1, 3 and 5 get plain white.
        if (position % 2 == 0)
            holder.llItem.setBackgroundResource(R.drawable.custom_key4);
        else
            holder.llItem.setBackgroundColor(Color.WHITE);

        // The listener is set on every bind so that a reused view reports its new position.
        holder.textView.setOnClickListener(view -> onItemClicked(position, view));

        return convertView;
    }


    public String getItem(int position) {
        return filteredData.get(position);
    }


    public long getItemId(int position) {
        return position;
    }

    public class ItemFilter extends Filter {

        private ItemFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Locale.US keeps lowercasing independent of the device language. For example, "Hel"
            // becomes "hel" and matches the label "Hello there".
            String filterString = constraint.toString().toLowerCase(Locale.US);

            // Only one leading space is dropped: " hi" becomes "hi", while "  hi" becomes " hi".
            if (filterString.startsWith(" ")) {
                filterString = filterString.substring(1);
            }

            Utils.tempTemplateItem = filterString;

            FilterResults results = new FilterResults();

            ArrayList<String> list = labels;

            int count = list.size();
            final ArrayList<String> nlist = new ArrayList<>(count);

            String filterableString;

            // Matches keep their original text and order, and an empty prefix matches every label.
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                if (filterableString.toLowerCase(Locale.US).startsWith(filterString)) {
                    nlist.add(filterableString);
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint,
                                   FilterResults results) {
            // The rows then show only the new list. With zero matches, templateAddFunction is
            // called before notifyDataSetChanged.
            filteredData = (ArrayList<String>) results.values;
            if (filteredData.size() == 0) {
                ((SimpleIME) SimpleIME.ims).templateAddFunction();
            }
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder {

        public TextView textView;
        public LinearLayout llItem;

    }

}
