/*
 * Runs the Elite event list screen. Setup builds the toolbar, finds the list fragment and asks it
 * to load with default filters, and wires three bottom buttons to navigation. In the toolbar
 * search, each keystroke schedules a suggestion request one second after the last change. Results
 * are cached per keyword in a map and shown as cursor-backed suggestions. Submitting a query or
 * tapping a suggestion saves the keyword or id in a field and then calls chuyenGiaoDien, and
 * onTienXuLyChuyenGiaoDien copies those fields into the outgoing intent. Results from the services
 * and apps screens are passed back up only when they carry RESULT_PREVIEW_ACTIVITY.
 */
package com.lanlatix.quatanggalaxylib.chucnang.danhsachelite;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemGoiYTimKiem;
import com.daldano.android.congcu.BluetoothKeyboardReceiver;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhdichvu.ItemCauHinhDichVu;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.timkiem.suggestionsadapter.SuggestionsSuKienAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.RequestGoiYTimKiemSuKien;
import unnamed.Region;
import unnamed.EventCategory;

public class ChucNangDanhSachSuKienGalaxyElite extends ChucNangTemplate {
	protected static final String TAG = ChucNangDanhSachSuKienGalaxyElite.class.getSimpleName();
	/**
	 * This server status code counts as a valid "nothing found" answer, so it is cached just like
	 * a success.
	 */
	private final String SERVER_KHONG_CO_DU_LIEU = "C=013";
	
	//Toolbar
	private SearchView mSearchView = null;
	/**
	 * Set by chonXemChiTietSuKien and read when the intent for screen 100 is prepared, then reset
	 * to empty so it is not reused.
	 */
	private String mIdSuKienDuocChon;
	private String mChuoiTimKiem = "";
	/**
	 * onResume rebuilds the options menu only while this is false.
	 */
	private boolean mDangTimKiem = false;
	private FragmentChucNangDanhSachGalaxyElite mFragmentChucNang;

	/**
	 * Gate so only one suggestion request is in flight. The runnable sets it before sending, and
	 * the result handler clears it.
	 */
	private boolean bDangTimTuGoiY = false;
	/**
	 * Latest text typed in the search box. The debounced runnable reads it when it fires, not when
	 * it is scheduled.
	 */
	private String mChuoiDangSearch = "";
	/**
	 * Keyword of the request in flight. The result handler stores the response in the cache under
	 * this key, which works because the gate allows one request at a time.
	 */
	private String mLastKeySearch;
	private Handler mHandleSearch;
	/**
	 * Created lazily on the first cacheable result. It maps each keyword to the raw server
	 * response so a repeat keyword is replayed without a network call.
	 */
	private HashMap<String, String> mCacheSearchResult;
	private SuggestionsSuKienAdapter mSearchSuggestionAdapter;
    private Menu mMenu;
    private MenuItem mSearchItem;
	
	private Button mBtnOffers;
	private Button mBtnContent;
	private Button mBtnServices;

	//**************************************************************************************************************************
	//Vòng đời chức năng
	//**************************************************************************************************************************
	@Override
	protected void onCreate(Bundle savedInstanceState_p) {
		super.onCreate(savedInstanceState_p);
	}
	
	//**************************************************************************************************************************
	//Khởi tạo
	//**************************************************************************************************************************
	@Override
	protected void onKhoiTaoGiaoDien() {
		super.onKhoiTaoGiaoDien();
		// The layout must be set before the toolbar, fragment and buttons can be looked up.
		setContentView(R.layout.chucNangDanhSachGalaxyElite);
		
		khoiTaoActionBar(R.id.toolbarId);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setLogo(R.drawable.appLogo);
		getSupportActionBar().setTitle(R.string.tieuDeGalaxyElite);
		
		// The fragment must be declared in this layout. Passing three nulls makes it fall back to
		// its default category, type and region and start loading.
		mFragmentChucNang = (FragmentChucNangDanhSachGalaxyElite) getSupportFragmentManager().findFragmentById(R.id.fragmentDanhSachGalaxyElite);
		mFragmentChucNang.setFilterLayDuLieu(null, null, null);
		
		mBtnOffers = (Button) findViewById(R.id.btnOffers);
		// All three buttons share one listener, which tells them apart by identity.
		mBtnOffers.setOnClickListener(onClickBottomChucNang);
		
		mBtnContent = (Button) findViewById(R.id.btnContent);
		mBtnContent.setOnClickListener(onClickBottomChucNang);
		
		mBtnServices = (Button) findViewById(R.id.btnServices);
		mBtnServices.setOnClickListener(onClickBottomChucNang);
	}
	
	@Override
	protected void onKhoiTaoDuLieu() {
		super.onKhoiTaoDuLieu();
	}
	
	//**************************************************************************************************************************
	//Khởi tạo menu
	//**************************************************************************************************************************
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is kept so onResume can clear it and run this method again.
		mMenu = menu;
		khoiTaoMenuItemNguoiDung(menu);
		
		//**** begin search
		mMenuItemTaiKhoan.show(0);
		mMenuItemTaiKhoan.capNhatTrangThai();
		
		getMenuInflater().inflate(R.menu.menuTimKiem, menu);
		mSearchItem = menu.findItem(R.id.menuItemTimKiem);
		mSearchView = (SearchView) MenuItemCompat.getActionView(mSearchItem);
		
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        mSearchView.clearFocus();
        
		// The helper can return null, so the text color and size are only applied when a text
		// field is returned.
		SearchView.SearchAutoComplete theTextView = doiMauSearchView(mSearchView, -1, -1);
		if(null != theTextView){
			theTextView.setTextColor(Color.WHITE);
			theTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(R.dimen.coChuTimKiem));
		}
		
		//Setup SearchView
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String chuoiNhapTimKiem_p) {
				// If the current suggestion adapter still holds entries, it is swapped for one
				// over an empty cursor. Old suggestions then disappear while the new text waits
				// for its debounced request.
				if(mSearchView.getSuggestionsAdapter() != null && ((SuggestionsSuKienAdapter)mSearchView.getSuggestionsAdapter()).getSize() > 0) {
					//tạo Cursor
					String[] columns = new String[] {BaseColumns._ID,
													 "text"};
					
					MatrixCursor cursor = new MatrixCursor(columns);
					mSearchSuggestionAdapter = new SuggestionsSuKienAdapter(ChucNangDanhSachSuKienGalaxyElite.this, cursor, false);
					mSearchView.setSuggestionsAdapter(mSearchSuggestionAdapter);
				}
				
				mChuoiDangSearch = chuoiNhapTimKiem_p;
				// Blank or whitespace-only text schedules nothing. Returning false leaves the
				// SearchView's default handling in place.
				if(mChuoiDangSearch.trim().length() > 0) {
					xacNhanTimKiem();
				}
				return false;
			}
			
			@Override
			public boolean onQueryTextSubmit(String chuoiTimKiem_p) {
				// The untrimmed text goes into the suggestion dictionary, while the keyword passed
				// on to the next screen is trimmed.
				QuaTangGalaxy.dictionarySuggestion.addWord(chuoiTimKiem_p);
				
				mChuoiTimKiem = chuoiTimKiem_p.trim();
				
				mDangTimKiem = false;
				mSearchView.clearFocus();
				// Screen 800 takes the keyword through onTienXuLyChuyenGiaoDien. Returning true
				// marks the submit as handled.
				chuyenGiaoDien(800, false);
				return true;
			}
		});
		
		mSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
			@Override
			public boolean onSuggestionSelect(int position) {
				return false;
			}

			@Override
			public boolean onSuggestionClick(int position) {
				// The list position is mapped to an event id by the adapter. A null or empty id is
				// ignored by chonXemChiTietSuKien.
				String id = ((SuggestionsSuKienAdapter)mSearchView.getSuggestionsAdapter()).getId(position);
				chonXemChiTietSuKien(id);
				return false;
			}
		});
		
		MenuItemCompat.setOnActionExpandListener(mSearchItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Collapsing clears the submitted keyword, so a later search starts empty.
				mDangTimKiem = false;
				mChuoiTimKiem = "";
				return true;
			}
			
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// When the Bluetooth keyboard state is 1, the soft keyboard is hidden 100 ms after
				// expansion. Any failure is only printed.
				if (BluetoothKeyboardReceiver.getBluetoothKeyboardState() == 1) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 100);
				}
				return true;
			}
		});
		mSearchView.setQueryHint(UngDungDALDANO.mUngDungDALDANO.getString(R.string.goiYTimKiem));
		//**** end search
		
		return super.onCreateOptionsMenu(menu);
	}
	
	public void chonXemChiTietSuKien(String idSuKien_p) {
		// Null or empty ids are ignored. Otherwise the id is kept for the intent built when moving
		// to screen 100.
		if(idSuKien_p != null && !idSuKien_p.isEmpty()) {
			mIdSuKienDuocChon = idSuKien_p;
			chuyenGiaoDien(100, false);
		}
	}
	
	//**************************************************************************************************************************
	//Tìm kiếm
	//**************************************************************************************************************************
	private Runnable mRunableSearch = new Runnable(){
	    public void run() {
			// Runs on the main thread after the debounce. It skips when text is blank or a request
			// is already pending, and asks for page 1 of suggestions.
			if(mChuoiDangSearch.trim().length() > 0 && !bDangTimTuGoiY) {
				bDangTimTuGoiY = true;
				yeuCauLayDanhSachSuKienTimKiem(mChuoiDangSearch, 1);
			}
	    }
	};
	
	/**
	 * Debounce example: typing "a", "ab" and "abc" within a second removes each earlier pending
	 * callback, so only one run fires, one second after "abc", and it reads "abc".
	 */
	private void xacNhanTimKiem() {
		if(mHandleSearch != null) {
			mHandleSearch.removeCallbacks(mRunableSearch);
			mHandleSearch = null;
		}
		//Đợi 1s, nếu gõ tiếp chữ thì thôi
		mHandleSearch = new Handler();
		mHandleSearch.postDelayed(mRunableSearch, 1000);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Rebuilding the menu runs onCreateOptionsMenu again, which also refreshes the account
		// item state.
		if(mMenu != null && !mDangTimKiem) {
			mMenu.clear();
			onCreateOptionsMenu(mMenu);
		}
	}

	//**************************************************************************************************************************
	//Xử lý kết quả mạng
	//**************************************************************************************************************************
	//Kết quả giao dịch mạng
	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String sDinhDanh_p, String sKetQuaGiaoDichMang_p) {
		// Only suggestion responses are handled here. Every other identifier goes to the base
		// class.
		if(sDinhDanh_p.equalsIgnoreCase("dinhDanhLayDanhSachGoiYTimKiem")) {
			xuLyKetQuaLayDanhSachSuKienTimKiem(sDinhDanh_p, sKetQuaGiaoDichMang_p);
		} else {
			super.onXuLyKetQuaGiaoDichMangKhac(sDinhDanh_p, sKetQuaGiaoDichMang_p);
		}
	}
	
	private void yeuCauLayDanhSachSuKienTimKiem(String sTuGoiY_p, int nSoTrang_p) {
		mLastKeySearch = sTuGoiY_p;
		// On a cache hit the stored response is replayed synchronously through the same parser, so
		// cached and fresh results follow one path. Network requests are sent only while the
		// fragment is present, and always for page 1.
		if(mCacheSearchResult != null && mCacheSearchResult.containsKey(mLastKeySearch)) {
			String sKetQua = mCacheSearchResult.get(mLastKeySearch);
			xuLyKetQuaLayDanhSachSuKienTimKiem("dinhDanhLayDanhSachGoiYTimKiem", sKetQua);
		} else {
			if(mFragmentChucNang != null) {
				RequestGoiYTimKiemSuKien request = new RequestGoiYTimKiemSuKien(this, this);
				request.datTuKhoa(sTuGoiY_p).datLoaiGoiY(3).datSoTrang(1).datHopThoaiLoading(false).ketNoiServer();
			}
		}
	}
	
	private void xuLyKetQuaLayDanhSachSuKienTimKiem(String sDinhDanh_p, String sKetQuaGiaoDichMang_p) {
		if(sDinhDanh_p.equalsIgnoreCase("dinhDanhLayDanhSachGoiYTimKiem")) {
			// The status is accepted with or without its "C=" prefix. On success the raw response
			// is cached before parsing.
			String sKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", sKetQuaGiaoDichMang_p);
			if("C=001".equals(sKetQua) || "001".equals(sKetQua)) {
				if(mCacheSearchResult == null) mCacheSearchResult = new HashMap<String, String>();
				mCacheSearchResult.put(mLastKeySearch, sKetQuaGiaoDichMang_p);
				
				sKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", sKetQuaGiaoDichMang_p);
				if(sKetQua != null && sKetQua.length() > 0) {
					// chuyen chuoi ban dau ve mang Byte vì giải mã base64 tưởng xong thì lại chuẩn về String luôn
					sKetQua = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sKetQua));
					
					ArrayList<ItemGoiYTimKiem> mDanhSachGoiY = ItemGoiYTimKiem.phanTichDuLieuDanhSachGoiYTimKiem(sKetQua, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
					if(mDanhSachGoiY != null && mDanhSachGoiY.size() > 0) {	
						//tạo Cursor
						String[] columns = new String[] {BaseColumns._ID,
														 "text"};
						// One row array is reused for every row. For three items the rows are (0,
						// name0), (1, name1), (2, name2), so _ID is the list index that the
						// adapter, built on the same list, maps back to an id.
						Object [] temp = new Object[] {0, "default"};
						MatrixCursor cursor = new MatrixCursor(columns);
						for (int i = 0; i < mDanhSachGoiY.size(); i++) {
							temp[0] = i;
							temp[1] = mDanhSachGoiY.get(i).mTen;
							cursor.addRow(temp);
						}
						//setupt cursor
						SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
						mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
						
						mSearchSuggestionAdapter = new SuggestionsSuKienAdapter(ChucNangDanhSachSuKienGalaxyElite.this, cursor, mDanhSachGoiY);
						mSearchView.setSuggestionsAdapter(mSearchSuggestionAdapter);
						
						String query1 = mSearchView.getQuery().toString();
						mSearchView.setQuery(query1, false);
					}
				}
			} else if(SERVER_KHONG_CO_DU_LIEU.equals(sKetQua) || SERVER_KHONG_CO_DU_LIEU.equals("C=" + sKetQua)) {
				if(mCacheSearchResult == null) mCacheSearchResult = new HashMap<String, String>();
				mCacheSearchResult.put(mLastKeySearch, sKetQuaGiaoDichMang_p);
			}
			// The gate is cleared for any response with this identifier, success or not, so the
			// next debounced run can send.
			bDangTimTuGoiY = false;
		}
	}
	
	//Truyền dữ liệu trước khi chuyển giao diện
	@Override
	protected void onTienXuLyChuyenGiaoDien(int idGiaoDienTruoc, int idGiaoDienKeTiep, Intent dataIntentThem_p) {
		// Screen 100 gets the selected event id plus a fixed region and category. The id is
		// cleared once it has been copied.
		if(idGiaoDienKeTiep == 100) {
			dataIntentThem_p.putExtra("keyTruyenIdSanPham", mIdSuKienDuocChon);
			//các filter khác của danh sách sự kiện
			dataIntentThem_p.putExtra("keyIntentTruyenMaKhuVuc", Region.TOAN_QUOC.getMa());
			dataIntentThem_p.putExtra("keyIntentTruyenMaDanhMucSuKien", EventCategory.UNG_DUNG.getMa());
			
			mIdSuKienDuocChon = "";
		} else if(idGiaoDienKeTiep == 800) {
			// The keyword is copied into the intent before the search item collapses. The collapse
			// listener then clears mChuoiTimKiem, so reversing the order would send an empty
			// keyword.
			dataIntentThem_p.putExtra("keyStringIntentTuKhoaTimKiem", mChuoiTimKiem.trim());
			dataIntentThem_p.putExtra("keyStringIntentKieuPremium", ItemCauHinhDichVu.TRANG_THAI_TAI_KHOAN_ELITE());
			if(mSearchItem != null) {
				MenuItemCompat.collapseActionView(mSearchItem);
			}
		} else {
			super.onTienXuLyChuyenGiaoDien(idGiaoDienTruoc, idGiaoDienKeTiep, dataIntentThem_p);
		}
	}
	
	//**************************************************************************************************************************
	//Hoạt động của giao diện
	//**************************************************************************************************************************
	public void chonXemDanhSachUuDai() {
		// Returns RESULT_PREVIEW_ACTIVITY to the caller and closes this screen.
		setResult(RESULT_PREVIEW_ACTIVITY);
		dongChucNang();
	}
	
	public void chonXemDanhSachDichVu() {
		// If this screen was opened from screen 200, it just closes to go back there instead of
		// opening a second copy. Otherwise it opens screen 200 for a result.
		if(mIdGiaoDienTruoc == 200) {
			dongChucNang();
		} else {
			chuyenGiaoDien(200, REQUEST_CODE_CHUYEN_GIAO_DIEN_DICH_VU_DAC_QUYEN);
		}
	}
	
	public void chonXemDanhSachUngDung() {
		// Same pattern as the services button, using screen 650 and its own request code.
		if(mIdGiaoDienTruoc == 650) {
			dongChucNang();
		} else {
			chuyenGiaoDien(650, REQUEST_CODE_CHUYEN_GIAO_DIEN_DANH_SACH_UNG_DUNG);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For the services and apps request codes, only RESULT_PREVIEW_ACTIVITY is handled. It is
		// passed up and this screen closes, so an Offers tap on a child screen unwinds back
		// through here. Any other result for those codes is ignored.
		if(requestCode != REQUEST_CODE_CHUYEN_GIAO_DIEN_DANH_SACH_UNG_DUNG && requestCode != REQUEST_CODE_CHUYEN_GIAO_DIEN_DICH_VU_DAC_QUYEN) {
			super.onActivityResult(requestCode, resultCode, data);
		} else if(resultCode == RESULT_PREVIEW_ACTIVITY) {
			setResult(resultCode, data);
			dongChucNang();
		}
	}
	
	@Override
	protected void dongChucNang() {
		super.dongChucNang();
		// finish runs after the base class's own closing steps.
		finish();
	}
	
	//**************************************************************************************************************************
	//Sự kiện onclick
	//**************************************************************************************************************************
	private View.OnClickListener onClickBottomChucNang = new View.OnClickListener(){
		public void onClick(View v) {
			// Buttons are matched by reference to the fields set in onKhoiTaoGiaoDien. Any other
			// view does nothing.
			if(v != null && v == mBtnOffers) {
				chonXemDanhSachUuDai();
			} else if(v != null && v == mBtnContent) {
				chonXemDanhSachUngDung();
			} else if(v != null && v == mBtnServices) {
				chonXemDanhSachDichVu();
			}
		}
	};
}
