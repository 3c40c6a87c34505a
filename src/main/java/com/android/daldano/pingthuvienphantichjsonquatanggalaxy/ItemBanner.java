package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.util.ArrayList;

/**
 * Base banner data; fields are public and set directly by callers.
 */
public class ItemBanner {

    public String mSuKienId = "";

    public String mLinkAnh = "";

    /**
     * Defaults to 1 when not assigned.
     */
    public int mThoiGianHienThi = 1;

    public String mTenSuKien = "";

    /** Dữ liệu tài khoản bắt buộc nhập của user hợp lệ để mua code khuyến mãi */
    public ArrayList<String> mDanhSachTaiKhoanBatBuocNhap = new ArrayList<>();

    /**
     * Appends in call order, keeping duplicates and null.
     */
    public void themItemDanhSachTaiKhoanBatBuocNhap(String sTaiKhoanBatBuocNhap) {
        mDanhSachTaiKhoanBatBuocNhap.add(sTaiKhoanBatBuocNhap);
    }
}
