/*
 * Queues the startup background tasks on the application, then waits for their requests and for
 * the values they store. The @Before step sets the running version and allows three tasks at once.
 * kiemTraPhienBan sets the server's newest and minimum versions, runs the version check, opens a
 * screen and returns the text of the dialog it shows, so each version case is a single call.
 */
package com.daldano.android.congcu.tacvunen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.daldano.android.congcu.phienban.PhienBanPhanMem;
import com.daldano.android.congcu.thongtri.tacvunen.TacVuNenDangKyPhanMemMay;
import com.daldano.android.khung.KiemThuKhung;
import com.daldano.android.khung.R;
import com.daldano.android.khung.cauhinhdichvu.ItemCauHinhDichVu;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Method;

/** Job: the background tasks the program queues at start (device registration, version check, service settings). */
public class TacVuNenKhoiDongTest extends KiemThuKhung {

	@Before
	public void phienBanHienTai() {
		PhienBanPhanMem.PHIEN_BAN_HIEN_TAI = "2.0.20160804";
		// These static settings carry over between tests in one process, so they are set again
		// before each test.
		CauHinhXuLyTacVuNen.SO_TIEN_TRINH_TOI_DA_DUOC_XU_LY_DONG_THOI = 3;
	}

	@Test
	public void dangKyMayVaLayCauHinhDichVu() {
		mUngDung.themTacVuNen(new TacVuNenDangKyPhanMemMay());
		mUngDung.themTacVuNen(new TacVuNenLayCauHinhVaTrangThaiTaiKhoan());
		choYeuCau(1000016);
		choYeuCau(3000005);
		// Waits until the device key is stored and the version-check service is switched on in the
		// settings, and only then reads them.
		cho(() -> mUngDung.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng("rmsKeyStringPhanMemMay", "").length() > 0);
		cho(() -> CauHinhPhanMem.layKieuCauHinhDichVu("dinhDanhDichVuKiemTraPhienBanMoi", -1) == ItemCauHinhDichVu.CAU_HINH_BAT_TAT_DICH_VU());

		// The fetched settings give the version-check service a period of 5 hours.
		assertEquals(5, CauHinhPhanMem.layChuKyPhatSinhKetNoiTinhTheoGio("dinhDanhDichVuKiemTraPhienBanMoi", -1));
		// Both requests must carry the same imei1, so registration and the settings fetch identify
		// the same device.
		assertEquals(mMayChu.lastRequest(1000016).get("imei1"), mMayChu.lastRequest(3000005).get("imei1"));

		// the settings are fetched at most once a day
		assertFalse(new TacVuNenLayCauHinhVaTrangThaiTaiKhoan().kiemTraDieuKienTruocKhiXuLy());
	}

	private String kiemTraPhienBan(String phienBanMoi, String phienBanNhoNhat) {
		// Only the newest and minimum versions vary between cases; the other two arguments stay
		// fixed.
		mMayChu.setVersionInfo(phienBanMoi, phienBanNhoNhat, "[]", 8);
		mUngDung.themTacVuNen(new TacVuNenKiemTraPhienBanMoi());
		choYeuCau(3000004);
		cho(PhienBanPhanMem::checkYeuCauKiemTraPhienBan);
		moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CAU_HINH_PHAN_MEM);
		return choHopThoai();
	}

	@Test
	public void phienBanMoiKhongBatBuocNhacCapNhat() {
		// A newer version with a minimum below the running one must give the optional update
		// message.
		assertEquals(mUngDung.getString(R.string.thong_bao_cap_nhat_phan_mem_khong_bat_buoc_format, mUngDung.getString(R.string.app_name)),
				kiemTraPhienBan("2.1.20170101", "1.0.20150101"));
	}

	@Test
	public void phienBanMoiNhatKhongNhacCapNhat() throws Exception {
		// the phone already runs the newest version; its last version check was six days ago
		PhienBanPhanMem.luuPhienBanNhanTuServer(PhienBanPhanMem.PHIEN_BAN_HIEN_TAI);
		// The key name comes from a private method, so it is called by reflection, and the stored
		// time marks when the last check happened.
		Method khoaThoiDiem = PhienBanPhanMem.class.getDeclaredMethod("sinhDinhDanhThoiDiemNhanPhienBanTuServer");
		khoaThoiDiem.setAccessible(true);
		mUngDung.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng((String) khoaThoiDiem.invoke(null),
				String.valueOf(System.currentTimeMillis() - 6 * 86400000L));
		mMayChu.setVersionInfo(PhienBanPhanMem.PHIEN_BAN_HIEN_TAI, "1.0.20150101", "[]", 8);

		mUngDung.themTacVuNen(new TacVuNenKiemTraPhienBanMoi());
		choYeuCau(3000004);
		cho(PhienBanPhanMem::checkYeuCauKiemTraPhienBan);

		// no update reminder (push code 4) is scheduled
		for (ShadowAlarmManager.ScheduledAlarm hen : shadowOf((AlarmManager) mUngDung.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			assertNotEquals("4", shadowOf(hen.operation).getSavedIntent().getStringExtra("mapush"));
		}
	}

	@Test
	public void phienBanNhoNhatBatBuocCapNhat() {
		// A minimum equal to the running version must turn the message into the mandatory one.
		assertEquals(mUngDung.getString(R.string.thong_bao_cap_nhat_phan_mem_bat_buoc_format, mUngDung.getString(R.string.app_name)),
				kiemTraPhienBan("2.1.20170101", "2.0.20160804"));
	}
}
