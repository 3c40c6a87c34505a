/*
 * Drives a password-recovery screen: an email field, an optional button that opens a picker of
 * addresses known on the device, and a button that sends a recovery request. onKhoiTaoGiaoDien
 * loads the layout and binds the views, and onKhoiTaoDuLieu then fills the picker list and
 * pre-fills the field. A network result tagged with the recovery identifier is split into a C=
 * code and a D= message, which is Base64-decoded natively. On success, a dialog offers a jump to
 * the change-password screen through suKienDongThongBaoKhac.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.dichvu.DichVuLayLaiMatKhau;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.quanlytaikhoanthietbi.taikhoandangnhap.TaiKhoanDangNhap;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;

import java.util.ArrayList;

/**
 * Giao dien lay lai mat khau
 *
 */
public class GiaoDienLayLaiMatKhau extends GiaoDienGoc implements MauHopThoaiThongBao.IXuLySuKienHopThoaiThongBaoListener, NhanKetQuaXuLyGiaoDichMang{
	private final static String LOG_TAG = "GiaoDienQuenMatKhau";
	private static final int KHONG_MATKHAU_DA_TRALOI_CAUHOI_BAOMAT = 21; //Không đúng mật khẩu trả lời câu hỏi bảo mật
	private static final int ACTION_ID_THUDIENTU_KHONG_HOP_LE = 100;
	
	/**
	 * Candidate addresses for the picker; indexes into it are shared by the picker dialog and
	 * suKienChonEmail(int), so both must see the same order.
	 */
	ArrayList<TaiKhoanDangNhap> arrDanhSachEmailTrongMay;
	/**
	 * onXuLyKetQuaGiaoDichMangKhac handles a result only when its identifier equals this text,
	 * ignoring case; any other result goes to the base class.
	 */
	private final String DINH_DANH_GIAO_DICH_MANG_QUEN_MAT_KHAU = "dinhDanhDichVuLayLaiMatKhau";
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
	}
		
	@Override
	public void onKhoiTaoGiaoDien() {
		super.onKhoiTaoGiaoDien();
		// Must run before the view lookups below, or findViewById finds nothing and the fields
		// stay null.
		setContentView(R.layout.giao_dien_lay_lai_mat_khau);
		khoiTaoEditTextThuDienTu(R.id.edittext_thu_dien_tu);
		khoiTaoButtonChonThuDienTu();
		khoiTaoButtonLayLaiMatKhau(R.id.button_laylaimatkhau);
	}
	
	protected EditText mEditTextThuDienTu = null;
	protected void khoiTaoEditTextThuDienTu(int idEditText) {
		// The lookup is cached: only the first call searches the layout, while later calls just
		// reapply the configured typeface.
		if (mEditTextThuDienTu == null) {
			try {
				mEditTextThuDienTu = (EditText) findViewById(idEditText);
			} catch (Exception loi) {
				loi.printStackTrace();
			}
		}
		if(mEditTextThuDienTu != null){
			mEditTextThuDienTu.setTypeface(CauHinhPhanMem.layFont());
		}
	}
	private void khoiTaoEditTextThuDienTu(){
		khoiTaoEditTextThuDienTu(R.id.edittext_thu_dien_tu);
	}
	
	protected ImageButton mButtonChonThuDienTu = null;
	private View.OnClickListener mListenerHienDanhSachThuDienTu = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			suKienHienDanhSachThuDienTu();			
		}
	};
	protected void khoiTaoButtonChonThuDienTu(int idNutBam){
		// Same caching as the email field; each call reattaches the picker listener to the cached
		// button.
		if (mButtonChonThuDienTu == null) {
			try {
				mButtonChonThuDienTu = (ImageButton) findViewById(idNutBam);
			} catch (Exception loi) {
				loi.printStackTrace();
			}
		}
		if(mButtonChonThuDienTu != null){
			mButtonChonThuDienTu.setOnClickListener(mListenerHienDanhSachThuDienTu);
		}
	}
	protected void khoiTaoButtonChonThuDienTu(){
		khoiTaoButtonChonThuDienTu(R.id.imagebutton_chon_thu_dien_tu);
	}
	
	protected Button mButtonLayLaiMatKhau = null;
	private View.OnClickListener mListenerLayLaiMatKhau = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			suKienLayLaiMatKhau();			
		}
	};
	protected void khoiTaoButtonLayLaiMatKhau(int idNutBam) {
		if (mButtonLayLaiMatKhau == null) {
			try {
				mButtonLayLaiMatKhau = (Button) findViewById(idNutBam);
			} catch (Exception loi) {
				loi.printStackTrace();
			}
		}
		if(mButtonLayLaiMatKhau != null){
			mButtonLayLaiMatKhau.setTypeface(CauHinhPhanMem.layFont());
		}
		mButtonLayLaiMatKhau.setOnClickListener(mListenerLayLaiMatKhau);
	}
	private void khoiTaoButtonLayLaiMatKhau(){
		khoiTaoButtonLayLaiMatKhau(R.id.button_laylaimatkhau);
	}
	
	@Override
	public void onKhoiTaoDuLieu() {
		super.onKhoiTaoDuLieu();
		// Hidden by default and revealed only below when there is something to choose; this relies
		// on the button already being bound in onKhoiTaoGiaoDien.
		mButtonChonThuDienTu.setVisibility(View.GONE);
		arrDanhSachEmailTrongMay = new ArrayList<TaiKhoanDangNhap>();
		arrDanhSachEmailTrongMay = TaiKhoanDangNhap.layDanhSachThuDienTuCoTheCo();
		
		// The default of "" lets the length check below work without a null test.
		String thuDienTuLuu = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng("rmsKeyTaiKhoanSuDungCuoiCung", "");
		
		if(thuDienTuLuu.length() >0){
			//Kiểm tra có trong danh sách hay chưa			
			if(!kiemTraEmailTonTai(thuDienTuLuu)){
				TaiKhoanDangNhap taiKhoanMoi = new TaiKhoanDangNhap();				
				taiKhoanMoi.mThuDienTu = thuDienTuLuu.trim(); 
				arrDanhSachEmailTrongMay.add(taiKhoanMoi);
			}
			
			// The picker shows only with two or more choices, e.g. one device address plus a
			// different saved one makes 2.
			if(arrDanhSachEmailTrongMay.size()>1){
				mButtonChonThuDienTu.setVisibility(View.VISIBLE);
			}
			// A saved address takes priority over the first list entry for pre-filling the field.
			suKienChonEmail(thuDienTuLuu);
		}
		else{
			// With no saved address, one entry fills the field and keeps the picker hidden; an
			// empty list leaves the field untouched.
			if(arrDanhSachEmailTrongMay.size() == 1){
				suKienChonEmail(0);
				mButtonChonThuDienTu.setVisibility(View.GONE);
			}
			else if(arrDanhSachEmailTrongMay.size() > 1){
				suKienChonEmail(0);
				mButtonChonThuDienTu.setVisibility(View.VISIBLE);
			}
		}
	}
	//Su kien khi an nut hien danh sach thu dien tu
	private void suKienHienDanhSachThuDienTu(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(UngDungDALDANO.mUngDungDALDANO.getString(R.string.chon_email));		
		
		// With one entry or fewer, no dialog is shown even though the builder was created.
		if(arrDanhSachEmailTrongMay.size() > 1){
			// The array is built in list order, so the tapped row index passed to
			// mListenerChonEmail points back to the same entry.
			String[] cacThuDienTu = new String[arrDanhSachEmailTrongMay.size()];
			for(int i = 0 ; i < arrDanhSachEmailTrongMay.size() ; i++){
				cacThuDienTu[i] = arrDanhSachEmailTrongMay.get(i).mThuDienTu;				
			}
			
			builder.setItems(cacThuDienTu, mListenerChonEmail);
			builder.show();
		}		
	}
	
	private void suKienChonEmail(int viTri){
		if(mEditTextThuDienTu != null && (viTri >= 0 || viTri < arrDanhSachEmailTrongMay.size())){
			String mThuDienTu = arrDanhSachEmailTrongMay.get(viTri).mThuDienTu;
			mEditTextThuDienTu.setText(mThuDienTu.trim());
		}	
	}
	
	private void suKienChonEmail(String thuDienTu){
		if(mEditTextThuDienTu != null){			
			mEditTextThuDienTu.setText(thuDienTu.trim());
		}	
	}
	
	/**
	 * Kiểm tra xem email đã tồn tại hay chưa
	 * @param thuDienTu
	 * @return
	 */
	private boolean kiemTraEmailTonTai(String thuDienTu){
		if(arrDanhSachEmailTrongMay != null){
			int size = arrDanhSachEmailTrongMay.size();
			for(int i = 0 ; i < size ; i++){
				if(arrDanhSachEmailTrongMay.get(i).mThuDienTu.equalsIgnoreCase(thuDienTu)){
					return true;
				}
			}
		}
		return false;
	}
	
	private DialogInterface.OnClickListener mListenerChonEmail = new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int viTri) {
	    	suKienChonEmail(viTri);
	    }	    
	};
	
	protected void suKienLayLaiMatKhau(){
		// No request is sent unless the typed text passes the account email check.
		if(ThongTinTaiKhoan.kiemTraThuDienTuHopLe(mEditTextThuDienTu.getText().toString())){
			//Ket noi lay lai mat khau
			DichVuLayLaiMatKhau.ketNoiLayLaiMatKhau(this, mEditTextThuDienTu.getText().toString(),  this, this);			
		}
		else {			
			// The error dialog uses action id 100, which suKienDongThongBaoKhac ignores, and it
			// can be dismissed by touching outside it.
			hienThiThongBaoMotNutBam(getString(R.string.thong_bao), UngDungDALDANO.mUngDungDALDANO.getString(R.string.email_khong_hop_le), ACTION_ID_THUDIENTU_KHONG_HOP_LE, getString(R.string.dong)).setCanceledOnTouchOutside(true);
		}
	}
	
	private void layLaiMatKhauTraLoiCauHoiBiMat(){
		
	}

	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String dinhDanh, String noiDung) {
		if(dinhDanh.equalsIgnoreCase(DINH_DANH_GIAO_DICH_MANG_QUEN_MAT_KHAU)){
			//C=001 : Lấy lại mật khẩu thành công
			//C=999 : bỏ qua, thất bại
			
			String maKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", noiDung);
    		// The D= field carries the user-facing message; it is decoded only when present.
    		String noiDungTinNhan = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", noiDung);
    		// Stays empty when D= is missing, which makes both branches below show nothing.
    		String noiDungTinNhanGiaiMa = "";
    		if(noiDungTinNhan != null){
    			noiDungTinNhanGiaiMa = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(noiDungTinNhan));
    			String thongBaoLog = "onXuLyKetQuaGiaoDichMangKhac():D= " + noiDungTinNhanGiaiMa;
    		}
    		
    		// Matches when the extracted code occurs inside the text "C=001", e.g. "001".
    		if("C=001".indexOf(maKetQua) != -1){
    			if(noiDungTinNhanGiaiMa.length() >0){
    				// The success dialog's first button opens the password-change screen through
    				// suKienDongThongBaoKhac; it cannot be dismissed by tapping outside.
    				hienThiThongBaoHaiNutBam(
    						UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao), 
    						noiDungTinNhanGiaiMa,
    						ACTION_ID_LAY_LAI_MAT_KHAU_THANH_CONG,
    						UngDungDALDANO.mUngDungDALDANO.getString(R.string.doi_mat_khau),
    						2,
    						UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong)).setCanceledOnTouchOutside(false);
    				
    			}
    		}
    		else if("C=999".indexOf(maKetQua) != -1){
    			//noi dung tinh nhan da duoc giai ma
				if(noiDungTinNhanGiaiMa.length() >0){
					// A failure message is shown with a single close button and cannot be
					// dismissed by touching outside it.
					hienThiThongBaoMotNutBam(
							UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao), 
							noiDungTinNhanGiaiMa, 
							2, 
							UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong)).setCanceledOnTouchOutside(false);
				}
    		}	
    		else{
    			// Codes other than the two handled ones are passed to the base class unchanged.
    			super.onXuLyKetQuaGiaoDichMangKhac(dinhDanh, noiDung);  
    		}		
		}		
		else {
			super.onXuLyKetQuaGiaoDichMangKhac(dinhDanh, noiDung);	
		}
	}

	@Override
	protected void suKienDongThongBaoKhac(int maThongBao) {
		// Only the success dialog's id leads anywhere; closing the invalid-email dialog (100) does
		// nothing here.
		switch (maThongBao) {
			case ACTION_ID_LAY_LAI_MAT_KHAU_THANH_CONG:
				//doi mat khau
				chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_DOI_MAT_KHAU, true);
				break;
	
			default:
				break;
		}
	}

	@Override
	protected void dongChucNang() {
		// After the base close logic, the user is always returned to the login screen.
		super.dongChucNang();
		chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_DANG_NHAP, true);
	}
	
	/**
	 * Must stay distinct from 100, the invalid-email dialog id, since suKienDongThongBaoKhac
	 * switches on this value to open the change-password screen.
	 */
	private final int ACTION_ID_LAY_LAI_MAT_KHAU_THANH_CONG = 101; // GiaoDienGoc handles 24 itself (ACTION_ID_CHO_HUY_THIET_BI)
	
}
