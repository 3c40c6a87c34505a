/*
 * Shows the smart care service screen inside a host activity. It inflates the layout, applies the
 * app font to its text views, and wires a dial button plus two embedded views: one for likes,
 * points and product detail, and one for the comment list. Network results, activity results,
 * screen-change requests and dialog closes go to those two views first, in that order, and reach
 * the superclass only when neither consumes them. Points updates and the comment form are passed
 * up to the host, which must be a ChucNangTemplate. Facebook sharing packs the service image as
 * PNG bytes for the share builder.
 */
package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.chamsocthongminh;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemComment;
import com.daldano.android.congcu.mang.mangxahoi.facebook.ChiaSeFacebook;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.ChucNangDichVuListener;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.DichVuType;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.viewchucnang.ViewChucNangCommentLikeUaThich;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.viewchucnang.ViewDanhSachCommentVaNutXemThem;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.PhoneNumberFormatter;
import com.lanlatix.quatanggalaxylib.chucnang.ui.comment.CommentFormListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FragmentDichVuChamSocThongMinh extends ViewTemplate implements ChucNangDichVuListener,
        ViewChucNangCommentLikeUaThich.CapNhatDiemListener, CommentFormListener {

    private static final String TAG = "FragmentDichVuChamSocThongMinh";

    private TextView mTextViewMoTa = null;
    private ImageView mImageViewCall = null;
    private TextView mTextViewQuayTiepNhanCaoCap = null;
    private TextView mTextViewThoiGianHoanThanh = null;
    private TextView mTextViewGioiThieu1 = null;
    private TextView mTextViewGioiThieu2 = null;
    private TextView mTextViewGioiThieu3 = null;
    private TextView mTextViewGioiThieu4 = null;
    private ViewChucNangCommentLikeUaThich mViewChucNang = null;
    private ViewDanhSachCommentVaNutXemThem mViewDanhSachComment = null;

    /**
     * Stores an empty Bundle as arguments so getArguments() is non-null later, which the host
     * relies on when it calls getArguments().putAll before requesting data.
     */
    public FragmentDichVuChamSocThongMinh() {
        Bundle fragmentArgs = new Bundle();
        setArguments(fragmentArgs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two view fields are set only in khoiTaoViewChucNang, so on the first call both are
        // null and these loads are skipped; they run only when the view is created again, and then
        // act on the views from the previous inflation.
        if (mViewChucNang != null) {
            mViewChucNang.taiChiTietSanPham();
        }

        if (mViewDanhSachComment != null) {
            mViewDanhSachComment.taiDanhSachComment();
        }

        // Inflates with attach set to false because the framework adds the returned view to the
        // container itself; the view is then wired up and the account menu refreshed through the
        // host.
        View view = inflater.inflate(AppResources.LayoutIds.fragmentDichVuChamSocThongMinh, container, false);
        onKhoiTaoGiaoDien(view);
        capNhatMenuItemNguoiDung();
        return view;
    }

    private void onKhoiTaoGiaoDien(View view) {
        khoiTaoTextViewMoTa(view);
        khoiTaoImageViewCall(view);
        khoiTaoTextViewQuayTiepNhan(view);
        khoiTaoTextViewThoiGianHoanThanh(view);
        khoiTaoTextViewGioiThieu(view);
        khoiTaoViewChucNang(view);
    }

    private void onKhoiTaoDuLieu() {
        capNhatMenuItemNguoiDung();
    }

    /**
     * Called by the host after its own creation and after either of its two successful activity
     * results; each load is skipped if its view has not been created yet.
     */
    public void yeuCauLayDuLieu() {
        if (mViewChucNang != null) {
            mViewChucNang.taiChiTietSanPham();
        }

        if (mViewDanhSachComment != null) {
            mViewDanhSachComment.taiDanhSachComment();
        }
    }

    private void khoiTaoTextViewMoTa(View view) {
        mTextViewMoTa = (TextView) view.findViewById(AppResources.ViewIds.textViewMoTaDichVuId);
        mTextViewMoTa.setTypeface(CauHinhPhanMem.layFont());
    }

    private void khoiTaoImageViewCall(View view) {
        mImageViewCall = (ImageView) view.findViewById(AppResources.ViewIds.imageViewCallId);
        mImageViewCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only devices that can place calls open the dialer
                if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call by itself, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PhoneNumberFormatter.chuanHoaSoDienThoai("1800000000")));
                    startActivity(intent);
                }
            }
        });
    }

    private void khoiTaoTextViewQuayTiepNhan(View view) {
        mTextViewQuayTiepNhanCaoCap = (TextView) view.findViewById(AppResources.ViewIds.textViewQuayTiepNhanCaoCapId);
        mTextViewQuayTiepNhanCaoCap.setTypeface(CauHinhPhanMem.layFont());
    }

    private void khoiTaoTextViewThoiGianHoanThanh(View view) {
        mTextViewThoiGianHoanThanh = (TextView) view.findViewById(AppResources.ViewIds.textViewThoiGianHoanThanhId);
        mTextViewThoiGianHoanThanh.setTypeface(CauHinhPhanMem.layFont());
    }

    private void khoiTaoTextViewGioiThieu(View view) {
        mTextViewGioiThieu1 = (TextView) view.findViewById(AppResources.ViewIds.textViewGioiThieu1Id);
        mTextViewGioiThieu1.setTypeface(CauHinhPhanMem.layFont());
        mTextViewGioiThieu2 = (TextView) view.findViewById(AppResources.ViewIds.textViewGioiThieu2Id);
        mTextViewGioiThieu2.setTypeface(CauHinhPhanMem.layFont());
        mTextViewGioiThieu3 = (TextView) view.findViewById(AppResources.ViewIds.textViewGioiThieu3Id);
        mTextViewGioiThieu3.setTypeface(CauHinhPhanMem.layFont());
        mTextViewGioiThieu4 = (TextView) view.findViewById(AppResources.ViewIds.textViewGioiThieu4Id);
        mTextViewGioiThieu4.setTypeface(CauHinhPhanMem.layFont());
    }

    /**
     * Both embedded views get the same service type and this fragment as result handler, so they
     * issue and recognize requests for the same service; the comment list's title comes from the
     * app-wide string resource.
     */
    private void khoiTaoViewChucNang(View view) {
        mViewChucNang = (ViewChucNangCommentLikeUaThich) view.findViewById(AppResources.ViewIds.viewChucNangId);
        mViewChucNang.setKieuDichVu(DichVuType.SMART_CARE_SERVICE);
        mViewChucNang.setKetQuaXuLyGiaoDich(this);
        mViewChucNang.setDichVuCallback(this);

        mViewDanhSachComment = (ViewDanhSachCommentVaNutXemThem) view.findViewById(AppResources.ViewIds.viewDanhSachCommentId);

        mViewDanhSachComment.setKetQuaXuLyGiaoDich(this);
        mViewDanhSachComment.setTieuDe(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.tenDichVuChamSocThongMinh));
        mViewDanhSachComment.setKieuDichVu(DichVuType.SMART_CARE_SERVICE);
        mViewDanhSachComment.setCommentFormListener(this);

        // When more comments are requested, the comment list's count is copied from the like view,
        // keeping the two views' totals in step; a reload needs no action here.
        mViewChucNang.setRefreshListener(new ViewDanhSachCommentVaNutXemThem.CommentListListener() {
            @Override
            public void onXemThem() {
                mViewDanhSachComment.capNhatSoLuongComment(mViewChucNang.laySoLuongComment());
            }

            @Override
            public void onTaiLai() {
                // nothing to do here
            }
        });
    }

    /**
     * Offers a network result first to the like view, then to the comment list; the || stops at
     * the first that returns true, so at most one of them handles it. The two share-point
     * identifiers only refresh the host's account menu, and anything else goes to the superclass.
     */
    @Override
    protected void onXuLyKetQuaGiaoDichMangKhac(String sDinhDanh, String sKetQua) {
        String sLog = "onXuLyKetQuaGiaoDichMangKhac: ok: sDinhDanh = " + sDinhDanh;
        if ((mViewChucNang != null && mViewChucNang.xuLyKetQuaGiaoDich(sDinhDanh, sKetQua))
                || (mViewDanhSachComment != null && mViewDanhSachComment.xuLyKetQuaGiaoDich(sDinhDanh, sKetQua))) {

        } else if (sDinhDanh.equalsIgnoreCase("dinhDanhDichVuTichDiemKhiShareLikeFacebook")
                || sDinhDanh.equalsIgnoreCase("dinhDanhDichVuTichDiemKhiShareSuKienFacebook")) {
            // done update points
            if (getActivity() instanceof ChucNangTemplate) {
                ((ChucNangTemplate)getActivity()).capNhatMenuTaiKhoan();
            }
        } else {
            super.onXuLyKetQuaGiaoDichMangKhac(sDinhDanh, sKetQua);
        }
    }

    @Override
    public void onYeuCauCapNhapDiem() {
        if (getActivity() instanceof ChucNangTemplate) {
            ((ChucNangTemplate) getActivity()).capNhatMenuTaiKhoan();
        }
    }

    /**
     * Builds the share content from the service type's text and image: it decodes the drawable,
     * encodes it as PNG (the quality value 100 is ignored because PNG is lossless) and hands the
     * byte array to the share builder.
     */
    public void onSuKienYeuCauChiaSeFacebook(ItemChiTietSanPham pItemChiTietSanPham) {
        String sNoiDungShare = DichVuType.SMART_CARE_SERVICE.layNoiDungChiaSe();
        String sLog = "onSuKienYeuCauChiaSeFacebook: sNoiDungShare: " + sNoiDungShare;

        Bitmap image = BitmapFactory.decodeResource(UngDungDALDANO.mUngDungDALDANO.getResources(), DichVuType.SMART_CARE_SERVICE.layIdAnh());
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArrayPhoto = byteArrayOutputStream.toByteArray();

        new ChiaSeFacebook(getActivity()).datKieuChiaSe(2).datNoiDung(sNoiDungShare).datAnhChiaSe(byteArrayPhoto, false).yeuCauChiaSe();

        // Closing a ByteArrayOutputStream has no effect, so this block only satisfies the checked
        // IOException.
        try {
            byteArrayOutputStream.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Calls tiepTucGiaoDich on the like view after the superclass teardown, but only if that view
     * was ever created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mViewChucNang != null) {
            mViewChucNang.tiepTucGiaoDich();
        }
    }

    /**
     * Casts without a check, so the host activity must be a ChucNangTemplate; unlike
     * onYeuCauCapNhapDiem, a different host throws ClassCastException here.
     */
    private void capNhatMenuItemNguoiDung() {
        ((ChucNangTemplate) getActivity()).capNhatMenuTaiKhoan();
    }

    /**
     * Ignores the comment data and asks the host to switch screens with the fixed codes 101 and
     * 3909; the same cast rule as capNhatMenuItemNguoiDung applies.
     */
    @Override
    public void onNhanFormVietBinhLuan(ItemComment pThongTinComment) {
        ((ChucNangTemplate) getActivity()).chuyenGiaoDien(101, 3909);
    }

    /**
     * If the like view consumes the result, nothing else runs. Otherwise the comment list sees it,
     * its return value is ignored, and the superclass always gets it too.
     */
    @Override
    public void onActivityResult(final int nRequestCode, final int nResultCode, final Intent data) {
        String sLogRequestCode = "onActivityResult: nRequestCode: " + nRequestCode;
        String sLogResultCode = "onActivityResult: nResultCode: " + nResultCode;
        String sLogData = "onActivityResult: data: " + data;

        if (!(mViewChucNang != null && mViewChucNang.xuLyKetQuaHoatDong(nRequestCode, nResultCode))) {
            if (mViewDanhSachComment != null) {
                mViewDanhSachComment.xuLyKetQuaHoatDong(nRequestCode, nResultCode);
            }
            super.onActivityResult(nRequestCode, nResultCode, data);
        }
    }

    /**
     * Returns true when either embedded view claims the screen change, asking the like view first;
     * the host falls back to its own handling only on false.
     */
    public boolean onTienXuLyChuyenGiaoDien(final int nMaLopDich, final int nMaGiaoDienDen, final Intent data) {
        return ((mViewChucNang != null && mViewChucNang.tienXuLyChuyenGiaoDien(nMaGiaoDienDen, data))
                || (mViewDanhSachComment != null && mViewDanhSachComment.tienXuLyChuyenGiaoDien(nMaGiaoDienDen, data)));
    }

    /**
     * Uses the same order for a closed dialog: true means one view handled the login button for
     * that dialog code.
     */
    public boolean suKienDongThongBaoKhac(final int nMaThongBao) {
        return ((mViewChucNang != null && mViewChucNang.xuLyNutDangNhap(nMaThongBao))
                || (mViewDanhSachComment != null && mViewDanhSachComment.xuLyNutDangNhap(nMaThongBao)));
    }
}
