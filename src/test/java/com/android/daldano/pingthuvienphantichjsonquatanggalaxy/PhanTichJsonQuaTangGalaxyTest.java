/*
 * Feeds hand-written JSON payloads to the parser entry points and checks the values that come
 * back, either as returned objects or through the getters of the single detail record the parser
 * holds between calls. Every test loads the library and clears that held record before it runs and
 * clears it again after, so no test sees another's detail. The list and banner parsers return new
 * lists. itemChiTietSanPhamPhanTichDuLieuJsonServer instead returns 1 or 0 and fills the held
 * record that the nativeLay getters then read. Missing fields read back as -1, empty strings or
 * null, and several assertions pin those defaults down.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The event payloads (src/main/cpp/json-format.md) read through the native declarations. */
@RunWith(RobolectricTestRunner.class)
public class PhanTichJsonQuaTangGalaxyTest {

    /**
     * One full event detail shared by the detail tests. Its ten field is an object keyed by
     * language, counts such as slcode are JSON numbers, and values such as gtg and diemsk are
     * strings. Each list holds one or two entries, so reads past the end can be tested against
     * known sizes.
     */
    private static final String CHI_TIET = "{\"id\":\"42\",\"ten\":{\"vi\":\"Giảm 30% vé xem phim\",\"en\":\"30% off cinema\"},"
            + "\"gtg\":\"70.000\",\"ptg\":\"30\",\"tgtt\":\"3600\",\"slcode\":10,\"slcodengay\":2,\"ktsk\":8,\"kxt\":3,"
            + "\"diemsk\":\"200\",\"utcnkt\":\"20301231235959\",\"nccten\":\"CGV\",\"dtb\":4.5,"
            + "\"cover\":[\"c1.jpg\",\"c2.jpg\"],\"nhamang\":[\"VT\",\"MB\"],"
            + "\"dcnh\":[{\"id\":\"d1\",\"dc\":\"1 Tràng Tiền\",\"kd\":\"105.85\",\"vd\":\"21.02\",\"sdt\":\"024\"}],"
            + "\"thietbi\":[{\"hsx\":\"samsung\",\"model\":\"SM-A556\"}],\"phongcho\":[{\"ma\":\"P1\",\"ten\":\"Nội Bài\"}],"
            + "\"sklike\":\"2\",\"skcodes\":[{\"code\":\"ABC123\",\"td\":\"10:00\",\"utc\":\"20250101030000\",\"tt\":1}],"
            + "\"kq\":[{\"kieuquay\":1,\"tttt\":1,\"magiai\":\"G1\",\"tendot\":{\"vi\":\"Tuần 1\",\"en\":\"Week 1\"}}]}";

    /**
     * Loading has to come before any native call, and clearing right after drops any detail an
     * earlier test in the same process left held.
     */
    @Before
    public void napThuVien() {
        CongCuPhanTichJsonQuaTangGalaxy.loadThuVien();
        ItemChiTietSanPham.nativeXoaDuLieuPhanTich();
    }

    @After
    public void xoaDuLieu() {
        // Clears again so the held detail never outlives the test that parsed it.
        ItemChiTietSanPham.nativeXoaDuLieuPhanTich();
    }

    @Test
    public void eventListParses() {
        // The second element carries only an id, so its fields show the defaults for missing keys.
        ArrayList<ItemDanhSachUuDai> danhSach = ItemDanhSachUuDai.nativeItemDanhSachUuDaiPhanTichJsonChung(
                "[{\"id\":\"42\",\"ten\":\"Vé xem phim\",\"sldg\":7,\"tbdg\":4.5,\"sllike\":12,\"anh\":\"a.jpg\","
                        + "\"gtg\":\"70.000\",\"ptg\":\"30\",\"nkt\":\"31/12/2030\",\"utcnkt\":\"20301231235959\","
                        + "\"ncc\":\"CGV\",\"slcm\":3,\"slxem\":90,\"ktsk\":1,\"anhncc\":\"n.jpg\","
                        + "\"cover\":[\"c1.jpg\"],\"dm\":[\"2\"],\"dcnh\":[{\"id\":\"d1\",\"dc\":\"1 Tràng Tiền\"}]},"
                        + "{\"id\":\"43\"}]", "");
        assertEquals(2, danhSach.size());
        ItemDanhSachUuDai suKien = danhSach.get(0);
        assertEquals("42", suKien.mSuKienID);
        assertEquals("Vé xem phim", suKien.mTenSuKien);
        assertEquals(7, suKien.mSoLuongTongDanhGia);
        assertEquals(4.5, suKien.mTrungBinhDanhGia, 0);
        assertEquals(12, suKien.mSoLuongLike);
        assertEquals("70.000", suKien.mGiaTienGiam);
        assertEquals("20301231235959", suKien.mUTCNgayKetThuc);
        assertEquals("CGV", suKien.mTenNhaCungCap);
        assertEquals(90, suKien.mSoLuongView);
        // ktsk 1 in the payload must read back as the promo-code kind; the test compares against
        // the getter, not a literal.
        assertEquals(ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI(), suKien.mChiTietKieuSuKien);
        assertEquals("n.jpg", suKien.mDuongDanAnhNhaCungCap);
        assertEquals(Arrays.asList("c1.jpg"), suKien.mDanhSachAnhCover);
        assertEquals(Arrays.asList("2"), suKien.mDanhSachMaDanhMuc);
        // The nested dcnh list parses into address objects; only the dc text is checked.
        assertEquals("1 Tràng Tiền", suKien.mDanhSachDiaChiNhaHang.get(0).mDiaChiText);
        // No ktsk key gives -1, the same value a cleared detail reports.
        assertEquals(-1, danhSach.get(1).mChiTietKieuSuKien);
        // Input that is not JSON yields null rather than an empty list or an exception.
        assertNull(ItemDanhSachUuDai.nativeItemDanhSachUuDaiPhanTichJsonChung("<html>", ""));
    }

    @Test
    public void eventDetailIsHeldForTheGetters() {
        // A return of 1 means the payload was accepted and now backs every nativeLay getter below,
        // until the next accepted parse or a clear.
        assertEquals(1, ItemChiTietSanPham.itemChiTietSanPhamPhanTichDuLieuJsonServer(CHI_TIET, 0, "", "vi"));
        assertEquals("42", ItemChiTietSanPham.nativeLaySuKienId());
        // Parsed with language vi, the localized ten object resolves to its vi text.
        assertEquals("Giảm 30% vé xem phim", ItemChiTietSanPham.nativeLayTenSuKien());
        assertEquals(ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_PREMIUM(), ItemChiTietSanPham.nativeLayChiTietKieuSuKien());
        assertEquals(ItemChiTietSanPham.XAC_THUC_MA_KHUYEN_MAI_DUNG_DIEN_THOAI_KHACH_HANG_VOI_MAT_KHAU_CUA_HANG(),
                ItemChiTietSanPham.nativeLayKieuXacThucMaKhuyenMai());
        assertEquals(10, ItemChiTietSanPham.nativeLaySoLuongCodeConLai());
        assertEquals(2, ItemChiTietSanPham.nativeLaySoLuongCodeConLaiTheoNgay());
        assertEquals("3600", ItemChiTietSanPham.nativeLayThoiGianTonTai());
        assertEquals("200", ItemChiTietSanPham.nativeLayDiem());
        assertEquals(4.5, ItemChiTietSanPham.nativeLayDiemTrungBinhSanPham(), 0);
        assertEquals(2, ItemChiTietSanPham.nativeLaySoLuongAnhCover());
        // Index getters are zero-based, so 1 reads the second cover, c2.jpg.
        assertEquals("c2.jpg", ItemChiTietSanPham.nativeLayAnhCover(1));
        assertEquals("MB", ItemChiTietSanPham.nativeLayMaNhaMangTheCao(1));
        ItemDiaChiNhaHang diaChi = ItemChiTietSanPham.nativeLayDiaChiNhaHang(0);
        assertEquals("1 Tràng Tiền", diaChi.mDiaChiText);
        assertEquals("21.02", diaChi.mViDo);
        assertEquals("Nội Bài", ItemChiTietSanPham.nativeLayDanhSachPhongChoPremium().get(0).mTen);
        // tt 1 in skcodes must map to the winning state of ItemMaCode.
        ItemMaCode maCode = ItemChiTietSanPham.nativeKhachHangSuKien_LayItemMaCode(0);
        assertEquals("ABC123", maCode.mMaCode);
        assertEquals("20250101030000", maCode.mThoiDiemLayUTC);
        assertEquals(ItemMaCode.TRANG_THAI_TRUNG_THUONG, maCode.mTrangThaiTrungThuong);
        // The result list takes its language per call, so en picks the en name of tendot even
        // though the detail was parsed with vi.
        ItemKetQuaDotThamGia ketQua = ItemChiTietSanPham.nativeLayDanhSachKetQuaDotThamGia("en").get(0);
        assertEquals("Week 1", ketQua.mTenDotRutTham);
        // kieuquay 1 and magiai G1 must map to the daily-draw kind and the card prize code.
        assertEquals(ItemKetQuaDotThamGia.KIEU_QUAY_SO_TRUNG_NGAY(), ketQua.mKieuQuay);
        assertEquals(ItemKetQuaDotThamGia.MA_GIAI_THE_CAO(), ketQua.mMaGiai);

        // The object form carries the same values and leaves the held detail alone.
        ItemChiTietSanPham item = ItemChiTietSanPham.itemChiTietSanPhamPhanTichJsonServer(
                "{\"id\":\"43\",\"ten\":\"Khác\",\"slcode\":5,\"dtb\":3.5,\"cover\":[\"x.jpg\"],\"dcnh\":[{\"dc\":\"Q1\"}]}",
                0, "", "vi");
        assertEquals("43", item.mSuKienID);
        assertEquals(5, item.mSoLuongCodeConLai);
        assertEquals(3.5, item.mDiemDanhGiaSanPham, 0);
        assertEquals(Arrays.asList("x.jpg"), item.mDanhSachAnhCover);
        assertEquals("Q1", item.mDanhSachNhaHang.get(0).mDiaChiText);
        assertEquals("42", ItemChiTietSanPham.nativeLaySuKienId());
    }

    @Test
    public void eventDetailStateRules() {
        // Starts from the full detail, so the partial answers below have existing values to keep.
        ItemChiTietSanPham.itemChiTietSanPhamPhanTichDuLieuJsonServer(CHI_TIET, 0, "", "vi");
        // A short answer (remaining codes) updates its values and keeps the rest of the detail.
        assertEquals(1, ItemChiTietSanPham.itemChiTietSanPhamPhanTichDuLieuJsonServer(
                "{\"slcode\":9,\"slcodengay\":0}", 0, "", "vi"));
        assertEquals(9, ItemChiTietSanPham.nativeLaySoLuongCodeConLai());
        // Zero is a real remaining count and stays distinct from the -1 of a cleared detail.
        assertEquals(0, ItemChiTietSanPham.nativeLaySoLuongCodeConLaiTheoNgay());
        assertEquals("42", ItemChiTietSanPham.nativeLaySuKienId());
        // An answer with no detail key (points only) is refused and changes nothing.
        assertEquals(0, ItemChiTietSanPham.itemChiTietSanPhamPhanTichDuLieuJsonServer("{\"khdiem\":5}", 0, "", "vi"));
        // Still 9 from the short answer, because the refused one changed nothing.
        assertEquals(9, ItemChiTietSanPham.nativeLaySoLuongCodeConLai());

        // Reads past the end give nothing instead of failing.
        assertNull(ItemChiTietSanPham.nativeLayAnhCover(7));
        // The detail holds one address and one code, so index 3 and index 1 are both past the end.
        assertNull(ItemChiTietSanPham.nativeLayDiaChiNhaHang(3));
        assertNull(ItemChiTietSanPham.nativeKhachHangSuKien_LayItemMaCode(1));

        // Brand and model match without regard to letter case, and a model not listed in thietbi
        // gives 0.
        assertEquals(1, ItemChiTietSanPham.nativeKiemTraModelThietBi("SAMSUNG", "sm-a556"));
        assertEquals(0, ItemChiTietSanPham.nativeKiemTraModelThietBi("samsung", "SM-A100"));

        // The like state is stored as a string and read back unchanged.
        ItemChiTietSanPham.nativeSetGiaTriTrangThaiLikeSuKien("1");
        assertEquals("1", ItemChiTietSanPham.nativeLayKhachHangSuKien_TrangThaiLike());
        // A lucky-draw result adds a code for the held event only.
        ItemChiTietSanPham.nativeSetGiaTriChoItemKetQua("41", "1", "", "20250102000000", "OTHER");
        // Event 41 is not the held 42, so only this call adds a code. The count goes from the one
        // code in skcodes to 2, and the new code sits at index 1.
        ItemChiTietSanPham.nativeSetGiaTriChoItemKetQua("42", "2", "", "20250102000000", "XYZ");
        assertEquals(2, ItemChiTietSanPham.nativeKhachHangSuKien_LaySoLuongMaCode());
        assertEquals("XYZ", ItemChiTietSanPham.nativeKhachHangSuKien_LayItemMaCode(1).mMaCode);
        // Status 2 must map to the not-winning state.
        assertEquals(ItemMaCode.TRANG_THAI_KHONG_TRUNG_THUONG,
                ItemChiTietSanPham.nativeKhachHangSuKien_LayItemMaCode(1).mTrangThaiTrungThuong);
        // Clearing the code list leaves the rest of the detail in place, as the id check below
        // shows.
        ItemChiTietSanPham.nativeKhachHangSuKien_XoaDanhSachMaCode();
        assertEquals(0, ItemChiTietSanPham.nativeKhachHangSuKien_LaySoLuongMaCode());
        assertEquals("42", ItemChiTietSanPham.nativeLaySuKienId());

        // A full clear resets strings to empty, counts and kinds to -1, and lists to size 0.
        ItemChiTietSanPham.nativeXoaDuLieuPhanTich();
        assertEquals("", ItemChiTietSanPham.nativeLaySuKienId());
        assertEquals(-1, ItemChiTietSanPham.nativeLaySoLuongCodeConLai());
        assertEquals(-1, ItemChiTietSanPham.nativeLayChiTietKieuSuKien());
        assertEquals(0, ItemChiTietSanPham.nativeLaySoLuongAnhCover());
    }

    @Test
    public void bannersParse() {
        // The first banner has no tg key and reads back a display time of 1, while the second sets
        // tg to 8. tkbb is a list of strings.
        ArrayList<ItemHotBanner> hot = ItemHotBanner.itemHotBannerPhanTichDuLieuJsonServer(
                "[{\"id\":\"1001\",\"anh\":\"b.jpg\",\"ten\":\"Phim\",\"tkbb\":[\"khsdt\"]},{\"id\":\"1002\",\"tg\":8}]", 0, "");
        assertEquals(2, hot.size());
        assertEquals("b.jpg", hot.get(0).mLinkAnh);
        assertEquals("Phim", hot.get(0).mTenSuKien);
        assertEquals(1, hot.get(0).mThoiGianHienThi);
        assertEquals(Arrays.asList("khsdt"), hot.get(0).mDanhSachTaiKhoanBatBuocNhap);
        assertEquals(8, hot.get(1).mThoiGianHienThi);

        // kieu 2 must map to the elite banner kind, and a missing kieu gives -1.
        ArrayList<ItemBannerQuangCaoSuKien> quangCao = ItemBannerQuangCaoSuKien.itemBannerQuangCaoSuKienPhanTichDuLieuJsonServer(
                "[{\"id\":\"1007\",\"kieu\":2},{\"id\":\"1008\"}]", "");
        assertEquals(ItemBannerQuangCaoSuKien.KIEU_BANNER_ELITE(), quangCao.get(0).mKieu);
        assertEquals(-1, quangCao.get(1).mKieu);
    }
}
