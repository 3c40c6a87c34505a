package com.lanlatix.quatanggalaxylib.manhinhchinh;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;
import com.lanlatix.quatanggalaxylib.jobs.KiemThuManHinh;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The main screen as the start opens it (screen 7), and the texts its lists show. */
public abstract class KiemThuManHinhChinh extends KiemThuManHinh {

	protected GiaoDienChinh moManHinhChinh() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiaoDienChinh.class)
				.putExtra("keyIntegerIntentIdGiaoDienHienTai", DanhSachGiaoDien.ID_GIAO_DIEN_CHINH);
		return Robolectric.buildActivity(GiaoDienChinh.class, intent).setup().get();
	}

	/** The texts of the rows a list lays out on a tall screen. */
	protected static List<String> chuTrongDanhSach(View man) {
		RecyclerView danhSach = man.findViewById(R.id.recyclerViewDanhSach);
		danhSach.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		danhSach.layout(0, 0, 1080, 20000);
		return chu(danhSach, new ArrayList<>());
	}

	private static List<String> chu(View view, List<String> ketQua) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			ketQua.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				chu(((ViewGroup) view).getChildAt(i), ketQua);
			}
		}
		return ketQua;
	}

	/** Waits until a list of the screen shows the text. */
	protected void choDanhSachCo(View man, String text) {
		cho(() -> chuTrongDanhSach(man).contains(text));
	}

	/**
	 * As cho, for a step that restarts or closes the program: Robolectric hands GiaoDienGoc's close-all receivers
	 * the base context where Android hands them the screen, so their cast fails; that failure is passed over.
	 */
	protected void choQuaDongTatCa(java.util.function.BooleanSupplier dieuKien) {
		for (long het = System.currentTimeMillis() + 10000; !dieuKien.getAsBoolean(); ) {
			org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < het);
			try {
				org.robolectric.shadows.ShadowLooper.idleMainLooper();
				Thread.sleep(20);
			} catch (ClassCastException e) {
				if (!String.valueOf(e.getMessage()).contains("android.app.ContextImpl")) {
					throw e;
				}
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
