/*
 * Lets the user register a TV serial together with a phone number. The serial field is filtered on
 * every edit, and it can also be filled from a camera scan that comes back through
 * onActivityResult. The send button checks the serial length and the phone number, stores both in
 * mSerialTV and mSoDienThoai, and then starts SerialTvRegistrationService with this fragment
 * passed in. The server reply arrives in onXuLyKetQuaGiaoDichMangKhac, where its C= code picks
 * which dialog action the host activity receives, and the decoded D= text becomes the message.
 */
package com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.AppResources.LayoutIds;
import com.lanlatix.quatanggalaxylib.AppResources.StringIds;
import com.lanlatix.quatanggalaxylib.AppResources.ViewIds;
import com.lanlatix.quatanggalaxylib.chucnang.cameraquetcode.ChucNangCameraQuetCode;
import com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.GiaoDienChonHinhThucDangNhapExtend;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import java.io.UnsupportedEncodingException;

import unnamed.SerialTvRegistrationService;

public class FragmentDangKySerialTivi extends FragmentChonHinhThucDangNhapTemplate {

	protected static final String TAG = "FragmentDangKySerialTivi";

	/**
	 * Request code Camera
	 */
	private final int REQUEST_CODE_CAMERA_SCAN_SERIAL = 1048;

	/***
	 * Code bao nhan da thanh cong nhung yeu cau phai xac thuc ma key active
	 **/
	private final String THANH_CONG_YEU_CAU_PHAI_XAC_THUC = "C=050";

	/*
	 * Cai dat giao dien
	 */
	private TextView mTextViewHuongDan = null;
	private LinearLayout mLayoutSerialTV = null;
	private LinearLayout mLayoutNhapSerialTV = null;
	private EditText mEditTextNhapSerialTV = null;
	private ImageButton mButtonQuetCode = null;
	private LinearLayout mLayoutNhapSoDienThoai = null;
	private EditText mEditTextNhapSoDienThoai = null;
	private Button mButtonDaCoMaXacThuc = null;
	private Button mButtonGuiSerialTV = null;

	/**
	 * Set only when a check passes in tienKiemTraSerialTV or tienKiemTraSoDienThoai, and read by
	 * yeuCauDangKySerial, so the checks must run before any send.
	 */
	private String mSerialTV;
	private String mSoDienThoai;

	public static FragmentDangKySerialTivi getInstance() {
		return new FragmentDangKySerialTivi();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets this fragment take part in the options menu, so onOptionsItemSelected receives the
		// home button.
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.layoutDangKySerialTivi, container, false);
		// Cai dat giao dien
		onKhoiTaoGiaoDien(view);
		return view;
	}

	/**
	 * Cai dat giao dien
	 * 
	 * @param view
	 */
	private void onKhoiTaoGiaoDien(View view) {
		// Each view is looked up only while its field is still null, so a field keeps the first
		// view bound to it, while the listeners are attached on every call.
		if (mTextViewHuongDan == null) {
			mTextViewHuongDan = (TextView) view
					.findViewById(ViewIds.textHuongDan);
		}
		if (mLayoutSerialTV == null) {
			mLayoutSerialTV = (LinearLayout) view.findViewById(ViewIds.layoutSerialTV);
		}
		if (mLayoutNhapSerialTV == null) {
			mLayoutNhapSerialTV = (LinearLayout) view.findViewById(ViewIds.layoutNhapSerialTV);
		}
		if (mEditTextNhapSerialTV == null) {
			mEditTextNhapSerialTV = (EditText) view.findViewById(ViewIds.editTextNhapSerialTV);
		}
		/**
		 * Su kien : Khi go thay doi thi loai bo ky tu khong hop le
		 */
		mEditTextNhapSerialTV.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String hienTai = "onTextChanged():Current:"
						+ mEditTextNhapSerialTV.getText().toString();
				String beforeS = "beforeTextChanged():s: " + s;
				String beforecount = "beforeTextChanged():count: " + count;
				String beforestart = "beforeTextChanged():start: " + start;
				String beforebefore = "beforeTextChanged():before: " + before;

				/**
				 * Loai bo dau va ky tu dac biet
				 */

				String duLieuKhachHang = mEditTextNhapSerialTV.getText()
						.toString();
				// The raw text and the filtered text are compared by MD5 hash, and the field is
				// rewritten only when they differ. This matters because setText fires this watcher
				// again; on that second pass the text is already filtered, the hashes match, and
				// the recursion stops.
				String maHashDuLieuKhachHang = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
						.daldanoNativeBamMD5Xau(duLieuKhachHang);

				String duLieuXuLy = xuLyNhapDuLieu(duLieuKhachHang);

				if (!maHashDuLieuKhachHang
						.equalsIgnoreCase(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
								.daldanoNativeBamMD5Xau(duLieuXuLy))) {
					mEditTextNhapSerialTV.setText(duLieuXuLy);
					// After the rewrite the cursor is placed at the end of the cleaned text, so
					// typing continues after the last character; an empty result skips
					// setSelection.
					if (duLieuXuLy.length() > 0) 
						mEditTextNhapSerialTV.setSelection(duLieuXuLy.length());				
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		/**
		 * Su kien : Click quet Serial bang Camera
		 */
		if (mButtonQuetCode == null) {
			mButtonQuetCode = (ImageButton) view.findViewById(ViewIds.buttonQuetCode);
		}
		mButtonQuetCode.setOnClickListener(onClick);

		if (mLayoutNhapSoDienThoai == null) {
			mLayoutNhapSoDienThoai = (LinearLayout) view
					.findViewById(ViewIds.layoutNhapSoDienThoai);
		}

		/**
		 * Xu li dong bo hoa layout
		 */
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Runs 200 ms after setup, by which time the serial row has had a chance to be
				// laid out; its measured height is then copied onto the phone row so both rows
				// match.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayoutNhapSoDienThoai
						.getLayoutParams();
				layoutParams.height = mLayoutNhapSerialTV.getHeight();
				mLayoutNhapSoDienThoai.setLayoutParams(layoutParams);
			}
		}, 200);

		if (mEditTextNhapSoDienThoai == null) {
			mEditTextNhapSoDienThoai = (EditText) view
					.findViewById(ViewIds.editTextNhapSoDienThoai);
		}

		if (mButtonDaCoMaXacThuc == null) {
			mButtonDaCoMaXacThuc = (Button) view.findViewById(ViewIds.buttonDaCoMaXacThuc);
		}
		mButtonDaCoMaXacThuc.setOnClickListener(onClick);
		if (mButtonGuiSerialTV == null) {
			mButtonGuiSerialTV = (Button) view.findViewById(ViewIds.buttonGuiSerialTV);
		}
		mButtonGuiSerialTV.setOnClickListener(onClick);
	}

	/**
	 * Khoi tao du lieu
	 */
	private void onKhoiTaoDuLieu() {
	}

	/**
	 * Ham goi xu li su kien
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The three clickable views share one listener and are told apart by identity; a scan
			// result returns in onActivityResult under REQUEST_CODE_CAMERA_SCAN_SERIAL.
			if (v == mButtonQuetCode) {
				Intent intent = new Intent((Activity) getContext(),
						ChucNangCameraQuetCode.class);
				startActivityForResult(intent, REQUEST_CODE_CAMERA_SCAN_SERIAL);
			} else if (v == mButtonDaCoMaXacThuc) {
				((GiaoDienChonHinhThucDangNhapExtend) (Activity) getContext())
						.chuyenSangGuiMaXacThuc(true);
			} else if (v == mButtonGuiSerialTV) {
				guiSerialTV();
			}

		}
	};

	/**
	 * Kiem tra va gui serial TV len server
	 */
	private void guiSerialTV() {
		// The serial is checked first, so when both fields are bad only the serial dialog appears;
		// the request is sent only after both checks have stored their values.
		if (tienKiemTraSerialTV()) {
			if (tienKiemTraSoDienThoai()) {
				yeuCauDangKySerial();
			} else {
				((GiaoDienChonHinhThucDangNhapExtend) (Activity) getContext())
						.hienThiThongBaoMotNutBam(
								UngDungDALDANO.mUngDungDALDANO
										.getString(StringIds.titleThongBao),
								UngDungDALDANO.mUngDungDALDANO
										.getString(StringIds.textSoDienThoaiKhongHopLe),
								DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
								UngDungDALDANO.mUngDungDALDANO.getString(StringIds.textNutDong))
						.setCanceledOnTouchOutside(false);

			}
		} else {

			((GiaoDienChonHinhThucDangNhapExtend) (Activity) getContext())
					.hienThiThongBaoMotNutBam(
							UngDungDALDANO.mUngDungDALDANO
									.getString(StringIds.titleThongBao),
							UngDungDALDANO.mUngDungDALDANO
									.getString(StringIds.textSerialKhongHopLe),
							DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
							UngDungDALDANO.mUngDungDALDANO.getString(StringIds.textNutDong))
					.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Kiem tra serial TV co do dai 14 hoac 15 ky tu
	 */
	private boolean tienKiemTraSerialTV() {
		// Length is measured after trim, so a 15-character serial with a trailing space still
		// passes, while 13 or 16 characters fail; the content itself is not checked here.
		String serialTV = this.mEditTextNhapSerialTV.getText().toString()
				.trim();
		if (serialTV.length() == 14 || serialTV.length() == 15) {
			this.mSerialTV = serialTV;
			return true;
		}
		return false;
	}

	/**
	 * Kiem tra so dien thoai hop le
	 */

	private boolean tienKiemTraSoDienThoai() {
		// Validity is decided by ThongTinTaiKhoan.kiemTraSoDienThoaiHopLe on the trimmed text, and
		// the trimmed value is the one that gets sent.
		String soDienThoai = this.mEditTextNhapSoDienThoai.getText()
				.toString().trim();
		if (ThongTinTaiKhoan.kiemTraSoDienThoaiHopLe(soDienThoai)) {
			this.mSoDienThoai = soDienThoai;
			return true;
		}
		return false;
	}

	// Method nhan du lieu tu quet Code
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the camera request code with RESULT_OK is handled; the scanned string goes through
		// setText, so the text watcher filters it just like typed input.
		if (requestCode == this.REQUEST_CODE_CAMERA_SCAN_SERIAL) {
			if (resultCode == Activity.RESULT_OK) {
				// Nhan duoc Barcode string
				String value = data.getStringExtra("keyIntentStringMaCodeQuetDuoc");
				this.mEditTextNhapSerialTV.setText(value);
			}
		}
	}

	/**
	 * Ham xu ly xoa cac ky tu dac biet
	 */
	private String xuLyNhapDuLieu(String s) {
		// CongCuNgonNgu.boDauTiengViet runs first, then \\W, which Java reads as any character
		// outside ASCII letters, digits and underscore, is removed; for example "AB-12 c" becomes
		// "AB12c".
		s = s.toString();
		s = CongCuNgonNgu.boDauTiengViet(s);
		s = s.replaceAll("\\W", "");
		return s;
	}

	/**
	 * Su kien click
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Handle presses on the action bar items
		switch (id) {
		// Home closes the feature through the host activity; the super call still runs afterwards.
		case android.R.id.home:
			((GiaoDienChonHinhThucDangNhapExtend) (Activity) getContext())
					.dongChucNang();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Replies are routed by request name, compared ignoring case; any other name goes to the
	 * template's handler.
	 */
	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String tenYeuCau,
			String ketQua) {
		if (tenYeuCau.equalsIgnoreCase("dinhDanhDichVuDangKyTiviChoTaiKhoan")) {
			xuLyDangKySerial(tenYeuCau, ketQua);
		} else {
			super.onXuLyKetQuaGiaoDichMangKhac(tenYeuCau, ketQua);
		}
	}

	/**
	 * Yeu cau dang ky Serial
	 */
	private void yeuCauDangKySerial() {
		// Sends the serial and phone number stored by the earlier checks; this fragment is passed
		// in alongside the activity.
		new SerialTvRegistrationService((Activity) getContext(), this)
				.setSerialTV(this.mSerialTV).setSoDienThoai(this.mSoDienThoai)
				.ketNoiServer();
	}

	/**
	 * Lay ket qua dang ky Serial
	 * 
	 * @param tenYeuCau
	 * @param ketQua
	 */
	private void xuLyDangKySerial(String tenYeuCau, String ketQua) {
		// The C= code picks the branch. "001" saves the value under rmsA21 and uses
		// ACTION_DANG_KY_SERIAL_TV_KHONG_CAN_XAC_THUC. "050", matched as "C=" + code against
		// THANH_CONG_YEU_CAU_PHAI_XAC_THUC, uses ACTION_DANG_KY_SERIAL_TV_CAN_XAC_THUC. Anything
		// else uses ACTION_DONG_THONG_BAO; a null code would give "C=null" and fall into that last
		// branch.
		String strC = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", ketQua);
		String strD = "";
		if ("001".equals(strC)) {
			strD = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", ketQua);
			// In every branch the message is the D= value, Base64-decoded and read as UTF-8; when
			// D= is null or empty, no dialog is shown.
			if (strD != null && strD.length() > 0) {
				try {
					// The processing indicator and the rmsA21 write happen only in this branch,
					// before the dialog opens.
					DialogUtils.hienThiDangXuLy();
					strD = new String(
							UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
									.daldanoNativeGiaiMaBase64(strD),
							CongCuNgonNgu.UTF8ENCODING);
					
					// cap nhat trang thai co so huu tivi
					UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsA21", ThongTinTaiKhoan.TRANG_THAI_CO_SO_HUU_TIVI());

					((GiaoDienChonHinhThucDangNhapExtend) (Activity) getContext())
							.hienThiThongBaoMotNutBam(
									UngDungDALDANO.mUngDungDALDANO
											.getString(StringIds.titleThongBao),
									strD, DialogUtils.DialogAction.ACTION_DANG_KY_SERIAL_TV_KHONG_CAN_XAC_THUC.getValue(),
									UngDungDALDANO.mUngDungDALDANO.getString(StringIds.textNutDong)).setCanceledOnTouchOutside(false);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		} else if (THANH_CONG_YEU_CAU_PHAI_XAC_THUC
				.equals("C=" + strC)) {
			strD = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", ketQua);
			if (strD != null && strD.length() > 0) {
				try {
					strD = new String(
							UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
									.daldanoNativeGiaiMaBase64(strD),
							CongCuNgonNgu.UTF8ENCODING);
					((GiaoDienChonHinhThucDangNhapExtend) (Activity) getContext())
							.hienThiThongBaoMotNutBam(
									UngDungDALDANO.mUngDungDALDANO
											.getString(StringIds.titleThongBao),
									strD, DialogUtils.DialogAction.ACTION_DANG_KY_SERIAL_TV_CAN_XAC_THUC.getValue(),
									UngDungDALDANO.mUngDungDALDANO.getString(StringIds.textNutDong)).setCanceledOnTouchOutside(false);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else {
			strD = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", ketQua);
			if (strD != null && strD.length() > 0) {
				try {
					strD = new String(
							UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
									.daldanoNativeGiaiMaBase64(strD),
							CongCuNgonNgu.UTF8ENCODING);
					((GiaoDienChonHinhThucDangNhapExtend) (Activity) getContext())
							.hienThiThongBaoMotNutBam(
									UngDungDALDANO.mUngDungDALDANO
											.getString(StringIds.titleThongBao),
									strD, DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
									UngDungDALDANO.mUngDungDALDANO.getString(StringIds.textNutDong)).setCanceledOnTouchOutside(false);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
