package com.daldano.android.congcu.tacvunen;

import android.os.Handler;
import android.os.Looper;

import com.daldano.android.khung.UngDungDALDANO;

/**
 * Mot tac vu nen: kiem tra dieu kien, xu ly (onXuLy), roi goi ketThucXuLy khi xong.
 * Cong viec cua onXuLy (xep giao dich mang) chay tren luong chinh.
 */
public abstract class TacVuNen {
	public final String mDinhDanh;

	public TacVuNen() {
		mDinhDanh = khoiTaoDinhDanh();
	}

	protected abstract String khoiTaoDinhDanh();

	/**
	 * Tac vu kiem tra dieu kien tren luong rieng hay khong.
	 */
	public boolean isThread() {
		return false;
	}

	protected boolean kiemTraDieuKienTruocKhiXuLy() {
		return true;
	}

	protected void onXuLy() {
	}

	/**
	 * Bat dau xu ly: dieu kien khong dat thi ket thuc ngay.
	 */
	public void batDauXuLy() {
		if (kiemTraDieuKienTruocKhiXuLy()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					onXuLy();
				}
			});
		} else {
			ketThucXuLy();
		}
	}

	public void ketThucXuLy() {
		UngDungDALDANO.mUngDungDALDANO.mXuLyTacVuNen.ketThucTacVuNen(this);
	}
}
