/*
 * Runs one background task: doInBackground takes only the first TacVuNen given to execute, calls
 * its batDauXuLy on the worker thread and returns 100, or returns null when no task or a null
 * first task is given. The XuLyTacVuNen passed to the constructor is kept in mCenter.
 */
package com.daldano.android.congcu.tacvunen;

import android.os.AsyncTask;

public class AsynTaskXuLyMotTacVuNen extends AsyncTask<TacVuNen, Integer, Integer> {
	protected XuLyTacVuNen mCenter = null;
	private TacVuNen  mTienTrinhHienTai = null;
	
	public AsynTaskXuLyMotTacVuNen(XuLyTacVuNen vCenterNay){
		mCenter = vCenterNay;
	}

	@Override
	protected Integer doInBackground(TacVuNen... cacTienTrinh) {
		Integer tickNgungKichHoat = null; 
		
		if( 
		    (cacTienTrinh==null) || (cacTienTrinh.length==0) 
			)
			return tickNgungKichHoat;
		
		// Only the first task passed in is processed
		mTienTrinhHienTai = cacTienTrinh[0];
		if(mTienTrinhHienTai!=null){
			if(mTienTrinhHienTai!=null){
				mTienTrinhHienTai.batDauXuLy();
			}
			
			tickNgungKichHoat = 100;
		}
		return tickNgungKichHoat;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}
}
