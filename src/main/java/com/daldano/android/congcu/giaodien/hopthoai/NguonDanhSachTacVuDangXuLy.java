/*
 * Adapter that shows TacVu items as multiple-choice rows. setDuLieu copies the caller's items into
 * the adapter's own list. getView builds each row from the file-name part of mTenTacVu and sets
 * its check mark from mTrangThaiTacVu. Rows are inflated fresh every time, and convertView is
 * ignored.
 */
package com.daldano.android.congcu.giaodien.hopthoai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.daldano.android.congcu.bonho.FileTools;

import java.io.File;
import java.util.ArrayList;

public class NguonDanhSachTacVuDangXuLy extends BaseAdapter {

	private Context mContext = null;
	private ArrayList<TacVu> mDanhSachTacVu = null;

	public NguonDanhSachTacVuDangXuLy(Context pContext) {
		mContext = pContext;
	}

	/**
	 * A null argument is ignored and keeps the previous data. Otherwise the list is cleared before
	 * the copy, so new data replaces the old rather than appending to it.
	 */
	public void setDuLieu(ArrayList<TacVu> pDanhSachTacVu) {
		if (pDanhSachTacVu != null) {
			if (mDanhSachTacVu == null)
				mDanhSachTacVu = new ArrayList<TacVu>();
			try {
				mDanhSachTacVu.clear();
				mDanhSachTacVu.addAll(pDanhSachTacVu);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public int getCount() {
		return mDanhSachTacVu != null && mDanhSachTacVu != null ? mDanhSachTacVu
				.size() : 0;
	}

	@Override
	public Object getItem(int viTri) {
		// Out-of-range or negative positions, or no data yet, give null rather than throwing.
		return mDanhSachTacVu != null && viTri >= 0
				&& viTri < mDanhSachTacVu.size() ? mDanhSachTacVu.get(viTri)
				: null;
	}

	@Override
	public long getItemId(int viTri) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int viTri, View convertView, ViewGroup parent) {
		// Returns null when no data has been set or the position is out of range.
		if (mDanhSachTacVu != null) {
			TacVu pTacVu = null;
			pTacVu = (viTri >= 0 && viTri < mDanhSachTacVu.size()) ? mDanhSachTacVu
					.get(viTri) : null;
			if (pTacVu != null) {
				View pViewToRet = null;
				pViewToRet = View.inflate(
						mContext,
						android.R.layout.simple_list_item_multiple_choice, null);

				CheckedTextView chkMultiChoiceItem = null;
				chkMultiChoiceItem = (CheckedTextView) pViewToRet
						.findViewById(android.R.id.text1);

				String sTenTepTinColumn = pTacVu.mTenTacVu;
				if (sTenTepTinColumn != null) {
					// Only the last path segment is shown. For example, "/sdcard/a/bai1.mp3" shows
					// FileTools.chuanHoaTenHienThi("bai1.mp3"). An empty name leaves the row text
					// blank but still returns the row.
					File file = new File(sTenTepTinColumn);
					if (file.getName().length() > 0) {
						chkMultiChoiceItem.setText(FileTools
								.chuanHoaTenHienThi(file.getName()));
						// Status 4 leaves the row unchecked, while status 1 and every other status
						// leave it checked.
						if (pTacVu.mTrangThaiTacVu == 4) {
							chkMultiChoiceItem.setEnabled(false);
							chkMultiChoiceItem.setChecked(false);
						} else if(pTacVu.mTrangThaiTacVu == 1){
							chkMultiChoiceItem.setEnabled(false);
							chkMultiChoiceItem.setChecked(true);
						} else{
							chkMultiChoiceItem.setEnabled(true);
							chkMultiChoiceItem.setChecked(true);
						}
						chkMultiChoiceItem.setEnabled(false);
					}
				}
				return pViewToRet;
			}
		}
		return null;
	}

}
