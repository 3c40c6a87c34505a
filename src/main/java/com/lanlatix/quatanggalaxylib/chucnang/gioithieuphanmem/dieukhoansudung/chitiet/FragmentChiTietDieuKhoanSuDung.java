/*
 * Fragment holding a WebView that displays one terms document chosen by a type code from 0 to 4.
 * khoiTaoDuLieuWebView maps the code to a base file name in sFileMoTaChiTiet and then runs
 * docDuLieuDieuKhoan. That method lists assets/about and picks the first file whose name contains
 * base + "-" + language, falling back to base + "-en". docDuLieu then loads the chosen file with
 * an appended link. Loading only happens once onCreateView has created the WebView; before that,
 * docDuLieuDieuKhoan does nothing.
 */
package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.dieukhoansudung.chitiet;

import android.annotation.SuppressLint;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.CauHinhDuongDanJsonTinh;
import com.daldano.android.congcu.bonho.FileTools;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.lanlatix.quatanggalaxylib.R;

import java.io.File;
import java.io.InputStream;

public class FragmentChiTietDieuKhoanSuDung extends ViewTemplate 
{
	private WebView mWebViewDieuKhoanSuDung;

    private static final String TAG = "FragmentChiTietDieuKhoanSuDung";

    private static final String TEN_THU_MUC_MO_TA_PHAN_MEM = "about";
    
    /**
     * Static fields are set at class load, so this already holds "dieukhoan" when the instance is
     * built.
     */
    private String sFileMoTaChiTiet = FragmentChiTietDieuKhoanSuDung.TEN_FILE_DIEU_KHOAN_PHAN_MEM;
    private static String TEN_FILE_DIEU_KHOAN_PHAN_MEM = "dieukhoan";
    private static String TEN_FILE_DIEU_KHOAN_FACEBOOK = "dieukhoanFacebook";
    private static String TEN_FILE_DIEU_KHOAN_SAMSUNG_ACCOUNT = "dieukhoanSamSungAccount";
    private static String TEN_FILE_CHINH_SACH_BAO_MAT = "chinhSachBaoMat";
    private static String TEN_FILE_CHINH_SACH_BAO_MAT_FACEBOOK = "chinhSachBaoMatFacebook";
    
    public FragmentChiTietDieuKhoanSuDung()
	{
    	// Gives the fragment a non-null arguments bundle, which the hosting screen calls putAll
    	// on.
    	setArguments(new Bundle());
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
    {
            // Inflate the layout for this fragment
        	View view = 	inflater.inflate(R.layout.layoutFragmentChiTiet, container, false);
        	// The WebView must exist before any load; docDuLieuDieuKhoan skips work while it is
        	// null.
        	onKhoiTaoGiaoDien(view);
        	
        	// Each new view resets the choice to the software terms; a later khoiTaoDuLieuWebView
        	// call overrides it. Nothing is loaded here.
        	sFileMoTaChiTiet = TEN_FILE_DIEU_KHOAN_PHAN_MEM;
        	
    	    return view;
    }

    @SuppressLint("NewApi")
	private void onKhoiTaoGiaoDien(View view)
	{
	    mWebViewDieuKhoanSuDung = (WebView)view.findViewById(R.id.webViewDieuKhoan);
	    // setLayerType exists only from Honeycomb, hence the version check.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	mWebViewDieuKhoanSuDung.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    }
	    // A transparent background lets the layout behind the WebView show through.
	    mWebViewDieuKhoanSuDung.setBackgroundColor(Color.TRANSPARENT);
	    //De trong ham onLongClick de k hien thi cua so click de copy
	    mWebViewDieuKhoanSuDung.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            //Do nothing
            return true;
        }
    });
	    
	    //Cau hinh webview
	    settingWebview();
	}
	
	
	//Ham khoi tao du lieu cho webview
	public void khoiTaoDuLieuWebView(int kieu){
		if(kieu == 0){
			sFileMoTaChiTiet = TEN_FILE_DIEU_KHOAN_PHAN_MEM;
		}
		else if (kieu == 1){
			sFileMoTaChiTiet = TEN_FILE_DIEU_KHOAN_SAMSUNG_ACCOUNT;
		}else if (kieu == 2){
			sFileMoTaChiTiet = TEN_FILE_CHINH_SACH_BAO_MAT;
		}else if (kieu == 3){
			sFileMoTaChiTiet = TEN_FILE_DIEU_KHOAN_FACEBOOK;
		}else if (kieu == 4){
			sFileMoTaChiTiet = TEN_FILE_CHINH_SACH_BAO_MAT_FACEBOOK;
		}
		
		//doc du lieu ra webview
		docDuLieuDieuKhoan(kieu);
	}
	
    @SuppressLint("NewApi")
	private void docDuLieuDieuKhoan(int kieu) 
    {
    	// Nothing happens before onCreateView or when the base name is empty.
    	if((mWebViewDieuKhoanSuDung != null) && (!sFileMoTaChiTiet.isEmpty())){
	    	try 
	    	{
				AssetManager mng = UngDungDALDANO.mUngDungDALDANO.getAssets();
				// A null or empty folder listing loads nothing, not even the English fallback.
				String[] list = mng.list(TEN_THU_MUC_MO_TA_PHAN_MEM);
				
				if(list != null)
				{
					if(list.length >0){
						 boolean bHienThiNDMacDinh = true;
						
						//tim noi dung theo ngon ngu
						String sNgonNguDangDung = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("RMS_NGON_NGU_HIEN_TAI", 
                                   UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("RMS_NGON_NGU_HIEN_TAI", 
                                           CongCuNgonNgu.layNgonNguThietBi()));
						
				        for(String s:list){
				        	// This is a substring test, and the first match in listing order wins.
				        	// With base "dieukhoan" and language "vi", a file named
				        	// "dieukhoan-vi.html" matches, but "dieukhoanFacebook-vi" does not.
				        	if(s.indexOf(sFileMoTaChiTiet + "-" + sNgonNguDangDung) != -1){
				        		docDuLieu(mng, s, mWebViewDieuKhoanSuDung, kieu);
				        		bHienThiNDMacDinh = false;
				        		break;
				        	}
				        }
				        
				        // The fallback opens the asset named exactly base + "-en".
				        if(bHienThiNDMacDinh){
				        	//hien thi mac dinh File EN
				        	docDuLieu(mng, sFileMoTaChiTiet + "-en", mWebViewDieuKhoanSuDung, kieu);
				        }
					}
						
					
				}
				
			} 
	    	catch (Exception e) {
				// Listing or reading errors are only printed, and the WebView keeps its last page.
				e.printStackTrace();
			}
    	}
    }

    @SuppressLint("NewApi")
	private void settingWebview()
	{
		WebSettings webSettings = mWebViewDieuKhoanSuDung.getSettings();

		// TEXT_AUTOSIZING is only available from KitKat, so older devices keep the default layout.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING); 
		}
	}
    /**
     * Reads the asset, appends the link for kieu 0–2 before the last "</html>", and switches
     * justified paragraphs to left alignment. It then renders into a TextView or WebView; any
     * exception is printed and swallowed.
     */
    @SuppressLint("NewApi")
	private void docDuLieu(AssetManager mng , String sFileMoTa, View view, int kieu)
    {
    	
    	InputStream input;
		try {
			input = mng.open(TEN_THU_MUC_MO_TA_PHAN_MEM + File.separator + sFileMoTa);
			
	    	long nSizeOfAssetFile = 0;
	    	
			try
			{
				// A failed size lookup leaves the size at 0; the stream is already open and is
				// still read.
				AssetFileDescriptor afd = mng.openFd(TEN_THU_MUC_MO_TA_PHAN_MEM + File.separator + sFileMoTa);
				try
				{
					nSizeOfAssetFile = afd.getLength();
				}
				finally
				{
					afd.close();
				}
			}
			catch(Exception e)
			{
				String log = "khoiTaoTextViewMoTaPhanMem():Ko lay duoc do lon file mota" + " (" + TEN_THU_MUC_MO_TA_PHAN_MEM + File.separator + sFileMoTa + ")";
			}
			
			byte[] data = FileTools.readFileAndCloseInput(input, nSizeOfAssetFile);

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
				if(!sLink.isEmpty()){
					sLink = "<b><a href=\"" + sLink + "\">&#62;&#62; " + UngDungDALDANO.mUngDungDALDANO.getString(R.string.linkXemThem) + "</a></b>";
				}
				
				//them link vao cuoi noi dung
				int nVitri = sDesc.lastIndexOf("</html>");
				if(nVitri != -1){
					StringBuilder strBuilder = new StringBuilder(sDesc);
					strBuilder.insert(nVitri, sLink);
					sDesc = strBuilder.toString();
				}
				
				String sDescAlignLeft = sDesc.replaceAll("<p align=\"justify\">", "<p align=\"left\">");
				if(view instanceof TextView)
				{
					TextView textView = (TextView) view;
					textView.setText(Html.fromHtml(sDescAlignLeft));
				}
				else if(view instanceof WebView)
				{
					
					WebView webView = (WebView) view;
					
					// The HTML is loaded with an empty base URL and utf-8 encoding.
					webView.loadDataWithBaseURL("", sDescAlignLeft, "text/html", "utf-8", "");

				}
			}
	    
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
