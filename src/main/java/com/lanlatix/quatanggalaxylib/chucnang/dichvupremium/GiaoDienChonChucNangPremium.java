package com.lanlatix.quatanggalaxylib.chucnang.dichvupremium;

import com.lanlatix.quatanggalaxylib.chucnang.dichvupremium.danhsachpremium.ChucNangDanhSachSuKienPremium;

/**
 * The Luxury Care entry (screen 700, from the main screen and premium banners): the premium offers,
 * as the framework's help entry GiaoDienChuyenGiaoDienTroGiup is its viewer.
 */
public class GiaoDienChonChucNangPremium extends ChucNangDanhSachSuKienPremium {
}
