/*
 * Builds the content of the support-center screen: a description, a button that opens the dialer
 * with a fixed number, a warranty check by IMEI or serial, and an embedded like/comment feature
 * view with its comment list. onCreateView inflates the layout and wires every view before
 * returning it. The warranty request is sent over the network, and its reply is parsed when
 * onXuLyKetQuaGiaoDichMangKhac matches the warranty identifier. The host activity forwards
 * activity results, pre-navigation hooks and dialog-close events into this fragment. The fragment
 * offers each one to the feature view first, then to the comment list, and reports back whether
 * either consumed it.
 */
package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.tongdaihotro;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemComment;
import com.localytics.android.Localytics;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.mang.mangxahoi.facebook.ChiaSeFacebook;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.ChucNangDichVuListener;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.DichVuType;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.viewchucnang.ViewChucNangCommentLikeUaThich;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.viewchucnang.ViewDanhSachCommentVaNutXemThem;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.PhoneNumberFormatter;
import com.lanlatix.quatanggalaxylib.chucnang.ui.comment.CommentFormListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import unnamed.KiemTraBaoHanhMang;
import unnamed.LocalyticsEvents;

public class FragmentDichVuTongDaiHoTro extends ViewTemplate implements
		ChucNangDichVuListener,
		ViewChucNangCommentLikeUaThich.CapNhatDiemListener,
		CommentFormListener {

	private static final String TAG = "FragmentDichVuTongDaiHoTro";
	
	private TextView mTextViewFreeCall;
	private TextView mTextViewKiemTraTinhTrangBaoHanh;
	private TextView mTextViewImeiSerial;
	private TextView mTextViewMoTaDichVu;
	private ImageView mImageViewSend;
	private EditText mEditTextImeiSerial;
	/**
	 * Loaded once in the constructor and applied to each text view and the edit text as they are
	 * found.
	 */
	private Typeface mFont;

	private ViewChucNangCommentLikeUaThich mViewChucNang;
	private ViewDanhSachCommentVaNutXemThem mViewDanhSachComment = null;

	private ItemComment mItemCommentDuocChon;	// Bình luận được chọn

	public FragmentDichVuTongDaiHoTro() {
		// Setting an empty Bundle at construction keeps getArguments() non-null, which the host
		// activity relies on when it merges a bundle in its onCreate.
		setArguments(new Bundle());

		mFont = CauHinhPhanMem.layFont();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// Được gọi mỗi lần Activity tạo khởi tạo view cho Fragment.
	@Override
	public View onCreateView(
			LayoutInflater inflater, 
			ViewGroup container,
			Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(AppResources.LayoutIds.fragmentDichVuTongDaiLayout, container, false);
		
		// Every field used by the click handlers and the dispatch methods below is set here, so
		// they assume onCreateView has already run.
		onKhoiTaoGiaoDien(rootView);
		
		return rootView;
	}

	private void onKhoiTaoGiaoDien(View rootView) {
		khoiTaoTextViewMoTa(rootView);
		khoiTaoLayoutFreeCall(rootView);
		khoiTaoLayoutKiemTraBaoHanh(rootView);
		khoiTaoViewChucNang(rootView);
	}

	private void onKhoiTaoDuLieu() {
	}

	/**
	 * Reloads product detail and the comment list. Either child view can still be null before
	 * onCreateView, and then that part is skipped. The host calls this after creation and after a
	 * successful return from login or account info.
	 */
	public void yeuCauLayDuLieu()
	{
		if(mViewChucNang != null)
		{
			mViewChucNang.taiChiTietSanPham();
		}
		
		if(mViewDanhSachComment != null)
		{
			mViewDanhSachComment.taiDanhSachComment();
		}
	}
	
	private void khoiTaoTextViewMoTa(View rootView)
	{
		mTextViewMoTaDichVu = (TextView) rootView.findViewById(AppResources.ViewIds.textViewMoTaDichVuId);
		mTextViewMoTaDichVu.setTypeface(mFont);
	}
	
	private void khoiTaoLayoutFreeCall(View rootView)
	{
		mTextViewFreeCall = (TextView) rootView.findViewById(AppResources.ViewIds.layoutFreeCallId);
		mTextViewFreeCall.setTypeface(mFont);
		
		mTextViewFreeCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// Without telephony, the tap does nothing. ACTION_DIAL only opens the dialer with
				// the normalized number filled in and does not place the call.
				if (getActivity().getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_TELEPHONY)) {
					String sSoDienThoai = "1800000000"; // NO_I18N
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:"
									+ PhoneNumberFormatter.chuanHoaSoDienThoai(sSoDienThoai)));
					startActivity(intent);
				}
			}
		}); 
	}
	
	private void khoiTaoLayoutKiemTraBaoHanh(View rootView)
	{
		mTextViewKiemTraTinhTrangBaoHanh = (TextView) rootView.findViewById(AppResources.ViewIds.textViewKiemTraBaoHanhId);
		mTextViewKiemTraTinhTrangBaoHanh.setTypeface(mFont);
		
		mTextViewImeiSerial = (TextView) rootView.findViewById(AppResources.ViewIds.textViewImeiSerialId);
		mTextViewImeiSerial.setTypeface(mFont);
		
		mEditTextImeiSerial = (EditText) rootView.findViewById(AppResources.ViewIds.editTextImeiSerialId);
		mEditTextImeiSerial.setTypeface(mFont);
		// Pre-filled with the device identifier from mThietBi, so the user can send it unchanged
		// or type a serial instead.
		mEditTextImeiSerial.setText(UngDungDALDANO.mUngDungDALDANO.mThietBi.layIMEI());
		mEditTextImeiSerial.clearFocus();
		
		mImageViewSend = (ImageView) rootView.findViewById(AppResources.ViewIds.imageViewSendId);
		mImageViewSend.setFocusable(true);
		
		mImageViewSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
                // Trimmed before the length check, so a 15-character value with spaces around it
                // passes. A 13- or 16-character value shows the message dialog instead of sending.
                // yeuCauKiemTraBaoHanh reads and trims the same text again.
                String sImei = mEditTextImeiSerial.getText().toString().trim();
                
                // Mã IMEI/Serial hợp lệ có 14 hoặc 15 ký tự
                if (sImei.length() != 14 && sImei.length() != 15) {
                	((ChucNangTemplate)getActivity()).hienThiThongBaoMotNutBam(
                			UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                			UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.messageKetQuaBaoHanh),
	  						GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
	  						UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)).setCancelable(false);
                } else {
                    yeuCauKiemTraBaoHanh();
                }
			}
		});
	}

	private void khoiTaoViewChucNang(View rootView) {             
		// Each child view is looked up only while its field is null. Later calls keep the
		// reference already held.
		if (mViewChucNang == null) {
			// Lấy view commmet like ưa thích
			mViewChucNang = (ViewChucNangCommentLikeUaThich) rootView
					.findViewById(AppResources.ViewIds.viewChucNangId);
		}
		
		// Đặt tham số
		mViewChucNang.setKieuDichVu(DichVuType.CONTACT_CENTER);
		// Registers this fragment as both the service callback and the receiver of transaction
		// results, so the feature view's network replies come back through
		// onXuLyKetQuaGiaoDichMangKhac.
		mViewChucNang.setDichVuCallback(this);
		mViewChucNang.setKetQuaXuLyGiaoDich(this);
		
		// Hiển thị danh sách bình luận
		if (mViewDanhSachComment == null) {
			mViewDanhSachComment = (ViewDanhSachCommentVaNutXemThem) rootView
					.findViewById(AppResources.ViewIds.viewDanhSachCommentId);
		}
		
		mViewDanhSachComment.setKieuDichVu(DichVuType.CONTACT_CENTER);
		mViewDanhSachComment.setCommentFormListener(this);
		mViewDanhSachComment.setTieuDe(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleDichVuTongDai));
		
		mViewDanhSachComment.setKetQuaXuLyGiaoDich(this);
		
		// nhan su kien khi an xem them comment 
		mViewChucNang.setRefreshListener(new ViewDanhSachCommentVaNutXemThem.CommentListListener() {
			
			@Override
			public void onXemThem() {
				// When more comments are requested, the list view receives the comment count
				// currently held by the feature view.
				mViewDanhSachComment.capNhatSoLuongComment(mViewChucNang.laySoLuongComment());
			}
	
			@Override
			public void onAnDanhSach() {
			}
		});
	}
	
	private void yeuCauKiemTraBaoHanh() 
	{	
        String sImei = mEditTextImeiSerial.getText().toString().trim();
		
        // Hands the activity and this fragment to KiemTraBaoHanhMang, sets the trimmed IMEI or
        // serial and starts the server connection. Nothing is returned here.
        // xuLyKetQuaKiemTraBaoHanh is reached only through the warranty-identifier branch of
        // onXuLyKetQuaGiaoDichMangKhac.
        new KiemTraBaoHanhMang(getActivity(), this)
        .datImei(sImei)
        .ketNoiServer();
	}
	
	private void xuLyKetQuaKiemTraBaoHanh(String sKetQuaTraVe) {
        // C and D are looked up by their prefixes in the raw reply. A null or empty D is treated
        // as having no message to decode.
        String C = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", sKetQuaTraVe);
        String D = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", sKetQuaTraVe);
        String sMessage = "";

        // True only when C is exactly "001" or "C=001"; any other code, or a missing one, goes to
        // the else branch. Only this branch records the analytics event; both branches build the
        // message the same way.
        if ("001".equals(C) || "C=001".equals(C)) {
        	Localytics.tagEvent(LocalyticsEvents.EventType.KIEM_TRA_THONG_TIN_BAO_HANH.layTen());
        	
            // A non-empty D goes through daldanoNativeGiaiMaBase64, and the returned bytes become
            // text in the platform default charset. A null or empty D is passed to the dialog as
            // it is.
            if (D != null && D.length() > 0) {
                sMessage = D; 
                byte[] mangByteKetQua = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sMessage);
                sMessage = new String(mangByteKetQua);   
                
            } else {
                sMessage = D;
            }
            
            
            ((ChucNangTemplate)getActivity()).hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
					sMessage,
					GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
					UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)).setCancelable(false);
            
        } else {
            // Decoding matches the success branch, so the user sees the server's message whatever
            // code came back.
            if (D != null && D.length() > 0) {
                sMessage = D; 
                byte[] mangByteKetQua = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sMessage);
                sMessage = new String(mangByteKetQua);   
                
            } else {
                sMessage = D;
            }
            
            ((ChucNangTemplate)getActivity()).hienThiThongBaoMotNutBam(
            		UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
            		sMessage,
					GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
					UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)).setCancelable(false);
        }
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	
	@Override
	public void onNhanFormVietBinhLuan(ItemComment itemComment) {
		mItemCommentDuocChon = itemComment;
		
		// The host is cast without a check, unlike in onYeuCauCapNhapDiem, so a host that is not a
		// ChucNangTemplate throws ClassCastException here.
		ChucNangTemplate chucNangTemplate = (ChucNangTemplate) getActivity();
		
		int iMaYeuCau = 101;   			// Mã yêu cầu
		int iMaChucNang = 3909; // Mã chức năng
		
		chucNangTemplate.chuyenGiaoDien(iMaYeuCau, iMaChucNang); // Chuyển
	}
	
	@Override
	public void onYeuCauCapNhapDiem() {
		// The instanceof check means the points refresh is silently skipped under any other host.
		if (getActivity() instanceof ChucNangTemplate) {
            ((ChucNangTemplate) getActivity()).capNhatMenuTaiKhoan();
        }
	}

	// Xử lý sự kiện yêu cầu chia sẽ Facebook
	public void onSuKienYeuCauChiaSeFacebook(final ItemChiTietSanPham sanPham) {
		// Nội dung chia sẽ
		String sNoiDungShare = DichVuType.CONTACT_CENTER.layNoiDungChiaSe();
		
		String thongTin = "onSuKienYeuCauChiaSeFacebook: sNoiDungShare: " + sNoiDungShare; // NO_I18N

		// Ảnh Share
		int iIDResourceAnh = DichVuType.CONTACT_CENTER.layIdAnh();
		// The image attached to the share is the CONTACT_CENTER service image, decoded from the
		// app's resources.
		Bitmap anhDinhKem = BitmapFactory.decodeResource(UngDungDALDANO.mUngDungDALDANO.getResources(), iIDResourceAnh);

		// Mã hóa ảnh thành mảng byte
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the bytes produced.
		anhDinhKem.compress(Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);
		byte[] anhDaMaHoa = bytearrayoutputstream.toByteArray();

		// Tạo đối tượng chia sẽ Facebook
		ChiaSeFacebook chiaSeFacebook = new ChiaSeFacebook(getActivity());
		chiaSeFacebook.datKieuChiaSe(2)
		.datNoiDung(sNoiDungShare).datAnhChiaSe(anhDaMaHoa, false)
		.yeuCauChiaSe(); // Yêu cầu chia sẽ nội dung lên Facebook

		// Hủy mảng ảnh
		try {
			// toByteArray already returned its own copy of the bytes, so closing the stream does
			// not touch what was given to the share request.
			bytearrayoutputstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String sDinhDanh, String sKetQua) {
		String thongTin = "onXuLyKetQuaGiaoDichMangKhac: ok: sDinhDanh = " + sDinhDanh // NO_I18N
				+ " :::sKetQua = " + sKetQua;                                                    // NO_I18N
		
		
		// The order decides who handles a result. First the warranty identifier is checked. Then
		// each child view is offered the result and returns true if it consumed it. Next, the two
		// share-points identifiers refresh the account menu. Anything left goes to the base class.
		// All matches ignore case, and a null identifier throws at the first comparison.
		if (sDinhDanh.equalsIgnoreCase("dinhDanhDichVuKiemTraTinhTrangBaoHanh")) {
			xuLyKetQuaKiemTraBaoHanh(sKetQua);
		}
		else if(mViewChucNang != null 
				&& mViewChucNang.xuLyKetQuaGiaoDich(sDinhDanh, sKetQua)
				)
		{
		} 
		else if(mViewDanhSachComment != null 
				&& mViewDanhSachComment.xuLyKetQuaGiaoDich(sDinhDanh, sKetQua)) 
		{
		} 
		else if (sDinhDanh
				.equalsIgnoreCase("dinhDanhDichVuTichDiemKhiShareLikeFacebook")
				|| sDinhDanh
						.equalsIgnoreCase("dinhDanhDichVuTichDiemKhiShareSuKienFacebook")) {
			if (getActivity() instanceof ChucNangTemplate) {
	            ((ChucNangTemplate) getActivity()).capNhatMenuTaiKhoan();
	        }
		} 
		else
		{
			super.onXuLyKetQuaGiaoDichMangKhac(sDinhDanh, sKetQua);
		}
	}

	@Override
	public void onActivityResult(int iMaYeuCau, int iMaKetQua,
			Intent intentDuLieu) {
		// A result the feature view consumes stops here, so neither the comment list nor the base
		// class sees it. Otherwise the list view is offered the result and super still runs.
		if(mViewChucNang == null 
				||
				!mViewChucNang.xuLyKetQuaHoatDong(iMaYeuCau, iMaKetQua))
		{
			if(mViewDanhSachComment != null)
			{
				mViewDanhSachComment.xuLyKetQuaHoatDong(iMaYeuCau, iMaKetQua);
			}
			
			super.onActivityResult(iMaYeuCau, iMaKetQua, intentDuLieu);
		}
	}

	public boolean onTienXuLyChuyenGiaoDien(
			final int iMaHanhDong,
			final int iMaYeuCau,
			final Intent intentDuLieu)
	{
		// Only the second argument reaches the child views, and the host activity passes its
		// iMaKetQua in that position. Because of short-circuit evaluation, the comment list is
		// asked only when the feature view declines. True tells the host to skip its base
		// handling.
		if (
				(mViewChucNang != null 
					&& mViewChucNang.tienXuLyChuyenGiaoDien(iMaYeuCau, intentDuLieu))
				||
				(mViewDanhSachComment != null
						&& mViewDanhSachComment.tienXuLyChuyenGiaoDien(iMaYeuCau, intentDuLieu))
		) 
		{
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if(mViewChucNang != null)
		{
			// Called after the base teardown, and only if the feature view was found during
			// onCreateView.
			mViewChucNang.tiepTucGiaoDich();
		}
	}
	
	public boolean suKienDongThongBaoKhac(int iIDThongBao)
	{
        // True when either child view handles the closed dialog's ID, which makes the host skip
        // its default close handling. The comment list is asked only if the feature view returns
        // false.
        if((mViewChucNang != null 
				&& mViewChucNang.xuLyNutDangNhap(iIDThongBao))
				|| (mViewDanhSachComment != null
				&& mViewDanhSachComment.xuLyNutDangNhap(iIDThongBao))
				) 
        {
			return true;
		}
        else 
        {
			return false;
		}
	}

}
