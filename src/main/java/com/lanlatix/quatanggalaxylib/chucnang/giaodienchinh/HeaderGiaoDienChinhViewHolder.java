/*
 * Binds the header row at the top of the main screen's list: a hot banner, the function tabs, five
 * event category tabs, a search field, the account name and a region picker. The constructor
 * configures the banner and looks up every child view once. Each bind then restores their state
 * from shared app state: the selected category and region from GiaoDienChinhHelper, the account
 * name from TienIchThongTinTaiKhoan, and the customer type from PhoneNumberFormatter. Clicks are
 * handed to the hosting GiaoDienChinh activity by casting itemView's context, so the holder
 * expects to be shown inside that activity.
 */
package com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources.DrawableResources;
import com.lanlatix.quatanggalaxylib.AppResources.StringIds;
import com.lanlatix.quatanggalaxylib.AppResources.ViewIds;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.PhoneNumberFormatter;
import com.lanlatix.quatanggalaxylib.chucnang.ui.BannerType;
import com.lanlatix.quatanggalaxylib.chucnang.ui.ViewHotBanner;
import com.lanlatix.quatanggalaxylib.chucnang.ui.popupchonkhuvuc.PopupChonKhuVuc;
import com.lanlatix.quatanggalaxylib.taikhoan.TienIchThongTinTaiKhoan;

import java.util.ArrayList;

import unnamed.EventCategory;
import unnamed.LoaiKhachHang;
import unnamed.Region;

// viewholder cua vung bao gom cac chuc nang chinh cua ung dung

public class HeaderGiaoDienChinhViewHolder extends RecyclerView.ViewHolder implements ViewHotBanner.EventSelectedListener {

    protected static final String TAG = "HeaderGiaoDienChinhViewHolder";

    /**
     * Set up in the constructor as a HOT_BANNER whose event listener is this holder, so banner
     * taps arrive in onChonXemSuKien.
     */
    public ViewHotBanner mViewHotBanner;
    /**
     * Row holding the function tabs; its weight sum is switched between 3 and 4 by
     * capNhatTrangThaiChucNang, depending on whether the luxury care tab is shown.
     */
    private LinearLayout mLayoutChucNang;
    private TextView mTextViewChucNangUuDai;
    private TextView mTextViewChucNangNoiDung;
    private TextView mTextViewChucNangDichVu;
    /**
     * Hidden for normal customers; for the other types it is relabelled as luxury care or Galaxy
     * Elite and gets its click listener in capNhatTrangThaiChucNang, not in bindChildrenView.
     */
    private TextView mTextViewChucNangLuxuryCare;
    private TextView mTextViewDanhMucAmThuc;
    private TextView mTextViewDanhMucGiaiTri;
    private TextView mTextViewDanhMucLamDep;
    private TextView mTextViewDanhMucMuaSam;
    private TextView mTextViewDanhMucQuaTangKhac;
    private TextView mTextViewTimKiem;
    private TextView mTextViewTenTaiKhoan;
    /**
     * Shows the display name of the selected region, falling back to TOAN_QUOC; tapping it opens
     * PopupChonKhuVuc.
     */
    private TextView mTextViewChonTinhThanh;

    /**
     * The layout must contain a ViewHotBanner under ViewIds.viewHotBanner, because the banner is
     * configured before bindChildrenView looks up the remaining children.
     */
    public HeaderGiaoDienChinhViewHolder(View itemView) {

        super(itemView);
        mViewHotBanner = (ViewHotBanner) itemView.findViewById(ViewIds.viewHotBanner);
        mViewHotBanner.setBannerType(BannerType.HOT_BANNER);
        mViewHotBanner.setEventSelectedListener(this);
        bindChildrenView();
    }

    /**
     * Both parameters are ignored: the whole view state is rebuilt from global app state, so every
     * position gives the same result.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        capNhatGiaoDien();
    }

    // interface ViewHotBanner.EventSelectedListener
    @Override
    public void onChonXemSuKien(String eventId, int zoneId, int areaId, ArrayList<String> arrBannerContent) {
        // A context that is not a GiaoDienChinh throws ClassCastException inside the try, which is
        // printed, so the banner tap then does nothing.
        if (itemView != null) {
            Context context = itemView.getContext();
            try {
                GiaoDienChinh activity = (GiaoDienChinh) context;
                {
                    activity.onChonXemSuKien(eventId, zoneId, areaId, arrBannerContent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * truy xuat cac thanh phan giao dien ben con
     */
    private void bindChildrenView() {

        // Each child field is assigned once per holder here; capNhatGiaoDien later reuses these
        // references on every bind.
        if (itemView != null) {
            {
                // The layout, the offers tab and the luxury care tab get no listener here; only
                // their look changes with the customer type.
                mLayoutChucNang = (LinearLayout) itemView.findViewById(ViewIds.layoutChucNang);
            }
            {
                mTextViewChucNangUuDai = (TextView) itemView.findViewById(ViewIds.textViewChucNangUuDai);
            }
            {
                mTextViewChucNangNoiDung = (TextView) itemView.findViewById(ViewIds.textViewChucNangNoiDung);
                // Opens the app list through the host activity; unlike the search handler below,
                // this cast is not wrapped in a try.
                mTextViewChucNangNoiDung.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        GiaoDienChinh activity = (GiaoDienChinh) itemView.getContext();
                        {
                            activity.chonXemDanhSachUngDung();
                        }
                    }
                });
            }
            {
                mTextViewChucNangDichVu = (TextView) itemView.findViewById(ViewIds.textViewChucNangDichVu);
                mTextViewChucNangDichVu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        GiaoDienChinh activity = (GiaoDienChinh) itemView.getContext();
                        {
                            activity.chonXemDanhSachDichVu();
                        }
                    }
                });
            }
            {
                mTextViewChucNangLuxuryCare = (TextView) itemView.findViewById(ViewIds.textViewChucNangLuxuryCare);
            }
            {
                mTextViewDanhMucAmThuc = (TextView) itemView.findViewById(ViewIds.textViewDanhMucAmThuc);
                // All five category tabs share mOnClickDanhMuc, which tells them apart by
                // reference. It is a field initializer, so it is already assigned when the
                // constructor calls this method, even though it is declared further down.
                mTextViewDanhMucAmThuc.setOnClickListener(mOnClickDanhMuc);
            }
            {
                mTextViewDanhMucGiaiTri = (TextView) itemView.findViewById(ViewIds.textViewDanhMucGiaiTri);
                mTextViewDanhMucGiaiTri.setOnClickListener(mOnClickDanhMuc);
            }
            {
                mTextViewDanhMucLamDep = (TextView) itemView.findViewById(ViewIds.textViewDanhMucLamDep);
                mTextViewDanhMucLamDep.setOnClickListener(mOnClickDanhMuc);
            }
            {
                mTextViewDanhMucMuaSam = (TextView) itemView.findViewById(ViewIds.textViewDanhMucMuaSam);
                mTextViewDanhMucMuaSam.setOnClickListener(mOnClickDanhMuc);
            }
            {
                mTextViewDanhMucQuaTangKhac = (TextView) itemView.findViewById(ViewIds.textViewDanhMucQuaTangKhac);
                mTextViewDanhMucQuaTangKhac.setOnClickListener(mOnClickDanhMuc);
            }
            {
                mTextViewTenTaiKhoan = (TextView) itemView.findViewById(ViewIds.textViewTenTaiKhoan);
            }
            {
                mTextViewChonTinhThanh = (TextView) itemView.findViewById(ViewIds.textViewChonTinhThanh);
                mTextViewChonTinhThanh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View button) {
                        // hien thi popup menu chon khu vuc

                        Context context = itemView.getContext();
                        // A new popup is built on every tap and anchored to the tapped view, so it
                        // keeps no state between taps.
                        PopupChonKhuVuc menu = new PopupChonKhuVuc(context);
                        {
                            menu.hienThi(button);
                        }
                    }
                });
            }
            {
                mTextViewTimKiem = (TextView) itemView.findViewById(ViewIds.textViewTimKiem);
                mTextViewTimKiem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Errors from the cast or from the activity call are caught and printed,
                        // so a failing search tap does nothing.
                        try {
                            GiaoDienChinh activity = (GiaoDienChinh) itemView.getContext();
                            {
                                activity.chonChucNangTimKien();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * chon loai danh muc suu kien
     */
    private View.OnClickListener mOnClickDanhMuc = new View.OnClickListener() {

        // Maps the tapped view to an EventCategory and asks the activity to list events of that
        // category.
        @Override
        public final void onClick(View selectedView) {
            // Stays KHONG_BIET when the tapped tab is already selected or is not one of the five
            // tabs; the check below then skips navigation. Example: tapping the food tab while it
            // is selected leaves KHONG_BIET, so nothing is reloaded.
            EventCategory nbDanhMucSuKien = EventCategory.KHONG_BIET;
            {
                try {
                    // The selected flag is set by capNhatGiaoDien, so an already-active category
                    // is ignored here.
                    if (!selectedView.isSelected()) {

                        if (selectedView == mTextViewDanhMucAmThuc) {
                            nbDanhMucSuKien = EventCategory.AM_THUC;
                        } else if (selectedView == mTextViewDanhMucGiaiTri) {
                            nbDanhMucSuKien = EventCategory.GIAI_TRI;
                        } else if (selectedView == mTextViewDanhMucLamDep) {
                            nbDanhMucSuKien = EventCategory.LAM_DEP;
                        } else if (selectedView == mTextViewDanhMucMuaSam) {
                            nbDanhMucSuKien = EventCategory.MUA_SAM;
                        } else if (selectedView == mTextViewDanhMucQuaTangKhac) {
                            nbDanhMucSuKien = EventCategory.QUA_TANG_KHAC;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Navigation happens only when a real category was resolved and the holder still
                // has its item view.
                if (itemView != null && nbDanhMucSuKien != EventCategory.KHONG_BIET) {

                    Context context = itemView.getContext();
                    try {
                        GiaoDienChinh activity = (GiaoDienChinh) context;
                        {
                            // The tab's selected flag is not changed here; it follows the category
                            // stored in GiaoDienChinhHelper the next time the holder is bound.
                            activity.chonXemDanhSachSuKienTheoDanhMuc(nbDanhMucSuKien);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * cap nhat giao dien vung cac chuc nang
     * neu danh muc su kien dang chon trong ung dung la danhMucSuKienHienTai
     * khu vuc va dich vu dieu chinh theo tai khoan khach hang
     */
    private void capNhatGiaoDien() {

        // danh muc su kien cua ban tin
        {
            // reset danh muc su kien
            {
                // All five tabs are cleared before the current one is marked, so at most one is
                // selected. KHONG_BIET or any other category leaves none selected.
                selectDanhMuc(mTextViewDanhMucAmThuc, false);
                selectDanhMuc(mTextViewDanhMucGiaiTri, false);
                selectDanhMuc(mTextViewDanhMucLamDep, false);
                selectDanhMuc(mTextViewDanhMucMuaSam, false);
                selectDanhMuc(mTextViewDanhMucQuaTangKhac, false);
            }
            // danh muc su kien hien tai
            EventCategory danhMucSuKienHienTai = GiaoDienChinhHelper.getSelectedCategoryOr(EventCategory.KHONG_BIET);
            // log
            String danhMuc = "capNhatGiaoDien():danhMucSuKienHienTai: " + danhMucSuKienHienTai;

            // chon danh muc su kien hien tai
            if (danhMucSuKienHienTai == EventCategory.AM_THUC) {
                selectDanhMuc(mTextViewDanhMucAmThuc, true);
            } else if (danhMucSuKienHienTai == EventCategory.GIAI_TRI) {
                selectDanhMuc(mTextViewDanhMucGiaiTri, true);
            } else if (danhMucSuKienHienTai == EventCategory.LAM_DEP) {
                selectDanhMuc(mTextViewDanhMucLamDep, true);
            } else if (danhMucSuKienHienTai == EventCategory.MUA_SAM) {
                selectDanhMuc(mTextViewDanhMucMuaSam, true);
            } else if (danhMucSuKienHienTai == EventCategory.QUA_TANG_KHAC) {
                selectDanhMuc(mTextViewDanhMucQuaTangKhac, true);
            }
        }

        // khu vuc
        {
            // log
            String khuVuc = "capNhatGiaoDien: khu vuc hien tai: " + GiaoDienChinhHelper.getSelectedRegionOr(Region.TOAN_QUOC);
            // hien thi ten khu vuc hien tai
            {
                // getSelectedRegionOr supplies TOAN_QUOC when no region has been chosen, so the
                // picker always shows a name.
                mTextViewChonTinhThanh.setText(GiaoDienChinhHelper.getSelectedRegionOr(Region.TOAN_QUOC).getDisplayName());
            }
        }

        // hien thi ten tai khoan dang nhap
        TienIchThongTinTaiKhoan.hienThiTenTaiKhoan(mTextViewTenTaiKhoan);

        // dieu chinh giao dien cho chuc nang luxury care
        capNhatTrangThaiChucNang();
    }

    /**
     * dieu chinh vung chuc nang theo loai khach hang
     */
    public void capNhatTrangThaiChucNang() {

        // giao dien thanh vung chuc nang
        LoaiKhachHang loaiKhachHang = PhoneNumberFormatter.layLoaiKhachHang();

        // khac hang binh thuong
        if (loaiKhachHang == LoaiKhachHang.BINH_THUONG) {

            // set weight theo dang chi co 3 tab chuc nang
            {
                // Normal customers get three tabs: weight sum 3, icons in the left slot and the
                // luxury care tab removed.
                if (mLayoutChucNang != null) {
                    mLayoutChucNang.setWeightSum(3.0F);
                }
            }

            // tab uu dai
            {
                if (mTextViewChucNangUuDai != null) {

                    // The four int arguments are the left, top, right and bottom drawables, where
                    // 0 means none. The normal layout puts the icon on the left, while the premium
                    // branch below puts it on top.
                    mTextViewChucNangUuDai.setCompoundDrawablesWithIntrinsicBounds(
                            DrawableResources.drawableIconUuDai, 0, 0, 0);
                }
            }

            // tab noi dung
            {
                if (mTextViewChucNangNoiDung != null) {

                    mTextViewChucNangNoiDung.setCompoundDrawablesWithIntrinsicBounds(
                            DrawableResources.drawableIconDangKyDichVu, 0, 0, 0);
                }
            }

            // tab dich vu
            {
                if (mTextViewChucNangDichVu != null) {

                    // Resource 0 removes the tab background that the premium branch sets, so
                    // switching back from premium restores the default look.
                    mTextViewChucNangDichVu.setCompoundDrawablesWithIntrinsicBounds(
                            DrawableResources.drawableIconUngDung, 0, 0, 0);
                    {
                        // dua ve trang thai mac dinh
                        mTextViewChucNangDichVu.setBackgroundResource(0);
                    }
                }
            }

            // tab  luxury care
            if (mTextViewChucNangLuxuryCare != null) {
                mTextViewChucNangLuxuryCare.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableResources.drawableIconLuxuryCare, 0, 0, 0);
                // GONE rather than INVISIBLE, so the tab takes no space and the three remaining
                // tabs fill weight sum 3.
                mTextViewChucNangLuxuryCare.setVisibility(View.GONE);
                // Clearing the listener stops a hidden tab from keeping an earlier premium
                // handler.
                mTextViewChucNangLuxuryCare.setOnClickListener(null);
            }
        }
        // khach hang premium
        else {

            // set weight theo dang co 4 tab chuc nang
            {
                // Every type other than BINH_THUONG takes this path, not only premium: four tabs,
                // weight sum 4 and icons on top.
                if (mLayoutChucNang != null) {
                    mLayoutChucNang.setWeightSum(4.0F);
                }
            }

            // tab uu dai
            {
                if (mTextViewChucNangUuDai != null) {

                    mTextViewChucNangUuDai.setCompoundDrawablesWithIntrinsicBounds(
                            0, DrawableResources.drawableIconUuDai, 0, 0);
                }
            }

            // tab noi dung
            {
                if (mTextViewChucNangNoiDung != null) {

                    mTextViewChucNangNoiDung.setCompoundDrawablesWithIntrinsicBounds(
                            0, DrawableResources.drawableIconDangKyDichVu, 0, 0);
                }
            }

            // tab dich vu
            {
                if (mTextViewChucNangDichVu != null) {

                    mTextViewChucNangDichVu.setCompoundDrawablesWithIntrinsicBounds(
                            0, DrawableResources.drawableIconUngDung, 0, 0);
                    {
                        // The service tab gets the tab background only in the four-tab layout.
                        mTextViewChucNangDichVu.setBackgroundResource(DrawableResources.backgroundTabChucNang);
                    }
                }
            }

            // tab  luxury care
            if (mTextViewChucNangLuxuryCare != null) {

                // luxury care
                {

                    // co 2 loai giong nhau ve tinh nang
                    // chuc nang chi hien thi voi khach hang premium

                    // xem danh sach
                    {
                        String tabName;
                        int drawableResId;
                        {
                            // galaxy elite
                            if (PhoneNumberFormatter.layLoaiKhachHang() == LoaiKhachHang.PREMIUM_SO_HUU_ELITE) {
                                // Only PREMIUM_SO_HUU_ELITE gets the Galaxy Elite label and icon;
                                // every other non-normal type falls through to luxury care. The
                                // label is read from the application singleton's resources.
                                tabName = UngDungDALDANO.mUngDungDALDANO.getString(StringIds.tenChucNangGalaxyElite);
                                {
                                    // icon drawable
                                    drawableResId = DrawableResources.drawableIconGalaxyElite;
                                }
                            }
                            // luxury care
                            else {
                                // ten
                                tabName = UngDungDALDANO.mUngDungDALDANO.getString(StringIds.tenChucNangLuxuryCare);
                                {
                                    // icon drawable
                                    drawableResId = DrawableResources.drawableIconLuxuryCare;
                                }
                            }
                        }

                        // xu ly chu tab
                        mTextViewChucNangLuxuryCare.setText(tabName);
                        {
                            // icon drawable
                            mTextViewChucNangLuxuryCare.setCompoundDrawablesWithIntrinsicBounds(
                                    0, drawableResId, 0, 0);
                        }
                        // hien thi
                        mTextViewChucNangLuxuryCare.setVisibility(View.VISIBLE);

                        // xu ly su kien click, loai khach hang duoc kiem tra lai khi click
                        mTextViewChucNangLuxuryCare.setOnClickListener(new View.OnClickListener() {
                            // The customer type is read again at click time, so the destination
                            // follows the current type even if it changed after the label was set
                            // on the last bind.
                            @Override
                            public final void onClick(View v) {
                                // listener mo trang phu
                                if (PhoneNumberFormatter.layLoaiKhachHang() == LoaiKhachHang.PREMIUM_SO_HUU_ELITE) {
                                    // Elite customers open the Galaxy Elite list; all others open
                                    // the luxury care list.
                                    GiaoDienChinh activity = (GiaoDienChinh) itemView.getContext();
                                    {
                                        activity.chonXemDanhSachGalaxyElite();
                                    }
                                } else {
                                    GiaoDienChinh activity = (GiaoDienChinh) itemView.getContext();
                                    {
                                        activity.chonXemDanhSachLuxuryCare();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * set trang thai la danh muc su kien dang chon
     */
    private void selectDanhMuc(View danhMuc, boolean coChonDanhMuc) {
        // Null views are skipped; the flag set here is what mOnClickDanhMuc reads to ignore taps
        // on the active category.
        if (danhMuc != null) {
            danhMuc.setSelected(coChonDanhMuc);
        }
    }
}
