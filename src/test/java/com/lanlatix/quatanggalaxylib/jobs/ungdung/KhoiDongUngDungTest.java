package com.lanlatix.quatanggalaxylib.jobs.ungdung;

import static org.junit.Assert.assertEquals;

import com.daldano.android.congcu.phienban.PhienBanPhanMem;
import com.daldano.android.khung.KiemThuKhung;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;

import org.junit.Test;

import java.util.List;

import unnamed.LocationItem;

/** The program's start: QuaTangGalaxy sets the app up, ships its region database and runs its start-up tasks against the server. */
public class KhoiDongUngDungTest extends KiemThuKhung {

    @Test
    public void khoiDongChayCacTacVuNenVaTaoCoSoDuLieu() throws Exception {
        QuaTangGalaxy app = (QuaTangGalaxy) mUngDung;
        // the four start-up tasks: version check, device registration (then its push id), GCM registration, service settings
        choYeuCau(3000004);
        choYeuCau(1000016);

        assertEquals(PhienBanPhanMem.PHIEN_BAN_HIEN_TAI,
                app.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng("keyRMSLuuPhienBanCached", ""));
        assertEquals("Hồ Chí Minh", QuaTangGalaxy.database.layTenTheoNgonNgu("vi", "79"));
        List<LocationItem> quan = QuaTangGalaxy.database.layDanhSachQuanHuyen("en", "79");
        assertEquals(3, quan.size());
        assertEquals("District 1", quan.get(0).ten);
        assertEquals(0, QuaTangGalaxy.badgeHelper.getBadgeCount());
    }
}
