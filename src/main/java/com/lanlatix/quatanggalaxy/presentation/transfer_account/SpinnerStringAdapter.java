/*
 * Adapts a list of strings for a spinner's drop-down and draws the row at the stored selected
 * position in red. It reads the count and each item from the list given to the constructor.
 * setSelectedPosition only changes what later calls to getDropDownView draw.
 */
package com.lanlatix.quatanggalaxy.presentation.transfer_account;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.quatanggalaxy.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerStringAdapter extends ArrayAdapter<String> {
    List<String> items = new ArrayList<>();
    /**
     * Starts at 0, so the first row is drawn red until setSelectedPosition is called with another
     * index.
     */
    private int selectedPosition;
    private Context context;


    public SpinnerStringAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
        super(context, resource, objects);
        items = objects;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return null == items ? 0 : items.size();
    }


    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // Inflates a new spinner_item row on each call and does not read convertView. If the item
        // is empty, the label keeps whatever text the layout gives it.
        View row = LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false);
        TextView label = row.findViewById(R.id.txt);
        String item = items.get(position);
        if (!TextUtils.isEmpty(item)) {
            label.setText(item);
        }
        if (selectedPosition == position) {
            label.setTextColor(Color.RED);
        }
        return row;
    }


    @Nullable
    @Override
    public String getItem(int position) {
        return items.get(position);
    }
}
