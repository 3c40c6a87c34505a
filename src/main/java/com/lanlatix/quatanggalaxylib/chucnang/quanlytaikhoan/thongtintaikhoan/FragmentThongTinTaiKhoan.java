/*
 * Shows the signed-in user's account profile and lets them edit it, change the avatar or password,
 * open the TV-registration screen, or log out. onCreateView builds every widget, loads the cached
 * profile and its per-field permission flags from the per-user private store into those widgets,
 * and then asks the server for fresh account data. When that reply is parsed and saved, the form
 * is reloaded from the store. Each text field is a pair: a read-only mask TextView, and an
 * EditText that replaces it while the user types and gives way to it again when focus leaves.
 * Saving first validates the widgets, then compares them with the stored values, copies any
 * differences into the mCached fields and sends them to the server. On success those fields are
 * written back to the store and the Localytics profile is refreshed on a background thread.
 */
package com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.thongtintaikhoan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.localytics.android.Localytics;
import com.daldano.android.congcu.CongCuMaHoaGiaiMa;
import com.daldano.android.congcu.bonho.BoNhoRieng;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.dichvu.DichVuCapNhatThongTinTaiKhoanHeThong;
import com.daldano.android.khung.dichvu.DichVuDangXuat;
import com.daldano.android.khung.dichvu.DichVuLayThongTinTaiKhoan;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienChonHinhThucDangNhap;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.PhoneNumberFormatter;
import com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.ChucNangThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.taikhoan.TienIchThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.LocalyticsEvents;
import unnamed.LocationItem;
import unnamed.PasswordChangeDialog;

/**
 * Extends ViewTemplate, which delivers network results and dialog button presses through the
 * onXuLy overrides below. The fragment is its own click, focus-change and name-dialog listener, so
 * every widget event ends up in onClick, onFocusChange or onThayDoiHoVaTen.
 */
public class FragmentThongTinTaiKhoan extends ViewTemplate implements View.OnClickListener, View.OnFocusChangeListener, EditNameDialog.EditNameListener {

	private static final String TAG = "FragmentThongTinTaiKhoan";
	
	/**
	 * Action ids handed to the base dialogs and returned to onXuLySuKienHopThoaiThongBao when a
	 * button is pressed. The confirm-save id is also passed to chuyenGiaoDien when the avatar is
	 * tapped.
	 */
	protected static final int ACTION_ID_DONG_Y_LUU_THONG_TIN = 1000;
    protected static final int ACTION_ID_KHONG_LUU_THONG_TIN = 1001;
    /**
     * Returned by the "agree" button of the logout confirmation. onXuLySuKienHopThoaiThongBao then
     * sends the logout request.
     */
    protected static final int ACTION_ID_DANG_XUAT = 1010;

    /**
     * Attached to the non-cancelable success dialog shown after an update. Closing that dialog
     * ends editing only if mLuuThongTinVaThoat was set.
     */
    protected static final int ACTION_ID_UPDATE_THANH_CONG = 1011;

    /**
     * batDauSuaDuLieu starts editing only while this is XEM_CO_CHINH_SUA. In any other mode,
     * tapping a mask does nothing.
     */
    private AccountInfoViewMode mKieuXemThongTin = AccountInfoViewMode.XEM_CO_CHINH_SUA;
	
	protected RelativeLayout mLayoutTheThanhVien   = null;
	protected ImageButton mImageButtonAnhDaiDien   = null;	
	protected TextView mTextViewTenKhachHang	   = null;
	protected TextView mTextViewThoiDiemTaoTaiKhoan= null;
	protected TextView mTextViewDiem			   = null;
	protected TextView mTextViewThuHang			   = null;
	/**
	 * Each EditText is paired with a mask TextView named after the same field. The mask is what
	 * the user sees and taps; its TextWatcher copies every edit back into the mask so both always
	 * show the same text.
	 */
	protected EditText mEditTextHo                 = null;
	protected TextView mTextViewMarskHo            = null;
	protected EditText mEditTextTen                = null;
	protected TextView mTextViewMarskTen           = null;
	protected EditText mEditTextThuDienTu          = null;
	protected TextView mTextViewMarskThuDienTu     = null;
	protected EditText mEditTextSoDienThoai        = null;
	protected TextView mTextViewMarskSoDienThoai   = null;
	protected ImageView mImageGioiTinh			   = null;
	protected Spinner mSpinnerGioiTinh             = null;
	protected TextView mTextViewMarskNgaySinh        = null;
	protected RelativeLayout mLayoutChungMinhThu   = null;
	protected EditText mEditTextChungMinhThu       = null;
	protected TextView mTextViewMarskChungMinhThu    = null;
	protected EditText mEditTextDiaChi             = null;	
	protected TextView mTextViewMarskDiaChi      = null;	
	protected Spinner mSpinnerTinhThanhPho           = null;
	/**
	 * Provinces loaded from QuaTangGalaxy.database in the device language. The province adapter
	 * reads this list directly for its count, codes and names, so the list is the spinner's data.
	 */
	protected ArrayList<LocationItem> mDanhSachTinhThanhPho = null;
	protected Spinner mSpinnerQuanHuyen            = null;
	/**
	 * Reassigned whenever a province is chosen. The district adapter reads this field on each
	 * call, so calling notifyDataSetChanged after reassigning it is enough to refresh the spinner.
	 */
	protected ArrayList<LocationItem> mDanhSachQuanHuyen = null;
	
	/**
	 * Profile values as loaded from the store. kiemTraThayDoiDuLieu overwrites them with changed
	 * widget values, the update request sends them, and luuThongTinDaChinhSuaVaoRMS writes them
	 * back. The avatar link is sent exactly as it stands.
	 */
	protected String mCachedAnhDaiDien             = "";
	protected String mCachedThoiDiemTao            = "";
	protected String mCachedTen                     = "";
	protected String mCachedThuDienTu              = "";
	protected String mCachedSoDienThoai            = "";
	/**
	 * After loading, this holds the display-formatted birth date. After a date is picked it holds
	 * the compact yyyyMMddHHmmss form instead.
	 */
	protected String mCachedNgaySinh               = "";
	protected String mCachedDiaChi                 = "";
	protected String mCachedMaTinhThanhPho         = "";
	protected String mCachedMaQuanHuyen            = "";
	protected String mCachedChungMinhThu           = "";
	
	/**
	 * Per-field flags compared against ThongTinTaiKhoan.KHONG_DUOC_PHEP_CAP_NHAT to lock widgets.
	 * onKhoiTaoDuLieu does not read the avatar or surname flags from the store, so those two keep
	 * the value set here.
	 */
	protected int mTrangThaiAnhDaiDien             = ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();
	protected int mTrangThaiHoDem                  = ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();
	protected int mTrangThaiTen                    = ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();
	protected int mTrangThaiThuDienTu              = ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();
	protected int mTrangThaiSoDienThoai            = ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();
	protected int mTrangThaiNgaySinh               = ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();
	protected int mTrangThaiDiaChi                 = ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();
	protected int mTrangThaiMaTinhThanhPho			= ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();
	protected int mTrangThaiMaQuanHuyen				= ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();
	protected int mTrangThaiChungMinhThu           = ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();

	/**
	 * Gender is stored as the gender spinner's position: 0 is the default entry, and 1 and 2 are
	 * the two choices added in khoiTaoLayoutGioiTinh.
	 */
	protected int mCachedGioiTinh                  = 1;
	protected int mTrangThaiGioiTinh               = ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();

	protected ArrayAdapter<String> mAdapterTinhThanhPho = null;
	protected ArrayAdapter<String> mAdapterQuanHuyen   = null;

	/**
	 * Birth date parts with a 1-based month. A value of -1 means no date: the picker then opens on
	 * today, and the update request sends an empty birth date.
	 */
	protected int mCachedNam                       = -1;
	protected int mCachedThang                       = -1;
	protected int mCachedNgay                       = -1;

	/**
	 * Set to true when a mask is swapped for its EditText. Set back to false when that EditText
	 * loses focus.
	 */
	protected boolean mDangSuaDuLieu               = false;
	/**
	 * Set when the user confirms saving from the leave prompt. When it is set, dismissing the
	 * success dialog also notifies mListenerKetThucChinhSuaThongTinTaiKhoan.
	 */
	protected boolean mLuuThongTinVaThoat          = false;
	
	/**
	 * Created on the first password-change click and kept. Network results and dialog actions are
	 * offered to it before this fragment handles them.
	 */
	private PasswordChangeDialog mHopThoaiDoiMatKhau = null;
	private View mRootView;
	private RelativeLayout mLayoutDangXuat;
	private RelativeLayout mLayoutDangKyTivi;
	private RelativeLayout mLayoutDoiMatKhau;
	/**
	 * Told that editing is over in three cases: the user declines to save, the user leaves with
	 * nothing changed, or an update succeeds after the user confirmed saving.
	 */
	private EditFinishedListener mListenerKetThucChinhSuaThongTinTaiKhoan;

	/**
	 * Implemented by the host that opens this fragment so it can close or move on once editing
	 * ends.
	 */
	public interface EditFinishedListener {
		public void onKetThucChinhSuaThongTinTaiKhoan();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The root view is kept in mRootView because capNhatChungMinhThu later looks up a divider
		// through it.
		View xRootView = mRootView = inflater.inflate(AppResources.LayoutIds.fragmentThongTinTaiKhoan, container, false);
		// The order matters. Widgets must exist before onKhoiTaoDuLieu fills them, and the server
		// request goes last so that its reply reloads a form that is already populated.
		this.onKhoiTaoGiaoDien(xRootView);
		this.onKhoiTaoDuLieu();
		this.yeuCauLayThongTinKhachHang();
		return xRootView;
	}
	
	/**
	 * Reads each profile value and its permission flag from the per-user store. Keys ending in E
	 * are decoded through giaiMaDuLieu; the others are read as they are. It then converts the two
	 * stored timestamps from compact form to display form and pushes everything into the widgets.
	 * It runs again after a successful server fetch.
	 */
	private void onKhoiTaoDuLieu(){
		
		// Thoi diem tao tai khoan
		mCachedThoiDiemTao = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA13", "");		

		// Ten
		mCachedTen = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA1E", ""));
		
		// Trang thai ten
		mTrangThaiTen = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsAB1", ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT());

		// Thu dien tu
		mCachedThuDienTu = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA6E", ""));
		
		// Trang thai thu dien tu
		mTrangThaiThuDienTu = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsAB6", ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT());

		// So dien thoai
		mCachedSoDienThoai = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA5E", ""));
		
		// Trang thai so dien thoai
		mTrangThaiSoDienThoai = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsAB5", ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT());

		// Gioi tinh
		mCachedGioiTinh = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rms18", 0);
		
		// Trang thai gioi tinh
		mTrangThaiGioiTinh = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsB18", ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT());

		// Dia chi
		mCachedDiaChi = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA10E", ""));
		
		// Trang thai dia chi
		mTrangThaiDiaChi = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsAB10", ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT());

		// Ngay sinh
		mCachedNgaySinh = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rms19E", ""));
		
		// Trang thai ngay sinh
		mTrangThaiNgaySinh = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsB19", ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT());

		// Tinh thanh
		mCachedMaTinhThanhPho = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA7", "");
		
		// Trang thai tinh thanh
		mTrangThaiMaTinhThanhPho = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsAB7", ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT());

		// Quan huyen
		mCachedMaQuanHuyen = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA8", "");
		
		// Trang thai quan huyen
		mTrangThaiMaQuanHuyen = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsAB8", ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT());

		// Chung minh thu
		mCachedChungMinhThu = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rms20E", ""));
		
		// Trang thai chung minh thu
		mTrangThaiChungMinhThu = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsB20", ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT());

		// Stored timestamps use the 14-digit compact pattern. For example, 19900215000000 parses
		// to 15 February 1990, which sdfTo then formats with the display pattern from resources in
		// the device-language locale.
		SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyyMMddHHmmss",
				new Locale(CongCuNgonNgu.layNgonNguThietBi()));

		SimpleDateFormat sdfTo = new SimpleDateFormat(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.dinhDangNgayHienThi),
				new Locale(CongCuNgonNgu.layNgonNguThietBi()));

		try {
			// Parse ngay sinh
			if (mCachedNgaySinh.length() > 0) {
				// Breaks the parsed date into parts because the date picker and the change check
				// work with year, month and day rather than with the string.
				final Date dateNgaySinh = sdfFrom.parse(mCachedNgaySinh);
				final Calendar mCalendar = Calendar.getInstance();

				mCalendar.setTime(dateNgaySinh);

				mCachedNam = mCalendar.get(Calendar.YEAR);
				// Calendar months start at 0, so February comes back as 1 and is stored as 2.
				mCachedThang = mCalendar.get(Calendar.MONTH) + 1;
				mCachedNgay = mCalendar.get(Calendar.DAY_OF_MONTH);
				
				// From here on, mCachedNgaySinh holds display text rather than the compact form.
				mCachedNgaySinh = sdfTo.format(dateNgaySinh);
			}
		} catch (Exception ex) {
			// If parsing fails, the date parts keep their earlier values and the raw stored text
			// is shown unchanged by capNhatNgaySinh.
			ex.printStackTrace();
		}

		// Kept in a separate try block so that a bad creation time cannot stop the birth date from
		// being parsed, and the reverse.
		try {
			if (mCachedThoiDiemTao.length() > 0) {
				mCachedThoiDiemTao = sdfTo.format(sdfFrom.parse(mCachedThoiDiemTao));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Runs only after every cached field is set, because the widget setters read those fields.
		this.capNhatDuLieu();
	}
	
	/**
	 * Writes each cached value into its widget, then applies that field's permission flag.
	 */
	private void capNhatDuLieu(){

		// Anh Dai Dien
		this.yeuCauCapNhatAnhDaiDien();
		
		this.capNhatThoiDiemTao();
		
		this.capNhatHoDemTen();
		
		this.capNhatThuDienTu();
		
		this.capNhatSoDienThoai();
		
		this.capNhatGioiTinh();
		
		this.capNhatNgaySinh();
		
		this.capNhatDiaChi();
		
		// Province must come before district, because capNhatQuanHuyen loads districts for
		// whichever province the spinner has just been set to.
		this.capNhatTinhThanhPho();
		
		this.capNhatQuanHuyen();
		
		this.capNhatChungMinhThu();
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Looks up and wires every widget. The province spinner is built before the district spinner,
	 * and both are built before capNhatDuLieu runs from onKhoiTaoDuLieu.
	 */
	private void onKhoiTaoGiaoDien(View xRootView){
		
		this.khoiTaoTheThanhVien(xRootView);
		
		this.khoiTaoViewAnhDaiDien(xRootView);
		
		this.khoiTaoLayoutTenKhachHang(xRootView);
		
		this.khoiTaoLayoutThoiDiemTaoTaiKhoan(xRootView);
		
		this.khoiTaoLayoutDiem(xRootView);
		
		this.khoiTaoLayoutThuHang(xRootView);
		
		this.khoiTaoLayoutHoDem(xRootView);
		
		this.khoiTaoLayoutTen(xRootView);
		
		this.khoiTaoLayoutThuDienTu(xRootView);
		
		this.khoiTaoLayoutSoDienThoai(xRootView);
		
		this.khoiTaoLayoutGioiTinh(xRootView);
		
		this.khoiTaoLayoutNgaySinh(xRootView);
		
		this.khoiTaoLayoutChungMinhThu(xRootView);
		
		this.khoiTaoLayoutDiaChi(xRootView);
		
		this.khoiTaoLayoutDangXuat(xRootView);
		
		this.khoiTaoLayoutDangKyTivi(xRootView);
		
		this.khoiTaoLayoutTinhThanhPho(xRootView);
		
		this.khoiTaoLayoutQuanHuyen(xRootView);

		this.khoiTaoLayoutDoiMatKhau(xRootView);
	}
	
	/**
	 * The reply arrives in onXuLyKetQuaGiaoDichMangKhac under "dinhDanhDichVuLayThongTinTaiKhoan",
	 * or in one of the two error handlers. Every one of those paths ends by calling
	 * setSuKienChoSpinner.
	 */
	protected void yeuCauLayThongTinKhachHang(){
		
		DichVuLayThongTinTaiKhoan xDichVuCapNhatThongTinTaiKhoanSo = new DichVuLayThongTinTaiKhoan(getActivity(), this);
		xDichVuCapNhatThongTinTaiKhoanSo.ketNoiServer();
		
	}
	
	/**
	 * Attaches the province listener 500 ms later on the calling thread's looper, and only after
	 * the account fetch has finished. Once attached, each province selection reloads districts and
	 * resets the district spinner to its first entry.
	 */
	protected void setSuKienChoSpinner(){
		new Handler().postDelayed(new Runnable() {

    		@Override
    		public void run()
    		{
    			//0. Set su kien cho cac dropdown
    			// 0.1 Danh sach quan huyen
    			mSpinnerTinhThanhPho.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    				@Override
    				public void onItemSelected(AdapterView<?> parent,
    						View view, int position, long id) {
    					// A spinner position maps directly to the same index in
    					// mDanhSachTinhThanhPho, because the adapter reads from that list.
    					final LocationItem xLocation = mDanhSachTinhThanhPho.get(position);
    					// Districts are fetched by the chosen province's code in the device
    					// language.
    					mDanhSachQuanHuyen 	= QuaTangGalaxy.database.layDanhSachQuanHuyen(UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi(), xLocation.ma);
    					mAdapterQuanHuyen.notifyDataSetChanged();
    					// Moves to the first district so that a district from the previous
    					// province is never left selected.
    					mSpinnerQuanHuyen.setSelection(0);
    				}
    				
    				@Override
    				public void onNothingSelected(AdapterView<?> parent) {
    				}
    			});
    		}
    	}, 500);
		
	}
	
	/**
	 * Chooses the membership card background from the points stored under "rmsA14" through
	 * MembershipTier.tuDiem. When points are 0 or missing (-1), or the tier reports -1, the layout
	 * keeps its default background.
	 */
	protected void khoiTaoTheThanhVien( View xRootView ){
		
		mLayoutTheThanhVien = (RelativeLayout) xRootView.findViewById(AppResources.ViewIds.layoutTheThanhVien);
		
	    int diem = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsA14", -1);
	    if(diem > 0){
	    	int hinhNenThe = MembershipTier.tuDiem(diem).hinhNenThe;
	    	if(hinhNenThe != -1){    		
	    		mLayoutTheThanhVien.setBackgroundResource(hinhNenThe);
	    	}
	    }		
	}
	
	protected void khoiTaoViewAnhDaiDien( View xRootView ){
		
		mImageButtonAnhDaiDien = (ImageButton)xRootView.findViewById(AppResources.ViewIds.imageButtonAnhDaiDien);
		mImageButtonAnhDaiDien.setOnClickListener(this);
	}
	
	protected void khoiTaoLayoutTenKhachHang( View xRootView ){
		
		mTextViewTenKhachHang = (TextView)xRootView.findViewById(AppResources.ViewIds.textViewTenKhachHang);
	}
	
	protected void khoiTaoLayoutThoiDiemTaoTaiKhoan( View xRootView ){
		
		mTextViewThoiDiemTaoTaiKhoan = (TextView)xRootView.findViewById(AppResources.ViewIds.textViewThoiDiemTaoTaiKhoan);
	}
	
	/**
	 * Shows points through the dinhDangDiem format. The default of -1 shows the no-information
	 * string, while 0 and above show the number.
	 */
	protected void khoiTaoLayoutDiem( View xRootView ){
		
		mTextViewDiem = (TextView)xRootView.findViewById(AppResources.ViewIds.textViewDiem);
		final int iDiem = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsA14", -1);
		if(iDiem >= 0){
			mTextViewDiem.setText(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.dinhDangDiem, String.valueOf(iDiem)));
		} else {
			mTextViewDiem.setText(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.dinhDangDiem, UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.khongCoThongTin)));
		}
	}
	
	/**
	 * Shows the tier name for the stored points, or the no-information string when points are
	 * missing. Both go through the dinhDangThuHang format.
	 */
	protected void khoiTaoLayoutThuHang( View xRootView ){
		
		mTextViewThuHang = (TextView)xRootView.findViewById(AppResources.ViewIds.textViewThuHang);
		final int iDiem = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsA14", -1);
		final String SyNghiaThuHang = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.khongCoThongTin);
		final String DienGiaiThuHang = iDiem >= 0 ? MembershipTier.tuDiem(iDiem).layTenHang() : SyNghiaThuHang;
		mTextViewThuHang.setText(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.dinhDangThuHang, DienGiaiThuHang));
	}
	
	/**
	 * Surname field pair. Tapping the mask starts editing, and losing focus on the EditText ends
	 * it.
	 */
	protected void khoiTaoLayoutHoDem( View xRootView ){
		
		mEditTextHo = (EditText)xRootView.findViewById(AppResources.ViewIds.editTextHo);
		mEditTextHo.setOnFocusChangeListener(this);
		mEditTextHo.setHintTextColor(Color.GRAY);
		
		mTextViewMarskHo = (TextView)xRootView.findViewById(AppResources.ViewIds.textViewMarskHo);
		mTextViewMarskHo.setOnClickListener(this);
		// The mask copies the EditText's hint so that an empty field shows the same prompt in
		// either state.
		mTextViewMarskHo.setHint(mEditTextHo.getHint());
		mTextViewMarskHo.setHintTextColor(Color.GRAY);

		mEditTextHo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				mTextViewMarskHo.setText(s.toString());
				
				// The header shows surname and given name joined by a space and upper-cased in the
				// default locale. For example, "ab" and "cd" become "AB CD".
				final String xHoVaTen = s.toString().trim() + " " + mEditTextTen.getText().toString().trim();
				mTextViewTenKhachHang.setText(xHoVaTen.toUpperCase(Locale.getDefault()));
			}
		});
	}
	
	protected void khoiTaoLayoutTen( View xRootView ){
		
		mEditTextTen = (EditText)xRootView.findViewById(AppResources.ViewIds.editTextTen);
		mEditTextTen.setOnFocusChangeListener(this);
		mEditTextTen.setHintTextColor(Color.GRAY);
		
		mTextViewMarskTen = (TextView)xRootView.findViewById(AppResources.ViewIds.textViewMarskTen);
		mTextViewMarskTen.setOnClickListener(this);
		mTextViewMarskTen.setHint(mEditTextTen.getHint());
		mTextViewMarskTen.setHintTextColor(Color.GRAY);
		
		mEditTextTen.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				mTextViewMarskTen.setText(s.toString());
				// This watcher writes only the given name to the header, upper-cased. For example,
				// "cd" becomes "CD".
				mTextViewTenKhachHang.setText(s.toString().trim().toUpperCase(Locale.getDefault()));
			}
		});
	}
	
	/**
	 * Logout row. Its click opens a confirmation whose "agree" button returns ACTION_ID_DANG_XUAT.
	 */
	protected void khoiTaoLayoutDangXuat( View xRootView ){
		
		mLayoutDangXuat = (RelativeLayout)xRootView.findViewById(AppResources.ViewIds.layoutDangXuat);
		mLayoutDangXuat.setOnClickListener(this);
	}
	
	protected void khoiTaoLayoutDangKyTivi( View xRootView ){
		
		mLayoutDangKyTivi = (RelativeLayout)xRootView.findViewById(AppResources.ViewIds.layoutDangKyTivi);
		mLayoutDangKyTivi.setOnClickListener(this);
	}
	
	/**
	 * The change-password row is shown and clickable only when the account creation type stored
	 * under "rmsA12" equals TU_TAO_QUA_SO_DIEN_THOAI. The default of -1 hides it.
	 */
	protected void khoiTaoLayoutDoiMatKhau(View xRootView){
		
		final int kieuKhoiTaoTaiKhoan = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsA12", -1);
		mLayoutDoiMatKhau = (RelativeLayout) xRootView.findViewById(AppResources.ViewIds.layoutDoiMatKhau);
		
		if(kieuKhoiTaoTaiKhoan == ThongTinTaiKhoan.TU_TAO_QUA_SO_DIEN_THOAI()){
			mLayoutDoiMatKhau.setVisibility(View.VISIBLE);
			mLayoutDoiMatKhau.setOnClickListener(this);
		}else {
			mLayoutDoiMatKhau.setVisibility(View.GONE);
		}
		
	}
	
	protected void khoiTaoLayoutThuDienTu( View xRootView ){
		
		mEditTextThuDienTu = (EditText)xRootView.findViewById(AppResources.ViewIds.editTextThuDienTu);
		mEditTextThuDienTu.setOnFocusChangeListener(this);
		mEditTextThuDienTu.setHintTextColor(Color.GRAY);
		
		mTextViewMarskThuDienTu = (TextView)xRootView.findViewById(AppResources.ViewIds.textViewMarskThuDienTu);
		mTextViewMarskThuDienTu.setOnClickListener(this);		
		mTextViewMarskThuDienTu.setHint(mEditTextThuDienTu.getHint());
		mTextViewMarskThuDienTu.setHintTextColor(Color.GRAY);
		
		mEditTextThuDienTu.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				mTextViewMarskThuDienTu.setText(s.toString());
			}
		});
	}
	
	protected void khoiTaoLayoutSoDienThoai( View xRootView ){
		
		mEditTextSoDienThoai = (EditText)xRootView.findViewById(AppResources.ViewIds.editTextSoDienThoai);
		mEditTextSoDienThoai.setOnFocusChangeListener(this);
		mEditTextSoDienThoai.setHintTextColor(Color.GRAY);
		
		mTextViewMarskSoDienThoai = (TextView)xRootView.findViewById(AppResources.ViewIds.textViewMarskSoDienThoai);
		mTextViewMarskSoDienThoai.setOnClickListener(this);
		mTextViewMarskSoDienThoai.setHint(mEditTextSoDienThoai.getHint());
		mTextViewMarskSoDienThoai.setHintTextColor(Color.GRAY);
		
		mEditTextSoDienThoai.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				mTextViewMarskSoDienThoai.setText(s.toString());
			}
		});
	}
	
	/**
	 * The gender spinner uses an adapter that applies the app font and a pixel text size. getView
	 * inflates a new spinnerItem on every call instead of reusing convertView.
	 */
	protected void khoiTaoLayoutGioiTinh( View xRootView ){

		mImageGioiTinh = (ImageView)xRootView.findViewById(AppResources.ViewIds.imageGioiTinh);
		mSpinnerGioiTinh = (Spinner)xRootView.findViewById(AppResources.ViewIds.spinnerGioiTinh);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				AppResources.LayoutIds.spinnerItem) {
			@Override
			public View getDropDownView(int position,
					View convertView, ViewGroup parent) {
				// The cast relies on simple_spinner_dropdown_item, set below, having a
				// CheckedTextView as its root.
				CheckedTextView tv = (CheckedTextView) super
						.getDropDownView(position, convertView,
								parent);
				tv.setText(getItem(position));
				tv.setTypeface(CauHinhPhanMem.layFont());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(AppResources.DimenIds.textSizeSpinner));
				return tv;
			}

			@Override
			public View getView(int position,
					View convertView, ViewGroup parent) {
				View view = View.inflate(getContext(),
						AppResources.LayoutIds.spinnerItem, null);
				TextView tv = (TextView) view
						.findViewById(android.R.id.text1);
				tv.setText(getItem(position));
				tv.setTypeface(CauHinhPhanMem.layFont());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(AppResources.DimenIds.textSizeSpinner));
				return view;
			}
		};

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// The order of these three adds fixes the positions stored as gender: 0 is the default
			// entry, then choices 1 and 2.
			adapter.add(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.gioiTinhMacDinh));
			adapter.add(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.gioiTinhLuaChonThuNhat));
			adapter.add(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.gioiTinhLuaChonThuHai));

		mSpinnerGioiTinh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					// Position 0 leaves whatever icon was shown before.
					if (mImageGioiTinh != null) {
						if (position == 1) {
							mImageGioiTinh.setImageResource(AppResources.DrawableResources.iconGioiTinhLuaChonThuNhat);
						} else if (position == 2) {
							mImageGioiTinh.setImageResource(AppResources.DrawableResources.iconGioiTinhLuaChonThuHai);
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});


		// The listener is attached before the adapter, so the first selection made by
		// capNhatGioiTinh also updates the icon through it.
		mSpinnerGioiTinh.setAdapter(adapter);
	}
	
	protected void khoiTaoLayoutNgaySinh( View xRootView ){

		mTextViewMarskNgaySinh = (TextView)xRootView.findViewById(AppResources.ViewIds.textViewMarskNgaySinh);
		// Passes a string resource id, so the int overload of setHint is used.
		mTextViewMarskNgaySinh.setHint(AppResources.StringIds.goiYNgaySinh);
		mTextViewMarskNgaySinh.setHintTextColor(Color.GRAY);
		mTextViewMarskNgaySinh.setOnClickListener(this);
	}
	
	protected void khoiTaoLayoutChungMinhThu( View xRootView ){
		
		// Kept so that the whole ID-number row can be hidden when no ID number is stored.
		mLayoutChungMinhThu =  (RelativeLayout)xRootView.findViewById(AppResources.ViewIds.layoutChungMinhThu);
		
		mEditTextChungMinhThu = (EditText)xRootView.findViewById(AppResources.ViewIds.editTextChungMinhThu);
		mEditTextChungMinhThu.setOnFocusChangeListener(this);
		mEditTextChungMinhThu.setHintTextColor(Color.GRAY);
		
		mTextViewMarskChungMinhThu = (TextView)xRootView.findViewById(AppResources.ViewIds.textViewMarskChungMinhThu);
		mTextViewMarskChungMinhThu.setOnClickListener(this);
		mTextViewMarskChungMinhThu.setHint(mEditTextChungMinhThu.getHint());
		mTextViewMarskChungMinhThu.setHintTextColor(Color.GRAY);
		
		mEditTextChungMinhThu.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

				mTextViewMarskChungMinhThu.setText(s.toString());
			}
		});
	}
	
	protected void khoiTaoLayoutDiaChi( View xRootView ){
		
		mEditTextDiaChi = (EditText)xRootView.findViewById(AppResources.ViewIds.editTextDiaChi);
		mEditTextDiaChi.setOnFocusChangeListener(this);
		mEditTextDiaChi.setHintTextColor(Color.GRAY);
		
		mTextViewMarskDiaChi = (TextView)xRootView.findViewById(AppResources.ViewIds.textViewMarskDiaChi);
		mTextViewMarskDiaChi.setOnClickListener(this);
		mTextViewMarskDiaChi.setHint(mEditTextDiaChi.getHint());
		mTextViewMarskDiaChi.setHintTextColor(Color.GRAY);
		
		mEditTextDiaChi.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

				mTextViewMarskDiaChi.setText(s.toString());
			}
		});
	}
	
	/**
	 * The province spinner's adapter returns the province code from getItem but renders the name.
	 * This means getItem at the selected position yields the code that is stored and sent to the
	 * server. The adapter is created only when the list is non-empty.
	 */
	protected void khoiTaoLayoutTinhThanhPho( View xRootView ){

		mSpinnerTinhThanhPho = (Spinner)xRootView.findViewById(AppResources.ViewIds.spinnerTinhThanhPho);
		mDanhSachTinhThanhPho 	= QuaTangGalaxy.database.layDanhSachTinhThanhPho(UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi());
		if (mDanhSachTinhThanhPho != null && mDanhSachTinhThanhPho.size() > 0) {
			mAdapterTinhThanhPho = new ArrayAdapter<String>(
					getActivity(), AppResources.LayoutIds.spinnerItem) {
				// Overriding getItem and getCount makes the adapter read mDanhSachTinhThanhPho
				// instead of its own empty internal list.
				@Override
				public String getItem(int position) {
					return mDanhSachTinhThanhPho.get(position).ma;
				}

				@Override
				public int getCount() {
					return mDanhSachTinhThanhPho.size();
				}

				@Override
				public View getDropDownView(int position,
						View convertView, ViewGroup parent) {
					CheckedTextView tv = (CheckedTextView) super
							.getDropDownView(position,
									convertView, parent);

					tv.setText(mDanhSachTinhThanhPho.get(position).ten);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(AppResources.DimenIds.textSizeSpinner));
					return tv;
				}

				@Override
				public View getView(int position,
						View convertView, ViewGroup parent) {
					View view = View.inflate(getContext(),
							AppResources.LayoutIds.spinnerItem, null);
					TextView tv = (TextView) view
							.findViewById(android.R.id.text1);
					tv.setText(mDanhSachTinhThanhPho.get(position).ten);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(AppResources.DimenIds.textSizeSpinner));
					return view;
				}
			};

			mAdapterTinhThanhPho
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerTinhThanhPho.setAdapter(mAdapterTinhThanhPho);
		}
	}
	
	protected void khoiTaoLayoutQuanHuyen( View xRootView ){

		mSpinnerQuanHuyen = (Spinner)xRootView.findViewById(AppResources.ViewIds.spinnerQuanHuyen);
		// Starts with the districts for an empty province code. capNhatQuanHuyen then replaces
		// them with the districts of the selected province.
		mDanhSachQuanHuyen = QuaTangGalaxy.database.layDanhSachQuanHuyen(UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi(), "");
		// Like the province adapter, this one returns district codes from getItem and draws names.
		// It reads mDanhSachQuanHuyen on each call.
		mAdapterQuanHuyen = new ArrayAdapter<String>(
				getActivity(), AppResources.LayoutIds.spinnerItem) {
			@Override
			public String getItem(int position) {
				return mDanhSachQuanHuyen.get(position).ma;
			}

			@Override
			public int getCount() {
				return mDanhSachQuanHuyen.size();
			}

			@Override
			public View getDropDownView(int position,
					View convertView, ViewGroup parent) {
				CheckedTextView tv = (CheckedTextView) super
						.getDropDownView(position, convertView,
								parent);

				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(AppResources.DimenIds.textSizeSpinner));
				tv.setText(mDanhSachQuanHuyen.get(position).ten);
				return tv;
			}

			@Override
			@SuppressLint("ViewHolder")
			public View getView(int position,
					View convertView, ViewGroup parent) {
				View view = View.inflate(getContext(),
						AppResources.LayoutIds.spinnerItem, null);
				TextView tv = (TextView) view
						.findViewById(android.R.id.text1);
				tv.setText(mDanhSachQuanHuyen.get(position).ten);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(AppResources.DimenIds.textSizeSpinner));

				return view;
			}
		};
		mAdapterQuanHuyen
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerQuanHuyen.setAdapter(mAdapterQuanHuyen);
	}
	
	/**
	 * Draws the current avatar into the image button. It runs again when onActivityResult reports
	 * request 1000 with RESULT_OK.
	 */
	protected void yeuCauCapNhatAnhDaiDien(){

		TienIchThongTinTaiKhoan.hienThiAnhDaiDien(getActivity(), mImageButtonAnhDaiDien);
	}
	
	private void capNhatThoiDiemTao(){
		
		// mCachedThoiDiemTao is already in display form at this point, because onKhoiTaoDuLieu
		// converted it.
		String sNgayTao = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.dinhDangThoiDiemTao, mCachedThoiDiemTao);
		mTextViewThoiDiemTaoTaiKhoan.setText(sNgayTao);
	}
	
	/**
	 * Only the given-name field is filled here; the surname field is left as the layout provides
	 * it. The cursor is placed at the end by setSelection(length).
	 */
	protected void capNhatHoDemTen(){
		
		String xTen = mCachedTen.trim();
		mEditTextTen.setText(xTen);
		mEditTextTen.setSelection(xTen.length());
		mTextViewMarskTen.setText(xTen);
		
		this.capNhatTrangThaiHoDemTen();
	}

	/**
	 * These methods only ever disable. A denied flag greys out the mask and disables both views,
	 * so taps no longer start editing.
	 */
	protected void capNhatTrangThaiHoDemTen(){
		
		if(mTrangThaiHoDem == ThongTinTaiKhoan.KHONG_DUOC_PHEP_CAP_NHAT()){
			
			mTextViewMarskHo.setEnabled(false);
			mEditTextHo.setEnabled(false);
			mTextViewMarskHo.setTextColor(Color.GRAY);
		}
		
		if(mTrangThaiTen == ThongTinTaiKhoan.KHONG_DUOC_PHEP_CAP_NHAT()){
			
			mTextViewMarskTen.setEnabled(false);
			mEditTextTen.setEnabled(false);
			mTextViewMarskTen.setTextColor(Color.GRAY);
		}
	}
	
	private void capNhatThuDienTu(){

		mEditTextThuDienTu.setText(mCachedThuDienTu);
		mEditTextThuDienTu.setSelection(mCachedThuDienTu.length());
		mTextViewMarskThuDienTu.setText(mCachedThuDienTu);
	
		this.capNhatTrangThaiThuDienTu();
	}
	
	protected void capNhatTrangThaiThuDienTu(){
		
		if(mTrangThaiThuDienTu == ThongTinTaiKhoan.KHONG_DUOC_PHEP_CAP_NHAT()){
			
			mEditTextThuDienTu.setEnabled(false);
			mTextViewMarskThuDienTu.setEnabled(false);
			mTextViewMarskThuDienTu.setTextColor(Color.GRAY);
		}
	}
	
	protected void capNhatSoDienThoai(){
		
		mEditTextSoDienThoai.setText(mCachedSoDienThoai);
		mEditTextSoDienThoai.setSelection(mCachedSoDienThoai.length());
		mTextViewMarskSoDienThoai.setText(mCachedSoDienThoai);
		
		this.capNhatTrangThaiSoDienThoai();
	}
	
	/**
	 * The phone number is locked either by its flag, or when the account creation type under
	 * "rmsA12" is TU_TAO_QUA_SO_DIEN_THOAI.
	 */
	protected void capNhatTrangThaiSoDienThoai(){

		final int kieuKhoiTaoTaiKhoan = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsA12", -1);
		
		if((mTrangThaiSoDienThoai == ThongTinTaiKhoan.KHONG_DUOC_PHEP_CAP_NHAT()) || (kieuKhoiTaoTaiKhoan == ThongTinTaiKhoan.TU_TAO_QUA_SO_DIEN_THOAI())){
			
			mEditTextSoDienThoai.setEnabled(false);
			mTextViewMarskSoDienThoai.setEnabled(false);
			mTextViewMarskSoDienThoai.setTextColor(Color.GRAY);
		}
	}
	
	private void capNhatGioiTinh(){
		
		// The stored value is used directly as the spinner position. Icons are set only for 1 and
		// 2.
		mSpinnerGioiTinh.setSelection(mCachedGioiTinh);
		if(mImageGioiTinh != null){
			if(mCachedGioiTinh == 1){
				mImageGioiTinh.setImageResource(AppResources.DrawableResources.iconGioiTinhLuaChonThuNhat);
			} else if(mCachedGioiTinh == 2){
				mImageGioiTinh.setImageResource(AppResources.DrawableResources.iconGioiTinhLuaChonThuHai);
			}
		}
		
		this.capNhatTrangThaiGioiTinh();
	}
	
	protected void capNhatTrangThaiGioiTinh(){
		
		if(mTrangThaiGioiTinh == ThongTinTaiKhoan.KHONG_DUOC_PHEP_CAP_NHAT()){
			
			mSpinnerGioiTinh.setEnabled(false);
		}
	}
	
	private void capNhatNgaySinh(){
		// With no birth date, the mask keeps its hint.
		if (mCachedNgaySinh.length() > 0) {
			mTextViewMarskNgaySinh.setText(mCachedNgaySinh);
		}
		this.capNhatTrangThaiNgaySinh();

	}
	
	/**
	 * A locked birth date has its click listener removed rather than being disabled, so tapping it
	 * no longer opens the picker.
	 */
	protected void capNhatTrangThaiNgaySinh(){
		
		if(mTrangThaiNgaySinh == ThongTinTaiKhoan.KHONG_DUOC_PHEP_CAP_NHAT()){
			
			mTextViewMarskNgaySinh.setOnClickListener(null);
			mTextViewMarskNgaySinh.setTextColor(Color.GRAY);
		}
	}

	protected void capNhatDiaChi(){
		
		mEditTextDiaChi.setText(mCachedDiaChi);
		mEditTextDiaChi.setSelection(mCachedDiaChi.length());
		mTextViewMarskDiaChi.setText(mCachedDiaChi);
		// Forces the mask visible in case it was hidden during an earlier edit.
		mTextViewMarskDiaChi.setVisibility(View.VISIBLE);
		
		this.capNhatTrangThaiDiaChi();
	}
	
	protected void capNhatTrangThaiDiaChi(){
		
		if(mTrangThaiDiaChi == ThongTinTaiKhoan.KHONG_DUOC_PHEP_CAP_NHAT()){
			
			mEditTextDiaChi.setEnabled(false);
			mTextViewMarskDiaChi.setEnabled(false);
			mTextViewMarskDiaChi.setTextColor(Color.GRAY);
		}
	}
	
	/**
	 * Selects the province whose code matches the stored one, ignoring case. An empty code selects
	 * the first entry. A code with no match leaves the current selection as it is.
	 */
	protected void capNhatTinhThanhPho(){

		if (mCachedMaTinhThanhPho.trim().length() > 0) {
			for(int i = 0; i < mDanhSachTinhThanhPho.size(); i++){
				if(mDanhSachTinhThanhPho.get(i).ma.equalsIgnoreCase(mCachedMaTinhThanhPho)){
					mSpinnerTinhThanhPho.setSelection(i);
					break;
				}
			}
		} else {
			mSpinnerTinhThanhPho.setSelection(0);
		}
		
		this.capNhatTrangThaiTinhThanhPho();
	}
	
	protected void capNhatTrangThaiTinhThanhPho(){
		
		if(mTrangThaiMaTinhThanhPho == ThongTinTaiKhoan.KHONG_DUOC_PHEP_CAP_NHAT()){
			
			mSpinnerTinhThanhPho.setEnabled(false);
		}
	}
	
	/**
	 * Resets the district spinner, loads the districts for the province code now selected, and
	 * then selects the stored district if its code is found. For example, if the stored province
	 * sits at position 3, that province's code drives the list that is loaded.
	 */
	protected void capNhatQuanHuyen(){

		mSpinnerQuanHuyen.setSelection(0);
		// Depends on capNhatTinhThanhPho having already run, and on mAdapterTinhThanhPho having
		// been built from a non-empty list.
		final String sMaTinhThanhDuocChon = mAdapterTinhThanhPho.getItem(mSpinnerTinhThanhPho.getSelectedItemPosition());
		mDanhSachQuanHuyen = QuaTangGalaxy.database.layDanhSachQuanHuyen(UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi(), sMaTinhThanhDuocChon);
		mAdapterQuanHuyen.notifyDataSetChanged();
		if (mCachedMaQuanHuyen.trim().length() > 0) {
			for(int i = 0; i < mDanhSachQuanHuyen.size(); i++){
				if(mDanhSachQuanHuyen.get(i).ma.equalsIgnoreCase(mCachedMaQuanHuyen)){
					mSpinnerQuanHuyen.setSelection(i);
					break;
				}
			}
		}
		
		this.capNhatTrangThaiQuanHuyen();
	}
	
	protected void capNhatTrangThaiQuanHuyen(){
		
		if(mTrangThaiMaQuanHuyen == ThongTinTaiKhoan.KHONG_DUOC_PHEP_CAP_NHAT()){
			
			mSpinnerQuanHuyen.setEnabled(false);
		}
	}
	
	protected void capNhatChungMinhThu(){
		
		// When an ID number is stored it is shown and its flag is applied. Otherwise the row and
		// its divider are hidden, and the flag is never checked.
		if(mCachedChungMinhThu.trim().length() > 0){
			
			mEditTextChungMinhThu.setText(mCachedChungMinhThu);
			mTextViewMarskChungMinhThu.setText(mCachedChungMinhThu);
			mTextViewMarskChungMinhThu.setVisibility(View.VISIBLE);
			
			this.capNhatTrangThaiChungMinhThu();

		}else{
		
			mLayoutChungMinhThu.setVisibility(View.GONE);
			mRootView.findViewById(AppResources.ViewIds.dongKeChungMinhThu).setVisibility(View.GONE);
		}
	}
	
	protected void capNhatTrangThaiChungMinhThu(){
		
		if(mTrangThaiChungMinhThu == ThongTinTaiKhoan.KHONG_DUOC_PHEP_CAP_NHAT()){
			
			mEditTextChungMinhThu.setEnabled(false);
			mTextViewMarskChungMinhThu.setEnabled(false);
			mTextViewMarskChungMinhThu.setTextColor(Color.GRAY);
		}
	}
	
	/**
	 * Opens the name dialog with an empty surname and the cached name. Its width is 4/5 of the
	 * screen width in pixels, or 3/4 when the screen is wider than 720: 720 gives 576, and 1080
	 * gives 810.
	 */
	private void suKienYeuCauThayDoiTenKhachHang(){
		
		final EditNameDialog mHopThoaiEditName = new EditNameDialog.EditNameDialogBuilder(getActivity())
			.datHoVaTen("", mCachedTen)
			.datListener(this)
			.taoHopThoai();
		
		// Dieu chinh kich thuoc hop thoai theo do rong man hinh
		int iKichThuocHopThoai = (int) UngDungDALDANO.mUngDungDALDANO.mThietBi.mDoRongManHinhTheoPixel * 4 / 5;
		if(UngDungDALDANO.mUngDungDALDANO.mThietBi.mDoRongManHinhTheoPixel > 720.0F){
			iKichThuocHopThoai = (int) UngDungDALDANO.mUngDungDALDANO.mThietBi.mDoRongManHinhTheoPixel * 3 / 4;
		}
		mHopThoaiEditName.getWindow().setLayout(iKichThuocHopThoai, ViewGroup.LayoutParams.WRAP_CONTENT);
		mHopThoaiEditName.show();
	}
	
	/**
	 * Asks the host to switch to screen 851, passing the confirm-save action id.
	 */
	private void suKienYeuCauThayDoiAnhDaiDien(){
		
		((ChucNangTemplate)getActivity()).chuyenGiaoDien(851, ACTION_ID_DONG_Y_LUU_THONG_TIN);
	}
	
	private void suKienYeuCauThayDoiThuDienTu(){
		
		batDauSuaDuLieu(mTextViewMarskThuDienTu, mEditTextThuDienTu);
	}
	
	private void suKienYeuCauThayDoiSoDienThoai(){
		
		batDauSuaDuLieu(mTextViewMarskSoDienThoai, mEditTextSoDienThoai);
	}
	
	/**
	 * The picker opens on the cached date, or on today if any part is -1. The month is decremented
	 * because the dialog expects 0-based months: cached 2 becomes 1.
	 */
	private void suKienYeuCauThayDoiNgaySinh(){
		
		int year = this.mCachedNam;
		int month = this.mCachedThang;
		int day = this.mCachedNgay;

		if (year == -1 || month == -1 || day == -1) {
			final Calendar mCalendar = Calendar.getInstance();
			year = mCalendar.get(Calendar.YEAR);
			month = mCalendar.get(Calendar.MONTH) + 1;
			day = mCalendar.get(Calendar.DAY_OF_MONTH);
		}

		// date picker dialog
		final AccountDatePickerDialog datePicker = new AccountDatePickerDialog(getActivity(), null, year, --month, day);
		// The negative button applies the chosen date, and the positive button only closes the
		// dialog.
		datePicker.setTitle(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.tieuDeChonNgaySinh));
		datePicker.setButton(AlertDialog.BUTTON_NEGATIVE, UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutChonNgaySinh),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// Adds 1 to convert the dialog's month back to 1-based before storing it.
						onThayDoiNgaySinh(datePicker.layNam(), datePicker.layThang() + 1, datePicker
								.layNgay());
					}
				});

		datePicker.setButton(AlertDialog.BUTTON_POSITIVE, UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutBoQuaNgaySinh),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		datePicker.show();
	}
	
	private void suKienYeuCauThayDoiChungMinhThu(){
		
		batDauSuaDuLieu(mTextViewMarskChungMinhThu, mEditTextChungMinhThu);
	}
	
	private void suKienYeuCauThayDoiDiaChi(){
		
		batDauSuaDuLieu(mTextViewMarskDiaChi, mEditTextDiaChi);
	}
	
	private void suKienYeuCauThayDoiHo(){
		
		batDauSuaDuLieu(mTextViewMarskHo, mEditTextHo);
	}
	
	private void suKienYeuCauThayDoiTen(){
		
		batDauSuaDuLieu(mTextViewMarskTen, mEditTextTen);
	}
	
	/**
	 * Hides the mask, shows and focuses the EditText, and opens the keyboard. It does nothing when
	 * the view mode is not editable or when either view is null.
	 */
	private void batDauSuaDuLieu(TextView mTextViewMarsk, EditText mEditText){
		
		if((mKieuXemThongTin != AccountInfoViewMode.XEM_CO_CHINH_SUA)||(mTextViewMarsk == null) || (mEditText == null)){
			return;
		}
		mTextViewMarsk.setVisibility(View.GONE);
		mEditText.setVisibility(View.VISIBLE);
		mEditText.requestFocus();
		this.hienBanPhimAo(mEditText);
		mDangSuaDuLieu = true;
	}

	/**
	 * Reverses batDauSuaDuLieu. The mask is overwritten only when the EditText has text, although
	 * the TextWatcher has already copied every edit into it.
	 */
	private void ketThucSuaDuLieu(TextView mTextViewMarsk, EditText mEditText){
		
		if((mTextViewMarsk == null) || (mEditText == null)){
			return;
		}
		
		mTextViewMarsk.setVisibility(View.VISIBLE);
		mEditText.setVisibility(View.GONE);
		final String sTextDuLieu = mEditText.getText().toString();
		if(sTextDuLieu.length() > 0){
			mTextViewMarsk.setText(sTextDuLieu);
		}
		this.anBanPhimAo(mEditText);
		mDangSuaDuLieu = false;
	}

	/**
	 * Called by EditNameDialog. Only the given name goes into mCachedTen. The header inserts a
	 * space only when both parts are non-empty: for example, ("", "cd") gives "cd".
	 */
	@Override
	public void onThayDoiHoVaTen(String sHoMoi, String sTenMoi) {
		
		this.mCachedTen = sTenMoi;
		if(mTextViewTenKhachHang != null){
			String xTenKhachHang = "";
			xTenKhachHang = xTenKhachHang + sHoMoi;
			// Neu co ten
			if((xTenKhachHang.length() > 0)&&(sTenMoi.length() > 0)){
				xTenKhachHang = xTenKhachHang + " ";
			}
			
			xTenKhachHang = xTenKhachHang + sTenMoi;
			mTextViewTenKhachHang.setText(xTenKhachHang);
		}
	}

	/**
	 * Does nothing when the picked date equals the cached parts. Otherwise it stores the parts,
	 * rebuilds a Calendar that keeps today's time of day, saves the compact string, and shows the
	 * display string. For example, (1990, 2, 15) sets Calendar month 1.
	 */
	protected void onThayDoiNgaySinh(int year, int month, int day) {
		if (year != this.mCachedNam || month != this.mCachedThang
				|| day != this.mCachedNgay) {
			this.mCachedNam = year;
			this.mCachedThang = month;
			this.mCachedNgay = day;
			
			if (mTextViewMarskNgaySinh != null) {

				SimpleDateFormat current = new SimpleDateFormat(
						UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.dinhDangNgayHienThi), 
						new Locale(CongCuNgonNgu.layNgonNguThietBi()));
				SimpleDateFormat next = new SimpleDateFormat("yyyyMMddHHmmss",
						new Locale(CongCuNgonNgu.layNgonNguThietBi()));
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.set(Calendar.YEAR, mCachedNam);
				mCalendar.set(Calendar.MONTH, mCachedThang - 1);
				mCalendar.set(Calendar.DAY_OF_MONTH, mCachedNgay);
				
				mCachedNgaySinh = next.format(mCalendar.getTime());

				mTextViewMarskNgaySinh.setVisibility(View.VISIBLE);

				mTextViewMarskNgaySinh.setText(current.format(mCalendar.getTime()));
			}
		}
	}
	
	/**
	 * Checks the email and phone fields and colors each mask red if invalid or white if valid.
	 * Both checks always run so that both fields get colored, and the method returns false if
	 * either one fails.
	 */
	protected boolean kiemTraDuLieuHopLe() {

		boolean dataOk = true;

		if (mEditTextThuDienTu != null) {
			final String sThuDienTu = mEditTextThuDienTu.getText().toString();
			if (!ThongTinTaiKhoan.kiemTraThuDienTuHopLe(sThuDienTu, true)) {
					dataOk = false;
					mTextViewMarskThuDienTu.setTextColor(Color.RED);
			} else {
				mTextViewMarskThuDienTu.setTextColor(Color.WHITE);
			}
		}

		if (mEditTextSoDienThoai != null) {
			final String sSoDienThoai = mEditTextSoDienThoai.getText().toString();
			if ( !ThongTinTaiKhoan.kiemTraSoDienThoaiHopLe(sSoDienThoai, true)) {
				dataOk = false;
				mTextViewMarskSoDienThoai.setTextColor(Color.RED);
			} else {
				mTextViewMarskSoDienThoai.setTextColor(Color.WHITE);
			}
		}

		return dataOk;
	}
	
	/**
	 * Returns true when the two strings differ according to compareTo. Callers pass the stored
	 * value first and the widget value second.
	 */
	protected boolean kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer( String sCacheData, String sSoApData ){
		
		boolean daThayDoi = false;
		if(sCacheData.compareTo(sSoApData) != 0){
			daThayDoi = true;
		}
		
		return daThayDoi;
	}
	
	/**
	 * Compares each widget with the values re-read from the store rather than with the mCached
	 * fields. As a side effect, it copies every differing widget value into its mCached field so
	 * that the update request sends it. Returns true if any field differs.
	 */
	protected boolean kiemTraThayDoiDuLieu() {
		
		boolean daThayDoi = false;

		String ten = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA1E", ""));
		String thuDienTu = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA6E", ""));
		String soDienThoai = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA5E", ""));
		int gioiTinh = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rms18", 0);
		String diaChi = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA10E", ""));
		String ngaySinh = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rms19E", ""));
		String maTinhThanhPho = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA7", "");
		String maQuanHuyen = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA8", "");
		String cmtnd = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rms20E", ""));
		
		// Ho va ten
		final String xTen = mEditTextTen.getText().toString().trim();
		if(this.kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer(ten, xTen)){
			mCachedTen = xTen;
			daThayDoi = true;
		}
		
		// Thu dien tu
		final String sThuDienTu = mEditTextThuDienTu.getText().toString();
		if(this.kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer(thuDienTu, sThuDienTu)){
			mCachedThuDienTu = sThuDienTu;
			daThayDoi = true;
		}
		
		// So dien thoai
		final String sSoDienThoai = mEditTextSoDienThoai.getText().toString();
		if(this.kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer(soDienThoai, sSoDienThoai)){
			mCachedSoDienThoai = sSoDienThoai;
			daThayDoi = true;
		}
		
		// Gioi tinh
		final int sGioiTinh = mSpinnerGioiTinh.getSelectedItemPosition();
		// Gender is compared as the spinner position against the stored index.
		if( sGioiTinh != gioiTinh ){
			mCachedGioiTinh = sGioiTinh;
			daThayDoi = true;
		}
		
		// Ngay sinh
		try {
			// The stored compact birth date is split into parts and compared with the cached
			// parts. For example, a stored 19900215000000 against a picked 1990/2/16 counts as a
			// change.
			if(ngaySinh.length() > 0){
				SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
						new Locale(CongCuNgonNgu.layNgonNguThietBi()));
				Date mDate = mSimpleDateFormat.parse(ngaySinh);
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.setTime(mDate);
				
				final int iNam = mCalendar.get(Calendar.YEAR);
				final int iThang = mCalendar.get(Calendar.MONTH) + 1;
				final int iNgay = mCalendar.get(Calendar.DAY_OF_MONTH);
				
				if((mCachedNam != iNam)||(mCachedThang != iThang)||(mCachedNgay != iNgay)){
					daThayDoi = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// No stored birth date, plus any picked part above zero, also counts as a change.
		if((ngaySinh.length() == 0)&&((mCachedNam > 0)||(mCachedThang > 0)||(mCachedNgay > 0))){
			daThayDoi = true;
		}
		
		// Dia chi
		final String sDiaChi = mEditTextDiaChi.getText().toString();
		if(this.kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer(diaChi, sDiaChi)){
			mCachedDiaChi = sDiaChi;
			daThayDoi = true;
		}
		
		// Tinh thanh pho
		final String sChonMaTinhThanhPho = mAdapterTinhThanhPho.getItem(mSpinnerTinhThanhPho.getSelectedItemPosition());
		if(this.kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer(maTinhThanhPho, sChonMaTinhThanhPho)){
			mCachedMaTinhThanhPho = sChonMaTinhThanhPho;
			// Quan huyen
			final String sChonMaQuanHuyen = mAdapterQuanHuyen.getItem(mSpinnerQuanHuyen.getSelectedItemPosition());
			if(this.kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer(maQuanHuyen, sChonMaQuanHuyen)){
				mCachedMaQuanHuyen = sChonMaQuanHuyen;
			}
			daThayDoi = true;
		} else {
			// Quan huyen
			if(!sChonMaTinhThanhPho.equals("0")){
				final String sChonMaQuanHuyen = mAdapterQuanHuyen.getItem(mSpinnerQuanHuyen.getSelectedItemPosition());
				if(this.kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer(maQuanHuyen, sChonMaQuanHuyen)){
					mCachedMaQuanHuyen = sChonMaQuanHuyen;
					daThayDoi = true;
				}
			}
		}
		
		// CMTND
		final String sChungMinhThu = mEditTextChungMinhThu.getText().toString();
		if(this.kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer(cmtnd, sChungMinhThu)){
			mCachedChungMinhThu = sChungMinhThu;
			daThayDoi = true;
		}
		
		return daThayDoi;
	}
	
	protected void clearForcus() {

		View xFocus = ((ChucNangTemplate) getActivity()).getCurrentFocus();

		if (xFocus != null) {
			xFocus.clearFocus();
		}
	}

	/**
	 * Su kien yeu cau cap nhat thong tin tai khoan
	 */
	public void suKienYeuCauCapNhatThongTinTaiKhoan() {
		
		this.clearForcus();
		// The && short-circuits, so change detection, and with it the copying into the mCached
		// fields, happens only after validation passes.
		if(this.kiemTraDuLieuHopLe() && this.kiemTraThayDoiDuLieu()){
			
			String sNgaySinh = "";
			// Rebuilds the compact birth date from its parts. If any part is -1, an empty string
			// is sent.
			if((mCachedNam != -1)&&(mCachedThang != -1)&&(mCachedNgay != -1)){
				
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.set(Calendar.YEAR, this.mCachedNam);
				mCalendar.set(Calendar.MONTH, this.mCachedThang - 1);
				mCalendar.set(Calendar.DAY_OF_MONTH, this.mCachedNgay);
				
				SimpleDateFormat sdfCompact 	= new SimpleDateFormat("yyyyMMddHHmmss", new Locale(CongCuNgonNgu.layNgonNguThietBi()));
				sNgaySinh = sdfCompact.format(mCalendar.getTime());
			}
			
			// The province and district names are looked up by code for the address text, and the
			// codes are sent separately through datMaDiaChi.
			final String sTenTinh = QuaTangGalaxy.database.layTenTheoMa(mCachedMaTinhThanhPho);
			final String sTenQuan = QuaTangGalaxy.database.layTenTheoMa(mCachedMaQuanHuyen);

			// The reply returns under DINH_DANH_DICH_VU_CAP_NHAT_THONG_TIN_TAI_KHOAN_HE_THONG to
			// onXuLyKetQuaGiaoDichMangKhac.
			DichVuCapNhatThongTinTaiKhoanHeThong xDichVuCapNhatThongTinTaiKhoanHeThong = new DichVuCapNhatThongTinTaiKhoanHeThong(getActivity(), this);
			xDichVuCapNhatThongTinTaiKhoanHeThong.datThuDienTu(mCachedThuDienTu)
					.datDiaChi(sTenTinh, sTenQuan, "", mCachedDiaChi)
					.datMaDiaChi(mCachedMaTinhThanhPho, mCachedMaQuanHuyen, "")
					.datGioiTinh(mCachedGioiTinh)
					.datHoTen(mCachedTen.trim(), "", null)
					.datLinkAnhDaiDien(mCachedAnhDaiDien)
					.datSoDienThoai("", mCachedSoDienThoai)
					.datNgaySinh(sNgaySinh)
					.datChungMinhThuNhanDan(mCachedChungMinhThu).ketNoiServer();
		}
	}

	/**
	 * The password dialog gets the first chance at each result. After that come the update result,
	 * the account fetch, and logout, and any other id goes to super.
	 */
	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String sDinhDanhDichVu,
			String sDuLieuTraVe) {
		
		if((mHopThoaiDoiMatKhau != null) && (mHopThoaiDoiMatKhau.xuLyKetQuaGiaoDichMang(sDinhDanhDichVu, sDuLieuTraVe))){
			// Hop thoai doi mat khau da xu ly ket qua
		}else if (sDinhDanhDichVu.equalsIgnoreCase(DichVuCapNhatThongTinTaiKhoanHeThong.DINH_DANH_DICH_VU_CAP_NHAT_THONG_TIN_TAI_KHOAN_HE_THONG) ) {

			// The result code is the value found under the "C=" tag. The success branch runs when
			// "C=001" contains that value.
			final String sMaLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", sDuLieuTraVe);
			if("C=001".indexOf(sMaLoi) != -1 ){
				
				// Saving must come before setDuLieuLocalytics, because that method reads the
				// profile back from the store.
				this.luuThongTinDaChinhSuaVaoRMS();
				setDuLieuLocalytics();
				// The dialog is non-cancelable, so the user can only leave through its button,
				// which sends ACTION_ID_UPDATE_THANH_CONG to onXuLySuKienHopThoaiThongBao.
				final String sTinNhanThanhCong = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoCapNhatThanhCong);
				((ChucNangTemplate) getActivity())
						.hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao), sTinNhanThanhCong,
								ACTION_ID_UPDATE_THANH_CONG, UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)).setCancelable(false);
			}else {

				final String TAG_THAM_SO_ERROR = "D=";
				// The failure message under "D=" is Base64-decoded natively and shown as UTF-8
				// text. If decoding throws, no dialog is shown.
				final String sTinNhanThatBai = TienIchGiaoDichMang.timKiemKetQuaTraVe(TAG_THAM_SO_ERROR, sDuLieuTraVe);
				try {

					final byte[] sTinNhan = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sTinNhanThatBai);

					String sTinNhanChuoi = new String(sTinNhan, CongCuNgonNgu.UTF8ENCODING);
					((ChucNangTemplate) getActivity())
					.hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao), sTinNhanChuoi, GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
							UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)).setCancelable(false);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}else if(sDinhDanhDichVu.equalsIgnoreCase("dinhDanhDichVuLayThongTinTaiKhoan")){
			final String sMaLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", sDuLieuTraVe);
			if("C=001".indexOf(sMaLoi) != -1){

				final String TAS_THAM_SO_MAHOA = "E=";
				// The account payload under "E=" is decoded into a UTF-8 string, and its byte
				// length is passed to the native parser along with the internal storage path. If
				// decoding fails, an empty string and a length of 0 are passed instead.
				String sMaHoa = TienIchGiaoDichMang.timKiemKetQuaTraVe(TAS_THAM_SO_MAHOA, sDuLieuTraVe);
				if((sMaHoa != null) && (sMaHoa.length() > 0)){
					String sTinNhanServer;
					int iDoDaiDuLieuTraVe;
					try {

						final byte[] sTinNhan = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sMaHoa);

						sTinNhanServer = new String(sTinNhan, CongCuNgonNgu.UTF8ENCODING);
						iDoDaiDuLieuTraVe = sTinNhanServer.getBytes(CongCuNgonNgu.UTF8ENCODING).length;
					} catch (Exception e) {
						e.printStackTrace();
						sTinNhanServer = "";
						iDoDaiDuLieuTraVe = 0;
					}
					int iKetQuaPhanTich = ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan(sTinNhanServer, iDoDaiDuLieuTraVe, 
							BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
					// A result of 1 means parsing succeeded. The steps that follow save the push
					// state, store the parsed user data, clear the parser's buffer, update
					// Localytics, and reload the form from the refreshed store.
					if(iKetQuaPhanTich == 1){
						// Trang thai nhan Push
						PhoneNumberFormatter.datTrangThaiNhanPush(ThongTinTaiKhoan.nativeLayTrangThaiNhanPush());
						// Cap nhat du lieu khach hang moi nhan duoc
						GiaoDienChonHinhThucDangNhap.khoiTaoVaLuuDuLieuNguoiDung();
						// Xoa du lieu phan tich
						ThongTinTaiKhoan.nativeXoaDuLieuPhanTich();
						setDuLieuLocalytics();
						this.onKhoiTaoDuLieu();
					}
				}
			}
		
			// The province listener is attached whether or not the fetch succeeded.
			this.setSuKienChoSpinner();
		}else if(sDinhDanhDichVu.equalsIgnoreCase(DichVuDangXuat.DINH_DANH_DICH_VU_DANG_XUAT)){
			final String sMaLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", sDuLieuTraVe);
			if("C=001".indexOf(sMaLoi) != -1){

				// On successful logout, the app clears its local session, logs out of
				// LoginManager, and replaces the per-user store with one keyed by the native
				// customer identifier. It then returns RESULT_OK and opens the main screen.
				DialogUtils.xuLyDangXuat();
				// Dang xuat facebook
				LoginManager.getInstance().logOut();
				
				UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung = new BoNhoRieng(getActivity().getApplicationContext(),
						UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeLayThongTinDacTrungKhachHang());

				try {
					// Set Result
					getActivity().setResult(Activity.RESULT_OK);
					((ChucNangTemplate) getActivity()).chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CHINH, true);	
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
		}else {
			super.onXuLyKetQuaGiaoDichMangKhac(sDinhDanhDichVu, sDuLieuTraVe);
		}
	}

	/**
	 * Writes the mCached fields back under the same keys onKhoiTaoDuLieu reads, encoding the E
	 * keys with maHoaDuLieu. The birth date is written only when all three parts are set, so a
	 * missing date leaves the stored value untouched.
	 */
	protected void luuThongTinDaChinhSuaVaoRMS(){
		
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA1E", maHoaDuLieu(mCachedTen));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA6E", maHoaDuLieu(mCachedThuDienTu));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA5E", maHoaDuLieu(mCachedSoDienThoai));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rms18", mCachedGioiTinh);

		if((mCachedNam != -1)&&(mCachedThang != -1)&&(mCachedNgay != -1)){
			
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.set(Calendar.YEAR, this.mCachedNam);
			mCalendar.set(Calendar.MONTH, this.mCachedThang - 1);
			mCalendar.set(Calendar.DAY_OF_MONTH, this.mCachedNgay);
			
			SimpleDateFormat sdfCompact 	= new SimpleDateFormat("yyyyMMddHHmmss", new Locale(CongCuNgonNgu.layNgonNguThietBi()));
			
			UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rms19E", maHoaDuLieu(sdfCompact.format(mCalendar.getTime())));
		}
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA10E", maHoaDuLieu(mCachedDiaChi));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA7", mCachedMaTinhThanhPho);
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA8", mCachedMaQuanHuyen);
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rms20E", maHoaDuLieu(mCachedChungMinhThu));

		// Doc lai du lieu vua luu
		String testName = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA2E", ""));
		testName = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA1E", ""));
		testName = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA6E", ""));
		testName = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA5E", ""));
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rms18", -1);
		testName = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rms19E", ""));
		testName = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA10E", ""));
        testName = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA7", ""));
        testName = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA8", ""));
        testName = giaiMaDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rms20E", ""));
	}
	
	/**
	 * Every action id is forwarded to the password dialog first, if one exists. This fragment's
	 * own four ids return true, and any other id gets the result from super.
	 */
	@Override
	public boolean onXuLySuKienHopThoaiThongBao(MauHopThoaiThongBao xMauHopThoaiThongBao, int iActionId) {
		
		boolean bDaXuLy = true;
		if(mHopThoaiDoiMatKhau != null){
			mHopThoaiDoiMatKhau.xuLySuKienHopThoai(iActionId);
		}
		switch (iActionId) {

		case ACTION_ID_DONG_Y_LUU_THONG_TIN: {

			// The flag is set before sending so that closing the success dialog also ends editing.
			mLuuThongTinVaThoat = true;
			
			suKienYeuCauCapNhatThongTinTaiKhoan();
			break;
		}
		case ACTION_ID_KHONG_LUU_THONG_TIN: {

			// CALL BACK
			if(mListenerKetThucChinhSuaThongTinTaiKhoan != null){
				mListenerKetThucChinhSuaThongTinTaiKhoan.onKetThucChinhSuaThongTinTaiKhoan();
			}

			break;
		}
		
		case ACTION_ID_DANG_XUAT:{
			// Yeu cau dang xuat
			DichVuDangXuat xDichVuDangXuat = new DichVuDangXuat(getActivity(), this);
			// Sends logout with a loading dialog. The reply is handled under
			// DINH_DANH_DICH_VU_DANG_XUAT.
			xDichVuDangXuat.datHopThoaiLoading(true).ketNoiServer();
			
			break;
		}
		
		case ACTION_ID_UPDATE_THANH_CONG: {
			
			// CALL BACK
			if(mLuuThongTinVaThoat){
				if(mListenerKetThucChinhSuaThongTinTaiKhoan != null){
					mListenerKetThucChinhSuaThongTinTaiKhoan.onKetThucChinhSuaThongTinTaiKhoan();
				}	
			}

			break;
		}
		default: {
			bDaXuLy = super.onXuLySuKienHopThoaiThongBao(xMauHopThoaiThongBao, iActionId);
		}
		}

		return bDaXuLy;
	}
	
	public void setListenerKetThucChinhSuaThongTin(EditFinishedListener mListenerKetThucChinhSuaThongTinTaiKhoan) {
		
		this.mListenerKetThucChinhSuaThongTinTaiKhoan = mListenerKetThucChinhSuaThongTinTaiKhoan;
	}
	
	/**
	 * Yeu cau xac nhan thong tin va chuyen Form
	 */
	public void yeuCauXacNhanChuyenForm(ChucNangThongTinTaiKhoan.SaveMode xKieuLuuThongTin) {
		
		// In personal-info save mode, changes are sent straight away without a prompt, and the
		// finish listener is not called here. In any other mode, the prompting overload is used.
		if(xKieuLuuThongTin == ChucNangThongTinTaiKhoan.SaveMode.KIEU_LUU_THONG_TIN_CA_NHAN){
			
			// Neu co sua du lieu thi gui cap nhat
			if(kiemTraThayDoiDuLieu()){
				
				// Su kien gui thong tin tai khoan ve server 
				this.suKienYeuCauCapNhatThongTinTaiKhoan();
			}
		}else
			this.yeuCauXacNhanChuyenForm();			
	}
	
	/**
	 * Yeu cau xac nhan thong tin va chuyen Form
	 */
	public void yeuCauXacNhanChuyenForm() {
		
		// Neu co sua du lieu thi moi bat xac nhan
		if(kiemTraThayDoiDuLieu()){
			
			// Hoi nguoi dung co luu thong tin khong
			final String xContents 		= UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.xacNhanLuuThongTin);

			((ChucNangTemplate)getActivity()).hienThiThongBaoHaiNutBam(
						UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
						xContents,
						ACTION_ID_DONG_Y_LUU_THONG_TIN,
						UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDongY),
						ACTION_ID_KHONG_LUU_THONG_TIN,
						UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutKhongDongY));

		}else if(mListenerKetThucChinhSuaThongTinTaiKhoan != null){

			// With nothing changed, the host is told at once that editing has ended, and no prompt
			// is shown.
			mListenerKetThucChinhSuaThongTinTaiKhoan.onKetThucChinhSuaThongTinTaiKhoan();
		}
		
	}

	/**
	 * Request code 1000 with RESULT_OK redraws the avatar. Any other request goes to super.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Su kien phan hoi tu hop thoai thu thap anh
		if (requestCode == 1000) {
			if (resultCode == Activity.RESULT_OK) {

				this.yeuCauCapNhatAnhDaiDien();
			}
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onXuLyGiaoDichMangLoiPhatSinhTrenClient(
			String sDinhDanhDichVu, String sDuLieuTraVe) {
		
		// A client-side failure of the account fetch still attaches the province listener, so the
		// form keeps working with the cached data.
		if (sDinhDanhDichVu
				.equalsIgnoreCase("dinhDanhDichVuLayThongTinTaiKhoan")) {
			
			this.setSuKienChoSpinner();
		}else{
			
			super.onXuLyGiaoDichMangLoiPhatSinhTrenClient(sDinhDanhDichVu, sDuLieuTraVe);
		}
	}
	
	@Override
	protected void onXuLyGiaoDichMangLoiKetNoiMang(String sDinhDanhDichVu,
            String sDuLieuTraVe) {
		
		// The same applies on a connection error during the fetch: the province listener is
		// attached anyway.
		if(sDinhDanhDichVu.equalsIgnoreCase("dinhDanhDichVuLayThongTinTaiKhoan")){
			
			this.setSuKienChoSpinner();
		}else{
			super.onXuLyGiaoDichMangLoiKetNoiMang(sDinhDanhDichVu, sDuLieuTraVe);
		}
	}
	
	/**
	 * Decodes a stored value by passing it through daldanoNativeGiaiMaBase64 and then
	 * daldanoNativeGiaiMaCeasar, building the string with the platform default charset. Any
	 * exception yields "", so a missing or unreadable entry shows as empty.
	 */
	private String giaiMaDuLieu(String duLieuMaHoa) {
		
		String duLieuGiaiMa = "";
		try {
			final byte[] byteDuLieuMaHoa = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
					.daldanoNativeGiaiMaBase64(duLieuMaHoa);
			final byte[] byteDuLieuGiaiMa = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
					.daldanoNativeGiaiMaCeasar(byteDuLieuMaHoa);
			duLieuGiaiMa = new String(byteDuLieuGiaiMa);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return duLieuGiaiMa;
	}
	
	/**
	 * The reverse of giaiMaDuLieu: UTF-8 bytes go through daldanoNativeMaHoaCeasar and then
	 * daldanoNativeChuyenMaBase64. An encoding error yields "".
	 */
	private String maHoaDuLieu(String duLieu) {
		
		String duLieuMaHoa = "";

		try {
			duLieuMaHoa = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
					.daldanoNativeChuyenMaBase64(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
							.daldanoNativeMaHoaCeasar(duLieu.getBytes(CongCuNgonNgu.UTF8ENCODING)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return duLieuMaHoa;
	}

	
	/**
	 * Buoc nguoi dung An ban phim ao
	 * 
	 * @param mEditText
	 */
	protected void anBanPhimAo(EditText mEditText) {

		// Hides the soft keyboard tied to the EditText's window token. A null EditText is ignored.
		if (mEditText != null) {

			InputMethodManager xImputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			xImputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}
	
	/**
	 * Buoc hien ban phim ao
	 * 
	 * @param text
	 */
	protected void hienBanPhimAo(final EditText text) {
		
		if(text != null){
			
			// Shows the keyboard 200 ms later on the calling thread's looper, after the EditText
			// has been made visible and asked for focus.
			new Handler().postDelayed(new Runnable() {

	    		@Override
	    		public void run()
	    		{
					InputMethodManager mgr = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);

					mgr.showSoftInput(text, 0);
	    		}
	    	}, 200);
			
		}
	}

	
	@Override
	public void onClick(View xView) {
		
		// Routes clicks by view id. Ids that are not listed here are ignored.
		int xProg = xView.getId();
		if (xProg == AppResources.ViewIds.imageButtonAnhDaiDien) {
			this.suKienYeuCauThayDoiAnhDaiDien();
		} else if (xProg == AppResources.ViewIds.textViewMarskThuDienTu) {
			this.suKienYeuCauThayDoiThuDienTu();
		} else if (xProg == AppResources.ViewIds.textViewMarskSoDienThoai) {
			this.suKienYeuCauThayDoiSoDienThoai();
		} else if (xProg == AppResources.ViewIds.textViewMarskNgaySinh) {
			this.suKienYeuCauThayDoiNgaySinh();
		} else if (xProg == AppResources.ViewIds.textViewMarskChungMinhThu) {
			this.suKienYeuCauThayDoiChungMinhThu();
		} else if (xProg == AppResources.ViewIds.textViewMarskDiaChi) {
			this.suKienYeuCauThayDoiDiaChi();
		} else if (xProg == AppResources.ViewIds.layoutDangKyTivi) {
			this.suKienChonDangKyTivi();
		} else if (xProg == AppResources.ViewIds.layoutDangXuat) {
			this.suKienDangXuat();
		}else if (xProg == AppResources.ViewIds.textViewMarskHo) {
			this.suKienYeuCauThayDoiHo();
		}else if (xProg == AppResources.ViewIds.textViewMarskTen) {
			this.suKienYeuCauThayDoiTen();
		}else if (xProg == AppResources.ViewIds.layoutDoiMatKhau){
			this.suKienChonDoiMatKhau();
		}
	}
	
	/**
	 * Reuses the same dialog across clicks and rebinds it to this fragment before each show.
	 */
	private void suKienChonDoiMatKhau(){
		
		if(mHopThoaiDoiMatKhau == null){
			mHopThoaiDoiMatKhau = new PasswordChangeDialog(getActivity());
		}
		mHopThoaiDoiMatKhau.datGiaoDien(this);
		mHopThoaiDoiMatKhau.show();
	}
	
	/**
	 * Opens the login-method screen without the flag that the logout path passes as true.
	 */
	private void suKienChonDangKyTivi(){
		
		((ChucNangTemplate)getActivity()).chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, false);
	}
	
	/**
	 * Only asks for confirmation here. The logout request is sent from
	 * onXuLySuKienHopThoaiThongBao under ACTION_ID_DANG_XUAT.
	 */
	private void suKienDangXuat(){
		
		((ChucNangTemplate) getActivity())
		.hienThiThongBaoHaiNutBam(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
				UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.xacNhanDangXuat),
					ACTION_ID_DANG_XUAT, UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDongY),
			GiaoDienGoc.ACTION_ID_DONG_THONG_BAO, UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutKhongDongY));
	}

	@Override
	public void onFocusChange(View xView, boolean hasFocus) {
		
		// Losing focus ends editing for whichever pair owns the view. Gaining focus is ignored,
		// because batDauSuaDuLieu has already handled that side.
		final int iViewId = xView.getId();
		if (iViewId == AppResources.ViewIds.editTextThuDienTu) {
			if(!hasFocus){
				ketThucSuaDuLieu(mTextViewMarskThuDienTu, mEditTextThuDienTu);
			}
		} else if (iViewId == AppResources.ViewIds.editTextSoDienThoai) {
			if (!hasFocus) {
				ketThucSuaDuLieu(mTextViewMarskSoDienThoai, mEditTextSoDienThoai);
			}
		} else if (iViewId == AppResources.ViewIds.editTextDiaChi) {
			if (!hasFocus) {
				ketThucSuaDuLieu(mTextViewMarskDiaChi, mEditTextDiaChi);
			}
		} else if (iViewId == AppResources.ViewIds.editTextChungMinhThu) {
			if (!hasFocus) {
				ketThucSuaDuLieu(mTextViewMarskChungMinhThu, mEditTextChungMinhThu);
			}
		} else if (iViewId == AppResources.ViewIds.editTextHo) {
			if (!hasFocus) {
				ketThucSuaDuLieu(mTextViewMarskHo, mEditTextHo);
			}
		} else if (iViewId == AppResources.ViewIds.editTextTen) {
			if (!hasFocus) {
				ketThucSuaDuLieu(mTextViewMarskTen, mEditTextTen);
			}
		} 
	}

    public boolean onTienXuLyChuyenGiaoDien(int iVanBanWebID, int iIDNguon, Intent xDuLieuChoGiaoDienMoi)
        {
 
    	boolean bAction = false;
    	// When the source id is 11, the method adds the extra "keyIntentStringKieuDangNhap" with
    	// the value 2 and reports the switch as handled. Every other source returns false.
    	if(iIDNguon == 11){

    		xDuLieuChoGiaoDienMoi.putExtra( "keyIntentStringKieuDangNhap", 2 );
    		bAction = true;

    	}
        
        return bAction;   
    }


	/**
	 * Pushes the stored profile to Localytics on a new thread, decoding values with
	 * CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu. The province and district are sent by their names in
	 * "vi". The birth date and ID number are sent only when non-empty.
	 */
	private void setDuLieuLocalytics(){
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {

				Localytics.setCustomerId(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeLayThongTinDacTrungKhachHang());
				Localytics.setCustomerEmail(CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA6E", "")));
				Localytics.setCustomerFullName(CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA1E", "")));
				Localytics.setProfileAttribute(LocalyticsEvents.LocalyticsProfileKey.PROFILE_SO_DIEN_THOAI.layGiaTri(),
						CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA5E", "")));

				// Gender defaults to 1 when missing. A value matching neither GIOI_TINH_NAM nor
				// GIOI_TINH_NU is reported as KHONG_BIET.
				int gioiTinh = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rms18", 1);
				String gioiTinhString = LocalyticsEvents.LocalyticsGender.KHONG_BIET.layGiaTri();

				if (gioiTinh == ThongTinTaiKhoan.GIOI_TINH_NAM()) {
					gioiTinhString = LocalyticsEvents.LocalyticsGender.NAM.layGiaTri();
				} else if (gioiTinh == ThongTinTaiKhoan.GIOI_TINH_NU()) {
					gioiTinhString = LocalyticsEvents.LocalyticsGender.NU.layGiaTri();
				}

				Localytics.setProfileAttribute(LocalyticsEvents.LocalyticsProfileKey.PROFILE_GIOI_TINH.layGiaTri(), gioiTinhString);

				String ngaySinh = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rms19E", "");
				ngaySinh = CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(ngaySinh);
				if(ngaySinh != null && !ngaySinh.trim().isEmpty()) {
					// Parses the compact pattern using the default locale, unlike the other
					// formatters, which use the device-language locale. A parse error skips only
					// the birth date.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					try {
						Date date = sdf.parse(ngaySinh);
						Localytics.setProfileAttribute(LocalyticsEvents.LocalyticsProfileKey.PROFILE_NGAY_SINH.layGiaTri(), date);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				String maTinhThanhPho = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA7","");
				if(maTinhThanhPho != null && !maTinhThanhPho.isEmpty()) {
					if(QuaTangGalaxy.database != null) Localytics.setProfileAttribute(LocalyticsEvents.LocalyticsProfileKey.PROFILE_TINH_THANH_PHO.layGiaTri(),QuaTangGalaxy.database.layTenTheoNgonNgu("vi",maTinhThanhPho));
				}

				String quanHuyenId = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA8","");
				if(quanHuyenId != null && !quanHuyenId.isEmpty()) {
					if(QuaTangGalaxy.database != null) Localytics.setProfileAttribute(LocalyticsEvents.LocalyticsProfileKey.PROFILE_QUAN_HUYEN.layGiaTri(), QuaTangGalaxy.database.layTenTheoNgonNgu("vi", quanHuyenId));
				}


				String cmtnd = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rms20E", "");
				cmtnd = CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(cmtnd);
				if(cmtnd != null && !cmtnd.isEmpty()) {
					Localytics.setProfileAttribute(LocalyticsEvents.LocalyticsProfileKey.PROFILE_CMTND.layGiaTri(), cmtnd);
				}

			}
		});
		t.start();
	}
}
