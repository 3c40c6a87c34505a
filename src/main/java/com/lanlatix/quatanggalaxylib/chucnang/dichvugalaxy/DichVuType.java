package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;

/**
 * The four Galaxy services. Each stands on the server as an event (its id), so it can be liked,
 * rated, shared and commented on like one.
 */
public enum DichVuType {
    CONTACT_CENTER(AppResources.StringIds.titleDichVuTongDai),
    SERVICE_CENTER_NETWORK(AppResources.StringIds.tenDichVuHeThongChamSocKhachHang),
    REMOTE_SUPPORT(AppResources.StringIds.titleDichVuHoTroTuXa),
    SMART_CARE_SERVICE(AppResources.StringIds.tenDichVuChamSocThongMinh);

    private final int mTenDichVu;

    DichVuType(int tenDichVu) {
        mTenDichVu = tenDichVu;
    }

    /** The id of the event that stands for this service. */
    public String layIdDichVu() {
        switch (this) {
            case CONTACT_CENTER:
                return ItemChiTietSanPham.SU_KIEN_ID_CONTACT_CENTER();
            case SERVICE_CENTER_NETWORK:
                return ItemChiTietSanPham.SU_KIEN_ID_SERVICE_CENTER_NETWORK();
            case REMOTE_SUPPORT:
                return ItemChiTietSanPham.SU_KIEN_ID_REMOTE_SUPPORT();
            default:
                return ItemChiTietSanPham.SU_KIEN_ID_SMART_CARE_SERVICE();
        }
    }

    /** The category code the analytics events of this service carry: the service's event id. */
    public String layMaDanhMuc() {
        return layIdDichVu();
    }

    /** The text posted with a share of this service: its name. */
    public String layNoiDungChiaSe() {
        return String.format(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textChiaSeMacDinh),
                UngDungDALDANO.mUngDungDALDANO.getString(mTenDichVu));
    }

    /** The picture posted with a share of this service. */
    public int layIdAnh() {
        return AppResources.DrawableResources.drawableIconDangKyDichVu;
    }
}
