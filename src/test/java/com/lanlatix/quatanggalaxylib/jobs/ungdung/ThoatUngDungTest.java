/*
 * Checks that starting the framework's exit screen runs the program's own exit screen. That screen
 * ends the process with status 2, clears the main screen's stored value and broadcasts a badge
 * count of zero. The test first seeds a badge and a stored value, then resolves the manifest alias
 * to its target class. It creates that class under a temporary SecurityManager that turns
 * System.exit into a SecurityException, so the test JVM survives and the exit status can be read.
 */
package com.lanlatix.quatanggalaxylib.jobs.ungdung;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.daldano.android.khung.KiemThuKhung;
import com.daldano.android.khung.giaodien.GiaoDienThoatUngDung;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinhHelper;
import com.lanlatix.quatanggalaxylib.giaodien.GiaoDienThoatUngDungExtend;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.security.Permission;
import java.util.List;

/**
 * Leaving the program: the framework starts its exit screen by name, which the manifest points at the
 * program's exit screen; that takes the badge off, forgets the main screen's state and ends the process.
 */
public class ThoatUngDungTest extends KiemThuKhung {

    @Test
    public void thoatUngDungDonDepRoiKetThucTienTrinh() throws Exception {
        QuaTangGalaxy app = (QuaTangGalaxy) mUngDung;
        QuaTangGalaxy.badgeHelper.encodeForStorage("SK01");
        app.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng(GiaoDienChinhHelper.keyRMSGiaoDienChinh, "1");

        // the screen GiaoDienGoc.forceStopApplication starts (by the framework's class) once every screen is closed
        Intent thoat = new Intent(app, GiaoDienThoatUngDung.class);
        // The framework's class is only an alias here; its targetActivity names the class that
        // actually runs, and Robolectric builds exactly the class it is given, so the target is
        // loaded by name below.
        ActivityInfo manHinh = app.getPackageManager().getActivityInfo(thoat.getComponent(), 0);
        assertEquals(GiaoDienThoatUngDungExtend.class.getName(), manHinh.targetActivity);
        Class<? extends Activity> lop = Class.forName(manHinh.targetActivity).asSubclass(Activity.class);

        // The previous manager is kept so the finally block can restore it; otherwise every later
        // exit in the test run would keep throwing.
        SecurityManager truoc = System.getSecurityManager();
        String ketThuc = null;
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Every other permission check is allowed, so only the exit is refused.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            Robolectric.buildActivity(lop, thoat).create();
        } catch (Throwable t) {
            // The SecurityException can reach here wrapped by the lifecycle calls, so the whole
            // cause chain is walked and the deepest match is kept.
            for (Throwable c = t; c != null; c = c.getCause()) {
                if (c instanceof SecurityException) {
                    ketThuc = c.getMessage();
                }
            }
        } finally {
            System.setSecurityManager(truoc);
        }

        // System.exit must have been called with status 2.
        assertEquals("exit 2", ketThuc);
        assertEquals("", app.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng(GiaoDienChinhHelper.keyRMSGiaoDienChinh, ""));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked; the -1 default makes a missing badge_count extra
        // fail instead of passing as 0.
        Intent badge = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(0, badge.getIntExtra("badge_count", -1));
    }
}
