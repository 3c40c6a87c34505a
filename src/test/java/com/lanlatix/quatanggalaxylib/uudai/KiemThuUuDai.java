package com.lanlatix.quatanggalaxylib.uudai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;
import com.lanlatix.quatanggalaxylib.jobs.KiemThuManHinh;

import org.robolectric.Robolectric;

import stubs.account.AccountSignIn;

/**
 * Shared steps of the offer jobs: the main screen the program opens, an offer tapped in its list,
 * and views found by the text they show.
 */
public abstract class KiemThuUuDai extends KiemThuManHinh {

	/** The device has the maker's account app, which getting a code asks for. */
	protected void coUngDungTaiKhoan() {
		PackageInfo ungDung = new PackageInfo();
		ungDung.packageName = AccountSignIn.ACCOUNT_APP_PACKAGE;
		ungDung.versionName = "1.4.000";
		shadowOf(mUngDung.getPackageManager()).installPackage(ungDung);
	}

	/** Taps the offer showing the text ten (its provider: names follow the device language) in the main screen's list, as the start shows it, and opens its detail with the server's data. */
	protected ChucNangChiTietSanPham moChiTiet(String ten) throws Exception {
		GiaoDienGoc goc = moManHinhGoc();
		goc.chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CHINH, false);
		GiaoDienChinh chinh = moManHinhDaGoi(goc);
		RecyclerView danhSach = chinh.findViewById(R.id.recyclerViewDanhSach);
		cho(() -> timChu(hienHet(danhSach), ten) != null);
		bam(timChu(danhSach, ten));
		return choChiTiet(moManHinhDaGoi(chinh));
	}

	/** The detail opened with the intent the main screen builds for an offer, once it shows the server's data. */
	protected ChucNangChiTietSanPham moChiTietId(String id) throws Exception {
		Intent intent = new Intent(mUngDung, ChucNangChiTietSanPham.class).putExtra("keyTruyenIdSanPham", id)
				.putExtra("keyIntentTruyenMaKhuVuc", "0").putExtra("keyIntentTruyenMaDanhMucSuKien", "")
				.putExtra("keyIntegerIntentIdGiaoDienHienTai", 100);
		return choChiTiet(Robolectric.buildActivity(ChucNangChiTietSanPham.class, intent).setup().get());
	}

	private ChucNangChiTietSanPham choChiTiet(ChucNangChiTietSanPham chiTiet) {
		cho(() -> chiTiet.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
		return chiTiet;
	}

	/** The list laid out on a tall screen, so that every row has its view. */
	protected static RecyclerView hienHet(RecyclerView danhSach) {
		danhSach.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		danhSach.layout(0, 0, 1080, 20000);
		return danhSach;
	}

	/** The first view under goc that shows exactly this text, or null. */
	protected static TextView timChu(View goc, String chu) {
		if (goc instanceof TextView && chu.equals(((TextView) goc).getText().toString().trim())) {
			return (TextView) goc;
		}
		if (goc instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) goc).getChildCount(); i++) {
				TextView thay = timChu(((ViewGroup) goc).getChildAt(i), chu);
				if (thay != null) {
					return thay;
				}
			}
		}
		return null;
	}

	/** The views of this kind under goc, in layout order. */
	protected static <T extends View> java.util.List<T> cacKieu(View goc, Class<T> kieu) {
		java.util.List<T> thay = new java.util.ArrayList<>();
		if (kieu.isInstance(goc)) {
			thay.add(kieu.cast(goc));
		}
		if (goc instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) goc).getChildCount(); i++) {
				thay.addAll(cacKieu(((ViewGroup) goc).getChildAt(i), kieu));
			}
		}
		return thay;
	}

	/** Clicks the view, or the nearest clickable view holding it, as a tap does. */
	protected static void bam(View view) {
		assertTrue("nothing to tap", view != null);
		View nhan = view;
		while (!nhan.hasOnClickListeners() && nhan.getParent() instanceof View) {
			ViewParent cha = nhan.getParent();
			nhan = (View) cha;
		}
		nhan.performClick();
	}

	/** Whether the activity shows this text somewhere. */
	protected static boolean coChu(Activity man, String chu) {
		return timChu(man.getWindow().getDecorView(), chu) != null;
	}
}
