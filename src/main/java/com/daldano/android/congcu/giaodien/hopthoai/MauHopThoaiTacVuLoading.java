package com.daldano.android.congcu.giaodien.hopthoai;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldano.android.khung.R;

/**
 * Hop thoai cho dang xu ly
 */
public class MauHopThoaiTacVuLoading extends
		MauHopThoaiTacVu {
	/** Thanh phan giao dien **/
	protected ProgressBar progressBarTienTrinhKetNoi = null;
	protected TextView textViewNoiDung = null;
	
	/**
	 * Tao hop thoai thong bao giao dich mang voi file layout rieng
	 * @param context
	 * @param idLayoutFile
	 * @param tieuDe
	 */
	public MauHopThoaiTacVuLoading(Context context, int idLayoutFile, String tieuDe, String noiDung) {
		// With a custom layout no views are bound and noiDung is not used. The caller binds views
		// with the datResource methods.
		super(context);
		// Dat tieu de cho hop thoai
		setTieuDe(tieuDe);
		// Bo thong bo mac dinh len va dua file layout vao
		setContentView(idLayoutFile);
	}
	
	/**
	 * Khoi tao giao dien mac dinh
	 * @param context
	 * @param tieuDe
	 * @param noiDung
	 */
	public MauHopThoaiTacVuLoading(Context context, String tieuDe, String noiDung) {
		// A non-empty tieuDe shows the window title bar; null or empty hides it.
		super(context);
		// Dat tieu de cho hop thoai
		setTieuDe(tieuDe);
		// Bo thong bo mac dinh len va dua file layout vao
		setContentView(R.layout.mau_hop_thoai_loading);
		
		khoiTaoGiaoDienMacDinh(noiDung);
	}
	
	/**
	 * Tao hop thoai thong bao giao dich mang voi khung mac dinh trong truong hop khong set layout
	 * @param context
	 * @param idLayoutFile File layout
	 * @param tieuDe Tieu de
	 * @return
	 */
	public static MauHopThoaiTacVuLoading taoHopThoaiGiaoDichMang(Context context, int idLayoutFile, String tieuDe, String noiDung) {
		MauHopThoaiTacVuLoading hopThoaiTacVu = null;
		if (idLayoutFile == HOP_THOAI_MAC_DINH) {
			hopThoaiTacVu = new MauHopThoaiTacVuLoading(context, tieuDe, noiDung);
		} else {
			hopThoaiTacVu = new MauHopThoaiTacVuLoading(context, idLayoutFile, tieuDe, noiDung);
		}
		
		// This is applied for both layouts, so the back key does not close this dialog; it is
		// closed through ketThucGiaoDich.
		hopThoaiTacVu.setCancelable(false);
		
		return hopThoaiTacVu;
	}
	
	/**
	 * Khoi tao mac dinh
	 */
	private void khoiTaoGiaoDienMacDinh(String noiDung) {
		// set background transparent
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        
		// get nhung dependencie
        datResourceProgressBar(R.id.hop_thoai_loading_tien_trinh);
		// The text view is bound before noiDung is applied. Null or empty content hides it instead
		// of showing an empty line.
		datResourceTextViewNoiDung(R.id.hop_thoai_loading_tien_trinh_noi_dung);
		
		if (noiDung == null || noiDung.length() <= 0 ) {
			if (textViewNoiDung != null) {
				textViewNoiDung.setVisibility(View.GONE);
			}
		} else if (textViewNoiDung != null) {
			textViewNoiDung.setText(noiDung);
		}
	}
	
	public void datResourceProgressBar(int idProgressBar) {
		if (progressBarTienTrinhKetNoi == null) {
			progressBarTienTrinhKetNoi = (ProgressBar)findViewById(idProgressBar);
		}
	}
	
	public void datResourceTextViewNoiDung(int idTextView) {
		if (textViewNoiDung == null) {
			textViewNoiDung = (TextView)findViewById(idTextView);
		}
	}
	
	/**
	 * Hien thi hop thoai
	 * @param tacVu
	 */
	@Override
	public void batDauGiaoDich(TacVu[] tacVu) {	
		// This only shows the dialog. The tasks are ignored, and the progress methods below do
		// nothing.
		try {
			show();
		} catch (Exception e) {
			// Neu khong truy cap duoc thi thoi
		}
	}
	
	@Override
	public void capNhatGiaoDich() {
		// Xu ly khong hien thi bat cu nut chuc nang nao
	}
	
	/**
	 * Bat dau thuc hien ket noi
	 * @param dinhDanhKetnoi
	 * @param dungLuong Dung luong file
	 */
	@Override
	public void batDauKetNoi(String dinhDanhKetnoi, long dungLuong) {
		// Xu ly khong hien thi bat cu nut chuc nang nao
	}
	
	/**
	 * Cap nhat phan tram tai len danh sach hop thoai
	 * @param phanTramKetNoiHienTai
	 */
	@Override
	public void capNhatKetNoi(int phanTramKetNoiHienTai) {
		// Xu ly khong hien thi bat cu nut chuc nang nao
	}
	
	/**
	 * Ket thuc trang thai ket noi hien tai
	 */
	@Override
	public void ketThucKetNoi() {
		// Xu ly khong hien thi bat cu nut chuc nang nao
	}
	
	/**
	 * Ket thuc giao dich, dong hop thoai
	 */
	@Override
	public void ketThucGiaoDich() {
		// Exceptions from closing are swallowed, as in MauHopThoaiNhieuTacVu.
		try {
			cancel();
			dismiss();
		} catch (Exception e) {
			
		}
	}
}
