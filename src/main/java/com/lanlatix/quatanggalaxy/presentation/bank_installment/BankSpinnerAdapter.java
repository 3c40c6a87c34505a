/*
 * Feeds a list of strings to a spinner, inflating a spinner_item_bi row for each drop-down entry
 * and painting the text of the entry at the stored selected position red. Callers update that
 * position through setSelectedPosition so the highlight follows the current choice.
 */
package com.lanlatix.quatanggalaxy.presentation.bank_installment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanlatix.quatanggalaxy.R;

import java.util.ArrayList;
import java.util.List;

public class BankSpinnerAdapter extends ArrayAdapter<String> {
    List<String> items = new ArrayList<>();
    private Context context;
    /**
     * Starts at 0, so the first entry is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public BankSpinnerAdapter(Context context, int resourceId,
                              List<String> objects) {
        super(context, resourceId, objects);
        this.items = objects;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dropdownRow = inflater.inflate(R.layout.spinner_item_bi, parent, false);

        TextView txt = (TextView) dropdownRow.findViewById(R.id.txt);

        String item = items.get(position);

        // An empty or null item leaves the row's text as inflated from the layout.
        if (!TextUtils.isEmpty(item)) {
            txt.setText(item);
        }

        // highlight the selected entry
        if (selectedPosition == position) {
            txt.setTextColor(Color.RED);
        }

        return dropdownRow;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }
}
