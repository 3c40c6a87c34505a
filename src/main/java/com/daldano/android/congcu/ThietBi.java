package com.daldano.android.congcu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.imei.CongCuImei;
import com.daldano.android.congcu.mang.trangthaimang.MangBluetooth;
import com.daldano.android.congcu.mang.trangthaimang.MangMobile;
import com.daldano.android.congcu.mang.trangthaimang.MangNFC;
import com.daldano.android.congcu.mang.trangthaimang.MangWifi;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.congcu.thongtindialy.ThongTinDiaLyService;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.quanlytaikhoanthietbi.taikhoandangnhap.TaiKhoanDangNhap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

/**
 * Lớp đại diện cho Thiết bị
 */
public class ThietBi
{
	private static final String TAG = ThietBi.class.getSimpleName();

	public static ThongTinDiaLyService mThongTinDiaLy = null;

	public float mChieuDaiManHinhTheoPixel = 0;//trả về chiều dài màn hình tính bằng pixel
	public float mDoRongManHinhTheoPixel = 0;//trả về chiều rộng màn hình tính bằng pixel
	public float mMatDoHienThi = 0;//tỉ lệ theo mặc định (1pixel = 1dips) 
	public int mMatDoManHinhTheoDPI = 0;//mật độ màn hình tính theo dpi
	public float mMatDoPhong = 0;//trả về độ scale chữ ( ứng với cài đặt font user chọn trong phần cài đặt điện thoại)
	public float mDoRongManHinhTheoDPI = 0;//số pixel trên mỗi inch theo chiều ngang
	public float mChieuDaiManHinhTheoDPI = 0;//số pixel trên mỗi inch theo chiều dọc

	//context
	private Context mContext = null;

	public ArrayList<BoNhoVatLy> mDanhSachBoNhoNgoai = null;// gồm thẻ nhớ vốn bên ngoài
	public BoNhoVatLy mBoNhoTrong = null;//bộ nhớ trong

	public MangWifi mMangWifi = null;
	public MangMobile mMangMobile = null;
	public MangBluetooth mMangBluetooth = null;
	public MangNFC mMangNFC = null;

	//imei
	private String mImei1 = null;
	private String mImei2 = null;
	private boolean mIsDualSims = false;

	//tài khoản đăng nhập
	public ArrayList<TaiKhoanDangNhap> mDanhSachTaiKhoanDangNhap = null;

	/**
	 * <p>Hàm khởi tạo</p>
	 * @param context
	 */
	public ThietBi(Context context) {
		//context
		mContext = context;

		//danh sách bộ nhớ
		mDanhSachBoNhoNgoai = BoNhoVatLy.layDanhSachBoNhoNgoai();
		mBoNhoTrong = BoNhoVatLy.layBoNhoTrong();

		//service địa lý
		mThongTinDiaLy = new ThongTinDiaLyService(mContext);

		//wifi
		mMangWifi = new MangWifi(mContext);

		//mobile
		mMangMobile = new MangMobile(mContext);

		//bluetooth
		mMangBluetooth = new MangBluetooth(mContext);

		//NFC
		try
		{
			if (kiemTraHoTroNFC())
			{
				mMangNFC = new MangNFC(mContext);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		//tài khoản đăng nhập
		mDanhSachTaiKhoanDangNhap = TaiKhoanDangNhap.layDanhSachThuDienTuCoTheCo();
	}

	/**
	 * Kiểm tra trạng thái mạng
	 * @return : 2- wifi, 1- mobile, 0- không có mạng
	 */
	public int kiemTraTrangThaiMang()
	{
		int result = 0;

		//kiểm tra wifi trước khi mobile
		if (mMangWifi != null && mMangWifi.kiemTraMangWifi(false))
		{
			result = 2;
		}
		else if (mMangMobile != null && mMangMobile.kiemTraMangMobile())
		{
			result = 1;
		}

		return result;
	}

	/**
	* <p> Hàm dùng để lấy các thước đo khi hiện thị trên màn hình</p>
	*/
	@SuppressWarnings("deprecation")
	public void layThongTinManHinh() {
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		mMatDoHienThi = displayMetrics.density;
		mMatDoManHinhTheoDPI = displayMetrics.densityDpi;
		mDoRongManHinhTheoPixel = displayMetrics.widthPixels;
		mChieuDaiManHinhTheoPixel = displayMetrics.heightPixels;
		mMatDoPhong = displayMetrics.scaledDensity;
		mDoRongManHinhTheoDPI = displayMetrics.xdpi;
		mChieuDaiManHinhTheoDPI = displayMetrics.ydpi;
	}

	/**
	 * <p>Hàm dùng để lấy tên của CPU trong Thiết bị</p>
	 */
	public String layTenCPU() {
		return Build.CPU_ABI;
	}

	/**
	 * <p>Hàm trả về IMEI của Thiết bị</p>
	 */
	@Deprecated
	public String layIMEI() {
		String result = "";

		if (mContext == null) {
			result = "";

		} else {
			if (kiemTraPermissionHoTro(Manifest.permission.READ_PHONE_STATE)) {
				TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

				result = telephonyManager.getDeviceId();
				if (result != null) {
					return result;

				}
			}
			result = "";
		}

		return result;
	}

	/**
	 * Tự động tìm imei từ hàm getimei thường, có 2 thì lấy 2, ko thì lấy 1 cũng dc
	 */
	private void autoGetImei() {
		if (mImei1 == null && mImei2 == null) {
			try {
				List<String> imeiArray = CongCuImei.detectImei(mContext);
				// Sort các imei gennerated
				Collections.sort(imeiArray, new Comparator<String>() {
					public int compare(String strObj1, String strObj2) {
						return (strObj1.compareToIgnoreCase(strObj2));
					}
				});
				Collections.reverse(imeiArray);
				mImei1 = imeiArray.get(0);
				mImei2 = imeiArray.size() > 1 ? imeiArray.get(1) : "";
			} catch (Exception ex) {
				ex.printStackTrace();
				mImei1 = layIMEI();
				mImei2 = "";
			}
		}
		// Nếu 1 là null thì gán mặc định
		if (mImei1 == null || mImei1.trim().length() == 0) {
			mImei1 = layIMEI();
			mImei2 = "";
		}
		// vẫn không có imei thì dùng số serial
		if (mImei1 == null || mImei1.trim().length() == 0) {
			mImei1 = CongCuImei.getSerialNumber();
		}
	}

	/**
	 * Hàm lấy số điện thoại
	 */
	public String laySoDienThoai()
	{
		String result = "";

		if (kiemTraPermissionHoTro(Manifest.permission.READ_PHONE_STATE))
		{
			try
			{
				TelephonyManager tMgr =(TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				result = tMgr.getLine1Number();

				//để tránh các trường hợp số về lưu không sử dụng null hay chuổi rỗng
				if (result == null)
				{
					result = "";
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Kiểm tra Thiết bị có sử dụng dual sim không
	 * @return true nếu có sử dụng dual sim
	 */
	public boolean kiemTraMaySuDungDualSim() {
		autoGetImei();
		//Kiểm tra imei null
		if (mImei1 != null && mImei1.length() > 0 && mImei2 != null && mImei2.length() > 0) {
			mIsDualSims = true;
		}

		return mIsDualSims;
	}

	/**
	 * Lấy IMEI1
	 * @return IMEI1
	 */
	public String layIMEI1() {
		autoGetImei();
		return mImei1;
	}

	/**
	 * Lấy IMEI2
	 * @return IMEI2
	 */
	public String layIMEI2() {
		autoGetImei();
		return mImei2;
	}

	/**
	 * <p>Hàm trả về ID Android của Thiết bị</p>
	 */
	public String layIDAndroid() {
		String result = null;

		if (mContext == null) {
			result = null;

		} else {
			result = Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

			if (result != null && result.length() > 0) {
				return result;

			}
		}

		return result;
	}

	/**
	 * <p>Hàm lấy tên của hệ điều hành</p>
	 */
	public String layTenHeDieuHanh() {
		return "AndroidOS";
	}

	/**
	 * <p>Hàm lấy phiên bản của hệ điều hành</p>
	 */
	public String layPhienBanHeDieuHanh()
	{
		return Build.VERSION.RELEASE;
	}

	/**
	 * Hàm lấy model Thiết bị
	 */
	public String layModelThietBi()
	{
		return Build.MODEL;
	}

	/**
	 * Hàm lấy tên nhà sản xuất
	 */
	public String layTenNhaSanXuat()
	{
		return Build.MANUFACTURER;
	}

	/**
	 * Hàm dùng để lấy vùng ngôn ngữ của Thiết bị
	 */
	public String layNgonNguThietBi()
	{
		return CongCuNgonNgu.layNgonNguThietBi();
	}

	/**
	 * Hàm lấy múi giờ Thiết bị (tính theo giờ)
	 */
	public float layTimeZoneThietBi()
	{
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000f;  
	}

	/**
	 * Hàm dùng để hiệu chỉnh ngày giờ UTC sang giờ địa phương
	 * @param ngayGioUTC YYYYMMDDhhmmss
	 */
	public String hieuChinhNgayGioUTCSangGioDiaPhuong(String ngayGioUTC, float mui_gio_dia_phuong)
	{
		//khai báo biến
		int nam[] = new int[1];
		byte thang[] = new byte[1], ngay[] = new byte[1], gio[] = new byte[1], phut[] = new byte[1], giay[] = new byte[1];

		UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeHieuChinhNgayGioUTCRaNgayGioDiaPhuong(ngayGioUTC, (int)(mui_gio_dia_phuong * 60), nam, thang, ngay, gio, phut, giay); 

		return ((String.format("%04d", nam[0])) 
				+ (String.format("%02d", thang[0]))
				+ (String.format("%02d", ngay[0]))
				+ (String.format("%02d", gio[0]))
				+ (String.format("%02d", phut[0]))
				+ (String.format("%02d", giay[0])));
	}

	@SuppressLint("SimpleDateFormat")
	public String hieuChinhNgayGioUTCSangGioDiaPhuong(String ngayGioUTC, float mui_gio_dia_phuong, String dinhDangMongMuon)
	{
		String result = hieuChinhNgayGioUTCSangGioDiaPhuong(ngayGioUTC, mui_gio_dia_phuong);

		//chuyển từ định dạng yyyyMMddHHmmss sang định dạng mong muốn
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dinhDangMongMuon);

		try
		{
			result = simpleDateFormat.format(dateFormat.parse(result));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Hàm dùng để trả về đường dẫn đến bộ nhớ có khả năng đủ vừa dung lượng bộ nhớ cần dùng tới
	 * @param dungLuong
	 * @return: đường dẫn
	 */
	public String layDuongDanBoNhoPhuHop(long dungLuong)
	{
		if (mDanhSachBoNhoNgoai != null && mDanhSachBoNhoNgoai.size() > 0)
		{
			//sắp xép theo dung lượng còn trống theo thứ tự tăng dần
			Collections.sort(mDanhSachBoNhoNgoai, BoNhoVatLy.ComparatorSoSanhDungLuongTrongTangDan);

			//tìm bộ nhớ đầu tiên có dung lượng thỏa mãn
			for (BoNhoVatLy boNhoVatLy : mDanhSachBoNhoNgoai)
			{
				//dung lượng trống phải lớn hơn gấp đôi dung lượng cần (nhân 1024)
				if (boNhoVatLy.mDungLuongConTrong > dungLuong * 1024 * 2)
				{
					return boNhoVatLy.mDuongDan;
				}
			}
		}

		//lấy bộ nhớ trong nếu không có bộ nhớ ngoài thỏa mãn
		return mBoNhoTrong.mDuongDan;
	}

	/**
	 * Kiểm tra máy có hỗ trợ bluetooth không
	 */
	public boolean kiemTraHoTroBluetooth()
	{
		if (mMangBluetooth != null)
		{
			return mMangBluetooth.kiemTraHoTroBluetooth();
		}
		else
		{
			return false;
		}
	}

	/**
	 * Hàm dùng để kiểm tra thiết bị có hỗ trợ NFC
	 */
	public boolean kiemTraHoTroNFC()
	{
		boolean result = false;

		//NFC chỉ có ở API từ 9 trở lên mới có
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			result = UngDungDALDANO.mUngDungDALDANO.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
		}

		return result;
	}

	/**
	 * <p>Hàm duyệt các phần mềm đã được cài đặt; danh sách trả về hiện luôn rỗng</p>
	 * @param hasSystemPackage: true to get all system + user package, else user package only
	 */
	public static ArrayList<String> layDanhSachPhanMemDaCaiTheoPackageName(boolean hasSystemPackage)
	{
		final ArrayList<String> result = new ArrayList<String>();

		final List<PackageInfo> packageInfo = UngDungDALDANO.mUngDungDALDANO.getPackageManager().getInstalledPackages(0);

		for (int i = 0; i < packageInfo.size(); i++)
		{
			PackageInfo p = packageInfo.get(i);
			if (!hasSystemPackage && ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM))
			{
			}
		}

		return result;
	}

	/**
	 * <p>Hàm dùng để mã hóa danh sách các phần mềm (package name) đã được cài đặt; giá trị trả về hiện luôn rỗng</p>
	 * @param hasSystemPackage: true to get all system + user package, else user package only
	 */
	public static String layDanhSachPhanMemGuiVeServer(boolean hasSystemPackage)
	{
		String result = "";

		ArrayList<String> ketQua = layDanhSachPhanMemDaCaiTheoPackageName(hasSystemPackage);

		for (String temp : ketQua)
		{
			//mã hóa tên package
			temp = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaBase64(temp.getBytes());

			//add vào chuổi
			result += temp + ";";
		}

		return "";
	}

	/**
	 * Kiểm tra IMEI có hợp lệ hay ko (theo Luhn Formula, Modulus 10)
	 * @param imei
	 */
	public static boolean kiemTraIMEIHopLe(String imei)
	{
		boolean result = false;

		if (imei != null && imei.length() > 14)
		{
			char imeiDigit[] = imei.toCharArray();
			int length = imeiDigit.length;
			int digitValue = 0;
			int sum = 0, index = 0;

			for (char temp : imeiDigit)
			{
				digitValue = temp - 48;

				//add
				if (index % 2 == 0)
				{
					sum += digitValue;
				}
				else
				{
					sum += digitValue * 2 % 10 + digitValue * 2 / 10;
				}

				index++;

				if (index >= length - 1)
				{
					break;
				}
			}

			String textSum = "kiemTraIMEIHopLe():Sum: " + sum;

			result = ((10 - sum % 10) % 10 == imeiDigit[length - 1] - 48);
		}

		return result;
	}

	/**
	 * Kiểm tra permission đã khai báo trong manifest chưa
	 */
	public static boolean kiemTraPermissionHoTro(String... args)
	{
		boolean result = false;

		if (args != null)
		{
			result = true;

			for (String item : args)
			{
				if (UngDungDALDANO.mUngDungDALDANO == null)
				{
					return false;
				}

				if (UngDungDALDANO.mUngDungDALDANO.getPackageManager().checkPermission(item, UngDungDALDANO.mUngDungDALDANO.getPackageName()) == android.content.pm.PackageManager.PERMISSION_DENIED)
				{
					String str = "kiemTraPermissionHoTro():Thieu permission trong manifest (" + item + ")";
					result = false;
				}
			}
		}

		return result;
	}

}
