package com.lanlatix.quatanggalaxylib.b1;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.danhsachthongtinmoi.ChucNangDanhSachThongTinMoi;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;

import org.junit.Test;

/** The main screen's categories opened again and its action bar's buttons. */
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

	@Test
	public void nutTinMoiTrenThanhTacVuMoTinMoi() throws Exception {
		GiaoDienChinh man = moManHinhChinh();
		java.util.ArrayList<View> nut = new java.util.ArrayList<>();
		man.getWindow().getDecorView().findViewsWithText(nut, man.getString(R.string.actionBarTinMoi), View.FIND_VIEWS_WITH_TEXT);
		nut.stream().filter(View::isShown).findFirst().get().performClick();
		assertEquals(ChucNangDanhSachThongTinMoi.class, moManHinhDaGoi(man).getClass());
	}
}
