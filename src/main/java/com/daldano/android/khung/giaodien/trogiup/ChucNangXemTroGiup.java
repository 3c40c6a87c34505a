/*
 * Base help-viewing Activity plus a Builder that launches it. The Builder collects image resource
 * ids, a viewing mode, an exit action id and a flag that allows no images. It writes them as
 * extras onto either a caller-supplied Intent or one targeting GiaoDienChuyenGiaoDienTroGiup, then
 * starts it for result with request code 0. onCreate reads the same keys back and finishes at once
 * when images are required but none arrived. Subclasses call ketThucXemTroGiup to return
 * RESULT_OK, carrying the exit action id when one was set.
 */
package com.daldano.android.khung.giaodien.trogiup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daldano.android.khung.giaodien.GiaoDienGoc;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChucNangXemTroGiup extends GiaoDienGoc{
	protected static final String LOG_TAG 							= "ChucNangXemTroGiup";
	public static final String KEY_INTENT_BOOLEAN_KHONG_CAN_ANH_TRO_GIUP		=	"keyIntentBooleanKhongCanAnhTroGiup";
	/*
	 * Key cua Intent cho tu Builder
	 */
	public static final String KEY_INTENT_ENUM_KIEU_XEM_TRO_GIUP				=	"kieuIntentEnumKieuXemTroGiup";
	public static final String KEY_INTENT_INTEGER_ARRAYLIST_DANH_SACH_ANH_RESOURCE_ID				=	"kieuIntentIntegerArrayListDanhSachAnhResourceId";
	public static final String KEY_INTENT_INT_ACTION_ID_THOAT_XEM_TRO_GIUP	=	"keyIntentIntActionIdThoatXemTroGiup";
	
	/*
	 * Request code khi mo giao dien xem tro giup
	 */
	public static final int REQUEST_CODE_XEM_TRO_GIUP					=	0;
	
	/**
	 * These defaults are replaced in onCreate whenever an Intent is present; a missing enum extra
	 * leaves mKieuXemTroGiup null, not BAT_BUOC_XEM_HET.
	 */
	protected KieuXemTroGiup mKieuXemTroGiup							=	KieuXemTroGiup.BAT_BUOC_XEM_HET;
	protected ArrayList<Integer> mDanhSachAnhResourceId					=	null;
	/**
	 * -1 means no exit action id, and ketThucXemTroGiup then returns no data Intent.
	 */
	protected int mActionIdThoatXemTroGiup								=	-1;
	protected boolean mTrangThaiKhongCanAnhTroGiup						=	false;
	
	public static class Builder{
		/**
		 * Held weakly so a pending Builder does not keep the Context alive; once it is collected,
		 * xemTroGiup does nothing.
		 */
		private WeakReference<Context> mWeakReference					=	null;
		private ArrayList<Integer> mDanhSachResourceId					=	null;
		private KieuXemTroGiup mKieuXem									=	KieuXemTroGiup.BAT_BUOC_XEM_HET;
		private int mActionId											=	-1;
		private Intent mCustomIntent									=	null;
		private boolean mTrangThaiKhongCanDanhSachAnh					=	false;
		
		public Builder(Context ct){
			this.mWeakReference = new WeakReference<Context>(ct);
			this.mDanhSachResourceId = new ArrayList<Integer>();
		}

		/**
		 * Dat ca danh sach tro giup. Neu mang khac null se xoa danh sach cu truoc khi them.
		 * @param arrayResourceId
		 * @return
		 */
		public Builder datDanhSachAnhResourceId(int[] arrayResourceId){
			// A null array keeps the current list, while a non-null one replaces it, so an empty
			// array clears the list.
			if(arrayResourceId!=null){
				this.mDanhSachResourceId.clear();
				for(int ResourceId:arrayResourceId){
					this.mDanhSachResourceId.add(ResourceId);
				}
			}
			String loggingString = "datDanhSachAnhResourceId():Size: "+this.mDanhSachResourceId.size();
			return this;
		}
		/**
		 * Dat duy nhat 1 resourceId vao danh sach. Moi lan goi se xoa danh sach cu truoc khi them.
		 * @param resourceId
		 * @return
		 */
		public Builder datAnhResourceId(int resourceId){
			this.mDanhSachResourceId.clear();
			this.mDanhSachResourceId.add(resourceId);
			return this;
		}
		/**
		 * Them 1 resourceId vao danh sach.
		 * @param resourceId
		 * @return
		 */
		public Builder themAnhResourceId(int resourceId){
			this.mDanhSachResourceId.add(resourceId);
			return this;
		}
		/**
		 * Them ca danh sach tro giup vao cuoi danh sach hien co.
		 * @param arrayResourceId
		 * @return
		 */
		public Builder themDanhSachAnhResourceId(int[] arrayResourceId){
			if(arrayResourceId!=null){
				for(int ResourceId:arrayResourceId){
					this.mDanhSachResourceId.add(ResourceId);
				}
			}
			String loggingString = "themDanhSachAnhResourceId():Size: "+this.mDanhSachResourceId;
			return this;
		}
		public Builder datKieuXemTroGiup(KieuXemTroGiup kieuXem){
			this.mKieuXem = kieuXem;
			return this;
		}
		public Builder datActionIdThoatXemTroGiup(int actionId){
			this.mActionId = actionId;
			return this;
		}
		public Builder datCustomIntent(Intent customIntent){
			this.mCustomIntent = customIntent;
			return this;
		}
		/*
		 * Cho phep mo giao dien tro giup khi khong co danh sach anh tro giup
		 */
		public Builder datTrangThaiKhongCanAnhTroGiup(boolean trangThaiKhongCanAnhTroGiup){
			this.mTrangThaiKhongCanDanhSachAnh = trangThaiKhongCanAnhTroGiup;
			return this;
		}
		public void xemTroGiup(){
			Context ct = this.mWeakReference.get();
			// The Context must be an Activity, because it is cast for startActivityForResult.
			if(ct!=null){
				Intent myIntent = null;
				// A custom Intent is used as is, so the extras below are written onto the caller's
				// own object.
				if(this.mCustomIntent!=null){
					myIntent = this.mCustomIntent;
				}else{
					myIntent = new Intent(ct,GiaoDienChuyenGiaoDienTroGiup.class);
				}
				// Every setting is written even when left at its default, so the receiver always
				// finds all four keys.
				myIntent.putExtra(KEY_INTENT_ENUM_KIEU_XEM_TRO_GIUP, this.mKieuXem);
				myIntent.putIntegerArrayListExtra(KEY_INTENT_INTEGER_ARRAYLIST_DANH_SACH_ANH_RESOURCE_ID, this.mDanhSachResourceId);
				myIntent.putExtra(KEY_INTENT_INT_ACTION_ID_THOAT_XEM_TRO_GIUP, this.mActionId);
				myIntent.putExtra(KEY_INTENT_BOOLEAN_KHONG_CAN_ANH_TRO_GIUP, this.mTrangThaiKhongCanDanhSachAnh);
				((Activity)ct).startActivityForResult(myIntent, REQUEST_CODE_XEM_TRO_GIUP);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent myIntent = this.getIntent();
		if(myIntent!=null){
			this.mKieuXemTroGiup = (KieuXemTroGiup)myIntent.getSerializableExtra(KEY_INTENT_ENUM_KIEU_XEM_TRO_GIUP);
			this.mDanhSachAnhResourceId = myIntent.getIntegerArrayListExtra(KEY_INTENT_INTEGER_ARRAYLIST_DANH_SACH_ANH_RESOURCE_ID);
			this.mTrangThaiKhongCanAnhTroGiup = myIntent.getBooleanExtra(KEY_INTENT_BOOLEAN_KHONG_CAN_ANH_TRO_GIUP, false);
			this.mActionIdThoatXemTroGiup = myIntent.getIntExtra(KEY_INTENT_INT_ACTION_ID_THOAT_XEM_TRO_GIUP, -1);
		}
		// For example, an empty list with the flag false finishes the Activity and returns at
		// once, while the same list with the flag true lets it continue.
		if((!this.mTrangThaiKhongCanAnhTroGiup)&&((this.mDanhSachAnhResourceId==null)||(this.mDanhSachAnhResourceId.size()==0))){this.finish();return;}
	}
	@Override
	protected void onKhoiTaoGiaoDien() {
		// Uses a translucent full-screen theme without a title bar, so the calling screen shows
		// behind the help.
		this.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}
	
	protected void ketThucXemTroGiup(){
		// For example, exit id 7 returns RESULT_OK with extra 7 under the same key the Builder
		// used, while -1 returns RESULT_OK with no data.
		if(this.mActionIdThoatXemTroGiup!=-1){
			Intent data = new Intent();
			data.putExtra(KEY_INTENT_INT_ACTION_ID_THOAT_XEM_TRO_GIUP, this.mActionIdThoatXemTroGiup);
			ChucNangXemTroGiup.this.setResult(RESULT_OK,data);
		}else{
			ChucNangXemTroGiup.this.setResult(RESULT_OK);
		}
		
		this.finish();
	}
}
