/*
 * Shows a single terms document whose type code arrives in the starting intent under
 * INTENT_KIEU_DIEU_KHOAN. onKhoiTaoGiaoDien inflates the layout, sets up the toolbar and looks up
 * the embedded detail fragment. onCreate reads the code, titles the toolbar for that code and, if
 * the fragment reference is set, asks it to load the matching document once.
 */
package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.dieukhoansudung.chitiet;

import android.os.Bundle;
import android.view.MenuItem;

import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;

public class GiaoDienChiTietDieuKhoanSuDung extends ChucNangTemplate 
{
    public static final String INTENT_KIEU_DIEU_KHOAN = "intentKieuDieuKhoan";
    
    private static final String TAG = "GiaoDienChiTietDieuKhoanSuDung";

	private FragmentChiTietDieuKhoanSuDung mFragmentChiTietDieuKhoan;
	
	/**
	 * -1 means no code; it is reset after handing the code to the fragment so it is used only
	 * once.
	 */
	private int mKieuDieuKhoan = -1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Without the extra, the code stays -1: the title set by initActionBar remains and no
        // document is requested.
        mKieuDieuKhoan = getIntent().getIntExtra(INTENT_KIEU_DIEU_KHOAN, -1);

        // Codes 0–4 each get their own title, for example 4 sets titleChinhSachBaoMatFacebook;
        // other values leave the title unchanged.
        capNhatActionBar(mKieuDieuKhoan);
        // The fragment is only non-null after onKhoiTaoGiaoDien has found it in the layout.
        if (mFragmentChiTietDieuKhoan != null)
        {
        	Bundle arg = new Bundle();
        	
        	//cap nhat du lieu cho fragment
        	mFragmentChiTietDieuKhoan.getArguments().putAll(arg);        	
            if (mKieuDieuKhoan != -1)
            {
            	// The fragment loads only if its WebView already exists; otherwise the call has no
            	// effect.
            	mFragmentChiTietDieuKhoan.khoiTaoDuLieuWebView(mKieuDieuKhoan);
                mKieuDieuKhoan = -1;
            }
        }
    }
    
    private void initActionBar()
    {
        khoiTaoActionBar(R.id.toolbarId);
        
        // show the home option in actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setLogo(R.drawable.app_logo);
        getSupportActionBar().setTitle(UngDungDALDANO.mUngDungDALDANO.getString(R.string.titleDieuKhoanSuDung));
    }
    
    //ham cap nhat title cho tung loai dieu khoan
    private void capNhatActionBar(int kieu){
    	if (kieu == 0){
    		getSupportActionBar().setTitle(UngDungDALDANO.mUngDungDALDANO.getString(R.string.titleDieuKhoanPhanMem));
    	}
    	else if (kieu == 1){
    		getSupportActionBar().setTitle(UngDungDALDANO.mUngDungDALDANO.getString(R.string.titleDieuKhoanSamsungAccount));
    	}else if (kieu == 2){
    		getSupportActionBar().setTitle(UngDungDALDANO.mUngDungDALDANO.getString(R.string.titleChinhSachBaoMat));
    	}else if (kieu == 3){
    		getSupportActionBar().setTitle(UngDungDALDANO.mUngDungDALDANO.getString(R.string.titleDieuKhoanFacebook));
    	}
    	else if (kieu == 4){
    		getSupportActionBar().setTitle(UngDungDALDANO.mUngDungDALDANO.getString(R.string.titleChinhSachBaoMatFacebook));
    	}
    }
    
    @Override
    protected void onKhoiTaoGiaoDien() 
    {
        super.onKhoiTaoGiaoDien();
        
        setContentView(R.layout.layout_giaodien_dieukhoan);
        
        initActionBar();
        
        // The fragment is declared in layout_giaodien_dieukhoan and is found by id, not created
        // here.
        mFragmentChiTietDieuKhoan = (FragmentChiTietDieuKhoanSuDung) getSupportFragmentManager().findFragmentById(R.id.fragmentChiTietId);

    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
      // handle item selection
      switch (item.getItemId()) 
      {
            case android.R.id.home: 
                dongChucNang();
                break;
      }
      return super.onOptionsItemSelected(item);
    }

    @Override
    protected void dongChucNang() 
    {        
        // Unlike the list screen, the base dongChucNang runs before finish().
        super.dongChucNang();
        
        finish();
    }
}
