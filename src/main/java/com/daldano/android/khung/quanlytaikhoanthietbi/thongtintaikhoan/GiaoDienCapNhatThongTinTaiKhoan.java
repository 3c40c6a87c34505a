/*
 * Runs the account-update screen, where the user edits email, phone country code and number,
 * password and secret question, then sends the changes to the server. onKhoiTaoGiaoDien binds the
 * views, and onKhoiTaoDuLieu prefills them from per-user storage under the keys "rmsAE", "rmsA5E"
 * and "rmsA4". The send menu action and the back action both run tienXuLyGuiNoiDung, which
 * compares the form against those same stored values. When something has changed and passes
 * validation, guiThongTinCapNhat sends the form through DichVuCapNhatThongTinTaiKhoanHeThong, and
 * onXuLyKetQuaGiaoDichMangKhac handles the reply, writing the form back to those keys after a
 * successful parse. Every dialog this screen opens carries one of the ACTION_ ids, and
 * suKienDongThongBaoKhac routes on that id when the dialog closes.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi.thongtintaikhoan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.CongCuMaHoaGiaiMa;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.dichvu.DichVuCapNhatThongTinTaiKhoanHeThong;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.quanlytaikhoanthietbi.taikhoandangnhap.TaiKhoanDangNhap;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen built on GiaoDienGoc: it overrides the base hooks for view setup, data setup, back
 * handling, dialog closing and network results, and keeps every widget in a protected field so a
 * subclass can assign one before the matching khoiTao method runs.
 */
public class GiaoDienCapNhatThongTinTaiKhoan extends GiaoDienGoc {
	
	String								LOG_TAG = "GiaoDienCapNhatThongTinTaiKhoan";
	
	protected ActionBar 					mActionbar = null;

	protected TextView 					mTextViewHo = null;				//ho
	protected EditText 					mEditTextHo = null;				//ho
	
	protected TextView 					mTextViewTen = null;			//ten
	protected EditText 					mEditTextTen = null;			//ten
	
	protected TextView 					mTextViewEmail = null;			//ma_thu_dien_tu
	protected EditText 					mEditTextEmail = null;			//ma_thu_dien_tu
	protected ImageButton				mButtonChonEmail	= null;		//Chon email trong danh sach email tren may
	/**
	 * Email addresses offered in the chooser dialog; a dialog item index is used directly as an
	 * index into this list by suKienChonEmail(int).
	 */
	protected ArrayList<TaiKhoanDangNhap>	arrDanhSachEmailTrongMay;
	
	protected TextView 					mTextViewSDT = null;			//ma_dien_thoai_quoc_gia + so_dien_thoai
	protected EditText 					mEditTextSDT = null;			//ma_dien_thoai_quoc_gia + so_dien_thoai
	protected Spinner 					mSpinnerSDT = null;				//Luu ma quoc gia
	
	protected TextView 					mTextViewTinh = null;			//ma_tinh_thanh
	protected Spinner 					mSpinnerTinh = null;			//ma_tinh_thanh
	
	protected TextView 					mTextViewQuanHuyen = null;		//ma_quan_huyen
	protected Spinner 					msSpinnerQuanHuyen = null;		//ma_quan_huyen

	protected TextView					mTextViewCauHoiBiMat = null;	//Nhan cau hoi bi mat
	protected Spinner 					mSpinnerCauHoiBiMat = null;		//Spinner cua DS cau hoi bi mat

	protected TextView					mTextViewCauTraLoiBiMat = null;	//Nhan tra loi cau hoi bi mat
	protected EditText 					mEditTextCauTraLoiBiMat = null;	//Edittext tra loi cau hoi bi mat
	
	protected TextView					mTextViewMatKhauCu = null;			//Mat khau cu
	protected TextView					mTextViewMatKhauMoi = null;			//Mat khau moi
	protected TextView					mTextViewNhapLaiMatKhau = null;	//Nhap lai mat khau

	protected EditText 					mEditTextMatKhauCu = null;			//Mat khau cu
	protected EditText 					mEditTextMatKhauMoi = null;		//Mat khau moi
	protected EditText 					mEditTextNhapLaiMatKhau = null;	//Nhap lai mat khau
	
	/**
	 * Filled by layDanhSachQuocGia with one item per asset line; it starts as null, so it must be
	 * assigned before that method appends to it.
	 */
	protected ArrayList<ItemQuocGia>		dsQuocGia = null;					//danh sach quoc gia
	
	protected ArrayList<ItemThanhPho>	dsThanhPho = null;					//danh sach thanh pho
	protected ArrayList<ItemQuanHuyen>	dsQuanHuyen = null;				//danh sach quan huyen
	protected ArrayList<String>			mDanhSachCauHoiBiMat = null;		//Danh sach cau hoi bi mat

	protected AdapterSpinnerThanhPho 	adpThanhPho = null;
	protected AdapterSpinnerQuanHuyen adpQuanHuyen = null;
	protected AdapterSpinnerQuocGia		adpQuocGia = null;
	
	/**
	 * Dialog ids handed to the hienThiThongBao helpers and matched again in suKienDongThongBaoKhac
	 * when a dialog closes; ACTION_DONG_HOP_THOAI leads to no further action.
	 */
	protected final int					ACTION_DONG_HOP_THOAI = 0x0104;
	protected final int					ACTION_THOAT_FORM = 0x0105;
	protected final int					ACTION_CAP_NHAT_THONG_TIN = 0x0106;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getSupportActionBar can return null when the theme has no action bar, so all title and
		// navigation setup is skipped in that case.
		mActionbar = getSupportActionBar();
		if(mActionbar != null){
			setTitle(UngDungDALDANO.mUngDungDALDANO.getString(R.string.cap_nhat_thong_tin), CauHinhPhanMem.layFont());
			mActionbar.setDisplayShowTitleEnabled(true);
			mActionbar.setDisplayShowHomeEnabled(false);
			// Shows the up arrow; tapping it arrives as android.R.id.home in onOptionsItemSelected
			// and goes through dongChucNang, just like the back action.
			mActionbar.setDisplayHomeAsUpEnabled(true);
			mActionbar.show();
		}
	}

	@Override
	protected void onKhoiTaoGiaoDien() {
		super.onKhoiTaoGiaoDien();
		// The layout must be inflated before any khoiTao call below, because each of them looks
		// its view up with findViewById.
		setContentView(R.layout.giao_dien_cap_nhat_thong_tin_tai_khoan);
		khoiTaoTextViewHo(R.id.textview_ho);
		khoiTaoEditTextHo(R.id.edittext_ho);
		
		khoiTaoTextViewTen(R.id.textview_ten);
		khoiTaoEditTextTen(R.id.edittext_ten);
		
		khoiTaoTextViewSoDienThoai(R.id.textview_so_dien_thoai);
		khoiTaoSpinnerMaQuocGia(R.id.spiner_ma_quoc_gia);
		khoiTaoEditTextSoDienThoai(R.id.edittext_so_dien_thoai);

		khoiTaoTextViewMaTinhThanh(R.id.textview_ma_tinh_thanh);
		khoiTaoSpinnerMaTinhThanh(R.id.spinner_ma_tinh_thanh);

		khoiTaoTextViewMaQuanHuyen(R.id.textview_ma_quan_huyen);
		khoiTaoSpinnerMaQuanHuyen(R.id.spinner_ma_quan_huyen);
		
		khoiTaoTextViewEmail(R.id.textview_email);
		khoiTaoEditTextEmail(R.id.edittext_email);
		khoiTaoButtonChonEmail(R.id.imagebutton_chon_email);
		
		khoiTaoTextViewMatKhauCu(R.id.textview_mat_khau_cu);
		khoiTaoEditTextMatKhauCu(R.id.edittext_mat_khau_cu);
		
		khoiTaoTextViewMatKhauMoi(R.id.textview_mat_khau_moi);
		khoiTaoEditTextMatKhauMoi(R.id.edittext_mat_khau_moi);

		khoiTaoTextViewNhapLaiMatKhau(R.id.textview_nhap_lai_mat_khau);
		khoiTaoEditTextNhapLaiMatKhau(R.id.edittext_nhap_lai_mat_khau);
		
		khoiTaoTextViewThongBaoChonCauHoi(R.id.textview_thong_bao_chon_cau_hoi);
		khoiTaoSpinnerChonCauHoi(R.id.spinner_cau_hoi);
		
		khoiTaoTextViewTraLoiCauHoi(R.id.textview_tra_loi_cau_hoi_bi_mat);
		khoiTaoEditTextTraLoiCauHoi(R.id.edittext_tra_loi_cau_hoi_bi_mat);
	}

	@Override
	protected void onKhoiTaoDuLieu() {
		super.onKhoiTaoDuLieu();

		// The chooser button starts hidden and is shown below only when the list holds more than
		// one address.
		mButtonChonEmail.setVisibility(View.GONE);
		
		arrDanhSachEmailTrongMay = new ArrayList<TaiKhoanDangNhap>();
		// Replaces the empty list made on the line above with the addresses returned by
		// TaiKhoanDangNhap.layDanhSachThuDienTuCoTheCo.
		arrDanhSachEmailTrongMay = TaiKhoanDangNhap.layDanhSachThuDienTuCoTheCo();
		// Reads the stored email under "rmsAE" and decodes it with giaiMaCeasarDuLieu; an empty
		// result means no email has been saved.
		String email = CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsAE", ""));
		if(email.length()>0) {
			//Neu email da luu trong bo nho rieng khong chua trong danh sach thiet bi thi day luon vao danh sach email.
			if(kiemTraEmailTonTai(email)==false) {
				TaiKhoanDangNhap arr = new TaiKhoanDangNhap();
				arr.mThuDienTu = email.trim();
				arrDanhSachEmailTrongMay.add(arr);
			}
			// Counted after the stored address may have been appended, so one device address plus
			// one stored address gives two entries and shows the button.
			if(arrDanhSachEmailTrongMay.size()>1)
				mButtonChonEmail.setVisibility(View.VISIBLE);
			// A stored email always wins over the device list as the prefilled value.
			suKienChonEmail(email);
		} else {
			// With no stored email the first device address is prefilled; when the list is empty
			// the field keeps whatever the layout gave it.
			if(arrDanhSachEmailTrongMay.size() == 1) {
				suKienChonEmail(0);
				mButtonChonEmail.setVisibility(View.GONE);
			} else if(arrDanhSachEmailTrongMay.size() > 1) {
				suKienChonEmail(0);
				mButtonChonEmail.setVisibility(View.VISIBLE);
			} else {
				//KHONG tim thay email trong may
			}
			
		}

		// The country code is kept as plain text with a default of "+84", while the number under
		// "rmsA5E" is decoded the same way as the email.
		String sMaQuocGia = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA4", "+84");
		String sSoDienThoai = CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA5E", ""));
		
		// These two values become the baseline that tienXuLyGuiNoiDung compares against, so a
		// later edit to either one counts as a change.
		mEditTextSDT.setText(sSoDienThoai);
		mTextViewSDT.setText(sMaQuocGia);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cap_nhat_thong_tin_tai_khoan, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both branches fall through to the superclass, so it also sees every item after this
		// method has handled it.
		if(item.getItemId() == android.R.id.home){
			dongChucNang();
		} else if(item.getItemId() == R.id.action_gui_cap_nhat){
			guiNoiDungCapNhat();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The first item of the inflated menu is disabled each time the menu is prepared.
		menu.getItem(0).setEnabled(false);
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Each no-argument private overload just passes the default layout id to the protected
	 * version, which a subclass may override.
	 */
	private void khoiTaoTextViewHo(){
		khoiTaoTextViewHo(R.id.textview_ho);
	}
	
	/**
	 * The view is looked up only while the field is null, so a value already set by a subclass is
	 * kept; the shared font is applied whenever a view is present.
	 */
	protected void khoiTaoTextViewHo(int idView){
		if(mTextViewHo == null){
			try {
				mTextViewHo = ((TextView)(findViewById(idView)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mTextViewHo != null){
			mTextViewHo.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	
	private void khoiTaoEditTextHo(){
		khoiTaoEditTextHo(R.id.edittext_ho);
	}
	
	/**
	 * Uses the same lazy lookup-then-font pattern as the other khoiTao methods.
	 */
	protected void khoiTaoEditTextHo(int idView){
		if(mEditTextHo == null){
			try {
				mEditTextHo = ((EditText)(findViewById(idView)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mEditTextHo != null){
			mEditTextHo.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	
	private void khoiTaoTextViewTen(){
		khoiTaoTextViewTen(R.id.textview_ten);
	}
	
	protected void khoiTaoTextViewTen(int idView){
		if(mTextViewTen == null){
			try {
				mTextViewTen = (TextView)findViewById(idView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mTextViewTen != null){
			mTextViewTen.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	
	private void khoiTaoEditTextTen(){
		khoiTaoEditTextTen(R.id.edittext_ten);
	}
	
	protected void khoiTaoEditTextTen(int idView){
		if(mEditTextTen == null){
			try {
				mEditTextTen = ((EditText)(findViewById(idView)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mEditTextTen != null){
			mEditTextTen.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	
	private void khoiTaoTextViewSoDienThoai(){
		khoiTaoTextViewSoDienThoai(R.id.textview_so_dien_thoai);
	}
	
	/**
	 * Besides setting the font, this attaches the shared click listener, which opens the country
	 * spinner when the code text is tapped.
	 */
	protected void khoiTaoTextViewSoDienThoai(int idView){
		if(mTextViewSDT == null){
			try {
				mTextViewSDT = (TextView)findViewById(idView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mTextViewSDT != null) {
			mTextViewSDT.setTypeface(CauHinhPhanMem.layFont());
			mTextViewSDT.setOnClickListener(onClickListener);
		}
	}
	
	private void khoiTaoSpinnerMaQuocGia(){
		khoiTaoSpinnerMaQuocGia(R.id.spiner_ma_quoc_gia);
	}
	
	/**
	 * The spinner label is hidden, and the selected entry's code is shown in mTextViewSDT, which
	 * is what tienXuLyGuiNoiDung and guiThongTinCapNhat read.
	 */
	protected void khoiTaoSpinnerMaQuocGia(int idView){
		if(mSpinnerSDT == null){
			try {
				mSpinnerSDT = ((Spinner)(findViewById(idView)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mSpinnerSDT != null) {
			
			// Position 223 is selected before the listener is attached.
			mSpinnerSDT.setSelection(223);
			
			mSpinnerSDT.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){

				// Takes the entry at the selected position from R.array.countries_name, so that
				// array must have the same order as the spinner's items. It then sets the row's
				// text colour to 0x00000000, whose zero alpha makes the spinner's own label
				// invisible.
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int nViTri, long id) {
					try {
						String[] sNDSpin = GiaoDienCapNhatThongTinTaiKhoan.this.getResources().getStringArray(R.array.countries_name);
						String sNDChecking = sNDSpin[nViTri];						
						// The whole entry must be text without a '+' followed by '+' and digits or
						// hyphens. For "Name +12-3", group 2 is "+12-3"; an entry that does not
						// match leaves mTextViewSDT unchanged.
						Pattern p = Pattern.compile("([^\\+]+)(\\+[0-9\\-]+)");
						Matcher m = p.matcher(sNDChecking);
						if(m.matches()) {
							String sSoDienThoaiQuocGia = m.group(2);
							mTextViewSDT.setText(sSoDienThoaiQuocGia);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					((TextView) view.findViewById(android.R.id.text1)).setTextColor(0x00000000); //Clear text
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
				
			});
		}
	}
	
	private void khoiTaoEditTextSoDienThoai(){
		khoiTaoEditTextSoDienThoai(R.id.edittext_so_dien_thoai);
	}
	
	protected void khoiTaoEditTextSoDienThoai(int idView){
		if(mEditTextSDT == null){
			try {
				mEditTextSDT = ((EditText)(findViewById(idView)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mEditTextSDT != null){
			// The number is drawn in opaque black, and the font is applied on the next line.
			mEditTextSDT.setTextColor(0xFF000000);
			mEditTextSDT.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	
	private void khoiTaoTextViewMaTinhThanh(){
		khoiTaoTextViewMaTinhThanh(R.id.textview_ma_tinh_thanh);
	}
	
	protected void khoiTaoTextViewMaTinhThanh(int idView){
		if(mTextViewTinh == null){
			try {
				mTextViewTinh = ((TextView)(findViewById(idView)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mTextViewTinh != null){
			mTextViewTinh.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	
	private void khoiTaoSpinnerMaTinhThanh(){
		khoiTaoSpinnerMaTinhThanh(R.id.spinner_ma_tinh_thanh);
	}
	
	/**
	 * Only binds the spinner; no adapter or listener is set on it here.
	 */
	protected void khoiTaoSpinnerMaTinhThanh(int idView){
		if(mSpinnerTinh == null){
			try {
				mSpinnerTinh = ((Spinner)(findViewById(idView)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void khoiTaoTextViewMaQuanHuyen(){
		khoiTaoTextViewMaQuanHuyen(R.id.textview_ma_quan_huyen);
	}
	
	protected void khoiTaoTextViewMaQuanHuyen(int idView){
		if(mTextViewQuanHuyen == null){
			try {
				mTextViewQuanHuyen = ((TextView)(findViewById(idView)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(mTextViewQuanHuyen != null){
			mTextViewQuanHuyen.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	
	private void khoiTaoSpinnerMaQuanHuyen(){
		khoiTaoSpinnerMaQuanHuyen(R.id.spinner_ma_quan_huyen);
	}
	
	/**
	 * Like the province spinner, this only binds the view.
	 */
	protected void khoiTaoSpinnerMaQuanHuyen(int idView){
		if(msSpinnerQuanHuyen == null){
			try {
				msSpinnerQuanHuyen = ((Spinner)(findViewById(idView)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void khoiTaoTextViewEmail(){
		khoiTaoTextViewEmail(R.id.textview_email);
	}
	
	protected void khoiTaoTextViewEmail(int idView){
		if(mTextViewEmail == null){
			try {
				mTextViewEmail = (TextView)findViewById(idView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The email label is drawn in opaque black as well as getting the shared font.
		if(mTextViewEmail != null) {
			mTextViewEmail.setTextColor(0xFF000000);
			mTextViewEmail.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	
	private void khoiTaoEditTextEmail(){
		khoiTaoEditTextEmail(R.id.edittext_email);
	}

	protected void khoiTaoEditTextEmail(int idView){
		if(mEditTextEmail == null){
			try {
				mEditTextEmail = (EditText)findViewById(idView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mEditTextEmail != null) {
			mEditTextEmail.setTextColor(0xFF000000);
			mEditTextEmail.setTypeface(CauHinhPhanMem.layFont());
		}
	}

	/**
	 * The button gets the same listener as the country-code text, and onClick tells them apart by
	 * comparing the view.
	 */
	protected void khoiTaoButtonChonEmail(int idView){
		if(mButtonChonEmail == null){
			try {
				mButtonChonEmail = (ImageButton)findViewById(idView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mButtonChonEmail != null)
			mButtonChonEmail.setOnClickListener(onClickListener);
	}

	private void khoiTaoButtonChonEmail(){
		khoiTaoButtonChonEmail(R.id.imagebutton_chon_email);
	}

	private void khoiTaoTextViewMatKhauCu(){
		khoiTaoTextViewMatKhauCu(R.id.textview_mat_khau_cu);
	}
	
	protected void khoiTaoTextViewMatKhauCu(int idView){
		if(mTextViewMatKhauCu == null){
			try {
				mTextViewMatKhauCu = ((TextView)(findViewById(idView)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mTextViewMatKhauCu != null){
			mTextViewMatKhauCu.setTypeface(CauHinhPhanMem.layFont());
		}
	}

	private void khoiTaoEditTextMatKhauCu(){
		khoiTaoEditTextMatKhauCu(R.id.edittext_mat_khau_cu);
	}
	
	protected void khoiTaoEditTextMatKhauCu(int idView){
		if(mEditTextMatKhauCu == null){
			try {
				mEditTextMatKhauCu = ((EditText)(findViewById(idView)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mEditTextMatKhauCu != null){
			mEditTextMatKhauCu.setTypeface(CauHinhPhanMem.layFont());
		}
	}

	private void khoiTaoTextViewMatKhauMoi(){
		khoiTaoTextViewMatKhauMoi(R.id.textview_mat_khau_moi);
	}
	
	protected void khoiTaoTextViewMatKhauMoi(int idView){
		if(mTextViewMatKhauMoi == null){
			try {
				mTextViewMatKhauMoi = ((TextView)(findViewById(idView)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mTextViewMatKhauMoi != null){
			mTextViewMatKhauMoi.setTypeface(CauHinhPhanMem.layFont());
		}
	}

	private void khoiTaoEditTextMatKhauMoi(){
		khoiTaoEditTextMatKhauMoi(R.id.edittext_mat_khau_moi);
	}
	
	protected void khoiTaoEditTextMatKhauMoi(int idView){
		if(mEditTextMatKhauMoi == null){
			try {
				mEditTextMatKhauMoi = ((EditText)(findViewById(idView)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mEditTextMatKhauMoi != null){
			mEditTextMatKhauMoi.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	
	private void khoiTaoTextViewNhapLaiMatKhau(){
		khoiTaoTextViewNhapLaiMatKhau(R.id.textview_nhap_lai_mat_khau);
	}
	
	protected void khoiTaoTextViewNhapLaiMatKhau(int idView){
		if(mTextViewNhapLaiMatKhau == null){
			try {
				mTextViewNhapLaiMatKhau = ((TextView)(findViewById(idView)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mTextViewNhapLaiMatKhau != null){
			mTextViewNhapLaiMatKhau.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	
	private void khoiTaoEditTextNhapLaiMatKhau(){
		khoiTaoEditTextNhapLaiMatKhau(R.id.edittext_nhap_lai_mat_khau);
	}
	
	protected void khoiTaoEditTextNhapLaiMatKhau(int idView){
		if(mEditTextNhapLaiMatKhau == null){
			try {
				mEditTextNhapLaiMatKhau = ((EditText)(findViewById(idView)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mEditTextNhapLaiMatKhau != null){
			mEditTextNhapLaiMatKhau.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	
	private void khoiTaoTextViewThongBaoChonCauHoi(){
		khoiTaoTextViewThongBaoChonCauHoi(R.id.textview_thong_bao_chon_cau_hoi);
	}
	
	protected void khoiTaoTextViewThongBaoChonCauHoi(int idView){
		if(mTextViewCauHoiBiMat == null){
			try {
				mTextViewCauHoiBiMat = ((TextView)(findViewById(idView)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mTextViewCauHoiBiMat != null){
			mTextViewCauHoiBiMat.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	
	private void khoiTaoSpinnerChonCauHoi(){
		khoiTaoSpinnerChonCauHoi(R.id.spinner_cau_hoi);
	}
	
	/**
	 * The list of questions has to exist before the adapter is built, because ArrayAdapter is
	 * given mDanhSachCauHoiBiMat directly.
	 */
	protected void khoiTaoSpinnerChonCauHoi(int idView){
		if(mSpinnerCauHoiBiMat == null){
			try {
				mSpinnerCauHoiBiMat = ((Spinner)(findViewById(idView)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mSpinnerCauHoiBiMat != null){
			// Rebuilds mDanhSachCauHoiBiMat from resources on every call, replacing any earlier
			// list.
			khoiTaoDuLieuSpinnerCauHoiBiMat();
			
			if(mSpinnerCauHoiBiMat != null) {
				//Code tao Spinner cau hoi bi mat
				ArrayAdapter<String> sp_adapter_CauHoiBiMat = new ArrayAdapter<String>(GiaoDienCapNhatThongTinTaiKhoan.this, android.R.layout.simple_spinner_item, mDanhSachCauHoiBiMat);
				sp_adapter_CauHoiBiMat.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
				mSpinnerCauHoiBiMat.setAdapter(sp_adapter_CauHoiBiMat);
				mSpinnerCauHoiBiMat.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					
					// Styles the selected row with opaque black text and the shared font each time
					// a question is chosen.
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int nViTri, long id) {
						String sLogMsg = "onItemSelected: nViTri: "+nViTri;
						((TextView) view.findViewById(android.R.id.text1)).setTextColor(0xFF000000);
						((TextView) view.findViewById(android.R.id.text1)).setTypeface(CauHinhPhanMem.layFont());
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
		}
	}
	
	private void khoiTaoTextViewTraLoiCauHoi(){
		khoiTaoTextViewTraLoiCauHoi(R.id.textview_tra_loi_cau_hoi_bi_mat);
	}
	
	protected void khoiTaoTextViewTraLoiCauHoi(int idView){
		if(mTextViewCauTraLoiBiMat == null){
			try {
				mTextViewCauTraLoiBiMat = (TextView)findViewById(idView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mTextViewCauTraLoiBiMat != null) {
			mTextViewCauTraLoiBiMat.setTypeface(CauHinhPhanMem.layFont());
		}
	}

	private void khoiTaoEditTextTraLoiCauHoi(){
		khoiTaoEditTextTraLoiCauHoi(R.id.edittext_tra_loi_cau_hoi_bi_mat);
	}
	
	protected void khoiTaoEditTextTraLoiCauHoi(int idView){
		if(mEditTextCauTraLoiBiMat == null){
			try {
				mEditTextCauTraLoiBiMat = (EditText)findViewById(idView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mEditTextCauTraLoiBiMat != null){
			mEditTextCauTraLoiBiMat.setTextColor(0xFF000000);
			mEditTextCauTraLoiBiMat.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	
	/**
	 * One listener shared by the email chooser button and the country-code text; a click on any
	 * other view does nothing.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			if(view.equals(mButtonChonEmail)) {
				suKienHienThiDanhSachEmail();
			} else if(view.equals(mTextViewSDT)) {
				// Opens the country spinner's picker, which makes the code text act as the
				// spinner's visible face.
				mSpinnerSDT.performClick();
			}
		}
	};
	
	/**
	 * The dialog lists addresses in the same order as arrDanhSachEmailTrongMay, so the index the
	 * dialog passes back maps straight onto that list.
	 */
	protected void suKienHienThiDanhSachEmail() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.chon_email));
		// With a null list no dialog is shown, but the title has already been set on the builder.
		if(arrDanhSachEmailTrongMay!=null) {
			String[] arrThuDienTu = new String[arrDanhSachEmailTrongMay.size()];
			for(int i=0;i<arrDanhSachEmailTrongMay.size();i++) {
				arrThuDienTu[i] = arrDanhSachEmailTrongMay.get(i).mThuDienTu;
			}
			builder.setItems(arrThuDienTu, mListenerOnClickLuaChonEmail);
			builder.show();
		}
	}
	
	private DialogInterface.OnClickListener mListenerOnClickLuaChonEmail = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			suKienChonEmail(which);
		}
	};

	/**
	 * Indexes outside 0..size-1 are ignored, so the field keeps its text; for example index 2 with
	 * two entries changes nothing.
	 */
	private void suKienChonEmail(int viTri){
		if((mEditTextEmail != null)&&(viTri >= 0)&&(viTri < arrDanhSachEmailTrongMay.size())) {
			mEditTextEmail.setText(arrDanhSachEmailTrongMay.get(viTri).mThuDienTu);
		}
	}
	
	/**
	 * Trims before display, so a stored value with spaces around it is shown without them.
	 */
	private void suKienChonEmail(String sEmail){
		if((mEditTextEmail != null)) {
			mEditTextEmail.setText(sEmail.trim());
		}
	}
	
	/**
	 * Kiem Tra EMAIL ton tai trong danh sach email luu tren thiet bi hay khong
	 * @param sEmail
	 * @return true (co email trong danh sach thiet bi), false (khong co email trong danh sach thiet bi)
	 */
	private boolean kiemTraEmailTonTai(String sEmail){
		// Returns true at the first case-insensitive match; a null list or an empty list gives
		// false.
		boolean bKetQua = false;
		if(arrDanhSachEmailTrongMay!=null) {
			for (int i = 0, nSize = arrDanhSachEmailTrongMay.size(); i < nSize; i++) {
				if (arrDanhSachEmailTrongMay.get(i).mThuDienTu.equalsIgnoreCase(sEmail)) {
					bKetQua = true;
					break;
				}
			}
		}
		return bKetQua;
	}
	

	/**
	 * @param	sTenFile: Ten file can lay
	 * @param	sThuMuc: Khong co "/" ben truoc hoac ben sau
	 * @return	Du lieu file can lay
	 * */
	public byte[] layDuLieuTuAsset(String sTenFile, String sThuMuc){
		// Returns null when the folder listing fails, when no file name matches, or when reading
		// throws.
		byte[] byDuLieu = null;
		AssetManager am = this.getAssets();
		String[] arrFileAsset;
		try {
			// The folder path is relative to the assets root, and a trailing or leading "/" would
			// break the path join below.
			arrFileAsset = am.list(sThuMuc);
			if(arrFileAsset != null && arrFileAsset.length > 0){
				for(int i = 0; i < arrFileAsset.length; i++){
					// File names are matched ignoring case, but the file is opened with sTenFile
					// as passed, so the opened path uses the caller's spelling.
					if(arrFileAsset[i].equalsIgnoreCase(sTenFile)){
						try {
							InputStream is = this.getAssets().open(sThuMuc+File.separator+sTenFile);
							// The buffer is sized from available() and filled with one read()
							// call.
							byDuLieu = new byte[is.available()];
							is.read(byDuLieu);
							is.close();
						} catch (IOException ioe) {
							ioe.printStackTrace();
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return byDuLieu;
	}
	
	/**
	 * Each non-empty line of the asset must hold at least four tab-separated fields: name, phone
	 * code, country code and city index.
	 */
	protected void layDanhSachQuocGia(String sTenFile, String sThuMuc){
		
		byte[] byDuLieuQuocGia = layDuLieuTuAsset(sTenFile, sThuMuc);
		if(byDuLieuQuocGia != null && byDuLieuQuocGia.length > 0){
			try {
				String sNoiDungQuocGia = new String(byDuLieuQuocGia, "UTF-8");
				sNoiDungQuocGia = sNoiDungQuocGia.trim();
				// Splitting on runs of CR and LF handles both Windows and Unix line endings and
				// skips blank lines inside the text.
				String[] sDuLieuDoc = sNoiDungQuocGia.split("[\r\n]+");

				if(sDuLieuDoc != null && sDuLieuDoc.length > 0){
					for(int i = 0; i < sDuLieuDoc.length; i++){
						sDuLieuDoc[i] = sDuLieuDoc[i].trim();
						// A line with fewer than four fields throws on the indexing below, and
						// because the catch wraps the whole loop, the lines after it are not
						// parsed.
						String[] sDuLieuTemp = sDuLieuDoc[i].split("\t");
						if(sDuLieuTemp != null && sDuLieuTemp.length > 0){
							ItemQuocGia quocGia = new ItemQuocGia();
							quocGia.sTenQuocGia = sDuLieuTemp[0];
							quocGia.sMaDienThoaiQuocGia = sDuLieuTemp[1];
							quocGia.sMaQuocGia = sDuLieuTemp[2];
							quocGia.sChiSoThanhPho = sDuLieuTemp[3];
							dsQuocGia.add(quocGia);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void khoiTaoDuLieuSpinnerQuocGia(){
	}
	
	/**
	 * Loads the questions from R.array.danh_sach_cau_hoi_bi_mat in array order, so that order is
	 * also the spinner's position order.
	 */
	protected void khoiTaoDuLieuSpinnerCauHoiBiMat() {
		mDanhSachCauHoiBiMat = new ArrayList<String>();
		String[] nDungSpin = UngDungDALDANO.mUngDungDALDANO.getResources().getStringArray(R.array.danh_sach_cau_hoi_bi_mat);
		Collections.addAll(mDanhSachCauHoiBiMat, nDungSpin);
	}

	@Override
	protected void suKienDongThongBaoKhac(int idThongBao) {
		// Ids not handled here go to GiaoDienGoc, so the base screen still handles its own
		// dialogs.
		switch(idThongBao) {
		case ACTION_DONG_HOP_THOAI:
			break;
		case ACTION_THOAT_FORM:
			// Reached from a dialog given ACTION_THOAT_FORM, such as the discard prompt in
			// dongChucNang or the success reply.
			suKienThoatForm();
			break;
		// Sends the update instead of leaving; this runs the whole validation again from the
		// start.
		case ACTION_CAP_NHAT_THONG_TIN:
			guiNoiDungCapNhat();
			break;
		default:
			super.suKienDongThongBaoKhac(idThongBao);
			break;
		}
	}
	/**
	 * Goes back to the account-info screen; the meaning of the second argument is left to
	 * chuyenGiaoDien.
	 */
	protected void suKienThoatForm(){
		chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_THONG_TIN_TAI_KHOAN, true);
	}


	@Override
	protected void dongChucNang() {
		//Code xử lý khi có sự kiện back trong Activity nay tai day.
		
		if(tienXuLyGuiNoiDung() == 0){
			chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_THONG_TIN_TAI_KHOAN, true);
		} else {
			// ACTION_THOAT_FORM is passed beside the R.string.co label and
			// ACTION_CAP_NHAT_THONG_TIN beside R.string.khong; suKienDongThongBaoKhac acts on
			// whichever id comes back.
			hienThiThongBaoHaiNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
										UngDungDALDANO.mUngDungDALDANO.getString(R.string.ban_co_chac_chan_huy_cac_thay_doi),
										ACTION_THOAT_FORM,
										UngDungDALDANO.mUngDungDALDANO.getString(R.string.co),
										ACTION_CAP_NHAT_THONG_TIN,
										UngDungDALDANO.mUngDungDALDANO.getString(R.string.khong));
		}
	}
	
	/**
	 * Maps each result of tienXuLyGuiNoiDung to one action: send the update, show a one-button
	 * error dialog, or return when nothing changed.
	 */
	protected void guiNoiDungCapNhat(){
		int nKetQua = tienXuLyGuiNoiDung();
		
		if(nKetQua == THANH_CONG){
			guiThongTinCapNhat();
		} else if(nKetQua == LOI_EMAIL){
			MauHopThoaiThongBao hopThoai = hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
											UngDungDALDANO.mUngDungDALDANO.getString(R.string.email_khong_hop_le),
											ACTION_DONG_HOP_THOAI,
											UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong));
			// Closing these error dialogs yields ACTION_DONG_HOP_THOAI, so the user stays on the
			// form with the input kept.
			hopThoai.setCanceledOnTouchOutside(false);
		} else if(nKetQua == LOI_SO_DIEN_THOAI){
			MauHopThoaiThongBao hopThoai = hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
											UngDungDALDANO.mUngDungDALDANO.getString(R.string.so_dien_thoai_khong_hop_le),
											ACTION_DONG_HOP_THOAI,
											UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong));
			hopThoai.setCanceledOnTouchOutside(false);
		} else if(nKetQua == LOI_MAT_KHAU){
			MauHopThoaiThongBao hopThoai = hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
											UngDungDALDANO.mUngDungDALDANO.getString(R.string.mat_khau_khong_hop_le),
											ACTION_DONG_HOP_THOAI,
											UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong));
			hopThoai.setCanceledOnTouchOutside(false);
		} else if(nKetQua == LOI_KHONG_GIONG_MAT_KHAU){
			MauHopThoaiThongBao hopThoai = hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
											UngDungDALDANO.mUngDungDALDANO.getString(R.string.mat_khau_khong_khop),
											ACTION_DONG_HOP_THOAI,
											UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong));
			hopThoai.setCanceledOnTouchOutside(false);
		} else if(nKetQua == KHONG_THAY_DOI){
			chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_THONG_TIN_TAI_KHOAN, true);
		}
	}
	
	
	/**
	 * Results of tienXuLyGuiNoiDung; guiNoiDungCapNhat and dongChucNang compare against these
	 * values.
	 */
	protected final int					KHONG_THAY_DOI = 0x0000;
	protected final int					THANH_CONG = 0x0001;
	protected final int					LOI_EMAIL = 0x0002;
	protected final int					LOI_SO_DIEN_THOAI = 0x0003;
	protected final int					LOI_MAT_KHAU = 0x0004;
	protected final int					LOI_KHONG_GIONG_MAT_KHAU = 0x0005;
	/**
	 * Value written into the change flags below; since the field is not final, a subclass setting
	 * it to false would make every valid edit count as no change.
	 */
	protected boolean						THAY_DOI_HOP_LE = true;
			
	protected int tienXuLyGuiNoiDung(){
		int nKetQua = KHONG_THAY_DOI;
				
		/*
		Kiem tra email:
		Neu email nguoi dung thay doi thi kiem tra email chuoi nhap vao co hop le hay khong.
		Email khong hop le tra ve LOI_EMAIL
		*/
		String sEmail = null;
		//Email
		boolean bThayDoiEmail = false;
		// Uses the raw text without trimming, so a leading or trailing space makes the value
		// differ from the stored one and triggers validation.
		sEmail = mEditTextEmail.getText().toString();

		// The email baseline is the value stored under "rmsAE", compared ignoring case.
		// Validation runs only when the text differs from it.
		if(sEmail.equalsIgnoreCase(CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsAE", ""))) == false){
			// The second argument is passed as true; what it changes is decided inside
			// ThongTinTaiKhoan.
			if(ThongTinTaiKhoan.kiemTraThuDienTuHopLe(sEmail, true) == true){
				bThayDoiEmail = THAY_DOI_HOP_LE;
			} else {
				// Checks run in a fixed order of email, number, new password and retyped password,
				// and the first failure returns at once, so only one error is reported.
				return LOI_EMAIL;
			}
		}
		
		/*
		Kiem tra so dien thoai:
		Neu so dien thoai nguoi dung thay doi thi kiem tra thay doi co hop le hay khong.
		Neu khong hop le tra ve LOI_SO_DIEN_THOAI
		*/
		
		//Ma so dien thoai quoc te
		boolean bThayDoiSoDienThoai = false;
		String sSoDienThoai = null;
		String sMaQuocGia = null;
		
		//Code đoạn này cho mTextViewSDT và mEditTextSDT:
		sSoDienThoai = mEditTextSDT.getText().toString();
		// The number is compared, ignoring case, with the decoded value stored under "rmsA5E", and
		// it is validated only when the two differ.
		if(sSoDienThoai.equalsIgnoreCase(CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA5E", ""))) == false){
			if(ThongTinTaiKhoan.kiemTraSoDienThoaiHopLe(sSoDienThoai, true) == true){
				bThayDoiSoDienThoai = THAY_DOI_HOP_LE;
			} else {
				return LOI_SO_DIEN_THOAI;
			}
		}

		// The country code is never validated, only compared with the stored value, and any
		// difference counts as a valid change.
		sMaQuocGia = mTextViewSDT.getText().toString();
		// The default here is "" while onKhoiTaoDuLieu shows "+84" when nothing is stored, so in
		// that case the shown "+84" differs and counts as a change.
		if(sMaQuocGia.equalsIgnoreCase(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA4", "")) == false){
			bThayDoiSoDienThoai = bThayDoiSoDienThoai || THAY_DOI_HOP_LE;
		}

		/*
		Kiem tra thong tin mat_khau:
		Neu thay doi mat khau thi phai kiem tra thong tin thay doi.
		Mat khau moi khong hop le thi bao loi.
		Mat khau moi va nhap lai mat khau khong giong nhau thi bao loi.
		*/
		boolean bThayDoiMatKhau = false;
		boolean bThayDoiNhapLaiMatKhau = false;
		
		String sMatKhauMoi = mEditTextMatKhauMoi.getText().toString();
		// An empty new-password field means the password is left alone, and no password check is
		// made.
		if(sMatKhauMoi.length() > 0){
			if(ThongTinTaiKhoan.kiemTraMatKhauHopLe(sMatKhauMoi) == false){
				return LOI_MAT_KHAU;
			} else {
				bThayDoiMatKhau = THAY_DOI_HOP_LE;
			}
		}
		
		String sNhapLaiMatKhau = mEditTextNhapLaiMatKhau.getText().toString();
		if(sNhapLaiMatKhau.length() > 0){
			// Compared exactly, with case and spaces counting. For example, new "Ab1" with retyped
			// "ab1" returns LOI_KHONG_GIONG_MAT_KHAU.
			if(sMatKhauMoi.equals(sNhapLaiMatKhau)){
				bThayDoiNhapLaiMatKhau = THAY_DOI_HOP_LE;
			} else {
				return LOI_KHONG_GIONG_MAT_KHAU;
			}
		}
		
		// Any single flag is enough. A changed country code alone gives THANH_CONG, while no flags
		// leave KHONG_THAY_DOI.
		if(bThayDoiEmail || bThayDoiSoDienThoai || bThayDoiMatKhau || bThayDoiNhapLaiMatKhau) {
			nKetQua = THANH_CONG;
		}
		
		return nKetQua;
	}
	
	/**
	 * Sends every field, not only the changed ones: email, country code and number, new password
	 * (possibly empty), and the question with its answer.
	 */
	protected void guiThongTinCapNhat(){
		//Khong duoc truyen mat khau cu

		String sEmail = null;
		String sMaQuocGia = null;
		String sSoDienThoai = null;
		String sMatKhauMoi = null;
		String sCauHoi = null;
		String sCauTraLoi = null;

		// Email, code, number and password are trimmed before sending, while the secret answer is
		// sent as typed.
		sEmail = mEditTextEmail.getText().toString().trim();

		sMaQuocGia = mTextViewSDT.getText().toString().trim();
		
		sSoDienThoai = mEditTextSDT.getText().toString().trim();

		sMatKhauMoi = mEditTextMatKhauMoi.getText().toString().trim();
		
		// Takes the spinner's selected item, so the spinner must have an adapter and a selection
		// at this point.
		sCauHoi = mSpinnerCauHoiBiMat.getSelectedItem().toString();
		
		sCauTraLoi = mEditTextCauTraLoiBiMat.getText().toString();

		// ketNoiServer starts the request, and the reply comes back to
		// onXuLyKetQuaGiaoDichMangKhac tagged with this service's identifier.
		new DichVuCapNhatThongTinTaiKhoanHeThong(this, this)
		.datThuDienTu(sEmail)
		.datSoDienThoai(sMaQuocGia, sSoDienThoai)
		.datMatKhau(sMatKhauMoi)
		.datCauHoiBiMat(sCauHoi, sCauTraLoi)
		.ketNoiServer();
	}
	
	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String sDinhDanh, String sKetQua) {
		// Only replies from the account-update service are handled here; all others go to the
		// superclass.
		if(sDinhDanh.equals(DichVuCapNhatThongTinTaiKhoanHeThong.DINH_DANH_DICH_VU_CAP_NHAT_THONG_TIN_TAI_KHOAN_HE_THONG)){
			
			//Bat dau xu ly C & D trong day
			String sMaLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", sKetQua);

			// The values tagged "C=" and "D=" are read from the reply, and the "D=" text is passed
			// through daldanoNativeGiaiMaBase64 before it is shown.
			String sNoiDungThongBao = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", sKetQua);

			sNoiDungThongBao = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sNoiDungThongBao));
			
			// The branch is taken when the "C=" value occurs anywhere inside the literal "C=001";
			// for example "001" is found at index 2.
			if("C=001".indexOf(sMaLoi) != -1){
				
				// sMaLoi is reused to hold the "E=" payload, which is decoded the same way as the
				// "D=" text.
				sMaLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", sKetQua);
				
				if(sMaLoi != null && sMaLoi.length() > 0){
					sMaLoi = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sMaLoi));
					
					// The native parser is given the payload's length in UTF-8 bytes rather than
					// in chars, so a non-ASCII payload is measured correctly; if encoding fails,
					// the length stays 0.
					int nDodai = 0;
					try {nDodai = sMaLoi.getBytes(CongCuNgonNgu.UTF8ENCODING).length;} catch (Exception e) {e.printStackTrace();}	
					
					// The form is saved locally only when the native parse of the payload returns
					// 1; otherwise storage is left unchanged and only the dialog below is shown.
					if(ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan(sMaLoi, nDodai, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage()) == 1){
						// The values are saved in the same form onKhoiTaoDuLieu reads them back:
						// the country code as plain text, the number and email through
						// maHoaCeasarDuLieu, and the question and answer as plain text.
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA4", mTextViewSDT.getText().toString());
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA5E", CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(mEditTextSDT.getText().toString()));
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsAE", CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(mEditTextEmail.getText().toString()));
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsKeyCauHoiBiMat", String.valueOf(mSpinnerCauHoiBiMat.getSelectedItem()));
						UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsKeyTraLoiCauHoiBiMat", mEditTextCauTraLoiBiMat.getText().toString());

						// Called after all five keys are written, so the native save sees the
						// whole update.
						UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeLuuDuLieuBaoMat();

					}
				}

				// Shown whether or not the payload parsed; its ACTION_THOAT_FORM id returns to
				// account info once it is closed.
				MauHopThoaiThongBao hopThoai = hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
													sNoiDungThongBao,
													ACTION_THOAT_FORM,
													UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong));

				hopThoai.setCanceledOnTouchOutside(false);
			} else if("C=999".indexOf(sMaLoi) != -1){
				MauHopThoaiThongBao hopThoai = hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
													sNoiDungThongBao,
													ACTION_DONG_HOP_THOAI,
													UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong));
				hopThoai.setCanceledOnTouchOutside(false);
			} else {
				// Any other "C=" value is left to the superclass to handle.
				super.onXuLyKetQuaGiaoDichMangKhac(sDinhDanh, sKetQua);
			}
		} else {
			super.onXuLyKetQuaGiaoDichMangKhac(sDinhDanh, sKetQua);
		}
	}
}
