package com.lanlatix.quatanggalaxylib.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.daldano.android.khung.KiemThuKhung;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienChuyenGiaoDienChinh;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.GiaoDienDanhSachDichVuGalaxy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Shared setup of the job tests of B's screens: the framework's (server, Application), screens
 * opened from the main screen hook, and a started screen followed through the manifest's aliases
 * to the program's own screen, as Android does.
 */
public abstract class KiemThuManHinh extends KiemThuKhung {

	/** The main screen hook, from which the program opens its screens. */
	protected GiaoDienGoc moManHinhGoc() {
		Intent chinh = new Intent(RuntimeEnvironment.getApplication(), GiaoDienChuyenGiaoDienChinh.class)
				.putExtra("keyIntegerIntentIdGiaoDienHienTai", DanhSachGiaoDien.ID_GIAO_DIEN_CHINH);
		return Robolectric.buildActivity(GiaoDienChuyenGiaoDienChinh.class, chinh).setup().get();
	}

	/** The services menu, as ChucNangTemplate opens screen 200. */
	protected GiaoDienDanhSachDichVuGalaxy moDichVu() {
		Intent intent = new Intent(mUngDung, GiaoDienDanhSachDichVuGalaxy.class)
				.putExtra("keyIntegerIntentIdGiaoDienTruoc", 7).putExtra("keyIntegerIntentIdGiaoDienHienTai", 200);
		return Robolectric.buildActivity(GiaoDienDanhSachDichVuGalaxy.class, intent).setup().get();
	}

	/** Starts the screen that man last asked for, the alias's target where it names an alias. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T moManHinhDaGoi(Activity man) throws Exception {
		Intent intent = shadowOf(man).getNextStartedActivity();
		while (intent != null && intent.getComponent() == null) {
			intent = shadowOf(man).getNextStartedActivity(); // the runtime-permission request
		}
		assertTrue("no screen started", intent != null);
		ActivityInfo info = man.getPackageManager().getActivityInfo(intent.getComponent(), PackageManager.GET_META_DATA);
		String lop = info.targetActivity != null ? info.targetActivity : info.name;
		return (T) Robolectric.buildActivity(Class.forName(lop).asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * The next screen the app started for a result, once one is started: the runtime-permission requests that
	 * each screen makes as it resumes (no component) are listed with them, and passed over.
	 */
	protected ShadowActivity.IntentForResult choManHinhChoKetQua(Activity man) {
		ShadowActivity.IntentForResult[] daGoi = new ShadowActivity.IntentForResult[1];
		cho(() -> {
			ShadowActivity.IntentForResult moi = shadowOf(man).getNextStartedActivityForResult();
			daGoi[0] = moi != null && moi.intent.getComponent() != null ? moi : null;
			return daGoi[0] != null;
		});
		return daGoi[0];
	}

	/** The screen that man started for a result, started with its intent. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T moManHinhChoKetQua(Activity man) throws Exception {
		Intent intent = choManHinhChoKetQua(man).intent;
		return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** Hands the result of the screen moi, once it ends, back to man, which started it for a result, as Android does. */
	protected void traKetQua(Activity man, Activity moi) {
		cho(moi::isFinishing);
		shadowOf(man).receiveResult(moi.getIntent(), shadowOf(moi).getResultCode(), shadowOf(moi).getResultIntent());
	}

	/** How far below its window's top the view ends. */
	protected static int dayTrongCuaSo(View v) {
		int[] o = new int[2];
		v.getLocationInWindow(o);
		return o[1] + v.getHeight();
	}
}
