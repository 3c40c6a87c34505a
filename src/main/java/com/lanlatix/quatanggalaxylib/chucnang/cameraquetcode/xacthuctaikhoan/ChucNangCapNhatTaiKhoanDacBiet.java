/*
 * Hosts the account-update fragment and decides where to go once a verification has been sent.
 * Dialog-close and back events go to the fragment first, and this screen or the template handles
 * them only when the fragment is absent or declines a dialog action. The event id, region code and
 * event category code read in onCreate are forwarded in onTienXuLyChuyenGiaoDien when its result
 * argument is 100. Closing returns RESULT_CANCELED to the previous screen.
 */
package com.lanlatix.quatanggalaxylib.chucnang.cameraquetcode.xacthuctaikhoan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

public class ChucNangCapNhatTaiKhoanDacBiet extends ChucNangTemplate
{
	private FragmentCapNhatTaiKhoanDacBiet mFragmentCapNhatTaiKhoan = null;
	public static final String KEY_RMS_STRING_DA_GUI_THONG_TIN_XAC_THUC = "keyRmsStringDaGuiThongTinXacThuc";
	public static final String KEY_NHAN_DANH_SACH_YEU_CAU_NHAP_DAY_DU_THONG_TIN = "keyNhanDanhSachYeuCauNhapDayDuThongTin";
	/**
	 * Event id received from the opener and passed on unchanged; the two fields below work the
	 * same way.
	 */
	private String mSuKienIdBannerQuangCao = "";
	private String mMaKhuVuc = "";
    private String mMaDanhMucSuKien = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Any of these three values may be null when the opener did not supply the extra.
		mSuKienIdBannerQuangCao = this.getIntent().getStringExtra("keyTruyenIdSanPham");
		mMaKhuVuc = this.getIntent().getStringExtra("keyIntentTruyenMaKhuVuc");
        mMaDanhMucSuKien = this.getIntent().getStringExtra("keyIntentTruyenMaDanhMucSuKien");
	}
	
	@Override
	protected void onKhoiTaoGiaoDien()
	{
		super.onKhoiTaoGiaoDien();
        setContentView(AppResources.LayoutIds.layoutCapNhatTaiKhoan);
        initActionBar();
        setTitle(AppResources.StringIds.titleCapNhatTaiKhoan);
        
        // Looked up after setContentView, since the fragment comes from the inflated layout; it
        // stays null if the layout has no such fragment.
        mFragmentCapNhatTaiKhoan = (FragmentCapNhatTaiKhoanDacBiet) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.fragmentCapNhatTaiKhoan);
	}
	
	private void initActionBar()
	  {
	    // create ActionBar
	    khoiTaoActionBar(AppResources.ViewIds.toolbarId);
	    // set the top left button
	    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    this.getSupportActionBar().setHomeButtonEnabled(true);
	    
	    // change the background color of the action bar  
	    mActionBar.setBackgroundResource(AppResources.DrawableResources.actionBarBackground);
	   
      }
	
	@Override
	protected void onKhoiTaoDuLieu()
	{
		super.onKhoiTaoDuLieu();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		 getMenuInflater().inflate(AppResources.MenuIds.menuOptions, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	  public void onBackPressed()
	  {
	    super.onBackPressed();
	  }
	
	@Override
	protected void suKienDongThongBaoKhac(int action)
	{
		// The fragment gets the first say; this screen handles the action only if the fragment is
		// absent or returns false.
		if(mFragmentCapNhatTaiKhoan == null || !mFragmentCapNhatTaiKhoan.suKienDongThongBaoKhac(action))
		{
			if(action == DialogUtils.DialogAction.ACTION_GUI_XAC_THUC_THANH_CONG.getValue())
			{
				// When this screen was opened from screen 100, the result is returned to it; when
				// it was opened from anywhere else, screen 100 is opened instead.
				if (mIdGiaoDienTruoc == 100)
				{
					chuyenGiaoDienResult(100, RESULT_OK);
				}
				else
				{
					chuyenGiaoDien(100, true);
				}
				
			}
			else super.suKienDongThongBaoKhac(action);
		}
	
	}

	@Override
	protected void onTienXuLyChuyenGiaoDien(int idGiaoDienHienTai, int ketQuaChuyenGiaoDien,
			Intent intentDichChuyen)
	{
		super.onTienXuLyChuyenGiaoDien(idGiaoDienHienTai, ketQuaChuyenGiaoDien, intentDichChuyen);
		// The check is on the result argument, not the target screen id; with 100, the three
		// values from onCreate are copied onto the outgoing intent under the same keys they
		// arrived with.
		if (ketQuaChuyenGiaoDien == 100)
		{
			intentDichChuyen.putExtra("keyTruyenIdSanPham", mSuKienIdBannerQuangCao);
			intentDichChuyen.putExtra("keyIntentTruyenMaKhuVuc", mMaKhuVuc);
	        intentDichChuyen.putExtra("keyIntentTruyenMaDanhMucSuKien", mMaDanhMucSuKien);
		}
	}
	
	@Override
	protected boolean suKienAnNutBack()
	{
		// When the fragment exists, its answer alone decides whether back is consumed.
		return mFragmentCapNhatTaiKhoan != null ? mFragmentCapNhatTaiKhoan.suKienAnNutBack() : super.suKienAnNutBack();
	}
	
	@Override
	protected void dongChucNang()
	{
		super.dongChucNang();
		chuyenGiaoDienResult(mIdGiaoDienTruoc, RESULT_CANCELED);
	}
}
