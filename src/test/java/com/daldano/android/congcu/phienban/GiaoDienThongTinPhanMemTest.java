/*
 * Opens the about screen and the licence screen and checks what they display. The current version
 * is set first, so the version line can be compared with the phien_ban_phan_mem string formatted
 * with that value. Both licence lists must hold two entries.
 */
package com.daldano.android.congcu.phienban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.daldano.android.khung.KiemThuKhung;
import com.daldano.android.khung.R;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;

import org.junit.Test;

/** Job: the about screen and the open-source licence screen. */
public class GiaoDienThongTinPhanMemTest extends KiemThuKhung {

	@Test
	public void gioiThieuHienPhienBanMoTaVaGiayPhep() {
		PhienBanPhanMem.PHIEN_BAN_HIEN_TAI = "2.0.20160804";
		GiaoDienThongTinPhanMem man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_THONG_TIN_PHAN_MEM);

		assertEquals(man.getString(R.string.phien_ban_phan_mem, "2.0.20160804"),
				((TextView) man.findViewById(R.id.textview_phien_ban)).getText().toString());
		assertEquals(true, ((TextView) man.findViewById(R.id.textview_mo_ta_phan_mem)).getText().toString().startsWith("Phần mềm"));
		// The about screen carries its own licence list, separate from the one on the licence
		// screen.
		assertEquals(2, ((ListView) man.findViewById(R.id.listview_danh_sach_giay_phep)).getAdapter().getCount());
	}

	@Test
	public void giayPhepLietKeCacThuVien() {
		GiaoDienHienThiGiayPhep man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_HIEN_THI_GIAY_PHEP);

		// The licence screen must stay open after it is created and must not finish itself.
		assertFalse(man.isFinishing());
		assertEquals(2, ((ListView) man.findViewById(R.id.listview_danh_sach_giay_phep_cu)).getAdapter().getCount());
	}
}
