package com.lanlatix.quatanggalaxylib.b1;

import android.view.View;

import com.lanlatix.quatanggalaxylib.R;

import org.junit.Test;

/** The main screen's categories opened again. */
public class ThanhTacVuVaDanhMucTest extends KiemThuManHinhChinh {

	private static final String AM_THUC = "Tặng món tráng miệng tại nhà hàng Hoa Sen";

	@Test
	public void danhMucMoLaiVanCoDanhSach() {
		View goc = moManHinhChinh().getWindow().getDecorView();
		// food, cinema, then food again: its list comes from what this session kept
		for (int danhMuc : new int[] {R.id.textViewDanhMucAmThuc, R.id.textViewDanhMucGiaiTri, R.id.textViewDanhMucAmThuc}) {
			goc.findViewById(danhMuc).performClick();
			choDanhSachCo(goc, danhMuc == R.id.textViewDanhMucGiaiTri ? "Giảm 30% vé xem phim cuối tuần" : AM_THUC);
		}
	}
}
