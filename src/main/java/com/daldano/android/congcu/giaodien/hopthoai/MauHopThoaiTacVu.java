package com.daldano.android.congcu.giaodien.hopthoai;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import java.util.ArrayList;

/**
 * Subclasses must call setTieuDe before setContentView, since hiding the title requests a window
 * feature.
 */
public abstract class MauHopThoaiTacVu extends Dialog {
	// Cac tac vu
	protected ArrayList<TacVu> mDanhSachTacVu = null;
	// Vi tri tac vu hien tai
	protected int mViTriTacVuHienTai = 0;
	// Tieu de
	protected String mTieuDe = "";

	// Su kien neu co thong bao trang thai cho khung tai la can thay doi gi tren giao dien
	protected ISuKienThayDoiTrangThaiHopThoaiListener mSuKienThayDoiTrangThaiHopThoaiListener = null;

	/**
	 * Pass HOP_THOAI_MAC_DINH as the layout id to the factories to get the built-in layout.
	 */
	public static final int HOP_THOAI_MAC_DINH = -1;
	/**
	 * These are the states passed to ISuKienThayDoiTrangThaiHopThoaiListener.
	 */
	public static final int TRANG_THAI_BINH_THUONG = 0;
	public static final int TRANG_THAI_THU_NHO = 1;
	public static final int TRANG_THAI_HUY_BO = 2;
	
	/**
	 *
	 * @param context
	 */
	public MauHopThoaiTacVu(Context context) {
		super(context);
	}
	
	/**
	 * Dat hop thoai tieu de
	 * @param tieuDe  Neu tieu de bang rong thi an toolbar cua hop thoai
	 */
	protected void setTieuDe(String tieuDe) {
		// Null or empty hides the title bar. requestWindowFeature throws once content has been
		// added, so this must run before setContentView.
		if (tieuDe != null && tieuDe.length() != 0) {
			setTitle(tieuDe);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}
	
	/**
	 * Dang ky listener phan hoi khi duoc yeu cau thay doi trang thai
	 */
	public void addSuKienThayDoiTrangThaiHopThoaiListener(ISuKienThayDoiTrangThaiHopThoaiListener listener) {
		// Only one listener is kept; a new one replaces the previous.
		mSuKienThayDoiTrangThaiHopThoaiListener = listener;
	}
	
	/**
	 * Bat dau giao dich voi danh sach cac tac vu
	 */
	public abstract void batDauGiaoDich(TacVu[] tacVu);
	
	/**
	 * Cap nhat giao dich
	 */
	public abstract void capNhatGiaoDich();
	
	/**
	 * Bat dau thuc hien ket noi
	 * @param dinhDanhKetnoi
	 * @param dungLuong Dung luong file
	 */
	public abstract void batDauKetNoi(String dinhDanhKetnoi, long dungLuong);
	
	/**
	 * Cap nhat phan tram tai len danh sach hop thoai
	 * @param phanTramKetNoiHienTai
	 */
	public abstract void capNhatKetNoi(int phanTramKetNoiHienTai);
	
	/**
	 * Ket thuc trang thai ket noi hien tai
	 */
	public abstract void ketThucKetNoi();
	
	/**
	 * Ket thuc giao dich
	 */
	public abstract void ketThucGiaoDich();
	
	/**
	 * Interface su kien thay doi trang thai hop thoai
	 *
	 */
	public interface ISuKienThayDoiTrangThaiHopThoaiListener {
		public void onThayDoiTrangThaiHopThoai(MauHopThoaiTacVu hopThoai, int trangThai);
	}
	
}
