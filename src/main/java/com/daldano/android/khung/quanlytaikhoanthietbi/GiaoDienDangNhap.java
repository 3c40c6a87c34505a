/*
 * Runs the email-and-password login screen and reports the outcome to the login-method chooser
 * screen through chuyenGiaoDienResult. It prefills the email from the accounts found on the device
 * and the last-used email in app storage. A login click is validated locally, then sent through
 * DichVuDangNhap with this screen as the result receiver. A successful server reply is decoded and
 * parsed by native code, and the account fields are written to a newly created user storage before
 * the screen closes with RESULT_OK. onKhoiTaoDuLieu relies on the view fields that
 * onKhoiTaoGiaoDien binds.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daldano.android.congcu.CongCuMaHoaGiaiMa;
import com.daldano.android.congcu.bonho.BoNhoRieng;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.dichvu.DichVuDangNhap;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.quanlytaikhoanthietbi.taikhoandangnhap.TaiKhoanDangNhap;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;

import java.util.ArrayList;

public class GiaoDienDangNhap extends GiaoDienGoc implements MauHopThoaiThongBao.IXuLySuKienHopThoaiThongBaoListener,
		NhanKetQuaXuLyGiaoDichMang {

	/**
	 * Intent extra key that onTienXuLyChuyenGiaoDien uses to pass mJsonDanhSachThietBiCanHuy to
	 * the next screen.
	 */
	public static String INPUT_CHUYEN_HUY_THIET_BI = "inputHuyThietBi";
	private String LOG_TAG = "GiaoDienDangNhap";
	
	protected EditText mEditTextEmail = null;
	protected EditText mEditTextMatKhau = null;
	protected ImageButton mButtonChonEmail = null;
	protected Button mButtonDangNhap = null;
	protected Button mButtonTaoTaiKhoan = null;
	protected TextView mTextViewQuenMatKhau = null;
	protected TextView mTextViewDoiMatKhau = null;

	/**
	 * CLICKED and NOT_CLICKED are the two values of bTrangThaiButtonDangNhap, the login button's
	 * click state.
	 */
	private boolean CLICKED = true;
	private boolean NOT_CLICKED = false;
	private boolean bTrangThaiButtonDangNhap = NOT_CLICKED;
	/**
	 * Built in onKhoiTaoDuLieu. The email picker dialog, suKienChonEmail(int) and
	 * kiemTraEmailTonTai all read it by position.
	 */
	private ArrayList<TaiKhoanDangNhap> arrDanhSachEmailTrongMay;

	/**
	 * Compared against the value passed to suKienDongThongBaoKhac when a notice dialog closes.
	 */
	private final int ACTION_ID_DANG_NHAP_THANH_CONG = 100;
	private final int ACTION_ID_DANG_NHAP_KHONG_THANH_CONG = 101;
	/**
	 * Only REQUEST_CODE_HUY_THIET_BI has its own branch in onActivityResult.
	 */
	private final int REQUEST_CODE_HUY_THIET_BI = 1001;
	private final int REQUEST_CODE_TAO_TAI_KHOAN = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onKhoiTaoGiaoDien() {
		super.onKhoiTaoGiaoDien();
		
		// The layout must be set before the khoiTao calls, because findViewById returns null until
		// then and the fields would stay unset.
		setContentView(R.layout.giao_dien_dang_nhap);
		
		// Nap ID view cac thanh phan
		khoiTaoEmail(R.id.edittext_email);
		khoiTaoEditTextMatKhau(R.id.edittext_mat_khau);
		khoiTaoButtonChonEmail(R.id.imagebutton_chon_email);
		khoiTaoButtonDangNhap(R.id.button_dang_nhap);
		khoiTaoButtonTaoTaiKhoan(R.id.button_tao_tai_khoan);
		khoiTaoTextViewQuenMatKhau(R.id.textview_quen_mat_khau);
		khoiTaoTextViewDoiMatKhau(R.id.textview_doi_mat_khau);
	};

	// Khoi tao nap du lieu vao cham
	@Override
	public void onKhoiTaoDuLieu() {
		super.onKhoiTaoDuLieu();
		// Hidden by default. It becomes visible only when there is more than one email to pick
		// from.
		mButtonChonEmail.setVisibility(View.GONE);

		// Tao mang chua gia tri email trong may
		arrDanhSachEmailTrongMay = new ArrayList<TaiKhoanDangNhap>();
		// The list returned here replaces the empty list created on the line above.
		arrDanhSachEmailTrongMay = TaiKhoanDangNhap.layDanhSachThuDienTuCoTheCo();

		// Reads the last-used email from app-wide storage, defaulting to an empty string.
		// cacChucNangSauDangNhapThanhCong writes this key after a successful login.
		String emailSuDungCuoiCung = UngDungDALDANO.mUngDungDALDANO
				.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng("rmsKeyTaiKhoanSuDungCuoiCung", "");

		// Kiem tra thong tin co san
		if (emailSuDungCuoiCung.length() > 0) {
			// Kiem tra da co trong dsach ko
			if (kiemTraEmailTonTai(emailSuDungCuoiCung) == false) {

				// Them vao danh sach
				TaiKhoanDangNhap taiKhoan = new TaiKhoanDangNhap();
				taiKhoan.mThuDienTu = emailSuDungCuoiCung.trim();
				// Example: the device lists one account and the stored email is a different one.
				// After this add the size is 2, so the picker button below becomes visible.
				arrDanhSachEmailTrongMay.add(taiKhoan);
			}

			// Kiem tra de hien thi button
			if (arrDanhSachEmailTrongMay.size() > 1) {
				mButtonChonEmail.setVisibility(View.VISIBLE);
			}

			// Chan gia tri mac dinh
			suKienChonEmail(emailSuDungCuoiCung);

		} else {
			// Chon mac dinh
			if (arrDanhSachEmailTrongMay.size() == 1) {
				// With no stored email, the first device account prefills the field. With zero
				// accounts neither branch runs, and the field stays empty with the button hidden.
				suKienChonEmail(0);
				mButtonChonEmail.setVisibility(View.GONE);
			} else if (arrDanhSachEmailTrongMay.size() > 1) {
				suKienChonEmail(0);
				mButtonChonEmail.setVisibility(View.VISIBLE);
			}

		}
	}

	/*************** PHAN KHOI TAO COMPONENT ********************/

	protected void khoiTaoEmail(int nIdResource) {
		// The view is looked up only when the field is still unset, so a subclass can bind it
		// first. A repeat call only reapplies the typeface. A failed cast is caught and printed,
		// the field stays null, and the null check below skips styling.
		if (mEditTextEmail == null) {
			try {
				mEditTextEmail = (EditText) findViewById(nIdResource);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (mEditTextEmail != null) {
			mEditTextEmail.setTypeface(CauHinhPhanMem.layFont());
		}
	}

	/**
	 * Overload with no arguments that uses the default layout id.
	 */
	private void khoiTaoEmail() {
		khoiTaoEmail(R.id.edittext_email);
	}

	protected void khoiTaoButtonChonEmail(int nIdResource) {
		// Same bind-once pattern as khoiTaoEmail. A tap opens the email picker dialog.
		if (mButtonChonEmail == null) {
			try {
				mButtonChonEmail = (ImageButton) findViewById(nIdResource);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (mButtonChonEmail != null) {
			mButtonChonEmail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					suKienHienThiDanhSachEmail();
				}
			});
		}
	}

	private void khoiTaoButtonChonEmail() {
		khoiTaoButtonChonEmail(R.id.imagebutton_chon_email);
	}

	protected void khoiTaoEditTextMatKhau(int nResourceId) {
		if (mEditTextMatKhau == null) {
			try {
				// Unlike the other binders, this one drops exceptions without printing them.
				mEditTextMatKhau = (EditText) findViewById(nResourceId);
			} catch (Exception e) {
			}
		}

		if (mEditTextMatKhau != null) {
			mEditTextMatKhau.setTypeface(CauHinhPhanMem.layFont());
		}
	}

	private void khoiTaoEditTextMatKhau() {
		khoiTaoEditTextMatKhau(R.id.edittext_mat_khau);
	}

	protected void khoiTaoButtonDangNhap(int nResourceId) {
		if (mButtonDangNhap == null) {
			try {
				// The click handler below calls suKienChonDangNhap only while the flag is
				// NOT_CLICKED. It sets the flag to CLICKED after the call and back to NOT_CLICKED
				// before returning.
				mButtonDangNhap = (Button) findViewById(nResourceId);
			} catch (Exception e) {
			}
		}

		if (mButtonDangNhap != null) {
			mButtonDangNhap.setTypeface(CauHinhPhanMem.layFont());
			mButtonDangNhap.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (bTrangThaiButtonDangNhap == NOT_CLICKED) {
						suKienChonDangNhap();
						bTrangThaiButtonDangNhap = CLICKED;
					}
					bTrangThaiButtonDangNhap = NOT_CLICKED;

				}
			});
		}
	}

	private void khoiTaoButtonDangNhap() {
		khoiTaoButtonDangNhap(R.id.button_dang_nhap);
	}

	protected void khoiTaoButtonTaoTaiKhoan(int nResourceId) {
		if (mButtonTaoTaiKhoan == null) {
			try {
				mButtonTaoTaiKhoan = (Button) findViewById(nResourceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (mButtonTaoTaiKhoan != null) {
			mButtonTaoTaiKhoan.setTypeface(CauHinhPhanMem.layFont());
			mButtonTaoTaiKhoan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					suKienChonChuyenGiaoDienTaoTaiKhoan();
				}
			});
		}
	}

	private void khoiTaoButtonTaoTaiKhoan() {
		khoiTaoButtonTaoTaiKhoan(R.id.button_tao_tai_khoan);
	}

	protected void khoiTaoTextViewQuenMatKhau(int nResourceId) {
		if (mTextViewQuenMatKhau == null) {
			try {
				mTextViewQuenMatKhau = (TextView) findViewById(nResourceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (mTextViewQuenMatKhau != null) {
			// The label is the string resource followed by "?", and it is underlined across its
			// full length. khoiTaoTextViewDoiMatKhau builds its label the same way.
			SpannableString chuoiHienThi = new SpannableString(getText(R.string.quen_mat_khau) + "?");
			chuoiHienThi.setSpan(new UnderlineSpan(), 0, chuoiHienThi.length(), 0);
			mTextViewQuenMatKhau.setTypeface(CauHinhPhanMem.layFont());
			mTextViewQuenMatKhau.setText(chuoiHienThi);
			mTextViewQuenMatKhau.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Moves to the password recovery screen. The change-password link below does
					// the same for its own screen.
					chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_LAY_LAI_MAT_KHAU, true);
				}
			});
		}
	}

	private void khoiTaoTextViewQuenMatKhau() {
		khoiTaoTextViewQuenMatKhau(R.id.textview_quen_mat_khau);
	}

	protected void khoiTaoTextViewDoiMatKhau(int nResourceId) {
		if (mTextViewDoiMatKhau == null) {
			try {
				mTextViewDoiMatKhau = (TextView) findViewById(nResourceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (mTextViewDoiMatKhau != null) {
			SpannableString chuoiHienThi = new SpannableString(getText(R.string.doi_mat_khau) + "?");
			chuoiHienThi.setSpan(new UnderlineSpan(), 0, chuoiHienThi.length(), 0);
			mTextViewDoiMatKhau.setTypeface(CauHinhPhanMem.layFont());
			mTextViewDoiMatKhau.setText(chuoiHienThi);
			mTextViewDoiMatKhau.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_DOI_MAT_KHAU, true);
				}
			});
		}
	}

	private void khoiTaoTextViewDoiMatKhau() {
		khoiTaoTextViewDoiMatKhau(R.id.textview_doi_mat_khau);
	}

	private void suKienHienThiDanhSachEmail() {

		// Tao hop thoai hien thi danh sach email trong may
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(UngDungDALDANO.mUngDungDALDANO.getString(R.string.chon_email));

		// Kiem tra de hien thi
		if (arrDanhSachEmailTrongMay.size() > 1) {

			// Gan du lieu cho danh sach email.
			String[] danhSachEmail = new String[arrDanhSachEmailTrongMay.size()];
			// The array follows list order, so the row index the dialog reports is also the list
			// index.
			for (int viTri = 0; viTri < arrDanhSachEmailTrongMay.size(); viTri++) {
				danhSachEmail[viTri] = arrDanhSachEmailTrongMay.get(viTri).mThuDienTu;
			}

			// A tapped row calls mListenerChonEmail with that row's index.
			builder.setItems(danhSachEmail, mListenerChonEmail);

			builder.show();
		}
	}

	/**
	 * Shared dialog listener. It forwards the tapped row index to suKienChonEmail(int).
	 */
	private DialogInterface.OnClickListener mListenerChonEmail = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			suKienChonEmail(which);
		}
	};

	private void suKienChonEmail(int viTriTrongDanhSach) {
		if (mEditTextEmail != null) {
			if (viTriTrongDanhSach >= 0 || viTriTrongDanhSach < arrDanhSachEmailTrongMay.size()) {
				// Example: tapping the second row gives which = 1, so entry 1's email is trimmed
				// and put into the email field.
				String email = arrDanhSachEmailTrongMay.get(viTriTrongDanhSach).mThuDienTu;
				mEditTextEmail.setText(email.trim());
			}

		}
	}

	/**
	 * Overload for an email string that may not be in the list, such as the stored last-used
	 * value. It is trimmed before display.
	 */
	private void suKienChonEmail(String email) {
		if (mEditTextEmail != null) {
			mEditTextEmail.setText(email.trim());
		}
	}

	protected void suKienChonChuyenGiaoDienTaoTaiKhoan() {
		// Started with a request code, so the screen's result comes back through onActivityResult.
		chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_TAO_TAI_KHOAN, REQUEST_CODE_TAO_TAI_KHOAN);
	}

	protected void suKienChonDangNhap() {
		// A return of 2 means both local checks passed. For 3 or 4, tienXuLyDangNhap has already
		// shown its error dialog and nothing is sent.
		if (tienXuLyDangNhap() == 2) {

			// Ket noi gui len server
			String email = mEditTextEmail.getText().toString();
			String matKhau = mEditTextMatKhau.getText().toString();
			// This screen is passed both as the context and as the result receiver.
			// onXuLyKetQuaGiaoDichMangKhac matches the login service's identifier when the reply
			// arrives.
			new DichVuDangNhap(this, this).setKieuDinhDanhTaiKhoan(
					1).setTaiKhoanTruyCap(
					email).setMatKhau(matKhau).ketNoiServer();
		}
	}

	@Override
	protected void dongChucNang() {
		super.dongChucNang();
		// Closing this screen returns Activity.RESULT_CANCELED; the success paths
		// return RESULT_OK.
		chuyenGiaoDienResult(DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, Activity.RESULT_CANCELED);
	}

	protected int tienXuLyDangNhap() {
		// Returns 2 when valid, 3 for a bad email and 4 for a bad password. The email is checked
		// first, so if both are bad the result is 3, only the email dialog shows, and the password
		// is never read.
		int nKetQua = 2;

		// Check email hop le
		String email = mEditTextEmail.getText().toString();
		if (ThongTinTaiKhoan.kiemTraThuDienTuHopLe(email) == false) {
			nKetQua = 3;

			// Hien thi thong bao tra ve ket qua
			MauHopThoaiThongBao hopThoaiThongBao = hienThiThongBaoMotNutBam(
					UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
					UngDungDALDANO.mUngDungDALDANO.getString(R.string.email_khong_hop_le),
					2, getString(R.string.dong));
			// The dialog cannot be dismissed by tapping outside it. The user has to press its
			// close button.
			hopThoaiThongBao.setCanceledOnTouchOutside(false);
		} else {
			// Check mat khau hop le
			String matKhau = mEditTextMatKhau.getText().toString();

			if (ThongTinTaiKhoan.kiemTraMatKhauHopLe(matKhau) == false) {
				nKetQua = 4;
				MauHopThoaiThongBao hopThoaiThongBao = hienThiThongBaoMotNutBam(
						UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
						UngDungDALDANO.mUngDungDALDANO.getString(R.string.mat_khau_khong_hop_le),
						2, getString(R.string.dong));

				hopThoaiThongBao.setCanceledOnTouchOutside(false);
			}
		}

		return nKetQua;
	}

	/************** PHAN GIAO DICH SERVER **********************/

	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String sDinhDanh, String sKetQua) {
		// Handles only replies tagged as the login service. Every other reply, and any login reply
		// without a handled code, goes to the base class.
		if (sDinhDanh.equalsIgnoreCase("dinhDanhDichVuDangNhap")) {
			String sMaTraVeCongViec = TienIchGiaoDichMang.timKiemKetQuaTraVe(
					"C=", sKetQua);
			// The code counts as a match when the text extracted for the "C=" tag occurs anywhere
			// within the literal "C=001". The error branch below uses the same test with "C=999".
			if ("C=001".indexOf(sMaTraVeCongViec) != -1) {

				// Kiem tra du lieu va tao mang rms nguoi dung
				UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung = new BoNhoRieng(
						getApplicationContext(),
						UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
								.daldanoNativeLayThongTinDacTrungKhachHang());

				// Luu maxt
				String sMaXacThuc = TienIchGiaoDichMang.timKiemKetQuaTraVe(
						"X=", sKetQua);
				// The auth code is stored only when the "X=" field is present and non-empty.
				if (sMaXacThuc != null && sMaXacThuc.length() > 0) {
					UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
							.luuDuLieuBoNhoRieng("rmsKeyMaXacThuc", sMaXacThuc);
				}

				// Phan tich thong tin khach hang tra ve
				int nKichThuocJsonThongTinTaiKhoan = 0;
				String sChuoiThongTinTaiKhoan = "";
				// The "E=" field is Base64-decoded by native code, then handed to the native JSON
				// parser along with its length.
				String sChuoiMaHoaThongTinTaiKhoan = TienIchGiaoDichMang.timKiemKetQuaTraVe(
						"E=", sKetQua);
				if (sChuoiMaHoaThongTinTaiKhoan != null && sChuoiMaHoaThongTinTaiKhoan.length() > 0) {
					sChuoiThongTinTaiKhoan = new String(
							UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
									.daldanoNativeGiaiMaBase64(sChuoiMaHoaThongTinTaiKhoan));
					try {
						// The parser is given the UTF-8 byte count, not the character count. For
						// example, "é" is 2 bytes but 1 character. If encoding throws, the size
						// stays 0.
						nKichThuocJsonThongTinTaiKhoan = sChuoiThongTinTaiKhoan
								.getBytes(CongCuNgonNgu.UTF8ENCODING).length;
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The parser fills native state, and the nativeLay getters below read from it.
					// BoNhoVatLy supplies an internal storage path for it.
					int nKetQuaPhanTichJson = ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan(
							sChuoiThongTinTaiKhoan, nKichThuocJsonThongTinTaiKhoan,
							BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());

					// Fields are saved only when the parse result is 1. Any other result saves
					// nothing, shows no dialog and does not leave the screen.
					if (nKetQuaPhanTichJson == 1) {
						// Luu du lieu vao rms
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
								.luuDuLieuBoNhoRieng("rmsA10E",
										CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(ThongTinTaiKhoan.nativeLayDiaChi()));
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
								.luuDuLieuBoNhoRieng("rmsA14",
										String.valueOf(ThongTinTaiKhoan
												.nativeLayDiem()));
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
								.luuDuLieuBoNhoRieng("rmsA1E",
										CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(ThongTinTaiKhoan.nativeLayHo()));
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
								.luuDuLieuBoNhoRieng("rmsA15",
										ThongTinTaiKhoan.nativeLayIdAnhDaiDien());
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
								.luuDuLieuBoNhoRieng("rmsA12",
										String.valueOf(ThongTinTaiKhoan
												.nativeLayKieuTaoTaiKhoan()));
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
								.luuDuLieuBoNhoRieng("rmsA4",
										ThongTinTaiKhoan
												.nativeLayMaDienThoaiQuocGia());
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
								.luuDuLieuBoNhoRieng("rmsA8",
										ThongTinTaiKhoan.nativeLayMaQuanHuyen());
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
								.luuDuLieuBoNhoRieng(
										"rmsA7",
										ThongTinTaiKhoan
												.nativeLayMaTinhThanhPho());
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
								.luuDuLieuBoNhoRieng("rmsA9",
										ThongTinTaiKhoan.nativeLayMaXaPhuong());
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
								.luuDuLieuBoNhoRieng("rmsA5E",
										CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(ThongTinTaiKhoan.nativeLaySoDienThoai()));
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
								.luuDuLieuBoNhoRieng(
										"rmsAE",
										CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(ThongTinTaiKhoan
												.nativeLayTaiKhoanTruyCap()));
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
								.luuDuLieuBoNhoRieng("rmsA3E",
										CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(ThongTinTaiKhoan.nativeLayTen()));
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
								.luuDuLieuBoNhoRieng("rmsA2E",
										CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(ThongTinTaiKhoan.nativeLayTenDem()));
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
								.luuDuLieuBoNhoRieng("rmsA13",
										ThongTinTaiKhoan.nativeLayThoiDiemTao());
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
								.luuDuLieuBoNhoRieng("rmsA6E",
										CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(ThongTinTaiKhoan.nativeLayThuDienTu()));
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
								.luuDuLieuBoNhoRieng("rmsA16",
										String.valueOf(ThongTinTaiKhoan
												.nativeLayThuHangKhachHang()));
						// This status is turned into a string first and then encoded, like the
						// other keys ending in "E".
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
								.luuDuLieuBoNhoRieng("rmsA11E",
										CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(String.valueOf(ThongTinTaiKhoan
												.nativeLayTrangThaiKichHoat())));

						// Xoa bo nho tam
						ThongTinTaiKhoan.nativeXoaDuLieuPhanTich();

						// Navigation happens only after all fields are saved, so the next screen
						// can read them.
						cacChucNangSauDangNhapThanhCong();
					}
				}

			} else if ("C=999".indexOf(sMaTraVeCongViec) != -1) {
				// Error reply: the "D=" field is Base64-decoded and shown unchanged as the dialog
				// message.
				String sChuoiMaHoaLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe(
						"D=", sKetQua);
				String sChuoiThongTinLoi = new String(
						UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
								.daldanoNativeGiaiMaBase64(sChuoiMaHoaLoi));

				MauHopThoaiThongBao hopThoaiThongBao = hienThiThongBaoMotNutBam(
						UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
						sChuoiThongTinLoi, 2,
						UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong));

				hopThoaiThongBao.setCanceledOnTouchOutside(false);

			} else {
				super.onXuLyKetQuaGiaoDichMangKhac(sDinhDanh, sKetQua);
			}

		} else {
			super.onXuLyKetQuaGiaoDichMangKhac(sDinhDanh, sKetQua);
		}
	}

	/***************** SU KIEN TRA VE THONG BAO *************************/

	@Override
	protected void suKienDongThongBaoKhac(int nHuongGiaiQuet) {

		// Only the two action ids declared on this screen are handled here. Any other value is
		// ignored.
		switch (nHuongGiaiQuet) {
		case ACTION_ID_DANG_NHAP_THANH_CONG:
			// Saves the last-used email and secured data, then returns RESULT_OK.
			cacChucNangSauDangNhapThanhCong();

			break;

		case ACTION_ID_DANG_NHAP_KHONG_THANH_CONG:
			// Returns RESULT_CANCELED to the chooser screen, the same result as closing this
			// screen.
			chuyenGiaoDienResult(DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, Activity.RESULT_CANCELED);
			break;

		default:
			break;
		}
	}

	@Override
	protected void suKienDongThongBaoYeuCauHuyThietBi() {
		// After the base handling, opens the device removal screen with REQUEST_CODE_HUY_THIET_BI.
		// Its result comes back in onActivityResult.
		super.suKienDongThongBaoYeuCauHuyThietBi();

		// Mo giao dien huy thiet bi
		chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_HUY_THIET_BI, REQUEST_CODE_HUY_THIET_BI);
	}

	@Override
	protected void onTienXuLyChuyenGiaoDien(int nMaGiaoDienMoi, int nRequestCode, Intent inputIntent) {
		super.onTienXuLyChuyenGiaoDien(nMaGiaoDienMoi, nRequestCode, inputIntent);

		// The device-list extra is added to every transition whose request code is not -1. That
		// includes the account-creation screen started with REQUEST_CODE_TAO_TAI_KHOAN.
		if (nRequestCode != -1) {
			inputIntent.putExtra(INPUT_CHUYEN_HUY_THIET_BI, mJsonDanhSachThietBiCanHuy);
		}
	}

	// Cac cong viec can lam sau khi dang nhap thanh cong
	protected void cacChucNangSauDangNhapThanhCong() {
		/*********************** SAVE RMS *************************/
		// Luu gia tri email su dung cuoi cung
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng(
				"rmsKeyTaiKhoanSuDungCuoiCung", mEditTextEmail.getText()
						.toString());

		// Luu du lieu bao mat
		UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeLuuDuLieuBaoMat();

		// Action thang cong
		chuyenGiaoDienSauDangNhapThanhCong();
	}

	/**
	 * Moves to the chooser screen with chuyenGiaoDien instead of returning a result, unlike the
	 * other exits from this screen.
	 */
	protected void cacChucNangSauDangNhapThatBai() {
		// Di chuyen den giao dien cong cong viec
		chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, true);
	}

	/**
	 * Linear search that ignores case. It returns false when the list is null or empty, and true
	 * at the first match.
	 */
	private boolean kiemTraEmailTonTai(String email) {
		boolean bResult = false;

		if (arrDanhSachEmailTrongMay != null) {
			int nCountEmail = arrDanhSachEmailTrongMay.size();

			for (int nViTri = 0; nViTri < nCountEmail; nViTri++) {
				// Kiem tra email
				if (arrDanhSachEmailTrongMay.get(nViTri).mThuDienTu.equalsIgnoreCase(email)) {
					return true;
				}
			}
		}

		return bResult;
	}

	private void chuyenGiaoDienSauDangNhapThanhCong() {
		// Returns RESULT_OK to the chooser screen. Only cacChucNangSauDangNhapThanhCong calls
		// this, after it has saved the last-used email and secured data.
		chuyenGiaoDienResult(DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, Activity.RESULT_OK);
	}

	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode, Intent data) {
		super.onActivityResult(nRequestCode, nResultCode, data);

		// -1 and 0 are the values of Activity.RESULT_OK and Activity.RESULT_CANCELED. The removal
		// screen's outcome is passed on to the chooser screen, and any other result code does
		// nothing.
		switch (nRequestCode) {
		case REQUEST_CODE_HUY_THIET_BI:
			if (nResultCode == -1) {
				chuyenGiaoDienResult(DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, Activity.RESULT_OK);
			} else if (nResultCode == 0) {
				chuyenGiaoDienResult(DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, Activity.RESULT_CANCELED);
			}
			break;

		default:
			break;
		}
	}

}
