/*
 * Checks the background-task queue's concurrency limit and condition check, using a queue built
 * fresh for the test. Three tasks that append their names to mDaXuLy are added, and the recorded
 * order shows which ran and when. The limit is a static config value, so the test sets it to 1 and
 * puts it back to 5 at the end. With that limit, the first task is skipped for its false
 * condition, "1" runs, and "2" waits until "1" is ended.
 */
package com.daldano.android.congcu.tacvunen;

import static org.junit.Assert.assertEquals;

import com.daldano.android.khung.KiemThuKhung;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The background-task queue runs at most SO_TIEN_TRINH_TOI_DA_DUOC_XU_LY_DONG_THOI tasks at once, and skips a task whose condition fails. */
public class XuLyTacVuNenTest extends KiemThuKhung {
	private final List<String> mDaXuLy = new ArrayList<String>();

	private class TacVuThu extends TacVuNen {
		private final String mTen;
		private final boolean mDieuKien;

		TacVuThu(String ten, boolean dieuKien) {
			mTen = ten;
			mDieuKien = dieuKien;
		}

		@Override
		protected String khoiTaoDinhDanh() {
			return "TacVuThu";
		}

		@Override
		protected boolean kiemTraDieuKienTruocKhiXuLy() {
			return mDieuKien;
		}

		@Override
		protected void onXuLy() {
			mDaXuLy.add(mTen);
		}
	}

	@Test
	public void chayToiDaNTacVuMotLuc() {
		CauHinhXuLyTacVuNen.SO_TIEN_TRINH_TOI_DA_DUOC_XU_LY_DONG_THOI = 1;
		mUngDung.mXuLyTacVuNen = new XuLyTacVuNen(); // a queue without the program's own start-up tasks
		TacVuThu thuNhat = new TacVuThu("1", true);
		mUngDung.themTacVuNen(new TacVuThu("bo qua", false));
		mUngDung.themTacVuNen(thuNhat);
		mUngDung.themTacVuNen(new TacVuThu("2", true));
		// The extra idle pass after the wait gives a second task that started too early a chance
		// to record itself before the check.
		cho(() -> mDaXuLy.size() == 1);
		cho(() -> true);
		assertEquals("[1]", mDaXuLy.toString());

		// Ending the first task frees the single slot, so the queued "2" runs next.
		thuNhat.ketThucXuLy();
		cho(() -> mDaXuLy.size() == 2);
		assertEquals("[1, 2]", mDaXuLy.toString());
		CauHinhXuLyTacVuNen.SO_TIEN_TRINH_TOI_DA_DUOC_XU_LY_DONG_THOI = 5;
	}
}
