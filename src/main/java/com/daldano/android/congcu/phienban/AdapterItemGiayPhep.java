/*
 * Lists the license files in the "giayphep" asset folder and shows each one as a row with a bold
 * title and body text. The constructor gets the asset manager from the context and fills the
 * file-name list once. getCount reports that list's size. getView inflates or reuses a row, then
 * schedules a read of the matching asset, and that read fills the row's two text views on a later
 * pass of the calling thread's message loop.
 */
package com.daldano.android.congcu.phienban;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldano.android.congcu.bonho.FileTools;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.R;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AdapterItemGiayPhep extends BaseAdapter {
	private final static String LOG_TAG = "AdapterItemGiayPhep";
	public static final String TEN_THU_MUC_GIAY_PHEP_THU_VIEN= "giayphep";
	private Context mContext = null;
	/**
	 * Holds bare file names inside the asset folder, in the order AssetManager.list returns them;
	 * getView joins each name with the folder name to open the file.
	 */
	private ArrayList<String> mDanhSachDuongDanFileGiayPhep = null;
	private AssetManager manager = null;

	public AdapterItemGiayPhep(Context ctx) {
		mContext = ctx;
		mDanhSachDuongDanFileGiayPhep = new ArrayList<String>();
		
		try{
			manager = mContext.getAssets();
		} catch( Exception ex) {
			ex.printStackTrace();
		}
		onKhoiTaoDuLieu();
	}

	/**
	 * A failure while listing the assets is printed and leaves the list empty, so getCount returns
	 * 0 and callers can tell that no licenses exist.
	 */
	private void onKhoiTaoDuLieu() {
		try {
			if (manager != null) {
				String[] DanhSachLicenses = manager.list(TEN_THU_MUC_GIAY_PHEP_THU_VIEN);
				String texToast = "onKhoiTaoDuLieu():DanhSachLicenses:Length: "
						+ DanhSachLicenses.length;
				if (DanhSachLicenses != null && DanhSachLicenses.length > 0) {
					mDanhSachDuongDanFileGiayPhep.addAll(Arrays.asList(DanhSachLicenses));
				}
			}
		} catch( Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		if( mDanhSachDuongDanFileGiayPhep != null) {
			return mDanhSachDuongDanFileGiayPhep.size();
		} else {
			return 0;
		}	 
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) { 
		return 0;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		if ( itemView == null) {
			itemView = View.inflate( mContext, R.layout.item_giay_phep_thu_vien, null );
		}
		// Positions outside the list get the inflated or reused row back with no text set.
		if (position >= 0 && position < mDanhSachDuongDanFileGiayPhep.size()) {
			final TextView textViewTieuDe = (TextView) itemView
					.findViewById(R.id.textview_item_giay_phep_tieu_de);
			textViewTieuDe.setTypeface(CauHinhPhanMem.layFont());
			textViewTieuDe.setTextColor(Color.rgb( 0, 75, 150));
			
			final TextView textViewNoiDung = (TextView) itemView
					.findViewById(R.id.textview_item_giay_phep_noi_dung);
			textViewNoiDung.setTypeface(CauHinhPhanMem.layFont());
			
			final String sFileGiayPhep = TEN_THU_MUC_GIAY_PHEP_THU_VIEN + File.separator + mDanhSachDuongDanFileGiayPhep.get(position);
			
			try{
				manager.openFd(sFileGiayPhep).close();
			} catch( Exception ex) {
				ex.printStackTrace();
			}
			
			// The first line of the license file is the title, the rest is the body
			try {
				// The Handler binds to the looper of the thread running getView, so the read runs
				// on that thread about 50 ms later, after the row has already been returned.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							byte[] noiDungFile = FileTools.readFileAndCloseInput(
									manager.open(sFileGiayPhep),
									0);
							if (noiDungFile != null && noiDungFile.length > 0) {
								String noiDung = new String(noiDungFile,
										CongCuNgonNgu.UTF8ENCODING);
								// For content "ABC\nline one\nline two" the title is "ABC", shown
								// bold, and the body is "line one\nline two". With no newline, the
								// whole text becomes the title and the body is empty.
								final int viTri = noiDung.indexOf("\n");
								String tieuDe = viTri >= 0 ? noiDung.substring(0, viTri) : noiDung;
								
								textViewTieuDe.setText(Html
										.fromHtml("<b> " + tieuDe + "</b>"));
								
								String sNoiDungDonGian = viTri >= 0 ? noiDung.substring(viTri + 1) : "";
								textViewNoiDung.setText(sNoiDungDonGian);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, 50);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return itemView;
	}
}
