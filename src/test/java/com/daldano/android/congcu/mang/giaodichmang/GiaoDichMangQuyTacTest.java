/*
 * Checks the request and result rules of the network layer. It tests how KetNoi builds its URL
 * from a parameter string and a request code, and how TienIchGiaoDichMang reads keyed fields out
 * of a result joined with ::. It also checks how a screen reacts to a success code, an error code,
 * no network, and replies with the wrong content type or status. The D= and E= fields carry Base64
 * text that b64 produces from UTF-8.
 */
package com.daldano.android.congcu.mang.giaodichmang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;

import com.daldano.android.khung.KiemThuKhung;
import com.daldano.android.khung.R;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.quanlytaikhoanthietbi.GiaoDienLayLaiMatKhau;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The rules the framework's jobs rest on: request form, result parsing, success as a substring, client-side LOCAL codes. */
public class GiaoDichMangQuyTacTest extends KiemThuKhung {

	/**
	 * NO_WRAP keeps the output free of line breaks, so it fits inside one :: field.
	 */
	private static String b64(String s) {
		return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	@Test
	public void yeuCauVaPhanTichKetQua() {
		// The parameter string follows L=<code> as given. In the second case letters outside ASCII
		// and spaces are percent-encoded as UTF-8 while ? is left alone.
		assertEquals(mMayChu.url() + "/dichvu?L=1000006&4=a@b.c", new KetNoi("&4=a@b.c", 1000006).mURL);
		assertEquals(mMayChu.url() + "/dichvu?L=1000004&19=T%C3%AAn%20b%E1%BA%A1n?", new KetNoi("&19=Tên bạn?", 1000004).mURL);
		// Setting key 7 replaces its existing value in place; no second 7= is appended.
		assertEquals("&6=vi&4=x&7=en", TemplateDichVuBuilder.themThamSoDichVu("&6=vi&4=x&7=fr", "7", "en"));

		// Fields are joined by ::, and the X= value itself contains an = sign.
		String ketQua = "I=dinhDanh::L=1000001::C=001::X=ma=1::E=" + b64("{}") + "::D=";
		// A key is matched together with its = sign, and its value runs up to the next ::, so C=
		// gives 001.
		assertEquals("001", TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", ketQua));
		assertEquals("ma=1", TienIchGiaoDichMang.timKiemKetQuaTraVe("X=", ketQua));
		// A key with nothing after it and a key that is absent both give an empty string.
		assertEquals("", TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", ketQua));
		assertEquals("", TienIchGiaoDichMang.timKiemKetQuaTraVe("CH=", ketQua));
		// a second key of the same (now cached) result
		assertEquals(b64("{}"), TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", ketQua));
	}

	@Test
	public void maThanhCongLaChuoiConConMaLoiDiTheoMa() {
		GiaoDienLayLaiMatKhau man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_LAY_LAI_MAT_KHAU);
		// With C=001 the screen shows the decoded D= text in a dialog whose first button carries
		// the doi_mat_khau label.
		man.xuLyKetQuaGiaoDichMang("dinhDanhDichVuLayLaiMatKhau", new String[] { "I=x::L=1000006::C=001::D=" + b64("Đã gửi") });
		assertEquals("Đã gửi", choHopThoai());
		assertEquals(man.getString(R.string.doi_mat_khau),
				((Button) ShadowDialog.getLatestDialog().findViewById(R.id.mau_hopthoai_thongbao_action1)).getText().toString());

		// an error code leaves the screen's handler to GiaoDienGoc's, which shows D=
		GiaoDienLayLaiMatKhau man2 = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_LAY_LAI_MAT_KHAU);
		man2.xuLyKetQuaGiaoDichMang("dinhDanhDichVuLayLaiMatKhau", new String[] { "I=y::L=1000006::C=005::D=" + b64("Sai") });
		assertEquals("Sai", choHopThoai());
	}

	/**
	 * Fills in an address, taps send and returns the text of the dialog that follows, which the
	 * callers below expect to be an error.
	 */
	private String guiVaChoLoi(GiaoDienLayLaiMatKhau man) {
		((EditText) man.findViewById(R.id.edittext_thu_dien_tu)).setText("an.nguyen@example.com");
		man.findViewById(R.id.button_laylaimatkhau).performClick();
		return choHopThoai();
	}

	@Test
	public void khongCoMangThiBaoBatMang() {
		GiaoDienLayLaiMatKhau man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_LAY_LAI_MAT_KHAU);
		((WifiManager) mUngDung.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		// With Wi-Fi off and no mobile network info, kiemTraTrangThaiMang reports 0, and the next
		// line confirms this before the send.
		shadowOf((ConnectivityManager) mUngDung.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertEquals(0, mUngDung.mThietBi.kiemTraTrangThaiMang());

		assertEquals(mUngDung.getString(R.string.yeu_cau_bat_thiet_bi_mang), guiVaChoLoi(man));
		// The request is refused before it is sent, so the test server records nothing for this
		// code.
		assertEquals(null, mMayChu.lastRequest(1000006));
	}

	/**
	 * Starts a server that answers every path with the given status and content type and a
	 * two-byte C= body. KetNoi is pointed at it through the system property, and the server is
	 * stopped in finally.
	 */
	private String loiTuMayChuKhac(int maHttp, String kieuNoiDung) throws Exception {
		HttpServer mayChuKhac = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mayChuKhac.createContext("/", trao -> {
			trao.getResponseHeaders().set("Content-Type", kieuNoiDung);
			trao.sendResponseHeaders(maHttp, 2);
			trao.getResponseBody().write("C=".getBytes(StandardCharsets.UTF_8));
			trao.close();
		});
		mayChuKhac.start();
		System.setProperty(KetNoi.THUOC_TINH_DIA_CHI_MAY_CHU, "http://127.0.0.1:" + mayChuKhac.getAddress().getPort());
		try {
			return guiVaChoLoi(moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_LAY_LAI_MAT_KHAU));
		} finally {
			mayChuKhac.stop(0);
		}
	}

	@Test
	public void trangHtmlVaLoiHttpLaLoiPhiaMay() throws Exception {
		// A 200 reply typed text/html fails on content type and a 500 reply fails on status, and
		// each gets its own client message.
		assertEquals(mUngDung.getString(R.string.client_loi_khong_dung_kieu_du_lieu), loiTuMayChuKhac(200, "text/html"));
		// Before the second run, the first error dialog is answered, so the dialog read next
		// belongs to the second request.
		bamNutThuNhat();
		assertEquals(mUngDung.getString(R.string.client_loi_trang_thai_server), loiTuMayChuKhac(500, "text/plain"));
	}
}
