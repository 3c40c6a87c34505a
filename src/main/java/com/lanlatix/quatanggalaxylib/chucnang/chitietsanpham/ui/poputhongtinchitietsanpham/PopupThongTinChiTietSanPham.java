package com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.poputhongtinchitietsanpham;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDiaChiNhaHang;
import com.daldano.android.congcu.goidien.CongCuGoiDien;
import com.daldano.android.khung.giaodien.GiaoDienGoc;

import java.util.ArrayList;

/**
 * The panel under the offer's four info buttons: the provider's description, its stores (an
 * address opens the route map, a phone number calls), the usage guide, or the description pictures
 * (a picture opens the photo viewer, screen 403). It drops down from the provider button and stays
 * until closed.
 */
public class PopupThongTinChiTietSanPham {

    /** What the panel shows, one per info button. */
    public enum KieuHienThi {
        KIEU_HIEN_THI_KHONG_CO,
        KIEU_HIEN_THI_THONG_TIN_NHA_CUNG_CAP,
        KIEU_HIEN_THI_DANH_SACH_NHA_HANG,
        KIEU_HIEN_THI_HUONG_DAN,
        KIEU_HIEN_THI_ANH_MO_TA
    }

    /** The detail screen: which button is selected, and the map of a chosen store. */
    public interface Callback {
        void capNhatGiaoDien(KieuHienThi kieuHienThi);

        void xemBanDoGoogleMaps(ItemDiaChiNhaHang aItem);
    }

    private final Activity mActivity;
    private final View mAnchor;
    private final PopupWindow mPopupWindow;
    private final TextView mTextViewNoiDung;
    private final RecyclerView mRecyclerView;
    private Callback mCallback;
    private KieuHienThi mKieuHienThi = KieuHienThi.KIEU_HIEN_THI_KHONG_CO;
    private ArrayList<String> mDanhSachAnhMoTa = new ArrayList<>();
    private int mViTriAnhDuocChon = -1;

    public PopupThongTinChiTietSanPham(Activity activity, View anchor, int chieuCaoNut) {
        mActivity = activity;
        mAnchor = anchor;
        LinearLayout noiDung = new LinearLayout(activity);
        noiDung.setOrientation(LinearLayout.VERTICAL);
        noiDung.setBackgroundColor(Color.WHITE);
        mTextViewNoiDung = new TextView(activity);
        mTextViewNoiDung.setTextColor(Color.BLACK);
        mTextViewNoiDung.setPadding(16, 16, 16, 16);
        mRecyclerView = new RecyclerView(activity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        noiDung.addView(mTextViewNoiDung);
        noiDung.addView(mRecyclerView);
        mPopupWindow = new PopupWindow(noiDung, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mKieuHienThi = KieuHienThi.KIEU_HIEN_THI_KHONG_CO;
                if (mCallback != null) {
                    mCallback.capNhatGiaoDien(mKieuHienThi);
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Shows the given content; the button of the content already shown closes the panel. */
    public void hienThi(KieuHienThi kieuHienThi) {
        if (dangHienThi() && kieuHienThi == mKieuHienThi) {
            dong();
            return;
        }
        mTextViewNoiDung.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        switch (kieuHienThi) {
            case KIEU_HIEN_THI_THONG_TIN_NHA_CUNG_CAP:
                hienThiChu(ItemChiTietSanPham.nativeLayNhaCungCap_MoTaChiTiet());
                break;
            case KIEU_HIEN_THI_HUONG_DAN:
                hienThiChu(ItemChiTietSanPham.nativeLayNoiDungHuongDanSuDung());
                break;
            case KIEU_HIEN_THI_DANH_SACH_NHA_HANG:
                final ArrayList<ItemDiaChiNhaHang> danhSach = new ArrayList<>();
                for (int i = 0; i < ItemChiTietSanPham.nativeLaySoLuongDiaChiNhaHang(); i++) {
                    danhSach.add(ItemChiTietSanPham.nativeLayDiaChiNhaHang(i));
                }
                mRecyclerView.setAdapter(new DiaChiNhaHangAdapter(danhSach, new DiaChiNhaHangAdapter.DiaChiNhaHangListener() {
                    @Override
                    public void onAddressClick(int pos) {
                        if (mCallback != null) {
                            mCallback.xemBanDoGoogleMaps(danhSach.get(pos));
                        }
                    }

                    @Override
                    public void onPhoneClick(String numberPhone) {
                        CongCuGoiDien.yeuCauGoiDienThoai(mActivity, numberPhone);
                    }
                }));
                mRecyclerView.setVisibility(View.VISIBLE);
                break;
            case KIEU_HIEN_THI_ANH_MO_TA:
                mDanhSachAnhMoTa = new ArrayList<>();
                for (int i = 0; i < ItemChiTietSanPham.nativeLaySoLuongAnhMoTa(); i++) {
                    mDanhSachAnhMoTa.add(ItemChiTietSanPham.nativeLayAnhMoTa(i));
                }
                AnhMoTaAdapter adapter = new AnhMoTaAdapter(mDanhSachAnhMoTa);
                adapter.setOnSuKienAnhMoTaAdapter(new AnhMoTaAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, ArrayList<String> item) {
                        mViTriAnhDuocChon = position;
                        ((GiaoDienGoc) mActivity).chuyenGiaoDien(403, false);
                    }
                });
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.setVisibility(View.VISIBLE);
                break;
            default:
                dong();
                return;
        }
        mKieuHienThi = kieuHienThi;
        if (!dangHienThi()) {
            mPopupWindow.showAsDropDown(mAnchor);
        }
        if (mCallback != null) {
            mCallback.capNhatGiaoDien(kieuHienThi);
        }
    }

    private void hienThiChu(String noiDung) {
        mTextViewNoiDung.setText(Html.fromHtml(noiDung == null ? "" : noiDung));
        mTextViewNoiDung.setVisibility(View.VISIBLE);
    }

    public boolean dangHienThi() {
        return mPopupWindow.isShowing();
    }

    public void dong() {
        mPopupWindow.dismiss();
    }

    /** Hands the photo viewer (403) the description pictures and the one tapped; false for other screens. */
    public boolean xuLyChuyenGiaoDien(int manHinh, Intent intent) {
        if (manHinh != 403 || mViTriAnhDuocChon < 0) {
            return false;
        }
        intent.putStringArrayListExtra("keyTruyenDanhSachLinkAnhChiTiet", mDanhSachAnhMoTa);
        intent.putExtra("keyTruyenViTriLinkAnhChiTiet", mViTriAnhDuocChon);
        intent.putExtra("keyIntentStringTenSuKien", ItemChiTietSanPham.nativeLayTenSuKien());
        mViTriAnhDuocChon = -1;
        return true;
    }
}
