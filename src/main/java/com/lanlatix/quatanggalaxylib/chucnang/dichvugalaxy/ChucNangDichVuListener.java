package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy;

import android.content.Intent;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;

/**
 * A Galaxy service screen's content, as its host drives it: loaded, asked to share its service on
 * Facebook, and offered the host's screen changes and closed messages first (true: handled).
 */
public interface ChucNangDichVuListener {

    void onSuKienYeuCauChiaSeFacebook(ItemChiTietSanPham chiTietSanPham);

    void yeuCauLayDuLieu();

    boolean onTienXuLyChuyenGiaoDien(int idGiaoDienTruoc, int idGiaoDienKeTiep, Intent intent);

    boolean suKienDongThongBaoKhac(int idThongBao);
}
