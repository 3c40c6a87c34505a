/*
 * Screen that lists nearby events, using a fragment whose adapter shows a map header. On setup it
 * loads the layout and action bar, then asks the fragment to load with default filters. Leaving
 * for another list sets RESULT_OK with an intent describing the choice and then closes. The bottom
 * buttons send an event-type code, and the action bar category items send an EventCategory.
 * Opening event details (screen 100) or directions (screen 102) stores the selection in fields,
 * which onTienXuLyChuyenGiaoDien copies into the outgoing intent and then clears.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachsukiengannhat;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDiaChiNhaHang;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar.PLayoutActionBar;

import unnamed.EventCategory;
import unnamed.NhomKieuSuKien;
import unnamed.Region;

public class ChucNangDanhSachSuKienGanNhat extends ChucNangTemplate {

    protected static final String TAG = "ChucNangDanhSachSuKienGanNhat";
    
	private FragmentDanhSachSuKienGanNhat mFragmentDanhSach; // fragment chua recyclerview va cac components ve xu ly request danh sach su kien.

	// id su kien duoc chon
	private String mIdSuKienDuocChon;
	/**
	 * Set with mItemDiaChiDuocChon by chonXemHuongDanDuongDi and reset to empty once passed on for
	 * screen 102.
	 */
	private String mTenSuKien = "";
	private ItemDiaChiNhaHang mItemDiaChiDuocChon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onKhoiTaoGiaoDien() {
		super.onKhoiTaoGiaoDien();
		
		setContentView(AppResources.LayoutIds.chuc_nang_danh_sach_su_kien_gan_nhat);
		/* khoi tao actionbar cho giao dien */
        khoiTaoActionBar(AppResources.ViewIds.toolbar);
        
        // enable nut HOME
        getSupportActionBar().setHomeButtonEnabled(true);

        // hien thi mui  ten cua nut HOME
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // The fragment is looked up in the layout set above, so setContentView must run first. The
        // cast requires that fragment to be a FragmentDanhSachSuKienGanNhat.
        mFragmentDanhSach = (FragmentDanhSachSuKienGanNhat) getSupportFragmentManager()
        		.findFragmentById(AppResources.ViewIds.fragment_danh_sach);
        
        // lay danh sach su kien tu 1 -> n
        mFragmentDanhSach.setFilterLayDuLieu(null, null, null);
        
        /* khoi tao cac listener cho toolbar */
        khoiTaoToolbarBottom();
    }
    
    private void khoiTaoToolbarBottom(){
    	View viewToolbarBottom = findViewById(AppResources.ViewIds.toolbar_bottom);
    	ImageButton btnLayDuLieu = (ImageButton) viewToolbarBottom.findViewById(AppResources.ViewIds.button_len_dau_trang);
    	btnLayDuLieu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Guards the case where the fragment lookup returned null.
				if (mFragmentDanhSach != null)
					mFragmentDanhSach.scrollToTop();
			}
		});
    	
    	Button btnUuDaiGanNhat = (Button) viewToolbarBottom.findViewById(AppResources.ViewIds.button_uu_dai_moi_nhat);
    	btnUuDaiGanNhat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller receives the event-type code from getMa() under
				// keyIntentNhomKieuSuKien, not the enum itself.
				Intent mKetQua = new Intent();
				mKetQua.putExtra("keyIntentNhomKieuSuKien", NhomKieuSuKien.UU_DAI_MOI_NHAT.getMa());
				
				// The result must be set before dongChucNang, which finishes the activity and
				// delivers whatever result is set at that moment.
				setResult(RESULT_OK, mKetQua);
				dongChucNang();
			}
		});
    	
    	Button btnUuDaiMuaNhieu = (Button) viewToolbarBottom.findViewById(AppResources.ViewIds.button_uu_dai_mua_nhieu_nhat);
    	btnUuDaiMuaNhieu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mKetQua = new Intent();
				mKetQua.putExtra("keyIntentNhomKieuSuKien", NhomKieuSuKien.UU_DAI_MUA_NHIEU_NHAT.getMa());
				
				setResult(RESULT_OK, mKetQua);
				dongChucNang();
			}
		});
    	
    	Button btnUuDaiGanToi = (Button) viewToolbarBottom.findViewById(AppResources.ViewIds.button_uu_dai_gan_nhat);
    	// dang o tab gan toi, set select.
    	btnUuDaiGanToi.setSelected(true);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        khoiTaoMenuItemNguoiDung(menu);
        mMenuItemTaiKhoan.show(0);
        mMenuItemTaiKhoan.capNhatTrangThai();
		// Returning true lets the options menu be displayed.
		return true;
	}
	
	@Override
	protected void setupActionBarLayout() {
		mLayoutActionBar.setLayout(
				PLayoutActionBar.ActionBarLayoutMode.ACTIONBAR_LAYOUT_STATIC,
				PLayoutActionBar.ActionBarLayoutType.ACTIONBAR_LAYOUT_TYPE_3);
		mLayoutActionBar.refreshChild();
	}
	
    /**
     * A null or empty id is ignored. Screen id 100 must match the branch in
     * onTienXuLyChuyenGiaoDien that fills the intent.
     */
    public void chonXemChiTietSuKien(String idSuKien) {
    	if (idSuKien != null && !idSuKien.isEmpty()) {
	    	mIdSuKienDuocChon = idSuKien;
			chuyenGiaoDien(100, false);
    	}
    }
	
	@Override
	protected void onTienXuLyChuyenGiaoDien(int idGiaoDienTruoc, int idGiaoDienKeTiep, Intent intent) {
		// kiem tra xem truyen vao giao dien nao.
		if (idGiaoDienKeTiep == 100) {
			// Only screen 100 receives the id, and it is always paired with the nearest region and
			// all categories.
			intent.putExtra("keyTruyenIdSanPham", mIdSuKienDuocChon);
			intent.putExtra("keyIntentTruyenMaKhuVuc", Region.GAN_NHAT.getMa());
			intent.putExtra("keyIntentTruyenMaDanhMucSuKien", EventCategory.TAT_CA.getMa());

			// Cleared so that a later navigation cannot reuse a stale id.
			mIdSuKienDuocChon = "";
		} else if (idGiaoDienKeTiep == 102) {
			// If no address was stored, screen 102 opens with no address or event-name extras.
			if (mItemDiaChiDuocChon != null) {
				intent.putExtra("keyIntentItemDiaChiNhaHang", mItemDiaChiDuocChon);
				intent.putExtra("keyIntentStringTenSuKien", mTenSuKien);
				
				mItemDiaChiDuocChon = null;
				mTenSuKien = "";
			}
		} else {
			// Any other target screen is handled by the base class.
			super.onTienXuLyChuyenGiaoDien(idGiaoDienTruoc, idGiaoDienKeTiep, intent);
		}
	}

	@Override
	protected void suKienDongThongBaoKhac(int idAction) {
		super.suKienDongThongBaoKhac(idAction);
		
		// broadcast idAction cho Fragment.
		if (mFragmentDanhSach != null) {
			// Lets the fragment react to its GPS dialog: the settings action opens the location
			// settings, and cancel closes this screen.
			mFragmentDanhSach.suKienDongThongBaoKhac(idAction);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		mLayoutActionBar.refreshChild();
	}

	@Override
	public void onClickItemActionBar(PLayoutActionBar.ActionBarItem _actionBarItem) {
		if (_actionBarItem == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_DANH_MUC_AM_THUC) {
			Intent mKetQua = new Intent();
			// Unlike the bottom buttons, this puts the EventCategory enum itself into the intent
			// as a Serializable. The receiver must therefore read it back as an object, not as a
			// code.
			mKetQua.putExtra("keyIntentDanhMucSuKien", EventCategory.AM_THUC);
			
			setResult(RESULT_OK, mKetQua);
			dongChucNang();
		} else if (_actionBarItem == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_DANH_MUC_GIAI_TRI) {
			Intent mKetQua = new Intent();
			mKetQua.putExtra("keyIntentDanhMucSuKien", EventCategory.GIAI_TRI);
			
			setResult(RESULT_OK, mKetQua);
			dongChucNang();
		} else if (_actionBarItem == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_DANH_MUC_LAM_DEP) {
			Intent mKetQua = new Intent();
			mKetQua.putExtra("keyIntentDanhMucSuKien", EventCategory.LAM_DEP);
			
			setResult(RESULT_OK, mKetQua);
			dongChucNang();
		} else if (_actionBarItem == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_DANH_MUC_MUA_SAM) {
			Intent mKetQua = new Intent();
			mKetQua.putExtra("keyIntentDanhMucSuKien", EventCategory.MUA_SAM);
			
			setResult(RESULT_OK, mKetQua);
			dongChucNang();
		} else if (_actionBarItem == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_DANH_MUC_QUA_TANG_KHAC) {
			Intent mKetQua = new Intent();
			mKetQua.putExtra("keyIntentDanhMucSuKien", EventCategory.QUA_TANG_KHAC);
			
			setResult(RESULT_OK, mKetQua);
			dongChucNang();
		} else {
			super.onClickItemActionBar(_actionBarItem);
		}
	}

	/**
	 * Stored for onTienXuLyChuyenGiaoDien, which reads and clears both fields for screen id
	 * 102.
	 */
	public void chonXemHuongDanDuongDi(String tenSuKien, ItemDiaChiNhaHang itemDiaChiCuaHang) {
		mTenSuKien = tenSuKien;
		mItemDiaChiDuocChon = itemDiaChiCuaHang;
		// Screen 102 reads both fields in onTienXuLyChuyenGiaoDien, so they must be set before
		// this call.
		chuyenGiaoDien(102, false);
	}

	@Override
	protected void dongChucNang() {
		super.dongChucNang();
		// The base close logic runs first, then the activity is finished. Any result set
		// beforehand is returned to the caller.
		finish();
	}
}
