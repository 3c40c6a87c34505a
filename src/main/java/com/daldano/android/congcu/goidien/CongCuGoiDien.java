package com.daldano.android.congcu.goidien;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Mo trinh quay so voi so dien thoai cho truoc.
 */
public class CongCuGoiDien {

	public static void yeuCauGoiDienThoai(Activity activity, String soDienThoai) {
		if (soDienThoai == null || soDienThoai.trim().length() == 0) {
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", soDienThoai.trim(), null)));
	}
}
