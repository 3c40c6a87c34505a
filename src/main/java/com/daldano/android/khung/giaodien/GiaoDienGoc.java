/*
 * Serves as the common base for the app's screens. It runs a three-step setup through moChucNang,
 * maps screen ids to activity Intents, and passes the previous and current screen ids along as
 * extras. It turns server replies into dialogs by reading the C=, D=, E= and CH= fields of the
 * first reply string. Dialogs are built by three helpers that hash their content into a key kept
 * in a per-activity map, so identical content is not shown twice at once, and a new dialog is held
 * back within 500 ms of the last one shown. Dialog events return with their action id through
 * onXuLySuKienHopThoaiThongBao, which routes each id to an overridable hook. Lifecycle callbacks
 * add update and rating prompts, a reminder notification, behaviour-tracking calls, Android 6.0+
 * permission requests and broadcast receivers that let one screen close the others.
 */
package com.daldano.android.khung.giaodien;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldano.android.congcu.ThietBi;
import com.daldano.android.congcu.ThuVienNenHeThong;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.market.CongCuCho;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.congcu.phienban.GiaoDienHienThiGiayPhep;
import com.daldano.android.congcu.phienban.GiaoDienThongTinPhanMem;
import com.daldano.android.congcu.phienban.PhienBanPhanMem;
import com.daldano.android.congcu.thongtri.CongCuThongTri;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhdichvu.ItemCauHinhDichVu;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.cauhinhphanmem.GiaoDienCauHinhPhanMem;
import com.daldano.android.khung.cauhinhphanmem.TypefaceSpan;
import com.daldano.android.khung.giaodien.trogiup.GiaoDienChuyenGiaoDienTroGiup;
import com.daldano.android.khung.quanlytaikhoanthietbi.GiaoDienDangNhap;
import com.daldano.android.khung.quanlytaikhoanthietbi.GiaoDienDoiMatKhau;
import com.daldano.android.khung.quanlytaikhoanthietbi.GiaoDienHuyThietBi;
import com.daldano.android.khung.quanlytaikhoanthietbi.GiaoDienLayLaiMatKhau;
import com.daldano.android.khung.quanlytaikhoanthietbi.GiaoDienTaoTaiKhoan;
import com.daldano.android.khung.quanlytaikhoanthietbi.thongtintaikhoan.GiaoDienCapNhatThongTinTaiKhoan;
import com.daldano.android.khung.quanlytaikhoanthietbi.thongtintaikhoan.GiaoDienThongTinTaiKhoan;
import com.daldano.android.khung.thongbao.ThongBao;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The three interfaces tie the dialog flow to this activity: dismiss events clean the dialog map,
 * dialog button events arrive with an action id, and network results arrive with a request code
 * and the raw server strings.
 */
public class GiaoDienGoc extends AppCompatActivity implements DialogInterface.OnDismissListener, MauHopThoaiThongBao.IXuLySuKienHopThoaiThongBaoListener, NhanKetQuaXuLyGiaoDichMang
{
	private static final String TAG = "GiaoDienGoc";
	
	/**
	 * Broadcast action that closes screens; only activities that called
	 * registerBaseActivityReceiver receive it, because that is where this action's filter is
	 * registered.
	 */
	public static final String FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION = "com.daldano.android.FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION";
	
	/**
	 * Action ids are attached to dialog buttons and handled in onXuLySuKienHopThoaiThongBao; any
	 * id it has no case for reaches suKienDongThongBaoKhac, so a subclass's own ids must differ
	 * from 0 to 33 and from 999.
	 */
	public static final int ACTION_ID_KHONG_THOAT_UNG_DUNG 						= 0;
	public static final int ACTION_ID_CO_THOAT_UNG_DUNG  							= 1;
	public static final int ACTION_ID_DONG_THONG_BAO  								= 2;
	public static final int ACTION_ID_LOI_KET_NOI_MANG 								= 3;
	public static final int ACTION_ID_TRUNG_EMAIL 									= 4;
	public static final int ACTION_ID_XUNG_DOT_EMAIL 								= 5;
	public static final int ACTION_ID_MAT_KHAU_SAI 									= 6;
	public static final int ACTION_ID_YEU_CAU_DOI_EMAIL_XUNG_DOT 					= 7;
	public static final int ACTION_ID_TAI_KHOAN_BI_KHOA 							= 8;
	public static final int ACTION_ID_DANG_KY_THIET_BI_VUOT_QUA_SO_LUONG_CHO_PHEP 	= 9;
	public static final int ACTION_ID_THIET_BI_DA_BI_HUY 							= 10;
	public static final int ACTION_ID_MA_XAC_THU_DOI_MAT_KHAU_KHONG_DUNG 			= 11;
	public static final int ACTION_ID_HUY_THIET_BI_CHUA_QUA_MOT_TUAN 				= 12;
	public static final int ACTION_ID_TAI_KHOAN_KO_CO_MAT_KHAU_VA_CO_CAU_HOI_BI_MAT = 13;
	public static final int ACTION_ID_MA_XAC_THUC_SAI 								= 14;
	public static final int ACTION_ID_SAN_PHAM_BI_KHOA 								= 15;
	public static final int ACTION_ID_TAI_KHOAN_KHONG_TON_TAI 						= 16;
	public static final int ACTION_ID_HUY_THIET_BI_KHONG_THANH_CONG 				= 17;
	public static final int ACTION_ID_TAI_KHOAN_KHONG_DU_TIEN 						= 18;
	public static final int ACTION_ID_YEU_CAU_HUY_THIET_BI 							= 19;
	public static final int ACTION_ID_LOI_KHONG_XAC_DINH 							= 20;
	public static final int ACTION_ID_DONG_Y_LAM_KHAO_SAT 							= 21;
	public static final int ACTION_ID_THOAT_FORM_HIEN_TAI 							= 22;
	public static final int ACTION_ID_LAM_KHAO_SAT 									= 23;
	public static final int ACTION_ID_CHO_HUY_THIET_BI 								= 24;
	public static final int ACTION_ID_LOI_CHUA_BAT_THIET_BI_MANG 					= 25;
	public static final int ACTION_ID_LOI_CHUNG_CLIENT 								= 26;
	public static final int ACTION_ID_CO_DANH_GIA 									= 27;
	public static final int ACTION_ID_KHONG_DANH_GIA 								= 28;
	public static final int ACTION_ID_DANH_GIA_SAU 									= 29;
	public static final int ACTION_ID_CAP_NHAT_NGAY_PHAN_MEM 						= 30;
	public static final int ACTION_ID_CAP_NHAT_SAU_PHAN_MEM 						= 31;
	public static final int ACTION_ID_BO_QUA_CAP_NHAT_PHAN_MEM 						= 32;
	public static final int ACTION_ID_DONG_Y_KHOI_DONG_LAI_PHAN_MEM 				= 33;
	// Vi pham bat cu dieu khoan nao:
	public static final int ACTION_ID_VI_PHAM 										= 999;
	
	/**
	 * Built once per process by createIntentFilter and shared by every instance that registers
	 * baseActivityReceiver.
	 */
	public static final IntentFilter INTENT_FILTER = createIntentFilter();
	/**
	 * One receiver object for the whole process; each registering activity passes it to
	 * registerReceiver with its own context, and onReceive finishes whichever context it is given.
	 */
	private static BaseActivityReceiver baseActivityReceiver = new BaseActivityReceiver();
	
	/**
	 * Set to true once runtime permissions have been requested, so onResume asks at most once per
	 * activity instance.
	 */
	protected boolean mHienThiHopThoaiYeuCauNguoiDungChoPhepPermission = false;
	
	/**
	 * Extra keys read in phanTichDuLieuChuyenGiaoDien and written by each chuyenGiaoDien variant
	 * and by chuyenGiaoDienResult.
	 */
	protected final String KEY_INTEGER_INTENT_ID_GIAO_DIEN_TRUOC = "keyIntegerIntentIdGiaoDienTruoc";
	protected final String KEY_INTEGER_INTENT_ID_GIAO_DIEN_HIEN_TAI = "keyIntegerIntentIdGiaoDienHienTai";
	
	/**
	 * When null or blank, the onStart, onResume, onPause and onStop behaviour-tracking calls are
	 * skipped.
	 */
	protected String mMaChucNangKhaoSatHanhVi = null;
	
	/**
	 * Progress of the setup state machine advanced by moChucNang; it starts before any setup step.
	 */
	public TrangThaiGiaoDien mTrangThai = TrangThaiGiaoDien.CHUA_KHOI_TAO_GIAO_DIEN;
	/**
	 * Both ids stay -1 when the launching Intent carries no screen id extras, for example when the
	 * app is opened from the launcher.
	 */
	protected int mIdGiaoDienTruoc = -1;
	protected int mIdGiaoDienHienTai = -1;
	
	protected RelativeLayout mLayoutRoot = null;

	/**
	 * Reset to null at the start of each network result and filled only by
	 * onXuLyGiaoDichMangYeuCauHuyThietBi, so it holds the list from the latest reply or null.
	 */
	protected String mJsonDanhSachThietBiCanHuy = "";
	/**
	 * Wall-clock time of the last dialog shown by this activity; the starting value 0 means the
	 * first 500 ms test always passes.
	 */
	private long THOI_DIEM_LAN_CUOI_HIEN_THI_HOP_THOAI = 0;
	
	/**
	 * The software update dialog is kept here so later checks can show the same instance again
	 * instead of building a new one; onDestroy dismisses it.
	 */
	private MauHopThoaiThongBao mHopThoaiThongBaoCapNhatPhienBanMoi = null;

	/**
	 * Quan ly thong bao cho nguoi dung
	 */
	private Hashtable<String, MauHopThoaiThongBao> mMapQuanLyHopThoai = null;
	
	/**
	 * Shared receiver for the close-all-screens action, registered in onCreate and unregistered in
	 * onDestroy of each instance.
	 */
	private static BaseGiaoDienGocReceiver baseGiaoDienGocReceiver = new BaseGiaoDienGocReceiver();
    /**
     * The action string read by createIntentFilterGiaoDienGoc is a compile-time constant, so it is
     * already set even though it is declared below; making it non-constant would leave it null at
     * this point.
     */
    private static final IntentFilter INTENT_GIAO_DIEN_GOC_FILTER = createIntentFilterGiaoDienGoc();
	
	private static final String FINISH_ALL_GIAO_DIEN_GOC_ACTIVITY_ACTION = "com.daldano.android.FINISH_ALL_GIAO_DIEN_GOC_ACTIVITY_ACTION";

	/**
	 * The order in onCreate matters: the receiver, the native library object and the dialog map
	 * must exist before the update check and moChucNang, because either may show a dialog, which
	 * hashes its key through the library object and stores it in the map.
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		// The locale is changed before super.onCreate, so the activity's setup runs with that
		// locale.
		CongCuNgonNgu.changeLocale();

		super.onCreate( savedInstanceState );

		// Registered before any other step so a close-all broadcast reaches this screen from the
		// start of its life.
		registerBaseGiaoDienGocReceiver();
		
		//Khởi tạo thư viện khi chưa có
		if( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong == null )
		{
			// The library object is shared app-wide and created lazily; dialog keys, base64
			// decoding and behaviour tracking all call through it.
			UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong = new ThuVienNenHeThong( UngDungDALDANO.mUngDungDALDANO );
		}

		ActionBar actionBar = getSupportActionBar();
		// The support action bar is hidden here, but setTitle still writes its title to it.
		if( actionBar != null ) actionBar.hide();

		// A fresh map per activity, so duplicate suppression works within one screen only.
		mMapQuanLyHopThoai = new Hashtable<>();

		/**
		 * Phân tích dữ liệu truyền giữa 2 giao diện
		 */
		phanTichDuLieuChuyenGiaoDien();

		//Yeu cau phai kiem tra hien thi thong bao cap nhat phan mem
		kiemTraHienThiThongBaoCapNhatPhanMem();

		// On a first creation the state machine starts at its first step, so all three setup hooks
		// run here.
		moChucNang();

		//Kiem tra hien thi thong bao yeu cau danh gia phan mem
		new Handler().postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				// Posted with a 200 ms delay on the Handler of the thread running onCreate, so
				// every creation of any subclass adds one to the persisted use count.
				kiemTraHienThiThongBaoKhuyenNghiDanhGiaPhanMem();
			}
		}, 200 );
		
		/**
		 * Cài đặt thông tri nhắc người dùng sử dụng phần mềm
		 */
		onCaiDatThongTriNhacNguoiDungSuDungPhanMem();

	}

	/**
	 * Thay đổi tiêu đề GiaoDien 
	 * @param title
	 * @param typeFace
	 */
	protected void setTitle(CharSequence title, Typeface typeFace) {
		// Null or empty titles leave the current title unchanged; otherwise the span covers the
		// whole text, from 0 to its length, with the configured font.
		if (title != null && title.length() > 0) {
			SpannableString s = new SpannableString(title);
			s.setSpan( new TypefaceSpan(this, CauHinhPhanMem.layFont()), 0, s.length(),
				      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
			getSupportActionBar().setTitle(s);
		}
	}

	private void phanTichDuLieuChuyenGiaoDien()
	{
		// Copies the screen ids carried by the launching Intent into the fields; a missing extra
		// yields -1.
		Intent intent = getIntent();
		if( intent != null )
		{
			mIdGiaoDienHienTai = intent.getIntExtra( KEY_INTEGER_INTENT_ID_GIAO_DIEN_HIEN_TAI, -1 );
			mIdGiaoDienTruoc = intent.getIntExtra( KEY_INTEGER_INTENT_ID_GIAO_DIEN_TRUOC, -1 );
		}
	}


	/**
	 * Hien thi giao dien ke tiep theo khai bao trong tham so "idGiaoDienKeTiep"
	 * <br>
	 *
	 * @param idGiaoDienKeTiep
	 * 		- ID Giao dien can hien thi<br>
	 * @param huyGiaoDienGoi
	 * 		- True: Huy giao dien hien tai<br>
	 */
	public void chuyenGiaoDien( int idGiaoDienKeTiep, boolean huyGiaoDienGoi )
	{
		// A null Intent from onChuyenGiaoDien means the id was not resolved, or it was the exit
		// id, so nothing is started and the current screen is not finished.
		Intent intent = onChuyenGiaoDien( idGiaoDienKeTiep );
		if( intent != null )
		{
			// Example: a screen whose current id is 5 opens id 7; the new screen reads 7 as its
			// current id and 5 as its previous id.
			intent.putExtra( KEY_INTEGER_INTENT_ID_GIAO_DIEN_TRUOC, mIdGiaoDienHienTai );
			intent.putExtra( KEY_INTEGER_INTENT_ID_GIAO_DIEN_HIEN_TAI, idGiaoDienKeTiep );
			
			// setFlags replaces all flags with REORDER_TO_FRONT, so an existing instance of the
			// target activity in the task is brought forward instead of a second one being
			// created.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			// The hook runs after the flags and extras are set, so a subclass can add extras or
			// flags; note that it receives this screen's previous id, not its current one.
			onTienXuLyChuyenGiaoDien( mIdGiaoDienTruoc, idGiaoDienKeTiep, intent );
			startActivity( intent );

			// finish is called after startActivity, so the new screen is already requested when
			// this one closes.
			if( huyGiaoDienGoi )
			{
				finish();
			}
		}
		else
		{
			String thongDiep = "chuyenGiaoDien():Loi chuyen giao dien. IdGiaoDienKeTiep: " + idGiaoDienKeTiep;
		}
	}

	/**
	 * Hien thi giao dien ke tiep theo khai bao trong tham so "idGiaoDienKeTiep"
	 * <br>
	 *
	 * @param idGiaoDienKeTiep
	 * 		- ID Giao dien can hien thi<br>
	 * @param huyGiaoDienGoi
	 * 		- True: Huy giao dien hien tai<br>
	 * @param options
	 * 		- Tuy chon cho animation
	 */
	public void chuyenGiaoDien( int idGiaoDienKeTiep, boolean huyGiaoDienGoi, Bundle options )
	{
		// Same flow as the two-argument version, but the options Bundle (for example, a transition
		// animation) is passed through ActivityCompat.
		Intent intent = onChuyenGiaoDien( idGiaoDienKeTiep );
		if( intent != null )
		{
			intent.putExtra( KEY_INTEGER_INTENT_ID_GIAO_DIEN_TRUOC, mIdGiaoDienHienTai );
			intent.putExtra( KEY_INTEGER_INTENT_ID_GIAO_DIEN_HIEN_TAI, idGiaoDienKeTiep );

			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			onTienXuLyChuyenGiaoDien( mIdGiaoDienTruoc, idGiaoDienKeTiep, intent );
			ActivityCompat.startActivity( this, intent, options );

			if( huyGiaoDienGoi )
			{
				finish();
			}
		}
		else
		{
			String thongDiep = "chuyenGiaoDien():Loi chuyen giao dien. IdGiaoDienKeTiep: " + idGiaoDienKeTiep;
		}
	}

	/**
	 * Nap giao dien can chuyen
	 * @param idGiaoDienKeTiep
	 * @param requestCode
	 */
	public void chuyenGiaoDien( int idGiaoDienKeTiep, int requestCode )
	{
		// The caller is never finished here; the result comes back in onActivityResult with this
		// requestCode once the target calls chuyenGiaoDienResult or setResult.
		Intent intent = onChuyenGiaoDien( idGiaoDienKeTiep );
		if( intent != null )
		{
			intent.putExtra( KEY_INTEGER_INTENT_ID_GIAO_DIEN_TRUOC, mIdGiaoDienHienTai );
			intent.putExtra( KEY_INTEGER_INTENT_ID_GIAO_DIEN_HIEN_TAI, idGiaoDienKeTiep );

			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			onTienXuLyChuyenGiaoDien( mIdGiaoDienTruoc, idGiaoDienKeTiep, intent );
			startActivityForResult( intent, requestCode );
		}
		else
		{
			String thongDiep = "chuyenGiaoDien():Loi chuyen giao dien. IdGiaoDienKeTiep: " + idGiaoDienKeTiep + "/RequestCode: "
				      + requestCode;
		}
	}

	/**
	 * Hien thi giao dien ke tiep theo khai bao trong tham so "idGiaoDienKeTiep"
	 * <br>
	 *
	 * @param idGiaoDienKeTiep
	 * 		- Phan nguyen ID Giao dien can hien thi<br>
	 * @param requestCode
	 * 		- Ma yeu cau giao dien chuyen ve <br>
	 * @param options
	 * 		- Tuy chon cho animation
	 */
	public void chuyenGiaoDien( int idGiaoDienKeTiep, int requestCode, Bundle options )
	{
		// Combines a result request with an options Bundle; as in the other result variant, this
		// screen stays open.
		Intent intent = onChuyenGiaoDien( idGiaoDienKeTiep );
		if( intent != null )
		{
			intent.putExtra( KEY_INTEGER_INTENT_ID_GIAO_DIEN_TRUOC, mIdGiaoDienHienTai );
			intent.putExtra( KEY_INTEGER_INTENT_ID_GIAO_DIEN_HIEN_TAI, idGiaoDienKeTiep );

			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			onTienXuLyChuyenGiaoDien( mIdGiaoDienTruoc, idGiaoDienKeTiep, intent );
			ActivityCompat.startActivityForResult( this, intent, requestCode, options );
		}
		else
		{
			String thongDiep = "chuyenGiaoDien():Loi chuyen giao dien. IdGiaoDienKeTiep: " + idGiaoDienKeTiep + "/RequestCode: "
				      + requestCode;
		}
	}

	/**
	 * Chuyen ve form goi
	 * @param idGiaoDienKeTiep
	 * @param resultCode
	 */
	public void chuyenGiaoDienResult( int idGiaoDienKeTiep, int resultCode )
	{
		// The Intent has no component; it only carries result extras back to the screen that
		// started this one for a result.
		Intent intent = new Intent();
		intent.putExtra( KEY_INTEGER_INTENT_ID_GIAO_DIEN_TRUOC, mIdGiaoDienHienTai );
		intent.putExtra( KEY_INTEGER_INTENT_ID_GIAO_DIEN_HIEN_TAI, idGiaoDienKeTiep );

		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// The hook runs before setResult, so extras it adds reach the caller.
		onTienXuLyChuyenGiaoDien( mIdGiaoDienTruoc, idGiaoDienKeTiep, intent );

		// The calling screen receives resultCode in onActivityResult. The
		// extras carry the same ids as a forward transition.
		setResult( resultCode, intent );
		finish();
	}


	protected void yeuCauThoatUngDung()
	{
		// When the configured exit mode asks for confirmation, a yes/no dialog is shown; yes maps
		// to ACTION_ID_CO_THOAT_UNG_DUNG, which ends in forceStopApplication, and no does nothing.
		if( CauHinhPhanMem.KIEU_THOAT_PHAN_MEM == CauHinhPhanMem.THOAT_PHAN_MEM_CO_HOI )
		{
			String noiDung = String.format(
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.ban_co_chac_chan_thoat_ung_dung ),
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.app_name ) );
			MauHopThoaiThongBao thongBao = hienThiThongBaoHaiNutBam( UngDungDALDANO.mUngDungDALDANO.getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_CO_THOAT_UNG_DUNG,
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.co ),
				      ACTION_ID_KHONG_THOAT_UNG_DUNG,
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.khong ) );
			// The caller's settings apply to the returned dialog, which may be an unshown
			// duplicate if the same content is already managed.
			thongBao.setCanceledOnTouchOutside( false );
		}
		else
		{
			// In any other exit mode the app closes at once, without a dialog.
			suKienDongThongBaoThoatUngDung();
		}
	}

	/**
	 * Khoi tao va phan tich chuyen giao dien
	 *
	 * @param idGiaoDien
	 * 		- ID Giao dien
	 */
	@TargetApi(11)
	private Intent onChuyenGiaoDien( int idGiaoDien )
	{
		// Maps a screen id to an Intent for its activity class; ids not listed are passed to
		// onChuyenGiaoDienKhac, and the exit id returns null after starting the exit flow.
		Intent intent = null;
		String thongDiep = "onChuyenGiaoDien():IdGiaoDienKeTiep: " + idGiaoDien;
		switch( idGiaoDien )
		{
			case DanhSachGiaoDien.ID_GIAO_DIEN_MAN_HINH_CHAO:
				intent = new Intent( this, GiaoDienManHinhChao.class );
				break;
			case DanhSachGiaoDien.ID_GIAO_DIEN_DANG_NHAP:
				intent = new Intent( this, GiaoDienDangNhap.class );
				break;
			case DanhSachGiaoDien.ID_GIAO_DIEN_LAY_LAI_MAT_KHAU:
				intent = new Intent( this, GiaoDienLayLaiMatKhau.class );
				break;
			case DanhSachGiaoDien.ID_GIAO_DIEN_DOI_MAT_KHAU:
				intent = new Intent( this, GiaoDienDoiMatKhau.class );
				break;
			case DanhSachGiaoDien.ID_GIAO_DIEN_THONG_TIN_PHAN_MEM:
				intent = new Intent( this, GiaoDienThongTinPhanMem.class );
				break;
			case DanhSachGiaoDien.ID_GIAO_DIEN_TAO_TAI_KHOAN:
				intent = new Intent( this, GiaoDienTaoTaiKhoan.class );
				break;
			case DanhSachGiaoDien.ID_GIAO_DIEN_HIEN_THI_GIAY_PHEP:
				intent = new Intent( this, GiaoDienHienThiGiayPhep.class );
				break;
			case DanhSachGiaoDien.ID_GIAO_DIEN_CHINH:
				intent = new Intent( this, GiaoDienChuyenGiaoDienChinh.class );
				// The close-all broadcast is sent before the main screen Intent is returned;
				// broadcast delivery is asynchronous, so the caller still starts the main screen,
				// and registered screens finish as the broadcast arrives.
				closeAllActivities();
				break;
			case DanhSachGiaoDien.ID_THOAT_UNG_DUNG:
				// The Intent stays null on this path, so the chuyenGiaoDien caller neither starts
				// anything nor finishes the current screen; yeuCauThoatUngDung decides what
				// happens.
				yeuCauThoatUngDung();
				break;
			case DanhSachGiaoDien.ID_GIAO_DIEN_THONG_TIN_TAI_KHOAN:
				intent = new Intent( this, GiaoDienThongTinTaiKhoan.class );
				break;
			case DanhSachGiaoDien.ID_GIAO_DIEN_CAU_HINH_PHAN_MEM:
				intent = new Intent( this, GiaoDienCauHinhPhanMem.class );
				break;
			case DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP:
				intent = new Intent( this, GiaoDienChonHinhThucDangNhap.class );
				break;
			case DanhSachGiaoDien.ID_GIAO_DIEN_GIOI_THIEU_PHAN_MEM:
				intent = new Intent( this, GiaoDienChuyenGiaoDienTroGiup.class );
				break;
			case DanhSachGiaoDien.ID_GIAO_DIEN_HUY_THIET_BI:
				intent = new Intent( this, GiaoDienHuyThietBi.class );
				break;
			case DanhSachGiaoDien.ID_GIAO_DIEN_CAP_NHAT_THONG_TIN_TAI_KHOAN:
				intent = new Intent( this, GiaoDienCapNhatThongTinTaiKhoan.class );
				break;
			default:
				// Phan tich giao dien khac o lop con
				intent = onChuyenGiaoDienKhac( idGiaoDien );
				break;
		}

		return intent;
	}


	/**
	 * Xu ly khi chuyen giao dien
	 */
	protected void chuyenGiaoDienTruoc()
	{

	}

	/**
	 * Ham tien xu ly khi chuyen giao dien
	 *
	 * @param idGiaoDienTruoc
	 * 		- ID Giao dien truoc do
	 * @param idGiaoDienKeTiep
	 * 		- ID Giao dien ke tiep
	 * @param intent
	 * 		- Cac duu lieu khi chuyen gia dien
	 */
	protected void onTienXuLyChuyenGiaoDien( int idGiaoDienTruoc, int idGiaoDienKeTiep, Intent intent )
	{

	}

	/**
	 * Override to resolve screen ids that are not handled in onChuyenGiaoDien; returning null
	 * cancels the transition.
	 */
	protected Intent onChuyenGiaoDienKhac( int idGiaoDien )
	{
		return null;
	}


	@Override
	public void onBackPressed()
	{
		// override lai su kien an nut BACK
		boolean daXuLy = suKienAnNutBack();
		String thongDiep = "onBackPressed: class: " + getClass().getSimpleName();
		String ketQua = "onBackPressed():KetQua: " + daXuLy;

		// super.onBackPressed is never called, so Back closes the screen only if suKienAnNutBack
		// returns false and dongChucNang does the closing; with both defaults, Back does nothing.
		if( !daXuLy )
		{
			dongChucNang();
		}
	}

	/**
	 * ChucNang<br>
	 * Su kien do chuc nang<br>
	 */
	public void moChucNang()
	{
		// The cases have no break until the last, so execution falls through from the current
		// state. From the first state, onKhoiTaoGiaoDien, onKhoiTaoDuLieu and onCapNhatDuLieu run
		// in that order. Once the state is DA_KHOI_TAO_DU_LIEU, later calls run only
		// onCapNhatDuLieu.
		switch( mTrangThai )
		{
			case CHUA_KHOI_TAO_GIAO_DIEN:
				onKhoiTaoGiaoDien();
				mTrangThai = TrangThaiGiaoDien.DA_KHOI_TAO_GIAO_DIEN;
			case DA_KHOI_TAO_GIAO_DIEN:
				// This state is passed through without a hook, so data setup follows view setup in
				// the same call.
				mTrangThai = TrangThaiGiaoDien.CHUA_KHOI_TAO_DU_LIEU;
			case CHUA_KHOI_TAO_DU_LIEU:
				onKhoiTaoDuLieu();
				mTrangThai = TrangThaiGiaoDien.DA_KHOI_TAO_DU_LIEU;
			case DA_KHOI_TAO_DU_LIEU:
				onCapNhatDuLieu();
				break;
			default:
				break;
		}
	}
	
	public static void xuLyDuLieuCauHinhDichVu(String tenDichVu, String noiDungNhanTuServer)
	{
		//Tìm dữ liệu cấu hình dịch vụ
		String chuoiResult = TienIchGiaoDichMang.timKiemKetQuaTraVe("CH=", noiDungNhanTuServer);
		
		// Only replies that carry a non-empty CH= field update the stored service configuration;
		// any other reply leaves it untouched.
		if(chuoiResult != null && chuoiResult.length() > 0)
		{
			try
			{
				// The field is base64 text decoded by the native library and read as UTF-8 JSON.
				String jsonCauHinh = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(chuoiResult), CongCuNgonNgu.UTF8ENCODING );
				String thongDiep = "xuLyDuLieuCauHinhDichVu():CH: " + jsonCauHinh;
				
				// The native parser receives the JSON and the app's internal storage path; a null
				// list means nothing is saved.
				ArrayList<ItemCauHinhDichVu> danhSachCauHinhDichVu = ItemCauHinhDichVu.nativePhanTichJsonCauHinhDichVu( jsonCauHinh, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage() );
				if( danhSachCauHinhDichVu != null )
				{
					for(ItemCauHinhDichVu cauHinhDichVu : danhSachCauHinhDichVu)
					{
						String tongDiep = "xuLyDuLieuCauHinhDichVu():CauHinhDichVu: " + cauHinhDichVu.mMaDichVu;
						
						tongDiep = "xuLyDuLieuCauHinhDichVu():KieuCauHinh: " + cauHinhDichVu.mKieuCauHinh;
						
						tongDiep = "xuLyDuLieuCauHinhDichVu():KieuThaoTac: " + cauHinhDichVu.mKieuThaoTac;
						
						// The configuration type is saved for every service; the type then decides
						// which second value is stored.
						CauHinhPhanMem.luuKieuCauHinhDichVu(cauHinhDichVu.mMaDichVu, cauHinhDichVu.mKieuCauHinh);
						
						// For an on/off type, the service's operation kind is stored. For an
						// account-status type, only the status is stored, under a single key that
						// is not tied to the service.
						if(cauHinhDichVu.mKieuCauHinh == ItemCauHinhDichVu.CAU_HINH_BAT_TAT_DICH_VU())
						{
							CauHinhPhanMem.luuKieuThaoTacDichVu(cauHinhDichVu.mMaDichVu, cauHinhDichVu.mKieuThaoTac);
						}
						else if(cauHinhDichVu.mKieuCauHinh == ItemCauHinhDichVu.CAU_HINH_TRANG_THAI_TAI_KHOAN())
						{
							CauHinhPhanMem.luuKieuCauHinhTrangThaiTaiKhoan(cauHinhDichVu.mTrangThai);
						}
						
						// The reconnect period, in hours, is stored per service whatever the type.
						CauHinhPhanMem.luuChuKyPhatSinhKetNoiTinhTheoGio(cauHinhDichVu.mMaDichVu, cauHinhDichVu.mChuKyPhatSinhKetNoiTinhTheoGio);
					}
				}
			}
			catch( Exception exception )
			{
				// Any decode or parse failure is only printed, so a bad CH= field leaves earlier
				// saved settings in place.
				exception.printStackTrace();
			}
		}
	}

	@Override
	public void xuLyKetQuaGiaoDichMang( String maYeuCauGiaoDichMang, String[] duLieuNhanTuServer )
	{
		String thongDiepDinhDanh = "xuLyKetQuaGiaoDichMang():DinhDanh: " + maYeuCauGiaoDichMang;
		
		// Cleared before anything else, so a device list from an earlier reply is not reused.
		mJsonDanhSachThietBiCanHuy = null;
		// Runs before any field is read; the matching after-hook is at the end of this method.
		onXuLyChungGiaoDichMangTruocKhiXuLyDuLieu(maYeuCauGiaoDichMang);

		// Only the first string of the reply array is examined; any others are ignored.
		if( duLieuNhanTuServer != null && duLieuNhanTuServer.length > 0 )
		{
			String thongDiep = "xuLyKetQuaGiaoDichMang():KetQua: " + duLieuNhanTuServer[ 0 ];
			
			//Xử lý đối với các trường dữ liệu đặc biệt khi trả về kèm theo tham số Cấu hình
			xuLyDuLieuCauHinhDichVu(maYeuCauGiaoDichMang, duLieuNhanTuServer[ 0 ]);

			//Tìm mã lỗi xử lý giao dịch mạng
			String maKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe( "C=", duLieuNhanTuServer[ 0 ] );
			// The result code is read after the configuration is saved, so CH= data in an error
			// reply is still stored. A reply without a C= field goes to the network error handler.
			if( maKetQua != null && maKetQua.length() > 0 )
			{
				// Each test below is true when the extracted code occurs inside the literal. For
				// example, an extracted "003" gives "C=003".indexOf("003") = 2, so the duplicate
				// email branch runs. The tests run in order and the first match wins.
				thongDiep = "xuLyKetQuaGiaoDichMang():C:" + maKetQua;

				// Vi du tra ve: C=003&D=RErLaMg=
				if( "C=003".indexOf( maKetQua ) != -1 )
				{
					onXuLyGiaoDichMangTrungEmail( maYeuCauGiaoDichMang, duLieuNhanTuServer[ 0 ] );
				}
				else if( "C=002".indexOf( maKetQua ) != -1 )
				{
					onXuLyGiaoDichMangXungDotEmail( maYeuCauGiaoDichMang, duLieuNhanTuServer[ 0 ] );
				}
				else if( "C=005".indexOf( maKetQua ) != -1 )
				{
					onXuLyGiaoDichMangMatKhauSai( maYeuCauGiaoDichMang, duLieuNhanTuServer[ 0 ] );
				}
				else if( "C=006".indexOf( maKetQua ) != -1 )
				{
					onXuLyGiaoDichMangTaiKhoanBiKhoa( maYeuCauGiaoDichMang, duLieuNhanTuServer[ 0 ] );
				}
				else if( "C=010".indexOf( maKetQua ) != -1 )
				{
					onXuLyGiaoDichMangThietBiDaBiHuy( maYeuCauGiaoDichMang, duLieuNhanTuServer[ 0 ] );
				}
				else if( "C=009".indexOf( maKetQua ) != -1 )
				{
					onXuLyGiaoDichMangMaXacThucDoiMatKhauKhongDung( maYeuCauGiaoDichMang, duLieuNhanTuServer[ 0 ] );
				}
				else if( "C=011".indexOf( maKetQua ) != -1 )
				{
					onXuLyGiaoDichMangKhongCoMatKhauVaCoCauHoiBiMat( maYeuCauGiaoDichMang, duLieuNhanTuServer[ 0 ] );
				}
				else if( "C=004".indexOf( maKetQua ) != -1 )
				{
					onXuLyGiaoDichMangTaiKhoanKhongTonTai( maYeuCauGiaoDichMang, duLieuNhanTuServer[ 0 ] );
				}
				else if( "C=007".indexOf( maKetQua ) != -1 )
				{
					onXuLyGiaoDichMangYeuCauHuyThietBi( maYeuCauGiaoDichMang, duLieuNhanTuServer[ 0 ] );
				}
				else if( maKetQua.indexOf( "LOCAL" ) != -1 )
				{
					// Client-side codes are recognised by the text LOCAL anywhere in the code,
					// checked before the remaining server codes.
					onXuLyGiaoDichMangLoiPhatSinhTrenClient( maYeuCauGiaoDichMang, duLieuNhanTuServer[ 0 ] );
				}
				else if( "C=008".indexOf( maKetQua ) != -1 )
				{
					onXuLyGiaoDichMangChoThoiDiemHuyThietBi( maYeuCauGiaoDichMang, duLieuNhanTuServer[ 0 ] );
				}
				else if( "C=027".indexOf( maKetQua ) != -1)
				{
					onXuLyGiaoDichMangLoiXacThucTaiKhoanSamSung( maYeuCauGiaoDichMang, duLieuNhanTuServer[ 0 ] );
				}
				else if ("C=028".indexOf(maKetQua) != -1)
				{
					onXuLyGiaoDichMangKhongCoQuyenThucHienChucNang( maYeuCauGiaoDichMang, duLieuNhanTuServer[ 0 ]);
				}
				else if ("C=997".indexOf(maKetQua) != -1)
				{
					onXuLyGiaoDichMangLoiServerKhongNhanDienNgonNgu( maYeuCauGiaoDichMang, duLieuNhanTuServer[ 0 ]);
				}
				else
				{
					// Codes that match none of the tests above go to this hook, which does nothing
					// by default.
					onXuLyKetQuaGiaoDichMangKhac( maYeuCauGiaoDichMang, duLieuNhanTuServer[ 0 ] );
				}
			}
			else
			{
				// A reply with no C= field is treated as a connection error; that handler tries to
				// show its D= text.
				onXuLyGiaoDichMangLoiKetNoiMang( maYeuCauGiaoDichMang, duLieuNhanTuServer[ 0 ] );
			}
		}
		else
		{
			// A null or empty reply array shows the generic cannot-reach-server message with a
			// single close button.
			String thongDiep = UngDungDALDANO.mUngDungDALDANO.getString( R.string.loi_ket_noi_den_server );

			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( UngDungDALDANO.mUngDungDALDANO.getString( R.string.thong_bao ),
				      thongDiep,
				      ACTION_ID_DONG_THONG_BAO,
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		
		// Runs after whichever branch above handled the reply.
		onXuLyChungGiaoDichMangSauKhiXuLyDuLieu(maYeuCauGiaoDichMang);
	}
	
	/**
	 * Hook called once per network result before any field is examined.
	 */
	protected void onXuLyChungGiaoDichMangTruocKhiXuLyDuLieu(String maYeuCauGiaoDichMang)
	{
		
	}
	
	/**
	 * Hook called once per network result after the result is handled.
	 */
	protected void onXuLyChungGiaoDichMangSauKhiXuLyDuLieu(String maYeuCauGiaoDichMang)
	{
		
	}

	protected void onXuLyGiaoDichMangLoiPhatSinhTrenClient( String maYeuCauGiaoDichMang,
		      String duLieuNhanTuServer )
	{
		// Client-side error handler. Example: an extracted code of "LOCAL1000" occurs in
		// "C=LOCAL1000", so the turn-on-network prompt is shown. Any other code containing LOCAL
		// shows the D= field as plain text.
		String maKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe( "C=", duLieuNhanTuServer );

		if( "C=LOCAL1000".indexOf( maKetQua ) != -1 )
		{
			MauHopThoaiThongBao hopThoaiThongBao = hienThiThongBaoMotNutBam( UngDungDALDANO.mUngDungDALDANO.getString( R.string.thong_bao ),
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.yeu_cau_bat_thiet_bi_mang ),
				      ACTION_ID_LOI_CHUA_BAT_THIET_BI_MANG,
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.dong ) );
			hopThoaiThongBao.setCanceledOnTouchOutside( false );
		}
		else if( maKetQua.indexOf( "LOCAL" ) != -1 )
		{
			// Unlike the server error handlers, the D= text is shown as it is, without base64
			// decoding.
			String noiDung = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			MauHopThoaiThongBao hopThoaiThongBao = hienThiThongBaoMotNutBam( UngDungDALDANO.mUngDungDALDANO.getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_LOI_CHUNG_CLIENT,
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.dong ) );
			hopThoaiThongBao.setCanceledOnTouchOutside( false );
		}
		else
			onXuLyGiaoDichMangLoiKetNoiMang( maYeuCauGiaoDichMang, duLieuNhanTuServer );
	}
	
	protected void onXuLyGiaoDichMangLoiKhongXacDinh( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			// Pattern shared by the server error handlers below: read D=, base64-decode it
			// natively, show the text in a one-button dialog that cannot be dismissed by an
			// outside tap, and fall back to onXuLyGiaoDichMangLoiKetNoiMang if any step throws.
			// This handler is not reached from xuLyKetQuaGiaoDichMang in this class.
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			// new String without a charset uses the platform default, which is UTF-8 on Android.
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_LOI_KHONG_XAC_DINH,
				      getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangLoiDangNhapQuaSoLanChoPhep( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			// Shares ACTION_ID_LOI_KHONG_XAC_DINH with the unknown-error dialog, so closing it
			// reaches suKienDongThongBaoLoiKhongXacDinh; this handler is not reached from
			// xuLyKetQuaGiaoDichMang in this class.
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_LOI_KHONG_XAC_DINH,
				      getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangLoiDangNhapSaiMaXacThuc( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			// Also closes with ACTION_ID_LOI_KHONG_XAC_DINH, so its close event goes to
			// suKienDongThongBaoLoiKhongXacDinh as well.
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_LOI_KHONG_XAC_DINH,
				      getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangYeuCauHuyThietBi( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			// Reached for a code matching "C=007"; besides the message, the reply's E= field holds
			// the base64 device list that the follow-up flow needs.
			String duLieuMaHoaDanhSachThietBiCanHuy = TienIchGiaoDichMang.timKiemKetQuaTraVe( "E=", duLieuNhanTuServer );
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			// The D= text is decoded first; if that throws, this assignment is skipped and the
			// field stays null from the reset in xuLyKetQuaGiaoDichMang.
			mJsonDanhSachThietBiCanHuy = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMaHoaDanhSachThietBiCanHuy ) );

			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_YEU_CAU_HUY_THIET_BI,
				      getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangTaiKhoanKhongDuTien( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			// Closing this dialog reaches suKienDongThongBaoTaiKhoanKhongDuTien; the handler is
			// not called from xuLyKetQuaGiaoDichMang in this class.
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_TAI_KHOAN_KHONG_DU_TIEN,
				      getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangHuyThietBiKhongThanhCong( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			// Closing this dialog reaches suKienDongThongBaoHuyThietBiKhongThanhCong.
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_HUY_THIET_BI_KHONG_THANH_CONG,
				      getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangTaiKhoanKhongTonTai( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			// Reached for a code matching "C=004".
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_TAI_KHOAN_KHONG_TON_TAI,
				      getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangSanPhamBiKhoa( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			// Closing this dialog reaches suKienDongThongBaoSanPhamBiKhoa; it is not dispatched
			// from xuLyKetQuaGiaoDichMang in this class.
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_SAN_PHAM_BI_KHOA,
				      getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangMaXacThucSai( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			// Closing this dialog reaches suKienDongThongBaoMaXacThucSai.
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_MA_XAC_THUC_SAI,
				      getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangHuyThietBiChuaQuaMotTuan( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			// Closing this dialog reaches suKienDongThongBaoHuyThietBiChuaQuaMotTuan.
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_HUY_THIET_BI_CHUA_QUA_MOT_TUAN,
				      getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangKhongCoMatKhauVaCoCauHoiBiMat( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			// Reached for a code matching "C=011".
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_TAI_KHOAN_KO_CO_MAT_KHAU_VA_CO_CAU_HOI_BI_MAT,
				      getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangMaXacThucDoiMatKhauKhongDung( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			// Reached for a code matching "C=009".
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_MA_XAC_THU_DOI_MAT_KHAU_KHONG_DUNG,
				      getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangThietBiDaBiHuy( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			// Reached for a code matching "C=010".
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_THIET_BI_DA_BI_HUY,
				      getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangDangKyThietBiQuaSoLuongChoPhep( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			// Closing this dialog reaches suKienDongThongBaoVuotQuaSoLuongChoPhep.
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_DANG_KY_THIET_BI_VUOT_QUA_SO_LUONG_CHO_PHEP,
				      getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangTaiKhoanBiKhoa( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			// Reached for a code matching "C=006".
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_TAI_KHOAN_BI_KHOA,
				      getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangYeuCauDoiEmailXungDot( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			// Closing this dialog reaches suKienDongThongBaoYeuCauDoiEmailXungDot.
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_YEU_CAU_DOI_EMAIL_XUNG_DOT,
				      getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangMatKhauSai( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			// Reached for a code matching "C=005".
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_MAT_KHAU_SAI,
				      getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}

	protected void onXuLyGiaoDichMangXungDotEmail( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			// Reached for a code matching "C=002". An empty decoded message shows nothing.
			// Otherwise a two-button dialog offers continue (ACTION_ID_XUNG_DOT_EMAIL) or close
			// (ACTION_ID_DONG_THONG_BAO).
			if( noiDung.length() > 0 )
			{
				MauHopThoaiThongBao thongBao = hienThiThongBaoHaiNutBam( getString( R.string.thong_bao ),
					      noiDung,
					      ACTION_ID_XUNG_DOT_EMAIL,
					      UngDungDALDANO.mUngDungDALDANO.getString( R.string.tiep_tuc ),
					      ACTION_ID_DONG_THONG_BAO,
					      getString( R.string.dong ) );
				thongBao.setCanceledOnTouchOutside( false );
			}
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}

	/**
	 * Reached for a code matching "C=003"; by default no dialog appears unless a subclass
	 * overrides this.
	 */
	protected void onXuLyGiaoDichMangTrungEmail( String tenDichVu,
		      String duLieuNhanTuServer )
	{

	}
	
	protected void onXuLyGiaoDichMangChoThoiDiemHuyThietBi( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			
			// Reached for a code matching "C=008"; closing the dialog reaches
			// suKienDongThongBaoChoHuyThietBi.
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( UngDungDALDANO.mUngDungDALDANO.getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_CHO_HUY_THIET_BI,
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangLoiXacThucTaiKhoanSamSung( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			
			// Reached for a code matching "C=027"; it closes with the generic
			// ACTION_ID_DONG_THONG_BAO.
			String duLieuMahoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMahoa ) );
			
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( UngDungDALDANO.mUngDungDALDANO.getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_DONG_THONG_BAO,
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangKhongCoQuyenThucHienChucNang( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			
			// Reached for a code matching "C=028"; it closes with the generic
			// ACTION_ID_DONG_THONG_BAO.
			String duLieuMaHoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String noiDung = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMaHoa ) );
			
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( UngDungDALDANO.mUngDungDALDANO.getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_DONG_THONG_BAO,
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	protected void onXuLyGiaoDichMangLoiServerKhongNhanDienNgonNgu( String tenDichVu,
		      String duLieuNhanTuServer )
	{
		try
		{
			
			String duLieuMaHoa = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			// Reached for a code matching "C=997"; here D= holds JSON with messages in several
			// languages, decoded explicitly as UTF-8.
			String duLieuJson = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieuMaHoa ), CongCuNgonNgu.UTF8ENCODING );
			// The native parser gets the UTF-8 byte length, not the character count; for example
			// "é" is 1 char but 2 bytes. It also gets the storage path and the device language,
			// and returns the matching message.
			String noiDung = ThongBao.nativePhanTichJsonThongBaoTheoNgonNgu(duLieuJson,
					duLieuJson.getBytes(CongCuNgonNgu.UTF8ENCODING).length,
					BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage(),
					CongCuNgonNgu.layNgonNguThietBi());
			String thongDiep = "onXuLyGiaoDichMangLoiServerKhongNhanDienNgonNgu():D: " + noiDung;
			
			MauHopThoaiThongBao thongBao = hienThiThongBaoMotNutBam( UngDungDALDANO.mUngDungDALDANO.getString( R.string.thong_bao ),
				      noiDung,
				      ACTION_ID_DONG_THONG_BAO,
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.dong ) );
			thongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang( tenDichVu, duLieuNhanTuServer );
		}
	}
	
	/**
	 * Override to handle codes the dispatcher does not recognise; by default they produce no
	 * dialog.
	 */
	protected void onXuLyKetQuaGiaoDichMangKhac( String maYeuCauGiaoDichMang, String duLieuNhanTuServer )
	{

	}

	/**
	 * This is the fallback for every error handler. If decoding fails here too, a generic
	 * connection-error dialog is shown.
	 */
	protected void onXuLyGiaoDichMangLoiKetNoiMang( String tenDichVu, String duLieuNhanTuServer )
	{
		try
		{
			// Shared fallback: the decoded D= text is read as UTF-8 and shown with a close button.
			String duLieu = TienIchGiaoDichMang.timKiemKetQuaTraVe( "D=", duLieuNhanTuServer );
			String thongBao = new String( UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64( duLieu ), CongCuNgonNgu.UTF8ENCODING );
			String thongDiep = "onXuLyGiaoDichMangLoiKetNoiMang():D=" + thongBao;

			MauHopThoaiThongBao hopThoaiThongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      thongBao,
				      ACTION_ID_DONG_THONG_BAO,
				      getString( R.string.dong ) );
			hopThoaiThongBao.setCanceledOnTouchOutside( false );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			// If D= is missing or cannot be decoded, the fixed cannot-reach-server string is shown
			// instead.
			MauHopThoaiThongBao hopThoaiThongBao = hienThiThongBaoMotNutBam( getString( R.string.thong_bao ),
				      getString( R.string.loi_ket_noi_den_server ),
				      ACTION_ID_DONG_THONG_BAO,
				      getString( R.string.dong ) );
			hopThoaiThongBao.setCanceledOnTouchOutside( false );
		}
	}

	/**
	 * Kiem tra hien thi thong bao khuyen nghi danh gia phan mem
	 */
	public void kiemTraHienThiThongBaoKhuyenNghiDanhGiaPhanMem()
	{
		//Luu lai so lan su dung phan mem truoc khi danh gia
		int soLanSuDungPhanMem = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuInt(
				  "rmsKeyIntegerSoLanSuDungTruocKhiDanhGiaPhanMem",
			      0);

		// The use count persists across launches and grows by one on each activity creation.
		soLanSuDungPhanMem++;

		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuInt(
			      "rmsKeyIntegerSoLanSuDungTruocKhiDanhGiaPhanMem",
			      soLanSuDungPhanMem);
		
		// Compared with equality, so the prompt appears once, when the count reaches the
		// configured value. It appears again only if the stored key is deleted, as "later" does,
		// which restarts counting from 0.
		if(soLanSuDungPhanMem == CauHinhPhanMem.SO_LAN_TOI_DA_SU_DUNG_PHAN_MEM_DE_YEU_CAU_NGUOI_DUNG_DANH_GIA_TREN_GOOGLEPLAY)
		{
			String nhapThongDiep = String.format(
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.khuyen_nghi_danh_gia_phan_mem ),
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.app_name ) );
			
			MauHopThoaiThongBao thongBao = hienThiThongBaoBaNutBam( UngDungDALDANO.mUngDungDALDANO.getString( R.string.thong_bao ),
				      nhapThongDiep,
				      ACTION_ID_CO_DANH_GIA,
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.danh_gia ),
				      ACTION_ID_DANH_GIA_SAU,
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.de_sau ),
				      ACTION_ID_KHONG_DANH_GIA,
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.khong ) );
			// Neither Back nor an outside tap can close the rating prompt; one of its three
			// buttons must be used.
			thongBao.setCancelable( false );
			thongBao.setCanceledOnTouchOutside( false );
		}
	}
	
	protected void kiemTraHienThiThongBaoCapNhatPhanMem()
	{
		// Nothing happens unless a version check was requested. If one was and no newer version is
		// known, the stored server version is cleared.
		if (PhienBanPhanMem.checkYeuCauKiemTraPhienBan())
		{
			if (PhienBanPhanMem.kiemTraPhienBanMoi())
			{
				// 1: Cap nhat phien ban bat buoc
				if (PhienBanPhanMem.mKieuThongBaoCapNhatPhienBanMoi == 1)
				{
					String thongDiep = "kiemTraHienThiThongBaoCapNhatPhanMem():PhienBanMoiTuServer: " + PhienBanPhanMem.layPhienBanNhanTuServer();
					
					// Mandatory update (mode 1): the dialog is built once per activity. Its
					// buttons are update now and exit, and it cannot be dismissed any other way.
					// Later checks show the same instance again.
					if(mHopThoaiThongBaoCapNhatPhienBanMoi == null)
					{
						String chuoiDinhDang = UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao_cap_nhat_phan_mem_bat_buoc_format);
						mHopThoaiThongBaoCapNhatPhienBanMoi = hienThiThongBaoHaiNutBam( UngDungDALDANO.mUngDungDALDANO.getString( R.string.thong_bao ),
								String.format(chuoiDinhDang,
			      					  UngDungDALDANO.mUngDungDALDANO.getString( R.string.app_name )),
								  ACTION_ID_CAP_NHAT_NGAY_PHAN_MEM,
								  UngDungDALDANO.mUngDungDALDANO.getString( R.string.cap_nhat ),
								  ACTION_ID_BO_QUA_CAP_NHAT_PHAN_MEM,
								  UngDungDALDANO.mUngDungDALDANO.getString( R.string.thoat ) );
						mHopThoaiThongBaoCapNhatPhienBanMoi.setCanceledOnTouchOutside( false );
						mHopThoaiThongBaoCapNhatPhienBanMoi.setCancelable( false );
					}
					else
					{
						try
						{
							mHopThoaiThongBaoCapNhatPhienBanMoi.show();
						}
						catch( Exception exception )
						{
							exception.printStackTrace();
						}
					}
				}
				else
				{
					// Optional update: the prompt appears only while a display request is pending,
					// and the request is cleared after showing, so it appears once per request.
					if(PhienBanPhanMem.checkYeuCauHienThiThongBaoCapNhatPhanMem())
					{
						String thongDiep = "kiemTraHienThiThongBaoCapNhatPhanMem():PhienBanMoiTuServer: " + PhienBanPhanMem.layPhienBanNhanTuServer();
						
						try
						{
							// Dismissing fires onDismiss, which removes the dialog's key from the
							// map; the field still holds the instance, so the branch below shows
							// it again.
							if( mHopThoaiThongBaoCapNhatPhienBanMoi != null )
							{
								mHopThoaiThongBaoCapNhatPhienBanMoi.dismiss();
							}
						}
						catch( Exception exception )
						{
							exception.printStackTrace();
						}
						
						if(mHopThoaiThongBaoCapNhatPhienBanMoi == null)
						{
							String chuoiDinhDang = UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao_cap_nhat_phan_mem_khong_bat_buoc_format);
							mHopThoaiThongBaoCapNhatPhienBanMoi = hienThiThongBaoHaiNutBam( UngDungDALDANO.mUngDungDALDANO.getString( R.string.thong_bao ),
								      String.format(chuoiDinhDang,
							      			  UngDungDALDANO.mUngDungDALDANO.getString( R.string.app_name )),
									  ACTION_ID_CAP_NHAT_NGAY_PHAN_MEM,
									  UngDungDALDANO.mUngDungDALDANO.getString( R.string.cap_nhat ),
									  ACTION_ID_CAP_NHAT_SAU_PHAN_MEM,
									  UngDungDALDANO.mUngDungDALDANO.getString( R.string.de_sau ) );
							mHopThoaiThongBaoCapNhatPhienBanMoi.setCanceledOnTouchOutside( false );
							mHopThoaiThongBaoCapNhatPhienBanMoi.setCancelable( false );
						}
						else
						{
							try
							{
								mHopThoaiThongBaoCapNhatPhienBanMoi.show();
							}
							catch( Exception exception )
							{
								exception.printStackTrace();
							}
						}
						
						//Hủy yêu cầu hiển thị lại thông báo cập nhật phần mềm
						PhienBanPhanMem.huyBoYeuCauHienThiThongBaoCapNhatPhanMem();
					}
				}
			}
			else
			{
				// No newer version, so the version saved from the server is cleared.
				PhienBanPhanMem.xoaPhienBanNhanTuServer();
			}
		}
	}

	public MauHopThoaiThongBao hienThiThongBaoMotNutBam(String tieuDe,
		      CharSequence noiDung,
		      int idAction01,
		      String nhanAction01 )
	{
		String dinhDanh;
		MauHopThoaiThongBao hopThoai;
		// Example: title "A", content "B", action 2, label "C" are joined into "A___B___2___C___"
		// and hashed with MD5; noiDung must be non-null because toString is called on it.
		dinhDanh = sinhDinhDanhHopThoaiThongBao( tieuDe, noiDung.toString(), String.valueOf( idAction01 ), nhanAction01 );
		// A key already in the map means a dialog with this content is being managed. The else
		// branch then returns a new dialog that is neither configured nor shown, so callers can
		// still call setters on the result.
		if( !mMapQuanLyHopThoai.containsKey( dinhDanh ) )
		{
			hopThoai = MauHopThoaiThongBao.taoHopThoaiThongBao( this, R.layout.mau_hop_thoai_thong_bao_mot_nut, this );
			hopThoai.setTag( dinhDanh );
			hopThoai.getWindow().setBackgroundDrawableResource( R.drawable.background_hop_thoai_thong_bao );

			hopThoai.getWindow().setLayout( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
			hopThoai.datResourceTieuDeHopThoai( R.id.mau_hopthoai_thongbao_tieude, null, tieuDe );
			hopThoai.datResourceNoiDungHopThoai( R.id.mau_hopthoai_thongbao_noidung, noiDung );
			hopThoai.datResourceAction( R.id.mau_hopthoai_thongbao_action1, idAction01, nhanAction01, null, null );
			hopThoai.setOnDismissListener( this );

			// The dialog is stored before show is attempted, so a request with the same content
			// made while it is showing is treated as a duplicate.
			themQuanLyHopThoai( hopThoai, dinhDanh );

			// A dialog is shown only if more than 500 ms have passed since the last one this
			// activity showed. One created inside that window is not shown and is taken out of
			// the map again, so a later request with the same content can still show it.
			// The timestamp starts at 0, so the first dialog always passes.
			if( System.currentTimeMillis() - THOI_DIEM_LAN_CUOI_HIEN_THI_HOP_THOAI > 500L )
			{
				try
				{
					hopThoai.show();

					THOI_DIEM_LAN_CUOI_HIEN_THI_HOP_THOAI = System.currentTimeMillis();
				}
				catch( Exception exception )
				{
					exception.printStackTrace();
				}
			}
			else
			{
				xoaQuanLyHopThoai( dinhDanh );
			}
		}
		else
		{
			// This unconfigured instance is never shown, so a duplicate request produces no second
			// dialog.
			hopThoai = MauHopThoaiThongBao.taoHopThoaiThongBao( this, R.layout.mau_hop_thoai_thong_bao_mot_nut, this );
		}
		return hopThoai;
	}

	public MauHopThoaiThongBao hienThiThongBaoHaiNutBam(String tieuDe,
		      CharSequence noiDung,
		      int idAction01,
		      String nhanAction01,
		      int idAction02,
		      String nhanAction02 )
	{
		// Same flow as the one-button helper, with a second action in the key and in the layout.
		String dinhDanh;
		MauHopThoaiThongBao hopThoai;

		dinhDanh = sinhDinhDanhHopThoaiThongBao( tieuDe,
			      noiDung.toString(),
			      String.valueOf( idAction01 ),
			      nhanAction01,
			      String.valueOf( idAction02 ),
			      nhanAction02 );
		if( !mMapQuanLyHopThoai.containsKey( dinhDanh ) )
		{
			hopThoai = MauHopThoaiThongBao.taoHopThoaiThongBao( this, R.layout.mau_hop_thoai_thong_bao_hai_nut, this );
			hopThoai.setTag( dinhDanh );
			hopThoai.getWindow().setBackgroundDrawableResource( R.drawable.background_hop_thoai_thong_bao );

			hopThoai.getWindow().setLayout( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
			hopThoai.datResourceTieuDeHopThoai( R.id.mau_hopthoai_thongbao_tieude, null, tieuDe );
			hopThoai.datResourceNoiDungHopThoai( R.id.mau_hopthoai_thongbao_noidung, noiDung );
			hopThoai.datResourceAction( R.id.mau_hopthoai_thongbao_action1, idAction01, nhanAction01, null, null );
			hopThoai.datResourceAction( R.id.mau_hopthoai_thongbao_action2, idAction02, nhanAction02, null, null );
			hopThoai.setOnDismissListener( this );
			// Unlike the one- and three-button helpers, this one always makes the dialog
			// non-cancelable itself.
			hopThoai.setCanceledOnTouchOutside( false );
			hopThoai.setCancelable( false );
			// Luu lai vao quan ly hop thoai
			themQuanLyHopThoai( hopThoai, dinhDanh );

			if( System.currentTimeMillis() - THOI_DIEM_LAN_CUOI_HIEN_THI_HOP_THOAI > 500L )
			{
				try
				{
					hopThoai.show();

					THOI_DIEM_LAN_CUOI_HIEN_THI_HOP_THOAI = System.currentTimeMillis();
				}
				catch( Exception exception )
				{
					exception.printStackTrace();
				}
			}
			else
			{
				xoaQuanLyHopThoai( dinhDanh );
			}
		}
		else
		{
			hopThoai = MauHopThoaiThongBao.taoHopThoaiThongBao( this, R.layout.mau_hop_thoai_thong_bao_hai_nut, this );
		}
		return hopThoai;
	}

	public MauHopThoaiThongBao hienThiThongBaoBaNutBam(String tieuDe,
		      CharSequence noiDung,
		      int idAction01,
		      String nhanAction01,
		      int idAction02,
		      String nhanAction02,
		      int idAction03,
		      String nhanAction03)
	{
		// Three-button variant; the caller decides whether it can be cancelled.
		String dinhDanh;
		MauHopThoaiThongBao hopThoai;

		dinhDanh = sinhDinhDanhHopThoaiThongBao( tieuDe,
			      noiDung.toString(),
			      String.valueOf( idAction01 ),
			      nhanAction01,
			      String.valueOf( idAction02 ),
			      nhanAction02,
			      String.valueOf( idAction03 ),
			      nhanAction03);
		if( !mMapQuanLyHopThoai.containsKey( dinhDanh ) )
		{
			hopThoai = MauHopThoaiThongBao.taoHopThoaiThongBao( this, R.layout.mau_hop_thoai_thong_bao_ba_nut, this );
			hopThoai.setTag( dinhDanh );
			hopThoai.getWindow().setBackgroundDrawableResource( R.drawable.background_hop_thoai_thong_bao );

			hopThoai.getWindow().setLayout( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
			hopThoai.datResourceTieuDeHopThoai( R.id.mau_hopthoai_thongbao_tieude, null, tieuDe );
			hopThoai.datResourceNoiDungHopThoai( R.id.mau_hopthoai_thongbao_noidung, noiDung );
			hopThoai.datResourceAction( R.id.mau_hopthoai_thongbao_action1, idAction01, nhanAction01, null, null );
			hopThoai.datResourceAction( R.id.mau_hopthoai_thongbao_action2, idAction02, nhanAction02, null, null );
			hopThoai.datResourceAction( R.id.mau_hopthoai_thongbao_action3, idAction03, nhanAction03, null, null );
			hopThoai.setOnDismissListener( this );

			// Luu lai vao quan ly hop thoai
			themQuanLyHopThoai( hopThoai, dinhDanh );

			if( System.currentTimeMillis() - THOI_DIEM_LAN_CUOI_HIEN_THI_HOP_THOAI > 500L )
			{
				try
				{
					hopThoai.show();

					THOI_DIEM_LAN_CUOI_HIEN_THI_HOP_THOAI = System.currentTimeMillis();
				}
				catch( Exception exception )
				{
					exception.printStackTrace();
				}
			}
			else
			{
				xoaQuanLyHopThoai( dinhDanh );
			}
		}
		else
		{
			hopThoai = MauHopThoaiThongBao.taoHopThoaiThongBao( this, R.layout.mau_hop_thoai_thong_bao_ba_nut, this );
		}
		return hopThoai;
	}
	
	/**
	 * Lets callers test a key from sinhDinhDanhHopThoaiThongBao before building a dialog.
	 */
	public boolean checkExistDialog(String dinhDanh){
		return mMapQuanLyHopThoai.containsKey(dinhDanh);
	}

	public void themQuanLyHopThoai( MauHopThoaiThongBao hopThoai, String dinhDanh )
	{
		// put replaces any dialog already stored under the same key.
		mMapQuanLyHopThoai.put( dinhDanh, hopThoai );
	}

	public String sinhDinhDanhHopThoaiThongBao( String... arrMaThanhPhan )
	{
		// Every part is followed by "___", so ("A","B") gives "A___B___"; a null part becomes the
		// text "null". The joined string is hashed through the native library.
		String maNoiDung = "";
		for( String maThanhPhan : arrMaThanhPhan )
		{
			maNoiDung += maThanhPhan + "___";
		}
		return UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeBamMD5Xau( maNoiDung );
	}

	public void xoaQuanLyHopThoai( String tag )
	{
		// Removing an absent or null tag does nothing, so this is called both on button events and
		// on dismiss.
		if( tag != null && mMapQuanLyHopThoai.containsKey( tag ) )
		{
			mMapQuanLyHopThoai.remove( tag );
		}
	}

	@Override
	public final boolean onXuLySuKienHopThoaiThongBao( MauHopThoaiThongBao hopThoai, int idAction )
	{
		// Xoa khoi "mMapQuanLyHopThoai" ngay, khong cho onDismiss()
		try
		{
			// The key is removed before the dismiss and the switch below, so a handler that shows
			// the same content again is not treated as a duplicate.
			xoaQuanLyHopThoai( hopThoai.getTag() );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		try
		{
			// The dismiss also triggers onDismiss, whose second removal finds nothing and has no
			// effect.
			hopThoai.dismiss();
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
		}

		// Routes the pressed action id to its hook; most hooks are empty here and are meant to be
		// overridden.
		switch( idAction )
		{
			case ACTION_ID_KHONG_THOAT_UNG_DUNG:
				break;
			case ACTION_ID_CO_THOAT_UNG_DUNG:
				suKienDongThongBaoThoatUngDung();
				break;
			case ACTION_ID_DONG_THONG_BAO:
				suKienDongThongBao();
				break;
			case ACTION_ID_LOI_KET_NOI_MANG:
				suKienDongThongBaoLoiKetNoiMang();
				break;
			case ACTION_ID_TRUNG_EMAIL:
				suKienDongThongBaoLoiTrungEmail();
				break;
			case ACTION_ID_MAT_KHAU_SAI:
				suKienDongThongBaoSaiMatKhau();
				break;
			case ACTION_ID_XUNG_DOT_EMAIL:
				suKienDongThongBaoLoiXungDotEmail();
				break;
			case ACTION_ID_YEU_CAU_DOI_EMAIL_XUNG_DOT:
				suKienDongThongBaoYeuCauDoiEmailXungDot();
				break;
			case ACTION_ID_TAI_KHOAN_BI_KHOA:
				suKienDongThongBaoTaiKhoanBiKhoa();
				break;
			case ACTION_ID_DANG_KY_THIET_BI_VUOT_QUA_SO_LUONG_CHO_PHEP:
				suKienDongThongBaoVuotQuaSoLuongChoPhep();
				break;
			case ACTION_ID_THIET_BI_DA_BI_HUY:
				suKienDongThongBaoThietBiDaBiHuy();
				break;
			case ACTION_ID_MA_XAC_THU_DOI_MAT_KHAU_KHONG_DUNG:
				suKienDongThongBaoMaXacThuDoiMatKhauKhongDung();
				break;
			case ACTION_ID_HUY_THIET_BI_CHUA_QUA_MOT_TUAN:
				suKienDongThongBaoHuyThietBiChuaQuaMotTuan();
				break;
			case ACTION_ID_TAI_KHOAN_KO_CO_MAT_KHAU_VA_CO_CAU_HOI_BI_MAT:
				suKienDongThongBaoTaiKhoanKhoongCoMatKhauVaCoCauHoiBiMat();
				break;
			case ACTION_ID_MA_XAC_THUC_SAI:
				suKienDongThongBaoMaXacThucSai();
				break;
			case ACTION_ID_SAN_PHAM_BI_KHOA:
				suKienDongThongBaoSanPhamBiKhoa();
				break;
			case ACTION_ID_TAI_KHOAN_KHONG_TON_TAI:
				suKienDongThongBaoTaiKhoanKhongTonTai();
				break;
			case ACTION_ID_HUY_THIET_BI_KHONG_THANH_CONG:
				suKienDongThongBaoHuyThietBiKhongThanhCong();
				break;
			case ACTION_ID_TAI_KHOAN_KHONG_DU_TIEN:
				suKienDongThongBaoTaiKhoanKhongDuTien();
				break;
			case ACTION_ID_YEU_CAU_HUY_THIET_BI:
				suKienDongThongBaoYeuCauHuyThietBi();
				break;
			case ACTION_ID_LOI_KHONG_XAC_DINH:
				suKienDongThongBaoLoiKhongXacDinh();
				break;
			case ACTION_ID_THOAT_FORM_HIEN_TAI:
				// The close-current-form action goes straight to dongChucNang.
				dongChucNang();
				break;
			case ACTION_ID_LAM_KHAO_SAT:
				suKienLamKhaoSat();
				break;
			case ACTION_ID_CHO_HUY_THIET_BI:
				suKienDongThongBaoChoHuyThietBi();
				break;
			case ACTION_ID_LOI_CHUA_BAT_THIET_BI_MANG:
				suKienChuaBatThietBiMang();
				break;
			case ACTION_ID_LOI_CHUNG_CLIENT:
				suKienLoiChungPhatSinhTrenClient();
				break;
				
			case ACTION_ID_CO_DANH_GIA:
				
				suKienDongThongBaoCoDanhGia();
				
				break;
			case ACTION_ID_KHONG_DANH_GIA:
				
				suKienDongThongBaoKhongDanhGia();
				
				break;
			case ACTION_ID_DANH_GIA_SAU:
				
				suKienDongThongBaoDanhGiaSau();
				
				break;
			case ACTION_ID_CAP_NHAT_NGAY_PHAN_MEM:
				
				suKienDongThongBaoCapNhatNgayPhanMem();
								
				break;
				
			case ACTION_ID_CAP_NHAT_SAU_PHAN_MEM:
				
				suKienDongThongBaoCapNhatSauPhanMem();
								
				break;
			// Exit after skipping a mandatory update: the exit id makes onChuyenGiaoDien run
			// yeuCauThoatUngDung and return null, so the chuyenGiaoDien call itself finishes
			// nothing.
			case ACTION_ID_BO_QUA_CAP_NHAT_PHAN_MEM:
				
				// Thoat ung dung
				chuyenGiaoDien(DanhSachGiaoDien.ID_THOAT_UNG_DUNG, true);
								
				break;
			
			case ACTION_ID_DONG_Y_KHOI_DONG_LAI_PHAN_MEM:
				
				// Offered after all requested permissions were granted.
				khoiDongLaiPhanMem();
				
				
				break;
				
			// Any violation sends the user to the splash screen and finishes this one.
			case ACTION_ID_VI_PHAM:
				
				//Người dùng vi phạm bất cứ điều khoản nào, bắt buộc trở về màn hình chào
				chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_MAN_HINH_CHAO, true);
				
				break;
			default:
				//Kiểm tra nếu actionID khác thì gọi hàm thực thi để implement ở các Activity con
				suKienDongThongBaoKhac( idAction );
				// Both overloads are called for an unknown id, first the one with just the id,
				// then the one that also receives the dialog.
				suKienDongThongBaoKhac( hopThoai, idAction );
				break;
		}

		// Always returns false once the event has been handled here.
		return false;
	}

	@Override
	public void onDismiss( DialogInterface dialog )
	{
		// Only dialogs of MauHopThoaiThongBao type with a non-empty tag are removed from the map;
		// other dialogs are ignored.
		if( dialog instanceof MauHopThoaiThongBao )
		{
			MauHopThoaiThongBao alertDialog = (MauHopThoaiThongBao)dialog;
			String tag = alertDialog.getTag();

			if( tag != null && tag.length() > 0 )
			{
				// Huy quan ly Hop thoai thong bao
				xoaQuanLyHopThoai( tag );
			}
		}
	}

	/**
	 * Thoat ung dung
	 */
	protected void suKienDongThongBaoThoatUngDung()
	{
		// Confirmed exit closes the app through forceStopApplication.
		forceStopApplication();
	}
	
	protected void forceStopApplication()
	{
		// The broadcast closes every registered screen, this one included. The exit activity is
		// started next, and this screen is also finished directly.
		closeAllGiaoDienGocs();
		
		Intent intent = new Intent( this, GiaoDienThoatUngDung.class );
		startActivity( intent );
		
		finish();
	}


	@Override
	protected void onDestroy()
	{
		// super.onDestroy runs first; the receiver is then unregistered, the reminder is
		// rescheduled and the update dialog is dismissed, so the dialog does not outlive its
		// window.
		super.onDestroy();

		String thongDiep = "onDestroy: byebye " + getClass().getSimpleName();

		unRegisterBaseGiaoDienGocReceiver();
		
		// The reminder is scheduled both on creation and on destruction, so closing any screen
		// restarts its wait time.
		onCaiDatThongTriNhacNguoiDungSuDungPhanMem();
		
		if(mHopThoaiThongBaoCapNhatPhienBanMoi != null)
		{
			mHopThoaiThongBaoCapNhatPhienBanMoi.dismiss();
			mHopThoaiThongBaoCapNhatPhienBanMoi = null;
		}
	}

	/**
	 * Su kien nhan nut back
	 *
	 * @return True: Da xu ly, khong dong chuc nang<br>
	 * False: Dong chuc nang hien tai<br>
	 */
	protected boolean suKienAnNutBack()
	{
		// Return true from an override to keep Back from calling dongChucNang.
		return false;
	}
	
	protected void onCaiDatThongTriNhacNguoiDungSuDungPhanMem()
	{
		//Nhắc sử dụng phần mềm
		String chuoi = String.format( UngDungDALDANO.mUngDungDALDANO.getString( R.string.ung_dung_nho_ban_format ),
			      UngDungDALDANO.mUngDungDALDANO.getString( R.string.app_name ) );
		// Schedules a reminder notification with the app name filled into the message and an empty
		// second text, shown after the configured number of seconds.
		CongCuThongTri.henGioHienThiThongTri( getApplicationContext(),
			      CongCuThongTri.KIEU_PUSH_CLIENT_NHAC_NHO_NGUOI_DUNG_SU_DUNG_PHAN_MEM,
			      chuoi,
			      "",
			      CauHinhPhanMem.THOI_GIAN_CHO_HIEN_THI_THONG_TRI_NHAC_SU_DUNG_PHAN_MEM_TINH_THEO_GIAY);
	}

	/**
	 * Khoi tao giao dien
	 */
	protected void onKhoiTaoGiaoDien()
	{

	}

	/**
	 * Khoi tao du lieu hien thi
	 */
	protected void onKhoiTaoDuLieu()
	{

	}

	/**
	 * Cap nhat du lieu
	 */
	protected void onCapNhatDuLieu()
	{

	}

	/**
	 * Dong chuc nang hien tai
	 */
	protected void dongChucNang()
	{

	}

	/**
	 * Dong thong bao
	 */
	protected void suKienDongThongBao()
	{

	}

	// Dong thong bao loi ket noi mang
	protected void suKienDongThongBaoLoiKetNoiMang()
	{

	}

	protected void suKienDongThongBaoLoiTrungEmail()
	{

	}

	protected void suKienDongThongBaoSaiMatKhau()
	{

	}

	protected void suKienDongThongBaoLoiXungDotEmail()
	{

	}
	
	protected void suKienDongThongBaoYeuCauDoiEmailXungDot()
	{

	}

	protected void suKienDongThongBaoTaiKhoanBiKhoa()
	{

	}

	protected void suKienDongThongBaoVuotQuaSoLuongChoPhep()
	{

	}

	protected void suKienDongThongBaoThietBiDaBiHuy()
	{

	}

	protected void suKienDongThongBaoMaXacThuDoiMatKhauKhongDung()
	{

	}

	protected void suKienDongThongBaoHuyThietBiChuaQuaMotTuan()
	{

	}

	protected void suKienDongThongBaoTaiKhoanKhoongCoMatKhauVaCoCauHoiBiMat()
	{

	}

	protected void suKienDongThongBaoMaXacThucSai()
	{

	}

	protected void suKienDongThongBaoSanPhamBiKhoa()
	{

	}

	protected void suKienDongThongBaoTaiKhoanKhongTonTai()
	{

	}

	protected void suKienDongThongBaoHuyThietBiKhongThanhCong()
	{

	}

	protected void suKienDongThongBaoTaiKhoanKhongDuTien()
	{

	}

	protected void suKienDongThongBaoYeuCauHuyThietBi()
	{

	}

	protected void suKienDongThongBaoLoiKhongXacDinh()
	{

	}
	
	protected void suKienDongThongBaoChoHuyThietBi()
	{

	}

	protected void suKienLamKhaoSat()
	{

	}

	protected void suKienDongThongBaoKhac( int idAction )
	{

	}

	protected void suKienDongThongBaoKhac( MauHopThoaiThongBao hopThoai, int idAction )
	{

	}
	
	protected void suKienChuaBatThietBiMang()
	{

	}
	
	protected void suKienLoiChungPhatSinhTrenClient()
	{

	}
	
	protected void suKienDongThongBaoCoDanhGia()
	{
		// If no app can open the store URI, the web store page is used instead.
		String market_url = "market://details?id=" + getPackageName();
        Uri uri;
        try {
            uri = Uri.parse(market_url);
        } catch (Exception e) {
            uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
        }
        
		if (uri != null)
		{
			
			Intent i = new Intent( Intent.ACTION_VIEW, uri );
	        
	        try {
	            // ActivityNotFoundException means no app can handle the market link, so the web
	            // address is tried next.
	            startActivity( i );
	        } catch (ActivityNotFoundException e) {
	            try {
	                startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()) ) );
	            } catch (ActivityNotFoundException e2) {
	                // A toast appears only when neither link can be opened.
	                Toast.makeText( getApplicationContext(),
	                	      UngDungDALDANO.mUngDungDALDANO.getString( R.string.khong_khoi_tao_ket_noi_googleplay ),
	                	      Toast.LENGTH_SHORT).show();
	            }
	        }

		}
		else
		{
			Toast.makeText( getApplicationContext(),
				      UngDungDALDANO.mUngDungDALDANO.getString( R.string.khong_khoi_tao_ket_noi_googleplay ),
				      Toast.LENGTH_SHORT).show();
		}
	}
	
	protected void suKienDongThongBaoKhongDanhGia()
	{

	}
	
	protected void suKienDongThongBaoDanhGiaSau()
	{
		
		// Deleting the key restarts the use count from 0, so the rating prompt will appear again
		// when the threshold is reached a second time.
		UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.xoaDuLieuBoNhoRieng(
				  "rmsKeyIntegerSoLanSuDungTruocKhiDanhGiaPhanMem");

	}
	
	protected void suKienDongThongBaoCapNhatNgayPhanMem()
	{
		// Update now opens the app's store page through CongCuCho.
		CongCuCho.moCho();

	}
	
	protected void suKienDongThongBaoCapNhatSauPhanMem()
	{
		
	}

	@Override
	protected void onResume()
	{

		// Khảo sát hành vi
		// Nếu chức năng cần khảo sát hành vi, ta tiến hành gọi các hàm cần thiết để nhận
		// biết khoảng thời gian bắt đầu sử dụng chức năng đó
		if( mMaChucNangKhaoSatHanhVi != null && mMaChucNangKhaoSatHanhVi.trim().length() > 0 )
		{
			// The start-tracking call (kind 0, function 1) runs before super.onResume, and again
			// in onStart; the end call runs in both onPause and onStop. A normal show and hide
			// therefore sends each call twice.
			String noiDung = "onResume():KhaoSatHanhVi:BatDau: "+mMaChucNangKhaoSatHanhVi;

			// Gọi hàm
			// khaoSatHanhViNguoiDung( THAO_TAC_BAT_DAU_BAT_KY = 0,
			// KHAO_SAT_HANH_VI_CHUC_NANG = 1, TenChucNang )
			UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKhaoSatHanhViNguoiDung(0, 1, mMaChucNangKhaoSatHanhVi);
		}

		try
		{
			// Exceptions from super.onResume and from the locale change are caught and ignored.
			super.onResume();
			CongCuNgonNgu.changeLocale();
		}
		catch( Exception e )
		{

		}
		
		// Runs on every resume, but the flag in that method limits requests to one per activity
		// instance.
		kiemTraPermissionSupportAndroidSDK23AndUp();
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// Khảo sát hành vi
		// Nếu chức năng cần khảo sát hành vi, ta tiến hành gọi các hàm cần thiết để nhận
		// biết khoảng thời gian bắt đầu sử dụng chức năng đó
		if( mMaChucNangKhaoSatHanhVi != null && mMaChucNangKhaoSatHanhVi.trim().length() > 0 )
		{
			// The same start-tracking call as in onResume, made after super.onStart.
			String thongDiep = "onStart():KhaoSatHanhVi:BatDau: "+mMaChucNangKhaoSatHanhVi;

			// Gọi hàm
			// khaoSatHanhViNguoiDung( THAO_TAC_BAT_DAU_BAT_KY = 0,
			// KHAO_SAT_HANH_VI_CHUC_NANG = 1, TenChucNang )
			UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKhaoSatHanhViNguoiDung(0, 1, mMaChucNangKhaoSatHanhVi);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Khảo sát hành vi
		// Nếu chức năng cần khảo sát hành vi, ta tiến hành gọi các hàm cần thiết để nhận
		// biết khoảng thời gian đã sử dụng chức năng đó
		if( mMaChucNangKhaoSatHanhVi != null && mMaChucNangKhaoSatHanhVi.trim().length() > 0 )
		{
			// End-tracking call, kind 1 with function 1.
			String noiDung = "onPause():KhaoSatHanhVi:KetThuc: " + mMaChucNangKhaoSatHanhVi;

			// Gọi hàm
			// khaoSatHanhViNguoiDung(THAO_TAC_KET_THUC_BAT_KY = 1,
			// KHAO_SAT_HANH_VI_CHUC_NANG = 1)
			UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKhaoSatHanhViNguoiDung(1, 1, mMaChucNangKhaoSatHanhVi);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		// Khảo sát hành vi
		// Nếu chức năng cần khảo sát hành vi, ta tiến hành gọi các hàm cần thiết để nhận
		// biết khoảng thời gian đã sử dụng chức năng đó
		if( mMaChucNangKhaoSatHanhVi != null && mMaChucNangKhaoSatHanhVi.trim().length() > 0 )
		{
			// The same end call as in onPause, made after super.onStop.
			String noiDung = "onStop():KhaoSatHanhVi:KetThuc: " + mMaChucNangKhaoSatHanhVi;

			// Gọi hàm
			// khaoSatHanhViNguoiDung(THAO_TAC_KET_THUC_BAT_KY = 1,
			// KHAO_SAT_HANH_VI_CHUC_NANG = 1)
			UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKhaoSatHanhViNguoiDung(1, 1, mMaChucNangKhaoSatHanhVi);
		}
	}

	@Override
	public void finish()
	{
		// After super.finish, on API 19+ when REORDER_TASKS is supported, this activity's task is
		// moved to the front without counting as a user action.
		super.finish();

		// Khi activity được yêu cầu finish thì đưa Task đang chứa
		// Activity này lên trước
		String thongDiep = "finish():Sdk: " + Build.VERSION.SDK_INT;

		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && ThietBi.kiemTraPermissionHoTro(Manifest.permission.REORDER_TASKS))
		{

			ActivityManager activityManager = (ActivityManager)getSystemService( Context.ACTIVITY_SERVICE );
			activityManager.moveTaskToFront( getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION );

		}
	}
	
	/**
	 * Đặt intentfilter base activity
	 * @return
	 */
	private static IntentFilter createIntentFilter() {
		// Filter holding the single close-all-activities action.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION);
		return intentFilter;
	}

	protected void registerBaseActivityReceiver() {
		try
		{
			// Registration failures are ignored, so a screen that fails to register simply will
			// not close on the broadcast.
			registerReceiver(baseActivityReceiver, INTENT_FILTER);
		}
		catch( Exception exception )
		{

		}
	}

	protected void unRegisterBaseActivityReceiver() {
		try
		{
			// unregisterReceiver throws IllegalArgumentException if this context never registered
			// the receiver; that case is swallowed here.
			unregisterReceiver(baseActivityReceiver);
		}
		catch( Exception exception )
		{

		}
	}

	protected void closeAllActivities() {
		// Reaches only screens registered through registerBaseActivityReceiver.
		sendBroadcast( new Intent( FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION ) );
	}
	
	/**
	 * BaseGiaoDienGoc Receiver
	 *
	 */
	private static class BaseGiaoDienGocReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String thongDiep = "onReceive():class: " + context.getClass().getName();

			thongDiep = "onReceive(): intent.getAction(): " + intent.getAction();
			// The cast requires the receiving context to be a GiaoDienGoc; registration from
			// onCreate of this class gives that.
			if (intent.getAction().equals(FINISH_ALL_GIAO_DIEN_GOC_ACTIVITY_ACTION)) {
				((GiaoDienGoc) context).finish();
			}
		}
	}
	
	public static class BaseActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String thongDiep = "onReceive():class: " + context.getClass().getName();

			thongDiep = "onReceive(): intent.getAction(): " + intent.getAction();
			// Finishes the receiving screen when the close-all-activities action arrives.
			if (intent.getAction().equals(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION)) {
				((GiaoDienGoc) context).finish();
			}
		}
	}

	/**
	 * Dang ky IntentFilter GiaoDienGoc
	 *
	 * @return
	 */
	private static IntentFilter createIntentFilterGiaoDienGoc() {
		// Filter for the close-all-GiaoDienGoc action used by forceStopApplication.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FINISH_ALL_GIAO_DIEN_GOC_ACTIVITY_ACTION);
		return intentFilter;
	}
	
	private void registerBaseGiaoDienGocReceiver() {
		try
		{
			// Called from onCreate of every instance; failures are ignored.
			registerReceiver(baseGiaoDienGocReceiver, INTENT_GIAO_DIEN_GOC_FILTER);
		}
		catch( Exception exception )
		{

		}
	}
	
	private void unRegisterBaseGiaoDienGocReceiver() {
		try
		{
			// Called from onDestroy; a missing registration is swallowed.
			unregisterReceiver(baseGiaoDienGocReceiver);
		}
		catch( Exception exception )
		{

		}
	}
	
	private void closeAllGiaoDienGocs() {
		// Every GiaoDienGoc that registered in onCreate and is not yet destroyed finishes when
		// this arrives.
		sendBroadcast(new Intent(FINISH_ALL_GIAO_DIEN_GOC_ACTIVITY_ACTION));
	}
	
	//Khởi động lại phần mềm
	public void khoiDongLaiPhanMem()
	{
		//Hẹn giờ mở lại phần mềm qua AlarmManager, sau đó dừng phần mềm hiện tại
		
		Intent mStartActivity = getApplicationContext().getPackageManager().getLaunchIntentForPackage( getApplicationContext().getPackageName() );
		// Builds the launcher Intent for this package with CLEAR_TOP, wraps it in a PendingIntent
		// with request code 0, closes all screens, then sets an alarm to relaunch the app shortly
		// after.
		mStartActivity.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		int mPendingIntentId = 0;
		PendingIntent mPendingIntent = PendingIntent.getActivity( getBaseContext(),
			      mPendingIntentId,
			      mStartActivity,
			      mStartActivity.getFlags() );
		// The AlarmManager is fetched before forceStopApplication, and finish does not stop this
		// method, so the alarm is still set below.
		AlarmManager mgr = (AlarmManager)getSystemService( Context.ALARM_SERVICE );
		
		//Dừng ứng dụng trước khi tác nghiệp
		forceStopApplication();
		
		//Thời gian chờ
		int nTimer = 100;
		
		// The delay is 100 ms, or 200 ms on API 10 and lower.
		if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			nTimer = 200;
		}
		String thongDiep = "khoiDongLaiPhanMem: nTimer: " + nTimer;
		// RTC uses wall-clock time; for example, with the time now at T ms, the launch fires at T
		// + 100.
		mgr.set( AlarmManager.RTC, System.currentTimeMillis() +  nTimer, mPendingIntent );
	}

	
	protected SearchView.SearchAutoComplete doiMauSearchView(SearchView searchView, int mauChu, int mauNen)
	{
		// Returns the search text field with its colours changed, or null if it cannot be found or
		// changed.
		SearchView.SearchAutoComplete act = null;
		try
		{
			act = (SearchView.SearchAutoComplete)searchView.findViewById( R.id.search_src_text );
			// -1 means leave the colour unchanged; as an ARGB int, -1 is opaque white, so white
			// cannot be set through this method.
			if(mauChu != -1)
			{
				act.setTextColor(mauChu);
			}
			if(mauNen != -1)
			{
				act.setBackgroundColor(mauNen);
			}
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			// A missing view or a cast failure is caught here, and the caller gets null.
			act = null;
		}	  
		
		return act;
			  
	}
	
	protected void kiemTraPermissionSupportAndroidSDK23AndUp()
	{
		//Yêu cầu người dùng cho phép đối với những permission đặc biệt
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// On Android 6.0+, collects the configured permissions that are not yet granted; a
			// null list skips the check.
			if(CauHinhPhanMem.PERMISSION_REQUIRE_USER_ALLOW != null)
			{
				int soLuongPermission = CauHinhPhanMem.PERMISSION_REQUIRE_USER_ALLOW.length;
				ArrayList<String> danhSachPermissionYeuCauGiaoDien = new ArrayList<>();
				int viTriPermission;
				for(viTriPermission = 0; viTriPermission < soLuongPermission; viTriPermission++)
				{
					if(ActivityCompat.checkSelfPermission(this
							, CauHinhPhanMem.PERMISSION_REQUIRE_USER_ALLOW[viTriPermission]) != PackageManager.PERMISSION_GRANTED)
					{
						String nhatKyPermission = "kiemTraPermissionSupportAndroidSDK23AndUp:" + CauHinhPhanMem.PERMISSION_REQUIRE_USER_ALLOW[viTriPermission];

						danhSachPermissionYeuCauGiaoDien.add(CauHinhPhanMem.PERMISSION_REQUIRE_USER_ALLOW[viTriPermission]);
					}
				}
				if(danhSachPermissionYeuCauGiaoDien.size() > 0)
				{
					// Requests at most once per activity instance, even if some are still missing
					// on later resumes.
					if(mHienThiHopThoaiYeuCauNguoiDungChoPhepPermission == false)
					{
						mHienThiHopThoaiYeuCauNguoiDungChoPhepPermission = true;
						
						// Request code 100 is the one handled in onRequestPermissionsResult.
						ActivityCompat.requestPermissions(this
								, danhSachPermissionYeuCauGiaoDien.toArray(new String[0])
									, 100);
					}
				}
			}
		}
	}
	
	//Đáp ứng sự kiện trả về khi người dùng cấp quyền cho ứng dụng
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode
			, String[] permissions
				, int[] grantResults)
	{
		String thongDiep = "onRequestPermissionsResult():RequestCode: " + requestCode;
		
		MauHopThoaiThongBao hopThoaiThongBao;
		// Only request code 100 is handled here; other codes go to the superclass.
		switch(requestCode)
		{
			case 100:
				// A null or empty result array is treated as a refusal.
				if(grantResults != null && grantResults.length > 0)
				{
					// Counts granted results. Example: 3 results with 2 granted gives 2 ≠ 3, so
					// the exit dialog appears; 3 of 3 gives the restart dialog.
					int soLuongGrantResult = grantResults.length;
					int viTriPermisionDuocCap = 0;
					for(int viTriResult = 0; viTriResult < soLuongGrantResult; viTriResult++)
					{
						//Một mã yêu cầu cấp quyền được xác thực bao gồm nhiều permission
						//Nên kiểm tra mỗi quyền được cấp hay không để đưa ra quyết định
						if(grantResults[viTriResult] == PackageManager.PERMISSION_GRANTED)
						{
							viTriPermisionDuocCap++;
						}
					}
					// If any permission is refused, the only button exits the app. If all are
					// granted, the only button restarts it.
					if(viTriPermisionDuocCap != soLuongGrantResult)
					{
						// A refusal leaves only one choice, accept, which maps to the exit action,
						// and the dialog cannot be cancelled.
						String chuoi = String.format(UngDungDALDANO.mUngDungDALDANO.getString( R.string.thong_bao_nguoi_dung_khong_cho_phep_permission_format ),
				      			  UngDungDALDANO.mUngDungDALDANO.getString( R.string.app_name ));
						//Bắt buộc cho phép các quyền đặc biệt
						hopThoaiThongBao = hienThiThongBaoMotNutBam( UngDungDALDANO.mUngDungDALDANO.getString( R.string.thong_bao ),
							      chuoi,
								  ACTION_ID_CO_THOAT_UNG_DUNG,
							      UngDungDALDANO.mUngDungDALDANO.getString( R.string.chap_nhan ) );
						hopThoaiThongBao.setCanceledOnTouchOutside( false );
						hopThoaiThongBao.setCancelable( false );
					}
					else
					{
						// The granted message format takes the app name twice; its single button
						// triggers khoiDongLaiPhanMem.
						String chuoi = String.format(UngDungDALDANO.mUngDungDALDANO.getString( R.string.thong_bao_nguoi_dung_cho_phep_permission_format ),
				      			  UngDungDALDANO.mUngDungDALDANO.getString( R.string.app_name )
				      			  , UngDungDALDANO.mUngDungDALDANO.getString( R.string.app_name ));
						//Khởi động lại phần mềm vì vừa mới được cấp quyền
						hopThoaiThongBao = hienThiThongBaoMotNutBam( UngDungDALDANO.mUngDungDALDANO.getString( R.string.thong_bao ),
							      chuoi,
							      ACTION_ID_DONG_Y_KHOI_DONG_LAI_PHAN_MEM,
							      UngDungDALDANO.mUngDungDALDANO.getString( R.string.chap_nhan ) );
						hopThoaiThongBao.setCanceledOnTouchOutside( false );
						hopThoaiThongBao.setCancelable( false );
					}
				}
				else
				{
					// An empty or null result (for example, a cancelled request) shows the same
					// exit dialog as a refusal.
					String chuoi = String.format(UngDungDALDANO.mUngDungDALDANO.getString( R.string.thong_bao_nguoi_dung_khong_cho_phep_permission_format ),
			      			  UngDungDALDANO.mUngDungDALDANO.getString( R.string.app_name ));
					//Bắt buôc cho phép các quyền đặc biệt
					hopThoaiThongBao = hienThiThongBaoMotNutBam( UngDungDALDANO.mUngDungDALDANO.getString( R.string.thong_bao ),
						      chuoi,
							  ACTION_ID_CO_THOAT_UNG_DUNG,
						      UngDungDALDANO.mUngDungDALDANO.getString( R.string.chap_nhan ) );
					hopThoaiThongBao.setCanceledOnTouchOutside( false );
					hopThoaiThongBao.setCancelable( false );
				}
				break;
			default:
				// Codes other than 100 are left to the superclass.
				super.onRequestPermissionsResult( requestCode, permissions, grantResults );
				break;
		}
	}

}
