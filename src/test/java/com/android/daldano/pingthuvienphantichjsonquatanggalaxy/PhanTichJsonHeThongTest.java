/*
 * Robolectric tests load the native JSON library before each test and clear the parsed account
 * after it. In between they feed sample payloads to the native parsers for messages, service
 * settings, device lists and account info. They check parsed values, the defaults for missing keys
 * and the refusal of foreign payloads. The account parser keeps its state between calls, since the
 * getters read the last accepted payload, so the cleanup after each test keeps one test's account
 * out of the next.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daldano.android.khung.cauhinhdichvu.ItemCauHinhDichVu;
import com.daldano.android.khung.thietbi.ItemThietBi;
import com.daldano.android.khung.thongbao.ThongBao;
import com.daldano.android.khung.thongtintaikhoan.CongCuPhanTichJsonHeThong;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The framework's payloads (src/main/cpp/json-format.md) read through the native declarations. */
@RunWith(RobolectricTestRunner.class)
public class PhanTichJsonHeThongTest {

    /**
     * A full sample account. The tests check that khgt 2 reads as female, that khhang 2.5 keeps
     * its fraction and that khemail_cn 0 makes the e-mail not updatable.
     */
    private static final String TAI_KHOAN = "{\"khid\":\"KH7\",\"khho\":\"Nguyễn\",\"khtendem\":\"Văn\",\"khten\":\"An\","
            + "\"khmaqg\":\"84\",\"khsdt\":\"0912345678\",\"khemail\":\"an@example.com\",\"khtinh\":\"01\","
            + "\"khdiachi\":\"1 Tràng Tiền\",\"khtaikhoan\":\"an@example.com\",\"khkieutao\":1,\"khkichhoat\":1,"
            + "\"khdiem\":120,\"khhang\":2.5,\"khgt\":2,\"khns\":\"19900102\",\"khemail_cn\":0}";

    @Before
    public void napThuVien() {
        // Runs before every test, since the native methods need the library loaded.
        CongCuPhanTichJsonHeThong.loadThuVien();
    }

    @After
    public void xoaDuLieu() {
        // Clears the account held by the parser so that no test sees another test's data.
        ThongTinTaiKhoan.nativeXoaDuLieuPhanTich();
    }

    @Test
    public void messageIsPickedByLanguage() {
        String json = "{\"vi\":\"Ngôn ngữ không được hỗ trợ\",\"en\":\"Language not supported\"}";
        // The last argument is the language code that picks the text.
        assertEquals("Ngôn ngữ không được hỗ trợ", ThongBao.nativePhanTichJsonThongBaoTheoNgonNgu(json, 0, "", "vi"));
        // A language the message lacks falls back to English.
        assertEquals("Language not supported", ThongBao.nativePhanTichJsonThongBaoTheoNgonNgu(json, 0, "", "ko"));
        // Text that is not JSON gives "", not null or an exception.
        assertEquals("", ThongBao.nativePhanTichJsonThongBaoTheoNgonNgu("not json", 0, "", "vi"));
    }

    @Test
    public void serviceSettingsParseWithTheirDefaults() {
        // The first item sets every field; the second has only kch and tt, so it exercises the
        // defaults.
        ArrayList<ItemCauHinhDichVu> danhSach = ItemCauHinhDichVu.nativePhanTichJsonCauHinhDichVu(
                "[{\"kch\":1,\"madv\":\"dinhDanhDichVuKiemTraPhienBanMoi\",\"ktt\":1,\"ck\":5},{\"kch\":2,\"tt\":3}]", "");
        assertEquals(2, danhSach.size());
        ItemCauHinhDichVu batTat = danhSach.get(0);
        // kch 1 reads as an on/off setting, ktt 1 as the off action, and ck 5 as a five-hour
        // cycle.
        assertEquals(ItemCauHinhDichVu.CAU_HINH_BAT_TAT_DICH_VU(), batTat.mKieuCauHinh);
        assertEquals("dinhDanhDichVuKiemTraPhienBanMoi", batTat.mMaDichVu);
        assertEquals(ItemCauHinhDichVu.THAO_TAC_TAT(), batTat.mKieuThaoTac);
        assertEquals(5, batTat.mChuKyPhatSinhKetNoiTinhTheoGio);
        ItemCauHinhDichVu taiKhoan = danhSach.get(1);
        // kch 2 reads as an account-status setting, with tt 3 as ELITE.
        assertEquals(ItemCauHinhDichVu.CAU_HINH_TRANG_THAI_TAI_KHOAN(), taiKhoan.mKieuCauHinh);
        assertEquals(ItemCauHinhDichVu.TRANG_THAI_TAI_KHOAN_ELITE(), taiKhoan.mTrangThai);
        // Missing values take the defaults of the format: action on, no cycle.
        assertEquals(ItemCauHinhDichVu.THAO_TAC_BAT(), taiKhoan.mKieuThaoTac);
        assertEquals(-1, taiKhoan.mChuKyPhatSinhKetNoiTinhTheoGio);
        // An object instead of an array yields null rather than an empty list.
        assertNull(ItemCauHinhDichVu.nativePhanTichJsonCauHinhDichVu("{}", ""));
    }

    @Test
    public void deviceListParses() {
        ArrayList<ItemThietBi> danhSach = ItemThietBi.itemThietBiPhanTichDuLieuJsonServer(
                "[{\"id\":\"PM9\",\"hsx\":\"samsung\",\"hdh\":\"ANDROID\",\"pbhdh\":\"15\",\"model\":\"SM-A556\","
                        + "\"mhd\":\"1\",\"mhn\":\"0\"},{\"id\":\"PM8\"}]", 0, "");
        assertEquals(2, danhSach.size());
        ItemThietBi thietBi = danhSach.get(0);
        assertEquals("PM9", thietBi.mKhachHangPhanMemId);
        assertEquals("samsung", thietBi.mHangSX);
        assertEquals("ANDROID", thietBi.mHeDieuHanh);
        assertEquals("15", thietBi.mPhienBanHDH);
        assertEquals("SM-A556", thietBi.mModel);
        assertEquals("1", thietBi.mCoManHinhDoc);
        assertEquals("0", thietBi.mCoManHinhNgang);
        // The second device has only an id, so its missing strings read as "" and not null.
        assertEquals("", danhSach.get(1).mModel);
    }

    @Test
    public void accountInfoIsHeldForTheGetters() throws Exception {
        // Passes the UTF-8 byte count, which differs from the character count because the names
        // hold multi-byte letters; the later calls pass 0 and are still accepted.
        assertEquals(1, ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan(TAI_KHOAN,
                TAI_KHOAN.getBytes("UTF-8").length, ""));
        assertEquals("Nguyễn", ThongTinTaiKhoan.nativeLayHo());
        assertEquals("Văn", ThongTinTaiKhoan.nativeLayTenDem());
        assertEquals("An", ThongTinTaiKhoan.nativeLayTen());
        assertEquals("84", ThongTinTaiKhoan.nativeLayMaDienThoaiQuocGia());
        assertEquals("0912345678", ThongTinTaiKhoan.nativeLaySoDienThoai());
        assertEquals("an@example.com", ThongTinTaiKhoan.nativeLayThuDienTu());
        assertEquals("1 Tràng Tiền", ThongTinTaiKhoan.nativeLayDiaChi());
        assertEquals(120, ThongTinTaiKhoan.nativeLayDiem());
        // The fractional tier must come back exactly, with a delta of 0.
        assertEquals(2.5f, ThongTinTaiKhoan.nativeLayThuHangKhachHang(), 0f);
        // khgt 2 maps to GIOI_TINH_NU.
        assertEquals(ThongTinTaiKhoan.GIOI_TINH_NU(), ThongTinTaiKhoan.nativeLayGioiTinh());
        assertEquals(1, ThongTinTaiKhoan.nativeLayKieuTaoTaiKhoan());
        // Per-field update permission: given for the e-mail, allowed by default elsewhere.
        assertEquals(ThongTinTaiKhoan.KHONG_DUOC_PHEP_CAP_NHAT(), ThongTinTaiKhoan.nativeLayThuDienTuTrangThai());
        assertEquals(ThongTinTaiKhoan.DUOC_PHEP_CAP_NHAT(), ThongTinTaiKhoan.nativeLayHoTrangThai());
    }

    @Test
    public void accountParseRules() {
        // A known account is loaded first, so the refused payloads below can be shown to leave it
        // intact.
        ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan(TAI_KHOAN, 0, "");
        // A payload without account keys (an event detail, a list) is refused and changes nothing.
        assertEquals(0, ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan("{\"id\":\"42\",\"sklike\":\"1\"}", 0, ""));
        assertEquals(0, ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan("[]", 0, ""));
        assertEquals("Nguyễn", ThongTinTaiKhoan.nativeLayHo());
        // An accepted payload replaces the whole account: values it lacks read as unset.
        assertEquals(1, ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan("{\"khdiem\":150}", 0, ""));
        assertEquals(150, ThongTinTaiKhoan.nativeLayDiem());
        assertEquals("", ThongTinTaiKhoan.nativeLayHo());
        // The status field missing from the new payload reads -1, while the missing name reads "".
        assertEquals(-1, ThongTinTaiKhoan.nativeLayTrangThaiKichHoat());
        ThongTinTaiKhoan.nativeXoaDuLieuPhanTich();
        // After the clear, the points read 0.
        assertEquals(0, ThongTinTaiKhoan.nativeLayDiem());

        // A JSON key maps to its stored keys: khho to the family name and its update status,
        // khdiem to the points only, and an unknown key to an empty array, not null.
        assertArrayEquals(new String[] {ThongTinTaiKhoan.RMS_HO, ThongTinTaiKhoan.RMS_HO_TRANG_THAI},
                ThongTinTaiKhoan.layKeyRMSTuongUngVoiKeyJson("khho"));
        assertArrayEquals(new String[] {ThongTinTaiKhoan.RMS_DIEM}, ThongTinTaiKhoan.layKeyRMSTuongUngVoiKeyJson("khdiem"));
        assertEquals(0, ThongTinTaiKhoan.layKeyRMSTuongUngVoiKeyJson("khong").length);

        // The list parser builds one object per element; the second element carries only an id and
        // an identity number.
        ArrayList<ThongTinTaiKhoan> danhSach = ThongTinTaiKhoan.nativePhanTichJsonLayDanhSachThongTinTaiKhoan(
                "[" + TAI_KHOAN + ",{\"khid\":\"KH8\",\"khcmnd\":\"0123\"}]", 0, "");
        assertEquals(2, danhSach.size());
        assertEquals("KH7", danhSach.get(0).mKhachHangId);
        assertEquals(2.5, danhSach.get(0).mThuHang, 0);
        assertEquals("0123", danhSach.get(1).mChungMinhThuNhanDan);
        // The creation kind missing from that element reads -1, the same default the getters use.
        assertEquals(-1, danhSach.get(1).mKieuTaoTaiKhoan);
    }
}
