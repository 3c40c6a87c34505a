/*
 * Logs a user in with a phone number and password, and also offers forgot-password and
 * create-account prompts. A login click first runs kiemTraThietBiSamSungVaPhienBanSamSungAccount,
 * then checks the phone and the password against MAT_KHAU_PATTERN, and only then starts
 * DichVuDangNhap with the host activity passed as its second argument; each failed check shows a
 * one-button dialog instead. The two text links open two-button dialogs whose DialogUtils actions
 * go to GiaoDienChonHinhThucDangNhapExtend. Back and home both depend on whether the launching
 * intent carries keyIntentStringKieuActionDangNhap.
 */
package com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.dichvu.DichVuDangNhap;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.AppResources.LayoutIds;
import com.lanlatix.quatanggalaxylib.AppResources.StringIds;
import com.lanlatix.quatanggalaxylib.AppResources.ViewIds;
import com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.GiaoDienChonHinhThucDangNhapExtend;
import com.lanlatix.quatanggalaxylib.taikhoan.SamSungAccountHelper;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

public class FragmentDangNhapTaiKhoanBangSoDienThoai extends FragmentChonHinhThucDangNhapTemplate {

	/**
	 * Mat khau: it nhat 4 ky tu, khong chua khoang trang
	 */
	public static final String MAT_KHAU_PATTERN = "^[^\\s]{4,}$";

	protected static final String TAG = "FragmentDangNhapTaiKhoanBangSoDienThoai";

	/**
	 * Cai dat giao dien
	 */
	private EditText mEdittextSoDienThoai = null;
	private EditText mEdittextMatKhau = null;
	private Button mButtonDangNhap = null;
	private TextView mTextViewQuenMatKhau = null;
	private TextView mTextViewTaoTaiKhoan = null;

	public static FragmentDangNhapTaiKhoanBangSoDienThoai getInstance() {
		return new FragmentDangNhapTaiKhoanBangSoDienThoai();
	}
	
	@Override
	public void onAttach(Context context) {
		// Sets the soft keyboard to stay hidden; the window belongs to the host activity, so the
		// setting applies to that whole window.
		super.onAttach(context);
		
		((Activity)getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets this fragment receive options menu callbacks such as the home button.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.layoutDangNhapSoDienThoai, container, false);
		// Cai dat giao dien
		this.khoiTaoGiaoDien(view);
		return view;
	}

	private void khoiTaoGiaoDien(View view) {
		// Views are looked up only while their fields are null, while the listeners are set on
		// every call.
		if (mEdittextSoDienThoai == null) {
			mEdittextSoDienThoai = (EditText) view
					.findViewById(ViewIds.editTextSoDienThoai);
		}
		if (mEdittextMatKhau == null) {
			mEdittextMatKhau = (EditText) view
					.findViewById(ViewIds.editTextMatKhau);
		}
		if (mButtonDangNhap == null) {
			mButtonDangNhap = (Button) view.findViewById(ViewIds.buttonDangNhap);
		}
		mButtonDangNhap.setOnClickListener(onClick);
		
		if (mTextViewQuenMatKhau == null) {
			mTextViewQuenMatKhau = (TextView) view
					.findViewById(ViewIds.textViewQuenMatKhau);
		}
		mTextViewQuenMatKhau.setOnClickListener(onClick);
		/**
		 * Bo sung tao tai khoan
		 */
		if (this.mTextViewTaoTaiKhoan == null) {
			this.mTextViewTaoTaiKhoan = (TextView) view
					.findViewById(ViewIds.textViewTaoTaiKhoan);
		}
		mTextViewTaoTaiKhoan.setOnClickListener(onClick);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Login needs the account check to pass first; because true is passed, only a version
			// result of -1 blocks here.
			if (v == mButtonDangNhap) {
				if (kiemTraThietBiSamSungVaPhienBanSamSungAccount(true)) {
					suKienClickDangNhap();
				}
			} else if (v == mTextViewQuenMatKhau) {
				((GiaoDienChonHinhThucDangNhapExtend) (Activity) getContext())
				.hienThiThongBaoHaiNutBam(UngDungDALDANO.mUngDungDALDANO
						.getString(StringIds.textQuenMatKhau),
						Html.fromHtml(UngDungDALDANO.mUngDungDALDANO
								.getString(StringIds.textNoiDungQuenMatKhau)),
						DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
						UngDungDALDANO.mUngDungDALDANO
								.getString(StringIds.textNutTiepTuc),
						DialogUtils.DialogAction.ACTION_QUEN_MAT_KHAU.getValue(),
						UngDungDALDANO.mUngDungDALDANO
								.getString(StringIds.textNutQuenMatKhau)).setCanceledOnTouchOutside(false);
			} else if (v == mTextViewTaoTaiKhoan) {
				((GiaoDienChonHinhThucDangNhapExtend) (Activity) getContext())
				.hienThiThongBaoHaiNutBam(UngDungDALDANO.mUngDungDALDANO
						.getString(StringIds.titleTaoTaiKhoan),
						Html.fromHtml(UngDungDALDANO.mUngDungDALDANO
								.getString(StringIds.textNoiDungTaoTaiKhoan)),
						DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
						UngDungDALDANO.mUngDungDALDANO
								.getString(StringIds.textNutTiepTuc),
						DialogUtils.DialogAction.ACTION_DANG_KY_TAI_KHOAN_SMS.getValue(),
						UngDungDALDANO.mUngDungDALDANO
								.getString(StringIds.textNutDangKy)).setCanceledOnTouchOutside(false);
			}
		}
	};

	/**
	 * Phone and password are read without trimming, so surrounding spaces reach the validators;
	 * the phone is checked before the password.
	 */
	private void suKienClickDangNhap() {
		// Khoi tao bien
		String soDienThoai = mEdittextSoDienThoai.getText().toString();
		String matKhau = mEdittextMatKhau.getText().toString();

		if (ThongTinTaiKhoan.kiemTraSoDienThoaiHopLe(soDienThoai)) {
			// With this pattern, "abcd" passes, "abc" is too short and "ab cd" fails on the space.
			// Only after both checks does DichVuDangNhap run, with 2 passed to
			// setKieuDinhDanhTaiKhoan.
			if (ThongTinTaiKhoan.kiemTraMatKhauHopLe(matKhau, MAT_KHAU_PATTERN)) {
				// Thuc hien dang nhap
				new DichVuDangNhap((Activity) getContext(),(GiaoDienChonHinhThucDangNhapExtend) (Activity) getContext()).setKieuDinhDanhTaiKhoan(2).setTaiKhoanTruyCap(soDienThoai).setMatKhau(matKhau).ketNoiServer();
				
			} else {
				MauHopThoaiThongBao thongBao =
				((GiaoDienChonHinhThucDangNhapExtend) (Activity) getContext())
				.hienThiThongBaoMotNutBam(
						UngDungDALDANO.mUngDungDALDANO.getString(StringIds.titleThongBao),
						UngDungDALDANO.mUngDungDALDANO.getString(StringIds.textMatKhauKhongHopLe),
						DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
						UngDungDALDANO.mUngDungDALDANO.getString(StringIds.textNutDong));
				// Both flags are cleared so the dialog can close only through its button, not by
				// back or by an outside tap.
				thongBao.setCancelable(false);
				thongBao.setCanceledOnTouchOutside(false);
			}
		} else {
			MauHopThoaiThongBao thongBao =
			((GiaoDienChonHinhThucDangNhapExtend) (Activity) getContext())
			.hienThiThongBaoMotNutBam(
					UngDungDALDANO.mUngDungDALDANO.getString(StringIds.titleThongBao),
					UngDungDALDANO.mUngDungDALDANO.getString(StringIds.textSoDienThoaiKhongHopLe),
					DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
					UngDungDALDANO.mUngDungDALDANO.getString(StringIds.textNutDong));
			thongBao.setCancelable(false);
			thongBao.setCanceledOnTouchOutside(false);
		}
	}

	@Override
	public boolean suKienAnNutBack() {
		// A missing extra reads as -1; any other value defers to the template's back handling,
		// otherwise attachFragment(0) runs and true is returned.
		if(((Activity) getContext()).getIntent().getIntExtra("keyIntentStringKieuActionDangNhap", -1) != -1) {
			return super.suKienAnNutBack(); 
		}
		
		// dong view hien tai va quay lui 1 fragment
		((GiaoDienChonHinhThucDangNhapExtend) (Activity) getContext()).attachFragment(0);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Handle presses on the action bar items
		switch (id) {
		case android.R.id.home:
			// Same extra test as suKienAnNutBack: if the extra is present the feature closes,
			// otherwise attachFragment(0) runs; super is still called afterwards.
			if(((Activity) getContext()).getIntent().getIntExtra("keyIntentStringKieuActionDangNhap", -1) != -1) {
				((GiaoDienChonHinhThucDangNhapExtend) (Activity) getContext())
				.dongChucNang();
			} else {
				((GiaoDienChonHinhThucDangNhapExtend) (Activity) getContext()).attachFragment(0);
			}
			
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Kiem tra thiet bi co SamSung Account va phien ban SamSung Account hop le
	 * 
	 * @param coHienThiThongBao
	 * @return
	 */
	private boolean kiemTraThietBiSamSungVaPhienBanSamSungAccount(boolean coHienThiThongBao) {

		// The result stays true unless a blocking dialog is shown. A version result of -1 always
		// blocks. A result of 0 blocks only when coHienThiThongBao is false, and then shows the
		// current version beside "1.3.070". Any other value passes, so with the true passed from
		// the login click, a 0 passes.
		boolean ketQua = true;
		String thongBao = "";
		int phienBan = SamSungAccountHelper.kiemTraPhienBanSamSungAccount();
		if (phienBan == -1) {
			((GiaoDienChonHinhThucDangNhapExtend) (Activity) getContext())
					.hienThiThongBaoMotNutBam(
							UngDungDALDANO.mUngDungDALDANO
									.getString(StringIds.titleThongBao),
							UngDungDALDANO.mUngDungDALDANO
									.getString(StringIds.textKhongCoSamSungAccount),
							DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
							UngDungDALDANO.mUngDungDALDANO
									.getString(StringIds.textNutDong));
			ketQua = false;
		} else if (phienBan == 0 && coHienThiThongBao == false) {
			String textThongBaoPhienBan = UngDungDALDANO.mUngDungDALDANO
			.getString(StringIds.textThongBaoPhienBan);
			
			String phienBanSamSungAccountHienTai = SamSungAccountHelper
					.layPhienBanSamSungAccount();
			String phienBanSamSungAccountHopLe = "1.3.070";

			// textThongBaoPhienBan is formatted with the current version first and the required
			// version second, so its placeholders must follow that order.
			thongBao = String.format(textThongBaoPhienBan,
					phienBanSamSungAccountHienTai,
					phienBanSamSungAccountHopLe);

			((GiaoDienChonHinhThucDangNhapExtend) (Activity) getContext())
					.hienThiThongBaoMotNutBam(
							UngDungDALDANO.mUngDungDALDANO
									.getString(StringIds.titleThongBao),
									thongBao,
							DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
							UngDungDALDANO.mUngDungDALDANO
							.getString(StringIds.textNutDong));
			ketQua = false;
		}

		return ketQua;
	}
}
