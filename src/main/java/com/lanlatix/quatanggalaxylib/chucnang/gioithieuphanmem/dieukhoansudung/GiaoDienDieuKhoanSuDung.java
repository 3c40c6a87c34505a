/*
 * Shows a list of terms-of-use entries and opens the detail screen for the entry the user taps. On
 * a tap, the adapter item at that row is read as an Integer type code and kept in
 * mKieuDieuKhoanDuocChon. Then chuyenGiaoDien(304, false) is called. When onTienXuLyChuyenGiaoDien
 * later sees condition 304, it copies that code into the outgoing intent and clears the field back
 * to -1. docDuLieu reads an HTML asset from the "about" folder, adds a "see more" link, and
 * renders the result into a TextView or WebView.
 */
package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.dieukhoansudung;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.CauHinhDuongDanJsonTinh;
import com.daldano.android.congcu.bonho.FileTools;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.dieukhoansudung.chitiet.GiaoDienChiTietDieuKhoanSuDung;

import java.io.File;
import java.io.InputStream;

public class GiaoDienDieuKhoanSuDung extends ChucNangTemplate
{
    private static final String LOG_TAG = "GiaoDienGioiThieuPhanMem";
    private ListView mListViewDanhSachDieuKhoan = null;	
    private DieuKhoanListAdapter mAdapterDieuKhoan = null;

    /**
     * Type code of the tapped entry; -1 means no selection is waiting to be sent to the detail
     * screen.
     */
    private int mKieuDieuKhoanDuocChon = -1; 
    
    /**
     * Asset folder for the description files; every path is built as this folder + File.separator
     * + file name.
     */
    public static final String TEN_THU_MUC_MO_TA_PHAN_MEM = "about";
    public static String TEN_FILE_DIEU_KHOAN_PHAN_MEM = "dieukhoan";
    public static String TEN_FILE_DIEU_KHOAN_FACEBOOK = "dieukhoanFacebook";
    public static String TEN_FILE_DIEU_KHOAN_SAMSUNG_ACCOUNT = "dieukhoanSamSungAccount";
    public static String TEN_FILE_CHINH_SACH_BAO_MAT = "chinhSachBaoMat";
    public static String TEN_FILE_CHINH_SACH_BAO_MAT_FACEBOOK = "chinhSachBaoMatFacebook";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after setContentView in onKhoiTaoGiaoDien, so the toolbar id is resolved against the
     * layout that was just inflated.
     */
    private void initActionBar()
    {
    	khoiTaoActionBar(R.id.toolbarId);
    	
        // show the home option in actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setLogo(R.drawable.app_logo);
        getSupportActionBar().setTitle(UngDungDALDANO.mUngDungDALDANO.getString(R.string.titleDieuKhoanSuDung));
    }
    
    @Override
    protected void onKhoiTaoGiaoDien()
    {
        super.onKhoiTaoGiaoDien();
        
        setContentView(R.layout.layout_danhsachdieukhoan);
        
        initActionBar();
        
        mListViewDanhSachDieuKhoan = (ListView) findViewById(R.id.listDanhSachDieuKhoan);
        
        // Only the row position is forwarded; the type code is looked up from the adapter later.
        mListViewDanhSachDieuKhoan.setOnItemClickListener(
        	new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					GiaoDienDieuKhoanSuDung.this.suKienXemChiTietDieuKhoan(position);
				}
        		
			});
        
        
        mAdapterDieuKhoan = new DieuKhoanListAdapter(this);
        mListViewDanhSachDieuKhoan.setAdapter(mAdapterDieuKhoan);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
      // handle item selection
      switch (item.getItemId()) 
      {
            // The home/up arrow closes the screen; the base handler still runs afterwards with the
            // same item.
            case android.R.id.home: 
                dongChucNang();
                break;
      }
      return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onCapNhatDuLieu()
    {
        super.onCapNhatDuLieu();
        
        // Redraws the list from the adapter's current data whenever the framework asks this screen
        // to refresh.
        mAdapterDieuKhoan.notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
	private void suKienXemChiTietDieuKhoan(int nViTri)
    {
    	chuyenGiaoDienChiTietDieuKhoan(nViTri);
    }

    private void chuyenGiaoDienChiTietDieuKhoan(int nViTri)
    {
        String log = "chuyenGiaoDienChiTietDieuKhoan: nViTri = " + nViTri;
        
        // The adapter must return Integer items; a null item would fail on unboxing. For example,
        // tapping a row whose item is 2 stores 2, which the detail screen shows as the privacy
        // policy.
        mKieuDieuKhoanDuocChon = (Integer) mAdapterDieuKhoan.getItem(nViTri);
        
        // 304 is the same condition that onTienXuLyChuyenGiaoDien checks before attaching the
        // stored code to the intent.
        chuyenGiaoDien(304, false);
    }
    
    @Override
    protected void onTienXuLyChuyenGiaoDien(int idGiaoDienTruoc, int dieuKien, Intent intent)
    {
        // Only condition 304 carries the type code; other transitions pass the intent through
        // unchanged.
        if(dieuKien == 304)
        {
            // Lấy kiểu điều khoản được chọn
            if(mKieuDieuKhoanDuocChon != -1 )
            {
                // The key is shared with the detail screen, which reads it with getIntExtra and a
                // default of -1.
                intent.putExtra(GiaoDienChiTietDieuKhoanSuDung.INTENT_KIEU_DIEU_KHOAN, mKieuDieuKhoanDuocChon);
                
                // Sau khi lấy xong thì reset lại mKieuDieuKhoanDuocChon
                mKieuDieuKhoanDuocChon = -1; 
            }  
        }
        
        // The base handler runs after the extra is added and receives the same intent object.
        super.onTienXuLyChuyenGiaoDien(idGiaoDienTruoc, dieuKien, intent);
    }

    @Override
    protected void onKhoiTaoDuLieu()
    {
        super.onKhoiTaoDuLieu();
    }

    /**
     * kieu chooses which online link is appended: 2 privacy policy, 1 Samsung account terms, 0
     * software terms. Any other value adds no link.
     */
    private void docDuLieu(AssetManager mng , String sFileMoTa, View view, int kieu)
    {
    	
    	InputStream input;
		try {
			input = mng.open(TEN_THU_MUC_MO_TA_PHAN_MEM + File.separator + sFileMoTa);
			
	    	long nSizeOfAssetFile = 0;
	    	
			try
			{
				// The size is looked up separately from the open stream. If openFd fails, for
				// example on an asset stored compressed, the size stays 0 and reading still goes
				// ahead.
				AssetFileDescriptor afd = mng.openFd(TEN_THU_MUC_MO_TA_PHAN_MEM + File.separator + sFileMoTa);
				try
				{
					nSizeOfAssetFile = afd.getLength();
				}
				finally
				{
					// The descriptor is closed in finally, even when getLength throws.
					afd.close();
				}
			}
			catch(Exception e)
			{
				String log = "khoiTaoTextViewMoTaPhanMem():Ko lay duoc do lon file mota" + " (" + TEN_THU_MUC_MO_TA_PHAN_MEM + File.separator + sFileMoTa + ")";
			}
			
			byte[] data = FileTools.readFileAndCloseInput(input, nSizeOfAssetFile);

			// A null read leaves the view untouched.
			if(data != null)
			{
				String sDesc = new String(data, CongCuNgonNgu.UTF8ENCODING);
				
				String sLink = "";
				
				//Lay link
				if (kieu == 2){
					sLink = CauHinhDuongDanJsonTinh.nativeLayDuongDanChinhSachBaoMat(CongCuNgonNgu.layNgonNguThietBi());
				}
				else if (kieu == 1){
					sLink = CauHinhDuongDanJsonTinh.nativeLayDuongDanDieuKhoanVaDieuKienSamsungAcc(CongCuNgonNgu.layNgonNguThietBi());
				}else if (kieu == 0){
					sLink = CauHinhDuongDanJsonTinh.nativeLayDuongDanDieuKhoanVaDieuKienPhanMem(CongCuNgonNgu.layNgonNguThietBi());
				}
				// The link is wrapped as a bold anchor only when the native lookup returned a
				// non-empty URL.
				if(!sLink.isEmpty()){
					sLink = "<b><a href=\"" + sLink + "\">&#62;&#62; " + UngDungDALDANO.mUngDungDALDANO.getString(R.string.linkXemThem) + "</a></b>";
				}
				
				//them link vao cuoi noi dung
				int nVitri = sDesc.lastIndexOf("</html>");
				// The link goes right before the last "</html>". For "<html><p>A</p></html>",
				// nVitri is 14, giving "<html><p>A</p><b><a…></b></html>". With no closing tag,
				// the link is dropped.
				if(nVitri != -1){
					StringBuilder strBuilder = new StringBuilder(sDesc);
					strBuilder.insert(nVitri, sLink);
					sDesc = strBuilder.toString();
				}
				
				// Only the exact text <p align="justify"> is rewritten; other spellings of the
				// attribute keep their alignment.
				String sDescAlignLeft = sDesc.replaceAll("<p align=\"justify\">", "<p align=\"left\">");
				if(view instanceof TextView)
				{
					TextView textView = (TextView) view;
					// A TextView gets the Spanned output of Html.fromHtml; a WebView loads the raw
					// HTML with an empty base URL. Any other view type is ignored.
					textView.setText(Html.fromHtml(sDescAlignLeft));
				}
				else if(view instanceof WebView)
				{
					
					WebView webView = (WebView) view;
					
					webView.loadDataWithBaseURL("", sDescAlignLeft, "text/html", "utf-8", "");

				}
			}
	    
		} catch (Exception e) {
			// Any failure, such as a missing asset, is only printed, and the view keeps its
			// previous content.
			e.printStackTrace();
		}
	}
    
    
    @Override
    protected void dongChucNang() {
    	// Closes only through finish(); the base dongChucNang is not called here.
    	finish();
    }
}
