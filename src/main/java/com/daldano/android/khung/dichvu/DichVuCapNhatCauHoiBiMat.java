/*
 * Sends a secret question and its answer to the server as a network transaction. Each overload
 * builds a parameter string that starts with an ampersand and wraps it in a KetNoi of type
 * 1000004. It pairs the request with a non-cancelable loading dialog through
 * DieuKhienThongBaoGiaoDichMang, then hands the resulting GiaoDichMang to the app-wide
 * mXuLyGiaoDichMang. The long overload also sends both phone numbers, the account name and the
 * password under the same request identifier.
 */
package com.daldano.android.khung.dichvu;

import android.content.Context;
import android.net.Uri;

import com.daldano.android.congcu.giaodien.DieuKhienThongBaoGiaoDichMang;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiTacVuLoading;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.GiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.KetNoi;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;

public class DichVuCapNhatCauHoiBiMat  {
	/**
	 * Identifier given to every transaction built here, shared by both overloads.
	 */
	public static String DINH_DANH_DICH_VU_CAP_NHAT_CAU_HOI_BI_MAT = "dinhDanhDichVuCapNhatCauHoiBiMat";

	public static void ketNoiCapNhapCauHoiBiMat(Context context,
												  String soDienThoai, String soDienThoaiPhu, String taiKhoan, String matKhau,
												  String cauHoiBiMat, String cauTraLoi, final NhanKetQuaXuLyGiaoDichMang nhanKetQua,
												  MauHopThoaiThongBao.IXuLySuKienHopThoaiThongBaoListener suKienChapNhanDangKyThanhCong)
	{
		// Each field is appended as &key=value in this order; user-supplied values are URL-encoded.
		String parameters = "";

		// Only the language value goes in unencoded; for the other values, a question "a b" is
		// sent as "&19=a%20b".
		parameters += "&6=" + UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi();
		parameters += "&10=" + Uri.encode(soDienThoai);
		parameters += "&11=" + Uri.encode(soDienThoaiPhu);
		parameters += "&17=" + Uri.encode(taiKhoan);
		parameters += "&18=" + Uri.encode(matKhau);
		parameters += "&19=" + Uri.encode(cauHoiBiMat);
		parameters += "&20=" + Uri.encode(cauTraLoi);

		// Same type number that DichVuCapNhatThongTinTaiKhoanHeThong sets in
		// khoiTaoDinhDanhVaKieuKetNoi.
		KetNoi mKetNoi = new KetNoi(parameters, 1000004);

		MauHopThoaiTacVuLoading mMauHopThoaiTacVuLoading = MauHopThoaiTacVuLoading.taoHopThoaiGiaoDichMang(context,
				-1, null, null);

		DieuKhienThongBaoGiaoDichMang mDieuKhienThongBaoGiaoDichMang = new DieuKhienThongBaoGiaoDichMang(mMauHopThoaiTacVuLoading);
		// Marked as not cancelable before the transaction is submitted, so the setting is in place
		// from the first display.
		mMauHopThoaiTacVuLoading.setCancelable(false);

		GiaoDichMang mGiaoDichMang = new GiaoDichMang(
				DINH_DANH_DICH_VU_CAP_NHAT_CAU_HOI_BI_MAT, mKetNoi,
				nhanKetQua, mDieuKhienThongBaoGiaoDichMang);

		// Nothing is returned here; the outcome goes to nhanKetQua, which the transaction carries.
		UngDungDALDANO.mUngDungDALDANO.mXuLyGiaoDichMang.themGiaoDichMang(mGiaoDichMang);
	}

	public static void ketNoiCapNhapCauHoiBiMat(Context context, String cauHoiBiMat, String cauTraLoi, final NhanKetQuaXuLyGiaoDichMang nhanKetQua,
												  MauHopThoaiThongBao.IXuLySuKienHopThoaiThongBaoListener suKienChapNhanDangKyThanhCong)
	{
		// Shorter form: sends only the language, question and answer, leaving keys 10, 11, 17 and
		// 18 out of the request.
		String parameters = "";

		parameters += "&6=" + UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi();
		parameters += "&19=" + Uri.encode(cauHoiBiMat);
		parameters += "&20=" + Uri.encode(cauTraLoi);


		KetNoi mKetNoi = new KetNoi(parameters, 1000004);

		MauHopThoaiTacVuLoading mMauHopThoaiTacVuLoading = MauHopThoaiTacVuLoading.taoHopThoaiGiaoDichMang(context,
				-1, null, null);

		DieuKhienThongBaoGiaoDichMang mDieuKhienThongBaoGiaoDichMang = new DieuKhienThongBaoGiaoDichMang(mMauHopThoaiTacVuLoading);
		mMauHopThoaiTacVuLoading.setCancelable(false);

		GiaoDichMang mGiaoDichMang = new GiaoDichMang(
				DINH_DANH_DICH_VU_CAP_NHAT_CAU_HOI_BI_MAT, mKetNoi,
				nhanKetQua, mDieuKhienThongBaoGiaoDichMang);

		UngDungDALDANO.mUngDungDALDANO.mXuLyGiaoDichMang.themGiaoDichMang(mGiaoDichMang);
	}
}
