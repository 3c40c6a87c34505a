package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.viewchucnang;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemComment;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.DichVuType;
import com.lanlatix.quatanggalaxylib.chucnang.ui.comment.CommentClickListener;
import com.lanlatix.quatanggalaxylib.chucnang.ui.comment.CommentFormListener;
import com.lanlatix.quatanggalaxylib.chucnang.ui.comment.LayoutDanhSachComment;

import java.util.ArrayList;

import unnamed.CommentListRequest;

/**
 * The comments of a Galaxy service under its page: a title, the first comments (LayoutDanhSachComment)
 * and a "see more" button to the full list (screen 400). Tapping a comment opens it (screen 401).
 * The host screen passes it the results, closed messages and screen changes that it asked for.
 */
public class ViewDanhSachCommentVaNutXemThem extends LinearLayout implements CommentClickListener {

    /** The function bar's refresh (ViewChucNangCommentLikeUaThich). */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Told about the list: the comment count changed (onXemThem), the list reloaded (onTaiLai), it
     * has comments to show (onHienThiDanhSach) or none (onAnDanhSach). A refresh of the function
     * bar counts as a count change and as a list to show.
     */
    public interface CommentListListener extends RefreshListener {
        default void onXemThem() {
        }

        default void onTaiLai() {
        }

        default void onAnDanhSach() {
        }

        default void onHienThiDanhSach() {
        }

        @Override
        default void onRefresh() {
            onXemThem();
            onHienThiDanhSach();
        }
    }

    private static final String DINH_DANH_LAY_DANH_SACH_COMMENT = "dinhDanhDichVuLayDanhSachComment";

    private TextView mTieuDe;
    private LayoutDanhSachComment mDanhSach;
    private Button mNutXemThem;
    private String mTenTieuDe = "";
    private DichVuType mKieuDichVu;
    private NhanKetQuaXuLyGiaoDichMang mKetQuaXuLyGiaoDich;
    private CommentListListener mListener;
    private ItemComment mCommentDuocChon;

    public ViewDanhSachCommentVaNutXemThem(Context context) {
        super(context);
        khoiTao();
    }

    public ViewDanhSachCommentVaNutXemThem(Context context, AttributeSet attrs) {
        super(context, attrs);
        khoiTao();
    }

    /** Builds the title, the list and the button, once. */
    public void khoiTao() {
        if (mDanhSach != null) {
            return;
        }
        setOrientation(VERTICAL);
        mTieuDe = new TextView(getContext());
        mTieuDe.setTypeface(CauHinhPhanMem.layFont());
        mDanhSach = new LayoutDanhSachComment(getContext());
        mDanhSach.setOrientation(VERTICAL);
        mDanhSach.setCommentListener(this);
        mNutXemThem = new Button(getContext());
        mNutXemThem.setText(R.string.linkXemThem);
        mNutXemThem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChucNangTemplate) getContext()).chuyenGiaoDien(400, false);
            }
        });
        addView(mTieuDe);
        addView(mDanhSach);
        addView(mNutXemThem);
    }

    public void setTieuDe(String tieuDe) {
        mTenTieuDe = tieuDe;
        mTieuDe.setText(tieuDe);
        mDanhSach.setEventName(tieuDe);
    }

    public void setKieuDichVu(DichVuType kieuDichVu) {
        mKieuDichVu = kieuDichVu;
        mDanhSach.setEventId(kieuDichVu.layIdDichVu());
    }

    public void setKetQuaXuLyGiaoDich(NhanKetQuaXuLyGiaoDichMang ketQuaXuLyGiaoDich) {
        mKetQuaXuLyGiaoDich = ketQuaXuLyGiaoDich;
        mDanhSach.setTransactionListener(ketQuaXuLyGiaoDich);
    }

    public void setCommentFormListener(CommentFormListener listener) {
        mDanhSach.setFormListener(listener);
    }

    public void setCommentListListener(CommentListListener listener) {
        mListener = listener;
    }

    /** Asks the server for the first page of the service's comments. */
    public void taiDanhSachComment() {
        if (mKieuDichVu != null && mKetQuaXuLyGiaoDich != null) {
            new CommentListRequest(getContext(), mKetQuaXuLyGiaoDich).datIdSuKien(mKieuDichVu.layIdDichVu()).datSoTrang(1)
                    .datViTriBatDau(0).datThamSoPhu("").datHopThoaiLoading(false).ketNoiServer();
        }
    }

    /** Shows the service's comment count on the "see more" button. */
    public void capNhatSoLuongComment(int soLuongComment) {
        mNutXemThem.setText(getContext().getString(R.string.linkXemThem) + " (" + soLuongComment + ")");
        mNutXemThem.setVisibility(soLuongComment > 0 ? VISIBLE : GONE);
    }

    /** Takes the comment list and the list's own results; false for other results. */
    public boolean xuLyKetQuaGiaoDich(String dinhDanh, String ketQua) {
        if (!DINH_DANH_LAY_DANH_SACH_COMMENT.equalsIgnoreCase(dinhDanh)) {
            return mDanhSach.onTransactionResult(dinhDanh, ketQua);
        }
        ArrayList<ItemComment> danhSach = null;
        String ma = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", ketQua);
        if (ma != null && ma.length() > 0 && "C=001".indexOf(ma) != -1) {
            try {
                String json = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(
                        TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", ketQua)), CongCuNgonNgu.UTF8ENCODING);
                danhSach = ItemComment.itemCommentPhanTichDuLieuJsonServer(json, 1, mKieuDichVu.layIdDichVu());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (danhSach == null || danhSach.isEmpty()) {
            setVisibility(GONE);
            if (mListener != null) {
                mListener.onAnDanhSach();
            }
        } else {
            mDanhSach.setData(danhSach, new ArrayList<String>());
            mDanhSach.refreshViews();
            setVisibility(VISIBLE);
            if (mListener != null) {
                mListener.onHienThiDanhSach();
            }
        }
        if (mListener != null) {
            mListener.onTaiLai();
        }
        return true;
    }

    /** After a comment was written (the form ended with RESULT_OK) the list is loaded again. */
    public boolean xuLyKetQuaHoatDong(int requestCode, int resultCode) {
        if (resultCode == android.app.Activity.RESULT_OK) {
            taiDanhSachComment();
            return true;
        }
        return false;
    }

    /** Puts into the intent of screen 400 or 401 what it shows; the list's own screens go to the list. */
    public boolean tienXuLyChuyenGiaoDien(int idGiaoDien, Intent intent) {
        if (idGiaoDien == 400 && mKieuDichVu != null) {
            intent.putExtra("keyTruyenIdSanPham", mKieuDichVu.layIdDichVu());
            intent.putExtra("keyIntentStringTenSuKien", mTenTieuDe);
            return true;
        }
        if (idGiaoDien == 401 && mCommentDuocChon != null) {
            intent.putExtra("keyIntentObjectItemComment", mCommentDuocChon);
            intent.putExtra("keyIntentStringTenSuKien", mTenTieuDe);
            return true;
        }
        return mDanhSach.prepareResultIntent(intent, idGiaoDien);
    }

    /** The closing of a message the list asked for (the login prompt of a like). */
    public boolean xuLyNutDangNhap(int idThongBao) {
        return mDanhSach.handleDialogResult(idThongBao);
    }

    @Override
    public void yeuCauXemChiTietComment(ItemComment comment) {
        mCommentDuocChon = comment;
        ((ChucNangTemplate) getContext()).chuyenGiaoDien(401, false);
    }
}
