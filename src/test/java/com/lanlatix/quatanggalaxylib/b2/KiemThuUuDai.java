package com.lanlatix.quatanggalaxylib.b2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;
import com.lanlatix.quatanggalaxylib.jobs2.KiemThuManHinh;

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

	/** The main screen, as the start reaches it, with its offer list loaded. */
	protected GiaoDienGoc moManHinhChinh() throws Exception {
		GiaoDienGoc goc = moManHinhGoc();
		goc.chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CHINH, false);
		return moManHinhDaGoi(goc);
	}

	/** Taps the offer named ten in the main screen's list and opens its detail, with the server's data shown. */
	protected ChucNangChiTietSanPham moChiTiet(String ten) throws Exception {
		GiaoDienGoc chinh = moManHinhChinh();
		cho(() -> timChu(chinh.getWindow().getDecorView(), ten) != null);
		bam(timChu(chinh.getWindow().getDecorView(), ten));
		ChucNangChiTietSanPham chiTiet = moManHinhDaGoi(chinh);
		cho(() -> chiTiet.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
		return chiTiet;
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

	/** TEMP: the detail opened as the main screen opens it. */
	protected ChucNangChiTietSanPham moChiTietId(String id) throws Exception {
		android.content.Intent intent = new android.content.Intent(mUngDung, ChucNangChiTietSanPham.class)
				.putExtra("keyTruyenIdSanPham", id).putExtra("keyIntegerIntentIdGiaoDienHienTai", 100);
		ChucNangChiTietSanPham chiTiet = org.robolectric.Robolectric.buildActivity(ChucNangChiTietSanPham.class, intent).setup().get();
		cho(() -> chiTiet.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
		return chiTiet;
	}

	/** Whether the activity shows this text somewhere. */
	protected static boolean coChu(Activity man, String chu) {
		return timChu(man.getWindow().getDecorView(), chu) != null;
	}
}
