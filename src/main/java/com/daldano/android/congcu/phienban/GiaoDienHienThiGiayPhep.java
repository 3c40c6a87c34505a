/*
 * Shows the license list on its own screen and closes at once when the asset folder holds no
 * license files. The action bar shows the up arrow, and tapping it runs dongChucNang, which also
 * finishes the activity. onKhoiTaoGiaoDien sets the layout before it builds the adapter and looks
 * up the list view in that layout.
 */
package com.daldano.android.congcu.phienban;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.ListView;

import com.daldano.android.khung.R;
import com.daldano.android.khung.giaodien.GiaoDienGoc;

public class GiaoDienHienThiGiayPhep extends GiaoDienGoc {
	private final static String LOG_TAG = "GiaoDienHienThiGiayPhep";
	protected ListView mListViewDanhSachGiayPhep = null;
	protected AdapterItemGiayPhep mAdapterGiayPhep = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		if( actionBar != null) {
			actionBar.show();
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setHomeButtonEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
	@Override
    public boolean onOptionsItemSelected( MenuItem item) {
        // Only the home (up) item is handled here; every item, handled or not, still goes on to
        // the superclass.
        switch( item.getItemId()){
            case android.R.id.home:
            	dongChucNang();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
	 
	@Override
	protected void onKhoiTaoGiaoDien() {
		super.onKhoiTaoGiaoDien();
		
		setContentView(R.layout.giao_dien_hien_thi_giay_phep);
		
		khoiTaoAdapterGiayPhep();
		
		// An empty adapter means there are no license assets, so the screen closes instead of
		// showing an empty list.
		if( mAdapterGiayPhep.getCount() > 0) {
			khoiTaoListViewGiayPhep( R.id.listview_danh_sach_giay_phep_cu );
		} else {
			finish();
		}
	}
	
	protected void khoiTaoListViewGiayPhep( int nIdListView) {
		try{
			mListViewDanhSachGiayPhep = (ListView)findViewById( nIdListView );
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
		
		// The adapter is set only when the id resolves to a view in the current layout.
		if( mListViewDanhSachGiayPhep != null) {
			mListViewDanhSachGiayPhep.setAdapter( mAdapterGiayPhep);
		}
	}
	private void khoiTaoListViewGiayPhep(){
		khoiTaoListViewGiayPhep( R.id.listview_danh_sach_giay_phep_cu);
	}
	
	protected void khoiTaoAdapterGiayPhep() {
		mAdapterGiayPhep = new AdapterItemGiayPhep( GiaoDienHienThiGiayPhep.this );
	}
	protected void suKienChonButtonBack() {
		finish();
	}
	protected void suKienChonButtonIconPhanMem() {
		finish();
	}
	@Override
	protected void dongChucNang() {
		super.dongChucNang();
		
		finish();
	}
}
