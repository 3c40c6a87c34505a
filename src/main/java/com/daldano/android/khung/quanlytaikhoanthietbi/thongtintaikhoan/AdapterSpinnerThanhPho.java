/*
 * Adapts a list of ItemThanhPho to a spinner, showing sTenThanhPho in both the closed view and the
 * drop-down through separate layouts. The list starts empty and is swapped out wholesale by
 * setDuLieu. Rows are inflated anew on every call rather than reusing convertView.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi.thongtintaikhoan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daldano.android.khung.R;

import java.util.ArrayList;

public class AdapterSpinnerThanhPho extends ArrayAdapter<ItemThanhPho>
{
	private Context context;
	private ArrayList<ItemThanhPho> dsThanhPho = null;

	public AdapterSpinnerThanhPho(Context context, int textViewResourceId)
	{
		super(context, textViewResourceId);
		this.context = context;
		if (dsThanhPho == null)
		{
			dsThanhPho = new ArrayList<ItemThanhPho>();
		}
		dsThanhPho.clear();
	}

	public void setDuLieu(ArrayList<ItemThanhPho> dsNoiDung)
	{
		this.dsThanhPho   = dsNoiDung;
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
	 * getCount is not overridden, so the number of rows comes from ArrayAdapter's own items;
	 * position must stay below dsThanhPho's size or get throws IndexOutOfBoundsException.
	 */
	protected View getCustomView(int position, View convertView, ViewGroup parent)
	{
		// inflate view from xml
		View v = View.inflate(context, R.layout.item_spinner_normal_view, null);
		TextView tv = (TextView) v.findViewById(R.id.textview_item_spinner_normal);
		tv.setText(dsThanhPho.get(position).sTenThanhPho);
		return v;
	}

	protected View getCustomDropView(int position, View convertView, ViewGroup parent)
	{

		// inflate view from xml
		View v = View.inflate(context, R.layout.item_spinner_dropdown_view, null);
		TextView tv = (TextView) v.findViewById(R.id.textview_item_spinner_dropdown);
		// The drop-down row shows the same single name as the closed view, with only its layout
		// differing.
		tv.setText(dsThanhPho.get(position).sTenThanhPho);
		return v;
	}

}
