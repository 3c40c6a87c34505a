/*
 * Static helpers that turn dip into pixels and fetch or tint colors and drawables, all through the
 * application context in UngDungDALDANO.mUngDungDALDANO.
 */
package com.daldano.android.congcu.dohoa;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;

import com.daldano.android.khung.UngDungDALDANO;

/**
 * Cong cu do hoa: doi dip ra pixel, lay mau/hinh tu tai nguyen, to mau hinh.
 */
public class CongCuDoHoa {

	public static int dipToPixels(int dip) {
		// Rounds to the nearest pixel: at density 1.5, 3 dip gives 4.5 and becomes 5.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				UngDungDALDANO.mUngDungDALDANO.getResources().getDisplayMetrics()));
	}

	public static int getColor(int idMau) {
		return ContextCompat.getColor(UngDungDALDANO.mUngDungDALDANO, idMau);
	}

	public static Drawable getDrawable(int idHinh) {
		return ContextCompat.getDrawable(UngDungDALDANO.mUngDungDALDANO, idHinh);
	}

	public static Drawable setTint(Drawable hinh, int mau) {
		// mutate() keeps the tint off other drawables sharing the same resource state.
		Drawable hinhMoi = DrawableCompat.wrap(hinh.mutate());
		DrawableCompat.setTint(hinhMoi, mau);
		return hinhMoi;
	}
}
