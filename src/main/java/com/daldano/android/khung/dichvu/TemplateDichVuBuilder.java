package com.daldano.android.khung.dichvu;

import android.content.Context;

import com.daldano.android.congcu.CongCuMaHoaGiaiMa;
import com.daldano.android.congcu.giaodien.DieuKhienThongBaoGiaoDichMang;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiTacVu;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiTacVuLoading;
import com.daldano.android.congcu.mang.giaodichmang.GiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.KetNoi;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Template cho việc xây dựng logic kết nối server
 * 
 * Các bước thực hiện để kết nối server:
 *  - Khởi tạo đối tượng
 *  - Bổ sung các tham số cho Template này
 *  - Bổ sung các listener để xử lý khi có kết quả
 *  - Công đoạn chuẩn bị gọi kết nối
 *  - Gọi thực hiện kết nối
 */
public abstract class TemplateDichVuBuilder {
	protected static final String TAG = "TemplateDichVuBuilder";
	
	protected String mNoiDungLienLac = null;
	protected Context mContext = null;
	protected boolean mSuDungHopThoaiLoading = true;
	protected String mDinhDanh = null;
	protected int mKieuLienLac = -1;
	protected ArrayList<KetNoi> mDanhSachKetNoi = null;
	protected MauHopThoaiTacVu mHopThoaiTacVu = null;
	
	public TemplateDichVuBuilder( Context context ) {
		mContext = context;
		// Called from the constructor, so an override runs before the subclass's own field
		// initializers.
		khoiTaoDuLieu();
	}
	
	public TemplateDichVuBuilder( Context context, NhanKetQuaXuLyGiaoDichMang ketQuaGiaoDichMang ) {
		mContext = context;
		mListenerNhanKetQuaXuLyGiaoDichMang = ketQuaGiaoDichMang;
		khoiTaoDuLieu();
	}

	protected void khoiTaoDuLieu() {
		mNoiDungLienLac = "";
		mDanhSachKetNoi = new ArrayList<KetNoi>();
	}
	
	protected NhanKetQuaXuLyGiaoDichMang mListenerNhanKetQuaXuLyGiaoDichMang;
	/**
	 * Đặt listener xử lý kết quả gọi API.
	 */
	public TemplateDichVuBuilder datNhanKetQuaXuLyGiaoDichMangListener( NhanKetQuaXuLyGiaoDichMang ketQuaGiaoDichMang ) {
		mListenerNhanKetQuaXuLyGiaoDichMang = ketQuaGiaoDichMang;
		return this;
	}
	
	/**
	 * Có sử dụng hộp thoại loading cho API này không ?
	 */
	public TemplateDichVuBuilder datHopThoaiLoading( boolean suDungHopThoaiLoading ) {
		mSuDungHopThoaiLoading = suDungHopThoaiLoading;
		return this;
	}
	
	/**
	 * Đặt custom hộp thoại loading.
	 */
	public TemplateDichVuBuilder datCustomHopThoaiLoading( MauHopThoaiTacVu hopThoaiTacVu ) {
		mHopThoaiTacVu = hopThoaiTacVu;
		// A custom dialog turns loading on. A later datHopThoaiLoading(false) still turns it off.
		mSuDungHopThoaiLoading = true;
		return this;
	}
	
	/**
	 * Thực hiện đặt định danh cho dịch vụ mà Client đang gọi.
	 * Client có thể sử dụng định danh này để nhận biết được dịch vụ mà Client đang gọi để xử lý
	 */
	public TemplateDichVuBuilder setDinhDanhDichVu( String dinhDanh ) {
		mDinhDanh = dinhDanh;
		return this;
	}
	
	/**
	 * Thêm tham số có kiểu String
	 */
	protected void addParam( String ten, String giaTri ) {
		mNoiDungLienLac = themThamSoDichVu( mNoiDungLienLac, ten, giaTri );
	}
	
	/**
	 * Thêm tham số có kiểu Int
	 */
	protected void addParam( String ten, int giaTri ) {
		mNoiDungLienLac = themThamSoDichVu( mNoiDungLienLac, ten, giaTri );
	}
	
	/**
	 * Encode base64 giá trị Param, để gửi tới server.
	 */
	protected String base64GuiLenServer( String giaTriParam ) {
		try {
			giaTriParam = CongCuMaHoaGiaiMa.chuanHoaBase64GuiVeServer(
					UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaBase64(
							giaTriParam.getBytes( CongCuNgonNgu.UTF8ENCODING ) ) );
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// If the encoding is unsupported, the original text is returned unencoded.
		return giaTriParam;
	}
	
	/**
	 * Thực hiện các công đoạn chuẩn bị cho việc kết nối .
	 * Sẽ được gọi trước khi giao dịch được đưa vào queue
	 */
	protected void onPrepareKetNoi( KetNoi ketNoi ) {
		
	}
	
	/**
	 * Gọi thực hiện kết nối với server
	 */
	public void ketNoiServer() {
		
		// Khởi tạo kiểu kết nối và tham số định danh (nếu có).
		khoiTaoDinhDanhVaKieuKetNoi();
		
		// Khởi tạo kết nối server.
		if( mDanhSachKetNoi == null ) {
			mDanhSachKetNoi = new ArrayList<KetNoi>();
		}
		
		// A list already filled by a subclass is sent as it is. In that case mNoiDungLienLac is
		// ignored and onPrepareKetNoi is not called.
		if( mDanhSachKetNoi.size() == 0 ) {
			// mKieuLienLac must have been set by khoiTaoDinhDanhVaKieuKetNoi above. Otherwise the
			// connection is built with its default of -1.
			KetNoi ketNoi = new KetNoi( mNoiDungLienLac, mKieuLienLac );
			onPrepareKetNoi( ketNoi );
			mDanhSachKetNoi.add( ketNoi );
		}
		
		// Tạo điều khiển giao dịch mạng.
		DieuKhienThongBaoGiaoDichMang dieuKhienGiaoDichMang = new DieuKhienThongBaoGiaoDichMang();
		if( mSuDungHopThoaiLoading ) {
			// The dialog is created once and kept. Calling ketNoiServer again reuses it, together
			// with the same connection list.
			if( mHopThoaiTacVu == null ) {
				mHopThoaiTacVu = MauHopThoaiTacVuLoading.taoHopThoaiGiaoDichMang( mContext, -1, null, null );
			}
			dieuKhienGiaoDichMang = new DieuKhienThongBaoGiaoDichMang( mHopThoaiTacVu );
		}
		
		// Bắt đầu lên lịch kết nối tới server.
		GiaoDichMang giaoDichMang = new GiaoDichMang( mDinhDanh, mDanhSachKetNoi, mListenerNhanKetQuaXuLyGiaoDichMang, dieuKhienGiaoDichMang );
		UngDungDALDANO.mUngDungDALDANO.mXuLyGiaoDichMang.themGiaoDichMang( giaoDichMang );
	}
	
	/**
	 * Khởi tạo các tham số để xác định kiểu kết nối server.
	 * Nếu như có định danh, xin hãy đưa vào 
	 */
	protected abstract void khoiTaoDinhDanhVaKieuKetNoi();
	
	
	/**
	 * Thêm vào một Tham số dịch vụ, hoặc thay giá trị nếu tham số đã có.
	 */
	public static String themThamSoDichVu( String noiDung, String ten, String giaTri ) {
		// Pattern.matches needs the whole body to match. Because the first group is greedy, a name
		// that appears twice has only its last occurrence replaced. A value runs up to the next
		// "&".
		String bieuThuc = "(.*)(&" + ten + "=[^&]*)(.*)";
		if( Pattern.matches( bieuThuc, noiDung ) ) {
			// quoteReplacement stops a "$" or "\" in the value from being read as a group
			// reference.
			return noiDung.replaceAll( bieuThuc, "$1" + Matcher.quoteReplacement( "&" + ten + "=" + giaTri ) + "$3" );
		} else {
			return noiDung + "&" + ten + "=" + giaTri;
		}
	}
	
	public static String themThamSoDichVu( String noiDung, String ten, int giaTri ) {
		String bieuThuc = "(.*)(&" + ten + "=[^&]*)(.*)";
		if( Pattern.matches( bieuThuc, noiDung ) ) {
			// An int prints only digits and a minus sign, so no quoting is needed.
			return noiDung.replaceAll( bieuThuc, "$1&" + ten + "=" + giaTri + "$3" );
		} else {
			return noiDung + "&" + ten + "=" + giaTri;
		}
	}
}
