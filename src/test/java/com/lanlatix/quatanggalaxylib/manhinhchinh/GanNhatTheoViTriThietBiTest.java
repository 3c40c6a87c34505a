package com.lanlatix.quatanggalaxylib.manhinhchinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachsukiengannhat.ChucNangDanhSachSuKienGanNhat;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;
import com.lanlatix.quatanggalaxylib.start.StartProgramTest;
import com.lanlatix.start.ProgramStart;

import org.junit.Test;

import java.util.List;

/**
 * The nearby offers ("GẦN NHẤT") from the start: the location service that the Application starts
 * becomes the device's through Play services' fused location, and the list shows the offers near
 * the device's fix, with their distance from it.
 */
public class GanNhatTheoViTriThietBiTest extends KiemThuManHinhChinh {

	@Test
	public void ganNhatLietKeUuDaiGanViTriThietBi() throws Exception {
		// the supported phone (its fix in District 1, Play services installed); the location permission granted
		StartProgramTest.supportedDevice(mUngDung);
		shadowOf(mUngDung).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// as Android does, the services that the Application started run, its location service among them
		ProgramStart.runStartedServices(mUngDung);

		GiaoDienChinh chinh = moManHinhChinh();
		chinh.findViewById(R.id.buttonDatLaiKinhDo).performClick();
		ChucNangDanhSachSuKienGanNhat ganNhat = moManHinhDaGoi(chinh);
		cho(() -> mMayChu.lastRequest(5000001) != null && "gn".equals(mMayChu.lastRequest(5000001).get("kv")));
		assertEquals("10.7769", mMayChu.lastRequest(5000001).get("vd"));
		assertEquals("106.7009", mMayChu.lastRequest(5000001).get("kd"));
		choDanhSachCo(ganNhat.getWindow().getDecorView(), "30% off weekend cinema tickets");
		List<String> hang = chuTrongDanhSach(ganNhat.getWindow().getDecorView());
		assertTrue(hang.toString(), hang.contains("15% off at Trang Tien mall") && hang.contains("0.2 km  →"));
	}
}
