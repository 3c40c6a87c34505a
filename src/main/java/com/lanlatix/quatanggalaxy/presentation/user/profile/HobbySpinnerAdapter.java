/*
 * Supplies hobby names to a spinner, drawing each drop-down row from the spinner_item layout and
 * coloring the row at the position given to setSelectedPosition red; count and item lookup read
 * the same list handed to the constructor.
 */
package com.lanlatix.quatanggalaxy.presentation.user.profile;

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

public class HobbySpinnerAdapter extends ArrayAdapter<String> {
    List<String> items = new ArrayList<>();
    private Context context;
    /**
     * Defaults to 0, so the first row is drawn red until setSelectedPosition is called.
     */
    private int selectedPosition;

    public HobbySpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        items = objects;
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // A null list gives an empty spinner rather than a NullPointerException.
        return items == null ? 0 : items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater lInflater = LayoutInflater.from(context);
        View view = lInflater.inflate(R.layout.spinner_item, parent, false);
        TextView txt = (TextView) view.findViewById(R.id.txt);
        String localVnHobby = items.get(position);
        if (!TextUtils.isEmpty(localVnHobby)) {
            txt.setText(localVnHobby);
        }
        if (selectedPosition == position) {
            txt.setTextColor(Color.RED);
        }
        return view;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }
}
