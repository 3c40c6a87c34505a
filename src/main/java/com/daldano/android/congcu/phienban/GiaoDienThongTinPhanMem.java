package com.daldano.android.congcu.phienban;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldano.android.congcu.bonho.FileTools;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.GiaoDienGoc;

import java.io.File;
import java.io.InputStream;

public class GiaoDienThongTinPhanMem extends GiaoDienGoc {
	private final static String LOG_TAG = "GiaoDienThongTinPhanMem";
	
	/**
	 * The asset folder that is listed for description files; each entry in it is opened as
	 * "about/<name>".
	 */
	public static final String		TEN_THU_MUC_MO_TA_PHAN_MEM 					= "about";
	/**
	 * The name prefix for description files: a file matches when its name contains this prefix, a
	 * hyphen and the language code, as in "gioithieu-vi". The field is not final, so setting it
	 * before the screen is built selects other files.
	 */
	public static 		  String 	TEN_FILE_MO_TA_PHAN_MEM 						= "gioithieu";
	public static			 	String 	PHIEN_BAN_HIEN_TAI 									= "1.0.20140101";
	
	protected ImageView 			mImageViewIconPhanMem 							= null;
	protected LinearLayout 		mLayoutAnhDaiDienPhanMem 		= null;
	protected TextView 				mTextViewBanQuyen 									= null;
	
	protected TextView 				mTextViewPhienBan 									= null;
	
	protected ImageView 			mImageViewThuDienTu 						= null;
	protected TextView 				mTextViewThuDienTu 								= null;
	
	protected ImageView 			mImageViewSoDienThoai 							= null;
	protected TextView 				mTextViewSoDienThoai 								= null;
	
	protected TextView 				mTextViewMoTaPhanMem								= null;
	
	protected TextView 				mTextViewGiayPhep 									= null;
	
	
	protected ListView 				mListViewDanhSachGiayPhep 						= null;
	protected AdapterItemGiayPhep 		mAdapterGiayPhep 	= null;
	
	
	/**
	 * The action code passed to the phone dialog and matched in suKienDongThongBaoKhac; because it
	 * is final with a constant value, it can serve as a case label there.
	 */
	protected final int ACTION_GOI_DIEN_THOAI = 500;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	protected void onKhoiTaoGiaoDien() {
		super.onKhoiTaoGiaoDien();
		
		// The layout must be set before the initializers below run, because each one finds its
		// view with findViewById in this layout.
		setContentView(R.layout.giao_dien_thong_tin_phan_mem);
		
		khoiTaoLayoutAnhDaiDien(R.id.layout_icon_phan_mem);
		khoiTaoImageViewIconPhanMem( R.id.imageview_icon_phan_mem );
		khoiTaoTextViewBanQuyen(R.id.textview_copyright);
		
		khoiTaoTextViewPhienBan(R.id.textview_phien_ban);
		
		khoiTaoImageViewThuDienTu( R.id.imageview_thu_dien_tu );
		khoiTaoTextViewThuDienTu( R.id.textview_thu_dien_tu_ho_tro );
		khoiTaoImageViewSoDienThoai( R.id.imageview_so_dien_thoai );
		khoiTaoTextViewSoDienThoai( R.id.textview_so_dien_thoai_ho_tro );
		
		khoiTaoTextViewMoTaPhanMem(R.id.textview_mo_ta_phan_mem);
		
		khoiTaoTextViewGiayPhep(R.id.textview_giay_phep);
		khoiTaoAdapterGiayPhep();
		// Unlike the license-only screen, an empty license folder does not close this screen; the
		// list view is just left without an adapter.
		if( mAdapterGiayPhep.getCount() > 0) {
			khoiTaoListViewGiayPhep( R.id.listview_danh_sach_giay_phep );
		}
	}
	
	protected void khoiTaoTextViewGiayPhep( int nIdTextview) {
		// The null check makes repeated calls keep the first view found. If the view is missing,
		// setTypeface throws, and the exception is caught and printed.
		if( mTextViewGiayPhep == null) {
			try{
				mTextViewGiayPhep = (TextView)findViewById( nIdTextview);
				mTextViewGiayPhep.setTypeface( CauHinhPhanMem.layFont(), Typeface.BOLD);
			} catch( Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	private void khoiTaoTextViewGiayPhep() {
		khoiTaoTextViewGiayPhep(R.id.textview_giay_phep);
	}
	
	private void khoiTaoLayoutDaiDienPhanMem() {
		khoiTaoLayoutAnhDaiDien(R.id.layout_icon_phan_mem);
	}
	/**
	 * There is no null guard here, so each call repeats the lookup and replaces the field.
	 */
	protected void khoiTaoLayoutAnhDaiDien( int nIdLayoutAnhDaiDien ){
		try{
			mLayoutAnhDaiDienPhanMem = (LinearLayout)findViewById( nIdLayoutAnhDaiDien);
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}
	
	private void khoiTaoImageViewIconPhanMem() {
		khoiTaoImageViewIconPhanMem(R.id.imageview_icon_phan_mem);
	}
	protected void khoiTaoImageViewIconPhanMem( int nIdImageView ) {
		try{
			mImageViewIconPhanMem = (ImageView)findViewById( nIdImageView);
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}
	
	private void khoiTaoListViewGiayPhep() {
		khoiTaoListViewGiayPhep( R.id.listview_danh_sach_giay_phep );
	}
	/**
	 * Runs after khoiTaoAdapterGiayPhep, so the list gets the adapter built from the license
	 * assets.
	 */
	protected void khoiTaoListViewGiayPhep( int nIdListView) {
		try{
			mListViewDanhSachGiayPhep = (ListView)findViewById( nIdListView );
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
		
		if( mListViewDanhSachGiayPhep != null) {
			mListViewDanhSachGiayPhep.setAdapter( mAdapterGiayPhep);
		}
	}
	protected void khoiTaoAdapterGiayPhep() {
		mAdapterGiayPhep = new AdapterItemGiayPhep( GiaoDienThongTinPhanMem.this );
	}
	
	
	protected void khoiTaoTextViewBanQuyen( int nIdTextView ) {
		if( mTextViewBanQuyen == null ) {
			try{
				mTextViewBanQuyen = (TextView)findViewById( nIdTextView );
				mTextViewBanQuyen.setTypeface( CauHinhPhanMem.layFont(), Typeface.BOLD);
			} catch( Exception ex ) {
				ex.printStackTrace();
			}
		}
	}
	private void khoiTaoTextViewBanQuyen() {
		khoiTaoTextViewBanQuyen(R.id.textview_copyright);
	}
	
	protected void khoiTaoTextViewPhienBan( int nIdTextView ) {
		if( mTextViewPhienBan == null ) {
			try{
				mTextViewPhienBan = (TextView)findViewById( nIdTextView );
			} catch( Exception ex ) {
				ex.printStackTrace();
			}
		}
		// The program's version (PhienBanPhanMem.PHIEN_BAN_HIEN_TAI, set by the Application) fills
		// the format slot of phien_ban_phan_mem. The last setTypeface call leaves the text bold.
		if( mTextViewPhienBan != null) {
			mTextViewPhienBan.setTypeface( CauHinhPhanMem.layFont());
			String banQuyens = UngDungDALDANO.mUngDungDALDANO.getString(R.string.phien_ban_phan_mem);
			mTextViewPhienBan.setText(String.format(banQuyens, PhienBanPhanMem.PHIEN_BAN_HIEN_TAI));
			mTextViewPhienBan.setTypeface( CauHinhPhanMem.layFont(), Typeface.BOLD);
		}
	}
	private void khoiTaoTextViewPhienBan() {
		khoiTaoTextViewPhienBan(R.id.textview_phien_ban);
	}
	
	
	
	protected void khoiTaoImageViewThuDienTu( int nIdImageView ) {
		if( mImageViewThuDienTu == null ) {
			try{
				mImageViewThuDienTu = (ImageView)findViewById( nIdImageView );
			} catch( Exception ex ) {
				ex.printStackTrace();
			}
		}
	}
	private void khoiTaoImageViewThuDienTu() {
		khoiTaoImageViewThuDienTu(R.id.imageview_thu_dien_tu);
	}
	protected void khoiTaoTextViewThuDienTu( int nIdTextView ) {
		if( mTextViewThuDienTu == null ) {
			try{
				mTextViewThuDienTu = (TextView)findViewById( nIdTextView );
			} catch( Exception ex ) {
				ex.printStackTrace();
			}
		}
		if( mTextViewThuDienTu != null ) {
			// The bold font is applied on every call, even when the view was found by an earlier
			// call.
			mTextViewThuDienTu.setTypeface( CauHinhPhanMem.layFont(), Typeface.BOLD);
		}
	}
	
	private void khoiTaoTextViewThuDienTu() {
		khoiTaoTextViewThuDienTu(R.id.textview_thu_dien_tu_ho_tro);
	}
	
	
	protected void khoiTaoImageViewSoDienThoai( int nIdImageView ) {
		if( mImageViewSoDienThoai == null ) {
			try{
				mImageViewSoDienThoai = (ImageView)findViewById( nIdImageView );
			} catch( Exception ex ) {
				ex.printStackTrace();
			}
		}
		
		if( mImageViewSoDienThoai != null) {
			// The icon and the number text open the same confirmation dialog. The call itself
			// starts only in suKienDongThongBaoKhac, when the base class reports
			// ACTION_GOI_DIEN_THOAI.
			mImageViewSoDienThoai.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The prompt fills the format slot of ban_co_muon_goi_den_so_dien_thoai with
					// the support number string. setCanceledOnTouchOutside lets a tap outside the
					// dialog dismiss it.
					String thongBaoLog = String.format( UngDungDALDANO.mUngDungDALDANO.getString(R.string.ban_co_muon_goi_den_so_dien_thoai), UngDungDALDANO.mUngDungDALDANO.getString(R.string.so_dien_thoai_ho_tro));
	        		hienThiThongBaoHaiNutBam( UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao)
	    						, thongBaoLog
	    						, ACTION_GOI_DIEN_THOAI
	    						, UngDungDALDANO.mUngDungDALDANO.getString(R.string.chap_nhan)
	    						, 2
	    						, UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong) )
	        				.setCanceledOnTouchOutside(true);
				}
			});
		}
	}
	
	private void khoiTaoImageViewSoDienThoai() {
		khoiTaoImageViewSoDienThoai(R.id.imageview_so_dien_thoai);
	}
	
	
	
	protected void khoiTaoTextViewSoDienThoai( int nIdTextView ) {
		if( mTextViewSoDienThoai == null ) {
			try{
				mTextViewSoDienThoai = (TextView)findViewById( nIdTextView );
			} catch( Exception ex ) {
				ex.printStackTrace();
			}
		}
		
		if( mTextViewSoDienThoai != null ) {
			mTextViewSoDienThoai.setTypeface( CauHinhPhanMem.layFont(), Typeface.BOLD);
			// Opens the same dialog as the phone icon, so either view leads to the same call flow.
			mTextViewSoDienThoai.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String thongBaoLog = String.format( UngDungDALDANO.mUngDungDALDANO.getString(R.string.ban_co_muon_goi_den_so_dien_thoai), UngDungDALDANO.mUngDungDALDANO.getString(R.string.so_dien_thoai_ho_tro));
	        		hienThiThongBaoHaiNutBam( UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao)
	    						, thongBaoLog
	    						, ACTION_GOI_DIEN_THOAI
	    						, UngDungDALDANO.mUngDungDALDANO.getString(R.string.chap_nhan)
	    						, 2
	    						, UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong) )
	        				.setCanceledOnTouchOutside(true);
				}
			});
		}
	}
	
	private void khoiTaoTextViewSoDienThoai() {
		khoiTaoTextViewSoDienThoai(R.id.textview_so_dien_thoai_ho_tro);
	}
	
	
	
	
	
	protected void khoiTaoTextViewMoTaPhanMem( int nIdMoTaPhanMem ) {
		if( mTextViewMoTaPhanMem == null ) {
			try{
				mTextViewMoTaPhanMem = (TextView)findViewById(  nIdMoTaPhanMem );
			} catch( Exception ex) {
				ex.printStackTrace();
			}
		}
		
		if( mTextViewMoTaPhanMem != null ) {
			
			mTextViewMoTaPhanMem.setTypeface( CauHinhPhanMem.layFont());
			// The scrolling movement method lets a long description scroll inside the TextView.
			mTextViewMoTaPhanMem.setMovementMethod( ScrollingMovementMethod.getInstance() );
			AssetManager manager = null;
			try{
				manager = UngDungDALDANO.mUngDungDALDANO.getAssets();
			} catch( Exception ex) {
				ex.printStackTrace();
			}
			if( manager != null) {
				String sFileMoTaPhanMem = null;
				InputStream inputStream = null;
				long length = 0;
				try{
					String[] cacFileMoTaPhanMem = manager.list(TEN_THU_MUC_MO_TA_PHAN_MEM);
					if( cacFileMoTaPhanMem != null && cacFileMoTaPhanMem.length > 0) {
						// The language code is read from the user's private storage under
						// "RMS_NGON_NGU_HIEN_TAI", with "vi" passed as the default.
						String maNgonNgu = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("RMS_NGON_NGU_HIEN_TAI", "vi");
						String thongBaoLog = "khoiTaoTextViewMoTaPhanMem():MaNgonNgu: " + maNgonNgu;
						
						// Pick the description file for the current language
						for( String tenFile : cacFileMoTaPhanMem) {
							// indexOf tests for containment, so with code "en" both
							// "gioithieu-en.html" and "gioithieu-en-old.html" match, and the first
							// one listed wins. When no file matches, inputStream stays null and
							// the text stays empty.
							if( tenFile.indexOf(TEN_FILE_MO_TA_PHAN_MEM + "-"+ maNgonNgu) != -1) {
								try{
									sFileMoTaPhanMem = TEN_THU_MUC_MO_TA_PHAN_MEM + File.separator + tenFile;
									inputStream = manager.open( sFileMoTaPhanMem );
								} catch( Exception ex) {
									ex.printStackTrace();
									// If the matched file cannot be opened, the method returns and
									// the description stays empty.
									return;
								}
								try {
									// openFd works only on assets stored uncompressed in the
									// package, so its failure is caught separately: length stays
									// 0, and the stream that is already open is still read.
									AssetFileDescriptor fdMoTa = manager.openFd( sFileMoTaPhanMem );
									length = fdMoTa.getLength();
									fdMoTa.close();
								} catch( Exception ex ) {
									String thongBaoLoi = "khoiTaoTextViewMoTaPhanMem():Ko lay duoc do lon file mota (" + sFileMoTaPhanMem + ")";
								}
								break;
							}
						}
					}
					
					if( inputStream != null) {
						// Reads the stream through readFileAndCloseInput with the length found
						// above, decodes the bytes with CongCuNgonNgu.UTF8ENCODING, and renders
						// the result as HTML markup.
						byte[] noiDungFileAnhDaiDienRMS = FileTools.readFileAndCloseInput(inputStream, length);
						if( noiDungFileAnhDaiDienRMS != null) {
							String noiDungDaDaoNguoc = new String(noiDungFileAnhDaiDienRMS, CongCuNgonNgu.UTF8ENCODING);
							mTextViewMoTaPhanMem.setText( Html.fromHtml( noiDungDaDaoNguoc));
						}
					}
				} catch( Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	private void khoiTaoTextViewMoTaPhanMem() {
		khoiTaoTextViewMoTaPhanMem(R.id.textview_mo_ta_phan_mem);
	}
	 
	@Override
	protected void suKienDongThongBaoKhac(int nAction) {
		// Action codes other than ACTION_GOI_DIEN_THOAI go to the superclass.
		switch( nAction){
			case ACTION_GOI_DIEN_THOAI:{
				// ACTION_CALL places the call directly, using the support number as a tel: URI;
				// the platform requires the CALL_PHONE permission for this intent.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + UngDungDALDANO.mUngDungDALDANO.getString(R.string.so_dien_thoai_ho_tro) ));
		        startActivity(intent);
			}
			break;
			default:{
				super.suKienDongThongBaoKhac(nAction);
			}
			break;
		}
	}
}
