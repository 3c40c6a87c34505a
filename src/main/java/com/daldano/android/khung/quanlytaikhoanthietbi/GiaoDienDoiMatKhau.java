package com.daldano.android.khung.quanlytaikhoanthietbi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.dichvu.DichVuDoiMatKhau;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.quanlytaikhoanthietbi.taikhoandangnhap.TaiKhoanDangNhap;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;

import java.util.ArrayList;

public class GiaoDienDoiMatKhau extends GiaoDienGoc {
	private String LOG_TAG = "GiaoDienDoiMatKhau";
	// các thành phần giao diện
	protected ImageView mImageViewLogoPhanMem = null;
	protected ImageButton mButtonChonEmail = null;
	protected EditText mEditTextEmail = null;
	protected EditText mEditTextMatKhau = null;
	protected EditText mEditTextMatKhauMoi = null;
	protected EditText mEditTextNhapLaiMatKhauMoi = null;
	protected Button mButtonDoiMatKhau = null;
	// các thành phần khác
	private ArrayList<TaiKhoanDangNhap> arrDanhSachEmailTrongMay = null;
	// mã thông báo khi đổi mật khẩu thành công
	public static final int ACTION_ID_DOI_MAT_KHAU_THANH_CONG = 102; // GiaoDienGoc handles 10 itself (ACTION_ID_THIET_BI_DA_BI_HUY)
	/**
	 * Named aliases for false and true, used only with bTrangThaiButtonDoiMatKhau.
	 */
	private boolean NOT_CLICK = false;
	private boolean CLICKED = true;
	// trạng thái nút đổi mật khẩu, tránh gửi yêu cầu nhiều lần
	private boolean bTrangThaiButtonDoiMatKhau = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// khởi tạo giao diện nền tảng chung
	@Override
	protected void onKhoiTaoGiaoDien() {
		// -- khởi tạo các thành phần chung--
		super.onKhoiTaoGiaoDien();
		// -- khởi tạo các thành phần giao diện riêng--
		// nạp giao diện chính
		setContentView(R.layout.giao_dien_doi_mat_khau);
		// -- khởi tạo các thành phần--
		khoiTaoButtonChonEmail(R.id.imagebutton_chon_email);
		khoiTaoEditTextEmail(R.id.edittext_email);
		khoiTaoEditTextMatKhau(R.id.edittext_mat_khau);
		khoiTaoEditTextMatKhauMoi(R.id.edittext_mat_khau_moi);
		khoiTaoEditTextNhapLaiMatKhauMoi(R.id.edittext_nhap_lai_mat_khau_moi);
		khoiTaoButtonDoiMatKhau(R.id.button_doi_mat_khau);
	}

	// khởi tạo dữ liệu nên tảng chung
	@Override
	public void onKhoiTaoDuLieu() {
		// -- khởi tạo dữ liệu trong suốt vòng đời app --
		super.onKhoiTaoDuLieu();
		// -- khởi tạo dữ liệu theo người sử dụng --
		// nút chọn email không cho hiển thị mặc định trước
		mButtonChonEmail.setVisibility(View.GONE);
		// This list is replaced by the accounts found on the device. The saved email may be
		// appended to it below.
		arrDanhSachEmailTrongMay = new ArrayList<TaiKhoanDangNhap>();
		arrDanhSachEmailTrongMay = TaiKhoanDangNhap.layDanhSachThuDienTuCoTheCo();
		// lấy dữ liệu từ bộ nhớ riêng
		String emailLuu = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng(
				"rmsKeyTaiKhoanSuDungCuoiCung", "");
		// nếu tìm được thuộc tính trong RMS
		if (emailLuu.length() > 0) {
			// nếu email đã lưu chưa có trong danh sách
			if (!kiemTraEmailTonTai(emailLuu)) {
				// add mới vào mảng
				TaiKhoanDangNhap taiKhoan = new TaiKhoanDangNhap();
				// The entry is stored trimmed, matching the trimmed text put into the email field.
				taiKhoan.mThuDienTu = emailLuu.trim();
				arrDanhSachEmailTrongMay.add(taiKhoan);
			}
			// nếu email add lớn hơn một thì nút chọn email hiển thị
			if (arrDanhSachEmailTrongMay.size() > 1) {
				mButtonChonEmail.setVisibility(View.VISIBLE);
			}
			// hiển thị email đã lưu
			suKienChonEmail(emailLuu);
		}
		// ngược lại thì hiển thị email đầu tiên tìm được trong máy
		else {
			// With no device accounts, the email field stays empty and the picker stays hidden.
			if (arrDanhSachEmailTrongMay.size() == 1) {
				// hiển thị email đầu tiên
				suKienChonEmail(0);
				// giấu nút chọn email
				mButtonChonEmail.setVisibility(View.GONE);
			}
			// có nhiều email trong máy: hiển thị email đầu tiên và cho chọn
			else if (arrDanhSachEmailTrongMay.size() > 1) {
				// hiển thị email đầu tiên
				suKienChonEmail(0);
				// hiển thị nút chọn email
				mButtonChonEmail.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The view is looked up only once. The listener is attached whenever the view exists, so a
	 * subclass can pass its own id.
	 */
	protected void khoiTaoButtonChonEmail(int idView) {
		if (mButtonChonEmail == null) {
			try {
				mButtonChonEmail = (ImageButton) findViewById(idView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mButtonChonEmail != null) {
			// gán listener cho button này
			mButtonChonEmail.setOnClickListener(mListenerButton);
		}
	}

	private void khoiTaoButtonChonEmail() {
		khoiTaoButtonChonEmail(R.id.imagebutton_chon_email);
	}

	protected void khoiTaoEditTextEmail(int idView) {
		if (mEditTextEmail == null) {
			try {
				mEditTextEmail = (EditText) findViewById(idView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mEditTextEmail != null) {
			mEditTextEmail.setTypeface(CauHinhPhanMem.layFont());
		}
	}

	private void khoiTaoEditTextEmail() {
		khoiTaoEditTextEmail(R.id.edittext_email);
	}

	protected void khoiTaoEditTextMatKhau(int idView) {
		if (mEditTextMatKhau == null) {
			try {
				mEditTextMatKhau = (EditText) findViewById(idView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mEditTextMatKhau != null) {
			mEditTextMatKhau.setTypeface(CauHinhPhanMem.layFont());
		}
	}

	private void khoiTaoEditTextMatKhau() {
		khoiTaoEditTextMatKhau(R.id.edittext_mat_khau);
	}

	protected void khoiTaoEditTextMatKhauMoi(int idView) {
		if (mEditTextMatKhauMoi == null) {
			try {
				mEditTextMatKhauMoi = (EditText) findViewById(idView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mEditTextMatKhauMoi != null) {
			mEditTextMatKhauMoi.setTypeface(CauHinhPhanMem.layFont());
		}
	}

	private void khoiTaoEditTextMatKhauMoi() {
		khoiTaoEditTextMatKhauMoi(R.id.edittext_mat_khau_moi);
	}

	protected void khoiTaoEditTextNhapLaiMatKhauMoi(int idView) {
		if (mEditTextNhapLaiMatKhauMoi == null) {
			try {
				mEditTextNhapLaiMatKhauMoi = (EditText) findViewById(idView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mEditTextNhapLaiMatKhauMoi != null) {
			mEditTextNhapLaiMatKhauMoi.setTypeface(CauHinhPhanMem.layFont());
		}
	}

	private void khoiTaoEditTextNhapLaiMatKhauMoi() {
		khoiTaoEditTextNhapLaiMatKhauMoi(R.id.edittext_nhap_lai_mat_khau_moi);
	}

	protected void khoiTaoButtonDoiMatKhau(int idView) {
		if (mButtonDoiMatKhau == null) {
			try {
				mButtonDoiMatKhau = (Button) findViewById(idView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mButtonDoiMatKhau != null) {
			mButtonDoiMatKhau.setTypeface(CauHinhPhanMem.layFont());
			mButtonDoiMatKhau.setOnClickListener(mListenerButton);
		}
	}

	private void khoiTaoButtonDoiMatKhau() {
		khoiTaoButtonDoiMatKhau(R.id.button_doi_mat_khau);
	}

	private void suKienHienThiDanhSachEmail() {
		// tạo giao diện chọn lựa
		AlertDialog.Builder builder = new AlertDialog.Builder(GiaoDienDoiMatKhau.this);
		builder.setTitle(UngDungDALDANO.mUngDungDALDANO.getString(R.string.chon_email));
		// With zero or one entry, no picker opens. The button is hidden in those cases anyway.
		if (arrDanhSachEmailTrongMay.size() > 1) {
			final String[] cacEmail = new String[arrDanhSachEmailTrongMay.size()];
			// tạo mảng string các email
			for (int viTri = 0; viTri < arrDanhSachEmailTrongMay.size(); viTri++) {
				cacEmail[viTri] = arrDanhSachEmailTrongMay.get(viTri).mThuDienTu;
			}
			// The tapped index maps straight to the list position, because cacEmail is built in
			// list order.
			builder.setItems(cacEmail, mListenerChonEmail);
			builder.show();
		}
	}

	private void suKienDoiMatKhau() {
		int tienXuLy = tienXuLyDoiMatKhau();
		// nếu dữ liệu người sử dụng đưa vào hợp lệ
		if (tienXuLy == 2) {
			// gửi yêu cầu đổi mật khẩu lên server
			String matKhauCu = mEditTextMatKhau.getText().toString();
			String matKhauMoi = mEditTextMatKhauMoi.getText().toString();
			// tạo kết nối
			DichVuDoiMatKhau dichVuDoiMatKhau = new DichVuDoiMatKhau(this, this);
			dichVuDoiMatKhau.setMatKhauCu(matKhauCu);
			dichVuDoiMatKhau.setMatKhauMoi(matKhauMoi);
			dichVuDoiMatKhau.ketNoiServer();
		}
		// The flag is cleared whether or not validation passed. It only blocks a second tap while
		// suKienDoiMatKhau is running; after a failed check the user can tap again.
		bTrangThaiButtonDoiMatKhau = NOT_CLICK;
	}

	// kiểm tra dữ liệu đổi mật khẩu người sử dụng nhập vào
	// và thông báo đến người sử dụng nếu không hợp lệ
	// trả về 2 nếu dữ liệu hợp lệ
	private int tienXuLyDoiMatKhau() {
		// Only 2 means valid. A bad email sets 3. A short or unconfirmed new password leaves the
		// default 4. Each failure shows its own dialog before returning.
		int ketQua = 4;
		// kiểm tra định dạng thư điện tử hợp lệ
		if (!ThongTinTaiKhoan.kiemTraThuDienTuHopLe(mEditTextEmail.getText().toString())) {
			ketQua = 3;
			MauHopThoaiThongBao mDialogThongBao = hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO
					.getString(R.string.thong_bao), UngDungDALDANO.mUngDungDALDANO.getString(R.string.email_khong_hop_le), 2, getString(R.string.dong));
			mDialogThongBao.setCanceledOnTouchOutside(false);
		}
		// kiểm tra mật khẩu mới hợp lệ
		else if (!ThongTinTaiKhoan.kiemTraMatKhauHopLe(mEditTextMatKhauMoi.getText().toString())) {
			MauHopThoaiThongBao mDialogThongBao2 = hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO
					.getString(R.string.thong_bao), UngDungDALDANO.mUngDungDALDANO.getString(R.string.mat_khau_qua_ngan), 2, UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong));
			mDialogThongBao2.setCanceledOnTouchOutside(false);
		}
		// kiểm tra mật khẩu nhập lại có khớp không
		else if (!mEditTextMatKhauMoi.getText().toString().equals(mEditTextNhapLaiMatKhauMoi.getText().toString())) {
			MauHopThoaiThongBao mDialogThongBao3 = hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO
					.getString(R.string.thong_bao), UngDungDALDANO.mUngDungDALDANO.getString(R.string.mat_khau_khong_khop), 2, UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong));
			mDialogThongBao3.setCanceledOnTouchOutside(false);
		}
		// còn lại là thông tin hợp lệ
		else {
			ketQua = 2;
		}
		return ketQua;
	}

	// hiển thị email ở vị trí được chọn trong danh sách
	private void suKienChonEmail(int viTri) {
		if (mEditTextEmail != null && (viTri >= 0 || viTri < arrDanhSachEmailTrongMay.size())) {
			String mThuDienTu = arrDanhSachEmailTrongMay.get(viTri).mThuDienTu;
			// hiển thị email đã chọn lên màn hình
			mEditTextEmail.setText(mThuDienTu.trim());
		}
	}

	// hiển thị email truyền vào
	private void suKienChonEmail(String email) {
		if (mEditTextEmail != null) {
			mEditTextEmail.setText(email.trim());
		}
	}

	// kiểm tra email đã có trong danh sách chưa (không phân biệt hoa thường)
	private boolean kiemTraEmailTonTai(String email) {
		if (arrDanhSachEmailTrongMay != null) {
			int chiSo, size;
			size = arrDanhSachEmailTrongMay.size();
			for (chiSo = 0; chiSo < size; chiSo++) {
				if (arrDanhSachEmailTrongMay.get(chiSo).mThuDienTu.equalsIgnoreCase(email)) {
					// đã tìm thấy
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String dinhDanh, String ketqua) {
		// Only the change-password response is handled here; every other identifier goes to the
		// base handler unchanged.
		if (dinhDanh.equals("dinhDanhDichVuDoiMatKhau")) {
			if (ketqua != null) {
				String maKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", ketqua);
				// A response without a "C=" field shows nothing to the user.
				if (maKetQua != null) {
					String duLieuMaHoa = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", ketqua);
					String duLieuGiaiMa = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(duLieuMaHoa));
					// doi mat khau thanh cong
					if ("C=001".indexOf(maKetQua) != -1) {
						// Passing ACTION_ID_DOI_MAT_KHAU_THANH_CONG as the action id makes closing
						// this dialog leave the screen through suKienDongThongBaoKhac.
						MauHopThoaiThongBao mDialogThongBao = hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO
								.getString(R.string.thong_bao), duLieuGiaiMa, ACTION_ID_DOI_MAT_KHAU_THANH_CONG, UngDungDALDANO.mUngDungDALDANO
								.getString(R.string.dong));
						mDialogThongBao.setCanceledOnTouchOutside(false);
					}
					// doi mat khau khong thanh cong
					else if ("C=007".indexOf(maKetQua) != -1) {
						// giải mã dữ liệu
						String duLieuMaHoaE = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", ketqua);
						// giải mã dữ liệu
						new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
								.daldanoNativeGiaiMaBase64(duLieuMaHoaE));
						// Action id 19 is matched in suKienDongThongBaoKhac, so closing this
						// dialog keeps the user on this screen to try again.
						MauHopThoaiThongBao mDialogThongBao = hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO
								.getString(R.string.thong_bao), duLieuGiaiMa, 19, UngDungDALDANO.mUngDungDALDANO
								.getString(R.string.dong));
						mDialogThongBao.setCanceledOnTouchOutside(false);
					}
					else if ("C=999".indexOf(maKetQua) != -1) {
						MauHopThoaiThongBao mDialogThongBao = hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO
								.getString(R.string.thong_bao), duLieuGiaiMa, 2, UngDungDALDANO.mUngDungDALDANO
								.getString(R.string.dong));
						mDialogThongBao.setCanceledOnTouchOutside(false);
					}
					// con lai(chua xac dinh, chua xu ly, chua dinh nghia)
					else {
						// Any other result code is left to the base handler.
						super.onXuLyKetQuaGiaoDichMangKhac(dinhDanh, ketqua);
					}
				}
			}
			// khong co ket qua: loi ket noi den server
			else {
				// A null result means no response arrived, so a connection error is shown instead
				// of a server message.
				MauHopThoaiThongBao mDialogThongBao = hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO
						.getString(R.string.thong_bao), UngDungDALDANO.mUngDungDALDANO.getString(R.string.loi_ket_noi_den_server), 2, UngDungDALDANO.mUngDungDALDANO
						.getString(R.string.dong));
				mDialogThongBao.setCanceledOnTouchOutside(false);
			}
		} else {
			super.onXuLyKetQuaGiaoDichMangKhac(dinhDanh, ketqua);
		}
	}

	// //////////////////
	// //XỬ LÝ LISTENER
	// //////////////////
	// listener của button
	private View.OnClickListener mListenerButton = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.equals(mButtonChonEmail)) {
				suKienHienThiDanhSachEmail();
			} else if (v.equals(mButtonDoiMatKhau)) {
				// The click is ignored while a request is being prepared. This stops several
				// change requests from one burst of taps.
				if (!bTrangThaiButtonDoiMatKhau) {
					bTrangThaiButtonDoiMatKhau = CLICKED;
					suKienDoiMatKhau();
				}
			}
		}
	};
	// lắng nghe sự kiện chọn email
	private DialogInterface.OnClickListener mListenerChonEmail = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int viTriChon) {
			suKienChonEmail(viTriChon);
		}
	};

	// //////////////////
	// //XỬ LÝ LISTENER CỦA ALERT DIALOG
	// //////////////////
	@Override
	protected void suKienDongThongBaoKhac(int maThongBao) {
		switch (maThongBao) {
			// Closing the success dialog moves to screen 1. Dialog id 19 and the default id 2 do
			// not.
			case ACTION_ID_DOI_MAT_KHAU_THANH_CONG:
				chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_DANG_NHAP, true);
				break;
			case 19:// đổi mật khẩu không thành công
				break;
			default:
				super.suKienDongThongBaoKhac(maThongBao);
				break;
		}
	}

	// //////////////////
	// //CÁC HÀM DÙNG CHUNG CHO TOÀN MODULE
	// //////////////////
	@Override
	protected void dongChucNang() {
		// The module is always left by moving to screen 1, after the base class has closed it.
		super.dongChucNang();
		chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_DANG_NHAP, true);
	}
}
