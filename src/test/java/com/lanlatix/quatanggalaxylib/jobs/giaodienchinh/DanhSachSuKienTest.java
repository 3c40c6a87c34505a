/*
 * Builds one offer-list request, sends it and waits for the callback to store the raw reply. It
 * then checks both sides: the parameters the test server recorded for request code 5000001 and the
 * reply itself. Reply fields are looked up by their C= and E= keys. The E= field is base64 that
 * the app's native helper decodes into a JSON array of offers.
 */
package com.lanlatix.quatanggalaxylib.jobs.giaodienchinh;

import static org.junit.Assert.assertEquals;

import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.khung.KiemThuKhung;

import org.json.JSONArray;

import org.junit.Test;

import java.util.Map;

import unnamed.EventCategory;
import unnamed.NhomKieuSuKien;
import unnamed.OwnershipStatus;
import unnamed.Region;
import unnamed.RequestDanhSachSuKien;

/** The main screen's offer list: one page of a category and region, newest first, from the server. */
public class DanhSachSuKienTest extends KiemThuKhung {

    @Test
    public void layTrangDanhSachTheoDanhMucVaKhuVuc() throws Exception {
        final String[] ketQua = new String[1];
        // The callback keeps only the first data element. The one-element array lets the lambda
        // write it.
        RequestDanhSachSuKien yeuCau = new RequestDanhSachSuKien(mUngDung, (dinhDanh, duLieu) -> ketQua[0] = duLieu[0]);
        yeuCau.setNhomKieuSuKien(NhomKieuSuKien.UU_DAI_MOI_NHAT);
        yeuCau.setNhomDanhMucSuKien(EventCategory.GIAI_TRI);
        yeuCau.setKhuVuc(Region.MIEN_NAM);
        yeuCau.setTrangThaiSoHuu(OwnershipStatus.TAT_CA);
        yeuCau.setSoTrang(1);
        yeuCau.datHopThoaiLoading(false);
        yeuCau.ketNoiServer();
        cho(() -> ketQua[0] != null);

        // The parameters of the latest request with that code show the enum choices arriving at
        // the server as dm=1 and kv=3.
        Map<String, String> gui = mMayChu.lastRequest(5000001);
        assertEquals("1", gui.get("dm"));
        assertEquals("3", gui.get("kv"));
        assertEquals("001", TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", ketQua[0]));
        JSONArray suKien = new JSONArray(new String(mUngDung.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(
                TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", ketQua[0])), "UTF-8"));
        // Only one seeded offer, id 1001, matches this category and region.
        assertEquals(1, suKien.length());
        assertEquals("1001", suKien.getJSONObject(0).getString("id"));
    }
}
