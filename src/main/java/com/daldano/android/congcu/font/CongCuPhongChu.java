package com.daldano.android.congcu.font;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Thay phong chu mac dinh cua he thong (vi du Typeface.SERIF) bang phong chu cua phan mem.
 */
public class CongCuPhongChu {

	public static void overrideFont(Context context, String tenPhongChuMacDinh, Typeface phongChu) {
		if (phongChu == null) {
			return;
		}
		try {
			Field truong = Typeface.class.getDeclaredField(tenPhongChuMacDinh);
			truong.setAccessible(true);
			truong.set(null, phongChu);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
