/*
 * Passes each call about a network transaction and its connections on to an optional
 * MauHopThoaiTacVu, in the order the caller makes them; with no dialog set, as after the
 * no-argument constructor, every call does nothing.
 */
package com.daldano.android.congcu.giaodien;

import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiTacVu;
import com.daldano.android.congcu.mang.giaodichmang.KetNoi;

/**
 * Dieu khien hop thoai thong bao cua mot giao dich mang; khong co hop thoai thi khong hien gi.
 */
public class DieuKhienThongBaoGiaoDichMang {
	/**
	 * Public and null by default, so it can be set or replaced later; each method checks it at the
	 * moment of the call.
	 */
	public MauHopThoaiTacVu mMauHopThoaiGiaoDichMang = null;

	public DieuKhienThongBaoGiaoDichMang() {
	}

	public DieuKhienThongBaoGiaoDichMang(MauHopThoaiTacVu mauHopThoai) {
		mMauHopThoaiGiaoDichMang = mauHopThoai;
	}

	public void batDauGiaoDich(KetNoi[] danhSachKetNoi) {
		if (mMauHopThoaiGiaoDichMang != null) {
			mMauHopThoaiGiaoDichMang.batDauGiaoDich(danhSachKetNoi);
		}
	}

	public void capNhatGiaoDich() {
		if (mMauHopThoaiGiaoDichMang != null) {
			mMauHopThoaiGiaoDichMang.capNhatGiaoDich();
		}
	}

	/**
	 * dungLuong is passed on as given, with no change of unit.
	 */
	public void batDauKetNoi(String dinhDanhKetNoi, long dungLuong) {
		if (mMauHopThoaiGiaoDichMang != null) {
			mMauHopThoaiGiaoDichMang.batDauKetNoi(dinhDanhKetNoi, dungLuong);
		}
	}

	public void capNhatKetNoi(int soByteDaDoc) {
		if (mMauHopThoaiGiaoDichMang != null) {
			mMauHopThoaiGiaoDichMang.capNhatKetNoi(soByteDaDoc);
		}
	}

	public void ketThucKetNoi() {
		if (mMauHopThoaiGiaoDichMang != null) {
			mMauHopThoaiGiaoDichMang.ketThucKetNoi();
		}
	}

	public void ketThucGiaoDich() {
		if (mMauHopThoaiGiaoDichMang != null) {
			mMauHopThoaiGiaoDichMang.ketThucGiaoDich();
		}
	}
}
