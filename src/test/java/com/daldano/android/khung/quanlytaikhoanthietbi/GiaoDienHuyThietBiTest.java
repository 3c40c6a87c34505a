/*
 * Signs in, opens the device-cancel screen and waits for the device list to load from the server.
 * One test picks the first row and taps cancel, expecting the request with service code 1000011,
 * the success notice and one fewer device on the account. The other taps cancel with nothing
 * picked and expects no such request and an unchanged count.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.daldano.android.khung.KiemThuKhung;
import com.daldano.android.khung.R;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;

import org.junit.Test;

/** Job: list the account's registered devices and cancel one. */
public class GiaoDienHuyThietBiTest extends KiemThuKhung {

	@Test
	public void lietKeVaHuyMotThietBi() {
		dangNhap("an.nguyen@example.com", "matkhau123");
		GiaoDienHuyThietBi man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_HUY_THIET_BI);
		ListView danhSach = man.findViewById(R.id.listview_danh_sach_thiet_bi);
		cho(() -> danhSach.getAdapter() != null);
		// The row count must equal the server account's device count, so soThietBi serves as the
		// baseline for the count after cancelling.
		int soThietBi = danhSach.getAdapter().getCount();
		assertEquals(mMayChu.account("an.nguyen@example.com").getAsJsonArray("devices").size(), soThietBi);

		shadowOf(danhSach).performItemClick(0);
		man.findViewById(R.id.button_huy).performClick();
		choYeuCau(1000011);

		assertEquals(man.getString(R.string.huy_thiet_bi_thanh_cong), choHopThoai());
		assertEquals(soThietBi - 1, mMayChu.account("an.nguyen@example.com").getAsJsonArray("devices").size());
	}

	@Test
	public void bamHuyKhiChuaChonThietBi() {
		dangNhap("an.nguyen@example.com", "matkhau123");
		GiaoDienHuyThietBi man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_HUY_THIET_BI);
		ListView danhSach = man.findViewById(R.id.listview_danh_sach_thiet_bi);
		cho(() -> danhSach.getAdapter() != null);
		int soThietBi = danhSach.getAdapter().getCount();

		man.findViewById(R.id.button_huy).performClick();
		// One looper pass lets any work the tap would start get queued before the server's last
		// request for that code is read.
		cho(() -> true);

		assertNull(mMayChu.lastRequest(1000011));
		assertEquals(soThietBi, mMayChu.account("an.nguyen@example.com").getAsJsonArray("devices").size());
	}
}
