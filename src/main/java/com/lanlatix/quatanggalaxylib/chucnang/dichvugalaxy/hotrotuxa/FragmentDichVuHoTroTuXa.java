/*
 * Builds the remote-support service screen: it inflates a layout, styles its description and guide
 * texts with the configured font, offers to open or download a companion app, and hosts two shared
 * subviews, a function view with comment, like and favourite actions and a comment list. Both
 * subviews are wired to this fragment as their result and callback target. Activity results,
 * network results, screen-switch requests and dialog-close events are passed to them in turn, and
 * the first one that reports handling an event ends the chain. The hosting ChucNangTemplate's
 * account menu is refreshed on onYeuCauCapNhapDiem and on two result identifiers.
 */
package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.hotrotuxa;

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
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemComment;
import com.daldano.android.congcu.mang.mangxahoi.facebook.ChiaSeFacebook;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.ChucNangDichVuListener;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.DichVuType;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.viewchucnang.ViewChucNangCommentLikeUaThich;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.viewchucnang.ViewDanhSachCommentVaNutXemThem;
import com.lanlatix.quatanggalaxylib.chucnang.ui.comment.CommentFormListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FragmentDichVuHoTroTuXa extends ViewTemplate implements ChucNangDichVuListener, ViewChucNangCommentLikeUaThich.CapNhatDiemListener, CommentFormListener{
	
	private static final String TAG = "FragmentDichVuHoTroTuXa";	
	private ItemComment mItemCommentDuocChon;
	
	private TextView mTextViewMoTa = null;
	private TextView mTextViewTaiUngDung = null;
	private TextView mTextViewHuongDan1 = null;
	private TextView mTextViewHuongDan2 = null;
	private TextView mTextViewHuongDan3 = null;
	
	private ViewChucNangCommentLikeUaThich mViewChucNang = null;
	private ViewDanhSachCommentVaNutXemThem mViewDanhSachComment = null;	
	private Typeface mFont;
	/**
	 * Starts with an empty arguments bundle and reads the font once, before any view exists, so
	 * every text view set up later uses the same Typeface.
	 */
	public FragmentDichVuHoTroTuXa() {
		this.setArguments(new Bundle());	
		mFont = CauHinhPhanMem.layFont();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On a re-created view the old subviews are still referenced, so their reload is requested
		// before the fresh inflation replaces them; on first creation both are null and nothing
		// happens.
		if(mViewChucNang != null){
			mViewChucNang.taiChiTietSanPham();
		}
		if(mViewDanhSachComment != null){
			mViewDanhSachComment.taiDanhSachComment();
		}
		View view = inflater.inflate(AppResources.LayoutIds.fragmentDichVuHoTroTuXaLayout, container, false);
		onKhoiTaoGiaoDien(view);
		return view;
	}
	
	/**
	 * khoiTaoViewChucNang comes last and also starts the first comment load, so comments are
	 * requested as soon as the view is built.
	 */
	private void onKhoiTaoGiaoDien(View view){
		khoiTaoTextViewMoTa(view);
		khoiTaoTextViewTaiUngDung(view);
		khoiTaoTextViewHuongDan(view);
		khoiTaoViewChucNang(view);
	}
	
	private void onKhoiTaoDuLieu(){
		
	}
	
	@Override
	public void yeuCauLayDuLieu() {
		// The null checks cover calls arriving before onCreateView has built the subviews.
		if(mViewChucNang != null){
			mViewChucNang.taiChiTietSanPham();
		}
		if(mViewDanhSachComment != null){
			mViewDanhSachComment.taiDanhSachComment();
		}
		
	}
	
	///////////////////////////////////
	// Khoi tao giao dien Tong quat  //
	///////////////////////////////////	
	private void khoiTaoTextViewMoTa(View view) {
		mTextViewMoTa = (TextView) view.findViewById(AppResources.ViewIds.textViewMoTaDichVuId);
		mTextViewMoTa.setTypeface(mFont);
	}
	
	private void khoiTaoTextViewTaiUngDung(View view) {
		mTextViewTaiUngDung = (TextView) view.findViewById(AppResources.ViewIds.textViewTaiUngDungId);
		mTextViewTaiUngDung.setTypeface(mFont);
		
		// The label reflects whether the remote-support package is installed when the view is
		// built; the click handler checks again, so installing the app while the screen is open
		// still launches it on tap.
		if(isAppInstalled("com.rsupport.rs.activity.rsupport.aas2")){
			mTextViewTaiUngDung.setText(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.moUngDungHoTroTuXa));
		}else{
			mTextViewTaiUngDung.setText(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.taiUngDungHoTroTuXa));
		}		
		
		mTextViewTaiUngDung.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isAppInstalled("com.rsupport.rs.activity.rsupport.aas2")){
					// getLaunchIntentForPackage yields the package's launcher intent, which the
					// installed check just before allows starting directly.
					Intent LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.rsupport.rs.activity.rsupport.aas2");
					startActivity(LaunchIntent);
				}else{
					// Without the app, the download page is opened with ACTION_VIEW in whatever
					// handles web links.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://download.hotrotuxa.example/"));
					startActivity(intent);
				}	
			}
		});
	}
	
	private void khoiTaoTextViewHuongDan(View view) {		
		mTextViewHuongDan1 = (TextView) view.findViewById(AppResources.ViewIds.textViewHuongDan1Id);
		mTextViewHuongDan1.setTypeface(mFont);
		
		mTextViewHuongDan2 = (TextView) view.findViewById(AppResources.ViewIds.textViewHuongDan2Id);
		mTextViewHuongDan2.setTypeface(mFont);
		
		mTextViewHuongDan3 = (TextView) view.findViewById(AppResources.ViewIds.textViewHuongDan3Id);
		mTextViewHuongDan3.setTypeface(mFont);						
	}
	
	private void khoiTaoViewChucNang(View view) {		
		mViewChucNang = (ViewChucNangCommentLikeUaThich) view.findViewById(AppResources.ViewIds.viewChucNangId);
		// Both subviews are tagged REMOTE_SUPPORT and report back to this fragment, which is what
		// routes their outcomes through onActivityResult and onXuLyKetQuaGiaoDichMangKhac below.
		mViewChucNang.setKieuDichVu(DichVuType.REMOTE_SUPPORT);	
		mViewChucNang.setKetQuaXuLyGiaoDich(this);
		mViewChucNang.setDichVuCallback(this);
		
		mViewDanhSachComment = (ViewDanhSachCommentVaNutXemThem) view.findViewById(AppResources.ViewIds.viewDanhSachCommentId);    
		mViewDanhSachComment.setKieuDichVu(DichVuType.REMOTE_SUPPORT);
		mViewDanhSachComment.setKetQuaXuLyGiaoDich(this);
		mViewDanhSachComment.setCommentFormListener(this);
		mViewDanhSachComment.setTieuDe(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleDichVuHoTroTuXa));
		mViewDanhSachComment.taiDanhSachComment();
		// When more comments are requested, the comment list takes its count from the function
		// view, keeping the two views in step; onTaiLai does nothing.
		mViewChucNang.setRefreshListener(new ViewDanhSachCommentVaNutXemThem.CommentListListener() {
			@Override
			public void onXemThem() {
				mViewDanhSachComment.capNhatSoLuongComment(mViewChucNang.laySoLuongComment());
			}
			
			@Override
			public void onTaiLai() {
			}
		});
	}	
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not present, which becomes
	 * false; it relies on getActivity, so the fragment must be attached.
	 */
	private boolean isAppInstalled(String packageName) {
	    PackageManager pm = getActivity().getPackageManager();
	    boolean installed = false;
	    try {
	       pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	       installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	       installed = false;
	    }
	    return installed;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onNhanFormVietBinhLuan(ItemComment itemComment) {
		// The chosen comment is kept, and the hosting activity, cast to ChucNangTemplate, is asked
		// to switch screens.
		mItemCommentDuocChon = itemComment;
		((ChucNangTemplate) getActivity()).chuyenGiaoDien(101, 3909);	
	}

	@Override
	public void onYeuCauCapNhapDiem() {
		if (getActivity() instanceof ChucNangTemplate) {
			((ChucNangTemplate) getActivity()).capNhatMenuTaiKhoan();
		}		
	}

	@Override
	public void onSuKienYeuCauChiaSeFacebook(ItemChiTietSanPham itemChiTietSanPham) {		
		// The share text and image come from REMOTE_SUPPORT, not from the itemChiTietSanPham
		// argument; the image resource is decoded and re-encoded as PNG at quality 100 into a byte
		// array for the share request.
		String sNoiDungShare = DichVuType.REMOTE_SUPPORT.layNoiDungChiaSe();
		String thongBao2 = "onSuKienYeuCauChiaSeFacebook: sNoiDungShare: "+sNoiDungShare;
		
		Bitmap bitmap =  BitmapFactory.decodeResource(UngDungDALDANO.mUngDungDALDANO.getResources(), DichVuType.REMOTE_SUPPORT.layIdAnh());
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);		
		byte[] byteArray = bos.toByteArray();
		
		ChiaSeFacebook simpleFacebook = new ChiaSeFacebook(getActivity());
		simpleFacebook.datKieuChiaSe(2)
		.datNoiDung(sNoiDungShare)
		.datAnhChiaSe(byteArray, false)
		.yeuCauChiaSe();
		
		// The stream is closed only after its bytes have been copied out by toByteArray, so
		// closing it does not affect the array handed to the share.
		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// tiepTucGiaoDich is called on the function view when the fragment is destroyed, guarded
		// since the view may never have been created.
		if(mViewChucNang != null){
			mViewChucNang.tiepTucGiaoDich();
		}
	}	
	
	@Override
	public void onActivityResult(int nRequestCode, int nResultCode, Intent data) {
		String thongBao;
		thongBao = "onActivityResult: nRequestCode: "+nRequestCode;
		thongBao = "onActivityResult: nResultCode: "+nResultCode;
		thongBao = "onActivityResult: data: "+data;
		
		// If the function view handles the result, processing stops there; otherwise the comment
		// list gets it and super always runs, whatever the comment list returns.
		if (mViewChucNang != null && mViewChucNang.xuLyKetQuaHoatDong(nRequestCode, nResultCode)) {
			return;
		}
		if (mViewDanhSachComment != null) {
			mViewDanhSachComment.xuLyKetQuaHoatDong(nRequestCode, nResultCode);
		}
		super.onActivityResult(nRequestCode, nResultCode, data);
	}
	
	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String sDinhDanh, String sKetQuaGiaoDich) {
		// Handlers are tried in order: function view, then comment list, then the two identifiers
		// below (compared case-insensitively), which refresh the account menu; anything else goes
		// to the superclass.
		if (mViewChucNang != null) {
			if (mViewChucNang.xuLyKetQuaGiaoDich(sDinhDanh, sKetQuaGiaoDich)) {
				return;
			}
		}
		if (mViewDanhSachComment != null) {
			if (mViewDanhSachComment.xuLyKetQuaGiaoDich(sDinhDanh, sKetQuaGiaoDich)) {
				return;
			}
		}
		
		if (sDinhDanh.equalsIgnoreCase("dinhDanhDichVuTichDiemKhiShareLikeFacebook")
				|| sDinhDanh.equalsIgnoreCase("dinhDanhDichVuTichDiemKhiShareSuKienFacebook")) {
			if (getActivity() instanceof ChucNangTemplate) {
				((ChucNangTemplate) getActivity()).capNhatMenuTaiKhoan();
			}
		} else {
			super.onXuLyKetQuaGiaoDichMangKhac(sDinhDanh, sKetQuaGiaoDich);
		}
	}
	
	@Override
	public boolean onTienXuLyChuyenGiaoDien(final int nMaManHinhDangMo, final int nMaManHinhMoi, final Intent intent) {
		// The || short-circuits, so the comment list is asked only when the function view does not
		// take the screen switch; true means the switch has been consumed.
		if ((mViewChucNang != null && mViewChucNang.tienXuLyChuyenGiaoDien(nMaManHinhMoi, intent))
				|| (mViewDanhSachComment != null && mViewDanhSachComment.tienXuLyChuyenGiaoDien(nMaManHinhMoi, intent))) {
			return true;
		}
		return false;
	}

	@Override
	public boolean suKienDongThongBaoKhac(int maThongBaoDangMo) {
		// Closing a dialog follows the same order: the first subview whose xuLyNutDangNhap returns
		// true stops the chain.
		if ((mViewChucNang != null && mViewChucNang.xuLyNutDangNhap(maThongBaoDangMo))
				|| (mViewDanhSachComment != null && mViewDanhSachComment.xuLyNutDangNhap(maThongBaoDangMo))) {
			return true;
		}
		return false;
	}
}
