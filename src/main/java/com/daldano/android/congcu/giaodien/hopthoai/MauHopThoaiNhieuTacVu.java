package com.daldano.android.congcu.giaodien.hopthoai;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;

import java.io.File;
import java.util.ArrayList;

/**
 * Quan ly hop thoai tai nhieu file cung luc
 */
public class MauHopThoaiNhieuTacVu extends
		MauHopThoaiTacVu {
	/** Thanh phan giao dien **/
	// Tieu de hop thoai
	public TextView textViewTieuDe = null;
	// Ten file hien tai
	public TextView textViewTenFileHienTai = null;
	// Phan tram file hien tai
	public ProgressBar progressBarPhanTramFileDangTai = null;
	// Phan tram file hien tai
	public TextView textViewPhanTramFileDangTai = null;
	// Phan tram tong cac file
	public ProgressBar progressBarPhanTramTongCacFile = null;
	// Phan tram tong cac file
	public TextView textViewPhanTramTongCacFile = null;
	// Vi tri file dang tai hien tai
	public TextView textViewViTriFileHienTai = null;
	// Nut bat tat xem chi tiet
	public Button viewXemChiTiet = null;
	// Nut thu nho hop thoai
	public View viewThuNhoHopThoai = null;
	// Nut huy tai
	public Button viewHuyHopThoai = null;
	// Danh sach cac file dang tai
	public ListView listViewDanhSachFile = null;
	// Nguon danh sach file dang hoac cho tai
	public NguonDanhSachTacVuDangXuLy nguonDanhSachFileDangTai = null;
	// Neu co chon cac item tu danh sach dang tai thi xu ly su kien
	public IXuLySuKienThayDoiTrangThaiKetNoiListener iXuLySuKienThayDoiTrangThaiKetNoiListener = null;
	
	// Su kien huy hop thoai
	private View.OnClickListener mListenerHuyHopThoai = new View.OnClickListener() {
		public void onClick(View view) {
			xuLySuKienHuyHopThoai();
		}
	};
	
	// Su kien thu nho hop thoai
	private View.OnClickListener mListenerThuNhoHopThoai = new View.OnClickListener() {
		public void onClick(View view) {
			xuLySuKienThuNhoHopThoai();
		}
	};
	
	// Su kien bat tat xem chi tiet danh sach
	private View.OnClickListener mListenerXemChiTietDanhSachKetNoi = new View.OnClickListener() {
		public void onClick(View view) {
			xuLySuKienXemChiTiet();
		}
	};
	
	/** Bien toan cuc **/
	// Danh sach cac tai hien tai
	protected ArrayList<TacVu> mDanhSachTacVu = null;
	// Vi tri file dang tai hien tai
	protected int mViTriKetNoiHienTai = 0;		
	// Tong so cac file da xu ly
	protected int mTongCacFileDaXuLy = 0;
	// Tong so cac file con lai
	protected int mTongCacFileConLai = 0;
	// Phan tram tong dung luong da thuc hien
	protected int mPhanTramTongDungLuongGiaoDichDaThucHien = 0;
	// Tong dung luong file dang thuc hien tai theo KB
	protected long mTongDungLuongKetNoiHienTaiTheoKB = 0;
	// Trang thai ẩn hiện danh sách chi tiết
	protected boolean mTrangThaiXemChiTiet = false;
	// Trang thai khi xem chi tiet, set trang thai cho button chi tiết
	protected boolean mTrangThaiSetAnhVaTextViewChiTiet = false;

	/**
	 * Tao hop thoai thong bao giao dich mang voi file layout rieng
	 * @param context
	 * @param idLayoutFile
	 * @param tieuDe
	 */
	public MauHopThoaiNhieuTacVu(Context context, int idLayoutFile, String tieuDe) {
		// Same setup order as the default-layout constructor, but no views are bound here. The
		// caller must call the datResource methods with its own ids, and setCancelable(false) is
		// not applied. The list created below hides the base class field of the same name, which
		// stays null.
		super(context);
		// Khoi tao danh sach
		mDanhSachTacVu = new ArrayList<TacVu>();
		// Dat tieu de
		mTieuDe = tieuDe;
		// An thanh tieu de mac dinh cua hop thoai
		setTieuDe("");
		// Bo thong bo mac dinh len va dua file layout vao
		setContentView(idLayoutFile);
	}
	
	/**
	 * Khoi tao giao dien mac dinh
	 * @param context
	 * @param tieuDe
	 */
	public MauHopThoaiNhieuTacVu(Context context, String tieuDe) {
		// setTieuDe("") requests FEATURE_NO_TITLE, so it must run before setContentView. The title
		// text is shown in textViewTieuDe instead of the window title bar.
		super(context);
		// Khoi tao danh sach
		mDanhSachTacVu = new ArrayList<TacVu>();
		// Dat tieu de
		mTieuDe = tieuDe;
		// An thanh tieu de mac dinh cua hop thoai
		setTieuDe("");
		// Bo thong bo mac dinh len va dua file layout vao
		setContentView(R.layout.mau_hop_thoai_tai_nhieu_file);
		
		// Views are bound only after setContentView, because findViewById needs the inflated
		// layout.
		khoiTaoGiaoDienMacDinh();
	}
	
	/**
	 * Tao hop thoai thong bao giao dich mang voi khung mac dinh trong truong hop khong set layout
	 * @param context
	 * @param idLayoutFile File layout
	 * @param tieuDe Tieu de
	 * @return
	 */
	public static MauHopThoaiNhieuTacVu taoHopThoaiGiaoDichMang(Context context, int idLayoutFile, String tieuDe) {
		MauHopThoaiNhieuTacVu hopThoaiTacVu = null;
		// HOP_THOAI_MAC_DINH (-1) selects the built-in layout with its views already bound. Any
		// other value is used as a layout id, and binding is left to the caller.
		if (idLayoutFile == HOP_THOAI_MAC_DINH) {
			hopThoaiTacVu = new MauHopThoaiNhieuTacVu(context, tieuDe);
		} else {
			hopThoaiTacVu = new MauHopThoaiNhieuTacVu(context, idLayoutFile, tieuDe);
		}
		return hopThoaiTacVu;
	}
	/**
	 * Khoi tao mac dinh
	 */
	private void khoiTaoGiaoDienMacDinh() {
		// Each datResource method keeps the first view it finds, so later calls with other ids do
		// not replace these defaults.
		datResourceTextViewTieuDe(R.id.hop_thoai_tieu_de);
		datResourceTextViewFileHienTai(R.id.hop_thoai_ten_file_dang_tai);
		datResourceProgressBarPhanTramFileDangTai(R.id.hop_thoai_tien_trinh_file_dang_tai);
		datResourceTextViewPhanTramFileDangTai(R.id.hop_thoai_phan_tram_file_dang_tai);
		datResourceTextViewViTriFileHienTai(R.id.hop_thoai_vi_tri_file_dang_tai);
		datResourceProgressBarPhanTramTongCacFile(R.id.hop_thoai_tien_trinh_tong_cac_file);
		datResourceTextViewPhanTramTongCacFile(R.id.hop_thoai_phan_tram_tong_cac_file);
		
		// The list view is bound before the toggle at the end, so that call can hide it and set
		// the button text.
		datResourceListViewDanhSachTai(R.id.hop_thoai_danh_sach_file);
		datResourceViewXemChiTiet(R.id.hop_thoai_xem_chi_tiet_danh_sach_tai, null, null);
		datResourceViewThuNhoHopThoai(R.id.hop_thoai_thu_nho, null, null);
		datResourceViewHuyHopThoai(R.id.hop_thoai_huy, null, null);
		
		// This puts the list and button in the collapsed state. The method flips
		// mTrangThaiXemChiTiet at its end, so the flag is true afterwards and the next click
		// expands the list.
		xuLySuKienXemChiTiet();
		// The back key does not close this dialog.
		setCancelable(false);
	}
	
	/**
	 * Tieu de hop thoai
	 * @param idTextView
	 */
	public void datResourceTextViewTieuDe(int idTextView) {
		// The view is looked up only once, but the title text is set again on every call.
		if (textViewTieuDe == null) {
			textViewTieuDe = (TextView)findViewById(idTextView);
		}
		
		if (textViewTieuDe != null) {
			textViewTieuDe.setText(mTieuDe);
		}
	}
	
	/**
	 * Dang ký listener thuc hien su kien khi cac item trong danh sach duoc click va chon
	 * @param listener
	 */
	public void setXuLySuKienThayDoiTrangThaiKetNoi(IXuLySuKienThayDoiTrangThaiKetNoiListener listener) {
		iXuLySuKienThayDoiTrangThaiKetNoiListener = listener;
	}
	
	/**
	 * Ten file hien tai
	 * @param idTextView
	 */
	public void datResourceTextViewFileHienTai(int idTextView) {
		if (textViewTenFileHienTai == null) {
			textViewTenFileHienTai = (TextView)findViewById(idTextView);
		}
	}
	
	/**
	 * Thanh trang thai file dang tai
	 * @param idProgressBar
	 */
	public void datResourceProgressBarPhanTramFileDangTai(int idProgressBar) {
		if (progressBarPhanTramFileDangTai == null) {
			progressBarPhanTramFileDangTai = (ProgressBar)findViewById(idProgressBar);
		}
	}
	
	/**
	 * Phan tram file hien tai
	 * @param idTextView
	 */
	public void datResourceTextViewPhanTramFileDangTai(int idTextView) {
		if (textViewPhanTramFileDangTai == null) {
			textViewPhanTramFileDangTai = (TextView)findViewById(idTextView);
		}
	}
	
	/**
	 * Vi tri file dang tai hien tai
	 * @param idTextView
	 */
	public void datResourceTextViewViTriFileHienTai(int idTextView) {
		if (textViewViTriFileHienTai == null) {
			textViewViTriFileHienTai = (TextView)findViewById(idTextView);
		}
	}
	
	/**
	 * Thanh trang thai cho toan bo cac file
	 * @param idProgressBar
	 */
	public void datResourceProgressBarPhanTramTongCacFile(int idProgressBar) {
		if (progressBarPhanTramTongCacFile == null) {
			progressBarPhanTramTongCacFile = (ProgressBar)findViewById(idProgressBar);
		}
	}
	
	/**
	 * Phan tram tong cac file
	 * @param idTextView
	 */
	public void datResourceTextViewPhanTramTongCacFile(int idTextView) {
		if (textViewPhanTramTongCacFile == null) {
			textViewPhanTramTongCacFile = (TextView)findViewById(idTextView);
		}
	}
	
	/**
	 * Nut bat tat danh sach chi tiet
	 * @param idTextView
	 */
	public void datResourceViewXemChiTiet(int idTextView, final Drawable drawableBinhThuong, final Drawable drawableLuaChon) {
		// Drawables are optional. With no normal drawable the layout's background stays. The
		// pressed drawable is used only when the normal one is also given.
		if (viewXemChiTiet == null) {
			viewXemChiTiet = (Button)findViewById(idTextView);
			if (viewXemChiTiet != null) {
				viewXemChiTiet.setOnClickListener(mListenerXemChiTietDanhSachKetNoi);
				if (drawableBinhThuong != null) {
					viewXemChiTiet.setBackgroundDrawable(drawableBinhThuong);
					if (drawableLuaChon != null) {
						viewXemChiTiet.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
									// DOWN and MOVE show the pressed drawable, and the flag stops
									// it being set again on every MOVE. Any other action, such as
									// UP or CANCEL, restores the normal one.
									if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
										if (mTrangThaiSetAnhVaTextViewChiTiet == false) {
											viewXemChiTiet.setBackgroundDrawable(drawableLuaChon);
											mTrangThaiSetAnhVaTextViewChiTiet = true;
										}
									} else {
										viewXemChiTiet.setBackgroundDrawable(drawableBinhThuong);
										mTrangThaiSetAnhVaTextViewChiTiet = false;
									}

									// Returning false leaves the event unconsumed, so the click
									// listener still runs.
									return false;
								}
						});
					}
				}
			}
		}
	}
	
	/**
	 * Nut thu hop hop thoai
	 * @param idTextView
	 */
	public void datResourceViewThuNhoHopThoai(int idTextView, final Drawable drawableBinhThuong, final Drawable drawableLuaChon) {
		// The drawables are not used, and the button is hidden as soon as it is found.
		if (viewThuNhoHopThoai == null) {
			viewThuNhoHopThoai = (View)findViewById(idTextView);
			if (viewThuNhoHopThoai != null) {
				viewThuNhoHopThoai.setOnClickListener(mListenerThuNhoHopThoai);
				viewThuNhoHopThoai.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Nut huy tai
	 * @param idTextView
	 */
	public void datResourceViewHuyHopThoai(int idTextView, final Drawable drawableBinhThuong, final Drawable drawableLuaChon) {
		// The drawables are not used here.
		if (viewHuyHopThoai == null) {
			viewHuyHopThoai = (Button)findViewById(idTextView);
			if (viewHuyHopThoai != null) {
				viewHuyHopThoai.setOnClickListener(mListenerHuyHopThoai);
			}
		}
	}
	
	/**
	 * Danh sach chi tiet
	 * @param idListView
	 */
	public void datResourceListViewDanhSachTai(int idListView) {
		if (listViewDanhSachFile == null) {
			listViewDanhSachFile = (ListView)findViewById(idListView);
			if (listViewDanhSachFile != null) {
				// The list starts hidden; xuLySuKienXemChiTiet shows and hides it.
				listViewDanhSachFile.setVisibility(View.GONE);
				// A transparent cache color hint keeps the list from drawing a solid background
				// while scrolling.
				listViewDanhSachFile.setCacheColorHint(0);
				listViewDanhSachFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						xuLySuKienChonItem(position);
					}
				});
				
				// The adapter exists only when the list view is found. Without it
				// capNhatDanhSachKetNoiHopThoai does nothing and mTongCacFileConLai stays 0.
				nguonDanhSachFileDangTai = new NguonDanhSachTacVuDangXuLy(getContext());
				listViewDanhSachFile.setAdapter(nguonDanhSachFileDangTai);
			}
		}
	}
	
	/**
	 * Xu ly su kien xem chi tiet
	 */
	protected void xuLySuKienXemChiTiet() {
		// Ẩn hiện chi tiết
		if (mTrangThaiXemChiTiet) {
			if (listViewDanhSachFile != null) {
				listViewDanhSachFile.setVisibility(View.VISIBLE);
				viewXemChiTiet.setText(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thu_gon));
			}
		} else {
			if (listViewDanhSachFile != null) {
				viewXemChiTiet.setText(UngDungDALDANO.mUngDungDALDANO.getString(R.string.chi_tiet));
				listViewDanhSachFile.setVisibility(View.GONE);
			}
		}
		
		// The flag is flipped even when there is no list view. It holds the action of the next
		// click, not the current visibility.
		mTrangThaiXemChiTiet = !mTrangThaiXemChiTiet;
	}
	
	protected void xuLySuKienThuNhoHopThoai() {
		if (mSuKienThayDoiTrangThaiHopThoaiListener != null) {
			mSuKienThayDoiTrangThaiHopThoaiListener.onThayDoiTrangThaiHopThoai(this, TRANG_THAI_HUY_BO);
		}
		
		// Only dismiss() is called here, not cancel(), so an OnCancelListener on this dialog does
		// not run for this button.
		dismiss();
	}
	
	/**
	 * Xu ly su kien huy hop thoai
	 */
	protected void xuLySuKienHuyHopThoai() {
		// The listener is told before the dialog closes. cancel() runs any OnCancelListener and
		// dismisses, so the following dismiss() has nothing left to close.
		if (mSuKienThayDoiTrangThaiHopThoaiListener != null) {
			mSuKienThayDoiTrangThaiHopThoaiListener.onThayDoiTrangThaiHopThoai(this, TRANG_THAI_HUY_BO);
		}
		
		cancel();
		dismiss();
	}
	
	/**
	 * xu ly su kien khi mot item duoc click tren listview
	 * @param position
	 */ 
	protected void xuLySuKienChonItem(int position) {
		if (nguonDanhSachFileDangTai != null) {
			TacVu tacVu = (TacVu)nguonDanhSachFileDangTai.getItem(position);
			if (tacVu != null) {
				if (iXuLySuKienThayDoiTrangThaiKetNoiListener != null) {
					// The listener gets state 3 for the chosen id, the same state that
					// batDauGiaoDich filters out.
					iXuLySuKienThayDoiTrangThaiKetNoiListener.xuLySuKienThayDoiTrangThaiKetNoi(tacVu.mDinhDanhTacVu, 3);
				}
				
				// Xoa trong danh sach
				for (int i = 0; i < mDanhSachTacVu.size(); i++) {
					TacVu tacVuTam = (TacVu)mDanhSachTacVu.get(i);
					if (tacVuTam != null && tacVuTam.mDinhDanhTacVu.equals(tacVu.mDinhDanhTacVu)) {
						// Only the first entry with that id is removed. The break also stops the
						// loop from continuing over shifted indexes.
						mDanhSachTacVu.remove(i);
						break;
					}
				}
				
				// Cap nhat bien toan cuc
				capNhatDanhSachKetNoiHopThoai();
				
				// Cap nhat vi tri file hien tai
				if (textViewViTriFileHienTai != null) {
					// mViTriKetNoiHienTai is not recomputed after the removal, so only the count
					// after the slash changes, e.g. 2/5 becomes 2/4.
					textViewViTriFileHienTai.setText(String.valueOf(mViTriKetNoiHienTai + 1) + "/" + String.valueOf(mDanhSachTacVu.size()));
				}
			}
		}
	}
	
	/**
	 * Khoi tao du lieu ban dau cho giao dien nguoi dung
	 */
	private void khoiTaoDuLieuBanDau() {
		// Vi tri file dang tai hien tai
		mViTriKetNoiHienTai = 0;		
		// Tong so cac file da xu ly
		mTongCacFileDaXuLy = 0;
		// Tong so cac file con lai
		mTongCacFileConLai = 0;
		// Phan tram tong dung luong da thuc hien
		mPhanTramTongDungLuongGiaoDichDaThucHien = 0;
		// Tong dung luong file dang thuc hien tai theo KB
		mTongDungLuongKetNoiHienTaiTheoKB = 0;
		
		// Cac thong tin tren giao dien
		if (textViewPhanTramFileDangTai != null) {
			// Every label is cleared so nothing from the previous transaction stays visible before
			// the first batDauKetNoi.
			textViewPhanTramFileDangTai.setText("");
		}
		
		if (textViewPhanTramTongCacFile != null) {
			textViewPhanTramTongCacFile.setText("");
		}
		
		if (textViewTenFileHienTai != null) {
			textViewTenFileHienTai.setText("");
		}
		
		if (textViewViTriFileHienTai != null) {
			textViewViTriFileHienTai.setText("");
		}
		
		if (progressBarPhanTramFileDangTai != null) {
			progressBarPhanTramFileDangTai.setProgress(0);
		}
		
		if (progressBarPhanTramTongCacFile != null) {
			progressBarPhanTramTongCacFile.setProgress(0);
		}
	}
	
	/**
	 * Cap nhat danh sach cac tai len danh sach hop thoai
	 */
	private void capNhatDanhSachKetNoiHopThoai() {
		if (nguonDanhSachFileDangTai != null && mDanhSachTacVu != null) {
			// Cap nhat danh sach
			nguonDanhSachFileDangTai.setDuLieu(mDanhSachTacVu);
			// Thong bao cho danh sach cap nhat dong lai du lieu
			nguonDanhSachFileDangTai.notifyDataSetChanged();
			
			// Dem lai tong so cac file con lai, chi dem cac tac vu co trang thai 2 hoac 0
			int tong = 0;
			// Only states 0 and 2 count as remaining. This count is the divisor in
			// tinhPhanTramTongDungLuongGiaoDichDaThucHien, so when it is 0 the total is not
			// updated.
			for (TacVu tacVu : mDanhSachTacVu) {
				if (tacVu.mTrangThaiTacVu == 2 || tacVu.mTrangThaiTacVu == 0) {
					tong++;
				}
			}
			mTongCacFileConLai = tong;
		}
	}
	
	/**
	 * Cap nhat vi tri file tai hien tai
	 * @param dinhDanhKetnoi
	 */
	private void capNhatViTriKetNoiHienTai(String dinhDanhKetnoi) {
		// mViTriKetNoiHienTai is left at -1 when the id is not in the list or the list is null.
		if (mDanhSachTacVu != null) {
			// The index counts from 0 and is shown from 1: the third of five tasks gives "3/5".
			mViTriKetNoiHienTai = 0;
			for (TacVu tacVu : mDanhSachTacVu) {
				if (tacVu.mDinhDanhTacVu.equals(dinhDanhKetnoi)) {
					// Cap nhat ten file
					if (textViewTenFileHienTai != null) {
						// Only the last path element is shown, e.g. "a/b/c.zip" shows "c.zip".
						File file = new File (tacVu.mTenTacVu);
						textViewTenFileHienTai.setText(file.getName());
					}
					
					// Cap nhat vi tri hien tai
					if (textViewViTriFileHienTai != null) {
						textViewViTriFileHienTai.setText(String.valueOf(mViTriKetNoiHienTai + 1) + "/" + String.valueOf(mDanhSachTacVu.size()));
					}
					
					// Hoan thanh cap nhat
					return;
				}
				
				mViTriKetNoiHienTai++;
			}
		}
		// Khong tim thay
		mViTriKetNoiHienTai = -1;
	}
	
	/**
	 * Neu thoa man dieu kien thi moi tinh phan tram cua file dang xu ly, luu y phai lam truoc tinh phan tram tong thuc hien neu khong se loi
	 * @param phanTramKetNoiHienTai
	 * @return
	 */
	private int tinhPhanTramDungLuongKetNoiHienTaiDaThucHien(int phanTramKetNoiHienTai) {
		int phanTram = -1;
		
		try {
			// The argument is divided by 1024 and by the size in KB, so it is scaled as a byte
			// count. The long cast keeps the *100 from overflowing int for counts above about 21
			// million. Example: 512000 * 100 / 1024 / 1000 KB = 50. A size of 0 throws
			// ArithmeticException, which is caught, and -1 makes capNhatKetNoi skip the update.
			phanTram = (int) ((long) phanTramKetNoiHienTai * 100 / 1024 / mTongDungLuongKetNoiHienTaiTheoKB);
		} catch (Exception e) {}
			
		return phanTram;
	}
	
	/**
	 * Tinh lai tong phan tram da thuc hien
	 * @param phanTramKetNoiHienTai
	 * @return
	 */
	private int tinhPhanTramTongDungLuongGiaoDichDaThucHien(int phanTramKetNoiHienTai) {
		int phanTram = -1;
		
		try {
			// What is left of the total bar is split evenly over the remaining files and added to
			// the saved base. Example with max 100, base 40, 3 remaining and the file at 50: 60 *
			// 50 / 3 / 100 + 40 = 50. Zero remaining or a missing progress bar throws inside the
			// try and gives -1.
			int thuongSo = (progressBarPhanTramTongCacFile.getMax() - mPhanTramTongDungLuongGiaoDichDaThucHien) * phanTramKetNoiHienTai / mTongCacFileConLai / progressBarPhanTramTongCacFile.getMax() + mPhanTramTongDungLuongGiaoDichDaThucHien;
			phanTram = thuongSo;
		} catch (Exception e) {}
		return phanTram;
	}
	
	/**
	 * Bat dau duyet danh sach
	 * @param tacVuMang
	 */
	@Override
	public void batDauGiaoDich(TacVu[] tacVuMang) {
		// Khoi tao du lieu ban dau
		khoiTaoDuLieuBanDau();
		
		// Xoa du lieu trong danh sach cu
		if (mDanhSachTacVu != null) {
			// The old tasks are cleared even when tacVuMang is null. The adapter and remaining
			// count are then left as they were.
			mDanhSachTacVu.clear();
			// Neu tac vu bang rong thi khong lam gi ca
			if (tacVuMang != null) {
				TacVu tacVu = null;
				// Bo các tac vu co trang thai 3 ra khoi danh sách
				for (int i = 0; i < tacVuMang.length; i++) {
					tacVu = (TacVu)tacVuMang[i];
					
					try {
						// Tasks in state 3 are skipped. A null entry throws inside the try and is
						// skipped as well.
						if (tacVu.mTrangThaiTacVu != 3) {
							mDanhSachTacVu.add(tacVu);
						}
					} catch (Exception e) {
						continue;
					}
				}
				
				// Cap nhat lai giao dien
				capNhatDanhSachKetNoiHopThoai();
			}
		}
		
		// Bat dau list danh sach cac file duoc dang ky
		try {
			// If show() throws, the failure is ignored and the dialog stays hidden.
			show();
		} catch (Exception e) {
			// Neu khong truy cap duoc thi thoi
		}
	}
	
	/**
	 * Cap nhat giao dich, khong lam gi
	 */
	@Override
	public void capNhatGiaoDich() {
		
	}
	
	/**
	 * Bat dau thuc hien ket noi
	 * @param dinhDanhKetnoi
	 * @param dungLuong Dung luong file theo KB
	 */
	public void batDauKetNoi(String dinhDanhKetnoi, long dungLuong) {
		// Gan tong dung luong file
		mTongDungLuongKetNoiHienTaiTheoKB = dungLuong;
		// Cap nhat vi tri ket noi hien tai de cap nhat thong bao giao dien
		capNhatViTriKetNoiHienTai(dinhDanhKetnoi);
	}
	
	/**
	 * Cap nhat phan tram tai len danh sach hop thoai
	 * @param phanTramKetNoiHienTai
	 */
	public void capNhatKetNoi(int phanTramKetNoiHienTai) {
		// Tinh phan tram cua file hien tai
		int phanTram = -1;
		// The file percentage must be worked out first, because its clamped value is the input to
		// the total below.
		phanTram = tinhPhanTramDungLuongKetNoiHienTaiDaThucHien(phanTramKetNoiHienTai);
		
		if (phanTram >= 0) {
			// Cap nhat thong tin hien tai cua tien trinh
			if (progressBarPhanTramFileDangTai != null) {
				// ProgressBar limits the value to its own range, so only the label needs the
				// explicit limit below.
				progressBarPhanTramFileDangTai.setProgress(phanTram);
			}
			
			if (textViewPhanTramFileDangTai != null && progressBarPhanTramFileDangTai != null) {
				// Khong hien thi qua gia tri toi da cua thanh tien trinh
				if (phanTram > progressBarPhanTramFileDangTai.getMax()) {
					phanTram = progressBarPhanTramFileDangTai.getMax();
				}
				textViewPhanTramFileDangTai.setText(String.valueOf(phanTram) + "%");	
			}
						
			// Cap nhat thong tin tong tien trinh
			phanTram = tinhPhanTramTongDungLuongGiaoDichDaThucHien(phanTram);
			if (phanTram >= 0) {
				if (progressBarPhanTramTongCacFile != null) {
					progressBarPhanTramTongCacFile.setProgress(phanTram);
				}
				
				if (textViewPhanTramTongCacFile != null) {
					textViewPhanTramTongCacFile.setText(String.valueOf(phanTram) + "%");	
				}
			}
		}
	}
	
	/**
	 * Ket thuc trang thai ket noi hien tai
	 */
	public void ketThucKetNoi() {
		// Luu lai tong phan tram da thuc hien
		if (progressBarPhanTramTongCacFile != null) {
			// The total reached when a file ends becomes the fixed base for the next file's share.
			// It is saved before the remaining files are recounted below.
			mPhanTramTongDungLuongGiaoDichDaThucHien = progressBarPhanTramTongCacFile.getProgress();
		}
		// Cap nhat danh sach thong tin hop thoai
		capNhatDanhSachKetNoiHopThoai();
	}
	
	/**
	 * Ket thuc giao dich, dong hop thoai
	 */
	public void ketThucGiaoDich() {
		try {
			// Any exception while closing is swallowed, so this can be called after the dialog's
			// window is gone.
			cancel();
			dismiss();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Interface danh cho viec xu ly su kien khi cac item trong danh sach connection se duoc lua chon, de xu ly vao ra
	 */
	public interface IXuLySuKienThayDoiTrangThaiKetNoiListener {
		/**
		 * trangThaiKetNoi is 3 when this is called from xuLySuKienChonItem.
		 */
		public void xuLySuKienThayDoiTrangThaiKetNoi(String dinhDanhKetNoi, int trangThaiKetNoi);
	}
}
