/*
 * Builds an account-details form (name, email, phone, gender, birth date, address, province,
 * district, ID number and its repeat), fills it from per-user storage after fetching the account
 * from the server, and sends edited values back. onCreateView builds every view and then requests
 * the account; the reply arrives in onXuLyKetQuaGiaoDichMangKhac, is parsed natively and saved,
 * and updateDuLieu loads storage into the cached fields and pushes them into the views. Each text
 * field is a read-only mask TextView paired with an EditText: clicking the mask starts editing,
 * losing focus ends it, and a TextWatcher copies the typed text back into the mask. Saving runs
 * validation, then a confirmation dialog, then the update request, whose success reply stores the
 * returned states and the edited values; the host activity must be a
 * ChucNangCapNhatTaiKhoanDacBiet, since it is cast to one for dialogs and the keyboard.
 */
package com.lanlatix.quatanggalaxylib.chucnang.cameraquetcode.xacthuctaikhoan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldano.android.congcu.CongCuMaHoaGiaiMa;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.dichvu.DichVuCapNhatThongTinTaiKhoanHeThong;
import com.daldano.android.khung.dichvu.DichVuLayThongTinTaiKhoan;
import com.daldano.android.khung.giaodien.GiaoDienChonHinhThucDangNhap;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.AppResources.DimenIds;
import com.lanlatix.quatanggalaxylib.AppResources.DrawableResources;
import com.lanlatix.quatanggalaxylib.AppResources.LayoutIds;
import com.lanlatix.quatanggalaxylib.AppResources.StringIds;
import com.lanlatix.quatanggalaxylib.AppResources.ViewIds;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.thongtintaikhoan.AccountDatePickerDialog;
import com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.thongtintaikhoan.AccountInfoViewMode;
import com.lanlatix.quatanggalaxylib.taikhoan.TienIchThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.LocationItem;

/**
 * Fragment built on ViewTemplate that acts as the single click and focus listener for every
 * mask/EditText pair and tells them apart by view id. Network replies for both the fetch and the
 * update come back through the onXuLyKetQuaGiaoDichMangKhac override.
 */
public class FragmentCapNhatTaiKhoanDacBiet extends ViewTemplate implements View.OnClickListener,
        View.OnFocusChangeListener {
    private static final String TAG = "FragmentCapNhatTaiKhoanDacBiet";

    private TextView mTextViewKhuyenNghiKhachHang = null;

    /**
     * Each editable field is a pair: the EditText holds the input while editing, and the matching
     * mask TextView shows the same text the rest of the time. Validation and the confirmation
     * dialog read the masks, not the EditTexts.
     */
    private EditText mEditTextTen = null;
    private TextView mTextViewMarskTen = null;

    private EditText mEditTextThuDienTu = null;
    private TextView mTextViewMarskThuDienTu = null;

    private EditText mEditTextSoDienThoai = null;
    private TextView mTextViewMarskSoDienThoai = null;

    protected ImageView mImageGioiTinh = null;
    private Spinner mSpinnerGioiTinh = null;
    private TextView mTextViewMarskNgaySinh = null;

    private EditText mEditTextChungMinhThu = null;
    private TextView mTextViewMarskChungMinhThu = null;

    private EditText mEditTextNhapLaiChungMinhThu = null;
    private TextView mTextViewMarskNhapLaiChungMinhThu = null;

    private EditText mEditTextDiaChi = null;
    private TextView mTextViewMarskDiaChi = null;

    private Spinner mSpinnerTinhThanhPho = null;
    /**
     * The adapter's items are location codes (LocationItem.ma), while the rows show the names
     * (ten). So getItem gives the code to store and send, not the visible text.
     */
    private ArrayAdapter<String> mAdapterTinhThanhPho;
    /**
     * Loaded once from the local database in the device language, and read by the adapter at call
     * time.
     */
    private ArrayList<LocationItem> mDanhSachTinhThanhPho = null;

    private Spinner mSpinnerQuanHuyen = null;
    private ArrayAdapter<String> mAdapterQuanHuyen;
    /**
     * Replaced whenever a province is chosen or the form is refilled. The adapter reads this field
     * on every call, so assigning a new list and calling notifyDataSetChanged is enough to swap
     * the rows.
     */
    private ArrayList<LocationItem> mDanhSachQuanHuyen = null;

    /**
     * Only XEM_CO_CHINH_SUA lets batDauSuaDuLieu open an EditText. The field is set here and not
     * changed within this class.
     */
    private AccountInfoViewMode mKieuXemThongTin = AccountInfoViewMode.XEM_CO_CHINH_SUA;

    // bo nho luu tru
    private String mCachedTen = "";
    /**
     * Cached values start empty, are filled from storage by onKhoiTaoDuLieu, and are overwritten
     * by kiemTraThayDoiDuLieu with form input before they are sent to the server and written back
     * to storage.
     */
    private String mCachedThuDienTu = "";
    private String mCachedSoDienThoai = "";
    private String mCachedNgaySinh = "";
    private String mCachedDiaChi = "";
    private String mCachedMaTinhThanhPho = "";
    private String mCachedMaQuanHuyen = "";
    private String mCachedChungMinhThu = "";

    /**
     * Per-field update permissions loaded from storage, each defaulting to DUOC_PHEP_CAP_NHAT.
     * Within this class only the ID-number state is compared, in capNhatTrangThaiChungMinhThu.
     */
    protected int mTrangThaiTen = ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();
    protected int mTrangThaiSoDienThoai = ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();
    protected int mTrangThaiDiaChi = ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();
    protected int mTrangThaiMaTinhThanhPho = ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();
    protected int mTrangThaiMaQuanHuyen = ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();
    protected int mTrangThaiChungMinhThu = ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();

    // gioi tinh
    private int mCachedGioiTinh = 0x01;
    /**
     * mCachedGioiTinh is a gender spinner index: 0 undetermined, 1 male, 2 female, matching the
     * order entries are added in khoiTaoLayoutGioiTinh. Storage reads default it to 0.
     */
    protected int mTrangThaiGioiTinh = ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT();

    // ngay sinh
    private int mCachedNam = -1;
    /**
     * Birth-date parts with a 1-based month; -1 in any part means no known date. While any part is
     * -1, the date picker opens on today, and no date is sent or saved.
     */
    private int mCachedThang = -1;
    private int mCachedNgay = -1;

    /**
     * True from batDauSuaDuLieu until ketThucSuaDuLieu. suKienAnNutBack uses it to decide whether
     * Back only closes the open field.
     */
    private boolean mDangSuaDuLieu = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onOptionsItemSelected receives the save menu item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the Vietnamese resources each time the fragment returns, so strings looked up
        // afterwards come in that language.
        CongCuNgonNgu.layResourceTheoNgonNgu(getActivity(), "vi");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_cap_nhat_thong_tin, container, false);

        // Done before any view setup, so the hints and labels set below come in that language.
        CongCuNgonNgu.layResourceTheoNgonNgu(getActivity(), "vi");// lay resource lai

        // Views must exist before the fetch is started, because the fetch reply writes straight
        // into them through updateDuLieu.
        onKhoiTaoGiaoDien(rootView);

        yeuCauLayThongTinTaiKhoan();

        return rootView;
    }

    /**
     * Finds and wires every field pair and spinner. The province spinner must be built before the
     * district one only in the sense that both must exist before onCapNhatDuLieu reads them.
     */
    private void onKhoiTaoGiaoDien(View rootView) {
        if (mTextViewKhuyenNghiKhachHang == null) {
            mTextViewKhuyenNghiKhachHang = (TextView) rootView.findViewById(ViewIds.text_khuyen_nghi_khach_hang);
        }

        // The recommendation text is set on every call, even when the view was found on an earlier
        // call.
        mTextViewKhuyenNghiKhachHang.setText(UngDungDALDANO.mUngDungDALDANO.getString(StringIds.khuyen_nghi_khach_hang));

        // Ho ten
        khoiTaoLayoutTen(rootView);

        // Thu dien tu
        khoiTaoLayoutThuDienTu(rootView);

        // So dien thoai
        khoiTaoLayoutSoDienThoai(rootView);

        // Gioi tinh
        khoiTaoLayoutGioiTinh(rootView);

        // ngay sinh
        khoiTaoLayoutNgaySinh(rootView);

        // Dia chi
        khoiTaoLayoutDiaChi(rootView);

        // Tinh thanh pho
        khoiTaoLayoutTinhThanhPho(rootView);

        // Quan/Huyen
        khoiTaoLayoutQuanHuyen(rootView);

        // Chung Minh Thư Nhân Dân
        khoiTaoLayoutChungMinhThu(rootView);

        // Nhập lại Chung Minh Thư Nhân Dân
        khoiTaoLayoutNhapLaiChungMinhThu(rootView);
    }

    /**
     * Loads the cached values from user storage. String fields stored under keys ending in E pass
     * through the Caesar decoder (CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu), and province and district codes are stored as plain text.
     * Each state defaults to DUOC_PHEP_CAP_NHAT when absent.
     */
    private void onKhoiTaoDuLieu() {
        mCachedTen = CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(
                "rmsA1E", ""));
        mTrangThaiTen = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsAB1",
                ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT());

        mCachedThuDienTu = CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
                .layDuLieuBoNhoRieng("rmsA6E", ""));

        mCachedSoDienThoai = CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
                .layDuLieuBoNhoRieng("rmsA5E", ""));
        mTrangThaiSoDienThoai = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsAB5",
                ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT());

        // A missing gender falls back to 0, the undetermined entry, not the field initializer's 1.
        mCachedGioiTinh = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rms18", 0);
        mTrangThaiGioiTinh = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsB18",
                ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT());

        mCachedDiaChi = CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
                .layDuLieuBoNhoRieng("rmsA10E", ""));
        mTrangThaiDiaChi = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsAB10",
                ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT());

        mCachedNgaySinh = CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
                .layDuLieuBoNhoRieng("rms19E", ""));

        // Province and district codes are kept as plain text, unlike the name, email, phone,
        // address, birth date and ID keys, which pass through the Caesar decoder.
        mCachedMaTinhThanhPho = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(
                "rmsA7", "");
        mTrangThaiMaTinhThanhPho = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt(
                "rmsAB7", ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT());
        mCachedMaQuanHuyen = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(
                "rmsA8", "");
        mTrangThaiMaQuanHuyen = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt(
                "rmsAB8", ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT());

        mCachedChungMinhThu = CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
                .layDuLieuBoNhoRieng("rms20E", ""));
        mTrangThaiChungMinhThu = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt("rmsB20",
                ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT());

        // yyyyMMddHHmmss is the storage and server format. The display format comes from the
        // dinh_dang_ngay_sinh string, and both use the device language's locale.
        SimpleDateFormat sdfIso = new SimpleDateFormat("yyyyMMddHHmmss",
                new Locale(CongCuNgonNgu.layNgonNguThietBi()));
        SimpleDateFormat sdfChuoiLuuTru = new SimpleDateFormat(
                UngDungDALDANO.mUngDungDALDANO.getString(StringIds.dinh_dang_ngay_sinh), new Locale(
                        CongCuNgonNgu.layNgonNguThietBi()));

        try {
            // Example: a stored "19900215000000" gives year 1990, Calendar.MONTH 1 plus 1 = 2, and
            // day 15, and mCachedNgaySinh is replaced by the same date in the display format. An
            // empty stored value skips this and leaves the parts at their previous values.
            if (mCachedNgaySinh.length() > 0) {
                Date dateChuan = sdfIso.parse(mCachedNgaySinh);

                Calendar xCalendar = Calendar.getInstance();
                xCalendar.setTime(dateChuan);

                mCachedNam = xCalendar.get(Calendar.YEAR);
                mCachedThang = xCalendar.get(Calendar.MONTH) + 1;
                mCachedNgay = xCalendar.get(Calendar.DAY_OF_MONTH);

                mCachedNgaySinh = sdfChuoiLuuTru.format(dateChuan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: capNhatTinhThanhPho selects the province before capNhatQuanHuyen reads
     * that selection to load the matching districts.
     */
    private void onCapNhatDuLieu() {
        // Cap nhat su kien cho ho ten
        capNhatHoDemTen();
        // Cap nhat su kien cho thu dien tu
        capNhatThuDienTu();
        // Cap nhat su kien cho so dien thoai
        capNhatSoDienThoai();
        // Cap nhat su kien cho gioi tinh
        capNhatGioiTinh();
        // Cap nhat su kien cho ngay sinh
        capNhatNgaySinh();
        // Cap cap nhat dia chi
        capNhatDiaChi();
        // Cap nhat su kien cho tinh thanh pho
        capNhatTinhThanhPho();
        // cap nhat su kien cho quan huyen
        capNhatQuanHuyen();
        // cap nhat su kien cho chung minh thư
        capNhatChungMinhThu();

    }

    /**
     * Attaches the province listener 500 ms later on the calling thread's looper, so the selection
     * made while filling the form is not handled if delivered within that delay. Handling it would
     * reload the districts and reset them to the first entry, dropping the stored district. Each
     * call installs a fresh listener in place of the previous one.
     */
    private void setSuKienChoSpinner() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSpinnerTinhThanhPho.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        // Reloads districts for the chosen province's code, redraws through the
                        // adapter, and moves the district spinner back to its first entry.
                        mDanhSachQuanHuyen = QuaTangGalaxy.database
                                .layDanhSachQuanHuyen(UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi(), mDanhSachTinhThanhPho.get(position).ma);
                        mAdapterQuanHuyen.notifyDataSetChanged();
                        mSpinnerQuanHuyen.setSelection(0);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
            }
        }, 500L);
    }

    /**
     * Wires the name pair: focus changes go to onFocusChange, mask clicks go to onClick, and the
     * mask takes the EditText's hint so an empty field still shows a label.
     */
    private void khoiTaoLayoutTen(View rootView) {
        mEditTextTen = (EditText) rootView.findViewById(ViewIds.edit_ten);
        mEditTextTen.setOnFocusChangeListener(this);
        mEditTextTen.setHintTextColor(Color.GRAY);
        // setHint here takes a string resource id, not text.
        mEditTextTen.setHint(StringIds.ho_ten);

        mTextViewMarskTen = (TextView) rootView.findViewById(ViewIds.text_marsk_ten);
        mTextViewMarskTen.setOnClickListener(this);
        mTextViewMarskTen.setHint(mEditTextTen.getHint());
        mTextViewMarskTen.setHintTextColor(Color.GRAY);

        mEditTextTen.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors every edit, including clearing the field, so the mask always matches the
                // EditText before validation reads it.
                mTextViewMarskTen.setText(s.toString());
            }
        });
    }

    /**
     * Same pair wiring as the name field, for email.
     */
    private void khoiTaoLayoutThuDienTu(View rootView) {
        mEditTextThuDienTu = (EditText) rootView.findViewById(ViewIds.edit_thu_dien_tu);
        mEditTextThuDienTu.setOnFocusChangeListener(this);
        mEditTextThuDienTu.setHintTextColor(Color.GRAY);
        mEditTextThuDienTu.setHint(StringIds.thu_dien_tu);

        mTextViewMarskThuDienTu = (TextView) rootView.findViewById(ViewIds.text_marsk_thu_dien_tu);
        mTextViewMarskThuDienTu.setOnClickListener(this);
        mTextViewMarskThuDienTu.setHint(mEditTextThuDienTu.getHint());
        mTextViewMarskThuDienTu.setHintTextColor(Color.GRAY);

        mEditTextThuDienTu.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the email mask equal to the EditText text.
                mTextViewMarskThuDienTu.setText(s.toString());
            }
        });
    }

    /**
     * Same pair wiring as the name field, for the phone number.
     */
    private void khoiTaoLayoutSoDienThoai(View rootView) {
        mEditTextSoDienThoai = (EditText) rootView.findViewById(ViewIds.edit_so_dien_thoai);
        mEditTextSoDienThoai.setOnFocusChangeListener(this);
        mEditTextSoDienThoai.setHintTextColor(Color.GRAY);

        mEditTextSoDienThoai.setHint(StringIds.so_dien_thoai);

        mTextViewMarskSoDienThoai = (TextView) rootView.findViewById(ViewIds.text_marsk_so_dien_thoai);
        mTextViewMarskSoDienThoai.setOnClickListener(this);
        mTextViewMarskSoDienThoai.setHint(mEditTextSoDienThoai.getHint());
        mTextViewMarskSoDienThoai.setHintTextColor(Color.GRAY);

        mEditTextSoDienThoai.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the phone mask equal to the EditText text.
                mTextViewMarskSoDienThoai.setText(s.toString());
            }
        });

    }

    /**
     * Builds the gender spinner with three entries whose indices are the stored gender values. The
     * same indices are tested in the selection listener and in xacNhanThongTinTaiKhoan.
     */
    private void khoiTaoLayoutGioiTinh(View rootView) {
        mImageGioiTinh = (ImageView) rootView.findViewById(ViewIds.image_gioi_tinh);

        mSpinnerGioiTinh = (Spinner) rootView.findViewById(ViewIds.spinner_gioi_tinh);

        ArrayAdapter<String> adapterGioiTinh = new ArrayAdapter<String>(getActivity(), LayoutIds.simple_spinner_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // A new row is inflated on every call, and convertView is ignored, so each visible
                // row gets the app font and the co_chu_spinner size in pixels.
                convertView = View.inflate(getContext(), LayoutIds.simple_spinner_item, null);
                TextView txtContactPhone = (TextView) convertView.findViewById(android.R.id.text1);
                txtContactPhone.setText(getItem(position));
                txtContactPhone.setTypeface(CauHinhPhanMem.layFont());
                txtContactPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(DimenIds.co_chu_spinner));
                return convertView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                // The drop-down row comes from simple_spinner_dropdown_item, set below, whose root
                // is a CheckedTextView, so the cast holds for that layout.
                CheckedTextView txtContactPhone = (CheckedTextView) super.getDropDownView(position, convertView,
                        parent);
                txtContactPhone.setText(getItem(position));
                txtContactPhone.setTypeface(CauHinhPhanMem.layFont());
                txtContactPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(DimenIds.co_chu_spinner));
                return txtContactPhone;
            }
        };

        adapterGioiTinh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterGioiTinh.add(UngDungDALDANO.mUngDungDALDANO.getString(StringIds.chua_xac_dinh));
        adapterGioiTinh.add(UngDungDALDANO.mUngDungDALDANO.getString(StringIds.gioi_tinh_nam));
        adapterGioiTinh.add(UngDungDALDANO.mUngDungDALDANO.getString(StringIds.gioi_tinh_nu));

        // The listener is set before the adapter. Positions 0 (undetermined) and 1 both show the
        // male icon, and 2 shows the female icon.
        mSpinnerGioiTinh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mImageGioiTinh != null) {
                    if (position == 0x01) {
                        mImageGioiTinh.setImageResource(DrawableResources.ic_gioi_tinh_nam);
                    } else if (position == 0x02) {
                        mImageGioiTinh.setImageResource(DrawableResources.ic_gioi_tinh_nu);
                    } else if (position == 0x00) {
                        mImageGioiTinh.setImageResource(DrawableResources.ic_gioi_tinh_nam);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpinnerGioiTinh.setAdapter(adapterGioiTinh);
    }

    /**
     * Birth date has no EditText: clicking its mask opens the date picker in
     * suKienYeuCauThayDoiNgaySinh.
     */
    private void khoiTaoLayoutNgaySinh(View rootView) {
        mTextViewMarskNgaySinh = (TextView) rootView.findViewById(ViewIds.text_marsk_ngay_sinh);
        mTextViewMarskNgaySinh.setOnClickListener(this);
        mTextViewMarskNgaySinh.setHint(UngDungDALDANO.mUngDungDALDANO.getString(StringIds.ngay_sinh));
        mTextViewMarskNgaySinh.setHintTextColor(Color.GRAY);
    }

    /**
     * Same pair wiring as the name field, for the ID number.
     */
    private void khoiTaoLayoutChungMinhThu(View rootView) {
        mEditTextChungMinhThu = (EditText) rootView.findViewById(ViewIds.edit_chung_minh_thu);
        mEditTextChungMinhThu.setOnFocusChangeListener(this);
        mEditTextChungMinhThu.setHintTextColor(Color.GRAY);
        mEditTextChungMinhThu.setHint(StringIds.chung_minh_thu);

        mTextViewMarskChungMinhThu = (TextView) rootView.findViewById(ViewIds.text_marsk_chung_minh_thu);
        mTextViewMarskChungMinhThu.setOnClickListener(this);
        mTextViewMarskChungMinhThu.setHint(mEditTextChungMinhThu.getHint());
        mTextViewMarskChungMinhThu.setHintTextColor(Color.GRAY);

        mEditTextChungMinhThu.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the ID mask equal to the EditText text.
                mTextViewMarskChungMinhThu.setText(s.toString());
            }
        });
    }

    /**
     * Same pair wiring for the repeated ID number, which validation compares with the first ID
     * field.
     */
    private void khoiTaoLayoutNhapLaiChungMinhThu(View rootView) {
        mEditTextNhapLaiChungMinhThu = (EditText) rootView.findViewById(ViewIds.edit_nhap_lai_chung_minh_thu);
        mEditTextNhapLaiChungMinhThu.setOnFocusChangeListener(this);
        mEditTextNhapLaiChungMinhThu.setHintTextColor(Color.GRAY);
        mEditTextNhapLaiChungMinhThu.setHint(StringIds.nhap_lai_chung_minh_thu);

        mTextViewMarskNhapLaiChungMinhThu = (TextView) rootView.findViewById(ViewIds.text_marsk_nhap_lai_chung_minh_thu);
        mTextViewMarskNhapLaiChungMinhThu.setOnClickListener(this);
        mTextViewMarskNhapLaiChungMinhThu.setHint(mEditTextNhapLaiChungMinhThu.getHint());
        mTextViewMarskNhapLaiChungMinhThu.setHintTextColor(Color.GRAY);

        mEditTextNhapLaiChungMinhThu.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the repeat-ID mask equal to its EditText text.
                mTextViewMarskNhapLaiChungMinhThu.setText(s.toString());
            }
        });
    }

    /**
     * Same pair wiring as the name field, for the address.
     */
    private void khoiTaoLayoutDiaChi(View rootView) {
        mEditTextDiaChi = (EditText) rootView.findViewById(ViewIds.edit_dia_chi);
        mEditTextDiaChi.setOnFocusChangeListener(this);
        mEditTextDiaChi.setHintTextColor(Color.GRAY);
        mEditTextDiaChi.setHint(StringIds.dia_chi);

        mTextViewMarskDiaChi = (TextView) rootView.findViewById(ViewIds.text_marsk_dia_chi);
        mTextViewMarskDiaChi.setOnClickListener(this);
        mTextViewMarskDiaChi.setHint(mEditTextDiaChi.getHint());
        mTextViewMarskDiaChi.setHintTextColor(Color.GRAY);

        mEditTextDiaChi.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the address mask equal to its EditText text.
                mTextViewMarskDiaChi.setText(s.toString());
            }
        });
    }

    /**
     * Loads provinces from the local database in the device language. The adapter is created only
     * once and only when the list has entries; for a null or empty list no adapter is set and
     * mAdapterTinhThanhPho stays null.
     */
    private void khoiTaoLayoutTinhThanhPho(View rootView) {
        // Tinh thanh pho
        mSpinnerTinhThanhPho = (Spinner) rootView.findViewById(ViewIds.spinner_tinh_thanh_pho);
        mDanhSachTinhThanhPho = QuaTangGalaxy.database.layDanhSachTinhThanhPho(UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi());

        if (mDanhSachTinhThanhPho != null && mDanhSachTinhThanhPho.size() > 0) {
            if (mAdapterTinhThanhPho == null) {
                mAdapterTinhThanhPho = new ArrayAdapter<String>(getActivity(), LayoutIds.simple_spinner_item) {
                    @Override
                    public String getItem(int position) {
                        // Returns the province code, and getCount uses the loaded list, so the
                        // ArrayAdapter's own item list is never filled.
                        return mDanhSachTinhThanhPho.get(position).ma;
                    }

                    @Override
                    public int getCount() {
                        return mDanhSachTinhThanhPho.size();
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {

                        CheckedTextView txtContactPhone = (CheckedTextView) super.getDropDownView(position,
                                convertView, parent);
                        // Shows the province name in the drop-down while getItem returns its code.
                        txtContactPhone.setText(mDanhSachTinhThanhPho.get(position).ten);
                        txtContactPhone.setTypeface(CauHinhPhanMem.layFont());
                        txtContactPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(DimenIds.co_chu_spinner));
                        return txtContactPhone;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        // Inflates a fresh row each time and shows the name with the app font and
                        // size.
                        convertView = View.inflate(getContext(), LayoutIds.simple_spinner_item, null);
                        TextView txtContactPhone = (TextView) convertView.findViewById(android.R.id.text1);
                        txtContactPhone.setText(mDanhSachTinhThanhPho.get(position).ten);
                        txtContactPhone.setTypeface(CauHinhPhanMem.layFont());
                        txtContactPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(DimenIds.co_chu_spinner));
                        return convertView;
                    }
                };
            }

            mAdapterTinhThanhPho.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinnerTinhThanhPho.setAdapter(mAdapterTinhThanhPho);
        }
    }

    /**
     * Starts with the districts for an empty province code. capNhatQuanHuyen and the province
     * listener later swap in the list for the chosen province.
     */
    private void khoiTaoLayoutQuanHuyen(View rootView) {
        mSpinnerQuanHuyen = (Spinner) rootView.findViewById(ViewIds.spinner_quan_huyen);
        mDanhSachQuanHuyen = QuaTangGalaxy.database.layDanhSachQuanHuyen(UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi(), "");
        mAdapterQuanHuyen = new ArrayAdapter<String>(getActivity(), LayoutIds.simple_spinner_item) {
            @Override
            public String getItem(int position) {
                // Returns the district code, read from whatever list mDanhSachQuanHuyen points to
                // at call time.
                return mDanhSachQuanHuyen.get(position).ma;
            }

            @Override
            public int getCount() {
                return mDanhSachQuanHuyen.size();
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                CheckedTextView txtContactPhone = (CheckedTextView) super.getDropDownView(position, convertView,
                        parent);
                // Shows the district name in the drop-down while getItem returns its code.
                txtContactPhone.setText(mDanhSachQuanHuyen.get(position).ten);
                txtContactPhone.setTypeface(CauHinhPhanMem.layFont());
                txtContactPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(DimenIds.co_chu_spinner));
                return txtContactPhone;
            }

            @SuppressLint("ViewHolder")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Inflates a fresh row each time with the district name, font and size.
                convertView = View.inflate(getContext(), LayoutIds.simple_spinner_item, null);
                TextView txtContactPhone = (TextView) convertView.findViewById(android.R.id.text1);
                txtContactPhone.setText(mDanhSachQuanHuyen.get(position).ten);
                txtContactPhone.setTypeface(CauHinhPhanMem.layFont());
                txtContactPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(DimenIds.co_chu_spinner));
                return convertView;
            }
        };

        mAdapterQuanHuyen.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerQuanHuyen.setAdapter(mAdapterQuanHuyen);
    }

    /**
     * Fills the name only when kiemTraTrangThaiDaXacThucTaiKhoanBatBuoc returns true; otherwise
     * the field keeps its hint. Surrounding spaces are trimmed.
     */
    private void capNhatHoDemTen() {
        if (TienIchThongTinTaiKhoan.kiemTraTrangThaiDaXacThucTaiKhoanBatBuoc()) {
            mEditTextTen.setText(mCachedTen.trim());
            mTextViewMarskTen.setText(mCachedTen.trim());

        }

    }

    private void capNhatTrangThaiHoDemTen() {
    }

    /**
     * Unlike most fields, email is filled without the verification check.
     */
    private void capNhatThuDienTu() {
        mEditTextThuDienTu.setText(mCachedThuDienTu);
        mTextViewMarskThuDienTu.setText(mCachedThuDienTu);
    }

    /**
     * Fills the phone only when the verification check passes, then applies the lock rule in
     * capNhatTrangThaiSoDienThoai.
     */
    private void capNhatSoDienThoai() {
        if (TienIchThongTinTaiKhoan.kiemTraTrangThaiDaXacThucTaiKhoanBatBuoc()) {
            mEditTextSoDienThoai.setText(mCachedSoDienThoai);
            mTextViewMarskSoDienThoai.setText(mCachedSoDienThoai);

            capNhatTrangThaiSoDienThoai();
        }
    }

    /**
     * Compares the stored account-origin value, which defaults to -1 when absent, with
     * TU_TAO_QUA_SO_DIEN_THOAI. On a match it disables the EditText and the mask, so onClick
     * cannot start editing, and grays the mask text.
     */
    protected void capNhatTrangThaiSoDienThoai() {
        // Tai khoan tao qua so dien thoai thi khong duoc sua so dien thoai
        if (UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt(
                "rmsA12", -1) == ThongTinTaiKhoan
                .TU_TAO_QUA_SO_DIEN_THOAI()) {

            mEditTextSoDienThoai.setEnabled(false);
            mTextViewMarskSoDienThoai.setEnabled(false);
            mTextViewMarskSoDienThoai.setTextColor(Color.GRAY);

        }

    }

    /**
     * The cached gender is used directly as the spinner position: 0, 1 or 2.
     */
    private void capNhatGioiTinh() {
        mSpinnerGioiTinh.setSelection(mCachedGioiTinh);
    }

    private void capNhatNgaySinh() {
        // An empty birth date leaves the mask empty so its hint shows, and the empty mask then
        // fails the birth-date check in kiemTraDuLieuHopLe.
        if (mCachedNgaySinh.length() > 0) {
            mTextViewMarskNgaySinh.setText(mCachedNgaySinh);
        }
    }

    private void capNhatDiaChi() {
        if (TienIchThongTinTaiKhoan.kiemTraTrangThaiDaXacThucTaiKhoanBatBuoc()) {
            mEditTextDiaChi.setText(mCachedDiaChi);
            mTextViewMarskDiaChi.setText(mCachedDiaChi);
            mTextViewMarskDiaChi.setVisibility(View.VISIBLE);

            capNhatTrangThaiDiaChi();
        }
    }

    protected void capNhatTrangThaiDiaChi() {
    }

    /**
     * Selects the stored province by case-insensitive code match. Example: codes [A, B, C] and
     * cached "b" select index 1, attach the listener and return early, skipping
     * capNhatTrangThaiTinhThanhPho. An empty code selects index 0. A code with no match leaves the
     * selection as it was.
     */
    private void capNhatTinhThanhPho() {
        if (TienIchThongTinTaiKhoan.kiemTraTrangThaiDaXacThucTaiKhoanBatBuoc()) {
            if (mCachedMaTinhThanhPho.trim().length() > 0) {
                for (int i = 0x00; i < mDanhSachTinhThanhPho.size(); i++) {
                    if (mDanhSachTinhThanhPho.get(i).ma.equalsIgnoreCase(mCachedMaTinhThanhPho)) {
                        mSpinnerTinhThanhPho.setSelection(i);
                        setSuKienChoSpinner();
                        return;
                    }
                }
            } else {
                mSpinnerTinhThanhPho.setSelection(0x00);
            }

            capNhatTrangThaiTinhThanhPho();
        }

        // Reached when the verification check fails or no code matched. Either way the province
        // listener is still attached.
        setSuKienChoSpinner();
    }

    protected void capNhatTrangThaiTinhThanhPho() {
    }

    /**
     * Loads the districts for whichever province is selected now, so it must run after
     * capNhatTinhThanhPho. A case-insensitive code match selects that district and returns,
     * skipping capNhatTrangThaiQuanHuyen; with no match the first entry stays selected.
     */
    private void capNhatQuanHuyen() {
        if (TienIchThongTinTaiKhoan.kiemTraTrangThaiDaXacThucTaiKhoanBatBuoc()) {
            mSpinnerQuanHuyen.setSelection(0x00);
            // The adapter's getItem returns the province code at the current spinner position.
            String sTinh = mAdapterTinhThanhPho.getItem(mSpinnerTinhThanhPho.getSelectedItemPosition());
            // Lay danh sach quan huyen theo tinh dang chon
            mDanhSachQuanHuyen = QuaTangGalaxy.database.layDanhSachQuanHuyen(UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi(), sTinh);
            mAdapterQuanHuyen.notifyDataSetChanged();

            if (mCachedMaQuanHuyen.trim().length() > 0) {
                for (int i = 0x00; i < mDanhSachQuanHuyen.size(); i++) {
                    if (mDanhSachQuanHuyen.get(i).ma.equalsIgnoreCase(mCachedMaQuanHuyen)) {
                        mSpinnerQuanHuyen.setSelection(i);
                        return;
                    }
                }
            }

            capNhatTrangThaiQuanHuyen();
        }
    }

    protected void capNhatTrangThaiQuanHuyen() {
    }

    /**
     * Fills the ID number when the verification check passes, then applies the lock rule.
     */
    private void capNhatChungMinhThu() {
        if (TienIchThongTinTaiKhoan.kiemTraTrangThaiDaXacThucTaiKhoanBatBuoc()) {
            mEditTextChungMinhThu.setText(mCachedChungMinhThu);
            mTextViewMarskChungMinhThu.setText(mCachedChungMinhThu);
            mTextViewMarskChungMinhThu.setVisibility(View.VISIBLE);

            capNhatTrangThaiChungMinhThu();
        }
    }

    /**
     * When the ID state is KHONG_DUOC_PHEP_CAP_NHAT, both ID fields are disabled and grayed. The
     * repeat field gets a copy of the ID, since validation requires the two to match and the user
     * can no longer type into it.
     */
    private void capNhatTrangThaiChungMinhThu() {
        if (mTrangThaiChungMinhThu == ThongTinTaiKhoan.KHONG_DUOC_PHEP_CAP_NHAT()) {
            mEditTextChungMinhThu.setEnabled(false);
            mTextViewMarskChungMinhThu.setEnabled(false);
            mTextViewMarskChungMinhThu.setTextColor(Color.GRAY);

            mEditTextNhapLaiChungMinhThu.setEnabled(false);
            mTextViewMarskNhapLaiChungMinhThu.setEnabled(false);
            mTextViewMarskNhapLaiChungMinhThu.setTextColor(Color.GRAY);

            // Setting the text fires the repeat field's TextWatcher, so its mask gets the copied
            // ID as well.
            mEditTextNhapLaiChungMinhThu.setText(mEditTextChungMinhThu.getText().toString());

        }

    }

    /**
     * Hides the mask, shows and focuses the EditText, and asks the host activity for the soft
     * keyboard. It does nothing unless the view mode allows editing and both views are present.
     */
    private void batDauSuaDuLieu(final TextView pDuLieu, final EditText pChinhSua) {
        if (mKieuXemThongTin == AccountInfoViewMode.XEM_CO_CHINH_SUA && pDuLieu != null && pChinhSua != null) {
            pDuLieu.setVisibility(View.GONE);
            pChinhSua.setVisibility(View.VISIBLE);

            pChinhSua.requestFocus();

            ((ChucNangCapNhatTaiKhoanDacBiet) getActivity()).hienBanPhimAo(pChinhSua);
            mDangSuaDuLieu = true;
        }
    }

    /**
     * Reverses batDauSuaDuLieu and hides the keyboard. The mask is overwritten only with non-empty
     * text, but the TextWatcher has already copied every change, including a cleared field.
     */
    private void ketThucSuaDuLieu(final TextView pDuLieu, final EditText pChinhSua) {
        if (pDuLieu != null && pChinhSua != null) {

            pDuLieu.setVisibility(View.VISIBLE);
            pChinhSua.setVisibility(View.GONE);

            String sTextChinhSua = pChinhSua.getText().toString();
            if (sTextChinhSua.length() > 0) {
                pDuLieu.setText(sTextChinhSua);
            }

            ((ChucNangCapNhatTaiKhoanDacBiet) getActivity()).anBanPhimAo(pChinhSua);
            mDangSuaDuLieu = false;
        }
    }

    /**
     * Clearing focus makes the focused EditText report focus loss to onFocusChange, which closes
     * its edit pair. Back handling and saving rely on this so the masks hold the final text.
     */
    protected void clearForcus() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }

    /**
     * Dispatches mask clicks by view id. Disabled masks, such as a locked phone or ID, receive no
     * clicks.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.text_marsk_thu_dien_tu) {
            // Thu dien tu
            suKienYeuCauThayDoiThuDienTu();
        } else if (v.getId() == ViewIds.text_marsk_so_dien_thoai) {
            // So dien thoai
            suKienYeuCauThayDoiSoDienThoai();
        } else if (v.getId() == ViewIds.text_marsk_ngay_sinh) {
            // Ngay sinh
            suKienYeuCauThayDoiNgaySinh();
        } else if (v.getId() == ViewIds.text_marsk_chung_minh_thu) {
            // Chung minh thu
            suKienYeuCauThayDoiChungMinhThu();
        } else if (v.getId() == ViewIds.text_marsk_dia_chi) {
            // Dia chi
            suKienYeuCauThayDoiDiaChi();
        } else if (v.getId() == ViewIds.text_marsk_ten) {
            // Ho Ten
            suKienYeuCauThayDoiTen();
        } else if (v.getId() == ViewIds.text_marsk_nhap_lai_chung_minh_thu) {
            // Nhap lai chung minh thu
            suKienYeuCauThayDoiNhapLaiChungMinhThu();
        }
    }

    private void suKienYeuCauThayDoiThuDienTu() {
        batDauSuaDuLieu(mTextViewMarskThuDienTu, mEditTextThuDienTu);
    }

    private void suKienYeuCauThayDoiSoDienThoai() {
        batDauSuaDuLieu(mTextViewMarskSoDienThoai, mEditTextSoDienThoai);
    }

    private void suKienYeuCauThayDoiChungMinhThu() {
        batDauSuaDuLieu(mTextViewMarskChungMinhThu, mEditTextChungMinhThu);
    }

    private void suKienYeuCauThayDoiNhapLaiChungMinhThu() {
        batDauSuaDuLieu(mTextViewMarskNhapLaiChungMinhThu, mEditTextNhapLaiChungMinhThu);
    }

    private void suKienYeuCauThayDoiDiaChi() {
        batDauSuaDuLieu(mTextViewMarskDiaChi, mEditTextDiaChi);
    }

    private void suKienYeuCauThayDoiTen() {
        batDauSuaDuLieu(mTextViewMarskTen, mEditTextTen);
    }

    /**
     * Opens the date picker on the cached date, or on today when any part is -1. The picker takes
     * a 0-based month, so a cached February (2) is passed as 1.
     */
    private void suKienYeuCauThayDoiNgaySinh() {
        int thuNam = mCachedNam;
        int thuThang = mCachedThang;
        int thuNgay = mCachedNgay;

        if (thuNam == -1 || thuThang == -1 || thuNgay == -1) {
            Calendar xCalendar = Calendar.getInstance();

            thuNam = xCalendar.get(Calendar.YEAR);
            thuThang = xCalendar.get(Calendar.MONTH) + 1;
            thuNgay = xCalendar.get(Calendar.DAY_OF_MONTH);
        }
        final AccountDatePickerDialog datePicker = new AccountDatePickerDialog(getActivity(), null, thuNam,
                thuThang - 1, thuNgay);
        datePicker.setTitle(UngDungDALDANO.mUngDungDALDANO.getString(StringIds.chon_ngay_sinh));

        // The negative button, labeled dong_y, commits the choice and adds 1 to the picker's
        // 0-based month. The positive button, labeled huy_bo, only closes the dialog.
        datePicker.setButton(Dialog.BUTTON_NEGATIVE, UngDungDALDANO.mUngDungDALDANO.getString(StringIds.dong_y),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onThayDoiNgaySinh(datePicker.layNam(), datePicker.layThang() + 0x01, datePicker.layNgay());

                    }
                });

        datePicker.setButton(Dialog.BUTTON_POSITIVE, UngDungDALDANO.mUngDungDALDANO.getString(StringIds.huy_bo),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        datePicker.show();
    }

    /**
     * Updates only when the date differs from the cache. mCachedNgaySinh gets the yyyyMMddHHmmss
     * form while the mask shows the display form. Example: 1990, 2, 15 sets Calendar.MONTH to 1
     * and gives "19900215" followed by the current time of day, since the Calendar is never
     * cleared.
     */
    protected void onThayDoiNgaySinh(int pNam, int pThang, int pNgay) {
        if (pNam != mCachedNam || pThang != mCachedThang || pNgay != mCachedNgay) {
            mCachedNam = pNam;
            mCachedThang = pThang;
            mCachedNgay = pNgay;

            if (mTextViewMarskNgaySinh != null) {
                SimpleDateFormat sdfNgaySinh = new SimpleDateFormat(
                        UngDungDALDANO.mUngDungDALDANO.getString(StringIds.dinh_dang_ngay_sinh), new Locale(
                        CongCuNgonNgu.layNgonNguThietBi()));

                SimpleDateFormat sdfIso = new SimpleDateFormat("yyyyMMddHHmmss", new Locale(
                        CongCuNgonNgu.layNgonNguThietBi()));

                Calendar xCalendar = Calendar.getInstance();

                xCalendar.set(Calendar.YEAR, mCachedNam);
                xCalendar.set(Calendar.MONTH, mCachedThang - 1);
                xCalendar.set(Calendar.DAY_OF_MONTH, mCachedNgay);

                mCachedNgaySinh = sdfIso.format(xCalendar.getTime());

                // The mask is made visible in case it was hidden, and gets the display-format
                // date.
                mTextViewMarskNgaySinh.setVisibility(View.VISIBLE);
                mTextViewMarskNgaySinh.setText(sdfNgaySinh.format(xCalendar.getTime()));
            }
        }
    }

    /**
     * Only focus loss matters: it closes the edit pair of the EditText that lost focus. Gaining
     * focus is handled by batDauSuaDuLieu.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == ViewIds.edit_thu_dien_tu) {
            // Thu dien tu
            if (!hasFocus) {
                ketThucSuaDuLieu(mTextViewMarskThuDienTu, mEditTextThuDienTu);
            }
        } else if (v.getId() == ViewIds.edit_so_dien_thoai) {
            // So dien thoai
            if (!hasFocus) {
                ketThucSuaDuLieu(mTextViewMarskSoDienThoai, mEditTextSoDienThoai);
            }
        } else if (v.getId() == ViewIds.edit_dia_chi) {
            // Dia chi
            if (!hasFocus) {
                ketThucSuaDuLieu(mTextViewMarskDiaChi, mEditTextDiaChi);
            }
        } else if (v.getId() == ViewIds.edit_chung_minh_thu) {
            // Chung minh thu
            if (!hasFocus) {
                ketThucSuaDuLieu(mTextViewMarskChungMinhThu, mEditTextChungMinhThu);
            }
        } else if (v.getId() == ViewIds.edit_ten) {
            // Ho Ten
            if (!hasFocus) {
                ketThucSuaDuLieu(mTextViewMarskTen, mEditTextTen);
            }
        } else if (v.getId() == ViewIds.edit_nhap_lai_chung_minh_thu) {
            // Nhap lai chung minh thu
            if (!hasFocus) {
                ketThucSuaDuLieu(mTextViewMarskNhapLaiChungMinhThu, mEditTextNhapLaiChungMinhThu);
            }
        }
    }

    /**
     * Returns true when Back was used only to close an open edit by clearing focus, and false when
     * no edit was open.
     */
    public boolean suKienAnNutBack() {
        boolean bXuLyThanhCong = false;
        String sLogMessage = "suKienAnNutBack: mDangSuaDuLieu: " + mDangSuaDuLieu;

        if (mDangSuaDuLieu) {
            clearForcus();

            bXuLyThanhCong = true;
        }
        return bXuLyThanhCong;
    }

    /**
     * Clearing focus first closes any open EditText so the masks hold the final text. Only if
     * validation passes is the confirmation dialog shown. The super result is returned either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.menu_luu_thong_tin) {
            clearForcus();

            if (kiemTraDuLieuHopLe()) {
                xacNhanThongTinTaiKhoan();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks name, phone, birth date, address, then ID and its repeat, in that order. It stops at
     * the first failure and shows one non-dismissable-by-touch dialog for it; later checks run
     * only while bValid is still true. Every check reads the masks.
     */
    protected boolean kiemTraDuLieuHopLe() {
        boolean bValid = true;

        // Ho ten: bat buoc
        if (mTextViewMarskTen != null) {
            if (mTextViewMarskTen.getText().toString().trim().length() == 0) {
                ((ChucNangCapNhatTaiKhoanDacBiet) getActivity()).hienThiThongBaoMotNutBam(
                        UngDungDALDANO.mUngDungDALDANO.getString(StringIds.thong_bao),
                        UngDungDALDANO.mUngDungDALDANO.getString(StringIds.loi_chua_nhap,
                                UngDungDALDANO.mUngDungDALDANO.getString(StringIds.ho_ten)),
                        DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                        UngDungDALDANO.mUngDungDALDANO.getString(StringIds.dong)).setCanceledOnTouchOutside(false);

                bValid = false;
            }
        }


        // So dien thoai: bat buoc
        if (bValid) {
            if (mTextViewMarskSoDienThoai != null) {
                // The phone text is checked by ThongTinTaiKhoan.kiemTraSoDienThoaiHopLe with its
                // second argument false.
                if (!ThongTinTaiKhoan.kiemTraSoDienThoaiHopLe(mTextViewMarskSoDienThoai.getText().toString(), false)) {
                    ((ChucNangCapNhatTaiKhoanDacBiet) getActivity()).hienThiThongBaoMotNutBam(
                            UngDungDALDANO.mUngDungDALDANO.getString(StringIds.thong_bao),
                            UngDungDALDANO.mUngDungDALDANO.getString(StringIds.loi_so_dien_thoai_khong_hop_le),
                            DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                            UngDungDALDANO.mUngDungDALDANO.getString(StringIds.dong)).setCanceledOnTouchOutside(false);

                    return false;
                }
            }
        }


        if (bValid) {
            // Ngay Sinh: bat buoc
            if (mTextViewMarskNgaySinh != null) {

                if (mTextViewMarskNgaySinh.getText().toString().trim().length() == 0) {
                    ((ChucNangCapNhatTaiKhoanDacBiet) getActivity()).hienThiThongBaoMotNutBam(
                            UngDungDALDANO.mUngDungDALDANO.getString(StringIds.thong_bao),
                            UngDungDALDANO.mUngDungDALDANO.getString(StringIds.loi_chua_chon,
                                    UngDungDALDANO.mUngDungDALDANO.getString(StringIds.ngay_sinh)),
                            DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                            UngDungDALDANO.mUngDungDALDANO.getString(StringIds.dong)).setCanceledOnTouchOutside(false);

                    return false;
                }
            }
        }


        if (bValid) {
            // Dia chi: bat buoc
            if (mTextViewMarskDiaChi != null) {
                if (mTextViewMarskDiaChi.getText().toString().trim().length() == 0) {
                    ((ChucNangCapNhatTaiKhoanDacBiet) getActivity()).hienThiThongBaoMotNutBam(
                            UngDungDALDANO.mUngDungDALDANO.getString(StringIds.thong_bao),
                            UngDungDALDANO.mUngDungDALDANO.getString(StringIds.loi_chua_nhap,
                                    UngDungDALDANO.mUngDungDALDANO.getString(StringIds.dia_chi)),
                            DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                            UngDungDALDANO.mUngDungDALDANO.getString(StringIds.dong)).setCanceledOnTouchOutside(false);

                    bValid = false;
                }
            }
        }


        if (bValid) {
            // Chung minh thu: bat buoc
            if (mTextViewMarskChungMinhThu != null) {
                // The ID must be non-blank after trimming. The repeat only has to be non-empty
                // without trimming, and the two are compared ignoring case.
                String sMarkChungMinh = mTextViewMarskChungMinhThu.getText().toString();
                if (sMarkChungMinh.trim().length() == 0) {
                    ((ChucNangCapNhatTaiKhoanDacBiet) getActivity()).hienThiThongBaoMotNutBam(
                            UngDungDALDANO.mUngDungDALDANO.getString(StringIds.thong_bao),
                            UngDungDALDANO.mUngDungDALDANO.getString(StringIds.loi_chua_nhap,
                                    UngDungDALDANO.mUngDungDALDANO.getString(StringIds.chung_minh_thu)),
                            DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                            UngDungDALDANO.mUngDungDALDANO.getString(StringIds.dong)).setCanceledOnTouchOutside(false);

                    return false;
                } else if (mTextViewMarskNhapLaiChungMinhThu != null) {
                    String sMarkNhapLaiChungMinhThu = mTextViewMarskNhapLaiChungMinhThu.getText().toString();
                    if (sMarkNhapLaiChungMinhThu.length() <= 0) {
                        ((ChucNangCapNhatTaiKhoanDacBiet) getActivity()).hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO
                                        .getString(StringIds.thong_bao),
                                UngDungDALDANO.mUngDungDALDANO.getString(StringIds.nhap_lai_chung_minh_thu),
                                DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                                UngDungDALDANO.mUngDungDALDANO.getString(StringIds.dong)).setCanceledOnTouchOutside(false);
                        return false;
                    }
                    if (!sMarkNhapLaiChungMinhThu.equalsIgnoreCase(sMarkChungMinh)) {
                        ((ChucNangCapNhatTaiKhoanDacBiet) getActivity()).hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO
                                        .getString(StringIds.thong_bao),
                                UngDungDALDANO.mUngDungDALDANO.getString(StringIds.loi_chung_minh_thu_khong_khop),
                                DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                                UngDungDALDANO.mUngDungDALDANO.getString(StringIds.dong)).setCanceledOnTouchOutside(false);
                        return false;

                    }
                }
            }
        }

        return bValid;
    }

    /**
     * Builds an HTML summary with one "label: value" line per field, joined by <br />, and shows
     * it in a two-button dialog. Its agree action id, ACTION_DONG_Y_LUU_THONG_TIN, is the one
     * suKienDongThongBaoKhac acts on.
     */
    private void xacNhanThongTinTaiKhoan() {
        String sNoiDung = UngDungDALDANO.mUngDungDALDANO.getString(StringIds.xac_nhan_thong_tin) + "<br />";
        sNoiDung += UngDungDALDANO.mUngDungDALDANO.getString(StringIds.ho_ten) + ": "
                + mTextViewMarskTen.getText().toString();
        sNoiDung += "<br />";

        sNoiDung += UngDungDALDANO.mUngDungDALDANO.getString(StringIds.thu_dien_tu) + ": "
                + mTextViewMarskThuDienTu.getText().toString();
        sNoiDung += "<br />";

        sNoiDung += UngDungDALDANO.mUngDungDALDANO.getString(StringIds.so_dien_thoai) + ": "
                + mTextViewMarskSoDienThoai.getText().toString();
        sNoiDung += "<br />";

        // Maps spinner position 1 to male and 2 to female; any other position is shown as
        // undetermined.
        String sGioiTinh = mSpinnerGioiTinh.getSelectedItemPosition() == 0x01 ? UngDungDALDANO.mUngDungDALDANO
                .getString(StringIds.gioi_tinh_nam) : (mSpinnerGioiTinh.getSelectedItemPosition() == 0x02 ? UngDungDALDANO.mUngDungDALDANO
                .getString(StringIds.gioi_tinh_nu) : UngDungDALDANO.mUngDungDALDANO.getString(StringIds.chua_xac_dinh));
        sNoiDung += UngDungDALDANO.mUngDungDALDANO.getString(StringIds.gioi_tinh) + ": " + sGioiTinh;
        sNoiDung += "<br />";

        sNoiDung += UngDungDALDANO.mUngDungDALDANO.getString(StringIds.ngay_sinh) + ": "
                + mTextViewMarskNgaySinh.getText().toString();
        sNoiDung += "<br />";

        sNoiDung += UngDungDALDANO.mUngDungDALDANO.getString(StringIds.dia_chi) + ": "
                + mTextViewMarskDiaChi.getText().toString();
        sNoiDung += "<br />";

        // Turns the selected province code back into a name through the database. A blank name is
        // shown as undetermined; the district below works the same way.
        String sTinhThanh = QuaTangGalaxy.database.layTenTheoMa(mAdapterTinhThanhPho
                .getItem(mSpinnerTinhThanhPho.getSelectedItemPosition()));
        if (sTinhThanh.trim().length() == 0x00) {
            sTinhThanh = UngDungDALDANO.mUngDungDALDANO.getString(StringIds.chua_xac_dinh);
        }
        sNoiDung += UngDungDALDANO.mUngDungDALDANO.getString(StringIds.tinh_thanh_pho) + ": " + sTinhThanh;
        sNoiDung += "<br />";

        String sHuyenQuan = QuaTangGalaxy.database.layTenTheoMa(mAdapterQuanHuyen
                .getItem(mSpinnerQuanHuyen.getSelectedItemPosition()));
        if (sHuyenQuan.trim().length() == 0x00) {
            sHuyenQuan = UngDungDALDANO.mUngDungDALDANO.getString(StringIds.chua_xac_dinh);
        }
        sNoiDung += UngDungDALDANO.mUngDungDALDANO.getString(StringIds.quan_huyen) + ": " + sHuyenQuan;
        sNoiDung += "<br />";


        sNoiDung += UngDungDALDANO.mUngDungDALDANO.getString(StringIds.chung_minh_thu) + ": "
                + mTextViewMarskChungMinhThu.getText().toString();

        MauHopThoaiThongBao mHopThoai = ((ChucNangCapNhatTaiKhoanDacBiet) getActivity())
                .hienThiThongBaoHaiNutBam(UngDungDALDANO.mUngDungDALDANO.getString(StringIds.thong_bao),
                        Html.fromHtml(sNoiDung),
                        DialogUtils.DialogAction.ACTION_DONG_Y_LUU_THONG_TIN.getValue(),
                        UngDungDALDANO.mUngDungDALDANO.getString(StringIds.dong_y),
                        DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                        UngDungDALDANO.mUngDungDALDANO.getString(StringIds.quay_lai));

        // Left-aligns the dialog text and spaces the lines. Any exception here, such as a missing
        // view, is printed and leaves the dialog as it was.
        try {
            TextView tv = (TextView) mHopThoai.findViewById(ViewIds.text_noi_dung_hop_thoai);
            tv.setGravity(Gravity.LEFT);
            tv.setLineSpacing(1.2f, 1.2f);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only for the save-confirmation action, after starting the update; other action
     * ids are left to the caller.
     */
    public boolean suKienDongThongBaoKhac(int actionId) {
        boolean bXuLyThanhCong = false;

        if (actionId == DialogUtils.DialogAction.ACTION_DONG_Y_LUU_THONG_TIN.getValue()) {
            suKienYeuCauCapNhatThongTinTaiKhoan();

            bXuLyThanhCong = true;
        }
        return bXuLyThanhCong;
    }

    /**
     * Reports a change when the two strings differ by compareTo. Example: ("", "abc") gives true
     * and ("", "") gives false.
     */
    protected boolean kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer(String pDuLieuGoc, String piDuLieuMoi) {
        boolean bThayDoi = false;
        if (pDuLieuGoc.compareTo(piDuLieuMoi) != 0) {
            String sLogMessage = "kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer():ThayDoi: " + pDuLieuGoc + "/"
                    + piDuLieuMoi;

            bThayDoi = true;
        }

        return bThayDoi;
    }

    /**
     * Compares each form value with an empty string, not with the cached value. Any non-empty
     * value is copied into its cache and counts as a change, while an empty value leaves the cache
     * as loaded. Gender counts when its position is not 0.
     */
    protected boolean kiemTraThayDoiDuLieu() {
        String sTen = "";
        String sThuDienTu = "";
        String sSoDienThoai = "";
        String sNgaySinh = "";
        String sDiaChi = "";
        String sMaTinhThanh = "";
        String sMaQuanHuyen = "";
        String sChungMinhThu = "";

        boolean bThayDoi = false;
        // Ho ten
        sTen = mEditTextTen.getText().toString().trim();
        if (kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer("", sTen)) {
            mCachedTen = sTen;

            bThayDoi = true;
        }

        // Thu Dien Tu
        sThuDienTu = mEditTextThuDienTu.getText().toString();
        if (kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer("", sThuDienTu)) {
            mCachedThuDienTu = sThuDienTu;

            bThayDoi = true;
        }

        // so dien thoai
        sSoDienThoai = mEditTextSoDienThoai.getText().toString();
        if (kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer("", sSoDienThoai)) {
            mCachedSoDienThoai = sSoDienThoai;

            bThayDoi = true;
        }

        // Gioi Tinh
        int iGioiTinh = mSpinnerGioiTinh.getSelectedItemPosition();
        if (iGioiTinh != 0) {
            String sLogMessage = "kiemTraThayDoiDuLieu():ThayDoi: " + 0 + "/" + iGioiTinh;

            mCachedGioiTinh = iGioiTinh;
            bThayDoi = true;
        }

        // ngay sinh
        SimpleDateFormat sdfIso = new SimpleDateFormat("yyyyMMddHHmmss", new Locale(
                CongCuNgonNgu.layNgonNguThietBi()));
        // sNgaySinh is not assigned after its declaration, so this parse block is skipped and the
        // check below decides the birth date.
        try {
            if (sNgaySinh.length() > 0) {
                Date dateChuan = sdfIso.parse(sNgaySinh);

                Calendar xCalendar = Calendar.getInstance();
                xCalendar.setTime(dateChuan);

                int thuNam = xCalendar.get(Calendar.YEAR);
                int thuThang = xCalendar.get(Calendar.MONTH) + 1;
                int thuNgay = xCalendar.get(Calendar.DAY_OF_MONTH);

                if (mCachedNam != thuNam || mCachedThang != thuThang || mCachedNgay != thuNgay) {
                    String sLogMessage = "kiemTraThayDoiDuLieu():ThayDoi: " + thuNam + "/" + thuThang + "/" + thuNgay
                            + " - " + mCachedNam + "/" + mCachedThang + "/" + mCachedNgay;

                    bThayDoi = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A birth date counts as a change whenever any cached part is positive, for example after
        // onKhoiTaoDuLieu parsed a stored date or the picker set one.
        if (sNgaySinh.length() == 0x00 && (mCachedNam > 0x00 || mCachedThang > 0x00 || mCachedNgay > 0x00)) {
            String sLogMessage = "kiemTraThayDoiDuLieu():ThayDoi: " + " - " + mCachedNam + "/" + mCachedThang + "/"
                    + mCachedNgay;

            bThayDoi = true;
        }

        // Dia chi
        sDiaChi = mEditTextDiaChi.getText().toString();
        if (kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer("", sDiaChi)) {
            mCachedDiaChi = sDiaChi;

            bThayDoi = true;
        }

        // Tinh thanh pho
        sMaTinhThanh = mAdapterTinhThanhPho.getItem(mSpinnerTinhThanhPho.getSelectedItemPosition());
        if (kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer("", sMaTinhThanh)) {
            mCachedMaTinhThanhPho = sMaTinhThanh;

            bThayDoi = true;
        }

        // Quan huyen
        sMaQuanHuyen = mAdapterQuanHuyen.getItem(mSpinnerQuanHuyen.getSelectedItemPosition());
        if (kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer("", sMaQuanHuyen)) {
            mCachedMaQuanHuyen = sMaQuanHuyen;

            bThayDoi = true;
        }

        sChungMinhThu = mEditTextChungMinhThu.getText().toString();
        if (kiemTraThayDoiVaChuanBiDuLieuCapNhatVeServer("", sChungMinhThu)) {
            mCachedChungMinhThu = sChungMinhThu;

            bThayDoi = true;
        }

        return bThayDoi;
    }

    /**
     * Validates again, since this also runs from the dialog action, and sends only when
     * kiemTraThayDoiDuLieu reports a change. The birth date is rebuilt in yyyyMMddHHmmss form or
     * sent empty when unknown, and province and district names are looked up from the cached
     * codes.
     */
    protected void suKienYeuCauCapNhatThongTinTaiKhoan() {
        clearForcus();

        if (kiemTraDuLieuHopLe()) {
            if (kiemTraThayDoiDuLieu()) {

                String sNgaySinhTra = "";
                if (mCachedNam != -1 && mCachedThang != -1 && mCachedNgay != -1) {
                    Calendar xCalendar = Calendar.getInstance();

                    xCalendar.set(Calendar.YEAR, mCachedNam);
                    xCalendar.set(Calendar.MONTH, mCachedThang - 0x01);
                    xCalendar.set(Calendar.DAY_OF_MONTH, mCachedNgay);

                    SimpleDateFormat sdfIso = new SimpleDateFormat("yyyyMMddHHmmss", new Locale(
                            CongCuNgonNgu.layNgonNguThietBi()));
                    sNgaySinhTra = sdfIso.format(xCalendar.getTime());
                }

                String sTenTinhThanhPho = QuaTangGalaxy.database
                        .layTenTheoMa(mCachedMaTinhThanhPho);

                String sLogMessage = "suKienYeuCauCapNhatThongTinTaiKhoan: sTenTinhThanhPho: "
                        + sTenTinhThanhPho;

                String sTenQuanHuyen = QuaTangGalaxy.database
                        .layTenTheoMa(mCachedMaQuanHuyen);

                sLogMessage = "suKienYeuCauCapNhatThongTinTaiKhoan: sTenQuanHuyen: "
                        + sTenQuanHuyen;

                DichVuCapNhatThongTinTaiKhoanHeThong mDichVuCapNhatThongTinTaiKhoan = new DichVuCapNhatThongTinTaiKhoanHeThong(
                        getActivity(), this);

                // The request carries the cached values; the stored avatar link defaults to "0",
                // and the update reason is "1". ketNoiServer starts the call, and its reply
                // returns through onXuLyKetQuaGiaoDichMangKhac.
                mDichVuCapNhatThongTinTaiKhoan.datThuDienTu(mCachedThuDienTu)
                        .datDiaChi(sTenTinhThanhPho, sTenQuanHuyen, "", mCachedDiaChi)
                        .datMaDiaChi(mCachedMaTinhThanhPho, mCachedMaQuanHuyen, "").datGioiTinh(mCachedGioiTinh)
                        .datHoTen(mCachedTen.trim(), "", null)
                        .datLinkAnhDaiDien(
                                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(
                                        "rmsA15", "0"))
                        .datSoDienThoai("", mCachedSoDienThoai).datNgaySinh(sNgaySinhTra)
                        .datChungMinhThuNhanDan(mCachedChungMinhThu)
                        .datLyDoCapNhat("1").ketNoiServer();
            }
        }
    }

    /**
     * Routes network replies by service id: the update service, the account fetch, and anything
     * else to the base class.
     */
    @Override
    protected void onXuLyKetQuaGiaoDichMangKhac(String pDinhDanhDichVu, String pJson) {
        String sLogMessage = "";

        if (pDinhDanhDichVu.equalsIgnoreCase(DichVuCapNhatThongTinTaiKhoanHeThong.DINH_DANH_DICH_VU_CAP_NHAT_THONG_TIN_TAI_KHOAN_HE_THONG)) {
            // Pulls the result code stored under the C= key of the reply.
            String sMaKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", pJson);

            // The returned code counts as success only when it is exactly "C=001" or "001". Any
            // other code, or no code, takes the error branch.
            if ("C=001".equals(sMaKetQua) || "001".equals(sMaKetQua)) {
                try {
                    // The E= payload is decoded by the native Base64 routine and handed to the
                    // native parser with its UTF-8 byte length, not its character count. For
                    // example, "é" is one char but two bytes.
                    String sDataBase64Encode = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", pJson);

                    String str = new String(
                            UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                                    .daldanoNativeGiaiMaBase64(sDataBase64Encode), CongCuNgonNgu.UTF8ENCODING);

                    byte[] buff = str.getBytes(CongCuNgonNgu.UTF8ENCODING);
                    int byteStringLength = buff.length;
                    int tinhtrang = ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan(str, byteStringLength,
                            BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());

                    // Only when the parser returns 1 are the per-field permission states it holds
                    // written to storage under their keys.
                    if (tinhtrang == 0x01) {
                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsAB10",
                                ThongTinTaiKhoan.nativeLayDiaChiTrangThai());

                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsAB1",
                                ThongTinTaiKhoan.nativeLayHoTrangThai());

                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsAB15",
                                ThongTinTaiKhoan.nativeLayIdAnhDaiDienTrangThai());

                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsAB4",
                                ThongTinTaiKhoan.nativeLayMaDienThoaiQuocGiaTrangThai());

                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsAB8",
                                ThongTinTaiKhoan.nativeLayMaQuanHuyenTrangThai());

                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsAB7",
                                ThongTinTaiKhoan.nativeLayMaTinhThanhPhoTrangThai());

                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsAB9",
                                ThongTinTaiKhoan.nativeLayMaXaPhuongTrangThai());

                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsAB5",
                                ThongTinTaiKhoan.nativeLaySoDienThoaiTrangThai());

                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsAB",
                                ThongTinTaiKhoan.nativeLayTaiKhoanTruyCapTrangThai());

                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsAB3",
                                ThongTinTaiKhoan.nativeLayTenTrangThai());

                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsAB2",
                                ThongTinTaiKhoan.nativeLayTenDemTrangThai());

                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsAB6",
                                ThongTinTaiKhoan.nativeLayThuDienTuTrangThai());


                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsB18",
                                ThongTinTaiKhoan.nativeLayGioiTinhTrangThai());

                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsB19",
                                ThongTinTaiKhoan.nativeLayNgaySinhTrangThai());

                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsB20",
                                ThongTinTaiKhoan.nativeLayChungMinhThuNhanDanTrangThai());

                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }


                // On a success code the edited values are stored whether or not the payload
                // parsed.
                luuThongTinDaChinhSuaVaoRMS();

                String sLoiHienThi = UngDungDALDANO.mUngDungDALDANO.getString(StringIds.gui_thong_tin_thanh_cong);
                MauHopThoaiThongBao mHopThoai = ((ChucNangCapNhatTaiKhoanDacBiet) getActivity())
                        .hienThiThongBaoMotNutBam(
                                UngDungDALDANO.mUngDungDALDANO.getString(StringIds.thong_bao),
                                sLoiHienThi,
                                DialogUtils.DialogAction.ACTION_GUI_XAC_THUC_THANH_CONG.getValue(),
                                UngDungDALDANO.mUngDungDALDANO.getString(StringIds.dong));

                // The dialog can only be closed by its button, which carries the
                // ACTION_GUI_XAC_THUC_THANH_CONG action id.
                mHopThoai.setCanceledOnTouchOutside(false);
                mHopThoai.setCancelable(false);
                // Records in storage that the verification information was sent.
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("keyRmsStringDaGuiThongTinXacThuc",
                        "daXacThuc");
            } else {
                // The error text under D= is Base64-decoded and shown as is. Any failure is
                // printed and shows no dialog.
                String sMaLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", pJson);
                try {
                    sMaLoi = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                            .daldanoNativeGiaiMaBase64(sMaLoi), CongCuNgonNgu.UTF8ENCODING);

                    sLogMessage = "onXuLyKetQuaGiaoDichMangKhac():D=" + sMaLoi;

                    String sLoiHienThi = sMaLoi;

                    ((ChucNangCapNhatTaiKhoanDacBiet) getActivity())
                            .hienThiThongBaoMotNutBam(
                                    UngDungDALDANO.mUngDungDALDANO.getString(StringIds.thong_bao),
                                    sLoiHienThi,
                                    DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                                    UngDungDALDANO.mUngDungDALDANO.getString(StringIds.dong))
                            .setCanceledOnTouchOutside(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (pDinhDanhDichVu.equalsIgnoreCase("dinhDanhDichVuLayThongTinTaiKhoan")) {
            xuLyLayThongTinTaiKhoan(pDinhDanhDichVu, pJson);
        } else {
            // Replies from other services are left to ViewTemplate.
            super.onXuLyKetQuaGiaoDichMangKhac(pDinhDanhDichVu, pJson);
        }
    }

    /**
     * Keys and encodings must mirror onKhoiTaoDuLieu: the Caesar encoder for text fields, plain text for
     * codes. The birth date is written only when all three parts are known; otherwise the earlier
     * stored value stays.
     */
    private void luuThongTinDaChinhSuaVaoRMS() {
        // Luu ten da chinh sua
        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
                "rmsA1E", CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(mCachedTen));

        // luu thu dien tu
        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
                "rmsA6E", CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(mCachedThuDienTu));


        // luu so dien thoai
        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
                "rmsA5E", CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(mCachedSoDienThoai));

        // luu gioi tinh
        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rms18", mCachedGioiTinh);

        // luu ngay sinh
        if (!(mCachedNam == -1 || mCachedThang == -1 || mCachedNgay == -1)) {
            // Only year, month and day are set, so the stored string carries the current time of
            // day after the date.
            Calendar xCalendar = Calendar.getInstance();

            xCalendar.set(Calendar.YEAR, mCachedNam);
            xCalendar.set(Calendar.MONTH, mCachedThang - 1);
            xCalendar.set(Calendar.DAY_OF_MONTH, mCachedNgay);

            SimpleDateFormat sdfIso = new SimpleDateFormat("yyyyMMddHHmmss", new Locale(
                    CongCuNgonNgu.layNgonNguThietBi()));

            String sNgaySinhHienThi = sdfIso.format(xCalendar.getTime());

            // The date is stored in the same yyyyMMddHHmmss form onKhoiTaoDuLieu parses.
            UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
                    "rms19E", CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(sNgaySinhHienThi));
        }
        // luu dia chi
        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
                "rmsA10E", CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(mCachedDiaChi));

        // luu tinh thanh
        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA7",
                mCachedMaTinhThanhPho);

        // luu quan huyen
        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA8",
                mCachedMaQuanHuyen);

        // luu chung minh thu
        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
                "rms20E", CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(mCachedChungMinhThu));

    }

    /**
     * Starts the account fetch with datHopThoaiLoading(true); the reply comes back through
     * onXuLyKetQuaGiaoDichMangKhac under the fetch service id.
     */
    private void yeuCauLayThongTinTaiKhoan() {
        DichVuLayThongTinTaiKhoan mDichVuLayThongTinTaiKhoan = new DichVuLayThongTinTaiKhoan(
                getActivity(), this);

        mDichVuLayThongTinTaiKhoan.datHopThoaiLoading(true).ketNoiServer();
    }

    /**
     * Accepts the reply when its code is a substring of "C=001". Example: "001" is at index 2 and
     * is accepted, while "002" gives -1 and is rejected. A rejected code or an empty E= payload
     * leaves the form unfilled, with hints only.
     */
    private void xuLyLayThongTinTaiKhoan(String pDinhDanhDichVu, String pJson) {
        String str = "";
        int len = 0;
        String sLogMessage = "";

        if (pDinhDanhDichVu.equalsIgnoreCase("dinhDanhDichVuLayThongTinTaiKhoan")) {
            String sMaKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", pJson);

            if ("C=001".indexOf(sMaKetQua) != -1) {
                String sDataBase64Encode = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", pJson);

                if (sDataBase64Encode != null && sDataBase64Encode.length() > 0x00) {
                    try {
                        str = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                                .daldanoNativeGiaiMaBase64(sDataBase64Encode), CongCuNgonNgu.UTF8ENCODING);

                        sLogMessage = "onXuLyKetQuaGiaoDichMangKhac():E= " + str;

                        byte[] buff = str.getBytes(CongCuNgonNgu.UTF8ENCODING);
                        len = buff.length;

                    } catch (Exception e) {
                        // A decoding failure resets the text to empty and its length to 0, and the
                        // native parser is still called with them.
                        e.printStackTrace();
                        str = "";
                        len = 0;
                    }

                    int tinhtrang = ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan(str, len,
                            BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());

                    // Only when the parser returns 1 are the steps run in this order: store the
                    // user data, call nativeXoaDuLieuPhanTich, then refill the form from storage.
                    if (tinhtrang == 0x01) {
                        // Luu du lieu nguoi dung
                        GiaoDienChonHinhThucDangNhap.khoiTaoVaLuuDuLieuNguoiDung();

                        ThongTinTaiKhoan.nativeXoaDuLieuPhanTich();
                        // update
                        updateDuLieu();

                    }

                }
            }
        } else {
            // update
            updateDuLieu();
        }
    }

    /**
     * Loading must come before pushing, since onCapNhatDuLieu writes the cached fields that
     * onKhoiTaoDuLieu fills into the views.
     */
    private void updateDuLieu() {
        onKhoiTaoDuLieu();
        onCapNhatDuLieu();
    }
}
