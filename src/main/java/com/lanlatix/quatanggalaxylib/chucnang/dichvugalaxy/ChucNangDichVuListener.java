package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;

/** A Galaxy service screen, asked to share its service on Facebook. */
public interface ChucNangDichVuListener {

    void onSuKienYeuCauChiaSeFacebook(ItemChiTietSanPham chiTietSanPham);
}
