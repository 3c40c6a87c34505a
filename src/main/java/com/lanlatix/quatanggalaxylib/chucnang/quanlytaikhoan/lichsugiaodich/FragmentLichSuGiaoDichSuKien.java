/*
 * Shows a paged list of ItemLichSuGiaoDich entries in a RecyclerView and loads each page either
 * from a region JSON file or from a LichSuGiaoDichServerRequest. setFilterLayDuLieu sets the
 * filters, resets paging through refreshData, and starts page 1. Replies come back through the
 * base class handlers, which pick them out by the mDinhDanhDichVuLayDanhSachSuKien prefix, read
 * the "C=" code, and either append parsed items or show a message. Region-file results go through
 * OnNhanKetQuaTuServer, which wraps the file text in the same reply format. mSoTrang, mHetDuLieu
 * and mLastItemVisibleRequire are shared by the load, reply and scroll paths and control when the
 * next page may be requested.
 */
package com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.lichsugiaodich;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.CauHinhDuongDanJsonTinh;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemLichSuGiaoDich;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.bonho.FileTools;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.utils.FormatHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import unnamed.CachedResponseStore;
import unnamed.EventCategory;
import unnamed.LichSuGiaoDichServerRequest;
import unnamed.LoaiKhachHang;
import unnamed.NhomKieuSuKien;
import unnamed.OwnershipStatus;
import unnamed.Region;
import unnamed.ServerDataCache;
import unnamed.ServerResponse;

/**
 * Acts as the list's scroll-end listener, the adapter's item-click listener and the listener for
 * region-file downloads.
 */
public class FragmentLichSuGiaoDichSuKien extends ViewTemplate implements ViewHolderItemLichSuGiaoDich.OnXemChiTietListener, 
				FormatHelper.OnLastItemVisibleListener, ServerDataCache.ServerResultListener {
    
    /**
     * The filters are set only by setFilterLayDuLieu, which replaces any that are still null with
     * defaults before the first load.
     */
    protected NhomKieuSuKien mNhomKieuSuKien = null;
	protected EventCategory mNhomDanhMucSuKien = null;
	protected Region mKhuVuc = null;
	protected LoaiKhachHang mKieuPremium = null;
	protected OwnershipStatus mTrangThaiSoHuu = OwnershipStatus.TAT_CA;
	
	protected static final String TAG = "FragmentLichSuGiaoDichSuKien";
	protected AdapterDanhSachLichSuGiaoDich mAdapterDanhSachLichSuGiaoDich;
	protected RecyclerView mRecyclerViewDanhSach;
	/**
	 * Identifier prefix, set by sinhDinhDanhKetNoi. Only replies whose identifier starts with it
	 * are handled here; all others go to the superclass.
	 */
	protected String mDinhDanhDichVuLayDanhSachSuKien;

	protected String mChuoiTimKiem = "";    
	/**
	 * One-based page number. refreshData resets it to 1 and onLastItemVisible increments it before
	 * it asks for the next page.
	 */
	protected int mSoTrang = 1;

	
	/**
	 * mHetDuLieu stops further paging once a reply says there is no more data.
	 * mHienCanhBaoHetDuLieu limits the end-of-data toast to one per refresh.
	 */
	protected boolean mHetDuLieu = false;
	protected boolean mHienCanhBaoHetDuLieu = false;	
	protected SwipeRefreshLayout mSwipeRefreshLayout;
	protected FrameLayout mMainLayout = null;

	protected Context mContext = null;
	/**
	 * These are reply codes, compared against the extracted "C=" value with indexOf in
	 * onXuLyKetQuaGiaoDichMangKhac.
	 */
	private static final String KHONG_CO_DU_LIEU = "C=013";
	private static final String DANG_CAP_NHAT_DU_LIEU = "C=999";
	private TextView mTextViewEmpty;
	/**
	 * Stays true while a next-page request is in flight, so repeated scroll-end events do not send
	 * duplicates. A handled reply clears it.
	 */
	private boolean mLastItemVisibleRequire;
	/**
	 * Holds the selected id from the click until onTienXuLyChuyenGiaoDien hands it to the next
	 * screen.
	 */
	private String mIdSuKienDuocChon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Must be set before khoiTaoGiaoDien, because the LinearLayoutManager is built with
		// mContext.
		mContext = getActivity();
		
		View view = inflater.inflate(AppResources.LayoutIds.fragment_transaction_history, container, false);
		
		khoiTaoGiaoDien(view);
		// Passing all nulls keeps the defaults and starts the page-1 load. It has to run after
		// khoiTaoGiaoDien, since it uses the list, the adapter and the swipe layout.
		setFilterLayDuLieu(null, null, null);
		return view;
	}
	
	
	protected void khoiTaoGiaoDien(View pView) {
		mLastItemVisibleRequire = false;
		
		mMainLayout = (FrameLayout)pView.findViewById(AppResources.ViewIds.main_layout);
		mRecyclerViewDanhSach = (RecyclerView)pView.findViewById(AppResources.ViewIds.recycler_view_list);
		mRecyclerViewDanhSach.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerViewDanhSach.setHasFixedSize(true);
		FormatHelper.setOnLastItemVisibleListener(mRecyclerViewDanhSach, this);
		
		mSwipeRefreshLayout = (SwipeRefreshLayout)pView.findViewById(AppResources.ViewIds.swipe_refresh_layout);
		// Starts disabled. The scroll listener below turns pull-to-refresh on only when the list
		// is at its top.
		mSwipeRefreshLayout.setEnabled(false);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// The reset must come first, so prepareKetNoiServer sees page 1, clears the
				// adapter and takes the page-1 route.
				refreshData();
				yeuCauKetNoiLayDanhSachSuKien();
			}
		});
		
		khoiTaoApdaterDanhSachSuKien();
		// The adapter has to exist here, so it is built just before the click listener is
		// attached.
		mAdapterDanhSachLichSuGiaoDich.setListenerXemChiTietLichSuGiaoDich(this);
		
		mRecyclerViewDanhSach.addOnScrollListener(new RecyclerView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerViewDanhSach.getLayoutManager();
				int firstCompletelyItem = layoutManager.findFirstCompletelyVisibleItemPosition();
				// Position 0 or -1, which is returned when no item is fully visible, enables
				// refresh. Any later position means the user has scrolled down, so refresh is
				// disabled.
				if (firstCompletelyItem > 0) {
					mSwipeRefreshLayout.setEnabled(false);
				} else {
					mSwipeRefreshLayout.setEnabled(true);
				}
			}
			
		});
		
	}
	/**
	 * khởi tạo adapter
	 */
	protected void khoiTaoApdaterDanhSachSuKien() {
		
		mAdapterDanhSachLichSuGiaoDich = new AdapterDanhSachLichSuGiaoDich
				.AdapterBuilder()
				.build();
		
		mRecyclerViewDanhSach.setAdapter(mAdapterDanhSachLichSuGiaoDich);
		
	}
	
	protected void refreshData() {
		// Shows the spinner and clears both end flags, so a new load can page again from page 1.
		mSwipeRefreshLayout.setRefreshing(true);
		mHetDuLieu = false;
		mHienCanhBaoHetDuLieu = false;
        mSoTrang = 1;
	}
	
	
	public void yeuCauKetNoiLayDanhSachSuKien() {
        prepareKetNoiServer();	
	}
	
	
	protected void prepareKetNoiServer(){
		// The return value is ignored. The call matters because it sets the prefix that replies
		// are matched against.
		sinhDinhDanhKetNoi(mSoTrang);
		// Page 1 clears the adapter first, so the items parsed later replace the old list instead
		// of being appended to it.
		if (mSoTrang == 1 && mAdapterDanhSachLichSuGiaoDich != null) {
			mAdapterDanhSachLichSuGiaoDich.refreshData();

		}
        	
        // Only page 1 for a region other than GAN_NHAT uses the region file. With the default
        // TOAN_QUOC, page 1 goes that way and every later page goes to the server request.
        if(mSoTrang==1 && mKhuVuc!=null && mKhuVuc != Region.GAN_NHAT){
        	//Xử lý lấy dữ liệu từng tỉnh.
        	ketNoiServerLayDanhSachSuKienTinh();
        }
        else{
        	ketNoiServerLayDanhSachSuKien();
        }
	}

	
	
    protected String sinhDinhDanhKetNoi(int pSoTrang) {
        mDinhDanhDichVuLayDanhSachSuKien = "dinhDanhLayLichSuGiaoDich";
        // Built from mSoTrang, not from the argument. For example, page 3 gives
        // "dinhDanhLayLichSuGiaoDich3", which still starts with the prefix.
        return mDinhDanhDichVuLayDanhSachSuKien + mSoTrang;
    }
	
	
	protected void ketNoiServerLayDanhSachSuKienTinh(){
		
		//Xử lý lấy đường dẫn cho dữ liệu từng tỉnh.
		String sDuongDanFileJsonTinh = "";
		// Only the five listed categories map to a file path. Any other category, such as the
		// default TAT_CA, leaves the path empty and falls through to the server request.
		if(mNhomDanhMucSuKien != null){
			if (mNhomDanhMucSuKien == EventCategory.AM_THUC)
				sDuongDanFileJsonTinh = CauHinhDuongDanJsonTinh.nativeLayDuongDanSuKienAmThucTheoMaKhuVuc(mKhuVuc.getMa());
			else if (mNhomDanhMucSuKien == EventCategory.GIAI_TRI)
				sDuongDanFileJsonTinh = CauHinhDuongDanJsonTinh.nativeLayDuongDanSuKienGiaiTriTheoMaKhuVuc(mKhuVuc.getMa());
			else if (mNhomDanhMucSuKien == EventCategory.LAM_DEP)
				sDuongDanFileJsonTinh = CauHinhDuongDanJsonTinh.nativeLayDuongDanSuKienLamDepTheoMaKhuVuc(mKhuVuc.getMa());
			else if (mNhomDanhMucSuKien == EventCategory.MUA_SAM)
				sDuongDanFileJsonTinh = CauHinhDuongDanJsonTinh.nativeLayDuongDanSuKienMuaSamTheoMaKhuVuc(mKhuVuc.getMa());			
			else if (mNhomDanhMucSuKien == EventCategory.QUA_TANG_KHAC)
				sDuongDanFileJsonTinh = CauHinhDuongDanJsonTinh.nativeLayDuongDanSuKienQuaTangKhacTheoMaKhuVuc(mKhuVuc.getMa());
			
			if(!sDuongDanFileJsonTinh.isEmpty()){
				// The downloaded file comes back through OnNhanKetQuaTuServer. The return skips
				// the fallback below.
				ServerDataCache.taiDuLieuTinh(mDinhDanhDichVuLayDanhSachSuKien, sDuongDanFileJsonTinh,this);
				return;
			}
		}

		//Không tìm thấy dữ liệu từng tỉnh.
		ketNoiServerLayDanhSachSuKien();
		
	}

	protected void ketNoiServerLayDanhSachSuKien(){

		LichSuGiaoDichServerRequest request = new LichSuGiaoDichServerRequest(getActivity(), this);
		// Sends the current page number with a fixed type of 0.
		request.withType(0)
				.withPage(mSoTrang).ketNoiServer();
	}
	
	@Override
	protected void onXuLyChungSauKhiPhanTichKetQuaGiaoDichMang(String pDinhDanh, String pKetQua) {
		// Only for this list's own requests: it clears the in-flight flag so scrolling can ask for
		// another page, and it stops the spinner.
		if (pDinhDanh.startsWith(mDinhDanhDichVuLayDanhSachSuKien)) {
			mLastItemVisibleRequire = false;			
			// A failed request stops the spinner too, so a pull can ask again.
			if(mSwipeRefreshLayout!=null)
				mSwipeRefreshLayout.setRefreshing(false);
		}else{
			super.onXuLyChungSauKhiPhanTichKetQuaGiaoDichMang(pDinhDanh, pKetQua);
		}
		
	}
	
	
	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String pDinhDanh, String pKetQua) {
		
		String c = "onXuLyKetQuaGiaoDichMangKhac():KetQua: " + pKetQua;
		c = "onXuLyKetQuaGiaoDichMangKhac: mDinhDanhDichVuLayDanhSachSuKien = " + mDinhDanhDichVuLayDanhSachSuKien;
		c = "onXuLyKetQuaGiaoDichMangKhac: sDinhDanh = " + pDinhDanh;
		// Matches by prefix, so a reply for any page number is handled here.
		if(pDinhDanh.startsWith(mDinhDanhDichVuLayDanhSachSuKien)){
			String sC;
			String sD;
			// Takes the value of the "C=" field from the reply. The branches below decide what to
			// do based on that code.
			sC = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", pKetQua);
			c = "onXuLyKetQuaGiaoDichMangKhac():C: " + sC;
			
			
			// A data reply clears both end flags, so scrolling keeps paging.
			if("C=001".indexOf(sC) != -1){
				mHetDuLieu = false;
				mHienCanhBaoHetDuLieu = false;
				xuLySuKienCoDuLieuDanhSachSuKien(pKetQua);
			} else if(KHONG_CO_DU_LIEU.indexOf(sC)!= -1){//Không có dữ liệu. có thể những trang sau này hoặc bị lỗi null.
				mHetDuLieu = true;
				xuLyKhongCoDuLieuDanhSachSuKien(pKetQua);
			} else if(DANG_CAP_NHAT_DU_LIEU.indexOf(sC)!=-1){
				// This code also ends paging. Its "D=" text is decoded and shown in a one-button
				// dialog, but only on page 1 and only while attached to an activity.
				mHetDuLieu = true;
				sD = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", pKetQua);
				if(sD != null && sD.length() > 0){
					try {
						String sNoiDung = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sD),CongCuNgonNgu.UTF8ENCODING);
						c = "onXuLyKetQuaGiaoDichMangKhac():D: " + sNoiDung;
						if(mSoTrang == 1 && getActivity() != null){
							((GiaoDienGoc)getActivity()).hienThiThongBaoMotNutBam(QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.dialog_title), sNoiDung, GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.dialog_button));
						}					
					} catch (Exception e) {
						e.printStackTrace();
					}
				}			
				
			}

            // Runs for every code, including one that matches no branch, so the spinner never
            // stays on after a reply.
            if(mSwipeRefreshLayout!=null)
				mSwipeRefreshLayout.setRefreshing(false);   
		}
		
		else{
			super.onXuLyKetQuaGiaoDichMangKhac(pDinhDanh, pKetQua);
		}
	}
	
	



	/**
	 * Hides the empty-message view, shows the list, caches the "E=" payload, decodes it to text,
	 * parses it into items and appends them to the adapter.
	 */
	protected void xuLySuKienCoDuLieuDanhSachSuKien(String pKetQua){	
		

		if(mTextViewEmpty != null){
			mTextViewEmpty.setText("");
			mTextViewEmpty.setVisibility(View.GONE);
		}
		if(mRecyclerViewDanhSach!=null){
			mRecyclerViewDanhSach.setVisibility(View.VISIBLE);
		}
		

		String sE = "";
		String sNoiDung = "";
		sE = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", pKetQua);
		
		if(sE != null && sE.length() > 0){
			
			//Lưu cache nội dung theo định danh kết nối.
			CachedResponseStore.getInstance().putCachedResponse(sinhDinhDanhKetNoi(mSoTrang),sE); 
			
			try {
				sNoiDung = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sE),CongCuNgonNgu.UTF8ENCODING);
				String c = "xuLySuKienCoDuLieuDanhSachSuKien():E: " + sNoiDung;
				
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			// If decoding throws, sNoiDung stays "" and the parser receives empty text of length
			// 0.
			ArrayList<ItemLichSuGiaoDich> DanhSachItem = ItemLichSuGiaoDich.itemLichSuGiaoDichPhanTichDuLieuJsonServer(sNoiDung,sNoiDung.length(),
    				BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
			if(DanhSachItem!=null){
				String c = "xuLySuKienCoDuLieuDanhSachSuKien():DanhSachItem.size: " + DanhSachItem.size();
				// Items are appended, so later pages add to the earlier ones. Only page 1 starts
				// from an empty adapter, because prepareKetNoiServer cleared it.
				if(DanhSachItem.size() > 0 && mAdapterDanhSachLichSuGiaoDich !=null){
					for(ItemLichSuGiaoDich item : DanhSachItem ){
						mAdapterDanhSachLichSuGiaoDich.addItemSuKien(item);
					}
					mAdapterDanhSachLichSuGiaoDich.notifyDataSetChanged();
					mLastItemVisibleRequire = false;
				}
				if(mSwipeRefreshLayout!=null)
					mSwipeRefreshLayout.setRefreshing(false);
			}
		}
	}
	
	
	
	
	
	/**
	 * Decodes the "D=" message. On page 1 it hides the list and shows the message in its place; on
	 * later pages the list already shown is left as it is.
	 */
	protected void xuLyKhongCoDuLieuDanhSachSuKien(String pKetQua) {		
		String sD = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", pKetQua);
		if(sD != null && sD.length() > 0){
			try {
				String sNoiDung = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sD),CongCuNgonNgu.UTF8ENCODING);
				String c = "xuLyKhongCoDuLieuDanhSachSuKien():D: " + sNoiDung;
				if(mSoTrang == 1 && getActivity() != null){
					mRecyclerViewDanhSach.setVisibility(View.GONE);
					// The message view is created once and reused. It is added full-size to
					// mMainLayout only when that layout was found.
					if(mTextViewEmpty==null){
						mTextViewEmpty = new TextView(getActivity());
						mTextViewEmpty.setGravity(Gravity.CENTER);
						mTextViewEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
								UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(AppResources.DimenIds.empty_text_size));
						mTextViewEmpty.setTextColor(Color.WHITE);
						if(mMainLayout != null){
							FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
							mMainLayout.addView(mTextViewEmpty, p);
						}
					}
					mTextViewEmpty.setVisibility(View.VISIBLE);
					mTextViewEmpty.setText(sNoiDung);
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Region file results are turned into the server reply format "C=001::E=<base64>" and passed
     * to the normal result handler. Cached text under the page, region and category key takes
     * priority over the downloaded file, and any non-blank text is cached again under that key.
     */
    @Override
    public void OnNhanKetQuaTuServer(ServerResponse response) {
        if(response!=null){
            if(response.mFileKetQua!=null){
                String kq = ServerDataCache.layNoiDungDaLuu(sinhKhoaLuuTinh());
                if (kq.trim().length() == 0) {
                    kq = FileTools.readFileTextFromSDCard(response.mFileKetQua.getAbsolutePath());
                }

                if (kq.trim().length()>0){
                    try {
                        ServerDataCache.luuNoiDung(sinhKhoaLuuTinh(), kq);
                        String ketQuaMa = "C=001::E=" + UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaBase64(kq.getBytes(CongCuNgonNgu.UTF8ENCODING));
                        if(mSwipeRefreshLayout!=null)
                            mSwipeRefreshLayout.setRefreshing(false);

                        // Uses the current page identifier so the prefix check passes, and the
                        // "C=001" wrapper sends the text to the data branch, which parses it like
                        // a server page.
                        onXuLyKetQuaGiaoDichMangKhac(sinhDinhDanhKetNoi(mSoTrang), ketQuaMa);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if(mSwipeRefreshLayout!=null){
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
            else if(mSwipeRefreshLayout!=null)
            {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

    }

    private String sinhKhoaLuuTinh() {
        // Example: page 1 gives "dinhDanhLayLichSuGiaoDich1_" + region code + "_" + category name.
        // It assumes mKhuVuc is set, which setFilterLayDuLieu ensures.
        return sinhDinhDanhKetNoi(mSoTrang) + "_" + mKhuVuc.getMa() + "_" + mNhomDanhMucSuKien;
    }



    @Override
	public void onLastItemVisible(RecyclerView r) {		
		String c = "onLastItemVisible():LastItemVisibleRequire: " + mLastItemVisibleRequire;
		// While data remains and no request is in flight, it loads the next page. Once data has
		// ended, it shows the end toast once instead.
		if(mHetDuLieu == false){
			if(!mLastItemVisibleRequire){
				mLastItemVisibleRequire = true;
				// The flag is set and the page incremented before the request. For example, after
				// page 1 this asks for page 2, and further scroll-end events are ignored until the
				// reply clears the flag.
				mSoTrang++;
				yeuCauKetNoiLayDanhSachSuKien();
			}
		}else{
			if(!mHienCanhBaoHetDuLieu){
				try {
					mHienCanhBaoHetDuLieu = true;
					Toast.makeText(getContext(), UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.end_of_data_message),Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		}
	
	}
	
	/**
	 * Scrolls with animation by default. The overload below jumps straight to the top when
	 * pAnimated is false.
	 */
	public void scrollToTop() {
		scrollToTop(true);
	}
	
	public void scrollToTop(boolean pAnimated) {		
		if (mRecyclerViewDanhSach != null) {
			if (pAnimated) {
				mRecyclerViewDanhSach.smoothScrollToPosition(0);
			} else {
				mRecyclerViewDanhSach.scrollToPosition(0);
			}
		}
	}
	
	/**
	 * Lưu ID sự kiện được chọn và chuyển sang giao diện xem chi tiết.
	 */
	@Override
	public void onXemChiTietLichSuGiaoDich(ItemLichSuGiaoDich pItemLichSuGiaoDich) {
		
		mIdSuKienDuocChon = pItemLichSuGiaoDich.mSuKienID;
		((ChucNangTemplate)getActivity()).chuyenGiaoDien(100, false);
	}
	
	/**
     * Hàm set filter xác định danh mục, kiểu sự kiện và khu vực cần lấy.
     */
    public void setFilterLayDuLieu(EventCategory pDanhMuc, NhomKieuSuKien pKieuSuKien, Region pKhuVuc){
    	// A null argument keeps the previous filter value, and a filter still null after that
    	// takes its default. The list is then reset and page 1 is requested.
    	scrollToTop();
    	if(pDanhMuc!=null) mNhomDanhMucSuKien = pDanhMuc;
		if(pKieuSuKien!=null) mNhomKieuSuKien = pKieuSuKien;
		if(pKhuVuc!=null) mKhuVuc = pKhuVuc;
		
		if(mNhomDanhMucSuKien == null) mNhomDanhMucSuKien = EventCategory.TAT_CA;
		if(mNhomKieuSuKien == null) mNhomKieuSuKien = NhomKieuSuKien.UU_DAI_MOI_NHAT;
		if(mKhuVuc == null ) mKhuVuc = Region.TOAN_QUOC;
    	refreshData();
    	yeuCauKetNoiLayDanhSachSuKien();
    }
    
    /**
     * For resultCode 100, it puts the stored id into data under "keyTruyenIdSanPham", clears the
     * id so it is not sent twice, and returns true. data must be non-null whenever an id is
     * stored. Any other resultCode returns false without changes.
     */
    public boolean onTienXuLyChuyenGiaoDien(int requestCode, int resultCode, Intent data) {
		boolean needBypass = false;
		
		if (resultCode == 100) {
			if(mIdSuKienDuocChon!=null && mIdSuKienDuocChon.length() > 0){
				data.putExtra("keyTruyenIdSanPham", mIdSuKienDuocChon);
				mIdSuKienDuocChon = "";
			}
			
			needBypass = true;
		}
		
		return needBypass;
	}
	
}
