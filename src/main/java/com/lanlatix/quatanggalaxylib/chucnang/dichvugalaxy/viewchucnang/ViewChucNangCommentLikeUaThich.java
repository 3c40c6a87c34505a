package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.viewchucnang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;
import com.localytics.android.Localytics;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.ChucNangDichVuListener;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.DichVuType;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import unnamed.DetailRequest;
import unnamed.ItemDetailRequest;
import unnamed.LikeRequest;
import unnamed.LocalyticsEvents;
import unnamed.RatingDialog;
import unnamed.RatingRequest;
import unnamed.Region;
import unnamed.ScoreImageMapper;
import unnamed.ShareRequest;
import unnamed.ShareType;

/**
 * Comment, like, rating and more-comments bar for one service item. The host passes in kieuDichVu
 * and the network result receiver before any tap or load, and forwards network results, dialog
 * button codes, activity results and navigation to the public methods here.
 */
public class ViewChucNangCommentLikeUaThich extends LinearLayout implements RatingDialog.OnRatingListener {

	/*** Thành phần view ***/
	private final int maThongBao = 9362; // Mã hộp thoại yêu cầu đăng nhập
	private RelativeLayout layoutTaoComment = null;
	private TextView textSoLuongComment  = null;
	private RelativeLayout layoutLike = null;
	private ImageView imageLike = null;
	private TextView textSoLuongLike  = null;
	private TextView textDiemDanhGia  = null;
	private RelativeLayout layoutDanhGia = null;
	private RelativeLayout layoutXemThem = null;

	/*** Thành phần kết nối server ***/
	private ItemChiTietSanPham itemChiTietSanPham = null; // Chi tiết sản phẩm lấy từ server
	private NhanKetQuaXuLyGiaoDichMang ketQuaXuLyGiaoDich = null; // Nhận kết quả giao dịch mạng
	private DichVuType kieuDichVu; // Kiểu dịch vụ
	private ChucNangDichVuListener dichVuCallback = null;
    
    /*** Thành phần khác ***/
	private ViewDanhSachCommentVaNutXemThem.RefreshListener refreshListener;
    private boolean dangLike = false; // Phục vụ giao dịch Like
    private boolean suKienChonTaoComment = false; // Đánh dấu người dùng đã bấm tạo comment
    private float diemDanhGia = -1; // Điểm đánh giá cho sản phẩm
    private RatingDialog hopThoaiDanhGia; // Hộp thoại đánh giá sản phẩm
	private ScoreImageMapper scoreImageMapper;

    private CapNhatDiemListener capNhatDiemListener;
 
    public interface CapNhatDiemListener {
    	void onYeuCauCapNhapDiem();
    }
    
	public ViewChucNangCommentLikeUaThich(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	public ViewChucNangCommentLikeUaThich(Context context) {
		super(context);

		initViews();
	}

	/**
	 * The three-argument LinearLayout constructor needs a later API level than the other two.
	 */
	@SuppressLint("NewApi")
	public ViewChucNangCommentLikeUaThich(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initViews();
	}

	public final void setRefreshListener(ViewDanhSachCommentVaNutXemThem.RefreshListener listener) {
		this.refreshListener = listener;
	}
	
	/**
	 * Khởi tạo các đối tượng con
	 */
	private void initViews() {
		// Passing this as the root attaches the inflated layout to this view. The returned view is
		// this same LinearLayout.
		final View view = View.inflate(getContext(), AppResources.LayoutIds.viewChucNangCommentLikeUaThich, ViewChucNangCommentLikeUaThich.this);
		
		/* Sự kiện bấm nút tạo comment */
		layoutTaoComment = (RelativeLayout) view.findViewById(AppResources.ViewIds.layoutTaoComment);
		layoutTaoComment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Every action in this bar requires login. Otherwise the shared login prompt with
				// code maThongBao is shown.
				if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() == 1) { // Nếu đã đăng nhập
					suKienChonTaoComment = true;
					((ChucNangTemplate)getContext()).chuyenGiaoDien(206, 3909);
					
				} else {
					((ChucNangTemplate)getContext()).hienThiThongBaoHaiNutBam(
							QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
							QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textDangNhapNgay),
							maThongBao,
							QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textDangNhap),
							GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
							UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)
							);
				}

			}
		});

		/* Sự kiện hiển thị số lượng tổng số comment */
		textSoLuongComment = (TextView) view.findViewById(AppResources.ViewIds.textSoLuongComment);

		/* Sự kiện bấm nút like */
		layoutLike = (RelativeLayout) view.findViewById(AppResources.ViewIds.layoutLike);
		layoutLike.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() == 1) {
					
					// Đảo cờ, nếu là like thì đổi cờ xuống unlike
					final String strMaTrangThai = (dangLike ? "0" : "1").equalsIgnoreCase("1") ? "1" : "2";
					
					// Chuẩn bị gọi giao dịch like
					new LikeRequest(getContext(), ketQuaXuLyGiaoDich)
					.datLoaiDoiTuong("2")
					.datTrangThaiLike(strMaTrangThai) // Mã trạng thái like
					.datIdDoiTuong(kieuDichVu.layIdDichVu())
					.ketNoiServer();
					
				} else {
					((ChucNangTemplate)getContext()).hienThiThongBaoHaiNutBam(
							QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
							QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textDangNhapNgay),
							maThongBao,
							QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textDangNhap),
							GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
							UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)
							);
				}
				
			}
		});
		imageLike = (ImageView) view.findViewById(AppResources.ViewIds.imageLike);
		textSoLuongLike = (TextView) view.findViewById(AppResources.ViewIds.textSoLuongLike);

		/* Sự kiện hiển thị đánh giá của khách hàng */
		textDiemDanhGia = (TextView) view.findViewById(AppResources.ViewIds.textDiemDanhGia);

		/* Sự kiện bấm nút đánh giá */
		layoutDanhGia = (RelativeLayout) view.findViewById(AppResources.ViewIds.layoutDanhGia);
		layoutDanhGia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() == 1) {
					
					// The dialog is created once and reused. Its button listener is reassigned on
					// each show because the context is read again each time.
					if (hopThoaiDanhGia == null) {
						hopThoaiDanhGia = new RatingDialog(getContext(), ViewChucNangCommentLikeUaThich.this);
					}
					// The cast requires the hosting context to be a ChucNangTemplate, as every
					// click handler here does.
					hopThoaiDanhGia.mXuLySuKienHopThoaiThongBaoListener = (ChucNangTemplate) getContext();
					hopThoaiDanhGia.show();
					
				} else {
					((ChucNangTemplate)getContext()).hienThiThongBaoHaiNutBam(
							QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
							QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textDangNhapNgay),
							maThongBao,
							QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textDangNhap),
							GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
							UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)
							);
				}

			}
		});

		/* Sự kiện bấm nút xem thêm comment */
		layoutXemThem = (RelativeLayout) view.findViewById(AppResources.ViewIds.layoutXemThem);
		layoutXemThem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() == 1) {
					((ChucNangTemplate)getContext()).chuyenGiaoDien(205, false);
					
				} else {
					((ChucNangTemplate)getContext()).hienThiThongBaoHaiNutBam(
							QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
							QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textDangNhapNgay),
							maThongBao,
							QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textDangNhap),
							GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
							UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)
							);
				}

			}
		});

	}

	/**
	 * Hàm set kiểu dịch vụ
	 * @param kieuDichVu Kiểu dịch vụ
	 */
	public final void setKieuDichVu(DichVuType kieuDichVu) {
		this.kieuDichVu = kieuDichVu;
	}

	/**
	 * Hàm set đối tượng xử lý kết quả giao dịch
	 * @param ketQuaGiaoDich
	 */
	public final void setKetQuaXuLyGiaoDich(NhanKetQuaXuLyGiaoDichMang ketQuaGiaoDich) {
		this.ketQuaXuLyGiaoDich = ketQuaGiaoDich;
	}
    public final void setDichVuCallback(ChucNangDichVuListener dichVuCallback) {
        this.dichVuCallback = dichVuCallback;
    }

	/**
	 * Hàm gọi server lấy thông tin chi tiết sản phẩm
	 */
	public final void taiChiTietSanPham() {
		// Shows a loading dialog. The result comes back through ketQuaXuLyGiaoDich under the
		// identifier handled in xuLyKetQuaGiaoDich.
		new ItemDetailRequest(getContext(), ketQuaXuLyGiaoDich)
		.datIdSuKien(kieuDichVu.layIdDichVu()).datHopThoaiLoading(true)
		.ketNoiServer();
	}

	/**
	 * Hàm xử lý kết quả giao dịch
	 * @param chuoiDinhDanh String id lệnh giao dịch
	 * @param chuoiTraVe String chuỗi kết quả giao dịch server trả về
	 */
	public final boolean xuLyKetQuaGiaoDich(String chuoiDinhDanh, String chuoiTraVe) {

		if (chuoiDinhDanh.equalsIgnoreCase("dinhDanhLayThongTinChiTietSanPham")) {

			final String strC = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", chuoiTraVe);
			if ("001".equals(strC)) { // Đúng quy tắc trả về

				final String strE = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", chuoiTraVe); // Nội dung
				// Both null and empty content end the branch without touching the screen, still
				// reporting it as handled.
				if (strE == null || strE.length() <= 0) { // Kiểm tra phần nội dung trả về
					return true;
				}

				final String noidung = strE;
				try {
					final byte[] byteNoiDung = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(noidung);
					final String strNoiDung = new String(byteNoiDung);
					// The held item is replaced wholesale here, unlike the like branch, which
					// patches single fields.
					itemChiTietSanPham = ItemChiTietSanPham.itemChiTietSanPhamPhanTichJsonServer(strNoiDung, strNoiDung.getBytes(CongCuNgonNgu.UTF8ENCODING).length, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage(), UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi());
					capNhatGiaoDienChiTiet();
					
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
			
			return true;
			
		} else if (chuoiDinhDanh.equalsIgnoreCase("dinhDanhCapNhatTrangThaiLikeSanPham")) {

			final String strC = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", chuoiTraVe);
			// A missing C= field gives "", which matches no code.
			if (strC != null) {
				if ("001".equals(strC)) { // Đúng quy tắc trả về
					try {
						final String strE = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", chuoiTraVe); // Nội dung
						// Here only null is rejected. Empty content goes on to decoding and
						// parsing.
						if (strE == null) { // Kiểm tra phần nội dung trả về
							return true;
						}

						final byte[] byteNoiDung = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(strE);
						final String strNoiDung = new String(byteNoiDung);
						
						final int nKetQuaThongTinTaiKhoan = ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan(strNoiDung, strNoiDung.getBytes(CongCuNgonNgu.UTF8ENCODING).length, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
						
						if (nKetQuaThongTinTaiKhoan == 1) { // Cập nhật tình trạng tài khoản thành công
							luuDiemTaiKhoan();
						}
						// instanceof already rejects null, so the first test adds nothing to the
						// cast guard.
						if (getContext() != null && getContext() instanceof ChucNangTemplate) {
							((ChucNangTemplate) getContext()).capNhatMenuTaiKhoan();
						}
						
						// Phân tích dữ liệu chi tiết sản phẩm
						final ItemChiTietSanPham tmpItem = ItemChiTietSanPham.itemChiTietSanPhamPhanTichJsonServer(strNoiDung, 
								strNoiDung.getBytes(CongCuNgonNgu.UTF8ENCODING).length, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage(), CongCuNgonNgu.layNgonNguThietBi());
						
						// Trường hợp iTem không null
						if (tmpItem != null) {
							
							// Số lượng like
							if (tmpItem.mSoLuongLike != null) {
								if (tmpItem.mSoLuongLike.length() > 0) {
									// The like count is replaced only when the server returns a
									// non-empty value, so an empty field keeps the old count on
									// screen.
									itemChiTietSanPham.mSoLuongLike = tmpItem.mSoLuongLike;
								}
							}
							
							// Tình trạng đã like
							itemChiTietSanPham.mKhachHangSuKien_TrangThaiLike = tmpItem.mKhachHangSuKien_TrangThaiLike;
							
							// Cập nhật giao diện
							dangLike = !dangLike; // Đảo trạng thái like
							capNhatHinhAnhLike(dangLike); // Cập nhật hình ảnh nút like
							final Map<String, String> eventLocalytics = taoMapSuKien();
							if (dangLike) {
								eventLocalytics.put("TrangThai", LocalyticsEvents.LikeState.LIKE.layGiaTri());
							} else {
								eventLocalytics.put("TrangThai", LocalyticsEvents.LikeState.UNLIKE.layGiaTri());
							}
							Localytics.tagEvent(LocalyticsEvents.EventType.LIKE_SU_KIEN.layTen(), eventLocalytics);
						}
						
					} catch (Exception e) {
						((ChucNangTemplate)getContext()).hienThiThongBaoMotNutBam(
								UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
								UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textLoi),
								GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
								UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)
								).setCancelable(false);
						e.printStackTrace();
					}
				} else if ("C=999".indexOf(strC) != -1) {
					// On this code, D= holds a base64 message that is decoded and shown as a
					// non-cancelable one-button dialog.
					final String strD = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", chuoiTraVe); // Nội dung
					final byte[] byteNoiDung = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(strD);
					final String strNoiDung = new String(byteNoiDung);

					((ChucNangTemplate)getContext()).hienThiThongBaoMotNutBam(
							UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
							strNoiDung,
							GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
							UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)
							).setCancelable(false);
				}
			}
			
			return true;
			
		} else 	if (chuoiDinhDanh.equalsIgnoreCase("dinhDanhDichVuTichDiemKhiShareLikeFacebook")
				|| chuoiDinhDanh.equalsIgnoreCase("dinhDanhDichVuTichDiemKhiShareSuKienFacebook")
				) {
			// Xử lý chung cho cả 2: Like + share

			final String strC = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", chuoiTraVe);
			if (strC != null) {
				// This branch has no return of its own, so it falls through to return false at the
				// end, even when the reply was processed.
				if ("001".equals(strC)) { // Đúng quy tắc trả về
					try {
						final String strE = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", chuoiTraVe); // Nội dung
						if (strE != null) { // Kiểm tra phần nội dung trả về

							final byte[] byteNoiDung = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(strE);
							final String strNoiDung = new String(byteNoiDung);
							final int nKetQuaThongTinTaiKhoan = ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan(strNoiDung, strNoiDung.getBytes(CongCuNgonNgu.UTF8ENCODING).length, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());

							if (nKetQuaThongTinTaiKhoan == 1) { // Cập nhật tình trạng tài khoản thành công
								
								luuDiemTaiKhoan();
								
								// Cập nhật điểm
								if (capNhatDiemListener != null) {
									capNhatDiemListener.onYeuCauCapNhapDiem();
								}
							}
							
							// Giải phóng bộ phân tích json thông tin tài khoản
							ThongTinTaiKhoan.nativeXoaDuLieuPhanTich();
						}
						
						if (scoreImageMapper == null) {
							scoreImageMapper = new ScoreImageMapper(getContext());
						}
						
						if (chuoiDinhDanh.equalsIgnoreCase("dinhDanhDichVuTichDiemKhiShareLikeFacebook")) {
							scoreImageMapper.hienThiDiem(1, 2);
						} else if (chuoiDinhDanh.equalsIgnoreCase("dinhDanhDichVuTichDiemKhiShareSuKienFacebook")) {
							scoreImageMapper.hienThiDiem(2, 3);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		} else if (chuoiDinhDanh.equalsIgnoreCase("dichVuLayChiTietSuKienCoTinhDenKhachHang")) {
			final String strC = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", chuoiTraVe);
			if ("001".equals(strC)) { // Đúng quy tắc trả về

				final String strE = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", chuoiTraVe); // Nội dung
				if (strE == null || strE.length() <= 0) { // Kiểm tra phần nội dung trả về
					return true;
				}

				final String noidung = strE;
				try {
					final byte[] byteNoiDung = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(noidung);
					final String strNoiDung = new String(byteNoiDung);

					final ItemChiTietSanPham itemTmp = ItemChiTietSanPham.itemChiTietSanPhamPhanTichJsonServer(strNoiDung, strNoiDung.getBytes(CongCuNgonNgu.UTF8ENCODING).length, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage(), UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi());
					// Only the per-customer fields are copied into the item already held. Counts
					// and rating from the earlier load stay as they were.
					itemChiTietSanPham.mKhachHangSuKien_MaCode = itemTmp.mKhachHangSuKien_MaCode;
					itemChiTietSanPham.mKhachHangSuKien_ThoiDiemTaoMaCode = itemTmp.mKhachHangSuKien_ThoiDiemTaoMaCode;
					itemChiTietSanPham.mKhachHangSuKien_TrangThaiLike = itemTmp.mKhachHangSuKien_TrangThaiLike;
					itemChiTietSanPham.mKhachHangSuKien_TrangThaiThanhToan = itemTmp.mKhachHangSuKien_TrangThaiThanhToan;
					itemChiTietSanPham.mKhachHangSuKien_TrangThaiUaThich = itemTmp.mKhachHangSuKien_TrangThaiUaThich;
					itemChiTietSanPham.mKhachHangSuKien_UTCThoiDiemTaoMaCode = itemTmp.mKhachHangSuKien_UTCThoiDiemTaoMaCode;

					capNhatGiaoDienChiTiet();
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			return true;
			
		} else if (chuoiDinhDanh.equalsIgnoreCase("dichVuLayChiTietSuKienKhongTinhKhachHang")) {
			final String strC = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", chuoiTraVe);
			if ("001".equals(strC)) { // Đúng quy tắc trả về

				final String strE = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", chuoiTraVe); // Nội dung
				if (strE == null || strE.length() <= 0) { // Kiểm tra phần nội dung trả về
					return true;
				}

				final String noidung = strE;
				try {
					final byte[] byteNoiDung = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(noidung);
					final String strNoiDung = new String(byteNoiDung);
			
					itemChiTietSanPham = ItemChiTietSanPham.itemChiTietSanPhamPhanTichJsonServer(strNoiDung, strNoiDung.getBytes(CongCuNgonNgu.UTF8ENCODING).length, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage(), UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi());

					// When logged in, the screen refresh waits for the DetailRequest result.
					// Guests refresh at once with the data just parsed.
					if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() == 1) {
						// Đã đăng nhập
						
						// Tình trạng like
						new DetailRequest(getContext(), ketQuaXuLyGiaoDich)
						.datIdSuKien(kieuDichVu.layIdDichVu()).datHopThoaiLoading(false)
						.ketNoiServer();
						
					} else {

						capNhatGiaoDienChiTiet();
						
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}

					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			return true;
			
		} else if (chuoiDinhDanh.equalsIgnoreCase("dinhDanhDichVuKhachHangDanhGiaSuKien")) {
			final String strC = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", chuoiTraVe);
			if ("001".equals(strC)) { // Đúng quy tắc trả về
				
				if (hopThoaiDanhGia != null) {
					hopThoaiDanhGia.dismiss();
				}
				
				final Map<String, String> tagEvent = taoMapSuKien();
				// diemDanhGia was stored by submitRating before the request. It is still -1 if
				// no rating was chosen in this view.
				tagEvent.put("DiemDanhGia", String.valueOf(diemDanhGia));
				Localytics.tagEvent(LocalyticsEvents.EventType.DANH_GIA_SU_KIEN.layTen(), tagEvent);
				
			} else {
				final String strD = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", chuoiTraVe);
				final String strNoiDung = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(strD));
				// An empty decoded message shows no dialog at all.
				if (strNoiDung.length() > 0) {
					final MauHopThoaiThongBao mauHopThoaiThongBao = ((GiaoDienGoc)getContext()).hienThiThongBaoMotNutBam(
							UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
							strNoiDung,
							DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
							UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)
							);
					mauHopThoaiThongBao.setCancelable(false);
					mauHopThoaiThongBao.setCanceledOnTouchOutside(false);
				}
			}
			
			return true;
		}

		// false tells the caller the identifier belongs to another handler.
		return false;
	}
	
	/**
	 * Hàm xử lý nút đăng nhập
	 * @param maThongBao
	 * @return true - Đã xử lý nút đăng nhập. false - Không có gì để xử lý, tiếp tục khác.
	 */
	public final boolean xuLyNutDangNhap(int maThongBao) {
		// Several dialogs can share the host activity's button callback. 9362 picks out this
		// view's login prompt from the others.
		if (maThongBao == this.maThongBao) {
			((ChucNangTemplate)getContext()).chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, 3911);
			return true;
		}
		return false;
	}

	/**
	 * Hàm xử lý kết quả của các Activity thực hiện hành động
	 * @param requestCode
	 * @param resultCode
	 * @return true nếu đã xử lý kết quả
	 */
	public final boolean xuLyKetQuaHoatDong(int requestCode, int resultCode) {
		boolean isXuLy = false;

		// 3909 is the request code passed when the comment button opens screen 206. RESULT_OK
		// reloads the details so the new comment count shows.
		if (requestCode == 3909) {
			if (resultCode == Activity.RESULT_OK) {
				taiChiTietSanPham();
			}
			
		} else if (requestCode == 65533) {
			if (resultCode == Activity.RESULT_OK) {
				new ShareRequest(getContext(), ketQuaXuLyGiaoDich)
				.datKieuChiaSe(ShareType.SHARE_FACEBOOK)
				.datLoaiDoiTuong("1")
				.datIdDoiTuong(kieuDichVu.layIdDichVu())
				.datHopThoaiLoading(false)
				.ketNoiServer();
			}
			isXuLy = true;
			
		} else if (requestCode == 3910) {
			
			if (resultCode == Activity.RESULT_OK) {
				taiChiTietSanPham();
			}
		}

		return isXuLy;
	}

	/**
	 * Xử lý tiếp tục giao dịch
	 */
	public final void tiepTucGiaoDich() {
		// scoreImageMapper exists only after a share reward reply, so before that this does
		// nothing.
		if (scoreImageMapper != null) {
			scoreImageMapper.tiepTuc();
		}
	}
	
	/**
	 * Hàm cập nhật giao diện thành phần chi tiết
	 */
	private void capNhatGiaoDienChiTiet() {
		
		// Cập nhật số lượng comment
		int nSoLuongComment = 0;
		// A null or non-numeric count leaves 0 on screen instead of failing the whole update.
		try {
			nSoLuongComment = Integer.parseInt(itemChiTietSanPham.mSoLuongComment);
		} catch (Exception e) {
			e.printStackTrace();
		}
		textSoLuongComment.setText(String.valueOf(nSoLuongComment));

		// Cập nhật số lượng like
		textSoLuongLike.setText(itemChiTietSanPham.mSoLuongLike);
		if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() == 1) {
			
			// Cập nhật trạng thái like
			try {
				final String strMaTrangThaiLike = itemChiTietSanPham.mKhachHangSuKien_TrangThaiLike;
				// Only "2" counts as liked. A null status throws, and the catch below treats that
				// as not liked.
				if (strMaTrangThaiLike.equalsIgnoreCase("2")) { // Đã Like
					dangLike = true;
				} else {
					dangLike = false;
				}
				
			} catch (Exception e) {
				dangLike = false;
				e.printStackTrace();
			}
		} else { // Khách vãng lai
			dangLike = false;
		}
		capNhatHinhAnhLike(dangLike);
		
		// Cập nhật điểm đánh giá của khách hàng
		try {
			// Shows one decimal, e.g. "4" becomes "4.0". The separator follows the device's
			// default locale. A null or non-numeric rating falls to "0".
			final String strDiemDanhGia = String.format("%.1f", Double.valueOf(itemChiTietSanPham.mDiemDanhGiaSanPham));
			textDiemDanhGia.setText(strDiemDanhGia);
		} catch (Exception e) {
			textDiemDanhGia.setText("0");
			e.printStackTrace();
		}
	}
	
	/**
	 * Hàm cập nhật hình ảnh cho nút Like
	 * @param isDangLike Trạng thái là true nếu đang bật Like và ngược lại
	 */
	private void capNhatHinhAnhLike(boolean isDangLike) {
		if (isDangLike) {
			imageLike.setImageResource(AppResources.DrawableResources.iconDaLike);
		} else {
			imageLike.setImageResource(AppResources.DrawableResources.iconChuaLike);
		}
	}
	/**
	 * Lưu trữ điểm tài khoản vào bộ nhớ riêng cho người dùng
	 */
	private static void luuDiemTaiKhoan() {
		final int diem = ThongTinTaiKhoan.nativeLayDiem();
		// Cập nhật điểm người dùng
		if (diem > 0) {
			UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA14", String.valueOf(diem));
			ThongTinTaiKhoan.nativeXoaDuLieuPhanTich(); // Giải phóng phần nhớ json thông tin tài khoản
		}
	}
	
	/**
	 * Hàm xử lý tiền xử lý bên view trước khi chuyển sang màn hình tiếp theo
	 * @param idGiaoDienKeTiep Id màn hình tiếp theo
	 * @param intentKeTiep Biến giao dịch
	 * @return true - Đã xử lý xong (đã truyền dữ liệu vào intent), false - Chưa xử lý
	 */
	public final boolean tienXuLyChuyenGiaoDien(int idGiaoDienKeTiep, Intent intentKeTiep) {
		boolean returnValue = true;

		// suKienChonTaoComment limits the extras to navigation started from this view's comment
		// button. The flag is cleared after one use, so a later 206 navigation from elsewhere
		// returns false.
		if (idGiaoDienKeTiep == 206) { // Màn hình nhập comment
			
			if (suKienChonTaoComment) {

				intentKeTiep.putExtra("keyTruyenIdSanPham", kieuDichVu.layIdDichVu());
				intentKeTiep.putExtra("keyIntentTruyenKieuDichVuGalaxy", kieuDichVu);

				suKienChonTaoComment = false;
				
			} else {
				returnValue = false;
			}

		} else if (idGiaoDienKeTiep == 205) { // Kế tiếp là màn hình xem comment

			// Truyền kiểu dịch vụ: Phục vụ sang trang view comment lấy id sản phẩm
			intentKeTiep.putExtra("keyIntentTruyenKieuDichVuGalaxy", kieuDichVu);
			
		} else {
			// The login screen gets its extra, but this still returns false so the caller treats
			// the navigation as not handled here.
			if (idGiaoDienKeTiep == DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP) { // Màn hình kế tiếp là màn hình đăng nhập

				// Kiểu đăng nhập
				intentKeTiep.putExtra("keyIntentStringKieuDangNhap", 1);
			}
			// Any screen other than 205 or 206 is left to the caller.
			returnValue = false;	
		}

		return returnValue;
	}
	
	/**
	 * Hàm lấy số lượng comment của sản phẩm
	 * @return Số lượng comment
	 */
	public final int laySoLuongComment() {
		int nSoLuongComment = 0;
		try {
			// Same parsing rule as the screen update: a bad or missing count gives 0.
			nSoLuongComment = Integer.parseInt(itemChiTietSanPham.mSoLuongComment);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nSoLuongComment;
	}
	
	@Override
	public final void submitRating(float fDiemSo) {
		// The score is kept for the analytics event sent when the rating reply arrives.
		diemDanhGia = fDiemSo;
		new RatingRequest(getContext(), ketQuaXuLyGiaoDich)
		.datIdSuKien(kieuDichVu.layIdDichVu())
		.datDiemDanhGia(fDiemSo)
		.ketNoiServer();
	}

	@Override
	public final void onRatingDismissed() {
		
	}

	/**
	 * Hàm lấy map cho dữ liệu sự kiện tagEvent
	 * @return Map dữ liệu của sự kiện
	 */
	private Map<String, String> taoMapSuKien() {
		final Map<String, String> tagEvent = new HashMap<String, String>();
		// The region code is always the nationwide value. The category comes from kieuDichVu,
		// which must already be set.
		tagEvent.put("MaKhuVuc", Region.TOAN_QUOC.getMa());
		tagEvent.put("MaDanhMuc", kieuDichVu.layMaDanhMuc());
		return tagEvent;
	}
}
