package com.lanlatix.quatanggalaxylib.jobs.ungdung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldano.android.congcu.phienban.PhienBanPhanMem;
import com.daldano.android.khung.KiemThuKhung;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;

import org.junit.Test;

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
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("khuvuc.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT ten_vi FROM tinh_thanh_pho WHERE ma = ?", new String[] {"79"})) {
            assertTrue(c.moveToFirst());
            assertEquals("Hồ Chí Minh", c.getString(0));
        } finally {
            db.close();
        }
        assertEquals(0, QuaTangGalaxy.badgeHelper.getBadgeCount());
    }
}
