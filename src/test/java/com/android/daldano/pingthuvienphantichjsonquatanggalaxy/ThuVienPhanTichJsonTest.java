/*
 * Loads both parser libraries the way the application does and checks three things: each library
 * answers a call, the int constants within each group differ, and the static feed addresses follow
 * the server-URL system property and the server type. The last test starts a ProtocolServer,
 * fetches two feeds over HTTP through the built addresses, and parses them. The property and the
 * server type are process-wide, so the @After step clears the property and sets the type back to
 * 12, the value the address test shows adds no /test prefix.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.daldano.android.khung.cauhinhdichvu.ItemCauHinhDichVu;
import com.daldano.android.khung.thongtintaikhoan.CongCuPhanTichJsonHeThong;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.protocol.ProtocolServer;

/**
 * Both parser libraries load the way the application loads them, their constants stay apart, and
 * the static feed addresses they build reach B's replacement server and parse.
 */
@RunWith(RobolectricTestRunner.class)
public class ThuVienPhanTichJsonTest {

    /**
     * Both loads run before every test, so any native call below can assume both libraries are
     * present.
     */
    @Before
    public void napThuVien() {
        CongCuPhanTichJsonHeThong.loadThuVien();
        CongCuPhanTichJsonQuaTangGalaxy.loadThuVien();
    }

    @After
    public void traLaiMayChu() {
        // Without these resets a later test would keep the local server address or a /test path
        // prefix.
        System.clearProperty("daldano.server.url");
        CongCuPhanTichJsonQuaTangGalaxy.nativeDatKieuSuDungMayChu(12);
    }

    @Test
    public void bothLibrariesLoadAndAnswer() {
        // One call into each library: a framework class and a parser class.
        assertEquals(1, ItemCauHinhDichVu.CAU_HINH_BAT_TAT_DICH_VU());
        // One value from each library; if a library failed to load, its call fails here.
        assertEquals(1, ItemBannerQuangCaoSuKien.KIEU_BANNER_PREMIUM());
    }

    @Test
    public void constantsOfOneGroupAreDistinct() {
        // The screens compare kinds and states with ==, so no two values of one group may match.
        assertDistinct(ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_PREMIUM(),
                ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI(),
                ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_RUT_THAM_DAC_BIET(),
                ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_RUT_THAM_TRUNG_THUONG(),
                ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_LAY_THE_CAO_DIEN_THOAI(),
                ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_TAI_PHAN_MEM(),
                ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_TAI_PHAN_MEM(),
                ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_TRUNG_THUONG_NGAY(), -1);
        // Each group also includes -1, the default the parsers give for a missing field, so no
        // real constant may equal it.
        assertDistinct(ItemChiTietSanPham.TRANG_THAI_CHUA_THAM_GIA(),
                ItemChiTietSanPham.TRANG_THAI_THAM_GIA_DUOC_LAY_MA_KHUYEN_MAI(),
                ItemChiTietSanPham.TRANG_THAI_THAM_GIA_KHONG_DUOC_LAY_MA_KHUYEN_MAI(),
                ItemChiTietSanPham.TRANG_THAI_THAM_GIA_KHONG_HO_TRO(), -1);
        assertDistinct(ItemChiTietSanPham.XAC_THUC_MA_KHUYEN_MAI_SU_DUNG_DIEN_THOAI_KHACH_HANG_CO_TAI_KHOAN_NHAN_VIEN(),
                ItemChiTietSanPham.XAC_THUC_MA_KHUYEN_MAI_SU_DUNG_DIEN_THOAI_KHACH_HANG_KHONG_CO_TAI_KHOAN_NHAN_VIEN(),
                ItemChiTietSanPham.XAC_THUC_MA_KHUYEN_MAI_DUNG_DIEN_THOAI_KHACH_HANG_VOI_MAT_KHAU_CUA_HANG(),
                ItemChiTietSanPham.XAC_THUC_MA_KHUYEN_MAI_CAC_HINH_THUC_KHAC(), -1);
        // Two-member groups only need the pair to differ.
        assertDistinct(ItemCauHinhDichVu.THAO_TAC_BAT(), ItemCauHinhDichVu.THAO_TAC_TAT());
        assertDistinct(ItemCauHinhDichVu.CAU_HINH_BAT_TAT_DICH_VU(), ItemCauHinhDichVu.CAU_HINH_TRANG_THAI_TAI_KHOAN());
        assertDistinct(ItemCauHinhDichVu.TRANG_THAI_TAI_KHOAN_THUONG(), ItemCauHinhDichVu.TRANG_THAI_TAI_KHOAN_PREMIUM(),
                ItemCauHinhDichVu.TRANG_THAI_TAI_KHOAN_ELITE(), -1);
        assertDistinct(ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT(), ThongTinTaiKhoan.KHONG_DUOC_PHEP_CAP_NHAT());
        assertDistinct(ThongTinTaiKhoan.GIOI_TINH_NAM(), ThongTinTaiKhoan.GIOI_TINH_NU());
        assertDistinct(ItemKetQuaDotThamGia.KIEU_THONG_BAO_KHONG_CO(), ItemKetQuaDotThamGia.KIEU_THONG_BAO_LAY_VE_JSON(),
                ItemKetQuaDotThamGia.KIEU_THONG_BAO_POPUP_NOI_DUNG_URL());
        // The ten draw codes are counted through a set instead of assertDistinct, so any repeat
        // shrinks the size below 10.
        assertEquals(10, new HashSet<>(Arrays.asList(ItemKetQuaDotThamGia.MA_DOT_RUT_THAM_GIAI_TUAN_1(),
                ItemKetQuaDotThamGia.MA_DOT_RUT_THAM_GIAI_TUAN_2(), ItemKetQuaDotThamGia.MA_DOT_RUT_THAM_GIAI_TUAN_3(),
                ItemKetQuaDotThamGia.MA_DOT_RUT_THAM_GIAI_TUAN_4(), ItemKetQuaDotThamGia.MA_DOT_RUT_THAM_GIAI_TUAN_5(),
                ItemKetQuaDotThamGia.MA_DOT_RUT_THAM_GIAI_TUAN_6(), ItemKetQuaDotThamGia.MA_DOT_RUT_THAM_GIAI_TUAN_7(),
                ItemKetQuaDotThamGia.MA_DOT_RUT_THAM_GIAI_TUAN_8(), ItemKetQuaDotThamGia.MA_DOT_RUT_THAM_GIAI_NGAY(),
                ItemKetQuaDotThamGia.MA_DOT_RUT_THAM_GIAI_DAC_BIET())).size());
    }

    @Test
    public void feedAddressesFollowTheServerSettingAndType() {
        // Before the property is set, addresses use the built-in base, and this value pins that
        // default.
        assertEquals("https://daldano.example/json/hotbanner", CauHinhDuongDanJsonTinh.nativeLayDuongDanHotBanner());

        // Nothing connects to this address; only the text of the built addresses is compared.
        System.setProperty("daldano.server.url", "http://127.0.0.1:1");
        // An empty region code asks for the whole list, a code filters it.
        assertEquals("http://127.0.0.1:1/json/sukien/amthuc",
                CauHinhDuongDanJsonTinh.nativeLayDuongDanSuKienAmThucTheoMaKhuVuc(""));
        assertEquals("http://127.0.0.1:1/json/sukien/muasam?kv=HN",
                CauHinhDuongDanJsonTinh.nativeLayDuongDanSuKienMuaSamTheoMaKhuVuc("HN"));
        // The language goes into an nn query parameter.
        assertEquals("http://127.0.0.1:1/json/chinhsach?nn=en", CauHinhDuongDanJsonTinh.nativeLayDuongDanChinhSachBaoMat("en"));

        // A test server type moves every feed under /test<type>; the application's type does not.
        CongCuPhanTichJsonQuaTangGalaxy.nativeDatKieuSuDungMayChu(CongCuPhanTichJsonQuaTangGalaxy.KIEU_SU_DUNG_MAY_TEST_2());
        // The test type number is placed straight after /test, ahead of the usual feed path.
        assertEquals("http://127.0.0.1:1/test" + CongCuPhanTichJsonQuaTangGalaxy.KIEU_SU_DUNG_MAY_TEST_2() + "/json/uudai/moinhat",
                CauHinhDuongDanJsonTinh.nativeLayDuongDanUuDaiMoiNhat());
        // Setting 12 again removes the prefix, which is why the @After step restores this value.
        CongCuPhanTichJsonQuaTangGalaxy.nativeDatKieuSuDungMayChu(12);
        assertEquals("http://127.0.0.1:1/json/uudai/moinhat", CauHinhDuongDanJsonTinh.nativeLayDuongDanUuDaiMoiNhat());
    }

    @Test
    public void feedsOfTheReplacementServerParse() throws Exception {
        // The finally block stops the server even when an assertion fails, so no later test meets
        // it still running.
        ProtocolServer server = ProtocolServer.start(0);
        try {
            ArrayList<ItemDanhSachUuDai> danhSach = ItemDanhSachUuDai.nativeItemDanhSachUuDaiPhanTichJsonChung(
                    doc(CauHinhDuongDanJsonTinh.nativeLayDuongDanSuKienAmThucTheoMaKhuVuc("")), "");
            assertNotNull(danhSach);
            assertTrue(danhSach.size() > 0);
            // Every parsed event must carry a non-empty id and name, so a feed whose fields do not
            // map fails here even when the list has entries.
            for (ItemDanhSachUuDai suKien : danhSach) {
                assertTrue(suKien.mSuKienID.length() > 0);
                assertTrue(suKien.mTenSuKien.length() > 0);
            }

            ArrayList<ItemHotBanner> banner = ItemHotBanner.itemHotBannerPhanTichDuLieuJsonServer(
                    doc(CauHinhDuongDanJsonTinh.nativeLayDuongDanHotBanner()), 0, "");
            assertTrue(banner.size() > 0);
            assertTrue(banner.get(0).mSuKienId.length() > 0);
        } finally {
            server.stop();
        }
    }

    /**
     * Fails the test unless the status is 200, then reads the whole body as UTF-8. The \A
     * delimiter matches only at the start of input, so next() returns everything, and an empty
     * body makes next() throw.
     */
    private static String doc(String duongDan) throws Exception {
        HttpURLConnection ketNoi = (HttpURLConnection) new URL(duongDan).openConnection();
        assertEquals(200, ketNoi.getResponseCode());
        try (Scanner in = new Scanner(ketNoi.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /**
     * Boxes the values into a list so the failure message can print them, then compares the list's
     * size with that of a set built from it; any duplicate makes the set smaller.
     */
    private static void assertDistinct(int... giaTri) {
        List<Integer> danhSach = new ArrayList<>();
        for (int g : giaTri) {
            danhSach.add(g);
        }
        assertEquals(danhSach.toString(), danhSach.size(), new HashSet<>(danhSach).size());
    }
}
