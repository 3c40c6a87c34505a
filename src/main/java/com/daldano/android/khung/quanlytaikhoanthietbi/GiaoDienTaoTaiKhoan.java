/*
 * Shows an account-creation form, checks its input locally, sends it through DichVuTaoTaiKhoan,
 * and on a successful reply copies the parsed account fields into private storage before moving to
 * the DanhSachGiaoDien.ID_GIAO_DIEN_DANG_NHAP screen. onKhoiTaoGiaoDien binds each view through a
 * khoiTao... helper, and onKhoiTaoDuLieu then pre-fills the email from the saved last-used address
 * or from the list in arrDanhSachEmailTrongMay. A tap on the create button runs
 * tienXuLyTaoTaiKhoan, and only its result 2 lets the request go out. The reply is read in
 * onXuLyKetQuaGiaoDichMangKhac, which on success runs cacChucNangSauTaoTaiKhoanThanhCong. The key
 * rmsKeyTaiKhoanSuDungCuoiCung links the two ends: it is written after a success and read the next
 * time this screen fills its data.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldano.android.congcu.bonho.BoNhoRieng;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.dichvu.DichVuTaoTaiKhoan;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.quanlytaikhoanthietbi.taikhoandangnhap.TaiKhoanDangNhap;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each view field is looked up once by its khoiTao... method and stays null if the lookup fails;
 * subclasses can pass other view ids to the protected khoiTao... methods.
 */
public class GiaoDienTaoTaiKhoan extends GiaoDienGoc  {
	
	private String LOG_TAG = "GiaoDienTaoTaiKhoan";
	
	/**
	 * View references filled by the khoiTao... methods; they are protected so subclasses can reach
	 * them directly.
	 */
	protected EditText mEditTextEmail 			= null;
	protected EditText mEditTextMatKhau 		= null;
	protected EditText mEditTextNhapLaiMatKhau 	= null;
	protected EditText mEditTextSoDienThoai 	= null;
	
	protected TextView mTextViewMaQuocGia 		= null;
	protected TextView mTextViewDieuKhoan 		= null;
	protected Button mButtonTaoTaiKhoan 		= null;
	protected ImageButton mButtonChonEmail 		= null;
	protected ImageButton mButtonChonMaQuocGia 	= null;
	
	protected Spinner mSpinnerDanhSachMaQuocGia = null;
	
	/**
	 * Entries shown in the email chooser; onKhoiTaoDuLieu fills it and may append the last-used
	 * address, and suKienChonEmail(int) indexes into it.
	 */
	protected ArrayList<TaiKhoanDangNhap> arrDanhSachEmailTrongMay;
	
	/**
	 * CLICKED and NOT_CLICKED only name the two values of bTrangThaiButtonTaoTaiKhoan, which
	 * blocks re-entry into the create flow while one click is being handled.
	 */
	private boolean CLICKED 	= true;
	private boolean NOT_CLICKED = false;
	private boolean bTrangThaiButtonTaoTaiKhoan = NOT_CLICKED;
	
	/**
	 * True while the terms dialog is open, so hienThiDieuKhoan builds at most one dialog at a
	 * time; the dialog's dismiss listener clears it.
	 */
	private boolean bTrangThaiDangHienThiHopThoaiDieuKhoan = false;

	int ACTION_ID_XAC_NHAN_EMAIL = 200;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onKhoiTaoGiaoDien() {
		super.onKhoiTaoGiaoDien();
		
		// The layout must be set before any khoiTao... call, because each one resolves its view
		// with findViewById against this content.
		setContentView(R.layout.giao_dien_tao_tai_khoan);
		
		khoiTaoEditTextEmail(R.id.edittext_email);
		khoiTaoButtonChonEmail(R.id.imagebutton_chon_email);
		khoiTaoTextViewMaQuocGia(R.id.textview_ma_quoc_gia);
		khoiTaoSpinnerMaQuocGia(R.id.spinner_danh_sach_ma_quoc_gia);
		khoiTaoEditTextSoDienThoai(R.id.edittext_so_dien_thoai);
		khoiTaoEditTextMatKhau(R.id.edittext_mat_khau);
		khoiTaoEditTextNhapLaiMatKhau(R.id.edittext_nhap_lai_mat_khau);
		khoiTaoTextViewDieuKhoan(R.id.textview_dong_y_dieu_khoan);
		khoiTaoButtonTaoTaiKhoan(R.id.button_tao_tai_khoan);
	}

	@Override
	protected void onKhoiTaoDuLieu() {
		// Uses mButtonChonEmail without a null check, so onKhoiTaoGiaoDien must already have bound
		// it.
		super.onKhoiTaoDuLieu();
		
		// Hidden by default; it becomes visible only when there is more than one address to choose
		// from.
		mButtonChonEmail.setVisibility(View.GONE);
		
		arrDanhSachEmailTrongMay = new ArrayList<TaiKhoanDangNhap>();
		arrDanhSachEmailTrongMay = TaiKhoanDangNhap.layDanhSachThuDienTuCoTheCo();
		
		// Address saved by cacChucNangSauTaoTaiKhoanThanhCong after an earlier success; the empty
		// default means none was saved.
		String sEmailSuDungCuoiCung = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng("rmsKeyTaiKhoanSuDungCuoiCung", "");
		
		if (sEmailSuDungCuoiCung.length() > 0) {
			// The match ignores case but is made against the untrimmed saved text, so the address
			// is appended only when no entry equals it, and the appended copy is trimmed.
			if (kiemTraEmailTonTai(sEmailSuDungCuoiCung) == false) {
				
				// Them email su dung cuoi cung vao danh sach hien thi
				TaiKhoanDangNhap tk = new TaiKhoanDangNhap();
				tk.mThuDienTu = sEmailSuDungCuoiCung.trim();
				arrDanhSachEmailTrongMay.add(tk);
			}
			
			// Counted after the possible append: one listed address plus a different saved one
			// gives two entries, so the chooser button shows.
			if (arrDanhSachEmailTrongMay.size() > 1) {
				mButtonChonEmail.setVisibility(View.VISIBLE);
			}
			// The saved address fills the field even when it was already in the list.
			suKienChonEmail(sEmailSuDungCuoiCung);
		} else {
			// Without a saved address the first entry pre-fills the field; with an empty list the
			// field is left untouched and the button stays hidden.
			if (arrDanhSachEmailTrongMay.size() == 1) {
				suKienChonEmail(0);
				mButtonChonEmail.setVisibility(View.GONE);
			} else if (arrDanhSachEmailTrongMay.size() > 1){
				suKienChonEmail(0);
				mButtonChonEmail.setVisibility(View.VISIBLE);
			}
		}
	}
	
	// Khoi tao EditText Email
	protected void khoiTaoEditTextEmail(int idView) {
		// The lookup runs only while the field is null, so calling this again keeps the view
		// already bound and just reapplies the font.
		if (mEditTextEmail == null) {
			try {
				mEditTextEmail = (EditText) findViewById(idView);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (mEditTextEmail != null) {
			mEditTextEmail.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	/**
	 * No-argument form that binds the default layout id.
	 */
	private void khoiTaoEdiTextEmail() {
		khoiTaoEditTextEmail(R.id.edittext_email);
	}
	
	// Khoi tao button chon email
	protected void khoiTaoButtonChonEmail(int idView) {
		if (mButtonChonEmail == null) {
			try {
				mButtonChonEmail = (ImageButton) findViewById(idView);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (mButtonChonEmail != null) {
			// A new listener is attached on every call, replacing any earlier one.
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
	
	// Khoi tao TextView ma quoc gia (che spinner danh sach ma quoc gia)
	protected void khoiTaoTextViewMaQuocGia(int idView) {
		if (mTextViewMaQuocGia == null) {
			try {
				mTextViewMaQuocGia = (TextView) findViewById(idView);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (mTextViewMaQuocGia != null) {
			mTextViewMaQuocGia.setOnClickListener(clickTextViewMaQuocGia);
		}
	}
	private void khoiTaoTextViewMaQuocGia() {
		khoiTaoTextViewMaQuocGia(R.id.textview_ma_quoc_gia);
	}
	
	// Khoi tao spinner danh sach ma quoc gia
	protected void khoiTaoSpinnerMaQuocGia(int idSpinner) {
		if (mSpinnerDanhSachMaQuocGia == null) {
			try {
				mSpinnerDanhSachMaQuocGia = (Spinner) findViewById(idSpinner);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		if (mSpinnerDanhSachMaQuocGia != null) {
			
			// Applies a fixed starting row; every call of this method, including the one from the
			// country-code button, resets the selection to it.
			mSpinnerDanhSachMaQuocGia.setSelection(223);
			
			mSpinnerDanhSachMaQuocGia.setOnItemSelectedListener(
					new AdapterView.OnItemSelectedListener() 
					{
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
						{
							try {
								// The selected position indexes R.array.countries_name, so that
								// array must line up with the spinner's entries; an index past its
								// end throws, is caught below, and leaves the code unchanged.
								String sCountryName = getResources().getStringArray(R.array.countries_name)[position];
								// The whole name must match: one or more non-plus characters, then
								// a plus followed by digits and dashes. For a name like "Sample
								// +1-234" group 2 is "+1-234", which becomes the visible code; a
								// name without such a suffix leaves the TextView as it was.
								Pattern pattern = Pattern.compile("([^\\+]+)(\\+[0-9\\-]+)");
								Matcher matcher = pattern.matcher(sCountryName);
								
								if (matcher.matches()) { //ma quoc gia
									TextView tv;
									tv = (TextView) view.findViewById(android.R.id.text1);
									// Color 0 is fully transparent, so the spinner's own row text
									// is hidden and only mTextViewMaQuocGia shows the chosen code.
									tv.setTextColor(0);
									String sMaQuocGia = matcher.group(2);
									mTextViewMaQuocGia.setText(sMaQuocGia);
								}
								
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
		}
	}
	private void khoiTaoSpinnerMaQuocGia() {
		khoiTaoSpinnerMaQuocGia(R.id.spinner_danh_sach_ma_quoc_gia);
	}

	// Khoi tao button hien thi danh sach ma quoc gia
	protected void khoiTaoButtonChonMaQuocGia(int idView) {
		if (mButtonChonMaQuocGia == null) {
			try {
				mButtonChonMaQuocGia = (ImageButton) findViewById(idView);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (mButtonChonMaQuocGia != null) {
			mButtonChonMaQuocGia.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Re-runs the spinner setup, which reapplies the fixed starting row and
					// replaces the selection listener; it does not open the list.
					khoiTaoSpinnerMaQuocGia(R.id.spinner_danh_sach_ma_quoc_gia);
				}
			});
		}
	}
	private void khoiTaoButtonChonMaQuocGia() {
	}
	
	// Khoi tao edittext so dien thoai
	protected void khoiTaoEditTextSoDienThoai(int idView) {
		if (mEditTextSoDienThoai == null) {
			try {
				mEditTextSoDienThoai = (EditText) findViewById(idView);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (mEditTextSoDienThoai != null) {
			mEditTextSoDienThoai.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	private void khoiTaoEditTextSoDienThoai() {
		khoiTaoEditTextSoDienThoai(R.id.edittext_so_dien_thoai);
	}
	
	// Khoi tao edittext mat khau
	protected void khoiTaoEditTextMatKhau(int idView) {
		if (mEditTextMatKhau == null) {
			try {
				mEditTextMatKhau = (EditText) findViewById(idView);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (mEditTextMatKhau != null) {
			mEditTextMatKhau.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	private void khoiTaoEditTextMatKhau() {
		khoiTaoEditTextMatKhau(R.id.edittext_mat_khau);
	}
	
	// Khoi tao edittext nhap lai mat khau
	protected void khoiTaoEditTextNhapLaiMatKhau(int idView) {
		if (mEditTextNhapLaiMatKhau == null) {
			try {
				mEditTextNhapLaiMatKhau = (EditText) findViewById(idView);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (mEditTextNhapLaiMatKhau != null) {
			mEditTextNhapLaiMatKhau.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	private void khoiTaoEditTextNhapLaiMatKhau() {
		khoiTaoEditTextNhapLaiMatKhau(R.id.edittext_nhap_lai_mat_khau);
	}
	
	// Khoi tao textview dieu khoan
	protected void khoiTaoTextViewDieuKhoan(int idView) {
		if (mTextViewDieuKhoan == null) {
			try {
				mTextViewDieuKhoan = (TextView) findViewById(idView);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (mTextViewDieuKhoan != null) {
			// R.string.dong_y_dieu_khoan is used as a format string with the app name as its
			// argument, and the result is parsed as HTML so its markup renders in the TextView.
			String htmlAsString = String.format(UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong_y_dieu_khoan), UngDungDALDANO.mUngDungDALDANO.getString(R.string.app_name));
			mTextViewDieuKhoan.setText(Html.fromHtml(htmlAsString));
			mTextViewDieuKhoan.setTypeface(CauHinhPhanMem.layFont());
			// Tapping the text opens the terms dialog; hienThiDieuKhoan ignores taps while one is
			// already shown.
			mTextViewDieuKhoan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hienThiDieuKhoan();
				}
			});
		}
	}
	private void khoiTaoTextViewDieuKhoan() {
		khoiTaoTextViewDieuKhoan(R.id.textview_dong_y_dieu_khoan);
	}
	
	// Khoi tao button tao tai khoan
	protected void khoiTaoButtonTaoTaiKhoan(int idView) {
		if (mButtonTaoTaiKhoan == null) {
			try {
				mButtonTaoTaiKhoan = (Button) findViewById(idView);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (mButtonTaoTaiKhoan != null) {
			mButtonTaoTaiKhoan.setTypeface(CauHinhPhanMem.layFont());
			// The click goes through clickButtonTaoTaiKhoan rather than straight to
			// suKienClickButtonTaoTaiKhoan, so the re-entry flag is checked first.
			mButtonTaoTaiKhoan.setOnClickListener(clickButtonTaoTaiKhoan);
		}
	}
	private void khoiTaoButtonTaoTaiKhoan() {
		khoiTaoButtonTaoTaiKhoan(R.id.button_tao_tai_khoan);
	}
	
	// Khoi tao cac su kien click
	private View.OnClickListener clickTextViewMaQuocGia = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Opens the spinner's list, so a choice there updates this TextView through the
			// spinner's listener.
			mSpinnerDanhSachMaQuocGia.performClick();
		}
	};
	
	private View.OnClickListener clickButtonTaoTaiKhoan = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// A second click while the first is still being handled is dropped; the flag is
			// cleared at the end of suKienClickButtonTaoTaiKhoan.
			if (bTrangThaiButtonTaoTaiKhoan == NOT_CLICKED) {
				bTrangThaiButtonTaoTaiKhoan = CLICKED;
				suKienClickButtonTaoTaiKhoan();
			}
		}
	};
	
	// Su kien click vao button Tao tai khoan
	protected void suKienClickButtonTaoTaiKhoan() {
		// Only result 2 sends the request; for any other code tienXuLyTaoTaiKhoan has already
		// shown its message.
		int iKetQuaTiepXuLy = tienXuLyTaoTaiKhoan();

		if (iKetQuaTiepXuLy == 2) {
			// Sends the email, password, country-code text and phone as typed, along with a fixed
			// "1" and an empty string; a reply tagged "dinhDanhDichVuTaoTaiKhoan" is handled in
			// onXuLyKetQuaGiaoDichMangKhac.
			DichVuTaoTaiKhoan.ketNoiTaoTaiKhoan(this, "1", mEditTextEmail.getText().toString(), mEditTextMatKhau.getText().toString(), "", mTextViewMaQuocGia.getText().toString(),
					mEditTextSoDienThoai.getText().toString(), this, this);
		}

		// The reset runs on every path, valid input or not, so the button responds again once this
		// method returns.
		bTrangThaiButtonTaoTaiKhoan = NOT_CLICKED;
	}
	
	/**
	 * Empty hook, like cacChucNangSauTaoTaiKhoanThatBai; subclasses may override it.
	 */
	protected void suKienTaoTaiKhoan() {
	}
	
	private void suKienHienThiDanhSachEmail() {
		
		// Builds a one-tap list from each entry's mThuDienTu, so item positions match list
		// indexes, which mListenerOnClickLuaChonEmail passes on to suKienChonEmail(int). With a
		// null list no dialog is shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.chon_email));
		String[] listEmail;
		if (arrDanhSachEmailTrongMay != null) {
			listEmail = new String[arrDanhSachEmailTrongMay.size()];
			for (int i = 0; i < arrDanhSachEmailTrongMay.size(); i++) {
				listEmail[i] = arrDanhSachEmailTrongMay.get(i).mThuDienTu;
			}
			builder.setItems(listEmail, mListenerOnClickLuaChonEmail);
			builder.show();
		}
	}
	
	private DialogInterface.OnClickListener mListenerOnClickLuaChonEmail = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			suKienChonEmail(which);
		}
	};
	
	private void suKienChonEmail(int iIndexEmail) {
		if (mEditTextEmail != null) {
			// Out-of-range indexes are ignored, leaving the field as it was.
			if ((iIndexEmail >= 0) && (iIndexEmail < arrDanhSachEmailTrongMay.size())) {
				mEditTextEmail.setText(arrDanhSachEmailTrongMay.get(iIndexEmail).mThuDienTu);
			}
		}
	}
	
	private void suKienChonEmail(String sEmail) {
		if (mEditTextEmail != null) {
			// Trimmed so stray spaces in the saved address don't reach the field.
			mEditTextEmail.setText(sEmail.trim());
		}
	}
	
	private int tienXuLyTaoTaiKhoan() {
		
		// Checks run in order (email, phone, password, then the retyped password), and the first
		// failure shows a one-button notice and skips the rest. The start value 4 is also what
		// comes back for a rejected password or a mismatch, since neither branch changes it: valid
		// email and phone with "abc123" and "abc124" returns 4.
		int iKetQuaCheck = 4; // 2: OK, 3: Email invalid, 4: pass invalid, 5: Phone invalid
		
		// Kiem tra email nhap vao
		if (ThongTinTaiKhoan.kiemTraThuDienTuHopLe(mEditTextEmail.getText().toString()) == false) {
			
			iKetQuaCheck = 3; // Email invalid
			
			hienThiThongBaoMotNutBam(
					UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
					UngDungDALDANO.mUngDungDALDANO.getString(R.string.email_khong_hop_le),
					2, 
					UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong)).setCanceledOnTouchOutside(false);
		} else {

			// Kiem tra so dien thoai nhap vao
			if (ThongTinTaiKhoan.kiemTraSoDienThoaiHopLe(mEditTextSoDienThoai.getText().toString(), true) == false) {
				
				iKetQuaCheck = 5; // Phone invalid
				
				hienThiThongBaoMotNutBam(
						UngDungDALDANO.mUngDungDALDANO
							.getString(R.string.thong_bao),
						UngDungDALDANO.mUngDungDALDANO
							.getString(R.string.so_dien_thoai_khong_hop_le),
						2,
						UngDungDALDANO.mUngDungDALDANO
							.getString(R.string.dong)).setCanceledOnTouchOutside(false);
			} else {

				// Kiem tra mat khau nhap vao
				if (ThongTinTaiKhoan.kiemTraMatKhauHopLe(mEditTextMatKhau.getText().toString()) == false) {
					hienThiThongBaoMotNutBam(
							UngDungDALDANO.mUngDungDALDANO
									.getString(R.string.thong_bao),
							UngDungDALDANO.mUngDungDALDANO
									.getString(R.string.mat_khau_qua_ngan),
							2,
							UngDungDALDANO.mUngDungDALDANO
									.getString(R.string.dong))
							.setCanceledOnTouchOutside(false);
				} else {

					// Exact, case-sensitive comparison of the two password fields.
					if (mEditTextMatKhau.getText().toString().equals(mEditTextNhapLaiMatKhau.getText().toString()) == false) {
						hienThiThongBaoMotNutBam(
								UngDungDALDANO.mUngDungDALDANO
										.getString(R.string.thong_bao),
								UngDungDALDANO.mUngDungDALDANO
										.getString(R.string.mat_khau_khong_khop),
								2,
								UngDungDALDANO.mUngDungDALDANO
										.getString(R.string.dong))
								.setCanceledOnTouchOutside(false);
					} else {
						
						iKetQuaCheck = 2; // OK
					}
				}
			}
		}
		
		return iKetQuaCheck;
	}
	
	protected void cacChucNangSauTaoTaiKhoanThanhCong() {
		
		// Saved in the app-wide store so that onKhoiTaoDuLieu can pre-fill this address next time.
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng("rmsKeyTaiKhoanSuDungCuoiCung", mEditTextEmail.getText().toString());

		// Replaces the user store with one built from daldanoNativeLayThongTinDacTrungKhachHang,
		// so every write below lands in that new store.
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung = new BoNhoRieng(getApplicationContext(),
				UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeLayThongTinDacTrungKhachHang()
				);

		// Values under keys ending in E pass through maHoaDuLieu first; the others are saved as
		// returned, with numbers turned into text by String.valueOf.
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA10E", maHoaDuLieu(ThongTinTaiKhoan.nativeLayDiaChi()));

		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA14", String.valueOf(ThongTinTaiKhoan.nativeLayDiem())
				);
		
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA1E", maHoaDuLieu(ThongTinTaiKhoan.nativeLayHo())
				);
		
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA15", ThongTinTaiKhoan.nativeLayIdAnhDaiDien()
			);
		
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA12", String.valueOf(ThongTinTaiKhoan.nativeLayKieuTaoTaiKhoan())
				);

		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA4", ThongTinTaiKhoan.nativeLayMaDienThoaiQuocGia()
			);

		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA8", ThongTinTaiKhoan.nativeLayMaQuanHuyen()
				);
		
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA7", ThongTinTaiKhoan.nativeLayMaTinhThanhPho()
				);
		
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA9", ThongTinTaiKhoan.nativeLayMaXaPhuong()
			);
		
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA5E", maHoaDuLieu(ThongTinTaiKhoan.nativeLaySoDienThoai())
				);
		
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsAE", maHoaDuLieu(ThongTinTaiKhoan.nativeLayTaiKhoanTruyCap())
				);
		
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA3E", maHoaDuLieu(ThongTinTaiKhoan.nativeLayTen())
				);
		
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA2E", maHoaDuLieu(ThongTinTaiKhoan.nativeLayTenDem())
				);
		
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA13", ThongTinTaiKhoan.nativeLayThoiDiemTao()
				);
		
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA6E", maHoaDuLieu(ThongTinTaiKhoan.nativeLayThuDienTu())
				);
		
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA16", String.valueOf(ThongTinTaiKhoan.nativeLayThuHangKhachHang())
				);
		
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA11E", maHoaDuLieu(String.valueOf(ThongTinTaiKhoan.nativeLayTrangThaiKichHoat()))
				);

		// Runs only after every field has been written to mBoNhoRiengNguoiDung.
		UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeLuuDuLieuBaoMat();
		
		// Kept after every nativeLay... read, so those reads see the data as it was before
		// nativeXoaDuLieuPhanTich runs.
		ThongTinTaiKhoan.nativeXoaDuLieuPhanTich();
		
		// Navigation comes last, once storage is done; subclasses can override
		// chuyenGiaoDienSauTaoTaiKhoanThanhCong to go elsewhere.
		chuyenGiaoDienSauTaoTaiKhoanThanhCong();
	}
	
	private String maHoaDuLieu(String sThongTin) {
		String sView = "";
		try {
			// Converts the text to UTF-8 bytes, passes them to daldanoNativeMaHoaCeasar, then
			// turns that output into text with daldanoNativeChuyenMaBase64. If the encoding is
			// unsupported, the empty default is returned.
			sView = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaBase64(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeMaHoaCeasar(sThongTin.getBytes(
					CongCuNgonNgu.UTF8ENCODING)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return sView;
	}
	
	protected void cacChucNangSauTaoTaiKhoanThatBai() {
		
	}

	private boolean kiemTraEmailTonTai(String sEmail) {
		boolean bResult = false;
		
		if (arrDanhSachEmailTrongMay != null) {
			int iSize = arrDanhSachEmailTrongMay.size();
			for (int i = 0; i < iSize; i++) {
				if (arrDanhSachEmailTrongMay.get(i).mThuDienTu.equalsIgnoreCase(sEmail) == true) {
					bResult = true;
					break;
				}
			}
		}
		
		return bResult;
	}

	private void hienThiDieuKhoan() {
		// Guards against opening a second terms dialog while one is already up.
		if (bTrangThaiDangHienThiHopThoaiDieuKhoan == false) {

			Dialog mHopThoaiHienThiDieuKhoan = new Dialog(this);

			mHopThoaiHienThiDieuKhoan.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mHopThoaiHienThiDieuKhoan.setContentView(R.layout.popup_hien_thi_dieu_khoan_phan_mem);

			TextView mTextViewTieuDeDieuKhoan = (TextView) mHopThoaiHienThiDieuKhoan
					.findViewById(R.id.textview_tieu_de_dieu_khoan);

			mTextViewTieuDeDieuKhoan.setShadowLayer(1.5f, 1, 1, Color.BLACK);
			mTextViewTieuDeDieuKhoan.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD);

			// Display width divided by 720: 800 px gives about 1.11 and a title size of 20, while
			// 720 gives exactly 1.0 and 1080 gives 1.5, and both of those take 18.
			float fRatio = getWindowManager().getDefaultDisplay().getWidth() / 720f;

			if (mTextViewTieuDeDieuKhoan != null) {

				if (fRatio > 1.0f && fRatio <= 1.2f) {
					mTextViewTieuDeDieuKhoan.setTextSize(20);
				} else {
					mTextViewTieuDeDieuKhoan.setTextSize(18);
				}

				mTextViewTieuDeDieuKhoan.setTextColor(Color.WHITE);
				mTextViewTieuDeDieuKhoan
						.setText(UngDungDALDANO.mUngDungDALDANO
								.getResources().getString(
										R.string.dieu_khoan_phan_mem));
			}

			WebView mWebViewNoiDungDieuKhoan = (WebView) mHopThoaiHienThiDieuKhoan
					.findViewById(R.id.webview_noi_dung_dieu_khoan);

			if (mWebViewNoiDungDieuKhoan != null) {
				// The page comes from the address held in CauHinhPhanMem.LINK_DIEU_KHOAN_PHAN_MEM.
				mWebViewNoiDungDieuKhoan
						.loadUrl(CauHinhPhanMem.LINK_DIEU_KHOAN_PHAN_MEM);
			}

			mHopThoaiHienThiDieuKhoan.setCanceledOnTouchOutside(true);
			// Any dismissal, including a tap outside, clears the flag so the terms can be opened
			// again.
			mHopThoaiHienThiDieuKhoan.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					try {
						dialog.dismiss();
					} catch (Exception ex) {

					}
					bTrangThaiDangHienThiHopThoaiDieuKhoan = false;
				}
			});

			try {
				mHopThoaiHienThiDieuKhoan.show();
			} catch (Exception ex) {
			}

			bTrangThaiDangHienThiHopThoaiDieuKhoan = true;
		}
	}

	@Override
	protected void suKienDongThongBaoKhac(int iKieuThongBaoKhac) {
		
	}

	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String sDinhDanh, String sKetQuaTraVe) {
		// Only replies tagged "dinhDanhDichVuTaoTaiKhoan", in any letter case, are handled; other
		// tags are ignored here.
		if (sDinhDanh.equalsIgnoreCase("dinhDanhDichVuTaoTaiKhoan")) {
			if (sKetQuaTraVe != null)
			{
				// The code is accepted in both forms, "C=001" and "001", so either return format
				// of timKiemKetQuaTraVe counts as success; any other code goes to the base class,
				// and a null code does nothing.
				String sMaKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", sKetQuaTraVe);
				if (sMaKetQua != null) {
					if ("C=001".equals(sMaKetQua) || "001".equals(sMaKetQua)) {
						String D = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", sKetQuaTraVe);
						// The D and E fields are Base64-decoded by the native library and turned
						// into strings with the platform default charset.
						D = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(D));
						String E = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", sKetQuaTraVe);
						E = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(E));
						
						try {
							// The length passed is E's UTF-8 byte count, not its char count: "é"
							// is one char but two bytes. Only a parser result of 1 runs the
							// success steps; any other result, or an exception, leaves the screen
							// as it is.
							if (ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan(E, E.getBytes(CongCuNgonNgu.UTF8ENCODING).length, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage()) ==1){
								cacChucNangSauTaoTaiKhoanThanhCong();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					} else {
						super.onXuLyKetQuaGiaoDichMangKhac(sDinhDanh, sKetQuaTraVe);
					}
				}
				
			} else {
				// A null reply is reported as a failed connection to the server.
				hienThiThongBaoMotNutBam(
						UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
						UngDungDALDANO.mUngDungDALDANO.getString(R.string.loi_ket_noi_den_server),
						2, 
						UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong)).setCanceledOnTouchOutside(false);
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		
	}
	
	@Override
	protected void suKienDongThongBaoLoiXungDotEmail() {
		super.suKienDongThongBaoLoiXungDotEmail();
		// After the base handling, this moves to ID_GIAO_DIEN_LAY_LAI_MAT_KHAU, passing true to
		// chuyenGiaoDien.
		chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_LAY_LAI_MAT_KHAU, true);
	}
	
	protected void chuyenGiaoDienSauTaoTaiKhoanThanhCong() {
		// RESULT_OK here pairs with RESULT_CANCELED in dongChucNang, so the ID_GIAO_DIEN_DANG_NHAP
		// target can tell a finished sign-up from one that was closed.
		chuyenGiaoDienResult(DanhSachGiaoDien.ID_GIAO_DIEN_DANG_NHAP, Activity.RESULT_OK);
	}
	
	@Override
	protected void dongChucNang() {
		super.dongChucNang();
		// Closing without success reports RESULT_CANCELED to the same target.
		chuyenGiaoDienResult(DanhSachGiaoDien.ID_GIAO_DIEN_DANG_NHAP, Activity.RESULT_CANCELED);
	}
}
