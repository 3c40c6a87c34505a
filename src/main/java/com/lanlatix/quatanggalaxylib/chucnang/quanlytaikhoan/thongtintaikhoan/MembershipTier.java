package com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.thongtintaikhoan;

import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.R;

/**
 * The membership tier a customer's points reach, with its name and the background of the member
 * card on the account screen (-1: the card keeps its own). A tier holds from its points up to the
 * next tier's.
 */
public enum MembershipTier {
    THANH_VIEN(0, R.string.hangThanhVien, -1),
    BAC(100, R.string.hangBac, R.drawable.the_thanh_vien_bac),
    VANG(500, R.string.hangVang, R.drawable.the_thanh_vien_vang);

    public final int diemToiThieu;
    public final int tenHang;
    public final int hinhNenThe;

    MembershipTier(int diemToiThieu, int tenHang, int hinhNenThe) {
        this.diemToiThieu = diemToiThieu;
        this.tenHang = tenHang;
        this.hinhNenThe = hinhNenThe;
    }

    /** The highest tier whose points the given points reach. */
    public static MembershipTier tuDiem(int diem) {
        MembershipTier hang = THANH_VIEN;
        for (MembershipTier moiHang : values()) {
            if (diem >= moiHang.diemToiThieu) {
                hang = moiHang;
            }
        }
        return hang;
    }

    public String layTenHang() {
        return UngDungDALDANO.mUngDungDALDANO.getString(tenHang);
    }
}
