package com.lanlatix.quatanggalaxylib.chucnang.xacthucmauudai.fragmentxacthucmauudai;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.localytics.android.Localytics;
import com.daldano.android.congcu.ThietBi;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.lanlatix.quatanggalaxylib.AppResources.LayoutIds;
import com.lanlatix.quatanggalaxylib.AppResources.PluralIds;
import com.lanlatix.quatanggalaxylib.AppResources.StringIds;
import com.lanlatix.quatanggalaxylib.AppResources.ViewIds;
import com.lanlatix.quatanggalaxylib.chucnang.cameraquetcode.ChucNangCameraQuetCode;
import com.lanlatix.quatanggalaxylib.chucnang.xacthucmauudai.ChucNangXacThucMaUuDai;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils.DialogAction;

import unnamed.LocalyticsEvents;
import unnamed.ServerRequestBuilder;

/**
 * Fragment xac thuc mat khau
 */
public class FragmentXacThucMaUuDai extends ViewTemplate {

	protected static final String TAG = "FragmentXacThucMaUuDai";

	/**
	 * Server result codes that, like C=001, lead to the success action. Any other code goes
	 * through the failed-code list handling instead.
	 */
	private static final String HET_CODE = "C=040";
	private static final String CODE_DA_KICH_HOAT = "C=041";

	/**
	 * Maximum number of failed-list resends. The counter rises by one per resend, so after three
	 * resends the next failed list shows the limit dialog.
	 */
	private final int SO_LAN_GUI_CODE_LOI_TOI_DA = 3;

	private final int REQUEST_CODE_SANG_CAMERA = 1000;

	private String mMaXacThucNhaHang;

	//Trường mật khẩu xác nhận từ nhà hàng
	private EditText mEdtNhapMatKhauNhaHang = null;
	private ImageView mImageQRCode = null;

	/**
	 * Incremented only when the user picks the resend button, and never reset inside this
	 * fragment.
	 */
	private int mSoLanDaGuiCodeLoiLenServer = 0;		//So lan gui danh sach ma xac thuc loi len server
	/**
	 * Filled from the decoded E string with '#' replaced by ';'. The resend request sends it in
	 * place of the offer code.
	 */
	private String mDanhSachMaCodeLoi = "";				//Bien danh sach ma xac thuc loi ("ma xac thuc1;ma xac thuc2;ma xac thuc3;...")

	/**
	 * Stops a second submit from the menu while a request is pending. It is cleared when this
	 * service's result arrives and when the view is created again.
	 */
	private boolean mTrangThaiDangGuiMaXacThuc = false;

	// Loại bỏ khoảng trắng trong mã code người dùng nhập
	private TextWatcher mKiemTraNhapMaCode = new TextWatcher() {

		@Override
		public final void onTextChanged(CharSequence arg0, int arg1, int arg2,
										int arg3) {
		}

		@Override
		public final void beforeTextChanged(CharSequence arg0, int arg1,
											int arg2, int arg3) {

		}

		@Override
		public final void afterTextChanged(Editable s) {
			// Khi text trên EditText thay đổi rất dễ xảy ra lỗi nên ta xóa
			// Listener
			mEdtNhapMatKhauNhaHang.removeTextChangedListener(mKiemTraNhapMaCode);

			// remove khoang trang
			String newText = mEdtNhapMatKhauNhaHang.getText().toString().replaceAll(" ", "");

			// Xóa chuỗi hiện tại và append một chuỗi mới sau khi xóa khoảng
			// trắng
			s.clear();
			s.append(newText);

			// The cursor goes to the end because rewriting the text moves it. Example: typing "AB
			// 12" leaves "AB12" with the cursor after the 2.
			mEdtNhapMatKhauNhaHang.setSelection(mEdtNhapMatKhauNhaHang.getText().toString().length());

			// Gắn Listener thay đổi text trở lại
			mEdtNhapMatKhauNhaHang.addTextChangedListener(mKiemTraNhapMaCode);

		}
	};

	public FragmentXacThucMaUuDai() {
		super();
		// An empty argument bundle means getArguments() is never null for this fragment.
		Bundle arg = new Bundle();
		setArguments(arg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, the fragment's onOptionsItemSelected never sees the confirm item inflated
		// by the activity.
		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Tạo View giao diện fragment
		View fragmentView = inflater.inflate(LayoutIds.layoutFragmentXacThucMaUuDai, container, false);
		// Khởi tạo các đối tượng View của giao diện
		onKhoiTaoGiaoDien(fragmentView);

		mTrangThaiDangGuiMaXacThuc = false;
		return fragmentView;
	}

	private void onKhoiTaoGiaoDien(View view) {
		mEdtNhapMatKhauNhaHang = (EditText) view.findViewById(ViewIds.edtNhapMaCode);
		//Them su kien afterTextChanged
		mEdtNhapMatKhauNhaHang.addTextChangedListener(mKiemTraNhapMaCode);

		mImageQRCode = (ImageView) view.findViewById(ViewIds.imageQRCode);
		mImageQRCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The scanner opens only when the camera permission check passes; otherwise the
				// tap does nothing.
				if (ThietBi.kiemTraPermissionHoTro(Manifest.permission.CAMERA)) {
					Intent intent = new Intent(getActivity(), ChucNangCameraQuetCode.class);
					startActivityForResult(intent, REQUEST_CODE_SANG_CAMERA);
				}
			}
		});
	}

	private void onKhoiTaoDuLieu() {
		mTrangThaiDangGuiMaXacThuc = false;
	}

	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String maKetNoi, String chuoiKetQua) {
		// Only this service's result clears the sending flag. Results from other connection keys
		// go to the base class.
		if (maKetNoi.equalsIgnoreCase("dinhDanhDichVuXacThucMaKhuyenMai")) {
			mTrangThaiDangGuiMaXacThuc = false;
			this.xuLyGuiXacThucMaKhuyenMai(maKetNoi, chuoiKetQua);
		} else {
			super.onXuLyKetQuaGiaoDichMangKhac(maKetNoi, chuoiKetQua);
		}
	}

	private void guiMaXacThucLenServer(String maXacThuc) {
		//Gửi mã xác thực nhà hàng lên server
		//Kiem tra xem ma xac thuc do nguoi dung da nhap vao la hop le hay ko
		if (this.tienKiemTraMaXacThuc(maXacThuc)) {
			String maUuDai = "";
			int kieuXacThuc = -1;
			String maNhaCungCap = "";
			String idSanPham = "";
			Intent intent = getActivity().getIntent();
			if (intent != null) {
				// With no intent, the type stays -1 and the strings stay empty. getStringExtra can
				// still give null when an extra is absent.
				kieuXacThuc = intent.getIntExtra("keyIntentIntKieuXacThucMaKhuyenMai", -1);
				maNhaCungCap = intent.getStringExtra("keyIntentStringMaNhaCungCap");
				idSanPham = intent.getStringExtra("keyTruyenIdSanPham");
				maUuDai = intent.getStringExtra("keyIntentStringMaUuDaiDeXacThuc");
			}

			// Kept so a later resend of the failed codes carries the same verification code.
			mMaXacThucNhaHang = maXacThuc;

			new ServerRequestBuilder(getActivity(), FragmentXacThucMaUuDai.this)
					.setMaCode(maUuDai)
					.setKieuXacThuc(kieuXacThuc)
					.setIdSanPham(idSanPham)
					.setMaNhaCungCap(maNhaCungCap)
					.setMaXacThuc(maXacThuc)
					.datHopThoaiLoading(true)
					.ketNoiServer();
		} else {
			//Them thong bao cho nguoi dung
			((ChucNangXacThucMaUuDai) getActivity()).hienThiThongBaoMotNutBam(
					UngDungDALDANO.mUngDungDALDANO.getString(StringIds.titleThongBao),
					UngDungDALDANO.mUngDungDALDANO.getString(StringIds.messageMaXacThucKhongHopLe),
					DialogAction.ACTION_DONG_THONG_BAO.getValue(),
					UngDungDALDANO.mUngDungDALDANO.getString(StringIds.textNutDong)).setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Xử lý kết quả gửi mã xác thực mã ưu đãi của Server trả về
	 *
	 * @param tenDichVu: Tên dịch vụ
	 * @param chuoiKetQua: Chuỗi kết quả
	 */
	private void xuLyGuiXacThucMaKhuyenMai(String tenDichVu, String chuoiKetQua) {
		String stringMaKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", chuoiKetQua);
		int hanhDongLutung = DialogAction.ACTION_DONG_THONG_BAO.getValue();     //default
		if ("C=001".indexOf(stringMaKetQua) != -1) {
			hanhDongLutung = DialogAction.ACTION_XAC_THUC_MA_UU_DAI_THANH_CONG.getValue();
		} else if (HET_CODE.indexOf(stringMaKetQua) == -1 && CODE_DA_KICH_HOAT.indexOf(stringMaKetQua) == -1) {
			hanhDongLutung = DialogAction.ACTION_DONG_THONG_BAO.getValue();

			//Xu ly danh sach ma code loi (xau E, cac ma ngan cach boi dau #)
			String strMaCode_E = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", chuoiKetQua);
			if (strMaCode_E != null) {
				// Giai ma base64 xau E
				strMaCode_E = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(strMaCode_E));
				if (strMaCode_E.length() > 0) {
					String mStrTenDichVu = "xuLyKetQuaGiaoDichMangGuiXacThucMaKhuyenMai: E: " + strMaCode_E;
					String[] mangStringCodeLoi = strMaCode_E.trim().split("#");
					if (mangStringCodeLoi != null && mangStringCodeLoi.length > 0) {
						//show alert dialog

						//Neu da gui lai code loi du so lan toi da thi khong cho gui lai nua
						if (mSoLanDaGuiCodeLoiLenServer == SO_LAN_GUI_CODE_LOI_TOI_DA) {
							String strMessageQuaSoLanGuiCodeLoi = UngDungDALDANO.mUngDungDALDANO.getResources().getQuantityString(
									PluralIds.soLanGuiCodeLoiToiDa, mangStringCodeLoi.length);

							MauHopThoaiThongBao hopThoaiThongBao = ((ChucNangXacThucMaUuDai) getActivity())
									.hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(StringIds.titleThongBao),
									strMessageQuaSoLanGuiCodeLoi,
									DialogAction.ACTION_QUA_SO_LAN_GUI_CODE_LOI.getValue(),
									UngDungDALDANO.mUngDungDALDANO.getString(StringIds.textNutDong));

							hopThoaiThongBao.setCanceledOnTouchOutside(false);
							// The user must leave through the button, because closing it is what
							// sends the action id to suKienDongThongBaoKhac.
							hopThoaiThongBao.setCancelable(false);
							// Returning here skips the D description dialog.
							return;
						}

						// Built before the dialog so the resend button sends exactly the codes
						// counted in the message.
						mDanhSachMaCodeLoi = strMaCode_E.trim().replaceAll("#", ";");
						String strMessageDialog = UngDungDALDANO.mUngDungDALDANO.getResources().getQuantityString(
								PluralIds.soCodeLoi, mangStringCodeLoi.length, mangStringCodeLoi.length);

						MauHopThoaiThongBao hopThoaiThongBao = ((ChucNangXacThucMaUuDai) getActivity())
								.hienThiThongBaoHaiNutBam(UngDungDALDANO.mUngDungDALDANO.getString(StringIds.titleThongBao),
								strMessageDialog,
								DialogAction.ACTION_GUI_LAI_CODE_LOI.getValue(),
								UngDungDALDANO.mUngDungDALDANO.getString(StringIds.buttonGuiLai),
								DialogAction.ACTION_KHONG_GUI_LAI_CODE_LOI.getValue(),
								UngDungDALDANO.mUngDungDALDANO.getString(StringIds.buttonKhongGuiLai));

						hopThoaiThongBao.setCanceledOnTouchOutside(false);
						hopThoaiThongBao.setCancelable(false);

						//logevent xac thuc code kich hoat su kien
						Localytics.tagEvent(LocalyticsEvents.EventType.KICH_HOAT_CODE_SU_KIEN.getValue());

						// The D dialog is skipped, since the two-button dialog decides what
						// happens next.
						return;
					}
				}
			}
		} else {
			hanhDongLutung = DialogAction.ACTION_XAC_THUC_MA_UU_DAI_THANH_CONG.getValue();
		}

		//get the description content of error code

		String strMaCode_D = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", chuoiKetQua);
		// Giai ma base64 xau D
		strMaCode_D = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(strMaCode_D));
		if (strMaCode_D.length() > 0) {
			MauHopThoaiThongBao hopThoaiThongBao = ((GiaoDienGoc) getActivity()).hienThiThongBaoMotNutBam(
					UngDungDALDANO.mUngDungDALDANO.getString(StringIds.titleThongBao),
					strMaCode_D,
					hanhDongLutung,
					UngDungDALDANO.mUngDungDALDANO.getString(StringIds.textNutDong));
			//Không cho hủy bằng cách nhấn ra ngoài
			hopThoaiThongBao.setCancelable(false);
			hopThoaiThongBao.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Sends the failed-code list to the same service in place of the offer code, without a loading
	 * dialog. The result comes back through onXuLyKetQuaGiaoDichMangKhac like a first submit.
	 */
	private void yeuCauGuiLaiCodeXacThucLoi() {
		int kieuXacThuc = -1;
		String maNhaCungCap = "";
		String idSanPham = "";
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			kieuXacThuc = intent.getIntExtra("keyIntentIntKieuXacThucMaKhuyenMai", -1);
			maNhaCungCap = intent.getStringExtra("keyIntentStringMaNhaCungCap");
			idSanPham = intent.getStringExtra("keyTruyenIdSanPham");
		}

		new ServerRequestBuilder(getActivity(), FragmentXacThucMaUuDai.this)
				.setMaCode(mDanhSachMaCodeLoi)
				.setKieuXacThuc(kieuXacThuc)
				.setIdSanPham(idSanPham)
				.setMaNhaCungCap(maNhaCungCap)
				.setMaXacThuc(mMaXacThucNhaHang)
				.ketNoiServer();
	}

	/**
	 * Kiem tra xem ma xac thuc be de nguoi dung co truyen vao hay ko
	 *
	 * @param maCode: Mã code người dùng nhập vào
	 * @return Mã code có hợp lệ hay không
	 */
	private boolean tienKiemTraMaXacThuc(String maCode) {
		boolean ketQua = true;

		return ketQua;
	}

	/**
	 * Returns true when the action belongs to this screen's dialogs, so the activity skips its own
	 * handling.
	 */
	public boolean suKienDongThongBaoKhac(int idAction) {
		boolean xuLySu = false;
		if (idAction == DialogAction.ACTION_XAC_THUC_MA_UU_DAI_THANH_CONG.getValue()) {
			((ChucNangXacThucMaUuDai) getActivity()).ketThucXacThuc(Activity.RESULT_OK);
			xuLySu = true;
		} else if (idAction == DialogAction.ACTION_GUI_LAI_CODE_LOI.getValue()) {
			// The count is raised before the request so the limit check sees every resend already
			// made.
			mSoLanDaGuiCodeLoiLenServer++;
			this.yeuCauGuiLaiCodeXacThucLoi();
			xuLySu = true;
		} else if (idAction == DialogAction.ACTION_KHONG_GUI_LAI_CODE_LOI.getValue()) {
			((ChucNangXacThucMaUuDai) getActivity()).ketThucXacThuc(ChucNangXacThucMaUuDai.RESULT_XOA_CODE);
			xuLySu = true;
		} else if (idAction == DialogAction.ACTION_QUA_SO_LAN_GUI_CODE_LOI.getValue()) {
			((ChucNangXacThucMaUuDai) getActivity()).ketThucXacThuc(ChucNangXacThucMaUuDai.RESULT_XOA_CODE);
			xuLySu = true;
		}
		return xuLySu;
	}

	/**
	 * Menu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == ViewIds.menuItemXacNhan) {
			// A blank or whitespace-only entry shows an error instead of sending. The text sent is
			// trimmed.
			if (mEdtNhapMatKhauNhaHang.getText().toString().trim().length() > 0) {

				if (!mTrangThaiDangGuiMaXacThuc) {
					mTrangThaiDangGuiMaXacThuc = true;
					this.guiMaXacThucLenServer(mEdtNhapMatKhauNhaHang.getText().toString().trim());
				}
			} else {
				//Thong bao loi
				((ChucNangXacThucMaUuDai) getActivity()).hienThiThongBaoMotNutBam(
						UngDungDALDANO.mUngDungDALDANO.getString(StringIds.titleThongBao),
						UngDungDALDANO.mUngDungDALDANO.getString(StringIds.messageNhapMaCodeTrong),
						DialogAction.ACTION_DONG_THONG_BAO.getValue(),
						UngDungDALDANO.mUngDungDALDANO.getString(StringIds.textNutDong)).setCanceledOnTouchOutside(false);
			}
		}
		// The base class still receives every item, including the confirm item handled above.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Nhận mã code quét được từ camera và gửi lên server
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_SANG_CAMERA) {
			if (resultCode == Activity.RESULT_OK) {
				// The scanned value fills the field and is sent right away, without the user
				// pressing the confirm item.
				String maCodeQuetDuoc = data.getStringExtra("keyIntentStringMaCodeQuetDuoc");
				if (maCodeQuetDuoc != null && maCodeQuetDuoc.length() > 0) {
					mEdtNhapMatKhauNhaHang.setText(maCodeQuetDuoc);
					this.guiMaXacThucLenServer(maCodeQuetDuoc);
				}
			}
		}
	}
}
