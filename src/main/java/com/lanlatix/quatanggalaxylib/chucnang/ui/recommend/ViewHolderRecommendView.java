/*
 * On first bind, the holder clears the slider, lays out the ad images from
 * khoiTaoDanhSachRecommendQuangCaoTiVi (none by default, which hides their strip) and asks
 * CachedResponseStore for the payload stored under a key built from the customer's identifier. A
 * stored payload is shown at once; on a cache miss a RequestRecommend is sent, and its callback
 * checks the key, caches a successful E= payload and shows it. Showing decodes the Base64 payload,
 * parses the offers into mDanhSachRecommend and adds one slide per offer carrying its id. Slide
 * and ad taps look that id up in the list and pass the offer to the listener.
 */
package com.lanlatix.quatanggalaxylib.chucnang.ui.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDanhSachUuDai;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.adapters.ViewHolderItemSuKien;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.PhoneNumberFormatter;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import java.util.ArrayList;

import unnamed.CachedResponseStore;
import unnamed.RequestRecommend;
import unnamed.TextSlideView;

/**
 * The row of offers recommended to the signed-in customer (RequestRecommend), shown as a slider
 * whose slides open the offer, with the ads of khoiTaoDanhSachRecommendQuangCaoTiVi beside it. The
 * answer is kept for the session under the customer's key.
 */
public class ViewHolderRecommendView extends RecyclerView.ViewHolder
        implements NhanKetQuaXuLyGiaoDichMang, BaseSliderView.OnSliderClickListener {

    public SliderLayout mSliderLayoutDanhSachRecommend;
    public LinearLayout mLayoutRecommendQuangCaoTiVi;
    protected final ViewHolderItemSuKien.OnXemChiTietSuKienListener mListenerXemChiTietSuKien;
    /**
     * Holds the offers on the slides and stays empty until a payload parses, which is why
     * onBindViewHolder keeps loading on later binds. Slide and ad taps resolve their ids only
     * against this list.
     */
    protected final ArrayList<ItemDanhSachUuDai> mDanhSachRecommend = new ArrayList<>();

    public ViewHolderRecommendView(View itemView, ViewHolderItemSuKien.OnXemChiTietSuKienListener listener) {
        super(itemView);
        mListenerXemChiTietSuKien = listener;
        mSliderLayoutDanhSachRecommend = (SliderLayout) itemView.findViewById(AppResources.ViewIds.slider_layout);
        mLayoutRecommendQuangCaoTiVi = (LinearLayout) itemView.findViewById(AppResources.ViewIds.layoutRecommendQuangCaoTiVi);
    }

    /** Loads the recommendations the first time the row is shown. */
    public void onBindViewHolder() {
        // A bind after a successful load skips the cache and the network; if the last load failed
        // or parsed to no offers, the list is still empty and every bind tries again.
        if (mDanhSachRecommend.isEmpty()) {
            prepareDuLieuRecommend();
        }
    }

    /**
     * The slider cycles on its own only while the row is attached; detaching stops it.
     */
    public void onViewAttachedToWindow() {
        mSliderLayoutDanhSachRecommend.startAutoCycle();
    }

    public void onViewDetachedFromWindow() {
        mSliderLayoutDanhSachRecommend.stopAutoCycle();
    }

    protected void prepareDuLieuRecommend() {
        mSliderLayoutDanhSachRecommend.setVisibility(View.VISIBLE);
        mSliderLayoutDanhSachRecommend.removeAllSliders();
        ArrayList<RecommendAdItem> danhSachQuangCao = khoiTaoDanhSachRecommendQuangCaoTiVi();
        mLayoutRecommendQuangCaoTiVi.removeAllViews();
        // The strip is hidden for a null or empty list, so the default empty list removes it from
        // the layout.
        mLayoutRecommendQuangCaoTiVi.setVisibility(danhSachQuangCao == null || danhSachQuangCao.isEmpty() ? View.GONE : View.VISIBLE);
        if (danhSachQuangCao != null) {
            for (final RecommendAdItem quangCao : danhSachQuangCao) {
                ImageView anh = new ImageView(itemView.getContext());
                // Using the application context ties these image loads to the application's
                // lifecycle rather than to a screen's.
                Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext()).load(DialogUtils.getImageUrl(quangCao.mLinkAnh)).into(anh);
                anh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An ad opens something only if its offer id is among the recommended
                        // offers, because moSuKien searches mDanhSachRecommend; otherwise the tap
                        // does nothing.
                        moSuKien(quangCao.mIdSuKien);
                    }
                });
                mLayoutRecommendQuangCaoTiVi.addView(anh);
            }
        }
        yeuCauLayDanhSachSuKienRecommend();
    }

    /** The ads shown beside the recommendations; none on the main screen. */
    protected ArrayList<RecommendAdItem> khoiTaoDanhSachRecommendQuangCaoTiVi() {
        return new ArrayList<>();
    }

    protected void yeuCauLayDanhSachSuKienRecommend() {
        // A payload already stored for this customer's key is shown straight away; the onCacheMiss
        // callback is where the server request starts.
        String daLuu = CachedResponseStore.getInstance().getCachedResponse(sinhDinhDanhKetNoi(), new CachedResponseStore.NetworkCallback() {
            @Override
            public void onCacheMiss() {
                ketNoiServerLayDanhSachSuKienRecommend();
            }
        });
        if (daLuu != null) {
            hienThiDanhSachRecommend(daLuu);
        }
    }

    protected void ketNoiServerLayDanhSachSuKienRecommend() {
        RequestRecommend request = new RequestRecommend(itemView.getContext(), this);
        request.setLoaiKhachHang(PhoneNumberFormatter.layLoaiKhachHang());
        request.setDinhDanhGiaoDichMang(sinhDinhDanhKetNoi());
        request.datHopThoaiLoading(false);
        request.ketNoiServer();
    }

    protected String sinhDinhDanhKetNoi() {
        // Appends the customer's identifier from the native library to a fixed prefix. Each
        // customer gets a separate cache entry, and xuLyKetQuaGiaoDichMang ignores results
        // carrying any other key.
        return "dinhDanhGiaoDichMangLayDanhSachSuKienGoiY"
                + UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeLayThongTinDacTrungKhachHang();
    }

    @Override
    public void xuLyKetQuaGiaoDichMang(String dinhDanh, String[] ketQua) {
        // Results for other requests, and null or empty result arrays, are dropped; only the first
        // result string is read.
        if (!sinhDinhDanhKetNoi().equals(dinhDanh) || ketQua == null || ketQua.length == 0) {
            return;
        }
        String trangThai = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", ketQua[0]);
        String banTin = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", ketQua[0]);
        // Only status "001" with a non-empty E= payload is cached and shown. Any other outcome
        // leaves the row as it was until a later bind finds the list empty and asks again.
        if ("001".equals(trangThai) && banTin != null && banTin.length() > 0) {
            // The payload is stored before it is shown, so a later bind for the same customer
            // reads it from the store without a request.
            CachedResponseStore.getInstance().putCachedResponse(sinhDinhDanhKetNoi(), banTin);
            hienThiDanhSachRecommend(banTin);
        }
    }

    /** Shows the offers of an E= payload (Base64 of the offer list) as slides. */
    private void hienThiDanhSachRecommend(String banTin) {
        ArrayList<ItemDanhSachUuDai> danhSach = null;
        // A decoding or parsing failure is printed and treated as no list, leaving the slider as
        // it was.
        try {
            String json = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(banTin),
                    CongCuNgonNgu.UTF8ENCODING);
            danhSach = ItemDanhSachUuDai.nativeItemDanhSachUuDaiPhanTichJsonChung(json, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (danhSach == null) {
            return;
        }
        // The list and the slides are replaced, not appended to, so showing a payload again does
        // not duplicate offers.
        mDanhSachRecommend.clear();
        mDanhSachRecommend.addAll(danhSach);
        mSliderLayoutDanhSachRecommend.removeAllSliders();
        for (ItemDanhSachUuDai item : danhSach) {
            TextSlideView slide = new TextSlideView(itemView.getContext());
            slide.image(DialogUtils.getImageUrl(item.mDuongDanAnhDaiDien)).description(item.mTenSuKien);
            // The offer id rides in the slide's bundle under "keyIdSuKien"; onSliderClick reads it
            // back from there.
            slide.getBundle().putString("keyIdSuKien", item.mSuKienID);
            slide.setOnSliderClickListener(this);
            mSliderLayoutDanhSachRecommend.addSlider(slide);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slide) {
        moSuKien(slide.getBundle().getString("keyIdSuKien"));
    }

    /**
     * Searches linearly by mSuKienID and opens the first match. An id not in the list, or a
     * missing listener, does nothing.
     */
    private void moSuKien(String idSuKien) {
        for (ItemDanhSachUuDai item : mDanhSachRecommend) {
            if (item.mSuKienID.equals(idSuKien) && mListenerXemChiTietSuKien != null) {
                mListenerXemChiTietSuKien.onXemChiTietSuKien(item);
                return;
            }
        }
    }
}
