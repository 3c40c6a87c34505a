/*
 * Shows a dialog in which the user picks a secret question from a spinner and types an answer,
 * then either sends both to an update service or skips. The constructor builds the dialog from a
 * layout and then looks up and wires each view, so every view field depends on the dialog existing
 * first. The spinner listener keeps the chosen question in sCauHoi, and the answer is copied into
 * sCauTraLoi only when Continue is pressed. The service reply is handled in
 * onXuLyKetQuaGiaoDichMangKhac: an error code shows the decoded message, and a success code stores
 * the pair, closes the dialog and notifies the listener. The Context passed in is cast to
 * GiaoDienGoc, and setListener must be called before Skip is pressed or a success reply arrives.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.dichvu.DichVuCapNhatCauHoiBiMat;
import com.daldano.android.khung.giaodien.GiaoDienGoc;

public class PopupCauHoiBiMatSauTaoTaiKhoan
		implements DialogInterface.OnDismissListener {

	String LOG_TAG = "PopupCauHoiBiMat";

	public Context mConText = null;

	protected TextView mTextViewTieuDe = null;

	private TextView mTextViewTraLoi = null;

	protected ImageButton mButtonChonCauHoi = null;

	protected Spinner mSpinnerCauHoi = null;

	protected EditText mEditTextCauTraLoi = null;

	protected Button mButtonTiepTuc = null;

	protected Button mButtonBoQua = null;

	private MauHopThoaiThongBao mPopupCauHoiBiMat = null;

	private String sCauHoi = "";
	private String sCauTraLoi = "";

	/**
	 * setLayout must run first, because setOnDismissListener and every initializer called by
	 * khoiTaoGiaoDien use mPopupCauHoiBiMat.
	 */
	public PopupCauHoiBiMatSauTaoTaiKhoan(Context conText) {
		super();
		mConText = conText;
		setLayout();
		mPopupCauHoiBiMat.setOnDismissListener(this);
		// Vo hieu hoa tat ca cac phim de thoat khong cho o ngoai
		mPopupCauHoiBiMat.setCanceledOnTouchOutside(false);
		khoiTaoGiaoDien();
	}

	/**
	 * Protected so a subclass can override it with other view ids, since each initializer takes
	 * the resource id as a parameter.
	 */
	protected void khoiTaoGiaoDien() {
		khoiTaoTextViewTieuDe();
		khoiTaoButtonTiepTuc(R.id.button_tiep_tuc);
		khoiTaoButtonBoQua(R.id.button_bo_qua);
		khoiTaoSpinnerCauHoi(R.id.spinner_cau_hoi);
		khoiTaoButtonChonCauHoi(R.id.imagebutton_chon_cau_hoi);
		khoiTaoTextViewTraLoi();
		khoiTaoEdittextCauTraLoi(R.id.edittext_dap_an);
	}

	/**
	 * iListener is a field initializer, so it is already set when the constructor calls this
	 * method.
	 */
	protected void setLayout(int nResourceLayout) {
		mPopupCauHoiBiMat = MauHopThoaiThongBao.taoHopThoaiThongBao(mConText, nResourceLayout, iListener);
	};

	private void setLayout() {
		setLayout(R.layout.popup_cau_hoi_bi_mat);
	}

	/**
	 * Any action raised by the dialog template closes it, and returning true reports the event as
	 * handled.
	 */
	MauHopThoaiThongBao.IXuLySuKienHopThoaiThongBaoListener iListener = new MauHopThoaiThongBao.IXuLySuKienHopThoaiThongBaoListener() {
		@Override
		public boolean onXuLySuKienHopThoaiThongBao(
				MauHopThoaiThongBao sender, int actionID) {
			sender.dismiss();
			return true;
		}
	};

	/**
	 * The lookup runs only while the field is null, so later calls just reapply the font; a failed
	 * cast is printed and leaves the field null, which skips the font step.
	 */
	public void khoiTaoTextViewTieuDe(int nRS) {
		if (mTextViewTieuDe == null) {
			try {
				mTextViewTieuDe = (TextView) mPopupCauHoiBiMat
						.findViewById(nRS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (mTextViewTieuDe != null) {
			mTextViewTieuDe.setTypeface(CauHinhPhanMem.layFont());
		}
	}

	private void khoiTaoTextViewTieuDe() {
		khoiTaoTextViewTieuDe(R.id.textview_tieu_de_popup_sonnt);
	}

	protected void khoiTaoSpinnerCauHoi(int nRS) {
		if (mSpinnerCauHoi == null) {
			try {
				// Load dan sach cac cau hoi bi mat
				mSpinnerCauHoi = (Spinner) mPopupCauHoiBiMat
						.findViewById(nRS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mSpinnerCauHoi != null) {
			mSpinnerCauHoi.setSelection(223);
			// Each selection restyles the shown item's text1 view and copies the item's text into
			// sCauHoi, which is the question Continue sends.
			mSpinnerCauHoi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View Vview,
						int nPosition, long id) {
					((TextView) Vview.findViewById(android.R.id.text1))
							.setTextColor(Color.BLACK);
					((TextView) Vview.findViewById(android.R.id.text1))
							.setTextSize(14);
					((TextView) Vview.findViewById(android.R.id.text1))
							.setTypeface(CauHinhPhanMem.layFont());
					// Mac dinh ko chon tranh TH ko chon
					sCauHoi = mSpinnerCauHoi.getSelectedItem()
							.toString();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					// Do nothing after user select object item spiner cau hoi
				}
			});
		}

	}

	private void khoiTaoSpinnerCauHoi() {
		khoiTaoSpinnerCauHoi(R.id.spinner_cau_hoi);
	}

	/**
	 * Unlike the other initializers, the click listener is attached only on the call that first
	 * finds the button.
	 */
	public void khoiTaoButtonChonCauHoi(int nRS) {
		if (mButtonChonCauHoi == null) {
			try {
				mButtonChonCauHoi = (ImageButton) mPopupCauHoiBiMat
						.findViewById(nRS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mButtonChonCauHoi != null) {
				// A tap opens the spinner's dropdown, reading mSpinnerCauHoi at click time, so
				// wiring this button before the spinner is found still works.
				mButtonChonCauHoi.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Focus mSpinnerCauHoi
						mSpinnerCauHoi.performClick();
					}
				});
			}
		}
	}

	private void khoiTaoButtonChonCauHoi() {
		khoiTaoButtonChonCauHoi(R.id.imagebutton_chon_cau_hoi);
	}

	private void khoiTaoTextViewTraLoi() {
		if (mTextViewTraLoi == null) {
			try {
				mTextViewTraLoi = (TextView) mPopupCauHoiBiMat
						.findViewById(R.id.textview_tra_loi);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mTextViewTraLoi != null) {
			mTextViewTraLoi.setTypeface(CauHinhPhanMem.layFont());
			mTextViewTraLoi.setTextColor(Color.BLACK);
		}
	}

	protected void khoiTaoEdittextCauTraLoi(int nRS) {
		if (mEditTextCauTraLoi == null) {
			try {
				mEditTextCauTraLoi = (EditText) mPopupCauHoiBiMat
						.findViewById(nRS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mEditTextCauTraLoi != null) {
			mEditTextCauTraLoi.setTypeface(CauHinhPhanMem.layFont());
			mEditTextCauTraLoi.setTextColor(Color.BLACK);
		}
	}

	private void khoiTaoEdittextCauTraLoi() {
		khoiTaoEdittextCauTraLoi(R.id.edittext_dap_an);
	}

	protected void khoiTaoButtonTiepTuc(int nRS) {
		if (mButtonTiepTuc == null) {
			try {
				mButtonTiepTuc = (Button) mPopupCauHoiBiMat
						.findViewById(nRS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (mButtonTiepTuc != null) {
			mButtonTiepTuc.setTypeface(CauHinhPhanMem.layFont());
			// Continue copies the typed answer, then starts the update with both strings; the
			// dialog stays open until a success reply closes it.
			mButtonTiepTuc.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					tienXuLyGuiCauHoiBiMat();
					// mConText is cast to GiaoDienGoc twice here, so a Context of any other type
					// throws ClassCastException on click.
					DichVuCapNhatCauHoiBiMat.ketNoiCapNhapCauHoiBiMat(
							mConText, sCauHoi, sCauTraLoi,
							(GiaoDienGoc) mConText,
							(GiaoDienGoc) mConText);
				}
			});
		}
	}

	private void khoiTaoButtonTiepTuc() {
		khoiTaoButtonTiepTuc(R.id.button_tiep_tuc);
	}

	protected void khoiTaoButtonBoQua(int nRS) {
		if (mButtonBoQua == null) {
			try {
				mButtonBoQua = (Button) mPopupCauHoiBiMat
						.findViewById(nRS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (mButtonBoQua != null) {
			mButtonBoQua.setTypeface(CauHinhPhanMem.layFont());
			mButtonBoQua.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The listener is told before the dialog closes; mListener comes only from
					// setListener.
					mListener.clickButtonBoQua();
					mPopupCauHoiBiMat.dismiss();
				}
			});
		}
	}

	private void khoiTaoButtonBoQua() {
		khoiTaoButtonBoQua(R.id.button_bo_qua);
	}

	/**
	 * Replies with null content are ignored; the "C=" return code chooses between the error
	 * branch, which shows the "D=" field, and the success branch.
	 */
	public void onXuLyKetQuaGiaoDichMangKhac(String sDinhDanh, String sNoiDung) {
		if (sDinhDanh == DichVuCapNhatCauHoiBiMat.DINH_DANH_DICH_VU_CAP_NHAT_CAU_HOI_BI_MAT) {
			if (sNoiDung != null) {
				String sMaTraVe = TienIchGiaoDichMang
						.timKiemKetQuaTraVe("C=", sNoiDung);
				if (("C=999").indexOf(sMaTraVe) != -1) {
					// Hien popup thong bao ket qua loi
					String sNoiDungKetQuaBase64 = TienIchGiaoDichMang
							.timKiemKetQuaTraVe("D=", sNoiDung);
					String sNoiDungKetQua = "";
					// The "D=" field is base64 and is decoded by the native library before it is
					// shown as the message of a one-button notice.
					sNoiDungKetQua = new String(UngDungDALDANO
							.mUngDungDALDANO.mThuVienNenHeThong
							.daldanoNativeGiaiMaBase64(sNoiDungKetQuaBase64));
					((GiaoDienGoc) mConText)
							.hienThiThongBaoMotNutBam(
									UngDungDALDANO
											.mUngDungDALDANO
											.getString(
													R.string.thong_bao),
									sNoiDungKetQua,
									ACTION_ID_DONG_THONG_BAO, "").setCanceledOnTouchOutside(false);
				} else if (("C=001").indexOf(sMaTraVe) != -1) {
					// Luu thong so cau hoi vao RMS
					UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
							.luuDuLieuBoNhoRieng(
									"rmsKeyCauHoiBiMat",
									sCauHoi);
					// The question and answer are saved under two separate keys before the native
					// secure-save call below.
					UngDungDALDANO
							.mUngDungDALDANO.mBoNhoRiengNguoiDung
							.luuDuLieuBoNhoRieng(
									"rmsKeyTraLoiCauHoiBiMat",
									sCauTraLoi);
					UngDungDALDANO
							.mUngDungDALDANO.mThuVienNenHeThong
							.daldanoNativeLuuDuLieuBaoMat();
					String sHoi = UngDungDALDANO
							.mUngDungDALDANO.mBoNhoRiengNguoiDung
							.layDuLieuBoNhoRieng(
									"rmsKeyCauHoiBiMat",
									"");
					String sTraLoi = UngDungDALDANO
							.mUngDungDALDANO.mBoNhoRiengNguoiDung
							.layDuLieuBoNhoRieng(
									"rmsKeyTraLoiCauHoiBiMat",
									"");
					// Dong popup nay
					mPopupCauHoiBiMat.dismiss();
					// The listener hears of success only after the dialog has been dismissed.
					mListener.clickButtonTiepTuc();					
				}
			}
		}
	}

	// Hien thi popup len man hinh theo dinh vi duoc khoi tao san
	public void hienThiPopup() {
		// Shows the dialog built and wired in the constructor; nothing is rebuilt here.
		mPopupCauHoiBiMat.show();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
	PopupCauHoiBiMatSauTaoTaiKhoanListener mListener;

	/**
	 * The answer is trimmed, so "  abc " becomes "abc"; blank input leaves sCauTraLoi unchanged,
	 * which is an empty string until a non-blank answer is sent.
	 */
	private void tienXuLyGuiCauHoiBiMat() {
		if (mEditTextCauTraLoi != null) {
			String sTraLoi = mEditTextCauTraLoi.getText().toString().trim();
			if (sTraLoi.length() > 0) {
				sCauTraLoi = sTraLoi;
			}
		}
	}

	/**
	 * Action id given to the error notice, and the only id that xuLySuKienDongHopThoai accepts.
	 */
	private final int ACTION_ID_DONG_THONG_BAO = 1000;

	/**
	 * Returns true for ACTION_ID_DONG_THONG_BAO (1000) and false for every other id.
	 */
	public boolean xuLySuKienDongHopThoai(int nRS) {
		boolean bResult = false;
		switch (nRS) {
		case ACTION_ID_DONG_THONG_BAO:
			bResult = true;
			break;
		}
		return bResult;
	}

	public void datNenPopup(int nRS) {
		mPopupCauHoiBiMat.getWindow().setBackgroundDrawableResource(
				nRS);
	}

	/**
	 * These setters use view fields filled in by the constructor, so they act on the views found
	 * there.
	 */
	public void setBacgroundButtonChonCauHoi(int nRS) {
		mButtonChonCauHoi.setBackgroundResource(nRS);
	}

	public void setBacgroundEditTextDapAn(int nRS) {
		mEditTextCauTraLoi.setBackgroundResource(nRS);
	}

	public void setBacgroundTieuDe(int nRS) {
		mTextViewTieuDe.setBackgroundResource(nRS);
	}

	/**
	 * Looks up layout_cau_hoi on each call and casts it to RelativeLayout.
	 */
	public void setBacgroundCauHoi(int nRS) {
		((RelativeLayout) mPopupCauHoiBiMat
				.findViewById(R.id.layout_cau_hoi)).setBackgroundResource(nRS);
	}

	public void setListener(PopupCauHoiBiMatSauTaoTaiKhoanListener listener) {
		this.mListener = listener;
	}
}
