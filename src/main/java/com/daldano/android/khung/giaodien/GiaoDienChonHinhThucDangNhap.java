package com.daldano.android.khung.giaodien;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.daldano.android.congcu.bonho.BoNhoRieng;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;

import java.io.UnsupportedEncodingException;

/**
 * 
 * Lớp giao diện chọn hình thức đăng nhập
 * 
 */
public class GiaoDienChonHinhThucDangNhap extends GiaoDienGoc {
	// ID action khi xảy ra lỗi kết nối mạng xã hội
	protected static final int ACTION_ID_LOI_KET_NOI_MANG_XA_HOI = 1000;
	// ID action khi xảy ra lỗi chung
	protected static final int ACTION_ID_LOI_CHUNG = 1001;

	// Tên lớp
	private static final String LOG_TAG = "GiaoDienChonHinhThucDangNhap";

	protected int nIdGiaoDienTruoc; // ID giao diện phía trước giao diện chọn hình thức đăng nhập
	protected Button mImageButtonFacebook = null; // Đối tượng button đăng nhập bằng facebook
	protected Button mButtonDangNhapDALDANO = null; // Đối tượng button đăng nhập bằng tài khoản DALDANO
	protected Button mImageButtonGooglePlus = null; // Đối tượng button đăng nhập bằng googleplus
	protected String sLogo = ""; // Logo App

	private int nIdCanLuu = -1; // ID giao diện trước cần lưu để trả kết quả

	// Request code yêu cầu đăng nhập bằng tài khoản DALDANO
	private final int REQUEST_CODE_YEU_CAU_DANG_NHAP_DALDANO = 1000;

	
	/**
	 * Hàm khởi tạo
	 */
	public GiaoDienChonHinhThucDangNhap(){
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		nIdCanLuu = mIdGiaoDienTruoc;

		String sMessage = "onCreate: nIdCanLuu: " + nIdCanLuu;
	}

	@Override
	protected void onKhoiTaoGiaoDien() {
		super.onKhoiTaoGiaoDien();
		setContentView(R.layout.giao_dien_chon_hinh_thuc_dang_nhap);

		khoiTaoImageButtonFacebook(R.id.button_dang_nhap_facebook);
		khoiTaoImageButtonGooglePlus(R.id.button_dang_nhap_googleplus);
		khoiTaoImageButtonDALDANO(R.id.button_dang_nhap_daldano);
	}

	/**
	 * Khởi tạo button đăng nhập bằng facebook
	 * 
	 * @param idButtonFacebook ID resource của button facebook
	 */
	protected void khoiTaoImageButtonFacebook(int idButtonFacebook) {
		if (mImageButtonFacebook == null)
		{
			try {
				mImageButtonFacebook = (Button) findViewById(idButtonFacebook);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mImageButtonFacebook != null)
		{
			mImageButtonFacebook.setTypeface(CauHinhPhanMem.layFont());
			mImageButtonFacebook.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					suKienChonDangNhapFacebook();
				}
			});
		}
	} //end protected void khoiTaoImageButtonFacebook(int idButtonFacebook)
	private void khoiTaoImageButtonFacebook() {
		khoiTaoImageButtonFacebook(R.id.button_dang_nhap_facebook);
	}

	/**
	 * Khởi tạo button đăng nhập bằng googleplus
	 * 
	 * @param idButtonGooglePlus ID resource của button googleplus
	 */
	protected void khoiTaoImageButtonGooglePlus(int idButtonGooglePlus) {
		if (mImageButtonGooglePlus == null)
		{
			try {
				mImageButtonGooglePlus = (Button) findViewById(idButtonGooglePlus);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mImageButtonGooglePlus != null)
		{
			mImageButtonGooglePlus.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					suKienChonDangNhapGooglePlus();
				}
			});
		}
	} //end protected void khoiTaoImageButtonGooglePlus(int idButtonGooglePlus)
	private void khoiTaoImageButtonGooglePlus() {
		khoiTaoImageButtonGooglePlus(R.id.button_dang_nhap_googleplus);
	}

	/**
	 * Khởi tạo button đăng nhập bằng tài khoản DALDANO
	 * 
	 * @param idButtonDALDANO ID resource của button đăng nhập DALDANO
	 */
	protected void khoiTaoImageButtonDALDANO(int idButtonDALDANO) {
		if (mButtonDangNhapDALDANO == null)
		{
			try {
				mButtonDangNhapDALDANO = (Button) findViewById(idButtonDALDANO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mButtonDangNhapDALDANO != null)
		{
			mButtonDangNhapDALDANO.setTypeface(CauHinhPhanMem.layFont());
			mButtonDangNhapDALDANO.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					suKienChuyenDangNhapDALDANO();
				}
			});
		}
	} //end protected void khoiTaoImageButtonDALDANO(int idButtonDALDANO)
	private void khoiTaoImageButtonDALDANO() {
		khoiTaoImageButtonDALDANO(R.id.button_dang_nhap_daldano);
	}

	@Override
	protected void onKhoiTaoDuLieu() {
		nIdGiaoDienTruoc = mIdGiaoDienTruoc;
	}

	@Override
	protected void onCapNhatDuLieu() {

	}

	// Sự kiện chọn đăng nhập bằng facebook
	protected void suKienChonDangNhapFacebook() {
		if (UngDungDALDANO.mUngDungDALDANO.mThietBi.kiemTraTrangThaiMang() == 0) {
			hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
					UngDungDALDANO.mUngDungDALDANO.getString(R.string.yeu_cau_bat_thiet_bi_mang), 25,
					UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong)).setCanceledOnTouchOutside(false);
		} else {
			suKienChuyenDangNhapFacebook();
		}
	}

	/**
	 * Hàm chuyển giao diện đăng nhập bằng facebook dành cho lớp kế thừa xử lý
	 */
	public void suKienChuyenDangNhapFacebook(){

	}

	// Sự kiện chọn đăng nhập bằng googleplus
	protected void suKienChonDangNhapGooglePlus() {
		if (UngDungDALDANO.mUngDungDALDANO.mThietBi.kiemTraTrangThaiMang() == 0) {
			hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
					UngDungDALDANO.mUngDungDALDANO.getString(R.string.yeu_cau_bat_thiet_bi_mang), 25,
					UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong)).setCanceledOnTouchOutside(false);
		} else {
			suKienChuyenDangNhapGooglePlus();
		}
	}
	
	/**
	 * Hàm chuyển giao diện đăng nhập bằng google dành cho lớp kế thừa xử lý
	 */
	protected void suKienChuyenDangNhapGooglePlus() {
		chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_TAO_TAI_KHOAN, false);
	}

	// Sự kiện chọn đăng nhập bằng tài khoản DALDANO/SĐT
	protected void suKienChuyenDangNhapDALDANO() {
		chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_DANG_NHAP, REQUEST_CODE_YEU_CAU_DANG_NHAP_DALDANO);
	}

	// Xử lý kết quả giao dịch mạng khác
	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String sServiceInfo, String sData) {
		int nDoDaiDuLieu = 0;
		if (!sServiceInfo.equalsIgnoreCase("dinhDanhDichVuTaoTaiKhoan")
				&& !sServiceInfo.equalsIgnoreCase("dichVuTaoTaiKhoanThongQuaMangXaHoi")
				&& !sServiceInfo.equalsIgnoreCase("dinhDanhDichVuDangNhap"))
			super.onXuLyKetQuaGiaoDichMangKhac(sServiceInfo, sData);
		else {
			// Mã kết quả trả về C=
			final String sParamC = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", sData);
			if (sParamC != null && ("C=001".equals(sParamC) || "001".equals(sParamC))) {
				// Nhận chuỗi thông tin tài khoản được mã hóa Base64
				final String sParamE = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", sData);
				if (sParamE != null && sParamE.length() > 0) {
					String sParamEDecoded = "";
					try {
						// Giải mã Base64 tham số sParamE
						sParamEDecoded = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
								.daldanoNativeGiaiMaBase64(sParamE), CongCuNgonNgu.UTF8ENCODING);
						final String sMessage = "onXuLyKetQuaGiaoDichMangKhac():E= " + sParamEDecoded;
						nDoDaiDuLieu = sParamEDecoded.getBytes(CongCuNgonNgu.UTF8ENCODING).length;
					} catch (final Exception e) {
						e.printStackTrace();
						sParamEDecoded = "";
					}
					final int nResult = ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan(sParamEDecoded, 
							nDoDaiDuLieu, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
					if (nResult == 1) {
						
						khoiTaoVaLuuDuLieuNguoiDung();

						suKienSauKhiDangNhapThanhCong();
						
						ThongTinTaiKhoan.nativeXoaDuLieuPhanTich();
					} else {
						suKienSauKhiDangNhapThatBai();
					}
				} else {
					suKienSauKhiDangNhapThatBai();
				}
			} else if ("C=999".indexOf(sParamC) != -1) {
				onXuLyGiaoDichMangLoiKhongXacDinh(sServiceInfo, sData);
			} else {
				final String sParamD = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", sData);
				if (sParamD != null && sParamD.length() > 0) {
					String sParamDDecoded = "";
					try {
						// Giải mã Base64 tham số sParamD
						sParamDDecoded = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
								.daldanoNativeGiaiMaBase64(sParamD),CongCuNgonNgu.UTF8ENCODING);
						
						hienThiThongBaoMotNutBam(
								UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
								sParamDDecoded,
								ACTION_ID_LOI_CHUNG,
								UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong)).setCanceledOnTouchOutside(
								false);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
	} //end protected void onXuLyKetQuaGiaoDichMangKhac(String sServiceInfo, String sData)

	public static void khoiTaoVaLuuDuLieuNguoiDung() {
		// Khởi tạo mBoNhoRiengNguoiDung
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung = new BoNhoRieng(UngDungDALDANO.mUngDungDALDANO
				.getApplicationContext(),
				UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeLayThongTinDacTrungKhachHang());

		// Luu du lieu tai khoan
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
				"rmsA10E",
				maHoaDuLieu(ThongTinTaiKhoan.nativeLayDiaChi()));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt(
				"rmsAB10", ThongTinTaiKhoan
						.nativeLayDiaChiTrangThai());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
				"rmsA14",
				String.valueOf(ThongTinTaiKhoan.nativeLayDiem()));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
				.luuDuLieuBoNhoRieng("rmsA1E",
						maHoaDuLieu(ThongTinTaiKhoan.nativeLayHo()));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt(
				"rmsAB1", ThongTinTaiKhoan.nativeLayHoTrangThai());
		
		if(ThongTinTaiKhoan.nativeLayIdAnhDaiDien().trim().length() > 0)
		{
			UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
					"rmsA15",
					ThongTinTaiKhoan.nativeLayIdAnhDaiDien());
		}		
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt(
				"rmsAB15",
				ThongTinTaiKhoan.nativeLayIdAnhDaiDienTrangThai());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
				"rmsA12",
				String.valueOf(ThongTinTaiKhoan.nativeLayKieuTaoTaiKhoan()));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
				.luuDuLieuBoNhoRieng(
						"rmsA4",
						ThongTinTaiKhoan.nativeLayMaDienThoaiQuocGia());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt(
				"rmsAB4",
				ThongTinTaiKhoan.nativeLayMaDienThoaiQuocGiaTrangThai());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
				.luuDuLieuBoNhoRieng(
						"rmsA8",
						ThongTinTaiKhoan.nativeLayMaQuanHuyen());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt(
				"rmsAB8",
				ThongTinTaiKhoan.nativeLayMaQuanHuyenTrangThai());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
				.luuDuLieuBoNhoRieng(
						"rmsA7",
						ThongTinTaiKhoan.nativeLayMaTinhThanhPho());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt(
				"rmsAB7",
				ThongTinTaiKhoan.nativeLayMaTinhThanhPhoTrangThai());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
				.luuDuLieuBoNhoRieng("rmsA9", ThongTinTaiKhoan.nativeLayMaXaPhuong());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
				.luuDuLieuInt("rmsAB9", ThongTinTaiKhoan.nativeLayMaXaPhuongTrangThai());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
				"rmsA5E",
				maHoaDuLieu(ThongTinTaiKhoan.nativeLaySoDienThoai()));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt(
				"rmsAB5", ThongTinTaiKhoan
						.nativeLaySoDienThoaiTrangThai());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
				"rmsAE",
				maHoaDuLieu(ThongTinTaiKhoan.nativeLayTaiKhoanTruyCap()));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt(
				"rmsAB", ThongTinTaiKhoan
						.nativeLayTaiKhoanTruyCapTrangThai());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
				"rmsA3E",
				maHoaDuLieu(ThongTinTaiKhoan.nativeLayTen()));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt(
				"rmsAB3", ThongTinTaiKhoan
						.nativeLayTenTrangThai());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
				"rmsA2E",
				maHoaDuLieu(ThongTinTaiKhoan.nativeLayTenDem()));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt(
				"rmsAB2", ThongTinTaiKhoan
						.nativeLayTenDemTrangThai());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
				"rmsA13",
				ThongTinTaiKhoan.nativeLayThoiDiemTao());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
				"rmsA6E",
				maHoaDuLieu(ThongTinTaiKhoan.nativeLayThuDienTu()));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt(
				"rmsAB6", ThongTinTaiKhoan
						.nativeLayThuDienTuTrangThai());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
				"rmsA16",
				String.valueOf(ThongTinTaiKhoan.nativeLayThuHangKhachHang()));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
				.luuDuLieuBoNhoRieng(
						"rmsA11E",
						maHoaDuLieu(String.valueOf(ThongTinTaiKhoan
								.nativeLayTrangThaiKichHoat())));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt(
				"rms18", ThongTinTaiKhoan.nativeLayGioiTinh());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt(
				"rmsB18", ThongTinTaiKhoan
						.nativeLayGioiTinhTrangThai());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
				"rms19E",
				maHoaDuLieu(ThongTinTaiKhoan.nativeLayNgaySinh()));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt(
				"rmsB19", ThongTinTaiKhoan
						.nativeLayNgaySinhTrangThai());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
				"rms20E",
				maHoaDuLieu(ThongTinTaiKhoan
						.nativeLayChungMinhThuNhanDan()));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
				.luuDuLieuInt(
						"rmsB20",
						ThongTinTaiKhoan
								.nativeLayChungMinhThuNhanDanTrangThai());
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt(
				"rmsA21", ThongTinTaiKhoan
						.nativeLayTrangThaiSoHuuTivi());		

		// Luu khoa bao mat
		UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
				.daldanoNativeLuuDuLieuBaoMat();
	}

	/**
	 * Mã hóa dữ liệu bằng thuật toán Ceasar và Base64 (Hàm hỗ trợ lưu dữ liệu đăng nhập mạng xã hội)
	 * 
	 * @param sData Chuỗi cần mã hóa
	 * @return Chuỗi đã được mã hóa
	 */
	private static String maHoaDuLieu(String sData) {
		String sDataResult = "";
		try {
			// Mã hóa dữ liệu bằng thuật toán Ceasar
			byte[] bytesSData = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
					.daldanoNativeMaHoaCeasar(sData.getBytes(CongCuNgonNgu.UTF8ENCODING));
			// Base64 Encode
			sDataResult = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
					.daldanoNativeChuyenMaBase64(bytesSData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sDataResult;
	}

	/**
	 * Hàm xử lý khi đăng nhập thành công dành cho lớp kế thừa
	 */
	protected void suKienSauKhiDangNhapThanhCong(){
		chuyenGiaoDienResult(mIdGiaoDienTruoc, Activity.RESULT_OK);
	}
	
	/**
	 * Hàm xử lý khi đăng nhập thất bại
	 */
	protected void suKienSauKhiDangNhapThatBai(){

		hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
				UngDungDALDANO.mUngDungDALDANO.getString(R.string.loi_ket_noi_den_server),
				ACTION_ID_LOI_KET_NOI_MANG_XA_HOI,
				UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong)).setCanceledOnTouchOutside(true);
	}

	@Override
	protected void suKienDongThongBaoKhac(int nIdThongBao) {
		
		if (nIdThongBao == ACTION_ID_LOI_KET_NOI_MANG_XA_HOI) {
			chuyenGiaoDienResult(mIdGiaoDienTruoc, Activity.RESULT_CANCELED);
		}
		if (nIdThongBao == ACTION_ID_LOI_CHUNG) {
			xuLyLoiChungKhiDangNhap();
		} else {

			super.suKienDongThongBaoKhac(nIdThongBao);
		}
	}

	/**
	 * Hàm xử lý lỗi khi đăng nhập dành cho lớp kế thừa
	 */
	protected void xuLyLoiChungKhiDangNhap(){
		
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		String sMessage = "onActivityResult: nRequestCode: " + requestCode;
		
		sMessage = "onActivityResult: nIdCanLuu: " + nIdCanLuu;
		
		if (requestCode == REQUEST_CODE_YEU_CAU_DANG_NHAP_DALDANO) {
			if (resultCode == Activity.RESULT_OK) {
				chuyenGiaoDienResult(nIdCanLuu, Activity.RESULT_OK);
			} else if (resultCode == Activity.RESULT_CANCELED){
				chuyenGiaoDienResult(nIdCanLuu, Activity.RESULT_CANCELED);
			}
		}		
	}
}
