/*
 * Drives the runtime-permission result of a GiaoDienGoc screen by hand. The settings screen is
 * opened because it asks for PERMISSION_REQUIRE_USER_ALLOW with request code 100 when it starts.
 * The test feeds onRequestPermissionsResult a result and expects the refusal notice naming the
 * app. In the first case it presses the notice's button to reach GiaoDienThoatUngDung while the
 * screen finishes.
 */
package com.daldano.android.khung.giaodien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.daldano.android.khung.KiemThuKhung;
import com.daldano.android.khung.R;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Job: a refused runtime permission shows the notice whose only button leaves the program. */
public class QuyenTest extends KiemThuKhung {

	@Test
	public void tuChoiQuyenThiThoatUngDung() {
		GiaoDienGoc man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CAU_HINH_PHAN_MEM);
		ShadowActivity.PermissionsRequest yeuCau = shadowOf(man).getLastRequestedPermission();
		assertEquals(100, yeuCau.requestCode);
		assertEquals(Arrays.asList(CauHinhPhanMem.PERMISSION_REQUIRE_USER_ALLOW), Arrays.asList(yeuCau.requestedPermissions));

		// Every permission is granted except the second, so a single refusal must be enough to
		// bring up the notice; this needs at least two requested permissions.
		int[] ketQua = new int[yeuCau.requestedPermissions.length];
		Arrays.fill(ketQua, PackageManager.PERMISSION_GRANTED);
		ketQua[1] = PackageManager.PERMISSION_DENIED;
		man.onRequestPermissionsResult(100, yeuCau.requestedPermissions, ketQua);

		assertEquals(man.getString(R.string.thong_bao_nguoi_dung_khong_cho_phep_permission_format, man.getString(R.string.app_name)),
				choHopThoai());
		bamNutThuNhat();
		assertEquals(GiaoDienThoatUngDung.class.getName(), shadowOf(man).getNextStartedActivity().getComponent().getClassName());
		assertTrue(man.isFinishing());
	}

	@Test
	public void yeuCauQuyenBiNgatThiKhongKhoiDongLai() {
		GiaoDienGoc man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CAU_HINH_PHAN_MEM);
		// the request was interrupted: Android delivers empty arrays
		man.onRequestPermissionsResult(100, new String[0], new int[0]);

		// Empty arrays lead to the same refusal notice as an explicitly denied permission.
		assertEquals(man.getString(R.string.thong_bao_nguoi_dung_khong_cho_phep_permission_format, man.getString(R.string.app_name)),
				choHopThoai());
	}
}
