/*
 * Adapts a list of ItemQuocGia to a spinner. The closed view shows only the dialling code, while
 * each drop-down row shows the country name and code separated by a tab. Both view methods inflate
 * a new row per call and read, by position, the list set through setDuLieu.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi.thongtintaikhoan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daldano.android.khung.R;

import java.util.ArrayList;

public class AdapterSpinnerQuocGia extends ArrayAdapter<ItemQuocGia>
{
	private Context context;
	private ArrayList<ItemQuocGia> dsQuocGia = null;

	public AdapterSpinnerQuocGia(Context context, int textViewResourceId)
	{
		super(context, textViewResourceId);
		this.context = context;
		if (dsQuocGia == null)
		{
			dsQuocGia = new ArrayList<ItemQuocGia>();
		}
		dsQuocGia.clear();
	}

	public void setDuLieu(ArrayList<ItemQuocGia> dsNoiDung)
	{
		// Stores the reference only, so later changes to the caller's list appear on the next
		// redraw without a copy being taken.
		this.dsQuocGia   = dsNoiDung;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return getCustomDropView(position, convertView, parent);
	}

	/**
	 * getCount is not overridden, so the row count comes from ArrayAdapter's own items; position
	 * must stay below dsQuocGia's size or get throws IndexOutOfBoundsException.
	 */
	protected View getCustomView(int position, View convertView, ViewGroup parent)
	{
		// inflate view from xml
		View v = View.inflate(context, R.layout.item_spinner_normal_view, null);
		TextView tv = (TextView) v.findViewById(R.id.textview_item_spinner_normal);
		tv.setText(dsQuocGia.get(position).sMaDienThoaiQuocGia);
		return v;
	}

	protected View getCustomDropView(int position, View convertView, ViewGroup parent)
	{

		// inflate view from xml
		View v = View.inflate(context, R.layout.item_spinner_dropdown_view, null);
		TextView tv = (TextView) v.findViewById(R.id.textview_item_spinner_dropdown);
		// For a name A and a code +1, the row reads A, then a tab, then +1.
		tv.setText(dsQuocGia.get(position).sTenQuocGia  + "\t" + dsQuocGia.get(position).sMaDienThoaiQuocGia );
		return v;
	}

}
