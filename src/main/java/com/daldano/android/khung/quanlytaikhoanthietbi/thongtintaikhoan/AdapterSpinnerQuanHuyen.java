/*
 * Adapts a list of ItemQuanHuyen to a spinner, showing each entry's sTenQuanHuyen in both the
 * closed view and the drop-down, each through its own layout. Data arrives through setDuLieu. Both
 * view methods index that list by position and inflate a fresh row on every call, ignoring
 * convertView.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi.thongtintaikhoan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daldano.android.khung.R;

import java.util.ArrayList;

public class AdapterSpinnerQuanHuyen extends ArrayAdapter<ItemQuanHuyen>
{
	private Context context;
	/**
	 * Starts as null and is replaced by an empty list in the constructor, so get never runs on
	 * null unless setDuLieu is given null.
	 */
	private ArrayList<ItemQuanHuyen> dsQuanHuyen = null;

	public AdapterSpinnerQuanHuyen(Context context, int textViewResourceId)
	{
		super(context, textViewResourceId);
		this.context = context;
		if (dsQuanHuyen == null)
		{
			dsQuanHuyen = new ArrayList<ItemQuanHuyen>();
		}
		dsQuanHuyen.clear();
	}

	public void setDuLieu(ArrayList<ItemQuanHuyen> dsNoiDung)
	{
		// Keeps the caller's list by reference and does not call notifyDataSetChanged, so the
		// spinner only sees the new data on its next redraw.
		this.dsQuanHuyen   = dsNoiDung;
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

	protected View getCustomView(int position, View convertView, ViewGroup parent)
	{
		// inflate view from xml
		View v = View.inflate(context, R.layout.item_spinner_normal_view, null);
		TextView tv = (TextView) v.findViewById(R.id.textview_item_spinner_normal);
		tv.setText(dsQuanHuyen.get(position).sTenQuanHuyen);
		return v;
	}

	protected View getCustomDropView(int position, View convertView, ViewGroup parent)
	{

		// inflate view from xml
		View v = View.inflate(context, R.layout.item_spinner_dropdown_view, null);
		TextView tv = (TextView) v.findViewById(R.id.textview_item_spinner_dropdown);
		tv.setText(dsQuanHuyen.get(position).sTenQuanHuyen);
		return v;
	}

}
